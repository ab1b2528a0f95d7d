/*
 * Exports the selected project analysis node to PDF in two phases. getDefaultOptions reads the
 * project view's selected node inside AppUtil.runSyncSWT, keeps its ID in _analysisNodeId and uses
 * its name as the default report header. doExport later fetches that node from the project, takes
 * its analysis type and asks the project to export it. doExport depends on _analysisNodeId having
 * been set by an earlier getDefaultOptions call.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;

import java.net.URL;

public class ExportAnalysisToPDFCommand extends BaseExportToPDFCommand {

   private ProjectView _view; 
   /**
    * Written only by getDefaultOptions and read by doExport.
    */
   private ID _analysisNodeId;   
   
   protected ExportAnalysisOptions getDefaultOptions() {
      final ExportAnalysisOptions options = new ExportAnalysisOptions();
      
      AppUtil.runSyncSWT(new Runnable() {
         public void run() {
            // Accessing the current selected node from the project view.
            ProjectNodeDescriptor node = getProjectView().getSelectedNode();
            // Anything but an analysis node with an ID, including no selection at all, stops the
            // export before any options are returned.
            if (node == null || node.getNodeId() == null || !ProjectNodeType.ANALYSIS_NODE.equals(node.getNodeType()))
               throw new IllegalStateException("The project view returned an invalid node for export: " + node);
         
            _analysisNodeId = node.getNodeId();
   
            // Set the initial report header.
            options.setReportHeader(node.getName());
         }
      });

      return options;
   }
   
   protected URL doExport(ExportAnalysisOptions options) throws Exception {
      ProjectProxy project = getProjectView().getProject();
      
      log("Exporting Project Analysis: analysisNodeId=" + _analysisNodeId + ", reportHeader=" + options.getReportHeader() + 
         ", characterEncoding=" + options.getCharacterEncoding());
      
      ProjectNode node = project.getNode(_analysisNodeId);
      AnalysisType analysisType = null;
      
      // The node is checked again after it is fetched from the project, which guards the cast to
      // AnalysisNode below.
      if (node.getNodeType().equals(ProjectNodeType.ANALYSIS_NODE)) {
         analysisType = ((AnalysisNode)node).getAnalysis().getAnalysisType();      
      } else {
         throw new IllegalArgumentException("Expected Analysis Node, found [" + node.getNodeType() + "]");
      }
      
      return project.exportAnalysis(_analysisNodeId, analysisType, options);
   }   

    // private methods

    private ProjectView getProjectView() {
       // The view is looked up once and cached for later calls. A missing view throws on each call
       // until one is found.
       if (_view == null) {
          _view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
          if (_view == null)
             throw new IllegalStateException("View not found: WrtyAnl.ProjectView");
       }
       return _view;
    }
}
