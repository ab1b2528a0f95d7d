// Stand-in for the platform's query metadata API (com.ralnoro.iquery.metadata.business.InformationMapFactory): information
// maps are read from the metadata server, which is not available here, so none is made.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

public class InformationMapFactory {
    private static final InformationMapFactory INSTANCE = new InformationMapFactory();

    public static InformationMapFactory getInstance() {
        return INSTANCE;
    }

    public InformationMap newInformationMap(SessionContextInterface session, IntelligentQueryMetadataServiceInterface service, PathUrl path) throws MetadataException {
        throw new MetadataException("The information map " + path + " is on the metadata server, which is not available here.");
    }
}
