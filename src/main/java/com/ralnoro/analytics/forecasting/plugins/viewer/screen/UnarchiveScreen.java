/*
 * Collects an archive file path and a target project name, checks them against the server through
 * the PluginAdapter, and unarchives the project into the current environment. The constructor
 * resolves the environment name, builds the widgets and layout, then wires the buttons. The
 * archive field's document, focus and browse handlers share one rule: the project field and OK
 * button stay disabled until an archive lookup returns a manifest. OK validates both fields,
 * refuses a project name that already exists, disposes the application window and hands the
 * unarchive call to a busy indicator window that runs it as a CodeExecutor.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAdminResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The {@code UnarchiveScreen} class is used to display user interface elements for collecting inputs from users
 * that are needed to unarchive the projects. All of its main event handlers and transaction-independent screen methods can be found
 * here.
 */

public class UnarchiveScreen extends AbstractPluginScreen {
    private static Logger logger = Logger.getLogger(UnarchiveScreen.class);
    private static WAdminResource bundle = new WAdminResource(UnarchiveScreen.class);
    
    /**
     * Supplies every label, message and dialog title on the screen, and also the file type marker
     * that focusLost looks for in the archive path.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");
       
    // Components for the screen.
    private JLabel _lblTitle; // Title for the page
    private JLabel _lblEnvironment;
    /**
     * Read-only label showing the resolved environment name rather than an editable field.
     */
    private JLabel _txtEnvironment;
    private JLabel _lblArchiveFile; // Label for archive file text field
    private JTextField _tfArchiveFile; // Text field for entering the archive
                                       // file path
    private JLabel _lblProject; // Label for archived project name text
                                    // field
    private JTextField _tfProject; // Archived project name text field
    private JButton _btnBrowse; // Button to show RFS dialog
    private JButton _btnOK; // OK button
    private JButton _btnCancel; // Cancel button
    
    private JPanel mainPanel;
    
    private PluginAdapter adapter;
    
    /**
     * Name taken from the adapter's EnvironmentDescription, or null when none is found. It feeds
     * the environment label, the browse host lookup and the unarchive call, while archive and
     * project lookups use screenProperties.getEnvironmentName() instead.
     */
    private String environment;
    
    private String projName;
    
    /**
     * Provides the environment name for lookups and the parent component from which
     * doDefaultButtonAction finds the busy indicator's owner window.
     */
    ScreenProperties screenProperties = null;
    
    public UnarchiveScreen(PluginAdapter adapter) throws SMCPluginException {
    	this(adapter, null);
    }

    /**
     * Resolves the environment before createUI, because inintComponents reads the environment
     * field when it builds the environment label.
     */
    public UnarchiveScreen(PluginAdapter adapter, ScreenProperties uiProp) throws SMCPluginException {
        super(adapter);
        this.adapter = adapter;
        EnvironmentDescription desc = adapter.getEnvironmentDescription(uiProp.getEnvironmentName());
        this.environment = desc==null?null:desc.getName();
        screenProperties=uiProp;
        setTitle(rb.getString("UnarchiveScreen.title.txt"));

        // createUI must run before registerBtns, since registerBtns attaches listeners to the
        // buttons that createUI creates.
        createUI();
        registerBtns();
    }
    /**
     * This method creates the user interface of the screen.
     */
    private void createUI() {
        mainPanel = new JPanel();
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
         // Components are created first so that layoutDetailsPanel and the title panel have
         // non-null widgets to add.
         inintComponents();
        // title panel
        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.add(_lblTitle, BorderLayout.BEFORE_LINE_BEGINS);
        JPanel detailsPanel = new JPanel();
        // Add all components to detailPanel
        layoutDetailsPanel(detailsPanel);

        // Button Panel
        JPanel buttonsPanel = new JPanel(new ButtonLayout(3));
        // Add all buttons to buttonsPanel
        initButtons(buttonsPanel);

        // Stacks title, details and buttons in column 0 at rows 0, 1 and 2, with a 12-pixel gap
        // under the title.
        GridBag.addTo(mainPanel, titlePanel, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 12, 0));
        GridBag.addTo(mainPanel, detailsPanel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0));
        GridBag.addTo(mainPanel, buttonsPanel, 0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0));
    }
    /**
     * This method initializes the components to be displayed on the screen.
     */
    private void inintComponents(){
    	_lblTitle = new JLabel(rb.getString("UnarchiveScreen.titlelbl.txt"));
        _lblEnvironment = new JLabel(rb.getString("UnarchiveScreen.environment.txt"));
        _txtEnvironment=new JLabel(environment);
        String archiveFile = rb.getString("UnarchiveScreen.archiveFile.txt");
        _lblArchiveFile = new JLabel(Util.getLabelWithoutMnemonic(archiveFile));
        _lblArchiveFile.setDisplayedMnemonic(Util.getDisplayedMnemonic(archiveFile));
        // Archive file text field
        _tfArchiveFile = new JTextField(40);
        // Links the label's mnemonic to the archive field, so the mnemonic key moves focus into
        // it.
        _lblArchiveFile.setLabelFor(_tfArchiveFile);
       _tfArchiveFile.setText("");

        // These listeners reference _tfProject, _lblProject and _btnOK, which are created later in
        // this method and in initButtons, so they rely on firing only after construction finishes.
        _tfArchiveFile.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                // Both branches do the same thing, so any edit to the archive path, whether the
                // field ends up empty or not, clears and disables the project name and OK until a
                // new lookup succeeds.
                if (e.getDocument().getLength() > 0) {
                	_tfProject.setText("");
                	_tfProject.setEnabled(false);
        			_lblProject.setEnabled(false);
        			_btnOK.setEnabled(false);
                }
                else {
                	_tfProject.setText("");
                    _tfProject.setEnabled(false);
        			_lblProject.setEnabled(false);
        			_btnOK.setEnabled(false);
                }
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
            	if (e.getDocument().getLength() > 0) {
                	_tfProject.setText("");
                	_tfProject.setEnabled(false);
        			_lblProject.setEnabled(false);
        			_btnOK.setEnabled(false);
                }
                else {
                	_tfProject.setText("");
                    _tfProject.setEnabled(false);
        			_lblProject.setEnabled(false);
        			_btnOK.setEnabled(false);
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
            	if (e.getDocument().getLength() > 0) {
                	_tfProject.setText("");
                	_tfProject.setEnabled(false);
        			_lblProject.setEnabled(false);
        			_btnOK.setEnabled(false);
                }
                else {
                	_tfProject.setText("");
                    _tfProject.setEnabled(false);
        			_lblProject.setEnabled(false);
        			_btnOK.setEnabled(false);
                }
            }

        });
        
        
        // Looks up the archive when the path field loses focus, so a typed path fills in the
        // project name the same way a browsed one does.
        _tfArchiveFile.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				String path = _tfArchiveFile.getText().trim();
				if(!(path == null || path.equalsIgnoreCase(""))) {
					// The lookup runs only when the path contains the bundle's file type marker
					// somewhere. Otherwise the fields stay as the document listener left them:
					// cleared and disabled.
					int index = path.lastIndexOf(rb.getString("UnarchiveScreen.fileType.txt"));
					if (index >= 0) {

						ArchiveDescription archDesc = null;
						String sourceProj = null;
						try {
							// A non-null description carries a manifest whose project name becomes
							// the default target name, and the name stays editable.
							archDesc = adapter.getArchive(screenProperties.getEnvironmentName(), path, true);
							if (archDesc != null) {
								sourceProj = archDesc.getManifest().getProjectName();
								_tfProject.setText(sourceProj);
								_tfProject.setEnabled(true);
								_lblProject.setEnabled(true);
								_btnOK.setEnabled(true);
							} else {
								// The cast requires the screen to be hosted in a JDialog, which is
								// used as the owner of the error dialog.
								JDialog dialog = (JDialog) SwingUtilities
										.getWindowAncestor((Component) e.getSource());
								GenericOptionPane.showMessageDialog(dialog,
										rb.getString("UnarchiveScreen.error.archiveFileNotExist.txt"),
										rb.getString("UnarchiveScreen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
								
								_tfProject.setEnabled(false);
								_lblProject.setEnabled(false);
								_btnOK.setEnabled(false);
							}
						} catch (ForecastingSessionException ex) {
							logger.debug("Exception encountered", ex);
							JDialog dialog = (JDialog) SwingUtilities
									.getWindowAncestor((Component) e.getSource());
							GenericOptionPane.showErrorDialog(dialog,
									rb.getString("UnarchiveScreen.archivedProjectName.error.message.txt"),
									rb.getString("UnarchiveScreen.error.title.txt"), ex);
							// On a lookup failure the project field is enabled but empty, so the
							// user can type a name by hand. OK becomes enabled once that field
							// gains focus.
							_tfProject.setText("");
							_tfProject.setEnabled(true);
							_lblProject.setEnabled(true);
						}

					}
				} else {
					// A blank path, including one made only of spaces since the text is trimmed,
					// resets the project field and OK to disabled.
					_tfProject.setText("");
					_tfProject.setEnabled(false);
					_lblProject.setEnabled(false);
					_btnOK.setEnabled(false);
				}
			}
		});
        
        
        // Archived project name
        _lblProject = new JLabel(rb.getString("UnarchiveScreen.project.txt"));
        _tfProject = new JTextField(30);
        _lblProject.setLabelFor(_tfProject);
        _lblProject.setEnabled(false);
        _tfProject.setEnabled(false);

        // Gaining focus enables OK whatever the field holds. doDefaultButtonAction still rejects
        // an empty project name, so this only makes the button clickable.
        _tfProject.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				_tfArchiveFile.getText().trim();
				 _btnOK.setEnabled(true);
			}
		});
        // RFS browse button
        String browse = rb.getString("UnarchiveScreen.browse.txt");
        _btnBrowse = new JButton(Util.getLabelWithoutMnemonic(browse));
        _btnBrowse.setMnemonic(Util.getDisplayedMnemonic(browse));
    }
    
    /**
     * Creates OK and Cancel in that order. OK starts disabled until an archive lookup or project
     * field focus enables it.
     */
    private void initButtons(JPanel buttonsPanel){
    	// Init buttons and add it to buttonPanel
        _btnOK = new JButton(rb.getString("UnarchiveScreen.okButton.txt"));
        _btnCancel = new JButton(rb.getString("UnarchiveScreen.cancelButton.txt"));
        buttonsPanel.add(_btnOK);
        buttonsPanel.add(_btnCancel);
        _btnOK.setEnabled(false);
    }

    /**
     * Grid rows: 0 environment, 1 archive path plus Browse in column 2, 2 project name, 3 a
     * separator. Only the environment value has horizontal weight.
     */
    private void layoutDetailsPanel(JPanel detailsPanel){
    	GridBag.addTo(detailsPanel, _lblEnvironment, 0, 0, 1, 1, 0D, 0D, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag
                .addTo(detailsPanel, _txtEnvironment, 1, 0, 1, 1, 1D, 0D, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
    	 GridBag.addTo(detailsPanel, _lblArchiveFile, 0, 1, 1, 1, 0D, 0D, GridBagConstraints.WEST,
                 GridBagConstraints.NONE, new Insets(0, 0, 12, 3));
         GridBag
         .addTo(detailsPanel, _tfArchiveFile, 1, 1, 1, 1, 0D, 0D, GridBagConstraints.WEST,
                 GridBagConstraints.HORIZONTAL, new Insets(0, 0, 12, 3));

        GridBag.addTo(detailsPanel, _btnBrowse, 2, 1, 1, 1, 0D, 0D, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 12, 0));
        
        
        GridBag.addTo(detailsPanel, _lblProject, 0, 2, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 12, 3));
        GridBag.addTo(detailsPanel, _tfProject, 1, 2, 1, 1, 0D, 0D, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 12, 0));

        // Spans all three columns so the separator runs under the Browse button too.
        GridBag.addTo(detailsPanel, new JSeparator(), 0, 3, 3, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));

    }
    
     /**
     * This method registers the action listeners of the screen's buttons.
     */
    private void registerBtns() {
    	// OK shares the default button handler, so pressing OK and triggering the default action
    	// behave identically.
    	_btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doDefaultButtonAction(e);
            }
        });
    	_btnCancel.addActionListener(new ActionListener() {
    		
    		@Override
    		public void actionPerformed(final ActionEvent evt) {
    			// Calls windowClosing on the first registered window listener so the host window's
    			// own close handling runs, then disposes it. This requires the host window to have
    			// at least one listener.
    			Window parent = SwingUtilities.getWindowAncestor((Component) evt.getSource());
    			final WindowListener[] wnLstnr = parent.getWindowListeners();
    			wnLstnr[0].windowClosing(null);
    			parent.dispose();
    		}
    	});
       
        _btnBrowse.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
                    RemoteFileSelectorHelper remoteFileSelectorHelper = adapter.getSession()
                            .getRemoteFileSelectorHelper();   
                    // Offers an "everything" filter and one restricted to the far extension.
                    RemoteFileSelectorHelper.FilterEntry[] filters = {
                        new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.everything.txt"), "*"),
                        new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.archives.txt"), "far") };               
                    // The remote browser runs against the host of the resolved environment.
                    String hostName = adapter.getEnvironmentDescription(environment).getHostName();
                    List<String> selections = remoteFileSelectorHelper.browseWorkspaceFileSystem(hostName, dialog,
                            rb.getString("UnarchiveScreen.RFS.title.txt"), true, 2,
                            RemoteFileSelectorHelper.SelectorMode.FILES, false, false, filters, 1, "");              
        			            			            			
                    if (selections != null && selections.size() > 0) {
                        // Setting the text fires the document listener, which clears and disables
                        // the project field and OK before the lookup below can re-enable them.
                        _tfArchiveFile.setText(selections.get(0));
                        
                        ArchiveDescription archDesc = null;
            			String sourceProj = null;
            			try {
            				archDesc = adapter.getArchive(screenProperties.getEnvironmentName(), _tfArchiveFile.getText(), true);
            				if (archDesc == null) {
            					GenericOptionPane.showMessageDialog(dialog,
            							rb.getString("UnarchiveScreen.error.archiveFileNotExist.txt"),
            							rb.getString("UnarchiveScreen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
            					// Returning here leaves the project field and OK disabled, as the
            					// document listener set them.
            					return;
            				}
            				sourceProj = archDesc.getManifest().getProjectName();
            				_tfProject.setText(sourceProj);
            				_tfProject.setEnabled(true);
            				_lblProject.setEnabled(true);
            				_btnOK.setEnabled(true);
            			} catch (ForecastingSessionException ex) {
            				logger.debug("Exception encountered", ex);
            				// The generic handler gets the first chance. The screen's own error
            				// dialog appears only when handleException returns false.
            				if(!PluginErrorHandler.handleException(ex)) {
            				GenericOptionPane.showErrorDialog(dialog,
            						rb.getString("UnarchiveScreen.archivedProjectName.error.message.txt"),
									rb.getString("UnarchiveScreen.error.title.txt"), ex);
            			_tfProject.setText("");
        				_tfProject.setEnabled(true);
        				_lblProject.setEnabled(true);
            		}
            	}
                    }
    			} catch (SMCPluginException exp) {
  				// Thrown by adapter calls such as getSession or getEnvironmentDescription. Shown
  				// without an owner dialog and with the exception's cause.
  				GenericOptionPane.showErrorDialog(exp.getMessage(), rb.getString("Screen.error.title.txt"), exp.getCause());
  			}    			
                
    		}

    	});
    }

	/**
	 * Left empty; the constructor already builds the widgets and registers the listeners.
	 */
	@Override
	protected void init() {
		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen#doAction()
	 */
	@Override  
	protected void doAction() {
	}
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen#doDefaultButtonAction(java.awt.event.ActionEvent)
	 */
	@Override
    public void doDefaultButtonAction(final ActionEvent ae) {
        // Owner for every validation and error dialog in this handler.
        final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
        
        NewBusyIndicatorWindow busyWindow = null;
    	
    	Container parent = (Container) screenProperties.getParentComponent();
    	
    	// Walks up from the configured parent component until it reaches a Dialog or Frame, and
    	// uses that window to own the busy indicator.
    	while(busyWindow == null){
    		if(parent instanceof Dialog){
    			busyWindow = new NewBusyIndicatorWindow((Dialog)parent);
    			break;
    		}
    		else if(parent instanceof Frame){
    			busyWindow = new NewBusyIndicatorWindow((Frame)parent);
    			break;
    		}
    		
    		parent = parent.getParent();
    	}
        	
        // Archive path emptiness is checked first, so with both fields empty only the archive
        // warning appears. These checks use the untrimmed text.
        if ((_tfArchiveFile.getText() == null || (_tfArchiveFile.getText() != null && _tfArchiveFile.getText().equalsIgnoreCase("")))
        		|| (_tfProject.getText() == null || (_tfProject.getText() != null && _tfProject.getText().equalsIgnoreCase("")))){
        	if (_tfArchiveFile.getText() == null || (_tfArchiveFile.getText() != null && _tfArchiveFile.getText().equalsIgnoreCase(""))) {
				GenericOptionPane.showMessageDialog(dialog,
						rb.getString("UnarchiveScreen.emptyArchiveName.error.message.txt"),
						rb.getString("UnarchiveScreen.error.title.txt"), JOptionPane.WARNING_MESSAGE);
				return;
			} else if (_tfProject.getText() == null || (_tfProject.getText() != null && _tfProject.getText().equalsIgnoreCase(""))) {
				GenericOptionPane.showMessageDialog(dialog,
						rb.getString("UnarchiveScreen.emptyProjectName.error.message.txt"),
						rb.getString("UnarchiveScreen.error.title.txt"), JOptionPane.WARNING_MESSAGE);
				return;
			}
        }
        else {
        	         	
            // Trimmed copies are captured as finals because the CodeExecutor below reads them
            // later.
            final String archiveFile = _tfArchiveFile.getText().trim();
            // Marks where the extension starts. For example, "/data/sales.far" gives index 11, and
            // the unarchive call receives "/data/sales". A path with no dot is passed unchanged.
            final int index = archiveFile.lastIndexOf(".");
            try {
            	// The name is checked against existing projects before anything closes. A clash
            	// shows an error and sends focus back to the project field.
            	if(!checkIfProjectExists(_tfProject.getText().trim(), ae)){
            		if(busyWindow == null)
            			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            		// The application window is disposed before the unarchive starts, so later
            		// errors are reported against the dialog captured above.
            		getApplicationWindow().dispose();
            		// Runs the unarchive inside the busy indicator. Version and session failures
            		// are logged and offered to PluginErrorHandler, and the dialog appears only
            		// when it declines them.
            		CodeExecutor process = new CodeExecutor() {
					@Override
					public void run() throws java.lang.Exception {
						try {
							// The project name is read from the field when the task runs, trimmed
							// again, rather than taken from the earlier check.
							adapter.unarchive(environment, index >= 0 ? archiveFile.substring(0,index) : archiveFile, _tfProject.getText().trim());
						} catch (ForecastingProjectVersionException e) {
							logger.debug("Exception encountered", e);
							if (!PluginErrorHandler.handleException(e)) {
								GenericOptionPane.showErrorDialog(dialog,
										rb.getString("Screen.error.message.txt"),
										rb.getString("Screen.error.title.txt"), e);
							}
						} catch (ForecastingSessionException e) {
							logger.debug("Exception encountered", e);
							if (!PluginErrorHandler.handleException(e)) {
								GenericOptionPane.showErrorDialog(dialog,
										rb.getString("Screen.error.message.txt"),
										rb.getString("Screen.error.title.txt"), e);
							}
						}
					}
					};
				// setBusy receives the process to execute along with the busy title and message.
				if (busyWindow != null) {
					busyWindow.setBusy(true, rb.getString("UnarchiveScreen.busyStateIndicator.title.txt"),
							rb.getString("BusyStateIndicator.unarchive.txt"), null, false, -1, -1, process);
            		
            	}
            	else{
            		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            	}
            }
            else{
            	_tfProject.requestFocusInWindow();
            	return;
            }
            
            } catch (ForecastingSessionException e) {
				logger.debug("Exception encountered", e);
				if (!PluginErrorHandler.handleException(e)) {
					GenericOptionPane.showErrorDialog(dialog,
							rb.getString("Screen.error.message.txt"),
							rb.getString("Screen.error.title.txt"), e);
				}
			} catch (SMCPluginException exp) {
				logger.debug("Exception encountered", exp);
				GenericOptionPane.showErrorDialog(exp.getMessage(), rb.getString("Screen.error.title.txt"), exp.getCause());
    		}
        }
    }
    
    private boolean checkIfProjectExists(final String projName, final ActionEvent e)
			throws ForecastingSessionException, SMCPluginException {
		// Existence is judged only by whether the adapter returns a description for this name in
		// the screen's environment.
		ProjectDescription description = adapter.getProjectDescription(screenProperties.getEnvironmentName(), projName);
		final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());

		if (description != null) {		
			String[] args = {projName};
			// The clashing name is substituted into the bundle message with MessageFormat. For
			// example, {0} becomes "Sales" when the project is named Sales.
			GenericOptionPane.showErrorDialog(dialog,
					MessageFormat.format(rb.getString("ArchiveScreen.projectInUse.message.txt"), args),
					rb.getString("ArchiveScreen.smc.error.title.txt"), e);
			// True means the caller must stop without unarchiving.
			return true;
		}
		return false;
	}
	/**
	 * This method returns the main view component for the screen.
	 */
	@Override
	public Component getViewComponent() {
		// Returns the panel built by createUI, which is also used to find the owner dialog for the
		// remote file browser.
		return mainPanel;
	}
}
