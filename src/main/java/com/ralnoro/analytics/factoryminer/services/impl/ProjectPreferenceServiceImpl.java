/*
 * Keeps per-user preferences stored under a project. Every lookup, update and delete is scoped to
 * the project and to the user id taken from the lock helper, so users read and change only their
 * own entries. The one exception is deleteForKey with forAllUsers set. create attaches the new
 * entity both to its parent project and to the project's preference collection. Preferences are
 * matched by id in find and delete, by key in the updates and deleteForKey, and by key plus id in
 * the single update.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.PreferenceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.PreferenceRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.ProjectPreferenceService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Preference;
import com.ralnoro.analytics.factoryminer.services.domain.Project;
import com.ralnoro.analytics.factoryminer.services.mapper.PreferenceMapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ProjectPreferenceServiceImpl extends AbstractService<Preference> implements ProjectPreferenceService {

	private static final Logger logger = Logger.getLogger(ProjectPreferenceServiceImpl.class);
	
	@Autowired
	private PreferenceRepository preferenceRepository;
	
	@Autowired
	private ProjectRepository projectRepository;
	
	@Autowired
	private PreferenceMapper preferenceMapper;
	
	/**
	 * Used here only to get the current user id that scopes every query; no method in this class
	 * verifies a project lock.
	 */
	@Autowired
	private LockStatus lockHelper;
	
	/**
	 * {@inheritDoc}
	 * @throws FactoryMinerException
	 */
	@Override
	public List<Preference> findAll(String projectId, ListOptions listOptions) throws FactoryMinerException {
		logger.trace("findAll(projectId=" + projectId + ", ListOptions)");
		
		String userId = lockHelper.getCurrentUserid();
		List<PreferenceEntity> entities = preferenceRepository.getPreferencesForUser(projectId, userId);
		List<Preference> domains = preferenceMapper.domains(entities);
		
		if (logger.isDebugEnabled()) {
			StringBuilder bldr = new StringBuilder();
			bldr.append("findAll returns:");
			if ((domains == null) || (domains.size() == 0)) {
				bldr.append(" null");
			} else {
				for (Preference domain : domains) {
					bldr.append("\n" + domain);
				}
			}
			logger.debug(bldr.toString());
		}
		logger.trace("findAll(projectId=" + projectId + ", ListOptions) completed");
		return domains;
	}

	/**
	 * {@inheritDoc}
	 * @throws FactoryMinerException
	 */
	@Override
	public Preference find(String projectId, String preferenceId) throws FactoryMinerException {
		logger.trace("find(projectId=" + projectId + ", preferenceId=" + preferenceId + ")");

		String userId = lockHelper.getCurrentUserid();
		// Because the query is scoped to the project and the current user, another user's
		// preference id gives the same bare not-found as an unknown id.
		PreferenceEntity entity = preferenceRepository.getPreferenceForUser(projectId, userId, preferenceId);
		if (entity == null) {
			throw new ResourceNotFoundException();
		}
		Preference domain = preferenceMapper.domain(entity);
		
		logger.trace("find(projectId=" + projectId + ", preferenceId=" + preferenceId + ") completed, returns preference=" + domain);
		return domain;
	}

	/**
	 * {@inheritDoc}
	 * @throws FactoryMinerException
	 */
	@Override
	public Preference create(String projectId, Preference preference) throws FactoryMinerException {
		logger.trace("create(projectId=" + projectId + ", Preference)");

		// create is the only method that checks the project exists, and it raises a not-found
		// error with a message when it does not.
		ProjectEntity projectEntity = projectRepository.findOne(projectId);
		
		if (projectEntity == null) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController
					.getClientsLocale()), Project.class.getSimpleName(), projectId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		String userId = lockHelper.getCurrentUserid();
		PreferenceEntity entity = preferenceMapper.entity(preference);
		// The owner and parent come from the current user and the loaded project, not from the
		// passed preference.
		entity.setUserId(userId);
		entity.setParentProject(projectEntity);
		entity = preferenceRepository.save(entity);
		
		// Capture the preference into the parent project
		projectEntity.getPreferences().add(entity);
		// The saved entity is also added to the project's own collection, so the project's
		// in-memory list includes the new preference within this transaction.
		projectEntity = projectRepository.save(projectEntity);
		
		Preference domain = preferenceMapper.domain(entity);
		
		logger.trace("create(projectId=" + projectId + ", Preference) completed, returns preference=" + domain);
		return domain;
	}
	
	/**
	 * {@inheritDoc}
	 * @throws FactoryMinerException
	 */
	@Override
	public Preference update(String projectId, Preference preference) throws FactoryMinerException {
		logger.trace("update(projectId=" + projectId + ", Preference)");

		// Obtain the current user
		String userId = lockHelper.getCurrentUserid();
		
		// Get the preference from the database
		PreferenceEntity entity = preferenceRepository.getPreferenceForUserByKey(projectId, userId, preference.getKey());
		// The preference is found by key, and then its id must also match. Example: stored key "k"
		// with id 7 and a request with key "k" and id 9 gives not-found. Only the value is
		// changed.
		if ((entity == null) || !entity.getId().equals(preference.getId())) {
			throw new ResourceNotFoundException();
		}
		
		// Update the value and persist to the database
		entity.setValue(preference.getValue());
		entity = preferenceRepository.save(entity);
		
		// Return the newly updated preference
		Preference domain = preferenceMapper.domain(entity);
		
		logger.trace("update(projectId=" + projectId + ", Preference) completed, returns preference=" + domain);
		return domain;
	}
	
	/**
	 * {@inheritDoc}
	 * @throws FactoryMinerException
	 */
	@Override
	public List<Preference> update(String projectId, List<Preference> preferences) throws FactoryMinerException {
		logger.trace("update(projectId=" + projectId + ", List<Preference>)");

		// Obtain the current user
		String userId = lockHelper.getCurrentUserid();
		
		// Unlike the single update, matching is by key alone and the id is ignored. Unknown keys
		// are logged and skipped, so three inputs with one unknown key return two preferences.
		List<PreferenceEntity> entities = new ArrayList<>();
		for (Preference preference : preferences) {
			// Get the entity in the database
			PreferenceEntity entity = preferenceRepository.getPreferenceForUserByKey(projectId, userId, preference.getKey());
			if (entity == null) {
				logger.error("Unable to find the preference: (" + projectId + ", " + userId + ", " + preference.getKey() + ").");
				continue;
			}
			// Update the value and persist to the database
			entity.setValue(preference.getValue());
			entities.add(preferenceRepository.save(entity));
		}
		List<Preference> domains = preferenceMapper.domains(entities);
		
		logger.trace("update(projectId=" + projectId + ", List<Preference>) completed");
		return domains;
	}

	/**
	 * {@inheritDoc}
	 * @throws FactoryMinerException
	 */
	@Override
	public void delete(String projectId, String preferenceId) throws FactoryMinerException {
		logger.trace("delete(projectId=" + projectId + ", preferenceId=" + preferenceId + ")");
		String userId = lockHelper.getCurrentUserid();
		// The id is searched only within the user's own preferences for the project, so an id that
		// belongs to another user or project is never deleted.
		List<PreferenceEntity> entities = preferenceRepository.getPreferencesForUser(projectId, userId);
		boolean deleted = false;
		for (PreferenceEntity entity : entities) {
			if (entity.getId().equals(preferenceId)) {
				preferenceRepository.delete(entity);
				deleted = true;
				break;
			}
		}
		// A miss is only logged; the caller gets no exception.
		if (!deleted) {
			logger.error("Unable to find the preference: (" + projectId + ", " + userId + ", " + preferenceId + ").");
		} else {
			logger.trace("delete(projectId=" + projectId + ", preferenceId=" + preferenceId + ") completed");
		}
	}

	/**
	 * {@inheritDoc}
	 * @throws FactoryMinerException
	 */
	@Override
	public void deleteForKey(String projectId, String key, Boolean forAllUsers) throws FactoryMinerException {
		logger.trace("deleteForKey(projectId=" + projectId + ", key=" + key + ", forAllUsers=" + forAllUsers + ")");
		String userId = lockHelper.getCurrentUserid();
		
		// Delete for the current user first
		PreferenceEntity entity = preferenceRepository.getPreferenceForUserByKey(projectId, userId, key);
		if (entity != null) {
			preferenceRepository.delete(entity);
		}
		
		// Delete for other users if needed
		if (!forAllUsers) {
			return;
		}
		
		// Get all the preferences and delete the ones for the specified key
		List<PreferenceEntity> entities = preferenceRepository.getPreferences(projectId);
		for (PreferenceEntity entity2 : entities) {
			if (entity2.getKey().equals(key)) {
				preferenceRepository.delete(entity2);
			}
		}
		
		
		logger.trace("deleteForKey(projectId=" + projectId + ", key=" + key + ", forAllUsers=" + forAllUsers + ") completed");
	}

}
