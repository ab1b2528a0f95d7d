package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;

/**
 * Base command that adds an object to a project and then opens the project.
 */
public abstract class BaseAnalyzeInProjectCommand extends ThreadedCommand {

    /**
     * Subclasses do their work in execute, which is reached through super.runImpl. They then
     * expose the result through getProjectHolder, and a null holder means no project is opened.
     */
    @Override
    protected void runImpl() throws Exception {
        super.runImpl();
        final ProjectHolder holder = getProjectHolder();
        if (holder != null) {
            // Switches to the project perspective before looking up the project view.
            BaseCommand cmd = new ShowProjectPerspectiveCommand();
            cmd.init(AppUtil.getActiveWorkbenchWindow());
            cmd.run();
            final ProjectView projectView = (ProjectView)AppUtil.findView("WrtyAnl.ProjectView");
            if (projectView == null) {
                throw new IllegalStateException("view not found: WrtyAnl.ProjectView");
            }
            // If the same project, compared by descriptor equals, is already open, the view is
            // reused instead of closing and reopening it.
            if (projectView.isProjectOpen() && projectView.getProjectDescriptor().equals(holder.getProjectDescriptor())) {
                //  same project, so just refresh and point to the added node
                projectView.refresh();
                final ID selNodeId = holder.getSelectedNodeId();
                // A null node ID leaves the current selection unchanged.
                if (selNodeId != null) {
                    AppUtil.runSyncSWT(new Runnable() {
                        public void run() {
                            projectView.setSelectedNode(selNodeId);
                        }
                    });
                }
            }
            else {
                //  different project so close and open a new one
                if (projectView.isProjectOpen()) {
                    // The open project is closed before a different one is set on the view.
                    cmd = new CloseProjectCommand();
                    cmd.run();
                }
                // The project is set and its node selected in one SWT runnable, so the selection
                // is applied only after the project is in place.
                AppUtil.runSyncSWT(new Runnable() {
                    public void run() {
                        projectView.setProject(holder.getProject(), holder.getProjectDescriptor(), false);
                        ID selNodeId = holder.getSelectedNodeId();
                        if (selNodeId != null) {
                            projectView.setSelectedNode(selNodeId);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns a holder of the project information.
     *
     * @return the project information holder
     */
    abstract protected ProjectHolder getProjectHolder();

    /**
     * Class that contains the associated project, its descriptor, and the selected node.
     */
    protected class ProjectHolder {
        /**
         * Fixed at construction. The selected node ID may be null, meaning no node is selected
         * when the project opens.
         */
        private ProjectProxy _project;
        private ProjectDescriptor _projectDesc;
        private ID _selNodeId;

        /**
         * Constructor that provides all the holders member data.
         *
         * @param project the project proxy
         * @param projectDesc the project descriptor
         * @param selNodeId the selected node identifier
         */
        public ProjectHolder(ProjectProxy project, ProjectDescriptor projectDesc, ID selNodeId) {
            _project = project;
            _projectDesc = projectDesc;
            _selNodeId = selNodeId;
        }

        /**
         * Returns the project proxy.
         *
         * @return the project proxy
         */
        public ProjectProxy getProject() {
            return _project;
        }

        /**
         * Returns the project's descriptor.
         *
         * @return the project descriptor
         */
        public ProjectDescriptor getProjectDescriptor() {
            return _projectDesc;
        }

        /**
         * Returns the identifier for the selected node.
         *
         * @return the selected node identifier
         */
        public ID getSelectedNodeId() {
            return _selNodeId;
        }
    }
}
