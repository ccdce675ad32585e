/*
 * Checks what NeoBin.parse builds from the chat description, and that failures all surface as
 * NeoBinException. The failures covered are an undefined name, a malformed expression and XML with
 * another root. The small descriptions are written into a temp folder by description, which
 * defines only hello and bye.
 */
package net.taldetec.neobin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.taldetec.parser.ParseException;

class NeoBinTest {

	static final File CHAT = new File("src/test/resources/chat.xml");

	@TempDir
	File folder;

	@Test
	void parseBuildsTheStateMachine() throws Exception {
		BinaryFormat chat = NeoBin.parse(CHAT)[0];
		assertEquals("net.taldetec.chat", chat.getPackageName());
		State start = chat.getStart();
		assertEquals("Chat", start.getName());
		Transition hello = start.getTransitions().get(0);
		assertEquals("hello", hello.getMethod());
		// Ids are indexes within the source state, so the start state's first transition is 0.
		assertEquals(0, hello.getId());

		// the terminal state after bye is left out
		assertEquals(1, chat.getStates().size());
		// The one state listed is Talking, so the start state is held apart from getStates.
		State talking = chat.getStates().get(0);
		assertTrue(talking == hello.getNextState());
		assertEquals("Talking", talking.getName());
		List<String> methods = new ArrayList<String>();
		for (Transition t : talking.getTransitions()) {
			methods.add(t.getId() + " " + t.getMethod() + " -> " + t.getNextState().getName());
		}
		// Each entry reads id, method and next state, with ids 0 to 2 in listed order.
		assertEquals(List.of("0 bye -> Chat3", "1 say -> Talking", "2 scores -> Talking"), methods);
		assertTrue(talking.getTransitions().get(0).getNextState().isTerminal());

		// Index 2 is scores, and its first param is an int buffer.
		BinaryType values = talking.getTransitions().get(2).getParams().get(0);
		assertEquals("values", values.getJavaVar());
		assertEquals("int[]", values.getJavaName());
		assertEquals("int", values.getComponent().getJavaName());
	}

	@Test
	void undefinedNameIsListed() throws IOException {
		NeoBinException e = assertThrows(NeoBinException.class, () -> NeoBin.parse(description("hello (nobody | bye)")));
		assertInstanceOf(UndefinedTransitionException.class, e.getCause());
		// The message ends with the undefined name.
		assertTrue(e.getMessage().endsWith(": nobody"), e.getMessage());
	}

	@Test
	void malformedExpressionsFail() throws IOException {
		// The cases are a missing ')', nothing after '|', no name, '+' where a name must be, and a
		// stray ')'.
		for (String expression : new String[] { "hello (bye", "hello | ", "", "hello + bye", "hello bye)" }) {
			NeoBinException e = assertThrows(NeoBinException.class, () -> NeoBin.parse(description(expression)));
			// The ParseException sits two causes below the NeoBinException.
			assertInstanceOf(ParseException.class, e.getCause().getCause(), expression);
		}
	}

	@Test
	void otherXmlIsNoDescription() throws IOException {
		File other = new File(folder, "other.xml");
		Files.writeString(other.toPath(), "<project><expression>hello</expression></project>");
		// A root element other than neobin is rejected.
		assertThrows(NeoBinException.class, () -> NeoBin.parse(other));
	}

	private File description(String expression) throws IOException {
		File file = new File(folder, "d.xml");
		Files.writeString(file.toPath(), "<neobin name='D' package='d'><expression>" + expression
				+ "</expression><transitions><transition name='hello'/><transition name='bye'/></transitions><states/></neobin>");
		return file;
	}
}
