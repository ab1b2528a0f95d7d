package com.ralnoro.analytics.eminer.visuals.common.core;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * An entry of a view's actions for a context: an action, or a named group of entries (a sub menu).
 */
public class ActionNode {

	private final String _name;
	private final Action _action;
	private final List<ActionNode> _children = new ArrayList<ActionNode>();

	public ActionNode(Action action) {
		this(action == null ? null : (String) action.getValue(Action.NAME), action);
	}

	public ActionNode(String name, Action action) {
		_name = name;
		_action = action;
	}

	public String getName() {
		return _name;
	}

	public Action getAction() {
		return _action;
	}

	public void add(ActionNode child) {
		_children.add(child);
	}

	public ActionNode[] getChildren() {
		return _children.toArray(new ActionNode[_children.size()]);
	}
}
