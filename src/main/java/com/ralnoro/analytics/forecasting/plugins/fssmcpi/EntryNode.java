package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.ArchiveScreenAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.CopyScreenAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.DeleteProjectAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.GeneralDialogAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.MoveScreenAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.ProjectPropAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.RenameScreenAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.UnregisterProjectAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.UpdateProjVerAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.PluginScreen;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.apache.log4j.Logger;

/**
 * This class is responsible for creating project and report entry nodes.
 * 
 */
public class EntryNode extends AbstractNode implements ElementInterface {

  /** Logger object for logging. */
  private static Logger logger = Logger.getLogger(EntryNode.class);
  protected static WAdminResource bundle =
      new WAdminResource(EntryNode.class);

  private EntryNodeTableModel _tableModel;
  private Vector _itemsList;
  private AbstractNode _parentNode;

  /** Variable that hold name of a project/report. */
  private String _name = null;

  /** Variable that hold path of a report. */
  private String _path = null;

  /** Variable that hold creation date of a project/report. */
  private String _created = null;

  /** Variable that hold updated date of a project. */
  private String _updated = null;

  /** Variable that hold creator name of a project/report. */
  private String _createdBy = null;

  /** Variable that hold name of an environment. */
  private String _environmentName = null;

  /** Variable that hold name of updator of a project. */
  private String _updatedBy = null;

  /** Variable that hold access settings of a project. */
  private boolean _publicAccess = false;

  /** Variable that hold parent name of a project/report. */
  private String _parentName = null;

  /** Variable that hold owner of a project. */
  private String _owner = null;

  /** Variable that hold version of a project. */
  private String _version = null;

  /** Variable that verifies whether adapter is set or not. */
  private boolean isAdapterSet = false;

  /** Variable that hold description of a report. */
  private String _description = null;

  /** Icon to be used. */
  private Icon icon = null;

  /** local class variable to hold context menu actions list */
  private List contextMenuActionsList;

  /** COPY action */
  private GeneralDialogAction copyAction;

  /** MOVE action */
  private GeneralDialogAction moveAction;

  /** RENAME action */
  private GeneralDialogAction renameAction;

  /** ARCHIVE Action */
  private GeneralDialogAction archiveAction;

  /** DELETE Action */
  private AbstractAction deleteAction;

  /** UNREGISTER Action */
  private GeneralDialogAction unregisterAction;

  /** UPDATE Project Version Action */
  private GeneralDialogAction updateProjVer;

  /** ProjectProperty ACTION */
  private GeneralDialogAction projectPropAction;

  /** to check whether context menu actions are created or not. */
  boolean isActionCreated = false;

  /** local class variable for PluginScreen */
  PluginScreen screen;

  /** local class variable to hold adapter object */
  static SMCAdapter adapter;

  /**
   * Constructor to create entry node under reports folder
   */
  public EntryNode(PluginNavigationInterface plugin, String name, String path, String created,
      String updated, String createdBy, String envName, String updatedBy, String description,
      boolean publicAccess, AbstractNode parentNode) {

    // The superclass constructor sets m_plugin, which the next line needs.
    super(plugin);
    // The adapter is static, so every new node replaces the adapter that all existing nodes use
    // with this plugin's one.
    adapter = (SMCAdapter) ((Plugin) m_plugin).getAdapter();
    this._parentNode = parentNode;
    // The parent must not be null, because its name is read here.
    this._parentName = parentNode.getName();
    this._name = name;
    this._path = path;
    this._created = created;
    this._createdBy = createdBy;
    this._updated = updated;
    this._environmentName = envName;
    this._updatedBy = updatedBy;
    this._publicAccess = publicAccess;
    this._description = description;
    this.setParent(parentNode);

    // Create a table item
    _addTableItem(name, path, created, updated, createdBy, envName, description);
    // The icon is fixed when the node is built, and getIcon returns it for every size.
    icon = TableItem.REPORT_ICON;
    isActionCreated = false;
  }

  /**
   * Constructor to create entry node under Environment name under project folder
   */
  public EntryNode(PluginNavigationInterface plugin, String name, String path, String created,
      String updated, String createdBy, String envName, String updatedBy, boolean publicAccess,
      String owner, String version, AbstractNode parentNode) {

    super(plugin);
    adapter = (SMCAdapter) ((Plugin) m_plugin).getAdapter();
    this._parentNode = parentNode;
    this._parentName = parentNode.getName();
    this._name = name;
    this._path = path;
    this._created = created;
    this._createdBy = createdBy;
    this._updated = updated;
    this._environmentName = envName;
    this._updatedBy = updatedBy;
    this._publicAccess = publicAccess;
    this._owner = owner;
    this._version = version;
    this.setParent(parentNode);

    // Create a table item
    _addTableItem(name, created, owner, publicAccess, version);
    icon = TableItem.PROJECT_ICON;
    isActionCreated = false;
  }

  /**
   * Load the table model with list data view.
   */
  public TableModelInterface getListViewData() {
    // The model is built lazily, only once per node. Reports show 3 columns (name, created,
    // description) and projects show 5, matching the column constants in EntryNodeTableModel.
    if (_tableModel == null) {
      _tableModel = new EntryNodeTableModel(this);
      if (_parentNode instanceof ForecastStudioReportsNode)
        _tableModel.setColumnCount(3);
      else
        _tableModel.setColumnCount(5);
    }
    return _tableModel;
  }

  public List getToolBarActions() {
    return null;
  }

  /**
   * Returns table model member variable.
   */
  public EntryNodeTableModel getModel() {
    return _tableModel;
  }

  /**
   * Returns name of a project/report.
   * 
   * @return name
   */
  @Override
  public String getName() {
    return _name;
  }

  /**
   * Returns path of a report
   * 
   * @return path
   */
  public String getPath() {
    return this._path;
  }

  /**
   * Returns created date of a project/report.
   * 
   * @return created
   */
  public String getCreated() {
    return this._created;
  }

  /**
   * Returns updated date of a project.
   * 
   * @return updated
   */
  public String getUpdated() {
    return this._updated;
  }

  /**
   * Returns updator of a project.
   * 
   * @return updatedBy
   */
  public String getUpdatedBy() {
    return this._updatedBy;
  }

  /**
   * Returns creator of a project/report.
   * 
   * @return createdBy
   */
  public String getCreatedBy() {
    return this._createdBy;
  }

  /**
   * Returns environment name of a project.
   * 
   * @return _environmentName
   */
  public String getEnvironmentName() {
    return this._environmentName;
  }

  /**
   * Returns access setting of a project in string
   * 
   * @return _publicAccess
   */
  public String getPublicAccess() {
    // Returns the text "true" or "false", which is the form EntryNodeTableModel.setValueAt parses
    // back with Boolean.valueOf.
    if (_publicAccess)
      return "true";
    else
      return "false";
  }

  /**
   * Return a list of available environments
   */
  public List getAllEnvironments() {
    // Returns null when no plugin is attached, so callers that read size() need a plugin.
    if (m_plugin == null)
      return null;
    else
      return ((Plugin) m_plugin).getEnvList();
  }

  @Override
  public void refresh() {
    // A leaf has no children of its own, so refreshing reloads the parent's listing instead.
    getParentNode().refresh();
  }

  @Override
  public boolean isLeaf() {
    return true;
  }

  /**
   * Returns list of context menu actions
   */
  public List getContextMenuActions() {
    // The list and all of its actions are rebuilt on every call, so the enabled states always
    // reflect the current permissions and project state. For nodes under the reports folder
    // nothing is built, and the field's current value (null unless set before) is returned.
    boolean isProjectNode = false;
    try {
      if (_parentNode instanceof ForecastStudioProjectNode) {
        // Validation runs only for an environment that exists. A failure jumps to the catch blocks
        // before the list is rebuilt, so the previous list is returned.
        if (adapter.checkIfEnvExists(_environmentName))
          adapter.validateEnvironment(_environmentName);
        isProjectNode = true;
      }
      // A single uiValues table and a single uiProp object are shared by every action. Each step
      // overwrites the icon and title before it builds its action, and keys that are not
      // overwritten, such as action_type, carry over to the later actions.
      ScreenProperties uiProp = new ScreenProperties();
      Hashtable uiValues = new Hashtable();
      uiValues.put(ScreenProperties.nodeName, getName());
      uiValues.put(ScreenProperties.environment_name, _environmentName);
      uiValues.put(ScreenProperties.environmentList, getAllEnvironments());
      uiValues.put(ScreenProperties.parentcomponent_key, Workspace.getWorkspace());
      if (isProjectNode) {
        contextMenuActionsList = new Vector();
        // A null entry is shown as a separator line in the menu.
        contextMenuActionsList.add(null);// Empty line

        // Copy Action
        uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.CopyIcon.16.image"));
        uiValues.put(ScreenProperties.titleKey, bundle.getString("EntryNode.CopyTitle.txt"));
        uiProp.setScreenProperties(uiValues);
        copyAction = new CopyScreenAction(adapter, uiProp);
        contextMenuActionsList.add(copyAction);

        // Move Action
        uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.MoveIcon.16.image"));
        uiValues.put(ScreenProperties.titleKey, bundle.getString("EntryNode.MoveTitle.txt"));
        uiProp.setScreenProperties(uiValues);
        moveAction = new MoveScreenAction(adapter, uiProp);
        contextMenuActionsList.add(moveAction);

        // Rename Action
        uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.RenameIcon.16.image"));
        uiValues.put(ScreenProperties.titleKey, bundle.getString("EntryNode.RenameTitle.txt"));
        uiValues.put(ScreenProperties.action_type, "project");
        uiProp.setScreenProperties(uiValues);
        renameAction = new RenameScreenAction(adapter, uiProp);
        contextMenuActionsList.add(renameAction);

        // Delete Action
        uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.DeleteIcon.16.image"));
        uiValues.put(ScreenProperties.titleKey, bundle.getString("EntryNode.DeleteTitle.txt"));
        uiProp.setScreenProperties(uiValues);
        deleteAction = new DeleteProjectAction(adapter, uiProp);
        contextMenuActionsList.add(deleteAction);

        // Empty line
        contextMenuActionsList.add(null);

        // Update Project Version Action
        uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.UpdateIcon.16.image"));
        uiValues.put(ScreenProperties.titleKey, bundle
            .getString("EntryNode.UpdateProjVerTitle.txt"));
        uiValues.put(ScreenProperties.action_type, "project");
        uiProp.setScreenProperties(uiValues);
        updateProjVer = new UpdateProjVerAction(adapter, uiProp, false);
        contextMenuActionsList.add(updateProjVer);

        // Archive Project Action
        uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.ArchiveIcon.16.image"));
        uiValues.put(ScreenProperties.titleKey, bundle.getString("EntryNode.ArchiveTitle.txt"));
        uiProp.setScreenProperties(uiValues);
        archiveAction = new ArchiveScreenAction(adapter, uiProp);
        contextMenuActionsList.add(archiveAction);

        // UnRegister Project Action
        uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.UnregisterIcon.16.image"));
        uiValues.put(ScreenProperties.titleKey, bundle
            .getString("EntryNode.UnregisterProjTitle.txt"));
        uiProp.setScreenProperties(uiValues);
        unregisterAction = new UnregisterProjectAction(adapter, uiProp);
        contextMenuActionsList.add(unregisterAction);

        // Empty line
        contextMenuActionsList.add(null);

        // Unused.
        String[] args = {getName()};
        uiValues.put(ScreenProperties.titleKey, bundle.getString("EntryNode.properties.title.txt"));
        uiValues.put(ScreenProperties.iconKey, bundle
            .getImageIcon("Common.PropertiesIcon.16.image"));
        uiValues.put(ScreenProperties.action_type, bundle.getString("common.project.actionType.txt"));
        uiValues.put(ScreenProperties.environmentLocation, getPath());
        uiValues.put(ScreenProperties.created_by, getCreatedBy());
        uiValues.put(ScreenProperties.created_date, getCreated());
        uiValues.put(ScreenProperties.updated_date, getUpdated());
        projectPropAction = new ProjectPropAction(adapter, uiProp);
        contextMenuActionsList.add(projectPropAction);
        isActionCreated = true;
        // This must run after every action field is assigned, because it dereferences each one.
        enableDisableMenuItems();
      }

    } catch (ForecastingSessionException e) {
      logger.debug("Exception encountered", e);
      GenericOptionPane.showMessageDialog(null, e.getLocalizedMessage(), bundle
          .getString("EntryNode.errorMessage.txt"), JOptionPane.ERROR_MESSAGE);
      // After an error the selection moves back to the parent folder in the tree.
      if (adapter.getSwingTree() != null) {
        JTree swingTree = (JTree) adapter.getSwingTree();
        swingTree.setSelectionPath(getTreePath().getParentPath());
      }
    } catch (SMCPluginException exp) {
      logger.debug("Exception encountered", exp);
      GenericOptionPane.showErrorDialog(exp.getMessage(), bundle
          .getString("common.error.title.tx"), exp.getCause());
      if (adapter.getSwingTree() != null) {
        JTree swingTree = (JTree) adapter.getSwingTree();
        swingTree.setSelectionPath(getTreePath().getParentPath());
      }
    }
    return contextMenuActionsList;
  }

  /**
   * Enables or disables context menu items depending on certain conditions.
   * 
   * @throws SMCPluginException
   */
  private void enableDisableMenuItems() throws SMCPluginException {
    // projDesc may be null; only the update-version check tests for it, and the
    // ProjectActionHelper checks are given it as is.
    ProjectDescription projDesc = adapter.getProjectDescription(_environmentName, getName());
    UserContext userContext = adapter.getSession().getUserDescription();
    // The user's action map must hold a Boolean for MANAGE_PROJECTS, or the unboxing fails.
    // Without that right, every action below is disabled.
    boolean flag = userContext.actions.get(UserAction.MANAGE_PROJECTS).booleanValue();
    copyAction.setEnabled(flag && ProjectActionHelper.canCopy(projDesc));
    renameAction.setEnabled(flag && ProjectActionHelper.canRename(projDesc));
    deleteAction.setEnabled(flag && ProjectActionHelper.canDelete(projDesc));
    archiveAction.setEnabled(flag && ProjectActionHelper.canArchive(projDesc));
    unregisterAction.setEnabled(flag && ProjectActionHelper.canUnregister(projDesc));
    // Moving needs somewhere to go, so with zero or one environment it stays disabled whatever the
    // user's rights.
    if (getAllEnvironments().size() <= 1) {
      moveAction.setEnabled(false);
    } else {
      moveAction.setEnabled(flag && ProjectActionHelper.canMove(projDesc));
    }
    if (projDesc != null) {
      // A project already at the current release has nothing to update.
      if (Version.isCurrentRelease(projDesc.getVersion())) {
        updateProjVer.setEnabled(false);
      } else {
        updateProjVer.setEnabled(flag && ProjectActionHelper.canUpdateVersion(projDesc));
      }
    } else
      updateProjVer.setEnabled(false);
  }

  @Override
  public boolean getAllowsChildren() {
    return false;
  }

  
  /* Private methods */
  private void _addTableItem(String name, String path, String created, String updated,
      String createdBy, String envName, String description) {
    // The list holds only the one item this node adds, which getTableItem and setTableItem reach
    // at index 0.
    if (_itemsList == null)
      _itemsList = new Vector();

    TableItem tableItem = new TableItem(this, name, path, created, updated, createdBy, envName,
        description);
    tableItem.setIcon(16, TableItem.REPORT_ICON);
    _itemsList.add(tableItem);

  }

  private void _addTableItem(String name, String created, String owner, boolean publicAccess,
      String version) {
    if (_itemsList == null)
      _itemsList = new Vector();

    TableItem tableItem = new TableItem(this, name, created, owner, publicAccess, version,
        _environmentName);
    tableItem.setIcon(16, TableItem.PROJECT_ICON);
    _itemsList.add(tableItem);

  }

  // package private method
  void setTableItem(TableItem tableItem) {
    // Replaces the node's single item in place. If no item exists, nothing happens.
    if (_itemsList != null)
      _itemsList.set(0, tableItem);
  }

  // package private method
  TableItem getTableItem() {
    TableItem item = null;
    if (_itemsList != null)
      item = (TableItem) _itemsList.get(0);

    return item;
  }

  
  /**
   * Returns an icon for the specified icon size
   * 
   * @param size to be used
   * 
   * @return icon
   */
  public Icon getIcon(int size) {
    // The size argument is ignored.
    return this.icon;
  }

  public Boolean displaysSASMCProperties() {
    return Boolean.FALSE;
  }

  public AbstractNode getParentNode() {
    return this._parentNode;
  }

  public void delete() {
  }

  public NodeInterface getNode() {
    return null;
  }

  public void persist() {
  }
}
