/*
 * Turns a parsed Neobin description into a BinaryFormat by parsing its expression into a graph of
 * states whose edges are the declared transitions with typed variables. build runs buildGraph,
 * buildStateNames and buildConnectedGraph in that order, and they share the src and grex fields. A
 * later build call on the same builder replaces both fields.
 */
package net.taldetec.neobin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.taldetec.neobin.v1.ManyType;
import net.taldetec.neobin.v1.Neobin;
import net.taldetec.neogrex.RegExpGraphBuilder;
import net.taldetec.parser.ParseException;
import net.taldetec.parser.RegExpParser;

public class BinaryFormatBuilder {

	private Neobin src;

	private BinGrex grex;

	/**
	 * The next state is left null here and is set later by buildConnectedGraph.
	 */
	private Transition buildTransition(Neobin.Transitions.Transition t) {
		return new Transition(t.getName(), buildBinaryTypes(t.getVar()), null);
	}

	/**
	 * Keeps the declaration order. A variable marked MANY gets a new buffer copied from the
	 * primitive's type, and any other variable gets the primitive's shared type.
	 */
	private List<BinaryType> buildBinaryTypes(List<Neobin.Transitions.Transition.Var> var) {
		List<BinaryType> res = new ArrayList<BinaryType>();
		for (Neobin.Transitions.Transition.Var v : var) {
			PrimitiveType p = buildBinaryType(v);
			boolean many = v.getMany().equals(ManyType.MANY);
			BinaryType bt = many ? p.getBuffer() : p.getType();
			res.add(new BinaryType(bt, v.getName()));
		}
		return res;
	}

	/**
	 * Any type not listed below, including SHORT, throws IllegalArgumentException.
	 */
	private PrimitiveType buildBinaryType(Neobin.Transitions.Transition.Var v) {
		switch (v.getType()) {
		case BYTE:
			return PrimitiveType.BYTE;
		case INT:
			return PrimitiveType.INT;
		case LONG:
			return PrimitiveType.LONG;
		case FLOAT:
			return PrimitiveType.FLOAT;
		case DOUBLE:
			return PrimitiveType.DOUBLE;
		case STRING:
			return PrimitiveType.STRING;
		default:
			throw new IllegalArgumentException("unkown type");
		}
	}

	/**
	 * Declared transitions are indexed by name, so a duplicate name keeps the last one. Each
	 * terminal of the parsed expression becomes one edge between two new states. A name used in
	 * the expression but not declared throws UndefinedTransitionException listing those names.
	 * Declared but unused names are accepted.
	 */
	private void buildGraph() {
		final HashMap<String, Transition> index = new HashMap<String, Transition>();
		for (Neobin.Transitions.Transition t : src.getTransitions().getTransition()) {
			index.put(t.getName(), buildTransition(t));
		}

		try {
			grex = RegExpParser.parse(src.getExpression(), new RegExpGraphBuilder<BinGrex, State, Transition>() {
				@Override
				public BinGrex terminal(String name) {

					// An undefined name still gets an edge, so that the check below can report it.
					Transition t = index.containsKey(name) ? index.get(name) : new Transition(name, null, null);
					return new BinGrex(t, new State(), new State());
				}
			});
		} catch (ParseException e) {
			throw new RuntimeException("failed to generate the Graph for expression " + src.getExpression(), e);
		}

		Set<String> gTransitions = new HashSet<String>();
		for (Transition t : grex.getTransitions()) {
			gTransitions.add(t.getMethod());
		}

		Set<String> xTransitions = new HashSet<String>(index.keySet());

		if (!xTransitions.containsAll(gTransitions)) {
			gTransitions.removeAll(xTransitions); // keep only the undefined ones
			throw new UndefinedTransitionException(gTransitions);
		} else if (!gTransitions.containsAll(xTransitions)) {
			xTransitions.removeAll(gTransitions);
			// means there unused transitions
		}
		// Default names are the format name plus a counter that starts at 1, in graph iteration
		// order. For example, format "Msg" gives Msg1 and Msg2 with ids 1 and 2.
		int i = 0;
		for (State state : grex.getStates()) {
			state.setName(src.getName() + (++i));
			state.setId(i);
		}
	}

	/**
	 * Runs after buildGraph so it overrides the default names: the start state takes the format
	 * name, and each declared state path takes its value.
	 */
	private void buildStateNames() {

		grex.getStartState().setName(src.getName());
		for (Neobin.States.State s : src.getStates().getState()) {
			getStateByPath(s.getPath()).setName(s.getValue());
		}

	}

	/**
	 * Follows a dotted path of transition names from the start state, so "open.read" takes the
	 * "open" edge and then the "read" edge. An element that matches no out-edge leaves the walk on
	 * the current state.
	 */
	private State getStateByPath(String key) {
		String[] elements = key.split("\\.");
		State current = grex.getStartState();
		for (String next : elements) {
			for (Transition t : grex.getOutEdges(current)) {
				if (next.equals(t.getMethod())) {
					current = grex.getDest(t);
					break;
				}
			}
		}
		return current;
	}

	/**
	 * Each edge is added to its source state's list and linked to its destination. Each state's
	 * list is then sorted by method name and numbered from 0, so ids follow the names alone: edges
	 * "write" and "close" get 1 and 0.
	 */
	private void buildConnectedGraph() {
		for (Transition t : grex.getTransitions()) {
			State s = grex.getSource(t);
			State dest = grex.getDest(t);
			// GROUP Transition to State
			s.getTransitions().add(t);

			t.setNextState(dest);
		}
		for (final State state : grex.getStates()) {
			List<Transition> transitions = state.getTransitions();
			// once this order is fixed, then  assign for each transition an id, that be used to properly reference the transition from the state.

			// sort transition, per method name (so that the remote version can properly call a call to transition 2, is actually associated to the right method name.
			Collections.sort(transitions, new Comparator<Transition>() {
				public int compare(Transition o1, Transition o2) {
					return o1.method.compareTo(o2.method);
				}
			});
			// by default id = index.
			int i = 0;
			for (Transition t : transitions)
				t.setId(i++);
		}

	}

	/**
	 * Passes on only the states that are neither the start state nor terminal.
	 */
	public BinaryFormat build(Neobin src) {
		this.src = src;
		buildGraph();
		buildStateNames();
		buildConnectedGraph();
		ArrayList<State> states = new ArrayList<State>();
		for (State s : grex.getStates()) {
			if (grex.getStartState() != s) {
				if (!s.isTerminal()) states.add(s);
			}
		}

		return new BinaryFormat(src.getPackage(), src.getExpression(), grex.getStartState(), states,
				grex.getTransitions());
	}
}
