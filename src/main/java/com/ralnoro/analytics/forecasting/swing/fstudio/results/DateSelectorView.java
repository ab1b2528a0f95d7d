/*
 * Shows a resizable dialog that lists forecast horizon time IDs as checkable items and reports the
 * user's choice to a DateSelectorObserver. Either constructor trims the IDs into CheckListItem
 * objects, builds the label, list and OK/Cancel buttons, and lays them out in mainpane. The items
 * checked at the start come from the index array handed to CheckListManager. On OK the positions
 * of the checked items are gathered, the window is disposed and the observer receives those
 * positions. Cancel only disposes the window, so the observer is not called.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector.DateSelectorObserver;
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
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 * 
 * <p>
 * <b>Purpose: </b> This class provides a dialog to show Forecast Horizons.
 * User Selects out of the shown horizons.
 * </p>
 * 
 */
public class DateSelectorView extends SwingDialogApplication implements View, ActionListener {

    JPanel mainpane;

    CheckListManager checkListManager;

    /**
     * Positions of the items checked at the start. It must be assigned before createUI, which
     * passes it to CheckListManager.
     */
    int[] selectedItemsIndex = null;

    private static ResourceBundle rb =
            ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");

    private String[] dateSelectorList;

    /**
     * Holds one CheckListItem per trimmed ID, in the same order, so an item's position in this
     * array is the index reported to the observer.
     */
    private CheckListItem[] listItemsArr;

    private JButton okbutton;

    private JButton cancelbutton;

    private JLabel label;

    private JList list;

    private JScrollPane scrollpane;

    /**
     * Receives the checked indices on OK. It is first read in actionPerformed, so assigning it
     * after createUI is enough.
     */
    private DateSelectorObserver observer;

    /**
     * 
     * @param parent
     * @param selectedHorizonColumnIndex
     * @param horizonTimeIdList
     * @param observer
     */
    public DateSelectorView(final Frame parent, final int[] selectedHorizonColumnIndex,
            String[] horizonTimeIdList, final DateSelectorObserver observer) {
        setTitle(rb.getString("DateSelectorView.title.txt"));
        setParent(parent);
        selectedItemsIndex = selectedHorizonColumnIndex;
        // Builds listItemsArr, which createUI needs when it creates the JList, so this call has to
        // come before createUI.
        setDateSelectorList(horizonTimeIdList);
        setResizeable(true);
        createUI();
        this.observer = observer;
    }

    /**
     * 
     * @param parent
     * @param selectedHorizonColumnIndex
     * @param horizonTimeIdList
     * @param observer
     */
    public DateSelectorView(final JDialog parent, final int[] selectedHorizonColumnIndex,
            String[] horizonTimeIdList, final DateSelectorObserver observer) {
        // Same set-up order as the Frame constructor, with a dialog as the parent instead.
        setTitle(rb.getString("DateSelectorView.title.txt"));
        setParent(parent);
        selectedItemsIndex = selectedHorizonColumnIndex;
        setDateSelectorList(horizonTimeIdList);
        setResizeable(true);
        createUI();
        this.observer = observer;
    }

    /**
     * Overridden to do nothing; the user interface is built once in the
     * constructor.
     */
    @Override
    protected void init() {
    }

    public Component getViewComponent() {
        return mainpane;
    }

    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {
    }

    public void doDefaultButtonAction(ActionEvent ae) {

    }

    /**
     * {@inheritDoc}
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ae) {

        // A JButton's action command defaults to its text, so the two buttons are told apart by
        // comparing the command with the same localized strings used to create them.
        if (ae.getActionCommand().equals(rb.getString("DateSelectorView.ok.txt"))) {
            ArrayList indexlist = new ArrayList();
            int cnt = 0;
            // cnt tracks each item's position. For items A, B, C with B and C checked, indexlist
            // becomes [1, 2].
            for (CheckListItem item : this.listItemsArr) {
                if (item.isSelected()) {
                    indexlist.add(new Integer(cnt));
                }
                cnt++;
            }
            // When nothing is checked, an error message is shown and the dialog stays open.
            if (indexlist.size() == 0) {
                GenericOptionPane.showMessageDialog(this.mainpane,
                        rb.getString("DateSelectorView.error.selectTimeID.message.txt"),
                        rb.getString("DateSelectorView.error.selectTimeID.title.txt"), JOptionPane.YES_OPTION);
                return;
            }
            int[] selectedIndices = new int[indexlist.size()];

            for (int x = 0; x < indexlist.size(); x++) {
                selectedIndices[x] = ((Integer) indexlist.get(x)).intValue();
            }
            // The window is disposed before the observer is notified, so the observer's work
            // happens after the dialog is gone.
            this.getApplicationWindow().dispose();
            observer.sendNotify(selectedIndices);
        }
        // Cancel closes the dialog without calling the observer.
        if (ae.getActionCommand().equals(rb.getString("DateSelectorView.cancel.txt"))) {
            this.getApplicationWindow().dispose();
        }
    }

    public View getView() {
        return this;
    }

    /**
     * Creates the user interface, including the labels and mnemonics.
     */
    private void createUI() {
        mainpane = new JPanel();
        mainpane.setLayout(new BorderLayout(0, 12));
        String labelText = rb.getString("DateSelectorView.label.txt");
        label = new JLabel();
        label.setText(Util.getLabelWithoutMnemonic(labelText));
        label.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));

        list = new JList(this.getMonthsList());
        checkListManager = new CheckListManager(list, selectedItemsIndex);
        // The JList is replaced by the one CheckListManager returns, and that returned list is the
        // one placed in the scroll pane.
        list = checkListManager.getList();
        scrollpane = new JScrollPane(list);

        // Ties the label's mnemonic to the scroll pane, so pressing the mnemonic key moves focus
        // there.
        label.setLabelFor(scrollpane);
        okbutton = new JButton(rb.getString("DateSelectorView.ok.txt"));
        cancelbutton = new JButton(rb.getString("DateSelectorView.cancel.txt"));
        rb.getString("DateSelectorView.help.txt");

        okbutton.addActionListener(this);
        cancelbutton.addActionListener(this);

        // Do the layout of the panel
        doLayout();
    }

    /**
     * Method that creates the button panel.
     * 
     */
    private JPanel createButtonPanel() {
        // Create a new instance of the ButtonLayout.
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setAnchor(3);
        buttonLayout.setHgap(6);

        // Create a new instance of the panel used to contain the buttons,
        // setting the layout manager..
        JPanel buttonPanel = new JPanel(buttonLayout);

        // And add the buttons...
        buttonPanel.add(okbutton);
        buttonPanel.add(cancelbutton);

        return buttonPanel;
    }

    /**
     * Does the layout of the dialog.
     */
    private void doLayout() {

        // The button panel with the OK and cancel buttons.
        JPanel buttonPanel = createButtonPanel();

        // Add the components to the main panel. We use the very handy GridBag
        // class to simplify the task of adding stuff.
        GridBag.addTo(mainpane, label, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(9, 9, 3, 9));
        // The list spans both columns and is the only component with weight 1.0, so it takes all
        // extra space when the dialog is resized.
        GridBag.addTo(mainpane, scrollpane, 0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 9, 12, 9));
        GridBag.addTo(mainpane, new JSeparator(), 0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 9, 12, 9));
        // An empty label fills column 0 of the last row, so the button panel sits at the east end
        // of column 1.
        GridBag.addTo(mainpane, new JLabel(), 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.CENTER, new Insets(0, 0, 0, 0));
        GridBag.addTo(mainpane, buttonPanel, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 9, 9, 9));
    }

    public void setDateSelectorList(String[] horizonTimeIdList) {

        // Each ID is trimmed. A null array or a null entry throws NullPointerException.
        this.dateSelectorList = new String[horizonTimeIdList.length];
        for (int i = 0; i < horizonTimeIdList.length; i++) {
            this.dateSelectorList[i] = horizonTimeIdList[i].trim();
        }

        this.listItemsArr = new CheckListItem[this.dateSelectorList.length];
        int cnt = 0;
        for (String myItem : this.dateSelectorList) {
            this.listItemsArr[cnt] = new CheckListItem(myItem);
            cnt++;
        }
    }

    @SuppressWarnings("unchecked")
    CheckListItem[] getMonthsList() {
        return this.listItemsArr;
    }

    /**
     * Pairs a display label with a checked flag. toString supplies the text the JList shows.
     */
    class CheckListItem {
        private String label;

        /**
         * Starts unchecked and changes only through setSelected.
         */
        private boolean isSelected = false;

        public CheckListItem(String label) {
            this.label = label;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        public String toString() {
            return label;
        }
    }

}
