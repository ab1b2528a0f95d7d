package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;
import java.util.List;

/**
 * A campaign's versions and status as the client shows them: the flow type of the campaign, its
 * versions (oldest first), the current version and status, and how the campaign is published.
 */
public class CampaignVersionAndStatusVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String flowType;
    public List<VersionEntryVO> versions;
    public int currentVersion;
    public StatusVO currentStatus;
    public boolean published;
    public boolean executionPublished;
    public boolean fullPublished;
    public String publishedBy;
    public Date datePublished;
    public int markedForDeploymentVersion;
}
