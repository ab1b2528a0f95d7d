package com.ralnoro.analytics.eminer.visuals.common.core;

/**
 * Fills a frame's shared action slots with a view's own actions.
 */
public interface ActionBinder {

	/**
	 * Puts the binder's action for the holder's name in it (or null, disabled, when it has none).
	 * 
	 * @return whether the holder's action may be used now
	 */
	boolean provideActionFor(ActionHolder holder);
}
