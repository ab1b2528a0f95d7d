/*
 * Activates and deactivates flows in the repository bound to a named engine, then asks the engine
 * to refresh. Callers set the DAOs, validator, error handler and engine name through the setters
 * before calling list, activate or deactivate; a missing collaborator causes a
 * NullPointerException. Each operation resolves the engine's repository, reads the active
 * WorkingSet, checks it, writes the new active state and finally notifies the engine. Failures are
 * reported to the error handler and signalled by a false or null return rather than an exception.
 */
package com.ralnoro.tap.util;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class can activate and deactivate items in a repository.
 */
public class Activator {

    /**
     * Receives every failure and status report; the public methods return false or null after
     * calling it, so callers learn the details only through it.
     */
    private ActivatorErrorHandler _errorHandler = null;

    private String _engineName;

    private UserDAO _userDao;
    private EngineDAO _engineDao;
    private ArtifactDAO _artifactDao;
    private ActivationValidator _validator;

    public ActivatorErrorHandler getErrorHandler() {
        return _errorHandler;
    }

    public void setErrorHandler(ActivatorErrorHandler errorHandler) {
        this._errorHandler = errorHandler;
    }

    public String getEngineName() {
        return _engineName;
    }

    public void setEngineName(String engineName) {
        this._engineName = engineName;
    }

    public UserDAO getUserDao() {
        return _userDao;
    }

    public void setUserDao(UserDAO userDao) {
        this._userDao = userDao;
    }

    public EngineDAO getEngineDao() {
        return _engineDao;
    }

    public void setEngineDao(EngineDAO engineDao) {
        this._engineDao = engineDao;
    }

    public ArtifactDAO getArtifactDao() {
        return _artifactDao;
    }

    public void setArtifactDao(ArtifactDAO artifactDao) {
        this._artifactDao = artifactDao;
    }

    public ActivationValidator getValidator() {
        return _validator;
    }

    public void setValidator(ActivationValidator validator) {
        this._validator = validator;
    }

    /**
     * list needs only these three collaborators; activate and deactivate also check the validator,
     * the user DAO and the name list.
     */
    private void checkListParameters() {
        if (_errorHandler == null) {
            throw new NullPointerException("Error handler not set.");
        }
        if (_engineDao == null) {
            throw new NullPointerException("Engine Dao not set.");
        }
        if (_artifactDao == null) {
            throw new NullPointerException("Artifact Dao not set.");
        }
    }

    private void checkAllParameters(List<String> flowNames) {
        checkListParameters();
        if (_validator == null) {
            throw new NullPointerException("Activation Validator not set.");
        }
        if (_userDao == null) {
            throw new NullPointerException("User Dao not set.");
        }
        if (flowNames == null) {
            throw new NullPointerException("Flow names not set.");
        }
    }

    /**
     * Returns true only when the engine accepted the notification. If the engine call throws and
     * the handler returns false, the repository is written again with the two lists in the
     * opposite positions to the update made by activate or deactivate, and that write is reported
     * as a status.
     */
    private boolean notifyEngine(String repositoryName, List<String> flowNames,
            List<String> replaced) throws Exception {
        try {
            _engineDao.notifyEngine(_engineName);
            _errorHandler.handleEngineUpdatedStatus();
            return true;
        } catch (Exception e) {
            if (!_errorHandler.handleEngineNotUpdatedError(e)) {
                _artifactDao.setFlowsActive(repositoryName, replaced, flowNames);
                _errorHandler.handleRepositoryUpdatedStatus(replaced, flowNames);
            }
            return false;
        }
    }

    @SuppressWarnings("unused")
    private boolean listOld() throws Exception {
        checkListParameters();

        String repositoryName = _engineDao.getRepositoryName(_engineName);
        if (repositoryName == null) {
            _errorHandler.handleEngineNotFoundError(_engineName);
            return false;
        }

        WorkingSet active = _artifactDao.getActiveItems(repositoryName);
        for (FlowDefinition flow : active.getFlows()) {
            System.out.println(flow.getName());
        }
        return true;
    }

    /**
     * Returns null when the engine is not found and an empty list when nothing is active, so
     * callers must tell the two apart.
     */
    public List<String> list() throws Exception {
        checkListParameters();
        String repositoryName = _engineDao.getRepositoryName(_engineName);
        if (repositoryName == null) {
            _errorHandler.handleEngineNotFoundError(_engineName);
            return null;
        }

        WorkingSet active = _artifactDao.getActiveItems(repositoryName);
        List<String> retVal = new ArrayList<String>(active.getFlows().size());
        for (FlowDefinition flow : active.getFlows()) {
            retVal.add(flow.getName());
        }
        return retVal;
    }

    public boolean activate(List<String> flowNames) throws Exception {
        checkAllParameters(flowNames);
        // An empty request is not treated as an error and reaches neither the handler nor the
        // repository.
        if (flowNames.isEmpty()) {
            return false;
        }

        // The same capability also guards deactivate.
        if (_userDao.canActivate() == false) {
            _errorHandler.handleCapabilityError(_userDao.getUserName());
            return false;
        }

        String repositoryName = _engineDao.getRepositoryName(_engineName);
        if (repositoryName == null) {
            _errorHandler.handleEngineNotFoundError(_engineName);
            return false;
        }

        WorkingSet active = _artifactDao.getActiveItems(repositoryName);
        // A repository whose active set already has errors is refused up front, which also keeps
        // testCandidates from throwing on it.
        Collection<ValidationResult> errors = _validator.testActive(active);
        if (!errors.isEmpty()) {
            _errorHandler.handleActiveHasValidationErrors(errors);
            return false;
        }

        // Every requested flow must be inactive; the first name found active is reported.
        String flowName = _validator.testAllInActive(active, flowNames);
        if (flowName != null) {
            _errorHandler.handleNotAllActiveOrInactiveError(flowName);
            return false;
        }

        List<WorkingSet> candidates = _artifactDao
                .getFlowsAndDependentsFromList(repositoryName, flowNames);
        // The validator fills this with flows whose event is taken over by a requested flow, and
        // the list is then passed on to the repository update.
        List<String> replaced = new ArrayList<String>();
        errors = _validator.testCandidates(active, flowNames, candidates,
                replaced);
        if (!errors.isEmpty()) {
            _errorHandler.handleValidationErrors(errors);
            return false;
        }

        // The repository is written before the engine is told, so notifyEngine acts on the already
        // updated repository.
        _artifactDao.setFlowsActive(repositoryName, flowNames, replaced);
        _errorHandler.handleRepositoryUpdatedStatus(flowNames, replaced);

        return notifyEngine(repositoryName, flowNames, replaced);
    }

    public boolean deactivate(List<String> flowNames) throws Exception {
        checkAllParameters(flowNames);
        if (flowNames.isEmpty()) {
            return false;
        }

        if (_userDao.canActivate() == false) {
            _errorHandler.handleCapabilityError(_userDao.getUserName());
            return false;
        }

        String repositoryName = _engineDao.getRepositoryName(_engineName);
        if (repositoryName == null) {
            _errorHandler.handleEngineNotFoundError(_engineName);
            return false;
        }

        // Unlike activate, no validation of the active set or of dependents runs here; the only
        // condition is that every named flow is currently active.
        WorkingSet active = _artifactDao.getActiveItems(repositoryName);

        String flowName = _validator.testAllActive(active, flowNames);
        if (flowName != null) {
            _errorHandler.handleNotAllActiveOrInactiveError(flowName);
            return false;
        }

        // The named flows take the slot that activate uses for replaced flows, with null in the
        // slot for flows to activate.
        _artifactDao.setFlowsActive(repositoryName, null, flowNames);
        _errorHandler.handleRepositoryUpdatedStatus(null, flowNames);

        return notifyEngine(repositoryName, null, flowNames);
    }
}
