/*
 * Implements the project-level menu and toolbar actions of the mining client. Each shared
 * ProjectAction instance carries one type code, and actionPerformed dispatches on it to create,
 * open, close, delete or deregister projects, add diagrams, data sources and libraries, import
 * diagrams, generate sample data sources and browse result packages. Static fields hold the target
 * project and the dialog owner. Callers such as openLocal, showOpenProjectDialog and the create
 * wizard's finish listener first set project and then trigger OPEN, which opens it, closes the
 * previously active project and enables the project-dependent actions. closeProject reverses that
 * enabling.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.ActionProviderViewInterface;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningResultsImpl;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.SharedResourceException;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ProductMap;
import com.ralnoro.analytics.eminer.exception.EMProjectPathNotExistException;
import com.ralnoro.analytics.eminer.exception.EMUserLoginException;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.exception.ResourceNotFoundException;
import com.ralnoro.analytics.eminer.session.ApSession;
import com.ralnoro.analytics.eminer.session.ServicesUtil;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.EMFileFilter;
import com.ralnoro.analytics.eminer.visuals.EMFileSystemView;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.LocalProjectListDialog;
import com.ralnoro.analytics.eminer.visuals.LoginCallbackHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.MainWindow;
import com.ralnoro.analytics.eminer.visuals.MiningResultsDialog;
import com.ralnoro.analytics.eminer.visuals.ServersDialog;
import com.ralnoro.analytics.eminer.visuals.StatusPanel;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.dswizard.DSWizardDialog;
import com.ralnoro.analytics.eminer.visuals.libwizard.LibraryWizardDialog;
import com.ralnoro.analytics.eminer.visuals.metadata.DefaultMetadataViewer;
import com.ralnoro.analytics.eminer.visuals.metadata.MetadataContentProvider;
import com.ralnoro.analytics.eminer.visuals.metadata.MetadataContentProviderImpl;
import com.ralnoro.analytics.eminer.visuals.metadata.MetadataViewer;
import com.ralnoro.analytics.eminer.visuals.projectwizard.ProjectWizardDialog;
import com.ralnoro.analytics.eminer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsContentProvider;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.SessionInfo;
import com.ralnoro.apps.session.visuals.WaitWindow;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.InformationServicesRmiSelectorPanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class ProjectAction extends EMAction {
  private static final Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals.actions");

  /**
   * True only while openProject is closing the previously active project after a new one has
   * opened; it is reset to false before the new project becomes active.
   */
  public static boolean betweenProjects=false;

  /**
   * Each ID selects one branch in the constructor, in actionPerformed and in isEnabled, so the
   * values only need to be distinct. ID_VIEW_METADATA is public because viewMetadata also passes
   * it as the key of the metadata window.
   */
  private static final int ID_CLOSE = 2;
  private static final int ID_CREATE = 0;
  private static final int ID_CREATE_AND_OPEN = 6;
  private static final int ID_CREATE_DATASOURCE = 5;
  private static final int ID_CREATE_WORKSPACE = 4;
  private static final int ID_DELETE = 3;
  private static final int ID_DELETE_OR_DEREGISTER = 15;
  private static final int ID_DEREGISTER = 12;
  private static final int ID_GENERATE_SAMPLE_DATASOURCES = 11;
  private static final int ID_IMPORT_WORKSPACE = 8;
  private static final int ID_OPEN = 1;// open a EM PROJECT
  private static final int ID_OPEN_SPK = 14;
  private static final int ID_OPEN_MODEL_PACKAGE = 18; // open a model package from RFS
  private static final int ID_REGISTER_MODELS = 9;
  private static final int ID_SELECTION_DIALOG = 7;
  private static final int ID_STOP_RUNNING_WORKSPACES = 10;
  private static final int ID_UPDATE = 13;

  private static final int ID_OPEN_LOCAL = 16;

  private static final int ID_LIBRARY_CREATION = 17;
  public static final int ID_VIEW_METADATA=19;
  
  /**
   * One shared instance per ID, built during class initialization, so every constructor's resource
   * lookups and icon loads run when the class is first used.
   */
  public static final ProjectAction CLOSE = new ProjectAction(ID_CLOSE);
  public static final ProjectAction CREATE = new ProjectAction(ID_CREATE);
  public static final ProjectAction CREATE_AND_OPEN = new ProjectAction(ID_CREATE_AND_OPEN);
  public static final ProjectAction CREATE_DATASOURCE = new ProjectAction(ID_CREATE_DATASOURCE);
  public static final ProjectAction CREATE_WORKSPACE = new ProjectAction(ID_CREATE_WORKSPACE);
  public static final ProjectAction DELETE = new ProjectAction(ID_DELETE);
  public static final ProjectAction DELETE_OR_DEREGISTER = new ProjectAction(ID_DELETE_OR_DEREGISTER);
  public static final ProjectAction DEREGISTER = new ProjectAction(ID_DEREGISTER);
  public static final ProjectAction GENERATE_SAMPLE_DATASOURCES = new ProjectAction(ID_GENERATE_SAMPLE_DATASOURCES);
  public static final ProjectAction IMPORT_WORKSPACE = new ProjectAction(ID_IMPORT_WORKSPACE);
  public static final ProjectAction OPEN = new ProjectAction(ID_OPEN);
  public static final ProjectAction OPEN_LOCAL = new ProjectAction(ID_OPEN_LOCAL);
  public static final ProjectAction OPEN_SPK = new ProjectAction(ID_OPEN_SPK);
  public static final ProjectAction OPEN_MODEL_PACKAGE = new ProjectAction(ID_OPEN_MODEL_PACKAGE);  
  /**
   * Parent for this class's dialogs; actionPerformed fills it with Main.window when it is null and
   * resets it to Main.window after every action.
   */
  public static Component owner;
  /**
   * Shared target of open, close, delete, deregister and the project-bound wizards; because it is
   * static, setting it for one action instance changes it for all of them.
   */
  public static MiningProject project;
  public static final ProjectAction REGISTER_MODELS = new ProjectAction(ID_REGISTER_MODELS);
  public static final ProjectAction SELECTION_DIALOG = new ProjectAction(ID_SELECTION_DIALOG);
  public static WorkspaceServer server;
  public static final ProjectAction STOP_RUNNING_WORKSPACES = new ProjectAction(ID_STOP_RUNNING_WORKSPACES);
  public static final ProjectAction UPDATE = new ProjectAction(ID_UPDATE);
  public static final ProjectAction LIBRARY_CREATION = new ProjectAction(ID_LIBRARY_CREATION);
  public static final ProjectAction VIEW_METADATA = new ProjectAction(ID_VIEW_METADATA);
  public static JFrame window;
  
  private Throwable _err;

  private Throwable _exception;

  /**
   * Label with the mnemonic marker removed; toString returns it.
   */
  private String m_name;

  /**
   * The ID this instance was built with; it never changes after construction.
   */
  private int m_type;

  public static boolean needToStopRunningDiagrams() {
    // Checks the currently active project; a null active project yields false.
    return needToStopRunningDiagrams(Main.getActiveProject());
  }

  /**
   * Returns true only in workstation mode, and only when some diagram's refreshed status has bit
   * 0x8 set and bit 0x40 clear. For example, 0x08 gives true, while 0x48 and 0x40 give false. The
   * loop stops at the first match, and if any call throws, the trace is printed and the result
   * found so far is returned.
   */
  public static boolean needToStopRunningDiagrams(MiningProject p) {
    boolean needToStopRunningDiagrams = false;
    if( !Main.WORKSTATION_MODE ) {
      return false;
    }
    if( p!=null ) {
      try {
        MiningWorkspace[] workspaces = p.getWorkspaces();
        for( int i=0; i<workspaces.length && !needToStopRunningDiagrams; i++ ) {
          int status = workspaces[i].refreshStatus();
          // needs stopping when status bit 0x8 is set and bit 0x40 is not
          needToStopRunningDiagrams = (status & 8)!=0 && (status & 0x40)==0;
        }
      }
      catch( Exception e ) {
        e.printStackTrace();
      }
    }
    return needToStopRunningDiagrams;
  }

  /**
   * Builds the label and optional 16-pixel icon for one ID from the resource bundle. The
   * ID_DEREGISTER value and any other unlisted ID fall to the default branch and get an empty
   * label.
   */
  private ProjectAction(int type) {

    m_type = type;

    String name=null;
    Icon icon=null;
    // The enabled flag set here is what listeners of the base action see. The isEnabled override
    // below computes its answer from m_type and project state and never reads this flag.
    setEnabled(false); //default to disable until project is opened

    switch(m_type) {
      case ID_CREATE:
      case ID_CREATE_AND_OPEN:
        name = RB.getString("actions.project.create.txt");
        icon  = new ImageIcon(ImageLoader.getIcon("EMProject.gif",16));
        setEnabled(true);
        break;
      case ID_OPEN:
        name = RB.getString("actions.file.open.txt"); //used when EM/Workstation/Local-Pro/Server, when popup open project panel
        setEnabled(true);
        break;

      case ID_UPDATE:
        name = RB.getString("actions.project.update.txt");
        break;

      case ID_STOP_RUNNING_WORKSPACES:
        name = RB.getString("actions.project.stopRunningDiagrams.txt");
        break;

      case ID_CLOSE:
        name = RB.getString("actions.project.close.txt");
        break;

      case ID_DELETE_OR_DEREGISTER:
      case ID_DELETE:
        name = RB.getString("actions.edit.delete.txt");
        setEnabled(true);
        break;

      case ID_IMPORT_WORKSPACE:
        name = RB.getString("actions.common.xml.txt"); //used when EM/Workstation
        break;

      case ID_CREATE_WORKSPACE:
        name = RB.getString("actions.project.creatediagram.txt");
        icon = new ImageIcon(ImageLoader.getIcon("NewEnterpriseMinerDiagram.gif",16));
        break;

      case ID_CREATE_DATASOURCE:
        name = RB.getString("actions.project.createdatasource.txt");
        icon = new ImageIcon(ImageLoader.getIcon("NewDataSource.gif",16));
        break;

      case ID_OPEN_SPK:
        name = RB.getString("menus.main.openspk.txt");
        break;
      case ID_OPEN_MODEL_PACKAGE:
        name = RB.getString("menus.main.openmodel.txt"); //used when EM/Workstation
        break;

      case ID_GENERATE_SAMPLE_DATASOURCES:
        name = RB.getString("actions.project.gensampledatasources.txt");
        break;

      case ID_REGISTER_MODELS:
        name = RB.getString("menus.main.registerModels.txt");
        break;

      // used when opening project via drop down arrow on toolbar button
      case ID_SELECTION_DIALOG:
        name = RB.getString("actions.file.open.txt");
        setEnabled(true);
        break;

      case ID_OPEN_LOCAL:
        name = RB.getString("actions.project.openlocal.txt");
        setEnabled(true);
        break;
        
      case ID_LIBRARY_CREATION:
        name = RB.getString("actions.project.createnewlibrary.txt");
        icon  = new ImageIcon(ImageLoader.getIcon("Library.gif",16));
        break;
      case ID_VIEW_METADATA:
        name = RB.getString("menus.main.viewmetadata.txt");
        icon  = new ImageIcon(ImageLoader.getIcon("RepositoryFolder.gif",16));
        break;
        
      default:
        name = "";
        break;
    }

    // VisualUtilities.setupAction receives the raw name, which may include the mnemonic, while
    // m_name keeps the stripped form.
    m_name = com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(name);
    VisualUtilities.setupAction(this, name);

    if( icon!=null ) {
      putValue(SMALL_ICON, icon);
    }
  }

  /**
   * Execute the action.
   *
   * @param ae The ActionEvent.
   */

  public synchronized void actionPerformed(ActionEvent ae) {
    // Every dialog opened during this action uses owner as its parent, so it must be set before
    // the switch runs.
    if( owner==null ) {
      owner = Main.window;
    }

    try {
      // The method is synchronized on the instance, but the static project and owner fields are
      // shared by all instances.
      switch(m_type) {
        case ID_CREATE:
          createProject(false);
          break;
          
        case ID_OPEN:{
        	// Runs openProject on a separate thread, so actionPerformed returns before the project
        	// is open; openProject reads the static project field that the caller set beforehand.
        	new Thread() {
                public void run() {
                  openProject();
                }
              }.start();
            break;
          }        

        case ID_SELECTION_DIALOG:
          showOpenProjectDialog();
          break;

        case ID_CLOSE:
          // Close, new diagram, new data source and new library all act on the active project, so
          // they copy it into the shared field before calling the helper.
          project = Main.getActiveProject();
          closeProject();
          break;

        case ID_DELETE_OR_DEREGISTER:
          deleteProject(true);
          break;

        case ID_DELETE:
          deleteProject();
          break;

        case ID_IMPORT_WORKSPACE:
          importWorkspace();
          break;

        case ID_CREATE_WORKSPACE:
          project = Main.getActiveProject();
          createWorkspace();
          break;

        case ID_GENERATE_SAMPLE_DATASOURCES:
          generateSampleDataSources();
          break;

        case ID_CREATE_DATASOURCE:
          project = Main.getActiveProject();
          createDataSource(null);
          break;

        case ID_UPDATE:
          Main.window.refreshProjectTree();
          break;

        case ID_DEREGISTER:
          deregisterProject();
          break;

        case ID_OPEN_SPK:
          openSpkFile();
          break;
		  case ID_OPEN_MODEL_PACKAGE:
			openModelPackage();
			break;
			
        case ID_STOP_RUNNING_WORKSPACES:
          stopRunningDiagrams();
          break;

        case ID_CREATE_AND_OPEN:
          createProject(true);
          break;

        case ID_REGISTER_MODELS:
          registerModels();
          break;

        case ID_OPEN_LOCAL:
          openLocal();
          break;

        case ID_LIBRARY_CREATION:
          project = Main.getActiveProject();
          createLibrary(true);
          break;
        case ID_VIEW_METADATA:
          viewMetadata();
          break;
        default:
          break;
      }
    }
    catch(Throwable e) {
      // Any Throwable from a branch, including the checked exceptions from close and delete, is
      // reported here rather than propagated to the event dispatcher.
      ExceptionHandler.handle(e);
    }
    finally {
      owner = Main.window;
    }
  }

  /**
   * Asks for confirmation before closing the shared target project. A different message appears
   * when diagrams are running, but both paths require YES. After the close, the shared project
   * field is cleared.
   */
  private void closeProject()
    throws Exception {

    if(needToStopRunningDiagrams(project)) {
      if(com.ralnoro.analytics.eminer.visuals.util.Util.showConfirmDialog(
        owner,RB.getString("messages.project.runningDiagrams2.txt"),
        RB.getString("titles.messageDialog.confirm.txt"),
        JOptionPane.YES_NO_OPTION
      )!=JOptionPane.YES_OPTION) {
        return;
      }
    }
    else {
      if(JOptionPane.showConfirmDialog(owner,RB.getString("messages.project.closeconfirm.txt"),RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) {
        return;
      }
    }
    closeProject(project,true);
    project = null;
  }
  private void viewMetadata(){
	  // Shows the metadata window; the DMSAction window manager is keyed by ID_VIEW_METADATA.
	  DMSAction.windowManager.setVisible(ID_VIEW_METADATA, true);
  }
  
  /**
   * Closes p and returns the UI to its no-project state; a null p is a no-op. Running diagrams are
   * stopped first, the workspace manager is told to close, and the active project is cleared
   * before the project-bound actions are disabled. needUpdatePref decides whether the current user
   * preferences are written into p before it closes; openProject passes false because it has
   * already stored a snapshot.
   */
  public void closeProject(MiningProject p, boolean needUpdatePref)
    throws Exception {

    if(p!=null) {

      if(needToStopRunningDiagrams(p)) {
        stopRunningDiagrams(p);
      }

      workspaceManager.execute(CLOSE);

      Main.setActiveProject(null);
      DMSAction.SUBMIT.setEnabled(false);
      DMSAction.LOG.setEnabled(false);
      DMSAction.PGM.setEnabled(false);
      DMSAction.OUT.setEnabled(false);
      DMSAction.EXPLORER.setEnabled(false);

      ViewAction.EXPLORE_TABLE.setEnabled(false);
      ViewAction.VIEW_GRAPHS.setEnabled(false);

      CREATE_WORKSPACE.setEnabled(false);
      OPEN_MODEL_PACKAGE.setEnabled(false);      
      CREATE_DATASOURCE.setEnabled(false);
      LIBRARY_CREATION.setEnabled(false);
      IMPORT_WORKSPACE.setEnabled(false);
      GENERATE_SAMPLE_DATASOURCES.setEnabled(false);

      try {
        if (needUpdatePref ) {
          p.setPreferences(Main.getUserPrefs());
        }
      } catch (Exception e) {}
      
      // The close of p itself runs only after the active project is cleared and the actions are
      // disabled; its exceptions propagate to the caller.
      p.close();
      CLOSE.setEnabled(false);
      FileAction.CLOSE.setTarget( null );
      // Product status is reset to the default because the per-project product status was set when
      // the project opened.
      Main._products.resetDefaultProductStatus();
    }
  }

  /**
   * Shows the library wizard for the shared project field, which the ID_LIBRARY_CREATION branch
   * sets to the active project. Any failure is reported with Main.window as the parent.
   */
  public void createLibrary(boolean isCreateNewLibraryOnly) {

    try {

        LibraryWizardDialog f = new LibraryWizardDialog(Main.window,project,isCreateNewLibraryOnly);
        // Pushes a new EventQueue onto the system queue before the wizard becomes visible; from
        // then on, events are dispatched through the pushed queue.
        java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue());
        f.setVisible(true);
      }
    catch(Throwable ex) {
      ExceptionHandler.handle( ex, Main.window);
    }
  }

  /**
   * Opens the data source wizard for the active project; table is passed to the wizard and is null
   * from the menu action.
   */
  public void createDataSource(String table) {

    // Raises the static MainWindow flag before the wizard opens.
    MainWindow.isDatasourceAddedMain=true;

    DSWizardDialog f = new DSWizardDialog( Main.window, Main.getActiveProject(),table );
    java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue());
    f.setVisible(true);
  }

  /**
   * Looks up the available workspace servers, then shows the project wizard. When open is true, a
   * project produced by the wizard's finish event is opened through OPEN.
   */
  public void createProject(final boolean open) {
    
    WorkspaceServer[] servers=null;

    try {

      // With an ApSession the servers are fetched remotely. If the first fetch fails, the public
      // user repository is initialized and the fetch is retried once; a second failure reaches the
      // outer catch.
      if (Main.session instanceof ApSession) {
        try {
          servers = ServicesUtil.getWorkspaceServersRemote(((ApSession) Main.session).getDelegate());
        } catch (Exception e) {
          Main.em.initPublicUserRepository();
          servers = ServicesUtil.getWorkspaceServersRemote(((ApSession) Main.session).getDelegate());
        }
      } else
        servers = ServicesUtil.getWorkspaceServers(Main.session);

      // A null or empty server list ends here with an error dialog, because the wizard needs at
      // least one server.
      if( servers==null  ||  servers.length==0 ) {
        // no workspace server available
        com.ralnoro.analytics.eminer.visuals.util.Util.showMessageDialog(
          null,RB.getString("sas.server.length.zero"),"",JOptionPane.ERROR_MESSAGE
        );
        return;
      }

      // The wait cursor covers only the dialog's construction; it is restored before the modal
      // dialog is shown.
      Main.window.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
      final ProjectWizardDialog prjDialog = new ProjectWizardDialog(Main.window, servers);
      Main.window.setCursor( Cursor.getDefaultCursor( ) );

      java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue());
      prjDialog.addPropertyChangeListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          String propName = evt.getPropertyName();
          // Only the "finish" property from this dialog counts. The wizard's project is stored in
          // the shared field even when open is false, but it is opened only when it is non-null
          // and open is true.
          if(evt.getSource()==prjDialog) {
            if(propName.equals("finish")) {
              project = prjDialog.getProject();
              if( project!=null  &&  open ) {
                OPEN.execute();
              }
            }
          }
        }
      });
      prjDialog.setVisible(true);
    }
    catch(Throwable ex){
      ExceptionHandler.handle( ex, Main.window);
      return;
    }
    // Reached only when no exception occurred; the error path returns before clearing.
    _exception = null;
  }

  /**
   * Prompts for a name and opens the new diagram.
   */
  private MiningWorkspace createWorkspace() {
    return createWorkspace(true);
  }


  /**
   * Keeps prompting until the name is not blank. For example, an entry of "  " shows an error and
   * asks again, and cancelling (a null name) returns null without creating anything.
   */
  private MiningWorkspace createWorkspace(boolean open) {

    String name = "";

    // keep trying to get a name (or cancel rename dialog).
    while( name.trim().equals( "" ) ) {
      name = VisualUtilities.showRenameDialog(
        RB.getString("titles.digram.name.txt"),
        RB.getString("labels.diagram.name.txt"),
        null
      );

      // action from rename dialog cancelled.
      if( name == null ) {
        return null;
      }

      // blank name not allowed.
      else if( name.trim().equals( "" ) ) {
        JOptionPane.showMessageDialog(Main.window, RB.getString("messages.diagram.noblankname.txt"),
                                      RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE );
      }
    }

    return createWorkspace( name, open );
  }

  /**
   * Creates the diagram in the shared project. Creation errors are reported and give a null
   * result, in which case nothing is opened.
   */
  private MiningWorkspace createWorkspace(String name, boolean open) {
    MiningWorkspace ws = null;

    try{
      ws = project.createWorkspace(name);
    }
    catch(Throwable e){
      ExceptionHandler.handle( e );
    }

    if( ws != null  &&  open ) {
      // The workspace is set as the WorkspaceAction target before OPEN runs, because OPEN acts on
      // that target; it is invoked directly with a null event.
      WorkspaceAction.setWorkspace( ws );
      WorkspaceAction.OPEN.actionPerformed( null );
    }

    return ws;
  }

  private void deleteProject()
    throws Exception {
    deleteProject(false);
  }

  /**
   * Deletes the shared target project after a series of guards and confirmations. When
   * promptToDeregister is true and the delete failed for a reason other than sharing or
   * permissions, the user is offered deregistration instead.
   */
  private void deleteProject(boolean promptToDeregister)
    throws Exception {

    // Silent exits: no project, a project already deleted, or an error while checking that.
    if(project==null) {
      return;
    }

    try{
      if(project.isDeleted()){
        return;
      }
    }catch (Exception e){
      ExceptionHandler.handle(e);
      return;
    }

    // if me plus someone else - refuse
    SessionInfo [] sessions = new SessionInfo[0];
    try{
      sessions = project.getSessions() ;
    }catch (Exception e){
      ExceptionHandler.handle(e);
      return;
    }
    // A count above 1 refuses the delete. A single session, which may be this client's own, is
    // allowed.
    if(sessions.length>1){
      JOptionPane.showMessageDialog( owner, RB.getString("messages.project.othersAreUsing.txt"),
                                     RB.getString("titles.exceptions.sharedResource.txt"),JOptionPane.WARNING_MESSAGE);
      return;
    }

    String projectName = project.getName();

    // Yes and No labels for the running-diagram prompt, with No as the default. showOptionDialog
    // returns the index of the chosen button, so Yes (index 0) matches YES_OPTION and anything
    // else returns.
    Object[] options = {RB.getString("buttons.prompt.yes.txt"),
        RB.getString("buttons.prompt.no.txt")};

    int result = JOptionPane.showConfirmDialog(
                      Main.window,
                      MessageFormat.format(RB.getString("messages.project.deleteConfirm.fmt.txt"),projectName),
                      RB.getString("titles.confirmDialog.delete.txt"),
                      JOptionPane.YES_NO_OPTION,
                      JOptionPane.WARNING_MESSAGE);
    if( result!=JOptionPane.YES_OPTION ) {
      return;
    }

    // This checks the active project's diagrams, not necessarily those of the project being
    // deleted.
    if(needToStopRunningDiagrams()) {
      if(com.ralnoro.analytics.eminer.visuals.util.Util.showOptionDialog(
        owner,
        RB.getString("messages.project.runningDiagrams2.txt"),
        RB.getString("titles.messageDialog.confirm.txt"),
        JOptionPane.CLOSED_OPTION,
        JOptionPane.QUESTION_MESSAGE,
        null, // null for icon defaults when in QUESTION mode.
         options,
         options[1] //default option is no
        )!=JOptionPane.YES_OPTION) {
        return;
      }
    }

    MiningProject theProject = project;
    // The active project must be closed before it can be deleted; current preferences are saved
    // into it during the close.
    if(project.equals( Main.getActiveProject() ) ) {
      closeProject(project,true);
      CLOSE.setEnabled(false);
      CREATE_WORKSPACE.setEnabled(false);
      OPEN_MODEL_PACKAGE.setEnabled(false);      
      CREATE_DATASOURCE.setEnabled(false);
      LIBRARY_CREATION.setEnabled(false);
      IMPORT_WORKSPACE.setEnabled(false);
      GENERATE_SAMPLE_DATASOURCES.setEnabled(false);
    }

    MessageFormat.format(RB.getString("messages.project.deleting.fmt.txt"),projectName);
    WaitWindow.setBusy(true,RB.getString("titles.project.deleting.txt"));

    boolean okToPrompt = false;
    // The wait window is cleared in finally whether or not the delete succeeds.
    try {
      theProject.delete();
    }
    catch(Throwable t) {
      // Prompting to deregister is allowed only when the failure is not a SharedResourceException
      // and its message does not start with the permission error key. For example, a permission
      // failure sets okToPrompt to false, so its error is shown and no prompt follows.
      okToPrompt =
        !(t instanceof SharedResourceException)
        && (t.getMessage()==null || !t.getMessage().startsWith("exception.server.PROJECT.PERMISSIONERROR")) ;

      // The failure message is shown unless the deregister prompt will follow instead.
      if( !okToPrompt  ||  !promptToDeregister ) {
        String msg = t.getLocalizedMessage();
        msg = MessageFormat.format(RB.getString("messages.project.deleteFailed.fmt.txt"),msg);
        ExceptionHandler.handle(
          msg,
          owner
        );
      }
    }
    finally{
      WaitWindow.setBusy(false);
    }

    // A successful delete leaves okToPrompt false, so this block only runs after a failed delete
    // that qualified for the prompt.
    if(promptToDeregister && okToPrompt) {

      if( com.ralnoro.analytics.eminer.visuals.util.Util.showConfirmDialog(
        owner,
        RB.getString("messages.project.deregisterBecauseCouldNotDelete.txt"),
        RB.getString("titles.messageDialog.confirm.txt"),
        JOptionPane.YES_NO_OPTION
      )!=JOptionPane.YES_OPTION) {
        return;
      }
      try {
        theProject.deregisterClear();
      }
      catch (Exception e)
      {
        ExceptionHandler.handle(e,owner);
      }
    }
  }

  /**
   * Deregisters the shared target project without any prompt; a null project is a no-op.
   */
  private void deregisterProject()
    throws Exception {

    if(project==null) {
      return;
    }

    project.deregisterClear();
  }

  /**
   * Lets the user pick sample tables and creates a data source in the active project for each
   * selected one. The work runs on a background thread while a small progress window is shown and
   * the main window is disabled.
   */
  private void generateSampleDataSources()
  {

    MiningProject p = Main.getActiveProject();

    if (p==null) {
      return;
    }

    SampleSelectionDialog dlg = new SampleSelectionDialog();
    dlg.setVisible(true);
    // CLOSED_OPTION means the dialog was dismissed, so nothing is generated.
    if(dlg.getStatus()==JOptionPane.CLOSED_OPTION){
      return;
    }

    List selections = dlg.getSelections();

    JWindow w = new JWindow( Main.window );
    Container c = w.getContentPane();
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createLineBorder(Color.black));
    panel.setLayout(new GridLayout(3,1));
    c.add(panel, BorderLayout.CENTER);
    panel.setLayout(new GridLayout(3,1));
    final JLabel lblCurrent = new JLabel();

    panel.add(new JLabel(RB.getString("messages.project.generatingsampledatasources.txt")));
    panel.add(lblCurrent);

    // Each selection is a Map with at least a "selected" Boolean and a "data" table name. Only the
    // selected maps are kept, and their count becomes the progress bar's maximum.
    final ArrayList sels = new ArrayList();

    for (int i=0; i<selections.size(); i++) {
      Map m = (Map)selections.get(i);
      if ( ( (Boolean)m.get("selected")).booleanValue()) {
        sels.add(m);
      }
    }
    selections = null;

    final JProgressBar pbar =
        new JProgressBar(0, sels.size());
    panel.add(pbar);

    w.setSize(400,70);


    StatusPanel.getInstance().startAnimation(RB.getString("messages.project.generatingsampledatasources.txt"));
    VisualUtilities.center(w);
    StatusPanel.getInstance().startAnimation(RB.getString("messages.project.generatingsampledatasources.txt"));
    w.setVisible(true);
    // Main stays disabled until the final invokeLater at the end of the worker thread re-enables
    // it.
    Main.setEnabled(false);
    new Thread() {
      public void run() {

        Map args = new HashMap();
        args.put("Userid", Main.sessionInfo.getUserId());
        Map libsToCheck = new HashMap() ;
        for (int i=0; i<sels.size(); i++) {
          Map m = (Map)sels.get(i);
          String dsname = (String)m.get("data");
          // The library is the part of the table name before the first dot, upper-cased. For
          // example, "sampsio.hmeq" gives "SAMPSIO"; duplicate libraries collapse to one map key.
          String lib = dsname.substring(0, dsname.indexOf(".")).toUpperCase();
          libsToCheck.put(lib, lib);
        }
        try {
          // Iterates over a copy of the values, so removing entries from libsToCheck inside the
          // loop is allowed.
          ArrayList list = new ArrayList(libsToCheck.values());
          for (int i=0; i<list.size(); i++) {
            String lib = (String)list.get(i);
            p.getSASWorkspace().submit("data _null_; call symput('_libexist', libref('"+lib+"'));run;");
            // A trimmed _libexist of "0" removes the library from the map. Any other value leaves
            // it in the map and shows the libname-not-assigned error, so libsToCheck ends up
            // holding only the libraries that failed this check.
            if(p.getSASWorkspace().symget("_libexist").trim().equals("0")) {
              libsToCheck.remove(lib);
            }
            else {
              // Dialogs from this worker thread are shown with invokeAndWait, so the loop waits
              // until the user closes each one.
              EventQueue.invokeAndWait(() -> JOptionPane.showMessageDialog(owner,
                                            MessageFormat.format(RB.getString("messages.sample.libnameNotAssigned.fmt.txt"), new String[] {lib} ),
                                            RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE));
            }
          }
        } catch (Throwable e) {
          ExceptionHandler.handle(e);
        }

        try {
          for (int i=0; i<sels.size(); i++) {
            Map m = (Map)sels.get(i);
            String dsname = (String)m.get("data");
            String lib = dsname.substring(0, dsname.indexOf(".")).toUpperCase();
            final int progress = i;
            // The bar is set to the index before that item is processed. With 3 selections it
            // shows 0, 1 and then 2 of a maximum of 3.
            EventQueue.invokeLater(() -> pbar.setValue(progress));
            // Tables in libraries that failed the check above are skipped without a further
            // message.
            if (libsToCheck.containsKey(lib)) {
              continue;
            }
            // Role defaults to TRAIN unless the selection map provides a "role" entry.
            String role = "TRAIN";
            if(m.containsKey("role")) {
              role = (String)m.get("role");
            }
            boolean existsTable = VisualUtilities.existsTable(dsname);
            boolean error = false;
            if (!existsTable) {
              EventQueue.invokeAndWait(() -> JOptionPane.showMessageDialog(owner,
                                            MessageFormat.format(RB.getString("messages.sample.datasetNotFound.fmt.txt"), new String[] {dsname} ),
                                            RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE));
              error = true;
            }
            if (!error) {
              StringBuffer buf = new StringBuffer();
              // The submitted code starts with %em_clearmeta and ends with %em_cmeta, with one
              // %let per map key except selected, name and desc. For example, a map with
              // data=LIB.T and role=TRAIN adds "%let data=LIB.T;" and "%let role=TRAIN;", in
              // HashMap order.
              buf.append("%em_clearmeta;").append("\n");
              Iterator iter = m.keySet().iterator();
              while(iter.hasNext()) {
                String s2 = ((String)iter.next());
                if(s2.equals("selected") || s2.equals("name") || s2.equals("desc")) {
                  continue;
                }
                buf.append("%let ").append(s2).append("=").append(m.get(s2)).append(";").append("\n");
              }
              buf.append("%em_cmeta;");

              p.getSASWorkspace().submit(buf.toString());

              String table = (String)m.get("data");
              String name = (String)m.get("name");
              // args is shared across iterations: Userid is set once and Name, ColumnMeta and Role
              // are overwritten for each table. ColumnMeta points at WORK.COLUMNMETA, the table
              // named for the %em_cmeta step.
              args.put("Name", name);
              args.put("ColumnMeta", "WORK.COLUMNMETA");
              args.put("Role", role);
              MiningDataSource d = p.newDataSource(table, args, true);
              EventQueue.invokeLater(() -> lblCurrent.setText(name));
              // The notes are the header text followed by the selection's "desc" value.
              d.setNotes( RB.getString("header.sample.notes.txt") + m.get("desc"));
            }
          }
        }
        catch (Throwable e) {
          ExceptionHandler.handle(e);
        }
        // Runs after both try blocks whether they completed or caught an error, so the progress
        // window is always disposed and the main window re-enabled.
        EventQueue.invokeLater(() -> {
          w.dispose();
          Main.setEnabled(true);
          StatusPanel.getInstance().stopAnimation();
        });
      }
    }.start();

  }

  /**
   * Imports a diagram from an XML file into the active project under a name that does not clash,
   * then opens it. Model metadata recorded during the import is saved back afterwards.
   */
  private void importWorkspace()
  {

    project = Main.getActiveProject();
    if (project==null) {
      return;
    }

    EMFileFilter filter = new EMFileFilter();
    filter.addExtension("xml");
    filter.setDescription(RB.getString("names.common.xmlfile.txt"));
    JFileChooser fd = new JFileChooser(EMFileSystemView.getFileSystemView());
    fd.setFileFilter(filter);
    fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
    if (Main.lastFileIOPath!=null) {
      fd.setCurrentDirectory(new File(Main.lastFileIOPath));
    }
    File file = null;
    int rc;
    String fileName=null;

    rc = fd.showOpenDialog(owner);
    if (rc!=JFileChooser.APPROVE_OPTION) {
      return;
    }
    file = fd.getSelectedFile();
    // Only a name that does not exist gets an extension. For example, "flow" becomes "flow.xml"
    // and "flow." becomes "flow.xml"; an existing file is used as picked.
    if (!file.exists()) {
      String filename = file.getAbsolutePath();
      if (!filename.toLowerCase().endsWith(".xml")) {
        if (filename.endsWith(".")) {
          filename = filename + "xml";
        }
        else {
          filename = filename + ".xml";
        }
        file = new File(filename);
      }
    }
    Main.lastFileIOPath = file.getAbsolutePath();

    // The diagram name is the file name without its last extension. Because the dot must come
    // after the first character, ".xml" keeps its full name.
    String newName = file.getName();
    int lastDotIndex = newName.lastIndexOf(".");
    if (lastDotIndex>0) {
      newName = newName.substring(0,lastDotIndex);
    }

    // get a new name if there is a current duplicate
    try {

    MiningWorkspace[] wss = Main.getActiveProject().getWorkspaces();
    String[] names = new String[wss.length];
    boolean exists = false;
    int i;
    for(i=0; i<wss.length; i++) {
      names[i] = wss[i].getName();
      if(names[i].equals(newName)) { exists = true;}
    }
    // When the base name is taken, the template is filled with the base name and a counter that
    // starts at 2. Each candidate is checked against all existing names, and the counter rises
    // until a free candidate is found.
    int counter = 2;
    String template = RB.getString("labels.diagram.name.template.fmt.txt");
    String tempName = newName;
    while(exists) {
      tempName = MessageFormat.format(template,newName,Integer.toString(counter++));
      exists = false;
      for(i=0; i<names.length && !exists; i++) {
        exists = names[i].equals(tempName);
      }
    }
    // If anything in this block throws, newName keeps the file-derived base name and the error is
    // only logged.
    newName = tempName;

    } catch (Exception e) {
    	logger.warning(e.getMessage());
    }

    // after the import, save the mining results metadata back to the server
    WaitWindow.setBusy(true,RB.getString("messages.project.importingws.txt"));
    MiningWorkspace ws = null;
    try {
      ws = Main.getActiveProject().importWorkspace(newName,file);
      // The import flag tells the code after the open to save model metadata for this diagram.
      ws.setImportDiagram(true);
    }catch(Throwable t) {
      ExceptionHandler.handle(t);
      return;
    }finally{
      WaitWindow.setBusy(false);
    }

    // The diagram is opened before the metadata save, and the flag is cleared once the save loop
    // has run or failed.
    WorkspaceAction.setWorkspace(ws);
    WorkspaceAction.OPEN.execute();
    if (ws.isImportDiagram()) {
    	logger.finest("after import diagram and check if it need reimport model");
    	try{
	    	// Maps node IDs to model paths. Each path is resolved in the active project, and that
	    	// model's metadata XML is saved with the diagram ID and node ID.
	    	Map<String,String> importModelMap= ws.getImportModelMap();
	    	if (importModelMap!=null && importModelMap.size()>0){
	    	       for (String nodeId: importModelMap.keySet()) {
	    	            String modelPath = importModelMap.get(nodeId);
	    	            logger.finest("ProjectAction - nodeId and modelPath : " + nodeId + " : "+modelPath);
	    	            MiningResults mr = Main.getActiveProject().getMiningResultsByPath(modelPath);
	    	            String saveMessage = mr.saveMetaXML(ws.getId(),nodeId,modelPath);
	    	            logger.finest("ProjectAction - message for import model : "+saveMessage);       	
	    	        }
	    	}    		
    	}catch(Exception e){
    	  ExceptionHandler.handle(e);
    	}
    	ws.setImportDiagram(false);
    }
  }

  /**
   * Open, create, create-and-open, selection, register-models and view-metadata are always
   * enabled. The two delete types depend on the shared project and its session count, and every
   * other type needs an active project.
   */
  public boolean isEnabled()
  {
    if(m_type==ID_OPEN || m_type==ID_CREATE || m_type==ID_CREATE_AND_OPEN || m_type==ID_SELECTION_DIALOG || m_type==ID_REGISTER_MODELS || m_type==ID_VIEW_METADATA) {
      return true;
    }
    if ( m_type==ID_DELETE_OR_DEREGISTER || m_type==ID_DELETE ) {
      if( project==null ) {
        return false;
      }

      // If the session count cannot be read, it stays at 100. The active project then needs at
      // most 1 session (for example 1 gives true), and any other project needs 0 sessions (for
      // example 1 gives false); with the fallback of 100, both cases give false.
      int sessions=100;
      try{
        sessions = project.getSessions().length;
      } catch (Exception e){}
      if( project==Main.getActiveProject() ) {
        if(sessions>1){
          return false;
        }
        else{
          return true;
        }
      }
      else if(sessions>0) {
        return false;
      }
      else{
        return true;
      }

    }
    return Main.getActiveProject()!=null;
  }

  /**
   * Opens the shared target project, prompting for login credentials as needed, applies its
   * preferences and product status, closes the previously active project and then enables the
   * project-dependent actions. Main is disabled during the open and re-enabled in finally on every
   * path.
   */
  private void openProject() {
    // A local copy, so a later change to the static field does not switch the project this method
    // opens.
    MiningProject project = ProjectAction.project;

    // Opening the already active project does nothing; this also covers both being null.
    if(project==Main.getActiveProject()) {
      return; // do nothing
    }
    if(needToStopRunningDiagrams()) {
      if(com.ralnoro.analytics.eminer.visuals.util.Util.showConfirmDialog(
        owner,
        RB.getString("messages.project.runningDiagrams.txt"),
        RB.getString("titles.messageDialog.confirm.txt"),
        JOptionPane.YES_NO_OPTION
        )!=JOptionPane.YES_OPTION) {
        return;
      }
    }
    // the server name is only needed for the login prompt
    WorkspaceServer server = null;
    try {
      server = project.getServer();
    } catch (Exception e){}

    String msg=MessageFormat.format(RB.getString("messages.project.opening2.fmt.txt"),project);

    String olduserid = Main.lastSASUserid;
    String oldpass  = Main.lastSASPassword;
    // The stored user ID and password are cleared before the open.
    Main.lastSASUserid   = null;
    Main.lastSASPassword = null;

    _err = null;
    StatusPanel.getInstance().startAnimation( msg );
    Main.setEnabled(false);
    // Snapshot of the user preferences as they were before this project's preferences were merged
    // in. It is later saved into the previously active project just before that project is closed.
    Map currentProjectPrefs = new HashMap();
    try
    {
      try{
        project.open(null);
      }catch(EMUserLoginException e) {
        // Here is where we get the Callback and try to get the UserID and Pass from the callback hander.
        while(true){
          // The three callbacks are filled in order: user name, password, and authentication
          // domain with its default value. Any error from the handler leaves the values that were
          // read before it as they are.
          Callback[] callbacks = new Callback[3];
          final NameCallback ncb = new NameCallback(RB.getString("label.user.name"));
          final PasswordCallback pcb = new PasswordCallback(RB.getString("label.user.password"), false);
          final TextInputCallback tcb = new TextInputCallback(RB.getString("label.user.auth.domain"),RB.getString("label.user.auth.domain.default") );
          String sasServerUserId  = null;
          String sasServerPassword =  null;
          String sasServerAuthDomain =  null;

          callbacks[0] = ncb;
          callbacks[1] = pcb;
          callbacks[2] = tcb;

          // The server name appears in the login prompt; an empty string is used when the server
          // could not be read.
          String serverName = server!=null ? server.getName() : "";
          javax.security.auth.callback.CallbackHandler handler = new LoginCallbackHandler(serverName);
          try{
            handler.handle(callbacks);
            sasServerUserId = ncb.getName();
            char[] passwordChars = pcb.getPassword();
            sasServerPassword = new String(passwordChars);
            sasServerAuthDomain = tcb.getText();
          }catch(Exception e2){}

          if(sasServerUserId==null){
            StatusPanel.getInstance().stopAnimation();
            ExceptionHandler.handle(RB.getString("message.valid.userid.password"));
            return;
          }
          Map<String, String> options = new HashMap<String, String>();
          options.put("SASServerUserId", sasServerUserId);
          options.put("SASServerPassword", sasServerPassword);
          options.put("SASServerAuthDomain", sasServerAuthDomain);         
          
          // try to open again.
          try{
            // A success leaves the loop. Any exception other than EMUserLoginException propagates
            // to the outer catch.
            project.open(options);
            break;
          }catch(EMUserLoginException e1){
          }
        }
      }
      
      Map userprefs= Main.getUserPrefs();
      if (userprefs!=null){
        currentProjectPrefs.putAll(userprefs);
        // JavaPackageName is removed before the project's preferences are merged in, but it stays
        // in the snapshot.
        userprefs.remove("JavaPackageName"); //skip since not included in prefs
        userprefs.putAll(project.getPreferences());
      }
      Main.updateUserPrefs(userprefs);
      
      // now that we have project open, update the products status
      Main._products.resetProductStatus();
      // Each product number is mapped to a product code, and the status for that code is updated.
      // emUpdated records whether the mining product was among them.
      int [] prodNum = project.getProductNumber();
      boolean emUpdated = false;
      System.out.println("ProjectAction getProductNumber : "+ prodNum.length);
      for (int i=0; i < prodNum.length; i++ ) {
    	  System.out.println("ProjectAction prodNum :"+ prodNum[i]);
    	  String prodCode = Main._products.getProductCode( ""+ prodNum[i] );
    	  System.out.println("ProjectAction prodCode :"+ prodCode);
    	  Main._products.updateProductStatus( prodCode );
    	  if (ProductMap.PRODUCT_CODE_EM.equalsIgnoreCase(prodCode) ) {
    		  emUpdated = true;
    		  System.out.println("ProjectAction em updated :");
    	  }
      }
      // If the mining product was not among the project's products, a non-empty project license
      // still marks it as updated.
      if (!emUpdated ) {
    	// the above can not determine if EM product is updated or not, check if there is a valid em license 
    	  String emLicense = project.getLicense();
    	  if (emLicense!= null && emLicense.length() >0) {
        	  Main._products.updateProductStatus( ProductMap.PRODUCT_CODE_EM);
    	  } 
      }
    
      
    }
    catch(EMProjectPathNotExistException t){
      // The project path is missing; the user may deregister the project, and animation stops on
      // every branch.
      if( com.ralnoro.analytics.eminer.visuals.util.Util.showConfirmDialog(
        owner,
        RB.getString("messages.project.deregisterBecausePathNotExist.txt"),
        RB.getString("titles.messageDialog.confirm.txt"),
        JOptionPane.YES_NO_OPTION
      )!=JOptionPane.YES_OPTION) {
        StatusPanel.getInstance().stopAnimation();
        return;
      }
      try {
        project.deregisterClear();
      }
      catch (Exception e) {
        ExceptionHandler.handle(e,owner);
      } finally {
        StatusPanel.getInstance().stopAnimation();
      }
      return;
    }
    catch( Throwable t ) {
      StatusPanel.getInstance().stopAnimation();
      ExceptionHandler.handle( t );
      return;
    }
    finally{
      Main.setEnabled(true);
    }
    

    if( _err!=null ) {
      ExceptionHandler.handle(_err);
      _err = null;
      return;
    }

    // The previous project is closed only after the new one has opened. It receives the preference
    // snapshot, and needUpdatePref is false so the merged preferences are not written into it.
    if(Main.getActiveProject()!=null) {
      StatusPanel.getInstance().setText( RB.getString("messages.project.closingprevious.txt") );
      betweenProjects = true;
      try {
        // save any info we have
        Main.getActiveProject().setPreferences(currentProjectPrefs);
        closeProject(Main.getActiveProject(),false);
      }
      catch( Throwable e ) {
        ExceptionHandler.handle(e);
      }
    }
    betweenProjects = false;
    // The new project becomes active only after the old one is closed, and its preferences then
    // become the user preferences.
    Main.setActiveProject(project);
    try{
      Main.updateUserPrefs(project.getPreferences());
    } catch (Exception e){
    }
    StatusPanel.getInstance().stopAnimation();
    CLOSE.setEnabled(true);
    CREATE_WORKSPACE.setEnabled(true);
    OPEN_MODEL_PACKAGE.setEnabled(true);
    CREATE_DATASOURCE.setEnabled(true);
    LIBRARY_CREATION.setEnabled(true);
    IMPORT_WORKSPACE.setEnabled(true);
    REGISTER_MODELS.setEnabled(true);
    GENERATE_SAMPLE_DATASOURCES.setEnabled(true);
    
    DMSAction.LOG.setEnabled(true);
    DMSAction.PGM.setEnabled(true);
    DMSAction.OUT.setEnabled(true);
    DMSAction.EXPLORER.setEnabled(true);

    ViewAction.EXPLORE_TABLE.setEnabled(true);
    ViewAction.VIEW_GRAPHS.setEnabled(true);
  }

  /**
   * Displays a results package read from a local file. A file that does not exist is ignored after
   * its path is recorded, and a file that cannot be read as a package shows the notemspk message
   * with its path.
   */
  private void openSpkFile() {

    EMFileFilter filter = new EMFileFilter();
    filter.addExtension("spk");
    filter.setDescription(RB.getString("names.common.spkfile.txt"));
    JFileChooser fd = new JFileChooser();
    fd.setFileFilter(filter);
    fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
    if (Main.lastFileIOPath!=null) {
      fd.setCurrentDirectory(new File(Main.lastFileIOPath));
    }
    File file = null;
    int rc;

    rc = fd.showOpenDialog(owner);
    if (rc==JFileChooser.APPROVE_OPTION) {
      file = fd.getSelectedFile();
      // The picked path is stored before the existence check, so the next chooser starts there
      // even when nothing opens.
      Main.lastFileIOPath = file.getAbsolutePath();
      if (!file.exists()) {
          return;
      }
      String filename = file.getAbsolutePath();
      MiningResults results = null;
      try {
        results = new  MiningResultsImpl(Main.sessionID,filename);
      } catch (Exception e) {
        String msg = MessageFormat.format(RB.getString("messages.project.notemspk.fmt.txt"),filename);
        JOptionPane.showMessageDialog(Main.window, msg);
        return;
      }

  		MiningResultsContentProvider provider =
        new MiningResultsContentProvider(results,null);

  		DefaultResultsViewer viewer =
        new DefaultResultsViewer( "Package ", results.getName() );

  		// The viewer title is "Package " and the package name, and it opens on the package's node
  		// ID.
  		viewer.display(provider,results.getNodeID());


    }
  }




/**
open EM Model package by GUI and RFS
*/
private void openModelPackage() throws EMrfsCancelException {
  // Lets the user pick one results object from the metadata folders through a remote file selector
  // and opens it with openModel. Cancelling does nothing.
  RemoteFileServiceModelRmi modelInterface = null;
  try {
    // If the model cannot be obtained, the error is reported and nothing is opened.
    modelInterface = Main.em.getRFSMetadataModel();
  } catch (ApplicationException e) {
    ExceptionHandler.handle(e);
    return;
  } catch (PlatformException e) {
    ExceptionHandler.handle(e);
    return;
  }

  RemoteFileServiceModelClientImpl model = new RemoteFileServiceModelClientImpl(modelInterface);
  model.setIncludeSystemFolders(Main.isMetadataIncludeSystemFolder());
  Map fileTypes = new LinkedHashMap();
  List types = new ArrayList();
  types.add("MiningResults");
  fileTypes.put(RB.getString("labels.miningresults.rfs2.filter.txt"), "MiningResults");

  String title = RB.getString("menus.rfs.openmodel.txt");
  
  InformationServicesSelectorPanel panel = new InformationServicesRmiSelectorPanel();
  
  // The selector lists only the MiningResults type, under its localized filter label.
  panel.initialize("", model, "REMOTE_INFO_SERVICES_COMPOSITE_SUPPORT", fileTypes);

  // Set the selection mode used for the file selection panel to files only.
  panel.setSelectionMode(InformationServicesSelectorPanel.FILES_ONLY);
  
  // Turn off multiple file selection.
  panel.setMultiSelectionEnabled(false); //no need to open multiple miningresults at the same time

  // A temporary frame owns the modal dialog and is disposed after the dialog closes.
  JFrame rfsOwner = new JFrame();
  RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(rfsOwner, title, true, 2, panel);
  rfsDialog.setVisible(true);

  // Get the selected files from the RFS panel as absolute paths.
  List fileNames = panel.getReturnedInformation(true);
  rfsOwner.dispose();
  
  // Nothing to do if the Cancel button was clicked in the file selection dialog.
  if (panel.isCancelled()) {
    return;
  } else {
    // Only the first chosen file is opened.
    if (fileNames != null && fileNames.size() > 0) {
      String metadataObjectPathUrl;
      try {
        metadataObjectPathUrl = (String) fileNames.get(0);
        openModel(metadataObjectPathUrl);
      } catch (Throwable t) {
          ExceptionHandler.handle( t );
          return;
        }    
    }
  }
}

/**
 * Looks up the results in the active project by path with the " (MiningResults)" type suffix
 * appended, and shows their metadata in a new viewer keyed by the results ID. Lookup errors
 * propagate to openModelPackage.
 */
private void openModel(String metadataObjectPathUrl) throws Throwable {

  String mrPathURL = metadataObjectPathUrl + " (" + "MiningResults" + ")";
  MiningResults results = Main.getActiveProject().getMiningResultsByPath(mrPathURL);
  
  MetadataContentProvider provider = new MetadataContentProviderImpl(results);
  
  MetadataViewer viewer = new DefaultMetadataViewer(results.getID());
  
  viewer.display(provider);

  
}


  /**
   * Shows the model registration dialog with the user's model repositories. The active project is
   * passed as a one-element array, or null when none is open.
   */
  private void registerModels() {

      ModelRepository[] repositories=null;
      MiningResultsDialog dialog=null;
      try {
        // If the repositories cannot be read, the trace is printed and the dialog is still shown
        // with null repositories.
        repositories = Main.em.getModelRepositories(Main.session.getID());
      } catch (Exception e) {
        e.printStackTrace();
      }
      try{

        if( Main.getActiveProject()!=null ) {
          dialog = new MiningResultsDialog(Main.window,new MiningProject[] {Main.getActiveProject()},repositories,null);
        }
        else {
          dialog = new MiningResultsDialog(Main.window,null,repositories,null);
        }
        VisualUtilities.center(dialog);
        dialog.show();
      } catch (Throwable e) {
        ExceptionHandler.handle(e);
      }

  }

  private void openLocal() {

      String defaultPath = null;
      Map properties = null;
      WorkspaceServer localServer = Main.getLocalServer();


      if(localServer==null){
        ExceptionHandler.handle(RB.getString("messages.nolocalserver.txt"));
        return;
      }

      try {
        // If the properties cannot be read, the trace is printed and the method continues without
        // a default root folder.
        properties = localServer.getProperties();
      }catch(Throwable t){
        t.printStackTrace();
      }

      boolean enforcePath=false;
      if(localServer!=null && properties!=null && properties.containsKey("EM_PROJECT_ROOT")){
        defaultPath = (String)properties.get("EM_PROJECT_ROOT");
        
        if(properties.containsKey("EM_ENFORCE_PROJECT_LOCATION")){
          enforcePath = "Y".equalsIgnoreCase((String)properties.get("EM_ENFORCE_PROJECT_LOCATION"));
        }
        
        String userid = Main.session.getUserid();
        userid = Utility.stripDomainFromUsername(userid);
        // &EM_USERID in the root path is replaced by the user ID without its domain.
        // quoteReplacement keeps characters such as $ in the ID literal. For example, a root of
        // "/data/&EM_USERID" and user "bob" give "/data/bob".
        defaultPath = defaultPath.replaceAll("&EM_USERID", java.util.regex.Matcher.quoteReplacement(userid));
      }
    
      
      // Enforcement is on only when EM_ENFORCE_PROJECT_LOCATION is "Y" in any case. The user can
      // then only choose a project folder under the root, and any status other than 1 or an empty
      // selection returns without opening.
      if(enforcePath){
        LocalProjectListDialog dlg = new LocalProjectListDialog(defaultPath);
        if(!EMDialog.showDialog(dlg)) return;
        if(dlg.getStatus()!=1) return;
        String path = dlg.getSelectedProjectName();
        if(path==null || path.length()<1) return;
        try{
          
          // The project file is always project.emp inside the chosen project folder.
          String filename = defaultPath+"/"+path+"/project.emp";
          project = Main.em.getProjectById("file://"+filename);
          OPEN.execute();
        }
        catch(Throwable t){
          ExceptionHandler.handle(t);
        }
        return;
      }

      
      EMFileFilter filter = new EMFileFilter();
      filter.addExtension("emp");
      filter.setDescription(RB.getString("filter.project.description.txt"));
      JFileChooser fd = new JFileChooser();
      fd.setFileFilter(filter);        
        
      // Without a configured root, the chooser starts at the last file path used, if there is one.
      if((defaultPath==null || defaultPath.length()<1) && Main.lastFileIOPath!=null){
        defaultPath = Main.lastFileIOPath;
      }
      
      if(defaultPath!=null){
        fd.setCurrentDirectory(new File(defaultPath));
      }

      fd.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      int rc = fd.showOpenDialog(owner);
      if(rc==JFileChooser.APPROVE_OPTION)
      {
        File file = null;
        file = fd.getSelectedFile();
        Main.lastFileIOPath = file.getAbsolutePath();
        if (file.exists()) {
          // A chosen folder is treated as a project folder only if it contains project.emp;
          // otherwise an error is shown.
          if(file.isDirectory()){
            file = new File(file.getAbsolutePath()+"/project.emp");
            if(!file.exists()){
              ExceptionHandler.handle(RB.getString("messages.notprojectfolder.txt"));
              return;
            }
          }

          try {
            String filename = file.getAbsolutePath();
            project = Main.em.getProjectById("file://"+filename);
            OPEN.execute();
          }
          catch(Throwable t){
            ExceptionHandler.handle(t);
          }
        }else{
          ExceptionHandler.handle(RB.getString("messages.project.notexist.txt"));
        }
      }
  }

  private void showSelectionDialog() {
    ServersDialog.getInstance().setVisible(true);
  }

  // prompts user to select an existing em project by selecting from a foldered tree browser
  private void showOpenProjectDialog() {
    String projectPath="";
    while(projectPath.trim().length()==0){
       try{
         projectPath = showOpenProjectPanel(Main.window, Main.isMetadataIncludeSystemFolder());
       }catch(EMrfsCancelException ec){
           // user cancelled out, so return
           return;
       }
       catch ( Exception e) {
         ExceptionHandler.handle(RB.getString("messages.project.open.error.txt"));
         return;
       }
       if(projectPath==null || projectPath.trim().length()==0){
         ExceptionHandler.handle(RB.getString("messages.project.open.selectone.txt"));  
         return;
       }
    }
    try {
      // Looks the project up by its metadata path with the " (MiningProject)" type suffix
      // appended, then opens it through OPEN.
      project = Main.em.getProjectByPath(projectPath+" (MiningProject)");
      OPEN.execute(); 
    } catch (ResourceNotFoundException e) {
      String msg = e.getMessage();
      if (msg.startsWith("SBIP://METASERVER")) {
        String projectName = msg.substring("SBIP://METASERVER".length());
        msg = MessageFormat.format(RB.getString( "error.project.notexist"), projectName);
      }
      ExceptionHandler.handle(msg);
    } catch (Exception e) {
        ExceptionHandler.handle(e);
    }
  }

  private void stopRunningDiagrams() {
    stopRunningDiagrams(Main.getActiveProject());
  }

  /**
   * Stops every diagram of p whose refreshed status has bit 0x8 set. Failures, both per diagram
   * and overall, are ignored, and the status animation is always stopped in finally.
   */
  private void stopRunningDiagrams(MiningProject p) {

    StatusPanel.getInstance().startAnimation( RB.getString("messages.exit.stoppingProcesses.txt") );
    try {
      if( p!=null ) {
        MiningWorkspace[] workspaces = p.getWorkspaces();
        for( int i=0; i<workspaces.length; i++ ) {
          // status bit 0x8: diagram is running
          if( (workspaces[i].refreshStatus() & 8) != 0 ) {
            try {
              workspaces[i].stopRun();
            }
            catch( Exception e ) {} // ignore any problems trying to stop any running diagram
          }
        }
      }
    }
    catch( Exception e ) {
    }
    finally {
      StatusPanel.getInstance().stopAnimation();
    }
  }

  public String toString()
  {
    return m_name;
  }

	/**
	 * Returns the metadata path of the project the user picks, or "" if none is picked. A cancel
	 * throws EMrfsCancelException, which showOpenProjectDialog treats as a silent return.
	 */
	public String showOpenProjectPanel(Window parent, boolean includeSystemFolder) throws Exception {

		String title = RB.getString("titles.project.open");
		return getProjectName(parent, title, InformationServicesSelectorPanel.FILES_ONLY, includeSystemFolder);
	}

	/**
	 * Builds a remote file selector that shows only MiningProject objects and starts in the user's
	 * home folder, or in the root folder when there is no home folder. mode sets the selection
	 * mode and only one item can be selected.
	 */
	private String getProjectName(Window parent, String title, int mode, boolean includeSystemFolder) throws Exception {

		Map fileTypes = new LinkedHashMap();
		List types = new ArrayList();
		types.add("MiningProject");
		fileTypes.put(RB.getString("labels.miningproj.rfs2.filter.txt"), "MiningProject");
		RemoteFileServiceModelRmi modelInterface = null;
		modelInterface = Main.em.getRFSMetadataModel();
		RemoteFileServiceModelClientImpl model = new RemoteFileServiceModelClientImpl(
				modelInterface);
		model.setIncludeSystemFolders(includeSystemFolder);
		InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel();

		//Default starting folder of My Folder

		String myFolderPath = "";

		FolderInterface folderIntf = null;      
    final UserFolderType ufType = UserFolderType.MYFOLDER;
	  Object homeFolder = Main.em.getEMServerInterface().getHomeFolder(
			null, ufType, null);
	  if (homeFolder == null) {
        homeFolder = Main.em.getEMServerInterface().getRootFolder();
	  }
	  
	  myFolderPath = ((FolderInterface) homeFolder).getPathUrl().toString();
	  String displaystring = new PathUrl(myFolderPath).getDisplayPath();
		panel.initialize(displaystring,model,"REMOTE_INFO_SERVICES_COMPOSITE_SUPPORT", fileTypes);

		panel.setSelectionMode(mode);
		panel.setMultiSelectionEnabled(false);

		//Remove the Create Folder button..
		SwingActionProvider ap = panel.getActionProvider();

    // The add-folder action is removed from the toolbar, and a delete action is added to the item
    // area with OpenProjectDeleteStrategy as its strategy.
    ActionOrderList alist_toolbar = ap.getActionOrderList(panel.getActionSupportType(), panel, "TOOLBAR_AREA");
    alist_toolbar.remove("ADD_FOLDER_ACTION");

    // deleting goes through the project-specific delete strategy
    ActionOrderList alist = ap.getActionOrderList(panel.getActionSupportType(), (ActionProviderViewInterface) panel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");
    alist.add("DELETE_ACTION");
    BaseAction deleteAction = ap.getDefaultAction(panel.getActionSupportType(), "DATA_CELL_AREA", "DELETE_ACTION");
    
    deleteAction.setActionStrategy(new OpenProjectDeleteStrategy(true, new SwingRemoteFileActionUtil()));
    
		// create and display dialog
		JFrame rfsOwner = new JFrame();
		// A temporary frame owns the modal dialog and is disposed once the selection has been
		// read.
		RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(rfsOwner, title, true, 2, panel);  
		rfsDialog.setVisible(true);
		List fileNames = panel.getReturnedInformation(true);
		rfsOwner.dispose();
		if (panel.isCancelled()) {
			throw new EMrfsCancelException();
		}
		
		panel.filePanel.getFileName();
		
		// Only the first returned path is used; a null or empty list gives "".
		if (fileNames != null && fileNames.size() > 0) {
			return (String) fileNames.get(0);
		} else {
			return "";
		}
	}
  
}
