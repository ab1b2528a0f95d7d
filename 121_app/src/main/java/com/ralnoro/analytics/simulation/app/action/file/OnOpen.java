/*
 * Lets the user pick a project directory and loads it as a new Project in the project manager. The
 * starting folder comes from the SimContext entry under CURRENT_DIRECTORY, falling back to the
 * working directory, and the folder the chooser ended in is written back only when the user
 * approves. Any failure while building or adding the project is reported with a generic dialog.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.BlockFactory;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraph;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraphEditor;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.OverlayLayout;

public class OnOpen extends AbstractAction {

    /**
     * The same key string appears in the other open and save actions in this package.
     */
    static final String CURRENT_DIRECTORY = "current file directory";

    public OnOpen() {
    }

    public void actionPerformed(ActionEvent e) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) {
            throw new IllegalStateException(
                "QSim application is not available");
        }

        // Get current directory from SimContext
        // If this fails, use the "user.dir" SystemProperty 
        String fileDir;
        // Any exception is caught here, including a NullPointerException from toString() if get
        // returns null, so the chooser always gets a start path.
        try {
            fileDir = SimContext.get(CURRENT_DIRECTORY).toString();
        } catch (Exception ex) {
            fileDir = System.getProperty("user.dir");
        }

        JFileChooser fileChooser = new JFileChooser(fileDir);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int option = fileChooser.showOpenDialog((Component) e.getSource());
        // The chooser's current directory is read before the approval check but stored only after
        // it, so a cancelled dialog leaves the remembered directory unchanged.
        fileDir = fileChooser.getCurrentDirectory().getPath();
        if (option != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // Put the new current directory back into the SimContext
        SimContext.put(CURRENT_DIRECTORY, fileDir);

        File inFile = fileChooser.getSelectedFile();
        if (inFile == null) {
            return;
        }

        try {
            // The loaded project is added but not made the selected project.
            Project project = new Project(inFile);

            qsimApp.getProjectManager().addProject(project);
        } catch (Exception ex) {
        	JOptionPane.showMessageDialog(null, "can't open the project");
        }
    }

    private JPanel createModelingPanel(DefaultTreeGraphModel tgm) {
        JPanel modelPanel = new JPanel(new BorderLayout());
        JLayeredPane layeredPane = new JLayeredPane();
        JScrollPane scrollPane = new JScrollPane(layeredPane);
        modelPanel.add(scrollPane, BorderLayout.CENTER);
        layeredPane.setLayout(new OverlayLayout(layeredPane));
        SimTreeGraph renderPanel = new SimTreeGraph(tgm);
        layeredPane.add(renderPanel, JLayeredPane.DEFAULT_LAYER);
        BlockFactory blockFactory = new BlockFactory();
        SimTreeGraphEditor editPanel = new SimTreeGraphEditor(renderPanel, blockFactory);
        layeredPane.add(editPanel, new Integer(10));
        return modelPanel;
    }
}
