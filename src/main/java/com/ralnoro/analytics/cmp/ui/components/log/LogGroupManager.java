/*
 * Keeps the registry of log groups, keyed by name in insertion order, and captures the process's
 * System.out and System.err. The constructor creates three custom levels above SEVERE and two
 * WriterDocuments that also echo each write to the debug logger. It then installs multicasting
 * streams built from the original streams and those documents. Subclasses decide which groups
 * exist, and getLogger creates groups on demand. Log limits are pushed to every group's writers.
 * startSasLogger and stopSasLogger attach and detach a per-workspace handler that collapses
 * repeated lines, and attachDebugLog switches debug forwarding across groups.
 */
package com.ralnoro.analytics.cmp.ui.components.log;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.log.LogLevel;
import com.ralnoro.analytics.cmp.log.OutputStreamMulticaster;
import com.ralnoro.analytics.cmp.log.PrintStreamWriter;
import com.ralnoro.analytics.cmp.log.SASLineStreamHandler;
import com.ralnoro.analytics.cmp.log.WriterDocument;
import com.ralnoro.analytics.cmp.log.WriterMulticaster;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.iom.SAS.IWorkspace;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public abstract class LogGroupManager {

    static {
        ResourceManager.loadBundle(LogKeys.class);
    }

    /**
     * A record containing the ON marker starts suppression and one containing the OFF marker ends
     * it; see getNewSuppressionFilter. The char and String constants hold the same texts.
     */
    public final static char[] SUPPRESS_ON_CHARS = "/* _SUPPRESS_ ON */".toCharArray();
    public final static char[] SUPPRESS_OFF_CHARS = "/* _SUPPRESS_ OFF */".toCharArray();

    public final static String SUPPRESS_ON_STR = "/* _SUPPRESS_ ON */";
    public final static String SUPPRESS_OFF_STR = "/* _SUPPRESS_ OFF */";

    // Core logger names
    public final static String LOG_APP        = "Application";
    public final static String LOG_DB         = "Database";
    public final static String LOG_DEBUG      = "Debug";
    public final static String LOG_SAS        = "SAS";
    public final static String LOG_SYSTEM     = "System";
    /**
     * Default levels for groups created through getLogger; LEVELS is the fallback when _levels is
     * set to null.
     */
    private Level[]            _levels        = { Level.ALL };
    private static Level[]     LEVELS         = new Level[] {Level.ALL};

    private final static int   K              = 1000;

    /**
     * 32 * 1000 = 32000 is the initial size of each WriterDocument and the initial value of
     * _limitStr.
     */
    public final static int    DEFAULT_DOCUMENT_SIZE = K * 32;
    // Map of "log group name" -> LogGroup
    private Map        _groups        = new LinkedHashMap();
    /**
     * The limit is kept as text; getLogLimit and setLogLimit convert it with
     * LogViewer.convertLogLimitToInteger.
     */
    private String     _limitStr      = "" + DEFAULT_DOCUMENT_SIZE;
    /**
     * These documents hold captured error and output text, and they back every group's SYSTEM_ERR
     * and SYSTEM_OUT writers through getOverrideWriter.
     */
    private WriterDocument _err = null;
    private WriterDocument _out = null;

    /**
     * Created per instance in the constructor rather than static, so callers reach them through a
     * manager instance.
     */
    public Level SYSTEM_OUT;
    public Level SYSTEM_ERR;
    public Level SAS_LOG;

    /**
     * Static, so the per-workspace handlers are shared by all manager instances.
     */
    private static Map _handlers = new HashMap();

    // Multicast streams installed as System.out and System.err
    private PrintStream _multicasterOut = null;
    private PrintStream _multicasterErr = null;
    // Writers added to the multicast streams
    private PrintStreamWriter _addedOutWriter = null;
    private PrintStreamWriter _addedErrWriter = null;
    // Keep track of the original outputstreams
    private PrintStream _psoutOrig = null;
    private PrintStream _pserrOrig = null;
    // Writers onto the captured output and error documents
    private PrintWriter _psout = null;
    private PrintWriter _pserr = null;
    /**
     * The LOG_SAS group adds its Level.ALL writer here in LogGroup.initialize and its handler
     * writes to this multicaster.
     */
    private WriterMulticaster _sasLogMulticaster = null;

    /**
     * Last mode applied by attachDebugLog. It is null until the first call, so the first call
     * always runs.
     */
    private static Boolean _previousDebug = null;

    private static LogViewer _viewer = null;

    protected LogGroupManager()
    {
      // Each level sits one above the previous, so SYSTEM_OUT is SEVERE (1000) + 1 = 1001,
      // SYSTEM_ERR is 1002 and SAS_LOG is 1003. All three pass any handler set to SEVERE or lower.
      SYSTEM_OUT = createLevel("LOG.Str.Tab.SysOut.txt", Level.SEVERE.intValue()+1);
      SYSTEM_ERR = createLevel("LOG.Str.Tab.SysErr.txt", SYSTEM_OUT.intValue()+1);
      SAS_LOG = createLevel("LOG.Str.Tab.SasLog.txt", SYSTEM_ERR.intValue()+1);

      _sasLogMulticaster = new WriterMulticaster();
      // Each write to the error document first goes to the debug logger at SEVERE and is then
      // appended. The output document below does the same at INFO.
      _err = new WriterDocument(DEFAULT_DOCUMENT_SIZE)
      {
          public void write(String str, int off, int len) throws IOException
          {
              AbstractSystemManager.getInstance().getDebugLogger().log(Level.SEVERE, str);
              super.write(str, off, len);
          }
      };

      _out = new WriterDocument(DEFAULT_DOCUMENT_SIZE)
      {
          public void write(String str, int off, int len) throws IOException
          {
              AbstractSystemManager.getInstance().getDebugLogger().log(Level.INFO, str);
              super.write(str, off, len);
          }
      };
      _psout = new PrintWriter(_out, true);
      _pserr = new PrintWriter(_err, true);
      // The originals are saved before System.setOut and System.setErr replace them, so
      // resetSystemStreams can restore them.
      _psoutOrig = System.out;
      _pserrOrig = System.err;
      final PrintWriter out = getOutputWriter();
      final PrintWriter err = getErrorWriter();
      _addedOutWriter = new PrintStreamWriter(out);
      _addedErrWriter = new PrintStreamWriter(err);
      _multicasterOut = OutputStreamMulticaster.add(_psoutOrig, _addedOutWriter);
      _multicasterErr = OutputStreamMulticaster.add(_pserrOrig, _addedErrWriter);
      System.setOut(_multicasterOut);
      System.setErr(_multicasterErr);

    }

    /**
     * When the lookup returns null or echoes the key back, a multi-line error text becomes the
     * level name and is printed to System.err, which at this point is still the original stream.
     * The level is created anyway so construction can continue.
     */
    private Level createLevel(String resString, int level)
    {
      String resstr = null;
        resstr = ResourceManager.getString(resString, false, false);
        if ((resstr==null) || resstr.equalsIgnoreCase(resString)) {

          StringBuilder sb = new StringBuilder();
          sb.append("==================    !!! CRITICAL ERROR !!! ====================\n\n");
          sb.append("ERROR!!! Could not find resource: ").append(resString).append(" \n");
          sb.append("The log message cannot display the proper message.\n");
          sb.append("This is generally caused by a missing resource jar or missing resource.\n\n");
          sb.append("==================    !!! CRITICAL ERROR !!! ====================\n\n");

          // Print the output to standard error, since we cannot rely on the proper
          // resource being loaded....
          System.err.println(sb.toString());
          resstr = sb.toString();
        }
      Level l = new LogLevel(resstr, level);
      return l;
    }

    /**
     * The viewer is static and shared, and a newly set viewer gets the current limit string at
     * once.
     */
    public void setViewer(LogViewer field) {
        _viewer = field;
        if (_viewer != null) {
            _viewer.setLogLimit(_limitStr);
        }
    }

    public WriterMulticaster getSasLogMulticaster()
      {
        return _sasLogMulticaster;
      }

    public WriterDocument getOutputWriterDocument()
      {
        return _out;
      }

    public WriterDocument getErrorWriterDocument()
      {
        return _err;
      }

    public PrintWriter getOutputWriter()
      {
        return _psout;
      }

    public PrintWriter getErrorWriter()
      {
        return _pserr;
      }

    /**
     * Takes the original streams and the added writers out of the multicasters, then puts the
     * saved originals back as System.out and System.err.
     */
    public void resetSystemStreams()
      {
        if (_multicasterOut != null) {
          _multicasterOut = OutputStreamMulticaster.remove(_multicasterOut, _psoutOrig);
          _multicasterOut = OutputStreamMulticaster.remove(_multicasterOut, _addedOutWriter);
          _multicasterErr = OutputStreamMulticaster.remove(_multicasterErr, _pserrOrig);
          _multicasterErr = OutputStreamMulticaster.remove(_multicasterErr, _addedErrWriter);
        }
        System.setOut(_psoutOrig);
        System.setErr(_pserrOrig);
      }

    public int getLogLimit() {
        return LogViewer.convertLogLimitToInteger(_limitStr);
    }

    /**
     * A null or unchanged string does nothing. Otherwise the new limit goes to the writer of every
     * level of every group, which also creates any writer getWriter had not made yet. The limit is
     * then passed to the viewer. Each writer is a WriterDocument, either per level or the shared
     * override, so the cast holds for writers from getWriter.
     */
    public void setLogLimit(String limitStr) {

        if (limitStr != null) {
            if (_limitStr != null) {
                if (limitStr.equals(_limitStr)) {
                    // Nothing to do
                    return;
                }
            }
            _limitStr = limitStr;
            _limitStr = limitStr;

            // apply the new limit to the writers of every group
            synchronized (_groups) {
                for (Iterator iterator = _groups.keySet().iterator(); iterator.hasNext();) {
                    LogGroup group = (LogGroup) _groups.get(iterator.next());
                    Level[] keys = group.getLevels();
                    for (int i = 0; i < keys.length; i++) {
                        WriterDocument osw = (WriterDocument) group.getWriter(keys[i]);
                        osw.setLimit(LogViewer.convertLogLimitToInteger(_limitStr));
                    }
                }
            }

            if (_viewer != null) {
                _viewer.setLogLimit(limitStr);
            }
        }
    }


    /**
     * Returns null for an unknown name; unlike getLogger, it creates nothing.
     */
    public LogGroup getLogGroup(String name) {
        synchronized (_groups) {
            return (LogGroup) _groups.get(name);
        }
    }

    /**
     * Lists names in registration order for groups that have a logger, so System is left out. The
     * list is copied under the lock, so callers can iterate while groups are added. Calling
     * getLogger here may create and cache a group's Logger.
     */
    public java.util.Iterator getLoggerNames() {
        List l = new ArrayList();
        synchronized (_groups) {
            for (Iterator iterator = _groups.values().iterator(); iterator.hasNext();) {
                LogGroup group = (LogGroup) iterator.next();
                if (group.getLogger() != null) {
                    l.add(group.getName());
                }
            }
        }
        return l.iterator();
    }


    /**
     * The first group registered under a name wins; later groups with the same name are ignored.
     */
    public void addLogGroup(LogGroup logGroup) {
        synchronized (_groups) {
            String name = logGroup.getName();
            if (!_groups.containsKey(name))
                _groups.put(name, logGroup);
        }

    }

    public void setLogLevels(Level[] levels) {
        _levels = levels;
    }

    public Level[] getLogLevels() {
        return _levels == null ? LEVELS : _levels;
    }

    /**
     * Gets the known log groups. The Debug group is put last and only
     * included in debug mode.
     * 
     * @return The log groups
     */
    public java.util.List addNotify() {
        // A new Vector is built on each call, so callers can change it without touching _groups.
        java.util.List newGroups = new java.util.Vector();

        java.util.Enumeration enumer = LogManager.getLogManager().getLoggerNames();

        synchronized (_groups) {
            while (enumer.hasMoreElements()) {
                String name = (String) enumer.nextElement();
                if ("".equals(name) || "global".equals(name))
                    continue;
                if (_groups.containsKey(name)) {
                }
            }
        }
        LogGroup debug = null;
        synchronized (_groups) {
        Iterator i = _groups.values().iterator();
        while (i.hasNext()) {
            LogGroup lg = (LogGroup) i.next();
            if (LOG_DEBUG.equals(lg.getName()))
            {
              debug = lg;
              continue;
            }
            newGroups.add(lg);
        }
        }
        if (AbstractSystemManager.getInstance().inDebugMode() && (debug != null))
          newGroups.add(debug);
        return newGroups;
    }

    /**
     * Only SYSTEM_ERR and SYSTEM_OUT are redirected. A null result tells LogGroup.getWriter to use
     * its own per-level writer.
     */
    public WriterDocument getOverrideWriter(Level group)
      {
        if (group.equals(SYSTEM_ERR))
        {
          return getErrorWriterDocument();
        }
        else if (group.equals(SYSTEM_OUT))
        {
          return getOutputWriterDocument();
        }
        else
          return null;
      }

    /**
     * On the first request for a name, creates, initializes and registers a group with
     * getLogLevels under the lock, so handlers are built once per name. The monitor is reentrant,
     * so calls from initialize back into getLogGroup on this manager do not block. Returns null
     * for the System name.
     */
    public Logger getLogger(String name)
      {
        LogGroup lg = null;
        synchronized (_groups) {
            lg = (LogGroup) _groups.get(name);
            if (lg == null)
            {
              lg = getNewLogGroupInstance(name, getLogLevels());
              _groups.put(name, lg);
            }
        }
        return lg.getLogger();
      }

    /**
     * Always builds and initializes a new group without registering it. The Logger is shared by
     * name through LogManager, so a second group for a name that already has one adds another set
     * of handlers to the same Logger.
     */
    public LogGroup getNewLogGroupInstance(String name, Level[] levels)
    {
      LogGroup lg = new LogGroup(name, levels);
      lg.initialize();
      return lg;
    }

    public abstract void createLogGroups();

    /**
     * Each call returns a filter with its own on/off state, and a record with a null message is
     * dropped. While off, a record containing the ON marker turns suppression on and is itself
     * dropped. While on, every record is dropped until one containing the OFF marker turns it off,
     * and that record is dropped too. For example, messages A, ON, B, OFF, C let only A and C
     * through.
     */
    public static Filter getNewSuppressionFilter()
      {
        return new Filter()
        {
          final String suppressOn = new String(SUPPRESS_ON_CHARS);
          final String suppressOff = new String(SUPPRESS_OFF_CHARS);
          boolean suppressOutput = false;

          public boolean isLoggable(LogRecord lr)
          {
            final String message = lr.getMessage();
            if (message == null)
              return false;
            if (suppressOutput == false)
            {
              if (message.indexOf(suppressOn) >-1)
              {
                suppressOutput = true;
                return false;
              }
            }
            else
            {
              if (message.indexOf(suppressOff) >-1)
              {
                suppressOutput = false;
                return false;
              }
            }
            if (suppressOutput)
            {
              return false;
            }
            else
              return true;
          }
        };
      }

    /**
     * On first use for a workspace, builds a handler, caches it in _handlers and sets up the
     * filters below. Every call, including later ones for the same workspace, adds the cached
     * handler to that workspace's logger.
     */
    public synchronized void startSasLogger(IWorkspace ws) throws IOException
      {
        Handler shand = (Handler) _handlers.get(ws);

        Logger plogger = com.ralnoro.analytics.cmp.log.Logger.getInstance(ws);

        if (shand == null)
        {
          // Records go to the LOG_SAS group logger. With REP_THRESHOLD 3, the input X, X, X, X, X,
          // Y prints X three times. The fourth X logs the duplicates header and the fifth is only
          // counted. Y then sets _repCountToWrite to 4, logs the count text with 4+1 = 5 and the
          // post text with 0, and prints Y.
          shand = new SASLineStreamHandler(true)
          {
            protected int REP_THRESHOLD = 3;
            protected int _repetitions = 0;
            protected int _repCountToWrite = 0;
            protected boolean _repHeaderWritten = false;
            protected String _lastText = null;
            public synchronized void publish(com.ralnoro.analytics.cmp.log.LogRecord[] records)
            {
              for (int i = 0; i < records.length; i++)
              {
                Logger l = AbstractSystemManager.getInstance().getLogGroupManager().getLogger(LOG_SAS);
                if (isLoggable(records[i]))
                {
                  final String text = records[i].getMessage();
                  boolean writeOutText = true;
                  // Blank lines and lines whose trimmed text starts with "STATUS " or "MPRINT"
                  // never count as duplicates. A null text also goes to the else branch, because
                  // equals(null) is false.
                  if (_lastText != null && _lastText.equals(text) && !text.trim().equals("") && !text.trim().startsWith("STATUS ") && !text.trim().startsWith("MPRINT"))
                  {
                    // The text is a duplicate..
                    ++_repetitions;

                    if (_repetitions >= REP_THRESHOLD)
                    {
                      // Do not print the text, just count the number of duplicates
                      writeOutText = false;
                    }
                  }
                  else
                  {
                    // A new line ends the run: the run length is saved for the count message and
                    // the counter restarts.
                    _repCountToWrite = _repetitions;
                    _repetitions = 0;
                  }
                  if (writeOutText)
                  {
                    // The count summary is logged only when a header was written, that is, when
                    // the run reached the threshold.
                    if (_repHeaderWritten)
                    {
                      l.log(Level.INFO, ResourceManager.getString("Log.Str.DupsCount.fmt.txt", _repCountToWrite+1));
                      l.log(Level.INFO, ResourceManager.getString("Log.Str.DupsCountPost.txt", _repetitions));
                      _repHeaderWritten = false;
                    }
                    l.log(records[i]);
                  }
                  else
                  {
                    // The header is logged once per run, on the first suppressed copy; later
                    // copies are only counted.
                    if (_repetitions == REP_THRESHOLD)
                    {
                      l.log(Level.INFO, ResourceManager.getString("Log.Str.DupsEncounteredPre.txt"));
                      l.log(Level.INFO, ResourceManager.getString("Log.Str.DupsEncountered.txt"));
                      l.log(Level.INFO, ResourceManager.getString("Log.Str.DupsEncounteredTXT.fmt.txt", text));
                      _repHeaderWritten = true;
                    }
                  }
                  _lastText = null;
                  if (text != null)
                    _lastText = new String(text);
                }
              }
            }
          };

          _handlers.put(ws, shand);

          shand.setLevel(Level.ALL);
          // Drops only records whose message is exactly "WARNING: End of file."; every other
          // record reaches publish.
          Filter filter = new Filter()
          {
            public boolean isLoggable(LogRecord lr)
            {
              if ("WARNING: End of file.".equals(lr.getMessage()))
                return false;
              return true;
            }
          };
          shand.setFilter(filter);
          // Sets a fresh suppression filter, each with its own state, on the first handler of the
          // LOG_SAS and Debug loggers. That handler is the wrapper LogGroup.initialize added for
          // the group's first level, since DebugHandlers are added after it. This runs only when a
          // workspace's handler is first built.
          Logger varsaslog = AbstractSystemManager.getInstance().getLogGroupManager().getLogger("SAS");
          Handler varhandler = varsaslog.getHandlers()[0];
          Filter suppression = getNewSuppressionFilter();
          varhandler.setFilter(suppression);

          Logger vardbglog = AbstractSystemManager.getInstance().getLogGroupManager().getLogger("Debug");
          Handler dbghandler = vardbglog.getHandlers()[0];
          suppression = getNewSuppressionFilter();
          dbghandler.setFilter(suppression);
        }
        plogger.addHandler(shand);

      }

    /**
     * Removes the cached handler from the map and from the workspace's logger, and ignores unknown
     * workspaces. A later start for the same workspace builds a new handler with fresh repeat
     * state.
     */
    public synchronized void stopSasLogger(IWorkspace ws) throws IOException
      {
        Handler shand = (Handler) _handlers.remove(ws);

        if (shand != null)
        {
          Logger plogger = com.ralnoro.analytics.cmp.log.Logger.getInstance(ws);
          plogger.removeHandler(shand);
        }

      }

    /**
     * A repeat call with the same value returns at once. getLogger creates the Debug group if
     * needed, which attachDebugHandlers relies on. The loop visits groups that have a logger (so
     * not System), skips Debug, and removes or reattaches DebugHandlers. attachDebugHandlers adds
     * them only while the system reports debug mode, so true has an effect only then.
     */
    public static void attachDebugLog(boolean b)
      {
        if ((_previousDebug != null) && (_previousDebug.booleanValue() == b))
        {
          return;
        }
        _previousDebug = new Boolean(b);
        Logger debug = AbstractSystemManager.getInstance().getLogGroupManager().getLogger(LOG_DEBUG);
        LogGroup debugGroup = AbstractSystemManager.getInstance().getLogGroupManager().getLogGroup(LogGroupManager.LOG_DEBUG);
        Handler[] hands = debugGroup.getHandlers();

        Iterator names = AbstractSystemManager.getInstance().getLogGroupManager().getLoggerNames();
        while (names.hasNext())
        {
          final String str = (String)names.next();
          if (LOG_DEBUG.equals(str))
            continue;
          LogGroup logGroup = AbstractSystemManager.getInstance().getLogGroupManager().getLogGroup(str);
          if (!b)
          {
            logGroup.clearDebugHandlers();
          }
          else
            logGroup.attachDebugHandlers();
        }
      }

    /**
     * Whether log records should be held back until the log window is shown.
     */
    public abstract boolean suppressLogRecordsUntilWindowIsShown();

}
