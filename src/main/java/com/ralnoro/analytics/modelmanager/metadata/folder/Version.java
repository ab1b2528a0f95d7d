/*
 * Represents a version folder in the model manager metadata tree. It keeps the version's lifecycle
 * state, timestamps, champion model reference and default data source tables as string attributes
 * on the underlying MMFolder. Public setters either write attributes directly and then call update
 * and refresh to persist and reload, or, through setProperties, stage derived values into the
 * incoming map so that one super.setProperties call stores them all. The private WithoutUpdate
 * helpers hold the rules both paths share, such as when production and retired timestamps are set
 * or cleared. Child folders (models, tasks, reports, resources, documents, lifecycles) are found
 * by refreshing and then matching each subfolder's getType string.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Version extends MMFolder implements VersionInterface {
  private static final long serialVersionUID = 4L;

  /**
   * Shared by all instances; used only for the debug messages written when the champion model
   * changes.
   */
  private static LoggerInterface _log = Logger.getLogger((Version.class.getName()));

  public Version() throws RemoteException {
    super();
  }

  public Version(Object permission, Class cls) throws RemoteException {
    super(permission, cls);
  }

  public Version(Object permission) throws RemoteException {
    super(permission);
  }

  public Version(Class cls) throws RemoteException {
    super(cls);
  }

  /**
   * Matches VersionInterface.VERSION_TYPE.
   */
  public String getType() throws RemoteException {
    return "Version";
  }
  
  /**
   * Extends the base property map with the state and the four dates as Date objects, which are
   * epoch zero when unset. It adds the raw stored champion ID rather than a resolved model. Each
   * data source is read with inherit set to true, so project defaults show when the version has
   * none of its own.
   */
  public Map getProperties() throws RemoteException, ServiceException {
	Map map = super.getProperties();
	map.put(VersionInterface.KEY_VERSION_STATE,  getVersionState());
	map.put(VersionInterface.KEY_PRODUCTION_DATE, getProductionDate());
	map.put(VersionInterface.KEY_RETIRED_DATE, getRetiredDate());
	map.put(VersionInterface.KEY_TRAINING_DATE, getTrainingDataDate());
	map.put(VersionInterface.KEY_FROZEN_DATE, getFrozenDate());
	
	map.put(VersionInterface.KEY_CHAMPIONMODEL_ID, super.getMMAttribute(VersionInterface.KEY_CHAMPIONMODEL_ID));
	map.put(VersionInterface.KEY_INPUT_DS, getDefaultIDS(true));
	map.put(VersionInterface.KEY_OUTPUT_DS, getDefaultODS(true));
	map.put(VersionInterface.KEY_RESPONSE_DS, getDefaultRDS(true));
	map.put(VersionInterface.KEY_TEST_DS, getDefaultTDS(true));
	map.put(VersionInterface.KEY_TRAIN_DS, getDefaultNDS(true));

	return map;
  }

  /**
   * The production, retired and frozen dates are removed from the caller's map so they cannot be
   * written through this path; production and retired dates come from the state helper and the
   * frozen date from freeze and unfreeze. The map is changed in place, so the caller sees the
   * removed and re-added keys afterwards.
   */
  public void setProperties(Map map) throws RemoteException, ServiceException {
	map.remove(VersionInterface.KEY_PRODUCTION_DATE);
	map.remove(VersionInterface.KEY_RETIRED_DATE);
	map.remove(VersionInterface.KEY_FROZEN_DATE);
	
	// Captured after the three date keys are dropped but before the state and training keys are
	// taken out, so the history text lists every requested key except those dates.
	String mapKeys = map.keySet().toString();
	Object check = map.remove(VersionInterface.KEY_VERSION_STATE);
	if (check != null) {
		// The value must be a VersionState instance, not its string form, or the cast fails. The
		// helper puts the state, production and retired entries back into the map instead of
		// writing them, so super.setProperties stores them together. Example:
		// {VersionState=RETIRED} on a version in production gains RetiredDate=now and
		// VersionState="RETIRED".
		setVersionStateWithoutUpdate((VersionState) check, map);
	}
	Object trainingDate = map.remove(VersionInterface.KEY_TRAINING_DATE);
	if (trainingDate != null) {
		// The value must be a Date; it is re-added to the map as a millisecond string.
		setTrainingDataTSWithoutUpdate((Date) trainingDate, map);
	}
	
	super.setProperties(map);

	// The map still holds the entries re-added above, so a state or training-date change alone is
	// enough to record history.
	if (map.size() > 0) {
		this.addHistory(RB.getStringResource("set.properties.txt"),
        Message.format(RB.getResources(), "set.properties.mmfolder.object.txt",
                       getName(), mapKeys));
	}
	// Summary information is refreshed only when the state was part of the request, and only after
	// the new values are stored.
	if (check != null) {
		SummaryInfoImpl.getInstance().update(this);
	}
	
  }

  /**
   * Resolves the stored champion ID in two steps. It first looks the ID up as a direct subfolder
   * of the model folder; if nothing matches, it maps the ID through UUIDInfoImpl to an entity key
   * and scans the model folder's subfolders for that key. Returns null when no ID is stored or no
   * model matches.
   */
  public AnalyticalModelInterface getChampionModel() throws RemoteException, ServiceException {
    String value = getMMAttribute(VersionInterface.KEY_CHAMPIONMODEL_ID);
    if ((value == null) || (value.length() < 1))
    {
      return null;
    }

    // Refreshed so the lookup sees the model folder's current subfolders.
    getModelFolder().refresh();
    FolderInterface fi = getModelFolder().getSubfolder(value);
    if (fi != null)
    {
      if (fi instanceof AnalyticalModelInterface) {
        return (AnalyticalModelInterface)fi;
      }
      // A matching subfolder that is not an analytical model ends the lookup with null; the GUID
      // path is not tried.
      return null;
    }
    
    //The stored value may have been the GUID of the model instead.
    //Lookup the entityKey of the GUID.
    value = UUIDInfoImpl.getInstance().getEntityKey(value);
    // An empty entity key ends the lookup with null before any scan.
    if ("".equals(value))
      return null;

    List modelList = getModelFolder().getSubfolders();
    Iterator iter = modelList.iterator();
    while (iter.hasNext()) {
      Object data = iter.next();
      if (data instanceof AnalyticalModelInterface)
      {
        AnalyticalModelInterface model = (AnalyticalModelInterface)data;
        if (model.getEntityKey().equals(value)) {
          return model;
        }
      }
    }

    return null;
  }

  /**
   * Reads the version's own input table; with inherit true, a missing or empty value falls back to
   * the parent project's default. An empty result becomes null, so callers only need a null check.
   * The four methods below follow the same pattern for the output, response, test and training
   * tables.
   */
  public String getDefaultIDS(boolean inherit) throws RemoteException, ServiceException {
    String value = super.getMMAttribute(VersionInterface.KEY_INPUT_DS);
    if ((inherit) && (value == null || "".equals(value)))
    {
      ProjectInterface project = this.findParentProject();
      value = project.getDefaultIDS();
    }
    if ("".equals(value))
    {
      value = null;
    }
    return value;
  }

  public String getDefaultODS(boolean inherit) throws RemoteException, ServiceException {
    String value = super.getMMAttribute(VersionInterface.KEY_OUTPUT_DS);
    if ((inherit) && (value == null || "".equals(value)))
    {
      ProjectInterface project = this.findParentProject();
      value = project.getDefaultODS();
    }
    if ("".equals(value))
    {
      value = null;
    }
    return value;
  }

  public String getDefaultRDS(boolean inherit) throws RemoteException, ServiceException {
    String value = super.getMMAttribute(VersionInterface.KEY_RESPONSE_DS);
    if ((inherit) && (value == null || "".equals(value)))
    {
      ProjectInterface project = this.findParentProject();
      value = project.getDefaultRDS();
    }
    if ("".equals(value))
    {
      value = null;
    }
    return value;
  }

  public String getDefaultTDS(boolean inherit) throws RemoteException, ServiceException {
    String value = super.getMMAttribute(VersionInterface.KEY_TEST_DS);
    if ((inherit) && (value == null || "".equals(value)))
    {
      ProjectInterface project = this.findParentProject();
      value = project.getDefaultTDS();
    }
    if ("".equals(value))
    {
      value = null;
    }
    return value;
  }

  public String getDefaultNDS(boolean inherit) throws RemoteException, ServiceException {
    String value = super.getMMAttribute(VersionInterface.KEY_TRAIN_DS);
    if ((inherit) && (value == null || "".equals(value)))
    {
      ProjectInterface project = this.findParentProject();
      value = project.getDefaultNDS();
    }
    if ("".equals(value))
    {
      value = null;
    }
    return value;
  }

  /**
   * Stored as a millisecond string; a missing value becomes epoch zero rather than null, which
   * isInProduction treats as unset. The retired, frozen and training dates below work the same
   * way.
   */
  public Date getProductionDate() throws RemoteException, ServiceException {
    Long value = getLong(VersionInterface.KEY_PRODUCTION_DATE);
    if (value == null)
    {
      value = new Long(0L);
    }

    return new Date(value.longValue());
  }

  public Date getRetiredDate() throws RemoteException, ServiceException {
    Long value = getLong(VersionInterface.KEY_RETIRED_DATE);
    if (value == null)
    {
      value = new Long(0L);
    }

    return new Date(value.longValue());
  }

  public Date getFrozenDate() throws RemoteException, ServiceException {
    Long value = getLong(VersionInterface.KEY_FROZEN_DATE);
    if (value == null)
    {
      value = new Long(0L);
    }

    return new Date(value.longValue());
  }
  
  public Date getTrainingDataDate() throws RemoteException, ServiceException {
    Long value = getLong(VersionInterface.KEY_TRAINING_DATE);
    if (value == null)
    {
      value = new Long(0L);
    }

    return new Date(value.longValue());
  }

  /**
   * A missing, empty or unrecognised stored value reads as UNDER_DEVELOPMENT; only exact matches
   * of the PRODUCTION or RETIRED strings map to those states.
   */
  public VersionState getVersionState() throws RemoteException, ServiceException {
    String currentValue = getMMAttribute(VersionInterface.KEY_VERSION_STATE);
    if ((currentValue == null) || (currentValue.length() < 1)) {
      return VersionState.UNDER_DEVELOPMENT;
    }
    else if (currentValue.equals(VersionState.PRODUCTION.toString()))
    {
      return VersionState.PRODUCTION;
    }
    else if (currentValue.equals(VersionState.RETIRED.toString()))
    {
      return VersionState.RETIRED;
    }

    return VersionState.UNDER_DEVELOPMENT;
  }

  /**
   * Freezes the model folder with true, then this folder with false, and only then stamps the
   * frozen date. update persists the attribute and history entry, and refresh reloads the stored
   * state.
   */
  public void freeze() throws RemoteException, ServiceException {
    MMFolder modelFolder = (MMFolder)getModelFolder();
    if (modelFolder != null)
      modelFolder.freeze(true);

    freeze(false);

    super.setMMAttribute(VersionInterface.KEY_FROZEN_DATE,
                     Long.toString(System.currentTimeMillis()));

    addHistory(Message.format(RB.getResources(), "freeze.txt", null),
               Message.format(RB.getResources(), "version.log.freeze.txt", getName()));

    super.update();
    super.refresh();
  }

  /**
   * Stores the model's GUID as the champion after three checks: the model's parent version must
   * have this version's entity key (compared ignoring case), its expiration must be zero or in the
   * future, and it must validate against its project. A model from another version clears the
   * champion instead of failing, and null also clears it. Service errors are passed to
   * handleAuthorizationException.
   */
  public void setChampionModel(AnalyticalModelInterface model) throws RemoteException, ServiceException {
    try {
      String name="";
      String modelID="";
      if (model != null) {
        //Make sure the model exists in this Version.
        if (!model.findParentVersion().getEntityKey().equalsIgnoreCase(this.getEntityKey())) {
          super.setMMAttribute(VersionInterface.KEY_CHAMPIONMODEL_ID, "");
        } else {
          //Make sure it has not expired.
          Date expires = model.getExpirationDate();
          // An expiration of zero means no expiry: expires=0 passes, while expires=1000 with the
          // current time past it throws.
          if ((expires.getTime() != 0L) &&
              (expires.getTime() < System.currentTimeMillis())) {
            String message=Message.format(RB.getStringResource("version.championmodel.expired.fmt.txt"),
                                            new String[] { expires.toString()} );
            throw new InformationException(message);
          }

          //Make sure it can be run in the project.
          ProjectInterface project = model.findParentProject();
          try {
            model.validateModelForProject(project);
          } catch (InformationException ex) {
            String message=RB.getStringResource("version.championmodel.notvalidforproject.txt");
            // Joins the localised lead text with the underlying validation reason so the caller
            // sees both.
            throw new InformationException(message + " " + ex.getLocalizedMessage());
          }

          name = model.getName();
          modelID = model.getGUID();
          super.setMMAttribute(VersionInterface.KEY_CHAMPIONMODEL_ID, modelID);
        }
      } else {
        super.setMMAttribute(VersionInterface.KEY_CHAMPIONMODEL_ID, "");
      }
      // Runs after every branch that does not throw, so a cleared champion is also persisted and
      // logged, with an empty name and ID in the history text.
      super.update();
      super.refresh();
      addHistory(RB.getStringResource("set.champion.txt"),
                 Message.format(RB.getResources(),
                                "version.championmodel.set.fmt.txt",
                                name, modelID));

      if ("".equals(name)) {
        _log.debug("The champion model has been disabled.");
	  } else {
	      _log.debug(name + " has been set as the champion model.");
	  }
    } catch (ServiceException ex) {
      handleAuthorizationException(ex);
    }
  }
  
  /**
   * The date is stored as milliseconds through the shared helper, then persisted and reloaded.
   */
  public void setTrainingDataDate(Date date) throws RemoteException, ServiceException {
    if (date == null)
	{
      throw new IllegalArgumentException("A null argument was received.");
	}
    setTrainingDataTSWithoutUpdate(date, null);

    super.update();
    super.refresh();
  }

  /**
   * Writes the attributes directly through the helper (null map), persists and reloads, then
   * updates summary info so it sees the stored state.
   */
  public void setVersionState(VersionState versionState) throws RemoteException, ServiceException {
    if (versionState == null)
	{
      throw new IllegalArgumentException("A null argument was received.");
	}
    setVersionStateWithoutUpdate(versionState, null);

    super.update();
    super.refresh();

    SummaryInfoImpl.getInstance().update(this);
  }

  /**
   * Mirrors freeze: the model folder is unfrozen with true and this folder with false. The frozen
   * date is then reset to zero, so isFrozen returns false.
   */
  public void unfreeze() throws RemoteException, ServiceException {
    MMFolder modelFolder = (MMFolder)getModelFolder();
    if (modelFolder != null) {
      modelFolder.unfreeze(true);
	}

    unfreeze(false);

    super.setMMAttribute(VersionInterface.KEY_FROZEN_DATE, Long.toString(0L));

    addHistory(RB.getStringResource("unfreeze.txt"),
               Message.format(RB.getResources(),
                                       "version.log.unfreeze.txt", getName()));

    super.update();
    super.refresh();
  }

  /**
   * Refreshes and returns every direct subfolder whose type string is Lifecycle, or an empty list
   * when there are none. getResourceFolders and getReportFolders below use the same filter for
   * Resource and Report.
   */
  public List getLifecycles() throws RemoteException, ServiceException {
    List lifecycleList = new ArrayList();

    FolderInterface folder =null;
    refresh();
    List subfolders = super.getSubfolders();
    Iterator iter = subfolders.iterator();
    while (iter.hasNext()) {
      folder = (FolderInterface)iter.next();
      if ("Lifecycle".equals(folder.getType()))
      {
        lifecycleList.add((LifecycleInterface)folder);
      }
    }

    return lifecycleList;
  }

  public List getResourceFolders() throws RemoteException, ServiceException {
    List resourceList = new ArrayList();

    FolderInterface folder=null;
    refresh();
    List subfolders = super.getSubfolders();
    Iterator iter = subfolders.iterator();
    while (iter.hasNext()) {
      folder = (FolderInterface)iter.next();
      if ("Resource".equals(folder.getType()))
      {
        resourceList.add((ResourceInterface)folder);
      }
    }

    return resourceList;
  }

  public List getReportFolders() throws RemoteException, ServiceException {
    List reportList = new ArrayList();

    FolderInterface folder=null;
    refresh();
    List subfolders = super.getSubfolders();
    Iterator iter = subfolders.iterator();
    while (iter.hasNext()) {
      folder = (FolderInterface)iter.next();
      if ("Report".equals(folder.getType()))
      {
        reportList.add((ReportInterface)folder);
      }
    }

    return reportList;
  }

  /**
   * Returns the first Task subfolder, or null if there is none; the single-folder getters for
   * Resource, Model and Document also stop at the first match.
   */
  public TaskInterface getTaskFolder() throws RemoteException, ServiceException {
    TaskInterface taskFolder = null;

    FolderInterface folder=null;
    refresh();
    List subfolders = super.getSubfolders();
    Iterator iter = subfolders.iterator();
    while (iter.hasNext()) {
      folder = (FolderInterface)iter.next();
      if ("Task".equals(folder.getType())) {
        taskFolder = (TaskInterface)folder;
        break;
      }
    }

    return taskFolder;
  }

  public ResourceInterface getResourceFolder() throws RemoteException, ServiceException {
    ResourceInterface resourceFolder = null;
    
    FolderInterface folder=null;
    refresh();
    List subfolders = super.getSubfolders();
    Iterator iter = subfolders.iterator();
    while (iter.hasNext()) {
      folder = (FolderInterface)iter.next();
      if ("Resource".equals(folder.getType())) {
        resourceFolder = (ResourceInterface)folder;
        break;
      }
    }

    return resourceFolder;
  }

  /**
   * Unlike the other single-folder getters, this loop has no break, so when there are several
   * Report subfolders the last one is returned.
   */
  public ReportInterface getReportFolder() throws RemoteException, ServiceException {
    ReportInterface reportFolder = null;
    FolderInterface folder=null;
    refresh();
    List subfolders = super.getSubfolders();
    Iterator iter = subfolders.iterator();
    while (iter.hasNext()) {
      folder = (FolderInterface)iter.next();
      if ("Report".equals(folder.getType()))
      {
        reportFolder = (ReportInterface)folder;
      }
    }

    return reportFolder;
  }

  public ModelInterface getModelFolder() throws RemoteException, ServiceException {
    ModelInterface modelFolder = null;
    FolderInterface folder=null;
    refresh();
    List subfolders = super.getSubfolders();
    Iterator iter = subfolders.iterator();
    while (iter.hasNext()) {
      folder = (FolderInterface)iter.next();
      if ("Model".equals(folder.getType())) {
        modelFolder = (ModelInterface)folder;
        break;
      }
    }

    return modelFolder;
  }

  public DocumentInterface getDocumentFolder()  throws RemoteException, ServiceException  {
    DocumentInterface documentFolder = null;

    FolderInterface folder = null;
    refresh();
    List subfolders = super.getSubfolders();
    Iterator iter = subfolders.iterator();
    while (iter.hasNext()) {
      folder = (FolderInterface)iter.next();
      if ("Document".equals(folder.getType()))
      {
        documentFolder = (DocumentInterface)folder;
        break;
      }
    }

    return documentFolder;  
  }

  /**
   * Keeps the analytical models among the model folder's subfolders, fetched with
   * getSubfolders(true); other folder types are skipped.
   */
  public List getModels() throws RemoteException, ServiceException {
    List modelList = new ArrayList();

    FolderInterface data = null;
    refresh();
    List modelFolderList = this.getModelFolder().getSubfolders(true);
    Iterator modelFolderIter = modelFolderList.iterator();
    while (modelFolderIter.hasNext()) {
      data = (FolderInterface)modelFolderIter.next();
      if (data instanceof AnalyticalModelInterface) {
        modelList.add((AnalyticalModelInterface)data);
      }
    }

    return modelList;
  }

  /**
   * Scoring tasks are read from the Task subfolder, not from this version directly, and kept when
   * their type string is ScoringTask.
   */
  public List getScoringTasks() throws RemoteException, ServiceException {
    List scoringTaskList = new ArrayList();

    FolderInterface folder =null;
    refresh();
    List taskList = this.getTaskFolder().getSubfolders();
    Iterator iter = taskList.iterator();
    while (iter.hasNext()) {
      folder = (FolderInterface)iter.next();
      if ("ScoringTask".equals(folder.getType()))
      {
        scoringTaskList.add((ScoringTaskInterface)folder);
      }
    }

    return scoringTaskList;
  }

  public String getHistoryAsString() throws RemoteException, ServiceException {
    return super.getHistoryAsString();
  }
  
  /**
   * The project's DefaultVersion attribute may hold either the version name or its GUID, so both
   * are compared; with no parent project the result is false.
   */
  public boolean isDefault() throws RemoteException, ServiceException {
	  ProjectInterface projectFolder = super.findParentProject();
	  if (projectFolder != null) {
		String defaultVer = projectFolder.getMMAttribute("DefaultVersion");
		if ((defaultVer != null) &&
			((defaultVer.equals(this.getName())) || 
			 (defaultVer.equals(this.getGUID()))))
		{
			return true;
		}
	  }
	  return false;
  }
  
  /**
   * True once a retired timestamp above zero is stored; moving to UNDER_DEVELOPMENT, or to
   * PRODUCTION from another state, resets it to zero.
   */
  public boolean isRetired() throws RemoteException, ServiceException {
    return (getRetiredDate().getTime() > 0);
  }
  
  /**
   * Based on the production timestamp, not the state: a version moved from production to retired
   * keeps its production date, so isRetired and isInProduction both return true.
   */
  public boolean isInProduction() throws RemoteException, ServiceException {
    return (getProductionDate().getTime() > 0);
  }
  
  public boolean isFrozen() throws RemoteException, ServiceException {
    return (getFrozenDate().getTime() > 0);
  }
  
  /**
   * With a null map each value is written as an attribute; otherwise it is put into the map for
   * the caller to store. The state string is written even when it is unchanged.
   */
  private void setVersionStateWithoutUpdate(VersionState versionState, Map map) throws RemoteException, ServiceException {
    String currentValue = getMMAttribute(VersionInterface.KEY_VERSION_STATE);
    String currentTimeStr = Long.toString(System.currentTimeMillis());
    if (versionState == VersionState.PRODUCTION) {
      if ((currentValue == null) ||
          (!currentValue.equals(VersionState.PRODUCTION.toString()))) {
        // Example: going PRODUCTION, then RETIRED, then PRODUCTION keeps the first production
        // time, and only the retired date is cleared back to "0".
        if (getProductionDate().getTime() == 0L) {
          //The production date is only recorded the first time.
		  if (map == null) {
			super.setMMAttribute(VersionInterface.KEY_PRODUCTION_DATE, currentTimeStr);
	      } else {
		    map.put(VersionInterface.KEY_PRODUCTION_DATE, currentTimeStr);
		  }
        }

	    if (map == null) {
          super.setMMAttribute(VersionInterface.KEY_RETIRED_DATE, Long.toString(0L));
	    } else {
		  map.put(VersionInterface.KEY_RETIRED_DATE, Long.toString(0L));
		}
      }
    } else if (versionState == VersionState.RETIRED) {
        // Choosing RETIRED again keeps the original retired time, and the production date is left
        // as it was.
        if ((currentValue == null) ||
            (!currentValue.equals(VersionState.RETIRED.toString()))) {
	      if (map == null) {
            super.setMMAttribute(VersionInterface.KEY_RETIRED_DATE, currentTimeStr);
          } else {
            map.put(VersionInterface.KEY_RETIRED_DATE, currentTimeStr);
          }
        }
    } else if (versionState == VersionState.UNDER_DEVELOPMENT) {
	  // Returning to development clears both timestamps, so a later move to production records a
	  // fresh production date.
	  if (map == null) {
        super.setMMAttribute(VersionInterface.KEY_PRODUCTION_DATE, Long.toString(0L));
        super.setMMAttribute(VersionInterface.KEY_RETIRED_DATE, Long.toString(0L));
      } else {
        map.put(VersionInterface.KEY_PRODUCTION_DATE, Long.toString(0L));
        map.put(VersionInterface.KEY_RETIRED_DATE, Long.toString(0L));
      }
    }
	if (map == null) {
	  super.setMMAttribute(VersionInterface.KEY_VERSION_STATE, versionState.toString());
	} else {
	  map.put(VersionInterface.KEY_VERSION_STATE, versionState.toString());
	}
  }
  
  private void setTrainingDataTSWithoutUpdate(Date date, Map map) throws RemoteException, ServiceException {
    String time = Long.toString(date.getTime());
	if (map == null) {
      super.setMMAttribute(VersionInterface.KEY_TRAINING_DATE, time);
	} else {
	  map.put(VersionInterface.KEY_TRAINING_DATE, time);
	}
  }

  /**
   * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError.
   */
  static Class class$(String className) {
    try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
}
