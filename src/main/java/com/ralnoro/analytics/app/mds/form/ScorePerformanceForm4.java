/*
 * Builds the fourth numbered step page: an editable table of email contacts with add and delete
 * buttons. contactList is the same list object as taskDto.contacts, and ContactPanel keeps that
 * same reference. Adding, deleting and finishing a table edit all change that list in place, and
 * then the table model is refreshed with updateData. ContactPanel's constructor assigns the outer
 * table, model and editor fields, and the delete handler relies on those fields, so the panel must
 * exist before any button is used.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.ScorePerformanceWizAction;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.ContactAdapter;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class ScorePerformanceForm4
		extends BaseForm 
{
	public List<ContactVO> contactList;
	public ContactPanel contactPanel;
	public ContactButtonPanel contactButtonPanel;
	public ContactAdapter contactModel;
	public MultiEditor contactEditor;
	public CellEditorListener contactEditorListener;
	public AppTable contactTable;	
	/**
	 * Parent window for the modal add-contact dialog.
	 */
	private JDialog dialog;
	
	public ScorePerformanceForm4(String titleText, Icon titleIcon, JDialog parentDialog) 
	{
		super(titleText, titleIcon);
		dialog = parentDialog;
	}
	
	/**
	 *  Initializes the ContactPanel and adds to the parent form
	 */
	@Override
	public void initGUI() 
	{	
		// A reference assignment, not a copy, so later changes to the contact list also change the
		// task's contact list.
		contactList = ScorePerformanceWizAction.taskDto.contacts;
		contactPanel = new ContactPanel(contactList);
		
        JPanel outerPanel = new JPanel(new BorderLayout());
        
		// Step information
        JPanel stepNumPanel = new JPanel(new BorderLayout());
		String txt = MessageFormat.format(RB.getString("PerformanceForm.steps.fmt.txt"), new String[] {"4"});
		JLabel stepLabel = new JLabel(txt);
		stepLabel.setFont(new Font("Monospaced", Font.PLAIN, 14));
		stepNumPanel.add(stepLabel, BorderLayout.EAST);
		outerPanel.add(stepNumPanel, BorderLayout.NORTH);
        outerPanel.add(contactPanel);
		getPanel().add(outerPanel);
	}
	
	
	/** Panel to hold the "Add Email" and "Remove Email" buttons */
	public class ContactButtonPanel extends JPanel implements ActionListener 
	{
		private static final long serialVersionUID = 410L;
		
		/** Creates the add and delete buttons */
		public ContactButtonPanel()
		{

			// Each button's text is also its action command, and actionPerformed tells them apart
			// by comparing against the same TXT strings. The two labels must therefore differ.
			JButton addButton = new JButton(TXT.Performance_ADD_CONTACT);
			JButton deleteButton = new JButton(TXT.Performance_DEL_CONTACT);
			addButton.addActionListener(this);
			deleteButton.addActionListener(this);
			add(addButton);
			add(deleteButton);
		}
		
		/**
		 * Handles the "What's getting clicked on" 
		 * There are 
		 * 		a) addButtonEvent
		 * 		b) deleteButtonEvent
		 */
		public void actionPerformed(ActionEvent e) 
		{
			// If addButton is clicked...
			if (e.getActionCommand().equals(TXT.Performance_ADD_CONTACT)) 
			{
				// The dialog is modal and made visible inside its constructor, so this call blocks
				// until the dialog is disposed.
				new AddContactDialog(dialog);
			} 			
			// If deleteButton is clicked...
			else if (e.getActionCommand().equals(TXT.Performance_DEL_CONTACT)) 
			{
				List<String> emailsToDel = contactPanel.getSelectEmails();

				if (emailsToDel == null || emailsToDel.size() == 0)
				{
					return;
				}
				
				// Canceling rather than stopping the edit runs the empty editingCanceled handler.
				// This means the list is not rebuilt from the table's rows just before the
				// removals.
				contactEditor.cancelCellEditing();
			
				// Matches selected emails with case-sensitive equals, unlike the add dialog's
				// duplicate check, which ignores case.
				for (int j = 0; j < contactList.size(); j++ )
				{
					for (String emailToDel : emailsToDel)
					{
						if (contactList.get(j).email.equals(emailToDel))
						{
							contactList.remove(j);
						}
					}					
				}

				contactPanel.updateData(contactList);
			}
			
		}
		
		/**
		 * Brings up the Add Contact Dialog box and gathers
		 * the information needed before adding to the Table
		 */
		public class AddContactDialog implements ActionListener {
			private JDialog dia;
			private JTextField emailField;
			private JComboBox alertCombo;
			private JComboBox jobStatusCombo;
			
			
			/**
			 * The dialog is centred using the screen size taken from the application frame's
			 * toolkit. Example: on a 1920x1080 screen, a 300x100 dialog is placed at (810, 490).
			 */
			AddContactDialog(Dialog parent) {
				JFrame jf = App.getAppFrame();
				int dialogwidth = jf.getToolkit().getScreenSize().width;
				int dialogheight = jf.getToolkit().getScreenSize().height;
				dia = new JDialog(parent, TXT.Performance_ADD_CONTACT_TITLE, true);
				JPanel panel1 = new JPanel(new BorderLayout());
				// The 2x3 grid fills row by row, so the three labels form the top row and each
				// input lands directly under its label.
				JPanel upPanel = new JPanel(new GridLayout(2,3));
				JPanel downPanel = new JPanel();
				JLabel emailLabel = new JLabel(TXT.Performance_EMAIL);
				emailField = new JTextField(10);
				JLabel alertLabel = new JLabel(TXT.Performance_ALERT);
				alertCombo = new JComboBox(new String[]{TXT.YES, TXT.NO});
				JLabel jobStatusLabel = new JLabel(TXT.Performance_JOB_STATUS);
				jobStatusCombo = new JComboBox(new String[]{TXT.YES, TXT.NO});
				JButton okButton = new JButton(TXT.BUTTON_OK);
				JButton cancelButton = new JButton(TXT.CANCEL);
				okButton.addActionListener(this);
				cancelButton.addActionListener(this);
				
				upPanel.add(emailLabel);
				upPanel.add(alertLabel);
				upPanel.add(jobStatusLabel);
				upPanel.add(emailField);
				upPanel.add(alertCombo);
				upPanel.add(jobStatusCombo);
				
				downPanel.add(okButton);
				downPanel.add(cancelButton);
				
				panel1.add(upPanel,BorderLayout.NORTH);
				panel1.add(downPanel,BorderLayout.SOUTH);
				dia.getContentPane().add(panel1);
				dia.pack();
				dia.setLocation((dialogwidth-dia.getWidth())/2,(dialogheight-dia.getHeight())/2);
				dia.setVisible(true);
			}
			
			public void actionPerformed(ActionEvent e){
				// Cancel only disposes the dialog. OK validates first and closes the dialog only
				// after a contact has been added.
				if (e.getActionCommand().equals(TXT.CANCEL)) {
					dia.dispose();
				}
				if (e.getActionCommand().equals(TXT.BUTTON_OK)) {
					String email = emailField.getText();
					String alert = alertCombo.getSelectedItem().toString();
					String jobStatus = jobStatusCombo.getSelectedItem().toString();
					// An invalid address shows a message and leaves the dialog open with the text
					// unchanged.
					if (!Util.checkEmailAddress(email)){
						AppDialog dialog = new AppInfoDialog();
						dialog.setMessage(email + " " + TXT.DIALOG_EMAIL_INVALIDE);
						dialog.setVisible(true);
						dialog.setSize(new Dimension(250,425));
					} else {
						// A duplicate, compared ignoring case, shows an error, then selects the
						// whole address and focuses the field for correction. The return keeps the
						// dialog open.
						if (exists(email)) {
							String message = RB.getString("PerformanceForm_dup_email_error.fmt.txt");
							AppDialog dialog = new AppErrorDialog();
							dialog.setMessage(MessageFormat.format(message, email));
							dialog.setSize(new Dimension(450,180));
							dialog.setVisible(true);
							emailField.select(0, email.length());
							emailField.requestFocus();
							return;
						} else {
							ContactVO contact = new ContactVO();
							contact.email = email;
							// The combo's YES entry maps to true, and any other entry maps to
							// false.
							contact.sendAlert = TXT.YES.equals(alert)?true:false;
							contact.sendJobStatus = TXT.YES.equals(jobStatus)?true:false;
							
							contactList.add(contact);
							contactPanel.updateData(contactList);
							dia.dispose();
						}
					}
				}
			}
			
			private boolean exists(String email) {
				// With a null or empty contact list there is nothing to clash with, so every
				// address counts as new.
				if (contactList==null || contactList.size()==0) {
					return false;
				}
				for (ContactVO vo : contactList) {
					if (vo.email.equalsIgnoreCase(email)) {
						return true;
					}
				}
				return false;
			}
		}
	}
	
	/** The Panel that holds the Contact Table */
	public class ContactPanel extends JPanel 
	{
		private static final long serialVersionUID = 410L;
		/**
		 * The same list object the outer form holds, rebuilt in place when an edit stops.
		 */
		private List<ContactVO> contactList;
		/** The Contact Panel Constructor */
		public ContactPanel(final List<ContactVO> contactList)
		{
			super(new BorderLayout());

			this.contactList = contactList;
			contactModel = new ContactAdapter();
			contactTable = new AppTable();
			contactTable.setModel(contactModel);
			contactEditor = new MultiEditor();
			
			contactEditorListener = new CellEditorListener() {

				public void editingCanceled(ChangeEvent e) {
				}

				// Rebuilds the whole contact list from the table after every finished edit. Column
				// 0 holds the email, and columns 1 and 2 hold ChoiceList cells whose selected item
				// becomes true only when it equals TXT.YES. The list is cleared and refilled in
				// place, so anything holding a reference to it sees the new rows.
				public void editingStopped(ChangeEvent e) 
				{
					int rowCount = contactTable.getModel().getRowCount();
					contactList.clear();
					for(int i=0; i<rowCount; i++){
				    	ContactVO contact = new ContactVO();
				    	contact.email = (String)getNumsTable().getValueAt(i, 0);
				    	contact.sendAlert = (((ChoiceList)getNumsTable().getValueAt(i, 1)).getSelectedItem().toString().equals(TXT.YES)) ? true : false;
				    	contact.sendJobStatus = (((ChoiceList)getNumsTable().getValueAt(i, 2)).getSelectedItem().toString().equals(TXT.YES)) ? true : false;
						contactList.add(contact);
				    }
					
					ScorePerformanceForm4.this.contactList = contactList;
				}				
			};
			
			contactEditor.addCellEditorListener(contactEditorListener);
			contactTable.initAppTable(contactEditor);
			contactModel.updateData(contactList);
			
			contactButtonPanel = new ContactButtonPanel();
			add(contactButtonPanel, BorderLayout.SOUTH);
			setBorder(BorderFactory.createTitledBorder(TXT.Performance_EMAIL_TO));
			
			add(new JScrollPane(contactTable), BorderLayout.CENTER);
			add(contactButtonPanel, BorderLayout.SOUTH);
		}
		
		public void updateData(List<ContactVO> contactList)
		{
			contactModel.updateData(contactList);
		}
		
		/* 
		 * NOTE - The Emails are Unique so no need to send row numbers 
		 * 	      instead the Email can be used as it is the key in this table
		 */
		public List<String> getSelectEmails() 
		{
			List<String> rtnVal = new ArrayList<String>();

			int[] rows = contactTable.getSelectedRows();

			for (int i : rows) {
				Object[] rowData = contactModel.getRow(i).getValues();

				rtnVal.add((String) rowData[0]);
			}
			return rtnVal;
		}
		
		public String getEmailFromTable(int row) {
			return (String) getNumsTable().getValueAt(row, 0);
		}
		
		public JTable getNumsTable() {
			return contactTable;
		} 
	}

}
