package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class has abilities to compare flow variables. <br>
 * Each variable name is mapped to a status: unchanged, added, modified or deleted.
 */
public class VariableComparator
{
   /**
    * The four status strings are stored as these constants, so the lookups below can compare them
    * by identity.
    */
   private static final String VARIABLE_UNCHANGED = "unchanged";
   private static final String VARIABLE_ADDED = "add";
   private static final String VARIABLE_MODIFIED = "modify";
   private static final String VARIABLE_DELETED = "delete";

   /**
    * One status per variable name; a later put for the same name replaces the earlier status.
    */
   private Map<String, String> _variables = null;

   /**
    * Constructor, caches the variables that are new or have been modified or deleted.
    *
    * @param persistedVariables The variables that have recently been persisted.
    * @param currentVariables The current list of variables.
    */
   public VariableComparator(List<IBVariableDO> persistedVariables, List<IBVariableDO> currentVariables)
   {
      // The map must exist before compare fills it.
      this.initializeMap();
      this.compare(persistedVariables, currentVariables);
   }

   /**
    * Has the variable been unchanged or not?
    *
    * @param name The name of the variable.
    * @return <code>true</code> if the variable was unchanged, <code>false</code> otherwise.
    */
   public boolean isUnchanged(String name)
   {
      // A name absent from both lists has no entry, so every is... check reports false for it.
      String status = (String) getVariableMap().get(name);
      if (status == null) {
         return false;
      } else {
         // the map only ever holds the status constants
         return status == VariableComparator.VARIABLE_UNCHANGED;
      }
   }

   /**
    * Has the variable been modified or not?
    *
    * @param name The name of the variable.
    * @return <code>true</code> if the variable was modified, <code>false</code> otherwise.
    */
   public boolean isModified(String name)
   {
      String status = (String) getVariableMap().get(name);
      if (status == null) {
         return false;
      } else {
         return status == VariableComparator.VARIABLE_MODIFIED;
      }
   }

   /**
    * Is the variable newly added?
    *
    * @param name The name of the variable.
    * @return <code>true</code> if the variable was newly added, <code>false</code> otherwise.
    */
   public boolean isNew(String name)
   {
      String status = (String) getVariableMap().get(name);
      if (status == null) {
         return false;
      } else {
         return status == VariableComparator.VARIABLE_ADDED;
      }
   }

   /**
    * Has ANY variables been added or modified (or both)?
    *
    * @return <code>true</code> if any variable was added or modified, <code>false</code> otherwise.
    */
   public boolean hasAnyVariablesBeenChanged()
   {
      // Only added and modified entries count here; a map holding only unchanged or deleted
      // entries, or an empty map, gives false.
      Map variableMap = getVariableMap();
      if (null == variableMap) {
         return false;
      }

      Iterator iter = variableMap.keySet().iterator();
      while (iter.hasNext()) {
         String key = (String) iter.next();
         String status = (String) variableMap.get(key);
         if (null != status) {
            if ((status == VariableComparator.VARIABLE_MODIFIED) ||
                  (status == VariableComparator.VARIABLE_ADDED)) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Has ANY variables been deleted?
    *
    * @return <code>true</code> if any variable was deleted, <code>false</code> otherwise.
    */
   public boolean hasAnyVariablesBeenDeleted()
   {
      Map variableMap = getVariableMap();
      if (null == variableMap) {
         return false;
      }

      Iterator iter = variableMap.keySet().iterator();
      while (iter.hasNext()) {
         String key = (String) iter.next();
         String status = (String) variableMap.get(key);
         if (null != status) {
            if (status == VariableComparator.VARIABLE_DELETED) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Has the variable been deleted?
    *
    * @param name The name of the variable.
    * @return <code>true</code> if the variable was deleted, <code>false</code> otherwise.
    */
   public boolean isDeleted(String name)
   {
      String status = (String) getVariableMap().get(name);
      if (status == null) {
         return false;
      } else {
         return status == VariableComparator.VARIABLE_DELETED;
      }
   }

   /**
    * Initializes the variable map.
    */
   private void initializeMap()
   {
      _variables = new HashMap<String, String>();
   }

   /**
    * Compares 2 sets of variables.
    *
    * @param persistedVariables The variables that have been persisted.
    * @param currentVariables The current set of variables.
    */
   private void compare(List<IBVariableDO> persistedVariables, List<IBVariableDO> currentVariables)
   {
      // find out all newly added variables or those with modifications
      if (null != persistedVariables) {
         // A null persisted list skips this pass entirely, leaving the statuses to the second
         // pass.
         int psize = persistedVariables.size();
         for (int i = 0; i < psize; i++) {
            IBVariableDO persistedVariable = persistedVariables.get(i);
            String name = persistedVariable.getName();
            // Lookup is by name only; equals then picks unchanged or modified, and equal variables
            // still count as modified when their physical names differ. Both physical names must
            // be non-null.
            IBVariableDO currentVariable = findVariableByName(name, currentVariables);
            if (null == currentVariable) { // then this variable is new
               getVariableMap().put(name, VariableComparator.VARIABLE_ADDED);
            } else if (currentVariable.equals(persistedVariable)) {
               // variable attributes haven't changed but the physical name might have,
               // so save as modified if the physical names don't match
               if (!currentVariable.getPhysicalName().equals(persistedVariable.getPhysicalName())) {
                  getVariableMap().put(name, VariableComparator.VARIABLE_MODIFIED);
               } else {
                  // if equal set the status as unchanged.
                  getVariableMap().put(name, VariableComparator.VARIABLE_UNCHANGED);
               }
            } else { // if not equal set this variable as modified.
               getVariableMap().put(name, VariableComparator.VARIABLE_MODIFIED);
            }
         }
      }
      // find out all variables that were deleted inside the flow canvas
      if (null != currentVariables) {
         // This pass runs after the first, so for a name in both lists whose variables are not
         // equal, the status set here stays modify, as the first pass set it.
         int csize = currentVariables.size();
         for (int i = 0; i < csize; i++) {
            IBVariableDO currentVariable = currentVariables.get(i);
            String name = currentVariable.getName();
            IBVariableDO persistedVariable = findVariableByName(name, persistedVariables);
            if (null == persistedVariable) { // then this variable was deleted
               getVariableMap().put(name, VariableComparator.VARIABLE_DELETED);
            } else if (!persistedVariable.equals(currentVariable)) { // if not equal set this variable as modified.
               getVariableMap().put(name, VariableComparator.VARIABLE_MODIFIED);
            }
         }
      }
   }

   /**
    * Finds a variable in a list of variables with the given name. Null will be returned if not found.
    *
    * @param name The name of the variable to search for.
    * @param toSearch The variable list to search.
    * @return The found variable with the given name, null otherwise.
    */
   private IBVariableDO findVariableByName(String name, List<IBVariableDO> toSearch)
   {
      // Linear scan where the first match wins when names repeat. A null list yields null, and
      // every element must have a non-null name.
      if (null != toSearch) {
         int size = toSearch.size();
         for (int i = 0; i < size; i++) {
            IBVariableDO ibVariableDO = toSearch.get(i);
            String thisName = ibVariableDO.getName();

            if (thisName.equals(name)) {
               return ibVariableDO;
            }
         }
      }

      return null;
   }

   /**
    * Returns the variable map.
    *
    * @return The variable map.
    */
   private Map getVariableMap()
   {
      return _variables;
   }
}
