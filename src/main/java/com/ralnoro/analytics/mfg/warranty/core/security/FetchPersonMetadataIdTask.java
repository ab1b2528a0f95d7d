/*
 * Looks up one person by name in the user's repository and publishes that person's repository ID
 * under the result name "itrQueuingPersonMetadataId". doExecute resolves the credential, gets the
 * repository, fetches the person and inserts the ID. Any failure is wrapped in a QueuingException,
 * and so is a null person, because the dereference below then throws.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseInfoServiceTask;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.PersonInterface;

public class FetchPersonMetadataIdTask extends BaseInfoServiceTask
{
	private String _personName;

	
	public FetchPersonMetadataIdTask(JobInterface owningJob, String personName)
	{
		super(owningJob);
		
		_personName=personName;
	}
	
	@Override
	public String getResultName()
	{
		// Consumers of this task read the person's repository ID under this name.
		return "itrQueuingPersonMetadataId";
	}


	@Override
	public void doExecute() throws QueuingException
	{
		try
		{			
			ExecContext userCredential = _userServerResources.getUserCredential();
			RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository(userCredential);
			
			PersonInterface personIfc = MetadataUtils.getPerson(_personName, reposIfc);
				
			String personMetadataId = personIfc.getReposId();
			
			insertInterTaskResult(personMetadataId);			
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to retrieve a list of identity groups (no roles)", e);
		}
	}
}
