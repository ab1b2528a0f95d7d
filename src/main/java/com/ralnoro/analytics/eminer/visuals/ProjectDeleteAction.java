/*
 * A menu action that deletes the active project through the shared ProjectAction.DELETE, enabled
 * only while a project is active. On each activation it subscribes to that project's events and
 * recomputes its enabled state on every event.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * DMS Delete Project Action
 */
class ProjectDeleteAction extends javax.swing.AbstractAction implements
ProjectActivationListener, ProjectListener {
	private MiningProject m_lastProject;

	public ProjectDeleteAction() {
		putValue(Action.NAME, RB.getString("menus.main.deleteThisProject.txt"));
		setEnabled(false);

		Main.addProjectActivationListener(this);
	}

	public void actionPerformed(ActionEvent ae) {
		// The static target is set right before execute, so the delete applies to whichever
		// project is active at click time.
		ProjectAction.project = Main.getActiveProject();
		ProjectAction.DELETE.execute();
	}

	public void projectActivated(MiningProject p) {
		m_lastProject = p;
		p.addProjectListener(this);
		refresh();
	}

	public void projectDeactivated() {
		if (m_lastProject != null)
			m_lastProject.removeProjectListener(this);

		refresh();
		// Forces the action off even if an active project is still reported.
		setEnabled(false);
	}

	public void projectEvent(ProjectEvent pe) {
		refresh();
	}

	private void refresh() {
		boolean b = (Main.getActiveProject() != null);
		setEnabled(b);
	}
}
