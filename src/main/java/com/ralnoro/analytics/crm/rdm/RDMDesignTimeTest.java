/*
 * Serves the RDM design-time calls from plain hash maps held in one instance, for unit and
 * integration tests. The constructor seeds two processes with five methods between them, three
 * events and three global variables through private factory switches keyed by small example
 * numbers. Save, put and delete calls add to or remove from those same maps, and get and list
 * calls read them back, so a test sees its own writes within one instance. Processes are stored as
 * a map from a concise process header to a map from concise method header to full method, and name
 * lookups scan the headers by physical activity name. runTest walks one path of the first flow by
 * following first transitions, while many deployment, engine and repository calls return null,
 * false, an empty report or a fixed value without touching any state.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchDeploymentDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.HTTPConnectionResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseNodeResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements an in-memory version of the RDM Design Time Service for
 * unit and integration testing
 */
public class RDMDesignTimeTest implements RDMDesignTime {
	/** Map of flows saved to memory via put(sid, flow) method, keyed by flow name */
	private Map savedFlows = new HashMap();
	/** Map of available processes. Key = ProcessConciseDO, Value = Map of method ProcessConciseDO to ProcessDO */
	private Map availableProcesses = new HashMap();
	/** Map of available events generated via createEvent() */
	private Map availableEvents = new HashMap();
	/** Map of available global variables generated via createGlobal() */
	private Map availableGlobalVars = new HashMap();
	/** Map of available test configurations keyed by name */
	private Map availableTestConfigurations = new HashMap();
	
	/**
	 * Map of available resources.
	 * Key = Resource Name
	 */
	private Map availableResources = new HashMap();

	/**
	 * Fixed name returned by getRepository; no repository lookup is made.
	 */
	private static final String DEFAULT_REPOSITORY = "SASDSDesignRepository";

	/**
	 * Seeds the maps in a fixed order: process 1 with methods 1 and 2, process 2 with methods 3 to
	 * 5, then events 1 to 3 and globals 1 to 3. An example number outside a factory switch throws
	 * IllegalArgumentException, so a new seed needs a matching case.
	 */
	public RDMDesignTimeTest() {
		addProcess(availableProcesses, 1);
		addProcess(availableProcesses, 2);
		addEvent(availableEvents, 1);
		addEvent(availableEvents, 2);
		addEvent(availableEvents, 3);
		addGlobal(1);
		addGlobal(2);
		addGlobal(3);
	}
	
	/**
	 * Stores the global under its physical name, so getGlobalVariable and deleteGlobalVariable
	 * must be called with that name, e.g. "AgeCutoff" rather than the display name "Age Cutoff".
	 */
	private void addGlobal(int example) {
		IBGlobalVariableDO global = createGlobal(example);
		availableGlobalVars.put(global.getPhysicalName(), global);				
	}
	
	/**
	 * Keys the event by physical name; for example 1 that is "junit1", not its id "iteration1",
	 * and getEvent and deleteEvent use the same key.
	 */
	private void addEvent(Map events, int example) {
		EventDataDO event = createEvent(example);
		events.put(event.getPhysicalName(), event);				
	}

	/**
	 * Builds one process header and its method map and adds them to the given map. The physical
	 * activity name set here is what getProcessMethodMap matches, so getProcessMethodList(sid,
	 * "Recommend", t) yields the three method headers of examples 3 to 5.
	 */
	private void addProcess(Map availableProcesses, int example){
		Map methodMap = new HashMap();
		ProcessConciseDO proc = null;
		switch(example) {
		case 1:
			proc = new ProcessConciseDO(Integer.toString(example), "Customer", "Process", "Retrieve customer data", new Date(), "Dana Whitfield");
			proc.setPhysicalName("Customer");
			proc.setPhysicalActivityName("Customer");
			addMethod(methodMap, 1);
			addMethod(methodMap, 2);
			break;
		case 2:
			proc = new ProcessConciseDO(Integer.toString(example), "Recommend", "Process", "Recommend Product", new Date(), "Ravi Lindqvist");
			proc.setPhysicalName("Recommend");
			proc.setPhysicalActivityName("Recommend");
			addMethod(methodMap, 3);
			addMethod(methodMap, 4);
			addMethod(methodMap, 5);
			break;
		default:
			throw new IllegalArgumentException("Unknown example: "+example);	
		}
		availableProcesses.put(proc, methodMap);
	}

	/**
	 * Keys each method by a concise header derived from it, so the method map's key set is what
	 * the method list calls return and the value is the full ProcessDO.
	 */
	private void addMethod(Map methodMap, int example) {
		ProcessDO proc = createMethod(example);
		methodMap.put(createConciseFromProcess(proc), proc);
	}

	/**
	 * Copies description and modification fields into a header of type "ProcessMethod", using the
	 * method name both as id and as name. It carries over both physical names so the header can be
	 * matched back to its process.
	 */
	private ProcessConciseDO createConciseFromProcess(ProcessDO proc) {
		ProcessConciseDO result = new ProcessConciseDO(proc.getName(), proc.getName(), "ProcessMethod", proc.getDescription(), proc.getDateModified(), proc.getWhoModified());
		result.setPhysicalActivityName(proc.getPhysicalActivityName());					
		result.setPhysicalName(proc.getPhysicalName());
		return result;
	}

	/**
	 * Returns a new, fully populated global for examples 1 to 3; each call builds fresh objects
	 * and stamps the modification date with the current time.
	 */
	private IBGlobalVariableDO createGlobal(int example) {
		IBGlobalVariableDO ibGlobalVar = null;
		switch(example) {
		case 1:
			ibGlobalVar = new IBGlobalVariableDO("Age Cutoff", "Age Cutoff For Standard Marketing Offers", 0);
			ibGlobalVar.setValue(new Integer(20));
			ibGlobalVar.setDateModified(new Date());
			ibGlobalVar.setEntityVersion("1.0.0.0");
			IdentifierDO identifier = new IdentifierDO();
			identifier.setName("ID_AGE");
			ibGlobalVar.setIdentifier(identifier);
			ibGlobalVar.setId("junit1");
			ibGlobalVar.setPhysicalName("AgeCutoff");
			ibGlobalVar.setWhoModified("JUnitUser");
			break;
		case 2:
			Date d = null;
			try {
				// Parses with the default locale's short date format, so the resulting date
				// depends on the JVM locale; if the text does not fit that format, the current
				// date is used instead of failing construction.
				d = DateFormat.getDateInstance(DateFormat.SHORT).parse("01/15/07");
			} catch (ParseException e) {
				d = new Date();
			}
			ibGlobalVar = new IBGlobalVariableDO("Start Date", "Start Date Description", 4);
			ibGlobalVar.setValue(d);
			ibGlobalVar.setDateModified(new Date());
			ibGlobalVar.setEntityVersion("1.0.0.0");
			identifier = new IdentifierDO();
			identifier.setName("ID_START");
			ibGlobalVar.setIdentifier(identifier);
			ibGlobalVar.setId("junit2");
			ibGlobalVar.setPhysicalName("StartDate");
			ibGlobalVar.setWhoModified("JUnitUser");
			break;
		case 3:
			ibGlobalVar = new IBGlobalVariableDO("Default Product Name", "Default Product Description", 1);
			ibGlobalVar.setValue("Popcorn");
			ibGlobalVar.setDateModified(new Date());
			ibGlobalVar.setEntityVersion("1.0.0.0");
			identifier = new IdentifierDO();
			identifier.setName("ID_DEFPROD");
			ibGlobalVar.setIdentifier(identifier);
			ibGlobalVar.setId("junit3");
			ibGlobalVar.setPhysicalName("DefaultProductName");
			ibGlobalVar.setWhoModified("JUnitUser");
			break;
		default:
			throw new IllegalArgumentException("Unknown global variable example: "+example);	
		}
		return ibGlobalVar;
	}

	/**
	 * Builds events whose request and reply variable lists differ by example; event 2 replies with
	 * TrackingCode and event 3 takes it as a request. Some variables use the three-argument
	 * constructor and so get no value from this code.
	 */
	private EventDataDO createEvent(int example) {		
		EventDataDO edo = null;
		switch(example) {
		case 1:
			edo = new EventDataDO("iteration1","Iteration1");		
			edo.setDateModified(new Date());
			edo.setDescription("Test event to return product given customer id and age");
			edo.setId("iteration1");
			edo.setPhysicalName("junit1");
			edo.setWhoModified("JUnitUser");
			edo.addRequestVar(new IBVariableDO("CID", "Customer id", 1, "123"));
			edo.addRequestVar(new IBVariableDO("Age", "Customer age", 0, new Integer(35)));
			edo.addReplyVar(new IBVariableDO("Product", "Product id", 1, "C"));
			break;
		case 2:
			edo = new EventDataDO("getProduct","GetProductGivenCustomer");		
			edo.setDateModified(new Date());
			edo.setDescription("Test event to return product given customer id");
			edo.setId("getProduct");
			edo.setPhysicalName("junit2");
			edo.setWhoModified("JUnitUser");
			edo.addRequestVar(new IBVariableDO("CID", "Customer id", 1, "123"));
			edo.addReplyVar(new IBVariableDO("Product", "Product id", 1, "C"));
			edo.addReplyVar(new IBVariableDO("TrackingCode", "Tracking Code", 0));
			break;
		case 3:
			edo = new EventDataDO("recordResponse","RecordResponse");
			edo.setDateModified(new Date());
			edo.setDescription("Test event to accept response code");
			edo.setId("recordResponse");
			edo.setPhysicalName("junit3");
			edo.setWhoModified("JUnitUser");
			edo.addRequestVar(new IBVariableDO("CID", "Customer id", 1, "123"));
			edo.addRequestVar(new IBVariableDO("TrackingCode", "Tracking Code", 0));
			edo.addRequestVar(new IBVariableDO("ResponseCd", "Response Code", 1));
			break;
		default:
			throw new IllegalArgumentException("Unknown example: "+example);	
		}
		return edo;
	}

	/**
	 * Builds a new method for examples 1 to 5; addProcess places 1 and 2 under the first process
	 * and 3 to 5 under the second. Input and output lists come from the helpers below, and some
	 * example numbers are reused, e.g. methods 3 and 4 both take output list 3.
	 */
	private ProcessDO createMethod(int example) {
		ProcessDO pdo = null;
		switch(example) {
		case 1:
			pdo = new ProcessDO("1", "Customer", "Demographics", "Demographics", "Customer Demographics");
			pdo.setDateModified(new Date());
			pdo.setWhoModified("Tom Harlow");
			pdo.setInputVariableList(createInputVariables(1));
			pdo.setOutputVariableList(createOutputVariables(1));
			break;
		case 2:
			pdo = new ProcessDO("2", "Customer", "Product", "Product", "Customer Product Mix");
			pdo.setDateModified(new Date());
			pdo.setWhoModified("Tom Harlow");
			pdo.setInputVariableList(createInputVariables(1));
			pdo.setOutputVariableList(createOutputVariables(2));
			break;
		case 3:
			pdo = new ProcessDO("3", "Recommend", "CrossSell", "CrossSell", "Cross Sell based on product");
			pdo.setDateModified(new Date());
			pdo.setWhoModified("Nina Ostrowski");
			pdo.setInputVariableList(createInputVariables(2));
			pdo.setOutputVariableList(createOutputVariables(3));
			break;
		case 4:
			pdo = new ProcessDO("4", "Recommend", "CrossSellToCustomer", "CrossSellToCustomer", "Cross Sell based on customer");
			pdo.setDateModified(new Date());
			pdo.setWhoModified("Nina Ostrowski");
			pdo.setInputVariableList(createInputVariables(3));
			pdo.setOutputVariableList(createOutputVariables(3));
			break;
		case 5:
			pdo = new ProcessDO("5", "Recommend", "Accessories", "Accessories", "Cross sell accessories");
			pdo.setDateModified(new Date());
			pdo.setWhoModified("Nina Ostrowski");
			pdo.setInputVariableList(createInputVariables(4));
			pdo.setOutputVariableList(createOutputVariables(5));
			break;
		default:
			throw new IllegalArgumentException("Unknown example: "+example);	
		}
		return pdo;
	}

	/**
	 * Returns a new list on each call, so methods that share an example number never share a list
	 * instance.
	 */
	private List createOutputVariables(int example) {
		List outs = new ArrayList();
		switch(example) {
		case 1:
			outs.add(new IBVariableDO("Age", "Age in years", 0, new Integer(30)));
			outs.add(new IBVariableDO("Gender", "Gender (M or F or N or blank)", 1, "M"));
			outs.add(new IBVariableDO("Income", "Income", 3, new Double(0.0)));
			break;
		case 2:
			outs.add(new IBVariableDO("hasChecking", "has checking account", 2, new Boolean(true)));
			outs.add(new IBVariableDO("hasSavings", "has savings account", 2, new Boolean(true)));
			outs.add(new IBVariableDO("hasCC", "has credit card", 2, new Boolean(true)));
			outs.add(new IBVariableDO("hasLOC", "has line of credit", 2, new Boolean(true)));
			outs.add(new IBVariableDO("Tenure", "Tenure (years as customer)", 3, new Double(0.0)));
			break;
		case 3:
			outs.add(new IBVariableDO("CrossSellProduct", "Cross sell product code", 1, "Popcorn"));
			break;
		case 4:
			outs.add(new IBVariableDO("Product", "Product code", 1, "Popcorn"));
			outs.add(new IBVariableDO("Propensity", "Propensity Score", 3));
			break;
		case 5:
			IBVariableDO outvar = new IBVariableDO("Accessories", "Accessory list", 6);
			outs.add(outvar);
			break;
		default:
			throw new IllegalArgumentException("Unknown example: "+example);	
		}
		return outs;
	}

	/**
	 * Like createOutputVariables, returns a new list per call and throws for numbers outside 1 to
	 * 5.
	 */
	private List createInputVariables(int example ) {
		List ins = new ArrayList();
		switch(example) {
		case 1:
			ins.add(new IBVariableDO("CustomerId", "Customer Id", 1));
			break;
		case 2:
			ins.add(new IBVariableDO("ProductCd", "Product Code", 1));
			break;
		case 3:
			ins.add(new IBVariableDO("CustomerId", "Customer Id", 1));
			ins.add(new IBVariableDO("ProductCd", "Product Code", 1));
			break;
		case 4:
			ins.add(new IBVariableDO("CustomerId", "Customer Id", 1));
			IBVariableDO invar = new IBVariableDO("ShoppingCart", "Shopping Cart", 6);
			ins.add(invar);	
			break;
		case 5:
			ins.add(new IBVariableDO("CustomerId", "Customer Id", 1));
			ins.add(new IBVariableDO("Age", "Customer Age", 3));
			ins.add(new IBVariableDO("Income", "HH Income", 3));
			break;
		default:
			throw new IllegalArgumentException("Unknown example: "+example);		
		}
		return ins;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getEvent(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	@Override
	public EventDataDO getEvent(SID sid, String name) throws ApplicationException {
		// Looks up by physical name; an unknown name returns null rather than throwing.
		return (EventDataDO)availableEvents.get(name);
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getGlobalVariable(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	@Override
	public IBGlobalVariableDO getGlobalVariable(SID sid, String name) throws ApplicationException {
		// Null for unknown names; keyed by physical name as set in addGlobal and
		// saveGlobalVariable.
		return (IBGlobalVariableDO)availableGlobalVars.get(name);
	}

	@Override
	public void put(SID sid, FlowDefinition flow) throws ApplicationException {
		// Stores the given object itself under its name; a later put with the same name replaces
		// it, and getFlow returns that object.
		savedFlows.put(flow.getName(), flow);
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#removeFlow(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	@Override
	public void removeFlow(SID sid, String name) throws ApplicationException {
		// Unknown names are ignored.
		if (savedFlows.containsKey(name)) {
			savedFlows.remove(name);
		}
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#validate(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.ph.common.jaxb.FlowDefinition)
	 */
	@Override
	public ProblemReport validate(SID sid, FlowDefinition flow) throws ApplicationException {
		// Returns a freshly built ProblemReport without inspecting the flow.
		ProblemReport pr = new ProblemReport();
		return pr;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getProcessMetadataList(com.ralnoro.analytics.crm.security.client.SID)
	 */
	@Override
	public List getProcessMetadataList(SID sid) throws ApplicationException {
		// Copies the process headers into a new list so callers can change it without affecting
		// the stored processes; order follows HashMap iteration and is not fixed.
		List result = new ArrayList(availableProcesses.keySet());
		return result;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getProcessMethodList(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, int)
	 */
	@Override
	public List getProcessMethodList(SID sid, String name, int processType) throws ApplicationException {
		List result = null;
		Map methodMap = getProcessMethodMap(name);
		// name is matched against physical activity names and processType is not used; when no
		// process matches, the result is null rather than an empty list.
		result = methodMap == null ? null : new ArrayList(methodMap.keySet());
		return result;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getProcessMethodList(com.ralnoro.analytics.crm.security.client.SID, int)
	 */
	@Override
	public List getProcessMethodList(SID sid, int processType) throws ApplicationException {
		// Unlike the named variant, this returns an empty list, not null, when nothing matches; it
		// gathers the method headers of every process whose getProcessType equals processType.
		List result = new ArrayList();
		List processes = new ArrayList(availableProcesses.keySet());
		Iterator it = processes.iterator();
		while(it.hasNext()) {
			ProcessConciseDO proc = (ProcessConciseDO)it.next();
			if (proc.getProcessType() != processType) {
				continue;
			}
			// Looks the map up again by physical activity name instead of using
			// availableProcesses.get(proc); if two headers share that name, the first found in
			// iteration order supplies the methods for both.
			Map methodMap = getProcessMethodMap(proc.getPhysicalActivityName());
			List methods = new ArrayList();
			if (methodMap != null) {
				methods.addAll(methodMap.keySet());
			}
			result.addAll(methods);
		}
		return result;
	}
	/**
	 * Delegates to getProcessMethodList(sid, processType), so results are identical.
	 */
	public List getProcessMethodListDirect(SID sid, int processType) throws ApplicationException {
		return getProcessMethodList(sid, processType);
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getActivityMethod(com.ralnoro.analytics.crm.security.client.SID,java.lang.String, java.lang.String)
	 */
	@Override
	public ProcessDO getActivityMethod(SID sid, String activityName,
			String methodName) throws ApplicationException {
		// Passes -1 as process type to the four-argument form, which returns null for any input.
		return getActivityMethod(sid, activityName, methodName, -1);
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getActivityMethod(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, java.lang.String, int)
	 */
	@Override
	public ProcessDO getActivityMethod(SID sid, String activityName,
			String methodName, int processType) throws ApplicationException {
		// Returns null for every activity and method name; saved processes are not consulted.
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getActivityMethods(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	@Override
	public List getActivityMethods(SID sid, String processName)
			throws ApplicationException {
		// Returns null, not an empty list.
		return null;
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getGlobalVariableList(com.ralnoro.analytics.crm.security.client.SID)
	 */
	@Override
	public List getGlobalVariableList(SID sid) {
		// Copies the global values into a new list; order follows HashMap iteration.
		List result = new ArrayList();
		Iterator it = availableGlobalVars.values().iterator();
		while(it.hasNext()) {
			IBGlobalVariableDO gv = (IBGlobalVariableDO)it.next();
			result.add(gv);
		}
		return result;
	}

	/**
	 * Finds the method map of the process with the given physical activity name.
	 */
	private Map getProcessMethodMap(String name) {
		Map methodMap = null;
		Iterator it = availableProcesses.keySet().iterator();
		// The loop ends at the first match, so with duplicate physical activity names the result
		// depends on HashMap iteration order; null means no process matched.
		while(it.hasNext() && methodMap == null) {
			ProcessConciseDO concise = (ProcessConciseDO)it.next();
			// equals is called on the header's value, so every stored header must have a non-null
			// physical activity name.
			if (concise.getPhysicalActivityName().equals(name)) {
				methodMap = (Map)availableProcesses.get(concise); 
			}
		}
		return methodMap;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getEventList(com.ralnoro.analytics.crm.security.client.SID)
	 */
	@Override
	public List getEventList(SID sid) throws ApplicationException {
		// Builds a fresh EventConciseDO per stored event, typed "Event", with the current time as
		// modification date and "Unknown" as modifier rather than the event's own values.
		List result =new ArrayList();
		Iterator it = availableEvents.values().iterator();
		while(it.hasNext()) {
			EventDataDO event = (EventDataDO)it.next();
			EventConciseDO concise = new EventConciseDO();
			concise.setId(event.getId());
			concise.setName(event.getName());
			concise.setType("Event");
			concise.setDescription(event.getDescription());
			concise.setId(event.getId());
			concise.setName(event.getName());
			concise.setType("Event");
			concise.setDescription(event.getDescription());
			concise.setDateModified(new Date());
			concise.setWhoModified("Unknown");
			// Carries the physical name so callers can pass it back to getEvent, which is keyed by
			// it.
			concise.setPhysicalName(event.getPhysicalName());
			result.add(concise);
		}
		return result;
	}

	@Override
	public ProblemReport validate(SID sid, String expression, List availableVariables, int type) {
		// Returns a new empty report regardless of the expression, variables or type.
		ProblemReport pr = new ProblemReport();
		return pr;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#validate(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.rtdm.designserver.DesignServer, java.util.List)
	 */
	@Override
	public ProblemReport validate(SID sid, DesignServer designServer, List<FlowDefinition> flows) throws ApplicationException {
		// Returns null, not an empty report, for the design-server variant.
		return null;
	}

	public void put(SID sid, String name, List testFlows) throws ApplicationException {
		// Replaces any configuration already stored under name; the list is stored as given.
		availableTestConfigurations.put(name, testFlows);
	}

	public void removeTestConfiguration(SID sid, String name) throws ApplicationException {
		// Unknown names are ignored by HashMap.remove.
		availableTestConfigurations.remove(name);
	}

	/** 
	 * Return Results with all Status Success along one path of the first flow
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#runTest
	 */
	@Override
	public TestCaseResultsDO runTest(SID sid, List flows, TestCaseDO testCase, Map nodeMap, Map<String, Long> countMap, String flowPath,
			String flowName, Map<String, Integer> nodeNameWithAudienceToTypeMap, Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap) throws ApplicationException {
		
		// Reports success at flow level, and node results are appended in visit order; the test
		// case, maps, path and name arguments are not read.
		TestCaseResultsDO results = new TestCaseResultsDO();
		results.setResultsStatus("success");
		// Only the first flow is walked; an empty list throws IndexOutOfBoundsException from
		// List.get.
		FlowDefinition flow = (FlowDefinition)flows.get(0);
		FlowNodeType fn = flow.getStartNode();
		String previousNodeName = "";
		/*
		 * Traverse through one path of the flow. We will call this a friendly test engine! 
		 */
		while (fn != null) {
			// Skips a node whose display name equals the previously recorded one, so two
			// consecutive nodes both named "Score" produce a single result; the empty starting
			// value means the start node is recorded unless its display name is empty.
			if (!fn.getDisplayName().equals(previousNodeName)){
				TestCaseNodeResultsDO nodeResult = new TestCaseNodeResultsDO();
				nodeResult.setNodeName(fn.getDisplayName());
				nodeResult.setNodeStatus("success");
				results.appendNode(nodeResult);
				previousNodeName = fn.getDisplayName();
			}
			/*
			 * Follow the first transition of a forwarding node; any other node ends the path.
			 */
			if (fn instanceof ForwardingNodeType) {
				List transitions = ((ForwardingNodeType)fn).getTransitions();
				// A forwarding node with a null or empty transition list ends the walk.
				if (transitions == null || transitions.isEmpty()) {
					fn = null;
				} else {
					// Takes the first transition only, so branches after it are not visited;
					// findNode returns null for an unknown destination, which also ends the walk.
					TransitionType t = (TransitionType)transitions.get(0);
					fn = findNode(t.getDestinationNodeName(), flow);
				}
			} else {
				// Nodes that are not ForwardingNodeType end the walk.
				fn = null;
			}
		}
		return results;
	}

	@Override
	public List<TestCaseResultsDO> runTests(SID sid, List flows, List<TestCaseDO> testCase, Map nodeMap, Map<String, Long> countMap, String flowPath, 
			String flowName, Map<String, Integer> nodeNameWithAudienceToTypeMap, Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap) throws ApplicationException {
		
		// Returns a new empty list; no test case is run.
		List<TestCaseResultsDO> resultsList = new ArrayList<TestCaseResultsDO>();
		return resultsList;
	}

	/**
	 * Does nothing and never calls the listener.
	 */
	@Override
	public void runTestBatchJob(SID sid, String eventPhysName, List flows, TestBatchJobDO batchJob,
			String outputPhysTableName, BatchSimulationStatusUpdateInterface listener) throws ApplicationException {
	}
	
	/**
	 * Searches in a fixed order: start node, activity method call nodes, assignment nodes, reply
	 * nodes, then subflow call nodes. The first group with a match wins, so a name present in two
	 * groups resolves to the earlier one, and node kinds outside these groups yield null.
	 */
	private FlowNodeType findNode(String nodeName, FlowDefinition flow){
		FlowNodeType foundNode = null;
		/*
		 * Startnode
		 */
		if (flow.getStartNode().getName().equals(nodeName)) {
			foundNode = flow.getStartNode();
		} 
		
		/*
		 * Activity Nodes (ActivityMethodCallNode)
		 */
		if (foundNode == null) {
			foundNode = findNode(nodeName, flow.getActivityMethodCallNodes());
		}
		
		/* 
		 * AssignmentNode	
		 */
		if (foundNode == null) {
			foundNode = findNode(nodeName, flow.getAssignmentNodes());	
		}
		
		/* 
		 * FlowReplyNode	
		 */
		if (foundNode == null) {
			foundNode = findNode(nodeName, flow.getReplyNodes());
		}
		
		/*
		 * SubFlowCall
		 */
		if (foundNode == null) {
			foundNode = findNode(nodeName, flow.getSubFlowCallNodes());
		}
		
		return foundNode;
	}
	
	/**
	 * Scans the whole list without stopping, so if several nodes share the name the last one is
	 * returned; a null list throws from iterator().
	 */
	private FlowNodeType findNode(String nodeName, List nodeList) {
		FlowNodeType foundNode = null;
		Iterator it= nodeList.iterator();
		while(it.hasNext()){
			FlowNodeType node = (FlowNodeType)it.next();				
			if (node.getName().equals(nodeName)){
				foundNode = node;
			}
		}
		return foundNode;
	}
	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#deleteGlobalVariable(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	@Override
	public void deleteGlobalVariable(SID sid, String name)
			throws ApplicationException {
		// Keyed by physical name; unknown names are ignored.
		availableGlobalVars.remove(name);
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#saveGlobalVariable(com.ralnoro.analytics.crm.security.client.SID,
	 *      com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO)
	 */
	@Override
	public ProblemReport saveGlobalVariable(SID sid,
			IBGlobalVariableDO globalVariable) throws ApplicationException {
		// Replaces any global with the same physical name and returns null rather than a report.
		availableGlobalVars.put(globalVariable.getPhysicalName(), globalVariable);		
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#deleteEvent(com.ralnoro.analytics.crm.security.client.SID,
	 *      java.lang.String)
	 */
	@Override
	public void deleteEvent(SID sid, String name) throws ApplicationException {
		// Keyed by physical name, as set by saveEvent and addEvent.
		availableEvents.remove(name);

	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#saveEvent(com.ralnoro.analytics.crm.security.client.SID,
	 *      com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO, boolean)
	 */
	@Override
	public ProblemReport saveEvent(SID sid, EventDataDO event, boolean isUserGenerated)
			throws ApplicationException {
		/*
		 * Store the Event based on the physical name
		 */
		availableEvents.put(event.getPhysicalName(), event);
		// Returns null; the isUserGenerated flag is not read.
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#saveProcess(com.ralnoro.analytics.crm.security.client.SID,
	 *      com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO)
	 */ 
	@Override
	public ProblemReport saveProcess(SID sid, ProcessDO process)
			throws ApplicationException {
		
		// Finds the owning process by the method's physical activity name; if none exists, a
		// "Process" header is created whose id, name and physical names all equal that activity
		// name, with the method's description and modification fields.
		Map methodMap = getProcessMethodMap(process.getPhysicalActivityName());
		if (methodMap == null) {
			methodMap = new HashMap();
			ProcessConciseDO proc = new ProcessConciseDO(process.getPhysicalActivityName(), process.getPhysicalActivityName(), "Process", process.getDescription(), process.getDateModified(), process.getWhoModified());
			proc.setPhysicalName(process.getPhysicalActivityName());
			proc.setPhysicalActivityName(process.getPhysicalActivityName());
			availableProcesses.put(proc, methodMap);
		}
		// Adds the method under a header built by createConciseFromProcess; whether a second save
		// of the same method replaces the first depends on how ProcessConciseDO implements equals
		// and hashCode.
		methodMap.put(createConciseFromProcess(process), process);
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#deleteProcess(com.ralnoro.analytics.crm.security.client.SID,
	 *      java.lang.String, boolean)
	 */
	@Override
	public void deleteProcess(SID sid, String name, boolean dropFromFedServer) throws ApplicationException {
		// Removes through the key-set iterator, which drops the whole entry including its method
		// map, and keeps going so every header with that physical activity name is removed;
		// dropFromFedServer is not read.
		Iterator it = availableProcesses.keySet().iterator();
		while(it.hasNext()) {
			if (((ProcessConciseDO)it.next()).getPhysicalActivityName().equals(name)) {
				it.remove();
			}
		}
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getResources(com.ralnoro.analytics.crm.security.client.SID, int)
	 */
	@Override
	public List<ResourceDO> getResources(SID sid, int processType)
			throws ApplicationException {
		//Return all of the resources in memory 
		List<ResourceDO> result = new ArrayList<ResourceDO>();
		// Copies every stored resource, web service and HTTP connection alike; processType is not
		// used.
		Iterator<ResourceDO> it = availableResources.values().iterator();
		while(it.hasNext()){
			ResourceDO resource = it.next();
			result.add(resource);			
		}		
		return result;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getResource(com.ralnoro.analytics.crm.security.client.SID,
	 *      java.lang.String, int)
	 */
	@Override
	public ResourceDO getResource(SID sid, String name, int processType)
			throws ApplicationException {
		// Returns whatever is stored under name, regardless of its subtype or of processType.
		return (ResourceDO)availableResources.get(name);
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#deleteWebServiceResource(com.ralnoro.analytics.crm.security.client.SID,
	 *      java.lang.String)
	 */
	@Override
	public void deleteWebServiceResource(SID sid, String name)
			throws ApplicationException {
		// Removes any resource under that name, including an HTTP connection resource, since both
		// kinds share availableResources.
		availableResources.remove(name);

	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#saveWebServiceResource(com.ralnoro.analytics.crm.security.client.SID,
	 *      com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO)
	 */
	@Override
	public void saveWebServiceResource(SID sid, WebServiceResourceDO webServiceResourceDO)
			throws ApplicationException {
		// Keyed by getName(), the same key space as saveHttpConnectionResource, so equal names
		// overwrite each other.
		availableResources.put(webServiceResourceDO.getName(), webServiceResourceDO);
	}
	 
	/**
	 * Does not read availableResources; returns a new one-element list holding the string
	 * "SASConnection".
	 */
	public List getResources(SID sid) throws ApplicationException {
		List sasConnections = new ArrayList();
		sasConnections.add("SASConnection");
		return sasConnections;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getFlow(com.ralnoro.analytics.crm.security.client.SID,
	 *      java.lang.String)
	 */
	@Override
	public FlowDefinition getFlow(SID sid, String name)
			throws ApplicationException {
		// Null when no flow of that name was put.
		if (savedFlows.containsKey(name)) {
			return (FlowDefinition) savedFlows.get(name);
		}
		return null;
	}

	@Override
	public FlowDefinition getFlow(SID sid, String name,
			DesignServer designServer) throws ApplicationException {	
		// Returns null for every name; saved flows are not consulted in this variant.
		return null;
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getJDBCLibraryResources(com.ralnoro.analytics.crm.security.client.SID)
	 */
	@Override
	public List<ResourceDO> getJDBCLibraryResources(SID sid) throws ApplicationException {
		// Builds a new single ResourceDO on each call, with every field set to "JDBCLibrary".
		List<ResourceDO> jdbcLibraries = new ArrayList<ResourceDO>();
		ResourceDO resource = new ResourceDO();
		resource.setName("JDBCLibrary");
		resource.setPhysicalName("JDBCLibrary");
		resource.setDescription("JDBCLibrary");
		resource.setResourceType("JDBCLibrary");
		jdbcLibraries.add(resource);
		return jdbcLibraries;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getActivityMethodDefinitionType(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO)
	 */
	@Override
	public ActivityMethodDefinitionType getActivityMethodDefinitionType(SID sid, 
			ProcessDO process) throws ApplicationException {
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#updateProcessFromActivity(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO)
	 */
	@Override
	public ProcessDO updateProcessFromActivity(SID sid, 
			ProcessDO process) throws ApplicationException {
		// Returns the same object passed in, unchanged.
		return process;
	}

	/**
	 * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#publishActivityCode(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO)
	 */
	@Override
	public ProblemReport publishActivityCode(SID sid,
			ProcessDO process) throws ApplicationException {
		return null;
	}

	@Override
	public ProblemReport putActivityToDesignServer(SID sid, ProcessDO process)
			throws ApplicationException {
		return null;
	}

	@Override
	public ProblemReport putActivityDefinition(SID sid,
			ActivityDefinition definition) throws ApplicationException {
		return null;
	}

	@Override
	public boolean isActivityNameExists(SID sid, String name) throws ApplicationException {
		// Reports false for every name, even those of saved processes.
		return false;
	}

	@Override
	public List<String> getRepositories(SID sid) throws ApplicationException {
		// Returns null, not an empty list.
		return null;
	}

	public ProblemReport publishFlow(SID sid, List<FlowDefinition> flows, List<TestBatchJobDO> batchJobs, String statsLibraryName, String statsTableName)
			throws ApplicationException {
		return null;
	}
	
	@Override
	public ProblemReport publishBatchFlow(SID sid,
			BatchDeploymentDO batchDeploymentDO) throws ApplicationException {
		return null;
	}
	
	@Override
	public Boolean batchDeploymentExists(SID sid,
			BatchDeploymentDO batchDeploymentDO) throws ApplicationException {
		// Always FALSE, whatever deployment is described.
		return Boolean.FALSE;
	}

	@Override
	public HTTPConnectionResourceDO getHTTPConnectionResource(SID sid, String name) throws ApplicationException {
		// Casts whatever is stored under name, so a name saved as a web service resource throws
		// ClassCastException here; a missing name returns null.
		return (HTTPConnectionResourceDO)availableResources.get(name);
	}

	@Override
	public void saveHttpConnectionResource(SID sid, HTTPConnectionResourceDO httpConnectionResourceDO)
			throws ApplicationException {
		// Shares the key space of saveWebServiceResource.
		availableResources.put(httpConnectionResourceDO.getName(), httpConnectionResourceDO);
	}

	@Override 
	public List<FlowSummaryType> getFlowSummaries(SID sid, DesignServer designServer)
			throws ApplicationException {
		// Returns null; no flow summaries are kept.
		return null;
	}

	@Override
	public String getPackageName(SID sid, String code)
			throws ApplicationException {
		return null;
	}

	@Override
	public String getRepository(SID sid) throws ApplicationException {
		// Returns the fixed DEFAULT_REPOSITORY value.
		return DEFAULT_REPOSITORY;
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void cleanupRepository(SID sid, List<Integer> cleanUpFlags, DesignServer designServer)
			throws ApplicationException {
	}

	@Override
	public Map<String, Map<String, Object>> getDeployedFlowsInfo(SID sid, DesignServer designServer) {
		return null;
	}

	@Override
	public Map<String, ManagedObjectType> getEngineManagedObjects(SID sid, DesignServer designServer)
			throws ApplicationException {
		return null;
	}
	
	@Override
	public ProblemReport getCandidatesForDeploymentToEngine(SID sid, 
			Map<String, String> flowNamesToObjectNameMap, DesignServer designServer,
			List<ManagedObjectType> objectsToDeploy) throws ApplicationException {
		return null;
	}

	@Override
	public ProblemReport deployObjectsToEngine(SID sid, 
			List<ManagedObjectType> objectsToDeploy,
			Map<String, ManagedObjectType> currentEngineObjects,
			DesignServer designServer) throws ApplicationException {
		return null;
	}

	@Override
	public ProblemReport undeployObjectsFromEngine(SID sid,
			Map<String, String> flowNamesToObjectNameMap,
			Map<String, String> flowNamesToObjectTypeMap,
			DesignServer designServer) throws ApplicationException {
		return null;
	}
	
	@Override
	public DesignServer getDesignServer(SID sid, String designRepositoryName) {
		// Returns null for any repository name.
		return null;
	}

	@Override
	public DesignServer getDesignServerForLocalEngine(SID sid) throws ApplicationException {
		return null;
	}
}
