/*
 * Public-field transfer object for a full treatment on the client side; the default constructor
 * tags it with objectType "treatment".
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ImageVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

public class TreatmentVO extends LockableVO {
	private static final long serialVersionUID = 1;
	public String code;
	public FolderVO folder;
	public LinkVO reference;
	public ImageVO image;
	public String promptLoaderId;
    public boolean hasDynamicCustomDetails;
   	public long realVersion;
	/**
	 * Holds the surrogate key as text, whereas TreatmentConciseInfoDO keeps it as a Long.
	 */
	public String surrogateKeyNbr;
    public LocalDateTimeDTO startDate;
    public LocalDateTimeDTO endDate;
    public String treatmentTrackingCodeHashValue;
	
	// Default constructor
	public TreatmentVO() {
		this.objectType = "treatment";
	}

}
