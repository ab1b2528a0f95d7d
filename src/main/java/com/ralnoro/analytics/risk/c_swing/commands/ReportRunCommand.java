/*
 * Runs a report by dispatching an inner RunReportCommand and marking the main view busy while it
 * runs. Both this command and the inner one have their cursor toggling switched off, so the busy
 * state comes only from the listener added in the constructor. That listener sets the view busy
 * when the report starts. When the report finishes, it calls runReportCommandFinished and only
 * then clears busy. A window class name set beforehand is passed on for the next run only.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.EventObject;

/**
 * Runs a report by dispatching a RunReportCommand.
 */
public class ReportRunCommand extends RunCommand {

    private RunReportCommand _command;
    private String _windowClassName;

    public ReportRunCommand()  {
        super();
        _command = new RunReportCommand();
        // The listener casts the command to RunReportCommand, so it must only be attached to
        // _command.
        CommandListener l = new CommandListener(1) {
            protected void commandStarted(Command command, PropertyChangeEvent event) {
                RunReportCommand c = (RunReportCommand) command;
                UIUtilities.setBusy(c.getView().getComponent(), true);
            }

            protected void commandFinished(Command command, PropertyChangeEvent event) {
                RunReportCommand c = (RunReportCommand) command;
                // The hook runs while the view is still busy, before busy is cleared on the next
                // line.
                ReportRunCommand.this.runReportCommandFinished(command, event);
                UIUtilities.setBusy(c.getView().getComponent(), false);
            }

        };
        setToggleCursorOnExecute(false);
        _command.setToggleCursorOnExecute(false);
        _command.addPropertyChangeListener(l);
    }


    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        // Availability is decided entirely by the inner report command.
        return _command.canDoCommand(event, context);
    }

    protected void doCommand(EventObject event, Object context) throws Exception {
       	_command.setWindowClassName(_windowClassName);
       	// Clearing the name means a later run without a new setWindowClassName call passes null to
       	// the inner command.
       	_windowClassName = null;
        	CommandDispatcher.dispatchCommand(_command, event, context, 1, true);
    }

    /**
     * This method is called after the RunReportCommand is completed. This command will always be
     * called after the RunReportCommand it executed.
     * @param event
     */
    protected void runReportCommandFinished(Command command, EventObject event) {
    }

    protected void commandStart(Command command, PropertyChangeEvent event) throws PropertyVetoException {
        super.commandStart(command, event);
    }

    public void setWindowClassName(String windowClassName) {
         _windowClassName = windowClassName;
    }

}
