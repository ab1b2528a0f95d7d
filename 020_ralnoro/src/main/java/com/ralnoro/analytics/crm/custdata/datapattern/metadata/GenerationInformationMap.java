/*
 * Read-only view of an information map for metadata generation. It exposes the MA metadata
 * libname, subjects with a default, data pattern variables, the underlying InformationMap, and
 * summary and process-concurrency limits.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.util.List;

public interface GenerationInformationMap {
	public String getMAMetaLibname();
	public List<SubjectDO> getSubjects();
	public SubjectDO getDefaultSubject();
	public List<DataPatternVar> getVarList();
	public InformationMap getInformationMap();
	
	public boolean isFullQueryProcSummary();
	public boolean isCreateMetadataTable2();
	public int getMaxProcSummary();
	public int getMaximumConcurrentMetagenProcesses();

	/**
	 * Both lookups declare ApplicationException, so callers must handle failure. The filtered
	 * result depends on the SID passed in.
	 */
	public List<DataPatternVar> getFilteredItems(SID sid) throws ApplicationException;
	public List<DataPatternVar> getOutputVariableList(String tableKey) throws ApplicationException;
}
