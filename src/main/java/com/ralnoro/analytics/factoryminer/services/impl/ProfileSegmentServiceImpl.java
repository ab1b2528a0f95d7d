package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.common.ProfileStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.common.RunStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.ChampionVariableEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.MiningAlgorithmEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentDataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportFitStatisticDataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.DatasourceRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.MiningAlgorithmRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileSegmentRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.ChampionVariableService;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.ProjectVariableMetadataService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.RunStatusService;
import com.ralnoro.analytics.factoryminer.services.SASService;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ChampionVariable;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.analytics.factoryminer.services.domain.ModelReportConfiguration;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
import com.ralnoro.analytics.factoryminer.services.domain.Report;
import com.ralnoro.analytics.factoryminer.services.domain.ReportData;
import com.ralnoro.analytics.factoryminer.services.domain.ReportParameter;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainData;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainFitStatisticData;
import com.ralnoro.analytics.factoryminer.services.domain.RunStatusCounts;
import com.ralnoro.analytics.factoryminer.services.mapper.ChampionVariableMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.ProfileMetadataMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.ProfileSegmentMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.RetrainDataMapper;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;
import com.ralnoro.analytics.factoryminer.services.util.WSFileLocationUtil;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
class ProfileSegmentServiceImpl extends AbstractService<ProfileSegment> implements ProfileSegmentService {
  private static final Logger logger = Logger.getLogger(ProfileSegmentServiceImpl.class);
  private static final String CREATE_MODEL_REPORT = "%%dmwb_fctry_modelreport( Path=%%nrbquote(%s), Name=%%nrbquote(%s), dispName=%%nrbquote(%s), modeldata=%%nrbquote(%s), rtype=%s, out=ModelReport, type=%s);";
  private static final String MODEL_REPORT_CONFIG_DATA = "WORK.MODELDATA";
  
  @Autowired
  private ProfileSegmentRepository profileSegmentRepository;
  @Autowired
  private DatasourceRepository datasourceRepository;
  @Autowired
  private MiningAlgorithmRepository miningAlgorithmRepository;
  @Autowired
  private ModelRepository modelRepository;
  @Autowired
  private ProfileRepository profileRepository;
  @Autowired
  private ProjectRepository projectRepository;
  
  @Autowired
  private ProfileSegmentMapper profileSegmentMapper;
  @Autowired
  private ChampionVariableMapper championVariableMapper;
  @Autowired
  private ProfileMetadataMapper profileMetadataMapper;
  @Autowired
  private RetrainDataMapper retrainDataMapper;
  
  @Autowired
  private ChampionVariableService championVariableService;
  @Autowired
  private EnumerationService enumerationService;
  @Autowired
  private JobService jobService;
  @Autowired
  private LockStatus lockStatusHelper;
  @Autowired
  private ModelService modelService;
  @Autowired
  private ProjectService projectService;
  @Autowired
  private ProjectVariableMetadataService projectVariableMetadataService;
  @Autowired
  private RunStatusService runStatusService;
  @Autowired
  private SASService sasService;
  @Autowired
  private SettingService settingService;
  @Autowired
  private WSFileLocationUtil wsFileLocationUtil;
  
  public ProfileSegmentServiceImpl() {
    logger.trace("Create ProfileSegmentServiceImpl");
  }
  
/**
 * Get an existing ProfileSegment.  <br>
 * The service performs the following checks prior to returning the ProfileSegment <ul>
 * <li>Verify the ProfileSegment exists on the server</li>
 * <li>Verify the Project is locked for editing by the current user (see {@link LockStatus})</li>
 * </ul>
 * 
 * @param  id the Segment identifier (required)
 * 
 * @return the ProfileSegment object
 *
 * @throws FactoryMinerException  for webapp-specific exceptions
 */

  @Override
  @Transactional(readOnly=true)
  public ProfileSegment find(String id) throws FactoryMinerException {
    logger.trace("find(segmentId=" + id + ")");
    ProfileSegmentEntity entity = profileSegmentRepository.findOne(id);
    if (entity == null) {
      String msg = 
          MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
              ProfileSegmentEntity.class.getSimpleName(), id);          
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    }
    ProjectEntity projectEntity=entity.getParent().getProject();
    lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
    ProfileSegment rtnVal = profileSegmentMapper.domain(entity);

    setChampionStatisticInformation(projectEntity, entity, rtnVal);
    
    Model championModel = rtnVal.getChampionModel();
    String championId=championModel==null?null:championModel.getId();
    
    for (Model model:rtnVal.getModels()){
      model.setChampion(model.getId().equals(championId));
      model.setChampionOverridden(model.getId().equals(championId)?rtnVal.isChampionOverridden():false);
    }
    logger.trace("find(segmentId=" + id + ") completed, returning segment=" + rtnVal);
    return rtnVal;
  }

  @Override
  @Transactional(readOnly=true)
  public List<ProfileSegment> findAll(String projectId, ListOptions listOptions) throws FactoryMinerException {
    logger.trace("findAll(projectId=" + projectId + ", ListOptions)");
    ProjectEntity projectEntity=lockStatusHelper.verifyLockedByCurrentUser(projectId);
    ProfileEntity profileEntity = projectEntity.getProfile();
    if (profileEntity == null) {
      String msg = 
          MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
              ProfileEntity.class.getSimpleName(), "");          
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    }
    
    List<ProfileSegmentEntity> segments = profileEntity.getProfileSegments();
    if (listOptions.getViewType() == ViewTypeEnum.EXCLUDED) {
      ListIterator<ProfileSegmentEntity> segmentIterator=segments.listIterator();
      while (segmentIterator.hasNext()) {
        ProfileSegmentEntity segmentEntity = segmentIterator.next();
        if (!segmentEntity.isExcluded()) {
          segmentIterator.remove();          
        }
      }
    }
    
    List<ProfileSegment> rtnVal = profileSegmentMapper.domains(segments);
    if (rtnVal != null) {
      for (ProfileSegment profileSegment:rtnVal){
        Model championModel = profileSegment.getChampionModel();
        ProfileSegmentEntity segmentEntity = getProfileSegment(profileSegment, segments);
        setChampionStatisticInformation(projectEntity, segmentEntity, profileSegment);
        
        if (championModel != null) {
          championModel.setChampion(true);       
          championModel.setChampionOverridden(profileSegment.isChampionOverridden());
        }
        // Collects job statuses for segment.
        RunStatusCounts statusValues = new RunStatusCounts();
        List<Object[]> rsList = profileSegmentRepository.getRunStatusList(profileSegment.getId());
        Object jobStatusEntity;
        Long jobStatusModelCount;
        for (Object[] rsRow : rsList) {
          jobStatusEntity = rsRow[0];
          jobStatusModelCount = (Long)rsRow[1];
          if ("CANCELED".equals(jobStatusEntity)) {
            statusValues.setCanceledModelCount(jobStatusModelCount);
          } else 
            if ("COMPLETED".equals(jobStatusEntity)) {
              statusValues.setCompletedModelCount(jobStatusModelCount);
            } else 
              if ("FAILED".equals(jobStatusEntity)) {
                statusValues.setFailedModelCount(jobStatusModelCount);
              } else
                if ("ERROR".equals(jobStatusEntity)) {
                  statusValues.setErrorModelCount(jobStatusModelCount);
                } else 
                  if ("EXCLUDED".equals(jobStatusEntity)) {
                    statusValues.setExcludedModelCount(jobStatusModelCount);
                  } else 
                    if ("PAUSED".equals(jobStatusEntity)) {
                      statusValues.setPausedModelCount(jobStatusModelCount);
                    } else 
                      if ("RUN_NEEDED".equals(jobStatusEntity)) {
                        statusValues.setRunNeededModelCount(jobStatusModelCount);
                      } else 
                        if ("SCHEDULED".equals(jobStatusEntity)) {
                          statusValues.setScheduledModelCount(jobStatusModelCount);
                        } else 
                          if ("RUNNING".equals(jobStatusEntity)) {
                            statusValues.setRunningModelCount(jobStatusModelCount);
                          } else {
                            logger.warn("Unrecognized RunStatusEntity:" + jobStatusEntity);
                          }
        } //end for (Object[] rsRow : rsList)
        profileSegment.setStatusCounts(statusValues);
      }
    }
    if (logger.isDebugEnabled()) {
      StringBuilder builder = new StringBuilder(1024);
      builder.append("findAll() returns:");
      if (rtnVal == null || rtnVal.size() == 0) {
        builder.append(" null");
      }
      else {
        for (ProfileSegment obj : rtnVal) {
          builder.append("\n  ").append(obj);
        }
      }
      logger.debug(builder.toString());
    }
    logger.trace("findAll(projectId=" + projectId + ", ListOptions) completed");
    return rtnVal;
  }
  
  /**
   * Check to see if the provided segment has its champion model overridden.  If not, then reset the
   * champion model to no champion.
   * 
   * This method will not do anything if the segment has not been saved in the datamart.
   * 
   * @param segmentId
   */
  @Override
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  public void resetChampionIfNotOverridden(String segmentId) {
    logger.trace("resetChampionIfNotOverridden(segmentId=" + segmentId + ")");
    ProfileSegmentEntity profileSegmentEntity = profileSegmentRepository.findOne(segmentId);
    if (profileSegmentEntity != null && !profileSegmentEntity.isChampionOverride()) {
      profileSegmentEntity.setChampionModel(null);
      profileSegmentEntity.setChampionStatisticValue(Double.NaN);
      profileSegmentRepository.save(profileSegmentEntity);
    }
    logger.trace("resetChampionIfNotOverridden(segmentId=" + segmentId + ") completed");
  }
  
  /**
   * Updates the status of the provided segment from the database, then saves the data back to the database.
   * 
   * @param segmentEntityId the ID of the segment to check
   *
   * @throws FactoryMinerException for web-app specific issues
   */
  @Override
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  public void updateStatus(String segmentEntityId) throws FactoryMinerException {
    logger.trace("updateStatus(segmentId=" + segmentEntityId + ")");
    ProfileSegmentEntity profileSegmentEntity = profileSegmentRepository.findOne(segmentEntityId);
    updateStatus(profileSegmentEntity);
    profileSegmentRepository.save(profileSegmentEntity);
    logger.trace("updateStatus(segmentId=" + segmentEntityId + ") completed");
  }
  
  /**
   * Updates the status of the provided ProfileSegmentEntity.
   * Also, when all models are in a finished state, checks to see if a champion model needs to be set.
   * <b>Note:</b> This method does not save the profileSegmentEntity.
   * 
   * @param profileSegmentEntity the entity to update
   *
   * @throws FactoryMinerException for web-app specific issues
   */
  @Override
  public void updateStatus(ProfileSegmentEntity profileSegmentEntity) throws FactoryMinerException {
    logger.trace("updateStatus(profileSegmentEntity=" + profileSegmentEntity + ")");
    List<ModelEntity> models = profileSegmentEntity.getModels();
    int countAllModels = models.size();
    int countNotRun = 0;
    int countScheduled = 0;
    int countRunning = 0;
    int countFailed = 0;
    int countCompleted = 0;
    int countUnknown = 0;
    int countError = 0;
    for (ModelEntity modelEntity : models)
    {
      ModelEntity currentModelEntity = modelRepository.findOne(modelEntity.getId());
      RunStatusEntity status = currentModelEntity.getStatus();
      logger.debug("UpdateStatus: Model -> " + currentModelEntity.getId() + ", status = " + status.getInternalName());
      if (status.getInternalName().equalsIgnoreCase("RUN_NEEDED") 
          || status.getInternalName().equalsIgnoreCase("CANCELED")
          || status.getInternalName().equalsIgnoreCase("EXCLUDED")) {
        countNotRun++;
      } else if (status.getInternalName().equalsIgnoreCase("SCHEDULED")) {
        countScheduled++;
      } else if (status.getInternalName().equalsIgnoreCase("RUNNING") 
          || status.getInternalName().equalsIgnoreCase("PAUSED")) { // Should PAUSED be treated as RUNNING or NOT_RUN?
        countRunning++;
      } else if (status.getInternalName().equalsIgnoreCase("FAILED")) {
        countFailed++;
      } else if (status.getInternalName().equalsIgnoreCase("ERROR")) {
        countError++;
      } else if (status.getInternalName().equalsIgnoreCase("COMPLETED")) {
        countCompleted++;
      } else {
        countUnknown++;
      }
    } // end for 
    logger.debug("Total/NotRun/Scheduled/Running/Failed/Error/Completed/Unknown: " + countAllModels + "/" + countNotRun + "/"
          + countScheduled + "/" + countRunning + "/" + countFailed + "/" + countError + "/" + countCompleted +"/" + countUnknown);
    
    if (countNotRun == countAllModels){ // All models are Not_Run 
      profileSegmentEntity.setStatus(ProfileStatusEnum.NOT_RUN);
    } else if (countScheduled > 0) { // If at least one model is scheduled, 
      profileSegmentEntity.setStatus(ProfileStatusEnum.SCHEDULED); //then the segment still in a scheduled state
    } else if (countRunning > 0) {
      profileSegmentEntity.setStatus(ProfileStatusEnum.RUNNING); //If at least one is running or paused, then in a run state.
    } else if ((countFailed > 0) || (countError >0)) { 
      profileSegmentEntity.setStatus(ProfileStatusEnum.ERROR);
    } else if (countCompleted > 0) { //have at least one completed model.
      profileSegmentEntity.setStatus(ProfileStatusEnum.COMPLETED);
    } else profileSegmentEntity.setStatus(ProfileStatusEnum.UNDEFINED);

    logger.debug("Segment " + profileSegmentEntity.getId() + " status: " + profileSegmentEntity.getStatus().keyword);
    
    if (countCompleted > 0 && (countNotRun + countFailed + countError + countCompleted == countAllModels )) {
      selectChampionModel(profileSegmentEntity);
    }
    logger.trace("updateStatus(profileSegmentEntity=" + profileSegmentEntity + ") completed");
  }
  

  
  /**
   * Accepts a list of Segments that should be excluded from running.
   * 
   * @param projectId  the project identifier
   * @param profileId bpprofile identifier
   * @param segmentList the list of segments that should be excluded
   * 
   * @return list of excluded Segments
   * 
   * @throws FactoryMinerException  for webapp-specific exceptions
   */
  
  @Override
  public List<ProfileSegment> updateSegmentExcludeList (String projectId, String profileId, List<ProfileSegment> segmentList)
      throws FactoryMinerException{
    logger.trace("updateSegmentExcludeList(projectId=" + projectId + ", profileId=" + profileId 
        + ", segmentList = " + (segmentList.size() == 0 ? "null" : segmentList.toString()) + ")");
    List<ProfileSegment> rtnList  = new ArrayList<ProfileSegment>();
    lockStatusHelper.verifyLockedByCurrentUser(projectId);
    ProfileEntity profileEntity = profileRepository.findOne(profileId);
    
    if (profileEntity == null) {
      String msg = 
          MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
              ProfileEntity.class.getSimpleName(), "");          
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    }
    
    List<String> excludedSegmentIDList = new ArrayList<String>();
    for (ProfileSegment segment : segmentList) {
      excludedSegmentIDList.add(segment.getId());
    }
    
    List<ProfileSegmentEntity> segments = profileEntity.getProfileSegments();
    for (ProfileSegmentEntity segment : segments) {
      boolean segmentEntityStateChanged=false;
      if(excludedSegmentIDList.contains(segment.getId())) {
        if (!segment.isExcluded()) {
          rtnList.add(profileSegmentMapper.domain(segment));
          segment.setExcluded(true);
          segmentEntityStateChanged=true;
          excludeModelsFromSegmentRun(segment);
        } else {
          rtnList.add(profileSegmentMapper.domain(segment));
        }
      } else if (segment.isExcluded()) {
        segment.setExcluded(false);
        segmentEntityStateChanged=true;
        includeModelsInSegmentRun(segment);
      }
      
      if (segmentEntityStateChanged) {
        profileSegmentRepository.save(segment);
      }
    }

    if (logger.isTraceEnabled()) {
      StringBuilder rtnSegmentList = new StringBuilder();
      if (rtnList.size() > 0) {
        for (ProfileSegment segment: rtnList) {
          rtnSegmentList.append(segment.toString());
        }
      } else {
        rtnSegmentList.append("None found");
      }
      logger.trace("updateSegmentExcludeList(projectId=" + projectId + ", profileId=" + profileId 
          + ", segmentList = " + (segmentList.size() == 0 ? "null" : segmentList.toString()) 
          + ") completed, returning: " + rtnSegmentList);
    }
    return rtnList;
  }
  
  /**
   * Determines if an individual profile segment can be run, and if not, excludes the non-baseline Models from running.
   *   Updates the Segment and Job Status.
   * 
   * Note: This method doesn't update the ProfileSegmentEntity - that is the responsibility of the calling method.
   * 
   * @param projectEntity  the project entity
   * @param profileSegmentEntity the segment to evaluate
   * 
   * @return the ProfileSegmentEntity updated in memory, but not persisted
   * 
   * @throws FactoryMinerException  for webapp-specific exceptions
   */
  
  @Override
  public ProfileSegmentEntity updateSegmentExcludeStatus(ProjectEntity projectEntity, ProfileSegmentEntity profileSegmentEntity)
      throws FactoryMinerException{
    logger.trace("updateSegmentExcludeStatus(projectId=" + projectEntity.getId() + ", profileId=" 
        + profileSegmentEntity.getId() + ")");
    boolean isSegmentRunnable = isSegmentRunnable(projectEntity, profileSegmentEntity);
    RunStatusEnum runStatus = (isSegmentRunnable ? RunStatusEnum.RUN_NEEDED:RunStatusEnum.EXCLUDED);
    updateModelRunStatusInSegment(projectEntity.getId(), profileSegmentEntity.getId(), runStatus);
    profileSegmentEntity.setExcluded((isSegmentRunnable ? Boolean.FALSE:Boolean.TRUE));
    logger.trace("updateSegmentExcludeStatus(projectId=" + projectEntity.getId() + ", profileId=" 
        + profileSegmentEntity.getId() + ") completed, returning " + profileSegmentEntity.toString());
    return profileSegmentEntity;
  }
  
  /**
   * Evaluates a profile segment to check if it meets the criteria for a supervised target to be considered runnable.
   * 
   * For an interval target the minimum number of observation in the training data is checked.
   * For a class target the minimum number of observations and the event rate in the training data is checked.
   * 
   * @param projectEntity  the project entity
   * @param profileSegmentEntity the segment to evaluate
   * 
   * @return Boolean of runnable (true) or excluded (false)
   * 
   * @throws FactoryMinerException  for webapp-specific exceptions
   */
  
  @Override
  public Boolean isSegmentRunnable(ProjectEntity projectEntity, ProfileSegmentEntity profileSegmentEntity)
      throws FactoryMinerException{
    boolean isSegmentRunnable = false;
    logger.trace("isSegmentRunnable(ProjectEntity, ProfileSegmentEntity) projectId:" + projectEntity.getId() 
        + ", profileId=" + profileSegmentEntity.getId() + ")");
    Long trainObs = profileSegmentEntity.getTrainObs();
    if (trainObs==null){
      String msg = MessageFormat.format(RB.getString("segment.training.obs.null.fmt", BaseController.getClientsLocale()),
          profileSegmentEntity.getId());
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    } 
    isSegmentRunnable = (trainObs >= projectEntity.getMinObservations());
    logger.debug("trainObs >= minObs: " + trainObs
        + " >= " + projectEntity.getMinObservations()
        + " : isSegmentRunnable = " + isSegmentRunnable);
    
    if (isSegmentRunnable) { // check event rate if Target is a class variable
      Double eventRate = profileSegmentEntity.getTrainEventRate();
      if(eventRate == null) {
        // if eventRate in db record is null, the target is an interval variable. Target training Mean should not be null
        if (profileSegmentEntity.getTrainingMean() == null) {
          String msg = MessageFormat.format(RB.getString("segment.event.rate.and.mean.null.fmt", 
              BaseController.getClientsLocale()), 
              profileSegmentEntity.getId());
          logger.error(msg);
          throw new FactoryMinerException(msg);
        }
        logger.debug("Interval target: TrainingMean = " + profileSegmentEntity.getTrainingMean()
            + " : isSegmentRunnabe = true");
        isSegmentRunnable = true;
      }
      else {
        if (eventRate >= (1.0)) { // an event rate of 1.0 or more makes the segment not runnable
          logger.debug("Class target: eventRate >= 1.0, " + eventRate + " >= 1.0 "
              + " then isSegmentRunnabe = false");
          isSegmentRunnable = false;
        }
        else { // event rate from db is below 1.0
          isSegmentRunnable = (eventRate >= projectEntity.getMinEventRate()); 
          logger.debug("Class target: eventRate >= minEventRate, " + eventRate + " >= "
              + projectEntity.getMinEventRate() + " = " + isSegmentRunnable);
        }
      }
    }
    logger.trace("isSegmentRunnable(ProjectEntity, ProfileSegmentEntity) projectId:" + projectEntity.getId() 
        + ", profileId=" + profileSegmentEntity.getId() + ") - completed, returns: "
        + isSegmentRunnable);
    return isSegmentRunnable;
  }
  
  /**
   * Gets list of segments that are excluded from running.
   * 
   * @param projectId  the project identifier
   * @param profileId bpprofile identifier
   * 
   * @return list of excludedSegmentList
   * 
   * @throws FactoryMinerException  for webapp-specific exceptions
   */
  
  @Override
  public List<ProfileSegment> getSegmentExcludeList(String projectId, String profileId)
    throws FactoryMinerException{
  List<ProfileSegment> excludedSegmentsList = new ArrayList<ProfileSegment>();
  
  logger.trace("getSegmentExcludeList(projectId=" + projectId + ", profileId= " + profileId);
  lockStatusHelper.verifyLockedByCurrentUser(projectId);
  ProfileEntity profileEntity = profileRepository.findOne(profileId);
  
  if (profileEntity == null) {
    String msg = 
        MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
            ProfileEntity.class.getSimpleName(), "");          
    logger.error(msg);
    throw new ResourceNotFoundException(msg);
  }
  
  List<ProfileSegmentEntity> segments = profileEntity.getProfileSegments();
  for (ProfileSegmentEntity segment : segments) {
    if(segment.isExcluded()) {
        excludedSegmentsList.add(profileSegmentMapper.domain(segment));
    }
  }
  
  if (logger.isTraceEnabled()) {
    StringBuilder rtnExcludeList = new StringBuilder();
    if (excludedSegmentsList.size() > 0) {
      for (ProfileSegment segment: excludedSegmentsList) {
        rtnExcludeList.append(segment.toString());
      }
    } else {
      rtnExcludeList.append("None");
    }
    logger.trace("getSegmentExcludeList(projectId=" + projectId + ", profileId= " + profileId 
        + " completed, returning " + rtnExcludeList.toString());
  }
  return excludedSegmentsList;
}
  
  /**
   * Create the model report and return the completed string array as a byte array.
   * 
   * @param segmentId the ID of the segment to check
   * 
   * @return a text, html, or pdf version of the Model Report for display in the UI
   *
   * @throws FactoryMinerException for web-app-specific related issues
   */
  @Override
  public byte[] createModelReport(String projectId, String segmentId, String type, 
      ModelReportConfiguration domain) throws FactoryMinerException {
    logger.trace("createModelReport(projectId=" + projectId + ", segmentId=" + segmentId + ", type=" + type + ")");
    byte[] retValue = null;
    String sasType = getModelReportExtension(type);
    ProfileSegmentEntity entity = profileSegmentRepository.findOne(segmentId);
    if (entity == null) {
      String msg = 
          MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
              ProfileSegmentEntity.class.getSimpleName(), segmentId);          
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    }
    ProjectEntity projectEntity=entity.getParent().getProject();
    lockStatusHelper.verifyLockedByCurrentUser(projectEntity);

    String path=settingService.getDefaultProjectPath();
    List<String> sasCodeLines = createModelReportConfigTable(entity, domain);
    sasService.addLoadCatalog(sasCodeLines);
    sasCodeLines.add(String.format(CREATE_MODEL_REPORT, 
        path, projectEntity.getName(), projectEntity.getDisplayName(), 
        MODEL_REPORT_CONFIG_DATA, domain.getRtype().getKey().toLowerCase(), 
        sasType));
    
    logger.debug(sasCodeLines);
    WorkspaceServiceInterface workspaceService=null;
    LanguageServiceInterface languageService=null;
    try {
      workspaceService=sasService.getWorkspaceService();
      languageService=sasService.getLanguageService(workspaceService);
      sasService.submitSASCode(workspaceService, languageService, sasCodeLines, null, null, true);
    } finally {
      sasService.releaseServices(workspaceService, languageService);
    }
    StringBuilder fullPath=new StringBuilder(path).append("/")
        .append(projectEntity.getName()).append("/Results/ModelReport.").append(sasType);

    retValue=sasService.readFile(fullPath.toString());
    logger.trace("createModelReport(projectId=" + projectId + ", segmentId=" + segmentId + ", type=" + type + ") completed");
    return retValue;
  }

  /**
   * Get the model report if it exists.
   * 
   * @param segmentId the ID of the segment to check
   * 
   * @return the prior, created Model Report, or a 404 error if the report doesn't currently exist
   *
   * @throws FactoryMinerException for web-app-specific related issues
   */
  @Override
  public byte[] getModelReport(String projectId, String segmentId, String type) throws FactoryMinerException {
    logger.trace("getModelReport(projectId=" + projectId + ", segmentId=" + segmentId + ", type=" + type + ")");
    String sasType = getModelReportExtension(type);
    byte[] retValue = null;

    ProfileSegmentEntity entity = profileSegmentRepository.findOne(segmentId);
    if (entity == null) {
      String msg = 
          MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
              ProfileSegmentEntity.class.getSimpleName(), segmentId);          
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    }
    ProjectEntity projectEntity=entity.getParent().getProject();
    
    StringBuilder fullPath = new StringBuilder(wsFileLocationUtil.locateProjectDirectoryPath(projectEntity.getName()))
        .append("/Results/ModelReport.").append(sasType);
    
    retValue=sasService.readFile(fullPath.toString());
    
    if (retValue == null) {
      String msg = 
          RB.getString("model.report.does.not.exist.txt", BaseController.getClientsLocale());
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    }
    logger.trace("getModelReport(projectId=" + projectId + ", segmentId=" + segmentId + ", type=" + type + ") completed");
    return retValue;
  }
  
  /**
   * For the given segment, evaluates all of the models within to determine a champion model, updates the
   * champion, then updates the database.
   * 
   * @param segmentEntity the segment to check
   * 
   * @throws FactoryMinerException for web-app-specific related issues
   */
  @Override
  public void selectChampionModel(ProfileSegmentEntity segmentEntity) throws FactoryMinerException {
    ServicesUtil.checkParameterForNull(logger, "segment", segmentEntity);
    logger.trace("selectChampionModel(Segment=" + segmentEntity.getSegmentId() + ")");
    ProjectEntity projectEntity=segmentEntity.getParent().getProject();
    ChampionVariableEntity championCritieriaEntity = projectService.getProjectChampionCriterion(projectEntity);
    if (championCritieriaEntity == null) {
      throw new ResourceNotFoundException(RB.getString("champion.variable.not.set", BaseController.getClientsLocale()));
    }
    String championStatisticName = getChampionStatisticColumnName(projectEntity);
    
    Boolean useLessThan = championCritieriaEntity.isUseLessThanTest();
    ModelEntity championModel = null;
    Double championStatisticValue = null;
    if (segmentEntity.isChampionOverride())
    {
      championModel = segmentEntity.getChampionModel();
      if (championModel.getStatus().getInternalName().equalsIgnoreCase("COMPLETED")) {
          championStatisticValue = getChampionStatisticValue(championModel, championStatisticName, projectEntity);
      }
    } else {
      for (ModelEntity model : segmentEntity.getModels()) {
        if (model.getStatus().getInternalName().equalsIgnoreCase("COMPLETED")) {
          Map<String, ReportFitStatisticDataEntity> stats = model.getFitStatisticData();
          String championName = useRareEventChampionStatisticWhenAvailable(championStatisticName, stats);
          ReportFitStatisticDataEntity championStatistic = stats.get(championName);
          if (championStatistic != null) {
            Double challengerStat = projectEntity.isUsePartition() 
                ? championStatistic.getValidate() : championStatistic.getTrain();
            if (challengerStat != null) {
              if (championModel == null) {
                championModel = model;
                championStatisticValue = challengerStat;
              } else if (useLessThan) {
                if(challengerStat < championStatisticValue) {
                  championModel = model;
                  championStatisticValue = challengerStat;
                }
              } else {
                  if(challengerStat > championStatisticValue) {
                    championModel = model;
                    championStatisticValue = challengerStat;
                  }
              }
            }
          } else { // Should never reach here in the real world, but we know that it can happen, so print out a msg to figure out when and why
              logger.debug("championStatistic is null: " + championName + " model: " 
                  + model.getName() + " segment:" + segmentEntity.getSegmentId());
          }
        }
      }
    }
    
    if (championModel != null) { // with failed/aborting models, there can be no champion, leaving the champ Model as null
      segmentEntity.setChampionModel(championModel);
      if (championStatisticValue != null) {
        segmentEntity.setChampionStatisticValue(championStatisticValue);
      }
      else {
        logger.debug("championStatisticValue is null for " + championModel.getName() + " segment:" + segmentEntity.getSegmentId());
      }
      profileSegmentRepository.save(segmentEntity);
      logger.debug("champion set to " + championModel.getName() + " for segment " + segmentEntity.getSegmentId());
    } else {
      logger.debug("There is no championModel for segment:" + segmentEntity.getSegmentId());
    }
    logger.trace("selectChampionModel(Segment=" + segmentEntity.getSegmentId() + ") completed");
  }
  
  /*
   * Helper class for the transpose operation done in the getRetrainGraphData method.
   */
  private class StatData {
    Double train;
    Double validate;
    Double test;
  };

  /**
   * Get the retrain data for the given segment.
   * 
   * @param projectId the ID of the project that holds the segment
   * @param segmentId the ID of the segment
   * 
   * @return the list of retrain data
   * 
   * @throws FactoryMinerException for web-app-specific related issues
   */
  @Override
  public List<RetrainData> getRetrainTableData(String projectId, String segmentId) throws FactoryMinerException {
    ServicesUtil.checkParameterForNullOrEmpty(logger, "projectId", projectId);
    ServicesUtil.checkParameterForNullOrEmpty(logger, "segmentId", segmentId);
    logger.trace("getRetrainTableData(projectId=" + projectId + ", segmentId=" + segmentId + ")");
    
    List<RetrainData> rtnval;
    ProfileSegmentEntity entity = profileSegmentRepository.findOne(segmentId);
    if (entity == null) {
      String msg = 
          MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
              ProfileSegmentEntity.class.getSimpleName(), segmentId);          
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    }
    final ProjectEntity projectEntity=entity.getParent().getProject();
    if (!projectId.equals(projectEntity.getId())) {
      throw new FactoryMinerException("The passed in Project ID does not match the Segment's parent Project ID.");
    }
    rtnval = retrainDataMapper.domains(entity.getRetrainData());
    
    // Sort the retrain list by the date the model was last completed.  Then set the version number.
    Collections.sort(rtnval, new Comparator<RetrainData>() {
      @Override
      public int compare(RetrainData first, RetrainData second) {
        Date firstDate = first.getModelsLastRunDate();
        Date secondDate = second.getModelsLastRunDate();
        return firstDate.compareTo(secondDate);
      }
    });
    
    Locale locale = BaseController.getClientsLocale();
    int version = 1;
    for (RetrainData data : rtnval) {
      // Get the name of the dataset.
      DatasourceEntity datasourceEntity = datasourceRepository.findOne(data.getDatasourceId());
      data.setDataName(datasourceEntity.getLibname() + "." + datasourceEntity.getName());
      
      // Get the model name
      ModelEntity modelEntity = modelRepository.findOne(data.getModelId());
      String modelName = com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(modelEntity.getName(), locale);
      data.setModelName(modelName);
          
      // Sort the stats by stat name.
      List<RetrainFitStatisticData> stats = data.getStats();
      Collections.sort(stats, new Comparator<RetrainFitStatisticData>() {
        @Override
        public int compare(RetrainFitStatisticData first, RetrainFitStatisticData second) {
          String firstName = first.getStatName();
          String secondName = second.getStatName();
          return firstName.compareTo(secondName);
        }
      });
      data.setStats(stats);
      data.setRowNdx(version++);
    }

    // Append the champion model's statistics
    if (entity.getChampionModel() != null) {
      ModelEntity modelEntity = entity.getChampionModel();
      
      RetrainData retrainData = new RetrainData();
      rtnval.add(retrainData);
      retrainData.setDataName(projectEntity.getDatasource().getLibname() +
          "." + projectEntity.getDatasource().getName());
      
      String modelName = com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(modelEntity.getName(), locale);
      retrainData.setModelName(modelName);
      retrainData.setRowNdx(version);
      
      List<RetrainFitStatisticData> stats = new ArrayList<RetrainFitStatisticData>();
      retrainData.setStats(stats);
      
      Map<String, ReportFitStatisticDataEntity> data = modelEntity.getFitStatisticData();
      Set<String> keys = new TreeSet<String>(data.keySet());
      for (String key : keys) {
        ReportFitStatisticDataEntity fitStatDataEntity = data.get(key);
        RetrainFitStatisticData retrainFSData = new RetrainFitStatisticData();
        stats.add(retrainFSData);
        retrainFSData.setStatName(fitStatDataEntity.getStat());
        retrainFSData.setTargetName(fitStatDataEntity.getTarget());
        retrainFSData.setTestValue(fitStatDataEntity.getTest());
        retrainFSData.setTrainValue(fitStatDataEntity.getTrain());
        retrainFSData.setValidateValue(fitStatDataEntity.getValidate());
        retrainData.setModelsLastRunDate(fitStatDataEntity.getLastModifiedDate().toDate());
      }
    }
    
    if (rtnval.isEmpty()) {
      logger.trace("getRetrainTableData(projectId=" + projectId + ", segmentId=" + segmentId + ") completed but none found.");
      return rtnval;
    }
    
    String depth = "_" + projectEntity.getDepth();
    
    // Map of internal ids to internal report names.  depth should be appended to the key to locate associated depth data.
    Map<String, String> statsToSend = new HashMap<String, String>();
    for (ChampionVariable variable : championVariableService.findAll(new ListOptions())) {
      String addDepth = (variable.getIsDepthSupported() ? depth : "");
      statsToSend.put(variable.getKey() + addDepth, variable.getKey());
    }
    
    // Filter out the statistics that are not of interest for retraining
    for (RetrainData data : rtnval) {
      List<RetrainFitStatisticData> fitStatistics = new ArrayList<RetrainFitStatisticData>();
      for (RetrainFitStatisticData fsData : data.getStats()) {
        String statName = statsToSend.get(fsData.getStatName());
        if (statName != null) {
          fsData.setStatName(statName);
          fitStatistics.add(fsData);
        }
      }
      data.setStats(fitStatistics);
    }
    logger.trace("getRetrainTableData(projectId=" + projectId + ", segmentId=" + segmentId + ") completed");
    return rtnval;
  }

  /**
   * Get the Retrain graph data for the given segment.
   * 
   * @param projectId the ID of the project that holds the segment
   * @param segmentId the ID of the segment
   * 
   * @return the retrain graph data
   * 
   * @throws FactoryMinerException for web-app-specific related issues
   */
  @Override
  public List<Report> getRetrainGraphData(String projectId, String segmentId) throws FactoryMinerException {
    ServicesUtil.checkParameterForNullOrEmpty(logger, "projectId", projectId);
    ServicesUtil.checkParameterForNullOrEmpty(logger, "segmentId", segmentId);
    logger.trace("getRetrainGraphData(projectId=" + projectId + ", segmentId=" + segmentId + ")");
    
    List<RetrainData> retrainData = getRetrainTableData(projectId, segmentId);
    if (retrainData.isEmpty()) {
      logger.trace("getRetrainGraphData(projectId=" + projectId + ", segmentId=" + segmentId + ") completed but none found");
      return new ArrayList<Report>();
    }
    
    // First transpose the data so that it is mapped by stat name.
    // This is done because the client graphing needs the data in that manner.
    // Map of maps.  String stat name -> Integer row number -> stat data
    Map<String, Map<Integer, StatData>> transposedData = new HashMap<String, Map<Integer, StatData>>();
    for (RetrainData data : retrainData) {
      for (RetrainFitStatisticData fsData : data.getStats()) {
        String statName = fsData.getStatName();
        Map<Integer, StatData> statMap = null;
        if (transposedData.containsKey(statName)) {
          statMap = transposedData.get(statName);
        } else {
          statMap = new HashMap<Integer, StatData>();
          transposedData.put(statName, statMap);
        }
        Integer rowNdx = data.getRowNdx();
        if (statMap.containsKey(rowNdx)) {
          throw new FactoryMinerException("Duplicate row index (" + rowNdx + ") found for stat: " + statName);
        }
        StatData statData = new StatData();
        statData.test = fsData.getTestValue();
        statData.train = fsData.getTrainValue();
        statData.validate = fsData.getValidateValue();
        
        statMap.put(rowNdx, statData);
      }
    }
    
    // Putting this back into the Reports object
    Map<String, ChampionVariable> championVariables = new HashMap<String, ChampionVariable>();
    for (ChampionVariable championVariable : championVariableService.findAll(new ListOptions())) {
      championVariables.put(championVariable.getKey(), championVariable);
    }
    
    boolean testDataExists = false;
    boolean validateDataExists = false;
    
    ProjectEntity projectEntity = profileSegmentRepository.findOne(segmentId).getParent().getProject();
    if (projectEntity.isUsePartition()) {
      if (projectEntity.getTestPart() > 0L) {
        testDataExists = true;
      }
      if (projectEntity.getValidationPart() > 0L) {
        validateDataExists = true;
      }
    }

    List<Report> reports = new ArrayList<Report>();
    SortedSet<String> statKeys = new TreeSet<String>();
    for (String statKey : transposedData.keySet()) {
      statKeys.add(statKey);
    }
    
    int rptCnt = 1;
    for (String statName : statKeys) {
      // Assemble the chart information
      Report seriesPlot = new Report();  //seriesPlot == chart object in javascript
      reports.add(seriesPlot);
      seriesPlot.setReportId(rptCnt++);
      seriesPlot.setXAxisInteger(true);
      seriesPlot.setType("SeriesPlot");
      
      // Client resource name, chosen in test > validate > train order
      String i18n = null;
      String rptName = null;
      if (testDataExists) {
        i18n=championVariables.get(statName).getI18nResourceTestName();
      } else if (validateDataExists) {
        i18n=championVariables.get(statName).getI18nResourceValidName();
      } else {
        i18n=championVariables.get(statName).getI18nResourceTrainName();
      }
      rptName = com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(i18n, BaseController.getClientsLocale()); 
      seriesPlot.setDescription(rptName);

      //Notes what goes through a chartObject:
      // reportKey is the id for an instance of this chart.
      // group is the split by determined with a legend with that variable
      // statistic is the y axis variable
      // x is the x axis variable
      // xAxisInteger orders which axis is sorted as an integer
      // type is the type of plot
      // description is the localized report name
      // and data is not included as that comes separately.
      
      HashMap<String, ReportParameter> seriesPlotParameterMap = new HashMap<String, ReportParameter>();
      String i18nY1ParamName = com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(championVariables.get(statName).
          getI18nResourceName(),BaseController.getClientsLocale());
      String i18nXParamName = com.ralnoro.analytics.factoryminer.services.mapper.RB.getString("version.txt", 
          BaseController.getClientsLocale());
      
      ReportParameter reportKeyParameter = new ReportParameter();
      reportKeyParameter.setParameter("reportKey");
      reportKeyParameter.setType("char");
      reportKeyParameter.setValues(new ArrayList<String>(Arrays.asList(statName)));
      reportKeyParameter.setLabel("reportKey");
      seriesPlotParameterMap.put("reportKey", reportKeyParameter);
      
      ReportParameter statisticParameter = new ReportParameter();
      statisticParameter.setParameter("y1");
      statisticParameter.setType("num");
      statisticParameter.setValues(new ArrayList<String>(Arrays.asList(i18nY1ParamName)));
      statisticParameter.setLabel(i18nY1ParamName);
      seriesPlotParameterMap.put("y1", statisticParameter);

      ReportParameter groupParameter = new ReportParameter();
      groupParameter.setParameter("group");
      groupParameter.setType("char");
      groupParameter.setValues(new ArrayList<String>(Arrays.asList("DataRole")));  // DataRole is the group by to be renamed.
      groupParameter.setLabel("");
      seriesPlotParameterMap.put("group", groupParameter);
      
      ReportParameter xParameter = new ReportParameter();
      xParameter.setParameter("x");
      xParameter.setType("num");
      xParameter.setValues(new ArrayList<String>(Arrays.asList(i18nXParamName)));
      xParameter.setLabel(i18nXParamName);
      seriesPlotParameterMap.put("x", xParameter);
      
      seriesPlot.setParameterMap(seriesPlotParameterMap);
      
      // Now construct the series chart data 
      Map<Integer, StatData> statMap = transposedData.get(statName);
      Set<ReportData> reportData = seriesPlot.getData();
      for (Integer rowNdx : statMap.keySet()) {
        StatData statData = statMap.get(rowNdx);
        if (testDataExists) {
          ReportData dataElement = new ReportData();
          reportData.add(dataElement);
          Map<String, String> dataMap = dataElement.getDataMap();
          dataMap.put(i18nXParamName, rowNdx.toString());
          dataMap.put("DataRole", "TEST");
          dataMap.put(i18nY1ParamName, statData.test.toString());
          dataElement.setRowNumber(rowNdx);
        }
        if (validateDataExists) {
          ReportData dataElement = new ReportData();
          reportData.add(dataElement);
          Map<String, String> dataMap = dataElement.getDataMap();
          dataMap.put(i18nXParamName, rowNdx.toString());
          dataMap.put("DataRole", "VALIDATE");
          dataMap.put(i18nY1ParamName, statData.validate.toString());
          dataElement.setRowNumber(rowNdx);
        }
        ReportData dataElement = new ReportData();
        reportData.add(dataElement);
        Map<String, String> dataMap = dataElement.getDataMap();
        dataMap.put(i18nXParamName, rowNdx.toString());
        dataMap.put("DataRole", "TRAIN");
        dataMap.put(i18nY1ParamName, statData.train.toString());
        dataElement.setRowNumber(rowNdx);
      }
    }
    logger.trace("getRetrainGraphData(projectId=" + projectId + ", segmentId=" + segmentId + ") completed");
    return reports;
  }
  
  @Override
  public void streamScoreFiles(String projectId, Boolean championsOnly, String[] segmentIdFilter,
      String[] modelIdFilter, ServletOutputStream outputStream)  throws FactoryMinerException {
    logger.trace("streamScoreFiles(projectId=" + projectId + ", ...)");
    List<String> modelFilter = Arrays.asList(modelIdFilter);
    List<String> segmentFilter = Arrays.asList(segmentIdFilter);
    
    ZipOutputStream zoStream = new ZipOutputStream(outputStream);
    FileServiceInterface fileService = null;
    WorkspaceServiceInterface workspaceService = null;
    
    ProjectEntity projectEntity = projectRepository.findOne(projectId);
    if (null == projectEntity) {
      String msg = MessageFormat.format(
          RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
          ProjectEntity.class.getSimpleName(), projectId);
      logger.error(msg);
      throw new ResourceNotFoundException(msg);
    }
    try {
      workspaceService=sasService.getWorkspaceService();
      fileService = workspaceService.getFileService();
      
      for (ProfileSegmentEntity segmentEntity: projectEntity.getProfile().getProfileSegments()) {
        if (segmentFilter.isEmpty() || segmentFilter.contains(segmentEntity.getId())) {
          logger.debug("Getting score code for segmentId " + segmentEntity.getId());
          if (championsOnly || segmentEntity.isExcluded()) {
            logger.debug("Getting the score code for the " + (championsOnly ? "champion model as only champion models were requested"
                : "baseline model as the segment was excluded"));
            ModelEntity modelEntity = segmentEntity.getChampionModel();
            if (modelEntity != null) {
              if (modelFilter.isEmpty() || modelFilter.contains(modelEntity.getId())) {
                  if (modelEntity.getStatus().getInternalName().equalsIgnoreCase("COMPLETED")) {
                    logger.debug("Adding modelId " + modelEntity.getId() + " to zip file");
                    addModelScoreFiles(zoStream, modelEntity, fileService);
                  }
              }
              
            } else {
              String msg = 
                  MessageFormat.format(RB.getString("unable.to.download.score.code.no.completed.model.fmt", BaseController.getClientsLocale()),
                      segmentEntity.getId());          
              logger.error(msg);
              throw new ResourceNotFoundException(msg);
            }
          } else {
            for (ModelEntity modelEntity: segmentEntity.getModels()) {
              if (modelFilter.isEmpty() || modelFilter.contains(modelEntity.getId())) {
                if (modelEntity.getStatus().getInternalName().equalsIgnoreCase("COMPLETED")) {
                  logger.debug("Adding modelId " + modelEntity.getId() + " to zip file");
                  addModelScoreFiles(zoStream, modelEntity, fileService);
                }
              }
            }  
          }
        }
      }
    } catch (GeneralServiceExceptionHolder generalServiceExceptionHolder) {
      logger.fatal("Failed to obtain FileServiceInterface.", generalServiceExceptionHolder);
      throw new FactoryMinerException("Failed to obtain FileServiceInterface.");
    } finally {
      // release the connections.
      try {
        if (fileService!=null)
          fileService.destroy();
      } catch (GeneralServiceExceptionHolder e) {
        logger.fatal("Failed to destroy FileService.",e);
      }
      try {
        if (workspaceService!=null)
          workspaceService.destroy();
      } catch (GeneralServiceExceptionHolder e) {
        logger.fatal("Failed to destroy WorkspaceService.",e);
      }
    }
    // Finish the stream
    try {
      zoStream.finish();
    } catch (IOException e) {
      logger.error("Failed to finish zipped output stream", e);
    }
    logger.trace("streamScoreFiles(projectId=" + projectId + ", ...) completed");
  }

  @Override
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  public void createProfileSegment(String projectId, String profileId, ProfileSegment domain)
      throws FactoryMinerException {
    ProjectEntity projectEntity=projectRepository.findOne(projectId);
    ProfileEntity profileEntity=profileRepository.findOne(profileId);
    
    logger.trace("createProfileSegment(projectId=" + projectId + ", profileId=" + profileId 
        + ", profileSegment=" + domain + ")");
    
    // Set up the champion variable
    Locale clientsLocale = BaseController.getClientsLocale();
    String varResourceName = projectService.getProjectChampionCriterion(projectEntity).getI18nResourceName();
    String varName = com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(varResourceName, clientsLocale);
    String prefixResourceName = (projectEntity.isUsePartition() ? "variable.valid.txt" : "variable.train.txt");
    String prefixName = com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(prefixResourceName, clientsLocale );
    String statName = String.format("%s: %s (%s)", prefixName, varName, projectEntity.getDepth());
    
    domain.setChampionStatisticName(statName);
    domain.setChampionOverridden(false);
    
    ProfileSegmentEntity segmentEntity = profileSegmentMapper.entity(domain);
    ModelEntity championModelEntity = segmentEntity.getChampionModel();
    if (championModelEntity!=null) {
      MiningAlgorithmEntity miningAlgorithmEntity = 
          miningAlgorithmRepository.findOne(championModelEntity.getMiningAlgorithm().getId());
      championModelEntity.setMiningAlgorithm(miningAlgorithmEntity);        
    }
    // Put the segment into the BP profile
    segmentEntity.setParent(profileEntity);
    segmentEntity = profileSegmentRepository.save(segmentEntity);
    profileEntity.getProfileSegments().add(segmentEntity);
    profileRepository.save(profileEntity);
    try {
      updateSegmentExcludeStatus(projectEntity, segmentEntity);
    } catch (ResourceNotFoundException e) {
      segmentEntity.setExcluded(Boolean.FALSE);
    }

    // Create models in the segment
    for (ProjectFlowEntity flowEntity : profileEntity.getProject().getFlows()) {
      segmentEntity.getModels().add(modelService.create(projectEntity, segmentEntity, flowEntity));
    }
    segmentEntity = profileSegmentRepository.save(segmentEntity);
    logger.trace("createProfileSegment(projectId=" + projectId + ", profileId=" + profileId 
        + ", profileSegment=" + domain + ") completed");
  }
  
  @Override
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  public void updateProfileSegment(String projectId, ProfileSegmentEntity profileSegmentEntity, 
      ProfileSegment segment) throws FactoryMinerException {
    profileSegmentEntity.setTotalMissing(segment.getTotalMissing());
    profileSegmentEntity.setTrainEventRate(segment.getTrainEventRate());
    profileSegmentEntity.setTrainMean(segment.getTrainMean());
    profileSegmentEntity.setTrainMissing(segment.getTrainMissing());
    profileSegmentEntity.setTrainObs(segment.getTrainObs());
    profileSegmentEntity.setValidateEventRate(segment.getValidateEventRate());
    profileSegmentEntity.setValidateMean(segment.getValidateMean());
    profileSegmentEntity.setValidateMissing(segment.getValidateMissing());
    profileSegmentEntity.setValidateObs(segment.getValidateObs());
    profileSegmentEntity = profileSegmentRepository.save(profileSegmentEntity);
  }
  
  
  private void addModelScoreFiles(ZipOutputStream zipOutputStream, ModelEntity modelEntity, 
      FileServiceInterface fileService) throws FactoryMinerException {
    // Knows the names of the score files to try.
    addIfExists(zipOutputStream, modelEntity, "score.xml", fileService);
    addIfExists(zipOutputStream, modelEntity, "score.sas", fileService);
    addIfExists(zipOutputStream, modelEntity, "optimizescore.sas", fileService);    
    addIfExists(zipOutputStream, modelEntity, "aStore.sas", fileService);
    addIfExists(zipOutputStream, modelEntity, "score.sasast", fileService);        
  }
  
  private boolean addIfExists(ZipOutputStream zipOutputStream, ModelEntity modelEntity, String fileName, 
      FileServiceInterface fileService) throws FactoryMinerException {
    StringBuilder zipEntry = new StringBuilder();
    
    // Build up zipEntry file name.
    ProjectEntity project = modelEntity.getProject();
    zipEntry.append(project.getDisplayName());
    zipEntry.append('/');
    ProfileSegmentEntity segment = modelEntity.getSegmentParent();
    zipEntry.append(String.format("Segment% 4d", segment.getSegmentId()));
    for (ProfileSegmentDataEntity data : segment.getSegmentData()) {
      zipEntry.append(' ');
      String value = (data.isNumeric() ? data.getNumVal().toString() : data.getCharVal());
      zipEntry.append(value);
    }
    zipEntry.append('/');
    // Model name
    zipEntry.append(com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(modelEntity.getName(), BaseController.getClientsLocale()));
    zipEntry.append('/');
    zipEntry.append(fileName);
    
    String filePath = wsFileLocationUtil.locateModelFilePath(modelEntity, fileName);
    String modelPath = wsFileLocationUtil.locateModelPath(modelEntity);
    if (!sasService.getFileExists(modelPath)) {
      // Send error message that model folder with model name does not exist
      String message = MessageFormat.format(RB.getString("dmwb.server.error.modelpathnotexist.fmt", BaseController.getClientsLocale()), modelPath);
      throw new ResourceNotFoundException(message);
    }
    return sasService.streamZippedFile(zipEntry.toString(), filePath, zipOutputStream, fileService);
  }
  
  /**
   * Gets the value of the challenger statistic specifed for the model specified.
   * When partitioning is in use, this is the validation value, otherwise the training value.
   * When the model has no data for the statistic, null is returned.
   * 
   * @param model the model object to extract the statistic data from for comparision with 
   *         other models
   * @param championStatisticName the name of the statistic to retrieve
   * @param projectEntity the project that decides whether partitioning is in use
   * @return the (challenger) value of the statistic selected to determine the champion model
   *            
   */
  
  private Double getChampionStatisticValue(ModelEntity model, 
      String championStatisticName, ProjectEntity projectEntity) {
    Double championStatisticValue = null;
    
    Map<String, ReportFitStatisticDataEntity> stats = model.getFitStatisticData();
    String championStatisticNameUC = (championStatisticName.equals("CEventPct") ? championStatisticName : championStatisticName.toUpperCase());
    
    ReportFitStatisticDataEntity championStatistic = stats.get(championStatisticNameUC);
    if (championStatistic != null) {
      championStatisticValue = projectEntity.isUsePartition() 
          ? championStatistic.getValidate() : championStatistic.getTrain();
    }
    return championStatisticValue;
  }
  
  /**
   * Helper method to return an appropriately-formatted statistic name based on the
   * settings for the given project.  This may be used to lookup names in maps, etc.
   * @param projectEntity the entity to use as the basis for determining the name
   * 
   * @return the name of the statistic column
   *
   * @throws FactoryMinerException for web-app specific issues
   */
  private String getChampionStatisticColumnName(ProjectEntity projectEntity) throws FactoryMinerException {
    ChampionVariableEntity championCritieriaEntity = projectService.getProjectChampionCriterion(projectEntity);
    if (championCritieriaEntity == null) {
      throw new ResourceNotFoundException("The variable used to determine the champion model was not specified.");
    }
    
    String championStatisticColumnName = null;
    championStatisticColumnName = championCritieriaEntity.getTrainName();
    
    String depth = projectEntity.getDepth();
    if (depth == null || depth.isEmpty()) {
      depth = "10";
    }
    if (championCritieriaEntity.isDepthSupported()) {
      championStatisticColumnName = championStatisticColumnName + "_" + depth;
    }
    return championStatisticColumnName;
  }
  
  private void setChampionStatisticInformation(ProjectEntity projectEntity, ProfileSegmentEntity segmentEntity, ProfileSegment segment)
      throws FactoryMinerException
  {
    Double championValue=Double.NaN;
    ModelEntity championModelEntity = segmentEntity.getChampionModel();
    ChampionVariable championVariable = championVariableMapper.domain(projectService.getProjectChampionCriterion(projectEntity));
    String championStatisticName = getChampionStatisticColumnName(projectEntity);
    if (championVariable == null) {
      throw new ResourceNotFoundException("The variable used to determine the champion model was not specified.");
    }
    if (championModelEntity!=null) {
      championValue=getChampionStatisticValue(championModelEntity, championStatisticName, projectEntity);
    }
    
    String localizedName;
    if (projectEntity.isUsePartition()) {
      localizedName = championVariable.getI18nResourceValidName();
    } else {
      localizedName = championVariable.getI18nResourceTrainName();
    }
    
    // Switch to the rare event statistic when any model of the segment has it.
    // we use a flag to do only once.
    boolean useRareStatisticName = false;
    String name = getChampionStatisticColumnName(projectEntity);
    if (useRareEventChampionStatistic(name)) {
      String rareName = getRareEventChampionStatisticName(name);
      List<ModelEntity> modelEntityList = segmentEntity.getModels();
      Iterator<ModelEntity> modelEntityIter = modelEntityList.iterator();
      while (modelEntityIter.hasNext() && !useRareStatisticName) {
          ModelEntity modelEntity = modelEntityIter.next();
          Map<String, ReportFitStatisticDataEntity> stats = modelEntity.getFitStatisticData();
          ReportFitStatisticDataEntity stat = stats.get(rareName);
          if (stat != null) {
              name = rareName;
              useRareStatisticName = true;
          }
      }
    }
    if (useRareStatisticName) {
      ChampionVariable rareStatisticVariable = championVariableService.findByName(name);
      if (championModelEntity!=null) {
        championValue=getChampionStatisticValue(championModelEntity, rareStatisticVariable.getTrainName(), projectEntity);
      }
      if (projectEntity.isUsePartition()) {
        localizedName = rareStatisticVariable.getI18nResourceValidName();
      }
      else {
        localizedName = rareStatisticVariable.getI18nResourceTrainName();
      }
    }
    
    segment.setChampionStatisticName(localizedName);
    segment.setChampionStatisticValue(championValue);
  }

  /**
   * Checks whether the statistic has a rare event counterpart: the event pct CEventPct_N statistic
   * maps to DECEventPct_N and _MISC_ maps to DECMISC.
   * @param championStatisticName the name of the statistic
   * @return true when a rare event statistic exists for the name
   */
  private boolean useRareEventChampionStatistic(String championStatisticName) {
    return (championStatisticName.startsWith("CEventPct") || championStatisticName.equals("_MISC_"));
  }
  
  /**
   * Returns the rare event statistic name for the given statistic.
   * @param championStatisticName the name of the statistic
   * @return the rare event statistic name
   */
  private String getRareEventChampionStatisticName(String championStatisticName) {
    return (championStatisticName.startsWith("CEventPct") ?  ("DE" + championStatisticName) :
        "DECMISC");
  }


  /**
   * Evaluates the given map of statistics to determine if a rare event statistic should 
   * be used instead of the one passed in.  If determined to be true, the rare event statistic
   * is returned.
   * @param championStatisticName the name of the statistic selected as the champion
   * @param stats a map of all the fit statistics
   * 
   * @return the statistic name to use; will not be null
   */
  private String useRareEventChampionStatisticWhenAvailable(String championStatisticName, Map<String, ReportFitStatisticDataEntity> stats) {
    String championName = (championStatisticName.equals("CEventPct") ? championStatisticName : championStatisticName.toUpperCase());
    if (!useRareEventChampionStatistic(championName)) {
      return championName;
    }

    String rareEventStatName = getRareEventChampionStatisticName(championName);
    ReportFitStatisticDataEntity rareEventFitStatEntity = stats.get(rareEventStatName);
    if (rareEventFitStatEntity != null) {
      return rareEventStatName;
    }
    return championStatisticName;
  }
  
  /**
   * Derives the model report file extension from the requested media type, keeping the
   * report file inside the project's Results folder.
   * @param type the requested media type, e.g. application/pdf
   * @return the file extension of the model report
   * @throws FactoryMinerException when the type does not name a file in the Results folder
   */
  private String getModelReportExtension(String type) throws FactoryMinerException {
    String sasType = type.substring("application/".length());
    if (sasType.contains("/") || sasType.contains("\\") || sasType.contains("..")) {
      String msg = "Unsupported model report type: " + type;
      logger.error(msg);
      throw new FactoryMinerException(msg);
    }
    return sasType;
  }

  private ProfileSegmentEntity getProfileSegment(ProfileSegment segment, List<ProfileSegmentEntity> entities) {
    for (ProfileSegmentEntity e : entities) {
      if(e.getId().equals(segment.getId())) {
        return e;
      }
    }
    return null;
  }
  
  private List<String> createModelReportConfigTable(ProfileSegmentEntity segmentEntity,
      ModelReportConfiguration domain) {
    // SAS data step that builds the model table: one "segment,modelId,modelName" line per completed model.
    List<String> sasCodeLines = new ArrayList<String>();
    sasService.addLoadCatalog(sasCodeLines);
    
    String reportConfigurationSASCode = 
          "data " + MODEL_REPORT_CONFIG_DATA + ";   "
              + "infile datalines delimiter=','; "
              + " missing _;   "
              + "length ModelId $32   ModelName $100;  "
              + "input SegmentServerId ModelId $ ModelName $; "
              + " datalines;";
    sasCodeLines.add(reportConfigurationSASCode);
    
    for (String id : domain.getSelectionIds()) {
      ModelEntity entity = modelRepository.findOne(id);
      // Only include completed models
      if (entity.getStatus().getInternalName().equalsIgnoreCase("COMPLETED")) {
        String str = String.format("    %s,%s,%s", segmentEntity.getSegmentId().toString(), id, 
            com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(entity.getName(), BaseController.getClientsLocale()));
        sasCodeLines.add(str);
      }
    }
    sasCodeLines.add("  ;");
    sasCodeLines.add("run;");
    
    return sasCodeLines;
  }
  
  private void updateModelRunStatusInSegment(String inputProjectId, String inputSegmentId, RunStatusEnum inputRunStatus) 
      throws FactoryMinerException {
    
    List<Model> modelList = modelService.findAll(inputProjectId, inputSegmentId, new ListOptions());
    for (Model model : modelList) {
      String jobId = model.getJobId();
      String status = inputRunStatus.toString();
      if (RunStatusEnum.EXCLUDED.equals(inputRunStatus) && 
          null != model.getMiningAlgorithm() && "Baseline".equals(model.getMiningAlgorithm().getInternalName())) {
        status = RunStatusEnum.RUN_NEEDED.toString();
      }
      jobService.updateStatus(jobId, status);
    }
  }
  
  private void excludeModelsFromSegmentRun(ProfileSegmentEntity segment) throws FactoryMinerException {
    boolean segmentUpdateNeeded = false;
    RunStatusEntity excludedStatus = runStatusService.findEntityByName(RunStatusEnum.EXCLUDED.name());
    for (ModelEntity model : segment.getModels()) {
      if (!model.isBaseline() && !excludedStatus.equals(model.getStatus())) {
        model.setStatus(excludedStatus);
        model.getJobEntity().setStatus(RunStatusEnum.EXCLUDED);
        segmentUpdateNeeded = true;
      }
    }
    if (segmentUpdateNeeded) {
      updateStatus(segment);
    }
  }
  
  private void includeModelsInSegmentRun(ProfileSegmentEntity segment) throws FactoryMinerException {
    boolean segmentUpdateNeeded = false;
    RunStatusEntity status=runStatusService.findEntityByName(RunStatusEnum.RUN_NEEDED.name());
    RunStatusEntity excludedStatus = runStatusService.findEntityByName(RunStatusEnum.EXCLUDED.name());
    for (ModelEntity model : segment.getModels()) {
      if(excludedStatus.equals(model.getStatus())) {
        model.setStatus(status);
        model.getJobEntity().setStatus(RunStatusEnum.RUN_NEEDED);
        segmentUpdateNeeded = true;
      }
    }
    if (segmentUpdateNeeded) {
      updateStatus(segment);
    }
  }
  
}
