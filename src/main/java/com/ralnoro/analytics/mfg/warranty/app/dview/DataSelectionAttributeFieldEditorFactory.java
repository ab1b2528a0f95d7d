/*
 * Chooses the editor for a data-selection filter attribute and is used through one shared
 * instance. The checks run in a fixed order. Alert subscription attributes get an optional lookup
 * editor with labels from resources, and product build options get an import editor whose values
 * are not required. Range fields get a date-range or range editor, and attributes with search
 * options get a searchable text editor. For the rest, the choice depends on the number of possible
 * values and whether several are allowed. The admin flag reaches only the import editors, and the
 * two-argument method passes false.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOption;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class DataSelectionAttributeFieldEditorFactory implements IFieldEditorFactory {
    /**
     * Created once when the class loads; the constructor is private, so getInstance is the only
     * way to reach a factory.
     */
    private static IFieldEditorFactory _instance = new DataSelectionAttributeFieldEditorFactory();
    
    private DataSelectionAttributeFieldEditorFactory() {}

    public static IFieldEditorFactory getInstance() {
        return _instance;
    }

    public FieldEditor createFieldEditor(Composite parent, 
                                         InputField field) {
        return createFieldEditor(parent, field, false);
    }

    public FieldEditor createFieldEditor(Composite parent, 
                                         InputField field, 
                                         boolean isAdminWorkspace) {
        FieldEditor editor = null;
        // Computed before any branch, but read only in the final value-count choice.
        int numValues = field.getPossibleValues().size();

        // Returns straight away, so alert subscription attributes never reach the build-option,
        // range or search checks.
        if (field instanceof EIAlertSubscriptionComponentAttribute) {
            editor = new LookupFieldEditor(parent, SWT.NONE, field);
            // EI alerts are optional
            ((LookupFieldEditor)
                editor).setValuesRequiredFlag(false);
            ((LookupFieldEditor)
                editor).setOptionalLabel(
                    RB.getStringResource(
                        "DataSelectionAttributeFieldEditorFactory.LookupTableFieldEditor.EISubscription.optionalRB.txt"
                    )
                );
            ((LookupFieldEditor)
                editor).setRequiredLabel(
                    RB.getStringResource(
                        "DataSelectionAttributeFieldEditorFactory.LookupTableFieldEditor.EISubscription.requiredRB.txt"
                    )
                );
            return editor;
        }

        // Build options always get an import editor, whatever their range or value settings.
        if (field instanceof ProductBuildOption) {
            editor = new ImportFieldEditor(parent, SWT.NONE, field, isAdminWorkspace);
            ((ImportFieldEditor)editor).setValuesRequiredFlag(false);
        }
        else {
            if (field.isRange()) {
                if (InputFieldType.isDateType(field.getType())) {
                    editor = new DateRangeFieldEditor(parent, SWT.NONE, field);
                }
                else {
                    editor = new RangeFieldEditor(parent, SWT.NONE, field);
                }
            }
            else {
                // This cast requires every non-range field that is not a build option to be a
                // DataSelectionAttribute; any other InputField type throws ClassCastException
                // here.
                DataSelectionAttribute attribute = (DataSelectionAttribute) field;
                if (attribute.getPossibleSearchOptions().size() > 0) {
                    editor = new SearchableTextFieldEditor(parent,
                            SWT.NONE, field);    
                }
                else {
                    // No fixed values leads to an import editor, which also receives the admin
                    // flag.
                    if (numValues <= 0) {
                        editor =
                                new ImportFieldEditor(parent, 
                                                      SWT.NONE, 
                                                      field, 
                                                      isAdminWorkspace);
                    }
                    else if (field.isAllowedMultiCurrentValues() &&
                        !InputFieldType.DYNAMIC_DATE.equals(field.getType())) {
                        // Allowing several values leads here, except for dynamic date fields,
                        // which fall through to the radio group.
                        editor = new DualListFieldEditor(parent, SWT.NONE, field);
                    }
                    else {
                        // Single-valued fields and dynamic date fields with values are shown as a
                        // radio group.
                        editor =
                                new RadioGroupFieldEditor(parent, 
                                                          SWT.NONE, 
                                                          field, 
                                                          true);
                    }
                }
            }
        }
        return editor;
    }
}
