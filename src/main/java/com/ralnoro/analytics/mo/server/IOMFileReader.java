package com.ralnoro.analytics.mo.server;

import com.ralnoro.analytics.mo.util.Constants;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import org.omg.CORBA.StringHolder;

/**
 * The purpose of this class is to use the IOM API to read content from a file specified with a URI.
 * 
 */
public class IOMFileReader implements IIOMFileReader {

    /**
     * Returns the content of the filename passed in as a parameter.
     * Reads at most 10000 lines of at most 30000 characters each.
     * @param fileURI the unique identifier for the file to read
     * @return the String representation of the file contents
     * @throws GenericError
     */
    public String getFileContent(String fileURI, WorkspaceConnection workspaceConnection) throws GenericError {

        StringBuffer content = new StringBuffer();
        IFileService fs = null;
        // any identifier can be specified to identify the assigned fileref
        // if you use the same name for the sasfileref, it will replace any previous definition
        String sasFileref = "sasfile";
        try {

            fs = workspaceConnection.getWorkspace().FileService();
            String options = "";
            String fileURIsuffix = "";
            StringHolder sasrefName_io = new StringHolder();
            // AssignFileref reports the name actually used in sasrefName_io. That name is the one
            // deassigned in finally; if assignment throws, "sasfile" is deassigned instead.
            IFileref fileRef = fs.AssignFileref(sasFileref, options, fileURI, fileURIsuffix, sasrefName_io);
            // get the name assigned to the fileref object
            sasFileref = sasrefName_io.value;
            // create a TextStream object using the CORBA interface
            StreamOpenMode openMode = StreamOpenMode.StreamOpenModeForReading;
            // Records longer than 30000 characters come back truncated; the per-line truncation
            // counts in truncatecnt are never read.
            int maxRecordLength = 30000;
            ITextStream stream = fileRef.OpenTextStream(openMode, maxRecordLength);
            // the ReadLines method returns an array of String. Initialize Holder array.
            LongSeqHolder truncatecnt = new LongSeqHolder();
            // Only the first 10000 lines are returned, and a longer file is cut with no indication
            // to the caller.
            int numlines = 10000;
            StringSeqHolder myhold = new StringSeqHolder();
            // read the specified number of lines
            try {
                stream.ReadLines(numlines, truncatecnt, myhold);
            } finally {
                stream.Close();
            }
            String[] lines = myhold.value;
            // append the lines read from the file to the content
            for (int i = 0; i < lines.length; i++) {
                // Every line gets NEWLINE appended, the last one included, so a three-line file
                // yields three terminators.
                content.append(lines[i] + Constants.NEWLINE);
            }
        } finally {
            try {
                if (fs != null) {
                    fs.DeassignFileref(sasFileref);
                }
            } catch (GenericError e) {
                // no need to raise an exception to the client application
            }
        }

        return content.toString();
    }
}
