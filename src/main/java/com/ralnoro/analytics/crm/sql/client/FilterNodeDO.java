/*
 * A leaf condition in the node tree: a variable reference, an operator name and a list of values
 * that may hold nested lists, plus a separate list of formatted values. Values are read in several
 * forms: converted to strings and flattened for getStrValues and isLikeOld, flattened as objects
 * when two filters are merged, and sorted as Comparables when compareTo orders nodes. combineWith
 * folds a compatible filter on the same discrete variable into this one, tryNegateOperation flips
 * the operator in place, and needsWrapperTable counts the flattened values against a limit the
 * caller gives. isSane reports a missing variable or, for operators other than isMissing and
 * isNotMissing, missing values.
 */
package com.ralnoro.analytics.crm.sql.client;

import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FilterNodeDO extends AbstractNodeDO {

	private static final long serialVersionUID = 2L;

	private VarRefDO _varRef; 
	private boolean _pattern = false;
	private String _subjectId;
	private String _operator;
	/**
	 * The element types the code handles are Double, String, Date and nested lists;
	 * isLikeOldValues rejects any other type with an InfrastructureException.
	 */
	private List _values = new ArrayList();
	private List _formattedValues = new ArrayList();
	private String _dateType = null;
	/**
	 * The date type is kept out of persistence and appended to the fields the node superclass
	 * already excludes.
	 */
	private static List <String> fieldsToNotPersist = Arrays.asList("dateType");
	public List <String> getFieldsToNotPersist() {
		List <String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}

	public Object clone() throws CloneNotSupportedException {
		FilterNodeDO cObj = (FilterNodeDO) super.clone();
		// A null _varRef makes this throw NullPointerException, so a cloned filter needs a
		// variable reference.
		cObj._varRef = (VarRefDO) _varRef.clone();
		cObj.setValues(cloneValues(_values));
		cObj.setFormattedValues(cloneValues(_formattedValues));
		return cObj;
	}
    private List cloneValues(List values){
        // Only List elements are copied, recursively; a Double or String element is the same
        // object in both lists. For [1.0, [a, b]], both the outer and the inner list are new.
        List rv = new ArrayList(values.size());
        Iterator iter = values.iterator();
        while(iter.hasNext()){
            Object o = iter.next();
            if(o instanceof List) rv.add(cloneValues ((List)o));
            else rv.add(o);
        }
        return rv;
    }
   
    public VarRefDO getVarRef() {return _varRef;}
    public void setPattern(boolean pattern) {_pattern = pattern;}
    public boolean getPattern() {return _pattern;}
    public void setVarRef(VarRefDO varRef) {_varRef = varRef;}    

	public String getSubjectId() {return _subjectId;}
	public void setSubjectId(String subjectId) {_subjectId = subjectId;}

	public String getOperator() {return _operator;}
	public void setOperator(String operator) {_operator = operator;}

	public String getDateType() {return _dateType;}
	public void setDateType(String dateOp) {_dateType = dateOp;}
	
	public List getValues(){return _values;}
	public void setValues(List values){_values = values;}
	
    public List getValues(List values){
        List valueList = new ArrayList(values.size());
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            String valueStr = "";
            // Each element becomes a string. A Double goes through toString and a String is kept
            // unchanged. A Date goes through SASDateTimeFormat.javaDateToSASDate on its
            // millisecond time and is shown as a Double. Anything else becomes an empty string.
            if(value instanceof Double) valueStr = ((Double)value).toString();
            else if(value instanceof String) valueStr = (String)value;
            else if(value instanceof Date) valueStr = new Double(SASDateTimeFormat.javaDateToSASDate(((Date)value).getTime())).toString();

            // A nested ArrayList drops its placeholder and contributes its own converted,
            // flattened strings, so [2.0, x, [3.0]] gives the strings 2.0, x and 3.0.
            if(value instanceof ArrayList) valueList.addAll(getValues((List)value));
            else valueList.add(valueStr);
        }
        return valueList;
    }   
	
	public List getStrValues(){return getValues(getValues());}	
	
	private List  getFlattenedValues(){
		boolean flatten = false;
		Iterator iter = getValues().iterator();
		while(iter.hasNext()){
			if(iter.next() instanceof List){
				flatten = true;
				break;
			}
		}
		// Without nested lists the stored list itself is returned, not a copy; combineWith only
		// reads it.
		return flatten ? flattenValues(getValues()) : getValues();
	}
	
	private List flattenValues(List values){
	    List rv = new ArrayList(values.size());
	    Iterator iter = values.iterator();
	    while(iter.hasNext()){
	        Object o = iter.next();
	        // Nested lists are spliced in place, depth first: [a, [b, [c]], d] becomes [a, b, c,
	        // d].
	        if(o instanceof List) rv.addAll(flattenValues ((List)o));
	        else rv.add(o);
	    }
	    return rv;
	}
	
	public List getFormattedValues(){return _formattedValues;}
	public void setFormattedValues(List values){_formattedValues = values;}
	
	public boolean isLikeOld(FilterNodeDO filterNew)  throws InfrastructureException{
		
		String oldOp = getOperator();
		String newOp = filterNew.getOperator();
		// Operators match ignoring case. The variable references must then be equal by
		// VarRefDO.equals, or both be null.
		if (!oldOp.equalsIgnoreCase(newOp)) return false;		
		if (!objectsAreEqual(_varRef,filterNew.getVarRef())) return false;
		
		List filterValuesOld = getValues();
		List filterValuesNew = filterNew.getValues();
		
		// A raw size check comes first, so lists with different top-level counts are unlike
		// without any conversion.
		if (filterValuesOld.size() != filterValuesNew.size()) return false;
		List compareOLD = isLikeOldValues(filterValuesOld);
		List compareNEW = isLikeOldValues(filterValuesNew);
		// Flattening can make equal top-level sizes differ, for example [a, b] against [a, [b,
		// c]], so the normalized sizes are checked too.
		if (compareOLD.size() != compareNEW.size()) return false;
		
		int ct = 0;
		String newSt; 
		String oldSt;
		Iterator it = compareOLD.iterator();
		// Values are compared by position, ignoring case: [A, b] matches [a, B], but [a, b] does
		// not match [b, a].
		while (it.hasNext()){
			newSt = (String) compareNEW.get(ct);
			oldSt = (String) it.next();
			if (!newSt.equalsIgnoreCase(oldSt)) return false;			
			ct ++;	
		}
		
		return true;
	}
	
	private List isLikeOldValues(List filterValues) throws InfrastructureException{
		List valueStrList = new ArrayList();
		String valueStr;
		Object value;
		Iterator it = filterValues.iterator();
		while (it.hasNext()){
			value = it.next();
			valueStr = "";
			// A null element is skipped and adds nothing, so [a, null] and [a] normalize to the
			// same list.
			if (value != null){
				if(value instanceof Double) valueStr = ((Double)value).toString();
				else if(value instanceof String) valueStr = (String)value;
				else if(value instanceof Date) valueStr = new Double(SASDateTimeFormat.javaDateToSASDate(((Date)value).getTime())).toString();
				else if(value instanceof List){
					// The nested strings are appended here, and the empty valueStr is still
					// appended after them below, so [a, [b]] normalizes to a, b and an empty
					// string.
					List addValues = isLikeOldValues((List)value);
					if (addValues.size() > 0) valueStrList.addAll(addValues);
				}
				else {
					StringBuffer errMsg = new StringBuffer();
					errMsg.append("Object inside filter value must be a Double, String, Date, or List");
					// AbstractNodeDO.isLikeOld catches this and treats the two nodes as unlike.
					throw new InfrastructureException(errMsg.toString());
				}
				valueStrList.add(valueStr);
			}		
		}		
        return valueStrList;
		
	}

	public String getLogShortClass(){
		return "FilterNodeDO";
	}
	
	public String getLogDetails(){
		// This needs a non-null variable reference; the values print as the list's toString, such
		// as [1.0, 2.0].
		return _varRef.getVarInfoId() + ":" + _operator + ":" + getValues().toString();
	}
	
    protected boolean isLogDetailNextLine(){
        // logTreeFrom puts these details on their own line, one level below the node header.
        return true;
    }

	private boolean isOperatorCombinableWith(String operator){
        // Operators combine only within a group: equals with inList, notEquals with notInList,
        // isMissing with itself and isNotMissing with itself. like, notLike and any other operator
        // never combine, and matching is case-sensitive.
        if("equals".equals(operator) || "inList".equals(operator)){
        	return "equals".equals(getOperator()) || "inList".equals(getOperator());
        } else if("notEquals".equals(operator) || "notInList".equals(operator)){
        	return "notEquals".equals(getOperator()) || "notInList".equals(getOperator());
        } else if("isMissing".equals(operator)){
        	return "isMissing".equals(getOperator());
        } else if("isNotMissing".equals(operator)){
        	return "isNotMissing".equals(getOperator());
        }
        return false;
    }

	
	public boolean combineWith(FilterNodeDO otherNode){
    	boolean combined = false;
        // Combine filters on the same discrete variable with compatible operators
        if(_varRef.isDiscrete()){
            if(_varRef.getVarInfoId().equals(otherNode.getVarRef().getVarInfoId())){
                if(getRule().equals("Any") && otherNode.getRule().equals("Any")){
                    if(isOperatorCombinableWith(otherNode.getOperator())){
                    	// join values
                        Set  newValues = new TreeSet ();
                        // A TreeSet sorts and deduplicates the merged values, so they must be
                        // mutually comparable. This node as equals [B], merged with inList [A, B,
                        // C], stays equals with [A, B, C]; it keeps its own operator.
                        newValues.addAll(getFlattenedValues());
                        newValues.addAll(otherNode.getFlattenedValues());
                        List <Object> arrayValues = new ArrayList <Object>(newValues.size());
                        arrayValues.addAll(newValues);
                        setValues(arrayValues);
                        newValues = new TreeSet ();
                        // Formatted values are merged in their own sorted set, so their order
                        // follows their own sort, not the order of the merged values.
                        newValues.addAll(getFormattedValues());
                        newValues.addAll(otherNode.getFormattedValues());
                        arrayValues = new ArrayList <Object>(newValues.size());
                        arrayValues.addAll(newValues);
                        setFormattedValues(arrayValues);
                        // The other node's values, formatted values and sources are only read
                        // here; that node is left unchanged.
                        if(null != otherNode.getSources()){
                        	Iterator iter = otherNode.getSources().iterator();
                        	while(iter.hasNext()){
                        		// addSource ignores duplicates
                        		addSource((String)iter.next());
                        	}
                        }
                        combined = true;
                    }
                }
            }
        }
        return combined;
    }
	
	/**
	 * Negate the operation of a filter on a discrete variable,
	 *     for example "equals" => "notEquals", "isMissing" => "isNotMissing".
	 * @return true if the operator was negated, false if the variable is not discrete
	 * @throws CodingException if the operator of a discrete filter is unknown
	 */
	public boolean tryNegateOperation() throws CodingException {
	    if(_varRef.isDiscrete()){
            if("equals".equals(getOperator())) setOperator("notEquals");
            else if("notEquals".equals(getOperator())) setOperator("equals");
            else if("inList".equals(getOperator())) setOperator("notInList");
            else if("notInList".equals(getOperator())) setOperator("inList");
            else if("isMissing".equals(getOperator())) setOperator("isNotMissing");
            else if("isNotMissing".equals(getOperator())) setOperator("isMissing");
            else if("like".equals(getOperator())) setOperator("notLike");
            else if("notLike".equals(getOperator())) setOperator("like");
            else throw new CodingException("Invalid operator on discrete FilterNodeDO: " +  getOperator());
	        // This is reached only after one of the eight operators was swapped. Each pair maps
	        // both ways, so calling this twice restores the operator, and an unknown operator
	        // throws before any change.
	        return true;
	    }
	    return false;
	}		
		
	private int countNumValues (List values){
	    int rv = values.size();
        Iterator iter = values.iterator();
        while(iter.hasNext()){
            Object o = iter.next();
            // A nested list counts as its leaf values instead of as one element: for [a, [b, c]]
            // the top-level size is 2, the nested list adds 2 - 1, and the total is 3.
            if(o instanceof List) rv += countNumValues ((List)o) - 1;
        }
        return rv;
	}
	
	/**
	 * True for an (not) equals / (not) inList filter with more values than fit in one query.
	 * @param maxItemsForInQuery
	 * @return true if a wrapper table is needed
	 */
	public boolean needsWrapperTable(int maxItemsForInQuery){
	    // Operators compare ignoring case here. With a limit of 2, inList [a, [b, c]] counts 3
	    // values and needs a wrapper table, while isMissing or like never does.
	    return (("inList".equalsIgnoreCase(getOperator()) || "notInList".equalsIgnoreCase(getOperator()) ||
				 	 "equals".equalsIgnoreCase(getOperator()) || "notEquals".equalsIgnoreCase(getOperator()))
					 &&
			     countNumValues(getValues()) > maxItemsForInQuery);		
	}
	
    /**
     * e.g. notEquals/notInList
     * @return true if the operator is a negated one
     */
    public boolean needsWrapperNegation(){
        return "notInList".equalsIgnoreCase(getOperator()) || "notEquals".equalsIgnoreCase(getOperator());   
    }
    
	public boolean objectsAreEqual(Object o1, Object o2){
		// Null-safe equality: two nulls are equal, a single null is not, and otherwise the first
		// object's equals decides.
		if ((o1 == null && o2 != null) || (o2 == null && o1 != null)) return false;
		else if (o1 == null && o2 == null) return true;
		else return o1.equals(o2);
	}    
	   
    public ProblemReport isSane(String nodeID, String nodeName) {
    	// A missing variable is reported first and ends the check. Value checks are skipped for
    	// isMissing and isNotMissing, which take no values, and returning null means no problem
    	// was found.
    	if((null == getVarRef()) || (null == getVarRef().getVarInfoId())){
    		return ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_VAR, nodeID, nodeName), null);
    	} else if (!("isMissing".equalsIgnoreCase(getOperator()) || "isNotMissing".equalsIgnoreCase(getOperator()))){
    		if ((getValues() == null)||(getValues().isEmpty())) {
    			return ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_VAR_NO_VALUES, nodeID, nodeName), null);
    		}
    	}
    	return null;
    }

    protected int compareWithSameType(AbstractNodeDO other){
        FilterNodeDO comp = (FilterNodeDO)other;
        int rv = BaseDO.compareStrings(getOperator(), comp.getOperator());
        if(0 == rv){
            // When operators tie, a filter with a variable reference sorts after one without it,
            // and two filters without one stay tied here.
            if((null != (getVarRef())) && (null != comp.getVarRef())){
                rv =  BaseDO.compareStrings(getVarRef().getVarInfoId(),comp.getVarRef().getVarInfoId());
            } else {
                if(null !=  getVarRef()) return 1;
                else if (null != comp.getVarRef()) return -1;
            }
        }
        if(0 == rv){
            if(null != getValues() && null != comp.getValues()){
                // first compare the number of values, then the sorted values pairwise
                if(getValues().size() == comp.getValues().size()){
                    // Sorting copies leaves the stored order untouched and makes this comparison
                    // order-insensitive, unlike isLikeOld: [b, a] equals [a, b]. The elements must
                    // be mutually comparable.
                    List <Comparable> copyOfValues = new ArrayList <Comparable>(getValues());
                    List <Comparable> copyOfCompValues = new ArrayList <Comparable>(comp.getValues());
                    Collections.sort(copyOfValues);
                    Collections.sort(copyOfCompValues);
                    Comparable a =null;
                    Comparable b =null;
                    for(int i = 0; 0 == rv && i < copyOfValues.size(); i++){
                        a = copyOfValues.get(i);
                        b = copyOfCompValues.get(i); 
                        rv = a.compareTo(b);
                    }
                } else {
                    // Different counts are ordered by the difference, so 3 values against 5 gives
                    // -2.
                    rv = getValues().size() - comp.getValues().size(); 
                }
            } else {
                // A null value list sorts before a non-null one.
                if(null == getValues() && null == comp.getValues()){
                    return 0;
                } else if(null == getValues()) {
                    return -1;
                }
                return 1;
            }
        }
        return rv;
    }

	/** A number as a Double, the form in which filter values are compared; any other value as it is. */
	public static Object coerceValue(Object value) {
		// An Integer 5 or Long 5 becomes Double 5.0; a Double, a String or null is returned as
		// given.
		if (value instanceof Number && !(value instanceof Double))
			return Double.valueOf(((Number) value).doubleValue());
		return value;
	}

	/** True if the filter value is a data item (a variable of the information map). */
	public static boolean isValueDataItem(Object value) {
		// instanceof is false for null, so these tests return false for a null value or for
		// anything that is not a VarInfoBriefDO.
		return value instanceof VarInfoBriefDO && ((VarInfoBriefDO) value).isDataItem();
	}

	/** True if the filter value is a custom detail of a campaign or of a campaign group. */
	public static boolean isValueCustomDetail(Object value) {
		return value instanceof VarInfoBriefDO
				&& (((VarInfoBriefDO) value).isCampaignCustomDetail() || ((VarInfoBriefDO) value).isGroupCustomDetail());
	}

	/** True if the filter value is a custom detail tag of a campaign. */
	public static boolean isValueCustomDetailTag(Object value) {
		return value instanceof VarInfoBriefDO && ((VarInfoBriefDO) value).isCustomTag();
	}

	/** True if the filter value is a campaign attribute. */
	public static boolean isValueCampaignAttribute(Object value) {
		return value instanceof VarInfoBriefDO && ((VarInfoBriefDO) value).isCampaignAttribute();
	}
}
