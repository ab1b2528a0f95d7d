/*
 * Retrieves event data for one asset/event pair over a date range, either as a count of matching
 * observations or as a list of time points. runCommand first checks both items through the
 * TypeAheadMatcher and fixes a per-run temporary dataset name.
 * runFactTableQueryAndPerformDataReduction then resolves content and subject metadata for both
 * source type codes, generates SAS code that writes to that dataset, and runs it as a job. In
 * point mode a second task, pam_filter_summarize_event_data, is added, and
 * RetrieveReducedEventData reads the dataset into points. In count mode the job's output parameter
 * supplies observationCount. getEventData wraps the result of the chosen mode in a VisHeader.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.common.typeahead.TypeAheadMatcher;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMQueryGenerator;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.ContentMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectMetaItem;
import com.ralnoro.analytics.mfg.pam.model.dto.TypeAheadItem;
import com.ralnoro.analytics.mfg.pam.model.dto.VisHeader;
import com.ralnoro.analytics.mfg.pam.model.dto.VisPoint;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchSummarizedDataForEventCommand extends CommandBase {
	protected final static String STPPARAM_INPUT_DATASET = "p_input_ds";
	protected final static String STPPARAM_MAX_OBSERVATIONS = "p_max_observations";
	/**
	 * Output parameter that the extraction code fills with the observation count. Only count mode
	 * reads it back.
	 */
	protected final static String STPPARAM_OUTPARAM_CONTENT_FACT_COUNT = "P_OUT_CONTENT_FACT_COUNT";

	/**
	 * True selects count mode and false selects point mode. The choice drives the generated code,
	 * the added tasks and the shape of getEventData.
	 */
	private boolean doSelectCount;
	private String assetId;		// Type / ID key for smart object item 1
	private String assetSourceTypeCode;
	private String eventId;		// Type / ID key for smart object item 2
	private String eventSourceTypeCode;
	private Date start;
	private Date end;
	/**
	 * Sent to pam_filter_summarize_event_data as the maximum number of observations; count mode
	 * does not use it.
	 */
	private int pointCountMax;
	/**
	 * Generated on each run before the job executes, because ExtractFactTableDataForEvent returns
	 * this list as its code.
	 */
	private List<String> sasCode;
	private TypeAheadItem foundAssetTypeAheadItem;
	private TypeAheadItem foundEventTypeAheadItem;
	private String tmpDataset;
	/**
	 * Filled in row order by RetrieveReducedEventData, in point mode only.
	 */
	private List<VisPoint> points = new ArrayList<VisPoint>();
	/**
	 * Stays 0 until a count-mode run succeeds.
	 */
	private long observationCount;
	
	public FetchSummarizedDataForEventCommand(
			boolean doSelectCount,
			String assetId, String assetSourceTypeCode,
			String eventId, String eventSourceTypeCode,
			Date start, Date end, int pointCountMax) {
		this.doSelectCount = doSelectCount;
		this.assetId = assetId;
		this.assetSourceTypeCode = assetSourceTypeCode;
		this.eventId = eventId;
		this.eventSourceTypeCode = eventSourceTypeCode;
		this.start = start;
		this.end = end;
		this.pointCountMax = pointCountMax;
	}

	
	/**
	 * Should be called after runCommand. In count mode the header carries observationCount, and
	 * otherwise it carries the points list.
	 */
	public VisHeader getEventData() {
		VisHeader visHeader = null;
		
		if (doSelectCount) {
			visHeader = new VisHeader(assetId, assetSourceTypeCode, eventId, eventSourceTypeCode, observationCount);
		} else {
			visHeader = new VisHeader(assetId, assetSourceTypeCode, eventId, eventSourceTypeCode, points);
		}

		return visHeader;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// Verify that the type ahead items exist
			TypeAheadMatcher tam =
					PAMSpringBeanLocator.getTypeAheadMatcher();		
			
			// A missing asset or event stops the run before any dataset name or job is created.
			TypeAheadItem asset_tai = tam.findItem(assetSourceTypeCode, assetId);
			if (asset_tai == null) {
				throw new IllegalArgumentException("No asset found for assetSourceTypeCode=[" + assetSourceTypeCode + "] and assetId=[" + assetId + "]");
			}
			// Stores a new TypeAheadItem built from the matched item's fields.
			foundAssetTypeAheadItem = new TypeAheadItem(asset_tai.getId(), asset_tai.getSourceTypeCode(), asset_tai.getType(), asset_tai.getName(), asset_tai.getUnit());
			
			TypeAheadItem event_tai = tam.findItem(eventSourceTypeCode, eventId);
			if (event_tai == null) {
				throw new IllegalArgumentException("No event found for eventTypeCode=[" + eventSourceTypeCode + "] and eventId=[" + eventId + "]");
			}
			foundEventTypeAheadItem = new TypeAheadItem(event_tai.getId(), event_tai.getSourceTypeCode(), event_tai.getType(), event_tai.getName(), event_tai.getUnit());
			
			StringBuffer sb = new StringBuffer();
			//	Create UNIQUE table name
			sb.append(getLibraryName("PAM_TMPLIBREF")).append(".DataExp_Event_").append(uniquifier);
			this.tmpDataset = sb.toString();
			
			// tmpDataset must be set before this call, because both the generated code and the
			// driver parameters use it.
			runFactTableQueryAndPerformDataReduction();	
		} catch (Exception e) {
			// Wraps the IllegalArgumentException checks, job failures and count parsing errors
			// alike.
			throw new PAMException("Failed to fetch summarized data for tag", e);
		}
	}

	private void runFactTableQueryAndPerformDataReduction() throws PAMException  {
		// Run query to get data from fact table for specified date range
		PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();

		// Each source type code must resolve to a content metadata item, whose subject code then
		// leads to the fact table metadata.
		ContentMetaItem asset_tsmi = tmm.getContentMetaItemByTypeCode(assetSourceTypeCode);
		if (asset_tsmi == null) {
			throw new IllegalArgumentException("Failed to find asset source metadata item for type code: [" 
						+ assetSourceTypeCode + "]");
		}
		
		ContentMetaItem event_tsmi = tmm.getContentMetaItemByTypeCode(eventSourceTypeCode);
		if (event_tsmi == null) {
			throw new IllegalArgumentException("Failed to find event source metadata item for type code: [" 
					+ eventSourceTypeCode + "]");
		}

		// The content item's subject code is used as the type code for the subject lookup.
		SubjectMetaItem asset_fmi = tmm.getSubjectMetaItemByTypeCode(asset_tsmi.getSubjectCode());
		if (asset_fmi == null) {
			throw new IllegalArgumentException("Did not find a fact metadata item for fact table code=[" + asset_tsmi.getSubjectCode() + "]");
		}
		
		SubjectMetaItem event_fmi = tmm.getSubjectMetaItemByTypeCode(event_tsmi.getSubjectCode());
		if (event_fmi == null) {
			throw new IllegalArgumentException("Did not find a fact metadata item for fact table code=[" + event_tsmi.getSubjectCode() + "]");
		}
		
		// Run query on SAS
		PAMQueryGenerator queryGen = new PAMQueryGenerator(getUniquifier());
		// doSelectCount is passed on, so the generated code serves either the count or the point
		// retrieval. The data mart and fact query library names come from PAM_DMLIBREF and
		// PAM_FACTQLIBREF.
		sasCode = queryGen.generateSASCodeForEventDataVisualizationRetieval(tmpDataset, getLibraryName("PAM_DMLIBREF"), getLibraryName("PAM_FACTQLIBREF"), 
				asset_fmi, asset_tsmi, event_fmi, event_tsmi, assetId, eventId, start, end, doSelectCount);
		
		JESExecutor jobExe = createJobExecutor();
		// Add task specs
		ExtractFactTableDataForEvent doInitialFactTablePull = new ExtractFactTableDataForEvent();
		// The count parameter is registered by name only, and count mode reads it back after
		// execution with getParameterValue.
		doInitialFactTablePull.addParameter(new JESParameter(FetchSummarizedDataForEventCommand.STPPARAM_OUTPARAM_CONTENT_FACT_COUNT));
		jobExe.addTask(doInitialFactTablePull);
		
		// Point mode chains the reduction driver after the extraction, so the driver works on the
		// dataset that the extraction wrote.
		if (! doSelectCount) {			
			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_filter_summarize_event_data");
			setParameters(driverProgramTask);
			jobExe.addTask(driverProgramTask);
		} else {
			// Force enable logging
			jobExe.setForceEnableLogging();
		}
		
		// Execute
		jobExe.execute();
	
		// Results are read only after execute has returned, because they depend on what the job
		// produced.
		if (! doSelectCount) {
			// Pull results
			RetrieveReducedEventData rrtd = 
					(RetrieveReducedEventData) createResultSetExecutor(this, RetrieveReducedEventData.class);
			
			rrtd.execute();		
		} else {
			// Retrieve number of observation found from
			// the macro parameter that we provided that would we filled in the fact table pull code
			// Find the JESTaskSpec for that SAS code unit and get the output parameter value
			String numObsStr = jobExe.getParameterValue(STPPARAM_OUTPARAM_CONTENT_FACT_COUNT);
			// A missing or blank count is an error rather than zero. The string is trimmed
			// before parsing, so a value such as " 12" reads as 12.
			if (numObsStr == null || numObsStr.trim().length() == 0) {
				throw new IllegalStateException("Failed to find " + STPPARAM_OUTPARAM_CONTENT_FACT_COUNT
						+ " output variable from the SAS code run");
			}
			
			// A non-numeric count raises NumberFormatException, which runCommand wraps in a
			// PAMException.
			this.observationCount = Long.parseLong(numObsStr.trim());
		}
	}
	
	/**
	 * Task spec that runs the SAS code generated in runFactTableQueryAndPerformDataReduction under
	 * the code unit name below.
	 */
	private class ExtractFactTableDataForEvent extends JESTaskSpecSASCodeBase {
		@Override
		public String getCodeUnitName() {
			return "ExtractEventFactTableData";
		}

		@Override
		protected List<String> getSASCode() throws PAMException {
			// Returns the shared sasCode field, which is null if no code has been generated yet.
			return sasCode;
		}	
	}
	
	private void setParameters(PAMDriverProgramTaskSpec driverProgramTask) throws PAMException {
		driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DATASET, tmpDataset));
		// The limit is sent as text; for example a pointCountMax of 500 becomes "500".
		driverProgramTask.addParameter(new JESParameter(STPPARAM_MAX_OBSERVATIONS, String.valueOf(pointCountMax)));
	}

	public class RetrieveReducedEventData extends ResultSetExecutor {
		@Override
		protected String getSql()  throws PAMException {
			StringBuffer sb = new StringBuffer();
			// Reads the dataset that pam_filter_summarize_event_data produced from tmpDataset.
			sb.append("select * from ").append(tmpDataset);
			return sb.toString() ;
		}
	
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				
				while (rs.next()) {

					// Each point carries only the event time read as a long, and its value is
					// always 0.0.
					long rawDateTime = rs.getLong("event_dttm");
					VisPoint vp = new VisPoint(rawDateTime, 0.0d);
					
					points.add(vp);
				}
			} catch (Exception e) {
				// Any row-level failure is wrapped in a PAMException, which runCommand wraps
				// again.
				throw new PAMException("Failed to retrieve the reduced tag data", e);
			}
		}
	}
	
 	
}
