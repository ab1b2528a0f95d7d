/*
 * Answers client utility queries: the logged-in user's capabilities and the security flags derived
 * from them, the user list, the type-ahead list length, the server time zone, and the latest data
 * date of a fact table. The security flags also serve as post-logon initialization data through
 * getInitializationData. Capabilities come from the platform services bean's logged-in user
 * context, and flags are set by matching those capability names against names held by the
 * ConfigProvider set on this object. Coverage data can also be saved on request through a
 * reflective call.
 */
package com.ralnoro.analytics.mfg.pam.services.impl.generic;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.PAMApplicationActionSecurity;
import com.ralnoro.analytics.mfg.pam.services.UtilityService;
import com.ralnoro.analytics.mfg.pam.services.command.FetchPAMUsersCommand;
import com.ralnoro.mfg.commons.client.init.InitializationDataHolder;
import com.ralnoro.mfg.commons.client.init.services.PostLogonInitiliazationDataService;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.user.UserContextInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Class file for the UtilityServiceImpl. Implements the UtilityService
 * interface for services like look ahead list length.
 * 
 */
public class UtilityServiceImpl implements UtilityService,
		PostLogonInitiliazationDataService<PAMApplicationActionSecurity> {

	// the config provider to get config properties
	private ConfigProvider configProvider;

	/**
	 * 
	 * @param configProvider
	 *            the configProvider to set
	 */
	public void setConfigProvider(ConfigProvider configProvider) {
		// Must be set before getApplicationActionSecurityFlags runs, because that method reads
		// every capability name from this field.
		this.configProvider = configProvider;
	}

	
	@Override
	public InitializationDataHolder<PAMApplicationActionSecurity> getInitializationData()
			throws Exception {
		// Wraps the same flag object that getApplicationActionSecurityFlags computes for the
		// current user.
		return new InitializationDataHolder<PAMApplicationActionSecurity>(getApplicationActionSecurityFlags());
	}
	

	/**
	 * 
	 * @see com.ralnoro.analytics.mfg.pam.services.UtilityService#getApplicationActionSecurityFlags()
	 */
	@Override
	public PAMApplicationActionSecurity getApplicationActionSecurityFlags()
			throws PAMException {
		// Any flag not matched below stays as the new object has it.
		PAMApplicationActionSecurity sf = new PAMApplicationActionSecurity();
		
		try {
			List<String> capabilities = getCapabilitiesOfLoggedinUser();
			// Names compare case-insensitively, and the else-if chain lets one capability set at
			// most one flag; for example, a capability equal to the manage-content name apart from
			// letter case sets only canManageContent. Names that match none of the six configured
			// names are ignored.
			for(String cn:capabilities) {
				if (cn.equalsIgnoreCase(configProvider.getDataSelectionWorkspaceCapabilityName())) {
					sf.setCanAccessDataSelectionWorkspace(true);
				} else if (cn.equalsIgnoreCase(configProvider.getDataVisualizationWorkspaceCapabilityName())) {
					sf.setCanAccessDataVisualizationWorkspace(true);
				} else if (cn.equalsIgnoreCase(configProvider.getNavigationPortletCapabilityName())) {
					sf.setCanAccessNavigationPortlet(true);
				} else if (cn.equalsIgnoreCase(configProvider.getManageContentCapabilityName())) {
					sf.setCanManageContent(true);
				} else if (cn.equalsIgnoreCase(configProvider.getChangeContentOwnerCapabilityName())) {
					sf.setCanChangeContentOwner(true);
				} else if (cn.equalsIgnoreCase(configProvider.getViewDiagnosticsCapabilityName())) {
					sf.setCanViewSystemDiagnostics(true);
				}				
			}		

		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_SECURITY_ACCESS_TXT);
		}

		return sf;		
	}
	
	/**
	 * 
	 * @see com.ralnoro.analytics.mfg.pam.services.UtilityService#getCapabilitiesOfLoggedinUser()
	 */	
	@Override
	public List<String> getCapabilitiesOfLoggedinUser () 
	{
		List<String> capabilities = new ArrayList<String> ();
		Map<String, ApplicationAuthorization> applicationActions = null;

		/*
		 * Get the currently logged on user from the platform services bean
		 */
		UserContextInterface localUser = PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
		
		/* 
		 * Don't fail if the granted application actions can't be fetched.
		 */
		try
		{
			// Granted actions are requested only for this software component's name; the
			// user-context lookup above sits outside the try, so a failure there is not swallowed.
			String swCompName = SoftwareComponentUtil.getSoftwareComponentName();
			applicationActions = localUser.getGrantedApplicationActions(new String[] {swCompName});
		}
		catch(Exception e){
			// do nothing
		}
		
		// Null after a swallowed failure, which gives an empty list; otherwise each map value
		// contributes its action identifier and the keys are not used.
		if (applicationActions != null) {
			for(Map.Entry<String, ApplicationAuthorization> entry : applicationActions.entrySet()) {
		        ApplicationAuthorization applicationAuthorization = entry.getValue();
		        capabilities.add(applicationAuthorization.getActionIdentifier());
		    }
		}
		return capabilities;		
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.mfg.pam.services.UtilityService#getPAMUsers()
	 */
	@Override
	public List<IdentityInfo> getPAMUsers() throws PAMException {
		
		List<IdentityInfo> identityInfoList = null;
		
		try{					
			// A new command for each call; the users are read from it after execute.
			FetchPAMUsersCommand command = new FetchPAMUsersCommand();
			command.execute();
			identityInfoList = command.getUsers();
		}
		catch(Exception ex)
		{
			PAMException.validateAndThrowPAMException(ex,PAMExceptionCode.PAMEXCEPTION_GET_PAM_USERS_TXT);
		}
		
		return identityInfoList;
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.mfg.pam.services.UtilityService#getLookAheadListLength()
	 */
	@Override
	public int getLookAheadListLength() throws PAMException {
		// Reads the provider through PAMSpringBeanLocator, not from the field set by
		// setConfigProvider.
		return PAMSpringBeanLocator.getConfigProvider().getTypeAheadListLength();
	}

	@Override
	public TimeZone getServerTimeZone() {
		// The default time zone of the server's JVM.
		return TimeZone.getDefault();
	}

	@Override
	public String getLatestMartRefreshDate( String subjectType ) throws PAMException {
		try {
			List<FactItem> factItems = null;
			PAMTableMetadataManager fmm =  PAMSpringBeanLocator.getTableMetadataManager();
			factItems = fmm.getFactItems();
	        
			// Returns the date of the first fact item whose table code equals subjectType, or null
			// when none matches, which includes a null subjectType.
			for (FactItem item: factItems) {
	        	if (item.getFactTableCode().equals(subjectType))
	        		return item.getLatestDataDateTimeStr();
	        }
		} catch (Exception e){
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_FACT_METADATA_TXT);
		}
		return null;
	}
	
	@Override
	public void updateSerFileForCobertura() throws Exception {
		 try {
		        // Loaded by name at run time, so the coverage library is needed only when this
		        // method is called.
		        String className = "net.sourceforge.cobertura.coveragedata.ProjectData";
		        String methodName = "saveGlobalProjectData";
		        Class saveClass = Class.forName(className);
		       Method saveMethod = saveClass.getDeclaredMethod(methodName);
		        // getDeclaredMethod with no parameter types and invoke with a null target together
		        // call a static method that takes no arguments.
		        saveMethod.invoke(null);
		 } catch (Throwable t) {
		        // Throwable is caught, so a missing class or method is reported, after the trace
		        // is printed, as a plain Exception with a fixed message.
		        t.printStackTrace();
		        throw new Exception("Problem in updateSerFileForCobertura");
		 }
	 }

}
