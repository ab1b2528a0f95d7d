package com.ralnoro.ci.services.staging.persistence.hbase;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.persistence.KeyedPersistenceEngine;
import com.ralnoro.ci.services.staging.persistence.PersistenceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Facade for the HBase persistence engine. This wrapper simplifies
 * initialization issues with non-critical configuration information
 *
 */
public class HBasePersistenceEngineFacade implements PersistenceEngine {

    private static final Logger log = Logger.getLogger(HBasePersistenceEngineFacade.class);
    
    /**
     * Null means the realtime datastore is unavailable; every method then logs a warning and
     * returns an empty result instead of throwing.
     */
    KeyedPersistenceEngine engine = null;

    /**
     * Initialize the underlying HBasePersistenceEngine. If failures occur
     * during the initialization, the engine will remain null. This result
     * causes the facade to log a very slight amount of logging instead of
     * exceptions that are thrown by the HBasePersistenceEngine initialization
     */
    public HBasePersistenceEngineFacade() {
        // Catching Throwable also absorbs errors such as missing HBase classes, so construction
        // never fails and engine simply stays null.
        try {
        	engine = new HBasePersistenceEngine();
        } catch (Throwable t){
        	//log the failure unless the memory engine is turned on
        	if ( !Boolean.getBoolean("ci.memory.engine")){
        		// Reached only when the ci.memory.engine system property is not "true"; otherwise
        		// the failure is silent.
        		if (log.isDebugEnabled()){
        			log.debug("Failed creating HBasePersistenceEngine.", t);
        		}
        		if (log.isInfoEnabled()){
        			log.info("Realtime datastore not configured.");
        		}
        		engine = null;
        	}
        }
    }

    @Override
    public void insert(List<String> keys, StagedTreatment treatment) {
        if (engine != null){
        	engine.insert(keys, treatment);
        } else {
            log.warn("Attempt to use realtime datastore which is not properly configured.");
        }
    }

    @Override
    public List<StagedTreatment> remove(List<String> keys, boolean retrieveTreatments) {
    	if (engine != null){
    		return engine.remove(keys, retrieveTreatments);        	
        } else {
            log.warn("Attempt to use realtime datastore which is not properly configured.");
        }
        // This empty list is immutable, unlike the ArrayList from search, so callers must not
        // modify it.
        return Collections.emptyList();
    }

    @Override
    public List<StagedTreatment> search(Date effectiveDate, List<String> keys) {
    	if (engine != null){
    		return engine.search(effectiveDate, keys);
        } else {
            log.warn("Attempt to use realtime datastore which is not properly configured.");
        }
        return new ArrayList<StagedTreatment>();
    }

	@Override
	public long count(List<String> keys) {
    	if (engine != null){
    		return engine.count(keys);
        } else {
            log.warn("Attempt to use realtime datastore which is not properly configured.");
        }
        // Zero here cannot be told apart from a configured store with no matching entries.
        return 0;
	}

}
