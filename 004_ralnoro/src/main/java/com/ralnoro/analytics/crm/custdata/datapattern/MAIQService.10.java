package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.FilteredMatchColumn;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.ExecCollectReferencedIDs;
import com.ralnoro.analytics.crm.sql.ExecForbidTableUpload;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.ExecExtractVarInfoID;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupport;
import com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupportFactory;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.session.SessionContextInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface {
	
	/** The main filter. */
	private DataPatternFilter _filter = null;
	
	/** The refinement filter. */
	private DataPatternFilter _refinementFilter = null;

	private StopWatch _watch = new StopWatch(); 
	
	private ConnectionInterface _connectionSave;
	
	private Map<String, String> calcItemToItemMap = null;
	
	private InformationMap _infoMap = null;
	
	private MADataPatternBaseInterface _postOptimizationFilter = null;
	
	private List<String> _exDataTables = null;
	
	private InformationMapContextInterface _infoMapContext = null;
	
	/** Set to false when the calculated items need not be synced. */
	private boolean needSyncCalculatedItems = true;

	private final MAQueryContext _queryContext;
	
	private void prepareForExecution() throws ApplicationException {
		generateExDataTables();
		// The check runs only when the map forbids problem uploads and a filter is present.
		// Changed tables are only logged.
		if (DataPatternManager.getInstance().getMAInformationMap(getSid()).isForbidProblemUploads()
        		&& null != getFilter()) {
        	ExecForbidTableUpload execIf = new ExecForbidTableUpload();
        	
        	getFilter().getSQLExpression().executeOnNodes(execIf);
        	StringBuffer tables = execIf.enumerateChangedTables();
        	if (null != tables) {
        		getLog().info(tables);
        	}
        }
		
	}
	
	/**
	 * Generate the extra data tables of the filter and of the refinement filter, unless only SQL is generated.
	 */
	@SuppressWarnings("unchecked")
	private void generateExDataTables() throws ApplicationException {
		
		// Nothing is generated when only SQL is being generated. The table list is also left
		// unchanged when neither filter is set.
		if ( (null != _filter || null != _refinementFilter) && !isSqlGenerationOnly() )  {
			
			if (null != _filter) {
				_exDataTables = _filter.generateExDataTables(this);
			}
			
			List<String> tempTablesRefinement = null;
			
			if (null != _refinementFilter) {
				tempTablesRefinement = _refinementFilter.generateExDataTables(this);
			}
			
			if (null != tempTablesRefinement) {
				if (null == _exDataTables) {
					_exDataTables = tempTablesRefinement;
				} else {
					// The refinement tables are appended in place to the list returned by the main
					// filter. That list must therefore accept additions.
					_exDataTables.addAll(tempTablesRefinement);
				}
			}
		}
	}
	
	private void dropExDataTables() {
		if (null != _exDataTables) {
		  try {
			StringBuffer buf = new StringBuffer();
			
			String tableLib = getMATablesLibname();
			
			if (null != tableLib) {
			  buf.append(tableLib);
			  buf.append("\n");
			} else {
				// This is caught just below, so a missing libref is only logged and nothing is
				// submitted.
				throw new ApplicationException("Unable to get MATables libref");
			}
			
			for (String string : _exDataTables) {
				// Each table gets its own proc sql statement. For tables A and B the program is
				// "proc sql;\ndrop table A;\nproc sql;\ndrop table B;\n" after the libref text.
				buf.append("proc sql;\ndrop table ");
				buf.append(string);
				buf.append(";\n");
			}

			submit(buf.toString());
			
			} catch (ApplicationException e) {
				getLog().error("Unable to dropExDataTables: " + e);
			} finally {
			  // The list is cleared even when the drop fails or the libref is missing. A later
			  // call then never resubmits drops for the same tables.
			  _exDataTables = null;
			}
		}
	}
	
	protected void preExecutionSetup() throws ApplicationException {
		ExecCollectReferencedIDs refIDs = new ExecCollectReferencedIDs();
		SQLExpressionDO expr = null;
		
		if (null != getFilter()) {
			expr = getFilter().getSQLExpression();
		}
		
		if ( null != expr) { 
			expr.executeOnNodes(refIDs);
		}

		// The post-optimization filter adds IDs only when it is a data pattern filter backed by an
		// SQL expression.
		if (_postOptimizationFilter instanceof DataPatternFilterInterface) {
			DataPatternFilterInterface dpif = (DataPatternFilterInterface)_postOptimizationFilter;
			if (dpif.isSQLExpression()) {
				dpif.getSQLExpression().executeOnNodes(refIDs);
			}
		}

		// This set is extended below with the output variable IDs, so the restriction covers both
		// filter references and outputs.
		Set<String> targetVarIDs = refIDs.getReferencedIDs();
		
		if (null != getOutputVarsList()) {
			
			List<DataPatternVar> vars = getOutputVarsList();
			for (DataPatternVar v : vars) {
				// Null entries in the output list are skipped.
				if (null == v) {
					continue;
				}
				
				targetVarIDs.add(v.getId());
			}
		} 
		
		// restrict the information map to the referenced items
	    if (!targetVarIDs.isEmpty()) { 
	    	reconfigureFilteredItems(targetVarIDs);
	    } 
	}

	public void reconfigureFilteredItems(Set<String> targetVarIDs) throws ApplicationException {
		
		// nothing to do when a filtered items map is already present
	    if (hasFilteredItemsMap()) {
	      return;
	    }
	    
	    InformationMap infoMap = getInformationMap();
	    
	    CIInformationMapContext context = CIInformationMapContext.getContext(infoMap);
	    
	    if (null != context) {
	      getLog().debug("Reconfiguring for these targetIDs: " + targetVarIDs);
	      
	      // A null or empty set removes the created items instead of filtering to nothing.
	      if (null == targetVarIDs || targetVarIDs.isEmpty()) {
	        context.cleanUpCreatedItems();
	      } else {
	          MAInformationMap maInfoMap = DataPatternManager.getInstance().getMAInformationMap(getSid());
	          List<DataPatternVar> filterVars = maInfoMap.getFilteredItems(getSid());
	          context.filterToSelectedItems(targetVarIDs, filterVars);
	      }
	    }
	}

	/**
	 * Drop the extra data tables, close the optimizer, the shared uploads and the connection,
	 * and release the information map.
	 *
	 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException if any.
	 */
	protected void postExecutionCleanup() throws ApplicationException {
		// Each step has its own catch, so a failure in one step is logged and the remaining steps
		// still run.
		try {
			try {
			  dropExDataTables();
			} catch (Throwable t) { getLog().error(t); }
			
			try {
			  closeOptimizer();
			} catch (Throwable t) { getLog().error(t); }

			// release the shared upload tables
			if (isUseSharedUpload()) {
				try {
				    getMATableUploadManager().dropTables(this, this);
				} catch (Throwable t) { getLog().error(t); }
			}
			

		  try {
			  closeConnection();
		  } catch (Throwable t) { getLog().error(t); }

		  if (null != _infoMap) {
			try {
		      CIInformationMapContext context = CIInformationMapContext.getContext(_infoMap);
		      if (null != context) {
		        context.cleanUpCreatedItems();
		      }
			} catch (Throwable t) { getLog().error(t); }

			if (null != _infoMapContext) {
			  // When the map is kept out of the pool, its identity hash is logged so it can be
			  // traced.
			  if (isReturnMapToPool()) {
			    _infoMapContext.releaseInformationMap(this, _infoMap);
			  } else {
			    getLog().info("Not returning map to pool: " + Integer.toHexString(_infoMap.hashCode()));
			  }
			}
		  }
		} catch (Throwable t) {
			getLog().error(t);
		}
		finally {
			// Both fields are cleared even when the map was not returned to the pool, so this
			// instance never touches the map again.
			_infoMap = null;
			_infoMapContext = null;
		}
	}

	/**
	 * Convert a double representation of a Date (or DateTime) to a formatted String.
	 * @param useTimestamp true if the date time string is to be generated.
	 * @param dateValue the double representation
	 * @return the formatted string.
	 */
	private static String convertDateToFormattedString(boolean useTimestamp, double dateValue) {
		return IQueryUtil.convertDateToFormattedString(useTimestamp, dateValue);
	}
	
	private EnvironmentDataDO getEnvironmentDataDO(SID sid) throws ApplicationException {
	
		EnvironmentDataDO env = null;
		
		MAConfigBean maconfig = WebAppContext.getMAConfigBean();
		
		env = maconfig.getSystemEnvironment(sid);
		
		return env;
	}
	
	/**
	 * The same instance must visit the expression once in SAVE mode and later in RESTORE mode.
	 * Names are keyed by member name, so a duplicate member keeps the last upload name saved.
	 */
	private static class UploadNameStorage implements SQLExprExecInterface {
        /**
         * Whether upload names are saved or restored.
         */
        public static enum Mode {
            SAVE,
            RESTORE
        }
        
        private Mode _mode = Mode.SAVE;
        
        private Map<String, String> _uploadNames = new HashMap<String, String>();
                
        public void setMode(Mode mode) {
            _mode = mode;
        }

        @Override
        public void executeOn(AbstractNodeDO node) throws ApplicationException {
            if (node.isTableNode()) {
                SQLTableSet nodeTableSet = (SQLTableSet) node;
                MATableSet tableSet = nodeTableSet.getTableSet();
                if (null != tableSet) {
	                if (_mode == Mode.SAVE && tableSet.isUploadTS()) {
	                    _uploadNames.put(tableSet.getMemberName(), tableSet.getUploadTableName());
	                } else if (_mode == Mode.RESTORE) {
	                    String uploadName = _uploadNames.get(tableSet.getMemberName());
	                    if (null != uploadName) {
	                        tableSet.setUploadTableName(uploadName);
	                        // The table set is marked as an upload again, in addition to receiving
	                        // the saved name.
	                        tableSet.setUploadTS(true);
	                    }
	                }
                }
            }
        }

        @Override
        public boolean isAbort() {
            // The traversal is never cut short.
            return false;
        }
    }

    /**
     * Get the upload macro name (sas.ci.maupload.name or "maupload").
     * @return the name
     */
    public static String getUploadMacroName() {
    	return ControlProperties.getProperty("sas.ci.maupload.name", "maupload");
    }

    /**
    * Get any failure integer value for the control property 'sas.ci.iqserviceFailureFlags'.
    *
    * @return 0 unless the control property (integer) has been specified
    */
    public int getForcedErrorFlags() {
		int rv = 0;
		
		String v = ControlProperties.getProperty("sas.ci.iqserviceFailureFlags");
		if (null != v) {
			try {
				// Any value that is not an integer leaves the result at 0, the same as an unset
				// property.
				rv = Integer.valueOf(v);
			} catch (NumberFormatException e) {
				// ignore an invalid value
			}
		}
		
		return rv;
	}
	
	/**
	 * Get the referenced variable IDs for the filter.
	 * @return the list, filter IDs, or null if no filter or not an SQL expression
	 * @throws ApplicationException any exception making up the SQL expression
	 */
	public List<String> getReferencedFilterVarIDs() throws ApplicationException {
	
		if (null != getFilter() && getFilter().isSQLExpression()) {
			ExecExtractVarInfoID exec = new ExecExtractVarInfoID();
			
			getFilter().getSQLExpression().executeOnNodes(exec);
			
			return exec.getVarIDList();
		}
		return null;
	}
	
	/**
	 * execute SERIALIZED query (or at least try)
	 * @throws ApplicationException 
	 */
	public void executeSerializedQuery(boolean supportGettingCount) throws ApplicationException {
		boolean hadCME = false;
		
		// A retryable CME restarts the whole block, so the serialized query is read again and the
		// holding table is created again on each pass.
		do {
			hadCME = false;
		try {
			if (null != getSerializedQuery()) {
				HiddenValueSupport hvSupport = HiddenValueSupportFactory.getInstance();
				
				IntelligentQueryMetadataServiceInterface iqService = 
						IntelligentQueryMetadataServiceFactory.newService();
				
				SessionContextInterface sci = MASessionHelper.getMASession(getSid()).getSessionContext();
				
				com.ralnoro.iquery.metadata.business.BusinessQuery query = 
						hvSupport.getQuery(getSerializedQuery(), iqService, sci);
				
				if (query instanceof DataSelection) {
					DataSelection sel = (DataSelection)query;
					
					// An invalid selection that reports no reasons is not rejected here and goes
					// on to run.
					if (!sel.isValid()) {
						List<Reason> reasons = sel.getReasonsNotValid();
					
						if (null != reasons && !reasons.isEmpty()) {
						  StringBuilder builder = new StringBuilder(1024);
						
						  for (Reason r : reasons) {
					        if (builder.length() > 0) {
						      builder.append('\n');
						    }
					        builder.append(r.getReasonString());
						  }
						
						  throw new ApplicationException(builder.toString());
						}
					}
				
					com.ralnoro.iquery.metadata.business.InformationMap infoMap = 
							IQueryUtil.findBaseInformationMap(sel);
					
					if (null != infoMap) {
						// The holding table is named after the selection ID, so a selection "Q1"
						// yields "Q1_HT".
						sel = IQueryUtil.createHoldingTable(sel, infoMap, getMember(), sel.getID() + "_HT", false);
						
						boolean isGetData = false;
						
						boolean countStar = true;
						
						executeCount(false, supportGettingCount, sel, countStar);
					} else {
						throw new CodingException("No Information Map Found!");
					}
				}
			}
		} catch (DataServicesException e) {
			throw new ApplicationException(e);
		} catch (MetadataException e) {
			throw new ApplicationException(e);
		} catch (DataRetrievalException e) {
			throw new ApplicationException(e);
		} catch (ConcurrentModificationException e) {
				if (checkCMEForRethrow(e)) {
					throw e;
				}
	     	    hadCME = true;
		}
		} while (hadCME);

	}

	/**
	 * Wraps the selection in a WORK holding table whose post-processing command clears all librefs
	 * after the run.
	 */
	private DataSelection cleanUpLibNames(DataSelection ds) throws ApplicationException {
        CreateTableDataSelection rds = IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempTableName("WORK", ""), ds.getID(), false);
        
        String ppc = "libname _all_ clear;";
        
        try {
          rds.setPostProcessingCommand("libname _all_ clear;");
        } catch (MetadataException e) {
          throw new ApplicationException(e);
        }
        
        return rds;
    }
	
	private CreateTableDataSelection makeProcessableDataSelection(DataSelection ds, boolean isView) throws ApplicationException {
        CreateTableDataSelection rds = null;
        
        // A selection that already creates a table is used as it is. Any other selection is
        // wrapped in a holding table named by generateTempMember.
        if (ds instanceof CreateTableDataSelection) {
          rds = (CreateTableDataSelection)ds;
        } else {
          rds = IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempMember(ds), ds.getID(), false);
        }
        return rds;
    }
	
	/**
	 * Retrieve the query result map, retrying while a ConcurrentModificationException may be retried.
	 * Can loop if the CME is in a call that won't get fixed.
	 *
	 * @param qc a {@link com.ralnoro.iquery.dataretrieval.QueryConnector} object.
	 * @param queries a {@link java.util.List} object.
	 * @return a {@link java.util.Map} object.
	 * @throws com.ralnoro.iquery.dataretrieval.DataRetrievalException if any.
	 */
	private Map<String,ResultSetInterface> concurrentRetrieveQueryResultMap(QueryConnector qc, List<? extends BusinessQuery> queries) 
	           throws DataRetrievalException {
		
		boolean hadCME = false;
		
		// Retries the whole retrieval for as long as checkCMEForRethrow accepts the CME. A
		// successful call returns directly, and a CME that is not retryable propagates to the
		// caller.
		while (true) {  // repeat when CME is OK
			try {
				hadCME = false;
				return qc.retrieveQueryResultMap(queries);
		     } catch (ConcurrentModificationException e) {
		    	if (checkCMEForRethrow(e)) {
		    		throw e;
		     	}
		     	hadCME = true;
		     }
			 if (!hadCME) {  // should not get here, but just in case
				 return new HashMap<String, ResultSetInterface>();
			 }
		}
	}
	
	/**
	 * Determine whether the CME must be rethrown. The query can be rerun when one of the first
	 * stack frames belongs to the metadata association list or to the hidden value support.
	 *
	 * @param e a {@link java.util.ConcurrentModificationException} object.
	 * @return true if the exception must be rethrown.
	 */
	private boolean checkCMEForRethrow(
			@NonNull
			ConcurrentModificationException e) {
		boolean rethrow = true;
		
		if (e.getStackTrace() != null) { 
			 int i = 0;
		     for (StackTraceElement element : e.getStackTrace()) {
		    	i++;
		    	// The counter is raised before this test, so only the first four stack frames are
		    	// examined. A matching class in the fifth frame or later still leads to a rethrow.
		    	if (i == 5) break;
		    	String className = element.getClassName();
		    	if (null != className ) {
		    		if (className.startsWith("com.ralnoro.metadata.remote.AssociationList")   ||   // either starts with
		    			className.startsWith("com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupport")) {
		    			rethrow = false;
		  		        break;
		    		}
		    	}
		     }
		}

		if (rethrow) {
			return true;
		}
		
		if (getLog().isDebugEnabled(7)) {
		   getLog().debug(7, "ConcurrentModificationException retrieving " +
				"query result map:", new Object[]{e});
		} else {
		   getLog().debug("CME - retrying");
		}
		return false;
	}
	
	private boolean needsTableCountStar() throws ApplicationException {
		return DataPatternManager.getInstance().getMAInformationMap(getSid()).isUseTableForCountStar();
	}
	
	private boolean isUseSharedUpload() {
		// Shared uploads are in use whenever a table upload manager exists.
		return null != getMATableUploadManager();
	}
	
	/** {@inheritDoc} */
	@Override
	public void closeConnection() {
		// Repeated calls are harmless because the saved connection is cleared after closing.
		if (null != _connectionSave) {
			_connectionSave.close();
			_connectionSave = null;
		}
	}
	
	public List<FilteredMatchColumn> getWidenedColumnFilters() {
		return _queryContext.getWidenedColumnFilters();
	}
	
	private boolean hasFilteredItemsMap() {
	    return CollectionUtil.hasEntries(calcItemToItemMap);
	}
	
	public StopWatch getExecutionTime() {
		return _watch;
	}
	
	public void setNeedSyncCalculatedItems(boolean needSync) {
		needSyncCalculatedItems = needSync;
	}
}
