/*
 * Gives the simulation code static entry points for reading and writing data sets, submitting SAS
 * code, and creating or deleting directories on a SAS workspace server, either on localhost or on
 * the host configured under the "RemoteHost" alias. A caller gets a ServiceTicket from
 * requestServiceTicket, passes it to the static operations and finally hands it back through
 * releaseServiceTicket. Each operation wraps its work in a HandlerDelegate and passes it to
 * SASServiceHandler.process. That method opens a fresh connection, narrows it to an IWorkspace,
 * runs the delegate, closes everything again and turns any failure into an IOException. One static
 * credential is shared by every ticket, and the logon dialog is shown only when a remote
 * connection needs a credential and none is stored.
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
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.omg.CORBA.StringHolder;

public class ServiceCenter
{
   /**
    * Turns on console timing output and adds newlines to the generated SAS code so it is easier to
    * read when printed.
    */
   private static boolean DEBUG = false;

   /**
    * Holds the handlers that have been issued and not yet released. releaseServiceTicket acts only
    * on a handler it can remove from this set, so release runs at most once per handler and
    * ignores objects this class did not create.
    */
   private static HashSet<SASServiceHandler> _handlers = new HashSet<SASServiceHandler>();
   /**
    * Shared by all handlers. It is set by the logon dialog and cleared only by logOffHost, so one
    * logon serves the later remote connections of every ticket.
    */
   private static Credential _userCredential;
   private static ResourceBundle _myResources = ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");

   /**
    * Creates a new handler on each call. No connection is opened here; one is opened only while a
    * delegate is being processed.
    */
   public static ServiceTicket requestServiceTicket(String serviceHostAlias) {
      SASServiceHandler result = new SASServiceHandler( serviceHostAlias);
      _handlers.add(result);
      return result;
   }

   public static void releaseServiceTicket(ServiceTicket ticket) {
      if (!_handlers.remove(ticket))
         return ;
      ((SASServiceHandler)ticket).release();
      /*
       * not really release the credential and don't need to ask a user to give the credential next time.
       * release the credential in logOffHost() methd.
       */

   }

   /**
    * Reads the data set at filePath into dataModel through the JDBC driver on the workspace
    * server. varNames and whereClause are passed to the driver unchanged. The model returned is
    * the same instance that was passed in. A ticket not created by requestServiceTicket fails the
    * cast.
    */
   public static DataModel readData(ServiceTicket ticket, DataModel dataModel,
                                    String filePath, String[] varNames, Object whereClause)
   throws IOException
   {
      SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
      SASServiceHandler.ReadDataDelegate delegate =
            serviceHandler.new ReadDataDelegate(dataModel, filePath, varNames, whereClause);
      serviceHandler.process(delegate);
      return delegate.getData();
   }

   public static void writeData(ServiceTicket ticket, DataModel dataModel,
                                String filePath)
   throws IOException
   {
      SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
      SASServiceHandler.WriteDataDelegate delegate;
      // Example: 499 observations go through the JDBC writer, while 500 or more go through the
      // chunked DATA-step writer.
      if (dataModel.getNumObs() < 500)
         delegate = serviceHandler.new WriteDataDelegate(dataModel, filePath);
      else
         delegate = serviceHandler.new WriteLargeDataDelegate(dataModel, filePath);

      serviceHandler.process(delegate);
   }

   /**
    * Submits the code as a single block. Any failure is reported with the fixed resource message
    * from ExecuteCodeDelegate instead of the server's own text.
    */
   public static void processCode(ServiceTicket ticket, String SASCode)
   throws IOException
   {
      SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
      serviceHandler.process(serviceHandler.new ExecuteCodeDelegate(SASCode));
   }

   /**
    * Splits dirPath into a root taken from the RemoteFolder setting and a path relative to that
    * root. CreateDirectoryDelegate then builds each missing level under the root.
    */
   public static void createDirectory(ServiceTicket ticket, File dirPath)
   throws IOException
   {
      String parentDirPath;
      SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
      // Without a RemoteFolder setting the root is empty and the path falls through to the else
      // branch unchanged, unless it is absolute.
      Object rootDir = SimContext.get("RemoteFolder");
      if (rootDir != null)
         parentDirPath = rootDir.toString().trim();
      else
         parentDirPath = "";
      String targetDirPath = dirPath.getPath();
      // Example: with RemoteFolder "/data/sim" and a dirPath of "/data/sim/run1/out" that the JVM
      // sees as absolute, the prefix and the '/' after it are stripped, which leaves "run1/out" to
      // create under "/data/sim".
      if (dirPath.isAbsolute() || ( (rootDir != null) && (targetDirPath.startsWith(parentDirPath))) )
      {
         targetDirPath = dirPath.getAbsolutePath();
         if ( (targetDirPath.length() > 0) && (parentDirPath.length() > 0)
              && (targetDirPath.startsWith(parentDirPath)) )
         {
            // The target is the remote root itself, so there is nothing to create.
            if (targetDirPath.length() == parentDirPath.length())
               return;
            // The character after the prefix must be a separator. For "/data/simx" under the root
            // "/data/sim" that character is 'x', so the full absolute path is kept as the target.
            char sep = targetDirPath.charAt(parentDirPath.length());
            if (sep == '/' || sep == '\\')
               targetDirPath = targetDirPath.substring(parentDirPath.length()+1);
         }
      }
      else
      {
         // A relative path that does not start with the root is taken as relative to the root.
         targetDirPath = dirPath.getPath();
      }
      serviceHandler.process(serviceHandler.new CreateDirectoryDelegate(parentDirPath, targetDirPath));
   }

   /**
    * A relative path is first resolved against the base folder for this ticket's alias through
    * buildAbsoluteFilePath, and the recursive delete then runs on the result.
    */
   public static void deleteDirectory(ServiceTicket ticket, File dirPath)
   throws IOException
   {
      SASServiceHandler serviceHandler = (SASServiceHandler)ticket;
      String fullDirPath;
      if (dirPath.isAbsolute())
         fullDirPath = dirPath.getAbsolutePath();
      else
         fullDirPath = buildAbsoluteFilePath(
                                serviceHandler.getServiceHostAlias(), dirPath);
      serviceHandler.process(serviceHandler.new DeleteDirectoryDelegate(fullDirPath));
   }

   /**
    * Resolves a relative path against RemoteFolder for the "RemoteHost" alias, or against the
    * JVM's user.dir for any other alias. An absolute path, or a base folder that is unset or
    * blank, leaves the path as given.
    */
   public static String buildAbsoluteFilePath(String SASServiceHostAlias, File filePath) {
      String absFilePath = null;
      boolean useRemoteHost = "RemoteHost".equals(SASServiceHostAlias);
      // For any alias other than "RemoteHost", or for a remote host reported as "Windows", the
      // path is joined through java.io.File and backslashes are kept. Otherwise the base folder
      // and the path are joined with "/".
      boolean isOnWindows = !useRemoteHost ||
                            "Windows".equals(SimContext.get("RemoteSystemType"));

      if (!filePath.isAbsolute())
      {
         Object dir;
         if (useRemoteHost)
            dir = SimContext.get("RemoteFolder");
         else
            dir = System.getProperty("user.dir");
         if (dir != null) {
            String dirStr = dir.toString().trim();
            if (dirStr.length() > 0)
               if (isOnWindows) {
                  filePath = new File(dir.toString(), filePath.getPath());
                  absFilePath = filePath.getAbsolutePath();
               }
               else
                  absFilePath = dir + "/" + filePath.getPath();
         }
      }
      if (absFilePath == null)
         absFilePath = filePath.getPath();

      // For a non-Windows remote, every backslash becomes '/'. Example: RemoteFolder "/home/u/sim"
      // with the path "out\\a" gives "/home/u/sim/out\\a", which ends up as "/home/u/sim/out/a".
      if (!isOnWindows) {
         absFilePath = absFilePath.replace('\\', '/');
      }
      return absFilePath;
   }

   /*
    * return null if user presses cancel button.
    */
   private static Credential updateUserCredencial() {
      // The dialog is shown only when the studio application instance exists; otherwise null is
      // returned and the stored credential is left alone. The dialog is modal, so setVisible
      // blocks until it closes. Its credential is still null after a cancel, and that null then
      // overwrites the stored credential.
      if ( SimulationStudio.getInstance() != null ) {
         ServerLogonDlg serverDlg =
            new ServerLogonDlg(null, _myResources.getString("RemoteSASServerLogin.window.title"), true);
         serverDlg.setVisible(true);
         _userCredential = serverDlg.getCredential();
         return _userCredential;
      }
      else return null;

   }

   /**
    * Modal logon form. Its credential is built only in okPressed, so getCredential returns null
    * after a cancel or a close.
    */
   private static class ServerLogonDlg extends SimDialog
   {
      private static final long serialVersionUID = 1L;

      private JComponent _targetField;
      private JTextField _userNameField;
      private JPasswordField _passwordField;
      private JTextField _domainField;


      private Credential _credential;

      public ServerLogonDlg(Frame owner, String title, boolean modal)
      {
         super(owner, title, modal);

         // Each logon builds a new dialog, so disposing it on close frees it rather than keeping
         // it hidden.
         if (getDefaultCloseOperation() != WindowConstants.DISPOSE_ON_CLOSE)
         {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
         }

      }

      /**
       * Lays out four label and field rows in a two-column SpringLayout grid. rowCount is what
       * tells makeCompactGrid how many rows to arrange, so every added row needs its own
       * increment.
       */
      protected void installMainPanel(JPanel mainPanel)
      {
         JLabel label;

         mainPanel.setLayout(new SpringLayout());
         int rowCount = 0;

         // The target row is for display only: it is neither editable nor focusable, so tabbing
         // skips it.
         JTextField targetField = new JTextField("SAS Workspace Server");
         mainPanel.add(new JLabel(_myResources.getString("Target.component.label")));
         mainPanel.add(_targetField = targetField);
         targetField.setEditable(false);
         targetField.setFocusable(false);
         rowCount ++;

         mainPanel.add(label = new JLabel(_myResources.getString("UserName.component.label")));
         mainPanel.add(_userNameField = new JTextField(30));
         label.setLabelFor(_userNameField);
         rowCount ++;

         mainPanel.add(label = new JLabel(_myResources.getString("Password.component.label")));
         mainPanel.add(_passwordField = new JPasswordField());
         label.setLabelFor(_passwordField);
         rowCount ++;

         mainPanel.add(label = new JLabel(_myResources.getString("Domain.component.label")));
         mainPanel.add(_domainField = new JTextField());
         label.setLabelFor(_domainField);
         rowCount ++;

         GUIUtilities.makeCompactGrid(mainPanel, rowCount, 2, 6, 6, 6, 6);

         // Any insert, removal or attribute change in the user, password or domain field marks the
         // dialog as modified.
         DocumentListener d = new DocumentListener()
         {
            public void changedUpdate(DocumentEvent e)
            {
               setModified(true);
            }

            public void insertUpdate(DocumentEvent e)
            {
               setModified(true);
            }

            public void removeUpdate(DocumentEvent e)
            {
               setModified(true);
            }
         };

         _userNameField.getDocument().addDocumentListener(d);
         _passwordField.getDocument().addDocumentListener(d);
         _domainField.getDocument().addDocumentListener(d);
      }

      /**
       * A blank user name, password or domain becomes null in the PasswordCredential. The password
       * is stored only in the form SasPasswordString encodes it to. If encoding fails, an error
       * box is shown and the dialog stays open, because super.okPressed is skipped and _credential
       * keeps its earlier value.
       */
      protected void okPressed()
      {
         String userName = _userNameField.getText().trim();
         if (userName.length() == 0)
            userName = null;

         String pass = new String(_passwordField.getPassword());
         if (pass.length() == 0)
            pass = null;
         if (pass != null)
         {
            try {
               pass = SasPasswordString.encode(pass);
            }
            catch (SasPasswordEncodingException ex) {
               JOptionPane.showMessageDialog(this ,
                                             _myResources.getString("WrongPassword.error.message"),
                                             _myResources.getString("Error.window.title"),
                                             JOptionPane.ERROR_MESSAGE);
               return;
            }
         }

         String domainName = _domainField.getText().trim();
         if (domainName.length() == 0)
            domainName = null;

         _credential = new PasswordCredential(userName, pass, domainName);
         super.okPressed();
      }

      public Credential getCredential() {
         return _credential;
      }
   }

   /**
    * One handler is made for each requestServiceTicket call. It keeps only the host alias; the
    * logon state lives in the shared static credential.
    */
   private static class SASServiceHandler implements ServiceTicket {
      private String _hostAlias;
      public SASServiceHandler(String hostAlias) {
         _hostAlias = hostAlias;
      }
      
      /**
       * Prompts only when no credential is stored. A cancelled prompt leaves the credential null.
       */
      public void logOnHost() {
         if ( _userCredential == null )
            _userCredential = ServiceCenter.updateUserCredencial();
      }
      
      /**
       * Clears the shared credential, so the next remote connection from any handler has to ask
       * again.
       */
      public void logOffHost() {
         if ( _userCredential != null )
            _userCredential = null;
      }
      
      public boolean isHostLoggedOn() {
         return ( _userCredential != null );
      }
      
      public String getServiceHostAlias() {
         return _hostAlias;
      }

      public void release()
      {
      }

      /**
       * Each call opens and closes its own connection, so nothing stays open between operations.
       */
      public void process(HandlerDelegate delegate)
            throws IOException
      {
         String classID = "440196d4-90f0-11d0-9f41-00a024bb830c";
         String host = "localhost";
         int port = 5102;

         // Only the "RemoteHost" alias takes its host and port from SimContext and uses a user
         // credential. Any other alias, including null, connects to localhost on port 5102 without
         // a credential.
         boolean toUseRemoteService = false;
         if ( (getServiceHostAlias() != null) && "RemoteHost".equals(
               getServiceHostAlias()) )
         {

            URI remoteHostURI = SimContext.getSASServiceInfo(getServiceHostAlias());
            if (remoteHostURI != null)
            {
               host = remoteHostURI.getHost();
               port = remoteHostURI.getPort();
            }
            else {
               host = null;
            }
            // Missing service info or a blank host throws here, before the try block, so the
            // delegate's error message is not consulted.
            if (host == null || host.trim().length() == 0)
               throw new IOException(_myResources.getString("FindRemoteSASServer.error.message"));

            toUseRemoteService = true;
         }

         Server server = new BridgeServer(classID, host, port);
         ConnectionFactoryConfiguration cxfConfig =
               new ManualConnectionFactoryConfiguration(server);
         ConnectionFactoryManager cxfManager = new ConnectionFactoryManager();
         try
         {
            ConnectionFactoryInterface cxf = cxfManager.getFactory(cxfConfig);
            ConnectionFactoryAdminInterface admin = cxf.getAdminInterface();
            try
            {
               Credential credential = null;
               if ( toUseRemoteService )
               {
                  credential = _userCredential;
                  if (_userCredential == null)
                     credential = ServiceCenter.updateUserCredencial();
               }
               ConnectionInterface cx = null;
               if ( credential != null ) {
                  try {
                     cx = cxf.getConnection(credential);
                  }
                  catch (WrongCredentialsException ex) {
                     boolean toTryAgain = false;
                     if (SimContext.get("SimulationStudio") != null) {
                        int isOk =
                           JOptionPane.showConfirmDialog(null, ex.getMessage() +
                                                         _myResources.getString(
                              "TryAgain.confirmation.message"));
                        toTryAgain = isOk == JOptionPane.OK_OPTION;
                     }

                     if (!toTryAgain)
                     {
                        throw ex;
                     }
                     else
                        credential = ServiceCenter.updateUserCredencial();
                     if (credential != null)
                        cx = cxf.getConnection(credential);
                  }
               }
               // Local runs, and remote runs where no credential was obtained, connect without
               // credentials.
               if (cx == null)
                  cx = cxf.getConnection();
               
               // The nested finally blocks close the connection before the admin interface shuts
               // the factory down, on success and on failure alike.
               try
               {
                  org.omg.CORBA.Object obj = cx.getObject();
                  IWorkspace iWorkspace = IWorkspaceHelper.narrow(obj);

                  delegate.doProcess(iWorkspace);
               }
               finally
               {
                  cx.close();
               }
            }
            finally
            {
               admin.shutdown();
            }
         }
         catch (Exception ex)
         {
            // Every failure, including a rejected logon, is printed and rethrown as an
            // IOException. The delegate's own message is used instead of the exception's whenever
            // it is not null.
            ex.printStackTrace();
            String errorMsg = delegate.getErrorMessage();
            if (errorMsg == null)
               errorMsg = ex.getMessage();
            throw new IOException( errorMsg );
         }
      }

      /**
       * Drains up to Integer.MAX_VALUE pending log lines from the language service and returns
       * only their text. The carriage-control and line-type sequences are discarded.
       */
      protected String[] fetchLogResults(ILanguageService sasLanguage) throws GenericError
      {
         CarriageControlSeqHolder logCarriageControlHldr= new CarriageControlSeqHolder();
         LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
         StringSeqHolder logHldr = new StringSeqHolder();
         sasLanguage.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr, logLineTypeHldr, logHldr);
         String[] logLines = logHldr.value;

         return logLines;
      }

      /**
       * Drains the pending listing output the same way as fetchLogResults and returns only its
       * text lines.
       */
      protected String[] fetchListResults(ILanguageService sasLanguage) throws GenericError
      {
         CarriageControlSeqHolder listCarriageControlHldr= new CarriageControlSeqHolder();
         LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
         StringSeqHolder listHldr = new StringSeqHolder();
         sasLanguage.FlushListLines(Integer.MAX_VALUE, listCarriageControlHldr, listLineTypeHldr, listHldr);
         String[] listLines = listHldr.value;

         return listLines;
      }

      /**
       * JDBC driver bound to the workspace that process has already connected. Because
       * getWorkspace returns that workspace, reads and writes run in the same server session as
       * the delegate.
       */
      private class SimDataDriverJDBC extends SgDataDriverJDBC {
         private IWorkspace _workspace;
         public SimDataDriverJDBC(IWorkspace workspace, DataModel dataModel,
                               String filePath, String[] varNames,
                               Object whereClause) {
            super(dataModel, null, filePath, varNames, whereClause);
            _workspace = workspace;
            /***
             * On a Unix host, hand the driver only the directory part of the file path.
             */
            boolean isOnUnix = "RemoteHost".equals(getServiceHostAlias()) &&
                 "Unix".equals(SimContext.get("RemoteSystemType"));
            // The server's SplitName fills the inherited m_dirName with the file's parent
            // directory. A GenericError leaves whatever value the superclass set.
            if (isOnUnix) {
               StringHolder shortName = new StringHolder();
               StringHolder parentName = new StringHolder();
               IFileService iFileService = _workspace.FileService();
               try
               {
                  iFileService.SplitName(filePath, shortName, parentName);
                  m_dirName = parentName.value;
               }
               catch (GenericError ex)
               {
               }
            }
         }

         protected IWorkspace getWorkspace() throws ConnectionFactoryException {
            return _workspace;
         }
      }

      /**
       * Runs the read inside process and keeps the model for getData. getErrorMessage returns
       * null, so process reports the exception's own message.
       */
      private class ReadDataDelegate implements HandlerDelegate  {
         private DataModel _dataModel;
         private String _filePath;
         private String[] _varNames;
         private Object _whereClause;

         public ReadDataDelegate(DataModel dataModel, String filePath,
               String[] varNames, Object whereClause) {
            _dataModel = dataModel;
            _filePath = filePath;
            _varNames = varNames;
            _whereClause = whereClause;
         }

         public void doProcess(IWorkspace iWorkspace) throws GenericError
         {
            SimDataDriverJDBC reader = new SimDataDriverJDBC(iWorkspace, _dataModel,
                                                _filePath, _varNames, _whereClause);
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
    * Writes through the JDBC driver. For the "RemoteHost" alias, the parent directory of _filePath
    * is created first.
    */
   private class WriteDataDelegate implements HandlerDelegate  {
      protected DataModel _dataModel;
      protected String _filePath;

      public WriteDataDelegate(DataModel dataModel, String filePath) {
         _dataModel = dataModel;
         _filePath = filePath;
      }

      public void doProcess(IWorkspace iWorkspace) throws GenericError
      {
         boolean useRemoteHost =
               getServiceHostAlias() != null && "RemoteHost".equals(getServiceHostAlias());
         if ( useRemoteHost )
         {
            File filePath = new File(_filePath);
            File dirPath = filePath.getParentFile();
            try
            {
               // This call runs its own process, so a second connection opens while the write's
               // connection is still open. Its IOException is converted to a GenericError to fit
               // the doProcess signature.
               ServiceCenter.createDirectory(SASServiceHandler.this, dirPath);
            }
            catch (IOException ex)
            {
               throw new GenericError(ex.getMessage());
            }
         }
         saveData(iWorkspace);
      }

      /**
       * Hook overridden by WriteLargeDataDelegate; this step is the only one that differs between
       * the two writers.
       */
      protected void saveData(IWorkspace iWorkspace) throws GenericError
      {
         SimDataDriverJDBC writer = new SimDataDriverJDBC(iWorkspace, _dataModel,
                                          _filePath, null, null);
         writer.writeData();
      }

      public String getErrorMessage() {
         return null;
      }
   }

   /**
    * Writes large models by submitting generated DATA steps in chunks of 10240 observations into a
    * temporary "simTmp" directory beside the target. The chunks are then stacked, the result is
    * renamed into place, and the temporary directory is deleted.
    */
   private class WriteLargeDataDelegate extends WriteDataDelegate  {
      /**
       * Maximum text length of each character variable, used as its $w. width in every chunk so
       * all chunks declare the same length. A variable whose values are all null or empty is left
       * out and gets width 8.
       */
      private HashMap<String, Integer> _charVarLength = new HashMap<String, Integer>();

      public WriteLargeDataDelegate(DataModel dataModel, String filePath) {
         super(dataModel, filePath);
      }

      public String getErrorMessage() {
         return null;
      }

      protected void saveData(IWorkspace iWorkspace) throws GenericError
      {
         int numObs = _dataModel.getNumObs();
         long startTime = System.currentTimeMillis();

         StringHolder shortName = new StringHolder();
         StringHolder parentName = new StringHolder();
         IFileService iFileService = iWorkspace.FileService();

         // tmpDir is the path MakeDirectory returns for "simTmp", created in the target's parent
         // directory on the server.
         iFileService.SplitName(_filePath, shortName, parentName);
         String resultDir = parentName.value;
         String tmpDir = iFileService.MakeDirectory(resultDir, "simTmp");

         // Cleared so lengths from an earlier save on this delegate do not carry over.
         _charVarLength.clear();
         int lastObsIdx = _dataModel.getNumObs() -1;
         if (lastObsIdx >= 0)
         {
            boolean isVarNumeric;
            int valueLength;
            String varName;
            for (int varIdx = 0; varIdx < _dataModel.getNumVars(); varIdx ++)
            {
               isVarNumeric = _dataModel.isVarNumeric(varIdx);
               if (!isVarNumeric)
               {
                  varName = _dataModel.getVarName(varIdx);
                  // Widths come from one scan over all observations before any chunk is written,
                  // not from each chunk separately.
                  valueLength = findMaxCharacterValueSize(_dataModel, varIdx, 0, _dataModel.getNumObs()-1);
                  if (valueLength > 0)
                     _charVarLength.put(varName, valueLength);
               }
            }
         }

         int subDataSize = 10240;
         if (DEBUG)
            System.out.println("Saving factors: " + " (" + numObs + "/" + subDataSize + ")");

         // Example: 25000 observations give 2 full chunks of 10240 (tmp0 and tmp1) and a partial
         // chunk of 4520 as tmp2. Exactly 10240 observations give the single chunk tmp0 and no
         // partial chunk.
         int fullSubsetCount = (int)(numObs / subDataSize);
         int partialSubsetSize = numObs - subDataSize * fullSubsetCount;
         ArrayList<String> subsetNames = new ArrayList<String>();
         String fileName;
         ILanguageService sasLanguage = iWorkspace.LanguageService();
         for (int i =0; i<fullSubsetCount; i++)
         {
            fileName = "tmp" + i;
            saveDataSubset(sasLanguage, tmpDir, fileName, i*subDataSize, subDataSize);
            subsetNames.add(fileName);
         }
         if (partialSubsetSize > 0) {
            fileName = "tmp" + subsetNames.size();
            saveDataSubset(sasLanguage, tmpDir, fileName, fullSubsetCount*subDataSize, partialSubsetSize);
            subsetNames.add(fileName);
         }
         long dTime, endTime = System.currentTimeMillis();
         dTime = endTime - startTime;
         if (DEBUG)
            System.out.println("Done generating subsets:  " + (dTime));
         startTime = endTime;

         // With only one chunk the stacking step is skipped and that chunk itself becomes the
         // result.
         if (subsetNames.size() != 1)
         {
            fileName = "tmpfinal";
            stackDatasets(sasLanguage, tmpDir, fileName, subsetNames);
            if (DEBUG) {
               endTime = System.currentTimeMillis();
               System.out.println("Done merging subsets:  " + (endTime - startTime));
               dTime += (endTime - startTime);
               System.out.println("Succeeded!!!!:   " + dTime);
            }
         }
         else
            fileName = subsetNames.get(0);

         // The .sas7bdat suffix is added to both names so RenameFile works on the actual data set
         // files on the server.
         if (!fileName.endsWith(".sas7bdat"))
            fileName = fileName + ".sas7bdat";
         String tmpResultFilePath = iFileService.FullName(fileName, tmpDir);
         String filePath = _filePath;
         if (!filePath.endsWith(".sas7bdat"))
            filePath = filePath + ".sas7bdat";

         // The rename has to come before the temporary directory is deleted; otherwise the
         // finished data set would be deleted along with it.
         iFileService.RenameFile(tmpResultFilePath, filePath);
         (new DeleteDirectoryDelegate(tmpDir)).doProcess(iWorkspace);
      }

      /**
       * Generates and submits one DATA step that reads numObs observations, starting at
       * fromObsIndex, from inline datalines into simdata.fileName. Fields are separated by '@'
       * with DSD, so a quoted value may contain '@'. Character variables use the ":$w." modifier;
       * for example, a maximum length of 5 gives "name:$5.".
       */
      private void saveDataSubset(ILanguageService sasLanguage, String dir, String fileName, int fromObsIndex, int numObs) throws GenericError
      {
         int varIdx, obsIdx;
         String varName;
         int numVars = _dataModel.getNumVars();
         StringBuilder codeBuffer = new StringBuilder();
         codeBuffer.append("libname simdata \"" + dir + "\";");
         if (DEBUG)
            codeBuffer.append("\n");
         codeBuffer.append("data simdata.");
         codeBuffer.append(fileName);
         codeBuffer.append(";");
         if (DEBUG)
            codeBuffer.append("\n");
         String delimiter = "@";
         codeBuffer.append("infile datalines dsd delimiter = '");
         codeBuffer.append(delimiter).append("';");
         if (DEBUG)
            codeBuffer.append("\n");

         codeBuffer.append("input");
         boolean isVarNumeric;
         int valueLength;
         for (varIdx=0; varIdx<numVars; varIdx++)
         {
            varName = _dataModel.getVarName(varIdx);
            codeBuffer.append(" ").append(varName);
            isVarNumeric = _dataModel.isVarNumeric(varIdx);
            if (!isVarNumeric)
            {
               if (_charVarLength.containsKey(varName))
                  valueLength = _charVarLength.get(varName);
               else
                  valueLength = 8;
               codeBuffer.append(":$").append(valueLength).append(".");
            }
         }
         codeBuffer.append(";");
         if (DEBUG)
            codeBuffer.append("\n");
         codeBuffer.append("datalines;\n");
         // Example: a fromObsIndex of 10240 with numObs 4520 writes observations 10240 through
         // 14759.
         int toObsIndex = fromObsIndex + numObs -1;
         for (obsIdx = fromObsIndex; obsIdx<=toObsIndex; obsIdx++) {
            for (varIdx=0; varIdx<numVars; varIdx++)
            {
               if (varIdx!=0)
                  codeBuffer.append(delimiter);
               isVarNumeric = _dataModel.isVarNumeric(varIdx);
               // Numeric values are appended as the text of a Java double. Character values are
               // quoted by toDataLineValue.
               if (isVarNumeric)
                  codeBuffer.append(_dataModel.getDoubleValue(varIdx, obsIdx));
               else
                  codeBuffer.append(toDataLineValue(_dataModel.getValue(varIdx, obsIdx)));
            }
            codeBuffer.append("\n");
         }
         codeBuffer.append("run;");
         String sasCode = codeBuffer.toString();
         sasLanguage.Submit(sasCode);
      }

      /**
       * A null value becomes an empty field, which is read as missing. CR and LF become spaces so
       * each observation stays on one data line, and embedded quotes are doubled, so He said "hi"
       * becomes "He said ""hi""".
       */
      private String toDataLineValue(Object value)
      {
         if (value == null)
            return "";
         String text = value.toString().replace('\r', ' ').replace('\n', ' ');
         return "\"" + text.replace("\"", "\"\"") + "\"";
      }

      /**
       * A SET statement listing every chunk concatenates them in list order into simdata.fileName.
       * That list order is the order the observations were written in.
       */
      private void stackDatasets(ILanguageService sasLanguage, String dir, String fileName, ArrayList<String>subsetNames) throws GenericError
      {
         String subsetName;
         StringBuffer codeBuffer = new StringBuffer();
         codeBuffer.append("libname simdata \"" + dir + "\";");
         if (DEBUG)
            codeBuffer.append("\n");
         codeBuffer.append("data simdata.");
         codeBuffer.append(fileName);
         codeBuffer.append(";");
         if (DEBUG)
            codeBuffer.append("\n");
         codeBuffer.append("set ");
         for (int i =0; i<subsetNames.size(); i++)
         {
            subsetName = subsetNames.get(i);
            codeBuffer.append("simdata.").append(subsetNames.get(i)).append(" \n");
         }
         codeBuffer.append(";");
         if (DEBUG)
            codeBuffer.append("\n");
         codeBuffer.append("run;");
         if (DEBUG)
            codeBuffer.append("\n");
         String sasCode = codeBuffer.toString();
         sasLanguage.Submit(sasCode);
      }


      /**
       * Measures length as the number of chars in toString. Null values are skipped, and the
       * result is 0 when every value is null or empty or the range is empty.
       */
      private int findMaxCharacterValueSize(DataModel dataModel,
              int varIndex, int fromObsIndex, int endObsIndex) {
          Object value;
          int obsIdx, length, maxLength=0;
          for (obsIdx = fromObsIndex; obsIdx<=endObsIndex; obsIdx++)
          {
              value = _dataModel.getValue(varIndex, obsIdx);
              if (value != null)
              {
                  length = value.toString().length();
                  if (length > maxLength)
                     maxLength = length;
              }
          }
          return maxLength;
      }

      /**
       * Copies the first chunk into fileName, then adds each remaining chunk with PROC APPEND, all
       * in one submit. subsetNames must hold at least one name, or get(0) throws.
       */
      private void appendDatasets(ILanguageService sasLanguage, String dir, String fileName, ArrayList<String>subsetNames) throws GenericError
      {
         StringBuffer codeBuffer = new StringBuffer();
         codeBuffer.append("libname simdata \"" + dir + "\";");
         if (DEBUG)
            codeBuffer.append("\n");
         codeBuffer.append("data simdata.");
         codeBuffer.append(fileName);
         codeBuffer.append(";");
         if (DEBUG)
            codeBuffer.append("\n");

         codeBuffer.append("set ");
         codeBuffer.append("simdata.").append(subsetNames.get(0)).append(";run;");
         if (DEBUG)
            codeBuffer.append("\n");


         String procAppendPrefix;
         procAppendPrefix = "proc append base=simdata." + fileName + " data=simdata.";
         for (int i =1; i<subsetNames.size(); i++)
         {
            codeBuffer.append(procAppendPrefix);
            codeBuffer.append(subsetNames.get(i)).append("; run;");
            if (DEBUG)
               codeBuffer.append("\n");
         }
         String sasCode = codeBuffer.toString();
         sasLanguage.Submit(sasCode);
      }
   }

   /**
    * Submits the stored code once and fetches neither the log nor the listing.
    */
   private class ExecuteCodeDelegate implements HandlerDelegate  {
      private String _sasCode;

      public ExecuteCodeDelegate(String sasCode) {
         _sasCode = sasCode;
      }

      public void doProcess(IWorkspace iWorkspace) throws GenericError
      {
         ILanguageService sasLanguage = iWorkspace.LanguageService();
         sasLanguage.Submit(_sasCode);
      }

      /**
       * This fixed message replaces the server's error text whenever submission fails.
       */
      public String getErrorMessage() {
         return _myResources.getString("SubmitSASCode.error.message");
      }
   }

   /**
    * Creates _targetDir one level at a time under _parentDir. The failure message is recorded so
    * process can report it.
    */
   private class CreateDirectoryDelegate implements HandlerDelegate
   {
      private String _parentDir;
      private String _targetDir;
      private String _errorMsg;

      public CreateDirectoryDelegate(String parentFullPath, String targetRelativePath) {
         // On a remote Unix host, backslashes become '/', and a target that still begins with the
         // root plus '/' is made relative. For example, the root "/data/sim" and the target
         // "/data/sim/run1" give "run1".
         boolean isOnUnix =
               "RemoteHost".equals(getServiceHostAlias()) && "Unix".equals(SimContext.get("RemoteSystemType"));
         if (isOnUnix)
         {
            if (parentFullPath != null)
               parentFullPath = parentFullPath.trim().replace('\\', '/');
            if (targetRelativePath != null) {
               targetRelativePath = targetRelativePath.trim().replace('\\', '/');
               if (targetRelativePath.startsWith(parentFullPath + "/"))
                  targetRelativePath = targetRelativePath.substring(parentFullPath.length()+1);
            }
         }
         _parentDir = parentFullPath;
         _targetDir = targetRelativePath;
      }

      public void doProcess(IWorkspace iWorkspace) throws GenericError
      {
         try
         {
            createDirectory(iWorkspace.FileService(), _parentDir, _targetDir);
         }
         catch (GenericError ex)
         {
            _errorMsg = ex.getMessage();
            throw ex;
         }
      }

      public String getErrorMessage() {
         return _errorMsg;
      }

      /**
       * SplitName divides the target into a parent part and a last name. A parent part that is
       * non-empty, begins the target and is not the whole target is created first by recursion;
       * the last name is then made under FullName(parent, root). If "run1/out" splits into "run1"
       * and "out", "run1" is made under the root and "out" inside it. The prefix and equality
       * checks end the recursion.
       */
      private void createDirectory(IFileService fileService, String parentDirPath, String targetDirPath) throws GenericError
      {
         StringHolder shortName = new StringHolder();
         StringHolder parentName = new StringHolder();
         fileService.SplitName(targetDirPath, shortName, parentName);
         String newParentPath = parentDirPath;
         if (parentName.value != null && parentName.value.length() > 0
             && targetDirPath.startsWith(parentName.value) && !parentName.value.equals(targetDirPath)) {
            createDirectory(fileService, parentDirPath, parentName.value);
            newParentPath = fileService.FullName(parentName.value, parentDirPath);
         }
         if (shortName.value != null && shortName.value.length() > 0)
            fileService.MakeDirectory(newParentPath, shortName.value);
      }
   }

   /**
    * Deletes the directory tree, or the single file, at a full server path and records any failure
    * message for process.
    */
   private class DeleteDirectoryDelegate implements HandlerDelegate
   {
      private String _fullDirPath;
      private String _errorMsg;

      public DeleteDirectoryDelegate(String fullDirPath) {
         _fullDirPath = fullDirPath;
      }

      public void doProcess(IWorkspace iWorkspace) throws GenericError
      {
         try
         {
            deleteDirectory(iWorkspace.FileService(), _fullDirPath);
         }
         catch (GenericError ex)
         {
            _errorMsg = ex.getMessage();
            throw ex;
         }
      }

      public String getErrorMessage() {
         return _errorMsg;
      }

      /**
       * Lists the entries, recurses into subdirectories and deletes files, then deletes the
       * emptied directory, so removal works from the bottom up. If listing or deletion fails, the
       * path is deleted as a file instead. If that also fails, the original error is dropped only
       * when its message contains "does not exist", so a missing path counts as already deleted.
       */
      private void deleteDirectory(IFileService fileService, String fullDirPath) throws GenericError
      {
         StringHolder listedPath = new StringHolder();
         StringSeqHolder names = new StringSeqHolder();
         StringSeqHolder typeNames = new StringSeqHolder();
         TypeCategorySeqHolder typeCategories = new TypeCategorySeqHolder();
         LongSeqHolder sizes = new LongSeqHolder();
         DateTimeSeqHolder modeTimes = new DateTimeSeqHolder();
         StringSeqHolder engines = new StringSeqHolder();
         try
         {
            fileService.ListFiles(fullDirPath, ListFilesMode.ListFilesModePath,
                                  new boolean[]{true, false, true, false, false,
                                  false}, listedPath, names, typeNames,
                                  typeCategories, sizes, modeTimes, engines);
            String childFullPath;
            for (int i = 0; i < names.value.length; i++)
            {
               childFullPath = fileService.FullName(names.value[i], fullDirPath);
               if (TypeCategory.TypeCategoryDirectory.equals(typeCategories.value[i]))
                  deleteDirectory(fileService, childFullPath);
               else
                  fileService.DeleteFile(childFullPath);
            }
            fileService.DeleteFile(fullDirPath);
            if (DEBUG)
               System.out.println("deleted the directory:  " + fullDirPath);
         }
         catch (GenericError ex)
         {
            //either deleted the file or throw the exception
            try
            {
               fileService.DeleteFile(fullDirPath);
               if (DEBUG)
                  System.out.println("deleted the file:  " + fullDirPath);
            }
            catch (GenericError ex1) {
               if (!ex.getMessage().contains("does not exist"))
                  throw ex;
            }
         }
         catch (InvalidFieldMask ex)
         {
            // An InvalidFieldMask is printed and the method returns normally, without removing
            // anything the listing would have found.
            ex.printStackTrace();
         }
      }
   }
   }

   /**
    * Handle returned to callers. Its logon methods act on the shared static credential, not on
    * state kept per handle.
    */
   public interface ServiceTicket
   {
      public String getServiceHostAlias();
      public void logOnHost();
      public void logOffHost();
      public boolean isHostLoggedOn();
   }

   /**
    * Unit of work that process runs inside an open workspace connection. getErrorMessage may
    * return null, in which case the exception's own text is reported.
    */
   private interface HandlerDelegate
   {
      public void doProcess(IWorkspace iWorkspace) throws GenericError;
      public String getErrorMessage();
   }

}
