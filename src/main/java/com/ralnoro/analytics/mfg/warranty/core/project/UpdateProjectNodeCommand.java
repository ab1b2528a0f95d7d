package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Command for updating a ProjectNode's description or definition.
 * See {@code BaseCommand} for details on how to execute this command.
 */
public class UpdateProjectNodeCommand extends BaseCommand
{
    /** indicates that updating node description is desired */
    public static Detail DESCRIPTION = new Detail(0, "Description");

    /** indicates that updating node definition is desired */
    public static Detail DEFINITION = new Detail(1, "Definition");

    /**
     * The task is built in the constructor, so a null node, node ID or detail throws there, before
     * the command runs.
     */
    private UpdateProjectNodeTask _task;

    /**
     * Creates command to update project node description or definition depending on 'detail'.
     * Throws an IllegalArgumentException if node, its ID or detail are null.
     */
    public UpdateProjectNodeCommand(SessionInfo si, ProjectNode node, Detail detail)
    {
        super(si);
        _task = new UpdateProjectNodeTask(si, node, detail);
    }

    /**
     * see base class
     */
    @Override
    protected List preprocess() throws WarrantyException
    {
        // The only reference to the task is handed over here. After the first call, later calls
        // return a list holding null.
        ArrayList tasks = new ArrayList(1);

        tasks.add(_task);
        _task = null;

        return tasks;
    }

    /**
     * Task that runs nodeWriter.updateProjectNodeDescription or .updateProjectNodeDefinition.
     */
    static class UpdateProjectNodeTask
            extends BaseSqlTask
    {
        private ProjectNode _node;
        private Detail _detail;

        public UpdateProjectNodeTask(SessionInfo si, ProjectNode node, Detail detail)
        {
            super(si);

            if ((node == null) || (node.getNodeId() == null))
                throw new IllegalArgumentException("null node or ID: " + node);
            if (detail == null)
                throw new IllegalArgumentException("null detail");
            _node = node;
            _detail = detail;
        }

        @Override
        protected Object doExecute(Connection dbx) throws WarrantyException
        {
            ProjectNodeWriter nodeWriter = new ProjectNodeWriter(getSQLUtil(), dbx);
            // Only DESCRIPTION and DEFINITION are matched. Any other Detail leaves the node
            // unchanged and the task still returns null.
            if (DESCRIPTION.equals(_detail)){
                // execute updateProjectNodeDescription
                nodeWriter.updateProjectNodeDescription(_node);
            }else if (DEFINITION.equals(_detail)){
                // execute updateProjectNodeDefinition
                nodeWriter.updateProjectNodeDefinition(_node);
            }
            return null;
        }
    }

    /**
     * public class to distinguish between the parts of a node
     * which need updating - either the node description
     * or the node definition.
     */
    public static class Detail extends EnumeratedType
    {
        private static final long serialVersionUID = 16448L;

        /**
         * The private constructor means only the instances created in this class can exist.
         */
        private Detail(int ord, String strRep) { super(ord, strRep); }

        /**
         * No localized string representation is needed for this type.
         */
        protected String getStringResource(String rbKey, Locale locale) { return null; }
    }
}
