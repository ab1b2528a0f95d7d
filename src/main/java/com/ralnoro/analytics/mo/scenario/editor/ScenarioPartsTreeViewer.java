/*
 * Builds and queries the scenario editor's navigation tree. init creates the fixed top-level nodes
 * in one shared list, hands that list to a ScenarioTreeContentProvider, selects the first item and
 * attaches the caller's selection listener. It then adds a reports branch when the scenario is
 * optimized or promoted and has a reports model. Callers learn which panel to show through the
 * selection test methods, which compare the single selected node's name with the label constants,
 * so labels must stay distinct except where the table flag separates two nodes.
 */
package com.ralnoro.analytics.mo.scenario.editor;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

public class ScenarioPartsTreeViewer extends TreeViewer {
    /**
     * Labels come from localized messages and double as keys for selection tests and for removing
     * the reports branch, so two constants that resolve to the same text would make their nodes
     * indistinguishable.
     */
    public static final String MEASURES = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_MEASURES_txt;
    public static final String SUPPRESSION_RULES = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_SUPPRESSION_RULES_txt;
    public static final String OBJECTIVE = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_OBJECTIVE_txt;
    public static final String CONSTRAINTS = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_CONSTRAINTS_txt;
    public static final String CONTACT_POLICY = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_MAXMINCONTACT_POLICIES_txt;
    public static final String MAX_CONTACT_POLICY = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_MAXCONTACT_POLICIES_txt;
    public static final String BLOCKING_CONTACT_POLICY = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_BLOCKING_CONTACT_POLICIES_txt;
    public static final String REPORTS = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_REPORTS_txt;
    public static final String AGENT_CAPACITY_REPORT = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_AGENT_CAPACITY_txt;
    public static final String OBJECTIVE_SUMMARY_REPORT = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_OBJECTIVE_SUMMARY_txt;
    public static final String CONSTRAINT_SUMMARY_REPORT = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_CONSTRAINT_SUMMARY_txt;
    public static final String OFFER_SUMMARY_REPORT = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_OFFER_SUMMARY_txt;
    public static final String SENSITIVITY_ANALYSIS_REPORT = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_SENSITIVITY_txt;
    public static final String RANGE_ANALYSIS_REPORT = Messages.ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_RANGE_ANALYSIS_txt;
    
    public static final String SUMMARY_txt = Messages.ScenarioPartsTreeViewer_SUMMARY_txt;
    /**
     * Replaced by addReportNodes, so later report building and the contact policy test read the
     * scenario most recently passed in.
     */
    private Scenario scenario;
    private SelectionListener selectionListener;
    /**
     * Kept so getMeasuresNode can return the measures node without searching the tree.
     */
    private ScenarioTreeNode measuresTreeNode;
    private ScenarioTreeContentProvider contentProvider;

    public ScenarioPartsTreeViewer(Composite parent, Scenario scenario, SelectionListener selectionListener) {
        super(parent, SWT.BORDER);

        this.scenario = scenario;
        this.selectionListener = selectionListener;
        init();
    }

    private void init() {
        // Each top-level node receives this list as its parent, and the same list becomes both the
        // content provider's node list and the viewer input.
        List nodes = new ArrayList();
        measuresTreeNode = new ScenarioTreeNode(nodes, MEASURES, ApplicationResources.getInstance().getMeasuresImage());
        nodes.add(measuresTreeNode);
        nodes.add(new ScenarioTreeNode(nodes, SUPPRESSION_RULES, ApplicationResources.getInstance().getFiltersImage()));
        nodes.add(new ScenarioTreeNode(nodes, OBJECTIVE, ApplicationResources.getInstance().getObjectiveImage()));
        nodes.add(new ScenarioTreeNode(nodes, CONSTRAINTS, ApplicationResources.getInstance().getConstraintsImage()));
        // The contact policy label depends on priority optimization being enabled in the session
        // configuration or on the scenario; isContactPolicySelected repeats this test, so the two
        // must change together.
        nodes.add(new ScenarioTreeNode(nodes, (Session.getInstance().getConfiguration().isPriorityOptimization() ||
                                               scenario.isPriorityOptimization())
                                              ? MAX_CONTACT_POLICY
                                              : CONTACT_POLICY, ApplicationResources.getInstance()
                                                                                    .getContactPoliciesImage()));
        nodes.add(new ScenarioTreeNode(nodes, BLOCKING_CONTACT_POLICY,
                                       ApplicationResources.getInstance().getBlockingContactPoliciesImage()));
        nodes.add(new ScenarioTreeNode(nodes, SUMMARY_txt, ApplicationResources.getInstance().getSummaryImage()));

        contentProvider = new ScenarioTreeContentProvider(nodes, this);
        setContentProvider(contentProvider);

        setLabelProvider(new ScenarioTreeLabelProvider());

        setInput(nodes);

        // Select the first item in the tree.
        TreeItem nameTreeItem = getTree().getItem(0);
        // A selection set through the widget raises no selection event, and the listener is
        // attached only afterwards, so the caller is not notified of this first selection.
        getTree().setSelection(nameTreeItem);
        getTree().addSelectionListener(selectionListener);
        
        //If the scenario is optimized or promoted and has reports then add the reports nodes to the tree.
        if ((scenario.getStatus().isOptimized() || scenario.getStatus().isPromoted()) && scenario.getReportsModel() != null) {
            addReportNodes(scenario);
        }
        
        
    }

    /**
     * Stores the given scenario, removes any existing reports branch and appends a newly built
     * one, so repeated calls leave a single branch. The scenario must have a non-null reports
     * model, because createReportTreeNode reads it without a check.
     */
    public void addReportNodes(Scenario scenario) {
        this.scenario = scenario;
        removeReportNodes();
        
        contentProvider.addTreeNode(createReportTreeNode());
        
    }

    public void removeReportNodes() {
        contentProvider.remove(REPORTS);
    }

     

    /**
     * Parents the reports node to the content provider's current top-level list. Each child is
     * added only when its report exists, and the first three also only when isReportReady is true,
     * so the branch can end up with no children. Children keep a fixed order: agent capacity,
     * constraint summary, objective summary, offer summary table, offer summary graph,
     * sensitivity, range analysis.
     */
    private ScenarioTreeNode createReportTreeNode() {
        List nodes = contentProvider.getNodes();
        ScenarioTreeNode scenarioReportNode = new ScenarioTreeNode(nodes, REPORTS, ApplicationResources.getInstance().getReportsImage());
        
        if (scenario.getReportsModel().getAgentCapacityTableReport() != null && scenario.getReportsModel().getAgentCapacityTableReport().isReportReady()) {
            ReportTreeNode agentCapacityNode = new ReportTreeNode(scenarioReportNode, AGENT_CAPACITY_REPORT, ApplicationResources.getInstance().getTableImage(), true);
            scenarioReportNode.getChildren().add(agentCapacityNode);
        }
        
        if (scenario.getReportsModel().getConstraintSummaryTableReport() != null && scenario.getReportsModel().getConstraintSummaryTableReport().isReportReady()) {
            ReportTreeNode constraintSummaryNode = new ReportTreeNode(scenarioReportNode, CONSTRAINT_SUMMARY_REPORT, ApplicationResources.getInstance().getTableImage(), true);
            scenarioReportNode.getChildren().add(constraintSummaryNode);
        }
        
        if (scenario.getReportsModel().getObjectiveSummaryTableReport() != null && scenario.getReportsModel().getObjectiveSummaryTableReport().isReportReady()) {
            ReportTreeNode objectiveSummaryNode = new ReportTreeNode(scenarioReportNode, OBJECTIVE_SUMMARY_REPORT, ApplicationResources.getInstance().getTableImage(), true);
            scenarioReportNode.getChildren().add(objectiveSummaryNode);
        }
        // The offer summary table and graph nodes share one label and differ only in the final
        // table flag, which the two offer summary selection tests depend on.
        if (scenario.getReportsModel().getOfferSummaryTableReport() != null) {
            ReportTreeNode offerSummaryNode = new ReportTreeNode(scenarioReportNode, OFFER_SUMMARY_REPORT, ApplicationResources.getInstance().getTableImage(), true);
            scenarioReportNode.getChildren().add(offerSummaryNode);
        }
        if (scenario.getReportsModel().getOfferSummaryGraphReport() != null) {
            ReportTreeNode offerSummaryGraphNode = new ReportTreeNode(scenarioReportNode, OFFER_SUMMARY_REPORT, ApplicationResources.getInstance().getGraphImage(), false);
            scenarioReportNode.getChildren().add(offerSummaryGraphNode);
        }
        
        if (scenario.getReportsModel().getSensitivityAnalysisReport() != null ) {
            ReportTreeNode sensitivityAnalysisGraphNode = new ReportTreeNode(scenarioReportNode, SENSITIVITY_ANALYSIS_REPORT, ApplicationResources.getInstance().getLineGraphImage(), false);
            scenarioReportNode.getChildren().add(sensitivityAnalysisGraphNode);
        }
        
        if (scenario.getReportsModel().getRangeAnalysisReport() != null) {
            ReportTreeNode rangeAnalysisGraphNode = new ReportTreeNode(scenarioReportNode, RANGE_ANALYSIS_REPORT, ApplicationResources.getInstance().getLineGraphImage(), false);
            scenarioReportNode.getChildren().add(rangeAnalysisGraphNode);
        }
        
        
        return scenarioReportNode;
    }

    public boolean isMeasuresSelected() {
        return isNodeSelected(MEASURES);
    }

    public boolean isSuppressionRulesSelected() {
        return isNodeSelected(SUPPRESSION_RULES);
    }

    public boolean isObjectiveSelected() {
        return isNodeSelected(OBJECTIVE);
    }

    public boolean isConstraintsSelected() {
        return isNodeSelected(CONSTRAINTS);
    }

    /**
     * Recomputes the same condition used when the node was built, so it matches the label
     * currently shown as long as neither setting has changed since init.
     */
    public boolean isContactPolicySelected() {
        return isNodeSelected((Session.getInstance().getConfiguration().isPriorityOptimization() ||
                               scenario.isPriorityOptimization())
                              ? MAX_CONTACT_POLICY
                              : CONTACT_POLICY);
    }

    public boolean isBlockingContactPolicySelected() {
        return isNodeSelected(BLOCKING_CONTACT_POLICY);
    }

    public boolean isSummarySelected() {
        return isNodeSelected(SUMMARY_txt);
    }

    public boolean isReportsSelected() {
        return isNodeSelected(REPORTS);
    }
    
    public boolean isAgentCapacityReportSelected() {
        return isNodeSelected(AGENT_CAPACITY_REPORT);
    }
    
    public boolean isConstraintSummaryReportSelected() {
        return isNodeSelected(CONSTRAINT_SUMMARY_REPORT);
    }
    
    public boolean isObjectiveSummaryReportSelected() {
        return isNodeSelected(OBJECTIVE_SUMMARY_REPORT);
    }
    
    /**
     * Uses isReportNodeSelected because the table and graph nodes share OFFER_SUMMARY_REPORT; a
     * name-only test would return true for either node.
     */
    public boolean isOfferSummaryTableReportSelected() {
        return isReportNodeSelected(OFFER_SUMMARY_REPORT, true);
    }
    
    public boolean isOfferSummaryGraphReportSelected() {
        return isReportNodeSelected(OFFER_SUMMARY_REPORT, false);
    }
    
    public boolean isSensitivityAnalysisReportSelected() {
        return isNodeSelected(SENSITIVITY_ANALYSIS_REPORT);
    }
    
    public boolean isRangeAnalysisReportSelected() {
        return isNodeSelected(RANGE_ANALYSIS_REPORT);
    }
    
    

    /**
     * Returns true only when exactly one item is selected and its data is a node whose name equals
     * the label; no selection, several selected items or other data all give false. Example: with
     * the Objective node selected, isNodeSelected(OBJECTIVE) is true and
     * isNodeSelected(CONSTRAINTS) is false.
     */
    private boolean isNodeSelected(String name) {
        boolean selected = false;
        TreeItem[] treeItems = getTree().getSelection();
        if (treeItems.length == 1) {
            TreeItem selectedTreeItem = treeItems[0];
            if (selectedTreeItem.getData() instanceof IScenarioTreeNode) {
                IScenarioTreeNode treeNode = (IScenarioTreeNode) selectedTreeItem.getData();
                if (treeNode.getName().equals(name)) {
                    selected = true;
                }
            }
        }
        return selected;
    }
    
    /**
     * Applies the same single-selection test but accepts only ReportTreeNode data and also
     * requires the table flag to match, so the offer summary graph node passes with table false
     * and fails with true.
     */
    private boolean isReportNodeSelected(String name, boolean table) {
        boolean selected = false;
        TreeItem[] treeItems = getTree().getSelection();
        if (treeItems.length == 1) {
            TreeItem selectedTreeItem = treeItems[0];
            if (selectedTreeItem.getData() instanceof ReportTreeNode) {
                ReportTreeNode treeNode = (ReportTreeNode) selectedTreeItem.getData();
                if (treeNode.getName().equals(name) && treeNode.isTable() == table) {
                    selected = true;
                }

            }
        }

        return selected;
    }

    /**
     * Returns the node created in init; rebuilding the reports branch leaves it in place.
     */
    public ScenarioTreeNode getMeasuresNode() {
        return measuresTreeNode;
    }

}
