package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.brm.BRMUtil;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * CIRelationshipHelper Helper method to manipulate UDF relationship objects
 */
public class CIRelationshipHelper 
{
    /**
     * Updates the model->model (or flow->flow) relationships
     *
     * @param sid
     * @param process
     */
    public static void updateProcessDefinitionRelationships(SID sid, ProcessDO process) {
        /* Create a relatable object for this process definition */
        CIRelatableObjectID roId = new CIRelatableObjectID(process.getId(), process.getRepositoryID());

        // The process is always the left object. Only process types 7 and 1 get a right object;
        // any other type declares nothing and leaves existing relationships as they are.
        CIRelatableObject lro = new CIDecisionProcessRelatableObject(sid, roId, process.getName());

        if (process.getProcessType() == 7) {
            // For type 7 the right object's class depends on whether the external process id is a
            // decision builder flow. Its label is the physical name, not the process name.
            CIRelatableObjectID rid = new CIRelatableObjectID(process.getExternalProcessId());

            if (BRMUtil.isDecisionBuilderFlow(process.getExternalProcessId())) {
                /* If a decision flow, declare a relationship with a decision builder flow */
                lro.updateRelationship(new CIDecisionBuilderRelatableObject(sid, rid, process.getPhysicalName()));
            }
            else {
                /* If not a decision flow, declare a relationship with a rule flow */
                lro.updateRelationship(new CIRuleFlowRelatableObject(sid, rid, process.getPhysicalName()));
            }
        }
        else if (process.getProcessType() == 1) {
            // Model processes use the same external id and physical-name label as type 7.
            CIRelatableObjectID rid = new CIRelatableObjectID(process.getExternalProcessId());

            /* If model then declare a relationship with a sas model */
            lro.updateRelationship(new CIModelRelatableObject(sid, rid, process.getPhysicalName()));
        }
    }

    /**
     * Removal runs before the debug read, so with deleteLineage true the returned string shows
     * only what is left afterwards.
     */
    public static String getProcessDefinitionLineage(SID sid, CIRelatableObjectID processId, boolean deleteLineage) {
        CIRelatableObject ro = new CIDecisionProcessRelatableObject(sid, processId);

        if (deleteLineage) {
            ro.removeAllRelationships();
        }

        return ro.getRelationshipsDebug();
    }

    public static String getDecisionLineage(SID sid, CIRelatableObjectID id, String domainName, boolean deleteLineage) {
        // Follows the same order as getProcessDefinitionLineage, but here domainName picks the
        // object's class.
        CIRelatableObject ro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(sid, id, "", domainName);

        if (deleteLineage) {
            ro.removeAllRelationships();
        }

        return ro.getRelationshipsDebug();
    }

    /**
     * Callers request for lineage objects
     * @param sid
     * @param domainType
     */
    public static List<String> getLineageObjects(SID sid, long domainType)
    {
        List<String> idLabelList = new ArrayList<String>();
        CIRelationshipInterface svc = WebAppContext.getRelationshipService();

        List<CIRelatableObject> roList = svc.listRelatableObjectsForDomainType(sid, domainType);

        // The null guard covers services that return null. The result itself is never null and is
        // empty when nothing matches.
        if (null != roList)
        {
            for (CIRelatableObject ro : roList)
            {
        	// Each entry is the object's repository key for this sid, not its label.
        	idLabelList.add(ro.getKey(sid));
            }
        }
        return idLabelList;
    }

    /**
     * Callers request for lineage objects that the caller is TO
     * @param sid
     * @param id
     * @param name
     * @param domainName
     * @param resultDomainNameFilter
     */
    public static List<String> getTOLineageObjects(SID sid, CIRelatableObjectID id, String name, String domainName, String resultDomainNameFilter)
    {
	// get the relatable object
	CIRelatableObject ro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(sid, id, name, domainName);

	// get the domain type of the result objects that should be returned. Result objects are objects TO the supplied resource
	long resultDomainTypeFilter = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(sid, resultDomainNameFilter).getType();

	// get the list of linked TO objects Strings (ids)
	List<String> roList = ro.getTORelationshipsByType(resultDomainTypeFilter);

	// The second factory call above only converts resultDomainNameFilter into a domain type. The
	// result holds the ids of objects of that type which this object is TO.
	return roList;
    }

    /**
     * Callers request for lineage objects that the caller is FROM
     * @param sid
     * @param id
     * @param name
     * @param domainName
     * @param resultDomainNameFilter
     */
    public static List<String> getFROMLineageObjects(SID sid, CIRelatableObjectID id, String name, String domainName, String resultDomainNameFilter)
    {
	// get the relatable object
	CIRelatableObject ro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(sid, id, name, domainName);

	// get the domain type of the result objects that should be returned. Result objects are objects FROM the supplied resource
	long resultDomainTypeFilter = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(sid, resultDomainNameFilter).getType();

	// get the list of linked FROM objects Strings (ids)
    	List<String> roList = ro.getFROMRelationshipsByType(resultDomainTypeFilter);

	// Mirrors getTOLineageObjects, but for the FROM direction.
	return roList;
    }

    /**
     * Supports Rule Flow and Model usage within the Decision Process
     */
    public static String getExternalObjectLineage(SID sid, CIRelatableObjectID externalId, String label, int processType, boolean deleteLineage)
    {
    	// processType selects the external object's class through the factory.
    	CIRelatableObject ro = CIDecisionRelatableObjectFactory.getDecisionExternalTypeRelatableObject(sid, externalId, label, processType);

    	if (deleteLineage)
        {
	    // Here deleteLineage calls delete() on the whole object rather than only removing its
	    // relationships, unlike the other lineage methods.
	    ro.delete();
        }

	return ro.getRelationshipsDebug();
    }

    /**
     * @param treatment
     */
    public static String constructTreatmentRelationshipLabel(TreatmentDO treatment)
    {
	// The label is the treatment name alone, with nothing added.
	return treatment.getName();
    }

    public static boolean checkRelationshipServiceIsAvailable(SID sid)
    {
	CIRelationshipInterface svc = WebAppContext.getRelationshipService();
	return svc.checkRelationshipServiceIsAvailable(sid);
    }
	
}
