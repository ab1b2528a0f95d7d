/*
 * Builds a two-statement code list that runs %pam_prebuild and then the named macro. Parameters
 * are attached at construction: both constructors add the invoker login ID, and the second one
 * also adds the session locale. The macro name doubles as the code unit name.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PAMMetadataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * PAMDriverProgramTaskSpec
 * 
 * This job execution task runs %pam_prebuild and then the given macro.  
 * 
 */
public class PAMDriverProgramTaskSpec extends JESTaskSpecSASCodeBase  {

	private String macroName;

	public PAMDriverProgramTaskSpec(String macroName) {
		this.macroName = macroName;
		setInvokerLoginId();
	}

	public PAMDriverProgramTaskSpec(String macroName, Locale sessionLocale) {
		this.macroName = macroName;
		setInvokerLoginId();
		// Locale.toString() yields forms like "en_US"; a null locale throws NullPointerException
		// here.
		addParameter(new JESParameter("pam_sas_session_locale", sessionLocale.toString()));
	}
	
	private void setInvokerLoginId() {
		// use the logged in user's id; if that cannot be found, fall back to the SAS trust user's id.	
		String loginID = PAMMetadataUtils.getPrimaryUserFullyResolvedLoginId(PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext());
		// The fallback applies only when the logged-in user's ID resolves to null; the trust-user
		// lookup may also return null, and the parameter is added either way.
		if (loginID == null) {
			loginID = PAMMetadataUtils.getPrimaryUserFullyResolvedLoginId(PAMSpringBeanLocator.getPlatformServicesBean().getSasTrustUserContext());
		}
		
		addParameter(new JESParameter("INVOKER_METADATA_ID", loginID));
}
	
	@Override
	public String getCodeUnitName() {
		return macroName;
	}

	@Override
	protected List<String> getSASCode() throws PAMException {
		List<String> sasCode = new ArrayList<String>();
		
		// Prebuild is added first, so it runs before the requested macro.
		sasCode.add("%pam_prebuild;");
		StringBuffer sb = new StringBuffer();
		sb.append("%").append(macroName).append(";");
		sasCode.add(sb.toString());
		return sasCode;
	}

}
