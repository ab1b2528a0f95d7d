package com.ralnoro.analytics.crm.export.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportOptimizationData;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Local interface for the Export Manager.
 */
public interface ExportManagerLocal extends EJBLocalObject {
    /**
     * As a local EJB interface, arguments and results are passed by reference rather than copied.
     * The Lists and Map given to these methods are shared with the caller.
     */
    public List getExtractDefinitionConciseInfoList(SID sid, String fileName) throws ApplicationException;

    /**
	 * Export one or more campaigns to files.
	 * @param sid
	 * @param isIncludeAudiences true if audience information will be exported; false if not
	 * @param campaignList
	 * @param treatmentList
	 * @param communicationList
	 * @param isZip
	 * @param ppvExportOptions
	 * @param optimizationData
	 * @throws ApplicationException
	 */
	public void exportCampaignList (SID sid, boolean isIncludeAudiences, List campaignList, List treatmentList,
			List communicationList,	boolean isZip, Map ppvExportOptions, ExportOptimizationData optimizationData)
	throws ApplicationException;

	List fastLoadCampaignData(SID sid, String campaignId, FolderDO folder)
			throws ApplicationException;
}
