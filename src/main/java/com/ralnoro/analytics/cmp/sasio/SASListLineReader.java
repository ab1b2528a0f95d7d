/*
 * Reads the language service's listing output as a character stream. Polling, queueing and
 * formatting all come from SASLineReader, and this class only supplies the call that fetches
 * listing lines. Instances are created directly, so each one has its own queue and background
 * poller.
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

public class SASListLineReader
	extends SASLineReader {

	public SASListLineReader(IWorkspace workspace) {
        super(workspace);
    }

    public SASListLineReader(IWorkspace workspace, long timeout) {
        super(workspace, timeout);
    }

    public SASListLineReader(IWorkspace workspace, int lineLimit) {
        super(workspace, lineLimit);
    }
    
    public SASListLineReader(IWorkspace workspace, int lineLimit, long timeout) {
        super(workspace, lineLimit, timeout);
    }

    /**
     * Asks FlushListLines for up to lineLimit lines and fills the three holders in place. A
     * GenericError becomes an IOException whose message is its stack trace, and the base class
     * wraps it once more.
     */
    protected void flushLines
    		(ILanguageService languageService,
            CarriageControlSeqHolder	carriageControlSeq,
            LineTypeSeqHolder	lineTypeSeq,
            StringSeqHolder	contentsSeq,
            int lineLimit)
        throws IOException {
        try {
            languageService.FlushListLines(lineLimit, carriageControlSeq, lineTypeSeq, contentsSeq);
        } catch (GenericError g) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            g.printStackTrace(pw);
            throw new IOException(sw.toString());
        }
    }    

}
