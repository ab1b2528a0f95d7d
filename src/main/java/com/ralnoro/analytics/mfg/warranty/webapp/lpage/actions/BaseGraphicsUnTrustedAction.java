package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public abstract class BaseGraphicsUnTrustedAction extends BaseUnTrustedAction {
     
    /**
     * Get the category for which to display the graphic(s)
     * @param request
     * @return category 
     */
    abstract protected String getCategory(HttpServletRequest request);
 
    /**
     * Get the graphic key prefix for the graphics that are associated with this action 
     * @return The  graphic key prefix that identifies the graphics that we are interested in
     */
    abstract protected String getGraphKeyPrefix();
    

    protected List getGraphs(HttpServletRequest request) {
        List graphList = null;
        try {
            int rowNumber = WebUtil.getSelectedRowNumber(request);
            
            String category = getCategory(request);
            
            String keySuffix = getGraphKeyPrefix() + rowNumber + category;
            
            if (hasOptionalKey()) {
                keySuffix = keySuffix + getOptionalKey(request);
            }
            
            graphList = (List)getServletContext(request, keySuffix);
                
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return graphList;
    }
    
    
    protected String getOptionalKey(HttpServletRequest request) { return null;}
    
    protected boolean hasOptionalKey() { return false; }
    
    
}
