package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;

/**
 * A version of a campaign as the client lists it: its index, comment, user and date, the status it
 * set (with its label) and how it was published.
 */
public class VersionEntryVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public int versionIndex;
    public String comment;
    public String userName;
    public Date dateModified;
    public StatusVO status;
    public boolean published;
    public boolean executionPublished;
    public boolean fullPublished;
    public String publishedBy;
    public Date datePublished;
    public int markedForDeploymentVersion;
}
