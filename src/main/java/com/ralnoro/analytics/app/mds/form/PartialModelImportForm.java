/*
 * Lets the user pick a file and one of the model template's file descriptors. The combo box lists
 * descriptor names in array order, so the selected combo index is used directly as the index into
 * the descriptor array. The embedded file chooser hides its own buttons, so the selected file is
 * read through getSelectedFile.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.AnalyticModelTemplate;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PartialModelImportForm extends BaseForm {

	private JFileChooser fileChooser;

	private JLabel templateLabel;

	private JComboBox templateCombo;
	
	private FileDescriptor[] fileDescriptor;
	
	private JPanel namePanel;

	public PartialModelImportForm(Model model) {

		AnalyticModelTemplate template = model.getTemplate();
		 // The array order is kept: entry i in the combo box is the name of fileDescriptor[i],
		 // which getSelectedTemplate relies on.
		 fileDescriptor = template.getFileDescriptors();

		 ChoiceList choiceList = new ChoiceList();

			for (int i = 0; i < fileDescriptor.length; i++) {
				choiceList.addElement(fileDescriptor[i].getName());
			}

		this.setLayout(new BorderLayout());

		namePanel = new JPanel();
		// Padding of 10 pixels on the left, bottom and right, with none on top; child components
		// are separated by 10 pixels horizontally and 5 vertically.
		namePanel.setBorder(new EmptyBorder(0, 10, 10, 10));
		namePanel.setLayout(new BorderLayout(10, 5));

		templateLabel = new JLabel(RB.getString("PartialModelImportForm.FileDescriptor.txt"));
		templateCombo = new JComboBox(choiceList);

		namePanel.add(templateLabel, BorderLayout.WEST);
		namePanel.add(templateCombo, BorderLayout.CENTER);

		add(namePanel, BorderLayout.SOUTH);

		fileChooser = new JFileChooser();
		// With the chooser's approve and cancel buttons hidden, the dialog around this form
		// supplies the buttons.
		fileChooser.setControlButtonsAreShown(false);
		add(fileChooser, BorderLayout.CENTER);
	}

	public void initGUI() {

	}

	public final File getSelectedFile() {
		return fileChooser.getSelectedFile();
	}

	public final FileDescriptor getSelectedTemplate() {
		// Maps the combo index straight back to the descriptor array filled in the constructor.
		return fileDescriptor[templateCombo.getSelectedIndex()];
	}
	
}
