// Stand-in for the platform application framework's command (com.ralnoro.solutions.app.util.AbstractCommand): a
// command of an application, run by the action that holds it; execute itself does nothing here, subclasses do the
// work.
package com.ralnoro.solutions.app.util;

import javax.swing.Action;

import com.ralnoro.solutions.app.App;
import com.ralnoro.util.Command;

public abstract class AbstractCommand implements Command, Cloneable {
    private App app;
    private Action action;

    public void execute(Object args) {
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    /** The action that runs the command. */
    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
