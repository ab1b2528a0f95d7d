package com.ralnoro.analytics.simulation.app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.app.action.file.utilities.BlockReader;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.visual.PalettePane;
import com.ralnoro.analytics.simulation.app.visual.SimAction;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraph;
import com.ralnoro.analytics.simulation.app.visual.designtable.DesignPointPanel;
import com.ralnoro.analytics.simulation.app.visual.designtable.DesignTable;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.persistence.NodeInfo;

/**
 * The simulation studio's actions and dialogs, run behind the licence check by the test's own call.
 */
class StudioTest {
    static {
        // SimContext reads the installation folder once, when it is first loaded.
        System.setProperty("SAS_HOME", new java.io.File(System.getProperty("java.io.tmpdir")).getAbsolutePath());
    }

    @Test
    void resettingAProjectThatNeverStartedARunDoesNotFail() {
        Project project = new Project();
        assertDoesNotThrow(() -> project.resetRun());
    }

    @Test
    void removingTheShownLastPointsKeepsTheDesignPointPanelWorking() {
        DesignMatrix dm = new DesignMatrix();
        dm.addPoint();
        dm.addPoint();
        dm.addPoint();
        DesignTable table = new DesignTable(null, new Experiment("design", null, dm));
        table.loadDesignMatrix();
        DesignPointPanel panel = new DesignPointPanel(table);
        panel.setPointIndex(2);
        DefaultTableModel tm = (DefaultTableModel) table.getModel();
        // As the remove action does: from the highest point down, the row and then the point.
        tm.removeRow(2);
        dm.removePoint(2);
        assertDoesNotThrow(() -> tm.removeRow(1));
    }

    private static int[] drawLabel(double angle) {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, 300, 300);
        g2.setColor(Color.black);
        new BlockLabel("Server").drawLabelFor(g2, 150, 150, 20, 10, angle, null);
        g2.dispose();
        return image.getRGB(0, 0, 300, 300, null, 0, 300);
    }

    @Test
    void aLabelAtAFullTurnIsDrawnWhereItIsAtZero() {
        assertArrayEquals(drawLabel(0.0), drawLabel(2.0 * Math.PI));
    }

    @Test
    void aSelectedExplorerNodeWithoutAnObjectOffersNoActions() {
        new ProjectExplorer(new Project(), new JDesktopPane());
        JTree explorer = new JTree(new DefaultMutableTreeNode("Results"));
        explorer.setSelectionRow(0);
        assertEquals(0, ProjectExplorer.getCurrentExplorerActions(explorer).length);
    }

    @Test
    void aBlockThatFailsToLoadLeavesTheDefaultRandomStreamBuilder() {
        RandomStreamBuilder before = RandomStreamBuilderFactory.getBuilder();
        NodeInfo block = new NodeInfo();
        block.setKey("templates::NoSuchBlock");
        assertThrows(SimException.class, () -> new BlockReader().createTreeGraphNode(
                block, new DefaultTreeGraphModel(new TreeGraphNode()), null));
        assertSame(before, RandomStreamBuilderFactory.getBuilder());
    }

    @Test
    void aPaletteWithFewBlocksPaintsItsTable() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element template = doc.createElement("template");
        doc.appendChild(template);
        TemplateInfo info = new TemplateInfo(template);
        BlockInfo block = new BlockInfo(info, doc.createElement("block"));
        block.setBlockId("Queue");
        DefaultTableModel blocks = new DefaultTableModel(new Object[] { "block" }, 0);
        blocks.addRow(new Object[] { block });
        info.setBlocks(blocks);
        PalettePane.PaletteTable table = new PalettePane("Basic", info).getPaletteTable();
        table.setSize(200, 400);
        BufferedImage image = new BufferedImage(200, 400, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        table.paint(g);
        g.dispose();
        // One row fills far less than the height; the table's background must still be painted.
        assertNotEquals(0, image.getRGB(199, 399) >>> 24);
    }

    @Test
    void aNodeWithoutVisualIsPainted() {
        TreeGraphNode root = new TreeGraphNode();
        root.add(new TreeGraphNode());
        SimTreeGraph view = new SimTreeGraph(new DefaultTreeGraphModel(root));
        view.setSize(300, 300);
        Graphics2D g = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB).createGraphics();
        view.paint(g);
        g.dispose();
    }

    @Test
    void anActionNameEndingInAnAmpersandKeepsItsText() {
        SimAction action = new SimAction() {
            public void postProcess(ActionEvent e) {
            }
        };
        action.putValue(Action.NAME, "Save &");
        assertEquals("Save ", action.getValue(Action.NAME));
    }
}
