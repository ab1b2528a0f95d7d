/*
 * Makes sure a user-attribute record exists for a user name. runCommand looks the name up through
 * the DAO, and if no record is found it creates one with a generated directory name and persists
 * it. The loaded or created record is kept in a field that getUserDirectoryName reads, so that
 * getter only works after runCommand has run.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.analytics.mfg.pam.common.util.id.IDGenerator;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.PamUserAttributeDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.PamUserAttribute;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

public class UpdateUserAttributesCommand  extends  CommandBase{

	private PamUserAttribute pamUserAttribute = null;
	/**
	 * Defaults to empty, so setUserName must be called before running; an empty name is looked up
	 * as it is.
	 */
	private String userName = "" ; 
	/**
	 * Built fresh from the current locale at the start of each run; generateUserDirectoryName
	 * relies on it having been set.
	 */
	private SASStringComparator comparator;

	public UpdateUserAttributesCommand(){

	}

	public PamUserAttribute getPamUserAttribute() {
		return pamUserAttribute;
	}
	@Override
	public String getUserDirectoryName() {
		// Throws NullPointerException if called before runCommand has set pamUserAttribute.
		return this.getPamUserAttribute().getDirectoryName();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	protected void runCommand() throws PAMException {
		try{
			// Must come before generateUserDirectoryName, which compares names with this collator.
			this.comparator = SASCollatorFactory.createCollator(I18NUtil.getLocale());
			if(this.userName == null || this.userName.length() <= 0){
				this.userName = this.getUserName();
			}
			PamUserAttributeDAO pamUserAttributeDAO = PAMSpringBeanLocator.getPamUserAttributeDAO();
			// The user name is the key used for the lookup.
			this.pamUserAttribute = pamUserAttributeDAO.findById(this.userName);
			// if it didn't exist. Then create it now. 
			if(this.pamUserAttribute == null){
				this.pamUserAttribute = new PamUserAttribute();
				this.pamUserAttribute.setPersonOmrName(this.userName);
				this.pamUserAttribute.setDirectoryName(this.generateUserDirectoryName());
				// A record is persisted only when it is new; an existing record is returned
				// without changes.
				pamUserAttributeDAO.persist(this.pamUserAttribute);
			}

		}catch(Exception e){
			System.out.println(PAMUtil.getStackTrace(e));
			// Any failure in the lookup, the name generation or the persist ends up here.
			throw new PAMException("Failed to update User Attributes", e);
		}
	}

	private String generateUserDirectoryName() throws Exception {
		// By default each new record gets a fresh unique id as its directory name.
		String userDirectoryName =  IDGenerator.generateUniqueID();
		PlatformServicesAndPropertiesReferent pspr = PAMSpringBeanLocator.getPlatformServicesBean();
		// The comparison is locale-aware; when the user name matches the trust user context's name
		// (compare returns 0), a fixed directory name replaces the generated id.
		if(this.comparator.compare(userName, pspr.getSasTrustUserContext().getName()) == 0) {
			userDirectoryName = "00000000";

		}
		return userDirectoryName;

	}

}
