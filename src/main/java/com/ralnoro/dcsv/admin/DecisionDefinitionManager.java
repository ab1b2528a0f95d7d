/*
 * Adapts the generic repository artifact manager to decision definitions, which the repository
 * holds as EVENT items. A single definition is fetched by name and cast to EventDefinition. A
 * search by name fills the caller's collector instead of returning a value. Each loaded
 * EventDefinition becomes a DecisionDefinitionSummary for the REST side.
 */
package com.ralnoro.dcsv.admin;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryItemCollectionInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositorySelectionCriteria;
import com.ralnoro.dcsv.rest.RepositoryArtifactManager;
import com.ralnoro.dcsv.rest.dto.DecisionDefinitionSummary;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

/**
 * Manages the decision definitions (the events that flows handle) of the administration's
 * repository.
 */
public class DecisionDefinitionManager extends RepositoryArtifactManager<DecisionDefinitionSummary, EventDefinition>
{
    /**
     * The four values go to the base class unchanged, and this class keeps no state of its own.
     */
    public DecisionDefinitionManager(String collectionName, String collectionMapping, String summaryMediaType, String selfMediaType)
    {
        super(collectionName, collectionMapping, summaryMediaType, selfMediaType);
    }

    @Override
    protected DecisionDefinitionSummary fromJAXB(EventDefinition r)
    {
        return DecisionDefinitionSummary.fromJAXB(r);
    }

    @Override
    protected EventDefinition loadOne(RDMRepositoryInterface repository, String name) throws Exception
    {
        // The cast throws ClassCastException if the item returned for this name is not an
        // EventDefinition.
        return (EventDefinition) repository.get(RDMSmartType.EVENT, name);
    }

    @Override
    protected void loadAll(RDMRepositoryInterface repository, RDMRepositoryItemCollectionInterface collector, String name) throws Exception
    {
        // Matches land in the collector. The criteria carry just this one name and the EVENT type,
        // and OBJECT_ONLY keeps related objects out of the result.
        repository.get(collector, new RDMRepositorySelectionCriteria(
            new String[] { name }, new RDMSmartType[] { RDMSmartType.EVENT }, null,
            RDMRepositorySelectionCriteria.RelatedObjects.OBJECT_ONLY, null, null, null, null, null));
    }
}
