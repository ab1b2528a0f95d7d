package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.sql.ExecCollectReferencedIDs;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.ExecExtractVarInfoID;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupport;
import com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupportFactory;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface {

    private InformationMap _infoMap = null;
	private MADataPatternBaseInterface _postOptimizationFilter = null;
	private List _exDataTables = null;
	private InformationMapContextInterface _infoMapContext = null;



	/**
	 * Each table gets its own "proc sql; drop table" statement, submitted after the MATables
	 * libref text. The list is cleared in the finally block even if the submit fails, so a failed
	 * drop is logged and never retried.
	 */
	private void dropExDataTables() {
		
		if (null != _exDataTables) {
			try {
				StringBuffer buf = new StringBuffer();
				String tableLib = getMATablesLibname();
				// Thrown here so it is caught and logged below; no drop statements are submitted.
				if (null == tableLib) {
					throw new ApplicationException("Unable to get MATables libref");
				}
				buf.append(tableLib);
				buf.append("\n");
				Iterator iter = _exDataTables.iterator();
				while (iter.hasNext()) {
					buf.append("proc sql;\ndrop table ");
					buf.append((String)iter.next());
					buf.append(";\n");
				}
	
				submit (buf.toString());
				_exDataTables = null;
			}
			catch (ApplicationException e) {
				getLog().error("Unable to dropExDataTables: "+e);
			}
			finally {
				_exDataTables = null;
			}
		}
		
	}


	protected void preExecutionSetup() throws ApplicationException {
		// collect the variable IDs used by the filters and the output list,
		// then call reconfigureFilteredItems()
		ExecCollectReferencedIDs refIDs = new ExecCollectReferencedIDs();
		SQLExpressionDO expr = null;
		if (null != getFilter()) {
			expr = getFilter().getSQLExpression();
		}
		if (null != expr) {			
			expr.executeOnNodes(refIDs);
		}
		// A post-optimization filter adds IDs only when it is a DataPatternFilterInterface that
		// holds an SQL expression.
		if (_postOptimizationFilter instanceof DataPatternFilterInterface) {
			DataPatternFilterInterface dpif = (DataPatternFilterInterface)_postOptimizationFilter;
			if (dpif.isSQLExpression()) {
				dpif.getSQLExpression().executeOnNodes(refIDs);
			}
		}
		
		Set<String> targetVarIDs = refIDs.getReferencedIDs();
		
		if (null != getOutputVarsList()) {
			List<DataPatternVar> vars = getOutputVarsList();
			for (DataPatternVar v:vars) {
				if (null == v) continue;
				targetVarIDs.add(v.getId());
			}
		}
		
		
		// With no referenced IDs nothing is reconfigured, and previously created items are left in
		// place.
		if (!targetVarIDs.isEmpty()) {
			reconfigureFilteredItems(targetVarIDs);		
		}
		
	}


	public void reconfigureFilteredItems(Set<String> targetVarIDs) throws ApplicationException {
		InformationMap infoMap = getInformationMap();
		CIInformationMapContext context = CIInformationMapContext.getContext(infoMap);
		if (null != context) {
			getLog().debug("Reconfiguring for these targetIDs: "+targetVarIDs);
			// A null or empty ID set cleans up created items instead of filtering.
			if (null != targetVarIDs && !targetVarIDs.isEmpty()) {
				MAInformationMap maInfoMap = DataPatternManager.getInstance().getMAInformationMap(getSid());
				List<DataPatternVar> filterVars = maInfoMap.getFilteredItems(getSid());
				
				context.filterToSelectedItems(targetVarIDs, filterVars);
			}				
			else {
				context.cleanUpCreatedItems();
			}
		}
	}


	/**
	 * Each step has its own try so one failure cannot skip the rest. Created items are cleaned up
	 * before the map is released to the pool. The fields are nulled in the finally block, so a
	 * second call never releases the same map again.
	 */
	protected void postExecutionCleanup() throws ApplicationException {
		try {
			try {dropExDataTables();}
			catch (Throwable t) {
				getLog().error(t);
			}
			
			try {closeOptimizer();}
			catch (Throwable t) {
				getLog().error(t);
			}
			if (null != _infoMap) {
				
				try {
					CIInformationMapContext context = CIInformationMapContext.getContext(_infoMap);
					if (null != context) {
						context.cleanUpCreatedItems();
					}
				}
				catch (Throwable t) {
					getLog().error(t);
				}

				if (null != _infoMapContext) {
					
					// When the map is not returned to the pool, only its hash is logged.
					if (this.isReturnMapToPool()) {
						_infoMapContext.releaseInformationMap(this, _infoMap);
					}
					else {
						getLog().info("Not returning map to pool: "+Integer.toHexString(_infoMap.hashCode()));
					}						
				}
			}
		}
		catch (Throwable t) {
			getLog().error(t);			
		}
		finally {
			_infoMap = null;
			_infoMapContext = null;
		}
	}

	private static String convertDateToFormattedString(boolean useTimestamp, double dateValue) {

		Date date = new Date(SASDateTimeFormat.SASDateToJavaDate(dateValue));
		
		String pattern = useTimestamp? "''ddMMMyyyy':'00':'00':'00'''dt'" : "''ddMMMyyyy'''d'"; // produces a SAS date or datetime literal; '' yields a literal quote
		// Locale.ENGLISH keeps the month abbreviation in English whatever the default locale is.
		// The time part is always written as 00:00:00, so any time of day in the value is dropped.
		SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH); 
		formatter.applyPattern(pattern);
		
		return formatter.format(date);
	}

		
	private EnvironmentDataDO getEnvironmentDataDO (SID sid) throws ApplicationException{
		EnvironmentDataDO env = null;
		MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
		env = maconfig.getSystemEnvironment(sid);
		return env;
	}

	static Pattern libnamePattern = Pattern.compile("^LIBNAME.*?;$", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
	static Pattern pwPattern = Pattern.compile("(PASSWORD *= *)(\"[^\"]*\"|[^ ;]+)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);

	/**
	 * Masks LIBNAME passwords before the SQL is shown. Each LIBNAME statement must start a line
	 * and end with ';' on that same line. Only the value after PASSWORD= is replaced, for example
	 * "password=abc;" becomes "password=********;". A null input is returned as null.
	 */
	private static String hideLibnamePasswords(String sql) {
		if (null != sql) {
			Map<String, String> replacements = new HashMap<String, String>();
			Matcher match = libnamePattern.matcher(sql);
			while (match.find()) {
				String matched = match.group();
				Matcher pwMatch = pwPattern.matcher(matched);
				if (pwMatch.find()) {
					String repl = pwMatch.replaceAll("$1********");
					replacements.put(matched, repl);
				}
			}

			for (Map.Entry<String, String> entry : replacements.entrySet()) {
				sql = sql.replace(entry.getKey(), entry.getValue());
			}
		}
		return sql;
	}
	
	/**
	 * Walks an expression tree. SAVE records the upload table name of each upload table set by
	 * member name, and RESTORE puts them back and re-marks those sets as uploads. Duplicate member
	 * names keep the last name saved.
	 */
	private static class UploadNameStorage implements SQLExprExecInterface{
		public enum Mode {SAVE, RESTORE};
		private Mode _mode = Mode.SAVE;
		private Map<String, String> _uploadNames = new HashMap<String, String>();
		
		public void setMode(Mode mode) {
			_mode = mode;
		}
		
		public void executeOn(AbstractNodeDO node) throws ApplicationException {
			if (node.isTableNode()) {
				SQLTableSet nodeTableSet = (SQLTableSet)node;
				MATableSet tableSet = nodeTableSet.getTableSet();
				if (null == tableSet) {
					return;
				}
				
				if (_mode == Mode.SAVE && tableSet.isUploadTS()) {
					_uploadNames.put(tableSet.getMemberName(), tableSet.getUploadTableName());
				}
				else if (_mode == Mode.RESTORE) {
					String uploadName = _uploadNames.get(tableSet.getMemberName());
					if (null != uploadName) {
						tableSet.setUploadTableName(uploadName);
						tableSet.setUploadTS(true);
					}
				}
			}		
		}
		/**
		 * Never aborts, so every node is visited.
		 */
		public boolean isAbort() {
			return false;
		}
	};
	
    public static String getUploadMacroName() {
    	return ControlProperties.getProperty("sas.ci.maupload.name","maupload");
    }
    
    /**
     * An unset or non-integer property gives 0.
     */
    public int getForcedErrorFlags() {
    	int rv = 0;
    	String v = ControlProperties.getProperty("sas.ci.iqserviceFailureFlags");
    	if (null != v) {
    		try {
    			rv = Integer.valueOf(v);
    		}
    		catch (NumberFormatException e) {
    			// eat it
    		}
    	}
    	return rv;
    }

    

    /**
     * Returns null, not an empty list, when there is no filter or it is not an SQL expression.
     */
    public List<String> getReferencedFilterVarIDs() throws ApplicationException {
    	if (null != getFilter()) {
    		if (getFilter().isSQLExpression()) {
    			ExecExtractVarInfoID exec = new ExecExtractVarInfoID();
    			getFilter().getSQLExpression().executeOnNodes(exec);
    			return exec.getVarIDList();
    		}
    	}
    	return null;
    }

    public void executeSerializedQuery(boolean supportGettingCount) throws ApplicationException {
        try {

	    	if (null != getSerializedQuery()) {
	    		HiddenValueSupport hvSupport = HiddenValueSupportFactory.getInstance();
	    		IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
	    		MASessionInterface maSession = MASessionHelper.getMASession(getSid());
	    		SessionContextInterface sci = maSession.getSessionContext();
	    		BusinessQuery query = hvSupport.getQuery(getSerializedQuery(),iqService,sci);
	    		// Queries that are not a DataSelection are ignored without error.
	    		if (query instanceof DataSelection) {
	    			DataSelection sel = (DataSelection)query;
	    			// An invalid selection with no reasons listed is not rejected and continues
	    			// below.
	    			if (!sel.isValid()) {
	    				List<Reason> reasons = sel.getReasonsNotValid();
	    				if (null != reasons && !reasons.isEmpty()) {
	    					StringBuilder builder = new StringBuilder(1024);
	    					for (Reason r:reasons) {
	    						if (builder.length() > 0) {builder.append('\n');}
	    						builder.append(r.getReasonString());
	    					}
	    					throw new ApplicationException(builder.toString());
	    				}
	    			}
        	        InformationMap infoMap = IQueryUtil.findBaseInformationMap(sel);
        	        if (null == infoMap) {
        	        	throw new CodingException("No Information Map Found!");
        	        }
        	        // The holding table is named from the selection ID plus "_HT".
        	        sel = IQueryUtil.createHoldingTable(sel, infoMap, getMember(), sel.getID()+"_HT", false);

	    			boolean isGetData = false;
	    			boolean countStar = true; // we want the count

					executeCount(false, supportGettingCount, sel, countStar);
	    		}
	    	}
        }
        catch (DataServicesException e) {
            throw new ApplicationException(e);
        }
        catch (MetadataException e) {
            throw new ApplicationException(e);
        }
		catch (DataRetrievalException e) {
			throw new ApplicationException(e);
		}
    }    
        
    private DataSelection cleanUpLibNames( DataSelection ds ) throws ApplicationException{
    	CreateTableDataSelection rds = (CreateTableDataSelection) IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempTableName("WORK",""), ds.getID(), false);
		// Clears every libref after the table is created.
		String ppc = "libname _all_ clear;";
		try{
			rds.setPostProcessingCommand(ppc);
		}
		catch(MetadataException e){
			throw new ApplicationException(e);
		}
    	
    	return rds;
    }
    
    private CreateTableDataSelection makeProcessableDataSelection(DataSelection ds, boolean isView) throws ApplicationException{
    	CreateTableDataSelection rds = null;
		// A selection that is already a CreateTableDataSelection is returned as is; any other is
		// wrapped in a holding table with a generated temporary member name.
		if (ds instanceof CreateTableDataSelection) {
			rds = (CreateTableDataSelection)ds;
		}
		else {
			rds = (CreateTableDataSelection) IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempMember(ds), ds.getID(), false);
		}
    	
    	return rds;
    }

    /**
     * Retries for as long as the failure is a ConcurrentModificationException from
     * com.ralnoro.metadata.remote.AssociationList. There is no retry limit. Any other
     * ConcurrentModificationException is rethrown at once.
     */
    private Map concurrentRetrieveQueryResultMap(QueryConnector qc, List queries)  throws DataRetrievalException {
        boolean hadCME;
        
        do {
            hadCME = false;
            try {
                return (qc.retrieveQueryResultMap(queries));
            } catch (ConcurrentModificationException e) {
                // only continue if it is a specific problem that is usually temporary
                boolean rethrow = true;
                
                if (e.getStackTrace() != null) {
                    // look for the following in the first stack elements:
                    //   com.ralnoro.metadata.remote.AssociationList
                    int i = 0;
                    for (StackTraceElement element : e.getStackTrace()) {
                        // The counter reaches 5 before the fifth frame is checked, so only the
                        // first four frames are examined.
                        if (++i == 5) {
                            break;
                        }
                        
                        if (null != element.getClassName() && 
                           element.getClassName().startsWith("com.ralnoro.metadata.remote.AssociationList")) {
                            rethrow =  false; // yup, this is the problem to recover from
                            break;
                        }
                        
                        // if no problem is found, just let the original exception be thrown.
                    }
                }
                
                if (rethrow) {
                    throw e; // don't know what it is, just rethrow it.
                } else {
                    if (getLog().isDebugEnabled()) {
                        getLog().debug("ConcurrentModificationException retrieving query result map:", e);
                    } else {
                        getLog().warn("CME - retrying");
                    }
                    hadCME = true;
                    // continue and retry
                }
            }
            if (!hadCME) {
                return new HashMap();
            }
        } while (hadCME);
        
        throw new IllegalArgumentException("Something has gone horribly wrong creating the map for the query(ies)"+queries);
    }

    private boolean needsTableCountStar() throws ApplicationException {
		return DataPatternManager.getInstance().getMAInformationMap(getSid()).isUseTableForCountStar();

    }
    

}
