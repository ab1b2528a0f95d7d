/*
 * Shows a dialog for archiving the current project, with name, description and location fields and
 * Browse, OK and Cancel buttons. The constructor loads the shared resource bundle, builds the
 * default archive folder from the environment's content path, builds the panels and then wires the
 * buttons. The name field starts with a name that no archive in the chosen folder already uses.
 * That suggestion is refreshed when the location changes, as long as the user has not typed a
 * different name. OK checks the name and location, disposes the window and hands the archive call
 * to a busy indicator window; a duplicate-archive failure offers to delete the old archive and
 * archive again.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.DuplicateArchiveException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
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
 * This class allows the user to archive an SMC project.
 */
public class ArchiveScreen extends AbstractPluginScreen {

    private static Logger logger = Logger.getLogger(ArchiveScreen.class);

    private static WAdminResource bundle = new WAdminResource(ArchiveScreen.class);
    /**
     * Loaded lazily by the first constructor call and then shared by every instance and every
     * handler in this class.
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

    private String projectName;
    private ScreenProperties properties;
    private PluginAdapter adapter;
	/**
	 * Folder that archives are listed from and suggested against; handleLocationChange compares
	 * new field text with it to skip work when nothing changed.
	 */
	private String archivePath;
	/**
	 * Last name offered automatically; if the name field still equals it, the user has not typed
	 * their own name.
	 */
	private String suggested;

    /**
     * Instantiates the archive screen
     *
     * @param adapter
     * @throws SMCPluginException
     */
    public ArchiveScreen(PluginAdapter adapter) throws SMCPluginException {
        this(adapter,null);
    }

    public ArchiveScreen(PluginAdapter adapter, ScreenProperties uiProp) throws SMCPluginException {
        super(adapter);
        // The bundle is loaded only once; later instances reuse the static reference.
        if (rb == null)
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");
        this.setTitle(rb.getString("ArchiveScreen.title.txt"));
        // Used both as the base for suggested archive names and as the project passed to archive
        // and deleteArchive.
        this.projectName = uiProp.getCurrentProjectName();
        this.adapter = adapter;
        this.properties = uiProp;
        System.out.println("properties.getWorkSpaceServerName()-"+properties.getEnvironmentName());
        // The default location is the content path with a folder suffix from the bundle appended
        // directly; no separator is added here.
        archivePath = adapter.getEnvironmentDescription(properties.getEnvironmentName()).getContentPath()
                + rb.getString("ArchiveScreen.archiveFolder.txt");
        // archivePath and projectName must be set before this call, because createUI fills the
        // name field through getNewArchiveName, which lists archives in archivePath; registerBtns
        // must follow because the buttons are created inside createUI.
        createUI();
        registerBtns();
    }

    /**
     * This method creates the UI for archive screen
     */
    private void createUI() {
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

        JPanel detailsPanel = new JPanel();
        // The order matters: fields are created first, then filled with values, then placed in the
        // grid.
        this.initComponents();
        this.initComponentsValue();
        this.layoutComponents(detailsPanel);

        JPanel buttonsPanel = new JPanel(new ButtonLayout(3));
        this.initButtons(buttonsPanel);

        mainPanel.add(detailsPanel, BorderLayout.NORTH);
        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
    }

    /**
     * This method initializes the components of the the screen
     */
    private void initComponents() {
        final String name = rb.getString("ArchiveScreen.name.txt");
        _lblName = new JLabel(Util.getLabelWithoutMnemonic(name));
        _lblName.setDisplayedMnemonic(Util.getDisplayedMnemonic(name));
        _tfName = new JTextField(25);
        _lblName.setLabelFor(_tfName);

        final String description = rb.getString("ArchiveScreen.description.txt");
        _lblDescription = new JLabel(Util.getLabelWithoutMnemonic(description));
        _lblDescription.setDisplayedMnemonic(Util.getDisplayedMnemonic(description));
        _taDescription = new JTextArea(3, 25);
        _taDescription.setLineWrap(true);
        _taDescription.setWrapStyleWord(true);
        _scrollDescription = new JScrollPane(_taDescription);
        _lblDescription.setLabelFor(_taDescription);

        final String location = rb.getString("ArchiveScreen.location.txt");
        _lblLocation = new JLabel(Util.getLabelWithoutMnemonic(location));
        _lblLocation.setDisplayedMnemonic(Util.getDisplayedMnemonic(location));
        _tfLocation = new JTextField(25);
        _lblLocation.setLabelFor(_tfLocation);
		// Leaving the location field re-runs the name suggestion, so a path typed by hand updates
		// the proposed name.
		_tfLocation.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				handleLocationChange();
			}
		});

        _btnBrowse = new JButton(rb.getString("ArchiveScreen.browse.txt"));
    }

	/**
	 * Handles the change of location
	 */
	private void handleLocationChange() {
		String path = this._tfLocation.getText().trim();
		String newSuggested;
		String name;

		// An unchanged path returns early, which avoids listing the folder's archives on the
		// server again.
		if (path.equals(archivePath)) {
			return;
		}
		archivePath = path;
		newSuggested = getNewArchiveName();
		name = this._tfName.getText().trim();
		// The name is replaced only when it still equals the previous suggestion: with "Sales_1"
		// suggested and untouched, a new folder without "sales" changes it to "Sales", but a name
		// the user typed, such as "Q3", is kept.
		if (name.equals(suggested)) {
			this._tfName.setText(newSuggested);
		}
		// Updated in both cases so the next comparison is made against the latest suggestion.
		suggested = newSuggested;
	}
    /**
     * This method checks if a project with the declared name is in use
     * @param projName
     * @return
     * @throws ForecastingSessionException
     * @throws SMCPluginException
     */
    private boolean checkIfProjectExists(String projName) throws ForecastingSessionException, SMCPluginException
    {
        // Returns true after showing an error when the project exists and is locked; a missing or
        // unlocked project returns false. The cast expects the view to sit inside a JDialog.
        ProjectDescription pDesc = adapter.getProjectDescription(properties.getEnvironmentName(), projName);
        JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
        if(pDesc!=null && pDesc.isLocked())
        {
            String[] args = {projName};
            JOptionPane.showMessageDialog(dialog, MessageFormat.format(rb.getString("ArchiveScreen.projectInUse.message.txt"), args),
                    rb.getString("ArchiveScreen.smc.error.title.txt"), JOptionPane.ERROR_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * This method populates the UI with values
     */
    private void initComponentsValue()
	{
		// Recorded so that handleLocationChange can tell whether the user later edits the name.
		suggested = getNewArchiveName();
		_tfName.setText(suggested);
		_tfLocation.setText(archivePath);
        
    }

    /**
     * This method initializes the layout of the screen
     *
     * @param detailsPanel
     */
    private void layoutComponents(JPanel detailsPanel) {
        // Column 0 holds the labels, column 1 holds the fields, which have weight 1.0 so they
        // stretch, and column 2 holds only the Browse button on the location row.
        GridBag.addTo(detailsPanel, _lblName, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag.addTo(detailsPanel, _tfName, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        GridBag.addTo(detailsPanel, _lblDescription, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag.addTo(detailsPanel, _scrollDescription, 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 6, 0));
        GridBag.addTo(detailsPanel, _lblLocation, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag.addTo(detailsPanel, _tfLocation, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
        GridBag.addTo(detailsPanel, _btnBrowse, 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 0));

        // The separator spans all three columns and takes weighty 1.0, so it absorbs any extra
        // vertical space.
        GridBag.addTo(detailsPanel, new JSeparator(), 0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
    }

    /**
     * This method adds the buttons to the button panel
     *
     * @param buttonsPanel
     */
    private void initButtons(JPanel buttonsPanel) {
        _btnOK = new JButton(rb.getString("ArchiveScreen.okButton.txt"));
        _btnCancel = new JButton(rb.getString("ArchiveScreen.cancelButton.txt"));
        buttonsPanel.add(_btnOK);
        buttonsPanel.add(_btnCancel);
    }

    /**
     * Returns a suggested new archive name based on the project name.
     *
     * @return
     */
    private String getNewArchiveName() {
        // Stays empty if listing the archives fails, so the name field is then blank.
        String fileName = "";
        HashSet set = new HashSet();
        try {
            ArchiveDescription[] adesc = adapter.getArchives(properties.getEnvironmentName(), archivePath,false);
            String base, name;
            int i;

            for (ArchiveDescription desc : adesc) {
                // Names are lowercased so the clash check ignores case, while the result keeps the
                // project's own case.
                set.add(desc.getName().toLowerCase());
            }
            base = this.projectName.toLowerCase();
            if (!set.contains(base)) {
                fileName = projectName;
            } else {
                // Counts up from 1 to the first free suffix: for project "Sales" with archives
                // "sales", "SALES_1" and "sales_3", "sales_1" is taken and "sales_2" is free, so
                // the result is "Sales_2".
                i = 1;
                while (set.contains(base + '_' + i)) {
                    i++;
                }
                fileName = projectName + '_' + i;
            }
        } catch (ForecastingSessionException e) {
             // A generic error dialog is shown only when PluginErrorHandler does not report the
             // exception as handled; the exception is logged in either case.
             if ( !PluginErrorHandler.handleException( e ) ) {
                 GenericOptionPane.showErrorDialog(rb.getString("Screen.error.message.txt"),/*NOI18N*/
                         rb.getString("Screen.error.title.txt"), e);/*NOI18N*/
             }		
			logger.debug("Exception encountered", e);
		}
        return fileName;
    }

    /**
     * This method archives a SMC project
     * @param ae
     */
    protected void doAction(final ActionEvent ae) {

        // The window holding the OK button; it is the parent for messages and is shown again if
        // the user declines to overwrite.
        final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component)ae.getSource());
        NewBusyIndicatorWindow busyWindow = null;
        Container parent = (Container) this.properties.getParentComponent();

        // Climbs the container chain from the configured parent component until a Dialog or Frame
        // is found, so the busy window is owned by the nearest top-level window.
        while(busyWindow == null){
            if(parent instanceof Dialog) {
                busyWindow = new NewBusyIndicatorWindow((Dialog) parent);
                break;
            } else if(parent instanceof Frame){
                busyWindow = new NewBusyIndicatorWindow((Frame) parent);
                break;
            } else {
                parent = parent.getParent();
            }
        }
		// Validation runs on the trimmed name; on failure the method returns with the dialog still
		// open.
		if (!SASName.isNameValid(_tfName.getText().trim())) {
				GenericOptionPane.showMessageDialog(dialog,
					rb.getString("ArchiveScreen.invalidName.message.txt"),
					rb.getString("ArchiveScreen.error.title.txt"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

        // A blank location only warns and returns, leaving the dialog open for correction.
        if (_tfLocation.getText().trim().equalsIgnoreCase("")) {
                GenericOptionPane.showMessageDialog(dialog,
                rb.getString("ArchiveScreen.emptyLocation.txt" ),
                rb.getString("ArchiveScreen.title.txt"),
                JOptionPane.WARNING_MESSAGE);
            return;
        }
        if(busyWindow==null)
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The window is disposed before the archive work starts; the dialog object is kept so it
        // can be shown again later.
        this.getApplicationWindow().dispose();
        // The field values are read when run executes, not now, so they are the texts left in the
        // disposed dialog's components.
        CodeExecutor process = new CodeExecutor() {
            public void run() throws Exception {
                try {
					adapter.archive(properties.getEnvironmentName(),projectName, _tfName.getText().trim(), _taDescription.getText().trim(), true, _tfLocation.getText().trim());
                } catch (ForecastingSessionException e) {
					logger.debug("Exception encountered", e);

					if (!PluginErrorHandler.handleException(e)) {
						// The exception chain is followed to its end, so a
						// DuplicateArchiveException is detected even when it is wrapped.
						Throwable rootCause = getRootCause(e);

						if (rootCause instanceof DuplicateArchiveException) {
							String msg;
							String[] options;
							String[] args = {_tfName.getText().trim()};
							int option;

							msg = MessageFormat.format(
								rb.getString(
									"ArchiveScreen.duplicateArchive.message.txt"), /*NOI18N*/
								args);
							options = new String[]
									  {
										  rb.getString(
												  "ArchiveScreen.overwrite.txt"), /*NOI18N*/
										  rb.getString(
												  "ArchiveScreen.cancel.txt")/*NOI18N*/
									  };
							// Cancel (options[1]) is the default choice; picking Overwrite returns
							// index 0, which equals JOptionPane.YES_OPTION.
							option = GenericOptionPane.showOptionDialog(dialog,
									msg,
									rb.getString(
											"ArchiveScreen.duplicateArchive.title.txt"), /*NOI18N*/
									JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
									options, options[1]);
							if (option == JOptionPane.YES_OPTION) {
								boolean archDeleted = false;

								try {
									// The second archive attempt runs only if deleteArchive
									// returns true; a failed or refused delete ends the flow after
									// any error dialog.
									archDeleted = adapter.deleteArchive(properties.getEnvironmentName(),projectName,
											_tfName.getText().trim(), _tfLocation.getText().trim());
								} catch (ForecastingSessionException exc) {
									logger.debug("Exception encountered", exc);
									
									if (!PluginErrorHandler.handleException(exc)) {
										GenericOptionPane.showErrorDialog(dialog,
												rb.getString("Screen.error.message.txt"),/*NOI18N*/
												rb.getString("Screen.error.title.txt"),/*NOI18N*/
												exc);
									}
								}
								if (archDeleted) {
									try {
										adapter.archive(properties.getEnvironmentName(),projectName,
												_tfName.getText().trim(),
												_taDescription.getText().trim(),
												true,
												_tfLocation.getText().trim());
									} catch (ForecastingSessionException e1) {
										logger.debug("Exception encountered", e1);
										
										if (!PluginErrorHandler.handleException(e1)) {
											GenericOptionPane.showErrorDialog(dialog,
													rb.getString("Screen.error.message.txt"),/*NOI18N*/
													rb.getString("Screen.error.title.txt"),/*NOI18N*/
													e1);
										}
									}
								}
							} else {
								// Declining to overwrite shows the disposed dialog again with its
								// values kept, so the user can pick another name or location.
								dialog.setVisible(true);
							}
						} else {
							// Any other unhandled failure gets the generic error dialog with the
							// original exception.
							GenericOptionPane.showErrorDialog(dialog,
									rb.getString("Screen.error.message.txt"),/*NOI18N*/
									rb.getString("Screen.error.title.txt"),/*NOI18N*/
									e);
						}
					}
				}
            }
        };
        if(busyWindow!=null){
            // The archive work in process is handed only to the busy window, together with the
            // title and message texts from the bundle.
            busyWindow.setBusy(true, rb.getString("ArchiveScreen.busyStateIndicator.title.txt"),
                    rb.getString("BusyStateIndicator.archive.txt"), null, false, -1, -1, process);
        } else {
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * No setup is needed here, because the constructor builds the whole UI.
     */
    @Override
    protected void init(){
    }

    /**
     * Left empty because this screen does its work in doAction(ActionEvent), which needs the
     * event's source to find its dialog.
     */
    protected void doAction(){

    }

    /**
     * This can be used to capture the actionevent and perform a action defined in the doAction()
     * @param ae
     */
    @Override
    public void doDefaultButtonAction(ActionEvent ae) {
        // Unlike the superclass version, this does not store the event or dispose the window
        // directly; doAction(ae) disposes it only after validation passes.
        this.doAction(ae);
    }

    /**
     * Returns the root cause of the exception
     *
     * @param t
     * @return
     */
    private Throwable getRootCause(Throwable t) {
        // Follows getCause to the last link; a throwable with no cause returns itself, and null
        // returns null.
        Throwable cause = t;

        if (cause != null) {
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
        }
        return cause;
    }

    /**
     * Returns the view component of the screen
     */
    @Override
    public Component getViewComponent() {
        return mainPanel;
    }

    /**
     * This method registers the buttons and enables actions
     */
    private void registerBtns() {
        // OK takes the same path as the default button action.
        _btnOK.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                doAction(e);
            }
        });
        _btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Gives the first window listener a windowClosing call with a null event before
                // disposing the window, so that listener's close handling also runs on Cancel.
                Window parent = SwingUtilities.getWindowAncestor((Component) evt.getSource());
                parent.getWindowListeners()[0].windowClosing(null);
                parent.dispose();
            }
        });

        _btnBrowse.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent event)
             {
                 List<String> listFolder  = null;
                 try{
					JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
					RemoteFileSelectorHelper remoteFileSelectorHelper = adapter.getSession().getRemoteFileSelectorHelper();
					// Two filters are offered, everything ("*") and archive files ("far"), though
					// the selector is put in folder mode.
					RemoteFileSelectorHelper.FilterEntry filters[] = new RemoteFileSelectorHelper.FilterEntry[] { 
						new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.everything.txt"), "*"), 
						new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.archives.txt"), "far") };
					// The browser is opened on the host of the current environment.
					String hostName = adapter.getEnvironmentDescription(properties.getEnvironmentName()).getHostName( );

					listFolder = remoteFileSelectorHelper.browseWorkspaceFileSystem(hostName,dialog,rb.getString("ArchiveScreen.RFS.title.txt"),true,2, RemoteFileSelectorHelper.SelectorMode.FOLDERS, true, false, filters, 1, "");
                }catch(SMCPluginException exp)
                {
                    // Only SMCPluginException is caught here; its message and cause go to the
                    // error dialog.
                    GenericOptionPane.showErrorDialog(exp.getMessage(),
                           rb.getString("Screen.error.title.txt"), exp.getCause());
				}

				// Only the first selected folder is used; handleLocationChange is called directly
				// because setText does not fire the focus listener.
				if (listFolder != null && listFolder.size() > 0) {
					_tfLocation.setText(listFolder.get(0));
					handleLocationChange();
				}
			}
        });
    }
}
