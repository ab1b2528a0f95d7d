/*
 * Supplies the ma_mo_prepare stored process with its arguments and one XML input stream listing
 * the libraries the process must assign. Callers set the destination libref, the destination
 * library statement and the agent table before the run. getArgsMap then passes the destination
 * libref, the agent table and the agent column name, and fillStream writes a TABLE element holding
 * one row per library. Every getter turns an unset field into an empty string, so neither the
 * arguments nor the XML carry nulls. Setting an AgentTableDO fills three fields together: the
 * agent libref, the libref-qualified table name and the library statement looked up from
 * configuration.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Stored process data for ma_mo_prepare, which brings in the agent table as input.
 */
public class PrepareMOMAInputStoredProcessData extends StoredProcessData
{

    /**
     * Library name handed to the configuration bean in setAgentTable(AgentTableDO) to look up the
     * libname statement for the agent library.
     */
    public static final String HARDCODED_AGENT_LIBRARY = "Marketing Automation Agent Tables";

    private static final long serialVersionUID = 1L;

    private static final String STOREDPROCESSNAME = "ma_mo_prepare";

    /**
     * Stream name the process asks for; fillStream compares it ignoring case, and for any other
     * name it leaves the output stream untouched.
     */
    private static final String STREAM = "inpMeta";

    private static final String COLUMN_NAME = "name";

    private static final String COLUMN_LIBSTMT = "libstmt";

    /**
     * Dummy value written in both columns of the first library row, ahead of the real libraries.
     */
    private static final String CHAR_PLACEHOLDER = "abc";

    private String destinationLibref = null;

    private String destinationLibraryStatement = null;

    private String agentLibref = null;

    private String agentLibraryStatement = null;

    /**
     * Holds either a plain name from setAgentTable(String) or a libref.table name built by
     * setAgentTable(AgentTableDO).
     */
    private String agentTable = null;

    /**
     * Only the column's name is kept, not the ColumnConciseDO itself.
     */
    private String agentColumn = null;

    /** A new instance of PrepareMOMAInputStoredProcessData. */
    public PrepareMOMAInputStoredProcessData(SID sid) {
        super(sid, STOREDPROCESSNAME);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getMember()
     */
    public String getMember() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getResultInstance()
     */
    public MAResultData getResultInstance() {
        // Created on first use and cached in the inherited _resultData field, so repeated calls
        // return the same handler.
        if (_resultData == null)
            _resultData = new PrepareMOMAInputResultData(_sid);
        return _resultData;
    }


    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#hasStreams()
     */
    public boolean hasStreams() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getAvailableStreams()
     */
    public List getAvailableStreams() {
        return Collections.singletonList(STREAM);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap()
     */
    public Map<String, String> getArgsMap() throws CodingException {
        // Starts from the base class arguments and adds three entries. Because the getters return
        // empty strings for unset fields, each of these keys is always present. For example, an
        // AgentTableDO with lib AGT and table CUST gives AgentTable = AGT.CUST.
        Map<String, String> argsMap = super.getArgsMap();
        argsMap.put("DLibRef", getDestinationLibref());
        argsMap.put("AgentTable", getAgentTable());
        argsMap.put("AgentColumn", getAgentColumn());
        return argsMap;
    }

    /**
     * Maps null to the empty string; every public getter in this class routes through it.
     */
    private String notNullString(String input) {
        if (null == input)
            return "";
        return input;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#fillStream(java.lang.String, java.io.OutputStream)
     */
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {

        if (STREAM.equalsIgnoreCase(streamName)) {

            XMLLoggingStream loggingStream = null;
            try {
                // The caller's stream is wrapped together with the log, and the XML writer writes
                // to the wrapper rather than to the raw stream.
                loggingStream = new XMLLoggingStream(getLog(), stream);
                XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(loggingStream);
                XMLBuilder builder = new XMLBuilder(writer);

                builder.startTag("TABLE");
                writeInvokedLibraries(builder);
                builder.endTag();

                // The writer is flushed and closed before the finally block closes the wrapper, so
                // buffered XML reaches the stream first.
                writer.flush();
                writer.close();
            } catch (Exception e) {
                // Any failure, including XML or configuration lookup errors, becomes a
                // ProcessRunnerException that names this process.
                throw new ProcessRunnerException("Error creating metadata stream for " + getName()
                    + " stored process.", e);
            } finally {
                // Runs on success and on failure alike, so the wrapper is closed even if building
                // the XML throws.
                MAUtil.closeQuietly(loggingStream);
            }
        }
    }

    /**
     * Writes two or three INVOKE_LIBRARIES rows, each holding name and libstmt values: the
     * placeholder row, the destination library, and the agent library only when its libref is not
     * all blank. The first row is opened here, and each later row closes the previous one before
     * opening. The endTag in finally therefore closes whichever row is open, even if a write
     * fails. For example, destination DEST with no agent table gives rows abc/abc and DEST/its
     * statement.
     */
    private void writeInvokedLibraries(@NonNull XMLBuilder builder)
        throws XMLStreamException,
            RemoteException,
            ApplicationException
    {
        builder.startTag(XMLTables.INVOKE_LIBRARIES);

        try {
            // a placeholder row first, then the destination library and, if set, the agent library
            builder.writeValue(COLUMN_NAME, CHAR_PLACEHOLDER)
                .writeValue(COLUMN_LIBSTMT, CHAR_PLACEHOLDER)
                .endTag()
                .startTag(XMLTables.INVOKE_LIBRARIES)
                .writeValue(COLUMN_NAME, getDestinationLibref())
                .writeValue(COLUMN_LIBSTMT, getDestinationLibraryStatement());
            // An agent table set by name through setAgentTable(String) leaves the libref empty, so
            // no agent row is written for it.
            if (!MAUtil.isStringAllBlank(getAgentLibref())) {
                builder.endTag()
                    .startTag(XMLTables.INVOKE_LIBRARIES)
                    .writeValue(COLUMN_NAME, getAgentLibref())
                    .writeValue(COLUMN_LIBSTMT, getAgentLibraryStatement());
            }
        } finally {
            builder.endTag();
        }
    }

    public String getDestinationLibref() {
        return notNullString(destinationLibref);
    }

    public void setDestinationLibref(String destinationLibref) {
        this.destinationLibref = destinationLibref;
    }

    public String getAgentTable() {
        return notNullString(agentTable);
    }

    public void setAgentTable(String agentTable) {
        this.agentTable = agentTable;
    }

    public String getAgentColumn() {
        return notNullString(agentColumn);
    }

    public void setAgentColumn(ColumnConciseDO agentColumn) {
        // A null column clears the field, so getAgentColumn then returns an empty string.
        this.agentColumn = (null == agentColumn) ? null : agentColumn.getName();
    }

    public String getDestinationLibraryStatement() {
        return notNullString(destinationLibraryStatement);
    }

    /**
     * Null clears the table, the libref and the statement together, so no agent library row is
     * written afterwards. Otherwise the table name is qualified with the libref; for example, lib
     * MALIB and table AGENTS give MALIB.AGENTS. The statement comes from configuration for the
     * fixed agent library name. If that lookup throws, agentLibref and agentTable have already
     * been replaced.
     */
    public void setAgentTable(AgentTableDO agentTableData) throws ApplicationException {
        if (null == agentTableData) {
            this.agentTable = null;
            this.agentLibref = null;
            this.agentLibraryStatement = null;
        } else {
            agentLibref = agentTableData.getLibName();
            agentTable = getAgentLibref() + "." + agentTableData.getTableName();
            agentLibraryStatement =
                WebAppContext.getMAConfigBean().getLibnameStatement(getSid(), HARDCODED_AGENT_LIBRARY);
        }
    }

    public String getAgentLibref() {
        return notNullString(agentLibref);
    }

    public String getAgentLibraryStatement() {
        return notNullString(agentLibraryStatement);
    }

    public void setDestinationLibraryStatement(String destinationLibraryStatement) {
        this.destinationLibraryStatement = destinationLibraryStatement;
    }

    /**
     * Its single constant is passed to startTag for every library row.
     */
    private static enum XMLTables {
        INVOKE_LIBRARIES;
    }
}
