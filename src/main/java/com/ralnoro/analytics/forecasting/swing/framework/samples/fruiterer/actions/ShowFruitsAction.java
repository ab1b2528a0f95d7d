/*
 * Hands the given dialog application to the modal view action base under the label Show Fruits,
 * with an icon loaded from the classpath.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;

import javax.swing.ImageIcon;

public class ShowFruitsAction extends ModalViewAction {

    /**
     * Static and reassigned by each constructor call.
     */
    private static ClassLoader cl;

    /**
     * Creates a new instance of ShowFruitsAction
     */
    public ShowFruitsAction(SwingDialogApplication application) {
        super(application, "Show Fruits");
        cl = getClass().getClassLoader();
        putValue(SMALL_ICON, new ImageIcon(cl.getResource("images/arrowicons/right2.gif")));
    }

}
