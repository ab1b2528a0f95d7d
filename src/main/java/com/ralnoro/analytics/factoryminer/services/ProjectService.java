/*
 * Declares the Project service contract, extending the generic ServicesInterface with open and
 * close, model report, job ticket, registration, batch retrain, status and read-only operations,
 * keyed mostly by a project id string. Registration and batch retrain each form a family of
 * initialize, start, get, update and cancel methods. Several methods have overloads that add a
 * boolean isRetrain or retry flag. Most methods declare FactoryMinerException. haveModelsBeenRun
 * and unlockAllProjects declare no checked exception, and the two read-only methods that take a
 * ParsedURL declare narrower exceptions instead.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ChampionVariableEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceReadOnlyException;
import com.ralnoro.analytics.factoryminer.services.domain.BatchRetrainStatus;
import com.ralnoro.analytics.factoryminer.services.domain.JobTicket;
import com.ralnoro.analytics.factoryminer.services.domain.ModelManagerRegistration;
import com.ralnoro.analytics.factoryminer.services.domain.ModelReportConfiguration;
import com.ralnoro.analytics.factoryminer.services.domain.Project;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectStatus;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationStatus;
import com.ralnoro.analytics.factoryminer.services.util.ParsedURL;

public interface ProjectService extends ServicesInterface<Project>
{
  /**
   * lockForEdit is a boxed Boolean, so null can be passed as well as true or false.
   */
  void openProject(String id, Boolean lockForEdit) throws FactoryMinerException;
  void closeProject(String id) throws FactoryMinerException;
  /**
   * The project-level report methods take a profile id but no segment id; compare the
   * segment-level versions in ProfileSegmentService, which add a profileSegmentId.
   */
  byte[] createModelReport(String projectId, String profileId, ModelReportConfiguration config) throws FactoryMinerException;
  byte[] getModelReport(String projectId, String profileId) throws FactoryMinerException;
  /**
   * force is passed as a String here, not as a boolean.
   */
  JobTicket getJobTicket(String id, String profileId, String key, String force) throws FactoryMinerException;
  JobTicket cancelJobTicket(String id, String profileId, String key, String force) throws FactoryMinerException;
  /**
   * Adds an isRetrain flag to the four-argument cancelJobTicket.
   */
  JobTicket cancelJobTicket(String id, String profileId, String key, String force, boolean isRetrain) throws FactoryMinerException;
  ModelManagerRegistration startRegistration(String id, Boolean updateProfileModels, Boolean updateFavorites) 
    throws FactoryMinerException;
  /**
   * Adds a retry flag to startRegistration. All three flags are boxed Booleans and may be null.
   */
  ModelManagerRegistration startRegistration(String id, Boolean updateProfileModels, Boolean updateFavorites, Boolean retry) 
    throws FactoryMinerException;
  /**
   * Takes the start date, force and mode as strings and the user as a primitive int. It returns
   * the domain BatchRetrainStatus, whereas updateBatchRetrainStatus and initializeBatchRetrain
   * return the entity form.
   */
  BatchRetrainStatus startBatchRetrain(String id, String fromDate, String force, 
    String mode, String execDir, int user) throws FactoryMinerException;
  RegistrationStatus getRegistration(String id) throws FactoryMinerException;
  /**
   * Adds an isRetrain flag to the single-argument getRegistration; cancelRegistration has the same
   * pair of overloads.
   */
  RegistrationStatus getRegistration(String id, boolean isRetrain) throws FactoryMinerException;
  BatchRetrainStatus getBatchRetrainStatus(String id) throws FactoryMinerException;
  void cancelRegistration(String id) throws FactoryMinerException;
  void cancelRegistration(String id, boolean isRetrain) throws FactoryMinerException;
  void cancelBatchRetrain(String id) throws FactoryMinerException;
  void completeRegistration(String id) throws FactoryMinerException;
  void updateRegistration(String id, ModelManagerRegistration server) throws FactoryMinerException;
  BatchRetrainStatusEntity updateBatchRetrainStatus(String id, String executionDirectory) throws FactoryMinerException;
  /**
   * setRegistrationStatus, setRetrainStatus and setProfileStatus each take a status code as a
   * string.
   */
  void setRegistrationStatus(String id, String code) throws FactoryMinerException;
  void setRetrainStatus(String id, String code) throws FactoryMinerException;
  void setProfileStatus(String id, String code) throws FactoryMinerException;
  /**
   * Declares no checked exception, so an implementation cannot report failure through a checked
   * exception here.
   */
  boolean haveModelsBeenRun(String id);
  boolean isBuildProfileAvailable(String id) throws FactoryMinerException;
  ProjectStatus getProjectStatus(String id) throws FactoryMinerException;
  /**
   * Takes a path rather than a project id and returns a boxed Integer.
   */
  Integer unlockAllProjects(String path);
  ChampionVariableEntity getProjectChampionCriterion(ProjectEntity project) throws FactoryMinerException;
  void updateFavoritesMetadata(String id) throws FactoryMinerException;
  void initializeRegistration(String id) throws FactoryMinerException;
  BatchRetrainStatusEntity initializeBatchRetrain(String id) throws FactoryMinerException;
  /**
   * Takes a ParsedURL instead of an id, returns a boolean, and may throw ResourceReadOnlyException
   * or ParameterInvalidException.
   */
  boolean setProjectReadOnly(ParsedURL url) throws ResourceReadOnlyException, ParameterInvalidException;
  void unsetProjectReadOnly(ParsedURL url) throws ParameterInvalidException;
  /**
   * Takes a user string and a boxed Boolean, not a project id.
   */
  void forceReadOnlyFlag(String user, Boolean settingReadOnly) throws ResourceNotFoundException, FactoryMinerException;
  /**
   * Adds an isUpdate flag to the inherited single-argument find.
   */
  Project find(String id, boolean isUpdate) throws FactoryMinerException;
}
