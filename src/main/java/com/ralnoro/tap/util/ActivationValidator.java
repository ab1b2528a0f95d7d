package com.ralnoro.tap.util;

import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;

import java.util.Collection;
import java.util.List;

/**
 * The activator's checks before flows are activated or deactivated.
 */
public interface ActivationValidator
{
    /** The first of the flows that is not active, or null. */
    String testAllActive(WorkingSet active, List<String> flowNames);

    /** The first of the flows that is active, or null. */
    String testAllInActive(WorkingSet active, List<String> flowNames);

    /** The errors of the active items. */
    Collection<ValidationResult> testActive(WorkingSet active);

    /**
     * The errors of the active items with the candidates added; the active flows that a candidate
     * takes the place of are added to replaced.
     */
    Collection<ValidationResult> testCandidates(WorkingSet active, List<String> flowNames, List<WorkingSet> candidates,
            List<String> replaced);
}
