/*
 * Creates or updates one user's PAM attribute record. runCommand builds a fresh PamUserAttribute
 * from the constructor's user name and login ID and gives it a directory name. It then persists
 * the record when add is true or updates it otherwise, through the DAO taken from the Spring bean
 * locator. The record stays in a field that getPamUserAttribute and getUserDirectoryName read.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.analytics.mfg.pam.common.util.id.IDGenerator;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.PamUserAttributeDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.PamUserAttribute;

public class AddOrUpdateUserAttributesCommand extends CommandBase {
	private PamUserAttribute pamUserAttribute;
	private String userName;
	private String loginId;
	/**
	 * The constructor always sets this, so the true initializer is overwritten.
	 */
	private boolean add = true;
	
	public AddOrUpdateUserAttributesCommand(String userName, String loginId, boolean add) {
		this.userName = userName;
		this.loginId = loginId;
		this.add = add;
	}
	
	public PamUserAttribute getPamUserAttribute() {
		return pamUserAttribute;
	}
	
	@Override
	public String getUserDirectoryName() {
		// This is valid only after runCommand, because pamUserAttribute is assigned there and is
		// null until then.
		return getPamUserAttribute().getDirectoryName();
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	@Override
	protected void runCommand() throws PAMException {
		try {
		
			PamUserAttributeDAO pamUserAttributeDAO = 
					PAMSpringBeanLocator.getPamUserAttributeDAO();
						
			// Update mode also starts from a new object, so stored fields not set here are not
			// carried over, and a new directory name is generated.
			pamUserAttribute = new PamUserAttribute();
			pamUserAttribute.setPersonOmrName(userName);
			pamUserAttribute.setDirectoryName(generateUserDirectoryName());
			pamUserAttribute.setLoginId(loginId);
			if (add) {				
				pamUserAttributeDAO.persist(pamUserAttribute);
			}
			else {
				pamUserAttributeDAO.update(pamUserAttribute);
			}
			
		} catch (Exception e) {
			// Prints the stack trace to standard output, then rethrows the failure as a
			// PAMException with the original cause.
			System.out.println(PAMUtil.getStackTrace(e));
			throw new PAMException("Failed to add User Attributes", e);
		}
		
	}
	
	private String generateUserDirectoryName() throws Exception{
		// The trust user, matched case-insensitively by name, keeps this fixed default, and any
		// other user gets a newly generated unique ID.
		String userDirectoryName="00000000";
		PlatformServicesAndPropertiesReferent pspr = PAMSpringBeanLocator.getPlatformServicesBean();
		if (!userName.equalsIgnoreCase(pspr.getSasTrustUserContext().getName())){
		      	//Do not override the dir name for the pam trust user.
			userDirectoryName =  IDGenerator.generateUniqueID();
		}
		return userDirectoryName;		
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}


}
