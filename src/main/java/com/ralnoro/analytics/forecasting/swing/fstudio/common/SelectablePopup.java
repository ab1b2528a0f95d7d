/*
 * Callback that picks a property's value from an action event and a starting value.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import java.awt.event.ActionEvent;

public interface SelectablePopup
{
    public Object select(ActionEvent event, String propertyName, Object initValue);
}
