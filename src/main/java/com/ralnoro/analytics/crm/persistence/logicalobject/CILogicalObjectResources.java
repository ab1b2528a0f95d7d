/*
 * Supplies localized text for the CI logical-object layer from a resource bundle whose base name
 * is this class's fully qualified name. Each static accessor forwards to one shared ResourceHelper
 * built at class initialization, so every lookup goes through the same bundle. The nested
 * interfaces only hold the message keys that callers pass to these accessors.
 * getNoMetadataPermissions shows the intended pattern: pick a key constant, then supply its
 * arguments.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.ResourceBundle;

/**
 * Static-only holder; callers never need an instance, they call the static methods and use the key
 * constants from ResourceConstInterface or its alias R.
 */
public class CILogicalObjectResources
{
   /**
    * Class.getName() yields the fully qualified name, here
    * com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources, and that string
    * is the bundle base name handed to the helper.
    */
   public static final String BUNDLE_NAME = CILogicalObjectResources.class.getName(); //$NON-NLS-1$

   /**
    * Created once when the class initializes and shared by every accessor below; it depends on
    * BUNDLE_NAME, which is declared above it and so is already set when this initializer runs.
    */
   private static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);

   /**
    * Exposes the helper's bundle for callers that need direct ResourceBundle access instead of a
    * single key lookup.
    */
   public static ResourceBundle getResourceBundle()
   {
      return _helper.getResourceBundle();
   }

   /**
    * Non-varargs overload: a call with only a key binds here first, because Java prefers
    * fixed-arity methods before trying the varargs forms below.
    */
   public static String getResource(String key)
   {
      return _helper.getResource(key);
   }

   /**
    * Lets a caller test for a key before asking for its text, so an optional message can be
    * skipped when the bundle has no entry for it.
    */
   public static boolean keyExists(String key)
   {
      return _helper.keyExists(key);
   }

   /**
    * Takes the arguments the looked-up text is filled with; getNoMetadataPermissions passes a
    * one-element array through this overload.
    */
   public static String getResource(String key, Object... args)
   {
      return _helper.getResource(key, args);
   }

   /**
    * When every argument is a String, as in getResource(key, "a", "b"), this overload is picked
    * because String... is more specific than Object...; the cast hands the String array over as
    * the argument array itself rather than as a single element.
    */
   public static String getResource(String key, String... args)
   {
      return _helper.getResource(key, (Object[]) args);
   }

   /**
    * Fields in an interface are implicitly public, static and final, so any class that implements
    * or extends it can use these keys unqualified.
    */
   public interface ResourceConstInterface
   {

      /**
       * The two version keys share the CIGEN prefix used by the general keys further down.
       */
      public static final String INFO_CI_SYSTEM_VERSION = "CIGEN.SystemVersion.fmt.txt"; //$NON-NLS-1$
      public static final String INFO_CI_OBJECT_VERSION = "CIGEN.ObjectVersion.fmt.txt"; //$NON-NLS-1$

      // ul stuff

      public static final String MSG_UNLOCKTITLE = "CIMSG.UnlockConfirm.title.txt"; //$NON-NLS-1$
      /**
       * Title and message of the unlock confirmation use separate keys, so callers look each up on
       * its own.
       */
      public static final String MSG_UNLOCKMESSAGE = "CIMSG.UnlockConfirm.txt"; //$NON-NLS-1$
      public static final String MSG_UNLOCK_NOPERMISSION = "CIMSG.UnlockNoPermission.fmt.txt"; //$NON-NLS-1$
      public static final String MSG_MARKFORDEPLOYMENT_NOPERMISSION = "CIMSG.MarkForDeploymentNoPermission.fmt.txt"; //$NON-NLS-1$
      public static final String MSG_MARKFORDEPLOYMENT_ALREADYLOCKED = "CIMSG.MarkForDeploymentAlreadyLocked.fmt.txt"; //$NON-NLS-1$
      public static final String MSG_OK_TO_CONTINUE = "CIMSG.OKToContinue.txt"; //$NON-NLS-1$
      public static final String MSG_MARKFORDEPLOYMENTPROBLEMREPORTTITLE = "CIMSG.MarkForDeploymentProblemReport.title.txt"; //$NON-NLS-1$
      public static final String MSG_MARKFORDEPLOYMENTPROGRESSTITLE = "CIMSG.MarkForDeploymentProgress.title.txt"; //$NON-NLS-1$
      public static final String MSG_MARKFORDEPLOYMENTPROGRESSMESSAGE = "CIMSG.MarkForDeploymentProgressMessage.txt"; //$NON-NLS-1$
      public static final String MSG_METADATADELETETITLE = "CIMSG.MetadataDeleteConfirm.title.txt"; //$NON-NLS-1$
      public static final String MSG_METADATADELETEMESSAGE = "CIMSG.MetadataDeleteConfirm.txt"; //$NON-NLS-1$
      public static final String MSG_METADATADELETE_NOPERMISSION = "CIMSG.MetadataDeleteNoPermission.fmt.txt"; //$NON-NLS-1$
      public static final String MSG_OBJECTLOCKEDCANNOTSAVEMESSAGE = "CIMSG.ObjectLockedCannotSave.txt"; //$NON-NLS-1$

      /**
       * Action labels form their own CIACT key group, apart from the CIMSG message keys above.
       */
      public static final String ACTION_UNLOCK = "CIACT.Unlock.txt"; //$NON-NLS-1$
      public static final String ACTION_MARKFORDEPLOYMENT = "CIACT.MarkForDeployment.txt"; //$NON-NLS-1$
      public static final String ACTION_METADELETE = "CIACT.MetadataDelete.txt"; //$NON-NLS-1$

      /**
       * General keys come in two kinds: those whose key contains a .fmt. segment and those that do
       * not; getNoMetadataPermissions pairs a .fmt. key with an argument array.
       */
      public static final String GEN_UNKNOWN_ERROR = "CIGEN.GeneralError.fmt.txt"; //$NON-NLS-1$
      public static final String GEN_NO_TARGET_PATH = "CIGEN.NoTargetPath.fmt.txt"; //$NON-NLS-1$
      public static final String GEN_NO_CONTENT_IN_PACKAGE = "CIGEN.NoBinaryContentInPkg.txt"; //$NON-NLS-1$
      public static final String GEN_NO_LOG = "CIGEN.NoLog.txt"; //$NON-NLS-1$
      public static final String GEN_NO_IMPORT_ITEMS = "CIGEN.NoImportItems.txt"; //$NON-NLS-1$
      public static final String GEN_NO_PASTE_ITEMS = "CIGEN.NoPasteItems.txt"; //$NON-NLS-1$
      public static final String GEN_NO_DELETE_PERM = "CIGEN.NoDeletePermissions.txt"; //$NON-NLS-1$
      public static final String GEN_PERMISSION_DENIED = "CIGEN.PermissionDenied.txt"; //$NON-NLS-1$
      public static final String GEN_OPERATION_FORBIDDEN = "CIGEN.OperationForbidden.txt"; //$NON-NLS-1$
      public static final String GEN_NO_STOREDPROCESS = "CIGEN.NoStoredProcess.fmt.txt"; //$NON-NLS-1$
      public static final String GEN_NO_IMPORT_USER = "CIGEN.InvalidImportUser.fmt.txt"; //$NON-NLS-1$
      public static final String GEN_NO_IMPORT_OWNER = "CIGEN.InvalidImportOwner.fmt.txt"; //$NON-NLS-1$
      public static final String GEN_CHANGE_IMPORT_OWNER = "CIGEN.ChangeImportOwner.fmt.txt"; //$NON-NLS-1$
      public static final String GEN_NO_USER_CONTEXT = "CIGEN.NoUserContext.txt"; //$NON-NLS-1$
      public static final String GEN_INUSE_OR_NOTEMPTY = "CIGEN.BCInUseOrNotEmpty.txt"; //$NON-NLS-1$
      public static final String GEN_FAILED_LOGIN_CORE = "CIGEN.FailedCoreLogin.txt"; //$NON-NLS-1$
      public static final String GEN_FAILED_LOGOUT_CORE = "CIGEN.FailedCoreLogout.txt"; //$NON-NLS-1$
      public static final String GEN_NO_BC_PERMISSION = "CIGEN.NoBCPermission.fmt.txt"; //$NON-NLS-1$
      public static final String GEN_NAME_NOT_UNIQUE = "CIGEN.NameNotUnique.fmt.txt"; //$NON-NLS-1$
      
      // export
      public static final String EXPORT_WRITEMETADATA_PERMISSIONS = "CIEL.NoWritePermissions.fmt.txt"; //$NON-NLS-1$
      /**
       * EXPORT_NOTREADY_FORMATTED and EXPORT_NOTREADY_EX are distinct bundle entries even though
       * their keys share the CIEL.NotReady stem.
       */
      public static final String EXPORT_NOTREADY_FORMATTED = "CIEL.NotReady.fmt.txt"; //$NON-NLS-1$
      public static final String EXPORT_NOTREADY_EX = "CIEL.NotReady.txt"; //$NON-NLS-1$
      public static final String EXPORT_DEPENDENT_CONTENT_CALCITEM = "CIEL.DependentContentCalcItem.fmt.txt"; //$NON-NLS-1$
      /**
       * This key starts with CIREEL, unlike the CIEL keys beside it, so it names a different entry
       * from GEN_NO_BC_PERMISSION even though the texts may read alike.
       */
      public static final String EXPORT_NOBC_PERMISSION = "CIREEL.NoBCPermission.fmt.txt"; //$NON-NLS-1$

      // import

      public static final String IMPORT_INVALID_IMPORT_OBJECT = "CIIL.InvalidImportObject.fmt.txt"; //$NON-NLS-1$
      /**
       * Import keys mostly use the CIIL prefix; entries later in this group switch to the CITCSLO
       * and CIDEFIL prefixes, and the constant name does not show which prefix its key uses.
       */
      public static final String IMPORT_INVALID_PASTE_OBJECT = "CIIL.InvalidPasteObject.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_DEPENDENCY_NOTIMPORTABLE = "CIIL.DependencyNotImportable.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_DEPENDENCY_NOTPASTEABLE = "CIIL.DependencyNotPasteable.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_NO_CODE_OR_SK_UPDATE = "CIIL.NotUpdatingCodesOrSK.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_NO_CODE_UPDATE = "CIIL.NotUpdatingCodes.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_NO_BC_ACCESS = "CIIL.NoBCAccess.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_NO_BC_FOR_PATH = "CIIL.NoBcForPath.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_WARN_ACL_READ = "CIIL.Warn.ReadACL.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_ERROR_OBJECT_FORBIDOVERWRITE = "CIIL.Error.Object.ForbidOverwrite.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_ERROR_TYPE_FORBIDOVERWRITE = "CIIL.Error.Type.ForbidOverwrite.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_DEPENDENT_CONTENT_CALCITEM = "CIIL.DependentContentCalcItem.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_DEPENDENT_CONTENT_CALCITEM_NOCHANGE = "CIIL.DependentContentCalcItemNoChange.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_DEPENDENT_CONTENT_CALCITEM_MAPPING = "CIIL.DependentContentCalcItemMapping.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_DEPENDENT_CONTENT_CALCITEM_NEW = "CIIL.DependentContentCalcItemNew.fmt.txt"; //$NON-NLS-1$
      /**
       * Filed with the import keys, but its key uses the CITCSLO prefix.
       */
      public static final String IMPORT_INVALID_DELETE_TREATMENTCAMPAIGNSET = "CITCSLO.NoDelTrtCampSet.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_INVALID_PACKAGE_VERSION_TITLE = "CIIL.InvalidPackageVersionTitle.txt"; //$NON-NLS-1$
      public static final String IMPORT_INVALID_PACKAGE_VERSION = "CIIL.InvalidPackageVersion.fmt.txt";//$NON-NLS-1$
      /**
       * The CIDEFIL keys from here to IMPORT_DEF_BC_NOVIEW form their own subgroup inside the
       * import section.
       */
      public static final String IMPORT_REQUIRES_INFORMATIONMAP = "CIDEFIL.RequiresInformationMap.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_FORCE_FROM_ROOT = "CIDEFIL.MustImportFromRoot.txt"; //$NON-NLS-1$
      public static final String IMPORT_DEF_BC_READONLY = "CIDEFIL.CouldNotConnectBC.ReadOnly.fmt.txt"; //$NON-NLS-1$
      public static final String IMPORT_DEF_BC_NOVIEW = "CIDEFIL.CouldNotConnectBC.DoesNotExist.fmt.txt"; //$NON-NLS-1$
      
      // ui stuff

      // connection panel
      public static final String CONPANEL_NO_CONNECTION = "CICONPANEL.NoConnection.txt"; //$NON-NLS-1$
      /**
       * Each connection-panel kind (treatment, seed list, diagram link, report export) has border,
       * description and title keys; the diagram-link set has an unknown-cell key where the others
       * have a link-name key.
       */
      public static final String CONPANEL_TREATMENT_BORDER = "CICONPANEL.Treatment.Border.Label.txt"; //$NON-NLS-1$
      public static final String CONPANEL_TREATMENT_PANEL_DESC = "CICONPANEL.Treatment.Panel.Desc.txt"; //$NON-NLS-1$
      public static final String CONPANEL_TREATMENT_PANEL_TITLE = "CICONPANEL.Treatment.Panel.Title.txt"; //$NON-NLS-1$
      public static final String CONPANEL_TREATMENT_LINKNAME = "CICONPANEL.Treatment.LinkName.txt"; //$NON-NLS-1$
      public static final String CONPANEL_SEEDLIST_BORDER = "CICONPANEL.SeedList.Border.Label.txt"; //$NON-NLS-1$
      public static final String CONPANEL_SEEDLIST_PANEL_DESC = "CICONPANEL.SeedList.Panel.Desc.txt"; //$NON-NLS-1$
      public static final String CONPANEL_SEEDLIST_PANEL_TITLE = "CICONPANEL.SeedList.Panel.Title.txt"; //$NON-NLS-1$
      public static final String CONPANEL_SEEDLIST_LINKNAME = "CICONPANEL.SeedList.LinkName.txt"; //$NON-NLS-1$
      public static final String CONPANEL_DIAGRAMLINK_BORDER = "CICONPANEL.DiagramLink.Border.Label.txt"; //$NON-NLS-1$
      public static final String CONPANEL_DIAGRAMLINK_PANEL_DESC = "CICONPANEL.DiagramLink.Panel.Desc.txt"; //$NON-NLS-1$
      public static final String CONPANEL_DIAGRAMLINK_PANEL_TITLE = "CICONPANEL.DiagramLink.Panel.Title.txt"; //$NON-NLS-1$
      public static final String CONPANEL_DIAGRAMLINK_UNKNOWN_CELL = "CICONPANEL.DiagramLink.Unknown.txt"; //$NON-NLS-1$
      public static final String CONPANEL_REPORTEXPORT_BORDER = "CICONPANEL.ReportExport.Border.Label.txt"; //$NON-NLS-1$
      public static final String CONPANEL_REPORTEXPORT_PANEL_DESC = "CICONPANEL.ReportExport.Panel.Desc.txt"; //$NON-NLS-1$
      public static final String CONPANEL_REPORTEXPORT_PANEL_TITLE = "CICONPANEL.ReportExport.Panel.Title.txt"; //$NON-NLS-1$
      public static final String CONPANEL_REPORTEXPORT_LINKNAME = "CICONPANEL.ReportExport.LinkName.txt"; //$NON-NLS-1$

      // subpanels
      public static final String SUBPANEL_EXPORTPATHLIB_TYPENAME = "CISUBPANEL.ExportPathLib.TypeName.txt"; //$NON-NLS-1$ 
      /**
       * Each subpanel has four keys of the same shape: type name, border label, description and
       * title.
       */
      public static final String SUBPANEL_EXPORTPATHLIB_BORDER = "CISUBPANEL.ExportPathLib.Border.Label.txt"; //$NON-NLS-1$
      public static final String SUBPANEL_EXPORTPATHLIB_PANEL_DESC = "CISUBPANEL.ExportPathLib.Panel.Desc.txt"; //$NON-NLS-1$
      public static final String SUBPANEL_EXPORTPATHLIB_PANEL_TITLE = "CISUBPANEL.ExportPathLib.Panel.Title.txt"; //$NON-NLS-1$
      public static final String SUBPANEL_PROCESSLIBNAME_TYPENAME = "CISUBPANEL.ProcessLibname.TypeName.txt"; //$NON-NLS-1$ 
      public static final String SUBPANEL_PROCESSLIBNAME_BORDER = "CISUBPANEL.ProcessLibname.Border.Label.txt"; //$NON-NLS-1$
      public static final String SUBPANEL_PROCESSLIBNAME_PANEL_DESC = "CISUBPANEL.ProcessLibname.Panel.Desc.txt"; //$NON-NLS-1$
      public static final String SUBPANEL_PROCESSLIBNAME_PANEL_TITLE = "CISUBPANEL.ProcessLibname.Panel.Title.txt"; //$NON-NLS-1$

      //ReportExportIL
      public static final String REPORTEXPORT_QUERYTYPE_CHANGED_TO_DYNAMIC = "REPORTEXPORTIL.QuerytypeChangedToDynamic.txt"; //$NON-NLS-1$

      // Table Data Resources
      public static final String TABLEDATA_LIBREF_NOT_CONFIGURED = "TABLEDATA.LibRefNotConfigured.fmt.txt"; //$NON-NLS-1$
      /**
       * Table-data keys use the TABLEDATA prefix with no CI stem; the AppServer ones cover the
       * separate connection and login outcomes, each with its own message.
       */
      public static final String TABLEDATA_UNABLE_TO_GET_APPSERVER = "TABLEDATA.UnableToGetAppServer.fmt.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_EXPORTING_CONTENT = "TABLEDATA.ExportingContent.fmt.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_INVALID_TABLE_NAME = "TABLEDATA.InvalidTableName.fmt.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_DOES_NOT_EXIST = "TABLEDATA.DoesNotExist.fmt.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_ERROR_CREATING_DATA = "TABLEDATA.ErrorCreatingData.fmt.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_IMPORT_NO_CONTENT = "TABLEDATA.Import.NoContent.fmt.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_ERROR_EXTRACTING_DATA = "TABLEDATA.Import.ErrorExtractingData.fmt.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_ERROR_UNABLE_TO_FIND_SAS_SERVER = "TABLEDATA.ErrorUnableToFindSasServer.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_APPSERVER_FAILED_TO_CONNECT = "TABLEDATA.AppServer.FailedToConnect.fmt.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_IMPORT_CONTENT_RENAME = "TABLEDATA.Import.RenameTable.fmt.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_ERROR_DEASSIGN_LIBREF = "TABLEDATA.ErrorDeAssigningLibRef.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_UNABLE_TO_GET_DEFAULT_APPSERVER = "TABLEDATA.UnableToGetDefaultAppServer.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_APPSERVER_LOGIN_FAILED = "TABLEDATA.AppServer.LoginFailed.fmt.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_APPSERVER_EXCEEDED_RETRIES = "TABLEDATA.AppServer.ExceededRetries.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_APPSERVER_CANCELLED = "TABLEDATA.AppServer.Cancelled.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_APPSERVER_INVALID_CREDENTIALS = "TABLEDATA.AppServer.InvalidCredentials.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_APPSERVER_UNKNOWN_HOST = "TABLEDATA.AppServer.UnknownHost.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_APPSERVER_CONNECTION_FAILED = "TABLEDATA.AppServer.ConnectionFailed.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_APPSERVER_ILLEGAL_PORT = "TABLEDATA.AppServer.IllegalPort.txt"; //$NON-NLS-1$
      public static final String TABLEDATA_APPSERVER_INVALID_SERVER_DEFINITION = "TABLEDATA.AppServer.InvalidServerDefinition.txt"; //$NON-NLS-1$

      // Property Strings
      public static final String PROPERTYTAB_STATUS = "PROPERTYTAB.Status.name.txt"; //$NON-NLS-1$
      /**
       * Keys for property labels and values; PROPERTYTAB_STATUS above is the only one here with a
       * PROPERTYTAB prefix.
       */
      public static final String PROPERTY_COUNT = "PROPERTY.Count.txt"; //$NON-NLS-1$
      public static final String PROPERTY_TABLENAME = "PROPERTY.Tablename.txt"; //$NON-NLS-1$
      public static final String PROPERTY_ERRORS = "PROPERTY.Errors.txt"; //$NON-NLS-1$
      public static final String PROPERTY_ERRORS_UNKNOWN = "PROPERTY.Errors.Unknown.txt"; //$NON-NLS-1$
      public static final String PROPERTY_INFOMAP_URL = "PROPERTY.InfoMapUrl.txt"; //$NON-NLS-1$

   }

   /**
    * Empty subinterface that inherits every constant, so callers can write the shorter
    * R.MSG_UNLOCKTITLE in place of ResourceConstInterface.MSG_UNLOCKTITLE.
    */
   public interface R extends ResourceConstInterface
   {

   }

   /**
    * Builds the export no-write-permission message with the fixed argument WriteMetadata; the
    * Object[] resolves to the Object... overload, so the array is passed through as the argument
    * list.
    */
   public static String getNoMetadataPermissions()
   {
      Object[] args = { "WriteMetadata" }; //$NON-NLS-1$
      return CILogicalObjectResources.getResource(ResourceConstInterface.EXPORT_WRITEMETADATA_PERMISSIONS, args);
   }
}
