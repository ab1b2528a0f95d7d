/*
 * Builds the decision-tree popup menu from an XML resource and handles its actions. When the panel
 * style has bit 2 set, it also puts Analyze Separately and Analyze Subset items at the top,
 * enabled through the base-class checks. Those two commands go to the graph panel; every other
 * command is passed on to the tree canvas.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph.popup;

import com.ralnoro.analytics.mfg.warranty.app.graph.GraphPanel;
import com.ralnoro.graphics.silk.dtree.TreeCanvas;
import com.ralnoro.graphics.silk.util.MenuUtilities;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DTreePopupMenu extends BasePopupMenu implements ActionListener {

    protected DTreePopupMenu(GraphPanel graphPanel, Component graphComp) {
        super(graphPanel, graphComp);
    }

    public JPopupMenu create(Font graphicsFont) {
        // This object is the listener for the XML-defined items, so their commands also arrive in
        // actionPerformed.
        JPopupMenu popup = MenuUtilities.getPopupMenu(getClass().getResourceAsStream("DecisionTreeMenu.xml"), this);

        // With no font given, the popup's own font is reapplied, so the call to setFontOnMenu
        // below always gets a non-null font.
        if (graphicsFont == null) {
            graphicsFont = popup.getFont();
        }

        // Only add the Analyze Separately/Subset menu items if the panel style has the drill-to-analysis bit set
        GraphPanel graphPanel = getGraphPanel();

        // Bit test on the style, e.g. style 3 gives 3 & 2 = 2 and the items are added, while style
        // 4 gives 0 and they are not.
        if ((2 & graphPanel.getPanelStyle()) == 2) {
            JMenuItem analyzeSeparatelyItem = new JMenuItem(RB.getStringResource("DTreePopupMenu.analyzeSeparately.action.label"));
            analyzeSeparatelyItem.setActionCommand("com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand");
            analyzeSeparatelyItem.addActionListener(this);

            // Enable/disable the 'Analyze Separately' menu item based on the view's drill_to_analysis rules.
            boolean isAnalyzeSeparatelyEnabled = isAnalyzeSeparatelyEnabled(graphPanel);

            analyzeSeparatelyItem.setEnabled(isAnalyzeSeparatelyEnabled);
            popup.insert(analyzeSeparatelyItem, 0);

            JMenuItem analyzeSubsetItem = new JMenuItem(RB.getStringResource("DTreePopupMenu.analyzeSubset.action.label"));
            analyzeSubsetItem.setActionCommand("com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand");
            analyzeSubsetItem.addActionListener(this);

            // Enable/disable the 'Analyze Subset' menu item based on the view's drill_to_analysis rules.
            boolean isAnalyzeSubsetEnabled = isAnalyzeSubsetEnabled(graphPanel);

            analyzeSubsetItem.setEnabled(isAnalyzeSubsetEnabled);
            // Both items are inserted at index 0, so Analyze Subset ends up above Analyze
            // Separately.
            popup.insert(analyzeSubsetItem, 0);
        }

        // Runs after the inserts so the added items also get the font.
        MenuUtilities.setFontOnMenu(popup, graphicsFont);

        return popup;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        if (cmd.equals("com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand")) {
            getGraphPanel().runAnalyzeSubset();
        } else if (cmd.equals("com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand")) {
            getGraphPanel().runAnalyzeSeparately();
        }
        else {
            // Any command that is not one of the two analyze commands is handed to the tree
            // canvas, so the graph component must be a TreeCanvas.
            TreeCanvas graphComp = (TreeCanvas) getGraphComponent();
            graphComp.actionPerformed(e);
        }
    }
}
