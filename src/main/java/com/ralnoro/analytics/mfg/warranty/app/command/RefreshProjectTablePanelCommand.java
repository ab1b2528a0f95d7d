/*
 * Reloads the project table panel with the projects the user owns, minus those the panel lists as
 * excluded; the list is fetched and filtered in execute, then the panel is updated through
 * AppUtil.runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ProjectTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectWorkspaceProxy;

import java.util.Iterator;
import java.util.List;

public class RefreshProjectTablePanelCommand extends ThreadedCommand {

  private ProjectTablePanel _panel;

  public RefreshProjectTablePanelCommand(ProjectTablePanel panel) {
    _panel = panel;
  }

  protected void execute() throws Exception {

    //
    // Obtain results
    //
    ProjectWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getProjectWorkspace();
    final List projects = proxy.getProjectDescriptors(new RetrievalFilter(RetrievalFilterType.I_OWN));

    Iterator iter = _panel.getExcludedProjectList().iterator();
    while (iter.hasNext()) {
      ProjectDescriptor excludedProj = (ProjectDescriptor)iter.next();
      // Removal relies on ProjectDescriptor equality and takes out one matching entry per excluded
      // descriptor, changing the fetched list itself.
      projects.remove(excludedProj);
    }

    //
    // Populate the view
    //
    AppUtil.runSyncSWT(new Runnable() {
      public void run() {
        // The current selection is read before setProjectList replaces the rows so it can be
        // applied again afterwards; with no selection nothing is reselected.
        ProjectDescriptor selProj = _panel.getSelectedProject();
        _panel.setProjectList(projects);
        if (selProj != null)
          _panel.setSelectedProject(selProj);
      }
    });
  }

}
