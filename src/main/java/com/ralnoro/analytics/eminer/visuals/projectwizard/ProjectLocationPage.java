package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.ActionProviderViewInterface;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.InformationServicesRmiSelectorPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This page displays the information dialog for the user to select the metadata
 * location
 *
 *
 */
public class ProjectLocationPage extends AbstarctProjectPage {

    private JButton btnBrowse;

    private JLabel locationTextLabel;

    /**
     * This initializer runs after the superclass constructor. setupSASFolderPath also resets the
     * field on every showPage.
     */
    private String _fullTextLocation = "";

    private ServerInterface server = null;

    private String smcMetadataPath;

    public ProjectLocationPage(Wizard wizard) {
        super(wizard);
    }

    private boolean isFirstTime = true;

    private boolean enforcePath;

    public ProjectLocationPage(Wizard wizard, String name) {
        super(wizard, name);
    }

    /**
     * This method retrieves the status image path for use in the left panel of
     * the wizard. We are using a generic place holder image.
     */
    public String getStatusImage() {
        return super.getStatusImage();
    }

    /**
     * This method invoked by the wizard container to see if the page may hide
     * itself
     *
     * @param direction - whether the user pressed next or back button
     * @return whether or not the page should hide itself
     *
     */
    public boolean hidePage(int direction) {
        // 2 is the forward (next) direction
        if (direction == 2) {
            Object pageValue = getWizardValueForPage();
            if (pageValue == null || locationTextLabel.getText() == null
                    || locationTextLabel.getText().trim().equals("")) {

                /*
                 * if the value is empty we know that the user is trying to
                 * navigate forward so we need to show an error message.
                 */

                JOptionPane.showMessageDialog(this, getValidationMessage(),
                        RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
                return false;

            } else {
                // On a valid Next the wrapped path is stored in the wizard. NewProjectInfoPage
                // later strips the wrapping for display.
                ProjectWizard prjWizard = (ProjectWizard) wizard;
                prjWizard.setMetadataServerPath(pageValue.toString());
            }

        }
        return true;
    }

    /**
     * This method is invoked from the hidePage to retrieve a java.lang.Object
     * that represents the data that is entered on the page
     *
     * @return java.lang.Object representing the data in the page
     */
    protected Object getWizardValueForPage() {
        return "SBIP://METASERVER" + locationTextLabel.getText() + "(Folder)";
    }

    /**
     * This method is used to return an error message to show to the user
     *
     * @return java.lang.String representing an error message
     */
    protected String getValidationMessage() {
        return RB.getString("messages.projectloc.blank.error.txt");
    }

    /**
     * This method is invoked when the user clicks the browse button. The method
     * will bring up a modal dialog showing the information services tree. For
     * the dialog we will need to create panel that we will then pass to the
     * dialog. The panel only allows folders to be selected
     */
    private void showInfoServiceDialog() throws EMrfsCancelException {
        ServerInterface server = null;
        try {
            // Failing to get the server or the file service model becomes EMrfsCancelException.
            // The browse listener passes its message to ExceptionHandler.
            server = Main.em.getEMServerInterface();
        } catch (Throwable t) {
            throw new EMrfsCancelException();
        }

        // LinkedHashMap keeps the filter labels in insertion order.
        Map fileTypes = new LinkedHashMap();
        fileTypes.put( RB.getString("label.filter.miningproject.txt"), "MiningProject");

        String myFolderPath = "";
        FolderInterface folderIntf = null;
        // Browsing starts from the location currently held by the page.
        myFolderPath = _fullTextLocation;
System.out.println("SAS Folder path : "+ _fullTextLocation);
        RemoteFileServiceModelClientImpl model = null;
    try {
        RemoteFileServiceModelRmi rmiModel = Main.em.getRFSMetadataModel();
        model = new RemoteFileServiceModelClientImpl(rmiModel);
    } catch ( Throwable e) {
        throw new EMrfsCancelException();
    }

        try {

          MetadataInterface folder = (MetadataInterface) server.getObjectByPath(new PathUrl(myFolderPath));

          // a missing folder falls back to the user's home folder, or the root folder
          if(folder == null){
            Object homeFolder = server.getHomeFolder(null, UserFolderType.MYFOLDER, null );
            if( homeFolder == null ){
              homeFolder = server.getRootFolder();
            }
            PathUrl temp = new PathUrl(myFolderPath) ;
            // Tells the user which folder was missing and which folder is used in its place.
            ExceptionHandler.handle(MessageFormat.format(RB.getString("error.metadata.folder.noexist"), temp.getDisplayPath(), ((FolderInterface) homeFolder).getPathUrl().getDisplayPath()));
            myFolderPath = ((FolderInterface) homeFolder).getPathUrl().toString() ;
          }

      } catch (Exception e) {
        // Any failure while resolving the start folder is reported and returns without showing the dialog.
        e.printStackTrace();
        ExceptionHandler.handle(e);
        return;
      }

    model.setIncludeSystemFolders( Main.isMetadataIncludeSystemFolder() );

    String title = RB.getString("label.page3.serverlocation.txt");

    String displaystring = new PathUrl(myFolderPath).getDisplayPath();

    InformationServicesSelectorPanel basePanel = new InformationServicesRmiSelectorPanel();
    basePanel.initialize( displaystring, model, "REMOTE_INFO_SERVICES_COMPOSITE_SUPPORT", fileTypes);
    ((InformationServicesRmiSelectorPanel) basePanel).setupRmiActions();
    // Only a single folder can be picked.
    basePanel.setSelectionMode( InformationServicesSelectorPanel.DIRECTORIES_ONLY);
    basePanel.setMultiSelectionEnabled(false);


    SwingActionProvider ap = basePanel.getActionProvider();
    // The default delete and rename actions are given project-specific strategies.
    BaseAction deleteAction = ap.getDefaultAction(basePanel.getActionSupportType(),
        "DATA_CELL_AREA", "DELETE_ACTION");
    deleteAction.setActionStrategy(new NewProjectDeleteStrategy(true, new SwingRemoteFileActionUtil()));

    BaseAction renameAction = ap.getDefaultAction(basePanel.getActionSupportType(),
        "DATA_CELL_AREA", "RENAME_ACTION");
    renameAction.setActionStrategy(new NewProjectRenameStrategy(true, new SwingRemoteFileActionUtil()));

    // This new JDialog is the owner only when the wizard is not hosted in a JDialog.
    JDialog ownerFrame = new JDialog();
        Window ownerWindow = SwingUtilities
                .windowForComponent((ProjectWizard) wizard);

        if (ownerWindow instanceof JDialog) {
            ownerFrame = (JDialog) ownerWindow;
        }

        // The dialog is modal, so setVisible blocks until the user closes it.
        RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(ownerFrame, title, true, 2, basePanel);
        rfsDialog.setVisible(true);
        // Only a confirmed, non-empty selection changes the location, and only its first item is
        // used.
        if (!basePanel.isCancelled()) {
            List items = basePanel.getReturnedInformation(true);
            if (items != null && items.size() > 0) {
                _fullTextLocation = items.get(0).toString();
                locationTextLabel.setText(new PathUrl(_fullTextLocation).getDisplayPath());
                isFirstTime = false;
            }
        }

    }

    /**
     * Alternative browse dialog. It starts at the home folder on first use, allows files as well
     * as folders, and accepts paths that do not exist yet.
     */
    private void showInfoServiceDialog_old() throws EMrfsCancelException {
        ServerInterface server = null;
        try {
            server = Main.em.getEMServerInterface();
        } catch (Throwable t) {
            throw new EMrfsCancelException();
        }

        Map fileTypes = new LinkedHashMap();
        fileTypes.put("Mining Project", "MiningProject");

        String myFolderPath = "";
        if (isFirstTime) {
            try {
                // If the home folder lookup fails, browsing starts from an empty path.
                FolderInterface folderIntf = server.getHomeFolder(null, UserFolderType.MYFOLDER, null);
                myFolderPath = folderIntf.getPathUrl().toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            myFolderPath = _fullTextLocation;
        }

        InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel(myFolderPath, server, fileTypes, false);
        panel.setSelectionMode(InformationServicesSelectorPanel.FILES_AND_DIRECTORIES);
        panel.setMultiSelectionEnabled(false);
      SwingActionProvider ap = panel.getActionProvider();
      ActionOrderList alist = ap.getActionOrderList(panel.getActionSupportType(), (ActionProviderViewInterface) panel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");
      // Adds the delete action to the data cell area's action list.
      alist.add("DELETE_ACTION");

        String title = RB.getString("label.page3.serverlocation.txt");

        JDialog ownerFrame = new JDialog();
        Window ownerWindow = SwingUtilities
                .windowForComponent((ProjectWizard) wizard);

        if (ownerWindow instanceof JDialog) {
            ownerFrame = (JDialog) ownerWindow;
        }

        RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(
                ownerFrame, title, true, 0,
                panel);
        rfsDialog.setAllowNonExistentSelections(true);
        rfsDialog.setVisible(true);
        if (!panel.isCancelled()) {
            List items = panel.getReturnedInformation(true);
            if (items != null && items.size() > 0) {
                _fullTextLocation = items.get(0).toString();
                locationTextLabel.setText(new PathUrl(_fullTextLocation).getDisplayPath());
                isFirstTime = false;
            }
        }

    }

    /**
     * This method is invoked when the page becomes viewable
     *
     * @param flags are used to determine the reason for a show page call
     */
    public void showPage(int flags) {
        super.showPage(flags);
        // Runs on every show. It resets the location to the configured root or to null, which
        // replaces any earlier browse choice.
        setupSASFolderPath();
        try {
        // With no configured root, the user's home folder is used, or the root folder if there is
        // no home folder.
        if (_fullTextLocation == null ) {
            server = Main.em.getEMServerInterface();
        Object homeFolder = server.getHomeFolder(null, UserFolderType.MYFOLDER, null);
        if (homeFolder == null) {
            homeFolder = server.getRootFolder();
        }
            _fullTextLocation = ((FolderInterface) homeFolder).getPathUrl().toString();
  }
        locationTextLabel.setText(new PathUrl(_fullTextLocation).getDisplayPath());
    } catch (Throwable e) {
      e.printStackTrace();
      locationTextLabel.setText("");
      ExceptionHandler.handle(e);
    }

  }

    /**
     * This method lays out the components on the page and hooks up the
     * browse button
     */
    protected void initComponents() {
        // The superclass builds btnBrowse through createPageComponents, so the listener can only
        // be attached after this call.
        super.initComponents();
        //now we will add action listener to the button
        btnBrowse.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                try {
                  showInfoServiceDialog();
                } catch (Exception e) {
                  ExceptionHandler.handle(e.getMessage());
                }
            }
        });

    }

    // Reads the SAS folder root from the server properties. When none is set,
    // the location stays null and showPage falls back to the user's home folder.

    private void setupSASFolderPath() {
      WorkspaceServer workspaceServer= ((ProjectWizard) wizard).getServer();
      Map props = workspaceServer.getProperties();
      String path = (String) props.get("EM_SASFOLDER_ROOT");
      String enforce = (String) props.get("EM_ENFORCE_SASFOLDER_LOCATION");

      enforcePath = false;
      btnBrowse.setEnabled( true );
      // "Y" in any case enforces the configured location and disables browsing.
      if( enforce != null && "Y".equalsIgnoreCase( enforce )) {
        enforcePath = true;
        btnBrowse.setEnabled( false );
      }
      _fullTextLocation = null;
      if( path != null && path.trim().length() > 0 ) {
        String userid = Main.session.getUserid();
        // The domain is removed from the user id before it is substituted into the path.
        userid = Utility.stripDomainFromUsername(userid);
        _fullTextLocation = getDefaultPath(path, userid);
      }

    }

    /*
     * Replaces the &SYSUSERID token (matched case-insensitively) in the path
     * with the user id.
     */
    private String getDefaultPath(String path, String userid) {

      int index = path.toUpperCase().indexOf("&SYSUSERID");
      if (index < 0) {
        return path;
      }
      // Takes the token as it is spelled in the path; it is 10 characters long. For example,
      // "/Users/&sysuserid/EM" with user id "u1" becomes "/Users/u1/EM".
      String replaceString = path.substring(index, index + 10);
      // Every occurrence spelled like the first match is replaced. Occurrences with different
      // casing stay.
      String returnPath = path.replaceAll(replaceString, Matcher.quoteReplacement(userid));
      return returnPath;
    }

    /**
     * This overriden methods sets the component to be used for the page. For
     * this page we have one button (browse) and one label. The layout for these
     * components is static as well. The label will be updated when the browse
     * button is hit
     *
     * @return java.awt.Component a suitable component that will display the
     * information
     */
    public JComponent createPageComponents() {
        // Runs from the superclass constructor, before this class's initComponents attaches the
        // listener to btnBrowse.
        btnBrowse = new JButton();
        VisualUtilities.setup(btnBrowse, RB.getString("label.browse.txt"));
        locationTextLabel = new JLabel();
        JPanel locationPanel = new JPanel();

        locationPanel.setLayout(new BorderLayout());
        // The label fills the center and the browse button sits to its right.
        locationPanel.add(locationTextLabel, BorderLayout.CENTER);
        locationPanel.add(btnBrowse, BorderLayout.EAST);

        return locationPanel;
    }

    /**
     * This overriden method sets the title to display on the page
     *
     * @return java.lang.String title to display in page
     */
    public String createPageComponentsTitle() {
        return RB.getString("label.page3.serverlocation.txt");
    }

    /**
     * This overriden method sets the message to display in the message panel
     *
     * @return java.lang.String message to display in page
     */
    public String getLabelMessage() {
        return RB.getString("messages.page3.serverlocation.fmt.txt");
    }
}
