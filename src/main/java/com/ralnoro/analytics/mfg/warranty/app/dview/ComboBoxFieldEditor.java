/*
 * Edits a single value of an input field through a combo box, built as a JFace ComboViewer over an
 * SWT CCombo that starts read-only. setPossibleValues loads the value list. setCurrentValues then
 * adds a SELECT or NONE marker at the front, may append either the current typed value or a
 * CUSTOM_TEXT marker, and selects an entry. Picking CUSTOM_TEXT, or a value that is not among the
 * field's possible values, makes the combo editable. getCurrentValues then returns either the
 * selection or the typed text.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.commons.MetaOptionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class ComboBoxFieldEditor extends FieldEditor {
    /**
     * Holds the entry list as its input; setCurrentValues changes that list in place.
     */
    private ComboViewer _comboViewer;

    @SuppressWarnings("unchecked")
    public ComboBoxFieldEditor(Composite parent, int style, InputField field) {
        super(parent, style);

        setLayout(new FillLayout());

        // Starts read-only; onSelectionChanged is the only place that switches editing on or off.
        CCombo combo = new CCombo(this, SWT.BORDER | SWT.READ_ONLY);
        _comboViewer = new ComboViewer(combo);

        _comboViewer.setContentProvider(new ArrayContentProvider());
        _comboViewer.setLabelProvider(new LabelProvider());
        _comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                onSelectionChanged();
            }
        });
        _comboViewer.getCCombo().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                onFocusLost();
            }
        });
        // Setting doit for Tab and Shift-Tab lets focus move out of the combo instead of the key
        // being kept by it.
        _comboViewer.getCCombo().addTraverseListener(
                new TraverseListener() {
                    @Override
                    public void keyTraversed(TraverseEvent e) {
                        switch (e.detail) {
                        case SWT.TRAVERSE_TAB_PREVIOUS:
                        case SWT.TRAVERSE_TAB_NEXT:
                            e.doit = true;
                            break;
                        }
                    }
                }
        );
        
        setInputField(field);
    }

    /**
     * The given list becomes the viewer input as the same object, and setCurrentValues later
     * inserts into it, so it must be a list that can be changed.
     */
    @SuppressWarnings("unchecked")
    public void setPossibleValues(List values) {
        _comboViewer.setInput(values);
        _comboViewer.refresh();
    }

    /**
     * The entry to select comes from the field's own current value. Example: for a required field
     * with no current value, input [A, B] becomes [SELECT, A, B] and SELECT is selected. For an
     * optional field whose current value is B, it becomes [NONE, A, B] and B is selected.
     */
    @SuppressWarnings("unchecked")
    public void setCurrentValues(List values) {
        Object selValue = null;
        InputField field = getInputField();
        Object currentVal = field.getCurrentValue();

        if (field.isFieldRequired()) {
            if (currentVal != null) {
                selValue = currentVal;
            }
            else {
                // Uses the list most recently passed to setPossibleValues, so that call must come
                // first.
                List input = (List)_comboViewer.getInput();
                MetaOptionType select = MetaOptionType.SELECT;
                input.add(0, select);
                setPossibleValues(input);
                selValue = select;
            }
        }
        else {
            List input = (List)_comboViewer.getInput();
            MetaOptionType none = MetaOptionType.NONE;
            input.add(0, none);
            setPossibleValues(input);

            selValue = (currentVal != null) ? currentVal : none;
        }

        // When text entry is allowed, a current value outside the field's possible values, such as
        // a typed "foo", is appended as its own entry so it can be shown as selected. Otherwise a
        // CUSTOM_TEXT entry is appended so the user can choose to type.
        if (field.allowTextEntry()) {
            List input = (List)_comboViewer.getInput();

            boolean containsSelectedValue = 
                                field.getPossibleValues().contains(selValue);

            if (!containsSelectedValue &&
                            !(selValue instanceof MetaOptionType)) {

                input.add(selValue);
                setPossibleValues(input);
            }
            else {
                MetaOptionType custom = MetaOptionType.CUSTOM_TEXT;
                input.add(custom);
                setPossibleValues(input);
            }
        }
        _comboViewer.setSelection(new StructuredSelection(selValue), true);

    }

    /**
     * In an editable combo, CUSTOM_TEXT or no selection returns the typed text, and any other
     * marker returns an empty list. In a read-only combo, CUSTOM_TEXT returns the marker's own
     * string, and no selection or any other marker returns an empty list. A normal entry returns
     * itself in both cases. The empty list is Collections.EMPTY_LIST, which cannot be modified.
     */
    @SuppressWarnings("unchecked")
    public List getCurrentValues() {
        List values = null;

        Object selection = ((IStructuredSelection)
                                _comboViewer.getSelection()).getFirstElement();

        if (_comboViewer.getCCombo().getEditable()) {
            if (selection instanceof MetaOptionType) {
                MetaOptionType type = (MetaOptionType)selection;

                if (MetaOptionType.CUSTOM_TEXT.equals(type)) {

                    String text = _comboViewer.getCCombo().getText();
                    values = new ArrayList(1);
                    values.add(text);
                }
                else {
                    values = Collections.EMPTY_LIST;
                }
            }
            else if (selection != null) {
                values = new ArrayList(1);
                values.add(selection);
            }
            else {
                String text = _comboViewer.getCCombo().getText();
                values = new ArrayList(1);
                values.add(text);
            }
        }
        else {
            if (selection instanceof MetaOptionType) {
                MetaOptionType type = (MetaOptionType)selection;

                if (MetaOptionType.CUSTOM_TEXT.equals(type)) {
                    values = new ArrayList(1);
                    values.add(type.toString());
                }
                else {
                    values = Collections.EMPTY_LIST;
                }
            }
            else if (selection != null) {
                values = new ArrayList(1);
                values.add(selection);
            }
            else {
                values = Collections.EMPTY_LIST;
            }
        }
        return values;
    }

    /**
     * Typed text can only change while the combo is editable; read-only changes already arrive
     * through the selection listener.
     */
    private void onFocusLost() {
        if (_comboViewer.getCCombo().getEditable()) {
            onValueChange();
        }
    }

    /**
     * Both branches below apply the same rule: the combo becomes editable only for CUSTOM_TEXT, or
     * for a non-null entry that is not among the field's possible values. An example of the latter
     * is an appended typed value such as "foo".
     */
    private void onSelectionChanged() {
        Object selection = ((IStructuredSelection)
                            _comboViewer.getSelection()).getFirstElement();

        boolean editable;

        if (_comboViewer.getCCombo().getEditable()) {
            if (selection instanceof MetaOptionType) {
                MetaOptionType type = (MetaOptionType)selection;
                editable = MetaOptionType.CUSTOM_TEXT.equals(type);
            }
            else {
                if (selection != null && 
                    !getInputField().getPossibleValues().contains(selection)) { 
                    editable = true;
                }
                else {
                    editable = false;
                }
            }
        }
        else {
            if (selection instanceof MetaOptionType) {
                MetaOptionType type = (MetaOptionType)selection;
                editable = MetaOptionType.CUSTOM_TEXT.equals(type);
            }
            else {
                if (selection != null && 
                    !getInputField().getPossibleValues().contains(selection)) { 
                    editable = true;
                }
                else {
                    editable = false;
                }
            }
        }

        // Editing is switched before onValueChange because getCurrentValues reads the editable
        // state to decide whether to return the typed text.
        _comboViewer.getCCombo().setEditable(editable);
        onValueChange();
    }
}
