/*
 * Serves an in-memory catalogue of design-time objects (flows, activities with their methods,
 * events, global variables, test configurations and web service resources) through the
 * RDMDesignTime interface, with no persistence. The constructor seeds processes, events and
 * globals from numbered example builders. Process lookups go through one two-level map: an
 * activity summary maps to a map of method summaries and full ProcessDO objects, which
 * getProcessMethodMap finds by physical activity name. runTest walks a flow definition from its
 * start node along first transitions, resolving each hop with the findNode helpers. No method
 * reads the SID argument; methods with a sid pass it on or ignore it.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseNodeResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides an implementation of the RDMDesignTime interface for testing purposes. 
 */

public class RDMDesignTimeTest implements RDMDesignTime {

    /**
     * Flow name to FlowDefinition; filled only by put(SID, FlowDefinition), so it starts empty.
     */
    private Map savedFlows = new HashMap();
    /**
     * Activity-level ProcessConciseDO keys, each mapped to its own method map of method-level
     * ProcessConciseDO to the full ProcessDO. Lookups by activity name scan the keys in
     * getProcessMethodMap rather than using get.
     */
    private Map availableProcesses = new HashMap();
    /**
     * Keyed by each event's physical name, not its id, both when seeded and in saveEvent.
     */
    private Map availableEvents = new HashMap();
    /**
     * Keyed by each global's physical name, for example "AgeCutoff" for the first seeded variable,
     * not by its id "junit1".
     */
    private Map availableGlobalVars = new HashMap();
    /**
     * Activity name to the list of methods handed to put(SID, String, List); a second put for the
     * same name replaces the list.
     */
    private Map availableTestConfigurations = new HashMap();
    /**
     * Keyed by WebServiceResourceDO name; the constructor adds nothing, so it stays empty until
     * saveWebServiceResource is called.
     */
    private Map availableResources = new HashMap();

    /**
     * Seeds two activities holding five methods in total, three events and three global variables;
     * flows, test configurations and resources start empty.
     */
    public RDMDesignTimeTest() {

        addProcess(availableProcesses, 1);
        addProcess(availableProcesses, 2);

        addEvent(availableEvents, 1);
        addEvent(availableEvents, 2);
        addEvent(availableEvents, 3);

        addGlobal( 1);
        addGlobal( 2);
        addGlobal( 3);
    }

    /**
     * Builds example global variable 1 to 3 and stores it under its physical name, so a later
     * global with the same physical name replaces it.
     */
    private void addGlobal(int example) {
        IBGlobalVariableDO global = createGlobal( example);
        availableGlobalVars.put(global.getPhysicalName(), global);
    }

    /**
     * Writes into the map passed in rather than the field, though the constructor always passes
     * availableEvents.
     */
    private void addEvent(Map events, int example) {
        EventDataDO event = createEvent( example);
        events.put(event.getPhysicalName(), event);
    }

    /**
     * Builds one activity summary and fills a fresh method map for it: example 1 gives the
     * "Customer" activity with methods 1 and 2, and example 2 gives "Recommend" with methods 3, 4
     * and 5. The activity id is the example number as text, so deleteProcess("1") later removes
     * the whole Customer entry. Any other number throws IllegalArgumentException before anything
     * is stored.
     */
    private void addProcess(Map availableProcesses, int example) {

        Map methodMap = new HashMap();
        ProcessConciseDO proc = null;

        switch (example) {
        case 1:
            proc = new ProcessConciseDO(Integer.toString(example), "Customer", "Process", "Retrieve customer data",
                    new Date(),
                    "Pat Example"); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            proc.setPhysicalName("Customer"); //$NON-NLS-1$
            proc.setPhysicalActivityName("Customer"); //$NON-NLS-1$
            addMethod(methodMap, 1);
            addMethod(methodMap, 2);
            break;
        case 2:
            proc = new ProcessConciseDO(Integer.toString(example), "Recommend", "Process", "Recommend Product",
                    new Date(), "Sam Sample");  //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  
            proc.setPhysicalName("Recommend"); //$NON-NLS-1$
            proc.setPhysicalActivityName("Recommend"); //$NON-NLS-1$
            addMethod(methodMap, 3);
            addMethod(methodMap, 4);
            addMethod(methodMap, 5);
            break;
        default:
            throw new IllegalArgumentException("Unknown example: " + example); //$NON-NLS-1$
        }
        // The method map is stored only after the switch, so an unknown example leaves the
        // caller's map unchanged.
        availableProcesses.put(proc, methodMap);
    }

    /**
     * Keys the full method by a summary derived from it, which is what getProcessMethodList later
     * hands out.
     */
    private void addMethod(Map methodMap, int example) {
        ProcessDO proc = createMethod(example);
        methodMap.put(createConciseFromProcess(proc), proc);
    }

    /**
     * Derives a method-level summary: the ProcessDO name serves as both id and name, the type is
     * fixed to "ProcessMethod", and description, modification data and both physical names are
     * copied across. Used both when seeding and in saveProcess, so seeded and saved methods get
     * summaries of the same shape.
     */
    private ProcessConciseDO createConciseFromProcess(ProcessDO proc) {
        ProcessConciseDO result = new ProcessConciseDO(proc.getName(),
                proc.getName(),
                "ProcessMethod", //$NON-NLS-1$
                proc.getDescription(),
                proc.getDateModified(),
                proc.getWhoModified());
        result.setPhysicalActivityName(proc.getPhysicalActivityName());
        result.setPhysicalName(proc.getPhysicalName());
        return result;
    }

    /**
     * Builds one of three global variables with a fixed value, identifier, id, physical name and
     * modifier, stamped with the current time as modification date; any other number throws
     * IllegalArgumentException.
     */
    private IBGlobalVariableDO createGlobal( int example) {

        IBGlobalVariableDO ibGlobalVar = null;
        IdentifierDO identifier;
        switch (example) {
        case 1:
            ibGlobalVar = new IBGlobalVariableDO("Age Cutoff", "Age Cutoff For Standard Marketing Offers", 0);
            ibGlobalVar.setValue(new Integer(20));
            ibGlobalVar.setDateModified(new Date());
            ibGlobalVar.setEntityVersion("1.0.0.0");    //$NON-NLS-1$

            identifier = new IdentifierDO();
            identifier.setName("ID_AGE");
            ibGlobalVar.setIdentifier(identifier);
            ibGlobalVar.setId("junit1");
            ibGlobalVar.setPhysicalName("AgeCutoff");
            ibGlobalVar.setWhoModified("JUnitUser");
            break;
        case 2:
            // The short date pattern depends on the default locale, so the text may not parse; on
            // ParseException the current date is used instead, so this case never fails.
            Date d = null;
            try {
                d= DateFormat.getDateInstance(DateFormat.SHORT).parse("01/15/07");
            } catch(ParseException e) {
                d = new Date();
            }
            ibGlobalVar = new IBGlobalVariableDO("Start Date", "Start Date Description", 4);
            ibGlobalVar.setValue(d);
            ibGlobalVar.setDateModified(new Date());
            ibGlobalVar.setEntityVersion("1.0.0.0");    //$NON-NLS-1$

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
            ibGlobalVar.setEntityVersion("1.0.0.0");    //$NON-NLS-1$

            identifier = new IdentifierDO();
            identifier.setName("ID_DEFPROD");
            ibGlobalVar.setIdentifier(identifier);
            ibGlobalVar.setId("junit3");
            ibGlobalVar.setPhysicalName("DefaultProductName");
            ibGlobalVar.setWhoModified("JUnitUser");
            break;
        default:
            throw new IllegalArgumentException("Unknown global variable example: " + example);
        }
        return ibGlobalVar;
    }

    /**
     * Builds one of three events with its request and reply variables. The id and physical name
     * differ, for example id "iteration1" with physical name "junit1", and since the map is keyed
     * by physical name, getEvent("junit1") finds it while getEvent("iteration1") returns null.
     */
    private EventDataDO createEvent(int example) {
        EventDataDO edo = null;

        switch (example) {
        case 1:
            edo = new EventDataDO("iteration1", "Iteration1");
            edo.setDateModified(new Date());
            edo.setDescription("Test event to return product given customer id and age");
            edo.setId("iteration1");
            edo.setPhysicalName("junit1");
            edo.setWhoModified("JUnitUser");
            edo.addRequestVar(new IBVariableDO("CID", "Customer id", 1, "123")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            edo.addRequestVar(new IBVariableDO("Age", "Customer age", 0, new Integer(35))); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            edo.addReplyVar(new IBVariableDO("Product", "Product id", 1, "C")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            break;
        case 2:
            edo = new EventDataDO("getProduct", "GetProductGivenCustomer");
            edo.setDateModified(new Date());
            edo.setDescription("Test event to return product given customer id");
            edo.setId("getProduct");
            edo.setPhysicalName("junit2");
            edo.setWhoModified("JUnitUser");
            edo.addRequestVar(new IBVariableDO("CID", "Customer id", 1, "123")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            edo.addReplyVar(new IBVariableDO("Product", "Product id", 1, "C")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            edo.addReplyVar( new IBVariableDO( "TrackingCode", "Tracking Code", 0));
            break;
        case 3:
            edo = new EventDataDO("recordResponse", "RecordResponse");
            edo.setDateModified(new Date());
            edo.setDescription("Test event to accept response code");
            edo.setId("recordResponse");
            edo.setPhysicalName("junit3");
            edo.setWhoModified("JUnitUser");
            edo.addRequestVar(new IBVariableDO("CID", "Customer id", 1, "123")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            edo.addRequestVar(new IBVariableDO("TrackingCode", "Tracking Code", 0));
            edo.addRequestVar(new IBVariableDO("ResponseCd", "Response Code", 1));
            break;
        default:
            throw new IllegalArgumentException("Unknown example: " + example);
        }

        return edo;
    }

    /**
     * Builds method 1 to 5 and attaches input and output variable lists chosen by number: method 1
     * uses inputs 1 with outputs 1, method 2 inputs 1 with outputs 2, method 3 inputs 2 with
     * outputs 3, method 4 inputs 3 with outputs 3, and method 5 inputs 4 with outputs 5.
     */
    private ProcessDO createMethod(int example) {
        ProcessDO pdo = null;

        switch (example) {
        case 1:
            pdo = new ProcessDO("1", "Customer", "Demographics", "Demographics", "Customer Demographics"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            pdo.setDateModified(new Date());
            pdo.setWhoModified("Chris Tester"); //$NON-NLS-1$
            pdo.setInputVariableList(createInputVariables(1));
            pdo.setOutputVariableList(createOutputVariables(1));
            break;
        case 2:
            pdo = new ProcessDO("2", "Customer", "Product", "Product", "Customer Product Mix");
            pdo.setDateModified(new Date());
            pdo.setWhoModified("Chris Tester");
            pdo.setInputVariableList(createInputVariables(1));
            pdo.setOutputVariableList(createOutputVariables(2));
            break;
        case 3:
            pdo = new ProcessDO("3", "Recommend", "CrossSell", "CrossSell", "Cross Sell based on product");
            pdo.setDateModified(new Date());
            pdo.setWhoModified("Dana Placeholder");
            pdo.setInputVariableList(createInputVariables(2));
            pdo.setOutputVariableList(createOutputVariables(3));
            break;
        case 4:
            pdo = new ProcessDO("4", "Recommend", "CrossSellToCustomer", "CrossSellToCustomer",
                    "Cross Sell based on customer"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            pdo.setDateModified(new Date());
            pdo.setWhoModified("Dana Placeholder"); //$NON-NLS-1$
            pdo.setInputVariableList(createInputVariables(3));
            pdo.setOutputVariableList(createOutputVariables(3));
            break;
        case 5:
            pdo = new ProcessDO("5", "Recommend", "Accessories", "Accessories", "Cross sell accessories");
            pdo.setDateModified(new Date());
            pdo.setWhoModified("Dana Placeholder");
            pdo.setInputVariableList(createInputVariables(4));
            pdo.setOutputVariableList(createOutputVariables(5));
            break;
        default:
            throw new IllegalArgumentException("Unknown example: " + example);
        }
        return pdo;
    }

    /**
     * Returns a new list on each call, so methods that share an example number, such as 3 and 4,
     * get separate list and variable objects; unknown numbers throw IllegalArgumentException.
     */
    private List createOutputVariables(int example) {
        List outs = new ArrayList();

        switch (example) {
        case 1:
            outs.add(new IBVariableDO("Age", "Age in years", 0, new Integer(30))); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            outs.add(new IBVariableDO("Gender", "Gender (M or F or N or blank)", 1, "M")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            outs.add(new IBVariableDO("Income", "Income", 3, new Double(0.00))); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            break;
        case 2:
            outs.add(new IBVariableDO("hasChecking", "has checking account", 2, new Boolean(true))); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            outs.add(new IBVariableDO("hasSavings", "has savings account", 2, new Boolean(true))); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            outs.add(new IBVariableDO("hasCC", "has credit card", 2, new Boolean(true))); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            outs.add(new IBVariableDO("hasLOC", "has line of credit", 2, new Boolean(true))); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            outs.add(new IBVariableDO("Tenure", "Tenure (years as customer)", 3, new Double(0.00))); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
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
            throw new IllegalArgumentException("Unknown example: " + example);
        }
        return outs;
    }

    /**
     * Like createOutputVariables, builds a fresh list per call and throws IllegalArgumentException
     * for numbers outside 1 to 5.
     */
    private List createInputVariables(int example) {
        List ins = new ArrayList();

        switch (example) {
        case 1:
            ins.add(new IBVariableDO("CustomerId", "Customer Id", 1)); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            break;
        case 2:
            ins.add(new IBVariableDO("ProductCd", "Product Code", 1)); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            break;
        case 3:
            ins.add(new IBVariableDO("CustomerId", "Customer Id", 1)); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            ins.add(new IBVariableDO("ProductCd", "Product Code", 1)); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            break;
        case 4:
            ins.add(new IBVariableDO("CustomerId", "Customer Id", 1)); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            IBVariableDO invar = new IBVariableDO("ShoppingCart", "Shopping Cart", 6);
            ins.add(invar);
            break;
        case 5:
            ins.add(new IBVariableDO("CustomerId", "Customer Id", 1)); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            ins.add(new IBVariableDO("Age", "Customer Age", 3)); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            ins.add(new IBVariableDO("Income", "HH Income", 3)); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
            break;
        default:
            throw new IllegalArgumentException("Unknown example: " + example);
        }
        return ins;
    }

    /**
     * Looks up by physical name, since that is the key used when events are stored; returns null
     * when nothing matches.
     */
    public EventDataDO getEvent(SID sid, String id) throws ApplicationException {

        return (EventDataDO) availableEvents.get(id);
    }

    /**
     * The id argument must be the physical name, for example "StartDate", because that is the map
     * key; otherwise null comes back.
     */
    public IBGlobalVariableDO getGlobalVariable(SID sid, String id) throws ApplicationException {

        return (IBGlobalVariableDO) availableGlobalVars.get(id);
    }

    /**
     * A flow with the same name replaces the stored one.
     */
    public void put(SID sid, FlowDefinition flow) throws ApplicationException {

        savedFlows.put(flow.getName(), flow);
    }

    /**
     * Removing a name that is not stored leaves the map unchanged and raises nothing.
     */
    public void removeFlow(SID sid, String name) throws ApplicationException {

        if (savedFlows.containsKey(name)) {
            savedFlows.remove(name);
        }
    }

    /**
     * Each validate overload returns a newly constructed ProblemReport without reading its
     * arguments.
     */
    public ProblemReport validate(SID sid, EventDataDO eventDO) throws ApplicationException {

        return new ProblemReport();
    }

    public ProblemReport validate(SID sid, FlowDefinition flowDef) throws ApplicationException {

        return new ProblemReport();
    }

    public ProblemReport validate(SID sid, IBGlobalVariableDO globalDO) throws ApplicationException {

        return new ProblemReport();
    }

    public ProblemReport validate(SID sid, ProcessDO processDO) throws ApplicationException {

        return new ProblemReport();
    }

    public ProblemReport validate(SID sid, WebServiceResourceDO configHandlerBean) throws ApplicationException {

        return new ProblemReport();
    }

    /**
     * Copies the activity summaries into a new list, so callers can change the result without
     * touching the stored map; order follows HashMap iteration.
     */
    public List getProcessMetadataList( SID sid) throws ApplicationException {

        List result = new ArrayList(availableProcesses.keySet());
        return result;
    }

    /**
     * The processType argument is not used for filtering here; the activity is found by physical
     * activity name alone.
     */
    public List getProcessMethodList( SID sid, String activityName, int processType) throws ApplicationException {
        List result;
        Map methodMap = getProcessMethodMap(activityName);
        // Returns null, not an empty list, when no activity has that physical name, and callers
        // must check for it.
        result = methodMap == null ? null : new ArrayList( methodMap.keySet());
        return result;
    }

    /**
     * Gathers method summaries from every activity whose process type equals the argument.
     * Activities that match but have no method map add nothing, and the result is empty rather
     * than null when none match.
     */
    public List getProcessMethodList( SID sid, int processType) throws ApplicationException {
        List result = new ArrayList();
        List processes = new ArrayList( availableProcesses.keySet());
        Iterator it = processes.iterator();
        Map methodMap;
        ProcessConciseDO proc;

        while (it.hasNext()) {
            proc = (ProcessConciseDO) it.next();
            if (proc.getProcessType() == processType) {
                methodMap = getProcessMethodMap(proc.getPhysicalActivityName());
                List methods = new ArrayList();
                if (methodMap != null) {
                    methods.addAll( methodMap.keySet());
                }
                result.addAll(methods);
            }
        }
        return result;
    }

    /**
     * Delegates with -1 as the process type.
     */
    public ProcessDO getActivityMethod(SID sid, String activityName, String methodName) throws ApplicationException {

        return getActivityMethod(sid, activityName, methodName, -1);
    }

    public ProcessDO getActivityMethod(SID sid, String activityName, String methodName, int processType)
            throws ApplicationException {
        return null;
    }

    public List getActivityMethods(SID sid, String activityName) throws ApplicationException {
        return null;
    }

    /**
     * Returns the stored global objects themselves in a new list, so changes to an element show up
     * in the catalogue while changes to the list do not.
     */
    public List getGlobalVariableList( SID sid) {

        List result = new ArrayList();
        IBGlobalVariableDO gv;
        for (Iterator it = availableGlobalVars.values().iterator(); it.hasNext();) {
            gv = (IBGlobalVariableDO) it.next();
            result.add(gv);
        }
        return result;
    }

    /**
     * Fills its list the same way as getGlobalVariableList, returning the full IBGlobalVariableDO
     * objects.
     */
    public List getGlobalVariableConciseList( SID sid) {

        List result = new ArrayList();
        IBGlobalVariableDO gv;
        for (Iterator it = availableGlobalVars.values().iterator(); it.hasNext();) {
            gv = (IBGlobalVariableDO) it.next();
            result.add(gv);
        }
        return result;
    }

    /**
     * Finds an activity's method map by comparing each key's physical activity name with the
     * argument; returns null when none matches.
     */
    private Map getProcessMethodMap(String name) {

        Map methodMap = null;
        // The methodMap == null test in the loop condition stops the scan at the first match, so
        // if two activities share a physical activity name, whichever HashMap iteration reaches
        // first wins.
        for (Iterator it = availableProcesses.keySet().iterator(); it.hasNext() && methodMap == null;) {
            ProcessConciseDO concise = (ProcessConciseDO) it.next();
            if (concise.getPhysicalActivityName().equals(name)) {
                methodMap = (Map) availableProcesses.get(concise);
            }
        }
        return methodMap;
    }

    /**
     * Builds a fresh EventConciseDO per stored event with type "Event", copying id, name,
     * description and physical name. The modification date is the time of this call and the
     * modifier is "Unknown", not the event's own values.
     */
    public List getEventList( SID sid) throws ApplicationException {

        List result = new ArrayList();
        EventDataDO edo;
        EventConciseDO concise;

        for (Iterator it = availableEvents.values().iterator(); it.hasNext();) {
            edo = (EventDataDO) it.next();
            concise = new EventConciseDO();
            concise.setId(edo.getId());
            concise.setName(edo.getName());
            concise.setType("Event");
            concise.setDescription(edo.getDescription());
            concise.setId(edo.getId());
            concise.setName(edo.getName());
            concise.setType("Event");
            concise.setDescription(edo.getDescription());
            concise.setDateModified(new java.util.Date());
            concise.setWhoModified("Unknown");
            concise.setPhysicalName( edo.getPhysicalName());
            result.add(concise);
        }
        return result;
    }

    public ProblemReport validate(SID sid, String expression, List availableVariables, int expressionType) {

        return new ProblemReport();
    }

    /**
     * Stores the list reference as given under the activity name.
     */
    public void put(SID sid, String activityName, List activityMethods) throws ApplicationException {
        availableTestConfigurations.put(activityName, activityMethods);
    }

    public void removeTestConfiguration(SID sid, String name) throws ApplicationException {
        availableTestConfigurations.remove(name);
    }

    /**
     * Simulates a test run by walking the first flow definition in the list and reporting each
     * visited node as successful; the overall status is always "success". The list must be
     * non-empty and its first element a FlowDefinition, or the get or cast throws.
     */
    public TestCaseResultsDO runTest(SID sid, List flowDataList, TestCaseDO tdo, Map customServices) throws ApplicationException {

        String previousNodeName = "";
        FlowNodeType fn;
        TransitionType t;
        List transitions;
        TestCaseResultsDO results = new TestCaseResultsDO();
        results.setResultsStatus("success");
        FlowDefinition flowDef = (FlowDefinition) flowDataList.get(0);
        fn = flowDef.getStartNode();
        // Walk the first transition of each node, reporting each node once as successful
        while (fn != null) {
            // Only consecutive repeats are skipped: a path Start, A, A, B yields three node
            // results Start, A, B, but Start, A, B, A would report A twice.
            if (!fn.getDisplayName().equals(previousNodeName)) {
                TestCaseNodeResultsDO nodeResult = new TestCaseNodeResultsDO();
                nodeResult.setNodeName(fn.getDisplayName());
                nodeResult.setNodeStatus("success");
                results.appendNode(nodeResult);
                previousNodeName = fn.getDisplayName();
            }
            // Only forwarding nodes have transitions to follow; reaching any other kind of node
            // ends the walk.
            if (fn instanceof ForwardingNodeType) {
                transitions = ((ForwardingNodeType) fn).getTransitions();
                // A null transition list ends the walk; a non-null list must hold at least one
                // entry, since only index 0 is read.
                if (transitions == null) {
                    fn = null;
                } else {
                    // Only the first transition is taken, so any other branch of the node is never
                    // visited. If findNode cannot resolve the destination name it returns null and
                    // the loop stops.
                    t = (TransitionType) transitions.get(0);
                    fn = findNode(t.getDestinationNodeName(), flowDef);
                }
            } else {
                fn = null;
            }
        }
        return results;
    }

    /**
     * Resolves a node by its name, not its display name, checking the start node, then activity
     * method call nodes, assignment nodes, reply nodes and sub-flow call nodes in that order; the
     * first group with a match wins, and null means no group has one.
     */
    private FlowNodeType findNode(String name, FlowDefinition flowDef) {

        FlowNodeType foundNode = null;
        if (flowDef.getStartNode().getName().equals(name)) {
            foundNode = flowDef.getStartNode();
        }
        if (foundNode == null) {
            foundNode = findNode(name, flowDef.getActivityMethodCallNodes());
        }
        if (foundNode == null) {
            foundNode = findNode(name, flowDef.getAssignmentNodes());
        }
        if (foundNode == null) {
            foundNode = findNode(name, flowDef.getReplyNodes());
        }
        if (foundNode == null) {
            foundNode = findNode(name, flowDef.getSubFlowCallNodes());
        }
        return foundNode;
    }

    /**
     * Scans the whole list without stopping, so when several nodes share the name, the last one in
     * list order is returned.
     */
    private FlowNodeType findNode(String name, List nodeList) {

        FlowNodeType foundNode = null;
        Iterator it = nodeList.iterator();
        while (it.hasNext()) {
            FlowNodeType node = (FlowNodeType) it.next();
            if (node.getName().equals(name)) {
                foundNode = node;
            }
        }
        return foundNode;
    }

    /**
     * The id must be the physical name, since that is the map key; an unknown id leaves the map
     * unchanged.
     */
    public void deleteGlobalVariable( SID sid, String id) throws ApplicationException {

        availableGlobalVars.remove(id);
    }

    /**
     * Keyed by physical name, so saving a variable whose physical name is already present
     * overwrites that entry.
     */
    public void saveGlobalVariable( SID sid, IBGlobalVariableDO globalDO) throws ApplicationException {

        availableGlobalVars.put(globalDO.getPhysicalName(), globalDO);
    }

    public void deleteEvent( SID sid, String id) throws ApplicationException {

        availableEvents.remove(id);
    }

    /**
     * Keyed by physical name, matching how seeded events are stored, so it overwrites any event
     * with the same physical name.
     */
    public void saveEvent( SID sid, EventDataDO event) throws ApplicationException {

        availableEvents.put(event.getPhysicalName(), event);
    }

    /**
     * Adds a method to the activity named by its physical activity name, creating that activity
     * first when none exists.
     */
    public void saveProcess( SID sid, ProcessDO processDO) throws ApplicationException {

        Map methodMap = getProcessMethodMap(processDO.getPhysicalActivityName());
        // A new activity summary uses the physical activity name as id, name, physical name and
        // physical activity name, with type "Process" and the method's description and
        // modification data.
        if (methodMap == null) {
            methodMap = new HashMap();
            ProcessConciseDO proc = new ProcessConciseDO(processDO.getPhysicalActivityName(),
                    processDO.getPhysicalActivityName(), "Process", processDO.getDescription(), //$NON-NLS-1$
                    processDO.getDateModified(), processDO.getWhoModified());
            proc.setPhysicalName(processDO.getPhysicalActivityName());
            proc.setPhysicalActivityName(processDO.getPhysicalActivityName());
            availableProcesses.put(proc, methodMap);
        }
        // The new method map is already stored under the activity, so the method added here is
        // visible whether or not the activity was just created.
        methodMap.put(createConciseFromProcess(processDO), processDO);
    }

    /**
     * Matches the activity summary's id, which is the example number for seeded activities, for
     * example "1" for Customer, or the physical activity name for ones created by saveProcess.
     */
    public void deleteProcess( SID sid, String id) throws ApplicationException {

        for (Iterator it = availableProcesses.keySet().iterator(); it.hasNext();) {
            if (((ProcessConciseDO) it.next()).getId().equals(id)) {
                // Removing through the key-set iterator drops the whole activity entry, including
                // its method map, without a ConcurrentModificationException, and every activity
                // with a matching id is removed.
                it.remove();
            }
        }
    }

    /**
     * The resourceType argument is not used; every stored web service resource is returned in
     * HashMap order.
     */
    public List getResources( SID sid, int resourceType) throws ApplicationException {
        List result = new ArrayList();
        WebServiceResourceDO ws;
        for (Iterator it = availableResources.values().iterator(); it.hasNext();) {
            ws = (WebServiceResourceDO) it.next();
            result.add(ws);
        }
        return result;
    }

    /**
     * Entries are keyed by the resource name in saveWebServiceResource, so a lookup succeeds only
     * when the uri argument equals that name.
     */
    public WebServiceResourceDO getWebServiceResource( SID sid, String uri) throws ApplicationException {
        return (WebServiceResourceDO) availableResources.get(uri);
    }

    public void deleteWebServiceResource( SID sid, String uri) throws ApplicationException {
        availableResources.remove(uri);
    }

    /**
     * A resource with the same name replaces the stored one.
     */
    public void saveWebServiceResource( SID sid, WebServiceResourceDO wsdo) throws ApplicationException {
        availableResources.put(wsdo.getName(), wsdo);
    }

    @Override
    public List getResources(SID sid) throws ApplicationException {
        // Returns a new single-entry list holding a fixed connection name on each call.
        List sasConnections = new ArrayList();
        sasConnections.add("SASConnection");
        return sasConnections;
    }

    @Override
    public FlowDefinition getFlow(SID sid, String flowName) throws ApplicationException {
        // Returns null when no flow has that name.
        if (savedFlows.containsKey(flowName)) {
            return (FlowDefinition) savedFlows.get(flowName);
        }
        return null;
    }

    @Override
    public List<ResourceDO> getJDBCLibraryResources(SID sid) throws ApplicationException {
        // Builds a new single-element list on each call, with a ResourceDO whose name, physical
        // name, description and resource type are all "JDBCLibrary".
        List<ResourceDO> jdbcLibraries = new ArrayList<ResourceDO>();
        ResourceDO resource = new ResourceDO();
        resource.setName("JDBCLibrary"); //$NON-NLS-1$
        resource.setPhysicalName("JDBCLibrary"); //$NON-NLS-1$
        resource.setDescription("JDBCLibrary"); //$NON-NLS-1$
        resource.setResourceType("JDBCLibrary"); //$NON-NLS-1$
        jdbcLibraries.add(resource);
        return jdbcLibraries;
    }
}
