package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.common.FCMRAuditorAware;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.ResourceLockedByDifferentUserException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.Project;

import java.text.MessageFormat;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

/**
 * Core service delegate for determining locked status and the status of current user to services we support. State is
 * gathered across the FCM services.
 * 
 */
@Component
@Scope(value = WebApplicationContext.SCOPE_SESSION, proxyMode = ScopedProxyMode.TARGET_CLASS)
@Transactional
public class LockStatusImpl implements LockStatus {
	/**
	 * Every unlockAllProjects call uses the session id cached in httpSessionId, so a failed unlock
	 * leaves the error in this log.
	 */
	private static final Logger logger = Logger.getLogger(LockStatusImpl.class);

	@Autowired
	private ProjectRepository projectRepository;

	@Autowired
	private ProjectService projectService;

	@Autowired
	private FCMRAuditorAware auditor;

	@Autowired
	private HttpSession httpSession;

	/**
	 * Id of the session this session-scoped bean belongs to. It is read once in saveSessionId and
	 * reused for lock checks and for the final unlock in unlockAllProjects.
	 */
	private String httpSessionId;

	public LockStatusImpl() {
		logger.trace("Create LockStatusImpl");
	}

	/**
	 * Runs once when the bean is created for a session. It caches the id so later checks and the
	 * destroy callback use this id without reading the session again.
	 */
	@PostConstruct
	public void saveSessionId() {
		httpSessionId = httpSession.getId();
		if (logger.isDebugEnabled()) {
			String currentUserId = getCurrentUserid();
			String message = MessageFormat.format("Saving sessionId: ''{0}'' for {1}.", httpSessionId, currentUserId);
			logger.debug(message);
		}
	}

	/**
	 * Runs when the session scope ends. Any exception is caught and logged, so bean destruction
	 * continues. When that happens numUnlocked stays 0 and the second log line reports 0.
	 */
	@PreDestroy
	public void unlockAllProjects() {
		String message = MessageFormat.format("Unlocking all projects for session ''{0}''.", httpSessionId);
		logger.debug(message);

		Integer numUnlocked = 0;
		try {
			numUnlocked = projectService.unlockAllProjects(httpSessionId);
		} catch (Exception e) {
			logger.error("Failed to unlock projects", e);
		}

		message = MessageFormat.format("{0} projects for session ''{1}'' have been unlocked.", numUnlocked, httpSessionId);
		logger.debug(message);
	}

	/**
	 * Figure out who is currently logged in. Returns the userid.
	 * 
	 * @return current user id
	 */
	@Override
	@Transactional(readOnly = true)
	public String getCurrentUserid() {
		return auditor.getCurrentAuditor();
	}

	/**
	 * Use the specified project as a search criteria, must exist, verify its locked by the current user, returns the
	 * managed object.
	 * 
	 * @param projectId
	 *            project identifier
	 * @throws ResourceNotFoundException
	 *             if none found
	 * @throws ResourceLockedByDifferentUserException
	 *             if another user owns it
	 * @return updated project entity
	 */
	@Override
	public ProjectEntity verifyLockedByCurrentUser(String projectId) throws ResourceNotFoundException,
			ResourceLockedByDifferentUserException {
		// Passes override false, so a lock held by another user always raises.
		return verifyLockedByCurrentUser(projectId, false);
	}

	/**
	 * Use the specified project as a search criteria, must exist, verify its locked by the current user, returns the
	 * managed object.
	 * 
	 * @param projectId
	 *            project identifier
	 * @param override
	 *            should verification be ignored
	 * @throws ResourceNotFoundException
	 *             if none found
	 * @throws ResourceLockedByDifferentUserException
	 *             if another user owns it
	 * @return updated project entity
	 */
	@Override
	public ProjectEntity verifyLockedByCurrentUser(String projectId, Boolean override) throws ResourceNotFoundException,
			ResourceLockedByDifferentUserException {
		ProjectEntity projectEntity = projectRepository.findOne(projectId);

		if (projectEntity == null) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					Project.class.getSimpleName(), projectId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// verify and lock via entity method
		verifyLockedByCurrentUser(projectEntity, override);

		return projectEntity;
	}

	/**
	 * Verify that the current httpSession or user holds the lock on the project. If not locked, the http session takes
	 * ownership.
	 * 
	 * @param projectEntity
	 *            project entity
	 * @throws ResourceLockedByDifferentUserException
	 *             when locked by another user
	 */
	@Override
	public void verifyLockedByCurrentUser(ProjectEntity projectEntity) throws ResourceLockedByDifferentUserException {
		verifyLockedByCurrentUser(projectEntity, false);
	}

	/**
	 * Verify that the current httpSession or user holds the lock on the project. If not locked, the http session takes
	 * ownership.
	 * 
	 * @param projectEntity
	 *            project entity
	 * @param override
	 *            should verification be ignored
	 * @throws ResourceLockedByDifferentUserException
	 *             when locked by another user
	 */
	@Override
	public void verifyLockedByCurrentUser(ProjectEntity projectEntity, Boolean override)
			throws ResourceLockedByDifferentUserException {
		// Override must not be null, since it is unboxed here. If this session already holds the
		// lock, nothing changes. Otherwise the lock moves to this session when override is true,
		// when the project is unlocked, or when the same user holds it from another session. Only
		// a lock held by a different user raises.
		if (!currentSessionHoldsTheLock(projectEntity)) {
			// Determine if resources are locked and the user making request is the owner
			if (!override && projectEntity.isLocked() && !currentUserHoldsTheLock(projectEntity)) {
				String msg = MessageFormat.format(
						RB.getString("current.lock.held.by.fmt", BaseController.getClientsLocale()),
						projectEntity.getLastModifiedBy());
				logger.error(msg);
				throw new ResourceLockedByDifferentUserException(msg);
			} else {
				// make sure we know the current session
				projectEntity.setLockedInSession(httpSessionId);
			}
		}
		return;
	}

	/**
	 * This method lets current user unlock project.
	 * 
	 * @param projectId
	 *            project identifier
	 * @throws ResourceNotFoundException
	 *             if none found
	 * @throws ResourceLockedByDifferentUserException
	 *             if another user owns it
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void unLock(String projectId) throws ResourceNotFoundException, ResourceLockedByDifferentUserException {
		// REQUIRES_NEW gives this call its own transaction, so the unlock commits apart from the
		// caller's transaction. The inner call to unLock(ProjectEntity) is a self-call that
		// bypasses the Spring proxy, so it shares this transaction.
		ProjectEntity projectEntity = projectRepository.findOne(projectId);

		if (projectEntity == null) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					Project.class.getSimpleName(), projectId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// throw exception if locked by another user
		unLock(projectEntity);
	}

	/**
	 * This method lets current user unlock project.
	 * 
	 * @param projectEntity
	 *            project entity
	 * @throws ResourceLockedByDifferentUserException
	 *             if another user owns it
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void unLock(ProjectEntity projectEntity) throws ResourceLockedByDifferentUserException {
		// Release is decided by user, not session, so the same user can unlock from any session.
		// An unlocked project is left alone and raises nothing.
		if (currentUserHoldsTheLock(projectEntity)) {
			projectEntity.unlock();
		} else if (projectEntity.isLocked()) {
			String msg = MessageFormat.format(RB.getString("current.lock.held.by.fmt", BaseController.getClientsLocale()),
					projectEntity.getLastModifiedBy());
			logger.error(msg);
			throw new ResourceLockedByDifferentUserException(msg);
		}

		// not locked -no action

		return;
	}

	/**
	 * Check if the current user is the owner.
	 * 
	 * @param projectEntity
	 *            project entity
	 * @return true if user owns lock, false otherwise
	 */
	@Override
	public boolean currentUserHoldsTheLock(ProjectEntity projectEntity) {
		String userid = auditor.getCurrentAuditor();
		String lockUserid = projectEntity.getLastModifiedBy();

		// The lock owner is taken from lastModifiedBy and must not be null. The match ignores
		// case, so "USER1" and "user1" count as the same user.
		return lockUserid.equalsIgnoreCase(userid);
	}

	/**
	 * Check if session thats locked is the requester's.
	 * 
	 * @param projectEntity
	 *            project entity
	 * @return true if session locked, false otherwise
	 */
	private boolean currentSessionHoldsTheLock(ProjectEntity projectEntity) {
		// Calling equals on the cached id means a null lockedInSession returns false instead of
		// throwing.
		return httpSessionId.equals(projectEntity.getLockedInSession());
	}
}
