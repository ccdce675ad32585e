package net.taldetec.neobin;

import java.util.List;

/**
 * A named call with its typed vars; its id is its index within its source state.
 */
public class Transition {

	final String method;

	private final List<BinaryType> params;

	private State nextState;

	private int id;

	public Transition(String method, List<BinaryType> params, State nextState) {
		this.method = method;
		this.params = params;
		this.nextState = nextState;
	}

	public String getMethod() {
		return method;
	}

	public List<BinaryType> getParams() {
		return params;
	}

	public State getNextState() {
		return nextState;
	}

	public void setNextState(State nextState) {
		this.nextState = nextState;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
