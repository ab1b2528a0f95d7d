package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.storage.editableproperties.PropertyMap;

import java.util.Locale;
import java.util.Map;

/**
 * Base of the information map model: the business model whose items' labels and descriptions in each locale are
 * kept apart from its definition and loaded on the first read of a localized text.
 */
public abstract class InformationMapImpl extends AbstractBusinessModel
{
    private boolean _localizablePropertiesLoaded = false;

    /**
     * The map's texts of each locale: for each item's localization id, a nested map with its "Label" and
     * "Description".
     */
    protected abstract Map<Locale, PropertyMap> readLocalizableProperties() throws MetadataException;

    /** Gives the map's items their labels and descriptions of each locale, once. */
    public synchronized void loadAllLocalizableProperties() throws MetadataException
    {   if (_localizablePropertiesLoaded)
            return;
        // Set first: setting the texts reads them, which comes back here.
        _localizablePropertiesLoaded = true;
        for (Map.Entry<Locale, PropertyMap> texts : readLocalizableProperties().entrySet())
            for (BusinessModelObject item : getAllContainedObjects())
                if (item instanceof AbstractLocalizableBusinessModelObject)
                {   AbstractLocalizableBusinessModelObject localizable = (AbstractLocalizableBusinessModelObject) item;
                    localizable.setLocalizableProperties(texts.getKey(), localizable, texts.getValue());
                }
    }
}
