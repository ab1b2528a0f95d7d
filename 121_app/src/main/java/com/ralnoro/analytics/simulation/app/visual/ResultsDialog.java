/*
 * Shows and edits a project's results directory and its overwrite-results flag. installMainPanel
 * builds a label, text field, browse button and checkbox, and every user edit to them calls
 * setModified. The constructor then copies the project's current values into those fields.
 * okPressed writes both values back to the Project before the base dialog's own OK handling, so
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

public class ResultsDialog extends SimDialog {		
	public ResultsDialog(Project project, Frame frame, String title, boolean modal) {
		super(frame, title, modal);
	
		_project = project;
		// init is wrapped in the initializing flag because filling the text field fires the
		// document listener, which calls setModified. init also relies on installMainPanel having
		// already created the three fields.
		setInitializing(true);
		init();
		setInitializing(false);
	}
	/**
	 * The row layout is a label in column 0, a stretching text field (weightx 1.0), and the browse
	 * button. The checkbox sits on its own row below and spans the full width.
	 */
	protected void installMainPanel(JPanel mainPanel){
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(500, 250));

		JPanel myPanel = new JPanel();
		mainPanel.add(myPanel,"North");
		myPanel.setLayout(new GridBagLayout());
		JLabel jLabel1 = new JLabel();
		jTextField1 = new JTextField();
		jButton1 = new JButton();
		jCheckBox1 = new JCheckBox();


		jLabel1.setText(SimulationAppProperties.RESULTS_DIRECTORY_CONTROL_LABEL);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.insets = new Insets(0, 5, 0, 3);
		myPanel.add(jLabel1, gridBagConstraints);

		// Placeholder text only; init replaces it with the project's directory.
		jTextField1.setText("result directory");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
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
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 5, 0, 0);
		myPanel.add(jCheckBox1, gridBagConstraints);
		// Toggling the checkbox marks the dialog modified but does not touch the project until
		// okPressed.
		Action action = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				setModified(true);
			}
		};
		jCheckBox1.addActionListener(action);
		action = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The chooser opens at whatever path is currently typed. Cancelling, or picking
				// the same directory, returns without marking anything modified. A new choice
				// replaces the text, which also fires the document listener.
				File dir = new File(jTextField1.getText());
				JFileChooser fileChooser = new JFileChooser(dir);
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int option = fileChooser.showSaveDialog((Component)e.getSource());
				if (option != JFileChooser.APPROVE_OPTION) return;
				File newDir = fileChooser.getSelectedFile();
				if ((newDir == null) || newDir.equals(dir)) return;
				jTextField1.setText(newDir.getPath());
				setModified(true);
			}
		};
		jButton1.addActionListener(action);
		// Any insert, remove or attribute change in the path text counts as a modification,
		// including a keystroke that is later undone.
		jTextField1.getDocument().addDocumentListener(
				new DocumentListener(){

					public void insertUpdate(DocumentEvent e) {
						setModified(true);							
					}

					public void removeUpdate(DocumentEvent e) {
						setModified(true);			
					}

					public void changedUpdate(DocumentEvent e) {
						setModified(true);										
					}					
				}
		);

	}
	private void init() {
		jTextField1.setText(_project.getResultDirectory().getPath());
		jCheckBox1.setSelected(_project.isOverwriteResultsAllowed());
	}
	/**
	 * The project is updated first and super.okPressed runs last, so the base dialog sees the new
	 * values already stored.
	 */
	@Override
	protected void okPressed() {
		_project.setOverwriteResultsAllowed(jCheckBox1.isSelected());
		_project.setResultDirectory(new File(jTextField1.getText()));
		super.okPressed();
	}
	/**
	 * These fields have no initializers. An initializer would run after the super constructor and
	 * would overwrite values set there if SimDialog calls installMainPanel from its constructor.
	 */
	private Project _project;
	private JButton jButton1;
	private JCheckBox jCheckBox1;
	private JTextField jTextField1;
}
