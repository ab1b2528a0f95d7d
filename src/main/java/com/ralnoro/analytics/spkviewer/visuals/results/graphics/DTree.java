/*
 * Shows a decision tree. init resolves the name of each role column from the viewer's user
 * objects, falling back to getVariableName, and passes the names with treeModel and dataModel to
 * DTreeSetRoles. It then builds the DecisionTree from treeModel, sets display options and puts the
 * tree in the graph panel. save lets the user write either the whole tree canvas or the visible
 * view. term disposes the tree and drops the model.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.analytics.spkviewer.visuals.results.SaveGraph;
import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.data.TreeModel;
import com.ralnoro.graphics.silk.dtree.TreeCanvas;
import com.ralnoro.graphics.silk.util.Text;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * Decision tree view.
 */
public class DTree extends GraphView {

    private DecisionTree tree;

    private TreeModel treeModel;

    private static Logger logger = Logger.getLogger(DTree.class);

    @Override
    public boolean canSave() {
        return true;
    }

    @Override
    public void init() throws ResultViewException, Exception {
        super.init();

        // treeModel is fetched before the roles are resolved, and DTreeSetRoles receives it before
        // the DecisionTree is built from it.
        treeModel = getTM();

        // Create DecisionTree Roles objects.
        String tiptext_var = (String) viewer
                .getUserObject(tDesc + "chart_tiptext_var0");
        // Each role follows the same rule: the user object under tDesc plus a chart_ key is used
        // when it is not null; otherwise the default name for that role is looked up. An empty
        // string is not null, so it is kept as is.
        if (tiptext_var == null)
            tiptext_var = getVariableName("TIPTEXT");

        String abovetext_var = (String) viewer
                .getUserObject(tDesc + "chart_abovetext0");
        if (abovetext_var == null)
            abovetext_var = getVariableName("ABOVETEXT");

        String belowtext_var = (String) viewer
                .getUserObject(tDesc + "chart_belowtext0");
        if (belowtext_var == null)
            belowtext_var = getVariableName("BELOWTEXT");

        String linkwidth_var = (String) viewer
                .getUserObject(tDesc + "chart_linkwidth0");
        if (linkwidth_var == null)
            linkwidth_var = getVariableName("LINKWIDTH");

        String nodetext_var = (String) viewer
                .getUserObject(tDesc + "chart_nodetext0");
        if (nodetext_var == null)
            nodetext_var = getVariableName("NODETEXT");

        String parent_var = (String) viewer
                .getUserObject(tDesc + "chart_parent0");
        if (parent_var == null)
            parent_var = getVariableName("PARENT");

        String nodecolor_var = (String) viewer
                .getUserObject(tDesc + "chart_nodecolor0");
        if (nodecolor_var == null)
            nodecolor_var = getVariableName("NODECOLOR");

        String nodesize_var = (String) viewer
                .getUserObject(tDesc + "chart_nodesize0");
        if (nodesize_var == null)
            nodesize_var = getVariableName("NODESIZE");

        String id_var = (String) viewer.getUserObject(tDesc + "chart_id0");
        if (id_var == null)
            id_var = getVariableName("ID");

        // The instance is not kept; it is constructed with the model, the data and the nine
        // resolved column names before the tree is created.
        new DTreeSetRoles(treeModel, dataModel, id_var,
                parent_var, abovetext_var, belowtext_var, nodetext_var,
                nodesize_var, linkwidth_var, tiptext_var, nodecolor_var);

        tree = new DecisionTree(treeModel);
        // Both the preferred size and the current size are set to 400 by 400.
        tree.setPreferredSize(new Dimension(400, 400));
        tree.setSize(400, 400);

        // use the tip text for the node text
        tree.setNodeUseTipText(true);

        // Fit-to-page mode is off on screen; print turns it on only for printing.
        tree.setFitToPageMode(false);

        // shrink the node text font to 9 points
        TreeCanvas treeCanvas = (TreeCanvas) tree
                .getChartObject(null);

        Text nodeText = null;
        Object o = treeCanvas.getPropertyValue(5012);
        // The type check means a property value that is not a Text object leaves the node font
        // unchanged.
        if (o instanceof Text) {
            nodeText = (Text) o;
        }
        if (nodeText != null) {
            Font f = nodeText.getFont();
            nodeText.setPropertyValue(9002,
                    f.deriveFont(9f));
            // The 9-point font set above takes effect only once the property changes are applied.
            nodeText.applyPropertyChanges();
        }

        // do not show the chart tips
        tree.setChartTipsOn(false);

        setLayout(new BorderLayout());
        bipCI = tree;
        // createPanels wraps the tree, and bipCI points at the tree.
        createPanels(tree);

        add(graphPanel, BorderLayout.CENTER);
    }

    @Override
    public void print() {
        // print the tree in fit to page mode
        boolean fitToPage = true;
        // Printing requests fit-to-page mode, so the whole tree is sized to the page.
        tree.printTree(fitToPage);
    }

    @Override
    public void save() {
        // Let the user choose between saving the whole tree or just the
        // current display.
        JPanel innerPanel = new JPanel();
        innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.PAGE_AXIS));
        ButtonGroup group = new ButtonGroup();
        JRadioButton saveAllButton = new JRadioButton(
                RB.getString("buttons.dtree.saveAll.txt"));
        // Saving the whole tree is preselected; the button group allows only one choice.
        saveAllButton.setSelected(true);
        JRadioButton saveDisplayButton = new JRadioButton(
                RB.getString("buttons.dtree.saveDisplay.txt"));
        JLabel message = new JLabel(
                RB.getString("messages.diagram.optionPane.txt"));
        group.add(saveAllButton);
        group.add(saveDisplayButton);

        innerPanel.add(message);
        innerPanel.add(saveAllButton);
        innerPanel.add(saveDisplayButton);

        int answer = JOptionPane.showConfirmDialog(null, innerPanel,
                RB.getString("messages.dtree.optionPane.header.txt"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);

        // Cancel or closing the dialog saves nothing.
        if (answer == JOptionPane.OK_OPTION) {
            SaveGraph sg = new SaveGraph();

            if (saveAllButton.isSelected()) {
                // The whole tree is the chart canvas; the other choice saves this view as it is
                // displayed.
                Component chart = (Component) tree
                        .getChartObject(null);
                sg.save(chart, this, this.getDescription());
            } else {
                sg.save(this, this, this.getDescription());
            }
        }

    }

    @Override
    protected void setupMenu(JMenuBar menu) {
        setupSaveMenu(menu);

        // The edit menu uses the tree's popup menu, so it is set up only while the tree exists.
        if (tree != null) {
            m_popup = tree.getPopupMenu();
            logger.debug(
                    "TREE: setupMenu: tree=" + tree + "  m_popup =" + m_popup);
            setupEditMenu(menu, m_popup);
        }
    }

    @Override
    public void term() {
        if (tree != null) {
            remove(tree);
            tree.dispose();
            tree = null;
        }

        // The model is dropped as well, after the tree has been disposed and before the base class
        // term runs.
        treeModel = null;

        super.term();
    }

}
