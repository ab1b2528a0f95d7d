/*
 * Restricts the active repository items that reach the working set to those that pass validation.
 * When the full active set validates without errors, every item is copied unchanged. Otherwise
 * each active flow is first validated alone with the items it references, then together with all
 * flows accepted so far. Only flows that pass both checks are kept, along with their items, plus
 * library and JDBC connection resources. validateWorkingSet logs errors and warnings and, on
 * error-free results, removes the warning types it is told to ignore.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryItemCollectionInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryBase;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.PHValidator;
import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.analytics.ph.common.validation.results.UnmappedEventCalledByFlow;
import com.ralnoro.analytics.ph.rt.GenericWorkingSet;
import com.ralnoro.rtdm.smartobj.serializable.RDMRepositoryItem;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class ActiveListValidItemsWorkingSetLoader extends ActiveListWorkingSetLoader
{
    private static final Logger _logger = Logger.getLogger(ActiveListValidItemsWorkingSetLoader.class);

    public ActiveListValidItemsWorkingSetLoader(final String auditLogResourceName, final String performanceMonitorResourceName)
    {
        super(auditLogResourceName, performanceMonitorResourceName);
    }

    @Override
    protected void _load(RDMRepositoryItemCollectionInterface returnedItems, GenericWorkingSet allActiveItems) throws RTDMException
    {
        // Warnings do not matter here: only an empty error list skips the per-flow checks.
        ValidationResultsHolder vResults = PHValidator.validate(allActiveItems.toWorkingSet());

        if (vResults.getErrors().isEmpty())
        {
            for (ManagedObjectType mo : allActiveItems)
            {
                returnedItems.add(mo);
            }
        }
        else
        {
            GenericWorkingSet validRepositoryContents = new GenericWorkingSet("Validated repository contents");

            // Only flows are grouped. Active items that no accepted flow references are left out,
            // except for the resources added after the loop.
            Collection<ManagedObjectType> activeFlows = allActiveItems.getByType(RDMSmartType.FLOW);
            int nActiveFlows = activeFlows.size();

            int currentFlowNum = 0;

            for(ManagedObjectType curFlowMO : activeFlows)
            {
                currentFlowNum++;

                final Class<?>[] typesToDelete = new Class<?>[] { UnmappedEventCalledByFlow.class };

                Set<RDMRepositoryItem.ItemID> referencedItems = new HashSet<RDMRepositoryItem.ItemID>();
                // Collects the ids reachable from this flow. An id with no matching active item
                // returns null below and is skipped.
                RDMRepositoryBase.getAllChildItemIDs(allActiveItems, referencedItems, curFlowMO);

                GenericWorkingSet curFlowWS = new GenericWorkingSet("Flow " + curFlowMO.getName() + " and referenced items");
                curFlowWS.add(curFlowMO);

                for(RDMRepositoryItem.ItemID curID : referencedItems)
                {
                    ManagedObjectType curMO = allActiveItems.get(curID.getType(), curID.getName());

                    if (null != curMO)
                    {
                        curFlowWS.add(curMO);
                    }
                }

                // The flow is checked alone first, with UnmappedEventCalledByFlow warnings removed
                // from its results. If it has errors, it never reaches the composite check.
                ValidationResultsHolder validationResults = validateWorkingSet(curFlowWS.toWorkingSet(), curFlowMO.getName(), typesToDelete);

                if (validationResults.getErrors().isEmpty())
                {
                    // UnmappedEventCalledByFlow warnings are only reported when the
                    // last flow is validated together with all valid flows.
                    GenericWorkingSet curCompositeWorkingSet = new GenericWorkingSet("All valid flows");
                        
                    curCompositeWorkingSet.add(validRepositoryContents);
                    curCompositeWorkingSet.add(curFlowWS);
                        
                    // For example, with 3 active flows, flows 1 and 2 pass typesToDelete and flow
                    // 3 passes null. If flow 3 fails its own check, no composite run reports those
                    // warnings.
                    validationResults = validateWorkingSet(curCompositeWorkingSet.toWorkingSet(), curFlowMO.getName(), (currentFlowNum != nActiveFlows)? typesToDelete : null);
                    
                    if (validationResults.getErrors().isEmpty())
                    {
                        _logger.trace("No validation errors found for Flow \"" + curFlowMO.getName() + "\".");                
                        // The composite already holds the earlier accepted contents plus this
                        // flow, so adding it grows the accumulated set by this flow's items.
                        validRepositoryContents.add(curCompositeWorkingSet);
                        
                        if (validationResults.getWarnings().isEmpty())
                        {
                            _logger.trace("No validation warnings found for Flow \"" + curFlowMO.getName() + "\".");
                        }
                    }
                }
            }

            for (ManagedObjectType mo : validRepositoryContents)
            {
                returnedItems.add(mo);
            }

            // Every RESOURCE item is cast to SystemResourceDefinitionType. Library and JDBC
            // connection resources are added even when no accepted flow references them, unless a
            // resource of that name is already present.
            for (ManagedObjectType mo : allActiveItems.getByType(RDMSmartType.RESOURCE))
            {
                SystemResourceDefinitionType resource = (SystemResourceDefinitionType) mo;
                if ((resource.getType() == SystemResourceTypes.LIBRARY_RESOURCE || resource.getType() == SystemResourceTypes.JDBC_CONNECTION_RESOURCE)
                        && !returnedItems.contains(RDMSmartType.RESOURCE, resource.getName()))
                {
                    returnedItems.add(resource);
                }
            }
        }
    }

    /**
     * When errors exist, the results are returned untouched. Warnings are removed only from
     * error-free results, and a null warningsToIgnore removes nothing.
     */
    private ValidationResultsHolder validateWorkingSet(WorkingSet ws, String flowName, Class<?>[] warningsToIgnore)
    {
        ValidationResultsHolder validationResults = PHValidator.validate(ws);
        
        if (!validationResults.getErrors().isEmpty())
        {
            _logger.warn("Validation errors found for Flow \"" + flowName + "\". This flow and related items will not be added to cache.");
            _logger.warn(validationResults.toString());
        }
        else
        {
            if (null != warningsToIgnore)
            {
                validationResults.deleteFromResults(warningsToIgnore, validationResults.getWarnings());
            }

            if (!validationResults.getWarnings().isEmpty())
            {
                _logger.warn("Validation warnings found for Flow \"" + flowName + "\".");
                _logger.warn(validationResults.toString());
            }
        }
        return validationResults;
    }
}
