/*
 * Serves emerging-issue (EI) requests over SSL-based RMI: most remote methods build one command
 * object from their arguments, execute it and cast its result, and many wrap failures as
 * RemoteException or WarrantyException. Alert status updates and note inserts share one static
 * lock, so they run one at a time across every instance, while the synchronized methods lock only
 * their own instance. Deleting an analysis and the run-listener callbacks broadcast
 * EIAnalysisEvent to remote listeners through the inherited listener helper, and a static helper
 * lets other server code fire such events through the session's workspace. Runs are not executed
 * here; they are requested by changing the run code of a job control record.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.RemoteWarrantyAnalysisApplicationImpl;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisManager;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisRunContextInterface;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisRunListenerInterface;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.table.EmbeddedTableMetadataFactory;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusChange;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EIAnalysisEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultLibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.LibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the remote methods from {@link com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface}
 * as well as fire {@link com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EIAnalysisEvent}.
 */
public class RemoteEIWorkspaceImpl extends RemoteBaseEIWorkspaceImpl implements RemoteEIWorkspaceInterface, AnalysisRunListenerInterface {

    private static final long serialVersionUID = 16448L;

    /**
     * One static monitor for the class, used by updateMultipleAlertStatus and insertNewAlertNote,
     * so those inserts never overlap even when they come through different workspace instances; it
     * is not the monitor the synchronized methods use.
     */
    private static final Object _lockAlertStatusUpdateObject = new Object();

    /**
     * Used only by the private fireEIAnalysisEvent, which logs a RemoteException here instead of
     * passing it on.
     */
    private static final LoggerInterface LOGGER = Logger.getLogger(RemoteEIWorkspaceImpl.class.getName());

    /**
     *  Support code to fire a specific EI analysis event type from a static context which does not deal with 
     *  EI analyses.
     *
     * @param si a {@link com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo} value
     * @param eiAnalysisIds a {@link java.util.Collection} of EI analysis ID objects
     * @param eventType EI event type
     * @throws WarrantyException if any
     */
    public static void fireEIAnalysisEvent(SessionInfo si, Collection eiAnalysisIds, EIAnalysisEvent.EventType eventType) throws WarrantyException
    {
        // Copying into a HashSet drops duplicate IDs, so each analysis gets one event; for example
        // [A, B, A] fires two events. HashSet order is unspecified, so events need not follow the
        // input order, and a null collection makes the HashSet constructor throw
        // NullPointerException.
        HashSet uniqueEIAnalysisIds = new HashSet(eiAnalysisIds);
        // The workspace for the session is cast to this class so the private instance method can
        // be called; any other implementation would cause a ClassCastException here.
        RemoteEIWorkspaceImpl eiws = (RemoteEIWorkspaceImpl) RemoteWarrantyAnalysisApplicationImpl.getInstance().getEIWorkspace(si);
        for (Iterator itr = uniqueEIAnalysisIds.iterator(); itr.hasNext(); ) {
            ID eiId = (ID) itr.next();
            // No EI type is known in this static context, so the events carry a null type.
            eiws.fireEIAnalysisEvent(si, eiId, null, eventType);
        }
    }

    /**
     * <p>Constructor for RemoteEIWorkspaceImpl.</p>
     *
     * @exception java.rmi.RemoteException if any.
     */
    public RemoteEIWorkspaceImpl() throws RemoteException {
        // Exports the object on the port and the SSL client and server socket factories that
        // SSLRMISocketFactories holds for this class.
        super(SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteEIWorkspaceImpl.class),
                SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteEIWorkspaceImpl.class),
                SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteEIWorkspaceImpl.class));
    }

    /**
     * <p>Constructor for RemoteEIWorkspaceImpl.</p>
     *
     * @param si a {@link com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo} object.
     * @exception java.rmi.RemoteException if any.
     */
    public RemoteEIWorkspaceImpl(SessionInfo si) throws RemoteException {
        // The session is only checked for null after the no-argument constructor has run; it is
        // not stored.
        this();
        if (si == null)
            throw new IllegalArgumentException("null user session information");
    }
    
    /** {@inheritDoc} */
    public List getEITypes(SessionInfo si) throws RemoteException, WarrantyException {
        // Exceptions from the command are not caught here, so they reach the caller unwrapped.
        FetchEmergingIssueTypesCommand cmd = new FetchEmergingIssueTypesCommand(si);
        List eiTypes = (List) cmd.execute();
        return eiTypes;
    }
    
    /** {@inheritDoc} */
    public synchronized EIHeaderInformation readEIProcessingGroup(SessionInfo sessionInfo, EIType eiCategoryType, ID runGroupId) throws RemoteException, WarrantyException {
        // Stays null when no descriptor matches; the loop test stops at the first match.
        EIHeaderInformation emergingIssuesHeaderInfo = null;
        try {
            FetchEIRunGroupDescriptorsCommand cmd = new FetchEIRunGroupDescriptorsCommand(sessionInfo, eiCategoryType);
            List descriptors = (List) cmd.execute();
            // A null runGroupId accepts the first descriptor; otherwise the first one with an
            // equal ID wins. Example: descriptors [G1, G2] give G2 for runGroupId G2 and G1 for
            // null.
            for (int descrIdx = 0; emergingIssuesHeaderInfo == null && descrIdx < descriptors.size(); descrIdx++) {
                EIHeaderInformation test = (EIHeaderInformation) descriptors.get(descrIdx);
                if ((runGroupId == null) || runGroupId.equals(test.getId())) {
                    emergingIssuesHeaderInfo = test;
                }
            }
            // Only THRESHOLD may have no processing group, and then null is returned; every other
            // type raises EI_ALERT_NOT_AVAILABLE with the type's metadata name.
            if ((emergingIssuesHeaderInfo == null) && (!eiCategoryType.equals(EIType.THRESHOLD))) {
                throw new WarrantyException(ErrorCode.EI_ALERT_NOT_AVAILABLE, eiCategoryType.getMetadataName());
            }
            return emergingIssuesHeaderInfo;
        } catch (Exception e) {
            throw new RemoteException("Failed to retrieve processing group information", e);
        }
    }

    /** {@inheritDoc} */
    public synchronized List readAlertOrganizers(SessionInfo sessionInfo, EIType eiCategoryType) throws RemoteException {
        List alertOrganizers = null;
        try {
            BaseFetchEIAlertOrganizerDescriptorsCommand readOrganizationalDescriptorInfoCmd = null;
            // Each known type maps to its own fetch command; an unknown type throws
            // IllegalArgumentException, which the catch below turns into a RemoteException.
            if (eiCategoryType.equals(EIType.AUTOMATED)) {
                readOrganizationalDescriptorInfoCmd = new FetchEIAutmatedAlertOrganizersCommand(sessionInfo);
            } else if (eiCategoryType.equals(EIType.ANALYTICAL)) {
                readOrganizationalDescriptorInfoCmd = new FetchEIAnalyticalAlertOrganizersCommand(sessionInfo);
            } else if (eiCategoryType.equals(EIType.THRESHOLD)) {
                readOrganizationalDescriptorInfoCmd = new FetchEIThresholdAlertOrganizersCommand(sessionInfo);
            } else {
                throw new IllegalArgumentException("Unknown Emerging Issues type: " + eiCategoryType);
            }
            alertOrganizers = (List) readOrganizationalDescriptorInfoCmd.execute();
            return alertOrganizers;
        } catch (Exception e) {
            throw new RemoteException("Failed to retrieve alert organizer descriptor list for category type", e);
        }
    }

    /** {@inheritDoc} */
    public EITableDescriptor getAlertTableDescriptorForAlertOrganizer(SessionInfo sessionInfo, EIAlertOrganizer alertOrganizer) throws RemoteException {
        EITableDescriptor eiAlertOrganizerTableDescr = null;
        try {
            String tableName = null;
            String tableLibName = null;
            EIType eiCategoryType = alertOrganizer.getType();
            if (eiCategoryType.equals(EIType.AUTOMATED)) {
                // The automated alerts table name is the prefix, an underscore and the organizer
                // ID's internal form, in the EIOUT schema; the analytical one is the report ID
                // plus a suffix in USERRL; threshold alerts all use one fixed table in EIOUT.
                tableName = EmbeddedTableMetadataFactory.METATABLE_EI_ALERTS_PREFIX + "_" + alertOrganizer.getId().getInternalRep();
                tableLibName = Schema.getSchemaName(sessionInfo, Schema.EIOUT);
            } else if (eiCategoryType.equals(EIType.ANALYTICAL)) {
                String reportId = alertOrganizer.getId().getInternalRep();
                tableName = reportId + EmbeddedTableMetadataFactory.METATABLE_EI_ALERTS_SUFFIX;
                tableLibName = Schema.getSchemaName(sessionInfo, Schema.USERRL);
            } else if (eiCategoryType.equals(EIType.THRESHOLD)) {
                tableName = "EITHRESHOLD";
                tableLibName = Schema.getSchemaName(sessionInfo, Schema.EIOUT);
            } else {
                throw new IllegalArgumentException("Unknown Emerging Issues type: " + eiCategoryType);
            }

            // The resolved schema name is paired with the EIOUT name for every type, including the
            // analytical case whose schema is USERRL.
            LibraryDescriptor libDescr = new DefaultLibraryDescriptor(tableLibName, Schema.EIOUT.getName(sessionInfo));
            // The same table name is given for both name arguments, and the organizer is kept in
            // the descriptor.
            eiAlertOrganizerTableDescr = new EITableDescriptor(libDescr, tableName, tableName, alertOrganizer);
            return eiAlertOrganizerTableDescr;
        } catch (Exception e) {
            throw new RemoteException("Failed to create Emerging Issues table descriptor", e);
        }
    }
    
    /**
     * Only delegates to the base workspace; no extra work is done here.
     */
    @Override
    public RemoteTableInterface getAlertsTable(SessionInfo sessionInfo, EITableDescriptor tableDefinitionAlertsOrganizer) throws RemoteException {
        return super.getAlertsTable(sessionInfo,tableDefinitionAlertsOrganizer);
    }
    
    /** {@inheritDoc} */
    public List readAlertGraphics(SessionInfo sessionInfo, ID alertOrganizerId, EIType eiCategoryType, List alertKeys, boolean getBaseline, boolean clone) throws RemoteException, WarrantyException {
        List graphicDescriptors = null;
        BaseFetchEIGraphicResultsCommand cmd = null;
        // The threshold command is built without getBaseline, so that flag has no effect for
        // THRESHOLD. There is no try block here, so an unknown type's IllegalArgumentException and
        // command failures reach the caller unwrapped.
        if (eiCategoryType.equals(EIType.AUTOMATED)) {
            cmd = new FetchEIAutomatedGraphicResultsCommand(sessionInfo, alertOrganizerId, alertKeys, getBaseline, clone);
        } else if (eiCategoryType.equals(EIType.ANALYTICAL)) {
            cmd = new FetchEIAnalyticGraphicResultsCommand(sessionInfo, alertOrganizerId, alertKeys, getBaseline, clone);
        } else if (eiCategoryType.equals(EIType.THRESHOLD)) {
            cmd = new FetchEIThresholdGraphicResultsCommand(sessionInfo, alertOrganizerId, alertKeys, clone);
        } else {
            throw new IllegalArgumentException("Unknown Emerging Issues type: " + eiCategoryType);
        }
        graphicDescriptors = (List) cmd.execute();
        return graphicDescriptors;
    }

    /** {@inheritDoc} */
    public EIAlertGraphicsDescriptor getWuMeekerGraphicForReportContext(SessionInfo sessionInfo, EIType analysisType, ID alertOrganizerId, ID alertId, Map callParams) throws RemoteException, WarrantyException {
        // All arguments, including callParams, go to the command as given; the result is cast to a
        // single graphics descriptor.
        FetchEIWuMeekerChartCommand fetchWuMeekerCmd = new FetchEIWuMeekerChartCommand(sessionInfo, analysisType, alertOrganizerId, alertId, callParams);
        EIAlertGraphicsDescriptor wuMeekerGraphic = (EIAlertGraphicsDescriptor) fetchWuMeekerCmd.execute();
        return wuMeekerGraphic;
    }

    /** {@inheritDoc} */
    public void updateMultipleAlertStatus(SessionInfo sessionInfo, EIType eiType, List<EIAlertStatusChange> changes) throws WarrantyException {
        try {
            // Holding the shared static lock while the command runs keeps status inserts from
            // different sessions apart; any failure is rethrown with the list of changes in the
            // message.
            synchronized (_lockAlertStatusUpdateObject) {
                InsertAlertStatusCommand cmd = new InsertAlertStatusCommand(sessionInfo, eiType, changes);
                cmd.execute();
            }
        } catch (Exception e) {
            throw new WarrantyException("Failed to update the alert status for alerts: " + changes, e);
        }
    }
    
    /** {@inheritDoc} */
    public List readAlertNotes(SessionInfo sessionInfo, EIType eiType, ID alertOrganizerId, ID alertId) throws WarrantyException {
        List alertNotes = null; 
        try {
            // Reads take no lock, so they may run while a status update or note insert is in
            // progress.
            ReadNotesInfoCommand eiAlertNoteCmd = new ReadNotesInfoCommand(sessionInfo, eiType, alertOrganizerId, alertId);
            alertNotes = (List) eiAlertNoteCmd.execute();
            return alertNotes;
        } catch (Exception e) {
            throw new WarrantyException("Failed to retrieve EI notes for alert ID "+ alertId.getInternalRep(), e);
        }
    }

    /** {@inheritDoc} */
    public void insertNewAlertNote(SessionInfo sessionInfo, EIType eiType, ID alertOrganizerId, ID alertId, String noteText) throws WarrantyException {
        try {
            // Same lock as updateMultipleAlertStatus, so a note insert never runs at the same time
            // as a status update.
            synchronized (_lockAlertStatusUpdateObject) {
                InsertAlertNoteCommand eiInsertNote = new InsertAlertNoteCommand(sessionInfo, eiType, alertOrganizerId, alertId, noteText);
                eiInsertNote.execute();
            }
        } catch (Exception e) {
            throw new WarrantyException("Failed to retrieve EI notes for alert ID " + alertId.getInternalRep(), e);
        }
    }

    /**{@inheritDoc}
     */
    public List getEIAnalyses(SessionInfo sessionInfo, EIType type) throws RemoteException {
        List analyses = null;
        try {
            // The type is passed to the command to select which analyses are fetched.
            FetchEIAnalysisCommand eiCmd = new FetchEIAnalysisCommand(sessionInfo, type);
            analyses = (List) eiCmd.execute();
            return analyses;
        } catch (Exception e) {
            throw new RemoteException("Failed to retrieve EI analyses", e);
        }
    }

    /**{@inheritDoc}
     */
    public List saveEIAnalysis(SessionInfo sessionInfo, EIAnalysis analysis, ID dataSelectionId) throws RemoteException {
        List results = null;

        // Checked before the try so the IllegalArgumentException reaches the caller unwrapped.
        if (analysis == null)
            throw new IllegalArgumentException("null EI analysis");

        ID analysisId = null;
        try {
            analysisId = analysis.getAnalysisId();

            // A null ID marks a new analysis: it gets a fresh ID, set on the given object before
            // persisting, so that object keeps the new ID even if the persist command fails.
            if (analysisId == null) {
                // New analysis
                analysisId = IDHelper.newAnalysisId();
                analysis.setAnalysisId(analysisId);

                PersistEIAnalysisCommand cmd = new PersistEIAnalysisCommand(sessionInfo, analysis, dataSelectionId);
                results = (List) cmd.execute();
            } else {
                // Existing analyses are updated instead of inserted, with the same data selection
                // passed on.
                UpdateEIAnalysisCommand cmd = new UpdateEIAnalysisCommand(sessionInfo, analysis, dataSelectionId);
                results = (List) cmd.execute();

                // Only the update path can orphan a filter subset; when it does, the cleanup task
                // is started for the session.
                if (cmd.wasFilterSubsetOrphaned())
                    AnalysisManager.runFilterSubsetCleanupTask(sessionInfo);
            }

            return results;
        } catch (Exception e) {
            throw new RemoteException("Failed to save EI analysis:" + analysis, e);
        }
    }

    /** {@inheritDoc} */
    public List saveAutomatedEIAnalysis(SessionInfo sessionInfo, EIAnalysis analysis) throws RemoteException {
        List results = null;

        if (analysis == null) {
            throw new IllegalArgumentException("null EI analysis");
        }

        ID analysisId;
        try {
            analysisId = analysis.getAnalysisId();

            if (analysisId == null) {
                // New analysis
                analysisId = IDHelper.newAnalysisId();
                analysis.setAnalysisId(analysisId);

                // Same new-or-existing choice as saveEIAnalysis, but the commands are built
                // without a data selection.
                PersistEIAnalysisCommand cmd = new PersistEIAnalysisCommand(sessionInfo, analysis);
                results = (List) cmd.execute();
            } else {
                UpdateEIAnalysisCommand cmd = new UpdateEIAnalysisCommand(sessionInfo, analysis);
                results = (List) cmd.execute();
            }
            
            // Runs for both new and updated analyses and receives the save results; a failure here
            // is wrapped like a save failure, even though the save itself has already run.
            UpdateEIAutomatedStatusCommand cmd = new UpdateEIAutomatedStatusCommand(sessionInfo, analysis, results);
            cmd.execute();

            return results;
        } catch (Exception e) {
            throw new RemoteException("Failed to save EI analysis:" + analysis, e);
        }
    }

    /** {@inheritDoc} */
    public void deleteEIAnalysis(SessionInfo sessionInfo, EIAnalysis analysis, EIType type) throws RemoteException {
        if (analysis == null)
            throw new IllegalArgumentException("null EI analysis:" + analysis);

        try {
            // The type is passed to both the delete command and the event.
            DeleteEIAnalysisCommand cmd = new DeleteEIAnalysisCommand(sessionInfo, analysis, type);
            cmd.execute();

            // The event is fired only after the delete command succeeds; the private helper logs
            // its own RemoteException, so a notification failure does not fail the delete.
            fireEIAnalysisEvent(sessionInfo, analysis.getAnalysisId(), type, EIAnalysisEvent.EVENT_TYPE_DELETE);
        } catch (Exception e) {
            throw new RemoteException("Failed to delete EI analysis:" + analysis, e);
        }
    }

    /**{@inheritDoc}
     */
    public List validateEIAutomated(SessionInfo sessionInfo, EIAnalysis analysis) throws RemoteException {
        List results = null;

        if (analysis == null)
            throw new IllegalArgumentException("null EI analysis");

        try {
            // The command's result list is returned as given; any failure becomes a
            // RemoteException.
            ValidateEIAutomatedCommand cmd = new ValidateEIAutomatedCommand(sessionInfo, analysis);
            results = (List) cmd.execute();

            return results;
        } catch (Exception e) {
            throw new RemoteException("Failed to validate EI automated:" + analysis, e);
        }
    }

    /**{@inheritDoc}
     */
    public EIAnalysis getEmergingIssueAlert(SessionInfo sessionInfo, ID alertKeyId, EIType eiType) throws RemoteException {
        EIAnalysis analysis = null;
        try {
            // Looks up an analysis by alert key and type; the result is cast to EIAnalysis.
            FetchEmergingIssueAlertCommand eiCmd = new FetchEmergingIssueAlertCommand(sessionInfo, alertKeyId, eiType);
            analysis = (EIAnalysis) eiCmd.execute();

            return analysis;
        } catch (Exception e) {
            throw new RemoteException("Failed to retrieve EI analysis", e);
        }
    }

    /**
     * Builds one event from the session's remote session info, or null info when no remote session
     * is found, plus the analysis ID, event type and user identity, and sends it to all registered
     * remote listeners. A RemoteException from the lookup or the notification is logged and not
     * thrown, so callers do not fail on it.
     */
    private void fireEIAnalysisEvent(SessionInfo si, ID eiId, EIType eiType, EIAnalysisEvent.EventType eventType){
        try {
            RemoteSession rs = RemoteWarrantyAnalysisApplicationImpl.getInstance().getRemoteSession(si);
            EIAnalysisEvent event = new EIAnalysisEvent(this, (rs != null) ? rs.getInfo() : null, eiId, eventType, si.getUserIdentity());
            // The EI type is set separately and is null when called from the static helper or the
            // run callbacks.
            event.setEIType(eiType);
            _listenerHelper.notifyRemoteListeners(this, event);
        } catch (RemoteException e) {
            LOGGER.error(e);
        }
    }

    /** {@inheritDoc} */
    public EIAnalysis getEIAnalysis(SessionInfo si, ID eiId) throws RemoteException, WarrantyException {
        // Differs from the fetch in runEIAnalysis only in the third argument, false here and true
        // there.
        BaseCommand cmd = new FetchEIAnalysisCommand(si, eiId, false);
        return (EIAnalysis) cmd.execute();
    }

    /** {@inheritDoc} */
    public synchronized void runEIAnalysis(SessionInfo sessionInfo, ID eiAnalysisId) throws RemoteException, WarrantyException {
        // The analysis is fetched first because the job record is keyed by its current analysis
        // table ID; command exceptions are not wrapped.
        BaseCommand cmd = new FetchEIAnalysisCommand(sessionInfo, eiAnalysisId, true);
        EIAnalysis eiAnalysis = (EIAnalysis) cmd.execute();

        // Requests a run code change for the record of that table ID and the analytic run job
        // rather than running anything here. The method is synchronized, so requests made through
        // one workspace are issued one at a time.
        BatchRunSimulationManager.instance().
            requestJobControlTableRecordRunCodeChange(
                    eiAnalysis.getCurrentAnalysisTableId().getInternalRep(),
                    "AnalyticRunJob",
                    "MARTREFRESH",
                    true);
    }

    /** {@inheritDoc} */
    public synchronized void runEIAutomated(SessionInfo sessionInfo, ID dataSourceId) throws RemoteException, WarrantyException {
        try {
            // Keys the record by the data source ID under the EI job name; any failure becomes a
            // WarrantyException.
            BatchRunSimulationManager.instance().
                requestJobControlTableRecordRunCodeChange(
                        dataSourceId.getInternalRep(),
                        "EmergingIssuesJob",
                        "MARTREFRESH",
                        true);
        } catch(Exception e) {
            throw new WarrantyException("Failed to run EI Automated job", e);
        }
    }

    /** {@inheritDoc} */
    public void close() { }

    // Analyis run listener impl
    /** {@inheritDoc} */
    public void failure(SessionInfo si, AnalysisRunContextInterface context) {
        // Only EI run contexts produce events, and failure, readyToSubmit and success all fire the
        // same UPDATE type, so listeners cannot tell the phase from the event type alone.
        if (context instanceof EIAnalysisRunContext) {
            ID eiId = ((EIAnalysisRunContext) context).getAnalysisId();
            fireEIAnalysisEvent(si, eiId, null, EIAnalysisEvent.EVENT_TYPE_UPDATE);
        }
    }

    /** {@inheritDoc} */
    public void readyToSubmit(SessionInfo si, AnalysisRunContextInterface context) {
        // Same UPDATE event as failure and success; contexts of other analysis kinds are ignored.
        if (context instanceof EIAnalysisRunContext) {
            ID eiId = ((EIAnalysisRunContext) context).getAnalysisId();
            fireEIAnalysisEvent(si, eiId, null, EIAnalysisEvent.EVENT_TYPE_UPDATE);
        }
    }

    /** {@inheritDoc} */
    public void success(SessionInfo si, AnalysisRunContextInterface context) {
        // Same UPDATE event as failure and readyToSubmit; the EI type is left null.
        if (context instanceof EIAnalysisRunContext) {
            ID eiId = ((EIAnalysisRunContext) context).getAnalysisId();
            fireEIAnalysisEvent(si, eiId, null, EIAnalysisEvent.EVENT_TYPE_UPDATE);
        }
    }

    // Run context for an EI analysis, built from the analysis definition
    private static class EIAnalysisRunContext implements AnalysisRunContextInterface {
        /**
         * Set from the analysis and used by hashCode, so it must not be null when the context is
         * hashed.
         */
        private ID      _analysisId;
        private String  _name;
        private String  _analysisTypeName;
        private ID      _dataSelectionId;
        private ID      _filterSubsetId;
        private String  _preExistingJobId;
        private boolean _ignoreETLRefresh;
        private boolean _deleteFilterSubsetViews;
        private Locale  _intendedResultsLocale;

        /**
         * Copies the analysis fields at construction time, so later changes to the analysis are
         * not seen; the data selection comes from the analysis's data filter ID. The filter subset
         * ID and the two flags keep their defaults (null and false) until their setters are
         * called.
         */
        public EIAnalysisRunContext(EIAnalysis analysis, String preExistingJobId) {
            _analysisId = analysis.getAnalysisId();
            _name = analysis.getName();
            _dataSelectionId = analysis.getDataFilterId();
            _analysisTypeName = analysis.getAnalysisType().getInternalRepresentation();
            _preExistingJobId = preExistingJobId;
            _intendedResultsLocale = analysis.getLocale();
        }

        public ID getAnalysisId() { return _analysisId; }
        public String getAnalysisName() { return _name; }

        public void setIgnoreETLRefresh(boolean set) { _ignoreETLRefresh = set; }
        public boolean getIgnoreETLRefresh() { return _ignoreETLRefresh; }
        public void setAnalysisType(String type) { _analysisTypeName = type; }
        public String getAnalysisType() { return _analysisTypeName; }
        public ID getDataSelectionId() { return _dataSelectionId; }
        public void setFilterSubsetId(ID id) { _filterSubsetId = id; }
        public ID getFilterSubsetId() { return _filterSubsetId; }
        /**
         * Always null; this context has no parent data selection.
         */
        public ID getParentDataSelectionId() { return null; }
        /**
         * Hash is taken from the analysis ID only, so two contexts for the same analysis hash
         * alike.
         */
        public int hashCode() { return _analysisId.hashCode(); }
        /**
         * Always null; this context names no batch type to set.
         */
        public AnalysisBatchType getBatchTypeToSet() { return null; }
        public String getPreExistingJobId() { return _preExistingJobId; }
        public void setDeleteFilterSubsetViews(boolean set) { _deleteFilterSubsetViews = set; }
        public boolean getDeleteFilterSubsetViews() { return _deleteFilterSubsetViews; }
        public void setIntendedLocaleForResults(Locale locale) { _intendedResultsLocale = locale; }
        public Locale getIntendedLocaleForResults() { return _intendedResultsLocale; }
		@Override
		public Boolean isParentDataFilterOutdatedByDefinition() {
			// A null Boolean gives neither a true nor a false answer about the parent data filter.
			return null;
		}
    }
}
