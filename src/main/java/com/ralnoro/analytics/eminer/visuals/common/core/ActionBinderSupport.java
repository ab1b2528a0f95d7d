package com.ralnoro.analytics.eminer.visuals.common.core;

/**
 * Something whose action binder fills the frame's shared action slots while it is active.
 */
public interface ActionBinderSupport {

	ActionBinder getActionBinder();

	void setActionBinder(ActionBinder binder);
}
