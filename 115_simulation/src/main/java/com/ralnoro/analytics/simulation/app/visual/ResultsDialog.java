/*
 * Edits a project's results directory and its overwrite-results flag in a dialog. installMainPanel
 * builds a label, a text field, a browse button and a check box, and wires each control to
 * setModified. The constructor then fills the field and the box from the project in init.
 * okPressed writes both values back to the project before the base class's OK handling runs, so
 * nothing reaches the project until OK is pressed.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A class that provides results save settings
 */

public class ResultsDialog extends SimDialog {
	
	/**
	 * Data member that holds the current Project data.
	 */
	private Project _project;
	
	
	/**
	 * Creates a new ResultsDialog instance.
	 */
	public ResultsDialog(Project project, Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		_project = project;
		// init runs between setInitializing(true) and setInitializing(false), so the setModified
		// calls that its setText triggers through the document listener happen while the dialog is
		// flagged as initializing. init reads jTextField1 and jCheckBox1, so installMainPanel must
		// have created them first.
		setInitializing(true);
		init();
		setInitializing(false);
	}
	
	/**
	 * Template method for installing the main panel's user interface
	 * and listening for changes to the model
	 * 
	 * @param mainPanel the undecorated main panel
	 */
	protected void installMainPanel(JPanel mainPanel) {
		mainPanel.setLayout(new BorderLayout());
		// The grid panel sits at the top of this 500 by 250 area, so any extra height stays empty
		// below the controls.
		mainPanel.setPreferredSize(new Dimension(500, 250));

		JPanel myPanel = new JPanel();
		mainPanel.add(myPanel, BorderLayout.NORTH);
		myPanel.setLayout(new GridBagLayout());
		
		JLabel jLabel1 = new javax.swing.JLabel();
		jTextField1 = new javax.swing.JTextField();
		jButton1 = new javax.swing.JButton();
		jCheckBox1 = new javax.swing.JCheckBox();
		
		jLabel1.setText(SimulationAppProperties.RESULTS_DIRECTORY_CONTROL_LABEL);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 3);
		myPanel.add(jLabel1, gridBagConstraints);	
		
		// This is placeholder text only; init replaces it with the project's directory path.
		jTextField1.setText("result directory");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// The text field takes all extra width on the first row, so the label and browse button
		// keep their preferred widths.
		gridBagConstraints.weightx = 1;
		myPanel.add(jTextField1, gridBagConstraints);	
		
		jButton1.setText(SimulationAppProperties.RESULTS_DIRECTORY_BROWSE_ACTION_LABEL);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 15;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 4);
		myPanel.add(jButton1, gridBagConstraints);
		
		jCheckBox1.setText(SimulationAppProperties.RESULTS_OVERWRITE_CHECKBOX_LABEL);
		jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox1.setMargin(new Insets(0, 0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// REMAINDER makes the check box span the whole second row, beneath the label, field and
		// button.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 5, 0, 0);
		myPanel.add(jCheckBox1, gridBagConstraints);

		// Mark the dialog modified when the overwrite option is toggled
		Action action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setModified(true);
			}
		};
		jCheckBox1.addActionListener(action);
		
		// Handle result directory choose from button
		  action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens at whatever path is currently typed, and only directories can
				// be picked.
				File dir = new File(jTextField1.getText());
				JFileChooser fileChooser = new JFileChooser(dir);
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int option = fileChooser.showSaveDialog((Component) e.getSource());

				// Cancelling or closing the chooser leaves the field and the modified flag
				// untouched.
				if (option != JFileChooser.APPROVE_OPTION)
					return;
				File newDir = fileChooser.getSelectedFile();

				// Picking the directory that was already typed changes nothing and does not mark
				// the dialog modified.
				if (newDir != null && !newDir.equals(dir)) {
					jTextField1.setText(newDir.getPath());
					setModified(true);
				}													
			}
		};
		jButton1.addActionListener(action);
		
		// Mark the dialog modified when the directory text changes
		jTextField1.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				setModified(true);
			}
			public void removeUpdate(DocumentEvent e) {
				setModified(true);
			}
			public void changedUpdate(DocumentEvent e) {
				setModified(true);
			}
		});
	}
	
	/**
	 * These fields have no initializer, so a value assigned in installMainPanel is not reset when
	 * instance initializers run. If installMainPanel is reached from the superclass constructor,
	 * adding "= null" here would wipe the components once super returns.
	 */
	private javax.swing.JButton jButton1;
	private javax.swing.JCheckBox jCheckBox1;
	private javax.swing.JTextField jTextField1;
	
	/**
	 * Initializes the dialog.
	 */
	private void init() {	
		// The project must return a non-null result directory here; its path replaces the
		// placeholder.
		jTextField1.setText(_project.getResultDirectory().getPath());
		jCheckBox1.setSelected(_project.isOverwriteResultsAllowed());
	}
	
	/**
	 * Applies the dialog settings to the project.
	 */
	protected void okPressed() {
		// The typed text is wrapped in a File as it stands, with no check that it exists or is a
		// directory. The project fields are set before super.okPressed, so they are already in
		// place whatever the base class does next.
		_project.setOverwriteResultsAllowed(jCheckBox1.isSelected());
		_project.setResultDirectory(new File(jTextField1.getText()));
		super.okPressed();
	}
	
	
}
