package net.taldetec.neogrex;

import java.util.ArrayList;
import java.util.Collection;

import edu.uci.ics.jung.graph.DirectedOrderedSparseMultigraph;

/**
 * The graph of a regular expression, with no empty transitions: each use of a name is one edge,
 * and graphs are joined by merging states. The graph keeps insertion order, so the same expression
 * always gives the same order of states and transitions.
 */
public class Grex<S, T> extends DirectedOrderedSparseMultigraph<S, T> {

	private S start;

	private S end;

	public Grex(T transition, S start, S end) {
		addEdge(transition, start, end);
		this.start = start;
		this.end = end;
	}

	public S getStartState() {
		return start;
	}

	public Collection<S> getStates() {
		return getVertices();
	}

	public Collection<T> getTransitions() {
		return getEdges();
	}

	/**
	 * This followed by next: this end state and next start state become one.
	 */
	public void sequence(Grex<S, T> next) {
		S nextEnd = next.end == next.start ? end : next.end;
		absorb(next);
		merge(end, next.start);
		end = nextEnd;
	}

	/**
	 * This or other: the two start states become one, and so do the two end states.
	 */
	public void alternative(Grex<S, T> other) {
		S otherEnd = other.end == other.start ? start : other.end;
		absorb(other);
		merge(start, other.start);
		merge(end, otherEnd);
	}

	/**
	 * This zero or more times: the end state becomes the start state.
	 */
	public void star() {
		merge(start, end);
	}

	private void absorb(Grex<S, T> other) {
		for (S state : other.getVertices()) {
			addVertex(state);
		}
		for (T transition : other.getEdges()) {
			addEdge(transition, other.getSource(transition), other.getDest(transition));
		}
	}

	/**
	 * Moves every transition of drop onto keep, then removes drop.
	 */
	private void merge(S keep, S drop) {
		if (keep == drop) {
			return;
		}
		for (T transition : new ArrayList<T>(getIncidentEdges(drop))) {
			S source = getSource(transition);
			S dest = getDest(transition);
			removeEdge(transition);
			addEdge(transition, source == drop ? keep : source, dest == drop ? keep : dest);
		}
		removeVertex(drop);
		if (start == drop) {
			start = keep;
		}
		if (end == drop) {
			end = keep;
		}
	}
}
