/*
 * Runs one server-side driver program, "pam_derive_latest_mart_data_date", to find when each fact
 * table last received data, then writes the parsed timestamps back into the caller's
 * SubjectMetaItem and FactItem objects. runCommand builds a space-separated list of table names
 * and one output variable name per subject item, and passes both as parameters to a JESExecutor.
 * After execute() it reads the outputs back in the same index order. It then reads an optional ETL
 * completion time into a field for getEtlCompleteDateTime. Any exception, including a table with
 * no reported date, is rethrown as a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.martmeta.command;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.common.util.PAMConst;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectMetaItem;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchAllMartRefreshDatesCommand extends CommandBase
{ 
	/**
	 * Both lists are kept by reference and changed in place by runCommand; nothing is copied.
	 */
	public FetchAllMartRefreshDatesCommand(List<SubjectMetaItem> factMetadataItems, List<FactItem> factItems)
	{
		this.factMetadataItems = factMetadataItems;
		this.factItems = factItems;
	}

	@Override
	protected void runCommand() throws PAMException 
	{
		try
		{
			StringBuffer sb = new StringBuffer();
			List<String> expectedOutputMacroVariables = new ArrayList<String>();
			for(SubjectMetaItem fmi: factMetadataItems)
			{
				String factTableName = fmi.getTableName();

				// The separator goes only between names, so tables "A" and "B" become "A B" with
				// no trailing space.
				if(sb.length() > 0) sb.append(" ");
				sb.append(factTableName);
				// The output name comes from the metadata ID, so ID 7 gives "_7_LAST_DATA_DTTM".
				// Its index in this list matches the item's index in factMetadataItems, and the
				// read loop below relies on that.
				String macroVarName = MessageFormat.format(MACROVARNAME_OUTPUT_LAST_DATA_DATE_TIME_FMT, fmi.getMetadataId());
				
				expectedOutputMacroVariables.add(macroVarName);
			}
			String tableNamesToSend = sb.toString();
			
			JESExecutor exec = createJobExecutor();
 
			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_derive_latest_mart_data_date");
			driverProgramTask.addParameter(new JESParameter(MACROVARNAME_INPUT_TABLE_NAME, tableNamesToSend));
			// Built with a name only, so the program returns a value into it.
			driverProgramTask.addParameter(new JESParameter(MACROVARNAME_OUTPUT_ETL_COMPLETE_DATE_TIME));
			
			for(String outVarName: expectedOutputMacroVariables)
			{
				driverProgramTask.addParameter(new JESParameter(outVarName));
			}
			
			exec.addTask(driverProgramTask);
			
			// Must run before any getParameterValue call, which reads the values this job
			// returned.
			exec.execute();			
		 
			// Display form with two-digit month and day, four-digit year and 24-hour time.
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			
			for(int i = 0; i < factMetadataItems.size(); i++)
			{
				SubjectMetaItem smi = factMetadataItems.get(i);
				String outVarName = expectedOutputMacroVariables.get(i);
				
				String lastDataDateTimeStr = exec.getParameterValue(outVarName);
				Date latestMartRefreshDateTime = null;
	
				// A null, blank or lone "." value stops the whole command. Items handled earlier
				// in this loop have already been updated, and the exception becomes a PAMException
				// below.
				if(lastDataDateTimeStr == null || lastDataDateTimeStr.trim().length() == 0 || lastDataDateTimeStr.equalsIgnoreCase("."))
				{
					throw new IllegalStateException("The server was unable to determine the load status for fact table " + smi.getTableName());
				}
				else
				{
					latestMartRefreshDateTime = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.parse(lastDataDateTimeStr);
					String stringDateForUI = formatter.format(latestMartRefreshDateTime);
				
					smi.setLatestDataDateTime(latestMartRefreshDateTime);

					// Every FactItem whose code equals the subject code, ignoring case, gets the
					// display string; several or none may match.
					for(FactItem fi: factItems)
					{
						String testFactTableCode = fi.getFactTableCode(); 
						if(testFactTableCode.equalsIgnoreCase(smi.getSubjectCode()) == true)
						{
							 fi.setLatestDataDateTimeStr(stringDateForUI); 
						}
					}
				}
			}
			
			Date etlCompleteDateTime = null;
			
			String etlCompleteDateTimeStr = exec.getParameterValue(MACROVARNAME_OUTPUT_ETL_COMPLETE_DATE_TIME);
			// Unlike the per-table dates, a missing ETL time is allowed and leaves the field null.
			if(etlCompleteDateTimeStr == null || etlCompleteDateTimeStr.trim().length() == 0 || etlCompleteDateTimeStr.equalsIgnoreCase("."))
			{
				//no op
			}
			else
			{
				etlCompleteDateTime = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.parse(etlCompleteDateTimeStr);	
			}
			
			this.setEtlCompleteDateTime(etlCompleteDateTime);
		}
		catch(Exception e)
		{
			throw new PAMException("Failed to fetch dimension metadata", e);
		}
	}
	
	private static final String MACROVARNAME_INPUT_TABLE_NAME = "P_TABLE_NAMES";
	private static final String MACROVARNAME_OUTPUT_LAST_DATA_DATE_TIME_FMT = "_{0}_LAST_DATA_DTTM";
	private static final String MACROVARNAME_OUTPUT_ETL_COMPLETE_DATE_TIME = "P_ETL_COMPLETE_DTTM";
	private List<SubjectMetaItem> factMetadataItems;
	private List<FactItem> factItems;
	/**
	 * Null until runCommand succeeds with a non-empty ETL value.
	 */
	private Date etlCompleteDateTime;

	public Date getEtlCompleteDateTime()
	{
		return etlCompleteDateTime;
	}

	public void setEtlCompleteDateTime(Date etlCompleteDateTime)
	{
		this.etlCompleteDateTime = etlCompleteDateTime;
	}
}
