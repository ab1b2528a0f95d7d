package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaDiscreteValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaGroupVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaIntervalValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SQLExpressionDO tree from selection criteria.
 */

public class SQLExpressionDOCoreLight {
    
	/**
     * Creates an expression object with the SQL expression built from the given selection criteria. 
     * 
     * @param rule - the root node rule, null results in "Any"
     * @param criteria - list of selection criteria
     * @param pVarInfoDO - VarInfoDO from selection node variable reference, may be null
     * @return - new expression object, or null if criteria is null
     * @throws ApplicationException
     */
    public static SQLExpressionDO updateSQLExpression(String rule, List<BaseVO> criteria,VarInfoDO pVarInfoDO) throws ApplicationException {
        // Builds a fresh expression on each call; nothing is shared between calls.
        SQLExpressionDO pThis = new SQLExpressionDO();
        if (null == pThis) {
            return null;
        }
        // A null criteria list returns null, not an expression with an empty root, so callers must
        // check for null.
        if (null == criteria) {
            pThis.setRootNode(null);
            return null;
        } else if (null == rule) {
            rule = "Any";          
        }
        
        // The top-level criteria list goes through the List branch of buildAbstractNode, so its
        // entries are combined by their logical operators. An empty list yields a null root.
        pThis.setRootNode(buildAbstractNode(criteria,pVarInfoDO));
        // The rule is applied only when a root exists; an expression with a null root carries no
        // rule.
        if (null != pThis.getRootNode()) {
            pThis.getRootNode().setRule(rule);
        }
        
        return pThis;
    }   
    

    /**
     * Recursive method to build the AbstractNodeDO tree corresponding to the selection criteria. 
     * 
     * @param vo - object representing selection criteria
     * @param pVarInfoDO - variable information, may be null
     * @return - new corresponding AbstractNodeDO
     * @throws ApplicationException
     */
    private static AbstractNodeDO buildAbstractNode(Object vo, VarInfoDO pVarInfoDO) throws ApplicationException {
        AbstractNodeDO rv = null;
        if (vo instanceof SelectCriteriaVO) {
            SelectCriteriaVO vo2 = (SelectCriteriaVO)vo;
            rv = getEquivalentFilter(vo2,pVarInfoDO);
        } else if (vo instanceof SelectCriteriaGroupVO) {
            SelectCriteriaGroupVO vo2 = (SelectCriteriaGroupVO)vo;
            List<BaseVO> children2 = ((SelectCriteriaGroupVO)vo).children;
            // An empty group contributes no node, and its negation is dropped with it.
            if ((null == children2) || (children2.isEmpty())) {
                rv = null;
            } else {
                if (children2.size() == 1) {
                }
                // The children are passed as a List so the List branch decides the and/or
                // structure. Only logic nodes are marked as explicit groups; a group holding a
                // single filter needs no grouping mark.
                rv = buildAbstractNode(children2,pVarInfoDO);
                if (null != rv && rv.isLogicNode()) {
                    ((LogicNodeDO)rv).setExplicitGroup(true);
                }
                // Negation wraps the whole group after the grouping mark is set on the inner node,
                // giving for example NOT(a AND b) rather than NOT a AND b.
                if ((null != rv) && (vo2.negated)) {
                    LogicNodeDO newRv = new LogicNodeDO();
                    newRv.setType("not");
                    newRv.addNode(rv);
                    rv = newRv;
                }                       
            }
        } else if (vo instanceof List) {
            // Each List contains an And-ed together set of criteria that 
            // need to be OR-ed together
            List<BaseVO> children2 = (List<BaseVO>)vo;
            if (children2.isEmpty()) {
                rv = null;
            } else {
                List<AbstractNodeDO> containedNodes = new ArrayList<AbstractNodeDO>(children2.size());
                for (BaseVO v : children2) {
                    // The first entry's operator is ignored because there is nothing before it to
                    // combine with.
                    String operator = (containedNodes.isEmpty())? null : getLogicalOperator(v);
                    AbstractNodeDO node = buildAbstractNode(v,pVarInfoDO);
                    if (null == node) {
                        continue;
                    }
                    // "and" binds tighter than "or": the new node is merged only with the previous
                    // entry, which it replaces. Any other operator, including null, starts a new
                    // OR branch. Example: a, and b, or c, and d gives (a AND b) OR (c AND d).
                    if ("and".equals(operator)) {
                        AbstractNodeDO last = containedNodes.get(containedNodes.size()-1);
                        LogicNodeDO andNode = new LogicNodeDO();
                        andNode.setType("and");
                        andNode.addNode(last);
                        andNode.addNode(node);
                        containedNodes.set(containedNodes.size()-1,andNode);
                    } else  {
                        containedNodes.add(node);
                    }
                }
                // A single entry is returned unwrapped. Otherwise all entries are OR-ed; for
                // example, three entries left after AND merging give one "or" node with three
                // children.
                if (containedNodes.isEmpty()) {
                    rv = null;
                } else if (containedNodes.size() == 1) {
                    rv = containedNodes.get(0);
                } else {
                    LogicNodeDO local = new LogicNodeDO();
                    local.setType("or");
                    local.setChildren(containedNodes);
                    rv = local;
                }
            }
        } else {
            // Anything other than a criterion, a group or a list, including null, is treated as a
            // programming error rather than bad input.
            throw new CodingException("Unexpected class type: " + ((null == vo)?null : vo.getClass().getName()));        
        }
        return rv;
    }
    
    /**
     * Gets the logical operator on the given vo. Each criteria node should have a logical operator except for the first one in 
     * a group (of a parent). The logical operator is used to identify a JOIN for SQL, or generally used to describe singular
     * criteria combined with boolean logic.
     * 
     * @param vo - object representing selection criteria
     * @return
     * @throws ApplicationException
     */
    private static String getLogicalOperator(BaseVO vo) throws ApplicationException{
        String logicalOperator = null;
        if (vo instanceof SelectCriteriaVO) {
            SelectCriteriaVO vo2 = (SelectCriteriaVO)vo;
            logicalOperator = vo2.logicalOperator;
        } else if (vo instanceof SelectCriteriaGroupVO) {
            SelectCriteriaGroupVO vo2 = (SelectCriteriaGroupVO)vo;
            List<BaseVO> children2 = vo2.children;
            if ((null == children2) || (children2.isEmpty())) {
                logicalOperator = null;
            } else {
                // get the operator on the first child of the given group.                
                logicalOperator = getLogicalOperator(children2.get(0));
            }
        } else {
            throw new CodingException("Unexpected class type: " + ((null == vo)?null : vo.getClass().getName()));
        }
        return logicalOperator;
    }
    
    

    /**
     * Converts a single criterion from the WebUI set of selection screens to the CRM application API object representation.
     * The criterion is an individual comparison operation between a data item and an value. 
     * 
     * @param criteria - selection criterion
     * @param pVarInfoDO - variable information, may be null
     * @return - the equivalent AbstractNodeDO object subtree 
     * @throws ApplicationException
     */
    private static AbstractNodeDO getEquivalentFilter(SelectCriteriaVO criteria,VarInfoDO pVarInfoDO) throws ApplicationException {
        
    	FilterNodeDO filterNode = new FilterNodeDO();
        filterNode.setOperator(criteria.operator);
        filterNode.setSubjectId(criteria.subjectId);
        filterNode.setDateType(criteria.dateType);
        // Without a usable data item, the filter refers to invalidDataItemId and carries no values
        // at all.
        if (criteria.dataItem == null || criteria.dataItem.id == null) {
            VarRefDO varRef = new VarRefDO();
            varRef.setVarInfoId(criteria.invalidDataItemId);
            filterNode.setVarRef(varRef);
            return filterNode;
        }
        else {
            VarRefDO varRef = new VarRefDO();
            // Values are expanded only when variable info is supplied. With just the data item id,
            // the filter carries an operator and a variable but no values, and is still negated.
            if (pVarInfoDO != null) {
            	varRef.setVarInfoDO(pVarInfoDO);
            	filterNode.setVarRef(varRef);
            	return buildEquivalentFilters(pVarInfoDO,criteria,filterNode);
            } else {
            	varRef.setVarInfoId(criteria.dataItem.id);
            	filterNode.setVarRef(varRef);
            	if (criteria.negated) {
            		LogicNodeDO notNode = new LogicNodeDO();
            		notNode.setType("not");
            		notNode.addNode(filterNode);
            		return notNode;
            	}
            	return filterNode;
            }
        }
        
    }
    
    /**
     * Convert the criteria values from the WebUI set of selection screens to the CRM application API
     * tree of AbstractNodeDO objects representation of those filter values. The tree is composed
     * of two basic node objects in the CRM application APIs - FilterNodeDO and LogicNodeDO.
     * Filter node contains a comparison operation with one variable and one value (which might itself be
     * a list of values like EqualsInList or isMissing)
     * 
     * @param pVarInfoDO - variable information
     * @param selectCriteria - selection criterion
     * @param filterNode - base filter node to fill in or clone
     * @return - the equivalent AbstractNodeDO object subtree
     */
    private static AbstractNodeDO buildEquivalentFilters(VarInfoDO pVarInfoDO, SelectCriteriaVO selectCriteria, FilterNodeDO filterNode) throws ApplicationException {
        try {
            AbstractNodeDO evaluatedFilterNode = null;
            // With no values, the base filter node is used unchanged, but it can still be negated
            // below.
            if (null == selectCriteria || null == selectCriteria.values || selectCriteria.values.isEmpty()) {
            	evaluatedFilterNode = filterNode;
            } else {
            	// Discrete values all fill the one base node; each interval value gets its own
            	// clone.
            	if(isDiscrete(pVarInfoDO,selectCriteria)) {
                    List<SelectCriteriaDiscreteValueVO> selValues = (List) selectCriteria.values;
                    for(SelectCriteriaDiscreteValueVO value : selValues){
                        // Only selected values count. If none are selected, the node has no values
                        // and keeps its original operator.
                        if(value.selected){
                            filterNode.getValues().add(normalizeValue(value.actualValue));
                            filterNode.getFormattedValues().add(value.formattedValue);
                        }
                    }
                    // Example: two selected values under any operator except "like" turn the
                    // operator into "inList". A "like" operator is left as it is.
                    if (filterNode.getValues().size() > 1 && !"like".equals(filterNode.getOperator())) {
	                	//Change the operator to inList in case of multi value
	                	filterNode.setOperator("inList");
	                }
                    evaluatedFilterNode = filterNode;
                } else{
                    List<SelectCriteriaIntervalValueVO> selValues = (List) selectCriteria.values;
                    List<AbstractNodeDO> localSubFilters = new ArrayList<AbstractNodeDO>(selValues.size());
                    for (SelectCriteriaIntervalValueVO value : selValues) {
                        // Each interval is cloned from the base node before its operator and
                        // values are set, so every interval starts from the same subject, date
                        // type and operator.
                        FilterNodeDO fNode = (FilterNodeDO)filterNode.clone();
                        // A missing-value entry ignores its bounds entirely.
                        if(value.missingValue) {
                            fNode.setOperator("isMissing");
                            localSubFilters.add(fNode);
                            continue;
                        }
                        
                        // "infinite" marks an open bound. When both bounds are open, the filter
                        // matches any non-missing value.
                        if("infinite".equals(value.minValue)) { //lessThan or lessThanEquals
                        	if("infinite".equals(value.maxValue)){
                        		fNode.setOperator("isNotMissing");
                        	} else {
	                        	fNode.setOperator(value.maxInclusive? "lessThanEquals" : "lessThan");
	                            fNode.getValues().add(normalizeValue(value.maxValue));
	                            fNode.getFormattedValues().add(TextFormatter.getFormattedValue(value.maxValue, fNode.getDateType()));
                        	}
                            localSubFilters.add(fNode);
                        } else if("infinite".equals(value.maxValue)) { //greaterThan or greaterThanEquals
                            fNode.setOperator(value.minInclusive? "greaterThanEquals" : "greaterThan");
                            fNode.getValues().add(normalizeValue(value.minValue));
                            fNode.getFormattedValues().add(TextFormatter.getFormattedValue(normalizeValue(value.minValue), fNode.getDateType()));
                            localSubFilters.add(fNode);
                        }else{ //And of greaterThan or greaterThanEquals  and  lessThan or lessThanEquals
                            // The clone is taken before fNode gets its lower bound, so rightSide
                            // starts without it. Example: min 10 exclusive, max 20 inclusive gives
                            // (x > 10) AND (x <= 20).
                            FilterNodeDO rightSide = (FilterNodeDO)fNode.clone();
                            fNode.setOperator(value.minInclusive? "greaterThanEquals" : "greaterThan");
                            fNode.getValues().add(normalizeValue(value.minValue));
                            fNode.getFormattedValues().add(TextFormatter.getFormattedValue(value.minValue, fNode.getDateType()));

                            rightSide.setOperator(value.maxInclusive? "lessThanEquals": "lessThan");
                            rightSide.getValues().add(normalizeValue(value.maxValue));
                            rightSide.getFormattedValues().add(TextFormatter.getFormattedValue(value.maxValue, rightSide.getDateType()));

                            LogicNodeDO andNode = new LogicNodeDO();
                            andNode.setType("and");
                            andNode.addNode(fNode);
                            andNode.addNode(rightSide);
                            // Hidden groups mark grouping generated from a single criterion,
                            // unlike the explicit groups set for user groups in buildAbstractNode.
                            andNode.setHiddenGroup(true);
                            localSubFilters.add(andNode);
                        }
                    }
                    // Several intervals are OR-ed together. The values list is non-empty here, so
                    // the else branch always has exactly one entry.
                    if(localSubFilters.size()>1){
                        LogicNodeDO orNode = new LogicNodeDO();
                        orNode.setType("or");
                        orNode.setHiddenGroup(true);
                        orNode.setChildren(localSubFilters);
                        evaluatedFilterNode = orNode;
                    }else{
                        evaluatedFilterNode = localSubFilters.get(0);
                    }
                }
            }
            // Negation wraps the whole result, so a negated two-interval criterion becomes NOT(a
            // OR b).
            if(null != selectCriteria && null != evaluatedFilterNode && selectCriteria.negated) {
                //Creating logical not node
                LogicNodeDO notNode = new LogicNodeDO();
                notNode.setType("not");
                notNode.addNode(evaluatedFilterNode);
                evaluatedFilterNode = notNode;
            }
            return evaluatedFilterNode;
        }catch (CloneNotSupportedException cloneE) {
                throw new CodingException(cloneE);
        }
    }

    /**
     * Some values are stored as Integer or Long but the Java API requires Double.
     * Automatically converts those object with this method.
     * 
     * @param value - value to check
     * @return converted value if necessary, otherwise the unchanged value
     */
    private static Object normalizeValue(Object value){
        // Example: Integer 5 becomes Double 5.0. Any other type, including Double and String,
        // passes through unchanged. Long values above 2^53 lose precision.
        if(value instanceof Integer || value instanceof Long)
            value = Double.valueOf(value.toString());
        return value;
    }
    
    /**
     * Returns true if the selection criteria is discrete.
     * 
     * @param pVarInfoDO - variable information
     * @param selectCriteria - selection criterion
     * @return true if selection criteria is discrete
     */
    private static boolean isDiscrete(VarInfoDO pVarInfoDO, SelectCriteriaVO selectCriteria) {
        // The type of the first value decides for the whole list. The fallback to variable info
        // needs a non-null pVarInfoDO.
        if(null != selectCriteria && null != selectCriteria.values && !selectCriteria.values.isEmpty()) {
             if(selectCriteria.values.get(0) instanceof SelectCriteriaDiscreteValueVO) 
                 return true;
             return false;
        } else {
            return pVarInfoDO.isDiscrete();
        }
    }

}
