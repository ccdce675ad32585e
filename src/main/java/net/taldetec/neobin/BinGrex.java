package net.taldetec.neobin;

import net.taldetec.neogrex.Grex;

/**
 * The graph of a format's expression: states joined by transitions.
 */
public class BinGrex extends Grex<State, Transition> {

	public BinGrex(Transition transition, State start, State end) {
		super(transition, start, end);
	}
}
