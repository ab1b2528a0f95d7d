package com.ralnoro.analytics.forecasting.rmi.filter;

import com.ralnoro.analytics.forecasting.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Serializable filter definition that tracks the where clause, sort variables and display-only
 * variables separately. Each has its own status that moves from INIT to CHANGED to VALIDATED.
 * Because owner is transient, a copy read back from a stream has no owner, so setName works on it
 * again.
 */
public class ServerSideFilterRmi implements ServerSideFilter, Serializable {
		
	/**
	 * Statuses are grouped by hundreds, one group per aspect. Inside a group the order matters,
	 * because checks use "<" and Math.min: for example 200 < 201 < 202.
	 */
	public static final int STATUS_CODE_INIT = 100;
	public static final int STATUS_CODE_BASE_SUBMITTED = 101;
	public static final int STATUS_CODE_SORT_SUBMITTED = 102;
	public static final int STATUS_ELEMENT_INIT=200;
	public static final int STATUS_ELEMENT_CHANGED=201;
	public static final int STATUS_ELEMENTS_VALIDATED=202;
	public static final int STATUS_DECORATOR_SORT_INIT=300;
	public static final int STATUS_DECORATOR_SORT_CHANGED=301;
	public static final int STATUS_DECORATOR_SORT_VALIDATED=302;
	public static final int STATUS_DECORATOR_DISP_INIT=400;
	public static final int STATUS_DECORATOR_DISP_CHANGED=401;
	public static final int STATUS_DECORATOR_DISP_VALIDATED=402;
	
	
	
	
    private String name = null;
    private String description;
    private String internalName = null;
    private ArrayList whereClauseElems = null;
    private Map userSortVars = new HashMap();
    private Map displayOnlyVars = new HashMap();
    private ArrayList validatedWhereClauseElems= null;
    private Map validatedUserSortVars =	null;
    private Map systemSortVariables = null;
    protected transient FilterProcessorRmi owner = null;
    private int codeStatus = STATUS_CODE_INIT;
    private int elementStatus=STATUS_ELEMENT_INIT;
    private int sortvarStatus=STATUS_DECORATOR_SORT_INIT;
    private int displayvarStatus=STATUS_DECORATOR_DISP_INIT;
    private double numFilteredUnits = -1;
    private boolean persistSorted = true;
    private boolean addDefaultSOFAndDisplayColumnsToResults = true;
    
    /** When true, the server re-creates the filter results from the current definition before retrieving them. */
    private boolean recreateFilterResults= false;
    
    /**
     * Renaming is refused only when a name already exists and an owner is set. A first name can
     * still be given after an owner is attached.
     */
    public void setName(String name) throws HierarchyFilterException {
    	if ((this.name!=null) && (this.owner!=null)){
           throw new HierarchyFilterException(new IllegalArgumentException(
           "Filter name cannot be changed via setName() once " +
           "it is associated with a filter processor." +
           " Use filter processor's renameFilter method."));
        }
        this.name = name;
    }
    
    public String getName() {
    	return this.name;
    }
    
    public void setDescription(String description)
    	throws HierarchyFilterException {
    		this.description = description;
    	
    }
    
    public String getDescription() throws HierarchyFilterException {
    	
    	return this.description;
    	
    }
       
    /**
     * The caller's list is kept by reference and elementStatus is left unchanged. A change shows
     * up only when haveWhereClauseElementsChanged compares the list with the validated snapshot.
     */
    public void setWhereClauseElems(ArrayList whereClause) {
    	this.whereClauseElems = whereClause;
    }
    
    public ArrayList getWhereClauseElems() {
    	return this.whereClauseElems;
    }
    
    
    public void setUserSortVars(Map sortVars) {
    	this.userSortVars = sortVars;
    }
    
    public Map getUserSortVars() {
    	return this.userSortVars;
    }
    
    /**
     * Unlike setDisplayOnlyVariables, this leaves displayvarStatus unchanged, so an already
     * validated state stays validated.
     */
    public void setDisplayOnlyVars(Map displayOnlyVars) {
    	this.displayOnlyVars = displayOnlyVars;
    }
    
    public Map getDisplayOnlyVars() {
    	return this.displayOnlyVars;
    }
    
    
    
	public boolean isPersistSorted() {
		return persistSorted;
	}
	public void setPersistSorted(boolean persistSorted) {
		this.persistSorted = persistSorted;
	}
	
	
	/**
     * Adds a WhereClauseElement to this filter definition, marking the where clause as changed
     * when the element is not already in it.
     */
    public void addWhereClauseElement(WhereClauseElement whereClauseElement){
        if (whereClauseElement == null){
            return;
        }
        if (whereClauseElems == null){
            whereClauseElems = new ArrayList();
        }
        // Duplicates, judged by equals, are ignored and leave the status unchanged.
        if (!whereClauseElems.contains(whereClauseElement)){
            whereClauseElems.add(whereClauseElement);
            setElementStatus(STATUS_ELEMENT_CHANGED);
        }
        
    }
    
   
    public void removeWhereClauseElement(WhereClauseElement whereClauseElement){
        if ((whereClauseElement==null) || (whereClauseElems==null)){
            return;
        }
        // The status changes only if an element was actually removed.
        if (whereClauseElems.remove(whereClauseElement)){
            setElementStatus(STATUS_ELEMENT_CHANGED);
        }
        
    }
    
    /**
     * Replaces the where clause with a new empty list and marks it changed.
     */
    public void setEmptyWhereClause() throws HierarchyFilterException{
        ArrayList list = new ArrayList();
        this.whereClauseElems = list;
        if (list != null){
            Iterator iter = list.iterator();
            while(iter.hasNext()){
                Object obj = iter.next();
                if (!(obj instanceof WhereClauseElement)){    
                    throw new HierarchyFilterException(new IllegalArgumentException(
                    "List must contain objects of WhereClauseElement class only."));
                }
            }
        }
        setElementStatus(STATUS_ELEMENT_CHANGED);
    }
    
    /**
     * Returns the list of WhereClauseElements associated with this server filter definition.
     */    
    public ArrayList getWhereClauseElements(){
        return whereClauseElems;
    }
    
    /**
     * Sets the map of display-only variables associated with this filter's definition.
     * @param displayOnlyVariables a map whose keys are FilterVariable instances representing the display-only variables to be associated
     * with this filter definition and values are Integers representing their order.
     */
    public void setDisplayOnlyVariables(Map displayOnlyVariables){
        // Marks the display-only variables as changed so the next isDisplayOnlyVariablesValid call
        // checks them again.
        displayOnlyVars = displayOnlyVariables;
        setDisplayvarStatus(STATUS_DECORATOR_DISP_CHANGED);
    }
    
    /**
     * @return Map of display-only variables.
     */
    public Map getDisplayOnlyVariables(){
    	return this.displayOnlyVars;
    }
    
    /**
     * Sets the map of user sort variables associated with this filter's definition.
     * @param sortVariables a map whose keys are FilterVariable instances representing the variables on which the results are
     * to be sorted. Values in this map represent the order with which the sorting should be performed.
     */
    public void setUserSortVariables(Map sortVariables){
        // Marks the sort variables as changed so they are validated again and a new snapshot is
        // taken.
        userSortVars = sortVariables;
        setSortvarStatus(this.STATUS_DECORATOR_SORT_CHANGED );
    }
    
    /**
     * @return Map of user sort variables.
     */   
    public Map getUserSortVariables(){
    	return this.userSortVars;
    }
    
    /**
     * Whether sorted results for this filter can be persisted on the server.
     */
    public boolean isPersistSortedResults(){
    	return this.persistSorted;
    }
    
     /**
     * Sets whether sorted results for this filter can be persisted on the server.
     */
    public void setPersistSortedResults(boolean persistSortedResults){
        if (persistSorted != persistSortedResults){
            //re-enabling persistence resets the code status
            if ((persistSorted == false) && (persistSortedResults == true)){
                // A submitted status goes back to INIT: 101 or 102 become 100. Turning persistence
                // off leaves codeStatus unchanged. setPersistSorted does not perform this reset.
                codeStatus = Math.min(codeStatus, STATUS_CODE_INIT);
            }
        }
        
    	this.persistSorted = persistSortedResults;
    }
    
    protected boolean isWhereClauseValid (ForecastingProject project, boolean forceValidation)
    throws HierarchyFilterException{
        // Validation runs when forced or when the status is below VALIDATED. The status is lowered
        // first, 202 to 201 while 200 stays 200, so a failed check never leaves it at VALIDATED.
        if ((forceValidation == true) || (this.elementStatus < STATUS_ELEMENTS_VALIDATED)){
            elementStatus= Math.min(elementStatus,STATUS_ELEMENT_CHANGED);
            if (!isDefinitionValid(project)){  
                return false;
            }
            elementStatus = STATUS_ELEMENTS_VALIDATED;
            //code for deep copy
            this.validatedWhereClauseElems = makeDeepCopyOfWhereClauseElements(whereClauseElems);
        }
        return true;
    }

    /**
     * Each element gets a new variable built from type and name, plus a copied operator. Values
     * are copied only when they are Double, String or Integer; for any other type setValue is not
     * called. A null element or variable throws NullPointerException.
     */
    private ArrayList makeDeepCopyOfWhereClauseElements(ArrayList elements) {
		if (elements == null){
			return null;
		}
		ArrayList copy = new ArrayList();
		Iterator iter = elements.iterator();
		while(iter.hasNext()){
			WhereClauseElement sourceElement = (WhereClauseElement) iter.next();
			WhereClauseElement copyElem = new WhereClauseElement();
			//deep copy variable
			FilterVariable copyFvar = new FilterVariable(sourceElement.getVariable().getType(),
					sourceElement.getVariable().getName());
			
			
			copyElem.setVariable(copyFvar);
			//deep copy operator
			copyElem.setOperator(new String(sourceElement.getOperator()));
			
			if (sourceElement.getValue() instanceof Double){
				copyElem.setValue(new Double(((Double)sourceElement.getValue()).doubleValue()));
			}
			else if(sourceElement.getValue() instanceof String){
				copyElem.setValue(new String ((String)sourceElement.getValue()));
			}
			else if(sourceElement.getValue() instanceof Integer){
				copyElem.setValue(new Integer(((Integer)sourceElement.getValue()).intValue()));
			}
			copy.add(copyElem);
		}
		return copy;
	}
    
    
    /**
     * Anything not in VALIDATED counts as changed. A list that differs from the snapshot, compared
     * with List.equals, lowers the status to CHANGED so the next check validates again.
     */
    protected boolean haveWhereClauseElementsChanged (){
    	if (elementStatus == STATUS_ELEMENTS_VALIDATED){
    	    boolean changed = (this.whereClauseElems == null) ? (validatedWhereClauseElems != null)
    	            : !(this.whereClauseElems.equals(validatedWhereClauseElems));
    	    if (changed) elementStatus = STATUS_ELEMENT_CHANGED;
    		return changed;	    	
    	}
    	return true;
    }
    
    /**
     * Unlike the where clause, this check has no force option, and a failed check leaves the
     * status unchanged. A null map is accepted and gives a null snapshot.
     */
    protected boolean isSortVariablesValid (ForecastingProject project) throws HierarchyFilterException{
        if (this.sortvarStatus < STATUS_DECORATOR_SORT_VALIDATED){
            if (((userSortVars != null) && (isFilterVariableMapValid(userSortVars, project) == false))){
                return false;
            }
            sortvarStatus = STATUS_DECORATOR_SORT_VALIDATED;
            //deep copy of userSortVars
            validatedUserSortVars = makeDeepCopyOfUserSortVars(userSortVars);
        }
        return true;
    }
    
   
    /**
     * Values must be Integers whose absolute values cover 1..n exactly once, where n is the map
     * size. The sign is ignored. With n=2, {a:1, b:-2} passes, {a:1, b:1} fails because 2 is
     * missing, and {a:1, b:3} fails because 3 > 2. An empty map passes.
     */
    private boolean isFilterVariableMapValid(Map filtVarMap, ForecastingProject project) throws HierarchyFilterException{
        try{
            // A key that is not a FilterVariable raises IllegalArgumentException here. It is
            // caught below and the map is treated as invalid.
            Set invalidVars = getInvalidVariables(filtVarMap.keySet(), project, false);
            if (invalidVars.size()>0){
                return false;
            }
        }
        catch(IllegalArgumentException iae){
            //can't convert to FilterVariable - so not valid:
            return false;
        }
        
        int nvars = filtVarMap.size();        
        int[] orderlist = new int[nvars];
        //clear orders counter
        for (int i=0; i<nvars; i++){
            orderlist[i] = 0;
        }
        
        Iterator iter = filtVarMap.values().iterator();
        while (iter.hasNext()){
            Object val = iter.next();
            if (val instanceof Integer == false) return false;
            // Math.abs(Integer.MIN_VALUE) is still negative, so the "<= 0" check rejects it.
            int intval = Math.abs(((Integer)val).intValue());
            if ((intval <= 0) || (intval>nvars)){
                return false;
            }
            //otherwise add count:
            orderlist[intval-1] = 1;
        }
        
        for (int i =0; i<nvars; i++){
            if (orderlist[i] == 0) {
                return false;
            }
        }
        return true;
    }    
    
  
	/**
	 * Collects the keys that fail FilterVariable.isValid. A key of another class throws
	 * IllegalArgumentException at once instead of being collected.
	 */
	protected static Set getInvalidVariables(Set variableSet,
			ForecastingProject project, boolean isUseProjectSettingsEnabled)
			throws HierarchyFilterException {
		Set invalidVars = new HashSet();
		Iterator iter = variableSet.iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			if (key instanceof FilterVariable == false) {
				throw new IllegalArgumentException(
						"Object is not of FilterVariable class");
			}
			if (!(((FilterVariable) key).isValid(project,
					isUseProjectSettingsEnabled))) {
				invalidVars.add(key);
			}
		}
		return invalidVars;
	}
    
    /**
     * The casts assume FilterVariable keys and non-null Integer values, which
     * isFilterVariableMapValid guarantees before this is called. Keys are rebuilt from type and
     * name only.
     */
    private Map makeDeepCopyOfUserSortVars(Map sortVars){
        if (sortVars == null){
            return null;
        }
        Map copy = new HashMap();
        Iterator iter = sortVars.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry entry = (Map.Entry)iter.next();
            FilterVariable sourceFvar = (FilterVariable)entry.getKey();
            Integer sourceOrder = (Integer)entry.getValue();
            
            FilterVariable copyFvar = new FilterVariable(sourceFvar.getType(), sourceFvar.getName());
            Integer copyOrder = new Integer(sourceOrder.intValue());
            copy.put(copyFvar, copyOrder);
        }
        return copy;
    }
    
    /**
     * Mirrors haveWhereClauseElementsChanged, but for the sort variables and their snapshot.
     */
    protected boolean haveUserSortVariablesChanged (){
        if (sortvarStatus == STATUS_DECORATOR_SORT_VALIDATED){
        	boolean changed = (userSortVars == null) ? (validatedUserSortVars != null)
        	        : !(userSortVars.equals(validatedUserSortVars));
		    if (changed) sortvarStatus = STATUS_DECORATOR_SORT_CHANGED;
		    return changed;
    	}
        return true;
    }
    
    /**
     * Validates display-only variables by comparing them to the underlying data source structure provided by the specified project instance.
     * @param project the forecasting project instance, cannot be null.
     * @return boolean true if definition of the display-only variables is valid
     */
    protected boolean isDisplayOnlyVariablesValid(ForecastingProject project) 
    throws HierarchyFilterException{
    	// No snapshot is kept for display-only variables, so later changes to the map are not
    	// detected here.
    	if (displayvarStatus < STATUS_DECORATOR_DISP_VALIDATED){
	        if ((displayOnlyVars != null) && (isFilterVariableMapValid(displayOnlyVars, project) == false)){
	            return false;
	        }
	        displayvarStatus= STATUS_DECORATOR_DISP_VALIDATED;
    	}
        return true;
    }
    
    /**
     * Forces all three aspects to be validated again. codeStatus is left unchanged.
     */
    protected void invalidate(){
        setElementStatus(STATUS_ELEMENT_CHANGED);
        setSortvarStatus(STATUS_DECORATOR_SORT_CHANGED);
        setDisplayvarStatus(STATUS_DECORATOR_DISP_CHANGED);
    }

	/**
	 * @return the codeStatus
	 */
	public int getCodeStatus() {
		return codeStatus;
	}

	/**
	 * @param codeStatus the codeStatus to set
	 */
	public void setCodeStatus(int codeStatus) {
		this.codeStatus = codeStatus;
	}

	/**
	 * @return the elementStatus
	 */
	public int getElementStatus() {
		return elementStatus;
	}

	/**
	 * @param elementStatus the elementStatus to set
	 */
	public void setElementStatus(int elementStatus) {
		this.elementStatus = elementStatus;
	}

	/**
	 * @return the displayvarStatus
	 */
	public int getDisplayvarStatus() {
		return displayvarStatus;
	}

	/**
	 * @param displayvarStatus the displayvarStatus to set
	 */
	public void setDisplayvarStatus(int displayvarStatus) {
		this.displayvarStatus = displayvarStatus;
	}

	/**
	 * @return the sortvarStatus
	 */
	public int getSortvarStatus() {
		return sortvarStatus;
	}

	/**
	 * @param sortvarStatus the sortvarStatus to set
	 */
	public void setSortvarStatus(int sortvarStatus) {
		this.sortvarStatus = sortvarStatus;
	}

	/**
	 * @param numFilteredUnits the numFilteredUnits to set
	 */
	public void setNumFilteredUnits(double numFilteredUnits) {
		this.numFilteredUnits = numFilteredUnits;
	}

	/**
	 * @return the numFilteredUnits
	 */
	public double getNumFilteredUnits() {
		return this.numFilteredUnits;
	}

	/**
	 * Gets the sort variables used internally by the system.
	 */
	public Map getSystemSortVariables() {
		return systemSortVariables;
	}

	/**
	 * Sets the sort variables used internally by the system.
	 */
	public void setSystemSortVariables(Map systemSortVariables) {
		this.systemSortVariables = systemSortVariables;
	}

	/**
	 * @return the validatedUserSortVars
	 */
	public Map getValidatedUserSortVars() {
		return validatedUserSortVars;
	}

	/**
	 * @param validatedUserSortVars the validatedUserSortVars to set
	 */
	public void setValidatedUserSortVars(Map validatedUserSortVars) {
		this.validatedUserSortVars = validatedUserSortVars;
	}

	/**
	 * @return the validatedWhereClauseElems
	 */
	public ArrayList getValidatedWhereClauseElems() {
		return validatedWhereClauseElems;
	}

	/**
	 * @param validatedWhereClauseElems the validatedWhereClauseElems to set
	 */
	public void setValidatedWhereClauseElems(ArrayList validatedWhereClauseElems) {
		this.validatedWhereClauseElems = validatedWhereClauseElems;
	}

	/**
     * Sets addDefaultSOFAndDisplayColumnsToResults flag (default is true)
     * Set to false to prevent server-side from adding default SOF attributes and display columns 
     * to filter results. 
     */
	public void setAddDefaultSOFAndDisplayColumnsToResults(boolean addDefaultSOFAndDisplayColumnsToResults) {
        this.addDefaultSOFAndDisplayColumnsToResults = addDefaultSOFAndDisplayColumnsToResults;
    }

    /**
     * @return the addDefaultSOFAndDisplayColumnsToResults
     */
	public boolean isAddDefaultSOFAndDisplayColumnsToResults() {
		return addDefaultSOFAndDisplayColumnsToResults;
	}

	/**
	 * @return the recreateFilterResults
	 */
	public boolean isRecreateFilterResults() {
		return recreateFilterResults;
	}

	/**
	 * Indicates to the server whether to re-create the filter results using the new updated definition before retrieving them.
	 * @param recreateFilterResults the recreateFilterResults to set
	 */
	public void setRecreateFilterResults(boolean recreateFilterResults) {
		this.recreateFilterResults = recreateFilterResults;
	}

	/**
	 * The filter name used internally by the server.
	 */
	public String getInternalName() {
		return internalName;
	}

	/**
	 * The filter name used internally by the server.
	 */
	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}

	/**
	 * A filter without a name is invalid, while a null where clause is valid. Every entry must be
	 * a WhereClauseElement, or the cast throws ClassCastException.
	 */
	public boolean isDefinitionValid(ForecastingProject project)
	throws HierarchyFilterException {
		if (name == null){
			return false;
		}
		if (this.whereClauseElems != null){
			Iterator iter = this.whereClauseElems.iterator();        
			while(iter.hasNext()){
			    com.ralnoro.analytics.forecasting.filter.WhereClauseElement element = (com.ralnoro.analytics.forecasting.filter.WhereClauseElement)iter.next();
			    if (!(element.isValid(project))){
			        return false;
			    }
			}
		}
		return true;
	}
	
}
