package com.ralnoro.analytics.eminer.visuals;

import java.util.EventListener;

import com.ralnoro.analytics.eminer.MiningProject;

/**
 * Told by Main when a project becomes the active one and when it stops being active.
 */
public interface ProjectActivationListener extends EventListener {

	void projectActivated(MiningProject project);

	void projectDeactivated();
}
