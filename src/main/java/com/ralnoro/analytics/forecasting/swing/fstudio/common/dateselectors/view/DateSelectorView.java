/*
 * Shows a resizable dialog that lists time ids as a check list and reports the chosen rows back to
 * a DateSelectorObserver. The constructors copy the id array and build the UI from it through
 * CheckListManager, with the incoming indices preselected; only then do they store the observer.
 * Pressing OK with no row checked shows an error message and keeps the dialog open. Otherwise the
 * window is disposed and the observer receives the selected indices, while Cancel disposes without
 * notifying.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Component that displays a list of date indices.
 * User can select/deselect these date indices.
 */
public class DateSelectorView extends SwingDialogApplication implements View, ActionListener{
    JPanel mainpane;
    CheckListManager checkListManager;
    int [] selectedItemsIndex = null;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
    private String[] dateSelectorList;
    private JButton okbutton;
    private JButton cancelbutton;
    private JButton helpbutton;
    private JLabel label;
    private JList list;
    private JScrollPane scrollpane;
    private DateSelectorObserver observer;

    /**
     * The id list is copied before createUI because createUI builds the JList from it;
     * selectedHorizonColumnIndex is handed to CheckListManager and must be non-null.
     */
    public DateSelectorView(Frame parent, int [] selectedHorizonColumnIndex, String[] horizonTimeIdList, DateSelectorObserver observer) {

        setTitle(rb.getString("DateSelectorView.title.txt"));
        setParent(parent);
        selectedItemsIndex = selectedHorizonColumnIndex;
        setDateSelectorList(horizonTimeIdList);
        setResizeable(true);
        createUI();
        this.observer = observer;
    }

    /**
     * Same as the Frame constructor, with a dialog parent.
     */
    public DateSelectorView(JDialog parent, int [] selectedHorizonColumnIndex, String[] horizonTimeIdList, DateSelectorObserver observer) {

        setTitle(rb.getString("DateSelectorView.title.txt"));
        setParent(parent);
        selectedItemsIndex = selectedHorizonColumnIndex;
        setDateSelectorList(horizonTimeIdList);
        setResizeable(true);
        createUI();
        this.observer = observer;
    }
    @Override
    protected void init() {
    }

    public Component getViewComponent() {
        return mainpane;
    }

    /**
     * Returns whether this dialog is editable or not.
     *
     * @return <b>true</b> if it's editable, <b>false</b> otherwise.
     */
    public boolean isEditable() {
        return false;
    }

    /**
     * Not implemented; the setting is ignored.
     *
     * @param editable true if this view is editable.
     */
    public void setEditable(boolean editable) {
    }

    public void doDefaultButtonAction(ActionEvent ae) {
    }
    public void actionPerformed(ActionEvent ae) {
        // The command is compared with the buttons' action commands, which Swing defaults to the
        // button text. These branches therefore run only when the bundle texts for the OK and
        // Cancel buttons match these strings.
        if (ae.getActionCommand().equals("OK")){
            int [] selectedIndices = checkListManager.getList().getSelectedIndices();
            String selectedItems = "";
            if (selectedIndices.length ==0) {

                GenericOptionPane.showMessageDialog(
                        mainpane, rb.getString("DateSelectorView.error.selectTimeID.message.txt"),
                        rb.getString("DateSelectorView.error.selectTimeID.title.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            for (int i = 0 ; i< selectedIndices.length ; i++) {
                selectedItems = selectedItems + dateSelectorList[selectedIndices[i]];
            }
            // The window is disposed before the observer is called, so the observer runs with the
            // dialog already closed. The indices are positions in the id array given at
            // construction.
            getApplicationWindow().dispose();
            observer.sendNotify(selectedIndices);
        }
        if (ae.getActionCommand().equals("Cancel")){
            getApplicationWindow().dispose();
        }
    }

    public View getView() {
        return this;
    }


    private void createUI() {
        mainpane = new JPanel();

        mainpane.setLayout(new BorderLayout(0, 12));
        String labelText = rb.getString("DateSelectorView.label.txt");
        label = new JLabel();
        label.setText(Util.getLabelWithoutMnemonic(labelText));
        label.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));

        // getMonthsList returns the copied id array, so list rows line up with its indices.
        list = new JList(getMonthsList());
        checkListManager = new CheckListManager(list, selectedItemsIndex);
        // CheckListManager keeps the list it was given, so this yields the same instance.
        list = checkListManager.getList();
        scrollpane = new JScrollPane(list);

        label.setLabelFor(scrollpane);

        okbutton = new JButton(rb.getString("DateSelectorView.ok.txt"));
        cancelbutton = new JButton(rb.getString("DateSelectorView.cancel.txt"));
        String help = rb.getString("DateSelectorView.help.txt");
        helpbutton = new JButton();
        helpbutton.setText(Util.getLabelWithoutMnemonic(help));
        helpbutton.setMnemonic(Util.getDisplayedMnemonic(help));
        okbutton.addActionListener(this);
        cancelbutton.addActionListener(this);

        doLayout();
    }

    private JPanel createButtonPanel() {
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
        buttonLayout.setAnchor(3);
        buttonLayout.setHgap(6);

        JPanel buttonPanel = new JPanel(buttonLayout);
        buttonPanel.add(okbutton);
        buttonPanel.add(cancelbutton);
        buttonPanel.add(helpbutton);
        return buttonPanel;
    }


    /**
     * The rows are the label, the list, a separator and a button row. The list spans two columns
     * with weights of 1.0, so it takes the extra space when the dialog is resized, and the button
     * panel sits in column 1 anchored east.
     */
    private void doLayout() {

        JPanel buttonPanel = createButtonPanel();
        GridBag.addTo(mainpane, label, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 9, 3, 9));
        GridBag.addTo(mainpane, scrollpane, 0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 9, 12, 9));
        GridBag.addTo(mainpane, new JSeparator(), 0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 12, 9));
        // An empty label holds column 0 of the button row.
        GridBag.addTo(mainpane, new JLabel(), 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 10, new Insets(0, 0, 0, 0));
        GridBag.addTo(mainpane, buttonPanel, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 9, 9, 9));
    }

    /**
     * Copies element by element, so later changes to the caller's array do not alter the rows; a
     * null array throws NullPointerException.
     */
    public void setDateSelectorList(String [] horizonTimeIdList) {
        dateSelectorList = new String[horizonTimeIdList.length];
        for (int i =0;i<horizonTimeIdList.length; i++) {
            dateSelectorList[i] =  horizonTimeIdList[i];
        }
    }
    String [] getMonthsList() {
        return dateSelectorList;
    }
}
