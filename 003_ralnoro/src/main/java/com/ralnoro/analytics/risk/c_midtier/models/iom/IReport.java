/*
 * Abstract base for named reports, with factories that choose the concrete subclass. Names
 * beginning with one of six fixed plot prefixes become IDatasetPlot. Other names are looked up,
 * case-insensitively, in the report index table and become IBatchReport if found. Names matching
 * neither throw a RiskException carrying the name. The class also holds a category and a toString.
 * getReportTypes reads the distinct Add1 values from the index table.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Report;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.UnsupportedMethodException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public abstract class IReport extends IRiskObject implements Report
{
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(IReport.class);
	private static final String RBKEY = ResourceManager.getResourcePrefix(IReport.class);
	
	public static final String DB_INDEX_TABLE = ObjectType.OBJ_RISKREPORT.getTableName();

	private String _category;

	protected static IReport newInstance(ISession session, String name) throws RiskException {
		IReport report = null;
		int type = -1;
		
		// Names with these prefixes never touch the database.
		if (	name.startsWith("ProfitLossCurvePlot")
			 || name.startsWith("ProfitLossSurfacePlot")
			 || name.startsWith("SimulationDensityPlot")
			 || name.startsWith("SimulationStatistics")
			 || name.startsWith("SimulationSensitivityPlot")
			 || name.startsWith("SimulationOverTime")) { // dataset plots
			type = 2;
		}
		else {	// look them up in the report index table
			
			try {
				// Single quotes are doubled to escape them inside the SQL literal, and the name is
				// uppercased to match NAMEUP. For example, Q1 'Draft' becomes Q1 ''DRAFT''.
				int cnt = session.getResultSetRowCount(DB_INDEX_TABLE, "where NAMEUP='" + name.toUpperCase().replace("'", "''") + "'"); 

				if (cnt > 0) {
					type = 0;
				}
			}
			catch (Exception e) {
				throw new RiskException(e);
			}
		}

		// type stays -1 when the name has no plot prefix and no index row, which leads to the
		// exception below.
		if (type == 0) {
			report = IBatchReport.newInstance(session, name);
		}
		else if (type == 2) {
			report = IDatasetPlot.newInstance(session, name);
		}
		else {
			RiskException re = new RiskException(name);
			throw re;
		}
		
		return report;
	}
	/**
	 * Only type 0 (a new batch report) is supported here, and any other number throws with that
	 * number as the message.
	 */
	protected static IReport newInstance(ISession session, int type) throws RiskException {
		IReport report = null;
		if (type == 0) {
			report = IBatchReport.newInstance(session);
		}
		else {
			RiskException re = new RiskException("" + type);
			throw re;
		}
		
		return report;
	}
	protected IReport(ISession session){
		super(session);
	}


	public String getCategory(){
		return _category;
	}
	public void setCategory(String category){
		_category = category;
	}
	protected String getIndexDBTableName(){
		return DB_INDEX_TABLE;
	}
	
	/**
	 * return other report names found in the current environment.
	 */
	public List getOtherNames() throws RiskException {
		Environment env = getEnvironment();		
		String[] names = env.getReportNames();
		// The list returned is a fixed-size view over the array, and null means the environment
		// returned no array.
		return (names != null) ? Arrays.asList(names) : null;
	}
		
	public void save(boolean saveAndReloadEnv) throws RiskException {		
		throw new UnsupportedMethodException();
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(getClass().getName());
		
		sb.append("[");
		sb.append("name=");
		sb.append(getName());
		
		if (getCategory() != null) {
			sb.append(",category=");
			sb.append(getCategory());
		}
			
		if (getDescription() != null) {
			sb.append(",description=");
			sb.append(getDescription());
		}
		sb.append("]");
		
		return sb.toString();
	}
	
	
	protected static List getReportTypes(Session session)
	throws RiskException
	{
		// Rows are sorted by the database. Null values are skipped and the rest are trimmed, so
		// values that differ only in surrounding spaces appear more than once.
		String sql = "select DISTINCT(Add1) from " + DB_INDEX_TABLE + " order by Add1 ";
		List types = new ArrayList();
		Connection con = session.getJDBCConnection();
		Statement stmnt = null;
		ResultSet rs = null;
		
		try {
			stmnt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			rs = stmnt.executeQuery(sql);
			
			while (rs.next()) {
				String t = rs.getString(1);
				if (t != null) {
					types.add(t.trim());
				}
			}
		} catch (Exception e) {
			throw new RiskException (e);
		}
		finally{
			// Errors on close are ignored so that they cannot hide the result or an earlier
			// exception.
			try { if (rs != null) { rs.close(); } } catch (Exception t) { }
			try { if (stmnt != null) { stmnt.close(); } } catch (Exception t) { }
		}
		return types;
	}
}
