/*
 * Serves export definitions, extract definitions, seed lists and master seed templates to callers,
 * and turns a list of campaigns plus ExportDO objects into a task sequence that it then runs. Most
 * public methods resolve the session from the SID, create a fresh persistence manager on its
 * PersistenceSessionDO and delegate one load, save, release or delete call to it. The export path
 * starts in exportCampaignList. It calls the list-pairing buildExportTaskSequence, which hands off
 * to the main builder, and that builder loads each campaign, fills each export's ExportCccInfo
 * with node or campaign level data, and adds export queries, table cleanup tasks and optimization
 * tasks. exportCampaignList then executes the sequence and closes every campaign the builder
 * loaded, even after a failure. Seed list calls pick between two persistence managers depending on
 * whether the session has a business context.
 */
package com.ralnoro.analytics.crm.export.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.CampaignGroupContext;
import com.ralnoro.analytics.crm.cm.ProgressReporter;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.cm.ejb.ExportPostProcessor;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.AutoInitMap;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MOMABatchExecutionStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MOMAContactHistoryStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.PerCellPrioritizeData;
import com.ralnoro.analytics.crm.custdata.ejb.PrepareMOMAInputStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.ExportOptimizationData;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExtractManualCampaignChoiceDO;
import com.ralnoro.analytics.crm.export.client.LiveSeedsDO;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.export.client.SeedDO;
import com.ralnoro.analytics.crm.export.client.SeedLineVariableDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedListVO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CellExportInfo;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.ExportTableDescriptor;
import com.ralnoro.analytics.crm.flow.FlowExportPostProcessor;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.NodeRunContext;
import com.ralnoro.analytics.crm.flow.PerExportDOCccInfo;
import com.ralnoro.analytics.crm.flow.QueryPropMap;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridColumnVO;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseVO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.STPDetailCache;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ExportDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ExtractDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.LiveSeedListPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.SeedListPersistenceInterface;
import com.ralnoro.analytics.crm.persistencemanagers.MasterSeedTemplatePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.SeedListPersistenceManager;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequenceOverride;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.util.CodeUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.svcs.attachments.client.Attachment;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.apache.log4j.Logger;

public class ExportManagerBean extends LogAwareBean implements ExportManagerInterface {
    private static final String CLASS_NAME = ExportManagerBean.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Line separator used both in debug log text and in the seed list warning message built by
     * getVarInfoHashMap.
     */
    private static final String CR = "\n";

    private static final long serialVersionUID = 2L;

    public static boolean NEW_SEED_LIST_PERSISTENCE = true;

    /**
     * Allowed values for the cdOrId argument of buildExportTaskSequence. Codes are resolved to IDs
     * through getCampaignId, IDs are used as given, and any other value, null included, makes the
     * builder throw a CodingException.
     */
    public static final String CAMPAIGN_CODES = "CampaignCodes";
    public static final String CAMPAIGN_IDS = "CampaignIDs";
    /**
     * Property key under which the built task sequence carries the orphaned tables collected from
     * every campaign the builder loaded.
     */
    public static final String TEMP_TABLE_LIST = "EMTempTableList";

    /**
     * Together these prefix each missing data item line in the seed list load warning: four
     * spaces, a bullet, then two spaces before the item ID.
     */
    private static final String INDENT_4SPACES = "    ";
    private static final String BULLET_2SPACES = "\u2022  ";

    /**
     * Chooses the seed list store from the session. With no business context the
     * SeedListPersistenceManager is returned, otherwise the LiveSeedListPersistenceManager. Every
     * seed list load, save, release, delete and usage call below goes through here, so which store
     * answers depends on the session at the time of each call.
     */
    public SeedListPersistenceInterface getSeedListPersistence(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        if (psdo.getBusinessContext() == null) {
            return new SeedListPersistenceManager(psdo);
        } else {
            return new LiveSeedListPersistenceManager(psdo);
        }
    }

    /**
     * Returns the concise infos of all export definitions for the subject.
     * 
     * @return a list of ExportDefinitionConciseInfoDO
     */
    public List<?> getAllExportDefinitionConciseInfoList(SID sid, String subjectId) throws ApplicationException {
        // Asks for the filtered concise list with no info map, true as the second argument and
        // false as the folder flag. The infoMap overload below passes false and the caller's
        // folder flag instead, so the two overloads call the persistence manager with different
        // arguments for the same subject.
        PersistenceSessionDO psdo =
                MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
        List<?> ret = persistor.getFilteredConciseInfoList(null, true, subjectId, false);
        return (ret);
    }

    public List<ExportDefinitionConciseInfoDO> getExportDefinitionConciseInfoList(SID sid, String subjectId) throws ApplicationException {
        // Starts from the complete list for the subject and returns only what
        // IntegrationUtil.filterExportDefinitionsSubjectCI360 keeps; the filtering rules are in
        // that helper, not here.
        List<?> ret = getAllExportDefinitionConciseInfoList(sid, subjectId);
        return IntegrationUtil.filterExportDefinitionsSubjectCI360(sid, ret);
    }

    public List<ExportDefinitionConciseInfoDO> getExportDefinitionConciseInfoListForExportNode(SID sid, String subjectId) throws ApplicationException {
        // Keeps the definitions in their original order and drops only output types 8 and 9.
        // Example: definitions of output types 2, 8, 4 and 9 yield just the type 2 and type 4
        // definitions.
        List<?> definitions = getAllExportDefinitionConciseInfoList(sid, subjectId);
        List<ExportDefinitionConciseInfoDO> rval = new ArrayList<ExportDefinitionConciseInfoDO>();
        for (int i = 0; i < definitions.size(); i++) {
            ExportDefinitionConciseInfoDO definition = (ExportDefinitionConciseInfoDO) definitions.get(i);
            // output types 8 and 9 (CI360) are not offered for the export node
            if (definition.getOutputType() != 8 && definition.getOutputType() != 9) {
                rval.add(definition);
            }
        }
        return rval;
    }

    public List getAllExportDefinitionConciseInfoList(SID sid, String subjectId,
            String infoMap) throws ApplicationException {
        // Delegates with useOldFolder set to false.
        return getAllExportDefinitionConciseInfoList(sid, subjectId, infoMap, false);
    }

    @Override
    public List getAllExportDefinitionConciseInfoList(SID sid, String subjectId,
            String infoMap, boolean useOldFolder) throws ApplicationException {
        // Filters by info map and subject; the second argument is false here, where the
        // two-argument version without an info map passes true.
        PersistenceSessionDO psdo =
                MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor =
                new ExportDefinitionPersistenceManager(psdo);
        List ret = persistor.getFilteredConciseInfoList(infoMap, false, subjectId, useOldFolder);
        return ret;
    }

    /**
     * getExtractDefinitionConciseInfoList
     */
    public List getExtractDefinitionConciseInfoList(SID sid, String subjectId) throws ApplicationException {
        // Same pattern as the export definition list: no info map and true as the flag, but there
        // is no subject argument to filter by.
        PersistenceSessionDO psdo =
                MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExtractDefinitionPersistenceManager persistor =
                new ExtractDefinitionPersistenceManager(psdo);
        List ret = persistor.getFilteredConciseInfoList(null, true);
        return ret;
    }

    public List getAllExportDefinitions(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo =
                MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor =
                new ExportDefinitionPersistenceManager(psdo);
        // Returns the unfiltered concise info list from the persistence manager, not fully loaded
        // definitions.
        List ret = persistor.getConciseInfoList();
        return ret;
    }

    /**
     * createExportDefinition
     * 
     * @return ExportDefinitionDO
     */
    public ExportDefinitionDO createExportDefinition(SID sid)
            throws ApplicationException {
        // The capability check runs first, so a user without the manage export definitions
        // capability gets an exception before any ID is generated. The new definition is only
        // created in memory and given a default name; nothing is persisted.
        CapabilityHelper.assertMACapability(null, "MAUseManageExportDefinitionsPlugin", getLog(), sid);
        ExportDefinitionDO def = new ExportDefinitionDO((new UUID()).getUUID());
        def.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, def));
        return def;
    }

    /**
     * createExtractDefinition
     * 
     * @return ExtractDefinitionDO
     */
    public ExtractDefinitionDO createExtractDefinition(SID sid)
            throws ApplicationException {
        // Builds an unsaved extract definition in memory with a new UUID, a default schedule and
        // the full manual campaign list; the SID is used only to fetch the campaigns.
        ExtractDefinitionDO def = new ExtractDefinitionDO((new UUID()).getUUID());

        // build the default schedule
        def.setSchedule(ExportHelper.createDefaultExtractDefinitionSchedule(null));

        // fill in the lists of options for the extract definition
        decompressManualCampaignSelectionList(sid, def);

        return def;
    }

    /**
     * getExportDefinition(SID sid, String ExportDefID, boolean readOnly)
     * 
     * @return ExportDefinitionDO
     */
    @Override
    public ExportDefinitionDO getExportDefinition(SID sid, String ExportDefID, boolean readOnly)
            throws ApplicationException {
        // readOnly is passed straight to the persistence manager. A missing ID is turned into a
        // UserException with OBJECT_DOES_NOT_EXIST, so callers never receive null from this
        // method.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
        ExportDefinitionDO expdef = (ExportDefinitionDO)persistor.loadObjectByID(ExportDefID, readOnly);
        if (expdef == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }
        return expdef;
    }

    public ExportDefinitionDO getExportDefinitionForMigration(SID sid, String ExportDefID, boolean readOnly)
            throws ApplicationException {
        // Identical to getExportDefinition except that it loads through
        // loadObjectByIDForMigration; a missing ID raises the same UserException.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
        ExportDefinitionDO expdef = (ExportDefinitionDO)persistor.loadObjectByIDForMigration(ExportDefID, readOnly);
        if (expdef == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }
        return expdef;
    }

    /**
     * getExtractDefinition(SID sid, String ExportDefID, boolean readOnly)
     * 
     * @return an ExtractDefinitionDO object
     */
    @Override
    public ExtractDefinitionDO getExtractDefinition(SID sid, String ExportDefID, boolean readOnly)
            throws ApplicationException {
        // The stored extract definition holds only the selected campaign choices, as written by
        // SaveExtractDefinition. decompressManualCampaignSelectionList rebuilds the full list on
        // the loaded object before it is returned.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExtractDefinitionPersistenceManager persistor = new ExtractDefinitionPersistenceManager(psdo);
        ExtractDefinitionDO extDef = (ExtractDefinitionDO)persistor.loadObjectByID(ExportDefID, readOnly);
        if (extDef == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        } else {
            // add the lists of options which are stored in compressed form
            decompressManualCampaignSelectionList(sid, extDef);
            return extDef;
        }
    }

    /**
     * releaseExportDefinition(SID sid, String exportDefId)
     * 
     */
    public void releaseExportDefinition(SID sid, String exportDefId)
            throws ApplicationException {
        // Counterpart of a load with readOnly false; updateSeedListHashValue shows the load, save
        // and release order used for seed lists.
        PersistenceSessionDO psdo =
                MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor =
                new ExportDefinitionPersistenceManager(psdo);
        persistor.releaseObject(exportDefId);
    }

    /**
     * releaseSeedList(SID sid, String id)
     * 
     */
    public void releaseSeedList(SID sid, String id) throws ApplicationException {
        getSeedListPersistence(sid).releaseObject(id);
    }

    public void deleteExtractDefinition(SID sid, String extractId) throws ApplicationException {
        // Steps run in a fixed order: existence is checked with a read-only load, then any
        // scheduled flow is removed, and only then is the definition deleted, so an exception from
        // the scheduler leaves the definition in place.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExtractDefinitionPersistenceManager persistor = new ExtractDefinitionPersistenceManager(psdo);
        // verify that the extract definition exists
        ExtractDefinitionDO expdef = (ExtractDefinitionDO)persistor.loadObjectByID(extractId, true);
        if (expdef == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }

        // delete the scheduled flow, if any
        if (expdef.getScheduleFlowId() != null && expdef.getScheduleFlowId().length() > 0) {
            // An empty schedule flow ID is treated the same as none, and no scheduler call is
            // made.
            List scheduleFlowIds = new ArrayList<String>();
            scheduleFlowIds.add(expdef.getScheduleFlowId());
            new Scheduler();
            Scheduler.deleteScheduledFlows(sid, scheduleFlowIds);
        }

        // then delete this definition
        persistor.deleteObject(extractId);

    }

    public void deleteExportDefinition(SID sid, String exportDefName) throws ApplicationException {
        // The argument is passed to deleteObject as the object ID. Unlike deleteExtractDefinition
        // there is no existence check and no scheduled flow cleanup.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
        persistor.deleteObject(exportDefName);
    }

    private void updateAttachmentFlag(long objecType, String objectId, DefinitionDO ddo) {
        // Looks up the attachments stored for the given object type and ID and sets the flag on
        // ddo to whether at least one exists. A null or empty result clears the flag, so a stale
        // true value is overwritten on every save.
        boolean attachmentsPresent = false;

        AttachmentDelegate atd = new AttachmentDelegate();
        List<Attachment> list = atd.findAttachments(objecType, objectId);

        if (null != list && list.size() > 0) {
            attachmentsPresent = true;
        }
        ddo.setAttachments(attachmentsPresent);
    }

    public void SaveExportDefinition(SID sid, ExportDefinitionDO definition)
            throws ApplicationException {
        // Validation is skipped while the session context holds the CISessionIsMigrating
        // attribute. Otherwise validateExportDefinition throws a UserException listing every
        // problem found, and nothing is saved.
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        if (!isMigrationInProgress(maSession)) {
            validateExportDefinition(sid, definition);
        }
        PersistenceSessionDO psdo =
                maSession.getPersistenceSessionDO();

        // The session's business context, when there is one, is written onto the definition before
        // saving and replaces whatever ID it held.
        BusinessContextDO bc = maSession.getBusinessContext();
        if (bc != null) {
            definition.setBusinessContextId(bc.getId());
        }

        // The referenced calculated item IDs are recomputed from the definition's current content
        // on each save, and the attachment flag is refreshed with object type 170006 under the
        // definition's own ID.
        definition.setCalculatedItemsReferenced(FlowExportUtilities.getReferencedCalculatedItemIDs(sid, definition));

        updateAttachmentFlag(170006L, definition.getId(), definition);

        ExportDefinitionPersistenceManager persistor =
                new ExportDefinitionPersistenceManager(psdo);
        persistor.saveObject(definition);
    }

    public ExportDefinitionDO saveExportDefinitionAs(SID sid, ExportDefinitionDO definition, String folder) throws ApplicationException {
        // Delegates with a null newId, so the copy gets a freshly generated UUID.
        return saveExportDefinitionAs(sid, definition, null, folder);
    }

    private boolean isMigrationInProgress(MASessionInterface maSession) throws ApplicationException {
        // Only the presence of the attribute matters; its value is never read.
        return null != maSession.getSessionContext().getAttribute("CISessionIsMigrating");
    }

    public ExportDefinitionDO saveExportDefinitionAs(SID sid, ExportDefinitionDO definition, String newId, String folder)
            throws ApplicationException {
        // Validation runs before the try block, so its UserException reaches the caller unchanged
        // and not through SystemCheck.
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        if (!isMigrationInProgress(maSession)) {
            validateExportDefinition(sid, definition);
        }

        try {
            PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();

            FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());

            ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);

            // The full clone is changed, never the caller's definition. It receives the new ID,
            // the target folder, the session's business context when present, and readOnly false
            // so it can be edited.
            ExportDefinitionDO newDefinition = (ExportDefinitionDO)definition.fullClone();

            if (newId == null) {
                newId = (new UUID()).getUUID();
            }

            newDefinition.setId(newId);
            newDefinition.setFolder(folderDO);
            BusinessContextDO bc = maSession.getBusinessContext();
            if (bc != null) {
                newDefinition.setBusinessContextId(bc.getId());
            }
            newDefinition.setReadOnly(false);

            newDefinition.setCalculatedItemsReferenced(FlowExportUtilities.getReferencedCalculatedItemIDs(sid, newDefinition));

            // Attachments are looked up under the source definition's ID and the result is stored
            // on the copy.
            updateAttachmentFlag(170006L, definition.getId(), newDefinition);

            // The persistence manager gets the source ID and shared ID along with the copy and the
            // target folder.
            persistor.saveAsObject(definition.getId(), definition.getSharedId(), newDefinition, folderDO);
            return newDefinition;
        } catch (Exception e) {
            // Any exception inside the try goes to SystemCheck.handleExceptionForEJB. If that call
            // returns without throwing, the method falls through and returns null.
            SystemCheck.handleExceptionForEJB(sid, "Error saving export definition", e);
        }
        return null;
    }

    /**
     * Validates the export definition and throws a UserException holding all validation problems found.
     */
    public void validateExportDefinition(SID sid, ExportDefinitionDO definitionDO) throws ApplicationException, UserException {
        // Messages are gathered in a HashSet, so identical texts, such as two line items with the
        // same invalid output name, are reported once, and their final order is not kept. Problems
        // from IntegrationUtil and validateSeedLists build up in problemReport. Nothing is thrown
        // until every check has run.
        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
        HashSet<String> validationErrors = new HashSet<String>();

        ProblemReport problemReport = new ProblemReport();

        List<ExportDefinitionLineItemDO> lineItemDOs = definitionDO.getLineItems();
        // With no line items the per-item checks are skipped, but the output type, path, delimiter
        // and seed checks below still run and can add further messages.
        if (lineItemDOs == null || lineItemDOs.size() == 0) {
            validationErrors.add(resource.getResource("validation.exportDefinition.noLineItemsError.txt"));
        } else {

            // verify these
            // - that outputColumnNames are valid and unique
            // - that field positions are valid and unique (positional output only)
            // - that at least one item is not static text or today's date
            boolean positionOutput = (definitionDO.getOutputType() == 4);

            // Stays false only when every line item is static text or today's date; such a
            // definition fails with the nonTextOnly message.
            boolean containsNonTextItem = false;
            Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItemDOs.iterator();
            while (lineItemIterator.hasNext()) {
                ExportDefinitionLineItemDO lineItem = lineItemIterator.next();

                if (!lineItem.isFieldText() && !lineItem.getExportFieldKey().isFieldExportTodaysDate()) {
                    containsNonTextItem = true;
                }

                if (!ExportHelper.isValidOutputColumnName(lineItem.getOutputColumnName())) {
                    Object[] args = { lineItem.getOutputColumnName() };
                    validationErrors.add(resource.getResource("validation.exportDefinition.outputNameNotValid.fmt.txt", args));
                }

                // Position checks apply only to output type 4. An empty position gets its own
                // message in place of the invalid-position message, and only one of the two is
                // added per line item.
                if (positionOutput && !ExportHelper.isValidPosition(lineItem.getFieldPosition())) {
                    if (ExportHelper.isEmptyPosition(lineItem.getFieldPosition())) {
                        validationErrors.add(resource.getResource("validation.exportDefinition.positionEmpty.txt"));
                    } else {
                        Object[] args = { lineItem.getFieldPosition() };
                        validationErrors.add(resource.getResource("validation.exportDefinition.positionNotValid.fmt.txt", args));
                    }
                }

                if (!ExportHelper.isValidFormat(lineItem)) {
                    Object[] args = { lineItem.getFormat() };
                    validationErrors.add(resource.getResource("validation.exportDefinition.formatNotValid.fmt.txt", args));
                }

            }

            if (!ExportHelper.areOutputColumnNamesUnique(lineItemDOs)) {
                // The index from getFirstNonUniqueOutputColumnName selects the line item whose
                // getName value, not its output column name, goes into the message.
                String name = lineItemDOs.get(ExportHelper.getFirstNonUniqueOutputColumnName(lineItemDOs)).getName();
                Object[] args = { name };
                validationErrors.add(resource.getResource("validation.exportDefinition.outputNameNotUnique.fmt.txt", args));
            }

            if (positionOutput && !ExportHelper.arePositionsUnique(lineItemDOs)) {
                // report the first duplicated position
                int invalidPosition = ExportHelper.getFirstNonUniquePosition(lineItemDOs);
                Object[] args = { invalidPosition };
                validationErrors.add(resource.getResource("validation.exportDefinition.positionNotUnique.fmt.txt", args));
            }

            if (!containsNonTextItem) {
                validationErrors.add(resource.getResource("validation.exportDefinition.nonTextOnly.txt"));
            }

            // validate CI360 export
            if (definitionDO.getOutputType() == 9) {
                // For output type 9 the line items are also checked by IntegrationUtil. Any line
                // item with a nonzero sort order or sort type adds one sorting message; the loop
                // stops at the first such item.
                problemReport = IntegrationUtil.validateCI360Export(sid, definitionDO.getSubjectID(), lineItemDOs, false, problemReport);
                boolean sortingConfigured = false;
                for (ExportDefinitionLineItemDO lineItem : lineItemDOs) {
                    if (lineItem.getSortOrder() != 0 || lineItem.getSortType() != 0) {
                        sortingConfigured = true;
                        break;
                    }
                }
                if (sortingConfigured) {
                    validationErrors.add(resource.getResource("validation.exportDefinition.ci360SortingNotSupported.txt"));
                }
            }
        }

        // These output type 9 rules run even when there are no line items: a header row is
        // required, enabled seeds and append are rejected, and the definition's subject is
        // checked.
        if (definitionDO.getOutputType() == 9) {
            if (!definitionDO.isHeaderRow()) {
                validationErrors.add(resource.getResource("validation.exportDefinition.ci360InvalidHeaderRowError.txt"));
            }
            if (definitionDO.getLiveSeedsDO() != null && definitionDO.getLiveSeedsDO().isSeedsEnabled()) {
                validationErrors.add(resource.getResource("validation.exportDefinition.ci360SeedsNotSupported.txt"));
            }
            if (definitionDO.isAppend()) {
                // Appending multiple exports to a single destination is not supported for CI360.
                validationErrors.add(resource.getResource("validation.exportDefinition.ci360AppendNotSupported.txt"));
            }

            // validate the export definition subject
            problemReport = IntegrationUtil.validateCI360ExportDefSubject(sid, problemReport, definitionDO);
        }

        // check the path: output types 3 and 5 take a library name instead of a path
        String emptyStr, invalidStr;
        // Output types 3 and 5 use the library name messages; every other type uses the path
        // messages, for both the empty and the invalid case.
        if (definitionDO.getOutputType() == 5 || definitionDO.getOutputType() == 3) {
            emptyStr = "validation.exportDefinition.emptyLibName.txt";
            invalidStr = "validation.exportDefinition.invalidLibName.txt";
        } else {
            emptyStr = "validation.exportDefinition.emptyPath.txt";
            invalidStr = "validation.exportDefinition.invalidPath.txt";
        }

        String path = definitionDO.getPath();
        // An empty path is an error for every output type except 9. A non-empty path is checked
        // for existence for every type except 8, and an ApplicationException from that check
        // counts as a destination that does not exist.
        if (path == null || path.length() == 0) {
            if (definitionDO.getOutputType() != 9) {
                // an empty path is allowed for CI360
                validationErrors.add(resource.getResource(emptyStr));
            }
        } else {
            if (definitionDO.getOutputType() != 8) {
                boolean validPath = false;
                try {
                    validPath = MAUtil.isDestinationExists(path, definitionDO.getOutputType(), sid);
                } catch (ApplicationException e) {
                }
                if (!validPath) {
                    validationErrors.add(resource.getResource(invalidStr));
                }
            }
        }

        // check the delimiter for output types 7 and 9 (CI360)
        if (definitionDO.getOutputType() == 7 || definitionDO.getOutputType() == 9) {
            // a delimiter that is not predefined must be a single character
            if (!ExportDefinitionDO.isDelimiterPredefined(definitionDO.getDelimiter())) {
                // Only delimiters outside the predefined set are checked here: such a delimiter
                // must be one character and neither a double nor a single quote. Example: a custom
                // two-character delimiter adds the length message, while a custom double quote
                // passes the length check but adds the double quote message.
                if (definitionDO.getDelimiter().length() != 1) {
                    validationErrors.add(resource.getResource("validation.exportDefinition.invalidDelimiterError.txt"));
                }

                // check for these invalid characters
                if (definitionDO.getDelimiter().equals("\"")) {
                    validationErrors.add(resource.getResource("validation.exportDefinition.invalidDoubleQuoteError.txt"));
                }
                if (definitionDO.getDelimiter().equals("\'")) {
                    validationErrors.add(resource.getResource("validation.exportDefinition.invalidSingleQuoteError.txt"));
                }
            }
            // for CI360, only comma is allowed
            if (definitionDO.getOutputType() == 9
                    && !("export_delimiter_comma".equalsIgnoreCase(definitionDO.getDelimiter()))) {
                // Output type 9 accepts only the predefined comma key, compared without regard to
                // case. Any other value, custom or predefined, adds this message, possibly
                // alongside the custom delimiter messages above.
                validationErrors.add(resource.getResource("validation.exportDefinition.ci360InvalidDelimiterError.txt"));

            }
        }

        // check the seeds
        List<String> seedListIds = definitionDO.getSeedListIds();
        List<String> seedListPathNames = definitionDO.getSeedListPathNames();
        // Seed list IDs and path names are parallel lists; missing lists are appended to
        // problemReport by validateSeedLists, which returns the report to keep using.
        problemReport = validateSeedLists(sid, seedListIds, seedListPathNames, problemReport);

        // report the ProblemReport and return
        if (validationErrors.size() > 0 || problemReport.hasProblems()) {
            // Each collected text becomes a userException MAProblem in the same report, so one
            // UserException carries the text messages together with the IntegrationUtil and seed
            // problems.
            Iterator<String> validationErrorsIterator = validationErrors.iterator();
            while (validationErrorsIterator.hasNext()) {
                MAProblem problem = new MAProblem("userException", validationErrorsIterator.next().toString());
                ProblemReport.addProblem(problem, problemReport);
            }
            throw new UserException(problemReport);
        }
    }

    /**
     * Validate seed lists. Missing seeds are added to the @param pr problem report.
     * 
     * @param sid
     * @param seedListIds
     * @param seedListPathNames
     * @param pr Problem report to append to.
     * @return Returns a new problem report or the same @param pr document with missings seeds list added to it.
     * @throws ApplicationException
     */
    public ProblemReport validateSeedLists(SID sid, List<String> seedListIds, List<String> seedListPathNames, ProblemReport pr) throws ApplicationException {
        // Returns pr unchanged for a null or empty ID list. Otherwise it fetches every seed list
        // visible to the session through the ExportManagerBean from WebAppContext and adds one
        // SEED_NOT_FOUND problem per requested ID that is absent.
        if (seedListIds == null || seedListIds.isEmpty()) {
            return pr;
        }

        ExportManagerBean exportManager =
                WebAppContext.getExportManagerBean();
        List seedLists = exportManager.getAllSeedLists(sid);
        Set<String> seedListIDsInPersistence = new HashSet<String>();
        for (Object baseDO : seedLists) {
            SeedListConciseInfoDO conciseDO = (SeedListConciseInfoDO)baseDO;
            seedListIDsInPersistence.add(conciseDO.getId());
        }
        // and make sure that all are present.
        int counter = 0;
        // counter walks seedListPathNames in step with seedListIds, so path i names ID i; it
        // advances for found IDs too, keeping the two lists aligned.
        for (String seedListID : seedListIds) {
            if (!seedListIDsInPersistence.contains(seedListID)) {
                String pathName = seedListPathNames.get(counter);

                MASessionInterface maSession = MASessionHelper.getMASession(sid);
                String rootPath = maSession.getMAUser().getBusinessContext() == null ? null
                        : maSession.getMAUser().getBusinessContext().getRootDataFolderPath();
                // Removes the business context root folder and one separator character from the
                // path shown to the user. Example: root /bc1 and path /bc1/Seeds/List1 yield
                // Seeds/List1; paths outside the root are shown whole.
                if (rootPath != null && pathName.startsWith(rootPath)) {
                    pathName = pathName.substring(rootPath.length() + 1, pathName.length());
                }

                MAProblem problem = new MAProblem("userException", ErrorCode.SEED_NOT_FOUND, null, null, new String[] { pathName });
                pr = ProblemReport.addProblem(problem, pr);
            }
            counter++;
        }
        return pr;
    }

    /**
     * SaveExtractDefinition(SID sid, ExtractDefinitionDO definition)
     * 
     */
    @Override
    public void SaveExtractDefinition(SID sid, ExtractDefinitionDO definition) throws ApplicationException {

        // Both arguments are required. The message is logged only when a SID is available and is
        // then thrown as an ApplicationException in either case.
        if (sid == null || definition == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Both SID and ExtractDefinitionDO are required parameters of SaveExtractDefinition; SID");
            if (sid != null) {
                getLog(sid).error(errMess);
            }

            throw new ApplicationException(errMess.toString());
        }

        // the manual campaign selection list is saved in compressed form
        compressManualCampaignSelectionList(definition);

        PersistenceSessionDO psdo =
                MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExtractDefinitionPersistenceManager persistor =
                new ExtractDefinitionPersistenceManager(psdo);

        // The definition was compressed in place above, so after this call the caller's object
        // holds only the selected campaign choices until it is decompressed again.
        persistor.saveObject(definition);

    }

    /**
     * Same result as getAllSeedLists.
     */
    public List getSeedLists(SID sid) throws ApplicationException {
        return getAllSeedLists(sid);
    }

    /**
     * Concise infos from whichever seed list store getSeedListPersistence picks for this session.
     */
    public List getAllSeedLists(SID sid) throws ApplicationException {
        return getSeedListPersistence(sid).getConciseInfoList();
    }

    /**
     * Always reads the non-live SeedListPersistenceManager, with true as the flag, whatever the
     * session's business context.
     */
    public List<SeedListConciseInfoDO> getAllSeedListsFromPreviousRelease(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        SeedListPersistenceManager oldPersistence = new SeedListPersistenceManager(psdo);

        return (oldPersistence.getConciseInfoList(true));
    }

    @Deprecated
    public List getAllSeedLists(SID sid, String infoMapUrl) throws ApplicationException {
        // Filters by info map URL through the non-live manager, whatever the session's business
        // context.
        PersistenceSessionDO psdo =
                MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        SeedListPersistenceManager persistor = new SeedListPersistenceManager(psdo);
        List ret = persistor.getFilteredConciseInfoList(infoMapUrl, false);
        return ret;
    }

    public List getAdapterList(SID sid) throws ApplicationException {
        // Returns null, not an empty list; the SID is not used.
        return null;
    }

    /**
     * Has an empty body; neither argument is used and nothing is deleted.
     */
    public void deleteMasterSeedTemplate(SID sid, String infoMapUrl) throws ApplicationException {

    }

    public List getAllMasterSeedTemplates(SID sid) throws ApplicationException {
        // A null result from the persistence manager is replaced by an empty list, so callers
        // never receive null.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        List<MasterSeedTemplateDO> rv = new MasterSeedTemplatePersistenceManager(psdo).getConciseInfoList();
        return null == rv ? new ArrayList<MasterSeedTemplateDO>(0) : rv;
    }

    public MasterSeedTemplateDO loadMasterSeedTemplate(SID sid, String infoMapUrl) throws ApplicationException {
        // Looks the template up by info map name, not by ID.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        return new MasterSeedTemplatePersistenceManager(psdo).loadMasterSeedTemplateByInfoMapName(infoMapUrl);
    }

    public void releaseMasterSeedTemplate(SID sid, String id) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        new MasterSeedTemplatePersistenceManager(psdo).releaseObject(id);
    }

    public void saveMasterSeedTemplate(SID sid, MasterSeedTemplateDO template) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        // Any failure is logged as a warning when warnings are enabled and then handed to
        // SystemCheck.handleExceptionForEJB.
        try {
            new MasterSeedTemplatePersistenceManager(psdo).saveObject(template);
        } catch (Exception e) {
            if (getLog(sid).isWarnEnabled()) {
                getLog(sid).warn("Unable to load master seed template - error is: " + e.getMessage());
            }
            SystemCheck.handleExceptionForEJB(sid, "Error saving seed definition " + template.getName() + ".", e);
        }
    }

    public SeedListDO createSeedList(SID sid) throws ApplicationException {
        // Creates only an in-memory seed list with a new UUID; nothing is saved and the SID is not
        // used.
        SeedListDO retVal = new SeedListDO((new UUID()).getUUID());
        return retVal;
    }

    public SeedListDO loadSeedList(SID sid, String id, boolean readOnly) throws ApplicationException {
        // A missing ID raises SEED_NOT_FOUND with an empty name argument, so callers never receive
        // null.
        SeedListDO seedList = (SeedListDO)getSeedListPersistence(sid).loadObjectByID(id, readOnly);
        if (seedList == null) {
            throw new UserException(ErrorCode.SEED_NOT_FOUND, new String[]{""});
        }
        return seedList;
    }

    /**
     * loadEquivalentSeedList
     */
    public SeedListDO loadEquivalentSeedList(SID sid, SeedListDO seedListDO, boolean readOnly) throws ApplicationException {
        // Looks for a stored seed list that already matches seedListDO and returns it loaded
        // read-only. Otherwise it returns a new unsaved object with a null ID and a name that no
        // stored list uses. The argument's hash is refreshed from its current content before any
        // comparison.
        List<SeedListConciseInfoDO> allSeedLists = getAllSeedLists(sid);
        // check for equivalence by looking at the hashvalue
        seedListDO.updateHashValue();
        if (allSeedLists != null) {
            for (SeedListConciseInfoDO existingSeedListConcise : allSeedLists) {
                int hashValue = existingSeedListConcise.getHashValue();
                if (existingSeedListConcise.getHashValue() == 0) {
                    // seed lists saved without a hashvalue get one calculated here
                    hashValue = updateSeedListHashValue(sid, existingSeedListConcise);
                }
                // The first stored seed list whose name starts with the requested name is
                // returned, provided its hash matches or could not be computed and its content is
                // the same. Example: a request for "Seeds" with an equal hash and content returns
                // an existing "Seeds(1)".
                if ((seedListDO.getHashValue() == hashValue || hashValue == 0)
                        && existingSeedListConcise.getName().startsWith(seedListDO.getName())) {
                    SeedListDO existingSeedListDO = loadSeedList(sid, existingSeedListConcise.getId(), true);
                    // The hash check is only a prefilter; haveSameContent makes the final
                    // decision, so two lists that share a hash but differ in content are not
                    // treated as equal.
                    if (SeedListDO.haveSameContent(seedListDO, existingSeedListDO)) {
                        return existingSeedListDO;
                    }
                }
            }
        }

        // if we reach here we did not find any equivalent seedlist so pass back a NEW seedlist object
        SeedListDO newSeedListDO = new SeedListDO();
        newSeedListDO.setId(null);
        newSeedListDO.setName(getUniqueSeedListName(allSeedLists, seedListDO.getName()));
        return newSeedListDO;
    }

    /**
     * Calculates and stores the hashvalue of a seed list that was saved without one.
     * 
     * @return the new hashvalue, or 0 if it could not be updated
     */
    protected int updateSeedListHashValue(SID sid, SeedListConciseInfoDO seedListConcise) {
        SeedListDO seedListDO;
        // True only between a successful editable load and the following release, so the catch
        // releases the list exactly when this method still holds it.
        boolean locked = false;
        try {
            getLog().debug("updating hashvalue for seed list " + seedListConcise.getName());
            // Loading for edit, saving and releasing stores a hash value. The list is then
            // reloaded read-only to read that hash. This writes to persistence during a lookup.
            // Any failure is logged, the update lock released, and 0 returned; the caller then
            // matches on name alone.
            seedListDO = loadSeedList(sid, seedListConcise.getId(), false);
            locked = true;
            saveSeedList(sid, seedListDO);
            releaseSeedList(sid, seedListConcise.getId());
            locked = false;
            // reload the seed list read-only to get the updated hashvalue
            seedListDO = loadSeedList(sid, seedListConcise.getId(), true);
            return seedListDO.getHashValue();
        } catch (Exception e) {
            getLog().error("Unable to update hashvalue for seed list " + seedListConcise.getName(), e);
            if (locked) {
                try {
                    releaseSeedList(sid, seedListConcise.getId());
                } catch (Exception ex) {
                    getLog().error("Unable to release seed list " + seedListConcise.getName(), ex);
                }
            }
            getLog().debug("did not update hashvalue for seed list " + seedListConcise.getName());
        }
        return 0;

    }

    /**
     * Returns currentName unchanged when no stored list uses it; otherwise appends (1), (2) and so
     * on until a name is free.
     */
    protected String getUniqueSeedListName(List<SeedListConciseInfoDO> existingSeedLists, String currentName) {
        Set<String> existingNames = new HashSet<String>();
        for (SeedListConciseInfoDO seedListConcise : existingSeedLists) {
            existingNames.add((seedListConcise.getName()));
        }
        if (!existingNames.contains(currentName)) {
            return currentName;
        }
        // Example: with stored names Seeds and Seeds(1) and currentName Seeds, Seeds(1) is tried
        // and found taken, so Seeds(2) is returned.
        int counter = 0;
        String newName;
        do {
            counter++;
            newName = (currentName + "(" + counter + ")");
        } while (existingNames.contains(newName));
        return newName;
    }

    public SeedListDO loadSeedListFromPreviousRelease(SID sid, String id, boolean readOnly) throws ApplicationException {
        // Always reads the non-live SeedListPersistenceManager, and a missing ID returns null here
        // instead of raising an exception.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        SeedListPersistenceManager oldPersistence = new SeedListPersistenceManager(psdo);

        return ((SeedListDO)oldPersistence.loadObjectByID(id, readOnly));
    }

    public void saveSeedList(SID sid, SeedListDO seed) throws ApplicationException {
        // The hash is refreshed from the current content before saving, which lets
        // loadEquivalentSeedList prefilter on it, and the attachment flag is refreshed for object
        // type 170018. Failures are logged as warnings and passed to
        // SystemCheck.handleExceptionForEJB.
        try {
            seed.updateHashValue();
            updateAttachmentFlag(170018L, seed.getId(), seed);
            getSeedListPersistence(sid).saveObject(seed);
        } catch (Exception e) {
            if (getLog(sid).isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Unable to save seed list - error is: ");
                errMess.append(e.getMessage());
                getLog(sid).warn(errMess);
            }
            SystemCheck.handleExceptionForEJB(sid, "Error saving seed list " + seed.getName() + ".", e);
        }
    }

    public void saveAsSeedList(SID sid, String oldId, SeedListDO seed) throws ApplicationException {
        // The attachment flag is taken from oldId, the source list, while the copy is saved with
        // its own ID, shared ID and folder.
        try {
            seed.updateHashValue();
            updateAttachmentFlag(170018L, oldId, seed);
            getSeedListPersistence(sid).saveAsObject(oldId, seed.getSharedId(), seed, seed.getFolder());
        } catch (Exception e) {
            if (getLog(sid).isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Unable to save seed list - error is: ");
                errMess.append(e.getMessage());
                getLog(sid).warn(errMess);
            }
            SystemCheck.handleExceptionForEJB(sid, "Error saving seed list " + seed.getName() + ".", e);
        }
    }

    public void deleteSeedList(SID sid, String id) throws ApplicationException {
        // Deletes from the store chosen for the current session.
        getSeedListPersistence(sid).deleteObject(id);
    }

    public List<BaseDO> getReferencingObjectsConciseDOs(SID sid, String id) throws ApplicationException {
        // Uses the same store as getUsageCount, so both report on the same copy of the list.
        return getSeedListPersistence(sid).getReferencingObjectsConciseDOs(id);
    }

    public int getUsageCount(SID sid, String id) throws ApplicationException {
        return getSeedListPersistence(sid).getUsageCount(id);
    }

    public List getBroadcasts(SID sid) throws ApplicationException {
        // Always an empty list; the SID is not used.
        return Collections.emptyList();
    }

    public List getBroadcasts(SID sid, String exportId) throws ApplicationException {
        // The export ID is ignored, so the result is the same empty list.
        return getBroadcasts(sid);
    }

    private DataPatternManagerBean getDataPatternManagerInterface()
            throws ApplicationException {
        return WebAppContext.getDataPatternManagerBean();
    }

    /*
     * Returns the SAS libraries of the BASE engine.
     * @param sid
     * @return A List of LibraryConciseVO objects
     * @throws ApplicationException
     */
    public List<LibraryConciseVO> getLibList(SID sid) throws ApplicationException {
        // Limited to libraries whose Engine attribute is BASE.
        return getLibListForEngine(sid, "BASE");
    }

    public List<LibraryConciseVO> getLibListForEngine(SID sid, String engine) throws ApplicationException {
        List<LibraryConciseVO> saslibs;
        // The session is validated first. The metadata server is then searched for SASLibrary
        // objects with the given engine, and each result's libref, name and description are copied
        // into a new LibraryConciseVO. Every exception is wrapped in an ApplicationException.
        try {
            // validates the session
            MASessionHelper.getMASession(sid);
            Filter filter = new Filter("Engine", 0, engine);
            filter.setType("SASLibrary");
            ServerInterface si = ServiceContext.get().getMetadataServer();
            List libList = si.search(filter);
            saslibs = new ArrayList<LibraryConciseVO>();
            Iterator iter = libList.iterator();
            while (iter.hasNext()) {
                SASLibraryInterface lib = (SASLibraryInterface)iter.next();
                LibraryConciseVO lc = new LibraryConciseVO();
                lc.libref = lib.getLibref();
                lc.name = lib.getName();
                lc.description = lib.getDescription();
                saslibs.add(lc);
            }

        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (Exception e) {
            throw new ApplicationException(e);
        }
        return saslibs;
    }

    /**
     * Pairs each ExportDO with its ExportCccInfo and builds the export task sequence for the given campaigns.
     * 
     * @param sid The session ID for this invocation of CI services.
     * @param taskSequence An optional TaskSequence to add the Export queries to. If NULL a new TaskSequence is created.
     * @param exportDOList A list of ExportDO objects used for Export and Outbound integration.
     * @param cccInfoList A list of ExportCccInfo objects corresponding one-to-one with the objects in the exportDOList parameter. NULL entries are replaced by empty ExportCccInfo objects.
     * @param campaignCdOrIdList A list of campaign codes OR ids to use for the Export.
     * @param cdOrId CAMPAIGN_CODES if the campaignCdOrIdList contains campaign codes, or CAMPAIGN_IDS if it contains campaign IDs.
     * @param async TRUE if the export definition tasks should be executed asynchronously, FALSE for pseudo-synchronously.
     * @param forceExecution passed on to the communication node queries
     * @param cleanupTablesOnClose
     * @return The TaskSequence, or null if exportDOList or cccInfoList is null.
     */
    private TaskSequence buildExportTaskSequence(SID sid, TaskSequence taskSequence, List<ExportDO> exportDOList, List<ExportCccInfo> cccInfoList, List<String> campaignCdOrIdList, String cdOrId,
            boolean async, boolean forceExecution, boolean cleanupTablesOnClose, Map calcItemsByCampaignID, ExportOptimizationData expOptData, List<FlowLocalDelegate> loadedCampaigns, Date startDate)
            throws ApplicationException {
        // STPDetailCache is set up before the build and cleared in finally after it, including the
        // early null return and any exception, so the cache exists only for the duration of this
        // one build.
        try {
            STPDetailCache.init();

            // A null list returns null rather than throwing; exportCampaignList turns that into an
            // ApplicationException.
            if (exportDOList == null || cccInfoList == null) {
                return null;
            }
            // The two lists are paired by position, so a size mismatch raises a CodingException
            // instead of pairing the wrong entries.
            if (exportDOList.size() != cccInfoList.size()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("exportDOList and cccInfoList must be same size.\n");
                errMess.append("exportDOList size ");
                errMess.append(exportDOList.size());
                errMess.append(" and cccInfoList size ");
                errMess.append(cccInfoList.size());
                getLog(sid).error(errMess);
                throw new CodingException(errMess.toString());
            }

            // Build combined export and cccInfo List
            List<PerExportDOCccInfo> combinedExportCccInfoList = new ArrayList<PerExportDOCccInfo>(exportDOList.size());
            Iterator<ExportDO> exportDOIterator = exportDOList.iterator();
            Iterator<ExportCccInfo> cccInfoListIterator = cccInfoList.iterator();
            while (exportDOIterator.hasNext()) {
                ExportDO exportDO = exportDOIterator.next();
                ExportCccInfo exportCccInfo =
                        cccInfoListIterator.next();
                // A null ExportCccInfo at position i is replaced with an empty one for the
                // ExportDO at position i.
                if (exportCccInfo == null) {
                    // Construct an empty exportCccInfo object
                    exportCccInfo = new ExportCccInfo(sid);
                }
                // Each pair starts with its own empty ccc ID list, which is passed to every
                // buildNodeExportCccData call for that export; if it is still empty when the
                // export query is built, buildCsvCccIdMap supplies one.
                List<FlowKeyValuePair> cccIdMap = new ArrayList<FlowKeyValuePair>();

                PerExportDOCccInfo perExportCccInfo =
                        new PerExportDOCccInfo(exportDO, exportCccInfo, cccIdMap);
                combinedExportCccInfoList.add(perExportCccInfo);
            }

            return buildExportTaskSequence(sid, taskSequence, combinedExportCccInfoList, campaignCdOrIdList, cdOrId, async, forceExecution, cleanupTablesOnClose, calcItemsByCampaignID, expOptData,
                    loadedCampaigns, startDate);
        } finally {
            STPDetailCache.clear();
        }
    }

    /**
     * Builds one task sequence for all campaigns. For each campaign it loads the flow, moves the
     * linked flows and feeds node or campaign level data into each export's ExportCccInfo. It then
     * adds one export query per ExportDO, the early table delete tasks, and the contact history
     * and optimization or data prep tasks that run after the export queries. Campaign and export
     * failures are collected and thrown together as a UserException at the end.
     */
    private TaskSequence buildExportTaskSequence(SID sid, TaskSequence taskSequence, List<PerExportDOCccInfo> exportInfoList, List<String> campaignCdOrIdList, String cdOrId, boolean async,
            boolean forceExecution, boolean cleanupTablesOnClose, Map calcItemsByCampaignID, ExportOptimizationData expOptData, List<FlowLocalDelegate> loadedCampaigns, Date startDate)
            throws ApplicationException {
        // All optimization flags read false when expOptData is null. isForCampsOutsideOfHorizon is
        // true only for a non-final pass and here only chooses the progress phase text.
        boolean isPrioritizeOptimizationExport = (null != expOptData && expOptData.isPriorityBasedOptimization());
        boolean needsContactHistory = (null != expOptData && expOptData.getNeedsContactHistory());
        boolean isForCampsOutsideOfHorizon = ((null != expOptData && !expOptData.isFinalPass()));
        // Early deletion of input tables is on unless either control property is set.
        boolean isEarlyTableCleanup = !ControlProperties.anyPropertySet(new String[] { "sas.ci.temptable.earlydelete.disable", "sas.ci.temptable.earlydelete.disable.moma" });
        // Recorded before taskSequence may be replaced below, so the campaign_code property is
        // added only to a sequence created by this method.
        boolean createdTaskSequence = (null == taskSequence);

        String progressPhase =
                (isForCampsOutsideOfHorizon) ? "MOMA.Progress.Phase.SecondPassHorizonGen.txt"
                        : "MOMA.Progress.Phase.BuildGenTaskSequence.txt";

        // Gathers per-cell prioritization data across all campaigns and communications; it is
        // handed to the customer export query for priority based optimization.
        Map<String, PerCellPrioritizeData> perCellPrioData = new HashMap<String, PerCellPrioritizeData>();
        // Any other cdOrId value, null included, goes to the else branch at the end and throws a
        // CodingException.
        if (cdOrId != null && (cdOrId.equals(CAMPAIGN_CODES) || cdOrId.equals(CAMPAIGN_IDS))) {
            if (sid == null) {
                String errMess = "diagramExportTaskSequenceBuilder called with null SID";
                getLog(sid).error("diagramExportTaskSequenceBuilder called with null SID");
                throw new CodingException("diagramExportTaskSequenceBuilder called with null SID");
            }
            MAUser user = MASessionHelper.getMAUser(sid);
            if (user == null) {
                String errMess = "diagramExportTaskSequenceBuilder called with null user";
                getLog(sid).error("diagramExportTaskSequenceBuilder called with null user");
                throw new CodingException("diagramExportTaskSequenceBuilder called with null user");
            }
            if (exportInfoList == null) {
                String errMess =
                        "diagramExportTaskSequenceBuilder called with null export definition Info list";
                getLog(sid).error("diagramExportTaskSequenceBuilder called with null export definition Info list");
                throw new CodingException("diagramExportTaskSequenceBuilder called with null export definition Info list");
            }
            if (campaignCdOrIdList == null || campaignCdOrIdList.size() == 0) {
                String errMess =
                        "diagramExportTaskSequenceBuilder called with null or empty campaign list";
                getLog(sid).error("diagramExportTaskSequenceBuilder called with null or empty campaign list");
                throw new CodingException("diagramExportTaskSequenceBuilder called with null or empty campaign list");
            }

            if (taskSequence == null) {
                getLog(sid).debug("diagramExportTaskSequenceBuilder called with null taskSequenceIn, creating an empty task sequence");
                taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
            }
            // Collect the export definitions from the supplied list of export definition info objects.
            List<ExportDO> exportDOList = new ArrayList<ExportDO>(exportInfoList.size());
            // exportDOList holds the same ExportDO objects as exportInfoList in the same order, so
            // changes made through one list are seen through the other.
            Iterator<PerExportDOCccInfo> exportInfoListIterator =
                    exportInfoList.iterator();
            while (exportInfoListIterator.hasNext()) {
                PerExportDOCccInfo perExportDOCccInfo =
                        exportInfoListIterator.next();
                ExportDO exportDO = perExportDOCccInfo.getExportDO();
                exportDOList.add(exportDO);
            }
            ProblemReport probRpt = new ProblemReport();

            // maps calculated item expressions to the IDs of the items created for them
            HashMap<String, String> calcItemToItemMap =
                    new HashMap<String, String>();

            List campaignTableInfoList = new ArrayList(campaignCdOrIdList.size());
            // Receives the orphaned tables of each loaded campaign; it is stored on the sequence
            // under TEMP_TABLE_LIST at the end.
            List commTableInfoList = new ArrayList(campaignTableInfoList.size() * 3);
            MASessionInterface maSession = null;
            Iterator campaignIter = campaignCdOrIdList.iterator();
            // Stays null, so each getCampaignId call for campaign codes builds the code-to-ID map
            // from persistence again.
            Map campaignMap = null;
            String campaignCodeOrId;
            String campaignId = null;
            CampaignManagerBean cml = null;
            String lastFlowId = null;
            // Ends as the lexicographically smallest non-empty campaign code among the loaded
            // campaigns. Example: codes C200 and then C100 leave C100.
            String taskSequenceCampCode = null;
            // Set once any cell has treatment optimize summaries; the contact history task then
            // gets the treatment optimization flag Y.
            boolean treatmentOptimization = false;

            while (campaignIter.hasNext()) {
                // Get campaignCodeOrId:
                campaignCodeOrId = null;
                Object o = campaignIter.next();
                // An entry may be a code or ID string or a CampaignConciseInfoDO, whose ID is then
                // handled according to cdOrId; any other type stops the whole build with an
                // ApplicationException.
                if (o instanceof String) {
                    campaignCodeOrId = (String)o;
                } else if (o instanceof CampaignConciseInfoDO) {
                    campaignCodeOrId = ((CampaignConciseInfoDO)o).getId();
                } else {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Unexpected type of object in list of selected campaigns: ");
                    errMess.append(o.getClass().getName());
                    getLog(sid).error(errMess);
                    throw new ApplicationException(errMess.toString());
                }

                // A code that maps to no campaign stops the whole build with an
                // ApplicationException, unlike a load failure, which only skips that campaign.
                if (cdOrId.equals(CAMPAIGN_CODES)) {
                    campaignId = getCampaignId(campaignCodeOrId, sid, campaignMap);
                    if (campaignId == null) {
                        StringBuffer stb = new StringBuffer(120);
                        stb.append("Unable to find campaign for campaign code ");
                        stb.append(campaignCodeOrId);
                        getLog(sid).error(stb);
                        throw new ApplicationException(stb.toString());
                    }
                } else {
                    campaignId = campaignCodeOrId;
                }

                FlowLocalDelegate campaign = null;
                CampaignDO campaignDO = null;

                if (cml == null) {
                    // The campaign manager bean is fetched once and reused for the remaining
                    // campaigns.
                    cml = WebAppContext.getCampaignManagerBean();
                }
                StringBuffer stb = new StringBuffer(80);
                stb.append("Start processing exports for campaign ");
                stb.append(campaignId);
                getLog(sid).debug(stb);

                boolean campaignLoaded = true;

                ProgressReporter progRpt =
                        new ProgressReporter(sid, "ProgressObjectCampaignGroup", campaignId);
                try {
                    String[] args = { campaignId };
                    // Progress messages go to the campaign group progress object keyed by the
                    // campaign ID, under the phase chosen above; the end message shows the
                    // campaign name and ID.
                    progRpt.sendProgressMessage("MOMA.Progress.Begin.LoadingMemberCampaign.fmt.txt", args, progressPhase, null);
                    campaign = cml.loadCampaign(true, sid, campaignId, null, true,
                            true,
                            cleanupTablesOnClose, false, false);
                    // Each loaded campaign is added to loadedCampaigns so that exportCampaignList
                    // can close it after execution, even when the build fails later.
                    loadedCampaigns.add(campaign);

                    if (campaign != null) {
                        args[0] = campaign.getCampaignName() + " / " + campaignId;
                        progRpt.sendProgressMessage("MOMA.Progress.End.LoadingMemberCampaign.fmt.txt", args, progressPhase, null);
                        if (!StringUtil.isEmpty(campaign.getCamp().getCampaignCode())) {
                            String possibleNewCode = campaign.getCamp().getCampaignCode();
                            if (StringUtil.isEmpty(taskSequenceCampCode) || possibleNewCode.compareTo(taskSequenceCampCode) < 0) {
                                taskSequenceCampCode = possibleNewCode;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A load failure marks the campaign as skipped and records the exception under
                    // its ID. The remaining campaigns are still processed, and the problem is
                    // thrown only after the whole sequence is built.
                    campaignLoaded = false;

                    StringBuffer errMsg = new StringBuffer();
                    errMsg.append("Unable to load campaign: ");
                    errMsg.append(campaignId);
                    errMsg.append("/n");
                    errMsg.append("  Error Message:");
                    errMsg.append(e.getMessage());
                    errMsg.append("/n");
                    errMsg.append("Skipping it and trying to continue.");
                    getLog(sid).error(errMsg);

                    String campaignName = "";
                    if (campaign != null) {
                        campaignName = campaign.getCampaignName();
                    }

                    probRpt = ProblemReport.addException(e, campaignId, campaignName, probRpt);

                }

                if (campaignLoaded) {
                    List<CommunicationDO> commDOs =
                            campaign.getAllCommunications();
                    for (CommunicationDO commDO : commDOs) {
                        // A communication in node state 2 adds a MAMO_NOT_READY_FOR_EXECUTION
                        // problem, which also makes the build end with a UserException.
                        if (commDO.getNodeState() == 2) {
                            // warn that campaign is not ready for execution
                            probRpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NOT_READY_FOR_EXECUTION, campaign.getCamp().getCampaignId(), campaign.getCampaignName(), commDO.getId(),
                                    commDO.getName()), probRpt);
                        }
                    }
                }

                Campaign campObj = null;
                if (campaignLoaded) {
                    campObj = campaign.getCamp();
                    // The optimization problems of the campaign's first level communications are
                    // merged into the same report.
                    ProblemReport pr = campObj.getFirstLevelCommOptimizationProblems();
                    probRpt = ProblemReport.addAll(pr, probRpt);
                }

                try {
                    if (campaignLoaded) {
                        campObj.resetReadOnlyCampaign();
                        // The session of the first loaded campaign is kept and used for linked
                        // flow handling of every later campaign.
                        if (maSession == null) {
                            maSession = campaign.getMASession();
                        }

                        // Creates this campaign's extra calculated items, repoints the export line
                        // items at them and records expression-to-item IDs in calcItemToItemMap
                        // for the export queries.
                        if (null != calcItemsByCampaignID) {
                            populateAdditionalCalculatedDataItems(sid, calcItemsByCampaignID, exportDOList, campaignId, campaign.getId(), calcItemToItemMap);
                        }

                        // move the linked flows of the previous campaign to this campaign's flow
                        if (null != lastFlowId) {
                            // Each linked flow registered under the previous campaign's flow is
                            // registered under this campaign's flow and has its initial flow ID
                            // changed to match.
                            Set<String> lastLinks = maSession.getLinkedFlowIDs(lastFlowId);
                            if (null != lastLinks) {
                                for (String linkedFlowId : lastLinks) {
                                    String newInitialFlowId = campaign.getFlowDOBrief().getId();
                                    CIFlow linkedFlow = maSession.getLinkedCIFlow(lastFlowId, linkedFlowId);
                                    maSession.addLinkedFlow(newInitialFlowId, linkedFlow);
                                    linkedFlow.setInitialFlowID(newInitialFlowId);
                                }
                            }
                        }

                        // Updated only after the move, so the next campaign takes its links from
                        // this campaign's flow.
                        lastFlowId = campaign.getFlowDOBrief().getId();

                        List<FlowKeyValuePair> cellDescriptorList;
                        boolean haveCommNodes = false;
                        // When no ExportDO exports cell, communication, customer or treatment
                        // package data, no node queries are built and each export gets campaign
                        // level data only.
                        if (!FlowExportUtilities.isExportingCellData(exportDOList) && !FlowExportUtilities.isExportingCommunicationData(exportDOList) && !FlowExportUtilities.isExportingCustomerData(exportDOList)
                                && !FlowExportUtilities.isExportingTreatmentPackageData(exportDOList)) {
                            // no node level data is exported: build the campaign level data only
                            Iterator<PerExportDOCccInfo> exportIterator =
                                    exportInfoList.iterator();
                            int loopCount = 0;
                            while (exportIterator.hasNext()) {
                                loopCount++;
                                PerExportDOCccInfo perExportDOCccInfo =
                                        exportIterator.next();
                                ExportDO exportDO = perExportDOCccInfo.getExportDO();
                                ExportCccInfo exportCccInfo =
                                        perExportDOCccInfo.getCccInfo();
                                List<FlowKeyValuePair> exportCccIdMap =
                                        perExportDOCccInfo.getCccIdMap();
                                FlowExportUtilities.buildNodeExportCccData(exportDO, null, exportCccInfo, exportCccIdMap, campaign.getCamp(), null, null,
                                        FlowUtility.getListExportDelimiterValue(sid));
                            }
                        } else {
                            List commList = campaign.getAllCommunications();
                            campaignDO = campaign.getCampRefData();
                            haveCommNodes = (commList != null && commList.size() > 0);

                            if (haveCommNodes) {
                                Iterator communicationIterator = commList.iterator();
                                while (communicationIterator.hasNext()) {
                                    CommunicationDO commDO =
                                            (CommunicationDO)communicationIterator.next();
                                    String commID = commDO.getId();
                                    // The node reference is cast to MACommunicationNode; its input
                                    // node IDs select the cells whose data is exported below.
                                    MACommunicationNode commNode = (MACommunicationNode)campaign.getMANodeReference(commID);

                                    // add per cell prioritization values to exportDO if necessary
                                    List commExportDOList = exportDOList;
                                    if (isPrioritizeOptimizationExport && null != exportDOList) {
                                        // ExportDO in the list are shared, so the sorted one goes into a copy of the list
                                        commExportDOList = new ArrayList<ExportDO>(exportDOList);
                                        ListIterator<ExportDO> listIter = commExportDOList.listIterator();
                                        while (listIter.hasNext()) {
                                            ExportDO edo = listIter.next();
                                            // Only the first ExportDO named CustomerExportDOForMO
                                            // is replaced, by a sorted version built for this
                                            // communication.
                                            if (null != edo && "CustomerExportDOForMO".equals(edo.getName())) {
                                                // sort the edo
                                                edo = FlowExportUtilities.buildUniqueSortExportDO(commID, campaign.getMAFlow(), edo);
                                                listIter.set(edo);
                                                break;
                                            }
                                        }
                                    }

                                    // Adds this communication's widening queries to taskSequence
                                    // and returns the cell descriptors of its cells, which are
                                    // matched to input node IDs below.
                                    cellDescriptorList =
                                            FlowExportUtilities.buildCommunicationNodeWideningQuery(commID,
                                                    campaign.getMAFlow(), taskSequence, commExportDOList, async, forceExecution,
                                                    true, new NodeRunContext(), false);

                                    // The data is stored in perCellPrioData under a key combining
                                    // campaign and communication, built by toCellPrioritizeKey.
                                    if (isPrioritizeOptimizationExport) {
                                        FlowExportUtilities.addPerCellPrioritizationData(sid, commExportDOList, exportDOList,
                                                perCellPrioData, cellDescriptorList, FlowExportUtilities.toCellPrioritizeKey(campaignId, commID),
                                                expOptData.getPrioColumnByCellKey());
                                    }

                                    CellExportInfo cellDescriptor;
                                    Iterator<PerExportDOCccInfo> exportIterator =
                                            exportInfoList.iterator();
                                    int loopCount = 0;
                                    while (exportIterator.hasNext()) {
                                        loopCount++;
                                        PerExportDOCccInfo perExportDOCccInfo =
                                                exportIterator.next();
                                        ExportDO exportDO = perExportDOCccInfo.getExportDO();

                                        boolean cellLevelExport =
                                                exportDO.isCellLevelExport();
                                        boolean customerLevelExport =
                                                exportDO.isCustomerLevelExport();
                                        boolean treatmentPackageLevelExport =
                                                exportDO.isTreatmentPackageLevelExport();
                                        // Cell, customer and treatment package exports get data
                                        // for each input node of the communication; communication
                                        // level exports get data once per communication; other
                                        // exports are handled in the campaign level loop after all
                                        // communications.
                                        if (cellLevelExport || customerLevelExport || treatmentPackageLevelExport) {
                                            List<String> inputNodes = commNode.getInputNodeIDList();
                                            if (inputNodes != null) {
                                                Iterator<String> inputNodeIterator =
                                                        inputNodes.iterator();
                                                while (inputNodeIterator.hasNext()) {
                                                    String nodeID = inputNodeIterator.next();
                                                    ExportCccInfo exportCccInfo =
                                                            perExportDOCccInfo.getCccInfo();
                                                    List<FlowKeyValuePair> exportCccIdMap =
                                                            perExportDOCccInfo.getCccIdMap();
                                                    cellDescriptor =
                                                            FlowExportUtilities.findCellDescriptor(nodeID, cellDescriptorList);
                                                    List<TreatmentOptimizeSummaryDO> treatOptSumDOs =
                                                            null;
                                                    // Treatment optimize summaries are looked up only
                                                    // for cell level exports with a matching cell
                                                    // descriptor, going from campaign to communication
                                                    // and cell in the summary held by expOptData.
                                                    if (cellDescriptor != null && cellLevelExport) {
                                                        OptimizeSummaryDO optSumDO = expOptData.getOptimizeSummaryDO();
                                                        if (optSumDO != null) {
                                                            String comm = commID;
                                                            String camp = campaignId;
                                                            String cell = cellDescriptor.getCellNodeID();
                                                            CampaignOptimizeSummaryDO campOptSumDO = optSumDO.getCampaignSummaryDO(camp);
                                                            if (campOptSumDO != null) {
                                                                CellOptimizeSummaryDO cellOptSumDO = campOptSumDO.getCell(comm, cell);
                                                                if (cellOptSumDO != null)
                                                                    treatOptSumDOs = cellOptSumDO.getTreatmentList();
                                                            }
                                                        }
                                                    }
                                                    // With treatment summaries, buildNodeExportCccData
                                                    // runs once per treatment while the shared cell
                                                    // descriptor holds that treatment; without them it
                                                    // runs once for the input node.
                                                    if (treatOptSumDOs != null && !treatOptSumDOs.isEmpty()) {
                                                        treatmentOptimization = true;
                                                        if (logger.isDebugEnabled()) logger.debug("buildExportTaskSequence: ExportDO: " + exportDO.getName()
                                                                + " Creating CCC-T ExportCccInfo for CCC-Treatments. cellLevelExport="
                                                                + cellLevelExport + ", customerLevelExport="
                                                                + customerLevelExport + ", treatmentLevelExport="
                                                                + treatmentPackageLevelExport);
                                                        for (TreatmentOptimizeSummaryDO treatOptSumDO : treatOptSumDOs) {
                                                            cellDescriptor.setTreatOptSumDO(treatOptSumDO);
                                                            FlowExportUtilities.buildNodeExportCccData(exportDO, commNode, exportCccInfo, exportCccIdMap, null /* no campaign */,
                                                                    cellDescriptor, null,
                                                                    FlowUtility.getListExportDelimiterValue(sid));
                                                        }
                                                    } else {
                                                        FlowExportUtilities.buildNodeExportCccData(exportDO, commNode, exportCccInfo, exportCccIdMap, null /* no campaign */,
                                                                cellDescriptor, null,
                                                                FlowUtility.getListExportDelimiterValue(sid));
                                                    }
                                                }
                                            }
                                        } else {
                                            // not a Cell, Customer, or TPackage level export
                                            if (exportDO.isCommunicationLevelExport()) {
                                                ExportCccInfo exportCccInfo =
                                                        perExportDOCccInfo.getCccInfo();
                                                List exportCccIdMap =
                                                        perExportDOCccInfo.getCccIdMap();
                                                cellDescriptor = null;
                                                FlowExportUtilities.buildNodeExportCccData(exportDO, commNode, exportCccInfo, exportCccIdMap, null, null, null,
                                                        FlowUtility.getListExportDelimiterValue(sid));
                                            }
                                        }
                                    }
                                }

                            }
                            // build the campaign level data for the exports that are neither
                            // communication, customer, nor caller supplied value exports
                            Iterator<PerExportDOCccInfo> exportIterator =
                                    exportInfoList.iterator();
                            int loopCount = 0;
                            while (exportIterator.hasNext()) {
                                loopCount++;
                                PerExportDOCccInfo perExportDOCccInfo =
                                        exportIterator.next();
                                ExportDO exportDO = perExportDOCccInfo.getExportDO();
                                // Campaign level data is added once per campaign for exports that
                                // are not communication, customer or caller supplied value
                                // exports, so a cell or treatment package export receives both
                                // node data and campaign data.
                                if (!exportDO.isCommunicationLevelExport() && !exportDO.isCustomerLevelExport() && !exportDO.isCallerSuppliedValueExport()) {
                                    ExportCccInfo exportCccInfo =
                                            perExportDOCccInfo.getCccInfo();
                                    List exportCccIdMap =
                                            perExportDOCccInfo.getCccIdMap();
                                    FlowExportUtilities.buildNodeExportCccData(exportDO, null, /* no commNode */
                                    exportCccInfo, exportCccIdMap, campaign.getCamp(), null, /* no cellDescriptor */
                                    null,
                                    FlowUtility.getListExportDelimiterValue(sid));
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                    StringBuffer errMsg = new StringBuffer();
                    // A failure while building a campaign's export data is logged and recorded
                    // under the campaign, and the loop moves on to the next campaign.
                    errMsg.append("Unable to build export queries for campaign: ");
                    errMsg.append(campaignId);
                    errMsg.append(" - ");
                    errMsg.append(campaign.getCampaignName());
                    errMsg.append("/n");
                    errMsg.append("  Error Message:");
                    errMsg.append(e.getMessage());
                    errMsg.append("/n");
                    errMsg.append("Skipping it and trying to continue.");
                    getLog(sid).error(errMsg, e);

                    probRpt = ProblemReport.addException(e, campaignId, campaign.getCampaignName(), probRpt);
                } finally {
                    // The finally collects the campaign's orphaned tables whether or not the build
                    // succeeded; a failure while collecting is only logged.
                    if (campaign != null) {
                        try {
                            commTableInfoList.addAll(campaign.getOrphanedTables());
                        } catch (Exception e) {
                            getLog(sid).error("Problem removing local Flow EJB reference.", e);
                        }
                    }
                }
            } // End of campaignCode/campaignId while loop.

            // collect the names of the tasks built so far and pass the calculated item map to the queries
            List taskIDList = null;
            // The names of all tasks added so far are passed to each export query built below, and
            // each existing MAQueryInterface task also receives the shared calculated item map.
            if (taskSequence != null && taskSequence.size() > 0) {
                taskIDList = new ArrayList();
                Iterator<Task> iter = taskSequence.iterator();
                while (iter.hasNext()) {
                    Task t = iter.next();
                    if (t instanceof MAQueryInterface) {
                        MAQueryInterface maQuery = (MAQueryInterface)CodeUtil.coerce(t);
                        maQuery.setCalcItemToItemMap(calcItemToItemMap);
                    }
                    taskIDList.add(t.getName());
                }
            }

            List<String> momaExportTaskNames = new ArrayList<String>();
            // AutoInitMap supplies an empty set on the first get of a key, so the add below needs
            // no containsKey check.
            Map<String, Set<String>> inputTablesToTaskNames = new AutoInitMap<String, Set<String>>() {
                @Override
                public Set<String> initialValue() {
                    return new HashSet<String>();
                }
            };

            Iterator<PerExportDOCccInfo> exportIterator = exportInfoList.iterator();
            while (exportIterator.hasNext()) {
                PerExportDOCccInfo perExportDOCccInfo = exportIterator.next();
                ExportDO exportDO = perExportDOCccInfo.getExportDO();
                ExportCccInfo exportCccInfo = perExportDOCccInfo.getCccInfo();
                List exportCccIdMap = perExportDOCccInfo.getCccIdMap();
                // An export whose ccc ID list is still empty gets a single entry keyed by its
                // name, built from the ccc IDs in its value list.
                if (exportCccIdMap.size() == 0) {
                    exportCccIdMap = buildCsvCccIdMap(exportDO.getName(), exportCccInfo);
                }
                try {
                    MAQueryInterface maQuery =
                            FlowExportUtilities.buildExportQueryAllParameters(sid,
                                    user.getUserId(), null, exportDO, exportCccInfo, exportCccIdMap, null, null, null,
                                    false, null, null, 1, null, null, null, null, taskIDList, null, null, null, null, null,
                                    null);
                    // For priority based optimization the customer export's stored process
                    // receives all per-cell prioritization data gathered above.
                    if (isPrioritizeOptimizationExport && "CustomerExportDOForMO".equals(exportDO.getName())) {
                        ExportStoredProcessData data = (ExportStoredProcessData)maQuery.getStoredProcess().getData();
                        data.setCellPrioritizeData(perCellPrioData);
                    }

                    // remember which tasks read each input table so the table can be deleted early
                    if (isEarlyTableCleanup && "CustomerExportDOForMO".equals(exportDO.getName()) && null != exportCccInfo && null != exportCccInfo.getTableList()) {
                        // Records, for each input table of the customer export, which export
                        // queries read it; tables for non-visual control groups and tables without
                        // a name are left out.
                        for (FlowKeyValuePair kvp : exportCccInfo.getTableList()) {
                            if (kvp.getValue() instanceof ExportTableDescriptor) {
                                ExportTableDescriptor etd = (ExportTableDescriptor)CodeUtil.coerce(kvp.getValue());
                                if (!etd.isForNonVisualControlGroup() && null != etd.getTableDO() && null != etd.getTableDO().getTableName()) {
                                    inputTablesToTaskNames.get(etd.getTableDO().getTableName()).add(maQuery.getName());
                                }
                            }
                        }
                    }

                    // Every export query name is kept so that the contact history, optimization or
                    // data prep task runs after all of them.
                    momaExportTaskNames.add(maQuery.getName());
                    taskSequence.add(maQuery);
                } catch (Exception e) {
                    // A failing export is logged, recorded under its definition ID and name, and
                    // skipped; the other exports are still built.
                    StringBuffer errMsg = new StringBuffer();
                    errMsg.append("Unable to build export query for Export: ");
                    errMsg.append(exportDO.getName());
                    errMsg.append(", Error is: ");
                    errMsg.append(e.getMessage());
                    errMsg.append(". Skipping it and trying to continue.");
                    getLog(sid).error(errMsg, e);

                    probRpt = ProblemReport.addException(e, exportDO.getDefId(), exportDO.getName(), probRpt);
                }
            }

            if (isEarlyTableCleanup && !inputTablesToTaskNames.isEmpty()) {
                // group the tables by the set of tasks reading them
                Map<Set<String>, Set<String>> setsOfTasksToTables = new HashMap<Set<String>, Set<String>>();
                // Tables read by exactly the same set of tasks share one delete task. Example: T1
                // and T2 read by Q1, and T3 read by Q1 and Q2, give two delete tasks, one for T1
                // and T2 after Q1 and one for T3 after both. The map key is an unmodifiable view
                // compared by content.
                for (Map.Entry<String, Set<String>> e : inputTablesToTaskNames.entrySet()) {
                    Set<String> immutableSet = Collections.unmodifiableSet(e.getValue());
                    if (!setsOfTasksToTables.containsKey(immutableSet)) {
                        setsOfTasksToTables.put(immutableSet, new HashSet<String>());
                    }
                    setsOfTasksToTables.get(immutableSet).add(e.getKey());
                }

                DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
                for (Map.Entry<Set<String>, Set<String>> e : setsOfTasksToTables.entrySet()) {
                    // Each delete task gets a random name and priority 2, and its run method
                    // deletes the listed holding tables through DataPatternManager under the
                    // task's own session identifier.
                    final MAQueryInterface maqi = dpml.createMAQuery(sid);
                    final List<String> tablesToDelete = new ArrayList<String>(e.getValue());

                    maqi.setName("early_table_delete_" + java.util.UUID.randomUUID().toString());
                    maqi.setPriority(2);
                    maqi.setInterface(new AERunnable() {
                        @Override
                        public void run() throws ApplicationException {
                            Task t = (Task)CodeUtil.coerce(maqi);
                            DataPatternManager.getInstance().deleteHoldingTable(t.getSessionIdentifier(), tablesToDelete, false);
                        }

                        @Override
                        public String toString() {
                            StringBuilder sb = new StringBuilder("ExportManagerBean::Delete Tables:");
                            for (String tn : tablesToDelete) {
                                sb.append("\n\t").append(tn);
                            }
                            return sb.toString();
                        }
                    });
                    // the delete task runs after all tasks reading these tables
                    List<String> precedentTasks = new ArrayList<String>(e.getKey());
                    // The execution rule names every task that reads these tables as a precedent,
                    // so the delete runs only after all of those readers.
                    maqi.setExeRule(FlowUtility.getExecutionRule(precedentTasks));
                    taskSequence.add(maqi);
                }
            }

            String momaLibRef = (null == expOptData) ? null : expOptData.getLibref();
            String momaLibStmt = (null == expOptData) ? null : expOptData.getLibstmt();

            // The contact history task waits for all export queries; its name is then added to the
            // list so that the following optimization or data prep task waits for it as well.
            if (needsContactHistory) {
                // Build Contact History Task
                MAQueryInterface maQuery = buildContactHistoryTask(sid, momaExportTaskNames, momaLibRef, momaLibStmt, expOptData, startDate, treatmentOptimization);
                if (null != maQuery) {
                    taskSequence.add(maQuery);
                    momaExportTaskNames.add(maQuery.getName());
                }
            }

            // Inline optimization takes the place of the data prep task; exactly one of the two
            // builders is called.
            if (null != expOptData && expOptData.getExecuteOptimizationInline()) {
                Object maQuery = buildInlineOptimizationCall(sid, momaExportTaskNames, momaLibRef, momaLibStmt, expOptData);
                if (null != maQuery) {
                    taskSequence.add(maQuery);
                }
            } else {
                MAQueryInterface maQuery = buildDataPrepCall(sid, momaExportTaskNames, momaLibRef, momaLibStmt, expOptData);
                if (null != maQuery) {
                    taskSequence.add(maQuery);
                }
            }

            // The orphaned table list is attached even when empty.
            if (taskSequence != null) {
                taskSequence.addProperty(TEMP_TABLE_LIST, commTableInfoList);
                if (createdTaskSequence && null != taskSequenceCampCode) {
                    taskSequence.addProperty("campaign_code", taskSequenceCampCode);
                }
            }

            // Problems from any campaign or export end the build with a UserException that carries
            // all of them, even though the sequence was built, and the caller receives no
            // sequence.
            if (ProblemReport.hasProblems(probRpt)) {
                throw new UserException(probRpt);
            }

            return taskSequence;
        } else {
            StringBuffer stb = new StringBuffer(80);
            stb.append("buildExportTaskSequence called with invalid cdOrId: ");
            stb.append(cdOrId);
            getLog(sid).error(stb);
            throw new CodingException(stb.toString());
        }
    }

    private MAQueryInterface buildContactHistoryTask(SID sid, List<String> taskNames, String momaLibRef, String momaLibStmt, ExportOptimizationData expOptData, Date startDate, boolean treatmentOptimization)
            throws ApplicationException {
        // A missing subject ID raises a CodingException before anything is created.
        if (null == expOptData.getSubjectId()) {
            throw new CodingException("Need Contact History, but no subject ID passed!");
        }

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

        // Builds a nodeless stored process query for the contact history step, with fixed table
        // names, the start date and the contact window in days taken from expOptData.
        MOMAContactHistoryStoredProcessData spd = new MOMAContactHistoryStoredProcessData(sid);
        spd.setContactStartDate(startDate);
        spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.COMMUNICATION_TABLE, "historic_communications");
        spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.CONTACT_RECORD_TABLE, "historic_contacts");
        spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.INTABLE, "customer");
        // The extra column argument is priority for priority based optimization and empty
        // otherwise.
        String colValue = expOptData.isPriorityBasedOptimization() ? "priority" : "";
        spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.EXNCOLS, colValue);
        // The library reference and library statement are passed only when present.
        if (null != momaLibRef) {
            spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.MOMALIBREF, momaLibRef);
        }
        if (null != momaLibStmt) {
            spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.MOMALIBSTMT, momaLibStmt);
        }
        spd.setSubject(expOptData.getSubjectId());
        spd.setContactDays(expOptData.getContactDays());
        spd.setCampaignUserDefinedFields(expOptData.getCampUdfsByName());
        spd.setCommunicationUserDefinedFields(expOptData.getCommUdfsByName());
        if (treatmentOptimization) {
            spd.setTreatmentOptimization("Y");
        }

        StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);
        MAQueryInterface maQuery = dpml.createMAQuery(sid);
        maQuery.setStoredProcess(spi);
        maQuery.setName(new UUID().getUUID() + "_MOMACH");
        // Properties shared by the three nodeless tasks: counts are not updated and no export
        // definition or index is attached.
        QueryPropMap propMap = new QueryPropMap();
        propMap.put("skipUpdateCounts", Boolean.TRUE);
        propMap.put("export_def_id", null);
        propMap.put("export_index", null);
        propMap.put("query_type", "moma_nodeless");
        maQuery.setProperties(propMap);
        maQuery.setTablesCreatedByTask(new ArrayList<String>(0));
        // The precedence list is a copy, so names added to taskNames afterwards do not change this
        // task's rule.
        List<String> precedenceTaskList = (null == taskNames) ? new ArrayList<String>(0) : new ArrayList<String>(taskNames);
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

        return maQuery;
    }

    private Object buildInlineOptimizationCall(SID sid, List<String> taskNames, String momaLibRef, String momaLibStmt, ExportOptimizationData expOptData) throws ApplicationException {
        // A missing subject ID raises a CodingException before anything is created.
        if (null == expOptData.getSubjectId()) {
            throw new CodingException("Performing Inline Optimization, but no subject ID passed!");
        }

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // Same nodeless task pattern as the contact history task, for the batch optimization run;
        // the query is returned typed as Object.
        MOMABatchExecutionStoredProcessData spd = new MOMABatchExecutionStoredProcessData(sid);

        if (null != momaLibRef) {
            spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MOMALIBREF, momaLibRef);
        }
        if (null != momaLibStmt) {
            spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MOMALIBSTMT, momaLibStmt);
        }

        // The maximum number of contacts is passed as text. Example: a limit of 3 becomes the
        // string 3; with no limit the else branch passes a period.
        if (expOptData.hasMaxNumContacts()) {
            spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MAX_CONTACTS_VALUE, Integer.toString(expOptData.getMaxNumContacts()));
        } else {
            // if no max number of contacts, use '.' (missing value)
            spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MAX_CONTACTS_VALUE, ".");
        }

        spd.setSubject(expOptData.getSubjectId());

        StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);
        MAQueryInterface maQuery = dpml.createMAQuery(sid);
        maQuery.setStoredProcess(spi);
        maQuery.setName(new UUID().getUUID() + "_MOMA_BATCH");
        QueryPropMap propMap = new QueryPropMap();
        propMap.put("skipUpdateCounts", Boolean.TRUE);
        propMap.put("export_def_id", null);
        propMap.put("export_index", null);
        propMap.put("query_type", "moma_nodeless");
        maQuery.setProperties(propMap);
        maQuery.setTablesCreatedByTask(new ArrayList<String>(0));
        List<String> precedenceTaskList = (null == taskNames) ? new ArrayList<String>(0) : new ArrayList<String>(taskNames);
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

        return maQuery;
    }

    private MAQueryInterface buildDataPrepCall(SID sid, List<String> taskNames, String momaLibRef, String momaLibStmt, ExportOptimizationData expOptData) throws ApplicationException {
        // Returns null for a non-final pass, so that pass gets no data prep task.
        if (null != expOptData && !expOptData.isFinalPass()) {
            // only built in the final pass
            return null;
        }

        if (null == expOptData.getSubjectId()) {
            throw new CodingException("Performing Inline Optimization, but no subject ID passed!");
        }

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        PrepareMOMAInputStoredProcessData spd = new PrepareMOMAInputStoredProcessData(sid);

        if (null != momaLibRef) {
            spd.setDestinationLibref(momaLibRef);
        }
        if (null != momaLibStmt) {
            spd.setDestinationLibraryStatement(momaLibStmt);
        }
        // The agent table and its ID column are passed only when the summary is present and
        // includes an agent table.
        if (null != expOptData.getOptimizeSummaryDO() && expOptData.getOptimizeSummaryDO().isIncludeAgentTable()) {
            spd.setAgentTable(expOptData.getOptimizeSummaryDO().getSelectedAgentTable());
            spd.setAgentColumn(expOptData.getOptimizeSummaryDO().getSelectedAgentIDColumn());
        }

        spd.setSubject(expOptData.getSubjectId());

        StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);
        MAQueryInterface maQuery = dpml.createMAQuery(sid);
        maQuery.setStoredProcess(spi);
        maQuery.setName(new UUID().getUUID() + "_MOMA_PREP");
        QueryPropMap propMap = new QueryPropMap();
        propMap.put("skipUpdateCounts", Boolean.TRUE);
        propMap.put("export_def_id", null);
        propMap.put("export_index", null);
        propMap.put("query_type", "moma_nodeless");
        maQuery.setProperties(propMap);
        maQuery.setTablesCreatedByTask(new ArrayList<String>(0));
        List<String> precedenceTaskList = (null == taskNames) ? new ArrayList<String>(0) : new ArrayList<String>(taskNames);
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

        return maQuery;
    }

    /**
     * getCampaignId
     * 
     * @param campaignCode
     * @param sid
     * @param campaignMap map from campaign code to campaign id; built from persistence if null
     */
    private String getCampaignId(String campaignCode, SID sid, Map campaignMap)
            throws ApplicationException {
        // A null code returns null. A null campaignMap is rebuilt from every campaign's concise
        // info as code to ID, with the last campaign winning if codes repeat. The rebuilt map is
        // local and never returned to the caller.
        if (campaignCode == null) {
            return null;
        }

        if (campaignMap == null) {

            // Get the campaign info list from the campaign persistence manager
            PersistenceSessionDO psdo =
                    MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignPersistenceManager persistor =
                    new CampaignPersistenceManager(psdo);
            List campInfo = null;
            campInfo = persistor.getConciseInfoList();
            if (campInfo == null) {
                String errMess = "Campaign List from persistor is null";
                getLog(sid).error(errMess);
                throw new ApplicationException(errMess);
            } else {
                // Build the map from campaign code to campaign id
                campaignMap = new HashMap();
                Iterator campaignIterator = campInfo.iterator();

                while (campaignIterator.hasNext()) {
                    CampaignConciseInfoDO conciseInfo =
                            (CampaignConciseInfoDO)campaignIterator.next();
                    if (campaignMap == null) {
                        campaignMap = new HashMap();
                    }
                    campaignMap.put(conciseInfo.getCode(), conciseInfo.getId());
                }
            }
        }

        // Get the campaign id for the current campaign code
        String campaignId = (String)campaignMap.get(campaignCode);
        // An unknown code is logged only at debug level and null is returned; the builder turns
        // that into an ApplicationException.
        if (campaignId == null) {
            StringBuffer stb = new StringBuffer(80);
            stb.append("Unable to find ID for campaign code ");
            stb.append(campaignCode);
            getLog(sid).debug(stb);
        }

        return campaignId;
    }

    /**
     * Builds the export task sequence for the given campaigns, executes it and finally closes the loaded campaigns.
     * 
     * @param sid The session ID for this invocation of CI services.
     * @param async TRUE if the export definition tasks should be executed asynchronously, FALSE for pseudo-synchronously.
     * @param exportDOList
     * @param exportCccInfoList
     * @param campaignIdList
     * @throws ApplicationException
     */
    public void exportCampaignList(SID sid, boolean async, List exportDOList, List exportCccInfoList, List<String> campaignIdList, boolean cleanupTablesOnClose, Map calcItemsByCampaignID,
            ExportOptimizationData expOptData, Date startDate) throws ApplicationException {
        // Builds the sequence with campaign IDs and no forced execution, adds the remaining
        // dependencies, runs it asynchronously or pseudo-synchronously with progress reports, and
        // always closes the loaded campaigns.
        TaskSequence ts = null;
        List<FlowLocalDelegate> loadedCampaigns = new ArrayList<FlowLocalDelegate>();

        // expOptData is dereferenced here before any null check, so this method requires a
        // non-null expOptData.
        String cgId = expOptData.getCampaignGroupId();
        ScheduledExecutorService executor = null;
        ScheduledFuture future = null;

        boolean isForCampsOutsideOfHorizon = ((null != expOptData && !expOptData.isFinalPass()));
        String genProgressPhase = (isForCampsOutsideOfHorizon) ? "MOMA.Progress.Phase.SecondPassHorizonGen.txt" : "MOMA.Progress.Phase.BuildGenTaskSequence.txt";
        String execProgressPhase = (isForCampsOutsideOfHorizon) ? "MOMA.Progress.Phase.SecondPassHorizonGen.txt" : "MOMA.Progress.Phase.ExecuteGenTaskSequence.txt";

        ProgressReporter progRpt;
        progRpt = new ProgressReporter(sid, "ProgressObjectCampaignGroup", cgId);

        try {
            progRpt.sendProgressMessage("MOMA.Progress.Begin.BuildTaskSequence.txt", null, genProgressPhase, null);
            ts = buildExportTaskSequence(sid, /* taskSequenceIn */
            null, exportDOList, exportCccInfoList, campaignIdList, CAMPAIGN_IDS, async, false, // no
                                                                                              // force
                                                                                              // execution
                    cleanupTablesOnClose, calcItemsByCampaignID, expOptData, loadedCampaigns, startDate);
            progRpt.sendProgressMessage("MOMA.Progress.End.BuildTaskSequence.txt", null, genProgressPhase, 100);

            if (ts == null) {
                String errMess = "No export tasks produced by export invocation";
                getLog(sid).error(errMess);
                throw new ApplicationException(errMess);
            }
            // The additional dependencies are computed only once the whole sequence, including the
            // delete and optimization tasks, has been built.
            ts.calculateAdditionalDependencies();

            if (getLog(sid).isDebugEnabled()) {
                FlowUtility.logTaskSequence(ts, null, getLog(sid));
            }
            progRpt.sendProgressMessage("MOMA.Progress.Begin.ExecuteTaskSequence.txt", null, execProgressPhase, 0);
            // Progress during execution is reported to the campaign group object, using the
            // communication key of the current campaign group context.
            AsyncKey launcherKey = CampaignGroupContext.getCommunicationKey();
            ts.setProgressReportingConfig(sid, "ProgressObjectCampaignGroup", cgId, launcherKey, execProgressPhase);

            // Asynchronous mode only starts the sequence; pseudo-synchronous mode waits and throws
            // a UserException on failure.
            if (async) {
                // Execute the task sequence
                executeAsync(ts, sid);
            } else {
                // Execute the task sequence
                executePseudoSync(ts, sid);
            }
            progRpt.sendProgressMessage("MOMA.Progress.End.ExecuteTaskSequence.txt", null, execProgressPhase, 100);

        } finally {
            try {
                // The problem report check runs in finally, so a UserException from it replaces
                // any exception from the build or execution; the inner finally still closes every
                // loaded campaign.
                if (ts != null && ts.getProblemReport() != null) {
                    throw new UserException(ts.getProblemReport());
                }
            } finally {
                getLog(sid).debug("In exportCampaignList() - closing member campaigns after multi-campaign export");
                for (FlowLocalDelegate camp : loadedCampaigns) {
                    // Null entries come from campaigns whose load returned null. Each close
                    // failure is logged, and the remaining campaigns are still closed.
                    if (camp == null) {
                        continue;
                    }
                    try {
                        String[] args = { camp.getCampaignName() };
                        progRpt.sendProgressMessage("MOMA.Progress.Begin.ClosingMemberCampaign.fmt.txt", args, null, null);
                        camp.closeCampaign();
                        progRpt.sendProgressMessage("MOMA.Progress.End.ClosingMemberCampaign.fmt.txt", args, null, null);
                    } catch (Exception e) {
                        getLog(sid).error("Problem closing member campaign.", e);
                    }
                }
            }
        }
    }

    /**
     * Throws the stored process exception if the stored process of the query reported a failure.
     * 
     * @param maQuery the executed query
     * @throws ApplicationException
     */
    private void postSyncExecutionUpdate(MAQueryInterface maQuery)
    throws ApplicationException {
        StoredProcessInterface maSP = maQuery.getStoredProcess();
        // A query without a stored process passes; otherwise a result that is not OK becomes the
        // exception built by FlowUtility.getStoredProcessException.
        if (maSP != null) {
            StoredProcessData spd = (StoredProcessData)maSP.getData();
            MAResultData resultData = spd.getResultInstance();
            SID sid = resultData.getSid();

            if (!resultData.getResultsOK()) {
                throw FlowUtility.getStoredProcessException(resultData, getLog());
            }
        }
    }

    /**
     * Get a sequence set-up and ready to execute from a TaskSequence derived from the export task construction methods
     * 
     * @param sid
     * @param sequence TaskSequence provided by export initialization classes
     */
    private void setupSequence(SID sid, TaskSequence sequence) {
        // The sequence gets a new unique name, a post processor chosen by getPostProcessor, and an
        // override that limits concurrency to the configured maximum number of optimization input
        // processes.
        sequence.setName(UUID.next());
        TaskSequencePostProcessor epp = getPostProcessor(sid);
        sequence.setPostProcessor(epp);
        sequence.putUserObject("TS_KEY_MAXCONCURRENT", new SequenceParameterOverride());
    }

    /**
     * Execute a task sequence asynchronously
     * 
     * @param maTasks TaskSequence to execute
     * @param sid User SID
     */
    private void executeAsync(TaskSequence maTasks, SID sid)
            throws ApplicationException {
        // Sets the sequence up and hands it to TaskManagerHelper; no problem report is checked
        // here.
        setupSequence(sid, maTasks);
        TaskManagerHelper.executeAsync(sid, maTasks);
    }

    /**
     * Execute a task sequence pseudo-synchronously. Failures will be reported via a UserException, wrapping the ProblemReport of the sequence.
     * 
     * @param maTasks TaskSequence to execute
     * @param sid User SID
     * @throws UserException when execution fails.
     */
    private void executePseudoSync(TaskSequence maTasks, SID sid)
            throws ApplicationException {
        // Any execution exception is logged with its stack trace and added to the sequence as a
        // problem. Any non-null problem report, whatever its source, then becomes a UserException.
        setupSequence(sid, maTasks);
        try {
            TaskManagerHelper.executeSync(sid, maTasks);
        } catch (Exception e) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Exception trying to execute TaskSequence ");
            errMess.append(maTasks.getName());
            errMess.append(": ");
            errMess.append(e.getMessage());
            getLog(sid).error(errMess);
            if (e.getStackTrace() != null) {
                MAUtil.logStackTrace(getLog(sid), e);
            }
            maTasks.addProblem(new MAProblem(null, null, null, null, e));
        }

        if (maTasks.getProblemReport() != null) {
            throw new UserException(maTasks.getProblemReport());
        }
    }

    private List buildCsvCccIdMap(String exportDefName, ExportCccInfo cccInfo) {

        // Returns one pair keyed by the export name whose value holds the distinct ccc IDs in
        // first-seen order. Example: value keys with ccc IDs 3, 5, 3 and null give 3 and 5; a null
        // value list gives the single ID 0.
        List csvCccIdMap = new ArrayList(1);
        List cccIdList = new ArrayList();
        List valueList = cccInfo.getValueList();
        if (valueList == null) {
            cccIdList.add(new Integer(0));
        } else {
            Iterator valueListIterator = valueList.iterator();
            while (valueListIterator.hasNext()) {
                FlowKeyValuePair kvp = (FlowKeyValuePair)valueListIterator.next();
                ExportFieldKeyDO key = (ExportFieldKeyDO)kvp.getKey();
                Integer cccId = key.getCccId();
                if (cccId != null && !isIntegerInList(cccId, cccIdList)) {
                    cccIdList.add(cccId);
                }
            }
        }
        FlowKeyValuePair kvp = new FlowKeyValuePair(exportDefName, cccIdList);
        csvCccIdMap.add(kvp);
        return csvCccIdMap;

    }

    private boolean isIntegerInList(Integer integer, List intList) {
        // Compares int values, so equal Integer objects that are different instances still match;
        // a null argument gives false.
        if (integer == null || intList == null) {
            return false;
        }
        Iterator iter = intList.iterator();
        while (iter.hasNext()) {
            Integer listInt = (Integer)iter.next();
            if (listInt != null && listInt.intValue() == integer.intValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates an empty master seed template definition
     * 
     * @param sid
     * @return MasterSeedTemplateDO
     * @throws ApplicationException
     */
    public MasterSeedTemplateDO createMasterTemplateDefinition(SID sid)
            throws ApplicationException {
        MasterSeedTemplateDO template = new MasterSeedTemplateDO();
        // Only assigns a new UUID; nothing is saved.
        template.setId((new UUID()).getUUID());
        return template;
    }

    /**
     * Fills the manual campaign selection list with all campaigns, marking those that were selected before.
     */
    public void decompressManualCampaignSelectionList(SID sid, ExtractDefinitionDO extractDefinitionDO) throws ApplicationException {
        // Rebuilds the full manual selection list from all campaigns in the root folder. Campaigns
        // whose ID was in the stored selection are marked selected, and each entry records whether
        // this user may edit that campaign.
        if (sid == null) {
            throw new CodingException("SID is a required parameter of decompressManualCampaignSelectionList");
        }
        CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
        List newCampaignList = null;
        FolderDO folderDO = new FolderDO("");
        newCampaignList = campMgr.getCampaignsConciseInfo(sid, folderDO, "all");

        List oldSelectionList = extractDefinitionDO.getManualSelectedIDList();
        extractDefinitionDO.setManualCampaignSelectionList(new ArrayList());
        // With no campaigns the definition keeps an empty selection list.
        if (newCampaignList != null && newCampaignList.size() > 0) {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);

            Iterator newCampaignListIterator = newCampaignList.iterator();
            while (newCampaignListIterator.hasNext()) {
                CampaignConciseInfoDO campConciseDO = (CampaignConciseInfoDO)newCampaignListIterator.next();
                // need to determine if this campaign is editable by this user
                boolean isEditable = campPersistor.isEditable(campConciseDO.getId());
                extractDefinitionDO.addCampaignToManualSelectionList(campConciseDO, ListStringUtils.listContainsString(oldSelectionList, campConciseDO.getId()), isEditable);
            }
        }
    }

    /**
     * This method reduces the manual campaign selection list to the selected choices.
     */
    public void compressManualCampaignSelectionList(ExtractDefinitionDO extractDefinitionDO) {
        // extract the full campaign selection list
        List fullSelectionList = extractDefinitionDO.getManualCampaignSelectionList();
        // A null or empty list is left as it is; otherwise only selected choices are kept, in
        // their order. Example: choices A selected, B not selected and C selected leave A and C.
        if (fullSelectionList == null || fullSelectionList.size() == 0) {
            return;
        }
        // create a new list
        List compressedList = new ArrayList();
        // put only the selected campaign choices into the list
        Iterator oldListIter = fullSelectionList.iterator();
        while (oldListIter.hasNext()) {
            ExtractManualCampaignChoiceDO manualChoice = (ExtractManualCampaignChoiceDO)oldListIter.next();
            if (manualChoice.isSelected() == true) {
                compressedList.add((manualChoice));
            }
        }
        extractDefinitionDO.setManualCampaignSelectionList(compressedList);
    }

    /**
     * This is not a check for the validity of the list data, only that each item consists of 3 characters
     */
    boolean isValidStatusId(String id) {
        // Example: ABC is valid, AB is not, and null is not.
        return id != null && id.length() == 3;
    }

    /**
     * Creates the additional calculated items of the campaign and points the export line items at them.
     */
    public void populateAdditionalCalculatedDataItems(SID sid, Map extraItems, List exportDefs, String campaignId, String flowId, @NonNull
            Map<String, String> calcItemToItemMap)
            throws ApplicationException {
        // Creates this campaign's extra calculated items in flowId and pairs each old
        // CalculatedItemDO with the new VarInfoDO at the same position; pairing stops at the
        // shorter list.
        if (null == extraItems) {
            return; // nothing to do
        }
        // Only the items listed under this campaign ID are created; a campaign without an entry
        // leaves every line item untouched.
        List extraItemList = (List)extraItems.get(campaignId);
        if (null != extraItemList) {
            List varInfoDO = getDataPatternManagerInterface().createCalculatedItems(sid, extraItemList, flowId);
            Map oldToNew = new HashMap(varInfoDO.size());

            Iterator oldIter = extraItemList.iterator();
            Iterator newIter = varInfoDO.iterator();

            while (oldIter.hasNext() && newIter.hasNext()) {
                CalculatedItemDO calcDO = (CalculatedItemDO)oldIter.next();
                VarInfoDO varDO = (VarInfoDO)newIter.next();
                // Two mappings result: old calculated item ID to a reference to the new item, used
                // for the line items below, and expression to new item ID, used by the export
                // queries through calcItemToItemMap.
                oldToNew.put(calcDO.getId(), new VarRefDO(varDO));
                calcItemToItemMap.put(calcDO.getExpression(), varDO.getId());
            }

            // Line items whose variable ID is an old calculated item ID are repointed at the new
            // item. Example: a line item with variable ID C1, where C1 was created as V7, now
            // refers to V7; line items with other IDs stay unchanged.
            Iterator edoIter = exportDefs.iterator();
            while (edoIter.hasNext()) {
                ExportDO edo = (ExportDO)edoIter.next();
                ExportDefinitionDO edefDO = edo.getExportDefinitionDO();
                if (null == edefDO) {
                    continue;
                }

                List lineItems = edefDO.getLineItems();
                if (null != lineItems && !lineItems.isEmpty()) {
                    Iterator lineIter = lineItems.iterator();
                    while (lineIter.hasNext()) {
                        ExportDefinitionLineItemDO elido = (ExportDefinitionLineItemDO)lineIter.next();
                        String varID = elido.getVarID();
                        if (null == varID) {
                            continue;
                        }
                        VarRefDO newRefDO = (VarRefDO)oldToNew.get(varID);
                        if (null != newRefDO) {
                            elido.getExportFieldKey().setVarRefDO(newRefDO);
                        }
                    }
                }
            }
        }
    }

    /*
     * Returns the system environment.
     * @param sid
     * @return EnvironmentDataDO
     * @throws ApplicationException
     */
    private EnvironmentDataDO getEnvironmentDataDO(SID sid) throws ApplicationException {
        EnvironmentDataDO env = null;
        // Reads the system environment from the configuration bean for this SID.
        MAConfigBean maconfig = WebAppContext.getMAConfigBean();
        env = maconfig.getSystemEnvironment(sid);
        return env;
    }

    public List fastLoadCampaignData(SID sid, String campaignId, FolderDO folder) throws ApplicationException {
        CampaignManagerBean cml = WebAppContext.getCampaignManagerBean();
        return (cml.fastLoadCampaignData(sid, campaignId, folder));
    }

    private TaskSequencePostProcessor getPostProcessor(SID sid) {
        // the counting post-processor is used unless the system property is set
        boolean useCountingPP = !System.getProperties().containsKey("sas.ci.NoMOMACountingPostProcessor");
        getLog(sid).debug("Use counting post-processor(sas.ci.NoMOMACountingPostProcessor): " + useCountingPP);

        TaskSequencePostProcessor rv = null;
        if (useCountingPP) {
            rv = new FlowExportPostProcessor(sid);
        } else {
            rv = new ExportPostProcessor(sid);
        }
        return rv;
    }

    /**
     * Converts the seed list header names from IDs to data item names
     * 
     * @param sid
     * @param seedList SeedListVO containing the seedlist data
     * @throws ApplicationException
     */
    public void convertSeedHeaders(SID sid, SeedListVO seedList) throws ApplicationException {
        // Treats the first data row as the header and replaces each data item ID in it, in place,
        // with that data item's name. A null or empty list, row or column set returns without any
        // change.
        if (null == seedList || null == seedList.members || null == seedList.members.data
                || null == seedList.members.data.rows || seedList.members.data.rows.isEmpty()) {
            return; // empty list;
        }

        DataGridColumnVO row = seedList.members.data.rows.get(0);
        if (null == row || null == row.columns || row.columns.isEmpty()) {
            return;
        }
        List<Object> strings = row.columns;
        ListIterator<Object> iter = strings.listIterator();
        while (iter.hasNext()) {
            String id = (String)iter.next();
            if (id == null) {
                continue;
            }
            // A failed lookup is logged and leaves that ID in the header; the remaining columns
            // are still converted.
            try {
                DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
                VarInfoDO varInfo = dpMgr.getVarInfo(sid, id);
                iter.set(varInfo.getName());
            } catch (Exception e) {
                getLog().error("Unable to translate SEED ID'" + id + "':", e);
            }
        }
    }

    /**
     * Maps the data item IDs used by the seed lists to their VarInfoDOs.
     * 
     * @param sid
     * @param seedsDO
     * @return the map; empty if seedsDO is null
     * @throws ApplicationException
     */
    public HashMap<String, VarInfoDO> getVarInfoHashMap(SID sid, SeedsDO seedsDO)
            throws ApplicationException {
        // A null SeedsDO yields an empty map, never null.
        if (seedsDO == null) {
            // return an empty hashmap rather than null
            return new HashMap<String, VarInfoDO>();
        }

        return getVarInfoHashMap(sid, seedsDO.getSeedLists());
    }

    public HashMap<String, VarInfoDO> getVarInfoHashMap(SID sid, List<SeedListDO> seedLists)
            throws ApplicationException {
        // Merges the maps of all lists; an ID used by several lists maps to the VarInfoDO found
        // for the last of them.
        HashMap<String, VarInfoDO> hashMap = new HashMap<String, VarInfoDO>();

        if (seedLists != null) {
            for (SeedListDO seedListDO : seedLists) {
                HashMap<String, VarInfoDO> subHashMap = getVarInfoHashMap(sid, seedListDO);
                hashMap.putAll(subHashMap);
            }
        }

        return hashMap;
    }

    /**
     * Maps the data item IDs used by the seed list to their VarInfoDOs. Data items that no longer exist are reported as a load warning on the seed list.
     * 
     * @param sid
     * @param seedListDO
     * @return the map
     * @throws ApplicationException
     */
    public HashMap<String, VarInfoDO> getVarInfoHashMap(SID sid, SeedListDO seedListDO)
            throws ApplicationException {
        // Reads only the first SeedDO of the list and maps each variable ID in its seed data to
        // its VarInfoDO. IDs reported as DATA_ITEM_NOT_FOUND are collected in first-seen order
        // without duplicates and reported as one validationWarning on the seed list.
        HashMap<String, VarInfoDO> hashMap = new HashMap<String, VarInfoDO>();
        Set<String> deletedDataItems = new LinkedHashSet<String>();

        if (seedListDO != null && seedListDO.getFieldList() != null && seedListDO.getFieldList().size() > 0) {

            // only the first SeedDO is used
            SeedDO seedDO = (SeedDO)seedListDO.getFieldList().get(0);

            if (logger.isDebugEnabled()) {
                StringBuilder logBuf = buildLogMsg("getVarInfoHashMap()").append(CR);
                logBuf.append("seedDO.getSeedData(): ").append(seedDO.getSeedData()).append(CR);
                logger.debug(logBuf.toString());
            }

            for (SeedLineVariableDO seedLineVariable : seedDO.getSeedData()) {

                if (logger.isDebugEnabled()) {
                    StringBuilder logBuf = buildLogMsg("getVarInfoHashMap()").append(CR);
                    logBuf.append("seedLineVariable.getVarId(): ").append(seedLineVariable.getVarId()).append(CR);
                    logger.debug(logBuf.toString());
                }

                try {
                    VarInfoDO varInfoDO =
                            DataPatternManager.getInstance().getVarInfoDO(sid, seedLineVariable.getVarId());
                    hashMap.put(seedLineVariable.getVarId(), varInfoDO);
                } catch (UserException uExcp) {
                    if (logger.isDebugEnabled()) {
                        StringBuilder logBuf = buildLogMsg("getVarInfoHashMap()").append(CR);
                        logBuf.append("ErrorCode.DATA_ITEM_NOT_FOUND: ").append(CR);
                        logBuf.append("seedLineVariable.getVarId(): ").append(seedLineVariable.getVarId()).append(CR);
                        logger.debug(logBuf.toString());
                    }

                    // Only the first problem of the exception is examined; a UserException with
                    // any other error code leaves the ID out of both the map and the warning.
                    MAProblem problem = uExcp.getProblemReport().getProblemList().get(0);
                    if (ErrorCode.DATA_ITEM_NOT_FOUND.equals(problem.getErrorCode())) {
                        deletedDataItems.add(seedLineVariable.getVarId());
                    }
                }
            }
        }

        if (!deletedDataItems.isEmpty()) {
            // Example: missing IDs D1 and D2 give two newlines, then four spaces, a bullet, two
            // spaces and D1 with a newline, the same line for D2, and a final newline.
            StringBuilder msgBuf = new java.lang.StringBuilder(CR);

            msgBuf.append(CR);
            for (String dataItem : deletedDataItems) {
                msgBuf.append(INDENT_4SPACES).append(BULLET_2SPACES).append(dataItem).append(CR);
            }
            msgBuf.append(CR);

            // The warning takes two arguments, the seed list name and the text built above.
            String[] lstName_dataID = new String[] { seedListDO.getName(), msgBuf.toString() };
            MAProblem problem = new MAProblem("validationWarning", ErrorCode.SEED_LISTS_IMAP_DATA_REMOVED,
                    null, null, lstName_dataID);
            seedListDO.addLoadWarning(problem);
        }

        return hashMap;
    }

    public LinkedHashMap<String, SeedListDO> getSeedListMap(SID sid, CommunicationDefinitionDO commDefDO)
            throws ApplicationException {
        // Collects the seed list IDs of every ExportDO that has live seeds, in export order, and
        // loads them through the ExportManagerBean from WebAppContext.
        ExportManagerBean emb = WebAppContext.getExportManagerBean();

        if (commDefDO == null || commDefDO.getExportData() == null) {
            return new LinkedHashMap<String, SeedListDO>();
        }

        ArrayList<String> seedListIds = new ArrayList<String>();
        for (ExportDO exportDO : commDefDO.getExportData()) {
            if (exportDO.getLiveSeedsDO() != null) {
                seedListIds.addAll(exportDO.getLiveSeedsDO().getSeedListIds());
            }
        }

        return emb.getSeedListMap(sid, seedListIds);
    }

    public LinkedHashMap<String, SeedListDO> getSeedListMap(SID sid, List<String> seedListIds)
            throws ApplicationException {
        // Loads each ID read-only from the session's store. IDs that are not found are skipped, a
        // repeated ID keeps its first position, and the LinkedHashMap keeps the requested order.
        LinkedHashMap<String, SeedListDO> result = new LinkedHashMap<String, SeedListDO>();

        if (seedListIds != null) {
            for (String id : seedListIds) {
                SeedListDO seedListDO =
                        (SeedListDO)getSeedListPersistence(sid).loadObjectByID(id, true);
                if (seedListDO != null) {
                    result.put(id, seedListDO);
                }
            }
        }
        return result;
    }

    public LinkedHashMap<String, SeedListDO> getSeedListMap(SID sid, LiveSeedsDO liveSeedsDO)
            throws ApplicationException {
        // A null LiveSeedsDO yields an empty map.
        if (liveSeedsDO == null) {
            return new LinkedHashMap<String, SeedListDO>();
        }

        return getSeedListMap(sid, liveSeedsDO.getSeedListIds());
    }

    public SeedsDO createSeedsDOFromLiveSeedsDO(SID sid, LiveSeedsDO liveSeedsDO)
            throws ApplicationException {
        // Copies the method, enabled flag and destination from the live seeds and adds the loaded
        // seed lists in ID order; lists that could not be loaded are left out of the result.
        LinkedHashMap<String, SeedListDO> mySeedListMap = getSeedListMap(sid, liveSeedsDO);

        SeedsDO result = new SeedsDO();
        result.setSeedsMethod(liveSeedsDO.getSeedsMethod());
        result.setSeedsEnabled(liveSeedsDO.isSeedsEnabled());
        result.setSeedsDestination(liveSeedsDO.getSeedsDestination());
        result.setSeedLists(new ArrayList<SeedListDO>());

        for (SeedListDO seedListDO : mySeedListMap.values()) {
            result.getSeedLists().add(seedListDO);
        }

        return result;
    }

    /**
     * Creates a clone of source SeedListDO with a new ID, in the given folder and business context.
     * 
     * @param oldSeedListDO The reference SeedListDO
     * @param bcId The id of the BC being copied into
     * @param newFolder
     * @return SeedListDO A clone of the original with a new ID, remembering the old ID
     */
    public SeedListDO createSeedList(SeedListDO oldSeedListDO, String bcId, FolderDO newFolder) {
        // The clone gets a new UUID, remembers the source ID, is placed in newFolder and business
        // context bcId, and starts with no business context assignments. A
        // CloneNotSupportedException is rethrown unchecked.
        try {
            SeedListDO newSeedListDO = (SeedListDO)oldSeedListDO.clone();
            newSeedListDO.setFolder(newFolder);
            UUID uuid = new UUID();
            newSeedListDO.setId(uuid.getUUID());
            newSeedListDO.setOldID(oldSeedListDO.getId()); // copy old Id
            newSeedListDO.setBusinessContextId(bcId);
            newSeedListDO.setBusinessContexts(new ArrayList<BusinessContextDO>()); // don't copy assignments
            return newSeedListDO;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Task sequence override that reads the maximum concurrency from cached environment data on
     * each call, not when the sequence is set up.
     */
    private static class SequenceParameterOverride implements TaskSequenceOverride
    {
        @Override
        public int getMaxConcurrent() {
            return WebAppContext.getEnvironmentBean().getCachedEnvironmentData().getMaxConcurrentOptimizationInputProcesses();
        }
    }

    private StringBuilder buildLogMsg(String msg) {
        // Starts a log buffer with a capacity of 500 characters holding msg; callers append the
        // details.
        StringBuilder logMsgBuf = new java.lang.StringBuilder(500);
        logMsgBuf.append(msg);
        return logMsgBuf;
    }
}
