/*
 * A Swing dialog, built on SimDialog, that edits a Project's result directory and its
 * overwrite-results flag. installMainPanel builds a label, a path field, a Browse button and a
 * checkbox. The constructor then loads the project's values into them through init. Typing,
 * browsing or toggling the checkbox calls setModified, and okPressed copies both values back into
 * the project before handing over to the superclass.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.Project;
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

  /**
   * The project being edited. It is read only in init and written only in okPressed, so cancelling
   * leaves it untouched.
   */
  private Project _project;
  private JButton jButton1;
  private JCheckBox jCheckBox1;
	/**
	 * All three controls are created in installMainPanel and stay null until it runs. init and
	 * okPressed dereference them without checks.
	 */
	private JTextField jTextField1;

	/**
	 * Edits the project's result directory and its overwrite flag. Both are written back only in
	 * okPressed.
	 */
	public ResultsDialog(Project project, Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    _project = project;
    // init's setText fires the document listener, which calls setModified. The initializing flag
    // brackets that load.
    setInitializing(true);
    init();
    setInitializing(false);
  }

	@Override
	protected void installMainPanel(JPanel mainPanel) {
		mainPanel.setLayout(new BorderLayout());
		// The form panel sits in NORTH, so its rows keep their natural height and are not
		// stretched over the 250-pixel preferred height.
		mainPanel.setPreferredSize(new Dimension(500,250));

		JPanel myPanel = new JPanel();
		mainPanel.add(myPanel, BorderLayout.NORTH);

		myPanel.setLayout(new GridBagLayout());

		JLabel jLabel1 = new JLabel();
		jTextField1 = new JTextField();
		jButton1 = new JButton();
		jCheckBox1 = new JCheckBox();

		jLabel1.setText("Directory : ");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 3);
		myPanel.add(jLabel1, gridBagConstraints);

		// Placeholder only. init replaces it with the project's directory.
		jTextField1.setText("result directory");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// RELATIVE makes the field next-to-last in its row, leaving the last cell for the button.
		// weightx 1.0 gives the field all the extra width.
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		myPanel.add(jTextField1, gridBagConstraints);

		jButton1.setText("Browse");
		gridBagConstraints = new GridBagConstraints();
		// GridBagLayout gives empty columns zero width, so column 15 just places the button right
		// after the text field.
		gridBagConstraints.gridx = 15;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 4);
		myPanel.add(jButton1, gridBagConstraints);

		jCheckBox1.setText("Overwrite existing results if any");
		jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox1.setMargin(new Insets(0, 0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// REMAINDER spans the checkbox across the whole second row, under both the label and the
		// field.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 5, 0, 0);
		myPanel.add(jCheckBox1, gridBagConstraints);

		Action overwriteAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Every click marks the dialog modified, even one that toggles the box back to its
				// loaded state.
				setModified(true);
			}
		};
		jCheckBox1.addActionListener(overwriteAction);


		Action browseAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser opens at whatever path the field holds at that moment, typed or
				// loaded.
				File dir = new File(jTextField1.getText());
				JFileChooser fileChooser = new JFileChooser(dir);
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// The Browse button is passed as the parent, so the chooser is positioned relative
				// to it.
				int option = fileChooser.showSaveDialog((Component) e.getSource());
				if (option != JFileChooser.APPROVE_OPTION) return;
				File newDir = fileChooser.getSelectedFile();
				// Cancelling, or choosing the directory already in the field, leaves both the text
				// and the modified flag unchanged.
				if (newDir == null || newDir.equals(dir)) return;
				// This setText also fires the document listener, which marks the dialog modified.
				jTextField1.setText(newDir.getPath());
				setModified(true);
			}
		};
		jButton1.addActionListener(browseAction);

		// Any edit to the path, typed or chosen, marks the dialog modified.
		jTextField1.getDocument().addDocumentListener(new DocumentListener () {
			@Override
			public void insertUpdate(DocumentEvent e) {
				setModified(true);
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				setModified(true);
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				setModified(true);
			}


		  });



	}



	/**
	 * Uses the controls created in installMainPanel, so it must run after installMainPanel.
	 */
	private void init() {
	  // The project's result directory must not be null.
	  jTextField1.setText(_project.getResultDirectory().getPath());
	  jCheckBox1.setSelected(_project.isOverwriteResultsAllowed());
  }

  @Override
  protected void okPressed() {
    _project.setOverwriteResultsAllowed(jCheckBox1.isSelected());

    // The text is taken as a path as it stands.
    _project.setResultDirectory(new File(jTextField1.getText()));

    // The superclass's OK handling runs only after both values have been stored in the project.
    super.okPressed();
  }
}
