/*
 * Opens a modal editor for a new combination event and marks the application busy while the editor
 * is built. The constructors store the project holder, unit holder and event. actionPerformed
 * creates a CombinationEventEditorComponent flagged as new and not a copy, then clears the busy
 * state. It then wraps the editor in a ModalViewAction parented on the dialog that contains the
 * event source, and runs it. A ForecastingException goes to ApplicationErrorHandler first and
 * otherwise to a localized error dialog, and a finally block clears the busy state on every path.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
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
 * Action that creates modal window for editing a new combination event.
 *
 */
public class NewCombinationEventAction extends AbstractAction {

    /**
     * The combination event the editor opens on; it is handed to the editor as a new event.
     */
    private EventCombination event;
    private ForecastingProjectHolder projectHolder;
    private ForecastableUnitHolder unitHolder;

    /**
     * Shared by all instances and used only for the error dialog text.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

    public NewCombinationEventAction(ForecastingProject project, ForecastableUnitHolder unitHolder,
				     EventCombination event) throws ForecastingException {
        // Resolving the project to its holder through DomainHolderMap is the step that can throw
        // ForecastingException here.
        this(DomainHolderMap.getProjectHolder(project), unitHolder, event);
    }

    /**
     * Stores the values as given; a null holder or event makes actionPerformed open nothing.
     */
    NewCombinationEventAction(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder,
			  EventCombination event) {
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        this.event = event;
    }

    /**
     * Invoked by the parent when this action is triggered.  The event dialog
     * will be shown to provide more details to the user.
     */
    public void actionPerformed(ActionEvent ae) {
        // Busy is set before the editor is constructed, which is the step that can throw
        // ForecastingException.
        BusyStateIndicator.setBusy(true);
        try {
            // When the holder or event is null, nothing opens, but the finally block still clears
            // the busy state.
            if(this.projectHolder != null && this.event != null){
                // launch editor for new event.
                CombinationEventEditorComponent combinationEventEditorComponent = new CombinationEventEditorComponent(this.projectHolder,
                                                                                                                      this.unitHolder,
                                                                                                                      this.event,
                                                                                                                      true,
                                                                                                                      false);
                // Busy is cleared as soon as the editor exists and before the modal dialog opens,
                // so the indicator is not left on while the editor is shown.
                BusyStateIndicator.setBusy(false);
                ModalViewAction action = new ModalViewAction(combinationEventEditorComponent);
                // The cast requires the source component's window ancestor to be a JDialog, which
                // then becomes the parent of the modal editor.
                action.setParent((JDialog)SwingUtil.getWindowAncestor((java.awt.Component)ae.getSource()));
                action.actionPerformed(ae);
            }
        }catch (ForecastingException e) {
            // The error dialog appears only when the central handler returns false, and it uses
            // this action's own detail key.
            if(!ApplicationErrorHandler.handleException(e)) {
                GenericOptionPane.showErrorDialog(
                    rb.getString("NewCombinationEventAction.errorDetails.txt"),
                    rb.getString("Events_UI_errorTitle.txt"),
                    e);
            }
        }finally{
            // Clears busy on the null and exception paths, which skip the earlier clear, and again
            // after the editor runs.
            BusyStateIndicator.setBusy(false);
        }
    }
}
