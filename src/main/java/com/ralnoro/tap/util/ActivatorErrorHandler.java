package com.ralnoro.tap.util;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

import java.util.Collection;
import java.util.List;

/**
 * Told by the activator of each outcome of an activation or deactivation.
 */
public interface ActivatorErrorHandler
{
    void handleEngineNotFoundError(String engineName);

    void handleCapabilityError(String userName);

    void handleActiveHasValidationErrors(Collection<ValidationResult> errors);

    void handleNotAllActiveOrInactiveError(String flowName);

    void handleValidationErrors(Collection<ValidationResult> errors);

    void handleRepositoryUpdatedStatus(List<String> activated, List<String> deactivated);

    void handleEngineUpdatedStatus();

    /** True when the repository's change stays although the engine was not told of it; false undoes it. */
    boolean handleEngineNotUpdatedError(Exception e);
}
