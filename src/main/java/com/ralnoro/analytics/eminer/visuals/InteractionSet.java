package com.ralnoro.analytics.eminer.visuals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The interaction terms of a model, in order.
 */
public class InteractionSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Interaction> _interactions = new ArrayList<Interaction>();

	public void add(Interaction interaction) {
		_interactions.add(interaction);
	}

	public int size() {
		return _interactions.size();
	}

	public Interaction getInteraction(int index) {
		return _interactions.get(index);
	}

	public void remove(int index) {
		_interactions.remove(index);
	}

	public void remove(Interaction interaction) {
		_interactions.remove(interaction);
	}

	/**
	 * Moves the interaction at one place to another; those between shift by one.
	 */
	public void move(int from, int to) {
		if (from < 0 || from >= _interactions.size() || to < 0 || to >= _interactions.size()) {
			return;
		}
		_interactions.add(to, _interactions.remove(from));
	}

	public String toString() {
		return _interactions.toString();
	}
}
