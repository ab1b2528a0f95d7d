package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.BrowserModel;
import com.ralnoro.analytics.risk.c_swing.components.variables.VariableEditorPrompt;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public abstract class DefaultBrowserTableModel  extends BrowserModel {

	protected boolean _populateNewRowWGenName = false;

	protected List<String> _existingObjectNames;
    protected Environment _environment;
    protected VarObjectType _varObjType;
    protected boolean _englishNamesOnly;
    protected Component _linkErrorsTo;

   /**
    *
    * @param linkErrorsHere
    * @param englishNamesOnly should names be english only
    */
   public DefaultBrowserTableModel(Environment env, boolean englishNamesOnly,
      Component linkErrorsHere, VarObjectType variableObjType) {
    _environment = env;
    _linkErrorsTo = linkErrorsHere;
    _englishNamesOnly = englishNamesOnly;
    _varObjType = variableObjType;
   }
   
   
   /**
    * Copies the requested items and creates a new row with the new values using 
    * generated names.
    * @param rowIndicies
    */
   public void copyRows(int[] rowIndicies)  {
	   if (rowIndicies == null || rowIndicies.length == 0) return;
	   
	   // Sorts the caller's array in place, so the caller sees the new order afterwards.
	   Arrays.sort(rowIndicies);
	   
	   int origNumRows = rowIndicies.length;
	   
	   // Goes from the highest index down, so inserting a copy never shifts the rows still waiting
	   // to be copied. For rows {2, 5}, row 5 is copied before row 2.
	   for(int i = origNumRows -1; i >= 0; i--) {
          Integer rowNum = rowIndicies[i];
		  List rowValues = this.getRowValues(rowNum);
	      if (rowValues == null) 
	         continue;
	      
	      // make a copy of the values - otherwise, changes after this affect the values in the row
	      List newRow = new ArrayList();
	      
            newRow.addAll(rowValues);
	    
	      // The name column must hold a String or null, or this cast throws.
	      String currentName = (String)rowValues.get(this.getColumnNumberForName()); 
	      
	      String newName = this.createNewNameFor(currentName);
	      newRow.set(this.getColumnNumberForName(), newName);
	      
		  this.copyRowsAdditionalWork(rowValues, newRow);
	   
		  this.insertRow(rowNum, newRow);
	   }	
	   
	}
   
	   
	   /**
	    * Copies the original row and renames the new rows using the target names and descriptions.
	    * Inserts the new rows at the given row index.
	    * @param originalRowValues
	    * @param createThese - list of string[] {name, description}
	    */
   public void copyRowUseTargetNames(List originalRowValues, List<String[]> createThese, int atThisRowIndex)  {
		if (createThese == null || createThese.size() == 0) 
			return;
		      
		List<List> rowsToAdd = new ArrayList<List>();
		// With no description column the copies keep the original row's description.
		int descriptionIdx = this.getColumnNumberForDescription(); // default is -1 when no description is available
		
		for(int i = 0; i < createThese.size(); i++) {
		     String [] nameAndDesc = createThese.get(i);
		     
		     // Null or empty entries and entries with an empty name are skipped without a row
		     // being added.
		     if (nameAndDesc == null || nameAndDesc.length <= 0)
		    	 continue;
		     
		     if (StringUtility.isNullOrEmpty(nameAndDesc[0])) // must have non-null name
		    	 continue;
		     
		     List newRow = new ArrayList();
		     newRow.addAll(originalRowValues);
		     
		     newRow.set(this.getColumnNumberForName(), nameAndDesc[0]);
		     // An empty or missing description also leaves the original description in place.
		     if (descriptionIdx >= 0 && nameAndDesc.length > 1) {
		         if (!StringUtility.isNullOrEmpty(nameAndDesc[1])) 
		        	 newRow.set(descriptionIdx, nameAndDesc[1]);
		     }
		      
		     this.copyRowsAdditionalWork(originalRowValues, newRow);
		   
			  rowsToAdd.add(newRow);	     
		  }
		
	     // All rows are inserted together, in the order of createThese, even when every entry was
	     // skipped and the list is empty.
	     this.insertRows(atThisRowIndex, rowsToAdd );
	}

   /**
    * Allow the class to do additional work when iterating through rows of the table
    * @param originalRowValues
    * @param targetRowValues
    */
   public void copyRowsAdditionalWork(List originalRowValues, List targetRowValues) {
	   
   }
   
   
   /**
    * An empty or null name falls back to the default name for this object type. If a RiskException
    * occurs, the name built so far is returned as it is, so it may not be unique.
    */
   public String createNewNameFor(String name) {
	   String defaultName = name;
	   try {
		   
          if (name == null || name.length() == 0) {
		      defaultName =  VariableEditorPrompt.getNewVariableDefaultName(this.getVarObjType());
          }
		   
		defaultName = VariableEditorPrompt.modifyNameToBeUnique(this.getTableAndRealVariableNames(), defaultName);
	   } catch(RiskException re) {
		   System.err.println("An error occured generating the element specific default name for the table item. A generic name will be used. " + re.getMessage());
	   }
	   return defaultName;
   }
	
   public abstract int getColumnNumberForName();
   
   public int getColumnNumberForDescription() {
	   return -1;
   }
    
    public Environment getEnvironment() {
       return _environment;
    }
    
    /**
     * @return the _existingObjectNames
     */
    protected List<String> getNamesUsedByObjects() {
       // Loaded only on first use. If loading fails the field stays null, the next call tries
       // again, and null is returned meanwhile.
       if (_existingObjectNames == null) {
          try {
             this.loadNamesUsedByObjects();
          }
          catch (RiskException e) {
             System.err.println("Retrieval of existing names failed.");
             e.printStackTrace();
          }
       }
       return _existingObjectNames;
    }
    
    /**
     * Gets all of the names used by objects in the environment together with
     * the names in the table, without case-insensitive duplicates.
     * @return a set of all variables names for this environment and the table
     */
    protected List<String> getTableAndRealVariableNames() throws RiskException {
       
    	List<String> realVars = new ArrayList<String>();
    	List<String> objNames = this.getNamesUsedByObjects();
 	    
        if (objNames != null) {
 	     realVars.addAll(objNames);
        }
        
        List<String> allnames = this.getTableVariableNames();
        
        // Environment names go in first, so their spelling wins over a table name that differs
        // only in case. The result is sorted without regard to case, and its size is fixed.
        TreeSet<String> uniqueNames = new TreeSet<String>(StringUtility.getCaseInsensitiveComparator());
        uniqueNames.addAll(realVars);

        if (allnames == null) 
        	allnames = new ArrayList<String>();
        
        for (int i = 0; i < allnames.size(); i++) {
      	   String name = allnames.get(i);
      	   if (!uniqueNames.contains(name)) 
      		   uniqueNames.add(name);
        }
       
        String[] items = new String[uniqueNames.size()];
        items = uniqueNames.toArray(items);
        return Arrays.asList(items);
 
    }

 
    protected List<String> getTableVariableNames() {
  	   List<String> names = new ArrayList<String>();
  	   int rows = this.getRowCount();
  	   for(int i = 0; i<rows; i++) {
  		   // String.valueOf turns an empty (null) cell into the text "null".
  		   names.add(String.valueOf(this.getValueAt(i, this.getColumnNumberForName())));
  	   }
  	   return names;
    }

  
   /**
    * @return the _varObjType
    */
   public VarObjectType getVarObjType() {
      return _varObjType;
   }

   /**
    * Replaces the list with the names of all variables known to the environment.
    */
   protected void loadNamesUsedByObjects() throws RiskException {

      List l = this.getEnvironment().getVariableNames(); 
     
      // Set even when the environment returns no list, so an empty result is not reloaded.
      this._existingObjectNames = new ArrayList<String>();
      if (l == null) {
         return;
      }
      _existingObjectNames.addAll(l);
     
   }

   protected boolean namesEnglishOnly() {
      return false;
   }


public void populateNewRowWGenName(boolean n) {
	  _populateNewRowWGenName = n;
}
}
