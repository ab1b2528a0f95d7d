package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Lookup dialog used to select a MIningResult object from the repository.
 */
public class MiningResultRepositoryImportForm extends RemoteFileSelectorDialog
{
	private static final long serialVersionUID = 310L;
	
	private JPanel namePanel;
	private JLabel nameLabel;
	private JTextField nameTextField;
	
	/**
	 * Constructor for MiningResultRepositoryImportForm.
	 * @param parent Frame
	 * @param titleOfDialog String
	 * @param modal boolean
	 * @param typeOfDialog int
	 * @param selectorPanel MiningResultRepositoryImportPanel
	 */
	public MiningResultRepositoryImportForm( Frame parent, String titleOfDialog, boolean modal, int typeOfDialog, MiningResultRepositoryImportPanel selectorPanel )
	{
		// The two constructors differ only in the owner type, Frame or Dialog. Both add the name
		// row after the base dialog is built.
		super( parent, titleOfDialog, modal, typeOfDialog, selectorPanel );
		initGUI();
	}

	/**
	 * Constructor for MiningResultRepositoryImportForm.
	 * @param parent Dialog
	 * @param titleOfDialog String
	 * @param modal boolean
	 * @param typeOfDialog int
	 * @param selectorPanel MiningResultRepositoryImportPanel
	 */
	public MiningResultRepositoryImportForm( Dialog parent, String titleOfDialog, boolean modal, int typeOfDialog, MiningResultRepositoryImportPanel selectorPanel )
	{
		super( parent, titleOfDialog, modal, typeOfDialog, selectorPanel);
		initGUI();
	}
	
	/**
	 * Initialize the dialog.
	 */
	private void initGUI()
	{
		Container contentPane = getContentPane();
		
		// Initialize the name panel.
		// Name label and text field.
		this.namePanel = new JPanel();
		// This gives a 10 pixel margin on the top, left and right with none below, and a 5 pixel
		// gap between the label and the field.
		this.namePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		this.namePanel.setLayout(new BorderLayout(5, 5));
		this.nameLabel = new JLabel(RB.getString("EMSPKImportForm.ModelName.txt"));
		this.nameTextField = new JTextField();
		this.namePanel.add(this.nameLabel, BorderLayout.WEST);
		this.namePanel.add(this.nameTextField, BorderLayout.CENTER);
		
		contentPane.add(this.namePanel, BorderLayout.NORTH);
	}
	
	/**
	 * Utility method which returns the name specified by the user.
	 * @return String
	 */
	public final String getName()
	{
		boolean nameValid = this.nameTextField.getText() != null
							& !this.nameTextField.getText().equalsIgnoreCase("");
		
		if( nameValid )
		{
			return this.nameTextField.getText();
		}
		else
		{
			return null;
		}
	}
}
