/*
 * Builds and drives a Swing form that moves one project from its current environment to a chosen
 * destination environment, optionally under a new name. The constructor records the source project
 * and environment, loads the environment list into m_envDescription and builds the panel; host,
 * content-path and destination-list lookups all read that cached array. The OK button hands off to
 * the base screen's doDefaultButtonAction, and doAction runs validateData, asks for confirmation
 * and, when the hosts differ, first runs a cross-server dialog that supplies archive paths. The
 * move runs through adapter.move inside a CodeExecutor given to BusyStateIndicator, which closes
 * the dialog first and reports any failure as one error message.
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
 * Screen for moving a project to another environment.
 */
public class MoveScreen extends AbstractPluginScreen implements ProjectInterface {

	 private static Logger logger = Logger.getLogger(MoveScreen.class);

	 /**
	  * Result codes of checkIfProjectExists for the destination: the name is registered there, it
	  * appears only in the destination's unregistered-project list, or it is free.
	  */
	 private static final int REGISTERED_PROJ =  1;
	 private static final int UNREGISTERED_PROJ =  2;
	 private static final int NONE =  0;

	 private JPanel mainPanel;
	 private SourceDestinationPanel  m_srcDestPanel;
	 private ButtonPanel   m_buttonPanel;
	 private JLabel      m_copyScreenLabel = null;

	 /**
	  * Bundle named after this package plus ".resources"; CopyScreen and BusyStateIndicator keys
	  * are read from it as well as MoveScreen keys.
	  */
	 private static ResourceBundle rb = ResourceBundle.getBundle(MoveScreen.class.getPackage().getName()+".resources");

	 /**
	  * Its hashtable receives the source and destination host names just before the cross-server
	  * dialog action is created from it.
	  */
	 ScreenProperties screenProperties = null;
	 /**
	  * Filled only through setSrcArchiveLoc and setDestArchiveLoc when the cross-server dialog
	  * ends with OK; passed to adapter.move on the cross-server path, while the same-host path
	  * passes null instead.
	  */
	 String crossServerarchiveLoc = null;
	 String crossServerremoteLoc = null;
	 /**
	  * Last name suggested as free in the destination; it decides whether a destination change may
	  * replace the name field and is put back into the field after a rejected name.
	  */
	 String newName = null;
	 private String currentProjName;
	 private String currentEnvName;
	 /**
	  * Every environment known to the adapter; set in the constructor before the UI is built and
	  * scanned by getEnvironmentDescription, getEnvironmentLocation and getDestinationEnvName.
	  */
	 EnvironmentDescription[] m_envDescription = null;
	 /**
	  * Reset to true at the start of each doAction and cleared by the cross-server dialog listener
	  * on any command but OK; doAction reads it right after the dialog action returns, so the
	  * listener must have fired by then.
	  */
	 boolean toProceed = true;

    /**
     * Creates Move View
     *
     * @param plugin the admin client's adapter instance.
     *
     * @throws AdminClientException thrown when errors occur during execution.
     */
    public MoveScreen(PluginAdapter plugin, ScreenProperties uiProp, ProjectDescription projDesc) throws AdminClientException 
	{
    	super(plugin);

    	screenProperties = uiProp;
    	// Source name and environment are fixed here; getProjectName and getSourceEnvName return
    	// them unchanged for the life of the screen.
    	currentProjName = projDesc.getName();
    	currentEnvName = projDesc.getEnvironment().getName();
    	// Must be loaded before createUI, which builds the panel with this screen as its
    	// ProjectInterface and queries the destination for a free name.
    	m_envDescription = getEnvironmentDescriptions();
    	      
        createUI();
    }
    

    /**
     * create UI
     * @throws AdminClientException
     */
    private void createUI() throws AdminClientException 
    {
         mainPanel = new JPanel(new BorderLayout(0,0));
         mainPanel.setBorder(BorderFactory.createEmptyBorder(9,9,9,9));

         m_copyScreenLabel = new JLabel(Utils.getResourceString(rb, "MoveScreen.mainLabel.txt"));

         // The panel is given this screen so it can read source names and the destination list
         // through the ProjectInterface methods below.
         m_srcDestPanel = new SourceDestinationPanel(2, this);
         m_srcDestPanel.setProjectName(getProjectName());

         m_buttonPanel = new ButtonPanel(6);

         // The panel must exist first because the free-name search reads its selected destination;
         // the result is the current name if free there, otherwise e.g. "Sales_1", then "Sales_2".
         newName=getNewProjectName();
         m_srcDestPanel.setProjectName(newName);
         /*
          * Main panel
          */
         GridBag.addTo(mainPanel, m_copyScreenLabel, 0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                                   GridBagConstraints.HORIZONTAL);
         GridBag.addTo(mainPanel, m_srcDestPanel,    0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                                   GridBagConstraints.BOTH,
                                                                   new Insets(6,0,6,0));
         
         // On a destination change the suggestion is recomputed for the new destination, but it
         // only replaces the field while the field still equals the previous suggestion ignoring
         // case, so a name the user typed survives; e.g. field "Sales_1" untouched and "Sales"
         // free in the new destination gives "Sales".
         m_srcDestPanel.addDestinationActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                 try {
                	 
                	 String suggestion = getNewProjectName(); 
 					if(m_srcDestPanel.getProjectName().equalsIgnoreCase(newName))
 					{
 						m_srcDestPanel.setProjectName(suggestion);									
 					}
 					// Kept in step even when the field was not replaced, so a later rejected name
 					// falls back to a suggestion valid for the current destination.
 					newName = suggestion;   					
 				} catch (AdminClientException e1) {
 					// The lookup failed before any assignment, so both the field and newName keep
 					// their earlier values.
 					GenericOptionPane.showErrorDialog(e1.getMessage(),  rb.getString("Screen.error.title.txt"),  e1);
 				}
                 
             }     
         });
         
         GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL),
                                                             0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                                       GridBagConstraints.HORIZONTAL,
                                                                       new Insets(0,0,6,0));

         GridBag.addTo(mainPanel, m_buttonPanel,            0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                                                   GridBagConstraints.HORIZONTAL);

         // Needs m_buttonPanel to exist; listeners are attached by button label, not by position.
         registerBtns();
    }
  
    /**
     * register buttons
     */
    private void registerBtns()
    {
    	 // Buttons are matched by their text ignoring case against ButtonPanel.OK and
    	 // ButtonPanel.CANCEL; any other button gets no listener here.
    	 List buttons = m_buttonPanel.getButtons();
         for(int i = 0 ; i<buttons.size(); i++)
         {
         	final JButton button = (JButton) buttons.get(i);
         	if(button.getText().equalsIgnoreCase(ButtonPanel.OK))
         	{
         		button.addActionListener(new ActionListener()
 				{  
 					public void actionPerformed(ActionEvent e)
 					{
 						doDefaultButtonAction(e, false);
 					}
 				});
 			}
 		
         	if(button.getText().equalsIgnoreCase(ButtonPanel.CANCEL))
 			{
 				button.addActionListener(new ActionListener()
 				{
 					public void actionPerformed(ActionEvent e)
 					{
 						// Cancel closes the enclosing window directly, with no validation and no
 						// move.
 						SwingUtil.getWindowAncestor(mainPanel).dispose();
 					}
 				});
 			}
         }
    }
    
    /**
     * Method to validate fields of the form
     * 
     * @return
     */
    public boolean validateData() throws AdminClientException {
        // Parent for the warning dialogs; the cast requires that this screen is shown inside a
        // JDialog.
        JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
        // Order matters: empty name, then syntax of the trimmed name, then the existence check,
        // which uses the trimmed text.
        if (m_srcDestPanel.getProjectName() == null || m_srcDestPanel.getProjectName().length() == 0) {
           GenericOptionPane.showMessageDialog(
                 dialog,
                 rb.getString("CopyScreen.invalidName.txt"),
                 rb.getString("Screen.error.title.txt"),
                 JOptionPane.WARNING_MESSAGE
           );
           return false;

        } else if(!SASName.isNameValid(m_srcDestPanel.getProjectName().trim())) {
           // bad name
           GenericOptionPane.showMessageDialog(null, rb.getString("CopyScreen.invalidName.txt"), rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE );
           return false;
           

        } else {
        	// check duplicate name
        	 m_srcDestPanel.setProjectName(m_srcDestPanel.getProjectName().trim());
        	 // Looks the trimmed name up in the destination currently selected in the panel, not
        	 // in the source environment.
        	 int projectExistcode = checkIfProjectExists(m_srcDestPanel.getProjectName(), false);
             if (projectExistcode == REGISTERED_PROJ) {
                 GenericOptionPane.showMessageDialog(dialog,
                                                     rb.getString("MoveScreen.duplicateName1.txt"),
                                                     rb.getString("Screen.error.title.txt"),
                                                     JOptionPane.ERROR_MESSAGE);
                // A registered name is rejected outright and the field is reset to the last free
                // suggestion.
                m_srcDestPanel.setProjectName(newName);
                                        		 
                return false;
             } else if(projectExistcode == UNREGISTERED_PROJ) {
            	 // A name known only as an unregistered project can be reused, but the user must
            	 // confirm overwriting it first.
            	 String message = MessageFormat.format(rb.getString("CopyScreen.overwriteProject.message.fmt.txt"), new String[] { m_srcDestPanel.getProjectName() });
            	 String[] buttons = { rb.getString("CopyScreen.overwriteButton.txt"), rb.getString("CopyScreen.cancelButton.txt")};
		            int option = GenericOptionPane.showOptionDialog(dialog,
		                                 message,
		                                 rb.getString("CopyScreen.overwriteProject.title.txt"),
		                                 JOptionPane.DEFAULT_OPTION,
		                                 JOptionPane.WARNING_MESSAGE,
		                                 null,
		                                 buttons,
		            				 	 buttons[0]); 
		            // Index 0 is the overwrite button; any other result, including closing the
		            // prompt, cancels. On overwrite only the in-use check is made, so the
		            // same-environment check below is not reached on the overwrite path.
		            if(option != 0)
		            {
	            		m_srcDestPanel.setProjectName(newName);            			 		               	             		
		                return false;		            			
		            }
		            else
		            {
		            	return !checkIfProjectInUse(getProjectName());
		            }
             }	
             
             // This checks the source project (getProjectName returns the project being moved, not
             // the typed name); when it is locked the message is shown inside checkIfProjectInUse.
             if(checkIfProjectInUse(getProjectName()))
             {
            	 return false;
             }
             
        	 // Environment names are compared ignoring case, so "Prod" and "PROD" count as the
        	 // same environment.
        	 if(getSourceEnvName().equalsIgnoreCase(m_srcDestPanel.getDestinationEnvName()))
        	 {
        		 GenericOptionPane.showMessageDialog(dialog,
        				 rb.getString("MoveScreen.sameEnvError.txt"),
                         rb.getString("Screen.error.title.txt"),
                         JOptionPane.ERROR_MESSAGE);
        		 return false;
        	 }
        	 else
        	 {
        		 return true;
        	 }

        }
    }
    
    /**
     * Reports whether the move needs the archive-path dialog: always false unless
     * adapter.isWIPVersion() is true; otherwise it compares the host names of both environments
     * with case-sensitive equals, and a missing description for either side counts as
     * cross-server.
     */
    private boolean isCrossServer()
    {
    	if(!(adapter.isWIPVersion()))
    	{  		
    		return false;
    	}
	    	EnvironmentDescription src = getEnvironmentDescription(getSourceEnvName());
	    	EnvironmentDescription dest = getEnvironmentDescription(m_srcDestPanel.getDestinationEnvName());
	    	
	    	if(src == null || dest == null)
	    	{	    	
	    		return true;
	    	}
	    	
		    if(src.getHostName().equals(dest.getHostName()))
		    {
		    	return false;
		    }
		    else
		    {
		    	return true;
		    	    	
		    }
    	
    }
    
    
    /**
     * This method returns the Environment Descriptions.
     * 
     * @return an array EnvironmentDescription objects
     */
    public EnvironmentDescription[] getEnvironmentDescriptions() throws AdminClientException
   	{
    	EnvironmentDescription envDescription[]=null;
    
			// Straight pass-through to the adapter; the constructor stores the result in
			// m_envDescription.
			envDescription = adapter.getEnvironmentDescriptions();
			
	
    	return envDescription;
    }
 	
    /*
     * Return EnvironmentDescriptions for an Environment
     */
    public EnvironmentDescription getEnvironmentDescription(String envName)
    {
    	// Linear scan of the cached array, matching the whole name ignoring case; the first hit in
    	// array order wins and null means no match.
    	for(int i=0;i<m_envDescription.length;i++)
    	{
    		if((m_envDescription[i].getName()).equalsIgnoreCase(envName))
    		return m_envDescription[i];
    	}
    	return null;
    }
    
    /* get the content path of an environment */
    public String getEnvironmentLocation(String env)
    {
    	String location = null;
    	for(int i=0;i<m_envDescription.length;i++)
    	{
    		// Matches the whole name, ignoring case.
    		// The first hit in array order wins, and null is returned when nothing matches.
    		if((m_envDescription[i].getName()).equalsIgnoreCase(env))
    		return (m_envDescription[i]).getContentPath();
    	}
    	
    	return location;
    	
    }
    
    protected void doAction() 
    {
    	
    	// Cleared here so that a cross-server dialog cancelled on an earlier press does not block
    	// this one.
    	toProceed = true;
        boolean isValidData = false;

        // check name validity
        try {
            isValidData = validateData();
        } catch (AdminClientException e1) {
            // A failure while validating, such as a destination lookup error, is shown to the user
            // and treated like invalid data.
            isValidData = false;
            GenericOptionPane.showErrorDialog(e1.getMessage(), rb.getString("Screen.error.title.txt"), e1);
        }

        if(isValidData) 
        {
            // This dialog is the move form itself; the background process disposes it before
            // calling adapter.move.
            JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
            Component parent = dialog.getParent();
            // Passed as the first and second arguments of the confirmation pattern: source
            // environment, then destination environment.
            String args[] = new String[] { getSourceEnvName(), m_srcDestPanel.getDestinationEnvName() };
           
            String[] buttonString =
            {   rb.getString("MoveScreen.moveButton.txt"),
            	rb.getString("CopyScreen.cancelButton.txt") }; 

            String message = MessageFormat.format(rb.getString("MoveScreen.moveConfirmation.txt"), args);
            int option = GenericOptionPane.showOptionDialog(
               		 dialog,
                     message,
                     rb.getString("MoveScreen.moveProjectTitle"),
                     JOptionPane.DEFAULT_OPTION,
                     JOptionPane.WARNING_MESSAGE,
                     null,
                     buttonString,
                     buttonString[0]);
              // Index 0 is the move button; any other result, including closing the dialog, cancels.
              if(option != 0)
              {	            		 		               	             		
                return;		            			
              }
            
              if(isCrossServer())
              {
            	  // The host names go into the shared property table before the
            	  // CrossServerDialogAction is built from screenProperties.
            	  Hashtable table = screenProperties.getScreenProperties();
            	  table.put(ScreenProperties.srchostname, getEnvironmentDescription(getSourceEnvName()).getHostName());
            	  table.put(ScreenProperties.desthostname, getEnvironmentDescription(m_srcDestPanel.getDestinationEnvName()).getHostName());
            	    
            	  CrossServerDialogAction action = new CrossServerDialogAction(adapter,screenProperties,getSourceEnvName(),currentProjName);
            	  // The listener is attached before the action runs so the dialog's OK or other
            	  // command is seen; OK stores both archive paths, anything else stops the move.
            	  final CrossServerDialog crossServerDialog = (CrossServerDialog)action.getScreen().getView();
            	  crossServerDialog.addActionListener(new ActionListener()
  				   {
					   		public void actionPerformed(ActionEvent e)
					   		{
					   			if(e.getActionCommand().equals(ButtonPanel.OK))
					   			{		   				
					   				MoveScreen.this.setSrcArchiveLoc(crossServerDialog.getSourcePath());
					   				MoveScreen.this.setDestArchiveLoc(crossServerDialog.getDestPath());
					   			}
					   			else
					   			{
					   				toProceed = false;
					   			}
					   			
					   		}
  				    });
            		  
				  // Runs the cross-server dialog; toProceed and the archive paths are read only
				  // after this returns.
				  action.actionPerformed(getActionEvent());
				
				  if(!toProceed)
				  {
		   				return;
				  }
				  
		   		 
			          // Disposes the form, then moves the current project from the source
			          // environment to the selected destination under the trimmed typed name,
			          // passing the archive paths gathered above; every exception type is logged
			          // at debug level and shown as the same message built from the source project
			          // name.
			          CodeExecutor process = new CodeExecutor()
			          {
			              public void run()
			              { 
			            	  dialog.dispose();
			                  try {
			                	  adapter.move(getSourceEnvName(),
			                		            currentProjName,
			                		            m_srcDestPanel.getDestinationEnvName(),
			                		            m_srcDestPanel.getProjectName(),
			                		            "Move",
			                		            crossServerarchiveLoc,
			                		            crossServerremoteLoc,
			                		            m_srcDestPanel.getProjectName(),
			                		            false );
			                  } catch (ForecastingSessionException e) {
			                	  logger.debug("Exception encountered", e);
			              	      String[] args = new String[1];
					  		      args[0] = currentProjName;
					  		      GenericOptionPane.showErrorDialog(dialog, 
			              			MessageFormat.format(rb.getString("MoveScreen.moveError.txt"), args),
			              			Utils.getResourceString(rb, "Screen.error.title.txt"),
			              			e);
			                  } catch (ForecastingProjectVersionException e) {
				               	  logger.debug("Exception encountered", e);
				              	  String[] args = new String[1];
						  		  args[0] = currentProjName;
						  		  GenericOptionPane.showErrorDialog(dialog, 
				              					MessageFormat.format(rb.getString("MoveScreen.moveError.txt"), args),
				              					Utils.getResourceString(rb, "Screen.error.title.txt"),
				              					e);
			                   } catch (Exception e) {
				              	  logger.debug("Exception encountered", e);
				              	  String[] args = new String[1];
						  		  args[0] = currentProjName;
						  		  GenericOptionPane.showErrorDialog(dialog, 
				              					MessageFormat.format(rb.getString("MoveScreen.moveError.txt"), args),
				              					Utils.getResourceString(rb, "Screen.error.title.txt"),
				              					e);
			                  }
			              }
			          };
			          // The process is run under the busy indicator with the move text and title.
			          BusyStateIndicator.setBusy( true                                             ,
  			                                  rb.getString("BusyStateIndicator.move.txt"),
  			                                  rb.getString("MoveScreen.moveProjectTitle"),
  			                                  process );
            	  
              }
              else // not a cross server copy operation
              {
		          // Same as the cross-server process except that both archive paths are null,
		          // since no archive exchange between hosts is needed.
		          CodeExecutor process = new CodeExecutor()
		          {
		              public void run()
		              { 
		            	  dialog.dispose();
		                  try {
		                	  adapter.move(getSourceEnvName(),
			                		            currentProjName,
			                		            m_srcDestPanel.getDestinationEnvName(),
			                		            m_srcDestPanel.getProjectName(),
			                		            "Move",
			                		         	 null,
							                	 null,
							                	 m_srcDestPanel.getProjectName(),
							                	 false );
		                  } catch (ForecastingSessionException e) {
		                	  logger.debug("Exception encountered", e);
		              	      String[] args = new String[1];
				  		      args[0] = currentProjName;
				  		      GenericOptionPane.showErrorDialog(dialog, 
		              			MessageFormat.format(rb.getString("MoveScreen.moveError.txt"), args),
		              			Utils.getResourceString(rb, "Screen.error.title.txt"),
		              			e);
		                  } catch (ForecastingProjectVersionException e) {
							               	  logger.debug("Exception encountered", e);
							              	  String[] args = new String[1];
									  		  args[0] = currentProjName;
									  		  GenericOptionPane.showErrorDialog(dialog, 
							              					MessageFormat.format(rb.getString("MoveScreen.moveError.txt"), args),
							              					Utils.getResourceString(rb, "Screen.error.title.txt"),
							              					e);
		                   } catch (Exception e) {
							              	  logger.debug("Exception encountered", e);
							              	  String[] args = new String[1];
									  		  args[0] = currentProjName;
									  		  GenericOptionPane.showErrorDialog(dialog, 
							              					MessageFormat.format(rb.getString("MoveScreen.moveError.txt"), args),
							              					Utils.getResourceString(rb, "Screen.error.title.txt"),
							              					e);
		                  }
		              }
		          };
		          BusyStateIndicator.setBusy( true                                             ,
			                                  rb.getString("BusyStateIndicator.move.txt"),
			                                  rb.getString("MoveScreen.moveProjectTitle"),
			                                  process );
              }
          }
      }
      

	  /**
	   * The panel is also the anchor from which the enclosing JDialog is found in validateData,
	   * doAction and the check methods.
	   */
	  public Component getViewComponent() {
	        return mainPanel;
	  }
	  
	  protected void init() { }

	  /**
	   * Lists every cached environment except the source one, compared ignoring case; e.g. Dev,
	   * Test and Prod with source Test give [Dev, Prod]. Without an environment array the list
	   * holds one blank entry.
	   */
	  public List getDestinationEnvName( ) 
	  {
      	ArrayList  servers = new ArrayList();
       	EnvironmentDescription[] envdesc = m_envDescription;	
      	if(envdesc != null)
      	{
      		for(EnvironmentDescription envdesc1 : envdesc)
      		{
      			if(!envdesc1.getName().equalsIgnoreCase(currentEnvName))
      			{
      			servers.add(envdesc1.getName());
      			}
      		}
      	}
      	else
      	{
      		servers.add(new String(" "));
      	}
      	
      	return servers;
      }

      public String getSourceEnvName()
      {
    	  return currentEnvName;		
      }

      public String getProjectName()
      {
    	  return currentProjName;
      }
      
      /**
       * This function returns an unused project name
       * 
       * @return
       */

      private String getNewProjectName() throws AdminClientException
      {
    	  // Tries the source project name first, then appends "_" and a counter from 1 upward
    	  // until the destination reports the name as free; both registered and unregistered names
    	  // count as taken. The counter uses the default-locale NumberFormat, so from 1000 on it
    	  // carries grouping separators, e.g. "Sales_1,000" in an English locale.
    	  NumberFormat formatter = null;
    	  int counter = 1;
    	  String newProjectName = getProjectName();
    	    	  
    	  if(checkIfProjectExists(getProjectName(),true) != NONE)
    	  {
    		  formatter = NumberFormat.getInstance();
    		  newProjectName = getProjectName() + "_" + formatter.format(counter);
    		  while (checkIfProjectExists(newProjectName,true) != NONE)
    		  {
    			 counter++;
    		     newProjectName = getProjectName() + "_" + formatter.format(counter);
    		  }
    		  
    	  }
    	 
    	  return newProjectName;
      }

      private int checkIfProjectExists(String newProjectName, boolean showConfirmDialog) throws AdminClientException 
      {
          JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());

          // Registered projects are checked first, so a name that is both registered and listed as
          // unregistered yields REGISTERED_PROJ.
          ProjectDescription desc = adapter.getProjectDescription( m_srcDestPanel.getDestinationEnvName(),newProjectName);
          if(desc != null) {
        	return REGISTERED_PROJ;
          }
  		  String unregisteredProjs[] = adapter.getUnregisteredProjects(m_srcDestPanel.getDestinationEnvName());
  		  // List.contains uses equals, so this match is exact and case-sensitive.
  		  if(Arrays.asList(unregisteredProjs).contains(newProjectName))
  		  {
  			  return UNREGISTERED_PROJ;
  		  }
  		  
          return NONE;
      }
      
      
      private boolean checkIfProjectInUse(String projectName) throws AdminClientException
      {
          JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());

          // Looks the project up in the source environment; a missing description counts as not in
          // use, and only a locked one blocks the move.
          ProjectDescription desc = adapter.getProjectDescription(getSourceEnvName(),projectName,true);
          if(desc != null && desc.isLocked()) {
        	
        	  String args[] =  {projectName};
        	  GenericOptionPane.showMessageDialog(
                      dialog,
                      MessageFormat.format(rb.getString("MoveScreen.projectInUse.txt"), args),
                      rb.getString("CopyScreen.smcTitle.txt"),
                      JOptionPane.ERROR_MESSAGE
                  );
              return true;
          }
  		  return false;
      }

      /**
       * Called by the cross-server dialog listener in doAction when the dialog ends with OK.
       */
      public void setSrcArchiveLoc(String path)
	   {
		   crossServerarchiveLoc = path;
	   }
	   
	   public void setDestArchiveLoc(String path)
	   {
		   crossServerremoteLoc  = path;
	   }

	   protected void doCustomSetEditable() {
	    }

}
