/*
 * Builds a dialog screen that lists the archives found in one folder and unarchives the selected
 * ones into a named environment as a batch. The folder text starts as the environment's content
 * path plus a resource suffix. It changes by typing, which is applied on Enter or focus loss, or
 * through a file selector, and each change reloads the table via resetUnarchiveModel. The flags
 * isBrowsed and isTyped are shared by the document, focus and key listeners and by the Browse
 * action, so that text set by the program is not counted as a user edit. On OK, doAction reads the
 * selected rows, asks for confirmation, rejects names already registered in the environment and
 * asks before overwriting unregistered ones. It then runs the unarchive loop in a CodeExecutor
 * under a busy window, whose cancel sets a volatile flag that makes the loop skip the remaining
 * archives.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelector;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelectorFactory;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.ArchiveTableModel;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.CustomGlassPane;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.GenericTableComponent;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Responsible for the UI for the Batch Unarchive Projects screen.
 */

public class BatchUnarchiveProjectsScreen extends AbstractPluginScreen implements WaitWindowActionHandler
{
	private static Logger logger = Logger.getLogger(BatchUnarchiveProjectsScreen.class);
	/**
	 * Supplies every label, message and title on this screen, and also the suffix that is appended
	 * to the content path to form the starting folder.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");	
	
   /**
    * Every environment lookup, project check and unarchive call goes through this adapter, always
    * with envName as the environment argument.
    */
   private PluginAdapter adapter;
   private ScreenProperties properties;
   private String envName;
  
   private JPanel mainPanel;
   private ButtonPanel buttonPanel;
   /**
    * Holds an ArchiveTableModel; doAction casts the model to that type to read the selected rows.
    */
   private GenericTableComponent tableComponent = null;
   private JButton btnBrowse;
   private JTextField txtLocation;
   /**
    * Read only once, as the field's initial text. Later reloads and archive paths read txtLocation
    * instead.
    */
   private String archiveLocation = null;
   /**
    * Created lazily by the first doAction that gets past the confirmation and reused by any later
    * call, because the search loop runs only while this is null.
    */
   private NewBusyIndicatorWindow busyWindow = null;
   /**
    * Declared volatile so that a write from waitCancelled is seen by the loop in the
    * CodeExecutor's run method, even if that loop runs on another thread.
    */
   private volatile boolean isCancelled = false;
   /**
    * True only while doBrowseButtonAction calls setText, so the document events raised by that
    * call do not set isTyped.
    */
   private boolean isBrowsed = false;
   /**
    * Set when the user edits a non-empty field, and cleared after the typed path has reloaded the
    * table.
    */
   private boolean isTyped = false;
     
   /**
    * The order matters: archiveLocation needs envName and must be set before createUI puts it in
    * the field, and registerBtns needs the buttons that createUI creates.
    */
   public BatchUnarchiveProjectsScreen(PluginAdapter adapter, ScreenProperties uiProp, String env) throws AdminClientException
   {
      super(adapter, uiProp);
      
      this.adapter = adapter;
      properties = uiProp;
      envName = env;
      
      // No separator is inserted between the two parts, so the field shows exactly the content
      // path followed by the resource text.
      archiveLocation = adapter.getEnvironmentDescription(envName).getContentPath() + rb.getString("ArchiveScreen.archiveFolder.txt");
      
      createUI();
      registerBtns();
   }  
   
   /**
    * creates the UI for the Batch Unarchive Projects screen
    */
   private void createUI() throws AdminClientException 
   {
      mainPanel = new JPanel(new BorderLayout(0, 0));
      mainPanel.setBorder(new EmptyBorder(9, 9, 9, 9));
      
      // A single-element array, so envName fills placeholder {0} of the info message.
      String[] args = { envName };
      
      JLabel archiveLabel = new JLabel(rb.getString("BatchUnarchiveScreen.availableProject.label.txt"));
      // Built before the listeners below because every reload path calls its resetUnarchiveModel.
      tableComponent = new GenericTableComponent(4, adapter, this, null, envName);
      
      // Set up the top information panel
      String info = MessageFormat.format(rb.getString("BatchUnarchiveScreen.info.txt.fmt"), args);    
      JLabel infoLabel = new JLabel(info);
      
      JPanel locationPanel = new JPanel();
     
      // One resource string provides both the label text, with the mnemonic marker removed, and
      // the mnemonic character itself.
      JLabel lblLocation = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("BatchUnarchiveScreen.location.label.txt")));
      lblLocation.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("BatchUnarchiveScreen.location.label.txt")));
      txtLocation = new JTextField(archiveLocation);
      // Both the preferred and minimum widths are fixed at 250 pixels while the field's natural
      // height is kept. The minimum stops the grid layout from shrinking the field below that
      // width.
      txtLocation.setPreferredSize(new Dimension(250, txtLocation.getPreferredSize().height));
      txtLocation.setMinimumSize(new Dimension(250, txtLocation.getPreferredSize().height));
      
      // Links the label to the field, so pressing the label's mnemonic moves focus into the field.
      lblLocation.setLabelFor(txtLocation);
      btnBrowse = new JButton(Util.getLabelWithoutMnemonic(rb.getString("BatchArchiveScreen.browseBtn.txt")));
      btnBrowse.setMnemonic(Util.getDisplayedMnemonic(rb.getString("BatchArchiveScreen.browseBtn.txt")));
      
      // Track whether the location was typed by the user rather than
      // filled in by the Browse button.
      txtLocation.getDocument().addDocumentListener(new DocumentListener() {
         @Override
         public void changedUpdate(DocumentEvent e) {
         }

         @Override
         public void insertUpdate(DocumentEvent e) {
             // Only a non-empty document counts, so clearing the field leaves both flags as they
             // are. With neither flag set, the first edit marks the text as typed. While isBrowsed
             // is set, isTyped is forced to false.
             if(e.getDocument().getLength() > 0)
             { 
	      		if( !isBrowsed && !isTyped)
	     	   		isTyped = true;
	      		else if(isBrowsed)
	      		{
	      			isTyped = false;
	      		}
             }
         }

         @Override
         public void removeUpdate(DocumentEvent e) {
        	// Runs the same rule as insertUpdate. When text is replaced, the removal usually
        	// leaves the document empty, so only the insertion that follows changes the flags.
        	if(e.getDocument().getLength() > 0)
	     	{
	      	   if( !isBrowsed && !isTyped)
	     	   		isTyped = true;
	      	   else if(isBrowsed)
	      	   		isTyped = false;
	     	}
         }
      });
      // Focus loss is the second way a typed path is applied, for users who leave the field
      // without pressing Enter.
      txtLocation.addFocusListener( new FocusAdapter() {
            /**
             * Invoked when a component loses the keyboard focus.
             */
            @Override
            public void focusLost(FocusEvent e) {
            	String path ="";
            	// A typed path reloads the table at most once. After Enter has reloaded it,
            	// isTyped is false, so the focus loss that follows does nothing. After a Browse,
            	// isTyped stays false until the text is edited.
            	if (!isBrowsed)
            	{
            		// A plain focus change with no edit does nothing, so the table is not reloaded
            		// needlessly.
            		if(isTyped)
        			{ 
        				path = txtLocation.getText().trim();
        				// The glass pane covers the owning dialog while the reload runs
        				// synchronously on this listener's thread, and it is disposed once the
        				// reload returns.
        				Window parent = SwingUtilities.getWindowAncestor((Component)e.getSource());
        				CustomGlassPane gp = null;
        				gp = new CustomGlassPane((JDialog)parent);
        				// The wait cursor goes on the main panel only, and it is reset right after
        				// the reload.
        				getViewComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        				tableComponent.resetUnarchiveModel(path);
        				isTyped  = false;
        				getViewComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        				gp.dispose();
        			}
        		}
        		else
        		{
        			// If isBrowsed is still set, this focus loss uses up the flag instead of
        			// reloading.
        			isBrowsed = false; 
        		}
            }
      });
      
      // Enter applies a typed path at once, using the same glass pane and cursor steps as the
      // focus listener.
      txtLocation.addKeyListener(new KeyAdapter() {
            /**
             * Invoked when a key is typed and released.
             *
             * @param e a KeyEvent object to describe the event.
             */
            @Override
            public void keyTyped(KeyEvent e) {
            	String path ="";
            	char inChar = e.getKeyChar();
            	// keyTyped reports characters, not key codes, so Enter arrives as the newline
            	// character, whose value equals VK_ENTER.
            	if (inChar == KeyEvent.VK_ENTER)
            	{ 
            		// Enter with no pending typed edit reloads nothing and only clears any
            		// leftover browse flag.
            		if (!isBrowsed && isTyped)
            		{
            			path = txtLocation.getText().trim();
            			Window parent = SwingUtilities.getWindowAncestor((Component)e.getSource());
        				CustomGlassPane gp = null;
    					gp = new CustomGlassPane((JDialog)parent);
        				getViewComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        				tableComponent.resetUnarchiveModel(path);
        				isTyped  = false;
        				getViewComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        				gp.dispose();
            		}
            		else
            			isBrowsed = false;
        		}
            }
      });

      // The location row holds the label, the field and the Browse button. Only the field has
      // horizontal weight, so it takes any extra width.
      GridBag.addTo(locationPanel, lblLocation, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3));
      GridBag.addTo(locationPanel, txtLocation, 1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6));
      GridBag.addTo(locationPanel, btnBrowse, 2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
      
      buttonPanel=new ButtonPanel(6);      
    
      // The rows are stacked from 0 to 5. The table is the only row with weight in both
      // directions, so it grows when the dialog is resized.
      GridBag.addTo(mainPanel, infoLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 0) );
      GridBag.addTo(mainPanel, locationPanel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 0) );
      GridBag.addTo(mainPanel, archiveLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 0) );
      GridBag.addTo(mainPanel, tableComponent, 0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 12, 0));
      GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL), 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0) );
      GridBag.addTo(mainPanel, buttonPanel, 0, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
      
      
   }
   
   /**
    * Registers listeners for the buttons
    */
   private void registerBtns()
   {
      // Buttons are found by comparing their text, ignoring case, with the ButtonPanel OK and
      // CANCEL constants. A button matching neither gets no listener here.
      List buttons = buttonPanel.getButtons();
      for (int i = 0; i < buttons.size(); i++)
      {
         JButton button = (JButton) buttons.get(i);
         if (button.getText().equalsIgnoreCase(ButtonPanel.OK))
         {
            button.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  // OK is routed through the inherited doDefaultButtonAction rather than calling
                  // doAction directly.
                  BatchUnarchiveProjectsScreen.this.doDefaultButtonAction(e, false);
               }
            });
         }
         if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL))
         {
            button.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
            	   
                // Cancel disposes the window that holds the main panel, which closes the screen
                // without unarchiving anything.
                SwingUtil.getWindowAncestor(getViewComponent()).dispose();
               }
            });
         }
      }
      
      btnBrowse.addActionListener(new ActionListener()
          {
             public void actionPerformed(ActionEvent e)
             {
                try
                {
				   // Any AdminClientException from browsing is reported in an error dialog, and
				   // the field and table keep their previous state.
				   doBrowseButtonAction(e);
		   		}
		   		catch(AdminClientException e1)
		   		{
				   GenericOptionPane.showErrorDialog(e1.getMessage(),rb.getString("Screen.error.title.txt"),e1);
				}
             }
          });

   }
   
   @Override
   public void enableOKBtn(boolean enable)
   {
       // Looks up the OK button by its constant on each call, so it works whichever position the
       // button panel gives it.
       buttonPanel.getButton(ButtonPanel.OK).setEnabled(enable);
   }
   
    /**
    * doBrowseButtonAction - responsible for defining the action for the Browse button
    * <p>
    * <b>Flow</b>
    * <ul>
    * <li>Brings up a file selector window to navigate through the workspace file system
    * <li>With a remote selector only folders can be chosen; otherwise folders and archive files can be chosen
    * <li>The selected location is placed in the text field
    * <li>Repopulate the archives table
    * </ul>
    *
    * @param event the event which occurs the associated action.
    * @throws AdminClientException repackages any exception that could occur while communicating with the middle tier
    */
   private void doBrowseButtonAction(ActionEvent event) throws AdminClientException
   {
      // The file selector is parented to the dialog that contains the Browse button.
      JDialog dialog =(JDialog) SwingUtilities.getWindowAncestor((Component)event.getSource());
      FileSelector fileSelector;
      
      // The factory returns the selector, and its static isRemoteSelector flag then decides which
      // of the two branches below configures it.
      fileSelector = FileSelectorFactory.getFileSelector(adapter);      
      
      // The remote branch offers an archive filter and a catch-all filter, allows only folders to
      // be chosen and starts from an empty path.
      if (FileSelectorFactory.isRemoteSelector)
      {
         // invoke RemoteFileSelectorHelper and get the user choice
         // reset the model
         RemoteFileSelectorHelper.FilterEntry[] filters = {new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.archives.txt"), "far"), 
           new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.everything.txt"), "*")};
        
        adapter.getEnvironmentDescription(envName).getHostName();
        
       List<String> selections = fileSelector.browseWorkspaceFileSystem(null, dialog, rb.getString("UnarchiveScreen.RFS.title.txt"), true, 2, 
                                                                        RemoteFileSelectorHelper.SelectorMode.FOLDERS, true, false,  
                                                                        filters, 1, "");
        
        // A null or empty result leaves the field and the table unchanged. When several entries
        // are returned, only the first is used.
        if(selections != null && selections.size() > 0)
        {
           // The flag is set before setText so the document events from setText leave isTyped
           // false. It is cleared again after setText, so later edits count as typed.
           isBrowsed = true;
           txtLocation.setText(selections.get(0));
           isBrowsed = false;
           // The reload is done here directly, because the flags stop the listeners from reloading
           // for this setText.
           tableComponent.resetUnarchiveModel(txtLocation.getText().trim());
        } 
      }
      else
      {
         // invoke RemoteFileSelectorHelper and get the user choice
          // reset the model
         RemoteFileSelectorHelper.FilterEntry[] filters = {new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.archives.txt"), "far"), 
            new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.folders.txt"), "*")};
        
         adapter.getEnvironmentDescription(envName).getHostName();
        
         // The local branch allows both files and folders and starts from the path currently in
         // the field.
         List<String> selections = fileSelector.browseWorkspaceFileSystem(null, dialog, rb.getString("UnarchiveScreen.RFS.title.txt"), true, 2, 
                                                                        RemoteFileSelectorHelper.SelectorMode.BOTH, true, false,  
                                                                        filters, 0, txtLocation.getText().trim());
         
         if(selections != null && selections.size() > 0)
         {
            isBrowsed = true;
         	// getLocation reduces a chosen archive file to its containing folder, because the
         	// table lists archives by folder.
         	txtLocation.setText(getLocation(selections.get(0)));
         	isBrowsed = false;
         	tableComponent.resetUnarchiveModel(txtLocation.getText().trim());
         }
      } 
   }
   
   /*
    * getLocation will return the location of the folder.  If a filename is 
    * passed in the parent path to the file is returned.  
    */
   private String getLocation(String loc)
   {
       // Turns a selected path into a folder path, returning an empty string for a null input.
       if(loc == null)
            return "";
       String val = "";
       File test = new File(loc);
       
       // Checked against the local file system, so a path that does not exist there is handled as
       // a file name.
       if(test.isDirectory())
       {
           val = loc; // this is a directory return the path
       }
       else // the user selected a file not a directory extract the dir part
       {
           String separator = System.getProperty("file.separator");
           int pos = loc.lastIndexOf(separator);
           int spos = loc.indexOf(separator);
           
           // With more than one separator, the path is cut at the last one. For example,
           // "/a/b/x.far" has its last separator at 4 and its first at 0, which gives "/a/b".
           if(pos > spos)
           {
               val = loc.substring(0, pos);
           }
           else if(pos ==spos) // the root directory
           {
               // With only one separator, that separator is kept as the root. For example,
               // "/x.far" gives "/". With no separator, both positions are -1 and substring(0, 0)
               // gives "".
               val = loc.substring(0, pos+1);
           }
       }
 
       return val;      
   }
   
   /**
    * Called when the Ok button is pressed.
    */
    protected void doAction()
    {
       // The three lists are parallel, so index i in each refers to the same selected row. The
       // loop below relies on them having equal sizes.
       List projectList = ((ArchiveTableModel)tableComponent.getModel()).getSelectedProjectList();
       List archiveList = ((ArchiveTableModel)tableComponent.getModel()).getSelectedArchiveFiles();
       List descList = ((ArchiveTableModel)tableComponent.getModel()).getSelectedDescription();
       
       // With no archive selected, OK closes nothing and shows nothing.
       if ( archiveList.isEmpty() )
       {
          return;
       }
       
       int result =
          GenericOptionPane.showConfirmDialog(null, rb.getString("BatchUnarchiveScreen.confirm.txt"), rb.getString("BatchUnarchiveScreen.confirmTitle.txt"),
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE );
       // Only 0, the OK choice, continues. Cancel or closing the prompt returns here.
       if ( result != 0 )
       {
           return;
       }
       // The screen's own dialog is taken from the main panel, because the OK event source is not
       // passed in.
       final JDialog dialog =(JDialog) SwingUtilities.getWindowAncestor(mainPanel);
       Container parent = (Container) dialog;
       
       // create the WaitwindowIndicator       
       while(busyWindow == null)
       {
           // Walks up the container chain until it reaches a Dialog or a Frame to own the busy
           // window. A JDialog matches on the first pass.
           if(parent instanceof Dialog)
           {
		   	busyWindow = new NewBusyIndicatorWindow( (Dialog) parent );
		   	break;
           }
           else if(parent instanceof Frame)
           {
               busyWindow = new NewBusyIndicatorWindow( (Frame) parent );
               break;
           }
           parent = parent.getParent();
       }

       // The unregistered check runs only when no registered project conflicts, so the user never
       // sees both prompts for one OK.
       boolean isProjectExists = false;
       boolean isUnregisteredProjExists = false;
       
       try
       {
           isProjectExists = checkIfProjectsExist(projectList);
          if (!isProjectExists)
           {
        	   isUnregisteredProjExists = checkIfUnregisteredProjsExist(projectList);
           }
       } catch (AdminClientException e1)
       {
           // A lookup failure in either check is shown as an error and cancels the whole batch
           // before any unarchive starts.
           GenericOptionPane.showErrorDialog(e1.getMessage(),rb.getString("Screen.error.title.txt"),e1);    
           return;
       } 
       
       if ( isProjectExists == true || isUnregisteredProjExists == true)
       {
          return;
       }
   
       if (busyWindow == null)
       {
           dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       }
       
       // The work to run is packaged for the busy window, which receives it through setBusy below.
       CodeExecutor process = new CodeExecutor()
       {
		   public void run() throws Exception
		   {
               // The screen's dialog closes as soon as the work starts, leaving only the busy
               // window visible.
               dialog.dispose();   
               //Since the message formats are same for the substring used just declaring one                                       
               String[] args = new String[1];
               
               // isClean and attempted are reset for each archive. success covers the whole batch
               // and becomes false once any archive fails or is skipped.
               boolean isClean = true;
               boolean success = true;       
               boolean attempted = false;
               
               for (int i = 0; i < archiveList.size(); i++)
		   	   {
                  isClean = true;
                  attempted = false;
                  
                  if (busyWindow != null)
                  {
	             	// Progress is set to the index before each item is processed, so it counts
	             	// finished items. It is set to the full count after the loop.
	             	busyWindow.updateProgress(i);	
                  }
	              
		   	   	  String projName = (String)projectList.get(i);
			      String archiveName = (String)archiveList.get(i);
                  String description = (String)descList.get(i);
                          			      
			      args[0]= projName;                          						
			      // Each archive is read from the field's current text, the platform separator and
			      // its file name. For example, "/data/arch" and "p1.far" give
			      // "/data/arch/p1.far".
			      String archiveFile = txtLocation.getText().trim()+System.getProperty("file.separator")+archiveName;

		   	   	  String tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.unarchiving.step.txt"),args);
			      
			      try
			      {               
			          if (busyWindow != null)
                      {
                          //update status
					  	busyWindow.intermediateStatus(tempString);
					  	busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.unarchiving.step.txt"),args));
                      }
                          
			      	// Cancellation is checked once per archive. After it is set, every remaining
			      	// item is reported as skipped, but the loop still runs to the end.
			      	if (!isCancelled)
		   	   		{
                        attempted = true;
			      	 	adapter.unarchive(envName, archiveFile, projName);
		   	   		}
			      }
                  catch (ForecastingProjectVersionException e)
                  {
                      logger.debug("Exception encountered",e);
                      // All three exception types are handled the same way. When handleException
                      // returns false, the failure is written to the busy window's status, and in
                      // every case the item is marked not clean.
                      if (!PluginErrorHandler.handleException(e))
			          {
                          busyWindow.intermediateStatus(" ");
				          busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
                      }
                      isClean = false;
                  }
                  catch (ForecastingSessionException e)
                  {
                      logger.debug("Exception encountered",e);
                      if (!PluginErrorHandler.handleException(e))
			          {
                          busyWindow.intermediateStatus(" ");
				          busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
                      }
                      isClean = false;
                  }
                  catch (AdminClientException e)
                  {
                      logger.debug("Exception encountered",e);
                      if (!PluginErrorHandler.handleException(e))
			          {
                          busyWindow.intermediateStatus(" ");
				          busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
                      }
                      isClean = false;
                  }
                  

                  // An item counts as skipped when the unarchive call was never reached, which is
                  // when the cancel flag was already set.
                  if (!attempted)    // status for a skipped project.
                  {
                     // Mark activity as skipped.
                     busyWindow.intermediateStatus(" ");
                     busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
                     success = false;
                  }
                  else if (isClean && busyWindow != null)
                  {
                     // Mark activity as complete.
                     busyWindow.intermediateStatus(" ");
                     // Reported as complete only when the unarchive call was made and raised none
                     // of the caught exceptions.
                     busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));

                  }
                  else if (busyWindow != null)
                  {
                    // A failed item leaves the loop going, so later archives are still attempted.
                    success = false;
                  }

		   	   }
               // Once the loop ends, the busy window is filled to the total, told whether every
               // item succeeded, and stopped.
               if (busyWindow != null)
               {
                  busyWindow.updateProgress(archiveList.size());
		   	      busyWindow.setIsSuccess(success);
		   		  busyWindow.stopProcess();					
               }
		   	   else
		   	   {
		   		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		   	   }			 
		   }
       };
       if (busyWindow != null)
       {
    	   // Passes this screen as the WaitWindowActionHandler, so a cancel in the busy window
    	   // calls waitCancelled. It also passes a progress range from 0 to the number of archives
    	   // and the process to run.
    	   busyWindow.setBusy(true, rb.getString("Batch.busyIndicator.title.txt"), rb.getString("Batch.busyIndicator.unarchive.txt"), this, true,	0, archiveList.size(), process);   
       }
    }  
    
    /**
     * Checks to see if a project already exists by this name in the environment
     * @throws AdminClientException
     */
    private boolean checkIfProjectsExist(List<String> projList) throws AdminClientException
    {
        // collect the projects that already exist
        List<String> existingProjList = new ArrayList<String>();
            
        
     
        // Returns true after showing an error when any selected name already has a project
        // description in the environment. An empty list returns false.
        final JDialog dialog =(JDialog) SwingUtilities.getWindowAncestor(mainPanel);

        String names = "";
        for(String projName : projList)
        {
        	// Each name needs one adapter lookup, and a non-null description means the project
        	// exists.
        	ProjectDescription description = adapter.getProjectDescription(envName,projName);
        	if (description != null)
        	{
        		existingProjList.add(projName);
        		names=names+projName+", ";
        	}               
        }
        
        if(existingProjList.size() > 0)
        {
            // projects already exists - cannot unarchive.
            names = names.substring(0,names.length()-2);
            // The trailing ", " has just been stripped, so for the names a and b the message lists
            // "a, b".
            GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb.getString("UnarchiveScreen.projectsExists.message.fmt.txt"), names), 
                rb.getString("ArchiveScreen.smc.error.title.txt"), null);
             
            return true;
        }
        
        return false;
    }
    
    private boolean checkIfUnregisteredProjsExist(List<String> projList) throws AdminClientException
    {
        // collect the projects that exist as unregistered projects
        List<String> existingProjList = new ArrayList<String>();
        // The unregistered names are fetched once per call, and each selected name is then matched
        // exactly against that list.
        List<String> unregisteredProj  =  Arrays.asList(adapter.getUnregisteredProjects(envName));
        
        final JDialog dialog =(JDialog) SwingUtilities.getWindowAncestor(mainPanel);
        
        String names = "";
        for(String projName : projList)
        {
        	if (unregisteredProj.contains(projName))
        	{
        		existingProjList.add(projName);
        		names=names+projName+", ";	
        	}               
        }
        
        if(existingProjList.size() > 0)
        {
            names = names.substring(0,names.length()-2);
            String[] buttons  = new String[] {rb.getString("CopyScreen.overwriteButton.txt"), rb.getString("CopyScreen.cancelButton.txt") };
            String message = MessageFormat.format(rb.getString("UnarchiveScreen.unregisteredprojectExists.message.fmt.txt"), names);
            // The overwrite button is both the first option and the default.
            int option  =  GenericOptionPane.showOptionDialog(dialog, message, rb.getString("UnarchiveScreen.overwriteProjects.title.txt"), 
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, buttons, buttons[0]);
            // Only option 0, the overwrite button, returns false and lets the unarchive go ahead.
            // Any other result, including closing the prompt, aborts the batch by returning true.
            if ( option == 0)
               {
                   return false;
               }
           
            return true;
        }
        return false;
    }


   /**
    * return the main panel that holds all the sub components of this screen.
    *
    * @return The component that is the main area of the view.
    */
   public Component getViewComponent()
   {
      // Also used as the anchor for window lookups and wait cursors elsewhere in this screen.
      return mainPanel;
   }

   /**
    * An empty hook: every part of this screen is built in the constructor instead.
    */
   protected void init()
   {
   }

   protected void doCustomSetEditable()
   {
   }
   
	/**
	 * Stops all the batch operations. 
	 */
	public void waitCancelled()
	{
		// Only sets the flag. An unarchive call already in progress runs to its end, and the loop
		// applies the flag from the next archive on.
		isCancelled = true;                
	}
	
	/**
	 * Always returns false, so cancelling needs no confirmation.
	 */
	public boolean waitCancelledConfirmation()
	{
		return false;
	}

}
