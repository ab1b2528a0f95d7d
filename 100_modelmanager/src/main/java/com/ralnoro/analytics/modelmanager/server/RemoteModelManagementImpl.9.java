package com.ralnoro.analytics.modelmanager.server;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.client.ExportedModel;
import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.template.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.text.Message;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RemoteModelManagementImpl
{
  /**
   * Drops the simple class name and appends ".Resources", e.g. "a.b.C" gives "a.b.Resources".
   */
  private static final String resourceBundleName = RemoteModelManagementImpl.className.substring(0, RemoteModelManagementImpl.className.lastIndexOf(".")) + ".Resources";

  private static Logger logger = Logger.getLogger(RemoteModelManagementImpl.className);
  private List<String> databases = new ArrayList<>();

  // SAS code that aborts when the preceding call set a non-zero rc, otherwise prints the success text
  private String callError(String success)
  {
    StringBuffer buf = new StringBuffer();
    buf.append("\nif rc ne 0 then do ");
    buf.append("\nmsg = sysmsg();");
    buf.append("\nput msg;");

    buf.append("\nABORT;");
    buf.append("\nend;");
    // The text sits inside a single-quoted SAS literal, so it must not contain a single quote.
    buf.append("\nput '" + success + "';");
    return buf.toString();
  }

  /**
   * Returns the first primary identity, or null if none; every element must be a
   * SimpleUserIdentity or the cast fails.
   */
  private SimpleUserIdentity getUserInfo(List identList)
  {
    Iterator it = identList.iterator();
    while (it.hasNext()) {
      SimpleUserIdentity ident = (SimpleUserIdentity)it.next();
      if (ident.isPrimary()) {
        return ident;
      }
    }
    return null;
  }

  private void logTime(long start, long end, String text)
  {
    // The text follows the number directly, e.g. start 1000 and end 1250 log "It takes 250" plus
    // text, so text should begin with a space.
    logger.debug("It takes " + (end - start) + text);
  }

  private String generateDataMacroCode(String dataFullName, String dataMacro, String libMacro)
    throws ServiceException, RemoteException
  {
    StringBuffer buf = new StringBuffer();

    // Null or empty input sets both macros to empty values, and no library is looked up.
    if ((dataFullName == null) || (dataFullName.length() < 1))
    {
      buf.append(new StringBuilder().append("\n%let ").append(dataMacro).append("=;\n").toString());
      buf.append(new StringBuilder().append("%let ").append(libMacro).append("=;\n").toString());
    }
    else
    {
      // 46 is the character code of '.'; splitting at the last dot turns "LIB.TAB" into "LIB" and
      // "TAB". A name with no dot yields an empty string, with no libref and no macros.
      int dotIndex = dataFullName.lastIndexOf(46);
      if (dotIndex == -1) {
        return buf.toString();
      }
      String libPart = dataFullName.substring(0, dotIndex);
      String dataset = dataFullName.substring(dotIndex + 1);
      SASLibraryInterface lib = getSASLibraryInterface(dataFullName);
      String libref = lib.getLibref();
      buf.append("\n" + lib.generateLibref());
      if ((dataMacro != null) && (dataMacro.length() > 0)) {
        // The macro uses the library's libref rather than the text before the dot, e.g. libref X
        // and "LIB.TAB" give "%let m=X.TAB;".
        buf.append(new StringBuilder().append("%let ").append(dataMacro).append("=").append(libref).append(".").append(dataset).append(";\n").toString());
      }
      if ((libMacro != null) && (libMacro.length() > 0))
        buf.append(new StringBuilder().append("%let ").append(libMacro).append("=").append(libref).append(";\n").toString());
    }
    return buf.toString();
  }

  private MetadataInterface getOBjectByUUID(String uuid)
    throws ServiceException, RemoteException
  {
    return getRepository().getObjectByUUID(uuid);
  }

  // Builds the function name from the last segment of the project's GUID
  private String getProjectUDFName(ProjectInterface proj) throws RemoteException {
    String temp = proj.getGUID();
    // Uses the text after the last dash, e.g. "aa-bb-cc" gives "pcc"; with no dash the whole GUID
    // is used. The "p" makes the name start with a letter.
    int lastDash = temp.lastIndexOf("-");
    String temp1 = temp.substring(lastDash + 1);
    return "p" + temp1;
  }

  private String loadFileFromAP(String name) throws ServiceException, RemoteException
  {
    StringBuffer buf = new StringBuffer();
    String reportFoldercodePath = getReportCodeDirectoryPath();
    // Plain concatenation, so the directory path must end with a separator.
    String reportFileName = new StringBuilder().append(reportFoldercodePath).append(name).toString();
    try {
      FileInputStream fp = new FileInputStream(reportFileName);

      // Decodes with the platform default charset, in chunks of up to 1024 chars.
      Reader reader = new InputStreamReader(fp);
      int len = 0;
      char[] charBuf = new char[1024];

      while ((len = reader.read(charBuf)) != -1) {
        buf.append(charBuf, 0, len);
      }
      fp.close();
    } catch (IOException e) {
      // Only the message is kept; the IOException itself is not chained.
      throw new ServiceException(e.getLocalizedMessage());
    }
    return buf.toString();
  }

  private ExportedProject[] getExportedProject(MiningResults[] tempMiningresults) {
    List project = new ArrayList();

    Map extension = null;
    String modelID = "";
    ExportedModel model = null;
    String modelName = "";
    String modelRevision = "";
    String modelAlgorithm = "";
    String modelMiningFun = "";
    String modelIsChampion = "";
    String modelTrainTable = "";
    String modelTableName = "";
    String projectEnabled = "";
    String exportType = "";
    String version = "";
    String ratio = "";
    int iRatio = -1;
    modelIsChampion = "M";
    String modelRole = "M";
    for (int i = 0; i < tempMiningresults.length; i++) {
      extension = tempMiningresults[i].getExtensions();
      exportType = (String)extension.get("ExportType");
      if (exportType == null) {
        exportType = "";
      }
      version = (String)extension.get("VersionName");
      if (version == null) {
        version = "";
      }

      modelRevision = (String)extension.get("ModelCodeRevision");
      if (modelRevision == null) {
        modelRevision = "";
      }

      modelMiningFun = tempMiningresults[i].getMiningFunction();
      if (modelMiningFun == null) {
        modelMiningFun = "";
      }

      modelAlgorithm = tempMiningresults[i].getMiningAlgorithm();
      if (modelAlgorithm == null) {
        modelAlgorithm = "";
      }

      modelTrainTable = (String)extension.get("TrainTable");
      if (modelTrainTable == null) {
        modelTrainTable = "";
      }

      modelTableName = (String)extension.get("ScoreTable");
      if (modelTableName == null) {
        modelTableName = "";
      }

      modelID = (String)extension.get("ModelUUID");
      if (modelID == null) {
        modelID = "";
      }

      modelName = (String)extension.get("ModelName");
      if (modelName == null) {
        modelName = "";
      }

      modelIsChampion = (String)extension.get("IsChampionModel");
      // A missing IsChampionModel counts as champion: role is "L" only when the value is present
      // and not exactly "Y".
      if ((modelIsChampion != null) && (!modelIsChampion.equals("Y")))
      {
        modelRole = "L";
      }
      else {
        modelRole = "M";
      }

      projectEnabled = (String)extension.get("ProjectEnabled");
      if (projectEnabled == null) {
        projectEnabled = "";
      }
      ratio = (String)extension.get("ChampionModelRatio");
      // Each result starts at 100; a non-blank ratio that is not an integer throws
      // NumberFormatException out of the loop.
      iRatio = 100;
      if ((ratio != null) && (ratio.length() > 0)) {
        iRatio = Integer.parseInt(ratio);
      }

      model = new ExportedModel(modelID, modelName, modelRevision, version, modelRole, modelMiningFun, modelAlgorithm, modelTrainTable, "Y", "T");

      String scoringAlgorithm = tempMiningresults[i].getName();
      String description = tempMiningresults[i].getDescription();
      String key = tempMiningresults[i].getKey();
      ExportedProject tempProj = new ExportedProject(scoringAlgorithm, description, key, modelTableName, projectEnabled, iRatio);
      tempProj.setExportedModel(model);
      // Empties the result's extension map after every field has been read from it, so this must
      // stay after the last extension.get in the loop.
      extension.clear();
      // Only results whose ExportType is "project", in any case, are returned; all others are
      // still read and then dropped.
      if (exportType.equalsIgnoreCase("project")) {
        Map output = tempMiningresults[i].getModelOutput();
        tempProj.setOutputVariables(output);
        project.add(tempProj);
      }

    }

    ExportedProject[] exportedProject = new ExportedProject[project.size()];
    exportedProject = (ExportedProject[])project.toArray(exportedProject);
    return exportedProject;
  }

  private String retrieveDatasourceLibname(String repoId) throws ServiceException, RemoteException
  {
    UserContextInterface userContext = getLocalUserContext();
    OMIRepositoryInterface infoRepo = locateAPRepository(userContext);

    PhysicalTableInterface table = (PhysicalTableInterface)getObjectByID(infoRepo, repoId);

    String libName = table.getLibrary().getName();

    return libName;
  }

  /**
   * Synchronized, so publishes through one instance run one at a time. SAS Program score code is
   * rejected before any connection is made.
   */
  private synchronized MetadataInterface publish(AnalyticalModelInterface model, RepositoryDef repoDef, FolderInterface bipParent, String sbip)
    throws ServiceException, RemoteException
  {
    MetadataInterface obj = null;

    UserContextInterface userContext = getLocalUserContext();
    InformationServiceInterface info = getInformationService();
    RepositoryInterface repo = null;

    if (model.getScoreCodeType().equalsIgnoreCase("SAS Program")) {
      throw new InformationException(ResourceBundleHandler.getRBString("publish.info.sasprogrammodel.txt", resourceBundleName));
    }

    if (repoDef != null) {
      try {
        repo = info.connect(userContext, repoDef);
      } catch (ServiceException e) {
        // An authorization root cause becomes AuthorizationException; any other connect failure
        // becomes InformationException.
        if ((e.getRootException() instanceof AuthorizationException))
          throw new AuthorizationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt", resourceBundleName), new Object[] { repoDef.toString() }));


        throw new InformationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.errors.failed.to.connect.fmt.txt", resourceBundleName), new Object[] { repoDef.toString() }));
      }

      // A null repository is reported as an authorization failure.
      if (repo == null) {
        throw new AuthorizationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt", resourceBundleName), new Object[] { repoDef.toString() }));
      }

      if (!(repo instanceof OMIRepositoryInterface)) {
        throw new InformationException(Message.format(ResourceBundleHandler.getRBString("rmmi.must.be.sas.repos.fmt.txt", resourceBundleName), new Object[] { repoDef.getName() }));
      }

      obj = publishToOMR(model, (OMIRepositoryInterface)repo, sbip);

    }
    else
    {
      // With no repoDef the model goes to bipParent's repository, so bipParent must be non-null
      // here and its repository must be an OMIRepositoryInterface.
      obj = publishToOMR(model, (OMIRepositoryInterface)bipParent.getRepository(), sbip);
    }

    if (bipParent != null) {
      try {
        // Duplicates are judged by name and the "MiningResults" type; update and refresh run even
        // when nothing was added.
        if (!bipParent.hasDuplicate(obj.getName(), "MiningResults")) {
          bipParent.addItem(obj);
        }
        bipParent.update();
        bipParent.refresh();
      } catch (ServiceException e) {
        // On failure the server's pending changes are cleared before rethrowing, so the
        // half-applied folder update is not carried into the next update on that server.
        bipParent.getRepository().getServer().clearPendingChanges(true);
        throw e;
      }

      // History is recorded only when the object is attached to a folder.
      String msg = Message.format(ResourceBundleHandler.getRBString("publish.info.attachfolder.txt", resourceBundleName), new Object[] { obj.getName(), bipParent.getName() });
      model.addHistory(ResourceBundleHandler.getRBString("publish.txt", resourceBundleName), msg);
    }

    return obj;
  }

  private ColumnInterface createColumn(String name) throws ServiceException, RemoteException
  {
    OMIRepositoryInterface repos = getOMIRepository();
    ColumnInterface rtnVal = (ColumnInterface)createSmartObject(repos, name, "Column");

    return rtnVal;
  }

  private PhysicalTableInterface createPhysicalTable(String name) throws ServiceException, RemoteException
  {
    OMIRepositoryInterface repos = getOMIRepository();
    PhysicalTableInterface rtnVal = (PhysicalTableInterface)createSmartObject(repos, name, "PhysicalTable");

    return rtnVal;
  }

  private GroupInterface createGroup(String name) throws ServiceException, RemoteException
  {
    OMIRepositoryInterface repos = getOMIRepository();
    GroupInterface rtnVal = (GroupInterface)createSmartObject(repos, name, "Group");

    return rtnVal;
  }

  private MetadataInterface createSmartObject(OMIRepositoryInterface repos, String name, String smartObjType) throws ServiceException, RemoteException
  {
    InformationServiceInterface infoSrv = getInformationService();
    return infoSrv.newMetadata(null, name, repos, smartObjType);
  }

  private OMIRepositoryInterface getOMIRepository() throws ServiceException, RemoteException
  {
    UserContextInterface userContext = getLocalUserContext();
    OMIRepositoryInterface infoRepo = locateAPRepository(userContext);
    return infoRepo;
  }

  /**
   * Returns null when the session lookup throws RemoteException, so callers must check for null.
   */
  private UserContextInterface getUserContextInterfaceBySecurityContext(SecurityContext securityContext)
  {
    UserContextInterface userContext;
    try
    {
      userContext = null;
      SessionContextInterface remoteSessionContext = getRemoteSessionService().getSessionContext(getSecuredUser(), securityContext.getKey());
      userContext = remoteSessionContext.getUserContext();
    } catch (RemoteException e) {
      userContext = null;
      e.printStackTrace();
    }
    return userContext;
  }

  /**
   * Paths that are missing or are not directories are ignored. Subdirectories are emptied by
   * recursion before their own delete.
   */
  private static void deleteFolder(String filepath)
  {
    File f = new File(filepath);
    if ((f.exists()) && (f.isDirectory())) {

      if (f.listFiles().length == 0) {
        f.delete();
      } else {
        File[] delFile = f.listFiles();
        int i = f.listFiles().length;
        for (int j = 0; j < i; j++) {
          if (delFile[j].isDirectory()) {
            deleteFolder(delFile[j].getAbsolutePath());
          }
          delFile[j].delete();
        }
      }
    }
  }

  private void initDatabaseSupport()
  {
    ExecutionStatus status = null;
    try {
      String sascode = loadFileFromAP("checkLicenseForInDatabase.sas");
      status = executeAndClose(sascode);
    } catch (ServiceException e) {
      logger.error(e.getLocalizedMessage());
    } catch (RemoteException e) {
      logger.error(e.getLocalizedMessage());
    }

    // Load or run failures are only logged, and databases is left unchanged.
    if (status == null) {
      return;
    }
    String saslog = status.getSasLog();
    // With "\r" tried first, a CRLF ending splits into two pieces and leaves an empty string,
    // which never holds the marker.
    String[] splitStr = saslog.split("\r|\n|\r\n");
    // Keeps lines holding "_DBSP=" after position 0, e.g. "X_DBSP=..." is kept but "_DBSP=..." is
    // not. Each call appends, so calling twice stores lines twice.
    for (String line : splitStr)
      if (line.indexOf("_DBSP=") > 0)
        databases.add(line);
  }

  /**
   * Flattens direct and nested group membership into one list. Direct groups are not checked
   * against the id list, so one already reached through nesting can appear twice.
   */
  private List<IdentityGroupInterface> getAllGroups(IdentityInterface identity)
    throws ServiceException, RemoteException
  {
    List returnList = new ArrayList();
    List groups = identity.getIdentityGroups();
    List<String> groupIdList = new ArrayList();
    Iterator iter = groups.iterator();
    while (iter.hasNext()) {
      IdentityInterface group = (IdentityInterface)iter.next();
      returnList.add(group);
      groupIdList.add(group.getIdentifier());
      logger.debug(new StringBuilder().append("add group id : ").append(group.getIdentifier()).toString());
      List tempList = getAllGroups(group, groupIdList);
      Iterator iter2 = tempList.iterator();
      while (iter2.hasNext()) {
        IdentityInterface subgroup = (IdentityInterface)iter2.next();
        returnList.add(subgroup);
        groupIdList.add(subgroup.getIdentifier());
      }
    }

    return returnList;
  }

  /**
   * Works on a copy of parentIdList, so recursion never changes the caller's list; the caller adds
   * returned ids itself. An id already on the list is skipped, which ends cycles in nested
   * membership.
   */
  private List<IdentityGroupInterface> getAllGroups(IdentityInterface identity, List<String> parentIdList)
    throws ServiceException, RemoteException
  {
    logger.debug(new StringBuilder().append("get subgroup id : ").append(identity.getIdentifier()).toString());
    List returnList = new ArrayList();
    List groups = identity.getIdentityGroups();
    List<String> groupIdList = new ArrayList();
    groupIdList.addAll(parentIdList);
    Iterator iter = groups.iterator();
    while (iter.hasNext()) {
      IdentityInterface group = (IdentityInterface)iter.next();
      logger.debug(new StringBuilder().append("get subgroup group id : ").append(group.getIdentifier()).toString());
      // Skip groups already visited to avoid cycles in nested group membership
      if (groupIdList.contains(group.getIdentifier())) {
        logger.debug(new StringBuilder().append("Parent id list has this group continue : ").append(group.getName()).toString());
      }
      else
      {
        returnList.add(group);
        groupIdList.add(group.getIdentifier());
        List tempList = getAllGroups(group, groupIdList);
        Iterator iter2 = tempList.iterator();
        while (iter2.hasNext()) {
          IdentityInterface subgroup = (IdentityInterface)iter2.next();
          returnList.add(subgroup);
          groupIdList.add(subgroup.getIdentifier());
          logger.debug(new StringBuilder().append("add subgroup id : ").append(subgroup.getIdentifier()).toString());
        }
      }
    }

    return returnList;
  }

  private String generatePMMLmodelPreCode(String templateName, AnalyticalModelInterface model)
    throws RemoteException, ServiceException, ModelValidationException, IOException
  {
    StringBuffer buf = new StringBuffer();

    ModelTemplate modelTemplate = null;
    modelTemplate = getModelTemplateByName(templateName);

    String libName = modelTemplate.getLibRef();
    if ((libName != null) && (libName.trim().length() > 0))
    {
      buf.append(Utility.getWebdavLibStatement(model, libName, false, false));
    }

    Map<String, String> fileRefs = null;
    // getModelTemplateByName never returns null, so fileRefs is always set here.
    if (modelTemplate != null) {
      fileRefs = modelTemplate.getFileRefs();
    }

    for (String fileRef : fileRefs.keySet()) {
      String fileName = fileRefs.get(fileRef);

      // A fileref statement is written only when the model holds the named file and the fileref is
      // non-blank.
      if ((model.getItem(fileName) == null) || (fileRef == null) || (fileRef.trim().length() <= 0))
        continue;
      buf.append(Utility.getUrlFileStatement(model, fileRef, fileName, false, false));
    }

    return buf.toString();
  }

  private ModelTemplate getModelTemplateByName(String modelTemplateName)
    throws RemoteException, ServiceException, IOException, ModelValidationException
  {
    ModelTemplate template = null;

    ModelTemplateManager modelTemplateManager = ModelTemplateManager.getInstance();

    // Null names and names shorter than two characters fall back to the default template.
    if ((modelTemplateName == null) || (modelTemplateName.length() < 2))
    {
      template = modelTemplateManager.getDefaultTemplate();
    }
    else {
      template = modelTemplateManager.getModelTemplate(modelTemplateName);

    }

    if (template == null) {
      throw new ModelValidationException(MessageFormat.format(ResourceBundleHandler.getRBString("mmrepo.model.template.nonexist.fmt.txt", resourceBundleName), new Object[] { modelTemplateName }));
    }

    return template;
  }

  /**
   * Reloads lifecycle, model and report templates in that order; a failure stops the later
   * reloads.
   */
  private void reloadTemplates() throws RemoteException, ServiceException, ConfigurationReadException, DAVException
  {
    reloadTemplates("lifecycle template");
    reloadTemplates("model template");
    reloadTemplates("ReportTemplate");
  }
}
