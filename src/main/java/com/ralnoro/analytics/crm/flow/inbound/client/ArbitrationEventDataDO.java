package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;

import java.util.List;

/**
 * The ArbitrationEventDataDO class holds information for built-in offer arbitration
 * event nodes.
 *
 */
public class ArbitrationEventDataDO extends EventDataDO {
    
    public static final String TREATMENTS_NAME = "Treatments";
    public static final String CUSTOM_UDFS = "CustomUDFs";
    public static final String CUSTOM_UDF_LISTS = "CustomUDFLists";
    private static final long serialVersionUID = 1L;
    public static final String ARBITRATION_EVENT_PREFIX = "AE_";
    public static final String UNDERSCORE = "_";

    private CampaignDO _campaign;
    private String _businessContextName;
    private boolean _markReadyToDeploy; /* ready to deploy true will override _prependName field */
    private String _prependName;
    
    /**
     * Default constructor
     */
    public ArbitrationEventDataDO() {
    }
    
    /**
     * Used when a prepend name may be given; the AE is marked ready to deploy only when it is empty.
     * @param campaign
     * @param businessContextName
     * @param prependName - Unique value to append to name of AE
     * @param requestVariables
     */
    public ArbitrationEventDataDO(CampaignDO campaign, String businessContextName, String prependName, List<IBVariableDO> requestVariables) {
        setCampaign(campaign);
        setRequestVars(requestVariables);
        // Ready to deploy only when no prepend name is given
        this._markReadyToDeploy = (prependName == null || prependName.length() == 0);
        setBusinessContextName(businessContextName);
        this._prependName = prependName;
        // initialize must run last. The name reads the campaign, request variables, ready flag and
        // prepend name, and the description reads the business context name, so all of them must
        // already be set.
        initialize();
    }
    
    /**
     * Used when flag to mark this AE ready to deploy is true
     * @param campaign
     * @param businessContextName
     */
    public ArbitrationEventDataDO(CampaignDO campaign, String businessContextName) {
        setCampaign(campaign);
        // No request variables are passed here, so the name hash is built over the empty request
        // list that EventDataDO starts with.
        this._markReadyToDeploy = true;
        setBusinessContextName(businessContextName);
        initialize();
    }
    
    private void initialize() {
        setName(generateName());
        // The physical name is copied from the generated name, so both carry the same AE_ form.
        setPhysicalName(getName());
        setDescription(generateDescription());
    }
    
    /**
     * Generate the name of the event.
     * 
     * If marking ready to deploy, then:
     * AE_xxxx_yyyy (where xxxx = CIID and yyyy = hash of input variables)
     * 
     * Otherwise:
     * _AE_xxxx_yyyyzz (where xxxx = CIID, yyyy = hash of input variables, and zz = prepend name)
     */
    private String generateName() {
        // The campaign must be set, because its ID is read unconditionally. With campaign ID 42,
        // hash abc and prepend name x, the result is AE_42_abc when ready to deploy and
        // _AE_42_abcx otherwise.
        StringBuffer stb = new StringBuffer();
        if (!isMarkReadyToDeploy())
            stb.append(UNDERSCORE);
        stb.append(ARBITRATION_EVENT_PREFIX);
        stb.append(getCampaign().getId());
        
        // include input variables in name
        InputVariableHash hash = new InputVariableHash(getCampaign().getId(), getRequestVars());
        stb.append(UNDERSCORE).append(hash.generate());
        
        if (!isMarkReadyToDeploy())
            stb.append(_prependName);
        
        return stb.toString();
    }

    /**
     * Generate the description of the event.
     */
    private String generateDescription() {
        // The three format arguments are the campaign name, the campaign folder path and the
        // business context name. Any of them may be null when the campaign, its folder or the
        // context name is missing.
        String fmts[] = new String[]{getCampaignName(), getCampaignFolderFullPathName(), getBusinessContextName()};
        return FlowResources.getResource("OferArbitration.event.description.txt", fmts);
    }
    
    /**
     * @return the campaign
     */
    public CampaignDO getCampaign() {
        return _campaign;
    }
    
    /**
     * @param campaign the campaign to set
     */
    public void setCampaign(CampaignDO campaign) {
        this._campaign = campaign;
    }
    
    /**
     * @return the businessContextName
     */
    public String getBusinessContextName() {
        return _businessContextName;
    }
    
    /**
     * @param businessContextName the businessContextName to set
     */
    public void setBusinessContextName(String businessContextName) {
        this._businessContextName = businessContextName;
    }
    
    /**
     * Returns null instead of throwing when there is no campaign.
     */
    private String getCampaignName() {
        if (getCampaign() == null)
            return null;
        return getCampaign().getName();
    }
    
    /**
     * Returns null when either the campaign or its folder is missing.
     */
    private String getCampaignFolderFullPathName() {
        if (getCampaign() == null)
            return null;
        if (getCampaign().getFolder() == null)
            return null;
        return getCampaign().getFolder().getFullPathName();
    }
    
    private boolean isMarkReadyToDeploy() {
        return _markReadyToDeploy;
    }
}
