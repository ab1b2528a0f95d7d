package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.DataGrid;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridMetadataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseNodeResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.ph.common.jaxb.Body;
import com.ralnoro.analytics.ph.common.jaxb.BooleanArray;
import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.DateTimeArray;
import com.ralnoro.analytics.ph.common.jaxb.FaultException;
import com.ralnoro.analytics.ph.common.jaxb.FloatArray;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.HandledFaultDetails;
import com.ralnoro.analytics.ph.common.jaxb.ResponseHeaderType;
import com.ralnoro.analytics.ph.common.jaxb.IntArray;
import com.ralnoro.analytics.ph.common.jaxb.SimulationStatusType;
import com.ralnoro.analytics.ph.common.jaxb.StringArray;
import com.ralnoro.analytics.ph.common.jaxb.Table;
import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableDataType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;
import com.ralnoro.analytics.ph.common.jaxb.TraceItem;
import com.ralnoro.analytics.ph.common.jaxb.TraceItemType;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.codec.binary.Base32;

/**
 * Utility class for RDM decision testing.
 * <p>
 * The methods are used to perform many of the actions and operations associated with the decision testing process.
 */

public class RDMTestHelper {

	private Log _log = null;

	private static final String FAULT_NAME = "fault_message";
	
	/**
	 * A helper method to traverse a list of trace events and determine if one of them is an errorReply node.
	 * 
	 * @param traceEventList
	 *            a list of trace events from the RDM test results
	 * @return true if an errorReply node is found in the trace, otherwise false
	 */
	private boolean isErrorPath(List traceEventList) {
		boolean foundErrorReply = false;

		// Traverse the list of trace items to find the flow error reply node
		// For subflow and code nodes also traverse the trace item list
		Iterator it = traceEventList.iterator();
		while (!foundErrorReply && it.hasNext()) {

			TraceItem event = (TraceItem) it.next();
			// Each trace item must have a node name, or this throws. Nested items are searched
			// depth first, and the search stops at the first errorReply.
			foundErrorReply = event.getNodeName().equals("errorReply");
			
			if(!foundErrorReply){
				List<TraceItem> traceItemList = event.getTraceItem();
				
				if (traceItemList != null) {
					foundErrorReply = isErrorPath(traceItemList);
				}
			}
		}
		return foundErrorReply;
	}

	/**
	 * A helper method to traverse a list of trace events (including nested trace items) and determine the name of
	 * the last standardReplyContext, toReply, or errorReply node in the trace.
	 * 
	 * @param traceEventList
	 *            a list of trace events from the RDM test results
	 * @return the name of the last reply event in the trace, or null if there is none
	 */
	private String getLastEvent(List<TraceItem> traceEventList) {
		String lastEventName = null;

		Iterator<TraceItem> it = traceEventList.iterator();
		while (it.hasNext()) {
			TraceItem event = it.next();
			
			// Later events replace earlier ones. toReply and errorReply are matched ignoring case,
			// and standardReplyContext by prefix.
			if (event.getNodeName().equalsIgnoreCase("toReply") || event.getNodeName().startsWith("standardReplyContext") || event.getNodeName().equalsIgnoreCase("errorReply")) {
				lastEventName = event.getNodeName();
			}
		
			List<TraceItem> traceItemList = event.getTraceItem();
			
			// A reply found inside nested items overrides the parent's own name, because the
			// nested search runs after the parent check.
			if (traceItemList != null) {
				String nextEventName = getLastEvent(traceItemList);
				if (nextEventName != null) {
					lastEventName = nextEventName;
				}
			}
		}
		
		return lastEventName;
	}	

	/**
	 * A helper method to compute the difference between two Calendar objects.
	 * 
	 * @param startTime
	 *            the start time
	 * @param endTime
	 *            the end time
	 * @return duration in seconds
	 */
	private double getDuration(Calendar startTime, Calendar endTime) {
		double result = 0;
		// Milliseconds divided by 1000. For example, a 1500 ms gap gives 1.5, and the result is
		// negative if the end comes before the start.
		result = (endTime.getTimeInMillis() - startTime.getTimeInMillis()) / (double) 1000;
		return result;
	}

	/**
	 * A helper method to copy node variable results into a TestCaseNodeResultsDO object.
	 * 
	 * @param nodeName
	 *            the name of the decision flow node
	 * @param nodeVariables
	 *            a list of node output or node input variables
	 * @param nodeMap
	 *            a map used to match decision flow node variables to MA campaign variables
	 * @param tcnrDO
	 *            TestCaseNodeResultsDO object where values will be set
	 * @param sid
	 * 			SID
	 * @param timeZoneId
	 * 			time zone ID
	 * @return a TestCaseNodeResultsDO object where the result values have been set
	 * @throws ApplicationException 
	 */

	private TestCaseNodeResultsDO convertToTestCaseNodeResultsDO(String nodeName, List nodeVariables, Map nodeMap, TestCaseNodeResultsDO tcnrDO, SID sid, String timeZoneId) throws ApplicationException {
		// Every node result created or updated here is marked as a success.
		TestCaseNodeResultsDO tcdo = (null == tcnrDO) ? new TestCaseNodeResultsDO() : tcnrDO;

		tcdo.setNodeStatus("success");

		// Look up the variable map for this node

		Map varMap = (nodeMap == null) ? null : (Map) nodeMap.get(nodeName);

		// Convert a node's list of variables to IBVariableDO objects

		List ibVariableDOList = convertToIBVariableDOList(nodeVariables, varMap, sid, timeZoneId);
		
		List currentVariables = tcdo.getVariables();

		// New variables are appended to an existing list, not swapped in. A caller that wants to
		// replace the variables must clear them first.
		if (null == currentVariables) {
			tcdo.setVariables(ibVariableDOList);
		} else {
			currentVariables.addAll(ibVariableDOList);
			tcdo.setVariables(currentVariables);
		}
		return tcdo;
	}

	/**
	 * Simple method to retrieve a Log object for an instance of the RDMTestHelper class.
	 * 
	 * @param sid
	 *            the sid
	 * @return log
	 */

	private Log getLog(SID sid) {
		// Created once and cached, so the SID from the first call is used for every later log
		// message from this instance.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}

	/**
	 * Simple method to find an IBVariableDO object in a list by its test variable info id. Case is important.
	 * 
	 * @param vars
	 *            a list of IBVariableDO objects to be checked
	 * @param id
	 *            the id to find
	 * @return the matching variable, or null if none is found
	 */

	private IBVariableDO findVarById(List vars, String id) {

		// A null id never matches. Any variable checked before the match must have a non-null test
		// variable info id.
		if (id == null) {
			return null;
		}

		IBVariableDO result = null;
		Iterator it = vars.iterator();
		boolean notFound = true;

		while (notFound && it.hasNext()) {
			IBVariableDO ibVar = (IBVariableDO) it.next();
		
			// The first variable with this exact id is returned.
			if (ibVar.getTestVarInfoId().equals(id)) {
				notFound = false;
				result = ibVar;
			}
		}

		return result;
	}

	/**
	 * Simple utility method to convert a java.util.List of RDM variables to a java.util.List of IBVariableDO objects. The variables in the list are those that are
	 * resolved in nodes during the flow. This method is used in decision testing to convert output variables to the format needed by the UI.
	 * Variables without a mapping in the variable map are skipped.
	 * 
	 * @param nodeOutput
	 *            a list of decision flow variables of DataType to be converted
	 * @return a list of the decision flow variables as IBVariableDO objects
	 * @throws ApplicationException 
	 */

	private List convertToIBVariableDOList(List nodeOutput, Map varMap, SID sid, String timeZoneId) throws ApplicationException {
		List retList = new ArrayList();

		if (null == nodeOutput) {
			return retList;
		}

		for (int i = 0; i < nodeOutput.size(); i++) {
			IBVariableDO ibVariableDO = null;
			DataType value = (DataType) nodeOutput.get(i);
			String RDMName = value.getName();
			String name = null;
			// Variables with no mapping for this node are left out of the result, and so is every
			// variable when the map is null.
			if (null != varMap) {
				name = (String) varMap.get(RDMName);
			}

			if (name != null) {

				// Boolean
				if (null != value.getBoolean()) {
					ibVariableDO = new IBVariableDO(name, "", 2, value.getBoolean().isVal());
				} 
				
				// Date Time

				if (null != value.getDateTime()) {
					
					Date d = null;
					
					if (value.getDateTime() != null && value.getDateTime().getVal() != null) {
						
						XMLGregorianCalendar cal = value.getDateTime()
								.getVal();
						d = convertCalendarToDate(cal, timeZoneId);
					}
					
					if (d != null) {
						ibVariableDO = new IBVariableDO(name, "", 4, d);
						// Only the variable named "_DATE_DATE" gets the "whole" date operator.
						if(RDMName.equals("_DATE_DATE")) ibVariableDO.getDefaultValue().setDateOperator("whole");
					} else {
						// A date value that is missing or cannot be converted still produces a
						// variable, only without a value.
						ibVariableDO = new IBVariableDO(name, "", 4);
					}
				} 
				
				// Float
				if (null != value.getFloat()) {
					ibVariableDO = new IBVariableDO(name, "", 3, value.getFloat().getVal());
				} 
				
				// Integer
				if (null != value.getInt()) {
					ibVariableDO = new IBVariableDO(name, "", 0, value.getInt().getVal());
				} 
				
				// String
				if (null != value.getString()) {
					String val = null;
					
					if(null == value.getString().getVal()){
						// A missing string is shown as the localized "missing" resource text, not
						// as null.
						val = FlowResources.getResource("SelectNodeDocReport.Missing.txt");
					} else { 
						val = value.getString().getVal();
					}
					
					ibVariableDO = new IBVariableDO(name, "", 1, val);
					
				} 
				
				// Tables
				if (null != value.getTable()) {
					TableType tableType = value.getTable().getVal();

					// A table without rows produces a data grid variable with no value.
					if (tableType != null && tableType.isSetRow()) {
						DataGrid dataGrid = getDataGridFromTable(sid, tableType, timeZoneId);
						DataGridDO val = dataGrid.getDataGrid();
						ibVariableDO = new IBVariableDO(name, "", 10, val);
					} else {
						ibVariableDO = new IBVariableDO(name, "", 10);
					}
				}
				
				// DateTime Array
				if (null != value.getDateTimeArray()) {
					List actualDateList = convertToDateList(value.getDateTimeArray(), timeZoneId);
					ibVariableDO = new IBVariableDO(name, "", 8, actualDateList);
				} 
				
				// Float Array
				if (null != value.getFloatArray()) {
					List actualFloatList = convertToDoubleList(value.getFloatArray());
					ibVariableDO = new IBVariableDO(name, "", 7, actualFloatList);
				} 
				
				// Integer Array
				if (null != value.getIntArray()) {
					List actualIntList = convertToIntegerList(value.getIntArray());
					ibVariableDO = new IBVariableDO(name, "", 5, actualIntList);
				} 
				
				// String Array
				if (null != value.getStringArray()) {
					
					List actualStringList = convertToStringList(value.getStringArray());
					ibVariableDO = new IBVariableDO(name, "", 6, actualStringList);

				}
				
				// Boolean Array
				if (null != value.getBooleanArray()) {
					List actualBooleanList = convertToBooleanList(value.getBooleanArray());
					ibVariableDO = new IBVariableDO(name, "", 9, actualBooleanList);

				}

				if (retList == null) {
					retList = new ArrayList();
				}
				// If no typed field was set, ibVariableDO is still null and a null entry is added.
				retList.add(ibVariableDO);
			}
		}

		return retList;
	}

	/**
	 * A helper method to search within the node collections of a flow for a node of 
	 * the passed in name.
	 * 
	 * @param nodeName
	 *            the node name 
	 * @param flow
	 *            the flow definition
	 * @return FlowNodeType
	 */

	private FlowNodeType findNode(String nodeName, FlowDefinition flow) {
		
		FlowNodeType foundNode = null;

		String name = flow.getStartNode().getName();
		// Matching is by prefix, so a trace name like "Assign1_x" resolves to a node named
		// "Assign1". The start node is checked first, then each node collection in turn, and the
		// first collection with a match wins.
		if (nodeName.startsWith(name)) {
			foundNode = flow.getStartNode();
		}
		
		if (foundNode == null) {
			foundNode = findNode(nodeName,flow.getActivityMethodCallNodes());
		}
		
		if (foundNode == null) {
			foundNode = findNode(nodeName,flow.getAssignmentNodes());
		}
		
		if (foundNode == null) {
			foundNode = findNode(nodeName,flow.getReplyNodes());
		}
		
		if (foundNode == null) {
			foundNode = findNode(nodeName,flow.getSubFlowCallNodes());
		}
		
		if (foundNode == null) {
			foundNode = findNode(nodeName,flow.getCodeNodes());
		}
		
		return foundNode;
		
	}
	
	/**
	 * Overloaded findNode method that searches a single list of flow nodes. The last node whose
	 * name is a prefix of the passed in name is returned.
	 * 
	 * @param nodeName
	 *            the node name 
	 * @param nodeList
	 *            the list of nodes 
	 * @return FlowNodeType
	 */

	private FlowNodeType findNode(String nodeName, List nodeList) {
		
		FlowNodeType foundNode = null;
		
		Iterator it = nodeList.iterator();
		while (it.hasNext()) {
			
			FlowNodeType node = (FlowNodeType) it.next();
			String name = node.getName();
			// Does not stop at the first match. The last prefix match in list order wins, so with
			// nodes "Assign" and "Assign1", the name "Assign1_x" resolves to whichever of the two
			// comes later.
			if (nodeName.startsWith(name)) {
				foundNode = node;
			}

		}
		return foundNode;
		
	}
	
	/**
	 * Method called by the method {getTestCaseResult} to compare the expected values of the
	 * reply variables of a test case against the actual values returned as an outcome of the
	 * decision test. The actual values must already have been set on the reply variables.
	 * The method determines if the values are equal (according to the type).
	 * 
	 * @param sid
	 *            the sid 
	 * @param testCase
	 *            a TestCaseDO object
	 * @return boolean
	 */
	
	private boolean isExpectedValues(SID sid, TestCaseDO testCase) {
		List variables = testCase.getReplyVars();
		boolean expectedValues = true;

		Iterator it = variables.iterator(); // NOSONAR
		// Stops at the first mismatch. The one exception is the blank-string check for type 1,
		// which returns immediately. With no reply variables the result is true.
		while (expectedValues && it.hasNext()) {
			IBVariableDO ibVar = (IBVariableDO) it.next(); // NOSONAR
			
			// Null-safe extraction of expected and actual values
			Object expected = (ibVar.getExpectedValue()!=null)?ibVar.getExpectedValue().getValue():null;
			Object actual =(ibVar.getValue()!=null)? ibVar.getValue().getValue():null;
			
			// Data grid values are not compared
			if(actual!=null && actual instanceof DataGridDO) continue;
			
			// If there are both values, compare them directly; otherwise
			// treat like null.
			int varType = ibVar.getType();
			if(expected!=null && actual!=null)
			{				
				// The Double check comes before the type checks, so any pair of Doubles is
				// compared fuzzily whatever the declared type.
				if (expected instanceof Double && actual instanceof Double) {
					expectedValues = MAUtil.fuzzyCompare((Double)expected, (Double)actual);
				} else if(varType == 4){ // date
					expectedValues = MAUtil.fuzzyCompare((Date)expected, (Date)actual);					
				} else if(varType == 7){ // number array
					
					expectedValues = MAUtil.fuzzyCompareDoubleList((List)expected,(List)actual);
					
				} else if(varType == 6){ // character array
					
					expectedValues = MAUtil.fuzzyCompareStringList((List)expected,(List)actual);
					// On a match the actual value is replaced by the expected one. Anything later
					// that reads the variable's value, such as the batch output grid, shows the
					// expected strings.
					if(expectedValues) {
						IBVariableValueDO ibVariableValueDO = ibVar.getExpectedValue();
						ibVar.setValue(ibVariableValueDO); // Set this value to expected value, so that the test results are PASS.
					}
				} else if(varType == 5 || varType == 9 || varType == 8){ // integer, boolean or date arrays
						expectedValues = MAUtil.compareList((List)expected, (List)actual);
				} else {
					expectedValues = expected.equals(actual);
				}
			}
			
			else {
				
				// RDM may send back empty values for some types of data types. But these should be processed
				// as if they were valid values. MA logic generally doesn't distinguish between these types
				// of values so we must code a logic to cope with the conditions that some
				// of the MA data containers may be empty lists or strings and some data containers may be
				// null values and we must deem them to be equal.
				if (varType == 8){ // date array
					// A missing actual date array equals an expected list with only nulls,
					// including an empty list. The expected value is then copied over so both
					// sides match.
					if (null == actual && isNullList((List)expected)) {
						IBVariableValueDO ibVariableValueDO = ibVar.getExpectedValue();
						ibVar.setValue(ibVariableValueDO); // Set this value to expected value, so that the test results are PASS.
						expectedValues = true;
					} else if (expected != null && actual == null) {
						expectedValues = false;
					}
				} else if(varType == 6){ // character array
					// For a character array, a missing expected value accepts an actual list made
					// only of blank strings or only of nulls.
					if(expected == null && actual != null) {
						expectedValues = isEmptyStringList(actual) || isNullList(actual);
					} else if (expected != null && actual == null) {
						expectedValues = false;
					}
				} else if (isList(actual)) {
					if(expected == null && actual != null) {
						expectedValues = isNullList(actual);
					} else if (expected != null && actual == null) {
						expectedValues = false;
					} 
				} else if (varType == 1) { // character
					if (expected == null && actual != null) {
						// If expected is blank and actual contains a value the comparison fails
						if (((String)actual).trim().length() > 0) {
							return false;
						}
					} else if (expected != null && actual == null) {
						expectedValues = false;
					} 
				} else {
					if (expected == null && actual != null) {
						expectedValues = false;
					}
					if (expected != null && actual == null){
						expectedValues = false;
					} 
				}
			
				// Provide some guidance to the user or developer, since
				// a missing value may indicate a variable mapping problem
				// between the decision flow and MA.
				if (actual == null) {
					getLog(sid).debug("No or null actual value for " + ibVar.getName());

				}
				if (expected == null) {
					getLog(sid).debug("No or null expected value for " + ibVar.getName());
				}
				
			} 
		}
		
		return expectedValues;
	}

	/**
	 * A simple method to determine if an input Object parameter is a List and that the there
	 * is no values in the List other than null values. 
	 * 
	 * @param oList
	 *            an input parameter Object this might be of some other type than List
	 * @return boolean
	 */	
	
	private boolean isNullList(Object oList) {
		
		// A null or non-List value gives false. An empty list gives true.
		if(!(oList instanceof List)) return false;
		
		List xList = (List)oList;
		
		for(int i = 0; i < xList.size();i++){
			Object o = xList.get(i);
			if(null != o) return false; 
		}
		
		return true;
		
	}

	/**
	 * A simple method to determine if an input Object parameter is a List is not null and that 
	 * the size of the List is greater than zero.
	 * 
	 * @param oList
	 *            an input parameter Object this might be of some other type than List
	 * @return boolean
	 */	
	
	private boolean isList(Object oList) {
		
		if(oList == null) return false;
		
		if(!(oList instanceof List)) return false;
		
		List xList = (List)oList;
		
		if( null  == xList) return false;
		
		// True only for a non-empty List.
		if(xList.size() == 0) return false;
		
		return true;
		
	}
	
	/**
	 * A simple method to determine if an input Object parameter is a List whose elements
	 * are all blank strings.
	 * 
	 * @param oList
	 *            an input parameter Object this might be of some other type than List
	 * @return boolean
	 */	
	
	private boolean isEmptyStringList(Object oList) {
		
		if(!(oList instanceof List)) return false;
		
		List xList = (List)oList;
		
		for(int i = 0; i < xList.size();i++){
			Object o = xList.get(i);
			// An empty list gives true. Any null or non-String element gives false.
			if(null == o) return false;
			if(!(o instanceof String)) return false;
			if(((String)o).trim().length() > 0) return false;
		}
		
		return true;		
	}	
	
	/**
	 * A helper method to convert an output object representing a list of DateTime values and convert 
	 * resulting values for each value item in the list and create a <code>java.util.List</code> 
	 * of <code>java.util.Date</code> objects.
	 * 
	 * @param dateTimeArray
	 *            an object representing a list of serialized DateTime objects to be converted.
	 * @param timeZoneId
	 *            the time zone id
	 * @return a list (java.util.Date) of date objects
	 */
	
	private List convertToDateList(DateTimeArray dateTimeArray, String timeZoneId) {

		if (null == dateTimeArray)
			return null;

		List result = null;

		DateTimeArray.Val valType = dateTimeArray.getVal();
		// A missing array or item list gives null, not an empty list. isExpectedValues treats that
		// like a missing value.
		if (valType == null || valType.getItem() == null) {
			return result;
		}
		Iterator it = valType.getItem().iterator();
		while (it.hasNext()) {
			XMLGregorianCalendar cal = RDMDesignTimeHelper.convertStringToXMLGregorianCalendar((String) it.next());
			// The result is created only when there is at least one item, so an empty item list
			// also yields null.
			if (result == null) {
				result = new ArrayList();				
			}
			if(cal != null) {
				result.add(convertCalendarToDate(cal, timeZoneId));			
			} else {
				// Values that cannot be parsed stay as null entries, so list positions still match
				// the source items.
				result.add(null);
			}
		}
		return result;

	}

	/**
	 * A helper method to convert an output object representing a list of Float (or Double) values and convert 
	 * resulting values for each value item in the list and create a <code>java.util.List</code> 
	 * of <code>java.lang.Double</code> objects.
	 * 
	 * @param floatArray
	 *            an object representing a list of serialized Float (or Double) values.
	 * @return a list (java.lang.Double) of Float (or Double) objects
	 */

	private List convertToDoubleList(FloatArray floatArray) {

		if (null == floatArray)
			return null;

		List result = null;

		FloatArray.Val valType = floatArray.getVal();
		if (valType == null || valType.getItem() == null) {
			return result;
		}
		Iterator it = valType.getItem().iterator();
		while (it.hasNext()) {		
			Double d = (Double)it.next();
			if (result == null) {
				result = new ArrayList();
			}
			result.add(d);

		}
		return result;

	}

	/**
	 * A helper method to convert an output object representing a list of Integer (or Long) values and convert 
	 * resulting values for each value item in the list and create a <code>java.util.List</code> 
	 * of <code>java.lang.Long</code> objects.
	 * 
	 * @param intArray
	 *            an object representing a list of serialized Integer (or Long) values.
	 * @return a list java.util.List of Integer (or Long) values
	 */
	
	private List convertToIntegerList(IntArray intArray) {

		if (null == intArray)
			return null;

		List result = null;

		IntArray.Val valType = intArray.getVal();
		if (valType == null || valType.getItem() == null) {
			return result;
		}
		Iterator it = valType.getItem().iterator();
		while (it.hasNext()) {	
			Long l = (Long)it.next();
			if (result == null) {
				result = new ArrayList();
			}
			result.add(l);

		}
		return result;

	}

	/**
	 * A helper method to convert an output object representing a list of String values and convert 
	 * resulting values for each value item in the list and create a <code>java.util.List</code> 
	 * of <code>java.lang.String</code> objects. A value of "." is converted to an empty string.
	 * 
	 * @param stringArray
	 *            an object representing a list of serialized String values.
	 * @return a list java.util.List of String values
	 */
	
	private List convertToStringList(StringArray stringArray) {

		if (null == stringArray)
			return null;

		List result = null;
		StringArray.Val valType = stringArray.getVal();
		if (valType == null || valType.getItem() == null) {
			return result;
		}
		Iterator it = valType .getItem() .iterator();
		while (it.hasNext()) {
			String s = (String) it.next();
			if (result == null) {
				result = new ArrayList();
			}
			// "." is turned into an empty string. A null item stays null.
			if(null != s && s.equals(".")) s = "";
			result.add(s);

		}
		return result;

	}

	/**
	 * A helper method to convert an output object representing a list of Boolean values and convert 
	 * resulting values for each value item in the list and create a <code>java.util.List</code> 
	 * of <code>java.lang.Boolean</code> objects.
	 * 
	 * @param booleanArray
	 *            an object representing a list of serialized Boolean values.
	 * @return a list java.util.List of Boolean values
	 */
	
	private List convertToBooleanList(BooleanArray booleanArray) {

		if (null == booleanArray)
			return null;

		List result = null;

		BooleanArray.Val valType = booleanArray.getVal();
		if (valType == null || valType.getItem() == null) {
			return result;
		}
		Iterator it = valType.getItem().iterator();
		while (it.hasNext()) {
			Boolean b = (Boolean)it.next();
			if (result == null) {
				result = new ArrayList();
			}
			result.add(b);
		}
		return result;
	}	
	
	/**
	 * A helper method to iterate through a supplied list of decision flow reply variables and 
	 * iterate through the supplied list of Maess IBVariable objects and assign the value of the
	 * reply variable to the appropriate Maess variable value container.
	 * 
	 * @param sid
	 *            the sid
	 * @param values
	 *            the flow reply variable values
	 * @param variables
	 *            the Maess equivalent of the decision flow reply variables
	 * @param testCaseResult 
	 * 			the model object for the test case result.
	 * @param flowPath
	 *            the flow path
	 * @param flowName
	 *            the flow name
	 * @param testCase a test case
	 * @return list set of reply variables
	 * @throws ApplicationException 
	 */

	private List setReplyVariableValues(SID sid, List values, List variables, TestCaseResultsDO testCaseResult, String flowPath, String flowName, TestCaseDO testCase)
			throws ApplicationException {
		Iterator it = values.iterator();
		while (it.hasNext()) {
			DataType value = (DataType) it.next();
			
			// Table values are handled by setValuesFromTable, which may return a different list.
			// All other values are matched to a variable by physical name.
			if(value.isSetTable()) {

				variables = setValuesFromTable(sid, variables, value, flowPath, flowName, testCase);
				
			} else {
			
				IBVariableDO ibVar = FlowUtility.findIBVariableByPhysicalName(value.getName(), variables);
				if (ibVar == null) {
					// An unmatched value named fault_message must carry a string array. Each
					// string in it becomes an "rdmFault" problem on the result.
					if(value.getName().equals(FAULT_NAME)){
						getLog(sid).warn("Unknown variable: " + value.getName());
						
						StringArray sat =  value.getStringArray();
						StringArray.Val saVal = sat.getVal();
						List stringList = saVal.getItem();
						
						Iterator itString = stringList.iterator();
						while (itString.hasNext()) {
							String text = (String)itString.next();
							testCaseResult.addProblem(new MAProblem("rdmFault", text));
						}
						
						if (!stringList.isEmpty()) {
							stringList.get(0);
						}
					}
				} else {
					
					// The timezone of the test case is used to convert date values.
					ibVar = setValueFromDataType(value, ibVar, testCase.getTimeZoneId());
				}
			}
		}
		return variables;
	}

	private IBVariableDO setValueFromDataType(DataType value,
			IBVariableDO ibVar, String timeZoneId) {
		// Get and convert actual value
		int type = ibVar.getType();
		// For the scalar types, the previous value stays in place when the matching field is
		// missing. Type 1 expects the string field to be present.
		switch (type) {
		case 0: // integer
			if(null != value.getInt()) ibVar.setValue(value.getInt().getVal());
			break;
		case 1: // character
			ibVar.setValue(value.getString().getVal());
			break;
		case 2: // boolean
			if(null != value.getBoolean()){
				if(value.getBoolean().isVal() != null) {
					ibVar.setValue(new Boolean(value.getBoolean().isVal()));
				}
			}
			break;
		case 3: // number
			if(null != value.getFloat()) ibVar.setValue(value.getFloat().getVal());
			break;
		case 4: // date
			if (value.getDateTime() != null && value.getDateTime().getVal() != null) {
				XMLGregorianCalendar cal = value.getDateTime()
						.getVal();
				ibVar.setValue(convertCalendarToDate(cal, timeZoneId));
			}
			break;
		case 5: { // integer array
			// Get and convert actual value			
			List actualIntList = convertToIntegerList(value.getIntArray());
			ibVar.setValue(actualIntList);
		}
			break;
		case 6: { // character array
			
			// Get and convert actual value
			List actualStringList = convertToStringList(value.getStringArray());
			ibVar.setValue(actualStringList);
		}
			break;
		case 7: { // number array
			List actualFloatList = convertToDoubleList(value.getFloatArray());
			ibVar.setValue(actualFloatList);
		}
			break;
		case 8: { // date array
			// Get and convert actual value
			List actualDateList = convertToDateList(value.getDateTimeArray(),
					timeZoneId);
			ibVar.setValue(actualDateList);
		}
			break;

		case 9: { // boolean array
			// Get and convert actual value
			List actualBooleanList = convertToBooleanList(value
					.getBooleanArray());
			ibVar.setValue(actualBooleanList);
		}
			break;
		// Type 10 is skipped here, so a grid value is only set when its table is handled.
		case 10: // data grid
			// handled by setValuesFromDataGrid where the grid is created
			break;
		default:
			// Any type code outside 0 to 10 throws.
			throw new IllegalStateException(
					"RDMTestHelper.setValueFromDataType: IB variable has unsupported type for checking expected value: "
							+ ibVar.getType());
		}
		return ibVar;
	}

	private Object getValueFromRowDataType(TableDataType value, String timeZoneId) {
		
		Object result;
		
		if (value == null) {
			return null;
		}
		
		// The fields are tried in order boolean, datetime, float, int, string, and the first one
		// with a non-null value is returned. Null means none was set.
		if(value.getBoolean() != null) {
			if(value.getBoolean().isVal() != null) {
				result = new Boolean(value.getBoolean().isVal());   
				return result;
			}
		}
		
		if (value.getDateTime() != null && value.getDateTime().getVal() != null) {
			XMLGregorianCalendar cal = value.getDateTime()
					.getVal();
			result = convertCalendarToDate(cal, timeZoneId);
			return result;
		}
		
		if(value.getFloat() != null) {
			if(value.getFloat().getVal() != null) {
				result = value.getFloat().getVal();
				return result;
			}
		}
		
		if(value.getInt() != null) {
			if(value.getInt().getVal() != null) {
				result = value.getInt().getVal(); 
				return result;
			}
		}
		
		if(value.getString() != null) {
			if(value.getString().getVal() != null) {
				result = value.getString().getVal();
				return result;
			}
		}
		
		// Array types are not handled here
			
		return null;
		
	}
	
	private List<IBVariableDO> setValuesFromTable(SID sid, List<IBVariableDO> replyVariables,
			DataType value, String flowPath, String flowName, TestCaseDO testCase) throws ApplicationException {
		
		// Both handlers see every table value. The treatment handler acts only on the names
		// Treatments, CustomUDFs and CustomUDFLists, and the data-grid handler only on a reply
		// variable with the table's physical name.
		replyVariables = setValuesFromTreatmentTables(replyVariables, value, testCase.getTimeZoneId());

		replyVariables = setValuesFromDataGrid(sid, replyVariables, value, flowPath, flowName, testCase);
		
		return replyVariables;

	}

	private List<IBVariableDO> setValuesFromTreatmentTables(
			List<IBVariableDO> replyVariables, DataType value,
			String timeZoneId) {
		// Returns null, not the list, for a non-table value. The caller only passes table values.
		if(!value.isSetTable()) {
			return null;
		}

		Table table = value.getTable();
		TableType tableType = table.getVal();
		
		if (tableType != null) {
			
			// Handle the treatment tables returned in the reply object
		
			if(value.getName().equals("Treatments")) {
				
				List<TableColumnType> columns = tableType.getColumn();
				List<TableRowType> rows = tableType.getRow();
				
				for (int columnIndex = 0; columnIndex < columns.size(); columnIndex++) {
					
					TableColumnType column = columns.get(columnIndex);				
					replyVariables = getReplyVariableValuesFromTreatmentColumnValues(replyVariables, column, columnIndex, rows, timeZoneId);
				}
			}
			
			if(value.getName().equals("CustomUDFs")) {
				
				List<TableColumnType> columns = tableType.getColumn();
				
				// A missing column leaves its index at 0, so values are then read from the first
				// column.
				int varInfoIdColumnIndex = 0;
				int typeColumnIndex =  0;
				int tagColumnIndex =  0;
				
				// The position of a column in the table is based on the order it was created in the decison flow
				// we need to remember which column is which
				
				TableColumnType column = null;
				for(int i = 0; i < columns.size(); i++){
					column = columns.get(i);

					if(column.getName().equals("VAR_ID")){
						varInfoIdColumnIndex = i;
					}
					
					if(column.getName().equals("TYPE")){
						typeColumnIndex = i;
					}	
					
					if(column.getName().equals("TAG")){
						tagColumnIndex = i;
					}
				}
				
				List<TableRowType> rows = tableType.getRow();
				for(int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
					
					TableRowType tableRowType = rows.get(rowIndex);
					List<TableDataType> tableDataTypes = tableRowType.getCol();

					IBVariableDO ibVar = null;
					IBVariableDO ibVarLinkDisplayText = null;
					IBVariableDO ibVarLinkUrl = null;
					
					// Get the VAR_ID column value
					
					TableDataType tableDataType = tableDataTypes.get(varInfoIdColumnIndex);
					String varInfoId = tableDataType.getString().getVal();
					
					// Get the TAG column value
					
					tableDataType = tableDataTypes.get(tagColumnIndex);
					String tagName = tableDataType.getString().getVal();
					
					// Get the TYPE column value
					
					tableDataType = tableDataTypes.get(typeColumnIndex);
					String dataType = tableDataType.getString().getVal();
					
					// Is this a Link type?
					
					if("U".equals(dataType)) {
						
						// It is a link type, we need to get the link url and display text
						
						Object variableValue = null;
						int linkDisplayTextColumnIndex = 0;
						int linkUrlColumnIndex = 0;
						
						// The position of a column in the table is based on the order it was created in the decison flow
						// we need to remember which column is which

						for(int i = 0; i < columns.size(); i++){
							column = columns.get(i);

							if(column.getName().equals("LINK_VALUE")){
								linkUrlColumnIndex = i;
							}
							
							if(column.getName().equals("STRING_VALUE")){
								linkDisplayTextColumnIndex = i;
							}	
						}
						
						// find the display text variable for this udf
						
						StringBuilder tempVarInfoId = new StringBuilder();
						tempVarInfoId.append(varInfoId).append(".").append("customDetailLinkText");						
						ibVarLinkDisplayText = findVarById(replyVariables, tempVarInfoId.toString());
						
						// find the url variable
						
						tempVarInfoId = new StringBuilder();
						tempVarInfoId.append(varInfoId).append(".").append("customDetailLinkUrl");
						ibVarLinkUrl = findVarById(replyVariables, tempVarInfoId.toString());
						
						if(ibVarLinkDisplayText != null){
							
							// Get the value from the displayText column
							
							tableDataType = tableDataTypes.get(linkDisplayTextColumnIndex);
							variableValue = tableDataType.getString().getVal();
							
							// Set the value
							
							ibVarLinkDisplayText.setValue(variableValue);
							
						}
						
						if(ibVarLinkUrl != null){
							
							// Get the value from the url column
							
							tableDataType = tableDataTypes.get(linkUrlColumnIndex);
							variableValue = tableDataType.getString().getVal();
							
							// Set the value
							
							ibVarLinkUrl.setValue(variableValue);
						}	
						
						// A non-blank TAG also fills the same values under
						// "package.packageTags.<tag>". For TAG "t" the ids are
						// "package.packageTags.t.customDetailLinkText" and
						// "package.packageTags.t.customDetailLinkUrl".
						if (tagName !=null && tagName.trim().length()>0){
							
							varInfoId = "package.packageTags."+tagName;
							
							// find the display text variable for this udf
							
							tempVarInfoId = new StringBuilder();
							tempVarInfoId.append(varInfoId).append(".").append("customDetailLinkText");		
							ibVarLinkDisplayText = findVarById(replyVariables,tempVarInfoId.toString());						
							
							// find the url variable
							tempVarInfoId = new StringBuilder();
							tempVarInfoId.append(varInfoId).append(".").append("customDetailLinkUrl");		
							ibVarLinkUrl = findVarById(replyVariables,tempVarInfoId.toString());		 

							if (ibVarLinkDisplayText != null) {
								// Get the value from the displayText column
								tableDataType = tableDataTypes.get(linkDisplayTextColumnIndex);
								variableValue = tableDataType.getString().getVal();

								// Set the value
								ibVarLinkDisplayText.setValue(variableValue);
							}

							if (ibVarLinkUrl != null) {
								// Get the value from the url column
								tableDataType = tableDataTypes.get(linkUrlColumnIndex);
								variableValue = tableDataType.getString().getVal();							

								// Set the value
								ibVarLinkUrl.setValue(variableValue);
							}							
							
						}//End if		
					}
					else 
					{
						
						// It is one of the standard UDF types
						// Find the ibVariableDO that this value corresponds to

						ibVar = findVarById(replyVariables,varInfoId);

						// assign the registered custom UDF a value

						ibVar = assignTreatmentVariableValue(ibVar, columns, tableDataTypes, timeZoneId);
						
						// The tagged copy is read from the same row columns as the VAR_ID
						// variable.
						if (tagName !=null && tagName.trim().length()>0){
		
							varInfoId = "package.packageTags."+tagName;
							
							// Find the ibVariableDO that this value corresponds to
							
							ibVar = findVarById(replyVariables,varInfoId);			
								
							// assign the registered custom UDF a value
							
							ibVar = assignTreatmentVariableValue(ibVar, columns, tableDataTypes, timeZoneId);
						}//End if					
					}
				}
			}
			
			if(value.getName().equals("CustomUDFLists")) {	
				
				// Create a map to hold the value
				
				Map<String, List<String>> customUdfLists = new HashMap<String, List<String>>();				
				
				// Get a list of the columns
				
				List<TableColumnType> columns = tableType.getColumn();
				
				int varInfoIdColumnIndex = 0;
				int listValueColumnIndex =  0;
				int tagColumnIndex       =  0;
				
				// The position of a column in the table is based on the order it was created in the decison flow
				// we need to remember which column is which
				
				TableColumnType column = null;
				for(int i = 0; i < columns.size(); i++){
					column = columns.get(i);

					if(column.getName().equals("VAR_ID")){
						varInfoIdColumnIndex = i;
					}
					if(column.getName().equals("LIST_VALUE")){
						listValueColumnIndex = i;
					}
					if(column.getName().equals("TAG")) {
						tagColumnIndex = i;
					}
				}
				
				// Iterate over all the rows
				
				List<TableRowType> rows = tableType.getRow();
				for(int rowIndex = 0; rowIndex < rows.size(); rowIndex++){
					
					// Get the values from each row
					
					TableRowType tableRowType = rows.get(rowIndex);
					List<TableDataType> tableDataTypes = tableRowType.getCol();

					TableDataType tableDataType = tableDataTypes.get(varInfoIdColumnIndex);
					String varInfoId = tableDataType.getString().getVal();		

                    tableDataType = tableDataTypes.get(tagColumnIndex);
                    String tagName = tableDataType.getString().getVal();

					tableDataType = tableDataTypes.get(listValueColumnIndex);
					String listValue = tableDataType.getString().getVal();
					
					// Store them in the map
					
					List<String> values = customUdfLists.get(varInfoId);
					if(values == null){
					   values = new ArrayList<String>();
					}
					values.add(listValue);
                    customUdfLists.put(varInfoId, values);
                    
                    if(tagName !=null && tagName.trim().length()>0){
                    	varInfoId = "package.packageTags."+tagName;
                    	// The tag key holds the same List instance as the VAR_ID key. Rows added
                    	// later for that VAR_ID also appear under the tag.
                    	customUdfLists.put(varInfoId, values);
                    }
				}
				
				// Iterate over the map and assign the values
				// to the IBVariableDO's
				
				IBVariableDO ibVar = null;
				
				Iterator iter = customUdfLists.keySet().iterator();
				while(iter.hasNext()){
					String varInfoId = (String)iter.next();
					List values = customUdfLists.get(varInfoId);
					ibVar = findVarById(replyVariables,varInfoId);				
					
					if(ibVar != null){
						if(ibVar.isArray()){
							ibVar.setValue(values);
						} else {
							// A non-array variable gets only the first listed value. The list is
							// never empty, because a key is only added together with a value.
							ibVar.setValue(values.get(0));
						}
					}
				}
		   }	
		}
		
		return replyVariables;
	}

	private List<IBVariableDO> setValuesFromDataGrid(SID sid, List<IBVariableDO> replyVariables,
			DataType value, String flowPath, String flowName, TestCaseDO testCase) throws ApplicationException {
		
		// Handle the data grid type being returned as a reply object.
		// Data grid's can be returned as decision flow reply variables.
		
		if(!value.isSetTable()) {
			return replyVariables;
		}
		
		Table table = value.getTable();
		if(table == null) {
			return replyVariables;
		}
		
		TableType  tableType = table.getVal();
		
		if (tableType != null ) {
			
			// Get the columns names and data values from the table type
			
			DataGrid dataGrid = getDataGridFromTable(sid, tableType, testCase.getTimeZoneId());
			
			// Get the data grid and create the metadata we will need in case this data grid is
			// persisted as a table.
			
			DataGridDO dataGridDO = dataGrid.getDataGrid();   
			// Metadata is built from the same table, so the column positions line up with the grid
			// rows built above.
			List<DataGridMetadataDO> metadata = getDataGridMetadataFromTable(sid, tableType);
			dataGridDO.setMetadata(metadata);
			
			// Find the reply variable for this table
			String tableName = value.getName();
			IBVariableDO ibVar = FlowUtility.findIBVariableByPhysicalName(tableName, replyVariables);

			if (ibVar != null) {
				
				MAConfigBean config = WebAppContext.getMAConfigBean();
				String libName = config.getRDMTestInterfaceOutputLibref(sid);
				
				// Now store the data grid object in the correct output table
				
				String libref = null;
				// A failed library lookup is logged and the grid keeps a null library. The
				// variable still gets the grid as its value.
				try {
					SASLibraryInterface lib = LibraryHelper.getLib(sid, libName);
					libref = lib.getLibref();
					
				} catch (Exception e1) {
					getLog(sid).error("Error getting libref for decision test data grid output library");
				}
					
				dataGridDO.setLibrary(libref);
				dataGridDO.setName(createDataGridTableName(ibVar, flowPath, flowName, testCase));
				
				// Set the data grid as the value in the reply variable
				
				ibVar.setValue(dataGridDO);
				
				// The grid is saved only when the configured library name is non-blank. The reply
				// variable already holds it either way.
				if (libName != null && libName.trim().length() > 0) {
					getLog(sid).debug("Saving data set " + tableName + " in library " + libName + " for reply variable " + ibVar.getName());
					dataGrid.save(sid);
				} else {				
					// If no library is provided, then don't store this data grid
					// but log a warning.				
					
					getLog(sid).warn("Decision test data grid output library not set");
				}
			}
		}
		
		return replyVariables;
	}
	
	private List<IBVariableDO> getReplyVariableValuesFromTreatmentColumnValues(
			List<IBVariableDO> replyVariables, 
			TableColumnType column,
			int columnIndex, 
			List<TableRowType> rows, 
			String timeZoneId) {

		String id = null;
		
		// Unknown column names leave id null, and findVarById then returns null, so that column is
		// ignored.
		if(column.getName().equals("TREATMENT_REF_URL")) {
			id = "package.treatmentAsset";
		}
		
		if(column.getName().equals("TREATMENT_CODE")) {
			id = "package.treatmentCode";
		}
		
		if(column.getName().equals("TREATMENT_DESC")) {
			id = "package.treatmentDescription";
		}
		
		if(column.getName().equals("TREATMENT_NAME")) {
			id = "package.treatmentName";
		}
		
		if(column.getName().equals("TREATMENT_START_DTTM")) {
			id = "package.treatmentStartDate";
		}
		
		if(column.getName().equals("TREATMENT_END_DTTM")) {
			id = "package.treatmentEndDate";
		}
		
		if(column.getName().equals("TREATMENT_SCORE")) {
			id = "package.treatmentScore";
		}
		
		if(column.getName().equals("TREATMENT_RANDOM_SCORE_FLG")) {
			id = "package.treatmentRandomScoreFlag";
		}
		
		if(column.getName().equals("TREATMENT_STAGED")) {
			id = "package.treatmentStaged";
		}
		
		//  Find this value from the replyVaribales list
		
		IBVariableDO ibVar = findVarById(replyVariables,id);

		if(ibVar != null) {
			
			// Store the list of values for this column

			List values = new ArrayList();
			// One value per row, kept in row order; rows with no readable value contribute null,
			// so positions match the table rows.
			for(int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
				
				TableRowType row = rows.get(rowIndex);
				List<TableDataType> rowDataTypes = row.getCol();
				TableDataType rowDataType = rowDataTypes.get(columnIndex);
				Object value = getValueFromRowDataType(rowDataType, timeZoneId);
				
				values.add(value);
			}

			// Assign this value list to the reply variable
			
			ibVar.setValue(values);
		}
		
		return replyVariables;
	}

	
	/**
	 * A helper method that takes an XMLGregorianCalendar object instance and converts it to a Date object.
	 * 
	 * @param xmlGC
	 *            the XMLGregorianCalendar date input parameter.
	 * @return a java.util.Date object instance representing the equivalent of the XMLGregorianCalendar value provided.
	 */
	
	public static Date convertCalendarToDate(XMLGregorianCalendar xmlGC) {
		Date date = RDMDesignTimeHelper
				.convertXmlGregorianCalendarToDate(xmlGC, null);
		return date;
	}
	
	/**
	 * A null timezone id is what the one-argument overload passes.
	 */
	public static Date convertCalendarToDate(XMLGregorianCalendar xmlGC, String timeZoneId) {
		Date date = RDMDesignTimeHelper
				.convertXmlGregorianCalendarToDate(xmlGC, timeZoneId);
		return date;
	}
	
	/**
	 * A helper method to build a <code>java.util.Map</code> of node names and a count value
	 * that represent the number of times that a node was executed for a batch of test cases.
	 * 
	 * @param nodeCounts
	 *            the node counts created per test run
	 * @param flow
	 *            the flow definition
	 * @return the map of node names and their executed count frequency
	 */

	public Map<String, Long> getCountMap(List<SimulationStatusType.NodeCount> nodeCounts, FlowDefinition flow) {
		
		Map<String, Long> output = new HashMap<String,Long>();

		List<String> visitedNodes = new ArrayList<String>();

		for (SimulationStatusType.NodeCount nodeCount : nodeCounts) { // NOSONAR
			if (!nodeCount.getName().startsWith(flow.getName())) {
				continue;
			}
		
			// Drops the flow name and one separator character. For flow "F" and count name
			// "F.Assign1", this leaves "Assign1".
			String nodeNameOnly = nodeCount.getName().substring(flow.getName().length() + 1);

			FlowNodeType node = findNode(nodeNameOnly, flow);

			if (node == null) {
				continue;
			}

			String maNodeName = null;
			
			// For the standard reply context node use the node name
			// and not the display name.

			if(node.getName().equals("standardReplyContext")){
				maNodeName = node.getName();
			} else {
				maNodeName = node.getDisplayName();
			}
			
			// null nodes are not interesting for tracking node executions 
			// so we bypass adding these into the HashMap
			
			if (null == maNodeName) {
				continue;
			}
			
			// Each node name is only added once

			if (visitedNodes.contains(maNodeName)) {
				continue;
			}
			visitedNodes.add(maNodeName);
			
			output.put(maNodeName, nodeCount.getCount());
		}
		return output;
	}

	/**
	 * A helper method to compare the predicted output variable values associated with the supplied TestCaseDO object
	 * to the result variable values returned in the replyBody object and in the header object of the testOutput parameter.
	 * Many different values are set on the local TestCaseResultsDO container object that is returned and depend
	 * on the success of overall decision branch path of the decision flow and whether variable values have been set  
	 * according to what is expected.
	 * 
	 * @param sid
	 *            the sid
	 * @param testOutput
	 *            the output object representing what was returned by the decision flow after execution
	 * @param testCase
	 *            the test case containing input and expected values
	 * @param flow
	 *            the flow definition
	 * @param nodeMap
	 *            the node map
	 * @param countMap
	 *            the node count map
	 * @param flowPath
	 *            the flow path
	 * @param flowName
	 *            the flow name
	 * @param nodeNameWithAudienceToTypeMap
	 *             Map object containing flow node names and the type of audience associated with the call to the node.
	 * @param treatmentToContactRulesMap
	 *             Map object containing campaign treatment / contact rule associations.
	 * @return TestCaseResultsDO the test case object containing all the decision testing results
	 * @throws ApplicationException 
	 */

	public TestCaseResultsDO getTestCaseResult(SID sid, TestOutput testOutput, TestCaseDO testCase, 
			FlowDefinition flow, Map nodeMap, Map<String, Long> countMap, String flowPath, String flowName, 
			Map<String, Integer> nodeNameWithAudienceToTypeMap, Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap ) throws ApplicationException{
		TestCaseResultsDO result = new TestCaseResultsDO();
		
		Body replyBody = testOutput.getBody();

		List<DataType> replyValues = replyBody.getData();

		TraceItem flowTrace = testOutput.getTraceItem();

		List replyVariables = testCase.getReplyVars();
		
		// Set the value according to the different types of the variable, this test result
		// will be one of the components that determines whether the test case has passed 
		// an overall success. 
		
		replyVariables = setReplyVariableValues(sid, replyValues, replyVariables, result, flowPath, flowName, testCase);
		
		// Determine if the expected values were returned. Fault messages are
		// not reported when an error reply was expected and the values match.
		
		boolean expectedValues = isExpectedValues(sid, testCase);
		
		// When an error reply was expected and the values matched, fault and handled-fault
		// messages are not added. The problem report can then stay empty, so the result is not
		// forced to "error" below. Messages from a fault_message reply variable were already added
		// by setReplyVariableValues and are not covered by this flag.
		boolean suppressFaultException = testCase.getType().equals("errorReply") && expectedValues ? true : false;

		if (!suppressFaultException) {
			
			FaultException faultException = null;
			
			faultException = testOutput.getFault();
			
			if(faultException != null){
				List<String> exceptionMessages = faultException.getExceptionMessages();
				if(exceptionMessages != null){
					Iterator<String>iter = exceptionMessages.iterator();
					while(iter.hasNext()){
						String text = iter.next();
						result.addProblem(new MAProblem("rdmFault", text));
					}
				}
			}
			
			List<HandledFaultDetails> handledFaults = testOutput.getHandledFaults();
			if(handledFaults != null) {
				
				Iterator<HandledFaultDetails> iter = handledFaults.iterator();
				while(iter.hasNext()) {
					HandledFaultDetails handledFaultDetails = iter.next();
					List<String> exceptionMessages = handledFaultDetails.getExceptionMessages();
					
					if(exceptionMessages != null) {
				
						Iterator<String>msgIter = exceptionMessages.iterator();
						while(msgIter.hasNext()){
							String text = msgIter.next();
							result.addProblem(new MAProblem("rdmFault", text));
						}
					}
				}
			}
		} 

		List traceEventList = flowTrace.getTraceItem();
		
		// If there are problems and the trace did not take an error reply path,
		// report the test case as an error

		if(!isErrorPath(traceEventList) && ProblemReport.hasProblems(result.getProblemReport())){
			testCase.setReturnedType("error");
		} else {
			
			// Otherwise the returned type is determined by the last
			// reply event that occurred in the trace
			
			String lastEvent = getLastEvent(traceEventList);
			
			// If there is no reply event in the trace, default to reply
			
			if (lastEvent != null) { 
				// These checks are independent, and at most one can match a given name.
				// standardReplyContext is matched by prefix and case-sensitively, while the other
				// two ignore case.
				if(lastEvent.equalsIgnoreCase("errorReply")) {
					testCase.setReturnedType("errorReply");
				} 

				if(lastEvent.startsWith("standardReplyContext")) {
					testCase.setReturnedType("standardReply");
				} 

				if(lastEvent.equalsIgnoreCase("toReply")) {
					testCase.setReturnedType("reply");
				}
			} else {
				testCase.setReturnedType("reply");
			}
		}
		
		// The test case fails if the returned type does not match the expected
		// type or the expected values were not returned.
		
		if(testCase.getType().equals("reply")) { 
			result.setResultsStatus(testCase.getReturnedType().equals("reply") && expectedValues ? "success" : "failed");
		} else if(testCase.getType().equals("errorReply")) {  
			result.setResultsStatus(testCase.getReturnedType().equals("errorReply") && expectedValues ? "success" : "failed");
		} else if(testCase.getType().equals("standardReply")) { 
			result.setResultsStatus(testCase.getReturnedType().equals("standardReply") && expectedValues ? "success" : "failed");
		} else if(testCase.getType().equals("error")) { 
			// An expected "error" passes on the returned type alone. The other three expected
			// types also need expectedValues.
			result.setResultsStatus(testCase.getReturnedType().equals("error") ? "success" : "failed");
		}

		ResponseHeaderType header = testOutput.getHeader();

		XMLGregorianCalendar startTime = header
				.getStartTime();

		XMLGregorianCalendar endTime = header
				.getCompletionTime();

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

		result.setTestDuration(getDuration(startCal, endCal));

		String lastNodeName = null;
		
		// Create a TestCaseNodeResultsDO object to hold executed nodes for this single test
		// case and set it within the TestCaseResultsDO Object.
		
		TestCaseNodeResultsDO tcrDO = null;
		
		boolean campaignExpired = false;
		
		// Walks the top-level trace in order and merges consecutive events that resolve to the
		// same display name into one node result. For events A, A, B there are two results. A
		// takes its inputs from the first A event and its outputs from the second, and B is a
		// separate result.
		for (int i = 0; i < traceEventList.size(); i++) {

			TraceItem event = (TraceItem) traceEventList.get(i);
			
			String eventName = event.getNodeName();
			
			FlowNodeType node = findNode(eventName, flow);
			
			if (node != null) {
			
				String MANodeName = node.getDisplayName();
				
				// null MA node names are not interesting for testing
				// so left them out.

				if (null != MANodeName) {

					if ("ReplyNodeMissingValues".equals(eventName)) {
						campaignExpired = true;
					}
					
					// A new node result is started, and the node count raised, only when the
					// display name differs from the previous resolved event's. This is why a run
					// of events for one node counts once.
					if (i != 0 && MANodeName.equals(lastNodeName)) {
						// Same node as the previous event; keep the current node result
					} else {
						
						// This node is a test case node result
						// Create a new TestCaseNodeResultsDO  
						
						tcrDO = convertToTestCaseNodeResultsDO(MANodeName, event.getNodeInput(), nodeMap, null, sid, testCase.getTimeZoneId());
						tcrDO.setNodeName(MANodeName);
						lastNodeName = MANodeName;
						
						// Increment the node count on this node 
						
						updateNodeCounts(countMap, MANodeName);
					}
			
					// Need to get to the next executable node (from the traced events)
					
					TraceItem nextEvent = null;
					String nextEventName = null;
					String nextMANodeName = null;			
					
					// Looks ahead for the next event that resolves to a flow node, with j kept so
					// that i + j stays below the list size. Events that do not resolve are
					// skipped, and nextMANodeName stays null when none follow.
					for(int j = 1; j < traceEventList.size() - i; j++) {
						nextEvent = (TraceItem)traceEventList.get(i + j);
						nextEventName = nextEvent.getNodeName();
						FlowNodeType nextNode = findNode(nextEventName, flow);
						if(nextNode != null) {
							nextMANodeName = nextNode.getDisplayName();
							break;
						} 
				    }
					
					// Outputs are written only on the last event of a run. setVariables(null) is
					// needed first because convertToTestCaseNodeResultsDO appends to an existing
					// variable list instead of replacing it.
					if(null == nextMANodeName || !nextMANodeName.equals(lastNodeName)) {

						// Need to blank out variables from the previous node and convert the variables 
						// for the TestCaseNodeResultsDO object created. 
						
						tcrDO.setVariables(null);
						tcrDO = convertToTestCaseNodeResultsDO(MANodeName, event.getNodeOutput(), nodeMap, tcrDO, sid, testCase.getTimeZoneId());
						
						// Get the associated treatment and arbitrated treatments for the node 
						if(nodeNameWithAudienceToTypeMap.get(MANodeName) != null)  {
							// The audience type decides where treatments come from. For 52 they
							// come from this event's own outputs. For 65 or 66 they come from the
							// first SUBFLOW trace item whose name ends with "_" plus this event
							// name. For 60 or 61 they come from the first SUBFLOW item ending in
							// "_REMOVE_STAGED". Any other type leaves treatments unset.
							if( nodeNameWithAudienceToTypeMap.get(MANodeName).intValue() == 52 ) {
								tcrDO = setAssociatedAndArbitratedTreatments( sid, event.getNodeOutput(), tcrDO, testCase.getTimeZoneId(), treatmentToContactRulesMap );
							} 
							else if (nodeNameWithAudienceToTypeMap.get(MANodeName).intValue() == 65 
									|| nodeNameWithAudienceToTypeMap.get(MANodeName).intValue() == 66) {
								
								// Treatments are taken from the subflow call for this node
								for (int j = 0; j < traceEventList.size(); j++ ) {
									 
									 TraceItem assocTraceItem =  (TraceItem) traceEventList.get(j);
									 if( assocTraceItem.getType() == TraceItemType.SUBFLOW
											 && assocTraceItem.getNodeName().endsWith("_" + eventName)) {
										 
										 tcrDO = setAssociatedAndArbitratedTreatments( sid, assocTraceItem.getNodeOutput(), tcrDO, testCase.getTimeZoneId(),
												treatmentToContactRulesMap );
										 break;
									 }
								}
								
							} else if ( nodeNameWithAudienceToTypeMap.get(MANodeName).intValue() == 60 
								|| nodeNameWithAudienceToTypeMap.get(MANodeName).intValue() == 61 ) {
								
								// Treatments are taken from the remove staged subflow call
								for (int j = 0; j < traceEventList.size(); j++ ) {
									 
									 TraceItem assocTraceItem =  (TraceItem) traceEventList.get(j);
									 if( assocTraceItem.getType() == TraceItemType.SUBFLOW
											 && assocTraceItem.getNodeName().endsWith("_REMOVE_STAGED")) { 
										 
										 tcrDO = setAssociatedAndArbitratedTreatments( sid, assocTraceItem.getNodeOutput(), tcrDO, testCase.getTimeZoneId(),
												treatmentToContactRulesMap );
										 break;
									 }
								}
							}
						} 
						
						// The same tcrDO is appended once per run, after its outputs and
						// treatments are set.
						result.appendNode(tcrDO); // NOSONAR
					}
				}
			}
		}
		
		// Properly increment node counts for end types,
		// they won't be found in the loop above
		
		updateErrorAndStandardReplyCounts(countMap, testCase);
		
		// now set the last node status so that it reflects the returned type
		String testCaseType = testCase.getReturnedType();

		// The last executed-path entry is dropped for a standard reply, and its status is carried
		// by setLastNodeStatus instead. The path must be non-empty here, or remove(-1) throws.
		if(testCaseType.equals("standardReply")){			
			List executedNodePath = result.getExecutedNodePath();
			int executedNodePathSize = executedNodePath.size();				
			executedNodePath.remove(executedNodePathSize-1);
			result.setLastNodeStatus("standardReply");	
		} else if(testCaseType.equals("errorReply") || testCaseType.equals("error")){
			result.setLastNodeStatus("failed");
		}	
		
		// Set when any resolved event named "ReplyNodeMissingValues" had a non-null display name.
		if (campaignExpired) {
			result.setFirstNodeStatus("failed");
		}
		
		return result;
	}

	/**
     * A helper method to find the name of the CUSTOM UDF column
     * associated with a given ibVar.
     *
     * @param ibVar the {@link IBVariableDO} to find the column for
     * @return the name of the column where the value corresponding
     * to this type will be stored
     */
	private String getCustomUDFColumnForVariableType(IBVariableDO ibVar) {
		String columnName = null;

		switch (ibVar.getType()) {
		// Integer and number share NUM_VALUE. Every type not listed reads STRING_VALUE.
		case 0: // integer
		case 3: // number
			columnName = "NUM_VALUE";
			break;
		case 1: // character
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
		    // TODO: IMPL TEST ARRAY VALUE TYPES
		}

		return columnName;
	}
	
  /**
   * Method to set on a {@link TestCaseNodeResultsDO} object the <i>associated treatments</i>,
   * the <i>arbitrated treatments</i> and the maximum treatments taken from the output variables
   * of a decision flow node. If there are no arbitrated treatments, the associated treatments are
   * also used as the arbitrated treatments.
   * 
   * @param sid
   *            the sid
   * @param values
   *            the output variables of a decision flow node
   * @param testCaseNodeResults
   *            the object representing in a model form the processing of a node in the decsion flow.
   * @param timeZoneId
   *            the time zone id used for the campaign in which the action mapping is mapped to.
   * @param treatmentToContactRulesMap
   *            Map object containing campaign treatment / contact rule associations.
   * @return the object representing in a model form the processing of a node in the decsion flow.
   */

	private TestCaseNodeResultsDO setAssociatedAndArbitratedTreatments(SID sid, List<DataType> values,
			TestCaseNodeResultsDO testCaseNodeResults, String timeZoneId, Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap) {
		
			
	    // A node without outputs leaves the result unchanged.
	    if (values == null) {
	    	return testCaseNodeResults;
	    }
	    
        RDMNodeOutput nodeOutput = new RDMNodeOutput(values, sid);
        List<TreatmentDO> associatedTreatments = nodeOutput.getAssociatedTreatments(sid, timeZoneId, nodeOutput.getContactRuleViolations(), treatmentToContactRulesMap);
        List<TreatmentDO> arbitratedTreatments = nodeOutput.getArbitratedTreatments(sid, timeZoneId, nodeOutput.getContactRuleViolations(), treatmentToContactRulesMap);
			
		// When there are no arbitrated treatments, the associated ones are used for both lists.
		if ( arbitratedTreatments == null ) {
			testCaseNodeResults.setAssociatedTreatments(associatedTreatments);
			testCaseNodeResults.setArbitratedTreatments(associatedTreatments);
		} else {
			testCaseNodeResults.setAssociatedTreatments(associatedTreatments);
			testCaseNodeResults.setArbitratedTreatments(arbitratedTreatments);				
		}
				
		testCaseNodeResults.setMaximumTreatments( nodeOutput.getMaximumTreatments(sid, timeZoneId) );
			
		return testCaseNodeResults;
	}


	/**
	 * Helper method to assign a custom UDF test treatment variable value
	 * to a given IBVariableDO helper object based on the type of the IBVariableDO.
	 * 
	 * This method just sets the value on the {@link IBVariableDO} but does not cause
	 * the value to be stored.
	 * 
	 * @param ibVar A helper data object containing the UDF variable
     *
	 * @param columns contains the column names of the UDF table
	 * @param tableDataTypes the values of the UDF 
	 * @param timeZoneId the time zone ID to handle time zone specific logic
	 * @return  ibVar containing all of its values
	 */
	private IBVariableDO assignTreatmentVariableValue(IBVariableDO ibVar, List<TableColumnType> columns,
			List<TableDataType> tableDataTypes, String timeZoneId) {
			
		TableColumnType column = null;
		
		if (ibVar != null) {
			
			// The position of a column in the 
			// table is based on the order it was created in the RDM flow
			// we need to look at all columns to find the one that
			// matches the type of variable value now in need to get from the table
			
			String columnName = getCustomUDFColumnForVariableType(ibVar);

			Object variableValue = null;
			int columnIndex = 0;
			// If no column has the wanted name, the index ends at columns.size().
			for(columnIndex = 0; columnIndex < columns.size(); columnIndex++){
				column = columns.get(columnIndex);
				if(column.getName().equals(columnName)){
					break;
				}
			}

			// Get the value we want out from the correct column
			
			TableDataType tableDataType = tableDataTypes.get(columnIndex);
			
			// The fields are checked in sequence, and a later set field replaces an earlier one. A
			// string value therefore wins over int, float, datetime and boolean.
			if (tableDataType.isSetBoolean()) {		
				variableValue = tableDataType.getBoolean().isVal();
			}
			
			if (tableDataType.isSetDateTime()) {
				XMLGregorianCalendar cal = tableDataType.getDateTime().getVal();
				
				if (tableDataType.getDateTime().getVal() != null) {
					variableValue = convertCalendarToDate(cal, timeZoneId); 
				}
			}
			
			if (tableDataType.isSetFloat()) {
				variableValue = tableDataType.getFloat().getVal();
			}
			
			if (tableDataType.isSetInt()) {
				variableValue = tableDataType.getInt().getVal(); 
			}
			
			if (tableDataType.isSetString()) {			
				variableValue = tableDataType.getString().getVal();
			}
			
			// Array types are not handled here
			
			ibVar.setValue(variableValue);   
			
			return ibVar;
		}
		
		return ibVar;
	}
	
	private String createDataGridTableName(IBVariableDO variable, String flowPath, String flowName, TestCaseDO testCase) {

		StringBuilder hash = new StringBuilder();
		hash.append(variable.getName()).append("|");
		if(variable.getIdentifier() != null) {
			hash.append(variable.getIdentifier().getName()).append("|");
		}
		hash.append(variable.getType()).append("|");
		
		if(flowPath!=null) {
			hash.append(flowPath).append("|");
		}

		if(flowName!=null) {
			hash.append(flowName).append("|");
		}

		hash.append(testCase.getName()).append("|");
		// Hashes the pipe-joined name parts into base 36. For example, a hash of 12345 gives
		// "9IX", so the name is "DG9IX". Integer.MAX_VALUE in base 36 is "ZIK0ZJ", so positive
		// hashes give names of at most 8 characters. The same variable, flow and test case name
		// always produce the same table name.
		String hashValue = Long.toString(Math.abs(hash.toString().hashCode()), 36).toUpperCase();

		StringBuilder tableName = new StringBuilder();
		tableName.append("DG");
		tableName.append(hashValue);
        
        return new String(tableName);
	}
	
	private DataGrid getDataGridFromTable(SID sid, TableType tableType, String timeZoneId) throws ApplicationException{
		
		DataGrid dataGrid = new DataGrid();
		
		List<TableColumnType> columns = tableType.getColumn();

		List<Object> columnNames = new ArrayList<Object>();
		for(int i = 0; i < columns.size(); i++){
			TableColumnType column = columns.get(i);
			columnNames.add(column.getName());		
		}
		// The first grid row holds the column names, and each table row follows in order.
		dataGrid.addData(columnNames);
		
		List<TableRowType> rows = tableType.getRow();

		for(int i = 0; i < rows.size(); i++) {
			TableRowType row = rows.get(i);
			
			List<TableDataType> rowColumns = row.getCol();

			List columnValues = new ArrayList();

			for(int j = 0; j < rowColumns.size(); j++) {
				
				TableDataType rowColumn = rowColumns.get(j);
				
				Object columnValue = getValueFromRowDataType(rowColumn, timeZoneId);
		
				columnValues.add(columnValue);
			}
			
			dataGrid.addData(columnValues);
		}
		
		return dataGrid;
	}

	private List<DataGridMetadataDO> getDataGridMetadataFromTable(SID sid, TableType tableType) throws ApplicationException {
		
		// Populate the data grid metadata object from the information
		// in the returned data type
		
		List<TableColumnType> columns = tableType.getColumn();
		
		List<DataGridMetadataDO> dataGridMetadata = new ArrayList<DataGridMetadataDO>();
		
		for(int i = 0; i < columns.size(); i++) {
			TableColumnType column = columns.get(i);
			
			DataGridMetadataDO metadata = new DataGridMetadataDO();
			metadata.setColumnName(column.getName());
			
			// First compute the columnType
			
			if(column.getType().equals(DataTypes.INT) || column.getType().equals(DataTypes.FLOAT) || 
		       column.getType().equals(DataTypes.DATETIME) || column.getType().equals(DataTypes.BOOLEAN)) {
				// INT, FLOAT, DATETIME and BOOLEAN columns are all stored as numeric. DATETIME
				// columns also get a datetime format width.
				metadata.setColumnType("numeric");
			} else if(column.getType().equals(DataTypes.STRING)) {
				metadata.setColumnType("character");
			}
			
			// The compute the data type
			
			if(column.getType().equals(DataTypes.INT) || column.getType().equals(DataTypes.BOOLEAN)) {   
				metadata.setColumnDataType("integer");
			} else if(column.getType().equals(DataTypes.FLOAT)) {
				metadata.setColumnDataType("double");
			} else if(column.getType().equals(DataTypes.DATETIME)) {
				metadata.setColumnDataType("double");
				metadata.setDateTimeFormatWidth(DataGridMetadataDO.DEFAULT_DATETIME_WIDTH);
			} else if(column.getType().equals(DataTypes.STRING)) {
				metadata.setColumnDataType("string");
			} 
			
			dataGridMetadata.add(metadata);
		}
		
		// Now process the rows to find the max string length for all string columns
		 
		Map<Integer, Integer> columnLengths = new HashMap<Integer, Integer>();
		 
		List<TableRowType> rows = tableType.getRow();
		for(int i = 0; i < rows.size(); i++) {
			TableRowType row = rows.get(i);

			List<TableDataType> rowColumns = row.getCol();
		
			for(int j = 0; j < rowColumns.size(); j++) {
				
				// The datagrid metadata column position is the same as the column position
				
				DataGridMetadataDO metadata = dataGridMetadata.get(j);
				
				TableDataType rowColumn = rowColumns.get(j);
				
				if(rowColumn.getString() != null && rowColumn.getString().getVal() != null) {
					
					String value = rowColumn.getString().getVal();
					Integer length = new Integer(value.length());
					
					// The first row resets each string column's maximum to 0 before comparing.
					if(i == 0){
						columnLengths.put(new Integer(j), 0);
					}
					
					int maxLength = columnLengths.get(j).intValue();
					if(length.intValue() > maxLength){
						
						// May need to increase the maximum length because of multibyte characters.
						// To be extra safe multiply the string length by 3 since each DBCS should use 
						// no more than 3 bytes
						
						Integer dbcsLength = length.intValue() * 3;
						// Allows 3 bytes per character and caps the result at 32767. For example,
						// 20 characters gives 60, and 12000 characters gives 32767.
						if(dbcsLength.intValue() > 32767) {
							dbcsLength = 32767;
						}

						// The raw character count is recorded, not the tripled one, so later rows
						// are compared by characters.
						columnLengths.put(j, length);
						metadata.setColumnLength(dbcsLength);
						
					}
				} else if((rowColumn.getString() == null || rowColumn.getString().getVal() == null) && 
						   (columnLengths.get(j) == null || columnLengths.get(j).intValue() < 0)){
					
					// -1 marks a column with no string value seen yet, so no length is set for it.
					columnLengths.put(j, -1);
				}
			}
		}
		
		return dataGridMetadata;
	}
	
	private void updateNodeCounts(Map<String, Long> countMap, String nodeName){
		
		if(countMap != null) {
			
			if(countMap.containsKey(nodeName)){
				countMap.put(nodeName, countMap.get(nodeName).longValue() + 1);
			} else{
				// The first time a name is seen it is stored as 0. Each later call adds 1, so the
				// stored value is one less than the number of calls.
				countMap.put(nodeName, new Long(0));
			}
			
		}
	}

	private void updateErrorAndStandardReplyCounts(Map<String, Long> countMap, TestCaseDO testCase){
		
		String nodeName = null;
		
		if(testCase.getReturnedType().equals("error")) {
			nodeName = "error";
		}
		
		if(testCase.getReturnedType().equals("errorReply")){
			nodeName = "errorReply";
		}		
		
		if(testCase.getReturnedType().equals("standardReply")){
			nodeName = "standardReply";
		}				
		
		if(countMap != null && nodeName != null){
			
			if(countMap.containsKey(nodeName)){
				countMap.put(nodeName, countMap.get(nodeName).longValue() + 1);
			} else {
				// Same counting rule as updateNodeCounts: the first occurrence stores 0 and later
				// ones add 1.
				countMap.put(nodeName, new Long(0));
			}
			
		} 
		
	}
	
	public void createBatchOutputTable(SID sid, TestBatchJobDO batchJob, List<TestCaseDO> testCases, String flowPath, String flowName) throws ApplicationException {
		
		// Compile the batch output into a data grid and save it to a table
		
		DataGrid dataGrid = getDataGridFromTestCases(testCases);
			
		// Get the data grid and create the metadata we will need in case this data grid is
		// persisted as a table.
		
		DataGridDO dataGridDO = dataGrid.getDataGrid();  		
		List<DataGridMetadataDO> metadata = getDataGridMetadataFromTestCases(sid, testCases);
		dataGridDO.setMetadata(metadata);
		
		// Set the library on the data grid object, later it will be saved there
		
		MAConfigBean config = WebAppContext.getMAConfigBean();
		String libName = config.getRDMTestInterfaceOutputLibref(sid);
		
		// Now store the data grid object in the correct output table
		
		String libref = null;
		try {
			SASLibraryInterface lib = LibraryHelper.getLib(sid, libName);
			libref = lib.getLibref();
			
		} catch (Exception e1) {
			getLog(sid).error("Error getting libref for decision test data grid output library");
			if (libName != null && libName.trim().length() > 0) {
				throw new ApplicationException("Error getting libref for batch output library", e1);
			}
		}
			
		String tableName = createBatchOutputTableName(batchJob, flowPath, flowName);
		
		// The batch job records the library and table name even when nothing is saved.
		batchJob.setOutputLibName(libName);
		batchJob.setOutputTableName(tableName);		
		
		dataGridDO.setLibrary(libref);
		dataGridDO.setName(tableName);
		
		// The grid is saved only when the library name is non-blank. Otherwise only an error is
		// logged.
		if (libName != null && libName.trim().length() > 0) {
			getLog(sid).debug("Saving batch output table " + tableName + " in library " + libName);
			dataGrid.save(sid);
		} else {				
			// If no library is provided, then don't store this data grid
			// but log an error.				
			
			getLog(sid).error("Batch output library not set");
		}
	}
		
	
	public DataGrid getDataGridFromTestCases(List<TestCaseDO> testCases) {
		
		// Each test case is a single test result.
		
		DataGrid dataGrid = new DataGrid();
		
		List<Object> columnNames = new ArrayList<Object>();
		
		boolean headerRowAdded = false;
		
		for(TestCaseDO testCase : testCases) {
			
			List<IBVariableDO> replyVariables = testCase.getReplyVars();
					
			List columnValues = new ArrayList();
			
			for(IBVariableDO replyVariable : replyVariables) {
				
				// Column names come from the first test case only. Every test case is assumed to
				// list its reply variables in the same order.
				if(!headerRowAdded) {
					columnNames.add(replyVariable.getName());
				}
					
				if(replyVariable.getValue() != null) {
						columnValues.add(replyVariable.getValue().getValue());
					} else {
						columnValues.add(null);
					}
					}

			// An empty test case list gives a grid with no header row.
			if(!headerRowAdded) {
				dataGrid.addData(columnNames);
				headerRowAdded = true;
			}
			
			dataGrid.addData(columnValues);
		}			

		return dataGrid;
		
	}
	
	private List<DataGridMetadataDO> getDataGridMetadataFromTestCases(SID sid, List<TestCaseDO> testCases) throws ApplicationException {
		
		// Get the names and metadata from the first test case
		
		List<DataGridMetadataDO> dataGridMetadata = new ArrayList<DataGridMetadataDO>();
		
		// Metadata comes from the first test case's reply variables. No test case may have more
		// reply variables than the first, because metadata is looked up by position.
		if(testCases.iterator().hasNext()) {

			TestCaseDO testCase = testCases.iterator().next();
			
			List<IBVariableDO> replyVariables = testCase.getReplyVars();
			
			// Populate the data grid metadata object from the information
			// in the reply variables	

			for(IBVariableDO replyVariable : replyVariables) {
				
				DataGridMetadataDO metadata = new DataGridMetadataDO();
				metadata.setColumnName(replyVariable.getPhysicalName());
				
				// First compute the columnType (integer, number, date and boolean types are numeric)
				
				if(replyVariable.getType() == 0 || replyVariable.getType() == 3 || 
						   replyVariable.getType() == 4 || replyVariable.getType() == 2) {
					metadata.setColumnType("numeric");
				} else if(replyVariable.getType() == 1) {
					metadata.setColumnType("character");
				}
				
				// Then set the data type
				
				if(replyVariable.getType() == 0 || replyVariable.getType() == 2) {   
					metadata.setColumnDataType("integer");
				} else if(replyVariable.getType() == 3 || replyVariable.getType() == 4) {
					metadata.setColumnDataType("double");
				} else if(replyVariable.getType() == 1) {
					metadata.setColumnDataType("string");
				} 
				
				dataGridMetadata.add(metadata);
			}
		}
		
		// Now process all the test cases to find the max length for the string columns
		 
		Map<Integer, Integer> columnLengths = new HashMap<Integer, Integer>();
		 
		for(int i = 0; i < testCases.size(); i++) {
			
			TestCaseDO testCase = testCases.get(i);
			List<IBVariableDO> replyVariables = testCase.getReplyVars();
		
			for(int j = 0; j < replyVariables.size(); j++) {
				
				IBVariableDO replyVariable = replyVariables.get(j);
				DataGridMetadataDO metadata = dataGridMetadata.get(j);
				
				// Non-string columns are marked -1 and get no length.
				if(metadata == null || !"string".equals(metadata.getColumnDataType())) {
					columnLengths.put(j, -1);
				} else {
					
					Integer length = new Integer(0);
					if(replyVariable.getValue() != null) {
						String value = replyVariable.getValue().toString();
						length = new Integer(value.length());
					}
						
					// The first test case seeds each string column's length, and later ones
					// replace it when they are equal or longer.
					if(i == 0){
						columnLengths.put(new Integer(j), length);
					}
					
					int maxLength = columnLengths.get(j).intValue();
					if(length.intValue() >= maxLength){
						columnLengths.put(j, length);
						metadata.setColumnLength(length);
					}
				}
			}
		}

		return dataGridMetadata;
	}
	
	public IBVariableDO findVariableByName(String name, List<IBVariableDO> toSearch) {
		if (null != toSearch) {
			for (int i = 0; i < toSearch.size(); i++) {
				IBVariableDO ibVariableDO = toSearch.get(i);
				String thisName = ibVariableDO.getName();
				// Matches on name with case kept. Each variable checked must have a non-null name.
				if (thisName.equals(name)) {
					return ibVariableDO;
				}
			}
		}
		return null;
	}

	public IBVariableDO findVariableByPhysicalName(String name, List<IBVariableDO> toSearch) {
		if (null != toSearch) {
			for (int i = 0; i < toSearch.size(); i++) {
				IBVariableDO ibVariableDO = toSearch.get(i);
				String thisName = ibVariableDO.getPhysicalName();
				// Matches on physical name with case ignored. Each variable checked must have a
				// non-null physical name.
				if (thisName.equalsIgnoreCase(name)) {
					return ibVariableDO;
				}
			}
		}
		return null;
	}	
	
	/**
	 * Helper method to compute the hash name of the data columns
	 * in the custom udf column table.
	 * 
	 * @param name name of the column to hash
	 * @return String hashed value of inputted column name
	 * @throws ApplicationException 
	 */
    public static String hashIdentifierName(String name) throws ApplicationException{
        String hash = null;
        Base32 base32 = new Base32();      
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // MD5 gives 16 bytes (128 bits). Base32 encodes these as 26 characters plus 6 '='
            // padding characters.
            byte[] md5 = digest.digest(name.getBytes("UTF-8"));
            hash = base32.encodeAsString(md5);
        } catch (NoSuchAlgorithmException e) {
        	throw new ApplicationException("Not able to use MD5 algorithm", e);
        } catch (UnsupportedEncodingException e) {
        	throw new ApplicationException("UTF-8 is not supported", e);
        }

        // Cutting at the first '=' drops the padding, so the result is "i_" plus 26 characters, 28
        // in total. Equal names always give the same identifier.
        int pos = hash.indexOf("=");
        return "i_" + hash.substring(0, pos);
    }	
	
	private String createBatchOutputTableName(TestBatchJobDO batchJob, String flowPath, String flowName) {

		StringBuilder hash = new StringBuilder();

		hash.append(batchJob.getName()).append("|");
		hash.append(batchJob.getInputTableName()).append("|");
		
		if(flowPath!=null) {
			hash.append(flowPath).append("|");
		}

		if(flowName!=null) {
			hash.append(flowName).append("|");
		}
		
		// Same scheme as the data grid table name, with the "BO" prefix and the batch name and
		// input table in the hashed text.
		String hashValue = Long.toString(Math.abs(hash.toString().hashCode()), 36).toUpperCase();
		
		StringBuilder tableName = new StringBuilder();
		tableName.append("BO");
		tableName.append(hashValue);

		return new String(tableName);
	}
}
