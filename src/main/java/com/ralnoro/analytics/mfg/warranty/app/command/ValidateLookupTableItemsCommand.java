package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.dview.ImportFieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This command validates all lookup table items defined in an import field 
 * editor, and updates the editor with the items that are not valid.
 */
public class ValidateLookupTableItemsCommand extends ThreadedCommand {

   private ImportFieldEditor _editor;
   
   /**
    * C'tor.
    * @param editor the import field editor
    */
   public ValidateLookupTableItemsCommand(ImportFieldEditor editor) {
      _editor = editor;
   }

   /**
    * Runs the command.
    * @throws Exception if an error occurs.
    */
   @Override 
   protected void execute() throws Exception {
      InputField field = _editor.getInputField();
      
      // The proxy validates a list of fields, so the single field is wrapped in a one-element
      // list.
      List fields = new ArrayList(1);
      fields.add(field);

      FilterWorkspaceProxy proxy = 
         WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
      ValidatedInputFields validated = proxy.validateDataSelectionAttributeValues(fields);
      Map invalidValsMap = validated.getInvalidFieldValues();
      // Never null; a field with no entry in the map is treated as having no invalid values.
      final List invalidVals = getInvalidValues(invalidValsMap, field);

      // the returned set of validated fields may not have an entry for the field 
      final InputField validatedField = 
         (InputField)validated.getAllFields().get(field.getId());
      
      // The editor is updated on the SWT thread, after the server call has finished.
      AppUtil.runSyncSWT(new Runnable() {
         public void run() {
            _editor.setInvalidValues(invalidVals);
            // Current values are replaced only when validation returned this field; otherwise the
            // editor keeps its own.
            if (validatedField != null) {
               _editor.setCurrentValues(validatedField.getCurrentValues());
            }
         }
      });
   }
   
   /**
    * Looks up the field's invalid values by field ID. Falls back to Collections.EMPTY_LIST, which
    * is immutable, so callers must not add to the result.
    */
   private List getInvalidValues(Map invalidValsMap, InputField field) {
      List invalidVals = 
         (List)invalidValsMap.get(field.getId());
      if (invalidVals != null) {
         return invalidVals;
      }
      return Collections.EMPTY_LIST;
   }
}
