/*
 * Hands out service tickets and runs data reads, data writes, code submission and directory
 * creation and deletion on a SAS workspace server. readData, writeData, processCode,
 * createDirectory and deleteDirectory each cast the ticket to the inner handler, wrap the job in a
 * delegate and call process. process opens a bridge connection to the local server or to the
 * remote host described in SimContext, narrows it to an IWorkspace, runs the delegate, then shuts
 * the connection factory down. A single static user credential is shared by every ticket; a modal
 * logon dialog fills it and logOffHost clears it. Failures raised inside that connection work
 * reach callers as IOException.
 */
package com.ralnoro.analytics.simulation.integration;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.datastream.file.SgDataDriverJDBC;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimDialog;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SAS.InvalidFieldMask;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryAdminInterface;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.Credential;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.PasswordCredential;
import com.ralnoro.services.connection.Server;
import com.ralnoro.services.connection.WrongCredentialsException;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.omg.CORBA.StringHolder;

/**
 * Manages the communication with the SAS server to provide data and code
 * processing services.
 */
public class ServiceCenter {
        
    /** 
     * The debugging switch.  
     */
    private static boolean DEBUG = false;
    
    /**
     * Tickets handed out by requestServiceTicket. releaseServiceTicket only releases tickets it
     * finds here, so releasing the same ticket twice does nothing the second time. Membership is
     * by object identity, because the handler does not override equals or hashCode.
     */
    private static HashSet<SASServiceHandler> _handlers = new HashSet<SASServiceHandler>();
    
    /**
     * Credential shared by all handlers; null means logged off. updateUserCredencial sets it,
     * logOffHost clears it, and process reads it for remote connections.
     */
    private static Credential _userCredential;
    
    /** 
     * A service ticket that provides a service channel 
     * to the host.
     */
    public interface ServiceTicket {
        
        /**
         * Gets the alias of service host.
         * 
         * @return The host alias.
         */
        public String getServiceHostAlias();
        
        /**
         * Logs on to the host.
         */
        public void logOnHost();
        
        /**
         * Logs off from the host.
         */
        public void logOffHost();
        
        /**
         * Gets a value indicating whether the user has 
         * logged into the host.
         * 
         * @return True if the user has logged into the host.
         */
        public boolean isHostLoggedOn();
    }
    
    /**
     * Requests the service ticket from the host.
     * 
     * @param serviceHostAlias The service host alias.
     * @return A service ticket.
     */
    public static ServiceTicket requestServiceTicket(String serviceHostAlias) {
        // Each call creates a new handler, even for an alias that was already requested, so two
        // requests for one alias give two distinct tickets. No connection is opened here; process
        // connects anew for every operation.
        SASServiceHandler result = new SASServiceHandler(serviceHostAlias);
        _handlers.add(result);
        
        return result;
    }
    
    /**
     * Releases the service ticket.
     * 
     * @param ticket The ticket to release.
     */
    public static void releaseServiceTicket(ServiceTicket ticket) {
        // remove returns false for a ticket that is unknown or already released, and in that case
        // release is skipped.
        if (!_handlers.remove(ticket)) {
            return;
        }
        
        ((SASServiceHandler)ticket).release();
    }
    
    /**
     * Reads the data set.
     * 
     * @param ticket The service ticket.
     * @param dataModel The data model that provides the metadata about the data set to read.
     * @param filePath The data file path.
     * @param varNames The variable names.
     * @param whereClause The where clause filter.
     * @return The given data model, filled with the data.
     * @throws IOException
     */
    public static DataModel readData(ServiceTicket ticket, 
            DataModel dataModel,
            String filePath, 
            String[] varNames,
            Object whereClause)  throws IOException {
        // The cast throws ClassCastException for any ticket that did not come from
        // requestServiceTicket.
        SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
        // The delegate is an inner instance bound to this handler, so it can read the host alias
        // while it runs.
        SASServiceHandler.ReadDataDelegate delegate = serviceHandler.new ReadDataDelegate(dataModel, 
                filePath, 
                varNames,
                whereClause);
        
        serviceHandler.process(delegate);
        // getData returns the same model that was passed in; the reader fills it in place.
        return delegate.getData();
    }
    
    /**
     * Writes the data set.
     * 
     * @param ticket The service ticket.
     * @param dataModel The data model that contains the data set to write.
     * @param filePath The data file path.
     * @throws IOException
     */
    public static void writeData(ServiceTicket ticket, 
            DataModel dataModel, 
            String filePath)  throws IOException {
        SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
        SASServiceHandler.WriteDataDelegate delegate;
        // Below 500 observations the JDBC driver writes the data directly. At 500 or more the rows
        // go through submitted DATA step code in chunks, so 499 rows take the plain path and 500
        // rows take the chunked one.
        if (dataModel.getNumObs() < 500) {
            delegate = serviceHandler.new WriteDataDelegate(dataModel, filePath);
        } else {
            delegate = serviceHandler.new WriteLargeDataDelegate(dataModel, filePath);
        }
                
        serviceHandler.process(delegate);        
    }
    
    /**
     * Processes the SAS code.
     * 
     * @param ticket The service ticket.
     * @param SASCode The SAS code to process.
     * @throws IOException
     */
    public static void processCode(ServiceTicket ticket, String SASCode) throws IOException {
        SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
        // This delegate reports a fixed error message, so any failure reaches the caller with that
        // text rather than the underlying exception text.
        serviceHandler.process(serviceHandler.new ExecuteCodeDelegate(SASCode));        
    }
    
    /**
     * Creates a directory on the service host, including missing parent directories.
     * 
     * @param ticket The service ticket.
     * @param dirPath The directory to be created.
     * @throws IOException
     */
    public static void createDirectory(ServiceTicket ticket, File dirPath)
            throws IOException {
        SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
        
        // RemoteFolder is the root under which relative directories are created. When it is not
        // set, the parent passed on is the empty string.
        Object rootDir = SimContext.get("RemoteFolder");
        String parentDirPath;
        if (rootDir != null) {
            parentDirPath = rootDir.toString().trim();
        } else {
            parentDirPath = "";
        }
        
        String targetDirPath = dirPath.getPath();        
        // Absolute paths, and paths that already start with the remote root, are resolved by the
        // local JVM and then stripped of the root. For example, root "/data/sim" and dirPath
        // "/data/sim/run1/out" give index 9, which holds '/', so the target becomes "run1/out".
        if (dirPath.isAbsolute() || (rootDir != null && targetDirPath.startsWith(parentDirPath))) {
            targetDirPath = dirPath.getAbsolutePath();
            if (targetDirPath.length() > 0 && parentDirPath.length() > 0 && targetDirPath.startsWith(parentDirPath)) {
                // A target that is exactly the root has no character after the prefix to inspect.
                if (targetDirPath.length() == parentDirPath.length()) {
                    // The target is the remote root itself, so there is nothing to create.
                    return;
                }
                // Testing the character after the prefix keeps a sibling such as "/data/simX" from
                // being cut as if it were inside "/data/sim". Such a path is passed on whole.
                char sep = targetDirPath.charAt(parentDirPath.length());
                if (sep == '/' || sep == '\\') {
                    targetDirPath = targetDirPath.substring(parentDirPath.length() + 1);
                }
            }   
        } else {
            // Relative paths pass through unchanged; the delegate interprets them against
            // parentDirPath.
            targetDirPath = dirPath.getPath();
        }
                
        serviceHandler.process(serviceHandler.new CreateDirectoryDelegate(parentDirPath, targetDirPath));        
    }
    
    /**
     * Deletes a directory and its contents.
     * 
     * @param ticket The service ticket.
     * @param dirPath The directory to be deleted.
     * @throws IOException
     */
    public static void deleteDirectory(ServiceTicket ticket, File dirPath)
            throws IOException {
        SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
        String fullDirPath;
        // An absolute path is resolved by the local JVM. A relative path is resolved by
        // buildAbsoluteFilePath against the base directory of the ticket's host.
        if (dirPath.isAbsolute()) {
            fullDirPath = dirPath.getAbsolutePath();            
        } else {
            fullDirPath = buildAbsoluteFilePath(serviceHandler.getServiceHostAlias(), dirPath);
        }
        
        serviceHandler.process(serviceHandler.new DeleteDirectoryDelegate(fullDirPath));        
    }
    
    /**
     * Resolves a path against the base directory of the given host: RemoteFolder for alias
     * "RemoteHost", otherwise the JVM working directory. With Windows rules it resolves through
     * java.io.File. Otherwise it joins with "/" and turns backslashes into slashes, so remote Unix
     * folder "/home/u/sim" and path "out\a.sas7bdat" give "/home/u/sim/out/a.sas7bdat".
     */
    public static String buildAbsoluteFilePath(String SASServiceHostAlias, File filePath) {
        boolean useRemoteHost = "RemoteHost".equals(SASServiceHostAlias);
        // The local host is always treated as Windows. The remote host is treated as Windows only
        // when RemoteSystemType is exactly "Windows".
        boolean isOnWindows = !useRemoteHost || 
                "Windows".equals(SimContext.get("RemoteSystemType"));
    
        String absFilePath = null;
        if (!filePath.isAbsolute()) {
            Object dir;
            if (useRemoteHost) {
                dir = SimContext.get("RemoteFolder");
            } else {
                dir = System.getProperty("user.dir");
            }
            
            // A missing or blank base directory leaves absFilePath null, so the path is returned
            // as given. Already-absolute paths also skip this block.
            if (dir != null) {
                String dirStr = dir.toString().trim();
                if (dirStr.length() > 0) {
                    if (isOnWindows) {
                        filePath = new File(dir.toString(), filePath.getPath());
                        absFilePath = filePath.getAbsolutePath();                        
                    } else {
                        // Plain concatenation here, because java.io.File would apply the local
                        // JVM's separator and root rules to a path meant for the remote host.
                        absFilePath = dir + "/" + filePath.getPath();
                    }                    
                } 
            }
        }
        
        if (absFilePath == null) {
            absFilePath = filePath.getPath();
        }
        
        // On non-Windows hosts backslashes are converted even in paths that were already absolute
        // or had no base directory.
        if (!isOnWindows) {
            absFilePath = absFilePath.replace('\\', '/');
        }
        
        return absFilePath;
    }
    
    /**
     * Prompts only when a SimulationStudio instance exists; otherwise it returns null and leaves
     * the stored credential untouched. With the studio present, the dialog's result overwrites the
     * stored credential, including with null when the dialog closes without a successful OK.
     */
    private static Credential updateUserCredencial() {
        if (SimulationStudio.getInstance() != null) {
            // The dialog is created modal with no owner frame, and its credential is read right
            // after setVisible returns.
            ServerLogonDlg serverDlg = new ServerLogonDlg(null, "Remote SAS Workspace Server Login", true);
            serverDlg.setVisible(true);
            _userCredential = serverDlg.getCredential();
            return _userCredential;
        } else {
            return null;
        }
    }
    
    /**
     * Logon dialog that collects user name, password and domain, and turns them into a
     * PasswordCredential when OK succeeds.
     */
    private static class ServerLogonDlg extends SimDialog {

        private static final long serialVersionUID = 1L;
        
        private JComponent _targetField;
        private JTextField _userNameField;
        private JPasswordField _passwordField;
        private JTextField _domainField;
        private Credential _credential;
        
        public ServerLogonDlg(Frame owner, String title, boolean modal) {
            super(owner, title, modal);
            
            // Makes closing the window dispose it.
            if (getDefaultCloseOperation() != DISPOSE_ON_CLOSE) {
                setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            }
        }

        @Override
        protected void installMainPanel(JPanel mainPanel) {
            // Label and field pairs are added two components at a time. rowCount counts the pairs
            // and must match the rows given to makeCompactGrid, which is four here.
            mainPanel.setLayout(new SpringLayout());
            int rowCount = 0;

            // Read-only display of the target. It is not focusable, so keyboard focus skips it.
            JTextField targetField = new JTextField("SAS Workspace Server");
            
            mainPanel.add(new JLabel("Target:"));
            mainPanel.add(_targetField = targetField);            
            targetField.setEditable(false);
            targetField.setFocusable(false);
                            
            rowCount++;
                       
            JLabel label;
            mainPanel.add(label = new JLabel("User Name:"));
            mainPanel.add(_userNameField = new JTextField(30));
            label.setLabelFor(_userNameField);
                     
            rowCount++;
            mainPanel.add(label = new JLabel("Password:"));
            mainPanel.add(_passwordField = new JPasswordField());
            label.setLabelFor(_passwordField);            
        
            rowCount++;
            mainPanel.add(label = new JLabel("Domain:"));
            mainPanel.add(_domainField = new JTextField());
            label.setLabelFor(_domainField);            
        
            rowCount++;
            // Four rows of two columns, with 6-pixel initial offsets and 6-pixel padding, in the
            // argument order named by the trailing comment.
            GUIUtilities.makeCompactGrid(mainPanel, rowCount, 2, 6, 6, 6, 6);  //init x y xPad yPad
            
            // Any edit in the three editable fields marks the dialog modified. The target field
            // gets no listener because it cannot be edited.
            DocumentListener modificationListener = new DocumentListener() {
                @Override
                public void changedUpdate(DocumentEvent e) {
                    setModified(true);
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    setModified(true);
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    setModified(true);
                }
            };
            
            _userNameField.getDocument().addDocumentListener(modificationListener);
            _passwordField.getDocument().addDocumentListener(modificationListener);
            _domainField.getDocument().addDocumentListener(modificationListener);
        }

        @Override
        protected void okPressed() {
            // Blank values become null, so the credential carries null rather than an empty string
            // for that part.
            String userName = _userNameField.getText().trim();
            if (userName.length() == 0) {
                userName = null;
            }
            
            // Unlike the user name and domain, the password is not trimmed; only an empty password
            // becomes null.
            String pass = new String(_passwordField.getPassword());
            if (pass.length() == 0) {
                pass = null;
            }
            
            if (pass != null) {
                try {
                    // The password is stored encoded. If encoding fails, an error box appears and
                    // the method returns before super.okPressed, so no credential is set.
                    pass = SasPasswordString.encode(pass);
                } catch (SasPasswordEncodingException ex) {
                    JOptionPane.showMessageDialog(this, "Wrong password", "Error", JOptionPane.ERROR_MESSAGE);
                    return;                    
                }
            }
            
            String domainName = _domainField.getText().trim();
            if (domainName.length() == 0) {
                domainName = null;
            }
            
            // The credential is built before super.okPressed runs, so it is available once the
            // dialog closes.
            _credential = new PasswordCredential(userName, pass, domainName);
            
            super.okPressed();
        }
        
        /**
         * Returns null unless OK completed successfully.
         */
        public Credential getCredential() {
            return this._credential;
        }
    }
    
    /**
     * Ticket implementation that keeps only the host alias. Log-on state lives in the shared
     * static credential, so logging on or off through any ticket affects all of them.
     */
    private static class SASServiceHandler implements ServiceTicket {
        private String _hostAlias;
        
        public SASServiceHandler(String hostAlias) {
            this._hostAlias = hostAlias;
        }
        
        public void logOnHost() {
            // Prompts only when no credential is held; an existing credential is reused without
            // asking.
            if (_userCredential == null) {
                _userCredential = ServiceCenter.updateUserCredencial();
            }
        }
        
        public void logOffHost() {
            if (_userCredential != null) {
                _userCredential = null;
            }
        }
        
        public boolean isHostLoggedOn() {
            return _userCredential != null;
        }
        
        public String getServiceHostAlias() {
            return this._hostAlias;
        }
        
        /**
         * Holds no per-ticket resources; each process call opens and closes its own connection.
         */
        public void release() {
        }
        
        /**
         * Opens a fresh connection for each call, runs the delegate against it, and converts
         * failures in that stage to IOException. The host, port and class id default to fixed
         * local values. The alias "RemoteHost" switches them to the URI from SimContext and
         * requires a credential.
         */
        public void process(HandlerDelegate delegate) throws IOException {
            String classID = "440196d4-90f0-11d0-9f41-00a024bb830c";
            String host = "localhost";
            int port = 5102;
            boolean toUseRemoteService = false;
            
            if (getServiceHostAlias() != null &&
                    "RemoteHost".equals(getServiceHostAlias())) {
                // A missing URI or a blank host throws IOException before any connection attempt.
                // This throw is outside the try block below, so it reaches the caller unwrapped.
                URI remoteHostURI = SimContext.getSASServiceInfo(getServiceHostAlias());
                if (remoteHostURI != null) {
                    host = remoteHostURI.getHost();
                    port = remoteHostURI.getPort();
                } else {  /** can't connect to a remote service */
                    host = null;
                }
                
                if (host != null && host.trim().length() > 0) {
                    toUseRemoteService = true;
                } else {
                    throw new IOException("Can't find remote SAS Workspace server");
                }
            }
            
            Server bridgeServer = new BridgeServer(classID, host, port);
            ConnectionFactoryConfiguration cxfConfig = 
                new ManualConnectionFactoryConfiguration(bridgeServer);
        
            ConnectionFactoryManager cxfManager = new ConnectionFactoryManager();
            try {
                ConnectionFactoryInterface cxf = cxfManager.getFactory(cxfConfig);
                ConnectionFactoryAdminInterface admin = cxf.getAdminInterface();
                try {
                    // Only remote connections use a credential; local ones fall through to the
                    // credential-free getConnection call.
                    Credential credential = null;
                    if (toUseRemoteService) {
                        credential = ServiceCenter._userCredential;
                        if (ServiceCenter._userCredential == null) {
                            credential = ServiceCenter.updateUserCredencial();
                        }                        
                    }
                    
                    ConnectionInterface cx = null; 
                    if (credential != null) {
                        try {
                            // On WrongCredentialsException, when SimulationStudio is in the
                            // context, the user is asked whether to retry, and a yes prompts once
                            // more for a new credential. A second failure, a declined retry, or no
                            // studio lets the exception reach the outer catch.
                            cx = cxf.getConnection(credential);
                        } catch (WrongCredentialsException ex) {
                            boolean toTryAgain = false;
                            if (SimContext.get("SimulationStudio") != null) {
                                // Yes shares its value with OK_OPTION, so choosing Yes retries,
                                // while No or Cancel rethrows.
                                int isOk = JOptionPane.showConfirmDialog(null, ex.getMessage() + " try again?");
                                toTryAgain = (isOk == JOptionPane.OK_OPTION);
                            }
                            if (toTryAgain) {
                                credential = ServiceCenter.updateUserCredencial();
                                if (credential != null) {
                                    cx = cxf.getConnection(credential);
                                }                                
                            } else {
                                throw ex;
                            }                            
                        }                        
                    }
                                        
                    // Used when there is no credential or the retry prompt returned none, so the
                    // connection is attempted without one.
                    if (cx == null) {
                        cx = cxf.getConnection();
                    }
                    
                    org.omg.CORBA.Object obj = cx.getObject();
                    // The CORBA object from the connection is narrowed to the workspace interface
                    // that every delegate works against.
                    IWorkspace iWorkspace = IWorkspaceHelper.narrow(obj);
                    
                    delegate.doProcess(iWorkspace);                    
                    
                    // The connection is closed only after doProcess succeeds, while the factory's
                    // admin shutdown in finally runs on every path.
                    cx.close();
                } finally {
                    admin.shutdown();
                }
            } catch (Exception ex) {
                // Every exception from the factory, the connection or the delegate, runtime ones
                // included, is printed and rethrown as IOException. The delegate's message takes
                // precedence over the exception's, so code submission always reports its fixed
                // text, and the directory delegates report the captured server message.
                ex.printStackTrace();
                String errorMsg = delegate.getErrorMessage();
                if (errorMsg == null) {
                    errorMsg = ex.getMessage();
                }
                throw new IOException(errorMsg);
            }
        }
        
        /**
         * Flushes up to Integer.MAX_VALUE log lines from the language service and returns only
         * their text; carriage control and line types are dropped.
         */
        protected String[] fetchLogResults(ILanguageService sasLanguage) throws GenericError {
            CarriageControlSeqHolder    logCarriageControlHldr  = new CarriageControlSeqHolder();
            LineTypeSeqHolder           logLineTypeHldr         = new LineTypeSeqHolder();
            StringSeqHolder             logHldr                 = new StringSeqHolder();
        
            /*
             * Flush all of the log lines from the output buffer
             */
            sasLanguage.FlushLogLines( Integer.MAX_VALUE, 
                    logCarriageControlHldr, 
                    logLineTypeHldr, 
                    logHldr );
            
            String[] logLines = logHldr.value;  
            
            return logLines;
        }
        
        /**
         * Same as fetchLogResults, but for the listing output buffer.
         */
        protected String[] fetchListResults(ILanguageService sasLanguage) throws GenericError {
            CarriageControlSeqHolder    listCarriageControlHldr = new CarriageControlSeqHolder();
            LineTypeSeqHolder           listLineTypeHldr        = new LineTypeSeqHolder();
            StringSeqHolder             listHldr                = new StringSeqHolder();
        
            /*
             * Flush all of the Listing lines from the output buffer
             */
            sasLanguage.FlushListLines( Integer.MAX_VALUE, 
                    listCarriageControlHldr, 
                    listLineTypeHldr, 
                    listHldr );
            
            String[] listLines = listHldr.value;
            
            return listLines;
        }
        
        /**
         * JDBC driver bound to a workspace that is already open, so getWorkspace hands that
         * workspace back rather than connecting separately.
         */
        private class SimDataDriverJDBC extends SgDataDriverJDBC {
            private IWorkspace _workspace;
            
            public SimDataDriverJDBC(IWorkspace workspace, DataModel dataModel, String filePath, 
                    String[] varNames, Object whereClause) {
                super(dataModel, null, filePath, varNames, whereClause);
                this._workspace = workspace;
                
                // On a Unix remote host, m_dirName is replaced by the parent directory as split by
                // the server's file service. If SplitName fails, the value set by the base
                // constructor stays.
                boolean isOnUnix = "RemoteHost".equals(getServiceHostAlias()) &&
                        "Unix".equals(SimContext.get("RemoteSystemType"));  
                if (isOnUnix) {
                    StringHolder shortName = new StringHolder();
                    StringHolder parentName = new StringHolder();
                    IFileService iFileService = _workspace.FileService();
                    try {
                        iFileService.SplitName(filePath, shortName, parentName);
                        m_dirName = parentName.value;    
                    } catch (GenericError e) {                       
                        // keep m_dirName as is
                    }
                }
            }
            
            @Override
            protected IWorkspace getWorkspace() throws ConnectionFactoryException {
                return this._workspace;
            }
        }
        
        /**
         * Carries the read arguments into the open workspace and reads into the caller's model.
         */
        private class ReadDataDelegate implements HandlerDelegate {
            private DataModel _dataModel;
            private String _filePath;
            private String[] _varNames;
            private Object _whereClause;
            
            public ReadDataDelegate(DataModel dataModel, String filePath, String[] varNames, 
                    Object whereClause) {
                this._dataModel = dataModel;
                this._filePath = filePath;
                this._varNames = varNames;
                this._whereClause = whereClause;
            }
            
            public void doProcess(IWorkspace iWorkspace) throws GenericError {
                SimDataDriverJDBC reader = new SimDataDriverJDBC(iWorkspace,  
                        this._dataModel, 
                        this._filePath, 
                        this._varNames,
                        this._whereClause);
                reader.readData();
            }

            /**
             * Null lets process report the exception's own message.
             */
            public String getErrorMessage() {
                return null;
            }
            
            public DataModel getData() {
                return this._dataModel;
            }
        }
        
        private class WriteDataDelegate implements HandlerDelegate {
            protected DataModel _dataModel;
            protected String _filePath;
            
            public WriteDataDelegate(DataModel dataModel, String filePath) {
                this._dataModel = dataModel;
                this._filePath = filePath;
            }
            
            public void doProcess(IWorkspace iWorkspace) throws GenericError {
                // For the remote host, the target file's parent directory is created first.
                // ServiceCenter.createDirectory goes through process, so it opens a second
                // connection while this one is still open. Its IOException is converted to
                // GenericError to fit the doProcess signature.
                boolean useRemoteHost = (getServiceHostAlias() != null &&
                        "RemoteHost".equals(getServiceHostAlias()));
                if (useRemoteHost) {
                    File filePath = new File(this._filePath);
                    File dirPath = filePath.getParentFile();
                    try {
                        ServiceCenter.createDirectory(SASServiceHandler.this, dirPath);
                    } catch (IOException ex) {
                        throw new GenericError(ex.getMessage());
                    }
                }  
                
                // Overridden by WriteLargeDataDelegate to write in chunks.
                saveData(iWorkspace);
            }
            
            protected void saveData(IWorkspace iWorkspace) throws GenericError {
                // No variable list or where clause is passed for writing.
                SimDataDriverJDBC writer = new SimDataDriverJDBC(iWorkspace, this._dataModel, this._filePath, null, null);
                writer.writeData();
            }

            public String getErrorMessage() {
                return null;
            }
        }
        
        /**
         * Writes large models by submitting generated DATA steps in chunks into a temporary
         * "simTmp" directory beside the target, stacking the chunks into one dataset, renaming it
         * to the target path, and deleting the temporary directory.
         */
        private class WriteLargeDataDelegate extends WriteDataDelegate {            
            /**
             * Maps each character variable to its longest value length. It is cleared on each
             * saveData and read by saveDataSubset to size input informats.
             */
            private HashMap<String, Integer> _charVarLength = new HashMap<String, Integer>();
            
            public WriteLargeDataDelegate(DataModel dataModel, String filePath) {
                super(dataModel, filePath);
            }

            public String getErrorMessage() {
                return null;
            }
                        
            protected void saveData(IWorkspace iWorkspace) throws GenericError {                
                int numObs = this._dataModel.getNumObs();
                                                
                long startTime = System.currentTimeMillis();
                                
                StringHolder shortName = new StringHolder();
                StringHolder parentName = new StringHolder();
                IFileService iFileService = iWorkspace.FileService();                    
                // The server splits the target path, so the temporary directory sits in the
                // target's parent. MakeDirectory returns the new directory's path, which then
                // serves as the libname path.
                iFileService.SplitName(this._filePath, shortName, parentName);
                
                String resultDir = parentName.value;
                String tmpDir = iFileService.MakeDirectory(resultDir, "simTmp");
                
                this._charVarLength.clear();
                int lastObsIdx = this._dataModel.getNumObs() - 1;
                // An empty model skips the width scan.
                if (lastObsIdx >= 0) {
                    for (int varIdx = 0; varIdx < this._dataModel.getNumVars(); varIdx++) {
                        if (!this._dataModel.isVarNumeric(varIdx)) {
                            String varName = this._dataModel.getVarName(varIdx);
                            // The scan covers all rows, not one chunk, so every chunk declares the
                            // same width and the stacked datasets agree. A variable whose values
                            // are all null or empty is left out and later gets width 8.
                            int valueLength = findMaxCharacterValueSize(this._dataModel, varIdx, 0, this._dataModel.getNumObs() - 1);
                            if (valueLength > 0) {
                                _charVarLength.put(varName, valueLength);
                            }
                        } 
                    }
                }

                // Chunks hold 10240 rows. For 25000 rows: fullSubsetCount is 2 and
                // partialSubsetSize is 25000 - 20480 = 4520, giving tmp0 (rows 0 to 10239), tmp1
                // (10240 to 20479) and tmp2 (20480 to 24999).
                int subDataSize = 1024 * 10;
                if (DEBUG) {
                    System.out.println("Saving factors:  (" + numObs + "/" + subDataSize + ")");
                }
                
                int fullSubsetCount = numObs / subDataSize;
                int partialSubsetSize = numObs - subDataSize * fullSubsetCount;
                
                ArrayList<String> subsetNames = new ArrayList<String>();
                ILanguageService sasLanguage = iWorkspace.LanguageService();

                for (int i = 0; i < fullSubsetCount; i++) {
                    String fileName = "tmp" + i;
                    
                    saveDataSubset(sasLanguage, tmpDir, fileName, i * subDataSize, subDataSize);
                    subsetNames.add(fileName);
                }
                
                if (partialSubsetSize > 0) {
                    // Naming from the list size continues the sequence after the full chunks.
                    String fileName = "tmp" + subsetNames.size();
                    saveDataSubset(sasLanguage, tmpDir, fileName, fullSubsetCount * subDataSize, partialSubsetSize);
                    subsetNames.add(fileName);
                }
                
                long endTime = System.currentTimeMillis();
                long dTime = endTime - startTime;
                if (DEBUG) {
                    System.out.println("Done generating subsets:  " + dTime);
                }
                
                startTime = endTime;
                String fileName;
                // Only writeData creates this delegate, and only with at least 500 rows, so at
                // least one subset exists. A single subset, from 500 to 10240 rows, is used
                // directly; more are stacked into "tmpfinal".
                if (subsetNames.size() != 1) {
                    fileName = "tmpfinal";
                    stackDatasets(sasLanguage, tmpDir, fileName, subsetNames);
                    
                    if (DEBUG) {
                        endTime = System.currentTimeMillis();
                        System.out.println("Done merging subsets:  " + (endTime - startTime));
                        dTime += endTime - startTime;
                        System.out.println("Succeeded!!!!:   " + dTime);
                    }
                } else {
                    fileName = subsetNames.get(0);
                }
                
                // The extension is added to find the dataset file the DATA step wrote in tmpDir,
                // and likewise to the target path below.
                if (!fileName.endsWith(".sas7bdat")) {
                    fileName += ".sas7bdat";
                }
                                
                // FullName joins the name and the directory under the server's path rules.
                String tmpResultFilePath = iFileService.FullName(fileName, tmpDir);
                
                String filePath = this._filePath;
                if (!filePath.endsWith(".sas7bdat")) {
                    filePath += ".sas7bdat";
                }
                // The finished file is moved out of the temporary directory before that directory
                // is removed.
                iFileService.RenameFile(tmpResultFilePath, filePath);
                
                // Runs directly on the same workspace rather than through process, so no new
                // connection is opened. It removes the temporary directory and the subset files
                // left in it.
                new DeleteDirectoryDelegate(tmpDir).doProcess(iWorkspace);
            }
            
            /**
             * Builds a single DATA step that reads the given rows inline through datalines, with
             * fields separated by "@", and submits it. For numeric x and character name of width 5
             * it produces: libname simdata "dir";data simdata.tmp0;infile datalines delimiter =
             * '@';input x name:$5.;datalines; followed by rows such as 1.0@Alice and then run;.
             */
            private void saveDataSubset(ILanguageService sasLanguage, String dir, String fileName, 
                    int fromObsIndex, int numObs) throws GenericError {               
                int numVars = this._dataModel.getNumVars();
                
                /* Create the dataset */
                StringBuilder codeBuffer = new StringBuilder();
                // Each generated step reassigns the simdata libref to the temporary directory, so
                // every step stands alone.
                codeBuffer.append("libname simdata \"" + dir + "\";");
                // The DEBUG line breaks only make the generated code easier to read.
                if (DEBUG) {
                    codeBuffer.append("\n");
                }
                codeBuffer.append("data simdata.");
                codeBuffer.append(fileName);
                codeBuffer.append(";");
                if (DEBUG) {
                    codeBuffer.append("\n");
                }
        
                // This character separates fields on each data line and must match the one
                // declared in the infile statement.
                String delimiter = ("@");
                codeBuffer.append("infile datalines delimiter = '");                  
                codeBuffer.append(delimiter).append("';");
                if (DEBUG) {
                    codeBuffer.append("\n");
                }
            
                codeBuffer.append("input");
                for (int varIdx = 0; varIdx < numVars; varIdx++) {
                    String varName = this._dataModel.getVarName(varIdx);
                        codeBuffer.append(" ").append(varName);
                        // Character variables get a ":$n." informat, where the colon modifier
                        // makes list input read up to the next delimiter, with width n from the
                        // scan or 8 by default.
                        if (!this._dataModel.isVarNumeric(varIdx)) {
                            int valueLength;
                            if (this._charVarLength.containsKey(varName)) {
                                valueLength = this._charVarLength.get(varName);
                            } else {
                                valueLength = 8;
                            }
                            codeBuffer.append(":$").append(valueLength).append(".");
                        }                   
                }
                
                codeBuffer.append(";");
                if (DEBUG) {
                    codeBuffer.append("\n");
                }
                // The datalines statement must end its line before the first data row.
                codeBuffer.append("datalines;\n");
                
                int toObsIndex = fromObsIndex + numObs - 1;
                for (int obsIdx = fromObsIndex; obsIdx <= toObsIndex; obsIdx++) {
                    for (int varIdx = 0; varIdx < numVars; varIdx++) {
                        if (varIdx != 0) {
                            codeBuffer.append(delimiter);
                        }
                        
                        // Numeric values are written in Double's string form, such as 3.0 or
                        // 1.0E10. A null character value is written as "." for that field.
                        if (this._dataModel.isVarNumeric(varIdx)) {
                            codeBuffer.append(this._dataModel.getDoubleValue(varIdx, obsIdx));
                        } else {
                            Object value = this._dataModel.getValue(varIdx, obsIdx);
                            codeBuffer.append(value != null ? value : ".");
                        } 
                    }
                    codeBuffer.append("\n");
                }

                // run; after the last data line ends the inline data and runs the step.
                codeBuffer.append("run;");
                String sasCode = codeBuffer.toString();
                sasLanguage.Submit(sasCode);
            }
            
            /**
             * Builds one DATA step whose SET statement lists every subset in order, so rows keep
             * their original order; for three subsets it emits set simdata.tmp0, simdata.tmp1 and
             * simdata.tmp2, each followed by a space and newline, and then ;run;.
             */
            private void stackDatasets(ILanguageService sasLanguage, String dir, String fileName, 
                    ArrayList<String> subsetNames) throws GenericError {
                StringBuffer codeBuffer = new StringBuffer();
                codeBuffer.append("libname simdata \"" + dir + "\";");
                if (DEBUG) {
                    codeBuffer.append("\n");
                }
                codeBuffer.append("data simdata.");
                codeBuffer.append(fileName);
                codeBuffer.append(";");
                if (DEBUG) {
                    codeBuffer.append("\n");
                }
                
                codeBuffer.append("set ");
                for (int i = 0; i < subsetNames.size(); i++) {
                    String subsetName = subsetNames.get(i);
                    codeBuffer.append("simdata.").append(subsetNames.get(i)).append(" \n");
                }
                codeBuffer.append(";");
                if (DEBUG) {
                    codeBuffer.append("\n");
                }
                codeBuffer.append("run;");
                if (DEBUG) {
                    codeBuffer.append("\n");
                }
                
                String sasCode = codeBuffer.toString();      
                sasLanguage.Submit(sasCode);
            }
            
            /**
             * Returns the longest toString length among the non-null values in the inclusive row
             * range, or 0 when all are null or the range is empty. For the values "ab", "abcd" and
             * null the result is 4.
             */
            private int findMaxCharacterValueSize(DataModel dataModel, int varIndex, int fromObsIndex, int endObsIndex) {                 
                int maxLength = 0;
                for (int obsIdx = fromObsIndex; obsIdx <= endObsIndex; obsIdx++) {
                    Object value = this._dataModel.getValue(varIndex, obsIdx);                 
                    if (value != null) {
                        int length = value.toString().length();
                        if (length > maxLength) {
                            maxLength = length;
                        }
                    }
                }
                return maxLength;
            }
            
            /**
             * Builds code that copies the first subset into the target and then runs proc append
             * once for each remaining subset. It needs at least one subset name, because it reads
             * index 0 unconditionally.
             */
            private void appendDatasets(ILanguageService sasLanguage, String dir, String fileName, 
                    ArrayList<String> subsetNames) throws GenericError {
                StringBuffer codeBuffer = new StringBuffer();
                codeBuffer.append("libname simdata \"" + dir + "\";");                
                if (DEBUG) {
                    codeBuffer.append("\n");
                }
                codeBuffer.append("data simdata.");
                codeBuffer.append(fileName);
                codeBuffer.append(";");
                if (DEBUG) {
                    codeBuffer.append("\n");
                }
                codeBuffer.append("set ");
                codeBuffer.append("simdata.").append(subsetNames.get(0)).append(";run;");
                if (DEBUG) {
                    codeBuffer.append("\n");
                }
                
                String procAppendPrefix = "proc append base=simdata." + fileName + " data=simdata.";  
                for (int i = 1; i < subsetNames.size(); i++) {
                    codeBuffer.append(procAppendPrefix);
                    codeBuffer.append(subsetNames.get(i)).append("; run;");
                    if (DEBUG) {
                        codeBuffer.append("\n");
                    }
                }
                
                String sasCode = codeBuffer.toString();
                sasLanguage.Submit(sasCode);
            }
        }
        
        /**
         * Submits the caller's code as given; the log and listing are not fetched here.
         */
        private class ExecuteCodeDelegate implements HandlerDelegate {
            private String _sasCode;
            
            public ExecuteCodeDelegate(String sasCode) {
                this._sasCode = sasCode;
            }
            
            public void doProcess(IWorkspace iWorkspace) throws GenericError {
                ILanguageService sasLanguage = iWorkspace.LanguageService();
                sasLanguage.Submit(this._sasCode);
            }
            
            public String getErrorMessage() {
                return "can't submit code to SAS server";
            }
        }
        
        private class CreateDirectoryDelegate implements HandlerDelegate {
            private String _parentDir;
            private String _targetDir;
            /**
             * Filled from a server GenericError so process reports the server's message.
             */
            private String _errorMsg;
            
            /**
             * On a Unix remote host, backslashes become slashes, and a target that still starts
             * with the parent path and a separator is cut to the part after them.
             */
            public CreateDirectoryDelegate(String parentFullPath, String targetRelativePath) {  
                boolean isOnUnix = "RemoteHost".equals(getServiceHostAlias()) &&
                        "Unix".equals(SimContext.get("RemoteSystemType"));  
                
                if (isOnUnix) {
                    if (parentFullPath != null) {
                        parentFullPath = parentFullPath.trim().replace('\\', '/');
                    }
                    if (targetRelativePath != null) {
                        targetRelativePath = targetRelativePath.trim().replace('\\', '/');
                        // For example, parent "/data/sim" and target "/data/sim/run1" give "run1".
                        if (targetRelativePath.startsWith(parentFullPath + "/")) {
                            targetRelativePath = targetRelativePath.substring(parentFullPath.length() + 1);
                        }                    
                    }
                }
                
                this._parentDir = parentFullPath;
                this._targetDir = targetRelativePath;
            }
            
            public void doProcess(IWorkspace iWorkspace) throws GenericError {
                try {
                    createDirectory(iWorkspace.FileService(), this._parentDir, this._targetDir);
                } catch (GenericError ex) {
                    this._errorMsg = ex.getMessage();
                    throw ex;
                }
            }
            
            public String getErrorMessage() {
                return this._errorMsg;
            }
            
            /**
             * Splits the target with the server's file service, creates its parent chain first by
             * recursion, then makes the last component under the resolved parent. For "run1/out",
             * once the server splits it into parent "run1" and short name "out", it first creates
             * "run1" under the root and then creates "out" under FullName("run1", root).
             */
            private void createDirectory(IFileService fileService, String parentDirPath, 
                    String targetDirPath) throws GenericError {            
                StringHolder shortName = new StringHolder();
                StringHolder parentName = new StringHolder();

                fileService.SplitName(targetDirPath, shortName, parentName);
                String newParentPath = parentDirPath;
                
                // Recursion goes on only while the reported parent is non-empty, a prefix of the
                // target and different from it, which stops at a single-component path.
                if ((parentName.value != null && parentName.value.length() > 0) &&
                        targetDirPath.startsWith(parentName.value) && !parentName.value.equals(targetDirPath)) {
                    createDirectory(fileService, parentDirPath, parentName.value);
                    newParentPath = fileService.FullName(parentName.value, parentDirPath);
                }

                if (shortName.value != null && shortName.value.length() > 0) {
                    fileService.MakeDirectory(newParentPath, shortName.value);
                }
            }
        }
        
        private class DeleteDirectoryDelegate implements HandlerDelegate {
            private String _fullDirPath;
            private String _errorMsg;
            
            public DeleteDirectoryDelegate(String fullDirPath) {                
                this._fullDirPath = fullDirPath;
            }
            
            public void doProcess(IWorkspace iWorkspace) throws GenericError {
                try {
                    deleteDirectory(iWorkspace.FileService(), this._fullDirPath);
                } catch (GenericError ex) {
                    this._errorMsg = ex.getMessage();
                    throw ex;
                }
            }
            
            public String getErrorMessage() {
                return this._errorMsg;
            }
            
            /**
             * Deletes bottom-up: it lists the entries, recurses into subdirectories, deletes
             * files, then deletes the emptied directory. If any step raises GenericError, it tries
             * to delete the path as a plain file. If that also fails, the error is dropped only
             * when the first message contains "does not exist", so a missing path counts as
             * deleted.
             */
            private void deleteDirectory(IFileService fileService, String fullDirPath) throws GenericError {            
                StringHolder listedPath = new StringHolder();
                StringSeqHolder names = new StringSeqHolder();
                StringSeqHolder typeNames = new StringSeqHolder();
                TypeCategorySeqHolder typeCategories = new TypeCategorySeqHolder();
                LongSeqHolder sizes = new LongSeqHolder();
                DateTimeSeqHolder modeTimes = new DateTimeSeqHolder();
                StringSeqHolder engines = new StringSeqHolder();
                
                try {
                    // The boolean array is the field mask for the listing; the loop below reads
                    // only names and type categories.
                    fileService.ListFiles(fullDirPath, ListFilesMode.ListFilesModePath,
                        new boolean[] { true, false, true, false, false, false },
                        listedPath, names, typeNames, typeCategories, sizes, modeTimes, engines);

                    for (int i = 0; i < names.value.length; i++) {
                        // Child paths are built by the server's FullName, so the separators match
                        // the remote host.
                        String childFullPath = fileService.FullName(names.value[i], fullDirPath);

                        if (TypeCategory.TypeCategoryDirectory.equals(typeCategories.value[i])) {
                            deleteDirectory(fileService, childFullPath);
                        } else {                        
                            fileService.DeleteFile(childFullPath);
                        }
                    }

                    // DeleteFile is also used for the directory itself, once its contents are
                    // gone.
                    fileService.DeleteFile(fullDirPath);
                    if (DEBUG) {
                        System.out.println("deleted the directory:  " + fullDirPath);
                    }
                    
                } catch (GenericError ex) {      
                    // try to remove the file
                    try {
                        fileService.DeleteFile(fullDirPath);                        
                        if (DEBUG) {
                            System.out.println("deleted the file:  " + fullDirPath);
                        }
                    } catch (GenericError ex1) {
                        if (!ex.getMessage().contains("does not exist")) {
                            throw ex;                        
                        }
                    }
                } catch (InvalidFieldMask ex) {
                    // A rejected field mask is only printed; nothing is deleted and no error
                    // reaches process.
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Unit of work that process runs against an open workspace. getErrorMessage is read only after
     * a failure, and null means the exception's own message is used.
     */
    private interface HandlerDelegate {
        public void doProcess(IWorkspace iWorkspace) throws GenericError;
        
        public String getErrorMessage();
    }
}
