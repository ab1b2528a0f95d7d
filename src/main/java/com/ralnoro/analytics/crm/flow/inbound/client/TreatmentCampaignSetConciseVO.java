package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.Date;

/**
 * A treatment campaign set as the client lists it: its names, folder, owner, surrogate key and
 * whether it is marked for deployment.
 */
public class TreatmentCampaignSetConciseVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String description;
    public FolderVO folder;
    public String owner;
    public Long surrogateKeyNbr;
    public boolean markedForDeployment;
    public Date dateModified;
    public String whoModified;
}
