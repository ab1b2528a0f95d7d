/*
 * Fills a working set with the repository's active items plus three named resources: the audit
 * log, the user log and the DS2 flows resource. load collects everything into a temporary set and
 * then hands it to _load, which copies it all in this class. Subclasses override _load to filter
 * the items. Failures go to Observable observers. A repository failure sends the exception itself
 * and is rethrown, while a missing or unloadable optional resource sends the message string.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryItemCollectionInterface;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.rt.GenericWorkingSet;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.Observable;

import org.apache.log4j.Logger;

public class ActiveListWorkingSetLoader extends Observable implements WorkingSetLoader
{
    private static final Logger _logger = Logger.getLogger(ActiveListWorkingSetLoader.class);

    private final String _auditLogResourceName;
    private final String _performanceMonitorResourceName;

    public ActiveListWorkingSetLoader(String auditLogResourceName, String performanceMonitorResourceName)
    {
        _auditLogResourceName = auditLogResourceName;
        _performanceMonitorResourceName = performanceMonitorResourceName;
    }

    @Override
    public void load(WorkingSet ws, RDMRepositoryInterface repository) throws RTDMException
    {
        GenericWorkingSet allActiveItems = new GenericWorkingSet("Active Repository Items");

        try
        {
            repository.getActiveItems(allActiveItems);

            loadOptionalResource(allActiveItems, repository, "Audit Log", _auditLogResourceName, true);
            loadOptionalResource(allActiveItems, repository, "User Log", _performanceMonitorResourceName, true);
            // Passing false makes this resource required. A null name, a missing resource or a
            // load failure throws RTDMException, which the catch below reports to observers and
            // rethrows.
            loadOptionalResource(allActiveItems, repository, "DS2 Flows", "$SAS_Activity_Resource", false);
        }
        catch (RTDMException e)
        {
            _logger.warn("Active Items could not be loaded from repository.", e);
            setChanged();
            // Observable.notifyObservers does nothing unless setChanged has been called first.
            notifyObservers(e);
            throw e;
        }

        // ws is passed where a RDMRepositoryItemCollectionInterface is expected, so overrides of
        // _load receive the target working set.
        _load(ws, allActiveItems);
    }
    
    protected void _load(RDMRepositoryItemCollectionInterface returnedItems, GenericWorkingSet allActiveItems) throws RTDMException
    {
        for (ManagedObjectType mo : allActiveItems)
        {
            returnedItems.add(mo);
        }
    }

    private void loadOptionalResource(RDMRepositoryItemCollectionInterface itemList,
                                      RDMRepositoryInterface repository,
                                      String resourcePurpose,
                                      String resourceName,
                                      boolean isOptional) throws RTDMException
    {
        String msg;
        // A null name skips the lookup. An optional resource only warns, and a required one
        // throws.
        if (resourceName == null)
        {
            msg = resourcePurpose + " resource name is null. " + resourcePurpose + " resource will not be loaded.";
            handleError(msg, null, isOptional);
            return;
        }
        // A resource already among the active items is not fetched again; this is logged at debug
        // level only.
        if (isDuplicateResource(itemList, resourcePurpose, resourceName))
        {
            return;
        }
        try
        {
            SystemResourceDefinitionType resource = (SystemResourceDefinitionType) repository.get(RDMSmartType.RESOURCE, resourceName);
            if (resource == null)
            {
                msg = resourcePurpose + " resource: " + resourceName + " does not exist in repository.";
                handleError(msg, null, isOptional);
                return;
            }
            itemList.add(resource);
        }
        catch (RuntimeException e)
        {
            msg = "Could not load " + resourcePurpose + " resource: " + resourceName + ".";
            handleError(msg, e, isOptional);
        }
    }

    private boolean isDuplicateResource(RDMRepositoryItemCollectionInterface itemList, String resourcePurpose, String resourceName)
    {
        if (itemList.contains(RDMSmartType.RESOURCE, resourceName))
        {
            String msg = resourcePurpose + " resource: " + resourceName + " already loaded from repository.";
            _logger.debug(msg);
            return true;
        }
        return false;
    }

    /**
     * Optional failures are logged and sent to observers as the message String, so observers can
     * tell them from repository failures, which arrive as an RTDMException. Required failures
     * throw, keeping the cause when there is one.
     */
    private void handleError(String msg, RuntimeException e, boolean isOptional)
    {
        if (isOptional)
        {
            if (e == null)
            {
                _logger.warn(msg);
            }
            else
            {
                _logger.warn(msg, e);
            }
            setChanged();
            notifyObservers(msg);
        }
        else
        {
            if (e == null)
            {
                throw new RTDMException(msg);
            }
            else
            {
                throw new RTDMException(msg, e);
            }
        }
    }
}
