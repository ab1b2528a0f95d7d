/*
 * Runs after logon to decide where the user goes. It checks that the logged-in user holds the data
 * selection workspace capability for this software component, then loads or refreshes that user's
 * cached attributes, and returns the forward path. The collaborators arrive through setters and
 * must be set before getForwardPath is called. Any failure ends the logon path as a
 * RuntimeException wrapping a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.commons.server.logon;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.common.util.PlatformServicesAndPropertiesReferentImpl;
import com.ralnoro.analytics.mfg.pam.common.util.user.UserAttributesManager;
import com.ralnoro.mfg.commons.client.logging.LoggingManagementService;
import com.ralnoro.mfg.commons.client.web.PostLogonProcessor;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.services.user.UserContextInterface;

public class PAMPostLogonProcessor extends PostLogonProcessor {

    private LoggingManagementService loggingManagementService;
    private ConfigProvider configProvider;
    private PlatformServicesAndPropertiesReferentImpl pfsProperties;

    public PAMPostLogonProcessor() {

    }

    public void setLoggingManagementService(LoggingManagementService loggingManagementService) {
        this.loggingManagementService = loggingManagementService;
    }

    public void setConfigProvider(ConfigProvider theConfigProvider ) {
        this.configProvider = theConfigProvider;        
    }
    
    public void setPfsProperties(PlatformServicesAndPropertiesReferentImpl pfsProperties) {
        this.pfsProperties = pfsProperties;
    }

    /**
     * Initialize PAM. Read (and cache) is performed to the user attributes table
     */
    @Override
    public String getForwardPath() {
        // get the path you want to direct the logon to.
        String path = "/flexhome.jsp";
        // getForwardPath declares no checked exceptions, so each PAMException raised below is
        // caught at the end and rethrown wrapped in a RuntimeException.
        try {

            UserContextInterface uc = pfsProperties.getLoggedInUserContext();
            boolean hasCapability = true;

            try {
                String swCompName = SoftwareComponentUtil.getSoftwareComponentName();
                hasCapability = uc.hasCapability(swCompName, configProvider.getDataSelectionWorkspaceCapabilityName());
            } catch (Exception ex) {
                // Any failure while resolving the component name or checking the capability is
                // reported as a user-init error, not as an authorization failure.
                throw new PAMException(PAMExceptionCode.PAMEXCEPTION_USER_INIT_TXT);
            }

            if (!hasCapability)
                throw new PAMException(PAMExceptionCode.PAM_AUTHORIZATION_FAILURE_TXT);

            try {
                UserAttributesManager uam = PAMSpringBeanLocator.getUserAttributesManager();
                // Looks the user up by the authenticated name. The call fetches from the database
                // when the user is not cached, or refreshes the entry when the login id has
                // changed, and caches the result. The returned value is not used here.
                uam.getUserAttributesCheckLoginId(pfsProperties.getLoggedInUserSecurityContext().getAuthentication().getName());
            } catch (Exception ex) {
                throw new PAMException(PAMExceptionCode.PAMEXCEPTION_USER_INIT_TXT);
            }

            return path;
        } catch (PAMException e) {
             throw new RuntimeException(e);
        }
    }

}
