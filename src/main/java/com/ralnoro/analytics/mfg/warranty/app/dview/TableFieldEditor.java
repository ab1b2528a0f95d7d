package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.command.SelectLookupTableItemsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.MetaOptionType;
import com.ralnoro.analytics.mfg.warranty.app.commons.SelectTableDialog;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Implements a field editor that utilizes a table of values. The actual implementation of this editor depends on the
 * selection mode of the field. For single-select mode, only one value can be selected and that value will be
 * represented by a single text field. For multi-select field types, more than one value will be selected (and possibly
 * none at all depending on requirements) resulting in a list of values. Values are selected via a dialog that utilizes
 * a table to help organize potentially large lists of values.
 */
public class TableFieldEditor extends FieldEditor
{
    /**
     * The character delimiter to use in the text field when displaying the values of columns that are deemed visible
     * for the selected value columns.
     */
    private static final String TABLE_COL_VALUE_DELIMITER = " ";

    /** Link for opening the edit dialog with the table. This is visible in all modes. */
    private LinkLabel _selectLink;

    /** Link for clearing the selection. This is only visible in multi-select mode. */
    private LinkLabel _clearLink;

    /** Field for displaying the current single value when in single-select mode. */
    private Text _selectedValueField;

    /** Field for displaying the current values when in multi-select mode. */
    private CustomTableViewer _selectedValuesField;

    /**
     * The list of current values. This is maintained so that a single-select case where the only value is null is
     * supported.
     */
    private List _currentValues;

    /** Flag denoting single-select vs multi-select mode. */
    private boolean _singleSelectMode;

    /** Flag denoting whether or not this field is configured to use categories. */
    private boolean _hasCategories;

    public TableFieldEditor(Composite parent, int style, InputField field)
    {
        super(parent, style);

        // Composite
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        setLayout(layout);

        _singleSelectMode = !field.isAllowedMultiCurrentValues();

        // Computed once from the field passed to the constructor and used to build every column
        // provider except the one in setCurrentValues.
        _hasCategories = !field.getInputFieldValueCategories(UserUtil.getUserLocale()).isEmpty();

        // Single value field
        _selectedValueField = new Text(this, SWT.READ_ONLY | SWT.BORDER);
        _selectedValueField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Multi-values field
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = 40;
        // Spans two rows so the select and clear links can stack beside the table in the second
        // column.
        gd.verticalSpan = 2;
        _selectedValuesField = new CustomTableViewer(this, SWT.BORDER);
        _selectedValuesField.getTable().setLayoutData(gd);
        _selectedValuesField.getTable().setHeaderVisible(false);
        _selectedValuesField.getTable().setLinesVisible(false);
        _selectedValuesField.setCustomizeAllowed(false);
        _selectedValuesField.setContentProvider(new ArrayContentProvider());
        ITableColumnProvider colProvider =
            new InputFieldValueColumnProvider(_hasCategories, true);
        _selectedValuesField.setLabelProvider(new DefaultTableLabelProvider(colProvider));
        _selectedValuesField.setColumnProvider(colProvider);

        // Select link
        _selectLink = new LinkLabel(this, SWT.NONE);
        _selectLink.setText(RB.getStringResource("TableFieldEditor.selectLink.txt")); //$NON-NLS-1$
        _selectLink.setAction(new Action()
        {
            public void run()
            {
                editList();
            }
        });

        // Clear link
        _clearLink = new LinkLabel(this, SWT.NONE);
        _clearLink.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        _clearLink.setText(RB.getStringResource("TableFieldEditor.clearLink.txt")); //$NON-NLS-1$
        _clearLink.setAction(new Action()
        {
            public void run()
            {
                clearList();
            }
        });

        // Must run after every control exists, because it toggles their visibility and replaces
        // the select link's layout data.
        setInputField(field);
    }

    @Override
    public void setInputField(InputField field)
    {
        // Update the visibility of controls based on mode.
        _singleSelectMode = !field.isAllowedMultiCurrentValues();
        setControlVisible(_selectedValueField, _singleSelectMode);
        setControlVisible(_selectedValuesField.getTable(), !_singleSelectMode);
        setControlVisible(_clearLink, !_singleSelectMode && !field.isFieldRequired());

        // The select link is centered in multi-select mode and top-aligned in single-select mode.
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
        gd.verticalIndent = 1;
        if (_singleSelectMode)
        {
            gd.verticalAlignment = SWT.TOP;
            gd.verticalIndent = 2; // This is higher than the multi-select case.
        }
        _selectLink.setLayoutData(gd);

        super.setInputField(field);
    }

    /*
     * Clears the list of selected values.
     */
    private void clearList()
    {
        // The field is cleared first, then the display, which shows the placeholder because the
        // new list is empty.
        getInputField().setCurrentValues(Collections.EMPTY_LIST);
        setCurrentValues(new ArrayList());
        onValueChange();
    }

    /*
     * Opens a dialog that displays a list of possible values and selected values.
     */
    private void editList()
    {
        // If paging is supported, then use the paging dialog instead of the table dialog.
        if (getInputField().getLookupTable() != null && getInputField().getLookupTable().isPagingSupported())
        {
            SelectLookupTableItemsCommand cmd = new SelectLookupTableItemsCommand(this);
            cmd.run();
            // Change notification is sent whatever the command did, while the dialog branch below
            // notifies only on OK.
            onValueChange();
        }
        else
        {
            // The dialog gets its own list instance rather than the field's possible-values
            // collection.
            List available = new ArrayList(getInputField().getPossibleValues());
            List selected = getCurrentValues();
            int selectionStyle = _singleSelectMode ? SWT.SINGLE : SWT.MULTI;
            ITableColumnProvider availableProvider = new InputFieldValueColumnProvider(_hasCategories, false);
            ITableColumnProvider selectedProvider = new InputFieldValueColumnProvider(_hasCategories, _singleSelectMode);
            String fieldLabel = AppUtil.convertToBookTitleCapitalization(getInputField().getLabel(), false);
            String dialogTitle =
                AppUtil.format(RB.getStringResource("TableFieldEditor.tableDialog.dialogTitle.fmt"), fieldLabel); //$NON-NLS-1$
            boolean allowTemplates = false;

            // Templates are allowed only if the field is an analysis option that allows them
            InputField field = getInputField();
            // The cast to Object lets the instanceof test compile regardless of how the two
            // declared types relate.
            if ((Object) field instanceof AnalysisOption)
            {
                AnalysisOption ao = (AnalysisOption) (Object) field;
                allowTemplates = ao.allowsTemplates();
            }

            SelectTableDialog tableDialog =
                new SelectTableDialog(AppUtil.getActiveShell(), selectionStyle, getInputField().isFieldRequired(),
                    available, null, availableProvider, selectedProvider, dialogTitle, allowTemplates);

            tableDialog.setFindFilterColumns(new int[] {1}); // Find uses the value column

            // If there are categories then we will attempt to find the categories column.
            if (_hasCategories)
            {
                tableDialog.setColumnFilterColumn(2); // Note: We assume the category column is the 2nd column.
            }

            // In single mode, there is no separate available/selected moveable. So selecting a value is considered a
            // copy/paste operation.
            tableDialog.setCopyMode(_singleSelectMode);

            // Preselects the current values so the dialog opens showing the existing selection.
            tableDialog.selectValues(selected);

            // Set the min
            int minVals = getInputField().getMinCurrentValues();
            tableDialog.setMinSelectedValues(minVals);
            tableDialog.setMinSelectedValuesMessage(RB.getStringResource("TableFieldEditor.minSelectedValuesMsg.txt")); //$NON-NLS-1$

            // Set the max
            int maxVals = getInputField().getMaxCurrentValues();
            tableDialog.setMaxSelectedValues(maxVals);
            // The limit is formatted into the message text, so a maximum of 3 yields a message
            // containing "3".
            tableDialog.setMaxSelectedValuesMessage(AppUtil.format(
                RB.getStringResource("TableFieldEditor.maxSelectedValuesMsg.fmt"), Integer.toString(maxVals))); //$NON-NLS-1$

            // Set the labels based on the mode
            String key =
                _singleSelectMode ? "TableFieldEditor.tableDialog.singleSelect.available.control.label" : "TableFieldEditor.tableDialog.multiSelect.available.control.label"; //$NON-NLS-1$ //$NON-NLS-2$
            tableDialog.setAvailableLabel(RB.getStringResource(key));
            key =
                _singleSelectMode ? "TableFieldEditor.tableDialog.singleSelect.selected.control.label" : "TableFieldEditor.tableDialog.multiSelect.selected.control.label"; //$NON-NLS-1$ //$NON-NLS-2$
            tableDialog.setSelectedLabel(RB.getStringResource(key));

            // Apply the selection unless the user cancelled
            tableDialog.open();
            // On cancel, both the current values and the field are left untouched.
            if (tableDialog.returnIsOK())
            {
                setCurrentValues(tableDialog.getSelectedValues());
                onValueChange();
            }
        }
    }

    @Override
    public void setCurrentValues(List values)
    {
        // The copy decouples later caller changes from this editor. A null list throws
        // NullPointerException here.
        _currentValues = new ArrayList(values);

        if (_singleSelectMode)
        {
            // Use the first value, or a MetaOptionType when there is none.
            Object obj;
            // The first value is shown only when the list is non-empty and that first element is
            // not null. Otherwise a placeholder is shown according to whether the field is
            // required.
            if (!_currentValues.isEmpty() && (_currentValues.isEmpty() || _currentValues.get(0) != null))
            {
                obj = _currentValues.get(0);
            }
            else if (getInputField().isFieldRequired())
            {
                obj = MetaOptionType.VAR_SELECTION_REQUIRED;
            }
            else
            {
                obj = MetaOptionType.NONE;
            }

            // Display the value or MetaOptionType associated with this field.
            StringBuffer sb = new StringBuffer();
            if (obj instanceof MetaOptionType)
            {
                // A placeholder is shown through its own text rather than through column values.
                sb.append(obj);
            }
            else
            {
                // Output the visible column values for this column provider
                boolean hasCategories =
                    !getInputField().getInputFieldValueCategories(UserUtil.getUserLocale()).isEmpty();
                ITableColumnProvider colProvider =
                    new InputFieldValueColumnProvider(hasCategories, true);
                List allColInfo = colProvider.getAllColumnInfo();

                // Joins each column's value with a single space, so a value column "A1" and a
                // description "Front axle" display as "A1 Front axle". A null column value is
                // written as the text null.
                for (Iterator iter = allColInfo.iterator(); iter.hasNext();)
                {
                    if (sb.length() > 0)
                    {
                        sb.append(TABLE_COL_VALUE_DELIMITER);
                    }

                    ColumnInfo colInfo = (ColumnInfo) iter.next();
                    int id = colInfo.getId();
                    Object value = colProvider.getColumnValue(obj, id);
                    sb.append(value);
                }
            }

            _selectedValueField.setText(sb.toString());
        }
        else
        {
            Object input;
            if (_currentValues.isEmpty())
            {
                MetaOptionType element;
                if (getInputField().isFieldRequired())
                {
                    element = MetaOptionType.VAR_SELECTION_REQUIRED;
                }
                else
                {
                    element = MetaOptionType.NONE;
                }
                // Placeholder row for display only. getCurrentValues reads _currentValues, not the
                // table input, so this row never appears among the values.
                input = new Object[] {element};
            }
            else
            {
                input = _currentValues;
            }
            _selectedValuesField.setInput(input);
            _selectedValuesField.refresh();
        }
    }

    @Override
    public List getCurrentValues()
    {
        // Returns a copy so callers cannot alter the editor's state. Before the first
        // setCurrentValues it returns the shared immutable empty list.
        return _currentValues != null ? new ArrayList(_currentValues) : Collections.EMPTY_LIST;
    }

    /**
     * Hiding alone would keep an empty grid cell; setting exclude removes the control from layout
     * so it takes no space. The control's layout data must already be a GridData or the cast
     * fails.
     */
    private void setControlVisible(Control control, boolean visible)
    {
        control.setVisible(visible);
        ((GridData) control.getLayoutData()).exclude = !visible;
    }
}
