/*
 * Keeps each project's variable metadata in step between the database and the SAS metadata tables.
 * Every public method except reloadAfterRetrain with its flag false first calls lockStatusHelper
 * to check that the current user holds the project lock. find and findAll only read entities. The
 * other methods build SAS program lines, submit them through sasService, and read rows back from
 * _MFMD.COLUMNMETA or WORK.CLASS through a result processor. create and reloadAfterRetrain rebuild
 * the project's whole variable collection from COLUMNMETA. The list update sends a transaction
 * table and saves the values SAS returns. getVariableDistributionData turns graph-macro output
 * into a Report with chart parameters.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectVariableMetadataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterValueEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ProjectVariableMetadataSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectVariableMetadataRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.ImputationService;
import com.ralnoro.analytics.factoryminer.services.LevelService;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.OrderService;
import com.ralnoro.analytics.factoryminer.services.ProfileService;
import com.ralnoro.analytics.factoryminer.services.ProfileStatusService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.ProjectVariableMetadataService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.RoleService;
import com.ralnoro.analytics.factoryminer.services.SASService;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.TransactionHelperTwoService;
import com.ralnoro.analytics.factoryminer.services.TransformationMethodService;
import com.ralnoro.analytics.factoryminer.services.VariableMetadataService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.FactoryVariableMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectVariableMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.Report;
import com.ralnoro.analytics.factoryminer.services.domain.ReportData;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataCollection;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataElement;
import com.ralnoro.analytics.factoryminer.services.domain.ReportParameter;
import com.ralnoro.analytics.factoryminer.services.domain.VariableMetadata;
import com.ralnoro.analytics.factoryminer.services.mapper.ProjectVariableMetadataMapper;
import com.ralnoro.analytics.factoryminer.services.processor.ProjectVariableMetadataProcessor;
import com.ralnoro.analytics.factoryminer.services.processor.ReportDataProcessor;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;
import com.ralnoro.svcs.workspace.client.types.RowOfStringsType;
import com.ralnoro.svcs.workspace.client.types.TableOfStringsType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ProjectVariableMetadataServiceImpl implements ProjectVariableMetadataService {

  private static final Logger logger = Logger.getLogger(ProjectVariableMetadataServiceImpl.class);

  @Autowired
  private EnumerationService enumerationService;
  @Autowired
  private ImputationService imputationService;
  @Autowired
  private LevelService levelService;
  @Autowired
  private OrderService orderService;
  @Autowired
  private ProfileService profileService;
  @Autowired
  private ProfileStatusService profileStatusService;
  @Autowired
  private ProjectService projectService;
  @Autowired
  private RoleService roleService;
  /**
   * Used to add the catalog-loading lines, get and release the workspace and language services,
   * assign librefs, submit code and stream result sets into processors. Each method that takes
   * services releases them in a finally block.
   */
  @Autowired
  private SASService sasService;
  @Autowired
  private SettingService settingService;
  @Autowired
  private TransactionHelperTwoService transactionHelperTwoService;
  @Autowired
  private TransformationMethodService transformationMethodService;
  @Autowired
  private VariableMetadataService variableMetadataService;

  @Autowired
  private ProjectRepository projectRepository;
  @Autowired
  private ProjectVariableMetadataRepository projectVariableMetadataRepository;

  @Autowired
  private ProjectVariableMetadataMapper projectVariableMetadataMapper;

  /**
   * verifyLockedByCurrentUser returns the locked ProjectEntity. Callers use that entity for the
   * project name, the variables collection and the profile.
   */
  @Autowired
  private LockStatus lockStatusHelper;

  /**
   * String.format turns each doubled %% into one literal %, so the line becomes a SAS macro call.
   * The placeholders are, in order: path, project name, advise mode, source dataset and
   * global-metadata table name.
   */
  private static final String DATASOURCE_CREATE = "%%dmwb_datasource( action=CREATE, Path=%%nrbquote(%s), Name=%%nrbquote(%s), adviseMode=%s, data=%s, computestat=Y, globalMeta=%s);";
  /**
   * The placeholders are path, project name and the name of the transaction table that update
   * builds just before this call.
   */
  private static final String DATASOURCE_APPLY_CHANGES = "%%dmwb_datasource( action=APPLYCHANGE, Path=%%nrbquote(%s), Name=%%nrbquote(%s), transactionMeta=%s );";
  /**
   * The placeholders are path and project name. The macro writes to work.class, which
   * getVariableDistributionData later reads with "select * from WORK.CLASS".
   */
  private static final String GENERATE_DISTRIBUTION_DATA = "%%dmwb_fctry_graphs(Path=%%nrbquote(%s), Name=%%nrbquote(%s), out=work.class);";

  // Parameter values for Distribution Data
  private static final String DIST_DATA_VALUE = "Value";
  /**
   * Each of these constants is used both as a report parameter key and as the data column name
   * that a parameter's values point to.
   */
  private static final String DIST_DATA_COUNT = "Count";
  private static final String DIST_DATA_RANGE = "Range";

  /**
   * The parameter name that generateReportKeyParameter puts in the report parameter map.
   */
  private static final String PARAMETER_REPORT_KEY = "reportKey";

  public ProjectVariableMetadataServiceImpl() {
    logger.trace("Create ProjectVariableMetadataServiceImpl");
  }

  @Override
  @Transactional(readOnly = true)
  public ProjectVariableMetadata find(String pProjectId, String pVariableId) throws FactoryMinerException {
    // The lock check runs first and its returned project is not used. The variable is then looked
    // up by id alone. A missing id raises ResourceNotFoundException with a localized message
    // naming the entity type and the id.
    logger.trace("find(projectId=" + pProjectId + ", variableId=" + pVariableId + ")");

    // Verify user has lock on project.
    lockStatusHelper.verifyLockedByCurrentUser(pProjectId);

    // Get entity, or throw exception.
    ProjectVariableMetadataEntity entity = projectVariableMetadataRepository.findOne(pVariableId);
    if (entity == null) {
      String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
              ProjectVariableMetadataEntity.class.getSimpleName(), pVariableId);
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    }

    // Map to domain and return.
    ProjectVariableMetadata variable = projectVariableMetadataMapper.domain(entity);

    logger.trace("find(projectId=" + pProjectId + ", variableId=" + pVariableId + ") completed, returns variable=" + variable);

    return variable;
  }

  @Override
  @Transactional(readOnly = true)
  public List<ProjectVariableMetadata> findAll(String pProjectId, ListOptions pListOpts) throws FactoryMinerException {
    // Variables are selected with a specification that matches the locked project, then mapped to
    // domain objects. An empty result is logged at debug level as " null" but is still returned as
    // the mapped list.
    logger.trace("findAll(projectId=" + pProjectId + ", ListOptions)");

    // Check for project.
    ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(pProjectId);

    // Get variables for project.
    List<ProjectVariableMetadataEntity> entities = projectVariableMetadataRepository.findAll(ProjectVariableMetadataSpecification.projectEquals(projectEntity));

    // Map to domains.
    List<ProjectVariableMetadata> variables = projectVariableMetadataMapper.domains(entities);

    // Return.
    if (logger.isDebugEnabled()) {
      StringBuilder builder = new StringBuilder(1024);
      builder.append("findAll() returns:");
      if (variables == null || variables.size() == 0) {
        builder.append(" null");
      } else {
        for (ProjectVariableMetadata v : variables) {
          builder.append("\n  ").append(v);
        }
      }
      logger.debug(builder.toString());
    }
    logger.trace("findAll(projectId=" + pProjectId + ", ListOptions) completed");
    return variables;
  }

  @Override
  public ProjectVariableMetadata update(String pProjectId, ProjectVariableMetadata pVariable) throws FactoryMinerException {
    // Checks that the variable id is one of the locked project's variables, comparing
    // case-insensitively. It then delegates to the list form of update with a one-element list. It
    // returns a fresh read of the entity, because the list update stores the values SAS hands back
    // and these can differ from the ones requested.
    logger.trace("update(projectId=" + pProjectId + ", variable=" + pVariable + ")");

    // Verify user has lock on project.
    ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(pProjectId);

    // Does variable exist in this project?
    String variableId = pVariable.getId();
    ProjectVariableMetadataEntity entity = null;
    for (ProjectVariableMetadataEntity variableEntity : projectEntity.getVariables()) {
      if (variableId.equalsIgnoreCase(variableEntity.getId())) {
        entity = variableEntity;
        break;
      }
    }
    if (entity == null) {
      String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
              ProjectVariableMetadataEntity.class.getSimpleName(), variableId);
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    }

    // Use other update() method.
    List<ProjectVariableMetadata> variables = new ArrayList<>();
    variables.add(pVariable);
    this.update(pProjectId, variables);

    // Need to re-get the variable as the update above might have updated it.
    entity = projectVariableMetadataRepository.findOne(variableId);
    ProjectVariableMetadata variable = projectVariableMetadataMapper.domain(entity);

    logger.trace("update(projectId=" + pProjectId + ", variable=" + variable + ") completed, returns variable=" + variable);
    return variable;
  }

  @Override
  public List<ProjectVariableMetadata> update(String pProjectId, List<ProjectVariableMetadata> pVariables) throws FactoryMinerException {
    // Flow: reject or accept TARGET/SEGMENT role changes, write one transaction row per variable
    // in a SAS DATA step, apply it with the APPLYCHANGE macro, read back the changed COLUMNMETA
    // rows by name, then save the returned role, level, order, transformation and imputation onto
    // each entity.
    logger.trace("update(projectId=" + pProjectId + ", List<ProjectVariableMetadata>)");

    // Check for valid project.
    ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(pProjectId);

    List<ProjectVariableMetadata> returnVariables = new ArrayList<>();

    // Check for no variables.
    if (pVariables.size() < 1) {
      return returnVariables;
    }

    // Get existing roles.

    // Always add SEGMENT first.
    HashMap<String, String> existingTargetAndSegmentVariables = new HashMap<String, String>();
    String roleId = roleService.findEntityByName("SEGMENT").getId();

    List<String> roleIds = projectVariableMetadataRepository.getVariablesWithRole(pProjectId, roleId);
    for (String id : roleIds) {
      existingTargetAndSegmentVariables.put(id, "SEGMENT");
    }
    roleId = roleService.findEntityByName("TARGET").getId();
    roleIds = projectVariableMetadataRepository.getVariablesWithRole(pProjectId, roleId);
    for (String id : roleIds) {
      existingTargetAndSegmentVariables.put(id, "TARGET");
    }

    // get any passed in roles that are not target or segment roles
    HashMap<String, String> passedInNonTargetAndSegmentVariables = new HashMap<String, String>();
    HashMap<String, String> passedInTargetAndSegmentVariables = new HashMap<String, String>();

    // Splits the request by role key into two maps of id to role key. Every passed variable needs
    // a role, because getRole().getKey() is called on each one.
    for (ProjectVariableMetadata projectVariableMetadata : pVariables) {
      String internalName = projectVariableMetadata.getRole().getKey();
      if (!("SEGMENT").equals(internalName) && !("TARGET").equals(internalName)) {
        passedInNonTargetAndSegmentVariables.put(projectVariableMetadata.getId(), internalName);
      } else {
        passedInTargetAndSegmentVariables.put(projectVariableMetadata.getId(), internalName);
      }
    }

    // 1) target or segment roles are added to variables that did not have target or segment found
    boolean newTargetOrSegmentFound = false;
    // True when a variable is passed as SEGMENT or TARGET but had neither role before. A variable
    // that moves from SEGMENT to TARGET is not counted here, because the check only tests whether
    // the id is present in the map.
    for (String id : passedInTargetAndSegmentVariables.keySet()) {
      if ((existingTargetAndSegmentVariables.get(id) == null)) {
        newTargetOrSegmentFound = true;
        break;
      }
    }

    // 2) target or segment roles are removed from variables that did have target or segment found
    boolean existingTargetOrSegmentHasNewRole = false;
    // True when a variable that was SEGMENT or TARGET is passed with any other role. For example,
    // an existing TARGET passed as INPUT sets this flag.
    for (String id : existingTargetAndSegmentVariables.keySet()) {
      if ((passedInNonTargetAndSegmentVariables.get(id) != null)) {
        existingTargetOrSegmentHasNewRole = true;
        break;
      }
    }

    boolean projectHasRunModels = projectService.haveModelsBeenRun(pProjectId);

    // Once models have run, either kind of special-role change throws before any SAS code is built
    // or any entity is saved.
    if ((projectHasRunModels)) {
      if ((newTargetOrSegmentFound)) {
        String msg = RB.getString("new.target.or.segment.cant.be.defined.now.txt", BaseController.getClientsLocale());
        logger.error(msg);
        throw new FactoryMinerException(msg);
      }

      if ((existingTargetOrSegmentHasNewRole)) {
        String msg = RB.getString("existing.target.or.segment.role.cant.be.changed.now.txt", BaseController.getClientsLocale());
        logger.error(msg);
        throw new FactoryMinerException(msg);
      }
    } else {
      // Models have not been run; drop any existing profile if target or segment roles changed
      if (((newTargetOrSegmentFound) || (existingTargetOrSegmentHasNewRole))) {
        // The project is detached from the profile, set to NOT_RUN and saved before the profile is
        // deleted. This way the saved project no longer references the profile at the moment it is
        // removed.
        ProfileEntity profileEntity = projectEntity.getProfile();
        if (profileEntity != null) {
          projectEntity.setProfile(null);
          projectEntity.setProfileStatus(profileStatusService.findEntityByName("NOT_RUN"));
          projectEntity = projectRepository.save(projectEntity);

          profileService.delete(profileEntity.getId());
        }
      }
    }

    // Get List of passed in Variables.
    StringBuilder whereClause = new StringBuilder("where name in (");

    // List to hold script lines.
    String transactionMeta = "WORK.TRANSACTION";
    List<String> sasCodeLines = new ArrayList<>();
    // mprint and symbolgen are standard SAS options. They write macro-generated code and macro
    // variable resolution to the SAS log, and are added only at debug level.
    if (logger.isDebugEnabled()) {
      sasCodeLines.add("options mprint symbolgen;");
    }
    sasService.addLoadCatalog(sasCodeLines);

    // Build the transaction table from the passed in domain objects.
    sasCodeLines.add("data " + transactionMeta + ";");
    sasCodeLines.add("  missing _;");
    sasCodeLines.add("  length _TRANSACTION_ 8;");
    sasCodeLines.add("  length NAME $64 ROLE $32 LEVEL $10 ORDER $8 IMPUTE $20 TRANSFORM $24;");
    // Maps variable name to id so that rows read back by name can be matched to their entities. If
    // two passed variables share a name, the last id wins.
    Map<String, String> variableMap = new HashMap<>();
    int i = 0;
    for (ProjectVariableMetadata v : pVariables) {
      variableMap.put(v.getName(), v.getId());
      // A comma goes before every name except the first, decided by how many names the map already
      // holds.
      if (variableMap.size() > 1) {
        whereClause.append(",");
      }
      whereClause.append("'");
      whereClause.append(v.getName().replaceAll("'", "''"));
      whereClause.append("'");

      // _TRANSACTION_ numbers the rows 1, 2, 3 and so on, in the order the variables were passed.
      sasCodeLines.add(String.format("  _TRANSACTION_=%d;", ++i));
      sasCodeLines.add(String.format("  NAME = '%s';", escapeSpecialCharacters(v.getName())));
      sasCodeLines.add(String.format("  ROLE = '%s';", escapeSpecialCharacters(v.getRole().getKey())));
      sasCodeLines.add(String.format("  LEVEL = '%s';", escapeSpecialCharacters(v.getLevel().getKey())));
      sasCodeLines.add(String.format("  ORDER = '%s';", escapeSpecialCharacters(getOrderValue(v))));
      sasCodeLines.add(String.format("  IMPUTE = '%s';", escapeSpecialCharacters(getImputationValue(v))));
      sasCodeLines.add(String.format("  TRANSFORM = '%s';", escapeSpecialCharacters(getTransformationValue(v))));
      // Both limits are written as SAS numeric missing values.
      sasCodeLines.add("  LOWERLIMIT = .;");
      sasCodeLines.add("  UPPERLIMIT = .;");
      sasCodeLines.add("  output;");
    }
    sasCodeLines.add("run;");
    whereClause.append(")");

    // Call %dmwb_datasource macro passing in updated data information.
    String path = settingService.getDefaultProjectPath();
    String projectName = projectEntity.getName();
    // Appended after the DATA step, so the macro runs against the table that step just created.
    sasCodeLines.add(String.format(DATASOURCE_APPLY_CHANGES, path, projectName, transactionMeta));

    // Now read back out the variable metadata.
    WorkspaceServiceInterface workspaceService = null;
    LanguageServiceInterface languageService = null;
    List<ProjectVariableMetadata> updatedVariables = null;
    // The finally block releases the workspace and language services even when libref assignment,
    // submission or result processing throws.
    try {
      // Now run our DATA step.
      workspaceService = sasService.getWorkspaceService();
      languageService = sasService.getLanguageService(workspaceService);

      // Assign libref. Note - we must assign rather than use libname as it needs to look in sub-directories of the
      // project path as well.
      sasService.assignLibref(workspaceService, languageService, projectName, "Metadata", "_MFMD");

      // Submit the code.
      sasService.submitSASCode(workspaceService, languageService, sasCodeLines, null, null, true);

      // Process results.
      ProjectVariableMetadataProcessor variableProcessor = new ProjectVariableMetadataProcessor(enumerationService);
      // The where clause limits the read to the variables named in this request, so unchanged
      // project variables are not returned or saved.
      sasService.doProcessResultSet(workspaceService, languageService, null, "select * from _MFMD.COLUMNMETA "
              + whereClause.toString(), variableProcessor);
      updatedVariables = variableProcessor.data;
    } finally {
      sasService.releaseServices(workspaceService, languageService);
    }

    // Check for failed updates.
    if (updatedVariables == null) {
      throw new FactoryMinerException();
    }

    // Save updated values.
    for (ProjectVariableMetadata domain : updatedVariables) {
      // Each returned row is matched to its entity through variableMap by name. Each enumeration
      // is then resolved by its key through the matching service before the entity is saved.
      String name = domain.getName();
      String id = variableMap.get(name);

      ProjectVariableMetadataEntity variableEntity = projectVariableMetadataRepository.findOne(id);
      variableEntity.setRole(roleService.findEntityByName(domain.getRole().getKey()));
      variableEntity.setLevel(levelService.findEntityByName(domain.getLevel().getKey()));
      variableEntity.setOrder(orderService.findEntityByName(domain.getOrder().getKey()));
      variableEntity.setTransformation(transformationMethodService.findEntityByName(domain.getTransformationMethod().getKey()));
      variableEntity.setImputation(imputationService.findEntityByName(domain.getImputationMethod().getKey()));
      variableEntity = projectVariableMetadataRepository.save(variableEntity);
      // A null result from save is turned into a ResourceNotFoundException with the localized
      // "saved entity" message.
      if (variableEntity == null) {
        String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
                ProjectVariableMetadataEntity.class.getSimpleName());
        logger.error(msg);
        throw new ResourceNotFoundException(msg);
      }

      returnVariables.add(projectVariableMetadataMapper.domain(variableEntity));
    }

    // Set model and job run status to ProfileStatusEntity - RUN_NEEDED if profile has been run
    ProfileEntity profileEntity = projectEntity.getProfile();
    if (profileEntity != null) {
      transactionHelperTwoService.setModelAndJobRunStatusToRunNeeded(pProjectId, Boolean.FALSE);
    }

    // Return updated values.
    logger.trace("update(projectId=" + pProjectId + ", List<ProjectVariableMetadata>) completed, returns variables=" + returnVariables);
    return returnVariables;
  }

  @Override
  public List<ProjectVariableMetadata> create(String pProjectId) throws FactoryMinerException {
    // Builds the variable metadata for the project's data source from scratch. It sends the
    // factory-wide variable metadata as WORK.GLOBALMETA to the CREATE macro, reads every
    // COLUMNMETA row, replaces the project's variable collection, and returns the variables as
    // stored.
    logger.trace("create(projectId=" + pProjectId + ")");

    // Check for project.
    ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(pProjectId);

    // List to hold parts of dataset.
    List<String> sasCodeLines = new ArrayList<>();
    sasService.addLoadCatalog(sasCodeLines);

    // Create global metadata table. Metadata for project may or may not exist.
    sasCodeLines.add("data WORK.GLOBALMETA; ");
    sasCodeLines.add("missing _; ");
    sasCodeLines.add("length NAME $64 TYPE $1 ROLE $32 LEVEL $8 ORDER $8 TRANSFORM $24 IMPUTE $20;");
    List<VariableMetadata> factoryMetadata = variableMetadataService.findAll(null, null);
    for (VariableMetadata variableMetadata : factoryMetadata) {
      sasCodeLines.add("  NAME = '" + escapeSpecialCharacters(variableMetadata.getName()) + "';");
      sasCodeLines.add(String.format("  TYPE = '%s';", escapeSpecialCharacters(variableMetadata.getType().getKey())));
      sasCodeLines.add(String.format("  ROLE = '%s';", escapeSpecialCharacters(variableMetadata.getRole().getKey())));
      sasCodeLines.add(String.format("  LEVEL = '%s';", escapeSpecialCharacters(variableMetadata.getLevel().getKey())));
      sasCodeLines.add(String.format("  ORDER = '%s';", escapeSpecialCharacters(getOrderValue(variableMetadata))));
      sasCodeLines.add(String.format("  TRANSFORM = '%s';", escapeSpecialCharacters(getTransformationValue(variableMetadata))));
      sasCodeLines.add(String.format("  IMPUTE = '%s';", escapeSpecialCharacters(getImputationValue(variableMetadata))));
      sasCodeLines.add("  output;");
    }
    sasCodeLines.add("run;");

    // Build the source dataset name from the project's data source.
    String libname = projectEntity.getDatasource().getLibname();
    String memname = projectEntity.getDatasource().getMemname();
    // Two-level SAS dataset name. For example, libname MYLIB and memname SALES give MYLIB.SALES.
    String dataset = libname + "." + memname;

    // Call %dmwb_datasource macro passing in data information.
    String path = settingService.getDefaultProjectPath();
    String adviseMode = "Advanced";
    // A one-level SAS name, which SAS resolves in the WORK library, so this points the macro at
    // the WORK.GLOBALMETA table built above.
    String globalMeta = "globalmeta";
    sasCodeLines.add(String.format(DATASOURCE_CREATE, path, projectEntity.getName(), adviseMode, dataset, globalMeta));

    // Now read back out the variable metadata.
    WorkspaceServiceInterface workspaceService = null;
    LanguageServiceInterface languageService = null;
    List<ProjectVariableMetadata> variables = null;
    try {
      // Now run our DATA step.
      workspaceService = sasService.getWorkspaceService();
      languageService = sasService.getLanguageService(workspaceService);

      // Assign libref. Note - we must assign rather than use libname as it needs to look in sub-directories of the
      // project path as well.
      sasService.assignLibref(workspaceService, languageService, projectEntity.getName(), "Metadata", "_MFMD");

      // Submit the code.
      sasService.submitSASCode(workspaceService, languageService, sasCodeLines, null, null, true);

      // Process results.
      ProjectVariableMetadataProcessor variableProcessor = new ProjectVariableMetadataProcessor(enumerationService);
      // There is no where clause here, so every column row in the project's metadata becomes a
      // variable.
      sasService.doProcessResultSet(workspaceService, languageService, null, "select * from _MFMD.COLUMNMETA", variableProcessor);
      variables = variableProcessor.data;
    } finally {
      sasService.releaseServices(workspaceService, languageService);
    }

    // Check for failed gets.
    if (variables == null) {
      throw new FactoryMinerException();
    }

    // Save ProjectVariableMetadata objects and attach to ProjectEntity.
    // First remove existing.
    projectEntity.getVariables().clear();
    projectEntity = projectRepository.save(projectEntity);
    for (ProjectVariableMetadata domain : variables) {
      // The mapper copies the base fields. Parent and each enumeration are then set explicitly,
      // converting the domain enumerations to entities through enumerationService.
      ProjectVariableMetadataEntity variableEntity = projectVariableMetadataMapper.entity(domain);
      variableEntity.setParent(projectEntity);
      variableEntity.setRole(enumerationService.toRoleEntity(domain.getRole()));
      variableEntity.setLevel(enumerationService.toLevelEntity(domain.getLevel()));
      variableEntity.setType(enumerationService.toVariableTypeEntity(domain.getType()));
      variableEntity.setOrder(enumerationService.toOrderEntity(domain.getOrder()));
      variableEntity.setTransformation(enumerationService.toTransformationMethodEntity(domain.getTransformationMethod()));
      variableEntity.setImputation(enumerationService.toImputationEntity(domain.getImputationMethod()));

      // Save variable.
      variableEntity = projectVariableMetadataRepository.save(variableEntity);
      if (variableEntity == null) {
        String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
                ProjectVariableMetadataEntity.class.getSimpleName());
        logger.error(msg);
        throw new ResourceNotFoundException(msg);
      }

      // Add variable to project.
      projectEntity.getVariables().add(variableEntity);

    }

    // Now save project.
    if (!projectEntity.getVariables().isEmpty()) {
      projectEntity = projectRepository.save(projectEntity);
    }

    // Read variables from database and return.
    List<ProjectVariableMetadataEntity> entities = projectVariableMetadataRepository.findAll(ProjectVariableMetadataSpecification.projectEquals(projectEntity));
    variables = projectVariableMetadataMapper.domains(entities);

    // Return.
    logger.trace("create(projectId=" + pProjectId + ") completed, returns variable=" + variables);
    return variables;
  }

  @Override
  public void reloadAfterRetrain(String pProjectId) throws FactoryMinerException {
    // Delegates with checkDownStreamProjectLocks set to true, so the project lock is verified.
    logger.trace("reloadAfterRetrain(projectId=" + pProjectId + ")");
    reloadAfterRetrain(pProjectId, true);
    logger.trace("reloadAfterRetrain(projectId=" + pProjectId + ") completed");
  }

  @Override
  public void reloadAfterRetrain(String pProjectId, boolean checkDownStreamProjectLocks) throws FactoryMinerException {
    // Rebuilds the project's variable collection from the COLUMNMETA table that already exists. No
    // SAS code is submitted; the table is only read. The save sequence matches create, but nothing
    // is returned.
    logger.trace("reloadAfterRetrain(projectId=" + pProjectId + ", checkDownStreamProjectLocks=" + checkDownStreamProjectLocks
            + ")");

    // Check for project.
    ProjectEntity projectEntity = null;

    if (checkDownStreamProjectLocks) {
      projectEntity = lockStatusHelper.verifyLockedByCurrentUser(pProjectId);
    } else {
      // Without the lock check the project is loaded directly. The id must name an existing
      // project, because its name is read below with no null check.
      projectEntity = projectRepository.findOne(pProjectId);
    }

    // Now read back out the variable metadata.
    WorkspaceServiceInterface workspaceService = null;
    LanguageServiceInterface languageService = null;
    List<ProjectVariableMetadata> variables = null;
    try {
      workspaceService = sasService.getWorkspaceService();
      languageService = sasService.getLanguageService(workspaceService);

      // Assign libref. Note - we must assign rather than use libname as it needs to look in sub-directories of the
      // project path as well.
      String projectName = projectEntity.getName();
      sasService.assignLibref(workspaceService, languageService, projectName, "Metadata", "_MFMD");

      // Process results.
      ProjectVariableMetadataProcessor variableProcessor = new ProjectVariableMetadataProcessor(enumerationService);
      // Reads all rows, as create does, so the whole collection is replaced with the current
      // SAS-side metadata.
      sasService.doProcessResultSet(workspaceService, languageService, null, "select * from _MFMD.COLUMNMETA", variableProcessor);
      variables = variableProcessor.data;
    } finally {
      sasService.releaseServices(workspaceService, languageService);
    }

    // Check for failed gets.
    if (variables == null) {
      throw new FactoryMinerException();
    }

    // Save ProjectVariableMetadata objects and attach to ProjectEntity.
    // First remove existing.
    projectEntity.getVariables().clear();
    // Same order as in create: clear and save first, then attach each freshly saved variable, then
    // save the project only if it has variables.
    projectEntity = projectRepository.save(projectEntity);
    for (ProjectVariableMetadata domain : variables) {
      ProjectVariableMetadataEntity variableEntity = projectVariableMetadataMapper.entity(domain);
      variableEntity.setParent(projectEntity);
      variableEntity.setRole(enumerationService.toRoleEntity(domain.getRole()));
      variableEntity.setLevel(enumerationService.toLevelEntity(domain.getLevel()));
      variableEntity.setType(enumerationService.toVariableTypeEntity(domain.getType()));
      variableEntity.setOrder(enumerationService.toOrderEntity(domain.getOrder()));
      variableEntity.setTransformation(enumerationService.toTransformationMethodEntity(domain.getTransformationMethod()));
      variableEntity.setImputation(enumerationService.toImputationEntity(domain.getImputationMethod()));

      // Save variable.
      variableEntity = projectVariableMetadataRepository.save(variableEntity);
      if (variableEntity == null) {
        String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
                ProjectVariableMetadataEntity.class.getSimpleName());
        logger.error(msg);
        throw new ResourceNotFoundException(msg);
      }

      // Add variable to project.
      projectEntity.getVariables().add(variableEntity);

    }

    // Now save project.
    if (!projectEntity.getVariables().isEmpty()) {
      projectEntity = projectRepository.save(projectEntity);
    }

    // Return.
    logger.trace("reloadAfterRetrain(projectId=" + pProjectId + ", checkDownStreamProjectLocks=" + checkDownStreamProjectLocks
            + ") completed");
  }

  @Override
  public Report getVariableDistributionData(String pProjectId, String pVariableId) throws FactoryMinerException {
    // Runs the graph macro for one variable and reads back two macro variables, the data type and
    // the variable type. From these it chooses a Histogram or a BarChart, defines the data columns
    // to read from WORK.CLASS, and builds the chart parameter map. Each result row becomes a
    // ReportData map.
    logger.trace("generateDistributionGraphData(projectId=" + pProjectId + ", variableId=" + pVariableId + ")");

    // Check for project.
    ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(pProjectId);

    // Now check for variable.
    ProjectVariableMetadataEntity variableEntity = projectVariableMetadataRepository.findOne(pVariableId);
    if (variableEntity == null) {
      String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
              ProjectVariableMetadataEntity.class.getSimpleName(), pVariableId);
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    }

    // Run report.
    Integer reportId = 1;
    Report report = null;
    String reportType = null;

    // Report parameter lists.
    ArrayList<ReportParameterEntity> parameterEntities = new ArrayList<ReportParameterEntity>();
    ReportParameterEntity parameterEntity = null;
    List<ReportParameterValueEntity> valuesList = null;
    ReportParameterValueEntity reportParameterValueEntity = null;

    HashMap<String, ReportParameter> parameterMap = new HashMap<String, ReportParameter>();
    ReportParameter parameter = null;

    // Generate distribution graph data
    List<String> sasCodeLines = new ArrayList<>();
    // Standard SAS statements: a catalog fileref, %inc to compile the macro source, then clearing
    // the fileref once it has been included.
    sasCodeLines.add("filename _wb catalog 'sashelp.mdlfctry.dmwb_fctry_graphs.source';");
    sasCodeLines.add("%inc _wb;");
    sasCodeLines.add("filename _wb;");
    String dataTypeKey = "dmwb_datatype";
    String varTypeKey = "dmwb_vartype";
    // Both macro variables start empty. This way they exist when read back, even if the macro does
    // not set them.
    sasCodeLines.add("%let " + dataTypeKey + "=;");
    sasCodeLines.add("%let " + varTypeKey + "=;");
    String path = settingService.getDefaultProjectPath();

    sasCodeLines.add("%let dmwb_var=;");
    // A DATA _NULL_ step with CALL SYMPUT sets dmwb_var to the variable's name. Single quotes in
    // the name are doubled so the literal stays valid.
    sasCodeLines.add("data _null_;");
    sasCodeLines.add("   call symput('dmwb_var', '" + escapeSpecialCharacters(variableEntity.getName()) + "');");
    sasCodeLines.add("run;");
    sasCodeLines.add(String.format(GENERATE_DISTRIBUTION_DATA, path, projectEntity.getName()));

    WorkspaceServiceInterface workspaceService = null;
    LanguageServiceInterface languageService = null;
    try {

      // Submit the code to generate distribution data.
      workspaceService = sasService.getWorkspaceService();
      languageService = sasService.getLanguageService(workspaceService);
      sasService.submitSASCode(workspaceService, languageService, sasCodeLines, null, null, true);

      // Find out which graph to generate.
      // Process results.
      String dataType = "";
      String dataTypeHistogram = "Histogram";
      String varType = "";
      DataServiceInterface dataService = null;
      // Failures while reading the macro variables are logged, not thrown, so the report is still
      // built from the defaults. The data service is destroyed in the inner finally, and any error
      // there is only logged.
      try {
        ArrayList<String> macroVars = new ArrayList<String>();
        macroVars.add(dataTypeKey);
        macroVars.add(varTypeKey);

        // Get macro var.
        dataService = workspaceService.getDataService(null);
        ArrayOfStringsType macroVarList = new ArrayOfStringsType();
        macroVarList.setItem(macroVars);
        GetOutputVariables getOutputVariables = new GetOutputVariables();
        getOutputVariables.setOutputVariableNames(macroVarList);
        GetOutputVariablesResponse response = dataService.getOutputVariables(getOutputVariables);
        TableOfStringsType values = response.getValues();
        @SuppressWarnings("unchecked")
        List<RowOfStringsType> rows = values.getRows();
        Iterator<RowOfStringsType> itRows = rows.iterator();
        // Each returned row holds a macro variable name in cell 0 and its value in cell 1. Names
        // are matched case-insensitively.
        while (itRows.hasNext()) {
          RowOfStringsType row = itRows.next();
          @SuppressWarnings("unchecked")
          List<String> cells = row.getCells();
          if (dataTypeKey.equalsIgnoreCase(cells.get(0))) {
            dataType = cells.get(1);
          } else if (varTypeKey.equalsIgnoreCase(cells.get(0))) {
            varType = cells.get(1);
          }
        }
      } catch (GeneralServiceExceptionHolder ex) {
        logger.error("GeneralServiceException caught: " + ex);
      } finally {
        try {
          if (dataService != null) {
            dataService.destroy();
          }
        } catch (Exception ex) {
          logger.error("Exception closing dataService: " + ex);
        }
      }

      // The first data column is the variable's value. It is numeric and the report is a Histogram
      // only when dataType equals "Histogram" ignoring case; otherwise it is character and the
      // report is a BarChart.
      parameterEntity = new ReportParameterEntity();
      parameterEntity.setLabel(getLabelOrName(variableEntity));
      parameterEntity.setKey(DIST_DATA_VALUE);
      if (dataTypeHistogram.equalsIgnoreCase(dataType)) {
        parameterEntity.setType("num");
        reportType = "Histogram";
      } else {
        parameterEntity.setType("char");
        reportType = "BarChart";
      }
      valuesList = new ArrayList<ReportParameterValueEntity>();
      reportParameterValueEntity = new ReportParameterValueEntity();
      reportParameterValueEntity.setReportParameter(parameterEntity);
      reportParameterValueEntity.setValue(DIST_DATA_VALUE);
      valuesList.add(reportParameterValueEntity);
      parameterEntity.setValues(valuesList);
      parameterEntities.add(parameterEntity);

      // Only interval variables can have a range.
      if (variableEntity.getLevel().getInternalName().equals("INTERVAL") && dataTypeHistogram.equalsIgnoreCase(dataType)) {
        parameterEntity = new ReportParameterEntity();
        parameterEntity.setLabel(getLabelOrName(variableEntity));
        parameterEntity.setKey(DIST_DATA_RANGE);
        parameterEntity.setType("num");
        reportType = "Histogram";

        valuesList = new ArrayList<ReportParameterValueEntity>();
        reportParameterValueEntity = new ReportParameterValueEntity();
        reportParameterValueEntity.setReportParameter(parameterEntity);
        reportParameterValueEntity.setValue(DIST_DATA_RANGE);
        valuesList.add(reportParameterValueEntity);
        parameterEntity.setValues(valuesList);
        parameterEntities.add(parameterEntity);

      }

      parameterEntity = new ReportParameterEntity();
      parameterEntity.setLabel(RB.getString("variable.distribution.frequency.txt"));
      parameterEntity.setKey(DIST_DATA_COUNT);
      parameterEntity.setType("num");
      valuesList = new ArrayList<ReportParameterValueEntity>();
      reportParameterValueEntity = new ReportParameterValueEntity();
      reportParameterValueEntity.setReportParameter(parameterEntity);
      reportParameterValueEntity.setValue(DIST_DATA_COUNT);
      valuesList.add(reportParameterValueEntity);
      parameterEntity.setValues(valuesList);
      parameterEntities.add(parameterEntity);

      // Process results from WORK.CLASS.
      ReportDataProcessor distributionDataReportProcessor = new ReportDataProcessor(parameterEntities, pVariableId, reportId, 0);
      sasService.doProcessResultSet(workspaceService, languageService, null, "select * from WORK.CLASS", distributionDataReportProcessor);

      // These map entries tell the chart which data column feeds each axis. A bar chart uses
      // response=Count and category=Value, with the category type taken from varType. A histogram
      // uses BinY=Count and BinX=Value.
      if (reportType.equalsIgnoreCase("BarChart")) {
        // Response
        parameter = new ReportParameter();
        parameter.setParameter("response");
        parameter.setType("num");
        parameter.setLabel(RB.getString("variable.distribution.frequency.txt"));
        parameter.setValues(new ArrayList<String>(Arrays.asList(DIST_DATA_COUNT)));
        parameterMap.put(parameter.getParameter(), parameter);

        // Category
        parameter = new ReportParameter();
        parameter.setParameter("category");
        parameter.setType(mapSASVariableTypeToReportParameter(varType));
        parameter.setLabel(getLabelOrName(variableEntity));
        parameter.setValues(new ArrayList<String>(Arrays.asList(DIST_DATA_VALUE)));
        parameterMap.put(parameter.getParameter(), parameter);
      } else {
        // Response
        parameter = new ReportParameter();
        parameter.setParameter("BinY");
        parameter.setType("num");
        parameter.setLabel(RB.getString("variable.distribution.frequency.txt"));
        parameter.setValues(new ArrayList<String>(Arrays.asList(DIST_DATA_COUNT)));
        parameterMap.put(parameter.getParameter(), parameter);

        // Bin X
        parameter = new ReportParameter();
        parameter.setParameter("BinX");
        parameter.setType("num");
        parameter.setLabel(getLabelOrName(variableEntity));
        parameter.setValues(new ArrayList<String>(Arrays.asList(DIST_DATA_VALUE)));
        parameterMap.put(parameter.getParameter(), parameter);

        // Only interval variables can have a range.
        if (variableEntity.getLevel().getInternalName().equals("INTERVAL")) {

          parameter = new ReportParameter();
          parameter.setParameter("Range");
          parameter.setType("char");
          parameter.setLabel(RB.getString("variable.distribution.range.label.txt"));
          parameter.setValues(new ArrayList<String>(Arrays.asList(DIST_DATA_RANGE)));
          parameterMap.put(parameter.getParameter(), parameter);
        }
      }

      // add report type parameter to indicate which type of report - simple model vs. variable distribution
      ReportParameter reportKeyParameter = generateReportKeyParameter("VARIABLE_DISTRIBUTION");
      parameterMap.put(reportKeyParameter.getParameter(), reportKeyParameter);

      // Create report.
      report = new Report();
      report.setReportId(reportId);
      report.setType(reportType);
      report.setDescription(MessageFormat.format(RB.getString("variable.distribution.chart.fmt", BaseController.getClientsLocale()),
              variableEntity.getName()));
      report.setParameterMap(parameterMap);

      // Get report information.
      List<ReportData> reportDataList = new ArrayList<ReportData>();
      // Each processed row becomes one key-to-value map. In a Range value the word "low" is
      // replaced with localized text, or else the word "high" is. A value containing both words
      // has only "low" replaced.
      for (ReportDataCollection rdcElement : distributionDataReportProcessor.data) {

        HashMap<String, String> dataMap = new HashMap<String, String>();

        for (Iterator<ReportDataElement> rdeIterator = rdcElement.getData().iterator(); rdeIterator.hasNext();) {
          ReportDataElement rde = rdeIterator.next();

          if (rde.getKey().equals(DIST_DATA_RANGE)) {
            String value = rde.getValue();
            if (rde.getValue().contains("low")) {
              String low = RB.getString("variable.distribution.low.txt");
              rde.setValue(value.replace("low", low));

            } else if (rde.getValue().contains("high")) {
              String high = RB.getString("variable.distribution.high.txt");
              rde.setValue(value.replace("high", high));
            }
          }

          dataMap.put(rde.getKey(), rde.getValue());
        }

        ReportData reportData = new ReportData();
        reportData.setDataMap(dataMap);

        reportDataList.add(reportData);
      }
      report.getData().addAll(reportDataList);

    } finally {
      // Free server resources.
      sasService.releaseServices(workspaceService, languageService);
    }

    // Return.
    logger.trace("generateDistributionGraphData(projectId=" + pProjectId + ", variableId=" + pVariableId + ") complete, return report="
            + report);
    return report;
  }

  /**
   * Generate ReportParameter with report key
   */
  private ReportParameter generateReportKeyParameter(String inputReportKeyValue) {
    // A single-valued "char" parameter named by PARAMETER_REPORT_KEY, labelled "ReportKey", whose
    // one value is the given key.
    ReportParameter returnValue = new ReportParameter();
    returnValue.setParameter(PARAMETER_REPORT_KEY);
    returnValue.setType("char");
    returnValue.setValues(new ArrayList<String>(Arrays.asList(inputReportKeyValue)));
    returnValue.setLabel("ReportKey");
    return returnValue;
  }

  /**
   * Returns the label when it is non-null and non-empty, otherwise the name. For example, a label
   * of "" falls back to the variable's name.
   */
  private String getLabelOrName(ProjectVariableMetadataEntity pVariableEntity) {
    String value = null;
    if (pVariableEntity.getLabel() != null && !pVariableEntity.getLabel().isEmpty()) {
      value = pVariableEntity.getLabel();
    } else {
      value = pVariableEntity.getName();
    }
    return value;
  }

  /**
   * A DEFAULT key, in any case, is sent to SAS as a single space, so the column is blank. Any
   * other key passes through unchanged, for example "ASCENDING" stays "ASCENDING".
   */
  private String getOrderValue(FactoryVariableMetadata variableMetadata) {
    String order = variableMetadata.getOrder().getKey();
    order = order.equalsIgnoreCase("DEFAULT") ? " " : order;
    return order;
  }

  /**
   * Same rule as for order: DEFAULT becomes a single space, and every other transformation key is
   * sent unchanged.
   */
  private String getTransformationValue(FactoryVariableMetadata variableMetadata) {
    String transform = variableMetadata.getTransformationMethod().getKey();
    transform = transform.equalsIgnoreCase("DEFAULT") ? " " : transform;
    return transform;
  }

  /**
   * Same rule again: DEFAULT becomes a single space, and every other imputation key is sent
   * unchanged.
   */
  private String getImputationValue(FactoryVariableMetadata variableMetadata) {
    String impute = variableMetadata.getImputationMethod().getKey();
    impute = impute.equalsIgnoreCase("DEFAULT") ? " " : impute;
    return impute;
  }

  /**
   * Doubles each single quote so the value can sit inside a SAS single-quoted literal. For
   * example, O'Neil becomes O''Neil. The name must not be null.
   */
  private String escapeSpecialCharacters(String name) {
    return name.replaceAll("'", "''");
  }

  /**
   * Case-insensitive: "C" or "c" gives "char", and "N" or "n" gives "num". Anything else,
   * including the empty default, gives "char".
   */
  private String mapSASVariableTypeToReportParameter(String inputSASVariableType) {
    String returnValue = "";
    String varTypeCharacter = "C";
    String varTypeNumeric = "N";
    if (varTypeCharacter.equalsIgnoreCase(inputSASVariableType)) {
      returnValue = "char";
    } else if (varTypeNumeric.equalsIgnoreCase(inputSASVariableType)) {
      returnValue = "num";
    } else {
      // default setting to char
      returnValue = "char";
    }
    return returnValue;
  }
}
