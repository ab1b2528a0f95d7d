package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.campdetails.ChooseCampaignTypeDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Command that requests a campaign type from the user.
 * Can be used to get the campaign type when creating a new campaign, 
 * report campaign, or diagram and creating a campaign off of that.
 */
public class ChooseCampaignTypeCommand
     extends ThreadedCommand
{
    /**
     * Types are loaded in the thread.
     */
    private List<CampaignDefinitionConciseInfoDO> _items;
    
    /**
     * Type should be chosen after thread completes.
     */
    private String _defId = null;
    
    /**
     * Only the definitions are loaded in the thread; the dialog is shown in postExecute().
     */
    protected void executeThreaded(Object args)
        throws Exception
    {
        MAConfigInterface maConfig = MAConfigFactory.getInstance()
            .getBusinessInterfaceImpl(getMAApp().getMAUser());
        _items = filter(maConfig.getCampaignDefinitionsConciseInfo(getSID()));
        
        // Sorts by the items' natural order. When both components are installed, filter() returns
        // the server's list itself, so that list is sorted in place.
        Collections.sort(_items);
    }
    
    protected void postExecute(Object args)
        throws Exception
    {
        Frame owner = (Frame)getApp().getAppHost();
        ChooseCampaignTypeDialog dialog = new ChooseCampaignTypeDialog(owner, _items);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);

        // _defId stays null on cancel.
        if (dialog.okClicked()) {
            _defId = dialog.getSelectedDefId();
        }
        dialog.dispose();
    }
    
    /**
     * Null until the dialog is closed with OK.
     */
    public String getSelectedDefId()
    {
        return _defId;
    }
    
    /**
     * Filter the list of definitions available based on the installation.
     */
    private List<CampaignDefinitionConciseInfoDO> filter(
        List<CampaignDefinitionConciseInfoDO> defs)
    {
        if (AppHelper.isMAInstalled() && AppHelper.isInboundInstalled()) {
            return defs;
        }
        
        List<CampaignDefinitionConciseInfoDO> ret =
            new ArrayList<CampaignDefinitionConciseInfoDO>();
        
        if (AppHelper.isMAInstalled()) {
            for (CampaignDefinitionConciseInfoDO def : defs) {
                String flowType = def.getFlowType();
                if (flowType != null
                    && flowType.equals("ibFlow")) {
                    continue;
                }
                ret.add(def);
            }
        }
        else if (AppHelper.isInboundInstalled()) {
            for (CampaignDefinitionConciseInfoDO def : defs) {
                String flowType = def.getFlowType();
                if (flowType != null
                    && flowType.equals("ibFlow")) {
                    ret.add(def);
                }
            }
        }
        return ret;
    }
}
