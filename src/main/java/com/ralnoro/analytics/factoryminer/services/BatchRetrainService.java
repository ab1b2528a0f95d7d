package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * An application service interface for Batch Retraining
 *
 */
public interface BatchRetrainService {
    /**
     * Accepted values of registerScope. isValidRegisterScope is documented to accept exactly these
     * three.
     */
    static final String REGISTER_SCOPE_CHAMPION = "champion";
    static final String REGISTER_SCOPE_ALL = "all";
    static final String REGISTER_SCOPE_NONE = "none";

    /**
     * Model Manager registration states that count as still running. The match is exact and
     * case-sensitive, so "InProgress" would not count.
     */
    static final Set<String> MODEL_MANAGER_REGISTER_IN_PROGRESS = new HashSet<>(Arrays.asList("initializing", "inProgress"));

    /**
     * Returns generated Batch Retraining code.
     *
     * @param language
     * @return Batch Retraining code
     * @throws FactoryMinerException
     */
    public String getBatchRetrainSampleCode(String language) throws FactoryMinerException;

    /**
     * Checks for valid Register scope. Valid register scope are champion, all and none.
     *
     * @param registerScope
     * @return true if valid and false if not valid
     */
    public boolean isValidRegisterScope(String registerScope);

    /**
     * Performs Batch Retrain Operation.
     *
     * @param projectId
     * @param flowId ID of the Flow.
     * @param modelId
     * @param userId
     * @param registerScope
     * @param locale
     * @param retrainCount
     */
    public void doBatchRetrainOperation(String projectId, String flowId, String modelId, String userId, String registerScope, String locale, int retrainCount);

}
