/*
 * Shows the adjustment variables in a table and lets the user add, edit, delete and reorder them.
 * Candidate variables come from the shared AggregationTableModel. New is enabled only while some
 * entry there has role NONE, a deleted variable is handed back to it as a new AggregationData, and
 * each NewEditAdjustmentVariableDialog receives the same model. initComponents builds the widgets,
 * wires their listeners and lays them out, so the constructor must set both models before calling
 * it. Two flags steer the buttons: isEnabled from setEditable and isEnable from updateUserContext,
 * and enablebuttons reads both on every selection change.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.accessibilityutils.TableFocusListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AggregationData;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AggregationTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings({"serial", "unused"})
public class ManageAdjustmentVariablesDialog extends SwingDialogApplication

implements

View

{

    // Table over variableListModel; no row sorter is set, so every row index the handlers read is
    // also an index into that model.
    private JTable              variablesList;

    private AdjustmentVariableListModel variableListModel;

    private JButton             newButton;

    private JButton             editButton;

    private JButton             upButton;

    private JButton             downButton;

    private JButton             deleteButton;

    private JButton             okButton;

    private JButton             helpButton;

    // Handed to every NewEditAdjustmentVariableDialog; stays false when the holder is null or the
    // hierarchy lookup throws.
    private boolean            isHierarchical;

    // Loads the arrow icons of the move buttons from the classpath.
    private ClassLoader        cl;

    private JPanel              contentPane;

    // Pool of candidate variables; its NONE-role entries decide whether New is enabled, and
    // deleted variables are returned to it.
    private AggregationTableModel aggregationTableModel;

    private DataSpecificationHolder dataSpecHolder;

    // Source of every label, tooltip and message text in the dialog.
    private static ResourceBundle rb       = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.resources");

    public ManageAdjustmentVariablesDialog(Dialog parent,
        DataSpecificationHolder dataSpecificationHolder,
        AdjustmentVariableListModel adjustmentVariableListModel,
        AggregationTableModel aggregationTableModel)

    {

        setParent(parent);

        setTitle(rb.getString("AdjustmentVariableDialog.title"));


        cl = this.getClass().getClassLoader();


        // Both models must be set before initComponents, which builds the table on
        // variableListModel and queries aggregationTableModel.
        variableListModel = adjustmentVariableListModel;

        this.aggregationTableModel = aggregationTableModel;


        initComponents();


        // New starts enabled only if at least one candidate variable is still unassigned.
        if (isUnassignedVariableAvailable()) {

            newButton.setEnabled(true);

        }

        else {

            newButton.setEnabled(false);

        }

        dataSpecHolder = dataSpecificationHolder;

        if (dataSpecHolder != null) {

            try {

                isHierarchical = dataSpecHolder.isHierarchyPresent();

            }

            catch (DataSpecificationException e) {

            }

        }

    }

    private void initComponents()

    {

        contentPane = new JPanel(new BorderLayout(3, 9));


        variablesList = new JTable(variableListModel);

        variablesList.getTableHeader()

            .setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());

        variablesList.addFocusListener(new TableFocusListener());

        // Every selection change recomputes the buttons with isEnable, which is false until
        // updateUserContext sets it.
        variablesList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e)

            {

                enablebuttons(isEnable);

            }

        });


        variablesList.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt)

            {

                // Double-click edits the row under the pointer only while isEnabled is true; a
                // click below the last row gives -1, which openNewAdjustmentVariableDialog
                // ignores.
                if (isEnabled) {

                    if (evt.getClickCount() == 2) {

                        Point point = evt.getPoint();

                        int selectedRow = variablesList.rowAtPoint(point);


                        openNewAdjustmentVariableDialog(selectedRow);

                    }

                }

            }

        });


        newButton = new JButton();

        String item = rb.getString("AdjustmentVariableDialog.newButton.txt");

        newButton.setText(Util.getLabelWithoutMnemonic(item));

        newButton.setMnemonic(Util.getDisplayedMnemonic(item));

        newButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)

            {

                // No existing variable is passed here, unlike the edit path, which hands over the
                // selected adapter.
                NewEditAdjustmentVariableDialog dialog = new NewEditAdjustmentVariableDialog(

                    (JDialog) getApplicationWindow(),

                    isHierarchical, aggregationTableModel);

                dialog.show();


                // The selection is read after the dialog has closed. The new row is appended at the
                // end and selected there.
                int index = variablesList.getSelectedRow();

                if (dialog.isProceed()) {

                    // If nothing was selected or the list was empty, Edit and Delete are switched on
                    // here because an empty list had left them disabled.
                    if (index == -1 || variableListModel.getSize() == 0) {

                        index = 0;

                        deleteButton.setEnabled(true);

                        editButton.setEnabled(true);

                    }

                    else {

                        index++;

                    }

                    AdjustmentVariableAdapter adjustmentData = dialog.createAdjustmentVariableData();

                    variableListModel.addElement(adjustmentData);
                    // For example, adding to a list of two rows gives size 3, so row 2 is selected
                    // and then scrolled into view.
                    index = variableListModel.getSize() - 1;


                    variablesList.requestFocusInWindow();

                    variablesList.setRowSelectionInterval(index, index);

                    scrollToVisible(index);


                    // The add may have used up the last NONE-role candidate, so New is checked
                    // again.
                    if (isUnassignedVariableAvailable()) {

                        newButton.setEnabled(true);

                    }

                    else {

                        newButton.setEnabled(false);

                    }

                }


            }

        });


        editButton = new JButton();

        item = rb.getString("AdjustmentVariableDialog.editButton.txt");

        editButton.setText(Util.getLabelWithoutMnemonic(item));

        editButton.setMnemonic(Util.getDisplayedMnemonic(item));

        editButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)

            {

                // getSelectedRow gives the lowest selected row, or -1 when nothing is selected.
                int selectedIndex = variablesList.getSelectedRow();

                if (selectedIndex != -1) {

                    openNewAdjustmentVariableDialog(selectedIndex);

                }

            }

        });

        // Edit, Delete and the arrows start disabled; the first-row selection at the end of
        // initComponents lets enablebuttons switch them on.
        editButton.setEnabled(false);


        deleteButton = new JButton();

        item = rb.getString("AdjustmentVariableDialog.deleteButton.txt");

        deleteButton.setText(Util.getLabelWithoutMnemonic(item));

        deleteButton.setMnemonic(Util.getDisplayedMnemonic(item));

        deleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)

            {

                // Builds the confirmation text from the trimmed names of the selected rows, joined
                // by the resource separator: rows A and B give A, the separator, then B.
                int[] selectedRows = variablesList.getSelectedRows();


                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < selectedRows.length; i++) {

                    int index = selectedRows[i];

                    Object sobj = variableListModel.getElement(index);

                    if (sobj != null) {

                        sb.append(sobj.toString().trim());

                        if (i != selectedRows.length - 1) {

                            sb.append(rb.getString("AdjustmentVariableDialog.separator.txt"));

                        }

                    }

                }

                String arg1 = "";

                // A singular or plural noun is chosen by the selection count and becomes argument
                // 0 of the message, with the names as argument 1.
                if (selectedRows.length > 1) {

                    arg1 = rb.getString("AdjustmentVariableDialog.variables.txt");

                }

                else {

                    arg1 = rb.getString("AdjustmentVariableDialog.variable.txt");

                }

                String[] arg = { arg1, sb.toString() };

                int option = GenericOptionPane.showConfirmDialog(
                    getApplicationWindow(),

                    MessageFormat.format(rb
                        .getString("AdjustmentVariableDialog.confirmationMessage.fmt.txt"),

                        arg),

                    rb.getString("AdjustmentVariableDialog.warning.title"),

                    JOptionPane.YES_NO_OPTION,

                    JOptionPane.WARNING_MESSAGE);

                // 0 equals JOptionPane.YES_OPTION, so only Yes deletes.
                if (option == 0) {

                    int[] rows = variablesList.getSelectedRows();

                    int index = 0;

                    // Rows go from the highest index down, so removing one never shifts the lower
                    // indices still to be removed; afterwards index holds the lowest removed row.
                    for (int i = rows.length - 1; i >= 0; i--) {

                        index = rows[i];

                        Object obj = variableListModel.remove(index);

                        if (obj != null) {

                            AdjustmentVariableAdapter data = (AdjustmentVariableAdapter) obj;

                            if (data != null) {

                                // Each removed variable returns to the aggregation model as a
                                // fresh AggregationData, which can make New available again.
                                aggregationTableModel.addAggregationData(new AggregationData(

                                    data.getVariableMetaData()));

                            }

                        }

                    }

                    // Deleting can only add candidates, so New is only ever switched on here.
                    if (isUnassignedVariableAvailable()) {

                        newButton.setEnabled(true);

                    }

                    int size = variableListModel.getSize();

                    // An empty list leaves nothing to edit or delete.
                    if (size == 0) {

                        deleteButton.setEnabled(false);

                        editButton.setEnabled(false);

                    }

                    else {

                        // Selection moves to the row now sitting where the first deleted one was,
                        // stepping back when that was the end: deleting row 3 of 4 leaves size 3
                        // and selects row 2.
                        if (index == size) {

                            index = index - 1;

                        }


                        variablesList.setRowSelectionInterval(index, index);

                        scrollToVisible(index);

                    }

                }

            }

        });

        deleteButton.setEnabled(false);

        // The arrow buttons keep a 23 by 23 pixel preferred size whatever their icon size.
        upButton = new JButton(new ImageIcon(cl

            .getResource("images/datapreparation/ArrowSmallUp.gif"))) {

            public Dimension getPreferredSize()

            {

                return new Dimension(23, 23);

            }

        };

        upButton.setToolTipText(rb.getString("ManageAdjustmentVariablesDialog.moveUp.txt"));

        upButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)

            {

                moveSelectionUp();

            }

        });

        upButton.setEnabled(false);

        downButton = new JButton(new ImageIcon(cl

            .getResource("images/datapreparation/ArrowSmallDown.gif"))) {

            public Dimension getPreferredSize()

            {

                return new Dimension(23, 23);

            }

        };

        downButton.setToolTipText(rb.getString("ManageAdjustmentVariablesDialog.moveDown.txt"));

        downButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)

            {

                moveSelectionDown();

            }

        });

        downButton.setEnabled(false);


        okButton = new JButton(rb.getString("AdjustmentVariableDialog.okButton.txt"));

        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)

            {

                doOkAction();

            }

        });


        helpButton = new JButton();

        item = rb.getString("AdjustmentVariableDialog.helpButton.txt");

        helpButton.setText(Util.getLabelWithoutMnemonic(item));

        helpButton.setMnemonic(Util.getDisplayedMnemonic(item));

        // Without a help broker Help is disabled; with one, both the button and the help key on
        // the content pane open the same topic.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();

        if (hb != null) {

            helpButton.setEnabled(true);

            hb.enableHelpOnButton(helpButton,

                                  "fsapp_adjustmentvariables", null);

            hb.enableHelpKey(contentPane,

                             "fsapp_adjustmentvariables", null);

        }

        else {

            helpButton.setEnabled(false);

        }

        // Selecting the first row fires the selection listener, which sets Edit, Delete and the
        // arrows through enablebuttons.
        if (variableListModel.getSize() > 0) {

            variablesList.getSelectionModel().setSelectionInterval(0, 0);

        }


        layoutComponents();

    }

    // Sets Edit, Delete and the arrows from the current selection; capable gates Edit, Delete and
    // Up on the last row, while the other arrow states ignore it. An empty table only has its
    // selection cleared, and nothing changes while isEnabled is false.
    private void enablebuttons(boolean capable)

    {

        int rows = variablesList.getModel().getRowCount();

        if (rows == 0) {

            variablesList.clearSelection();

            return;

        }


        int[] selectedIndices = variablesList.getSelectedRows();

        if (isEnabled) {

            // Edit needs exactly one row; Delete accepts any non-empty selection.
            if (selectedIndices.length == 1) {

                editButton.setEnabled(capable);

                deleteButton.setEnabled(capable);

            }

            else if (selectedIndices.length > 0) {

                editButton.setEnabled(false);

                deleteButton.setEnabled(capable);

            }

            else {

                editButton.setEnabled(false);

                deleteButton.setEnabled(false);

            }


            // The arrows apply only to a single selected row in a list of more than one row: the
            // first row can only move down and the last only up, so in a list of 4, row 3 gets Up
            // only.
            if (((AdjustmentVariableListModel) variablesList.getModel()).getSize() != 1

                && variablesList.getSelectedRows().length <= 1) {

                int index = variablesList.getSelectedRow();

                if (index == -1) {

                    upButton.setEnabled(false);

                    downButton.setEnabled(false);

                }

                else if (index == 0) {

                    upButton.setEnabled(false);

                    downButton.setEnabled(true);

                }

                else if (index >= ((AdjustmentVariableListModel) variablesList.getModel())

                    .getSize() - 1) {

                    upButton.setEnabled(capable);

                    downButton.setEnabled(false);

                }

                else {

                    upButton.setEnabled(true);

                    downButton.setEnabled(true);

                }

            }

            else {

                upButton.setEnabled(false);

                downButton.setEnabled(false);

            }

        }


    }

    // The OK button and the default-button action both end here, disposing the dialog window and
    // then closing the application wrapper.
    private void doOkAction()

    {

        getApplicationWindow().dispose();

        this.close();

    }

    protected void init()

    {


    }

    public View getView()

    {


        return this;

    }

    public void doDefaultButtonAction(ActionEvent ae)

    {

        doOkAction();

    }

    public Component getViewComponent()

    {

        return contentPane;

    }

    public boolean isEditable()

    {


        return false;

    }

    // Set by setEditable; while false, double-clicks do nothing and enablebuttons leaves every
    // button as it is.
    private boolean isEnabled = true;

    // Switches all buttons at once without regard to the selection; New also needs an unassigned
    // candidate.
    public void setEditable(boolean editable)

    {

        isEnabled = editable;

        newButton.setEnabled(editable && this.isUnassignedVariableAvailable());

        editButton.setEnabled(editable);

        upButton.setEnabled(editable);

        downButton.setEnabled(editable);

        deleteButton.setEnabled(editable);

    }

    // Set by updateUserContext, then passed to enablebuttons on selection changes and to the edit
    // dialog.
    private boolean isEnable;

    // Disables the table itself when capable is false, then recomputes the selection buttons and
    // New.
    public void updateUserContext(boolean capable)

    {

        isEnable = capable;

        variablesList.setEnabled(capable);

        enablebuttons(capable);

        newButton.setEnabled(isUnassignedVariableAvailable() && capable);

    }

    // Opens the edit dialog on the variable at selectedIndex and, if the user proceeds, replaces
    // that row in place with the updated adapter; -1 or a null element does nothing.
    private void openNewAdjustmentVariableDialog(int selectedIndex)

    {

        if (selectedIndex != -1) {

            Object selectedRow = variableListModel.getElement(selectedIndex);


            if (selectedRow != null) {

                NewEditAdjustmentVariableDialog dialog = new NewEditAdjustmentVariableDialog(

                    (JDialog) getApplicationWindow(),

                    isHierarchical, aggregationTableModel,

                    (AdjustmentVariableAdapter) selectedRow);

                dialog.updateUserContext(isEnable);

                dialog.show();

                if (dialog.isProceed()) {

                    AdjustmentVariableAdapter adjustmentData = dialog

                        .getUpdatedAdjustmentVariableData();


                    variableListModel.setElement(selectedIndex, adjustmentData);

                }

            }

        }

    }

    // Puts the scrolled table in the centre with the arrows to its right and New, Edit and Delete
    // below it; OK and Help sit under a separator at the bottom, and a 9-pixel empty border
    // surrounds everything.
    private void layoutComponents()

    {

        JPanel updownPanel = new JPanel();

        Insets butInsets = new Insets(0, 0, 1, 0);

        GridBag.addTo(

            updownPanel, upButton, 0, 0, 1, 1, 1.0, 0.0, butInsets);

        GridBag.addTo(

            updownPanel, downButton, 0, 1, 1, 1, 1.0, 0.0, butInsets);

        // The empty label in the third row fills the space below the two arrow buttons.
        GridBag.addTo(updownPanel, new JLabel(""), 0, 2, 1, 1, 1.0, 1.0);


        JPanel variablePanel = new JPanel(new BorderLayout(3, 3));

        JScrollPane scroll = new JScrollPane(variablesList);

        // The viewport takes the table colour, so the area below the last row does not stand out.
        scroll.getViewport().setBackground(UIManager.getColor("Table.background"));

        scroll.setPreferredSize(getAdjustmentSize());

        variablePanel.add(scroll, BorderLayout.CENTER);

        variablePanel.add(updownPanel, BorderLayout.EAST);


        JPanel edit_button_Panel = new JPanel(new ButtonLayout(7, 0, 6, 0));

        edit_button_Panel.add(newButton);

        edit_button_Panel.add(editButton);

        edit_button_Panel.add(deleteButton);

        variablePanel.add(edit_button_Panel, BorderLayout.SOUTH);

        contentPane.add(variablePanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 0));

        buttonPanel.add(okButton);

        buttonPanel.add(helpButton);

        JPanel bottomPanel = new JPanel();

        GridBag.addTo(

            bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0, new Insets(0, 0, 9, 0));

        GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1.0, 0.0);

        contentPane.add(bottomPanel, BorderLayout.SOUTH);

        int margin = 9;

        contentPane.setBorder(BorderFactory.createEmptyBorder(margin,

            margin, margin, margin));

    }

    // Swaps the selected row with the one below it through two setElement calls and keeps the
    // moved row selected: row 2 of 5 becomes row 3. A multiple selection, no selection or the last
    // row does nothing.
    private void moveSelectionDown()

    {

        if (variablesList.getSelectedRows().length > 1) {

            return;

        }


        AdjustmentVariableListModel model = (AdjustmentVariableListModel) variablesList.getModel();

        int index = variablesList.getSelectedRow();


        int size = model.getSize();

        if (index < 0 || index >= (size - 1)) {

            return;

        }

        Object o = model.getElement(index);

        Object temp = model.getElement(index + 1);

        model.setElement(index + 1, o);

        model.setElement(index, temp);

        variablesList.setRowSelectionInterval(index + 1, index + 1);

        scrollToVisible(index + 1);

    }

    private void moveSelectionUp()

    {

        if (variablesList.getSelectedRows().length > 1) {

            return;

        }


        AdjustmentVariableListModel model = (AdjustmentVariableListModel) variablesList.getModel();

        int index = variablesList.getSelectedRow();


        // index < 1 covers both no selection (-1) and the first row (0).
        if (index < 1) {

            return;

        }

        Object o = model.getElement(index);

        Object temp = model.getElement(index - 1);

        model.setElement(index - 1, o);

        model.setElement(index, temp);

        variablesList.setRowSelectionInterval(index - 1, index - 1);

        scrollToVisible(index - 1);

    }

    // getCellRect gives table coordinates, but scrollRectToVisible on the viewport takes a
    // rectangle relative to the current view, so the view position is subtracted: a row at y 400
    // with the view at y 300 becomes y 100.
    private void scrollToVisible(int rowIndex)

    {

        // Without a viewport parent there is nothing to scroll.
        if (!(variablesList.getParent() instanceof JViewport)) {

            return;

        }

        JViewport viewport = (JViewport) variablesList.getParent();


        Rectangle rect = variablesList.getCellRect(rowIndex, 0, true);

        Point pt = viewport.getViewPosition();

        rect.setLocation(rect.x - pt.x, rect.y - pt.y);


        viewport.scrollRectToVisible(rect);

    }

    // Returns true at the first aggregation entry whose role compares equal to
    // AggregationData.NONE; a null array, null entries or no match give false.
    private boolean isUnassignedVariableAvailable()

    {

        Object[] objects = aggregationTableModel.getValues();

        for (int i = 0; objects != null && i < objects.length; i++) {

            AggregationData aggregationData = (AggregationData) objects[i];

            if (aggregationData != null

                    && aggregationData.getRole().compareTo(AggregationData.NONE) == 0) {

                return true;

            }

        }

        return false;

    }

    // Orders data variables by ascending getPosition; comparing instead of subtracting keeps
    // extreme positions from overflowing into a wrong sign.
    class DataVariableComparator

            implements

            Comparator

    {

        public int compare(Object o1, Object o2)

        {

            DataVariableAdapter f1 = (DataVariableAdapter) o1;

            DataVariableAdapter f2 = (DataVariableAdapter) o2;


            int c1 = f1.getPosition();

            int c2 = f2.getPosition();

            return (c1 < c2 ? -1 : (c1 == c2 ? 0 : 1));

        }

    }

    private Dimension getAdjustmentSize()

    {
        // Preferred size of the variable list, relative to the screen size
        Dimension size = ScreenSettings.getScreenSize();

        // On a 1920 by 1080 screen this gives a height of 270 and a width of 640 + 110 = 750, with
        // integer division after each multiply.
        int height = size.height * 1 / 4;
        int width = size.width * 1 / 3 + 110;
        return new Dimension(width, height);

    }

}
