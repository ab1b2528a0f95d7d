package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface
{

	private String _sql;
	/**
	 * -1 until executeMemberCount reads a count
	 */
	private long _count = -1;
	private String _tempMember;
        
    public List getGroupCounts(SelectNodeDataDO selectNodeDataDO) throws ApplicationException {
        
        prepareForExecution();
        
        String varInfoId = selectNodeDataDO.getVarInfoId();
        List outList = new ArrayList();
        List selectedValues = new ArrayList();

        Iterator iter = selectNodeDataDO.getLineItems().iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
                            
            // discrete items count only when selected; every other line item type is always
            // included
            if (obj instanceof DiscreteLineItemDO) {
                if (((DiscreteLineItemDO)obj).isSelected()) {
                    selectedValues.add(obj);
                }

            } else {
                selectedValues.add(obj);
            }                           
        }
        
        // with nothing selected no query runs and an empty list is returned
        if (selectedValues == null || selectedValues.size() == 0) {
            return outList;
        }
        
        int i = 0;
        int size = selectedValues.size();
        
        // one slot per selected value, in selection order; zero until a result row fills it
        long[] counts = new long[size];
        for (i = 0; i < size; i++) {
            counts[i] = 0;
        }
        
        InformationMap informationMap = getInformationMap();
        DataSelection ds = null;
        try {
            Set columnMap = new HashSet();
            DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(), varInfoId);
            columnMap.add(dpVar.getId());
            String modelID = "MAmodel_GroupCounts";
            boolean uploadHT = isUploadHT(true);
            boolean uploadOK = false;
            ds = createDataSelection(informationMap, columnMap, modelID, 
                selectedValues, selectNodeDataDO.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
            if (uploadHT) {
                uploadOK = uploadHT(ds);
                if (uploadOK) {
                	try {
                		ds = replaceMATablesPostCommand(false, false, false, ds, modelID, 
							columnMap, selectedValues, selectNodeDataDO.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
                	} catch (Exception e) {
                		if (getLog().isErrorEnabled()) {
                			StringBuffer stb = new StringBuffer();
                			stb.append("Caught exception: ");
                			stb.append(e.getMessage());
                			stb.append(", nulling the DataSelection, dumping stack:");

                			getLog().error(stb);
                			getLog().dumpStack(e, "error");
                		}
                		// drop the DataSelection; it is recreated below without the upload
                		if (ds != null)
                		{
                			IQueryUtil.removeDS(informationMap, ds);
                			ds = null;
                		}
                	}
                } else {
                	// the upload failed, so the DataSelection built for it is removed before the
                	// rebuild below
                	IQueryUtil.removeDS(informationMap, ds);
                	ds = null;                	
                }
                // reached when the upload failed or the post-upload rewrite threw; switches the
                // upload off, builds a plain DataSelection and clears _tempMember so nothing
                // refers to the uploaded table
                if (ds == null)
                {
                	setUploadTS(false);
            		ds = createDataSelection(informationMap, columnMap, modelID, 
							selectedValues, selectNodeDataDO.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
                	_tempMember = null;                	
                }
            }

            boolean doneRealSql = false;
            ResultSetInterface rs = null;        
            try {
            	// the libname conversion comes before getPhysicalQuery so the SQL that is built
            	// and logged matches what runs
            	ds = convertThenAssignMATablesLibname(ds);
                ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
                List<DataSelection> iqiList = new ArrayList<DataSelection>();
                iqiList.add(ds);
                QueryConnector qc = getQueryConnector();         
                _sql = qc.getPhysicalQuery(ds);
                
                if (getLog().isDebugEnabled()) {
                    getLog().debug("Starting to execute query - SQL will be shown upon completion");
                }
                
                startTimer();
                Map queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
                stopTimer("\nTime taken executing query : ");                
                
                // results are keyed by DataSelection ID; the query text from the result set
                // replaces the physical query for logging
                rs = (ResultSetInterface) queryResultMap.get(ds.getID());
                _sql = rs.getQuery();

                getSqlLog().info(MAUtil.formatSqlLog(_sql, "getGroupCounts( " + dpVar.getName()+" )", getUserId()));
                doneRealSql = true;
                ResultSet rsSql = (ResultSet)rs.getResultSet();
                while (rsSql.next()) {
                    // each result row is (group index, count); the index is 1-based into
                    // selectedValues, rows with index 0 or below are skipped, and groups with no
                    // row keep a count of 0
                    int index = rsSql.getInt(1);
                    long count = rsSql.getLong(2);
                    if (index > 0) {
                        counts[index-1] = count;
                    }
                }

            } catch (SQLException e) {
                if (getLog().isWarnEnabled()) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Caught SQLException while getting group counts: ");
                    errMess.append(e.getMessage());
                    errMess.append(", dumping stack & continuing:");
                    getLog().warn(errMess);
                    getLog().dumpStack(e, "warn");
                }
            } finally {
                // logs the SQL once even when the query failed; it holds the physical query from
                // before execution, or null if that was never built
                if (!doneRealSql) {
                    getSqlLog().info(MAUtil.formatSqlLog(_sql, "getGroupCounts( " + dpVar.getName()+" )", getUserId()));
                }
                if (rs != null) { 
                    rs.close();
                }
            }

            StringBuffer buf = new StringBuffer();
            for (i = 0; i < size; i++) {
                outList.add(new Long(counts[i]));
                buf.append("\n");
                buf.append("count");
                buf.append(i+1);
                buf.append(": ");                
                buf.append(counts[i]);
            }

            getLog().info(buf.toString());

        } catch (Exception e) {
            // DataRetrievalException gets handleException first but is still wrapped and thrown
            if (e instanceof DataRetrievalException) {
                handleException((DataRetrievalException)e);
            }
            if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught exception while getting group counts: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack and throw ApplicationException:");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
            }
            throw new ApplicationException(e);
        } finally {
        	// runs after success and after failure
        	postExecutionCleanup();
        }
        return outList;
    }
        
    public void executeMemberCount(String member) throws ApplicationException  {
        
        // null or empty member is a no-op and leaves _count unchanged
        if (member == null || member.length() == 0) {
            return;
        }

        String idVars = null;
        // "sAsSubjectNotDefined" marks no subject; then rows are counted directly
        if (getSubjectId() != null && !getSubjectId().equals("sAsSubjectNotDefined")) {
            List outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());
            Iterator iter = outVarsList.iterator();
            while (iter.hasNext()) {
                DataPatternVar dpVar = (DataPatternVar)iter.next();
                // builds a comma-separated list of the subject's output variable SAS names
                idVars = idVars == null ? dpVar.getSasName() : idVars + ", " + dpVar.getSasName();
            }
        }

        // with ID variables this counts distinct ID combinations, not rows; e.g. ID vars A and B
        // give "select count(*) from (select distinct A, B from member)"
        String memberPart = idVars == null ? member : "(select distinct " + idVars + " from " + member + ")";
		String sql = "select count(*) from " + memberPart;  

        try {
        	String[] libnames = null;
        	// the MATables libname is passed only when needAssign() asks for it
        	if (needAssign())
        	{
        		libnames = new String[1];
        		libnames[0] = getMATablesLibname(); 
        	}
            MASql maSql = new MASql(getSid(), sql, libnames);           
            ResultSet rs = null;
            try {
                rs = maSql.run();
            } catch (Exception e2) {
                if (getLog().isWarnEnabled()) {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(e2.getMessage());
                    stb.append(" executing member count in MAQuery, backing off and trying one more time.  Stack trace:");
                    getLog().warn(stb);
                    getLog().dumpStack(e2, "warn");
                }
                // one retry only; a second failure goes to the catches below and becomes an
                // ApplicationException
                rs = maSql.run();
            }
            
			// only the last row's value is kept; if no row comes back, _count keeps its previous
			// value (-1 before any count)
			while (rs.next())
			{
				_count = rs.getLong(1);
			}
            getLog().info("\nMAIQService:executeMemberCount: count is "+_count);
            maSql.close(rs);
            
        } catch (SQLException e) {
            if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught SQLException: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("MAIQService:executeMemberCount: ", e);
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("MAIQService:executeMemberCount: ", e);
        }
    }
    
    public VarStatData getVarStatData(DataPatternVar dpVar) throws ApplicationException {
        // uses the MAMeta.UnivariateStats table by default
        return getVarStatData(dpVar, "MAMeta.UnivariateStats");
    }

    public VarStatData getVarStatData(DataPatternVar dpVar, String univariateStatsTableName) throws ApplicationException {
        
        String sql = null;
        Object[] args = new String[1];
        // upper-cased to match upcase(variable), so the lookup ignores case
        args[0] = dpVar.getId().toUpperCase();        

        getLog().info("\n-----var is " + dpVar.getId());

        sql = "select min, max, mean from "	+ univariateStatsTableName + " where upcase(variable)=?";

        String libStmt = getMAMetaLibname();
        
        SqlHandler sqlHandler = executeMetaSql(libStmt, univariateStatsTableName, dpVar.getId(), sql, args, dpVar, null, true);
        
        return sqlHandler.getVarStatData();
    }

    public VarDataDO getVarDataDO(DataPatternVar dpVar, String dateType, final String subjectId) throws ApplicationException {

        VarInfoDO varInfoDO = dpVar.getVarInfoDO();
        String var = dpVar.getId();
        // the default subject's prefix is used unless subjectId names a subject that is found
        String prefix = DataPatternManager.getInstance().getDefaultSubject(getSid()).getMetadataTablePrefix();
        boolean isDummyException = false;

        if (subjectId != null) {
            SubjectDO sdo = DataPatternManager.getInstance().getSubject(getSid(), subjectId);
            if (sdo != null) {
                prefix = sdo.getMetadataTablePrefix();
            }
        }

        String sql = null;
        Object[] args = new String[1];
        args[0] = var;

        getLog().info("\n-----var is " + var);

        String libStmt = getMAMetaLibname();
        String tableName = "MAMeta.";
        
        if (!varInfoDO.isDiscrete()) {
            if (varInfoDO.getType().equalsIgnoreCase("Date")) {
                tableName = tableName + prefix + "DateHistoCounts";
                boolean isTS = false;
                if (dpVar.getSubType().equalsIgnoreCase("Timestamp")) {
                    isTS = true;
                }

                // "Today" reads the WHOLE rows and turns midpoints into offsets from today(); ''
                // inside MessageFormat gives one quote, so "Month" yields upcase(type)='MONTH'
                if (dateType.equalsIgnoreCase("Today")) {
                    sql = MessageFormat.format("select Midpoint - today() as Midpoint, Count from {0} where variable=? and upcase(type)=''{1}''", 
                        new Object[] {tableName, "Whole".toUpperCase()});
                } else {
                    sql = MessageFormat.format("select Midpoint, Count from {0} where variable=? and upcase(type)=''{1}''", 
                        new Object[] {tableName, dateType.toUpperCase()});
                }

            } else {
                tableName = tableName + prefix + "HistoCounts";
                sql = MessageFormat.format("select Midpoint, Count from {0} where variable=?", new Object[] {tableName});
            }
            
        } else {
            if (varInfoDO.getType().equalsIgnoreCase("Numeric")
                    || varInfoDO.getType().equalsIgnoreCase("Date")) {

                tableName = tableName + prefix + "NumCounts";
                sql = MessageFormat.format("select distinct NumValue, FormattedValue, Count from {0} where variable=? order by FormattedValue", 
                    new Object[] {tableName});

            } else {                
                tableName = tableName + prefix + "CharCounts";                
                sql = MessageFormat.format("select distinct CharValue, FormattedValue, Count from {0} where variable=? order by FormattedValue", 
                    new Object[] {tableName});
            }

        }      
        
        try {
            SqlHandler sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, 
            		dpVar, dateType, false);
            // a missing MAMeta assignment is only logged, and the handler's result is still
            // returned
            if (sqlHandler.isMissingMAMeta()) {
                getLog().error(CustdataResources.getResource("MAMeta.error.failedAssignment.txt"));
            } else if (null != sqlHandler.getPreExecutionProblem()) {
        		// the flag keeps the warning below short and without a stack dump, since this
        		// exception only carries the handler's message
        		isDummyException = true;
        		throw new Exception(sqlHandler.getPreExecutionProblem());
        	}            
            return sqlHandler.getVarDataDO();
        } catch (Exception e) {
            if (getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				if (!isDummyException)
				{
					errMess.append("Caught Exception in ");
				}
				errMess.append("getVarDataDO(): ");
				errMess.append(e.getMessage());
				errMess.append(", continue");
				getLog().warn(errMess);
				if (!isDummyException)
				{
					getLog().dumpStack(e, "warn");
				}
            }
        }

        // only discrete variables fall back to building a temporary metadata table
        if (!varInfoDO.isDiscrete()) {
        	// interval variables get an empty result instead of the fallback
        	return new IntervalVarDataDO();
        }
       	libStmt = getMATablesLibname();
        MAInformationMap maInfoMap = new MAInformationMap(getSid(), getMapUrl(), getInformationMap(), true);
        maInfoMap.loadDataPatterns(getSid());
        // only "Char" uses the character table; every other type is treated as numeric
        if (varInfoDO.getType().equalsIgnoreCase("Char")) {
            tableName = generateTempTableName("MATables", "DynCharMeta");
            sql = MessageFormat.format("select CharValue, FormattedValue, Count from {0} where variable=? order by FormattedValue", 
            		new Object[] {tableName});
        } else {
            tableName = generateTempTableName("MATables", "DynNumMeta");
            sql = MessageFormat.format("select NumValue, FormattedValue, Count from {0} where variable=? order by FormattedValue", 
            		new Object[] {tableName});
        }
        try 
        {
            List varList = new ArrayList();        		
            varList.add(dpVar);
            // builds the temporary table for this one variable only
            CreateMetadataTable metaTable = new CreateMetadataTable(getMASession(), maInfoMap, 2);
            metaTable.forceOldMetadataGeneration(true);
            metaTable.createVar(varInfoDO.getType(), varList, subjectId,
                    "Any", tableName);     
            
    
            SqlHandler sqlHandler = null;
			try {
            	// one retry; a second failure or pre-execution problem reaches the outer catch and
            	// becomes an ApplicationException
            	sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, 
            			dpVar, dateType, false);
				if (null != sqlHandler.getPreExecutionProblem())
            	{
            		throw new Exception(sqlHandler.getPreExecutionProblem());
            	}
			} catch (Exception e2) {
                if (getLog().isWarnEnabled()) {
    				StringBuffer errMess = new StringBuffer(120);
    				errMess.append("Caught Exception when executing SQL: ");
    				errMess.append(e2.getMessage());
    				errMess.append(", dump stack & try one more time");
    				getLog().warn(errMess);
    				getLog().dumpStack(e2, "warn");
                }
				sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, 
            			dpVar, dateType, false);
				if (null != sqlHandler.getPreExecutionProblem())
            	{
            		throw new Exception(sqlHandler.getPreExecutionProblem());
            	}
			}
            return sqlHandler.getVarDataDO();
        } catch (Exception ex) {
            if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: ");
				errMess.append(ex.getMessage());
				errMess.append(", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(ex, "error");
            }
            throw new ApplicationException(ex);
        } finally {
			try {				
				// the temporary table is deleted whether or not the query worked; a delete failure
				// is only logged
				deleteHoldingTable(tableName);
			} catch (Exception e) { 
			    if (getLog().isWarnEnabled()) {
					StringBuffer errMess = new StringBuffer(120);
					errMess.append("Caught Exception deleting holding table: ");
					errMess.append(e.getMessage());
					errMess.append(", dump stack & continue");
					getLog().warn(errMess);
					getLog().dumpStack(e, "warn");
			    }
			}			
			// runs even when the delete fails
			refreshMAMetaLibname();
		}   
           
    }
}
