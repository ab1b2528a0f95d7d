package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.client.migration.ChangeMigrationFlag;
import com.ralnoro.analytics.crm.util.client.migration.MigrationDriver;
import com.ralnoro.analytics.crm.util.client.migration.VerifyVersion;
import com.ralnoro.analytics.crm.util.client.nodedefinitions.AddChannelUtility;
import com.ralnoro.analytics.crm.util.client.nodedefinitions.MANodeDefinitionUtility;
import com.ralnoro.ci.services.common.log.ServiceLogger;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.InformationServiceInitializer;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.util.XMLUtil;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utilities
{

   // set when a user-defined utility class is to be run
   private boolean userDefined = false;

   // set by -useraction; help is shown if no utility class is given
   private boolean userAction = false;

   // the standard utility selected by -diagnose or -dpdebug
   private MAUtility standardUtility = null;
   
   // the specified utility (must implement MAUtility interface)
   private String userDefinedUtility;

   protected static final String CI_USER_GROUP_OR_ROLE = "Customer Intelligence: Usage";

   protected MAUser _user;

   /**
    * The ExecutionContext used by the utilities.
    */
   protected ExecutionContext _ctxt = null;

   /**
    * The repositories connected by setupRepos.
    */
   protected RepositoryInterface _davRepos = null;
   protected RepositoryInterface _omrRepos = null;


   /**
    * Everything happens inside the constructor, which normally ends the JVM through System.exit.
    * Both settings must therefore be made before it is called.
    */
   public static void main(String[] args) throws ApplicationException
   {
      AuthenticationClientHolder.setStrategyName("MODE_THREADLOCAL");

      ServiceLogger.forceDisableTimer(true);
      new Utilities(args);
   }

   public Utilities()
   {
      // default constructor
   }

   private Utilities(String[] args) throws ApplicationException
   {
      parseArgs(args);
      
      // The log is opened before any utility is built, so those that take _logger write into the
      // same file.
      if (_topLevelLogFileName != null) {
         _logger = new Log(_topLevelLogFileName);
      }
      
      Object util = null;

      try {
         // The flags are tested in this fixed order, not in command-line order. Each match
         // constructs its utility, which does its work, and then overwrites util. So several flags
         // run several utilities one after another, and util only records that at least one ran.
         if (doMigration) {

            util = new MigrationDriver(args);

         }
         if (doNodeDefinitions) {
            util = new MANodeDefinitionUtility(args);
         }
         if (doDeleteBCs) {
            util = new DeleteBCs(args);
         }
         if (doPingTest) {
            util = new ConnectionTest(args);
         }
         if (doCleanUpLocks) {
            util = new CleanUpLocks(args);
         }
         if (doVerifyVersion) {
            util = new VerifyVersion(args);
         }
         if (doChangeMigrationFlag) {
            util = new ChangeMigrationFlag(args);
         }
         if (doRenumberBCs) {
            util = new RenumberBCs(args);
         }
         if (doCheckSKs) {
            util = new FindDupCampSKs(args);
         }
         if (doSummarySKs) {
            util = new ExamineSKs(args);
         }
         if (doFindDupSKs) {
            util = new FindDuplicateSKs(args);
         }
         if (doAddChannel) {
            util = new AddChannelUtility(args, _logger);
         }
         if (doReleaseTables) {
            util = new ReleaseTables(args, _logger);
         }
         if (doDupDTCandTCS) {
            util = new DupDTCandTCS(args);
         }
         if (doLoadTreatments) {
            util = new LoadTreatments(args);
         }
         if (doDeleteOrphanedLinkNodes) {
            util = new DeleteOrphanedLinkableCells(args);
         }
         if (upLoadTreatments) {
            util = new CI360TreatmentUploadUtility();
            ((CI360TreatmentUploadUtility) util).uploadTreatments(args, _logger);
         }
         if (doCleanUpEngineRepository) {
            util = new CleanUpEngineRepository(args);
         }
         if (doRemoteDSCall) {
            util = new RemoteDSCall(args);
         }
         if (doLoadSaveProcessDefinitions) {
            util = new LoadSaveProcessDefinitions(args, _logger);
         }
         if (doLineage) {
            util = new Lineage(args, _logger);
         }
         if (doDSRequest) {
            util = new DSRequest(args);
         }
         if (validateMessage) {
            util = new ValidateMessage(args, _logger);
         }
         // The standard utility from -diagnose or -dpdebug always runs last. It is the only one
         // started through execute(args), and its return code is ignored.
         if ((null != standardUtility)) {
            standardUtility.execute(args);
            util = standardUtility;
         }

      } catch (Exception e) {
         if (_logger != null) {
            logException(_logger, e);
         }
         else {
            logException(e);
         }
         // Any failure in a built-in utility ends the process with status 1. Utilities that
         // already ran are not undone.
         System.exit(1);
         // not reached: System.exit does not return
         throw new ApplicationException("Exception thrown by utility: ", e);
      }

      // A user-defined class runs only after every built-in utility selected above has already
      // run, and it always ends the process with that class's own return code. The final help text
      // and exit 0 below are therefore reached only when no user-defined class was named.
      if (userDefined) {
         // The help check applies only to -useraction. The named shortcuts such as -findalltables
         // always supply a class name.
         if (userAction &&
             (userDefinedUtility == null ||
              userDefinedUtility.equalsIgnoreCase("")||
              userDefinedUtility.equalsIgnoreCase("-help"))) {

            if (_logger != null) {
               logError(_logger, getHelpMessage(getResource("Utilities.help.required.utility.fmt.txt", "-useraction"))); //$NON-NLS-1$
            }
            else {
               System.out.println(getHelpMessage(getResource("Utilities.help.required.utility.fmt.txt", "-useraction"))); //$NON-NLS-1$
            }
            System.exit(0);
         }
         try {
            Class<?> c = null;
            try {
               // A fully qualified name is tried first. A bare name, or a relative one such as
               // "migration.simple.InformationMapFixer", is then resolved against this package.
               c = Class.forName(userDefinedUtility);
            } catch (ClassNotFoundException e) {
               // NOTE: the user is allowed to specify only the class
               // name (sans package) of utility classes located in
               // this package, so if the class is not found, try
               // again with the this class' package name prepended
               c = Class.forName(this.getClass().getPackage().getName() + "." + userDefinedUtility);
            }
            // The class needs an accessible no-argument constructor and must implement MAUtility.
            // Otherwise the cast or instantiation fails and the generic handler below exits with
            // status 1.
            MAUtility userUtil = (MAUtility)c.newInstance();
   
            int rc = userUtil.execute(args);
            System.exit(rc);
         } catch (ClassNotFoundException cnfe) {
            if (_logger != null) {
               logException(_logger, cnfe);
               _logger.dispose();
            }
            else {
               logException(cnfe);
            }
            System.out.println(getHelpMessage(getResource("Utilities.help.invalid.utility.fmt.txt", userDefinedUtility))); //$NON-NLS-1$
            System.exit(1);
         } catch (Exception e) {
            if (_logger != null) {
               logException(_logger, e);
               _logger.dispose();
            }
            else {
               logException(e);
            }
            System.exit(1);
         }
      }

      if (util == null) {
         if (_logger != null) {
            logError(_logger, _helper.getResource("Utilities.Help.all.txt")); //$NON-NLS-1$
         }
         else {
            System.out.println(_helper.getResource("Utilities.Help.all.txt")); //$NON-NLS-1$
         }
      }

      if (_logger != null) {
         _logger.dispose();
      }
      System.exit(0);

   }

   /*
    * Logs a message to the given log, or via System.out if the log is null.
    * This method will prepend the timestamp for the log messages
    */
   public static void logMessage(Log log, String message) {
      Timestamp ts = new Timestamp(System.currentTimeMillis());
      String t = ts.toString();
      // Timestamp.toString ends with a fractional-seconds part such as ".0" or ".123". Cutting at
      // the first '.' leaves the text ending at the seconds field. The same trimming is repeated
      // in the other logging methods.
      t = (t.indexOf('.') > 0) ? t.substring(0, t.indexOf('.')) : t;
      if (log != null) {
         log.log(t + _helper.getResource("Utilities.separator.txt") + message, Log.INFO); //$NON-NLS-1$
      }
      else {
         logMessage(message);
      }
   }

   /*
    * Use this method when logging a message via System.out. Create a timestamp to prepend
    * to the log messages.
    */
   public static void logMessage(String message)
   {
      Timestamp ts = new Timestamp(System.currentTimeMillis());
      String t = ts.toString();
      t = (t.indexOf('.') > 0) ? t.substring(0, t.indexOf('.')) : t;
      System.out.println(t + _helper.getResource("Utilities.separator.txt") + message); //$NON-NLS-1$
   }

   /**
    * Three spaces per indent level in logMessage(int, String).
    */
   static final String _indentString = "   ";

   public static void logMessage(int indentLevel, String message)
   {
      // The capacity is exact: for indentLevel 2 and a 10-character message it is 10 + 2 * 3 = 16.
      // The message must not be null. A negative indentLevel gives a negative capacity, which
      // StringBuilder rejects.
      StringBuilder indentBuilder = new StringBuilder(message.length() + (indentLevel * _indentString.length()));
      for (int i = 0;  i < indentLevel;  i++) {
         indentBuilder.append(_indentString);
      }
      indentBuilder.append(message);
      logMessage(indentBuilder.toString());
   }

   /*
    * Use this method when logging an error message via System.err. This method will
    * prepend the timestamp for the log messages
    */
   public static void logError(StringBuffer message) {
      // A null buffer is ignored instead of printing "null".
      if (message != null) {
         logError(message.toString());
      }
   }

   /*
    * Use this method when logging an error message via System.err. This method will
    * prepend the timestamp for the log messages
    */
   public static void logError(String message)
   {
      Timestamp ts = new Timestamp(System.currentTimeMillis());
      String t = ts.toString();
      t = (t.indexOf('.') > 0) ? t.substring(0, t.indexOf('.')) : t;
      System.err.println(t + _helper.getResource("Utilities.separator.txt") + message); //$NON-NLS-1$
   }

   /*
    * Logs an error message to the given log, or via System.err if the log is null.
    * This method will prepend the timestamp for the log messages
    */
   protected static void logError(Log log, String message)
   {
      Timestamp ts = new Timestamp(System.currentTimeMillis());
      String t = ts.toString();
      t = (t.indexOf('.') > 0) ? t.substring(0, t.indexOf('.')) : t;
      if (log != null) {
         log.log(t + _helper.getResource("Utilities.separator.txt") + message, Log.ERROR); //$NON-NLS-1$
      }
      else {
         logError(message);
      }
   }

   /*
    * Use this method when logging an exception. This method will
    * display a "pretty" message showing the problem and printStackTrace
    */
   public static void logException(Exception e)
   {
      // Unwraps exactly one level. A UserException wrapped in some other exception then still gets
      // its formatted message. The Log variant below does not unwrap.
      if (e.getCause() instanceof UserException) {
         e = (UserException) e.getCause();
      }
      // Exceptions other than UserException get only the stack trace here, with no message line.
      if (e instanceof UserException) {
         UserException ex = (UserException)e;
         ErrorCode ec = ex.getErrorCode();
         // A "problemReport" error code carries several messages, and each is logged on its own
         // line.
         if (ec != null && ec.getKey().equals("problemReport")) {
            ProblemReport report = ex.getProblemReport();
            List<String> problems = ErrorCodeHelper.getErrorMessage(report);
            for (Iterator<String> i = problems.iterator(); i.hasNext(); ) {
               logError(i.next());
            }
         } else {
            logError(ErrorCodeHelper.getErrorMessage(ex));
         }
      }
      e.printStackTrace();
   }

   /*
    * Use this method when logging an exception. This method will
    * display a "pretty" message showing the problem and printStackTrace
    */
   protected static void logException(Log log, Exception e)
   {
      if (e instanceof UserException) {
         UserException ex = (UserException)e;
         ErrorCode ec = ex.getErrorCode();
         if (ec != null && ec.getKey().equals("problemReport")) {
            ProblemReport report = ex.getProblemReport();
            List<String> problems = ErrorCodeHelper.getErrorMessage(report);
            for (Iterator<String> i = problems.iterator(); i.hasNext(); ) {
               if (log != null) {
                  logError(log, i.next());
               }
               else {
                  logError(i.next());
               }
            }
         }
         else {
            if (log != null) {
               logError(log, ErrorCodeHelper.getErrorMessage(ex));
            }
            else {
               logError(ErrorCodeHelper.getErrorMessage(ex));
            }
         }
      }
      else {
         if (log != null) {
            logError(log, "Exception: " + e.getMessage()); //$NON-NLS-1$
         }
         else {
            logError("Exception: " + e.getMessage()); //$NON-NLS-1$
         }
      }
      if (log != null) {
         // With a log, the stack trace goes into the log file instead of standard error.
         e.printStackTrace(log.getPrintWriter());
      }
      else {
         e.printStackTrace();
      }
   }

   // _debug argument for internal development and test use
   protected boolean _debug = false;

   /* (non-Javadoc)
    * Use to connect user to metadata server.
    */
   protected String _userid;
   protected String _password;
   protected String _domain;

   /* (non-Javadoc)
    * Files.
    */
   protected String _topLevelLogFileName = null;

   /* (non-Javadoc)
    * Log file given by -utilitylogfile
    */
   private Log _logger = null;

   /*
    * Lineage type given with -lineage
    */
   protected String _lineageType;


   protected String getRepositoryID(IOMI omiConnection, String strReposName)
   {
      // A null or empty name falls back to the Foundation repository.
      if (strReposName == null || strReposName.length() == 0) {
         logMessage("Repository name not specified. Using Foundation"); //$NON-NLS-1$
         strReposName = "Foundation"; //$NON-NLS-1$
      }
      String strID = null;
      int flags = 384;
      String type = new String("REPOSITORYBASE"); //$NON-NLS-1$
      String options = new String("<XMLSELECT search = \"@Name = '" + strReposName + "'\"/>"); //$NON-NLS-1$ //$NON-NLS-2$

      try {
         StringHolder outXML = new StringHolder();
         omiConnection.GetMetadataObjects("A0000001.A0000001", type, outXML, "REPOS", flags, options); //$NON-NLS-1$ //$NON-NLS-2$
         String outXMLString = outXML.value;
         Document mainDoc = MetadataUtil.parseXML(outXMLString);
         if (mainDoc != null) {
            Node firstNode = mainDoc.getFirstChild();
            NodeList nodeList = firstNode.getChildNodes();
            // If several repositories match the name, the Id of the last one in the result wins.
            for (int n = 0; n < nodeList.getLength(); n++) {
               Node currentNode = nodeList.item(n);
               NamedNodeMap nodeMap = currentNode.getAttributes();
               strID = nodeMap.getNamedItem("Id").getNodeValue(); //$NON-NLS-1$
            }
         }
      } catch (Exception e) {
         System.err.println("Exception: " + e.getLocalizedMessage()); //$NON-NLS-1$
      } finally {
         // Runs even after an exception, so a missing or unreadable repository ends the process
         // with status 2 instead of returning null.
         if (strID == null || strID.length() == 0) {
            System.exit(2);
         }
      }
      return strID;
   }

   protected void setupRepos(UserContextInterface userContext)
   {
      try {
         // Any failure here is logged and not rethrown. This includes no metadata server, no "Remote Services"
         // component (get(0) on an empty list), or a failed connect. In that case whichever of
         // _davRepos and _omrRepos was not yet connected stays null, and callers must check both.
         MetadataServerInterface omiServer = getMetadataServer(userContext);

         List<?> foundationServices = omiServer.search(new ServiceFilter("Remote Services"));

         String xml = null;

         Metadata service = (Metadata)foundationServices.get(0);

         SoftwareComponent sc = (SoftwareComponent)service.getRepositoryEntity();
         List<Tree> trees = sc.getSoftwareTrees();
         // only the first "Core" tree and its first "Information Service" are examined
         for (Tree tree : trees) {
            if (tree.getName().equals("Core")) {
               List<DeployedComponent> services = tree.getMembers();
               for (DeployedComponent comp : services) {
                  if (comp.getName().equals("Information Service")) {
                     List<Property> properties = comp.getProperties();
                     for (Property prop : properties) {
                        if (prop.getName().equals("Foundation Service Initialization Data")) {
                           TextStore text = (TextStore)prop.getStoredConfiguration();
                           xml = text.getStoredText();
                           break;
                        }
                     }
                     break;
                  }
               }
               break;
            }
         }
         // Without the initialization text, both repository fields keep their previous values.
         if (xml != null) {
            InformationServiceInitObject isio =
               InformationServiceInitializer.parse(XMLUtil.convertStringToDocument(xml));
            RepositoryDef rdef = isio.getReposDef("WebDAV");
            _davRepos = CorePlatformServices.getInformationService().connect(userContext, rdef);

            rdef = isio.getReposDef("Foundation");
            _omrRepos = CorePlatformServices.getInformationService().connect(userContext, rdef);
         }
      } catch (Exception e) {
         logException(_logger, e);
      }
   }

   private class ServiceFilter extends Filter implements FilterInterface
   {
      private static final long serialVersionUID = 1L;
      private static final int BUFFER_INIT = 128;

      public ServiceFilter(String serviceName)
      {
         _serviceName = serviceName;
      }

      public String getOMRTemplate()
      {
         StringBuffer gtemplate = new StringBuffer(BUFFER_INIT);
         gtemplate.append("<TEMPLATES>"); //$NON-NLS-1$
         // The template lists each association that setupRepos walks from the component down to
         // the stored text, so the search result can be navigated without further lookups.
         gtemplate.append("<SoftwareComponent><SoftwareTrees/></SoftwareComponent>" + //$NON-NLS-1$
                     "<Tree><Members/></Tree>" + //$NON-NLS-1$
                     "<ServiceComponent><Properties/></ServiceComponent>" + //$NON-NLS-1$
                     "<Property><StoredConfiguration/></Property>" + //$NON-NLS-1$
                     "<TextStore StoredText=\"\"/>"); //$NON-NLS-1$
         gtemplate.append("</TEMPLATES>"); //$NON-NLS-1$
         return gtemplate.toString();
      }

      public String getOMRType()
      {
         return "SoftwareComponent"; //$NON-NLS-1$
      }

      public String getType()
      {
         return null;
      }

      @Override
      public String getXMLSelectString()
      {
         // For "Remote Services" the result is: <XMLSelect Search="*[@Name='Remote Services'] "/>
         // followed by a newline. When the name is null and baseSelect is empty, an empty string
         // is returned.
         String baseSelect = component2Select(_component);
         StringBuffer buffer = new StringBuffer(BUFFER_INIT);
         String _id = _serviceName;
         if (_id != null || baseSelect.length() > 0) {
            buffer.append("<XMLSelect Search=\""); //$NON-NLS-1$
            buffer.append('*');
            if (_id != null) {
               buffer.append("[@Name='"); //$NON-NLS-1$
               // The name is normalized before it is placed inside the quoted attribute value.
               buffer.append(XMLUtil.normalize(_id));
               buffer.append('\'');
               buffer.append(']');
            }
            buffer.append(' ');
            buffer.append('\"');
            buffer.append("/>"); //$NON-NLS-1$
            buffer.append('\n');
         }
         return buffer.toString();
      }

      private String _serviceName;
   }

   /** Parses the command-line options, including the debug flag, if any */
   protected void parseArgs(String[] args) {

      for (int i = 0; i < args.length; i++) {
         String arg = args[i];

         if (arg.toLowerCase().equals("-migration")) { //$NON-NLS-1$
            doMigration = true;
         }

         else if (arg.toLowerCase().equals("-nodedefinitions")) { //$NON-NLS-1$
            doNodeDefinitions = true;
         }

         else if (arg.toLowerCase().equals("-deletebcs")) { //$NON-NLS-1$
            doDeleteBCs = true;
         }

         else if (arg.toLowerCase().equals("-ping")) { //$NON-NLS-1$
            doPingTest = true;
         }

         else if (arg.toLowerCase().equals("-cleanuplocks")) { //$NON-NLS-1$
            doCleanUpLocks = true;
         }

         else if (arg.toLowerCase().equals("-userid")) { //$NON-NLS-1$
            // Consumes the next element as the value. It must be present, or indexing past the end
            // of args throws before anything runs. The same holds for -password, -domain, -lineage
            // and -utilitylogfile.
            i++;
            _userid = args[i];
            if (_userid != null) {
               _userid = _userid.trim();
            }
         }

         else if (arg.toLowerCase().equals("-password")) { //$NON-NLS-1$
            i++;
            _password = args[i];
            if (_password != null) {
               _password = _password.trim();
            }
         }

         else if (arg.toLowerCase().equals("-domain")) { //$NON-NLS-1$
            i++;
            _domain = args[i];
         }

         else if (arg.toLowerCase().equals("-debug")) { //$NON-NLS-1$
            _debug = true;
         }

         else if (arg.toLowerCase().equals("-verifyversion")) { //$NON-NLS-1$
            doVerifyVersion = true;
         }
         else if (arg.toLowerCase().equals("-changemigrationflag")) { //$NON-NLS-1$
            doChangeMigrationFlag = true;
         }
         else if (arg.toLowerCase().equals("-renumberbcs")) { //$NON-NLS-1$
            doRenumberBCs = true;
         }
         else if (arg.toLowerCase().equals("-checksks")) { //$NON-NLS-1$
            doCheckSKs = true;
         }
         else if (arg.toLowerCase().equals("-loadtreatments")) { //$NON-NLS-1$
            doLoadTreatments = true;
         }
         else if (arg.toLowerCase().equals("-uploadtreatments")) { //$NON-NLS-1$
            upLoadTreatments = true;
         }
         else if (arg.toLowerCase().equals("-dsrequest")) { //$NON-NLS-1$
            doDSRequest = true;
         }
         else if (arg.toLowerCase().equals("-cleanupenginerepository")) { //$NON-NLS-1$
            doCleanUpEngineRepository = true;
         }
         else if (arg.toLowerCase().equals("-remotedscall")) { //$NON-NLS-1$
            doRemoteDSCall = true;
         }
         else if (arg.toLowerCase().equals("-dupdtcandtcs")) { //$NON-NLS-1$
           doDupDTCandTCS = true;
         }
         else if (arg.toLowerCase().equals("-loadsaveprocesses")) { //$NON-NLS-1$
            doLoadSaveProcessDefinitions = true;
         }
         else if (arg.toLowerCase().equals("-lineage")) { //$NON-NLS-1$
            doLineage = true;
            i++;
            _lineageType = args[i];
         }
         else if (arg.toLowerCase().equals("-summarysks")) { //$NON-NLS-1$
            doSummarySKs = true;
         }
         else if (arg.toLowerCase().equals("-finddupsks")) { //$NON-NLS-1$
            doFindDupSKs = true;
         }
         else if (arg.toLowerCase().equals("-findalltables")) { //$NON-NLS-1$
            // These shortcuts and -useraction all write the same field, so the last one given
            // decides which class runs.
            userDefined = true;
            userDefinedUtility = "TableFinder"; //$NON-NLS-1$
         }
         else if (arg.toLowerCase().equals("-finddataitems")) { //$NON-NLS-1$
            userDefined = true;
            userDefinedUtility = "DataItemFinder"; //$NON-NLS-1$
         }
         else if (arg.toLowerCase().equals("-dbcsconvert")) { //$NON-NLS-1$
            userDefined = true;
            userDefinedUtility = "DBCSTableConverter"; //$NON-NLS-1$
         }
         else if (arg.toLowerCase().equals("-findcorruptassets")) { //$NON-NLS-1$
            userDefined = true;
            userDefinedUtility = "FindPotentialCorruptedAssets"; //$NON-NLS-1$
         }
         else if (arg.toLowerCase().equals("-fixinformationmaps")) { //$NON-NLS-1$
            userDefined = true;
            userDefinedUtility = "migration.simple.InformationMapFixer"; //$NON-NLS-1$
         }
         else if (arg.toLowerCase().equals("-uploadcampaigns")) { //$NON-NLS-1$
            userDefined = true;
            userDefinedUtility = "ExportCampaignsCI360"; //$NON-NLS-1$
         }
         // next command-line element, if any, is the name of the utility class
         else if (arg.toLowerCase().equals("-useraction")) {
            userAction = true;
            userDefined = true;
            // Unlike the value options above, a trailing -useraction with no class name is
            // accepted. It leaves userDefinedUtility null, and the constructor then prints help.
            if (i < args.length - 1) {
               ++i;
               userDefinedUtility = args[i];
            }
         }
         else if (arg.toLowerCase().equals("-addchannel")) { //$NON-NLS-1$
            doAddChannel = true;
         }
         else if (arg.toLowerCase().equals("-utilitylogfile")) { //$NON-NLS-1$
            i++;
            _topLevelLogFileName = args[i];
         }
         else if (arg.toLowerCase().equals("-releasetables")) { //$NON-NLS-1$
            doReleaseTables = true;
         }
         else if (arg.toLowerCase().equals("-deleteorphanedlinkablecells")) { //$NON-NLS-1$
            doDeleteOrphanedLinkNodes = true;
         }
         else if (arg.toLowerCase().equals("-validatemessage")) { //$NON-NLS-1$
           validateMessage = true;
         }
         
         // Only a plain Utilities instance accepts -diagnose and -dpdebug, so a subclass reusing
         // parseArgs ignores them. These checks sit outside the else-if chain and apply to every
         // argument. Giving both flags, or either flag twice, throws IllegalArgumentException from
         // the constructor before any utility runs.
         if (getClass() == Utilities.class) {
            if (arg.equalsIgnoreCase("-diagnose")) {
               if (null != standardUtility) {
                  // ambiguous, cannot have two standard utilities
                  throw new IllegalArgumentException();
               } else {
                  standardUtility = new BCDiagnostics();
               }
            }
            if (arg.equalsIgnoreCase("-dpdebug")) {
               if (null != standardUtility) {
                  // ambiguous, cannot have two standard utilities
                  throw new IllegalArgumentException();
               } else {
                  standardUtility = new DPDebug();
               }
            }
         }
      }
      
   }

   private boolean doMigration;
   private boolean doNodeDefinitions;
   private boolean doDeleteBCs;
   private boolean doPingTest;
   private boolean doCleanUpLocks;
   private boolean doVerifyVersion;
   private boolean doChangeMigrationFlag;
   private boolean doRenumberBCs;
   private boolean doCheckSKs;
   private boolean doLoadTreatments;
   private boolean upLoadTreatments;
   private boolean doCleanUpEngineRepository;
   private boolean doRemoteDSCall;
   private boolean doDupDTCandTCS;
   private boolean doSummarySKs;
   private boolean doFindDupSKs;
   private boolean doAddChannel;
   private boolean doReleaseTables;
   private boolean validateMessage;
   private boolean doLoadSaveProcessDefinitions;
   private boolean doDeleteOrphanedLinkNodes;
   private boolean doLineage;
   private boolean doDSRequest;

   /*
    * Help utility to get static resources for logging statements. Use this method
    * instead of directly calling _helper.getResource.
    */
   public String getResource(String key) {
      return _helper.getResource(key);
   }

   /*
    * Help utility to get static resources for logging statements. Use this method
    * instead of directly calling _helper.getResource.
    */
   public String getResource(String key, Object ...obj) {
      return _helper.getResource(key, obj);
   }

   /**
    * @param username
    * @param password
    * @param domain
    * @return ExecutionContext
    * @throws ApplicationException
    */
   protected ExecutionContext createInitialContext(String username, String password, String domain) throws ApplicationException
   {
      try
      {
         logMessage(getResource("Utilities.Connection.inprogress.txt")); //$NON-NLS-1$

         CIServiceFactoryBootstrap bootstrap =
            CIServiceFactoryBootstrap.bootstrap(username, password, domain);

         // Sets the bootstrap to be used when initializing the ExecutionContext
         ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);

         // Create the execution context
         ExecutionContext ctxt = new ExecutionContext(); // The default constructor

         // Connect to the underlying services as the given user
         ctxt.connect(username, password);

         logMessage(_logger, getResource("Utilities.Connection.ok.txt"));

         return ctxt;
      }
      catch (Exception e)
      {
         logError(getResource("Utilities.Connection.failed.txt"));
         throw new ApplicationException(e.getMessage(), e);
      }
   }

   /**
    * @param username
    * @param password
    * @param domain
    * @param clientType
    * @return ExecutionContext
    * @throws ApplicationException
    */
   protected ExecutionContext createInitialContext(String username, String password, String domain, int clientType)
      throws ApplicationException
   {
      try
      {
         logMessage(getResource("Utilities.Connection.inprogress.txt")); //$NON-NLS-1$

         CIServiceFactoryBootstrap bootstrap =
            CIServiceFactoryBootstrap.bootstrap(username, password, domain);

         // Sets the bootstrap to be used when initializing the ExecutionContext
         ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);

         // Create the execution context
         ExecutionContext ctxt = new ExecutionContext(); // The default constructor

         // Connect to the underlying services as the given user
         ctxt.connect(this, username, password, domain, clientType);

         logMessage(_logger, getResource("Utilities.Connection.ok.txt"));

         // test code to verify client type
         MAUser testUser = ctxt.getUser();
         int testClientType = testUser.getClientType();
         // A client type that differs from the requested one is only logged. The context is still
         // returned.
         if (testClientType != clientType) {
            logError(_logger, "Connected with wong clientType " + testClientType + " should be " + clientType);
         }
         return ctxt;
      }
      catch (Exception e)
      {
         logError(getResource("Utilities.Connection.failed.txt")); //$NON-NLS-1$
         throw new ApplicationException(e.getMessage(), e);
      }
   }

   /*
    * Returns the metadata server among the user's servers, or null if
    * none is found.
    */
   public MetadataServerInterface getMetadataServer(UserContextInterface user)
         throws ApplicationException, RemoteException
   {
      // Any failure, including the case where no server is a metadata server, makes this return
      // null rather than throw. The ApplicationException thrown below is caught by this same
      // block.
      try
      {
         List<?> servers = user.getServers();
         Iterator<?> i = servers.iterator();

         while (i.hasNext()) {
            ServerInterface server = (ServerInterface)i.next();
            // The first metadata server in the user's list is returned, even if there are several.
            if (server instanceof MetadataServerInterface) {
               MetadataServerInterface mdServer = (MetadataServerInterface)server;
               return mdServer;
            }
         }
         throw new ApplicationException("No Metadata Server Found");
      } catch (Exception e) {
         return null;
      }
   }

   private String getHelpMessage(String msg)
   {
      StringBuffer sb = new StringBuffer();
      sb.append(getResource("Utilities.GetOpt.help.txt")); //$NON-NLS-1$
      if (msg != null) {
         sb.append('\n'); //$NON-NLS-1$
         sb.append(msg);
      }
      String[] utilities =
         { "ContentCheck", //$NON-NLS-1$
           "migration.FixCICapabilities", //$NON-NLS-1$
           "FixCalculatedItemFolders" //$NON-NLS-1$
         };
      sb.append('\n'); //$NON-NLS-1$
      // The cast makes each name a separate format argument rather than one array argument.
      sb.append(getResource("Utilities.help.available.utilities.fmt.txt", (Object[]) utilities)); //$NON-NLS-1$
      return sb.toString();
   }

   /*
    * Return an example date: the last day of the year two years ago,
    * in the medium date format.
    */
   protected String getExampleDateString()
   {
      // The MEDIUM format follows the default locale, so the example text differs between locales.
      DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
      Date lastDayOf2YearsAgo = lastDayOf2YearsAgo();
      String exampleDate = df.format(lastDayOf2YearsAgo);
      return exampleDate;
   }

   /*
    * Return December 31 of the year two years before the current year.
    */
   protected Date lastDayOf2YearsAgo()
   {
      Calendar calendar = Calendar.getInstance();

      int year = calendar.get(Calendar.YEAR);
      // clear() zeroes the time fields, so the result is midnight local time. If the current year
      // is Y, the result is 31 December of year Y - 2.
      calendar.clear();
      calendar.set(year - 2, Calendar.DECEMBER, 31);
      Date date = calendar.getTime();
      return date;
   }

   /*
    * Return the string representation of boolean true, "true".
    * Both GetOpt and getBooleanParam need to know the same "true"
    * string.
    */
   protected String getTrueString()
   {
      return String.valueOf(true);
   }

   /*
    * Return the string representation of boolean false, "false"; this is
    * the same convention as getTrueString above.
    */
   protected String getFalseString()
   {
      return String.valueOf(false);
   }

   /*
    * Given an EnumArgument extracted by GetOpt, return true if its
    * parameter (lowercased) equals getTrueString() and false if it equals
    * getFalseString(). If enumArg is null, has no parameter, or its
    * parameter matches neither string, return the defaultValue.
    */
   protected boolean getBooleanParam(GetOpt.EnumArgument enumArg, boolean defaultValue)
   {
      boolean param = defaultValue;
      if (enumArg != null) {
         String paramString = enumArg.getParameter();
         if (paramString != null) {
            // The comparison ignores case: "TRUE" and "False" are accepted. Any other text, such
            // as "yes", keeps defaultValue.
            paramString = paramString.toLowerCase();
            if (paramString.equals(getTrueString())) {
               param = true;
            }
            else if (paramString.equals(getFalseString())){
               param = false;
            }
         }
      }
      return param;
   }

   /*
    * Resources used for logging and help messages.
    */
   public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.util.client.UtilResources";
   /**
    * Loaded when the class is initialized, so the static logging methods can use it before any
    * instance exists.
    */
   protected static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);
} // end class Utilities
