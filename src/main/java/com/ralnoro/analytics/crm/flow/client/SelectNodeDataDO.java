/*
 * Holds the settings of a selection node in a flow: which variable it selects on, the rule and
 * method of selection, grouping options and the line items that make up the selection. Most
 * setters store a value only when the inherited isValueChanged reports a difference from the
 * current one, while the boolean flags are assigned directly. The variable is named either by a
 * stored id or by a VarRefDO, and the reference wins when both are present. isLikeOldNodeDataDO
 * compares this node with a refreshed copy field by field and ends by comparing selected line item
 * values built by getSelectedValues with the private Interval holder. getSelectedLineItems filters
 * the items and orders them by priority.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SelectNodeDataDO extends BaseSelectNodeDataDO  {

    private static final long serialVersionUID = 2L;
    private String _varInfoId = null;
    /**
     * Default rule; setSelectedRule also falls back to this value for null or blank input.
     */
    private String _selectedRule = "Any";
    private String _selectionMethod = "manual";
    private String _regExpString;
    private int  _numberOfGroups = 4;
    private String _distanceCriteria = "standardDeviation";
    private boolean _createMissingGroup;
    private String _dateType = "whole";
    private boolean _outOfSynch;
    /**
     * Left out of persistence through fieldsToNotPersist.
     */
    private IntervalVarDataDO _varData;
    /**
     * Decides whether line items are read as DiscreteLineItemDO or IntervalLineItemDO in the
     * selection helpers; the items in _lineItems must match this flag or the casts there throw
     * ClassCastException.
     */
    private boolean _discreteVariable;
    private List _lineItems = new ArrayList();
    private boolean _hasNoMetaData = false;
    private List _selectedItemsCache = new ArrayList();
    private boolean _pattern = false;
    private boolean _wildCardUseAvailable = false;
    private boolean _needToSaveLineItems = true;
    /**
     * When set, getVarInfoId reads the id from this reference instead of _varInfoId.
     */
    private VarRefDO _varRefDO = null;

    /**
     * Names of properties this class keeps out of persistence, added on top of those the
     * superclass names.
     */
    private static List<String> fieldsToNotPersist =
        Arrays.asList(
            new String[] {"varData"});


    public List<String> getFieldsToNotPersist() {
        // The superclass list is extended in place and returned, so it must be modifiable or
        // addAll throws UnsupportedOperationException.
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(fieldsToNotPersist);
        return list;
    }

    public SelectNodeDataDO() {
        super();
    }

    public SelectNodeDataDO(String nodeId) {
        super(nodeId);
    }


    public SelectNodeDataDO(String nodeId, String nodeName) {
        this(nodeId);
        setNodeName( nodeName );
    }

    public String getVarInfoId() {
        // The reference takes precedence; without one the stored id is returned, which may be
        // null.
        return null != _varRefDO ? _varRefDO.getVarInfoId() : (null == _varInfoId ? null : _varInfoId );
    }

    /**
     * Sets the stored variable info id; it is ignored by getVarInfoId()
     * while a VarRefDO is set.
     * @deprecated use setVarRefDO( VarRefDO...)
     * @param varInfoId
     */
    @Deprecated
    public void setVarInfoId(String varInfoId) {
        if ( isValueChanged(varInfoId, this._varInfoId) ) {
            this._varInfoId = varInfoId;
        }
    }

    public String getSelectedRule() {
        return _selectedRule;
    }

    public void setSelectedRule(String rule) {
        // Null, empty or whitespace-only rules become "Any"; since the field starts as "Any" and
        // is assigned only here, getSelectedRule does not return null.
        if(rule == null || rule.trim().length() == 0 ) {
            rule = "Any";
        }
        if ( isValueChanged(rule, this._selectedRule) ) {
            this._selectedRule = rule;
        }
    }

    public List getLineItems() {
        return _lineItems;
    }

    public void setLineItems(List pList) {
        // Keeps the caller's list reference itself, so later changes to that list show through
        // getLineItems.
        if( isValueChanged( pList , this._lineItems  ) ) {
            this._lineItems = pList;
        }
    }

    public String getRegExpString() {
        return _regExpString;
    }

    public void setRegExpString(String regExp) {
        if ( isValueChanged(regExp, this._regExpString) ) {
            this._regExpString = regExp;
        }
    }

    public String getSelectionMethod() {
        return _selectionMethod;
    }

    public void setSelectionMethod(String selMethod)  {
        if ( isValueChanged(selMethod, this._selectionMethod) ) {
            this._selectionMethod = selMethod;
        }
    }

   public int getNumberOfGroups() {
      return _numberOfGroups;
    }

   public void setNumberOfGroups(int numGroups) {
       if ( isValueChanged(numGroups, this._numberOfGroups) ) {
           this._numberOfGroups = numGroups;
       }
   }

   /**
    * Overload for boxed values; numGroups must be non-null because it is unboxed before the
    * comparison.
    */
   public void setNumberOfGroups(Integer numGroups)
  {
      if ( isValueChanged(numGroups.intValue(), this._numberOfGroups) ) {
          this._numberOfGroups = numGroups.intValue();
      }
  }

    public String getDistanceCriteria() {
        return _distanceCriteria;
    }

    public void setDistanceCriteria(String criteria) {
        if ( isValueChanged(criteria, this._distanceCriteria) ) {
            this._distanceCriteria = criteria;
        }
    }

    public boolean getCreateMissingGroup() {
        return _createMissingGroup;
    }

    public void setCreateMissingGroup(boolean flag) {
        // Assigned directly without an isValueChanged check, as are the other boolean flags.
        this._createMissingGroup = flag;
    }

    public String getDateType() {
        return _dateType;
    }

    public void setDateType(String type) {
        if ( isValueChanged(type, this._dateType) ) {
            this._dateType = type;
        }
    }

    public boolean isOutOfSynch() {
        return _outOfSynch;
    }

    public void setOutOfSynch(boolean flag) {
        this._outOfSynch = flag;
    }

    public IntervalVarDataDO getVarData() {
        return _varData;
    }

    public void setVarData(IntervalVarDataDO varData) {
        if( isValueChanged( varData , this._varData) ) {
            this._varData = varData;
        }

    }

    public boolean isDiscreteVariable() {
        return _discreteVariable;
    }

    public void setDiscreteVariable(boolean discrete) {
        this._discreteVariable = discrete;
    }

    /**
     * Returns true only when the superclass agrees and every compared setting matches the
     * refreshed copy; the argument must be a SelectNodeDataDO or the cast throws
     * ClassCastException.
     */
    public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO)    {
        boolean isLike = super.isLikeOldNodeDataDO(refreshNodeDataDO);
        if(!isLike) return false;
        SelectNodeDataDO refreshDO = (SelectNodeDataDO)refreshNodeDataDO;
        if(this.getCreateMissingGroup() != refreshDO.getCreateMissingGroup())   return false;
        // A null line item list on either side counts as a difference, and lists of different
        // length fail before any value is compared.
        if(this.getLineItems() == null) return false;
        else if(refreshDO.getLineItems()== null)  return false;
        else if(this.getLineItems().size() != refreshDO.getLineItems().size())  return false;
        // Null-safe comparison of variable ids: two nulls match, while a null and a non-null id do
        // not.
        String newVar = refreshDO.getVarInfoId();
        String oldVar = this.getVarInfoId();
        if(newVar != null)  {
            if(!newVar.equals(oldVar))  return false;
        }
        else
        if(oldVar != null)  return false;
        if(!this.getSelectedRule().equals(refreshDO.getSelectedRule())) return false;
        if(this.getSelectedRule() != null)      {
            if(!this.getSelectedRule().equals(refreshDO.getSelectedRule()))     return false;
        }
        if(this.getSelectionMethod() != null)   {
            if(!this.getSelectionMethod().equals(refreshDO.getSelectionMethod()))   return false;
        }
         // Subject id and date type are compared only when this node has a subject id; the date
         // type test ignores case, so "Whole" matches "whole".
         if(this.getSubjectID() != null){
            if(!this.getSubjectID().equals(refreshDO.getSubjectID())) {
               return false;
            }
            if(!this.getDateType().equalsIgnoreCase(refreshDO.getDateType())) {
               return false;
            }
         }
        if(this.isPattern() != refreshDO.isPattern()){
           return false;
        }

        // The discreteness of the refreshed copy decides how both item lists are read.
        if(!isSelectedValuesAlike(refreshDO.getLineItems(), this.getLineItems(), refreshDO.isDiscreteVariable())) return false;

        return isLike;
    }

    /**
     * Builds the values used for comparison: for discrete items, the value of each selected item;
     * for interval items, one Interval per item whether or not it is selected. For example
     * discrete items A (selected), B (not selected), C (selected) give [A, C].
     */
    private List getSelectedValues(List lineItems, boolean isDiscrete) {
        Interval interval;
        List resultList = new ArrayList();
        SelectNodeLineItemDO lineItem;
        for(Iterator iter = lineItems.iterator(); iter.hasNext(); ) {
            if(isDiscrete)  {
                lineItem = (DiscreteLineItemDO)iter.next();
                if(((DiscreteLineItemDO)lineItem).isSelected())
                    resultList.add(((DiscreteLineItemDO)lineItem).getValue());
            }
            else        {
                lineItem = (IntervalLineItemDO)iter.next();
                interval = new Interval(((IntervalLineItemDO)lineItem).getLowerBound(), ((IntervalLineItemDO)lineItem).isLowerBoundInclusive(), ((IntervalLineItemDO)lineItem).getUpperBound(), ((IntervalLineItemDO)lineItem).isUpperBoundInclusive());
                resultList.add(interval);
            }
        }

        return resultList;
    }

    /**
     * Holds one interval's bounds and inclusivity flags so intervals from two lists can be matched
     * in isSelectedValuesAlike and isAllValuesInList1InList2.
     */
    private class Interval
    {
        private Object _ub;
        private Object _lb;
        private boolean _ubInclusive;
        private boolean _lbInclusive;

        protected Interval(Object lb, boolean lbInclusive, Object ub, boolean ubInclusive)  {
            _lb = lb;
            _ub = ub;
            _lbInclusive = lbInclusive;
            _ubInclusive = ubInclusive;
        }
        protected Object getUB()    { return _ub;}
        protected Object getLB()    { return _lb;}
        protected void setUB(Object ub)    { _ub = ub;}
        protected void setLB(Object lb)    { _lb = lb;}
        protected boolean isLBInclusive() { return _lbInclusive;}
        protected boolean isUBInclusive() { return _ubInclusive;}
    }

    public void setHasNoMetaData(boolean value) {
        _hasNoMetaData = value;
    }

    public boolean getHasNoMetaData() {
        return _hasNoMetaData;
    }

    /**
     * Compares the number of selected values first, then checks that each selected new value
     * occurs among the old ones. Discrete values are matched with List.contains, which uses
     * equals; an interval item must match an old Interval on both bounds by equals and on both
     * inclusivity flags. Because membership is tested value by value, new [A, A] against old [A,
     * B] passes, while new [A, B] against old [A, A] does not.
     */
    public boolean isSelectedValuesAlike(List newValueList, List oldValueList, boolean isDiscreteVariable) {
        Interval interval;
        SelectNodeLineItemDO lineItem;
        List oldValues = getSelectedValues(oldValueList, isDiscreteVariable);
        List newValues = getSelectedValues(newValueList, isDiscreteVariable);
        if(oldValues.size() != newValues.size()) return false;

        int nbrNewSelectedValues = 0;
        for(Iterator iter = newValueList.iterator(); iter.hasNext(); ) {
            if(isDiscreteVariable)  {
                lineItem = (DiscreteLineItemDO)iter.next();
                if(((DiscreteLineItemDO)lineItem).isSelected()) {
                    nbrNewSelectedValues++;
                    if(oldValues.contains(((DiscreteLineItemDO)lineItem).getValue())==false)
                        return false;
                }
            }
            else    {
                lineItem = (IntervalLineItemDO)iter.next();
                Object newLB =  ((IntervalLineItemDO)lineItem).getLowerBound();
                Object newUB = ((IntervalLineItemDO)lineItem).getUpperBound();
                boolean found = false;
                Iterator oldListIter = oldValues.iterator();
                // The scan over old intervals carries on after a match; found only needs to become
                // true once.
                while(oldListIter.hasNext())  {
                    interval = (Interval)oldListIter.next();
                    if(interval.getLB().equals(newLB) &&
                            interval.getUB().equals(newUB) &&
                            interval.isLBInclusive() == ((IntervalLineItemDO)lineItem).isLowerBoundInclusive() &&
                            interval.isUBInclusive() == ((IntervalLineItemDO)lineItem).isUpperBoundInclusive())
                        found = true;
                }
                if(!found)  return false;
            }
        }

        return true;
    }

    /**
     * hasExtraLineItems -
     * tests to see if this select node has line items different from those
     * that come from the meta data. Always true for non-discrete variables.
     */
    public boolean hasExtraLineItems() {
        // Non-discrete nodes report true at once; discrete nodes report true on the first item
        // whose isMetadata is false, and a null or empty list gives false.
        boolean rv = !isDiscreteVariable();
        if( !rv ) {
            List items = getLineItems();
            if( null != items ) {
                Iterator iter = items.iterator();
                while( !rv && iter.hasNext() ) {
                    DiscreteLineItemDO dDO = (DiscreteLineItemDO)iter.next();
                    if( ! dDO.isMetadata() ) {
                        rv = true;
                    }
                }
            }
        }
        return rv;

    }

    /**
     * Subset test: every selected value in the first list must appear among the selected values of
     * the second, with no size check. For example new [A] against old [A, B] gives true, while new
     * [A, C] gives false.
     */
    public boolean isAllValuesInList1InList2(List newValueList, List oldValueList, boolean isDiscreteVariable) {
        Interval interval;
        SelectNodeLineItemDO lineItem;
        List oldValues = getSelectedValues(oldValueList, isDiscreteVariable);
        int nbrNewSelectedValues = 0;
        for(Iterator iter = newValueList.iterator(); iter.hasNext(); ) {
            if(isDiscreteVariable)  {
                lineItem = (DiscreteLineItemDO)iter.next();
                if(((DiscreteLineItemDO)lineItem).isSelected()) {
                    nbrNewSelectedValues++;
                    if(oldValues.contains(((DiscreteLineItemDO)lineItem).getValue())==false)  {
                        return false;
                    }
                }
            }
            else    {
                lineItem = (IntervalLineItemDO)iter.next();
                Object newLB =  ((IntervalLineItemDO)lineItem).getLowerBound();
                Object newUB = ((IntervalLineItemDO)lineItem).getUpperBound();
                boolean found = false;
                Iterator oldListIter = oldValues.iterator();
                while(oldListIter.hasNext())  {
                    interval = (Interval)oldListIter.next();
                    if(interval.getLB().equals(newLB) &&
                            interval.getUB().equals(newUB) &&
                            interval.isLBInclusive() == ((IntervalLineItemDO)lineItem).isLowerBoundInclusive() &&
                            interval.isUBInclusive() == ((IntervalLineItemDO)lineItem).isUpperBoundInclusive())
                        found = true;
                }
                if(!found)  return false;
            }
        }

        return true;
    }

  /**
   * getSelectedLineItems:
   * Returns the selected lineItems from the list of line items sorted by priority value, lowest first.
   * @return List of SelectNodeLineItemDO
   */
  public List getSelectedLineItems() {
      return getSelectedLineItems(getLineItems());
  }

  /**
   * getSelectedLineItems:
   * Returns the selected lineItems from the list of line items sorted by priority value, lowest first.
   * @return List of SelectNodeLineItemDO
   */
  public List getSelectedLineItems(List lineItems) {
    // Insertion sort into a new list; the input list itself is not reordered.
    List sortedList = new ArrayList();

    if(lineItems!= null) {
      SelectNodeLineItemDO lineItem = null;
      int priority = -1;
      boolean isSelected = false;

      for (Iterator i = lineItems.iterator(); i.hasNext();){
        lineItem = (SelectNodeLineItemDO) i.next();
        priority = lineItem.getPriority();
        if(isDiscreteVariable()){
          isSelected = ( (DiscreteLineItemDO)lineItem).isSelected();
        } else{
          // Interval items carry no selection flag, so each of them is kept.
          isSelected = true;
        }

        if(isSelected) {
          // Finds the first entry with a strictly higher priority; equal priorities are passed
          // over, so items of the same priority keep their input order. For example priorities 3,
          // 1, 3 yield 1, then the first 3, then the second 3.
          int position = 0;
          for (Iterator j = sortedList.iterator(); j.hasNext();) {
            SelectNodeLineItemDO listDO = (SelectNodeLineItemDO) j.next();
            if (priority < listDO.getPriority()) {
              break;
            } else {
              position++;
            }
          }
          // Inserting at position shifts later entries right, so sortedList stays ordered by
          // priority after every step.
          sortedList.add(position, lineItem);

        }
      }
    }
    // A null input yields an empty list rather than null.
    return sortedList;
  }

    public void setSelectedItemsCache(List selectedValues) {
        if ( isValueChanged(selectedValues, this._selectedItemsCache) ) {
            this._selectedItemsCache = selectedValues;
        }
    }

    public List getSelectedItemsCache() {
        return _selectedItemsCache;
    }

    public void setPattern(boolean value) {
        if(!_wildCardUseAvailable)      {
            _pattern = false;
        }
        _pattern = value;
    }
    /**
     * Sets whether the line items of this node need to be saved.
     *
     * @param needToSaveLineItems
     *
     */
    public void setNeedToSaveLineItems( boolean needToSaveLineItems ) {
        this._needToSaveLineItems = needToSaveLineItems;
    }
    public boolean getNeedToSaveLineItems() {
        return this._needToSaveLineItems;
    }

    public void setWildCardUseAvailable( boolean wildCardAvailable ) {
        _wildCardUseAvailable = wildCardAvailable;
    }

    public boolean getWildCardUseAvailable() {
        return _wildCardUseAvailable;
    }

    public boolean isPattern() {
        return _pattern;
    }

    /**
     * Returns null, not an empty list, when no reference is set; otherwise a one-element list
     * holding that reference.
     */
    public List<VarRefDO> getReferencedVarRefDO() throws ApplicationException {
        if( null == getVarRefDO() ) {
            return null;
        } else {
            List<VarRefDO> rv = new ArrayList<VarRefDO>(1);
            rv.add(getVarRefDO());
            return rv;
        }
    }

    public void setVarRefDO(VarRefDO varRef) {
        // Keeps the stored id in step with the reference, so clearing the reference with null also
        // clears the id and getVarInfoId then returns null.
        this._varInfoId = null == varRef ? null : varRef.getVarInfoId();
        this._varRefDO = varRef;
    }

    public VarRefDO getVarRefDO() {
        return _varRefDO;
    }

}
