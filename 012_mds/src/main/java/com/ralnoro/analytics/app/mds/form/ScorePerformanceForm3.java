package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.ScorePerformanceWizAction;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.ContactAdapter;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.DateEditPanel;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * This class is the third step of score performance wizard.
 *  
 * */
public class ScorePerformanceForm3 extends BaseForm
{
   /**
    * Pattern of legal email.
    */
   public final static String EMAIL_PATTERN =
      "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
   /**
    * Ask the user to input the current date.
    */
   public DateEditPanel dep;

   /**
    * Label for the selected date.
    */
   public JTextField depText;
   /**
    * Ask the user to select a response source.
    */
   public SasFolderPanel responseSelection;

   /**
    * Contact people list.
    */
   public List<String[]> contactList;
   public ContactAdapter contactModel;
   public MultiEditor contactEditor;
   public CellEditorListener contactEditorListener;

   /**
    * Contact people panel.
    */
   public ContactPanel contactPanel;
   public ContactButtonPanel contactButtonPanel;
   /**
    * Contact people table.
    */

   public AppTable contactTable;
   /**
    * Split pane to put the dateRsPane and contactPanel.
    */
   public JSplitPane split;

   /**
    *	Top panel
    */
   public JPanel dateRsPane;
   /**
    * The dialog that this form is added to.
    */
   private JDialog dialog;
   /**
    * Layout of the top panel.
    */
   private SpringLayout springLayout;
   /**
    * The currently selected project.
    */
   private Project proj;

   private String path;

   /**
    * The delimiter between the stored contact fields.
    */
   private final String DELIMITER = "\u0003";

   public ScorePerformanceForm3(String titleText, Icon titleIcon, JDialog dialog)
   {
      super(titleText, titleIcon);
      this.dialog = dialog;
   }

   /**
    * Builds the GUI for this panel.
    */
   @SuppressWarnings("unchecked")
   public void initGUI()
   {
      // Get the currently selected project
      proj = (Project) ProjectsTreeView.getSelectedDataObject();

      Map map = proj.getProperties();

      // Lay out the panel
      springLayout = new SpringLayout();

      // Ask the user to input a date.
      // Ask the user to select the response source the relate to this date.
      String responseDS = "";
      contactList = new ArrayList<String[]>();
      PerformanceMonitorInterface pmFolder = ScorePerformanceWizAction.pmFolder;
      String codeFromDAV = null;
      try {
		ContentInterface textCont=(ContentInterface)pmFolder.getItem("PerformanceMonitor.sas");
		if(textCont!=null)codeFromDAV=textCont.getContentAsString();
		else codeFromDAV = null;
	} catch (Throwable e1) {
		new ExceptionListener().exceptionThrown(e1);
	}
      if(codeFromDAV==null|| codeFromDAV.equals(""))
      {
         dep = new DateEditPanel(new Date(), new MultiEditor());
         depText = new JTextField(10);
      }
      else
      {
    	  String dateTime=codeFromDAV.substring(codeFromDAV.indexOf("customer date time: "));
    	  dateTime=dateTime.substring(20, dateTime.indexOf("\n"));
    	  SimpleDateFormat loadSDF=new SimpleDateFormat("ddMMyyyy");
    	  Date initDate;
    	try {
    		initDate = (Date)loadSDF.parse(dateTime);
          } 
    	    catch (ParseException e1) {
    		initDate = new Date();
    	  } 
    	  dep = new DateEditPanel(initDate, new MultiEditor());
          String dateLabel=codeFromDAV.substring(codeFromDAV.indexOf("customer date label: "));
         dateLabel=dateLabel.substring(21, dateLabel.indexOf("\n"));
         depText =new JTextField(dateLabel,10);
         responseDS=codeFromDAV.substring(codeFromDAV.indexOf("customer report datasrc: "));
         responseDS=responseDS.substring(25,responseDS.indexOf("\n"));
         String contactStr=codeFromDAV.substring(codeFromDAV.indexOf("customer contact variables: "));	
         contactStr=contactStr.substring(28,contactStr.indexOf("\n"));
         // Contacts are stored as email, alert and job status triples.
         String contactArray[]=contactStr.split(DELIMITER);
         String temp[]=new String[3];  
         for(int i=0;i<contactArray.length;i++)
         {
        	 if(i%3==0)
        	 {
        		 temp[i%3]=contactArray[i];
        	 }
        	 if(i%3==1||i%3==2)
        	 {
        		 if(contactArray[i].equals("Y"))
        		 {
        			 temp[i%3]=TXT.YES;
        		 }
        		 else
        		 {
        			 temp[i%3]=TXT.NO;
        		 }
        	 }
        	 if(i%3==2)
        	 {
        		 contactList.add(temp);
        		 temp=new String[3];
        	 }
         }
      }
      
      if (responseDS.equals(""))
      {
         responseDS = (map.get("ResponseDS") == null ? "" : (String) map.get("ResponseDS"));
      }
      ChoiceList cList = RepositoryImpl.getRDSChoiceList((Project) ProjectsTreeView.getSelectedDataObject(), null);
      String rsArray[] = new String[cList.getSize()];
      for (int i = 0; i < cList.getSize(); i++)
      {
         rsArray[i] = cList.getElementAt(i).toString();
      }
      responseSelection = new SasFolderPanel(responseDS);
      JLabel depDateLabel = new JLabel(TXT.Performance_SELECT_DATE);
      JLabel depNameLabel = new JLabel(TXT.Performance_SELECT_DATE_LABEL);
      String response = MessageFormat.format(TXT.Perfermance_RESPONSE_DATASOURCE, "datasource");
      JLabel depRSLabel = new JLabel(response);

      JPanel dateLeftPane = new JPanel(new BorderLayout());
      dateLeftPane.add(depDateLabel, BorderLayout.WEST);
      dateLeftPane.add(dep);
      JPanel dateRightPane = new JPanel(new BorderLayout());
      dateRightPane.add(depNameLabel, BorderLayout.WEST);
      dateRightPane.add(depText);
      JPanel rsPane = new JPanel(new BorderLayout());
      rsPane.add(depRSLabel, BorderLayout.WEST);
      rsPane.add(responseSelection);
      dateRsPane = new JPanel(springLayout);
      dateRsPane.add(rsPane);
      springLayout.putConstraint(SpringLayout.SOUTH, rsPane, 20, SpringLayout.NORTH, dateRsPane);
      springLayout.putConstraint(SpringLayout.EAST, rsPane, 620, SpringLayout.WEST, dateRsPane);
      springLayout.putConstraint(SpringLayout.NORTH, rsPane, 0, SpringLayout.NORTH, dateRsPane);
      springLayout.putConstraint(SpringLayout.WEST, rsPane, 0, SpringLayout.WEST, dateRsPane);

      dateRsPane.add(dateLeftPane);
      springLayout.putConstraint(SpringLayout.SOUTH, dateLeftPane, 120, SpringLayout.NORTH, dateRsPane);
      springLayout.putConstraint(SpringLayout.EAST, dateLeftPane, 300, SpringLayout.WEST, dateRsPane);
      springLayout.putConstraint(SpringLayout.NORTH, dateLeftPane, 100, SpringLayout.NORTH, dateRsPane);
      springLayout.putConstraint(SpringLayout.WEST, dateLeftPane, 0, SpringLayout.WEST, dateRsPane);
      dateRsPane.add(dateRightPane);
      springLayout.putConstraint(SpringLayout.SOUTH, dateRightPane, 120, SpringLayout.NORTH, dateRsPane);
      springLayout.putConstraint(SpringLayout.EAST, dateRightPane, 620, SpringLayout.WEST, dateRsPane);
      springLayout.putConstraint(SpringLayout.NORTH, dateRightPane, 100, SpringLayout.NORTH, dateRsPane);
      springLayout.putConstraint(SpringLayout.WEST, dateRightPane, 320, SpringLayout.WEST, dateRsPane);

      contactPanel = new ContactPanel(contactList);
      contactPanel.setBorder(BorderFactory.createEtchedBorder());
      JLabel title3 = new JLabel(TXT.EMAIL_TO + ": ");
      contactPanel.add(title3, BorderLayout.NORTH);
      contactPanel.add(new JScrollPane(contactTable), BorderLayout.CENTER);
      contactPanel.add(contactButtonPanel, BorderLayout.SOUTH);

      split = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
      split.setDividerLocation(210);
      split.setTopComponent(dateRsPane);
      split.setBottomComponent(contactPanel);

      JPanel outerPanel = new JPanel(new BorderLayout());
      JPanel stepNumPanel = new JPanel(new BorderLayout());
      String txt = MessageFormat.format(RB.getString("PerformanceForm.steps.fmt.txt"), new String[] { "3" });
      JLabel stepLabel = new JLabel(txt);
      stepLabel.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
      stepNumPanel.add(stepLabel, BorderLayout.EAST);
      outerPanel.add(stepNumPanel, BorderLayout.NORTH);
      outerPanel.add(split);
      this.getPanel().add(outerPanel);
   }

   /**
    ** The class creates a pane with 2 buttons.
    */
   public class ContactButtonPanel extends JPanel implements ActionListener
   {
      public ContactButtonPanel()
      {
         JButton addButton = new JButton(TXT.Performance_ADD_CONTACT);
         JButton deleteButton = new JButton(TXT.Performance_DEL_CONTACT);
         addButton.addActionListener(this);
         deleteButton.addActionListener(this);

         add(addButton);
         add(deleteButton);
      }

      public void actionPerformed(ActionEvent e)
      {
         if (e.getActionCommand().equals(TXT.Performance_ADD_CONTACT))
         {

            new AddContactDialog(dialog);

         }
         // Delete contact
         if (e.getActionCommand().equals(TXT.Performance_DEL_CONTACT))
         {
            int[] rows = contactPanel.getSelectRows();

            for (int i = 0; i < rows.length; i++)
            {
               String email = contactPanel.getEmailFromTable(rows[i]);
               for (int j = 0; j < contactList.size(); j++)
               {
                  if (contactList.get(j)[0].equals(email))
                  {
                     contactList.remove(j);
                     j--;
                  }
               }
            }
            // Redraw this panel.
            split.remove(contactPanel);
            contactPanel = new ContactPanel(contactList);
            contactPanel.setBorder(BorderFactory.createEtchedBorder());
            JLabel title3 = new JLabel(TXT.EMAIL_TO + ": ");
            contactPanel.add(title3, BorderLayout.NORTH);
            contactPanel.add(new JScrollPane(contactTable), BorderLayout.CENTER);
            contactButtonPanel = new ContactButtonPanel();
            split.setDividerLocation(210);
            split.setTopComponent(dateRsPane);
            split.setBottomComponent(contactPanel);
            split.setVisible(true);
         }

      }

      /**
       ** AddContactDialog has 3 input compoents: a text field for a email address
       ** Two combox boxs to select yes or no for alert and job status 
       */
      public class AddContactDialog implements ActionListener
      {
         private JDialog dia;
         private JTextField emailField;
         private JComboBox alertCombo;
         private JComboBox jobStatusCombo;

         AddContactDialog(Dialog parent)
         {
            this.dia = new JDialog(parent, TXT.Performance_ADD_CONTACT_TITLE, true);
            JPanel panel1 = new JPanel(new BorderLayout());
            JPanel upPanel = new JPanel(new GridLayout(2, 3));
            JPanel downPanel = new JPanel();
            JLabel emailLabel = new JLabel(TXT.Performance_EMAIL);
            emailField = new JTextField(10);

            JLabel alertLabel = new JLabel(TXT.Performance_ALERT);
            alertCombo = new JComboBox(new String[] { TXT.YES, TXT.NO });

            JLabel jobStatusLabel = new JLabel(TXT.Performance_JOB_STATUS);
            jobStatusCombo = new JComboBox(new String[] { TXT.YES, TXT.NO });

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
            panel1.add(upPanel, BorderLayout.NORTH);
            panel1.add(downPanel, BorderLayout.SOUTH);
            dia.getContentPane().add(panel1);
            dia.setLocation(350, 300);

            dia.pack();
            dia.setVisible(true);

         }

         public void actionPerformed(ActionEvent e)
         {
            if (e.getActionCommand().equals(TXT.CANCEL))
            {
               dia.dispose();
            }
            if (e.getActionCommand().equals(TXT.BUTTON_OK))
            {
               String email = emailField.getText();
               String alert = alertCombo.getSelectedItem().toString();
               String jobStatus = jobStatusCombo.getSelectedItem().toString();
               if (!Pattern.matches(EMAIL_PATTERN, email))
               {
                  //Error
                  AppDialog dialog = new AppInfoDialog();
                  dialog.setMessage(email + " " + TXT.DIALOG_EMAIL_INVALIDE);
                  dialog.setVisible(true);
                  dialog.setSize(new Dimension(250, 425));

               }
               else
               {
                  contactList.add(new String[] { email, alert, jobStatus });
                  // Redraw this panel.
                  split.remove(contactPanel);
                  contactPanel = new ContactPanel(contactList);
                  contactPanel.setBorder(BorderFactory.createEtchedBorder());
                  JLabel title3 = new JLabel(TXT.EMAIL_TO + ": ");
                  contactPanel.add(title3, BorderLayout.NORTH);
                  contactPanel.add(new JScrollPane(contactTable), BorderLayout.CENTER);
                  contactButtonPanel = new ContactButtonPanel();
                  split.setDividerLocation(210);
                  split.setTopComponent(dateRsPane);
                  split.setBottomComponent(contactPanel);
                  contactPanel.setVisible(true);
                  split.setVisible(true);
                  dia.dispose();
               }
            } //End okButton
         }
      } //End of AddContactDialog innter class
   } //End of ContactButtonPanel inner class

   /**
    ** The class is the table component cotains email address , alert and jobstatus.
    ** 
    */
   public class ContactPanel extends JPanel
   {
      private List<String[]> contactList;

      public ContactPanel(List<String[]> newList)
      {
         super(new BorderLayout());
         this.contactList = newList;
         contactModel = new ContactAdapter();
         contactTable = new AppTable();
         contactTable.setModel(contactModel);
         contactEditor = new MultiEditor();
         contactEditorListener = new CellEditorListener()
         {

            public void editingCanceled(ChangeEvent e)
            {
            }

            public void editingStopped(ChangeEvent e)
            {
               int rowCount = contactTable.getModel().getRowCount();
               contactList.clear();
               for (int i = 0; i < rowCount; i++)
               {
                  String email = (String) (getNumsTable().getValueAt(i, 0));
                  String alert = ((ChoiceList) getNumsTable().getValueAt(i, 1)).getSelectedItem().toString();
                  String status = ((ChoiceList) getNumsTable().getValueAt(i, 2)).getSelectedItem().toString();

                  String contact[] = new String[] { email, alert, status };
                  contactList.add(contact);
               }
               ScorePerformanceForm3.this.contactList = ContactPanel.this.contactList;
            }

         };

         contactEditor.addCellEditorListener(contactEditorListener);
         contactTable.initAppTable(contactEditor);
         contactModel.updateData(contactList);
         contactButtonPanel = new ContactButtonPanel();
         add(contactButtonPanel, BorderLayout.SOUTH);
      }

      public int[] getSelectRows()
      {

         return getNumsTable().getSelectedRows();
      }

      public String getEmailFromTable(int row)
      {

         return (String) (getNumsTable().getValueAt(row, 0));
      }

      public JTable getNumsTable()
      {
         return contactTable;
      }

   }

}//end for ScorePerformanceForm3 class
