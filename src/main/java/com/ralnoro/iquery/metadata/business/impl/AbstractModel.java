package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.services.information.MetadataServerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the query engine's models (an information map, a data selection): a container of model items with an
 * identity, that may have a parent model (its base) whose items it uses. It numbers the default ids of its new items,
 * finds a model of its family by id, and tells the reading of its persisted form how its elements are named and made.
 */
public abstract class AbstractModel extends AbstractBase
{
    private int _lastDefaultIDNumber = 0;

    /** The identity of the model (the container part of its items' inter-model ids). */
    public abstract String getIdentity();

    /** The model this one is based on, or null. */
    public abstract AbstractModel getParent();

    /** Whether the object is one of this model's items. */
    public abstract boolean contains(Object obj);

    /** Whether an item of this model has the id within the model. */
    public abstract boolean containsObjectWithID(String id);

    /** The items this model holds. */
    public abstract List<BusinessModelObject> getAllContainedObjects();

    /** Whether the model is kept at a place of its own (in the metadata server or a file). */
    public abstract boolean hasPersistedStorageLocation();

    /** The metadata server that the model's user is signed on to. */
    public abstract MetadataServerInterface getAuthServer() throws MetadataException;

    /** A new, empty item of the kind that the element of the persisted form holds. */
    public abstract AbstractModelItem newModelItemForElementName(String elementName, ReadingContext readingContext)
    throws MetadataException;

    /** The next number for a default item id (1, 2, ...; the caller checks that the id is unused). */
    public synchronized int newDefaultIDNumber()
    {   return ++_lastDefaultIDNumber;
    }

    /** The ids within the model of its items (a new list). */
    public List<String> getAllContainedIntraModelIDs()
    {   List<String> out = new ArrayList<String>();
        for (BusinessModelObject item : getAllContainedObjects())
            if (item instanceof AbstractModelItemWithIdentity)
            {   String id = ((AbstractModelItemWithIdentity) item).getIntraModelIdentity();
                if (id != null)
                    out.add(id);
            }
        return out;
    }

    /** This model or the model of its bases whose identity is the id, or null. */
    public AbstractModel findContainerByID(String id)
    {   for (AbstractModel model = this; model != null; model = model.getParent())
            if (model.getIdentity() != null && model.getIdentity().equals(id))
                return model;
        return null;
    }

    /** The attribute that holds the persistence id of a model element in the first format. */
    public String v1GetModelPersistenceIDAttrName(String elementName)
    {   return "imid";
    }

    /** The attribute that holds the persistence id of a reference to another model's item in the first format. */
    public String v1GetXrefPersistenceIDAttrName(String elementName)
    {   return "xmid";
    }

    /** A model is reachable from itself and from the models based on it. */
    @Override
    boolean isReachableViaPersistenceFromGivenModel(AbstractModel model)
    {   for (AbstractModel m = model; m != null; m = m.getParent())
            if (m == this)
                return true;
        return false;
    }

    @Override
    boolean isLocatedExternalToGivenModel(AbstractModel model)
    {   return model != this;
    }

    @Override
    public String getIdentityString()
    {   return getClass().getName() + " " + getIdentity();
    }
}
