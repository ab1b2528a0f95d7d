package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.flow.client.AnnoUtils;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.analytics.crm.util.client.VersionHelper;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.services.user.UserContextInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.springframework.security.authentication.BadCredentialsException;

/**
 * MigrationDriver
 * <p>
 * This is the driver for the migration utility. It parses the command line, verifies that the logged-on user may run
 * the migration and registers the migration handlers in the order in which they run.
 * <p>
 * Thread safety: This object is not thread-safe.
 */
public class MigrationDriver extends Utilities implements MigrationResourceConst {
	private String _metaServer = null;
	private String _metaPort = null;
	private String _metaDomain = "DefaultAuth";
	private int _oscLimit = Integer.MAX_VALUE;
	private int _numThreads = 1;
	private boolean _dontdoit = false;
	/**
	 * The user requested help of some kind. The program should exit after providing the help.
	 */
	private boolean _helpOnly = false;
	private boolean _debugTiming = false;
	private String _logFileName = null;
	/** Super user ID used to unlock the metadata before and after migration */
	private String _superUserId = null;
	/** Password (encrypted using the password encoder) for the super user */
	private String _superUserPassword = null;
	private String _roleFile = null;
	/**
	 * Static and only appended to, so roles read by any instance stay in the list for every later
	 * instance in the same JVM.
	 */
	private static final List<RoleInformation> importedRoleSettings = new ArrayList<>();
	/** The previous release being upgraded from */
	private String _previousRelease = "6.5";
	/** The current/new release being upgraded to */
	private String _currentRelease = "6.6";
	/** Holder of buffered messages. These are dumped to the log file at the proper time */
	private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>() {
		// Initializes the StringBuilder to a known value at start
		@Override
		protected StringBuilder initialValue() {
			return new StringBuilder();
		}
	};
	private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>() {
		// Initializes the UtilityLog to a known value at start
		@Override
		protected UtilityLog initialValue() {
			// Each thread's first logger writes into that thread's own buffer, not to a file.
			return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
		}
	};
	/** List of B&C that will be operated upon, if specified. Otherwise, all possible will be operated upon. */
	private String[] _bcArray = null;
	/**
	 * Empty rather than null, so the backslash and mapping checks below have a string when no
	 * paths are given.
	 */
	private String _oldFilePathList = "";
	private String _newFilePathList = "";
	private boolean _test = false;
	private List<BaseMigrationHandler> _handlers = new ArrayList<>();
	private List<BaseMigrationHandler> _systemWideHandlers = new ArrayList<>();
	private List<PerBCMigrationHandler> _perBCHandlers = new ArrayList<>();
	private boolean needsPostUnlock = true;

	/**
	 * Populates the _handlers list in the preferred -- and correct -- order.
	 */
	protected void populateDefaultMigrationHandlers() {
		// These handlers are added in order with the earliest one here creating the earliest one on the active list
		// of handlers. That way, migration proceeds in order.
		AtomicInteger priority = new AtomicInteger(0);
		// All registrations in both lists are handed the same counter object.
		_systemWideHandlers.add(setHandlerPriority(new UnlockLockedObjects(), priority));
		_systemWideHandlers.add(setHandlerPriority(new EnvironmentHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new CapabilityHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new BusinessContextHandler(), priority));

		// These handlers aren't tied to a business context.
		_systemWideHandlers.add(setHandlerPriority(new ChannelDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new DefaultNodeDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new ResponseDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new InboundIdentifierHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new CustomDetailTagHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new MigrationCleanupHandler(), priority));

		// Per B&C
		_perBCHandlers.add(setHandlerPriority(new SeedListHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CampaignGroupDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CustomNodeDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new InboundProcessHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new ReplyDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CampaignDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CommunicationDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new ExportDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CustomDetailGroupHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new TreatmentHandler(), priority));

		_perBCHandlers.add(setHandlerPriority(new CampaignHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new DiagramHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CampaignGroupHandler(), priority)); // Last

		// In _handlers, every system-wide handler comes before every per-B&C handler.
		_handlers.addAll(_systemWideHandlers);
		_handlers.addAll(_perBCHandlers);

		// Verify that the handlers are in phases correctly.
		for (BaseMigrationHandler handler : _handlers) {
			boolean hasPhase = false;
			for (int i = 1; i <= 2; i++) {
				if (handler.isPhase(i)) {
					if (hasPhase) {
						throw new IllegalStateException(
								"Participation in multiple phases is not allowed.  Error on class: "
										+ handler.getClass().getSimpleName());
					} else {
						hasPhase = true;
					}
				}
			}
		}
	}

	@Override
	protected void parseArgs(String[] args) {
		// Logging on happens only after the command line has validated. The handlers get the
		// arguments only when the user, role and license checks pass.
		GetOpt optArgs = parseArgsImpl(args);
		if (optArgs == null) {
			// help only or nothing to do, so just return
			return;
		}
		if (checkForMigrationSupport()) {
			mapArgumentsToHandlers(optArgs);
		}
	}

	/**
	 * Parses the command line for valid options.
	 * 
	 * @param args
	 *            The arguments passed on the command line at the start of the program.
	 * @return The parsed command-line arguments, or {@code null} if only help was requested or the migration should
	 *         not be run.
	 */
	private GetOpt parseArgsImpl(String[] args) {
		GetOpt optArgs = new GetOpt(getResource("Utilities.Migration.description.txt"), true);
		optArgs.buildOption(Arguments.HELP).setHelp(getResource("Utilities.help.help.txt"));
		optArgs.buildOption(Arguments.MIGRATION).setHelp(getResource("Utilities.help.triggerarg.txt"));
		optArgs.buildOption(Arguments.BUILDCHECK).setHelp(getResource("Utilities.help.buildcheck.txt"));
		optArgs.buildOption(Arguments.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.userid.txt"));
		optArgs.buildOption(Arguments.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding()
				.setHelp(getResource("Utilities.help.password.txt"));
		optArgs.buildOption(Arguments.SUPERUSERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.superuserid.txt"));
		optArgs.buildOption(Arguments.SUPERUSERPASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding()
				.setHelp(getResource("Utilities.help.superuserpassword.txt"));
		optArgs.buildOption(Arguments.METASERVER).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.metaserver.txt"));
		optArgs.buildOption(Arguments.METAPORT).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.metaport.txt"));
		optArgs.buildOption(Arguments.METADOMAIN).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.metadomain.txt"));
		optArgs.buildOption(Arguments.LOGFILE).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.logfile.txt"));
		optArgs.buildOption(Arguments.ROLEFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
		optArgs.buildOption(Arguments.THREADS).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.threads.fmt.txt", _numThreads));
		optArgs.buildOption(Arguments.OSCCOUNT).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.osccount.txt"));
		optArgs.buildOption(Arguments.TIMING).setHelp(getResource("Utilities.help.timing.txt"));
		optArgs.buildOption(Arguments.DEBUG).setHelp(getResource("Utilities.help.debug.txt"));
		optArgs.buildOption(Arguments.PHASE1).setHelp(getResource("Utilities.help.phase1.txt"));
		optArgs.buildOption(Arguments.PHASE2).setHelp(getResource("Utilities.help.phase2.txt"));
		optArgs.buildOption(Arguments.TEST);
		optArgs.buildOption(Arguments.FORCE);
		optArgs.buildOption(Arguments.PREVIOUSRELEASE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.previousRelease.fmt.txt", _previousRelease));
		optArgs.buildOption(Arguments.BCLIST).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.bclist.txt"));
		optArgs.buildOption(Arguments.OLDPATHS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.oldfilepathlist.txt"));
		optArgs.buildOption(Arguments.NEWPATHS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.newfilepathlist.txt"));
		optArgs.buildOption(Arguments.DONTDOIT);
		optArgs.parseArgsExitOnFail(args);

		boolean passedPhase1 = false;
		boolean passedPhase2 = false;
		boolean passedForce = false;
		while (optArgs.hasMoreOptions()) {
			GetOpt.Argument arg = optArgs.getNextOption();
			if (arg instanceof GetOpt.EnumArgument) {
				GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
				Arguments a = (Arguments) enumArg.getEnumeration();
				switch (a) {
				case HELP:
					// Help is printed at once, but the loop and all later checks still run.
					// _helpOnly only makes the method return null at the end.
					optArgs.printHelp(null);
					_dontdoit = true;
					_helpOnly = true;
					break;
				case USERID:
					_userid = enumArg.getParameter();
					break;
				case PASSWORD:
					_password = enumArg.getParameter();
					break;
				case SUPERUSERID:
					_superUserId = enumArg.getParameter();
					break;
				case SUPERUSERPASSWORD:
					_superUserPassword = enumArg.getParameter();
					break;
				case DEBUG:
					// Each repeat of DEBUG, FORCE or TIMING flips the flag, so an even count
					// leaves it as it was.
					_debug = !_debug;
					break;
				case METAPORT:
					_metaPort = enumArg.getParameter();
					break;
				case METASERVER:
					_metaServer = enumArg.getParameter();
					break;
				case METADOMAIN:
					_metaDomain = enumArg.getParameter();
					break;
				case LOGFILE:
					_logFileName = enumArg.getParameter();
					break;
				case ROLEFILE:
					_roleFile = enumArg.getParameter();
					break;
				case TEST:
					_test = true;
					break;
				case FORCE:
					passedForce = !passedForce;
					break;
				case THREADS:
					// A non-numeric or missing thread count is not caught here, unlike OSCCOUNT,
					// so the NumberFormatException leaves argument parsing.
					_numThreads = Integer.parseInt(enumArg.getParameter());
					break;
				case PREVIOUSRELEASE:
					_previousRelease = enumArg.getParameter();
					break;
				case OSCCOUNT:
					// A missing count, a non-numeric count and any value of zero or less all end
					// as Integer.MAX_VALUE, the same as not passing the option. For example, "0"
					// and "abc" both give 2147483647.
					try {
						_oscLimit = Integer.parseInt(enumArg.getParameter());
					} catch (NumberFormatException e) {
						_oscLimit = Integer.MAX_VALUE;
						getLogger().logException(e);
						getLogger().logMessage(
								getResource("Utilities.Migration.OscLimitValue.fmt.txt", _oscLimit));
					}
					if (_oscLimit <= 0) {
						_oscLimit = Integer.MAX_VALUE;
						getLogger().logMessage(
								getResource("Utilities.Migration.OscLimitValue.fmt.txt", _oscLimit));
					}
					break;
				case BCLIST:
					// Runs of commas count as one separator and each name is trimmed, so "A,,B ,
					// C" gives A, B and C. A leading comma still yields an empty first name, and
					// trailing commas are dropped.
					final Pattern splitter = Pattern.compile(",+");
					String bcList = enumArg.getParameter();
					if (null == bcList) {
						// A missing list gives one entry holding a single space rather than a null
						// array.
						_bcArray = new String[] { " " };
					} else {
						_bcArray = splitter.split(bcList);
						for (int bcIx = 0; bcIx < _bcArray.length; ++bcIx) {
							_bcArray[bcIx] = _bcArray[bcIx].trim();
						}
					}
					if (null != _bcArray) {
						for (String bcName : _bcArray) {
							getLogger().logMessage(
									getResource("Utilities.Migration.BCListValue.fmt.txt", bcName));
						}
					}
					break;
				// Both branches end the JVM at once. Options after BUILDCHECK are never read, and
				// the log file, role file and path checks are never reached.
				case BUILDCHECK:
					String buildValue = null;

					try {
						buildValue = VersionHelper.getSASImplementationVersion(getClass());
					} catch (IOException e) {
						getLogger().logException(e);
					}

					if (null == buildValue) {
						getLogger().logMessage(getResource("Utilities.Migration.buildCheck.invalid.txt"));
						System.out.println(getResource("Utilities.Migration.buildCheck.invalid.txt"));
						System.exit(1);
					}
					System.out.println(getResource("Utilities.Migration.buildCheck.fmt.txt", buildValue));
					System.exit(0);
					break;
				// The phase flags toggle, so giving the same phase twice cancels it. Giving both
				// phases is rejected after the loop.
				case PHASE1:
					passedPhase1 = !passedPhase1;
					break;
				case PHASE2:
					passedPhase2 = !passedPhase2;
					// needsPostUnlock follows the PHASE2 toggle, so an odd number of PHASE2 flags
					// clears it.
					needsPostUnlock = !passedPhase2;
					break;
				case DONTDOIT:
					_dontdoit = true;
					break;
				case TIMING:
					_debugTiming = !_debugTiming;
					break;
				case OLDPATHS:
					_oldFilePathList = enumArg.getParameter();
					break;
				case NEWPATHS:
					_newFilePathList = enumArg.getParameter();
					break;
				case DELETERESOURCES:
					// flags for post-processing (unlock) to NOT delete resources.
					needsPostUnlock = false;
					break;
				default:
					// Do nothing
				}
			}
		}

		// Directed logging started here. Prior information is stored in _logBuffer and will be written to the _logger
		// as part of the below command
		_logger.set(new UtilityLog(_logFileName));

		if (_logBuffer.get().length() > 0) {
			getLogger().logMessage("\n" + _logBuffer.get());
			// Clearing the buffer keeps those early messages from being written a second time if
			// it is flushed again.
			_logBuffer.get().setLength(0);
		}

		// None of the checks from here on return early; each only sets _dontdoit. Every problem in
		// one command line is therefore reported in a single run.
		if (countTrue(passedPhase1, passedPhase2) > 1) {
			getLogger().logError(getResource("Utilities.Migration.onePhaseAtATime.txt"));
			_dontdoit = true;
		}

		// TODO: Break this out into its own method with a test
		if (null == _previousRelease) {
			getLogger().logError(getResource("Utilities.Migration.previousRelease.missing.txt"));
			_dontdoit = true;
		} else if (!isPreviousValid()) {
			// Trimming applies only to this comparison, so "6.6 " is reported as the current
			// release rather than as an unknown one.
			if (_previousRelease.trim().equals(_currentRelease)) {
				getLogger().logError(getResource("Utilities.Migration.previousRelease.current.fmt.txt", _previousRelease));
				_dontdoit = true;
			} else {
				getLogger().logError(getResource("Utilities.Migration.previousRelease.invalid.fmt.txt", _previousRelease));
				_dontdoit = true;
			}
		}

		// Don't allow backslashes; use forward slashes only
		if (_oldFilePathList.contains("\\")) {
			String msg = getResource("Utilities.Migration.oldFilePathListContainsBackslash.txt");
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		}
		if (_newFilePathList.contains("\\")) {
			String msg = getResource("Utilities.Migration.newFilePathListContainsBackslash.txt");
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		}

		// now the logger has started, lets check that the old and new file mappings are valid!
		List<String> invalidFilePaths = AnnoUtils.getInvalidFilePaths(_oldFilePathList, _newFilePathList);
		if (invalidFilePaths == null) {
			// The special return value (null) means that the number of file paths was mismatched
			String msg = getResource("Utilities.Migration.fileMappingDoesNotMatch.txt");
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		} else if (!invalidFilePaths.isEmpty()) {
			for (String filePath : invalidFilePaths) {
				String msg = getResource("Utilities.Migration.filepathInFileMappingNotFound.fmt.txt", filePath);
				getLogger().logError(msg);
				System.out.println(msg);
				_dontdoit = true;
			}
		}

		if (null != _roleFile) {
			File f = new File(_roleFile);
			if (f.exists()) {
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// Do not resolve external entities from the role file
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					SAXParser parser = factory.newSAXParser();
					CapabilityXMLHandler capabilityXML = new CapabilityXMLHandler();
					parser.parse(f, capabilityXML);
					importedRoleSettings.addAll(nonNullList(capabilityXML.getRoles()));
				} catch (Exception e) {
					getLogger().logException(e);
					_dontdoit = true;
				}
			} else {
				getLogger().logError(getResource("Utilities.Migration.capabilitiesMissingRolesFile.fmt.txt", _roleFile));
				_dontdoit = true;
			}
		}

		// Help and every validation failure both return null. The caller cannot tell them apart
		// and skips logging on in both cases.
		if (_dontdoit || _helpOnly) {
			return null;
		}
		return optArgs;
	}

	/**
	 * Checks that migration is supported: the user can log on, is a member of the "Customer Intelligence: Usage" role
	 * or group, and a valid license is present.
	 * 
	 * @return {@code true} if the migration can proceed; {@code false} otherwise
	 */
	private boolean checkForMigrationSupport() {
		// The checks run in the order logon, remote interface, role or group, license. The first
		// failure sets _dontdoit and stops the rest, so the license check is made only for a user
		// who passed the others.
		try {
			ExecutionContext executionContext = loginAndGetExecutionContext(_userid, _password, _metaDomain);
			CIJavaSession ciJavaSession = executionContext.getCIJavaSession();
			MAConfigInterface maConfigInterface = (MAConfigInterface) ciJavaSession.getRemoteInterface(MAConfigInterface.class);
			if (maConfigInterface == null) {
				System.out.println(getResource("Utilities.Migration.no.migration.support.txt"));
				getLogger().logMessage(getResource("Utilities.Migration.no.migration.support.txt"));
				_dontdoit = true;
				return false;
			}
			boolean isCIUser;
			UserContextInterface uci = executionContext.getDirectUserContext();
			// Either a role or a group with this exact name is accepted.
			isCIUser = uci.isInRole("Customer Intelligence: Usage") || uci.isInGroup("Customer Intelligence: Usage");
			if (!isCIUser) {
				System.out.println(getResource("Utilities.Migration.user.missing.group.or.role.fmt.txt", _userid));
				getLogger().logMessage(
						getResource("Utilities.Migration.user.missing.group.or.role.fmt.txt", _userid));
				_dontdoit = true;
				return false;
			}
			boolean validLicense = maConfigInterface.setInitCheck(executionContext.getSID());
			if (!validLicense) {
				System.out.println(getResource("Utilities.Migration.no.license.txt"));
				getLogger().logMessage(getResource("Utilities.Migration.no.license.txt"));
				_dontdoit = true;
				return false;
			}
			return true;
		} catch (BadCredentialsException bce) {
			// Bad credentials are reported on the console as well as in the log. Any other
			// exception goes only to the log.
			getLogger().logMessage(getResource("Utilities.Migration.login.failed.fmt.txt", _userid));
			System.out.println(getResource("Utilities.Migration.login.failed.fmt.txt", _userid));
		} catch (Exception e) {
			getLogger().logError(_helper.getResource("Utilities.exception.txt" ));
			getLogger().logException(e);
		}
		// Reached only from the catch blocks.
		_dontdoit = true;
		return false;
	}
}
