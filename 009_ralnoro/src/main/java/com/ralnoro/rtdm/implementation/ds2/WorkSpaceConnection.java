package com.ralnoro.rtdm.implementation.ds2;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.List;

import org.apache.log4j.Logger;
import org.omg.CORBA.StringHolder;

/**
 * Object that represents a single pooled Workspace Server connection. Allows for connecting and disconnecting to the
 * server and execution of SAS code.
 * 
 */
public class WorkSpaceConnection {
    private static Logger _logger = Logger.getLogger(WorkSpaceConnection.class);

    private IWorkspace m_iWorkspace = null;

    private ConnectionInterface m_connection = null;

    private PlatformConnectionFactoryInterface m_connectionFactory = null;

    /**
     * Retrieve a Connection to a Pooled Workspace Server.
     * 
     * @param cxfRepos
     *            A repository containing the connection information.
     * @param session
     *            The SessionContext for this user.
     * @param logicalServerName
     *            The name of the Logical Server to which to connect.
     */
    public WorkSpaceConnection(OMIRepositoryInterface cxfRepos, SessionContextInterface session,
            String logicalServerName) {
        // Every checked failure from lookup, factory creation or connecting is rethrown as an
        // unchecked RTDMException, so callers see a single exception type.
        try {
            // Create a Filter with the specified logical Server name
            Filter filter = new Filter();
            filter.setName(logicalServerName);

            // Retrieve all objects with that name; the first logical server found is used.
            List<Object> objects = cxfRepos.search(filter);

            // Only the first search result that is a LogicalServerInterface is used. Objects of
            // other types with the same name are skipped.
            LogicalServerInterface logicalServer = null;
            for (Object obj : objects) {
                if (obj instanceof LogicalServerInterface) {
                    logicalServer = (LogicalServerInterface) obj;
                    break;
                }
            }

            // Verify that a Logical Server was found
            if (logicalServer == null) {
                // This is reached both when the search returns nothing and when no result is a
                // logical server.
                throw new RTDMException("Could not locate Pooled Workspace Server with Name \"" + logicalServerName
                        + "\".");
            }

            // Create a connection configuration based on that logical server
            ConnectionFactoryConfiguration cxfConfig = new PlatformConnectionFactoryConfiguration(logicalServer);

            // Create a connection factory based on the connection configuration
            PlatformConnectionFactoryManager cxfManager = new PlatformConnectionFactoryManager();
            m_connectionFactory = cxfManager.getPlatformFactory(cxfConfig);

            // Connect to the Workspace server using connection factory.
            m_connection = m_connectionFactory.getConnection(session.getUserContext());
            org.omg.CORBA.Object obj = m_connection.getObject();
            // The connection yields a generic CORBA object. Narrowing it to IWorkspace is what
            // allows every later call to go through m_iWorkspace.
            m_iWorkspace = IWorkspaceHelper.narrow(obj);
        } catch (IllegalStateException e) {
            throw new RTDMException(e);
        } catch (RemoteException e) {
            throw new RTDMException(e);
        } catch (ServiceException e) {
            throw new RTDMException(e);
        } catch (ConnectionFactoryException e) {
            throw new RTDMException(e);
        } finally {
            if (m_iWorkspace == null && m_connectionFactory != null) {
                try {
                    m_connectionFactory.getAdminInterface().destroy();
                } catch (ConnectionFactoryException e) {
                    _logger.warn("Unable to destroy connection factory.", e);
                }
            }
        }
    }

    /**
     * Disconnect this Workspace Server Connection. After closing, no further operations should be executed on this
     * WorkSpaceConnection.
     */
    public void close() {
        // The connection is closed before its factory is destroyed. A failure in destroy is
        // rethrown only after the connection has already been closed.
        m_connection.close();
        try {
            m_connectionFactory.getAdminInterface().destroy();
        } catch (ConnectionFactoryException e) {
            throw new RTDMException(e);
        }
    }

    /**
     * Submits a block of SAS code to SAS for execution.
     * 
     * @param sas_code
     *            The SAS code to execute.
     * @return The results of the execution including the log and the listing produced.
     */
    public ExecutionResults submitCode(String sas_code) {
        ILanguageService sasLanguage = m_iWorkspace.LanguageService();
        try {
            // Submit the SAS Code code to SAS for execution
            sasLanguage.Submit(sas_code);

            // Retrieve the SAS Log from the session
            CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
            LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
            StringSeqHolder logHldr = new StringSeqHolder();
            // Integer.MAX_VALUE asks for every pending log line, so the whole log of this
            // submission is drained in one call. The carriage-control and line-type holders are
            // required by the call but are not used.
            sasLanguage.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr, logLineTypeHldr, logHldr);
            String[] logLines = logHldr.value;

            // Retrieve the listing from the session
            CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
            LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
            StringSeqHolder listHldr = new StringSeqHolder();
            // The listing is drained the same way as the log. Only the text lines are kept.
            sasLanguage.FlushListLines(Integer.MAX_VALUE, listCarriageControlHldr, listLineTypeHldr, listHldr);

            // Build execution results object
            ExecutionResults results = new ExecutionResults(logLines, listHldr.value);

            // The guard avoids building the potentially large code-and-log string when debug
            // logging is off.
            if (_logger.isDebugEnabled()) {
                _logger.debug("Submitted SAS code to Workspace server:\n" + sas_code + "\n" + ". Received log:\n"
                        + results.getLog());
            }

            return results;
        } catch (GenericError e) {
            throw new RTDMException(e);
        }
    }

    /**
     * Opens a .ds2 file and returns its contents. Also updates the package name to correspond to the new package the
     * generator is building.
     * 
     * @param fullPathAndFileName
     *            The file of interest.
     * @param packageName
     *            The name of the package that the emitter is building.
     * @return The contents of the file as determined above.
     */
    public String retreiveScorePackage(String fullPathAndFileName, String packageName) {

        // Retrieve the contents of the score package
        StringWriter fileWriter = new StringWriter();
        PrintWriter file = new PrintWriter(fileWriter);
        StringHolder filerefName = new StringHolder();
        ITextStream ts = null;
        try {

            // The assigned fileref name comes back in filerefName and is used to release it afterwards.
            IFileref fr = m_iWorkspace.FileService().AssignFileref("", "", fullPathAndFileName, "", filerefName);
            // The second argument is the maximum readable line length. A longer line is reported
            // through truncatedLines and aborts the read below.
            ts = fr.OpenTextStream(StreamOpenMode.StreamOpenModeForReading, 32767);

            // Read in the file until there are no more lines.
            final int linesToRead = 10;
            LongSeqHolder truncatedLines = new LongSeqHolder();
            StringSeqHolder textLines = new StringSeqHolder();
            // Lines are read in batches of up to 10. An empty batch ends the loop, so an empty
            // file yields an empty string.
            ts.ReadLines(linesToRead, truncatedLines, textLines);

            while (textLines.value.length > 0) {
                // A single truncated line in any batch fails the whole read, and no partial
                // contents are returned.
                if (truncatedLines.value.length > 0) {
                    throw new RTDMException("Error: Unable to read file \"" + fullPathAndFileName
                            + "\". File contains lines that are longer than the maximum readable length.");
                }

                // Replace the package statement with one using the new package name
                for (int i = 0; i < textLines.value.length; i++) {
                    // The match is case-sensitive and replaces the entire line, so any other text
                    // on that line is dropped. Every matching line is replaced, not just the
                    // first.
                    if (textLines.value[i].contains("package &SCOREPACK")) {
                        file.println("package " + packageName + " /overwrite=yes;");
                    } else {
                        file.println(textLines.value[i]);
                    }

                }
                // The same holders are reused. Each call replaces their value arrays with the next
                // batch.
                ts.ReadLines(linesToRead, truncatedLines, textLines);
            }

        } catch (GenericError e) {
            throw new RTDMException(e);
        } finally {
            releaseFile(ts, filerefName);
        }
        // This ensures everything printed has reached fileWriter before its contents are taken.
        file.flush();
        return fileWriter.toString();
    }

    /**
     * Opens a .ds2 file and parses it to separate the variable declarations from the Score method code in the file.
     * Also updates the method name to correspond to the new function the generator is building.
     * 
     * @param fullPathAndFileName
     *            The file to parse.
     * @param methodName
     *            The name of the method that the emitter is building.
     * @param ds2Package
     *            This method will populate this PrintWriter with all variable declaration statements in the file.
     * @param methods
     *            This method will populate this PrintWriter with all method code statements in the file.
     */
    public void retreiveDS2Method(String fullPathAndFileName, String methodName, PrintWriter ds2Package,
            PrintWriter methods) {

        StringHolder filerefName = new StringHolder();
        ITextStream ts = null;
        try {
            IFileref fr = m_iWorkspace.FileService().AssignFileref("", "", fullPathAndFileName, "", filerefName);
            ts = fr.OpenTextStream(StreamOpenMode.StreamOpenModeForReading, 32767);

            // Read in the file until there are no more lines.
            final int linesToRead = 10;
            LongSeqHolder truncatedLines = new LongSeqHolder();
            StringSeqHolder textLines = new StringSeqHolder();
            ts.ReadLines(linesToRead, truncatedLines, textLines);

            // Determine if the line is part of the method
            boolean inMethod = false;
            while (textLines.value.length > 0) {
                if (truncatedLines.value.length > 0) {
                    throw new RTDMException("Error: Unable to read file \"" + fullPathAndFileName
                            + "\". File contains lines that are longer than the maximum readable length.");
                }

                // Loop through every line read
                for (int i = 0; i < textLines.value.length; i++) {
                    // Tests run on a trimmed, lower-cased copy, but the original line is what gets
                    // written, so its indentation and case are kept.
                    String line = textLines.value[i].trim().toLowerCase();
                    // Before the score method, only dcl/declare lines are kept, and they go to
                    // ds2Package. Every other line, including the package statement, comments and
                    // blanks, is dropped.
                    if (!inMethod) {
                        // Variable declarations are copied to the package unmodified.
                        if (!line.startsWith("dcl") && !line.startsWith("declare")) {
                            // Determine if we are in the score method yet.
                            if (line.startsWith("method score")) {
                                // Change "method score" to "method [new method name]"
                                methods.println(textLines.value[i].replaceFirst("(?i)method\\s+score\\s*\\(", "method "
                                        + methodName + "("));
                                inMethod = true;
                            }

                        } else {
                            ds2Package.println(textLines.value[i]);
                        }

                    } else {
                        // Ignore the "endpackage;" statement.
                        if (!line.equalsIgnoreCase("endpackage;")) {
                            methods.println(textLines.value[i]);
                        }
                    }
                }
                ts.ReadLines(linesToRead, truncatedLines, textLines);
            }
            // A blank line separates this method from whatever is written next.
            methods.println();
        } catch (GenericError e) {
            throw new RTDMException(e);
        } finally {
            releaseFile(ts, filerefName);
        }
    }

    private void releaseFile(ITextStream ts, StringHolder filerefName) {
        try {
            if (ts != null) {
                ts.Close();
            }
        } catch (GenericError e) {
            _logger.warn("Unable to close text stream.", e);
        }
        try {
            if (filerefName.value != null && filerefName.value.length() > 0) {
                m_iWorkspace.FileService().DeassignFileref(filerefName.value);
            }
        } catch (GenericError e) {
            _logger.warn("Unable to deassign fileref.", e);
        }
    }
}
