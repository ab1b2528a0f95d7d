/*
 * Three shared actions (run, stop, update) that forward to whichever EMAction is currently set as
 * their target. setTarget swaps the target and copies its enabled state at once, and refresh
 * copies it again later. Until a target is set, each action stays disabled and clicks do nothing.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.ImageLoader;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ControlAction extends EMAction {
	private static final int ID_RUN = 1;
	private static final int ID_STOP = 2;
	private static final int ID_UPDATE = 0;

	public static final ControlAction RUN = new ControlAction(ID_RUN);
	public static final ControlAction STOP = new ControlAction(ID_STOP);
	public static final ControlAction UPDATE = new ControlAction(ID_UPDATE);

	private EMAction m_target;
	private int m_type;

	/**
	 * The constructor is private, so only the three constants exist; each starts disabled until
	 * setTarget or refresh gives it a target's state.
	 */
	private ControlAction(int id) {
		m_type = id;
		String name = null;
		Icon icon = null;

		switch (id) {
		case ID_UPDATE:
			name = RB.getString("actions.node.update.txt");
			icon = new ImageIcon(ImageLoader.getIcon("Refresh.gif", 16));
			break;
		case ID_RUN:
			name = RB.getString("actions.node.run.txt");
			icon = new ImageIcon(ImageLoader.getIcon("RunningPerson.gif", 16));
			break;
		case ID_STOP:
			name = RB.getString("actions.node.stoprun.txt");
			icon = new ImageIcon(ImageLoader.getIcon("StopSign.gif", 16));
			break;
		}

		if (name != null) putValue(NAME, name);
		if (icon != null) putValue(SMALL_ICON, icon);
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent ae) {
		// Clicks are forwarded through target.execute() rather than actionPerformed; with no
		// target the click is ignored.
		if (m_target != null) m_target.execute();
	}

	public void refresh() {
		// The target's state is copied only when this is called, so the caller must call refresh
		// after the target's enabled state changes.
		if (m_target != null) setEnabled(m_target.isEnabled());
		else
			setEnabled(false);
	}

	public void setTarget(EMAction action) {
		m_target = action;
		if (action != null) setEnabled(action.isEnabled());
		else
			setEnabled(false);
	}
}
