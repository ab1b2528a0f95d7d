package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.VerifiedObjectCache;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

///
/// Collects all the tables, libraries, and directories that need to be verified.
/// Before executing the verification stored process, all entries that are already
/// in the Verified Object Cache for the user are removed, then the stored process
/// is run on the remaining items.
///
public class VerifySASObjectsStoredProcessData extends StoredProcessData {
    private static final long serialVersionUID = 1L;
    /**
     * The only stream name fillStream writes; getAvailableStreams reports this same name, so the
     * two must stay equal.
     */
    private static final String STREAMNAME = "vermeta";
    /**
     * Column holding each row's position in its list. Real rows count from 0; the leading
     * placeholder row carries "123".
     */
    protected static final String COLUMN_INDEX = "idx";
    
    /**
     * One constant per repeated-row section that fillStream writes after the invoked libraries.
     */
    private enum XMLTables {
        TABLE_NAMES,
        DIRECTORY_NAMES,
        LIBRARY_NAMES};
    
    ///
    /// The set of libraries of tables to be verified
    ///
    private final Set<MAConst.LibRef> _tableLibraries = new HashSet<>();
    
    ///
    /// The list of tables that need to be verified
    ///
    private final List<String> _tableData = new LinkedList<>();
    
    private final List<String> _directoryNames = new LinkedList<>();
    private final List<String> _libraryNames = new LinkedList<>();
    
    ///
    /// The result instance that receives the verification results
    /// of this stored process.
    ///
    private MAResultDataVerifySASObjects _resultInstance = null;
    
    /**
     * Same stored process name as VerifyTablesStoredProcessData.STOREDPROCESSNAME.
     */
    public VerifySASObjectsStoredProcessData(SID sid) {
        super(sid, "MA_Verify_Tables"); 
    }
    
    @Override
    public String getMember() {
        return null;
    }

    @Override
    public List getAvailableStreams() {
        getLog().debug("getAvailableStreams called, returning " + STREAMNAME);
        List<String> streams = new ArrayList<>();
        streams.add(STREAMNAME);
        return streams;
    }

    /**
     * Created on the first call and then reused, so execute's result check reads the same object
     * every time. It is given the field lists themselves.
     */
    @Override
    public MAResultDataVerifySASObjects getResultInstance() {
        if (null == _resultInstance) {
            _resultInstance = new MAResultDataVerifySASObjects(getSid(),
                                                               getName(),
                                                               _directoryNames,
                                                               _libraryNames,
                                                               _tableData);
        }
        
        return _resultInstance;
    }

    @Override
    public boolean hasStreams() {
        return true;
    }

    @Override
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
        getLog().debug("fillStream called with streamName "
                + streamName);

        // Any other stream name is ignored and nothing is written.
        if (streamName.equals(STREAMNAME)) {
            XMLLoggingStream loggingStream = null;
            
            try {
                loggingStream = new XMLLoggingStream(getLog(),stream);

                XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);
                
                ///
                /// Create the XML builder and start the TABLE tag
                ///
                XMLBuilder builder = new XMLBuilder(writer);
                
                // The four sections are nested in one TABLE element, in this order: invoked
                // libraries, tables, directories, libraries.
                builder.startTag("TABLE"); 
                
                writeInvokedLibraries(builder);
                
                writeTableNames(builder);
                
                writeDirectoryNames(builder);
                
                writeLibraries(builder);
                
                builder.endTag();
                
                // XMLStreamWriter.close does not close the underlying stream, so the finally block
                // closes loggingStream on both success and failure.
                writer.flush();
                writer.close();
            } catch (Exception e) {
                // Every failure, including XML and config lookups, reaches the caller as one
                // ProcessRunnerException.
                throw new ProcessRunnerException(
                    "Error creating metadata stream for "
                        + getName() + " stored process.",
                    e);
            } finally {
                MAUtil.closeQuietly(loggingStream);
            }
        }
    }
    
    /**
     * Runs the stored process even when every list is empty; the stream then holds only the
     * placeholder rows.
     */
    public void execute() throws ApplicationException {
        StopWatch timer = new StopWatch();
        timer.start();
        
        ///
        /// Remove the tables, libraries, and directories that are already
        /// in the VerifiedObjectCache so they aren't verified again.
        ///
        removeCachedEntries();
        
        ///
        /// Create the stored process for this data.
        ///
        DataPatternManagerBean dpmi = WebAppContext.getDataPatternManagerBean();
        StoredProcessInterface spi = dpmi.createStoredProcess(getSid(), this);
        
        ///
        /// Execute the stored process in a context (MAQueryInterface object) specific
        /// to the current user.
        ///
        MAQueryInterface maQuery = dpmi.createMAQuery(getSid());
        maQuery.setStoredProcess(spi);
        
        getLog().debug("VOC: verifying " +
                       "directories " + _directoryNames + " " +
                       "library names " + _libraryNames + " " +
                       "tables " + _tableData);
        
        ///
        /// Call the stored process
        ///
        maQuery.execute();
        
        // On failure the exception is thrown before the timer is stopped, so no timing is logged.
        if (!getResultInstance().getResultsOK()) {
            throw FlowUtility.getStoredProcessException(getResultInstance(),
                                                        getLog());
        }
        
        
        timer.stop();
        if (getLog().isDebugEnabled()) {
            getLog().debug("Time to verify all tables: " + timer.toString());
        }
    }
    
    ///
    /// Writes the library statements for the libraries of the tables to verify.
    /// The first row is a placeholder.
    ///
    private void writeInvokedLibraries (@NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException {
        
        // Every section starts with a placeholder row. Each real row closes the open row and opens
        // a new one, so exactly one row is open when the finally block closes it.
        builder.startTag(SharedXMLTables.INVOKE_LIBRARIES);
        
        try {
            builder.writeValue("name", "abc").writeValue("libstmt", "abc");
            
            // The config bean is fetched only when at least one table was added.
            if (_tableLibraries.size() > 0) {
                MAConfigInterface maConfig = WebAppContext.getMAConfigBean();
                
                // _tableLibraries is a HashSet, so each libref gets one row and the row order is
                // not fixed.
                for (MAConst.LibRef e: _tableLibraries) {
                    builder.endTag().startTag(SharedXMLTables.INVOKE_LIBRARIES);
                    String libstmt = maConfig.getLibname(getSid(), e);
                    builder.writeValue("name", e.name()).writeValue("libstmt", libstmt);
                }
            }
        } finally {
            builder.endTag();
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    ///
    /// Writes all of the table names to verify, each with its index.
    /// The first row is a placeholder.
    ///
    private void writeTableNames (@NonNull XMLBuilder builder) throws XMLStreamException {
        builder.startTag(XMLTables.TABLE_NAMES);
        
        try {
            builder.writeValue("name", "abc");
            // The placeholder index is the string "123", while the real indexes below are ints
            // starting at 0.
            builder.writeValue(COLUMN_INDEX, "123");
            
            int i = 0;
            // Indexes follow the list order after cached entries were removed. For example, [A.X,
            // B.Y] gives A.X idx 0 and B.Y idx 1.
            for(String data : _tableData) {
              builder.endTag().startTag(XMLTables.TABLE_NAMES);
              builder.writeValue("name", data);
              builder.writeValue(COLUMN_INDEX, i);
              i++;
            }
        } finally {
            builder.endTag();
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    ///
    /// Writes all of the directory names to verify, each with its index.
    ///
    private void writeDirectoryNames (@NonNull XMLBuilder builder) throws XMLStreamException {
        builder.startTag(XMLTables.DIRECTORY_NAMES);
        
        try {
            builder.writeValue("name", "abc");
            builder.writeValue(COLUMN_INDEX, "123");
            
            int i = 0;
            for(String name : _directoryNames) {
              builder.endTag().startTag(XMLTables.DIRECTORY_NAMES);
              builder.writeValue("name", name);
              builder.writeValue(COLUMN_INDEX, i);
              i++;
            }
        } finally {
            builder.endTag();
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    ///
    /// Writes all of the library names to verify, each with its index.
    ///
    private void writeLibraries (@NonNull XMLBuilder builder) throws XMLStreamException {
        builder.startTag(XMLTables.LIBRARY_NAMES);
        
        try {
            int i = 0;
            
            builder.writeValue("name", "abc");
            builder.writeValue(COLUMN_INDEX, "123");
            
            for(String libref : _libraryNames) {
              builder.endTag().startTag(XMLTables.LIBRARY_NAMES);
              builder.writeValue("name", libref);
              builder.writeValue(COLUMN_INDEX, i);
              i++;
            }
        } finally {
            builder.endTag();
        }
    }
    
    ///
    /// Add a library to the list of libraries that eventually will need to be verified.
    ///
    public synchronized void addLibrary(String libref) {
        // Null and empty names are dropped; duplicates are kept because the list is not a set.
        if ((null != libref) && !libref.isEmpty()) {
            _libraryNames.add(libref);
        }
    }
    
    ///
    /// Add a directory to the list of directories that eventually will need to be verified.
    ///
    public synchronized void addDirectory(String dir) {
        if ((null != dir) && !dir.isEmpty()) {
            _directoryNames.add(dir);
        }
    }
    
    ///
    /// Add a single table.  If the table name has no libref qualifier,
    /// the specified libref is prepended.
    ///
    public synchronized void addTable(MAConst.LibRef libref, String name) {
        // Null and empty names are dropped without touching _tableLibraries.
        if ((null != name) && !name.isEmpty()) {
            int idx = name.indexOf('.');
            // Only a name with no dot gets the prefix. For example, libref MATABLES and "CUST"
            // become "MATABLES.CUST", while "X.CUST" is kept as is.
            if (-1 == idx) {
                name = libref.name() + "." + name;
            }
            
            // The libref is recorded even when the name has its own qualifier, so its library
            // statement is still written.
            _tableLibraries.add(libref);
            _tableData.add(name);
        }
    }
    
    ///
    /// Adds each table to the list of tables to verify.  The libref parameter is
    /// the libref that initiated the verification effort, but may not be the
    /// table's actual libref.
    ///
    public synchronized void addTableList(MAConst.LibRef libref, Collection<String> names) {
        // A null collection adds nothing. The nested addTable calls re-enter this object's own
        // lock.
        if (null != names) {
            for (String name : names) {
                addTable(libref, name);
            }
        }
    }
    
    /**
     * Each byte becomes one char of the same value, so a two-byte UTF-8 character comes out as two
     * chars.
     */
    public static class StringBuilderOutputStream extends OutputStream {
        final StringBuilder builder;
        
        public StringBuilderOutputStream(StringBuilder builder) {
            this.builder = builder;
        }
        
        @Override
        public void write(int b) throws IOException {
            builder.append((char)(b & 0xFF));
        }
        
        @Override
        public String toString() {
            return builder.toString();
        }
    }
    
    ///
    /// Remove previously verified (cached) entries for this SID.
    /// This preserves any already verified objects (tables, libraries, directories)
    /// on reverification.
    ///
    private void removeCachedEntries() {
        // Passes the field lists themselves, so already verified entries for this SID are dropped
        // from them before the stream is written.
        VerifiedObjectCache.getInstance().removeVerifiedEntriesFromLists(getSid(),
                                                                         _directoryNames,
                                                                         _libraryNames,
                                                                         _tableData);
    }
}
