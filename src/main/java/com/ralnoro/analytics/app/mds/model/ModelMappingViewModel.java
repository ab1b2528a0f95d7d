/*
 * Shows how a model's output variables map onto its parent project's output variables. There is
 * one row per key in the model's project-variable map, and each row has an editable drop-down of
 * model outputs. updateData reads the map from the Model and stores it in a field that getMap
 * returns. Each drop-down offers only model outputs whose type, "C" or "N" ignoring case, matches
 * the type of the project variable named by the key. Keys that match no project variable get an
 * empty drop-down.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
* The Model Mapping tab will display the Model variable mapping.
* 
*/
public class ModelMappingViewModel extends AppTableModel {

   private static final long serialVersionUID = 1L;
   /**
    * Set by each updateData call. It is null until the first call, so getMap returns null before
    * then.
    */
   Map map; 
   /**
    * Creates the model that renders the model variable mapping table.
    */
   public ModelMappingViewModel() {
       super();
       addColumn(TXT.VIEW_MODEL_MAPPING_PROJECT_VARS);
       // The second column holds a ChoiceList per row and is the only column declared editable.
       addColumn(TXT.VIEW_MODEL_MAPPING_MODEL_VARS, new ChoiceList(), true);
   }

    /**
    * Return the mapping of variables
    * 
    * @return Map - variable mapping
    */
   public Map getMap(){
       return this.map;
   }

   /**
    * Updates the data in the table.
    * 
    * @param obj - The Model object whose variable mapping will be displayed.
    */
   public void updateData(Object obj) {
       clearRowData();
       
       ChoiceList varMappings = null;
       
       Model analModel = (Model) obj;
       Variable[] projOutVars = analModel.findParentProject().getOutputVars();
       
       map = analModel.getProjectVariablesMap();
       
       Variable[] outVars = analModel.getModelOutput();
       
       ArrayList clist = new ArrayList();
       int len = outVars.length;
       for (int ndx = 0; ndx < len; ndx++) {
           if (outVars[ndx].getType().equalsIgnoreCase("C")) {
               clist.add(outVars[ndx].getName());
           }
       }
       // An empty string is added as the last entry of each list, so a list always has at least
       // one choice even when no output has that type. For example, outputs A(C), B(N) and D(C)
       // give clist [A, D, ""] and nlist [B, ""].
       clist.add("");
       
       ArrayList nlist = new ArrayList();
       int len1 = outVars.length;
       for (int ndx = 0; ndx < len1; ndx++) {
           if (outVars[ndx].getType().equalsIgnoreCase("N")) {
               nlist.add(outVars[ndx].getName());
           }
       }
       nlist.add("");

       Iterator it = map.keySet().iterator();
       while (it.hasNext()) {
           
           Object key = it.next();
           Object value = map.get(key);
           // Reset for each key so a choice list from the previous key is not reused.
           varMappings = null;
           
           for (int i = 0; i < projOutVars.length; i++) {
               // Keys are matched to project variables by exact, case-sensitive name, while types
               // are compared ignoring case.
               if (projOutVars[i].getName().equals(key)) {

                   if (projOutVars[i].getType().equalsIgnoreCase("C")) {
                       varMappings = new ChoiceList(clist);
                   }
                   else if (projOutVars[i].getType().equalsIgnoreCase("N")) {
                       varMappings = new ChoiceList(nlist);
                   }
                   // Stops at the first project variable with this name, so a later variable with
                   // the same name is never consulted.
                   break;
               }
           }

           // This covers a key that names no project output variable, and a matching variable
           // whose type is neither C nor N. Such a row gets an empty ChoiceList.
           if (varMappings == null) {
               varMappings = new ChoiceList();
           }
           // The currently mapped model variable is preselected in the drop-down.
           varMappings.setSelectedItem(value);
           Object[] rowData ={key, varMappings};
           // Every row carries the whole outVars array as its user object, not just the variable
           // for that row.
           RowInterface row = new Row(rowData, outVars);
           addRow(row);
       }

       fireTableDataChanged();
   }
}
