/*
 * Computes min, max and mean for one variable at a time by running a generated query and inserting
 * the result as a row into a metadata table. createTable issues the CREATE TABLE statement. Each
 * addVariableMetadata call then builds a data selection, reads the first three result columns and
 * writes them with an insert statement. Both statements go through one cached MASql object whose
 * SQL text is replaced per call. In the newer mode, date variables get the midpoint of min and max
 * as their mean.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Computes univariate statistics (min, max, mean) for single variables
 * and stores them in a metadata table.
 */
class UnivariateStats implements DataConstInterface
{
// ------------------------------------------------------------------------------------ //
// Construction --------------------------------------------------------------------- //
// ------------------------------------------------------------------------------------ //
    private Log _log = null, _sqlAuditLog = null;
    /**
     * Also the key under which the query result is looked up in the result map.
     */
    protected static final String _modelId = "MAModel_UnivariateStats";
    private String _tableName, _libname, _userId;
    private SID _sid;
    private MAInformationMap _maInfoMap;
    private MASql _maSql;

    public UnivariateStats( SID sid, String tableName, String libname, MAInformationMap maInfoMap )  {
        setSid(sid);
        setTableName( tableName );
        setLibname( libname );
        setMAInformationMap(maInfoMap);
    }

    /**
     * Resolved from the session's user on the first call and cached; it tags each SQL audit log
     * entry.
     */
    public String getUserId() throws ApplicationException {
        if ( _userId == null )
            _userId = MASessionHelper.getMAUser(getSid()).getUserName();

        return _userId;
    }

    public void setUserId(String userId)  {
        _userId = userId;
    }

    public SID getSid()  {
        return _sid;
    }

    public void setSid(SID sid){
        _sid = sid;
    }

    public String getTableName() {
        return _tableName;
    }

    public void setTableName(String tableName)  {
        _tableName = tableName;
    }

    public String getLibname()  {
        return _libname;
    }

    public void setLibname( String libname )  {
        _libname = libname;
    }

    public MAInformationMap getMAInformationMap()  {
        return _maInfoMap;
    }

    public void setMAInformationMap( MAInformationMap infoMap )  {
        _maInfoMap = infoMap;
    }

// ------------------------------------------------------------------------------------ //
// Process -------------------------------------------------------------------------- //
// ------------------------------------------------------------------------------------ //
    public MASql getMASql( String sql ) throws ApplicationException  {
        // The first call creates the MASql with this object's libname and the server for the
        // session. Later calls keep that object and only replace its SQL, so the libname and
        // server are fixed from then on.
        if ( _maSql == null )  {
            String[] libnames = new String[1];
            libnames[0] = getLibname();
            _maSql = new MASql( getSid(), sql, libnames, getMAInformationMap().getSasServerName(getSid()) );
        }
        else {
            _maSql.setSql(sql);
        }
        return _maSql;
    }

    public void createTable() throws ApplicationException  {
        String tableName = getTableName();
        String varWidth = Integer.toString( getMAInformationMap().getMaxVariableColumnWidth() );
        // Each statistic column is numeric with width 17, and the variable column uses the widest
        // variable column width from the information map. Example: width 32 and table T give
        // 'create table T (Variable varchar(32), min num(17), max num(17), mean num(17))'.
        String statsWidth = Integer.toString(17);
        String createSql = MessageFormat.format( "create table {0} (Variable varchar({1}), min num({2}), max num({3}), mean num({4}))",
        		tableName, varWidth, statsWidth, statsWidth, statsWidth, statsWidth);

        MASql maSql = null;
        try  {
            maSql = getMASql( createSql );
            maSql.run();
            // Nulling after the normal close keeps the finally block from closing it again; on
            // failure the finally block does the close.
            maSql.close(); maSql = null;
        }
        catch ( Exception e )  {
            throw new ApplicationException(e);
        }
        finally  {
            if ( maSql != null )  {
                maSql.close();
            }
        }

    }

    private MADataSelection createMADataSelection( String modelId ) throws ApplicationException  {
    	MADataSelection maDS = _maInfoMap.createMADataSelection(modelId);
    	return maDS;
    }

/**
 *
 * This section add a single variable into the univariate statistics meta data
 *
 */
    public boolean addVariableMetadata( DataPatternVar var, boolean tryAgain ) throws ApplicationException  {
        // rc stays true unless min or max is missing without tryAgain. doneRealSql records whether
        // the executed SQL was already written to the audit log.
        boolean rc = true, doneRealSql = false;
        String sql = null;
        DataSelection ds = null;
        ResultSetInterface rsIQ = null;
        ResultSet rs = null;
        MASql maSql = null;

        try {
        	String tableName = getTableName();
        	// Insert into univariate statistics meta data table
            String insertSql = MessageFormat.format( "insert into {0} (Variable, min, max, mean) values(?, ?, ?, ?)", tableName );
            // Slots follow the insert placeholders: id, min, max, mean.
            Object[] args    = new Object[4];
            args[0]          = (Object)var.getId();
            maSql          = getMASql(insertSql);
            String modelId = _modelId;
            MAInformationMap maInfoMap = getMAInformationMap();

            MADataSelection maDS = createMADataSelection(modelId);

            List filterList = null;
            DataItem dataItem = null;
            MADataSelection.DataItemDescriptor descr = maDS.initializeUnivariateFilterItem(maInfoMap, null, var);
            if(null == descr) {
            	dataItem = maInfoMap.getDataItemById(var.getId());
            } else {
            	dataItem = descr.getDataItem();
            	filterList = descr.getFilterList();
            }
            // With no data item nothing is inserted, and true is still returned.
            if ( dataItem == null ) {
                maDS.removeDS();
                return rc;
            }
            
    		Role role = Role.COLUMN;
    		DataItemActionType usage = DataItemActionType.USAGE_AGGREGATE;

            if ( dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE )  {
                // One aggregate reference for each of the three statistic columns read below.
                for ( int i = 0; i < 3; i++ ) {
                	maDS.createAggregateDataItemReference(dataItem, role);
                }
            }
            else  {
        		maDS.createExpressionItem(dataItem, role, usage, "min");
        		maDS.createExpressionItem(dataItem, role, usage, "max");
        		// tryAgain forces the old column set of min, max, mean and std, giving dates a
        		// mean too.
        		if (getMAInformationMap().isOldWayUniv()||tryAgain) {
        			maDS.createExpressionItem(dataItem, role, usage, "mean");
                    maDS.createExpressionItem(dataItem, role, usage, "std");
                }
            	else{
            		if (!var.getType().equalsIgnoreCase("Date")){
            			maDS.createExpressionItem(dataItem, role, usage, "mean");
            		}
            	}
           }

    		ds = maDS.getDataSelection();
    		if(filterList != null) {
    			ds.setFilters(filterList);
    		}
    		ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);

    		List dsList =new ArrayList();
    		dsList.add(ds);
            QueryConnector qc = MAIQService.getQueryConnector();
    		sql = qc.getPhysicalQuery(ds);

    		// Runs the query; its result is found under the model id, and the executed SQL
    		// replaces the generated text for the audit log.
    		Map queryResultMap = qc.retrieveQueryResultMap(dsList);
    		rsIQ = (ResultSetInterface)queryResultMap.get(modelId);
   			sql = rsIQ.getQuery();
   			getSqlLog().info(MAUtil.formatSqlLog(sql, "UnivariateStats.addVariableMetadata()", getUserId()));
    		doneRealSql = true;
    		ResultSet rsSql= (ResultSet)rsIQ.getResultSet();
    		// Only columns 1 to 3 fill args, so a fourth column such as std is skipped, and with
    		// several rows the last row's values remain. getDouble gives 0 for SQL NULL, so
    		// args[1] and args[2] are null only when no row came back or there were too few
    		// columns.
    		while (rsSql.next()){
    			for (int i = 1; i <= rsSql.getMetaData().getColumnCount(); i++){
    				if (i<4)
    					args[i]=new Double(rsSql.getDouble(i));
    			}
    		}
    		rsIQ.close(); rsIQ = null;
    		// Reads as (min and max present) or tryAgain. With tryAgain a missing min or max is
    		// inserted as null, and for dates in the newer mode the local defaults of 0 feed the
    		// mean.
    		if (args[1]!=null&&args[2]!=null||tryAgain){
            	if (!getMAInformationMap().isOldWayUniv()){
                	if (var.getType().equalsIgnoreCase("Date")){
                		double min= 0, max = 0, mean = 0;
                		if (args[1] instanceof Double)
                			min = ((Double)args[1]).doubleValue();
                		if (args[2] instanceof Double)
                			max = ((Double)args[2]).doubleValue();
                		// Dates have no mean; use the midpoint of min and max
                		if (max == min)
                			mean = min;
                		else
                			mean = (max+min)/2;

                	       	// Example: min 10 and max 30 give mean 20; equal min and max give that
                	       	// same value.
                	       	args[3]= new Double(mean);
                	}
            	}
        	   rs = maSql.run( args );
        	   maSql.close(rs); rs = null;
	       	   getLog().info("\nDataItem "+var.getName()+" is added in MAMeta.UnivariateStats.");
    		}
    		else
    			rc = false;
    		maDS.removeDS();
		}
        catch (MetadataException me) {
            throw new ApplicationException(me);
        }
        catch(IntelligentQueryException ie) {
			throw new ApplicationException(ie);
		}
		catch(ExecutionException ee) {
			throw new ApplicationException(ee);
		}
		catch(SQLException se) {
			throw new ApplicationException(se);
		}
		catch(Throwable t) {
			throw new ApplicationException(t);
		}
    	finally  {
    		// If the method failed before the executed query was logged, the generated SQL is
    		// logged here instead, so failed queries still leave an audit entry.
    		if (!doneRealSql && sql != null) {
    			getSqlLog().info(MAUtil.formatSqlLog(sql, "UnivariateStats.addVariableMetadata()", getUserId()));
    		}
    		if ( rsIQ != null )  {
    			try {
    				// Close errors are ignored so they do not replace the exception already being
    				// thrown.
    				rsIQ.close();
    			} catch ( Exception e ) {}
    		}
    		if (ds != null) {
    			// Removes the selection from its business model whether or not the query
    			// succeeded.
    			IQueryUtil.removeDS(ds.getBusinessModel(), ds);
            }
    		if ( rs != null && maSql != null ) {
    			maSql.close( rs );
    		}
    	}
        return rc;
    }

    /**
     * Created on first use from the session and this object's class name.
     */
    private Log getLog() {
        if(_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(getSid(), className);
        }
        return _log;
    }

    private Log getSqlLog() {
        if(_sqlAuditLog == null) {
            LoggingService ls = LoggingService.getInstance();
            // A fixed logger name for SQL audit entries, used instead of this class's name.
            String className = "com.ralnoro.analytics.crm.custdata.sql";
            _sqlAuditLog = ls.getLog(getSid(), className);
        }
        return _sqlAuditLog;
    }
}
