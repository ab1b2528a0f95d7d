/*
 * Builds a two-task job that first runs a stored process for a run group, a hierarchy node and a
 * comma separated list of segment ids, then reads the catalog it produces into a NewModelResults
 * object. The constructor derives those three strings from a NewModelTableDescriptor and the
 * selected row keys. preprocess lists the generation task ahead of the retrieval task. The
 * retrieval task is a non-static inner class that writes its result into this command's field, and
 * postprocess returns that field, so it stays null if retrieval never completes.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.teradata;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisViewParser;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.CatalogReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelResults;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.NewModelTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queue.wsps.sascat.TaskWspsSasCatalog;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class FetchTeradataGraphicResultsCommand extends BaseCommand
{
	//
	// Fields
	//

	private String _runGroupId;
	private String _nodeId;
	/**
	 * Holds the value at column index zero of each row key, joined with commas in list order; it
	 * is an empty string when the key list is empty.
	 */
	private String _segmentIds;
		
	/**
	 * Set only by RetrieveGraphicResultsTask.execute and returned unchanged by postprocess.
	 */
	private NewModelResults _newModelGraphicsResult;
	
	
	//
	// Constructors
	//

	/**
	 * Creates command with the given table descriptor and key list.
	 * The value at column index zero of each row key is joined into a
	 * comma separated list of segment ids.
	 */	 
	 public FetchTeradataGraphicResultsCommand(SessionInfo si, TableDescriptor td, List rowKeys)
	 {
	 	super(si);
	 	
	 	// The cast throws ClassCastException for any other descriptor type, so callers must pass a
	 	// NewModelTableDescriptor.
	 	NewModelTableDescriptor ttd = (NewModelTableDescriptor) td;
	 	_runGroupId = ttd.getNode().getRunGroupId().getInternalRep();
	 	_nodeId = ttd.getNode().getNodeId().getInternalRep();
	 	
	 	StringBuffer sb = new StringBuffer();
	 	
	 	// For keys whose first values are 12, 15 and 20 this yields "12,15,20"; a null key value
	 	// is appended as the text null, as StringBuffer.append(Object) does.
	 	for (int i = 0; i < rowKeys.size(); i++)
	 	{
	 		RowKey rk = (RowKey) rowKeys.get(i);
	 		
	 		Object keyValue = rk.getColumnValue(0);	 		
	 		
	 		// The comma goes before every value but the first, so the list has no leading or
	 		// trailing separator.
	 		if (i > 0)
	 		{
	 			sb.append(",");
	 		}
	 		
	 		sb.append(keyValue);
	 	}
	 	
	 	_segmentIds = sb.toString();	 	
	 }


	//
	// BaseCommand methods
	//

	/**
	 * @see BaseCommand#preprocess()
	 */
	protected List preprocess() throws WarrantyException
	{
		List tasks = new ArrayList();
		try
		{			
			// The task constructor declares QueuingException, which the catch below wraps in a
			// WarrantyException along with anything else thrown here.
			tasks.add(new GenerateGraphicResultsTask(_runGroupId, _nodeId, _segmentIds));
			
			// Takes no arguments because it writes its result straight into the enclosing command
			// rather than passing it through the job.
			tasks.add(new RetrieveGraphicResultsTask());
			
			return tasks;
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to preprocess Teradata graphic generation/retrieval command", e);
		}	
	}
		
		
	/**
	 * @see BaseCommand#postprocess(JobInterface)
	 */							 								
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		// The job argument is not consulted; the result comes only from the field set by the
		// retrieval task.
		return _newModelGraphicsResult;
	}
		
	
	//
	// Inner Classes
	//

	/** 
	 * Runs the SAS driver program to generate graphic results using the associated run group id
	 */
	private static class	GenerateGraphicResultsTask extends TaskStoredProcess
	{
		//
		// Fields
		//
		
		private static final String MODULE_PARAM_NAME = "s_module";
		private static final String MODULE_PARAM_VALUE = "EWS_CREATEPLOTS";
		private static final String EXECUTION_ID_PARAM_NAME = "s_executionid";
		private static final String HIERARCHY_NODE_ID_PARAM_NAME = "s_code";
		private static final String SEGMENT_IDS_PARAM_NAME = "s_segments";
		/**
		 * Each name listed here gets its value in defineJustInTimeInterTaskResults, keyed by the
		 * same constant, so adding a parameter means changing both places.
		 */
		private static final String[] STP_PARAM_NAMES = {MODULE_PARAM_NAME, EXECUTION_ID_PARAM_NAME, HIERARCHY_NODE_ID_PARAM_NAME, SEGMENT_IDS_PARAM_NAME};
	
		private String _runGroupId;
		private String _nodeId;
		private String _segmentIds;
	
		
		//
		// Constructors
		//
	
		/**
		 * Create task for the given run group, node and segments.
		 */
		public GenerateGraphicResultsTask(String runGroupId, String nodeId, String segmentIds) throws QueuingException
		{
			// The stored process path is read from configuration when the task is constructed.
			super(null, Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES, true, false);

			_runGroupId = runGroupId;
			_nodeId = nodeId;
			_segmentIds = segmentIds;
		}
	
	
		//
		// AbstractTask methods
		//
	
		/**
		 * @see TaskStoredProcess#defineJustInTimeInterTaskResults()
		 */
		public void defineJustInTimeInterTaskResults() throws QueuingException
		{
			// The module value is fixed, while the other three values come from the strings the
			// command built in its constructor.
			insertInterTaskResult(MODULE_PARAM_NAME, MODULE_PARAM_VALUE);
			insertInterTaskResult(EXECUTION_ID_PARAM_NAME, _runGroupId);
			insertInterTaskResult(HIERARCHY_NODE_ID_PARAM_NAME, _nodeId);
			insertInterTaskResult(SEGMENT_IDS_PARAM_NAME, _segmentIds);						
		}
	}

		
	/**
	 * Retrieves the graphic results from the catalog 
	 */
	private class	RetrieveGraphicResultsTask extends TaskWspsSasCatalog
	{
		//
		// Constructors
		//
	
		/** 
		 * Create task.
		 */
		public RetrieveGraphicResultsTask()
		{
			super(null);
		}

	
		//
		// AbstractTask methods
		//

		/**
		 * @see TaskWspsSasCatalog#execute()
		 */
		public void execute() throws QueuingException
		{
			try
			{
				//
				// Fetch model results from catalog
				//

				CatalogReader catalogReader = new CatalogReader("work", "nmcat", this, _logger);
				// A missing metag.xml gives null, in which case parsing is skipped and result
				// stays null.
				String metaXML = (String) catalogReader.read("metag.xml");

				AnalysisResult result = null;
				
				if (metaXML != null)
				{
					try
					{
						Document analysisViewDoc = XMLUtil.parse(metaXML, false);
						// Parsed with the session user's locale.
						result = AnalysisViewParser.parse(analysisViewDoc, getUserLocale(), catalogReader, false);
					}
					catch (SAXException e)
					{
						// Both parse failures map to the same catalog read error code; the outer
						// catch then wraps it in a QueuingException.
						throw new WarrantyException(ErrorCode.ANAL_RESULT_CATALOG_READ_ERROR, e);
					}
					catch (IOException e)
					{
						throw new WarrantyException(ErrorCode.ANAL_RESULT_CATALOG_READ_ERROR, e);
					}
				}
				
				String title = (String)catalogReader.read("title.source");
				
				// Built even when result is null, so a missing metag.xml yields results that carry
				// only the title.
				_newModelGraphicsResult = new NewModelResults(title, result);
			}
			catch (Exception e)
			{
				// Every failure, including the WarrantyExceptions above, reaches the job as a
				// QueuingException, and the command's result field is left unset.
				throw new QueuingException("Failed to retrieve New Model graphic results", e);
			}
		}	
	}
}
