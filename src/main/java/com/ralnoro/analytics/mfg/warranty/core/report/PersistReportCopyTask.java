/*
 * Makes a renamed copy of a report as steps of the inherited copy task. retrieveOriginalCopies
 * reads the original Report from the inter-task results and takes its analysis as the original
 * analysis. persistReportChanges builds the copy around the inherited analysis copy and writes it
 * with ReportWriter. persistMetadataServerChanges passes the new report's ID, name and owner on to
 * TaskMetaCreateContentSmartObject. Each step reads fields set by earlier steps, so they must run
 * in that order.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.SmartObjectInfo;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaCreateContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Encapsulates persistence actions for making a renamed copy of a Report and
 * its underlying analysis, along with associated ancillary resources.
 * 
 */
public class PersistReportCopyTask extends PersistReportCopyAbstractBaseAbstractTask
{
	protected Report _reportOriginal;
	protected Report _reportCopy;

	public PersistReportCopyTask(SessionInfo si)
	{
		super(si);
	}

	@Override
	protected void retrieveOriginalCopies(Connection dbx) throws WarrantyException 
	{
		// The base class's retrieval runs first, and then this class overrides the original
		// analysis with the report's own analysis.
		super.retrieveOriginalCopies(dbx);
		try
		{
			// An earlier task stores the original report under the Report class name; a missing
			// entry is an error.
			_reportOriginal = (Report) getInterTaskResult(Report.class.getName());
			if (_reportOriginal == null)
				throw new IllegalArgumentException("null report inter-task result");
			_analysisOriginal = _reportOriginal.getAnalysis();
		}
		catch (Exception e)
		{
			// Every failure here, including the null check above, is wrapped into one
			// WarrantyException with the cause kept.
			throw new WarrantyException("Failed to retrieve original copies of report and analysis", e);
		}
	}
	
	@Override
	protected void persistReportChanges(Connection dbx) throws WarrantyException 
	{
		try
		{
			if (_analysisCopy == null || _reportOriginal == null)
				throw new IllegalStateException("Analysis copy and report original must be available to persist report changes");
			
			_reportCopy = new Report();
			//Fetch the copy name from the database
			ReportReader reportReader = new ReportReader(getSQLUtil(), dbx);
			// The copy's name is derived in the database from the original analysis ID, not from
			// the original report's name.
			String newName = reportReader.fetchReportCopyName(_originalAnalysisId);
			_reportCopy.setName(newName);
			_reportCopy.setDescription(_reportOriginal.getDescription());
			_reportCopy.setOwner(_reportOriginal.getOwner());
			// Description, owner and categories come from the original report; the analysis is the
			// copy, so the new report never points at the original analysis.
			_reportCopy.setReportCategories(_reportOriginal.getReportCategories());
			_reportCopy.setAnalysis(_analysisCopy);
			ReportWriter writer = new ReportWriter(getSQLUtil(), dbx);
			// The writer returns the new report's ID, which the metadata step below needs.
			_newReportId = writer.persistReportCopy(_reportOriginal, _reportCopy);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to persist report changes", e);
		}
	}
	@Override
	protected void persistMetadataServerChanges(Connection dbx) throws WarrantyException 
	{
		try
		{
			//Create a SmartObjectInfo instance to keep track of our object
			SmartObjectInfo info = new SmartObjectInfo(_newReportId.getInternalRep(),
					_reportCopy.getName(), _reportCopy.getOwner().getInternalRep());			    
			ArrayList smartObjInfo = new ArrayList(1);
			smartObjInfo.add(info);
			// Stored under the smart object task's class name so that task can read the one-entry
			// list.
			insertInterTaskResult(TaskMetaCreateContentSmartObject.class.getName(), smartObjInfo);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to persist Metadata Server changes", e);
		}
	}
}
