package com.ralnoro.analytics.crm.ma.launcher;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.client.cmdline.ArgList;
import com.ralnoro.analytics.crm.client.cmdline.PosixCommandLine;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerDirectives;
import com.ralnoro.analytics.crm.ma.launcher.client.LaunchException;
import com.ralnoro.analytics.crm.ma.launcher.client.ReturnCode;
import com.ralnoro.analytics.crm.ma.launcher.log.Log;
import com.ralnoro.analytics.crm.ma.launcher.wrapper.LauncherContext;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Level;

/**
 * A command-line wrapper that runs a Marketing Automation directive (Campaign,
 * Communication, Campaign Group and others).<br>
 * <br>
 * Options (single-character options only):<br>
 * <br>
 * -d <i>directive</i> - the execution directive.<br>
 * -u <i>user</i> - the user ID used for authentication.<br>
 * -p <i>password</i> - the password used for authentication.<br>
 * -e - the password is given in encrypted form.<br>
 * -v - verbose tracing.<br>
 * -x <i>business-context</i> - the business context name.<br>
 * -n - treat arguments as URIs and resolve names.<br>
 * -q - force quoting; arguments are not treated as URIs.<br>
 * -g <i>uuid</i> - the unique ID passed to the execution.<br>
 * -U <i>user</i> - the remote user ID.<br>
 * -P <i>password</i> - the remote password.<br>
 * -E - the remote password is given in encrypted form.<br>
 * <br>
 * When arguments are treated as URIs (-n, or the "file" directive without
 * -q), the scheme is removed and the scheme-specific part is used. For more
 * information, please review RFC 2396,
 *
 * http://www.ietf.org/rfc/rfc2396.txt.
 */
public final class MALauncher {
    /**
     * The option flag specifying the execution directive
     */
    public static final int DIRECTIVE_OPTION = 'd';

    /**
     * The option flag specifying the user ID
     */
    public static final int UID_OPTION = 'u';

    /**
     * The option flag specifying the un-encrypted password
     */
    public static final int PASSWORD_OPTION = 'p';

    /**
     * The option flag indicating the password is encrypted.
     */
    public static final int PASSWORD_ENCRYPTED_OPTION = 'e';

    /**
     * The option flag setting the verbose output option.
     * Verbose Tracing.  All levels.
     * By default severe tracing is on.
     */
    public static final int VERBOSE_OPTION = 'v';

    /**
     * The option flag specifying the business context name.
     */
    public static final int BUSINESS_CONTEXT_OPTION = 'x';

    /**
     * The option flag setting the -n option
     */
    public static final int NAMES_OPTION = 'n';

    /**
     * The option flag setting to disable the "scheme and URI" checking.
     */
    public static final int FORCE_QUOTE_OPTION = 'q';

    /**
     * the option flag setting the UUID option.
     */
    public static final int UUID_OPTION = 'g';

    /**
     * the option flag specifying the remote user ID.
     */
    public static final int REMOTE_UID_OPTION = 'U';

    /**
     * the option flag specifying the remote password.
     */
    public static final int REMOTE_PASSWORD_OPTION = 'P';

    /**
     * the option flag indicating the remote password is encrypted.
     */
    public static final int REMOTE_PASSWORD_ENCRYPTED_OPTION = 'E';

    /**
     * switches for options that don't have arguments
     */
    private static int[] noArgOptions = {
        PASSWORD_ENCRYPTED_OPTION,
        VERBOSE_OPTION,
        NAMES_OPTION,
        FORCE_QUOTE_OPTION,
        REMOTE_PASSWORD_ENCRYPTED_OPTION,
    };

    /**
     * switches for options that take an argument
     */
    private static int[] argOptions = {
        DIRECTIVE_OPTION,
        UID_OPTION,
        PASSWORD_OPTION,
        BUSINESS_CONTEXT_OPTION,
        UUID_OPTION,
        REMOTE_UID_OPTION,
        REMOTE_PASSWORD_OPTION,
    };

    /** command-line options to hide during logging */
    private static int[] optionsToHide = {
        PASSWORD_OPTION,
        REMOTE_PASSWORD_OPTION,
    };

    /** command-line non-options to hide during logging */
    private static int[] nonOptionsToHide = { };

    /** scheme names */
    private static final String SCHEME_DGRM = "dgrm";
    private static final String SCHEME_CAMP = "camp";
    private static final String SCHEME_COMM = "comm";
    private static final String SCHEME_GROUP = "campaigngroup";
    private static final String SCHEME_GROUP_MODE = "campaigngroupmode";
    private static final String SCHEME_OCCURR = "occurr";

    /** directives whose arguments are resolved by scheme */
    private static final String[] forcePosFromScheme = {
        SCHEME_DGRM,
        SCHEME_CAMP,
        SCHEME_COMM,
        SCHEME_GROUP,
    };

    /** the date format */
    private static DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    /** the date */
    private static final Date DATE;
    static {
        DATE = new Date();
    }

    /** use thread-local authentication strategy */
    static {
        // The strategy is set when the class loads, before any authentication call made by a
        // launch.
        AuthenticationClientHolder.setStrategyName("MODE_THREADLOCAL");
    }

    /** the local execution states */
    private static final int STATE_NOT_STARTED = 0;
    private static final int STATE_EXECUTING = 1;
    private static final int STATE_EXECUTION_FINISHED = 2;

    /** the run state */
    private int _runState = STATE_NOT_STARTED;

    /** Returns the shared logging facility. */
    private static Log getLog() {
        return LauncherContext.getLog();
    }

    /** the command-line arguments */
    private String[] _args;

    /** a time out handler */
    private class TimeOut extends Thread {
        Thread _caller = null;
        private Log LOG = null;
        volatile boolean _enabled = false;
        private long _millis = 0L;
        private long _timeOutMillis = 0L;
        private long _startMillis = 0L;

        private TimeOut() {
            // not constructable - this is private
        }

        /** Constructor */
        public TimeOut(Thread caller, Log log, long seconds) {
            super();
            _caller = caller;
            // The timeout is given in seconds and held in milliseconds: 30 seconds gives 30000.
            _millis = (seconds * 1000);
            LOG = log;
            _enabled = _millis > 0;
        }

        /** Call this method when the caller is finished before the time intervals elapse. */
        public void finished() {
            _enabled = false;
        }

        /**
         * The time-out handler - the process is terminated if certain time
         * elapses.
         */
        public void run() {
            // stay alive until timeout or finished is called...
            if (_millis > 0) {
                // With zero seconds, _enabled stays false and _timeOutMillis stays 0, so run()
                // returns at once without exiting.
                _startMillis = (new Date()).getTime();
                _timeOutMillis = (_startMillis + _millis);
            }

            // This busy-waits with yield until the deadline passes or finished() clears _enabled.
            // _enabled is volatile so that a change made by the caller's thread is seen here.
            while (_enabled && (_timeOutMillis > (new Date()).getTime())) {
                yield();
            }

            // _enabled still being true means the deadline passed without finished(). System.exit
            // then ends the whole JVM with EXECUTION_FAILURE, not just this launch. Without a log,
            // no exit happens.
            if (_enabled && (LOG != null)) {
                // timed out!!!
                long elapsedSecs = (((new Date()).getTime()) - _startMillis) / 1000;
                Object[] params = { new Long(elapsedSecs), };
                LOG.recordTimestamp("timeStampTimedOut.fmt.txt", params, Level.ERROR);
                int failCode = ReturnCode.EXECUTION_FAILURE.intValue();
                System.exit(failCode);
            }
        }
    }

    ////////////////////////////////////////
    /**
     * Code that command-line and applications servers can use for wrapping
     * this Java program.
     * @param args the arguments to pass in to this MA program.
     * @return an int equivalent to that of the Java ReturnCode enum that
     *         indicates success or failure.
     */
    public static int wrappedMain(String[] args) {
        // one-run launcher
        if (args != null) {
            // Every argument equal to "dgrm" is replaced in the caller's array, not only the
            // directive value. The index is kept by hand because the for-each loop gives none.
            int i = 0;
            for (String arg : args) {
                // "dgrm" is run as "camp"
                if (SCHEME_DGRM.equals(arg)) {
                    args[i] = SCHEME_CAMP;
                }
                i++;
            }
        }
        MALauncher maLauncher = new MALauncher(args);
        ReturnCode rc = maLauncher.launch();
        return rc.intValue();
    }

    /** init the launcher */
    public MALauncher(String[] args) {
        _args = args;
    }

    /**
     * launches application; return result as enum constant from ReturnCode.
     * 
     * @see ReturnCode
     */
    public ReturnCode launch() {
        _runState = STATE_EXECUTING;
        ReturnCode rc = ReturnCode.NORMAL;
        TimeOut timeOut = null;

        Log check = getLog();
        check.recordTimestamp("timestampNodeConnected.fmt.txt", ClusterUtil.getClusterID());

        // set the locale from the launcher properties, if given
        String country = LauncherContext.getProperty("user.country");
        String language = LauncherContext.getProperty("user.language");
        String variant = LauncherContext.getProperty("user.variant");

        // The locale changes only when both language and country are set; variant is optional.
        // Otherwise the JVM defaults stay in place.
        if ((country == null) || (language == null)) {
            // in the absence of one, do nothing (defaults stay in place).
        } else {
            Locale locale = null;
            if (variant == null) {
                // without variant
                locale = new Locale(language, country);
            } else {
                // with variant
                locale = new Locale(language, country, variant);
            }

            if (locale != null) {
                // set both the static default and the thread-scoped locale
                Locale.setDefault(locale);
                // LocaleHolder needs its own call; setting the JVM default does not reach the
                // thread-scoped value.
                LocaleHolder.set(locale);
            }
        }

        // make the web application context available as parent context
        BusinessInterfaceFactory.setParentContext(WebAppContext.getContext());
        try {
            // initialize the cookie state used for remote calls
            CookieCutter.init();

            StringBuffer argOptString = new StringBuffer();
            for (int i : argOptions) {
                argOptString.append(String.valueOf(i) + " ");
            }
            // The logged values are the char codes of argOptions in array order, so any change to
            // the array shows up here.
            getLog().info("launch(): argOptions=" + argOptString.toString()
                    + "  (Should remain as intialized - currently: 100 117 112 120 103 85 80 -- thread-safety check for S1214844)");

            PosixCommandLine cmdLine = new PosixCommandLine(noArgOptions, argOptions, _args);
            ArgList argList = new ArgList();
            boolean goodArgs = argList.parse(cmdLine);
            // The password options are masked by optionsToHide. This line is repeated after the
            // log file switch so that the command log also has it.
            getLog().info(argList.toString(optionsToHide, nonOptionsToHide));

            // With no arguments at all, the usage text is logged and NORMAL is returned. The
            // finally block still runs, and noDevInfo suppresses its stop timestamp.
            if (argList.isEmpty()) {
                getLog().setVerbose();
                getLog().setNoDevInfo(true);
                MALauncher.usage();
                return rc;
            }

            // get directive
            String directive = argList.getOptionArgument(DIRECTIVE_OPTION);
            // An unknown directive aborts with INVALID_DIRECTIVE before the directive is used to
            // look up the argument limit.
            validateDirective(directive);

            // now change logging info
            getLog().setVerbose();
            // This limits how many leading non-option arguments go into the command log file name.
            int maxNumArgsToUse = (Utils.getMaxNumArgs(directive) - 1);
            setCommandSpecificLogFile(argList, maxNumArgsToUse);
            getLog().recordTimestamp("timestampStart.fmt.txt");
            getLog().info(argList.toString(optionsToHide, nonOptionsToHide));

            long executionTimeOutSeconds = getExecutionTimeOut();
            if (executionTimeOutSeconds > 0) {
                getLog().infoPattern("timeOutSeconds.fmt.txt", new Long(executionTimeOutSeconds));
            }

            // change output level to SEVERE if not verbose
            boolean verbose = argList.hasOption(VERBOSE_OPTION);
            // Output drops to SEVERE only after the start and timeout messages have been written
            // at verbose level.
            if (!verbose) {
                getLog().setSevere();
            }

            // The bad-argument check comes after the command log file is set up, so the usage text
            // and error land in that file.
            if (!goodArgs) {
                MALauncher.usage();
                throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE, "unknownArgument.fmt.txt",
                        new Object[] { new Character((char) argList.getUnknownOption()) });
            }

            String userId = argList.getOptionArgument(UID_OPTION);
            String password = argList.getOptionArgument(PASSWORD_OPTION);
            String bctxName = argList.getOptionArgument(BUSINESS_CONTEXT_OPTION);
            String uniqueId = argList.getOptionArgument(UUID_OPTION);

            String remoteUserId = argList.getOptionArgument(REMOTE_UID_OPTION);
            String remotePassword = argList.getOptionArgument(REMOTE_PASSWORD_OPTION);

            boolean namesOption = argList.hasOption(NAMES_OPTION);
            boolean uriOption = namesOption;
            boolean forceQuoteOption = (argList.hasOption(FORCE_QUOTE_OPTION));

            if (forceQuoteOption) {
                // override all options
                uriOption = false;
            }

            // The "file" directive ignores -n: it resolves URIs unless -q is given. For every
            // other directive, -q overrides -n.
            if ("file".equals(directive)) {
                uriOption = (!forceQuoteOption);
            }

            // do password decryption BEFORE any URI parsing
            boolean passEncrypted = argList.hasOption(PASSWORD_ENCRYPTED_OPTION);
            // An encrypted password is only decoded, never URI-parsed; a plain one is URI-parsed
            // only when uriOption is set. The decode must stay first, because URI parsing could
            // cut an encoded value at a colon.
            if (passEncrypted && (password != null)) {
                password = MAUser.decodePassword(password);
            } else {
                // now parse URIs only when necessary
                if (uriOption) {
                    // Any value that parses as a URI is cut to its scheme-specific part, so a
                    // password "ab:cd" becomes "cd" here.
                    password = parseAsURI(password);
                }
            }

            boolean remotePassEncrypted = argList.hasOption(REMOTE_PASSWORD_ENCRYPTED_OPTION);
            if (remotePassEncrypted && (remotePassword != null)) {
                remotePassword = MAUser.decodePassword(remotePassword);
            } else {
                // now parse URIs only when necessary
                if (uriOption) {
                    remotePassword = parseAsURI(remotePassword);
                }
            }

            // now parse URIs only when necessary
            if (uriOption) {
                userId = parseAsURI(userId);
                remoteUserId = parseAsURI(remoteUserId);
                bctxName = parseAsURI(bctxName);
            }

            // convert all non-option arguments to regular positional arguments
            int argListLen = argList.getNumberOfNonOptions();
            // The array is sized to the non-option count. Slots not assigned below stay null; for
            // example, "camp" with two positional arguments leaves args[1] null.
            String[] args = new String[argListLen];

            if (uriOption) {
                // directives whose arguments may carry a scheme
                if (directiveArgTakesScheme(directive)) {
                    String diagramPath = null;
                    String campaignPath = null;
                    String communicationName = null;
                    String occurrence = null;
                    String campaignGroupPath = null;
                    String groupExeMode = null;

                    // a communication with more than 2 positional args names an occurrence
                    boolean isCommunicationOccurrence = ((argListLen > 2) && (directive.equals("comm")));

                    for (int i = 0; i < argListLen; i++) {
                        String arg = argList.getNonOption(i);
                        URIParts uriparts = new URIParts(arg);

                        String scheme = uriparts.getScheme();
                        String schemeSpecific = uriparts.getSchemeSpecific();

                        // A scheme may tag any position. Only the six known schemes are accepted,
                        // including "occurr" and "campaigngroupmode", which are not directives.
                        // Any other scheme, such as a drive letter, aborts with
                        // INVALID_ARG_SCHEME.
                        if (scheme != null) {
                            if (scheme.equals(SCHEME_DGRM)) {
                                diagramPath = schemeSpecific;
                            } else if (scheme.equals(SCHEME_CAMP)) {
                                campaignPath = schemeSpecific;
                            } else if (scheme.equals(SCHEME_COMM)) {
                                communicationName = schemeSpecific;
                            } else if (scheme.equals(SCHEME_OCCURR)) {
                                occurrence = schemeSpecific;
                            } else if (scheme.equals(SCHEME_GROUP)) {
                                campaignGroupPath = schemeSpecific;
                            } else if (scheme.equals(SCHEME_GROUP_MODE)) {
                                groupExeMode = schemeSpecific;
                            } else {
                                throw new LaunchException(ReturnCode.INVALID_ARG_SCHEME, "invalidArgumentScheme.fmt.txt",
                                        new Object[] { scheme, arg });
                            }
                        } else {
                            // A positional argument without a scheme only fills a slot still null,
                            // so a scheme-tagged value for the same slot wins whatever its
                            // position. Position 0 is the campaign path unless the directive names
                            // another kind.
                            switch (i) {
                            case 0:
                                if (directive.equals(SCHEME_DGRM)) {
                                    diagramPath = setIfNull(diagramPath, schemeSpecific);
                                } else if (directive.equals("campaigngroup")) {
                                    campaignGroupPath = setIfNull(campaignGroupPath, schemeSpecific);
                                } else if (directive.equals("inputvariables")) {
                                    // no-op
                                } else {
                                    // default for everything else
                                    campaignPath = setIfNull(campaignPath, schemeSpecific);
                                }
                                break;
                            case 1:
                                if (directive.equals("comm")) {
                                    communicationName = setIfNull(communicationName, schemeSpecific);
                                } else if (directive.equals("campaigngroup")) {
                                    groupExeMode = setIfNull(groupExeMode, schemeSpecific);
                                }
                                break;
                            case 2:
                                // Position 2 is taken as the occurrence for every directive in
                                // this branch.
                                occurrence = setIfNull(occurrence, schemeSpecific);
                                break;
                            default:
                                // no-op
                            }
                        }
                    }

                    // connect up the pos0 -> campaign name
                    if (directive.equals("camp") && (campaignPath != null)) {
                        args[0] = campaignPath;
                    } else if (directive.equals("comm") && (campaignPath != null) && (communicationName != null) && (occurrence == null)
                            && (!isCommunicationOccurrence)) {
                        args[0] = campaignPath;
                        args[1] = communicationName;
                    } else if (directive.equals("comm") && (campaignPath != null) && (communicationName != null) && (occurrence != null)
                            && (isCommunicationOccurrence)) {
                        args[0] = campaignPath;
                        args[1] = communicationName;
                        args[2] = occurrence;
                    } else if (directive.equals("campaigngroup") && (campaignGroupPath != null) && (groupExeMode == null)) {
                        args[0] = campaignGroupPath;
                    } else if (directive.equals("campaigngroup") && (campaignGroupPath != null) && (groupExeMode != null)) {
                        args[0] = campaignGroupPath;
                        args[1] = groupExeMode;
                    } else {
                        // Every combination not matched above ends here. This includes any
                        // directive whose required path stayed null.
                        throw new LaunchException(ReturnCode.AMBIGUOUS_AGUMENTS, "invalidArgumentScheme.msg.txt");
                    }

                } else {

                    // turn all args into their scheme-specific parts
                    for (int i = 0; i < argListLen; i++) {
                        String arg = argList.getNonOption(i);
                        URIParts uriParts = new URIParts(arg);
                        // Each argument is reduced to its scheme-specific part regardless of its
                        // scheme; an unparsable argument is kept as given.
                        args[i] = uriParts.getSchemeSpecific();
                    }
                }
            } else {
                for (int i = 0; i < argListLen; i++) {
                    String thisArg = argList.getNonOption(i);
                    args[i] = thisArg;
                }
            }

            logCommandLine(userId, remoteUserId, password, remotePassword, bctxName, verbose, passEncrypted, uniqueId, namesOption, forceQuoteOption,
                    uriOption, directive, args);

            // start a watchdog that exits the process if execution takes
            // longer than the configured time out
            if (executionTimeOutSeconds > 0) {
                timeOut = new TimeOut(Thread.currentThread(), getLog(), executionTimeOutSeconds);
                timeOut.start();
            }

            // for imap, the business context is passed as a "-bcname" argument instead
            if (null != bctxName && "imap".equals(directive)) {
 
                ArrayList<String> newArgs = new ArrayList<String>();
                newArgs.add("-bcname");
                newArgs.add(bctxName);
                for (String arg : args) {
                    newArgs.add(arg);
                }
                args = newArgs.toArray(args);
                bctxName = null;
            }


            // PERFORM THE ACTUAL BUSINESS
            ExecutionFacade exe = new ExecutionFacade(directive, args, namesOption, uniqueId);
            exe.execute(userId, password, bctxName, remoteUserId, remotePassword);

            // stop the timeout thread
            if (timeOut != null) {
                timeOut.finished();
            }

            // perform post-execution reporting actions, as desired
            if (namesOption) {
                long elapsed = (exe.getNameResolutionTimeMillis());
                recordElapsedTime(elapsed, "elapsedNames.fmt.txt");
            }
        } catch (LaunchException e) {
            getLog().throwing(this, "launch()", e, null);
            rc = e.getReturnCode();
            problem(rc, e);
        } catch (Throwable t) { // any other failure is reported as unexpected
            getLog().throwing(this, "launch()", t, null);
            rc = ReturnCode.UNEXPECTED;
            problem(rc, t);
        } finally {
            // clear cookie state and the parent context
            CookieCutter.clear();
            BusinessContextFactory.clearParentContext();

            _runState = STATE_EXECUTION_FINISHED;
            if (timeOut != null) {
                timeOut.finished();
            }

            // The stop timestamp is written only when dev info is allowed, and it is forced to
            // verbose so that SEVERE mode does not hide it.
            if (getLog().allowDevInfo()) {
                getLog().setVerbose();
                getLog().recordTimestamp("timestampStop.fmt.txt");
            }
        }

        // normal end OR we have encountered exception and have logged / run catch block, above
        return rc;
    }

    /**
     * Writes an error message to the log and traces the specified Throwable
     * that is the error's cause.
     */
    private static void problem(ReturnCode ec, Throwable cause) {
        // print the message
        getLog().error(ec.stringValue());
        getLog().error(cause.getMessage(), cause);
        // search the cause chain for a UserException
        if (cause instanceof LaunchException) {
            // Only a LaunchException has its cause chain searched. The first UserException found
            // adds one user message, and setting cause to null ends the loop.
            while (cause != null) {
                cause = cause.getCause();
                if (cause instanceof UserException) {
                    UserException ue = (UserException) cause;

                    // get user's string
                    String userMsg = ErrorCodeHelper.getErrorMessage(ue);
                    getLog().error(userMsg);
                    cause = null; // same as break
                }
            }
        }
    }

    /** Writes an informational message to the log characterizing the elapsed time. */
    private static void recordElapsedTime(long time, String pattern) {
        // format this with 2 decimal places
        String elapsedString = timeToSeconds(time, 2);
        getLog().infoPattern(pattern, elapsedString);
    }

    /**
     * Writes basic usage information to the log.
     */
    public static void usage() {
        // list all return codes except the communication occurrence ones
        final List errorCodes = ReturnCode.getAll();
        final int len = errorCodes.size();
        final StringBuffer sb = new StringBuffer();
        final String notFoundString = ReturnCode.COMMUNICATION_OCCURRENCE_NOT_FOUND.stringValue();
        final String notValidString = ReturnCode.COMMUNICATION_OCCURRENCE_VALUE_NOT_VALID.stringValue();

        for (int i = 0; i < len; i++) {
            String code = errorCodes.get(i).toString();
            // Codes are compared by their string form; the two communication-occurrence codes are
            // left out of the usage list.
            if (!notFoundString.equals(code) && !notValidString.equals(code)) {
                sb.append(code);
                sb.append("\n");
            }
        }

        String errorCodeString = sb.toString();

        getLog().info("usage.txt");
        getLog().info(errorCodeString);
    }

    ////////////////////////////////////////
    /** Do some crude URI resolution. */
    private class URIParts {
        private boolean _validURI = false;
        private String _raw = null;

        private String _schemeSpecific = null;
        private String _scheme = null;

        /** instances must be constructed with arguments */
        private URIParts() {
            super();
        }

        /** constructs with raw */
        URIParts(String raw, boolean logFailure) {
            super();
            construct(raw, logFailure);
        }

        /** constructs with raw */
        URIParts(String raw) {
            super();
            construct(raw, true);
        }

        private void construct(String raw, boolean logFailure) {
            if (raw != null) {
                _schemeSpecific = raw;
                try {
                    URI uri = new URI(raw);
                    // A parse failure keeps the raw text, since _schemeSpecific was set before the
                    // parse. A valid URI loses its scheme: "camp:/a/b" gives "/a/b", "C:/dir"
                    // gives scheme "C" and "/dir", and a backslash path such as "C:\dir" fails to
                    // parse and stays as is.
                    _schemeSpecific = uri.getSchemeSpecificPart();
                    _scheme = uri.getScheme();
                    _validURI = true;
                } catch (URISyntaxException urie) {
                    if (logFailure) {
                        getLog().infoPattern("cannotResolveURI.fmt.txt", raw);
                    }
                }
            }
        }

        /** indicates whether URI is valid. */
        public boolean isValidURI() {
            return _validURI;
        }

        /** returns raw URI. */
        public String getRaw() {
            return _raw;
        }

        /** returns URI scheme */
        public String getScheme() {
            return _scheme;
        }

        /** returns URI scheme-specific part */
        public String getSchemeSpecific() {
            return _schemeSpecific;
        }

    }

    /**
     * Evaluates the input string as a URI. If the String cannot be evaluated,
     * it is used as is. If the input string represents a URI, it
     * is translated and the scheme-specific part of the URI is returned.
     */
    private String parseAsURI(String raw) {
        URIParts uriparts = new URIParts(raw);
        return uriparts.getSchemeSpecific();
    }

    /** Validates the directive against a list of valid directives. */   
    private void validateDirective(String directive) throws LaunchException {

        // validate directive
        List validDirectives = new ArrayList();
        Utils.addAll(validDirectives, ExecutionManagerDirectives.validDirectives);

        boolean found = validDirectives.contains(directive);
        if (!found) {
            throw new LaunchException(ReturnCode.INVALID_DIRECTIVE, "invalidDirective.fmt.txt", new Object[] { directive });
        }
    }

    /** Returns 'true' if the directive argument requires scheme handling. */
    private boolean directiveArgTakesScheme(String directive) {
        // Only dgrm, camp, comm and campaigngroup get per-argument scheme mapping; other
        // directives just have their schemes removed.
        return Utils.arrayContainsValue(forcePosFromScheme, directive);
    }

    /**
     * Returns newValue only if 'current' is null, otherwise current. This is a
     * convenience function. Useful for setting positional arguments, for
     * instance.
     */
    private String setIfNull(String current, String newValue) {
        // This keeps the first value set and ignores later ones.
        if (current == null) {
            return newValue;
        } else {
            return current;
        }
    }

    /** uses the proper locale formatting for the local JRE's Locale. */
    private static String timeToSeconds(long time, int decimalPlaces) {

        // Decimal places are clamped to the range 0 to 3.
        if (decimalPlaces < 0) {
            decimalPlaces = 0;
        }
        if (decimalPlaces > 3) {
            decimalPlaces = 3;
        }
        final double elapsed = ((double) time) / 1000;
        final DecimalFormat format = new DecimalFormat();
        format.setMinimumFractionDigits(decimalPlaces);
        format.setMaximumFractionDigits(decimalPlaces);
        final FieldPosition fieldPos = new FieldPosition(0);
        StringBuffer result = new StringBuffer();
        // Milliseconds become seconds in the default locale's format: 1234 ms with two places
        // gives "1.23", and 12345678 ms gives "12,345.68" in an English locale.
        result = format.format(elapsed, result, fieldPos);
        return result.toString();
    }

    /**
     * Prints the specified args as URI scheme-specific parts.
     * @param args The request args.
     */
    private void logArgsAsURIs(String[] args) {
        int argsLen = args.length;
        for (int i = 0; i < argsLen; i++) {
            String thisString = args[i];
            String uriString = makeURISchemeSpecificPart(thisString);
            System.out.println(uriString);
        }
    }

    /**
     * Converts the specified String to % version (hexadecimal): every
     * character that is not a valid URI on its own is hexed. Null input is
     * returned as null.
     * @param raw The String to convert.
     */
    private String makeURISchemeSpecificPart(String raw) {
        String returnValue = null;
        if (raw != null) {
            StringBuffer buf = new StringBuffer();
            int len = raw.length();
            for (int i = 0; i < len; i++) {
                String thisCharacter = raw.substring(i, i + 1);

                // Each character is tried alone as a URI. Failures are not logged, because a
                // failure is the expected way to mark a character for escaping.
                URIParts uriParts = new URIParts(thisCharacter, false);
                if (!uriParts.isValidURI()) {
                    // let's hex it...
                    char thisChar = thisCharacter.charAt(0);
                    String hexString = Integer.toHexString(thisChar);
                    // The hex digits are lower case and padded to two digits: a tab (0x9) becomes
                    // "%09" and a space becomes "%20". A char above 0xFF gives more than two
                    // digits.
                    if (hexString.length() < 2) {
                        // add leading 0
                        hexString = "0" + hexString;
                    }
                    thisCharacter = "%" + hexString;
                }
                buf.append(thisCharacter);
            }
            returnValue = buf.toString();
        }
        return returnValue;
    }

    /**
     * Logs the command line to the trace log.
     * @param uid The user ID
     * @param remoteUid the remote user ID
     * @param pass the password
     * @param remotePass the remote password
     * @param context The context
     * @param verbose whether to be verbose
     * @param passwordEncrypted Whether the password is encrypted
     * @param uniqueId The unique ID (uuid) to use when running.
     * @param namesOption Whether the names option was given
     * @param forceQuotesOption Whether the force-quote option was given
     * @param handleArgsAsURIs Whether the arguments were handled as URIs
     * @param directive The command to use
     * @param args The arguments to use
     */
    private static void logCommandLine(String uid, String remoteUid, String pass, String remotePass, String context, boolean verbose,
            boolean passwordEncrypted, String uniqueId, boolean namesOption, boolean forceQuotesOption, boolean handleArgsAsURIs,
            String directive, String[] args) {

        try {

            boolean passwordSet = (pass != null);
            boolean remotePasswordSet = (remotePass != null);

            // Passwords are logged only as set or not set. The order of this array must match the
            // placeholders in processedCommand.fmt.txt.
            Object[] objects = { uid, new Boolean(passwordSet), context, uniqueId, new Boolean(verbose), new Boolean(namesOption), new Boolean(
                    forceQuotesOption), new Boolean(handleArgsAsURIs), directive, remoteUid, new Boolean(remotePasswordSet) };
            getLog().infoPattern("processedCommand.fmt.txt", objects);

            for (int i = 0; i < args.length; i++) {
                Object[] argObjs = new Object[] { new Integer(i), args[i] };
                getLog().infoPattern("processedArg.fmt.txt", argObjs);
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            Object[] exceptionArray = { msg, };
            getLog().infoPattern("errorCommandLineLog.fmt.txt", exceptionArray);
        }
    }

    /** Returns the time out in seconds. */
    private long getExecutionTimeOut() {
        long timeOut = 0;
        String timeOutString = LauncherContext.getProperty("ma.launcher.timeout", "0");
        if (timeOutString != null) {
            try {
                // A non-numeric value, zero or a negative value all mean no timeout; "30" gives 30
                // seconds.
                Long valueLong = new Long(timeOutString);
                if (valueLong > 0) {
                    timeOut = valueLong;
                }
            } catch (NumberFormatException nfe) {
                // invalid value - no time out
            }
        }

        return timeOut;
    }

    /** Opens a command-specific log file when the command log mode property is set. */
    private void setCommandSpecificLogFile(ArgList argList, int maxNumArgsToUse) {
        if (argList != null) {
            // string could be "append" or "replace" (or another value, but
            // that will be interpreted as "append"). If null, nothing is done.
            String fileProp = LauncherContext.getProperty("ma.launcher.commandlogmode");
            boolean openFile = false;
            boolean append = false;

            if (fileProp != null) {
                openFile = true;
                // "replace" in any case truncates the log file; any other non-null value appends;
                // no property means no file is opened.
                append = !(fileProp.equalsIgnoreCase("replace"));
            }

            // build the log file name from the trailing parts of the arguments
            if (openFile) {
                StringBuilder builder = new StringBuilder();

                List nonOptions = argList.getNonOptions();
                boolean isFirst = true;
                int numArgsUsed = 0;
                for (Object option : nonOptions) {

                    if (option instanceof String) {
                        // Only the first maxNumArgsToUse string arguments are used. With a limit
                        // of 2, arguments a, b and c give the base "a'_b'", where a' and b' are
                        // the shortened names.
                        if (numArgsUsed++ < maxNumArgsToUse) {
                            String thisOption = (String) option;
                            thisOption = Utils.getTrailingBarrelsOfFileName(thisOption, 2);

                            // concatenate arguments for the log file name
                            if (!isFirst) {
                                builder.append("_");
                            } else {
                                isFirst = false;
                            }
                            builder.append(thisOption);
                        }
                    }
                }

                String fileNameBase = builder.toString();

                LauncherContext.openLogFile(fileNameBase, append);
            }
        }
    }
}
