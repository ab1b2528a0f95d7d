/*
 * Wraps another handler so that a non-debug log group can feed it. The filter passes every record
 * in debug mode. Otherwise a record must pass this handler's own suppression filter and must not
 * contain "STATUS PROGRESS".
 */
package com.ralnoro.analytics.cmp.ui.components.log;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.log.ApplicationLogFilter;

import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class DebugHandler extends TextComponentLogHandler {

  DebugHandler(Handler handler) {
    super(handler);
    setFilter(new ApplicationLogFilter() {
      Filter also = null;
      {

        AbstractSystemManager.getInstance().getLogGroupManager();
        also = LogGroupManager.getNewSuppressionFilter();
      }
      public boolean isLoggable(LogRecord lr) {
        // Outside debug mode, a null message fails the suppression filter first, so indexOf is
        // never called on null.
        return (AbstractSystemManager.getInstance().inDebugMode() || (also.isLoggable(lr) &&
            (lr.getMessage().indexOf("STATUS PROGRESS") == -1)));
      }
    });
  }

}
