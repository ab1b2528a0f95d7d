package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.client.APServerDelegate;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.rmi.RemoteException;

/**
 * DataStepClient registers and retrieves models, folders, projects and versions
 * in the model repository and reports the result of each call as a status code
 * or identifier, collecting messages in a trace buffer.
 */

public class DataStepClient {
    /**
     * Sent as the application identifier on every connectToServer call, in the form
     * "name:version".
     */
    private static final String appVer = ApplicationInfo.NAME + ":" + ApplicationInfo.VERSION;
    /** Internal buffer holding all trace messages */
    private java.lang.StringBuffer traceMsg = null;
    /** APPService object. */
    private APServerDelegate apServ;
    private MMRepository repository = null;
    /**
     * The current model. It is set by RegisterEMSpk, RegisterCode, SetModel and setChampModel, and
     * read by the file and UNC methods.
     */
    private AnalyticalModelInterface mmModel = null;
    /**
     * When true, every trace message is also printed to standard output; only main turns it on.
     */
    private boolean doPrint = false;
    /**
     * Extra properties sent with each registration; kept across calls until cleared.
     */
    private java.util.Map modelProps = new java.util.HashMap();
    public static final String REPOSITORY_TYPE_OMR = "omr:";
    public static final String REPOSITORY_TYPE_DAV = "dav:";
    public static final char EMPTY_CHAR = ' ';
    public static final String SPACE = " ";
    public static final String QUOTE = "\"";
    public static final String TAB = "    ";
    public static final String CR = "\n";
    public static final String AT = "at";

    /**
     * Creates a new DataStepClient with a new APServerDelegate (ApplicationServerDelegate).
     */

    public DataStepClient() {
        // Initial capacity only; the buffer grows as trace messages are appended.
        traceMsg = new java.lang.StringBuffer(2024);
        apServ = new APServerDelegate();
    }

    /**
     * The repository is supplied here rather than by Login, so repository calls can run without
     * logging in.
     */
    public DataStepClient(APServerDelegate myAPSvrDelegate, MMRepository r) {
        traceMsg = new java.lang.StringBuffer(2024);
        apServ = myAPSvrDelegate;
        repository = r;
    }

    /**
     * Logs into SAS Metadata Server. Must be called before any method is
     * called.
     * @param host host name or ip address of the SMM server machine. 
     * @param port to reach the Agent on the server.
     * @param rep the repository to store the modles in.
     * @param user the user Id the use with on the host system for authentication 
     * @param pass the password the use with on the host system for authentication 
     */

    public double Login(String host, String port, String rep, String user, String pass)
            throws RuntimeException {
        // Returns success as 1 and failure as -1 or -2.

        trace("Login: start ");
        // Host and port are joined as "host:port", for example "srv" and "8561" give "srv:8561".
        String h = host + ":" + port;

        trace("host = " + h);

        // Return codes: -1 for a RuntimeException and -2 for any other Throwable, from either
        // connect step. The server is connected first because the repository is reached through
        // that connection.
        try {
            trace("Login: Connecting to Server");
            apServ.connectToServer(h, user, pass, appVer);
        } catch (java.lang.RuntimeException re) {
            trace("Login ERROR: Runtime exception connecting to server,");
            trace(re.getLocalizedMessage());
            return -1;
        } catch (Throwable e) {
            trace("Login ERROR: Throwable exception connecting to server,");
            trace(e.getLocalizedMessage());
            return -2;
        }

        trace("Login: Connected to host, " + h);

        try {
            trace("Login: Connecting to Repository,  " + rep);
            apServ.connectToRepository(rep);
            // The repository field is replaced only after both connections succeed. A failed Login
            // leaves any earlier repository in place.
            repository = apServ.getRepository();
        } catch (java.lang.RuntimeException re) {
            trace("Login ERROR: Runtime exception connecting to repository, " + rep);
            trace(re.getLocalizedMessage());
            return -1;
        } catch (Throwable e) {
            trace("Login ERROR: Throwable exception connecting to repository, " + rep);
            trace(e.getLocalizedMessage());
            return -2;
        }
        trace("Login: Connected to Repository,  " + rep);
        trace("Login: Returns 1 for success");
        return 1;
    }

    /**
     * Logs out of SAS Metadata server. 
     */

    public double Logout() {
        // Returns success as 1 and failure as -1 or -2.

        trace("Logout: start");

        // The repository is disconnected before the server. If that first call throws,
        // disconnectFromServer is not attempted. Return codes match Login.
        try {
            apServ.disconnectFromRepository();
            apServ.disconnectFromServer();
        } catch (java.lang.RuntimeException re) {
            trace("Logout ERROR: Runtime exception from disconnectFromServer, ");
            trace(re.getLocalizedMessage());
            return -1;
        } catch (Throwable e) {
            trace("Logout ERROR: Throwable exception from disconnectFromServer, ");
            trace(e.getLocalizedMessage());
            return -2;
        }
        trace("Logout: Returns 1 for success");
        return 1;
    }

    /**
     * Register an Enterprise SAS Model (EMS).
     * @param spkFile fully qualified path to the spk file.
     * @param destination UNC path to the parent folder.
     * @param name name of the model.
     * @param description description of the model.
     * @return id of the model.
     */

    public String RegisterEMSpk(String spkFile, String destination, String name,
            String description) {
        // Returns success as id of the model and failure as null.
        String mm = null;

        trace("RegisterEMSpk: start");
        InputStreamAdapter is = null;
        try {
            trace("RegisterEMSpk: Checking destination: '" + destination + "'");

            // The destination must resolve to a Version, whether it is given as a UNC path or as a
            // GUID.
            String internalParentKey = createEntityKey(destination,
                    VersionInterface.VERSION_TYPE, DataStepClient.REPOSITORY_TYPE_DAV);
            MetadataInterface parentContainer = repository.getObjectByEntityKey(internalParentKey);
            if (null == parentContainer) {
                trace("RegisterEMSpk ERROR: destination not found. Internal EntityKey = "
                        + internalParentKey);
                return null;
            }

            trace("RegisterEMSpk: Opening spk file, '" + spkFile + "'.");
            is = new InputStreamAdapter(new FileInputStream(spkFile));

            trace("RegisterEMSpk: Register the model '" + name + "'.");
            // modelProps is sent with every registration until clearPropsMap is called. Properties
            // added for one model therefore carry over to the next one. mmModel now points to the
            // new model, so the file methods work on it until the next SetModel or registration.
            mmModel = repository.addModel(is, internalParentKey, name, modelProps);
            // mmModel references the model just added to the repository.

            if (0 < description.length()) {
                trace("RegisterEMSpk: Adding new model description.");
                mmModel.setDescription(description);

                // Update the model on the metadata server and refresh it.
                mmModel.update();
                mmModel.refresh();
            }
        } catch (ModelValidationException e) {
            trace("RegisterEMSpk ERROR: ModeValidationException - " + e.getLocalizedMessage());
            return null;
        } catch (FileNotFoundException e) {
            trace("RegisterEMSpk ERROR: FileNotFoundException - " + e.getLocalizedMessage());
            return null;
        } catch (AuthorizationException e) {
            trace("RegisterEMSpk ERROR: AuthorizationException - " + e.getLocalizedMessage());
            return null;
        } catch (InformationException e) {
            trace("RegisterEMSpk ERROR: InformationException - " + e.getLocalizedMessage());
            return null;
        } catch (ServiceException e) {
            trace("RegisterEMSpk ERROR: ServiceException - " + e.getLocalizedMessage());
            return null;
        } catch (RemoteException e) {
            trace("RegisterEMSpk ERROR: RemoteException - " + e.getLocalizedMessage());
            return null;
        } catch (IOException e) {
            trace("RegisterEMSpk ERROR: IOException - " + e.getLocalizedMessage());
            return null;
        } catch (java.lang.Throwable t) {
            trace("RegisterEMSpk ERROR: Throwable - " + t.getCause());
            trace("RegisterEMSpk ERROR: Throwable - " + t.getLocalizedMessage());
            return null;
        } finally {
            // Runs on every exit from the try, including the early returns. If the destination
            // check fails, "is" is still null and nothing is closed. Errors from close are
            // ignored.
            try {
                if (null != is) {
                    is.close();
                }
            } catch (java.lang.Throwable er) // Close could throw an IOException from the inputStream.
            {
            }
        }

        // The identifier takes the same form as the destination: a UNC destination gives a UNC
        // path for the model, and a GUID destination gives its GUID. This runs after the finally
        // block, so the input stream is already closed.
        try {
            if (isPath(destination)) {
                mm = createSMMPath(mmModel.getEntityKey());
            } else {
                mm = mmModel.getGUID();
            }
        } catch (java.lang.Throwable et) {
            trace("RegisterEMSpk ERROR: Java exception, Unable to determine model's identifier.");
            trace(et.getLocalizedMessage());
            return null;
        }

        trace("RegisterEMSpk: Success, return model identifier = " + mm + ".");
        return mm;
    }

    /**
     * Register enterprise code.
     * @param modelType type of the model.
     * @param codeFile fully qualified path to the data step score code file
     * @param inputsFile fully qualified path to the inputs xml
     * @param outputsFile fully qualified path to the outputs xml
     * @param targetsFile fully qualified path to the targets xml. Required for classification models.
     * @param destination UNC path to the parent folder.
     * @param name name of the model.
     * @param description description of the model.
     * @return id of the model.
     */

    public String RegisterCode(String modelType, String codeFile, String inputsFile,
            String outputsFile, String targetsFile, String destination, String name,
            String description) {
        // Returns success as id of the model and failure as null.
        String mm = null;

        trace("RegisterCode: start");

        // Strips one pair of enclosing single quotes before isPath runs, so a quoted UNC path is
        // still recognised as a path. For example, "'//R/V'" becomes "//R/V". Both tests are
        // evaluated because "&" does not short-circuit.
        if (destination.startsWith("'") & destination.endsWith("'")) {
            destination = destination.substring(1, destination.length() - 1);
        }
        // Verify the required files are not null or blank.
        if (isBlank(codeFile) || isBlank(inputsFile) || isBlank(outputsFile)) {
            trace("RegisterCode ERROR: One or more of the required file paths were not specified.");
            return null;
        }

        java.util.Map modelAddMap = new java.util.HashMap();

        try {
            trace("RegisterCode: Checking destination.");
            String internalParentKey = createEntityKey(destination,
                    VersionInterface.VERSION_TYPE, DataStepClient.REPOSITORY_TYPE_DAV);
            MetadataInterface parentContainer = repository.getObjectByEntityKey(internalParentKey);
            if (null == parentContainer) {
                trace("RegisterCode ERROR: destination not found. Internal EntityKey = "
                        + internalParentKey);
                return null;
            }

            trace("RegisterCode: Opening code file, " + codeFile);
            ReaderAdapter reader = new ReaderAdapter(new InputStreamReader(new FileInputStream(
                    codeFile)));
            // These map keys are the names the files take inside the model. The targets file is
            // optional, so "targetvar.xml" is present only when a targets path was given.
            modelAddMap.put("score.sas", reader);

            trace("RegisterCode: Opening inputs xml file, '" + inputsFile + "'.");
            InputStreamAdapter inputvars = new InputStreamAdapter(new FileInputStream(inputsFile));
            modelAddMap.put("inputvar.xml", inputvars);

            trace("RegisterCode: Opening outputs xml file, " + outputsFile);
            InputStreamAdapter outputvars = new InputStreamAdapter(new FileInputStream(outputsFile));
            modelAddMap.put("outputvar.xml", outputvars);

            if (isNotBlank(targetsFile)) {
                trace("RegisterCode: Opening target xml file, " + targetsFile);
                InputStreamAdapter targetvars = new InputStreamAdapter(new FileInputStream(
                        targetsFile));
                modelAddMap.put("targetvar.xml", targetvars);
            }

            trace("RegisterCode: Add the model '" + name + "'.");
            // The description is passed to addModel directly, so unlike RegisterEMSpk no separate
            // update and refresh is needed.
            mmModel = repository.addModel(internalParentKey, modelType, name, description,
                    modelProps, modelAddMap);
            // mmModel references the model just added to the repository.
        } catch (ModelValidationException e) {
            trace("RegisterCode ERROR: ModeValidationException - " + e.getLocalizedMessage());
            return null;
        } catch (FileNotFoundException e) {
            trace("RegisterCode ERROR: FileNotFoundException - " + e.getLocalizedMessage());
            return null;
        } catch (ServiceException e) {
            trace("RegisterCode ERROR: ServiceException - " + e.getLocalizedMessage());
            return null;
        } catch (RemoteException e) {
            trace("RegisterCode ERROR: RemoteException - " + e.getLocalizedMessage());
            return null;
        } catch (IOException e) {
            trace("RegisterCode ERROR: IOException - " + e.getLocalizedMessage());
            return null;
        } catch (java.lang.Throwable t) {
            trace("RegisterCode ERROR: Throwable - " + t.getLocalizedMessage());
            return null;
        } finally {
            trace("RegisterCode: Closing all model files.");
            // Each stream went into the map right after it was opened. If a later file fails to
            // open, or addModel fails, the files already opened are still closed here. A close
            // failure is only traced, and the loop goes on to the rest.
            for (java.util.Iterator i = modelAddMap.keySet().iterator(); i.hasNext();) {
                Object r = i.next();
                Object slimbo = modelAddMap.get(r);
                try {
                    if (slimbo instanceof InputStreamAdapter) {
                        InputStreamAdapter in = (InputStreamAdapter) slimbo;
                        in.close();
                    } else if (slimbo instanceof ReaderAdapter) {
                        ReaderAdapter rd = (ReaderAdapter) slimbo;
                        rd.close();
                    }
                } catch (java.lang.Throwable t2) {
                    trace("\nRegisterCode Warning: Throwable - " + t2.getLocalizedMessage());
                }
            }
            trace("RegisterCode: All model files are closed.");
        }
        trace("RegisterCode: Model added.");
        try {
            if (isPath(destination)) {
                mm = createSMMPath(mmModel.getEntityKey());
            } else {
                mm = mmModel.getGUID();
            }
        } catch (java.lang.Throwable et) {
            trace("RegisterCode ERROR: Java exception, Unable to determine model's identifier.");
            trace(et.getLocalizedMessage());
            return null;
        }

        trace("RegisterCode: Success, returns id of model = " + mm + ".");
        return mm;
    }

    /**
     * Clears model properties map.
     * @return status 1
     */

    public double clearPropsMap() {
        // Properties otherwise carry over to every later registration.
        modelProps.clear();
        return 1;
    }

    /**
     * Add a property to the model properties map.
     * @param key name of the model property.
     * @param value the value of the model property.
     * @return status 1 for success -1 for exception 
     */
    public double addPropToMap(String key, String value) {
        try {
            // HashMap keeps one value per key, so a repeated key replaces the earlier value.
            modelProps.put(key, value);
        } catch (Throwable t) {
            trace("addPropToMap ERROR: " + t.getLocalizedMessage());
            return -1;
        }
        return 1;
    }

    /**
     * Sets the model who's properties, files, etc you want to work with. 
     * Sets the model reference as a mmModelInterface to the model specified. 
     * For Project and Version, the  resulting model reference is to the Champion model.
     * @param targetID either the UNC of the SMM object or the GUID
     * @param targetType the type of SMM object the targetID represents. One of either Project, Version or Model 
     * @return status 1 for success, -1 or -2 for failure
     */

    public double SetModel(String targetID, String targetType) {
        // Returns success as 1.

        String entityKey = null;
        MetadataInterface o = null;
        AnalyticalModelInterface am = null;

        {
            trace("SetModel: Checking specified target type.");

            // targetType must equal one of the three type constants exactly; anything else returns
            // -1 before the repository is asked.
            if (targetType.equals(ProjectInterface.PROJECT_TYPE)) {
                entityKey = createEntityKey(targetID, ProjectInterface.PROJECT_TYPE,
                        DataStepClient.REPOSITORY_TYPE_DAV);
            }

            else if (targetType.equals(VersionInterface.VERSION_TYPE)) {
                entityKey = createEntityKey(targetID, VersionInterface.VERSION_TYPE,
                        DataStepClient.REPOSITORY_TYPE_DAV);
            }

            else if (targetType.equals(AnalyticalModelInterface.MODEL_TYPE)) {
                entityKey = createEntityKey(targetID, AnalyticalModelInterface.MODEL_TYPE,
                        DataStepClient.REPOSITORY_TYPE_DAV);
            }

            else {
                trace("SetModel ERROR: TargetType does not reference a supported type.");
                trace("SetModel: ProjectInterface.PROJECT_TYPE = " + ProjectInterface.PROJECT_TYPE);
                trace("SetModel: VersionInterface.VERSION_TYPE = " + VersionInterface.VERSION_TYPE);
                trace("SetModel: AnalyticalModelInterface.MODEL_TYPE = "
                        + AnalyticalModelInterface.MODEL_TYPE);
                return -1;
            }
        }

        try {
            trace("SetModel: Getting specified target.");
            o = repository.getObjectByEntityKey(entityKey);
        } catch (java.lang.Throwable et) {
            trace("SetModel ERROR: Java exception, Unable to get the specified target object.");
            trace("SetModel: targetID=" + targetID);
            trace("SetModel: internal EntitiyKey for target = " + entityKey);
            trace(et.getLocalizedMessage());
            return -1;
        }

        // See if the repository returned an object.
        if (null == o) {
            trace("SetModel ERROR: Target not found. Internal EntityKey = " + entityKey);
            return -1;
        }

        // A Project resolves to the champion of its default scoring version, and a Version to its
        // own champion. mmModel changes only when this point is reached. Every earlier -1 or -2
        // return leaves the previously set model in place.
        if (o instanceof ProjectInterface) {
            try {
                am = ((ProjectInterface) o).getDefaultScoringVersion().getChampionModel();
            } catch (ServiceException e) {
                trace("SetModel ERROR: ServiceException - " + e.getLocalizedMessage());
                return -2;
            } catch (RemoteException e) {
                trace("SetModel ERROR: RemoteException - " + e.getLocalizedMessage());
                return -2;
            }
        } else if (o instanceof VersionInterface) {
            try {
                am = ((VersionInterface) o).getChampionModel();
            } catch (ServiceException e) {
                trace("SetModel ERROR: ServiceException - " + e.getLocalizedMessage());
                return -2;
            } catch (RemoteException e) {
                trace("SetModel ERROR: RemoteException - " + e.getLocalizedMessage());
                return -2;
            }
        } else if (o instanceof AnalyticalModelInterface) {
            am = (AnalyticalModelInterface) o;
        } else {
            trace("SetModel ERROR: Target identifier does not specify a project, version or model.");
            return -1;
        }
        mmModel = am;
        trace("SetModel: Target model set.");
        return 1;
    }

    /**
     * Add a binary file to the current model.
     * @param oldFileName the full path to the file.
     * @param newFileName the name the model should use. 
     * @return status 1 for success -1 for exception 
     */

    public double AddBinaryFile(String oldFileName, String newFileName) {
        // Returns success as 1 and failure as -1.
        InputStreamAdapter isa = null;
        FileInputStream fis;
        boolean fail = false;

        trace("AddBinaryFile: start");

        if (isNotBlank(oldFileName)) {
            if (isBlank(newFileName)) {
                // Find the file name after the last occurrence of the platform dependent separator.
                newFileName = oldFileName.substring(oldFileName.lastIndexOf(File.separator) + 1);
                trace("AddBinaryFile: default model filename, " + newFileName);
            }

            trace("AddBinaryFile: model filename = " + newFileName);
            trace("AddBinaryFile: Opening binary file, " + oldFileName);
            try {
                fis = new FileInputStream(oldFileName);
                isa = new InputStreamAdapter(fis);

                mmModel.addBinaryFile(isa, newFileName, false);
            } catch (java.io.FileNotFoundException fe) {
                trace("AddBinaryFile ERROR: file not found.");
                trace(fe.getLocalizedMessage());
                fail = true;
            } catch (Throwable t) {
                trace("AddBinaryFile ERROR: Java exception, add binary file failed.");
                trace(t.getLocalizedMessage());
                fail = true;
            } finally {
                // The stream is closed here only on failure, and the method returns -1. On success
                // it is closed after the try instead, so a close error there also yields -1.
                if (fail) {
                    if (isa != null) {
                        try {
                            isa.close();
                        } catch (java.io.IOException iO) {
                            trace("AddBinaryFile ERROR: IOException, closing local file.");
                            trace(iO.getLocalizedMessage());
                            return -1;
                        }
                    }
                    return -1;
                }
            }
            try {
                isa.close();
            } catch (java.io.IOException iO) {
                trace("AddBinaryFile ERROR: IOException, closing local file.");
                trace(iO.getLocalizedMessage());
                return -1;
            }
        } else {
            trace("AddBinaryFile ERROR: Blank or null file name specified.");
            return -1;
        }

        trace("AddBinaryFile: returns 1 for success");
        return 1;
    }

    /**
     * The GetBinaryFile method can be called to retrieve a binary file from the model.
     * @param overridePath name of the file in the model.
     * @param filename fully qualified path to where the new file is to be created.
     * @return status 1 when done, a negative value when the file could not be read or created
     */

    public double GetBinaryFile(String overridePath, String filename) {
        java.io.InputStream is = null;
        FileOutputStream fos = null;

        // Copy the file from the open model to the given location.
        trace("GetBinaryFile: Copy file " + overridePath + " from current model to " + filename
                + ".");

        if (isBlank(overridePath)) {
            trace("GetBinaryFile: ERROR invalid File Name.");
            return -1;
        }

        if (isBlank(filename)) {
            trace("GetBinaryFile: ERROR invalid destination path.");
            return -1;
        }

        // Return codes: -1 for a blank argument, -2 when the model file cannot be read, -3 when
        // the destination cannot be created, and 1 otherwise. The model must already be set by
        // SetModel or a registration.
        try {
            is = mmModel.getBinaryFile(overridePath);
            trace("GetBinaryFile: model file = " + overridePath);
        } catch (java.lang.Throwable et) {
            trace("GetBinaryFile ERROR: Java exception, get content interface failed.");
            trace(et.getLocalizedMessage());
            return -2;
        }

        trace("GetBinaryFile: open destination file = " + filename);
        try { // Create the result file.
            // FileOutputStream truncates an existing file of that name. A failure here closes the
            // model stream before returning -3.
            fos = new FileOutputStream(filename);
        } catch (java.lang.Throwable t) {
            trace("GetBinaryFile ERROR: Unable to  destination file. File name = " + filename);
            trace(t.getLocalizedMessage());
            try {
                if (null != is) {
                    is.close();
                }
            } catch (java.lang.Throwable t2) {
                trace("GetBinaryFile WARNING: Exception closing source file.");
                trace(t2.getLocalizedMessage());
            }
            return -3;
        }

        // from InputStream read a byte at a time and write the byte to the file .
        // continue until -1 is read or an exception occurs.

        try {
            int inByte;
            // Copies one byte per read call until end of stream (-1). An exception during the copy
            // is only traced and the method still returns 1. The caller has to read the trace to
            // detect a partial copy.
            while ((inByte = is.read()) != -1) {
                fos.write(inByte);
            }
        } catch (java.lang.Throwable et) {
            trace("GetBinaryFile ERROR: Copy failed.");
            trace(et.getLocalizedMessage());
        } finally // clean up
        {
            try {
                if (null != is) {
                    is.close();
                }

                if (null != fos) {
                    fos.close();
                }
            } catch (Throwable et2) {
                trace("GetBinaryFile WARNING: Exception closing files.");
                trace(et2.getLocalizedMessage());
            }
        }
        return 1;
    }

    /**
     * The AddTextFile method can be used to add a text file to the collection of model files.
     * @param oldFileName the full path to the file.
     * @param fileName the name the model should use. 
     * @return status 1 for success -1 for exception 
     */

    public double AddTextFile(String oldFileName, String fileName) {
        // Returns success as 1 and failure as -1.
        ReaderAdapter ra = null;
        FileInputStream fis;
        boolean fail = false;

        trace("AddTextFile: start");

        if (isNotBlank(oldFileName)) {
            // Check file name
            if (isBlank(fileName)) {
                // Find the file name after the last occurrence of the platform dependent separator.
                fileName = oldFileName.substring(oldFileName.lastIndexOf(File.separator) + 1);
                trace("AddTextFile: default model filename, " + fileName);
            }

            trace("AddTextFile: model filename = " + fileName);
            trace("AddTextFile: Opening text file, " + oldFileName);

            try {
                fis = new FileInputStream(oldFileName);
                // InputStreamReader without a charset decodes the file with the platform default
                // encoding.
                InputStreamReader isr = new InputStreamReader(fis);
                ra = new ReaderAdapter(isr);

                trace("AddTextFile: adding file, " + fileName + " to model");
                mmModel.addTextFile(ra, fileName, false);
            } catch (java.io.FileNotFoundException fe) {
                trace("AddTextFile ERROR: file not found, " + oldFileName);
                trace(fe.getLocalizedMessage());
                fail = true;
            } catch (Throwable t) {
                trace("AddTextFile ERROR: Java exception, add text file failed.");
                trace(t.getLocalizedMessage());
                fail = true;
            } finally {
                // Mirrors AddBinaryFile: the reader is closed here only on failure, and on success
                // it is closed after the try.
                if (fail) {
                    if (ra != null) {
                        try {
                            ra.close();
                        } catch (java.io.IOException iO) {
                            trace("AddTextFile ERROR: IOException, closing local file.");
                            trace(iO.getLocalizedMessage());
                            return -1;
                        }
                    }
                    return -1;
                }
            }
            try {
                ra.close();
            } catch (java.io.IOException iO) {
                trace("AddTextFile ERROR: IOException, closing local file.");
                trace(iO.getLocalizedMessage());
                return -1;
            }
        } else {
            trace("AddTextFile ERROR: Blank or null file name specified.");
            return -1;
        }

        trace("AddTextFile: returns 1 for success");
        return 1;
    }

    /**
     * The GetTextFile method can be called to retrieve a text file from the model
     * @param overridePath name of the file in the model.
     * @param filename fully qualified path to where the new file is to be created.
     * @return status 1 when done, a negative value when the file could not be read or created
     */

    public double GetTextFile(String overridePath, String filename) {
        Reader r = null;
        FileOutputStream fos = null;

        // Copy the file from the open model to the given location.
        trace("GetTextFile: Copy attachment " + overridePath + " from current model to " + filename
                + ".");

        if (isBlank(overridePath)) {
            trace("GetTextFile: ERROR invalid File Name.");
            return -1;
        }

        if (isBlank(filename)) {
            trace("GetTextFile: ERROR invalid destination path.");
            return -1;
        }

        // Same status codes as GetBinaryFile: -1 blank argument, -2 read failure, -3 destination
        // failure, and 1 even when the copy stops early.
        try {
            r = mmModel.getTextFile(overridePath);
        } catch (java.lang.Throwable et) {
            trace("GetTextFile ERROR: Java exception, get text file failed.");
            trace(et.getLocalizedMessage());
            return -2;
        }

        trace("GetTextFile: open destination file = " + filename);
        try { // Create the result file.
            fos = new FileOutputStream(filename);
        } catch (java.lang.Throwable t) {
            trace("GetTextFile ERROR: Unable to  destination file. File name = " + filename);
            trace(t.getLocalizedMessage());
            try {
                if (null != r) {
                    r.close();
                }
            } catch (java.lang.Throwable t2) {
                trace("GetTextFile WARNING: Exception closing source file.");
                trace(t2.getLocalizedMessage());
            }
            return -3;
        }

        // from the Reader read a character at a time and write it to the file .
        // continue until -1 is read or an exception occurs.

        try {
            int inByte;
            java.io.Writer w = new java.io.OutputStreamWriter(fos);
            while ((inByte = r.read()) != -1) {
                w.write(inByte);
            }
            w.flush();
        } catch (java.lang.Throwable et) {
            trace("GetTextFile ERROR: Copy failed.");
            trace(et.getLocalizedMessage());
        } finally // clean up
        {
            try {
                if (null != r) {
                    r.close();
                }

                if (null != fos) {
                    fos.close();
                }
            } catch (Throwable et2) {
                trace("GetTextFile WARNING: Exception closing files.");
                trace(et2.getLocalizedMessage());
            }
        }
        return 1;
    }

    /**
     * The AddFolder method can be used to add a folder to the repository Folder tree.
     * @param parentNode UNC path to the parent folder.
     * @param name name of the new folder.
     * @param description description for the new folder.
     * @return  UNC path to the new folder.
     */

    public String addFolder(String parentNode, String name, String description) {
        // Returns success as UNC path and failure as null.
        String folderUNC = null;

        ModelGroupInterface mmgi = null;
        MMFolderInterface parentFolder = null;
        MetadataInterface parentContainer = null;
        String internalParentKey = null;

        trace("addFolder: start");

        try {
            // Check destination
            trace("addFolder: Checking destination.");

            internalParentKey = createEntityKey(parentNode, "MMFolder",
                    DataStepClient.REPOSITORY_TYPE_DAV);

            trace("addFolder: EntitiyKey destination identifier = " + internalParentKey);

            parentContainer = repository.getObjectByEntityKey(internalParentKey);

            if (null == parentContainer) {
                trace("addFolder ERROR: destination not found. Internal EntityKey = "
                        + internalParentKey);
                return null;
            }

            // The cast fails for a parent that is not an MMFolderInterface. The outer catch turns
            // that into null.
            parentFolder = (MMFolderInterface) parentContainer;

            // Directly under MMRoot a top level model group is created,
            // otherwise the new group is created under the parent folder.

            if (parentFolder.getName().endsWith("MMRoot")) {
                mmgi = repository.createModelGroup(name, description);
            } else {
                mmgi = repository.createModelGroup(name, description, (ModelGroupInterface) parentFolder);
            }

            try {
                if (isPath(parentNode)) {
                    folderUNC = createSMMPath(mmgi.getEntityKey());
                } else {
                    folderUNC = mmgi.getGUID();
                }
            } catch (java.lang.Throwable et) {
                trace("addFolder ERROR: Java exception, Unable to determin folder's identifier.");
                trace(et.getLocalizedMessage());
                return null;
            }
        } catch (java.lang.Throwable t) {
            trace("addFolder ERROR: Java exception, Unable to add folder.");
            trace(t.getLocalizedMessage());
            // Besides the trace, the stack trace also goes to standard error.
            t.printStackTrace();
            return null;
        }

        trace("addFolder: Success, returns path of folder = " + folderUNC + ".");
        return folderUNC;
    }

    /**
     * True only when "//" is at index 0. "//R/x" is a path, while "R//x" and "/R/x" are not and
     * are handled as GUIDs. Every public method uses this to decide whether to return a UNC path
     * or a GUID.
     */
    private boolean isPath(String path) {
        boolean uncStatus = true;

        // A UNC path starts with "//".
        if (path.indexOf("//") != 0) {
            uncStatus = false;
        }
        return uncStatus;
    }

    /**
     * The DeleteFolder method can be used to delete an existing folder from the repository Folder tree.
     * @param delNode UNC path to the folder to delete.
     * @return  UNC path to the parent folder.
     */

    public String deleteFolder(String delNode) {
        // Returns success as UNC path and failure as null.
        String destUNC = null;

        MetadataInterface metaObj = null;
        ModelGroupInterface fMove = null;
        FolderInterface pf = null;

        trace("deleteFolder: deleting " + delNode + ".");

        try {
            // Check destination
            trace("deleteFolder: Checking destination.");

            String internalFolderKey = createEntityKey(delNode,
                    "MMFolder", DataStepClient.REPOSITORY_TYPE_DAV);

            metaObj = repository.getObjectByEntityKey(internalFolderKey);
            if (null == metaObj) {
                trace("deleteFolder ERROR: target not found. Internal EntityKey = "
                        + internalFolderKey);
                return null;
            }
            // The target must be a ModelGroupInterface. The parent is read before removal, and its
            // identifier, in the same form as delNode, is the return value.
            fMove = (ModelGroupInterface) metaObj;
            pf = fMove.getParent();
            trace("deleteFolder: parent folder name = " + pf.getName());
            repository.removeObject(fMove);
        } catch (java.lang.Throwable t) {
            trace("deleteFolder ERROR: Java exception, delete folder failed.");
            trace(t.getLocalizedMessage());
            return null;
        }

        try {
            if (isPath(delNode)) {
                destUNC = createSMMPath(pf.getEntityKey());
            } else {
                destUNC = pf.getGUID();
            }
        } catch (java.lang.Throwable et) {
            trace("deleteFolder ERROR: Java exception, Unable to determine parent's identifier.");
            trace(et.getLocalizedMessage());
            return null;
        }

        trace("deleteFolder: Success, return identifier of target's parent folder = " + destUNC
                + ".");
        return destUNC;
    }

    /**
     * Add a new project to the repository Folder tree.
     * @param destinationPath UNC path to the parent folder.
     * @param name name of the project to add.
     * @param description description for the project to add.
     * @return  Identifier of new Project
     */

    public String addProject(String destinationPath, String name, String description) {
        // Returns success as identifier of new project and failure as null.
        String myProjectUNC = null;
        String internalParentKey = null;
        MetadataInterface parentContainer = null;
        ModelGroupInterface parentFolder = null;
        ProjectInterface addedProject = null;

        trace("addProject: start");

        try {
            trace("addProject: Checking destination.");

            internalParentKey = createEntityKey(destinationPath,
                    "MMFolder", DataStepClient.REPOSITORY_TYPE_DAV);

            trace("addProject: EntitiyKey destination identifier = " + internalParentKey);

            parentContainer = repository.getObjectByEntityKey(internalParentKey);
            if (null == parentContainer) {
                trace("addProject ERROR: destination not found. Internal EntityKey = "
                        + internalParentKey);
                return null;
            }

            // The parent must be a ModelGroupInterface; a cast failure is caught and returns null.
            parentFolder = (ModelGroupInterface) parentContainer;
        } catch (java.lang.Throwable t) {
            trace("addProject ERROR: Java exception, Unable to access folder with internal EntityKey = "
                    + internalParentKey);
            trace(t.getLocalizedMessage());
            return null;
        }

        // Creation has its own try, so the trace tells a bad destination apart from a failed
        // create.
        try {
            addedProject = repository.createProjectFolder(name, description, parentFolder);
        } catch (java.lang.Throwable t) {
            trace("addProject ERROR: Java exception, Unable to add Project.");
            trace(t.getLocalizedMessage());
            return null;
        }

        try {
            if (isPath(destinationPath)) {
                myProjectUNC = createSMMPath(addedProject.getEntityKey());
            } else {
                myProjectUNC = addedProject.getGUID();
            }
        } catch (java.lang.Throwable et) {
            trace("addVersion ERROR: Java exception, Unable to determine Project's identifier.");
            trace(et.getLocalizedMessage());
            return null;
        }

        trace("addProject: Success, return UNC id of Project = " + myProjectUNC + ".");
        return myProjectUNC;
    }

    /**
     * Add a new version to a project in the repository Folder tree.
     * @param destinationPath UNC or GUID to the parent Project.
     * @param name name of the version to add.
     * @param description description for the version to add.
     * @return UNC or GUID to new Version
     */

    public String addVersion(String destinationPath, String name, String description) {
        // Returns success as identifier of new version and failure as null.
        String myVersionUNC = null;

        MetadataInterface parentContainer = null;
        ProjectInterface parentProject = null;
        VersionInterface addedVersion = null;

        trace("addVersion: start");
        trace("addVersion: adding version " + name + " to parent= " + destinationPath);

        String internalParentKey = null;
        try {
            trace("addVersion: Checking destination.");

            internalParentKey = createEntityKey(destinationPath, ProjectInterface.PROJECT_TYPE, DataStepClient.REPOSITORY_TYPE_DAV);

            // createEntityKey returns null for an unknown or mistyped identifier, so this stops
            // before any lookup with a null key.
            if (null == internalParentKey) {
                trace("addVersion ERROR: unable to retrive internal Key for parent specified as = "
                        + destinationPath);
                return null;
            }

            trace("addVersion: EntitiyKey destination identifier = " + internalParentKey);

            parentContainer = repository.getObjectByEntityKey(internalParentKey);
            if (null == parentContainer) {
                trace("addVersion ERROR: destination not found. Internal EntityKey = "
                        + internalParentKey);
                return null;
            }

            // The parent must be a Project; a cast failure is caught below and returns null.
            parentProject = (ProjectInterface) parentContainer;
        } catch (java.lang.Throwable t) {
            trace("addVersion ERROR: Java exception, Unable to access project with internal EntityKey = "
                    + internalParentKey);
            trace(t.getLocalizedMessage());
            return null;
        }

        try {
            addedVersion = repository.createVersionFolder(name, description, parentProject);
        } catch (java.lang.Throwable t) {
            trace("addVersion ERROR: Java exception, Unable to add Version.");
            trace(t.getLocalizedMessage());
            return null;
        }

        try {
            if (isPath(destinationPath)) {
                myVersionUNC = createSMMPath(addedVersion.getEntityKey());
            } else {
                myVersionUNC = addedVersion.getGUID();
            }
        } catch (java.lang.Throwable et) {
            trace("addVersion ERROR: Java exception, Unable to determine Version's identifier.");
            trace(et.getLocalizedMessage());
            return null;
        }

        trace("addVersion: Success, return identifier Version = " + myVersionUNC + ".");
        return myVersionUNC;
    }

    /**
     * Retrieves the champion models data step scoring logic (code), and writes it to a file.
     * @param pid GUID or UNC path to the parent Project.
     * @param destinationFile name of the file the code is to be written to.
     * @return 1 for success, a negative value for failure
     */

    public double getProjectCode(String pid, String destinationFile) {
        trace("getProjectCode: start");

        trace("getProjectCode: destination file = " + destinationFile);
        java.io.PrintStream ps = null;
        try {
            // The destination file is created, or truncated, before the code is fetched. When
            // retrieval fails (-3), the file is still left on disk.
            java.io.FileOutputStream fos = new java.io.FileOutputStream(destinationFile);
            ps = new java.io.PrintStream(fos);
        } catch (java.io.FileNotFoundException fe) {
            trace("getProjectCode ERROR: Unable to  file. file name = " + destinationFile);
            trace(fe.getLocalizedMessage());
            return -1;
        } catch (Throwable t) {
            trace("getProjectCode ERROR: Throwable exception, Unable to  file. file name = "
                    + destinationFile);
            trace(t.getLocalizedMessage());
            return -2;
        }

        // Return codes: -1 when the file cannot be opened, -2 for another error while opening, -3
        // when no code could be retrieved, and 1 on success.
        String myCode = getSASCodeById(pid, ProjectInterface.PROJECT_TYPE);

        if (null == myCode) {
            trace("getProjectCode ERROR: Unable to retrive code from project. Project identifier = "
                    + pid);
            ps.close();
            return -3;
        } else {
            trace("getProjectCode: copying code to file...");
            ps.print(myCode);
            ps.close();
        }
        trace("getProjectCode: returns 1 for success");
        return 1;
    }

    /**
     * Retrieves the champion models data step scoring logic (code), and writes it to a file.
     * @param pid GUID or UNC path to the parent Version.
     * @param destinationFile name of the file the code is to be written to.
     * @return 1 for success, a negative value for failure
     */

    public double getVersionCode(String pid, String destinationFile) {
        trace("getVersionCode: start");

        trace("getVersionCode: destination file = " + destinationFile);
        java.io.PrintStream ps = null;
        try {
            java.io.FileOutputStream fos = new java.io.FileOutputStream(destinationFile);
            ps = new java.io.PrintStream(fos);
        } catch (java.io.FileNotFoundException fe) {
            trace("getVersionCode ERROR: Unable to create file. file name = " + destinationFile);
            trace(fe.getLocalizedMessage());
            return -1;
        } catch (Throwable t) {
            trace("getVersionCode ERROR: Throwable exception, Unable to create file. file name = "
                    + destinationFile);
            trace(t.getLocalizedMessage());
            return -2;
        }

        String myCode = getSASCodeById(pid, VersionInterface.VERSION_TYPE);

        if (null == myCode) {
            trace("getVersionCode ERROR: Unable to retrive code from version. Version identifier = "
                    + pid);
            ps.close();
            return -3;
        } else {
            trace("getVersionCode: copying code to file...");
            ps.print(myCode);
            ps.close();
        }
        trace("getVersionCode: returns 1 for success");
        return 1;
    }

    /**
     * Retrieves the models data step scoring logic (code), and writes it to a file.
     * @param pid GUID or UNC path to the Model.
     * @param destinationFile name of the file the code is to be written to.
     * @return 1 for success, a negative value for failure
     */

    public double getModelCode(String pid, String destinationFile) {
        trace("getModelCode: start");

        trace("getModelCode: destination file = " + destinationFile);
        java.io.PrintStream ps = null;
        try {
            java.io.FileOutputStream fos = new java.io.FileOutputStream(destinationFile);
            ps = new java.io.PrintStream(fos);
        } catch (java.io.FileNotFoundException fe) {
            trace("getModelCode ERROR: Unable to create file. file name = " + destinationFile);
            trace(fe.getLocalizedMessage());
            return -1;
        } catch (Throwable t) {
            trace("getModelCode ERROR: Throwable exception, Unable to create file. file name = "
                    + destinationFile);
            trace(t.getLocalizedMessage());
            return -2;
        }

        String myCode = getSASCodeById(pid, AnalyticalModelInterface.MODEL_TYPE);

        if (null == myCode) {
            trace("getModelCode ERROR: Unable to retrive code from model. Model identifier = "
                    + pid);
            ps.close();
            return -3;
        } else {
            trace("getModelCode: copying code to file...");
            ps.print(myCode);
            ps.close();
        }
        trace("getModelCode: returns 1 for success");
        return 1;
    }

    /**
     * Retrieves the champion models data step scoring logic (code), and returns it as a String.
     * @param myTargetID GUID or UNC path to the parent Model, Version or Project.
     * @param targetType Type of folder, either Project, Version or Model
     * @return SAS scoring code for success and null for failure
     */

    public String getSASCodeById(String myTargetID, String targetType) {
        // Returns success as SAS model code as a String and failure as null.
        String code = "";
        VersionInterface vid = null;
        ProjectInterface myProject = null;
        AnalyticalModelInterface myModel = null;
        MetadataInterface md = null;

        trace("getSASCodeById: start");

        String targetEntityKey = createEntityKey(myTargetID, targetType, DataStepClient.REPOSITORY_TYPE_DAV);

        trace("getSASCodeById: EntitiyKey destination identifier = " + targetEntityKey);
        try {
            trace("getSASCodeById: call getObjectByEntityKey, IdEKey = " + myTargetID);

            md = repository.getObjectByEntityKey(targetEntityKey);

            if (null == md) {
                trace("getSASCodeById ERROR: Entity not found. Internal EntityKey = " + myTargetID);
                return null;
            }
        } catch (java.lang.Throwable t) {
            trace("getSASCodeById ERROR: Java exception, Unable to getObjectByEntityKey.");
            trace("getSASCodeById: parent key = " + targetEntityKey);
            trace(t.getLocalizedMessage());
            return null;
        }

        // Checks that the object found is really of the requested type. A GUID was already
        // type-checked in createEntityKey, but a UNC-built key was not.
        if (targetType.equals(ProjectInterface.PROJECT_TYPE)) {
            if (md instanceof ProjectInterface) {
                myProject = (ProjectInterface) md;
                trace("getSASCodeById: getObjectByEntityKey returned a ProjectInterface.");
            } else {
                trace("getSASCodeById ERROR: identifier does not reference a Project.");
                return null;
            }
        }

        else if (targetType.equals(VersionInterface.VERSION_TYPE)) {
            if (md instanceof VersionInterface) {
                vid = (VersionInterface) md;
                trace("getSASCodeById: getObjectByEntityKey returned a VersionInterface.");
            } else {
                trace("getSASCodeById ERROR: identifier does not reference a Version.");
                return null;
            }
        }

        else if (targetType.equals(AnalyticalModelInterface.MODEL_TYPE)) {
            if (md instanceof AnalyticalModelInterface) {
                myModel = (AnalyticalModelInterface) md;
                trace("getSASCodeById: getObjectByEntityKey returned a AnalyticalModelInterface.");
            } else {
                trace("getSASCodeById ERROR: identifier does not reference a Model.");
                return null;
            }
        }

        else {
            trace("getSASCodeById ERROR: identifier does not reference a supported type.");
            return null;
        }

        // Get the Default version when a project is specified
        if (targetType.equals(ProjectInterface.PROJECT_TYPE)) {
            try {
                vid = myProject.getDefaultScoringVersion();
            } catch (Throwable t) {
                trace("getSASCodeById ERROR: Java exception, Unable to get default version.");
                trace(t.getLocalizedMessage());
                return null;
            }
            if (null == vid) {
                trace("getSASCodeById ERROR: No default version available.");
                return null;
            }
        }

        // Get the Champion model when a version or project is specified.
        if ((targetType.equals(VersionInterface.VERSION_TYPE))
                || (targetType.equals(ProjectInterface.PROJECT_TYPE))) {
            try {
                myModel = vid.getChampionModel();
            } catch (Throwable t) {
                trace("getSASCodeById ERROR: Java exception, Unable to get Champion model.");
                trace(t.getLocalizedMessage());
                return null;
            }
            if (null == myModel) {
                trace("getSASCodeById ERROR: No Champion model available.");
                return null;
            }
        }

        // Finally get the code from the model.
        if (null != myModel) {
            try {
                code = myModel.getSourceCodeAsString();
            } catch (Throwable t) {
                trace("getSASCodeById ERROR: Java exception, Unable to get data step score code from model.");
                trace(t.getLocalizedMessage());
                return null;
            }
        } else {
            trace("getSASCodeById ERROR: model not available.");
            return null;
        }

        trace("getSASCodeById: returns 1 for success");
        return code;
    }

    /**
     * Sets a model as the Champion model.
     * @param myModelUNC GUID or UNC path to the Model.
     * @return 1 for success, a negative value for failure
     */

    public double setChampModel(String myModelUNC) {
        // Returns success as 1 and failure as a negative value.
        AnalyticalModelInterface m = null;

        // get Model and set as Champion in it's Version folder.
        if ((SetModel(myModelUNC, AnalyticalModelInterface.MODEL_TYPE) != 1) || (mmModel.equals(null))) {
            trace("setChampModel ERROR: SetModel failed for model Id = " + myModelUNC);
            return -1;
        }

        // Reading the name probes the model before the champion is changed; any failure here
        // returns -2.
        try {
            String s = mmModel.getName();
            trace("setChampModel: model name = " + s);
        } catch (Throwable t) {
            trace("setChampModel: ERROR: invalid model.");
            trace(t.getLocalizedMessage());
            return -2;
        }

        try {
            m = mmModel;
            // The champion is set on the version that contains the model. Any failure here returns
            // -5.
            VersionInterface v = m.findParentVersion();
            v.setChampionModel(m);
        } catch (java.lang.Throwable t) {
            trace("setChampModel ERROR: Exception on modelID =" + myModelUNC);
            trace(t.getLocalizedMessage());
            return -5;
        }
        trace("setChampModel: returns 1 for success");
        return 1;
    }

    /**
     * Sets a Version as the default Version for its parent Project.
     * @param myVersionUNC GUID or UNC path to the Version.
     * @return 1 for success, a negative value for failure
     */

    public double setProjectScoreVersion(String myVersionUNC) {
        // Returns success as 1 and failure as a negative value.

        trace("setProjectScoreVersion: start");

        // Find the version
        String internalVersionKey = createEntityKey(myVersionUNC, VersionInterface.VERSION_TYPE, DataStepClient.REPOSITORY_TYPE_DAV);

        trace("setProjectScoreVersion: EntitiyKey Version identifier = " + internalVersionKey);

        try {
            trace("setProjectScoreVersion: call getObjectByEntityKey, Key = " + internalVersionKey);

            MetadataInterface vid = repository.getObjectByEntityKey(internalVersionKey);

            if (null == vid) {
                trace("setProjectScoreVersion ERROR: Entity not found. Version path name = "
                        + myVersionUNC);
                return -1;
            }

            if (vid instanceof VersionInterface) {
                VersionInterface v = (VersionInterface) vid;
                trace("setProjectScoreVersion: Version name =" + v.getName());
                // The version must already have a champion, or the call stops with -1 before the
                // project is changed.
                AnalyticalModelInterface s = v.getChampionModel();
                if (null == s) {
                    trace("setProjectScoreVersion ERROR: possibly no champion set, version.getChampionModel() returns null");
                    return -1;
                }
                trace("setProjectScoreVersion: Champion model name =" + s.getName());

                trace("setProjectScoreVersion: get parent project.");
                // The version's parent must be a Project to become its default scoring version;
                // otherwise -1 is returned. Exceptions anywhere in this block return -5.
                FolderInterface pf = v.getParent();
                if (pf instanceof ProjectInterface) {
                    ProjectInterface pi = (ProjectInterface) pf;
                    trace("setProjectScoreVersion: parent project name =" + pi.getName());
                    pi.setDefaultScoringVersion(v);
                } else {
                    trace("setProjectScoreVersion ERROR: Project parameter does not reference a Project.");
                    return -1;
                }

            } else {
                trace("setProjectScoreVersion ERROR: Version identifier parameter does not reference a Version.");
                return -1;
            }
        } catch (Throwable t) {
            trace("setProjectScoreVersion ERROR: " + t.getLocalizedMessage());
            trace("setProjectScoreVersion: Version key =" + internalVersionKey);
            return -5;
        }
        trace("setProjectScoreVersion: returns 1 for success");
        return 1;
    }

    private String getRepoName(String unc) {
        // Returns success as repository name and failure as null.
        int firstSlash = unc.indexOf("//");

        // Case - does not start with //
        if (firstSlash != 0) {
            return null;
        }

        // Searches for the next "/" from index 2, just past the leading "//". "//ab/c" gives 4 and
        // returns "ab". "///x" gives 2, and a missing slash gives -1; both return null.
        int secondSlash = unc.indexOf('/', 2);
        // Case - empty repo name
        if (secondSlash <= 2) {
            return null;
        }
        return unc.substring(firstSlash + 2, secondSlash);
    }

    private String getVersionName(String unc) {
        // Returns success as version name and failure as null.
        int lastSlash = unc.lastIndexOf("/");
        int firstSlash = unc.indexOf("//");

        if (firstSlash != 0) {
            return null;
        }

        // Only the first "." is used. A dot in an earlier segment makes the extension differ from
        // "trk", and null is returned. "//r/d/t.trk" gives "t", while "//r/d/t." has an empty
        // extension and gives null.
        int dot = unc.indexOf(".");
        String extension = unc.substring(dot + 1);

        if ((dot > 0) && (extension.equals("trk"))) {
            return unc.substring(lastSlash + 1, dot);
        } else {
            return null;
        }
    }

    /**
     * Returns a UNC path for the current models location in the repository. 
     * @return Path or null if the model is not set or its key cannot be read.
     */

    public String getCurrentModelUNC() {
        String key = null;

        trace("getCurrentModelUNC: start");

        if (null == mmModel) {
            trace("getCurrentModelUNC ERROR: Model unintialized. Model must be set prior to getting the UNC path.");
            return null;
        }

        try {
            key = mmModel.getEntityKey();
        } catch (Throwable t) {
            trace("getCurrentModelUNC ERROR: Java exception, Unable to get current Model UNC path.");
            trace(t.getLocalizedMessage());
            return null;
        }
        // Always returns the UNC path form, even when the model was set by GUID.
        return createSMMPath(key);
    }

    /**
     * Returns the World Wide URL (WWW Url) for the specified object in the repository. 
     * @param id the identifier of the object under consideration
     * @return the WWW URL or null if an exception is thrown.
     */

    public String getUrl(String id) {
        MetadataInterface md = null;
        String url = null;

        try {
            trace("getURL: call getObjectByUUID, UUID = " + id);

            // Looked up by UUID only, so a UNC path is not accepted here.
            md = repository.getObjectByUUID(id);

            if (null == md) {
                trace("getURL ERROR: Entity not found. UUID = " + id);
                return null;
            }
        } catch (java.lang.Throwable t) {
            trace("getURL: Unable to get the object specified as =" + id);
            trace(t.getLocalizedMessage());
            return null;
        }

        try {
            url = md.getEntityURL();
        } catch (java.lang.Throwable t) {
            trace("getURL: Unable to get URL from the object specified as =" + id);
            trace(t.getLocalizedMessage());
            return null;
        }
        return url;
    }

    /**
     * Returns the World Wide URL (WWW Url) for the Resources folder for the specified object in the repository. 
     * @param id the identifier of the object under consideration
     * @return the WWW URL, "ERROR" if an exception is thrown, or " " if the entity has no Resources folder.
     */

    public String getResourcesUrl(String id) {
        VersionInterface vi = null;
        MetadataInterface md = null;
        AnalyticalModelInterface am = null;
        MMFolderInterface parentFolder = null;
        String url = null;

        try {
            trace("getResourcesURL: call getObjectByUUID, UUID = " + id);

            // Unlike getUrl, failures return the string "ERROR", and objects that are neither a
            // model nor a version return " ". Callers must compare against these strings instead
            // of checking for null.
            md = repository.getObjectByUUID(id);

            if (null == md) {
                trace("getURL ERROR: Entity not found. UUID = " + id);
                return "ERROR";
            }
        } catch (java.lang.Throwable t) {
            trace("getResourcesURL: Unable to get the entity specified as =" + id);
            trace(t.getLocalizedMessage());
            return "ERROR";
        }

        // Get the parent version. With the parent version we can get the
        // resources folder.

        if (md instanceof AnalyticalModelInterface) {
            am = (AnalyticalModelInterface) md;
            trace("getResourcesURL: Specified entity is a AnalyticalModelInterface.");

            try {
                // A model's resource folder belongs to its parent version, so a model is first
                // mapped to that version.
                vi = am.findParentVersion();
            } catch (java.lang.Throwable t) {
                trace("getResourcesURL: Unable to find Parent for the model specified as ="
                        + id);
                trace(t.getLocalizedMessage());
                return "ERROR";
            }
            trace("getResourcesURL: Parent Version found.");
        } else if (md instanceof VersionInterface) {
            vi = (VersionInterface) md;
            trace("getResourcesURL: Specified entity is a VersionInterface.");
        } else {
            trace("getResourcesURL: No Resources folder for the specified entity.");
            return " ";
        }

        try {
            trace("getResourcesURL: getting Resources folder and URL");
            FolderInterface myFolder = vi.getResourceFolder();
            parentFolder = (MMFolderInterface) myFolder;

            // Now get the URL for the parent Version's Resource folder.
            url = parentFolder.getEntityURL();
        } catch (java.lang.Throwable t) {
            trace("getResourcesURL: Unable to get Resources URL from the entity specified as ="
                    + id);
            trace(t.getLocalizedMessage());
            return "ERROR";
        }
        return url;
    }

    /**
     * Builds the internal EntityKey for an object given as UNC path or GUID.
     * @param objectID UNC path or GUID of the object
     * @param objectType type of the object
     * @param repositoryType repository prefix used for UNC paths
     * @return the EntityKey, or null if it cannot be determined
     */

    public String createEntityKey(String objectID, String objectType, String repositoryType) {
        // Returns null for an unsupported type, a GUID that is not found, a type mismatch, or any
        // exception, always after tracing the reason. Callers then pass that null on to
        // getObjectByEntityKey.
        String internalParentKey = null;
        MetadataInterface parentContainer = null;

        // When objectID is a UNC, construct an EntityKey, else getObjectByUUID to get an EntityKey.

        if (isPath(objectID)) {
            if (objectType.equals(ProjectInterface.PROJECT_TYPE)) {
                internalParentKey = objectType + "+" + repositoryType + objectID + "/"
                        + ProjectInterface.PROJECT_TYPE;
            } else if (objectType.equals(VersionInterface.VERSION_TYPE)) {
                internalParentKey = objectType + "+" + repositoryType + objectID + "/"
                        + VersionInterface.VERSION_TYPE;
            } else if (objectType.equals(AnalyticalModelInterface.MODEL_TYPE)) {
                internalParentKey = objectType + "+" + repositoryType + objectID + "/"
                        + AnalyticalModelInterface.MODEL_TYPE;
            } else if (objectType.equals("MMFolder")) {
                internalParentKey = objectType + "+" + repositoryType + objectID + "/"
                        + "MMFolder";
            } else if (objectType.equals("ModelGroup")) {
                internalParentKey = objectType + "+" + repositoryType + objectID + "/"
                        + "ModelGroup";
            } else {
                trace("createEntityKey ERROR: identifier does not reference a supported type.");
                return null;
            }

        } else {
            // Anything not starting with "//" is treated as a GUID and looked up. The object must
            // be of the requested type, and its own key is returned rather than one built from the
            // identifier.
            try {
                trace("createEntityKey: Processing UUID = " + objectID);
                parentContainer = repository.getObjectByUUID(objectID);
            } catch (RemoteException re) {
                String msg = "createEntityKey ERROR: getting specified object RemoteException, message = "
                        + re.getLocalizedMessage();
                trace(msg);
                return null;
            } catch (Throwable t9) {
                String msg = "createEntityKey ERROR: getting specified object Throwable exception, message = "
                        + t9.getLocalizedMessage();
                trace(msg);
                return null;
            }

            if (null == parentContainer) {
                trace("createEntityKey: ERROR: UUID destination not found. UUID = " + objectID);
                return null;
            }

            if (objectType.equals(ProjectInterface.PROJECT_TYPE)) {
                if (!(parentContainer instanceof ProjectInterface)) {
                    trace("createEntityKey ERROR: identifier does not reference a Project.");
                    return null;
                }
            } else if (objectType.equals(VersionInterface.VERSION_TYPE)) {
                if (!(parentContainer instanceof VersionInterface)) {
                    trace("createEntityKey ERROR: identifier does not reference a Version.");
                    return null;
                }
            } else if (objectType.equals(AnalyticalModelInterface.MODEL_TYPE)) {
                if (!(parentContainer instanceof AnalyticalModelInterface)) {
                    trace("createEntityKey ERROR: identifier does not reference a Model.");
                    return null;
                }
            } else if (objectType.equals("MMFolder")) {
                if (!(parentContainer instanceof MMFolderInterface)) {
                    trace("createEntityKey ERROR: identifier does not reference a Folder.");
                    return null;
                }
            } else if (objectType.equals("ModelGroup")) {
                if (!(parentContainer instanceof ModelGroupInterface)) {
                    trace("createEntityKey ERROR: identifier does not reference a Folder.");
                    return null;
                }
            } else {
                trace("createEntityKey ERROR: identifier does not reference a supported type.");
                return null;
            }

            try {
                internalParentKey = parentContainer.getEntityKey();
            } catch (RemoteException re) {
                String msg = "createEntityKey ERROR: getting key RemoteException, message = "
                        + re.getLocalizedMessage();
                trace(msg);
                return null;
            } catch (Throwable t9) {
                String msg = "createEntityKey ERROR: getting key Throwable exception, message = "
                        + t9.getLocalizedMessage();
                trace(msg);
                return null;
            }
        }
        return internalParentKey;
    }

    public String createSMMPath(String UNCkey) {
        // Returns the path between the first ":" and the last "/" of the key.
        // UNCkey is typically: {MMFolder | Version | Project}+dav:path/{MMFolder | Version | Project}
        return UNCkey.substring(UNCkey.indexOf(":") + 1, UNCkey.lastIndexOf("/"));
    }

    private static boolean isNotBlank(String str) {
        // Whitespace-only strings count as blank, because trim removes characters up to and
        // including space.
        return (null != str) && (0 < str.trim().length());
    }

    private static boolean isBlank(String str) {
        return (null == str) || (0 >= str.trim().length());
    }

    /**
     * Only the direct cause is expanded; deeper causes in the chain are not listed.
     */
    protected String getDetailString(Throwable throwable) {
        StringBuffer detailBuffer;

        detailBuffer = new StringBuffer();
        detailBuffer.append(throwable.toString());
        detailBuffer.append(DataStepClient.CR);

        StackTraceElement[] ste = throwable.getStackTrace();
        for (int i = 0; i < ste.length; i++) {
            detailBuffer.append(DataStepClient.TAB);
            detailBuffer.append(DataStepClient.AT);
            detailBuffer.append(DataStepClient.SPACE);
            detailBuffer.append(ste[i].toString());
            detailBuffer.append(DataStepClient.CR);
        }
        if (null != throwable.getCause()) {
            detailBuffer.append("Caused by");
            detailBuffer.append(": ");
            detailBuffer.append(throwable.getCause());
            detailBuffer.append(DataStepClient.CR);
            ste = throwable.getCause().getStackTrace();
            for (int i = 0; i < ste.length; i++) {
                detailBuffer.append(DataStepClient.TAB);
                detailBuffer.append(DataStepClient.AT);
                detailBuffer.append(DataStepClient.SPACE);
                detailBuffer.append(ste[i].toString());
                detailBuffer.append(DataStepClient.CR);

            }
        }
        return detailBuffer.toString();
    }

    /**
     * Returns a listing of otherwise printed messages from the core SMM functions.
     * @return Text of messages for last operation. Note any subsequent call to these methods will append its messages
     * to the internal buffer.
     */

    public String GetTrace() {
        // Holds messages from every call since the last MMClearTrace, not only the last operation.
        return traceMsg.toString();
    }

    /**
     * Clears the  trace buffer.
     */

    public void MMClearTrace() {
        // get rid of the event history.
        traceMsg.delete(0, traceMsg.length());
    }

    // Debug methods
    /**
     * Provides the functionality to test the addFolder( ) method.
     */

    public void dbg_addFolder() {
        // NOTE Assumes the default repo :)
        String destinationPath = "//ModelManagerDefaultRepo/MMRoot";

        System.out.println("\ndbg_addFolder--------------------------- ");

        addFolder(destinationPath, "DSCFolder1", "description for folder test");

        System.out.println("\nEnd dbg_addFolder");
    }

    public void dbg_dates() {
    }

    /**
     * Provides the functionality to test the getVersionCode( ) method.
     */

    public void dbg_getVersionCode() {
        String destinationUNC = "//ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/2005Q1";

        System.out.println("\ndbg_getVersionCode--------------------------- ");

        getVersionCode(destinationUNC, "C:\\sasled\\MMBatch\\temp\\versioncode1.sas");

        System.out.println("\nEnd dbg_getVersionCode");
    }

    /**
     * Provides the functionality to test the getProjectCode( ) method.
     */

    public void dbg_getProjectCode() {
        String destinationUNC = "//ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion";

        System.out.println("\ndbg_getProjectCode--------------------------- ");
        getProjectCode(destinationUNC, "C:\\sasled\\MMBatch\\temp\\projectcode1.sas");
        System.out.println("\nEnd dbg_getProjectCode");
    }

    /**
     * Provides the functionality to test the getSASCodeById( ) method.
     */

    public void dbg_getSASCodeByUnc() {
        String destinationUNC = "//ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion";

        System.out.println("\ndbg_getSASCodeByUnc--------------------------- ");
        String s = getSASCodeById(destinationUNC, ProjectInterface.PROJECT_TYPE);

        System.out.println("\nStart Code from Project ...");
        System.out.print(s);

        System.out.println("\nEnd Code from version champion.");
    }

    public void dbg_setChampModel() {
        System.out.println("\ndbg_setChampModel--------------------------- ");
    }

    public void dbg_setProjectScoreVersion() {
        System.out.println("\ndbg_setProjectScoreVersion--------------------------- ");
    }

    /**
     * Provides the functionality to test the createEntityKey( ) method.
     */

    public void dbg_createKey() {
        String projectEKey = "Project+dav:ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/Project";

        String upathinside = "ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion.mtsk";
        String uncmtsk = "//ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion.mtsk";
        String uncmtskinglereverseslash = "//ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion.mtsk";

        String uncpath = "//ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/2005Q1.trk";

        System.out.println("\ndbg_createKey()--------------------------- ");

        System.out.println("Call with unknown type...");

        // An unknown type returns null before any lookup. A type mismatch on a path is not
        // detected, because paths are never looked up.
        String s = createEntityKey(uncmtskinglereverseslash, "unKnownType",
                DataStepClient.REPOSITORY_TYPE_DAV);
        System.out.println("createKey(" + uncmtskinglereverseslash + ", unKnownType, REPOSITORY_TYPE_DAV)");
        System.out.println(" returns " + s + DataStepClient.CR);

        System.out.println("Call with type mismatch...");

        s = createEntityKey(uncpath, ProjectInterface.PROJECT_TYPE,
                DataStepClient.REPOSITORY_TYPE_DAV);
        System.out.println("createKey(" + uncpath + ", ProjectInterface.PROJECT_TYPE, REPOSITORY_TYPE_DAV)");
        System.out.println(" returns " + s + DataStepClient.CR);

        System.out.println("Call with malformed uncId, DAV prefix and No leading // ...");

        s = createEntityKey(projectEKey, ProjectInterface.PROJECT_TYPE,
                DataStepClient.REPOSITORY_TYPE_DAV);
        System.out.println("createKey(" + projectEKey + ", ProjectInterface.PROJECT_TYPE, REPOSITORY_TYPE_DAV)");
        System.out.println(" returns " + s + DataStepClient.CR);

        System.out.println("Call with malformed uncId, No leading // ...");

        s = createEntityKey(upathinside, ProjectInterface.PROJECT_TYPE,
                DataStepClient.REPOSITORY_TYPE_DAV);
        System.out.println("createKey(" + upathinside + ", ProjectInterface.PROJECT_TYPE, REPOSITORY_TYPE_DAV)");
        System.out.println(" returns " + s + DataStepClient.CR);
        s = createEntityKey(uncmtsk, ProjectInterface.PROJECT_TYPE,
                DataStepClient.REPOSITORY_TYPE_DAV);
        System.out.println("createKey(" + uncmtsk + ", ProjectInterface.PROJECT_TYPE, REPOSITORY_TYPE_DAV)");
        System.out.println(" returns " + s + DataStepClient.CR);

        s = createEntityKey(uncmtskinglereverseslash, ProjectInterface.PROJECT_TYPE,
                DataStepClient.REPOSITORY_TYPE_DAV);
        System.out.println("createKey(" + uncmtskinglereverseslash + ",ProjectInterface.PROJECT_TYPE, REPOSITORY_TYPE_DAV)");
        System.out.println(" returns " + s + DataStepClient.CR);

        s = createEntityKey(uncpath, VersionInterface.VERSION_TYPE, DataStepClient.REPOSITORY_TYPE_DAV);
        System.out.println("createKey(" + uncpath + ",VersionInterface.VERSION_TYPE, REPOSITORY_TYPE_DAV)");
        System.out.println(" returns " + s + DataStepClient.CR);
    }

    /**
     * Provides the functionality to test the createSMMPath( ) method.
     */

    public void dbg_mkUNC() {
        String s = "Project+dav:ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/Project";

        String illegalUNC = "ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion" + "/Project";

        String myUNC = "//ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion" + "/Project";

        String badUNC = "+dav://ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion" + "/Project";

        String s3 = "Project+dav://ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion";
        String s2 = "Project+dav://ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/Project";

        // An input without ":" is cut from index 0. The key without the trailing type segment
        // loses its last path segment instead.
        String unc = createSMMPath(s);
        System.out.println("mkUNC(" + s + ") returns " + unc);
        unc = createSMMPath(illegalUNC);
        System.out.println("mkUNC(" + illegalUNC + ") returns " + unc);
        unc = createSMMPath(myUNC);
        System.out.println("mkUNC(" + myUNC + ") returns " + unc);
        unc = createSMMPath(badUNC);
        System.out.println("mkUNC(" + badUNC + ") returns " + unc);
        unc = createSMMPath(s3);
        System.out.println("mkUNC(" + s3 + ") returns " + unc);
        unc = createSMMPath(s2);
        System.out.println("mkUNC(" + s2 + ") returns " + unc);
    }

    /**
     * Provides the functionality to test the getRepoName( ) method.
     */

    public void dbg_getRepoName() {
        String unc = "myrepo/dept/fun";
        // Expected results in order: null (no leading "//"), null (single "/"), null (next slash
        // at index 2), and the repository name for the last input.
        String repoName = getRepoName(unc);
        System.out.println("getRepoName(" + unc + ") returns " + repoName);

        unc = "/myrepo/dept/fun";
        repoName = getRepoName(unc);
        System.out.println("getRepoName(" + unc + ") returns " + repoName);

        unc = "///myrepo/dept/fun";
        repoName = getRepoName(unc);
        System.out.println("getRepoName(" + unc + ") returns " + repoName);

        unc = "//MYREPOSITORY/dept/fun";
        repoName = getRepoName(unc);
        System.out.println("getRepoName(" + unc + ") returns " + repoName);
    }

    /**
     * Provides the functionality to test the getVersionName( ) method.
     */

    public void dbg_getVersionName() {
        // Fails - No //
        String unc = "reponame/dept/fun/tname.trk";
        String vName = getVersionName(unc);
        System.out.println("getVersionName(" + unc + ") returns " + vName);

        unc = "/reponame/dept/fun/tname.trk";
        vName = getVersionName(unc);
        System.out.println("getVersionName(" + unc + ") returns " + vName);

        // Fail no suffix.
        unc = "//reponame/dept/fun/tname";
        // With no dot, indexOf is -1 and the dot > 0 test returns null.
        vName = getVersionName(unc);
        System.out.println("getVersionName(" + unc + ") returns " + vName);

        // Fail suffix not followed by glop.
        unc = "//reponame/dept/fun/tname.";
        vName = getVersionName(unc);
        System.out.println("getVersionName(" + unc + ") returns " + vName);

        // Fail suffix not the right one.
        unc = "//reponame/dept/fun/tname.mtsk";
        vName = getVersionName(unc);
        System.out.println("getVersionName(" + unc + ") returns " + vName);

        // Success - the one the way it's supposed to be.
        unc = "//reponame/dept/fun/tname.trk";
        vName = getVersionName(unc);
        System.out.println("getVersionName(" + unc + ") returns " + vName);
    }

    public void dbg_EKeyCase() {
        MetadataInterface md = null;
        String entityKey = "Project+dav://ModelManagerDefaultRepo/MMRoot/development/EMD/ChristmasPromotion/Project";

        try {
            md = repository.getObjectByEntityKey(entityKey);
        } catch (java.lang.Throwable t) {
            System.out.println("caght exception EntityKey = " + entityKey);
            t.printStackTrace();
            return;
        }
        if (null == md) {
            System.out.println("EKeyCase ERROR: Parent not found. Internal EntityKey = "
                    + entityKey);
        }
        if (md instanceof ProjectInterface) {
            System.out.println("EKeyCase: getObjectByEntityKey returned a ProjectInterface.");
        } else {
            System.out.println("EKeyCase ERROR: Parent identifier does not reference a Project.");
        }
    }

    // Used to consolidate trace messages to a single trace buffer and possibly print to standard out.

    private void trace(String msg) {
        // Messages are appended with a "..., " prefix and no line break. The buffer keeps growing
        // across calls until MMClearTrace.
        traceMsg.append("..., " + msg);
        if (doPrint) {
            System.out.println("Trace: " + msg);
        }
    }

    /**
     *  Exercises DataStepClient by logging in, adding a test folder and logging out. 
     * @see #dbg_addFolder to test other methods.  Trace flag is defaulted to true.
     * @param srArgs<br>  String text = "\nSyntax DataStepClient <host name> <port> <repository> <user> <password>" <br>
     */

    public static void main(String[] srArgs) {
        System.out.println("Start DataStepClient test...");

        for (int i = 0; i < srArgs.length; i++) {
            System.out.println("Arg" + i + ": " + srArgs[i]);
        }

        DataStepClient self = new DataStepClient();
        self.doPrint = true;
        try {
            System.out.println(srArgs[0]);
            System.out.println(srArgs[1]);
            System.out.println(srArgs[2]);
            System.out.println(srArgs[3]);
            System.out.println(srArgs[4]);

            // Needs five arguments. With fewer, srArgs[n] throws, and the message is printed by
            // the catch below.
            if (self.Login(srArgs[0], srArgs[1], srArgs[2], srArgs[3], srArgs[4]) == 1) {
                self.dbg_addFolder();

                System.out.println("\nloging out --------------------------- ");
                self.Logout();
            }
        } catch (Throwable t) {
            System.out.println(t.getLocalizedMessage());
        }

        // Exits with status 0 whether or not login and the folder test succeeded.
        System.exit(0);
    }
}
