package net.taldetec.neobin;

import java.util.Collection;
import java.util.List;

/**
 * The state machine of one description: the start state (named after the format), the other
 * states that have transitions, and every transition.
 */
public class BinaryFormat {

	private final String packageName;

	private final String expression;

	private final State start;

	private final List<State> states;

	private final Collection<Transition> transitions;

	public BinaryFormat(String packageName, String expression, State start, List<State> states,
			Collection<Transition> transitions) {
		this.packageName = packageName;
		this.expression = expression;
		this.start = start;
		this.states = states;
		this.transitions = transitions;
	}

	public String getPackageName() {
		return packageName;
	}

	public State getStart() {
		return start;
	}

	public List<State> getStates() {
		return states;
	}

	public Collection<Transition> getTransitions() {
		return transitions;
	}

	public String toSmallDescription() {
		return packageName + "." + start.getName() + " (" + expression + ")";
	}
}
