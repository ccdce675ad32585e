package net.taldetec.neobin;

import java.util.ArrayList;
import java.util.List;

/**
 * A state of a format's state machine, with the transitions that leave it.
 */
public class State {

	private String name;

	private int id;

	private final List<Transition> transitions = new ArrayList<Transition>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<Transition> getTransitions() {
		return transitions;
	}

	/**
	 * A terminal state has no outgoing transition: a message ends there.
	 */
	public boolean isTerminal() {
		return transitions.isEmpty();
	}
}
