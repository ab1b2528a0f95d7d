/*
 * Reads and changes the targets that belong to a project's profile. This covers lookup by id,
 * listing with an optional excluded-only view, and reading or rewriting each target's exclusion
 * flag. Every public method first calls the lock helper for the project. The update and
 * exclude-list methods also require that the given profile is the project's own. Entities are
 * loaded through the target and profile repositories and turned into domain objects by the
 * injected mapper. Only targets whose flag actually changes are written back.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ProfileTargetSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileTargetRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ProfileTargetService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileTarget;
import com.ralnoro.analytics.factoryminer.services.mapper.ProfileTargetMapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
class ProfileTargetServiceImpl extends AbstractService<ProfileTarget> implements ProfileTargetService {

	private static final Logger logger = Logger.getLogger(ProfileTargetServiceImpl.class);
	
	@Autowired
	private ProfileTargetRepository repository;
	
	@Autowired
	private ProjectRepository projectRepository;
	
	@Autowired
	private ProfileRepository profileRepository;

	@Autowired
	private ModelRepository modelRepository;
	
	@Autowired
	private ProfileTargetMapper mapper;

	@Autowired
	private JobService jobService;
	
	@Autowired
	private ModelService modelService;

	@Autowired
	private ProjectService projectService;
		
	/**
	 * Lock helper whose returned project entity is the starting point for the profile checks in
	 * findAll and the exclude-list methods.
	 */
	@Autowired
	private LockStatus lockStatusHelper;

	/**
	 * Constructor
	 * 
	 */
	public ProfileTargetServiceImpl() {
		logger.trace("Create ProfileTargetServiceImpl");
	}

	/**
	 * {@inheritDoc}
	 * @throws FactoryMinerException
	 */
	@Override
	@Transactional(readOnly=true)
	public ProfileTarget find(String id) throws FactoryMinerException {
		logger.trace("find(targetId=" + id + ")");

		// findOne returns null for an unknown id, which the branch below turns into
		// ResourceNotFoundException.
		ProfileTargetEntity entity = repository.findOne(id);
		if (entity == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
					ProfileTargetEntity.class.getSimpleName(), id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// The project is reached through the target's parent, so this lock check can only run
		// after the target has loaded; an unknown id therefore fails as not-found first.
		lockStatusHelper.verifyLockedByCurrentUser(entity.getParent().getProject());
		ProfileTarget rtnVal = mapper.domain(entity);
		logger.trace("find(targetId=" + id + ") completed, returning target=" + rtnVal);
		return rtnVal;
	}

	/**
	 * {@inheritDoc}
	 * @throws FactoryMinerException
	 */
	@Override
	@Transactional(readOnly=true)
	public List<ProfileTarget> findAll(String projectId, ListOptions listOptions) throws FactoryMinerException {
		logger.trace("findAll(projectId=" + projectId + ", ListOptions)");
		// Unlike find, the lock check comes first here, and the project it returns names the
		// profile whose targets are listed.
		ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(projectId);
		// The profile is reloaded by the id held on the project; if no row matches, a not-found
		// error carrying that id is raised.
		ProfileEntity profileEntity = profileRepository.findOne(projectEntity.getProfile().getId());
		if (profileEntity == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController
					.getClientsLocale()), ProfileEntity.class.getSimpleName(), projectEntity.getProfile().getId());
				logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// Fetches every target of this profile; any view type other than EXCLUDED keeps the whole
		// list.
		List<ProfileTargetEntity> entities = repository.findAll(ProfileTargetSpecification.profileEquals(profileEntity));
		// Keep only the excluded targets when that view is requested
		if (listOptions.getViewType() == ViewTypeEnum.EXCLUDED) {
			// Removal goes through the ListIterator so the list can shrink while it is walked;
			// removing through the list inside a for-each would throw
			// ConcurrentModificationException. Example: A (excluded), B (not), C (excluded) leaves
			// [A, C].
			ListIterator<ProfileTargetEntity> targetIterator = entities.listIterator();
			while(targetIterator.hasNext()) {
				ProfileTargetEntity targetEntity = targetIterator.next();
				if (!targetEntity.isExcluded()) {
					targetIterator.remove();
				}
			}
		}
		List<ProfileTarget> rtnVal = mapper.domains(entities);
		if (logger.isDebugEnabled()) {
			StringBuilder builder = new StringBuilder(1024);
			builder.append("findAll() returns:");
			// A null result and an empty result both log as " null".
			if ((rtnVal == null) || (rtnVal.size() == 0)) {
				builder.append(" null");
			} else {
				for (ProfileTarget obj : rtnVal) {
					builder.append("\n  ").append(obj);
				}
			}
			logger.debug(builder.toString());
		}
		logger.trace("findAll(projectId=" + projectId + ", ListOptions) completed");
		return rtnVal;
	}
	
	@Override
	public List<ProfileTarget> updateTargetExcludeList(String projectId, String profileId, List<ProfileTarget> targetList) throws FactoryMinerException {
		// targetList must be non-null, because its size is read for this log line before any other
		// check.
		logger.trace("updateTargetExcludeList(" + projectId + ", profileId=" + profileId + ", targetList = " + ((targetList.size() == 0) ? "null" : targetList.toString()) + ")");
		ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(projectId);
		// Create return array 
		List<ProfileTarget> rtnList = new ArrayList<ProfileTarget>();
		// Get list of proposed changes and apply it to existing entity
		ProfileEntity profileEntity = profileRepository.findOne(profileId);
		// A profile that exists but is not this project's own gets the same not-found error as a
		// missing one, with an empty id in the message.
		if (profileEntity == null || !isProfileOfProject(projectEntity, profileId)) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController
				.getClientsLocale()), ProfileEntity.class.getSimpleName(), "");
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// The requested targets are turned into entities so that contains() below can match them
		// against the profile's stored targets using ProfileTargetEntity's equals.
		List<ProfileTargetEntity> excludedTargetList = new ArrayList<ProfileTargetEntity>(mapper.entities(targetList));
		List<ProfileTargetEntity> targets = profileEntity.getProfileTargets();
		// targetList is treated as the full set of targets to exclude. Each listed target ends
		// excluded and each unlisted one is included again. Example: stored A (excluded), B and C
		// with request [B] leaves A included and B excluded, and returns [B]. The result holds
		// every listed target of the profile, whether it was newly or already excluded. Listed
		// entries that are not in the profile are ignored.
		for (ProfileTargetEntity target : targets) {
			boolean targetEntityStateChanged  = false;
			if (excludedTargetList.contains(target)) {
				if (!target.isExcluded()) {
					rtnList.add(mapper.domain(target));
					target.setExcluded(true);
					targetEntityStateChanged = true;
				} else {
					// Added here to return a complete targets excluded list.
					rtnList.add(mapper.domain(target));
				}
			} else {
				if (target.isExcluded()) {
					target.setExcluded(false);
					targetEntityStateChanged = true;
				}
			}
			// Only targets whose flag flipped are saved, so unchanged rows are not rewritten.
			if (targetEntityStateChanged) {
				repository.save(target);
			}
		}
		
		if (logger.isTraceEnabled()) {
			StringBuilder returnedTargetList = new StringBuilder();
			if (rtnList.size() > 0) {
				for (ProfileTarget profTarget : rtnList) {
					returnedTargetList.append(profTarget);
				}
			} else {
				returnedTargetList.append("None found");
			}
			logger.trace("updateTargetExcludeList(" + projectId + ", profileId=" + profileId + ", targetList = " + ((targetList.size() == 0) ? "null" : targetList.toString()) + ") completed, returning=" + returnedTargetList);
		}
		return rtnList;
	}

	@Override
	public List<ProfileTarget> getTargetExcludeList(String projectId,	String profileId) throws FactoryMinerException{
		// Read-only counterpart of updateTargetExcludeList: the same lock and ownership checks,
		// then the excluded targets in the profile's stored order.
		List<ProfileTarget> excludedTargetsList = new ArrayList<ProfileTarget>();
		logger.trace("getTargetExcludeList(" + projectId + ", profileId= " + profileId + ")");
		ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(projectId);
		ProfileEntity profileEntity = profileRepository.findOne(profileId);
		if (profileEntity == null || !isProfileOfProject(projectEntity, profileId)) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController
				.getClientsLocale()), ProfileEntity.class.getSimpleName(), "");
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		List<ProfileTargetEntity> targets = profileEntity.getProfileTargets();
		for (ProfileTargetEntity target : targets) {
			if (target.isExcluded()) {
				excludedTargetsList.add(mapper.domain(target));
			}
		}
		if (logger.isTraceEnabled()) {
			StringBuilder returnedTargetList = new StringBuilder();
			if (excludedTargetsList.size() > 0) {
				for (ProfileTarget profTarget : excludedTargetsList) {
					returnedTargetList.append(profTarget);
				}
			} else {
				returnedTargetList.append("None found");
			}
			logger.trace("getTargetExcludeList(" + projectId + ", profileId= " + profileId + ") completed, returning=" + returnedTargetList);
		}
		return excludedTargetsList;
	}

	/**
	 * Gives false for a null project, a project with no profile, or a null id, and the callers
	 * turn false into not-found.
	 */
	private static boolean isProfileOfProject(ProjectEntity projectEntity, String profileId) {
		return projectEntity != null && projectEntity.getProfile() != null && profileId != null
				&& profileId.equals(projectEntity.getProfile().getId());
	}
}
