package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.rtdm.designserver.jaxb.AR2SRMapType;
import com.ralnoro.rtdm.designserver.jaxb.ActivityDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodSummaryType;
import com.ralnoro.rtdm.designserver.jaxb.ActivityResourceRequirementType;
import com.ralnoro.rtdm.designserver.jaxb.ActivitySummaryType;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;
import com.ralnoro.rtdm.designserver.jaxb.DynamicActivityMetadataType;
import com.ralnoro.rtdm.designserver.jaxb.EventDefinition;
import com.ralnoro.rtdm.designserver.jaxb.EventTypes;
import com.ralnoro.rtdm.designserver.jaxb.GlobalVariableDefinition;
import com.ralnoro.rtdm.designserver.jaxb.JDBCConnectionResource;
import com.ralnoro.rtdm.designserver.jaxb.JDBCLibraryResource;
import com.ralnoro.rtdm.designserver.jaxb.ManagedObjectType;
import com.ralnoro.rtdm.designserver.jaxb.MessageType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.ParameterDefinitionType;
import com.ralnoro.rtdm.designserver.jaxb.ParserErrorType;
import com.ralnoro.rtdm.designserver.jaxb.PropertyType;
import com.ralnoro.rtdm.designserver.jaxb.SystemResourceTypes;
import com.ralnoro.rtdm.designserver.jaxb.ValidationResultType;
import com.ralnoro.rtdm.designserver.jaxb.VariableDefinitionType;
import com.ralnoro.rtdm.designserver.jaxb.WSConnection;
import com.ralnoro.rtdm.designserver.jaxb.WSConnectionResource;
import com.ralnoro.rtdm.designserver.jaxb.WSProviderTypes;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.text.SASFormat;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Helper methods that convert between RDM design server objects and CI data objects.
 */
public class RDMDesignTimeHelper {

    /**
     * These constants are the SAS date, time and datetime formats used to parse RDM values.
     */
    private static final String SAS_TIME_FORMAT = "HH:mm:ss";

    /**
     * The zoneless ISO patterns are fallbacks, tried only when the matching SAS pattern fails to
     * parse.
     */
    private static final String SAS_DATE_ZONELESS_FORMAT = "yyyy-MM-dd";

    private static final String SAS_DATE_FORMAT = "ddMMMyyyy";

    private static final String SAS_DATETIME_ZONELESS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private static final String SAS_DATETIME_FORMAT = "ddMMMyyyy:HH:mm:ss";

    /**
     * These constants are the names of the activity resource requirements.
     */
    private static final String WS_CONNECTION_RESOURCE = "wsConnectionResource";

    private static final String CONNECTION_RESOURCE = "connectionResource";

    private static final String DS2_ACTIVITY_JAVA_CLASS_NAME = "com.ralnoro.rtdm.implementation.activity.sasactivity.DS2Activity";
    private static final String WEBSERVICE_JAVA_CLASS_NAME = "com.ralnoro.analytics.ph.rt.act.webservice.WSExecution";
    private static final String WEBSERVICE_DYNAMIC_METADATA_JAVA_CLASS_NAME = "com.ralnoro.analytics.ph.rt.act.webservice.WSDesign";
    private static final String BI_WEBSERVICE_JAVA_CLASS_NAME = "com.ralnoro.rtdm.implementation.activity.biwebservice.BIWSExecution";
    private static final String BI_WEBSERVICE_DYNAMIC_METADATA_JAVA_CLASS_NAME = "com.ralnoro.rtdm.implementation.activity.biwebservice.BIWSDesign";
    
    /**
     * Names of the web service resources that convertWSConnectionResourcesToWebServiceResourceDOs
     * leaves out.
     */
    private static final String CI_CONFIRM_TREATMENT = "CIConfirmTreatment";
    private static final String CI_CONTACT_HISTORY = "CIContactHistory";
    private static final String CI_RESPONSE_HISTORY = "CIResponseHistory";

    /**
     * Resource names used by migrateResourceType.
     */
    private static final String SAS_CONNECTION_SDS = "SASConnectionSDS";
    private static final String JDBC_CONNECTION_RESOURCE = "JDBCConnectionResource";
    private static final String PROCESS_GENERAL_IO_READ = "GeneralIORead";
    private static final String PROCESS_GENERAL_IO_WRITE = "GeneralIOWrite";
    private static final String SAS_ACTIVITY_RESOURCE = "SAS_Activity_Resource";

    /**
     * This method is used to convert RDM JDBC Libraries to CI resources.
     * 
     * @param jdbcLibraryResources is a list of RDM JDBC Libraries
     * @return is a list of CI resources, null if there are none.
     */
    public static List convertJDBCLibrariesToResourceDOs(List<JDBCLibraryResource> jdbcLibraryResources) {
    	// The list is created on the first element, so null or empty input returns null, never an
    	// empty list.
    	List resources = null;
    	if(jdbcLibraryResources != null){
    		Iterator<JDBCLibraryResource> iter = jdbcLibraryResources.iterator();
    		while(iter.hasNext()){
    			if(resources == null){
    				resources = new ArrayList<ResourceDO>();
    			}
    			JDBCLibraryResource jdbcLibraryResource = iter.next();
                ResourceDO resource = new ResourceDO(new UUID().getUUID());
                String displayName = jdbcLibraryResource.getDisplayName();
                String name = jdbcLibraryResource.getName();
                // A blank or whitespace-only display name falls back to the RDM name. The physical
                // name is always the RDM name.
                if (displayName == null || displayName.trim().length() == 0) {
                    resource.setName(name);
                } else {
                    resource.setName(displayName);
                }
                resource.setPhysicalName(name);
                resource.setDescription(jdbcLibraryResource.getDescription());
                resource.setResourceType("JDBCLibrary");
                resources.add(resource);
    		}
    	}
        return resources;
    }
    
    /**
     * This method is used to convert RDM JDBC Connections to resources.
     * @param jdbcConnectionResources is a list of RDM JDBCConnectionResources.
     * @return is a list of ResourceDOs.
     */
    public static List convertJDBCConnectionsToResourceDOs(List<JDBCConnectionResource> jdbcConnectionResources) {
    	List resources = null;
    	if(jdbcConnectionResources != null){
    		Iterator<JDBCConnectionResource> iter = jdbcConnectionResources.iterator();
    		while(iter.hasNext()){
    			if(resources == null){
    				resources = new ArrayList<ResourceDO>();
    			}
    			JDBCConnectionResource jdbcConnectionResource = iter.next();
                ResourceDO resource = new ResourceDO(new UUID().getUUID());
                String displayName = jdbcConnectionResource.getDisplayName();
                String name = jdbcConnectionResource.getName();
                if (displayName == null || displayName.trim().length() == 0) {
                    resource.setName(name);
                } else {
                    resource.setName(displayName);
                }
                resource.setPhysicalName(name);
                resource.setDescription(jdbcConnectionResource.getDescription());
                resource.setResourceType("JDBCConnection");
                resources.add(resource);
    		}
    	}
        return resources;
    }

    /**
     * This method is used to convert RDM activity summaries to CI resources.
     * @param activitySummaryTypes is the list of RDM activity summaries.
     * @param processType is the desired process type.
     * @return is a list of ResourceDOs.
     */
    public static List<ResourceDO> convertActivitySummaryTypesToResourceDOs(List<ActivitySummaryType> activitySummaryTypes, int processType) {
    	List<ResourceDO> resources = null;
    	if(activitySummaryTypes != null){
    		Iterator<ActivitySummaryType> iter = activitySummaryTypes.iterator();
    		while(iter.hasNext()){
    			// The list is created before any filtering. Non-empty input with no matching
    			// summary therefore returns an empty list, and null only comes back for null or
    			// empty input.
    			if(resources == null){
    				resources = new ArrayList<ResourceDO>();
    			}
    			ActivitySummaryType activitySummaryType = iter.next();
                ResourceDO resource = new ResourceDO(new UUID().getUUID());
                String displayName = activitySummaryType.getDisplayName();
                String name = activitySummaryType.getName();
                if (displayName == null || displayName.trim().length() == 0) {
                    resource.setName(name);
                } else {
                    resource.setName(displayName);
                }
                resource.setPhysicalName(name);
                resource.setDescription(activitySummaryType.getDescription());
                List<PropertyType> properties = activitySummaryType.getProperties();
                if(properties != null){
    	            // Search through properties for actType to determine if we need it, if we need a score, we need to filter out non score activities
                    Iterator<PropertyType> it = properties.iterator();
                    while(it.hasNext()){
                    	PropertyType property = it.next();
                    	String value = property.getValue();
    	                // Type 1 keeps only Score activities, as Model resources. The break adds
    	                // each resource at most once even if several properties match.
    	                if (processType == 1 && property.getName().equalsIgnoreCase("actType") && value.equalsIgnoreCase("Score")) {
    	                	resource.setResourceType("Model");
                    		resources.add(resource);
                    		break;
    	                // if we need a read or write processs, filter out each process based on it's physical name
    	                } else if ((processType == 2 || processType == 4 || processType == 3) && property.getName().equalsIgnoreCase("ioType")) {
    	                	if (name.equalsIgnoreCase(PROCESS_GENERAL_IO_READ)) {
    	                		resource.setResourceType("ReadDataProcess");
    	                    } else if (name.equalsIgnoreCase(PROCESS_GENERAL_IO_WRITE)) {
    	                    	resource.setResourceType("WriteDataProcess");
    	                    } else {
    	                    	resource.setResourceType("ReadWriteDataProcess");
    	                    }
    	                    resources.add(resource);
    	                    break;
    	                }
                	}
                }
    		}
    	}
        return resources;
    }

    /**
     * Gets the ProcessConciseDO representing a RDM activity method summary.
     * 
     * @param activityName is the RDM activity name.
     * @param amDef is the RDM activity method summary.
     * @param processType is the CI process type.
     * @return is a ProcessConciseDO that has data from the activity method summary.
     */
    public static ProcessConciseDO convertConciseProcess(String activityName, ActivityMethodSummaryType amDef, int processType) {
    	// The modified date is the conversion time and the owner is "Unknown"; the summary carries
    	// neither.
    	Date dateModified = new Date();
    	String ciName = amDef.getDisplayName();
		// Only an empty display name falls back to the RDM name, not a whitespace one. An
		// operation property then gives a composite name, e.g. activity Pricing with operation
		// getQuote becomes "Pricing->getQuote". The last operation property wins, and the property
		// list must be non-null here.
		if (ciName == null || ciName.equals("")) {
			ciName = amDef.getName();
			String serviceOperation = null;
			List props = amDef.getProperties();
			Iterator it = props.iterator();
			while(it.hasNext()){
				PropertyType property = (PropertyType) it.next();
				if(property.getName().equalsIgnoreCase("operation")){
					serviceOperation = property.getValue();
				}
			}
			if (serviceOperation != null) {
				ciName = activityName + "->" + serviceOperation;
			}
		}
        ProcessConciseDO pr = new ProcessConciseDO(new UUID().getUUID(), ciName, "Process",
                amDef.getDescription(), dateModified, "Unknown");
        pr.setPhysicalName(amDef.getName());
        pr.setPhysicalActivityName(activityName);
        pr.setProcessType(processType);
        return pr;
    }

    /**
     * Convert RDM Event Objects to CI Event Objects
     * 
     * @param evDef is the RDMEvent.
     * @return is an EventDO.
     */
    public static EventDataDO convertEvent(EventDefinition evDef)
    {
        String ciName = evDef.getDisplayName();
        if (ciName == null || ciName.equals("")) {
            ciName = evDef.getName();
        }
        
        EventDataDO ev = new EventDataDO(new UUID().getUUID(), ciName);        
        ev.setDescription(evDef.getDescription());
        ev.setPhysicalName(evDef.getName());

        // Request and reply variables are set only when the message and its variable list are
        // present. Otherwise the EventDataDO keeps its own defaults.
        if ((evDef.getRequestMessage() != null) && (evDef.getRequestMessage().getVariables() != null)) 
        {
            List issVars = convertParameterDefinitionsToIBVars(evDef.getRequestMessage().getVariables());
            ev.setRequestVars(issVars);
        }

        if ((evDef.getReplyMessage() != null) && (evDef.getReplyMessage().getVariables() != null)) 
        {
            List osVars = convertParameterDefinitionsToIBVars(evDef.getReplyMessage().getVariables());
            ev.setReplyVars(osVars);
        }

        ev.setTimeoutEnabled(evDef.isTimeoutEnabled());
        ev.setDefaultTimeout(evDef.getTimeout());
        // RDM stores no timeout as 0, CI as -1
        if (ev.getDefaultTimeout() == 0)
        {
            // createEvent reverses this, writing -1 back as 0, so the timeout round-trips between
            // RDM and CI.
            ev.setDefaultTimeout(-1L);
        }
        
        return ev;
    }
    
    /**
     * Convert RDM Event Objects to EventConciseDO Objects
     * 
     * @param rdmObject is the RDMEvent.
     * @return is an EventConciseDO.
     */
    public static EventConciseDO convertConciseEvent(ManagedObjectType rdmObject)
    {
    	EventConciseDO evConciseDO = new EventConciseDO();
        evConciseDO.setId(new UUID().getUUID());
        Date date;
        XMLGregorianCalendar cal;
        // The modified date is copied only when the RDM object carries one.
        cal = rdmObject.getModified();
        if (cal != null){
            date = cal.toGregorianCalendar().getTime();
            evConciseDO.setDateModified(date);
        }
        if (rdmObject.getDisplayName()==null || rdmObject.getDisplayName().equals(""))
        {
        	evConciseDO.setName(rdmObject.getName());
        } else{
        	evConciseDO.setName(rdmObject.getDisplayName());
        }
        evConciseDO.setPhysicalName(rdmObject.getName());
        evConciseDO.setDescription(rdmObject.getDescription());
        evConciseDO.setType("Event");
        evConciseDO.setWhoModified(rdmObject.getLastModifiedBy());
        return evConciseDO;
    }

    /**
     * Converts a RDM managed object to a CIConciseInfoDO of the given type.
     * 
     * @param rdmObject is the RDM managed object.
     * @param type is the CI type of the object.
     * @param owner is the owner of the object.
     * @return is the CIConciseInfoDO.
     */
    public static CIConciseInfoDO convertConciseInfoDO(ManagedObjectType rdmObject, String type, String owner)
    {
        String ciName = rdmObject.getDisplayName();
        if (ciName == null || ciName.equals("")) {
            ciName = rdmObject.getName();
        }
        // dateModified starts as the conversion time and is replaced by the RDM modified stamp
        // when present.
        CIConciseInfoDO ciDO = new CIConciseInfoDO(new UUID().getUUID(), ciName, type, rdmObject.getDescription(),
                new Date(), owner);
        XMLGregorianCalendar cal = rdmObject.getModified();
        if (cal != null) {
            Date date = cal.toGregorianCalendar().getTime();
            ciDO.setDateModified(date);
        }
        ciDO.setWhoModified(rdmObject.getLastModifiedBy());
        return ciDO;
    }
    
    public static ActivityDefinition createActivity(ObjectFactory factory, ProcessDO process) throws ApplicationException
    {
        ActivityDefinition activityDef = factory.createActivityDefinition();
        ActivityMethodDefinitionType amDef = null;
        ResourceDO resourceDO = null;
        
        // Process types other than 0 and 6 get no Java class name here.
        if (process.getProcessType() == 0) {
            activityDef.setJavaClassName(DS2_ACTIVITY_JAVA_CLASS_NAME);	
        } else if (process.getProcessType() == 6) {
            if (process.isUseBIWebService()) {
                activityDef.setJavaClassName(BI_WEBSERVICE_JAVA_CLASS_NAME); 
            } else {
                activityDef.setJavaClassName(WEBSERVICE_JAVA_CLASS_NAME); 
            }
        }
        
        activityDef.setName(process.getPhysicalName());
        activityDef.setDisplayName(process.getName());
        activityDef.setDescription(process.getDescription());

        // Both created and modified come from dateModified; a null date becomes the current time.
        activityDef.setModified(getXMLGregorianCalendar(process.getDateModified()));
        activityDef.setCreated(getXMLGregorianCalendar(process.getDateModified()));

        PropertyType actType = factory.createPropertyType();

        actType.setName("actType");
        
        // Map ProcessType into either SAS, SDM, Score, IO, WebService
        String value = getRDMProcessType(process.getProcessType());
        actType.setValue(value);
        activityDef.getProperties().add(actType);
        // The ioType property is added only for the IO types 2 to 4, next to the shared "IO"
        // actType.
        if ((process.getProcessType() == 2) || (process.getProcessType() == 4) || (process.getProcessType() == 3)) {
        	activityDef.getProperties().add(getIOType(factory, process.getProcessType()));
        }

        // A method definition is written only for non-temporary SAS processes. Its name is the
        // process's physical activity method name.
        if (!process.isTempProcess() && process.getProcessType() == 0) {
			amDef = factory.createActivityMethodDefinitionType();
			amDef.setDescription(activityDef.getDescription());
			amDef.setDisplayName(activityDef.getDisplayName());
			amDef.setName(process.getPhysicalActivityMethodName());
			amDef.getInputParameters().addAll(RDMDesignTimeHelper.convertIBVarsToParameterDefinitions(factory, process.getInputVariableList()));
			amDef.getOutputParameters().addAll(RDMDesignTimeHelper.convertIBVarsToParameterDefinitions(factory, process.getOutputVariableList()));
			activityDef.getMethods().add(amDef);
		}
        
        AR2SRMapType ar2srMapType = factory.createAR2SRMapType();
        resourceDO = process.getResource();
        // The resource mapping and requirement are added only when the process has a resource.
        if (resourceDO != null) {
        	ActivityResourceRequirementType activityResourceRequirementType = factory.createActivityResourceRequirementType();
        	// Types 0 to 4 share the JDBC connection requirement. Type 6 uses the web service
        	// connection plus a design-time metadata class matching the execution class chosen
        	// above. Any other type leaves the requirement name and type unset.
        	switch (process.getProcessType()) {
        	case 0:
        	case 1:
        	case 2:
        	case 3:
        	case 4:
        		ar2srMapType.setActivityResourceRequirementName(RDMDesignTimeHelper.CONNECTION_RESOURCE);
        		activityResourceRequirementType.setType(SystemResourceTypes.JDBC_CONNECTION_RESOURCE);
        		activityResourceRequirementType.setName(RDMDesignTimeHelper.CONNECTION_RESOURCE);
        		break;
        	case 6:
        		ar2srMapType.setActivityResourceRequirementName(RDMDesignTimeHelper.WS_CONNECTION_RESOURCE);
        		activityResourceRequirementType.setType(SystemResourceTypes.WEBSERVICE_CONNECTION_RESOURCE);
        		activityResourceRequirementType.setName(RDMDesignTimeHelper.WS_CONNECTION_RESOURCE);
                DynamicActivityMetadataType dynamicActivityMetadataType = factory.createDynamicActivityMetadataType();	
                if (process.isUseBIWebService()) {
                	dynamicActivityMetadataType.setJavaClassName(BI_WEBSERVICE_DYNAMIC_METADATA_JAVA_CLASS_NAME);
                } else {
                	dynamicActivityMetadataType.setJavaClassName(WEBSERVICE_DYNAMIC_METADATA_JAVA_CLASS_NAME);
                }
                activityDef.setDynamicMetadata(dynamicActivityMetadataType);
                break;
        	}
        	// The system resource is identified by the ResourceDO's physical name.
        	ar2srMapType.setSystemResourceName(resourceDO.getPhysicalName());
        	activityDef.getActivityResourceRequirementToSystemResourceMappings().add(ar2srMapType);
        	if (activityResourceRequirementType != null) {
        		activityDef.getActivityResourceRequirements().add(activityResourceRequirementType);
        	}
        }
        return activityDef;
    }

    /**
     * Convert List of RDM Parameter Definitions to List IBVariableDO
     * 
     * @param rdmParameters is a list of RDM Parameter Definitions
     * @return is the list of IBVariableDOs.
     */
    public static List convertParameterDefinitionsToIBVars(List rdmParameters) {
        // rdmParameters must be non-null; convertEvent checks this before calling.
        List result = new ArrayList();
        Iterator it = rdmParameters.iterator();
        while (it.hasNext()) {
            ParameterDefinitionType parm = (ParameterDefinitionType) it.next();
            result.add(convertParmToVar(parm));
        }
        return result;
    }

    public static EventDefinition createEvent(ObjectFactory factory, EventDataDO event) throws ApplicationException 
    {
        EventDefinition ev = factory.createEventDefinition();

        ev.setName(event.getPhysicalName());
        ev.setDisplayName(event.getName());
        ev.setDescription(event.getDescription());

        ev.setModified(getXMLGregorianCalendar(event.getDateModified()));
        ev.setCreated(getXMLGregorianCalendar(event.getDateModified()));
        
        ev.setTimeoutEnabled(event.isTimeoutEnabled());        
        // CI uses -1 for "no timeout" and RDM uses 0; see convertEvent.
        ev.setTimeout(event.getDefaultTimeout() == -1L ? 0L : event.getDefaultTimeout());

        // Events are always written as request-reply. Both messages are always set, and they are
        // empty when the CI variable lists are null.
        ev.setType(EventTypes.REQUESTREPLY);

        MessageType mt = factory.createMessageType();
        mt.getVariables().addAll(convertIBVarsToParameterDefinitions(factory, event.getReplyVars()));
        ev.setReplyMessage(mt);

        mt = factory.createMessageType();
        mt.getVariables().addAll(convertIBVarsToParameterDefinitions(factory,event.getRequestVars()));
        ev.setRequestMessage(mt);

        return ev;

    }

    /**
     * Converts a RDM Global Variable to a CI Global Variable.
     * 
     * @param gvVarDef is the RDM Global Variable
     * @return is the CI Global Variable
     */
    public static IBGlobalVariableDO convertGlobalVariable(GlobalVariableDefinition gvVarDef) {
        String ciName = gvVarDef.getDisplayName();
        if (ciName == null || ciName.equals("")) {
            ciName = gvVarDef.getName();
        }
        IBGlobalVariableDO gv = new IBGlobalVariableDO(ciName, gvVarDef.getDescription(),
                convertDataType(gvVarDef.getType(), gvVarDef.isArray()));
        // RDM does not supply id's so we create one.
        gv.setId(new UUID().getUUID());
        gv.setPhysicalName(gvVarDef.getName());
        XMLGregorianCalendar cal = gvVarDef.getModified();
        if (cal!=null){
            Date date = cal.toGregorianCalendar().getTime();
            gv.setDateModified(date);
        }
        gv.setWhoModified(gvVarDef.getLastModifiedBy());
        // The value is converted with the CI type derived above, so arrays yield lists and scalars
        // use only the first RDM value.
        gv.setValue(convertRDMValue(gv.getType(), gvVarDef.getValues()));
        return gv;
    }

    public static ProcessDO convertActivityMethod(ActivityMethodDefinitionType amDef) {
        ProcessDO pr = null;
        // Returns null when the definition or its name is missing.
        if ((amDef != null) && (amDef.getName() != null)) {

            // The display name is passed unchanged for the three name arguments, with no fallback
            // to the RDM name, unlike convertProcess.
            pr = new ProcessDO(new UUID().getUUID(), amDef.getDisplayName(), amDef.getDisplayName(), amDef.getDisplayName(), amDef.getDescription());
            pr.setPhysicalActivityMethodName(amDef.getName());
            pr.setDateModified(new java.util.Date());
            pr.setWhoModified("Unknown");

            pr.setInputVariableList(RDMDesignTimeHelper.convertParameterDefinitionsToIBVars(amDef.getInputParameters()));
            pr.setOutputVariableList(RDMDesignTimeHelper.convertParameterDefinitionsToIBVars(amDef.getOutputParameters()));

            List<ActivityMethodDO> activityMethods = new ArrayList<ActivityMethodDO>();
            ActivityMethodDO activityMethod = new ActivityMethodDO(amDef.getName(), amDef.getDisplayName());
            activityMethods.add(activityMethod);
            // The single activity method is wrapped in a WebServiceResourceDO so the process
            // carries its method name.
            WebServiceResourceDO resource = new WebServiceResourceDO();
            resource.setActivityMethods(activityMethods);
            pr.setResource(resource);
        }
        return pr;

    }

    public static ProcessDO convertProcess(String activityName, ActivityMethodDefinitionType amDef) {
        ProcessDO pr = null;
        if ((amDef != null) && (amDef.getName() != null)) {
            String ciName = amDef.getDisplayName();
            if (ciName == null || ciName.equals("")) {
                ciName = amDef.getName();
            }
            // A blank display name falls back to the RDM method name before building the process.
            pr = new ProcessDO(new UUID().getUUID(), activityName, amDef.getName(), ciName, amDef.getDescription());
            pr.setDateModified(new java.util.Date());
            pr.setWhoModified("Unknown");

            pr.setInputVariableList(RDMDesignTimeHelper.convertParameterDefinitionsToIBVars(amDef.getInputParameters()));
            pr.setOutputVariableList(RDMDesignTimeHelper.convertParameterDefinitionsToIBVars(amDef.getOutputParameters()));

            List<ActivityMethodDO> activityMethods = new ArrayList<ActivityMethodDO>();
            ActivityMethodDO activityMethod = new ActivityMethodDO(amDef.getName(), amDef.getDisplayName());
            activityMethods.add(activityMethod);
            WebServiceResourceDO resource = new WebServiceResourceDO();
            resource.setActivityMethods(activityMethods);
            pr.setResource(resource);
        }
        return pr;

    }

    public static WSConnectionResource createWSConnectionResource(ObjectFactory factory, WebServiceResourceDO webServiceResourceDO, Log log) throws ApplicationException {
        WSConnectionResource wsConnectionResource = factory.createWSConnectionResource();

        wsConnectionResource.setName(webServiceResourceDO.getPhysicalName());
        wsConnectionResource.setDisplayName(webServiceResourceDO.getName());
        wsConnectionResource.setDescription(webServiceResourceDO.getDescription());

        wsConnectionResource.setType(SystemResourceTypes.WEBSERVICE_CONNECTION_RESOURCE);

        WSConnection wsConnection = factory.createWSConnection();
        // The client provider is always HTTPCLIENT; only the proxy and WSDL URI come from the CI
        // object.
        wsConnection.setClientProvider(WSProviderTypes.HTTPCLIENT);
        wsConnection.setProxyHost(webServiceResourceDO.getProxyHost());
        wsConnection.setProxyPort(webServiceResourceDO.getProxyPort());
        wsConnection.setWsdlURI(webServiceResourceDO.getWsdlUri());

        wsConnectionResource.setWSConnection(wsConnection);

        wsConnectionResource.setModified(getXMLGregorianCalendar(webServiceResourceDO.getDateModified()));

        return wsConnectionResource;
    }

    /**
     * Convert RDM WSConnectionResource Objects to CI WebServiceResourceDO Objects, leaving out the common CI web
     * services.
     * 
     * @param wsConnectionResources is the list of RDM WSConnectionResources.
     * @return is a list of WebServiceResourceDOs, null if there are none.
     */
    public static List convertWSConnectionResourcesToWebServiceResourceDOs(List wsConnectionResources) {
        List webServiceResourceDOs = null;
        if(wsConnectionResources != null){
            Iterator iter = wsConnectionResources.iterator();
            while(iter.hasNext()){
                WSConnectionResource rdmObject = (WSConnectionResource)iter.next();
                // Common CI services are dropped. The result is null when none remain, even for
                // non-empty input.
                if(!isCICommonWebService(rdmObject)){
                    if(webServiceResourceDOs == null){
                        webServiceResourceDOs = new ArrayList();
                    }
                    webServiceResourceDOs.add(convertWSConnectionResourceToWebServiceResourceDO(rdmObject));
                }
            }
        }
        return webServiceResourceDOs;
    }

    /**
     * Convert a RDM WSConnectionResource Object to a CI WebServiceResourceDO Object
     * 
     * @param rdmObject is the RDM WSConnectionResource.
     * @return is a WebServiceResourceDO, null if rdmObject is null.
     */
    public static WebServiceResourceDO convertWSConnectionResourceToWebServiceResourceDO(WSConnectionResource rdmObject) {
        WebServiceResourceDO ciObject = null;
        if(rdmObject != null){
            ciObject = new WebServiceResourceDO();
            XMLGregorianCalendar cal;
            Date date;
            if(rdmObject!=null){
                cal = rdmObject.getModified();
                if (cal!=null){
                    date = cal.toGregorianCalendar().getTime();
                    ciObject.setDateModified(date);
                }
                ciObject.setDescription(rdmObject.getDescription());
                ciObject.setId(new UUID().getUUID());
                // The display name is copied as is, with no fallback to the RDM name.
                ciObject.setName(rdmObject.getDisplayName());
                ciObject.setPhysicalName(rdmObject.getName());
        
                WSConnection wsConnection = rdmObject.getWSConnection();
                // The RDM resource must carry a WSConnection.
                ciObject.setProxyHost(wsConnection.getProxyHost()); 
                ciObject.setProxyPort(wsConnection.getProxyPort());
                // useProxy is true only when the RDM connection has a proxy host set.
                ciObject.setUseProxy(wsConnection.isSetProxyHost());
                ciObject.setWhoModified(rdmObject.getLastModifiedBy());
                ciObject.setWsdlUri(wsConnection.getWsdlURI());
                ciObject.setResourceType("WebService");
            }
        }
        return ciObject;
    }

    /**
     * Convert list of IBVariableDO objects to RDM VariableDefinitionType objects
     * 
     * @param variables is a list of IBVariableDO objects.
     * @return is a list of VariableDefinitionType objects.
     */
    public static List convertIBVarsToVariableDefinitions(ObjectFactory factory, List variables) {
    	List variableDefinitions = new ArrayList();
        // Null input gives an empty list, not null.
        if (variables != null) {
            Iterator it = variables.iterator();
            while (it.hasNext()) {
            	IBVariableDO ibVariable = (IBVariableDO) it.next();
            	variableDefinitions.add(createVariableDefinitionType(factory, ibVariable));
            }
        }
        return variableDefinitions;
    }
    
    public static VariableDefinitionType createVariableDefinitionType(ObjectFactory factory, IBVariableDO ibVariable) 
    {
    	VariableDefinitionType vt = factory.createVariableDefinitionType();
    	vt.setType(createDataType(ibVariable.getType()));
    	vt.setArray(ibVariable.isArray());
    	vt.setDescription(ibVariable.getDescription());
    	vt.setDisplayName(ibVariable.getName());
    	vt.setName(ibVariable.getPhysicalName());
        return vt;    	
    }
    
    public static List convertIBVarsToParameterDefinitions(ObjectFactory factory,List ibVars) 
    {
        List result = new ArrayList();
        // Null input gives an empty list, not null.
        if (ibVars != null) {
            Iterator it = ibVars.iterator();
            while (it.hasNext()) {
                IBVariableDO ibVariable = (IBVariableDO) it.next();
                result.add(convertIBVarToParameterDefinitionType(factory, ibVariable));
            }
        }
        return result;    	
    }
    
    public static ParameterDefinitionType convertIBVarToParameterDefinitionType(ObjectFactory factory, IBVariableDO ibVariable) {
    	ParameterDefinitionType pdt = factory.createParameterDefinitionType();
    	pdt.setArray(ibVariable.isArray());
    	pdt.setDescription(ibVariable.getDescription());
    	pdt.setDisplayName(ibVariable.getName());
    	pdt.setName(ibVariable.getPhysicalName());
	    pdt.setRequired(ibVariable.isRequired());
	    pdt.setType(createDataType(ibVariable.getType()));
	    return pdt;
    }

    /**
     * Converts a CI Global Variable to a RDM Global Variable.
     * 
     * @param globalVariable is the CI Global Variable
     * @return is the RDM Global Variable
     */
    public static GlobalVariableDefinition createGlobalVariable(ObjectFactory factory, IBGlobalVariableDO globalVariable, Log log) throws ApplicationException {

        GlobalVariableDefinition gv = factory.createGlobalVariableDefinition();

        gv.setName(globalVariable.getPhysicalName());
        gv.setDisplayName(globalVariable.getName());
        gv.setDescription(globalVariable.getDescription());
        gv.setType(createDataType(globalVariable.getType()));
        gv.setArray(globalVariable.isArray());

        gv.setModified(getXMLGregorianCalendar(globalVariable.getDateModified()));
        gv.setCreated(getXMLGregorianCalendar(globalVariable.getDateModified()));
        
        IBVariableValueDO ibVariableValue = globalVariable.getValue();
        
        // Arrays write every element of the list value; scalars write the single value. The CI
        // value object must be non-null.
        if (globalVariable.isArray()) {
        	gv.getValues().addAll(formatValuesForGlobalVariable(ibVariableValue.getListValue()));
        }
        else {
            String globalValue = formatValueForGlobalVariable(ibVariableValue.getValue());
        	gv.getValues().add(globalValue);
        }

        return gv;
    }
    
    private static List<String> formatValuesForGlobalVariable(List values) {
    	List<String> formattedValues = new ArrayList<String>();
        Iterator it = values.iterator();
        while (it.hasNext()) {
        	formattedValues.add(formatValueForGlobalVariable(it.next()));
        }
        return formattedValues;
    }
    
    private static String formatValueForGlobalVariable(Object value) {
    	if (value instanceof Date) {
            SASFormat sasFormatter = SASFormat.getInstance("DATETIME19.");
            String formattedDate = sasFormatter.format((Date)value);
            formattedDate = formattedDate.trim();
            // Dates are written as SAS datetime literals, e.g. '01SEP2010:13:45:00'dt. This
            // matches SAS_DATETIME_FORMAT and the DT suffix parseDate accepts, so convertRDMValue
            // can read the value back. The trim drops any padding from the fixed-width DATETIME19.
            // output.
            return "'" + formattedDate + "'dt";
    	}
    	else if (value instanceof String) {
    		// Strings are wrapped in double quotes, the form parseString strips when reading RDM
    		// values.
    		return "\"" + value.toString() + "\"";
    	}
    	else {
    	    // Other values use toString, e.g. Long 42 becomes "42" and Boolean true becomes
    	    // "true". A null value throws NullPointerException here.
    	    return value.toString();
    	}
    }

    /**
     * Converts a RDM Parameter Definition to a CI Variable.
     * 
     * @param parm is the RDM Parameter Definition
     * @return is the CI Variable
     */
    public static IBVariableDO convertParmToVar(ParameterDefinitionType parm) {
        String name = parm.getDisplayName();
        if (name == null || name.equals("")) {
            name = parm.getName();
        }
        // A blank display name falls back to the RDM name. Default values are converted with the
        // CI type code derived here.
        IBVariableDO ibVar = new IBVariableDO(name, parm.getDescription(), convertDataType(parm.getType(), parm.isArray()));
        ibVar.setPhysicalName(parm.getName());
        ibVar.setDefaultValue(convertRDMValue(ibVar.getType(), parm.getDefaultValues()));
        return ibVar;
    }

    /**
     * Convert a RDM object to the CI Type representation. If there is multiple values, they will be returned correctly.
     * 
     * @param type is the CI value for the type of the object
     * @param values are a list of String objects, each of which is the RDM String value representation of the object.
     * @return is the object in its proper CI type which could be multiple values.
     */
    public static IBVariableValueDO convertRDMValue(int type, List values) {
        String singleValue = "";
        List iList;
        List dList;
        List bList;
        Iterator it;
        String iString;
        String bString;
        String dString;
        IBVariableValueDO varValue = null;
        // A null or empty list, or a type code outside 0 to 9, returns null instead of a value
        // object.
        if (values != null && !values.isEmpty()) {
            singleValue = (String) values.get(0);
            switch (type) {
                case 0:
                    // Scalar types use only the first value and ignore any others. A scalar int
                    // becomes a Long, while int arrays (case 5) hold Integer elements. Non-numeric
                    // text throws NumberFormatException.
                    varValue = new IBVariableValueDO(new Long(singleValue));
                    break;
                case 1:
                    varValue = new IBVariableValueDO(parseString(singleValue));
                    break;
                case 2:
                    varValue = new IBVariableValueDO(TextFormatter.parseBoolean(singleValue));
                    break;
                case 3:
                    varValue = new IBVariableValueDO(new Double(singleValue));
                    break;
                case 4:
                    // Date values must be quoted SAS literals with a D, DT or T suffix; see
                    // parseDate.
                    varValue = new IBVariableValueDO((Date)parseDate(singleValue));
                    break;
                case 5:
                    iList = new ArrayList();
                    it = values.iterator();
                    while (it.hasNext()) {
                        iString = (String) it.next();
                        iList.add(new Integer(iString));
                    }
                    varValue = new IBVariableValueDO(iList);
                    break;
                case 6:
                    // Each string element has its surrounding double quotes removed, as in case 1.
                    varValue = new IBVariableValueDO(parseStringList(values));
                    break;
                case 7:
                    dList = new ArrayList();
                    it = values.iterator();
                    while (it.hasNext()) {
                        dString = (String) it.next();
                        dList.add(new Double(dString));
                    }
                    varValue = new IBVariableValueDO(dList);
                    break;
                case 8:
                    dList = new ArrayList();
                    it = values.iterator();
                    while (it.hasNext()) {
                        dString = (String) it.next();
                        Date date = (Date)parseDate(dString);
                        dList.add(date);
                    }
                    varValue = new IBVariableValueDO(dList);
                    break;
                case 9:
                    bList = new ArrayList();
                    it = values.iterator();
                    while (it.hasNext()) {
                        bString = (String) it.next();
                        bList.add(TextFormatter.parseBoolean(bString));
                    }
                    varValue = new IBVariableValueDO(bList);
                    break;
            }
        }
        return varValue;
    }
    
    /**
     * Parse a SAS date, time or datetime literal, such as '01SEP2010'D, into a date object.
     * 
     * @param value is the SAS literal
     * @return Date representing the value
     */
    private static Date parseDate(String value) {

        SimpleDateFormat dateFormat;

        // A value without a leading quote, such as 01SEP2010, is rejected before any parsing.
        if (!value.startsWith("'")) {
            throw new IllegalArgumentException("Date value " + value + " should start with single quote.");
        }
        // Change value to upper case so we can compare with suffixes (which are upper case)
        // without having to do the comparison in 6 different cases.
        value = value.toUpperCase();
        try {
            // "DT" must be tested before "T". A datetime literal such as '01SEP2010:13:45:00'DT
            // also ends with T, so testing T first would send it to the time-only parser and fail.
            if (value.endsWith("DT")) {
                // datetime value
                value = stripQuotesFromDateValue(value);
                return parseSASDateTime(value, SAS_DATETIME_FORMAT, SAS_DATETIME_ZONELESS_FORMAT);
            } else if (value.endsWith("D")) {
                // date value
                value = stripQuotesFromDateValue(value);
                return parseSASDateTime(value, SAS_DATE_FORMAT, SAS_DATE_ZONELESS_FORMAT);                
            } else if (value.endsWith("T") ) {
                // time value
                value = stripQuotesFromDateValue(value);
                // A time-only pattern leaves the date fields at their defaults, so '13:45:00'T
                // becomes 13:45:00 on 1 January 1970 in the default time zone.
                dateFormat = new SimpleDateFormat(SAS_TIME_FORMAT, Locale.US);
                return dateFormat.parse(value);
            }
        } catch (ParseException e) {
            // A ParseException from the fallback format is rethrown as IllegalArgumentException.
            // The message shows the upper-cased, stripped value.
            throw new IllegalArgumentException("Date value " + value + " should be a SAS date, time, or datetime format.");
        }
        // Reached when the suffix is none of DT, D or T, e.g. '01SEP2010' with no suffix.
        throw new IllegalArgumentException("Date value " + value + " should be a SAS date, time, or datetime format.");
    }

    /**
     * Remove the quotes and the trailing suffix for a date, datetime, or time value.
     */
    private static String stripQuotesFromDateValue(String value) {
        // Example: '01SEP2010'D becomes 01SEP2010. The value must contain a closing quote, because
        // indexOf returns -1 without one and substring then throws
        // StringIndexOutOfBoundsException.
        value = value.substring(1);
        return value.substring(0, value.indexOf('\''));        
    }

    /**
     * Returns a {@code Date} object created from a string representing
     * a SAS datetime value. 
     */
    private static Date parseSASDateTime(String value, String firstFormat, String secondFormat) throws ParseException {
        SimpleDateFormat dateFormat;
        Date date;
        // Locale.US makes MMM parse English month abbreviations whatever the default locale.
        // 01SEP2010 matches the first format, while 2010-09-01 fails it and falls through to the
        // zoneless one.
        dateFormat = new SimpleDateFormat(firstFormat, Locale.US);
        date = null;
        try {
            date = dateFormat.parse(value);
        } catch (ParseException e1) {
        	// The SAS datetime value may not be in the format anticipated, so check
        	// another format that we may not have specified for the time or date.
        }
        if (date != null) {
            return date;
        } else {
            dateFormat = new SimpleDateFormat(secondFormat, Locale.US);
            // Only the second format's ParseException reaches the caller; the first failure is
            // swallowed above.
            date = dateFormat.parse(value);
            return date;
        }    	
    }
    /**
     * Convert A RDMVariable Type to a CI Type. The type can be of a list or single value
     * 
     * @param type is the RDM type to be converted.
     * @param isArray a boolean value for a list or single value.
     * @return an int for the IB representation of the type.
     */
    public static int convertDataType(DataTypes type, boolean isArray) {
        // Any DataTypes value not listed, such as TABLE, yields 0, the scalar int code. The type
        // must be non-null.
        int intType = 0;
        if (isArray) {
            if (type.equals(DataTypes.INT)) {
                intType = 5;
            } else if (type.equals(DataTypes.STRING)) {
                intType = 6;
            } else if (type.equals(DataTypes.BOOLEAN)) {
                intType = 9;
            } else if (type.equals(DataTypes.FLOAT)) {
                intType = 7;
            } else if (type.equals(DataTypes.DATETIME)) {
                intType = 8;
            }
        } else if (type.equals(DataTypes.INT)) {
            intType = 0;
        } else if (type.equals(DataTypes.STRING)) {
            intType = 1;
        } else if (type.equals(DataTypes.BOOLEAN)) {
            intType = 2;
        } else if (type.equals(DataTypes.FLOAT)) {
            intType = 3;
        } else if (type.equals(DataTypes.DATETIME)) {
            intType = 4;
        }
        return intType;
    }
    
    /**
     * Converts a List of CI VarInfoDOs into a list of RDM Process Variables and adds the dataItem Process Variable.
     * 
     * @param factory is the RDM object factory.
     * @param availableVariables is the collection of available VarInfoDOs
     * @param type is the type for the dataItem variable.
     * @return is the list for RDM Process Variables including the dataItem RDM Process Variable.
     */
    public static List<VariableDefinitionType> createProcessVariables(ObjectFactory factory, List<VarInfoDO> availableVariables, int type) throws JAXBException,
            ApplicationException {
        List<VariableDefinitionType> pVars = new ArrayList<VariableDefinitionType>();

        if (availableVariables != null) {
            Iterator<VarInfoDO> it = availableVariables.iterator();
            while (it.hasNext()) {
                VarInfoDO vido = it.next();
                pVars.add(convertVarInfoDOToProcessVar(factory, vido));
            }
        }
        // Create the datItem Process Variable
        VariableDefinitionType processVarName = factory.createVariableDefinitionType();
        // The CalcDataItem variable is always appended last, after the converted variables. Type
        // codes outside 0 to 5 leave its type unset.
        processVarName.setName("CalcDataItem");
        switch (type) {
            case 0:
                processVarName.setType(DataTypes.STRING);
                break;
            case 1:
            case 2:
                processVarName.setType(DataTypes.DATETIME);
                break;
            case 3:
            case 4:
                processVarName.setType(DataTypes.INT);
                break;
            case 5:
                processVarName.setType(DataTypes.BOOLEAN);
                break;            
        }

        pVars.add(processVarName);

        return pVars;
    }
    
    /**
     * Converts a CI VarInfoDO Variable to a RDM Process Variable.
     * 
     * @param factory is the RDM object factory.
     * @param vido is the CI VarInfoDO to be converted.
     * @return is the RDM process Variable.
     */
    private static VariableDefinitionType convertVarInfoDOToProcessVar(ObjectFactory factory, VarInfoDO vido) throws JAXBException, ApplicationException {
        VariableDefinitionType pVar = factory.createVariableDefinitionType();

        RunTimeHelper runTimeHelper = new RunTimeHelper();
        String dateType = null;
        // A null date type is passed. The resulting name serves as both name and display name.
        String processName = runTimeHelper.getPVForVarInfo(vido, dateType);

        pVar.setName(processName);
        pVar.setDisplayName(processName);

        pVar.setArray(vido.isArray());
        pVar.setType(createDataType(vido.getType(), vido.getSubType()));

        return pVar;

    }    
    /**
     * Creates a RDM data type for a CI variable type. Single values and arrays map to the same data type.
     * 
     * @param ciVarType is the CI variable type.
     * @return the RDM data type, null if the type is not supported.
     */
    public static DataTypes createDataType(int ciVarType) {
        // Each scalar code and its array code map to the same RDM type; arrayness is carried
        // separately by setArray. Code 10 maps to TABLE, and any other code returns null. Because
        // convertDataType turns TABLE into 0, a TABLE read from RDM comes back here as INT.
        DataTypes dataType = null;
        switch (ciVarType) {
            case 0:
            case 5:
                dataType = DataTypes.INT;
                break;
            case 1:
            case 6:
                dataType = DataTypes.STRING;
                break;
            case 2:
            case 9:
                dataType = DataTypes.BOOLEAN;
                break;
            case 3:
            case 7:
                dataType = DataTypes.FLOAT;
                break;
            case 4:
            case 8:
                dataType = DataTypes.DATETIME;
                break;
            case 10:
                dataType = DataTypes.TABLE;
                break;
        }
        return dataType;
    }
    
    /**
     * Creates a RDM Process variable type for the VarInfoDO type.
     * 
     * @param varInfoType is the VarInfoDO type.
     * @param varInfoSubType is the VarInfoDO sub type, used for numeric types.
     * @return the RDM Process Variables datatype.
     * @see VarInfoDO
     */
    public static DataTypes createDataType(String varInfoType, String varInfoSubType) {
        DataTypes dataType = null;
        // For Numeric, the subtype must be non-null. Any subtype other than Boolean or Double maps
        // to INT.
        if (varInfoType.equals("Numeric"))
        {
            if (varInfoSubType.equals("Boolean"))
            {
                dataType = DataTypes.BOOLEAN;
            } else if (varInfoSubType.equals("Double"))
            {                    
                dataType = DataTypes.FLOAT;
            } else
            {
                dataType = DataTypes.INT;
            }
        } else if (varInfoType.equals("Date"))
        {
            dataType = DataTypes.DATETIME;
        } else if (varInfoType.equals("Char"))
        {
            dataType = DataTypes.STRING;
        } else       
        {
            // Any type other than Numeric, Date or Char stops the conversion with an unchecked
            // exception.
            throw new IllegalStateException("RDMDesignTimeHelper.createDataType: Unsupported variable type: " + varInfoType);
        }
        return dataType;
    }

    
    public static ProblemReport createProblemReport(ValidationResultType rdmResults) 
    {
         ProblemReport result = null;
        
         String msg = rdmResults.getDefaultMessage();
         // The result stays null unless the default message has non-whitespace text.
         if(msg != null && msg.trim().length() > 0)
         {
             result = ProblemReport.addProblem(new MAProblem("rdmValidation",msg), result);
         }
         return result;
    }    

    /**
     * This method is used to convert a list of RDM Parser Errors to a ProblemsReport object.
     * 
     * @param parserErrors is a list of ParserErrors.
     * @return a populated ProblemReport object.
     */
    public static ProblemReport createProblemReport(List parserErrors) 
    {
        // An empty list gives null. Each parser error adds one "rdmValidation" problem, and the
        // list itself must be non-null.
        ProblemReport result = null;
       
        Iterator it = parserErrors.iterator();
        ParserErrorType error;
        while(it.hasNext()){
            error = (ParserErrorType)it.next();
            result = ProblemReport.addProblem(new MAProblem("rdmValidation", error.getDefaultMessage()), result);
        }
        return result;
    }

    /**
     * Creates a map (VarInfo.ID --> VariableDefinitionType) of a list of varInfoDOs.
     * 
     * @param factory is the RDM Object Factory.
     * @param varInfoList is a list of VarInfoDOs that are to be converted to a RDM Process Variables.
     * @return the resulting map.
     * @throws JAXBException if the process variable name cannot be determined
     * @throws ApplicationException if the process variable name cannot be determined
     */
    public static Map createVarInfoToProcessVarMap(ObjectFactory factory, List varInfoList) throws JAXBException, ApplicationException
    {
        Map result = new HashMap();
        if(varInfoList != null)
        {
            Iterator it = varInfoList.iterator();
            while(it.hasNext())
            {
            	VarInfoDO vido = (VarInfoDO)it.next();
           		VariableDefinitionType varDef = factory.createVariableDefinitionType();
           		varDef.setArray(vido.isArray());
                RunTimeHelper runTimeHelper = new RunTimeHelper();
                String dateType = null;
                String processName = runTimeHelper.getPVForVarInfo(vido, dateType);
           		varDef.setName(processName);
           		varDef.setType(createDataType(vido.getType(), vido.getSubType()));
	        	
	            // Entries are keyed by VarInfo id, and a duplicate id keeps the later definition.
	            // Unlike convertVarInfoDOToProcessVar, no display name is set.
	            result.put(vido.getId(), varDef);
            }
        }
        return result;
    }

    /**
     * Replaces each {@code <<varInfoId>>} reference in the expression with the name of the mapped RDM Process
     * Variable and removes the remaining {@code <<} and {@code >>} delimiters.
     * 
     * @param expression is the expression containing the references.
     * @param varMap is the map (VarInfo.ID --> VariableDefinitionType).
     * @return the expression with the references substituted.
     */
    public static String substituteVariables(String expression, Map varMap) throws ApplicationException
    {
        String modifiedExpression = expression;
        // The reluctant ".*?" makes "<<a>>+<<b>>" yield two matches, "<<a>>" and "<<b>>", instead
        // of one match spanning both.
        Pattern referencePattern = Pattern.compile("<<.*?>>");
        Matcher matcher = referencePattern.matcher(expression);
        while(matcher.find())
        {
            String varInfoId = matcher.group();
            // Removes only the leading << and trailing >> of the match, leaving the VarInfo id
            // used as the map key.
            varInfoId = varInfoId.replaceAll("^<<|>>$", "");
            VariableDefinitionType varDef = (VariableDefinitionType)varMap.get(varInfoId);
            if(varDef != null)
            {
                String escapedReplace = Pattern.quote(varInfoId);
                // Every occurrence of the id text in the expression is replaced, inside or outside
                // delimiters. Pattern.quote makes regex characters in the id match literally. The
                // matcher scans the original expression, so these replacements never change which
                // references are found.
                modifiedExpression = modifiedExpression.replaceAll(escapedReplace, varDef.getName());
            }
        }
        // Delimiters are stripped only after all substitutions, so unmapped references remain as
        // bare ids. Example: "<<id1>> > 5 or <<id9>>" with only id1 mapped to PV_AGE gives "PV_AGE
        // > 5 or id9".
        modifiedExpression = modifiedExpression.replaceAll("<<|>>", "");
        return modifiedExpression;
    }

    /**
     * This method converts a list of RDM VariableDefinition objects to a list of CI IBVariableDO objects.
     * 
     * @param variables is the list of RDM VariableDefinition objects to convert.
     * @return a list of converted CI IBVariableDO objects.
     */
    public static List convertVariableDefinitionsToIBVars(List variables)
    {
        List ibVarList = new ArrayList();
        
        if(variables != null)
        {
            Iterator it = variables.iterator();
            VariableDefinitionType varDef;
            while(it.hasNext())
            {
                varDef = (VariableDefinitionType)it.next();
                ibVarList.add(createVariableDO(varDef));
            }
        }
        return ibVarList;
    }

    /**
     * This method is used to get a IBVariableDO for a SAS typed RDM activity.
     * 
     * @param defType is the VaribaleDefinitionType for the to be created IBVariableDO.
     * @return a new IBVariableDO.
     */
    public static IBVariableDO createVariableDO(VariableDefinitionType defType) 
    {
		IBVariableDO vardo;
        int varType;
        
        DataTypes dt = defType.getType();
        boolean array = defType.isArray();

        if (dt.equals(DataTypes.BOOLEAN)) {
            // Any type not matched here, including TABLE, becomes a string variable (6 for arrays,
            // 1 for scalars).
            varType = array ? 9 : 2;
        } else if (dt.equals(DataTypes.FLOAT)) {
            varType = array ? 7 : 3;
        } else if (dt.equals(DataTypes.INT)) {
            varType = array ? 5 : 0;
        } else if (dt.equals(DataTypes.DATETIME)) {
            varType = array ? 8 : 4;
        } else {
            varType = array ? 6 : 1;
        }
        // A null or empty display name falls back to the RDM name.
        String name = (defType.getDisplayName() != null && !defType.getDisplayName().equals(""))? defType.getDisplayName() :defType.getName();
                                                                                                        
        vardo = new IBVariableDO(name, defType.getDescription(), varType);
        vardo.setPhysicalName(defType.getName());
        return vardo;    	
    }
    
    public static List convertActivityMetadataTypeToProcessConciseDO(List activityMetadataList)
    {
        List processConciseList = new ArrayList();
        
        if(activityMetadataList != null){
            Iterator it = activityMetadataList.iterator();
            ProcessConciseDO pcdo;
            UUID uuid = new UUID();
            // All entries share one timestamp. Null input gives an empty list, not null.
            Date now = new Date();
            while(it.hasNext()){
                ActivitySummaryType act = (ActivitySummaryType)it.next();
                String name = (act.getDisplayName()!=null && !act.getDisplayName().equals(""))?act.getDisplayName():act.getName();
                pcdo = new ProcessConciseDO(uuid.getUUID(),name, "Process", act.getDescription(), now, act.getLastModifiedBy());
                pcdo.setPhysicalActivityName(act.getName());
                // Unrecognised activities get process type -1.
                pcdo.setProcessType(getProcessType(act.getProperties()));
                processConciseList.add(pcdo);
            }
        }
        return processConciseList;
    }
    
    public static int getProcessType(List properties)
    {
        // Properties are read in order and later ones override earlier ones. An ioType refines an
        // IO actType: actType IO alone gives 2, and with ioType Insert gives 4. An actType listed
        // after the ioType resets the result, e.g. ioType Update then actType IO gives 2. -1 means
        // no recognised property.
        int type = -1;
        if(properties!=null){
            Iterator it = properties.iterator();
            PropertyType pt;
            while(it.hasNext()){
                pt = (PropertyType)it.next();
                if(pt.getName().equalsIgnoreCase("actType")){
                    String value = pt.getValue();
                    if(value.equalsIgnoreCase("SAS")){
                        type = 0;
                    } else if(value.equalsIgnoreCase("SDM")){
                        type = 5;
                    } else if(value.equalsIgnoreCase("Score")){
                        type = 1;
                    } else if(value.equalsIgnoreCase("IO")){
                        type = 2;
                    } else if(value.equalsIgnoreCase("WebSvc")){
                        type = 6;
                    }
                }
                if(pt.getName().equalsIgnoreCase("ioType")){
                    String value = pt.getValue();
                    if(value.equalsIgnoreCase("Read")){ 
                        type = 2;  
                    } else if(value.equalsIgnoreCase("Insert")){ 
                        type = 4;
                    } else if(value.equalsIgnoreCase("Update")){ 
                        type = 3;
                    } 
                }
            }
        }
        return type;
    }

    public static String getSessionKey(SID sid) throws ApplicationException 
        {
            // junit is the default session context.
            String sessionContextEntityKey = null;
            
            try
            {
                if (sid != null){
                    
                    MASessionInterface maSession = MASessionHelper.getMASession(sid);
                    if (maSession != null){
                        
                        SessionContextInterface session = maSession.getSessionContext();
                        
                        if (session != null){
                            sessionContextEntityKey = session.getEntityKey(); 
                        }
                    }    
                }
                // Falls back to "junit" when there is no SID, no MA session or no session context.
                if (sessionContextEntityKey == null){
                    sessionContextEntityKey = "junit";
                }
            
            } catch (RemoteException e)
            {
                // A RemoteException from the session lookup is wrapped so callers only handle
                // ApplicationException.
                throw new ApplicationException("Error finding session context.", e);
                
            }        
            return sessionContextEntityKey;
        }       

    public static String getSessionContextId(ObjectFactory factory, SID sid) throws ApplicationException 
    {
        // junit is the default session context.
        String sessionContextEntityKey = null;
		
		try
		{
			if (sid != null){
				
				MASessionInterface maSession = MASessionHelper.getMASession(sid);
				if (maSession != null){
					
					SessionContextInterface session = maSession.getSessionContext();
					
					if (session != null){
						sessionContextEntityKey = session.getEntityKey(); 
					}
				}	
			}
	        if (sessionContextEntityKey == null){
	        	sessionContextEntityKey = "junit";
	        }
            
		} catch (RemoteException e)
		{
			throw new ApplicationException("Error finding session context.", e);
			
		}		
	    // The key is wrapped in a JAXBElement and read straight back, so this returns the same
	    // string getSessionKey would.
	    JAXBElement<String> scid = factory.createSessionContextId(sessionContextEntityKey);
	    scid.setValue(sessionContextEntityKey);
	    return scid.getValue();
	}
    
    public static XMLGregorianCalendar getXMLGregorianCalendar(Date value) throws ApplicationException 
    {
        XMLGregorianCalendar xmlGC = null;
        GregorianCalendar cal = new GregorianCalendar();
        // A null date yields the current time in the default time zone, because a new
        // GregorianCalendar starts at now. Created and modified stamps then become the conversion
        // time.
        if (null != value){
            cal.setTime(value);
        }
    
        try
        {
            DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
            xmlGC = datatypeFactory.newXMLGregorianCalendar(cal);
        } catch (DatatypeConfigurationException e)
        {
            // A JAXP configuration failure is reported as ApplicationException, with the date in
            // the message.
            throw new ApplicationException("Unable to get Gregorian calendar for date value " + value);
    
        }
        
        return xmlGC;
    }

    /**
     * This method will scan through the provided list, and only keep the ActivitySummaryTypes that have
     * a 'actType' property that matches the desired process type.
     * @param activitySummaries is the list of RDM activity summaries.
     * @param processType is the desired process type.
     * @return the matching activity summaries, null if there are none.
     * 
     */
	public static List<ActivitySummaryType> getActivitySummariesForProcessType(List<ActivitySummaryType> activitySummaries, int processType) {
		// Returns null when the input is null or nothing matches. Summaries with no properties are
		// skipped.
		List<ActivitySummaryType> activitySummaryTypes = null;
		if(activitySummaries != null){
    		Iterator<ActivitySummaryType> iter = activitySummaries.iterator();
    		while(iter.hasNext()){
    			ActivitySummaryType activitySummaryType = iter.next();
                List<PropertyType> properties = activitySummaryType.getProperties();
                if(properties != null){
    	            // Search through the properties and see if there is an 'actType' property that matches
                	// the 'actType' of the process we are looking for
                    boolean foundActivityType = false;
                	// processType must be one getRDMProcessType maps (-1 to 6). Otherwise the null
                	// result makes equalsIgnoreCase throw. Types 2, 3 and 4 all map to IO, so any
                	// IO summary matches any of them without checking ioType.
                	String RDMProcessType = getRDMProcessType(processType);
                    Iterator<PropertyType> it = properties.iterator();
                    while(it.hasNext()){
                    	PropertyType property = it.next();
                    	
                    	if (property.getName().equalsIgnoreCase("actType")){
                    		String value = property.getValue();
                    		if(RDMProcessType.equalsIgnoreCase(value)){ 
                    			foundActivityType = true;
                    		}
    	                }
                	}
                    if (foundActivityType) {
                    	if(activitySummaryTypes == null){
                    		activitySummaryTypes = new ArrayList<ActivitySummaryType>();
                    	}
                    	activitySummaryTypes.add(activitySummaryType);               
                    }
                }
    		}
    	}
        return activitySummaryTypes;
	}

	public static String getRDMProcessType(int processType){
    	String value = null;
    	// The values mirror those getProcessType reads. Types 2 to 4 share "IO" and are told apart
    	// by the ioType property from getIOType. Unlisted types give null.
    	switch(processType){
    	case -1:
    		value = "Unknown";
    		break;
    	case 0:
    		value = "SAS";
    		break;
    	case 1:
    		value = "Score";
    		break;
        case 2:
        case 3:
        case 4:
        	value = "IO";
    		break;
    	case 5:
    		value = "SDM";
    		break;
    	case 6:
    		value = "WebSvc";
    		break;
    	}
    	return value;
    }
    
	public static PropertyType getIOType(ObjectFactory factory, int processType)
    {
    	PropertyType propertyType = factory.createPropertyType();
    	
    	propertyType.setName("ioType");
    	
    	// Types other than 2, 3 and 4 get an ioType property with no value; createActivity only
    	// calls this for those three.
    	switch(processType){
        case 2:
        	propertyType.setValue("Read");
        	break;
        case 4:
        	propertyType.setValue("Insert");
        	break;
        case 3:
        	propertyType.setValue("Update");
        	break;
    	}
    	return propertyType;
    }
	/**
     * This method is used to update CI global variables with the value and description of the matching RDM global
     * variables.
     * 
     * @param ciGlobalVariables the CI global variables to be updated.
     * @param rdmGlobalVariables the RDM global variable objects that have data to populate the CI global variable.
     */
    public static void updateCIGlobalVariablesFromRDM(List<IBGlobalVariableConciseInfoDO> ciGlobalVariables, List<IBGlobalVariableDO> rdmGlobalVariables) {

        // Nothing to update unless both lists are present
        if (ciGlobalVariables == null || rdmGlobalVariables == null) {
            return;
        }

        // Add all the rdm global variables to a map so we can pick and chose what we want
        Map<String, IBGlobalVariableDO> rdmGlobalVariablesMap = new HashMap<String, IBGlobalVariableDO>();

        Iterator<IBGlobalVariableDO> rdmIter = rdmGlobalVariables.iterator();
        IBGlobalVariableDO rdmIBGlobalVariableDO;
        while (rdmIter.hasNext()) {
            rdmIBGlobalVariableDO = rdmIter.next();
            // Keyed by each RDM-side object's physical name; with duplicate names the later one wins.
            rdmGlobalVariablesMap.put(rdmIBGlobalVariableDO.getPhysicalName(), rdmIBGlobalVariableDO);
        }

        IBGlobalVariableConciseInfoDO ciGlobalVariable;
        IBGlobalVariableDO rdmGlobalVariable;
        Iterator<IBGlobalVariableConciseInfoDO> ciIter = ciGlobalVariables.iterator();
        while (ciIter.hasNext()) {
            ciGlobalVariable = (IBGlobalVariableConciseInfoDO) ciIter.next();
            // Matched by the CI physical name. Only value and description are copied, and CI
            // entries without a match are left unchanged.
            rdmGlobalVariable = rdmGlobalVariablesMap.get(ciGlobalVariable.getPhysicalName());
            if (rdmGlobalVariable != null) {
                ciGlobalVariable.setValue(rdmGlobalVariable.getValue());
                ciGlobalVariable.setDescription(rdmGlobalVariable.getDescription());
            }
        }
    }

    /**
     * This method is used to convert a list of String values that are read in from RDM into a list without the RDM
     * representation of the double quotations.
     * 
     * @param values list of Strings.
     * @return Strings with the quotes removed.
     */
    public static List<String> parseStringList(List<String> values) {
        // Null or empty input returns null, not an empty list.
        List<String> parsedList = null;
        if (values != null) {
            Iterator iter = values.iterator();
            while (iter.hasNext()) {
                if (parsedList == null) {
                    parsedList = new ArrayList<String>();
                }
                String value = parseString((String) iter.next());
                parsedList.add(value);
            }
        }
        return parsedList;
    }

    /**
     * This method is used to convert a single String object that is read in from RDM into value without the RDM
     * representation of the double quotations.
     * 
     * @param value is a value that is to be parsed.
     * @return is Strings with the quotes removed.
     */
    public static String parseString(String value) {
        // At most one quote is removed at each end, independently. "\"abc\"" becomes abc, "\"abc"
        // becomes abc, and a lone "\"" becomes an empty string. The value must be non-null.
        if (value.startsWith("\"")) {
            value = value.substring(1, value.length());
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * Checks whether the WSConnectionResource is one of the common CI web services, which are filtered out of the
     * list of web service resources.
     * 
     * @param rdmObject is the WSConnectionResource to be checked.
     * @return true if the WSConnectionResource is a common CI web service.
     */
    private static boolean isCICommonWebService(WSConnectionResource rdmObject) {

        // Names are compared ignoring case, and the resource name must be non-null.
        if (rdmObject.getName().equalsIgnoreCase(CI_CONFIRM_TREATMENT)) {
            return true;
        } else if (rdmObject.getName().equalsIgnoreCase(CI_CONTACT_HISTORY)) {
            return true;
        } else if (rdmObject.getName().equalsIgnoreCase(CI_RESPONSE_HISTORY)) {
            return true;
        }
        return false;
    }
    
    /**
     * If the process is an imported SAS process whose resource is SASConnectionSDS, the resource is changed to the
     * SAS activity JDBC connection resource.
     * 
     * @param process is the process to migrate.
     * @return the same process, with its resource updated if needed.
     */
    public static ProcessDO migrateResourceType(ProcessDO process) {
        // Only imported SAS processes (type 0) are migrated. The ResourceDO is changed in place,
        // so every holder of it sees the new name and type. The name test ignores case.
        if (process.getImportDetails() != null && process.getProcessType() == 0) {
            ResourceDO resource = process.getResource();
            if (resource != null && resource.getName().equalsIgnoreCase(RDMDesignTimeHelper.SAS_CONNECTION_SDS)) {
                resource.setResourceType("JDBCConnection");
                resource.setName(RDMDesignTimeHelper.SAS_ACTIVITY_RESOURCE);
                resource.setPhysicalName(RDMDesignTimeHelper.SAS_ACTIVITY_RESOURCE);
            }
        }
        return process;
    }
}
