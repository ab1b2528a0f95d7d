/*
 * Opens a modal editor for a forecasting event and picks the editor by the event's runtime type.
 * The constructors only store the project holder, unit holder, event and two flags, which are
 * false unless passed explicitly. actionPerformed builds a SimpleEventEditorComponent or a
 * CombinationEventEditorComponent from these values. It wraps the editor in a ModalViewAction
 * whose parent is the dialog containing the source of the triggering event, then runs it. A
 * ForecastingException raised while building the editor goes to ApplicationErrorHandler first, and
 * a localized error dialog appears only when that handler returns false.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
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

public class ModifyEventAction extends AbstractAction {
    private ForecastingEvent event;
    private ForecastingProjectHolder projectHolder;
    private ForecastableUnitHolder unitHolder;
    /**
     * Passed through to the editor component; the constructors without explicit flags set this to
     * false.
     */
    private boolean isNewEvent;
    /**
     * Passed through to the editor component alongside isNewEvent; it also defaults to false.
     */
    private boolean isCopyEvent;

    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

    /**
     * Resolving the project to its holder is the only step here that can throw. The event is typed
     * SimpleEvent on this path but stored as a ForecastingEvent.
     */
    public ModifyEventAction(ForecastingProject project,
            ForecastableUnitHolder unitHolder,
            SimpleEvent event) throws ForecastingException {
        this(DomainHolderMap.getProjectHolder(project), unitHolder, event);
    }

    /**
     * Declares no checked exception because the holder is already resolved; both flags are passed
     * as false.
     */
    public ModifyEventAction(ForecastingProjectHolder projectHolder,
            ForecastableUnitHolder unitHolder,
            ForecastingEvent event) {
        this(projectHolder, unitHolder, event, false, false);
    }

    /**
     * Stores every value as given without checks. A null holder or event is accepted here and
     * makes actionPerformed do nothing.
     */
    public ModifyEventAction(ForecastingProjectHolder projectHolder,
              ForecastableUnitHolder unitHolder,
              ForecastingEvent event,
              boolean isNewEvent,
              boolean isCopyEvent) {
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        this.event = event;
        this.isNewEvent = isNewEvent;
        this.isCopyEvent = isCopyEvent;
    }


    public void actionPerformed(ActionEvent ae) {
        try {
            // If either value is null, no editor opens and no error is shown.
            if (this.projectHolder != null && this.event != null) {
                ModalViewAction action = null;
                // SimpleEvent is tested before EventCombination, so the simple editor wins for any
                // object that is both.
                if (this.event instanceof SimpleEvent) {
                    SimpleEventEditorComponent simpleEventEditorComponent =
                            new SimpleEventEditorComponent(projectHolder, unitHolder,
                                                           (SimpleEvent) event, isNewEvent, isCopyEvent);
                    action = new ModalViewAction(simpleEventEditorComponent);
                } else if (this.event instanceof EventCombination) {
                    CombinationEventEditorComponent combinationEventEditorComponent =
                        new CombinationEventEditorComponent(projectHolder, unitHolder,
                                                            (EventCombination) event,
                                                            isNewEvent, isCopyEvent);
                    action = new ModalViewAction(combinationEventEditorComponent);
                }
                // The parent is the window ancestor of the component that fired the event. The
                // cast requires that ancestor to be a JDialog, so the editor opens modal over that
                // dialog.
                action.setParent((JDialog) SwingUtil.getWindowAncestor((java.awt.Component) ae.getSource()));
                // The modal action is run with the same ActionEvent that triggered this one.
                action.actionPerformed(ae);
            }

        } catch (ForecastingException e) {
            // A false result means the central handler did not deal with the error. In that case a
            // generic error dialog is shown with detail and title text from the bundle and the
            // exception attached.
            if (!ApplicationErrorHandler.handleException(e)) {
                GenericOptionPane.showErrorDialog(rb
                    .getString("ManageEventsScreen.errorDetail2_txt"), rb
                    .getString("Events_UI_errorTitle.txt"), e);
            }
        }
    }
}
