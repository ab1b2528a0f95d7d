/*
 * Server-side contract behind EIWorkspaceProxy. Every operation takes the caller's SessionInfo
 * first, followed by the same arguments the proxy receives, and reports failures as
 * WarrantyException. It extends the base workspace interface and redeclares its alerts-table
 * lookup. It adds EI types, processing groups, alert organizers, alert graphics and notes, status
 * changes, analysis save, delete and run, and alert export.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableInfo;

import java.net.URL;
import java.util.List;
import java.util.Map;

public interface RemoteEIWorkspaceInterface
        extends RemoteBaseEIWorkspaceInterface
{

    /**
     * @param sessionInfo
     * @return List<EIType>
     * @exception WarrantyException
     */
    public List<EIType> getEITypes(SessionInfo sessionInfo) throws WarrantyException;

    /**
     * Reads an EI Processing Group
     */
    public EIHeaderInformation readEIProcessingGroup(SessionInfo sessionInfo, EIType eiCategoryType, ID runGroupId)
            throws WarrantyException;

    /**
     * @param eiCategoryType
     * @return List of EIAlertOrganizer
     */
    public List readAlertOrganizers(SessionInfo sessionInfo, EIType eiCategoryType) throws WarrantyException;

    /**
     * @param alertOrganizer
     * @return the alert table descriptor for the alert organizer
     * @exception WarrantyException
     */
    public EITableDescriptor getAlertTableDescriptorForAlertOrganizer(SessionInfo sessionInfo,
                                                                      EIAlertOrganizer alertOrganizer)
            throws WarrantyException;

    /**
     * Gets an EI Table for the given SessionInfo and specified table parameters
     */
    @Override
    public TableInfo getAlertsTable(SessionInfo sessionInfo, EITableDescriptor td) throws WarrantyException;

    /**
     * Reads the graphics for the given alerts
     */
    public List readAlertGraphics(SessionInfo sessionInfo, ID alertOrganizerId, EIType eiCategoryType, List alertKeys,
                                  boolean getBaseline, boolean clone) throws WarrantyException;

    /**
     * Returns a single descriptor for one alert; the map carries extra call parameters as given by
     * the proxy's caller.
     */
    public EIAlertGraphicsDescriptor getWuMeekerGraphicForReportContext(SessionInfo sessionInfo, EIType analysisType,
                                                                         ID alertOrganizerId, ID alertId, Map callParams)
            throws WarrantyException;

    /**
     * Alert notes are addressed by EI type, organizer id and alert id, and insertNewAlertNote
     * takes the same three plus the note text.
     */
    public List readAlertNotes(SessionInfo sessionInfo, EIType eiType, ID alertOrganizerId, ID alertId)
            throws WarrantyException;

    public void insertNewAlertNote(SessionInfo sessionInfo, EIType eiType, ID alertOrganizerId, ID alertId,
                                   String noteText) throws WarrantyException;

    /**
     * Takes a batch of status changes for one EI type in a single call.
     */
    public void updateMultipleAlertStatus(SessionInfo sessionInfo, EIType eiType, List<EIAlertStatusChange> changes)
            throws WarrantyException;

    public List getEIAnalyses(SessionInfo sessionInfo, EIType eiType) throws WarrantyException;

    /**
     * The proxy returns this list to its caller unchanged; saveAutomatedEIAnalysis works the same
     * way but takes no data selection id.
     */
    public List saveEIAnalysis(SessionInfo sessionInfo, EIAnalysis analysis, ID dataSelectionId)
            throws WarrantyException;

    public List saveAutomatedEIAnalysis(SessionInfo sessionInfo, EIAnalysis analysis) throws WarrantyException;

    /**
     * The proxy fires its delete event only after this call returns normally.
     */
    public void deleteEIAnalysis(SessionInfo sessionInfo, EIAnalysis analysis, EIType eiCategoryType)
            throws WarrantyException;

    /**
     * The proxy calls this and runEIAutomated while holding its own monitor.
     */
    public void runEIAnalysis(SessionInfo sessionInfo, ID eiId) throws WarrantyException;

    public void runEIAutomated(SessionInfo sessionInfo, ID dataSourceId) throws WarrantyException;

    public EIAnalysis getEmergingIssueAlert(SessionInfo sessionInfo, ID alertKeyId, EIType eiType)
            throws WarrantyException;

    /**
     * The proxy passes the returned URL straight to its caller.
     */
    public URL exportAlert(SessionInfo sessionInfo, ID alertOrganizerId, EIType eiCategoryType, ID alertKey,
                           ExportAnalysisOptions options) throws WarrantyException;
}
