/*
 * Dialog application that hosts a ProjectCodeView for one project and session. The title is the
 * localized default title, followed by " - " and the project's system name when a project holder
 * is given. The view is created on first request and then reused.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ResourceBundle;

import javax.swing.JDialog;

public class ProjectCodeViewerApplication extends SwingDialogApplication
{	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.resources");
	ForecastingSessionHolder _sessionHolder = null;
	ForecastingProjectHolder _projectHolder = null;
	
	private ProjectCodeView view;
	
	public ProjectCodeViewerApplication(ForecastingSessionHolder session, ForecastingProjectHolder project)
	{
		super(2);
		_sessionHolder = session;
		_projectHolder = project;
		
		if (_projectHolder != null)
			setTitle (rb.getString("CodeEditorView.default.title.txt") + " - " + _projectHolder.getSystemName());
		else
			setTitle (rb.getString("CodeEditorView.default.title.txt"));
		
	    setResizeable(true);
	}
	
	public View getView()
	{
		// Created lazily with the application window cast to JDialog. Later calls return the same
		// view together with its current selection state.
		if(view == null) {
			view = new ProjectCodeView((JDialog)getApplicationWindow(), _sessionHolder, _projectHolder);
		}
		return view;
	}
	
	protected void init()
	{
	}
}
