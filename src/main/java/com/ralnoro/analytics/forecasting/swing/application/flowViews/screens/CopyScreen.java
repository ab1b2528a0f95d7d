/*
 * Builds the panel that copies one project into a chosen environment under a new name, and runs
 * that copy. The constructor caches the environment descriptions once, and createUI then builds
 * the source/destination panel. A single-argument or two-mode panel is chosen by the number of
 * environments. createUI also suggests a free target name by probing the selected destination and
 * wires the buttons. The OK button goes through the inherited default-button handling, and
 * doAction validates the name, asks for confirmation, and then runs the copy in a CodeExecutor
 * under the busy indicator. The fields newName, toProceed and the two cross-server locations are
 * shared between the listeners and doAction, so their order of update matters.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.CrossServerDialogAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.swing.common.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.common.SourceDestinationPanel;
import com.ralnoro.analytics.forecasting.swing.common.Utils;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This is a class to handle copying of a project.
 */
public class CopyScreen extends AbstractPluginScreen implements ProjectInterface
{
   /**
    * This is a logger property for the class.
    */
   private static Logger logger = Logger.getLogger (CopyScreen.class);

   /**
    * This member variable is the main display panel.
    */
   private JPanel mainPanel;

   /**
    * This member variable contains the widgets for choosing a source and destination.
    */
   private SourceDestinationPanel m_srcDestPanel = null;

   /**
    * This member variable contains the widgets for the "Ok" and "Cancel" buttons.
    */
   private ButtonPanel m_buttonPanel;

   /**
    * This member variable contains the Copy to another server summary.
    */
   private JLabel m_copyScreenLabel = null;

   /**
    * This is a member variable for ResourceBundle.
    */
   private static ResourceBundle rb =
      ResourceBundle.getBundle (
         "com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

   /**
    * Placed between the source project name and a counter when building a suggestion; for example,
    * a source project "Sales" becomes "Sales_Copy_1".
    */
   private static final String COPY_STRING = "_Copy_";
   /**
    * These three are the return codes of checkIfProjectExists: registered in the destination,
    * listed only as unregistered there, or not present at all.
    */
   private static final int REGISTERED_PROJ = 1;
   private static final int UNREGISTERED_PROJ = 2;
   private static final int NONE = 0;

   /**
    * The cross-server path writes the source and destination host names into this object's
    * property table before it builds the cross-server action from it.
    */
   private ScreenProperties screenProperties = null;

   /**
    * These two locations are set only from the cross-server dialog's OK command (through
    * setSrcArchiveLoc and setDestArchiveLoc), and only the cross-server copy passes them to the
    * adapter.
    */
   String crossServerarchiveLoc = null;
   String crossServerremoteLoc = null;
   /**
    * Holds the last suggested free name. The destination listener compares it with the name field
    * to tell whether the user has edited the field, and validateData puts it back into the field
    * after a rejected name.
    */
   String newName = null;
   /**
    * doAction resets this to true on each attempt. The cross-server dialog listener clears it on
    * any command other than OK, and doAction then returns without copying.
    */
   boolean toProceed = true;

   /**
    * Filled once in the constructor and never refreshed; every environment lookup in this class
    * searches this array.
    */
   EnvironmentDescription[] m_envDescription = null;
   private ProjectDescription projDesc;

   /**
    * This member variable is the current project name.
    */
   private String currentProjName;

   /**
    * This member variable contains the current environment name that this
    * project is registered with.
    */
   private String currentEnvName;


   /**
    * This is the constructor for this class.
    *
    * @param adapter   The adapter that is used with this screen.
    * @param uiProp    The screen properties.
    * @param projDesc  The project to copy.
    */
   public CopyScreen(PluginAdapter adapter, ScreenProperties uiProp, ProjectDescription projDesc) throws AdminClientException
   {
      // The fields must be set before createUI runs, because createUI reads the cached
      // environments (for the panel mode) and the source project name (for the suggestion).
      super(adapter);
      this.projDesc = projDesc;
      screenProperties = uiProp;
      currentProjName = projDesc.getName();
      currentEnvName = projDesc.getEnvironment().getName();
      m_envDescription = getEnvironmentDescriptions();
      createUI();
   }

   /**
    * This method creates a member variable that represents the main
    * panel of the duplicate project screen.
    */
   private void createUI() throws AdminClientException
   {
      mainPanel = new JPanel(new BorderLayout(0,0));
      mainPanel.setBorder (
         BorderFactory.createEmptyBorder (9, 9, 9, 9));

      m_copyScreenLabel =
         new JLabel (
            Utils.getResourceString (rb, "CopyScreen.mainLabel.txt"));

      // doAction tests for mode 2 with getMode() to choose the environment-to-environment copy.
      // With one environment, or none (the list then holds a single blank entry), the one-argument
      // constructor is used and doAction's other branch applies.
      if (this.getDestinationEnvName().size() > 1) {
         m_srcDestPanel = 
            new SourceDestinationPanel (2, this);
      } else {
         m_srcDestPanel = new SourceDestinationPanel(this);
      }

      m_buttonPanel = new ButtonPanel (6);
      // The suggestion must be computed after the panel exists, because checkIfProjectExists reads
      // the panel's selected destination environment. It is kept in newName so that later edits
      // can be detected.
      newName = getNewProjectName();
      m_srcDestPanel.setProjectName(newName);

      GridBag.addTo (
      mainPanel, m_copyScreenLabel, 0, 0, 2, 1, 0, 0, 
         GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

      GridBag.addTo (
         mainPanel,
         m_srcDestPanel, 0, 1, 2, 1,
         1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, 
         new Insets(6, 0, 6, 0));

      // When the destination changes, the suggestion is recomputed for the new environment. The
      // field is replaced only if it still holds the previous suggestion, compared ignoring case,
      // so a name the user typed is kept. For example, if the field still shows "Sales_Copy_1" and
      // "Sales" is free in the new destination, the field becomes "Sales".
      m_srcDestPanel.addDestinationActionListener(
         new ActionListener ()
         {
            @Override
            public void actionPerformed (ActionEvent e)
            {
               try
               {
                  String suggestion = getNewProjectName();

                  // Update the project name, if the currently selected destName is
                  // the same as the old suggestion.
                  if (m_srcDestPanel.getProjectName().equalsIgnoreCase
                      (newName)) 
                  {
                     m_srcDestPanel.setProjectName(suggestion);
                  }

                  // newName is updated even when the field keeps the user's text, so that the next
                  // comparison is against the latest suggestion.
                  newName = suggestion;
               }
               catch (AdminClientException e1)
               {
                  // When the probe fails, the error is shown and both the field and newName stay
                  // unchanged.
                  GenericOptionPane.showErrorDialog(e1.getMessage(),
                     rb.getString("Screen.error.title.txt"),  e1);
               }
            }
         });

      GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL),
         0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
         GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));

      GridBag.addTo (
         mainPanel, m_buttonPanel, 0, 3, 3, 1, 0, 0,
         GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);

      registerBtns ();
   }
   
   /**
    * Returns the source project name if the destination has no project of that name, registered or
    * unregistered. Otherwise it tries _Copy_1, _Copy_2 and so on until a name is free; for
    * example, if "Sales" and "Sales_Copy_1" exist, the result is "Sales_Copy_2". Each try costs up
    * to two adapter calls, and the loop has no upper bound.
    */
   private String getNewProjectName() throws AdminClientException
   {
      String newProjectName = getProjectName();

      if (checkIfProjectExists(getProjectName(), true) != NONE )
      {
         // The counter is formatted with the default-locale NumberFormat, so large counters carry
         // grouping separators; for example, 1000 becomes "1,000" in English locales.
         NumberFormat formatter = NumberFormat.getInstance();
         newProjectName = getProjectName() + COPY_STRING + formatter.format(1);

         int counter = 1;
         while (checkIfProjectExists(newProjectName, true) != NONE)
         {
            newProjectName =
               getProjectName() + COPY_STRING + formatter.format(++counter);
         }
      }

      return newProjectName;
   }

   /**
    * Returns true only if the adapter reports isWIPVersion, both the source and the selected
    * destination environments are found in the cache, and their host names differ (compared
    * case-sensitively). A missing environment gives false, which leads to the same-host copy.
    */
   private boolean isCrossServer()
   {
      if (! adapter.isWIPVersion())
      {
         return false;
      }

      EnvironmentDescription tempSource = getEnvironmentDescription(getSourceEnvName ());
      EnvironmentDescription tempDest = getEnvironmentDescription(m_srcDestPanel.getDestinationEnvName());

      if (tempSource == null || tempDest == null)
         return false;

      if (tempSource.getHostName().equals(tempDest.getHostName())) {
         return false;
      } else {
         return true;
      }
   } 

   /**
    * Buttons are matched by their text, ignoring case, against the OK and CANCEL labels. OK goes
    * to the inherited doDefaultButtonAction with false, and Cancel disposes the window that
    * contains mainPanel.
    */
   private void registerBtns ()
   {
      List allButtons = m_buttonPanel.getButtons ();

      for (int i = 0; i < allButtons.size (); i++)
      {
         final JButton button = (JButton) allButtons.get (i);

         if (button.getText ().equalsIgnoreCase (ButtonPanel.OK))
         {
            button.addActionListener (
               new ActionListener ()
               {
                  @Override
                  public void actionPerformed (ActionEvent e)
                  {
                     doDefaultButtonAction (e, false);
                  }
               });
         }

         if (button.getText ().equalsIgnoreCase (ButtonPanel.CANCEL))
         {
            button.addActionListener (
               new ActionListener ()
               {
                  @Override
                  public void actionPerformed (ActionEvent e)
                  {
                     Window win =
                        SwingUtil.getWindowAncestor (mainPanel);
                     win.dispose ();
                  }
               });

         }
      }
   }

   /**
    * Implementation method to handle the default action (OK) button.  It
    * will call the adapter to perform copy project.  It will then display an 
    * error dialog on an exception.
    *
    * <logic> 
    * 1) validate data with the validateData method.
    * 2) display confirmation,
    * 3) call adapter to copy project. 
    * 4) display error dialog, if an exception is caught. </logic>
    *
    * @see com.ralnoro.analytics.forecasting.swing.application.
    * flowViews.screens.AbstractPluginScreen#doAction()
    *
    */
   @Override
   protected void doAction ()
   {
      // toProceed is reset here so that a cross-server dialog cancelled on an earlier attempt does
      // not block this one.
      boolean validated = false;
      toProceed = true;

      try
      {
         validated = validateData ();
      }
      catch (AdminClientException e1)
      {
         // An exception from the existence probe during validation is shown to the user and ends
         // the action without copying.
         validated = false;
         GenericOptionPane.showErrorDialog(
            e1.getMessage(), rb.getString("Screen.error.title.txt"), e1);
      }

      if (validated)
      {
         // This is the dialog that holds the panel. Each copy task disposes it before calling the
         // adapter, and it is still passed as the parent of the error dialogs.
         final JDialog dialog = (JDialog)
            SwingUtilities.getWindowAncestor (getViewComponent ());

         dialog.getParent ();

         // These values fill placeholder {0} (source environment) and placeholder {1} (destination
         // environment) of the confirmation text.
         String[] params =
            {getSourceEnvName (), m_srcDestPanel.getDestinationEnvName ()};

         String[] confirmationOptions =
            {
               rb.getString ("CopyScreen.copyButton.txt"),
               rb.getString ("CopyScreen.cancelButton.txt")
            };

         String msg =
            MessageFormat.format (
               rb.getString ("CopyScreen.copyConfirmation.txt"), params);

         String confirmationTitle =
            rb.getString ("CopyScreen.copyProjectTitle");

         int confirmation =
            GenericOptionPane.showOptionDialog (
               dialog, 
               msg, confirmationTitle,
               JOptionPane.DEFAULT_OPTION,
               JOptionPane.WARNING_MESSAGE, 
               null,
               confirmationOptions, confirmationOptions[0]);

         // Options are returned by index. The copy label sits at index 0, which equals
         // JOptionPane.YES_OPTION; any other result ends the action here.
         if (confirmation == JOptionPane.YES_OPTION)
         {
            // Mode 2 uses the nine-argument adapter copy between environments. The other mode uses
            // the three-argument copy, which takes only the source environment.
            if (m_srcDestPanel.getMode () == 2)
            {
               if (isCrossServer()) {
                  // The host names go into the shared property table before the cross-server
                  // action is created from screenProperties. Both lookups succeed here, because
                  // isCrossServer has just found both environments.
                  Hashtable<String, Object> theTable = screenProperties.getScreenProperties();
                  theTable.put(ScreenProperties.srchostname,
                     this.getEnvironmentDescription
                     (getSourceEnvName()).getHostName());
                  theTable.put(ScreenProperties.desthostname,
                     this.getEnvironmentDescription
                     (m_srcDestPanel.getDestinationEnvName()).getHostName());
                  final CrossServerDialogAction action =
                     new CrossServerDialogAction (adapter,
                        screenProperties, getSourceEnvName() , getProjectName ());
                  final CrossServerDialog crossServerDialog =
                     (CrossServerDialog) action.getScreen().getView();

                  // The listener is registered before the action runs so that the user's choice is
                  // recorded. OK stores the source and destination paths; any other command clears
                  // toProceed.
                  crossServerDialog.addActionListener(new ActionListener(){
                     @Override
                     public void actionPerformed (ActionEvent e) 
                     {
                        if (!e.getActionCommand ().equals (ButtonPanel.OK))
                        {
                           toProceed = false;
                        }
                        else
                        {
                           setSrcArchiveLoc (crossServerDialog.getSourcePath());
                           setDestArchiveLoc (crossServerDialog.getDestPath());
                        }
                     }
                  });
                  // toProceed is read as soon as this call returns, so the listener must already
                  // have run by then for a cancel to stop the copy.
                  action.actionPerformed(this.getActionEvent());
                  if (!toProceed)
                     return;

                  // The task disposes the dialog first and then copies using the archive locations
                  // captured from the cross-server dialog. Failures are logged at debug level and
                  // reported with a message that names the source project.
                  CodeExecutor process = new CodeExecutor(){

                     @Override
                     public void run ()
                     {
                        dialog.dispose ();

                        try
                        {
                           // The arguments are: source environment, original project name (not the
                           // edited field), destination environment, new name, the literal "Copy",
                           // both archive locations, the new name again, and false.
                           adapter.copy (
                              getSourceEnvName (), 
                              currentProjName, 
                              m_srcDestPanel.getDestinationEnvName (), 
                              m_srcDestPanel.getProjectName(),
                              "Copy",
                              crossServerarchiveLoc, 
                              crossServerremoteLoc,
                              m_srcDestPanel.getProjectName(),
                              false);
                        }
                        catch (ForecastingProjectVersionException e)
                        {
                           logger.debug("Exception encountered", e);

                           String[] errorMsgParams = {currentProjName};

                           GenericOptionPane.showErrorDialog (
                              dialog,
                              MessageFormat.format (
                                 rb.getString ("CopyScreen.copyError.txt"),
                                 errorMsgParams),
                                 Utils.getResourceString (
                                    rb, "CopyScreen.smcTitle.txt"),e);
                        }
                        catch (ForecastingSessionException e)
                        {
                           logger.debug("Exception encountered", e);

                           String[] errorMsgParams = {currentProjName};

                           GenericOptionPane.showErrorDialog (
                              dialog,
                              MessageFormat.format (
                                 rb.getString ("CopyScreen.copyError.txt"),
                                 errorMsgParams),
                                 Utils.getResourceString (
                                    rb, "CopyScreen.smcTitle.txt"),e);
                        }
                        catch (Exception ex)
                        {
                           logger.debug("Exception encountered", ex);

                           String[] errorMsgParams = {currentProjName};

                           GenericOptionPane.showErrorDialog (
                              dialog,
                              MessageFormat.format (
                                 rb.getString ("CopyScreen.copyError.txt"),
                                 errorMsgParams),
                                 Utils.getResourceString (
                                    rb, "CopyScreen.smcTitle.txt"),ex);
                        }
                     }
                  };          

                  // The busy indicator runs the task with a progress message and the screen title;
                  // the result is reported only through the error dialogs.
                  BusyStateIndicator.setBusy (
                     true, rb.getString ("BusyStateIndicator.copy.txt"),
                     rb.getString ("CopyScreen.title.txt"), process);

               } else {
                  // Same-host copy between environments: the same call as above, but with null
                  // archive locations.
                  CodeExecutor process = new CodeExecutor(){
                     @Override
                     public void run ()
                     {
                        dialog.dispose ();

                        try
                        {
                           adapter.copy (
                              getSourceEnvName (), 
                              currentProjName, 
                              m_srcDestPanel.getDestinationEnvName (), 
                              m_srcDestPanel.getProjectName(),
                              "Copy",
                              null, 
                              null,
                              m_srcDestPanel.getProjectName(),
                              false);
                        }
                        catch (ForecastingProjectVersionException e)
                        {
                           logger.debug("Exception encountered", e);

                           String[] errorMsgParams = {currentProjName};

                           GenericOptionPane.showErrorDialog (
                              dialog,
                              MessageFormat.format (
                                 rb.getString ("CopyScreen.copyError.txt"),
                                 errorMsgParams),
                                 Utils.getResourceString (
                                    rb, "CopyScreen.smcTitle.txt"), e);
                        }
                        catch (ForecastingSessionException e)
                        {
                           logger.debug("Exception encountered", e);

                           String[] errorMsgParams = {currentProjName};

                           GenericOptionPane.showErrorDialog (
                              dialog,
                              MessageFormat.format (
                                 rb.getString ("CopyScreen.copyError.txt"),
                                 errorMsgParams),
                                 Utils.getResourceString (
                                    rb, "CopyScreen.smcTitle.txt"), e);
                        }
                        catch (Exception ex)
                        {
                           logger.debug("Exception encountered", ex);

                           String[] errorMsgParams = {currentProjName};

                           GenericOptionPane.showErrorDialog (
                              dialog,
                              MessageFormat.format (
                                 rb.getString ("CopyScreen.copyError.txt"),
                                 errorMsgParams),
                                 Utils.getResourceString (
                                    rb, "CopyScreen.smcTitle.txt"), ex);
                        }
                     }
                  };          

                  BusyStateIndicator.setBusy (
                     true, rb.getString ("BusyStateIndicator.copy.txt"),
                     rb.getString ("CopyScreen.title.txt"), process);
               }       
            }
            else
            {
               // Single-mode copy: the project is copied within the source environment under the
               // name in the field, and only session and general exceptions are caught.
               CodeExecutor process = new CodeExecutor(){
                  @Override
                  public void run ()
                  {
                     dialog.dispose ();

                     try
                     {
                        adapter.copy (
                           getSourceEnvName (), 
                           currentProjName, 
                           m_srcDestPanel.getProjectName());
                     }
                     catch (ForecastingSessionException e)
                     {
                        logger.debug("Exception encountered", e);

                        String[] errorMsgParams = {currentProjName};

                        GenericOptionPane.showErrorDialog (
                           dialog,
                           MessageFormat.format (
                              rb.getString ("CopyScreen.copyError.txt"),
                              errorMsgParams),
                              Utils.getResourceString (
                                 rb, "CopyScreen.smcTitle.txt"), e);
                     }
                     catch (Exception ex)
                     {
                        logger.debug("Exception encountered", ex);

                        String[] errorMsgParams = {currentProjName};

                        GenericOptionPane.showErrorDialog (
                           dialog,
                           MessageFormat.format (
                              rb.getString ("CopyScreen.copyError.txt"),
                              errorMsgParams),
                              Utils.getResourceString (
                                 rb, "CopyScreen.smcTitle.txt"), ex);
                     }
                  }
               };          

               BusyStateIndicator.setBusy (
                  true, rb.getString ("BusyStateIndicator.copy.txt"),
                  rb.getString ("CopyScreen.title.txt"), process);
            }
         }
      }
   }

   /**
    * This screen validates the data in the input fields to make sure it
    * meets standards it is based on. Problems found are reported to the
    * user in message dialogs.
    *
    * @return A boolean flag indicating if the data was valid. A value of true
    * is returned if the data is valid; a value of false if otherwise.
    */
   public boolean validateData ()
   throws AdminClientException
   {
      // Used as the parent of every message shown by validation.
      final JDialog dialog = (JDialog)
            SwingUtilities.getWindowAncestor (getViewComponent ());

      // A null or empty name falls through to the warning at the end. A name of only spaces counts
      // as non-empty here and goes on to the validity check in trimmed form.
      if ((m_srcDestPanel.getProjectName() != null) &&
         (m_srcDestPanel.getProjectName().length() != 0))
      {
         // Validity is checked on the trimmed name, and the trimmed name is then used for the
         // existence check below and for the copy.
         if (! SASName.isNameValid (
                  m_srcDestPanel.getProjectName().trim()))
         {
            GenericOptionPane.showMessageDialog (
               dialog,
               rb.getString ("CopyScreen.invalidName.txt"),
               rb.getString ("CopyScreen.smcTitle.txt"),
               JOptionPane.ERROR_MESSAGE);

            return false;
         }
         else
         {

            m_srcDestPanel.setProjectName(m_srcDestPanel.getProjectName().trim());
            // The probe checks the name against the destination environment currently selected in
            // the panel.
            int iProjectExistcode = checkIfProjectExists (
                                       m_srcDestPanel.getProjectName(), false);

            // A registered name is rejected, and the field is reset to the last suggestion so that
            // the user sees a free name.
            if (iProjectExistcode == REGISTERED_PROJ)
            {
               JOptionPane.showMessageDialog (dialog,
                  rb.getString ("CopyScreen.duplicate.txt"),
                  rb.getString ("CopyScreen.smcTitle.txt"),
                  JOptionPane.ERROR_MESSAGE);

               m_srcDestPanel.setProjectName(newName);

               return false;
            }
            else if (iProjectExistcode == UNREGISTERED_PROJ)
            {
                // An unregistered project of that name is replaced only if the user confirms.
                // Closing the dialog returns -1, which, like Cancel, resets the field and rejects
                // the name.
                String msg =
                   MessageFormat.format (
                      rb.getString ("CopyScreen.overwriteProject.message.fmt.txt"),
                      new String[] {
                         m_srcDestPanel.getProjectName()});

                final String title =
                   rb.getString ("CopyScreen.overwriteProject.title.txt");

                String[] options =
                   {
                      rb.getString ("CopyScreen.overwriteButton.txt"),
                      rb.getString ("CopyScreen.cancelButton.txt")
                   };

                int retValue =
                   GenericOptionPane.showOptionDialog (
                      dialog, msg, title, JOptionPane.DEFAULT_OPTION,
                      JOptionPane.WARNING_MESSAGE, null, options, options[0]);

                // Only the overwrite option at index 0 accepts the overwrite.
                if (retValue == JOptionPane.YES_OPTION)
                {
                   return true;
                }
                else
                {
                   m_srcDestPanel.setProjectName(newName);
                   return false;
                }
            
            }

            // Reached when the probe returned NONE, which means the name is free in the
            // destination.
            return true;
         }
      }
      else
      {
         // A missing name is reported with a warning icon, while an invalid name gets an error
         // icon.
         GenericOptionPane.showMessageDialog (
            dialog,
            rb.getString ("CopyScreen.invalidName.txt"),
            rb.getString ("CopyScreen.smcTitle.txt"),
            JOptionPane.WARNING_MESSAGE);

         return false;
      }
   }

   @Override
   public Component getViewComponent ()
   {
      // Null until createUI has run in the constructor.
      return mainPanel;
   }

   protected void init ()
   {
   }

   // Gets the environment descriptions from the adapter.
   public EnvironmentDescription[] getEnvironmentDescriptions() throws AdminClientException
   {
      // The constructor stores this result in m_envDescription, where it is used for every later
      // lookup.
      EnvironmentDescription[] envs = null;
      envs = adapter.getEnvironmentDescriptions();
      return envs;
   }

   /**
    * Returns the content path of the first cached environment whose name ends with the given text
    * (a case-sensitive suffix match), so "Prod" also matches "EastProd". Returns null if none
    * matches.
    */
   public String getEnvironmentLocation (String srcEnv) {

      for (int i=0;i<m_envDescription.length; i++) {
         if (m_envDescription[i].getName().endsWith(srcEnv))
            return m_envDescription[i].getContentPath ();
      }
      return null;
   }

   /**
    * Finds a cached environment by its full name, ignoring case. Returns null if none matches;
    * isCrossServer treats null as not cross-server.
    */
   public EnvironmentDescription getEnvironmentDescription (String srcEnv) {

      for (int i=0;i<m_envDescription.length; i++) {
         if (m_envDescription[i].getName().equalsIgnoreCase (srcEnv))
            return m_envDescription[i];
      }
      return null;
   }  

   /**
    * Returns the names of all cached environments in array order. If the cache is null, the list
    * holds one blank entry, so its size is 1 and the single-argument panel is used.
    */
   public List<String> getDestinationEnvName() {
      ArrayList<String> hostnames = new ArrayList<String> ();
      if (m_envDescription != null)
      {
         for (EnvironmentDescription envdesc : m_envDescription) {
            hostnames.add(envdesc.getName());
         }
      } else {
         hostnames.add(new String(" "));
      }
      return hostnames;
   }

   /**
    * Falls back to an empty string when the project reported no environment name.
    */
   public String getSourceEnvName () {
      if (currentEnvName != null)
         return currentEnvName;
      else 
         return "";
   }

   /**
    * This is the source project's name, which is fixed at construction, not the target name being
    * edited.
    */
   public String getProjectName() {
      return currentProjName;
   }

   /**
    * Checks a name against the destination selected in the panel: first for a registered project
    * description, then for an exact, case-sensitive match in the unregistered list. If the name
    * appears in both, the registered result is returned.
    */
   private int checkIfProjectExists (String newProjectNameToCheck, boolean isInitializing) 
      throws AdminClientException
   {
      final JDialog dialog = (JDialog)
            SwingUtilities.getWindowAncestor (getViewComponent ());

      ProjectDescription desc =
            adapter.getProjectDescription(m_srcDestPanel.getDestinationEnvName(), 
                                          newProjectNameToCheck);
      if (desc != null)
         return REGISTERED_PROJ;

      String[] unregistered = adapter.getUnregisteredProjects (m_srcDestPanel.getDestinationEnvName());
      List unregisteredList = Arrays.asList(unregistered);
      if (unregisteredList.contains(newProjectNameToCheck))
      {
         return UNREGISTERED_PROJ;
      }

      return NONE;
   }

   /**
    * Called only from the cross-server dialog listener, before the copy task reads the value.
    */
   public void setSrcArchiveLoc (String loc) {
      crossServerarchiveLoc = loc;
   }

   public void setDestArchiveLoc (String loc) {
      crossServerremoteLoc = loc;
   }

   /**
    * Turn edit mode on/off.
    */
   @Override
   protected void doCustomSetEditable ()
   {
      // This screen has no editable state to switch, so the method does nothing.
      return;
   }
}
