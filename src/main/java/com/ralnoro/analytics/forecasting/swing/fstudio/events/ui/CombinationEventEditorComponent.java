/*
 * Wraps a CombinationEventViewScreen in a dialog application so that a combination event can be
 * added, copied or edited. The public constructor looks up the project's holder in DomainHolderMap
 * and passes it to the package-level constructor, which builds the screen and sets the dialog
 * title. View calls and button actions are passed on to that screen: the default button adds
 * events, while escape and close both cancel the screen.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class CombinationEventEditorComponent extends SwingDialogApplication implements View {

	private JPanel panel = null;
	/**
	 * Does the real work; every view and button call in this class is forwarded to it.
	 */
	private CombinationEventViewScreen comboEventViewScreen;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
	
	/**
	 * constructor for Event Editor Component 
	 * @param project ForecastingProject
	 * @param csgHolder ForecastableUnitHolder
	 * @param event The event that need to edit
	 * @param isNewEvent Is adding new event
	 * @param isCopyEvent Is copying event
	 * @param userContext UserContext
	 * @exception ForecastingException if the editor cannot be created
	 */
	public CombinationEventEditorComponent(ForecastingProject project,
						       ForecastableUnitHolder csgHolder,
						       EventCombination event,
						       boolean isNewEvent,
						       boolean isCopyEvent,
							   UserContext userContext) throws ForecastingException {
		
		// Converts the project into its holder so both constructors build the same screen.
		this(DomainHolderMap.getProjectHolder(project), csgHolder, event, isNewEvent, isCopyEvent, userContext);
	}

	CombinationEventEditorComponent(ForecastingProjectHolder projectHolder,
						       ForecastableUnitHolder csgHolder,
						       EventCombination event,
						       boolean isNewEvent,
						       boolean isCopyEvent,
							   UserContext userContext) throws ForecastingException {
		this.comboEventViewScreen = 
			new CombinationEventViewScreen(projectHolder, csgHolder, event, isNewEvent, isCopyEvent, userContext);
		// The dialog title comes from the shared events resource bundle.
		setTitle(rb.getString("CombinationEventEditorComponent.event.title.txt"));
	}

	
	public Component getViewComponent() {
		return comboEventViewScreen.getView();
	}

	/**
	 * Always reports not editable, and setEditable ignores its argument.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
	}

	/**
	 * Nothing to set up here because the constructor already built the screen.
	 */
	@Override
	protected void init() {
		
	}

	/**
	 * close the current application
	 */
	@Override
	public void close() {
			super.close();
			this.comboEventViewScreen.cancel();
	}

	public View getView() {
		return this;
	}

	/**
	 * The default button runs the screen's add-events action with the same event.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		comboEventViewScreen.doAddEventsAction(ae);
	}

	@Override
	protected void executeEscapeButtonAction(ActionEvent ae) {
		// Unlike close, escape cancels the screen before letting the superclass handle the key.
		comboEventViewScreen.cancel();
		super.executeEscapeButtonAction(ae);
	}	
}
