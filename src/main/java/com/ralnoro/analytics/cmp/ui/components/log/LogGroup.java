/*
 * A named group pairs a java.util.logging Logger with one handler per configured Level, and each
 * handler writes to a Writer for that level. initialize builds these handlers once, then in debug
 * mode adds a DebugHandler around each handler of the Debug group. The System group has no logger.
 * Its SYSTEM_OUT and SYSTEM_ERR writers are the manager's shared override documents. Groups
 * compare equal by name.
 */
package com.ralnoro.analytics.cmp.ui.components.log;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.log.ApplicationLogFilter;
import com.ralnoro.analytics.cmp.log.ApplicationLogFormatter;
import com.ralnoro.analytics.cmp.log.PrintWriterHandler;
import com.ralnoro.analytics.cmp.log.WriterDocument;
import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class LogGroup {

    static {
        ResourceManager.loadBundle(LogKeys.class);
    }

    // _streams is a map of Level -> Writer
    private Map  _streams = new HashMap();

    private String _name;

    private Logger _logger;

    private Level[] _logGroupLevels;

    private Handler[] _handlers;

    public LogGroup(String name, Level[] config) {
        _name = name;
        _logGroupLevels = config;
    }

    /**
     * The manager's override comes first, so SYSTEM_ERR and SYSTEM_OUT map to its shared error and
     * output documents. Any other level gets a WriterDocument of DEFAULT_DOCUMENT_SIZE, created on
     * first use and cached in _streams so later calls return the same writer. The second
     * constructor argument is true only for the LOG_SAS group.
     */
    public Writer getWriter(Level level) {
        Writer stream = AbstractSystemManager.getInstance().getLogGroupManager().getOverrideWriter(level);

        if (stream == null) {
            stream = (Writer) _streams.get(level);
            if (stream == null) {
                stream = new WriterDocument(AbstractSystemManager.getInstance().getLogGroupManager().DEFAULT_DOCUMENT_SIZE, LogGroupManager.LOG_SAS.equals(getName()));
                _streams.put(level, stream);
            }
        }

        return stream;
    }

    /**
     * Returns null for the System group, which initialize checks for. Otherwise the Logger is
     * looked up once and cached. Level.ALL leaves all filtering to the handlers, and parent
     * handlers are turned off so records do not also go to the root logger's handlers.
     */
    public Logger getLogger() {
        if (LogGroupManager.LOG_SYSTEM.equals(this.getName()))
          return null;
        // See if the logger was already instantiated
        if (this._logger != null)
          return _logger;

        String name = getName();

        // First, see if the LogManager has been configured to get the Logger
        _logger = LogManager.getLogManager().getLogger(name);

        // If the java.util.logging LogManager has no knowledge of the raw Logger,
        // then create it
        if (_logger == null) {
            _logger = Logger.getLogger(name);
        }
        _logger.setLevel(Level.ALL);
        _logger.setUseParentHandlers(false);

        return _logger;
    }

    public Level[] getLevels() {
        // With no configured levels, the group gets a single Level.ALL handler.
        return _logGroupLevels == null ? new Level[] { Level.ALL } : this._logGroupLevels;
    }

    public Handler[] getHandlers()
      {
        return _handlers;
      }

    protected void setHandlers(Handler[] handlers)
      {
        this._handlers = handlers;
      }

    public String getName() {
        // A null name becomes "", so names used as map keys and in equals are never null.
        return _name == null ? "" : _name;
    }

    public String toString() {
        // Display text comes from the key "Log.Log.<name>.txt", for example "Log.Log.Debug.txt"
        // for the Debug group.
        return ResourceManager.getString("Log.Log." + getName() + ".txt", false);
    }

    public boolean equals(Object o) {
        if (!(o instanceof LogGroup))
          return false;
        LogGroup lg = (LogGroup) o;

        return lg.getName().equals(getName());
    }

    /**
     * Builds handlers in the order of getLevels, stores them, then attaches debug handlers. alf
     * formats the handlers for specific levels. altf formats the Level.ALL handler and includes
     * the level, except in LOG_SAS, where both formatters drop the level, date and throwable.
     */
    protected void initialize() {
        Level[] level = getLevels();

        Logger logger = getLogger();

        if (logger != null) {
            ApplicationLogFormatter alf = new ApplicationLogFormatter();
            ApplicationLogFormatter altf = new ApplicationLogFormatter();
            String name = getName();
            if (LogGroupManager.LOG_SAS.equals(name)) {
                alf.setIncludeLevel(false);
                alf.setIncludeDate(false);
                alf.setIncludeThrowable(false);
                altf.setIncludeLevel(false);
                altf.setIncludeDate(false);
                altf.setIncludeThrowable(false);
            }
            else {
                altf.setIncludeLevel(true);
            }

            // Mode passed on to each LogGroupPaneHandler
            final int threadinfo = ((LogGroupManager.LOG_SYSTEM.equals(name) || LogGroupManager.LOG_APP.equals(name)) ? 0 : 1);

            int c = 0;
            Handler[] newHandlers = new Handler[level.length];
            for (int i = 0; i < level.length; i++) {
                // Autoflush is on, so each println reaches the document at once.
                PrintWriter pw = new PrintWriter(getWriter(level[i]), true);

                // Setting the handler to the level is important because
                // the filters rely on the Logger actually processing and
                // passing on the LogRecord.
                if (level[i].equals(Level.ALL)) {
                    if (LogGroupManager.LOG_SAS.equals(name)) {
                        // For LOG_SAS, this level's writer joins the manager's shared multicaster
                        // and the handler writes to the multicaster, so text reaches every writer
                        // added to it.
                        AbstractSystemManager.getInstance().getLogGroupManager().getSasLogMulticaster().add(pw);
                        newHandlers[c] = new PrintWriterHandler(AbstractSystemManager.getInstance().getLogGroupManager().getSasLogMulticaster(),
                                altf, true);
                    } else {
                        newHandlers[c] = new PrintWriterHandler(pw, altf, true);
                    }
                } else {
                    newHandlers[c] = new PrintWriterHandler(pw, alf, true);
                }

                newHandlers[c].setLevel(level[i]);
                newHandlers[c].setFilter(new ApplicationLogFilter(level[i]));
                // The configured handler is wrapped in a LogGroupPaneHandler, and the wrapper is
                // what gets stored and added to the logger. LogGroupManager later sets filters on
                // it through getHandlers()[0].
                newHandlers[c] = new LogGroupPaneHandler(null, null, newHandlers[c], threadinfo);
                logger.addHandler(newHandlers[c]);
                c++;
            }
            // Stored before attachDebugHandlers so that other groups, and
            // LogGroupManager.attachDebugLog, can read this group's handlers.
            setHandlers(newHandlers);
            attachDebugHandlers();
        }
    }

    /**
     * Removes only DebugHandler instances and leaves the group's own handlers. It loops over the
     * array from getHandlers while removing from the logger.
     */
    public void clearDebugHandlers()
      {
        Handler[] hands = getLogger().getHandlers();
        for (int i = 0; i < hands.length; i++)
        {
          if (hands[i] instanceof DebugHandler)
            getLogger().removeHandler(hands[i]);
        }
      }

    /**
     * Returns at once for the Debug group, so that group never wraps its own handlers. Clearing
     * first prevents repeated calls from stacking wrappers, leaving exactly one DebugHandler per
     * Debug-group handler. In debug mode the Debug group must already be registered and
     * initialized.
     */
    public void attachDebugHandlers()
      {
        if (getName().equals(LogGroupManager.LOG_DEBUG))
          return;
        if (AbstractSystemManager.getInstance().inDebugMode())
        {
          clearDebugHandlers();
          LogGroup debugGroup = AbstractSystemManager.getInstance().getLogGroupManager().getLogGroup(LogGroupManager.LOG_DEBUG);
          Handler[] hands = debugGroup.getHandlers();
          getHandlers();
          for (int i = 0; i < hands.length; i++)
          {
            getLogger().addHandler(new DebugHandler(hands[i]));
          }
        }
      }

}
