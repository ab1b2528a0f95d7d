package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the Utility processing for the <code>-dpdebug</code> command of the Utilities application. Use this command
 * to control/monitor certain aspects of the data pattern cache. Run with -help to see the detailed usage.
 */
public class DPDebug extends Utilities implements MAUtility
{
    /**
     * The debug command to send, replaced by the result returned from the server
     */
    private DataPatternManagerDebug _command = null;

    /**
     * The business interface object in use for the duration of the command processing
     */
    private DataPatternManagerInterface _dpMgr = null;

    /**
     * Command line switch that selects this utility.
     */
    public static final String ARG_DPDEBUG = "-dpdebug";

    /**
     * This argument value smashes the data pattern cache, either for the info map URL that follows it or for all
     * entries if none is given.
     */
    private static final String ARG_CACHESMASH = "-scache";

    /**
     * This argument value logs the current list of data pattern cache entries.
     */
    private static final String ARG_LISTCACHE = "-lcache";

    /**
     * This argument value clears the data pattern cache, either for the info map URL that follows it or for all
     * entries if none is given.
     */
    private static final String ARG_CLEARCACHE = "-ccache";

    /**
     * This argument causes the requested control property's current value to be logged.
     */
    private static final String ARG_CONTROLPROP = "-cprop";

    /**
     * This argument causes the help text for the command to be logged.
     */
    private static final String ARG_HELP = "-help";

    /**
     * Processes the Utilities <code>-dpdebug</code> command. The command processing is as follows:
     * <ol>
     * <li>Parse and set member variables for the command arguments</li>
     * <li>Connect to the application server with <code>makeAppServerConnection()</code></li>
     * <li>Get an instance of the <code>DataPatternManager</code> business interface from the factory</li>
     * <li>Call <code>executeDebugCommand()</code> passing the <code>DataPatternManagerDebug</code> container that was
     * created based on the command line arguments.</li>
     * <li>If success, then the saved result is logged using the <code>logMessage()</code> method.</li>
     * </ol>
     * 
     * @param args are the arguments from the command
     * @return -1 if no debug command was given, otherwise 0
     */
    public int execute(String[] args)
    {
        // parseArgs throws IllegalStateException when no command is found, so a null command here
        // only happens when -help ended parsing before any command argument was seen.
        parseArgs(args);
        if (null == _command) { return -1; }

        Connection conn = null;
        try
        {
            conn = new Connection();

            _user = conn.makeAppServerConnection(_userid, _password);
            logMessage(_helper.getResource("Utilities.Connection.ok.txt"));

            _dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            if (null == _dpMgr) { throw new Exception("Unable to acquire DataPatternManager"); }

            // The request object is replaced by the server's reply, so everything from here on
            // reads the result, not the parsed arguments.
            _command = _dpMgr.executeDebugCommand(_user.getSessionId(), _command);
            if (!_command.isSuccess())
            {
                logMessage(_helper.getResource("Utilities.DPDebug.failed.txt"));
            }
            else
            {
                String message = null;
                // Case 2 falls through into case 0 on purpose, so both share the logging of the
                // remaining entries. The null check below keeps the "cleared" text that case 2 set
                // and only uses the "smashed" text when entering at case 0.
                switch (_command.getDebugCommand())
                {
                    case 2:
                        message = _helper.getResource("Utilities.DPDebug.cleared.txt");
                    case 0:
                        if (null == message)
                        {
                            message = _helper.getResource("Utilities.DPDebug.smashed.txt");
                        }
                        logMessage(message);
                        logMessage(_helper.getResource("Utilities.DPDebug.logremaining.txt"));
                        // This is a second server call that lists the entries left in the cache,
                        // so the user sees the effect of the smash or clear.
                        DataPatternManagerDebug remainingList =
                                _dpMgr.executeDebugCommand(_user.getSessionId(),
                                                                                     new DataPatternManagerDebug.DebugListCache());
                        logList((List) remainingList.getResult());
                        break;

                    case 1:
                        logList((List) _command.getResult());
                        break;

                    case 3:
                        logControlProps((List<ControlProperties.PropertySetting>) _command.getResult());
                        break;

                    default:
                        break;
                }
                logMessage(_helper.getResource("Utilities.DPDebug.finished.txt"));
            }
        }
        catch (Exception e)
        {
            // Every failure lands here, including a missing DataPatternManager and a server-side
            // error. The method still returns 0, so 0 only means a command was parsed.
            logError(_helper.getResource("Utilities.Connection.failed.txt"));
            logException(e);
        }
        finally
        {
            // conn stays null if the Connection constructor threw, and an unconnected Connection
            // has nothing to close.
            if (null != conn && conn.isConnected())
            {
                conn.closeAppServerConnection(_user);
            }
        }
        return 0;
    }

    /**
     * Utility method that logs the passed list of strings, one line at a time, to the current log and then logs the
     * current count of strings passed.
     * 
     * @param logLines is a <code>List</code> of <code>String</code> objects to log. If null the final count message will
     * show 0 entries.
     */
    private void logList(List logLines)
    {
        // A null list logs only the count line, showing 0.
        long count = 0L;
        if (null != logLines)
        {
            count = logLines.size();
            Iterator iter = logLines.iterator();
            while (iter.hasNext())
            {
                // Each element must be a String, or the cast throws ClassCastException.
                logMessage((String) iter.next());
            }
        }
        logMessage(_helper.getResource("Utilities.DPDebug.totalcount.fmt", new Object[] {Long.toString(count)}));
    }

    /**
     * Utility method that logs the passed list of control properties, along with header/separator, to the current log.
     * 
     * @param props is a <code>List</code> of <code>ControlProperties.PropertySetting</code> objects to log. If null
     * then no output is generated.
     */
    private void logControlProps(List<ControlProperties.PropertySetting> props)
    {
        if (null != props)
        {
            StringBuilder sb = new StringBuilder(2048);
            sb.append('\n');
            List<String[]> arguments = new ArrayList<String[]>(props.size() + 1);
            // The header row goes first. The trailing and leading spaces on each cell make the '|'
            // separator render as " | ".
            arguments.add(new String[] {_helper.getResource("Utilities.DPDebug.PropName.txt") + " ",
                    " " + _helper.getResource("Utilities.DPDebug.PropValue.txt") + " ",
                    " " + _helper.getResource("Utilities.DPDebug.PropDescr.txt")});
            for (ControlProperties.PropertySetting p : props)
            {
                String[] args = {(p.property == null ? "null" : p.property) + " ",
                        " " + (p.currentValue == null ? "null" : p.currentValue) + " ",
                        " " + p.helpText};
                arguments.add(args);
            }

            // Widths are the longest cell per column, header included. A null cell counts as 4,
            // the length of the "null" that Formatter prints for it.
            int maxProp = 0, maxValue = 0, maxDesc = 0;
            for (String[] args : arguments)
            {
                int len;
                len = null == args[0] ? 4 : args[0].length();
                if (len >= maxProp)
                    maxProp = len;
                len = null == args[1] ? 4 : args[1].length();
                if (len >= maxValue)
                    maxValue = len;
                len = null == args[2] ? 4 : args[2].length();
                if (len >= maxDesc)
                    maxDesc = len;
            }
            char[] propDashes = new char[maxProp];
            char[] valueDashes = new char[maxValue];
            char[] descDashes = new char[maxDesc];
            Arrays.fill(propDashes, '-');
            Arrays.fill(valueDashes, '-');
            Arrays.fill(descDashes, '-');
            // The dash row is inserted after the widths are measured, between the header and the
            // first property. Its lengths equal the maxima, so it never widens a column.
            arguments.add(1, new String[] {String.valueOf(propDashes),
                    String.valueOf(valueDashes),
                    String.valueOf(descDashes)});

            // Only the first two columns are padded. With maxProp 8 and maxValue 5 this gives
            // "%-8s|%-5s|%s\n", and the description column is left ragged.
            String format = "%-" + maxProp + "s|%-" + maxValue + "s|%s\n";

            Formatter formatter = new Formatter(sb);
            // Each String[] is passed as the Object[] varargs array, so its three cells become
            // three separate format arguments.
            for (Object[] args : arguments)
            {
                formatter.format(format, args);
            }
            formatter.flush();
            logMessage(sb.toString());
        }
    }

    /**
     * Parses command line args to determine which debug operation should be performed. Also handles -help by actually
     * displaying the help text.
     * 
     * @param args are the passed in parameters from the command line
     * @throws IllegalStateException if no known argument is found.
     */
    protected void parseArgs(String[] args)
    {
        super.parseArgs(args);
        // Each command switch overwrites _command, so the last one on the line wins. Values after
        // a switch are not skipped and are tested as switches too.
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            boolean hasMoreArgs = (i + 1) < args.length;
            if (ARG_CACHESMASH.equalsIgnoreCase(arg) || ARG_CLEARCACHE.equalsIgnoreCase(arg))
            {
                // Whatever argument follows is taken as the URL, even another switch. The flag
                // passed below is true exactly when nothing follows, which is the all-entries
                // case.
                String infoMapURL = hasMoreArgs ? args[i + 1] : null;
                _command = ARG_CACHESMASH.equalsIgnoreCase(arg) ?
                                                                (DataPatternManagerDebug) new DataPatternManagerDebug.DebugSmashCache(infoMapURL,
                                                                                                                                      null == infoMapURL) : (DataPatternManagerDebug) new DataPatternManagerDebug.DebugClearCache(infoMapURL,
                                                                                                                                                                                                                                  null == infoMapURL);
                continue;
            }
            if (ARG_LISTCACHE.equalsIgnoreCase(arg))
            {
                _command = new DataPatternManagerDebug.DebugListCache();
                continue;
            }
            if (ARG_CONTROLPROP.equalsIgnoreCase(arg))
            {
                String prop = null;
                String value = null;

                if (hasMoreArgs)
                {
                    String v = args[i + 1];
                    // "name=value" sends name and value. "name=" sends an empty value, and
                    // "name=null" sends a null value. Text without '=', or starting with '=', is
                    // sent whole as the name with the "__SAS_Retrieve_Value" marker. With no
                    // following argument, both are null.
                    int idx = null == v ? -1 : v.indexOf('=');
                    if (idx > 0)
                    {
                        prop = v.substring(0, idx);
                        if (idx < v.length())
                        {
                            value = v.substring(idx + 1);
                            if ("null".equals(value))
                                value = null;
                        }
                        else
                            value = "";
                    }
                    else
                    {
                        prop = v;
                        value = "__SAS_Retrieve_Value";
                    }
                }

                _command = new DataPatternManagerDebug.DebugControlProperties(prop, value);
                continue;
            }
            if (ARG_HELP.equalsIgnoreCase(arg))
            {
                // Parsing stops here and the bad-arguments check is skipped. A command given
                // before -help stays set and is still executed, while one given after it is
                // ignored.
                displayHelp();
                return;
            }
        }

        if (null == _command)
        {
            displayHelp();
            logMessage(_helper.getResource("Utilities.DPDebug.help.badargs.txt"));
            throw new IllegalStateException();
        }
    }

    /**
     * Displays help text for the <code>-dpdebug</code> command.
     */
    void displayHelp()
    {
        String indent = "   ";
        String separator = ": ";
        StringBuffer helpText = new StringBuffer();

        helpText.append("\n<command> ");
        helpText.append(ARG_DPDEBUG);
        helpText.append(" <args>\n");
        helpText.append(indent);
        helpText.append(_helper.getResource("Utilities.DPDebug.help.args.txt"));
        helpText.append("\n");
        helpText.append(indent);
        helpText.append(ARG_HELP);
        helpText.append(separator);
        helpText.append(_helper.getResource("Utilities.DPDebug.help-help.txt"));
        helpText.append("\n");
        helpText.append(indent);
        helpText.append(ARG_LISTCACHE);
        helpText.append(separator);
        helpText.append(_helper.getResource("Utilities.DPDebug.help-lcache.txt"));
        helpText.append("\n");
        helpText.append(indent);
        helpText.append(ARG_CACHESMASH);
        helpText.append(separator);
        helpText.append(_helper.getResource("Utilities.DPDebug.help-scache.txt"));
        helpText.append("\n");
        helpText.append(indent);
        helpText.append(ARG_CLEARCACHE);
        helpText.append(separator);
        helpText.append(_helper.getResource("Utilities.DPDebug.help-ccache.txt"));
        helpText.append("\n");

        helpText.append("\n");
        logMessage(helpText.toString());
    }
}
