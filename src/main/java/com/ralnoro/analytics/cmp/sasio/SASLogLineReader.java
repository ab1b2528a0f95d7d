/*
 * Reads the language service's log output, with at most one reader per workspace. Every
 * getInstance variant returns the cached reader for that workspace, creating it on first use. The
 * variants only update its line limit or timeout. All callers sharing a workspace therefore share
 * one queue, one poller and the most recent settings. The constructors are protected so that
 * callers outside the package and its subclasses go through getInstance.
 */
package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class SASLogLineReader
    extends SASLineReader {
    
    /**
     * Maps each workspace to its reader, matched by equals and hashCode and guarded by
     * synchronizing on the map itself. Nothing in this class removes entries.
     */
    private static Map _instances = new HashMap();

    public static SASLogLineReader getInstance(IWorkspace workspace) {
        SASLogLineReader reader;
        synchronized (_instances) {
            reader = (SASLogLineReader) _instances.get(workspace);
            if (reader == null) {
                reader = new SASLogLineReader(workspace);
                _instances.put(workspace, reader);
            }
        }
        return reader;
    }

    /**
     * Changes the shared reader's timeout for every holder of it, and values below 1 become 1000
     * ms.
     */
    public static SASLogLineReader getInstance(IWorkspace workspace, long timeout) {
        SASLogLineReader reader = getInstance(workspace);
        reader.setTimeout(timeout);
        return reader; 
    }

    /**
     * Changes the shared reader's batch size for every holder of it, and values below 1 become
     * 500.
     */
    public static SASLogLineReader getInstance(IWorkspace workspace, int lineLimit) {
        SASLogLineReader reader = getInstance(workspace);
        reader.setLineLimit(lineLimit);
        return reader;
    }  
    
    public static SASLogLineReader getInstance(IWorkspace workspace, int lineLimit, long timeout) {
        SASLogLineReader reader = getInstance(workspace);
        reader.setLineLimit(lineLimit);
        reader.setTimeout(timeout);
        return reader;
    }
    
    protected SASLogLineReader(IWorkspace workspace) {
        super(workspace);
    }

    protected SASLogLineReader(IWorkspace workspace, long timeout) {
        super(workspace, timeout);
    }

    protected SASLogLineReader(IWorkspace workspace, int lineLimit) {
        super(workspace, lineLimit);
    }
    
    protected SASLogLineReader(IWorkspace workspace, int lineLimit, long timeout) {
        super(workspace, lineLimit, timeout);
    }
    
    protected void flushLines
            (ILanguageService languageService,
            CarriageControlSeqHolder    carriageControlSeq,
            LineTypeSeqHolder    lineTypeSeq,
            StringSeqHolder contentsSeq,
            int lineLimit)
        throws IOException {
        try {
            // Fetches up to lineLimit log lines into the holders. A GenericError is rethrown as an
            // IOException that keeps it as the cause and uses its stack trace as the message.
            languageService.FlushLogLines(lineLimit, carriageControlSeq, lineTypeSeq, contentsSeq);
        } catch (GenericError g) {
            StringWriter sw = new StringWriter();
            g.printStackTrace(new PrintWriter(sw, true));
            throw (IOException) new IOException(sw.toString()).initCause(g);
        }
    }
    
}
