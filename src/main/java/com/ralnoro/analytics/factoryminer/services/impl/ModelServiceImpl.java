package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.common.RunStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.AbstractAuditEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.MasterTemplatePropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.MiningAlgorithmEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentDataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataCollectionEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportFitStatisticDataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterValueEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportScoreInputsDataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.MasterTemplateSpecification;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ModelSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.GlobalFlowRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.MasterTemplatePropertyRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.MiningAlgorithmRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelFlowRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileSegmentRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileTargetRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectFlowRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ModelTemplateService;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.ReportDataCollectionService;
import com.ralnoro.analytics.factoryminer.services.SASService;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.OperationCancelledException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceReadOnlyException;
import com.ralnoro.analytics.factoryminer.services.domain.ChampionVariable;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.analytics.factoryminer.services.domain.ModelTemplate;
import com.ralnoro.analytics.factoryminer.services.domain.PersistenceReport;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationData;
import com.ralnoro.analytics.factoryminer.services.domain.Report;
import com.ralnoro.analytics.factoryminer.services.domain.ReportData;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataCollection;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataElement;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.ReportInventory;
import com.ralnoro.analytics.factoryminer.services.domain.ReportParameter;
import com.ralnoro.analytics.factoryminer.services.domain.TemplateProperty;
import com.ralnoro.analytics.factoryminer.services.mapper.ChampionVariableMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.MasterTemplatePropertyMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.ModelMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.ModelTemplateMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.ReportDataCollectionMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.ReportFitStatisticDataMapper;
import com.ralnoro.analytics.factoryminer.services.processor.PersistenceModelReportDataProcessor;
import com.ralnoro.analytics.factoryminer.services.processor.ReportDataProcessor;
import com.ralnoro.analytics.factoryminer.services.processor.ReportTableMetadataProcessor;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;
import com.ralnoro.analytics.factoryminer.services.util.WSFileLocationUtil;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service for handling domain level operations on {@link ModelEntity}
 */
@Service
@Transactional
public class ModelServiceImpl extends AbstractService<Model> implements ModelService {

	private static final Logger logger = Logger.getLogger(ModelServiceImpl.class);

	/**
	 * Records which repository a flow id was found in during createFlowComparisonReport, so the
	 * stored AbstractAuditEntity can later be cast back to ModelFlowEntity, ProjectFlowEntity or
	 * GlobalFlowEntity and its properties read.
	 */
	private enum FlowTypeEnum {
		MODEL, PROJECT, GLOBAL
	};

	@Autowired
	private SASService sasService;
	@Autowired
	private ReportDataCollectionService reportDataCollectionService;
	@Autowired
	private ProfileSegmentService segmentService;
	@Autowired
	private EnumerationService enumerationService;
	@Autowired
	private JobService jobService;
	@Autowired
	private SettingService settingService;
	@Autowired
	private ProjectService projectService;
	@Autowired
	private ModelTemplateService modelTemplateService;

	/**
	 * Repository of ModelEntity; most methods load the model by id here, work on the entity and
	 * map it to the domain Model through mapper only at the end.
	 */
	@Autowired
	private ModelRepository repository;
	@Autowired
	private ProjectRepository projectRepository;
	@Autowired
	private ProfileSegmentRepository segmentRepository;
	@Autowired
	private ProfileTargetRepository targetRepository;
	@Autowired
	private GlobalFlowRepository globalFlowRepository;
	@Autowired
	private ProjectFlowRepository projectFlowRepository;
	@Autowired
	private MiningAlgorithmRepository miningAlgorithmRepository;
	@Autowired
	private ModelFlowRepository modelFlowRepository;
	@Autowired
	private MasterTemplatePropertyRepository masterTemplatePropertyRepository;
	@Autowired
	private ModelMapper mapper;
	@Autowired
	private ReportFitStatisticDataMapper reportFitStatisticDataMapper;
	@Autowired
	private ChampionVariableMapper championVariableMapper;
	@Autowired
	private ModelTemplateMapper modelTemplateMapper;
	@Autowired
	private MasterTemplatePropertyMapper masterTemplatePropertyMapper;
	
	/**
	 * Lock checker used throughout; the id form of verifyLockedByCurrentUser also returns the
	 * loaded ProjectEntity, which findAll, create and compareModels rely on instead of a separate
	 * lookup.
	 */
	@Autowired
	private LockStatus lockStatusHelper;

	/**
	 * Resolves the paths of a model's files and of its exports directory on the workspace server
	 * from the ModelEntity, used by the locate helpers and by the text file reports.
	 */
	@Autowired
	private WSFileLocationUtil wsFileLocationUtil;

	/**
	 * SAS step that stores its argument in the macro variable dmwbPrjName. The argument always
	 * passes through toSasStringLiteral first, so a project named O'Brien Mix reaches SAS as
	 * 'O''Brien Mix' and no macro reference inside the name is resolved.
	 */
	private static final String SET_PROJECT_NAME = "data _null_; call symput('dmwbPrjName', %s); run;";
	/**
	 * Format with three %s slots: project root path, segment number and model id. The doubled %%
	 * become single % after String.format, leaving %nrbquote and %superq for SAS; with path /p,
	 * segment 3 and model m1 the library points at /p/, then the value of dmwbPrjName, then
	 * /Models/3/m1. dmwbPrjName must be set by SET_PROJECT_NAME earlier in the same submission.
	 */
	private static final String DMWB_LIBNAME_WITH_SEGMENT = "libname DMWB \"%%nrbquote(%s/%%superq(dmwbPrjName)/Models/%s/%s)\";";
	/**
	 * Data-map column that createModelComparisonReport fills with each model's name, and the
	 * default comparison column of the flow comparison report.
	 */
	private static final String PARAMETER_MODEL_NAME = "modelName";
	/**
	 * Replaces PARAMETER_MODEL_NAME as the comparison column once the flow comparison contains a
	 * project or global flow, since those have no model name.
	 */
	private static final String PARAMETER_ID = "id";
	/**
	 * Column names and resource keys of the four-column flow comparison table built by
	 * createFlowComparisonReport and filled by createComparisonFlowPropertyReportData.
	 */
	private static final String PARAMETER_COMPONENT = "Component";
	private static final String PARAMETER_COMPONENT_LABEL_KEY = "report.model.flow.comparison.component.txt";
	private static final String PARAMETER_PROPERTY_NAME = "PropertyName";
	private static final String PARAMETER_PROPERTY_NAME_KEY = "report.model.flow.comparison.property.name.txt";
	private static final String PARAMETER_PROPERTY_VALUE = "PropertyValue";
	/**
	 * Parameter name under which comparison reports carry the column that tells which model or
	 * flow a row belongs to.
	 */
	private static final String PARAMETER_COMPARISON = "comparison";
	/**
	 * Parameter whose values classify a report: getReportsForModelComparison keeps a report only
	 * if one of these values is a key of MODEL_COMPARISON_REPORT_VALUES_MAP, and
	 * generateReportKeyParameter builds it for reports made in this service.
	 */
	private static final String PARAMETER_REPORT_KEY = "reportKey";

	/**
	 * Report keys allowed in a model comparison. useReportInModelComparison reads only whether a
	 * key is present, never the Boolean value, and the lookup is exact, so a reportKey value of
	 * lift in lower case does not match.
	 */
	private static final Map<String, Boolean> MODEL_COMPARISON_REPORT_VALUES_MAP = new HashMap<String, Boolean>() {
		private static final long serialVersionUID = 3742733869956778181L;
		{
			put("LIFT", true);
			put("PREDICTED", true);
			put("PREDICTEDBYDEPTH", true);
			put("ROC", true);
			put("SCOREINPUTS", true);
			put("FITSTATISTICS", true);
			put("FLOW", true);
		}
	};

	/**
	 * Call of the dmwb_mdlfctry macro with five %s slots in order: model id, user id, segment
	 * entity id, segment number and project root path; each %% survives formatting as a single %.
	 * deleteModel passes empty strings for both segment slots when the parent is a target.
	 */
	private static final String DELETE_MODEL = "%%dmwb_mdlfctry(action=DELETE, Id=%s, userid=%%nrbquote(%s), segmentId=%s, segmentServerId=%s, Path=%%nrbquote(%s), Name=%%superq(dmwbPrjName) );";

	public ModelServiceImpl() {
		logger.trace("Create ModelServiceImpl");
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(readOnly = true)
	public Model find(String modelId) throws FactoryMinerException {
		logger.trace("find(modelId=" + modelId + ")");
		// Looks up by primary key; a missing model raises ResourceNotFoundException with a
		// localized message before any lock check is attempted.
		ModelEntity entity = repository.findOne(modelId);
		if (entity == null) {
			String msg = MessageFormat.format(
					RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
					ModelEntity.class.getSimpleName(), modelId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		ProjectEntity projectEntity = entity.getProject();
		// The lock check runs before anything is mapped, so even reading a model requires the
		// project lock held by the current user.
		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
		Model rtnVal = mapper.domain(entity);
		// FitStatisticsData, though kept in a Map on the entity, is simply translated to a collection in
		// the domain
		rtnVal.setFitStatisticData(reportFitStatisticDataMapper.domains(entity.getFitStatisticData()));
		logger.trace("find(modelId=" + modelId + ") completed, returns model=" + rtnVal);
		return rtnVal;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(readOnly = true)
	public List<Model> findAll(String projectId, ListOptions listOptions) throws FactoryMinerException {
		logger.trace("findAll(projectId=" + projectId + ", ListOptions)");
		// The id form of the lock check both verifies and loads the project, which then scopes the
		// query to its models through ModelSpecification.projectEquals.
		ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(projectId);
		List<Model> rtnVal = new ArrayList<Model>();
		List<ModelEntity> entities = repository.findAll(ModelSpecification.projectEquals(projectEntity));
		List<Model> domains = mapper.domains(entities);
		// Only the DETAILED view attaches fit statistics; a null listOptions or any other view
		// returns the plain mapping. updateModelDetails rebuilds the list from a HashMap, so a
		// detailed list is not in repository order.
		if (listOptions != null && listOptions.getViewType() == ViewTypeEnum.DETAILED) {
			domains = updateModelDetails(domains, entities);
		}
		rtnVal.addAll(domains);

		// The debug text prints " null" for an empty result, but the method itself returns an
		// empty list, never null.
		if (logger.isDebugEnabled()) {
			StringBuilder builder = new StringBuilder(1024);
			builder.append("findAll() successful. Returns:");
			if (rtnVal.size() == 0) {
				builder.append(" null");
			} else {
				for (Model obj : rtnVal) {
					builder.append("\n  ").append(obj);
				}
			}
			logger.debug(builder.toString());
		}

		logger.trace("findAll(projectId=" + projectId + ", ListOptions) completed");
		return rtnVal;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(readOnly = true)
	public List<Model> findAll(String projectId, String id, ListOptions listOptions) throws FactoryMinerException {
		logger.trace("findAll(projectId=" + projectId + ", id=" + id + ", ListOptions)");
		lockStatusHelper.verifyLockedByCurrentUser(projectId);
		// The same id is looked up both as a target and as a segment, so either kind of parent is
		// accepted. Only when neither exists is ResourceNotFoundException thrown, after logging
		// both messages; the thrown message names the segment.
		ProfileTargetEntity targetEntity = targetRepository.findOne(id);
		ProfileSegmentEntity segmentEntity = segmentRepository.findOne(id);
		if (targetEntity == null && segmentEntity == null) {
			String msg = MessageFormat.format(
					RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
					ProfileTargetEntity.class.getSimpleName(), id);
			logger.error(msg);
			msg = MessageFormat.format(
					RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
					ProfileSegmentEntity.class.getSimpleName(), id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		List<ModelEntity> entities = new ArrayList<ModelEntity>();
		// Segment models are added first, then target models; if the id matched both, the list
		// holds both sets.
		if (segmentEntity != null) {
			entities.addAll(segmentEntity.getModels());
		}
		if (targetEntity != null) {
			entities.addAll(targetEntity.getModels());
		}

		List<Model> rtnVal = mapper.domains(entities);

		// For a detailed view, also fill in the fit statistics of each model
		if (listOptions != null && listOptions.getViewType() == ViewTypeEnum.DETAILED) {
			rtnVal = updateModelDetails(rtnVal, entities);
		}

		// If we're loading a segment's models, update the "champion" flags in each model object
		// indicating which among them is the champion model of the segment so the UI can react
		// appropriately.
		if (segmentEntity != null && rtnVal != null) {
			ProfileSegment segment = segmentService.find(id);
			// Champion flags come from the domain segment: an empty championId, meaning no
			// champion, marks every model false, otherwise only the model whose id equals it is
			// true. Every model, champion or not, receives the segment's overridden flag.
			String championId = segment.getChampionModel() == null ? "" : segment.getChampionModel().getId();
			Boolean championIsOverridden = segment.isChampionOverridden();
			for (Model model : rtnVal) {
				Boolean isChampion = championId.isEmpty() ? Boolean.FALSE : championId.equals(model.getId());
				model.setChampion(isChampion);
				model.setChampionOverridden(championIsOverridden);
			}
		}

		if (logger.isDebugEnabled()) {
			StringBuilder builder = new StringBuilder(1024);
			builder.append("findAll() successful. Returns:");
			if (rtnVal == null || rtnVal.size() == 0) {
				builder.append(" null");
			} else {
				for (Model obj : rtnVal) {
					builder.append("\n  ").append(obj);
				}
			}
			logger.debug(builder.toString());
		}

		logger.trace("findAll(projectId=" + projectId + ", id=" + id + ", ListOptions) completed");
		return rtnVal;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Model create(Model inputModel) throws FactoryMinerException {
		logger.trace("create(model=" + inputModel + ")");

		// A null project id fails at once; an empty string is passed on to the lock check.
		if (null == inputModel.getProjectId()) {
			String localErrorMessage = MessageFormat.format(
					RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
					ProjectEntity.class.getSimpleName(),
					inputModel.getProjectId());
			logger.error(localErrorMessage);
			throw new ResourceNotFoundException();
		}

		ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(inputModel.getProjectId());

		ProfileSegmentEntity segmentEntity = null;
		ProfileTargetEntity targetEntity = null;

		// At least one non-empty parent id, segment or target, is needed to build a model; each id
		// that is given must resolve, or ResourceNotFoundException is thrown before anything is
		// saved.
		if ((inputModel.getProfileSegmentId() != null && !inputModel.getProfileSegmentId().isEmpty())
				|| (inputModel.getProfileTargetId() != null && !inputModel.getProfileTargetId().isEmpty())) {
			if (inputModel.getProfileSegmentId() != null && !inputModel.getProfileSegmentId().isEmpty()) {
				segmentEntity = segmentRepository.findOne(inputModel.getProfileSegmentId());
				if (segmentEntity == null) {
					String localErrorMessage = MessageFormat.format(
							RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
							ProfileSegmentEntity.class.getSimpleName(),
							inputModel.getProfileSegmentId());
					logger.error(localErrorMessage);
					throw new ResourceNotFoundException(localErrorMessage);
				}
			}
			if (inputModel.getProfileTargetId() != null && !inputModel.getProfileTargetId().isEmpty()) {
				targetEntity = targetRepository.findOne(inputModel.getProfileTargetId());
				if (targetEntity == null) {
					String localErrorMessage = MessageFormat.format(
							RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
							ProfileTargetEntity.class.getSimpleName(),
							inputModel.getProfileTargetId());
					logger.error(localErrorMessage);
					throw new ResourceNotFoundException(localErrorMessage);
				}
			}

			// The model flow id must name an existing ModelFlowEntity. The project flow is
			// optional and, when its id is set, whatever findOne returns is stored unchecked.
			ModelFlowEntity modelFlowEntity = modelFlowRepository.findOne(inputModel.getModelFlowId());
			if (modelFlowEntity == null) {
				String localErrorMessage = MessageFormat.format(
						RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
						ModelFlowEntity.class.getSimpleName(),
						inputModel.getModelFlowId());
				logger.error(localErrorMessage);
				throw new ResourceNotFoundException(localErrorMessage);
			}

			ProjectFlowEntity projectFlowEntity = null;
			String projectFlowEntityId = inputModel.getProjectFlowId();
			if (projectFlowEntityId != null && !projectFlowEntityId.isEmpty()) {
				projectFlowEntity = projectFlowRepository.findOne(inputModel.getProjectFlowId());
			}

			// Fields not trusted from the input are set here: project, both parents, both flows
			// and a RUN_NEEDED status, so a newly created model always needs a run before it has
			// results.
			ModelEntity entity = mapper.entity(inputModel);
			entity.setProject(projectEntity);
			entity.setSegmentParent(segmentEntity);
			entity.setTargetParent(targetEntity);
			entity.setModelFlowEntity(modelFlowEntity);
			entity.setProjectFlowEntity(projectFlowEntity);
			entity.setStatus(enumerationService.toRunStatusEntity("RUN_NEEDED"));
			// The algorithm on the mapped entity is used only for its id; a null algorithm throws,
			// otherwise it is replaced by the instance found in miningAlgorithmRepository.
			MiningAlgorithmEntity miningAlgorithmEntity = entity.getMiningAlgorithm();
			if (miningAlgorithmEntity == null) {
				throw new FactoryMinerException("The MiningAlgorithm passed into the model was null.");
			}
			miningAlgorithmEntity = miningAlgorithmRepository.findOne(miningAlgorithmEntity.getId());
			entity.setMiningAlgorithm(miningAlgorithmEntity);
			// The job entity is created before the first save, so the saved model already
			// references its job.
			JobEntity jobEntity = jobService.createJobEntity(entity);
			entity.setJobEntity(jobEntity);
			entity = saveModelEntity(entity);

			// The saved model is appended to each parent's models list and that parent saved,
			// keeping both sides of the relation in step.
			if (segmentEntity != null) {
				List<ModelEntity> modelsToUpdate = segmentEntity.getModels();
				modelsToUpdate.add(entity);
				segmentEntity.setModels(modelsToUpdate);
				segmentRepository.save(segmentEntity);
			}

			if (targetEntity != null) {
				List<ModelEntity> modelsToUpdate = targetEntity.getModels();
				modelsToUpdate.add(entity);
				targetEntity.setModels(modelsToUpdate);
				targetRepository.save(targetEntity);
			}

			// Points the flow back at the saved model; no explicit save of the flow follows in
			// this method.
			modelFlowEntity.setModelEntity(entity);
			logger.info("Created modelId=" + entity.getId());

			// Reloads through find, so the returned model passes the lock check again and carries
			// its fit statistics.
			Model returnValue = find(entity.getId());
			logger.trace("create(model=" + inputModel + ") completed, returns model=" + returnValue);
			return returnValue;
		} else if (inputModel.getProfileSegmentId() != null && !inputModel.getProfileSegmentId().isEmpty()) {
			String localErrorMessage = MessageFormat.format(
					RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
					ProfileTargetEntity.class.getSimpleName(),
					inputModel.getProfileTargetId());
			logger.error(localErrorMessage);
			throw new ResourceNotFoundException(localErrorMessage);
		} else {
			// With neither parent id given, the call fails with a not-found error naming
			// ProfileSegmentEntity.
			String localErrorMessage = MessageFormat.format(
					RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
					ProfileSegmentEntity.class.getSimpleName(),
					inputModel.getProfileSegmentId());
			logger.error(localErrorMessage);
			throw new ResourceNotFoundException(localErrorMessage);
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Model duplicate(String inputModelId, String name) throws FactoryMinerException {
		logger.trace("duplicate(modelId=" + inputModelId + ", name=" + name + ")");
		ModelEntity inputModelEntity = repository.findOne(inputModelId);

		// check to make sure this is not the base line model
		if (inputModelEntity.isBaseline()) {
			throw new ParameterInvalidException(RB.getString("cannot.duplicate.baseline.txt",
					BaseController.getClientsLocale()));
		}

		// The copy takes the caller's name; duplicateCommon fills in the rest and saves it. The
		// segment parent takes precedence, and the target parent is used only when the source has
		// no segment.
		ModelEntity entity = new ModelEntity();
		entity.setName(name);
		ProfileSegmentEntity segmentParent = inputModelEntity.getSegmentParent();
		if (null != segmentParent) {
			entity.setSegmentParent(segmentParent);
			entity = duplicateCommon(entity, inputModelEntity);
			// The saved copy is appended to the same parent's models list as the source model.
			segmentParent.getModels().add(entity);
		} else {
			ProfileTargetEntity targetParent = inputModelEntity.getTargetParent();
			if (null != targetParent) {
				entity.setTargetParent(targetParent);
				entity = duplicateCommon(entity, inputModelEntity);
				targetParent.getModels().add(entity);
			}
		}

		logger.trace("duplicate(modelId=" + inputModelId + ", name=" + name + ") completed, returns model=" + mapper.domain(entity));
		return mapper.domain(entity);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ModelEntity create(ProjectEntity projectEntity, ProfileSegmentEntity segmentEntity, ProjectFlowEntity flowEntity)
			throws FactoryMinerException {
		logger.trace("create(ProjectEntity, ProfileSegmentEntity, flowEntity)");
		// Builds a model for a segment from a project flow; createCommon copies the flow, creates
		// the job, checks the lock and saves, and the saved entity is returned rather than a
		// domain object.
		ModelEntity entity = new ModelEntity();
		entity.setSegmentParent(segmentEntity);
		entity = createCommon(entity, projectEntity, flowEntity, true);

		logger.trace("create(ProjectEntity, ProfileSegmentEntity, flowEntity) returns modelEntity=" + entity);
		return entity;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */

	@Override
	public ModelEntity create(ProjectEntity projectEntity, ProfileTargetEntity targetEntity, ProjectFlowEntity flowEntity)
			throws FactoryMinerException {
		logger.trace("create(ProjectEntity, ProfileTargetEntity, flowEntity)");
		// Same as the segment overload, but the model hangs under a profile target.
		ModelEntity entity = new ModelEntity();
		entity.setTargetParent(targetEntity);
		entity = createCommon(entity, projectEntity, flowEntity, false);

		logger.trace("create(ProjectEntity, ProfileTargetEntity, flowEntity) completed, returns modelEntity=" + entity);
		return entity;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Model update(Model domain) throws FactoryMinerException {
		String modelId = domain.getId();
		logger.trace("update(modelId=" + modelId + ")");

		// get the model that exists for this id
		ModelEntity entity = repository.findOne(modelId);
		if (entity == null) {
			String msg = MessageFormat.format(
					RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
					ModelEntity.class.getSimpleName(), modelId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// we need to lock the associated project
		ProjectEntity projectEntity = entity.getProject();
		// A model without a project cannot be lock-checked, so it is reported as not found.
		if (projectEntity == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.associated.entity.fmt",
					BaseController.getClientsLocale()),
					ProjectEntity.class.getSimpleName(), modelId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);

		// Models that are SCHEDULED or RUNNING are read-only; updateName and overrideChampion
		// apply the same rule with the same message key.
		String runStatus = entity.getStatus().getInternalName();
		if ("SCHEDULED".equals(runStatus) || "RUNNING".equals(runStatus)) {
			String msg = MessageFormat.format(RB.getString("update.not.allowed.while.model.is.scheduled.or.runing.fmt",
					BaseController.getClientsLocale()),
					modelId);
			logger.error(msg);
			throw new ResourceReadOnlyException(msg);
		}

		// get the updated model entity from the caller
		ModelEntity updatedEntity = mapper.entity(domain);
		updatedEntity.setProject(projectEntity);

		// add items that this method shouldn't touch
		updatedEntity.setSegmentParent(entity.getSegmentParent());
		updatedEntity.setTargetParent(entity.getTargetParent());
		updatedEntity.setResultsDataIds(entity.getResultsDataIds());
		updatedEntity.setFitStatisticData(entity.getFitStatisticData());
		updatedEntity.setModelReportParameters(entity.getModelReportParameters());
		updatedEntity.setJobEntity(entity.getJobEntity());

		// A modified model has to be run again
		updatedEntity.setStatus(enumerationService.toRunStatusEntity("RUN_NEEDED"));

		// Keep the existing model flow
		updatedEntity.setModelFlowEntity(entity.getModelFlowEntity());
		// The algorithm comes from the stored entity, not from the request, so an update cannot
		// change it; it is reloaded by id from miningAlgorithmRepository.
		MiningAlgorithmEntity miningAlgorithmEntity = entity.getMiningAlgorithm();
		miningAlgorithmEntity = miningAlgorithmRepository.findOne(miningAlgorithmEntity.getId());
		updatedEntity.setMiningAlgorithm(miningAlgorithmEntity);

		// Clear any cached results of the model
		clearModelResults(updatedEntity, true);

		// Save the updated entity
		entity = repository.save(updatedEntity);

		logger.trace("update(modelId=" + modelId + ") completed, returns model=" + mapper.domain(entity));
		return mapper.domain(entity);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Model updateStatus(Model domain) throws FactoryMinerException {
		String id = domain.getId();
		logger.trace("updateStatus(modelId=" + id + ", status=" + domain.getStatus() + ")");

		// get the model that exists for this id
		ModelEntity entity = repository.findOne(id);
		if (entity == null) {
			String msg = MessageFormat.format(
					RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					ModelEntity.class.getSimpleName(), id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		ProjectEntity projectEntity = entity.getProject();
		// Unlike update, no SCHEDULED or RUNNING guard applies here: any status name known to
		// enumerationService may be set, and cached results are kept.
		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);

		entity.setStatus(enumerationService.toRunStatusEntity(domain.getStatus()));
		entity = repository.save(entity);

		logger.trace("updateStatus(modelId=" + id + ", status=" + domain.getStatus() + ") completed, returns model=" + mapper.domain(entity));
		return mapper.domain(entity);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Model updateName(String modelId, String newName) throws FactoryMinerException {

		logger.trace("updateName(modelId=" + modelId + ", new name=" + newName + ")");

		// get the model that exists for this id
		ModelEntity modelEntity = repository.findOne(modelId);

		// if the full model was found go further
		if (modelEntity == null) {
			String msg = MessageFormat.format(
					RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					ModelEntity.class.getSimpleName(), modelId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		ProjectEntity projectEntity = modelEntity.getProject();
		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);

		// Renaming is refused while the model is SCHEDULED or RUNNING, as in update.
		String runStatus = modelEntity.getStatus().getInternalName();
		if ("SCHEDULED".equals(runStatus) || "RUNNING".equals(runStatus)) {
			String msg = MessageFormat.format(RB.getString("update.not.allowed.while.model.is.scheduled.or.runing.fmt",
					BaseController.getClientsLocale()), modelId);
			logger.error(msg);
			throw new ResourceReadOnlyException(msg);
		}

		// The model is saved first, then its model flow's display name is set to the same value
		// and saved, so the two names stay equal; the model must have a model flow.
		modelEntity.setName(newName);
		modelEntity = repository.save(modelEntity);

		// Update the name on the flow to match what we've set for the model
		ModelFlowEntity modelFlowEntity = modelEntity.getModelFlowEntity();
		modelFlowEntity.setDisplayName(newName);
		modelFlowRepository.save(modelFlowEntity);

		logger.trace("updateName(modelId=" + modelId + ", new name=" + newName + ") completed, returns model=" + mapper.domain(modelEntity));
		return mapper.domain(modelEntity);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void overrideChampion(String modelId, String policy) throws FactoryMinerException {
		logger.trace("overrideChampion(modelId=" + modelId + ", policy=" + policy + ")");

		// - get the specified model
		// - get the parent profile
		ModelEntity entity = repository.findOne(modelId);
		if (entity == null) {
			String msg = MessageFormat
					.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					ModelEntity.class.getSimpleName(), modelId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		ProjectEntity projectEntity = entity.getProject();
		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);

		String runStatus = entity.getStatus().getInternalName();
		if ("SCHEDULED".equals(runStatus) || "RUNNING".equals(runStatus)) {
			String msg = MessageFormat.format(RB.getString("update.not.allowed.while.model.is.scheduled.or.runing.fmt",
					BaseController.getClientsLocale()), modelId);
			logger.error(msg);
			throw new ResourceReadOnlyException(msg);
		} else {
			// Only segment models have a champion to override; a target model fails here with a
			// not-found error that names a null segment.
			if (entity.getSegmentParent() == null) {
				String msg = MessageFormat.format(
						RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
						ProfileSegmentEntity.class.getSimpleName(), "null");
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}

			String segmentId = entity.getSegmentParent().getId();
			// The segment is reloaded by id rather than taken from the model's parent reference.
			ProfileSegmentEntity segmentEntity = segmentRepository.findOne(segmentId);
			if (segmentEntity == null) {
				String msg = MessageFormat.format(
						RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
						ProfileSegmentEntity.class.getSimpleName(), segmentId);
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}

			// Any policy other than override, in any case, clears the overridden flag and leaves
			// the current champion in place; override also makes this model the champion. The
			// changed segment is then passed to segmentService.updateStatus.
			boolean override = "override".equalsIgnoreCase(policy);
			segmentEntity.setChampionOverridden(override);
			if (override) {
				segmentEntity.setChampionModel(entity);
			}
			segmentService.updateStatus(segmentEntity);

			logger.trace("overrideChampion(modelId=" + modelId + ", policy=" + policy + ") completed");
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void delete(String modelId) throws FactoryMinerException {
		logger.trace("delete(modelId=" + modelId + ")");

		// make sure we can delete
		ModelEntity entity = repository.findOne(modelId);
		if (null == entity) {
			String msg = MessageFormat.format(
					RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					ModelEntity.class.getSimpleName(), modelId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// deleteModel removes the server files and detaches the model; if it was its parent's
		// champion, selectNewChampion asks the segment service to choose another, which happens
		// for segment parents only.
		boolean wasChampion = deleteModel(entity);
		if (wasChampion) {
			selectNewChampion(entity);
		}

		logger.info("Deleted modelId=" + modelId);
		logger.trace("delete(modelId=" + modelId + ") completed");
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void deleteList(String[] ids) throws FactoryMinerException {
		logger.trace("delete(" + ids + ")");
		// Parents that lost their champion are collected by id, so a segment losing several models
		// is asked to choose a champion only once, after all deletions.
		Map<String, ProfileSegmentEntity> segments = new HashMap<String, ProfileSegmentEntity>();
		Map<String, ProfileTargetEntity> targets = new HashMap<String, ProfileTargetEntity>();
		// Ids are processed in order; a missing id stops the loop with ResourceNotFoundException,
		// after earlier ids have already been through deleteModel.
		for (String modelId : ids) {
			ModelEntity entity = repository.findOne(modelId);
			if (null == entity) {
				String msg = MessageFormat.format(
						RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
						ModelEntity.class.getSimpleName(), modelId);
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}

			boolean wasChampion = deleteModel(entity);
			if (wasChampion) {
				ProfileSegmentEntity segmentParent = entity.getSegmentParent();
				ProfileTargetEntity targetParent = entity.getTargetParent();
				Boolean isParentASegment = (segmentParent != null && targetParent == null) ? true
						: (segmentParent == null && targetParent != null) ? false : null;

				if (isParentASegment) {
					segments.put(segmentParent.getId(), segmentParent);
				} else {
					targets.put(targetParent.getId(), targetParent);
				}
			}
		}
		// Only the collected segments are passed to selectChampionModel.
		for (ProfileSegmentEntity segment : segments.values()) {
			segmentService.selectChampionModel(segment);
		}

		logger.trace("delete(" + ids + ") completed");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Report> getModelResults(String modelId) throws FactoryMinerException {
		logger.trace("getModelResults(modelId=" + modelId + ")");
		// false means no comparison filtering: every cached report is built, generating the cache
		// from the server first for a COMPLETED model that has none.
		List<Report> modelReports = getModelReports(modelId, false);

		if (logger.isTraceEnabled()) {
			StringBuilder reportString = new StringBuilder();
			if (modelReports.size() > 0) {
				for (Report rpt : modelReports) {
					reportString.append(rpt);
				}
			} else {
				reportString.append(" None");
			}
			logger.trace("getModelResults(modelId=" + modelId + ") completed, returns reportList=" + reportString);
		}

		return modelReports;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearModelResults(ModelEntity modelEntity, boolean checkForProjectLock) throws FactoryMinerException {
		logger.trace("clearModelResults(modelId=" + modelEntity.getId() + ")");

		// When checkForProjectLock is false the lock check is skipped; update and
		// cacheModelResults pass true.
		ProjectEntity projectEntity = modelEntity.getProject();
		if (checkForProjectLock) {
			lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
		}

		try {
			// The entity is saved only if some cache was non-empty, so clearing an already clear
			// model causes no write.
			boolean saveEntity = false;
			Map<String, ReportFitStatisticDataEntity> cachedFitStatistics = modelEntity.getFitStatisticData();
			if (cachedFitStatistics != null && cachedFitStatistics.size() > 0) {
				modelEntity.getFitStatisticData().clear();
				saveEntity = true;
			}

			List<ReportScoreInputsDataEntity> cachedScoreInputs = modelEntity.getScoreInputsData();
			if (cachedScoreInputs != null && cachedScoreInputs.size() > 0) {
				modelEntity.getScoreInputsData().clear();
				saveEntity = true;
			}

			Set<ReportDataCollectionEntity> cachedResults = modelEntity.getResultsDataIds();
			// Report parameters are cleared only together with non-empty result data collections;
			// parameters on a model without result collections are left in place.
			if (cachedResults != null && cachedResults.size() > 0) {
				modelEntity.getModelReportParameters().clear();
				modelEntity.getResultsDataIds().clear();
				saveEntity = true;
			}

			if (saveEntity) {
				modelEntity = repository.save(modelEntity);
			}
		} catch (Exception e) {
			// Any exception from clearing or saving, runtime ones included, is rethrown wrapped in
			// FactoryMinerException; the lock check above is outside this wrapping.
			throw new FactoryMinerException(e);
		}
		logger.trace("clearModelResults(modelId=" + modelEntity.getId() + ") completed");
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void cacheModelCompletedData(String modelId, List<JsonNode> fitStats, List<JsonNode> scoreInputs) throws FactoryMinerException {
		logger.trace("cacheModelCompletedData(modelId=" + modelId + ")");
		// Runs in its own transaction, so the cached data commits apart from any caller's
		// transaction. modelId must name an existing model; the given fit stats and score inputs
		// replace the cached ones, and a null list leaves its cache empty.
		ModelEntity entity = repository.findOne(modelId);
		processModelCompletedData(entity, fitStats, scoreInputs);
		entity = repository.save(entity);
		logger.trace("cacheModelCompletedData(modelId=" + modelId + ") completed");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Report> compareModels(String projectId, List<String> modelsToCompare) throws FactoryMinerException {
		List<Report> rtnVal = new ArrayList<Report>();
		// Comparison report ids start at 1 and grow by one for each merged report, the flow
		// comparison taking the next free number.
		int reportId = 1;

		logger.trace("compareModels(projectId = " + projectId + ", modelsToCompare=[" + modelsToCompare.toString() + "])");

		lockStatusHelper.verifyLockedByCurrentUser(projectId);

		// get the flattened report lists for each model, merging reports given identical descriptions.
		Map<String, List<ReportInventory>> reportDescriptionMap = new HashMap<String, List<ReportInventory>>();
		// Reports of every listed model are grouped by description, which is what lines up, for
		// example, the lift reports of two models; unknown model ids are skipped here.
		for (String modelId : modelsToCompare) {

			ModelEntity modelEntity = repository.findOne(modelId);
			if (modelEntity != null) {
				List<Report> consumableList = getModelReports(modelId, true);
				for (Report report : consumableList) {
					ReportInventory inventory = new ReportInventory(modelId, report);
					if (!reportDescriptionMap.containsKey(report.getDescription())) {
						reportDescriptionMap.put(report.getDescription(), new ArrayList<ReportInventory>());
					}
					reportDescriptionMap.get(report.getDescription()).add(inventory);
				}
			}
		}

		// determine how many matches on each list
		for (String reportDescriptionString : reportDescriptionMap.keySet()) {
			List<ReportInventory> inventoryList = reportDescriptionMap.get(reportDescriptionString);
			// A description found at least twice yields one merged comparison report; a report
			// present for one model only is dropped. With three models whose reports are A, A and
			// B, and B, both A and B produce reports, numbered 1 and 2 in HashMap key order.
			if (inventoryList.size() > 1) {
				rtnVal.add(createModelComparisonReport(String.valueOf(reportId), inventoryList));
				reportId++;
			}
		}

		// compare model flows
		List<String> modelFlows = new ArrayList<String>();
		// Model ids are turned into their model flow ids, and a model without a flow is left out;
		// an id that is not a model is passed through unchanged, so createFlowComparisonReport can
		// look it up as a project or global flow.
		for (String modelId : modelsToCompare) {
			ModelEntity modelEntity = repository.findOne(modelId);
			if (modelEntity != null) {
				ModelFlowEntity modelFlowEntity = modelEntity.getModelFlowEntity();
				if (modelFlowEntity != null) {
					modelFlows.add(modelFlowEntity.getId());
				}
			} else {
				modelFlows.add(modelId);
			}
		}
		// createFlowComparisonReport always returns a report, so the flow comparison is always
		// appended, even when a single model is compared.
		Report flowComparisonReport = createFlowComparisonReport(String.valueOf(reportId), modelFlows);
		if (flowComparisonReport != null) {
			rtnVal.add(flowComparisonReport);
		}

		if (logger.isTraceEnabled()) {
			StringBuilder rptList = new StringBuilder();
			if (rtnVal.size() > 0) {
				for (Report rpt : rtnVal) {
					rptList.append(rpt);
				}
			} else {
				rptList.append(" None");
			}
			logger.trace("compareModels(projectId = " + projectId + ", modelsToCompare=[" + modelsToCompare.toString() + "]) completed, returns reportList="
					+ rptList);
		}

		return rtnVal;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public List<Report> getSegmentSummaryReports(String projectId) throws FactoryMinerException {
		logger.trace("getSegmentSummaryReports(projectId=" + projectId + ")");
		List<Report> rtnList = new ArrayList<Report>();
		// Always two reports: the variable frequency chart with report id 1 and the champion
		// statistic chart with report id 2; no lock check is made here.
		rtnList.add(createSegmentSummaryVariableFrequencyReport(projectId));
		rtnList.add(createSegmentSummaryFitStatisticReport(projectId));
		logger.trace("getSegmentSummaryReports(projectId=" + projectId + ") completed");
		return rtnList;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void streamScoreFile(String modelId, OutputStream oStream) throws FactoryMinerException {
		logger.trace("streamScoreFile(modelId=" + modelId + ")");
		// Both candidate paths go to sasService.streamFile, optimizescore.sas first and score.sas
		// second; the choice between them is left to sasService.
		sasService.streamFile(locateModelOptScoreFile(modelId), locateModelScoreFile(modelId), oStream);
		logger.trace("streamScoreFile(modelId=" + modelId + ") completed");
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void streamLogFile(String modelId, OutputStream oStream) throws FactoryMinerException {
		logger.trace("streamLogFile(modelId=" + modelId + ")");
		// The log is the file DMWB.log in the model's directory, resolved by locateModelLogFile.
		sasService.streamFile(locateModelLogFile(modelId), oStream);
		logger.trace("streamLogFile(modelId=" + modelId + ")");
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void streamExportedData(String modelId, OutputStream oStream) throws FactoryMinerException {
		logger.trace("streamExportedData(modelId=" + modelId + ")");
		ModelEntity entity = repository.findOne(modelId);
		if (entity == null) {
			String msg = MessageFormat.format(
					RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
					ModelEntity.class.getSimpleName(), modelId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// make sure registration is in progress
		if (entity.getProject().getRegistration().getRegistrationStatus() != null
				&& entity.getProject().getRegistration().getRegistrationStatus()
						.equals(enumerationService.toRegistrationStatusEntity("inProgress"))) {
			// Reached only while the project's registration status equals the inProgress status
			// entity, which getRegistrationData sets; a null or any other status throws
			// OperationCancelledException. The exports directory is streamed as a zip archive.
			sasService.streamZippedDirectory(locateModelExportsDirectory(modelId), oStream);
		} else {
			String msg = MessageFormat
					.format(RB.getString("registration.not.in.progress.fmt", BaseController.getClientsLocale()),
							ProjectEntity.class.getSimpleName(), entity.getProject().getId());
			logger.error(msg);
			throw new OperationCancelledException(msg);
		}
		logger.trace("streamExportedData(modelId=" + modelId + ") completed");
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public long getModelLogFileSize(String modelId) throws FactoryMinerException {
		logger.trace("getModelLogFileSize(modelId=" + modelId + ")");
		// The size is whatever sasService reports for DMWB.log in the model's directory.
		long logFileSize = sasService.getFileSize(locateModelLogFile(modelId));
		logger.trace("getModelLogFileSize(modelId=" + modelId + ") completed, returns logFileSize=" + logFileSize);
		return logFileSize;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getModelScoreFileSize(String modelId) throws FactoryMinerException {
		logger.trace("getModelScoreFileSize(modelId=" + modelId + ")");
		// A size of zero for optimizescore.sas is treated as absent and the size of score.sas
		// returned instead; if both are zero the result is 0.
		long fileSize = sasService.getFileSize(locateModelOptScoreFile(modelId));
		// also look for score.sas
		if (fileSize == 0l) {
			fileSize = sasService.getFileSize(locateModelScoreFile(modelId));
		}
		logger.trace("getModelScoreFileSize(modelId=" + modelId + ") completed, returns fileSize=" + fileSize);
		return fileSize;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public String getModelScoreFileName(String modelId) throws FactoryMinerException {
		logger.trace("getModelScoreFileName(modelId=" + modelId + ")");

		// Same preference as the size and stream methods: optimizescore.sas wins over score.sas,
		// and an empty string means neither exists.
		if (sasService.getFileExists(locateModelOptScoreFile(modelId))) {
			logger.trace("getModelScoreFileName(modelId=" + modelId + ") completed, returns name=" + "optimizescore.sas");
			return "optimizescore.sas";
		} else if (sasService.getFileExists(locateModelScoreFile(modelId))) {
			logger.trace("getModelScoreFileName(modelId=" + modelId + ") completed, returns name=" + "score.sas");
			return "score.sas";
		}
		logger.trace("getModelScoreFileName(modelId=" + modelId + ") completed, returns empty string");
		return "";
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public List<RegistrationData> getRegistrationData(String projectId) throws FactoryMinerException {
		logger.trace("getRegistrationData(projectId=" + projectId + ")");
		// No project lock is checked here; the project is loaded directly and must exist.
		ProjectEntity projectEntity = projectRepository.findOne(projectId);
		if (projectEntity == null) {
			String msg = MessageFormat.format(
					RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
					ProjectEntity.class.getSimpleName(), projectId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// make sure registration is initializing
		if (projectEntity.getRegistration().getRegistrationStatus() != null
				&& projectEntity.getRegistration().getRegistrationStatus()
						.equals(enumerationService.toRegistrationStatusEntity("initializing"))) {
			// update status
			projectService.setRegistrationStatus(projectId, "inProgress");

			// Reached only while registration is initializing. The status has already been set to
			// inProgress through projectService, the state that streamExportedData requires,
			// before any data is collected.
			List<RegistrationData> rtnList = new ArrayList<RegistrationData>();
			// Only segments of the profile are walked, so models under targets are never
			// registered here, and excluded segments are skipped.
			for (ProfileSegmentEntity segmentEntity : projectEntity.getProfile().getProfileSegments()) {
				if (!segmentEntity.isExcluded()) {
					// With registerOnlyChampions there is at most one entry per segment, its
					// champion, and only if COMPLETED; otherwise every COMPLETED model of the
					// segment gets an entry.
					ModelEntity championModelEntity = segmentEntity.getChampionModel();

					// only register champion models if register only champions is true
					if (projectEntity.isRegisterOnlyChampions()) {
						if ((championModelEntity != null)
								&& championModelEntity.getStatus().equals(enumerationService.toRunStatusEntity("COMPLETED"))) {
							rtnList.add(createModelRegistrationData(championModelEntity));
						}
					} else {
						for (ModelEntity modelEntity : segmentEntity.getModels()) {
							if (modelEntity.getStatus().equals(enumerationService.toRunStatusEntity("COMPLETED"))) {
								rtnList.add(createModelRegistrationData(modelEntity));
							}
						}
					}
				}
			}
			logger.trace("getRegistrationData(projectId=" + projectId + ") completed, returns list of size=" + rtnList.size());
			return rtnList;
		}
		String msg = MessageFormat
				.format(RB.getString("registration.not.in.progress.fmt", BaseController.getClientsLocale()),
						ProjectEntity.class.getSimpleName(), projectId);
		logger.error(msg);
		throw new OperationCancelledException(msg);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void updateModelStatusForScheduling(String projectId, String id) throws FactoryMinerException {
		// Runs in its own transaction, so the scheduling marks commit when this method returns,
		// apart from the caller's transaction.
		ProjectEntity projectEntity = projectRepository.findOne(projectId);

		// Mark the models for scheduling and remember how many were updated
		RunStatusEntity scheduledStatus = enumerationService.toRunStatusEntity(RunStatusEnum.SCHEDULED.toString());
		RunStatusEntity runNeededStatus = enumerationService.toRunStatusEntity(RunStatusEnum.RUN_NEEDED.toString());
		RunStatusEntity canceledStatus = enumerationService.toRunStatusEntity(RunStatusEnum.CANCELED.toString());
		RunStatusEntity errorStatus = enumerationService.toRunStatusEntity(RunStatusEnum.ERROR.toString());
		RunStatusEntity failedStatus = enumerationService.toRunStatusEntity(RunStatusEnum.FAILED.toString());
		int result = 0;
		logger.trace("updateModelStatusForScheduling(projectId=" + projectId + ", id=" + (id == null ? "null" : id) + ")");
		// A null id schedules across the whole project. Otherwise the id is tried as a segment
		// first and, if it is not one, the target update is used with the target lookup's result.
		if (id != null) {
			ProfileTargetEntity targetEntity = targetRepository.findOne(id);
			ProfileSegmentEntity segmentEntity = segmentRepository.findOne(id);
			if (segmentEntity != null) {
				result = repository.updateSegmentModelStatus(scheduledStatus, segmentEntity, runNeededStatus,
						canceledStatus, errorStatus, failedStatus);
			} else {
				result = repository.updateTargetModelStatus(scheduledStatus, targetEntity, runNeededStatus,
						canceledStatus, errorStatus, failedStatus);
			}
		} else {
			result = repository.updateProjectModelStatus(scheduledStatus, projectEntity, runNeededStatus,
					canceledStatus, errorStatus, failedStatus);
		}
		logger.info("Updated " + result + " models to " + scheduledStatus.toString());
		logger.trace("updateModelStatusForScheduling(projectId=" + projectId + ", id=" + (id == null ? "null" : id) + ") completed");
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void markModelAsExcludedForScheduling(String modelId) throws FactoryMinerException {
		logger.trace("markModelAsExcludedForScheduling(modelId=" + modelId + ")");
		// Failures are logged, not thrown: a missing model or an unknown EXCLUDED status leaves
		// the call without effect. No save is called; the status is set on the entity loaded in
		// this REQUIRES_NEW transaction.
		RunStatusEntity excludedEntity = null;
		try {
			excludedEntity = enumerationService.toRunStatusEntity("EXCLUDED");

			ModelEntity modelEntity = repository.findOne(modelId);
			if (modelEntity != null) {
				modelEntity.setStatus(excludedEntity);
			} else {
				logger.error("Unable to find the model entity for modelId=" + modelId);
			}
		} catch (FactoryMinerException e) {
			logger.error("Failed to retrieve EXCLUDED enumeration", e);
		}
		logger.trace("markModelAsExcludedForScheduling(modelId=" + modelId + ") completed");
	}

	/**
	 * Each locate helper reloads the model by id and asks wsFileLocationUtil for a file in its
	 * directory: DMWB.log here, score.sas and optimizescore.sas below.
	 */
	private String locateModelLogFile(String modelId) throws FactoryMinerException {
		ModelEntity entity = repository.findOne(modelId);
		String sasLogPath = wsFileLocationUtil.locateModelFilePath(entity, "DMWB.log");
		return sasLogPath;
	}

	private String locateModelScoreFile(String modelId) throws FactoryMinerException {
		ModelEntity entity = repository.findOne(modelId);
		String sasLogPath = wsFileLocationUtil.locateModelFilePath(entity, "score.sas");
		return sasLogPath;
	}

	private String locateModelOptScoreFile(String modelId) throws FactoryMinerException {
		ModelEntity entity = repository.findOne(modelId);
		String sasLogPath = wsFileLocationUtil.locateModelFilePath(entity, "optimizescore.sas");
		return sasLogPath;
	}

	/**
	 * Directory zipped and streamed by streamExportedData.
	 */
	private String locateModelExportsDirectory(String modelId) throws FactoryMinerException {
		ModelEntity entity = repository.findOne(modelId);
		String modelExportsPath = wsFileLocationUtil.locateModelExportsDirectory(entity);
		logger.debug("locateModelExportsDirectory: " + modelExportsPath);
		return modelExportsPath;
	}

	/**
	 * Shared body of both create overloads: after the lock check the model takes its name,
	 * algorithm and flow from the project flow, gets a copied model flow, a job and RUN_NEEDED
	 * status, and is saved. The model flow is saved before the job is created and before the model
	 * is saved.
	 */
	private ModelEntity createCommon(ModelEntity modelEntity, ProjectEntity projectEntity,
			ProjectFlowEntity projectFlowEntity, boolean buildingProfile) throws FactoryMinerException {

		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);

		// A null id makes the save insert a new row instead of updating an existing model.
		modelEntity.setId(null);
		modelEntity.setName(projectFlowEntity.getDisplayName());
		modelEntity.setProject(projectEntity);
		modelEntity.setProjectFlowEntity(projectFlowEntity);
		modelEntity.setStatus(enumerationService.toRunStatusEntity("RUN_NEEDED"));

		MiningAlgorithmEntity miningAlgorithmEntity = projectFlowEntity.getMiningAlgorithm();
		// The flow's algorithm is used for its id and replaced by the instance from
		// miningAlgorithmRepository.
		miningAlgorithmEntity = miningAlgorithmRepository.findOne(miningAlgorithmEntity.getId());
		modelEntity.setMiningAlgorithm(miningAlgorithmEntity);

		// copyProjectFlow points the new flow at the model, and the next line points the model at
		// the flow, so both sides are set before either is saved.
		ModelFlowEntity modelFlowEntity = copyProjectFlow(modelEntity, projectFlowEntity);
		modelEntity.setModelFlowEntity(modelFlowEntity);
		modelFlowEntity = saveModelFlowEntity(modelFlowEntity);

		JobEntity jobEntity = jobService.createJobEntity(modelEntity);
		modelEntity.setJobEntity(jobEntity);

		modelEntity = saveModelEntity(modelEntity);

		return modelEntity;
	}

	/**
	 * Copies the audit fields, algorithm, project, project flow and version of the source model
	 * onto the new entity, duplicates its model flow with all properties, creates a job and saves,
	 * all after the lock check. Status is reset to RUN_NEEDED and no cached results are copied, so
	 * the duplicate has no reports until it runs.
	 */
	private ModelEntity duplicateCommon(ModelEntity modelEntity, ModelEntity inputModelEntity) throws FactoryMinerException {
		ProjectEntity projectEntity = inputModelEntity.getProject();

		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);

		ModelFlowEntity flowEntity = inputModelEntity.getModelFlowEntity();

		modelEntity.setId(null);
		// The caller's name is kept; only a null name falls back to the source flow's display
		// name.
		if (null == modelEntity.getName()) {
			modelEntity.setName(flowEntity.getDisplayName());
		}

		// copy these items from the source entity
		modelEntity.setCreatedBy(inputModelEntity.getCreatedBy());
		modelEntity.setCreatedDate(inputModelEntity.getCreatedDate());
		modelEntity.setLastModifiedBy(inputModelEntity.getLastModifiedBy());
		modelEntity.setLastModifiedDate(inputModelEntity.getLastModifiedDate());
		modelEntity.setMiningAlgorithm(inputModelEntity.getMiningAlgorithm());
		modelEntity.setProject(projectEntity);
		modelEntity.setProjectFlowEntity(inputModelEntity.getProjectFlowEntity());
		modelEntity.setStatus(enumerationService.toRunStatusEntity("RUN_NEEDED"));
		modelEntity.setVersion(inputModelEntity.getVersion());

		ModelFlowEntity modelFlowEntity = duplicateModelFlow(modelEntity, flowEntity);
		modelEntity.setModelFlowEntity(modelFlowEntity);
		modelFlowEntity = saveModelFlowEntity(modelFlowEntity);

		JobEntity jobEntity = jobService.createJobEntity(modelEntity);
		modelEntity.setJobEntity(jobEntity);
		modelEntity = saveModelEntity(modelEntity);

		return modelEntity;
	}

	/**
	 * Wraps repository.save and turns a null result into ResourceNotFoundException; callers
	 * continue with the returned instance, not the argument.
	 */
	private ModelEntity saveModelEntity(ModelEntity modelEntity) throws ResourceNotFoundException {
		modelEntity = repository.save(modelEntity);
		if (modelEntity == null) {
			// we were unable to save this model!!
			String msg = MessageFormat.format(
					RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
					ModelEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		return modelEntity;
	}

	/**
	 * Same as saveModelEntity for model flows.
	 */
	private ModelFlowEntity saveModelFlowEntity(ModelFlowEntity modelFlowEntity) throws ResourceNotFoundException {
		modelFlowEntity = modelFlowRepository.save(modelFlowEntity);
		if (modelFlowEntity == null) {
			// we were unable to save this model flow!!
			String msg = MessageFormat.format(
					RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
					ModelFlowEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		return modelFlowEntity;
	}

	/**
	 * Attaches fit statistics to each domain model by matching ids with the entities; every entity
	 * must have a model with the same id in modelList. The result is built from a HashMap, so the
	 * input order is not kept and models sharing an id collapse to one.
	 */
	private List<Model> updateModelDetails(List<Model> modelList, List<ModelEntity> entityList)
			throws FactoryMinerException {
		HashMap<String, Model> modelMap = new HashMap<String, Model>();
		for (Model model : modelList) {
			modelMap.put(model.getId(), model);
		}

		for (ModelEntity entity : entityList) {
			Model model = modelMap.get(entity.getId());
			model.setFitStatisticData(reportFitStatisticDataMapper.domains(entity.getFitStatisticData()));
			modelMap.put(entity.getId(), model);
		}

		return new ArrayList<Model>(modelMap.values());
	}

	/**
	 * Builds an unsaved model flow mirroring the project flow's description, names, algorithm,
	 * status, type and every property, each new property parented to the new flow rather than
	 * shared with the project flow.
	 */
	private ModelFlowEntity copyProjectFlow(ModelEntity modelEntity, ProjectFlowEntity projectFlowEntity) {
		ModelFlowEntity modelFlowEntity = new ModelFlowEntity();
		modelFlowEntity.setModelEntity(modelEntity);
		modelFlowEntity.setDesc(projectFlowEntity.getDesc());
		modelFlowEntity.setDisplayName(projectFlowEntity.getDisplayName());
		modelFlowEntity.setMiningAlgorithm(projectFlowEntity.getMiningAlgorithm());
		modelFlowEntity.setName(projectFlowEntity.getName());
		modelFlowEntity.setStatus(projectFlowEntity.getStatus());
		modelFlowEntity.setType(projectFlowEntity.getType());
		// lazy fetch issue; the next line is needed to load the records before we can get the list/map in the next statement.
		if (projectFlowEntity.getProperties() != null) {
			projectFlowEntity.getProperties().size();
		}
		ArrayList<ModelFlowPropertyEntity> modelFlowProperties = new ArrayList<ModelFlowPropertyEntity>();
		// Properties keep their order number, which createFlowComparisonReport later uses to look
		// up the master template component of each property.
		for (ProjectFlowPropertyEntity projectFlowPropertyEntity : projectFlowEntity.getProperties()) {
			ModelFlowPropertyEntity modelFlowPropertyEntity = new ModelFlowPropertyEntity();
			modelFlowPropertyEntity.setParent(modelFlowEntity);
			modelFlowPropertyEntity.setOrderNumber(projectFlowPropertyEntity.getOrderNumber());
			modelFlowPropertyEntity.setPropertyName(projectFlowPropertyEntity.getPropertyName());
			modelFlowPropertyEntity.setPosition(projectFlowPropertyEntity.getPosition());
			modelFlowPropertyEntity.setPropertyValueType(projectFlowPropertyEntity.getPropertyValueType());
			modelFlowPropertyEntity.setPropertyValue(projectFlowPropertyEntity.getPropertyValue());
			modelFlowProperties.add(modelFlowPropertyEntity);
		}
		modelFlowEntity.setProperties(modelFlowProperties);

		return modelFlowEntity;
	}

	/**
	 * Same copy as copyProjectFlow, but from an existing model flow, so a duplicated model carries
	 * over its own edited properties rather than those of the project flow.
	 */
	private ModelFlowEntity duplicateModelFlow(ModelEntity modelEntity, ModelFlowEntity origModelFlowEntity) {
		ModelFlowEntity modelFlowEntity = new ModelFlowEntity();
		modelFlowEntity.setModelEntity(modelEntity);
		modelFlowEntity.setDesc(origModelFlowEntity.getDesc());
		modelFlowEntity.setDisplayName(origModelFlowEntity.getDisplayName());
		modelFlowEntity.setMiningAlgorithm(origModelFlowEntity.getMiningAlgorithm());
		modelFlowEntity.setName(origModelFlowEntity.getName());
		modelFlowEntity.setStatus(origModelFlowEntity.getStatus());
		modelFlowEntity.setType(origModelFlowEntity.getType());
		// lazy fetch issue; the next line is needed to load the records before we can get the list/map in the next statement.
		if (origModelFlowEntity.getProperties() != null) {
			origModelFlowEntity.getProperties().size();
		}
		ArrayList<ModelFlowPropertyEntity> modelFlowProperties = new ArrayList<ModelFlowPropertyEntity>();
		for (ModelFlowPropertyEntity origModelFlowPropertyEntity : origModelFlowEntity.getProperties()) {
			ModelFlowPropertyEntity modelFlowPropertyEntity = new ModelFlowPropertyEntity();
			modelFlowPropertyEntity.setParent(modelFlowEntity);
			modelFlowPropertyEntity.setOrderNumber(origModelFlowPropertyEntity.getOrderNumber());
			modelFlowPropertyEntity.setPropertyName(origModelFlowPropertyEntity.getPropertyName());
			modelFlowPropertyEntity.setPosition(origModelFlowPropertyEntity.getPosition());
			modelFlowPropertyEntity.setPropertyValueType(origModelFlowPropertyEntity.getPropertyValueType());
			modelFlowPropertyEntity.setPropertyValue(origModelFlowPropertyEntity.getPropertyValue());
			modelFlowProperties.add(modelFlowPropertyEntity);
		}
		modelFlowEntity.setProperties(modelFlowProperties);

		return modelFlowEntity;
	}

	/*
	 * Reads the model's results from its DMWB library on the workspace server and caches them on the model.
	 */
	private synchronized List<ReportParameterEntity> generateResults(ModelEntity modelEntity, ProjectEntity projectEntity)
			throws FactoryMinerException {
		// The method is synchronized on this service instance, so only one model's results are
		// generated at a time. A workspace and a language service are created for each call and
		// destroyed in the finally block.
		WorkspaceServiceInterface workspaceService = null;
		LanguageServiceInterface languageService = null;

		try {
			workspaceService = sasService.getWorkspaceService();
			languageService = sasService.getLanguageService(workspaceService);

			ProfileSegmentEntity segmentEntity = modelEntity.getSegmentParent();
			// A model without a segment parent uses an empty segment part, giving a library path
			// ending in Models, two slashes, then the model id.
			String segmentId = (segmentEntity != null) ? segmentEntity.getSegmentId().toString() : "";
			String path = settingService.getDefaultProjectPath();
			String libnameStmt = String.format(DMWB_LIBNAME_WITH_SEGMENT,
					path, segmentId,
					modelEntity.getId());
			// The project name is set first because the libname statement reads dmwbPrjName; both
			// lines go to the server in one submission.
			List<String> sasCodeLines = new ArrayList<String>(2);
			sasCodeLines.add(String.format(SET_PROJECT_NAME, toSasStringLiteral(projectEntity.getName())));
			sasCodeLines.add(libnameStmt);
			sasService.submitSASCode(workspaceService, languageService, sasCodeLines);

			// cacheModelResults fills the entity's caches from the DMWB tables; the saved entity's
			// report parameters are what createModelReports later consumes.
			cacheModelResults(workspaceService, languageService, modelEntity);
			modelEntity = repository.save(modelEntity);
			return modelEntity.getModelReportParameters();
		} finally {
			// The language service is destroyed before the workspace service it was obtained from;
			// a failure to destroy either is logged and does not replace the result or an
			// exception already thrown.
			try {
				if (languageService != null) {
					languageService.destroy();
				}
			} catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			try {
				if (workspaceService != null) {
					workspaceService.destroy();
				}
			} catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
		}
	}

	private void cacheModelResults(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService, ModelEntity modelEntity)
			throws FactoryMinerException {

		// reportMap gathers parameters by report number, and reportList keeps the order in which
		// numbers first appear in DMWB.report, which sets the order of the data queries below.
		HashMap<Integer, PersistenceReport> reportMap = new HashMap<Integer, PersistenceReport>();
		PersistenceReport report = null;
		ArrayList<Integer> reportList = new ArrayList<Integer>();

		// Matches whole keys of word characters ending in dataSet or DataSet, for example
		// scoreDataSet; such parameters name the data tables to read.
		Pattern dataSetPattern = Pattern.compile("\\w*[d|D]ataSet");

		// metadataParametersMap is a Map where:
		// key is a dataset name
		// value is another Map where:
		// key is a field name in the dataset and value is the metadata about that dataset's field.
		HashMap<String, HashMap<String, ReportParameterEntity>> metadataParametersMap = new HashMap<String, HashMap<String, ReportParameterEntity>>();
		HashMap<String, ReportParameterEntity> dataSetMetadataParameters = null;

		// Get the report parameters. Group them by report number otherwise we don't know which dataset the metadata is associated to.
		modelEntity.getModelReportParameters().clear();
		// With the model's parameter list emptied just above, DMWB.report is read in full, so
		// regenerating results does not collect duplicate parameters.
		PersistenceModelReportDataProcessor pmrdProcessor = new PersistenceModelReportDataProcessor(modelEntity);
		sasService.doProcessResultSet(workspaceService, languageService, null,
				"Select * from DMWB.report;", pmrdProcessor);
		// Each DMWB.report row is routed by key: dataset keys go to the dataset list, reportType,
		// metadata and textFile set report fields, and every key except description is kept both
		// on the report and on the model.
		for (ReportParameterEntity obj : pmrdProcessor.data) {

			Integer reportNum = obj.getReportNumber();
			if (reportMap.containsKey(reportNum)) {
				report = reportMap.get(reportNum);
			} else {
				report = new PersistenceReport();
				report.setReportNumber(reportNum);
				reportMap.put(reportNum, report);
				reportList.add(reportNum);
			}

			Matcher dataSetMatcher = dataSetPattern.matcher(obj.getKey());
			if (dataSetMatcher.matches()) {
				report.getDatasetList().add(obj);
			} else if (obj.getKey().equalsIgnoreCase("reportType")) {
				// Single-valued keys such as reportType use only their first value.
				report.setType(obj.getValues().get(0).getValue());
			} else if (obj.getKey().equalsIgnoreCase("metadata")) {
				report.setMetaDataset(obj.getValues().get(0).getValue());
			} else if (obj.getKey().equalsIgnoreCase("textFile")) {
				report.setTextFile(obj.getValues().get(0).getValue());
			}

			if (!obj.getKey().equalsIgnoreCase("description")) {
				report.getReportParameters().add(obj);
				modelEntity.getModelReportParameters().add(obj);
			}
		}

		// Previously cached results are cleared through clearModelResults, with the lock check,
		// before the data tables are read.
		clearModelResults(modelEntity, true);

		ArrayList<ReportDataCollection> reportDataCollection = new ArrayList<ReportDataCollection>();
		for (Integer reportId : reportList) {
			PersistenceReport rpt = reportMap.get(reportId);
			List<ReportParameterEntity> rptDSList = rpt.getDatasetList();
			String metadataDataset = rpt.getMetaDataset();
			int dsRowNumber = 1; // one table of columns may map to more than one table of actual data. Here we
									// track which row of data goes with what column.

			if (rpt.getType().equalsIgnoreCase("Table")) {
				// A Table report reads exactly one data set, named by the first value of its first
				// dataset parameter and upper-cased; its columns come from the report's metadata
				// table.
				String dataSetName = rptDSList.get(0).getValues().get(0).getValue().toUpperCase();

				// Get the metadata that defines the columns for this table
				ReportTableMetadataProcessor rtmp = new ReportTableMetadataProcessor(
						modelEntity,
						dataSetName,
						reportId);
				sasService.doProcessResultSet(workspaceService, languageService, null,
						"Select * from DMWB." + metadataDataset + ";", rtmp);
				// Column metadata is added to both the report's and the model's parameter lists,
				// so the ReportDataProcessor below sees the column definitions.
				rpt.getReportParameters().addAll(rtmp.data);
				modelEntity.getModelReportParameters().addAll(rtmp.data);

				// Process the data table itself
				ReportDataProcessor rdp = new ReportDataProcessor(rpt.getReportParameters(), modelEntity.getId(), reportId, dsRowNumber);
				sasService.doProcessResultSet(workspaceService, languageService, null,
						"Select * from DMWB." + dataSetName + ";", rdp);

				// If we receive a table titled ReportFitStats or ScoreInputs, we'll also need to format
				// that data into an easily accessed class for later processing.
				if (dataSetName.equalsIgnoreCase("ReportFitStats")) {
					modelEntity.getFitStatisticData().putAll(createModelFitStatisticsData(modelEntity, rdp.data));
				} else if (dataSetName.equalsIgnoreCase("ScoreInputs")) {
					modelEntity.getScoreInputsData().addAll(createModelScoreInputsData(modelEntity, rdp.data));
					// The full score inputs feed createModelScoreInputsData, but only rows whose
					// role is INPUT, or missing, stay in the report data.
					rdp.data = filterOutNonInputScoreInputsVariables(rdp.data);
				}
				reportDataCollection.addAll(rdp.data);
			} else if (rpt.getType().equalsIgnoreCase("TextViewer")) {
				// This is handled by createModelReports. No need to cache it now.
			} else {
				// Other report types may list several data sets. Metadata is read once per
				// upper-cased data set name for this whole call, and only when the report names a
				// metadata table; its formats are copied onto the report parameters whose keys
				// match ignoring case.
				for (ReportParameterEntity dsElement : rptDSList) {
					String dataSetName = dsElement.getValues().get(0).getValue().toUpperCase(Locale.ENGLISH);
					if (!metadataParametersMap.containsKey(dataSetName) && metadataDataset != null) {
						ReportTableMetadataProcessor rtmp = new ReportTableMetadataProcessor(modelEntity, dataSetName, reportId);
						sasService.doProcessResultSet(workspaceService, languageService, null, "Select * from DMWB."
								+ metadataDataset + ";", rtmp);
						metadataParametersMap.put(dataSetName, createReportParameterMap(rtmp.data, null));

						// Copy the format of matching metadata onto the report parameters
						for (ReportParameterEntity entity : rpt.getReportParameters()) {
							boolean found = false;
							Iterator<ReportParameterEntity> metadataEntityIterator = rtmp.data.iterator();
							// The first metadata entry with a matching key wins; the loop stops
							// there.
							while (metadataEntityIterator.hasNext() && !found) {
								ReportParameterEntity metadataEntity = metadataEntityIterator.next();
								if (entity.getKey().equalsIgnoreCase(metadataEntity.getKey())) {
									found = true;
									entity.setFormat(metadataEntity.getFormat());
								}
							}
						}
					}
					// dsRowNumber carries over from the previous data set of the same report, so
					// rows of several data sets in one chart continue the numbering from where the
					// previous processor's getRowNumber left off.
					ReportDataProcessor p = new ReportDataProcessor(rpt.getReportParameters(), modelEntity.getId(), reportId, dsRowNumber);
					sasService.doProcessResultSet(
							workspaceService, languageService, null,
							"Select * from DMWB." + dataSetName + ";", p);
					dataSetMetadataParameters = metadataParametersMap.get(dataSetName);

					// Metadata is merged into the model's parameters even when it was read for an
					// earlier report, since metadataParametersMap spans the whole call.
					if (dataSetMetadataParameters != null) {
						mergeMetadataIntoReportParameters(reportId, dataSetMetadataParameters, modelEntity);
					}

					reportDataCollection.addAll(p.data);
					dsRowNumber = p.getRowNumber();
				}
			}
		}

		// All collected rows become ReportDataCollectionEntity objects tied to the model; each is
		// persisted through reportDataCollectionService before being added to the model's results
		// set.
		HashSet<ReportDataCollectionEntity> cachedResultsDataCollection = ReportDataCollectionMapper.entityDataIdSet(
				reportDataCollection, modelEntity);

		persistReportData(cachedResultsDataCollection);
		modelEntity.getResultsDataIds().addAll(cachedResultsDataCollection);
	}

	/*
	 * Persist each cached report data collection
	 */
	private void persistReportData(Set<ReportDataCollectionEntity> cachedData) {
		for (ReportDataCollectionEntity rdce : cachedData) {
			reportDataCollectionService.persistReportData(rdce);
		}
	}

	/**
	 * Replaces rather than merges: both caches are emptied first, and a null list leaves its cache
	 * empty. JSON rows are converted to ReportDataCollection form so the same builders serve both
	 * this path and the DMWB path.
	 */
	private void processModelCompletedData(ModelEntity modelEntity, List<JsonNode> fitStats, List<JsonNode> scoreInputs)
			throws FactoryMinerException {

		modelEntity.getFitStatisticData().clear();
		modelEntity.getScoreInputsData().clear();

		if (fitStats != null) {
			modelEntity.getFitStatisticData()
					.putAll(createModelFitStatisticsData(modelEntity, convertJsonToReportData(fitStats)));
		}

		if (scoreInputs != null) {
			modelEntity.getScoreInputsData()
					.addAll(createModelScoreInputsData(modelEntity, convertJsonToReportData(scoreInputs)));
		}
	}

	/*
	 * Fit stats processing - the result is keyed by the value of the STAT column
	 */
	private Map<String, ReportFitStatisticDataEntity> createModelFitStatisticsData(ModelEntity modelEntity,
			List<ReportDataCollection> fitStatsData) {
		// Columns are matched by key ignoring case, and unknown columns are ignored. A null
		// VALIDATE, TRAIN or TEST value is stored as NaN, so a row with TRAIN 0.25 and no VALIDATE
		// value yields train 0.25 and validate NaN.
		Map<String, ReportFitStatisticDataEntity> rtnData = new HashMap<String, ReportFitStatisticDataEntity>();

		for (ReportDataCollection rdc : fitStatsData) {
			ReportFitStatisticDataEntity fsData = new ReportFitStatisticDataEntity();
			for (ReportDataElement rde : rdc.getData()) {
				String keyString = rde.getKey();
				if (keyString.equalsIgnoreCase("STAT")) {
					fsData.setStat(rde.getValue());
				} else if (keyString.equalsIgnoreCase("TARGET")) {
					fsData.setTarget(rde.getValue());
				} else if (keyString.equalsIgnoreCase("LABEL")) {
					fsData.setLabel(rde.getValue());
				} else if (keyString.equalsIgnoreCase("VALIDATE")) {
					if (rde.getValue() != null) {
						fsData.setValidate(ServicesUtil.parseDouble(rde.getValue()));
					} else {
						fsData.setValidate(Double.NaN);
					}
				} else if (keyString.equalsIgnoreCase("TRAIN")) {
					if (rde.getValue() != null) {
						fsData.setTrain(ServicesUtil.parseDouble(rde.getValue()));
					} else {
						fsData.setTrain(Double.NaN);
					}
				} else if (keyString.equalsIgnoreCase("TEST")) {
					if (rde.getValue() != null) {
						fsData.setTest(ServicesUtil.parseDouble(rde.getValue()));
					} else {
						fsData.setTest(Double.NaN);
					}
				}
			}
			fsData.setModel(modelEntity);
			// Rows with the same STAT replace each other, the last one winning; a row without a
			// STAT column is stored under a null key.
			rtnData.put(fsData.getStat(), fsData);
		}

		return rtnData;
	}

	private ArrayList<ReportScoreInputsDataEntity> createModelScoreInputsData(ModelEntity modelEntity,
			List<ReportDataCollection> scoreInputsData) {
		// Only input variables with a rank and a relative importance are kept.
		ArrayList<ReportScoreInputsDataEntity> rtnData = new ArrayList<ReportScoreInputsDataEntity>();

		for (ReportDataCollection rdc : scoreInputsData) {
			ReportScoreInputsDataEntity siData = new ReportScoreInputsDataEntity();
			// A row is dropped at the first null Rank or RelativeImportance, or at a Role other
			// than input in any case, and break stops reading that row. Rank is parsed as a double
			// and truncated, so 2.7 becomes 2. A row with no Role column at all is kept.
			boolean inputVariable = true;
			for (ReportDataElement rde : rdc.getData()) {
				String keyString = rde.getKey();
				if (keyString.equalsIgnoreCase("Name")) {
					siData.setName(rde.getValue());
				} else if (keyString.equalsIgnoreCase("Rank")) {
					String rankFromDataSet = rde.getValue();
					if (rankFromDataSet != null) {
						Double rank = ServicesUtil.parseDouble(rankFromDataSet);
						siData.setRank(rank.intValue());
					} else {
						inputVariable = false;
						break;
					}
				} else if (keyString.equalsIgnoreCase("RelativeImportance")) {
					String relImp = rde.getValue();
					if (relImp != null) {
						siData.setRelativeImportance(ServicesUtil.parseDouble(relImp));
					} else {
						inputVariable = false;
						break;
					}
				} else if (keyString.equalsIgnoreCase("Role")) {
					String role = rde.getValue();
					if (role != null && role.equalsIgnoreCase("input")) {
						siData.setRole(rde.getValue());
					} else {
						inputVariable = false;
						break;
					}
				}
			}

			if (inputVariable) {
				siData.setModel(modelEntity);
				rtnData.add(siData);
			}
		}

		return rtnData;
	}

	/**
	 * Keys are lower-cased in the English locale, so lookups ignore case; a later parameter with
	 * the same key replaces an earlier one. With a null metadataMap only the parameters themselves
	 * are mapped.
	 */
	private HashMap<String, ReportParameterEntity> createReportParameterMap(List<ReportParameterEntity> parameterList,
			HashMap<String, ReportParameterEntity> metadataMap) {
		HashMap<String, ReportParameterEntity> parameterMap = new HashMap<String, ReportParameterEntity>();
		for (ReportParameterEntity rpEntity : parameterList) {
			// Each parameter is first stored under its own key; for multi-valued parameters the metadata
			// entries named by its values are stored as well.
			parameterMap.put(rpEntity.getKey().toLowerCase(Locale.ENGLISH), rpEntity);
			if (metadataMap != null && rpEntity.getValues().size() > 1) {
				for (ReportParameterValueEntity rpvEntity : rpEntity.getValues()) {
					ReportParameterEntity valueEntity = metadataMap.get(rpvEntity.getValue());
					if (valueEntity != null) {
						parameterMap.put(valueEntity.getKey().toLowerCase(Locale.ENGLISH), valueEntity);
					}
				}
			}
		}

		return parameterMap;
	}

	/**
	 * Applies the column metadata of one data set to the model's parameters of one report number.
	 * Single-valued parameters take format, type and label from the entry named by their value;
	 * multi-valued ones update every parameter or metadata entry named by each value and collect
	 * those not yet listed for the report.
	 */
	private void mergeMetadataIntoReportParameters(Integer reportId, HashMap<String, ReportParameterEntity> metadataMap,
			ModelEntity modelEntity) {
		List<ReportParameterEntity> modelsCompleteReportParameterList = modelEntity.getModelReportParameters();
		List<ReportParameterEntity> missingParametersList = new ArrayList<ReportParameterEntity>();

		// Map of the model's report parameters keyed by lower-case key, including the metadata entries
		// referenced by multi-valued parameters.
		HashMap<String, ReportParameterEntity> parameterMap = createReportParameterMap(modelsCompleteReportParameterList,
				metadataMap);

		for (ReportParameterEntity reportParameterEntity : modelsCompleteReportParameterList) {
			if (reportId.equals(reportParameterEntity.getReportNumber())) {
				List<ReportParameterValueEntity> reportValues = reportParameterEntity.getValues();
				// metadataMap keys are lower case, as built by createReportParameterMap, so the
				// value is lower-cased before lookup; for a value TRAIN the entry under train
				// supplies format, type and label.
				if (reportValues.size() < 2) {
					ReportParameterEntity metadataDefinition = metadataMap.get(reportValues.get(0).getValue()
							.toLowerCase(Locale.ENGLISH));
					if (metadataDefinition != null) {
						reportParameterEntity.setFormat(metadataDefinition.getFormat());
						reportParameterEntity.setType(metadataDefinition.getType());
						reportParameterEntity.setLabel(metadataDefinition.getLabel());
					}
				} else {
					for (ReportParameterValueEntity value : reportParameterEntity.getValues()) {
						if (parameterMap.containsKey(value.getValue().toLowerCase(Locale.ENGLISH))) {
							ReportParameterEntity existingParameter = parameterMap.get(value.getValue().toLowerCase(Locale.ENGLISH));
							// Only update the parameter key if it's different
							if (!existingParameter.getKey().equals(value.getValue())) {
								existingParameter.setKey(value.getValue());
							}
							// Apply the metadata definition of the value to the parameter
							ReportParameterEntity metadataDefinition = metadataMap.get(value.getValue().toLowerCase(Locale.ENGLISH));
							if (metadataDefinition != null) {
								existingParameter.setFormat(metadataDefinition.getFormat());
								existingParameter.setType(metadataDefinition.getType());
								existingParameter.setLabel(metadataDefinition.getLabel());
							}

							// add the parameter unless it is already present for this report number
							if (!doesReportParameterListContainParameter(modelEntity.getModelReportParameters(), reportId, existingParameter)
									&& !doesReportParameterListContainParameter(missingParametersList, reportId, existingParameter)) {
								missingParametersList.add(existingParameter);
							}
						}
					}
				}
			}
		}

		// append the missing parameters to the model's parameter list
		if (missingParametersList.size() > 0) {
			// Appended after the loop because adding to the list while the for-each walks it would
			// raise a ConcurrentModificationException.
			modelEntity.getModelReportParameters().addAll(missingParametersList);
		}
	}

	/**
	 * True when the list holds a parameter with the same report number and a key equal ignoring
	 * case; the loop stops at the first match.
	 */
	private boolean doesReportParameterListContainParameter(List<ReportParameterEntity> rpeList, Integer reportId, ReportParameterEntity rpEntity) {
		boolean found = false;
		for (int i = 0; i < rpeList.size() && found == false; i++) {
			ReportParameterEntity rpe = rpeList.get(i);
			if (rpe.getReportNumber().equals(reportId) && rpe.getKey().equalsIgnoreCase(rpEntity.getKey())) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * Builds domain reports from cached parameters in two passes: the first creates one Report per
	 * report number in order of first appearance, loads its stored rows and sets its type; the
	 * second turns the remaining parameters into report parameters or data. For a comparison, the
	 * LIFT report loses its lift column and gets a new description.
	 */
	private List<Report> createModelReports(List<ReportParameterEntity> reportData, ModelEntity modelEntity,
			ReportDataCollectionService reportDataCollectionService, Boolean isForModelComparison)
			throws FactoryMinerException {

		HashMap<Integer, Report> reportMap = new HashMap<Integer, Report>();
		List<Report> reports = new ArrayList<Report>();
		Report report = null;
		String key = null;
		ReportParameter parameter = null;

		Pattern dataSetPattern = Pattern.compile("\\w*[d|D]ataSet");
		// -1 means no lift report was seen; only a positive report number counts as found after
		// the loop.
		Integer liftReportNum = -1;

		// Parameters other than the report type are collected here and handled in a second pass, so that each
		// report's type is known before they are processed.
		List<ReportParameterEntity> nonReportSpecificReportParameterEntities = new ArrayList<ReportParameterEntity>();

		// First pass - create the reports and set their types
		for (ReportParameterEntity obj : reportData) {
			if (!reportMap.containsKey(obj.getReportNumber())) {
				report = new Report();
				report.setReportId(obj.getReportNumber());
				// The stored data collections for this model and report number are converted into
				// rows once, when the report number is first met.
				HashSet<ReportDataMetadata> rdSet = ReportDataCollectionMapper
						.reportMetaDataSet(reportDataCollectionService.findAllByModelEntityAndReportId(modelEntity,
								obj.getReportNumber()));

				for (ReportDataMetadata rdmObj : rdSet) {
					report.getData().add(rdmObj.getData());
				}
				reports.add(report);
				reportMap.put(obj.getReportNumber(), report);
			} else {
				report = reportMap.get(obj.getReportNumber());
			}

			key = obj.getKey();

			if (key.equalsIgnoreCase("reportType")) {
				report.setType(obj.getValues().get(0).getValue());
			} else {
				nonReportSpecificReportParameterEntities.add(obj);
			}
		}

		// Second pass - process the remaining parameters
		for (ReportParameterEntity obj : nonReportSpecificReportParameterEntities) {
			report = reportMap.get(obj.getReportNumber());
			key = obj.getKey();

			// descriptionI18N holds a resource key; the description is the result of RB.getString
			// for that key with the client's locale.
			if (key.equalsIgnoreCase("descriptionI18N")) {
				report.setDescription(RB.getString(obj.getValues().get(0).getValue(),
						BaseController.getClientsLocale()));
			} else if (key.equalsIgnoreCase("textFile")) {
				// this is a text file. Get it!

				// Get the names for the parameters.
				ReportParameter textFileContentsParameter = new ReportParameter();
				textFileContentsParameter.setParameter("contents");
				String textFileContentsParameterName = "contents";

				textFileContentsParameter.setValues(new ArrayList<String>(Arrays.asList(textFileContentsParameterName)));
				textFileContentsParameter.setType("char");
				textFileContentsParameter.setLabel(RB.getString("report.parameter.label.contents.txt",
						BaseController.getClientsLocale()));
				report.getParameterMap().put(textFileContentsParameter.getParameter(), textFileContentsParameter);

				ReportParameter textFileLineNumberParameter = new ReportParameter();
				textFileLineNumberParameter.setParameter("lineNumber");
				String textFileLineNumberParameterName = "lineNumber";

				textFileLineNumberParameter.setValues(new ArrayList<String>(Arrays.asList(textFileLineNumberParameterName)));
				textFileLineNumberParameter.setType("num");
				textFileLineNumberParameter.setLabel(RB.getString("report.parameter.label.line.number.txt",
						BaseController.getClientsLocale()));
				report
						.getParameterMap().put(textFileLineNumberParameter.getParameter(), textFileLineNumberParameter);

				// get the file contents
				ReportData textFileData = new ReportData();
				// Each line of the text file becomes one row with its text under contents and its
				// 1-based line number as a string, so a three-line file yields rows numbered 1, 2
				// and 3.
				Integer lineNumber = 1;
				String fileName = obj.getValues().get(0).getValue();
				String path = wsFileLocationUtil.locateModelFilePath(modelEntity, fileName);
				List<String> fileContents = sasService.readTextFile(path);
				for (String textLine : fileContents) {
					textFileData = new ReportData();
					textFileData.getDataMap().put(textFileContentsParameterName, textLine);
					textFileData.getDataMap().put(textFileLineNumberParameterName, lineNumber.toString());

					report.getData().add(textFileData);
					lineNumber++;
				}
			} else if (key.equalsIgnoreCase("rocRef") && (obj.getValues().get(0).getValue().equalsIgnoreCase("y"))) {
				ReportParameter refLineParameter = new ReportParameter();
				refLineParameter.setParameter("Reference Line");
				refLineParameter.setValues(new ArrayList<String>(Arrays.asList("x=y")));
				refLineParameter.setType("char");
				refLineParameter.setLabel(RB.getString("referenceLine.label.txt", BaseController.getClientsLocale()));
				report
						.getParameterMap().put(refLineParameter.getParameter(), refLineParameter);
			} else if (key.equalsIgnoreCase("xRef")) {
				// xRef adds a vertical reference line at its value, for example x=0.5. It shares
				// the parameter name Reference Line with rocRef, so a report with both keeps the
				// one processed last.
				ReportParameter xRefParameter = new ReportParameter();
				xRefParameter.setParameter("Reference Line");
				xRefParameter.setValues(new ArrayList<String>(Arrays.asList("x=" + obj.getValues().get(0).getValue())));
				xRefParameter.setType("char");
				xRefParameter.setLabel(RB.getString("referenceLine.label.txt", BaseController.getClientsLocale()));
				report
						.getParameterMap().put(xRefParameter.getParameter(), xRefParameter);
			} else {
				// Dataset and metadata keys describe where data came from and are not handed to
				// the client; every other key becomes a ReportParameter carrying all its values.
				Matcher dataSetMatcher = dataSetPattern.matcher(key);
				if (!dataSetMatcher.matches() && !obj.getKey().equalsIgnoreCase("metadata")) {
					parameter = new ReportParameter();

					parameter.setParameter(key);

					List<ReportParameterValueEntity> reportParameterValueEntities = obj.getValues();
					List<String> parameterValues = new ArrayList<String>();
					for (ReportParameterValueEntity reportParameterValueEntity : reportParameterValueEntities) {
						parameterValues.add(reportParameterValueEntity.getValue());
					}
					parameter.setValues((parameterValues));
					parameter.setLabel(obj.getLabel());
					parameter.setType(obj.getType());
					// Preformatting is honored only for Table reports, whose type the first pass
					// has already set.
					if (report.getType() != null && report.getType().equals("Table")) {
						parameter.setIsPreformatted(obj.isPreformatted());
					} else {
						parameter.setIsPreformatted(false);
					}
					parameter.setLength(obj.getLength());
					parameter.setOrder(obj.getOrder());
					report.getParameterMap().put(parameter.getParameter(), parameter);

					// For a comparison, the report whose reportKey includes LIFT in any case gets
					// copies of its rows without the lift column and is remembered for the
					// description change below.
					if (isForModelComparison && obj.getKey().equalsIgnoreCase(PARAMETER_REPORT_KEY)) {
						List<ReportParameterValueEntity> valueList = obj.getValues();
						for (ReportParameterValueEntity valueEntity : valueList) {
							if (valueEntity.getValue().equalsIgnoreCase("LIFT")) {
								liftReportNum = report.getReportId();
								Set<ReportData> allLiftReportData = new HashSet<ReportData>(report.getData());
								report.getData().clear();
								report.getData().addAll(filterOutLiftData(allLiftReportData));
							}
						}
					}
				}
			}
		}

		// The lift report found above gets the description from the report.assess.c.lift.txt
		// resource.
		if (liftReportNum > 0) {
			reportMap.get(liftReportNum).setDescription(RB.getString("report.assess.c.lift.txt", BaseController.getClientsLocale()));
		}
		return reports;
	}

	/**
	 * Keeps a row unless its first ROLE column holds a non-null value other than INPUT, any case;
	 * rows with a null role or without a role column stay.
	 */
	private List<ReportDataCollection> filterOutNonInputScoreInputsVariables(List<ReportDataCollection> scoreInputsData) {
		List<ReportDataCollection> rtnDataList = new ArrayList<ReportDataCollection>();

		for (ReportDataCollection rdc : scoreInputsData) {
			boolean keepFlag = true;
			for (ReportDataElement rde : rdc.getData()) {
				String keyString = rde.getKey();
				if (keyString.equalsIgnoreCase("ROLE")) {
					String roleValue = rde.getValue();
					if (roleValue != null && !roleValue.equalsIgnoreCase("INPUT")) {
						keepFlag = false;
					}
					break;
				}
			}

			if (keepFlag) {
				rtnDataList.add(rdc);
			}
		}

		return rtnDataList;
	}

	/**
	 * Merges one report from several models: description, type and parameter map come from the
	 * first inventory, a comparison parameter naming the modelName column is added, and every row
	 * is given its model's name under that column.
	 */
	private Report createModelComparisonReport(String reportId, List<ReportInventory> inventoryList) {
		Report comparisonReport = new Report();
		comparisonReport.setId(reportId);

		// take the template for the report from the first entity (all are same). Update type and add a PARAMETER_MODEL_NAME parameter for the model
		Report report = inventoryList.get(0).getReport();
		comparisonReport.setDescription(report.getDescription());
		comparisonReport.setType(report.getType());
		comparisonReport.setParameterMap(report.getParameterMap());
		ReportParameter comparisonParameter = new ReportParameter();
		comparisonParameter.setParameter(PARAMETER_COMPARISON);
		comparisonParameter.setType("char");
		comparisonParameter.setValues(new ArrayList<String>(Arrays.asList(PARAMETER_MODEL_NAME)));
		comparisonParameter.setLabel(RB.getString("report.parameter.label.model.name.txt",
				BaseController.getClientsLocale()));
		comparisonReport.getParameterMap().put(comparisonParameter.getParameter(), comparisonParameter);

		// now loop through all the data and add to the report. Make sure to add a PARAMETER_MODEL_NAME column
		for (ReportInventory reportInventory : inventoryList) {
			// Every inventory comes from a model compareModels found, so the lookup has a result;
			// the name is then passed through the mapper package's RB.getString with the client's
			// locale.
			String modelName = repository.findOne(reportInventory.getModelId()).getName();
			modelName = com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(modelName,
					BaseController.getClientsLocale());
			for (ReportData data : reportInventory.getReport().getData()) {
				data.getDataMap().put(PARAMETER_MODEL_NAME, modelName);
			}
			comparisonReport.getData().addAll(reportInventory.getReport().getData());
		}
		return comparisonReport;
	}

	/**
	 * Builds a table with one row per flow property, for model, project or global flows. Each id
	 * is tried as a model flow, then a project flow, then a global flow, and unknown ids are
	 * skipped. Flows are grouped by template name: a template shared by several flows lists every
	 * property of each, while a lone flow hides Model-group properties other than Algorithm and
	 * the Sample and Partition components.
	 */
	private Report createFlowComparisonReport(String reportId, List<String> flowIdList) {
		// Pairs a flow id with the kind of flow found and its entity, so the second pass can cast
		// and read properties without another lookup.
		class FlowInformation {
			String id;
			FlowTypeEnum type;
			AbstractAuditEntity entity;
		}

		Map<String, List<FlowInformation>> templateMap = new HashMap<String, List<FlowInformation>>();
		// Stays true only while every found flow is a model flow; then rows are labeled by model
		// name instead of id.
		boolean modelFlowsOnly = true;
		String comparisonParameter = PARAMETER_MODEL_NAME;

		Report modelFlowComparisonReport = new Report();
		modelFlowComparisonReport.setId(reportId);

		modelFlowComparisonReport.setDescription(RB.getString("report.model.flow.comparison.txt",
				BaseController.getClientsLocale()));
		modelFlowComparisonReport.setType("Table");
		modelFlowComparisonReport.setParameterMap(new HashMap<String, ReportParameter>());

		// create a parameter that will be shown as the first column in the report. We'll change that up if we've got a mix of model flows.
		ReportParameter idParameter = new ReportParameter();
		idParameter.setParameter(PARAMETER_COMPARISON);
		idParameter.setType("char");
		idParameter.setIsPreformatted(false);
		idParameter.setLabel(PARAMETER_MODEL_NAME);
		idParameter.setValues(new ArrayList<String>(Arrays.asList(PARAMETER_MODEL_NAME)));
		modelFlowComparisonReport.getParameterMap().put(idParameter.getParameter(), idParameter);

		ReportParameter componentParameter = new ReportParameter();
		componentParameter.setParameter(PARAMETER_COMPONENT);
		componentParameter.setType("char");
		componentParameter.setIsPreformatted(false);
		componentParameter.setLabel(RB.getString(PARAMETER_COMPONENT_LABEL_KEY, BaseController.getClientsLocale()));
		componentParameter.setValues(new ArrayList<String>(Arrays.asList(PARAMETER_COMPONENT)));
		modelFlowComparisonReport.getParameterMap().put(componentParameter.getParameter(), componentParameter);

		ReportParameter propertyParameter = new ReportParameter();
		propertyParameter.setParameter(PARAMETER_PROPERTY_NAME);
		propertyParameter.setType("char");
		propertyParameter.setIsPreformatted(false);
		propertyParameter.setLabel(RB.getString(PARAMETER_PROPERTY_NAME_KEY, BaseController.getClientsLocale()));
		propertyParameter.setValues(new ArrayList<String>(Arrays.asList(PARAMETER_PROPERTY_NAME)));
		modelFlowComparisonReport.getParameterMap().put(propertyParameter.getParameter(), propertyParameter);

		ReportParameter valueParameter = new ReportParameter();
		valueParameter.setParameter(PARAMETER_PROPERTY_VALUE);
		valueParameter.setType("char");
		valueParameter.setIsPreformatted(false);
		valueParameter.setLabel(PARAMETER_PROPERTY_VALUE);
		valueParameter.setValues(new ArrayList<String>(Arrays.asList(PARAMETER_PROPERTY_VALUE)));
		modelFlowComparisonReport.getParameterMap().put(valueParameter.getParameter(), valueParameter);

		// add a parameter so the client knows what kind of comparison report this is
		ReportParameter reportKeyParameter = generateReportKeyParameter("FLOW");
		modelFlowComparisonReport.getParameterMap().put(reportKeyParameter.getParameter(), reportKeyParameter);

		for (String flowId : flowIdList) {
			String templateName = null;
			FlowInformation flowInfo = new FlowInformation();
			ModelFlowEntity modelFlowEntity = modelFlowRepository.findOne(flowId);
			if (modelFlowEntity != null) {
				flowInfo.id = flowId;
				flowInfo.type = FlowTypeEnum.MODEL;
				flowInfo.entity = modelFlowEntity;
				ModelTemplate modelFlow = modelTemplateMapper.domain(modelFlowEntity);
				// Model flows are grouped by the display name of the mapped template's algorithm,
				// project and global flows by RB.getString of the algorithm's i18n tag, so a model
				// flow and a project flow share a group only when these strings match.
				templateName = modelFlow.getMiningAlgorithm().getDisplayName();
			} else {
				ProjectFlowEntity projectFlowEntity = projectFlowRepository.findOne(flowId);
				if (projectFlowEntity != null) {
					modelFlowsOnly = false;
					flowInfo.id = flowId;
					flowInfo.type = FlowTypeEnum.PROJECT;
					flowInfo.entity = projectFlowEntity;
					templateName = RB.getString(projectFlowEntity.getMiningAlgorithm().getI18nTag(),
							BaseController.getClientsLocale());
				} else {
					GlobalFlowEntity globalFlowEntity = globalFlowRepository.findOne(flowId);
					if (globalFlowEntity != null) {
						modelFlowsOnly = false;
						flowInfo.id = flowId;
						flowInfo.type = FlowTypeEnum.GLOBAL;
						flowInfo.entity = globalFlowEntity;
						templateName = RB.getString(globalFlowEntity.getMiningAlgorithm().getI18nTag(),
								BaseController.getClientsLocale());
					}
				}
			}

			if (templateName != null) {
				// Flows with the same template name are collected together; with two flows of one
				// algorithm and one of another, the first group has two entries and is shown in
				// full, the second has one and is filtered.
				List<FlowInformation> infoList = templateMap.get(templateName);
				if (infoList == null) {
					infoList = new ArrayList<FlowInformation>();
				}
				infoList.add(flowInfo);
				templateMap.put(templateName, infoList);
			}
		}

		// In the case of a mix of flow types, the comparison column shows the id instead of the model name.
		if (!modelFlowsOnly) {
			// The comparison column keeps its parameter name; only its label and value switch to
			// id, and the rows below store their key under id.
			ReportParameter originalIdParameter = modelFlowComparisonReport.getParameterMap().get(PARAMETER_COMPARISON);
			originalIdParameter.setLabel(PARAMETER_ID);
			originalIdParameter.setValues(new ArrayList<String>(Arrays.asList(PARAMETER_ID)));
			modelFlowComparisonReport.getParameterMap().put(PARAMETER_COMPARISON, originalIdParameter);
			comparisonParameter = PARAMETER_ID;
		}

		for (String templateName : templateMap.keySet()) {
			List<FlowInformation> infoList = templateMap.get(templateName);
			String entityId = null;

			if (infoList.size() > 1) {
				// we'll assume for now no one passes in same flow twice

				// we have more than one flow for this template
				for (FlowInformation flowInfo : infoList) {
					FlowTypeEnum type = flowInfo.type;
					switch (type) {
						case MODEL:
							ModelFlowEntity modelFlowEntity = (ModelFlowEntity) flowInfo.entity;
							if (modelFlowEntity != null) {
								// if were only dealing with model flows, make the model name the item for comparison. Otherwise it will be the ID.
								if (modelFlowsOnly) {
									entityId = com.ralnoro.analytics.factoryminer.services.mapper.RB
											.getString(modelFlowEntity.getModelEntity().getName(),
													BaseController.getClientsLocale());
								} else {
									entityId = modelFlowEntity.getModelEntity().getId();
								}

								for (ModelFlowPropertyEntity property : modelFlowEntity.getProperties()) {
									// Each property's component and display names come from the
									// master template entry with the same order number; such an
									// entry must exist for every property.
									MasterTemplatePropertyEntity component = masterTemplatePropertyRepository
											.findOne(MasterTemplateSpecification
											.orderNumberEquals(property.getOrderNumber()));

									TemplateProperty localizedTemplateProperty = masterTemplatePropertyMapper
											.domain(component);

									addComparisonFlowPropertyDataToReport(
											modelFlowComparisonReport,
											comparisonParameter,
											entityId,
											localizedTemplateProperty.getComponentDisplayName(),
											localizedTemplateProperty.getPropertyDisplayName(),
											property.getPropertyValue());

								}
							}
							break;
						case PROJECT:
							ProjectFlowEntity projectFlowEntity = (ProjectFlowEntity) flowInfo.entity;
							if (projectFlowEntity != null) {
								// A project flow in a shared group is identified by its own flow
								// id.
								entityId = flowInfo.id;

								for (ProjectFlowPropertyEntity property : projectFlowEntity
										.getProperties()) {
									MasterTemplatePropertyEntity component = masterTemplatePropertyRepository
											.findOne(MasterTemplateSpecification
											.orderNumberEquals(property.getOrderNumber()));

									TemplateProperty localizedTemplateProperty = masterTemplatePropertyMapper
											.domain(component);

									addComparisonFlowPropertyDataToReport(
											modelFlowComparisonReport,
											comparisonParameter,
											entityId,
											localizedTemplateProperty.getComponentDisplayName(),
											localizedTemplateProperty.getPropertyDisplayName(),
											property.getPropertyValue());

								}
							}
							break;
						case GLOBAL:
							GlobalFlowEntity globalFlowEntity = (GlobalFlowEntity) flowInfo.entity;
							if (globalFlowEntity != null) {
								entityId = globalFlowEntity.getId();

								for (GlobalFlowPropertyEntity property : globalFlowEntity
										.getProperties()) {
									MasterTemplatePropertyEntity component = masterTemplatePropertyRepository
											.findOne(MasterTemplateSpecification
											.orderNumberEquals(property.getOrderNumber()));

									TemplateProperty localizedTemplateProperty = masterTemplatePropertyMapper
											.domain(component);

									addComparisonFlowPropertyDataToReport(
											modelFlowComparisonReport,
											comparisonParameter,
											entityId,
											localizedTemplateProperty.getComponentDisplayName(),
											localizedTemplateProperty.getPropertyDisplayName(),
											property.getPropertyValue());

								}
							}
							break;
					}
				}
			} else {
				// With a single flow in its group, each property is checked against the two skip
				// rules below before a row is added.
				FlowInformation flowInfo = infoList.get(0);
				FlowTypeEnum type = flowInfo.type;
				switch (type) {
					case MODEL:
						ModelFlowEntity modelFlowEntity = (ModelFlowEntity) flowInfo.entity;
						if (modelFlowEntity != null) {

							// if were only dealing with model flows, make the model name the item for comparison. Otherwise it will be the ID.
							if (modelFlowsOnly) {
								entityId = com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(modelFlowEntity.getModelEntity()
										.getName(), BaseController.getClientsLocale());
							} else {
								entityId = modelFlowEntity.getModelEntity().getId();
							}

							for (ModelFlowPropertyEntity property : modelFlowEntity
									.getProperties()) {
								MasterTemplatePropertyEntity component = masterTemplatePropertyRepository
										.findOne(MasterTemplateSpecification
										.orderNumberEquals(property.getOrderNumber()));
								TemplateProperty localizedTemplateProperty = masterTemplatePropertyMapper.domain(component);

								// Of the Model group only the Algorithm property is shown; Sample and Partition components are skipped.
								if (component.getGroupName().equalsIgnoreCase("Model")
										&& !property.getPropertyName().equalsIgnoreCase("Algorithm")) {
									continue;
								}

								if (component.getComponentName().equalsIgnoreCase("Sample") || component.getComponentName().equalsIgnoreCase("Partition")) {
									continue;
								}

								addComparisonFlowPropertyDataToReport(
										modelFlowComparisonReport,
										comparisonParameter,
										entityId,
										localizedTemplateProperty.getComponentDisplayName(),
										localizedTemplateProperty.getPropertyDisplayName(),
										property.getPropertyValue());

							}
						}
						break;
					case PROJECT:
						ProjectFlowEntity projectFlowEntity = (ProjectFlowEntity) flowInfo.entity;
						if (projectFlowEntity != null) {
							entityId = projectFlowEntity.getId();

							for (ProjectFlowPropertyEntity property : projectFlowEntity
									.getProperties()) {
								MasterTemplatePropertyEntity component = masterTemplatePropertyRepository
										.findOne(MasterTemplateSpecification
										.orderNumberEquals(property.getOrderNumber()));
								TemplateProperty localizedTemplateProperty = masterTemplatePropertyMapper.domain(component);

								// Of the Model group only the Algorithm property is shown; Sample and Partition components are skipped.
								if (component.getGroupName().equalsIgnoreCase("Model")
										&& !property.getPropertyName().equalsIgnoreCase("Algorithm")) {
									continue;
								}

								if (component.getComponentName().equalsIgnoreCase("Sample") || component.getComponentName().equalsIgnoreCase("Partition")) {
									continue;
								}

								addComparisonFlowPropertyDataToReport(
										modelFlowComparisonReport,
										comparisonParameter,
										entityId,
										localizedTemplateProperty.getComponentDisplayName(),
										localizedTemplateProperty.getPropertyDisplayName(),
										property.getPropertyValue());

							}
						}
						break;
					case GLOBAL:
						GlobalFlowEntity globalFlowEntity = (GlobalFlowEntity) flowInfo.entity;
						if (globalFlowEntity != null) {
							entityId = globalFlowEntity.getId();

							for (GlobalFlowPropertyEntity property : globalFlowEntity
									.getProperties()) {
								MasterTemplatePropertyEntity component = masterTemplatePropertyRepository
										.findOne(MasterTemplateSpecification
										.orderNumberEquals(property.getOrderNumber()));
								TemplateProperty localizedTemplateProperty = masterTemplatePropertyMapper.domain(component);

								// Of the Model group only the Algorithm property is shown; Sample and Partition components are skipped.
								if (component.getGroupName().equalsIgnoreCase("Model")
										&& !property.getPropertyName().equalsIgnoreCase("Algorithm")) {
									continue;
								}

								if (component.getComponentName().equalsIgnoreCase("Sample") || component.getComponentName().equalsIgnoreCase("Partition")) {
									continue;
								}

								addComparisonFlowPropertyDataToReport(
										modelFlowComparisonReport,
										comparisonParameter,
										entityId,
										localizedTemplateProperty.getComponentDisplayName(),
										localizedTemplateProperty.getPropertyDisplayName(),
										property.getPropertyValue());

							}
						}
						break;
				}
			}
		}
		return modelFlowComparisonReport;
	}

	private void addComparisonFlowPropertyDataToReport(Report report, String idParameter, String id, String componentName,
			String propertyName, String propertyValue) {
		report.getData().add(
				createComparisonFlowPropertyReportData(idParameter, id, componentName, propertyName, propertyValue));
	}

	/**
	 * Each row fills four columns: the comparison column named by idParameter, modelName or id,
	 * then component, property name and property value.
	 */
	private ReportData createComparisonFlowPropertyReportData(String idParameter, String id, String componentName, String propertyName,
			String propertyValue) {

		ReportData propertiesData = new ReportData();
		propertiesData.getDataMap().put(idParameter, id);
		propertiesData.getDataMap().put(PARAMETER_COMPONENT, componentName);
		propertiesData.getDataMap().put(PARAMETER_PROPERTY_NAME, propertyName);
		propertiesData.getDataMap().put(PARAMETER_PROPERTY_VALUE, propertyValue);

		return propertiesData;
	}

	/**
	 * Counts, across the champion models of non-excluded segments, how many champions use each
	 * score input variable, and returns a bar chart of those counts. No lock is checked and the
	 * project must exist with a profile.
	 */
	private Report createSegmentSummaryVariableFrequencyReport(String projectId) {
		Report varFreqReport = null;
		HashMap<String, Integer> varFreqMap = new HashMap<String, Integer>();

		ProjectEntity projectEntity = projectRepository.findOne(projectId);

		// Put all of the score input values into the map, keeping track of duplicates
		for (ProfileSegmentEntity segmentEntity : projectEntity.getProfile().getProfileSegments()) {
			if (!segmentEntity.isExcluded()) {
				ModelEntity modelEntity = segmentEntity.getChampionModel();
				if (modelEntity != null) {
					List<ReportScoreInputsDataEntity> siDataList = modelEntity.getScoreInputsData();
					for (ReportScoreInputsDataEntity siDataEntity : siDataList) {
						String varName = siDataEntity.getName();
						// For two champions whose score inputs are age and income, and age, the
						// counts come out as age 2 and income 1.
						if (varFreqMap.containsKey(varName)) {
							int varCount = varFreqMap.get(varName);
							varCount++;
							varFreqMap.put(varName, varCount);
						} else {
							varFreqMap.put(varName, 1);
						}
					}
				}
			}
		}

		// Build the report
		varFreqReport = new Report();
		// Fixed report id 1 and type BarChart; setYAxisInteger marks the counts as whole numbers.
		varFreqReport.setReportId(1);
		varFreqReport.setDescription(RB.getString("report.description.variable.frequency.report.txt",
				BaseController.getClientsLocale()));
		varFreqReport.setType("BarChart");
		varFreqReport.setYAxisInteger(true);

		HashMap<String, ReportParameter> varFreqReportParameterMap = new HashMap<String, ReportParameter>();
		ReportParameter responseParameter = new ReportParameter();
		String responseParameterName = "response";
		String responseVariableName = "count";
		responseParameter.setParameter(responseParameterName);
		responseParameter.setType("num");
		responseParameter.setValues(new ArrayList<String>(Arrays.asList(responseVariableName)));
		responseParameter.setLabel(RB.getString("report.parameter.label.response.count.txt",
				BaseController.getClientsLocale()));
		varFreqReportParameterMap.put(responseParameterName, responseParameter);

		ReportParameter categoryParameter = new ReportParameter();
		String categoryParameterName = "category";
		String categoryVariableName = "name";
		categoryParameter.setParameter(categoryParameterName);
		categoryParameter.setType("char");
		categoryParameter.setValues(new ArrayList<String>(Arrays.asList(categoryVariableName)));
		categoryParameter.setLabel(RB.getString("report.parameter.label.variable.name.txt",
				BaseController.getClientsLocale()));
		varFreqReportParameterMap.put(categoryParameterName, categoryParameter);

		ReportParameter sortByParameter = new ReportParameter();
		String sortByParameterName = "sortBy";
		sortByParameter.setParameter(sortByParameterName);
		// sortBy offers count then name, and sortDirection descending then ascending; neither
		// parameter has a type or label.
		sortByParameter.setValues(new ArrayList<String>(Arrays.asList(responseVariableName, categoryVariableName)));
		varFreqReportParameterMap.put(sortByParameterName, sortByParameter);

		ReportParameter sortDirectionParameter = new ReportParameter();
		String sortDirectionParameterName = "sortDirection";
		sortDirectionParameter.setParameter(sortDirectionParameterName);
		sortDirectionParameter.setValues(new ArrayList<String>(Arrays.asList("descending", "ascending")));

		varFreqReportParameterMap.put(sortDirectionParameterName, sortDirectionParameter);

		// add a reportKey parameter so clients can differentiate between report types
		ReportParameter reportKeyParameter = generateReportKeyParameter("SEGMENT_VARFREQ");
		varFreqReportParameterMap.put(reportKeyParameter.getParameter(), reportKeyParameter);

		varFreqReport.setParameterMap(varFreqReportParameterMap);

		// One row per variable with its count as a string; rows follow HashMap order.
		for (String varName : varFreqMap.keySet()) {
			ReportData dataElement = new ReportData();
			dataElement.getDataMap().put(categoryVariableName, varName);
			dataElement.getDataMap().put(responseVariableName, varFreqMap.get(varName).toString());
			varFreqReport.getData().add(dataElement);
		}

		return varFreqReport;
	}

	/**
	 * Charts each included segment's champion statistic value against its segment number; the
	 * description names the project's champion criterion. No lock is checked and the project must
	 * exist with a profile.
	 */
	private Report createSegmentSummaryFitStatisticReport(String projectId) throws FactoryMinerException {
		Report fsReport = null;
		HashMap<Integer, Double> fsMap = new HashMap<Integer, Double>();

		ProjectEntity projectEntity = projectRepository.findOne(projectId);

		// Map each included segment that has a champion to its champion statistic value
		for (ProfileSegmentEntity segmentEntity : projectEntity.getProfile().getProfileSegments()) {
			if (!segmentEntity.isExcluded()) {
				ModelEntity modelEntity = segmentEntity.getChampionModel();
				if (modelEntity != null) {
					// Keyed by segment number; a segment with a champion is included whatever its
					// statistic value, and a NaN value is written as the string NaN.
					fsMap.put(segmentEntity.getSegmentId(), segmentEntity.getChampionStatisticValue());
				}
			}
		}

		ChampionVariable championVariable = championVariableMapper.domain(projectService.getProjectChampionCriterion(projectEntity));
		String championVariableName = null;
		// With partitioning the validation name of the criterion is used, otherwise the training
		// name; a criterion that supports depth gets the formatted depth appended after a space.
		if (projectEntity.isUsePartition()) {
			championVariableName = championVariable.getI18nResourceValidName();
		} else {
			championVariableName = championVariable.getI18nResourceTrainName();
		}
		if (championVariable.getIsDepthSupported()) {
			String depthString = MessageFormat.format(RB.getString("champion.variable.depth.fmt",
					BaseController.getClientsLocale()),
					projectEntity.getDepth());
			championVariableName = championVariableName.concat(" ");
			championVariableName = championVariableName.concat(depthString);
		}

		// Build the report
		fsReport = new Report();
		fsReport.setReportId(2);
		fsReport.setDescription(championVariableName);
		fsReport.setType("BarChart");

		HashMap<String, ReportParameter> fsReportParameterMap = new HashMap<String, ReportParameter>();
		ReportParameter responseParameter = new ReportParameter();
		String responseParameterName = "response";
		String responseVariableName = "value";
		String responseLabel = RB.getString("report.parameter.label.response.value.txt",
				BaseController.getClientsLocale());
		responseParameter.setParameter(responseParameterName);
		responseParameter.setType("num");
		responseParameter.setValues(new ArrayList<String>(Arrays.asList(responseVariableName)));
		responseParameter.setLabel(responseLabel);
		fsReportParameterMap.put(responseParameterName, responseParameter);

		ReportParameter categoryParameter = new ReportParameter();
		String categoryParameterName = "category";
		String categoryVariableName = "segmentName";
		categoryParameter.setParameter(categoryParameterName);
		categoryParameter.setType("char");
		categoryParameter.setValues(new ArrayList<String>(Arrays.asList(categoryVariableName)));
		categoryParameter.setLabel(RB.getString("report.parameter.label.segment.txt",
				BaseController.getClientsLocale()));
		fsReportParameterMap.put(categoryParameterName, categoryParameter);

		ReportParameter sortByParameter = new ReportParameter();
		String sortByParameterName = "sortBy";
		String sortByVariableName = responseVariableName;
		sortByParameter.setParameter(sortByParameterName);
		sortByParameter.setType("num");
		sortByParameter.setValues(new ArrayList<String>(Arrays.asList(sortByVariableName)));
		sortByParameter.setLabel(responseLabel);
		fsReportParameterMap.put(sortByParameterName, sortByParameter);

		ReportParameter sortDirectionParameter = new ReportParameter();
		String sortDirectionParameterName = "sortDirection";
		sortDirectionParameter.setParameter(sortDirectionParameterName);
		sortDirectionParameter.setType(null);
		sortDirectionParameter.setValues(new ArrayList<String>(Arrays.asList("descending")));
		sortDirectionParameter.setLabel(null);
		fsReportParameterMap.put(sortDirectionParameterName, sortDirectionParameter);

		// add a reportKey parameter so clients can differentiate between report types
		ReportParameter reportKeyParameter = generateReportKeyParameter("SEGMENT_FITSTAT");
		fsReportParameterMap.put(reportKeyParameter.getParameter(), reportKeyParameter);

		fsReport.setParameterMap(fsReportParameterMap);

		// Rows hold the segment number as category and the statistic's string form as value;
		// segments without a champion do not appear.
		for (Integer segmentId : fsMap.keySet()) {
			ReportData dataElement = new ReportData();
			dataElement.getDataMap().put(categoryVariableName, segmentId.toString());
			dataElement.getDataMap().put(responseVariableName, fsMap.get(segmentId).toString());
			fsReport.getData().add(dataElement);
		}

		return fsReport;
	}

	/**
	 * Describes one model for registration. For a segment model the name is the prefix text, a
	 * space and the segment number, then each segment data value after a colon, numbers through
	 * Double.toString; a prefix Segment, number 4 and values 2.0 and East give Segment 4:2.0:East.
	 * Champion is true only when the parent's champion equals this model.
	 */
	private RegistrationData createModelRegistrationData(ModelEntity modelEntity) {
		RegistrationData data = new RegistrationData();

		data.setProjectId(modelEntity.getProject().getId());

		ProfileSegmentEntity segment = modelEntity.getSegmentParent();
		if (null != segment) {
			String segmentNamePrefix = RB.getString("segment.label.prefix.txt", BaseController.getClientsLocale());
			data.setSegmentId(segment.getId());
			String segmentId = segmentNamePrefix + " " + modelEntity.getSegmentParent().getSegmentId().toString();
			StringBuffer segmentName = new StringBuffer();
			segmentName.append(segmentId);
			for (ProfileSegmentDataEntity segmentData : segment.getSegmentData()) {
				String value = segmentData.isNumeric() ? Double.toString(segmentData.getNumVal()) : segmentData.getCharVal();
				segmentName.append(":" + value);
			}
			data.setSegmentName(segmentName.toString());
			data.setTargetId(null);
			data.setTargetName(null);

			if (modelEntity.getSegmentParent().getChampionModel() != null) {
				data.setChampion(modelEntity.getSegmentParent().getChampionModel().equals(modelEntity));
			} else {
				data.setChampion(false);
			}
		} else if (modelEntity.getTargetParent() != null) {
			// A target model carries the target's id and name, with the segment fields cleared.
			data.setTargetId(modelEntity.getTargetParent().getId());
			data.setTargetName(modelEntity.getTargetParent().getName());
			data.setSegmentId(null);
			data.setSegmentName(null);

			if (modelEntity.getTargetParent().getChampionModel() != null) {
				data.setChampion(modelEntity.getTargetParent().getChampionModel().equals(modelEntity));
			} else {
				data.setChampion(false);
			}
		}
		// A model with neither parent leaves the segment, target and champion fields unset.
		data.setModelId(modelEntity.getId());
		data.setModelName(com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(modelEntity.getName(),
				BaseController.getClientsLocale()));
		data.setLinks();
		return data;
	}

	/**
	 * Generate a typical reportKey report parameter.
	 * 
	 * @param inputReportKeyValue
	 * @return the completed report parameter.
	 */
	private ReportParameter generateReportKeyParameter(String inputReportKeyValue) {
		ReportParameter returnValue = new ReportParameter();
		returnValue.setParameter(PARAMETER_REPORT_KEY);
		returnValue.setType("char");
		returnValue.setValues(new ArrayList<String>(Arrays.asList(inputReportKeyValue)));
		returnValue.setLabel(RB.getString("report.parameter.label.report.key.txt", BaseController.getClientsLocale()));
		return returnValue;
	}

	/**
	 * Common path of getModelResults and compareModels: lock check, lazy generation of the cache
	 * for a COMPLETED model, optional comparison filtering, building the reports, then the tree
	 * depth rule. modelId must name an existing model.
	 */
	private List<Report> getModelReports(String modelId, boolean isForModelComparison) throws FactoryMinerException {
		List<Report> reportList = new ArrayList<Report>();

		ModelEntity entity = repository.findOne(modelId);
		ProjectEntity projectEntity = entity.getProject();

		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);

		List<ReportParameterEntity> cachedReportData = entity.getModelReportParameters();
		// Results are generated only when nothing is cached and the model is COMPLETED; an empty
		// cache on a model in any other status yields an empty report list.
		if (cachedReportData == null || cachedReportData.size() <= 0) {
			if (entity.getStatus().getInternalName().equals("COMPLETED")) {
				logger.debug("No results found, generating results for modelId " + modelId);
				cachedReportData = generateResults(entity, projectEntity);
			}
		}

		// If this model is for a comparison report, filter out the reports that should not appear
		if (isForModelComparison) {
			// Filtering happens before building, so excluded reports never load their stored data.
			cachedReportData = getReportsForModelComparison(cachedReportData);
		}

		reportList = createModelReports(cachedReportData, entity, reportDataCollectionService, isForModelComparison);

		// For tree models whose max depth exceeds the max render depth, the decision tree diagram is
		// replaced by an explanatory description and its data is removed.
		ModelFlowEntity modelFlowEntity = entity.getModelFlowEntity();
		// Applies only to flows named Tree Template; maxDepth and maxDepthRender come from the
		// flow properties, the last occurrence winning. With maxDepth 12 and maxDepthRender 10
		// each DecisionTree report gets the exceeds-bounds description and an empty data set; with
		// 8 and 10 it is left unchanged.
		if ("Tree Template".equals(modelFlowEntity.getName())) {
			List<ModelFlowPropertyEntity> listProperties = modelFlowEntity.getProperties();
			String maxDepth = "";
			String maxDepthRender = "";
			for (ModelFlowPropertyEntity property : listProperties) {
				if ("maxDepth".equals(property.getPropertyName()))
					maxDepth = property.getPropertyValue();
				if ("maxDepthRender".equals(property.getPropertyName()))
					maxDepthRender = property.getPropertyValue();
			}
			for (Report report : reportList) {
				try {
					if ("DecisionTree".equals(report.getType()) &&
							Integer.parseInt(maxDepth) > Integer.parseInt(maxDepthRender)) {
						report.setDescription(RB.getString("diagram.removed.exceeds.bounds.txt",
								BaseController.getClientsLocale()));
						report.setData(new HashSet<ReportData>());
					}
				} catch (NumberFormatException toCatch) {
					// Non-numeric depth settings leave the report unchanged.
				}
			}
		}

		if (logger.isTraceEnabled()) {
			String reportString = "";
			for (Report report : reportList) {
				reportString = reportString + report + " ";
			}
			logger.trace("getModelReports() successful: returns [ " + reportString + " ]");
		}
		return reportList;
	}

	/**
	 * Takes a list of all report parameters rpt parameter list and culls out those whose reports are not good for comparison. If report is to
	 * be included, we copy over all associated
	 * report parameters. Note that in this method we assume once a report is marked as "good for comparison", it remains that way.
	 * 
	 * @param rptParmList
	 * @return a list of report parameters suitably filtered
	 */
	private List<ReportParameterEntity> getReportsForModelComparison(List<ReportParameterEntity> rptParmList) {
		List<ReportParameterEntity> cachedData = new ArrayList<ReportParameterEntity>();
		Map<Integer, List<ReportParameterEntity>> paramByReportMap = new HashMap<Integer, List<ReportParameterEntity>>();
		Map<Integer, Boolean> reportValidForComparisonMap = new HashMap<Integer, Boolean>();
		Integer liftReportNum = -1;

		// Parameters are grouped by report number in input order. A report becomes valid once one
		// of its reportKey parameters has a listed value, and the first valid report whose key
		// includes LIFT becomes the lift report.
		for (ReportParameterEntity p : rptParmList) {
			// If we haven't reviewed the parameter yet, start a new parameter list for that report number and initialize its validity
			// checker
			Integer reportNum = p.getReportNumber();
			List<ReportParameterEntity> rpList = paramByReportMap.get(reportNum);
			if (rpList == null) {
				rpList = new ArrayList<ReportParameterEntity>();

				paramByReportMap.put(reportNum, rpList);
				reportValidForComparisonMap.put(reportNum, false);
			}

			// Add the report parameter to its report's parameter list
			rpList.add(p);

			// if it's the report key parameter that determines whether the report should be used, set the report as valid for comparison
			if (p.getKey().equalsIgnoreCase(PARAMETER_REPORT_KEY)) {
				if (useReportInModelComparison(p)) {
					reportValidForComparisonMap.put(reportNum, true);
					if (liftReportNum < 0 && isLiftReport(p)) {
						liftReportNum = reportNum;
					}
				}
			}
		}

		// Now that we've identified valid reports, walk through the non-filtered lists to build the parm list
		for (Integer reportNum : reportValidForComparisonMap.keySet()) {
			// Valid reports are emitted in HashMap key order, so the parameter list is not in
			// report order.
			if (reportValidForComparisonMap.get(reportNum)) {
				if (reportNum.equals(liftReportNum)) {
					cachedData.addAll(filterOutLiftParameter(paramByReportMap.get(reportNum)));
				} else {
					cachedData.addAll(paramByReportMap.get(reportNum));
				}
			}
		}
		return cachedData;
	}

	/**
	 * True when any value of the parameter is a key of MODEL_COMPARISON_REPORT_VALUES_MAP,
	 * compared exactly; the loop stops at the first match.
	 */
	private boolean useReportInModelComparison(ReportParameterEntity rptParm) {
		Boolean useIt = false;
		List<ReportParameterValueEntity> parmValues = rptParm.getValues();
		for (int i = 0; i < parmValues.size() && useIt == false; i++) {
			if (MODEL_COMPARISON_REPORT_VALUES_MAP.get(parmValues.get(i).getValue()) != null) {
				useIt = true;
			}
		}
		return useIt;
	}

	/**
	 * True when any value equals LIFT ignoring case; every value is checked.
	 */
	private boolean isLiftReport(ReportParameterEntity rptParm) {
		Boolean isLiftReport = false;
		List<ReportParameterValueEntity> parmValues = rptParm.getValues();
		for (int i = 0; i < parmValues.size(); i++) {
			if (parmValues.get(i).getValue().equalsIgnoreCase("LIFT")) {
				isLiftReport = true;
			}
		}
		return isLiftReport;
	}

	/*
	 * For the lift report in a model comparison, drops the report parameters that have the value "lift".
	 */
	private List<ReportParameterEntity> filterOutLiftParameter(List<ReportParameterEntity> reportParameters) {
		List<ReportParameterEntity> liftDataOnly = new ArrayList<ReportParameterEntity>();
		for (ReportParameterEntity rpe : reportParameters) {
			Boolean keepParameter = true;
			// Values are compared exactly, so only the lower-case value lift removes a parameter;
			// a reportKey value LIFT is kept.
			for (int i = 0; i < rpe.getValues().size() && keepParameter; i++) {
				if (rpe.getValues().get(i).getValue().equals("lift")) {
					keepParameter = false;
				}
			}
			if (keepParameter) {
				liftDataOnly.add(rpe);
			}
		}
		return liftDataOnly;
	}

	/*
	 * For the lift report in a model comparison, returns copies of the report data without the "lift" column.
	 */
	private Set<ReportData> filterOutLiftData(Set<ReportData> liftAndCumLiftData) {
		Set<ReportData> liftDataOnly = new HashSet<ReportData>();
		for (ReportData rd : liftAndCumLiftData) {
			HashMap<String, String> originalDataMap = rd.getDataMap();
			HashMap<String, String> filteredDataMap = new HashMap<String, String>();
			// Keys are compared ignoring case, so lift, Lift and LIFT columns are all dropped; the
			// row number is kept on each copy.
			for (String key : originalDataMap.keySet()) {
				if (!key.equalsIgnoreCase("lift")) {
					filteredDataMap.put(key, originalDataMap.get(key));
				}
			}
			ReportData filteredData = new ReportData();
			filteredData.setRowNumber(rd.getRowNumber());
			filteredData.setDataMap(filteredDataMap);
			liftDataOnly.add(filteredData);
		}
		return liftDataOnly;
	}

	/**
	 * Removes one model: refuses the baseline, checks the lock, runs the delete macro if the model
	 * has ever run, resets the parent's champion fields if it was the champion and removes it from
	 * the parent's models. Returns whether it was the champion so the caller can ask for a new
	 * one.
	 */
	private boolean deleteModel(ModelEntity entity) throws FactoryMinerException {
		String modelId = entity.getId();

		// The baseline is recognized by the name of its model flow.
		if (entity.getModelFlowEntity().getName().equals("Baseline Template")) {
			throw new ParameterInvalidException(RB.getString("cannot.delete.baseline.txt",
					BaseController.getClientsLocale()));
		}

		ProjectEntity projectEntity = entity.getProject();
		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);

		ProfileSegmentEntity segmentParent = entity.getSegmentParent();
		ProfileTargetEntity targetParent = entity.getTargetParent();
		Boolean isParentASegment = (segmentParent != null && targetParent == null) ? true
				: (segmentParent == null && targetParent != null) ? false : null;

		// The delete macro is submitted only for models that have ever run; a never-run model is
		// removed from the database alone.
		if (entity.hasEverBeenRun()) {
			String segmentServerId = isParentASegment ? segmentParent.getSegmentId().toString() : "";
			String segmentId = isParentASegment ? segmentParent.getId() : "";
			String path = settingService.getDefaultProjectPath();

			// The submission loads the catalog, sets dmwbPrjName and then calls the macro, which
			// reads dmwbPrjName through %superq.
			List<String> sasCodeLines = new ArrayList<String>();
			sasService.addLoadCatalog(sasCodeLines);
			sasCodeLines.add(String.format(SET_PROJECT_NAME, toSasStringLiteral(projectEntity.getName())));
			sasCodeLines.add(String.format(DELETE_MODEL,
					modelId,
					lockStatusHelper.getCurrentUserid(),
					segmentId, segmentServerId, path));
			WorkspaceServiceInterface workspaceService = null;
			LanguageServiceInterface languageService = null;
			try {
				workspaceService = sasService.getWorkspaceService();
				languageService = sasService.getLanguageService(workspaceService);
				sasService.submitSASCode(workspaceService, languageService, sasCodeLines, null, null, true);
			} catch (FactoryMinerException e) {
				// A FactoryMinerException whose message is MODELPATHNOTEXIST counts as nothing to
				// delete on the server; any other failure aborts before the parent is touched. The
				// services are released in every case.
				if (e.getMessage().equals("MODELPATHNOTEXIST")) {
					// If the model files don't exist there is nothing to remove on the server; continue removing the
					// model from the database.
					logger.info(String.format("model with id %s does not exist.", modelId));
				} else {
					throw e;
				}
			} finally {
				sasService.releaseServices(workspaceService, languageService);
			}
		}

		// Champion state is reset to no champion, not overridden and a NaN statistic before the
		// model is removed from the list and the parent saved.
		boolean wasChampionModel = false;
		if (isParentASegment) {
			String profileId = segmentParent.getId();

			wasChampionModel = entity.equals(segmentParent.getChampionModel());
			if (wasChampionModel) {
				segmentParent.setChampionModel(null);
				segmentParent.setChampionOverridden(Boolean.FALSE);
				segmentParent.setChampionStatisticValue(Double.NaN);
			}

			segmentParent.getModels().remove(entity);
			segmentParent = segmentRepository.save(segmentParent);
			if (segmentParent == null) {
				String msg = MessageFormat.format(
						RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
						ProfileSegmentEntity.class.getSimpleName(), profileId);
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}
		} else {
			String profileId = targetParent.getId();

			wasChampionModel = entity.equals(targetParent.getChampionModel());
			if (wasChampionModel) {
				targetParent.setChampionModel(null);
				targetParent.setChampionOverridden(false);
				targetParent.setChampionStatisticValue(Double.NaN);
			}

			targetParent.getModels().remove(entity);
			targetParent = targetRepository.save(targetParent);
			if (targetParent == null) {
				String msg = MessageFormat.format(
						RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
						ProfileTargetEntity.class.getSimpleName(), profileId);
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}
		}

		return wasChampionModel;
	}

	/*
	 * Returns the value as a single-quoted SAS string literal, in which no macro references are resolved.
	 */
	private static String toSasStringLiteral(String value) {
		// null becomes the empty literal ''; a value It's yields 'It''s', where the doubled quote
		// stands for one quote inside the literal.
		String text = (value == null) ? "" : value;
		return "'" + text.replace("'", "''") + "'";
	}

	/**
	 * Only segment parents get a new champion through segmentService.selectChampionModel; nothing
	 * is done for a target parent.
	 */
	private void selectNewChampion(ModelEntity entity) throws FactoryMinerException {

		// It was the champion model; ask the parent segment to select a new champion.
		ProfileSegmentEntity segmentParent = entity.getSegmentParent();
		ProfileTargetEntity targetParent = entity.getTargetParent();
		Boolean isParentASegment = (segmentParent != null && targetParent == null) ? true
				: (segmentParent == null && targetParent != null) ? false : null;

		if (isParentASegment) {
			segmentService.selectChampionModel(segmentParent);
		}
	}

	/**
	 * Turns each JSON object into one row of key and value strings in field order: null fields get
	 * a null value, text fields their text, floating-point numbers String.valueOf of the double
	 * and other numbers String.valueOf of the long. A field TRAIN of 0.25 gives 0.25, a field N of
	 * 10 gives 10.
	 */
	private List<ReportDataCollection> convertJsonToReportData(List<JsonNode> jsonData) {
		List<ReportDataCollection> rdcData = new ArrayList<ReportDataCollection>();

		for (JsonNode fsNode : jsonData) {
			ReportDataCollection rdc = new ReportDataCollection();
			Iterator<String> fnIter = fsNode.getFieldNames();
			while (fnIter.hasNext()) {
				ReportDataElement rde = new ReportDataElement();
				String field = fnIter.next();
				rde.setKey(field);

				JsonNode fieldNode = fsNode.get(field);
				// Booleans, arrays and objects match none of the branches and are added without a
				// value being set.
				if (fieldNode.isNull()) {
					rde.setValue(null);
				} else if (fieldNode.isTextual()) {
					rde.setValue(fsNode.get(field).getTextValue());
				} else if (fieldNode.isNumber()) {
					if (fieldNode.isDouble() || fieldNode.isFloatingPointNumber()) {
						rde.setValue(String.valueOf(fsNode.get(field).asDouble()));
					} else {
						rde.setValue(String.valueOf(fsNode.get(field).asLong()));
					}
				}
				rdc.getData().add(rde);
			}
			rdcData.add(rdc);
		}

		return rdcData;
	}
}
