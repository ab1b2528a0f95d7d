package com.ralnoro.analytics.crm.persistence.logicalobject.diagram;

/**
 * Makes the logical objects of diagrams: as campaigns, they are transformation activities.
 */
public class ObjectFactory extends com.ralnoro.analytics.crm.persistence.logicalobject.campaign.ObjectFactory {
    public ObjectFactory(CIDiagramType type) {
        super(type, type.getFactory());
    }
}
