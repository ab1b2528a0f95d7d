package com.ralnoro.iquery.metadata.physical.inmemory;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.SASLibrary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An in-memory table defined by a query: the query's text, the libraries that the query reads,
 * the schema that its output is written to and the log of the query's last prepare run.
 */
public class InMemoryQueryTable extends InMemoryTable {

    private final String _queryText;

    private final String _prepareLog;

    private final String _outputSchemaName;

    private final List<SASLibrary> _libraries = new ArrayList<SASLibrary>();

    public InMemoryQueryTable(String queryText, String prepareLog, String outputSchemaName, Collection<SASLibrary> libraries) {
        super();
        _queryText = queryText;
        _prepareLog = prepareLog;
        _outputSchemaName = outputSchemaName;
        if (libraries != null) {
            _libraries.addAll(libraries);
        }
    }

    /** The libraries that the query reads. */
    public Collection<SASLibrary> getLibraries() {
        return _libraries;
    }

    /**
     * The query's text, after the LIBNAME statements of its libraries where withLibnames, and
     * before its prepare log (as a comment) where withPrepareLog.
     */
    public String getFullQueryText(boolean withLibnames, boolean withPrepareLog) throws MetadataException {
        StringBuilder text = new StringBuilder();
        if (withLibnames) {
            for (SASLibrary library : _libraries) {
                if (!library.isPreassigned()) {
                    text.append(library.getLibnameStatement()).append('\n');
                }
            }
        }
        text.append(_queryText == null ? "" : _queryText);
        if (withPrepareLog && getPrepareLog().trim().length() > 0) {
            text.append("\n/*\n").append(getPrepareLog().replace("*/", "* /")).append("\n*/\n");
        }
        return text.toString();
    }

    /** The log of the query's last prepare run ("" where none). */
    public String getPrepareLog() {
        return _prepareLog == null ? "" : _prepareLog;
    }

    /** The schema that the query's output is written to, or null. */
    public String getOutputSchemaName() {
        return _outputSchemaName;
    }
}
