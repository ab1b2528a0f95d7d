/*
 * Drives the decision tree application on the Swing event thread against a factory double built as
 * a dynamic proxy. The proxy records each name passed to loadTree, answers getProperties with a
 * fixed property set, and answers every other method with null. A three-node tree with one
 * interval target is opened through openTree. The test then checks that the root is selected, that
 * selecting a node through the Java tree model notifies a listener, and that the View menu's
 * variable width bar chart action shows its view. The application is disposed whether or not the
 * checks pass.
 */
package com.ralnoro.analytics.dtree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.dtree.action.mdiview.VariableWidthBarChartViewAction;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeModelImpl;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeNodeImpl;
import com.ralnoro.analytics.dtree.model.DTreeNodeStatistics;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.Variable;

import com.ralnoro.analytics.dtree.visuals.avp.UIFactory;

import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The decision tree application opens a tree that its model factory loads, selects the tree's
 * root, tells its node selection listeners when another node of the tree is selected, and opens
 * the variable width bar chart of its View menu.
 */
class DecisionTreeMDIAppTest {

    /** A node of an interval target, with its training statistics. */
    private static DTreeNodeImpl node(Variable target, DTreeNodeImpl node) {
        // The four rule lists are given empty lists, and one statistics entry is stored under the
        // target's name: 100 observations averaging 12.5.
        node.setSelectedTarget(target);
        node.setPrimaryRules(new ArrayList<Rule>());
        node.setCandidateRules(new ArrayList<Rule>());
        node.setCompetingRules(new ArrayList<Rule>());
        node.setSurrogateRules(new ArrayList<Rule>());
        DTreeNodeStatistics statistics = new DTreeNodeStatistics();
        statistics.setCount(100);
        statistics.setAverage(12.5);
        node.getNodeStatistics().put(target.getName(), statistics);
        return node;
    }

    @Test
    void anOpenedTreeHasItsRootSelectedAndASelectedNodeReachesTheListeners() throws Exception {
        Variable target = new Variable("AMOUNT");
        target.setMeasurement(1);
        // Children with ids 2 and 3 have no children of their own; the test later selects node 3
        // through the string "3".
        DTreeNodeImpl left = node(target, new DTreeNodeImpl(2, 1, 1, 1, new DTreeNode[0]));
        DTreeNodeImpl right = node(target, new DTreeNodeImpl(3, 1, 2, 2, new DTreeNode[0]));
        DTreeModel model = new DTreeModelImpl(node(target, new DTreeNodeImpl(1, 0, 0, 0, new DTreeNode[] {left, right})),
                DTreeModel.INTERVAL);
        DTreeProperties properties = new DTreeProperties();
        properties.getVariables().addTarget(target);
        properties.getVariables().setInitiallySelectedTarget(target);
        List<String> loaded = new ArrayList<String>();
        // Besides loadTree and getProperties, every factory method called on the proxy answers
        // null.
        DTreeModelFactory factory = (DTreeModelFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DTreeModelFactory.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadTree")) {
                        loaded.add((String) args[0]);
                        return model;
                    }
                    return method.getName().equals("getProperties") ? properties : null;
                });
        List<Integer> selected = new ArrayList<Integer>();

        // invokeAndWait runs the work on the event dispatch thread and blocks until it ends.
        // Checked exceptions are wrapped because the Runnable cannot throw them, and invokeAndWait
        // rethrows failures wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            // The application keeps its preferences under a user node of its own, /dtree-test.
            DecisionTreeMDIApp app = new DecisionTreeMDIApp(Preferences.userRoot().node("/dtree-test"));
            try {
                app.connect(factory);
                app.openTree("EMWS1.TREE_BROWSETREE");
                assertEquals("[EMWS1.TREE_BROWSETREE]", loaded.toString());
                assertSame(model, app.getDecisionTreeModel());
                // After openTree the root, id 1, is selected both in the application and in the
                // Java tree model, which keys nodes by their id as a string.
                assertEquals(1, app.getSelectedNodeID());
                assertTrue(app.getJavaTreeModel().isSelected("1"));

                // The listener is added only after the open, so the root selection made by
                // openTree is not recorded. Selecting node 3 must notify it exactly once, giving
                // [3].
                app.addNodeSelectionListener(e -> selected.add(Integer.valueOf(app.getSelectedNodeID())));
                app.getJavaTreeModel().setSelected("3", 1);
                assertEquals(3, app.getSelectedNodeID());
                assertEquals("[3]", selected.toString());

                // The action is looked up by name from UIFactory and must already be enabled once
                // a tree is open.
                VariableWidthBarChartViewAction bars = (VariableWidthBarChartViewAction) UIFactory
                        .getAction("variable-width-bar-chart-action");
                assertTrue(bars.isEnabled());
                bars.actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, "variable-width-bar-chart-action"));
                assertTrue(bars.getVariableWidthBarChartView().isVisible());
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                // Disposing in finally releases the application even when an assertion fails.
                app.dispose();
            }
        });
    }
}
