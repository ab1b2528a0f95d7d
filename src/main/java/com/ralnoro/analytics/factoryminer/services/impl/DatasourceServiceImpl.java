/*
 * Manages datasource records and their column metadata, each scoped to the caller's run-as group
 * as reported by the identity helper. Listing drops records of other groups, and both create paths
 * refuse a library and member pair already registered for that group. Importing a library table
 * submits SAS macro code through a workspace session and reads the resulting WORK.TABLEMD and
 * WORK.COLUMNMD tables with result-set processors. Only after the session is released does it save
 * the datasource and then each variable pointing at it. Deletion is blocked while any project
 * references the datasource, and variable reads check that the variable belongs to the given
 * datasource.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceVariableMetadataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.DatasourceSpecification;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ProjectSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.DatasourceRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.DatasourceVariableMetadataRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.DatasourceService;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.EnvironmentService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.SASService;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.DuplicateResourceException;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceReadOnlyException;
import com.ralnoro.analytics.factoryminer.services.domain.Datasource;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceLibraryImportOptions;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceVariableMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.Environment;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.mapper.DatasourceMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.DatasourceVariableMetadataMapper;
import com.ralnoro.analytics.factoryminer.services.processor.DatasourceProcessor;
import com.ralnoro.analytics.factoryminer.services.processor.DatasourceVariableMetadataProcessor;
import com.ralnoro.analytics.factoryminer.services.util.IdentityHelper;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Adds ResourceNotFoundException to the exceptions that roll back the surrounding transaction, so
 * a failed save check inside a create call undoes rows already written in that same call.
 */
@Service
@Transactional(rollbackFor = ResourceNotFoundException.class)
public class DatasourceServiceImpl implements DatasourceService {

	/** Logger for this class **/
	private static final Logger logger = Logger.getLogger(DatasourceServiceImpl.class);

	/**
	 * The doubled percent sign is String.format's escape and yields a single '%', so for dataset
	 * "work.cars" this becomes "%dmwb_fctry_getColumnAttributes( data=work.cars, out=WORK.COLUMNMD
	 * );"; the out tables named here are the ones later read back with select statements.
	 */
	private static final String GET_COLUMN_ATTRIBUTES = "%%dmwb_fctry_getColumnAttributes( data=%s, out=WORK.COLUMNMD );";
	private static final String GET_TABLE_ATTRIBURES = "%%dmwb_fctry_getTableAttributes( data=%s, out=WORK.TABLEMD);";

	/**
	 * A valid name starts with a letter or underscore and continues with letters, digits or
	 * underscores only; "my_lib1" passes, while "1lib", "a.b" or "x;y" fail, and no length limit
	 * is applied.
	 */
	private static final Pattern SAS_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	@Autowired
	private SASService sasService;

	@Autowired
	private EnvironmentService environmentService;

	@Autowired
	private EnumerationService enumerationService;

	@Autowired
	private SettingService settingService;

	@Autowired
	private DatasourceRepository repository;

	@Autowired
	private ProjectRepository projectRepository;

	@Autowired
	private DatasourceVariableMetadataRepository variableRepository;

	@Autowired
	private DatasourceMapper mapper;

	@Autowired
	private DatasourceVariableMetadataMapper variableMapper;

	@Autowired
	private IdentityHelper identityHelper;

	public DatasourceServiceImpl() {
		super();
		logger.trace("Create DatasourceServiceImpl");
	}

	@Override
	public Datasource find(final String datasourceId) throws FactoryMinerException {
		ServicesUtil.checkParameterForNullOrEmpty(logger, "datasourceId", datasourceId);

		logger.trace("find(" + datasourceId + ")");

		final DatasourceEntity entity = repository.findOne(datasourceId);
		if (entity == null) {
			String msg = MessageFormat.format(
				RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
				DatasourceEntity.class.getSimpleName(), datasourceId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		final Datasource rtnVal = mapper.domain(entity);
		logger.trace("find(" + datasourceId + ") returns datasource=" + rtnVal);
		return rtnVal;
	}

	@Override
	public List<Datasource> findAll(final ListOptions listOptions) throws FactoryMinerException {
		logger.trace("findAll(ListOptions)");

		// A null list from the repository is reported as not found, while an empty list passes
		// through and yields an empty result.
		final List<DatasourceEntity> entities = repository.findAll();
		if (entities == null) {
			String msg = MessageFormat.format(
				RB.getString("unable.to.find.entities.fmt", BaseController.getClientsLocale()),
				DatasourceEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// Filtering happens in memory after every row is loaded, and the group comparison ignores
		// case, so a record stored with group "Analysts" is kept for a caller in "analysts".
		final String groupName = identityHelper.findUsersRunAsGroupName();
		List<DatasourceEntity> toBeRemoved = new ArrayList<>(entities.size());
		for (DatasourceEntity entity : entities) {
			if (!groupName.equalsIgnoreCase(entity.getGroupName())) {
				toBeRemoved.add(entity);
			}
		}
		// Removals are collected first and applied afterwards, because removing from the list
		// inside the for-each loop would throw ConcurrentModificationException.
		entities.removeAll(toBeRemoved);

		final List<Datasource> domains = mapper.domains(entities);

		// every datasource is assigned the first environment's id
		if (!domains.isEmpty()) {
			// Environments are fetched only when there is a datasource to label; if none exist,
			// each datasource gets a null environment id.
			final List<Environment> environments = environmentService.findAll(null);
			final String environmentId = environments.size() > 0 ? environments.get(0).getId() : null;
			for (Datasource domain : domains) {
				domain.setEnvironmentId(environmentId);
			}
		}

		// @Formatter:off
		if (logger.isDebugEnabled()) {
			// The per-item summary is built only when debug logging is on, and an empty result is
			// logged as " null".
			StringBuilder builder = new StringBuilder(1024);
			builder.append("findAll() returns:");
			if ((domains == null) || (domains.size() == 0)) {
				builder.append(" null");
			} else {
				for (Datasource obj : domains) {
					builder.append("\n  ").append(obj);
				}
			}
			logger.debug(builder.toString());
		}
		// @Formatter:on

		logger.trace("findAll(ListOptions) completed");
		return domains;
	}

	@Override
	public Datasource create(final Datasource domain) throws FactoryMinerException {
		logger.trace("create(domainId=" + domain.getId() + ", name=" + domain.getName() + ")");

		// The group always comes from the caller's identity, never from the incoming domain, and
		// is used both for the duplicate check and as the stored owner.
		final String groupName = identityHelper.findUsersRunAsGroupName();

		final Specification<DatasourceEntity> specification = DatasourceSpecification.findByLibnameAndMemnameAndGroupName(domain.getLibrary(), domain.getMemberName(), groupName);
		// A duplicate is any existing record with the same library, member name and group, so the
		// same table can be registered once for each group.
		if (repository.count(specification) > 0) {
			String msg = MessageFormat.format(
				RB.getString("entity.already.exists.with.libname.and.memname.for.groupname.fmt"),
				DatasourceEntity.class.getSimpleName(), domain.getLibrary(), domain.getMemberName(), groupName);
			logger.error(msg);
			throw new DuplicateResourceException(msg);
		}

		DatasourceEntity entity = mapper.entity(domain);
		// This is set after mapping, so the stored group is always the caller's.
		entity.setGroupName(groupName);
		entity = repository.save(entity);
		// A null result from save is treated as a not-found failure, which also rolls the
		// transaction back under the class-level rule.
		if (entity == null) {
			String msg = MessageFormat.format(
				RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
				DatasourceEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		final Datasource rtnVal = mapper.domain(entity);
		logger.trace("create(domainId=" + domain.getId() + ", name=" + domain.getName()
			+ ") completed returns datasource=" + rtnVal);
		return rtnVal;
	}

	@Override
	public Datasource update(final Datasource domain) throws FactoryMinerException {
		logger.trace("update(domainId=" + domain.getId() + ", name=" + domain.getName() + ")");

		DatasourceEntity entity = repository.findOne(domain.getId());
		if (entity == null) {
			String msg = MessageFormat.format(
				RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
				DatasourceEntity.class.getSimpleName(), domain.getId());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// Only the display name is taken from the request; library, member, group and counts keep
		// their stored values.
		entity.setName(domain.getName());
		entity = repository.save(entity);

		if (entity == null) {
			String msg = MessageFormat.format(
				RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
				DatasourceEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		final Datasource rtnVal = mapper.domain(entity);
		logger.trace("update(domainId=" + domain.getId() + ", name=" + domain.getName()
			+ ") completed, returns datasource=" + rtnVal);
		return rtnVal;
	}

	@Override
	public void delete(String datasourceId) throws FactoryMinerException {
		ServicesUtil.checkParameterForNullOrEmpty(logger, "datasourceId", datasourceId);

		logger.trace("delete(datasourceId=" + datasourceId + ")");

		final DatasourceEntity entity = repository.findOne(datasourceId);
		if (entity == null) {
			String msg = MessageFormat.format(
				RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
				DatasourceEntity.class.getSimpleName(), datasourceId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// A datasource still referenced by any project cannot be deleted, and the message reports
		// how many projects refer to it.
		Specification<ProjectEntity> projSpecification = ProjectSpecification.findByDatasourceReference(entity);
		if (projectRepository.count(projSpecification) > 0) {
			String msg = MessageFormat.format(
				RB.getString("datasource.in.use.fmt", BaseController.getClientsLocale()),
				projectRepository.count(projSpecification));
			logger.error(msg);
			throw new ResourceReadOnlyException(msg);
		}

		repository.delete(datasourceId);
		logger.trace("delete(datasourceId=" + datasourceId + ") completed");
	}

	@Override
	public Datasource create(DatasourceLibraryImportOptions options) throws FactoryMinerException {
		logger.trace("create(options=" + options + ")");

		final String library = options.getLibrary();
		final String member = options.getName();
		// Both parts are validated before they are spliced into the SAS statement, so characters
		// such as ';', spaces or quotes never reach the submitted code.
		checkSasName("library", library);
		checkSasName("name", member);
		String label = options.getLabel();
		// Without a label, the member name becomes the display name; for example, library "work"
		// and member "cars" give the name "cars" and the dataset "work.cars".
		if (label == null) {
			label = member;
		}
		final String datasetName = String.format("%s.%s", library, member);

		final String groupName = identityHelper.findUsersRunAsGroupName();
		// The duplicate rule is the same as in the domain-based create, and it is checked before a
		// SAS session is opened, so a duplicate request does no SAS work.
		Specification<DatasourceEntity> specification = DatasourceSpecification.findByLibnameAndMemnameAndGroupName(library, member, groupName);
		if (repository.count(specification) > 0) {
			String msg = MessageFormat.format(
				RB.getString("entity.already.exists.with.libname.and.memname.for.groupname.fmt"),
				DatasourceEntity.class.getSimpleName(), library, member, groupName);
			logger.error(msg);
			throw new DuplicateResourceException(msg);
		}

		List<String> sasCode = new ArrayList<>();
		// The macro source is included from the catalog and the fileref cleared before the macro
		// call, so the definition exists when the last line of the list runs.
		sasCode.add("filename _wb catalog 'sashelp.mdlfctry.dmwb_fctry_getTableAttributes.source';");
		sasCode.add("%inc _wb;");
		sasCode.add("filename _wb;");
		sasCode.add(String.format(GET_TABLE_ATTRIBURES, datasetName));

		WorkspaceServiceInterface workspaceService = null;
		LanguageServiceInterface languageService = null;

		Datasource datasource = null;
		List<DatasourceVariableMetadata> variables = null;

		try {

			workspaceService = sasService.getWorkspaceService();
			languageService = sasService.getLanguageService(workspaceService);

			sasService.submitSASCode(workspaceService, languageService, sasCode, null, null, true);

			DatasourceProcessor processor = new DatasourceProcessor();
			sasService.doProcessResultSet(workspaceService, languageService, null, "select * from WORK.TABLEMD", processor);

			// Only the first row of WORK.TABLEMD is used; if that table has no rows, column
			// metadata is never requested and datasource stays null.
			if (processor.data.size() > 0) {
				datasource = processor.data.get(0);
				// Library and display name come from the request, while member name, counts,
				// encoding and engine come from the processed SAS row.
				datasource.setLibrary(library);
				datasource.setName(label);

				// A fresh code list is built because the column macro is sent as a second,
				// separate submission on the same session.
				sasCode = new ArrayList<>();
				sasCode.add("filename _wb catalog 'sashelp.mdlfctry.dmwb_fctry_getColumnAttributes.source';");
				sasCode.add("%inc _wb;");
				sasCode.add("filename _wb;");
				sasCode.add(String.format(GET_COLUMN_ATTRIBUTES, datasetName));

				sasService.submitSASCode(workspaceService, languageService, sasCode, null, null, true);

				DatasourceVariableMetadataProcessor variableProcessor = new DatasourceVariableMetadataProcessor(enumerationService);
				sasService.doProcessResultSet(workspaceService, languageService, null, "select * from WORK.COLUMNMD", variableProcessor);

				variables = variableProcessor.data;
			}

		} finally {
			// This runs whether the SAS calls succeed or throw, and before any database write, so
			// the session is not held while rows are saved; if acquisition failed early, the null
			// references are passed as they are.
			sasService.releaseServices(workspaceService, languageService);
		}
		if (datasource == null) {
			// No metadata row means nothing is saved, and a bare FactoryMinerException is thrown.
			throw new FactoryMinerException();
		} else {
			DatasourceEntity entity = new DatasourceEntity();
			entity.setLibname(datasource.getLibrary());
			entity.setMemname(datasource.getMemberName());
			entity.setGroupName(groupName);
			entity.setName(datasource.getName());
			entity.setColumnCnt(datasource.getColumnCount());
			entity.setObsCnt(datasource.getObservationCount());
			entity.setEncoding(datasource.getEncoding());
			entity.setSource(datasource.getEngine());

			// The datasource row is saved first, so each variable below can reference the
			// persisted entity as its parent.
			entity = repository.save(entity);
			if (entity == null) {
				String msg = MessageFormat.format(
					RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
					DatasourceEntity.class.getSimpleName());
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}

			// variables was assigned in the same branch that set datasource, so it holds the
			// column rows produced by the variable processor.
			for (DatasourceVariableMetadata metadata : variables) {
				DatasourceVariableMetadataEntity variableEntity = variableMapper.entity(metadata);

				// The stored type is set through the enumeration service's conversion of the
				// domain type rather than being left to the mapper.
				variableEntity.setType(enumerationService.toVariableTypeEntity(metadata.getType()));
				variableEntity.setParent(entity);

				// A null save result aborts with ResourceNotFoundException, which under the
				// class-level rule rolls back the datasource and any variables already saved in
				// this call.
				variableEntity = variableRepository.save(variableEntity);
				if (variableEntity == null) {
					String msg = MessageFormat.format(
						RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
						DatasourceVariableMetadataEntity.class.getSimpleName());
					logger.error(msg);
					throw new ResourceNotFoundException(msg);
				}
			}

			logger.trace("create(options=" + options + ") completed, returns datasource=" + mapper.domain(entity));
			return mapper.domain(entity);
		}
	}

	@Override
	public List<DatasourceVariableMetadata> getVariables(String datasourceId, ListOptions listOptions) throws FactoryMinerException {
		ServicesUtil.checkParameterForNullOrEmpty(logger, "datasourceId", datasourceId);

		logger.trace("getVariables(datasourceId=" + datasourceId + ", ListOptions)");

		final DatasourceEntity entity = repository.findOne(datasourceId);
		if (entity == null) {
			String msg = MessageFormat.format(
				RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
				DatasourceEntity.class.getSimpleName(), datasourceId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// Variables are read through the entity's association rather than by a repository query,
		// and listOptions is not applied.
		final List<DatasourceVariableMetadataEntity> entities = entity.getVariables();
		logger.trace("getVariables(datasourceId=" + datasourceId
			+ ", ListOptions) completed, returnind variables=" + variableMapper.domains(entities));
		return variableMapper.domains(entities);
	}

	@Override
	public DatasourceVariableMetadata getVariable(String datasourceId, String variableId)
		throws FactoryMinerException {
		ServicesUtil.checkParameterForNullOrEmpty(logger, "datasourceId", datasourceId);
		ServicesUtil.checkParameterForNullOrEmpty(logger, "variableId", variableId);

		logger.trace("getVariable(datasourceId=" + datasourceId + ", variableId=" + variableId + ")");

		// Both records are loaded independently and then membership is checked, so a variable id
		// that exists but belongs to another datasource gets the same not-found error as a missing
		// id.
		final DatasourceVariableMetadataEntity variableEntity = variableRepository
			.findOne(variableId);
		final DatasourceEntity entity = repository.findOne(datasourceId);
		if ((variableEntity == null) || (entity == null) || (entity.getVariables() == null)
			|| !entity.getVariables().contains(variableEntity)) {
			String msg = MessageFormat.format(
				RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
				DatasourceVariableMetadataEntity.class.getSimpleName(), variableId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		logger.trace("getVariable(datasourceId=" + datasourceId + ", variableId=" + variableId
			+ ") completed, returning variable=" + variableMapper.domain(variableEntity));
		return variableMapper.domain(variableEntity);
	}

	/**
	 * A null value fails the same way as a non-matching one, and the message names the parameter
	 * and echoes the rejected value.
	 */
	private static void checkSasName(final String parameterName, final String value) throws FactoryMinerException {
		if ((value == null) || !SAS_NAME.matcher(value).matches()) {
			String msg = "Parameter " + parameterName + " is not a valid SAS name: " + value;
			logger.error(msg);
			throw new ParameterInvalidException(msg);
		}
	}

	public List<DatasourceVariableMetadata> getPotentialSegmentVariables() throws FactoryMinerException {

		// no variables are looked up; the mapper is given nothing to convert
		List<DatasourceVariableMetadataEntity> entities = null;

		return variableMapper.domains(entities);
	}

}
