package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.FileChooserPanel;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The {@code ResultsDialog} class is a dialog used to edit the results
 * directory, input data directory and overwrite setting of a project.
 */
@SuppressWarnings("serial")
public class ResultsDialog extends SimDialog {
	private static final String ERROR_WINDOW_TITLE = GUIUtilities.getResourceString("Error.window.title");
	private static final String RESULTS_DIR_ERROR_MESSAGE = GUIUtilities.getResourceString("ResultsDirectory.error.txt");
	private Project project;
	private FileChooserPanel inputDataDirectoryPanel;
	private FileChooserPanel resultsDirectoryPanel;
	private JCheckBox overwriteResultsCheckbox;
	
	/**
	 * Constructor.
	 * 
	 * @param project The project whose settings are edited.
	 * @param window The frame this dialog is associated with.
	 * @param title The title of the dialog.
	 * @param modal Whether the dialog is modal.
	 */
	public ResultsDialog (Project project, Frame window, String title, boolean modal) {
		super(window, title, modal);

		this.project = project;
		
		// init reads the panels that installMainPanel creates, so it only works after the
		// superclass constructor has built the main area. It is wrapped in setInitializing so that
		// filling in the project's current values is marked as initialization rather than as an
		// edit.
		setInitializing(true);
		init();
		setInitializing(false);

		// The two directory rows stretch horizontally; 550 pixels keeps the path fields usable.
		setMinimumSize(new Dimension(550, 200));
	}
	
	/**
	 * Lay out the controls of the main display area of the dialog in the specified parent.
	 * 
	 * @param parent The parent container for the main area.
	 */
	protected void installMainPanel (JPanel parent) {
		parent.setLayout(new GridBagLayout());
		
		inputDataDirectoryPanel = new FileChooserPanel();
		resultsDirectoryPanel = new FileChooserPanel();
		overwriteResultsCheckbox = new JCheckBox();
		
		GridBagConstraints constraints = new GridBagConstraints();
		// The checkbox goes in row 2 and spans two columns. The directory rows below fill rows 0
		// and 1 at gridx 1, and their labels are passed to addToContainer.
		constraints.gridx        = 0;
        constraints.gridy        = 2;
		constraints.anchor		 = GridBagConstraints.NORTHWEST;
		constraints.gridwidth = 2;
		constraints.insets		  = new Insets(20, 5, 30, 5);
		
		overwriteResultsCheckbox.setText(SimulationAppProperties.RESULTS_OVERWRITE_CHECKBOX_LABEL);
		parent.add(overwriteResultsCheckbox, constraints);
		
		// Reset gridwidth and insets so the checkbox's wider span and large margins do not carry
		// over to the directory rows.
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		
		inputDataDirectoryPanel.setShowWhat(1);
		inputDataDirectoryPanel.setDialogType(JFileChooser.OPEN_DIALOG);
		inputDataDirectoryPanel.addToContainer(parent, new JLabel(SimulationAppProperties.INPUT_DATA_DIRECTORY_CONTROL_LABEL), constraints);
		
		constraints.gridy++;
		resultsDirectoryPanel.setShowWhat(1);
		resultsDirectoryPanel.setDialogType(JFileChooser.OPEN_DIALOG);
		resultsDirectoryPanel.addToContainer(parent, new JLabel(SimulationAppProperties.RESULTS_DIRECTORY_CONTROL_LABEL), constraints);
		
		// Any change to one of the three controls marks the dialog as modified.
		overwriteResultsCheckbox.addActionListener(e -> setModified(true));
		
		resultsDirectoryPanel.addChangeListener(e -> setModified(true));
		
		inputDataDirectoryPanel.addChangeListener(e -> setModified(true));
	}
	
	private void init () {
		resultsDirectoryPanel.setFilePath(project.getResultDirectory().getPath());
		inputDataDirectoryPanel.setFilePath(project.getInputDataDirectory().getPath());
		overwriteResultsCheckbox.setSelected(project.isOverwriteResultsAllowed());
	}
	
	/**
	 * Save the values in the dialog to the project, or show an error if no
	 * results directory was given.
	 */
	@Override
	protected void okPressed () {
		// Only the results directory is required. An empty input data path is still saved as new
		// File(""). On error, super.okPressed is not called, so the dialog stays open.
		if (resultsDirectoryPanel.getFilePath().length() == 0) {
			JOptionPane.showMessageDialog(this, RESULTS_DIR_ERROR_MESSAGE, ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
		} else {
			project.setOverwriteResultsAllowed(overwriteResultsCheckbox.isSelected());
			project.setResultDirectory(new File(resultsDirectoryPanel.getFilePath()));
			project.setInputDataDirectory(new File(inputDataDirectoryPanel.getFilePath()));
			
			// Published after the project is updated, so the context receives the value as the
			// project stores it.
			SimContext.put("Input Data Directory", project.getInputDataDirectory());
			
			super.okPressed();
		}
	}

}
