/*
 * Serves remote clients a folder tree kept in a DAV content repository: a root folder, model
 * groups, projects, versions with their fixed subfolders, tasks, reports, lifecycles and
 * milestones, plus the models imported into them. Nearly every creation goes through
 * createNamedObject, which cleans the name, builds the path parent/name/type, adds the entity and
 * records history. Model import reads a mining results package or files keyed by name, maps each
 * file to a descriptor of a model template, validates them, then createModel stores files and
 * attributes. Some steps generate program code and run it through modelManagement.executeAndClose
 * on the remote session.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.MMRepository;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.i18n.FMT;
import com.ralnoro.analytics.modelmanager.core.i18n.TXT;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.eminer.EMResultPackage;
import com.ralnoro.analytics.modelmanager.eminer.MRBadSpkException;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.Approver;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.analytics.modelmanager.metadata.ProjectGroupVO;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.TransformationInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.Project;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClusteringModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.MiningModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTask;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.entities.GUID;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.dav.DAVEntityInterface;
import com.ralnoro.services.information.metadata.dav.DAVFolderInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.text.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Each instance is bound to the repository session, user context and remote session given at
 * construction. The addModel overloads and createNamedObject are synchronized on the instance, so
 * imports and creations through one object run one at a time, and nested calls re-enter the same
 * lock.
 */
public class MMRepositoryImpl extends UnicastRemoteObject implements MMRepository {
   private static final long serialVersionUID = 3L;
   /**
    * Shared by all instances; creations, deletions, renames and the logs of generated runs are
    * written through it at info level, failures at error.
    */
   private static LoggerInterface _log = Logger.getLogger(MMRepositoryImpl.class.getName());
   /**
    * Supplies the information service, model template managers, report code directories, library
    * and table lists and executeAndClose; set only by the six-argument constructor, which the
    * methods that read it need.
    */
   private RemoteModelManagementImpl modelManagement;
   /**
    * The DAV repository session behind fetch, search, newMetadata, addEntity, getObjectByPath and
    * the root folder lookups; every path built in this class is resolved against it.
    */
   public RepositoryInterface repoDav;
   /**
    * The caller's context: entity keys are fetched through the information service on its behalf,
    * and the owner of every new folder is its person's name.
    */
   private UserContextInterface userContext;
   private String name;
   /**
    * Taken from modelManagement in the constructor; resolves entity keys, such as a version's
    * public id, into repository objects.
    */
   private InformationServiceInterface info;
   /**
    * Rebuilt from scratch on each getModelHierachy call and kept only as the last tree returned.
    */
   private TreeModel hierarchy;
   /**
    * Written only when createRootFolder(String, String) has to create the folder; getRootFolder
    * does not read it but fetches from the repository on every call.
    */
   private MMFolderInterface rootFolder;
   /**
    * Cache of the lifecycle template folder; once set, createLifecycleTemplateFolder returns it
    * without asking the repository.
    */
   private TemplateInterface templateFolder;
   /**
    * The session on which generated code runs (generateModelMetadata, generateVarXml) and from
    * which library and table information is read.
    */
   private RemoteSession rsession;
   /**
    * generateVarXml writes these same values as literals: the library name for the temporary
    * folder and the file name of the macro source it reads.
    */
   private static final String TEMP_LIBNAME = "DAVTEMP";
   private static final String GENVAR_MACRO = "genVarMacro.sas";
   /**
    * generateVarXml maps 1, 2 and 3 to inputvar.xml, outputvar.xml and targetvar.xml, the same
    * codes addFilesToModel passes for input, output and target variable data sets.
    */
   private static final int INPUT = 1;
   private static final int OUTPUT = 2;
   private static final int TARGET = 3;
   public static final String PERSON = "Person";
   public static final String ROLE = "IdentityGroup";
   public static final String SOFTWARE_COMPONENT = "SoftwareComponent";
   public static final String MODEL_MANAGER = "Enterprise AnalyticalModel Management";
   public static final String DEFAULT_REPOSITORY = "SASManagementRepository";
   /**
    * The id that createRootFolder() and getRootFolder() use, and the name that removeObject and
    * reNameObject refuse to touch, compared ignoring case; the methods repeat it as a literal.
    */
   public static final String MM_ROOT_FOLDER = "MMRoot";
   public static final String MM_NOTES_FOLDER = "Notes";
   public static final String MM_LOG_FOLDER = "Logs";
   public static final String MM_TEMP_FOLDER = "Temp";
   public static final String MM_TEMPLATES_FOLDER = "Templates";
   
   /**
    * A property name written in the {namespace}localName form, with local name type.
    */
   public static final String BIP_TYPE_NAMESPACE = "{http://www.ralnoro.com/rnd/itech/WebDAV}type";

   /**
    * Exports the object on an anonymous port (0) with the client and server SSL socket factories
    * registered for this class, so it can be called remotely as soon as it is built; every
    * instance field stays null.
    */
   public MMRepositoryImpl() throws RemoteException {
      super(0, SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(MMRepositoryImpl.class), SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(MMRepositoryImpl.class));
   }

   /**
    * Calls this() first, so the object is exported before its fields are set; aModelManagement
    * must be non-null because the information service is read from it here.
    */
   public MMRepositoryImpl(RemoteModelManagementImpl aModelManagement, UserContextInterface userContext, RepositoryInterface aSession, String aName, String aCurrentDate, RemoteSession aRemoteSession) throws RemoteException {
      this();
      this.modelManagement = aModelManagement;
      this.repoDav = aSession;
      this.userContext = userContext;
      this.name = aName;
      this.info = this.modelManagement.getInformationService();
      this.rsession = aRemoteSession;
   }

   /**
    * Uses MMRoot as both id and description; the folder is cast to MMFolderInterface whether it
    * was fetched or created.
    */
   public MMFolderInterface createRootFolder() throws RemoteException, ServiceException {
      return (MMFolderInterface)this.createRootFolder("MMRoot", "MMRoot");
   }

   /**
    * Looks up rootFolderID/MMFolder first, so a second call returns the existing folder instead of
    * adding another; only when that lookup gives null is a folder of type MMFolder created under
    * the repository folder /folder. Errors are printed and rethrown unchanged.
    */
   public FolderInterface createRootFolder(String rootFolderID, String rootFolderDescription) throws RemoteException, ServiceException {
      try {
         FolderInterface dmRootFolder = this.getRootFolder(rootFolderID);
         // Example: for id MMRoot, createNamedObject gets parent path /folder, strips the leading
         // slash and adds folder/MMRoot/MMFolder with metadata type MMFolder/folder; the
         // assignment also fills the rootFolder cache.
         return dmRootFolder != null ? dmRootFolder : (this.rootFolder = this.createNamedObject(rootFolderID, rootFolderDescription, (FolderInterface)this.repoDav.fetch("/folder"), "MMFolder"));
      } catch (ServiceException e) {
         e.printStackTrace();
         throw e;
      }
   }

   /**
    * Creates the Templates folder of type Template under /folder the first time it is asked on
    * this instance, and caches it for later calls.
    */
   public TemplateInterface createLifecycleTemplateFolder() throws RemoteException, ServiceException {
      try {
         if (this.templateFolder != null) {
            return this.templateFolder;
         } else {
            this.templateFolder = (TemplateInterface)this.createNamedObject("Templates", "Templates", (FolderInterface)this.repoDav.fetch("/folder"), "Template");
            return this.templateFolder;
         }
      } catch (ServiceException e) {
         e.printStackTrace();
         throw e;
      }
   }

   /**
    * The new group goes directly under the folder getRootFolder() fetches, so the root folder must
    * already exist (see createRootFolder).
    */
   public ModelGroupInterface createModelGroup(String newModelGroup, String description) throws RemoteException, ServiceException {
      return (ModelGroupInterface)this.createNamedObject(newModelGroup, description, this.getRootFolder(), "ModelGroup");
   }

   /**
    * Nests a model group inside another; a null parent is rejected with the localized
    * illegal-argument text before anything is created.
    */
   public ModelGroupInterface createModelGroup(String newModelGroup, String description, ModelGroupInterface modelGroup) throws RemoteException, ServiceException {
      if (modelGroup == null) {
         throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", (Object[])null));
      } else {
         return (ModelGroupInterface)this.createNamedObject(newModelGroup, description, modelGroup, "ModelGroup");
      }
   }

   /**
    * A project starts with Function set to any, the value checkModelFunctionNameSameWithProject
    * treats as accepting models of every function.
    */
   public ProjectInterface createProjectFolder(String name, String description, ModelGroupInterface modelGroup) throws RemoteException, ServiceException {
      if (modelGroup == null) {
         throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", (Object[])null));
      } else {
         ProjectInterface project = (ProjectInterface)this.createNamedObject(name, description, modelGroup, "Project");
         HashMap<String, Object> properties = new HashMap();
         properties.put("Function", "any");
         project.setProperties(properties);
         return project;
      }
   }

   /**
    * Function is written first and the caller's properties after it, so a Function key in
    * properties wins: modelFunction classification with properties {Function=prediction} leaves
    * prediction. generateProjectMetadata then reloads the project's variables from its input and
    * output tables.
    */
   public ProjectInterface createProjectFolder(String projectName, String projectDescription, String modelFunction, Map properties, ModelGroupInterface modelGroup) throws RemoteException, ServiceException {
      Project lp = (Project)this.createProjectFolder(projectName, projectDescription, modelGroup);
      HashMap<String, String> lProperties = new HashMap();
      lProperties.put("Function", modelFunction);
      lProperties.putAll(properties);
      lp.setProperties(lProperties);
      this.generateProjectMetadata(lp);
      return lp;
   }

   /**
    * Besides the version, five subfolders are created in this order: Documents, Models, Reports,
    * Resources, Tasks, each named by a resource key with an empty description. Each is a separate
    * repository add, so if one fails the version and the subfolders made before it stay.
    */
   public VersionInterface createVersionFolder(String versionFolderName, String versionFolderDescription, ProjectInterface project) throws RemoteException, ServiceException {
      if (project == null) {
         throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", (Object[])null));
      } else {
         VersionInterface version = (VersionInterface)this.createNamedObject(versionFolderName, versionFolderDescription, project, "Version");
         this.createDocumentFolder(RB.getStringResource("mmrepo.documents.folder.name.notrans"), "", version);
         this.createModelFolder(RB.getStringResource("mmrepo.models.folder.name.notrans"), "", version);
         this.createReportFolder(RB.getStringResource("mmrepo.reports.folder.name.notrans"), "", version);
         this.createResourceFolder(RB.getStringResource("mmrepo.resources.folder.name.notrans"), "", version);
         this.createTaskFolder(RB.getStringResource("mmrepo.tasks.folder.name.notrans"), "", version);
         return version;
      }
   }

   /**
    * The Resource, Report, Task and Model creators share one shape: reject a null version, then
    * createNamedObject with a fixed type, which becomes the metadata type type/folder.
    */
   public ResourceInterface createResourceFolder(String resourceFolderName, String resourceFolderDescription, VersionInterface version) throws RemoteException, ServiceException {
      if (version == null) {
         throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", (Object[])null));
      } else {
         return (ResourceInterface)this.createNamedObject(resourceFolderName, resourceFolderDescription, version, "Resource");
      }
   }

   public ReportInterface createReportFolder(String reportFolderName, String reportFolderDescription, VersionInterface version) throws RemoteException, ServiceException {
      if (version == null) {
         throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", (Object[])null));
      } else {
         return (ReportInterface)this.createNamedObject(reportFolderName, reportFolderDescription, version, "Report");
      }
   }

   /**
    * The five public createDocumentFolder overloads only choose the static type of the parent and
    * hand it to the private createDocumentFolder, which does the null check.
    */
   public DocumentInterface createDocumentFolder(String documentFolder, String documentFolderDescription, VersionInterface version) throws RemoteException, ServiceException {
      return this.createDocumentFolder(documentFolder, documentFolderDescription, (MMFolderInterface)version);
   }

   public DocumentInterface createDocumentFolder(String documentFolder, String documentFolderDescription, ProjectInterface project) throws RemoteException, ServiceException {
      return this.createDocumentFolder(documentFolder, documentFolderDescription, (MMFolderInterface)project);
   }

   public DocumentInterface createDocumentFolder(String documentFolder, String documentFolderDescription, DocumentInterface document) throws RemoteException, ServiceException {
      return this.createDocumentFolder(documentFolder, documentFolderDescription, (MMFolderInterface)document);
   }

   public DocumentInterface createDocumentFolder(String documentFolder, String documentFolderDescription, AnalyticalModelInterface model) throws RemoteException, ServiceException {
      return this.createDocumentFolder(documentFolder, documentFolderDescription, (MMFolderInterface)model);
   }

   public DocumentInterface createDocumentFolder(String documentFolder, String documentFolderDescription, UserDefinedInterface userDefined) throws RemoteException, ServiceException {
      return this.createDocumentFolder(documentFolder, documentFolderDescription, (MMFolderInterface)userDefined);
   }

   public TaskInterface createTaskFolder(String taskFolderName, String taskFolderDescription, VersionInterface version) throws RemoteException, ServiceException {
      if (version == null) {
         throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", (Object[])null));
      } else {
         return (TaskInterface)this.createNamedObject(taskFolderName, taskFolderDescription, version, "Task");
      }
   }

   public ModelInterface createModelFolder(String modelFolderName, String modelFolderDescription, VersionInterface version) throws RemoteException, ServiceException {
      if (version == null) {
         throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", (Object[])null));
      } else {
         return (ModelInterface)this.createNamedObject(modelFolderName, modelFolderDescription, version, "Model");
      }
   }

   /**
    * Every createUserDefinedFolder overload forwards its parent to createUDF, which rejects null
    * and creates type UserDefined; the overloads differ only in the static type of parent they
    * accept.
    */
   public UserDefinedInterface createUserDefinedFolder(String userDefinedFolder, String userDefinedFolderDescription, ProjectInterface project) throws RemoteException, ServiceException {
      return this.createUDF(userDefinedFolder, userDefinedFolderDescription, (MMFolderInterface)project);
   }

   public UserDefinedInterface createUserDefinedFolder(String userDefinedFolder, String userDefinedFolderDescription, VersionInterface version) throws RemoteException, ServiceException {
      return this.createUDF(userDefinedFolder, userDefinedFolderDescription, (MMFolderInterface)version);
   }

   public UserDefinedInterface createUserDefinedFolder(String userDefinedFolder, String userDefinedFolderDescription, DocumentInterface document) throws RemoteException, ServiceException {
      return this.createUDF(userDefinedFolder, userDefinedFolderDescription, (MMFolderInterface)document);
   }

   public UserDefinedInterface createUserDefinedFolder(String userDefinedFolder, String userDefinedFolderDescription, ModelInterface model) throws RemoteException, ServiceException {
      return this.createUDF(userDefinedFolder, userDefinedFolderDescription, (MMFolderInterface)model);
   }

   public UserDefinedInterface createUserDefinedFolder(String userDefinedFolder, String userDefinedFolderDescription, TaskInterface task) throws RemoteException, ServiceException {
      return this.createUDF(userDefinedFolder, userDefinedFolderDescription, (MMFolderInterface)task);
   }

   public UserDefinedInterface createUserDefinedFolder(String userDefinedFolder, String userDefinedFolderDescription, ReportInterface report) throws RemoteException, ServiceException {
      return this.createUDF(userDefinedFolder, userDefinedFolderDescription, (MMFolderInterface)report);
   }

   public UserDefinedInterface createUserDefinedFolder(String userDefinedFolder, String userDefinedFolderDescription, ResourceInterface resource) throws RemoteException, ServiceException {
      return this.createUDF(userDefinedFolder, userDefinedFolderDescription, (MMFolderInterface)resource);
   }

   public UserDefinedInterface createUserDefinedFolder(String userDefinedFolder, String userDefinedFolderDescription, AnalyticalModelInterface model) throws RemoteException, ServiceException {
      return this.createUDF(userDefinedFolder, userDefinedFolderDescription, (MMFolderInterface)model);
   }

   public UserDefinedInterface createUserDefinedFolder(String userDefinedFolder, String userDefinedFolderDescription, UserDefinedInterface userDefined) throws RemoteException, ServiceException {
      return this.createUDF(userDefinedFolder, userDefinedFolderDescription, (MMFolderInterface)userDefined);
   }

   /**
    * Throws InformationException at the first rule the models break, checking in order the model
    * count, the expected model type and, for dynamic lift reports, the shared project and target;
    * it changes nothing and returns normally when all hold.
    */
   public void verifyReport(ReportTemplate rt, List models) throws RemoteException, ServiceException {
      Iterator modelIter;
      String mTargetVar;
      ProjectInterface project;
      String target;
      // When a count N is required the list must hold exactly N models, or at least N when the
      // template allows more. Example: N = 2 with more allowed passes for 3 models and fails for 1
      // with "This report requires at least 2 models but 1 was provided."
      if (rt.isRequiredNumberOfModelsSpecified()) {
         int numberOfModels = rt.getRequiredNumberOfModels();
         if (numberOfModels != models.size()) {
            boolean throwException = true;
            if (rt.areMoreModelsAllowed() && models.size() >= numberOfModels) {
               throwException = false;
            }

            if (throwException) {
               throw new InformationException("This report requires " + (rt.areMoreModelsAllowed() ? "at least " : "") + numberOfModels + (numberOfModels == 1 ? " model " : " models ") + "but " + models.size() + (models.size() == 1 ? " was " : " were ") + "provided.");
            }
         }
      }

      // mTargetVar holds the expected model type: none forbids any model, any accepts all, listed
      // requires each model's type in the template's list, and any other value is rejected with
      // the template's name in the message. These keywords compare ignoring case.
      mTargetVar = rt.getExpectedModelType();
      if ("none".equalsIgnoreCase(mTargetVar)) {
         if (models.size() > 0) {
            throw new InformationException(RB.getStringResource("mmrepo.warning.rtp.no.models.required.txt"));
         }
      } else if (!"any".equalsIgnoreCase(mTargetVar)) {
         if (!"listed".equalsIgnoreCase(mTargetVar)) {
            String format = RB.getStringResource("mmrepo.warning.rtp.no.model.type.specified.fmt.txt");
            throw new InformationException(Message.format(format, rt.getName()));
         }

         String[] expectedModelTypes = rt.getExpecteModelTypes();
         modelIter = models.iterator();

         while(modelIter.hasNext()) {
            AnalyticalModelInterface model = (AnalyticalModelInterface)modelIter.next();
            // The type name comes from the model's interface through getModelTypeName and is
            // matched against the listed names exactly, with case.
            String modelTypeName = this.getModelTypeName(model);
            boolean typeFound = false;

            for(int i = 0; i < expectedModelTypes.length; ++i) {
               if (modelTypeName.equals(expectedModelTypes[i])) {
                  typeFound = true;
                  break;
               }
            }

            if (!typeFound) {
               // Builds the allowed types for the message, joined by |: listed types A and B give
               // A|B, with no trailing separator.
               StringBuffer buff = new StringBuffer();
               int len = expectedModelTypes.length;

               for(int i = 0; i < len; ++i) {
                  buff.append(expectedModelTypes[i]);
                  if (i < len - 1) {
                     buff.append("|");
                  }
               }

               String format = RB.getStringResource("mmrepo.warning.rtp.only.models.of.type.fmt.txt");
               throw new InformationException(Message.format(format, buff.toString(), model.getName(), this.getModelTypeName(model)));
            }
         }
      }

      // Only for the dynamic lift type, compared with equals: all models must share one project
      // that names a default TDS, a target variable, a target event value and an
      // EventProbabilityRole attribute, and each model must target that variable and pass
      // validateModelForProject.
      if (rt.getType().equals(ReportType.DYNAMIC_LIFT.toString())) {
         project = null;
         target = null;
         modelIter = models.iterator();

         while(modelIter.hasNext()) {
            AnalyticalModelInterface model = (AnalyticalModelInterface)modelIter.next();
            ProjectInterface proj = model.findParentProject();
            String aValue;
            // The project checks run once, on the first model's project, and target is taken from
            // it here, so it is set before any model's target is compared below.
            if (project == null) {
               project = proj;
               aValue = project.getDefaultTDS();
               if (aValue == null || "".equals(aValue)) {
                  throw new InformationException(RB.getStringResource("mmrepo.warning.rtp.missing.test.table.txt"));
               }

               aValue = project.getTargetVariable();
               if (aValue == null || "".equals(aValue)) {
                  throw new InformationException(RB.getStringResource("mmrepo.warning.rtp.target.var.not.in.project.txt"));
               }

               if (target == null) {
                  target = aValue;
               }

               aValue = project.getTargetEventValue();
               if (aValue == null || "".equals(aValue)) {
                  throw new InformationException(RB.getStringResource("mmrepo.warning.rtp.target.event.not.in.project.txt"));
               }

               aValue = project.getMMAttribute("EventProbabilityRole");
               if (aValue == null || "".equals(aValue)) {
                  throw new InformationException(RB.getStringResource("mmrepo.warning.rtp.probability.not.in.project.txt"));
               }
            }

            // Projects are compared by GUID, so two fetched copies of the same project count as
            // one.
            if (!project.getGUID().equals(proj.getGUID())) {
               throw new InformationException(RB.getStringResource("mmrepo.warning.rtp.models.must.share.same.project.txt"));
            }

            // The model's TargetVariable attribute must equal the project's target ignoring case;
            // a model without that attribute fails here because equalsIgnoreCase(null) is false.
            aValue = model.getMMAttribute("TargetVariable");
            if (!target.equalsIgnoreCase(aValue)) {
               String format = RB.getStringResource("mmrepo.warning.rtp.target.var.not.same.fmt.txt");
               throw new InformationException(Message.format(format, model.getName(), aValue));
            }

            // A project validation failure is rethrown with the localized dynamic lift prefix and
            // the cause's message; the cause itself is not attached.
            try {
               model.validateModelForProject(project);
            } catch (InformationException e) {
               String format = RB.getStringResource("mmrepo.warning.rtp.verifying.dyn.lift.txt");
               throw new InformationException(format + " " + e.getLocalizedMessage());
            }
         }
      }

   }

   /**
    * Runs verifyReport first, so nothing is created when the models do not suit the template.
    */
   public ReportingTaskInterface createReportingTask(String rtName, String rtDesc, ReportInterface report, ReportTemplate rt, List models) throws RemoteException, ServiceException {
      this.verifyReport(rt, models);
      ReportingTaskInterface rti = (ReportingTaskInterface)this.createNamedObject(rtName, rtDesc, report, "ReportingTask");
      String reportCodeDirectory = this.modelManagement.getReportCodeDirectoryPath();
      String reportTemplateDirectory = this.modelManagement.getReportTemplatesDirectoryPath();
      // User defined templates take both directories from the user-defined settings; every other
      // type keeps the standard report code and template directories. The code path is set on the
      // task and also stored among its properties.
      if (rt.getType().equalsIgnoreCase(ReportType.USER_DEFINED.toString())) {
         reportCodeDirectory = this.modelManagement.getUserDefinedReportCodeDirectoryPath();
         reportTemplateDirectory = this.modelManagement.getUserDefinedReportTemplatesDirectoryPath();
      }

      ((ReportingTask)rti).setCodePath(reportCodeDirectory);
      rti.setModels(models);
      HashMap<String, Object> data = new HashMap(8);
      data.put("ReportType", rt.getType());
      data.put("TemplateName", rt.getName());
      data.put("CodePath", reportCodeDirectory);
      data.put("TemplatePath", reportTemplateDirectory);
      rti.setProperties(data);
      return rti;
   }

   /**
    * A null report folder is rejected with a ServiceException rather than
    * IllegalArgumentException; no template or models are involved, so there is no verifyReport
    * step.
    */
   public AdHocReportingTaskInterface createAdHocReportingTask(String adHocReportingTaskName, String adHocReportingTaskDescription, ReportInterface report) throws RemoteException, ServiceException {
      if (report == null) {
         throw new ServiceException("Custom  report must be created under a Report");
      } else {
         // The object type of an ad hoc task is ADHOCREPORT_TYPE, and its code path
         // is the user-defined report code directory.
         AdHocReportingTaskInterface task = (AdHocReportingTaskInterface)this.createNamedObject(adHocReportingTaskName, adHocReportingTaskDescription, report, AdHocReportingTaskInterface.ADHOCREPORT_TYPE);
         ((ReportingTask)task).setCodePath(this.modelManagement.getUserDefinedReportCodeDirectoryPath());
         Map properties = new HashMap();
         // TemplateName is stored empty, as an ad hoc task is built without a report template.
         properties.put("ReportType", ReportType.AD_HOC);
         properties.put("TemplateName", "");
         task.setProperties(properties);
         return task;
      }
   }

   /**
    * Both ScoringTaskType and ScoringTaskExecutionType start equal: TEST when isTestScore is true,
    * PRODUCTION otherwise.
    */
   public ScoringTaskInterface createScoringTask(String scoringTaskName, String scoringTaskDescription, TaskInterface task, boolean isTestScore) throws RemoteException, ServiceException {
      if (task == null) {
         throw new ServiceException("ScoringTask must be created under a Task folder.");
      } else {
         ScoringTaskInterface child = (ScoringTaskInterface)this.createNamedObject(scoringTaskName, scoringTaskDescription, task, "ScoringTask");
         HashMap<String, ScoringTaskType> properties = new HashMap();
         properties.put("ScoringTaskType", isTestScore ? ScoringTaskType.TEST : ScoringTaskType.PRODUCTION);
         properties.put("ScoringTaskExecutionType", isTestScore ? ScoringTaskType.TEST : ScoringTaskType.PRODUCTION);
         child.setProperties(properties);
         return child;
      }
   }

   /**
    * This and the lifecycle, milestone and milestone action creators below reject a null parent
    * with a ServiceException naming the parent required, not the illegal-argument text the folder
    * creators use.
    */
   public RemarksInterface createRemarks(String remarksName, String remarksDescription, VersionInterface version) throws RemoteException, ServiceException {
      if (version == null) {
         throw new ServiceException("Remarks must be created under a Version.");
      } else {
         return (RemarksInterface)this.createNamedObject(remarksName, remarksDescription, version, "Remarks");
      }
   }

   /**
    * A lifecycle may sit under the template folder or, through the next overload, under a version;
    * copyToObject only accepts a lifecycle whose destination is a version.
    */
   public LifecycleInterface createLifecycle(String name, String description, TemplateInterface template) throws RemoteException, ServiceException {
      if (template == null) {
         throw new ServiceException("Lifecycle must be created under a Template");
      } else {
         return (LifecycleInterface)this.createNamedObject(name, description, template, "Lifecycle");
      }
   }

   public LifecycleInterface createLifecycle(String name, String description, VersionInterface version) throws RemoteException, ServiceException {
      if (version == null) {
         throw new ServiceException("Lifecycle must be created under a Version.");
      } else {
         return (LifecycleInterface)this.createNamedObject(name, description, version, "Lifecycle");
      }
   }

   public MilestoneInterface createMilestone(String milestoneName, String milestoneDescription, LifecycleInterface lifecycle) throws RemoteException, ServiceException {
      if (lifecycle == null) {
         throw new ServiceException("Milestone must be created under a Lifecycle.");
      } else {
         return (MilestoneInterface)this.createNamedObject(milestoneName, milestoneDescription, lifecycle, "Milestone");
      }
   }

   public MilestoneActionInterface createMilestoneAction(String milestoneActionName, String milestoneActionDescription, MilestoneInterface milestone) throws RemoteException, ServiceException {
      if (milestone == null) {
         throw new ServiceException("Milestone Task must be created under a Milestone.");
      } else {
         return (MilestoneActionInterface)this.createNamedObject(milestoneActionName, milestoneActionDescription, milestone, "MilestoneAction");
      }
   }

   /**
    * The version is resolved by entity key through the information service and the model goes into
    * its model folder, so the key must name an existing version.
    */
   public synchronized AnalyticalModelInterface addModel(InputStreamAdapter miningResultSPK, String versionPublicId, String modelName, Map properties) throws RemoteException, ServiceException, IOException, ModelValidationException {
      VersionInterface version = (VersionInterface)this.info.fetchEntityByKey(this.userContext, versionPublicId);
      return this.addModel(miningResultSPK, version.getModelFolder(), modelName, properties);
   }

   /**
    * The package is copied to a temporary file before it is read; a package MiningResults rejects
    * is logged at info and reported with the localized not-valid text, so the caller sees no
    * parser detail.
    */
   public synchronized AnalyticalModelInterface addModel(InputStreamAdapter miningResultSPK, ModelInterface parent, String modelName, Map properties) throws RemoteException, ServiceException, IOException, ModelValidationException {
      try {
         MiningResults miningResult = this.getMiningResults(miningResultSPK);
         return this.addModel(miningResult, parent, modelName, properties);
      } catch (MRBadSpkException e) {
         _log.info(e.getLocalizedMessage());
         throw new InformationException(RB.getStringResource("mmrepo.spkmodel.notvalidspk.txt"));
      }
   }

   /**
    * Both the mining result and the parent folder must be non-null, otherwise
    * IllegalArgumentException before any work.
    */
   public synchronized AnalyticalModelInterface addModel(MiningResults miningResult, ModelInterface parent, String modelName, Map properties) throws RemoteException, ServiceException, IOException, ModelValidationException {
      if (miningResult != null && parent != null) {
         // Name fallback: a null or blank name (trimmed length 0) takes the mining result's name,
         // and if that is blank too the model is named NoName.
         if (modelName == null || modelName.trim().length() < 1) {
            modelName = miningResult.getName();
            if (modelName == null || modelName.trim().length() < 1) {
               modelName = "NoName";
            }
         }

         // The template is chosen from the mining result itself; locateModelFiles then opens one
         // reader or stream for each template file it finds in the package or results.
         ModelTemplate modelTemplate = this.modelManagement.getModelTemplateManger().getEMModeTemplate(miningResult);
         Map fileMap = this.locateModelFiles(modelTemplate, miningResult);
         // Attribute precedence: Tool first, then the mining result's properties, then the
         // caller's, each overriding the last; Template, ScoreCodeType, LibRef and FileRefs are
         // put afterwards, so no caller value replaces them. Example: properties {Tool=X,
         // Template=Y} keep Tool X, but Template becomes the template's name.
         Map mmAttributes = new HashMap();
         mmAttributes.put("Tool", modelTemplate.getTool());
         Map chosenIDs = miningResult.getPropertiesForMM();
         mmAttributes.putAll(chosenIDs);
         if (properties != null) {
            mmAttributes.putAll(properties);
         }

         mmAttributes.put("Template", modelTemplate.getName());
         mmAttributes.put("ScoreCodeType", modelTemplate.getScoreCodeType());
         mmAttributes.put("LibRef", modelTemplate.getLibRef());
         mmAttributes.put("FileRefs", this.convertMapToString(modelTemplate.getFileRefs()));

         AnalyticalModelInterface result;
         try {
            Map standardAttributes = new HashMap();
            Map userAttributes = new HashMap();
            // Splits mmAttributes into standardAttributes and userAttributes by the template's
            // property descriptors, emptying mmAttributes, and throws ModelValidationException
            // when a required file or property is absent.
            this.validateModelAgainstTemplate(modelTemplate, modelName, fileMap, mmAttributes, standardAttributes, userAttributes);
            String modelType = modelTemplate.getModelType();
            AnalyticalModelInterface pim = this.createModel(parent, modelName, miningResult.getDescription(), modelType, fileMap, standardAttributes, userAttributes);
            // createNamedObject does not register models, so this is where the new model enters
            // the summary, after its files and attributes are stored.
            pim.mapModelVarToProjectVar();
            SummaryInfoImpl.getInstance().add(pim);
            parent.addHistory(Message.format(RB.getResources(), "import.txt", (Object[])null), Message.format(RB.getResources(), "import.em.model.txt", pim.getName()));
            result = pim;
         } finally {
            // Runs on success and failure alike: every stream or reader locateModelFiles opened is
            // closed, except ByteArrayInputStream values, whose close has no effect.
            if (fileMap != null) {
               Iterator iter = fileMap.keySet().iterator();

               while(iter.hasNext()) {
                  FileDescriptor fd = (FileDescriptor)iter.next();
                  Object data = fileMap.get(fd);
                  if (data instanceof InputStream) {
                     if (!(data instanceof ByteArrayInputStream)) {
                        ((InputStream)data).close();
                     }
                  } else if (data instanceof Reader) {
                     ((Reader)data).close();
                  }
               }
            }

         }

         return result;
      } else {
         throw new IllegalArgumentException("A null argument was received.");
      }
   }

   /**
    * A template name shorter than two characters, null or empty included, selects the default
    * template: A uses the default, while an unknown longer name is rejected with a
    * ModelValidationException naming it.
    */
   public synchronized AnalyticalModelInterface addModel(String versionId, String templateName, String modelName, String modelDescription, Map properties, Map files) throws RemoteException, ServiceException, IOException, ModelValidationException {
      Object template = null;
      if (templateName != null && templateName.length() >= 2) {
         template = this.modelManagement.getModelTemplateManger().getModelTemplate(templateName);
      } else {
         template = this.modelManagement.getModelTemplateManger().getDefaultTemplate();
      }

      if (template == null) {
         throw new ModelValidationException(MessageFormat.format(RB.getStringResource("mmrepo.model.template.nonexist.fmt.txt"), new String[]{templateName}));
      } else {
         VersionInterface version = (VersionInterface)this.info.fetchEntityByKey(this.userContext, versionId);
         return this.addModel((ModelTemplate)template, version.getModelFolder(), modelName, modelDescription, properties, files);
      }
   }

   /**
    * Same steps as the package import, but the files come from the caller and processUserFiles
    * turns name keys into template descriptors; a blank name becomes NoName directly.
    */
   public synchronized AnalyticalModelInterface addModel(ModelTemplate template, ModelInterface modelFolder, String modelName, String modelDescription, Map properties, Map files) throws RemoteException, ServiceException, IOException, ModelValidationException {
      if (template != null && modelFolder != null) {
         if (modelName == null || modelName.trim().length() < 1) {
            modelName = "NoName";
         }

         Map fileMap = this.processUserFiles(template, files);
         // Here Tool, Function and ScoreCodeType come from the template but can be overridden by
         // the caller's properties; Template, LibRef and FileRefs are put last and cannot.
         Map mmAttributes = new HashMap();
         mmAttributes.put("Tool", template.getTool());
         mmAttributes.put("Function", template.getModelFunction());
         mmAttributes.put("ScoreCodeType", template.getScoreCodeType());
         if (properties != null) {
            mmAttributes.putAll(properties);
         }

         mmAttributes.put("Template", template.getName());
         mmAttributes.put("LibRef", template.getLibRef());
         mmAttributes.put("FileRefs", this.convertMapToString(template.getFileRefs()));
         Map standardAttributes = new HashMap();
         Map userAttributes = new HashMap();
         this.validateModelAgainstTemplate(template, modelName, fileMap, mmAttributes, standardAttributes, userAttributes);
         String modelType = template.getModelType();
         AnalyticalModelInterface pim = this.createModel(modelFolder, modelName, modelDescription, modelType, fileMap, standardAttributes, userAttributes);
         // The template's metadata macro runs only when the template names one and the files
         // include modeloutput.sas7bdat, modelinput.sas7bdat or target.sas7bdat; that name
         // comparison is exact, with case.
         String macroString = template.getModelMetaMacro();
         if (macroString != null && macroString.length() > 0) {
            boolean generateMMMetaDatasets = false;
            Iterator iter = fileMap.keySet().iterator();

            while(iter.hasNext()) {
               FileDescriptor fd = (FileDescriptor)iter.next();
               String name = fd.getName();
               if ("modeloutput.sas7bdat".equals(name) || "modelinput.sas7bdat".equals(name) || "target.sas7bdat".equals(name)) {
                  generateMMMetaDatasets = true;
                  break;
               }
            }

            if (generateMMMetaDatasets) {
               this.generateModelMetadata(template, pim);
            }
         }

         pim.mapModelVarToProjectVar();
         SummaryInfoImpl.getInstance().add(pim);
         modelFolder.addHistory(Message.format(RB.getResources(), "import.txt", (Object[])null), Message.format(RB.getResources(), "import.non.em.model.txt", pim.getName()));
         return pim;
      } else {
         throw new IllegalArgumentException("A null argument was received.");
      }
   }

   /**
    * Builds one program: the macro source read from the report code directory, a library statement
    * SMMMODEL for the model, file references input, output and target for its three variable XML
    * files, and a call of the macro. The log is written at info and the status is returned, errors
    * included, for the caller to check.
    */
   public ExecutionStatus generateModelMetadata(ModelTemplate template, AnalyticalModelInterface model) throws RemoteException, ServiceException {
      StringBuffer codeSB = new StringBuffer();
      String macroName = template.getModelMetaMacro();
      String templatesMacroCode = this.getMMReportCode(macroName);
      codeSB.append(templatesMacroCode);
      codeSB.append("\n" + Utility.getWebdavLibStatement(model, "SMMMODEL", false, false));
      codeSB.append("\n" + Utility.getWebdavFileStatement(model, "input", "inputvar.xml", false, false));
      codeSB.append("\n" + Utility.getWebdavFileStatement(model, "output", "outputvar.xml", false, false));
      codeSB.append("\n" + Utility.getWebdavFileStatement(model, "target", "targetvar.xml", false, false));
      // 46 is the code of '.', so the call is the file name up to its first dot: genmeta.sas gives
      // %genmeta(), and a name with no dot is used whole.
      int lastDot = macroName.indexOf(46);
      if (lastDot != -1) {
         macroName = macroName.substring(0, lastDot);
      }

      codeSB.append("\n%" + macroName + "()\n");
      ExecutionStatus status = this.modelManagement.executeAndClose(this.rsession, codeSB.toString());
      _log.info(status.getSasLog());
      // Only a run without errors makes the model reread its variable metadata; after a failed run
      // the old metadata stays.
      if (!status.hasError()) {
         model.refreshModelMeta();
      }

      return status;
   }

   /**
    * Returns a list of two lists: index 0 holds the actions the user must still complete and index
    * 1 those the user must approve, both found by a search scoped to the folder's path.
    */
   public List queryMilestoneActionsForUser(MMFolderInterface mmFolder, String user, boolean isRefresh) throws RemoteException, ServiceException {
      List result = new ArrayList();
      MilestoneActionInterface mta = null;
      Filter f = new Filter();
      f.setType("MilestoneAction");
      mmFolder.refresh();
      List actions = this.retrieveNamedObjects(mmFolder, (FilterInterface)f);
      List tasks = new ArrayList();
      List approvals = new ArrayList();
      result.add(0, tasks);
      result.add(1, approvals);
      Iterator taskIter = actions.iterator();

      while(taskIter.hasNext()) {
         mta = (MilestoneActionInterface)taskIter.next();
         VersionInterface version = mta.findParentVersion();
         // only unapproved actions that belong to a version are listed
         if (version == null || !"".equals(mta.getApprovedBy())) {
            continue;
         }

         List assignees;
         Iterator iter;
         // An action joins the task list only while it has no completedBy; the user is compared
         // with each assignee ignoring case, and a user listed twice adds the action twice. An
         // approvedBy of null is skipped too, since only the empty string passes the check above.
         if (mta.getCompletedBy() == null) {
            assignees = mta.getAssignees();
            iter = assignees.iterator();

            while(iter.hasNext()) {
               String assignee = (String)iter.next();
               if (user.equalsIgnoreCase(assignee)) {
                  tasks.add(mta);
               }
            }
         }

         // Approvers are checked whether or not the action is completed, so the same action can be
         // in both lists.
         assignees = mta.getApprovers();
         iter = assignees.iterator();

         while(iter.hasNext()) {
            Approver approver = (Approver)iter.next();
            if (user.equalsIgnoreCase(approver.getApprover())) {
               approvals.add(mta);
            }
         }
      }

      return result;
   }

   /**
    * A null object is ignored, and an object named MMRoot in any case is never deleted.
    */
   public void removeObject(MetadataInterface object) throws RemoteException, ServiceException {
      try {
         if (object != null) {
            String name = object.getName();
            if (!name.equalsIgnoreCase("MMRoot")) {
               _log.info(object.getName() + " is removed.");
               object.delete();
            }
         }

      } catch (ServiceException e) {
         Throwable rootEx = e.getRootException();
         // A root cause whose message contains 403 becomes an AuthorizationException with the
         // localized not-authorized-to-delete text; every other failure is rethrown as is.
         if (rootEx != null && rootEx.getMessage().indexOf(Integer.toString(403)) != -1) {
            throw new AuthorizationException(Message.format(RB.getResources(), "mmrepo.warning.not.authorized.to.delete.fmt.txt", object.getName()));
         } else {
            throw e;
         }
      }
   }

   /**
    * Looks one level deep: the folder's items of the type plus its direct subfolders whose type
    * matches ignoring case; nothing below those subfolders is searched. A folder with no such
    * items gives a new empty list rather than null.
    */
   public List retrieveNamedObjects(MMFolderInterface mmFolder, String type) throws RemoteException, ServiceException {
      try {
         mmFolder.refresh();
         List children = mmFolder.getItemsByType(type);
         if (children == null) {
            children = new ArrayList();
         }

         Iterator iter = mmFolder.getSubfolders().iterator();

         while(iter.hasNext()) {
            FolderInterface child = (FolderInterface)iter.next();
            if (child.getType().equalsIgnoreCase(type)) {
               children.add(child);
            }
         }

         return children;
      } catch (ServiceException e) {
         e.printStackTrace();
         throw e;
      }
   }

   public List retrieveNamedObjects(MMFolderInterface mmFolder, FilterInterface filter) throws RemoteException, ServiceException {
      try {
         // Sets the filter's DAV base to the folder's path, so the repository search is limited to
         // that folder; the caller's filter object keeps this base afterwards.
         filter.setDAVBase(mmFolder.getPath());
         List children = this.repoDav.search(filter);
         return children;
      } catch (ServiceException e) {
         e.printStackTrace();
         throw e;
      }
   }

   public List retrieveNamedObjects(FilterInterface filter) throws RemoteException, ServiceException {
      try {
         List children = this.repoDav.search(filter);
         return children;
      } catch (ServiceException e) {
         e.printStackTrace();
         throw e;
      }
   }

   /**
    * Collects the participants of every lifecycle the search finds under the folder.
    */
   public List retrieveParticipants(MMFolderInterface mmFolder) throws RemoteException, ServiceException {
      List participants = new ArrayList();
      Filter f = new Filter();
      f.setType("Lifecycle");
      mmFolder.refresh();
      List lifecycles = this.retrieveNamedObjects(mmFolder, (FilterInterface)f);
      Iterator iter = lifecycles.iterator();

      while(iter.hasNext()) {
         LifecycleInterface lifecycle = (LifecycleInterface)iter.next();
         List validatinParts = lifecycle.getParticipants();
         Iterator partIter = validatinParts.iterator();

         while(partIter.hasNext()) {
            Object part = partIter.next();
            // contains uses equals, so a participant listed by several lifecycles appears once;
            // each check scans the list, so merging grows with the square of the count.
            if (!participants.contains(part)) {
               participants.add(part);
            }
         }
      }

      // Collections.sort needs the participants to be mutually comparable; the result is in their
      // natural order.
      Collections.sort(participants);
      return participants;
   }

   /**
    * Models come first, then reports; the model list is extended in place and returned.
    */
   public List retrievePublishableObjects(MMFolderInterface mmFolder) throws RemoteException, ServiceException {
      List publishableObjects = this.retrievePublishableModels(mmFolder);
      publishableObjects.addAll(this.retrievePublishableReports(mmFolder));
      return publishableObjects;
   }

   public List retrievePublishableReports(MMFolderInterface mmFolder) throws RemoteException, ServiceException {
      List returnReportList = new ArrayList();
      StringBuffer buff = new StringBuffer();
      // The filter type is every ReportType value joined by |, such as T1|T2|T3, so one search
      // matches any report kind.
      Iterator iter = ReportType.VALUES.iterator();

      while(iter.hasNext()) {
         buff.append(((ReportType)iter.next()).toString());
         if (iter.hasNext()) {
            buff.append("|");
         }
      }

      Filter f = new Filter();
      f.setType(buff.toString());
      mmFolder.refresh();
      List reportList = this.retrieveNamedObjects(mmFolder, (FilterInterface)f);
      // Each entry is a map, not the task itself: Interface (the task), Type ReportingTask, Name,
      // and the last transformation date and user.
      Map retMap = null;
      iter = reportList.iterator();

      while(iter.hasNext()) {
         ReportingTaskInterface report = (ReportingTaskInterface)iter.next();
         TransformationInterface tranfromationInfo = (TransformationInterface)report;
         retMap = new HashMap();
         retMap.put("Interface", report);
         retMap.put("Type", "ReportingTask");
         retMap.put("Name", report.getName());
         retMap.put("LastTransformedDate", tranfromationInfo.getLastTransformedDate());
         retMap.put("LastTransformedBy", tranfromationInfo.getLastTransformedBy());
         returnReportList.add(retMap);
      }

      return returnReportList;
   }

   /**
    * Each model becomes a map of Interface, Type from getModelTypeName, Name, ReposId, IsChampion
    * as a Boolean and TrackName, its parent version's name, so every model found must sit under a
    * version.
    */
   public List retrievePublishableModels(MMFolderInterface mmFolder) throws RemoteException, ServiceException {
      List modelList = new ArrayList();
      String type = ModelType.getTypeForQuery();
      Filter f = new Filter();
      f.setType(type);
      mmFolder.refresh();
      List models = this.retrieveNamedObjects(mmFolder, (FilterInterface)f);
      Map modelMap = null;
      Iterator iter = models.iterator();

      while(iter.hasNext()) {
         AnalyticalModelInterface model = (AnalyticalModelInterface)iter.next();
         modelMap = new HashMap();
         modelMap.put("Interface", model);
         modelMap.put("Type", this.getModelTypeName(model));
         modelMap.put("Name", model.getName());
         modelMap.put("ReposId", model.getReposId());
         modelMap.put("IsChampion", new Boolean(model.isChampion()));
         modelMap.put("TrackName", model.findParentVersion().getName());
         modelList.add(modelMap);
      }

      return modelList;
   }

   /**
    * Fetches Templates/Template; when nothing is found the folder is created and cached, and when
    * the cache is still empty it takes the fetched folder. The cached folder is what is returned.
    */
   public TemplateInterface getLifecycleTemplateFolder() throws RemoteException, ServiceException {
      try {
         TemplateInterface template = (TemplateInterface)this.repoDav.fetch("Templates/Template", true);
         if (template == null) {
            this.createLifecycleTemplateFolder();
         }

         if (this.templateFolder == null) {
            this.templateFolder = template;
         }

         return this.templateFolder;
      } catch (ServiceException e) {
         e.printStackTrace();
         throw e;
      }
   }

   public MMFolderInterface getRootFolder() throws RemoteException, ServiceException {
      return (MMFolderInterface)this.getRootFolder("MMRoot");
   }

   public List getLifecycleTemplates() throws RemoteException, ServiceException {
      return this.getLifecycleTemplateFolder().getLifecycleTemplates();
   }

   /**
    * Each call builds a new tree: the placeholder root is replaced by a node for the MMRoot
    * folder, with model groups and projects below it. A repository error is printed and the tree
    * built so far returned; when the root cannot be fetched the tree is one node holding null.
    */
   public TreeModel getModelHierachy() throws RemoteException {
      DefaultMutableTreeNode top = new DefaultMutableTreeNode();
      this.hierarchy = new DefaultTreeModel(top);
      FolderInterface root = this.getRootModelGroup(this.rsession);
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root);

      try {
         if (root != null) {
            this.getHierachy(rootNode, root);
         }
      } catch (ServiceException e) {
         e.printStackTrace();
      }

      ((DefaultTreeModel)this.hierarchy).setRoot(rootNode);
      return this.hierarchy;
   }

   public String getName() throws RemoteException {
      return this.name;
   }

   /**
    * Any ServiceException is printed and rethrown wrapped with the message "Wrong URL.", keeping
    * the original as its cause.
    */
   public MetadataInterface getObjectByPath(String path) throws RemoteException, ServiceException {
      try {
         MetadataInterface object = (MetadataInterface) this.repoDav.getObjectByPath(new PathUrl(path));
         return object;
      } catch (ServiceException e) {
         e.printStackTrace();
         throw new ServiceException(e, "Wrong URL.");
      }
   }

   /**
    * The code that sets up the libraries of the repository's data (the librefs its tables are read through), as the
    * content repository keeps it; "" when it keeps none.
    */
   public String getStartupCode() throws RemoteException, ServiceException {
      Object code = this.repoDav.getStartupCode();
      return code == null ? "" : code.toString();
   }

   /**
    * A Documents folder under the parent (a version, project, document, model or user-defined folder), named as
    * the one that a new version gets.
    */
   public DocumentInterface createDocumentFolder(FolderInterface parent) throws RemoteException, ServiceException {
      return this.createDocumentFolder(RB.getStringResource("mmrepo.documents.folder.name.notrans"), "", (MMFolderInterface)parent);
   }

   /**
    * A project whose Function is the model function and whose input and output variables are the lists given
    * (maps of name, type, length ... of each variable).
    */
   public ProjectInterface createProjectFolder(String name, String description, String modelFunction, List<Map<String, String>> inputVars, List<Map<String, String>> outputVars, ModelGroupInterface modelGroup) throws RemoteException, ServiceException {
      ProjectInterface project = this.createProjectFolder(name, description, modelGroup);
      HashMap<String, Object> properties = new HashMap();
      properties.put("Function", modelFunction);
      project.setProperties(properties);
      project.addProjectInputVars(inputVars);
      project.addProjectOutputVars(outputVars);
      return project;
   }

   /**
    * A project group (type "projectgroup") under the model group: a folder of projects that one control table
    * makes, one project per segment.
    */
   public ProjectGroupInterface createProjectGroupFolder(String name, String description, ModelGroupInterface modelGroup) throws RemoteException, ServiceException {
      if (modelGroup == null) {
         throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", (Object[])null));
      } else {
         return (ProjectGroupInterface)this.createNamedObject(name, description, modelGroup, "projectgroup");
      }
   }

   /**
    * Makes the projects of a project group, one per project of the control table: each gets the group's function,
    * properties and variables, its segment's conditions (joined by " and ") as SegmentCondition, a version of the
    * name given with a copy of the life cycle template (when one is named), and the models of its packages. A
    * project that fails is named in the message, and the others are still made; success only when none failed.
    */
   public TaskExecutionDTO initializeProjectGroupFolder(ProjectGroupInterface projectGroup, List<ProjectGroupVO> projectGroupVOs, String modelFunction, String versionName, String lifecycleTemplateName, String lifecycleTemplateId, List<Map<String, String>> inputVars, List<Map<String, String>> outputVars, String modelsLocation, Map<String, String> projectProperties) throws RemoteException, ServiceException {
      StringBuffer failures = new StringBuffer();
      // Each project is made in its own try, so one failing segment does not stop the rest;
      // whatever was already made for a failed project (its folder, version, some models) stays in
      // the repository.
      for (ProjectGroupVO vo : projectGroupVOs) {
         try {
            ProjectInterface project = (ProjectInterface)this.createNamedObject(vo.projectName, "", projectGroup, "Project");
            HashMap<String, Object> properties = new HashMap();
            if (projectProperties != null) {
               properties.putAll(projectProperties);
            }
            properties.put("Function", modelFunction);
            StringBuffer condition = new StringBuffer();
            // Example: conditions ["region = 1", "age > 30"] give "region = 1 and age > 30"; an
            // empty list gives the empty string.
            for (String c : vo.conditions) {
               condition.append(condition.length() > 0 ? " and " : "").append(c);
            }
            properties.put("SegmentCondition", condition.toString());
            project.setProperties(properties);
            project.addProjectInputVars(inputVars);
            project.addProjectOutputVars(outputVars);
            VersionInterface version = this.createVersionFolder(versionName, "", project);
            // The lifecycle template is looked up by its path id and copied into the version under
            // lifecycleTemplateName; with no id the version gets no lifecycle.
            if (lifecycleTemplateId != null && lifecycleTemplateId.length() > 0) {
               this.copyToObject(this.getObject(lifecycleTemplateId), version, lifecycleTemplateName);
            }
            for (ProjectGroupVO.ModelInfo info : vo.spks) {
               // Each package goes through addModel(byte[] ...), whose history records the client
               // path: modelsLocation pkgs and model name m1 record pkgs/m1.
               this.addModel(info.spkData, version.getModelFolder(), info.name, new HashMap<String, Object>(), modelsLocation + "/" + info.name);
            }
         } catch (Exception e) {
            _log.error("Failed to make the project " + vo.projectName + " because " + e.getLocalizedMessage());
            failures.append(vo.projectName).append(": ").append(e.getLocalizedMessage()).append("\n");
         }
      }
      TaskExecutionDTO result = new TaskExecutionDTO();
      // message holds one line per failed project in the form "name: reason", and is empty when
      // all succeed.
      result.success = failures.length() == 0;
      result.message = failures.toString();
      return result;
   }

   /**
    * A report folder (type ModelRetrainReport) of a model retrain folder; its ReportType property keeps the kind of
    * report given.
    */
   public ModelRetrainReportInterface createModelRetrainReportFolder(String name, String description, ModelRetrainInterface modelRetrain, String reportType) throws RemoteException, ServiceException {
      if (modelRetrain == null) {
         throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", (Object[])null));
      } else {
         ModelRetrainReportInterface report = (ModelRetrainReportInterface)this.createNamedObject(name, description, modelRetrain, "ModelRetrainReport");
         HashMap<String, Object> properties = new HashMap();
         properties.put("ReportType", reportType);
         report.setProperties(properties);
         return report;
      }
   }

   /**
    * A reporting task as createReportingTask makes it, which also keeps the output formats (ReportFormat, joined
    * by ";"), the style (ReportStyle) and the template's property values given.
    */
   public ReportingTaskInterface createReportingTask(String rtName, String rtDesc, ReportInterface report, ReportTemplate rt, List models, List<String> formats, String style, Map<String, Object> properties) throws RemoteException, ServiceException {
      ReportingTaskInterface rti = this.createReportingTask(rtName, rtDesc, report, rt, models);
      HashMap<String, Object> data = new HashMap();
      if (properties != null) {
         data.putAll(properties);
      }
      StringBuffer formatString = new StringBuffer();
      // Example: formats PDF and HTML give ReportFormat PDF;HTML, and an empty list gives the
      // empty string. ReportFormat and ReportStyle are put after the caller's properties, so they
      // win over keys of the same name.
      for (String format : formats) {
         formatString.append(formatString.length() > 0 ? ";" : "").append(format);
      }
      data.put("ReportFormat", formatString.toString());
      data.put("ReportStyle", style);
      rti.setProperties(data);
      return rti;
   }

   /**
    * Whether the model of the package (its mining function) fits the function of the project of the model folder;
    * a project whose function is "any" takes every model.
    */
   public boolean checkModelFunctionNameSameWithProject(byte[] spk, ModelInterface modelFolder) throws RemoteException, ServiceException {
      try {
         // The bytes are read as a mining results package through a temporary file, as in
         // addModel, and the model's function is that of the template chosen for the package.
         MiningResults miningResult = this.getMiningResults(new InputStreamAdapter(new ByteArrayInputStream(spk)));
         String projectFunction = modelFolder.findParentProject().getModelFunction();
         String modelFunction = this.modelManagement.getModelTemplateManger().getEMModeTemplate(miningResult).getModelFunction();
         // Apart from a project function of any, the two functions must match ignoring case; a
         // template with no function never matches.
         return "any".equalsIgnoreCase(projectFunction) || (modelFunction != null && modelFunction.equalsIgnoreCase(projectFunction));
      } catch (MRBadSpkException e) {
         _log.info(e.getLocalizedMessage());
         throw new InformationException(RB.getStringResource("mmrepo.spkmodel.notvalidspk.txt"));
      }
   }

   /**
    * Adds the model of a package (its bytes) to the model folder; the client path, where the package was read,
    * goes into the folder's history with the import.
    */
   public synchronized AnalyticalModelInterface addModel(byte[] spk, ModelInterface modelFolder, String modelName, Map properties, String clientPath) throws RemoteException, ServiceException, IOException, ModelValidationException {
      // The inner import already records one history entry on the folder; this adds a second that
      // names the client path.
      AnalyticalModelInterface model = this.addModel(new InputStreamAdapter(new ByteArrayInputStream(spk)), modelFolder, modelName, properties);
      modelFolder.addHistory(Message.format(RB.getResources(), "import.txt", (Object[])null), Message.format(RB.getResources(), "import.em.model.from.txt", model.getName(), clientPath));
      return model;
   }

   /**
    * As addModel(byte[], ModelInterface ...), to the model folder of the version of the entity key, with the
    * description given.
    */
   public synchronized AnalyticalModelInterface addModel(byte[] spk, String versionEntityKey, String modelName, String modelDescription, Map properties, String clientPath) throws RemoteException, ServiceException, IOException, ModelValidationException {
      VersionInterface version = (VersionInterface)this.getObjectByEntityKey(versionEntityKey);
      AnalyticalModelInterface model = this.addModel(spk, version.getModelFolder(), modelName, properties, clientPath);
      // The description is set after the import, and only when non-empty, then saved with update;
      // otherwise the model keeps the package's own description.
      if (modelDescription != null && modelDescription.length() > 0) {
         model.setDescription(modelDescription);
         model.update();
      }
      return model;
   }

   /**
    * addModel(ModelTemplate ...) with files as the client sends them: keyed by file name or descriptor, each a
    * TransferredFileWrapper whose data (bytes or text) becomes a stream or reader by the descriptor's type.
    */
   public synchronized AnalyticalModelInterface addModelByFilenames(ModelTemplate template, ModelInterface modelFolder, String modelName, String modelDescription, Map properties, Map files) throws RemoteException, ServiceException, IOException, ModelValidationException {
      // The text sent (a String) is read as text, so that a file the template does not list is taken as text.
      Map sent = new HashMap();
      if (files != null) {
         for (Object name : files.keySet()) {
            // Values are unwrapped from TransferredFileWrapper before processUserFiles sees them;
            // other values pass through unchanged.
            Object data = files.get(name) instanceof TransferredFileWrapper ? ((TransferredFileWrapper)files.get(name)).getData() : files.get(name);
            sent.put(name, data instanceof String ? new ReaderAdapter(new StringReader((String)data)) : data);
         }
      }
      // Name keys are matched to the template's descriptors ignoring case; a map already keyed by
      // FileDescriptor is returned as given.
      Map named = this.processUserFiles(template, sent);
      Map contents = new HashMap();
      Iterator iter = named.keySet().iterator();
      while (iter.hasNext()) {
         FileDescriptor fd = (FileDescriptor)iter.next();
         Object data = named.get(fd) instanceof TransferredFileWrapper ? ((TransferredFileWrapper)named.get(fd)).getData() : named.get(fd);
         // Conversion by descriptor type: bytes of a binary file become a stream, bytes of any
         // other file are decoded as UTF-8 and, like strings, become a reader. Values of other
         // kinds, such as the ReaderAdapters made above, pass unchanged.
         if ("binary".equals(fd.getType()) && data instanceof byte[]) {
            data = new InputStreamAdapter(new ByteArrayInputStream((byte[])data));
         } else if (data instanceof byte[] || data instanceof String) {
            data = new ReaderAdapter(new StringReader(data instanceof String ? (String)data : new String((byte[])data, "UTF-8")));
         }
         contents.put(fd, data);
      }
      return this.addModel(template, modelFolder, modelName, modelDescription, properties, contents);
   }

   /**
    * The object of the UUID; where the UUID cache does not know it, it is looked for below the folders of the
    * scopes (their entity keys), or below the root folder when no scope is given.
    */
   public MetadataInterface getObjectByUUID(String UUID, String[] scopes) throws RemoteException, ServiceException {
      // A cached key that no longer resolves throws from getObjectByEntityKey, and the folder
      // search below is not tried then.
      String entityKey = UUIDInfoImpl.getInstance().getEntityKey(UUID);
      if (entityKey != null && entityKey.length() > 0) {
         return this.getObjectByEntityKey(entityKey);
      }
      List<FolderInterface> folders = new ArrayList();
      for (String scope : scopes) {
         folders.add((FolderInterface)this.getObjectByEntityKey(scope));
      }
      if (folders.isEmpty()) {
         folders.add(this.getRootFolder());
      }
      // Breadth-first: folders are taken from the front and their subfolders added at the back,
      // and each folder's GUID is compared with the UUID exactly. Only folders are visited, so
      // content that is not a folder is never matched and ends in the ServiceException below.
      while (!folders.isEmpty()) {
         FolderInterface folder = folders.remove(0);
         if (UUID.equals(folder.getGUID())) {
            return folder;
         }
         folders.addAll(folder.getSubfolders());
      }
      throw new ServiceException("Failed to get " + UUID);
   }

   /**
    * Every model below the folder as the retrain wizard lists it: ReposId, UUID, Name, its version (TrackName),
    * its type (TypeDisplayName) and IsChampion (Y or N).
    */
   public List<Map<String, String>> retrieveAllModels(MMFolderInterface mmFolder) throws RemoteException, ServiceException {
      return this.retrieveModels(mmFolder, false, false);
   }

   /**
    * retrieveAllModels with Retrainable (Y or N): a model can be retrained when it came from a mining results
    * package with its SPK (its template is one of the "emspk" templates).
    */
   public List<Map<String, String>> retrieveAllModelsWithRetrainableMark(MMFolderInterface mmFolder) throws RemoteException, ServiceException {
      return this.retrieveModels(mmFolder, true, false);
   }

   /**
    * The models below the folder that can be retrained (see retrieveAllModelsWithRetrainableMark).
    */
   public List<Map<String, String>> retrieveRetrainableModels(MMFolderInterface mmFolder) throws RemoteException, ServiceException {
      return this.retrieveModels(mmFolder, true, true);
   }

   /**
    * Shared by the three public listings: markRetrainable adds the Retrainable entry and
    * retrainableOnly drops models that are not retrainable.
    */
   private List<Map<String, String>> retrieveModels(MMFolderInterface mmFolder, boolean markRetrainable, boolean retrainableOnly) throws RemoteException, ServiceException {
      List<Map<String, String>> modelList = new ArrayList();
      Filter f = new Filter();
      f.setType(ModelType.getTypeForQuery());
      mmFolder.refresh();
      Iterator iter = this.retrieveNamedObjects(mmFolder, (FilterInterface)f).iterator();
      while (iter.hasNext()) {
         AnalyticalModelInterface model = (AnalyticalModelInterface)iter.next();
         String templateName = model.getModelTemplateName();
         // The prefix test ignores case, so EMSPK_Classification counts, while a null template
         // name or any other prefix does not.
         boolean retrainable = templateName != null && templateName.toLowerCase().startsWith("emspk");
         if (retrainableOnly && !retrainable) {
            continue;
         }
         Map<String, String> modelMap = new HashMap();
         modelMap.put("ReposId", model.getReposId());
         modelMap.put("UUID", model.getGUID());
         modelMap.put("Name", model.getName());
         modelMap.put("TrackName", model.findParentVersion().getName());
         modelMap.put("TypeDisplayName", this.getModelTypeName(model));
         // Unlike retrievePublishableModels, every value here is a String: IsChampion is Y or N.
         modelMap.put("IsChampion", model.isChampion() ? "Y" : "N");
         if (markRetrainable) {
            modelMap.put("Retrainable", retrainable ? "Y" : "N");
         }
         modelList.add(modelMap);
      }
      return modelList;
   }

   /**
    * The object of the repository at the id that the services hand out (its path URL).
    */
   public MetadataInterface getObject(String id) throws RemoteException {
      // A ServiceException becomes a RemoteException with the same message and the original as
      // cause, so callers handle only RemoteException.
      try {
         return this.getObjectByPath(id);
      } catch (ServiceException e) {
         throw new RemoteException(e.getMessage(), e);
      }
   }

   /**
    * The id is handed to the repository's fetch unchanged; failures are printed and rethrown.
    */
   public MetadataInterface getObjectByRepositoryID(String id) throws RemoteException, ServiceException {
      try {
         MetadataInterface modelgroup = this.repoDav.fetch(id);
         return modelgroup;
      } catch (ServiceException e) {
         e.printStackTrace();
         throw e;
      }
   }

   /**
    * Fetches rootFolderID/MMFolder, such as Temp/MMFolder for Temp, and returns null when the
    * result is absent or not a folder, so callers must handle null.
    */
   public FolderInterface getRootFolder(String rootFolderID) throws RemoteException, ServiceException {
      try {
         MetadataInterface modelgroup = this.repoDav.fetch(rootFolderID + "/" + "MMFolder", true);
         return modelgroup instanceof FolderInterface ? (FolderInterface)modelgroup : null;
      } catch (ServiceException e) {
         e.printStackTrace();
         throw e;
      }
   }

   public UserContextInterface getUserContext() throws RemoteException {
      return this.userContext;
   }

   /**
    * Unlike the scoped overload there is no search: the cache's entity key, null included, goes
    * straight to getObjectByEntityKey.
    */
   public MetadataInterface getObjectByUUID(String UUID) throws RemoteException, ServiceException {
      String entityKey = UUIDInfoImpl.getInstance().getEntityKey(UUID);
      return this.getObjectByEntityKey(entityKey);
   }

   /**
    * On failure the cause is printed and logged at debug, and a new ServiceException carrying only
    * "Failed to get" and the key is thrown, so the original cause does not reach the caller.
    */
   public MetadataInterface getObjectByEntityKey(String entityKey) throws RemoteException, ServiceException {
      try {
         return this.info.fetchEntityByKey(this.userContext, entityKey);
      } catch (ServiceException e) {
         e.printStackTrace();
         _log.debug(e.getLocalizedMessage());
         throw new ServiceException("Failed to get " + entityKey);
      }
   }

   /**
    * Copies the object into the destination, retrying under new names while the copy fails, then
    * renews GUIDs and writes history; what may go where is decided by isValidTarget.
    */
   public MetadataInterface copyToObject(MetadataInterface object, FolderInterface destination, String newName) throws RemoteException, ServiceException {
      boolean retryCopy = true;
      if (!this.isValidTarget(object, destination)) {
         throw new ServiceException(Message.format(FMT.CANT_PASTE, object.getName(), destination.getName()));
      } else {
         MetadataInterface newObject = null;
         int count = 0;
         // The new name is cleaned as createNamedObject cleans names, so characters such as / or :
         // are dropped.
         String name = this.normalize(newName);

         // Up to ten attempts, and any ServiceException counts as a name clash. Trace for name N:
         // N, then TXT.COPY_OF + N, then FMT.COPY_OF with 1 and N, and so on up to FMT.COPY_OF
         // with 8 and N on the tenth attempt.
         for(String tryName = name; retryCopy && count < 10; ++count) {
            try {
               newObject = object.copyTo(destination, tryName);
               retryCopy = false;
            } catch (ServiceException e) {
               if (count != 0) {
                  tryName = Message.format(FMT.COPY_OF, Integer.toString(count), name);
               } else {
                  tryName = TXT.COPY_OF + name;
               }
            }
         }

         // When all ten attempts fail, the caller gets an AuthorizationException with no message.
         if (newObject == null) {
            throw new AuthorizationException();
         } else {
            String historyMsg;
            String user;
            if (newObject instanceof MMFolderInterface) {
               // A copied MM folder gets new GUIDs for itself and every MM subfolder below it, so
               // no GUID is shared with the source; it then gets a copy history entry and is added
               // to the summary.
               this.assignNewGUIDs((MMFolderInterface)newObject);
               historyMsg = Message.format(RB.getResources(), "copy.txt", (Object[])null);
               // user holds the repos id of the source's first parent; it fills the copy history
               // text on both the copy and the destination.
               user = ((MMFolderInterface)object.getParents().get(0)).getReposId();
               ((MMFolderInterface)newObject).addHistory(historyMsg, Message.format(RB.getResources(), "copy.mmfolder.object.txt", newObject.getType() + "->" + newObject.getName(), user, destination.getName()));
               SummaryInfo summaryInfo = SummaryInfoImpl.getInstance();
               summaryInfo.add((MMFolderInterface)newObject);
            }

            // A copied model keeps a link to the model it was copied from.
            if (object instanceof AnalyticalModelInterface) {
               ((AnalyticalModelInterface)newObject).setCopyFrom((AnalyticalModelInterface)object);
            }

            if (destination instanceof MMFolderInterface) {
               historyMsg = Message.format(RB.getResources(), "copy.txt", (Object[])null);
               user = ((MMFolderInterface)object.getParents().get(0)).getReposId();
               ((MMFolderInterface)destination).addHistory(historyMsg, Message.format(RB.getResources(), "copy.mmfolder.object.txt", newObject.getType() + "->" + newObject.getName(), user, destination.getName()));
            }

            return newObject;
         }
      }
   }

   /**
    * Allowed moves: any content into any folder, a version into a project, an analytical model
    * into a model folder whose parent version is not frozen, a scoring task into a task folder,
    * and a lifecycle into a version; types compare ignoring case and everything else is refused.
    */
   public boolean isValidTarget(MetadataInterface source, FolderInterface target) throws RemoteException, ServiceException {
      String sourceType = source.getType();
      String targetType = target.getType();
      if (source instanceof ContentInterface) {
         return true;
      } else if (sourceType.equalsIgnoreCase("Version") && targetType.equalsIgnoreCase("Project")) {
         return true;
      } else if (targetType.equalsIgnoreCase("Model") && source instanceof AnalyticalModelInterface) {
         FolderInterface parentFolder = target.getParent();
         if (parentFolder instanceof VersionInterface && ((VersionInterface)parentFolder).isFrozen()) {
            return false;
         } else {
            return true;
         }
      } else if (targetType.equalsIgnoreCase("Task") && source instanceof ScoringTaskInterface) {
         return true;
      } else if (targetType.equalsIgnoreCase("Version") && source instanceof LifecycleInterface) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Renames by moving the entity to its own parent under the new name; this changes its entity
    * key and repos key, which is why the UUID cache is updated afterwards.
    */
   public MetadataInterface reNameObject(MetadataInterface sourceObject, String newObjectName) throws RemoteException, ServiceException {
      // An object named MMRoot is returned untouched; a null object, or a null or empty name, is
      // an IllegalArgumentException.
      if (sourceObject != null && sourceObject.getName().equalsIgnoreCase("MMRoot")) {
         return sourceObject;
      } else if (sourceObject != null && newObjectName != null && !"".equals(newObjectName)) {
         // The new name is cleaned first: Churn (v2) becomes Churn v2. When the cleaned name
         // equals the current one, nothing is done.
         String newName = this.normalize(newObjectName);
         if (newName.equals(sourceObject.getName())) {
            return sourceObject;
         } else if (!(sourceObject instanceof ResourceInterface) && !(sourceObject instanceof ReportInterface)) {
            List parents = sourceObject.getParents();
            if (parents != null && parents.size() >= 1 && parents.get(0) != null) {
               MetadataInterface parent = (MetadataInterface)parents.get(0);
               DAVRepositoryInterface repos = (DAVRepositoryInterface)sourceObject.getRepository();
               DAVEntityInterface sourceEntity = (DAVEntityInterface)sourceObject.getRepositoryEntity();
               DAVFolderInterface parentEntity = (DAVFolderInterface)parent.getRepositoryEntity();
               String oldObjectName = sourceObject.getName();
               MetadataInterface newObject = null;
               String origEntityID = sourceObject.getEntityKey();
               String origReposId = sourceObject.getReposKey();
               String newEntityId = null;

               String newReposId;
               try {
                  // A root cause whose message contains 403 becomes an AuthorizationException with
                  // the localized not-authorized-to-rename text; other failures are rethrown.
                  newObject = repos.moveTo(sourceEntity, parentEntity, newName);
               } catch (ServiceException e) {
                  Throwable rootEx = e.getRootException();
                  if (rootEx != null && rootEx.getMessage().indexOf(Integer.toString(403)) != -1) {
                     throw new AuthorizationException(Message.format(RB.getResources(), "mmrepo.warning.not.authorized.to.rename.fmt.txt", sourceObject.getName()));
                  }

                  throw e;
               }

               if (newObject != null) {
                  newEntityId = newObject.getEntityKey();
                  newReposId = newObject.getReposKey();
                  if (parent instanceof MMFolderInterface) {
                     ((MMFolderInterface)parent).addHistory(Message.format(RB.getResources(), "rename.txt", (Object[])null), Message.format(RB.getResources(), "rename.mmfolder.object.txt", newObject.getType() + "->" + oldObjectName, newName));
                  }

                  // The parent is refreshed so its child list shows the renamed entry instead of
                  // the old one.
                  parent.refresh();
                  // Only MM folders have their UUID cache entry moved from the old entity and
                  // repos keys to the new ones; other objects are not updated in the cache.
                  if (newObject instanceof MMFolderInterface) {
                     UUIDInfoImpl.getInstance().rename(origEntityID, newEntityId, origReposId, newReposId);
                  }

                  _log.info(origEntityID + " is renamed to: " + newEntityId);
                  return newObject;
               } else {
                  throw new AuthorizationException(Message.format(RB.getResources(), "mmrepo.warning.not.authorized.to.rename.fmt.txt", sourceObject.getName()));
               }
            } else {
               throw new ServiceException("Unable to locate the parent of '" + sourceObject.getEntityKey() + "'.");
            }
         } else {
            return sourceObject;
         }
      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Stores the stream in the model as smm_assessmentsummary.sas7bdat; no program is run and the
    * returned status is null.
    */
   public ExecutionStatus addOutputSummaryDataset(InputStreamAdapter outputFileStream, ClassificationModelInterface classificationModel, Date endDate) throws RemoteException, ServiceException {
      classificationModel.addBinaryFile(outputFileStream, "smm_assessmentsummary.sas7bdat", true);
      return null;
   }

   /**
    * A null project is ignored. Otherwise the project's input and output variables are reloaded
    * from its IDS and ODS tables, and every model in versions that are neither retired nor in
    * production is remapped, saved and refreshed.
    */
   public void generateProjectMetadata(ProjectInterface project) throws RemoteException, ServiceException {
      if (project == null) {
         return;
      } else {
         // Element 0 of the library and table information is a TreeMap from table name to entity
         // key.
         List ll = this.modelManagement.getLibAndTableInfo(this.rsession);
         Map tableMap = (TreeMap)ll.get(0);
         PhysicalTableInterface inputData = null;
         String projectIds = project.getProjectIDS();
         // A table name that is null or at most one character long leaves the table null, and that
         // null is what addProjectInputVars receives.
         if (projectIds != null && projectIds.length() > 1) {
            inputData = (PhysicalTableInterface)this.getObjectByEntityKey((String)tableMap.get(projectIds));
         }

         project.addProjectInputVars(inputData);
         PhysicalTableInterface outputData = null;
         String projectODS = project.getProjectODS();
         if (projectODS != null && projectODS.length() > 1) {
            outputData = (PhysicalTableInterface)this.getObjectByEntityKey((String)tableMap.get(projectODS));
         }

         project.addProjectOutputVars(outputData);
         List versions = project.getVersions();
         Iterator iter = versions.iterator();

         while(iter.hasNext()) {
            VersionInterface version = (VersionInterface)iter.next();
            // Retired and production versions are left alone, so their models keep the mapping
            // they had.
            if (!version.isRetired() && !version.isInProduction()) {
               List models = version.getModels();
               Iterator modelIter = models.iterator();

               while(modelIter.hasNext()) {
                  AnalyticalModelInterface pim = (AnalyticalModelInterface)modelIter.next();
                  pim.mapModelVarToProjectVar();
                  pim.update();
                  pim.refresh();
               }
            }
         }

      }
   }

   public ContentInterface addTrainingDatasourceSummaryDataset(InputStreamAdapter tsInputStream, ResourceInterface resource) throws RemoteException, ServiceException {
      return resource.addBinaryFile(tsInputStream, "smm_traindatasummary.sas7bdat", true);
   }

   /**
    * After storing the file, a variable XML (inputvar.xml, outputvar.xml or targetvar.xml) makes
    * the model reread its variable metadata, while a variable data set (modelinput, modeloutput or
    * target .sas7bdat) reruns the template's metadata macro when the template names one; names
    * compare ignoring case.
    */
   public ContentInterface addFileElement(AnalyticalModelInterface modelMetadata, FileDescriptor fileDescriptor, InputStreamAdapter fileInputStream, boolean updateFileName) throws RemoteException, ServiceException {
      int varMetaXMLType = 0;
      String fileName = fileDescriptor.getName();
      if (fileName.equalsIgnoreCase("inputvar.xml") || fileName.equalsIgnoreCase("outputvar.xml") || fileName.equalsIgnoreCase("targetvar.xml")) {
         varMetaXMLType = 1;
      }

      if (fileName.equalsIgnoreCase("modelinput.sas7bdat") || fileName.equalsIgnoreCase("modeloutput.sas7bdat") || fileName.equalsIgnoreCase("target.sas7bdat")) {
         varMetaXMLType = 2;
      }

      ContentInterface ci = modelMetadata.addFileElement(fileDescriptor, fileInputStream, updateFileName);
      if (varMetaXMLType == 1) {
         modelMetadata.refreshModelMeta();
      } else if (varMetaXMLType == 2) {
         // The template is found by the name stored on the model, so the model's template must be
         // known to the template manager.
         String templateName = modelMetadata.getModelTemplateName();
         ModelTemplate template = this.modelManagement.getModelTemplateManger().getModelTemplate(templateName);
         String macroString = template.getModelMetaMacro();
         if (macroString != null && macroString.length() > 0) {
            this.generateModelMetadata(template, modelMetadata);
         }
      }

      // The model's old summary entry under its entity key is deleted and a fresh one added from
      // its current state.
      SummaryInfo summaryInfo = SummaryInfoImpl.getInstance();
      summaryInfo.delete(modelMetadata.getEntityKey());
      summaryInfo.add(modelMetadata);
      return ci;
   }

   /**
    * Text files take this overload: score.sas in any case goes to addScoreCode, others to
    * addFileElement. Unlike the stream overload, nothing is refreshed or regenerated and the
    * summary is not touched.
    */
   public ContentInterface addFileElement(AnalyticalModelInterface modelMetadata, FileDescriptor fileDescriptor, ReaderAdapter fileInputStream, boolean updateFileName) throws RemoteException, ServiceException {
      return fileDescriptor.getName().equalsIgnoreCase("score.sas") ? modelMetadata.addScoreCode(fileInputStream) : modelMetadata.addFileElement(fileDescriptor, fileInputStream, updateFileName);
   }

   /**
    * Picks prefix + a random number from 0 to 9999 + .sas7bdat, such as varmeta4821.sas7bdat, and
    * draws again while the temp folder already holds an item of that name. An error during the
    * lookup ends the search and keeps the current name.
    */
   private String getTemporaryDatasetName(MMFolderInterface tempFolder, String prefix) throws ServiceException, RemoteException {
      Random rand = new Random();
      String tmpDataSetName = prefix + rand.nextInt(10000) + ".sas7bdat";
      boolean use_random = true;

      while(use_random) {
         try {
            Object oldContent = tempFolder.getItem(tmpDataSetName);
            if (oldContent != null) {
               tmpDataSetName = prefix + rand.nextInt(10000) + ".sas7bdat";
            } else {
               use_random = false;
            }
         } catch (Exception e) {
            use_random = false;
         }
      }

      return tmpDataSetName;
   }

   /**
    * The path joins the report code directory and the file name with no separator, so the
    * directory string must end with one: code/ + genVarMacro.sas. The file is read in the
    * platform's default charset, and an IOException becomes a ServiceException carrying only its
    * message.
    */
   private String getMMReportCode(String filename) throws ServiceException {
      StringBuffer codeBuf = new StringBuffer();
      String reportDir = this.modelManagement.getReportCodeDirectoryPath();
      String reportFile = reportDir + filename;

      try {
         FileInputStream fis = new FileInputStream(reportFile);
         try {
            InputStreamReader isr = new InputStreamReader(fis);
            char[] buf = new char[1024];
            int rc;

            while((rc = isr.read(buf)) != -1) {
               codeBuf.append(buf, 0, rc);
            }
         } finally {
            fis.close();
         }

         return codeBuf.toString();
      } catch (IOException e) {
         throw new ServiceException(e.getLocalizedMessage());
      }
   }

   /**
    * Every folder-like object is made here, so its rules hold for all: the name is cleaned, the
    * path is parent path/name/type, the metadata type is type/folder, the owner is the user's
    * person name and a new GUID is set before the entity is added.
    */
   public synchronized MMFolderInterface createNamedObject(String name, String description, FolderInterface parentFolder, String type) throws RemoteException, ServiceException {
      MMFolderInterface newFolder = null;
      String fullName = "";

      try {
         // A leading slash is dropped, and an empty parent path adds no prefix. Example: parent
         // a/b, name Q1: Churn and type Project give a/b/Q1 Churn/Project with metadata type
         // Project/folder.
         String parentPath = parentFolder.getPath();
         if (parentPath.startsWith("/")) {
            parentPath = parentPath.substring(1);
         }

         StringBuffer tmpSB = new StringBuffer();
         if (parentPath.length() > 0) {
            tmpSB.append(parentPath);
            tmpSB.append("/");
         }

         name = this.normalize(name);
         tmpSB.append(name);
         tmpSB.append("/");
         tmpSB.append(type);
         fullName = tmpSB.toString();
         newFolder = (MMFolderInterface)this.repoDav.newMetadata(fullName, name, type + "/" + "folder");
         newFolder.setOwner(this.userContext.getPerson().getName());
         newFolder.setDescription(description);
         newFolder.setGUID(GUID.newGUID());

         // A root cause whose message contains 403 becomes an AuthorizationException naming the
         // folder; other errors are rethrown.
         try {
            this.repoDav.addEntity(newFolder);
         } catch (ServiceException e) {
            Throwable rootEx = e.getRootException();
            if (rootEx != null && rootEx.getMessage().indexOf(Integer.toString(403)) != -1) {
               throw new AuthorizationException(Message.format(RB.getResources(), "mmrepo.warning.not.authorized.to.create.fmt.txt", newFolder.getName()));
            }

            throw e;
         }

         // History goes on the parent when it is an MM folder, and always on the new object.
         String historyMsg = Message.format(RB.getResources(), "create.txt", (Object[])null);
         if (parentFolder instanceof MMFolderInterface) {
            ((MMFolderInterface)parentFolder).addHistory(historyMsg, Message.format(RB.getResources(), "create.child.mmfolder.object.txt", newFolder.getType() + "->" + name));
         }

         newFolder.addHistory(historyMsg, Message.format(RB.getResources(), "create.mmfolder.object.txt", newFolder.getType() + "->" + name));
         // Models, versions and model folders also start with an initialization note carrying
         // their name.
         if (newFolder instanceof AnalyticalModelInterface || newFolder instanceof VersionInterface || newFolder instanceof ModelInterface) {
            newFolder.addNote(Message.format(RB.getResources(), "mmrepo.notes.initialization.txt", name));
         }

         // Models are left out of the summary here; addModel adds them once their files and
         // attributes are stored.
         if (!(newFolder instanceof AnalyticalModelInterface)) {
            SummaryInfo summaryInfo = SummaryInfoImpl.getInstance();
            summaryInfo.add(newFolder);
         }
      } catch (ServiceException e) {
         _log.error("Failed to create " + fullName + " because " + e.getLocalizedMessage());
         throw e;
      }

      // Reached only on success, since failures were logged with the full path and rethrown above;
      // the parent is refreshed now so its children include the new folder.
      _log.info(fullName + " is created.");
      parentFolder.refresh();
      return newFolder;
   }

   /**
    * Removes line breaks and the punctuation listed; letters, digits, spaces, -, _, ., , and every
    * other character stay, and null gives the empty string. Example: Churn/Model (v2)! becomes
    * ChurnModel v2.
    */
   private String normalize(String rawString) {
      StringBuffer normalBuff = new StringBuffer();
      int len = rawString != null ? rawString.length() : 0;

      for(int i = 0; i < len; ++i) {
         char ch = rawString.charAt(i);
         switch(ch) {
         case '\n':
         case '\r':
         case '!':
         case '"':
         case '#':
         case '$':
         case '%':
         case '&':
         case '\'':
         case '(':
         case ')':
         case '*':
         case '+':
         case '/':
         case ':':
         case ';':
         case '<':
         case '=':
         case '>':
         case '?':
         case '@':
         case '[':
         case '\\':
         case ']':
         case '^':
         case '`':
         case '{':
         case '|':
         case '}':
         case '~':
            break;
         default:
            normalBuff.append(ch);
         }
      }

      return normalBuff.toString();
   }

   /**
    * The first matching interface wins, in the order classification, prediction, mining,
    * clustering; any other model is ANALYTICAL. UNINITIALIZED is returned only for null, since
    * every non-null argument is already an AnalyticalModelInterface.
    */
   private String getModelTypeName(AnalyticalModelInterface model) {
      if (model instanceof ClassificationModelInterface) {
         return ModelType.CLASSIFICATION.toString();
      } else if (model instanceof PredictionModelInterface) {
         return ModelType.PREDICTION.toString();
      } else if (model instanceof MiningModelInterface) {
         return ModelType.MINING.toString();
      } else if (model instanceof ClusteringModelInterface) {
         return ModelType.CLUSTERING.toString();
      } else {
         return model instanceof AnalyticalModelInterface ? ModelType.ANALYTICAL.toString() : ModelType.UNINITIALIZED.toString();
      }
   }

   /**
    * Depth-first: only project and model group subfolders become nodes and are descended into;
    * other folders, versions among them, are skipped along with everything below them.
    */
   private void getHierachy(DefaultMutableTreeNode top, FolderInterface parent) throws RemoteException, ServiceException {
      List subFolderList = parent.getSubfolders();
      if (subFolderList != null && subFolderList.size() >= 1) {
         Iterator iter = subFolderList.iterator();

         while(iter.hasNext()) {
            FolderInterface subFolder = (FolderInterface)iter.next();
            if (!(subFolder instanceof ProjectInterface) && !(subFolder instanceof ModelGroupInterface)) {
               continue;
            }

            DefaultMutableTreeNode pathNode = new DefaultMutableTreeNode(subFolder);
            top.add(pathNode);
            if (!(subFolder instanceof VersionInterface)) {
               this.getHierachy(pathNode, subFolder);
            }
         }
      }
   }

   /**
    * Any ServiceException is printed and turned into null, which getModelHierachy shows as a tree
    * whose one node holds null.
    */
   private FolderInterface getRootModelGroup(RemoteSession rsession) throws RemoteException {
      try {
         FolderInterface davRoot = this.repoDav.getRootFolder("MMRoot");
         return davRoot;
      } catch (ServiceException e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Transforms the stream with an XSLT style sheet from the class path, with EMURIResolver
    * resolving documents the sheet refers to; the whole output is buffered in memory and returned
    * as a new stream. The input stream is closed once the transform succeeds.
    */
   private InputStream translateXml(InputStream inStream, String xslFileName) throws RemoteException, ServiceException {
      TransformerFactory tFactory = TransformerFactory.newInstance();
      tFactory.setURIResolver(new EMURIResolver());
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      StreamSource src = new StreamSource(inStream);
      StreamResult res = new StreamResult(outStream);

      InputStream xsl = null;
      try {
         // A name without a leading slash is resolved against this class's package.
         xsl = this.getClass().getResourceAsStream(xslFileName);
         Transformer transformer = tFactory.newTransformer(new StreamSource(xsl));
         transformer.transform(src, res);
      } catch (TransformerException e) {
         e.printStackTrace();
         // A transform error is printed and logged, and the caller gets a ServiceException with
         // only the localized message.
         String msg = RB.getStringResource("modelrepo.errors.transform.input.txt");
         _log.error(msg);
         throw new ServiceException(msg);
      } finally {
         if (xsl != null) {
            try {
               xsl.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      try {
         inStream.close();
         return new ByteArrayInputStream(outStream.toByteArray());
      } catch (IOException e) {
         throw new ServiceException(e.getMessage());
      }
   }

   /**
    * Copies the package in 2048-byte chunks to a temporary file named sasem....spk and hands its
    * path to MiningResults; the caller's stream is read to its end but not closed here. The file
    * is deleted only when the JVM exits.
    */
   private MiningResults getMiningResults(InputStreamAdapter miningResultSPK) throws ServiceException, MRBadSpkException {
      File spkFile = null;
      FileOutputStream fos = null;

      try {
         spkFile = File.createTempFile("sasem", ".spk");
         fos = new FileOutputStream(spkFile);
         byte[] buff = new byte[2048];
         int n;

         while((n = miningResultSPK.read(buff)) != -1) {
            fos.write(buff, 0, n);
         }

         spkFile.deleteOnExit();
         fos.close();
         return new MiningResults(spkFile.getAbsolutePath());
      } catch (IOException e) {
         e.printStackTrace();
         throw new ServiceException(e, "I/O operation failed.");
      } finally {
         if (fos != null) {
            try {
               fos.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Pre-order: a folder gets a new GUID and is saved and refreshed before its subfolders are
    * read; subfolders that are not MM folders are skipped along with everything below them.
    */
   private void assignNewGUIDs(MMFolderInterface folder) throws RemoteException, ServiceException {
      folder.setGUID(GUID.newGUID());
      folder.update();
      folder.refresh();
      List subFolders = folder.getSubfolders();
      Iterator subfolderIter = subFolders.iterator();

      while(subfolderIter.hasNext()) {
         Object subFolderObject = subfolderIter.next();
         if (subFolderObject instanceof MMFolderInterface) {
            this.assignNewGUIDs((MMFolderInterface)subFolderObject);
         }
      }

   }

   /**
    * A mining result with an EMResultPackage is read through its package entries; otherwise the
    * files come from the mining result's own accessors.
    */
   private Map locateModelFiles(ModelTemplate modelTemplate, MiningResults miningResult) throws RemoteException, ServiceException, IOException {
      return miningResult.getEMResultPackage() == null ? (HashMap)this.getFileReadersFromOMR(modelTemplate, miningResult) : (HashMap)this.getFileReadersFromSPK(modelTemplate, miningResult);
   }

   /**
    * Only template files with an entry key are looked for. Variable XML files are cut from the
    * mining result XML: the first TABLE element for inputvar, the second for outputvar, the third
    * for targetvar, taken only when more than two exist. Other files are matched by name prefix to
    * score code, batch code, decile and classification readers, and names matching none are
    * skipped.
    */
   private Map getFileReadersFromOMR(ModelTemplate modelTemplate, MiningResults miningResult) throws RemoteException, ServiceException, IOException {
      Map fileMap = new HashMap();
      boolean hasNeededMethodFailed = false;

      try {
         Iterator iter = modelTemplate.getAllFileList().iterator();

         while(iter.hasNext()) {
            FileDescriptor fd = (FileDescriptor)iter.next();
            String entryKey = fd.getEntryKey();
            if (entryKey != null && entryKey.length() >= 1) {
               String fileName = fd.getName();
               Reader reader = null;
               ByteArrayInputStream inStream;
               if (!fileName.startsWith("inputvar") && !fileName.startsWith("outputvar") && !fileName.startsWith("targetvar")) {
                  if (fileName.startsWith("score.sas")) {
                     reader = miningResult.getSasScoreCode();
                  } else if (fileName.startsWith("batch")) {
                     reader = miningResult.getBatchCode();
                  } else if (fileName.startsWith("emrank")) {
                     reader = miningResult.getEMDecile();
                  } else if (fileName.startsWith("emclassification")) {
                     reader = miningResult.getEMClassification();
                  }

                  if (reader != null) {
                     fileMap.put(fd, reader);
                  }
               } else {
                  // The mining result XML is read and parsed again for each variable file, and its
                  // reader is closed afterwards.
                  Reader xmlReader = miningResult.getMiningResultXml();
                  Document doc = null;

                  try {
                     doc = XML.parse(xmlReader);
                  } catch (XMLParseException e) {
                     throw new ServiceException(e.getLocalizedMessage());
                  }

                  NodeList nodes = doc.getElementsByTagName("TABLE");
                  byte[] nodeData;
                  if (nodes != null) {
                     if (fileName.startsWith("inputvar")) {
                        nodeData = XML.xmlToByte(nodes.item(0));
                        if (nodeData != null) {
                           inStream = new ByteArrayInputStream(nodeData);
                           fileMap.put(fd, inStream);
                        }
                     } else if (fileName.startsWith("outputvar")) {
                        nodeData = XML.xmlToByte(nodes.item(1));
                        if (nodeData != null) {
                           inStream = new ByteArrayInputStream(nodeData);
                           fileMap.put(fd, inStream);
                        }
                     } else if (nodes.getLength() > 2) {
                        nodeData = XML.xmlToByte(nodes.item(2));
                        if (nodeData != null) {
                           inStream = new ByteArrayInputStream(nodeData);
                           fileMap.put(fd, inStream);
                        }
                     }
                  }

                  xmlReader.close();
               }
            }
         }
      } catch (RemoteException e) {
         hasNeededMethodFailed = true;
         throw e;
      } catch (ServiceException e) {
         hasNeededMethodFailed = true;
         throw e;
      } catch (IOException e) {
         hasNeededMethodFailed = true;
         throw e;
      } catch (Throwable e) {
         hasNeededMethodFailed = true;
         throw new ServiceException(e, "Throwable... ");
      } finally {
         // After any failure the streams and readers already collected are closed, so a partial
         // map is never handed out; errors other than RemoteException, ServiceException and
         // IOException arrive wrapped in a ServiceException.
         if (hasNeededMethodFailed) {
            Iterator iter = fileMap.keySet().iterator();

            while(iter.hasNext()) {
               FileDescriptor fd = (FileDescriptor)iter.next();
               Object data = fileMap.get(fd);
               if (data instanceof InputStream) {
                  if (!(data instanceof ByteArrayInputStream)) {
                     ((InputStream)data).close();
                  }
               } else if (data instanceof Reader) {
                  ((Reader)data).close();
               }
            }
         }

      }

      return fileMap;
   }

   /**
    * Fills the map from package entries named by each template file's entry key; a template file
    * named miningresult.spk gets the whole package stream.
    */
   private Map getFileReadersFromSPK(ModelTemplate modelTemplate, MiningResults miningResult) throws RemoteException, ServiceException, IOException {
      Map fileMap = new HashMap();
      EMResultPackage spkDict = miningResult.getEMResultPackage();
      boolean hasNeededMethodFailed = false;

      try {
         InputStream miningResultStream = miningResult.getSpkFileAsStream();
         Iterator iter = modelTemplate.getAllFileList().iterator();

         while(iter.hasNext()) {
            FileDescriptor fd = (FileDescriptor)iter.next();
            String fileName = fd.getName();
            if ("miningresult.spk".equalsIgnoreCase(fileName)) {
               fileMap.put(fd, miningResultStream);
            } else {
               String entryKey = fd.getEntryKey();
               // Entry keys are section:entry split at the last colon, so Sec:name gives section
               // Sec and entry name. $ModelNode, $LastNode and $IDS take the section from
               // getModelNodeID, getNodeID and getIdsNodeID; another $ prefix leaves the section
               // empty, and a key with no colon after its first character leaves both parts empty.
               if (entryKey != null && entryKey.length() >= 1) {
                  String tmpStr = "";
                  String sectionName = "";
                  // keys starting with "$" name a node of the mining results instead of a section
                  if (entryKey.startsWith("$")) {
                     int colonIndex = entryKey.lastIndexOf(":");
                     if (colonIndex > 0) {
                        tmpStr = entryKey.substring(colonIndex + 1);
                        if (entryKey.startsWith("$ModelNode")) {
                           sectionName = miningResult.getModelNodeID();
                        } else if (entryKey.startsWith("$LastNode")) {
                           sectionName = miningResult.getNodeID();
                        } else if (entryKey.startsWith("$IDS")) {
                           sectionName = miningResult.getIdsNodeID();
                        }
                     }
                  } else {
                     int colonIndex = entryKey.lastIndexOf(":");
                     if (colonIndex > 0) {
                        tmpStr = entryKey.substring(colonIndex + 1);
                        sectionName = entryKey.substring(0, colonIndex);
                     }
                  }

                  // Text files are read with getPackageTextEntry, which gives a reader, other
                  // types with getPackageEntry, which gives a stream; entries the package lacks
                  // (null) are left out of the map.
                  Object data = null;
                  String dataType = fd.getType();
                  if (dataType.equalsIgnoreCase("text")) {
                     data = spkDict.getPackageTextEntry(sectionName, tmpStr);
                  } else {
                     data = spkDict.getPackageEntry(sectionName, tmpStr);
                  }

                  if (data != null) {
                     if (!fileName.startsWith("inputvar") && !fileName.startsWith("outputvar") && !fileName.startsWith("targetvar")) {
                        if (fileName.startsWith("score.sas")) {
                           fileMap.put(fd, (Reader)data);
                        } else if (dataType.equalsIgnoreCase("text")) {
                           fileMap.put(fd, (Reader)data);
                        } else {
                           fileMap.put(fd, (InputStream)data);
                        }
                     } else {
                        // Variable XML entries are converted with attrtoelement.xsl and stored as
                        // the buffered result, so translateXml closes the package entry stream.
                        fileMap.put(fd, this.translateXml((InputStream)data, "attrtoelement.xsl"));
                     }
                  }
               }
            }
         }

         // The package stream is closed here when no descriptor took it; otherwise it stays in the
         // map and the import's finally block closes it with the other files.
         if (miningResultStream != null && !fileMap.containsValue(miningResultStream)) {
            miningResultStream.close();
         }
      } catch (RemoteException e) {
         hasNeededMethodFailed = true;
         throw e;
      } catch (ServiceException e) {
         hasNeededMethodFailed = true;
         throw e;
      } catch (Throwable e) {
         hasNeededMethodFailed = true;
         throw new ServiceException(e, "Throwable... ");
      } finally {
         // After any failure the collected streams and readers are closed; IOExceptions and other
         // errors except RemoteException and ServiceException arrive wrapped in a
         // ServiceException.
         if (hasNeededMethodFailed) {
            Iterator iter = fileMap.keySet().iterator();

            while(iter.hasNext()) {
               FileDescriptor fd = (FileDescriptor)iter.next();
               Object data = fileMap.get(fd);
               if (data instanceof InputStream) {
                  if (!(data instanceof ByteArrayInputStream)) {
                     ((InputStream)data).close();
                  }
               } else if (data instanceof Reader) {
                  ((Reader)data).close();
               }
            }
         }

      }

      return fileMap;
   }

   /**
    * Normalizes the caller's files to a map keyed by FileDescriptor. The first key's type decides
    * for all keys: FileDescriptor keys return the map unchanged, String keys are matched to the
    * template's files, any other type is a ModelValidationException; null or empty input gives a
    * new empty map.
    */
   private Map processUserFiles(ModelTemplate modelTemplate, Map files) throws ModelValidationException {
      if (files != null && !files.keySet().isEmpty()) {
         Object key = files.keySet().iterator().next();
         if (key instanceof FileDescriptor) {
            return files;
         } else if (!(key instanceof String)) {
            throw new ModelValidationException("The keys in the Map of user specified files are of an unknown object type, expected String or FileDescriptor objects.");
         } else {
            Map nameMap = new HashMap(files.size());
            Map templateFileMap = new HashMap();
            List modelFiles = modelTemplate.getAllFileList();
            Iterator iter = modelFiles.iterator();

            while(iter.hasNext()) {
               FileDescriptor fd = (FileDescriptor)iter.next();
               String fileName = fd.getName();
               templateFileMap.put(fileName.toLowerCase(), fd);
            }

            iter = files.keySet().iterator();

            while(iter.hasNext()) {
               String fileName = (String)iter.next();
               FileDescriptor fd;
               // Names match ignoring case, so a template file Score.sas takes the key score.SAS.
               // A name the template does not list gets a new descriptor, marked as text when its
               // value is a ReaderAdapter.
               if (templateFileMap.containsKey(fileName.toLowerCase())) {
                  fd = (FileDescriptor)templateFileMap.get(fileName.toLowerCase());
               } else {
                  boolean isText = files.get(fileName) instanceof ReaderAdapter;
                  fd = new FileDescriptor(fileName, isText);
               }

               nameMap.put(fd, files.get(fileName));
            }

            return nameMap;
         }
      } else {
         return new HashMap(2);
      }
   }

   /**
    * Checks the model against its template and sorts the attributes: vanillaProperties is emptied
    * into standardProperties and userDefinedProperties.
    */
   private void validateModelAgainstTemplate(ModelTemplate mt, String modelName, Map files, Map vanillaProperties, Map standardProperties, Map userDefinedProperties) throws RemoteException, ModelValidationException {
      // Only a validating template checks files: each required template file must be among the
      // given names, compared ignoring case.
      if (mt.isValidate()) {
         Map fileMap = new HashMap();
         Iterator iter = files.keySet().iterator();

         FileDescriptor fd;
         while(iter.hasNext()) {
            fd = (FileDescriptor)iter.next();
            fileMap.put(fd.getName().toLowerCase(), (String)null);
         }

         iter = mt.getAllFileList().iterator();

         while(iter.hasNext()) {
            fd = (FileDescriptor)iter.next();
            if (fd.isRequired() && !fileMap.containsKey(fd.getName().toLowerCase())) {
               throw new ModelValidationException("The required file '" + fd.getName() + "' was not available in the model '" + modelName + "'.");
            }
         }
      }

      Iterator iter = java.util.Arrays.asList(mt.getPropertyDescriptors()).iterator();

      while(iter.hasNext()) {
         PropertyDescriptor pd = (PropertyDescriptor)iter.next();
         String name = pd.getName();
         // Required properties are enforced only when the template validates, and property names
         // compare with case.
         if (mt.isValidate() && pd.isRequired() && !vanillaProperties.containsKey(name)) {
            throw new ModelValidationException("The required property '" + name + "' was not avaiable in the model '" + modelName + "'.");
         }

         // A described property moves to the user-defined map when its descriptor says so,
         // otherwise to the standard map; whatever remains undescribed then joins the standard
         // map. Example: {Tool, Template, Owner} with Owner user-defined gives user {Owner} and
         // standard {Tool, Template}.
         if (vanillaProperties.containsKey(name)) {
            Object value = vanillaProperties.remove(name);
            if (pd.isUserDefined()) {
               userDefinedProperties.put(name, value);
            } else {
               standardProperties.put(name, value);
            }
         }
      }

      standardProperties.putAll(vanillaProperties);
   }

   /**
    * The model is created with the template's model type as its type, the template's own file is
    * attached when the factory has one, then the files and attributes are stored and the model
    * saved and refreshed.
    */
   private AnalyticalModelInterface createModel(ModelInterface modelFolder, String modelName, String modelDescription, String modelType, Map files, Map mmAttributes, Map userAttributes) throws RemoteException, ServiceException, IOException {
      AnalyticalModelInterface pim = (AnalyticalModelInterface)this.createNamedObject(modelName, modelDescription, modelFolder, modelType);
      String templateName = (String)mmAttributes.get("Template");
      // The template's file is attached only when a Template attribute is present and the factory
      // finds a file for that name.
      if (templateName != null) {
         File templateFile = this.modelManagement.getModelTemplateFactory().getFileForComponent(templateName);
         if (templateFile != null) {
            InputStreamAdapter templateFileAdapter = new InputStreamAdapter(new FileInputStream(templateFile));
            pim.addBinaryFile(templateFileAdapter, templateFile.getName(), true);
         }
      }

      this.addFilesToModel(pim, files);
      pim.setMMAttributes(mmAttributes);
      if (userAttributes != null && userAttributes.size() > 0) {
         pim.setMMUserAttributes(userAttributes);
      }

      pim.update();
      pim.refresh();
      return pim;
   }

   /**
    * Routes each file by descriptor type and name, skipping null and String values. When no
    * score.sas was among the stored files, an empty score.sas is added, so every model gets one.
    */
   private void addFilesToModel(AnalyticalModelInterface model, Map files) throws RemoteException, ServiceException, IOException {
      // The prefixes are the names before the first dot: inputvar, outputvar and targetvar.
      String modelInputXMLPrefix = "inputvar.xml".substring(0, "inputvar.xml".indexOf(46));
      String modelOutputXMLPrefix = "outputvar.xml".substring(0, "outputvar.xml".indexOf(46));
      String targetXMLPrefix = "targetvar.xml".substring(0, "targetvar.xml".indexOf(46));
      boolean hasScoreCode = false;
      Iterator iter = files.keySet().iterator();

      while(iter.hasNext()) {
         FileDescriptor fd = (FileDescriptor)iter.next();
         Object fileObj = files.get(fd);
         if (fileObj != null && !(fileObj instanceof String)) {
            String fileName = fd.getName();
            String tmpSt = fileName.toLowerCase();
            if ("score.sas".equals(tmpSt)) {
               hasScoreCode = true;
            }

            String dataType = fd.getType();
            // Binary files: File and InputStream values are wrapped as InputStreamAdapter, and
            // anything else is an error. The three variable XML names go to their own setters, and
            // a .sas7bdat whose name starts with a prefix goes to generateVarXml with code 1, 2 or
            // 3: inputvar_train.sas7bdat takes code 1, while modelinput.sas7bdat is stored as an
            // ordinary file.
            if ("binary".equals(dataType)) {
               InputStreamAdapter inputStream;
               if (fileObj instanceof File) {
                  inputStream = new InputStreamAdapter(new FileInputStream((File)fileObj));
               } else if (fileObj instanceof InputStream) {
                  boolean isAB = fileObj instanceof ByteArrayInputStream;
                  inputStream = fileObj instanceof InputStreamAdapter ? (InputStreamAdapter)fileObj : new InputStreamAdapter(isAB ? (ByteArrayInputStream)fileObj : (InputStream)fileObj);
               } else {
                  throw new ServiceException("An unexpected file object type was received for the file '" + fileName + "'.");
               }

               if ("inputvar.xml".equals(tmpSt)) {
                  model.addModelInput(inputStream);
                  continue;
               }

               if (fileName.startsWith(modelInputXMLPrefix) && tmpSt.endsWith(".sas7bdat")) {
                  this.generateVarXml(inputStream, model, 1);
                  continue;
               }

               if ("outputvar.xml".equals(tmpSt)) {
                  model.addModelOutput(inputStream);
                  continue;
               }

               if (fileName.startsWith(modelOutputXMLPrefix) && tmpSt.endsWith(".sas7bdat")) {
                  this.generateVarXml(inputStream, model, 2);
                  continue;
               }

               if ("targetvar.xml".equals(tmpSt)) {
                  model.addModelTarget(inputStream);
                  continue;
               }

               if (fileName.startsWith(targetXMLPrefix) && tmpSt.endsWith(".sas7bdat")) {
                  this.generateVarXml(inputStream, model, 3);
                  continue;
               }

               model.addFileElement(fd, inputStream, true);
               continue;
            }

            // Text files: a File is read in the platform's default charset, readers are wrapped as
            // ReaderAdapter, and score.sas in any case goes to addScoreCode.
            ReaderAdapter readAdapt = null;
            if (fileObj instanceof File) {
               readAdapt = new ReaderAdapter(new InputStreamReader(new FileInputStream((File)fileObj)));
            } else if (fileObj instanceof ReaderAdapter) {
               readAdapt = (ReaderAdapter)fileObj;
            } else {
               if (!(fileObj instanceof Reader)) {
                  throw new ServiceException("An unexpected file object type was received for the file '" + fileName + "'.");
               }

               readAdapt = new ReaderAdapter((Reader)fileObj);
            }

            if ("score.sas".equalsIgnoreCase(fileName)) {
               model.addScoreCode(readAdapt);
            } else {
               model.addFileElement(fd, readAdapt, true);
            }
         }
      }

      if (!hasScoreCode) {
         ReaderAdapter stringReader = new ReaderAdapter(new StringReader(""));
         model.addTextFile(stringReader, "score.sas", true);
      }

   }

   /**
    * Turns an uploaded variable data set into the model's variable XML: code 1 writes
    * inputvar.xml, 2 outputvar.xml, 3 targetvar.xml, and any other code leaves the file name
    * empty.
    */
   private void generateVarXml(InputStreamAdapter metaStream, AnalyticalModelInterface modelMetadata, int varMetaXMLType) throws RemoteException, ServiceException {
      String varName = "";
      boolean updateFileName = false;
      boolean updateLineage = false;
      if (varMetaXMLType == 1) {
         varName = "inputvar.xml";
         updateFileName = true;
      } else if (varMetaXMLType == 2) {
         varName = "outputvar.xml";
         updateLineage = true;
      } else if (varMetaXMLType == 3) {
         varName = "targetvar.xml";
      }

      String tmpVCN = "varmeta";
      String tmpData = "smm_metavar";
      // The data set is uploaded to the Temp root folder (Temp/MMFolder) under a random name no
      // item there already has.
      MMFolderInterface tempFolder = (MMFolderInterface)this.getRootFolder("Temp");
      String tmpDataSetName = this.getTemporaryDatasetName(tempFolder, tmpVCN);

      ContentInterface dataSet = tempFolder.addBinaryFile(metaStream, tmpDataSetName, true);
      String dataSetFileName = Utility.getDatasetMemberName(tmpDataSetName);
      StringBuffer codeSB = new StringBuffer();
      String macroName = "genVarMeta";
      String templatesMacroCode = this.getMMReportCode("genVarMacro.sas");
      codeSB.append(templatesMacroCode);
      // The program is the genVarMacro.sas source, a fileref varxml on the model's XML file and
      // the DAVTEMP library on the temp folder, then %genVarMeta(smm_metavar, DAVTEMP.member) and
      // %genXMLVarsMetaWithFileRef(smm_metavar, varxml), member being the name
      // Utility.getDatasetMemberName derives from the upload.
      String inputLib = Utility.getWebdavFileStatement(modelMetadata, "varxml", varName, true, true);
      String workLib = Utility.getWebdavLibStatement(tempFolder, "DAVTEMP", true, true);
      String inputTableName = tmpData;
      String outputTableName = "DAVTEMP." + dataSetFileName;
      codeSB.append(inputLib);
      codeSB.append(workLib);
      codeSB.append("\n");
      codeSB.append("%" + macroName);
      codeSB.append("(");
      codeSB.append(inputTableName);
      codeSB.append(", ");
      codeSB.append(outputTableName);
      codeSB.append(")\n");
      codeSB.append("%genXMLVarsMetaWithFileRef" + "(");
      codeSB.append(inputTableName);
      codeSB.append(", ");
      codeSB.append("varxml");
      codeSB.append(")\n");
      try {
         this.modelManagement.executeAndClose(this.rsession, codeSB.toString());
      } finally {
         // The temporary data set is deleted after every run, including one that fails.
         if (updateFileName) {
            this.removeObject(dataSet);
         } else if (updateLineage) {
            this.removeObject(dataSet);
         } else {
            this.removeObject(dataSet);
         }
      }

   }

   /**
    * Shared by every createUserDefinedFolder overload: a null parent is rejected, then a folder of
    * type UserDefined is created.
    */
   private UserDefinedInterface createUDF(String title, String description, MMFolderInterface folder) throws RemoteException, ServiceException {
      if (folder == null) {
         throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", (Object[])null));
      } else {
         return (UserDefinedInterface)this.createNamedObject(title, description, folder, "UserDefined");
      }
   }

   /**
    * Shared by the public createDocumentFolder overloads: a null parent is rejected, then a folder
    * of type Document is created.
    */
   private DocumentInterface createDocumentFolder(String documentFolder, String documentFolderDescription, MMFolderInterface parentFolder) throws RemoteException, ServiceException {
      if (parentFolder == null) {
         throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", (Object[])null));
      } else {
         return (DocumentInterface)this.createNamedObject(documentFolder, documentFolderDescription, parentFolder, "Document");
      }
   }

   /**
    * Flattens the template's file references into key;value pairs, themselves separated by ;, in
    * the map's iteration order, so {a=1, b=2} may give a;1;b;2. Only entries whose key and value
    * are both Strings are written, and a null map gives the empty string.
    */
   private String convertMapToString(Map map) {
      if (map == null) {
         return "";
      } else {
         StringBuffer buff = new StringBuffer();
         Iterator iter = map.keySet().iterator();

         while(iter.hasNext()) {
            Object k = iter.next();
            Object v = map.get(k);
            if (k instanceof String && v instanceof String) {
               buff.append((String)k + ";" + (String)v);
               if (iter.hasNext()) {
                  buff.append(";");
               }
            }
         }

         return buff.toString();
      }
   }
}
