package com.ralnoro.analytics.forecasting.client.impl.filter;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Forecasting product's server-side filter.
 */

public class ServerSideFilterImpl implements ServerSideFilter, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The status families compare by value. Within each family INIT < CHANGED < VALIDATED (or
     * SUBMITTED), and the validation methods test "< VALIDATED" and use Math.min, so renumbering a
     * family breaks those checks.
     */
    public static final int STATUS_CODE_INIT = 100;

    public static final int STATUS_CODE_BASE_SUBMITTED = 101;

    public static final int STATUS_CODE_SORT_SUBMITTED = 102;

    public static final int STATUS_ELEMENT_INIT = 200;

    public static final int STATUS_ELEMENT_CHANGED = 201;

    public static final int STATUS_ELEMENTS_VALIDATED = 202;

    public static final int STATUS_DECORATOR_SORT_INIT = 300;

    public static final int STATUS_DECORATOR_SORT_CHANGED = 301;

    public static final int STATUS_DECORATOR_SORT_VALIDATED = 302;

    public static final int STATUS_DECORATOR_DISP_INIT = 400;

    public static final int STATUS_DECORATOR_DISP_CHANGED = 401;

    public static final int STATUS_DECORATOR_DISP_VALIDATED = 402;

    /**
     * A unique reference to the filter
     */
    private String name = null;

    /**
     * A user defined description for the filter
     */
    private String description;

    /**
     * An internal unique reference to the filter dependent on type and id
     */
    private String internalName = null;

    /**
     * List of Where Clause Elements on numeric variables
     */
    private java.util.ArrayList whereClauseElems = null;

    /**
     * Map of SortVariables to sort the filterResults by
     */
    private java.util.Map userSortVars = new java.util.HashMap();

    /**
     * List of variables to include in resulting dataset
     */
    private java.util.Map displayOnlyVars = new java.util.HashMap();

    /**
     * This is the where clause as it stood at the last successful validation, and
     * haveWhereClauseElementsChanged compares against it.
     */
    private java.util.ArrayList validatedWhereClauseElems = null;

    /**
     * This is the user sort map as it stood at the last successful validation, and
     * haveUserSortVariablesChanged compares against it.
     */
    private java.util.Map validatedUserSortVars = null;

    private java.util.Map systemSortVariables = null;

    /**
     * Reference to the object that contains this filter
     */
    protected transient FilterProcessorImpl owner = null;

    /**
     * Flag that indicates if forecast results will be sorted when filter is created
     */
    private boolean persistSorted = true;

    /**
     * flag which indicate whether the filter will add default columns (CHTYPE,HITYPE,SOF(bystat))
     */
    private boolean addDefaultSOFAndDisplayColumnsToResults = true;

    /**
     * Flag to indicate that the forecast-filter result table needs be recreated.
     */
    private boolean recreateFilterResults = false;

    /**
     * Code status variable used to determine if filter is sorted as saved
     */
    private int codeStatus = STATUS_CODE_INIT;

    /**
     * Element status variable used to determine if where clause needs to be revalidated.
     */
    private int elementStatus = STATUS_ELEMENT_INIT;

    /**
     * UserSortVar status variable used to determine if UserSortVars needs to be revalidated.
     */
    private int sortvarStatus = STATUS_DECORATOR_SORT_INIT;

    /**
     * Decorator Display Var status variable used to determine if DisplayOnlyVars needs to be
     * revalidated.
     */
    private int displayvarStatus = STATUS_DECORATOR_DISP_INIT;

    /**
     * Number of units/rows in filter results.
     */
    private double numFilteredUnits = -1;

    /**
     * Set the unique reference to the filter. If the filter already has a name and is currently
     * associated with a filter processor, this method will throw a HierarchyFilterException.
     * 
     * @param name
     *            the filter name
     */
    @Override
    public void setName(String name) throws HierarchyFilterException {
        // A rename is blocked only when the filter is both named and attached to a processor, so
        // the first name can still be set after attaching. owner is transient, so after
        // deserialization it is null and this check no longer blocks.
        if (this.name != null && owner != null) {
            throw new HierarchyFilterException(
                    new IllegalArgumentException(
                            "Filter name cannot be changed via setName() once "
                                    + "it is associated with a filter processor. Use filter processor's renameFilter method."));
        }

        this.name = name;
    }

    /**
     * Get the unique reference to the filter.
     * 
     * @return the filter name
     */
    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setDescription(String description) throws HierarchyFilterException {
        this.description = description;
    }

    @Override
    public String getDescription() throws HierarchyFilterException {
        return this.description;
    }

    /**
     * Set the where clause criteria on numeric columns for this data server
     * 
     * @param whereClauseElems
     *            A List of WhereClauseElement's.
     */
    public void setWhereClauseElems(java.util.ArrayList whereClauseElems) {
        // Unlike addWhereClauseElement, this does not touch elementStatus; a replaced list is
        // noticed only through haveWhereClauseElementsChanged.
        this.whereClauseElems = whereClauseElems;
    }

    /**
     * Retrieve the where clause criteria on numeric columns for this data server
     * 
     * @return List of WhereClauseElement's
     */
    public java.util.ArrayList getWhereClauseElems() {
        return whereClauseElems;
    }

    /**
     * Set the variables for this data server defined to sort the returned results. The Map passed in
     * has keys defined as FilterVariable and values as the sortOrder (Integer). If multiple columns
     * should be sorted, 1 represents the primary (first) sort, 2 represents the secondary (second)
     * sort, etc...
     * 
     * @param userSortVars
     *            A Map of FilterVariables, with the sort order associated as the value.
     */
    public void setUserSortVars(java.util.Map userSortVars) {
        // This does not touch sortvarStatus, unlike setUserSortVariables; a replaced map is
        // noticed only through haveUserSortVariablesChanged.
        this.userSortVars = userSortVars;
    }

    /**
     * Retrieve a Map of the variables for this data server defined to sort the returned results.
     * The Map passed in has keys defined as FilterVariable and values as the sortOrder (Integer). If
     * multiple columns should be sorted, 1 represents the primary (first) sort, 2 represents the
     * secondary (second) sort, etc...
     * 
     * @return userSortVars
     *            A Map of FilterVariables, with the sort order associated as the value.
     */
    public java.util.Map getUserSortVars() {
        return userSortVars;
    }

    /**
     * Set a Map of the variables to include in the resulting dataset of the filter.
     * 
     * @param displayOnlyVars
     *            A Map of FilterVariables, with no defined value (no ordering necessary).
     */
    public void setDisplayOnlyVars(java.util.Map displayOnlyVars) {
        // This does not touch displayvarStatus, unlike setDisplayOnlyVariables. Display variables
        // have no change check, so a map set here after validation is not revalidated until
        // invalidate() or setDisplayOnlyVariables runs.
        this.displayOnlyVars = displayOnlyVars;
    }

    /**
     * Get the Map of variables to include in the resulting dataset of the filter.
     * 
     * @return A Map of FilterVariables
     */
    public java.util.Map getDisplayOnlyVars() {
        return this.displayOnlyVars;
    }

    /**
     * Flag that indicates if forecast results will be sorted when filter is created.
     * 
     * @return persistSorted Flag that indicates if forecast results will be sorted when filter is
     *         created.
     */
    public boolean isPersistSorted() {
        return persistSorted;
    }

    /**
     * Flag that indicates if forecast results will be sorted, based on decorator sort variables defined,
     * when filter is created.
     * 
     * @param persistSorted Flag that indicates if forecast results will be sorted when filter is
     *            created.
     */
    public void setPersistSorted(boolean persistSorted) {
        // This shares the field with setPersistSortedResults but skips its codeStatus reset.
        this.persistSorted = persistSorted;
    }

    /******************************************************************************************************************
     * Implementation methods for the ServerSideFilter interface methods
     *****************************************************************************************************************/

    /**
     * Add a WhereClauseElement to the where clause criteria for this data server The element will be
     * ignored if null.
     * 
     * @param whereClauseElement
     *            A WhereClauseElement to be added.
     */
    @Override
    public void addWhereClauseElement(WhereClauseElement whereClauseElement) {
        if (whereClauseElement == null)
            return;

        if (this.whereClauseElems == null) {
            this.whereClauseElems = new java.util.ArrayList();
        }

        // An element already present by equals is ignored and the status is left unchanged.
        if (!this.whereClauseElems.contains(whereClauseElement)) {
            this.whereClauseElems.add(whereClauseElement);
            setElementStatus(STATUS_ELEMENT_CHANGED);
        }

    }

    /**
     * Remove a WhereClauseElement from the where clause criteria for this data server The element
     * will be ignored if null, or if no where clause has been assigned yet.
     * 
     * @param whereClauseElement
     *            A WhereClauseElement to be removed.
     */
    @Override
    public void removeWhereClauseElement(WhereClauseElement whereClauseElement) {
        if (whereClauseElement == null || this.whereClauseElems == null)
            return;

        // If removal successful, mark the where clause as changed.
        if (this.whereClauseElems.remove(whereClauseElement)) {
            setElementStatus(STATUS_ELEMENT_CHANGED);
        }
    }

    /**
     * Sets the where clause criteria on numeric variables to be empty.
     * 
     * @exception HierarchyFilterException
     *                Thrown if Object in List is not of class WhereClauseElement.
     */
    @Override
    public void setEmptyWhereClause() throws HierarchyFilterException {
        ArrayList list = new ArrayList();

        // The list is replaced rather than cleared, so a list handed out earlier by
        // getWhereClauseElements keeps its elements.
        this.whereClauseElems = list;

        if (list != null) {
            Iterator iter = list.iterator();

            while (iter.hasNext()) {
                Object obj = iter.next();
                if (!(obj instanceof WhereClauseElement)) {
                    throw new HierarchyFilterException(
                            new IllegalArgumentException(
                                    "List must contain objects of WhereClauseElement class only."));
                }
            }
        }
        // The clause is marked changed even if it was already empty.
        setElementStatus(STATUS_ELEMENT_CHANGED);
    }

    /**
     * Get the list of where clause criteria on numeric variables for this data server
     * 
     * @return List of WhereClauseElement's
     */
    @Override
    public ArrayList getWhereClauseElements() {
        // This returns the live list. Edits through it do not update elementStatus and are caught
        // only by haveWhereClauseElementsChanged.
        return this.whereClauseElems;
    }

    /**
     * Set the variables to include in the resulting dataset of the filter. Keys must be of class
     * FilterVariable and may not be null.
     * 
     * @param displayOnlyVariables
     *            The map of FilterVariables
     */

    @Override
    public void setDisplayOnlyVariables(Map displayOnlyVariables) {
        this.displayOnlyVars = displayOnlyVariables;
        setDisplayvarStatus(STATUS_DECORATOR_DISP_CHANGED);
    }

    /**
     * Get the map of variables to include in the resulting dataset of the filter.
     * 
     * @return the map of FilterVariables
     *        all Keys are of class FilterVariable
     */

    @Override
    public Map getDisplayOnlyVariables() {
        return this.displayOnlyVars;
    }

    /**
     * Set the variables to sort the returned results with a unique sort order associated with each
     * variable specifying sort priority.
     * 
     * @param sortVariables
     *            The map of FilterVariables with an associated sort order.
     */
    @Override
    public void setUserSortVariables(Map sortVariables) {
        this.userSortVars = sortVariables;
        setSortvarStatus(STATUS_DECORATOR_SORT_CHANGED);
    }

    /**
     * Get the Map of the variables to sort the returned results by, and the order to be sorted in.
     * 
     * @return the Map of FilterVariables, with a sort order Integer indicating the sort priority
     */
    @Override
    public Map getUserSortVariables() {
        return this.userSortVars;
    }

    /**
     * This is a flag that indicates whether or not the results returned from the server must be
     * sorted per the decorater sort order. Default is true.
     * 
     * @return true if results must be sorted according to the display variable order.
     */
    @Override
    public boolean isPersistSortedResults() {
        return persistSorted;
    }

    /**
     * This is a flag that indicates whether or not the results returned from the server must be
     * sorted per the decorater sort order. Default is true.
     * 
     * @param persistSortedResults
     *            if true, the var results will be sorted after the filter has been applied.
     */
    @Override
    public void setPersistSortedResults(boolean persistSortedResults) {
        if (this.persistSorted != persistSortedResults) {
            if (!this.persistSorted && persistSortedResults) {
                // Turning sorting back on pulls codeStatus down to at most STATUS_CODE_INIT, so
                // 102 (sort submitted) or 101 becomes 100 and the code is treated as not yet
                // submitted; a value already below 100 is kept. Turning sorting off leaves
                // codeStatus as it is.
                this.codeStatus = Math.min(this.codeStatus, STATUS_CODE_INIT);
            }
            this.persistSorted = persistSortedResults;
        }
    }

    /**
     * Determine if this server-side filter contains only valid variable values; i.e., user has not
     * accidentally deleted a variable that is still referenced in this filter.
     * 
     * @param project
     *            the forecasting project instance
     * @param forceValidation
     *            Revalidate even if the where clause has already been validated if
     *            <code>true</code>.
     * @return <code>true</code> if filter contains only valid variables
     * @throws HierarchyFilterException Thrown if filter is invalid in some way.
     */
    protected boolean isWhereClauseValid(ForecastingProject project, boolean forceValidation)
            throws HierarchyFilterException {
        // See if we need to revalidate. We will force if requested or if filter invalid or
        // if it hasn't been validated yet.
        if (forceValidation || this.elementStatus < STATUS_ELEMENTS_VALIDATED) {
            // Only mark current status if not been changed externally.
            this.elementStatus = Math.min(this.elementStatus, STATUS_ELEMENT_CHANGED);

            // Do validation check. If invalid return false right away
            if (!isDefinitionValid(project)) {
                // No snapshot is taken on failure, so validatedWhereClauseElems still holds the
                // last list that passed.
                return false;
            }

            // If passes validation, update status and make deep copy of current valid where clause
            // elements.
            this.elementStatus = STATUS_ELEMENTS_VALIDATED;
            // The snapshot holds new objects, so later in-place edits to the live elements show up
            // as differences in haveWhereClauseElementsChanged.
            this.validatedWhereClauseElems = makeDeepCopyOfWhereClauseElements(this.whereClauseElems);
        }

        // Since we are here, we are fine!!!
        return true;
    }

    /**
     * Method to make deep copy of element List.
     * 
     * @param sourceElems
     *            List of valid WhereClauseElements to be copied.
     */
    private ArrayList makeDeepCopyOfWhereClauseElements(ArrayList sourceElems) {
        // Create destination list, iterate over source
        // elements and deep copy into copy list.
        if (sourceElems == null) {
            return null;
        }
        ArrayList copy = new ArrayList();
        Iterator iter = sourceElems.iterator();
        while (iter.hasNext()) {
            WhereClauseElement sourceElement = (WhereClauseElement) iter.next();

            WhereClauseElement copyElem = new WhereClauseElement();

            // The copy keeps only variable type and name, the operator, and a Double, String or
            // Integer value; a value of any other type is not set on the copy. The source variable
            // and operator must be non-null, because new String(null) throws NullPointerException.
            FilterVariable copyFvar = new FilterVariable(sourceElement.getVariable().getType(),
                    sourceElement.getVariable().getName());
            copyElem.setVariable(copyFvar);

            copyElem.setOperator(new String(sourceElement.getOperator()));

            if (sourceElement.getValue() instanceof Double) {
                copyElem.setValue(new Double(((Double) sourceElement.getValue()).doubleValue()));
            } else if (sourceElement.getValue() instanceof String) {
                copyElem.setValue(new String((String) sourceElement.getValue()));
            } else if (sourceElement.getValue() instanceof Integer) {
                copyElem.setValue(new Integer(((Integer) sourceElement.getValue()).intValue()));
            }

            copy.add(copyElem);
        }
        return copy;
    }

    /**
     * Check whether current where-clause elements have been validated yet; if they have, check
     * whether they have changed. If any value has changed, this will mark this filter as invalid.
     * 
     * @return true if any where-clause element has changed.
     */
    protected boolean haveWhereClauseElementsChanged() {
        // The comparison only runs in the VALIDATED state. A detected difference demotes the
        // status to CHANGED so the next isWhereClauseValid call revalidates. Every other state
        // reports a change without comparing.
        if (this.elementStatus == STATUS_ELEMENTS_VALIDATED) {
            // ArrayList.equals compares size and then each element in order, so reordering the
            // same elements counts as a change.
            boolean changed = (this.whereClauseElems == null) ? (this.validatedWhereClauseElems != null)
                    : !(this.whereClauseElems.equals(this.validatedWhereClauseElems));
            if (changed) {
                this.elementStatus = STATUS_ELEMENT_CHANGED;
            }
            return changed;
        }

        // Since we haven't validated yet, everything counts as change
        return true;
    }

    /**
     * Determine that this filter's user sort variables are valid. Note that this validation
     * ensures that the filter has valid variables - it does not validate that the resulting data
     * set will have valid distinct combinations for sorting.
     * 
     * @param project
     *            the forecasting project instance
     * @return <code>true</code> if filter contains only valid sort variables
     * @throws HierarchyFilterException Thrown if filter is invalid in some way.
     */
    protected boolean isSortVariablesValid(ForecastingProject project) throws HierarchyFilterException {
        // Check if we have validated user sort variables yet
        if (this.sortvarStatus < STATUS_DECORATOR_SORT_VALIDATED) {
            // Make sure we have no invalid user sort variables
            if (this.userSortVars != null && !isFilterVariableMapValid(this.userSortVars, project))
                return false;

            // We use validatedUserSortVars for delta checks to see if processing only
            // required on filter only request
            this.sortvarStatus = STATUS_DECORATOR_SORT_VALIDATED;
            this.validatedUserSortVars = makeDeepCopyOfUserSortVars(this.userSortVars);
        }

        // Since we are here, we are fine!!!
        return true;

    }

    /**
     * Check whether a filter variable map (ie user sort vars, display only vars, etc) is valid.
     * This means that none of the variables are invalid in filter, that all values are Integers,
     * and that their absolute values cover 1 to the number of variables.
     * 
     * @param filtVarMap
     *            Map of filter variables to sort orders
     * @param project
     *            the forecasting project instance
     * @return true if all values valid, false if not
     */
    private boolean isFilterVariableMapValid(Map filtVarMap, ForecastingProject project) throws HierarchyFilterException {
        // First get invalid system variables. If we have any, this immediately fails
        try {
            // getInvalidVariables throws IllegalArgumentException for a key that is not a
            // FilterVariable, including a null key. That exception is caught here and reported as
            // an invalid map rather than passed on.
            Set invalidVars = getInvalidVariables(filtVarMap.keySet(), project, false);
            if (invalidVars.size() > 0) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            return false;
        }

        // Now check if user sort variables are valid. Create array to log order of vars,
        // and make sure all values are there once and only once. The order of vars is
        // not an issue since this is an unsorted map.
        int nvars = filtVarMap.size();
        int[] orderlist = new int[nvars];
        for (int i = 0; i < nvars; i++)
            orderlist[i] = 0;

        Iterator iter = filtVarMap.values().iterator();
        while (iter.hasNext()) {
            Object val = iter.next();
            // Only integer values allowed
            if (!(val instanceof Integer)) {
                return false;
            }
            // Make sure order value non-zero and is not larger than array.
            int intval = Math.abs(((Integer) val).intValue());
            // Math.abs drops the sign, so -2 fills the same slot as 2. Math.abs(Integer.MIN_VALUE)
            // stays negative and is rejected by the "<= 0" test.
            if (intval <= 0 || intval > nvars) {
                return false;
            }
            // Mark order spot as found
            orderlist[intval - 1] = 1;
        }

        // Now make sure we have found all sort orders once and only once
        for (int i = 0; i < nvars; i++) {
            if (orderlist[i] == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validate the given set of filter elements. If the filter element is invalid, it will be added
     * to the invalid set.
     * 
     * @param variableSet
     *            a Set of filter elements to be validated
     * @param project
     *            the forecasting project instance
     * @param isUseProjectSettingsEnabled
     *            <code>true</code> if variables will be verified using current project settings;
     *            otherwise the latest in the forecasting server is obtained
     * @return a set of invalid filter elements
     * @throws HierarchyFilterException
     */
    protected static java.util.Set getInvalidVariables(java.util.Set variableSet, ForecastingProject project, boolean isUseProjectSettingsEnabled)
            throws HierarchyFilterException {
        java.util.Set invalidVars = new HashSet();
        Iterator iter = variableSet.iterator();

        while (iter.hasNext()) {
            Object key = iter.next();
            // This throws on the first bad key, discarding any invalid variables already
            // collected.
            if (!(key instanceof FilterVariable)) {
                throw new IllegalArgumentException("Object is not of FilterVariable class");
            }

            // Check if this filter variable valid. If not, save to add later
            if (!((FilterVariable)key).isValid(project, isUseProjectSettingsEnabled)) {
                invalidVars.add(key);
            }
        }
        return invalidVars;
    }

    /**
     * Method to make deep copy of valid user sort variable map
     * 
     * @param sourceSortVars
     *            source map to copy
     */
    private Map makeDeepCopyOfUserSortVars(Map sourceSortVars) {
        if (sourceSortVars == null) {
            return null;
        }
        Map copy = new HashMap();
        Iterator iter = sourceSortVars.entrySet().iterator();
        while (iter.hasNext()) {
            // This is called only after isFilterVariableMapValid passed, so every key is a
            // FilterVariable and every value an Integer, and the casts hold.
            Map.Entry entry = (Map.Entry) iter.next();

            // Create a new target filter variables and copy source values. Then
            // copy sort order Integer.
            FilterVariable sourceFvar = (FilterVariable) entry.getKey();
            Integer sourceOrder = (Integer) entry.getValue();
            FilterVariable copyFvar = new FilterVariable(sourceFvar.getType(), sourceFvar.getName());
            Integer copyOrder = new Integer(sourceOrder.intValue());
            copy.put(copyFvar, copyOrder);
        }
        return copy;
    }

    /**
     * Check whether current user sort variable map has been validated yet; if it has, and hasn't
     * changed, return false, otherwise return true.
     * 
     * @return true if variables have changed since last validation, false otherwise.
     */
    protected boolean haveUserSortVariablesChanged() {
        if (this.sortvarStatus == STATUS_DECORATOR_SORT_VALIDATED) {
            // The snapshot holds newly built FilterVariable keys, so an unchanged map compares
            // equal only when FilterVariable equality and hashing go by type and name.
            boolean changed = (this.userSortVars == null) ? (this.validatedUserSortVars != null)
                    : !(this.userSortVars.equals(this.validatedUserSortVars));
            if (changed) {
                this.sortvarStatus = STATUS_DECORATOR_SORT_CHANGED;
            }
            return changed;
        }

        // Since we haven't validated yet, everything counts as change
        return true;
    }

    /**
     * Determine that this filter's display-only variables are valid.
     * 
     * @param project
     *            the forecasting project instance
     *            
     * @return <code>true</code> if filter contains only valid display-only variables
     * @throws HierarchyFilterException Thrown if filter is invalid in some way.
     */
    protected boolean isDisplayOnlyVariablesValid(ForecastingProject project)
            throws HierarchyFilterException {
        // Check if we have validated display-only variables yet
        if (this.displayvarStatus < STATUS_DECORATOR_DISP_VALIDATED) {
            // Make sure we have no invalid display-only variables
            if (this.displayOnlyVars != null && !isFilterVariableMapValid(this.displayOnlyVars, project))
                return false;

            this.displayvarStatus = STATUS_DECORATOR_DISP_VALIDATED;
        }

        // Since we are here, we are fine!!!
        return true;

    }

    /**
     * Invalidate the server-side filter. Sets internal status codes - so any client-side filter
     * calls will send filter to server.
     */
    protected void invalidate() {
        // Each status is set to CHANGED, not INIT, which is enough to sit below VALIDATED and
        // force the next validation. codeStatus is left alone.
        setElementStatus(STATUS_ELEMENT_CHANGED);
        setSortvarStatus(STATUS_DECORATOR_SORT_CHANGED);
        setDisplayvarStatus(STATUS_DECORATOR_DISP_CHANGED);
    }

    public int getCodeStatus() {
        return codeStatus;
    }

    /**
     * There is no range check here, and any value may be stored.
     */
    public void setCodeStatus(int codeStatus) {
        this.codeStatus = codeStatus;
    }

    public int getElementStatus() {
        return elementStatus;
    }

    public void setElementStatus(int elementStatus) {
        this.elementStatus = elementStatus;
    }

    public int getDisplayvarStatus() {
        return displayvarStatus;
    }

    public void setDisplayvarStatus(int displayvarStatus) {
        this.displayvarStatus = displayvarStatus;
    }

    public int getSortvarStatus() {
        return sortvarStatus;
    }

    public void setSortvarStatus(int sortvarStatus) {
        this.sortvarStatus = sortvarStatus;
    }

    public void setNumFilteredUnits(double numFilteredUnits) {
        this.numFilteredUnits = numFilteredUnits;
    }

    @Override
    public double getNumFilteredUnits() {
        return numFilteredUnits;
    }

    @Override
    public Map getSystemSortVariables() {
        return systemSortVariables;
    }

    public void setSystemSortVariables(Map systemSortVariables) {
        this.systemSortVariables = systemSortVariables;
    }

    public Map getValidatedUserSortVars() {
        return validatedUserSortVars;
    }

    public void setValidatedUserSortVars(Map validatedUserSortVars) {
        this.validatedUserSortVars = validatedUserSortVars;
    }

    public ArrayList getValidatedWhereClauseElems() {
        return validatedWhereClauseElems;
    }

    public void setValidatedWhereClauseElems(ArrayList validatedWhereClauseElems) {
        this.validatedWhereClauseElems = validatedWhereClauseElems;
    }

    @Override
    public void setAddDefaultSOFAndDisplayColumnsToResults(boolean addDisplayColsToResults) {
        this.addDefaultSOFAndDisplayColumnsToResults = addDisplayColsToResults;
    }

    @Override
    public boolean isAddDefaultSOFAndDisplayColumnsToResults() {
        return this.addDefaultSOFAndDisplayColumnsToResults;
    }

    public boolean isRecreateFilterResults() {
        return recreateFilterResults;
    }

    public void setRecreateFilterResults(boolean recreateFilterResults) {
        this.recreateFilterResults = recreateFilterResults;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    @Override
    public boolean isDefinitionValid(ForecastingProject project) throws HierarchyFilterException {
        // A filter without a name is never valid. A null where clause is valid.
        if (name == null) {
            return false;
        }
        if (whereClauseElems != null) {
            int numInputVars = 0;
            int numAuxVars = 0;

            Iterator iter = whereClauseElems.iterator();

            // Iterate over all elements.
            while (iter.hasNext()) {
                WhereClauseElement element = (WhereClauseElement) iter.next();
                boolean valid = element.isValid(project);
                if (!valid) {
                    // The method returns on the first invalid element, before the remaining
                    // elements are counted.
                    return false;
                }
                // 1015: input variable type, 1016: auxiliary variable type
                if (element.getVariable().getType() == 1015) {
                    numInputVars++;
                } else if (element.getVariable().getType() == 1016) {
                    numAuxVars++;
                }
            }
            // At most one type-1015 element and at most one type-1016 element are allowed; two
            // elements of type 1015 make the definition invalid even if each is valid on its own.
            if ((numInputVars > 1) || (numAuxVars > 1)) {
                return false;
            }
        }

        return true;
    }

    public String getNonDependantVariable() throws HierarchyFilterException {
        if (name == null) {
            return null;
        }

        Object nonDep = null;

        if (whereClauseElems != null) {
            Iterator iter = whereClauseElems.iterator();

            while (iter.hasNext()) {
                WhereClauseElement element = (WhereClauseElement) iter.next();

                int type = element.getVariable().getType();
                // 1016: auxiliary variable type, 1015: input variable type
                if ((type == 1016) || (type == 1015)) {
                    nonDep = element.getValue();
                    break;
                }
            }
        }

        // The value is returned as text. For example, a Double 5.0 gives "5.0" and an Integer 7
        // gives "7". The result is null when the filter has no name, no element of type 1015 or
        // 1016 exists, or that element's value is null.
        return (nonDep != null) ? nonDep.toString() : null;
    }
}
