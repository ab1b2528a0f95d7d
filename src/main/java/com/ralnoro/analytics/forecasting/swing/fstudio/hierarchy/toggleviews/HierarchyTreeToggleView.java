/*
 * Adapts a HierarchyTreeView to the toggle-view framework. The component, the title and both
 * property strings are taken from the wrapped view, and each toggle passes the current selection
 * state to the wrapped view's refresh method.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.HierarchyTreeView;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class HierarchyTreeToggleView extends AbstractToggleView {

    /**
     * One wrapped view is created per toggle view, and every delegating method uses it.
     */
    private HierarchyTreeView hierarchyTreeView = new HierarchyTreeView();

    public HierarchyTreeToggleView() {
        super();
    }

    public void doDefaultButtonAction(ActionEvent ae) {
    }

    /**
     * This returns the view's main component to be displayed.
     */
    public Component getViewComponent() {
        return hierarchyTreeView.getViewComponent();
    }

    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {
    }

    protected void doCustomToggle() {
        // After each toggle, refreshHierarchyTreeView receives the new value of isSelected().
        hierarchyTreeView.refreshHierarchyTreeView(isSelected());
    }

    protected void doCustomSetEditable() { }
    
    public String getBYVarDelimitersProperty() {
        // Passes the wrapped view's value through unchanged, as getSeriesSelectionProperty does.
        String BYVarDelimitersPropertyString = hierarchyTreeView.getBYVarDelimitersProperty();
        
        return BYVarDelimitersPropertyString;
    }
    
    public String getSeriesSelectionProperty() {
        String seriesSelectionPropertyString = hierarchyTreeView.getSeriesSelectionProperty();
        
        return seriesSelectionPropertyString;
    }
    

    public String toString() {
        // The title shown for this toggle comes from the wrapped view, not from a resource bundle.
        return hierarchyTreeView.getHierarchyTreeViewTitle();
    }

}
