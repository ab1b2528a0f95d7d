package com.ralnoro.iquery.dataretrieval.convenience;

import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Turns a query into the text it is kept as (its XML) and back: a query kept by a caller (with the values it
 * holds) is read back through the query metadata service and the user's session.
 */
public class HiddenValueSupport {

    private static final String ENCODING = "UTF-8";

    HiddenValueSupport() {
    }

    /** The query that the text holds. */
    public BusinessQuery getQuery(String persistenceText, IntelligentQueryMetadataServiceInterface service,
            SessionContextInterface session) throws MetadataException, DataRetrievalException, DataServicesException {
        Element element;
        try {
            element = IQModelImplUtilities.newDocument(new ByteArrayInputStream(persistenceText.getBytes(ENCODING)))
                    .getDocumentElement();
        } catch (IOException e) {
            throw new DataServicesException(e);
        }
        return DataSelectionFactory.getInstance().readDataSelectionNonStatic(element,
                new HashMap<BusinessModelReferenceInfo, BusinessModel>(), service, session);
    }

    /** The text that the query is kept as. */
    public String getQueryPersistenceText(BusinessQuery query) throws MetadataException, DataServicesException {
        Element parent = IQModelImplUtilities.newDocumentWithElementName("Query");
        Element element = query.write(parent);
        return "<?xml version='1.0' encoding='" + ENCODING + "'?>" + IQModelImplUtilities.toPrettyString(element, 0);
    }
}
