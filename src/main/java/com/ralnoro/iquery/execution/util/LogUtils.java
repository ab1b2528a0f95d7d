package com.ralnoro.iquery.execution.util;

import com.ralnoro.iquery.impl.IQSystemProperties;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;

import org.apache.log4j.Logger;

/**
 * Timing and query dumps of the engine's query processing, written to the log.
 */
public final class LogUtils
{
    private static final Logger _logger = Logger.getLogger(LogUtils.class);

    private LogUtils()
    {
    }

    /**
     * @return the time a piece of work starts, for {@link #logEndTime(long, boolean)}.
     */
    public static long logStartTime()
    {
        return System.currentTimeMillis();
    }

    /**
     * Logs how long the work begun at startTime took and whether it succeeded.
     */
    public static void logEndTime(long startTime, boolean success)
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("Query processing " + (success ? "succeeded" : "failed") + " after "
                    + (System.currentTimeMillis() - startTime) + " ms");
        }
    }

    /**
     * Logs the query (with its XML where it is a business model), with the class of the caller, when verbose logging is on.
     */
    public static void dumpXML(BusinessQuery query, Object caller)
    {
        if (query == null || !(IQSystemProperties.isVerboseLoggingEnabled() || _logger.isDebugEnabled()))
        {
            return;
        }
        String xml = "";
        try
        {
            if (query instanceof BusinessModel)
            {
                xml = ":\n" + ((BusinessModel) query).toXML(2);
            }
            _logger.info(caller.getClass().getName() + " processes query " + query.getID() + xml);
        } catch (MetadataException e)
        {
            _logger.info("The query " + query.getID() + " cannot be written as XML", e);
        }
    }
}
