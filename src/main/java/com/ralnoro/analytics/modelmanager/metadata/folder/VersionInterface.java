/*
 * Declares the remote operations of a version folder. These cover reading and writing its
 * properties, lifecycle state and timestamps, choosing a champion model, resolving default data
 * source tables, and reaching its child folders and models. Every method can throw RemoteException
 * and ServiceException. The string constants are the attribute keys under which Version stores
 * each value, and they are also the keys of the map used by getProperties and setProperties.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract interface VersionInterface extends MMFolderInterface
{
  public static final String VERSION_TYPE = "Version";

  /**
   * Holds the VersionState name; Version reads any other value as UNDER_DEVELOPMENT.
   */
  public static final String KEY_VERSION_STATE = "VersionState";
  /**
   * Version stores the model GUID here, or an empty string when no champion is set.
   */
  public static final String KEY_CHAMPIONMODEL_ID = "ChampionModelID";
  /**
   * The four date keys hold millisecond strings, and "0" or a missing value means unset.
   */
  public static final String KEY_PRODUCTION_DATE = "ProductionDate";
  public static final String KEY_RETIRED_DATE = "RetiredDate";
  public static final String KEY_FROZEN_DATE = "FrozenDate";
  public static final String KEY_TRAINING_DATE = "TrainingDate";

  //The table stored on the object that specifies the version default for the MMDataSource usage.
  //If no value is set on the version, the version inherits the project defaults.
  public static final String KEY_INPUT_DS = "ScoreInputDS";
  public static final String KEY_OUTPUT_DS = "ScoreOutputDS";
  public static final String KEY_RESPONSE_DS = "ResponseDS";
  public static final String KEY_TEST_DS = "TestDS";
  public static final String KEY_TRAIN_DS = "TrainDS";

  public abstract Map getProperties() throws RemoteException, ServiceException;
  public abstract void setProperties(Map p) throws RemoteException, ServiceException;

  /**
   * With inherit true, Version falls back to the parent project's default when its own value is
   * missing or empty, and an empty result is returned as null.
   */
  public abstract String getDefaultIDS(boolean inherit) throws RemoteException, ServiceException;
  public abstract String getDefaultODS(boolean inherit) throws RemoteException, ServiceException;
  public abstract String getDefaultRDS(boolean inherit) throws RemoteException, ServiceException;
  public abstract String getDefaultTDS(boolean inherit) throws RemoteException, ServiceException;
  public abstract String getDefaultNDS(boolean inherit) throws RemoteException, ServiceException;
  /**
   * In Version, null or a model from another version clears the champion, while an expired model
   * or one that fails project validation raises an InformationException.
   */
  public abstract void setChampionModel(AnalyticalModelInterface model) throws RemoteException, ServiceException;

  public abstract AnalyticalModelInterface getChampionModel() throws RemoteException, ServiceException;

  public abstract List getModels() throws RemoteException, ServiceException;
  public abstract List getLifecycles() throws RemoteException, ServiceException;
  public abstract List getScoringTasks() throws RemoteException, ServiceException;
  public abstract DocumentInterface getDocumentFolder() throws RemoteException, ServiceException;
  public abstract ModelInterface getModelFolder() throws RemoteException, ServiceException;
  public abstract ReportInterface getReportFolder() throws RemoteException, ServiceException;
  public abstract ResourceInterface getResourceFolder() throws RemoteException, ServiceException;
  public abstract TaskInterface getTaskFolder() throws RemoteException, ServiceException;
  public abstract List getResourceFolders() throws RemoteException, ServiceException;
  public abstract List getReportFolders() throws RemoteException, ServiceException;
  /**
   * Null is rejected with IllegalArgumentException; in Version the production and retired dates
   * change along with the state.
   */
  public abstract void setVersionState(VersionState versionState) throws RemoteException, ServiceException;

  public abstract VersionState getVersionState() throws RemoteException, ServiceException;
  public abstract Date getProductionDate() throws RemoteException, ServiceException;
  public abstract Date getRetiredDate() throws RemoteException, ServiceException;
  public abstract Date getFrozenDate() throws RemoteException, ServiceException;
  public abstract Date getTrainingDataDate() throws RemoteException, ServiceException;
  public abstract void setTrainingDataDate(Date date) throws RemoteException, ServiceException;
  /**
   * Freeze this Model Manager folder.
   */
  public abstract void freeze() throws RemoteException, ServiceException;

  /**
   * In Version, the model folder and this folder are unfrozen, and then the frozen date is reset
   * to zero.
   */
  public abstract void unfreeze() throws RemoteException, ServiceException;

  /**
   * In Version, these four checks read stored values. isFrozen, isRetired and isInProduction look
   * for a timestamp above zero, and isDefault compares the parent project's DefaultVersion with
   * the name or GUID.
   */
  public abstract boolean isFrozen() throws RemoteException, ServiceException;

  public abstract boolean isDefault() throws RemoteException, ServiceException;

  public abstract boolean isRetired() throws RemoteException, ServiceException;

  public abstract boolean isInProduction() throws RemoteException, ServiceException;
}
