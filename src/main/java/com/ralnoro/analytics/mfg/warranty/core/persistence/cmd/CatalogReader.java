/*
 * Reads named entries from one schema and catalog through a SAS catalog task, implementing
 * ResourceReader. Each read logs the location at info level and returns the entry content as a
 * String. A missing entry is logged as an error and returns null. Other I/O or queuing failures
 * become a WarrantyException with the catalog-read error code.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.core.util.ResourceReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.wsps.sascat.TaskWspsSasCatalog;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import org.apache.log4j.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * Reads SAS catalog entries through a SAS catalog task.
 */
public class CatalogReader implements ResourceReader
{
    private static final String INFO_MSG = "Reading catalog {0}.{1}.{2}";
    private static final String NOT_FOUND_MSG = "Catalog {0}.{1}.{2} not found";
    private String _schemaName;
    private String _catalogName;
    private TaskWspsSasCatalog _task;
    private Logger _logger;

    public CatalogReader(String schemaName, String catalogName, TaskWspsSasCatalog task, Logger logger)
    {
        _schemaName = schemaName;
        _catalogName = catalogName;
        _task = task;
        _logger = logger;
    }

    public Object read(String resourceName) throws WarrantyException
    {
        try
        {
            // Checking the level first avoids building the message when info logging is off.
            if (_logger.isInfoEnabled())
            {
                _logger.info(MessageFormat.format(INFO_MSG, new Object[] { _schemaName, _catalogName, resourceName }));
            }
            String content = _task.readCatalogEntry(_schemaName, _catalogName, resourceName);
            return content;
        }
        catch (FileNotFoundException fn)
        {
            // A missing entry is not thrown; the method falls through to return null, so callers
            // must handle null.
            _logger.error(MessageFormat.format(NOT_FOUND_MSG, new Object[] { _schemaName, _catalogName, resourceName }), fn);
        }
        catch (IOException e)
        {
            // Other I/O failures and queuing failures below both map to the same error code,
            // keeping the cause.
            throw new WarrantyException(ErrorCode.ANAL_RESULT_CATALOG_READ_ERROR, e);
        }
        catch (QueuingException e)
        {
            throw new WarrantyException(ErrorCode.ANAL_RESULT_CATALOG_READ_ERROR, e);
        }
        return null;
    }

}
