/*
 * Builds the form of a dialog that creates a library in the current environment from a name, an
 * assignment policy, an access level and either internal storage or an external folder path. The
 * document listener and both radio listeners call enableOkButton, so OK stays enabled only while a
 * name, and for external storage a path, is typed. enableDisableControls runs once at construction
 * and asks the adapter which definition sources are usable, forcing the other storage choice when
 * one is missing. On OK, doAction validates the input, rejects a name already used in the
 * environment, then calls adapter.createEnvironmentLibrary and closes the dialog.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelector;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelectorFactory;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.common.ForecastServerAdminClientHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.EnumSet;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class NewLibraryScreen extends AbstractPluginScreen
{
   private static Logger logger = Logger.getLogger(NewLibraryScreen.class);

   private static ResourceBundle rb = ResourceBundle
      .getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

   private JLabel lblName;

   private JTextField tfName;

   private JLabel lblAssignment;

   private JComboBox cmbAssignment;

   /**
    * Holds the two AssignmentPolicy constants themselves; AssignmentCellRenderer turns them into
    * display text and doAction compares the selected constant directly.
    */
   private DefaultComboBoxModel cmbAssignmentModel;

   private JLabel lblAccess;

   private JComboBox cmbAccess;

   /**
    * Holds AccessLevel constants; because DefaultComboBoxModel selects the first element added,
    * WRITE is the initial choice and getSelectedItem in doAction is never null.
    */
   private DefaultComboBoxModel cmbAccessModel;

   private JLabel lblPath;

   private JTextField tfExternalPath;

   private JRadioButton rbInternally;

   private JRadioButton rbExternally;

   private JButton btnBrowse;

   private JPanel mainPanel;

   private ButtonPanel buttonPanel;
   
   /**
    * Set from the adapter's usable library types in enableDisableControls; both stay false if that
    * lookup fails.
    */
   private boolean environmentAutomaticEnabled;
   
   private boolean environmentConfiguredEnabled;

   public NewLibraryScreen(PluginAdapter adapter, ScreenProperties uiProp)
   {
      super(adapter, uiProp);
      // The whole form is built here, so getViewComponent returns a complete panel as soon as the
      // constructor ends.
      createUI();
   }

   private void createUI()
   {
      mainPanel = new JPanel();

      lblName = new JLabel(rb.getString("NewLibraryScreen.name.label.txt"));
      tfName = new JTextField(20);

      lblAssignment = new JLabel(rb.getString("NewLibraryScreen.assignmentPolicy.label.txt"));
      cmbAssignmentModel = new DefaultComboBoxModel();
      cmbAssignmentModel.addElement(LibraryDescription.AssignmentPolicy.LAZY);
      cmbAssignmentModel.addElement(LibraryDescription.AssignmentPolicy.EAGER);
      cmbAssignment = new JComboBox(cmbAssignmentModel);
      cmbAssignment.setRenderer(new AssignmentCellRenderer());

      lblAccess = new JLabel(rb.getString("NewLibraryScreen.accessLevel.label.txt"));
      cmbAccessModel = new DefaultComboBoxModel();
      cmbAccessModel.addElement(AccessLevel.WRITE);
      cmbAccessModel.addElement(AccessLevel.READ);
      cmbAccess = new JComboBox(cmbAccessModel);
      cmbAccess.setRenderer(new AccessLevelCellRenderer());

      lblPath = new JLabel(rb.getString("NewLibraryScreen.path.label.txt"));
      tfExternalPath = new JTextField(20);
      rbInternally = new JRadioButton(rb.getString("NewLibraryScreen.storeInternally.label.txt"));
      rbExternally = new JRadioButton(rb.getString("NewLibraryScreen.storeExternally.label.txt"));

//listen for changes in the text
      MyDocumentListener docListener = new MyDocumentListener();
      // Both text fields share one listener so that typing in either field re-evaluates the OK
      // button.
      tfName.getDocument().addDocumentListener(docListener);
      tfExternalPath.getDocument().addDocumentListener(docListener);

      ButtonGroup btnGroup = new ButtonGroup();
      btnGroup.add(rbInternally);
      btnGroup.add(rbExternally);
      // Internal storage is the default, which is why the path field and Browse start disabled
      // below.
      rbInternally.setSelected(true);

      String label = rb.getString("NewLibraryScreen.browse.btn.txt");
      btnBrowse = new JButton(Util.getLabelWithoutMnemonic(label));
      btnBrowse.setMnemonic(Util.getDisplayedMnemonic(label));

      tfExternalPath.setEnabled(false);
      btnBrowse.setEnabled(false);

      buttonPanel = new ButtonPanel(1);
//disable ok until enough information is entered
      buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
      
      //For context sensitive help - STARTS
      HelpBroker hb = ForecastServerAdminClientHelp.getHelpBroker();
      JButton helpBtn = buttonPanel.getButton(ButtonPanel.HELP);
      // Without a help broker the Help button is disabled rather than left without an action.
      if(hb!=null)
      {
        helpBtn.setEnabled(true);
        hb.enableHelpOnButton(helpBtn, getHelpID(), null);
        hb.enableHelpKey(mainPanel, getHelpID(), null);
      }
      else
      {
        helpBtn.setEnabled(false);
      }
      //For context sensitive help - ENDS

      layoutComponents();
      // Listeners are attached before enableDisableControls; its programmatic setSelected calls
      // fire no ActionEvent, so it enables or disables the path controls itself.
      registerListeners();
      enableDisableControls();
   }
   
   private String getHelpID()
   {
     return "fsdesk_newenvironlib";
   }

   private void layoutComponents()
   {
      GridBag.addTo(mainPanel, lblName, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(9, 9, 6, 3));
      GridBag.addTo(mainPanel, tfName, 1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
         GridBagConstraints.NONE, new Insets(9, 0, 6, 9));

      GridBag.addTo(mainPanel, lblAssignment, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(0, 9, 6, 3));
      GridBag.addTo(mainPanel, cmbAssignment, 1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
         GridBagConstraints.NONE, new Insets(0, 0, 6, 9));
      GridBag.addTo(mainPanel, lblAccess, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(0, 9, 6, 3));
      GridBag.addTo(mainPanel, cmbAccess, 1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
         GridBagConstraints.NONE, new Insets(0, 0, 6, 9));

         GridBag.addTo(mainPanel, lblPath, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 9, 6, 3));
      GridBag.addTo(mainPanel, rbInternally, 1, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
         GridBagConstraints.NONE, new Insets(0, 0, 6, 9));

      //external path & radio selection
      JPanel pathPanel = new JPanel();
      GridBag.addTo(pathPanel, rbExternally, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
         GridBagConstraints.NONE, new Insets(0, 0, 0, 6));
      GridBag.addTo(pathPanel, tfExternalPath, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(0, 0, 0, 6));
      GridBag.addTo(pathPanel, btnBrowse, 2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

      // The path row sits in column 1 and spans two cells, lining the external radio button up
      // under the internal one.
      GridBag.addTo(mainPanel, pathPanel, 1, 4, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
         GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 9));

      //add separator
      GridBag.addTo(mainPanel, new JSeparator(), 0, 5, 3, 1, 1, 0, GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 3));

      GridBag.addTo(mainPanel, buttonPanel, 0, 6, 3, 1, 0, 0, GridBagConstraints.EAST,
         GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 3));
   }

   private void registerListeners()
   {
      List buttons = buttonPanel.getButtons();
      //add listeners to the ok and cancel buttons
      for (int i = 0; i < buttons.size(); i++)
      {
         JButton button = (JButton)buttons.get(i);
         // Buttons are matched by their text against the ButtonPanel constants, ignoring case, so
         // only buttons with those labels get listeners.
         if (button.getText().equalsIgnoreCase(ButtonPanel.OK))
         {
            button.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  doDefaultButtonAction(e, false);
               }
            });
         }
         if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL))
         {
            button.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  //close the dialog
                  SwingUtil.getWindowAncestor(mainPanel).dispose();
               }
            });
         }
      }
      
      //browse listener
      btnBrowse.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
            //invoke remote file selector from workspace server
            FileSelector fileSelector = FileSelectorFactory.getFileSelector(adapter);
            // Opens the workspace server's folder selector with this dialog as parent; only the
            // first returned path is used.
            List<String> selections = fileSelector.browseWorkspaceFileSystem(null, dialog,
               rb.getString("Library.RFS.title.txt"), true, 2,
               RemoteFileSelectorHelper.SelectorMode.FOLDERS, true, false, null, null, "");

            // A null or empty result, as when the selector is dismissed, leaves the current path
            // unchanged; setting the text fires the document listener, which updates OK.
            if (selections != null && selections.size() > 0)
            {
               tfExternalPath.setText(selections.get(0));
            }
         }
      });

      rbExternally.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            //enable the textfield to enter the path
            if (rbExternally.isSelected())
            {
               // enableOkButton runs after the radio button is already selected, so switching to
               // external storage with an empty path disables OK at once.
               enableOkButton();
               tfExternalPath.setEnabled(true);
               btnBrowse.setEnabled(true);
            }
            else
            {
               tfExternalPath.setEnabled(false);
               btnBrowse.setEnabled(false);
            }
         }
      });

      rbInternally.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            //disable the textfield for the path
            if (rbInternally.isSelected())
            {
               // Switching back to internal storage re-enables OK when a name is present, since
               // the path no longer matters.
               enableOkButton();
               tfExternalPath.setEnabled(false);
               btnBrowse.setEnabled(false);
            }
            else
            {
               tfExternalPath.setEnabled(true);
               btnBrowse.setEnabled(true);
            }
         }
      });
   }
   
   private void enableDisableControls()
   {
      try
      {
         // Reads which library definition sources the server allows; automatic maps to internal
         // storage and configured to external storage in the branches below.
         EnumSet<LibraryDescription.DefinitionSource> types = adapter.getUsableLibraryTypes();
         environmentAutomaticEnabled  = types.contains(LibraryDescription.DefinitionSource.ENVIRONMENT_AUTOMATIC);
         environmentConfiguredEnabled = types.contains(LibraryDescription.DefinitionSource.ENVIRONMENT_CONFIGURED);

         // Missing the automatic source forces external storage whatever the configured source
         // says; the else branch is reached only when automatic is allowed but configured is not.
         if (!environmentAutomaticEnabled)
         {
            // Disable Internally and Select Externally
            rbExternally.setSelected(true);
            tfExternalPath.setEnabled(true);
            btnBrowse.setEnabled(true);
            rbInternally.setEnabled(false);
         }
         else if (!environmentConfiguredEnabled)
         {
            // Disable Externally and Select Internally
            rbInternally.setSelected(true);
            rbExternally.setEnabled(false);
            tfExternalPath.setEnabled(false);
            btnBrowse.setEnabled(false);
         }
      } 
      catch (ForecastingSessionException e)
      {
         // On failure the form keeps the state from createUI: internal storage selected and both
         // radio buttons enabled.
         GenericOptionPane.showErrorDialog(rb.getString("NewLibraryScreen.usableTypes.error.txt"),
            rb.getString("Screen.error.title.txt"), e);
      }
   }

   public Component getViewComponent()
   {
      return mainPanel;
   }

   protected void doAction()
   {
      JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
      if (validateData())
      {
         dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // A null path tells createEnvironmentLibrary to store the library internally; an external
         // path is trimmed first.
         String path = null;
         if (rbExternally.isSelected())
            path = tfExternalPath.getText().trim();

         boolean isEager = cmbAssignment.getSelectedItem().equals(LibraryDescription.AssignmentPolicy.EAGER);
         boolean readOnly = cmbAccess.getSelectedItem().equals(AccessLevel.READ);
         try
         {
            //create the library in the current environment
            String envName = adapter.getCurrentEnvironmentName();
            
            // The duplicate check uses the trimmed name, while the message shows the text as
            // typed.
            if(isLibraryExist(envName)) //check whether there is a duplicate library in the environment
            {
               dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   
               String[] args = {tfName.getText()};
               GenericOptionPane.showMessageDialog(dialog,
                       MessageFormat.format(rb.getString("NewLibraryScreen.duplicateName.txt"),args),
                       rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
              // Returning here keeps the dialog open so the name can be changed; the cursor was
              // already restored above.
              return;
            }
            // The name is trimmed, so "  sales " creates a library called "sales".
            adapter.createEnvironmentLibrary(tfName.getText().trim(), path, isEager, readOnly, envName);
         }
         catch (ForecastingSessionException e)
         {
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            logger.debug("Exception encountered", e);
            String[] args = {tfName.getText()};
            // Intercept some common error messages
            if(!PluginErrorHandler.handleException(e))
            {    
              GenericOptionPane.showErrorDialog(dialog,
                 MessageFormat.format(rb.getString("NewLibraryScreen.createerror.txt"),args),
                 rb.getString("Screen.error.title.txt"), e);
            }
         }
         catch (AdminClientException e)
         {
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            logger.debug("Exception encountered", e);
            GenericOptionPane.showErrorDialog(e.getMessage(),
               rb.getString("Screen.error.title.txt"), e);
         }
         // Success and both caught errors reach here, so the dialog closes in each case except
         // failed validation and a duplicate name.
         dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         dialog.dispose();
      }
   }

   /**
    *
    *@return true indicates valid data, false indicates invalid data
    */
   private boolean validateData()
   {
      // The check uses the untrimmed text, so a name of only spaces passes here and is then judged
      // on its trimmed, empty form by SASName.isLibnameValid.
      if (tfName.getText().length() == 0) //check whether name is empty
      {
         JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
         GenericOptionPane.showMessageDialog(dialog,
                 rb.getString("NewLibraryScreen.invalidName.txt"),
                 rb.getString("Screen.error.title.txt"), JOptionPane.WARNING_MESSAGE);
         return false;
      }
      
//    Validate the library name
      if (!SASName.isLibnameValid(tfName.getText().trim())) 
      {
         // This message has no parent component, unlike the empty-name warning above.
         GenericOptionPane.showMessageDialog(null, 
                 rb.getString("NewLibraryScreen.invalidLibName.txt"),
                 rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
         return false;
      }
      
      // For external storage the trimmed path must not be empty; this case returns false without
      // any message, so the dialog simply stays open.
      if (rbExternally.isSelected() && tfExternalPath.getText().trim().length() == 0)//path not selected
         return false;

      return true;
   }
   
   private boolean isLibraryExist(String envName) throws AdminClientException
   {
	   // A non-null library from the adapter means the name is taken; an AdminClientException from
	   // the lookup propagates to doAction's handler.
	   if(adapter.getLibrary(envName, tfName.getText().trim())!=null)
		   return true;
	   
	   return false;
   }

   protected void doCustomSetEditable()
   {
   }
   
   private void enableOkButton()
   {
      // OK needs a non-empty name and, when external storage is selected, a non-empty path; for
      // example, name "lib1" with external storage and no path disables OK until a path is typed.
      if(tfName.getText().length() == 0)
        buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
      else if (rbExternally.isSelected())
        if (tfExternalPath.getText().length() == 0 || tfName.getText().length() == 0)
           buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
        else
           buttonPanel.getButton(ButtonPanel.OK).setEnabled(true);
      else
        buttonPanel.getButton(ButtonPanel.OK).setEnabled(true);        
   }

   //listens for changes in the text
   class MyDocumentListener implements DocumentListener
   {
     /**
      * Insert and remove events cover every text change, so OK tracks each keystroke and each
      * Browse result.
      */
     public void insertUpdate(DocumentEvent e)
     {
       enableOkButton();
     }
     public void removeUpdate(DocumentEvent e)
     {
       enableOkButton();
     }
     /**
      * Attribute-only changes leave the text unchanged and so cannot affect OK.
      */
     public void changedUpdate(DocumentEvent e)
     {      
     }
   }
   
 //To resource bundle the text that would get displayed
   class AssignmentCellRenderer extends DefaultListCellRenderer
   {
      public Component getListCellRendererComponent(JList list, Object value, int index,
         boolean isSelected, boolean cellHasFocus)
      {
         // The superclass call sets colours and a default text from the value; only the two known
         // policies are then given localized text.
         super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         // Identity comparison works because the model holds the enum constants themselves.
         if(value == LibraryDescription.AssignmentPolicy.LAZY)
        	 setText(rb.getString("NewLibraryScreen.assignmentPolicy.lazy.txt"));
         else if(value == LibraryDescription.AssignmentPolicy.EAGER)
        	 setText(rb.getString("NewLibraryScreen.assignmentPolicy.eager.txt"));
         return this;
      }
   }
   
   class AccessLevelCellRenderer extends DefaultListCellRenderer
   {
      public Component getListCellRendererComponent(JList list, Object value, int index,
         boolean isSelected, boolean cellHasFocus)
      {
         super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         // Values other than WRITE and READ keep the default text set by the superclass call.
         if(value == AccessLevel.WRITE)
        	 setText(rb.getString("NewLibraryScreen.accessLevel.write.txt"));
         else if(value == AccessLevel.READ)
        	 setText(rb.getString("NewLibraryScreen.accessLevel.read.txt"));
         return this;
      }
   }
}
