/*
 * Toggle-view action for the notes view. The view is created on the first getToggleView call, and
 * the same NotesView is returned on every later call, including through getView, so the action and
 * its view share one NotesPane.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.notes;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import javax.swing.Icon;

/**
 * This class is action class for NotesView
 * 
 */
public class NotesAction extends AbstractToggleViewAction {
    ToggleView _view;

    /**
     * Default constructor
     */
    public NotesAction() {
        super();
    }

    /**
     * Constructor
     */
    public NotesAction(String name) {
        super(name);
    }

    /**
     * Constructor
     */
    public NotesAction(String name, Icon icon) {
        super(name, icon);
    }

    /**
     * Get wrapped view
     */
    public ToggleView getToggleView() {
        if (_view == null) {
            _view = new NotesView();
        }
        return _view;
    }

    public View getView() {
        return getToggleView();
    }
}
