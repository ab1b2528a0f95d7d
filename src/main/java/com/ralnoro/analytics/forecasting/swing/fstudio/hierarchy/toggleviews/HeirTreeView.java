/*
 * A toggle view whose component is an empty BorderLayout panel and whose title comes from the
 * localized key HeirTreeView.title.txt. It is never editable, and its default button action does
 * nothing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class HeirTreeView extends AbstractToggleView implements View {

    // ------ Localized labels and messages
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.resources");
    private JPanel mainPanel = new JPanel( new BorderLayout() );
    private boolean isSelectedView;



    public HeirTreeView() {
        super();
    }

    public void doDefaultButtonAction(ActionEvent ae) {
    }

    /**
     * This returns the view's main component to be displayed.
     */
    public Component getViewComponent() { // Keep this as public!
        return mainPanel;
    }

    public boolean isEditable() {
        // Always reports that the view is not editable; setEditable ignores its argument.
        return false;
    }

    public void setEditable(boolean editable) {

    }

    protected void doCustomToggle() {
        // Copies the superclass selection state each time the view is toggled.
        isSelectedView = isSelected();
    }

    protected void doCustomSetEditable() {
    }

    public String toString() {
        // Supplies the display title; if the key is missing, getString throws
        // MissingResourceException.
        return rb.getString("HeirTreeView.title.txt");
    }

}
