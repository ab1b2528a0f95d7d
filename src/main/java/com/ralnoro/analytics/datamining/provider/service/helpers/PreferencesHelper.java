package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.preferences.representations.Preference;

import java.util.List;

/**
 * Callers filter by an exact preference id and treat a null or empty list as "no preference". A
 * list with more than one item is treated as an error.
 */
public interface PreferencesHelper {

    /**
     * Helper methods dedicated to preferences
     */

    /**
     * Get the user preferences as specified by a given filter
     * 
     * @param filter           preference filter
     * @return preferences     user preferences specified by given filter
     * @throws ServerErrorException 
     */
    public List<Preference> getUserPreferences(String filter) throws ServerErrorException;
    
    /**
     * Update user preference with given id
     * 
     * @param preferenceId
     * @param preferenceValue
     * @return updated Preference
     * @throws BadRequestException 
     * @throws ServerErrorException 
     */
    public Preference updateUserPreference (String preferenceId, String preferenceValue) throws BadRequestException, ServerErrorException;

    
}
