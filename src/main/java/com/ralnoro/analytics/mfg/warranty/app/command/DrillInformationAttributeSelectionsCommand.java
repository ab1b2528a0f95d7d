/*
 * Supplies the label and current value string of one drill information attribute for the base
 * selections command to show. The value string is fetched from the filter workspace on each
 * request.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionAttributeSelectionsHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformationAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

/**
 * Show current value strings for drill information attributes.
 * 
 *
 */
public class DrillInformationAttributeSelectionsCommand extends BaseDataSelectionAttributeSelectionsCommand 
{

    /**
     * Filter whose current value for _attribute is looked up.
     */
    private ID _dataFilterId;
    private DrillInformationAttribute _attribute;
    
    /**
     * Constructor.
     * 
     * @param dataFilterId
     * @param attribute
     */
    public DrillInformationAttributeSelectionsCommand(ID dataFilterId, DrillInformationAttribute attribute) 
    {
        this._dataFilterId = dataFilterId;
        this._attribute = attribute;
    }

    /**
     * Nothing is cached: each call asks the filter workspace again, so the holder reflects the
     * filter's value at the time of the call.
     */
    protected DataSelectionAttributeSelectionsHolder getSelectionsHolder() throws Exception
    {
        FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();                
        String currentValueString = proxy.getAttributeValueString(_dataFilterId, _attribute);
        return new DataSelectionAttributeSelectionsHolder(_attribute.getLabel(), currentValueString);
    }
}
