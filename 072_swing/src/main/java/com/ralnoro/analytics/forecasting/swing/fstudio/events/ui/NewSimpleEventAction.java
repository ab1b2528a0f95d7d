package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DefaultManageEventsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.ManageEventsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Action that creates modal window for editing a new simple event.
 *
 */
public class NewSimpleEventAction extends AbstractAction {

  private SimpleEvent event;
  private ForecastingProjectHolder projectHolder;
  private ForecastableUnitHolder unitHolder;

  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

  /**
   * Resolves the project to its holder; a lookup failure propagates as ForecastingException.
   */
  public NewSimpleEventAction(ForecastingProject project, ForecastableUnitHolder unitHolder,
			      SimpleEvent event, int status) throws ForecastingException {
      this(DomainHolderMap.getProjectHolder(project), unitHolder, event, status);
  }

  /**
	 * Creates a NewSimpleEventAction and initializes the action using the
	 * information supplied in the parameters.
	 *
	 * @param projectHolder ForecastingProjectHolder for this application.
	 * @param unitHolder ForecastableUnitHolder for the editor to show when creating a new event.
	 * @param event SimpleEvent to use when showing the new event editor.
	 * @param status the required status to set on the event.
	 * @throws EventException if setting the required status on the event fails.
	 */
	public NewSimpleEventAction(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder,
            SimpleEvent event, int status) throws EventException {
		super();
		this.projectHolder = projectHolder;
		this.unitHolder = unitHolder;
		this.event = event;

		// Changes the caller's event when the action is constructed, not when it runs; event must
		// not be null here, so this constructor never lets a null event reach actionPerformed.
		event.setRequired(status);
		setEnabled(true);
	}

	/**
	 * Creates a NewSimpleEventAction and initializes the action using the
	 * information supplied in the parameters.
	 *
   * This method uses an UNTITLED new event
	 *
	 * @param projectHolder ForecastingProjectHolder for this application.
	 * @param unitHolder ForecastableUnitHolder for the editor to show when creating a new event.
	 * @throws ForecastingException if the DefaultManageEventsModel fails to create a new SimpleEvent.
	 */
	public NewSimpleEventAction(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder) throws ForecastingException {
		// The untitled event is created first, then given required status 202 through the main
		// constructor.
		this(projectHolder, unitHolder,createUntitledSimpleEvent(projectHolder,unitHolder), 202);
	}


	/**
	 * Private helper method to generate an UNTITLED SimpleEvent used when creating a new
	 * SimpleEvent.  Delegates to {@link DefaultManageEventsModel#createUntitledSimpleEvent()}.
	 */
	private static SimpleEvent createUntitledSimpleEvent(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder) throws ForecastingException {
		// A new model on each call, so every use of this constructor yields a separate untitled
		// event.
		ManageEventsModel manageEventsModel = new DefaultManageEventsModel(projectHolder, unitHolder);
		SimpleEvent event = manageEventsModel.createUntitledSimpleEvent();
		return event;
	}

	/**
   * Invoked by the parent when this action is triggered.  The event dialog
   * will be shown to provide more details to the user.
   */
  public void actionPerformed(ActionEvent ae) {
	// Busy state covers building the editor, which may throw ForecastingException.
	BusyStateIndicator.setBusy(true);
    try {
	// With no holder or event nothing is shown; otherwise the editor opens for a new event, not a
	// copy.
	if(this.projectHolder != null && this.event != null){
	    // launch editor for new event.
	    SimpleEventEditorComponent simpleEventEditorComponent = new SimpleEventEditorComponent(this.projectHolder,
												   this.unitHolder,
												   this.event,
												   true,
												   false);
	    // Cleared before the modal editor opens so the indicator is not left on while the user
	    // edits.
	    BusyStateIndicator.setBusy(false);
	    ModalViewAction action = new ModalViewAction(simpleEventEditorComponent);
	    // The source must be a Component inside a JDialog, or the cast throws ClassCastException.
	    action.setParent((JDialog)SwingUtil.getWindowAncestor((java.awt.Component)ae.getSource()));
            action.actionPerformed(ae);
	}
    }catch (ForecastingException e) {
	// The generic error dialog appears only when the application handler returns false.
	if(!ApplicationErrorHandler.handleException(e)) {
	    GenericOptionPane.showErrorDialog(
		rb.getString("NewSimpleEventAction.errorDetails.txt"),
		rb.getString("Events_UI_errorTitle.txt"),
		e);
	}
    }finally{
	// Runs on every exit, including the exception path that skips the earlier reset.
	BusyStateIndicator.setBusy(false);
    }
  }
}
