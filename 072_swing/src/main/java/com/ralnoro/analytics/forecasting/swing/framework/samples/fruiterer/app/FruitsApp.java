/*
 * Supplies a dialog application whose window is disposed rather than exiting the JVM on close, and
 * whose view is a single commodity tree component created on first request.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.app;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.hierarchy.CommodityTreeComponent;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import javax.swing.WindowConstants;

/**
 * A dialog application showing the commodity tree view.
 *
 */
public class FruitsApp
                extends SwingDialogApplication
{

    CommodityTreeComponent treeComponent;

    public FruitsApp() {
       super( WindowConstants.DISPOSE_ON_CLOSE);
    }

    protected void init() {
    }

    public View getView() {
        // The tree component is created lazily and kept, so repeated getView calls return the same
        // instance.
        if( treeComponent == null ){
           treeComponent = new CommodityTreeComponent();
        }
        return treeComponent;
    }

    public void close() {
        // Unused
    }

}
