package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableNameException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A component for choosing items in a list with Add and Remove buttons. Optionally, it can support
 * up and down buttons.
 * 
 */
public class DependentIndependentChooser extends JComponent {

    private JList _list;

    // This is the master list passed in the constructor.
    // Items selected in it are moved to _list when accepted.
    private JList _masterList;

    private ListModel masterModel;

    private DefaultListModel model;

    private JLabel _titleLabel;

    private boolean _acceptsMultiple;

    private boolean _hasOrder;

    private JButton acceptButton;

    private JButton removeButton;

    private JButton upButton;

    private JButton downButton;

    private static final String CUSTOM_TIMEID_TYPE = "computed tid";

    private JButton customButton;

    private ClassLoader cl = getClass().getClassLoader();

    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.resources");

    public DependentIndependentChooser(JList masterList, JLabel titleLabel) {
        this(masterList, titleLabel, true, false);
    }

    public DependentIndependentChooser(JList masterList, JLabel titleLabel, boolean acceptsMultiple) {
        this(masterList, titleLabel, acceptsMultiple, false);
    }

    /**
     * Creates a new dual list chooser that has Add and Remove buttons. The title label parameter is
     * so that tool tips can be set on the buttons with reference to what the list is used for.
     * 
     * @param masterList
     *            the list that will be the source of items for selection from this dual list
     *            chooser
     * @param titleLabel
     *            the label that has the title for the chooser.
     * @param hasOrder
     *            tells if the final list of chosen items is ordered or not. If this is true, then
     *            buttons will be added so that the ordering on the list can be adjusted.
     */
    public DependentIndependentChooser(JList masterList, JLabel titleLabel, boolean acceptsMultiple,
            boolean hasOrder) {

        _masterList = masterList;
        _titleLabel = titleLabel;
        _hasOrder = hasOrder;
        _acceptsMultiple = acceptsMultiple;

        _list = new JList();
        _list.setValueIsAdjusting(true);

        _masterList.setValueIsAdjusting(true);
        _masterList.addListSelectionListener(new ExternalSelectionHandler());

        masterModel = _masterList.getModel();
        // Only contentsChanged is acted on. Add and remove events on the master model leave the
        // accept button unchanged.
        ListDataListener dataListener = new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            /*
             * (non-Javadoc)
             * 
             * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
             */
            public void contentsChanged(ListDataEvent e) {
                // If the master model list has zero items or if there is not selection
                // in the master list then
                // make sure the accept button is not enabled
                if ((masterModel.getSize() == 0)
                        || (_masterList.getSelectedIndices().length == 0)) {
                    acceptButton.setEnabled(false);
                } else if (!_acceptsMultiple && _list.getModel().getSize() > 0) {
                    acceptButton.setEnabled(false);
                } else {
                    acceptButton.setEnabled(true);
                }
            }
        };
        masterModel.addListDataListener(dataListener);

        model = new DefaultListModel();
        // Adding to the chosen list selects its last row and enables Remove. In single mode a
        // filled list disables Accept and the custom button. Emptying the list turns them back on.
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                _list.setSelectedIndex(model.getSize() - 1);
                removeButton.setEnabled(true);
                if (!_acceptsMultiple) {
                    acceptButton.setEnabled(false);
                    setCustomButtonEnabled(false);
                }
            }

            public void intervalRemoved(ListDataEvent e) {
                if (model.getSize() == 0) {
                    removeButton.setEnabled(false);
                    if (!_acceptsMultiple) {
                        setCustomButtonEnabled(true);
                        acceptButton.setEnabled(true);
                    }
                }
            }

            public void contentsChanged(ListDataEvent e) {
            }
        });

        _list.setModel(model);

        // The fixed preferred size keeps the icon button at 16x16 whatever its icon or border.
        removeButton = new JButton(new ImageIcon(cl.getResource("images/arrowicons/Delete.gif"))) {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(16, 16);
            }
        };
        removeButton.getPreferredSize();
        // The tooltip ends with the title label's text, so titleLabel must be non-null.
        removeButton.setToolTipText(rb.getString("ListChooser.removeButton.toolTip.tip")
                + _titleLabel.getText());
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeSelected();
            }
        });
        removeButton.setEnabled(false);

        _list.addListSelectionListener(new InternalSelectionHandler());

        acceptButton = new JButton(new ImageIcon(cl.getResource(
                "images/arrowicons/right.gif"))) {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(25, 25);
            }
        };
        acceptButton.setToolTipText(rb.getString("ListChooser.acceptButton.toolTip.tip")
                + _titleLabel.getText());
        acceptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addSelected();
            }
        });
        acceptButton.setEnabled(false);

        // In single mode the button logic keeps at most one chosen item, so one visible row is
        // enough.
        if (!_acceptsMultiple) {
            _list.setVisibleRowCount(1);
        } else {
            _list.setVisibleRowCount(3);

        }

        // The up and down buttons exist only when _hasOrder is true. Any code that touches them
        // must check _hasOrder first.
        if (_hasOrder) {
            upButton = new JButton(new ImageIcon(cl.getResource("images/arrowicons/up2.gif"))) {
                @Override
                public Dimension getPreferredSize() {
                    return new Dimension(16, 16);
                }
            };
            upButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveSelectionUp();
                }
            });
            upButton.setEnabled(false);

            downButton = new JButton(new ImageIcon(cl.getResource("images/arrowicons/down.gif"))) {
                @Override
                public Dimension getPreferredSize() {
                    return new Dimension(16, 16);
                }
            };
            downButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveSelectionDown();
                }
            });
            downButton.setEnabled(false);
        }

        layoutComponents();
    }

    /**
     * Lays out the components inside this chooser.
     * 
     */
    private void layoutComponents() {
        JPanel listPanel = new JPanel(new BorderLayout());

        listPanel.add(_titleLabel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(_list);
        listPanel.add(scrollPane, BorderLayout.CENTER);

        Box leftBox = Box.createVerticalBox();
        leftBox.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        leftBox.add(Box.createVerticalStrut(10));
        leftBox.add(acceptButton);
        leftBox.add(Box.createVerticalGlue());

        JPanel rightPanel = new JPanel();

        Insets butInsets = new Insets(0, 0, 2, 0);
        rightPanel.setBorder(BorderFactory.createEmptyBorder(15, 5, 0, 5));

        GridBag.addTo(rightPanel, removeButton, 0, 0, 1, 1, 1.0, 0.0, butInsets);
        if (_hasOrder) {
            GridBag.addTo(rightPanel, upButton, 0, 1, 1, 1, 1.0, 0.0, butInsets);
            GridBag.addTo(rightPanel, downButton, 0, 2, 1, 1, 1.0, 0.0, butInsets);
        }
        // An empty label with weighty 1.0 in row 3 takes the spare height and pushes the buttons
        // to the top.
        GridBag.addTo(rightPanel, new JLabel(""), 0, 3, 1, 1, 1.0, 1.0);

        setLayout(new BorderLayout());
        add(leftBox, BorderLayout.WEST);
        add(listPanel, BorderLayout.CENTER);
        add(rightPanel, BorderLayout.EAST);
    }

    /**
     * Returns the contents of the right list box.
     * 
     * @return the contents of the right list box
     */
    public Object[] getValues() {
        // Returns a new array, so changes to it do not affect the model.
        return ((DefaultListModel) _list.getModel()).toArray();
    }

    public DefaultListModel getListModel() {
        return model;
    }

    /**
     * A null or empty selection counts as valid. Each element must be a DataVariableAdapter, and
     * those with null metadata are skipped. The first name that fails validation shows a dialog
     * and rejects the whole selection.
     */
    protected boolean isSelectionValid(Object[] selecedValues) {
        if ((selecedValues == null) || (selecedValues.length == 0)) {
            return true;
        }

        for (int i = 0; i < selecedValues.length; i++) {
            DataVariableAdapter adapter = (DataVariableAdapter) selecedValues[i];
            VariableMetaData metadata = adapter.getVariableMetaData();

            if (metadata != null) {
                try {
                    VariableAndModelNameValidator.validate(metadata.getName().trim());
                } catch (VariableNameException e) {
                    JOptionPane.showMessageDialog(this, ApplicationErrorHandler.getRootCause(e)
                            .getLocalizedMessage());
                    return false;
                }
            }
        }
        return true;
    }

    public void removeAllElements() {
        model.removeAllElements();
    }

    /**
     * Items already present (by equals) are not added again.
     */
    public void addElement(Object adapter) {
        if (!model.contains(adapter)) {
            model.addElement(adapter);
        }
    }

    public void removeElement(Object adapter) {
        if (model.contains(adapter)) {
            model.removeElement(adapter);
        }
    }

    public void clearSelection() {
        _list.clearSelection();
        removeButton.setEnabled(false);
    }

    public Object getElementAt(int index) {
        return _list.getModel().getElementAt(index);
    }

    public void setEnabledAcceptButton(boolean flag) {
        acceptButton.setEnabled(flag);
    }

    public void setCustomButton(JButton customButton) {
        this.customButton = customButton;
    }

    protected void setCustomButtonEnabled(boolean isEnabled) {
        if (customButton != null) {
            customButton.setEnabled(isEnabled);
        }
    }

    /**
     * Skips nulls in nothing, but skips any item already in the model, including repeats within
     * the array itself.
     */
    public void addAllElement(Object[] adapters) {
        if (adapters != null && adapters.length > 0) {
            for (int i = 0; i < adapters.length; i++) {
                if (!model.contains(adapters[i])) {
                    model.addElement(adapters[i]);
                }
            }
        }
    }

    /**
     * Adds selected values to the right list box
     */
    private void addSelected() {
        // Moves each selected master item into the chosen list. The master model must be a
        // CustomSortedListModel.
        if (_masterList != null) {
            Object[] masterSelection = _masterList.getSelectedValues();

            if (masterSelection != null && isSelectionValid(masterSelection)) {
                for (int i = 0; i < masterSelection.length; i++) {
                    // Both indices are read again on each pass. getSelectedIndex gives the lowest
                    // selected row.
                    int index = _list.getSelectedIndex();
                    int index2 = _masterList.getSelectedIndex();

                    CustomSortedListModel masterModel = (CustomSortedListModel) _masterList.getModel();
                    masterModel.removeElement(masterSelection[i]);

                    DefaultListModel listModel = (DefaultListModel) _list.getModel();
                    // This fires intervalAdded, which selects the last row. The setSelectedIndex
                    // below then overrides that.
                    listModel.addElement(masterSelection[i]);

                    int size = masterModel.getSize();

                    if (size != 0) {

                        // Adjust selection focus
                        if (index2 == size) {
                            // removed item in last position
                            index2--;
                        }

                        _masterList.setSelectedIndex(index2);
                        _masterList.ensureIndexIsVisible(index2);
                    }

                    // The new selection is the newly added item, which is the last row.
                    index = listModel.getSize() - 1;

                    _list.requestFocusInWindow();
                    _list.setSelectedIndex(index);
                    _list.ensureIndexIsVisible(index);
                }
            }
        }
    }

    /**
     * Removes selected values from the right list box
     */
    private void removeSelected() {
        Object[] currSelection = _list.getSelectedValues();

        if (currSelection != null) {
            for (int i = 0; i < currSelection.length; i++) {
                int index = _list.getSelectedIndex();

                // Remove selected element from our list "_list"
                DefaultListModel model = (DefaultListModel) _list.getModel();
                model.removeElement(currSelection[i]);

                CustomSortedListModel masterModel = (CustomSortedListModel) _masterList.getModel();
                masterModel.addElement(currSelection[i]);
                acceptButton.setEnabled(_acceptsMultiple
                        || _masterList.getSelectedIndices().length < 2);

                int size = model.getSize();

                if (size == 0) { // nothing is left, disable the remove button
                    removeButton.setEnabled(false);
                } else {
                    // Keeps the same row selected, or one up if the last row went. For example,
                    // with 3 items and row 2 removed, size is 2 and row 1 is selected.
                    if (index == model.getSize()) {
                        // removed item in last position
                        index--;
                    }

                    _list.setSelectedIndex(index);
                    _list.ensureIndexIsVisible(index);
                }
            }
        }
    }

    /**
     * Move an item in the right list one index down.
     */
    private void moveSelectionDown() {
        // only move selection when one item is selected.
        if (_list.getSelectedIndices().length > 1) {
            return;
        }

        DefaultListModel model = (DefaultListModel) _list.getModel();
        int index = _list.getSelectedIndex();
        int size = model.getSize();

        if ((index >= 0) && (index < (size - 1))) {
            Object o = model.getElementAt(index);
            Object temp = model.getElementAt(index + 1);

            // Swapping with set keeps the model size unchanged, so the add and remove listeners
            // above do not fire.
            model.set(index + 1, o);
            model.set(index, temp);

            _list.setSelectedIndex(index + 1);
            _list.ensureIndexIsVisible(index + 1);
        }
    }

    /**
     * Move an item in the right list one index up.
     */
    private void moveSelectionUp() {
        // only move selection when one item is selected.
        if (_list.getSelectedIndices().length > 1) {
            return;
        }

        DefaultListModel model = (DefaultListModel) _list.getModel();
        int index = _list.getSelectedIndex();

        // Covers both no selection (-1) and the top row.
        if (index < 1) {
            return;
        }

        Object o = model.getElementAt(index);
        Object temp = model.getElementAt(index - 1);

        model.set(index - 1, o);
        model.set(index, temp);

        _list.setSelectedIndex(index - 1);
        _list.ensureIndexIsVisible(index - 1);
    }

    /**
     * A selection handler for changes to the external list. Enables the add button when a value is
     * selected form the external list
     */
    private class ExternalSelectionHandler implements ListSelectionListener {

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
         */
        public void valueChanged(ListSelectionEvent e) {
            // Acts only on the final event of a selection gesture. In single mode Accept stays off
            // while the chosen list holds an item or when more than one master row is selected.
            if (!e.getValueIsAdjusting()) {
                acceptButton.setEnabled(true);
                if (!_acceptsMultiple && _list.getModel().getSize() > 0) {
                    acceptButton.setEnabled(false);
                    return;
                }
                int[] selection = _masterList.getSelectedIndices();

                if ((selection != null) && (selection.length > 0)) {
                    if (!_acceptsMultiple && selection.length > 1) {
                        acceptButton.setEnabled(false);
                    } else {
                        acceptButton.setEnabled(true);
                    }
                } else {
                    acceptButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * A selection handler for the internal list. Guards the removal and order buttons.
     */
    private class InternalSelectionHandler implements ListSelectionListener {
        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
         */
        public void valueChanged(ListSelectionEvent e) {
            // Remove follows whether anything in the chosen list is selected. In single mode a
            // non-empty list keeps Accept off.
            if (!e.getValueIsAdjusting()) { // user has completed the
                // selection
                int[] selection = _list.getSelectedIndices();
                if (!_acceptsMultiple && _list.getModel().getSize() > 0) {
                    acceptButton.setEnabled(false);
                }
                if ((selection != null) && (selection.length > 0)) {
                    removeButton.setEnabled(true);
                } else {
                    removeButton.setEnabled(false);
                }

                // Only fiddling with up and down buttons if the
                // list is being ordered and the user is not multi-selecting
                // items in the right side.
                if (_hasOrder) {
                    // Up and down are both off for a one-item list or a multi-row selection.
                    // Otherwise they depend on whether the selected row is at the top, the bottom
                    // or in between.
                    if ((_list.getModel().getSize() == 1) || (selection.length > 1)) {
                        // If there is only one item in the list (or more than
                        // one item selected)
                        // then turn the up and down buttons off.
                        upButton.setEnabled(false);
                        downButton.setEnabled(false);
                    } else {
                        // Make sure the buttons are correctly enabled if the
                        // user selects
                        // the top or bottom-most values in the list.
                        int index = _list.getSelectedIndex();

                        if (index == -1) { // nothing selected
                            upButton.setEnabled(false);
                            downButton.setEnabled(false);
                        } else if (index == 0) { // selected first item
                            upButton.setEnabled(false);
                            downButton.setEnabled(true);
                        } else if (index >= (_list.getModel().getSize() - 1)) {
                            // selected last item
                            upButton.setEnabled(true);
                            downButton.setEnabled(false);
                        } else { // selected middle
                            upButton.setEnabled(true);
                            downButton.setEnabled(true);
                        }
                    }
                } // has order
            } // not changing
        } // value changed
    }
}
