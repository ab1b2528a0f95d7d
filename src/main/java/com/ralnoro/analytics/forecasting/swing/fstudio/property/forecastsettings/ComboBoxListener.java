package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import java.awt.event.ItemListener;

/**
 * Base of the combo box listeners of the forecast settings panels: an
 * <code>ItemListener</code> that can be switched off while the panel sets
 * the combo box's selection itself (for example to revert a rejected
 * choice), so that the change is not handled as the user's.
 */
public abstract class ComboBoxListener implements ItemListener {

    private boolean enable = true;

    /** Switches the handling of selection changes on or off. */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** True when selection changes are handled (the default). */
    public boolean isEnable() {
        return enable;
    }
}
