package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queue.infoserv.TaskInformationService;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.TimeZone;

/**
 * Base class for information service tasks.
 *
 */
public abstract class BaseInfoServiceTask extends TaskInformationService
{
    /**
     * Create an information service task.
     */
    public BaseInfoServiceTask(JobInterface owningJob)
    {
        super(owningJob);
    }

    /**
     * Helper method to return the IFolder for the destination specified by the user. This is needed to determine
     * the object's parent folder during create methods, etc.
     *
     * @param folderPathToContent           The folder path that holds the content.
     * @param contentType                   Indicates the kind of object
     * @param userCredential                User credential to use to communicate with the Foundation Services API
     */
    protected FolderInterface getContentFolder(String folderPathToContent, String contentType, ExecContext userCredential) throws ServiceException, RemoteException, QueuingException
    {
        // Generate the folder interface where this object will be stored
        FolderInterface objectParentFolder = MetadataUtils.getContentFolder(folderPathToContent,
                                                                            contentType,
                                                                            userCredential);
        // Thin delegate to MetadataUtils.getContentFolder. Its exceptions pass through unchanged.
        return objectParentFolder;
    }


    /**
     * Return a UserPrivs object that represents that rights of the user currently running this job.
     * Note: it is more efficient to call this method once per Job and pass it on to other tasks
     * than it is to have each task generate it individually.
     */
    protected UserPrivs getUserPrivs() throws WarrantyException
    {
        UserPrivs userPrivs = null;
        try
        {
            // Cache strings of all potential role names that we know how to deal with
            String infoConsumerRoleName = Configuration.SYSTEM_INFORMATION_CONSUMER_ROLE_NAME.getValue();
            String dataAnalystRoleName = Configuration.SYSTEM_DATA_ANALYST_ROLE_NAME.getValue();
            String dataAdministratorsRoleName = Configuration.SYSTEM_DATA_ADMINISTRATORS_ROLE_NAME.getValue();
            String batchAdministratorsRoleName = Configuration.SYSTEM_BATCH_ADMINISTRATOR_ROLE_NAME.getValue();
            String systemAdministratorsRoleName = Configuration.SYSTEM_SYSTEM_ADMINISTRATOR_ROLE_NAME.getValue();
            String optionalDenyAccessToEIRoleName = Configuration.SYSTEM_DENY_EI_ACCESS_ROLE_NAME.getValue();

            // Determine if this user is registered to any of the warranty roles
            boolean isInfoConsumer = false;
            boolean isDataAnalyst = false;
            boolean isDataAdministrator = false;
            boolean isBatchAdministrator = false;
            boolean isFullAdministrator = false;
            boolean isDeniedEIAccess = false;
            String roleName;
            List roles = _userServerResources.getUserContext().getRoles();
            int cnt = roles.size();
            for (int i = 0; i < cnt; i++)
            {
                // Because of the else-if chain, each role sets at most one flag. If two configured
                // role names are equal, only the flag tested earlier is set. Roles that match no
                // configured name are ignored.
                roleName = (String)roles.get(i);
                if (roleName.equalsIgnoreCase(infoConsumerRoleName))
                {
                    isInfoConsumer = true;
                }
                else if (roleName.equalsIgnoreCase(dataAnalystRoleName))
                {
                    isDataAnalyst = true;
                }
                else if (roleName.equalsIgnoreCase(dataAdministratorsRoleName))
                {
                    isDataAdministrator = true;
                }
                else if (roleName.equalsIgnoreCase(batchAdministratorsRoleName))
                {
                    isBatchAdministrator = true;
                }
                else if (roleName.equalsIgnoreCase(systemAdministratorsRoleName))
                {
                    isFullAdministrator = true;
                }
                else if (roleName.equalsIgnoreCase(optionalDenyAccessToEIRoleName))
                {
                    isDeniedEIAccess = true;
                }
            }

            // Local server time zone
            TimeZone serverTimeZone = TimeZone.getDefault();

            userPrivs = new UserPrivs(isInfoConsumer, isDataAnalyst, isDataAdministrator, isBatchAdministrator, isFullAdministrator, isDeniedEIAccess);
            // The time zone is the JVM default at the moment of this call.
            userPrivs.setServerTimeZone(serverTimeZone);
        }
        catch (Exception e)
        {
            // Any failure is reported as this WarrantyException with the cause attached, including
            // an absent user context or a role entry that is not a String.
            throw new WarrantyException("Failed to obtain a list of users registered to Warranty roles", e);
        }
        return userPrivs;
    }
}
