/*
 * Runs a market-state transformation chosen in a prompt, then opens its first output dataset.
 * After the task runs, the "ResultGroup" node in the analysis tree is located and refreshed. Under
 * that node the code looks for the Results item named after the task's output directory, and it
 * dispatches a DatasetOpenCommand for the first dataset it lists. The command is enabled only when
 * the item's environment holds at least one market data source object.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketStateTransformationTask;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MarketStateTransformationPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class MarketStateTransformationCommand extends RiskItemCommand {
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        if (!super.canDoCommand(event, context))
            return false;

        Environment env = getRiskItem().getEnvironment();
        if (env == null) {
            return false;
        }

        // The command needs at least one market data source object, as counted by the environment,
        // to transform.
        return env.getRiskObjectCount(ObjectType.OBJ_MKT_DS, false) > 0;
    }

    /**
     * Relies on the prompt built by createRiskItemPrompt; if the prompt yields no task, nothing
     * runs and nothing is opened.
     */
    protected void doCommand(EventObject event, Object context) throws Exception {
        MarketStateTransformationPrompt prompt = (MarketStateTransformationPrompt)getRiskItemPrompt();
        MarketStateTransformationTask task = prompt.getMarketStateTransformationTask();
        try {
            if (task != null) {
                task.run();
                MainWindowBuilder builder = getMainWindowBuilder();
                JTree tree = builder.getAnalysisTree();
                // refresh the analysisResults
                RiskItem analysisResults = new RiskItem();
                analysisResults.setObjectType("ResultGroup");
                TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, analysisResults);
                // The probe is replaced by the real tree node, and that node is refreshed so that
                // output written by the task becomes visible.
                analysisResults = (RiskItem)treepath.getLastPathComponent();
                analysisResults.refresh();

                // find the item that points to the results.
                RiskItem results = new RiskItem();
                results.setObjectClass(Results.class);
                results.setName(task.getOutputDirectory());
                results = analysisResults.find(results);
                if (results != null) {
                    Results r = ClassOp.isA(results.getObjectClass(), Results.class) ? (Results)results.getObject() : null;
                    if (r != null) {
                        // Only the first dataset name is opened; a null or empty list means
                        // nothing is opened.
                        String[] names = r.getDataSetNames();
                        if (names != null && names.length > 0) {
                            RiskItem dataset = new RiskItem();
                            dataset.setObjectType("Dataset");
                            dataset.setName(names[0]);
                            dataset = results.find(dataset);
                            if (dataset != null) {
                                Command command = new DatasetOpenCommand();
                                // The open is dispatched with no event and the found dataset item
                                // as its context.
                                CommandDispatcher.dispatchCommand(command, null, dataset);
                            }
                        }
                    }
                }
            }

        }
        catch (RiskException ex) {
            // Wrapped unchecked so a task failure propagates out of doCommand.
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * When the selected item is a TransformationSet, its name is passed as a one-element array;
     * for any other item the prompt gets null.
     */
    protected RiskItemPrompt createRiskItemPrompt() {
        RiskItem riskItem = getRiskItem();
        TransformationSet ts =
            ClassOp.isA(riskItem.getObjectClass(), TransformationSet.class) ? (TransformationSet)riskItem.getObject() : null;
        return new MarketStateTransformationPrompt(MainView.getView(), 
            riskItem,
            ts != null ? new String[] {ts.getName()} : null);
    }
}
