package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.CopyTableData;
import com.ralnoro.analytics.crm.ma.staging.MAStagingException;
import com.ralnoro.analytics.crm.ma.staging.StagingUtil;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunner;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.platformservices.sql.SqlRunner;
import com.ralnoro.analytics.crm.platformservices.sql.SqlRunnerFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.HashValueGenerator;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.time.StopWatch;

/**
 * Base for one communication's staging run. A subclass supplies runStagingData; this class finds
 * the export table, counts its rows, sets tracking codes around the subclass step and drops the
 * export table afterwards.
 */
public abstract class CommunicationStagingTask implements Runnable {

	/**
	 * The log object
	 */
	protected Log _log = null;
	
	/**
	 * The SID 
	 */
	private SID _sid = null;

	/**
	 * The campaign business context code
	 */
	private String _businessContextCode = null;
	
	/**
	 * The CommunicationExportStagingData  
	 */
	private CommunicationExportStagingData _exportStagingData = null;
	
	/**
	 * The number of load IDs processed by each task
	 */
	private Integer _loadIdsSize = null;
	
	/**
	 * The number of treatment staging tasks executed
	 */
	private long _treatmentTasksCounter = 0L;
	
	/**
	 * Flag used to indicate export table should be deleted after content has been staged 
	 */
	private boolean _deleteExportTable = true;
	
	/**
	 * The campaign name
	 */
	private String _campaignName = null;
	
	/**
	 * The task type
	 */
	private String _taskType = "";
	
	/**
	 * The hashing salt
	 */
	private String _hashingSalt = null;
	
	/**
	 * Constructor
	 * @param sid The SID
	 * @param stagingData The CommunicationExportStagingData
	 * @param bcCode The campaign business context code
	 * @param loadIdsSize The number of loadIds to process on each task
	 */
	public CommunicationStagingTask(SID sid, CommunicationExportStagingData stagingData, String bcCode, int loadIdsSize) {
		_sid = sid;
		_exportStagingData = stagingData;
		_businessContextCode = bcCode;
		_loadIdsSize = loadIdsSize;
		// This runs last because the checks read the fields assigned just above. With a null
		// stagingData, the table name, column names and communication are all reported together in
		// one IllegalArgumentException.
		validateParams();
	}
	
	public void run() {
		// If the persistence repository is unavailable, the task only logs a warning and returns.
		// Nothing is staged, and the export table is left in place.
		if (!StagingUtil.isStagingPersistenceAvailable()) {
			if (getLog().isWarnEnabled()) {
				getLog().warn("Staging persistence repository is not available: " + getCampaignName());
			}
			return;
		} 
		try {
		    if (getLog().isDebugEnabled()) {
                getLog().debug("Sending " + getTaskType() + " staging data for " + getCommunicationCode() + " in campaign " + getCampaignName());
            }			
            executeStaging();
            if (getLog().isDebugEnabled()) {
                getLog().debug("Done sending " + getTaskType() + " staging data for " + getCommunicationCode() + " in campaign " + getCampaignName());
            }
		} catch (ApplicationException e) {
			getLog().error("Error running " + getTaskType() + " staging for " + getCommunicationCode() + " in campaign " + getCampaignName(), e);
			// Runnable.run cannot declare checked exceptions, so the failure is rethrown wrapped
			// in MAStagingException after it is logged.
			throw new MAStagingException(e);
		}
		
	}
	
    /**
     * Method that runs the staging data
     * @param tableName The name of the table containing the data
     * @param libname The libname
     * @param tableCount The table count
     * @throws ApplicationException
     */
	protected abstract void runStagingData(String tableName, String libname, long tableCount) throws ApplicationException ;
	
    /**
     * @return the SID
     */
    public SID getSid() {
        return _sid;
    } 	

    /**
     * @return the number of load IDs processed by each task
     */
    public Integer getLoadIdsSize() {
        return _loadIdsSize;
    }

    /**
     * @return the CommunicationExportStagingData 
     */
    protected CommunicationExportStagingData getExportStagingData() {
        return _exportStagingData;
    }
    
    /**
     * @return the table name
     */
    public String getTableName() {
    	return (getExportStagingData() != null ? getExportStagingData().getExportTableName() : null);
    }
    
    /**
     * @return the column names
     */
    public List<String> getColumnNames() {
        return (getExportStagingData() != null ? getExportStagingData().getExportColumnNames() : null);
    }    
    
    /**
     * @return the CommunicationDO
     */
    public CommunicationDO getCommunicationDO() {
        return (getExportStagingData() != null ? getExportStagingData().getCommunicationDO() : null);
    }    
    
    /**
     * @return the campaign business context code
     */
    public String getBusinessContextCode() {
        return _businessContextCode;
    } 
    
    /**
     * @return the number of treatment staging tasks executed
     */
    public long getTreatmentTasksCounter() {
        return _treatmentTasksCounter;
    }
    
    /**
     * Increments the treatment staging tasks executed
     */
    public void incrementTreatmentTasksCounter() {
    	// This is a plain increment with no synchronization, so only one thread should call it.
    	_treatmentTasksCounter++;
    }

    /**
     * @return a true/false flag indicating if the export table should be deleted after being staged or not
     */
    public boolean isDeleteExportTable() {
        return _deleteExportTable;
    }

    /**
     * @param deleteExportTable a true/false flag indicating if the export table should be 
     * deleted after being staged or not
     */
    public void setDeleteExportTable(boolean deleteExportTable) {
        _deleteExportTable = deleteExportTable;
    }
    
    /**
     * @return the campaign name
     */
    public String getCampaignName() {
		return _campaignName;
	}

	/**
	 * @param name the campaign name
	 */
	public void setCampaignName(String name) {
		_campaignName = name;
	}    
	
	/**
	 * @return the task type
	 */
	protected String getTaskType() {
		return _taskType;
	}

	/**
	 * @param type the task type
	 */
	protected void setTaskType(String type) {
		_taskType = type;
	}    	
	
    /**
     * @return the communication code
     */
    public String getCommunicationCode() {
        // Returns null when there is no communication, so log messages can show "null" rather than
        // failing.
        return (getCommunicationDO() != null ? getCommunicationDO().getCode() : null);
    }    
    
    /**
     * @return the hashing salt
     */
    public String getHashingSalt() {
		return _hashingSalt;
	}

    /**
     * @param salt the hashing salt
     */
    public void setHashingSalt(String salt) {
		_hashingSalt = salt;
	}        
	
	/**
	 * Executes the communication staging. This method sets the tracking codes, calls {@link #runStagingData(String, String, long)}
	 * to execute any extra logic to stage the data, resets the tracking codes and deletes the export table if flagged to do so.
	 * @throws ApplicationException - Thrown if an error occurs executing SAS code or SQL
	 */
	private void executeStaging() throws ApplicationException {
		String tableName = getTableName();
    	DataPatternManager dpmgr = DataPatternManager.getInstance();

    	String libname = dpmgr.getMATablesLibname(getSid());
		// A missing export table is not an error. It gets a warning and nothing is staged or
		// dropped.
		if (dpmgr.isTableExist(getSid(), libname, tableName)) {
		    try {
		    	//Get the column names
		        List<String> columnNames = getColumnNames();
		    	if (columnNames == null || columnNames.isEmpty()) {
		    		// An empty column list is rejected here as well as in validateParams, because
		    		// getColumnNames reads the staging data again on each call.
		    		throw new UserException("Column names not found: " + columnNames);
		    	}
		    	
		    	long tableCount = getTableCount(tableName, libname);
		    	// getTableCount returns -1 when no count row comes back. So both -1 and 0 skip
		    	// staging and only log at debug level.
		    	if (tableCount > 0) {
		    		//Set tracking codes before staging the treatment
		    		setAllTrackingCodes(false);
		    		// Tracking codes are set just before this call so the subclass can read them
		    		// on each treatment. They are cleared to null right after it returns.
		    		runStagingData(tableName, libname, tableCount);
		    		//reset tracking codes
		    		setAllTrackingCodes(true);
		    	} else {
		    		if (getLog().isDebugEnabled()) {
		    			getLog().debug("Staging " + getCommunicationCode() + " count: " + tableCount);
		    		}
		    	}
		    	
	        } finally {
	            //Drop the staging table
		    	if (isDeleteExportTable()) {
		    		// The drop happens in the finally block, so the export table is removed even
		    		// after a failure or a zero count, as long as the flag is set.
		    		deleteTable(tableName);
		    	}		    	
	        }
		} else {
    		if (getLog().isWarnEnabled()) {
    			getLog().warn("Staging table for " + getCommunicationCode() + " not found: " + tableName + " - libname: " + libname);
    		}
		}
	}
	
	/**
	 * This method checks if all available threads are busy and, if so, waits up to 30 seconds for at least one
	 * of them to be done.
	 * @param executor The TreatmentStagingExecutor reference
	 * @return A flag indicating if the threads executing treatment staging tasks are still all busy.
	 */
	protected boolean checkThreadsBusy(TreatmentStagingExecutor executor) {
		// If fewer threads are active than the maximum, the method returns at once without
		// sleeping.
		int activeThreads = executor.getThreadsActive();
		if (activeThreads < executor.getMaxTreatmentTasks()) {
			return false;
		}
	    	
    	boolean threadsBusy = true;
    	
    	// Polls once a second for up to 30 tries, so the wait is at most about 30 seconds. The
    	// result is true unless a poll found a free thread.
    	for (int i = 0; i < 30; ++i) {
    		try {
	    		// An interrupt ends the polling and the interrupt status is kept.
	    		Thread.sleep(1000L);
    		} catch (InterruptedException ignore) {
    			Thread.currentThread().interrupt();
    			break;
    		}
    		activeThreads = executor.getThreadsActive();
    		if (activeThreads < executor.getMaxTreatmentTasks()) {
    			threadsBusy = false;
    			break;
    		}
    		threadsBusy = true;
    	}
    	
    	if (threadsBusy) {
    		if (getLog().isDebugEnabled()) {
    			StringBuilder sb = new StringBuilder();
    			sb.append("Treatment staging threads are busy : ");
    			sb.append(activeThreads).append("/").append(executor.getMaxTreatmentTasks());
    			sb.append(" - Communication ").append(getCommunicationCode());
    			sb.append(" treatment ").append(getTaskType());
    			sb.append(" staging task ").append(getTreatmentTasksCounter());
    			getLog().debug(sb.toString());
    		}
    	}
    	
    	return threadsBusy;
	}
	
	/**
	 * Returns the code column name from the CellNodeDataDO class. 
	 * @return The code column name
	 * @throws ApplicationException Thrown if an error occurs getting the properties
	 */
	protected String getCodeColumnName() throws ApplicationException {
    	//Get the tracking code properties
    	java.util.Properties classProps = DOHelper.getProperties(CellNodeDataDO.class); 
    	// Properties.get returns null when the key is absent, so callers can receive a null column
    	// name.
    	return (String)classProps.get("trackingCode.export.defaultColumnName");
	}	
	
	/**
	 * This method executes the SAS code + SQL statement against the passed in table and returns the values
	 * extracted using the SQL statement.
	 * @param tableName The table name
	 * @param columnNames The columns
	 * @param sasCode The code to execute
	 * @return The SQL results collected by the results handler
	 * @throws ApplicationException - Thrown if an error occurs executing SAS code or SQL
	 */
	private Map<String, List<String>> getTableData(String tableName, List<String> columnNames, String sasCode) throws ApplicationException {
        StopWatch watch = new StopWatch();
        if (getLog().isDebugEnabled()) {
        	watch.start();
        }
        
    	//Build SQL statement
        boolean addSep = false;
        StringBuilder sqlStmt = new StringBuilder();
    	// For example, columns [NOBS] and table MATables.T give "select NOBS from MATables.T".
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
    	
        //Create handler
        StagingSqlResultsHandler sqlHandler = new StagingSqlResultsHandler();
        sqlHandler.setColumnNames(columnNames);
        sqlHandler.setSid(getSid());
    	SqlRunner sqlRunner = null;
    	SasCodeRunner sasRunner = null;
    	ConnectionInterface connIf = null;
		try {
			UserContextInterface proxyUser = MASessionHelper.getProxyUser();
			
	        DataPatternManager dpmgr = DataPatternManager.getInstance();
	        String serverName = dpmgr.getSasServerName(getSid());

	        //Create the connection
			connIf = JPSUtility.getServerConnection(proxyUser, getSid().asString(), serverName);
   		

            SasCodeRunnerFactory sasFactory = new SasCodeRunnerFactory(proxyUser, getSid().asString());
            
            StagingSasResultsHandler handler = new StagingSasResultsHandler(); 
            handler.setSid(getSid());
            
            sasRunner = sasFactory.newCodeRunner(sasCode, handler, connIf);
            try {
            	// A failed SAS run is retried once on the same runner. A second failure goes to
            	// the outer catch.
            	sasRunner.run();
            } catch (Exception sase) {
            	if (getLog().isWarnEnabled()) {
            		StringBuilder stb = new StringBuilder();
            		stb.append("Exception running SAS code - trying again: ");
            		getLog().warn(stb);
            		getLog().dumpStack(sase,"warn");
            	}
            	//Retry
            	sasRunner.run();
            }
    		sasRunner.destroy();
    		sasRunner = null;
    		
    		SqlRunnerFactory sqlFactory = new SqlRunnerFactory(proxyUser, getSid().asString());
    		sqlRunner = sqlFactory.newSqlRunner(sqlStmt.toString(), sqlHandler, connIf);
    		try {
	    		// A failed query is retried once. A second failure is logged and rethrown as an
	    		// ApplicationException.
	    		sqlRunner.run();
	    	} catch (Exception sqle) {
            	if (getLog().isWarnEnabled()) {
            		StringBuilder stb = new StringBuilder();
            		stb.append("Exception running SQL - trying again: ");
            		getLog().warn(stb);
            		getLog().dumpStack(sqle,"warn");
            	}
            	//Retry once
            	sqlRunner.run();
            }
		} catch (Exception e) {
    		getLog().error("Error running SQL: " + sqlStmt, e);
			// Because e is never null here, handleException always throws. The return below is
			// reached only on success.
			handleException(e);
		} finally {
            if (sasRunner != null) {
                try {
                    sasRunner.destroy();
                } catch (Exception e) {
                    if (getLog().isWarnEnabled()) {
                        getLog().warn("Error destroying SAS runner", e);
                    }
                }
            }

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
		if (getLog().isDebugEnabled()) {
	        // The watch is started and stopped only under debug logging, so both calls depend on
	        // the same check.
	        watch.stop();
			getLog().debug("Time taken to load staging data block: " + watch);
		}		
		
		return sqlHandler.getSqlResults();
	}
		
	/**
	 * Gets the row count of the passed in table
	 * @param tableName The table name 
	 * @param libname THe libname
	 * @return The table count
	 * @throws ApplicationException Thrown if an error occurs getting the table contents
	 */
	private long getTableCount(String tableName, String libname) throws ApplicationException {
		// This stays -1 when the count table has no NOBS value.
		long count = -1L;
		//Create temp name used for counting the staging table records and then dropping the temp staging table
		String countName = "MATables." + MATableSet.generateUniqueMAStagingTableName();
		
        try {

        	String countSasCode = CopyTableData.getCountSasCode(tableName, countName, libname);
        	
            List<String> columnNames = new ArrayList<String>();
            columnNames.add("NOBS");
            
            //Get the contents of the temporary table to get the staging table count
            Map<String, List<String>> contentsTable = getTableData(countName, columnNames, countSasCode);
            
            List<String> obsColumn = contentsTable.get("NOBS");
            if (obsColumn != null && !obsColumn.isEmpty()) {
            	// Only the first NOBS value is read.
            	count = StagingUtil.getLong(obsColumn.get(0));
	        }               	

        } finally {
            //Drop the staging table
    		deleteTable(countName);
        }

        return count;
	}
	
	/**
	 * This method sets the tracking code on each treatment. If setting the tracking
	 * code to the real value, the code is a hash value for dynamic treatments and the surrogate key otherwise.
	 * @param reset - A flag indicating if the tracking code should be reset. If this flag is set to true, the tracking code
	 * is set to null
	 * @throws ApplicationException Thrown if an error occurs setting the tracking code
	 */
	private void setAllTrackingCodes(boolean reset) throws ApplicationException {
		//Tracking codes always set at treatment level which is the lowest level
		//Update each treatment in each audience
		if ((getCommunicationDO() != null) && (getCommunicationDO().getAudienceList() != null)) {
			List<AudienceDO> auList = getCommunicationDO().getAudienceList();
			for (AudienceDO auDO: auList) {
				if ((auDO != null) && (auDO.getTreatmentList() != null)) {
					List<TreatmentDO> trList = auDO.getTreatmentList();
					for (TreatmentDO trDO: trList) {
						if (trDO != null) {
							if (reset) {
								trDO.setTrackingCode(null);
							} else {
								String trackingCode = null;
								if (trDO.isDynamic()) {
									trackingCode = HashValueGenerator.generateTreatmentHashValue(trDO);
								} else {
									//Tracking code based on treatment surrogate key
									trackingCode = (trDO.getSurrogateKeyNbr()!= null ? trDO.getSurrogateKeyNbr().toString() : null);
								}
								trDO.setTrackingCode(trackingCode);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns a map containing as keys the columns names for the passed in subject area and as values the column types.
	 * @param subjDO The SubjectDO
	 * @param dpmgr The DataPatternManager
	 * @return A map containing as keys the columns names for the passed in subject area and as values that column type
	 * @throws ApplicationException Thrown if an error occurs getting the column names
	 */
	protected Map<String, String> getColumnNames(SubjectDO subjDO, DataPatternManager dpmgr) throws ApplicationException {
		// A LinkedHashMap keeps the subject's variable order. Names are trimmed, blank names are
		// dropped, and the first type seen for a duplicate name wins.
		Map<String, String> columnNames = new LinkedHashMap<String, String>();

		//Get the subject area ID variables
		if ((subjDO != null) && (subjDO.getId() != null) && !subjDO.getId().equals("")) {
            //List of VarInfoDO
			List<?> idVars = dpmgr.getSubjectVariableList(getSid(), subjDO.getId());
			if (idVars != null) {
				Object varInfoObj = null;
				for (Iterator<?> it =idVars.iterator(); it.hasNext(); ) {
					varInfoObj = it.next();
					if ((varInfoObj != null) && (varInfoObj instanceof VarInfoDO)) {
						String colName = ((VarInfoDO)varInfoObj).getSasName();
						String colType = ((VarInfoDO)varInfoObj).getType();
						if (colName != null && !colName.trim().equals("") && !columnNames.containsKey(colName.trim())) {
							columnNames.put(colName.trim(), colType);
						}
					}
				}
			}
		}		
		// The map is empty when the subject or its ID is null or blank, or when no variables come
		// back.
		return columnNames;
	}
	
	/**
	 * Deletes a table
	 * @param tableName The table name
	 */
	protected void deleteTable(String tableName) {
        try {
            // Failures are only logged, so a drop inside a finally block never hides the original
            // exception.
            StagingUtil.deleteTempStagingTable(getSid(), tableName);
        } catch (Exception e) {
            if (getLog().isWarnEnabled()) {
                getLog().warn("Error deleting temporary staging table: " + tableName, e);
            }
        }		
	}
	
	/**
	 * Handles an exception and throws it.
	 * @param t The Throwable 
	 * @throws ApplicationException The passed in throwable, wrapped in an ApplicationException if needed
	 */
	protected void handleException(Throwable t) throws ApplicationException {
    	if (t == null) {
    		// A null throwable is ignored, and the method returns without throwing.
    		return;
    	}
    	
        if (t instanceof ApplicationException) {
            throw (ApplicationException)t;
        }

        // ApplicationException is rethrown as is; anything else is wrapped, keeping it as the
        // cause.
        throw new ApplicationException(t);
    }
	
	/**
	 * Validates the parameters
	 */
	private void validateParams() {
        StringBuilder sb = new StringBuilder();
        if (getTableName() == null) {
            sb.append("Table name is required; ");
        }
        if (getColumnNames() == null || getColumnNames().isEmpty()) {
            sb.append("Column names are required; ");
        }
        if (getCommunicationDO() == null) {
            sb.append("Communication is required; ");
        }
        // Zero is accepted; only negative sizes are rejected.
        if (getLoadIdsSize() == null || getLoadIdsSize() < 0) {
            sb.append("Valid load ID size is required; ");
        }
        if (getBusinessContextCode() == null) {
            sb.append("Business context code is required; ");
        }
        
        if (sb.length() > 0) {
            throw new IllegalArgumentException(sb.toString());
        }
    }
	
   	/**
     * Returns the logging object
     * @return Log
     */
    protected Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            // The log is created on first use and named after the concrete subclass, so messages
            // show which task type wrote them.
            _log = ls.getLog(getSid(), className);
        }
        
        return _log;
    }	

}
