/*
 * Public-field summary of a treatment, filled by TreatmentConciseInfoDO.toTreatmentConciseVO and
 * tagged with objectType "treatment".
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ImageVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

public class TreatmentConciseVO extends LockableVO {
	private static final long serialVersionUID = 1;
	/**
	 * That conversion does not set this field, so it stays false.
	 */
	public boolean selected;
	public String code;
	public FolderVO folder;
	public LinkVO reference;
	public ImageVO image;
	public LocalDateTimeDTO startDate;
	public LocalDateTimeDTO endDate;

	// Default constructor
	public TreatmentConciseVO() {
		this.objectType = "treatment";
	}

}
