/*
 * Removes every statistical override of the selected forecastable unit after the user confirms in
 * a dialog, then fires a unit event with ID 3 so receivers learn of the change. The enabled state
 * follows events: processEvent looks up the holder for the unit in a selection or unit event and
 * enables the action only when that unit has overrides. The holder it stores is the state that
 * actionPerformed later works on, so an event must be processed before the action can usefully
 * run.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

class RemoveOverrides extends AbstractAction implements ReceiverAction {

    /**
     * Set only by processEvent; null when the last unit could not be resolved, which also disables
     * the action.
     */
    ForecastableUnitHolder _unitHolder = null;
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");

    /**
     * Starts disabled until a selection event reports a unit with overrides.
     */
    public RemoveOverrides() {
        setEnabled(false);
    }

    public RemoveOverrides(String name) {
        super(name);
    }

    public RemoveOverrides(String name, Icon icon) {
        super(name, icon);
    }


    public void actionPerformed(ActionEvent e) {
            
            String confirmMsg = rb
                    .getString("RemoveAllOverridesForSeriesAction.confirmMessage.txt");

            String remove = rb
                    .getString("RemoveOverrides.remove.option.txt");
            String cancel = rb
                    .getString("RemoveOverrides.cancel.option.txt");

            // The remove option is at index 0, so its index matches the OK_OPTION check below.
            Object[] options = { remove, cancel };
            int result = GenericOptionPane
                    .showOptionDialog(
                            SwingUtil
                                    .getWindowAncestor((Component) e
                                            .getSource()),
                            confirmMsg,
                            rb
                                    .getString("RemoveAllOverridesForSeriesAction.title.txt"),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.WARNING_MESSAGE, 
                            null,
                            options, 
                            options[0]);
            // JOptionPane.OK_OPTION is 0, so this holds only when the remove option at index 0
            // comes back; cancel at index 1, or any other result, leaves the overrides untouched.
            if (result == JOptionPane.OK_OPTION) {
                try {
                    _unitHolder.getStatisticalOverrideHolder()
                            .removeAllOverrides();
                    // This action also receives ForecastableUnitEvent, but processEvent reacts
                    // only to IDs 1 and 2, so firing ID 3 does not re-run its own enable check.
                    ForecastableUnitEvent fe = _unitHolder
                            .createDomainEvent(3);
                    fe.fire();
                } catch (ForecastableUnitException e1) {
                    GenericOptionPane.showErrorDialog(rb
                            .getString("Results.errorDialog.removeOverride.message.txt"), 
                            rb
                            .getString("Results.errorDialog.title.txt"), e1);
                } catch (ForecastingException ex) {
                        GenericOptionPane.showErrorDialog(rb
                                .getString("Results.errorDialog.removeOverride.message.txt"), rb
                                        .getString("Results.errorDialog.title.txt"), ex);
                 }
            }   
    }

    public void processEvent(DomainEvent event) {

        // Other event IDs leave the holder and enabled state as they were.
        if (event.getID() == 2
                || event.getID() == 1) {

            // Both receivable event types are expected to carry a ForecastableUnit as their domain
            // object.
            ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
            // Look up the holder for the selected unit
            try {
                _unitHolder = DomainHolderMap.getUnitHolder(unit);
            } catch (ForecastingException e) {
                _unitHolder = null;
            }
            if (_unitHolder!=null) {
                boolean hasOverrides = false;                
                try {
                    hasOverrides = _unitHolder.hasOverrides();
                } catch (ForecastableUnitException e) {
                    // treated as having no overrides
                }
                setEnabled(hasOverrides);
            } else
                setEnabled(false);

        }

    }

    public Class[] getReceivableEvents() {
        return new Class[] { HierarchySelectionEvent.class , ForecastableUnitEvent.class};
    }

}
