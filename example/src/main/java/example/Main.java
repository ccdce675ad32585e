/*
 * Writes a chat message into memory through the generated Chat class, calling each method on the
 * object the previous call returned, then feeds those bytes to Chat.read, which calls the matching
 * Listener method for each call it decodes, in the order written.
 */
package example;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import example.chat.Chat;

/**
 * Writes a message with the class that NeoBin generated from src/main/neobin/chat.xml, then reads
 * it back, printing each call.
 */
public class Main {

	public static void main(String[] args) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Chat(out).hello("ann").say("hi").scores(new int[] { 3, 4 }, 3.5).bye();
		// The size counts every byte the chained calls wrote.
		System.out.println("wrote " + out.size() + " bytes");

		// The reader gets a fresh stream over a copy of the written bytes.
		Chat.read(new ByteArrayInputStream(out.toByteArray()), new Chat.Listener() {
			public void hello(String user) {
				System.out.println("hello " + user);
			}

			public void say(String text) {
				System.out.println("say " + text);
			}

			public void scores(int[] values, double mean) {
				System.out.println("scores " + Arrays.toString(values) + " " + mean);
			}

			public void bye() {
				System.out.println("bye");
			}
		});
	}
}
