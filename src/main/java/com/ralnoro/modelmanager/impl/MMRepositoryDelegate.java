/*
 * Resolves string ids, paths, entity keys or UUIDs to repository objects through the repository
 * held by the remote model management object, calls the matching repository operation, and turns
 * the results into DTOs with the Metadata, Project and Version delegates. A second path gets a new
 * workspace from the factory for each call. It uses that workspace to submit libref statements,
 * run SQL over control tables, or move files through the file, fileref and binary stream services.
 * The file-transfer methods and countSeg destroy those handles in finally blocks. Archive and
 * restore combine WebDAV dump and restore with these file transfers. All collaborators are
 * injected through setters and must be set before any call.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.ProjectGroupVO;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.MMRepositoryImpl;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.domain.CreateMultiVersionUnderProjectGroupResultDTO;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelQueryArgDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.ProjectVersionInfoDTO;
import com.ralnoro.modelmanager.domain.PropertiesDTO;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.webdav.ConnectionInfo;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.WebDAVDump;
import com.ralnoro.services.webdav.WebDAVRestore;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ReadBytes;
import com.ralnoro.svcs.streaming.client.types.ReadBytesResponse;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

public class MMRepositoryDelegate implements MMRepositoryServiceInterface
{
    /**
     * Logger for this class; getModels, getProjectModels and restoreFolder write to it, at debug
     * level.
     */
    private Logger logger = Logger.getLogger(getClass());

    /**
     * Supplies the repository on every getRepository call. It also provides the physical table
     * lookups and SQL result sets used by the control-table methods.
     */
    private RemoteModelManagementImpl remoteModelManagement;
    /**
     * Factory that yields a new workspace for each SQL or file-transfer call; no method keeps a
     * workspace between calls.
     */
    private WorkspaceFactoryServiceInterface workSpaceFactoryService; 
    /**
     * Supplies the logical workspace server name, and the secure user id and password used by
     * archive and restore over WebDAV.
     */
    private Configuration configuration;
    /**
     * Delegate that createScoringTask(ScoringTaskDTO) uses to set properties, model, tables and
     * output mapping on a newly created scoring task.
     */
    private ScoringTaskDelegate scoringTask;

    public  RemoteModelManagementImpl getRemoteModelManagement() { 
        return remoteModelManagement; 
    } 
 
    public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) { 
        this.remoteModelManagement = remoteModelManagement; 
    } 
    
    /**
     * Asks the remote model management object for the repository on every call rather than caching
     * it, so a null remoteModelManagement fails here with a NullPointerException.
     */
    public MMRepositoryImpl getRepository() 
        throws RemoteException {
        return getRemoteModelManagement().getRepository(); 
    }
                                    
    /**
     * Resolves both ids through getObject. The destination must be a FolderInterface or the cast
     * throws ClassCastException before any copy happens. The copy is converted to a generic
     * MetadataDTO.
     */
    public MetadataDTO copyToObject(String srcId,String destId, String name)
        throws RemoteException, ServiceException { 
        MetadataInterface src = getRepository().getObject(srcId); 
        FolderInterface destFolder = (FolderInterface)getRepository().getObject(destId); 
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataInterface metadata = getRepository().copyToObject(src, destFolder,name); 
        MetadataDelegate.fillInDTO(metadata,rtnVal); 
        return rtnVal; 
    } 

    /**
     * Same copy as copyToObject, but the result is built as a ModelDTO, so the copied object must
     * be an AnalyticalModelInterface. A copy of another type throws ClassCastException after the
     * copy has already been made.
     */
    public ModelDTO copyModelToModelFolder(String srcId,String destId,String name)
        throws RemoteException, ServiceException { 
        MetadataInterface src = getRepository().getObject(srcId); 
        FolderInterface destFolder = (FolderInterface)getRepository().getObject(destId); 
        MetadataInterface metadata = getRepository().copyToObject(src, destFolder,name);
        AnalyticalModelInterface model = (AnalyticalModelInterface) metadata;
        ModelDTO rtnVal = new ModelDTO(model); 
        return rtnVal; 
    }

    /**
     * Builds one filter from the non-empty query fields and searches either the folder named by
     * targetEntityKey or the whole repository. Results that are not analytical models are dropped.
     * Any failure, checked or not, comes back wrapped in a RuntimeException.
     */
    public List<ModelDTO> queryModel(ModelQueryArgDTO queryDto){
        Filter simpleFilter = new Filter();
        simpleFilter.setType(ModelType.getTypeForQuery());  // for all model types.
        
        FilterComponent fc = new FilterComponent();
        
        if(queryDto.name!=null && !queryDto.name.equals("")){
            FilterComponent fc0 = new FilterComponent("Name", 1, queryDto.name);
            fc.addComponent(fc0);
            fc.setAggregation(0); 
        }
        if(queryDto.algorithm!=null && !queryDto.algorithm.equals("")){
            FilterComponent fc1 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Algorithm", 1, queryDto.algorithm);
            fc.addComponent(fc1);
            fc.setAggregation(0); 
        }
        if(queryDto.modelCreator!=null&&!queryDto.modelCreator.equals("")){
            FilterComponent fc2 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Modeler", 1, queryDto.modelCreator);
            fc.addComponent(fc2);
            fc.setAggregation(0); 
        }
        // Input and target variables are matched by property name alone: the variable name becomes
        // the local part of a property in its namespace, and the compared value is empty. For
        // inputVar "AGE" the property name is the mminput namespace in braces followed by AGE.
        if(queryDto.inputVar!=null&&!queryDto.inputVar.equals("")){ 
            FilterComponent fc3 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}"+queryDto.inputVar, 1, "");
            fc.addComponent(fc3);
            fc.setAggregation(0);
        }
        if(queryDto.targetVar!=null&&!queryDto.targetVar.equals("")){ 
            FilterComponent fc4 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}"+queryDto.targetVar, 1, "");
            fc.addComponent(fc4);
            fc.setAggregation(0); 
        }
        // The user-defined key becomes the property name and userDefinedValue the value. The value
        // is passed as given, even when it is null or empty.
        if(queryDto.userDefinedKey!=null&&!queryDto.userDefinedKey.equals("")){ 
            FilterComponent fc5 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}"+queryDto.userDefinedKey, 1, queryDto.userDefinedValue);
            fc.addComponent(fc5);
            fc.setAggregation(0); 
        }
        simpleFilter.setFilterComponent(fc);
        
        try {
            List<MetadataInterface> list =null;
            // targetEntityKey is resolved as an entity key, and the result must be an
            // MMFolderInterface for the scoped search.
            if( queryDto.targetEntityKey!=null &&queryDto.targetEntityKey.length()>0 ) {
                MMFolderInterface folder =(MMFolderInterface)getRepository().getObjectByEntityKey(queryDto.targetEntityKey);
                list  = getRepository().retrieveNamedObjects(folder,simpleFilter);
            } else {
                list  = getRepository().retrieveNamedObjects(simpleFilter);
            }
            List<ModelDTO> rtnVal = new ArrayList<ModelDTO>();
            for (MetadataInterface metadata:list){
               if(metadata instanceof AnalyticalModelInterface){
                   AnalyticalModelInterface model = (AnalyticalModelInterface) metadata;
                   ModelDTO dto = new ModelDTO(model);
                   rtnVal.add(dto);
               }
            }
            return rtnVal;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Resolves parentId as a path rather than an id, and returns null when isValidToCreate
     * refuses.
     */
    @Deprecated
    public MetadataDTO createFolderObject(String name, 
                                          String description,
                                          String parentId, 
                                          String type)                                                                                                                                                                                                                     
        throws RemoteException,ServiceException {                                                
        if(isValidToCreate(parentId,type)){
            FolderInterface parent = (FolderInterface)getRepository().getObjectByPath(parentId); 
            MetadataInterface metadata = getRepository().createNamedObject(name, description, parent,type); 
            MetadataDTO rtnVal = new MetadataDTO(); 
            MetadataDelegate.fillInDTO(metadata, rtnVal);                                         
            return rtnVal; 
        }
        return null;
    }

    /**
     * parentId is resolved as a path. The created object is filled into an MMFolderDTO as a
     * ModelGroupInterface, so a type that yields any other object throws ClassCastException after
     * creation.
     */
    public MMFolderDTO createFolder(String name, String description, String parentId, String type)
        throws RemoteException, ServiceException {
        getRootFolder();
            if( isValidToCreate(parentId, type) ) {
                FolderInterface parent = (FolderInterface)getRepository().getObjectByPath(parentId);
                MetadataInterface metadata = getRepository().createNamedObject(name, description, parent, type);
                MMFolderDTO rtnVal = new MMFolderDTO();
                ProjectDelegate.fillInDTO( (ModelGroupInterface) metadata, rtnVal);
                return rtnVal;
            }
        return null;
    }

    /**
     * The parent path must resolve to a ModelRetrainInterface. The new folder's kind comes from
     * reportType; type is handed only to isValidToCreate.
     */
    public MetadataDTO createModelRetrainReportFolder(String name, 
                                                   String description, 
                                                   String parentId, 
                                                   String type, 
                                                   String reportType) 
        throws RemoteException, ServiceException { 
        if(isValidToCreate(parentId,type)){
            ModelRetrainInterface parent = (ModelRetrainInterface)getRepository().getObjectByPath(parentId); 
            ModelRetrainReportInterface metadata = getRepository().createModelRetrainReportFolder(name, description, parent, reportType); 
            MetadataDTO rtnVal = new MetadataDTO(); 
            MetadataDelegate.fillInDTO(metadata, rtnVal); 
            return rtnVal; 
        }
        return null;
    }


    /**
     * Creates a document folder under the parent path. The name and description are left to the
     * repository's createDocumentFolder.
     */
    public MetadataDTO createDocumentFolderObject(String parentId, String type) 
        throws RemoteException,ServiceException {
        if(isValidToCreate(parentId,type)){
            FolderInterface parent = (FolderInterface)getRepository().getObjectByPath(parentId); 
            MetadataInterface metadata = getRepository().createDocumentFolder(parent);
            MetadataDTO rtnVal = new MetadataDTO(); 
            MetadataDelegate.fillInDTO(metadata, rtnVal);                                         
            return rtnVal; 
        }
        return null;
    }
    
    /**
     * Unlike createDocumentFolderObject, this creates a named object of the given type with the
     * caller's name and description.
     */
    public MetadataDTO createCustomizedDocumentFolderObject(String name,
                                                      String description,
                                                      String parentId,
                                                      String type)
      throws RemoteException,ServiceException {
      if(isValidToCreate(parentId,type)){
          FolderInterface parent = (FolderInterface)getRepository().getObjectByPath(parentId);
          MetadataInterface metadata = getRepository().createNamedObject(name, description, parent, type);
          MetadataDTO rtnVal = new MetadataDTO();
          MetadataDelegate.fillInDTO(metadata, rtnVal);
          return rtnVal;
      }
      return null;
    }
   
    /**
     * Names the version from the current version count: a project with 2 versions gets "3.0". Only
     * the count is used. Checked exceptions are wrapped in RuntimeException.
     */
    public MetadataDTO createVersionFolder(String desc, String projectId){
         try {
             ProjectInterface project = (ProjectInterface)getRepository().getObjectByPath(projectId);
             int versionNum = project.getVersions().size();
             String versionName = (versionNum+1)+".0";
             return createVersionFolder(versionName,desc,projectId);
        } catch (Exception e) { 
            throw new RuntimeException(e); 
        } 
    }

    /**
     * Passes empty strings for the lifecycle name and lifecycle id to the private overload.
     */
    public MetadataDTO createVersionFolder(String name, 
                                           String desc, 
                                           String projectId)
     throws RemoteException,ServiceException {
        MetadataDTO rtnVal = null;
        rtnVal = createVersionFolder(name, desc, projectId,"","");
        return rtnVal;
    }
    
    /**
     * Passes the lifecycle name, with an empty lifecycle id, to the private overload.
     */
    public MetadataDTO createVersionFolder(String name,             
                                           String desc,             
                                           String projectId,             
                                           String lifeCycleName)             
        throws RemoteException,ServiceException {             
        MetadataDTO rtnVal = null; 
        rtnVal = createVersionFolder(name, desc, projectId, lifeCycleName,""); 
        return rtnVal; 
    }

    /**
     * projectId is resolved as a path and must be a ProjectInterface. The version folder is
     * created directly under it and returned as a generic MetadataDTO.
     */
    private MetadataDTO createVersionFolder(String name, 
                                            String desc, 
                                            String projectId, 
                                            String lifeCycleName, 
                                            String lifeCycleSbipId)                                                                                                                                                       
        throws RemoteException,ServiceException {
        
        ProjectInterface project = (ProjectInterface) getRepository().getObjectByPath(projectId);

        VersionInterface version = getRepository().createVersionFolder(name, desc, project);
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataDelegate.fillInDTO(version,rtnVal);
        return rtnVal;
    }
   
    /**
     * True when the project group at the given path holds at least one project; the id must
     * resolve to a ProjectGroupInterface.
     */
    public boolean validateProjectGroupExistProject(String sbipId) throws RemoteException,
        ServiceException {
        boolean exist = false;
        ProjectGroupInterface projectGroup =
          (ProjectGroupInterface) getRepository().getObjectByPath(sbipId);
        List<ProjectInterface> projects = projectGroup.getProjects();
        if (projects.size() > 0) {
            exist = true;
        }
        return exist;
    }

    /**
     * Picks the lowest free name of the form N.0, with N starting at size+1. For versions
     * "1.0","2.0","4.0" it tries "4.0" (taken), then "5.0" (free), and returns "5.0". The loop
     * tests size+1 distinct candidates against at most size recorded names, so at least one
     * candidate is free and the loop always breaks. A null or empty list gives "1.0".
     */
    private String getVersionName(List<VersionInterface> vList) {
        if (vList == null || vList.size() == 0)
            return "1.0";

        Map<String, String> existing = new HashMap();
        for (VersionInterface vi : vList) {
            // A version whose name cannot be read is skipped. It takes no entry in the map but
            // still counts toward the starting number.
            try {
                String name = vi.getName();
                existing.put(name, name);
            } catch (Exception e) {
                // ignore
            }
        }
        int candidate = vList.size() + 1;
        for (int i = 0; i <= vList.size(); i++) {
            candidate = vList.size() + 1 + i;
            if (existing.get(candidate + ".0") == null)
                break; // possible, return this name
        }

        return candidate + ".0";

    }

    /**
     * Creates one version in every project of the group and reports the outcome per project. Each
     * project's version name is computed by getVersionName from that project's own versions,
     * replacing the versionName argument. A failure in one project is recorded and the loop moves
     * on, so the call throws only if the group lookup or project listing fails. The map is keyed
     * by project name, so two projects with the same name leave a single entry.
     */
    public Map<String, CreateMultiVersionUnderProjectGroupResultDTO> 
       createMultiVersionUnderProjectGroup(String versionName, 
                                           String versionDescription,
                                           String projectGroupId, 
                                           String lifeCycleName, 
                                           String lifeCycleSbipId) 
      throws RemoteException,ServiceException {
        
        Map<String, CreateMultiVersionUnderProjectGroupResultDTO> map =
          new HashMap<String, CreateMultiVersionUnderProjectGroupResultDTO>();
        
        ProjectGroupInterface projectGroup =
          (ProjectGroupInterface) getRepository().getObjectByPath(projectGroupId);
        List<ProjectInterface> projects = projectGroup.getProjects();
        
        VersionInterface version = null;
        MetadataDTO versionMetadataDTO =null;
        MetadataInterface lifeCycle =null;
        FolderInterface versionFolder = null;
        CreateMultiVersionUnderProjectGroupResultDTO resultDTO = null;
        for (ProjectInterface project : projects) {
            List<VersionInterface> vList = project.getVersions();
            versionName = getVersionName(vList);
            try {
                version = getRepository().createVersionFolder(versionName, versionDescription, project);

                versionMetadataDTO = new MetadataDTO();
                MetadataDelegate.fillInDTO(version,versionMetadataDTO);
                // When a lifecycle id is given, the lifecycle object is copied into the new
                // version under lifeCycleName. If that copy fails, the version already exists but
                // its entry is marked as failed.
                if( lifeCycleSbipId!=null) {
                    lifeCycle = getRepository().getObject(lifeCycleSbipId);                    
                    versionFolder = version;                                  
                    getRepository().copyToObject(lifeCycle, versionFolder, lifeCycleName);
                }
                
                resultDTO = new CreateMultiVersionUnderProjectGroupResultDTO();
                resultDTO.setSuccess(true);
                resultDTO.setProjectName(project.getName());
                resultDTO.setVersionMetadataDTO(versionMetadataDTO);
                map.put(resultDTO.getProjectName(), resultDTO);
                
            } catch (Exception e) {
                resultDTO = new CreateMultiVersionUnderProjectGroupResultDTO();
                resultDTO.setSuccess(false);
                resultDTO.setProjectName(project.getName());
                map.put(resultDTO.getProjectName(), resultDTO);
            }
        }
        return map;
    }
    
    private boolean existTheSameVersionUnderProject(ProjectInterface project, String versionName)
         throws RemoteException, ServiceException { 
        boolean exist = false; 
        List<VersionInterface> versions = project.getVersions(); 
        for(VersionInterface version : versions) { 
            if(version.getName().equalsIgnoreCase(versionName)){ 
                exist =true; 
                break; 
            } 
        } 
        return exist; 
    }


    /**
     * folderId is resolved as a path and must be a ModelGroupInterface.
     */
    public MetadataDTO createProjectGroupFolder(String name, String desc, String folderId)
        throws RemoteException, ServiceException {

        MetadataDTO rtnVal = new MetadataDTO();
        ModelGroupInterface parent = (ModelGroupInterface) getRepository().getObjectByPath(folderId);
        ProjectGroupInterface projectGroup = getRepository().createProjectGroupFolder(name, desc, parent);
        MetadataDelegate.fillInDTO(projectGroup, rtnVal);
        return rtnVal;
    }

    /**
     * Reads the whole control table, groups its rows by project_name and builds one ProjectGroupVO
     * per project, holding its segment conditions and model list. It hands these to the repository
     * together with the DTO's settings. Projects appear in the order of their first row. Any
     * exception is wrapped in a RuntimeException.
     */
    public TaskExecutionDTO initializeProjectGroupFolder(ProjectGroupDTO dto, String projectGroupFolderId) {
        try {
            ProjectGroupInterface projectGroup =
                (ProjectGroupInterface) getRepository().getObjectByPath(projectGroupFolderId);
            // The control table name and the client model location are stored on the group,
            // followed by the input and output variable lists under their own namespaces.
            projectGroup.setControlTable(dto.controlData);
            projectGroup.setModelsLocation(dto.spkClientPath);

            List<Variable> inputVarList = Variable.getVariableList(dto.inputVarList);
            List<Variable> outputVarList = Variable.getVariableList(dto.outputVarList);
            projectGroup.setVariables(inputVarList, "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
            projectGroup.setVariables(outputVarList, "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");

            MMPhysicalTableInterface table = (MMPhysicalTableInterface) (Object) getRemoteModelManagement().getPhysicalTableInterface(dto.controlData);
            String tableName = dto.controlData;
            MMPhysicalTableInterface physicalTable = (MMPhysicalTableInterface) (Object) remoteModelManagement.getPhysicalTableInterface(tableName);

            // All rows of the control table are loaded. Every column except project_name and model
            // is treated as a segment column.
            SgDataModel dataModel = turnTableToSgDataModel(table, physicalTable.getLibrefDotTable());
            Set<String> columnNames = getSegmentIdColumns(table);

            List<ProjectGroupVO> projectGroupVOs = new ArrayList<ProjectGroupVO>();
            Set<String> projectNames = new HashSet<String>();
            Map<String, ProjectGroupVO> projectMap = new HashMap<String, ProjectGroupVO>();
            ProjectGroupVO projectGroupVO = null;
            for (int i = 0; i < dataModel.getNumObs(); i++) {
                int projectNameIndex = dataModel.findVarIndex("project_name");
                String projectName = (String) dataModel.getValue(projectNameIndex, i);
                // Set.add returns true only for a project's first row, which decides whether a new
                // VO is started or the existing one is extended.
                boolean newProjectGroup = projectNames.add(projectName);

                if (newProjectGroup) {
                    projectGroupVO = new ProjectGroupVO();

                    projectMap.put(projectName, projectGroupVO);

                    projectGroupVO.projectName = projectName;

                    List<String> conditions = new ArrayList<String>();

                    // Conditions come only from the project's first row. A character value is
                    // quoted and a numeric one is not. For example, a row with region East and
                    // tier 2 gives "region='East'" and "tier=2.0", because the Double is printed
                    // by String.valueOf. A column of any other type adds an empty string. The
                    // order follows the HashSet, so it is unspecified.
                    for (String var : columnNames) {
                        int conditionIndex = dataModel.findVarIndex(var);
                        String condition = "";
                        if ("Charater Variable".equals(dataModel.getVarType(conditionIndex))) {
                            String conditionValue = (String) dataModel.getValue(conditionIndex, i);
                            condition = new StringBuilder(var).append("=").append("'").append(conditionValue).append("'").toString();
                        } else if ("Numeric Variable".equals(dataModel.getVarType(conditionIndex))) {
                            Double conditionValue = (Double) dataModel.getValue(conditionIndex, i);
                            condition = new StringBuilder(var).append("=").append(String.valueOf(conditionValue)).toString();
                        }
                        conditions.add(condition);

                    }

                    projectGroupVO.conditions = conditions;

                } else {
                    projectGroupVO = projectMap.get(projectName);
                }

                // Every row, including the first, adds one model entry. Its spk bytes come from
                // dto.spkMap by model name and are null when the map lacks that name.
                int modelIndex = dataModel.findVarIndex("model");
                String modelName = (String) dataModel.getValue(modelIndex, i);
                ProjectGroupVO.ModelInfo info = new ProjectGroupVO.ModelInfo();
                info.name = modelName;

                info.spkData = dto.spkMap.get(modelName);
                // The model list is created on the first row of a project; later rows of that
                // project append to it.
                if (newProjectGroup)
                    projectGroupVO.spks = new ArrayList<ProjectGroupVO.ModelInfo>();
                projectGroupVO.spks.add(info);
                if (newProjectGroup)
                    projectGroupVOs.add(projectGroupVO);
            }

            return getRepository().initializeProjectGroupFolder(projectGroup, projectGroupVOs, dto.modelFunction,
                                                                dto.versionName, dto.lifecycleTemplateName,
                                                                dto.lifecycleTemplateId, dto.inputVarList,
                                                                dto.outputVarList, dto.spkClientPath,
                                                                dto.projectProperties);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public MetadataDTO createLifecycleTemplateFolder() throws RemoteException,
        ServiceException {

        MetadataDTO rtnVal = new MetadataDTO();
        TemplateInterface template = getRepository().createLifecycleTemplateFolder();
        MetadataDelegate.fillInDTO(template, rtnVal);
        return rtnVal;
    }

    /**
     * Returns the rows of projects whose control-table rows disagree on any of the given segment
     * columns. Each name is checked against the table's columns before it is spliced into the SQL,
     * and an unknown name raises IllegalArgumentException, wrapped in a RuntimeException. The
     * workspace is destroyed in finally even on failure, and errors while destroying it are
     * ignored.
     */
    public ArrayList<ArrayList> countSeg(String controlTable, List<String> segIDS) {
        WorkspaceServiceInterface workspace = null;
        try {
            workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
            LanguageServiceInterface languageService = workspace.getLanguageService(null);
            MMPhysicalTableInterface physicalTable = (MMPhysicalTableInterface) (Object) remoteModelManagement.getPhysicalTableInterface(controlTable);
            SubmitType code = new SubmitType();
            // The table's libref statement is submitted in this workspace first, so the
            // libref-qualified table name used in the query resolves there. A null statement is
            // submitted as an empty line.
            String librefStmt = physicalTable.getLibrefStatement();
            code.setSourceLine(librefStmt == null ? "" : librefStmt);
            languageService.submit(code);
            for (String segID : segIDS) {
                if (!isTableColumn(physicalTable, segID)) {
                    throw new IllegalArgumentException("Unknown column: " + segID);
                }
            }
            StringBuffer and = new StringBuffer();
            // Joins the segment tests with "or": for columns region and tier the clause reads
            // a.region<>b.region or a.tier<>b.tier. Combined with the project_name equality, the
            // self-join returns pairs of rows of the same project that differ in at least one
            // segment column.
            for(int i = 0;i < segIDS.size();i++){
                and.append("a.");
                and.append(segIDS.get(i));
                and.append("<>");
                and.append("b.");
                and.append(segIDS.get(i));
                and.append((i == (segIDS.size() -1))?"":" or ");
            }
            String sql = "select * from " + 
                    physicalTable.getLibrefDotTable() + " a, " + 
                    physicalTable.getLibrefDotTable() + " b where " + 
                    "a." + "project_name" + " = b." + "project_name" + " and " + 
                    "(" + and.toString() + ")";
            SgDataModel dataModel = remoteModelManagement.createResultsSetDataBySql(0, sql, workspace);
            ArrayList<ArrayList> datalist=new ArrayList<ArrayList>();
                // Each row is copied into a list of values in variable order, so index j of a row
                // is variable j of the result set.
                for(int i = 0;i < dataModel.getNumObs();i++){
                    ArrayList<Object> rowdata=new ArrayList<Object>();
                    for(int j = 0;j < dataModel.getNumVars();j++){
                        rowdata.add(dataModel.getValue(j, i));
                    }
                    datalist.add(rowdata);
                }
            return datalist;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (workspace != null) {
                try {
                    workspace.destroy();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Opens a new workspace, submits the table's libref statement there, and returns every row of
     * tableName as a data model.
     */
    private SgDataModel turnTableToSgDataModel(MMPhysicalTableInterface table, String tableName) throws GeneralServiceExceptionHolder,
                                                                                                       IllegalArgumentExceptionHolder,
                                                                                                       MissingIdentityForDomainException,
                                                                                                       ConnectionExceptionHolder {

        WorkspaceServiceInterface workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
        LanguageServiceInterface languageService = workspace.getLanguageService(null);
        SubmitType code = new SubmitType();
        String librefStmt = table.getLibrefStatement();
        code.setSourceLine(librefStmt == null ? "" : librefStmt);
        languageService.submit(code);
        SgDataModel dataModel = 
              remoteModelManagement.createResultsSetDataBySql(0, "select * from " + tableName, workspace);
        return dataModel;

    }
   
    /**
     * parentId is resolved as a path and must be a ModelGroupInterface; the table map goes to the
     * repository unchanged.
     */
    public MetadataDTO createProjectFolder(String name,
                                           String desc,
                                           String modelFunction,
                                           Map listTables,
                                           String parentId)
        throws RemoteException,ServiceException {
        ModelGroupInterface parent = (ModelGroupInterface)getRepository().getObjectByPath(parentId);               
        ProjectInterface project = getRepository().createProjectFolder(name,             
                                                                       desc,             
                                                                       modelFunction,             
                                                                       listTables,             
                                                                       parent);        
        MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(project,rtnVal);
        return rtnVal;
    }

    /**
     * Same as the other createProjectFolder, but the project's variables come from explicit input
     * and output lists of string maps.
     */
    public MetadataDTO createProjectFolder(String name, 
                                           String desc,
                                           String modelFunction,
                                           List<Map<String, String>> inputVar, 
                                           List<Map<String, String>> outputVar, 
                                           String parentId) 
     throws RemoteException, ServiceException { 
        ModelGroupInterface parent = 
            (ModelGroupInterface)getRepository().getObjectByPath(parentId);               
        ProjectInterface project = getRepository().createProjectFolder(name,             
                                                                       desc,             
                                                                       modelFunction,             
                                                                       inputVar, outputVar,             
                                                                       parent);        
        MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(project,rtnVal);
        return rtnVal;        
    }

    /**
     * parentId is resolved as a path and must be a ReportInterface.
     */
    public MetadataDTO createAdHocReportingTask(String name, String desc, String parentId)
        throws RemoteException, ServiceException {
        ReportInterface parent = (ReportInterface)getRepository().getObjectByPath(parentId);
        AdHocReportingTaskInterface report = getRepository().createAdHocReportingTask(name, desc, parent);
        MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(report,rtnVal);
        return rtnVal;
    }
    
    /**
     * Model ids are resolved before the task is created, so an id that does not resolve to an
     * analytical model fails with no task created. The code and models are then set on the new
     * task.
     */
    public MetadataDTO createAdHocReportingTask(String name, String desc, String code, 
                                                List<MetadataDTO> modelsDto, String parentId)
        throws RemoteException, ServiceException {
        ReportInterface parent = (ReportInterface)getRepository().getObjectByPath(parentId);        
        List<AnalyticalModelInterface> models = new ArrayList<AnalyticalModelInterface>();
        for(MetadataDTO modelDto : modelsDto){
           models.add((AnalyticalModelInterface)getRepository().getObject(modelDto.getId())); 
        }
        AdHocReportingTaskInterface report = getRepository().createAdHocReportingTask(name,desc,parent);                
        report.setUserCode(code);
        report.setModels(models);
        MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(report,rtnVal);
        return rtnVal;   
    }
    
    /**
     * Looks up the ad hoc task by path and replaces its user code; nothing else is done here.
     */
    public void excuteAdDocReport(String path,String code)
        throws RemoteException,ServiceException {
        AdHocReportingTaskInterface report = (AdHocReportingTaskInterface)getRepository().getObjectByPath(path);
        report.setUserCode(code);
        return;
    }
    
    /**
     * modelFolderId is resolved through getObject and must be a ModelInterface. The comparison of
     * function names is left to the repository.
     */
    public boolean checkSpkModelHaveSameFunctionNameWithProject(byte[] spk, String modelFolderId)
        throws RemoteException, ServiceException {
        ModelInterface model = (ModelInterface)getRepository().getObject(modelFolderId);  
        boolean same = getRepository().checkModelFunctionNameSameWithProject(spk, model);
        return same;
    }

    /**
     * parentId must resolve to a ModelInterface folder. The repository adds the model from the spk
     * bytes, and the result comes back as a MetadataDTO.
     */
    public MetadataDTO addModel(byte[] spk, String parentId, String newName, Map<String, Object> props,
            String clientPath) throws RemoteException, ServiceException, IOException, ModelValidationException {
        ModelInterface modelFolder = (ModelInterface)getRepository().getObject(parentId);
        AnalyticalModelInterface model = getRepository().addModel(spk, modelFolder, newName, props, clientPath);
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataDelegate.fillInDTO(model, rtnVal);
        return rtnVal; 
    }    
    
    /**
     * The parent is passed as an entity key and resolved by the repository itself rather than
     * here.
     */
    public MetadataDTO addModel(byte[] spk, String parentEntityKey, String newName, String description, Map props, 
            String clientPath) throws RemoteException, ServiceException, IOException, ModelValidationException {
        AnalyticalModelInterface model = getRepository().addModel(spk, parentEntityKey, newName, description, props, clientPath);
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataDelegate.fillInDTO(model, rtnVal);
        return rtnVal; 
    }    
    
    /**
     * Finds the model folder of the given version, takes its id from a DTO, and delegates to
     * addModel by id. The new model therefore lands in that version's model folder.
     */
    public MetadataDTO addModelFromVersion(byte[] spk, String versionId, String newName, Map<String, Object> props,
            String clientPath) throws RemoteException, ServiceException, IOException, ModelValidationException {
        MetadataDTO result =new MetadataDTO();
        
            ModelInterface model = ((VersionInterface)getRepository().getObject(versionId)).getModelFolder();
            MetadataDTO modelDTO = new MetadataDTO();
            MetadataDelegate.fillInDTO(model, modelDTO);
            
            if(modelDTO!=null){
                result =addModel( spk,  modelDTO.getId(),  newName,  props,  clientPath);
            }
       
        return result;
    }

    /**
     * Template-based add with the files keyed by FileDescriptor; the parent id must resolve to a
     * ModelInterface folder.
     */
    public MetadataDTO addModel(ModelTemplate template,
                                String parentId,
                                String name,
                                String desc,
                                Map props,
                                Map<FileDescriptor , TransferredFileWrapper> files)
        throws RemoteException,ServiceException, IOException, ModelValidationException {             
        ModelInterface modelFolder =(ModelInterface)getRepository().getObject(parentId);
        AnalyticalModelInterface model = getRepository().addModelByFilenames(template,               
                                                                  modelFolder,               
                                                                  name,               
                                                                  desc,               
                                                                  props,               
                                                                  files);
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataDelegate.fillInDTO(model, rtnVal);
        return rtnVal; 

    }
    
    /**
     * Same as the template-based addModel, but with the files keyed by file name.
     */
    public MetadataDTO addModelByFilenames(ModelTemplate template,
                                String parentId,
                                String name,
                                String desc,
                                Map props,
                                Map<String, TransferredFileWrapper> files)
        throws RemoteException,ServiceException, IOException, ModelValidationException {             
        ModelInterface modelFolder =(ModelInterface)getRepository().getObject(parentId);
        AnalyticalModelInterface model = getRepository().addModelByFilenames(template,               
                                                                  modelFolder,               
                                                                  name,               
                                                                  desc,               
                                                                  props,               
                                                                  files);
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataDelegate.fillInDTO(model, rtnVal);
        return rtnVal; 
    }

    /**
     * Resolves every model id, then lets the repository check the template against those models;
     * nothing is returned.
     */
    public void verifyReport(ReportTemplate template,
                             List<MetadataDTO> modelsDto) 
        throws RemoteException, ServiceException {
        List<AnalyticalModelInterface> models = new ArrayList<AnalyticalModelInterface>();
        for(MetadataDTO modelDto : modelsDto){
           models.add((AnalyticalModelInterface)getRepository().getObject(modelDto.getId())); 
        }
        getRepository().verifyReport(template,models);
        return;
    }
    
    /**
     * parentId resolves through getObject and must be a ReportInterface. Only STRING, BOOLEAN and
     * TABLE properties are copied into the map handed to the repository; properties of any other
     * type are dropped. TABLE entries pass the table name string.
     */
    public MetadataDTO createReportingTask(String name,
                                           String desc,
                                           String parentId,
                                           ReportTemplate template,                         
                                           List<MetadataDTO> modelsDto, 
                                           List<String> format, 
                                           String style,
                                           Map<String,ReportingTaskPropertyVO> properties) 
        throws RemoteException,ServiceException {
        ReportInterface report = (ReportInterface)getRepository().getObject(parentId);
        List<AnalyticalModelInterface> models = new ArrayList<AnalyticalModelInterface>();
        for(MetadataDTO modelDto : modelsDto){
           models.add((AnalyticalModelInterface)getRepository().getObject(modelDto.getId())); 
        }
        
        Map<String,Object> propertyMap = new HashMap();
        Set<Map.Entry<String, ReportingTaskPropertyVO>> set = properties.entrySet();
        for(Map.Entry<String, ReportingTaskPropertyVO> entry : set){
            if(ReportTemplate.ReportPropertyType.STRING.equals((entry.getValue().type))||
               ReportTemplate.ReportPropertyType.BOOLEAN.equals((entry.getValue().type))
              ){
                propertyMap.put(entry.getKey(),entry.getValue().value);
            }
            if(ReportTemplate.ReportPropertyType.TABLE.equals((entry.getValue().type))){
                String tableName = entry.getValue().value;                
                propertyMap.put(entry.getKey(),tableName);
            }
        }
        ReportingTaskInterface reportingTask = getRepository().createReportingTask(name, desc, report, template, models, 
                                                             format, style, propertyMap);
        MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(reportingTask,rtnVal);
        return rtnVal;
    }

    /**
     * parentId must resolve to a VersionInterface; the report folder is created directly under it.
     */
    public MetadataDTO createReportFolder(String name, 
                                          String desc, 
                                          String parentId) 
        throws RemoteException, ServiceException { 

        VersionInterface version = (VersionInterface)getRepository().getObject(parentId);
        ReportInterface reportFolder = getRepository().createReportFolder(name, desc, version);
        MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(reportFolder,rtnVal);
        return rtnVal; 

    }
    
    /**
     * taskFolderId must resolve to a TaskInterface; isForTesting is passed through to the
     * repository.
     */
    public MetadataDTO createScoringTask(String name, 
                                         String desc, 
                                         String taskFolderId, 
                                         boolean isForTesting) 
        throws RemoteException, ServiceException { 

        TaskInterface taskFolder = (TaskInterface) getRepository().getObject(taskFolderId); 
        return new MetadataDTO(getRepository().createScoringTask(name, desc, taskFolder, isForTesting)); 

    }

    /**
     * Searches the whole repository for every model type and wraps any exception in
     * RuntimeException.
     */
    public List<MetadataDTO> getAllModels()
        throws RemoteException, ServiceException {
        try {
            String modelTypes = ModelType.getTypeForQuery();
            Filter filter = new Filter();
            filter.setType(modelTypes);
            List<MetadataDTO> models = retrieveNamedObjects(filter);
            return models;
        } catch (Exception e) { 
            throw new RuntimeException(e); 
        } 
    }
    
    /**
     * Converts each lifecycle template from the repository into a MetadataDTO.
     */
    public List<MetadataDTO> getLifecycleTemplates()
        throws RemoteException, ServiceException {
        List<LifecycleInterface> templates = getRepository().getLifecycleTemplates();
        return MetadataDelegate.getDTOList((List) templates);
    }
    
    public MetadataDTO getObjectByEntityKey(String entityKey)
         throws RemoteException, ServiceException { 
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataDelegate.fillInDTO(getRepository().getObjectByEntityKey(entityKey), rtnVal); 
        return rtnVal; 
    } 

    /**
     * The url is resolved through getObject, the same lookup the id-based methods use.
     */
    public MetadataDTO getObjectByPath(String url)
         throws RemoteException, ServiceException { 
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataDelegate.fillInDTO(getRepository().getObject(url), rtnVal); 
        return rtnVal;
    }

    public MetadataDTO getObjectByRepositoryID(String key)
        throws RemoteException, ServiceException {
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataDelegate.fillInDTO(getRepository().getObjectByRepositoryID(key), rtnVal); 
        return rtnVal;
    }

    /**
     * Passes an empty String array as the second argument, as every UUID lookup in this class
     * does.
     */
    public MetadataDTO getObjectByUUID(String uuid)
        throws RemoteException, ServiceException { 
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataDelegate.fillInDTO(getRepository().getObjectByUUID(uuid, new String[0]), rtnVal); 
        return rtnVal;
    }
    
    public MetadataDTO getRootFolder()
        throws RemoteException, ServiceException { 
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataDelegate.fillInDTO(getRepository().getRootFolder(),rtnVal); 
        return rtnVal; 
    } 

    public MetadataDTO getRootFolder(String name)
         throws RemoteException, ServiceException { 
        MetadataDTO rtnVal = new MetadataDTO(); 
        MetadataDelegate.fillInDTO(getRepository().getRootFolder( name),rtnVal); 
        return rtnVal; 
    } 
    
    /**
     * Both ids go through getObject, and the target must be a FolderInterface.
     */
    public boolean isValidTarget(String srcMetadataId, String targetFolderId)
     throws RemoteException, ServiceException { 
        MetadataInterface srcMetadata = getRepository().getObject(srcMetadataId);    
        FolderInterface parent = (FolderInterface)getRepository().getObject(targetFolderId);  
        return getRepository().isValidTarget(srcMetadata, parent);
    }
    
    /**
     * Returns a two-element list: index 0 holds actions where the user is assignee, index 1
     * actions where the user is approver, in the order the repository gives them. Both lists are
     * empty when the parent id does not resolve. Each DTO also receives the names of the action's
     * parent object, version and project.
     */
    public List<List<MilestoneActionDTO>> queryMilestoneActionsForUser(String parentId, String userId, boolean pending)            throws RemoteException, ServiceException {
        MMFolderInterface parent =  (MMFolderInterface)getRepository().getObject(parentId);  
        List<List<MilestoneActionDTO>> wrapResults = new ArrayList<List<MilestoneActionDTO>>();
        List<MilestoneActionDTO> wrapAssignees = new ArrayList<MilestoneActionDTO>();
        List<MilestoneActionDTO> wrapApprovers = new ArrayList<MilestoneActionDTO>();
        
        wrapResults.add(0, wrapAssignees);
        wrapResults.add(1,wrapApprovers);
        
        if(parent !=null) {
            List<List<MilestoneActionInterface>> results =  getRepository().queryMilestoneActionsForUser(parent, userId, pending );
            List<MilestoneActionInterface> assignee = results.get(0);
            List<MilestoneActionInterface> approvee =  results.get(1);
            Iterator<MilestoneActionInterface>  iter = assignee.iterator();
            while (iter.hasNext()) {
                MilestoneActionInterface milestoneAction = iter.next();
                MilestoneActionDTO dto = new  MilestoneActionDTO();
                MilestoneActionDelegate.fillInMilestoneActionDTO(milestoneAction, dto);
                dto.setMilestoneName( milestoneAction.findParentObject().getName());
                dto.setVersionName(milestoneAction.findParentVersion().getName() );
                dto.setProjectName( milestoneAction.findParentProject().getName() );
                wrapAssignees.add(dto);
            }
            Iterator<MilestoneActionInterface>  iter1 = approvee.iterator();
            while (iter1.hasNext()) {
                MilestoneActionInterface milestoneAction = iter1.next();
                MilestoneActionDTO dto = new  MilestoneActionDTO();
                MilestoneActionDelegate.fillInMilestoneActionDTO(milestoneAction, dto);
                dto.setMilestoneName( milestoneAction.findParentObject().getName());
                dto.setVersionName(milestoneAction.findParentVersion().getName() );
                dto.setProjectName( milestoneAction.findParentProject().getName() );
                wrapApprovers.add(dto);
            }
        }
        return wrapResults;
    }
    
    public MetadataDTO reNameObject(String srcId,String newName)
        throws RemoteException, ServiceException {
        MetadataInterface src = getRepository().getObject(srcId);
        MetadataInterface metadata = getRepository().reNameObject(src,newName);
        MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(metadata,rtnVal);
        return rtnVal;
    }
   
    public void removeObject(String id)
        throws RemoteException, ServiceException {
        MetadataInterface metadata = getRepository().getObject(id);
        getRepository().removeObject(metadata);
    }
    
    /**
     * Prints the stack trace and rethrows a ServiceException unchanged; other exceptions propagate
     * without logging.
     */
    public List<MetadataDTO> retrieveNamedObjects(FilterInterface filter)
        throws RemoteException,ServiceException {
        try{
            List list = getRepository().retrieveNamedObjects(filter);
            return MetadataDelegate.getDTOList(list);
        } catch (ServiceException e) { 
            e.printStackTrace(); 
            throw e;
        }
    }
    
    /**
     * A non-empty parentPath is resolved as an entity key, not a path, and the search is scoped to
     * that folder. A null or empty parentPath searches the whole repository.
     */
    public List<MetadataDTO> retrieveNamedObjects(String parentPath, FilterInterface filter)
         throws RemoteException, ServiceException { 
        List<MetadataInterface> list = null;
        try { 
            if (parentPath!=null && parentPath.length()>0) {
               MMFolderInterface folder= (MMFolderInterface)getRepository().getObjectByEntityKey(parentPath);
               list = getRepository().retrieveNamedObjects(folder, filter);
            } else {
               list = getRepository().retrieveNamedObjects(filter);
            }
            return MetadataDelegate.getDTOList(list);
        } catch (ServiceException e) { 
            e.printStackTrace(); 
            throw e;
        }
    }
    
    /**
     * parent is resolved as an entity key, and the search is by type name within that folder.
     */
    public List<MetadataDTO> retrieveNamedObjects(String parent, String type)
    throws RemoteException,ServiceException {
        try {
            MMFolderInterface folder = 
            (MMFolderInterface)getRepository().getObjectByEntityKey(parent);
            List list = getRepository().retrieveNamedObjects(folder, type);
            return MetadataDelegate.getDTOList(list);
        } catch (ServiceException e) { 
            e.printStackTrace(); 
            throw e;
        }
    }
    
    /**
     * Returns an empty list when the id does not resolve; otherwise it returns the repository's
     * list as is.
     */
    public List<String> retrieveParticipants(String parentId)
        throws RemoteException, ServiceException {  
        MMFolderInterface parent = (MMFolderInterface)getRepository().getObject(parentId);  
        List<String> results = new ArrayList<String>(); 
        if(parent !=null ) {
            results =  getRepository().retrieveParticipants(parent);  
        }
        return results;
    }
    
    /**
     * The maps returned by the repository are changed in place: each "Interface" value that is an
     * analytical model is replaced by its MetadataDTO. Other values are left as they are.
     */
    public List<Map<String, Object>> retrievePublishableModels(String parentId)
        throws RemoteException, ServiceException {
        MMFolderInterface parentFolder = (MMFolderInterface)getRepository().getObject(parentId);
       
        List<Map<String, Object>> rtnVal = getRepository().retrievePublishableModels(parentFolder);
        for(Map<String, Object> map: rtnVal) {
            if(map.get("Interface")!=null&&(map.get("Interface") instanceof AnalyticalModelInterface)) {
                AnalyticalModelInterface model = (AnalyticalModelInterface) map.get("Interface");                
                MetadataDTO dto = new MetadataDTO();   
                MetadataDelegate.fillInDTO(model, dto);
                map.put("Interface", dto);
            }
        }
      return rtnVal;
    }

    /**
     * Refreshes the folder once, then disables its refresh while the publishable models are
     * listed, and re-enables it at the end. Only champion and challenger models are refreshed.
     * Every model has refresh disabled while its ModelDTO is built and enabled again afterwards.
     */
    public List<ModelDTO> retrievePublishableModelsForWeb(String parentId) throws RemoteException,
        ServiceException {

        MMFolderInterface parentFolder = (MMFolderInterface) getRepository().getObject(parentId);
        parentFolder.enableRefresh(true); 
        parentFolder.refresh();
        parentFolder.enableRefresh(false);       
        long t0 = System.currentTimeMillis(); 
        List<Map<String, Object>> publishableModels = getRepository().retrievePublishableModels(parentFolder);
        long t1 = System.currentTimeMillis() - t0;      
        List<ModelDTO> rtnVal = new ArrayList<ModelDTO>();
        
        for (Map<String, Object> map : publishableModels) {
            if (map.get("Interface") != null && (map.get("Interface") instanceof AnalyticalModelInterface)) {
                AnalyticalModelInterface model = (AnalyticalModelInterface) map.get("Interface");           
                        
        
                // The role is derived from the model and its map entry, and is derived again when
                // the DTO is built.
                AnalyticalModelInterface.Role r = Utility.getModelRole(model, map);
                if (r == AnalyticalModelInterface.Role.CHAMPION || r == AnalyticalModelInterface.Role.CHALLENGER) {
                    model.enableRefresh(true);
                    model.refresh();
                }
                model.enableRefresh(false);
                ModelDTO dto = new ModelDTO(model, Utility.getModelRole(model, map));
                rtnVal.add(dto);
                model.enableRefresh(true);
            }

        }
        parentFolder.enableRefresh(true); 
        long t2 = System.currentTimeMillis() - t1 - t0;
        return rtnVal;
    }

    /**
     * parentID is resolved as a path; the maps come back from the repository unchanged.
     */
    public List<Map<String, String>> retrieveAllModels(String parentID) throws RemoteException,
        ServiceException {
        MMFolderInterface parent = (MMFolderInterface)getRepository().getObjectByPath(parentID);
        List<Map<String,String>>  mList = getRepository().retrieveAllModels(parent);
        return mList;
    }
    
    /**
     * parentID is resolved as a path; the repository adds the retrainable mark to each map.
     */
    public List<Map<String, String>> retrieveAllModelsWithRetrainableMark(String parentID) throws RemoteException,
        ServiceException {
        MMFolderInterface parent = (MMFolderInterface)getRepository().getObjectByPath(parentID);
        List<Map<String,String>> mList = getRepository().retrieveAllModelsWithRetrainableMark(parent );
        return mList;
    }

    /**
     * parentID is resolved as a path; only models the repository finds retrainable are listed.
     */
    public List<Map<String, String>> retrieveRetrainableModels(String parentID) throws RemoteException,
        ServiceException {
        MMFolderInterface parent = (MMFolderInterface)getRepository().getObjectByPath(parentID);
        List<Map<String,String>> mList = getRepository().retrieveRetrainableModels(parent);
        return mList;
    }

    /**
     * Each map's "Interface" value must be an MMFolderInterface; it is replaced in place by its
     * MetadataDTO.
     */
    public List retrievePublishableObjects(String parent) 
        throws RemoteException, ServiceException { 
        MMFolderInterface folder = (MMFolderInterface)getRepository().getObjectByPath(parent);


        List<Map> rtnVal = getRepository().retrievePublishableObjects(folder);
        for(Map map: rtnVal) {
            MMFolderInterface pubObjects = (MMFolderInterface)map.get("Interface");               
            MetadataDTO dto = new MetadataDTO();
            MetadataDelegate.fillInDTO(pubObjects, dto);
            map.put("Interface", dto);            
        }
        return rtnVal;
    }

    /**
     * Each map's "Interface" value must be a ReportingTaskInterface; it is replaced in place by
     * its MetadataDTO.
     */
    public List retrievePublishableReports(String parent) 
        throws RemoteException, ServiceException { 
        MMFolderInterface folder = (MMFolderInterface)getRepository().getObjectByPath(parent);

        List<Map> rtnVal = getRepository().retrievePublishableReports(folder);
        for(Map map: rtnVal) {
            ReportingTaskInterface report = (ReportingTaskInterface)map.get("Interface");               
            MetadataDTO dto = new MetadataDTO();
            MetadataDelegate.fillInDTO(report, dto);
            map.put("Interface", dto);            
        }
      return rtnVal;
    }
  
    /**
     * Lists children of the folder at parentId: project groups when needProjectGroup is set,
     * otherwise projects, followed in both cases by model groups. A project group or model group
     * whose id equals parentId is kept only when getParent is true; projects are added without
     * that check. The same Filter is reused with its type changed for the model-group search.
     */
    public List<MetadataDTO>  retriveSubItemsFromDav(String parentId, boolean getParent, boolean needProjectGroup)
    throws RemoteException,ServiceException {
        List<MetadataDTO> rtnList = new ArrayList<MetadataDTO>();
        MMFolderInterface parent = (MMFolderInterface)getRepository().getObjectByPath(parentId);
        
        Filter filter = new Filter();
                
        if(needProjectGroup) {
            filter.setType("projectgroup");
            List<MetadataInterface> projGroupList= getRepository().retrieveNamedObjects(parent,filter);
            for(MetadataInterface projGroup : projGroupList) {
                ProjectGroupDTO dto = new ProjectGroupDTO();
                ProjectDelegate.fillInProjectGroupDTO((ProjectGroupInterface)projGroup, dto);
                // An entry equal to the parent is added once and skipped by the continue. Without
                // getParent it fails both tests and is left out.
                if(dto.getId().equals(parentId) && getParent) {
                    rtnList.add(dto);continue;
                }
                if(!dto.getId().equals(parentId))
                    rtnList.add(dto);
            }
        } else {            
            filter.setType("Project");
            List<MetadataInterface> projList= getRepository().retrieveNamedObjects(parent, filter);
            for(MetadataInterface proj : projList) {
                ProjectDTO dto = new ProjectDTO();
                ProjectDelegate.fillInShortDTO((ProjectInterface)proj,dto);
                rtnList.add(dto);
            }
        }
        
        filter.setType("ModelGroup");
        List<MetadataInterface> folderList= getRepository().retrieveNamedObjects(parent,filter);
        for(MetadataInterface folder : folderList) {
            MMFolderDTO dto = new MMFolderDTO();                
            ProjectDelegate.fillInDTO((ModelGroupInterface)folder, dto);
            if(dto.getId().equals(parentId) && getParent) {
                rtnList.add(dto);continue;
            }
            if(!dto.getId().equals(parentId))
                rtnList.add(dto);
        }
        return rtnList;
    }

	/**
	 * Fills each project with the full ProjectDelegate.fillInDTO, unlike retriveSubItemsFromDav,
	 * which uses the short form.
	 */
	public List<ProjectDTO> getProjectsByProjGroupId(String projGroupId)
		throws RemoteException,ServiceException {
        List<ProjectDTO> rtnList = new ArrayList<ProjectDTO>();
        MMFolderInterface parent = (MMFolderInterface)getRepository().getObjectByPath(projGroupId);
        
        Filter filter = new Filter();
                            
        filter.setType("Project");
        List<MetadataInterface> projList= getRepository().retrieveNamedObjects(parent, filter);
        for(MetadataInterface proj : projList) {
            ProjectDTO dto = new ProjectDTO();
            ProjectDelegate.fillInDTO((ProjectInterface)proj,dto);
            rtnList.add(dto);
        }
        return rtnList;
	}
    
    private boolean isValidToCreate(String parentId,String type){
        return true;
    }
    
    /**
     * Matches column names case-insensitively; a null name matches nothing.
     */
    private boolean isTableColumn(MMPhysicalTableInterface table, String name) {
        if (name == null) {
            return false;
        }
        for (ColumnDTO column : table.getColumns()) {
            if (name.equalsIgnoreCase(column.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every column except project_name and model, both matched case-insensitively, counts as a
     * segment column. The set has no defined order and collapses duplicate names.
     */
    private Set<String> getSegmentIdColumns(MMPhysicalTableInterface table) {
        List<ColumnDTO> columns = table.getColumns();
        Set<String> columnNames = new HashSet<String>();
        for (ColumnDTO column : columns) {
            if ("project_name".equalsIgnoreCase(column.getName()))
                continue;
            else if ("model".equalsIgnoreCase(column.getName()))
                continue;
            columnNames.add(column.getName());
        }
        return columnNames;
    }

    public WorkspaceFactoryServiceInterface getWorkSpaceFactoryService() {
        return workSpaceFactoryService;
    }

    public void setWorkSpaceFactoryService(WorkspaceFactoryServiceInterface workSpaceFactoryService) {
        this.workSpaceFactoryService = workSpaceFactoryService;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Only function[0] is used, split on commas: "Classification,Prediction" gives two Function
     * components combined with aggregation 1. A null or empty array leaves the filter with only
     * the Project type. The search goes to repoDav directly, and any exception becomes a
     * RuntimeException.
     */
    public List<ProjectDTO> getAllProjects(String[] function) {
        try {
            Filter filter = new Filter();
            if (function != null && function.length > 0) {
                String[] functions = function[0].split(",");
                FilterComponent fc = new FilterComponent();
                for (String function1 : functions) {
                    FilterComponent fc1 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Function",
                                                              1, function1);
                    fc.addComponent(fc1);
                }
                fc.setAggregation(1);
                filter.setFilterComponent(fc);
            }
            filter.setType("Project");
            List<ProjectInterface> projects = getRepository().repoDav.search(filter);
            return getProjectsDTO(projects);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The UUID must resolve to a ProjectInterface, or the cast throws ClassCastException.
     */
    public ProjectDTO getProjectByUUID(String projectUUID) throws RemoteException,
        ServiceException {
        ProjectInterface project = (ProjectInterface) (getRepository().getObjectByUUID(projectUUID, new String[0]));
        ProjectDTO dto = new ProjectDTO();
        ProjectDelegate.fillInDTO(project, dto);

        return dto;
    }

    /**
     * Limits the Version search to the project's path, so only that project's versions are
     * returned.
     */
    public List<MetadataDTO> getProjectVersions(String projectUUID) throws RemoteException,
        ServiceException {
        ProjectInterface project = (ProjectInterface) (getRepository().getObjectByUUID(projectUUID, new String[0]));
        Filter filter = new Filter();
        filter.setType("Version");
        filter.setDAVBase(project.getPath());
        List<MetadataDTO> versions = retrieveNamedObjects(filter);
        return versions;
    }

    public VersionDTO getVersionByUUID(String versionUUID) throws RemoteException,
        ServiceException {
        VersionDTO dto = new VersionDTO();
        VersionInterface version =
            (VersionInterface) (getRepository().getObjectByUUID(versionUUID, new String[0]));
        VersionDelegate.fillInDTO(version, dto);
        return dto;
    }


    public ModelDTO getModelByUUID(String modelUUID) throws RemoteException,
        ServiceException {
        AnalyticalModelInterface model =
            (AnalyticalModelInterface) (getRepository().getObjectByUUID(modelUUID, new String[0]));
        ModelDTO dto = new ModelDTO(model);
        return dto;
	}

    /**
     * Returns an empty string when no object has the UUID; an object that is not a model throws
     * ClassCastException.
     */
    public String  getModelScoreCodeByUUID(String modelUUID) throws RemoteException,ServiceException {
        AnalyticalModelInterface model = (AnalyticalModelInterface) (getRepository().getObjectByUUID(modelUUID, new String[0]));
        if ( model!=null ) {
          return model.getSourceCodeAsString();
        }
        return "";
    }
    
    /**
     * Collects all model types under the version's path, with no user-property filter.
     */
    public List<ModelDTO> getProjectVersionModels(String versionUUID) throws RemoteException,
        ServiceException {
        VersionInterface version = (VersionInterface) getRepository().getObjectByUUID(versionUUID, new String[0]);
        List<ModelDTO> models = getModels(null, version.getPath(), null);
        return models;
    }

    /**
     * Collects all model types under the project's path; debug logs bracket the search.
     */
    public List<ModelDTO> getProjectModels(String projectUUID) throws RemoteException,
        ServiceException {
        ProjectInterface project = (ProjectInterface) getRepository().getObjectByUUID(projectUUID, new String[0]);
        logger.debug("before getModels");
        List<ModelDTO> models = getModels(null, project.getPath(),null);
        logger.debug("after getModels");
        return models;
    }

    /**
     * Collects models anywhere under the root, filtered by the comma-separated user property
     * pairs.
     */
    public List<ModelDTO> getAllModels(String userProperties) throws RemoteException,
        ServiceException {
        List<ModelDTO> models = getModels(null, null, userProperties);
        return models;
    }

    /**
     * Searches models by type under davBase and builds ModelDTOs carrying role, attributes,
     * version and project. A null modelTypes means every model type, and a null davBase means the
     * root folder's path.
     */
    private List<ModelDTO> getModels(String modelTypes, String davBase, String userProperties) throws RemoteException,ServiceException {
        
        logger.debug("enterered getModels");
        
        if (modelTypes == null) {
            modelTypes = ModelType.getTypeForQuery();
        }
        /*  Use root folder's davBase if davBase is null */
        if (davBase==null)
            davBase = getRepository().getRootFolder().getPath();

        Filter filter = new Filter();
        filter.setType(modelTypes);
        filter.setDAVBase(davBase);

        if (userProperties != null && userProperties.length() > 0) {
            logger.debug("user properteis : "+userProperties);
            // userProperties is read as alternating key,value pairs: "region,East,tier,Gold" gives
            // region=East and tier=Gold. A trailing key without a value, as in "region,East,tier",
            // is ignored, because the loop needs i+1 within bounds.
            String[] props = userProperties.split(",");
            FilterComponent fc = new FilterComponent();
            for (int i = 0; i + 1 < props.length; i += 2) {
                FilterComponent fc1 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}" + props[i],
                    1, props[i + 1]);
                fc.addComponent(fc1);
            }
            fc.setAggregation(1);
            filter.setFilterComponent(fc);
        }
        // Caches each version by the model's parent path, so models in the same folder look up
        // their version only once.
        Map<String, VersionInterface> versionMap = new HashMap<String, VersionInterface>();
        logger.debug("before executing dav search");
        List<AnalyticalModelInterface> models = getRepository().repoDav.search(filter);
        logger.debug("after executing dav search");
        logger.debug("before creating model list");
        List<ModelDTO> modelDTOs = new ArrayList<ModelDTO>();
        ProjectInterface pi = null;
        List<String> challengerModels = null;
        String championUUID = null;
        AnalyticalModelInterface.Role role = null;
        for (AnalyticalModelInterface model : models) {

            logger.debug("before findParentProject");
            ProjectInterface parentProject = model.findParentProject();
            logger.debug("after findParentProject");
            // Champion and challenger data are cached for the current project only. They are
            // cleared when the parent project GUID differs from the previous model's, so the cache
            // helps when a project's models arrive consecutively. A project with no champion
            // leaves championUUID null, so getChampionModel is called again for each of its
            // models.
            if (pi == null || !pi.getGUID().equals(parentProject.getGUID())) { // set project and roles when the project changes.
                pi = parentProject;
                challengerModels = null;
                championUUID = null;
            }

            logger.debug("before set champion / challenger role");
            if (challengerModels == null) {
                logger.debug("before getChallengerModels");
                challengerModels = pi.getChallengerModels();
                logger.debug("after getChallengerModels");
            }
            if (championUUID == null) {
                logger.debug("before getChampionModel");
                AnalyticalModelInterface champion = pi.getChampionModel();
                if ( champion!=null ) {
                   championUUID = champion.getGUID();
                }
                logger.debug("after getChampionModel");
            }
            // The champion check comes first, so a model that is champion and also listed as
            // challenger is reported as CHAMPION. Anything else is PLAIN.
            if (championUUID != null && model.getGUID().equals(championUUID))
                role = AnalyticalModelInterface.Role.CHAMPION;
            else if (challengerModels != null && challengerModels.contains(model.getGUID()))
                role = AnalyticalModelInterface.Role.CHALLENGER;
            else
                role = AnalyticalModelInterface.Role.PLAIN;
            logger.debug("after set champion / challenger role");
            logger.debug("before create new ModelDTO: "+model.getName());
            // Refresh is disabled while the DTO constructor reads the model, and enabled again
            // right after.
            model.enableRefresh(false);
            ModelDTO dto = new ModelDTO(model, role);
            model.enableRefresh(true);
            logger.debug("after create new ModelDTO: "+model.getName());
            
            logger.debug("before getting attribute map");
            Map modelAtts = model.getAttributes();
            logger.debug("after getting attribute map");
            
            logger.debug("before setiing model properties");
            dto.scoreCodeType = model.getScoreCodeType();
            dto.copiedFrom = model.getCopyFrom();
            dto.expirationDate = model.getExpirationDate();
            dto.modeler = model.getModeler();
            dto.function = model.getModelFunction();
            dto.lastPublished = model.getPublishedDate();
            dto.modelInput = model.getModelInput();
            dto.modelOutput = model.getModelOutput();
            dto.templateName = 	model.getModelTemplateName(); 
            logger.debug("after setting model properties");

            logger.debug("before setting tool and algorithm");
            // Tool and Algorithm are read from the attribute map and cast to String; a missing key
            // gives null.
            dto.tool = (String) modelAtts.get("Tool");
            dto.algorithm = (String) modelAtts.get("Algorithm");
            logger.debug("after setting tool and algorithm");
            
            logger.debug("before getting template");
            // The template is looked up by the template name set just above, so a null template
            // name is passed to the manager as is.
            dto.template = ModelTemplateManager.getInstance().getModelTemplate(dto.templateName);
            logger.debug("after getting template");
            
            logger.debug("before findParentVersion");
    		String parentPath = model.getParentPath("MMRoot");
    		VersionInterface vi = versionMap.get(parentPath);
    		if (vi==null) {
    			vi = model.findParentVersion();  
        		versionMap.put(parentPath, vi);
    		}
            logger.debug("after findParentVersion");

            logger.debug("before setting model.version properties");
            // Version and project ids are the string forms of their path URLs. The project is the
            // one cached at the top of this iteration.
            dto.versionId = vi.getPathUrl().toString();
            dto.versionName = vi.getName();
            logger.debug("after setting model.version properties");

            logger.debug("before setting model.project properties");
            dto.projectId = pi.getPathUrl().toString();
            dto.projectUUID= pi.getGUID();
            dto.projectName = pi.getName();
            logger.debug("after setting model.projet properties");

            modelDTOs.add(dto);
        }
        logger.debug("after creating model list");
        logger.debug("exiting getModels");
        return modelDTOs;
    }
    
    /**
     * Searches for every ModelGroup in the repository. A null search result gives an empty list,
     * and any exception becomes a RuntimeException.
     */
    public List<MMFolderDTO> getAllMMFolderDTO() {
        List<MMFolderDTO> folders = new ArrayList<MMFolderDTO>();

        Filter filter = new Filter();
        filter.setType("ModelGroup");
        try {

            List<ModelGroupInterface> mmFolders = getRepository().repoDav.search(filter);
            if (mmFolders != null) {
                for (ModelGroupInterface mmFolder : mmFolders) {
                    MMFolderDTO dto = new MMFolderDTO(mmFolder);
                    folders.add(dto);
                }
            }

            return folders;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public List<ProjectDTO> getAllProjectsDTO() {
        return getAllProjects(null);
    }
    
    /**
     * Builds full project DTOs; a null list yields an empty list.
     */
    private List<ProjectDTO> getProjectsDTO(List<ProjectInterface> projsList) throws RemoteException, ServiceException {
        List<ProjectDTO> projects = new ArrayList<ProjectDTO>();
        if (projsList != null) {
            for (ProjectInterface proj : projsList) {
                ProjectDTO dto = new ProjectDTO();
                ProjectDelegate.fillInDTO(proj, dto);
                projects.add(dto);
            }
        }
        return projects;
    }
    
    /**
     * Searches for every project group and fills a DTO for each. A null result gives an empty
     * list, and any exception becomes a RuntimeException.
     */
    public List<ProjectGroupDTO> getAllProjectGroupsDTO() {
        List<ProjectGroupDTO> projectGroupsDTO = new ArrayList<ProjectGroupDTO>();
        Filter filter = new Filter();
        filter.setType("projectgroup");
        try {
            List<ProjectGroupInterface> projectGroups = getRepository().repoDav.search(filter);
            if (projectGroups != null) {
                for (ProjectGroupInterface pg : projectGroups) {
                    ProjectGroupDTO dto = new ProjectGroupDTO();
                    ProjectDelegate.fillInProjectGroupDTO(pg, dto);
                    projectGroupsDTO.add(dto);
                }
            }
            return projectGroupsDTO;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Fills the group, then builds a full DTO for each of its projects into dto.projects. The id
     * goes through getObject and must be a ProjectGroupInterface.
     */
    public ProjectGroupDTO getProjectGroupDTOById(String id) {
        ProjectGroupDTO dto = new ProjectGroupDTO();
        try {
            ProjectGroupInterface pg = (ProjectGroupInterface)getRepository().getObject(id);            
            ProjectDelegate.fillInProjectGroupDTO(pg, dto);             
            List<ProjectDTO> dtoList = new ArrayList<ProjectDTO>();
            List<ProjectInterface> projects = pg.getProjects();                     
            for(ProjectInterface pi : projects) {                
                ProjectDTO p = new ProjectDTO();
                ProjectDelegate.fillInDTO(pi, p);
                dtoList.add(p);
            }             
            dto.projects= dtoList;
            return dto;
        } catch (Exception e) { 
            throw new RuntimeException(e); 
        }
    }
    /**
     * Returns scoring tasks under the root whose JES_JobID property matches the component built
     * with operator 11 and an empty value. The raw interfaces are returned, not DTOs.
     */
    public List<ScoringTaskInterface> getScheduledScoringTasks() throws RemoteException,
        ServiceException {
        String davRoot = getRepository().getRootFolder().getPath();
        Filter filter = new Filter();
        filter.setType("ScoringTask");
        filter.setDAVBase(davRoot);
        FilterComponent fc = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}JES_JobID", 
                                                 11,"");
        filter.setFilterComponent(fc);
        List<ScoringTaskInterface> scoringTasks = getRepository().repoDav.search(filter);
        
        return scoringTasks;
    }
    
    /**
     * Same search as getScheduledScoringTasks, applied to performance monitor tasks.
     */
    public List<PerformanceMonitorInterface> getScheduledPerformanceTasks() throws RemoteException,
        ServiceException {
        String davRoot = getRepository().getRootFolder().getPath();
        Filter filter = new Filter();
        filter.setType("PerformanceMonitor");
        filter.setDAVBase(davRoot);
        FilterComponent fc = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}JES_JobID", 
                                                 11,"");
        filter.setFilterComponent(fc);
        List<PerformanceMonitorInterface> performanceTasks = getRepository().repoDav.search(filter);
        
        return performanceTasks;
    }
    
    /**
     * Creates a scoring task in the Scoring(Task) folder of the model's version. It then sets the
     * server name, the optional observation count, model, input and output tables and output
     * mapping through the scoring task delegate. Finally it refreshes the task and returns a
     * ScoringTaskDTO carrying the mapping check result.
     */
    public MetadataDTO createScoringTask(ScoringTaskDTO dto) throws RemoteException, ServiceException {
        String name = dto.getName();
        String desc = dto.getDescription();
        String serverName = "";
        String modelId = dto.model.getId();
        String versionID = dto.model.versionId;
        // Drops the last parenthesised suffix of the version id and appends the task folder:
        // "/MMRoot/P/1.0(Version)" gives "/MMRoot/P/1.0/Scoring(Task)". A version id without "("
        // makes substring throw StringIndexOutOfBoundsException.
        String taskFolderId = versionID.substring(0,versionID.lastIndexOf("(")) + "/Scoring(Task)";
        String inputTable = "";
        String outputTable = "";
        String inputLibName = "";
        Boolean inputisMetadataServer = Boolean.valueOf(false);
        Boolean isMetadataServer = Boolean.valueOf(false);
        String outputLibName = "";
        // Default observation count, kept when NumberOfObs is absent or not an integer.
        String numObs = "1000";
        
        List<PropertiesDTO> properties = dto.properties;
        // Keys are matched exactly, unknown keys are ignored, and a later duplicate key overwrites
        // an earlier one. Values are cast to String or Boolean according to the key, so a value of
        // another type throws ClassCastException.
        for (PropertiesDTO value : properties) {
            if (value.key.equals("ServerName")) {
                serverName = (String)value.value;
            } else if (value.key.equals("InputDSName")) {
                inputTable = (String)value.value;
            } else if (value.key.equals("OutputDSName")) {
                outputTable = (String)value.value;
            } else if (value.key.equals("InputDSFromMetadataServer")) {
                inputisMetadataServer = (Boolean)value.value;
            } else if (value.key.equals("InputDSLibraryName")) {
                inputLibName = (String)value.value;
            } else if (value.key.equals("OutputDSFromMetadataServer")) {
                isMetadataServer = (Boolean)value.value;
            } else if (value.key.equals("OutputDSLibraryName")) {
                outputLibName = (String)value.value;
            } else if (value.key.equals("NumberOfObs")) {
                // The value is only checked with parseInt and kept as the original string: "250"
                // replaces the default, while "abc" leaves "1000".
                try {
                    Integer.parseInt((String)value.value);
                    numObs = (String)value.value;
                } catch (NumberFormatException e) {
                    continue;
                }
            }
        }
        
        // A table not taken from the metadata server gets the ":sas-library" suffix: library WORK
        // and table OUT give "WORK.OUT:sas-library". With the flag set they give "WORK.OUT".
        String outputDS = !isMetadataServer.booleanValue() ? outputLibName + "."+outputTable+":"+"sas-library" :
            outputLibName+"."+outputTable;
        String inputDS = !inputisMetadataServer.booleanValue() ? inputLibName + "."+inputTable+":"+"sas-library" :
        inputLibName+"."+inputTable;
        
        TaskInterface taskFolder = (TaskInterface) getRepository().getObject(taskFolderId); 
        ScoringTaskInterface scoringTask = getRepository().createScoringTask(name, desc, taskFolder, dto.isTest); 
        
        
        MetadataDTO mdto = new MetadataDTO(scoringTask);
        Map props = new HashMap();
        props.put("ServerName", serverName);
        // NumberOfObs is sent only for test tasks.
        if(dto.isTest)
            props.put("NumberOfObs", numObs);
        // Every delegate call is keyed by the new task's id, so the task must be created first.
        // refresh() follows these calls, before the result DTO is built from the task.
        getScoringTask().setProperties(mdto.getId(), props);
        getScoringTask().setModel(mdto.getId(), modelId);
        
        // The input and output tables are looked up by the composed names, so the suffix decides
        // which name form getPhysicalTableInterface receives.
        MMPhysicalTableInterface inputtable = (MMPhysicalTableInterface) (Object) getRemoteModelManagement().getPhysicalTableInterface(inputDS);
        
        getScoringTask().setInputDS(mdto.getId(), new TableDTO(inputtable));
        MMPhysicalTableInterface outputtable = (MMPhysicalTableInterface) (Object) getRemoteModelManagement().getPhysicalTableInterface(outputDS);
        getScoringTask().setOutputDS(mdto.getId(), new TableDTO(outputtable));
        getScoringTask().setOutputDataMap(mdto.getId(),dto.mapFrom,dto.mapTo);
        scoringTask.refresh();
        ScoringTaskDTO rtul = new ScoringTaskDTO(scoringTask,inputtable);
        // maped holds the delegate's check of the output table mapping for the new task.
        rtul.maped = getScoringTask().checkOutputTableMapping(mdto.getId());
        return rtul; 
    }

    public ScoringTaskDelegate getScoringTask() {
        return scoringTask;
    }

    public void setScoringTask(ScoringTaskDelegate scoringTask) {
        this.scoringTask = scoringTask;
    }

    /**
     * Dumps the WebDAV content at the decoded filePath into a local zip named fileName, then
     * uploads its bytes to descPath/fileName on the workspace server. Returns false without
     * uploading when the stream reports no available bytes. The stream is closed in finally.
     */
    public boolean archiveFolder(String descPath, String filePath, String fileName)
        throws IOException, DAVException, ServiceException {
        boolean rtnVal = false;
        String user = getConfiguration().getSecureUserId();
        String pwd = getConfiguration().getPasswordOfSecureUser();
        filePath = URLDecoder.decode(filePath, "UTF-8");
        File archiveFile = new File(fileName);
        WebDAVDump.dumpContentToZip(archiveFile, filePath, user, pwd);
        FileInputStream in = new FileInputStream(archiveFile);
        try {
        int size = in.available();
        if (size > 0) {
            byte[] filedata = new byte[size];
            in.read(filedata);
            writeBinaryFileToWorkspaceServer(descPath, fileName, filedata);
            rtnVal = true;
        }
        } finally {
            in.close();
        }
        return rtnVal;
    }

    /**
     * Downloads filePath/fileName from the workspace server and writes it to a local file of the
     * same name. It then checks that the file is a zip holding WFSDump.xml and restores it into
     * the decoded descPath over WebDAV with the secure user's credentials. An archive that fails
     * the check raises ServiceException before anything is restored.
     */
    public boolean restoreFolder(String descPath, String filePath, String fileName)
        throws ServiceException, DAVException, RemoteException, IOException {
        boolean rtnVal = false;
        String user = getConfiguration().getSecureUserId();
        String pwd = getConfiguration().getPasswordOfSecureUser();
        descPath = URLDecoder.decode(descPath, "UTF-8");
        byte[] filedata = readBinaryFileFromWorkspaceServer(filePath, fileName);
        File restoreFile = null;
        FileOutputStream out = null;
        try {
            restoreFile = new File(fileName);
            out = new FileOutputStream(restoreFile);
            try {
                for (int i = 0; i < filedata.length; i++) {
                    out.write(filedata[i]);
                }
            } catch (Exception e) {
                try {
                    out.close();
                } catch (IOException ioException) {
                    logger.debug(ioException.getMessage());
                }
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.debug(e.getMessage());
                }
            }
        } catch (IOException ioe) {
            logger.debug(ioe.getMessage());
            throw new RuntimeException(ioe);
        }
        if (!validArchive(restoreFile)) {
            throw new ServiceException("invalid zipfile");
        }
        ConnectionInfo ci = new ConnectionInfo(descPath, user, pwd);
        DAVResource resource = new DAVResource(ci);
        WebDAVRestore.restore(resource, restoreFile);
        rtnVal = true;
        return rtnVal;
    }

    /**
     * Opens the workspace, the file service, a fileref for filePath joined to fileName with the
     * platform separator, and a write stream, then writes all bytes in one call. The handles are
     * destroyed in finally in reverse order of creation, and errors while destroying are ignored.
     * Failures are rethrown as ServiceException around the cause when there is one.
     */
    public void writeBinaryFileToWorkspaceServer(String filePath, String fileName, byte[] filedata)
        throws ServiceException {
        WorkspaceServiceInterface workspace = null;
        FileServiceInterface fsi = null;
        FilerefServiceInterface frsi = null;
        BinaryStreamServiceInterface bsi = null;
        try {
            workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
            fsi = workspace.getFileService();
            AssignFileref afr = new AssignFileref();
            afr.setExternalFile(filePath + File.separator + fileName);
            frsi = fsi.assignFileref(afr);
            bsi = frsi.openBinaryStream(StreamOpenModeType.WRITE);
            bsi.writeBytes(filedata);
        } catch (Exception e) {
            throw new ServiceException(e.getCause() != null ? e.getCause() : e);
        } finally {
            if (bsi != null) {
                try {
                    bsi.destroy();
                } catch (Exception e) {
                }
            }
            if (frsi != null) {
                try {
                    frsi.destroy();
                } catch (Exception e) {
                }
            }
            if (fsi != null) {
                try {
                    fsi.destroy();
                } catch (Exception e) {
                }
            }
            if (workspace != null) {
                try {
                    workspace.destroy();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads the whole file in one request whose length is the file size from getFileInfo. The size
     * is cast from long to int, so the requested length is exact only up to Integer.MAX_VALUE.
     * Cleanup and exception wrapping match writeBinaryFileToWorkspaceServer.
     */
    public byte[] readBinaryFileFromWorkspaceServer(String filePath, String fileName)
        throws ServiceException {
        byte[] rtnVal = null;
        WorkspaceServiceInterface workspace = null;
        FileServiceInterface fsi = null;
        FilerefServiceInterface frsi = null;
        BinaryStreamServiceInterface bsi = null;
        try {
            workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
            AssignFileref afr = new AssignFileref();
            afr.setExternalFile(filePath + File.separator + fileName);
            fsi = workspace.getFileService();
            frsi = fsi.assignFileref(afr);
            FileInfo fi = frsi.getFileInfo();
            bsi = frsi.openBinaryStream(StreamOpenModeType.READ);
            ReadBytes rb = new ReadBytes();
            rb.setRequestedLength((int) fi.getFilesize());
            ReadBytesResponse response = bsi.readBytes(rb);
            rtnVal = response.getBinaryData();
        } catch (Exception e) {
            throw new ServiceException(e.getCause() != null ? e.getCause() : e);
        } finally {
            if (bsi != null) {
                try {
                    bsi.destroy();
                } catch (Exception e) {
                }
            }
            if (frsi != null) {
                try {
                    frsi.destroy();
                } catch (Exception e) {
                }
            }
            if (fsi != null) {
                try {
                    fsi.destroy();
                } catch (Exception e) {
                }
            }
            if (workspace != null) {
                try {
                    workspace.destroy();
                } catch (Exception e) {
                }
            }
        }
        return rtnVal;
    }

    /**
     * Reads the file at filePath as given, with no file name appended, and stores the raw bytes or
     * a UTF-8 string in the wrapper. The wrapper's path is set before the read starts.
     */
    public TransferredFileWrapper readFileOnWorkspaceServer(String filePath, boolean binary)
        throws RemoteException, ServiceException {
        TransferredFileWrapper tfw = new TransferredFileWrapper();
        tfw.setPath(filePath);
        WorkspaceServiceInterface workspace = null;
        FileServiceInterface fsi = null;
        FilerefServiceInterface frsi = null;
        BinaryStreamServiceInterface bsi = null;
        try {
            workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
            AssignFileref afr = new AssignFileref();
            afr.setExternalFile(filePath);
            fsi = workspace.getFileService();
            frsi = fsi.assignFileref(afr);
            FileInfo fi = frsi.getFileInfo();
            bsi = frsi.openBinaryStream(StreamOpenModeType.READ);
            ReadBytes rb = new ReadBytes();
            rb.setRequestedLength((int) fi.getFilesize());
            ReadBytesResponse response = bsi.readBytes(rb);
            // a text file is its bytes read as UTF-8
            tfw.setData(binary ? response.getBinaryData() : new String(response.getBinaryData(), "UTF-8"));
            return tfw;
        } catch (Exception e) {
            throw new ServiceException(e.getCause() != null ? e.getCause() : e);
        } finally {
            if (bsi != null) {
                try {
                    bsi.destroy();
                } catch (Exception e) {
                }
            }
            if (frsi != null) {
                try {
                    frsi.destroy();
                } catch (Exception e) {
                }
            }
            if (fsi != null) {
                try {
                    fsi.destroy();
                } catch (Exception e) {
                }
            }
            if (workspace != null) {
                try {
                    workspace.destroy();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns only the file names found in path. The file service and workspace are destroyed in
     * finally, and failures become ServiceException.
     */
    public List<String> listFilesOnWorkspaceServer(String path) throws RemoteException, ServiceException {
        List<String> files = new ArrayList<String>();
        WorkspaceServiceInterface workspace = null;
        FileServiceInterface fsi = null;
        try {
            workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
            fsi = workspace.getFileService();
            FilesInPathType fpt = new FilesInPathType();
            fpt.setPath(path);
            ListFilesResponse fr = fsi.listFilesInPath(fpt);
            List<SASFile> sasFiles = fr.getFiles();
            for (SASFile sf : sasFiles) {
                files.add(sf.getFileName());
            }
        } catch (Exception e) {
            throw new ServiceException(e.getCause() != null ? e.getCause() : e);
        } finally {
            if (fsi != null) {
                try {
                    fsi.destroy();
                } catch (Exception e) {
                }
            }
            if (workspace != null) {
                try {
                    workspace.destroy();
                } catch (Exception e) {
                }
            }
        }
        return files;
    }
    
    /**
     * A file counts as a valid archive when it opens as a zip and holds an entry named
     * WFSDump.xml, compared case-insensitively. A file that cannot be opened as a zip gives false.
     * The zip is closed on both the found and not-found paths.
     */
    private boolean validArchive(File file) {
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(file, ZipFile.OPEN_READ);
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Enumeration zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) zipEntries.nextElement();
            if (zipEntry.getName().equalsIgnoreCase("WFSDump.xml")) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
       try {
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Searches all projects and returns short DTOs; any exception yields null instead of being
     * thrown. With the empty function array the Function filter branch is skipped, so every
     * project is returned.
     */
    public List<ProjectDTO> getAllProjectsBriefDTO() {
        String[] function = new String[0];
        try {
            Filter filter = new Filter();
            if (function != null && function.length > 0) {
                String[] functions = function[0].split(",");
                FilterComponent fc = new FilterComponent();
                for (String function1 : functions) {
                    FilterComponent fc1 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Function",
                                                              1, function1);
                    fc.addComponent(fc1);
                }
                fc.setAggregation(1);
                filter.setFilterComponent(fc);
            }
            filter.setType("Project");
            List<ProjectInterface> projects = getRepository().repoDav.search(filter);
            return getProjectsShortDTO(projects);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Builds short project DTOs; a null list yields an empty list.
     */
    private List<ProjectDTO> getProjectsShortDTO(List<ProjectInterface> projsList) throws RemoteException, ServiceException {
        List<ProjectDTO> projects = new ArrayList<ProjectDTO>();
        if (projsList != null) {
            for (ProjectInterface proj : projsList) {
                ProjectDTO dto = new ProjectDTO();
                ProjectDelegate.fillInShortDTO(proj, dto);
                projects.add(dto);
            }
        }
        return projects;
    }
    
    /**
     * Fills project and version names into each entry of the given list and returns that same
     * list. With a project UUID, both objects are looked up by UUID. Without one, the project is
     * found as the version's parent and its UUID is written back into the entry.
     */
    public List<ProjectVersionInfoDTO> getProjectVersionNames(List<ProjectVersionInfoDTO> projVerList) throws ServiceException, RemoteException {
        for (ProjectVersionInfoDTO projVer : projVerList) {
            String projUUID = projVer.getProjUUID();
            MetadataDTO vers = null;
            MetadataDTO proj = null;
            if (projUUID != null&&projUUID.length() >=1) {
                proj = getObjectByUUID(projVer.getProjUUID());
                vers = getObjectByUUID(projVer.getVersionUUID());
            } else {
                vers = getVersionByUUID(projVer.getVersionUUID());
                proj = getProjectByVersionUUID(projVer.getVersionUUID());
                projVer.setProjUUID(proj.getUuid());
            }
            projVer.setProjName(proj.getName());
            projVer.setVersionName(vers.getName());
        }
        return projVerList;
    }
    
    /**
     * Finds the project above the version and fills a ProjectDTO through the generic
     * MetadataDelegate, so only the metadata fields are set.
     */
    private MetadataDTO getProjectByVersionUUID(String versionUUID) throws RemoteException,ServiceException{
        VersionInterface version = (VersionInterface) (getRepository().getObjectByUUID(versionUUID, new String[0]));
        ProjectInterface project = version.findParentProject();
        ProjectDTO dto = new ProjectDTO();
        MetadataDelegate.fillInDTO(project, dto);
        return dto;
    }

    
}
