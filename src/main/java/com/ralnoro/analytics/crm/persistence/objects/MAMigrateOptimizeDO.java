/*
 * Replaces five separate score entries in a persisted property map with one ordered _scores list.
 * The constructor fixes the field order, and convertWhole moves the values only when _scores is
 * absent.
 */
package com.ralnoro.analytics.crm.persistence.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This will convert the score1-5 fields to the _scores list.
 *
 */
public class MAMigrateOptimizeDO implements MAMigration {
	
	/**
	 * Order here sets each score's index in the list, so _score1 lands at index 0 and _score5 at
	 * index 4.
	 */
	List migrateFieldList = new ArrayList();
	
	public MAMigrateOptimizeDO() {
		migrateFieldList.add("_score1");
		migrateFieldList.add("_score2");
		migrateFieldList.add("_score3");
		migrateFieldList.add("_score4");
		migrateFieldList.add("_score5");
	}

	public List getMigrationFieldList() {
		return null;
	}

    public boolean hasConvertWhole() {
        return true;
    }

    public MAPO convertWhole(MAPO mapo) {
        Map mapoProperties = mapo.getProperties();
        List scores = (List) mapoProperties.get("_scores");
        // An existing _scores list means the map is already migrated, so the loop is skipped.
        if ( null == scores) {
            scores = new ArrayList();
            for (int i = 0; i < migrateFieldList.size(); i++) {
                String fieldName = (String)migrateFieldList.get(i);
                // A missing score key still adds a slot, so with only _score1=7 present the list
                // becomes [7, null, null, null, null].
                Object score = mapoProperties.get(fieldName);
                scores.add(score);
                mapoProperties.remove(fieldName);
            }
            mapoProperties.put("_scores", scores);
        }
        
        mapo.setProperties(mapoProperties);
 
        return mapo;
    }
    
    public Object convertField(String propertyName, Object propertyValue) {
		return null;
	}


}
