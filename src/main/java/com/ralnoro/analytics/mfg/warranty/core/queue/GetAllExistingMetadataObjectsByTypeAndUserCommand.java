/*
 * Collects the projects, data selections and analytic reports stored as metadata smart objects,
 * and fills in each one's author from user database tables. preprocess lays out three groups of
 * tasks. In each group, a fetch task puts the list of smart objects of one type into the
 * inter-task results. One or more JDBC tasks then turn that list into descriptors keyed by
 * database key and query a table for the authors of those keys. The descriptors gather in three
 * maps shared by the command and its inner tasks, and postprocess returns them as three
 * author-sorted lists; postprocess relies on preprocess having created the comparator.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Command for retrieving objects from metadata server by type and user.
 */
public class GetAllExistingMetadataObjectsByTypeAndUserCommand extends BaseCommand
{
    /**
     * Each map is keyed by the trimmed database key of a smart object. It is filled by a package
     * task's getSql and then given authors by that task's handleResultSet.
     */
    private Map<String, MetadataObjectDescriptor> projects = new HashMap<String, MetadataObjectDescriptor>();
    private Map<String, MetadataObjectDescriptor> dataSelections = new HashMap<String, MetadataObjectDescriptor>();
    private Map<String, MetadataObjectDescriptor> analyticReports = new HashMap<String, MetadataObjectDescriptor>();
    /**
     * Built in preprocess from the session locale string and used only by postprocess.
     */
    private com.ralnoro.analytics.mfg.warranty.core.queue.GetAllExistingMetadataObjectsByTypeAndUserCommand.MetadataObjectDescriptorComparator metaComparator = null;

    public GetAllExistingMetadataObjectsByTypeAndUserCommand(SessionInfo si)
    {
        super(si);
    }

    protected List<TaskInterface> preprocess()
    throws WarrantyException
    {
        metaComparator = new MetadataObjectDescriptorComparator(getSessionInfo().getLocale().toString());

        List<TaskInterface> tasks = new ArrayList<TaskInterface>();

        // A package task reads whatever list the most recent fetch task stored, so it must sit
        // after the fetch for its type and before the next fetch.
        tasks.add(new SafeFetchSmartObjectsByTypeTask(null, ProjectDescriptor.class));
        tasks.add(new PackageProjectsIntoDescriptorsTask("project_workspace", projects));

        tasks.add(new SafeFetchSmartObjectsByTypeTask(null, DataFilterDescriptor.class));
        // All seven data-selection tasks reuse the one fetched list and the one map, each querying
        // a different table for authors of the same keys.
        tasks.add(new PackageProjectsIntoDescriptorsTask("usr_sfilters", dataSelections));
        tasks.add(new PackageProjectsIntoDescriptorsTask("usr_cfilters", dataSelections));
        tasks.add(new PackageProjectsIntoDescriptorsTask("usr_esc", dataSelections));
        tasks.add(new PackageProjectsIntoDescriptorsTask("usr_psc", dataSelections));
        tasks.add(new PackageProjectsIntoDescriptorsTask("usr_subsetting", dataSelections));
        tasks.add(new PackageProjectsIntoDescriptorsTask("usr_pboc", dataSelections));
        tasks.add(new PackageProjectsIntoDescriptorsTask("usr_sfilters_addon", dataSelections));

        tasks.add(new SafeFetchSmartObjectsByTypeTask(null, ReportDescriptor.class));
        tasks.add(new PackageProjectsIntoDescriptorsTask("report_workspace", analyticReports));

        return tasks;
    }


    protected Object postprocess(JobInterface job)
        throws WarrantyException
    {
        // The outer list always holds three lists in this fixed order: projects, data selections,
        // analytic reports. Any of them may be empty.
        List<List<MetadataObjectDescriptor>> descrListOfLists = new ArrayList<List<MetadataObjectDescriptor>>();

        java.util.List<MetadataObjectDescriptor> projectDescriptors =
            new java.util.ArrayList<MetadataObjectDescriptor>(projects.values());
        // Sorting looks only at the author, so descriptors with equal authors keep the order in
        // which the HashMap yielded them.
        Collections.sort(projectDescriptors, metaComparator);
        descrListOfLists.add(projectDescriptors);

        java.util.List<MetadataObjectDescriptor> dataSelectionDescriptors =
            new java.util.ArrayList<MetadataObjectDescriptor>(dataSelections.values());
        Collections.sort(dataSelectionDescriptors, metaComparator);
        descrListOfLists.add(dataSelectionDescriptors);

        java.util.List<MetadataObjectDescriptor> analyticReportDescriptors =
            new java.util.ArrayList<MetadataObjectDescriptor>(analyticReports.values());
        Collections.sort(analyticReportDescriptors, metaComparator);
        descrListOfLists.add(analyticReportDescriptors);

        return descrListOfLists;
    }


    private static String quoteLiteral(String value)
    {
        // Doubles each single quote so a key can be placed inside a quoted SQL literal, e.g. a'b
        // becomes a''b.
        return value.replace("'", "''");
    }


    /**
     * Clearing the key before the normal fetch means that, if this fetch stores nothing, a later
     * read of the key finds no list instead of the list from the previous type.
     */
    private class SafeFetchSmartObjectsByTypeTask extends com.ralnoro.analytics.mfg.warranty.core.queue.FetchSmartObjectsByTypeTask
    {
        public SafeFetchSmartObjectsByTypeTask(JobInterface owningJob, Class dtoClass)
        {
            super(owningJob, dtoClass);
        }

        public void doExecute()
        throws QueuingException
        {
            // Remove any prior results in the task result keyspace to avoid retrieving the wrong one.
            removeInterTaskResult(FetchSmartObjectsByTypeTask.ITRNAME_ALL_METADATA_OBJECTS_BY_TYPE);

            super.doExecute();
        }
    }

    /**
     * Used for all three object types, not only projects. getSql registers descriptors for the
     * fetched objects and builds the author query, and handleResultSet copies the authors into
     * those descriptors.
     */
    private class PackageProjectsIntoDescriptorsTask extends TaskJdbcSql
    {
        private String tableName;
        private Map<String,MetadataObjectDescriptor> objMap;

        public PackageProjectsIntoDescriptorsTask(String tableName, Map<String, MetadataObjectDescriptor> objMap)
        {
            super(null, 3);
            this.tableName = tableName;
            this.objMap = objMap;
        }

        public String getSql()
        {
            String sql = null;

            try
            {
                StringBuffer sb = new StringBuffer();

                // The schema is written into the SQL as userdl. tableName is always one of the
                // constant names passed in preprocess.
                sb.append("select id, author from userdl.");
                sb.append(tableName);
                sb.append(" where id in (");

                List objs = (List)this.getInterTaskResult(FetchSmartObjectsByTypeTask.ITRNAME_ALL_METADATA_OBJECTS_BY_TYPE);

                int idCount = 0;
                for(int i = 0; i < objs.size(); i++)
                {
                    BaseDocumentSmartObjectStubInterface swaDocObj = (BaseDocumentSmartObjectStubInterface)objs.get(i);
                    // Both values are trimmed so the map key matches the trimmed id read back in
                    // handleResultSet.
                    String name = swaDocObj.getDescription().trim();
                    String dbKey = swaDocObj.getDatabaseKey().trim();
                    boolean isShared = swaDocObj.getIsShared();
                    idCount += 1;

                    MetadataObjectDescriptor descr = new MetadataObjectDescriptor(isShared, dbKey, name);
                    // The first task to see a key keeps its descriptor. Later data-selection tasks
                    // over the same list leave it in place, so authors already set from an earlier
                    // table are not replaced by a fresh descriptor.
                    if(objMap.get(dbKey) == null)
                    {
                        objMap.put(dbKey, descr);
                    }
                    // A comma goes before every key but the first, e.g. keys A and B give
                    // ('A','B').
                    if(i > 0)
                    {
                        sb.append(",");
                    }
                    sb.append("\'");
                    sb.append(quoteLiteral(dbKey));
                    sb.append("\'");
                }

                // if count == 0, then no objects were found. Just ask for a non-existent row
                if(idCount == 0)
                {
                    // Keeps the IN list non-empty, since "in ()" is not valid SQL.
                    sb.append("\'0\'");
                }

                sb.append(")");

                sql = sb.toString();

                return sql;
            }
            catch(Exception e)
            {
                // Any failure, including a missing inter-task list, leaves getSql as an unchecked
                // exception.
                throw new RuntimeException("Failed to form SQL", e);
            }
        }


        public void handleResultSet(ResultSet rs)
        {
            try
            {
                while(rs.next())
                {
                    // A row whose id is not in the map throws, and that ends the loop, so later
                    // rows get no author.
                    String id = rs.getString("id").trim();
                    String author = rs.getString("author").trim();

                    MetadataObjectDescriptor descr = objMap.get(id);
                    if(descr != null)
                    {
                        // If an id appears in more than one table read into the same map, the last
                        // row read sets the author.
                        descr.setAuthor(author);

                    }
                    else
                    {
                        throw new IllegalStateException("Failed to find descriptor for already-retrieved metadata object, ID=[" + id + "]");
                    }
                }
            }
            catch(Exception e)
            {
                // Errors are recorded on the task instead of being thrown.
                setExecutionError(e);
            }
        }
    }

    /**
     * Orders descriptors by author alone, using a comparator that MiscUtil builds for the
     * session's locale string; names and keys play no part.
     */
    public class MetadataObjectDescriptorComparator implements Comparator
    {
        private Comparator comparator = null;

        public MetadataObjectDescriptorComparator(String locale)
        {
            comparator = MiscUtil.getComparator(locale, true);
        }

        @SuppressWarnings("unchecked")
        public int compare(Object obj1, Object obj2)
        {
            int compareVal = 0;

            MetadataObjectDescriptor d1 = (MetadataObjectDescriptor)obj1;
            MetadataObjectDescriptor d2 = (MetadataObjectDescriptor)obj2;

            compareVal = comparator.compare(d1.getAuthor(), d2.getAuthor());

            return compareVal;
        }
    }


}
