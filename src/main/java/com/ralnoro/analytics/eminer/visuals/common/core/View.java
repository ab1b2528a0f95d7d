package com.ralnoro.analytics.eminer.visuals.common.core;

import java.awt.Component;

/**
 * A view of a frame with several perspectives: it is set up once (init), shows its component and
 * offers the actions of a context.
 */
public interface View {

	/**
	 * Sets the view up; false when it cannot be shown.
	 */
	boolean init();

	Component getComponent();

	String getTitle();

	/**
	 * The actions the view adds to the named context (a menu or a tool bar).
	 */
	ActionNode[] getActionsFor(String context);

	void dispose();
}
