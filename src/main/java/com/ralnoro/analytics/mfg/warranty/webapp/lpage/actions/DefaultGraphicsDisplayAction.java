/*
 * Streams one stored graph image to the response. getGraph builds a servlet-context key from the
 * subclass's prefix, the selected row, the category, the graphCreatorRequestHashCode parameter and
 * the graph index. It reads the bytes through getServletContext, which also removes the entry, so
 * each image can be served only once. Subclasses supply the prefix, the category and the content
 * type.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.io.BufferedOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class DefaultGraphicsDisplayAction extends BaseGraphicsUnTrustedAction {


    
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        int graphIndex = getGraphIndex(request);
        
        byte []imageContent = getImageContents(request, graphIndex);
        
        String contentType = getImageContentType();  
        
        response.setContentType(contentType);
        
        if ( imageContent != null  ) {
            BufferedOutputStream bof = new BufferedOutputStream(response.getOutputStream());
            bof.write(imageContent);
            bof.flush();
            bof.close();
        }
        else {
            // This is also reached on a repeated request for the same graph, because the first
            // fetch removed the entry.
            throw new WarrantyException("Unable to get graph contents. Please contact your system administrator...");
        }
       
        // A null forward tells Struts the response is already written, so no page is rendered.
        return null;
     }

    
    protected byte [] getImageContents(HttpServletRequest request, int graphIndex) {
        byte [] imageContent = getGraph(request, graphIndex);
        return imageContent;
    }

    
    /**
     * @param request
     * @return the graph byte[] contents that represent the image contents
     */
    protected byte[] getGraph(HttpServletRequest request, int graphIndex) {
        byte [] result = null;
        try {
            int rowNumber = WebUtil.getSelectedRowNumber(request);
            
            String category = getCategory(request);
            
            String graphCreatorRequestHashCode = request.getParameter("graphCreatorRequestHashCode");
            
            String keyPrefix = getGraphKeyPrefix() + rowNumber + category;
            
            if (hasOptionalKey()) {
                keyPrefix = keyPrefix + getOptionalKey(request);
            }
            
            // For example, prefix "bar", row 2, category "A", hash "77" and index 1 give
            // "bar2A771". getServletContext then prepends the swa_sessionid parameter.
            String key = keyPrefix + graphCreatorRequestHashCode + graphIndex;

            result = (byte[]) getServletContext(request, key );
        }
        catch (Exception e) {
            e.printStackTrace();
         }
        return result;    
    }

    @Override
    protected String getOptionalKey(HttpServletRequest request) {
        return request.getParameter("optionalGraphKey");
    }
    
    @Override
    protected boolean hasOptionalKey() { return false; }
    
    protected int getGraphIndex(HttpServletRequest request) {
        int graphIndex = 0;
        try {
           String index = request.getParameter("graphIndex");
           // Zero is passed as the default, and an exception also leaves the index at 0, the first
           // graph.
           graphIndex = getInt(index, 0);
        }
        catch (Exception e) {
            e.printStackTrace();
         }
        return graphIndex;
    }
}
