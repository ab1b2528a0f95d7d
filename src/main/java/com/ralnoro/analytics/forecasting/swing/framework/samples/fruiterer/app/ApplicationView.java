/*
 * Lays out a commodity tree beside a commodity preview in a horizontal split pane, which is built
 * when the view component is requested.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.app;

import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.hierarchy.CommodityTreeComponent;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.preview.CommodityPreviewComponent;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * A view composed of the commodity tree view and the preview view, both in a Split Pane.
 *
 */
public class ApplicationView extends AbstractView {

    CommodityTreeComponent commodityTree;
    CommodityPreviewComponent previewComponent;

    public ApplicationView() {
        // empty
    }

    protected void doCustomSetEditable() {
    }

    public Component getViewComponent() {

        // Both child components are created anew on every call, replacing the previous ones held
        // in the fields.
        commodityTree = new CommodityTreeComponent();
        previewComponent = new CommodityPreviewComponent();

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        splitPane.setLeftComponent(commodityTree.getViewComponent());
        splitPane.setRightComponent(previewComponent.getViewComponent());
        // The divider starts 300 pixels from the left edge, giving the tree that width at first.
        splitPane.setDividerLocation(300);

        return splitPane;
    }

}
