/*
 * A dialog application that also serves as its own view and shows a ProjectListScreen. The
 * session-based constructor resolves a session holder and then delegates to the holder-based one.
 * Only PROJECT_LIST_SCREEN creates the screen and sets the title; for any other type
 * projectListScreen stays null. The default and delete buttons are forwarded to the screen, and
 * escape shows a message before the superclass's escape handling.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.FsApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class ProjectListComponent  extends SwingDialogApplication implements View {

	/**
	 * Screen-type codes passed to the constructors; only PROJECT_LIST_SCREEN is checked here.
	 */
	public static final int WELCOME_SCREEN = 0;
	public static final int PROJECT_LIST_SCREEN = 1;
	
	private ProjectListScreen projectListScreen;
	private int screenType;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.resources");
	
	public ProjectListComponent(ForecastingSession session, int screenType, Frame parent)throws ForecastingException {
		// A ForecastingException from the holder lookup propagates to the caller before any field
		// is set.
		this(DomainHolderMap.getSessionHolder(session), screenType, parent);
	}
	
	public ProjectListComponent(ForecastingSessionHolder sessionHolder, int screenType, Frame parent) throws ForecastingSessionException{
		
		this.screenType = screenType;
		
		if(screenType == PROJECT_LIST_SCREEN){			
			projectListScreen = new ProjectListScreen(sessionHolder);			
			setTitle(rb.getString("ProjectListComponent.projectList.title.txt"));
		}
				
		setParent(parent);
		// Parent and resizability are set for every screen type, whether or not a screen was
		// created.
		setResizeable(true);	
	}

	
	public Component getViewComponent() {
		return projectListScreen.getView();
	}

	
	public boolean isEditable() {
		return false;
	}

	
	public void setEditable(boolean editable) {
	}

	@Override
	protected void init() {
		
	}

	
	public View getView() {	
		// Returns itself because the component implements View and supplies its own view
		// component.
		return this;
	}
	
	public void doDefaultButtonAction(ActionEvent ae) {
		projectListScreen.onOKActionPerformed(ae);
	}
	
	protected void executeDeleteButtonAction(ActionEvent ae){
		projectListScreen.doDeleteButtonAction(ae);
	}

	@Override
	protected void executeEscapeButtonAction(ActionEvent ae)
	{
		// The message is shown before the superclass escape handling runs.
		FsApplication.showMessageOnEscapeAction(getApplicationWindow());
		super.executeEscapeButtonAction(ae);
	}
}
