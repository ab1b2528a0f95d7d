/*
 * Client-side access to EI workspace operations. Most methods forward their arguments, with the
 * session put first, to the remote delegate that the Proxy base class holds, cast to
 * RemoteEIWorkspaceInterface. Alert tables come back as TableInfo and are wrapped into TableProxy
 * objects that share the remote table delegate stored by setRemoteTableDelegate, so that setter
 * has to run before tables are requested. Subscription calls, and alert tables filtered to
 * subscribed alerts, go to the application's EIMyWorkspaceProxy instead. The EI type list is
 * fetched once and cached, and deleting an analysis also fires an EIAnalysisEvent through
 * fireEvent.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EventListenerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EIAnalysisEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EIWorkspaceProxy
        extends Proxy
{

    /**
     * Remote table delegate handed to both TableProxy constructions below; it stays null until
     * setRemoteTableDelegate is called, and that null is what a TableProxy built earlier receives.
     */
    private RemoteTableInterface _remoteTable;

    public EIWorkspaceProxy(SessionInfo si, EventListenerInterface listener) throws WarrantyException
    {
        super(si, listener);
    }

    /**
     * Casts the base class's remote delegate to the EI workspace interface; a delegate of another
     * type fails here with ClassCastException on first use.
     */
    private RemoteEIWorkspaceInterface swaDelegate()
    {
        return (RemoteEIWorkspaceInterface) getRemoteDelegate();
    }

    /**
     * Nothing is released here: unlike NewModelProxy, no close request is sent to the remote
     * delegate.
     */
    protected void doClose()
    {
    }

    /**
     * Cache for getEITypes; null means the list has not been fetched yet.
     */
    List<EIType> _eiTypes = null;

    /**
     * Fetches the types from the server on the first call and returns the same list on later
     * calls; synchronized so two threads cannot both fetch on first use. If the server returns
     * null the cache stays null and the next call asks again.
     */
    public synchronized List<EIType> getEITypes() throws WarrantyException
    {
        if (_eiTypes == null)
        {
            _eiTypes = swaDelegate().getEITypes(_sessionInfo);
        }
        return _eiTypes;
    }

    public EIHeaderInformation readEIProcessingGroup(EIType eiCategoryType, ID runGroupId) throws WarrantyException
    {
        return swaDelegate().readEIProcessingGroup(_sessionInfo, eiCategoryType, runGroupId);
    }

    public List readAlertOrganizers(EIType eiCategoryType) throws WarrantyException
    {
        return swaDelegate().readAlertOrganizers(_sessionInfo, eiCategoryType);
    }

    public EITableDescriptor getAlertTableDescriptorForAlertOrganizer(EIAlertOrganizer alertOrganizer)
            throws WarrantyException
    {
        EITableDescriptor td = swaDelegate().getAlertTableDescriptorForAlertOrganizer(_sessionInfo, alertOrganizer);
        return td;
    }

    public TableProxy getAlertsTable(EITableDescriptor td) throws WarrantyException
    {
        // instanceof is false for null, so a null descriptor raises IllegalArgumentException
        // instead of reaching the server.
        if (td instanceof EITableDescriptor)
        {
            TableInfo tableInfo = swaDelegate().getAlertsTable(_sessionInfo, td);
            // A null TableInfo from the server gives a null result; otherwise the server's
            // metadata and server type are combined with the stored remote table delegate.
            return (tableInfo != null) ? new TableProxy(_sessionInfo, _remoteTable, tableInfo.getTableMetadata(),
                                                        tableInfo.getServerType())
                                       : null;
        }
        else
        {
            throw new IllegalArgumentException("td argument not an instance of "
                                               + EITableDescriptor.class.getName());
        }
    }

    /**
     * Like the one-argument form, except that the subscribed-alerts filter sends the request, with
     * the type and organizer, to the application's EIMyWorkspaceProxy. For example ALL_ALERTS
     * reads the table through this proxy's delegate and wraps it with _remoteTable; only the
     * subscribed path passes eiType and alertOrganizer on.
     */
    public TableProxy getAlertsTable(EITableDescriptor td, EIType eiType, EIAlertOrganizer alertOrganizer,
                                     EIAlertFilter alertFilter) throws WarrantyException
    {
        if (td instanceof EITableDescriptor)
        {
            TableInfo tableInfo = null;
            // equals is called on alertFilter, so it must be non-null.
            if (alertFilter.equals(EIAlertFilter.MY_SUBSCRIBED_ALERTS))
            {
                EIMyWorkspaceProxy myEIWorkspaceProxy = WarrantyAnalysisApplication.getInstance().getMyEIWorkspace();
                // The table proxy returned here is built by EIMyWorkspaceProxy, not from this
                // class's _remoteTable.
                return myEIWorkspaceProxy.getAlertsTable(td, eiType, alertOrganizer);
            }
            else
            {
                tableInfo = swaDelegate().getAlertsTable(_sessionInfo, td);
                return (tableInfo != null) ? new TableProxy(_sessionInfo, _remoteTable, tableInfo.getTableMetadata(),
                                                            tableInfo.getServerType())
                                           : null;
            }
        }
        else
        {
            throw new IllegalArgumentException("td argument not an instance of "
                                               + EITableDescriptor.class.getName());
        }
    }

    /**
     * Batch form: one server call covers all the given alert keys, and the server's list is
     * returned as is.
     */
    public List readAlertGraphics(ID alertOrganizerId, EIType eiCategoryType, List alertKeys, boolean getBaseline,
                                  boolean clone) throws WarrantyException
    {
        return swaDelegate().readAlertGraphics(_sessionInfo, alertOrganizerId, eiCategoryType, alertKeys, getBaseline,
                                               clone);
    }

    /**
     * Single-key form of the batch call: wraps alertKey in a one-element list and returns the
     * first descriptor, or null when the server returns null or an empty list.
     */
    public EIAlertGraphicsDescriptor readAlertGraphics(ID alertOrganizerId, EIType eiCategoryType, ID alertKey,
                                                       boolean getBaseline, boolean clone) throws WarrantyException
    {
        EIAlertGraphicsDescriptor alert = null;
        List alertKeys = new ArrayList(1);
        alertKeys.add(alertKey);
        List<EIAlertGraphicsDescriptor> alerts = swaDelegate().readAlertGraphics(_sessionInfo, alertOrganizerId,
                                                                                 eiCategoryType, alertKeys, getBaseline,
                                                                                 clone);
        if ((alerts != null) && (!alerts.isEmpty()))
        {
            alert = alerts.get(0);
        }
        return alert;
    }

    public EIAlertGraphicsDescriptor getWuMeekerGraphicForReportContext(EIType analysisType, ID alertOrganizerId,
                                                                         ID alertId, Map callParams)
            throws WarrantyException
    {
        EIAlertGraphicsDescriptor wuMeekerResults = swaDelegate().getWuMeekerGraphicForReportContext(_sessionInfo,
                                                                                                      analysisType,
                                                                                                      alertOrganizerId,
                                                                                                      alertId,
                                                                                                      callParams);
        return wuMeekerResults;
    }

    public List readAlertNotes(EIType eiType, ID alertOrganizerId, ID alertId) throws WarrantyException
    {
        return swaDelegate().readAlertNotes(_sessionInfo, eiType, alertOrganizerId, alertId);
    }

    public void insertNewEIAlertNote(EIType eiType, ID alertOrganizerId, ID alertId, String noteText)
            throws WarrantyException
    {
        swaDelegate().insertNewAlertNote(_sessionInfo, eiType, alertOrganizerId, alertId, noteText);
    }

    public void updateMultipleAlertStatus(EIType eiType, List<EIAlertStatusChange> changes) throws WarrantyException
    {
        swaDelegate().updateMultipleAlertStatus(_sessionInfo, eiType, changes);
    }

    public List getEIAnalyses(EIType type) throws WarrantyException
    {
        return swaDelegate().getEIAnalyses(_sessionInfo, type);
    }

    public List saveEIAnalysis(EIAnalysis analysis, ID dataSelectionId) throws WarrantyException
    {
        return swaDelegate().saveEIAnalysis(_sessionInfo, analysis, dataSelectionId);
    }

    public List saveAutomatedEIAnalysis(EIAnalysis analysis) throws WarrantyException
    {
        return swaDelegate().saveAutomatedEIAnalysis(_sessionInfo, analysis);
    }

    /**
     * Deletes on the server first, then fires a delete-type EIAnalysisEvent carrying the analysis
     * id, the session user's identity and the EI type; if the remote delete throws, no event is
     * fired.
     */
    public void deleteEIAnalysis(EIAnalysis analysis, EIType type) throws WarrantyException
    {
        swaDelegate().deleteEIAnalysis(_sessionInfo, analysis, type);
        EIAnalysisEvent event = new EIAnalysisEvent(_sessionInfo, analysis.getAnalysisId(),
                                                    EIAnalysisEvent.EVENT_TYPE_DELETE,
                                                    _sessionInfo.getUserIdentity());
        event.setEIType(type);
        fireEvent(event);
    }

    /**
     * Holds this proxy's monitor during the remote call, so run requests made through the same
     * proxy do not overlap with each other or with its other synchronized calls.
     */
    public synchronized void runEIAnalysis(ID eiId) throws WarrantyException
    {
        swaDelegate().runEIAnalysis(_sessionInfo, eiId);
    }

    public synchronized void runEIAutomated(ID dataSourceId) throws WarrantyException
    {
        swaDelegate().runEIAutomated(_sessionInfo, dataSourceId);
    }

    public synchronized EIAnalysis getEmergingIssueAlert(ID alertKeyId, EIType eiType) throws WarrantyException
    {
        return swaDelegate().getEmergingIssueAlert(_sessionInfo, alertKeyId, eiType);
    }

    /**
     * These subscription methods bypass the remote delegate: each looks up the application's
     * EIMyWorkspaceProxy and forwards to it while holding this proxy's monitor.
     */
    public synchronized EIAlertSubscriptionHolder getAlertSubscriptions(ID runGroupId, EIType runGroupAlertCategory)
            throws WarrantyException
    {
        WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
        return app.getMyEIWorkspace().getAlertSubscriptions(runGroupId, runGroupAlertCategory);
    }

    public synchronized EIAlertSubscriptionComponentHolder getAlertSubscriptionComponents(EIAlertSubscription subscription)
            throws WarrantyException
    {
        WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
        return app.getMyEIWorkspace().getAlertSubscriptionComponents(subscription);
    }

    public synchronized void saveAlertSubscriptions(Map subscriptions) throws WarrantyException
    {
        WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
        app.getMyEIWorkspace().saveAlertSubscriptions(subscriptions);
    }

    public synchronized EIAutomatedDataSelectionDetails getEIAutomatedDataSelectionDetails(ID runGroupId)
            throws WarrantyException
    {
        WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
        return app.getMyEIWorkspace().getEIAutomatedDataSelectionDetails(runGroupId);
    }

    /**
     * Asks the server to export one alert with the given options and returns the URL it gives
     * back.
     */
    public synchronized URL exportAlert(ID alertOrganizerId, EIType eiCategoryType, ID alertKey,
                                        ExportAnalysisOptions options) throws WarrantyException
    {
        return swaDelegate().exportAlert(getSessionInfo(), alertOrganizerId, eiCategoryType, alertKey, options);
    }

    /**
     * Affects only TableProxy objects created afterwards; those already built keep the reference
     * they were constructed with.
     */
    public void setRemoteTableDelegate(RemoteTableInterface remoteTable)
    {
        _remoteTable = remoteTable;
    }

}
