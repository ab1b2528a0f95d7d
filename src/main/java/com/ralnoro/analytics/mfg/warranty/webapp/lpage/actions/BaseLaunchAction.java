package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserCredentialInterface;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserInfoInterface;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.JNLPUtil;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is the base class for all the Analysis Page Launch related Action classes
 * 
 */
public abstract class BaseLaunchAction extends BaseAction {

    private static final String STANDARD_DISPLAY    = "STANDARD_DISPLAY";
    private static final String STANDARD_ERROR      = "STANDARD_ERROR";

    public BaseLaunchAction(){
        super();
    }
    
    
    public ActionForward execute(
                ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
                throws Exception {
        
        String forwardName;
        
        UserManager userManager = (UserManager) request.getSession().getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
        
        forwardName =  processRequest(request, userManager);
        
        return (mapping.findForward(forwardName));
    }
    
    
    /**
     * Get the forward name given the request.
     * @param request
     * @param userManager
     * @return forwardname
     */
    private String processRequest(HttpServletRequest request, UserManager userManager) {
        String forwardName = getForwardNameOnSuccess();
        
        try {
            WarrantyAnalysisApplication application = userManager.getWarrantyAnalysisAplication();
            if (application != null) {
                // Only allow this action if the user has the required privilege
                if ( hasPrivilege(application) ) {
                    String jnlpFile = getJNLPFile(request);
                    String key = getLaunchAppKey();
                    setServletContext(request, key , jnlpFile );
                    request.setAttribute("launchKey", key);
                }
                else {
                    forwardName = getForwardNameOnNoPrivilege();
                }
            }
            else {
                throw new Exception( WebUtil.getStringResource("BaseLaunchAction.error.serverDown.txt", request));
            }
        }
        catch ( Exception e ) {
            // Display the error page
            request.setAttribute("standardException", e);
            forwardName = getForwardNameOnError();
        }
        
        
        return forwardName;
    }

   /**
     * Get the jnlp file contents
     * @param request
     * @return jnlp file contents
     */
   protected String getJNLPFile(HttpServletRequest request) throws Exception {
       // Get the entire contents
       String rawJnlpFile = readJNLPFile();
       //Swap in relevant values 
       Object [] params = getJNLPParameterValues(request);
       String jnlpFile = MessageFormat.format(rawJnlpFile, params);

       return jnlpFile;
   }

   /**
    * Read the raw jnlp template from the web application resources
    * @return the raw jnlp file contents
    */
    private String readJNLPFile() {
        String jnlpFilename = Config.getInstance().getParamValue("landingPageJnlpFileName");
        String contextPath = Config.getInstance().getParamValue("landingPageJnlpFilePath");

        String jnlpFile =  contextPath + "/" + jnlpFilename;
        
        InputStream inputStream = getServlet().getServletContext().getResourceAsStream(jnlpFile);
        byte b[] = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = inputStream.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            b = out.toByteArray();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                inputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        String str = new String(b);
        
        return str;
    }
    
    
    private Object [] getJNLPParameterValues(HttpServletRequest request) throws Exception {
        // Get the list of parameter names that are part of the jnlp file
        String []paramNames = getJNLPParmeterNames();
        
        List paramValues = new ArrayList(paramNames.length);
        // Get the values for each of the parameters that are part of the jnlp file
        for ( int i = 0; i < paramNames.length; i++) {
            if ( paramNames[i].equalsIgnoreCase("appSystemProperties") ) {
                addSystemProperties(paramValues, request);
            }
            else if ( paramNames[i].equalsIgnoreCase("appArguments") ) {
                addArguments(paramValues, request);
            }
            else {
                paramValues.add(Config.getInstance().getParamValue(paramNames[i]));
            }
        }
        
        // Place these values in an object array
        return paramValues.toArray();
    }
    
    /**
     * @param paramValues
     * @param request
     * @throws Exception
     */
    protected void addArguments(List paramValues, HttpServletRequest request) throws Exception {
        StringBuffer buffer = new StringBuffer();
        
        // add Locale - if possible 
        addLocale(buffer, request);
        
        // Add the buffer to the list of paramValues
        paramValues.add(buffer.toString());
    }

    
    /**
     * @param buffer
     * @param request
     * @throws Exception
     */
    protected void addLocale(StringBuffer buffer, HttpServletRequest request) throws Exception {
        // Get the internationalization locale portal passes to all portlets
        Locale portalLocale = (Locale)request.getAttribute("user.locale");
        
        Locale userLocale =  getUserLocale(request, portalLocale);
        
        buffer.append(JNLPUtil.createArgTag("-nl") );
        buffer.append("\n");
        buffer.append(JNLPUtil.createArgTag(userLocale.toString()));
        buffer.append("\n");
    }

    
    /**
     * Get a locale that is compatible with the SWA server.
     * @param request
     * @param portalLocale
     * @return locale that is compatible with the SWA server.
     */
    protected Locale getUserLocale(HttpServletRequest request, Locale portalLocale) throws Exception {
        Locale userLocale = null;
        
        UserManager userManager = (UserManager) request.getSession().getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
            
        userLocale = userManager.getSWACompatibleLocaleForRCPLaunch(request, portalLocale );
        
        return userLocale;
    }
    
    
    /**
     * @return The list of property names that are part of the jnlp file   
     */
    private String[] getJNLPParmeterNames() {
        List paramNames = new ArrayList();
        paramNames.add("title");
        paramNames.add("homepage");
        paramNames.add("description");
        paramNames.add("appArguments");
        paramNames.add("initial-heap-size");
        paramNames.add("max-heap-size");
        paramNames.add("eclipse.product");
        paramNames.add("wrtyanl.appserver.url");
        paramNames.add("appSystemProperties");
        paramNames.add("osgi.instance.area");
        paramNames.add("osgi.configuration.area");
        String str[] = null;
        
        str = (String[])paramNames.toArray(new String[paramNames.size()]);

        return str;
    }
    
    
    protected void addSystemProperties(List paramValues, HttpServletRequest request) {
        StringBuffer buffer = new StringBuffer();

        // Add user credentials
        addUserCredentials(buffer, request);
        
        // Add the buffer to the list of paramValues
        paramValues.add(buffer.toString());
     }
    
    
    protected void addUserCredentials(StringBuffer buffer, HttpServletRequest request) {
        UserCredentialInterface userInfo = getUserCredentials(request); 
        String userName = userInfo.getUserId();
        
        buffer.append(JNLPUtil.createPropertyTag("wrtyanl.userid", userName));
        buffer.append("\n");
    }
    
    
    protected UserCredentialInterface getUserCredentials(HttpServletRequest request) {
    
        UserManager userManager = (UserManager)request.getSession().getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
        UserInfoInterface user = userManager.getUser();
        UserCredentialInterface userInfo = user.getUserCredential();
        
        return userInfo;
    }
 
    protected String getForwardNameOnError() { return STANDARD_ERROR;}
    
    protected String getForwardNameOnSuccess() { return STANDARD_DISPLAY;}
    
    abstract protected boolean hasPrivilege(WarrantyAnalysisApplication warrantyAnalysisApplication);
    
    abstract protected String getLaunchAppKey();
    
    abstract protected String getForwardNameOnNoPrivilege();
   
}
