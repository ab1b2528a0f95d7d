package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * ProductSelectionInfo<br>
 * 
 * This class contain logics specific for Product selection 
 * 
 */
public class ProductSelectionInfo extends BaseDataSelectionInfo {

    /**
     * Constructor
     * @param dataSelection data selection
     * @param request HTTP servlet request
     */
    public ProductSelectionInfo(DataSelection dataSelection, HttpServletRequest request) {
        super(dataSelection, request);
    }
    
    /**
     * Get selection header
     * @param request HTTP servlet request
     * @param args Arguments required to create dynamic selection header name
     * @return selection header
     */
    protected String getSelectionHeader(HttpServletRequest request, Object args[]) {
        // Called from the base constructor. args holds one element, the selection name or the
        // no-name text, which fills the product-specific header pattern.
        return WebUtil.getStringResource("DataSelectionDetailsPanel.nameLabel.product.fmt", args, request);
    }
    
    /**
     * Get string of value annotation when model is not null
     * @param request HttpServletRequest
     * @return string of value annotation when model is not null
     */
    protected String getValueForAllSelections(HttpServletRequest request){
        // Used for the single row shown when the product selection has no input fields; the
        // attribute text below fills the first column of that row.
        return WebUtil.getStringResource("DataSelectionDetailsPanel.allSelection.product.txt", request);
    }

    /**
     * Get string of attribute annotation when model is not null
     * @param request HTTP servlet request
     * @return string of attribute annotation when model is not null
     */
    protected String getNameForAllSelections(HttpServletRequest request){
        return WebUtil.getStringResource("DataSelectionDetailsPanel.allAttribute.product.txt", request);
    }

}
