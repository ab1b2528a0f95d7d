package com.ralnoro.analytics.eminer.visuals.common.core;

import javax.swing.Action;

/**
 * A named slot of a frame's shared action (cut, copy, save ...) that the active view fills with its
 * own action for it.
 */
public interface ActionHolder {

	/** The name of the shared action. */
	String getName();

	Action getAction();

	void setAction(Action action);

	boolean isEnabled();

	/** Enables or disables the slot and the action in it. */
	void setEnabled(boolean enabled);
}
