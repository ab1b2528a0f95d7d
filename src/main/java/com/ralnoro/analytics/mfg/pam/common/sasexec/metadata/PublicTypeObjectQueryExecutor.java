package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.RoleInterface;

public class PublicTypeObjectQueryExecutor extends InfoServiceExecutorBase
{

	/**
	 * Looks up a person by OMR name in the metadata server
	 * @param omrName OMR name of the person
	 * @return identity information for the person, or null if not found
	 */
	public IdentityInfo getPublicTypeByOmrName(String omrName) throws Exception
	{
		IdentityInfo identityInfo = null;
		Object member = PAMMetadataUtils.getPerson(omrName, reposIfc, false);

		if (member instanceof PersonInterface)
		{
			PersonInterface pifc = (PersonInterface) member;
			// The group and role flags are true only if the person object also implements those
			// interfaces.
			LinkedIdentityInfo identPerson = new LinkedIdentityInfo(pifc.getGUID(), pifc.getName(), pifc.getDisplayName(), member instanceof IdentityGroupInterface, member instanceof RoleInterface);
			// The LinkedIdentityInfo serves only as a source for a plain IdentityInfo.
			identityInfo	= new IdentityInfo(identPerson);
		}		
		
		return identityInfo;
	}
	
	/**
	 * Left empty so that execute only sets up user and reposIfc.
	 */
	@Override
	public void doExecute() throws PAMException
	{
		// Nothing to execute; lookups are done through getPublicTypeByOmrName
	}

}
