package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.treatment.ListTreatmentCampaignSetsPanel;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command that will delete the selected treatment campaign sets.
 *
 */
public class DeleteTreatmentCampaignSetCommand extends ThreadedCommand {
    /**
     * Selected model rows read in preExecute. Only the array length is used, to decide whether a
     * failure is collected or rethrown.
     */
    private int [] _selRows;

    /**
     * Ids of sets whose delete call returned. The list is created once per command instance and is
     * never cleared here.
     */
    private List<String> _deletedSetIds = new ArrayList<String>();
    /**
     * Cache filled by the first call to getFullConcises and reused after that.
     */
    private List<TreatmentCampaignSetConciseInfoDO> _fullConcises = null;

    @Override
    protected void preExecute(Object args) {
        AppLog.logInfo("delete started.");
        ((ListTreatmentCampaignSetsPanel)args).setWaitingState(true);
        // Read here, before executeThreaded runs.
        _selRows = ((ListTreatmentCampaignSetsPanel)args).getSelectedModelRows();
    }

    @Override
    protected void executeThreaded(Object args) throws Exception {

        // Generate the necessary business object "Helpers"
        ListTreatmentCampaignSetsPanel panel = (ListTreatmentCampaignSetsPanel)args;
        TreatmentCampaignSet campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

        // Spin through the treatment campaign sets to delete
        List<TreatmentCampaignSetConciseInfoDO> treatments = panel.getSelectedTreamentCampaignSets();

        ProblemReport pr = new ProblemReport();
        List<TreatmentCampaignSetConciseInfoDO> _fullConcises = null;
        MAConfigInterface maConfig = null;
        for (TreatmentCampaignSetConciseInfoDO set : treatments) {
            String id = set.getId();
            // With more than one selected row, a failure is added to the problem report and the
            // loop goes on. With one or zero rows, the exception is rethrown.
            try {
                campSet.delete(getSID(), id);
                // Recorded only after delete returns, so failed sets do not count toward the
                // refresh below.
                _deletedSetIds.add(id);
            } catch (Exception ex) {
                if (_selRows.length > 1) {
                    String msg = ErrorCodeHelper.getErrorMessage(ex);
                    pr = ProblemReport.addProblem(
                            new MAProblem("userException", set.getName() + ": " + msg), pr);
                } else {
                    throw ex;
                }
            }
        }

        // Shown after every set has been tried, so all failures appear together.
        AppHelper.showProblemReport(pr, AppResources.getResource("ListTreatmentCampaignSetsPanel.deletedFailedMsg.txt"), null);

        // The list is refreshed only if at least one set was deleted. The file menu below is
        // refreshed in either case.
        if (!_deletedSetIds.isEmpty()) {
            // refresh the list now that sets were deleted
            panel.doRefresh();
        }

        // refresh the file menu
        RefreshFileMenuCommand cmd = new RefreshFileMenuCommand();
        cmd.execute(null);
    }


    @Override
    protected void cleanup(final Object args) {
        ((ListTreatmentCampaignSetsPanel)args).setWaitingState(false);
    }

    /**
     * Retrieves the associated <code>TreatmentCampaignSetConciseInfoDO</code> for the specified id.
     *
     * @param  campSet The TreatmentCampaignSet from which to retrieve concise object.
     * @param id the id specifying the concise object.
     * @return <code>TreatmentCampaignSetConciseInfoDO</code> concise object for the specified id
     * @throws Exception
     */
    private TreatmentCampaignSetConciseInfoDO getConcise(
            TreatmentCampaignSet campSet,
            String id) throws Exception {
        // Stays null if campSet or id is null, or if no set matches.
        TreatmentCampaignSetConciseInfoDO returnValue = null;
        if ((campSet != null) && (id != null)) {
            // get list of all concise objects
            List<TreatmentCampaignSetConciseInfoDO> concises = getFullConcises(campSet);

            // iterate over the concises until the the matching object is found
            // note that ids are case sensitive.
            for (Iterator<TreatmentCampaignSetConciseInfoDO> iter = concises.iterator(); iter.hasNext();) {
                TreatmentCampaignSetConciseInfoDO thisConcise = iter.next();
                // Exact match; the first set with this id wins.
                if (id.equals(thisConcise.getId())) {
                    returnValue = thisConcise;
                    break;
                }
            }
        }
        return returnValue;
    }

    /**
     * Populates <code>_fullConcises</code> with all existing
     * TreatmentCampaignSetConciseInfoDO objects on first use.
     *
     * @param campSet the <code>TreatmentCampaignSet</code> implementation from
     * which the TreatmentCampaignSetConciseInfoDO objects are retrieved.
     * @return List of all concise objects
     * @throws Exception
     */
    private List<TreatmentCampaignSetConciseInfoDO> getFullConcises(TreatmentCampaignSet campSet) throws Exception {
        // Loaded only once. Later calls return the same list even if the sets have changed since.
        if (_fullConcises == null) {
            _fullConcises = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
            
            List<TreatmentCampaignSetConciseInfoDO> list = campSet.getTreatmentCampaignSets(getSID());
            // A null result leaves the cache empty but non-null, so it is not fetched again.
            if (list != null) {

             
                Iterator<TreatmentCampaignSetConciseInfoDO> it = list.iterator();
                while (it.hasNext()) {
                    TreatmentCampaignSetConciseInfoDO next = it.next();
                    // The instanceof test is false for null, so null elements are dropped.
                    if (next instanceof TreatmentCampaignSetConciseInfoDO) {
                        _fullConcises.add(next);
                    }
                }
            }
        }
        return _fullConcises;
    }
}
