package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;

public class HistoryEntryVO 
    extends BaseVO
{
    /**
     * Change this when the fields change in a way that breaks compatibility with already
     * serialized instances.
     */
    private static final long serialVersionUID = 1l; 

	/** 
	 * The action that represents the history entry.
	 */
	public String action;

	/**
	 * The version of the history entry that was created.
	 */
	public int version;

	/**
	 * The StatusVO that represents the history entry.
	 */
	public StatusVO status;

	/**
	 * The date the action was performed.
	 */
	public Date actionDate;

	/**
	 * The user who performed the action 
	 */
	public String userName;

	/**
	 * The comments associated with the history entry.
	 */
	public String comments;
}
