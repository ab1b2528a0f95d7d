package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.brm.BRMUtil;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Factory class for creating a relatable object for various domain types.
 *
 */
public class CIDecisionRelatableObjectFactory {

  /**
   * Get a relatable object interface for the given domain type.
   * <p>If the domain type is not supported by this implementation, a <code>null</code> object
   * will be returned.
   * 
   * @param sid
   *          Session id
   * @param domainType
   *          Type of relatable object
   * @param id
   *          ID of the relatable object.
   * @param label
   *          Label of the relatable object.
   * @return The relatable object.
   */
  public static CIRelatableObject getRelatableObjectFromDomainType(final SID sid, final long domainType,
      final CIRelatableObjectID id, final String label) {
    // Unsupported types return null, so callers must check for null. The types must stay distinct,
    // because a repeated value would make the later branch unreachable. Some types are compared as
    // literals, so a change to those values has to be made here as well.
    if (domainType == CIDecisionCampaignRelatableObject.domainType) {
      return new CIDecisionCampaignRelatableObject(sid, id, label);
    } else if (domainType == CIDecisionProcessRelatableObject.domainType) {
      return new CIDecisionProcessRelatableObject(sid, id, label);
    } else if (domainType == CIModelRelatableObject.domainType) {
      return new CIModelRelatableObject(sid, id, label);
    } else if (domainType == 814101L) {
      return new CIRuleFlowRelatableObject(sid, id, label);
    } else if (domainType == 170022L) {
      return new CITreatmentCampaignRelatableObject(sid, id, label);
    } else if (domainType == 170003L) {
      return new CITreatmentCampaignSetRelatableObject(sid, id, label);
    } else if (domainType == CIRTDMFlowRelatableObject.domainType) {
      return new CIRTDMFlowRelatableObject(sid, id, label);
    } else if(domainType == CIDecisionBuilderRelatableObject.domainType){
      return new CIDecisionBuilderRelatableObject(sid, id, label);
    } else if(domainType == 170001L) {
      return new CITreatmentRelatableObject(sid, id, label);
    } else {
      return null;
    }
  }

  /**
   * Get a relatable object for a domain name.
   * 
   * @param sid
   *          Session id.
   * @param id
   *          ID of the relatable object.
   * @param label
   *          Label of the relatable object.
   * @param domainName
   *          Name of the domain.
   * @return The relatable object.
   */
  public static CIRelatableObject getRelatableObjectFromDomainName(final SID sid, final CIRelatableObjectID id,
      final String label, final String domainName) {
    // Names are matched exactly and case-sensitively. A null or unknown name returns null. Every
    // branch delegates to getRelatableObjectFromDomainType, so the type values here must match the
    // ones checked there. "CICampaign_DecisionTreatment" maps to 170022, the treatment campaign
    // type, not to the decision campaign type.
    if ("CICampaign_DecisionTreatment".equals(domainName)) {
      return getRelatableObjectFromDomainType(sid, 170022L, id, label);
    } else if ("CICampaign_Decision".equals(domainName)) {
      return getRelatableObjectFromDomainType(sid, CIDecisionCampaignRelatableObject.domainType, id, label);
    } else if ("CITreatmentCampaignSet".equals(domainName)) {
      return getRelatableObjectFromDomainType(sid, 170003L, id, label);
    } else if ("RTDMFlow".equals(domainName)) {
      return getRelatableObjectFromDomainType(sid, CIRTDMFlowRelatableObject.domainType, id, label);
    }else if("Decision".equals(domainName)){
    	return getRelatableObjectFromDomainType(sid, CIDecisionBuilderRelatableObject.domainType, id, label);
    }
    else if("CITreatment".equals(domainName)){
    	return getRelatableObjectFromDomainType(sid, 170001L, id, label);
    } else if("RuleFlow".equals(domainName)){
    	return getRelatableObjectFromDomainType(sid, 814101L, id, label);
    }else if("Model".equals(domainName)){
    	return getRelatableObjectFromDomainType(sid, CIModelRelatableObject.domainType, id, label);
    }else if("CIDecisionProcess".equals(domainName)){
    	return getRelatableObjectFromDomainType(sid, CIDecisionProcessRelatableObject.domainType, id, label);
    } else {
      return null;
    }
  }

  /**
   * Given a domain name, return a relatable object with other parameters set to default values.
   * 
   * @param sid
   *          Session id.
   * @param domainName
   *          Name of the domain.
   * @return The relatable object.
   */
  public static CIRelatableObject getRelatableObjectFromDomainName(final SID sid, final String domainName) {
    // The placeholder ID has a null id and a null repository key, and the label is empty. Only the
    // domain type and relationship type of the result come from the domain name.
    return getRelatableObjectFromDomainName(sid, new CIRelatableObjectID(null, null), "", domainName);
  }

  /**
   * Get a relatable object for a decision external type.
   * 
   * @param sid
   *          Session id.
   * @param id
   *          ID of the relatable object.
   * @param label
   *          Label of the relatable object.
   * @param processType
   *          Process type of the external object.
   * @return The relatable object.
   */
  public static CIRelatableObject getDecisionExternalTypeRelatableObject(final SID sid, final CIRelatableObjectID id,
      final String label, final int processType) {
    // Process type 1 maps to a model, 7 to a rule flow or decision builder flow

    if (processType == 1) {
      return getRelatableObjectFromDomainType(sid, CIModelRelatableObject.domainType, id, label);
    }

    if (processType == 7) {
    	// The id must not be null, because it is dereferenced here. BRMUtil decides from the id
    	// alone whether this is a decision builder flow. Any other type 7 id becomes a rule flow
    	// with type 814101.
    	if(BRMUtil.isDecisionBuilderFlow(id.getId())){    		
    		return getRelatableObjectFromDomainType(sid, CIDecisionBuilderRelatableObject.domainType, id, label);
    	}else{
			return getRelatableObjectFromDomainType(sid,
		814101L, id, label);
    	}
    }

    // Process types other than 1 and 7 return null.
    return null;

  }
}
