package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.storage.editableproperties.PropertyMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Base of the information map model: the business model whose items' labels and descriptions in each locale are
 * kept apart from its definition and loaded on the first read of a localized text.
 */
public abstract class InformationMapImpl extends AbstractBusinessModel implements InformationMap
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
        Map<Locale, PropertyMap> allTexts;
        try
        {   allTexts = readLocalizableProperties();
        }
        catch (MetadataException e)
        {   _localizablePropertiesLoaded = false;
            throw e;
        }
        for (Map.Entry<Locale, PropertyMap> texts : allTexts.entrySet())
            for (BusinessModelObject item : getAllContainedObjects())
                if (item instanceof AbstractLocalizableBusinessModelObject)
                {   AbstractLocalizableBusinessModelObject localizable = (AbstractLocalizableBusinessModelObject) item;
                    localizable.setLocalizableProperties(texts.getKey(), localizable, texts.getValue());
                }
    }

    /**
     * Reads a new map from its XML text (the parser validates it where asked; files already visited and the
     * metadata server are not needed to read one text).
     */
    public static InformationMapFactory.Results readInNewMap(String text, IntelligentQueryMetadataServiceInterface service,
        SessionContextInterface session, boolean validate, boolean isNamespaceAware, List filesVisited,
        boolean triggerCourtesyConv, MetadataServerInterface metadataServer)
    throws MetadataException, IOException
    {   Element element = IQModelImplUtilities.newDocument(new ByteArrayInputStream(text.getBytes("UTF-8"))).getDocumentElement();
        return new InformationMapFactory.Results(readInNewMap(element, new HashMap(), service, session));
    }

    /** Reads a new map from the element of its XML. */
    public static InformationMapImpl readInNewMap(Element mapElement, HashMap filesVisited,
        IntelligentQueryMetadataServiceInterface service, SessionContextInterface session)
    throws MetadataException
    {   return (InformationMapImpl) InformationMapFactory.getInstance().readInformationMap(mapElement, service, session);
    }
}
