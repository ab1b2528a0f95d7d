/*
 * Builds a workspace session and wires its language, file and data services into adapters for code
 * submission, file access, data access, SQL connections and interval analysis, all created once in
 * the constructor. Code submission splits the text into segments at procedure steps and two named
 * macro calls, submits each segment in turn, posts project status before and after it, and joins
 * the segment logs into one log. File and directory methods go through the file adapter, mostly
 * via MVAFileSystemUtility, and several of them synchronize on this instance. close() releases
 * both JDBC connections and the workspace and then nulls every handler, so every other method
 * needs a session that has not been closed.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session.ws;

import com.ralnoro.analytics.ets.tsx.code.log.SASLogListener;
import com.ralnoro.analytics.ets.tsx.impllocal.code.log.LogManager;
import com.ralnoro.analytics.ets.tsx.impllocal.session.SessionBridgeInterface;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.SASCodeHelper;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.session.ProjectStatus;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.util.LineWrapper;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.StreamUtility;
import com.ralnoro.analytics.timeseries.easysql.GenericSQLAccessAdapter;
import com.ralnoro.analytics.timeseries.easysql.SQLAccessInterface;
import com.ralnoro.analytics.timeseries.workspace.code.CodeSubmissionInterface;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLine;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.workspace.code.OutputSource;
import com.ralnoro.analytics.timeseries.workspace.code.wip.WIPCodeSubmissionAdapter;
import com.ralnoro.analytics.timeseries.workspace.data.MVADataInterface;
import com.ralnoro.analytics.timeseries.workspace.data.wip.WIPMVADataAdapter;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileFilter;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;
import com.ralnoro.analytics.timeseries.workspace.file.wip.WIPFileSystemAdapter;
import com.ralnoro.analytics.timeseries.workspace.interval.TimeIntervalAnalysisInterface;
import com.ralnoro.analytics.timeseries.workspace.interval.wip.WIPTimeIntervalAnalysisAdapter;
import com.ralnoro.svcs.jdbc.rsv.RSVResultSetImpl;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.svcs.workspace.client.types.DataServiceEventEnumList;
import com.ralnoro.svcs.workspace.client.types.DataServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.LanguageEventEnumList;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.NameValuePair;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This is the implementation of the "WS" session layer that lies just above the "MVA" (multi-vendor architecture) level.
 * 
 * It is a combination of the WIP Multi-vendor and TSX Session levels.
 * 
 * Currently, Workspace implements APIs related to:
 * 
 * code submission (CodeSubmissionInterface) 
 * multi-vendor architecture (MVA) filesystem (MVAFileSystemInterface),
 *  data access (MVADataInterface)
 * interval handling (TimeIntervalAnalysisInterface)
 *  
 */
public class WsSessionImpl implements WsSession
{
    /** Logger. */
    private static final Logger logger = Logger.getLogger(WsSessionImpl.class);

    /** The TSXSession to which the WsSession is in collaboration with. */
    private final TSXSessionImpl session;

    /** SAS Workspace. */
    private WorkspaceServiceInterface workspace;

    /** code execution handler */ 
    public CodeSubmissionInterface codeHandler;
    
    /** filesystem handler */ 
    public MVAFileSystemInterface fileHandler;
    
    /** data handler */
    public MVADataInterface dataHandler;

    /** interval handler for WIP **/
    public TimeIntervalAnalysisInterface intervalHandler;
    
    /** Connection to SQL data. */
    public Connection sqlConnectionUnformatted;

    /** Connection to SQL data with formats applied. */
    public Connection sqlConnectionFormatted;
    
    /** Connection to SQL data queries and statements. */
    public SQLAccessInterface ezsql;
    
    /**
     * Kept after construction so that executeSQLQuery can open a new data connection for each
     * query; the data adapter is built on the same service.
     */
    private DataServiceInterface dataService;

    /**
     * Used only by executeSQLQuery, to fetch a stored result set viewer again by the key that
     * store() returns.
     */
    private ResultSetViewingServiceInterface rsvService;

    /**
     * Gets each segment log when submission runs with saveLog set, serves getSASLog and
     * clearSASLog, and holds the listeners added through addLogListener.
     */
    private LogManager sasLogManager = new LogManager();

    /** "Private" internal Persistence helper bean. */
    private final PersistenceBeanHelper persistenceBean;


    /**
     * Instantiate the SAS-in-Java Workspace Multi-vendor Architecture (MVA) layer.
     * @param session 
     * @param environment
     * @throws TSXSessionException
     */
    public WsSessionImpl(TSXSessionImpl session, EnvironmentRegistration environment) throws TSXSessionException
    {
        // The session is assigned before the try block because the field is final, and submission
        // later posts its project status to it.
        this.session= session;
        try
        {
            SessionBridgeInterface bridge= session.getSessionBridge();
            WorkspaceFactoryServiceInterface wfactory= bridge.loadService(WorkspaceFactoryServiceInterface.class);
            rsvService= bridge.loadService(ResultSetViewingServiceInterface.class);
            // A null host name gives the factory's default workspace; any other value picks the
            // workspace by that logical name.
            workspace= (environment.getHostName()==null) ? wfactory.newWorkspace(): wfactory.newWorkspaceByLogicalName(environment.getHostName());  
            FileServiceInterface fileService= workspace.getFileService();
         
            // Both event profiles get a newly constructed event type list before their service is
            // requested.
            DataServiceEventsProfileType dataProfile = new DataServiceEventsProfileType();
            dataProfile.setEventTypes(new DataServiceEventEnumList());
            dataService= workspace.getDataService(dataProfile);

            LanguageServiceEventsProfileType langProfile = new LanguageServiceEventsProfileType();
            langProfile.setEventTypes(new LanguageEventEnumList());

            // This one language service is shared by the code submission adapter and the interval
            // adapter, so both run their work in the same workspace.
            LanguageServiceInterface langService= workspace.getLanguageService(langProfile);
            codeHandler= new WIPCodeSubmissionAdapter(langService, workspace);

            fileHandler= new WIPFileSystemAdapter(fileService);
           
            dataHandler= new WIPMVADataAdapter(dataService);
            // Two JDBC connections are opened up front, with formats applied (true) and without
            // (false); getSQLConnection only picks between them and opens nothing.
            sqlConnectionFormatted= dataHandler.makeJDBCConnection(true);
            sqlConnectionUnformatted= dataHandler.makeJDBCConnection(false);
            // The SQL helper and the interval adapter both use the unformatted connection.
            ezsql= new GenericSQLAccessAdapter(sqlConnectionUnformatted);
            intervalHandler= new WIPTimeIntervalAnalysisAdapter(langService,sqlConnectionUnformatted);
            // The helper is given this partly built instance, so it runs after every handler and
            // connection above has been set.
            persistenceBean = new PersistenceBeanHelper(this);
        }
        catch (Exception e)
        {
            // Any failure during setup releases what was already opened and surfaces as a
            // TSXSessionException.
            try { close(); } catch (TSXSessionException ce) { logger.warn("Failed to release session after setup failure", ce); }
            throw new TSXSessionException(e);
        }
    }

    /**
     * Runs the query over a new data connection and returns the stored result set viewer as a ResultSet.
     */
    @Override
    public ResultSet executeSQLQuery(String query, boolean applyFormats) throws TSXSessionException
    {
        DataConnectionServiceInterface dcService= null;

        try
        {
            // The format choice reaches the data connection as the property APPLYFORMATS, with the
            // text "true" or "false" made by string concatenation.
            CreateDataConnection connectionRequest= new CreateDataConnection();
            NameValuePair pair= new NameValuePair();
            pair.setName("APPLYFORMATS");
            pair.setValue(""+applyFormats);
            connectionRequest.setProperties(Collections.singletonList(pair));

            // Each query gets its own data connection, and the finally block closes it whether the
            // query succeeds or fails.
            dcService= dataService.createDataConnection(connectionRequest);
            ResultSetViewerInterface rsv= dcService.createResultSetViewer(query);

            // The viewer is stored under a key, and the result set wraps the viewer fetched by
            // that key from the viewing service, not the local rsv.
            String key= rsv.store(BigInteger.valueOf(0L));
            return new RSVResultSetImpl(rsvService.retrieveResultSetViewer(key));
        }
        catch (Exception ex)
        {
            throw new TSXSessionException("SQL query failed", ex);
        }
        finally
        {
            // Close failures are only logged, so they replace neither the returned result set nor
            // the exception thrown from the catch.
            if (dcService != null)
            {
                try { dcService.close(); }
                catch (Exception ex) { logger.warn("Failed to close data connection", ex); }
            }
        }
    }

    @Override
    public Connection getSQLConnection()
    {
        // The no-argument form returns the unformatted connection, the same one ezsql and the
        // interval handler use.
        return getSQLConnection(false);
    }


    @Override
    public Connection getSQLConnection(boolean applyFormats)
    {
        // Returns a connection made in the constructor; after close() both fields are null, so
        // this then returns null.
        return applyFormats ? sqlConnectionFormatted : sqlConnectionUnformatted;
    }



    /**
     * Closes MVA level
     * 
     * @throws TSXSessionException
     */
    public void close() throws TSXSessionException
    {
        // Connections close before the workspace is destroyed. A failure throws at once, so
        // everything after it stays open and keeps its field. For example, if the unformatted
        // close fails, the formatted connection and the workspace are left as they were.
        if (sqlConnectionUnformatted != null)
        {
            try { sqlConnectionUnformatted.close(); } catch (Throwable t) { throw new TSXSessionException(t); }
            // Nulling each field once it is released makes a repeat call skip it, so calling close
            // again after a full close does nothing.
            sqlConnectionUnformatted= null;
        }
        if (sqlConnectionFormatted != null)
        {
            try { sqlConnectionFormatted.close(); } catch (Throwable t) { throw new TSXSessionException(t); }
            sqlConnectionFormatted= null;
        }
        
        if (workspace != null) { try { workspace.destroy(); } catch (Throwable t) { throw new TSXSessionException(t); }
            workspace= null;
        }
        // The handlers are nulled only after every release above has succeeded.
        codeHandler= null;
        dataHandler= null;
        fileHandler= null;
        intervalHandler = null;
    }
    
    
    /*
     * Other MVA level SAS handling.
     */

    public String assignLibname(String libref, String path) throws TSXSessionException
    {
        // Submits through the one-argument submitSASCode, so the log is saved, errors are handled
        // the default way, and the formatted log text is returned.
        String code= SASCodeHelper.getAssignLibCode(libref, path);
        String log= submitSASCode(code);
        return log;
    }

    public String clearLibname(String libref) throws TSXSessionException
    {
        // Same path as assignLibname: the helper builds the code to clear the libref, and the
        // formatted log is returned.
        String code= SASCodeHelper.getClearLibCode(libref);
        String log= submitSASCode(code);
        return log;
    }

    
    /**
     * This splits submitted code into segments for better handling of logging and exceptions.
     *
     * This will be split by proc statements and by %hpfovrec / %mergovrd calls, except those found in %macro definitions.
     *
     * It is expected that %macro will be ended by %mend. If this is not true, nested %macro definitions may cause segment breaks to be omitted.
     *
     * The following blocks won't be split:
     *
     * proc sort...; ...; run;
     * %macro selected_macro...%mend;
     * %hpfovrec...;
     * %mergovrd...;
     *
     * @param code submitted code
     * @return segments
     */
    private String[] splitCode(String code)
    {
        // Each cut falls just before a keyword, so every segment after the first begins with that
        // keyword. The first segment holds whatever comes before it, which is an empty string when
        // the code starts with "proc ".
        ArrayList<String> segments= new ArrayList<String>();
        String search= "proc ";  //statements to be split off
        String searchUC= search.toUpperCase();
        String[] macros= {"%hpfovrec", "%mergovrd"};  //macro calls that also start a new segment (case sensitive)
        int lastPos= 0;  //last split ending position
        int macroStart= 0;
        int macroEnd= 0;
        int searchPos= 0;  //beginning position for searches

        while (true)
        {
            // Uppercase "PROC " is searched only when no lowercase "proc " remains after
            // searchPos, so in mixed-case code the lowercase matches are split first.
            int pos= code.indexOf(search, searchPos);
            if (pos < 0) pos= code.indexOf(searchUC, searchPos);
            if (pos < 0)
            {
                // The macro names are tried only when no "proc " or "PROC " remains, and the first
                // name in array order that matches wins, even if the other one occurs earlier.
                for (int i= 0; i < macros.length; i++)
                {
                    pos= code.indexOf(macros[i], searchPos);
                    if (pos >= 0) break;
                }
            }
            //if there is a macro, determine the part that should be ignored
            //This could be done more efficiently by first going through macros and later checking to see if the search position
            //is between this special range
            while (macroEnd >= 0 && pos > macroEnd)
            {
                // Moves to the next %macro ... %mend range only while the match lies past the
                // current one. Once no further "%macro " is found, macroEnd stays -1 and this loop
                // never runs again.
                macroStart= code.indexOf("%macro ", macroEnd + 1);
                if (macroStart >= 0) macroEnd= code.indexOf("%mend", macroStart);
                else macroEnd= -1;
            }
            //don't split on keyword if found inside of macros
            if (macroEnd > macroStart && pos > macroStart && pos < macroEnd)
            {
                searchPos= pos + 1;
                continue;
            }
            // With no further match, the rest of the text becomes the last segment. Empty input
            // therefore gives one empty segment.
            if (pos < 0) { segments.add(code.substring(lastPos, code.length())); break; }
            segments.add(code.substring(lastPos, pos));
            lastPos= pos;
            // Searching from one past the cut stops the same keyword from matching again at
            // lastPos.
            searchPos= lastPos + 1;
        }
        return segments.toArray(new String[0]);
    }


    /**
     * 
     * Given a SAS code segment, this finds the procedure name and any BY variables.
     *
     * For such, look at code after 'proc ' unless it's a macro.
     *
     * For example:
     *
     * proc sort ou= abc;
     * by 123;
     * run;
     *
     * This should return "sort by 123".
     *
     * @param code code segment
     * @return label for the segment, empty if none is found
     */
    private String getSegmentLabel(String code)
    {
        StringBuffer sb= new StringBuffer();
        // The start position skips "proc " (5 characters) but skips only the '%' of a macro name,
        // so the first token is the procedure or macro name with no keyword or percent sign.
        int pos= code.indexOf("proc ");
        if (pos >= 0) pos+= 5;
        if (pos < 0) { pos= code.indexOf("PROC "); if (pos >= 0) pos+= 5; }
        if (pos < 0) { pos= code.indexOf("%hpfovrec"); if (pos >= 0) pos+= 1; }
        if (pos < 0) { pos= code.indexOf("%mergovrd"); if (pos >= 0) pos+= 1; }

        if (pos >= 0)
        {
            String delims= " ;=(),%\n\t";
            try
            {
                // The tokenizer also returns each delimiter as a one-character token, which is why
                // delimiters are filtered out again before tokens are appended.
                StringTokenizer st= new StringTokenizer(code.substring(pos), delims, true);
                if (st.hasMoreTokens()) sb.append(st.nextToken());  //get immediate proc command
                boolean inBy= false;
                while (st.hasMoreTokens())
                {
                    String s= st.nextToken();
                    if (inBy)
                    {
                        // Once "by" is seen, each later non-delimiter token is appended until ";",
                        // "," or ")" ends the list. Trace for "proc sort ou= abc;\nby 123;\nrun;":
                        // "sort", then " by", then " 123", then ";" stops, giving "sort by 123".
                        if (s.equals(";") || s.equals(",") || s.equals(")")) break;
                        if (delims.indexOf(s) < 0) sb.append(" ").append(s);
                    }
                    // "by" is matched in any case, and only after the inBy check, so the keyword
                    // itself is added once and not again as a variable.
                    if (s.equalsIgnoreCase("by")) { sb.append(" ").append(s); inBy= true; }
                }
            }
            catch (StringIndexOutOfBoundsException sioobe) { }
        }
        // Returns an empty string when no keyword is found, and the name alone when no BY list
        // follows.
        return sb.toString();
    }

    /**
     * This submits the SAS code and returns the formatted log - see submitSASCode(code, true, true).
     * @param code
     * @return formatted log
     * @throws TSXSessionException
     */
    @Override
    public String submitSASCode(String code) throws TSXSessionException
    {
        // Defaults to saving each segment log and to logging the collected error text.
        return submitSASCode(code, true, true);
    }

    /**
     * This submits the SAS code and returns the formatted log.
     *
     * @param code
     * @param saveLog
     * @param throwExceptionIfError
     * @return formatted log
     * @throws TSXSessionException
     */
    public String submitSASCode(String code, boolean saveLog, boolean throwExceptionIfError) throws TSXSessionException
    {
        OutputLineHolder log= submitSASCodeOLHReturn(code,saveLog,throwExceptionIfError);
        // format(null, null) turns the joined log of all segments into one string.
        return log.format(null, null);
    }

    public OutputLineHolder submitSASCodeOLHReturn(String code, boolean saveLog,
            boolean throwExceptionIfError) throws TSXSessionException
    {
        // Error text builds up across segments, so after a failing segment every later pass
        // through the check below logs the whole text again.
        StringBuilder errors= new StringBuilder();
       OutputLineHolder fullLog = new OutputLineHolder();
       OutputLineHolder log = null;
       String[] segments= splitCode(code);
        for (int i= 0; i < segments.length; i++)
        {
            try
            {
                String segment= segments[i];
                long startTime= System.currentTimeMillis();
                // Only the submitted text is wrapped; the status label below is taken from the
                // unwrapped segment.
                segment = LineWrapper.wrapLines(segment);
              
                if(logger.isDebugEnabled())
                    logger.debug("Submitting: \n" + segment);
                
                // The status carries the segment label, its index from zero and the segment count,
                // so progress can be shown per segment. A second status, with 0 in place of 5,
                // follows once the submit call returns.
                ProjectStatus projectStatus= new ProjectStatus("", 5, 1, getSegmentLabel(segments[i]),
                        i, segments.length);
                session.postProjectStatus(projectStatus);
                codeHandler.submit(segment);
                projectStatus= new ProjectStatus("", 0);
                session.postProjectStatus(projectStatus);
                long endTime = System.currentTimeMillis();
                if(logger.isDebugEnabled())
                    logger.debug("Submitted - done in: " + ((endTime - startTime)/1000));
                           
                // The log is read back from the code handler after each segment, so each
                // OutputLineHolder covers only the segment just run.
                log= codeHandler.getOutput(OutputSource.LOG);
                
                // The formatted text is built for every segment but used only by the debug message
                // below.
                String sLog = log.format(null, null);
                
                if(saveLog)
                    sasLogManager.saveSASLog(log);
  
                // Only lines of type ERROR are kept in the error text and posted as a status. Each
                // failing segment also beeps through the AWT toolkit, and submission goes on to
                // the next segment.
                if (log.contains(OutputLineType.ERROR))
                {
                    String currentError=  log.subset(EnumSet.of(OutputLineType.ERROR)).format(null, null);
                    errors.append(currentError);
                    ProjectStatus projectStatusforErrorInLog= new ProjectStatus("", 5, 3, currentError);
                    session.postProjectStatus(projectStatusforErrorInLog);                   
                   
                    Toolkit t = Toolkit.getDefaultToolkit();
                    t.beep();
                    
                    if(logger.isInfoEnabled())
                        logger.info("ERROR in code:\n" + segment);
                    
                    if(logger.isDebugEnabled())
                        logger.debug("LOG:\n" + sLog);
                }
            }
            catch (IllegalStateException e) { throw new TSXSessionException(e); }
            catch (IOException e) { throw new TSXSessionException(e); }
            
            // The error text only goes to the logger here, and the method still returns the joined
            // log.
            if (throwExceptionIfError && errors.length() > 0)
                logger.error(errors);

            // append this segment's log to the full log
            OutputLine[] out = new OutputLine[fullLog.size()+log.size()];
            // Appending copies both line arrays into a new one each time; for example, 10 lines so
            // far plus 4 from this segment give 14.
            System.arraycopy(fullLog.getLines(),0,out,0,fullLog.size());  // first list
            System.arraycopy(log.getLines(),0,out,fullLog.size(),log.size());
            fullLog = new OutputLineHolder(out);
        }
        return fullLog;
    }
    
    public OutputLineHolder getSASLog() throws TSXSessionException
    {
        OutputLineHolder log = null;
        try
        {
            // Returns what the log manager has collected from segments submitted with saveLog set.
            log = sasLogManager.getSASLog();
        }
        catch(IOException e)
        {
            throw new TSXSessionException("Failed to retrieve SAS Log",e);
        }
            return log;
    }
    
    public void clearSASLog() throws TSXSessionException
    {
        try
        {
            sasLogManager.clearSASLog();
        }
        catch(IOException e)
        {
            throw new TSXSessionException("Failed to clear SAS Log",e);
        }
    }

    @Override
    public String[] getDirectoryNames(String parentDir) throws TSXFileSystemException
    {
        try
        {
            // Only directory entries are listed; the names come from the file adapter for
            // parentDir.
            return MVAFileSystemUtility.listFileNames(fileHandler, parentDir, MVAFileFilter.DIRECTORIES_ONLY);
        }
        catch (IllegalStateException e1)
        {
            // IllegalStateException from the adapter is rethrown as the file system exception,
            // with the directory path in its message.
            throw new TSXFileSystemException("Cannot retrieve directory names: " + parentDir, e1);
        }
    }

    @Override
    public TimeIntervalAnalysisInterface getIntervalHandler()
    {
        // Returns the interval adapter built in the constructor, or null after close().
        return intervalHandler;
    }

    @Override
    public synchronized void copyFiles(String oldDirName, String newDirName) throws TSXFileSystemException
    {
        try
        {
            // Only plain files are copied; subdirectories of oldDirName are neither listed nor
            // copied.
            MVAFileInfo[] infiles= fileHandler.listFiles(oldDirName, MVAFileFilter.FILES_ONLY);
            // One 5 KB buffer serves every file in turn, which works because the copies run one
            // after another in this method.
            byte[] buf= new byte[5 * 1024];
            for (MVAFileInfo infile: infiles)
            {
                InputStream is= null;
                OutputStream os= null;
                try
                {
                    is= fileHandler.openInputStream(infile.path, MVAFileResourceType.FILESYSTEM);
                    // Each target path is newDirName extended by the source file's name, so files
                    // keep their names. The stream is opened with the same final false argument
                    // that getOutputStream uses.
                    os= fileHandler.openOutputStream(PathUtility.extendPath(newDirName, infile.name, null, false),
                            MVAFileResourceType.FILESYSTEM, false);
                    StreamUtility.copyBinaryContents(is, os, buf);
                }
                finally
                {
                    // Both streams are closed even when copying fails, the output first. An
                    // IOException ends the whole copy, and files already copied stay in place.
                    StreamUtility.close(os);
                    StreamUtility.close(is);
                }
            }
        }
        catch (IOException ex)
        {
            throw new TSXFileSystemException("copyFiles failed: " + oldDirName, ex);
        }
        catch (IllegalStateException ex)
        {
            throw new TSXFileSystemException("copyFiles failed: " + oldDirName, ex);
        }
    }

    @Override
    public synchronized void emptyRecursively(String dirName) throws TSXFileSystemException
    {
        // Unlike deleteRecursively, this removes only what is inside dirName.
        MVAFileSystemUtility.deleteDirectoryContents(fileHandler, dirName);
    }

    @Override
    public void createPath(String path)
    {
        // Unlike createDirectory, this ignores the result of mkdirs, does not synchronize, and
        // throws no checked exception.
        fileHandler.mkdirs(path);
    }

    @Override
    public String createDirectory(String basepath, String dir) throws TSXFileSystemException
    {
        // The last argument to extendPath is true here but false in the file read and write
        // methods.
        String path= PathUtility.extendPath(basepath, dir, null, true);
        
        // The path is returned only when mkdir reports success; otherwise the exception names just
        // the dir part.
        if (fileHandler.mkdir(path)) return path;
        throw new TSXFileSystemException("Cannot create: " + dir);
    }

    @Override
    public synchronized boolean deleteRecursively(String dirName) throws TSXFileSystemException
    {
        // Removes dirName together with its contents and returns the utility's success flag.
        return MVAFileSystemUtility.deleteDirectoryTree(fileHandler, dirName);
    }

    @Override
    public synchronized boolean isDirectoryExisting(String dirName) throws TSXFileSystemException
    {
        // The flag true asks whether a directory exists; isFileExisting passes false for the same
        // check on a file.
        return MVAFileSystemUtility.exists(fileHandler, dirName, true);
    }

    @Override
    public synchronized boolean isFileExisting(String path) throws TSXFileSystemException
    {
        return MVAFileSystemUtility.exists(fileHandler, path, false);
    }

    @Override
    public synchronized void writeText(String dirName, String fileName, String text) throws TSXFileSystemException
    {
        try
        {
            // Text is wrapped before it is written, just as submitted code is, and is written as
            // UTF-8.
            text = LineWrapper.wrapLines(text);
            String path= PathUtility.extendPath(dirName, fileName, null, false);
            MVAFileSystemUtility.putTextContents(fileHandler, path, MVAFileResourceType.FILESYSTEM, text, "utf-8");
        }
        catch (IllegalStateException ex)
        {
            throw new TSXFileSystemException("writeText failed: " + fileName, ex);
        }
    }

    @Override
    public synchronized String readText(String dirName, String fileName) throws TSXFileSystemException
    {
        try
        {
            String path= PathUtility.extendPath(dirName, fileName, null, false);
            // Reads the file as UTF-8, the same encoding writeText uses.
            return MVAFileSystemUtility.getTextContents(fileHandler, path, MVAFileResourceType.FILESYSTEM, "utf-8", null);
        }
        catch (IllegalStateException ex)
        {
            throw new TSXFileSystemException("readText failed: " + fileName, ex);
        }
    }


    public byte[] readBytes(String dirName, String fileName) throws TSXFileSystemException
    {
        try
        {
            // Unlike readText, this is not synchronized; the path is built the same way.
            String path= PathUtility.extendPath(dirName, fileName, null, false);
            return MVAFileSystemUtility.getBinaryContents(fileHandler, path, MVAFileResourceType.FILESYSTEM, null);
        }
        catch (IllegalStateException ex)
        {
            throw new TSXFileSystemException("readBytes failed: " + fileName, ex);
        }
    }

    
    @Override
    public InputStream getInputStream(String path)
    {
        // The caller owns the returned stream and must close it; copyFiles shows the same open and
        // close steps.
        return fileHandler.openInputStream(path, MVAFileResourceType.FILESYSTEM);
    }

    @Override
    public OutputStream getOutputStream(String path)
    {
        // The output stream is opened with false as its final argument, the same value copyFiles
        // passes.
        return fileHandler.openOutputStream(path, MVAFileResourceType.FILESYSTEM, false);
    }

    @Override
    public String[] listDatasets(String libname) throws TSXSessionException
    {
        try
        {
            // IllegalStateException from the data adapter is rethrown below as the session
            // exception.
            return dataHandler.listDataSets(libname);
        }
        catch (IllegalStateException e)
        {
            throw new TSXSessionException(e);
        }
    }


	public void addLogListener(SASLogListener listener)
			throws TSXSessionException {
		// Listeners are kept by the log manager that receives each segment log when saveLog is
		// set.
		sasLogManager.addListener(listener);
		
	}

	public void removeLogListener(SASLogListener listener)
			throws TSXSessionException {
		sasLogManager.removeListener(listener);
		
	}
	
    public PersistenceBeanHelper getPersistenceBeanHelper() {
    	// Returns the helper built at the end of the constructor with this session.
    	return persistenceBean;
    }
        
}
