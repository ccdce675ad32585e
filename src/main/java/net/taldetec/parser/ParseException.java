/*
 * A checked exception that carries only a message, which RegExpParser builds.
 */
package net.taldetec.parser;

public class ParseException extends Exception {

	public ParseException(String message) {
		super(message);
	}
}
