/*
 * Reads the session's business context list and current business context and writes both back to
 * the client as one XML document. executeImpl takes the session attributes "maBusinessContextList"
 * and "maBusinessContext" and passes them to toXML. toXML serializes the list with
 * bizContextConciseObjects2XML. It then converts the current context with
 * bizContextDO2BizContextBasicDO, serializes it under the element name currentBusinessContext, and
 * wraps both parts in a businessContextData root.
 */
package com.ralnoro.analytics.crm.web.businesscontext;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.web.campaign.CampaignBaseAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Set up business context information for current session
 */
public class BusinessContextAction extends CampaignBaseAction {

    /**
     * @see CampaignBaseAction#executeImpl(String, ActionMapping, ActionForm,
     *      HttpServletRequest, HttpServletResponse)
     */
    protected ActionForward executeImpl(String action, ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        List bizContextsList = (List) request.getSession().getAttribute("maBusinessContextList");
        BusinessContextDO bctxt = (BusinessContextDO) request.getSession().getAttribute("maBusinessContext");

        toXML(response, (bctxt==null ? null : bctxt), bizContextsList);
        
        // Returning null tells Struts there is no forward to follow, because toXML has already
        // written the response.
        return null;
    }
    
    /**
     * toXML.
     * @param response
     * @param bizContext: current business context
     * @param bizContextList: list of business contexts
     * @throws IOException
     */
    private void toXML(HttpServletResponse response, BusinessContextDO bizContext, List bizContextList) throws IOException
    {
        String str = "";
        List basicBizContextList = new ArrayList();
        
        if(bizContextList!=null){
            // Each element is cast to BusinessContextConciseInfoDO, so a list holding any other
            // type fails here with ClassCastException; a null list leaves the copy empty and the
            // XML still gets whatever the helper produces for no items.
            for(Iterator itr=bizContextList.iterator(); itr.hasNext();){
                BusinessContextConciseInfoDO item = (BusinessContextConciseInfoDO)itr.next();
                basicBizContextList.add(item);
                
            }
        }
        
        String xml = bizContextConciseObjects2XML(basicBizContextList);
        String currentContextXML = null;
        str = "<?xml version=\"1.0\"?>";
        
        // With no current context this part stays empty, so only the list appears inside
        // businessContextData.
        currentContextXML = "";
        if(bizContext!=null){
            currentContextXML = bizContext2XML(bizContextDO2BizContextBasicDO(bizContext), "currentBusinessContext");
        }
        
        str = str + "<businessContextData>" + xml + currentContextXML + "</businessContextData>";
        sendResponse(response, str);
    }

}
