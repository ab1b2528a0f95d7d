package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseInfoServiceTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.List;

/**
 *  Fetches metadata smart objects of the type specified in the construction params.
 */
public class FetchSmartObjectsByTypeTask extends BaseInfoServiceTask
{
    /** Inter-task result key for the object list returned in this task. */
    public static final String ITRNAME_ALL_METADATA_OBJECTS_BY_TYPE = "itrName_AllMetadataObjectsByType";

    /**
     * Must be DataFilterDescriptor, ProjectDescriptor or ReportDescriptor; any other class fails
     * in doExecute.
     */
    private Class _dtoClass;


    public FetchSmartObjectsByTypeTask(JobInterface owningJob, Class dtoClass)
    {
        super(owningJob);

        _dtoClass = dtoClass;
    }


    /**
     * Each supported class maps to one smart object type name, used both to find the content
     * folder and as the query type.
     */
    public void doExecute()
        throws QueuingException
    {
        List objects = null;

        try
        {
            // get the user credential from the server resources
            ExecContext userCredential = _userServerResources.getUserCredential();
            RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository(userCredential);

            // the class of object being fetched sets the smart object type to be used in
            // the query, as well as the parent container
            FolderInterface objectParentFolder;

            if(_dtoClass.equals(DataFilterDescriptor.class))
            {
                objectParentFolder = getContentFolder(null, "WarrantyDataSelectionDefinition", userCredential);
                objects = MetadataUtils.findSmartObjectsByType(userCredential, reposIfc, "WarrantyDataSelectionDefinition", objectParentFolder);
            }
            else if(_dtoClass.equals(ProjectDescriptor.class))
            {
                objectParentFolder = getContentFolder(null, "WarrantyProject", userCredential);
                objects = MetadataUtils.findSmartObjectsByType(userCredential, reposIfc, "WarrantyProject", objectParentFolder);
            }
            else if(_dtoClass.equals(ReportDescriptor.class))
            {
                objectParentFolder = getContentFolder(null, "WarrantyAnalyticReportDefinition", userCredential);
                objects = MetadataUtils.findSmartObjectsByType(userCredential, reposIfc, "WarrantyAnalyticReportDefinition", objectParentFolder);
            }
            else
            {
                // Thrown inside the try, so callers see it wrapped in a QueuingException like
                // every other failure here.
                throw new IllegalArgumentException("unsupported DTO class: " + _dtoClass);
            }
        }
        catch(Exception e)
        {
            // On failure nothing is inserted, so this run leaves no entry under
            // ITRNAME_ALL_METADATA_OBJECTS_BY_TYPE.
            throw new QueuingException("Failed to retrieve metadata server objects by type: " + _dtoClass.getName(), e);
        }

        // Place the results of the task into the inter-task result map, using the specified key.
        insertInterTaskResult(ITRNAME_ALL_METADATA_OBJECTS_BY_TYPE, objects);
    }
}
