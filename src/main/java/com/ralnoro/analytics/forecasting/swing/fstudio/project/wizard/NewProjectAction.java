package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultNotifierAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.DefaultProjectEventNotifier;

import javax.swing.Action;

/**
 * An action that creates a new forecasting project.
 */
public class NewProjectAction extends DefaultNotifierAction {

    /**
     * Construct an instance of <code>NewProjectAction</code>.
     * <p/>
     *
     * @param action The other action that is used to construct this action.
     */
    public NewProjectAction(Action action) {
        // Each instance wraps the given action with its own new DefaultProjectEventNotifier.
        super(action, new DefaultProjectEventNotifier());
    }
}
