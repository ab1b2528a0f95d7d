package com.ralnoro.analytics.mfg.pam.services.command;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.common.util.PAMConst;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.PerformanceData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This command will derive the performance data for the data selection that is passed to this command.
 * 
 */
public class DeriveFilterSubsetPerformanceDataCommand extends CommandBase {

	private static final String STPPARAMNAME_START_DT             = "p_start_dt";
	private static final String STPPARAMNAME_END_DT               = "p_end_dt";
	private static final String STPPARAMNAME_PERIOD_INTERVAL_CODE = "p_period_interval_cd";
	private static final String STPPARAMNAME_PERIOD_COUNT         = "p_period_count";
	/**
	 * Macro variable name per content type and segment, for example type code X and segment 2 give
	 * "X_2_IDs".
	 */
	private static final String STPPARAMNAME_ID_LIST_FMT          = "{0}_{1}_IDs";
	
	/**
	 * Registered without a value so the SAS job can set it, and read back after execution to give
	 * the row count.
	 */
	protected static final String STPPARAM_OUTPARAM_OBSCOUNT       = "P_OUT_OBSCNT";
	
	private DataSelectionDefinition dsd = null;
	private int maxSASParameterStringLength;
	
	private String startDateTime;
	private String endDateTime;
	private String periodIntervalCode;
	private String periodCount;
	private PerformanceData pd;
	
	public DeriveFilterSubsetPerformanceDataCommand(
			DataSelectionDefinition dsd){
		this.dsd = dsd;
		// Get from config the maximum CHAR length of a SAS CODE parameter's value
		this.maxSASParameterStringLength = PAMSpringBeanLocator.getConfigProvider().getMaxStringLengthForSASCodeParameter();
	}
	
	public PerformanceData getPerformanceData()
	{
		return this.pd;
	}
	
	@Override
	protected void runCommand() throws PAMException {

		// Get start and end dates and format them for use as macro variables. If start date and end date are not both specified
		// then both are left blank.
		Date startDateTimeValue = dsd.getDataSelectionStartDateTime();
		Date endDateTimeValue = dsd.getDataSelectionEndDateTime();
		// Both dates must be present; if only one is set, both parameters are sent blank.
		if (startDateTimeValue != null && endDateTimeValue != null) {
			Calendar c = new GregorianCalendar();
			
			c.setTime(startDateTimeValue);
			this.startDateTime = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.format(c.getTime());
			
			c.setTime(endDateTimeValue);
			this.endDateTime = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.format(c.getTime());
		}else{
			this.endDateTime = "";
			this.startDateTime = "";
		}
		
		// Get the period interval code and count. A missing period interval code becomes blank.
		this.periodIntervalCode = dsd.getPeriodIntervalCode();
		if(this.periodIntervalCode == null){
			this.periodIntervalCode = "";
		}
		
		this.periodCount = "" + dsd.getPeriodCount(); 

		// Build a lookup of content type to IDs so we can build the parameters easily later.
		Map<String, List<String>> contentItemsByTypeLookup = new HashMap<String, List<String>>();
		List<DataSelectionContent> allContent = dsd.getDataSelectionContentsAsList();
		// Thrown before any job is created and not wrapped in a PAMException, so callers see an
		// IllegalArgumentException.
		if (allContent == null || allContent.size() == 0) {
			throw new IllegalArgumentException("There are no content items selected into the data selection");
		}
		// Groups IDs by content type code, keeping content order and any duplicate IDs.
		for (DataSelectionContent dsc : allContent) {
			String contentTypeCode = dsc.getId().getContentTypeCode();
			List<String> contentItemsByType = contentItemsByTypeLookup.get(contentTypeCode);
			if (contentItemsByType == null) {
				contentItemsByType = new ArrayList<String>();
				contentItemsByTypeLookup.put(contentTypeCode, contentItemsByType);
			}
			contentItemsByType.add(dsc.getId().getContentId());
		}		

		// Prepare the job parameters including macro variables needed.
		JESExecutor jobExe = this.createJobExecutor();
		jobExe.setForceEnableLogging();	// force logging so we get the log from the interface code if there is a problem

		// Build our program with the parameters we need.
		PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec(
				"pam_derive_performance_data");
		driverProgramTask.addParameter(new JESParameter(
				STPPARAMNAME_START_DT, startDateTime));
		driverProgramTask.addParameter(new JESParameter(
				STPPARAMNAME_END_DT, endDateTime));
		driverProgramTask.addParameter(new JESParameter(
				STPPARAMNAME_PERIOD_INTERVAL_CODE, periodIntervalCode));
		driverProgramTask.addParameter(new JESParameter(
				STPPARAMNAME_PERIOD_COUNT, periodCount));
		
		// We will receive back a value in the parameter P_OUT_OBSCNT, so add that first
		driverProgramTask.addParameter(new JESParameter(
				STPPARAM_OUTPARAM_OBSCOUNT));
		
		// Then write out the ID parameters for each content type from the lookup.
		Iterator<String> contentTypeCodes = contentItemsByTypeLookup.keySet().iterator();
		while (contentTypeCodes.hasNext()) {
			String contentTypeCode = contentTypeCodes.next();
			List<String> ids = contentItemsByTypeLookup.get(contentTypeCode);
			// Consumes the lookup's lists: each one is empty once this returns.
			writeIdsToMacroVariables(driverProgramTask, contentTypeCode, ids);			
		}
		
		// Add our task, execute, then stop.
		jobExe.addTask(driverProgramTask);
		jobExe.execute();

		// Now get the details of what we ran for our output section.
		String numObsStr = jobExe.getParameterValue(STPPARAM_OUTPARAM_OBSCOUNT);
		// A missing or blank value raises IllegalStateException, and a non-numeric one makes
		// parseLong throw NumberFormatException.
		if (numObsStr == null || numObsStr.trim().length() == 0) {
			throw new IllegalStateException("Failed to find "
					+ STPPARAM_OUTPARAM_OBSCOUNT
					+ " output variable from the SAS code run");
		}
		long numObs = Long.parseLong(numObsStr.trim());
		
		// build the performance data object
		pd = new PerformanceData();
		pd.setRowCount(numObs);
		
	}

	private void writeIdsToMacroVariables(PAMDriverProgramTaskSpec driverProgramTask,
			String contentTypeCode,			
			List<String> ids) {
		// Add a sub parameter for each block of IDs that fits within the configured maximum length of a single macro variable.
		// So, work through the list until it is empty, starting a new macro variable each time the maximum length is reached.
		
		int segmentIdx = 1;
		// Ends only because each call below removes at least one ID, which holds while the
		// configured maximum is above zero.
		while (ids.size() > 0) {
			String macroVarName = MessageFormat.format(STPPARAMNAME_ID_LIST_FMT, contentTypeCode, segmentIdx);
			String idDelimitedList = getDelimitedAndLimitedIdString(ids);
			driverProgramTask.addParameter(new JESParameter(macroVarName, idDelimitedList));
			segmentIdx++;
		}
	}

	/**
	 * The {@link List} must have at least one member at the start of this
	 * request else an empty string will be returned. Then IDs will continue to
	 * be taken from the {@link List} until it is empty or until the delimited
	 * list of IDs has reached the maximum character length of a macro variable.
	 */
	private String getDelimitedAndLimitedIdString(List<String> ids) {
		StringBuffer sb = new StringBuffer();

		// Work from the bottom to the top.
		for (int i = ids.size() - 1; i >= 0; i--) {
			String id = ids.get(i);
			// Would adding this one (with its comma and quotes) take us past the maximum?
			if (sb.length() > 0 && sb.length() + id.length() + 3 > this.maxSASParameterStringLength) {
				break;
			}
			// Otherwise, remove it from the list and add it to our string.
			ids.remove(i);
			if (sb.length() > 0) {
				sb.append(",");
			}
			// Each ID is wrapped in double quotes and separated from the previous one by a comma.
			sb.append("\"").append(id).append("\"");
		}

		return (sb.toString());
	}

}
