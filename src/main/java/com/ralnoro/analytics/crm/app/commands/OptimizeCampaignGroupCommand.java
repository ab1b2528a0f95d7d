/*
 * Opens the optimization settings dialog for the campaign group shown in the panel passed as args
 * and, when the dialog is accepted, writes the edited summary back to the group. The optimize
 * configuration is fetched first through the MA configuration interface for the current user.
 * Without a configuration, a message is shown and nothing else happens.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupPanel;
import com.ralnoro.analytics.crm.app.optimize.OptimizeCampGroupDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OptimizeCampaignGroupCommand extends ThreadedCommand {

	protected void executeThreaded( Object args ) throws Exception {
		CampaignGroupPanel panel = ( CampaignGroupPanel )args;
		CampaignGroupInterface campGroup = panel.getCampaignGroup();
		MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl( getMAUser() );
		OptimizeConfigDO optConfig = maConfig.getOptimizeConfig( getSID() );
		// A null configuration means there are no optimize options to offer, so the dialog is
		// never built.
		if( optConfig == null ) {
			Message.showMessage( "OptimizeCampGroupDialog.noOptions.txt" );
			return;
		}
		boolean moPrioritizationOptimizationOnly = maConfig.isMOPrioritizationOptimizationOnly(getSID());
		Map<String, Map<String,List<FieldInfoDO>>> availableCustomDetailsMap =campGroup.getCommunicationUdfsMap();	//Map of UDF's available for each channel. 
		AppHelper.getChannelDefinition(null);
		OptimizeCampGroupDialog dialog = new OptimizeCampGroupDialog( getFrame(), campGroup.getOptimizeSummary(), optConfig, campGroup , moPrioritizationOptimizationOnly,availableCustomDetailsMap);
		// Only a confirmed dialog changes the group. After the update, the panel's custom detail
		// warning is cleared.
		if( showDialog( dialog ) ) {
		       	OptimizeSummaryDO optSumDO = dialog.getUpdatedOptimizeSummary();
			optSumDO.setUdfsWithTypeMismatch(new ArrayList());
		       	campGroup.updateOptimizeSummary( dialog.getUpdatedOptimizeSummary() );
                        panel.clearOptimizationCustomDetailWarning();
		}
	}
}
