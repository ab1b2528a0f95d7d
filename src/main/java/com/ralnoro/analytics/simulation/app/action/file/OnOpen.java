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

/**
 * Action to open an existing simulation project.
 */
public class OnOpen extends AbstractAction
{
	/**
	 * Key under which the last chooser directory is kept in SimContext. The other file actions use
	 * the same string, so they all share one remembered directory.
	 */
	static final String CURRENT_DIRECTORY = "current file directory";
	
	public void actionPerformed(ActionEvent e)
	{
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if (qsimApp == null) {
			throw new IllegalStateException("QSim application is not available");
		}
		//
		// Remember the last directory from which files are opened; fall back to the user directory if none is set.
		String fileDir;
		// If reading the stored directory throws for any reason, including a null result whose
		// toString() fails, the working directory is used.
		try {
			fileDir = SimContext.get(CURRENT_DIRECTORY).toString();
		}
		catch (Exception ex) {
			fileDir = System.getProperty("user.dir");
		}
		JFileChooser fileChooser = new JFileChooser(fileDir);
		// Only directories can be selected, and the chosen directory is what the Project
		// constructor reads.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int option = fileChooser.showOpenDialog((Component)e.getSource());
		//
		// Save the chooser's current directory.
		fileDir = fileChooser.getCurrentDirectory().getPath();
		if (option != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// The directory is remembered only after approval, so a cancelled dialog leaves the stored
		// value unchanged.
		SimContext.put(CURRENT_DIRECTORY, fileDir);
		File inFile = fileChooser.getSelectedFile();
		if (inFile == null) return;
		
		try {
			// read and instantiate the project container from the selected file.
			Project project = new Project(inFile);
			// The opened project is added but not made the selected project.
			qsimApp.getProjectManager().addProject(project);
			
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "can't open the project");
		}
	}
	
	/**
	 * Create the simulation model modeling panel.
	 *
	 * @param tgm The tree graph model to render and edit.
	 * @return The modeling panel.
	 */
	private JPanel createModelingPanel(DefaultTreeGraphModel tgm)
	{
		JPanel modelPanel = new JPanel(new BorderLayout());
		JLayeredPane layeredPane = new JLayeredPane();
		JScrollPane scrollPane = new JScrollPane(layeredPane);
		modelPanel.add(scrollPane, BorderLayout.CENTER);
		layeredPane.setLayout(new OverlayLayout(layeredPane));
		SimTreeGraph renderPanel = new SimTreeGraph(tgm);
		layeredPane.add(renderPanel, JLayeredPane.DEFAULT_LAYER);
		BlockFactory blockFactory = new BlockFactory();
		SimTreeGraphEditor editPanel = new SimTreeGraphEditor(renderPanel, blockFactory);
		// OverlayLayout gives both children the same area. The editor on layer 10 is drawn above
		// the graph on DEFAULT_LAYER, which is 0.
		layeredPane.add(editPanel, new Integer(10));
		return modelPanel;
	}
}
