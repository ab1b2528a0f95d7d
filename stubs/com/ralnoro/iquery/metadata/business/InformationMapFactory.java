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

    // ---- members used by the query engine's map reader in 020
    /** What reading a map gives: the map. */
    public static class Results {
        private final InformationMap _map;

        public Results(InformationMap map) {
            _map = map;
        }

        public InformationMap getMap() {
            return _map;
        }
    }

    /** Reads the map that the element holds (the definitions it names are read from the metadata server, which is not here). */
    public InformationMap readInformationMap(org.w3c.dom.Element mapElement, IntelligentQueryMetadataServiceInterface service,
            SessionContextInterface session) throws MetadataException {
        throw new MetadataException("The information map's definitions are on the metadata server, which is not available here.");
    }
}
