/*
 * Gives client code static entry points for reading and writing data models, submitting SAS code,
 * and creating or deleting folders through a SAS workspace server on the local or remote host.
 * Each public operation casts its ticket to SASServiceHandler, wraps the work in a HandlerDelegate
 * and calls process. That call opens a connection for this one request, runs the delegate on the
 * narrowed IWorkspace, then closes the connection and shuts the factory down, turning any failure
 * into an IOException. Logins come from the static _userCredentials map. A tabbed login dialog
 * fills it, or, when no studio is present, a loopback request to the credential server that the
 * dialog starts on apply. Tickets must come from requestServiceTicket before use and be handed
 * back to releaseServiceTicket afterwards.
 */
package com.ralnoro.analytics.simulation.integration;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.datastream.file.SgDataDriverJDBC;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimTabbedDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;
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
import com.ralnoro.services.connection.FatalConnectionFactoryException;
import com.ralnoro.services.connection.InvalidCredentialsException;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.PasswordCredential;
import com.ralnoro.services.connection.SecurityPackageCredential;
import com.ralnoro.services.connection.Server;
import com.ralnoro.services.connection.WrongCredentialsException;
import com.ralnoro.services.connection.ZeroConfigWorkspaceServer;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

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
 * The ServiceCenter serves as a gateway to access and control the Integration services, such as read data, write
 * data, execute SAS code, and access resources on the remote server system.
 * <p>
 * The ServiceCenter provides the following methods for client processes: 
 * <pre>
 *   requestServiceTicket()          - This method requests the Integration service based on a provided host
 *                                     alias to access.  Later on this service ticket must be released.
 *   
 *   logOnHost/logOffHost/isHostLoggedOn
 *                                   - Session control of the host system offered by the service ticket.
 *   
 *   readData(), writeData()         - These methods provide IO services to read data into a data model
 *                                     from storage, and save the data from a data model to storage.
 *   processCode()                   - This provides the service to execute SAS code on the server.
 *   
 *   createDirectory()               - This provides service for a client process to create a folder on the
 *                                     remote server host, and it implements the tree structure for any given
 *                                     directory path.
 *   
 *   deleteDirectory()               - This provides the service to delete the directory from the server, and if
 *                                     the directory contains files and folders, the underlying files and folders
 *                                     will be deleted too.
 *   
 *   releaseServiceTicket()          - The client must release the allocated service when it is done.
 * </pre>
 * <p>
 * Clients are responsible for managing the call sequences.  A proper call sequence can be as follows:
 * <pre>
 *     ...
 *     ServiceTicket ticket = ServiceCenter.requestServiceTicket("RemoteHost");
 *     
 *     try { 
 *       DataModel factorData = ServiceCenter.readData(ticket, dataModel, inputFilePath, null, null);
 *       ... manipulate the data
 *       ServiceCenter.writeData(ticket, newDataModel, outputFilePath);
 *     }
 *     finally {
 *       ServiceCenter.releaseServiceTicket(ticket);
 *     }
 *     ...
 * </pre>
 * 
 * @see  ServiceTicket
 */
public class ServiceCenter {
        
      /** 
       * The service tickets handed out and not yet released. 
      */
     private static HashSet<SASServiceHandler> _handlers = new HashSet<SASServiceHandler>();
     
     /**
      * User credentials for logging on the SAS servers, keyed by host alias.
      */
     private static Map<String, Credential> _userCredentials = new LinkedHashMap<String, Credential>();
     static {
         // Both hosts always get a page in the login dialog.
         _userCredentials.put("RemoteHost", null);
         // LocalHost goes in second. Because the map keeps insertion order, the login dialog adds
         // the RemoteHost tab before the LocalHost tab, and the credential server replies in that
         // same order.
         _userCredentials.put("LocalHost", null);
     }
     
     /**
      * Localized resources for messages and labels.
      */
     private static ResourceBundle _myResources = ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");
     
     /** flag for releasing debugging output */
     private static boolean DEBUG = false;
     
     /**
      * Unit of work run by SASServiceHandler.process once a workspace connection is open. process
      * calls doProcess between opening and closing the connection and, if anything fails, asks
      * getErrorMessage for the text of the resulting IOException.
      */
     private static interface HandlerDelegate {   
         /**
          * Performs the work on the SAS server.
          * 
          * @param iWorkspace           The sas server workspace.
          * 
          * @throws GenericError        The SAS error exception.
          */
         abstract void doProcess(IWorkspace iWorkspace) throws GenericError;
         
         /**
          * Read only after a failure. Returning null makes process fall back to the caught
          * exception's own message, while delegates that record the GenericError text in doProcess
          * hand that text back here.
          */
         abstract String getErrorMessage();
      }
     
     /**
      * The ServiceTicket represents and controls a SAS service.
      * 
      * <p>This interface must be used to access any service as it encapsulates logics and controls of 
      * accessing the host for the service.  Implementation is expected to automatically log on the host system
      * when a server request is submitted and there is no active connection.
      * </p>
      */
     public static interface ServiceTicket {
         
         /**
          * Explicitly logs on SAS server host system.
          *
          * @see #logOffHost()  
          */
         void logOnHost(); 
         /**
         * Logs off the server host.
         *
         * @see #logOnHost() 
         */
         void logOffHost();  
         
         /**
         * Returns whether the host is logged on.
         *
         * @return  boolean  The log on status of the server host.
         */
         boolean isHostLoggedOn();  
         
         /**
         * Returns the SAS server host alias for the service.
         *
         * @return  SASServiceHostAlias    The SAS service host alias.
         */
         String getServiceHostAlias();
     }
     
     /**
      * Requests the IO service for the provided host.
      * 
      * @param serviceHostAlias     The server host where the desired sas service is located, which can be either
      *                             the local or remote system.
      *                             - LocalHost - obtains the local host SAS services
      *                             - RemoteHost- obtains the remote host SAS services
      * 
      * @return ServiceTicket       A ServiceTicket object represents a specific service handler that can be used 
      *                             to access and control the connection to the particular SAS services.       
      * 
      * @see  ServiceTicket
      */
     public static ServiceTicket requestServiceTicket(String serviceHostAlias) {
         // Every call creates a new handler, so two requests for the same alias yield two distinct
         // tickets, each held in _handlers until released. The alias is not checked here, and
         // process later treats any alias other than RemoteHost as LocalHost.
         SASServiceHandler result = new SASServiceHandler(serviceHostAlias);
         _handlers.add(result);
         return result;
     }
     
     /**
      * Releases the obtained service.  Every client that has requested and obtained the service from the
      * service center must properly release it when it is no longer needed.
      * 
      * @see #requestServiceTicket(String)
      */
     public static void releaseServiceTicket(ServiceTicket ticket) {
         // Removal comes first so that release runs at most once per ticket. A second release, a
         // null ticket or a ticket not handed out by requestServiceTicket makes remove return
         // false, and the method returns before the cast.
         if (!_handlers.remove(ticket))
             return;
         
         ((SASServiceHandler)ticket).release();
         return;
     }
     
     /**
      * Fills and returns the same DataModel instance that was passed in, read through a driver
      * bound to the connection of this one process call. Failures arrive as an IOException
      * carrying the underlying exception's message, since ReadDataDelegate reports no message of
      * its own.
      */
     public static DataModel readData(ServiceTicket ticket, DataModel dataModel, String filePath, String[] varNames, Object whereClause) throws IOException {
         SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
         
         SASServiceHandler.ReadDataDelegate delegate = serviceHandler.new ReadDataDelegate(dataModel, filePath, varNames, whereClause);
         serviceHandler.process(delegate);
         
         return delegate.getData();
     }
     
     public static void writeData(ServiceTicket ticket, DataModel dataModel, String filePath) throws IOException {
         SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
         
         SASServiceHandler.WriteDataDelegate delegate;
         // Models with fewer than 500 observations are written by the driver in one step; from 500
         // on, the rows are sent as generated DATA step code in chunks. For example, 499 rows take
         // WriteDataDelegate and 500 rows take WriteLargeDataDelegate.
         if (dataModel.getNumObs() < 500) 
             delegate = serviceHandler.new WriteDataDelegate(dataModel, filePath);
         else
             delegate = serviceHandler.new WriteLargeDataDelegate(dataModel, filePath);
       
         serviceHandler.process(delegate);
     }
     
     /**
      * The whole string is submitted at once. On failure the IOException carries the localized
      * SubmitSASCode message that ExecuteCodeDelegate returns, not the server's own text.
      */
     public static void processCode(ServiceTicket ticket, String SASCode) throws IOException {
         SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
         
         serviceHandler.process(serviceHandler.new ExecuteCodeDelegate(SASCode));
     }
     
     /**
      * Creates a file directory for the service host.
      * 
      * @param ticket               The service ticket that provides the access control for the service.
      * @param dirPath              The directory path name to create on the server, which can be either 
      *                             a full-path or or a simple name that is relative to the host system
      *                             default root folder.
      * 
      * @see  ServiceTicket
      */
     public static void createDirectory(ServiceTicket ticket, File dirPath) throws IOException {
         SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
         
         // The configured remote folder is the parent against which relative paths are created.
         // When none is set the parent is the empty string and the path goes to the delegate as
         // given.
         Object rootDir = SimContext.get("RemoteFolder");
         String parentDirPath;
         if (rootDir != null)
             parentDirPath = rootDir.toString().trim();
         else
             parentDirPath = "";
         
         String targetDirPath = dirPath.getPath();
         // Strips the remote root from paths under it so that only the levels below the root are
         // created. With RemoteFolder "/data/sim", "/data/sim/run1/out" becomes "run1/out", while
         // "/other/x" and a relative "run1" stay unchanged.
         if ((dirPath.isAbsolute() || (rootDir != null && targetDirPath.startsWith(parentDirPath)) ) ) {
             targetDirPath = dirPath.getPath();
             if (targetDirPath.length() > 0 && parentDirPath.length() > 0 && targetDirPath.startsWith(parentDirPath)) {
                 // The target is the remote root itself, so there is nothing to create.
                 if (targetDirPath.length() == parentDirPath.length())
                     return;
                 // The prefix match is textual, so the next character must be a separator.
                 // "/data/simX/a" starts with "/data/sim" but has 'X' at that position, so it
                 // keeps its full path.
                 char sep = targetDirPath.charAt(parentDirPath.length());
                 if (sep == '/' || sep == '\\')
                     targetDirPath = targetDirPath.substring(parentDirPath.length()+1);
             }
         }
         else
             targetDirPath = dirPath.getPath();
         
         // CreateDirectoryDelegate gets the root and the relative remainder. On a Unix remote it
         // also turns backslashes into slashes and drops a root prefix that is still present.
         serviceHandler.process(serviceHandler.new CreateDirectoryDelegate(parentDirPath, targetDirPath));
     }
     
     /**
      * Deletes a directory and all files and directory that may contains.
      * 
      * @param ticket               The service ticket that provides the access control for the service.
      * @param dirPath              The directory path name to delete from server, which can be either 
      *                             a full-path or or a simple name that is relative to the host system
      *                             default root folder.  If the directory does not exist, no errors will be reported.
      * 
      * @see  ServiceTicket
      */
     public static void deleteDirectory(ServiceTicket ticket, File dirPath) throws IOException {
         SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
         
         // Absolute paths are used as given. Relative ones are resolved against the host's base
         // folder: the remote folder for RemoteHost, or the working directory for any other alias.
         String fullDirPath;
         if (dirPath.isAbsolute())
             fullDirPath = dirPath.getAbsolutePath();
         else
             fullDirPath = buildAbsoluteFilePath(serviceHandler.getServiceHostAlias(), dirPath);
         
         serviceHandler.process(serviceHandler.new DeleteDirectoryDelegate(fullDirPath));
     }
     
     /**
      * Resolves a path for the given host. Any alias other than RemoteHost is handled as
      * Windows-style; RemoteHost counts as Windows only when RemoteSystemType is "Windows".
      * Relative paths are joined to the base folder and, on non-Windows hosts, every backslash
      * becomes a slash.
      */
     public static String buildAbsoluteFilePath(String SASServiceHostAlias, File filePath) {
         boolean useRemoteHost = "RemoteHost".equals(SASServiceHostAlias);
         boolean isOnWindows = !useRemoteHost ? true : "Windows".equals(SimContext.get("RemoteSystemType"));
         
         String absFilePath = null;
         if (!filePath.isAbsolute()) {
             Object dir;
             if (useRemoteHost) {
                 dir = SimContext.get("RemoteFolder");
             }
             else
             {
                 dir = System.getProperty("user.dir");
                 // On a Linux client, backslashes in the working directory are swapped for the
                 // platform separator before joining.
                 if (System.getProperty("os.name").equals("Linux")) {
                     String sep = System.getProperty("file.separator");
                     dir = dir.toString().replace("\\", sep);
                 }
             }
             
             // A missing or blank base folder leaves absFilePath null, so the result falls back to
             // the path given.
             if (dir != null) {
                 String dirStr = dir.toString().trim();
                 if (dirStr.length() > 0) { 
                     // Windows-style joins use File, so the separator is that of the JVM running
                     // this code; other hosts get a literal slash. Example: remote Unix folder
                     // "/home/u/sim" and "a\b" give "/home/u/sim/a\b", which the replace below
                     // turns into "/home/u/sim/a/b".
                     if (isOnWindows) {
                         filePath = new File(dir.toString(), filePath.getPath());
                         absFilePath = filePath.toString();
                     }
                     else {
                         absFilePath = dir + "/" + filePath.getPath();
                     }
                 }
             }
         }
         
         if (absFilePath == null)
             absFilePath = filePath.getPath();
         // Runs for relative and absolute inputs alike, so an absolute path with backslashes sent
         // to a non-Windows host also has them replaced.
         if (!isOnWindows)
             absFilePath = absFilePath.replace('\\', '/');
         
         return absFilePath;
     }
     
     /**
      * Public entry that refreshes _userCredentials through the dialog or the batch request,
      * depending on whether a studio is registered in SimContext.
      */
     public static void updateCredencial() {
         updateuserCredencial();
     }
     
     private static void updateuserCredencial() {
         boolean testBatch = false;
         
         // Without a SimulationStudio entry in SimContext, credentials are requested over the
         // loopback socket from the credential server of a running studio. Otherwise the login
         // dialog is shown so the user can enter them.
         if ( testBatch || SimContext.get("SimulationStudio") == null) {
             // Without the studio, ask the credential server of a running studio over the local socket.
             try {
                 // Connects to the fixed port the credential server listens on. If nothing
                 // listens, or the key file cannot be read, the exception lands in the outer catch
                 // and the map is left unchanged.
                 Socket batchSocket = new Socket(InetAddress.getLoopbackAddress(), SimCredentialServer.PORT_NUMBER);
                 BufferedWriter out = new BufferedWriter(new OutputStreamWriter(batchSocket.getOutputStream()));
                 // the key of the running studio's credential server, readable only by its user
                 String request = new String(Files.readAllBytes(SimCredentialServer.KEY_FILE.toPath()), "UTF-8");
                 // The key is sent encoded; if encoding fails the raw key is sent instead. The
                 // server accepts both the raw key and a line that decodes to it.
                 try {
                     request = SasPasswordString.encode(request);
                 } catch (SasPasswordEncodingException ex) {
                 }
                 // Protocol: the request line, then "Bye." to end the server's read loop. The
                 // server answers with alias=credential lines and its own "Bye.", then waits for
                 // one more line, which the second "Bye." below supplies.
                 out.write(request);
                 out.newLine();
                 out.flush();
                 out.write("Bye.");
                 out.newLine();
                 out.flush();
                 if (DEBUG) System.out.println("Batch:  requested credential.");
                 
                 BufferedReader in = new BufferedReader(new InputStreamReader(batchSocket.getInputStream()));
                 
                 Writer tmpOut = new StringWriter();
                 ArrayList<String> inLines = new ArrayList<String>();
                 String inputLine = null;
                 try {
                     // Collects reply lines until "Bye." or end of stream. A read error stops
                     // collection but keeps the lines already gathered.
                     while ((inputLine = in.readLine()) != null) {
                         if (inputLine.equals("Bye.")) break;
                         inLines.add(inputLine);
                         tmpOut.write(inputLine);
                     }
                     if (DEBUG) System.out.println("Batch:  finished accepting.");
                 }
                 catch (Exception ex) {
                     if (DEBUG) System.out.println("Batch:  cannot accept.  --- " + ex.getMessage());
                 }
                 
                 // Acknowledges the reply so that the server's final readLine returns and the
                 // server closes its side of the connection.
                 out.write("Bye.");
                 out.newLine();
                 out.flush();
                 
                 in.close();
                 out.close();
                 
                 batchSocket.close();
                 if (DEBUG) System.out.println("Batch:  closed connection.");
                 if (DEBUG) System.out.println("-------------");
                 for (int i = 0; DEBUG && i < inLines.size(); i++)
                     System.out.println("Batch:  received credential line " + (i + 1));
                 if (DEBUG) System.out.println("-------------");
                 
                 // Each line has the form alias=encoded credential. Since split drops trailing
                 // empty strings, "LocalHost=" yields one piece ending in "=", which clears that
                 // alias. A line with no "=" is taken as a RemoteHost credential, and a line with
                 // three or more pieces is skipped.
                 for (int i = 0; i < inLines.size(); i++) {
                     String namedCredential = inLines.get(i);
                     String[] pair = namedCredential.split("=");
                     String hostAlias = "RemoteHost";
                     String credentialStr = null;
                     if (pair.length == 1)
                         if (namedCredential.endsWith("=")) {
                             hostAlias = pair[0];
                         } else
                             credentialStr = pair[0];
                     else if (pair.length == 2){
                         hostAlias = pair[0];
                         credentialStr = pair[1];
                     }
                     else
                       continue;
                     
                     if (credentialStr == null) {
                         _userCredentials.put(hostAlias, null);
                     } else {
                         try {
                             credentialStr = SasPasswordString.decode(credentialStr);
                             
                             // domain;user;locale;password
                             String[] values = credentialStr.split(";");
                             // The decoded text is domain;user;locale;password, and only exactly
                             // four fields are accepted. "CORP;ann;;pw" gives four fields with a
                             // blank locale. "CORP;ann;;" splits into two pieces because trailing
                             // empty strings are dropped, so it is ignored and the map entry stays
                             // as it was.
                             if (values != null && values.length == 4) {
                                 // The password is kept in the same encoded form in which onApply
                                 // stores it and the server sends it, which is why the login page
                                 // decodes it before display.
                                 PasswordCredential pc = new PasswordCredential(values[1], values[3]);
                                 pc.setDomain(values[0]);
                                 try {
                                     // A blank locale field falls back to the JVM default. Any
                                     // exception while setting the locale is ignored, leaving the
                                     // credential's locale unset.
                                     if (values[2] != null && values[2].trim().length()!= 0)
                                         pc.setLocale(new Locale(values[2]));
                                     else
                                         pc.setLocale(Locale.getDefault());
                                 } catch (Exception ex) {
                                     // NoOp
                                 }
                                 
                                 _userCredentials.put(hostAlias, pc);
                             }
                         } catch (SasPasswordEncodingException ex) {
                         }
                     }
                 }
             }
             catch( Exception ex ) {
                 // Failures here are only reported on stderr. The caller then reads the map and
                 // may still find no credential for the host.
                 System.err.println("no user credential for remote SAS workspace server:  " + ex.getMessage());
             }
         }
         else {
        // The dialog's pages write into _userCredentials when applied, and applying also starts
        // the credential server for later batch requests.
        SimCredentialDlg serverDlg = new SimCredentialDlg();
        serverDlg.setVisible(true);
         }
     }
     
     /**
      * Tabbed login dialog with one SimCredentialPage per host alias in _userCredentials, so
      * adding a key to the map adds a tab.
      */
     private static class SimCredentialDlg extends SimTabbedDialog {
         
         public SimCredentialDlg() {
             super((Frame)null, _myResources.getString("RemoteSASServerLogin.window.title"), true);
             
             setDefaultCloseOperation(DISPOSE_ON_CLOSE);
             
             // keySet follows the insertion order of the LinkedHashMap, so tabs appear in the
             // order of the static initializer.
             Set<String> keys = _userCredentials.keySet();
             for (String hostAlias : keys) {
                 addPage(hostAlias, new SimCredentialPage(hostAlias));
             }
         }
     }
     
     private static class SimCredentialPage extends SimTabbedPage {
        
        private static final long serialVersionUID = 1L;
        private String _targetHostAlias;
        
        private Credential _credential;
        
        private JTextField _userNameField;
        private JPasswordField _passwordField;
        private JTextField _domainField;
         
         /**
          * Prefills the fields from the stored credential for this alias, then listens for edits
          * so that the page is flagged modified.
          */
         public SimCredentialPage(String targetHostAlias) {
             _targetHostAlias = targetHostAlias;
             
             // A missing key and a key mapped to null both leave _credential null and the fields
             // empty.
             if (_userCredentials.containsKey(targetHostAlias))
                 _credential = _userCredentials.get(targetHostAlias);
             else
                 _credential = null;
             
             setLayout(new BorderLayout());
             JPanel mainPanel = new JPanel();
             add(mainPanel, BorderLayout.NORTH);
             
             installMainPanel(mainPanel);
             
             if (_credential != null && (_credential instanceof PasswordCredential)) {
                 PasswordCredential pc = (PasswordCredential)_credential;
                 _userNameField.setText(pc.getUserName());
                 try {
                     // The stored password was encoded by onApply or received encoded from the
                     // credential server, so it is decoded for display. If decoding fails, the
                     // password field stays empty.
                     String pass = pc.getPassword();
                     pass = SasPasswordString.decode(pass);
                     _passwordField.setText(pass);
                 } catch (SasPasswordEncodingException ex) {
                 }
                 
                 _domainField.setText(pc.getDomain());
             }
             
             // Any insert, removal or attribute change in the three fields marks the page modified
             // through setModified.
             DocumentListener d = new DocumentListener() {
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
             _userNameField.getDocument().addDocumentListener(d);
             _passwordField.getDocument().addDocumentListener(d);
             _domainField.getDocument().addDocumentListener(d);
         }
         
         /**
          * Builds three label and field pairs in row order. makeCompactGrid is given rowCount rows
          * of two columns, so any new row must add both a label and a field and increment
          * rowCount.
          */
         protected void installMainPanel(JPanel mainPanel) {
             // SpringLayout keeps the components neatly lined up even after the frame is resized.
             mainPanel.setLayout(new SpringLayout());
             
             int rowCount = 0;
             JLabel label;
             mainPanel.add(label = new JLabel(_myResources.getString("UserName.component.label")));
             mainPanel.add(_userNameField = new JTextField(30));
             label.setLabelFor(_userNameField);
             rowCount++;
             
             mainPanel.add(label = new JLabel(_myResources.getString("Password.component.label")));
             mainPanel.add(_passwordField = new JPasswordField());
             label.setLabelFor(_passwordField);
             rowCount++;
             
             mainPanel.add(label = new JLabel(_myResources.getString("Domain.component.label")));
             mainPanel.add(_domainField = new JTextField());
             label.setLabelFor(_domainField);
             rowCount++;
     
             // Lay out the panel.
             GUIUtilities.makeCompactGrid(mainPanel,
                                          rowCount, 2, //rows, cols
                                          6, 6,        //initX, initY
                                          6, 6);       //xPad, yPad
         }
         
         @Override
         public void onApply() {
             // Blank entries become null, so the credential carries no empty user name, password
             // or domain.
             String userName = _userNameField.getText().trim();
             if (userName.length() == 0)
                 userName = null;
             
             String pass = new String(_passwordField.getPassword());
             if (pass.length() == 0)
                 pass = null;
             if (pass != null) {
                 try {
                     // The password is stored encoded. If encoding fails, an error is shown and
                     // the method returns without storing anything, starting the server or calling
                     // super.onApply.
                     pass = SasPasswordString.encode(pass);
                 } catch (SasPasswordEncodingException ex) {
                     JOptionPane.showMessageDialog(this, _myResources.getString("WrongPassword.error.message"),
                             _myResources.getString("Error.window.title"),
                             JOptionPane.ERROR_MESSAGE);
                     return;
                 }
             }
             
             String domainName = _domainField.getText().trim();
             if (domainName.length() == 0)
                 domainName = null;
             
             // The locale of the credential is left unset.
             _credential = new PasswordCredential(userName, pass, domainName);
             // Replaces this alias's entry in the static map that process and the credential
             // server thread read. The locale stays null, which the server sends as an empty
             // field.
             _userCredentials.put(_targetHostAlias, _credential);
             
             // serve the credentials to batch requests
             SimCredentialServer.start();
             
             // Base class apply handling runs only after the credential is in the map and the
             // server start has been requested.
             super.onApply();
         }
         
         /**
          * Returns the credential last applied on this page, or the one prefilled from the map
          * when the page was built.
          */
         public Credential getCredential() {
            return _credential;
         }
     }
     
     /**
      * Supports batch request for sharing the user credential. A request must carry the key that the
      * server draws when it starts and writes to a file that only the user can read.
      */
     private static class SimCredentialServer {
         /**
          * Shared by the server's listening socket and the batch client in updateuserCredencial,
          * so both sides use this one value.
          */
         static final int PORT_NUMBER = 8139;
         /**
          * Holds the current request key. start rewrites it each time it opens a listener, and the
          * batch client reads it to build its request.
          */
         static final File KEY_FILE = new File(System.getProperty("user.home"), ".SimServerCredential.key");
     
         /**
          * Non-null while the server is listening. start uses it to avoid a second listener, and
          * the serving loop runs only while it stays non-null.
          */
         private static ServerSocket _serverSocket;
         /**
          * Drawn anew at each start that gets a listener, and compared against every incoming
          * request.
          */
         private static String _requestKey;
         
         /**
          * Opens the loopback listener, writes a fresh key to KEY_FILE, then starts a thread that
          * serves requests one at a time. A second call while a listener exists returns at once.
          */
         public static void start() {
             if (_serverSocket != null)
                 return;
             
             try {
                 // Binding to the loopback address with a backlog of 50 keeps the listener
                 // reachable only from the same machine.
                 _serverSocket = new ServerSocket(PORT_NUMBER, 50, InetAddress.getLoopbackAddress());
                 // 130 random bits written in base 32 give a key of at most 26 digits, since 32 to
                 // the 26th power equals 2 to the 130th.
                 _requestKey = new BigInteger(130, new SecureRandom()).toString(32);
                 Path keyFile = KEY_FILE.toPath();
                 // The old file is removed first because createFile fails when the file already
                 // exists, and the permission attribute is applied only when a file is created.
                 Files.deleteIfExists(keyFile);
                 try {
                     // Owner read and write only. File systems without POSIX attributes throw
                     // UnsupportedOperationException and fall through to a plain create.
                     Files.createFile(keyFile, PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
                 } catch (UnsupportedOperationException ex) {
                     // no POSIX rights here: the file keeps the rights of the user's home folder
                     Files.createFile(keyFile);
                 }
                 Files.write(keyFile, _requestKey.getBytes("UTF-8"));
             } 
             catch (IOException e) {
                 // A busy port or a key file error ends start here. close resets _serverSocket to
                 // null, so a later apply tries to start again.
                 System.err.println("Could not listen on port: " + PORT_NUMBER + ".");
                 e.printStackTrace();
                 close();
                 return;
             }
             
             // Serves one client at a time: read the request until "Bye.", check the key, write
             // every credential, send "Bye.", wait for the client's last line, then close.
             Thread serverThread = new Thread(new Runnable() {
                 @Override
                 public void run() {
                     while (_serverSocket != null) {
                         Socket clientSocket = null;
                         BufferedReader in = null;
                         BufferedWriter out = null;
                         try {
                             if (DEBUG) System.out.println("Server :  to Wait for a connection request.");
                             clientSocket = _serverSocket.accept();
                             if (DEBUG) System.out.println("Server :  Accepted connection.");
                         }
                         catch (IOException e) {
                             if (DEBUG) System.err.println("Server :  Error:  cannot accept Connection.");
                         }
                         
                         try {
                             in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
                             // All request lines up to "Bye." are concatenated without separators
                             // before the comparison with the key.
                             Writer tmpOut = new StringWriter();
                             if (DEBUG) System.out.println("Server :  to read input.");
                             
                             String inputLine = null;
                             try {
                                 while ((inputLine = in.readLine()) != null) {
                                     if (inputLine.equals("Bye.")) break;
                                     tmpOut.write(inputLine);
                                 }
                                 if (DEBUG) System.out.println("Server :  Finished accepting.");
                             }
                             catch (Exception ex) {
                                 if (DEBUG) System.err.println("Server :  cannot finish accepting. --- " + ex.getMessage());
                             }
                             
                             if (DEBUG) System.out.println("Server :  -------------");
                             inputLine = tmpOut.toString();
                             if (DEBUG) System.out.println("Server :  " + inputLine);
                             if (DEBUG) System.out.println("Server :  -------------");
                             
                             // Accepts the raw key or a request that decodes to it. Anything else
                             // gets no reply, and the loop moves to the next connection.
                             if (!_requestKey.equals(inputLine)) {
                                 try {
                                     inputLine = SasPasswordString.decode(inputLine);
                                 } catch (Exception ex) {
                                     // No-OP - the request is checked below
                                 }
                                 if (!_requestKey.equals(inputLine)) {
                                     if (DEBUG) System.out.println("Server :  invalid request, ignored.");
                                     continue;
                                 }
                             }
                             
                             // The writer is opened only after the key matched, so a request
                             // without the key never receives credentials.
                             out = new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream()));
                             Set<String> keys = _userCredentials.keySet();
                             
                             for (String alias : keys) {
                                 try {
                                     // Builds "domain;user;locale;password" with null parts left
                                     // empty. For example, a null domain and locale with user
                                     // "ann" give ";ann;;" followed by the stored password, and
                                     // the whole string is encoded before sending. An alias whose
                                     // entry is null or not a PasswordCredential throws and is
                                     // left out of the reply.
                                     PasswordCredential pc = (PasswordCredential)_userCredentials.get(alias); 
                                     String creadentialStr;
                                     if (pc.getDomain() == null)
                                         creadentialStr = ";";
                                     else
                                         creadentialStr = pc.getDomain() + ";";
                                     if (pc.getUserName() == null)
                                         creadentialStr = creadentialStr + ";";
                                     else
                                         creadentialStr = creadentialStr + pc.getUserName() + ";";
                                     if (pc.getLocale() == null)
                                         creadentialStr = creadentialStr + ";";
                                     else
                                         creadentialStr = creadentialStr + pc.getLocale() + ";";
                                     if (pc.getPassword()!= null)
                                         creadentialStr = creadentialStr + pc.getPassword();
                                     creadentialStr = SasPasswordString.encode(creadentialStr);
                                     
                                     out.write(alias);
                                     out.write("=");
                                     out.write(creadentialStr);
                                     out.newLine();
                                     out.flush();
                                     
                                     if (DEBUG) System.out.println("Server :  Replied.  --- " + alias);
                                 } catch (Exception ex) {
                                     // NoOp - next in line
                                 }
                             }
                             // Ends the reply; the batch client stops reading at this line.
                             out.write("Bye.");
                             out.newLine();
                             out.flush();
                             
                             try {
                                 // Waits for the client's closing line before closing the streams
                                 // and socket. The finally closes them even if that read fails.
                                 inputLine = in.readLine();
                             } finally {
                                 if (DEBUG) System.out.println("Server :  Closing connection.");
                                 in.close();
                                 out.close();
                                 clientSocket.close();
                             }
                         }
                         catch (IOException ex) {
                             // IO errors on one connection are printed, and the loop continues
                             // with the next connection.
                             ex.printStackTrace();
                         }
                         finally {
                             if (DEBUG) System.out.println("Server :  Finished communication.");
                         }
                     }
                 }
             });
             serverThread.start();
         }
         
         /**
          * Closes the listener under the class lock. The finally sets _serverSocket to null
          * whether or not close succeeded, which ends the serving loop's condition and lets start
          * open a new listener.
          */
         public static synchronized void close() {
             try {
                 _serverSocket.close();
             } catch (Exception ex) {
                 return;
             }
             finally {
                 _serverSocket = null;
             }
         }
     }
     
     /**
      * Handles access to the SAS server for a specific host.
      */
     private static class SASServiceHandler implements ServiceTicket {
         /**
          * Only the alias is kept. Each process call opens and closes its own connection, so no
          * session exists between calls.
          */
         private String _hostAlias;
         
         public SASServiceHandler(String hostAlias) {
             this._hostAlias = hostAlias;
         }
         
         /**
          * Logging on happens inside each process call, so there is nothing to do here.
          */
         public void logOnHost() {
             // No-OP:  logic auto-logs on during the request
         }

         public void logOffHost() {
             // No-OP
         }

         /**
          * Always false, because no connection is kept open between process calls.
          */
         public boolean isHostLoggedOn() {
             return false;
         }

         public String getServiceHostAlias() {
             return this._hostAlias;
         }
         
         /**
          * Called once per ticket by releaseServiceTicket; this class holds no state to free.
          */
         public void release() {
             // NoOp
         }
         
         /**
          * Connects to the SAS workspace server of the host, asking for credentials as needed, and lets the
          * delegate do its work on the workspace.
          */
         public void process(HandlerDelegate delegate) throws IOException {
             // Fixed class identifier passed to BridgeServer when connecting by host and port.
             String classID = "440196d4-90f0-11d0-9f41-00a024bb830c";
             String hostAlias = getServiceHostAlias();
             
             boolean isForLocalHost;
             SASServerInfo serverInfo;
             // Only RemoteHost, compared ignoring case, selects the remote server. Every other
             // alias, null included, is treated as LocalHost, and hostAlias is normalized so that
             // credentials are looked up under "LocalHost".
             if ("RemoteHost".equalsIgnoreCase(hostAlias)) {
                 isForLocalHost = false;
                 serverInfo = SimContext.getSASServerInfo("RemoteHost");
             }
             else {
                 isForLocalHost = true;
                 serverInfo = SimContext.getSASServerInfo("LocalHost");
                 hostAlias = "LocalHost";
             }
             
             String host = null;
             Integer port = null;
             // Host and port come from the server info registered for the alias. A remote host
             // without server info falls back to the service URI, where a URI with no port yields
             // -1.
             if (serverInfo != null) {
                 host = serverInfo.getHostName();
                 port = serverInfo.getPortNumber();
             }
             else if (!isForLocalHost) {
                 URI remoteHostURI = SimContext.getSASServiceInfo(getServiceHostAlias());
                 if (remoteHostURI != null) {
                     host = remoteHostURI.getHost();
                     port = remoteHostURI.getPort();
                 }
                 // A remote host with no usable name fails with a localized IOException. It is
                 // thrown before the connection try block, so it is not wrapped again.
                 if (host == null || host.trim().length() == 0)
                     throw new IOException(_myResources.getString("FindRemoteSASServer.error.message"));
             }
             
             // Only the local host with no configured port uses the zero-config workspace server.
             // Every other case connects by host and port through BridgeServer.
             boolean isZeroConfigServer = isForLocalHost && port == null;
             Server server;
             if (isZeroConfigServer)
                 server = new ZeroConfigWorkspaceServer();
             else
                 server = new BridgeServer(classID, host, port);
             
             // A new factory is built for every call. admin.shutdown in the outer finally releases
             // it after the connection is closed.
             ConnectionFactoryConfiguration cxfConfig = new ManualConnectionFactoryConfiguration(server);
             ConnectionFactoryManager cxfManager = new ConnectionFactoryManager();
             try {
                 ConnectionFactoryInterface cxf = cxfManager.getFactory(cxfConfig);
                 ConnectionFactoryAdminInterface admin = cxf.getAdminInterface();
                 try {
                     Credential credential = null;
                     Credential loginCredential;
                     // Zero-config connections log on with a SecurityPackageCredential and never
                     // consult the map. Other connections use the stored credential and, if there
                     // is none, ask for one through the dialog or the batch request before reading
                     // the map again.
                     if (isZeroConfigServer) {
                         loginCredential = new SecurityPackageCredential();
                     }
                     else {
                         boolean testBatch = false;
                         if (!testBatch)
                             credential = _userCredentials.get(hostAlias);
                         if (credential == null)
                             updateuserCredencial();
                         loginCredential = _userCredentials.get(hostAlias);
                     }
                     
                     ConnectionInterface cx = null;
                     Exception fex = null;
                     // With no credential after the refresh, no connection attempt is made and the
                     // retry loop is skipped.
                     if (loginCredential != null) {
                         boolean toTryAgain = true;
                         // Keeps calling getConnection until it succeeds, the user cancels or
                         // declines, or a fatal error is rethrown.
                         while (toTryAgain) {
                             try {
                                 cx = cxf.getConnection(loginCredential);
                                 toTryAgain = false;
                             }
                             catch (FatalConnectionFactoryException ex) {
                                 String error1 = "The native implementation module for the security package could not be found in the path.";
                                 // For a missing native security module, setup hints are printed
                                 // and a launch command is stored in a system property. The
                                 // exception is then rethrown and wrapped by the outer catch.
                                 if (ex.getMessage().equalsIgnoreCase(error1)) {
                                     System.out.print("FatalConnectionFactoryException:  ");
                                     System.out.println("Add the following to to your PATH and try again:  ");
                                     System.out.println("        \"SASHOME\\SASFoundation\\9.4\\core\\sasext\", and/or");
                                     System.out.println("        \"SASHOME\\SASFoundation\\9.4\" ");
                                     String sascmd = "\"C:\\Program Files\\SASHome\\SASFoundation\\9.4\\SAS.EXE\" ";
                                     sascmd = sascmd + "-config \"C:\\Program Files\\SASHome\\SASFoundation\\9.4\\sasv9.cfg\" -objectserver -nologo -noterminal";
                                     System.setProperty("com.ralnoro.iom.orb.brg.zeroConfigWorkspaceServer.sascmd", sascmd);
                                     System.out.println("\n" + sascmd + "\n");
                                     
                                     // Appends the install folders to the PATH value when they are
                                     // absent, stores the result as the JVM system property path,
                                     // and echoes the matching entries.
                                     String p = System.getenv("path");
                                     String sascmdPath = "C:\\Program Files\\SASHome\\SASFoundation\\9.3";
                                     if (p.indexOf(sascmdPath) < 0)
                                         p = p + ";" + sascmdPath;
                                     String sasextPath = "C:\\Program Files\\SASHome\\SASFoundation\\9.3\\core\\sasext";
                                     if (p.indexOf(sasextPath) < 0)
                                         p = p + ";" + sasextPath;
                                     System.setProperty("path", p);
                                     
                                     String[] ps = p.split(";");
                                     for (int i = 0; i < ps.length; i++) {
                                         if (ps[i].indexOf("SASHome") >= 0 || ps[i].indexOf("sasext") >= 0)
                                             System.out.println("----  " + ps[i]);
                                     }
                                 }
                                 throw ex;
                             }
                             catch (InvalidCredentialsException ice) {
                                 // fex keeps the latest failure, so if the loop ends without a
                                 // connection, that failure is what gets thrown.
                                 fex = ice;
                                 if (toTryAgain) {
                                     // In the studio, the user picks Yes to re-enter credentials
                                     // and retry, No to stop and fail with this error, or Cancel
                                     // to fail at once. Without the studio, the credentials are
                                     // fetched again from the batch server and the attempt is
                                     // repeated.
                                     if (SimContext.get("SimulationStudio") != null) {
                                         int isOk = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(),
                                                 ice.getMessage() + _myResources.getString("TryAgain.confirmation.message"));
                                         toTryAgain = isOk == JOptionPane.YES_OPTION;
                                         if (isOk == JOptionPane.CANCEL_OPTION)
                                             throw fex;
                                     }
                                     if (toTryAgain) {
                                         updateuserCredencial();
                                         loginCredential = _userCredentials.get(hostAlias);
                                         continue;
                                     }
                                     break;
                                 }
                             }
                             catch (WrongCredentialsException ex) {
                                 // Handles only a rejection that names the authentication domain
                                 // of the current credential. It retries once with the domain
                                 // folded into the user name, then falls back to the same prompt
                                 // and refresh as for invalid credentials.
                                 fex = ex;
                                 String errorMsg = ex.getMessage();
                                 if (errorMsg.contains("not support connections under the authentication domain")
                                         && errorMsg.contains(loginCredential.getDomain())) {
                                     // Retry with the domain folded into the user name.
                                     try {
                                         PasswordCredential pwc = (PasswordCredential)loginCredential;
                                         String userName = pwc.getUserName();
                                         String domain = pwc.getDomain();
                                         // Example: domain "CORP" and user "ann" become user
                                         // "CORP/ann" with no separate domain. A user name that
                                         // already starts with "CORP" is left as it is.
                                         if (userName != null && !userName.startsWith(domain))
                                             userName = domain + "/" + userName;
                                         loginCredential = new PasswordCredential(userName, pwc.getPassword());
                                         cx = cxf.getConnection(loginCredential);
                                         // On success the folded credential replaces the stored
                                         // one, so later calls for this alias log on with it
                                         // directly.
                                         _userCredentials.put(hostAlias, loginCredential);
                                         toTryAgain = false;
                                     } catch (Exception ex1) {
                                         toTryAgain = true;
                                         fex = ex1;
                                     }
                                     
                                     if (toTryAgain) {
                                         if (SimContext.get("SimulationStudio") != null) {
                                             String msg = null;
                                             // The retry prompt names the host and the user whose
                                             // login failed.
                                             String msgPattern = _myResources.getString("WrongCredentials.error.fmt");
                                             msg = SimUtilities.formatString(msgPattern,
                                                     new Object[] {host, ((PasswordCredential)loginCredential).getUserName()});
                                             int isOk = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(),
                                                     msg + _myResources.getString("TryAgain.confirmation.message"));
                                             toTryAgain = isOk == JOptionPane.YES_OPTION;
                                             if (isOk == JOptionPane.CANCEL_OPTION)
                                                 throw fex;
                                         }
                                         if (toTryAgain) {
                                             updateuserCredencial();
                                             loginCredential = _userCredentials.get(hostAlias);
                                             continue;
                                         }
                                         break;
                                     }
                                 }
                             }
                         }
                     }
                     
                     // Ending the loop without a connection throws the last recorded failure,
                     // which the outer catch turns into an IOException.
                     if (cx == null)
                         throw fex;
                     
                     // The connection's CORBA object is narrowed to the workspace interface that
                     // the delegates work with.
                     org.omg.CORBA.Object obj = cx.getObject();
                     IWorkspace iWorkspace = IWorkspaceHelper.narrow(obj);
                     try {
                         delegate.doProcess(iWorkspace);
                     }
                     finally {
                         // The connection is closed right after the delegate runs, even when it
                         // throws, and before the factory is shut down in the outer finally.
                         cx.close();
                     }
                 }
                 finally {
                     admin.shutdown();
                 }
             }
             catch (Exception ex) {
                 // Every failure, including the rethrown fatal one, is printed and reported as an
                 // IOException. Its message is the delegate's own, or the exception's when the
                 // delegate gives null.
                 ex.printStackTrace();
                 String errorMsg = delegate.getErrorMessage();
                 if (errorMsg == null)
                     errorMsg = ex.getMessage();
                 throw new IOException(errorMsg);
             }
         }

         /**
          * Reads the file into the given model through a driver bound to the open workspace.
          * getData returns that same model once process has finished.
          */
         private class ReadDataDelegate implements HandlerDelegate {
            private DataModel _dataModel;
            private String _filePath;
            private String[] _varNames;
            private Object _whereClause;
             
            public ReadDataDelegate(DataModel dataModel, String filePath, String[] varNames, Object whereClause) {
               this._dataModel  = dataModel;
               this._filePath   = filePath;
               this._varNames   = varNames;
               this._whereClause = whereClause;
            }
            
            /**
             * The driver is given the workspace of this process call, which its getWorkspace
             * override hands back.
             */
            public void doProcess(IWorkspace iWorkspace) throws GenericError {
               SgDataDriverJDBC reader = new SimDataDriverJDBC(iWorkspace, _dataModel, _filePath, _varNames, _whereClause);
                
               reader.readData();
            }
            
            public String getErrorMessage() {
                return null;
            }
             
            public DataModel getData() {
                return _dataModel;
            }  
         }
          
         /**
          * Writes the model in one driver call. For RemoteHost, the target's parent folder is
          * created first.
          */
         private class WriteDataDelegate implements HandlerDelegate {
            protected DataModel _dataModel;
            protected String _filePath;
             
            public WriteDataDelegate(DataModel dataModel, String filePath) {
               this._dataModel  = dataModel;
               this._filePath   = filePath;
            }
            
            public void doProcess(IWorkspace iWorkspace) throws GenericError {
                // A null alias counts as not remote, so no folder is created.
                boolean useRemoteHost = getServiceHostAlias() != null ?
                        "RemoteHost".equals(getServiceHostAlias()) : false;
                
                if (useRemoteHost) {
                    File filePath = new File(this._filePath);
                    File dirPath = filePath.getParentFile();
                    try {
                        // Makes a separate process call with its own connection while this one is
                        // still open. Its IOException is converted to GenericError to fit the
                        // doProcess signature.
                        ServiceCenter.createDirectory(SASServiceHandler.this, dirPath);
                    } catch (IOException ex) {
                        throw new GenericError(ex.getMessage());
                    }
                }
                
               saveData(iWorkspace);
            }
           
            /**
             * Overridden by WriteLargeDataDelegate, which keeps the folder creation in doProcess
             * and replaces only the writing.
             */
            protected void saveData(IWorkspace iWorkspace) throws GenericError {
               SgDataDriverJDBC writer = new SimDataDriverJDBC(iWorkspace, _dataModel, _filePath, null, null);
               
               writer.writeData();
            }
            
            public String getErrorMessage() {
                return null;
            }
         }
          
          /**
           * Used for 500 or more rows. Writes the model as several temporary data sets built from
           * generated code, stacks them, and renames the result into place.
           */
          private class WriteLargeDataDelegate extends WriteDataDelegate {
              /**
               * Longest value length per character variable. It is rebuilt at the start of each
               * save and used for the input informats.
               */
              private HashMap<String, Integer> _charVarLength = new HashMap<String, Integer>();
            
              public WriteLargeDataDelegate(DataModel dataModel, String filePath) {
                 super(dataModel, filePath);
              }
              
              @Override
              public String getErrorMessage() {

                  return null;
              }
              
              /**
               * Creates a temporary folder beside the target and writes chunks of 10240 rows into
               * it. It then combines the chunks, renames the result to the target path, and
               * deletes the folder.
               */
              @SuppressWarnings("deprecation")
              @Override
              protected void saveData(IWorkspace iWorkspace) throws GenericError {
                  int numObs = this._dataModel.getNumObs();
                  long startTime = System.currentTimeMillis(); 
                  long endTime;
                  long dTime;
                  
                  StringHolder shortName = new StringHolder();
                  StringHolder parentName = new StringHolder();
                  IFileService iFileService = iWorkspace.FileService();
                  // SplitName yields the target's parent folder, in which the temporary folder is
                  // created. The folder's name comes from this delegate's identity hash, and the
                  // path MakeDirectory returns is used for all temporary files.
                  iFileService.SplitName(_filePath, shortName, parentName);
                  
                  String resultDir = parentName.value;
                  String tmpDir = iFileService.MakeDirectory(resultDir, "simTmp" + System.identityHashCode(this));
                  
                  this._charVarLength.clear();
                  // This class is built only for 500 or more rows, so this check always passes,
                  // and each character variable is measured across every row.
                  int lastObsIdx = this._dataModel.getNumObs() - 1;
                  if (lastObsIdx >= 0) {
                     for (int varIdx = 0; varIdx < this._dataModel.getNumVars(); varIdx++) {
                        if (!this._dataModel.isVarNumeric(varIdx)) {
                           String varName = this._dataModel.getVarName(varIdx);
                           int valueLength = findMaxCharacterValueSize(this._dataModel, varIdx, 0, this._dataModel.getNumObs() - 1);
                           // A variable whose values are all null or empty gets length 8. Example:
                           // "ab", "abcde" and null give 5.
                           if (valueLength == 0) valueLength = 8;
                           this._charVarLength.put(varName, valueLength);
                        }
                     }
                  }
      
                  int subDataSize = 10240;
                  if (DEBUG) System.out.println("Saving factors:  (" + numObs + "/" + subDataSize + ")"); 
                  
                  // Example: 25000 rows give 2 full chunks of 10240 and a partial chunk of 4520,
                  // named tmp0, tmp1 and tmp2. Exactly 10240 rows give one full chunk and no
                  // partial one.
                  int fullSubsetCount = numObs / subDataSize;
                  int partialSubsetSize = numObs - (subDataSize*fullSubsetCount);
                  
                  ArrayList<String> subsetNames = new ArrayList<String>();
                  ILanguageService sasLanguage = iWorkspace.LanguageService();
                  
                  for (int i = 0; i < fullSubsetCount; i++) {
                      String fileName = "tmp" + i;
                      
                      saveDataSubset(sasLanguage, tmpDir, fileName, i*subDataSize, subDataSize);
                      subsetNames.add(fileName);
                  }
                  
                  if (partialSubsetSize > 0) {
                      // Numbering continues from the full chunks, so the partial chunk always
                      // comes last.
                      String fileName = "tmp" + subsetNames.size();
                      saveDataSubset(sasLanguage, tmpDir, fileName, fullSubsetCount*subDataSize, partialSubsetSize);
                      subsetNames.add(fileName);
                  }
                  
                  endTime = System.currentTimeMillis();
                  dTime = endTime-startTime;
                  if (DEBUG) System.out.println("Done generating subsets:  " + dTime);
                  startTime = endTime;
                  
                  String fileName;
                  // Several chunks are stacked into tmpfinal in list order. A single chunk is
                  // renamed directly, with no stacking step.
                  if (subsetNames.size() != 1) {
                      fileName = "tmpfinal";
                      stackDatasets (sasLanguage, tmpDir, fileName, subsetNames);
                      if (DEBUG) {
                         endTime = System.currentTimeMillis();
                         System.out.println("Done merging subsets:  " + (endTime-startTime));
                         dTime = dTime + (endTime-startTime);
                         System.out.println("Succeeded!!!!:   " + dTime);
                      }
                  }
                  else
                      fileName = subsetNames.get(0);
                  
                  // Both names get the data set extension, so the temporary result and the target
                  // are named as files on the server.
                  if (!fileName.endsWith(".sas7bdat"))
                      fileName = fileName + ".sas7bdat";
                  String tmpResultFilePath = iFileService.FullName(fileName, tmpDir);
                  
                  String filePath = _filePath;
                  if (!filePath.endsWith(".sas7bdat"))
                      filePath = filePath + ".sas7bdat";
                  // Moves the combined data set from the temporary folder to the target path.
                  iFileService.RenameFile(tmpResultFilePath, filePath);
                  
                  // Deletes the tmp folder and all its content
                  new DeleteDirectoryDelegate(tmpDir).doProcess(iWorkspace);
              }
              
              /**
               * Generates and submits one DATA step that reads numObs rows, starting at
               * fromObsIndex, from inline datalines into the named data set inside dir.
               */
              private void saveDataSubset(ILanguageService sasLanguage, String dir, String fileName, int fromObsIndex, int numObs) throws GenericError {
                  int numVars = this._dataModel.getNumVars();
                  StringBuilder codeBuffer = new StringBuilder();
                  
                  codeBuffer.append("libname simdata \"" + dir +"\";");
                  if (DEBUG) codeBuffer.append("\n");
                  codeBuffer.append("data simdata.");
                  codeBuffer.append(fileName);
                  codeBuffer.append(";");
                  if (DEBUG) codeBuffer.append("\n");
                  
                  // Fields are separated by @ and read with dsd, under which two adjacent
                  // delimiters denote a missing value.
                  String delimiter = "@";
                  codeBuffer.append("infile datalines dsd delimiter = '").append(delimiter).append("';");
                  if (DEBUG) codeBuffer.append("\n");
                  
                  codeBuffer.append("input");
                  for (int varIdx = 0; varIdx < numVars; varIdx++) {
                      String varName = this._dataModel.getVarName(varIdx);
                      codeBuffer.append(" ").append(varName);
                      // Character variables get a :$n. informat with the length measured earlier,
                      // or 8 when no length is known. For example, a numeric x and a character
                      // name of length 5 give "input x name:$5.;".
                      if (!this._dataModel.isVarNumeric(varIdx)) {
                          int valueLength;
                          if (_charVarLength.containsKey(varName))
                              valueLength = _charVarLength.get(varName);
                          else
                              valueLength = 8;
                              
                          codeBuffer.append(":$").append(valueLength).append(".");
                      }
                  }
                  codeBuffer.append(";");
                  if (DEBUG) codeBuffer.append("\n");
                  
                  // datalines4 ends at a line of four semicolons, so data lines may contain single
                  // semicolons.
                  codeBuffer.append("datalines4;\n");
                  // The end index is inclusive: starting at 10240 with 10240 rows covers indexes
                  // 10240 through 20479.
                  int toObsIndex = fromObsIndex + numObs - 1;
                  for (int obsIdx = fromObsIndex; obsIdx <= toObsIndex; obsIdx++) {
                      for (int varIdx = 0; varIdx < numVars; varIdx++) {
                          if (varIdx != 0) codeBuffer.append(delimiter);
                          // Numeric values use Java's double formatting, and a null character
                          // value becomes an empty field.
                          if (this._dataModel.isVarNumeric(varIdx))
                              codeBuffer.append(this._dataModel.getDoubleValue(varIdx, obsIdx));
                          else {
                              Object value = this._dataModel.getValue(varIdx, obsIdx);
                              codeBuffer.append(value != null ? value : "");
                          }
                      }
                      codeBuffer.append("\n");
                  }
                  // The four semicolons close the datalines4 block, and run ends the step.
                  codeBuffer.append(";;;;run;");
                  
                  String sasCode = codeBuffer.toString();
                  sasLanguage.Submit(sasCode);
              }
              
              /**
               * Submits one DATA step whose set statement lists every chunk, so the rows are
               * concatenated in chunk order.
               */
              private void stackDatasets(ILanguageService sasLanguage, String dir, String fileName, ArrayList<String> subsetNames) throws GenericError {
                  StringBuffer codeBuffer = new StringBuffer();
                  
                  codeBuffer.append("libname simdata \"" + dir +"\";");
                  if (DEBUG) codeBuffer.append("\n");
                  codeBuffer.append("data simdata.");
                  codeBuffer.append(fileName);
                  codeBuffer.append(";");
                  if (DEBUG) codeBuffer.append("\n");
                  
                  codeBuffer.append("set ");
                  for (int i = 0; i < subsetNames.size(); i++) {
                      String subsetName = subsetNames.get(i);
                      codeBuffer.append("simdata.").append(subsetNames.get(i)).append(" \n");
                  }
                  codeBuffer.append(";");
                  if (DEBUG) codeBuffer.append("\n");
                  codeBuffer.append("run;");
                  if (DEBUG) codeBuffer.append("\n");
                  
                  String sasCode = codeBuffer.toString();
                  sasLanguage.Submit(sasCode);
              }
              
              /**
               * Returns the longest toString length among non-null values of the variable between
               * both indexes inclusive, or 0 when all are null. Values are read from the
               * delegate's own model.
               */
              private int findMaxCharacterValueSize(DataModel dataModel, int varIndex, int fromObsIndex, int endObsIndex) {
                  int maxLength = 0;
                  for (int obsIdx = fromObsIndex; obsIdx <= endObsIndex; obsIdx++) {
                      Object value = this._dataModel.getValue(varIndex, obsIdx);
                      if (value != null) {
                         int length = value.toString().length();
                         if (length > maxLength) maxLength = length;
                      }
                  }
                  return maxLength;
              }
              
              @SuppressWarnings("unused")
              private void appendDatasets(ILanguageService sasLanguage, String dir, String fileName, ArrayList<String> subsetNames) throws GenericError {
                  StringBuffer codeBuffer = new StringBuffer();
                  
                  codeBuffer.append("libname simdata \"" + dir +"\";");
                  if (DEBUG) codeBuffer.append("\n");
                  codeBuffer.append("data simdata.");
                  codeBuffer.append(fileName);
                  codeBuffer.append(";");
                  if (DEBUG) codeBuffer.append("\n");
                  
                  codeBuffer.append("set ");
                  codeBuffer.append("simdata.").append(subsetNames.get(0)).append(";run;");
                  if (DEBUG) codeBuffer.append("\n");
                  
                  // proc append base=simdata.tmpall data=simdata.tmp req1;
                  String procAppendPrefix = "proc append base=simdata." + fileName + " data=simdata.";
                  for (int i = 1; i < subsetNames.size(); i++) {
                      codeBuffer.append(procAppendPrefix);
                      codeBuffer.append(subsetNames.get(i)).append("; run;");
                      if (DEBUG) codeBuffer.append("\n");
                  }
                  
                  String sasCode = codeBuffer.toString();
                  sasLanguage.Submit(sasCode);
              }
         }
         
         /**
          * JDBC data driver that works on a workspace already opened by process.
          */
         private class SimDataDriverJDBC extends SgDataDriverJDBC {
            private IWorkspace _workspace;
            
            public SimDataDriverJDBC(IWorkspace workspace, DataModel dataModel, String filePath, String[] varNames, Object whereClause) {
                // The second constructor argument is passed as null, and the workspace is kept for
                // getWorkspace.
                super(dataModel, null, filePath, varNames, whereClause);
                _workspace = workspace;
                
                // For a Unix remote host, m_dirName is set to the parent folder reported by the
                // server's SplitName. A failing split leaves the value set by the superclass.
                boolean isOnUnix = "RemoteHost".equals(getServiceHostAlias()) ?
                        "Unix".equals(SimContext.get("RemoteSystemType")) : false;
                
                if (isOnUnix) { 
                    StringHolder shortName = new StringHolder();
                    StringHolder parentName = new StringHolder();
                    IFileService iFileService = _workspace.FileService();
                    try {
                        iFileService.SplitName(filePath, shortName, parentName);
                        this.m_dirName = parentName.value;
                    } catch (GenericError e) {
                        // No-Op
                    }
                }
            }
            
            /**
             * Hands back the workspace of the current process call.
             */
            @Override
            protected IWorkspace getWorkspace() throws ConnectionFactoryException {
                return _workspace;
            }
         }
         
         /**
          * Submits a block of code as it is. A failure is reported with the localized message from
          * getErrorMessage.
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
                return _myResources.getString("SubmitSASCode.error.message");
            }
         }
         
         /**
          * Flushes up to Integer.MAX_VALUE log lines, so everything buffered. Returns only the
          * text and discards the carriage-control and line-type data.
          */
         protected String[] fetchLogResults (ILanguageService sasLanguage) throws GenericError {
             // Flush all available log lines in the buffer.
             CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
             LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
             StringSeqHolder logHldr = new StringSeqHolder();
             sasLanguage.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr, logLineTypeHldr, logHldr);
             String[] logLines = logHldr.value;
             return logLines;
         }
         
         /**
          * Same as fetchLogResults, but for the list output.
          */
         protected String[] fetchListResults (ILanguageService sasLanguage) throws GenericError {
             // Flush all the available print (list) lines.
             CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
             LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
             StringSeqHolder listHldr = new StringSeqHolder();
             sasLanguage.FlushListLines(Integer.MAX_VALUE, listCarriageControlHldr, listLineTypeHldr, listHldr);
             String[] listLines = listHldr.value;
             return listLines;
         }
         
         /**
          * Creates a folder path under a parent on the server, creating the intermediate levels
          * first, and records the error text for process.
          */
         private class CreateDirectoryDelegate implements HandlerDelegate {
             private String _parentDir;
             private String _targetDir;
             private String _errorMsg;
             
             public CreateDirectoryDelegate(String parentFullPath, String targetRelativePath) {
                 boolean isOnUnix = "RemoteHost".equals(getServiceHostAlias()) ?
                         "Unix".equals(SimContext.get("RemoteSystemType")) : false;
                 
                 // On a Unix remote, backslashes become slashes, and a target that still starts
                 // with the parent plus "/" is cut to the part below it. For example, parent
                 // "/data/sim" and "\data\sim\run1" give "run1".
                 if (isOnUnix) {
                     if (parentFullPath != null) parentFullPath = parentFullPath.trim().replace('\\', '/');
                     if (targetRelativePath != null) {
                         targetRelativePath = targetRelativePath.trim().replace('\\', '/');
                         if (parentFullPath != null && parentFullPath.length() > 0
                                 && targetRelativePath.startsWith(parentFullPath + "/"))
                             targetRelativePath = targetRelativePath.substring(parentFullPath.length()+1);
                     }
                 }
                 
                 this._parentDir = parentFullPath;
                 this._targetDir = targetRelativePath;
             }
             
             @Override
             public void doProcess(IWorkspace iWorkspace) throws GenericError {
                 try {
                     createDirectory(iWorkspace.FileService(), this._parentDir, this._targetDir);
                 } catch (GenericError ex) {
                     // Keeps the server's message for getErrorMessage before rethrowing.
                     this._errorMsg = ex.getMessage();
                     throw ex;
                 }
             }

             @Override
             public String getErrorMessage() {
                 return this._errorMsg;
             }
             
             /**
              * Recursive: the parent part of the target is created first, then the last level
              * inside it. For example, with parent "/data/sim" and target "run1/out", if SplitName
              * gives "run1" and "out", the call first makes "run1" under "/data/sim" and then
              * "out" under the full name of "run1".
              */
             private void createDirectory(IFileService fileService, String parentDirPath, String targetDirPath) throws GenericError {
                 StringHolder shortName = new StringHolder();
                 StringHolder parentName = new StringHolder();
                 fileService.SplitName(targetDirPath, shortName, parentName);
                 
                 // Create the parent levels first.
                 String newParentPath = parentDirPath;
                 // Recurses only when the parent part is non-empty, is a prefix of the target and
                 // differs from it; this is what ends the recursion at the top level.
                 if ((parentName.value != null && parentName.value.length() > 0) &&
                         (targetDirPath.startsWith(parentName.value) && !parentName.value.equals(targetDirPath))) {
                     createDirectory(fileService, parentDirPath, parentName.value);
                     newParentPath = fileService.FullName(parentName.value, parentDirPath);
                 }
                 
                 // An empty last part creates nothing at this level.
                 if (shortName.value != null && shortName.value.length() > 0) {
                     fileService.MakeDirectory(newParentPath, shortName.value);
                 }
             }
         }
         
         /**
          * Deletes a folder and all its content on the server, given its full path, and records
          * the server's error text for process.
          */
         private class DeleteDirectoryDelegate implements HandlerDelegate {
             private String _fullDirPath;
             private String _errorMsg;
             
             public DeleteDirectoryDelegate(String fullDirPath) {
                _fullDirPath = fullDirPath;
             }
             
             @Override
             public void doProcess(IWorkspace iWorkspace) throws GenericError {
                 try {
                     deleteDirectory(iWorkspace.FileService(), _fullDirPath);
                 } catch (GenericError ex) {
                     this._errorMsg = ex.getMessage();
                     throw ex;
                 }
             }

             @Override
             public String getErrorMessage() {
                 return this._errorMsg;
             }
             
             /**
              * Depth first: lists the folder, deletes its files, recursively handles subfolders,
              * then deletes the folder itself.
              */
             private void deleteDirectory(IFileService fileService, String fullDirPath) throws GenericError {
                StringHolder listedPath = new StringHolder();
                StringSeqHolder names     = new StringSeqHolder();
                StringSeqHolder typeNames = new StringSeqHolder();
                TypeCategorySeqHolder  typeCategories = new TypeCategorySeqHolder();
                LongSeqHolder          sizes          = new LongSeqHolder();
                DateTimeSeqHolder      modeTimes      = new DateTimeSeqHolder();
                StringSeqHolder engines   = new StringSeqHolder();
                
                try {
                    fileService.ListFiles(fullDirPath, ListFilesMode.ListFilesModePath, 
                              new boolean[] {true, false, true, false, false, false}, 
                           listedPath, names, typeNames, typeCategories, sizes, modeTimes, engines);
                
                    for (int i = 0; i < names.value.length; i++) {
                       String childFullPath = fileService.FullName(names.value[i], fullDirPath); 
                       // Children are resolved with FullName against the folder being deleted.
                       // Anything that is not a directory is deleted as a file.
                       if (TypeCategory.TypeCategoryDirectory.equals(typeCategories.value[i])) {
                          // Empty the subdirectory before deleting it.
                          deleteDirectory(fileService, childFullPath);
                       }
                       else {
                          fileService.DeleteFile(childFullPath);
                       }
                    }
                    
                    fileService.DeleteFile(fullDirPath);
                    if (DEBUG) System.out.println("deleted the directory:  " + fullDirPath);
                }
                catch (GenericError ex) {
                    // When listing or deleting fails, the path is deleted as a plain file. If that
                    // also fails, an original error whose message contains "does not exist" is
                    // ignored, so a missing folder raises no error; any other original error is
                    // rethrown.
                    try {
                        // The path may name a file rather than a directory.
                        fileService.DeleteFile(fullDirPath);
                        if (DEBUG) System.out.println("deleted the file:  " + fullDirPath);
                    }
                    catch (GenericError ex1) {
                        if (!ex.getMessage().contains("does not exist"))
                           throw ex;
                    }
                }
                catch (InvalidFieldMask ex) {
                    // An InvalidFieldMask from ListFiles is printed and not rethrown, so process
                    // sees no error for this call.
                    ex.printStackTrace();
                }
             }
         }
     }
}
