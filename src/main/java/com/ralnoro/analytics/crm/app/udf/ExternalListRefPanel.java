package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for defining an ExternalListRefDO.  The library and table name of the ref are
 * displayed, and the keys of ExternalListRefDO.availableColumns are offered as choices
 * for the value and display value columns.
 *
 * This panel provides a basic browse button which will allow the user to select a table...
 * then the columns of the selected table will be populated.
 *
 */
public class ExternalListRefPanel extends JPanel {

    /**
     * This is the action command sent to listeners whenever the table or value column changes.
     */
    public static final String CMD_STATE_CHANGED = "stateChanged";

    private LibraryDataProvider _libraryProvider;
    private JLabel _displayValueLabel, _libraryField, _tableField;
    private JComboBox _valueCombo, _displayValueCombo;
    private JButton _browseButton;
    private ExternalListRefDO _listRef;
    private List _listeners = new ArrayList();


    /**
     * Create a new ExternalListRefPanel and initialize its onscreen values based on listRef.
     *
     * @param listRef the external listref pointing to the table/column to display on this panel,
     * or null if no table is selected yet.
     * @param libraryProvider the source of available libraries which may be used in this panel.
     */
    public ExternalListRefPanel(ExternalListRefDO listRef, LibraryDataProvider libraryProvider) {
        _listRef = listRef;
        _libraryProvider = libraryProvider;
        init();
    }


    /**
     * Return the ExternalListRef with its value and display columns updated from this
     * panel's onscreen fields.  Returns null if no table is selected.
     */
    public ExternalListRefDO getUpdatedExternalRef() {
        // With no table chosen, the combos are not read and null is returned.
        if (_listRef != null) {
            // update value and displayvalue
            String selValue = (String) _valueCombo.getSelectedItem();
            // This is an identity comparison. It works because the combo model holds the very
            // Const.NONE_VALUE instance added in setComboModel.
            if (selValue == Const.NONE_VALUE) {
                _listRef.setValueColumn(null);
            }
            else {
                _listRef.setValueColumn(selValue);
            }

            String selDisplayValue = (String) _displayValueCombo.getSelectedItem();
            if (selDisplayValue == Const.NONE_VALUE) {
                _listRef.setDisplayColumn(null);
            }
            else {
                _listRef.setDisplayColumn(selDisplayValue);
            }
        }

        return _listRef;
    }


    /**
     * Set the label that should be displayed in front of the Display Value combo.
     *
     * @param label the new label to display in place of the Display Value label
     */
    public void setDisplayValueLabel(String label) {
        _displayValueLabel.setText(label);
    }


    public boolean isTableSelected() {
        // A ref alone is not enough. Its table name must also be non-empty.
        return (_listRef != null && !AppUtil.isEmpty(_listRef.getTableName()));
    }


    public boolean isValueColumnSelected() {
        // The selection is null when no table is chosen (empty model). Const.NONE_VALUE means a
        // table is chosen but no column is.
        return (_valueCombo.getSelectedItem() != null && _valueCombo.getSelectedItem() != Const.NONE_VALUE);
    }


    /**
     * Enable or disable the value and display-value combos as well as the browse button.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _browseButton.setEnabled(enabled);
        _valueCombo.setEnabled(enabled);
        _displayValueCombo.setEnabled(enabled);
    }


    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // This sets a minimum preferred width. For example, a computed width of 320 becomes 400,
        // while 450 is kept.
        d.width = Math.max(400, d.width);
        return d;
    }


    public void addActionListener(ActionListener l) {
        _listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }



    /**
     * Displays the table browse dialog.  If the user selects a table, then a new
     * ExternalListRef object for that table is returned.  If the user cancels the
     * selection, null is returned.  Subclasses may override this method.
     */
    protected ExternalListRefDO browseTables() {
        ExternalListRefDO rval = null;
        // Precondition: the panel's top-level ancestor must be a Dialog, or this cast fails.
        SelectExternalTableRefDialog dialog = new SelectExternalTableRefDialog(
                (Dialog) getTopLevelAncestor(),
                _listRef == null ? null : new ExternalTableRefDO(_listRef.getLibname(), _listRef.getTableName()),
                _libraryProvider, true);
        // Only a confirmed dialog yields a ref. Cancel returns null.
        if (AppHelper.showDialog(dialog)) {
            rval = dialog.getExternalReference();
        }
        return rval;
    }



    /**
     * Return the ExternalListRefDO associated with this panel.  This ref may be null
     * if there is currently no external tableref selected for this panel.
     */
    protected ExternalListRefDO getExternalListRef() {
        return _listRef;
    }


    /**
     * Return the LibraryDataProvider that was specified for this panel.
     */
    protected LibraryDataProvider getLibraryDataProvider() {
        return _libraryProvider;
    }


    /**
     * Initialize the onscreen fields based on the current listRef in use.
     */
    private void init() {
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // library label and field
        JLabel libraryLabel = new JLabel(AppResources.getResource("ExternalListRefPanel.library.control.label"));
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 12, 5);
        add(libraryLabel, gc);
        _libraryField = new JLabel();
        gc.gridx = 1;
        gc.weightx = 1.0D;
        gc.insets = new Insets(0, 0, 12, 3);
        add(_libraryField, gc);
        _browseButton = new JButton(AppResources.getResource("ExternalListRefPanel.browseButton.txt"));
        _browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onBrowse();
            }
        });
        gc.gridx = 2;
        gc.weightx = 0.0D;
        gc.insets = new Insets(0, 0, 12, 0);
        add(_browseButton, gc);

        // table label and field
        JLabel tableLabel = new JLabel(AppResources.getResource("ExternalListRefPanel.table.control.label"));
        gc.gridx = 0;
        gc.gridy++;
        gc.insets = new Insets(0, 0, 12, 5);
        add(tableLabel, gc);
        _tableField = new JLabel();
        gc.gridx = 1;
        gc.weightx = 1.0D;
        gc.insets = new Insets(0, 0, 12, 0);
        add(_tableField, gc);

        // value label and combobox
        JLabel valueLabel = new JLabel(AppResources.getResource("ExternalListRefPanel.value.control.label"));
        gc.gridy++;
        gc.gridx = 0;
        gc.weightx = 0.0D;
        gc.insets = new Insets(0, 0, 12, 5);
        add(valueLabel, gc);
        _valueCombo = new JComboBox();
        _valueCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fireActionEvent(CMD_STATE_CHANGED);
            }
        });
        gc.gridx = 1;
        gc.gridwidth = 2;
        gc.weightx = 1.0D;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 12, 0);
        add(_valueCombo, gc);

        // display value label and combobox
        _displayValueLabel = new JLabel(AppResources.getResource("ExternalListRefPanel.displayValue.control.label"));
        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 1;
        gc.weightx = 0.0D;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 0, 5);
        add(_displayValueLabel, gc);
        _displayValueCombo = new JComboBox();
        gc.gridx = 1;
        gc.gridwidth = 2;
        gc.weightx = 1.0D;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 0, 0);
        add(_displayValueCombo, gc);

        // The constructor has no listeners yet, so this first state-change event reaches no one.
        dataChanged();
    }


    /**
     * Executed when the user wants to browse for a table ref.
     */
    private void onBrowse() {
        ExternalListRefDO ref = browseTables();
        // On cancel, the current ref and combo selections are left unchanged.
        if (ref != null) {
            _listRef = ref;
            dataChanged();
        }
    }


    /**
     * Update values and states after the table ref has been changed.
     */
    private void dataChanged() {
        if (_listRef != null) {
            _libraryField.setText(_listRef.getLibname());
            _tableField.setText(_listRef.getTableName());

            // update value and displayvalue combos
            Map availableColumns = _listRef.getAvailableColumns();
            // Null columns are treated as empty, so each combo then holds only the none entry.
            if (availableColumns == null) {
                availableColumns = new HashMap();
            }
            // Both combos offer the same column names, in the key set's iteration order.
            setComboModel(_valueCombo, availableColumns.keySet(), _listRef.getValueColumn());
            setComboModel(_displayValueCombo, availableColumns.keySet(), _listRef.getDisplayColumn());
        }
        else {
            // no table selected
            _libraryField.setText("");
            _tableField.setText("");
            _valueCombo.setModel(new DefaultComboBoxModel());
            _displayValueCombo.setModel(new DefaultComboBoxModel());
        }

        // The combos are disabled whenever no table is chosen, even if the panel itself is
        // enabled.
        _valueCombo.setEnabled(this.isEnabled() && _listRef != null);
        _displayValueCombo.setEnabled(this.isEnabled() && _listRef != null);
        fireActionEvent(CMD_STATE_CHANGED);
    }


    private void setComboModel(JComboBox combo, Set availableColumns, String initValue) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The none entry is always first. The first element added becomes the model's selection.
        model.addElement(Const.NONE_VALUE);
        if (availableColumns != null) {
            Iterator iter = availableColumns.iterator();
            while (iter.hasNext()) {
                model.addElement(iter.next());
            }
        }

        combo.setModel(model);
        // If initValue is not one of the columns, an uneditable combo keeps its current selection,
        // which is the none entry.
        if (!AppUtil.isEmpty(initValue)) {
            combo.setSelectedItem(initValue);
        }
        else {
            // default to the "none" entry
            combo.setSelectedItem(Const.NONE_VALUE);
        }
    }


    // fire an event to anyone who's listening
    private void fireActionEvent(String cmd) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
        // Walking backward means a listener that removes itself during the callback does not make
        // the loop skip or overrun. Listeners are called in reverse order of registration.
        for (int i = _listeners.size() - 1; i >= 0; i--) {
            ((ActionListener) _listeners.get(i)).actionPerformed(event);
        }
    }


}
