package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.representations.enumerations.EnumerationGroup;

import java.util.List;

/**
 * Supplies the enumeration groups offered to clients. Each group is identified by its id and holds
 * items made of a key and a display name.
 */
public interface EnumerationService {

    /**
     * Returns a list of {@link EnumerationGroup} representations of pipeline enumerations groups.
     * Enumeration groups include:
     * <ul>
     * <li>CUTOFF
     * <li>DEPTH
     * <li>CLASS_STATISTIC
     * <li>IMPUTE
     * <li>INTERVAL_STATISTIC
     * <li>LEVEL
     * <li>ORDER
     * <li>PARTITION_METHOD
     * <li>PIPELINE_POLICY
     * <li>ROLE
     * <li>SELECTION_TABLE
     * <li>TRANSFORM
     * <li>TYPE
     * </ul>
     *
     * @return List of {@link EnumerationGroup} objects.
     */
    List<EnumerationGroup> getEnumerationGroups();

}
