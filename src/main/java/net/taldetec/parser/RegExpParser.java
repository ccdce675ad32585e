/*
 * Recursive-descent parser that builds the graph as it reads. alternative calls sequence, sequence
 * calls star, and star calls atom, so '*' binds tightest, then juxtaposition, then '|'. Each name
 * becomes a graph from builder.terminal, and the Grex join methods merge the later graphs into the
 * first one in place. position is the single shared cursor, and peek moves it past white space.
 */
package net.taldetec.parser;

import net.taldetec.neogrex.Grex;
import net.taldetec.neogrex.RegExpGraphBuilder;

/**
 * Parses an expression over names: names separated by white space follow one another, "a | b" is
 * either, "a*" repeats zero or more times, and parentheses group.
 */
public class RegExpParser<G extends Grex<S, T>, S, T> {

	private final String expression;

	private final RegExpGraphBuilder<G, S, T> builder;

	private int position;

	private RegExpParser(String expression, RegExpGraphBuilder<G, S, T> builder) {
		this.expression = expression;
		this.builder = builder;
	}

	public static <G extends Grex<S, T>, S, T> G parse(String expression, RegExpGraphBuilder<G, S, T> builder)
			throws ParseException {
		RegExpParser<G, S, T> parser = new RegExpParser<G, S, T>(expression, builder);
		G graph = parser.alternative();
		// Input left over after the top level is an error, e.g. "hello bye)" stops at the stray
		// ')'.
		if (parser.peek() != -1) {
			throw parser.error("unexpected '" + (char) parser.peek() + "'");
		}
		return graph;
	}

	private G alternative() throws ParseException {
		G graph = sequence();
		while (peek() == '|') {
			position++;
			graph.alternative(sequence());
		}
		return graph;
	}

	private G sequence() throws ParseException {
		G graph = star();
		// Stopping at ')' hands a group's closing parenthesis back to atom.
		while (peek() != -1 && peek() != '|' && peek() != ')') {
			graph.sequence(star());
		}
		return graph;
	}

	private G star() throws ParseException {
		G graph = atom();
		while (peek() == '*') {
			position++;
			graph.star();
		}
		return graph;
	}

	private G atom() throws ParseException {
		int c = peek();
		if (c == '(') {
			position++;
			G graph = alternative();
			if (peek() != ')') {
				throw error("missing ')'");
			}
			position++;
			return graph;
		}
		// "" and "hello | " fail here with c == -1, and "hello + bye" fails here on '+'.
		if (c == -1 || !Character.isJavaIdentifierStart(c)) {
			throw error("expected a name or '('");
		}
		int start = position;
		// The name is read with charAt, not peek, so white space ends it.
		while (position < expression.length() && Character.isJavaIdentifierPart(expression.charAt(position))) {
			position++;
		}
		return builder.terminal(expression.substring(start, position));
	}

	/**
	 * The next character that is not white space, or -1 at the end.
	 */
	private int peek() {
		while (position < expression.length() && Character.isWhitespace(expression.charAt(position))) {
			position++;
		}
		// The char widens to an int, so -1 never collides with a real character.
		return position < expression.length() ? expression.charAt(position) : -1;
	}

	private ParseException error(String message) {
		// The reported position is the offset where parsing stopped, after any white space that
		// peek skipped.
		return new ParseException(message + " at " + position + " in \"" + expression + "\"");
	}
}
