package com.ralnoro.analytics.forecasting.swing.framework.actions;

import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Abstract Implementation of the Swing Action Listener interface specifically
 * for implementing toggleable <code>ToggleView</code>s
 * 
 */
public abstract class AbstractToggleViewAction extends AbstractAction
        implements ToggleViewAction {

    /**
     * Returns a new AbstractToggleViewAction with no long or short name
     */
    public AbstractToggleViewAction() {
        super();
    }

    /**
     * Returns a new AbstractToggleViewAction with the given action name
     * 
     * @param name
     */
    public AbstractToggleViewAction(String name) {
        super(name);
    }

    /**
     * Returns a new AbstractToggleViewAction with the given action name and
     * icon
     * 
     * @param name
     * @param icon
     */
    public AbstractToggleViewAction(String name, Icon icon) {
        super(name, icon);
    }

    /**
     * Assuming the <code>ToggleView</code> is registered with this action,
     * toggles the view's visibility
     * 
     * @param e the ActionEvent that triggered this method
     */
    public void actionPerformed(ActionEvent e) {
        // getView is called twice, so it must return the same view both times. A null view, or one
        // that is not a ToggleView, makes this a no-op, since instanceof is false for null.
        if (getView() instanceof ToggleView) {
            ((ToggleView) getView()).toggle();
        }
    }

    /**
     * Returns the <code>ToggleView</code> reference, if leveraging a
     * <code>ToggleView</code>, or <code>null</code>.
     */
    public abstract View getView();

}
