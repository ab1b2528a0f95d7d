/*
 * Restricts plugin XML to valid PAM users. The user id is taken from the first private credential
 * of the logged-in user context and checked with PAMUserHelper. A failed check or any exception
 * returns null instead of a document. For valid users, the parent reader's processed document goes
 * through getContributingPluginContributions again, this time with the PAMDTO flag set.
 */
package com.ralnoro.analytics.mfg.pam.servlet;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.services.command.PAMUserHelper;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.services.security.login.PFSCredential;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public class QSEmbeddedPluginXmlReader extends
		PAMEmbeddedPluginXmlReader {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(QSEmbeddedPluginXmlReader.class);
	@Override
	public Document readPluginXml() throws MfgCommonsException {

		try {
			
            Set privateCredentialsSet = PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext().getPrivateCredentials();
            Object[] credentials = privateCredentialsSet.toArray();
            // The order of the credential set's array decides which credential is used; an empty
            // set throws here and ends in the null return.
            PFSCredential element = (PFSCredential) credentials[0];

            String userId = element.getUserId();
            
            if (!PAMUserHelper.isValidPAMUser(userId)){
            	return null;
            }
           
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ee) {
			ee.printStackTrace();
			return null;
		}
		// The parent's readPluginXml already filters the document and flags stability monitoring
		// with PAMDTO info off; the second pass below turns it on.
		Document document = super.readPluginXml();
		
        List<String> authorizedActions = null;
        if (getUtilityService() != null){
        	authorizedActions = getUtilityService().getCapabilitiesOfLoggedinUser();
        }
        
        return getContributingPluginContributions(document, authorizedActions, true);
	}
}
