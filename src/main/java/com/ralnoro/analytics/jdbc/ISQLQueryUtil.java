package com.ralnoro.analytics.jdbc;

import com.ralnoro.analytics.cmp.util.ArrayOp;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p><strong>Package</strong>: com/ralnoro/analytics/jdbc<p>
 * <p><strong>Type</strong>:    ISQLQueryUtil<p>
 * <p><strong>Base</strong>:    No base class.<p>
 *
 * <h3>Purpose</h3>
 * Implementation of the SQLQueryUtil
 */
public class ISQLQueryUtil
  implements SQLQueryUtil
{
    //Database Connction Helper
    private JDBCConnectionGetter _jdbcH;
    private Connection _jdbcConnection;
    private SQLConnectCheck _connectCheck;

    /** maximum number of columns that can be queried at one time */
    public int MAX_COLUMN=1000;
    
    /** value of a column limit that means no limit */
    public static int MAX_COLUMN_UNLIMITED=-1;
    
    /**
     * Class constructor.  
     * 
     * @param connectionGetter JDBCConnectionGetter which will obtain the Connection instance used when querying data.
     */
    public ISQLQueryUtil( JDBCConnectionGetter connectionGetter )
    {
        super ();
        _jdbcH=connectionGetter;
    }
 
    /**
     * Class constructor.
     * @param connectionGetter  JDBCConnectionGetter which will obtain the Connection instance used when querying data.
     * @param cc SQLConnectCheck instance.
     */
    public ISQLQueryUtil( JDBCConnectionGetter connectionGetter, SQLConnectCheck cc )
    {
        super ();
        _jdbcH=connectionGetter;
        _connectCheck=cc;
    }
    
    /**
    * Class constructor.
    * @param jdbc Connection used when querying data.
    */    
    public ISQLQueryUtil( Connection jdbc)
    {
        super ();
        _jdbcConnection=jdbc;
    }
    
    
    /**
     * Class constructor.
     * @param jdbc Connection used when querying data.
     * @param cc SQLConnectCheck instance.
     */
    public ISQLQueryUtil( Connection jdbc, SQLConnectCheck cc )
    {
        super ();
        _jdbcConnection=jdbc;
        _connectCheck=cc;
    }

    /**
     * Sets the JDBCConnection to be used for all querying of data.
     * @param j  Connection to be used for all querying of data.
     */
    public void setJDBCConnection ( Connection j )
    {
        _jdbcConnection=j;
    }
    
    /**
     * Retrieves the JDBCConnection currently being used for querying data.
     * The connection getter, if set, takes precedence over a directly set connection.
     * @return Connection
     */
    public Connection getJDBCConnection ()
    {
        if ( _jdbcH!=null )
        {
            return _jdbcH.getJDBCConnection ();
        }
        else
        {
            if ( _jdbcConnection!=null )
            {
                return _jdbcConnection;
            }
            else
            {
                return null;
            }
        }
    }

    /**
    * Calculates the formatted results of a view.  Returns a ResultSet.
    * It is important to note that the the ResultSet is transiant and that
    * attempting to access it's data after calling a method which targets the
    * SAS server may generate an exception stating that the requested ResultSet
    * has closed.
    * @param viewName is the name of the view that will be queried to generate the
    * results.
    * @return ResultSet is the SAS ResultSet returned from the view.
    *
    * @throws SQLQueryUtilException indicates an exception occurred during the
    * process of running SQL query.
    */
    
    public ResultSet getFormattedResultSet ( String viewName )
        throws SQLQueryUtilException
    {
        return getFormattedResultSet ( viewName, null );
    }
    

    /**
     * Returns a formatted ResultSet filtered by the where condition.
     *
     * @param viewName string representing the view name.
     * @param where String representing the WHERE condition.
     * @return ResultSet a ResultSet instance over the results of the view, table, etc
     * with the provided name.
     * @throws SQLQueryUtilException when an SQL exception occurs running the underlying
     * SQL.
     *
     * */
    public ResultSet getFormattedResultSet ( String viewName, String where )
        throws SQLQueryUtilException
    {
        return getFormattedResultSet ( viewName, where, null );
    }
    
    public ResultSet getFormattedResultSet ( String viewName, String[] columnNames, String where )
        throws SQLQueryUtilException
    {
        return getFormattedResultSet ( viewName, columnNames, where, null );
    }
    /**
     * Returns a resultSet which applies the format of this column name to the
     * viewName specified.
     * @param viewName is the name of the table for which the resultset is
     * returned.
     * @param columnNames are the fully quoted names for which the resultset
     * is returned.
     * @param where  is the where clause to filter the data
     * @param keep allows inclusion (true) or exclusion (false) mode for the
     * columnNames.
     * @return ResultSet the requested ResultSet.
     * @throws SQLQueryUtilException when an SQL exception occurs running the underlying
     * SQL.
     */
    public ResultSet getFormattedResultSet ( String viewName, String[] columnNames, String where, boolean keep )
        throws SQLQueryUtilException
    {
        return getFormattedResultSet ( viewName, columnNames, where, null, keep );
    }
    

    /**
     * Returns a resultset which applies the format of this column name to the
     * view name specified.
     */
    public ResultSet getFormattedResultSet ( String viewName, String[] columnNames, String where, String defaultFormat )
        throws SQLQueryUtilException
    {
        return getFormattedResultSet ( viewName, columnNames, where, defaultFormat, true );
    }
    
    

    public ResultSet getFormattedResultSet ( String viewName, String where, String defaultFormat )
        throws SQLQueryUtilException
    {
        return getFormattedResultSet ( viewName, null, where, defaultFormat );
    }
    
    

    public ResultSet getFormattedResultSet ( String viewName, String[] columnNames, String where, String defaultFormat, boolean keep )
        throws SQLQueryUtilException
    {
        return getFormattedResultSet ( viewName, columnNames, where, defaultFormat, keep, MAX_COLUMN );
    }
    
    

    
    public ResultSet getFormattedResultSet ( String viewName , String[] columnNames, String where, String defaultFormat, boolean keep, int max_column )
    throws SQLQueryUtilException
{
        StringBuffer sql = new StringBuffer("SELECT ");
        Statement statement=null;
        try
        {
            //Query the unformatted data first to obtain the column meta data.
            statement=createStatement ();

            ResultSet resultset  =  getUnformattedResultSet(statement, viewName, columnNames, where, keep, MAX_COLUMN_UNLIMITED);
            //Retrieve the resultsets metatdata
            ResultSetMetaData metadata = resultset.getMetaData();

            //Init a map which will contain all the column formats.
            Map formats=new HashMap();
            
            //Init a map which will contain all the column labes.
            Map labels = new HashMap();

            //Get the column count
            int ccount = metadata.getColumnCount();

            //Init an array to hold the names
            String[] names= new String[ccount];

            //Too many columns: query them in chunks and join the results.
            if(max_column!=MAX_COLUMN_UNLIMITED && ccount>max_column)
            {
                resultset=null;
                columnNames = new String[ccount];
                for(int j=0;j<ccount;j++)
                {
                    columnNames[j] = metadata.getColumnName(j + 1);
                }
                List[] columns = splitSQLColumns (columnNames, max_column);
                for(int j=0;j<columns.length;j++)
                {
                    List l=columns[j];
                    String[] n =(String[]) l.toArray(new String[l.size()]);
                    ResultSet r =getFormattedResultSet ( viewName, n, where, defaultFormat, true, max_column );
                    resultset = ( resultset == null ? r : JoinedResultSetProxy.newInstance(resultset,r ));

                }
                statement.close ();
                return resultset;

            }

            //Collect the format and label of each column.
            for(int i = 1; i <= ccount; i++)
            {
                //Retrieve the column name
                String name = metadata.getColumnName(i);

                //Retrieve the columne type (no format is applied to date columns)
                int columnType = metadata.getColumnType ( i );
                String format;
                if ( columnType!=Types.DATE )
                {
                    //retrieve the columns type name.
                    format = metadata.getColumnTypeName(i);
                    //if the type name returned null assign format to "" which will
                    //be eliminated in the next if statement.
                    format = (format == null) ? "" : format;
                    //If no type name was supplied then assign the
                    //format the defaultFormat.
                    format = ("".equals(format)) ? defaultFormat : format;
                }
                else
                {
                    format =null;
                }

                //Retrieve the column label.
                String label = metadata.getColumnLabel(i);
                //Assign to a name used later on in this function
                names[i-1] = name;
                //If we have a format, add it to the formats map
                if((format != null) && (format.trim().length() > 0))
                    formats.put(name, format);

                if((label != null) && (label.trim().length() > 0))
                    labels.put(name, label);
            }

            if(formats.isEmpty())
                return resultset;


            for(int i = 0; i < names.length; i++)
            {
                if(i > 0)
                    sql.append(", ");

                String name = names[i];
                String format = (String)formats.get(name);
                String label = (String)labels.get(name);

                if(format != null)
                {

                    sql.append("PUT(");
                    sql.append(name);
                    sql.append(", ");
                    sql.append(format);
                    sql.append(") ");

                    sql.append("AS ");
                    sql.append(name);

                }
                else
                {
                    sql.append(name);
                }

                if(label != null)
                {
                    sql.append(" LABEL");
                    sql.append(" = ");
                    sql.append("\"");
                    sql.append(label);
                    sql.append("\"");
                }

            }

            sql.append(" FROM ");
            sql.append(viewName);
            sql.append(formatSQLWhereClause(where));



            resultset = statement.executeQuery(sql.toString());
            return resultset;
        }
        catch(SQLException se)
        {
            if ( statement != null )
            {
                try { statement.close(); } catch ( Exception e ) {}
            }
            throw new SQLQueryUtilException(se);
        }
}


    /**
     * Formats and labels given for a column replace those of the data,
     * only the valid column names are selected (all when null), and each formatted column can be
     * followed by its unformatted value under the column name plus the suffix.
     */
    public ResultSet getFormattedResultSet ( String viewName, String[] columnNames, String where, String defaultFormat, boolean keep, int max_column,
            Map columnFormats, Map columnLabels, String[] validColumnNames, boolean includeAdditionalUnformattedData,
            String includedAdditionalUnformattedSuffix )
    throws SQLQueryUtilException
{
        Statement statement=null;
        try
        {
            statement=createStatement ();
            ResultSet resultset  =  getUnformattedResultSet(statement, viewName, columnNames, where, keep, MAX_COLUMN_UNLIMITED);
            ResultSetMetaData metadata = resultset.getMetaData();
            List valid = validColumnNames == null ? null : Arrays.asList(validColumnNames);
            StringBuffer sql = new StringBuffer("SELECT ");
            int n = 0;
            for(int i = 1; i <= metadata.getColumnCount(); i++)
            {
                String name = metadata.getColumnName(i);
                if (valid != null && !valid.contains(name))
                    continue;
                String format = columnFormats == null ? null : (String) columnFormats.get(name);
                if (format == null && metadata.getColumnType(i) != Types.DATE)
                {
                    format = metadata.getColumnTypeName(i);
                    format = (format == null || "".equals(format)) ? defaultFormat : format;
                }
                String label = columnLabels == null ? null : (String) columnLabels.get(name);
                if (label == null)
                    label = metadata.getColumnLabel(i);
                if (n++ > 0)
                    sql.append(", ");
                if (format != null && format.trim().length() > 0)
                    sql.append("PUT(").append(name).append(", ").append(format).append(") AS ").append(name);
                else
                    sql.append(name);
                if (label != null && label.trim().length() > 0)
                    sql.append(" LABEL = \"").append(label).append("\"");
                if (includeAdditionalUnformattedData && format != null && format.trim().length() > 0)
                    sql.append(", ").append(name).append(" AS ").append(name).append(includedAdditionalUnformattedSuffix);
            }
            if (n == 0)
                return resultset;
            sql.append(" FROM ");
            sql.append(viewName);
            sql.append(formatSQLWhereClause(where));
            return statement.executeQuery(sql.toString());
        }
        catch(SQLException se)
        {
            if ( statement != null )
            {
                try { statement.close(); } catch ( Exception e ) {}
            }
            throw new SQLQueryUtilException(se);
        }
}

    /**
     * Retrieves the meta data for the table/view supplied.
     * @param viewName - Table/View name
     * @return ResultSetMetaData object containing meta data for
     * the requested view.
     * @throws SQLQueryUtilException
     */
    public ResultSetMetaData getResultSetMetaData ( String viewName )
    throws SQLQueryUtilException
{
        ResultSetMetaData result = null;
        Statement statement = createStatement();
        try
        {
            result = getResultSetMetaData(statement, viewName);
        }
        finally
        {
            if ( statement != null )
            {
                try { statement.close(); } catch ( Exception e ) {}
            }
        }
        return result;
}  
  
    
    
    /**
     * Retrieves the number of rows in the table/view supplied.
     * 
     * @param viewName - Name of the Table/View to be queried
     * @return number of rows within the result set.
     * @throws SQLQueryUtilException - if an SQL Exception occurs while retrieving the resultset.
     */
    public int getResultSetRowCount ( String viewName )
    throws SQLQueryUtilException
    {
        return getResultSetRowCount ( viewName, null );
    }  
	
    
    
    /**
    * Get the number of rows in result set
    *
    * @param viewName is the name of the table/view
    * @param where the where clause filtering the rows
    * @return the number fo rows
    * @throws SQLQueryUtilException error executing query
    * 
    * */
    public int getResultSetRowCount ( String viewName, String where )
    throws SQLQueryUtilException
    {
        Statement statement = null;
        ResultSet resultset = null;
        int rowCount=0;
        try
        {
            statement = createStatement();
            statement.setFetchSize ( 0 );
            resultset = getUnformattedResultSet(statement, viewName, null, where, true);
            resultset.last ();
            rowCount=resultset.getRow ();
        }
        catch(SQLException se)
        {
            throw new SQLQueryUtilException(se);
        }
        finally
        {
            if ( resultset != null )
            {
                try { resultset.close(); } catch ( Exception e ) {}
            }
            if ( statement != null )
            {
                try { statement.close(); } catch ( Exception e ) {}
            }
        }
        return rowCount;
    }    
    
    
    
    
    /**
     * Returns a reference to a JDBC ResultSet instance.
     * The return parameter is a ResultSet interface.  There is no containment of
     * the database connection used in the instantiation of the resultset.  All
     * values returned in the resultset are raw.
     * 
     * @param viewName is the full name of the view.
     * @return ResultSet representing a reference to the table/view.
     * @throws SQLQueryUtilException when an SQL exception occurs running the underlying
     * SQL.
     */
    public ResultSet getUnformattedResultSet(String viewName) throws SQLQueryUtilException
    {
        return getUnformattedResultSet ( viewName, null);
    }



    /**
     * getUnformattedResultSet with where string
     * @param viewName String representing the view name.
     * @param where String representing the where condition.
     * @return ResultSet a ResultSet instance over the results of the table, view, etc
     * with the provided name.
     * @throws SQLQueryUtilException when an SQL exception occurs running the underlying
     * SQL.
     * 
     * */
    public ResultSet getUnformattedResultSet ( String viewName, String where )
        throws SQLQueryUtilException
    {
        return getUnformattedResultSet (  viewName, (String[])null, where);
    }


    /**
     * getUnformattedResultSet with an string array of column names and where string
     * 
     * @param viewName String representing the view name.
     * @param columnNames String Array of columns to get subset of columns.
     * @param where String representing the where condition.
     * @return ResultSet a ResultSet instance over the results of the table, view, etc
     * with the provided name.
     * @throws SQLQueryUtilException
     */
    
    public ResultSet getUnformattedResultSet ( String viewName, String[] columnNames, String where )
        throws SQLQueryUtilException
    {
      return getUnformattedResultSet(viewName, columnNames, where, true);
    }


    /**
     * Returns an unformatted ResultSet over the table specified.
     * @param viewName is the name of the table for which the resultset is
     * returned.
     * @param columnNames are the fully quoted names for which the resultset
     * is returned.
     * @param where the where clause filtering the rows
     * @param keep allows inclusion (true) or exclusion (false) mode for the
     * columnNames.
     * @return ResultSet the requested ResultSet.
     * @throws SQLQueryUtilException when an SQL exception occurs running the underlying
     * SQL.
     */
    public ResultSet getUnformattedResultSet(String viewName,
                                             String[] columnNames, String where,
                                             boolean keep)  throws SQLQueryUtilException
    {
        return getUnformattedResultSet ( createStatement(), viewName, columnNames, where,  keep);
    }

    /**
     * Returns a ResultSet which allows the resultset data to be updated.
     * Some restrictions apply:
     *
     * Cannot update the resultset on any column that will be filter by the
     * ResultSets criteria.
     * Cannot update the resultset on any column that does not belong to the
     * dataset.
     *
     * @param viewName the data set with which to make a resultset
     * @return A ResultSet which is known to have an Update Concurrency mode.
     * @throws SQLQueryUtilException
     */
    public ResultSet getUpdatableResultSet(String viewName)
      throws SQLQueryUtilException
    {
        return getUpdatableResultSet(viewName, null, true);
    }



    /**
     * Returns an updatable result set over the given columns.
     *
     * @param viewName the data set with which to make a resultset
     * @param columnNames the columns to filter.
     * @param keep true keeps only the specified columns, false removes them.
     * @return A ResultSet which is known to have an Update Concurrency mode.
     * @throws SQLQueryUtilException
     */
    public ResultSet getUpdatableResultSet(String viewName,
                                           String[] columnNames, boolean keep)
        throws SQLQueryUtilException
    {
        Statement statement = createUpdatableStatement();
        return getUnformattedResultSet ( statement, viewName, columnNames, null, keep );
    }

    /**
     * Returns true if the table/view is defined in DICTIONARY.TABLES.
     *
     * @param viewName the qualifed name (libref.member) of the table/view
     * @return boolean true if the table/view exists, otherwise false.
     * @throws SQLQueryUtilException
     */
    public boolean resultSetExists(String viewName)
    throws SQLQueryUtilException
    {
        if (viewName==null)
        {
            return false;
        }
       viewName=viewName.toUpperCase ();
  
       int offset=viewName.indexOf(".");
       String libname= offset!=-1?viewName.substring (0, offset):"";
       String memname= offset!=-1?viewName.substring (offset+1):"";
       
       // single quotes are doubled so the names stay inside the string literals
       String sql = new StringBuffer()
                        .append("SELECT LIBNAME, MEMNAME FROM DICTIONARY.TABLES")
                        .append( " WHERE LIBNAME" )
                        .append("=")
                        .append( "'" + libname.replace("'", "''") + "'" )
                        .append( " AND MEMNAME" )
                        .append("=")
                        .append( "'" + memname.replace("'", "''") + "'" )
                        .toString ();

       boolean status = false;

       Statement statement = null;
       try
       {
           statement = createStatement();
 
           ResultSet resultset = statement.executeQuery(sql);
           status = resultset.next();


       }
       catch(SQLException se)
       {
           throw new SQLQueryUtilException(se);
       }
       finally
       {
           if ( statement != null )
           {
               try { statement.close(); } catch ( Exception e ) {}
           }
       }
       return status;
    }

    /**
     * Returns a Statement that supports Updateable ResultSets
     *
     * @return a Statement object which supports updateable ResultSets.
     * @throws SQLQueryUtilException
     */
    protected Statement createUpdatableStatement()
        throws SQLQueryUtilException
    {
        Connection connection = getJDBCConnection();
        if (_connectCheck != null)
        {
            _connectCheck.assertConnected();
        }
        return createStatement(connection, true);
    }

    /**
     * Creates a new statement with the same concurrency as the given statement.
     * If the given statement is null a read-only statement is created.
     * @return Statement
     * @throws SQLQueryUtilException
     */
    protected Statement createStatement( Statement statement )
        throws SQLQueryUtilException
    {
        if ( statement!=null )
        {
            try
            {
                return createStatement ( statement.getConnection (), statement.getResultSetConcurrency ()==ResultSet.CONCUR_UPDATABLE );
            }
            catch( SQLException se )
            {
                throw new SQLQueryUtilException( se );
            }
        }
        else
        {
            return createStatement();
        }
    }
    
    /**
     * Creates a read-only statement.
     * @return Statement
     * @throws SQLQueryUtilException
     */
    protected Statement createStatement()
    throws SQLQueryUtilException
    {
        Connection connection = getJDBCConnection();
        if (_connectCheck != null)
        {
            _connectCheck.assertConnected();
        }
        return createStatement(connection, false);
    }

    /**
     * Creates a scroll-insensitive statement, either read-only or updateable.
     *
     * @param updateable true for an updateable statement, false for read-only
     */
    protected Statement createStatement(Connection connection, boolean updateable)
        throws SQLQueryUtilException
    {
        synchronized(connection)
        {
            try
            {
                return getJDBCConnection().createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ( updateable ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY ) );
            }
            catch(SQLException se)
            {
                throw new SQLQueryUtilException(se);
            }
        }
    }

    /**
     * Returns a formatted where clause. The string will contain a leading where code,
     * otherwise if set will only be added if missing.
     * @param where The where clause
     * @return String containing the where clause.
     */
    public static String formatSQLWhereClause ( String where )
    {
        where = ( where!=null?where.trim () : null );
        if ( !(where==null || where.length ()==0) )
        {

            StringBuffer buffer =new StringBuffer (  );
            String prefix="WHERE ";
            if ( !where.regionMatches ( true, 0, prefix, 0, prefix.length () ) )
            {
                buffer.append ( " " );
                buffer.append ( prefix );
            }
            else
            {
                buffer.append ( " " );
            }
            buffer.append ( where );
            return buffer.toString ();
        }
        else
        {
            return "";
        }
    }
    

    /**
     * Returns the column names as a comma-separated list, or "*" if none are given.
     * @param columnNames the names of the columns.
     * @return String the formatted column list.
     */
    public static String formatSQLColumns(String[] columnNames)
    {
        columnNames =((columnNames != null  && columnNames.length==0 )? null : columnNames );
        if ( columnNames==null )
        {
            return "*";
        }
        else
        {
            StringBuffer buffer= new StringBuffer (  );
            int len=columnNames.length;
            for ( int i=0;i<len; i++ )
            {
                if ( i>0 )
                {
                    buffer.append ( ", " );
                }
                buffer.append ( columnNames[i] );
            }
            return buffer.toString();
        }
    }




    /**
     * Retrieves the meta data for the table, view, etc supplied.
     * @param statement The JDBC statement used to run the query.
     * @param viewName the qualifed libref of the view whose
     * meta data is returned
     * @return ResultSetMetaData object containing meta data for
     * the requested view.
     * @throws SQLQueryUtilException 
     */
    public ResultSetMetaData getResultSetMetaData( Statement statement, String viewName )
    throws SQLQueryUtilException
   {
        return getResultSetMetaData(statement, viewName, null, true);
   }



    /**
     * Returns the ResultsetMetaData for a given view name filtered by the
     * columnNames and mode type.
     * @param statement The JDBC statement associated with the command.
     * @param viewName the name of the table/view whose ResultSetMetaData is
     * to be returned.
     * @param columnNames is the columns to filter.
     * @param keep is the mode, true keeps only the specified columns, false
     * removes only the specified columns.
     * @return ResultSetMetaData is the found metatdata in the resultset.
     * @throws SQLQueryUtilException if an SQL exception occurs.
     */
    public ResultSetMetaData getResultSetMetaData(Statement statement,
                                                   String viewName,
                                                   String[] columnNames,
                                                   boolean keep)
    throws SQLQueryUtilException
    {
        ResultSetMetaData metadata = null;

        StringBuffer buffer = new StringBuffer();
        buffer.append("SELECT ");
        columnNames = (columnNames != null && columnNames.length == 0) ? null : columnNames;
        if(!keep && columnNames != null)
        {
            metadata = getResultSetMetaData(statement, viewName);
            try
            {
                int count = metadata.getColumnCount();
                List list = new ArrayList();
                String name;
                for(int i = 0; i < count; i++)
                {
                    name = metadata.getColumnName(i+1);
                    if(!ArrayOp.contains(columnNames, name, true))
                    {
                        list.add ( name );
                    }
                }
                columnNames = (String[]) list.toArray(new String[list.size()]);
            }
            catch(SQLException se)
            {
                throw new SQLQueryUtilException(se);
            }

            buffer.append(formatSQLColumns(columnNames));
        }
        else
        {
            buffer.append(formatSQLColumns(columnNames));
        }

        buffer.append(" FROM ");
        buffer.append(viewName);

        String sql = buffer.toString();
        ResultSet resultset = null;
        try
        {
            resultset = statement.executeQuery(sql);
            metadata = resultset.getMetaData();
        }
        catch(SQLException se)
        {
            throw new SQLQueryUtilException(se);
        }
        finally
        {
            if(resultset != null)
            {
                try { resultset.close(); } catch(Exception e){}
            }
        }
        return metadata;
    }


    /**
     * Returns a resultset based on the results of the specified 
     * columnNames, viewName and mode type.
     *
     * @param statement The JDBC statement associated with the command.
     * @param viewName the name of the table/view to query.
     * @param columnNames the columns to filter.
     * @param where the where clause filtering the rows.
     * @param keep the mode, true keeps only the specified columns, false
     * removes only the specified columns.
     * @return ResultSet the queried data.
     * @throws SQLQueryUtilException if an SQL exception occurs.
     */
    public ResultSet getUnformattedResultSet( Statement statement, String viewName,
                                              String[] columnNames,
                                              String where,
                                              boolean keep )
        throws SQLQueryUtilException
    {
        return getUnformattedResultSet(statement, viewName, columnNames, where, keep, MAX_COLUMN);
    }

    
    public ResultSet getUnformattedResultSet(Statement statement,
                                             String viewName,
                                             String[] columnNames,
                                             String where,
                                             boolean keep,
                                             int max_column)
        throws SQLQueryUtilException
    {
        try
        {
            StringBuffer buffer = new StringBuffer();
            ResultSetMetaData metadata = keep ? null : getResultSetMetaData(statement, viewName, columnNames, keep);


            buffer.append("SELECT ");
            if(metadata != null)
            {
                try
                {
                    int count = metadata.getColumnCount();
                    List list = new ArrayList();
                    String name;
                    for(int i = 0; i < count; i++)
                    {
                        name = metadata.getColumnName(i + 1);
                        if(!ArrayOp.contains(columnNames, name, true))
                        {
                            list.add ( name );
                        }
                    }
                    columnNames = (String[]) list.toArray(new String[0]);
                }
                catch(SQLException se)
                {
                    throw new SQLQueryUtilException(se);
                }
            }

            buffer.append(formatSQLColumns(columnNames));
            buffer.append(" FROM ");
            buffer.append(viewName);
            buffer.append(formatSQLWhereClause(where));

            String sql = buffer.toString();
            ResultSet rs = null;

            if(columnNames == null)
            {
                statement.execute(sql);
                rs = statement.getResultSet();
                metadata = rs.getMetaData();
                
                int ccount = metadata.getColumnCount();
                columnNames = new String[ccount];
                for(int i = 0;i < ccount; i++)
                    columnNames[i] = metadata.getColumnName(i + 1);
            }

            if(max_column!=MAX_COLUMN_UNLIMITED && columnNames.length > max_column)
            {
                rs = null;
                List[] columns = splitSQLColumns(columnNames, max_column);
                for(int i = 0; i < columns.length; i++)
                {
                    List l=columns[i];
                    String[] names =(String[])l.toArray(new String[l.size()]);
                    Statement s = createStatement(statement);
                    ResultSet r = getUnformattedResultSet(s, viewName, names, where, true);
                    rs = (rs == null ? r : JoinedResultSetProxy.newInstance(rs, r));

                }

            }

            if ( rs == null )
            {
                rs = statement.executeQuery(sql);
            }

            return rs;
        }
        catch(SQLException se)
        {
            throw new SQLQueryUtilException(se);
        }

    }


    /**
     * Splits the column names into lists of at most max names each.
     * @param columnNames the column names to split
     * @param max the maximum list size, or MAX_COLUMN_UNLIMITED for a single list
     * @return List[]
     */
    public static List[] splitSQLColumns (  String[] columnNames, int max )
    {
        List list = new ArrayList();
        if ( max != MAX_COLUMN_UNLIMITED )
        {
            for(int i = 0; i < columnNames.length ; )
            {
                List l = new ArrayList();
                list.add ( l );
                for(int j = 0;( i < columnNames.length && j < max ); j++)
                {
                    l.add ( columnNames[i++]);
                }

            }
        }
        else
        {
            List l = new ArrayList();
            list.add ( l );
            l.addAll ( Arrays.asList (columnNames ));
        }
        return ( List[] )list.toArray ( new List[list.size ()] );
    }
    
}
