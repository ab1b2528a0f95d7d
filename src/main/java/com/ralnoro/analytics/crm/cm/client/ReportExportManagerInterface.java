/*
 * Declares the operations on report exports, each taking a SID and able to throw
 * ApplicationException: create, read one in full or concise form, list concise infos, update,
 * release, delete several by id, and find the objects that reference one.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

/**
 * Interface to the report exports manager.
 */
public interface ReportExportManagerInterface {

	ReportExportDO create(SID sid) throws ApplicationException;

	void delete(SID sid, List<String> itemIDs) throws ApplicationException;

	/**
	 * readOnly is a boxed Boolean, so callers may pass null.
	 */
	ReportExportDO getReportExport(SID sid, String itemID, Boolean readOnly) throws ApplicationException;

	List<BaseDO> getReferencingObjectsConciseDOs(SID sid, String guid) throws ApplicationException;

	List<ReportExportConciseInfoDO> getReportExportsConciseDO(SID sid) throws ApplicationException;

	/**
	 * Returns a raw List limited to one folder.
	 */
	List getReportExportsConciseInfo(SID sid, FolderDO folderDO) throws ApplicationException;

	void release(SID sid, String itemID) throws ApplicationException;

	void update(SID sid, ReportExportDO item) throws ApplicationException;

	ReportExportConciseInfoDO getReportExportConciseInfo(SID sid, String id) throws ApplicationException;
}
