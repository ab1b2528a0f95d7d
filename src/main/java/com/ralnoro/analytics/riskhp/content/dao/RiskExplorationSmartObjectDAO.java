package com.ralnoro.analytics.riskhp.content.dao;

import com.ralnoro.analytics.riskhp.content.client.RiskExplorationDTO;
import com.ralnoro.analytics.riskhp.metadata.smartobject.RiskExplorationImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The risk mid tier's store of explorations, kept by key in this mid tier, and the metadata
 * template that finds the metadata object of a stored exploration.
 */
public class RiskExplorationSmartObjectDAO {

    /** Finds the metadata objects of the stored explorations. */
    public class MetadataTemplate {

        /** The metadata object of the exploration of that key, or null. */
        public RiskExplorationImpl searchMetadataObjectById(String key) {
            RiskExplorationDTO exploration = explorations.get(key);
            return exploration == null ? null : new RiskExplorationImpl(exploration);
        }
    }

    private final Map<String, RiskExplorationDTO> explorations = new ConcurrentHashMap<String, RiskExplorationDTO>();
    private final MetadataTemplate metadataTemplate = new MetadataTemplate();

    public MetadataTemplate getMetadataTemplate() {
        return metadataTemplate;
    }

    public RiskExplorationDTO find(String key) {
        return explorations.get(key);
    }

    public void save(RiskExplorationDTO exploration) {
        explorations.put(exploration.getId(), exploration);
    }

    public void delete(String key) {
        explorations.remove(key);
    }
}
