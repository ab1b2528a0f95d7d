package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.util.client.migration.ChangeMigrationFlag;
import com.ralnoro.analytics.crm.util.client.migration.MigrationDriver;
import com.ralnoro.analytics.crm.util.client.migration.VerifyVersion;
import com.ralnoro.analytics.crm.util.client.nodedefinitions.AddChannelUtility;
import com.ralnoro.analytics.crm.util.client.nodedefinitions.MANodeDefinitionUtility;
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

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Command-line entry point. Switches parsed from the arguments pick which utilities run, and every
 * utility receives the whole argument array so it can read its own options.
 */
public class Utilities
	{
	private boolean doMigration;
	private boolean doNodeDefinitions;
	private boolean doDeleteBCs;
	private boolean doPingTest;
	private boolean doCleanUpLocks;
	private boolean doVerifyVersion;
	private boolean doChangeMigrationFlag;
	private boolean userDefined = false;
	private boolean doRenumberBCs;
	private boolean doCheckSKs;
	private boolean doLoadTreatments;
	private boolean doSummarySKs;
	private boolean doFindDupSKs;
	private boolean doAddChannel;
	private MAUtility standardUtility = null;

	private String userDefinedUtility;
	protected boolean _debug = false;
	/**
	 * ID of user running the utility
	 */
	protected String _userid;

	/**
	 * User's password
	 */
	protected String _password;

	/**
	 * MAUser object
	 */
	protected MAUser _user;

	/**
	 * Dav server connection
	 */
	protected RepositoryInterface _davRepos = null;
	/**
	 * Foundation repository connection.
	 */
	protected RepositoryInterface _omrRepos = null;

	public static void main(final String[] args) throws ApplicationException
		{
		new Utilities(args);
		}

	/**
	 * Constructor
	 */
	public Utilities()
		{
		}

	/**
	 * Never returns normally: every path ends in System.exit. The exit code is 1 on failure, 0
	 * otherwise, or the user-defined utility's own return code.
	 */
	private Utilities(final String[] args) throws ApplicationException
		{

		parseArgs(args);

		// Without -utilitylogfile, all reporting below goes to the console.
		if (_topLevelLogFileName != null)
			{
			_logger = new Log(_topLevelLogFileName);
			}

		Object util = null;

		try
			{
			// Switches are independent, so several utilities can run in this fixed order. util
			// keeps only the last one and serves only to tell whether anything ran.
			if (doMigration)
				{
				util = new MigrationDriver(args);
				}
			if (doNodeDefinitions)
				{
				util = new MANodeDefinitionUtility(args);
				}

			if (doDeleteBCs)
				{
				util = new DeleteBCs(args);
				}

			if (doPingTest)
				{
				util = new ConnectionTest(args);
				}

			if (doCleanUpLocks)
				{
				util = new CleanUpLocks(args);
				}

			if (doVerifyVersion)
				{
				util = new VerifyVersion(args);
				}
			if (doChangeMigrationFlag)
				{
				util = new ChangeMigrationFlag(args);
				}
			if (doRenumberBCs)
				{
				util = new RenumberBCs(args);
				}
			if (doCheckSKs)
				{
				util = new FindDupCampSKs(args);
				}
			if (doSummarySKs)
				{
				util = new ExamineSKs(args);
				}
			if (doFindDupSKs)
				{
				util = new FindDuplicateSKs(args);
				}
			if (doAddChannel)
				{
				util = new AddChannelUtility(args, _logger);
				}
			if (doLoadTreatments)
				{
				util = new LoadTreatments(args);
				}
			// Only set when the runtime class is exactly Utilities, and at most one per run. Its
			// return code is ignored.
			if (null != standardUtility)
				{
				standardUtility.execute(args);
				util = standardUtility;
				}
			}
		catch (final Exception e)
			{
			if (_logger != null)
				{
				logException(_logger, e);
				}
			else
				{
				logException(e);
				}
			// Exit status 1 tells the calling script the utility failed. The throw after it is not
			// reached once exit succeeds.
			System.exit(1);
			throw new ApplicationException("Exception thrown by utility: ", e);
			}
		//
		// Last but not least, try the
		// user defined utility...
		//
		if (userDefined)
			{
			// User-defined utilities run after the built-in ones. Their return code becomes the
			// exit status, so the "nothing done" report below is never reached from here.
			try
				{
				Class c = null;
				try
					{
					// The name is tried as given first. On failure it is retried under the runtime
					// class's package, so "TableFinder" becomes
					// com.ralnoro.analytics.crm.util.client.TableFinder and
					// "migration.simple.InformationMapFixer" resolves into a sub-package.
					c = Class.forName(userDefinedUtility);
					}
				catch (final ClassNotFoundException e)
					{
					// try it again by prepending
					// this package - allows long names or just short names
					c = Class.forName(this.getClass().getPackage().getName() + "." + userDefinedUtility);
					}
				// The class needs an accessible no-argument constructor and must implement
				// MAUtility. Otherwise the exception is caught below and the run exits with 1.
				final MAUtility userUtil = (MAUtility) c.newInstance();
				final int rc = userUtil.execute(args);
				System.exit(rc);
				}
			catch (final Exception e)
				{
				if (_logger != null)
					{
					logException(_logger, e);
					}
				else
					{
					logException(e);
					}
				System.exit(1);
				}
			}
		//
		// If no utility was run, report that
		// nothing was done.
		//
		if (util == null)
			{
			// Reached only when no built-in utility was selected. The exit below is still 0.
			if (_logger != null)
				{
				logError(_logger, _helper.getResource("Utilities.Nothing.txt"));
				}
			else
				{
				System.out.println(_helper.getResource("Utilities.Nothing.txt"));
				}
			}
		System.exit(0);
		}

	/**
	 * logs and prints out a general message
	 * 
	 * @param log
	 * @param message
	 */
	static public void logMessage(Log log, String message)
		{
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		String t = ts.toString();
		// Timestamp.toString ends in seconds, a '.', and a fraction. Keeping the text before the
		// '.' turns ...10:15:30.5 into ...10:15:30.
		t = t.indexOf('.') > 0 ? t.substring(0, t.indexOf('.')) : t;
		log.log(t + _helper.getResource("Utilities.separator.txt") + message, Log.INFO);
		}

	/**
	 * outputs a general message
	 * 
	 * @param message
	 */
	public static void logMessage(String message)
		{
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		String t = ts.toString();
		t = t.indexOf('.') > 0 ? t.substring(0, t.indexOf('.')) : t;
		System.out.println(t + _helper.getResource("Utilities.separator.txt") + message);
		}
	
	/**
	 * Outputs a general message with a specified indent level.
	 * @param indentLevel The indent level of the line printed.
	 * @param message The line to print.
	 */
	public static void logMessage(int indentLevel, String message) {
		// Capacity is the message length plus 3 per level, e.g. level 2 with a 10-character
		// message gives 16. A null message throws here.
		final StringBuilder indentBuilder = new StringBuilder(message.length() + indentLevel * _indentString.length());

		for (int i = 0; i < indentLevel; i++) {
			indentBuilder.append(_indentString);
		}
		indentBuilder.append(message);

		logMessage(indentBuilder.toString());
	}

	

	/**
	 * logs and prints out an error message
	 * 
	 * @param message
	 */
	static public void logError(final String message)
		{
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		String t = ts.toString();
		t = t.indexOf('.') > 0 ? t.substring(0, t.indexOf('.')) : t;
		// Errors go to standard error, never to a log file.
		System.err
						.println(t + _helper.getResource("Utilities.separator.txt") + message);
		}
	
	/**
	 * outputs and prints out an error message
	 * 
	 * @param message
	 */
	public static void logError(StringBuffer message)
		{
		// A null buffer prints nothing.
		if(message != null){
			logError(message.toString());
		}
		}

	/**
	 * logs and prints out an error message
	 * 
	 * @param log, the log to output to
	 * @param message, the message to log
	 */
	protected void logError(final Log log, String message)
		{
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		String t = ts.toString();
		t = t.indexOf('.') > 0 ? t.substring(0, t.indexOf('.')) : t;
		log.log(t + _helper.getResource("Utilities.separator.txt") + message, Log.ERROR);
		}

	/**
	 * dumps a UserException to the console
	 * 
	 * @param e
	 */
	static public void logException(Exception e)
		{
		// One level of wrapping is removed. When the cause is a UserException, its messages and
		// its stack trace are reported instead of the wrapper's.
		if (e.getCause() instanceof UserException)
			{
			e = (UserException) e.getCause();
			}
		if (e instanceof UserException)
			{
			UserException ex = (UserException) e;
			ErrorCode ec = ex.getErrorCode();
			// The "problemReport" key means the exception carries several problems, each printed
			// as its own line.
			if (ec != null && ec.getKey().equals("problemReport"))
				{
				ProblemReport report = ex.getProblemReport();
				List problems = ErrorCodeHelper.getErrorMessage(report);
				Iterator i = problems.iterator();
				while (i.hasNext())
					{
					logError((String) i.next());
					}
				}
			else
				{
				logError(ErrorCodeHelper.getErrorMessage(ex));
				}
			}
		// Printed for every exception. Exceptions that are not UserException get only this trace
		// and no message line.
		e.printStackTrace();
		}

	/**
	 * dumps a UserException to the log
	 * 
	 * @param log
	 * @param e
	 */
	protected void logException(final Log log, final Exception e)
		{
		// Unlike the console variant, the cause is not unwrapped here.
		if (e instanceof UserException)
			{
			UserException ex = (UserException) e;
			ErrorCode ec = ex.getErrorCode();
			if (ec != null && ec.getKey().equals("problemReport"))
				{
				ProblemReport report = ex.getProblemReport();
				List problems = ErrorCodeHelper.getErrorMessage(report);
				Iterator i = problems.iterator();
				while (i.hasNext())
					{
					logError(log, (String) i.next());
					}
				}
			else
				{
				logError(log, ErrorCodeHelper.getErrorMessage(ex));
				}
			}
		else
			{
			logError(log, "Exception: " + e.getMessage());
			}

		// The trace goes to the log's writer, not the console.
		e.printStackTrace(log.getPrintWriter());
		}

	/**
	 * Returns corba repository id
	 * 
	 * @param omiConnection - omi server connection
	 * @param strReposName - repository name
	 * @return repository id
	 */
	protected String getRepositoryID(IOMI omiConnection, String strReposName)
		{
		//
		// name of repository
		//
		String reposName = strReposName;
		//
		// if repos name is not specified,
		// force Foundation
		//
		if (strReposName == null || strReposName.length() == 0)
			{
			// An empty or null name falls back to the Foundation repository.
			logMessage("Repository name not specified. Using Foundation");
			reposName = "Foundation";
			}
		//
		// repository identifeir
		//
		String strID = null;
		//
		// flags for searching repository
		//
		int flags = 384;
		//
		// type of object
		//
		String type = new String("REPOSITORYBASE");
		//
		// options
		//
		String options = new String("<XMLSELECT search = \"@Name = '" + reposName + "'\"/>");
		try
			{
			//
			// new string holder for output xml
			//
			StringHolder outXML = new StringHolder();
			//
			// issue the GetMetadataObject command
			//
			omiConnection.GetMetadataObjects("A0000001.A0000001", type, outXML, "REPOS", flags, options);
			//
			// extract out the output
			//
			String outXMLString = outXML.value;
			//
			// and convert the XML to a dom object
			//
			Document mainDoc = MetadataUtil.parseXML(outXMLString);
			//
			// if document is not null, then get the
			// repository id
			//
			if (mainDoc != null)
				{
				Node firstNode = mainDoc.getFirstChild();
				NodeList nodeList = firstNode.getChildNodes();
				// Each child overwrites strID, so the last child's Id wins. A child without an Id
				// attribute throws and ends the loop, keeping any id found before it.
				for (int nodeIndex = 0; nodeIndex < nodeList.getLength(); nodeIndex++)
					{
					Node currentNode = nodeList.item(nodeIndex);
					NamedNodeMap nodeMap = currentNode.getAttributes();
					strID = nodeMap.getNamedItem("Id").getNodeValue();
					}
				}
			}
		catch (Exception e)
			{
			// Errors are only printed. The finally block decides whether the run can continue.
			System.err.println("Exception: " + e.getLocalizedMessage());
			}
		finally
			{
			//
			// repository is required
			//
			if (strID == null || strID.length() == 0)
				{
				// Exit status 2 marks a missing repository, separate from utility failure (1).
				// Because this sits in finally, the method only returns a non-empty id.
				System.exit(2);
				}
			}
        
		//
		// return repository id
		//
		return strID;
		}

	/**
	 * Setup and connect to the DAV and OMR repositories.
	 * 
	 */
	protected void setupRepos(UserContextInterface userContext)
		{
          
		// Walks the "Remote Services" component: tree "Core", then member "Information Service",
		// then property "Foundation Service Initialization Data". Any failure along the way is
		// logged and not rethrown, leaving _davRepos and _omrRepos null, so callers must check them.
		try
			{
			// A null server makes the search below throw, which the catch logs.
			final MetadataServerInterface omiServer = getMetadataServer(userContext);

			final List foundationServices = omiServer.search(new ServiceFilter("Remote Services"));
			String xml = null;
			Metadata service = (Metadata) foundationServices.get(0);

			final SoftwareComponent sc = (SoftwareComponent) service.getRepositoryEntity();
			final List<Tree> trees = sc.getSoftwareTrees();

			for (final Tree tree : trees)
				{
				if (tree.getName().equals("Core"))
					{
					final List<DeployedComponent> services = tree.getMembers();
					final Iterator serviceIterator = services.iterator();
					while (serviceIterator.hasNext())
						{
						final DeployedComponent comp = (DeployedComponent) serviceIterator.next();
						if (comp.getName().equals("Information Service"))
							{
							final List<Property> properties = comp.getProperties();

							final Iterator propertyIterator = properties.iterator();
							while (propertyIterator.hasNext())
								{
								final Property prop = (Property) propertyIterator.next();
								if (prop.getName().equals("Foundation Service Initialization Data"))
									{
									final TextStore text = (TextStore) prop.getStoredConfiguration();
									xml = text.getStoredText();
									break;
									}
								}
							// Stops at the first "Information Service" member even when it lacks
							// the property.
							break;
							}
						}
					// Only the first "Core" tree is examined.
					break;
					}
				}
			// Without the initialization text, both repositories stay null.
			if (xml != null)
				{
				final InformationServiceInitObject isio = InformationServiceInitializer.parse(XMLUtil.convertStringToDocument(xml));

				RepositoryDef rdef = isio.getReposDef("WebDAV");
				// If the WebDAV connection throws, the Foundation connection is not attempted.
				_davRepos = CorePlatformServices.getInformationService().connect(userContext, rdef);
				rdef = isio.getReposDef("Foundation");
				_omrRepos = CorePlatformServices.getInformationService().connect(userContext, rdef);
				}
			}
		catch (Exception e)
			{
			if (_logger != null)
				{
				logException(_logger, e);
				}
			else
				{
				logException(e);
				}
			}
		}

	/**
	 * Locate and return a handle to the Metadata Server specified in the user context. This method find the first Metadata server available in the user context.
	 * 
	 * @param user the user context that contains the server.
	 * @return a handle to the found metadata server, or null if none is found.
	 */
	@SuppressWarnings("unchecked")
	public MetadataServerInterface getMetadataServer(UserContextInterface user) throws ApplicationException, RemoteException
		{
		// Picks the first metadata server in the user's list.
		try
			{
			final MetadataServerInterface mdServer;

			// Loop through list of servers.
			for (final Iterator i = user.getServers().iterator(); i.hasNext();)
				{
				final ServerInterface server = (ServerInterface) i.next();

				// The first metadata server available will be used and
				// we will stop looking for other metadata servers.
				if (server instanceof MetadataServerInterface)
					{
					mdServer = (MetadataServerInterface) server;
					return mdServer;
					}
				}
			// Caught just below, so callers get null rather than an exception when no metadata
			// server is present.
			throw new ApplicationException("No Metadata Server Found");
			}
		catch (Exception e)
			{
			
			}
		return null;
		}

	/**
	 * Selects metadata objects by Name. The template names the associations setupRepos walks:
	 * software trees, members, properties, stored configuration and stored text.
	 */
	private class ServiceFilter extends Filter implements FilterInterface
		{
		private static final long serialVersionUID = 1L;
		private static final int BUFFER_INIT = 128;
		private String _serviceName;

		public ServiceFilter(String serviceName)
			{
			_serviceName = serviceName;
			}

		public String getOMRTemplate()
			{
			final StringBuffer gtemplate = new StringBuffer(BUFFER_INIT);

			gtemplate.append("<TEMPLATES>");
			gtemplate
							.append("<SoftwareComponent><SoftwareTrees/></SoftwareComponent><Tree><Members/></Tree><ServiceComponent><Properties/></ServiceComponent><Property><StoredConfiguration/></Property><TextStore StoredText=\"\"/>");
			gtemplate.append("</TEMPLATES>");

			return gtemplate.toString();
			}

		public String getOMRType()
			{
			return "SoftwareComponent";
			}

		public String getType()
			{
			return null;
			}

		public String getXMLSelectString()
			{
			String baseSelect = component2Select(_component);
			StringBuffer buffer = new StringBuffer(BUFFER_INIT);

			String _id = _serviceName;

			if ((_id != null) || (baseSelect.length() > 0))
				{
				buffer.append("<XMLSelect Search=\"*");
				if (_id != null)
					{
					buffer.append("[");
					buffer.append("@Name=\'");
					buffer.append(XMLUtil.normalize(_id));
					buffer.append('\'');
					buffer.append(']');
					}

				buffer.append(" \"/>\n");
				}
			return buffer.toString();
			}

		}

	/**
	 * Matching ignores case, and unknown arguments are skipped because each utility parses the
	 * same array. Among user-defined switches the last one wins.
	 */
	protected void parseArgs(String args[])
		{
		for (int i = 0; i < args.length; i++)
			{
			String arg = args[i];
			if (arg.toLowerCase().equals("-migration"))
				{
				doMigration = true;
				}
			else if (arg.toLowerCase().equals("-nodedefinitions"))
				{
				doNodeDefinitions = true;
				}
			else if (arg.toLowerCase().equals("-deletebcs"))
				{
				doDeleteBCs = true;
				}
			else if (arg.toLowerCase().equals("-ping"))
				{
				doPingTest = true;
				}
			else if (arg.toLowerCase().equals("-cleanuplocks"))
				{
				doCleanUpLocks = true;
				}
			else if (arg.toLowerCase().equals("-userid"))
				{
				// Consumes the next argument as the value. When the switch comes last, args[++i]
				// throws ArrayIndexOutOfBoundsException.
				_userid = args[++i];
				}
			else if (arg.toLowerCase().equals("-password"))
				{
				_password = args[++i];
				}
			else if (arg.toLowerCase().equals("-debug"))
				{
				_debug = true;
				}
			else if (arg.toLowerCase().equals("-verifyversion"))
				{
				doVerifyVersion = true;
				}
			else if (arg.toLowerCase().equals("-changemigrationflag"))
				{
				doChangeMigrationFlag = true;
				}
			else if (arg.toLowerCase().equals("-renumberbcs"))
				{
				doRenumberBCs = true;
				}
			else if (arg.toLowerCase().equals("-checksks"))
				{
				doCheckSKs = true;
				}
			else if (arg.toLowerCase().equals("-loadtreatments"))
				{
				doLoadTreatments = true;
				}
			else if (arg.toLowerCase().equals("-summarysks"))
				{
				doSummarySKs = true;
				}
			else if (arg.toLowerCase().equals("-finddupsks"))
				{
				doFindDupSKs = true;
				}
			else if (arg.toLowerCase().equals("-findalltables"))
				{
				// These names are resolved to classes in the constructor, relative to this
				// package.
				userDefined = true;
				userDefinedUtility = "TableFinder";
				}
			else if (arg.toLowerCase().equals("-finddataitems"))
				{
				userDefined = true;
				userDefinedUtility = "DataItemFinder";
				}
			else if (arg.toLowerCase().equals("-dbcsconvert"))
				{
				userDefined = true;
				userDefinedUtility = "DBCSTableConverter";
				}
			else if (arg.toLowerCase().equals("-findcorruptassets"))
				{
				userDefined = true;
				userDefinedUtility = "FindPotentialCorruptedAssets";
				}
			else if (arg.toLowerCase().equals("-fixinformationmaps"))
				{
				userDefined = true;
				userDefinedUtility = "migration.simple.InformationMapFixer";
				}
			else if (arg.toLowerCase().equals("-useraction"))
				{
				userDefined = true;
				userDefinedUtility = args[++i];
				}
			else if (arg.toLowerCase().equals("-addchannel"))
				{
				doAddChannel = true;
				}
			else if (arg.toLowerCase().equals("-utilitylogfile"))
				{
				_topLevelLogFileName = args[++i];
				}

			// -diagnose and -dpdebug are recognized only when the runtime class is exactly
			// Utilities. Giving either one twice, or both, throws IllegalArgumentException.
			if (getClass() == Utilities.class)
				{
				if (arg.equalsIgnoreCase("-diagnose"))
					{
					if (null != standardUtility)
						throw new IllegalArgumentException();

					standardUtility = new BCDiagnostics();
					}

				if (arg.equalsIgnoreCase("-dpdebug"))
					{
					if (null != standardUtility)
						throw new IllegalArgumentException();

					standardUtility = new DPDebug();
					}

				}
			}
		}

	// Generic logging routines

	// Reference to the log file (optional)
	private Log _logger = null; // NOSONAR
	// The name of the logfile, supplied by the -utilitylogfile switch
	private String _topLevelLogFileName = null; // NOSONAR

	/** BUNDLE_NAME */
	public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.util.client.UtilResources"; //$NON-NLS-1$

	/**
	 * Resource Helper class.
	 */
	protected static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);

	/** A string to prepend to an output line, to indicate the indentation level. */
	static final String _indentString = "   ";

	/**
	 * Returns a resource string given a key from the resource file name associated with this class.
	 */
	public String getResource(String key)
		{
		return _helper.getResource(key);
		}

	/**
	 * Returns a resource string given a key from the resource file name associated with this class.
	 */
	public String getResource(String key, Object... args)
		{
		return _helper.getResource(key, args);
		}
	}
