/*
 * Builds a dialog screen for archiving the current project: the user gives an archive name, an
 * optional description and a target folder, then confirms. The constructor looks up the current
 * environment and sets the default folder to the environment's content path plus a folder string
 * from the resource bundle. It then builds the widgets and wires the buttons, in that order,
 * because the button listeners need the buttons to exist. A default archive name comes from the
 * project name, made unique among the archives already in the folder, and is worked out again
 * whenever the folder changes. On OK, doAction checks the inputs, closes the dialog and runs the
 * archive call under a busy indicator. If the root cause of a failure is a duplicate archive, it
 * offers to overwrite by deleting that archive and archiving again.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.DuplicateArchiveException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelector;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelectorFactory;
import com.ralnoro.analytics.forecasting.swing.common.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Screen for naming archive file
 *
 */
public class ArchiveScreen extends AbstractPluginScreen {

	private static Logger logger = Logger.getLogger(ArchiveScreen.class);
    /**
     * The bundle is static, so it is loaded by the first instance and shared by every later one.
     */
    private static ResourceBundle rb;
  	private JLabel _lblName;
    private JTextField _tfName;
    private JLabel _lblDescription;
    private JTextArea _taDescription;
    private JLabel _lblLocation;
    private JTextField _tfLocation;
    private JScrollPane _scrollDescription;
    private JButton _btnBrowse;

    private JButton _btnOK;
    private JButton _btnCancel;
    private JPanel mainPanel;
    /**
     * The project being archived; it is the base for the suggested name and is passed to every
     * archive and delete call.
     */
    private String projectName;
    private String envName;
    private ScreenProperties properties;
    private PluginAdapter adapter;
    /**
     * The folder the suggestion was last computed for; it starts as the environment default and
     * then tracks the trimmed location text.
     */
    private String archivePath;
    /**
     * The name last put into the name field automatically; matching against it shows whether the
     * user has typed a name of their own.
     */
    private String suggested;

    public ArchiveScreen(PluginAdapter pluginAdapter) throws AdminClientException {
            // Passes no screen properties and an empty project name, so the suggested name is
            // built from an empty base.
            this(pluginAdapter, null, "");
    }

    public ArchiveScreen(PluginAdapter pluginAdapter, ScreenProperties uiProp, String currentName) throws AdminClientException {
        super(pluginAdapter);
        // The bundle is needed before anything else, since the folder path, labels and messages
        // all come from it.
        if(rb == null){
                rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
        }
        projectName = currentName;
        adapter = pluginAdapter;
        properties = uiProp;
        try {
        	envName = adapter.getCurrentEnvironmentName();
    		// archivePath must be set before createUI, because initComponentsValue uses it both to
    		// suggest a name and to fill the location field.
    		archivePath = adapter.getEnvironmentDescription(envName).getContentPath() +
    				rb.getString("ArchiveScreen.archiveFolder.txt");
        	createUI();
        	registerBtns();
		} catch (ForecastingSessionException e) {
			e.printStackTrace();
		}
     }

    /**
     * Components must exist before their values are set and before they are laid out, which fixes
     * the order of these calls.
     */
    private void createUI() {
           
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
        JPanel detailsPanel = new JPanel();
        initComponents();
        initComponentsValue();
        layoutComponents(detailsPanel);
        JPanel buttonsPanel = new JPanel(new ButtonLayout(3));
        initButtons(buttonsPanel);
        mainPanel.add(detailsPanel,BorderLayout.NORTH);
        mainPanel.add(buttonsPanel,BorderLayout.SOUTH);
    }

	/**
	 * Each label string carries its own mnemonic marker; Util splits it into the shown text and
	 * the key, and setLabelFor sends that key to the matching field.
	 */
	private void initComponents() {
        
        String name = rb.getString("ArchiveScreen.name.txt");
        _lblName = new JLabel(Util.getLabelWithoutMnemonic(name));
        _lblName.setDisplayedMnemonic(Util.getDisplayedMnemonic(name));
        _tfName = new JTextField(25);
        _lblName.setLabelFor(_tfName);

        String description = rb.getString("ArchiveScreen.description.txt");
        _lblDescription = new JLabel(Util.getLabelWithoutMnemonic(description));
        _lblDescription.setDisplayedMnemonic(Util.getDisplayedMnemonic(description));
        _taDescription = new JTextArea(3, 25);
	    _taDescription.setLineWrap(true);
	    _taDescription.setWrapStyleWord(true);
        _scrollDescription = new JScrollPane(_taDescription);
        _lblDescription.setLabelFor(_taDescription);
        
        String location = rb.getString("ArchiveScreen.location.txt");
        _lblLocation = new JLabel(Util.getLabelWithoutMnemonic(location));
        _lblLocation.setDisplayedMnemonic(Util.getDisplayedMnemonic(location));
        _tfLocation = new JTextField(25);
        _lblLocation.setLabelFor(_tfLocation);
        // A typed location is only picked up when the field loses focus, not on each keystroke.
        _tfLocation.addFocusListener(new FocusAdapter() {
            
            public void focusLost(FocusEvent e) { 
                handleLocationChange();
            }
            
        });
        
        _btnBrowse = new JButton(rb.getString("ArchiveScreen.browse.txt"));

     }
    
	/**
	 * A path equal to the current one returns early and skips the remote archive lookup. Example:
	 * the folder changes and the field still reads "Sales_1", the old suggestion; if the new
	 * folder has no "sales" archive, the field becomes "Sales". A name the user typed is kept, but
	 * the suggestion is still updated.
	 */
	private void handleLocationChange() {
		String path = _tfLocation.getText().trim(); 
		if ( path.equals(archivePath)) {
			return;
		}
		archivePath = path;
		String newSuggested = getNewArchiveName();
		String name = _tfName.getText().trim();
		if ( name.equals(suggested) ) {
			_tfName.setText(newSuggested);
		}
		suggested = newSuggested;
	}
	
	/**
	 * This method checks if a given project exists. If it does and is locked, shows a error dialog and
	 * returns true. Otherwise it returns false.
	 * 
	 * @param projName The project to check on
	 * @return boolean true if the project is in use
	 * @throws ForecastingSessionException
	 * @throws AdminClientException
	 */
	private boolean checkIfProjectExists(String projName) throws ForecastingSessionException, AdminClientException {
		// A missing project description is treated the same as an unlocked project, so the method
		// returns false.
		ProjectDescription pd = adapter.getProjectDescription(adapter.getCurrentEnvironmentName(), projName);
		// The cast expects the screen to be hosted in a JDialog; any other window type would throw
		// ClassCastException.
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
		if(pd != null && pd.isLocked()) {
			String[] args = { projName };
			JOptionPane.showMessageDialog(dialog, MessageFormat.format(rb.getString("ArchiveScreen.projectInUse.message.txt"), (Object[]) args), 
					(rb.getString("ArchiveScreen.smc.error.title.txt")), JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;
	}

     
	private void initComponentsValue() {
		// The suggestion is remembered as well as shown, so that handleLocationChange can later
		// tell whether the user changed it.
		suggested = getNewArchiveName();
		_tfName.setText(suggested);
		_tfLocation.setText(archivePath);
     }
    
    /**
     * The grid has three columns: labels in column 0, inputs in column 1, and the Browse button
     * next to the location field in column 2. The separator spans all three columns and takes the
     * spare vertical space (weighty 1.0), which keeps the rows at the top.
     */
    private void layoutComponents(JPanel detailsPanel){
        
        GridBag.addTo(detailsPanel,   _lblName, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag.addTo(detailsPanel,   _tfName, 1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        GridBag.addTo(detailsPanel, _lblDescription, 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag.addTo(detailsPanel, _scrollDescription, 1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 6, 0));
        GridBag.addTo(detailsPanel, _lblLocation, 0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag.addTo(detailsPanel, _tfLocation, 1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
        GridBag.addTo(detailsPanel, _btnBrowse, 2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 0));
        GridBag.addTo(detailsPanel, new JSeparator(), 0, 3, 3, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
  	}
      
  private void initButtons(JPanel buttonsPanel) {
       
      _btnOK = new JButton(rb.getString("ArchiveScreen.okButton.txt"));
      _btnCancel = new JButton(rb.getString("ArchiveScreen.cancelButton.txt"));
      rb.getString("ArchiveScreen.helpButton.txt");

      buttonsPanel.add(_btnOK);
      buttonsPanel.add(_btnCancel);

  }

	/**
	 * Existing names are lower-cased, so the uniqueness check ignores case, while the returned
	 * name keeps the project's own case. Example: for archives "Proj" and "proj_1" and project
	 * "Proj", the set is {proj, proj_1}; "proj" and "proj_1" are taken, so the result is "Proj_2".
	 */
	private String getNewArchiveName() {
		try {
			HashSet<String> names = new HashSet<String>();
			ArchiveDescription[] archives = adapter.getArchives(envName, archivePath, false);
			for (ArchiveDescription a : archives) {
				names.add(a.getName().toLowerCase());
			}
			String base = projectName.toLowerCase();
			if ( !names.contains(base)) {
				return projectName;
			}

			int i = 1;
			while( names.contains(base + '_' + i) ) {
				i++;
			}
			return projectName + '_' + i;
		} catch (ForecastingSessionException e) {
			// PluginErrorHandler gets the first chance to handle the exception; the generic error
			// dialog is shown only when it reports that it did not. In either case the method
			// falls through and returns an empty name.
			if (!PluginErrorHandler.handleException(e)) {
				GenericOptionPane.showErrorDialog(
					(JDialog) SwingUtilities.getWindowAncestor(mainPanel),
					rb.getString("Screen.error.message.txt"),
					rb.getString("Screen.error.title.txt"),
					e);
			} 
			logger.debug("Exception encountered", e);
		}
		return "";
	}

	public Component getViewComponent() {
		return mainPanel;
     }

   protected void doAction() {
      final JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(mainPanel);
      dialog.getParent();

      // The name is checked before the location, so an invalid name is reported first; both checks
      // return early and leave the dialog open for correction.
      if(SASName.isNameValid(_tfName.getText().trim()) == false) {
          GenericOptionPane.showMessageDialog(dialog,
        		  rb.getString("ArchiveScreen.invalidName.message.txt"),
        		rb.getString("ArchiveScreen.error.title.txt"),
        		JOptionPane.ERROR_MESSAGE);
          return;
      }
      
      if(_tfLocation.getText().trim().equalsIgnoreCase("") ) {
          GenericOptionPane.showMessageDialog(dialog,
        		  rb.getString("ArchiveScreen.emptyLocation.txt"),
        		  rb.getString("ArchiveScreen.title.txt"),
        		JOptionPane.WARNING_MESSAGE);
          return;          	  
      }
	  // The dialog is disposed before the remote call, and the duplicate path makes it visible
	  // again if the user declines to overwrite.
	  CodeExecutor process = new CodeExecutor(){
	      public void run() throws Exception {
	              try{
	              	  dialog.dispose();
	              	  adapter.archive(envName, projectName, 
	              			  _tfName.getText().trim(), _taDescription.getText().trim(),
	              			  true, _tfLocation.getText().trim());	            	 
	              } catch(ForecastingSessionException fse) {
	            	   logger.debug("Exception encountered", fse);
			           if (!PluginErrorHandler.handleException(fse)) {
							// The exception is unwrapped to its innermost cause, because the
							// duplicate condition may be nested inside the session exception.
							Throwable rootException = getRootCause(fse);
			        	   if(rootException instanceof DuplicateArchiveException) {
			        		   String [] args = {_tfName.getText().trim()};
			        		   
			        		   String message = MessageFormat.format(rb.getString("ArchiveScreen.duplicateArchive.message.txt"), (Object[])args);
			        		   String[] buttonNames = {rb.getString("ArchiveScreen.overwrite.txt"),rb.getString("ArchiveScreen.cancel.txt")};
			        		   int option = GenericOptionPane.showOptionDialog(
			        				   dialog,
			        				   message, 
			        				   rb.getString("ArchiveScreen.duplicateArchive.title.txt"),
			        				   JOptionPane.OK_CANCEL_OPTION, JOptionPane.DEFAULT_OPTION,
			        				   buttonNames,
			        				   buttonNames[1]);
			        		   // YES_OPTION is 0, which matches only the first button, overwrite.
			        		   // Choosing cancel or closing the prompt (CLOSED_OPTION) shows the
			        		   // dialog again so the user can pick another name.
			        		   if (option != JOptionPane.YES_OPTION) {
			        			   dialog.setVisible(true);
			        			   return;
			        		   }

			        		   // The archive is retried only when deleteArchive returns true; a
			        		   // false result or an exception ends the attempt after any error has
			        		   // been reported.
			        		   boolean archDeleted = false;
			        		   try {
			        			   archDeleted = adapter.deleteArchive(
					            		  envName, 
					            		  projectName, 
					            		  _tfName.getText().trim(), 
					            		  _tfLocation.getText().trim());
			        		   } catch (ForecastingSessionException e) {
					            	 logger.debug("Exception encountered", e);
					        		 if ( !PluginErrorHandler.handleException(e)) {
					                	 GenericOptionPane.showErrorDialog(
						    				 dialog,
						    					rb.getString("Screen.error.message.txt"),
						    					rb.getString("Screen.error.title.txt"),
						    				 e);
					        		 }
			        		   } 
			        		   
			        		   if ( archDeleted) {
			    	              	 try {
										adapter.archive(
											envName, 
											projectName, 
											_tfName.getText().trim(), 
											_taDescription.getText().trim(),
											true,
											_tfLocation.getText().trim());
									} catch (ForecastingSessionException e1) {
										logger.debug("Exception encountered", e1);
							            if ( !PluginErrorHandler.handleException(e1)) {
							            	GenericOptionPane.showErrorDialog(
								    				dialog,
								    			     rb.getString("Screen.error.message.txt"),
								    					rb.getString("Screen.error.title.txt"),
								    				e1);
							            } 
			                		 }
			        		   }
			        	   } else {
		                   	GenericOptionPane.showErrorDialog(
			    				dialog,
			    				rb.getString("Screen.error.message.txt"),
			    				rb.getString("Screen.error.title.txt"),
			    				fse);
			        	   }
			           }
	           }
	        }
    };
    	 
	  // The archive work is handed to BusyStateIndicator together with the busy message and its
	  // title, rather than being run here directly.
	  BusyStateIndicator.setBusy(true, rb.getString("BusyStateIndicator.archive.txt"),
			  rb.getString("ArchiveScreen.busyStateIndicator.title.txt"), process);
   }

  	protected void doCustomSetEditable() {
     }
  
 	/**
 	 * Follows getCause links until one has no cause, and returns that last throwable. Example: A
 	 * caused by B caused by C returns C; a throwable with no cause returns itself, and null
 	 * returns null.
 	 */
 	private Throwable getRootCause( Throwable t ) {
		if ( t != null ) {
			while ( t.getCause() != null) {
				t = t.getCause();
			}
		}
		return t;
	}
   
 	private void registerBtns() {
        _btnOK.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                 // OK goes through the inherited default-button handling rather than calling
                 // doAction directly.
                 doDefaultButtonAction(e,false);
              }
           });

           _btnCancel.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                  // The first registered window listener gets a windowClosing call with a null
                  // event, so its close handling runs before the window is disposed. This needs
                  // the window to have at least one listener.
                  Window window = SwingUtilities.getWindowAncestor((Component)evt.getSource());
                  WindowListener wl[] = window.getWindowListeners();
                  wl[0].windowClosing(null);
                  window.dispose();
              }
           });
           
           _btnBrowse.addActionListener(new ActionListener() { 
               public void actionPerformed(ActionEvent e) { 
                  JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
                  try {
                		  FileSelector selector = FileSelectorFactory.
   					   		 getFileSelector(adapter);
					  String hostName = adapter.getEnvironmentDescription(
							  envName).getHostName();
                	  // The selector runs in folder mode, and the first returned path becomes the
                	  // new location.
                	  List<String> paths = selector.browseWorkspaceFileSystem(
                			  hostName, 
                			  dialog, 
                			  rb.getString("ArchiveScreen.RFS.title.txt"),
                			  true, 
                			  2, 
                			  RemoteFileSelectorHelper.SelectorMode.FOLDERS, 
                			  true,
                			  false, null, null, "");
                	  if (paths != null && paths.size() > 0) {
                		  _tfLocation.setText(paths.get(0));
                		  // setText does not cause a focus loss, so the name suggestion is
                		  // refreshed here directly.
                		  handleLocationChange();
                	  }
                 } catch (AdminClientException ex) {
                    GenericOptionPane.showErrorDialog(ex.getMessage(),
                            rb.getString("Screen.error.title.txt"),ex);  
                 }
              }
           }); 
 	}

}
