/*
 * A toggle view showing a bordered panel that holds an empty label, titled from the localized key
 * HeirTableView.title.txt. It is never editable, and its default button action does nothing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HeirTableView extends AbstractToggleView implements View {

    // ------ Localized labels and messages
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.resources");
    private JPanel mainPanel = new JPanel( new BorderLayout() );
    private boolean isSelectedView;

    public HeirTableView() {
        super();
        // The compound border draws a one-pixel top line in the panel's own background colour,
        // then adds padding of 3, 7, 9 and 9 pixels (top, left, bottom, right).
        mainPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 0, 0, 0, mainPanel.getBackground()),
                BorderFactory.createEmptyBorder(3,7,9,9)));
        // The empty label fills the centre region, so the panel shows only its border and padding.
        mainPanel.add(new JLabel(""), BorderLayout.CENTER);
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
        return rb.getString("HeirTableView.title.txt");
    }

}
