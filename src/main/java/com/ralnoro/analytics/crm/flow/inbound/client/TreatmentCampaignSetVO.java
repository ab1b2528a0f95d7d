package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A treatment campaign set as the client reads and saves it: the campaigns it references and
 * their priority, its owner and deployment flag.
 */
public class TreatmentCampaignSetVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String description;

    public FolderVO folder;

    public boolean readOnly;

    public boolean saved;

    public boolean suppressUserReadOnlyWarning;

    public String owner;

    public String ownerDisplayName;

    public Date creationDate;

    public boolean markedForDeployment;

    public List<String> campaignsReferenced;

    public List<String> campaignsReferencedPriority;

    public int campaignsReferencedByCount;

    public List<com.ralnoro.ci.services.common.permissions.AccessControlVO> accessControls;

    public List<IBVariableVO> inputVariables;

    /** The input variables of each member campaign, by campaign id. */
    public Map<String, List<IBVariableVO>> memberInputVariables;
}
