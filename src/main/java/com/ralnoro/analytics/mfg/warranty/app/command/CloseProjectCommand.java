/*
 * Closes the project open in the project view. The project proxy is closed first, and then the
 * view is cleared through runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import org.apache.log4j.Logger;

/**
 * Closes the open project.
 *
 */
public class CloseProjectCommand extends ThreadedCommand {
  private static final Logger LOG = Logger
    .getLogger(CloseProjectCommand.class);

  public CloseProjectCommand() {
  }

  @Override
  protected void execute() throws Exception {
    final ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
    // A missing project view is treated as an error.
    if (view == null) {
      throw new IllegalStateException("Project view not found.");
    }
    LOG.debug("closing project: " + view.getPartName());
    // When no project is open, nothing is closed and the view is left as it is.
    if (view.getProject() != null) {
      view.getProject().close();
      AppUtil.runSyncSWT(new Runnable() {
        public void run() {
          view.closeProject();
        }
      });
    }
  }
}
