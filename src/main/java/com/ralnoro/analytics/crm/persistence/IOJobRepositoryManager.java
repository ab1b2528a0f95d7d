/*
 * Saves one job in the metadata repository: it builds a metadata job from the job's name,
 * description and arguments, deploys it on the server returned by assertBatchServer, puts it in
 * the configuration folder's root and commits it. Each save creates its own object store and
 * disposes of it in the finally block. Remote, service and metadata errors are rethrown as
 * ApplicationException carrying the job name.
 */
package com.ralnoro.analytics.crm.persistence;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.schedule.client.JobDO;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

/**
 * IOJobRepositoryManager saves a single job, outside any schedule flow, in the meta data
 * repository: the job object and its deployment on the batch server, in the configuration folder.
 */
public class IOJobRepositoryManager extends IOScheduleRepositoryManager {

	public IOJobRepositoryManager(PersistenceSessionDO persistenceSessionDO)
			throws ApplicationException {
		super(persistenceSessionDO);
	}

	/**
	 * Creates the meta job of jobData and deploys it on the first batch server.
	 */
	public void saveJob(JobDO jobData) throws ApplicationException {
		MdObjectStore store = null;
		try {
			OMIRepositoryInterface repository = ((OMIRepositoryInterface) getPersistenceSessionDO()
					.getFoundationRepository());
			FolderInterface configFolder = OMRFolderUtil
					.getMAConfigFolder(getPersistenceSessionDO().getServerInterface());
			// The same root object supplies the object store's factory and, cast to Tree, the
			// folder the deployed job is placed in.
			Root root = (Root) configFolder.getRepositoryEntity();
			store = root.getObjectStore().getFactory().createObjectStore();
			String repositoryId = repository.getDefaultRepositoryId();
			ServerComponent sc = (ServerComponent) assertBatchServer(MetaUtilities
					.getBatchServers(2, 10, store, repositoryId));

			// Invalid characters in the name are replaced, so the stored name can differ from
			// jobData.getName(), which the error messages still use.
			Job job = MetaUtilities.createJobObject(MetaUtilities
					.replaceInvalidCharactersInFlowName(jobData.getName()), store,
					fixRepositoryId(repositoryId), Native2Ascii(jobData.getDescription()));
			if (job == null) {
				throw new ApplicationException("Unable to create meta job " + jobData.getName());
			}
			DeployedJob deployedJob = new DeployedJob(job, sc, Native2Ascii(jobData.getJobArgs()));
			deployedJob.setFolder((Tree) root);
			// commitChanges reports failure by returning false rather than throwing.
			if (!deployedJob.commitChanges()) {
				throw new ApplicationException("Unable to commit meta job " + jobData.getName());
			}
		} catch (java.rmi.RemoteException e) {
			throw new ApplicationException(jobData.getName(), e);
		} catch (com.ralnoro.services.ServiceException e) {
			throw new ApplicationException(jobData.getName(), e);
		} catch (com.ralnoro.metadata.remote.MdException e) {
			throw new ApplicationException(jobData.getName(), e);
		} finally {
			// The store is still null when a failure happens before it is created.
			if (store != null) {
				try {
					store.dispose();
				} catch (Exception e) {
					getLog().error("Problem while disposing metadata store", e);
				}
			}
		}
	}
}
