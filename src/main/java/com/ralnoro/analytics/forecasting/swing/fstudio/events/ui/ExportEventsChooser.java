/*
 * Shows a dialog for choosing where to export events: a drill-down list of servers and librefs,
 * plus a text field for a dataset name that is pre-filled from the current project's system name.
 * select() resets the list to the remembered path, shows the dialog and then returns either the
 * chosen libref text and the dataset name, or an empty array. dataSelectionChanged tracks the list
 * selection, enabling OK and recording the node text only for writable librefs. The OK handler
 * sets a flag that select reads after show returns, and on OK the chosen path becomes the starting
 * selection for the next call.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SelectablePopup;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.DataSelectionListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.OkCancelHelpPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/**
 * Dialog that allows selection of a server or server libref and entry of the name of a dataset to
 * be used for exporting events.
 * 
 */
public class ExportEventsChooser extends SwingDialogApplication implements DataSelectionListener,
        MouseListener, SelectablePopup, View {

    private LibraryListDrillDown drillDownComponent;

    /**
     * Text of the most recent writable libref selected in the list. It starts empty, and selecting
     * other node types leaves it unchanged.
     */
    private StringBuffer value = new StringBuffer();

    private boolean isLibraryNodeSelected = false;

    private JDialog dlg;

    private JPanel panel;

    private JLabel dataSetLabel;

    private JTextField dataSetName;

    private OkCancelHelpPanel ochPanel;

    /**
     * The drill-down position restored at the start of every select call; it is replaced by value
     * only when the user confirms with OK.
     */
    private String selectionPath;

    /**
     * Cleared by select before the dialog is shown, set only by doOKButtonAction, and read by
     * select once show returns.
     */
    private boolean isOKClicked;

    private int selectionType;

    // localized strings for JLabels
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics."
            + "forecasting.swing.fstudio.events.ui.resources");

    /**
     * Second argument to the default-name format. Its length decides how much of the project name
     * is kept.
     */
    private static String EXPORTEVENTSUFFIXNAME = "Events";

    public ExportEventsChooser(String selectionPath, ForecastingSessionHolder sessionHolder) {
        // The session holder is set on LibraryModelHelper before the drill-down list is created,
        // which suggests the list reads its library data from that session.
        LibraryModelHelper.setSessionHolder(sessionHolder);
        selectionType = LibraryListDrillDown.EXPORT_EVENTS;

        this.selectionPath = selectionPath;

        drillDownComponent = new LibraryListDrillDown(LibraryListDrillDown.EXPORT_EVENTS);

        drillDownComponent.addSelectionListener(this);

        drillDownComponent.setSelection(selectionPath);
        drillDownComponent.setDrillUpLevel(LibraryTreeNode.NODE_TYPE_SERVER);
        drillDownComponent.addMouseListener(this);

        dataSetName = new JTextField();
        try {
            String projectName = sessionHolder.getCurrentProject().getSystemName();
            String suffix = EXPORTEVENTSUFFIXNAME;
            // keep the default name within 31 characters
            int lng = Math.min(31 - suffix.length(), projectName.length());

            Object[] args = new Object[] {
                    projectName.substring(0, lng),
                    suffix
            };
            String defaultDataSetName = MessageFormat.format(rb
                    .getString("ExportEventsChooser.defaultDataSetName.fmt.txt"), args);
            dataSetName.setText(defaultDataSetName);
        }
        catch (ForecastingException e) {
            // If the current project cannot be read, the dataset name field stays empty and
            // construction carries on.
            e.printStackTrace();
        }

        constructUI();

        // enable the OK button only if the list has entries.
        ochPanel.getOkButton().setEnabled(drillDownComponent.getListCount() > 0);
        ochPanel.getOkButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                doOKButtonAction(ae);
            }
        });

        // set up cancel button
        ochPanel.getCancelButton().addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
                // Cancel only hides the dialog. isOKClicked stays false, so select returns an
                // empty array.
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) actionEvent
                        .getSource());
                dialog.hide();
            }
        });

        // Listen for the help requests on the buttons and panel help keypress
        JButton helpButton = ochPanel.getHelpButton();
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton, "fsapp_eventsexport", null);
            hb.enableHelpKey(panel, "fsapp_eventsexport", null);
        } else {
            helpButton.setEnabled(false);
        }

        // Help stays reachable through the help key registered on the panel.
        ochPanel.removeHelpButton();

        // fire off the change event
        drillDownComponent.fireSelectionChange();
    }

    private void doOKButtonAction(ActionEvent ae) {
        // doDefaultButtonAction also routes here without looking at the button. This check stops a
        // default-button press from accepting the dialog while no writable libref is selected.
        if (!ochPanel.getOkButton().isEnabled())
            return;

        isOKClicked = true;

        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
        dialog.hide();

    }

    /** {@inheritDoc} */
    public void doDefaultButtonAction(ActionEvent ae) {
        doOKButtonAction(ae);

    }

    /**
     * {@inheritDoc}
     */
    public Component getViewComponent() {
        return getPanel();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEditable() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void setEditable(boolean editable) {

    }

    /**
     * {@inheritDoc}
     */
    public View getView() {
        return this;
    }

    /** {@inheritDoc} */
    @Override
    protected void init() {

    }

    private void constructUI() {

        // create components
        panel = new JPanel();

        ochPanel = OkCancelHelpPanel.createInstance(rb
                .getString("ExportEventsChooser.save.button.txt"), null, null);

        dataSetLabel = new JLabel(rb.getString("ExportEventsChooser.dataSet.label.txt"));

        // fill in the panel

        JScrollPane drillDownScroll = new JScrollPane(drillDownComponent);
        // Freezes the scroll pane's preferred size at the value computed now, so later changes to
        // the list's contents do not resize the dialog.
        drillDownScroll.setPreferredSize(drillDownScroll.getPreferredSize());
        // The list spans both columns of the first row, the label and the dataset field share the
        // second row, and the button panel spans the third row.
        GridBag.addTo(panel, drillDownScroll, 0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5));
        GridBag.addTo(panel, dataSetLabel, 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 0));
        GridBag.addTo(panel, dataSetName, 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5));
        GridBag.addTo(panel, ochPanel.getPanel(), 0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));

    }

    private JPanel getPanel() {
        return panel;
    }

    public Object select(ActionEvent ae, String title, Object currentValue) {
        // The busy indicator is on only while the drill-down selection is being reset and
        // restored, which may involve loading library nodes.
        BusyStateIndicator.setBusy(true);

        // clear out the old selection and restore the saved selection path.
        drillDownComponent.resetSelection();
        drillDownComponent.setSelection(this.selectionPath);

        this.isOKClicked = false;

        BusyStateIndicator.setBusy(false);

        Object source = ae.getSource();
        Window parent = SwingUtil.getWindowAncestor((Component) ae.getSource());
        // The dialog is parented to whatever frame or dialog holds the component that fired the
        // event. For any other window type, no parent is set.
        if (parent instanceof Frame)
            setParent((Frame) parent);
        else if (parent instanceof Dialog)
            setParent((Dialog) parent);
        show();

        Object[] selectedValues = null;
        if (isOKClicked) {
            // Remembering the confirmed libref means the next select call reopens the list at the
            // same place.
            selectionPath = value.toString();
            selectedValues = new Object[] {
                    value.toString(),
                    dataSetName.getText()
            };
        } else {
            selectedValues = new Object[] {};
        }
        return selectedValues;
    }

    /**
     * Called when a list selection has occurred changing the TreeNode displayed in the list sources.
     * 
     */
    public void dataSelectionChanged(TreeNode newSelection) {
        // keeps track of current selection so that when show finishes, a value can be returned.
        LibraryTreeNode ltNode = (LibraryTreeNode) newSelection;
        // Only a writable libref is a valid export target. Any other node type disables OK but
        // keeps the previously recorded value, which cannot be returned while OK stays disabled.
        if (ltNode.getNodeType() == LibraryTreeNode.NODE_TYPE_WRITABLE_LIBREF) {
            ochPanel.getOkButton().setEnabled(true);
            value = new StringBuffer(ltNode.toString());
            isLibraryNodeSelected = true;
        } else {
            ochPanel.getOkButton().setEnabled(false);
            isLibraryNodeSelected = false;
        }
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Used to directly control the drill-down level. Use sparingly and only for external controls
     * like buttons. The control will raise an event whenever a change occurs (@see
     * DataSelectionListener) that interested listeners can respond to.
     * 
     * @param nodeType
     *            , the nodeType to set as the drill-down level.
     * 
     */
    public void setDrillDownLevel(int nodeType) {
        // Passes straight through to the drill-down component; any selection change it causes
        // reaches dataSelectionChanged through the listener registered in the constructor.
        drillDownComponent.setDrillDownLevel(nodeType);
    }

    /**
     * Not used.
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Not used.
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Not used.
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Not used.
     */
    public void mouseReleased(MouseEvent e) {
    }

    public void drillDownLevelReached(TreeNode newSelection) {

    }
}
