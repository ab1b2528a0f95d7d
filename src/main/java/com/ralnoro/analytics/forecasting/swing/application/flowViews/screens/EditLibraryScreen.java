/*
 * Lets the user change an existing library, with the widgets chosen by where the library was
 * defined. A metadata library shows its name as a fixed label and offers only the assignment
 * policy. Environment libraries add an access level. Automatically defined ones show a fixed
 * internal-path label, and configured ones get an editable external path with a Browse button. The
 * constructor stores the LibraryDescription, then builds, lays out and wires the widgets in that
 * order. On OK, doAction validates the input, sends the changes through the PluginAdapter, and
 * closes the enclosing dialog.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription.DefinitionSource;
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
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Screen for editing the name, assignment policy, access level and path of
 * an existing library. Widgets in this screen depend on how the library was
 * defined.
 */
public class EditLibraryScreen extends AbstractPluginScreen
{
   /**
    * Only debug output is logged here, for exceptions caught while saving.
    */
   private static Logger logger = Logger
   .getLogger(EditLibraryScreen.class);

   /**
    * Shared with the renderers, so every label, message and list entry comes from the same bundle.
    */
   private static ResourceBundle rb = ResourceBundle
         .getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

   // Library name
   private JLabel lblName;
   /**
    * Read-only name, placed in the layout only for metadata libraries.
    */
   private JLabel lblNameValue;

   /**
    * Editable name, placed only for non-metadata libraries. It is still read by validateData and
    * doAction for metadata libraries, where it keeps the original name, so no rename results.
    */
   private JTextField tfName;
   
   private JLabel lblAssignment;

   // Combo box for selecting assignment policy
   private JComboBox cmbAssignment;

   // Combo box model
   private DefaultComboBoxModel cmbAssignmentModel;

   private JLabel lblAccess;

   // Combo box for selecting access level
   private JComboBox cmbAccess;
   
   /**
    * Holds WRITE then READ, so WRITE is selected by default if the library's own level is not in
    * the list.
    */
   private DefaultComboBoxModel cmbAccessModel;
   
   private JLabel lblPath;

   /**
    * Label for the editable path row, shown only for configured environment libraries.
    */
   private JLabel lblExternalPath;
   
   /**
    * Fixed resource text shown instead of an editable path for automatically defined libraries.
    */
   private JLabel lblInternalPath;

   /**
    * Prefilled with the library path, but read back into the update call only for configured
    * libraries.
    */
   private JTextField tfExternalPath;

   // Button for invoking the Remote File Selector
   private JButton btnBrowse;
   
   // The main panel that contains all components
   private JPanel mainPanel;

   private ButtonPanel buttonPanel;

   /**
    * Original values of the library; its name stays the key passed to every adapter update, even
    * when a new name is given.
    */
   private LibraryDescription libDesc;

   /**
    * Chooses both which rows layoutComponents adds and which adapter call doAction makes.
    */
   private DefinitionSource definitionType;

   /**
    * Class constructor
    */
   public EditLibraryScreen(PluginAdapter adapter, ScreenProperties uiProp, LibraryDescription libDesc)
   {
      // The base class needs to hold the adapter before doAction and the Browse listener can use
      // it.
      super(adapter, uiProp);
      this.libDesc = libDesc;
      // libDesc must not be null, since its source is read here.
      this.definitionType = libDesc.source;

      // Runs last because createUI and layoutComponents read libDesc and definitionType.
      createUI();
   }

   private void createUI()
   {
      // Created first because the help key binding below attaches to this panel.
      mainPanel = new JPanel();
      lblName = new JLabel(rb.getString("NewLibraryScreen.name.label.txt"));
      tfName = new JTextField(20);
      tfName.setText(libDesc.name);
      
      lblNameValue = new JLabel(libDesc.name);
      lblAssignment = new JLabel(rb.getString("NewLibraryScreen.assignmentPolicy.label.txt"));
      
      cmbAssignmentModel = new DefaultComboBoxModel();
      cmbAssignmentModel.addElement(LibraryDescription.AssignmentPolicy.LAZY);
      cmbAssignmentModel.addElement(LibraryDescription.AssignmentPolicy.EAGER);
      cmbAssignment = new JComboBox(cmbAssignmentModel);
      cmbAssignment.setRenderer(new AssignmentCellRenderer());
      // A non-editable JComboBox ignores a value that is not in its list, so such a value leaves
      // LAZY, the first element added, selected.
      cmbAssignment.setSelectedItem(libDesc.assignment);
      
      lblAccess = new JLabel(rb.getString("NewLibraryScreen.accessLevel.label.txt"));
      cmbAccessModel = new DefaultComboBoxModel();
      cmbAccessModel.addElement(AccessLevel.WRITE);
      cmbAccessModel.addElement(AccessLevel.READ);
      cmbAccess = new JComboBox(cmbAccessModel);
      cmbAccess.setRenderer(new AccessLevelCellRenderer());
      // The same rule applies here: a value not in the list keeps WRITE selected.
      cmbAccess.setSelectedItem(libDesc.accessLevel);
      
      lblPath = new JLabel(rb.getString("NewLibraryScreen.path.label.txt"));
      lblInternalPath = new JLabel(rb.getString("EditLibraryScreen.internalPath.label.txt"));
      lblExternalPath = new JLabel(rb.getString("EditLibraryScreen.externalPath.label.txt"));
      tfExternalPath = new JTextField(20);
      tfExternalPath.setText(libDesc.path);
      
      // One resource string supplies both the button text and its mnemonic through the two Util
      // helpers.
      String label = rb.getString("NewLibraryScreen.browse.btn.txt");
      btnBrowse = new JButton(Util.getLabelWithoutMnemonic(label));
      btnBrowse.setMnemonic(Util.getDisplayedMnemonic(label));

      buttonPanel = new ButtonPanel(1);

      // The help broker may be null. In that case the help button is disabled; otherwise the
      // button and the help key on the panel both open the same help ID.
      HelpBroker hb = ForecastServerAdminClientHelp.getHelpBroker();
      JButton helpBtn = buttonPanel.getButton(ButtonPanel.HELP);
      if (hb != null)
      {
         helpBtn.setEnabled(true);
         hb.enableHelpOnButton(helpBtn, getHelpID(), null);
         hb.enableHelpKey(mainPanel, getHelpID(), null);
      }
      else
      {
         helpBtn.setEnabled(false);
      }

      // Layout must come before registerListeners only in that both use the buttonPanel built
      // above.
      layoutComponents();
      registerListeners();
   }

   private String getHelpID()
   {
      return "fsdesk_editlibconfig";
   }

   /**
    * Column 0 holds labels, column 1 values, and column 2 only the Browse button. For example, a
    * metadata library fills rows 0–1, then the separator (row 2) and the buttons (row 3). A
    * configured library fills rows 0–3, then the separator (row 4) and the buttons (row 5).
    */
   private void layoutComponents()
   {
      int row = 0;
      GridBag.addTo(mainPanel, lblName, 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(9, 9, 6, 3));
      
      // Metadata libraries cannot be renamed here, so their name is shown as a label rather than
      // the text field.
      if (definitionType == DefinitionSource.METADATA)
      {
         GridBag.addTo(mainPanel, lblNameValue, 1, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
               new Insets(9, 0, 6, 9));
      }
      else
      {
         GridBag.addTo(mainPanel, tfName, 1, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
               new Insets(9, 0, 6, 9));
      }
      
      row++;
      GridBag.addTo(mainPanel, lblAssignment, 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 9, 6, 3));
      GridBag.addTo(mainPanel, cmbAssignment, 1, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 0, 6, 9));

      // Show the associated UI components based on the library definition type
      row++;
      // The access row is added only for environment libraries. For metadata libraries cmbAccess
      // stays off screen, and doAction ignores its value.
      if (definitionType == DefinitionSource.ENVIRONMENT_AUTOMATIC
            || definitionType == DefinitionSource.ENVIRONMENT_CONFIGURED)
      {
         GridBag.addTo(mainPanel, lblAccess, 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
               new Insets(0, 9, 6, 3));
         GridBag.addTo(mainPanel, cmbAccess, 1, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
               new Insets(0, 0, 6, 9));
         row++;
         // Automatic libraries get a fixed internal-path label; configured ones get the editable
         // path and Browse button.
         if (definitionType == DefinitionSource.ENVIRONMENT_AUTOMATIC)
         {
            GridBag.addTo(mainPanel, lblPath, 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                  new Insets(0, 9, 6, 3));
            GridBag.addTo(mainPanel, lblInternalPath, 1, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                  new Insets(0, 0, 6, 9));
         }
         else
         {
            GridBag.addTo(mainPanel, lblExternalPath, 0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(0, 9, 6, 3));
            GridBag.addTo(mainPanel, tfExternalPath, 1, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                  new Insets(0, 0, 6, 6));
            GridBag.addTo(mainPanel, btnBrowse, 2, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                  new Insets(0, 0, 6, 9));
         }
         row++;
      }
      // The separator and button panel span all three columns so they line up under the Browse
      // column too.
      GridBag.addTo(mainPanel, new JSeparator(), 0, row, 3, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 3));
      row++;
      GridBag.addTo(mainPanel, buttonPanel, 0, row, 3, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 3));
   }

   private void registerListeners()
   {
      // Buttons are matched by their text against ButtonPanel.OK and CANCEL, ignoring case. A
      // button with other text gets no listener here; the help button is handled by the help
      // broker.
      List buttons = buttonPanel.getButtons();
      for (int i = 0; i < buttons.size(); i++)
      {
         JButton button = ((JButton) buttons.get(i));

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
                  // Cancel closes the enclosing window without sending anything to the adapter.
                  SwingUtil.getWindowAncestor(mainPanel).dispose();
               }
            });
         }
      }

      // Action for the Browse button
      btnBrowse.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // The screen must be hosted in a JDialog, otherwise this cast throws
            // ClassCastException.
            JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
            FileSelector fileSelector = FileSelectorFactory.getFileSelector(adapter);
            List<String> selections = fileSelector.browseWorkspaceFileSystem(null, dialog, rb
                  .getString("Environment.RFS.title.txt"), true, JFileChooser.FILES_AND_DIRECTORIES,
                  RemoteFileSelectorHelper.SelectorMode.FOLDERS, true, false, null, null, "");
            // Only the first selection is used. A null or empty result leaves the current path
            // unchanged.
            if (selections != null && selections.size() > 0)
            {
               tfExternalPath.setText(selections.get(0));
            }
         }
      });
   }

   public Component getViewComponent()
   {
      return mainPanel;
   }

   /**
    * Intentionally empty: this screen has no extra editable state to toggle.
    */
   protected void doCustomSetEditable()
   {
   }

   /**
    * 'OK' button action
    */
   protected void doAction()
   {
      // As in the Browse listener, the enclosing window must be a JDialog.
      JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
      
      // If validation fails, validateData has already reported it, and the dialog stays open.
      if (validateData())
      {
         // Every path that leaves after this point resets the cursor to the default first.
         dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         String newName = null;
         String name = libDesc.name;
         // newName stays null unless the trimmed text differs ignoring case. For example, changing
         // "Sales" to "SALES" gives null, so no rename is sent and no duplicate check runs.
         if (!name.equalsIgnoreCase(tfName.getText().trim()))
            newName = tfName.getText().trim();
         // Stays null except for configured libraries, which read the path field below.
         String path = null;
         boolean isEager = cmbAssignment.getSelectedItem().equals(LibraryDescription.AssignmentPolicy.EAGER);
         // Computed for every library but passed on only in the environment branches.
         boolean readOnly = cmbAccess.getSelectedItem().equals(AccessLevel.READ);
         try
         {
            String envName = adapter.getCurrentEnvironmentName();

            // Metadata libraries send only the original name, the eager flag and the environment
            // name.
            if (definitionType == DefinitionSource.METADATA)
            {
               // Edit metadata library
               adapter.editManualAssignMetadataLib(name, isEager, envName);
            }
            else
            {
               // Check if a library with that name already exists
               if (isLibraryExist(envName, newName))
               {
                  dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                  Object[] args = { newName };
                  GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(
                        rb.getString("NewLibraryScreen.duplicateName.txt"), args), rb
                        .getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                  // Returning here keeps the dialog open so the user can pick another name.
                  return;
               }
               // Update the environment library
               if (definitionType == DefinitionSource.ENVIRONMENT_AUTOMATIC)
               {
                  // A rename of an automatic library needs YES on a warning confirmation. Any
                  // other answer restores the cursor and returns with the dialog still open.
                  int result = JOptionPane.NO_OPTION;
                  if (newName != null)
                  {
                     result = GenericOptionPane.showConfirmDialog(null, rb
                           .getString("EditLibraryScreen.moveLibContent.message.txt"), rb
                           .getString("EditLibraryScreen.moveLibContent.title.txt"),
                           JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                     if (result == JOptionPane.YES_OPTION)
                     {
                        adapter.updateEnvironmentLibrary(name, newName, path, isEager,
                              new Boolean(readOnly), envName);

                     }
                     else
                     {
                        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        return;
                     }
                  }
                  else
                  {
                     // With no rename, the update is sent with a null newName and a null path.
                     adapter.updateEnvironmentLibrary(name, newName, path, isEager, new Boolean(readOnly),
                           envName);
                  }
               }
               else if (definitionType == DefinitionSource.ENVIRONMENT_CONFIGURED)
               {
                  // Configured libraries send the trimmed external path; validateData has already
                  // rejected a blank one.
                  path = tfExternalPath.getText().trim();
                  adapter.updateEnvironmentLibrary(name, newName, path, isEager, new Boolean(readOnly),
                        envName);
               }
            }
         }
         catch (ForecastingSessionException fe)
         {
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            logger.debug("Exception encountered", fe);
            Object[] args = { name };
            // The generic error dialog is shown only when PluginErrorHandler reports the exception
            // as not handled. It names the original library.
            if (!PluginErrorHandler.handleException(fe))
            {
               GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb
                     .getString("EditLibraryScreen.editerror.txt"), args), rb
                     .getString("Screen.error.title.txt"), fe);
            }
         }
         catch (AdminClientException ae)
         {
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            logger.debug("Exception encountered", ae);
            // Covers failures of the duplicate lookup as well as of the adapter calls.
            GenericOptionPane.showErrorDialog(ae.getMessage(),
                  rb.getString("Screen.error.title.txt"), ae);
         }

         // Both catch blocks fall through to here, so the dialog also closes after a reported
         // error.
         dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         dialog.dispose();
      }
      return;
   }

   /**
    * Common method for validating user input. 
    * Checks include:
    * 1) Library name entered - must have a length > 0.
    * 2) Library name entered - must be a valid SAS name
    * 3) External path of a configured library - must not be empty
    * @return true if no validation errors were found
    *         false otherwise
    */
   private boolean validateData()
   {
      // This checks the untrimmed text, so "  " passes here and is then rejected by SASName on its
      // trimmed form "".
      if (tfName.getText().length() == 0)
      {
         JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
         GenericOptionPane.showMessageDialog(dialog, rb.getString("NewLibraryScreen.invalidName.txt"),
               rb.getString("Screen.error.title.txt"), JOptionPane.WARNING_MESSAGE);
         return false;
      }
      if (!SASName.isNameValid(tfName.getText().trim()))
      {
         GenericOptionPane.showMessageDialog(null, rb.getString("NewLibraryScreen.invalidName.txt"),
               rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
         return false;
      }
      // A blank path for a configured library fails validation without showing any message.
      if (definitionType == DefinitionSource.ENVIRONMENT_CONFIGURED && tfExternalPath.getText().trim().length() == 0)
      {
         return false;
      }
      return true;
   }

   // Helper methods
   private boolean isLibraryExist(String envName, String newLibName) throws AdminClientException
   {
      // A null name means no rename was requested, so nothing is looked up. Otherwise any non-null
      // result from the adapter counts as an existing library.
      if (newLibName != null)
      {
         if (adapter.getLibrary(envName, newLibName) != null)
            return true;
         else
            return false;
      }
      return false;
   }

   /**
    * Provides a GUI representation of the assignment policy
    */
   class AssignmentCellRenderer extends DefaultListCellRenderer
   {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
      {
         // The super call sets colors and the default toString text. A value that is neither
         // constant keeps that text, and the match uses identity, not equals.
         super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         if (value == 
         LibraryDescription.AssignmentPolicy.LAZY)
         {
            setText(rb.getString("NewLibraryScreen.assignmentPolicy.lazy.txt"));
         }
         else if (value == 
           LibraryDescription.AssignmentPolicy.EAGER)
         {
            setText(rb.getString("NewLibraryScreen.assignmentPolicy.eager.txt"));
         }
         return this;
      }
   }

   /**
    * Provides a GUI representation of the access level
    */
   class AccessLevelCellRenderer extends DefaultListCellRenderer
   {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
      {
         // Same pattern as the assignment renderer: unknown values keep the default text, and the
         // match uses identity.
         super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         if (value == 
         AccessLevel.WRITE)
         {
            setText(rb.getString("NewLibraryScreen.accessLevel.write.txt"));
         }
         else if (value == 
           AccessLevel.READ)
         {
            setText(rb.getString("NewLibraryScreen.accessLevel.read.txt"));
         }
         return this;
      }
   }
}
