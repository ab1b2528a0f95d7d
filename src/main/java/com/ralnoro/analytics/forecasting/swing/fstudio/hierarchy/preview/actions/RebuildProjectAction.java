/*
 * Clears a project's overrides, notes and scenario analyses, in that order, through the holder
 * given to the constructor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview.actions;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class RebuildProjectAction extends AbstractAction {
	
	private ForecastingProjectHolder projectHolder;

	public RebuildProjectAction(ForecastingProjectHolder projectHolder) {
		super();
		this.projectHolder = projectHolder;
	}

	/**
	 * This constructor and the one with an icon leave the holder null, so the action then deletes
	 * nothing.
	 */
	public RebuildProjectAction(String name) {
		super(name);
	}

	public RebuildProjectAction(String name, Icon icon) {
		super(name, icon);
	}

	/**
	 * On success nothing is shown and the busy indicator is untouched; only the failure path
	 * switches it off.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// A null holder skips all three deletions without any message.
			if (projectHolder != null) {
				projectHolder.deleteAllOverrides();
				projectHolder.deleteAllNotes();
				projectHolder.deleteAllScenarioAnalyses();
			}
		} catch (ForecastingProjectException ex) {
			// If one deletion fails, the ones after it are skipped, the busy indicator is
			// switched off and the error is shown.
			BusyStateIndicator.setBusy(false);
			JOptionPane.showMessageDialog(null, ex.getMessage(), "Rebuild Project",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
