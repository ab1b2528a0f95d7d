package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.util.Comparator;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;

/**
 * This is the base class for all the page specific struts Action classes
 * 
 */
public abstract class BaseAction extends Action {
    
    protected void setSession(HttpServletRequest request, String key, Object value) {
        
        HttpSession session = request.getSession();
        Object exisingValue = session.getAttribute(key);
        if ( exisingValue != null ) {
            session.removeAttribute(key);
        }
        session.setAttribute(key,value);
    }
    
    protected void setRequest(HttpServletRequest request, String key, Object value) {
        request.setAttribute(key, value);
    }
    
    protected String getValue(HttpServletRequest request, String requestParameterName) {
        String result;
        result = request.getParameter(requestParameterName);
        
        return result;
    }
    
    
    /** 
     * This method gets the WarrantyAnalysisApplication from the user's session.
     */
    public static WarrantyAnalysisApplication getApplication(HttpServletRequest request) throws Exception {
        
        HttpSession session = request.getSession();
        
        UserManager userManager = (UserManager) session.getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
        if ( userManager != null) {
            WarrantyAnalysisApplication application = userManager.getWarrantyAnalysisAplication();
            if (application != null) {
               return application;
            }
        }
        
        throw new Exception( WebUtil.getStringResource("EmergingIssuesList.error.SWAServerDown.txt", request));
    }
    
    
    
    
    /**
     * Convert String object to int
     * 
     * @param value
     *            The String object that needs to be converted to int
     * @param defaultValue
     *            The default value to use if a problem occurs
     * @return Either the value that is passed in OR the defaultValue
     */
    protected int getInt(String value, int defaultValue) {
        int result = defaultValue;
        try {
            if ( value != null ) {
                value = value.trim();
            }
            result = Integer.parseInt(value);
        }
        catch (Exception ignore) {
            // Ignore exceptions. We'll use the default
        }
        return result;
    }
    
    
    /**
     * Convert String object to boolean
     * 
     * @param value
     *            The String object that needs to be converted to boolean
     * @return true if the value equals "true" ignoring case; false otherwise
     */
    protected boolean getBoolean(String value) {
        boolean result = Boolean.FALSE;
        result = Boolean.valueOf(value).booleanValue();
        return result;
    }
    
    
    /**
     * Get the content type for images
     * @return The content type for images (pngs or jpegs)
     */
    protected String getImageContentType() {
        String contentType = Config.getInstance().getParamValue( "SILK.imageContentType"); 
        if ( contentType == null ) {
            contentType = "image/png";
        }
        return contentType;
    }
    
    
    protected void setServletContext(HttpServletRequest request, String key, Object value) {
        String swaSessionId = (String) request.getAttribute("swa_sessionid");
        ServletContext context = request.getSession().getServletContext();
        context.setAttribute(swaSessionId + key , value );
    }

    private static long graphCreatorCounter = 0;

    protected static synchronized long nextGraphCreatorId() {
        return ++graphCreatorCounter;
    }

    
    /**
     * @param warrantyAnalysisApplication
     * @return the result of the drill down privilege check for the current user
     */
    protected boolean hasRestrictedUserPrivileges(WarrantyAnalysisApplication warrantyAnalysisApplication) {
        return hasDrillDownPrivilege(warrantyAnalysisApplication);
    }
    
    
    /**
     * @param warrantyAnalysisApplication
     * @return true if the user is denied Emerging Issues Access; false otherwise
     */
    protected boolean isDeniedEIAccess(WarrantyAnalysisApplication warrantyAnalysisApplication) {
        boolean result = warrantyAnalysisApplication.getSessionInfo().getUserPrivs().isDeniedEIAccess();
        return result;
    }
    
    
    /**
     * @param warrantyAnalysisApplication
     * @return true if the application session has drill down privileges; false otherwise
     */
    protected boolean hasDrillDownPrivilege(WarrantyAnalysisApplication warrantyAnalysisApplication) {
        boolean hasPrivilege = false;
        
        if ( warrantyAnalysisApplication != null) {
            SessionInfo sessionInfo = warrantyAnalysisApplication.getSessionInfo();
            
            if ( sessionInfo != null) {
                UserPrivs privilege  = sessionInfo.getUserPrivs();
                if ( privilege.isBatchAdministrator() || privilege.isDataAdministrator() || privilege.isDataAnalyst() || privilege.isSWAAdmin() ) {
                    hasPrivilege = true;
                }
            }
        }
        return hasPrivilege;
    }
    
    
    /**
     * Get the Locale based on the locale corresponding to the user's locale 
     */
    protected Locale getLocale(HttpServletRequest request) {
        Locale locale = (Locale)request.getAttribute("user.locale");
        return locale;
    }
    
    
    protected void setColumnComparator(SortableTableModelAdapter model, Comparator comparator) {
        if ( model == null || comparator == null ) {
            return;
        }

        int columnCount = model.getColumnCount();
        for (int colIndex=0; colIndex < columnCount; colIndex++) {
            String colName =  model.getColumnName(colIndex);
            model.setColumnComparator(colName, comparator);
        }
    }
    
}
