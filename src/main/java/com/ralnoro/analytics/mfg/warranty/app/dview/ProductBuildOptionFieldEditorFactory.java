/*
 * Hands out one shared factory whose every call builds a new ImportFieldEditor for a product build
 * option field. It passes false to setValuesRequiredFlag and relabels the optional and required
 * choices from this factory's resource keys. The two-argument form delegates with isAdminWorkspace
 * false.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Creates ImportFieldEditors for product build option fields.
 */
public class ProductBuildOptionFieldEditorFactory implements IFieldEditorFactory {
   /**
    * Created eagerly at class load; the private constructor leaves getInstance as the only way to
    * obtain a factory.
    */
   private static final IFieldEditorFactory _instance = new ProductBuildOptionFieldEditorFactory();

   /**
    * Default constructor
    */
   private ProductBuildOptionFieldEditorFactory() {
      super();
   }

   public static IFieldEditorFactory getInstance() {
      return(_instance);
   }

   /**
    * @see com.ralnoro.analytics.mfg.warranty.app.dview.IFieldEditorFactory#createFieldEditor(Composite, InputField)
    */
   public FieldEditor createFieldEditor(Composite parent, InputField field) {
      return createFieldEditor(parent, field, false);
   }

   /**
    * @see com.ralnoro.analytics.mfg.warranty.app.dview.IFieldEditorFactory#createFieldEditor(Composite, InputField, boolean)
    */
   public FieldEditor createFieldEditor(Composite parent, InputField field, boolean isAdminWorkspace) {
      ImportFieldEditor editor = new ImportFieldEditor(parent, SWT.NONE, field, isAdminWorkspace);

      editor.setValuesRequiredFlag(false);
      editor.setOptionalLabel(RB.getStringResource("ProductBuildOptionFieldEditorFactory.ImportFieldEditor.optionalRB.txt")); //$NON-NLS-1$
      editor.setRequiredLabel(RB.getStringResource("ProductBuildOptionFieldEditorFactory.ImportFieldEditor.requiredRB.txt")); //$NON-NLS-1$

      return(editor);
   }
}
