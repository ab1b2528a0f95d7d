package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.PlatformException;

import java.awt.Window;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * A utility class for retrieving the contents of a table through a
 * SAS workspace, including the table's data, its row count and its
 * password protection status.
 * <p>
 * The table to work with is set with {@link #setup(String)}. If a query
 * fails and the table is protected, the user is prompted for the password
 * and the query is retried with it.
 */
public class TableOpener
{
    private static Logger logger= Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	
	public static int FETCH_MAX=0;
	public static int FETCH_DEFAULT=1;
	
	public static int MAXROWS=10000;
	static
	{
		String s_maxrows=System.getProperty("em.jdbc.maxrows");
		int maxrows=MAXROWS;
		if (s_maxrows!=null)
		{
			try
			{
				maxrows=Integer.parseInt(s_maxrows);
			}
			catch (Exception e)
			{
				logger.warning("incorrect number format for em.jdbc.maxrows");
			}
			if (maxrows>1)
			{
				logger.fine("em.jdbc.maxrows set to "+maxrows);
				MAXROWS=maxrows;
			}
		}
	}

    private String m_password;    
    private boolean m_protected;
    
    private boolean m_statusChecked;
    private String m_table;
    private Window m_window;
    private SASWorkspace m_workspace;
    private int _fetchPref=FETCH_MAX;
    private int _preliminaryRowCount=-1; // unset
 
    /**
     * Creates a new instance of the opener class without an owning window
     * for the password prompt.
     * @param workspace SASWorkspace to connect to
     */
    public TableOpener(SASWorkspace workspace)
    {
        m_workspace = workspace;
    }

    /**
     * Creates a new instance of the opener class.
     * @param window owning window to use as the parent of the
     * password prompt dialog.
     * @param workspace SASWorkspace to connect to
     */
    public TableOpener(Window window, SASWorkspace workspace)
    {
        m_window = window;
        m_workspace = workspace;
    }

    /**
     * Determines the protection status of a table, prompting the user for
     * the password if the table is protected. The check is done only once
     * until {@link #clearState()} is called.
     * @return <code>true</code> if the table is protected, and <code>false</code> otherwise.
     */
    public boolean checkProtection()
    {
        if (!m_statusChecked)
        {
            try
            {
                m_protected=VisualUtilities.isTableProtected(m_table);
                if (m_protected)
                    fetchPassword();
            }
            catch (Exception e)
            {
            }
        }
        m_statusChecked=true;
        return m_protected;
    }

    /**
     * Clears the internal state of the opener, including the password,
     * and the protection flag. Can be useful when it becomes necessary
     * to totally reset the opener without constructing a new opener instance.
     */
    public void clearState()
    {
        m_password=null;        
        m_protected=false;
        m_statusChecked=false;
    }

    /**
     * Opens a table and returns the query results.
     * @param where SQL WHERE clause
     * @param vars Specifies a list of data columns to include in the data.
     * @param pageSize page size (not used)
     * @param cacheSize cache size (not used)
     * @param maxrows maximum number of rows (not used)
     */
    private ResultSet fetchData(String where, String[] vars, int pageSize,
            int cacheSize, int maxrows) throws PlatformException, SQLException
    {        
        StringBuffer query=new StringBuffer("SELECT ");
        if (vars!=null)
        {
            for (int i=0; i<vars.length; i++)
            {
                query.append(vars[i]).append(",");
            }
            query.deleteCharAt(query.length()-1);
        }
        else
        {
            query.append("*");
        }
        query.append(" FROM ").append(m_table);
        if (m_password!=null)
        {
            query.append("(PW=").append(m_password).append(")");
        }
        if (where!=null)
        {
            query.append(" WHERE ").append(where);
        }
        return SQL.executeQuery(m_workspace.getDBConnection(),query.toString());
    }

    /**
     * Shows a dialog for the user to enter the table's password.
     */
    private void fetchPassword()
    {
        m_password= JOptionPane.showInputDialog(m_window,
                RB.getString("labels.common.password.txt"));
    }
 
    /**
     * if the row count is already calculated during table loading
     * provide it here so resource can be saved
     */
    public void setPreliminaryRowCount(int rowCount)
    {
    	_preliminaryRowCount=rowCount;
    }
    /***
     * gets the row count in case the preliminary row count was not set
     */
    public int getPreliminaryRowCount(String where)
    {
    	if (_preliminaryRowCount!=-1)
    		return _preliminaryRowCount;
    	    	
    	StringBuffer macroCall=new StringBuffer();
    	Main.getActiveProject();
    	try
    	{
    		if (where==null)
    			macroCall.append("%let _WHERE=;");
    		else
    			macroCall.append("%let _WHERE=").append(where).append(";");
    		if (m_password!=null)
    			m_workspace.symput("_PW","'"+m_password+"'");
    		macroCall.append("%emrowcount(").append(m_table).append(");");
    		m_workspace.submit(macroCall.toString());
    		String rowCount_s=m_workspace.symget("_NOBS").trim();
    		_preliminaryRowCount=Integer.parseInt(rowCount_s);    		
    	}
    	catch (Throwable t)
    	{
    		t.printStackTrace();
    	}
    	return _preliminaryRowCount;
    }

    /**
     * Calculates the total number of rows in a table, falling back to a
     * SQL count when the row count macro gives no result.
     * @return The number of rows contained within a table.
     */
    private int fetchRowCount(String where) throws SQLException, PlatformException
    {
    	int rows=getPreliminaryRowCount(where);                	    	
    	if (rows>=0)
    		return rows;
    	    
        StringBuffer query=new StringBuffer("SELECT COUNT(*) FROM ").append(m_table);
        ResultSet rs= SQL.executeQuery(m_workspace.getDBConnection(),query.toString());
        rs.next();
        rows=(int)rs.getDouble(1);                
        rs.close();
        return rows;
    }
    
    /**
     * Queries all of the data out of the table with no filter conditions and all columns.
     *
     * @return all of the data out of the table with no filter conditions and all columns
     * @throws SQLException When a SQL error occurs.
     * @throws PlatformException When a connection error occurs.
     */
    public ResultSet getData() throws SQLException, PlatformException
    {
        return getData(null,null);
    }

    /**
     * Queries the table's data with a set of filter conditions and selected columns.
     * @param where String that contains a SQL filter
     * @param vars Specifies a list of data columns to include in the data.
     * @return Data for the table based on its password protected status.
     * @throws SQLException
     * @throws PlatformException
     */    
    public ResultSet getData(String where, String[] vars) throws SQLException,
            PlatformException
    {
        return getData(where,vars,10,100,-1);
    }

    /**
     * Queries the table's data, filtered on a set of filter conditions and
     * selecting only the columns specified. The three final `int`
     * arguments are paging and cache preferences and are currently not applied.
     * @param where String that contains a SQL filter
     * @param vars Specifies a list of data columns to include in the data.
     * @param pageSize The number of rows to load at once
     * @param cacheSize The size of the cached data
     * @param maxrows The maximum number of rows that can be contained in the result set at any one time
     * @return Returns data for the table based on its password protected status.
     * @throws SQLException
     * @throws PlatformException
     */
    public ResultSet getData(String where, String[] vars, int pageSize,
            int cacheSize, int maxrows) throws SQLException, PlatformException
    {
        try
        {
            return fetchData(where,vars,pageSize,cacheSize,maxrows);
        }
        catch (SQLException e)
        {
        	if (!m_statusChecked)
        	{
        		checkProtection();
        		m_statusChecked=true;
        	}
            if (m_protected)
            {            	
                return fetchData(where,vars,pageSize,cacheSize,maxrows);
            }
            else
            {
                throw e;
            }
        }        
    }
    
    /**
     * Determines the number of rows to explore for the table with the given
     * columns, using the default or maximum setting depending on the fetch
     * preference.
     * @param vars The columns that are included in the table
     * @return max rows, or {@link #MAXROWS} if it cannot be determined
     * @throws PlatformException
     */
    public int getMaxRows(String[] vars) throws PlatformException
    {
    	MiningProject project=Main.getActiveProject();    	
    	String table=m_table;
    	try
    	{    		
    		if (m_password!=null)
    		{
    			table=table+"(PW="+m_password+")";
    		}
    		StringBuffer macro=new StringBuffer();
    		macro.append("%exploreobs(data=").append(table);
    		if (vars!=null)
    		{
    			for (int i=0; i<vars.length; i++)
    			{
    				if (i==0)
    					macro.append(",vars=");
    				macro.append(vars[i]).append(" ");    				
    			}
    		}
    		macro.append(");");
    		project.getSASWorkspace().submit(macro.toString());
    		String obs = _fetchPref==FETCH_DEFAULT?
    			m_workspace.symget("_exploreobs_def"):
    			m_workspace.symget("_exploreobs_max");
    		return Integer.parseInt(obs);
    	}
    	catch (Throwable t)
    	{
    		return MAXROWS;
    	}
    }

    /**
     * Returns the window that is used as the parent window for the
     * password dialog, if any.
     * @return a window that is used as a parent window for the password dialog.
     */
    public Window getOwningWindow()
    {
        return m_window;
    }

    /*Method to return the password.*/
    public String getPassword()
    {
        return m_password;
    }

    /**
     * Returns the number of rows in a table.
     *
     * @return the table's row count
     * @throws SQLException
     * @throws PlatformException
     */
    public int getRowCount() throws SQLException, PlatformException
    {
        return getRowCount(null);
    }
    
    /**
     * Returns the number of rows in a table with an SQL WHERE clause for a filter.
     *
     * @return the table's row count
     * @throws SQLException
     * @throws PlatformException
     */
    public int getRowCount(String where) throws SQLException, PlatformException
    {
    	try
    	{
    		return fetchRowCount(where);
    	}
    	catch (SQLException e)
    	{
    		if (!m_statusChecked)
    		{
    			m_protected=VisualUtilities.isTableProtected(m_table);            
    			m_statusChecked=true;
    		}
    		if (m_protected)
    		{
    			fetchPassword();
    			return fetchRowCount(where);
    		}
    		else
    		{
    			throw e;
    		}
    	}
    }    

    /**
     * Returns the internal path of the underlying table.
     * @return internal path of the underlying table
     */
    public String getTable()
    {
        return m_table;
    }

    /**
     * Gets the protection status of the SAS data set.
     * @return <code>true</code> if the table is protected, <code>false</code> otherwise.
     */
    public boolean isProtected()
    {
        return m_protected;
    }

    /**
     * Sets the opener object to work with a different table.
     * @param table path
     */
    public void setup(String table)
    {
        m_table= table;
    }

    public void setFetchPreference(int pref)
    {
    	_fetchPref=pref;
    }
    
    public int getFetchPreference()
    {
    	return _fetchPref;
    }
}
