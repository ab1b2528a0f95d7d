package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.client.AnnoUtils;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.analytics.crm.util.client.VersionHelper;
import com.ralnoro.ci.services.common.migration.MigrationMethod;
import com.ralnoro.ci.services.common.migration.MigrationService;

import edu.umd.cs.findbugs.annotations.NonNull;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Runs a migration as an ordered set of handlers, some system-wide and some per business context.
 * The command line chooses which handlers run, which phase runs, and which business contexts are
 * included.
 */
public class MigrationDriver extends Utilities implements MigrationResourceConst {

	// All of the class fields
	private String _metaServer = null;
	private String _metaPort = null;
	private String _metaDomain = "DefaultAuth"; //$NON-NLS-1$
	/**
	 * This is the default OSC count, and also the fallback when the given value is not usable.
	 */
	private int _oscLimit = 100;
	private int _numThreads = 1;

	private boolean _dontdoit = false; // set to true when we have problems with the args or they ask for help.
	private boolean _debugTiming = false;
	private boolean _needsAppServerConnection = true;
	private String _logFileName = null;
	private String _responseSKFileName = null;
	private String _superUserId = null;
	private String _superUserPassword = null;
	private String _roleFile = null;

	private MigrationService migrationService = null;

	private static final List<RoleInformation> importedRoleSettings = new ArrayList<>();
	/**
	 * Holds log output for each thread until the log file is opened in parseArgs.
	 */
	private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>() {
		@Override
		protected StringBuilder initialValue() {
			return new StringBuilder();
		}
	};
	private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>() {
		@Override
		protected UtilityLog initialValue() {
			return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
		}
	};

	private String[] _bcArray = null;
	private String _oldFilePathList = ""; //$NON-NLS-1$
	private String _newFilePathList = ""; //$NON-NLS-1$
	private InboundAssetsInterface _inboundAssets = null;
	/**
	 * This default also appears in the help text for PREVIOUSRELEASE.
	 */
	private String _previousRelease = "5.4"; //$NON-NLS-1$
	private boolean _test = false;

	// Executor that runs the chunks of work in the migration.
	private UtilityExecutor executorService;
	// Context manager used together with the executor above.
	private ExecutionContextManager contextManager;

	// Runs as super user
	private UtilityExecutor superUserExecutor;
	private ExecutionContextManager superUserContextManager;

	// List of all handlers, at an increasing priority.
	private List<BaseMigrationHandler> _handlers = new ArrayList<BaseMigrationHandler>();
	/**
	 * Every handler in these two lists is also in _handlers. External handlers are added to them
	 * after the connection is made.
	 */
	private List<BaseMigrationHandler> _systemWideHandlers = new ArrayList<BaseMigrationHandler>();
	private List<PerBCMigrationHandler> _perBCHandlers = new ArrayList<PerBCMigrationHandler>();

	private boolean needsPostUnlock = true;

	/**
	 * Increments the priority and assigns it to the handler.
	 * 
	 * @param handler - Handler to assign the priority to.
	 * @param priority - AtomicInteger used to increment the priority for each handler.
	 * @return the handler that was passed in
	 */
	private <T extends BaseMigrationHandler> T setHandlerPriority(@NonNull final T handler, @NonNull final AtomicInteger priority) {
		// Increment the priority by 10 to allow space between the different priorities...
		priority.set(10 + priority.get());
		handler.setPriority(priority.get());

		return handler;
	}
	
	/**
	 * Builds the default system-wide and per business context handlers in priority order.
	 */
	protected void populateDefaultMigrationHandlers() {
		// Priorities go up by 10 in the order handlers are added here. The ten system-wide
		// handlers get 10 to 100 (UnlockLockedObjects 10, MigrationCleanupHandler 100), and the
		// per-BC handlers follow from 110 (SeedListHandler) to 260 (ReportHandler). Moving a line
		// here changes every later priority.
		final AtomicInteger priority = new AtomicInteger(0);

		_systemWideHandlers.add(setHandlerPriority(new UnlockLockedObjects(), priority));
		_systemWideHandlers.add(setHandlerPriority(new EnvironmentHandler(), priority));
		
		_systemWideHandlers.add(setHandlerPriority(new CapabilityHandler(), priority));
		
		_systemWideHandlers.add(setHandlerPriority(new BusinessContextHandler(), priority));
		
		_systemWideHandlers.add(setHandlerPriority(new ChannelDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new DefaultNodeDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new ResponseDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new InboundIdentifierHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new CustomDetailTagHandler(), priority));
		
		_systemWideHandlers.add(setHandlerPriority(new MigrationCleanupHandler(), priority));

		_perBCHandlers.add(setHandlerPriority(new SeedListHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CampaignGroupDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CustomNodeDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new InboundEventHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new InboundProcessHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new InboundGlobalVariableHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new ReplyDefinitionHandler(), priority));

		_perBCHandlers.add(setHandlerPriority(new CampaignDefinitionHandler(), priority));

		_perBCHandlers.add(setHandlerPriority(new CommunicationDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new ExportDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CustomDetailGroupHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new TreatmentHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CampaignHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new DiagramHandler(), priority));

		_perBCHandlers.add(setHandlerPriority(new CampaignGroupHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new ReportHandler(), priority));

		_handlers.addAll(_systemWideHandlers);
		_handlers.addAll(_perBCHandlers);

		// Check that each handler takes part in at most one phase.
		for (final BaseMigrationHandler handler : _handlers) {
			boolean hasPhase = false;

			for (int i = 1; i <= 2; ++i) {
				if (handler.isPhase(i)) {
					if (hasPhase) {
						throw new IllegalStateException(
								"Participation in multiple phases is not allowed.  Error on class: " + handler.getClass().getSimpleName()); //$NON-NLS-1$
					}

					hasPhase = true;
				}
			}
		}
	}
	
	
	/**
	 * We have two different sets of command lines. The base command line, and
	 * the trigger arguments used to override the default list of migrations,
	 * including the migrations provided by the migration service.
	 */
	@Override
	protected void parseArgs(final String args[]) {
		final GetOpt optArgs = new GetOpt(this.getResource("Utilities.Migration.description.txt"), true); //$NON-NLS-1$
		
		optArgs.buildOption(Arguments.HELP).setHelp(getResource("Utilities.help.help.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.MIGRATION).setHelp(getResource("Utilities.help.triggerarg.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.BUILDCHECK).setHelp(getResource("Utilities.help.buildcheck.txt")); //$NON-NLS-1$

		optArgs.buildOption(Arguments.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.userid.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding().setHelp(
				getResource("Utilities.help.password.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.SUPERUSERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.superuserid.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.SUPERUSERPASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding().setHelp(
				getResource("Utilities.help.superuserpassword.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.METASERVER).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.metaserver.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.METAPORT).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.metaport.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.METADOMAIN).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.metadomain.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.LOGFILE).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.logfile.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.ROLEFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
		optArgs.buildOption(Arguments.THREADS).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.threads.fmt.txt", _numThreads)); //$NON-NLS-1$
		optArgs.buildOption(Arguments.OSCCOUNT).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.osccount.fmt.txt", _oscLimit)); //$NON-NLS-1$
		optArgs.buildOption(Arguments.TIMING).setHelp(getResource("Utilities.help.timing.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.DEBUG).setHelp(getResource("Utilities.help.debug.txt")); //$NON-NLS-1$

		optArgs.buildOption(Arguments.PHASE1).setHelp(getResource("Utilities.help.phase1.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.PHASE2).setHelp(getResource("Utilities.help.phase2.txt")); //$NON-NLS-1$

		optArgs.buildOption(Arguments.TEST);
		optArgs.buildOption(Arguments.FORCE);

		optArgs.buildOption(Arguments.PREVIOUSRELEASE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.previousRelease.fmt.txt", _previousRelease)); //$NON-NLS-1$
		optArgs.buildOption(Arguments.BCLIST).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.bclist.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.OLDPATHS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.oldfilepathlist.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.NEWPATHS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.newfilepathlist.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.RESPONSESKFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.responseskfile.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.DONTDOIT);

		optArgs.parseArgsExitOnFail(args);

		boolean passedPhase1 = false;
		boolean passedPhase2 = false;
		boolean passedForce = false;

		while (optArgs.hasMoreOptions()) {
			final GetOpt.Argument arg = optArgs.getNextOption();

			if (arg instanceof GetOpt.EnumArgument) {
				final GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
				final Arguments a = (Arguments) enumArg.getEnumeration();

				switch (a) {
					case HELP: {
						optArgs.printHelp(null);
						_dontdoit = true;

						break;
					}

					case USERID: {
						_userid = enumArg.getParameter();
						break;
					}

					case PASSWORD: {
						_password = enumArg.getParameter();
						break;
					}

					case SUPERUSERID: {
						_superUserId = enumArg.getParameter();
						break;
					}

					case SUPERUSERPASSWORD: {
						_superUserPassword = enumArg.getParameter();
						break;
					}

					case DEBUG: {
						_debug = !_debug;
						break;
					}

					case METAPORT: {
						_metaPort = enumArg.getParameter();
						break;
					}

					case METASERVER: {
						_metaServer = enumArg.getParameter();
						break;
					}

					case METADOMAIN: {
						_metaDomain = enumArg.getParameter();
						break;
					}

					case LOGFILE: {
						_logFileName = enumArg.getParameter();
						break;
					}

					case ROLEFILE: {
						_roleFile = enumArg.getParameter();
						break;
					}

					case RESPONSESKFILE: {
						_responseSKFileName = enumArg.getParameter();
						break;
					}

					case TEST: {
						_test = true;
						break;
					}

					case FORCE: {
						// Options read here as toggles (DEBUG, FORCE, PHASE1, PHASE2, TIMING)
						// cancel out when given an even number of times.
						passedForce = !passedForce;
						break;
					}


					case THREADS: {
						_numThreads = Integer.parseInt(enumArg.getParameter()); // it validates parameter to be a number
						break;
					}

					case PREVIOUSRELEASE: {
						_previousRelease = enumArg.getParameter();
						break;
					}

					case OSCCOUNT: {
						// If the value is not a number, or is zero or negative, the limit goes
						// back to 100 and that value is logged.
						try {
							_oscLimit = Integer.parseInt(enumArg.getParameter());
						} catch (final NumberFormatException e) {
							_oscLimit = 100;
							getLogger().logException(e);
							getLogger().logMessage(getResource("Utilities.Migration.OscLimitValue.fmt.txt", _oscLimit)); //$NON-NLS-1$
						}

						if (_oscLimit <= 0) {
							_oscLimit = 100;
							getLogger().logMessage(getResource("Utilities.Migration.OscLimitValue.fmt.txt", _oscLimit)); //$NON-NLS-1$
						}

						break;
					}

					case BCLIST: {
						// ",+" treats a run of commas as one separator and drops trailing empty
						// pieces. Each name is trimmed afterwards, so "A, B,,C," gives {"A", "B",
						// "C"}.
						final Pattern splitter = Pattern.compile(",+"); //$NON-NLS-1$
						final String bcList = enumArg.getParameter();

						// Null string array will cause handlers to process ALL business contexts.
						// Without a parameter the list holds a single blank entry, which matches no business context.
						if (null == bcList) {
							_bcArray = new String[] { " " };
						} else {
							_bcArray = splitter.split(bcList);
							for (int bcIx = 0; bcIx < _bcArray.length; bcIx++) {
								_bcArray[bcIx] = _bcArray[bcIx].trim();
							}
						}

						if (null != _bcArray) {
							for (final String bcName : _bcArray) {
								getLogger().logMessage(getResource("Utilities.Migration.BCListValue.fmt.txt", bcName)); //$NON-NLS-1$
							}
						}

						break;
					}
					case BUILDCHECK: {
						String buildValue = null;
						try {
							// BUILDCHECK ends the JVM here. It exits with 1 if no implementation
							// version is found and 0 otherwise, so nothing after this option is
							// processed.
							buildValue = VersionHelper.getSASImplementationVersion(getClass());
						} catch (final IOException e) {
							getLogger().logException(e);
						}

						if (null == buildValue) {
							getLogger().logMessage(getResource("Utilities.Migration.buildCheck.invalid.txt")); //$NON-NLS-1$
							System.exit(1);
						}

						System.out.println(getResource("Utilities.Migration.buildCheck.txt")); //$NON-NLS-1$
						System.exit(0);
						break;
					}

					case PHASE1: {
						passedPhase1 = !passedPhase1;
						break;
					}

					case PHASE2: {
						passedPhase2 = !passedPhase2;
						// PHASE2 turns post unlock off, and a second PHASE2 turns it back on.
						// needsPostUnlock ends up as whichever of PHASE2 and DELETERESOURCES was
						// seen last set it.
						needsPostUnlock = !passedPhase2;
						break;
					}

					case DONTDOIT: {
						_dontdoit = true;
						break;
					}

					case TIMING: {
						_debugTiming = !_debugTiming;
						break;
					}

					case OLDPATHS: {
						_oldFilePathList = enumArg.getParameter();
						break;
					}

					case NEWPATHS: {
						_newFilePathList = enumArg.getParameter();
						break;
					}
					
					case DELETERESOURCES: {
						needsPostUnlock = false;
						break;
					}

					default: {
						// ignore
						break;
					}
				}
			}
		}

		// Until now this thread's logger has been writing into _logBuffer, because the log file
		// name was not yet known. Swapping in the file logger and then replaying the buffer keeps
		// the messages logged while options were parsed, such as the OSC count or BC list ones.
		_logger.set(new UtilityLog(_logFileName));
		if (_logBuffer.get().length() > 0) {
			getLogger().logMessage("\n" + _logBuffer.get()); //$NON-NLS-1$
			_logBuffer.get().setLength(0);
		}

		// Asking for both phases only marks the run as not to be done. Parsing still goes on, so
		// every other problem gets reported too.
		if (countTrue(passedPhase1, passedPhase2) > 1) {
			getLogger().logError(getResource("Utilities.Migration.onePhaseAtATime.txt")); //$NON-NLS-1$
			_dontdoit = true;
		}

		// Allowed releases for the previous release migrations are provided here.
		// The version number used to specify the release is used as prefix
		// matching to allow for maintenance releases (e.g. 5.3 vs 5.3.1).
		if (null == _previousRelease) {
			getLogger().logError(getResource("Utilities.Migration.previousRelease.missing.txt")); //$NON-NLS-1$
			_dontdoit = true;
		} else if (!_previousRelease.startsWith("5.3") && //$NON-NLS-1$
				!_previousRelease.startsWith("5.4") && //$NON-NLS-1$
				!_previousRelease.startsWith("6.1")) { //$NON-NLS-1$
			getLogger().logError(getResource("Utilities.Migration.previousRelease.invalid.fmt.txt", _previousRelease)); //$NON-NLS-1$
			_dontdoit = true;
		}

		// Both path lists default to "", so these checks and the mapping check below pass when
		// neither option is given.
		if (_oldFilePathList.contains("\\")) { //$NON-NLS-1$
			final String msg = getResource("Utilities.Migration.oldFilePathListContainsBackslash.txt"); //$NON-NLS-1$
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		}
		if (_newFilePathList.contains("\\")) { //$NON-NLS-1$
			final String msg = getResource("Utilities.Migration.newFilePathListContainsBackslash.txt"); //$NON-NLS-1$
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		}

		// A null result means the two lists do not map onto each other. A non-empty result lists
		// the paths that were not found.
		final List<String> invalidFilePaths = AnnoUtils.getInvalidFilePaths(_oldFilePathList, _newFilePathList);
		if (invalidFilePaths == null) {
			final String msg = getResource("Utilities.Migration.fileMappingDoesNotMatch.txt"); //$NON-NLS-1$
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		} else if (!invalidFilePaths.isEmpty()) {
			for (final String filePath : invalidFilePaths) {
				final String msg = getResource("Utilities.Migration.filepathInFileMappingNotFound.fmt.txt", filePath); //$NON-NLS-1$
				getLogger().logError(msg);
				System.out.println(msg);
			}
			_dontdoit = true;
		}

		if (null != _roleFile) {
			final File f = new File(_roleFile);
			if (f.exists()) {
				try {
					final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
					// Do not resolve external entities or DTDs in the role file.
					parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
					parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
					parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
					final SAXParser parser = parserFactory.newSAXParser();
					final CapabilityXMLHandler capabilityXML = new CapabilityXMLHandler();
					parser.parse(f, capabilityXML);
					// importedRoleSettings is static, so roles from every parse in this JVM build
					// up in one list.
					importedRoleSettings.addAll(nonNullList(capabilityXML.getRoles()));
				} catch (final Exception e) {
					getLogger().logException(e);
					// Any failure while reading the role file stops the run, and so does a missing
					// file.
					_dontdoit = true;
				}
			} else {
				getLogger().logError("The file does not exist: " + _roleFile); //$NON-NLS-1$
				_dontdoit = true;
			}
		}

		// The second parser handles the extra arguments left over by the first. Each one names a
		// handler to toggle.
		final GetOpt triggerArgs = new GetOpt(optArgs, false);

		// Add these arguments to the list of valid arguments.
		// This is a way to temporarily turn on/off a given argument.
		final Map<Arguments, BaseMigrationHandler> defaultHandlerMap = new TreeMap<Arguments, BaseMigrationHandler>();
		for (final BaseMigrationHandler handler : _handlers) {
			triggerArgs.buildOption(handler.getTriggerArgument()).takesParameter(GetOpt.ParamOptional.OPTIONAL);
			defaultHandlerMap.put(handler.getTriggerArgument(), handler);
		}

		// Services are set up even when _dontdoit is already true. Checked exceptions come out as
		// RuntimeException, so a connection failure ends argument parsing.
		try {

			this.executorService = buildUtilityExecutor();
			this.contextManager = buildExecutionContextManager();
			getLogger().logMessage(_helper.getResource("Utilities.Connection.inprogress.txt")); //$NON-NLS-1$

			initializeServices(_userid, _password, _metaDomain);

			superUserExecutor = buildSuperUserExecutor();
			superUserContextManager = buildSuperUserContextManager();

		} catch (RuntimeException e) {
			throw e;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		final List<MigrationMethod> methods = nonNullList(migrationService.getMigrationMethods());
		final ArrayList<ExternalMigrationHandler> externalHandlers = new ArrayList<ExternalMigrationHandler>(methods.size());

		for (final MigrationMethod m : methods) {
			final String help = m.getDescription();
			// The option number is this handler's index in externalHandlers, taken before the add.
			// That lets getOptionNum() find the handler again further down. For example, the third
			// method gets option 2 and sits at externalHandlers.get(2).
			final GetOpt.OptionBuilder b = triggerArgs.buildOption(externalHandlers.size(), m.getArgumentIdentifier());

			if (!isStringAllBlank(help)) {
				b.setHelp(help);
			}

			final ExternalMigrationHandler handler = new ExternalMigrationHandler(m);
			externalHandlers.add(handler);

			_handlers.add(handler);

			// A method whose type is neither SYSTEM nor PER_BUSINESS_CONTEXT goes only into
			// _handlers.
			switch (m.getType()) {
				case SYSTEM: {
					_systemWideHandlers.add(handler);
					break;
				}

				case PER_BUSINESS_CONTEXT: {
					_perBCHandlers.add(handler);
					break;
				}

				default: {
					break;
				}
			}
		}

		//parse the extra arguments
		triggerArgs.parseArgsExitOnFail(optArgs.getExtraArgs().toArray(new String[optArgs.getExtraArgs().size()]));

		// Each mention of a trigger flips the handler, so naming it twice leaves it as it was.
		while (triggerArgs.hasMoreOptions()) {
			final GetOpt.Argument arg = triggerArgs.getNextOption();

			if (arg instanceof GetOpt.EnumArgument) {
				final GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
				final Arguments a = (Arguments) enumArg.getEnumeration();

				defaultHandlerMap.get(a).toggleEnabled();
			} else {
				final ExternalMigrationHandler handler = externalHandlers.get(arg.getOptionNum());
				handler.toggleEnabled();
			}
		}

		// A phase toggles all the handlers that take part in it.
		if (passedPhase1) {
			for (final BaseMigrationHandler handler : _handlers) {
				if (handler.isPhase(1)) {
					handler.toggleEnabled();
				}
			}
		}

		if (passedPhase2) {
			for (final BaseMigrationHandler handler : _handlers) {
				if (handler.isPhase(2)) {
					handler.toggleEnabled();
				}
			}
		}

		// Force only applies to the handlers of the first phase.
		if (passedForce) {
			for (final BaseMigrationHandler handler : _handlers) {
				if (handler.isPhase(1)) {
					handler.toggleForce();
				}
			}
		}

		for (final BaseMigrationHandler h : _handlers) {
			if (h.isEnabled() && isDebug()) {
				getLogger().logMessage("DEBUG Enabled: " + h.getTriggerArgumentString()); //$NON-NLS-1$
			}
		}

		// Handle hard coded combinations that must not occur
		if (passedPhase2) {
			// Phase 2 always runs with a single thread, whatever THREADS asked for.
			_numThreads = 1;
		}

		// Asking for a response SK file always needs the application server connection.
		if (_responseSKFileName != null) {
			_needsAppServerConnection = true;
		}

		if (!_needsAppServerConnection) {
			//no need to attempt post unlocks without an App server connection
			needsPostUnlock = false;
		}

		if (isDebug()) {
			getLogger().logMessage("DEBUG: needsAppServerConnection is " + _needsAppServerConnection); //$NON-NLS-1$
			getLogger().logMessage("DEBUG: needsPostUnlock is " + needsPostUnlock); //$NON-NLS-1$
			getLogger().logMessage("DEBUG: dontdoit is " + _dontdoit); //$NON-NLS-1$
		}
	}
	
	private void parseExtraArguments() {
		new GetOpt(this.getResource("Utilities.Migration.description.txt"), false); //$NON-NLS-1$
	}

	
	/**
	 * The check that determine if the caller wants the handler and BC combo performed.
	 * If the _bcArray is null or zero length everything is kosher. If the BC is equal
	 * to the passed in BC name it's kosher too.
	 * 
	 * @param bcName - BC to check for approval.
	 * @return True if the handler and BC combo should be run.
	 */
	private boolean isBCBeingMigrated(final String bcName) {
		/* If there are no BCs passed into the BC array, accept ALL BCs */
		if ((_bcArray == null) || (_bcArray.length == 0)) {
			return true;
		}

		/* A null or empty BC name is never migrated when a BC list is given. */
		if ((bcName == null) || (bcName.length() <= 0)) {
			return false;
		}

		/* Check the list of BC names and see if any of them matches the one passed in. */
		for (final String bcToMigrate : _bcArray) {
			if (bcName.equals(bcToMigrate)) {
				return true;
			}
		}

		/* At this point the handler and BC combo is not valid. */
		return false;
	}
	
	/**
	 * Convenience method to load inbound assets helper object, as needed by the handlers.
	 * 
	 * @return true if the helper is available, false if it could not be acquired.
	 */
	private boolean lazyLoadInboundAssetsHelper() {
		// The helper is cached after the first success. A failure leaves it null, so the next call
		// tries again.
		if (_inboundAssets == null) {
			try {
				_inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_user);
			} catch (final Exception e) {
				getLogger().logError("Exception Acquiring Inbound Assets helper class");
				getLogger().logException(e);
				return false;
			}
		}
		return true;
	}
}
