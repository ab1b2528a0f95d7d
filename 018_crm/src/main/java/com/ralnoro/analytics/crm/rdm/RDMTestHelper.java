/*
 * Turns the output of one decision-server test run (a TestOutput) into a TestCaseResultsDO for a
 * CRM test case; getTestCaseResult is the public entry point. It first writes the reply data into
 * the test case's own reply variables. Plain values are matched by physical name and table data by
 * variable id. It then compares each variable with its expected value, gathers fault messages as
 * problems, classifies the path taken from the trace and sets pass or fail. Last, it times the run
 * and builds per-node results by mapping trace node names onto the flow definition's nodes, with
 * variable kinds carried as the integer type codes 0 to 10 that the converters and comparators
 * read.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseNodeResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.rtdm.designserver.jaxb.Body;
import com.ralnoro.rtdm.designserver.jaxb.BooleanArray;
import com.ralnoro.rtdm.designserver.jaxb.DataType;
import com.ralnoro.rtdm.designserver.jaxb.DateTimeArray;
import com.ralnoro.rtdm.designserver.jaxb.FaultException;
import com.ralnoro.rtdm.designserver.jaxb.FloatArray;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.HandledFaultDetails;
import com.ralnoro.rtdm.designserver.jaxb.HeaderResponseType;
import com.ralnoro.rtdm.designserver.jaxb.IntArray;
import com.ralnoro.rtdm.designserver.jaxb.StringArray;
import com.ralnoro.rtdm.designserver.jaxb.Table;
import com.ralnoro.rtdm.designserver.jaxb.TableColumnType;
import com.ralnoro.rtdm.designserver.jaxb.TableDataType;
import com.ralnoro.rtdm.designserver.jaxb.TableRowType;
import com.ralnoro.rtdm.designserver.jaxb.TableType;
import com.ralnoro.rtdm.designserver.jaxb.TestOutput;
import com.ralnoro.rtdm.designserver.jaxb.TraceItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

public class RDMTestHelper 
{
	/**
	 * Name of the reply data item whose string array carries fault text; setReplyVariableValues
	 * turns each of its strings into an rdmFault problem instead of a variable value.
	 */
	private static final String FAULT_NAME = "fault_message";
	
	/**
	 * Created on first use by getLog and then reused for the life of this helper.
	 */
	private Log _log = null;
	
	/**
	 * Walks the trace tree depth first and returns true as soon as an item at any nesting level is
	 * named errorReply; the flag in the loop condition stops the scan at the first hit. An empty
	 * list gives false.
	 */
	private boolean isErrorPath(List traceEventList)
	{
		boolean foundErrorReply = false;
		
		Iterator it = traceEventList.iterator();
		while (!foundErrorReply && it.hasNext())
		{
			TraceItem event = (TraceItem) it.next();
			foundErrorReply = event.getNodeName().equals("errorReply");
			if (!foundErrorReply) {
				// Children are searched only when this item is not the hit; a null child list ends
				// that branch.
				List<TraceItem> traceItemList = event.getTraceItem();
				if (traceItemList != null) {
					foundErrorReply = isErrorPath(traceItemList);
				}
			}
		}

		return foundErrorReply;
	}
	
	/**
	 * Unlike isErrorPath, only top-level items are checked, so a standardReplyContext nested
	 * deeper is not seen. An empty list gives false.
	 */
	private boolean isStandardReply(List traceEventList)
	{
		boolean foundStandardReply = false;
		
		Iterator it = traceEventList.iterator();
		while (!foundStandardReply && it.hasNext())
		{
			TraceItem event = (TraceItem) it.next();
			foundStandardReply = event.getNodeName().equals("standardReplyContext");
		}

		return foundStandardReply;
	}
	
	/**
	 * Takes the difference of the two instants in milliseconds and divides by 1000.0 so the
	 * fraction survives; for example 12:00:00.250 to 12:00:01.750 is 1500 ms, giving 1.5. An end
	 * before the start gives a negative value.
	 */
	private double getDuration(Calendar startTime, Calendar endTime)
	{
		double result = 0.0;
		// calculate duration in seconds including fractional seconds
		result = (endTime.getTimeInMillis() - startTime.getTimeInMillis()) / 1000.0;

		return result;
	}

	/**
	 * Looks up nodeMap by the display node name to get that node's map from decision-server
	 * variable names to test variable names; only values with a mapped name are converted. When
	 * tcnrDO is given, its existing variable list is appended to rather than replaced, so
	 * getTestCaseResult clears it first when it wants the outputs alone.
	 */
	private TestCaseNodeResultsDO convertToTestCaseNodeResultsDO(String nodeName, List nodeVariables, Map nodeMap, TestCaseNodeResultsDO tcnrDO)
	{
		TestCaseNodeResultsDO tcdo = (null == tcnrDO ? new TestCaseNodeResultsDO() : tcnrDO);
		// The status is set to success on every call, including when an existing result is reused.
		tcdo.setNodeStatus("success");

		// A null nodeMap, or a node with no entry, leaves varMap null, which makes the converted
		// list empty.
		Map varMap = ((nodeMap == null) ? null : (Map)nodeMap.get(nodeName));
		List ibVariableDOList = convertToIBVariableDOList(nodeVariables, varMap);
		List currentVariables = tcdo.getVariables();
		if (null == currentVariables)
			tcdo.setVariables(ibVariableDOList);
		else
		{
			currentVariables.addAll(ibVariableDOList);
			tcdo.setVariables(currentVariables);
		}

		return tcdo;
	}
	
	/**
	 * Lazily fetches the logger from the LoggingService singleton under this runtime class name;
	 * the sid of the first call is the one bound into the cached log, and the sids of later calls
	 * are not used.
	 */
	private Log getLog(SID sid) 
	{
		
		if ( _log == null ) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(sid, className);
		}
		
		return _log;
	}

	/**
	 * Returns the first variable in list order whose physical name equals name exactly, or null
	 * when none does; the flag stops the scan at the first hit.
	 */
	private IBVariableDO findVarByPhysicalName(List vars, String name)
	{
		IBVariableDO result = null;
		
		Iterator it = vars.iterator();
		boolean notFound = true;
		while (notFound && it.hasNext())
		{
			IBVariableDO ibVar = (IBVariableDO) it.next();
			if (ibVar.getPhysicalName().equals(name))
			{
				notFound = false;
				result = ibVar;
			}
		}
		
		return result;
	}
	
	/**
	 * Same first-match scan as findVarByPhysicalName, but on the display name.
	 */
	private IBVariableDO findVarByName(List vars, String name)
	{
		IBVariableDO result = null;
		
		Iterator it = vars.iterator();
		boolean notFound = true;
		while (notFound && it.hasNext())
		{
			IBVariableDO ibVar = (IBVariableDO) it.next();
			if (ibVar.getName().equals(name))
			{
				notFound = false;
				result = ibVar;
			}
		}
		
		return result;
	}
	
    
    /**
     * Same first-match scan on the test variable info id; a null id returns null before the list
     * is touched, which lets getReplyVariableValuesFromTreatmentColumnValues pass columns it does
     * not map.
     */
    private IBVariableDO findVarById(List vars, String id)
    {
    	if ( id == null ) {
    		return null;
    	}
    	IBVariableDO result = null;

    	Iterator it = vars.iterator();
    	boolean notFound = true;
    	while (notFound && it.hasNext())
    	{
    		IBVariableDO ibVar = (IBVariableDO) it.next();
    		if (ibVar.getTestVarInfoId().equals(id))
    		{
    			notFound = false;
    			result = ibVar;
    		}
    	}

    	return result;
    }	
	
	//todo: the caller should handle the case where the size of nodeOutput is not the same as the map(s) - ie the variable names
	//		did not come across RDM
	private List convertToIBVariableDOList(List nodeOutput, Map varMap)
	{
		// Starts empty so that a null input, or a list with no mapped names, yields an empty list
		// rather than null.
		List retList = new ArrayList();

		if (null == nodeOutput )
			return retList;

		for (int i = 0; i < nodeOutput.size(); i++)
		{
			IBVariableDO ibVariableDO = null;
			
			DataType value = (DataType) nodeOutput.get(i);

			// Key into varMap; a value whose name has no mapping is skipped entirely.
			String RDMName = value.getName();

			//only values that have a mapped variable name are converted
			String name = null;
			if ( null != varMap ) {

				name = (String) varMap.get(RDMName);

			} 

			// Each field check below replaces the object built by an earlier one, so if a value
			// carried several fields, the one checked last would win; the numeric argument is the
			// type code that isExpectedValues and setValueFromDataType switch on.
			if (null != name) {
	
				if ( null != value.getBoolean() ) {
					
					// 2 = boolean
					ibVariableDO = new IBVariableDO(name, "", 2, value.getBoolean().isVal());
				}
				
				if ( null != value.getDateTime() ) {
					
					Date d = null;
					// A date with no calendar value still yields a type 4 variable, built without
					// a default value.
					if ( value.getDateTime() != null && value.getDateTime().getVal() != null ) {
						d = convertCalendarToDate(value.getDateTime().getVal());
					}
					
					if ( d != null ) {
						// 4 = date
						ibVariableDO = new IBVariableDO(name, "", 4, d);
						//special case: the '_DATE_DATE' variable compares the whole date
						if (RDMName.equals("_DATE_DATE"))
						{
							ibVariableDO.getDefaultValue().setDateOperator("whole");
						}
					} else {
						ibVariableDO = new IBVariableDO(name, "", 4);
					}
				}
	
				if ( null != value.getFloat() ) {
					// 3 = number
					ibVariableDO = new IBVariableDO(name, "", 3, value.getFloat().getVal());
				}
				
				if ( null != value.getInt() ) {
					// 0 = integer
					ibVariableDO = new IBVariableDO(name, "", 0, value.getInt().getVal());
				}
				
				if ( null != value.getString() ) {
					String val = null;
					// A string with no value is shown with the resource text for a missing value,
					// so the variable still carries display text.
					if ( null == value.getString().getVal() ) {
						val = FlowResources.getResource("SelectNodeDocReport.Missing.txt");
					} else {
						val = value.getString().getVal();
					}
					// 1 = string
					ibVariableDO = new IBVariableDO(name, "", 1, val);
				}
                
                // Table contents are not converted here; the variable only records type 10 with an
                // empty value.
                if ( null != value.getTable() ) {
                    // 10 = table
                    ibVariableDO = new IBVariableDO(name, "", 10, "");
                }
				
				if ( null != value.getDateTimeArray() ) {
					
					// convertToDateList and its sibling converters return null for an array with
					// no items, so a null list is passed on rather than an empty one.
					List actualDateList = convertToDateList(value.getDateTimeArray());
					// 8 = date array
					ibVariableDO = new IBVariableDO(name, "", 8, actualDateList);
				}
				
				if ( null != value.getFloatArray() ) {
					
					List actualFloatList = convertToDoubleList(value.getFloatArray());
					// 7 = number array
					ibVariableDO = new IBVariableDO(name, "", 7, actualFloatList);
				}
				
				if ( null != value.getIntArray() ) {
					
					List actualIntList = convertToIntegerList(value.getIntArray());
					// 5 = integer array
					ibVariableDO = new IBVariableDO(name, "", 5, actualIntList);
				}
				
				if ( null != value.getStringArray() ) {
					
					List actualStringList = convertToStringList(value.getStringArray());
					// 6 = string array
					ibVariableDO = new IBVariableDO(name, "", 6, actualStringList);
				}
				
				if ( null != value.getBooleanArray() ) {
					
					List actualBooleanList = convertToBooleanList(value.getBooleanArray());
					// 9 = boolean array
					ibVariableDO = new IBVariableDO(name, "", 9, actualBooleanList);
				}
				
				if ( retList == null ) {
					retList = new ArrayList();
				}
				
				retList.add(ibVariableDO);
			}
		}

		return retList;
	}

	/**
	 * Looks for the flow node whose name is a prefix of the trace node name. It tries the start
	 * node first, then the activity call, assignment, reply, subflow call and code node lists in
	 * that order, and stops at the first category that yields a match. Returns null when nothing
	 * matches.
	 */
	private FlowNodeType findNode(String nodeName, FlowDefinition flow)
	{
		FlowNodeType foundNode = null;
		
		String name = flow.getStartNode().getName();
		if (nodeName.startsWith(name))
			foundNode = flow.getStartNode();
		
		if (foundNode == null)
			foundNode = findNode(nodeName, flow.getActivityMethodCallNodes());
		if (foundNode == null)
			foundNode = findNode(nodeName, flow.getAssignmentNodes());
		if (foundNode == null)
			foundNode = findNode(nodeName, flow.getReplyNodes());
		if (foundNode == null)
			foundNode = findNode(nodeName, flow.getSubFlowCallNodes());
		if (foundNode == null)
			foundNode = findNode(nodeName, flow.getCodeNodes());
		
		return foundNode;
	}
	
	/**
	 * Scans the whole list without stopping, so when several node names are prefixes of nodeName
	 * the last one in list order is returned. For example, with nodes Score and Score2 in that
	 * order, a trace name Score2_x returns Score2, but with the order reversed it would return
	 * Score.
	 */
	private FlowNodeType findNode(String nodeName, List nodeList)
	{
		FlowNodeType foundNode = null;
		
		Iterator it = nodeList.iterator();
		while (it.hasNext())
		{
			FlowNodeType node = (FlowNodeType) it.next();
			String name = node.getName();
			if (nodeName.startsWith(name))
				foundNode = node;
		}
		
		return foundNode;
	}


	/**
	 * Compares each reply variable's expected value with the actual value written earlier by
	 * setReplyVariableValues; the flag in the loop condition stops at the first mismatch, so the
	 * result is true only if every pair matches. An empty reply list gives true.
	 */
	private boolean isExpectedValues(SID sid, TestCaseDO testCase)
	{
		List variables = testCase.getReplyVars();
		
		boolean expectedValues = true;

		Iterator it = variables.iterator();
		while (expectedValues && it.hasNext()){
			
			IBVariableDO ibVar = (IBVariableDO) it.next();

			// Both sides hold the unwrapped values, or null when the wrapper itself is missing.
			Object expected = (ibVar.getExpectedValue() != null ? ibVar.getExpectedValue().getValue() : null);
			Object actual = (ibVar.getValue() != null ? ibVar.getValue().getValue() : null);

			int varType = ibVar.getType();
			
			/**
			 * Only compare the value if there are expected and actual values
			 */
			if ( expected != null && actual != null ) {
				// Two Doubles are compared with the fuzzy helper whatever their type code; other
				// kinds are picked by type code, and anything left over uses equals.
				if ( expected instanceof Double && actual instanceof Double ) {
					
					expectedValues = MAUtil.fuzzyCompare((Double) expected, (Double) actual);
				
				} else if (varType == 4) {

					expectedValues = MAUtil.fuzzyCompare((Date) expected, (Date) actual);
				} else if (varType == 7 ) {
					
					expectedValues = MAUtil.fuzzyCompareDoubleList((List) expected, (List) actual);
				} else if (varType == 6 ) {
                    
                    expectedValues = MAUtil.fuzzyCompareStringList((List) expected, (List) actual);
                    
                    //true if list contains empty strings (RDM returns "." for empty string) -
                    //set actual to expected
                    if ( expectedValues == true ) {
                        IBVariableValueDO ibVariableValueDO = ibVar.getExpectedValue();
                        ibVar.setValue(ibVariableValueDO);
                    }
                } else if (varType == 5 ||
                            varType == 9 ||
                            varType == 8) {
                    
                    // Integer, boolean and date arrays use the exact list comparison.
                    expectedValues = MAUtil.compareList((List) expected, (List) actual);
                    
				} else
					expectedValues = expected.equals(actual);

                    
			} else 

			if ( varType == 8 ) {

				// From here at least one side is null. For a date array, a missing actual matches
				// an expected list that is empty or holds only nulls, and the expected wrapper is
				// copied in so both sides show the same; any other combination with a null actual
				// and a non-null expected fails, and the rest leave the result as it was.
				if ( null == actual && isNullList((List) expected)) {
					IBVariableValueDO ibVariableValueDO = ibVar.getExpectedValue();
					ibVar.setValue(ibVariableValueDO);
					expectedValues = true;
				} else if ( expected != null && actual == null ) {
					expectedValues = false;
				}
			

			} else if ( varType == 6 ) {

				// For a string array with no expected value, the actual passes only if every
				// element is blank or every element is null; for example [" ", ""] passes while
				// ["a"] fails, and an empty actual list passes.
				if (expected == null && actual != null ) {

					expectedValues = (isEmptyStringList(actual) || isNullList(actual));
				} else if (expected != null && actual == null ) {
					expectedValues = false;
				}
			} else if ( isList(actual) ) {
                
                // Reached for other non-empty list actuals: a missing expected value matches only
                // a list whose elements are all null.
                if (expected == null && actual != null ) {
                    expectedValues = isNullList(actual);
                } else if (expected != null && actual == null ) {
                    expectedValues = false;
                }
            } else if ( varType == 1 ) {
                
                //a blank actual string matches a missing expected value
                if ( expected == null && actual != null ) {
                    // A non-blank actual against a missing expected value returns false at once,
                    // skipping the debug logging below; a blank one leaves the result unchanged.
                    if ( ((String) actual).trim().length() > 0 ) {
                        return false;
                    }
				} else if (expected != null && actual == null ) {
					expectedValues = false;
				}
			} else {

				// For every other kind, exactly one null side is a mismatch, while two null sides
				// leave the result true.
				if (expected == null && actual != null) 
					expectedValues = false;
	
				if (expected != null && actual == null ) 
					expectedValues = false;
			}

			// The debug lines are written after the decision for each pair that was checked,
			// whether it matched or not.
			if ( actual == null ) {
				getLog(sid).debug("No or null actual value for " + ibVar.getName());
			}
			if ( expected == null ) {
				getLog(sid).debug("No or null expected value for " + ibVar.getName());
			}
		}
		
		return expectedValues;
	}
	
	/**
	 * True for an empty list or for one whose elements are all null; false for null or for
	 * anything that is not a List.
	 */
	private boolean isNullList(Object oList) {
		
		if ( !(oList instanceof List) ) return false;
		
		List xList = (List) oList;
		
		for ( int i = 0; i < xList.size(); i++ ) {
			Object o = xList.get(i);
			if ( null != o ) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Requires a non-empty list whose every element is a Double; an empty list gives false because
	 * isList rejects it.
	 */
	private boolean isDoubleList(Object oList) {
		
		if ( !isList(oList) ) return false;
		
		List xList = (List) oList;
		
		for ( int i = 0; i < xList.size(); i++ ) {			
			if ( !(xList.get(i) instanceof Double) ) {
				return false;
			}
		}
		
		return true;		
	}
	
	/**
	 * Same rule as isDoubleList, but for String elements.
	 */
	private boolean isStringList(Object oList) {
		
		if ( !isList(oList) ) return false;
		
		List xList = (List) oList;
		
		for ( int i = 0; i < xList.size(); i++ ) {			
			if ( !(xList.get(i) instanceof String) ) {
				return false;
			}
		}
		
		return true;		
	}
	
	/**
	 * True only for a non-empty List; null, other types and empty lists all give false.
	 */
	private boolean isList(Object oList) {
		if ( oList == null )  return false;
		
		if ( !(oList instanceof List) ) return false;
		
		List xList = (List) oList;
		
		if ( null == xList ) return false;
		
		if ( xList.size() == 0 ) return false;
		
		return true;
	}
	
	/**
	 * True when every element is a String that trims to nothing, and also for an empty list; a
	 * null or non-String element gives false.
	 */
	private boolean isEmptyStringList(Object oList) {
		
		if ( !(oList instanceof List) ) return false;
		
		List xList = (List) oList;
		
		for ( int i = 0; i < xList.size(); i++ ) {
			Object o = xList.get(i);
			if ( null == o ) {
				return false;
			}
			if ( !(o instanceof String) ) {
				return false;
			}
			if ( ((String) o).trim().length() > 0 ) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Converts each calendar item to a Date. The result list is created only when the first item
	 * arrives, so a null array, a missing value, a missing item list or an empty item list all
	 * give null rather than an empty list.
	 */
	private List convertToDateList(DateTimeArray dateTimeArray) {
		
		if ( null == dateTimeArray) return null;
		
		List result = null;
		DateTimeArray.Val valType = dateTimeArray.getVal();
		if ( valType != null ) {
			if ( valType.getItem() != null ) {

				Iterator it = valType.getItem().iterator();
				while ( it.hasNext() ) {
					XMLGregorianCalendar cal = (XMLGregorianCalendar) it.next();
					if ( result == null ) {
						result = new ArrayList();
					}
					result.add(convertCalendarToDate(cal));
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Same null rules as convertToDateList; items are copied as Double.
	 */
	private List convertToDoubleList(FloatArray floatArray) {
		
		if ( null == floatArray) return null;

		List result = null;
		FloatArray.Val valType = floatArray.getVal();
		if ( valType != null ) {
			if ( valType.getItem() != null ) {

				Iterator it = valType.getItem().iterator();
				while ( it.hasNext() ) {
					Double d = (Double) it.next();
					if ( result == null ) {
						result = new ArrayList();
					}
					result.add(d);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Same null rules as convertToDateList; integer items arrive as Long and stay Long.
	 */
	private List convertToIntegerList(IntArray intArray) {
		
		if ( null == intArray) return null;
		
		List result = null;
		IntArray.Val valType = intArray.getVal();
		if ( valType != null ) {
			if ( valType.getItem() != null ) {

				Iterator it = valType.getItem().iterator();
				while ( it.hasNext() ) {
					Long l = (Long) it.next();
					if ( result == null ) {
						result = new ArrayList();
					}
					result.add(l);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Same null rules as convertToDateList; a "." item becomes an empty string and null items stay
	 * null, so ["a", ".", null] becomes ["a", "", null].
	 */
	private List convertToStringList(StringArray  stringArray) {
		
		if ( null == stringArray) return null;
		
		List result = null;
		StringArray.Val valType = stringArray.getVal();
		if ( valType != null ) {
			if ( valType.getItem() != null ) {

				Iterator it = valType.getItem().iterator();
				while ( it.hasNext() ) {
					String s = (String) it.next();
					if ( result == null ) {
						result = new ArrayList();
					}
                    
                    if ( null != s ) {
                        if ( s.equals(".") ) {
                            s = "";
                        }
                    }
                    
					result.add(s);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Same null rules as convertToDateList; items are copied as Boolean.
	 */
	private List convertToBooleanList(BooleanArray booleanArray) {
		
		if ( null == booleanArray) return null;
		
		List result = null;
		BooleanArray.Val valType = booleanArray.getVal();
		if ( valType != null ) {
			if ( valType.getItem() != null ) {

				Iterator it = valType.getItem().iterator();
				while ( it.hasNext() ) {
					Boolean b = (Boolean) it.next();
					if ( result == null ) {
						result = new ArrayList();
					}
					result.add(b);
				}
			}
		}
		
		return result;
	}	

	/**
	 * Sets expected reply summary variable values from real variable values. 
	 * @param sid
	 * @param values
	 * @param variables
	 * @param testCaseResult
	 * @return
	 */
	private List setReplyVariableValues(SID sid, List values, List variables, TestCaseResultsDO testCaseResult) {
		
		// Changes the IBVariableDO objects held in variables, which getTestCaseResult takes from
		// testCase.getReplyVars(), so isExpectedValues later reads these same objects.
		Iterator it = values.iterator();
		while (it.hasNext())
		{
			DataType value = (DataType) it.next();
            // A table value may set several variables at once, matched by variable id instead of
            // by physical name.
            if ( value.isSetTable() ) {
                
                variables = setValuesFromTable(variables, value);
                
            } else {
    			IBVariableDO ibVar = findVarByPhysicalName(variables, value.getName());
                if ( ibVar == null ) {
                    // Only the fault item is reported; any other value with no matching variable
                    // is dropped. The fault item's string array and item list are read without
                    // null checks, and each string becomes a separate rdmFault problem on the
                    // result.
                    if (value.getName().equals(FAULT_NAME)) {
                        getLog(sid).warn("Unknown variable: " + value.getName());
                        StringArray sat = value.getStringArray();
                        StringArray.Val saVal = sat.getVal();
                        List stringList = saVal.getItem();

                        Iterator itString = stringList.iterator();
                        while (itString.hasNext()) {
                            String text = (String) itString.next();
                            testCaseResult.addProblem( new MAProblem("rdmFault", text) );
                        }
                        if ( !stringList.isEmpty() ) {
                            stringList.get(0);
                        }
                    }
                } else {
                    ibVar = setValueFromDataType(value, ibVar);
                }
            }	
		}
		return variables;
	}
	
	/**
	 * Writes the decision-server value according to the variable's type code rather than the
	 * value's own kind. A value of another kind leaves boolean, date, number, integer and table
	 * variables untouched and sets array variables to null.
	 */
	private IBVariableDO setValueFromDataType(DataType value, IBVariableDO ibVar)
	{
		
		switch (ibVar.getType())
		{
			case 2: // boolean
				
				if ( null != value.getBoolean() ) {
					if ( value.getBoolean().isVal() != null ) {
						ibVar.setValue(new Boolean(value.getBoolean().isVal().booleanValue()));

					}
				}
				
				break;
				
			case 4: // date
				
				if ( value.getDateTime() != null  ) {
					if ( value.getDateTime().getVal() != null ) {
						XMLGregorianCalendar cal = value.getDateTime().getVal();
						ibVar.setValue(convertCalendarToDate(cal));
					
					}
				}
				
				break;
				
			case 3: // number
				
				if ( null != value.getFloat() ) {
					ibVar.setValue(value.getFloat().getVal());
				}
				
				break;
				
			case 0: // integer
				
				if ( null != value.getInt() ) {
					ibVar.setValue(value.getInt().getVal());
				}
				
				break;
				
			case 1: // string
				
				// The string case reads getString without a null check, so a string variable
				// requires a string value.
				ibVar.setValue(value.getString().getVal());
				
				break;
                
            // Table variables are filled by setValuesFromTable, so nothing is written here.
            case 10: // table
                
                break;
			
			case 8: // date array
			
				List actualDateList = convertToDateList(value.getDateTimeArray());
				ibVar.setValue(actualDateList);
			
				break;
			
			case 7: // number array
				
				List actualFloatList = convertToDoubleList(value.getFloatArray());
				ibVar.setValue(actualFloatList);
			
				break;
			case 5: // integer array
				
				List actualIntList = convertToIntegerList(value.getIntArray());
				ibVar.setValue(actualIntList);
			
				break;
			case 6: // string array
				
				List actualStringList = convertToStringList(value.getStringArray());
				ibVar.setValue(actualStringList);
			
				break;
			case 9: // boolean array
				
				List actualBooleanList = convertToBooleanList(value.getBooleanArray());
				ibVar.setValue(actualBooleanList);
			
				break;	
			
			default:
				
				// Any type code outside 0 to 10 is rejected with IllegalStateException.
				throw new IllegalStateException("RDMTestHelper.setValueFromDataType: IB variable has unsupported type for checking expected value: " + ibVar.getType());
		
		}
		
		return ibVar;
	}
	
	/**
	 * Returns the first kind that is set, checked in the order boolean, date, float, int, string.
	 * A date field with no calendar falls through to the later checks, and a cell with none set
	 * gives null.
	 */
	private Object getValueFromRowDataType(TableDataType value) {
        Object variableValue = null;
		if ( null != value.getBoolean() ) {
			return new Boolean(value.getBoolean().isVal().booleanValue());
		}
		if ( value.getDateTime() != null  ) {
			if ( value.getDateTime().getVal() != null ) {
				XMLGregorianCalendar cal = value.getDateTime().getVal();
				return convertCalendarToDate(cal);
			}
		}
		if ( null != value.getFloat() ) {
			return value.getFloat().getVal();
		}
		if ( null != value.getInt() ) {
			return value.getInt().getVal();
		}
		if ( null != value.getString() ) {
			return value.getString().getVal();
		}	
        return variableValue;
        
    }
    
    /**
     * Dispatches on the table's name: Treatments fills treatment variables column by column,
     * CustomUDFs fills one value per row, and CustomUDFLists gathers rows into lists per variable
     * id. Returns null only when the value is not a table; otherwise it returns the same list it
     * was given, with its variables updated.
     */
    private List<IBVariableDO> setValuesFromTable(List<IBVariableDO> replyVariables, DataType value) {
        
        if ( !value.isSetTable() ) {
            return null;
        }
        Table table = value.getTable();
        TableType tableType = table.getVal();
        if ( tableType != null ) {
            if ( value.getName().equals("Treatments") ) {
                
                List<TableColumnType> columns = tableType.getColumn();
                List<TableRowType> rows = tableType.getRow();
                
                // Each column is passed with its index so the helper can read that column's cell
                // from every row.
                for ( int columnIndex = 0; columnIndex < columns.size(); columnIndex++ ) {
                    TableColumnType column = columns.get(columnIndex);
                    replyVariables = getReplyVariableValuesFromTreatmentColumnValues(replyVariables, column, columnIndex, rows);
                }
            }
            if ( value.getName().equals("CustomUDFs") ) {
                
                List<TableColumnType> columns = tableType.getColumn();
                
                // Column positions are found by name; an absent column leaves its index at 0, the
                // first column.
                int varInfoIdColumnIndex = 0;
                int typeColumnIndex = 0;
                int tagColumnIndex = 0;
                
                TableColumnType column = null;
                
                for ( int i = 0; i < columns.size(); i++ ) {
                    column = (TableColumnType) columns.get(i);
                    
                    if ( column.getName().equals("VAR_ID") ) {
                        varInfoIdColumnIndex = i;
                    }
                    if ( column.getName().equals("TYPE") ) {
                        typeColumnIndex = i;
                    }
                    if ( column.getName().equals("TAG") ) {
                        tagColumnIndex = i;
                    }
                }
                
                List<TableRowType> rows = tableType.getRow();
            
                //each row is a complete variable instance - collection members will have more than one row
                for ( int rowIndex = 0; rowIndex < rows.size(); rowIndex ++ ) {                                
                
                    TableRowType tableRowType = rows.get(rowIndex);
                    List<TableDataType> tableDataTypes = tableRowType.getCol();
                    
                    //read the variable id column - it is used to find the matching reply variable
                    IBVariableDO ibVar = null;
                    IBVariableDO ibVarLinkDisplayText = null;
                    IBVariableDO ibVarLinkUrl = null;
                    // Each row must hold string cells for VAR_ID, TAG and TYPE, since they are
                    // read without null checks.
                    TableDataType tableDataType = (TableDataType) tableDataTypes.get(varInfoIdColumnIndex);
                    String varInfoId = tableDataType.getString().getVal();
                
                    //get the tag name
                    tableDataType = (TableDataType) tableDataTypes.get(tagColumnIndex);
                    String tagName = tableDataType.getString().getVal();
                    
                    
                    tableDataType = (TableDataType) tableDataTypes.get(typeColumnIndex);
                    String dataType = tableDataType.getString().getVal();
                    
                    // Rows of type U describe a link. The STRING_VALUE cell goes to the variable
                    // whose id is VAR_ID plus .customDetailLinkText, and the LINK_VALUE cell to
                    // the one ending in .customDetailLinkUrl; for VAR_ID v1 those ids are
                    // v1.customDetailLinkText and v1.customDetailLinkUrl. Variables that are not
                    // found are skipped.
                    if ( "U".equals(dataType) ) {
                        Object variableValue = null;
                        int linkDisplayTextColumnIndex = 0;
                        int linkUrlColumnIndex = 0;
                        for ( int i = 0; i < columns.size(); i++ ) {
                            column = (TableColumnType) columns.get(i);
                            if ( column.getName().equals("LINK_VALUE") ) {
                                linkUrlColumnIndex = i;
                            }
                            if ( column.getName().equals("STRING_VALUE") ) {
                                linkDisplayTextColumnIndex = i;
                            }
                            
                        }
                        // set variables and tag variable values
                        StringBuilder tempVarInfoId = new StringBuilder();
                        tempVarInfoId.append(varInfoId).append(".").append("customDetailLinkText");
                        ibVarLinkDisplayText = findVarById(replyVariables, tempVarInfoId.toString());
                        tempVarInfoId = new StringBuilder();
                        tempVarInfoId.append(varInfoId).append(".").append("customDetailLinkUrl");
                        ibVarLinkUrl = findVarById(replyVariables, tempVarInfoId.toString());
                        if ( ibVarLinkDisplayText != null ) {
                            tableDataType = (TableDataType) tableDataTypes.get(linkDisplayTextColumnIndex);
                            variableValue = tableDataType.getString().getVal();
                            ibVarLinkDisplayText.setValue(variableValue);
                        }
                        if ( ibVarLinkUrl != null )  {
                            tableDataType = (TableDataType) tableDataTypes.get(linkUrlColumnIndex);
                            variableValue = tableDataType.getString().getVal();
                            ibVarLinkUrl.setValue(variableValue);                            
                        }
                        // A non-blank tag also fills the tag's own link variables, whose ids start
                        // with package.packageTags. followed by the tag name; tag Gold gives
                        // package.packageTags.Gold.customDetailLinkText.
                        if ( tagName != null && tagName.trim().length() > 0 ) {
                            varInfoId = "package.packageTags." + tagName;
                            tempVarInfoId = new StringBuilder();
                            tempVarInfoId.append(varInfoId).append(".").append("customDetailLinkText");
                            ibVarLinkDisplayText = findVarById(replyVariables, tempVarInfoId.toString());
                            tempVarInfoId = new StringBuilder();
                            tempVarInfoId.append(varInfoId).append(".").append("customDetailLinkUrl");
                            ibVarLinkUrl = findVarById(replyVariables, tempVarInfoId.toString());
                            if ( ibVarLinkDisplayText != null ) {
                                tableDataType = (TableDataType) tableDataTypes.get(linkDisplayTextColumnIndex);
                                variableValue = tableDataType.getString().getVal();
                                ibVarLinkDisplayText.setValue(variableValue);
                            }
                            if ( ibVarLinkUrl != null )  {
                                tableDataType = (TableDataType) tableDataTypes.get(linkUrlColumnIndex);
                                variableValue = tableDataType.getString().getVal();
                                ibVarLinkUrl.setValue(variableValue);                            
                            }                            
                        }
                    } else {

                        // Other rows set one value per row on the variable with that id, read from
                        // the column chosen by the variable's type. A later row with the same id
                        // overwrites the earlier one, and a variable that is not found is passed
                        // through as null by assignTreatmentVariableValue.
                        ibVar = findVarById(replyVariables, varInfoId);
                        ibVar = assignTreatmentVariableValue(ibVar, columns, tableDataTypes);
                        
                        // The tag alias gets the same row's value, read the same way.
                        if ( tagName != null && tagName.trim().length() > 0 ) {
                            varInfoId = "package.packageTags." + tagName;
                            ibVar = findVarById(replyVariables, varInfoId);
                            ibVar = assignTreatmentVariableValue(ibVar, columns, tableDataTypes);                
                        }
                    }
                }
            }
            if ( value.getName().equals("CustomUDFLists") ) {
                
                // Maps each variable id, and each tag alias, to the LIST_VALUE strings of its rows
                // in row order.
                Map<String,List<String>> customUdfLists = new HashMap<String,List<String>>();
                
                List<TableColumnType> columns = tableType.getColumn();
                
                int varInfoIdColumnIndex = 0;
                int listValueColumnIndex = 0;
                int tagColumnIndex = 0;
                
                TableColumnType column = null;
                
                for ( int i = 0; i < columns.size(); i++ ) {
                    column = (TableColumnType) columns.get(i);
                    
                    if ( column.getName().equals("VAR_ID") ) {
                        varInfoIdColumnIndex = i;
                    }
                    if ( column.getName().equals("LIST_VALUE") ) {
                        listValueColumnIndex = i;
                    }
                    if ( column.getName().equals("TAG") ) {
                        tagColumnIndex = i;
                    }                    
                }
                
                List<TableRowType> rows = tableType.getRow();
            
                //each row is a complete variable instance - collection members will have more than one row
                for ( int rowIndex = 0; rowIndex < rows.size(); rowIndex ++ ) {                                 
                
                    TableRowType tableRowType = rows.get(rowIndex);
                    List<TableDataType> tableDataTypes = tableRowType.getCol();

                    TableDataType tableDataType = (TableDataType) tableDataTypes.get(varInfoIdColumnIndex);
                    String varInfoId = tableDataType.getString().getVal();
                    
                    //get the tag name
                    tableDataType = (TableDataType) tableDataTypes.get(tagColumnIndex);
                    String tagName = tableDataType.getString().getVal();                    
                    
                    tableDataType = (TableDataType) tableDataTypes.get(listValueColumnIndex);
                    String listValue = tableDataType.getString().getVal();
                    // Rows with the same VAR_ID append to one shared list; for rows (v1, a) then
                    // (v1, b), the entry for v1 becomes [a, b].
                    List<String> values = customUdfLists.get(varInfoId);
                    
                    if ( values == null ) {
                        values = new ArrayList<String>();
                    }
                    
                    values.add(listValue);
                    
                    customUdfLists.put(varInfoId, values);
                    
                    // The tag key is put onto the same list object, so later rows for this id also
                    // appear under the tag; if two ids share a tag, the later id's list replaces
                    // the earlier one under that key.
                    if ( tagName != null && tagName.trim().length() > 0 ) {
                        varInfoId = "package.packageTags." + tagName;
                        customUdfLists.put(varInfoId, values);
                    }
                    
                }  
                
                // Array variables receive the whole list and scalar variables only its first
                // element; ids with no matching variable are ignored.
                IBVariableDO ibVar = null;
                Iterator iter = customUdfLists.keySet().iterator();
                while ( iter.hasNext() ) {
                    String varInfoId = (String) iter.next();
                    List values = customUdfLists.get(varInfoId);
                    
                    ibVar = this.findVarById(replyVariables, varInfoId);
                    if ( ibVar != null ) {
                        if ( ibVar.isArray() ) {
                            ibVar.setValue(values);
                        } else {
                            ibVar.setValue(values.get(0));
                        }
                    }
                }
            }
        }
        return replyVariables;
    }
	
	/**
	 * Only the four treatment columns map to a variable id; any other column gives a null id, so
	 * nothing changes.
	 */
	private List<IBVariableDO> getReplyVariableValuesFromTreatmentColumnValues(List<IBVariableDO> replyVariables,
            TableColumnType column, int columnIndex, List<TableRowType> rows) {
        
        String id = null;
        if ( column.getName().equals("TREATMENT_REF_URL") ) {
            id = "package.treatmentAsset";
        }
        if ( column.getName().equals("TREATMENT_CODE") ) {
            id = "package.treatmentCode";
        }
        if ( column.getName().equals("TREATMENT_DESC") ) {
            id = "package.treatmentDescription";
        }
        if ( column.getName().equals("TREATMENT_NAME") ) {
            id = "package.treatmentName";
        }        

        IBVariableDO ibVar = findVarById(replyVariables, id);

        if ( ibVar != null ) {

            // Collects one value per row, in row order, through getValueFromRowDataType; for three
            // rows with codes T1, T2 and T3, the treatment code variable ends up with [T1, T2,
            // T3].
            List values = new ArrayList();
            
            for ( int rowIndex = 0; rowIndex < rows.size(); rowIndex ++ ) {

                TableRowType row = rows.get(rowIndex);
                List<TableDataType> rowDataTypes = row.getCol();

                TableDataType rowDataType = (TableDataType) rowDataTypes.get(columnIndex);

                Object value = getValueFromRowDataType(rowDataType);
                
                values.add(value);
            }
            ibVar.setValue(values);
        }
        
        return replyVariables;
    }
	
	/**
	 * Returns null for a null calendar; otherwise returns the instant of the XML value, taken
	 * through its GregorianCalendar form.
	 */
	public static Date convertCalendarToDate(XMLGregorianCalendar xmlGC)
	{
		Date date = null;
		
		if ( xmlGC != null ) {
		
			GregorianCalendar gregorialCalendar = xmlGC.toGregorianCalendar();
			
			date = gregorialCalendar.getTime();
		}
		
		return date;
		
	}
	
	/**
	 * The steps run in a needed order. Reply values are written before they are compared; the
	 * comparison decides whether fault text is suppressed; and the problems gathered so far decide
	 * the returned type. The test case itself is changed: its reply variables receive actual
	 * values and its returned type is set.
	 */
	public TestCaseResultsDO getTestCaseResult(SID sid, TestOutput testOutput, TestCaseDO testCase, FlowDefinition flow, Map nodeMap)
	{
		TestCaseResultsDO result = new TestCaseResultsDO();
		
		//get RDM reply body
		Body replyBody = testOutput.getBody();
		// The body, trace and header of testOutput are read without null checks, so all three must
		// be present.
		List <DataType> replyValues = replyBody.getData();
	
		//get RDM flow trace
		TraceItem flowTrace = testOutput.getTraceItem();
		
		//get MA expected reply summary variables
		List replyVariables = testCase.getReplyVars();
		
		//set expected reply summary variables with real values from RDM
		replyVariables = setReplyVariableValues(sid, replyValues, replyVariables, result);
		
		//now see if all reply variable's expected values match the real values
		boolean expectedValues = isExpectedValues(sid, testCase);
		
		// suppress display of fault exceptions if the test case went down the
		// expected error path (errorReply when expected error)
		boolean suppressFaultException =
							(testCase.getType().equals("errorReply") && expectedValues);
		
        // Suppression depends only on the expected type being errorReply and all values matching.
        // Otherwise the top-level fault messages, and those of every handled fault, each become an
        // rdmFault problem.
        if (!suppressFaultException) {
        	
        	FaultException faultException = null;
        	
			faultException = testOutput.getFault();
			if (faultException != null) {
				List<String> exceptionMessages = faultException.getExceptionMessages();
				if ( exceptionMessages != null ) {
					Iterator<String> iter = exceptionMessages.iterator();
					while (iter.hasNext()) {
						String text = (String) iter.next();
						result.addProblem( new MAProblem("rdmFault", text) );
					}
				}
			}
			
			// Handled faults are read whether or not a top-level fault was present.
			List<HandledFaultDetails> handledFaults = testOutput.getHandledFaults();
			if (handledFaults != null) {
				Iterator<HandledFaultDetails> iter = handledFaults.iterator();
				while (iter.hasNext()) {
					HandledFaultDetails handledFaultDetails = (HandledFaultDetails) iter.next();
					List<String> exceptionMessages = handledFaultDetails.getExceptionMessages();
					if ( exceptionMessages != null ) {
						Iterator<String> msgIter = exceptionMessages.iterator();
						while ( msgIter.hasNext() ) {
							String text = (String) msgIter.next();
							result.addProblem( new MAProblem("rdmFault", text) );
						}
					}
				}
			}
        }

		//find out if the error path was taken; this determines the returned type of the test case
		List traceEventList = flowTrace.getTraceItem();
		// The order of these checks matters. Problems on a run that did not reach errorReply,
		// including fault text from the fault_message item, mark it as error. An errorReply
		// anywhere in the trace wins over a top-level standardReplyContext, and a run with neither
		// is a plain reply.
		if ( !isErrorPath(traceEventList) && ProblemReport.hasProblems(result.getProblemReport()))
			testCase.setReturnedType("error");
		else if (isErrorPath(traceEventList))
			testCase.setReturnedType("errorReply");
		else if (isStandardReply(traceEventList))
			testCase.setReturnedType("standardReply");
		else
			testCase.setReturnedType("reply");
		
		//determine if this test is successful by comparing the path taken with the expected path
		if (testCase.getType().equals("reply"))
		{
			// A test passes only when the returned type equals the expected one and all values
			// match; an expected type outside these four leaves the status unset.
			result.setResultsStatus(testCase.getReturnedType().equals("reply") && expectedValues ? "success" : "failed");
		}
		else if (testCase.getType().equals("errorReply"))
		{
			result.setResultsStatus(testCase.getReturnedType().equals("errorReply") && expectedValues ? "success" : "failed");
		}
		else if (testCase.getType().equals("standardReply"))
		{
			result.setResultsStatus(testCase.getReturnedType().equals("standardReply") && expectedValues ? "success" : "failed");
		}
		else if (testCase.getType().equals("error"))
		{
			// An expected error needs only the error path; values are not compared.
			result.setResultsStatus(testCase.getReturnedType().equals("error") ? "success" : "failed");
		}
		
		HeaderResponseType header = testOutput.getHeader();
		XMLGregorianCalendar startTime = header.getStartTime();
		XMLGregorianCalendar endTime = header.getCompletionTime();
		
		// Each end is rebuilt field by field in the local default time zone, ignoring any offset
		// in the XML value. XML months run 1 to 12 and Calendar months 0 to 11, hence the minus
		// one, so March (3) becomes 2.
		Calendar startCal = Calendar.getInstance();
		startCal.set(Calendar.YEAR, startTime.getYear());
		startCal.set(Calendar.MONTH, startTime.getMonth() - 1);
		startCal.set(Calendar.DAY_OF_MONTH, startTime.getDay());
		startCal.set(Calendar.HOUR_OF_DAY, startTime.getHour());
		startCal.set(Calendar.MINUTE, startTime.getMinute());
		startCal.set(Calendar.SECOND, startTime.getSecond());
		startCal.set(Calendar.MILLISECOND, startTime.getMillisecond());
		
		Calendar endCal = Calendar.getInstance();
		endCal.set(Calendar.YEAR, endTime.getYear());
		endCal.set(Calendar.MONTH, endTime.getMonth() - 1);
		endCal.set(Calendar.DAY_OF_MONTH, endTime.getDay());
		endCal.set(Calendar.HOUR_OF_DAY, endTime.getHour());
		endCal.set(Calendar.MINUTE, endTime.getMinute());
		endCal.set(Calendar.SECOND, endTime.getSecond());
		endCal.set(Calendar.MILLISECOND, endTime.getMillisecond());
		
		// getDuration then gives the gap in seconds, for example 0.75 for a run that took 750 ms.
		result.setTestDuration(getDuration(startCal, endCal));
		
		//determine the nodes executed in this test and add them to result
		//this is done by parsing out the trace item node names returned by RDM
        String lastNodeName = null;
        TestCaseNodeResultsDO tcrDO = null;
		// Only top-level trace events are considered; events that match no flow node, or whose
		// node has no display name, are skipped.
		for (int i = 0; i < traceEventList.size(); i++)
		{
			TraceItem event = (TraceItem) traceEventList.get(i);
			String eventName = event.getNodeName();	
			// findNode matches by name prefix, so an event named after a node plus a suffix still
			// resolves to that node.
			FlowNodeType node = findNode(eventName, flow);
			if (node != null)
			{
				// Node results are named and grouped by display name, not by trace name.
				String MANodeName = node.getDisplayName();
				if (null != MANodeName)
				{
			
                    // if first node or node changes, create a new node result
                    //
                    if (i == 0 || !MANodeName.equals(lastNodeName)) {
                        
                        // associate input variables with current node
                        //
                        tcrDO = convertToTestCaseNodeResultsDO( MANodeName,
    							                                event.getNodeInput(),
							                                    nodeMap,
							                                    null          );
                        tcrDO.setNodeName(MANodeName);
                        
                        // lastNodeName holds the display name of the result being built, so
                        // consecutive events of the same node share one result.
                        lastNodeName = MANodeName;
                    }

                    // associate output variables with current node
                    // by looking 'downstream' for the next node
                    // that maps to a flow node.
                    //
					TraceItem nextEvent = null;
					String nextEventName = null;
					String nextMANodeName = null;
					// Scans the events after i up to the end of the list and stops at the first
					// one that maps to a flow node; nextMANodeName stays null when none does, or
					// when that node has no display name.
					for (int j = 1; j < traceEventList.size() - i ; j++) {
						nextEvent = (TraceItem) traceEventList.get(i + j);
						nextEventName = nextEvent.getNodeName();
						FlowNodeType nextNode = findNode(nextEventName, flow);
						if (nextNode != null) {
							nextMANodeName = nextNode.getDisplayName();
							break;
						}
					}
						
					// A result is appended only at the last event of a run of same-named events.
					// For events A1, A2 and B, where A1 and A2 both show as Score, nothing is
					// appended at A1, Score is appended at A2 with A2's outputs, and B is appended
					// at the end.
					if ( null == nextMANodeName || !nextMANodeName.equals(lastNodeName))
					{
						// clear out node variables so only the outputs are kept
						//
						tcrDO.setVariables(null);
						
						
						
						tcrDO = convertToTestCaseNodeResultsDO( MANodeName,
								                                event.getNodeOutput(),
								                                nodeMap,
								                                tcrDO          );
						
						// The final mapped event of the trace also carries the treatments read
						// from its output.
						if ( null == nextMANodeName ){
							tcrDO = setAssociatedAndArbitratedTreatments(
									event.getNodeOutput(),
									tcrDO );
						}
						
						result.appendNode(tcrDO);
					}
				}
			}
		}

		String testCaseType = testCase.getReturnedType();
		if (testCaseType.equals("standardReply"))
		{
			List executedNodePath = result.getExecutedNodePath();
			int executedNodePathSize = executedNodePath.size();
			// The path must hold at least one node here, since an empty path would give index -1;
			// a standard reply drops its last node from the shown path.
			executedNodePath.remove(executedNodePathSize - 1);		//remove the last executed node
			result.setLastNodeStatus("standardReply");
		}
		else if (testCaseType.equals("errorReply") || testCaseType.equals("error"))		//error path is a 'node failed' event
			result.setLastNodeStatus("failed");
		
		
		return result;
	}
	
	
	/**
	 * Picks the CustomUDFs column that holds a variable's value, by type code: integers and
	 * numbers share NUM_VALUE, and every code other than 0 to 4 falls back to STRING_VALUE.
	 */
	private String getCustomUDFColumnForVariableType(IBVariableDO ibVar) {
		String columnName = null;
		
		switch (ibVar.getType()) {
			case 0: // integer
			case 3: // number
				columnName = "NUM_VALUE";	
				break;
			case 1: // string
				columnName = "STRING_VALUE";	
				break;
			case 2: // boolean
				columnName = "BOOLEAN_VALUE";	
				break;
			case 4: // date
				columnName = "DATE_VALUE";	
				break;
			default:
				columnName = "STRING_VALUE";	
				break;
		}
		
		return columnName;
	}
	
    private TestCaseNodeResultsDO setAssociatedAndArbitratedTreatments(
            List<DataType> values, TestCaseNodeResultsDO testCaseNodeResults) {
        
        // With no output values, the node result is returned unchanged.
        if ( values == null ) {
            return testCaseNodeResults;
        }
        RDMNodeOutput nodeOutput = new RDMNodeOutput(values);
        List<TreatmentDO> associatedTreatments = nodeOutput
                .getAssociatedTreatments();
        List<TreatmentDO> arbitratedTreatments = nodeOutput
                .getArbitratedTreatments();

        // When RDMNodeOutput reports no arbitrated treatments, the associated list is used for
        // both, so the two lists show the same treatments.
        if (arbitratedTreatments == null) {
            testCaseNodeResults.setAssociatedTreatments(associatedTreatments);
            testCaseNodeResults.setArbitratedTreatments(associatedTreatments);
        } else {
            testCaseNodeResults.setAssociatedTreatments(associatedTreatments);
            testCaseNodeResults.setArbitratedTreatments(arbitratedTreatments);
        }

        testCaseNodeResults.setMaximumTreatments(nodeOutput
                .getMaximumTreatments());
        
        return testCaseNodeResults;

    }
	
    /**
     * Assigns the correct variable value based on the variable type.
     * 
     * @param ibVar
     * @param columns
     * @param tableDataTypes
     * @return
     */
    private IBVariableDO assignTreatmentVariableValue(IBVariableDO ibVar, List<TableColumnType> columns, List<TableDataType> tableDataTypes) {
        // A null variable is returned as is. Otherwise the loop leaves columnIndex at the first
        // column whose name matches the type's column, and that cell is read from the row.
        TableColumnType column = null;
        if ( ibVar != null ) {
            
            //get the column name for the variable
            String columnName = getCustomUDFColumnForVariableType(ibVar);

            Object variableValue = null;

            int columnIndex = 0;
            
            //find the column the corresponds to the variable type
            for ( columnIndex = 0; columnIndex < columns.size(); columnIndex++ ) {
                column = (TableColumnType) columns.get(columnIndex);
                
                if ( column.getName().equals(columnName) ) {
                    break;
                }
            }

            TableDataType tableDataType = (TableDataType) tableDataTypes.get(columnIndex);
            
            // Later checks replace earlier ones, so a cell with several kinds set yields its
            // string, and a cell with none set writes null into the variable.
            if ( tableDataType.isSetBoolean() ) {
                variableValue = tableDataType.getBoolean().isVal();
            }
            if ( tableDataType.isSetDateTime() ) {
                variableValue = convertCalendarToDate(tableDataType.getDateTime().getVal());
            }
            if ( tableDataType.isSetFloat() ) {
                variableValue = tableDataType.getFloat().getVal();
            }
            if ( tableDataType.isSetInt() ) {
                variableValue = tableDataType.getInt().getVal();
            }
            if ( tableDataType.isSetString() ) {
                variableValue = tableDataType.getString().getVal();
            }

            ibVar.setValue(variableValue);
        
        return ibVar;
        } else {
            return ibVar;
        }
    }
    
}
