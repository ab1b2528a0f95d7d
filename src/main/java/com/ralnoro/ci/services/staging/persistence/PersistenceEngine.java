package com.ralnoro.ci.services.staging.persistence;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;

import java.util.Date;
import java.util.List;

/**
 * The Persistence Engine interface.
 * 
 *
 */
public interface PersistenceEngine {

    /**
     * @param keys
     *            = the keys to use in building the Row. These should be ordered
     *            as given below (note that some persistence engines may store
     *            the information in a different order):
     *            <ul>
     *            <li>Folder</li>
     *            <li>Channel</li>
     *            <li>Type</li>
     *            <li>Activity</li>
     *            <li>Tracking GUID (this should be the Hashed GUID to produce
     *            a reasonable row)</li>
     *            <li>Timestamp</li>
     *            </ul>
     * @param treatment
     *            = the treatment to store at the given row keys
     */
    public void insert(List<String> keys, StagedTreatment treatment);

    /**
     * Perform a search across the given range of keys.
     * 
     * @param effectiveDate
     *            = the effective date.
     * @param keys
     *            = the keys to search for
     * @return the staged treatments
     */
    public List<StagedTreatment> search(Date effectiveDate, List<String> keys);

    /**
     * Remove the treatments matching the keys given.
     * 
     * @param keys
     *            = the keys to search for
     * @param retrieveTreatments
     *            = <code>true</code> to retrieve treatments,
     *            <code>false</code> otherwise.
     * @return the staged treatments.
     */
    public List<StagedTreatment> remove(List<String> keys, boolean retrieveTreatments);

    /**
     * Count exposures matching the given parameters.
     * 
     * @param keys
     *            = the keys to search for
     * @return the number of exposures which match the given key
     */
    public long count(List<String> keys);

}
