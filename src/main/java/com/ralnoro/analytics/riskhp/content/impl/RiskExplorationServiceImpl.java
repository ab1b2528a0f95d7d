package com.ralnoro.analytics.riskhp.content.impl;

import com.ralnoro.analytics.riskhp.content.client.RiskExplorationDTO;
import com.ralnoro.analytics.riskhp.content.dao.RiskExplorationSmartObjectDAO;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The risk mid tier's service of saved explorations: it saves, changes, finds and deletes them in
 * its store, keyed by a new ID and the metadata object type ("/Transformation"), and notes who
 * made and changed each one and when.
 */
public class RiskExplorationServiceImpl {

    private static final String METADATA_OBJECT_TYPE = "/Transformation";

    private final RiskExplorationSmartObjectDAO dao;

    public RiskExplorationServiceImpl() {
        this(new RiskExplorationSmartObjectDAO());
    }

    public RiskExplorationServiceImpl(RiskExplorationSmartObjectDAO dao) {
        this.dao = dao;
    }

    public RiskExplorationSmartObjectDAO getDao() {
        return dao;
    }

    /** Saves a new exploration of that name and risk data in the given folder. */
    public RiskExplorationDTO saveRiskExploration(String folderEntityKey, String folderPath, String name, String hpRiskData) {
        RiskExplorationDTO exploration = new RiskExplorationDTO();
        exploration.setId(UUID.randomUUID().toString() + METADATA_OBJECT_TYPE);
        exploration.setName(name);
        exploration.setHPRiskData(hpRiskData);
        Date now = new Date();
        exploration.setCreatedBy(currentUser());
        exploration.setCreationDate(now);
        exploration.setModifiedBy(currentUser());
        exploration.setModifiedDate(now);
        dao.save(exploration);
        return exploration;
    }

    /** Replaces the risk data of the exploration of that key; null when there is none. */
    public RiskExplorationDTO updateRiskExploration(String key, String hpRiskData) {
        RiskExplorationDTO exploration = dao.find(key);
        if (exploration == null) {
            return null;
        }
        exploration.setHPRiskData(hpRiskData);
        exploration.setModifiedBy(currentUser());
        exploration.setModifiedDate(new Date());
        dao.save(exploration);
        return exploration;
    }

    /** The explorations of those keys, in that order; a key with no exploration maps to null. */
    public Map<String, RiskExplorationDTO> getRiskExplorations(List<String> keys) {
        Map<String, RiskExplorationDTO> explorations = new LinkedHashMap<String, RiskExplorationDTO>();
        for (String key : keys) {
            explorations.put(key, dao.find(key));
        }
        return explorations;
    }

    public void deleteRiskExploration(RiskExplorationDTO exploration) {
        dao.delete(exploration.getId());
    }

    private static String currentUser() {
        RiskSession session = RiskSessionHolder.getSession();
        return session == null ? System.getProperty("user.name") : session.getUser().getName();
    }
}
