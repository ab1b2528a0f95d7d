/*
 * Chooses which editor widget to build for an input field and is used through one shared instance.
 * Fields backed by a lookup table that supports paging get a dialog editor, or a table editor if
 * several values are allowed. Date fields get a date editor. All other fields are routed by how
 * many possible values they have, whether several current values are allowed, and how many value
 * categories exist in the current user's locale. The two-argument method passes false for the
 * admin flag.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class AnalysisOptionFieldEditorFactory implements IFieldEditorFactory {
    /**
     * Created once when the class loads; the constructor is private, so getInstance is the only
     * way to reach a factory.
     */
    private static IFieldEditorFactory _instance = new AnalysisOptionFieldEditorFactory();
    
    private AnalysisOptionFieldEditorFactory() {}

    public static IFieldEditorFactory getInstance() {
        return _instance;
    }

    public FieldEditor createFieldEditor(
                            Composite parent, 
                            InputField field) {

        return createFieldEditor(parent, field, false);
    }

    public FieldEditor createFieldEditor(
                            Composite parent, 
                            InputField field, 
                            boolean isAdminWorkspace) {

        FieldEditor editor = null;

        // The paged-lookup check comes first, so such a field gets a dialog or table editor even
        // if it is a date or has a fixed value list.
        if (isDialogField(field)) {
            if (field.isAllowedMultiCurrentValues()) {
                editor = new TableFieldEditor(parent, SWT.NONE, field);
            }
            else {
                editor = new DialogFieldEditor(parent, SWT.NONE, field);
            }
        }
        else {
            if (InputFieldType.isDateType(field.getType())) {
                editor = new DateFieldEditor(parent, SWT.NONE, field);
            } 
            else {
                // The categories are counted for the current user's locale, so the same field can
                // get a different editor for users in other locales.
                int values = field.getPossibleValues().size();
                int categories = field.getInputFieldValueCategories(
                                                     UserUtil.getUserLocale()).size();
    
                // With no fixed values there is nothing to pick from, so the user types the value.
                if (values == 0) {
                    editor = new TextFieldEditor(parent, SWT.NONE, field);
                }
                else if (values == 1 && field.isFieldRequired() &&
                        !field.isAllowedMultiCurrentValues()) {

                    // Exactly one value that is required and single-valued leaves no choice, so it
                    // is only displayed.
                    editor = new LabelFieldEditor(parent, SWT.NONE, field);
                }
                else if (field.isAllowedMultiCurrentValues()) {
                    editor = new TableFieldEditor(parent, SWT.NONE, field);
                }
                else {
                    // For example, 12 values in at most one category give a combo box, while 13
                    // values, or 5 values split over 2 categories, give a table.
                    if (values <= 12 && categories <= 1) {
                        editor = new ComboBoxFieldEditor(parent, SWT.NONE, field);
                    }
                    else {
                        editor = new TableFieldEditor(parent, SWT.NONE, field);
                    }                                                                        
                }
            }
        }
        // Every branch assigns an editor, so a non-null editor is returned for any field that
        // reaches this line.
        return editor;
    }

    /**
     * A field with no lookup table gives false; otherwise the answer is whether its lookup table
     * supports paging.
     */
    private static boolean isDialogField(InputField field) {
        return field.getLookupTable() != null && 
        (field.getLookupTable().isPagingSupported());
    }
}
