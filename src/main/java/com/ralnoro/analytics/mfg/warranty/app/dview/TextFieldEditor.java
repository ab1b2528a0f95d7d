package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.MetaOptionType;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.NumericInputFieldValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * This implements a field editor that uses either text fields or a single list view. The style of the text field
 * depends on the requirements of the input field. If the field is single-select, then it's assumed a single String
 * value will be collected by this editor and a simple single-line text field is used to capture the input. If the
 * field is multi-select, then a list viewer will be used to capture all the current values.
 * <p>
 * Note that a text field may contain text that should not be in the current values list.
 */
public class TextFieldEditor extends FieldEditor
{
    /** Flag denoting single-select vs multi-select mode. */
    private boolean _singleSelectMode;

    /** The link used to open a field editor dialog. This link is visible in multi-select mode only. */
    private LinkLabel _editLink;

    /** The link used to clear the current selection. This is only visible in multi selection mode. */
    private LinkLabel _clearLink;

    /** Text field used in single-select mode. */
    private Text _textField;

    /** List viewer field used in multi-select mode. */
    private ListViewer _listViewer;

    public TextFieldEditor(Composite parent, int style, InputField field)
    {
        super(parent, style);

        // Composite
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        setLayout(layout);

        _singleSelectMode = !field.isAllowedMultiCurrentValues();

        // Single value text field
        int alignment = isRightAligned(field) ? SWT.RIGHT : SWT.LEFT;
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // In single-select mode no link is visible, so the text field fills both columns.
        gd.horizontalSpan = 2;
        _textField = new Text(this, SWT.BORDER | alignment);
        _textField.setLayoutData(gd);
        _textField.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                onFocusLost();
            }
        });

        // Multi-values list
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = 40;
        // Spans two rows so the edit and clear links stack beside the list in the second column.
        gd.verticalSpan = 2;
        _listViewer = new ListViewer(this, SWT.V_SCROLL | SWT.BORDER);
        _listViewer.getControl().setLayoutData(gd);
        _listViewer.setContentProvider(new ArrayContentProvider());
        _listViewer.setLabelProvider(new LabelProvider());

        // Edit link
        gd = new GridData(SWT.FILL, SWT.TOP, false, false);
        gd.verticalIndent = 1;
        _editLink = new LinkLabel(this, SWT.NONE);
        _editLink.setLayoutData(gd);
        _editLink.setText(RB.getStringResource("TextFieldEditor.editLink.txt")); //$NON-NLS-1$
        _editLink.setAction(new Action()
        {
            public void run()
            {
                editList();
            }
        });

        // Clear link
        _clearLink = new LinkLabel(this, SWT.NONE);
        _clearLink.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        _clearLink.setText(RB.getStringResource("TextFieldEditor.clearLink.txt")); //$NON-NLS-1$
        _clearLink.setAction(new Action()
        {
            public void run()
            {
                clearList();
            }
        });

        // Must run after every control exists, because it toggles their visibility.
        setInputField(field);
    }

    @Override
    public void setInputField(InputField field)
    {
        // Update the visibility of controls based on mode.
        _singleSelectMode = !field.isAllowedMultiCurrentValues();
        setControlVisible(_textField, _singleSelectMode);
        setControlVisible(_listViewer.getControl(), !_singleSelectMode);
        setControlVisible(_editLink, !_singleSelectMode);
        setControlVisible(_clearLink, !_singleSelectMode && !field.isFieldRequired());

        // Clear/reset the current values
        if (_singleSelectMode)
        {
            // Empties the control that is now hidden, so content from the previous mode is not
            // kept behind it.
            _listViewer.setInput(Collections.EMPTY_LIST);
        }
        else
        {
            _textField.setText(""); //$NON-NLS-1$
        }

        super.setInputField(field);

        // Re-lays out the composite so the changed exclude flags take effect.
        layout(true, true);
    }

    @Override
    public void setCurrentValues(List values)
    {
        if (_singleSelectMode)
        {
            if (values.size() > 0)
            {
                _textField.setText(values.get(0).toString());
            }
            else
            {
                // Placeholder text is shown when there is no value. getCurrentValues filters it
                // out again by recognising it as a MetaOptionType.
                String text = getInputField().isFieldRequired() ? MetaOptionType.SELECT.toString() : MetaOptionType.NONE
                    .toString();
                _textField.setText(text);
            }
        }
        else
        {
            if (!values.isEmpty())
            {
                _listViewer.setInput(values);
                _listViewer.refresh();
            }
            else
            {
                MetaOptionType type = getInputField().isFieldRequired() ? MetaOptionType.SELECT : MetaOptionType.NONE;
                List vals = new ArrayList(1);
                vals.add(type);
                _listViewer.setInput(vals);
                _listViewer.refresh();
            }
        }
    }

    @Override
    public List getCurrentValues()
    {
        List rval;
        if (_singleSelectMode)
        {
            rval = new ArrayList(1);
            // Blank text or text matching a placeholder gives an empty list. A typed value equal
            // to a placeholder's text is therefore dropped.
            String text = _textField.getText().trim();
            if (!AppUtilShared.isEmpty(text) && !MetaOptionType.isMetaOptionType(text))
            {
                rval.add(text);
            }
        }
        else
        {
            // The input is always set as a List in this class. Placeholder entries are removed by
            // comparing their text, so a real value with the same text is removed too.
            rval = new ArrayList((List) _listViewer.getInput());
            for (Iterator iter = rval.iterator(); iter.hasNext();)
            {
                Object obj = iter.next();
                if (MetaOptionType.isMetaOptionType(obj.toString()))
                {
                    iter.remove();
                }
            }
        }

        return rval;
    }

    /*
     * Determines if the content of this input field is of a numeric type (integer, float, etc.) and should be right
     * aligned instead of left aligned. It's done by inspecting the validator.
     */
    private boolean isRightAligned(InputField field)
    {
        return (Object) field.getValidator() instanceof NumericInputFieldValidator;
    }

    /*
     * Handles cases where the single-select text field has lost its focus.
     */
    private void onFocusLost()
    {
        // Typed text is committed only when focus leaves the field. getCurrentValues reads the
        // text at call time.
        onValueChange();
    }

    /*
     * Opens a simple dialog that allows the user to enter item values.
     */
    private void editList()
    {
        ListTextFieldDialog dialog = new ListTextFieldDialog(AppUtil.getActiveShell(), getInputField());
        dialog.open();
        if (dialog.returnIsOK())
        {
            // Only an OK result replaces the values and sends a change notification.
            setCurrentValues(dialog.getCurrentValues());
            onValueChange();
        }
    }

    /*
     * Clears the list viewer in multi-select mode.
     */
    private void clearList()
    {
        // With an empty list, the placeholder row for the field's required state is shown.
        setCurrentValues(new ArrayList());
        onValueChange();
    }

    private void setControlVisible(Control control, boolean visible)
    {
        control.setVisible(visible);
        ((GridData) control.getLayoutData()).exclude = !visible;
    }
}
