/*
 * Lets the user add campaigns to a treatment campaign set. The constructor captures the IDs the
 * set already references. executeThreaded fetches concise campaign info with a treatmentCampaigns
 * filter and keeps inbound-flow decision-treatment campaigns that are not already referenced. It
 * sorts them by name into _campaigns. postExecute shows the members dialog with those candidates
 * and the set's current references. On OK it passes the selection to the TreatmentCampaignSetPanel
 * given as args.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.treatment.SelectTreatmentCampaignSetMembersDialog;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Command for the Select Treatment Campaign Set Members Dialog.
 */
public class SelectTreatmentCampaignSetMembersCommand extends ThreadedCommand
{

    /**
     * Candidate list built in executeThreaded and read in postExecute.
     */
    private List<CampaignConciseInfoDO> _campaigns;
    private List<String> _alreadySelectedCampIds;
    private TreatmentCampaignSetDO _campSetDO;

    public SelectTreatmentCampaignSetMembersCommand(TreatmentCampaignSetDO campSetDO)
    {
        _campSetDO = campSetDO;
        _alreadySelectedCampIds = _campSetDO.getCampaignsReferenced();
        // A null reference list becomes an empty one, so contains can iterate without a null
        // check.
        if(_alreadySelectedCampIds == null)//null check
        {
            _alreadySelectedCampIds = new ArrayList<String>();
        }
    }

    protected void preExecute(Object args) throws Exception
    {
        setDialogWaitingState( args, true );
    }

    protected void executeThreaded( Object args ) throws Exception
    {
        CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl( MAApp.getInstance().getMAUser() );
        new FolderDO("");

        FilterItemDO filter = new FilterItemDO();
        // The filter type string is passed to the campaign manager as it is.
        filter.setType( "treatmentCampaigns" );


        List<CampaignConciseInfoDO> all = campMgr.getCampaignsConciseInfo( getSID(), filter, null);

        _campaigns = new ArrayList<CampaignConciseInfoDO>();
        Iterator<CampaignConciseInfoDO> it = all.iterator();
        while (it.hasNext()) {
            CampaignConciseInfoDO concise = it.next();
            // All three conditions must hold. Example: a campaign with flow type ibFlow and
            // decision type decisionTreatmentCampaign is still dropped when its ID is already in
            // _alreadySelectedCampIds.
            if("ibFlow".equals(concise.getFlowType()) && "decisionTreatmentCampaign".equals(concise.getDecisionCampaignType()) && !contains(concise.getId())) {
               _campaigns.add(concise);
            }
        }
        if (_campaigns != null)
        {
            Collections.sort( _campaigns, new CampaignComparator() );
        }

    }

    protected void postExecute( Object args ) throws Exception
    {
        // Built on the app host's AWT frame, with the set's current references and the filtered
        // candidates.
        SelectTreatmentCampaignSetMembersDialog _dialog = new SelectTreatmentCampaignSetMembersDialog( (java.awt.Frame)MAApp.getInstance().getAppHost().getAWTHost(), _campSetDO.getCampaignsReferenced(), _campaigns);

        //display the dialog
        if( showDialog( _dialog ) )
        {

            ((TreatmentCampaignSetPanel)args).updateSet(_dialog.getSelectedCampaigns());
        }
    }

    protected void cleanup( Object args )
    {
        setDialogWaitingState( args, false );
    }

    /**
     * Linear scan that calls equals on each stored ID, so stored IDs must not be null; a null
     * argument yields false.
     */
    private boolean contains(String id) {
        Iterator<String> it = _alreadySelectedCampIds.iterator();
        while(it.hasNext()) {
            String alreadySelectedCampId = it.next();
            if(alreadySelectedCampId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    class CampaignComparator implements Comparator
    {

        /**
         * Orders campaigns by getName through AppUtil.compareStrings; both arguments are cast to
         * CampaignConciseInfoDO.
         */
        public int compare( Object o1, Object o2 )
        {
            CampaignConciseInfoDO p1 = (CampaignConciseInfoDO) o1;
            CampaignConciseInfoDO p2 = (CampaignConciseInfoDO) o2;
            return AppUtil.compareStrings( p1.getName(), p2.getName() );
        }

    }

}
