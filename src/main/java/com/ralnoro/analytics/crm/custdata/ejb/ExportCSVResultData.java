/*
 * Processes the files returned by a CSV export stored process and hands the exported CSV to
 * IntegrationUtil for upload and import. handleResults makes three passes over the same result
 * array. First, the status files decide success. Next, counts.txt supplies the row count. Last,
 * the file whose name matches the CSV name given at construction is uploaded, together with the
 * campaign, node, export and business context objects passed to the constructor. Each pass stops
 * once the results are marked not OK, and a final loop closes every stream whatever happened. A
 * failed upload records an error code, which isSuppressFlowPostProcessorErrorLogging reads.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExportCSVResultData extends MAResultData {

	private static final long serialVersionUID = 1L;
	static final private String MYNAME = "exportCSV";
	/**
	 * Set through setSuppressErrors; it has an effect only once an error code has been recorded.
	 */
	private boolean _suppressErrors = false;
	/**
	 * Compared case-insensitively with each result name to find the file to upload; a null name
	 * matches nothing, because equalsIgnoreCase(null) returns false.
	 */
	private String _csvFileName = null;
	private NodeDataDO _nodeDataDO = null;
	private CampaignDO _campaignDO = null;
	private NodeDO _nodeDO = null;
	private ExportDO _exportDO = null;
	private BusinessContextDO _businessContextDO = null;
	private String _businessContextName = null;
	private Date _lastRunOn = null;
	private String _dataDescriptorId = null;

	public ExportCSVResultData(SID sid, String csvFileName, NodeDataDO nodeDataDO, CampaignDO campaignDO, NodeDO nodeDO, BusinessContextDO businessContextDO, String businessContextName, Date lastRunOn,
			ExportDO exportDO) {

		super(sid);
		setName(MYNAME);
		_csvFileName = csvFileName;
		_nodeDataDO = nodeDataDO;
		_campaignDO = campaignDO;
		_nodeDO = nodeDO;
		_businessContextDO = businessContextDO;
		_businessContextName = businessContextName;
		_lastRunOn = lastRunOn;
		_exportDO = exportDO;
	}

	@Override
	public void handleResults(StoredProcessResult[] results) {

		// Starts as success; every loop but the last runs only while this stays true, so a failed
		// status file skips both the count pass and the upload pass.
		setResultsOK(true);

		for (int i = 0; i < results.length && getResultsOK(); i++) {
			String resultName = results[i].getName();
			// Each status file's verdict replaces the flag, so the first failing one ends this
			// loop.
			if ("results.txt".equals(resultName) || "status.txt".equals(resultName)) {
				setResultsOK(checkStatusResult(results[i].getStream()));
				MAUtil.closeQuietly(results[i].getStream());
				if (!getResultsOK()) {
					Serializable[] args = {getTableName(),getNodeName()};
					// Missing table or node names become a single space, so the exception's
					// message arguments are never null.
					args[0] = (args[0] == null) ? " " : args[0];
					args[1] = (args[1] == null) ? " " : args[1];
					StoredProcessException se = new StoredProcessException(getMAErrorCode(), args, getErrorMessage(), getVendorErrorCode());
					getLog().error(se);
				}
			}
		}
		
		// This pass runs before the upload pass so that getCount() already holds the parsed total
		// when it is put into the request map.
		for (int i = 0; i < results.length && getResultsOK(); i++) {
			String resultName = results[i].getName();
			if ("counts.txt".equals(resultName)) {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader((results[i].getStream())));
					// counts.txt holds a header line followed by one value line; a second line of
					// "1500" sets the count to 1500. Only IOException is caught here, and the
					// stream is closed in finally either way.
					in.readLine(); // pass header
					String line2 = in.readLine(); // get the column values
					long totalCount = new Integer(line2).intValue(); // make it
																		// into
																		// an
																		// int
					setCount(totalCount);
				} catch (IOException e) {
					getLog().warn("Error getting total count.", e);
				} finally {
					MAUtil.closeQuietly(results[i].getStream());
				}
			}
		}
		
		for (int i = 0; i < results.length && getResultsOK(); i++) {
			// Every other result is either the CSV to upload, main.html, or an unexpected file
			// that is only logged.
			if (!"counts.txt".equals(results[i].getName())) {
				if (results[i].getName().equalsIgnoreCase(_csvFileName)) {
					InputStream inputStream = results[i].getStream();
					try {
						// upload the CSV file and request its import
						Map<String,Object> requestValues = new HashMap<String,Object>();
						// The import request carries the objects captured at construction plus the
						// count found in the earlier pass.
						requestValues.put("NodeDataDO", _nodeDataDO);
						requestValues.put("CampaignDO", _campaignDO);
						requestValues.put("NodeDO", _nodeDO);
						requestValues.put("ExportDO", _exportDO);
						requestValues.put("BusinessContextDO", _businessContextDO);
						requestValues.put("BusinessContextName", _businessContextName);
						requestValues.put("LastRunOn", _lastRunOn);
						requestValues.put("Count", getCount());
						// Dereferences the campaign and the node data, so both must be non-null by
						// the time a matching CSV arrives.
						String logTxt = _campaignDO.getName() + "//" + _nodeDataDO.getNodeName();
						IntegrationUtil.uploadToS3AndRequestTNGImport(getSid(), this, requestValues, inputStream, logTxt);
						MAUtil.closeQuietly(inputStream);
					} catch (ApplicationException e) {
						// Marking failure ends this loop, so no further result files are examined;
						// the final loop still closes their streams.
						setResultsOK(false);
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						String exceptionAsString = sw.toString();
						StringBuilder sb = new StringBuilder(128);
						ErrorCode errorCode = e.getErrorCode();
						if (null != errorCode) {
							Serializable[] errorArguments = e.getErrorArguments();
							if (null != errorArguments) {
								if (errorArguments.length > 0) {
									String tableName = getTableName();
									// Error arguments fill in names only when they are still null
									// or empty; argument 0 supplies the table name and argument 1
									// the node name.
									if (null == tableName || tableName.equals("")) {
										setTableName((String) errorArguments[0]);
									}
								}
								if (errorArguments.length > 1) {
									String nodeName = getNodeName();
									if (null == nodeName || nodeName.equals("")) {
										setNodeName((String) errorArguments[1]);
									}
								}
							}
							String errorMessage = ErrorCodeHelper.getErrorMessage(errorCode, errorArguments);
							sb.append(errorMessage).append("\n");
							// Storing the error key here is what later lets
							// isSuppressFlowPostProcessorErrorLogging return true.
							setMAErrorCode(errorCode.getKey());
							setErrorMessage(errorMessage);
						}
						sb.append("The stored process named ").append(getName()).append(" could not export file ")
								.append(_csvFileName).append(" to CI Customer Intelligence 360 ").append("\n").append(e.getMessage()).append("\n").append(exceptionAsString);
						getLog().error(sb);
						MAUtil.closeQuietly(results[i].getStream());
					}
				} else {
					// main.html is closed without being logged.
					if ("main.html".equalsIgnoreCase(results[i].getName())) // we
																			// don't
																			// need
																			// to
																			// log
																			// this
																			// one
					{
						MAUtil.closeQuietly(results[i].getStream());
					} else {
						StringBuilder sb = new StringBuilder(128);
						sb.append("The stored process named ").append(getName()).append(" created a result file that will be ignored.  File name: ").append(results[i].getName());
						getLog().info(sb);
						MAUtil.closeQuietly(results[i].getStream());
					}
				}
			}
		}
		// Runs whatever the flag says, so it also closes streams the earlier passes skipped after
		// a failure.
		for (int i = 0; i < results.length; i++) {
			MAUtil.closeQuietly(results[i].getStream());
		}
	}

	public void setSuppressErrors(boolean b) {
		_suppressErrors = b;
	}

	@Override
	public boolean isSuppressFlowPostProcessorErrorLogging() {
		// True only when suppression was requested and an error code was set, for example by a
		// failed upload.
		return (_suppressErrors && (null != getMAErrorCode())) ? true : false;
	}

	public void setDataDescriptorId(String dataDescriptorId) {
		_dataDescriptorId = dataDescriptorId;
	}

	public String getDataDescriptorId() {
		return _dataDescriptorId;
	}
	
	public ExportDO getExportDO() {
		return _exportDO;
	}

}
