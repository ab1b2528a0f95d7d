/*
 * Collects directories, libraries and tables to verify, writes them as an XML metadata stream for
 * a stored process, and runs that process. Callers first add items through addLibrary,
 * addDirectory, addTable or addTableList, then call execute. execute clears cached verification
 * entries for those names, builds a stored process and query through the data pattern manager
 * bean, and runs the query. The stored-process side asks for the "vermeta" stream, and fillStream
 * writes every collected name into it. The result object is built once, is given the same three
 * name lists, and a failed result is turned into an exception.
 */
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
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class VerifySASObjectsStoredProcessData
    extends StoredProcessData
{
    private static final long serialVersionUID = 1L;
    /**
     * getAvailableStreams offers only this name, and fillStream writes nothing for any other name.
     */
    private static final String STREAMNAME = "vermeta";

    /**
     * Element name for the zero-based position of each real row within its section.
     */
    protected static final String COLUMN_INDEX = "idx";

    public VerifySASObjectsStoredProcessData(SID sid)
    {
        super(sid, "MA_Verify_Tables");
    }

    private static enum XMLTables
    {
        TABLE_NAMES, DIRECTORY_NAMES, LIBRARY_NAMES
    }

    /**
     * Librefs of added tables; the set collapses duplicates, so each libref gets one libname
     * lookup and one entry in the stream.
     */
    private final Set<MAConst.LibRef> _tableLibraries = new HashSet<MAConst.LibRef>();
    /**
     * Fully qualified table names such as "LIB.TABLE", in insertion order; the idx written for
     * each row follows this order.
     */
    private final List<String> _tableData = new LinkedList<String>();
    private final List<String> _directoryNames = new LinkedList<String>();
    private final List<String> _libraryNames = new LinkedList<String>();
    /**
     * Built on the first getResultInstance call and reused afterwards, so execute's check and its
     * error conversion see the same instance.
     */
    private MAResultDataVerifySASObjects _resultInstance = null;

    @Override
    public String getMember()
    {
        return null; // input is supplied through the metadata stream
    }

    @Override
    public List getAvailableStreams()
    {
        getLog().debug("getAvailableStreams called, returning " + VerifySASObjectsStoredProcessData.STREAMNAME);
        List<String> streams = new ArrayList<String>();
        streams.add(VerifySASObjectsStoredProcessData.STREAMNAME);
        return streams;
    }

    @Override
    public MAResultDataVerifySASObjects getResultInstance()
    {
        if (null == this._resultInstance)
        {
            this._resultInstance = new MAResultDataVerifySASObjects(getSid(), getName(), _directoryNames,
                _libraryNames, _tableData);
        }
        return this._resultInstance;
    }

    @Override
    public boolean hasStreams()
    {
        return true;
    }

    @Override
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
    {
        getLog().debug("fillStream called with streamName " + streamName);

        // Names are compared exactly, so a differently cased name also produces an empty stream.
        if (streamName.equals(VerifySASObjectsStoredProcessData.STREAMNAME))
        {
            XMLLoggingStream loggingStream = null;

            try
            {
                // Kept outside the try so the finally block can close it even when writer setup
                // fails.
                loggingStream = new XMLLoggingStream(getLog(),
                    stream);
                XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);
                XMLBuilder builder = new XMLBuilder(
                    writer);

                // The root TABLE element wraps four sections in a fixed order: invoked libraries,
                // table names, directory names, library names.
                builder.startTag("TABLE");

                writeInvokedLibraries(builder);
                writeTableNames(builder);
                writeDirectoryNames(builder);
                writeLibraries(builder);

                builder.endTag();
                // XMLStreamWriter.close does not close the underlying stream, so the finally block
                // closes the wrapping stream separately.
                writer.flush();
                writer.close();
            }
            catch (Exception e)
            {
                // Every failure, including the remote and application errors raised while looking
                // up libnames, is wrapped as a ProcessRunnerException.
                throw new ProcessRunnerException("Error creating metadata stream for "
                    + this.getName() + " stored process.", e);
            }
            finally
            {
                MAUtil.closeQuietly(loggingStream);
            }
        }
    }

    /**
     * Executes this verification stored process.
     * 
     * @throws ApplicationException
     *             if validation fails.
     */
    public void execute()
        throws ApplicationException
    {
        StopWatch timer = new StopWatch();
        timer.start();

        // Runs before the query, so cached entries for these names are dropped even if
        // verification then fails.
        removeCachedEntries();

        DataPatternManagerBean dpmi = WebAppContext.getDataPatternManagerBean();
        StoredProcessInterface spi = dpmi.createStoredProcess(getSid(), this);
        MAQueryInterface maQuery = dpmi.createMAQuery(getSid());
        maQuery.setStoredProcess(spi);

        getLog().debug(
            "VOC: verifying directories " + _directoryNames + " library names " + _libraryNames + " tables " + _tableData);
        maQuery.execute();

        // On failure the result is converted to an exception, and the timer stop and timing log
        // are skipped.
        if (!getResultInstance().getResultsOK())
        {
            throw FlowUtility.getStoredProcessException(getResultInstance(), getLog());
        }

        timer.stop();
        if (getLog().isDebugEnabled())
            getLog().debug("Time to verify all tables: " + timer.toString());
    }

    private void writeInvokedLibraries(@NonNull XMLBuilder builder)
        throws XMLStreamException, RemoteException, ApplicationException
    {
        // A TreeMap orders entries by enum name, so the stream order does not depend on the
        // HashSet's iteration order.
        Map<String, String> libraries = new TreeMap<String, String>();
        MAConfigInterface maConfig = WebAppContext.getMAConfigBean();

        for (MAConst.LibRef e : _tableLibraries)
        {
            // One configuration lookup per distinct libref; a failure here aborts the whole
            // stream.
            String libstmt = maConfig.getLibname(getSid(), e);
            libraries.put(e.name(), libstmt);
        }
        this.writeInvokedLibraries(builder, libraries);
    }

    private void writeTableNames(@NonNull XMLBuilder builder)
        throws XMLStreamException
    {
        builder.startTag(XMLTables.TABLE_NAMES);
        int i = 0;

        try
        {
            // Each section starts with a placeholder row ("abc", "123"). The loop then closes the
            // open element and opens a new one for each item, so an empty list yields only the
            // placeholder. Example: tables ["A.X", "B.Y"] give three TABLE_NAMES elements: the
            // placeholder, A.X with idx 0 and B.Y with idx 1.
            builder.writeValue("name", "abc");
            builder.writeValue(
                VerifySASObjectsStoredProcessData.COLUMN_INDEX, "123");

            for (String data : _tableData)
            {
                builder.endTag().startTag(
                    XMLTables.TABLE_NAMES);
                builder.writeValue("name", data);
                builder.writeValue(
                    VerifySASObjectsStoredProcessData.COLUMN_INDEX, Integer.valueOf(i));
                i++;
            }
        }
        finally
        {
            // Closes whichever element is still open, including when a write inside the loop
            // throws.
            builder.endTag();
        }
    }

    private void writeDirectoryNames(@NonNull XMLBuilder builder)
        throws XMLStreamException
    {
        builder.startTag(XMLTables.DIRECTORY_NAMES);
        int i = 0;

        try
        {
            // Same placeholder-then-items pattern as writeTableNames; directory positions start at
            // 0 after the placeholder.
            builder.writeValue("name", "abc");
            builder.writeValue(
                VerifySASObjectsStoredProcessData.COLUMN_INDEX, "123");

            for (String name : _directoryNames)
            {
                builder.endTag().startTag(XMLTables.DIRECTORY_NAMES);
                builder.writeValue("name", name);
                builder.writeValue(
                    VerifySASObjectsStoredProcessData.COLUMN_INDEX, Integer.valueOf(i));
                i++;
            }
        }
        finally
        {
            builder.endTag();
        }
    }

    private void writeLibraries(@NonNull XMLBuilder builder)
        throws XMLStreamException
    {
        builder.startTag(XMLTables.LIBRARY_NAMES);

        try
        {
            int i = 0;
            // Same pattern again; here the counter is declared inside the try, which behaves the
            // same.
            builder.writeValue("name", "abc");
            builder.writeValue(
                VerifySASObjectsStoredProcessData.COLUMN_INDEX, "123");
            for (String libref : _libraryNames)
            {
                builder.endTag().startTag(XMLTables.LIBRARY_NAMES);
                builder.writeValue("name", libref);
                builder.writeValue(
                    VerifySASObjectsStoredProcessData.COLUMN_INDEX, Integer.valueOf(i));
                i++;
            }
        }
        finally
        {
            builder.endTag();
        }
    }

    /**
     * Adds a library to be verified.
     */
    public synchronized void addLibrary(String libref)
    {
        // Null or empty names are ignored, and duplicates are kept.
        if (null != libref && !libref.isEmpty())
        {
            _libraryNames.add(libref);
        }
    }

    /**
     * Adds a directory to be verified.
     */
    public synchronized void addDirectory(String dir)
    {
        if (null != dir && !dir.isEmpty())
        {
            // Appended to the list the result instance and the cache removal also receive.
            _directoryNames.add(dir);
        }
    }

    /**
     * Adds a table to be verified.  If the table name does not contain
     * a library, the given library is prepended.  The library used for each
     * table is also retained for use in validating libraries.
     */
    public synchronized void addTable(MAConst.LibRef libref, String name)
    {
        if (null != name && !name.isEmpty())
        {
            // A name is treated as qualified if it contains any dot. For example, addTable(X,
            // "CUST") stores "X.CUST", while "OTHER.CUST" is stored unchanged but still records X
            // in _tableLibraries.
            int idx = name.indexOf('.');
            if (-1 == idx)
            {
                name = libref.name() + "." + name;
            }

            // The libref is recorded even when the name already carries a different library.
            _tableLibraries.add(libref);
            _tableData.add(name);
        }
    }

    /**
     * A null collection is ignored; each element goes through addTable, so null or empty names are
     * skipped individually.
     */
    public synchronized void addTableList(MAConst.LibRef libref, Collection<String> names)
    {
        if (null != names)
        {
            for (String name : names)
            {
                addTable(libref, name);
            }
        }
    }

    /**
     * OutputStream that appends every written byte to a caller-supplied StringBuilder.
     */
    public static class StringBuilderOutputStream
        extends OutputStream
    {
        final StringBuilder builder;

        public StringBuilderOutputStream(StringBuilder builder)
        {
            this.builder = builder;
        }

        @Override
        public void write(int b)
            throws IOException
        {
            // Each byte becomes one char in the range 0–255, so a multi-byte UTF-8 character ends
            // up as several separate chars.
            this.builder.append((char)(b & 0xFF));
        }

        @Override
        public String toString()
        {
            // Returns everything written so far.
            return builder.toString();
        }
    }

    /**
     * Removes cached verification results for the directories, libraries and tables about to be verified.
     */
    private void removeCachedEntries()
    {
        // Passes the same three lists that execute then verifies, so the cache is cleared for
        // exactly the names being checked.
        VerifiedObjectCache.getInstance().removeVerifiedEntriesFromLists(getSid(), _directoryNames, _libraryNames,_tableData);
    }

}
