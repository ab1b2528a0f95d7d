// Stand-in for the platform's default action (com.ralnoro.framework.commons.actions.DefaultAction): a Swing action
// that runs performAction, or the command set on it.
package com.ralnoro.framework.commons.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.ralnoro.swing.util.Action;
import com.ralnoro.util.Command;

public class DefaultAction extends AbstractAction implements Action {
    private Command command;

    public DefaultAction() {
    }

    public DefaultAction(String name) {
        super(name);
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public Command getCommand() {
        return command;
    }

    public void actionPerformed(ActionEvent e) {
        performAction();
    }

    /** Runs the command (an application's command learns its action first). */
    public void performAction() {
        if (command instanceof com.ralnoro.solutions.app.util.AbstractCommand)
            ((com.ralnoro.solutions.app.util.AbstractCommand) command).setAction(this);
        if (command != null)
            command.execute(null);
    }
}
