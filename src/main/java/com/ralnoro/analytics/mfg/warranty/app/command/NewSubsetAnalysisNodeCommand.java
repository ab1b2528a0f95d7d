package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.analysis.IDrillToAnalysisProvider;
import com.ralnoro.analytics.mfg.warranty.app.analysis.NewAnalysisDialog;
import com.ralnoro.analytics.mfg.warranty.app.analysis.SelectAnalysesDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNodeFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.PopulatedAnalysisNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Command to create a new subset analysis node via a New Analyses dialog.
 * 
 */
public class NewSubsetAnalysisNodeCommand extends ThreadedCommand {

  private IDrillToAnalysisProvider _provider;
  /**
   * These fields are set inside the UI-thread runnables and read on the command thread after each
   * runSyncSWT call returns.
   */
  private ProjectNodeDescriptor _selAnalNode;
  private NewAnalysisDialog _newAnalDialog;
  private SelectAnalysesDialog _selAnalDialog;

  /**
   * Creates a new command using the specified drill-to analysis provider.
   * 
   * @param drillToProvider
   *          the drill-to analysis provider.
   */
  public NewSubsetAnalysisNodeCommand(IDrillToAnalysisProvider drillToProvider) {
    this._provider = drillToProvider;
  }

  /** {@inheritDoc} */
  @Override
  protected void execute() throws Exception {

    // Fails before any dialog is shown if the project view is not open.
    final ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");

    if (view == null) {
      throw new IllegalStateException("Project view not found.");
    }

    // The selection is read on the UI thread. A missing selection, or a node that is not an
    // analysis node, raises IllegalStateException here.
    AppUtil.runSyncSWT(new Runnable() {
      @Override
      public void run() {
        _selAnalNode = view.getSelectedNode();
        if (_selAnalNode == null
            || !ProjectNodeType.ANALYSIS_NODE.equals(_selAnalNode.getNodeType())) {
          throw new IllegalStateException("Project does not have selected analysis node: "
              + _selAnalNode);
        }
      }
    });

    final ProjectProxy project = view.getProject();
    // The factory is looked up by the selected node's parent and its definition type. That type
    // must be an AnalysisType, or the cast throws ClassCastException.
    final AnalysisNodeFactory nodeFactory = project.getAnalysisNodeFactory(_selAnalNode
        .getParentId(), (AnalysisType) _selAnalNode.getDefinitionType());
    final List analysisTypes = nodeFactory.getAnalysisTypesForDrillTo();

    AppUtil.runSyncSWT(new Runnable() {
      @Override
      public void run() {
        // The dialog starts with nothing preselected.
        _selAnalDialog = new SelectAnalysesDialog(AppUtil.getActiveShell(), nodeFactory,
            analysisTypes, new ArrayList());
        _selAnalDialog.open();
      }
    });

    // If canceled or if no analyses were selected, return.
    if (!_selAnalDialog.returnIsOK()) {
      return;
    }

    // Get the selected analyses types to add.
    List newNodes = _selAnalDialog.getSelectedValues();
    // An empty selection ends the command without changing the project.
    if (newNodes.isEmpty()) {
      return;
    }

    // Populate the list of nodes.
    List populatedAnalNodeHolders = project.populateAnalysisNodes(newNodes);

    final List analNodeInfos = new ArrayList();
    final int len = populatedAnalNodeHolders.size();
    // Each populated holder is wrapped for the second dialog, in the order populateAnalysisNodes
    // returned them.
    for (int i = 0; i < len; i++) {
      PopulatedAnalysisNodeHolder holder = (PopulatedAnalysisNodeHolder) populatedAnalNodeHolders
          .get(i);
      NewAnalysisDialog.AnalysisNodeInfo nodeInfo = new NewAnalysisDialog.AnalysisNodeInfo(holder
          .getAnalysisNode(), holder.getInputFieldHolder());
      analNodeInfos.add(nodeInfo);
    }

    AppUtil.runSyncSWT(new Runnable() {
      @Override
      public void run() {
        _newAnalDialog = new NewAnalysisDialog(AppUtil.getActiveShell(), project, nodeFactory,
            analysisTypes, analNodeInfos);
        _newAnalDialog.open();
      }
    });

    // If canceled or if no analyses were selected, return.
    if (!_newAnalDialog.returnIsOK()) {
      return;
    }

    // Get the selected analyses types to add.
    List analNodes = _newAnalDialog.getSelectedAnalysisNodes();
    if (analNodes.isEmpty()) {
      return;
    }

    // Run or save the analyses depending on user selection.
    AnalysisBatchType analBatchType;
    // Submit-later wins over submit-now. If neither is set, the analyses are only saved.
    if (_newAnalDialog.isSubmitLater()) {
      analBatchType = AnalysisBatchType.LATER;
    } else if (_newAnalDialog.isSubmitNow()) {
      analBatchType = AnalysisBatchType.NOW;
    } else {
      analBatchType = AnalysisBatchType.SAVE_ONLY;
    }

    // Determine whether to run all analyses in a single batch or to run
    // separate batches for each drill index.
    DrillType drillType = _provider.getDrillType();
    List drillIndices = _provider.getDrillIndices();
    boolean analyzeSeparately = (drillIndices.size() > 1)
        && (DrillType.INDEX.equals(drillType) || DrillType.BY.equals(drillType));

    // Create the subset(s) and analyze.
    project.analyzeSubset(_selAnalNode.getNodeId(), drillType, drillIndices, analNodes, analBatchType);

    // Refresh project panel to show newly added analyses nodes.
    view.refresh();
  }
}
