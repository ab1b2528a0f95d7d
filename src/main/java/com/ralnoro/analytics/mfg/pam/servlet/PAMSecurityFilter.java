package com.ralnoro.analytics.mfg.pam.servlet;

import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.svcs.webapp.servlet.filters.SecurityFilter;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is used to append an "_directive=..." value indicating which PAM logon jsp to use.
 * If the request URI ends with the web application context name, PredictiveAssetMaintenanceFlexLogon
 * is used as the value of the _directive. If the path following the context name contains ".dc",
 * PredictiveAssetMaintenanceDCLogon is used. Otherwise, no _directive is appended.
 */
public class PAMSecurityFilter extends SecurityFilter
{
    private ConfigProvider configProvider;

    public void setConfigProvider(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    protected String appendParameters(HttpServletRequest request) 
    {
        // super's result must not be null, because new StringBuilder(null) throws
        // NullPointerException.
        StringBuilder url = new StringBuilder(super.appendParameters(request));
        String path = request.getRequestURI();
        boolean processUrl = false;
        boolean isForDC = false;
        String webAppContextName = configProvider.getWebApplicationContextName();
        // Uses the first occurrence anywhere in the URI. With context name "ctx", "/ctx" gives the
        // Flex logon and "/ctx/a.dc" gives the DC logon. "/ctx/" and "/ctxa" give no directive.
        int webAppNameIdx = path.indexOf(webAppContextName);
        
        if (webAppNameIdx != -1) {
            String specificPath = path.substring(webAppNameIdx + webAppContextName.length());
            
            if (specificPath.length() == 0) {
                processUrl = true;
            }
            else if (specificPath.charAt(0) == '/') {
                specificPath = specificPath.substring(1);
                if (specificPath.indexOf(".dc") != -1) {
                    isForDC = true;
                    processUrl = true;
                }
            }
        } 
        
        /*
         * Only append _directive if the appropriate
         * URL context is present. The default scenario
         * is the FlexBuilder logon.
         */
        if (processUrl) {
            // append the _directive match with the invocation logon type of jsp
            url.append("_directive=");
            // The pair is added straight after super's text and ends with "&" so further
            // parameters can follow.
            if (isForDC) {
                url.append("PredictiveAssetMaintenanceDCLogon");
            }
            else {
                url.append("PredictiveAssetMaintenanceFlexLogon");
            }

            // finish off the _directive name/value pair 
            url.append("&");
        }
        
        return url.toString();
    }
}
