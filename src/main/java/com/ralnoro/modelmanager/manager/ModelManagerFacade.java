/*
 * Acts as a single remote entry point that forwards user-interface requests for model import,
 * publishing, reporting, data browsing and project-group setup to a set of separately injected
 * service interfaces. Every service reference is set through its setter, and a method fails with a
 * NullPointerException if the service it uses was never set. Most methods turn service exceptions
 * into results for the client, such as a status string that is "success" or starts with
 * "Exception", a map keyed by outcome, or a list of the models that failed. Others let
 * RemoteException and ServiceException pass up unchanged. The class holds no state beyond the
 * service references, so its methods do not depend on each other's call order.
 */
package com.ralnoro.modelmanager.manager;

import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.server.JDBCDriverException;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.modelmanager.client.AggregatedReportDefineServiceInterface;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ReportServiceInterface;
import com.ralnoro.modelmanager.client.ReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.ScoringTaskServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.CreateMultiVersionUnderProjectGroupResultDTO;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MMChannelDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.PMDataDTO;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishResultDTO;
import com.ralnoro.modelmanager.domain.PublishResultsDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToSMRResultDTO;
import com.ralnoro.modelmanager.domain.PublishToChannelDTO;
import com.ralnoro.modelmanager.domain.RegisterPmmlModelLog;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.manager.client.ModelManagerFacadeInterface;
import com.ralnoro.modelmanager.manager.dto.ChampionInfoDTO;
import com.ralnoro.modelmanager.manager.dto.ReportPropertyDTO;
import com.ralnoro.modelmanager.manager.dto.ReportTemplateDTO;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.text.Message;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class ModelManagerFacade implements Remote,
    ModelManagerFacadeInterface {

  /**
   * The fully qualified class name serves both as the logger name and as the base from which the
   * resource bundle name is derived.
   */
  private static final String CLASSNAME = ModelManagerFacade.class.getName();
  private static Logger logger = Logger.getLogger(CLASSNAME);
  /**
   * The resource bundle sits beside this class. For example package com.ralnoro.modelmanager.manager
   * gives "com.ralnoro.modelmanager.manager.Resources".
   */
  private static final String RESOURCEBUNDLENAME = CLASSNAME.substring(0, CLASSNAME.lastIndexOf('.'))
      + ".Resources";

  /**
   * Map keys used by getModelsForBothVersionAndProjectByVersionId to tell the version's
   * publishable models from the project's.
   */
  private static final String VERSIONMODELS = "versionModels";
  private static final String PROJECTMODELS = "projectModels";

  /**
   * Injected service references, each filled only by its setter. No method checks them for null,
   * so the wiring must be complete before the first call.
   */
  private ModelManagementServiceInterface modelManagementService;
  private MetadataServiceInterface mMmetadataService;
  private MMRepositoryServiceInterface mMRepositoryService;
  private MMContentServiceInterface mMContentService;
  private VersionServiceInterface versionService;
  private ProjectServiceInterface projectService;
  private ReportServiceInterface reportService;
  private ReportingTaskServiceInterface reportingTaskService;
  private MMFolderServiceInterface mmFolderService;
  private DRIndicatorConfigInterface mmDRIndicatorConfigService;
  private AnalyticalModelServiceInterface modelService;
  private PerformanceMonitorTaskServiceInterface performanceMonitorTaskService;
  private ScoringTaskServiceInterface scoringTaskInterface;
  private AggregatedReportDefineServiceInterface aggregatedReportDefineInterface;
  private ModelRetrainConfigInterface modelRetrainInterface;

  /**
   * Scoring task service, used only by getPreCode and getPostCode.
   */
  public ScoringTaskServiceInterface getScoringTaskInterface() {
    return scoringTaskInterface;
  }

  public void setScoringTaskInterface(ScoringTaskServiceInterface scoringTaskInterface) {
    this.scoringTaskInterface = scoringTaskInterface;
  }

  public ModelManagementServiceInterface getModelManagementService() {
    return modelManagementService;
  }

  public void setModelManagementService(
      ModelManagementServiceInterface _modelManagementService) {
    this.modelManagementService = _modelManagementService;
  }

  public void setMMRepositoryService(MMRepositoryServiceInterface _mMRepositoryService) {
    this.mMRepositoryService = _mMRepositoryService;
  }

  public MMRepositoryServiceInterface getMMRepositoryService() {
    return mMRepositoryService;
  }
  
  /**
   * The content service has a setter but no getter, and getComponentTemplateXMLFile reads the
   * field directly.
   */
  public void setMMContentService(MMContentServiceInterface _mMContentService) {
    this.mMContentService = _mMContentService;
  }

  public VersionServiceInterface getVersionService() {
    return this.versionService;
  }

  public void setVersionService(VersionServiceInterface versionService) {
    this.versionService = versionService;
  }

  /**
   * Returns the project service; other methods here reach the same service both through this
   * getter and through the projectService field.
   */
  public ProjectServiceInterface getPService() {
    return this.projectService;
  }

  public void setProjectService(ProjectServiceInterface projectService) {
    this.projectService = projectService;
  }

  public MetadataServiceInterface getMMmetadataService() {
    return mMmetadataService;
  }

  public void setMMmetadataService(MetadataServiceInterface mmetadataService) {
    mMmetadataService = mmetadataService;
  }

  public ReportServiceInterface getReportService() {
    return reportService;
  }

  public void setReportService(ReportServiceInterface reportService) {
    this.reportService = reportService;
  }

  /**
   * @return the mmFolderService
   */
  public MMFolderServiceInterface getMmFolderService() {
    return mmFolderService;
  }

  /**
   * @param mmFolderService
   *          the mmFolderService to set
   */
  public void setMmFolderService(MMFolderServiceInterface mmFolderService) {
    this.mmFolderService = mmFolderService;
  }

  /**
   * @return the mmDRIndicatorConfigService
   */
  public DRIndicatorConfigInterface getMmDRIndicatorConfigService() {
    return mmDRIndicatorConfigService;
  }

  /**
   * @param mmDRIndicatorConfigService
   *          the mmDRIndicatorConfigService to set
   */
  public void setMmDRIndicatorConfigService(DRIndicatorConfigInterface mmDRIndicatorConfigService) {
    this.mmDRIndicatorConfigService = mmDRIndicatorConfigService;
  }

  /**
   * @return the modelService
   */
  public AnalyticalModelServiceInterface getModelService() {
    return modelService;
  }

  /**
   * @param modelService
   *          the modelService to set
   */
  public void setModelService(AnalyticalModelServiceInterface modelService) {
    this.modelService = modelService;
  }

  public PerformanceMonitorTaskServiceInterface getPerformanceMonitorTaskService() {
    return performanceMonitorTaskService;
  }

  public void setPerformanceMonitorTaskService(PerformanceMonitorTaskServiceInterface performanceMonitorTaskService) {
    this.performanceMonitorTaskService = performanceMonitorTaskService;
  }

  public ReportingTaskServiceInterface getReportingTaskService() {
    return reportingTaskService;
  }

  public void setReportingTaskService(
      ReportingTaskServiceInterface reportingTaskService) {
    this.reportingTaskService = reportingTaskService;
  }


  /**
   * Reports the outcome as a string: "success" when the service returns true, and otherwise a
   * message starting with "Exception". For a ServiceException the root cause picks the prefix:
   * "Exception Model Exist" for an existing item, "Exception No Permit" for an authorization
   * failure, and plain "Exception" for anything else.
   */
  @Override
  public String importModelFromMetadataServer(String metadataSBIPPath, String VersionID,
      String newModelName) {
    String message = "";
    boolean importFlag = false;
    try {
      importFlag = modelManagementService.importModelFromMetadataServer(
          metadataSBIPPath, VersionID, newModelName);
      if (importFlag) {
        message = "success";
      } else {
        message = "Exception ";
      }
    } catch (RemoteException e) {
      // Remote failures are printed to standard error rather than logged, and are still returned
      // to the caller as an "Exception ..." string.
      e.printStackTrace();
      message = "Exception " + e.getMessage();
    } catch (ServiceException e) {
      if (e.getRootException() instanceof ItemAlreadyExistsException)
        message = "Exception Model Exist " + e.getMessage();
      else if (e.getRootException() instanceof AuthorizationException) {
        message = "Exception No Permit " + e.getMessage();
      } else
        message = "Exception " + e.getMessage();

    }

    return message;
  }

  /**
   * Hands the package bytes to the repository, which adds a model under the version. An empty
   * property map is passed, and the MetadataDTO created above is replaced by the service result. A
   * non-null result means success, and a null result gives the bare "Exception " string.
   */
  @Override
  public String importModelFromEMSPK(byte[] spk, String VersionID, String newModelName,
      String hostnameWithPath) {
    String message = "";
    MetadataDTO metadataDTO = new MetadataDTO();
    Map<String, Object> map = new HashMap<String, Object>();

    try {
      metadataDTO = getMMRepositoryService().addModelFromVersion(spk,
          VersionID, newModelName, map, hostnameWithPath);

      if (metadataDTO != null) {
        message = "success";
      } else {
        message = "Exception ";
      }
    
    } catch (RemoteException e) {
      e.printStackTrace();
      message = "Exception " + e.getMessage();
    } catch (ServiceException e) {
      if (e.getRootException() instanceof ItemAlreadyExistsException)
        message = "Exception Model Exist " + e.getMessage();
      else if (e.getRootException() instanceof AuthorizationException) {
        message = "Exception No Permit " + e.getMessage();
      } else
        message = "Exception " + e.getMessage();
    } catch (ModelValidationException e) {
      // Validation failures get their own prefix, so the caller can tell a rejected model from
      // other failures by the start of the message.
      message = "Exception Model Validattion" + e.getMessage();
    } catch (IOException e) {
      message = "Exception " + e.getMessage();
    }
    return message;
  }

  /**
   * Registers the PMML bytes and reads the returned log. The result is reported as an error only
   * when the log exists, has its error flag set and carries a model path URL. A null log, or an
   * error log with no path URL, is returned as "success".
   */
  @Override
  public String importModelFromPMML(byte[] pmml, String sbipPath,
      String newModelName, String hostnameWithPath) {
    String message = "";
   
    try {
      RegisterPmmlModelLog regLog = modelManagementService.addPMMLModel(sbipPath,
          pmml, newModelName,hostnameWithPath);

      if (regLog != null && regLog.hasSASError()
          && regLog.getModelPathUrl() != null) {
        message = "Exception " + regLog.getLog();
      } else {
        message = "success";
      }
    } catch (RemoteException e) {
      e.printStackTrace();
      message = "Exception " + e.getMessage();
    } catch (ServiceException e) {
      if (e.getRootException() instanceof ItemAlreadyExistsException)
        message = "Exception Model Exist " + e.getMessage();
      else if (e.getRootException() instanceof AuthorizationException) {
        message = "Exception No Permit " + e.getMessage();
      } else
        message = "Exception " + e.getMessage();
    }
    return message;
  }

  /**
   * Rebuilds the file wrappers into a descriptor-to-file map for the repository call. If two
   * wrappers have equal descriptors, the later one replaces the earlier in the HashMap. Any other
   * exception, including a NullPointerException for a null array, is reduced to an "Exception "
   * string with its message.
   */
  @Override
  public String addModel(
          ModelTemplate template, String parentId, String name, String desc,
          Map props, FileAndBytesWrapper[] files

  ) {
    String message = "success";

    try {
      Map<FileDescriptor, TransferredFileWrapper> fileWrappers = new HashMap<FileDescriptor, TransferredFileWrapper>();
      for (FileAndBytesWrapper fileWrapper : files)
        fileWrappers.put(fileWrapper.fileDescriptor, fileWrapper.transferredFile);

      mMRepositoryService.addModel(template, parentId, name, desc, props, fileWrappers);

    } catch (ServiceException e) {
      if (e.getRootException() instanceof ItemAlreadyExistsException)
        message = "Exception Model Exist " + e.getMessage();
      else if (e.getRootException() instanceof AuthorizationException) {
        message = "Exception No Permit " + e.getMessage();
      } else
        message = "Exception " + e.getMessage();
    } catch (Exception e) {
      message = "Exception " + e.getMessage();
    }

    return message;
  }

  /**
   * Adds each file in array order to the model and then returns the model's children. Entries with
   * null data are skipped. Descriptors of type "text" send the data's string form, and every other
   * type sends the data cast to byte[]. Any failure is rethrown unchecked. Files added before the
   * failure stay added.
   */
  @Override
  public List<MetadataDTO> updateModel(String modelId, FileAndBytesWrapper[] files) {
    List<MetadataDTO> models = new ArrayList<MetadataDTO>();
    try {

      for (FileAndBytesWrapper fileWrapper : files) {

        if (null != fileWrapper.transferredFile.getData()) {

          if ("text".equals(fileWrapper.fileDescriptor.getType())) {
            String input = fileWrapper.transferredFile.getData().toString();
            modelService.addFileElement(modelId, fileWrapper.fileDescriptor, input,
                fileWrapper.transferredFile.getPath(), true);

          } else {

            byte[] input = (byte[]) fileWrapper.transferredFile.getData();
            modelService.addFileElement(modelId, fileWrapper.fileDescriptor, input,
                fileWrapper.transferredFile.getPath(), true);
          }
        }

      }

      models = modelService.getChildren(modelId);

    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    return models;
  }

  /**
   * Starts from an empty list, so a failed lookup is only logged and still yields a usable result.
   * The list is sorted in descending order first, and only then is "separator" appended, so that
   * marker is always the last entry. For example, a result of ["A","C","B"] becomes
   * ["C","B","A","separator"].
   */
  @Override
  public List<String> getInDatabaseSupport() {
    List<String> dataBases = new ArrayList<String>();
    try {
      dataBases = modelManagementService.getInDatabaseSupport();
    } catch (RemoteException e) {
      logger.error(e);
    } catch (ServiceException e) {
      logger.error(e);
    }
    Collections.sort(dataBases, Collections.reverseOrder());
    dataBases.add("separator");
    return dataBases;
  }

  /*
   * Test the default nds is filled or not. @param String parentPath of this
   * model. @return Boolean, true if filled, false if not.
   */
  @Override
  public boolean checkDefaultNDS(String parentPath) {
    String defaultTrainTable = null;
    // Turns a version path into its project path by cutting at the last "/" and appending
    // "(Project)", so "x/proj/ver" becomes "x/proj(Project)". The path must contain a "/", because
    // lastIndexOf returns -1 otherwise and substring throws.
    parentPath = parentPath.substring(0, parentPath.lastIndexOf("/"))
        + "(Project)";
    try {
      defaultTrainTable = projectService.getDefaultNDS(parentPath);
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (ServiceException e) {
      e.printStackTrace();
    }

    // Failures leave the table name null, so a failed lookup reads as "not filled", the same as an
    // empty name.
    return defaultTrainTable != null && !"".equals(defaultTrainTable);
  }

  /**
   * Publishes models to a database and returns only the ones that failed. For a version-level
   * request, the project UUID and project path are first derived from the version path. Next the
   * published-model root folder and per-model subfolders are created, and then the models are
   * published. The two publish modes match failure names differently.
   */
  @Override
  public List<PublishModelToDatabaseDTO> publishModelsToDatabase(
      String parentPath, String description, String projectUUID,
      List<PublishModelToDatabaseDTO> publishModels,
      boolean isProjectLevel, String databaseType,
      Map<String, String> dbParameters, boolean useEP, String folderName) {
    List<String> falutNames = new ArrayList<String>();
    List<PublishModelToDatabaseDTO> udfFaultNames = new ArrayList<PublishModelToDatabaseDTO>();
    try {
      if (!isProjectLevel) {
        ProjectDTO projectDTO = getVersionService().findParentProjectDTO(
            parentPath);
        projectUUID = projectDTO.getUuid();
        parentPath = parentPath.substring(0, parentPath.lastIndexOf("/"))
            + "(Project)";
      }
      projectService.createPublishedModelRootFolder(folderName, "",
          parentPath);

      if (useEP) {
        publishModels = projectService.createEPPublishedModelSubFolder(
            publishModels, description, parentPath);
      } else {
        // In UDF mode, each model's UDF function name is set to its plain function name before the
        // subfolders are created.
        for (PublishModelToDatabaseDTO model : publishModels) {
          model.setUdfFunctionName(model.getFunctionName());
        }
        publishModels = projectService.createUdfPublishedModelSubFolder(
            publishModels, description, parentPath);
      }
      falutNames = modelManagementService.publishModelsToDatabase(
          projectUUID, publishModels, true, databaseType, dbParameters,
          useEP);

      // Maps the failed names returned by the service back to the model DTOs, adding each model at
      // most once because of the break.
      for (PublishModelToDatabaseDTO model : publishModels) {
        if (useEP) {
          for (String prefixname : falutNames) {
            if (prefixname.equals(model.getFunctionName())) {
              udfFaultNames.add(model);
              break;
            }
          }
        } else {
          // In UDF mode a returned name counts as a match when it ends with the model's function
          // name, so "p1_score" matches a model named "score". EP mode above requires the names to
          // be exactly equal.
          for (String prefixname : falutNames) {
            // prefixname = prefix_modelName
            if (prefixname.endsWith(model.getFunctionName())) {
              udfFaultNames.add(model);
              break;
            }

          }
        }

      }
    } catch (RemoteException e) {
      // A remote failure marks every model as failed by returning the whole input list.
      logger.error(e);
      udfFaultNames = publishModels;
    } catch (ServiceException e) {
      logger.error(e);
      // A ServiceException is returned as a single marker DTO whose UUID is "ServiceException" and
      // whose model name carries the message, so the caller can tell it apart from real failed
      // models.
      List<PublishModelToDatabaseDTO> exceptionModels = new ArrayList<PublishModelToDatabaseDTO>();
      PublishModelToDatabaseDTO exceptionModel = new PublishModelToDatabaseDTO();
      exceptionModel.setModelUUID("ServiceException");
      exceptionModel.setModelName(e.getMessage());
      exceptionModels.add(exceptionModel);
      udfFaultNames = exceptionModels;
    }

    return udfFaultNames;
  }


  /**
   * Runs the same folder-then-publish flow as the EP database path, against a Hadoop target. The
   * checks before the try block throw their ServiceException to the caller, while failures during
   * publishing become the marker or full-list results used by publishModelsToDatabase.
   */
  @Override
  public List<PublishModelToDatabaseDTO> publishModelsToHadoop(
      String projectID, List<PublishModelToDatabaseDTO> publishModels,
      PublishToHadoopDTO dto, String folderName) throws RemoteException, ServiceException {
    List<String> falutNames = new ArrayList<String>();
    List<PublishModelToDatabaseDTO> udfFaultNames = new ArrayList<PublishModelToDatabaseDTO>();
    
    // Automatic validation needs a training table, and a null or empty name is rejected before
    // anything is created.
    if( dto.isAutoValidate() )
    {
      String trainTable = dto.getTrainTable();
      if( trainTable == null || trainTable.equals("") )
        throw new ServiceException(txt("publish.hadoop.missing.train.table.txt"));
    }
    
    // Without replacement, any name that already exists on the target stops the whole publish, and
    // the error message lists all of them.
    if( !dto.isReplaceExist() )
    {
      List<String> modelNames = new ArrayList<String>();
      for (PublishModelToDatabaseDTO model : publishModels) {
        modelNames.add(model.getFunctionName());
      }
      List<String> duplicateNames = modelManagementService.checkModelNameWithHadoop(modelNames, dto);
      if( duplicateNames != null && duplicateNames.size() > 0 )
      {
        StringBuilder sb = new StringBuilder();
        for( String s : duplicateNames )
        {
          sb.append(s).append(",");
        }
        // Drops the trailing comma, so ["a","b"] produces "a,b". The list is known to be non-empty
        // here, so the length never goes below zero.
        sb.setLength(sb.length() - 1);
        throw new ServiceException(Message.format(txt("publish.hadoop.models.exist.txt"), sb.toString()));
      }
    }
 
    try {
      ProjectDTO projectDTO = projectService.getProjectDTOByProjectId(projectID);
      projectService.createPublishedModelRootFolder(folderName, "",
          projectID);
      publishModels = projectService.createEPPublishedModelSubFolder( publishModels, "", projectID);
    
      falutNames = modelManagementService.publishModelsToHadoop( projectDTO.getUuid(), publishModels, dto );

      // Failed names match the function names exactly, as in EP database publishing.
      for (PublishModelToDatabaseDTO model : publishModels) {
        for (String prefixname : falutNames) {
          if (prefixname.equals(model.getFunctionName())) {
            udfFaultNames.add(model);
            break;
          }
        }
      }
    } catch (RemoteException e) {
      logger.error(e);
      udfFaultNames = publishModels;
    } catch (ServiceException e) {
      logger.error(e);
      List<PublishModelToDatabaseDTO> exceptionModels = new ArrayList<PublishModelToDatabaseDTO>();
      PublishModelToDatabaseDTO exceptionModel = new PublishModelToDatabaseDTO();
      exceptionModel.setModelUUID("ServiceException");
      exceptionModel.setModelName(e.getMessage());
      exceptionModels.add(exceptionModel);
      udfFaultNames = exceptionModels;
    }
    return udfFaultNames;
    
  }
  
  /**
   * Checks EP function names for uniqueness in the target database. The connection details are
   * written into the caller's dbInfo object before the check. The map always gets "result", which
   * is "success" or the exception's localized message. "existModels" is set only when the check
   * completes, and it stays an empty list when replaced is true.
   */
  @Override
  public Map verifyEPPublishName(List<PublishModelToDatabaseDTO> publishModels,
      String databaseServerAddress, String databaseName,
      String databaseUserId, String password, String databaseType,
      IndbInfoDTO dbInfo, boolean replaced) {
    List<String> publishNames = new ArrayList<String>();

    Map result = new HashMap();
    List<String> names = new ArrayList<String>();
    List<PublishModelToDatabaseDTO> duplicated = new ArrayList<PublishModelToDatabaseDTO>();
    for (PublishModelToDatabaseDTO publishDTO : publishModels) {
      publishNames.add(publishDTO.getFunctionName());
    }
    try {
      dbInfo.setDatabaseName(databaseName);
      dbInfo.setDatabasePassword(password);
      dbInfo.setDatabaseServerName(databaseServerAddress);
      dbInfo.setDatabaseServerUserId(databaseUserId);
      dbInfo.setDatabaseType(databaseType);
      names = modelManagementService.checkModelNameUniquenessForEP(publishNames,
          dbInfo);
      result.put("result", "success");
      if(!replaced){
        // For each name the service reports, adds the first model whose function name equals it
        // exactly. The result keeps the order of the service's list.
        for (int i = 0; i < names.size(); i++) {
          //find the index of model
          for(int j = 0; j <publishModels.size(); j++){
            if(publishModels.get(j).getFunctionName().equals(names.get(i))){
              duplicated.add(publishModels.get(j));
              break;
            }
          }
        }
    }
    result.put("existModels", duplicated);
    } catch (Exception ex) {

      logger.error(ex);

      result.put("result", ex.getLocalizedMessage());

    }

    return result;
  }
  
  /**
   * Resolves the project of the version and passes it the UUIDs of the chosen models, or an empty
   * list when none are given. The method returns nothing, so the service can report a problem only
   * by throwing.
   */
  public void checkVariableNameLength(String versionUUID,Boolean isEP, String dbmsType, List<PublishModelToDatabaseDTO> modelInput) throws RemoteException, ServiceException{
    MetadataDTO dto = modelManagementService.getProjectByVersionUUID(versionUUID);
    List<String> modelsUUID = new ArrayList<String>();
    if( modelInput != null  && modelInput.size() > 0)
    {
      for( PublishModelToDatabaseDTO modeldto : modelInput )
      {
        modelsUUID.add(modeldto.getModelUUID());
      }
    }
      
      modelManagementService.checkVariableNameLength(dto.getId(), isEP, dbmsType, modelsUUID);
    
  }
  
  /**
   * Validates UDF function names through three parallel lists built by index from the models:
   * names, prefixes and UUIDs. A connection error in the service result is copied as is. A
   * duplicate error gives "success" plus the matching models. An empty result gives "success". Any
   * other non-empty result returns a map without a "result" key.
   */
  @Override
  public Map verifyUDFPublishName(String projectUUID,
      List<PublishModelToDatabaseDTO> publishModels,
      String databaseServerAddress, String databaseName,
      String databaseUserId, String password, String databaseType) {
    List<String> publishName = new ArrayList<String>();

    List<String> prefixList = new ArrayList<String>();
    List<String> modelUUIDList = new ArrayList<String>();
    Map flexResult = new HashMap();

    Map<String, String> result = new HashMap<String, String>();
    try {

      for (int i = 0; i < publishModels.size(); i++) {
        publishName.add(publishModels.get(i).getFunctionName());
        prefixList.add(publishModels.get(i).getFunctionPrefix());
        modelUUIDList.add(publishModels.get(i).getModelUUID());
      }
      result = modelManagementService.validatePublishModelNamesForUdf(
          projectUUID, modelUUIDList, prefixList, publishName,
          databaseServerAddress, databaseName, databaseUserId,
          password, databaseType);
      if (result.get("ValidateConnectionError") != null) {
        flexResult.put("ValidateConnectionError",
            result.get("ValidateConnectionError"));
      } else if (result.get("ValidateFunctionNameDuplicateError") != null) {
        flexResult.put("result", "success");
        List<PublishModelToDatabaseDTO> duplicate = new ArrayList<PublishModelToDatabaseDTO>();
        String duplicatedString = result
            .get("ValidateFunctionNameDuplicateError");
        // The duplicate names arrive comma-separated and are matched case-insensitively, so
        // "F1,f2" matches models named "f1" and "F2". A model is added once for each token it
        // matches.
        String[] models = duplicatedString.split(",");
        for (PublishModelToDatabaseDTO name : publishModels) {
          for (String model : models) {

            if (model.equalsIgnoreCase(name.getFunctionName())) {
              duplicate.add(name);
            }
          }
        }
        flexResult.put("existModels", duplicate);
      } else {
        if (result.size() == 0) {
          flexResult.put("result", "success");
        }
      }

    } catch (Throwable e) {
      String errMsg = "";

      String details = "";
      String msgTempl = "";
      Throwable cause = e.getCause();
      if (cause instanceof JDBCDriverException) {

        flexResult.put("publish.model.to.database.without.jdbc.driver.error", details = e.getMessage());

      } else if (cause instanceof UnknownHostException) {
        flexResult.put("publish_udf_msg_db_connection_error.fmt", details = e.getMessage());

      } else {
        flexResult.put("publish_udf_msg_db_connection_error.fmt", details = e.getMessage());
      }

    }

    return flexResult;

  }

  private String getFolderPathByUid(String uid) throws RemoteException,
      ServiceException {
    String sbipPath = null;
    MetadataDTO folder = getMMRepositoryService().getObjectByPath(uid);
    if (folder != null && folder.getCreationDate() != null) {
      sbipPath = folder.getId();
      int index = sbipPath.indexOf("(Folder)");
      sbipPath = sbipPath.substring(0, index);
    }
    return sbipPath;
  }

  /**
   * Returns a map keyed by outcome: "accessDeny" or "AuthorizationException" with all models, or
   * "success" and, when names clash, "existed". Only a forced call publishes here. Without force,
   * the method just sorts the models by whether a result named after their function name already
   * exists in the folder.
   */
  @Override
  public Map<String, List<PublishModelToDatabaseDTO>> publishModelToMetadataServer(
      List<PublishModelToDatabaseDTO> models, String metadataSBIPPath,
      boolean isForcePublish, String level) {
    Map<String, List<PublishModelToDatabaseDTO>> publishedModels = new HashMap<String, List<PublishModelToDatabaseDTO>>();
    try {
      String sbipPath = getFolderPathByUid(metadataSBIPPath);
      if (sbipPath == null) {
        publishedModels.put("accessDeny", models);
        return publishedModels;
      }

      List<PublishModelToDatabaseDTO> duplicatedName = new ArrayList<PublishModelToDatabaseDTO>();
      List<PublishModelToDatabaseDTO> noDuplicatedName = new ArrayList<PublishModelToDatabaseDTO>();
      if (!isForcePublish) {
        for (int i = 0; i < models.size(); i++) {
          String modelSBIPPath = sbipPath + "/"
              + models.get(i).getFunctionName() + "(MiningResults)";

          MetadataDTO existedModel = getMMRepositoryService().getObjectByPath(
              modelSBIPPath);
          if (existedModel != null && existedModel.getName() != null) {
            duplicatedName.add(models.get(i));

          } else {
            noDuplicatedName.add(models.get(i));

          }
        }
      } else
          modelManagementService.publish(models, sbipPath, level);

      // When nothing clashed, which is always so after a forced publish, "success" holds the full
      // input list and not the empty non-duplicate list.
      if (duplicatedName.size() == 0)
        publishedModels.put("success", models);
      else
        publishedModels.put("success", noDuplicatedName);

      if (duplicatedName.size() > 0)
        publishedModels.put("existed", duplicatedName);

    
    } catch (AuthorizationException authorEx) {
      publishedModels.put("AuthorizationException", models);
      return publishedModels;
    } catch (Exception ex) {
      logger.error(ex);
    }

    return publishedModels;
  }

  /**
   * Sorts the models by whether a result with the same model UUID already exists in the folder,
   * using the same "success" and "existed" keys as publishModelToMetadataServer. On failure the
   * exception is printed and an empty or partly filled map is returned.
   */
  @Override
  public Map<String, List<PublishModelToDatabaseDTO>> checkModelUUIDExist(
      List<PublishModelToDatabaseDTO> models, String metadataSBIPPath) {
    List<PublishModelToDatabaseDTO> duplicatedUUID = new ArrayList<PublishModelToDatabaseDTO>();
    List<PublishModelToDatabaseDTO> noDuplicatedName = new ArrayList<PublishModelToDatabaseDTO>();
    Map<String, List<PublishModelToDatabaseDTO>> publishedModels = new HashMap<String, List<PublishModelToDatabaseDTO>>();
    boolean hasDup;
    try {
      String sbipPath = getFolderPathByUid(metadataSBIPPath);

      for (int i = 0; i < models.size(); i++) {
        hasDup = modelManagementService.checkDuplicateMiningResult(sbipPath
            + "(Folder)", models.get(i).getModelUUID());

        if (hasDup) {
          duplicatedUUID.add(models.get(i));
        } else {
          noDuplicatedName.add(models.get(i));
        }
      }

      if (duplicatedUUID.size() == 0)
        publishedModels.put("success", models);
      else
        publishedModels.put("success", noDuplicatedName);

      if (duplicatedUUID.size() > 0)
        publishedModels.put("existed", duplicatedUUID);

    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (ServiceException e) {
      e.printStackTrace();
    } catch (MdException e) {
      e.printStackTrace();
    }

    return publishedModels;
  }

  /**
   * Exports one model and reports the outcome as a string. Without force, it first checks for an
   * existing result of the same name in the parent folder ("Warning Model Existed") and then for
   * the same model UUID ("Warning UUID Existed"). A forced call skips both checks. The model is
   * published to metadataSBIPPath, not to the folder that was checked. A null flag throws a
   * NullPointerException when it is unboxed.
   */
  public String exportModelToMetadataServer(MetadataDTO model,
      String metadataSBIPPath, String parentSBIPPath, Boolean forceToExportFlag) {
    String message = "";
    MetadataDTO modelExported = null;
    try {
      String folderSbipPath = getFolderPathByUid(parentSBIPPath);
      MetadataDTO ExistedModel = getMMRepositoryService().getObjectByPath(
          folderSbipPath + "/" + model.getName() + "(MiningResults)");

      if (!forceToExportFlag && ExistedModel != null && ExistedModel.getName() != null) {
        message = "Warning Model Existed";
      } else {

        if (!forceToExportFlag
            && modelManagementService.checkDuplicateMiningResult(folderSbipPath
                + "(Folder)", model)) {
          message = "Warning UUID Existed";

        } else {
          modelExported = modelManagementService.publish(model,
              metadataSBIPPath);
          if (modelExported != null) {
            // This success value is capitalized, unlike the lowercase "success" returned by the
            // import methods.
            message = "Success";
          } else {
            message = "Exception ";
          }
        }
      }
    } catch (RemoteException e) {
      e.printStackTrace();
      message = "Exception " + e.getMessage();
    } catch (ServiceException e) {
      e.printStackTrace();
      message = "Exception " + e.getMessage();
    } catch (MdException e) {
      e.printStackTrace();
      message = "Exception " + e.getMessage();
    }
    return message;
  }

  @Override
  public String getComponentTemplateXMLFile(String path) {
    String rtnVal = null;
    String contentID = createDavSbipPathForMM(path, "Content");
    InputStream filesteam;
    try {
      byte[] spk = mMContentService.getContentAsBytes(contentID);
      filesteam = new BytesInputStream(spk);
      Document fileDoc = parseToXML(filesteam);
      rtnVal = OutputToString(fileDoc);

    } catch (Exception e) {
      rtnVal = e.getMessage();
    }

    return rtnVal;
  }

  /**
   * Returns the repository id for a UUID only if the object is a Version or a Project, and
   * otherwise "Exception Path Invalid". The type check looks the object up again by that id. Any
   * exception returns its bare message.
   */
  @Override
  public String getSbipPathfromUUID(String UUID) {
    String rtnVal = null;
    MetadataDTO metaObject = null;
    try {
      metaObject = getMMRepositoryService().getObjectByUUID(UUID);
      rtnVal = metaObject.getId();

      if (verifyFolderType(rtnVal, "Version")
          || verifyFolderType(rtnVal, "Project")) {

      } else {
        rtnVal = "Exception Path Invalid";
      }

    } catch (Exception e) {
      rtnVal = e.getMessage();
    }

    return rtnVal;
  }

  /**
   * Returns null when the path is not a Version or a lookup fails. It never returns an empty list
   * in place of an error.
   */
  @Override
  public List<ModelDTO> getModelList(String fullPath) {
    List<ModelDTO> rtnVal = null;

    try {
      if (verifyFolderType(fullPath, "Version")) {
        rtnVal = versionService.getModels(fullPath);
      }
    } catch (RemoteException e) {
      logger.error("RemoteException.", e);
    } catch (ServiceException e) {
      logger.error("ServiceException.", e);
    }
    return rtnVal;
  }

  @Override
  public DatasetDTO getPerformanceData(String versionId, String datasetName) throws RemoteException, ServiceException, SQLException {
    DatasetDTO dataset = new DatasetDTO();
    // Derives the dataset's content id from the version id. For example "p/v(Version)" with
    // dataset "perf" becomes "p/v/Resources/perf.sas7bdat(MMContent)". String.replace changes
    // every occurrence of "(Version)".
    String contentId = versionId.replace("(Version)", "/Resources/" + datasetName + ".sas7bdat(MMContent)");
    ResultsetInfo rsinfo  = null;
 
    rsinfo = modelManagementService.openSasDataset(contentId);
    String libraryStatement = rsinfo.getLibrefStatement();
    String fullTableName = rsinfo.getLibrefMemeber();
    // Reads the dataset through the libref statement and member returned by the open step, keeping
    // only rows where model_flg is '0'.
    dataset = modelManagementService.readLocalSasDataset(fullTableName, libraryStatement, "model_flg='0'", 0, 0, false);
    return dataset;
  }
  
  @Override
  public DatasetDTO fetchDataInRows(String contentId, int anchor, int countOfRow) throws RemoteException, ServiceException, SQLException {
    DatasetDTO dataset = new DatasetDTO();
    ResultsetInfo rsinfo  = null;
    // Content ids that end in neither dataset suffix are treated as physical tables. Either branch
    // yields a libref statement and member, which are then read from the anchor row for countOfRow
    // rows.
    if(contentId.indexOf(".sas7bdat(MMContent)")==-1 && contentId.indexOf(".sas7bdat(Content)")==-1){
      rsinfo = modelManagementService.getPhysicalTableData(contentId);
    }else{
      rsinfo = modelManagementService.openSasDataset(contentId);
    }
    String libraryStatement = rsinfo.getLibrefStatement();
    String fullTableName = rsinfo.getLibrefMemeber();
    dataset = modelManagementService.readLocalSasDataset(fullTableName, libraryStatement, null, anchor, countOfRow, true);
    return dataset;
  }
  

  /**
   * Deletes only the first child whose name matches case-insensitively. Any failure, including a
   * missing parent, is rethrown unchecked.
   */
  public void deleteChildByName(String parentId, String name) {
    List<MetadataDTO> dtos;
    try {
      dtos = mmFolderService.getChildren(parentId);
      for (MetadataDTO dto : dtos) {
        if (name.equalsIgnoreCase(dto.getName())) {
          mmFolderService.delete(dto.getId());
          break;
        }
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Refreshes the object's metadata and then deletes it. The result is "success", "DELETED" when
   * the second lookup's string form is null, or a message prefixed by the exception kind.
   */
  @Override
  public String deleteObjectById(String id) {
    String rtnVal = null;
    try {
      if (getMMRepositoryService().getObjectByPath(id).toString() != null)
        getMMmetadataService().refresh(id);

      if (getMMRepositoryService().getObjectByPath(id).toString() == null)
        return "DELETED";

      getMMmetadataService().delete(id);
      rtnVal = "success";
    } catch (ServiceException e) {
      rtnVal = "Service Exception " + e.getMessage();
    } catch (RemoteException e) {
      rtnVal = "Remote Exception " + e.getMessage();
    }
    return rtnVal;

  }

  /**
   * Collects the parent project of the version with its champion model and default scoring
   * version. A null model or version is simply not assigned, so that field keeps its default.
   */
  @Override
  public ChampionInfoDTO getProjectChampionModelInfoFromVersion(String versionId) throws RemoteException, ServiceException {
    ChampionInfoDTO rtnVal = new ChampionInfoDTO();
    ProjectDTO projectDTO = getVersionService().findParentProjectDTO(versionId);
    ModelDTO modelDTO = getPService().getChampionModel(projectDTO.getId());
    VersionDTO versionDTO = getPService().getDefaultScoringVersion(projectDTO.getId());
   
    rtnVal.projectDTO = projectDTO;
    if (versionDTO != null)
        rtnVal.versionDTO = versionDTO;
    
    if (modelDTO != null)
        rtnVal.modelDTO = modelDTO;
    return rtnVal;
  }

  /**
   * Same as the version-based variant, except that the project is looked up directly by its id.
   */
  @Override
  public ChampionInfoDTO getProjectChampionModelInfoFromProject(String ProjectId) throws RemoteException, ServiceException {
    ChampionInfoDTO rtnVal = new ChampionInfoDTO();
    ProjectDTO projectDTO = getPService().getProjectDTOByProjectId(ProjectId);
    ModelDTO modelDTO = getPService().getChampionModel(projectDTO.getId());
    VersionDTO versionDTO = getPService().getDefaultScoringVersion(projectDTO.getId());
    
    rtnVal.projectDTO = projectDTO;
    if (versionDTO != null)
        rtnVal.versionDTO = versionDTO;
    
    if (modelDTO != null)
        rtnVal.modelDTO = modelDTO;
    return rtnVal;
  }
  
  public PerformanceDataDTO getPerformanceDataDTOFromProject(String projectId) throws RemoteException, ServiceException{
    return getPService().getPerformanceDataDTO(projectId);
  }
  
  @Override
  public PerformanceDataDTO getPerformanceDataDTOFromVersion(String versionId) throws RemoteException, ServiceException{
    return getVersionService().getPerformanceDataDTO(versionId);
  }
  
  /**
   * Checks each model's variable mapping against its project's output variables and stops at the
   * first model that fails. An empty list returns false, because the result starts as false.
   */
  @Override
  public boolean verifyModelsOutput(List<ModelDTO> models) throws RemoteException, ServiceException {
    boolean rtnVal = false;
    for (ModelDTO model : models) {
      Map<String, String> mapVars = getModelService().getModelProjectVarMap(model.getId());
      ProjectDTO prjectDTO= getModelService().findParentProjectDTO(model.getId());
      rtnVal = getModelService().verifyModelMapping(model.getId(), mapVars, prjectDTO.getProjectOutputVars());
      if (rtnVal == false)
        return rtnVal;
    }
    return rtnVal;
  }
  
  /**
   * Returns null, not an empty list, when the version has no report folder.
   */
  @Override
  public List<MetadataDTO> getReportsFromVersion(String versionId) throws RemoteException, ServiceException {
    List<MetadataDTO> rtnval = null;
    MetadataDTO reportFold = versionService.getReportFolder(versionId);
    if (reportFold != null) {
      rtnval = reportService.getReports(reportFold.getId());
    }
    return rtnval;
  }
  

  /**
   * Report templates belong to the version's parent project. Null template entries are skipped,
   * and a null project id or any service failure returns null.
   */
  @Override
  public List<ReportTemplateDTO> getReportTemplatesByVersionId(
      String versionId) {
    List<ReportTemplateDTO> reportTemplateDTOList = new ArrayList<ReportTemplateDTO>();
    try {
      String projectId = getVersionService().getParent(versionId).getId();
      if (projectId == null) {
        return null;
      }
      List<ReportTemplate> reportTemplateList = modelManagementService.getReportTemplatesByProjectId(projectId);
      for ( ReportTemplate template:reportTemplateList) {
        if (template != null) {
          reportTemplateDTOList.add(new ReportTemplateDTO(template));
        }
      }
    } catch (RemoteException e) {
      return null;
    } catch (ServiceException e) {
      return null;
    }
    return reportTemplateDTOList;
  }

  /**
   * Returns the publishable models of the version and of its parent project under the
   * VERSIONMODELS and PROJECTMODELS keys, or null when the project cannot be found or a call
   * fails.
   */
  @Override
  public Map<String, List<ModelDTO>> getModelsForBothVersionAndProjectByVersionId(
      String versionId) {
    Map<String, List<ModelDTO>> modelsMap = new HashMap<String, List<ModelDTO>>();
    try {
      String projectId = getVersionService().getParent(versionId).getId();
      if (projectId == null) {
        return null;
      }
      modelsMap.put(VERSIONMODELS, getMMRepositoryService()
          .retrievePublishableModelsForWeb(versionId));
      modelsMap.put(PROJECTMODELS, getMMRepositoryService()
          .retrievePublishableModelsForWeb(projectId));
    } catch (RemoteException e) {
      return null;
    } catch (ServiceException e) {
      return null;
    }
    return modelsMap;
  }
  
  /**
   * The template is looked up by the DTO's name, and the repository then checks it against the
   * models. Problems surface only as thrown exceptions.
   */
  @Override
  public void verifyReport(ReportTemplateDTO templateDTO, List<MetadataDTO> modelsDto) throws RemoteException, ServiceException {
    ReportTemplate template = modelManagementService.getReportTemplate(templateDTO.name);
    getMMRepositoryService().verifyReport(template, modelsDto);
  }
  
  /**
   * Stores the new code on an existing ad hoc reporting task and runs it. A missing log or a log
   * with either error flag returns the error message with the log. Otherwise the result is the
   * report URL.
   */
  @Override
  public String executeAdHocReport(String id, String code) {
    String message = "";
    ExecutionLog executionResults = null;
    try {
      mMRepositoryService.excuteAdDocReport( id, code);
      executionResults = modelManagementService.executeReportingTask(id); 
      if (executionResults == null || executionResults.hasSASError() || executionResults.hasWorkspaceError()) {
        message = "Exception SAS ERROR " + (executionResults == null ? "" : executionResults.getLog());
      } else {
        message = getReportingTaskService().getReportURL(id);
      }
      
    } catch (RemoteException e) {
      message = "Exception " + e.getMessage();
      e.printStackTrace();
    } catch (ServiceException e) {
      e.printStackTrace();
      if (e.getRootException() instanceof ItemAlreadyExistsException)
        message = "Exception Report Exist " + e.getMessage();
      else if (e.getRootException() instanceof AuthorizationException)
        message = "Exception No Permit " + e.getMessage();
      else
        message = "Exception " + e.getMessage();
    }
    return message;
   
  }
  
  
  /**
   * Creates the ad hoc task in the version's report folder, runs it at once and returns the report
   * URL or the error text, using the same rules as executeAdHocReport.
   */
  @Override
  public String createAdHocReport(List<MetadataDTO> models, String name,
      String desc, String code, String versionId) {
    ExecutionLog executionResults = null;
    String message = "";
    try {
      MetadataDTO reportFold = versionService.getReportFolder(versionId);
      MetadataDTO adHocreportTaskDto = getMMRepositoryService()
          .createAdHocReportingTask(name, desc, code, models,
              reportFold.getId());
      executionResults = modelManagementService.executeReportingTask(adHocreportTaskDto.getId()); 
      if (executionResults == null || executionResults.hasSASError() || executionResults.hasWorkspaceError()) {
        message = "Exception SAS ERROR " + (executionResults == null ? "" : executionResults.getLog());
      } else {
        message = getReportingTaskService().getReportURL(adHocreportTaskDto.getId());
      }
      
    } catch (RemoteException e) {
      e.printStackTrace();
      message = "Exception " + e.getMessage();
    } catch (ServiceException e) {
      if (e.getRootException() instanceof ItemAlreadyExistsException)
        message = "Exception Report Exist " + e.getMessage();
      else if (e.getRootException() instanceof AuthorizationException)
        message = "Exception No Permit " + e.getMessage();
      else
        message = "Exception " + e.getMessage();
    }
    
    return message;
  }
  
  /**
   * Creates a reporting task from a named template in the version's report folder, with the single
   * requested format and the converted properties, then runs it. A missing log or one flagged by
   * hasSASError returns the error text, and anything else returns the report URL.
   */
  @Override
  public String createReport(List<MetadataDTO> models, String name,
      String desc, String versionId, ReportTemplateDTO templateDTO, String format, String style, List<ReportPropertyDTO> properties) {
    ExecutionLog executionResults = null;
    String message = "";

    try {
      MetadataDTO reportFold = versionService.getReportFolder(versionId);
      ReportTemplate template = modelManagementService
          .getReportTemplate(templateDTO.name);
      List<String> formatList = new ArrayList<String>();
      formatList.add(format);
      MetadataDTO reportTaskDto = getMMRepositoryService()
          .createReportingTask(name, desc, reportFold.getId(), template, models,
              formatList, style, getReportProperties(properties));
      executionResults = modelManagementService.executeReportingTask(reportTaskDto.getId());
      if (executionResults == null || executionResults.hasSASError()) {
        message = "Exception SAS ERROR " + (executionResults == null ? "" : executionResults.getLog());
      } else {
        message = getReportingTaskService().getReportURL(reportTaskDto.getId());
      }

    } catch (RemoteException e) {
      e.printStackTrace();
      message = "Exception " + e.getMessage();
    } catch (ServiceException e) {
      if (e.getRootException() instanceof ItemAlreadyExistsException)
        message = "Exception Report Exist " + e.getMessage();
      else if (e.getRootException() instanceof AuthorizationException)
        message = "Exception No Permit " + e.getMessage();
      else
        message = "Exception " + e.getMessage();
    }

    return message;
  }
  
  /**
   * Returns an empty string when the dashboard is not available, so callers can test for "".
   */
  @Override
  public String getDashboardReporRoottURL() throws RemoteException,
      ServiceException {
    String url = "";
    if (mmDRIndicatorConfigService.checkDashboardAvailability()) {
      url = mmDRIndicatorConfigService.getDashboardReportUrl();
    }
    return url;
  }
  
  @Override
  public List<ProjectIndicatorsDTO> queryAllProjectsIndicator(String locale)
      throws RemoteException, ServiceException {
    // Indicators are read from the dashboard work directory that the model management service
    // provides.
    return mmDRIndicatorConfigService.queryAllProjectsIndicator(
        modelManagementService.getDashboardWorkDir(), locale);
  }
  
  /**
   * Returns an empty string when deletion ran without either error flag, and otherwise the
   * execution log.
   */
  @Override
  public String deleteProjectIndicators(ProjectIndicatorsDTO dto, String locale)
      throws ServiceException, RemoteException {
    String message = "";
    ExecutionLog executionResults = mmDRIndicatorConfigService
        .deleteProjectIndicators(dto,
            modelManagementService.getDashboardWorkDir(), locale);
    if (executionResults.hasSasError || executionResults.hasWorkspaceError)
      message = executionResults.getLog();
    return message;
  }
  
  /**
   * Returns null when the version has no document folder.
   */
  @Override
  public List<MetadataDTO> getDocumentFromVersion(String versionId)
      throws RemoteException, ServiceException {
    List<MetadataDTO> rtnval = null;
    MetadataDTO documnentFold = versionService.getDocumentFolder(versionId);

    if (documnentFold != null) {
      rtnval = getMmFolderService()
          .getContentItems(documnentFold.getId(), false);
    }
    return rtnval;
  }
  
  @Override
  public Set<String> getEncodingList() {
    // Charset.availableCharsets returns a sorted map, so the names come back in canonical-name
    // order.
    Map<String, Charset> availCharset = Charset.availableCharsets();
    Set<String> availCharsetName = availCharset.keySet();
    return availCharsetName;
  }

  /**
   * Returns the project's document-folder tree as pretty-printed XML.
   */
  @Override
  public String getDocumentFoldersFromProject(String projectId)
      throws ServiceException, IOException {
    Document doc = createDocumentXMLFromProject(projectId);
    if (doc == null) {
      return "";
    }
    String rtnVal = OutputToString(doc);
    return rtnVal;
  }


  /**
   * Gets all requisite data to populate the GUI for PerformanceMonitorTask of a version.
   * @param versionId the version id.
   * @return PerformanceMonitorTask dto object
   */
  @Override
  public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTOFromVersion(String versionId) throws RemoteException, ServiceException {
    PerformanceMonitorTaskDTO rtnVal = new PerformanceMonitorTaskDTO();
    // The performance monitor folder is found through the version's parent project. The task DTO
    // is read from that folder, and the existing dataset info is fetched only when the task has
    // models. Otherwise existingDatasets stays an empty map.
    MetadataDTO projectMetadata = getVersionService().findParentProject(versionId);
    String performanceNodeId = getPService().getPerformanceMonitorFolder(projectMetadata.getId()).getId();
    rtnVal = getPerformanceMonitorTaskService().getPerformanceMonitorTaskDTO(performanceNodeId);
    ArrayList<String> modelUUIDs = new ArrayList<String>();
    if (rtnVal.models != null) {
      for (PublishModelToDatabaseDTO model : rtnVal.models) {
        modelUUIDs.add(model.getModelUUID());
      }
    }
    Map<String, PMDataDTO> existingDatasets = new HashMap<String, PMDataDTO>();
    if (modelUUIDs.size() > 0) {
      existingDatasets = getPerformanceMonitorTaskService().getDataInfo(performanceNodeId, modelUUIDs);
    }
    rtnVal.existingDatasets = existingDatasets;
    
    return rtnVal;
  }
  
  @Override
  public void savePerformanceMonitorTaskForProjectGroup(String projGroupId,
      PerformanceMonitorTaskDTO taskDto) {
    getPerformanceMonitorTaskService()
        .savePerformanceMonitorTaskForProjectGroup(projGroupId, taskDto);
  }

  @Override
  public List<PublishModelToDatabaseDTO> executePerformanceMonitorTaskForProjectGroup(
      String projGroupId, PerformanceMonitorTaskDTO taskDto) {
    return getPerformanceMonitorTaskService()
        .executePerformanceMonitorTaskForProjectGroup(projGroupId, taskDto);
  }

  /**
   * Builds a PROJECT element for the project, then one VERSION child for each version. Under each
   * of them go DOCUMENTS elements for the document folders. Project and version nodes are marked
   * clickable "false" and document nodes "true", and each node carries its repository id as
   * documentId.
   */
  private Document createDocumentXMLFromProject(String projectId)
      throws ServiceException, RemoteException {
    List<VersionDTO> versions = projectService.getVersions(projectId);
    ProjectDTO projectDTO = getPService().getProjectDTOByProjectId(projectId);
    List<MetadataDTO> projFolders = getPService().getSubfolders(
        projectDTO.getId(), false);

    Document doc = DocumentHelper.createDocument();
    Element projectElement = doc.addElement("PROJECT");
    projectElement.addAttribute("label", projectDTO.getName());
    projectElement.addAttribute("documentId", projectId);
    projectElement.addAttribute("clickable", "false");
    createRootDocumentElement(projectElement, projFolders);
    Iterator iter = versions.iterator();
    while (iter.hasNext()) {
      VersionDTO version = (VersionDTO) iter.next();
      Element versionElement = projectElement.addElement("VERSION");
      versionElement.addAttribute("label", version.getName());
      versionElement.addAttribute("documentId", version.getId());
      versionElement.addAttribute("clickable", "false");
      List<MetadataDTO> folders = versionService.getSubfolders(version.getId(),
          false);
      createRootDocumentElement(versionElement, folders);
    }
    return doc;
  }

  /**
   * Only subfolders whose type is exactly "Document" become root document nodes. Their label comes
   * from the resource bundle, not from the folder name.
   */
  private void createRootDocumentElement(Element ParentElement,
      List<MetadataDTO> folders) throws RemoteException, ServiceException {
    Iterator folderIter = folders.iterator();
    while (folderIter.hasNext()) {
      MetadataDTO folder = (MetadataDTO) folderIter.next();
      if (folder.getType().equals("Document")) {
        Element rootDocElement = ParentElement.addElement("DOCUMENTS");
        rootDocElement.addAttribute("label",
            txt("document.rootDocumentAttribute.label"));
        rootDocElement.addAttribute("documentId", folder.getId());
        rootDocElement.addAttribute("clickable", "true");
        createSubDocumentElement(rootDocElement, folder.getId());
      }
    }
  }

  /**
   * Walks the subfolders depth-first, recursing once per nesting level. Folders whose type is
   * neither "Document" nor "CustomizedDocument" are skipped together with everything below them.
   */
  private void createSubDocumentElement(Element ParentElement, String DocumentId)
      throws RemoteException, ServiceException {
    List<MetadataDTO> docs = mmFolderService.getSubfolders(DocumentId, false);
    Iterator iter = docs.iterator();
    while (iter.hasNext()) {
      MetadataDTO subDocumnet = (MetadataDTO) iter.next();

      if (!(subDocumnet.getType().equals("Document") || subDocumnet
          .getType().equals("CustomizedDocument"))) {
        continue;
      }
      Element subDocElement = ParentElement.addElement("DOCUMENTS");
      subDocElement.addAttribute("label", subDocumnet.getName());
      subDocElement.addAttribute("documentId", subDocumnet.getId());
      subDocElement.addAttribute("clickable", "true");

      createSubDocumentElement(subDocElement, subDocumnet.getId());
    }
  }

  private String createSbipPath(String path, String type) {
    return "SBIP://METASERVER" + path + "(" + type + ")";
  }

  // SBIP://ModelManagerDefaultRepo
  private String createDavSbipPathForMM(String path, String type) {
    return "SBIP://ModelManagerDefaultRepo/" + path + "(" + type + ")";
  }

  /**
   * Compares the repository type with the expected one, ignoring case.
   */
  private boolean verifyFolderType(String fullPath, String type)
      throws RemoteException, ServiceException {
    MetadataDTO metaObject = getMMRepositoryService().getObjectByPath(fullPath);

    if (metaObject.getType().equalsIgnoreCase(type))
      return true;
    else
      return false;
  }



  private Document parseToXML(InputStream is) {
    Document doc = null;
    SAXReader saxReadr = new SAXReader();

    try {
      // do not resolve external entities or DTDs
      saxReadr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxReadr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      saxReadr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      doc = saxReadr.read(new BufferedInputStream(is));
    } catch (Throwable e) {
      // Parse failures and read failures are both rethrown unchecked.
      throw new RuntimeException(e);
    }
    return doc;
  }

  /**
   * Converts report properties into a name-keyed map for the reporting task, skipping null
   * entries. Each type string must be an exact ReportPropertyType constant name, or valueOf
   * throws. A BOOLEAN value of "yes" in any case becomes "1", and anything else becomes "0", so
   * "Yes" gives "1" and "true" gives "0". For duplicate names the later entry wins.
   */
  private Map<String, ReportingTaskPropertyVO> getReportProperties(
      List<ReportPropertyDTO> properties) {
    Map<String, ReportingTaskPropertyVO> rtnVal = new HashMap<String, ReportingTaskPropertyVO>();
    if (properties != null && properties.size() > 0)
      for (int i = 0; i < properties.size(); i++) {
        ReportingTaskPropertyVO vo = new ReportingTaskPropertyVO();
        if (properties.get(i) != null) {
          vo.type = ReportTemplate.ReportPropertyType
              .valueOf(properties.get(i).type);
          if (vo.type.equals(ReportTemplate.ReportPropertyType.BOOLEAN)) {
            vo.value = "yes".equalsIgnoreCase(properties.get(i).value) ? "1"
                : "0";
          } else {
            vo.value = properties.get(i).value;
          }
          rtnVal.put(properties.get(i).name, vo);
        }
      }
    return rtnVal;

  }

  /**
   * Writes the document with dom4j's pretty-print format into an in-memory string.
   */
  public static String OutputToString(Document document) throws IOException {
    String strXML = null;
    StringWriter sw = new StringWriter();
    OutputFormat format = OutputFormat.createPrettyPrint();
    XMLWriter writer = new XMLWriter(sw, format);
    writer.write(document);
    strXML = sw.toString();
    return strXML;
  }

  /**
   * Looks up a localized message in the bundle named by RESOURCEBUNDLENAME.
   */
  private String txt(String key) {
    return ResourceBundleHandler.getRBString(key, RESOURCEBUNDLENAME);
  }

  /**
   * Returns null when the service call fails.
   */
  @Override
  public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(
      String path) {
    try {
      return projectService.getAllChampionAndChallengerModelList(path);
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (ServiceException e) {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Returns null when the service call fails.
   */
  @Override
  public List<PublishModelToDatabaseDTO> getChampionAndChallengerModelAllType(
      String path) {
    try {
      return projectService.getChampionAndChallengerModelAllType(path);
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (ServiceException e) {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Returns null when the version's project has no default scoring version or a call fails. For
   * metadata-repository publishing, the champion's function name becomes the project name and each
   * challenger's becomes its model name. Roles are compared by exact string.
   */
  @Override
  public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerByVersion(
      String versionPath, boolean isSMR) {
    try {
      ProjectDTO projectDTO = getVersionService().findParentProjectDTO(
          versionPath);
      VersionDTO versionDTO = projectService
          .getDefaultScoringVersion(projectDTO.getId());
      if (versionDTO == null) {
        return null;
      }

      List<PublishModelToDatabaseDTO> results = projectService
          .getAllChampionAndChallengerModelList(projectDTO.getId(), isSMR, isSMR);
      if (isSMR) {// champion gets the project name, challengers their model name
        for (PublishModelToDatabaseDTO pd : results) {
          if (pd.getRole().equals("Champion")) {
            pd.setFunctionName(projectDTO.getName());
          } else if (pd.getRole().equals("Challenger")) {
            pd.setFunctionName(pd.getModelName());
          }
        }
      }
      return results;
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (ServiceException e) {
      e.printStackTrace();
    }
    return null;
  }
  
  @Override
  public IndbInfoDTO getDatabaseConfigurationInfo() {
    return modelManagementService.getDatabaseConfigurationInfo();
  }
 
  /**
   * A remote or service failure during the lookup or refresh returns true, so a failed check reads
   * as "the model exists".
   */
  @Override
  public boolean checkModelExist(String id){
    try {
      
      if (getMMRepositoryService().getObjectByPath(id).toString() != null)
        getMMmetadataService().refresh(id);
      //get again after refresh
      if (getMMRepositoryService().getObjectByPath(id).toString() != null)
        return true;
      //return false if refresh return null
      return false;
      
    } catch (RemoteException e) {
      e.printStackTrace();
      //refresh failed
      return true;
    } catch (ServiceException e) {
      e.printStackTrace();
      //refresh failed
      return true;
    }
   
  }
  @Override
  public String getModelScoringCode(String modelId)
      throws RemoteException, ServiceException {
    return getModelService().getSourceCodeAsString(modelId);
  }
  
  @Override
  public MetadataDTO getParent(String childId) throws RemoteException,
      ServiceException {
    return mmFolderService.findParentObject(childId);
  }
  @Override
  public MetadataDTO getmetadataDTO(String sbip) throws RemoteException, ServiceException {
    return getMMRepositoryService().getObjectByPath(sbip);
  }
  
  /**
   * Unwraps the task result. A failed task becomes a ServiceException carrying its message, and a
   * successful one is cast to a DatasetDTO.
   */
  @Override
  public DatasetDTO getControlData(String datasetName) throws RemoteException, ServiceException {
    TaskExecutionDTO ted = projectService.getControlTableData(datasetName);
    if(!ted.success)
      throw new ServiceException(ted.message);
    return (DatasetDTO)ted.result;
  }
  
  @Override
  public TableDTO getTableMetadata(String dataSource) throws RemoteException,
      ServiceException {
    // Any exception, including a RemoteException, is reduced to a ServiceException that keeps only
    // the message.
    try {
      return modelManagementService.getPhysicalTableDTO(dataSource);
    } catch (Exception e) {
      throw new ServiceException(e.getMessage());
    }
  }
  
  @Override
  public Map<String, Object> getProjectGroupData(String controlTable,
      String inputTable, String outputTable) throws RemoteException,
      ServiceException {
    Map<String, Object> dataMap = new HashMap<String, Object>();
    // The control data is fetched outside the try block, so its ServiceException passes up
    // unchanged. The column lookups of the input and output tables are rewrapped with their
    // message only. The map keys are "CONTROL_DATA", "INPUT_TABLE" and "OUTPUT_TABLE".
    dataMap.put("CONTROL_DATA", getControlData(controlTable));
    try {
      dataMap.put("INPUT_TABLE", modelManagementService.getColumns(inputTable));
      dataMap.put("OUTPUT_TABLE",
          modelManagementService.getColumns(outputTable));
    } catch (Exception e) {
      throw new ServiceException(e.getMessage());
    }
    return dataMap;

  }
  
  /**
   * Turns the column map of a data source into one map per column with the keys NAME, TYPE, DESC,
   * LENGTH and LEVEL, where LEVEL is always empty. Order follows the column map's key iteration.
   * Failures are rethrown with the exception's cause, not the exception itself.
   */
  private List<Map<String, String>> getVariables(String ds)
      throws ServiceException {
    List<Map<String, String>> varList = new ArrayList<Map<String, String>>();
    try {
      Map<String, ColumnDTO> vMap = modelManagementService.getColumns(ds);
      Iterator<String> key = vMap.keySet().iterator();
      while (key.hasNext()) {
        String varName = key.next();
        ColumnDTO col = vMap.get(varName);
        Map<String, String> varMap = new HashMap<String, String>();
        varMap.put("NAME", varName);
        varMap.put("TYPE", col.getSasColumnType());
        varMap.put("DESC", col.getDescription());
        varMap.put("LENGTH", String.valueOf(col.getSasColumnLen()));
        varMap.put("LEVEL", "");
        varList.add(varMap);
      }
      return varList;
    } catch (Exception e) {
      throw new ServiceException(e.getCause());
    }
  }

  /**
   * Uses the first column named "model", ignoring case, and returns each row's value in that
   * column as a string. An empty table gives an empty list. If rows exist but no such column does,
   * get(-1) throws.
   */
  private List<String> getModelsNameFromControlTable(String controlTable)
      throws RemoteException, ServiceException {
    List<String> modelFiles = new ArrayList<String>();
    int modelIndex = -1;
    DatasetDTO data = getControlData(controlTable);
    ArrayList<ColumnDTO> columns = data.getColumns();
    for (int i = 0; i < columns.size(); i++) {
      ColumnDTO col = columns.get(i);
      if (col.getName().equalsIgnoreCase("model")) {
        modelIndex = i;
        break;
      }
    }
    ArrayList<ArrayList> values = data.getValues();
    for (ArrayList row : values) {
      modelFiles.add(row.get(modelIndex).toString());
    }
    return modelFiles;
  }
  
  @Override
  public void validateProjectGroupData(String parentId, String name, String controlTable, String modelPath) throws RemoteException, ServiceException {
    //validate 
    List<MetadataDTO> mmObjects = mmFolderService.getSubfolders(parentId, true);
    for( MetadataDTO dto : mmObjects )
    {
      if( dto.getType().equalsIgnoreCase("projectgroup") && dto.getName().equalsIgnoreCase(name))
      {
        String msg = MessageFormat.format(txt("projectgroup.error.name.exist.txt"), new String[]{name});
        throw new ServiceException(msg);
      }
    }
    
    List<String> modelFilesOnServer = mMRepositoryService.listFilesOnWorkspaceServer(modelPath);
    List<String> modelFilesInTable = getModelsNameFromControlTable(controlTable);
    List<String> noExistModels = new ArrayList<String>();
    // Every model listed in the control table must be an exact entry in the workspace server's
    // file listing of modelPath. The error lists the missing names one per line after the
    // formatted header.
    for( String m : modelFilesInTable )
    {
      if( !(modelFilesOnServer.contains(m)) )
        noExistModels.add(m);
    }
    if( noExistModels.size() != 0 )
    {
      String msg = MessageFormat.format(txt("projectgroup.error.models.not.exist.txt"), controlTable );
      StringBuilder sb = new StringBuilder(msg);
      for(String m : noExistModels )
      {
        sb.append(m).append("\n");
      }
      throw new ServiceException(sb.toString());
    }
  }
  
  @Override
  public MetadataDTO createProjectGroup(ProjectGroupDTO dto, String parentId)
      throws RemoteException, ServiceException {
    // The folder is created first because its id is passed to initializeProjectGroupFolder at the
    // end. The remaining steps run only when creation returned a folder.
    MetadataDTO group = mMRepositoryService.createProjectGroupFolder(dto.getName(), dto
        .getDescription(), parentId);
    
    
    //SPK stored in the ww server.
    if( group != null )
    {
      // Input and output variable lists come from the data sources named by the ProjectInputDS and
      // ProjectOutputDS project properties.
      dto.inputVarList = getVariables(dto.projectProperties.get("ProjectInputDS"));
      dto.outputVarList = getVariables(dto.projectProperties.get("ProjectOutputDS"));
      
      List<String> modelFiles = getModelsNameFromControlTable(dto.controlData);
      Map<String, byte[]> spkMap = new HashMap<String, byte[]>();
      // Reads each model package from the workspace server under spkClientPath and keys its bytes
      // by file name. A name repeated in the control table is read again and keeps a single entry.
      for( String name : modelFiles )
      {
        TransferredFileWrapper tf = mMRepositoryService.readFileOnWorkspaceServer( dto.spkClientPath + "/" + name, true);
        spkMap.put(name, (byte[])tf.getData());
      }
      dto.spkMap = spkMap;
      TaskExecutionDTO taskDto = mMRepositoryService.initializeProjectGroupFolder(dto, group.getId());
      // A failed initialization is turned into a ServiceException carrying the task's message.
      if (!taskDto.success) {
        throw new ServiceException(taskDto.message);
      }
    }
    return group;
  }
  
  /**
   * Converts the folder's user property map into key/value DTOs in the map's iteration order.
   */
  private List<UserPropertyDTO> getUserProperties( String objID )
      throws RemoteException, ServiceException {
    Map<String, String> props = mmFolderService.getUserProperties(objID);
    List<UserPropertyDTO> pList = new ArrayList<UserPropertyDTO>();
    Set<String> keys = props.keySet();
    for (String key : keys) {
      UserPropertyDTO dto = new UserPropertyDTO();
      dto.key = key;
      dto.value = props.get(key);
      pList.add(dto);
    }
    return pList;
  }
  
  @Override
  public List<UserPropertyDTO> addUserDefinedProperties(String folderId,
      Map<String, String> properties) throws RemoteException, ServiceException {
    // Sets the properties, calls update on the folder, and then returns the properties read back.
    mmFolderService.setUserProperties(folderId, properties);
    mmFolderService.update(folderId);
    return getUserProperties(folderId);
  }
  
  @Override
  public List<UserPropertyDTO> deleteUserDefinedProperties(String folderId,
      List<String> propertiesId) throws RemoteException, ServiceException {
    // A null id list removes nothing and just returns the current properties. Otherwise each
    // attribute is removed in turn, and the remaining ones are returned.
    if( propertiesId == null )
      return getUserProperties(folderId);
    for( String id : propertiesId )
    {
      mmFolderService.removeUserAttribute(folderId, id);
    }
    return getUserProperties(folderId);
  }
  
  /**
   * @return the aggregatedReportDefineInterface
   */
  public AggregatedReportDefineServiceInterface getAggregatedReportDefineInterface() {
    return aggregatedReportDefineInterface;
  }

  /**
   * @param aggregatedReportDefineInterface
   *          the aggregatedReportDefineInterface to set
   */
  public void setAggregatedReportDefineInterface(
      AggregatedReportDefineServiceInterface aggregatedReportDefineInterface) {
    this.aggregatedReportDefineInterface = aggregatedReportDefineInterface;
  }
  /**
   * @return the modelRetrainInterface
   */
  public ModelRetrainConfigInterface getModelRetrainInterface() {
    return modelRetrainInterface;
  }

  /**
   * @param modelRetrainInterface the modelRetrainInterface to set
   */
  public void setModelRetrainInterface(
      ModelRetrainConfigInterface modelRetrainInterface) {
    this.modelRetrainInterface = modelRetrainInterface;
  }
  
  @Override
  public List<LibraryDTO> listLibraries() throws RemoteException,
      ServiceException {
    return modelManagementService.getSASLibraryDTOs();
  }
   
  @Override
  public TableDTO createOutputTable(String libraryId, String tableName,
      List<Object> columns) throws RemoteException, ServiceException {
    return modelManagementService.createDataSource(libraryId, tableName,
        columns);
  }
  
  @Override
 public Map<String, CreateMultiVersionUnderProjectGroupResultDTO> createVersionForProjectGroup(String projectGroupId, String description) throws RemoteException, ServiceException
 {
    //validate projects MMID
    if( !mMRepositoryService.validateProjectGroupExistProject(projectGroupId))
    {
      throw new ServiceException(txt("projectgroup.create.version.error.no.projects.txt"));
    }
    
    return mMRepositoryService.createMultiVersionUnderProjectGroup("", description, projectGroupId, null, null);
  }
  
  @Override
  public List<PublishSegmentModelToMetadataRepositoryDTO> getPortfolioModelsForPublishingToSMR(
      String porfolioId) throws RemoteException, ServiceException {
    //should check projects
    boolean hasProjects = mMRepositoryService.validateProjectGroupExistProject(porfolioId);
    // A portfolio without projects is rejected with a message that names the portfolio, which
    // requires an extra lookup by repository id.
    if( !hasProjects )
    {
      MetadataDTO portfolio = mMRepositoryService.getObjectByRepositoryID(porfolioId);
      throw new ServiceException(MessageFormat.format(txt("projectgroup.smr.publish.error.no.projects.txt"), portfolio.getName()));
    }
    
    // The query filter is limited to model types and has an empty filter component.
    Filter modelFilter = new Filter();
    modelFilter.setType(ModelType.getTypeForQuery());
    FilterComponent fc = new FilterComponent();
    modelFilter.setFilterComponent(fc);
    return modelManagementService.retriveSegmengProjectChampionModels(porfolioId, modelFilter);
  }
  
  /**
   * Returns the models that already have a mining result in the target folder. The target must
   * exist and have a creation date, or a no-access error is thrown. Each model is checked alone by
   * reusing one single-element list. A metadata error during one check is logged, and that model
   * is left out of the result.
   */
  @Override
  public List<PublishSegmentModelToMetadataRepositoryDTO> checkDuplicatedMiningResult(List<PublishSegmentModelToMetadataRepositoryDTO> models,
        String targetSbip) throws RemoteException, ServiceException{
    //get SBIP
    MetadataDTO folder = getMMRepositoryService().getObjectByPath(targetSbip);
    if (folder != null && folder.getCreationDate() != null) {
      List<PublishSegmentModelToMetadataRepositoryDTO> publishedModels = new ArrayList<PublishSegmentModelToMetadataRepositoryDTO>();
      List<PublishSegmentModelToMetadataRepositoryDTO> checkModel = new ArrayList<PublishSegmentModelToMetadataRepositoryDTO>();
        for (PublishSegmentModelToMetadataRepositoryDTO m : models) {
          checkModel.clear();
          checkModel.add(m);
          try {
            if (modelManagementService.checkSegmentModelsDuplicateMiningResult(
                targetSbip, checkModel)) {
              publishedModels.add(m);
            }
          } catch (MdException e) {
            logger.error(e.getMessage());
          }
        }
        return publishedModels;
    }else
      throw new ServiceException(MessageFormat.format(txt("projectgroup.smr.publish.error.no.accss.txt"),targetSbip));    
  }
  
  @Override
  public List<PublishSegmentModelToSMRResultDTO> publishPortfoliToSMR(List<PublishSegmentModelToMetadataRepositoryDTO> models, String targetSbip) throws RemoteException, ServiceException{
    // The target id is reduced to its folder path before publishing, with the same "(Folder)" rule
    // as getFolderPathByUid.
    String sbipPath = getFolderPathByUid(targetSbip);
    return modelManagementService.publishSegmentModelToMetadataRepository(models, sbipPath);
  }
  
  @Override
  public List<PublishResultsDTO> getPublishResults( String projectId) throws RemoteException, ServiceException{
    return projectService.getPublishResults(projectId);
  }
  
  @Override
  public PublishToChannelDTO getPublishToChannelDTO(String projectId)
      throws RemoteException, ServiceException {
    // Combines the available channels with the project's publishable models so the client can
    // offer both.
    PublishToChannelDTO dto = new PublishToChannelDTO();
    dto.channels = modelManagementService.getChannels();
    List<ModelDTO> models = mMRepositoryService.retrievePublishableModelsForWeb(projectId);
    dto.models = models;
    return dto;
  }
  
  @Override
  public List<PublishResultDTO> publishModelToChannel(PublishToChannelDTO dto) throws RemoteException, ServiceException{
    // Both lists must be non-empty. Only the first channel is used, and each model is published to
    // it on its own.
    if(dto == null || dto.channels == null || dto.channels.size() == 0 || dto.models == null || dto.models.size() == 0){
      throw new ServiceException("Invalid channel or model selected.");
    }
    List<PublishResultDTO> errList = new ArrayList<PublishResultDTO>();
    MMChannelDTO channel = dto.channels.get(0);
    for(ModelDTO model: dto.models){
      ExecutionStatus status = modelManagementService.publishModelToChannel(model, channel, dto.subject, dto.properties, true, dto.publishLevel);
      // Only failures are collected, each carrying the execution log, so an empty list means every
      // model was published.
      if( status.hasError() )
      {
        PublishResultDTO result = new PublishResultDTO(model.getName(), false, new ServiceException( status.getSasLog() ));
        errList.add(result);
      }
    }
    return errList; 
  }

  @Override
  public String getPreCode(String id, String versioName) throws RemoteException, ServiceException {
     return getScoringTaskInterface().getPreCode(id, versioName);
  }

  @Override
  public String getPostCode(String id, String versioName) throws RemoteException, ServiceException {
    return getScoringTaskInterface().getPostCode(id, versioName);
  }
  @Override
  public MetadataDTO  attachFormateFile(String descPath, String filePath, String fileName) throws ServiceException, RemoteException {
    // Reads the file bytes from the workspace server and adds them to the resource folder of the
    // item at descPath, passing true as the last argument.
    byte[] filedata = getMMRepositoryService().readBinaryFileFromWorkspaceServer(filePath, fileName);
    MetadataDTO resourceDTO = getVersionService().getResourceFolder(descPath);
    return getVersionService().addBinaryFile(resourceDTO.getId(), filedata, fileName, true);
  }
}
