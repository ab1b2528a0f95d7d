/*
 * Answers user-interface queries for the logged-in user: it turns the user's allowed capability
 * names into access flags, formats the latest warehouse refresh date, fetches the user list
 * through a command and reads the type-ahead list length. The first three methods send any
 * exception to PAMException.validateAndThrowPAMException with a code specific to the operation.
 * The injected configProvider supplies the capability names, but the list length comes from the
 * provider held by PAMSpringBeanLocator.
 */
package com.ralnoro.analytics.mfg.pam.services.impl;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.PAMApplicationActionSecurity;
import com.ralnoro.analytics.mfg.pam.services.UtilityService;
import com.ralnoro.analytics.mfg.pam.services.command.FetchPAMUsersCommand;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UtilityServiceImpl implements UtilityService
{
    /**
     * Set through setConfigProvider. If it is still null, the NullPointerException raised in the
     * capability loop is handled like any other failure.
     */
    private ConfigProvider configProvider;

    public void setConfigProvider(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

     public PAMApplicationActionSecurity getApplicationActionSecurityFlags() throws PAMException 
     {
        // Flags keep the defaults of a new object, and the loop only ever sets them to true.
        PAMApplicationActionSecurity sf = new PAMApplicationActionSecurity();
        
        try {
            PlatformServicesAndPropertiesReferent pfsRef = PAMSpringBeanLocator.getPlatformServicesBean();
            SecurityContext sc = pfsRef.getLoggedInUserSecurityContext();
            List<String> capabilities = sc.getAllowedCapabilities();
            
            // Names are compared ignoring case, so "ABC" matches a configured "abc". The else-if
            // chain sets at most one flag per capability. Repeated capabilities just set the same
            // flag again.
            for (String cn : capabilities) {
                if (cn.equalsIgnoreCase(configProvider.getDataSelectionWorkspaceCapabilityName())) {
                    sf.setCanAccessDataSelectionWorkspace(true);
                }
                else if (cn.equalsIgnoreCase(configProvider.getDataVisualizationWorkspaceCapabilityName())) {
                    sf.setCanAccessDataVisualizationWorkspace(true);
                }
                else if (cn.equalsIgnoreCase(configProvider.getNavigationPortletCapabilityName())) {
                    sf.setCanAccessNavigationPortlet(true);
                }
                else if (cn.equalsIgnoreCase(configProvider.getManageContentCapabilityName())) {
                    sf.setCanManageContent(true);
                }
                else if (cn.equalsIgnoreCase(configProvider.getChangeContentOwnerCapabilityName())) {
                    sf.setCanChangeContentOwner(true);
                }
                else if (cn.equalsIgnoreCase(configProvider.getViewDiagnosticsCapabilityName())) {
                    sf.setCanViewSystemDiagnostics(true);
                }
            }
        } catch (Exception ex) {
            // If this call returns instead of throwing, sf is returned with only the flags set
            // before the failure.
            PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_SECURITY_ACCESS_TXT);
        }

        return sf;
    }

    public String getDatamartRefreshDate() throws PAMException {
        
     // Stays empty if the lookup fails and the exception helper returns.
     String stringDate = "";
     try {
            
         Date date = PAMSpringBeanLocator.getWarehouseRefreshDateManager().getMostRecentWarehouseRefreshDate();
         // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
         // pattern puts the month first and uses a 24-hour clock.
         SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
         stringDate = formatter.format(date);
            
        } catch (Exception ex) {
            PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_GET_DATAMART_REFRESH_DATE_TXT);
        }
        return stringDate;
    }

    public List<IdentityInfo> getPAMUsers() throws PAMException
    {
        // Null is returned if the command fails and the exception helper returns.
        List<IdentityInfo> identityInfoList = null;

        try {
            FetchPAMUsersCommand command = new FetchPAMUsersCommand();
            // execute must run before getUsers, because that is where the users are fetched.
            command.execute();
            identityInfoList = command.getUsers();  
        } catch (Exception ex) {
            PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_GET_PAM_USERS_TXT);
        }
        
        return identityInfoList;
    }

    public int getLookAheadListLength() throws PAMException {
        // Uses the locator's ConfigProvider rather than the injected field, and has no exception
        // wrapping.
        return PAMSpringBeanLocator.getConfigProvider().getTypeAheadListLength();
    }
}
