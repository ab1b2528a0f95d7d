package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.CopyTableData;
import com.ralnoro.analytics.crm.ma.staging.MAStagingData;
import com.ralnoro.analytics.crm.ma.staging.MATreatmentStagingKey;
import com.ralnoro.analytics.crm.ma.staging.StagingHelper;
import com.ralnoro.analytics.crm.ma.staging.StagingUtil;
import com.ralnoro.analytics.crm.ma.staging.TreatmentData;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunner;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.platformservices.sql.SqlRunner;
import com.ralnoro.analytics.crm.platformservices.sql.SqlRunnerFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.dataobjects.Treatment;
import com.ralnoro.ci.services.staging.dataobjects.Udf;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;

/**
 * Staging task executed directly by SAS Java code (no stored process).
 */
public abstract class CommunicationStagingDirectTask extends CommunicationStagingTask {

	/**
	 * Default constructor for direct treatment staging.
	 */
	public CommunicationStagingDirectTask(SID sid, CommunicationExportStagingData stagingData, String bcCode, int loadIdsSize) {
		super(sid, stagingData, bcCode, loadIdsSize);
	}

	/**
	 * Runs the treatment staging for a single subject and audience.
	 */
	protected abstract void runTreatmentStagingTask(MATreatmentStagingKey tsk, AudienceDO auDO) throws ApplicationException;

	/**
	 * Processes treatment staging for all tasks associated with the code.
	 */
	protected abstract void processTreatmentStagingResults(boolean force, boolean checkForRemoteError) throws ApplicationException;

	/**
	 * Each block is copied, read and its copy deleted before the next block starts. Results are
	 * polled after every block so finished treatment tasks are collected while later blocks still
	 * run.
	 */
	@Override
	protected void runStagingData(String origTable, String libname, long tableCount) throws ApplicationException {

		// get tables table data
		List<CopyTableData> processData = getProcessingCode(origTable, tableCount, libname);
		if (getLog().isDebugEnabled()) {
			getLog().debug("Staging " + getCommunicationCode() + " count " + tableCount + " load in " + processData.size() + " blocks");
		}

		// get sas code to copy tables table to work folder and populate customized tables columns output
		int batchCounter = 0;
		for (Iterator<CopyTableData> it = processData.iterator(); it.hasNext();) {
			CopyTableData data = it.next();

			batchCounter++;
			runTableStaging(data, batchCounter);

			// check if any treatment staging task completed to get results
			processTreatmentStagingResults(true, true);

			// Drops the processed block from the list, so the list only ever holds blocks not yet
			// run.
			it.remove();
		}

		// collect the remaining treatment staging results
		processTreatmentStagingResults(false, true);
	}

	/**
	 * Run SQL code to export staging table, and optionally process and send
	 * received results to treatment staging service.
	 */
	private void runTableStaging(CopyTableData processingData, int counter) throws ApplicationException {

		// check null processing data
		if (processingData == null) {
			if (getLog().isDebugEnabled()) {
				getLog().debug("Missing staging processing data " + processingData);
			}
			return;
		}

		// log block processing
		if (getLog().isDebugEnabled()) {
			getLog().debug("Processing " + getCommunicationCode() + " staging IDs block: " + counter);
		}

		// retrieve all data from table
		// wrap in try-finally to ensure deletion of local table data (single or sequential) 
		try {

			// query data from table and return read IDs as map (key: column name, value: list of column associated values)
			Map<String, List<String>> tableData = getTableData(processingData.getTargetTable(), getColumnNames(), processingData.getCopyCode());
			String codeCol = getCodeColumnName();

			// get staging subject specific columns and data
			CommunicationDO commDO = getCommunicationDO();
			String subjId = commDO.getSubjectID();
			if (subjId != null) {

				// get the SubjectDO
				DataPatternManager dpmgr = DataPatternManager.getInstance();
				SubjectDO subjDO = dpmgr.getSubject(getSid(), subjId);
				if (subjDO != null) {

					// get the subject code and table columns (ids can be a mix of numeric and character composite id)
					Map<String, String> subjCols = getColumnNames(subjDO, dpmgr);
					// LinkedHashMap keeps the subject column order. That order becomes the order
					// of the IDs in the staging key. Subject columns absent from the query result
					// are left out.
					Map<String, List<String>> idsTableData = new LinkedHashMap<String, List<String>>();
					for (String col : subjCols.keySet()) {
						List<String> colTableData = tableData.get(col);
						if (colTableData != null) {
							idsTableData.put(col, colTableData);
						}
					}
					List<String> codeColData = tableData.get(codeCol);

					// check mandatory data
					if (!idsTableData.isEmpty() && codeColData != null && !codeColData.isEmpty()) {

						// process staging data
						String subIdCd = StagingUtil.getSubjectIDCode(subjDO);
						processTableData(subIdCd, idsTableData, subjCols, codeColData);

					} else if (getLog().isWarnEnabled()) {
						getLog().warn("No staging data for communication: " + getCommunicationCode() + " - Subject: " + subjDO + " - Subject Columns: " + subjCols + " - Code Column: " + codeCol);
					}

				} else if (getLog().isWarnEnabled()) {
					getLog().warn("Staging subject not found - Subject ID: " + subjId + " - Communication: " + getCommunicationCode());
				}

			} else if (getLog().isWarnEnabled()) {
				getLog().warn("Staging subject ID not found - Communication: " + getCommunicationCode());
			}

		} finally {

			// remove local table data
			deleteTable(processingData.getTargetTable());
		}
	}

	/**
	 * Processes the the table data and send staging data to the staging services.
	 */
	private void processTableData(String subIdCd, Map<String, List<String>> idsTableData, Map<String, String> subjCols, List<String> codeData) throws ApplicationException {

		// check mandatory data
		if (idsTableData == null || idsTableData.isEmpty() || codeData == null || codeData.isEmpty()) {
			if (getLog().isWarnEnabled()) {
				int idsSize = idsTableData != null ? idsTableData.size() : -1;
				int codeSize = codeData != null ? codeData.size() : -1;
				getLog().warn("Staging data not found - Communication: " + getCommunicationCode() + " - IDs size: " + idsSize + " - Codes Size: " + codeSize);
			}
			return;
		}

		// process treatment / subject / code data
		StopWatch watch = new StopWatch();
		if (getLog().isDebugEnabled()) {
			watch.start();
		}
		try {

			// loop data rows
			long selRows = 0;
			// The row count comes from the first ID column only. Columns are assumed to be equally
			// long. Shorter columns are handled per row below.
			for (String col : idsTableData.keySet()) {
				List<String> idsList = idsTableData.get(col);
				selRows = idsList.size();
				break;
			}
			if (getLog().isDebugEnabled()) {
				getLog().debug("Staging IDs for communication: " + getCommunicationCode() + " and subject code: " + subIdCd + " has " + selRows + " rows and " + idsTableData.size() + " columns.");
			}
			for (int i = 0; i < selRows; i++) {

				// treatment / subject / code IDs and associated code
				Map<String, String> rowIdsList = new LinkedHashMap<String, String>();
				// A column with no value at row i is left out of that row's map rather than
				// stopping the loop.
				for (String col : idsTableData.keySet()) {
					List<String> idsList = idsTableData.get(col);
					if (i < idsList.size()) {
						rowIdsList.put(col, idsList.get(i));
					}
				}

				// get code
				String code = null;
				if (i < codeData.size()) {
					code = codeData.get(i);
				}

				// process the staging data (no record if no code value)
				if ((i < 2) && (getLog().isDebugEnabled())) {
					getLog().debug("Staging IDs for " + getCommunicationCode() + ": " + rowIdsList + " - Code: " + code);
				}
				// Rows with no ID values or no code produce no staging task.
				if ((!rowIdsList.isEmpty()) && (code != null)) {
					processStaging(rowIdsList, subjCols, code, subIdCd);
				}
			}

		} finally {
			if (getLog().isDebugEnabled()) {
				watch.stop();
				getLog().debug("Time taken to process and send " + getCommunicationCode() + " staging data block: " + watch);
			}
		}
	}

	/**
	 * Process and send a unique subject and related code.
	 * 
	 * @param subjIds the subject IDs represented as a map with KEY: column name, VALUE: ID value
	 * @param subjCols the subject columns and their types (Numeric or Character)
	 * @param code code value
	 * @param subIdCd the subject code value
	 */
	private void processStaging(Map<String, String> subjIds, Map<String, String> subjCols, String code, String subIdCd) throws ApplicationException {

		MATreatmentStagingKey tsk = null;
		try {

			// get mandatory data (if they cannot be found, the staging is processed and the service should intercept the issue)
			CommunicationDO commDO = getCommunicationDO();
			String hashSalt = getHashingSalt();
			// An unset salt falls back to the MA user name. Keys built with a different salt will
			// not match, so changing this changes the staging keys.
			if (hashSalt == null || hashSalt.equals("")) {
				if (getLog().isWarnEnabled()) {
					getLog().warn("Treatment staging hashing key is not set - continue with default");
				}
				hashSalt = MASessionHelper.getMAUser(getSid()).getUserName();
			}

			// get channel data
			String channelCd = commDO.getChannelCd();

			// get the current communication occurrence number
			int currOccur = commDO.getHighestUsedOccurrenceNumber();

			// find code for each audience treatment and execute a separate task (process may be limited to intermediary treatments codes list)
			List<AudienceDO> auList = commDO.getAudienceList();
			if (auList != null) {
				for (AudienceDO auDO : auList) {

					// check if audience and audience tracking code exist (some audiences may not have a tracking code)
					if (auDO != null && code.equals(auDO.getTrackingCode(currOccur))) {

						// build list of subject IDs and the subject ID code
						List<String> subIdsList = new ArrayList<String>();
						// Null IDs are still added so each value stays at the same position as its
						// column.
						for (String col : subjIds.keySet()) {
							String val = subjIds.get(col);
							if (val != null) {

								// for numeric ensure id X.0 and other numeric values are transformed into just X
								if ("Numeric".equals(subjCols.get(col))) {
									val = StagingUtil.getDoubleFormatedValue(val);
								}
							}
							subIdsList.add(val);
						}
						// The counter is incremented before the task runs, so it also counts tasks
						// that then fail.
						incrementTreatmentTasksCounter();

						// process the staging task
						tsk = new MATreatmentStagingKey(getBusinessContextCode(), channelCd, subIdCd, subIdsList, hashSalt, new Date());
						runTreatmentStagingTask(tsk, auDO);
					}
				}
			}

		} catch (Exception e) {
			getLog().error("Error processing staged treatments", e);
			if (getLog().isDebugEnabled()) {
				getLog().debug(StagingHelper.debugStagingKey(tsk));
			}
			handleException(e);
		}
	}

	/*
	 * Gets a list of temporary table and SAS processing code to run for the table size.
	 */
	private List<CopyTableData> getProcessingCode(String origTable, long tableSize, String libname) throws ApplicationException {

		// initialize returning list
		List<CopyTableData> codeList = new ArrayList<CopyTableData>();

		// initialize processing batch size
		long batchCount = (long) Math.floor(tableSize / getLoadIdsSize());
		// Fewer rows than one load size, including zero rows, become a single block from row 1 to
		// tableSize.
		if (batchCount < 1) {

			// set data for one single processing batch with everything included
			String destName = "MATables." + MATableSet.generateUniqueMAStagingTableName();
			CopyTableData code = new CopyTableData(origTable, destName, 1, tableSize, tableSize, libname);

			// add data to returning list
			codeList.add(code);

		} else {

			// generate processing batches
			long usedBatch = 0;
			for (long i = 0; i < batchCount; i++) {

				// start and end row number
				long start = usedBatch + 1;
				long end = usedBatch + getLoadIdsSize();

				// set data and add to returning list
				String destName = "MATables." + MATableSet.generateUniqueMAStagingTableName();
				CopyTableData code = new CopyTableData(origTable, destName, start, end, tableSize, libname);
				codeList.add(code);

				// next batch
				usedBatch = end;
			}

			// last processing batch
			if (usedBatch < tableSize) {

				// start and end (number of records)
				long start = usedBatch + 1;

				// set data and add to returning list
				String destName = "MATables." + MATableSet.generateUniqueMAStagingTableName();
				CopyTableData code = new CopyTableData(origTable, destName, start, tableSize, tableSize, libname);
				codeList.add(code);
			}
		}

		// return list
		return codeList;
	}

	/**
	 * Queries the subject and related code information from the local table.
	 * Data is returned as a Map data structure as follows:
	 * KEY: column name (either numeric or character)
	 * VALUE: list of column string representative values
	 * 
	 * @param tableName the table to read
	 * @param columnNames the columns to read
	 * @param sasCode the SAS code to run before reading the table
	 * 
	 * @return the subject IDs/code map
	 */
	private Map<String, List<String>> getTableData(String tableName, List<String> columnNames, String sasCode) throws ApplicationException {

		// determine whether to log times
		StopWatch watch = new StopWatch();
		if (getLog().isDebugEnabled()) {
			watch.start();
		}

		// build complete SQL statement
		boolean addSep = false;
		// The selected columns are in the same order as columnNames, which is also given to the
		// results handler.
		StringBuilder sqlStmt = new StringBuilder();
		sqlStmt.append("select ");
		for (String column : columnNames) {
			if (addSep) {
				sqlStmt.append(", ");
			}
			sqlStmt.append(column);
			addSep = true;
		}
		sqlStmt.append(" from ");
		sqlStmt.append(tableName);

		// set results handler
		StagingSqlResultsHandler sqlHandler = new StagingSqlResultsHandler();
		sqlHandler.setColumnNames(columnNames);
		sqlHandler.setSid(getSid());

		// get interfaces and other services to run SQL
		SqlRunner sqlRunner = null;
		ConnectionInterface connIf = null;
		try {

			// get user context and server and connection interface
			UserContextInterface proxyUser = MASessionHelper.getProxyUser();
			DataPatternManager dpmgr = DataPatternManager.getInstance();
			String serverName = dpmgr.getSasServerName(getSid());
			connIf = JPSUtility.getServerConnection(proxyUser, getSid().asString(), serverName);

			// execute SAS code (retry once if error with a working connection)
			SasCodeRunnerFactory sasFactory = new SasCodeRunnerFactory(proxyUser, getSid().asString());
			StagingSasResultsHandler handler = new StagingSasResultsHandler();
			handler.setSid(getSid());
			SasCodeRunner sasRunner = sasFactory.newCodeRunner(sasCode, handler, connIf);
			try {
			try {
				sasRunner.run();
			} catch (Exception sase) {
				if (getLog().isWarnEnabled()) {
					StringBuilder stb = new StringBuilder();
					stb.append("Exception running SAS code - trying again: ");
					getLog().warn(stb);
					getLog().dumpStack(sase, "warn");
				}
				sasRunner.run();
			}
			} finally {
				sasRunner.destroy();
			}

			// execute SQL
			SqlRunnerFactory sqlFactory = new SqlRunnerFactory(proxyUser, getSid().asString());
			sqlRunner = sqlFactory.newSqlRunner(sqlStmt.toString(), sqlHandler, connIf);
			// The SQL is retried once. A second failure goes to the outer catch.
			try {
				sqlRunner.run();
			} catch (Exception sqle) {
				if (getLog().isWarnEnabled()) {
					StringBuilder stb = new StringBuilder();
					stb.append("Exception running SQL - trying again: ");
					getLog().warn(stb);
					getLog().dumpStack(sqle, "warn");
				}
				sqlRunner.run();
			}
		} catch (Exception e) {
			getLog().error("Error running SQL: " + sqlStmt, e);
			handleException(e);

		} finally {

			// close resources
			if (connIf != null) {
				try {
					connIf.close();
					connIf = null;
				} catch (Exception e) {
					if (getLog().isWarnEnabled()) {
						getLog().warn("Error closing connection interface", e);
					}
				}
			}
			if (sqlRunner != null) {
				try {
					sqlRunner.destroy();
				} catch (Exception e) {
					if (getLog().isWarnEnabled()) {
						getLog().warn("Error destroying SQL runner", e);
					}
				}
			}
		}

		// log time information
		if (getLog().isDebugEnabled()) {
			watch.stop();
			getLog().debug("Time taken to load staging data block: " + watch);
		}

		// return subject IDs/code read
		return sqlHandler.getSqlResults();
	}

	/**
	 * Builds the staged treatment objects from the staging data.
	 */
	protected List<StagedTreatment> generateStagedDataObjects(MAStagingData stagingData) throws ApplicationException {
		List<StagedTreatment> list = new ArrayList<StagedTreatment>();
		List<TreatmentData> treatmentDataList = stagingData.getTreatmentDataList();

		for (TreatmentData treatmentData : treatmentDataList) {
			List<TreatmentDO> treatmentList = treatmentData.getTreatmentList();
			for (TreatmentDO treatment : treatmentList) {

				// log processing information
				if (getLog().isTraceEnabled()) {
					getLog().trace("Processing treatment: " + treatment + " with name: " + treatment.getName());
				}

				String trId = treatment.getId();
				// The column name is the treatment ID and copy number, for example "T1" and copy 2
				// give "T1_2".
				String column = trId + "_" + treatment.getCopyNumber();
				List<Udf<?>> udfs = StagingHelper.getUdfList(treatment, column);

				Date targetDeliveryStartDate = StagingHelper.getTargetDeliveryDate(treatment, true, treatmentData.getDate());
				Date targetDeliveryEndDate = StagingHelper.getTargetDeliveryDate(treatment, false, treatmentData.getDate());

				// The random-score flag is always false here.
				Boolean scoreRandomFlag = false;
				
				Double score = null;
				// A Double score is used as is. Any other value is parsed from its string form,
				// and a non-numeric string throws NumberFormatException.
				if (treatment.hasScore()) {
					if (treatment.getScore().getValue() instanceof Double) {
						score = (Double) treatment.getScore().getValue();
					} else {
						score = Double.valueOf(treatment.getScore().getValue().toString()); // HACK - is str if predictive score			
					}
				}

				String description = treatment.getDescription();
				String linkText = (treatment.getAssetLink() != null) ? treatment.getAssetLink().getLabel() : null;
				String linkUrl = (treatment.getAssetLink() != null) ? treatment.getAssetLink().getLink() : null;
				String imageUrl = (treatment.getImage() != null) ? treatment.getImage().getUrl() : null;
				String folder = (treatment.getFolder() != null) ? treatment.getFolder().getName() : null;

				// sub properties must be null in other empty
				if ((description != null) && (description.length() == 0)) {
					description = null;
				}
				if ((column != null) && (column.length() == 0)) {
					column = null;
				}
				if ((linkText != null) && (linkText.length() == 0)) {
					linkText = null;
				}
				if ((linkUrl != null) && (linkUrl.length() == 0)) {
					linkUrl = null;
				}
				if ((imageUrl != null) && (imageUrl.length() == 0)) {
					imageUrl = null;
				}
				if ((folder != null) && (folder.length() == 0)) {
					folder = null;
				}

				Treatment newTreatment =
						new Treatment(
								trId,
								String.valueOf(treatment.getSurrogateKeyNbr()),
								treatment.getCode(),
								treatment.getName(),
								column,
								description,
								score,
								scoreRandomFlag,
								linkText,
								linkUrl,
								imageUrl,
								folder,
								".",
								String.valueOf(treatmentData.getContributorSK()),
								treatment.getStartDate(),
								treatment.getEndDate(),
								targetDeliveryStartDate,
								targetDeliveryEndDate,
								treatment.getTrackingCode(),
								udfs);

				// The count is looked up by treatment ID only, so all copies of one treatment get
				// the same count.
				StagedTreatment staged = new StagedTreatment(newTreatment, treatmentData.getDate(), stagingData.getCount(trId));

				// log created data
				if (getLog().isTraceEnabled()) {
					StringBuilder builder = new StringBuilder();
					builder.append("Generated treatment ");
					builder.append(treatment.getName());
					builder.append(", code: ");
					builder.append(treatment.getCode());
					builder.append(", tracking code: ");
					builder.append(treatment.getTrackingCode());
					builder.append(", stage date: ");
					builder.append(treatmentData.getDate());
					getLog().trace(builder.toString());
				}

				list.add(staged);

				if (getLog().isTraceEnabled()) {
					getLog().trace("Created new treatment " + newTreatment.getCode() + " with " + newTreatment.getUdfs().size() + " udfs.");
				}
			}
		}
		return list;
	}
}
