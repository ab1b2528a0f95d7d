package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.storedprocess.ResultPackageFileContent;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.IResultPackage;
import com.ralnoro.iom.SAS.IResultPackageHolder;
import com.ralnoro.iom.SAS.IStoredProcessService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.publish.TextFileEntryInterface;
import com.ralnoro.services.publish.TransportFactory;
import com.ralnoro.services.publish.requester.RequesterTransportInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.omg.CORBA.StringHolder;

/**
 * This class executes various stored processes required by Marketing Optimization
 * 
 */
public class StoredProcess implements IStoredProcess {
    private static final Logger log = Logger.getLogger(StoredProcess.class.getName());
    /**
     * The four placeholders take username, password, host and port in that order. They are joined
     * by single spaces inside one double-quoted sysparm value, so a value containing a space or a
     * double quote changes how the SAS side splits it.
     */
    private static final String SAS_OPTIONS_PARAMETERS_MO_SYSPARM = "options sysparm=\"{0} {1} {2} {3}\";";
    private static final String UTF8 = "utf-8";
    private static final String NEWLINE = System.getProperty("line.separator");
    private static final int MAX_LINE_LENGTH = 10000;
    private static final int MAX_NUMBER_OF_LINES = 1000000;
    private static final String READ_WRITE_BINARY_FILE_ACCESS_METHOD_OR_DEVICE = "";
    private static final String READ_WRITE_BINARY_FILE_HOST_OPTIONS = "";
    /**
     * This is the most bytes asked for per Read call. A chunk may come back shorter, and only an
     * empty chunk ends the read loop.
     */
    private static final int READ_WRITE_BINARY_FILE_NUMBER_BYTES_BUFFER_SIZE = 10000;

    private Configuration configuration;
    private String setLibNameStoredProcessName = "";
    /**
     * setLibname returns this field as it stands. Running the set lib name stored process does not
     * change it here; only setTemporaryLibName does.
     */
    private String temporaryLibName = "";

    /**
     * Returns the Configuration object.
     * 
     * @return the Configuration object.
     */
    public Configuration getConfiguration() {
        return this.configuration;
    }

    /**
     * Sets the Configuration object.
     * 
     * @param configuration the Configuration object.
     */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Returns the name of the set lib name stored process.
     * 
     * @return the name of the set lib name stored process.
     */
    public String getSetLibNameStoredProcessName() {
        return this.setLibNameStoredProcessName;
    }

    /**
     * Sets the name of the set lib name stored process.
     * 
     * @param setLibNameStoredProcess the name of the set lib name stored
     *        process.
     */
    public void setSetLibNameStoredProcessName(String setLibNameStoredProcess) {
        this.setLibNameStoredProcessName = setLibNameStoredProcess;
    }

    /**
     * Returns the temporary library name assigned by executing the set lib name
     * stored process.
     * 
     * @return the temporary library name assigned by executing the set lib name
     *         stored process.
     */
    public String getTemporaryLibName() {
        return this.temporaryLibName;
    }

    /**
     * Sets the temporary library name assigned by executing the set lib name
     * stored process.
     * 
     * @param temporaryLibName the temporary library name assigned by executing
     *        the set lib name stored process.
     */
    public void setTemporaryLibName(String temporaryLibName) {
        this.temporaryLibName = temporaryLibName;
    }

    /**
     * This overload never submits the sysparm options statement.
     */
    public StoredProcessReturnValue execute(WorkspaceConnection workspaceConnection, String storedProcessName,
                    String parameters) throws MOException {
        boolean submitOptionsStatement = false;
        return execute(workspaceConnection, storedProcessName, parameters, submitOptionsStatement);
    }

    public StoredProcessReturnValue execute(WorkspaceConnection workspaceConnection, String storedProcessName,
                    String parameters, boolean submitOptionsStatement) throws MOException {
        StoredProcessReturnValue storedProcessReturnValue = null;
        IStoredProcessService storedProcessService = null;

        try {
            log.debug(ServicesContextUtil.getCurrentUserName() + " execute sas code " + storedProcessName
                            + " with the following parameters: " + parameters);

            // The options statement is submitted to the same workspace before the stored process
            // runs, so the SAS code in that session can read the values from sysparm.
            if (submitOptionsStatement) {
                // pass the server admin username, password, omr host and port
                // to the SAS session through the sysparm option

                log.debug(ServicesContextUtil.getCurrentUserName()
                                + " initialize MO SAS code with server admin username, password, omr host and port");

                String serverAdminUsername = this.configuration.getServerAdminUsername();
                String serverAdminPassword = this.configuration.getServerAdminPassword();
                String omrHost = this.configuration.getOmrRepositoryHost();
                String omrPort = this.configuration.getOmrRepositoryPort();
                String optionsParameters = MessageFormat.format(SAS_OPTIONS_PARAMETERS_MO_SYSPARM, new String[] {
                                serverAdminUsername, serverAdminPassword, omrHost, omrPort });
                workspaceConnection.getWorkspace().LanguageService().Submit(optionsParameters);
            }

            // Open StoredProcessService service
            storedProcessService = workspaceConnection.getWorkspace().LanguageService().StoredProcessService();
            // The repository path is set on every call before ExecuteWithResults, so the program
            // name is looked up under the configured stored process path.
            storedProcessService.Repository(this.configuration.getStoredProcessPath());
            // Execute the program

            IResultPackageHolder holder = new IResultPackageHolder();
            storedProcessService.ExecuteWithResults(storedProcessName, parameters, holder);
            IResultPackage resultPackage = holder.value;
            String nameValues = resultPackage.NameValues();
            // A failure inside the SAS code is reported only through isError(), not as an
            // exception. Callers must check the returned value.
            storedProcessReturnValue = new StoredProcessReturnValue(nameValues);
            storedProcessReturnValue.setStoredProcessName(storedProcessName);
            if (storedProcessReturnValue.isError()) {
                log.error(ServicesContextUtil.getCurrentUserName() + " sas code " + storedProcessName
                                + " failed to execute");
            } else {
                log.debug(ServicesContextUtil.getCurrentUserName() + " sas code " + storedProcessName
                                + " executed successfully");
            }
        } catch (Exception e) {
            // throw exception here after logging
            log.error("The following error occurred while executing stored process " + storedProcessName
                            + " with the following parameters (" + parameters + ") : " + e.toString());
            // Any exception here, including IOM errors, is logged with the parameters and rethrown
            // wrapped in MOException.
            throw new MOException(e);
        }
        return storedProcessReturnValue;
    }

    public String setLibname(WorkspaceConnection workspaceConnection, String libraryMetadataId) throws MOException {
        // The metadata id goes through the same quoting as the report parameters.
        String parameters = "\"metadata_id='" + quoteValue(libraryMetadataId) + "'\"";
        execute(workspaceConnection, setLibNameStoredProcessName, parameters);
        return this.temporaryLibName;
    }

    // Doubles embedded quotes so a value stays inside its quoted parameter.
    private static String quoteValue(Object value) {
        return String.valueOf(value).replace("'", "''").replace("\"", "\"\"");
    }

    /*
     * Execute the stored process and return the result package file content
     * as an array of strings, one per file entry.
     */
    public ResultPackageFileContent executeAndReturnPackageFileContent(WorkspaceConnection workspaceConnection,
                    String storedProcessName, String parameters, boolean addLinebreaks) throws MOException {
        ResultPackageFileContent resultPackageFileContent = null;
        IStoredProcessService storedProcessService = null;
        try {

            log.debug(ServicesContextUtil.getCurrentUserName() + " execute sas code " + storedProcessName
                            + " with the following parameters: " + parameters);

            // Open StoredProcessService service
            storedProcessService = workspaceConnection.getWorkspace().LanguageService().StoredProcessService();
            storedProcessService.Repository(this.configuration.getStoredProcessPath());

            // Execute the program
            IResultPackageHolder holder = new IResultPackageHolder();

            storedProcessService.ExecuteWithResults(storedProcessName, parameters, holder);
            IResultPackage resultPackage = holder.value;
            String result = resultPackage.NameValues();
            StoredProcessReturnValue storedProcessReturnValue = new StoredProcessReturnValue(result);
            resultPackageFileContent = new ResultPackageFileContent();
            resultPackageFileContent.setReturnValue(storedProcessReturnValue);
            if (storedProcessReturnValue.isError()) {
                log.error(ServicesContextUtil.getCurrentUserName() + " sas code " + storedProcessName
                                + " failed to execute");
            } else {
                log.debug(ServicesContextUtil.getCurrentUserName() + " sas code " + storedProcessName
                                + " executed successfully");
            }

            // When the SAS code reports an error, only the return value is set and the file
            // content is left unset. Callers must check isError() before reading the content.
            if (!storedProcessReturnValue.isError()) {

                // parse out the contents of the result package file by accessing each
                // individual file entry
                String[] fileContentArray = parseReturnPackage(MAX_NUMBER_OF_LINES, MAX_LINE_LENGTH, addLinebreaks,
                                resultPackage);

                resultPackageFileContent.setFileContent(fileContentArray);
            }

        } catch (Exception e) {
            // throw exception here after logging
            log.error("The following error occurred while executing stored process " + storedProcessName
                            + " with the following parameters (" + parameters + ") : " + e.toString());
            throw new MOException(e);
        }
        return resultPackageFileContent;
    }

    /**
     * Parse the result package and return the contents of the file as a string
     * array.
     * 
     * @param maxNumberLines the max number of lines in all file entries in the
     *        result package.
     * @param maxLineLength the max number of characters per line in all file
     *        entries in the result package.
     * @param addLinebreaks if true add line breaks to the end of each line in
     *        the file parsed, if false, do not add line breaks.
     * @param resultPackage the result package.
     * @return returns the contents of the file as a string array.
     * 
     * @throws TransportException
     * @throws IllegalStateException
     * @throws IOException
     */
    private String[] parseReturnPackage(int maxNumberLines, int maxLineLength, boolean addLinebreaks,
                    IResultPackage resultPackage) throws TransportException, IllegalStateException, IOException {

        // The array is sized from EntryCount but filled by position in getEntries(). Both must
        // list the same entries.
        int entryCount = resultPackage.EntryCount();
        String[] fileContentArray = new String[entryCount];

        // Instantiate a TransportFactory
        TransportFactory factory = new TransportFactory();
        RequesterTransportInterface rt = factory.getRequesterTransport(resultPackage, null, null);

        // Obtain a local copy of the result package
        // from the requester transport
        ResultPackageInterface pkg = rt.getResultPackage();

        // Obtain the entries
        EntryInterface[] entries = pkg.getEntries();

        // Loop through all entries
        for (int i = 0; i < entries.length; i++) {
            // An entry that is neither text nor binary leaves null at its index.
            String fileContent = null;
            if (entries[i] instanceof TextFileEntryInterface) {
                fileContent = getStringTextFileEntry(addLinebreaks, (TextFileEntryInterface) entries[i]);

            }

            if (entries[i] instanceof BinaryFileEntryInterface) {
                fileContent = getStringBinaryFileEntry(addLinebreaks, (BinaryFileEntryInterface) entries[i]);
            }

            fileContentArray[i] = fileContent;
        }

        return fileContentArray;
    }

    // Parse the text file entry and return the contents of the file as a string.
    private String getStringTextFileEntry(boolean addLinebreaks, TextFileEntryInterface entry)
                    throws RemoteException, IllegalStateException, IOException {
        String line;
        StringBuffer buffer = new StringBuffer();
        Reader reader = null;
        try {
            reader = entry.getReader();
            BufferedReader bufferedReader = new BufferedReader(reader);
            line = null;

            // readLine strips line terminators. Without addLinebreaks, lines "a" and "b" become
            // "ab". With it they become "a", separator, "b", separator, using the platform line
            // separator.
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
                if (addLinebreaks) {
                    buffer.append(NEWLINE);
                }
            }

        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        // The reader is closed in finally even if reading fails part way.
        return buffer != null ? buffer.toString() : "";
    }

    // Parse the binary file entry and return the contents of the file as a
    // string.
    private String getStringBinaryFileEntry(boolean addLinebreaks, BinaryFileEntryInterface entry)
                    throws IOException {
        String line;
        StringBuffer buffer = new StringBuffer();

        line = null;

        InputStream inputStream = entry.getInputStream();
        // read the inputstream as utf-8 text
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, UTF8));
        // parse the resulting inputstream into a string
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
            if (addLinebreaks) {
                buffer.append(NEWLINE);
            }
        }
        inputStream.close();
        return buffer.toString();
    }

    /**
     * Retrieves a binary file from the workspace server and returns the file
     * contents.
     * 
     * @param workspaceServerFileReferenceName the logical name of the file
     *        reference to create.
     * @param filename the filename, including any relative or absolute path, to
     *        assign to this file reference.
     * @return returns the file contents.
     * 
     * @throws MOException
     */
    public List<Byte> readBinaryFile(WorkspaceConnection workspaceConnection,
                    String workspaceServerFileReferenceName, String filename) throws MOException {
        IBinaryStream binaryStream = null;
        // The whole file is held in memory as one boxed Byte per byte.
        ArrayList<Byte> fileContent = new ArrayList<Byte>();
        try {
            log.debug(ServicesContextUtil.getCurrentUserName() + " read content of file " + filename
                            + " located on the workspace server");

            IWorkspace workspace = workspaceConnection.getWorkspace();
            IFileService fileService = workspace.FileService();
            IFileref file = fileService.AssignFileref(workspaceServerFileReferenceName,
                            READ_WRITE_BINARY_FILE_ACCESS_METHOD_OR_DEVICE, filename,
                            READ_WRITE_BINARY_FILE_HOST_OPTIONS, new StringHolder());
            binaryStream = file.OpenBinaryStream(StreamOpenMode.StreamOpenModeForReading);
            OctetSeqHolder holder = new OctetSeqHolder();

            boolean done = false;
            while (!done) {
                // Read replaces holder.value on every call. A zero-length array means end of file,
                // and any non-empty chunk, however short, is appended in full.
                binaryStream.Read(READ_WRITE_BINARY_FILE_NUMBER_BYTES_BUFFER_SIZE, holder);
                byte[] result = holder.value;
                int length = result.length;
                // check if at the end of the file (all file contents have been
                // read)
                if (result.length == 0) {
                    done = true;
                } else {
                    // if this is not the end of the file then just add the
                    // result to the file content
                    for (int i = 0; i < length; i++) {
                        fileContent.add(result[i]);
                    }
                }
            }

            log.debug(ServicesContextUtil.getCurrentUserName() + " content of file " + filename
                            + " located on the workspace server was successfully retrieved");
        } catch (Exception e) {
            // Only the message of the caught exception goes into the MOException. The exception
            // itself is not attached.
            String[] arguments = { filename, e.getMessage() };
            String errorMessage = Messages.getInstance().getValue(
                            "ERROR_READING_BINARY_FILE_FROM_WORKSPACE_SERVER_fmt_txt",
                            arguments);

            log.error(ServicesContextUtil.getCurrentUserName() + errorMessage);

            throw new MOException(errorMessage);
        } finally {
            // A failure on Close is ignored, so it cannot replace the exception from the try block
            // or lose content already read.
            if (binaryStream != null) {
                try {
                    binaryStream.Close();
                } catch (GenericError e) {
                    // ignore
                }
            }
        }

        return fileContent;
    }

    /**
     * Writes binary data to a file on the workspace server.
     * 
     * @param workspaceServerFileReferenceName the logical name of the file
     *        reference to create.
     * @param filename the filename, including any relative or absolute path, to
     *        assign to this file reference.
     * @param fileContent the binary file contents.
     * 
     * @throws MOException
     */
    public void writeBinaryFile(WorkspaceConnection workspaceConnection, String workspaceServerFileReferenceName,
                    String filename, List<Byte> fileContent) throws MOException {
        IBinaryStream binaryStream = null;
        try {
            log.debug(ServicesContextUtil.getCurrentUserName() + " write binary content to file " + filename
                            + " located on the workspace server");

            IWorkspace workspace = workspaceConnection.getWorkspace();
            IFileService fileService = workspace.FileService();
            IFileref file = fileService.AssignFileref(workspaceServerFileReferenceName,
                            READ_WRITE_BINARY_FILE_ACCESS_METHOD_OR_DEVICE, filename,
                            READ_WRITE_BINARY_FILE_HOST_OPTIONS, new StringHolder());

            binaryStream = file.OpenBinaryStream(StreamOpenMode.StreamOpenModeForWriting);

            // Each Byte is unboxed, and a null element throws, which surfaces as MOException. All
            // bytes are then sent in one Write call, so an empty list writes zero bytes.
            byte[] fileContentAsArray = new byte[fileContent.size()];
            for (int i = 0; i < fileContent.size(); i++) {
                fileContentAsArray[i] = fileContent.get(i);
            }
            binaryStream.Write(fileContentAsArray);

            log.debug(ServicesContextUtil.getCurrentUserName()
                            + " binary content was successfully uploaded to file " + filename
                            + " located on the workspace server");
        } catch (Exception e) {
            String[] arguments = { filename, e.getMessage() };
            String errorMessage = Messages.getInstance().getValue(
                            "ERROR_WRITING_BINARY_FILE_FROM_WORKSPACE_SERVER_fmt_txt",
                            arguments);

            log.error(ServicesContextUtil.getCurrentUserName() + errorMessage);

            throw new MOException(errorMessage);
        } finally {
            if (binaryStream != null) {
                try {
                    binaryStream.Close();
                } catch (GenericError e) {
                    // ignore
                }
            }
        }
    }
}
