/*
 * Copies a table between a DataModel and a data server reached over an IOM bridge, using SQL sent
 * through a java.sql connection. Constructors record where the table lives, either as a library
 * and member or as a directory and file base name, plus the server URL. Each read or write runs in
 * three steps: initDB opens a workspace connection, readDB or writeDB runs the SQL, and closeDB
 * tears everything down, so connection state lasts for only one call. A read copies column
 * metadata and then rows into the model. A write creates a table from the model's variables and
 * inserts one row per observation.
 */
package com.ralnoro.analytics.simulation.datastream.file;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryAdminInterface;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.DataReaderModel;
import com.ralnoro.sg.datamodel.DataWriterModel;

import java.io.File;

public class SgDataDriverJDBC implements DataReaderModel, DataWriterModel, java.io.Serializable {
    /**
     * Model that readDB fills and writeDB reads; dispose sets it to null, after which
     * writeData(String, int[], Object) throws.
     */
    protected DataModel m_dataModel;
    
    /**
     * Properties handed to MVAConnection on every initDB; a "librefs" entry added there stays in
     * this object for later calls.
     */
    protected java.util.Properties m_properties;
    protected String m_url;

    /**
     * Null when the object was built from a file path; reads and writes then use the library
     * "sgdata", pointed at m_dirName.
     */
    protected String m_libName;
    protected String m_memName;
    protected String m_dirName;
    protected String[] m_varNames;
    /**
     * Appended through toString() after the from clause without changes, so it must be complete
     * SQL text such as "where x > 0".
     */
    protected Object m_whereClause;

    /**
     * Valid only between initDB and closeDB; both are null again once a read or write returns.
     */
    protected java.sql.Connection m_db;
    protected java.sql.Statement m_statement;

    /**
     * Cached by getConnectionFactory and getConnection; closeDB shuts them down and clears both in
     * its finally block.
     */
    private ConnectionFactoryInterface _connectionFactory;
    private ConnectionInterface _connection;	

    /**
     * Leaves every field null; a subclass must call doConstruct before any read or write.
     */
    protected SgDataDriverJDBC() { }

    /**
     * Passes no column list and no where clause, so a read selects every column and every row.
     */
    public SgDataDriverJDBC(DataModel dataModel, String url, String libName, String memName) {
        this(dataModel, url, libName, memName, null, null);
    }

    public SgDataDriverJDBC(DataModel dataModel, String url, String filePath) {
        this(dataModel, url, filePath, null, null);
    }

    /**
     * Library and member are both required here; a null url selects the default local server in
     * doConstruct.
     */
    public SgDataDriverJDBC(DataModel dataModel, String url, String libName, String memName, String[] varNames, Object whereClause) {
        if (dataModel == null || libName == null || memName == null) {
            throw new IllegalArgumentException("null references");
        }
        this.doConstruct(dataModel, url, null, libName, memName, varNames, whereClause);
    }

    /**
     * The member is the file name cut at its first dot. For example, "/data/sales.v2.sas7bdat"
     * gives directory "/data" and member "sales".
     */
    public SgDataDriverJDBC(DataModel dataModel, String url, String filePath, String[] varNames, Object whereClause) {
        if (dataModel == null || filePath == null) {
            throw new IllegalArgumentException("null references");
        }

        File path = new File(filePath);
        String fileName = path.getName();

        int i = fileName.indexOf('.');
        // A name such as ".hidden" would leave an empty member name, so it is rejected; a name
        // without a dot is kept whole.
        if (i == 0) {
            throw new IllegalArgumentException("invalid file name");
        } else if (i > 0) {
            fileName = fileName.substring(0, i);
        }

        // A bare file name has no parent, and with libName also null, doConstruct rejects the
        // location.
        this.doConstruct(dataModel, url, path.getParent(), null, fileName, varNames, whereClause);
    }

    /**
     * Releases resources in order: statement, java.sql connection, IOM connection, then the
     * factory. Each field is set to null after it is released, so a second call (for example from
     * finalize) skips what is already gone.
     */
    public void dispose() throws Throwable  {
        if (m_statement != null) {
            m_statement.close();
            m_statement = null;
        }
        
        if (m_db != null) {
            m_db.close();
            m_db = null;
        }
        
        m_properties = null;
        m_dataModel = null;
        m_varNames = null;
        m_whereClause = null;
        if (_connection != null) {
        	_connection.close();
        	_connection = null;
        }
        if (_connectionFactory != null) {
            ConnectionFactoryAdminInterface admin = _connectionFactory.getAdminInterface();
        	admin.shutdown();
        	_connectionFactory = null;
        }
    }

    /**
     * Requires a member name and at least one of library or directory; the directory alone means a
     * file-based location.
     */
    protected void doConstruct(DataModel dataModel, String url, String dirName, String libName, String memName, String[] varNames, Object whereClause) {
        m_dataModel = dataModel;
        m_dirName = dirName;
        m_libName = libName;
        m_memName = memName;
        
        if ((m_libName == null && m_dirName == null) || m_memName == null) {
        	throw new IllegalArgumentException("Data set location is not speicified correctly");
        }
        
        // Default URL matches the host and port that getConnectionFactory falls back to.
        m_url = (url == null) ? "jdbc:sasiom://localhost:5102" : new String(url);
        
        m_properties = new java.util.Properties();
        // Initial connection properties; setProperty can replace them before the next read or
        // write.
        m_properties.put("encryptionPolicy", new String("none"));
        m_properties.put("encryptionAlgorithms", new String("encryption_algorithm_value(s)"));

        // The column list is copied, so later changes to the caller's array do not alter which
        // columns are read.
        if (varNames != null) {
            m_varNames = new String[varNames.length];
            System.arraycopy(varNames, 0, m_varNames, 0, varNames.length);
        }
        
        m_whereClause = whereClause;

        if (m_varNames != null) {
        }
    }

    /**
     * Releases connections if the object is collected without an explicit dispose.
     */
    protected void finalize() throws Throwable  {
        dispose();
    }

    /**
     * Takes effect at the next initDB, since every read and write builds a new MVAConnection from
     * m_properties.
     */
    public void setProperty(String key, String value) {
        m_properties.put(key, value);
    }

    public String getProperty(String key) {
        return m_properties.getProperty(key);
    }

    public DataModel getDataModel() {
        return (DataModel) null;
    }

    public void setWhereClause(Object whereClause) {
        m_whereClause = whereClause;
    }

    public Object getWhereClause() {
        return m_whereClause;
    }

    public void readData() {
        readData(m_varNames, m_whereClause);
    }

    /**
     * Stores the clause, so it also applies to later calls of readData().
     */
    public void readData(Object whereClause) {
        setWhereClause(whereClause);
        readData(m_varNames, m_whereClause);
    }

    /**
     * Without a library name, "sgdata" is bound to m_dirName. closeDB then always receives a
     * non-null name and clears that library assignment.
     */
    protected void readData(String[] varNames, Object whereClause) {
        String libName = (m_libName != null) ? m_libName : "sgdata";
        initDB(libName, m_dirName);
        try {
            readDB(libName, m_memName, varNames, whereClause);
        } finally {
            closeDB(libName);
        }
    }

    /**
     * Writes all variables back to the location given at construction, with "sgdata" standing in
     * when only a directory is known.
     */
    public void writeData() {
        writeData((int[])null, (Object)null);
    }

    public void writeData(int[] varIndices, Object whereClause) {
        String libName = (m_libName != null) ? m_libName : "sgdata";
        writeData(libName, m_dirName, m_memName, varIndices, whereClause);
    }

    public void writeData(String filePath) {
        writeData(filePath, null, null);
    }

    /**
     * Uses the same name parsing as the file-path constructor. For example, "/out/result.csv"
     * writes table sgdata.result with "sgdata" bound to "/out".
     */
    public void writeData(String filePath, int[] varIndices, Object whereClause) {
        if (m_dataModel == null) {
            throw new IllegalArgumentException("null data model references");
        } else if (filePath == null) {
            throw new IllegalArgumentException("null file path");
        }
        
        File path = new File(filePath);
        String fileName = path.getName();

        int i = fileName.indexOf('.');
        if (i == 0) {
            throw new IllegalArgumentException("invalid file name");
        } else if (i > 0) {
            fileName = fileName.substring(0, i);
        }

        String libName = "sgdata";
        writeData(libName, path.getParent(), fileName, varIndices, whereClause);
    }

    public void writeData(String libName, String memName) {
        writeData(libName, memName, null, null);
    }

    /**
     * No directory is bound, so the library must already be known to the server session.
     */
    public void writeData(String libName, String memName, int[] varIndices, Object whereClause) {
        if (libName == null) {
            throw new IllegalArgumentException("null lib name");
        }
        if (memName == null) {
            throw new IllegalArgumentException("null member name");
        }
        writeData(libName, null, memName, varIndices, whereClause);
    }

    /**
     * closeDB gets the library name only when this call bound it to a directory, so only such a
     * binding is cleared afterwards.
     */
    protected void writeData(String libName, String libRef, String memName, int[] varIndices, Object whereClause) {
        initDB(libName, libRef);
        try {
            if (m_db != null) {
                writeDB(libName, memName, varIndices, whereClause);
            }
        } finally {
            // The ternary picks which library, if any, closeDB clears.
            closeDB( (libRef != null) ? libName:null );
        }
    }

    public void addDataReaderListener( ) {
    }

    public void removeDataReaderListener( ) {
    }

    public void addDataWriterListener( ) {
    }

    public void removeDataWriterListener( ) {
    }

    /**
     * Builds the bridge factory once and reuses it until closeDB or dispose clears it.
     */
    protected ConnectionFactoryInterface getConnectionFactory() {
        if (_connectionFactory != null)
        	return _connectionFactory;

        // Create the server object for the IOM Bridge.
        String classID = "440196d4-90f0-11d0-9f41-00a024bb830c";
        String host = "localhost";
        int port = 5102;
        if (m_url != null) {
            java.net.URI uri = java.net.URI.create(m_url.substring(m_url.indexOf(':') + 1));
            if (uri.getHost() != null) {
                host = uri.getHost();
            }
            if (uri.getPort() >= 0) {
                port = uri.getPort();
            }
        }
		Server server = new BridgeServer(classID,host,port);

		// Create a manual configuration for the ConnectionFactoryManager
		ConnectionFactoryConfiguration cxfConfig = new ManualConnectionFactoryConfiguration(server);
		ConnectionFactoryManager cxfManager = new ConnectionFactoryManager();
		try {
			// On failure the stack trace is printed and null is returned; getConnection then fails
			// on the null factory, and initDB reports that as a SimException.
			_connectionFactory = cxfManager.getFactory(cxfConfig);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return _connectionFactory;
    }

    /**
     * Returns the cached connection until closeDB or dispose closes it and clears the field.
     */
    protected ConnectionInterface getConnection() throws ConnectionFactoryException {
    	if (_connection != null)
    		return _connection;
    	ConnectionFactoryInterface cf = getConnectionFactory();
		_connection = cf.getConnection();
		return _connection;
    }
    
    /**
     * The connection's CORBA object is narrowed to the workspace interface that provides the data
     * service.
     */
    protected IWorkspace getWorkspace() throws ConnectionFactoryException {
    	_connection = getConnection();
    	org.omg.CORBA.Object obj = _connection.getObject();
		IWorkspace workspace = IWorkspaceHelper.narrow(obj);
		return workspace;
    }
    
    /**
     * Any failure while connecting is rethrown as a SimException that carries only the original
     * message.
     */
    protected void initDB(String libName, String libRef) {
        try {
            IWorkspace workspace = getWorkspace();
            if (libName != null && libRef != null) {
                // Single quotes in the path are doubled to keep it one quoted literal. For
                // example, libName "sgdata" and path "/tmp/o'k" give "sgdata '/tmp/o''k';".
                m_properties.put("librefs", libName + " '" + libRef.replace("'", "''") + "';");
            } 
            IDataService dataService = workspace.DataService();
            // A fresh java.sql connection and statement are made on every call; readDB and writeDB
            // use m_statement directly.
            m_db = new MVAConnection(dataService,m_properties);
            m_statement = m_db.createStatement();
            workspace.FileService();
        } catch (Exception e) {
            throw new SimException(e.getMessage());
        }
    }

    /**
     * Clears the library binding, then releases statement, connection and factory. Errors are only
     * printed, so a failure here cannot hide the result of the read or write.
     */
    protected void closeDB(String libName) {
        try {
            if (libName != null && m_statement != null) {
                // For example, "libname sgdata ' '" clears the library assignment made for this
                // call.
                m_statement.execute("libname " + libName + " ' '");
            }
            if (m_statement != null) {
                m_statement.close();
                m_statement = null;
            }
            if (m_db != null) {
                m_db.close();
                m_db = null;
            }
            if (_connection != null)
            	_connection.close();
            if (_connectionFactory != null)
	            _connectionFactory.getAdminInterface().shutdown();
        } catch (Exception e) {
        	System.out.println("Could not close the current connection.");
        	e.printStackTrace();
        } finally {
            // Clearing these here makes the next initDB build a new factory and connection even if
            // closing failed.
            _connection = null;
            _connectionFactory = null;
        }
    }

    /**
     * Runs two queries: a row count to presize the model, then the data query. Both share the same
     * from-and-where text.
     */
    protected void readDB (String libName, String memName, String[] varNames, Object whereClause) {
        try {
            int colCount = 0;
            String sqlQuery = null;
            java.sql.ResultSet rs = null;
            // For example, " from sgdata.sales where x>0" when a where clause is given.
            String fromData = " from " + libName + '.' + memName;
            if (whereClause != null) {
                fromData += (' ' + whereClause.toString());
            }

            rs = m_statement.executeQuery("select count(*) " + fromData );
            rs.next();
            // The count is read as a double and truncated to int.
            int numObs = (int) rs.getDouble(1);

            if (varNames == null) {
                sqlQuery = "select *";
            } else {
                sqlQuery = "select ";
                // Names are joined with commas plus a trailing space. For example, {"a","b"} gives
                // "select a,b " and then the from text.
                for (int i = 0; i < varNames.length; i++) {
                    sqlQuery += varNames[i] + ((i < varNames.length-1)? ',' : ' ');
                }
            }
            sqlQuery += fromData;

            rs = m_statement.executeQuery(sqlQuery);
            java.sql.ResultSetMetaData meta = rs.getMetaData();

            colCount = meta.getColumnCount();
            // i is the 1-based JDBC column number and j is the 0-based model variable index.
            for (int i=1, j=0; i <= colCount; i++, j++) {
                int varType = meta.getColumnType(i);
                // Date, time and binary columns count as numeric through isNumericType.
                m_dataModel.addVars(j, 1, isNumericType(varType) ? "Numeric Variable" : "Charater Variable");
                m_dataModel.setVarName(j, meta.getColumnName(i));
                m_dataModel.setVarLabel(j, meta.getColumnLabel(i));
                // To get varTypeName (String)
                m_dataModel.setVarFormat(j, meta.getColumnTypeName(i));         
            }

            // add observations before adding a value
            if (numObs > 0) {
                // Rows are added up front because setValue below writes into existing observations
                // by index.
                m_dataModel.addObs(0, numObs);
            }

            char[] charValue = new char[100];
            // obsIndex counts rows as they are fetched, starting at 0, and matches the
            // observations added above.
            for (int obsIndex=0; rs.next(); obsIndex++) {
                for (int i=1, varIndex=0; i <= colCount; i++, varIndex++) {
                    int varType = meta.getColumnType(i);
                    switch (varType) {
                        // Date, time and timestamp values are stored as milliseconds from
                        // getTime(); a SQL NULL becomes NaN.
                        case java.sql.Types.DATE:
                            java.sql.Date dateValue = rs.getDate(i);
                            if (dateValue == null) {
                                m_dataModel.setValue(varIndex, obsIndex, Double.NaN);
                            } else {
                                m_dataModel.setValue(varIndex, obsIndex, dateValue.getTime());
                            }
                            break;
                        case java.sql.Types.TIME:
                            java.sql.Time timeValue = rs.getTime(i);
                            if (timeValue == null) {
                                m_dataModel.setValue(varIndex, obsIndex, Double.NaN);
                            } else {
                                m_dataModel.setValue(varIndex, obsIndex, timeValue.getTime());
                            }
                            break;
                        case java.sql.Types.TIMESTAMP:
                            java.sql.Timestamp timestampValue = rs.getTimestamp(i);
                            if (timestampValue == null) {
                                m_dataModel.setValue(varIndex, obsIndex, Double.NaN);
                            } else {
                                m_dataModel.setValue(varIndex, obsIndex, timestampValue.getTime());
                            }
                            break;
                        default:
                            if (isNumericType(varType)) { // Check for numeric types
                                double numericValue = rs.getDouble(i);
                                // getDouble returns 0 for a SQL NULL, so wasNull is needed to tell
                                // a missing value from a real zero.
                                if (rs.wasNull()) {
                                    numericValue = Double.NaN;
                                }
                                m_dataModel.setValue(varIndex, obsIndex, numericValue);
                            } else {
                            	// A SQL NULL string reaches the model as null.
                            	String strValue = rs.getString(i);
                                m_dataModel.setValue(varIndex, obsIndex, strValue);
                            }
                            break;
                    }
                }
            }

            if (rs != null) {
                rs.close();
            }

            m_dataModel.setDataName(m_memName);
        } catch (Exception ex) {
            ex.printStackTrace();
            String errorMsg = "Can't load data";
	        // Only text from "ERROR:" onward is shown, cut further to start at "columns were not
	        // found" when that phrase is present. Without "ERROR:" in the message, the generic
	        // "Can't load data" is used.
	        if (ex instanceof java.sql.SQLException) {
	        	String sqlMessage = ex.getMessage();
	        	int errorStart = (sqlMessage != null) ? sqlMessage.indexOf("ERROR:") : -1;
	        	sqlMessage = (errorStart >= 0) ? sqlMessage.substring(errorStart) : null;
	        	if (sqlMessage != null && sqlMessage.length() > 0) {
	        		if (sqlMessage.contains("columns were not found")) {
	        			sqlMessage = sqlMessage.substring(sqlMessage.indexOf("columns were not found"));
	        		}
	        		errorMsg = sqlMessage;
	        	}
	        }
        	throw new SimException(errorMsg, ex);
        }
    }

    /**
     * Creates the table, then inserts the rows. varIndices picks which model variables are written
     * and their order; null means every variable in model order.
     */
    protected void writeDB(String libName, String memName, int[] varIndices, Object whereClause) {
        try {
            String empty = new String();
            int numVars = (varIndices == null) ? m_dataModel.getNumVars() : varIndices.length;
            String sqlUpdate = "create table " + libName + '.' + memName + " ( ";
            for (int i = 0; i < numVars; i++) {
                int varIndex = (varIndices != null) ? varIndices[i] : i;
                String name = m_dataModel.getVarName(varIndex);
                String label = m_dataModel.getVarLabel(varIndex);
                String format = m_dataModel.getVarFormat(varIndex).toString();
                String informat = m_dataModel.getVarInformat(varIndex).toString();
                // For example, a numeric variable "price" with format "8.2" and label "Unit price"
                // adds " price DOUBLE PRECISION format=8.2 label=\"Unit price\"".
                sqlUpdate +=
                    ((i>0) ? ", " : " ") +
                    name +
                    ' ' +
                    (m_dataModel.isVarNumeric(varIndex) ? "DOUBLE PRECISION" : "VARCHAR(256)");
                if (format != null && !format.equals(empty)) {
                    sqlUpdate += " format=" + format;
                }
                if (informat != null && !informat.equals(empty)) {
                    sqlUpdate += " informat=" + informat;
                }
                if (label != null && !label.equals(empty)) {
                    // Double quotes inside the label are doubled to keep it a single quoted
                    // literal.
                    sqlUpdate += " label=\"" + label.replace("\"", "\"\"") + "\"";
                }
            }
            sqlUpdate += " )";
            m_statement.executeUpdate(sqlUpdate);

            boolean isBatchSupported = false;
            int errorCount = 0;

            final String INSERTVALUES = "insert into " + libName + '.' + memName + " values(";

            StringBuffer buffer = new StringBuffer();
            // Builds one insert statement per observation, reusing the buffer after clearing it.
            for (int obsIndex = 0; obsIndex < m_dataModel.getNumObs(); obsIndex++) {
                buffer.delete(0, buffer.length());
                buffer.append(INSERTVALUES);

                for (int i=0; i<numVars; i++) {
                    int varIndex = (varIndices != null) ? varIndices[i] : i;
                    buffer.append((i == 0) ? ' ' : ',');
                    if (m_dataModel.isVarNumeric(varIndex)) {
                        // A missing value or positive infinity is written as a bare period instead
                        // of a number.
                        if (m_dataModel.isValueMissing(varIndex, obsIndex) || m_dataModel.getDoubleValue(varIndex, obsIndex) == Double.POSITIVE_INFINITY) {
                            buffer.append(".");
                        } else {
                        	// The value is appended in its string form.
                        	buffer.append(m_dataModel.getValue(varIndex, obsIndex));
                        }
                    } else {
                        String value = m_dataModel.getValue(varIndex, obsIndex).toString();
                        // quotes inside the literal are doubled to keep it a single SQL string
                        buffer.append('\'').append(value.replace("'", "''")).append('\'');
                    }
                }
                buffer.append(')');

                if (!isBatchSupported) {
                    String tmpString = null;
                    // Each statement is tried up to three times. A success resets the count and
                    // moves on to the next row. The third SQLException is rethrown, and the outer
                    // handler turns it into a SimException.
                    for (errorCount = 0; errorCount < 3;) {
                        try {
                            if (tmpString == null) {
                                tmpString = buffer.toString();
                            }
                            m_statement.executeUpdate(tmpString);
                            errorCount = 0;
                            break;
                        } catch (java.sql.SQLException SQLEx) {
                            ++errorCount; 
                            System.out.println("Try to save again:  " + System.currentTimeMillis());
                            System.out.println(tmpString);
                            if (errorCount >= 3) {
                                String tmpString2 = buffer.toString();
                                System.out.println(tmpString2);
                                throw SQLEx;
                            }
                        }
                    }
                } else {
                    // In the batch path, statements are only collected here and are all sent once
                    // after the loop.
                    m_statement.addBatch(buffer.toString());
                }
            }

            if (isBatchSupported) {
                m_statement.executeBatch();
                m_statement.clearBatch();
                m_db.setAutoCommit(true);
            }
        } catch (java.sql.SQLException ex) {
            System.err.println("SQLException: " + ex.getMessage());
            ex.printStackTrace();
            throw new SimException(ex.getMessage(), ex);
        }

    }

    /**
     * Maps a java.sql.Types code to its name padded with spaces; unlisted codes give a single
     * space.
     */
    private String getVarTypeName(int sqlType) {
        String typeName = " ";

        switch (sqlType) {
            case java.sql.Types.ARRAY: typeName = new String(" ARRAY "); break;
            case java.sql.Types.BIT: typeName = new String(" BIT "); break;
            case java.sql.Types.BLOB: typeName = new String(" BLOB "); break;
            case java.sql.Types.CHAR: typeName = new String(" CHAR "); break;
            case java.sql.Types.CLOB: typeName = new String(" CLOB "); break;
            case java.sql.Types.DATE: typeName = new String(" DATE "); break;
            case java.sql.Types.DECIMAL: typeName = new String(" DECIMAL "); break;
            case java.sql.Types.DISTINCT: typeName = new String(" DISTINCT "); break;
            case java.sql.Types.DOUBLE: typeName = new String(" DOUBLE "); break;
            case java.sql.Types.FLOAT: typeName = new String(" FLOAT "); break;
            case java.sql.Types.INTEGER: typeName = new String(" INTEGER "); break;
            case java.sql.Types.JAVA_OBJECT: typeName = new String(" JAVA_OBJECT "); break;
            case java.sql.Types.LONGVARBINARY: typeName = new String(" LONGVARBINARY "); break;
            case java.sql.Types.LONGVARCHAR: typeName = new String(" LONGVARCHAR "); break;
            case java.sql.Types.NULL: typeName = new String(" NULL "); break;
            case java.sql.Types.NUMERIC: typeName = new String(" NUMERIC "); break;
            case java.sql.Types.OTHER: typeName = new String(" OTHER "); break;
            case java.sql.Types.REAL: typeName = new String(" REAL "); break;
            case java.sql.Types.REF: typeName = new String(" REF "); break;
            case java.sql.Types.STRUCT: typeName = new String(" STRUCT "); break;
            case java.sql.Types.TIME: typeName = new String(" TIME "); break;
            case java.sql.Types.TIMESTAMP: typeName = new String(" TIMESTAMP "); break;
            case java.sql.Types.TINYINT: typeName = new String(" TINYINT "); break;
            case java.sql.Types.SMALLINT: typeName = new String(" SMALLINT "); break;
            case java.sql.Types.VARBINARY: typeName = new String(" VARBINARY "); break;
            case java.sql.Types.VARCHAR: typeName = new String(" VARCHAR "); break;
            case java.sql.Types.BIGINT: typeName = new String(" BIGINT "); break;
            case java.sql.Types.BINARY: typeName = new String(" BINARY "); break;
            default: break;
        }

        return typeName;
    }

    /**
     * Date, time, timestamp and binary types also count as numeric, so readDB declares such
     * columns as numeric variables.
     */
    protected boolean isNumericType(int sqlType) {
        boolean isNumeric;
        switch (sqlType) {
            case java.sql.Types.BIT:
            case java.sql.Types.DECIMAL:
            case java.sql.Types.DOUBLE:
            case java.sql.Types.FLOAT:
            case java.sql.Types.INTEGER:
            case java.sql.Types.NUMERIC:
            case java.sql.Types.REAL:
            case java.sql.Types.SMALLINT:
            case java.sql.Types.TINYINT:
            case java.sql.Types.BIGINT:
            case java.sql.Types.BINARY:
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.VARBINARY: isNumeric = true;
                break;
            case java.sql.Types.TIMESTAMP:
            case java.sql.Types.TIME:
            case java.sql.Types.DATE:
            	isNumeric = true;
            	break;
            default: isNumeric = false;
                break;
        }
        return isNumeric;
    }
}
