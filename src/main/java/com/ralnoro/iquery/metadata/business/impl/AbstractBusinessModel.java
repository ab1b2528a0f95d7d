package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;

import java.util.Set;

/**
 * Base of the query engine's business models (an information map and the data selections made from it): the model
 * container with the rules for the ids of its business items.
 */
public abstract class AbstractBusinessModel extends AbstractModel
{
    /** The business item of this model with the id within the model, or null. */
    public abstract AbstractBusinessModelObject getItemByID(String id);

    /** Whether the id may be given to a business item: not empty, none of the characters ids may not hold. */
    public boolean isLegalID(String id)
    {   if (id == null || id.length() == 0)
            return false;
        for (char c : BusinessModel.INVALID_ID_CHARS)
            if (id.indexOf(c) >= 0)
                return false;
        return true;
    }

    /** Removes from this model the business items of the ids given (ids of no item are passed over). */
    public void cleanUpBusinessItemsById(Set<String> ids) throws MetadataException
    {   BusinessModel model = (BusinessModel) this;
        for (String id : ids)
        {   BusinessItem item = model.getBusinessItemByID(id);
            if (item != null)
                model.removeBusinessItem(item);
        }
    }
}
