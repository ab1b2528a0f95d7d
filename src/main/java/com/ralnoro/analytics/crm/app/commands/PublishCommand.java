/*
 * Publishes whichever editor is active: a campaign, a campaign group or a treatment campaign set;
 * any other active window throws IllegalStateException. Each path follows the same order. If the
 * object needs saving, the user is asked to confirm and SaveCommand runs on confirmation. The
 * state is then checked again, and publishing goes ahead only when the object is saved and
 * unmodified. Otherwise a debug line records that publishing was aborted.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupPanel;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.ArrayList;
import java.util.List;

public class PublishCommand extends ThreadedCommand {

    protected void executeThreaded( Object args ) throws Exception {
        if( AppHelper.isCampaignActive() ) {
            publishCampaign( AppHelper.getCurrentCampaign() );
        } else if( AppHelper.isCampaignGroupActive() ) {
            CampaignGroupPanel panel = AppHelper.getCurrentCampaignGroupPanel();
            publishCampaignGroup( panel.getCampaignGroup() );
        } else if( AppHelper.isTreatmentCampaignSetActive() ) {
            TreatmentCampaignSetPanel panel = AppHelper.getCurrentTreatmentCampaignSetPanel();
            publishTreatmentCampaignSet( panel );
        } else {
            throw( new IllegalStateException( "Active window cannot be published." ) );
        }
    }

    private void publishCampaign( CampaignInterface camp ) throws Exception {
        CampaignDO campDO = camp.getCampRefData();
        // Declining the confirmation leaves the campaign unsaved or modified, so the check below
        // then skips publishing.
        if( !campDO.isSaved() || camp.isCampaignModified() ) {
            if( Message.confirm( "Campaign.saveOnPublish.txt" ) ) {
                // If an immediate publish is selected, avoid double publish on save
                if( getMAUser().getBusinessContext().isPublishOnCampaignSave() ) {
                    // The flag is stored on the campaign through updateCampRefData before
                    // SaveCommand runs, so the save sees it.
                    campDO.setSuppressPublishOnSave( true );
                    camp.updateCampRefData( campDO );
                }
                SaveCommand cmd = new SaveCommand();
                cmd.execute( camp );
            }
        }
        // The state is read again from the campaign rather than from campDO, so that any save done
        // just above is taken into account.
        if( camp.getCampRefData().isSaved() && !camp.isCampaignModified() ) {
            camp.publish();
            AppLog.logDebug( "campaign published." );
        } else {
            AppLog.logDebug( "publish aborted because campaign is not saved." );
        }
    }

    private void publishCampaignGroup( CampaignGroupInterface campGroup ) throws Exception {
        if( !campGroup.isSaved() || campGroup.isModified() ) {
            if( Message.confirm( "CampaignGroupPanel.saveOnPublish.txt" ) ) {
                SaveCommand cmd = new SaveCommand();
                cmd.execute( campGroup );
            }
        }
        // The group is checked again after the optional save; a group that is still unsaved or
        // modified is not published.
        if( campGroup.isSaved() && !campGroup.isModified() ) {
            campGroup.publish(true);
            AppLog.logDebug( "campaign published." );
        } else {
            AppLog.logDebug( "publish aborted because campaign group is not saved." );
        }
    }

    private void publishTreatmentCampaignSet( TreatmentCampaignSetPanel panel ) throws Exception {
        TreatmentCampaignSetDO treatmentCampaignSetDO = panel.getTreatmentCampaignSetDO();
        // Unlike the other two paths, only the panel's modified flag decides whether to ask for a
        // save; the DO's saved state is not checked.
        if( panel.isModified() ) {
            if( Message.confirm( "TreatmentCampaignSetPanel.saveOnPublish.txt" ) ) {
                SaveCommand cmd = new SaveCommand();
                cmd.execute( treatmentCampaignSetDO );
            }
        }
        if( !panel.isModified() ) {
            MAConfigInterface maConfig = MAConfigFactory.getInstance()
                    .getBusinessInterfaceImpl( MAApp.getInstance().getMAUser());
            // Read before the publish call so the branch below can tell whether the flag was
            // already set before this publish.
            boolean alreadyPublished = treatmentCampaignSetDO.isSetPublished(); 
            // publish this treatment campaign set
            maConfig.publishTreatmentCampaignSet( getSID(), treatmentCampaignSetDO, null, null);
            
            // On first publish, mark the set as published, save it again and refresh the panel
            if (alreadyPublished == false ) {
                treatmentCampaignSetDO.setSetPublished(true);
                reSaveTreatmentCampaignSet(treatmentCampaignSetDO);
                panel.setTreatmentCampaignSetDO(treatmentCampaignSetDO);
            }
            AppLog.logDebug( "treatment campaign set published." );
        } else {
            AppLog.logDebug( "publish aborted because treatment campaign set is not saved." );
        }
    }
    
    /**
     * Builds the positional argument list that SaveTreatmentCampaignSetCommand receives: the set,
     * then null, then Boolean false, in that order. Changing the order or the count changes what
     * that command gets.
     */
    private void reSaveTreatmentCampaignSet(TreatmentCampaignSetDO campSetDO) {
        SaveTreatmentCampaignSetCommand cmd = new SaveTreatmentCampaignSetCommand();
        List args = new ArrayList();
        args.add( campSetDO );
        args.add(null);
        args.add(new Boolean (false));
        cmd.execute( args );
    }
    	
}
