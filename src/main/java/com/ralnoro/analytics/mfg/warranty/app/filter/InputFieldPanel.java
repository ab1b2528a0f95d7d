package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.commons.ChangeEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.IChangeListener;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditorFactoryProvider;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Hosts either one FieldEditor for an InputField or a text label for a DataSelectionDefaultValue.
 * Change events from the editor are passed on to this panel's own listeners.
 */
public class InputFieldPanel extends Composite implements IChangeListener {
    private Label _defaultSelectionLabel;
    private FieldEditor _editor;
    private List _listeners = new ArrayList();
    private boolean _isAdminWorkspace;

    public InputFieldPanel(Composite parent, int style) {
        this(parent, style, false);
    }
    
    public InputFieldPanel(Composite parent, int style, boolean isAdminWorkspace) {
        super(parent, style);
        _isAdminWorkspace = isAdminWorkspace;
        init();
    }
    

    public void saveInputField() {
        if (_editor != null) {
            _editor.saveInputField();
        }
    }

    /**
     * Sets the input field editor.  The editor created for the field is of type
     * <code>FieldEditor</code>.
     *
     * @param field the {@link InputField} whose editor is being set
     * @param holder the {@link InputFieldHolder} containing the field
     */
    public void setInputField(Object field, InputFieldHolder holder) {
        // remove and dispose old editor
        if (_editor != null) {
            _editor.dispose();
            _editor.removeChangeListener(this);
        }

        // Cleared before the type checks. A null field or any other type leaves no editor, and the
        // label keeps whatever visibility it had.
        _editor = null;
        if (field != null) {
            if (field instanceof InputField) {
                _editor = createFieldEditor( (InputField)field, holder);
                if (_editor != null) {
                    _editor.addChangeListener(this);
                }
                ((GridData)_defaultSelectionLabel.getLayoutData()).exclude = true;
                _defaultSelectionLabel.setVisible(false);
            }
            else if (field instanceof DataSelectionDefaultValue) {
                // This branch creates no editor, so getInputField returns null and validate
                // returns true.
                _defaultSelectionLabel.setText(((DataSelectionDefaultValue)field).getSelectionLabel());
                ((GridData)_defaultSelectionLabel.getLayoutData()).exclude = false;
                _defaultSelectionLabel.setVisible(true);
            }
        }
        // A relayout is needed because an editor was added or the label's exclude flag changed.
        layout();
    }

    /**
     * Gets the InputField that this panel was set with using {@link #setInputField}.  This
     * member's state has been updated using the FieldEditor.
     *
     * @return an {@link InputField} if one exists; otherwise, null.
     */
    public InputField getInputField() {
        return _editor != null ? _editor.getInputField() : null;
    }


    /**
     * Gets the FieldEditor that this panel was set with using {@link #setInputField}.
     *
     * @return a by-reference value of the FieldEditor that was set using setInputField; if no editor is currently set,
     * then null.
     */
    public FieldEditor getInputFieldEditor() {
        return _editor != null ? _editor : null;
    }

    /**
     * With no editor this returns true and shows no message.
     */
    public boolean validate(boolean showMessage) {
        boolean rval = true;
        if (_editor != null) {
            rval = _editor.validateEditor();
            if (!rval && showMessage) {
                String msg = _editor.getValidationError();
                Message.showError(msg);
            }
        }
        return rval;
    }


    /**
     * Convenience method.
     *
     * @return true if the editor has been set and a valid InputFieldValue has been entered;
     * otherwise, false.
     */
    public boolean validValueEntered() {
        boolean rval = false;
        // An editor with no current values counts as nothing entered, and validation is not run.
        if (_editor != null && !_editor.getCurrentValues().isEmpty()) {
            rval = _editor.validateEditor();
        }
        return rval;
    }

    /**
     * Adds an IChangeListener so that any changes in the input field
     * can be handled accordingly.
     *
     * @param l an IChangeListener
     */
    public void addChangeListener(IChangeListener l) {
        _listeners.add(l);
    }

    /**
     * Removes the listener from the broadcast.
     *
     * @param l the IChangeListener to remove
     */
    public void removeChangeListener(IChangeListener l) {
        _listeners.remove(l);
    }

    public void stateChanged(ChangeEvent evt) {
        forwardChangeEvent(evt);
    }

    private void init() {
        GridLayout layout = new GridLayout();
        // Zero margins keep the editor or label flush with the panel edges.
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        setLayout(layout);
        setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
        gd.horizontalIndent = 9;
        gd.verticalIndent = 1;
        // The label starts out of the layout until a default value is shown.
        gd.exclude = true;
        _defaultSelectionLabel = new Label(this, SWT.NONE);
        _defaultSelectionLabel.setLayoutData(gd);
    }


    /**
     * The editor is created as a child of this panel, so the panel's GridLayout places it.
     */
    private FieldEditor createFieldEditor(InputField field, InputFieldHolder holder) {
        FieldEditor rval = FieldEditorFactoryProvider.getFactory(field).createFieldEditor(
            this, field, _isAdminWorkspace);
        rval.setInputFieldHolder(holder);
        rval.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        return rval;
    }

    private void forwardChangeEvent(ChangeEvent event) {
        // Listeners are notified newest first. Walking the list by index from the end lets a
        // listener remove itself during notification without skipping the others.
        for (int i = _listeners.size() - 1; i >= 0; i--) {
            ((IChangeListener)_listeners.get(i)).stateChanged(event);
        }
    }

}
