/*
 * Swing action that opens a modal screen comparing the models of one forecastable unit, built from
 * the project holder and unit holder kept in its fields. The holders are filled either by the
 * setters or by processEvent. processEvent is fed by the subscription each constructor registers
 * for the event classes from getReceivableEvents. actionPerformed reads both holders at click
 * time, picks a dialog title from whether the screen reports a holdout, and shows the screen
 * through ModalViewAction under a wait cursor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.CompareModelsScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Receives project and hierarchy selection events and lets the user compare the set of
 * models that were estimated for a forecastable unit.
 */

public class CompareModelsAction extends AbstractAction
        implements ReceiverAction {

    
    /**
     * The holders are read by actionPerformed; they are protected so the subclass's processEvent
     * can replace them directly.
     */
    protected ForecastableUnitHolder _unitHolder;
    protected ForecastingProjectHolder _projectHolder;
    /**
     * Loaded once at class initialization and shared by the action title and both dialog titles.
     */
    private static ResourceBundle _rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");


    public CompareModelsAction(Icon icon) {
        super(_rb.getString("CompareModelsAction.title.txt"), icon);
        // this is initially disabled
        this.setEnabled(false);

        // Registration happens in the constructor, so events can arrive as soon as the action
        // exists, possibly before either holder is set.
        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
    }

    /**
     * Creates the action with no name or icon; like the other constructor, it starts disabled and
     * registers for the same events.
     */
    public CompareModelsAction() {

        this.setEnabled(false);

        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
    }

    /**
     * Sets the forecastable unit holder
     *
     * @param unitHolder the unit holder
     */
    public void setUnitHolder(ForecastableUnitHolder unitHolder) {
        _unitHolder = unitHolder;
    }

    /**
     * Sets the forecasting project holder
     *
     * @param projectHolder the project holder
     */
    public void setProjectHolder(ForecastingProjectHolder projectHolder) {
        _projectHolder = projectHolder;
    }

    public void actionPerformed(ActionEvent e) {
        String title = "";
        Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
        // The event source must be a Component, because the wait cursor is set on the window that
        // contains it.
        Component comp = (Component) e.getSource();
        Window win = SwingUtil.getWindowAncestor(comp);
        try {
            win.setCursor(waitCursor);

            // The screen is built from whatever holders are current at click time; after a tag 1
            // or 7 event, the unit holder passed here is null.
            CompareModelsScreen compareModelsScreen = new CompareModelsScreen(_projectHolder, _unitHolder);
            // The holdout check picks between the two dialog title strings from the bundle.
            if (compareModelsScreen.isHoldoutSpecified()) {
                title = _rb.getString("CompareModelsAction.dialog.title.holdout.txt");
            } else {
                title = _rb.getString("CompareModelsAction.dialog.title.fit.txt");
            }
            compareModelsScreen.setTitle(title);
            ModalViewAction modalViewAction
                    = new ModalViewAction(compareModelsScreen);
            // Hands the original event on to ModalViewAction to display the screen.
            modalViewAction.actionPerformed(e);


            win.setCursor(Cursor.getDefaultCursor());
        } finally {
            // Runs even when building the screen throws, so the window does not keep the wait
            // cursor.
            win.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Both constructors call this while registering, so the set of received event classes is fixed
     * at construction.
     */
    public Class[] getReceivableEvents() {
        return new Class[]{ProjectEvent.class, HierarchySelectionEvent.class};
    }

    public void processEvent(DomainEvent domainEvent) {

        // For ID 0 events, DefaultProjectEventHandler does the work, and the project holder
        // becomes whatever that handler reports as most recently handled.
        if (domainEvent.getID() == 0) {
            DefaultProjectEventHandler defaultProjectEventHandler = new DefaultProjectEventHandler(this);
            defaultProjectEventHandler.processEvent(domainEvent);
            _projectHolder =
                    defaultProjectEventHandler.getRecentlyHandledProject();

            // Tags 1 and 7 also drop the unit holder; any other tag leaves it unchanged.
            switch (domainEvent.getTag()) {
                case 1:
                case 7:
                    _unitHolder = null;
                    break;
            }
        }

        // This check is separate from the one above, not an else branch; the event's domain object
        // is cast to ForecastableUnit and its holder is looked up in DomainHolderMap.
        if (domainEvent.getID() == 2) {
            ForecastableUnit unit = (ForecastableUnit) domainEvent.getDomainObject();
            try {
                _unitHolder = DomainHolderMap.getUnitHolder(unit);
            } catch (ForecastingException ex) {
                // If the lookup fails, the trace is printed and the previous unit holder stays in
                // place.
                ex.printStackTrace();
            }
        }

    }
}
