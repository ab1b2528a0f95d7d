/*
 * Builds remote file selector panels on the navigation, folder and authorization services held by
 * Main.em (or their SD versions), and installs metadata open, rename, delete and refresh actions
 * into a panel's action provider. The panel builders only configure and return the panel; the
 * caller decides how to show it. Each action installer reads the private static RB_KEY of
 * RemoteFileComponentPanel by reflection and switches the panel's view panel to the view named by
 * the listText.txt resource. It then fetches the DATA_CELL_AREA order lists of that view and of
 * the panel's current view, so each action is set on both. Refresh goes on the toolbar.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.ActionProviderViewInterface;
import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RenameCommand;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.AllowNewFoldersInRootFolderInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileComponentPanel;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;

import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;

public class EMRFSHelper
{
  /**
   * Maps each filter label shown in the selector to the file type id used for filtering. Labels
   * come from RB and values are fixed; for example the literal label "Table" maps to type "Table".
   * A HashMap gives no set order for the filter entries.
   */
  public static Map<String,String> getEMFileType()	{
	  Map<String,String> m = new HashMap<String,String>();
	  m.put(RB.getString("labels.miningresults.rfs2.filter.txt"), "MiningResults");
	  m.put(RB.getString("labels.miningproj.rfs2.filter.txt"), "MiningProject");
	  m.put("Table", "Table");
	  return m;
  }
  /**
   * Holds only the mining project filter, for selectors that must offer nothing else.
   */
  public static Map<String,String> getEMProjectFileType()	{
	  Map<String,String> m = new HashMap<String,String>();
	  m.put(RB.getString("labels.miningproj.rfs2.filter.txt"), "MiningProject");
	  return m;
  }
  public static Map<String,String> getEMMiningResultFileType()	{
	  Map<String,String> m = new HashMap<String,String>();
	  m.put(RB.getString("labels.miningresults.rfs2.filter.txt"), "MiningResults");
	  return m;
  }
  /**
   * Despite the name, no dialog is shown; the panel is built on the main (non-SD) services,
   * starting at initPath. Unlike the SD and mining result builders, it leaves the panel's locale
   * as it is.
   */
  public static NavigationServiceFileSelectorPanel displayNavigationDialog(String initPath, Map<String,String> fileTypes, int selectionMode) throws EMrfsCancelException {
    NavigationServiceFileSelectorPanel panel = new NavigationServiceFileSelectorPanel(
    		initPath, Main.em.getRFSNavigationService(), Main.em.getRFSFolderService(),
        Main.em.getRFSAuthorizationService(), fileTypes);
            ((AllowNewFoldersInRootFolderInterface)panel.getModel()).setAllowNewFoldersInRootFolder(false);
        panel.setSelectionMode(selectionMode);
        // "Detail" is the name of the view the panel opens with.
        panel.setInitialView("Detail");
    return panel;
  }
  public static NavigationServiceFileSelectorPanel displayNavigationDialog(Map<String,String> fileTypes,int selectionMode) throws EMrfsCancelException {
	  // Delegates with an empty initPath.
	  return displayNavigationDialog("",fileTypes,selectionMode);
  }
  public static NavigationServiceFileSelectorPanel displayNavigationDialog(Map<String,String> fileTypes) throws EMrfsCancelException {
	  // Defaults to FILES_AND_DIRECTORIES, so files and folders can both be picked. The SD default
	  // below is FILES_ONLY instead.
	  return displayNavigationDialog(fileTypes,NavigationServiceFileSelectorPanel.FILES_AND_DIRECTORIES);
  }
  
  public static NavigationServiceFileSelectorPanel displayNavigationMiningResultDialog() {
      return displayNavigationMiningResultDialog("");
    }

    /**
     * Builds a picker for exactly one mining result file. Its filter label comes from
     * register.miningresult.txt, not the key that getEMMiningResultFileType uses. The
     * LinkedHashMap keeps insertion order for the filter entries.
     */
    public static NavigationServiceFileSelectorPanel displayNavigationMiningResultDialog(String initPath)
    {
      Map<String,String> fileTypes = new LinkedHashMap<String,String>();
      fileTypes.put(RB.getString("register.miningresult.txt"), "MiningResults");

      NavigationServiceFileSelectorPanel panel = new NavigationServiceFileSelectorPanel(
        initPath, Main.em.getRFSNavigationService(), Main.em.getRFSFolderService(),
        Main.em.getRFSAuthorizationService(), fileTypes);
      ((AllowNewFoldersInRootFolderInterface)panel.getModel()).setAllowNewFoldersInRootFolder(false);
      panel.setSelectionMode(NavigationServiceFileSelectorPanel.FILES_ONLY);
      panel.setInitialView("Detail");
      // Together with FILES_ONLY above, this limits a selection to a single file.
      panel.setMultiSelectionEnabled(false);
      panel.setLocale(Main.clientLocale);
      return panel;
    }
  
  // Scale Down RFS Panel
  public static NavigationServiceFileSelectorPanel displayNavigationDialogSD(Map<String,String> fileTypes) throws EMrfsCancelException {
	  // Unlike the main-service overload, the SD default allows only files to be picked.
	  return displayNavigationDialogSD(fileTypes,NavigationServiceFileSelectorPanel.FILES_ONLY);
  }
  public static NavigationServiceFileSelectorPanel displayNavigationDialogSD(Map<String,String> fileTypes,int selectionMode) throws EMrfsCancelException {
	  return displayNavigationDialogSD("",fileTypes,selectionMode);
  }
  /**
   * Same setup as the main-service builder, but it uses the SD services from Main.em and also
   * applies Main.clientLocale.
   */
  public static NavigationServiceFileSelectorPanel displayNavigationDialogSD(String initPath, Map<String,String> fileTypes, int selectionMode) throws EMrfsCancelException {
	    NavigationServiceFileSelectorPanel panel = new NavigationServiceFileSelectorPanel(
	    		initPath, Main.em.getRFSNavigationServiceSD(), Main.em.getRFSFolderServiceSD(),
	        Main.em.getRFSAuthorizationServiceSD(), fileTypes);
	            ((AllowNewFoldersInRootFolderInterface)panel.getModel()).setAllowNewFoldersInRootFolder(false);
	        panel.setSelectionMode(selectionMode);
	        panel.setInitialView("Detail");
	        panel.setLocale(Main.clientLocale);
	    return panel;
	  }
  

  /**
   * Installs open, rename, delete and refresh. parent is handed on to the open action as its
   * "parent" value. The reflection steps throw NoSuchFieldException if RemoteFileComponentPanel
   * has no RB_KEY field.
   */
  public static void addOpenRenameDeleteAction(NavigationServiceFileSelectorPanel infoServicePanel,Container parent) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException
  {
    SwingActionProvider ap = infoServicePanel.getActionProvider();
    // setAccessible lets the read succeed even if RB_KEY isn't public. get(null) works only
    // because the field is static.
    Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
    RB_Field.setAccessible(true);
    String RBStr = (String)RB_Field.get(null);
    String listssPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.
    		getStringResource(RBStr, "listText.txt");
    // Both order lists are fetched after this switch, so they belong to the view components in
    // place once the list view is set.
    infoServicePanel.viewPanel.setViewComponent(listssPanel);
    ActionOrderList actionListDetail = ap.getActionOrderList(infoServicePanel.getActionSupportType(),
      (ActionProviderViewInterface)infoServicePanel.viewPanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");

    ActionOrderList actionList = ap.getActionOrderList(infoServicePanel.getActionSupportType(), 
      (ActionProviderViewInterface)infoServicePanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");

    // Open, rename and delete are each set on both viewers in DATA_CELL_AREA; refresh goes on the
    // toolbar.
    addOpenAction(infoServicePanel, actionList, actionListDetail, parent);
    addRenameAction(infoServicePanel, actionList, actionListDetail);
    addDeleteAction(infoServicePanel, actionList, actionListDetail);
    addRefreshAction(infoServicePanel);
  }

  /**
   * Same steps as addOpenRenameDeleteAction without the open action, so no parent container is
   * needed.
   */
  public static void addRenameDeleteAction(NavigationServiceFileSelectorPanel infoServicePanel) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException
  {
    SwingActionProvider ap = infoServicePanel.getActionProvider();
    Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
    RB_Field.setAccessible(true);
    String RBStr = (String)RB_Field.get(null);
    String listssPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.
    		getStringResource(RBStr, "listText.txt");
    infoServicePanel.viewPanel.setViewComponent(listssPanel);
    ActionOrderList actionListDetail = ap.getActionOrderList(infoServicePanel.getActionSupportType(),
      (ActionProviderViewInterface)infoServicePanel.viewPanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");

    ActionOrderList actionList = ap.getActionOrderList(infoServicePanel.getActionSupportType(),
      (ActionProviderViewInterface)infoServicePanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");
    addRenameAction(infoServicePanel, actionList, actionListDetail);
    addDeleteAction(infoServicePanel, actionList, actionListDetail);
    addRefreshAction(infoServicePanel);
  }

  /**
   * Installs only delete and refresh, after the same view switch and list lookups as the other
   * installers.
   */
  public static void addDeleteAction(NavigationServiceFileSelectorPanel infoServicePanel) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException
  {
    SwingActionProvider ap = infoServicePanel.getActionProvider();
    Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
    RB_Field.setAccessible(true);
    String RBStr = (String)RB_Field.get(null);
    String listssPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.
    		getStringResource(RBStr, "listText.txt");
    infoServicePanel.viewPanel.setViewComponent(listssPanel);
    ActionOrderList actionListDetail = ap.getActionOrderList(infoServicePanel.getActionSupportType(),
      (ActionProviderViewInterface)infoServicePanel.viewPanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");

    ActionOrderList actionList = ap.getActionOrderList(
      infoServicePanel.getActionSupportType(), 
      (ActionProviderViewInterface)infoServicePanel.getViewComponent().getViewComponent(), 
      "DATA_CELL_AREA");
    addDeleteAction(infoServicePanel, actionList, actionListDetail);
    addRefreshAction(infoServicePanel);
  }

  /**
   * The toolbar order list is looked up with the panel itself as the view, the same viewer that
   * addRefreshAction uses for TOOLBAR_AREA. Removing ADD_FOLDER_ACTION only drops that key from
   * the list.
   */
  public static void removeNewFolderAction(NavigationServiceFileSelectorPanel infoServicePanel)
  {
    ActionOrderList alist_toolbar = infoServicePanel.getActionProvider().getActionOrderList(
      infoServicePanel.getActionSupportType(), infoServicePanel, "TOOLBAR_AREA");
    alist_toolbar.remove("ADD_FOLDER_ACTION");
  }
  
  /**
   * Removes rename and delete from the order lists of both views. It still switches to the list
   * view and still installs refresh.
   */
  public static void removeRenameDeleteAction(NavigationServiceFileSelectorPanel infoServicePanel) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException
  {
    SwingActionProvider ap = infoServicePanel.getActionProvider();
    Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
    RB_Field.setAccessible(true);
    String RBStr = (String)RB_Field.get(null);
    String listssPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.
    		getStringResource(RBStr, "listText.txt");
    infoServicePanel.viewPanel.setViewComponent(listssPanel);
    ActionOrderList actionListDetail = ap.getActionOrderList(infoServicePanel.getActionSupportType(),
      (ActionProviderViewInterface)infoServicePanel.viewPanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");

        ActionOrderList actionList = ap.getActionOrderList(infoServicePanel.getActionSupportType(),
      (ActionProviderViewInterface)infoServicePanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");
        // Only the keys are removed from the order lists; this method does not unset any action
        // from the provider.
        actionList.remove("RENAME_ACTION");
        actionListDetail.remove("RENAME_ACTION");
        actionList.remove("DELETE_ACTION");
        actionListDetail.remove("DELETE_ACTION");
    addRefreshAction(infoServicePanel);
  }

  /**
   * Shows the list view without installing any actions, using the same RB_KEY lookup as the
   * installers.
   */
  public static void setListView(NavigationServiceFileSelectorPanel infoServicePanel) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException
  {
    Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
    RB_Field.setAccessible(true);
    String RBStr = (String)RB_Field.get(null);
    String listssPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.
    		getStringResource(RBStr, "listText.txt");
    infoServicePanel.viewPanel.setViewComponent(listssPanel);
  }

  /**
   * Shows the detail view. Its name is the localized text under detailsText.txt, reached through
   * the same RB_KEY lookup.
   */
  public static void setDetailView(NavigationServiceFileSelectorPanel infoServicePanel) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException
  {
    Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
    RB_Field.setAccessible(true);
    String RBStr = (String)RB_Field.get(null);
    String detailsPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.
    		getStringResource(RBStr, "detailsText.txt");
    infoServicePanel.viewPanel.setViewComponent(detailsPanel);
  }

  /**
   * The strategy reads "rfsPanel", "parent" and "table" from the action's values. Unlike rename
   * and delete, open leaves both order lists untouched and only sets the action on the two
   * viewers.
   */
  private static void addOpenAction(NavigationServiceFileSelectorPanel infoServicePanel, ActionOrderList actionList, ActionOrderList actionListDetail, Container parent)
  {
    MetadataOpenAction openMetadataAction = new MetadataOpenAction();

    MetadataOpenStrategy openMetadataStrategy = new MetadataOpenStrategy();
    openMetadataStrategy.setUtilObject(new SwingRemoteFileActionUtil());
    openMetadataAction.setActionStrategy(openMetadataStrategy);
    openMetadataAction.putValue("rfsPanel", infoServicePanel);
    openMetadataAction.putValue("parent", parent);
    openMetadataAction.putValue("table", infoServicePanel.viewPanel.getViewComponent().getViewComponent());

    Collection<JComponent> viewers = new ArrayList<JComponent>();
    Collection<JComponent> viewersDetail = new ArrayList<JComponent>();
    viewers.add(infoServicePanel.getViewComponent().getViewComponent());
    viewersDetail.add(infoServicePanel.viewPanel.getViewComponent().getViewComponent());
    // This put overwrites the earlier "table" value, so the action ends up holding the panel's
    // current view component, not the view panel's.
    openMetadataAction.putValue("table", infoServicePanel.getViewComponent().getViewComponent());

    infoServicePanel.getActionProvider().setAction(openMetadataAction, viewersDetail, new Area("DATA_CELL_AREA"));
    infoServicePanel.getActionProvider().setAction(openMetadataAction, viewers, new Area("DATA_CELL_AREA"));
    // Initialization runs only after the action is set on both viewers, with DATA_CELL_AREA as the
    // area and null as the last argument.
    openMetadataStrategy.initializeAction(openMetadataAction, "DATA_CELL_AREA", null);
  }

  /** The user context of the server, for the write permission checks of the strategies; null when it can't be had. */
  private static UserContextInterface userContext()
  {
    try {
      return Main.em.getEMServerInterface().getUserContext();
    } catch (Exception e) {
      // Any exception from the server call, or from reaching it, gives null. Installing rename or
      // delete then goes on without a user context.
      return null;
    }
  }

  /**
   * The rename strategy gets true, a new SwingRemoteFileActionUtil and the server user context,
   * which may be null. The action also carries a RenameCommand.
   */
  private static void addRenameAction(NavigationServiceFileSelectorPanel infoServicePanel, ActionOrderList actionList, ActionOrderList actionListDetail)
  {
    Collection<JComponent> viewers = new ArrayList<JComponent>();
    Collection<JComponent> viewersDetail = new ArrayList<JComponent>();

    viewers.add(infoServicePanel.getViewComponent().getViewComponent());
    viewersDetail.add(infoServicePanel.viewPanel.getViewComponent().getViewComponent());

    // The key is dropped first and added back after the action is set. This leaves RENAME_ACTION
    // in both lists whether or not it was there before.
    actionList.remove("RENAME_ACTION");
    actionListDetail.remove("RENAME_ACTION");
    BaseAction modelRenameAction = new MetadataRenameAction();

    ActionStrategyInterface renameStrategy = new MetadataRenameStrategy(true, new SwingRemoteFileActionUtil(), userContext());

    modelRenameAction.setActionStrategy(renameStrategy);
    // Delete sets no command; rename is the only action here that carries a RenameCommand.
    modelRenameAction.setCommand(new RenameCommand());
    infoServicePanel.getActionProvider().setAction(modelRenameAction, viewers, new Area("DATA_CELL_AREA"));
    infoServicePanel.getActionProvider().setAction(modelRenameAction, viewersDetail, new Area("DATA_CELL_AREA"));
    // The strategy is initialized only after the action is set on both viewers.
    renameStrategy.initializeAction(modelRenameAction, "DATA_CELL_AREA", null);

    actionList.add("RENAME_ACTION");
    actionListDetail.add("RENAME_ACTION");
  }

  private static void addDeleteAction(NavigationServiceFileSelectorPanel infoServicePanel, ActionOrderList actionList, ActionOrderList actionListDetail)
  {
    Collection<JComponent> viewers = new ArrayList<JComponent>();
    Collection<JComponent> viewersDetail = new ArrayList<JComponent>();

    viewers.add(infoServicePanel.getViewComponent().getViewComponent());
    viewersDetail.add(infoServicePanel.viewPanel.getViewComponent().getViewComponent());

    actionList.remove("DELETE_ACTION");
    actionListDetail.remove("DELETE_ACTION");
    BaseAction modelDeleteAction = new MetadataDeleteAction();

    // The delete strategy is built with the same arguments as rename: true, a new util object and
    // the user context, which may be null.
    ActionStrategyInterface deleteStrategy = new MetadataDeleteStrategy(true, new SwingRemoteFileActionUtil(), userContext());

    modelDeleteAction.setActionStrategy(deleteStrategy);
    // "rfsPanel" gives the delete strategy the panel, the same key the open action uses.
    modelDeleteAction.putValue("rfsPanel", infoServicePanel);
    infoServicePanel.getActionProvider().setAction(modelDeleteAction, viewers, new Area("DATA_CELL_AREA"));
    infoServicePanel.getActionProvider().setAction(modelDeleteAction, viewersDetail, new Area("DATA_CELL_AREA"));
    deleteStrategy.initializeAction(modelDeleteAction, "DATA_CELL_AREA", null);

    // Re-adding the key to both order lists after registration matches the rename sequence above.
    actionList.add("DELETE_ACTION");
    actionListDetail.add("DELETE_ACTION");
  }

  /**
   * Every public installer and removeRenameDeleteAction end by calling this. Each call sets a new
   * refresh action object in TOOLBAR_AREA, with the panel itself as the only viewer.
   */
  public static void addRefreshAction(NavigationServiceFileSelectorPanel infoServicePanel)
  {
    BaseAction refreshActionForToolBar = new MetadataRefreshAction();

    ActionStrategyInterface metadataRefreshStrategy = new MetadataRefreshStrategy();

    Collection toolBarViewers = new ArrayList();

    toolBarViewers.add(infoServicePanel);

    refreshActionForToolBar.setActionStrategy(metadataRefreshStrategy);
    infoServicePanel.getActionProvider().setAction(refreshActionForToolBar, toolBarViewers, new Area("TOOLBAR_AREA"));
    // Initialization follows setAction, the same order used for the cell-area actions.
    metadataRefreshStrategy.initializeAction(refreshActionForToolBar, "TOOLBAR_AREA", null);
  }
}
