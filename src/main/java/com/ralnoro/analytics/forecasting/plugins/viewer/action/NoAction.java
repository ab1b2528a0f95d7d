/*
 * Creates an action that shows the screen's title and icon but is always disabled and adds no
 * behaviour of its own.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

/**
 * The action class that does nothing.
 */
public class NoAction extends GeneralDialogAction {
    public NoAction(ScreenProperties prop) {
        super(prop.getTitleString(),prop.getScreenIcon());
        setEnabled(false);
    }
}
