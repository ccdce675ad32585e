/*
 * Generates Java and C from the chat description once, into a temp folder shared by every test. It
 * compiles the Java with the system compiler and loads it through its own class loader, so the
 * tests reach the generated class only by reflection. write drives the chain of state objects by
 * method name. read records each Listener callback through a dynamic proxy, in the same form as
 * MESSAGE. The C side is a driver binary built from the generated C and chat_driver.c. It runs as
 * a subprocess in read or write mode, and its output lines are compared with the same MESSAGE.
 */
package net.taldetec.neobin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Generates Java and C for chat.xml, which has every var type and many vars, and runs both.
 */
class GeneratorTest {

	/** The message that write and chat_driver.c write, as read records it. */
	static final List<String> MESSAGE = List.of("hello[ann, -5]", "say[hi é, 1234567890123, [a, b]]",
			"scores[[3, -4], 3.5, 2.25]", "bye[]");

	/** hello, then an id that Talking does not have. */
	static final byte[] BAD = { 0, 0, 1, 'a', 7, 3 };

	@TempDir
	static File target;

	static Class<?> chat;

	@BeforeAll
	static void generate() throws Exception {
		BinaryFormat[] formats = NeoBin.parse(NeoBinTest.CHAT);
		NeoBin.generateJava(target, formats);
		NeoBin.generateC(target, formats);
		// Null arguments select the default streams; a result of 0 means the compile succeeded.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, target + "/net/taldetec/chat/Chat.java"));
		// The loader is rooted at target, so Chat and its nested Listener resolve from the
		// generated classes.
		chat = new URLClassLoader(new URL[] { target.toURI().toURL() }).loadClass("net.taldetec.chat.Chat");
	}

	@Test
	void javaReadsWhatItWrites() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out);
		assertEquals(MESSAGE, read(new ByteArrayInputStream(out.toByteArray())));
	}

	@Test
	void javaRefusesAnIdTheStateDoesNotHave() {
		// read goes through Method.invoke, so the generated reader's exception arrives wrapped,
		// and getCause unwraps it.
		Throwable e = assertThrows(InvocationTargetException.class, () -> read(new ByteArrayInputStream(BAD))).getCause();
		assertEquals("unknown transition id 3 in state 2", e.getMessage());
	}

	@Test
	void cAndJavaShareTheWireFormat() throws Exception {
		File fromJava = new File(target, "java.bin");
		try (OutputStream out = new FileOutputStream(fromJava)) {
			write(out);
		}
		// The driver's output must equal MESSAGE line for line, so it prints each call in the same
		// form that read records.
		assertEquals(MESSAGE, run(driver(), "read", fromJava.getPath()));

		File fromC = new File(target, "c.bin");
		run(driver(), "write", fromC.getPath());
		try (InputStream in = new FileInputStream(fromC)) {
			assertEquals(MESSAGE, read(in));
		}
	}

	@Test
	void cRefusesAnIdTheStateDoesNotHave() throws Exception {
		File bad = new File(target, "bad.bin");
		Files.write(bad.toPath(), BAD);
		// This does not go through run, because the driver is expected to fail here; only a
		// nonzero exit status is checked.
		assertNotEquals(0, new ProcessBuilder(driver(), "read", bad.getPath()).start().waitFor());
	}

	/** Compiles the generated C, with no warning, and chat_driver.c. */
	static synchronized String driver() throws Exception {
		File driver = new File(target, "driver");
		// The driver is built once and reused; synchronized keeps concurrent callers from building
		// it twice.
		if (!driver.exists()) {
			// -Wall -Werror turns any warning in the generated C into a failed build.
			run("gcc", "-std=c99", "-Wall", "-Werror", "-I", target.getPath(), target + "/Chat.c",
					"src/test/resources/chat_driver.c", "-o", driver.getPath());
		}
		return driver.getPath();
	}

	static void write(OutputStream out) throws Exception {
		Object state = chat.getConstructor(OutputStream.class).newInstance(out);
		// The casts give the exact primitive types that reflection unboxes, here (byte) -5, and
		// 2.25f below.
		state = call(state, "hello", "ann", (byte) -5);
		state = call(state, "say", "hi é", 1234567890123L, new String[] { "a", "b" });
		state = call(state, "scores", new int[] { 3, -4 }, 3.5, 2.25f);
		call(state, "bye");
	}

	static Object call(Object state, String method, Object... args) throws Exception {
		for (Method m : state.getClass().getMethods()) {
			// The first method with a matching name is used, so overloads are not told apart.
			if (m.getName().equals(method)) return m.invoke(state, args);
		}
		throw new NoSuchMethodException(method);
	}

	/** Reads with the generated read, recording each call as its name and args. */
	static List<String> read(InputStream in) throws Exception {
		List<String> calls = new ArrayList<String>();
		Class<?> listener = chat.getClassLoader().loadClass("net.taldetec.chat.Chat$Listener");
		Object recorder = Proxy.newProxyInstance(chat.getClassLoader(), new Class<?>[] { listener }, (p, m, args) -> {
			// args is null for a call with no args, so bye is recorded as "bye[]". deepToString
			// prints arrays by content, e.g. [a, b].
			calls.add(m.getName() + Arrays.deepToString(args == null ? new Object[0] : args));
			return null;
		});
		chat.getMethod("read", InputStream.class, listener).invoke(null, in, recorder);
		return calls;
	}

	/** Runs a command that must succeed, returning its output lines. */
	static List<String> run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// The output is read before waitFor, so a full pipe cannot stall the process.
		String output = new String(p.getInputStream().readAllBytes(), "UTF-8");
		// The captured output becomes the failure message.
		assertEquals(0, p.waitFor(), output);
		return output.lines().toList();
	}
}
