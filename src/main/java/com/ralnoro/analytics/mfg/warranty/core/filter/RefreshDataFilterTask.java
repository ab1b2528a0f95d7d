/*
 * Refreshes a stored data filter's definition inside a queued job. The filter ID comes from the
 * constructor or, when that is null, from the itcDataFilterId result of an earlier task. The
 * filter is then read from the database and rewritten in place, unless a linked report's status
 * shows no update is needed. The task always returns null.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportDescriptorReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class RefreshDataFilterTask extends BaseSqlTask
{
    private ID _dataFilterId;
    /**
     * Set as a side effect of the update check, from the itrReportIdForAnalysisId result.
     */
    private ID _reportId;

    public RefreshDataFilterTask(SessionInfo si, ID dataFilterId)
    {
        super(si);
        _dataFilterId = dataFilterId;
    }

    @Override
    protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
    {
        if(_dataFilterId == null)
        {
        	Object itResult = getInterTaskResult("itcDataFilterId");
        	// Accepts either a single ID or a collection whose first element is an ID; anything
        	// else leaves the ID null.
        	if(itResult instanceof ID)
        		_dataFilterId = (ID)itResult;
        	else if(itResult instanceof Collection && !((Collection)itResult).isEmpty())
        	{
        		Object id = ((Collection)itResult).iterator().next();
        		if(id instanceof ID)
        			_dataFilterId = (ID)id;
        	}
        }
        // With no ID the task only logs an error and ends without throwing.
        if(_dataFilterId == null)
        	_logger.error(getClass().getName() + ": _dataFilterId is null");
        else
        {
        	DataFilterReader dfReader = new DataFilterReader(getSQLUtil(), dbx);
        	DataFilter dataFilter = dfReader.readDataFilter(_dataFilterId);
        	// A filter that cannot be read back is skipped without an update.
        	if(dataFilter != null)
        	{
        		boolean shouldUpdateFilter = testIfShouldDoFilterUpdate(dataFilter, dbx);
        		if (shouldUpdateFilter)
        		{
        			DataFilterWriter dfWriter = new DataFilterWriter(getSQLUtil(), dbx);
        			dfWriter.updateDataFilterDefinitionInPlace(dataFilter, null);
        		}				        				
        	}
        }
        return null;
    }

	private boolean testIfShouldDoFilterUpdate(DataFilter dataFilter, Connection dbx)
			throws WarrantyException, QueuingException
	{
		// Defaults to updating, which covers both a missing report ID and a report with no
		// descriptors.
		boolean shouldUpdate = true;
		
		_reportId = (ID)getInterTaskResult("itrReportIdForAnalysisId");
		
		if (_reportId != null)
		{
			Collection reportIds = new ArrayList();
			reportIds.add(_reportId);
			
			ReportDescriptorReader rdr = new ReportDescriptorReader(getSQLUtil(), dbx);
			Collection descrs = rdr.readReportDescriptors(reportIds, true); 						
			// Only the first descriptor is checked. Status OUTDATED_DATA or OUTDATED_DEF means
			// update; any other status means skip.
			for (Iterator descrIter = descrs.iterator();descrIter.hasNext();)
			{
				ReportDescriptor descr = (ReportDescriptor)descrIter.next();
				
				//if report is outdated - do filter update
				if (descr.getStatus().equals(ReportStatus.OUTDATED_DATA)
						|| descr.getStatus().equals(ReportStatus.OUTDATED_DEF))
					shouldUpdate = true;
				else
					shouldUpdate = false;
							
				break;
			}					
		}
		return shouldUpdate;
	}
}
