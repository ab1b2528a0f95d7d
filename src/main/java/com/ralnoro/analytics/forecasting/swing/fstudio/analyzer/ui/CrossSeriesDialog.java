/*
 * A modal picker that lists candidate series by label and returns the name of the one chosen for
 * crossing. The constructor stores three parallel arrays (names to return, labels to show, per-row
 * enabled flags) and titles the window from the display type. It then builds the widgets, lays
 * them out, restores the previous choice and wires help and double-click. When the transform type
 * is not NONE, rows flagged false are greyed and cannot stay selected, and a warning appears once
 * the window opens. getSelection shows the dialog and reads back whatever OK or a double-click
 * stored.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.dataspec.TransformType;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.SeriesDisplayTypes;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class CrossSeriesDialog extends SwingDialogApplication
        implements View {
    // List of available series
    private JList _availableSeriesList = null;

    /**
     * The same bundle base name is loaded by DecompositionMethodDialog, so both dialogs draw their
     * text from one resource set.
     */
    private static java.util.ResourceBundle _rb = java.util.ResourceBundle
            .getBundle(
                    "com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");
    // ok, cancel, help buttons
    private JButton _cancelButton;
    private JButton _okButton;
    private JButton _helpButton;

    /**
     * Row i of this array, _availableNames and enabledItems must describe the same series, because
     * the list shows labels but OK returns the name at the selected index.
     */
    private String[] _availableNamesLabels;
    private String[] _availableNames;
    /**
     * Indexed by list row in the renderer, so it needs an entry for every label.
     */
    private boolean[] enabledItems;
    /**
     * Stays null unless OK or a double-click runs while a row is selected; it is never reset, so a
     * second getSelection call keeps an earlier value if nothing new is chosen.
     */
    private String _selectedVariableName = null;
    /**
     * True only when there is at least one name; it gates building the list and restoring the
     * previous selection.
     */
    private boolean _canDo;
    private JPanel mainPanel;
    /**
     * Disabled rows are greyed and deselected only while this is not NONE; with NONE every row
     * behaves as enabled.
     */
    private TransformType transFormType = null;

    public CrossSeriesDialog(Frame parent, String[] nameList,
                             String[] namesLabelsList, java.lang.String current,
                             final boolean[] enabled, DisplayType displayType,
                             final TransformType transformType) {
        this.setParent(parent);

        transFormType = transformType;
        _availableNames = nameList;
        _availableNamesLabels = namesLabelsList;
        enabledItems = enabled;
        _canDo = _availableNames.length > 0;
        // Any display type other than CROSS_SERIES_PLOT gets the cross-correlation title.
        if (displayType == SeriesDisplayTypes.CROSS_SERIES_PLOT) {
            setTitle(_rb.getString("CrossSeriesDialog.title.txt"));
        } else {
            setTitle(_rb.getString("CrossCorrFntnDialog.title.txt"));
        }
        // layoutComponents places the buttons and list that initComponents creates, so this order
        // is required.
        initComponents();
        layoutComponents();
        if (_canDo) {
            // highlight last selection
            if (current != null) {
                // current is matched against the names, not the labels, and this overrides the row
                // 0 preselection made in initComponents.
                int idx = java.util.Arrays.asList(_availableNames).indexOf(current);
                _availableSeriesList.setSelectedIndex(idx);
                _availableSeriesList.ensureIndexIsVisible(idx);
            }
        }
        getApplicationWindow().addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                boolean showWarningDialog = false;
                for (int i = 0; i < enabledItems.length; i++) {
                    if (!enabledItems[i]) {
                        // For example, enabled {true, false, true} with a transform other than
                        // NONE finds the second row and stops, showing one warning; with NONE no
                        // warning appears however many rows are false.
                        if (transFormType != TransformType.NONE) {
                            showWarningDialog = true;
                            break;
                        }
                    }
                }
                if (showWarningDialog) {
                    GenericOptionPane
                            .showMessageDialog(
                                    parent,
                                    _rb.getString("CrossSeriesDialog.missingValues.mesg.txt"),
                                    _rb.getString("CrossSeriesDialog.message.title.txt"),
                                    JOptionPane.WARNING_MESSAGE);
                }
            }
        });
        // Help is wired only when a help broker exists, so the dialog still works without help
        // content.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            hb.enableHelpOnButton(_helpButton, "fsapp_crossseries", null);
            hb.enableHelpKey(mainPanel, "fsapp_crossseries", null);
        }
        // Must follow initComponents, since it attaches to the list that method may or may not
        // have created.
        registerDoubleclick();
        setResizeable(false);
        setModal(true);
    }

    /**
     * Builds no components and stores no data.
     */
    public CrossSeriesDialog() throws java.awt.HeadlessException {
    }

    //
    // Update UI to reflect whether ok is now possible
    //
    private void enableOK(boolean ok) {
        _okButton.setEnabled(ok);
    }

    //
    // OK was pressed
    //
    private void doOKButtonAction(AWTEvent ae) {
        //Get the selected indices.
        int sel = _availableSeriesList.getSelectedIndex();
        // getSelectedIndex is -1 when nothing is selected, in which case the stored name is left
        // unchanged.
        if (sel >= 0) {
            _selectedVariableName = _availableNames[sel];
        }
        // The window is found from the event source, so the same code serves both the OK button
        // and a double-click on the list.
        javax.swing.JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((java.awt.Component) ae.getSource());
        dialog.hide();
    }

    //
    // Create buttons and series list
    //
    private void initComponents() {
        _okButton = new javax.swing.JButton(_rb
                .getString("CrossSeriesDialog.okButton.label.txt"));
        // Moves keyboard focus to OK as soon as the button is placed in a showing hierarchy.
        _okButton.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorAdded(
                    javax.swing.event.AncestorEvent event) {
                _okButton.grabFocus();
            }

            public void ancestorMoved(
                    javax.swing.event.AncestorEvent event) {
            }

            public void ancestorRemoved(
                    javax.swing.event.AncestorEvent event) {
            }
        });
        _okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(
                    java.awt.event.ActionEvent ae) {
                doOKButtonAction(ae);
            }
        });

        _cancelButton = new javax.swing.JButton(_rb
                .getString("CrossSeriesDialog.cancelButton.label.txt"));
        _cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(
                    java.awt.event.ActionEvent ae) {
                // Nothing selected from list, just hide
                JDialog dialog = (JDialog) javax.swing.SwingUtilities.getWindowAncestor((java.awt.Component) ae.getSource());
                dialog.hide();
            }
        });
        _helpButton = new javax.swing.JButton(_rb
                .getString("CrossSeriesDialog.helpButton.label.txt"));

        // Only create this list if we have list items to work with.
        if (_canDo && _availableNamesLabels.length > 0) {
            // The list shows labels only; names never appear on screen.
            _availableSeriesList = new javax.swing.JList(_availableNamesLabels);
            // With single selection, getSelectedIndex gives the only chosen row.
            // Preselecting row 0 makes OK start enabled.
            _availableSeriesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // With row 0 preselected, OK starts enabled.
            _availableSeriesList.setSelectedIndex(0);
            _availableSeriesList
                    .addListSelectionListener(new javax.swing.event.ListSelectionListener() {
                        public void valueChanged(
                                javax.swing.event.ListSelectionEvent e) {
                            // OK is enabled exactly when some row is selected.
                            enableOK(_availableSeriesList
                                    .getSelectedValues().length > 0);
                        }
                    });
            _availableSeriesList.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
                public java.awt.Component getListCellRendererComponent(javax.swing.JList list,
                                                                       Object value, int index, boolean isSelected,
                                                                       boolean cellHasFocus) {
                    java.awt.Component component = super.getListCellRendererComponent(list, value, index,
                            isSelected, cellHasFocus);

                    // Greying applies only to rows flagged false and only when a transform is set.
                    if (!enabledItems[index]) {
                        if (getTranformType() != TransformType.NONE) {
                            setForeground(UIManager
                                    .getColor("textInactiveText"));
                            setEnabled(false);
                        }
                    }
                    if (isSelected && !enabledItems[index]) {
                        if (getTranformType() != TransformType.NONE) {
                            // Runs during painting: clicking a disabled row selects it, the
                            // repaint drops the selection, and the listener above then disables
                            // OK.
                            list.removeSelectionInterval(index, index);
                        }
                    }

                    return component;
                }
            });
        }
    }

    //
    // Main Panels
    //
    // Layout the components for the list to be rendered on the panel.
    // If there is no list, only a message and a single button are shown.

    private void layoutComponents() {
        mainPanel = new javax.swing.JPanel();
        JPanel listPanel = new JPanel(new BorderLayout(5, 5));
        JPanel titlePanel = new JPanel(new BorderLayout());

        // Button panel
        JPanel buttonPanel = new JPanel(new ButtonLayout(
                3, 0, 5, 5));
        // Add panels, if we have series to work with
        if (_availableNamesLabels.length > 0) {
            javax.swing.JLabel label = new javax.swing.JLabel(_rb
                    .getString("CrossSeriesDialog.listTitleLbl.txt"));
            // Title panel
            titlePanel.add(label, BorderLayout.WEST);

            listPanel.add(titlePanel, BorderLayout.NORTH);
            // separator
            javax.swing.JSeparator sep = new javax.swing.JSeparator();
            // separator after panels
            sep.setBorder(new javax.swing.border.EmptyBorder(20, 0, 20, 0));
            listPanel.add(sep, BorderLayout.SOUTH);
            // Buttons
            buttonPanel.add(_okButton);
            buttonPanel.add(_cancelButton);
            buttonPanel.add(_helpButton);
            // Series list panel
            JScrollPane scroll = new javax.swing.JScrollPane(
                    _availableSeriesList);
            java.awt.Dimension screenSize = ScreenSettings.getScreenSize();
            // The scroll area scales with the screen, e.g. 1920x1080 gives width 5760/11 = 523 and
            // height 2160/11 = 196 pixels.
            int width = (screenSize.width * 3) / 11;
            int height = (2 * (screenSize.height)) / 11;
            scroll.setPreferredSize(new java.awt.Dimension(width, height));
            listPanel.add(scroll, BorderLayout.CENTER);
        } else {
            // User shouldn't even get into this dialog
            javax.swing.JLabel listLabel = new javax.swing.JLabel(_rb
                    .getString("CrossSeriesDialog.noVariables.txt"));
            listPanel.add(listLabel, BorderLayout.NORTH);
            // separator after panels
            javax.swing.JSeparator sep = new javax.swing.JSeparator();
            listPanel.add(sep, BorderLayout.SOUTH);
            // With no series the Cancel button, relabelled with the OK text, is the only control
            // and closes the dialog leaving the selection null.
            _cancelButton.setText(_rb
                    .getString("CrossSeriesDialog.okButton.label.txt"));
            buttonPanel.add(_cancelButton);
        }
        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 5, 10));
        // The list panel sits above the button row in one vertical stack.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(listPanel);
        mainPanel.add(buttonPanel);
    }

    // A double-click on a list entry acts like pressing OK.
    private void registerDoubleclick() {
        // No list was built when there were no series, so there is nothing to listen to.
        if (_availableSeriesList == null) {
            return;
        }
        _availableSeriesList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                int clickCount = e.getClickCount();
                // Only an exact count of two triggers OK; a triple click does not.
                if (clickCount == 2) {
                    doOKButtonAction(e);
                }
            }
        });
    }

    /**
     * Run this dialog and get the selected name
     */
    public String getSelection() {
        // Returns null when the dialog is cancelled or closed before any selection is stored.
        show();
        return _selectedVariableName;
    }

    protected void init() {
    }

    /**
     * Get the View component associated with this class.
     *
     * @return java.awt.Component
     */
    public java.awt.Component getViewComponent() {
        return mainPanel;
    }

    /**
     * @return true if this View is editable, false otherwise.
     */
    public boolean isEditable() {
        return false;
    }

    /**
     * Set the View to be editable or not.
     */
    public void setEditable(boolean editable) {
    }

    /**
     * The default button path behaves exactly like pressing OK.
     */
    public void doDefaultButtonAction(java.awt.event.ActionEvent ae) {
        doOKButtonAction(ae);
    }

    public View getView() {
        return this;
    }

    /**
     * The renderer reads the type each time it paints, so a change shows on the next repaint of
     * the list.
     */
    public void setTranformType(TransformType transformType) {
        transFormType = transformType;
    }

    public TransformType getTranformType() {
        return transFormType;
    }
}
