package net.taldetec.neogrex;

/**
 * Makes the graph of one name of an expression; RegExpParser joins those graphs.
 */
public interface RegExpGraphBuilder<G extends Grex<S, T>, S, T> {

	G terminal(String name);
}
