package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.dualselector.TreeTableSelector;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.IconHelper;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.swing.visuals.dualselector.DualSelectorUpDownInterface;
import com.ralnoro.visuals.AutoSizingGridLayout;
import com.ralnoro.visuals.adapters.ProportionalSpacePartitioner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * TreeTableSelector specific to export dualselector.
 */
public class ExportTreeTableSelector extends TreeTableSelector {
  
  
  /**
   * Action command of the create tag button.
   */
  public static final String CMD_CREATE_TAG = "createTag";
  
  /**
   * Action command of the refine output button.
   */
  public static final String CMD_REFINE_OUTPUT = "refineOutput";
  
  /**
   * Action command of the sort button.
   */
  public static final String CMD_SORT = "sort";
  
  /** Source node for adding literal text. */
  public static final String NODE_TEXTFIELD = "textFieldNode";
  
  /**
   * Root folders of the source tree in display order. createSelector builds the tree model from
   * this list, and a null definition collapses each one.
   */
  private List _parentNodes = new ArrayList();
  
  /** Model containing data sources and other settings. */
  private ExportDataModel _model;
  
  /** Export definition being edited. */
  private ExportDefinitionDO _exportDefinition;
  
  /** Button to launch create tag dialog. */
  private JButton _createTagButton;
  
  /**
   * Button for refine output options. Its icon and tip show whether refinements are in use.
   */
  private JButton _refineOutputButton;
  
  /**
   * Button that fires CMD_SORT.
   */
  private JButton _sortButton;
  
  /** Checkbox to include header row. */
  private JCheckBox _headerRowCheckBox;
  
  /** Checkbox to use variable labels. */
  private JCheckBox _varLabelsCheckBox;
  
  /** Checkbox to remove duplicates. */
  private JCheckBox _removeDupsCheckBox;
  
  /** Root node for attribute data. */
  private DataSourceTreeNode _dataItemsNode;
  
  /** Root node for communication data. */
  private DataSourceTreeNode _commNode;
  
  /** Used to retrieve tag nodes during refresh. */
  private List _tagNodes = new ArrayList();
  
  /** Root node for package and treatment data. */
  private DataSourceTreeNode _packageNode;
  
  /**
   * The current path in the source tree.
   */
  private TreePath _currentPath;
  
  /** Used to get tree icons. */
  private IconHelper _iconHelper;
  
  /** Invalid line item row when validation errors occur. */
  private int _invalidRow = 0;
  
  /** Invalid line item column when validation errors occur. */
  private int _invalidCol = 0;
  

  /**
   * Constructs the panel with no export definition initially.
   * 
   * @param model model with source data
   * @param iconHelper icon helper
   */
  public ExportTreeTableSelector(ExportDataModel model, IconHelper iconHelper) {
    this(null, model, iconHelper);
  }
  
  /**
   * Constructs the panel with the given export definition.
   * 
   * @param exportDef export definition to edit
   * @param model model with source data
   * @param iconHelper icon helper
   */
  public ExportTreeTableSelector(ExportDefinitionDO exportDef, ExportDataModel model, IconHelper iconHelper) {
  
    if (exportDef != null) {
      _exportDefinition = exportDef;
    }
    _model = model;
    _iconHelper = iconHelper;
    // The call order sets the order of the root folders. Data items come first, then campaign,
    // communication, cell, optimization and package. createSelector appends the text and today's
    // date nodes last.
    updateDataItemsNode();
    createCampaignNode();
    updateCommunicationNode();
    createCellNode();
    createOptimizationNode();
    updatePackageNode();
    // Must follow the node creation because it builds the tree model from _parentNodes. It also
    // creates the checkboxes and buttons that setEnabled and dataChanged use.
    createSelector();
    // With no definition the editor starts disabled and the checkboxes and table keep their
    // defaults.
    if (exportDef == null) {
      setEnabled(false);
    } else {
      setEnabled(true);
      dataChanged();
    }
  }
  
  /**
   * Gets the export definition being edited.
   * 
   * @return export definition do
   */
  public ExportDefinitionDO getExportDefinition() {
    // Copies the current UI state into the definition first, so callers see unsaved edits. Returns
    // null when no definition is set.
    updateExportDefinition();
    return _exportDefinition;
  }
  
  /**
   * Updates the export definition line items and flags from the UI.
   */
  public void updateExportDefinition() {
  
    if (_exportDefinition != null) {
      // Replaces the definition's line items with the table's current rows.
      _exportDefinition.setLineItems(((ExportDualSelectorTableModel)getTargetModel()).getExportDefinitionLineItems());
      _exportDefinition.setHeaderRow(_headerRowCheckBox.isSelected());
      _exportDefinition.setRemoveDups(_removeDupsCheckBox.isSelected());
      // The variable labels checkbox is stored as the include-column-headings flag.
      _exportDefinition.setIncludeColumnHeadings(_varLabelsCheckBox.isSelected());
    }
  }
  
  /**
   * Attaches an action listener to buttons on the main panel.
   * 
   * @param l action listener
   */
  public void addActionListener(ActionListener l) {
  
    // Listeners tell the buttons apart by their action commands: CMD_CREATE_TAG, CMD_REFINE_OUTPUT
    // and CMD_SORT.
    _createTagButton.addActionListener(l);
    _refineOutputButton.addActionListener(l);
    _sortButton.addActionListener(l);
  }
  
  /**
   * Detaches an action listener from buttons on the main panel.
   * 
   * @param l action listener
   */
  public void removeActionListener(ActionListener l) {
  
    _createTagButton.removeActionListener(l);
    _refineOutputButton.removeActionListener(l);
    _sortButton.removeActionListener(l);
  }
  
  /**
   * Controls display of the create tag button.
   * 
   * @param visible button visibility
   */
  public void setCreateTagButtonVisible(boolean visible) {
  
    _createTagButton.setVisible(visible);
  }
  
  /**
   * Controls display of the refine output button.
   */
  public void setRefineOutputButtonVisible(boolean visible) {
  
    _refineOutputButton.setVisible(visible);
  }
  
  /**
   * Enables or disables the refine output button.
   */
  public void setRefineOutputButtonEnabled(boolean enabled) {
  
    _refineOutputButton.setEnabled(enabled);
  }
  
  /**
   * Export dualselector specific validation to ensure export definition is valid.
   * 
   * @param exportDef export definition to validate
   * @return true when data is ok; false when a validation error occurred.
   */
  public boolean validateData(ExportDefinitionDO exportDef) {
  
    boolean retVal = true;
    List lineItems = exportDef.getLineItems();
    int size = lineItems.size();
    // Starts true only when there is at least one line item. An empty definition is therefore
    // never reported as text only.
    boolean allItemsTextOrToday = size > 0;
    for (int i = 0; i < size; i++) {
      // Set before the checks so that, when a check breaks out, _invalidRow names the failing row
      // for editInvalidLineItem.
      _invalidRow = i;
      ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO)lineItems.get(i);
      
      // Any row that is neither literal text nor today's date clears the text-only flag.
      if (!lineItem.isFieldText() && !lineItem.getExportFieldKey().isFieldExportTodaysDate()) {
        allItemsTextOrToday = false;
      }
      
      // Ensure non-blank output column name.
      if (lineItem.getOutputColumnName() == null || lineItem.getOutputColumnName().length() == 0) {
        // Column 1 is the output column name, column 2 the format and column 3 the position.
        // editInvalidLineItem opens the cell at these indices.
        _invalidCol = 1;
        Message.showMessage("ExportDualSelector.validation.blankOutputName.txt");
        retVal = false;
        break;
      }
      
      // Ensure valid output column name.
      // Must be within valid characters.
      if (!ExportHelper.isValidOutputColumnName(lineItem.getOutputColumnName())) {
        _invalidCol = 1;
        Message.showMessage("ExportDualSelector.validation.invalidOutputName.fmt", new Object[] {lineItem.getOutputColumnName()});
        retVal = false;
        break;
      }
      
      // Ensure valid format.
      if (!ExportHelper.isValidFormat(lineItem)) {
        _invalidCol = 2;
        Message.showMessage("ExportDualSelector.validation.invalidFormat.fmt", new Object[] {lineItem.getFormat()});
        retVal = false;
        break;
      }
      
      // Ensure position is valid for positional write.
      if (exportDef.getOutputType() == 4 && !ExportHelper.isValidPosition(lineItem.getFieldPosition())) {
        _invalidCol = 3;
        Message.showMessage("ExportDualSelector.validation.invalidPosition.txt");
        retVal = false;
        break;
      }
    }
    
    // Ensure no duplicate output names.
    if (retVal && !ExportHelper.areOutputColumnNamesUnique(lineItems)) {
      // The checks that span all rows run only while every earlier check has passed. Only the
      // first failure is reported, with a single message.
      _invalidRow = ExportHelper.getFirstNonUniqueOutputColumnName(lineItems);
      _invalidCol = 1;
      Message.showMessage("ExportDualSelector.validation.notUniqueOutputNames.txt");
      retVal = false;
    }
    
    // Ensure no duplicate positions when writing positional.
    if (retVal && exportDef.getOutputType() == 4 && !ExportHelper.arePositionsUnique(lineItems)) {
      _invalidRow = ExportHelper.getFirstNonUniquePosition(lineItems);
      _invalidCol = 3;
      Message.showMessage("ExportDualSelector.validation.notUniquePosition.txt");
      retVal = false;
    }
    
    // Ensure not text only.
    if (retVal && allItemsTextOrToday) {
      // Leaves _invalidRow and _invalidCol as the row loop last set them, because this failure has
      // no single cell.
      Message.showMessage("ExportDualSelector.validation.notTextOnly.txt");
      retVal = false;
    }
    
    // Ensure SDM required column names are present.
    if (retVal && exportDef.getOutputType() == 8 &&
        !ExportHelper.containsRequiredSDMColumnNames(lineItems)) {
      Message.showMessage("ExportDualSelector.validation.sdmColumnsMissing.txt");
      retVal = false;
    }
    
    if (retVal) {
      // On success the stored cell goes back to the first row and column.
      _invalidRow = 0;
      _invalidCol = 0;
    }
    return retVal;
  }
  
  /**
   * Selects and attempts to place the cell in edit mode for the invalid line item
   * on the main panel.
   */
  public void editInvalidLineItem() {
  
    // Uses whatever row and column the last validateData or editInvalidLineItemAt stored, and
    // starts editing there.
    targetJTable.changeSelection(_invalidRow, _invalidCol, false, false);
    targetJTable.editCellAt(_invalidRow, _invalidCol);
  }
  
  /**
   * Selects and attempts to place the cell in edit mode for the invalid line item
   * on the main panel.
   * 
   * @param invalidRow invalid row
   * @param invalidCol invalid column
   */
  public void editInvalidLineItemAt(int invalidRow, int invalidCol) {
  
    _invalidRow = invalidRow;
    _invalidCol = invalidCol;
    editInvalidLineItem();
  }
  
  /**
   * Gets the array of data patterns being displayed in the source tree.
   * 
   * @return list of data patterns
   */
  public List getDataPatterns() {
  
    return _model.getDataPatterns();
  }
  
  /**
   * Sets the data patterns to be displayed under the Data Items folder.
   * 
   * @param dataPatterns data patterns to display
   */
  public void refreshDataPatterns(List dataPatterns) {
  
    _model.setDataPatterns(dataPatterns);
    updateDataItemsNode();
  }
  
  /**
   * Sets the FieldInfoTagDO collection to display as a source.
   * 
   * @param tags - collection of FieldInfoTagDO objects
   */
  public void refreshFieldInfoTags(List tags) {
  
    _model.setFieldInfoTags(tags);
    refreshFieldInfoTagNodes();
  }
  
  /**
   * Sets the treatments to display as a source.
   * 
   * @param treatments - collection of TreatmentDO objects
   */
  public void refreshTreatments(List treatments) {
  
    _model.setTreatments(treatments);
    updatePackageNode();
  }
  
  /**
   * Sets the communication definition details to display as a source and updates
   * UDF nodes accordingly.
   * 
   * @param commDef communication definition to display
   */
  public void refreshCommunicationDefinition(CommunicationDefinitionDO commDef) {
  
    _model.setCommDef(commDef);
    updateCommunicationNode();
  }
  
  /**
   * Sets the given calculated source item visible.
   * 
   * @param itemName calculated item name
   */
  public void setCalculatedItemVisible(String itemName) {
  
    DefaultMutableTreeNode node = findCalcItemNode(itemName, _dataItemsNode);
    if (node != null) {
      TreePath path = getPath(node);
      sourceJTree.scrollPathToVisible(path);
      sourceJTree.expandPath(path);
      sourceJTree.repaint();
    }
  }
  
  /**
   * Recursively searches the tree for a calculated item matching the given
   * name and returns that node.
   * 
   * @param itemName name of the calculated item to find
   * @param parentNode parent node of nodes to search
   * @return found calc item node or null
   */
  private DefaultMutableTreeNode findCalcItemNode(String itemName, DefaultMutableTreeNode parentNode) {
  
    DefaultMutableTreeNode node = null;
    int size = parentNode.getChildCount();
    for (int i = 0; i < size; i++) {
      DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
      // Only data pattern nodes are searched. Children of a calculated item folder are read as
      // VarInfoDO and matched by name, and the first match in a folder is kept.
      if (childNode instanceof DataPatternTreeNode) {
        DataPatternDO pattern = (DataPatternDO)childNode.getUserObject();
        if (pattern.isCalculatedItemFolder()) {
          int itemSize = childNode.getChildCount();
          for (int j = 0; j < itemSize; j++) {
            DefaultMutableTreeNode itemNode = (DefaultMutableTreeNode)childNode.getChildAt(j);
            VarInfoDO varInfo = (VarInfoDO)itemNode.getUserObject();
            if (varInfo.getName().equals(itemName)) {
              node = itemNode;
              break;
            }
          }
        } else if (node == null) {
          node = findCalcItemNode(itemName, childNode);
        }
      }
    }
    return node;
  }
  
  /**
   * Gets the fully qualified tree path for the given node (and all its ancestors).
   * 
   * @param node node to construct TreePath for
   * @return TreePath for given node.
   */
  private TreePath getPath(TreeNode node) {
  
    // Walks from the node up to the root, then reverses the list. Example: a leaf under a folder
    // under the root gives [root, folder, leaf].
    List list = new ArrayList();
    while (node != null) {
      list.add(node);
      node = node.getParent();
    }
    Collections.reverse(list);
    return new TreePath(list.toArray());
  }
  
  /**
   * Creates the model and previews for the tree and table.
   * This method is called once from the constructor to set up the dualselector.
   */
  private void createSelector() {
  
    // Add heading nodes to the tree.
    FieldInfoDO text = new FieldInfoDO(NODE_TEXTFIELD);
    // The literal text node and the today's date node are extra root nodes that can be transferred
    // directly. The text-only check treats both as non-data columns.
    text.setColumnName("TEXT");
    text.setDisplayLabel(AppResources.getResource("ExportDualSelector.table.textOutputName.txt"));
    TreeFieldInfo info = new TreeFieldInfo(text);
    ExportTreeNode textNode = new ExportTreeNode(info, "res/TextField.gif");
    _parentNodes.add(textNode);
    
    FieldInfoDO today = new FieldInfoDO("Today's Date");
    today.setColumnName("EXPORT_DATE_TODAY");
    today.setDisplayLabel(AppResources.getResource("ExportDualSelector.table.todaysDateOutputName.txt"));
    TreeFieldInfo todayInfo = new TreeFieldInfo(today);
    ExportTreeNode todayNode = new ExportTreeNode(todayInfo, "res/Date.gif");
    _parentNodes.add(todayNode);
    
    ExportDualSelectorTreeModel treeModel = new ExportDualSelectorTreeModel(_parentNodes, _iconHelper);
    setModel(treeModel);
    setSourceCellRenderer(treeModel.getJTreeCellRenderer());
    
    // Setup the table model and preview
    ExportDualSelectorTableModel tableModel = new ExportDualSelectorTableModel(_iconHelper);
    if (_exportDefinition != null) {
      tableModel.setExportDefinitionLineItems(_exportDefinition.getLineItems());
    }
    setTargetModel(tableModel);
    
    setTargetCellRenderer(0, tableModel.getItemCellRenderer());
    
    // Set the preferred width of each target table column.
    for (int i = 0; i < targetJTable.getColumnCount(); i++) {
      TableColumn col = targetJTable.getColumnModel().getColumn(i);
      // Widths are indexed by model column, so the view index is converted first.
      col.setPreferredWidth(tableModel.COL_WIDTHS[targetJTable.convertColumnIndexToModel(i)]);
    }
    
    // Hide position column initially, unless writing positions.
    targetJTable.setColumnVisible(3, _exportDefinition != null &&
      (_exportDefinition.getOutputType() == 4));
    
    // Additional property settings
    targetJTable.setToolTipColumns(new int[] {
      0
    });
    
    // Customize the Arrow Buttons.
    leftButton.setToolTipText(AppResources.getResource("ExportDualSelector.leftButton.tip"));
    leftButton.setIcon(_iconHelper.getIcon("res/ArrowLeft.gif"));
    leftButton.setPreferredSize(new Dimension(25, 25));
    leftButton.setMinimumSize(leftButton.getPreferredSize());
    leftButton.setMaximumSize(leftButton.getPreferredSize());
    
    rightButton.setToolTipText(AppResources.getResource("ExportDualSelector.rightButton.tip"));
    rightButton.setIcon(_iconHelper.getIcon("res/ArrowRight.gif"));
    rightButton.setPreferredSize(new Dimension(25, 25));
    rightButton.setMinimumSize(rightButton.getPreferredSize());
    rightButton.setMaximumSize(rightButton.getPreferredSize());
    
    targetUpButton.setToolTipText(AppResources.getResource("ExportDualSelector.targetUpButton.tip"));
    targetUpButton.setIcon(_iconHelper.getIcon("res/ArrowUp_FMS.gif"));
    targetUpButton.setPreferredSize(new Dimension(25, 25));
    targetUpButton.setMinimumSize(targetUpButton.getPreferredSize());
    targetUpButton.setMaximumSize(targetUpButton.getPreferredSize());
    
    targetDownButton.setToolTipText(AppResources.getResource("ExportDualSelector.targetDownButton.tip"));
    targetDownButton.setIcon(_iconHelper.getIcon("res/ArrowDown_FMS.gif"));
    targetDownButton.setPreferredSize(new Dimension(25, 25));
    targetDownButton.setMinimumSize(targetDownButton.getPreferredSize());
    targetDownButton.setMaximumSize(targetDownButton.getPreferredSize());
    
    // Specify main panel properties
    setParentNodesMoveable(true);
    setSourceRootVisible(false);
    setTransferAllControlsVisible(false);
    setAlternatingSingleButtonStyle(false);
    setCopyModeEnabled(true);
    setTargetControlsVisible(true);
    // Proportions of the main panel columns: the source side gets 0.35 and the target side 0.50.
    partitioner = new ProportionalSpacePartitioner(new double[] {
      0.35, -2.0, 0.50
    });
    ((AutoSizingGridLayout)mainPanel.getLayout()).setColumnSpacePartitioner(partitioner);
    Border lineBorder = BorderFactory.createLineBorder(Color.gray);
    setMainBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(lineBorder, AppResources.getResource("ExportDualSelector.exportContents.txt")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    
    // Layout containers *after* above has been done in order to add additional components.
    sourceContainer.removeAll();
    // The superclass layout of both containers is replaced here. This also creates the create tag
    // button, the sort and refine output buttons, and the three checkboxes.
    layoutSourceContainer(sourceContainer);
    targetContainer.removeAll();
    layoutTargetContainer(targetContainer);
    
    // Override mouse listener
    sourceJTree.removeMouseListener(sourceMouseListener);
    // Double-clicking transfers only when the selected paths include something other than a
    // DataSourceTreeNode. Double-clicking a root folder does nothing.
    sourceMouseListener = new MouseAdapter() {
  
      @Override
      public void mouseClicked(MouseEvent e) {
  
        if (e.getClickCount() == 2) {
          TreePath[] selectedItems = sourceJTree.getSelectionPaths();
          for (int i = 0; selectedItems != null && i < selectedItems.length; i++) {
            TreePath tempPath = selectedItems[i];
            Object lastNode = tempPath.getLastPathComponent();
            if (!(lastNode instanceof DataSourceTreeNode)) {
              transferSourceItems();
            }
          }
        }
      }
    };
    sourceJTree.addMouseListener(sourceMouseListener);
    
    // Track the current path in the source tree.
    sourceJTree.addTreeSelectionListener(new TreeSelectionListener() {
  
      @Override
      public void valueChanged(TreeSelectionEvent e) {
  
        _currentPath = e.getNewLeadSelectionPath();
      }
    });
    
    // Override table mouse listener so double-clicking doesn't do transfer.
    targetJTable.removeMouseListener(targetMouseListener);
    
    // Assign terminate edit on focus lost so user doesn't lose changes
    targetJTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    
    // Override default of autoresizing all columns
    targetJTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }
  
  /**
   * Set the main border for the dualselector
   * 
   * @param border border to set
   */
  public void setMainBorder(Border border) {
  
    mainPanel.setBorder(border);
  }
  
  /**
   * Layout the panel in the left container.
   * 
   * @param panel panel to layout
   */
  private void layoutSourceContainer(JPanel panel) {
  
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.weightx = 1;
    gc.insets = new Insets(0, 0, 2, 0);
    panel.add(sourceLabel, gc);
    
    gc.gridy = 1;
    gc.weighty = 1;
    // So scroll pane grows as panel is resized.
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 0, 0);
    panel.add(sourceAdapter.getContainerComponent(), gc);
    
    // Additional button
    _createTagButton = new JButton(AppResources.getResource("ExportDualSelector.createTagButton.txt"));
    _createTagButton.setActionCommand(CMD_CREATE_TAG);
    // Hidden until setCreateTagButtonVisible shows it.
    _createTagButton.setVisible(false);
    gc.gridy = 2;
    gc.weighty = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(10, 0, 0, 0);
    panel.add(_createTagButton, gc);
  }
  
  /**
   * Layout the panel in the right container.
   * 
   * @param panel panel to layout
   */
  private void layoutTargetContainer(JPanel panel) {
  
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.weightx = 1;
    gc.gridwidth = 2;
    gc.insets = new Insets(0, 0, 2, 0);
    panel.add(targetLabel, gc);
    
    gc.gridy = 1;
    gc.gridwidth = 1;
    gc.gridheight = 2;
    gc.weighty = 1;
    // So scroll pane grows as panel is resized.
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 5, 5);
    panel.add(targetAdapter.getContainerComponent(), gc);
    
    // Replace buttons on the right with buttons needed only for table.
    gc.gridx = 1;
    gc.gridheight = 1;
    gc.weightx = 0;
    gc.weighty = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 0, 5, 0);
    panel.add(targetUpButton, gc);
    gc.gridy = 2;
    gc.insets = new Insets(0, 0, 0, 0);
    panel.add(targetDownButton, gc);
    
    _removeDupsCheckBox = new JCheckBox(AppResources.getResource("ExportDualSelector.removeDupsCheckBox.txt"));
    gc.gridx = 0;
    gc.gridy = 3;
    gc.weightx = 1;
    panel.add(_removeDupsCheckBox, gc);
    
    _headerRowCheckBox = new JCheckBox(AppResources.getResource("ExportDualSelector.headerRowCheckBox.txt"));
    // Initially enabled unless the output type is Excel.
    _headerRowCheckBox.setEnabled(isFileOutputType() || !isExcelOutputType());
    gc.gridy = 4;
    panel.add(_headerRowCheckBox, gc);
    
    _varLabelsCheckBox = new JCheckBox(AppResources.getResource("ExportDualSelector.varLabelsCheckBox.txt"));
    
    // Initially enabled only for SAS output types.
    _varLabelsCheckBox.setEnabled(isSASOutputType());
    gc.gridy = 5;
    panel.add(_varLabelsCheckBox, gc);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    _sortButton = new JButton(AppResources.getResource("ExportDualSelector.sortButton.txt"));
    _sortButton.setActionCommand(CMD_SORT);
    buttonPanel.add(_sortButton);
    buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
    
    _refineOutputButton = new JButton(AppResources.getResource("ExportDualSelector.refineOutputButton.txt"));
    _refineOutputButton.setActionCommand(CMD_REFINE_OUTPUT);
    buttonPanel.add(_refineOutputButton);
    buttonPanel.add(Box.createHorizontalGlue());
    
    gc.gridy = 6;
    gc.insets = new Insets(5, 0, 0, 0);
    panel.add(buttonPanel, gc);
  }
  
  /**
   * Returns the current path in the source tree.
   * 
   * @return current source tree path
   */
  public TreePath getCurrentPath() {
  
    return _currentPath;
  }
  
  /**
   * Refresh the tree from the current source JTree path.
   */
  public void refreshTree() {
  
    if (_currentPath != null) {
      sourceJTree.makeVisible(_currentPath.pathByAddingChild(_currentPath.getLastPathComponent()));
    }
    sourceJTree.repaint();
  }
  
  /**
   * Sets an export definition to be edited within the editor.
   * 
   * @param def export definition to edit
   * @param enabled true to enable the editor; false to clear and disable
   */
  public void setExportDefinition(ExportDefinitionDO def, boolean enabled) {
  
    // With a definition, the data items are rebuilt and the UI is loaded from it. Without one, the
    // root folders are collapsed and the table is cleared.
    _exportDefinition = def;
    if (def != null) {
      updateDataItemsNode();
      dataChanged();
    } else {
      // Collapse all parent nodes in source tree.
      Iterator iter = _parentNodes.iterator();
      while (iter.hasNext()) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)iter.next();
        sourceJTree.collapsePath(getPath(node));
      }
      sourceJTree.repaint();
      initSourceAndTarget();
    }
    // The editor is enabled only when a definition is set and enabled is true. Re-enabling the
    // scroll bars afterwards keeps a disabled editor scrollable.
    setEnabled(def != null && enabled);
    // Keep the target table's scroll bars enabled.
    targetJTable.getScrollPane().getVerticalScrollBar().setEnabled(true);
    targetJTable.getScrollPane().getHorizontalScrollBar().setEnabled(true);
  }
  
  /**
   * Updates the UI when the underlying data is changed.
   */
  private void dataChanged() {
  
    if (_exportDefinition != null) {
      // Loads the checkbox states from the definition's flags.
      _headerRowCheckBox.setSelected(_exportDefinition.isHeaderRow());
      // The include-column-headings flag drives the variable labels checkbox.
      _varLabelsCheckBox.setSelected(_exportDefinition.isIncludeColumnHeadings());
      _removeDupsCheckBox.setSelected(_exportDefinition.isRemoveDups());
      
      ((ExportDualSelectorTableModel)getTargetModel()).setExportDefinitionLineItems(_exportDefinition.getLineItems());
      // Apply current cell renderer.
      setTargetCellRenderer(0, ((ExportDualSelectorTableModel)getTargetModel()).getItemCellRenderer());
      // Toggle visibility of position column.
      targetJTable.setColumnVisible(3,
        _exportDefinition.getOutputType() == 4);
    }
  }
  
  /**
   * Update the Data Items folder after changing the selected subject info or
   * adding or removing a data pattern.
   */
  private void updateDataItemsNode() {
  
    // When this folder is not shown, _dataItemsNode stays null and every later refresh returns
    // here.
    if (!_model.isNodeVisible(1)) {
      return;
    }
    
    if (_dataItemsNode == null) {
      _dataItemsNode = new DataSourceTreeNode(AppResources.getResource("ExportDualSelector.tree.dataItems.txt"));
      // Add as the first node
      _parentNodes.add(_dataItemsNode);
    } else {
      // Remove existing nodes
      int size = _dataItemsNode.getChildCount() - 1;
      // Removes children last to first so the remaining indices stay valid. Removal goes through
      // the model so the tree is notified.
      for (int i = size; i >= 0; i--) {
        ((DefaultTreeModel)getModel()).removeNodeFromParent((MutableTreeNode)_dataItemsNode.getChildAt(i));
      }
    }
    
    // Create data pattern tree nodes
    if (_exportDefinition != null) {
      // Data pattern nodes need the definition's subject ID, so without a definition the folder
      // stays empty.
      int size = _model.getDataPatterns().size();
      for (int index = 0; index < size; index++) {
        ((DefaultTreeModel)getModel()).insertNodeInto(new DataPatternTreeNode((DataPatternDO)_model.getDataPatterns().get(index),
          _exportDefinition.getSubjectID()), _dataItemsNode, index);
      }
    }
  }
  
  /**
   * Create the Campaign node and data sources under it once.
   */
  private void createCampaignNode() {
  
    if (!_model.isNodeVisible(2)) {
      return;
    }
    
    DataSourceTreeNode campaignNode = new DataSourceTreeNode(AppResources.getResource("ExportDualSelector.tree.campaign.txt"));
    // Create an array of nodes with fields associated with this node.
    List campaignFields = new ArrayList();
    try {
      campaignFields = DOHelper.getPropInfoList(CampaignDO.class, CampaignDO.getFieldsAvailableForExport());
      Collections.sort(campaignFields);
    } catch (ApplicationException ex) {
      // Log as error but don't prevent remainder of UI from loading
      AppLog.logError("Application Error retrieving campaign fields to be exported.", ex);
    }
    // If loading the fields failed, the list is empty and the folder is still added, holding only
    // details and tags.
    int size = campaignFields.size();
    for (int i = 0; i < size; i++) {
      PropInfo info = (PropInfo)campaignFields.get(i);
      campaignNode.add(createPropInfoNode(info, "res/Campaign16.gif"));
    }
    if (_model.getCampDef() != null) {
      CustomDetailsTreeNode detailsNode = new CustomDetailsTreeNode(_model.getCampDef());
      if (detailsNode.getChildCount() > 0) {
        campaignNode.add(detailsNode);
      }
    }
    
    addFieldInfoTagsNode(campaignNode, "campaign");
    _parentNodes.add(campaignNode);
  }
  
  /**
   * Create and update Communication node and data sources under it as necessary.
   */
  private void updateCommunicationNode() {
  
    if (!_model.isNodeVisible(4)) {
      return;
    }
    
    boolean nodeRefresh = false;
    if (_commNode == null) {
      _commNode = new DataSourceTreeNode(AppResources.getResource("ExportDualSelector.tree.communication.txt"));
      _parentNodes.add(_commNode);
    } else {
      // On refresh the children are rebuilt in place so the folder keeps its position among the
      // root nodes.
      _commNode.removeAllChildren();
      nodeRefresh = true;
    }
    // Create an array of nodes with fields associated with this node.
    List communicationFields = new ArrayList();
    try {
      communicationFields = DOHelper.getPropInfoList(CommunicationDO.class, CommunicationDO.getFieldsAvailableForExport());
      Collections.sort(communicationFields);
    } catch (ApplicationException ex) {
      // Log as error but don't prevent remainder of UI from loading
      AppLog.logError("Application Error retrieving communication fields to be exported.", ex);
    }
    int fieldSize = communicationFields.size();
    for (int index = 0; index < fieldSize; index++) {
      PropInfo info = (PropInfo)communicationFields.get(index);
      ExportTreeNode node = createPropInfoNode(info, "res/Communication.gif");
      ((DefaultTreeModel)getModel()).insertNodeInto(node, _commNode, index);
    }
    if (_model.getCommDef() != null) {
      CustomDetailsTreeNode detailsNode = new CustomDetailsTreeNode(_model.getCommDef());
      if (detailsNode.getChildCount() > 0) {
        _commNode.add(detailsNode);
      }
    }
    
    addFieldInfoTagsNode(_commNode, "communication");
    // removeAllChildren and add bypass model events, so a rebuilt folder must be reloaded for the
    // tree to show it. The first build needs no reload.
    if (nodeRefresh) {
      ((DefaultTreeModel)getModel()).reload(_commNode);
    }
  }
  
  /**
   * Create the Cell node and data sources under it once.
   */
  private void createCellNode() {
  
    if (!_model.isNodeVisible(8)) {
      return;
    }
    
    DataSourceTreeNode cellNode = new DataSourceTreeNode(AppResources.getResource("ExportDualSelector.tree.cell.txt"));
    // Create an array of nodes with fields associated with this node.
    List cellFields = new ArrayList();
    try {
      cellFields = DOHelper.getPropInfoList(CellNodeDataDO.class, MarketingCellNodeDataDO.fieldsAvailableForExport);
      Collections.sort(cellFields);
    } catch (ApplicationException ex) {
      // Log as error but don't prevent remainder of UI from loading
      AppLog.logError("Application Error retrieving cell fields to be exported.", ex);
    }
    int size = cellFields.size();
    for (int i = 0; i < size; i++) {
      PropInfo info = (PropInfo)cellFields.get(i);
      cellNode.add(createPropInfoNode(info, "res/ContactGroup.gif"));
    }
    _parentNodes.add(cellNode);
  }
  
  /**
   * Create the Optimization node and data sources under it once.
   */
  private void createOptimizationNode() {
  
    if (!_model.isNodeVisible(16)) {
      return;
    }
    
    DataSourceTreeNode optimizationNode = new DataSourceTreeNode(AppResources.getResource("ExportDualSelector.tree.optimization.txt"));
    // Create an array of nodes with fields associated with this node.
    List optimizationFields = new ArrayList();
    try {
      optimizationFields = DOHelper.getPropInfoList(CommunicationDO.class, CommunicationDO.getFieldsAvailableForOptimizeExport());
      Collections.sort(optimizationFields);
    } catch (ApplicationException ex) {
      // Log as error but don't prevent remainder of UI from loading
      AppLog.logError("Application Error retrieving optimization fields to be exported.", ex);
    }
    int size = optimizationFields.size();
    for (int i = 0; i < size; i++) {
      PropInfo info = (PropInfo)optimizationFields.get(i);
      optimizationNode.add(createPropInfoNode(info, "res/MKTOPT16.gif"));
    }
    
    _parentNodes.add(optimizationNode);
  }
  
  /**
   * Update Package and Treatment node and data sources under it when necessary.
   */
  private void updatePackageNode() {
  
    if (!_model.isNodeVisible(32)) {
      return;
    }
    
    boolean nodeRefresh = false;
    if (_packageNode == null) {
      _packageNode = new DataSourceTreeNode(AppResources.getResource("ExportDualSelector.tree.package.txt"));
      _parentNodes.add(_packageNode);
    } else {
      _packageNode.removeAllChildren();
      nodeRefresh = true;
    }
    // Create an array of nodes with fields associated with this node.
    List pkgFields = new ArrayList();
    try {
      pkgFields = DOHelper.getPropInfoList(PackageDO.class, PackageDO.getFieldsAvailableForExport());
      Collections.sort(pkgFields);
    } catch (ApplicationException ex) {
      // Log as error but don't prevent remainder of UI from loading
      AppLog.logError("Application Error retrieving package fields to be exported.", ex);
    }
    for (int i = 0; i < pkgFields.size(); i++) {
      PropInfo info = (PropInfo)pkgFields.get(i);
      _packageNode.add(createPropInfoNode(info, "GIF_16/CITreatment.gif"));
    }
    List treatmentFields = new ArrayList();
    try {
      treatmentFields = DOHelper.getPropInfoList(TreatmentDO.class, TreatmentDO.getFieldsAvailableForExport());
      Collections.sort(treatmentFields);
    } catch (ApplicationException ex) {
      // Log as error but don't prevent remainder of UI from loading
      AppLog.logError("Application Error retrieving treatment fields to be exported.", ex);
    }
    for (int i = 0; i < treatmentFields.size(); i++) {
      PropInfo info = (PropInfo)treatmentFields.get(i);
      _packageNode.add(createPropInfoNode(info, "GIF_16/CITreatment.gif"));
    }
    
    // Treatment details are omitted when using external treatments.
    if (!AppUtil.isEmpty(_model.getTreatments()) && !AppHelper.useExternalTreatments()) {
      // The details folder is added only when it has children. The same rule applies to the
      // campaign and communication details.
      CustomDetailsTreeNode detailsNode = new CustomDetailsTreeNode(_model.getTreatments());
      if (detailsNode.getChildCount() > 0) {
        _packageNode.add(detailsNode);
      }
    }
    
    // With external treatments the package folder shows no tag folder either.
    if (!AppHelper.useExternalTreatments()) {
      addFieldInfoTagsNode(_packageNode, "package");
    }
    
    if (nodeRefresh) {
      ((DefaultTreeModel)getModel()).reload(_packageNode);
    }
  }
  
  /**
   * Creates a tree node for the given prop info.
   * 
   * @param info prop info to create node for
   * @param iconPath icon to use for node
   * @return ExportTreeNode for given prop info
   */
  private ExportTreeNode createPropInfoNode(PropInfo info, String iconPath) {
  
    ExportTreeNode node;
    if (info.getPropClass() == LinkDO.class) {
      // A link field becomes a folder holding a label leaf and a link leaf, distinguished by link
      // type. Only the leaves can be transferred.
      node = new ExportTreeNode(info.toString());
      LinkDOTreeNode labelNode = new LinkDOTreeNode(info, iconPath, "linkTypeLabel");
      node.add(labelNode);
      LinkDOTreeNode linkNode = new LinkDOTreeNode(info, "res/WebLink.gif", "linkTypeLink");
      node.add(linkNode);
    } else {
      node = new ExportTreeNode(info, iconPath);
    }
    return node;
  }
  
  /**
   * Adds a custom tags node to the given parent.
   * 
   * @param parent parent node to add node to.
   * @param context context of the data source to display tags for
   */
  private void addFieldInfoTagsNode(DefaultMutableTreeNode parent, String context) {
  
    CustomDetailTagsTreeNode tagsNode = new CustomDetailTagsTreeNode(context);
    populateFieldInfoTagsNode(tagsNode);
    // Empty tag folders are neither shown nor tracked. refreshFieldInfoTags repopulates only the
    // tag folders recorded here.
    if (tagsNode.getChildCount() > 0) {
      parent.add(tagsNode);
      _tagNodes.add(tagsNode);
    }
  }
  
  /**
   * Populate the custom tag node with the tags for the given context.
   * 
   * @param tagsNode tags node to populate
   */
  private void populateFieldInfoTagsNode(CustomDetailTagsTreeNode tagsNode) {
  
    Iterator iter = _model.getFieldInfoTags().iterator();
    while (iter.hasNext()) {
      FieldInfoTagDO tag = (FieldInfoTagDO)iter.next();
      if (tagsNode.isContextMatch(tag)) {
        // Link tags get a folder with label and link children.
        if (tag.getDataType() == 6) {
          // Link tags are split into a label leaf and a link leaf, as link fields are.
          ExportTreeNode folderNode = new ExportTreeNode(tag.toString());
          tagsNode.add(folderNode);
          LinkDOTreeNode labelNode = new LinkDOTreeNode(tag, "GIF_16/Column_flagged.gif", "linkTypeLabel");
          folderNode.add(labelNode);
          LinkDOTreeNode linkNode = new LinkDOTreeNode(tag, "res/WebLink.gif", "linkTypeLink");
          folderNode.add(linkNode);
        } else {
          ExportTreeNode node = new ExportTreeNode(tag, "GIF_16/Column_flagged.gif");
          tagsNode.add(node);
        }
      }
    }
  }
  
  /**
   * Refresh the nodes of any existing field info tag nodes.
   */
  private void refreshFieldInfoTagNodes() {
  
    Iterator iter = _tagNodes.iterator();
    while (iter.hasNext()) {
      CustomDetailTagsTreeNode node = (CustomDetailTagsTreeNode)iter.next();
      // Each tracked tag folder is emptied and refilled from the model's current tags, then
      // reloaded so the tree shows the change.
      node.removeAllChildren();
      populateFieldInfoTagsNode(node);
      ((DefaultTreeModel)getModel()).reload(node);
    }
  }
  
  /**
   * Ensures buttons are enabled/disabled as appropriate.
   */
  @Override
  protected void ensureButtonsEnabled() {
  
    super.ensureButtonsEnabled();
    // When direction is false, the target selection is cleared. The right button is then driven by
    // canTransferSelectedSourceItems, which also rejects folders and duplicates, instead of by the
    // superclass state alone.
    if (!direction) {
      targetJTable.getSelectionModel().clearSelection();
      rightButton.setEnabled(canTransferSelectedSourceItems());
    }
  }
  
  /**
   * Clear source and target data
   */
  public void initSourceAndTarget() {
  
    ((ExportDualSelectorTableModel)getTargetModel()).clearRowData();
  }
  
  /**
   * Enables/disable the entire editor and displays appropriate buttons.
   * 
   * @param e true to enable the component; false to disable it
   */
  @Override
  public void setEnabled(boolean e) {
  
    super.setEnabled(e);
    if (e) {
      // Enabling recomputes the checkbox enablement from the output type. Disabling leaves it to
      // the superclass.
      _varLabelsCheckBox.setEnabled(isSASOutputType());
      _headerRowCheckBox.setEnabled(isFileOutputType() && !isExcelOutputType());
    }
    if (e) {
      ensureButtonsEnabled();
    }
  }
  
  /**
   * Sets the selection state of the checkboxes.
   */
  public void setCheckboxSelected(boolean e) {
  
    _varLabelsCheckBox.setSelected(e);
    //if the output type is Excel, always default the header row checkbox to true.
    if(isExcelOutputType()) {
      // Excel output always starts with the header row selected, whatever value is passed.
      _headerRowCheckBox.setSelected(true);
    } else {
      _headerRowCheckBox.setSelected(e);
    }
    _removeDupsCheckBox.setSelected(e);
  }
  
  /**
   * Determine if the focused component can transfer the selected items.
   * 
   * @return boolean was able to transfer items
   */
  public boolean canTransferSelectedSourceItems() {
  
    boolean canTransfer = false;
    int selCount = sourceAdapter.getSelectedCount();
    if (selCount <= 0) {
      return false;
    }
    int targetCount = targetAdapter.getCount();
    int targetMaxCnt = getTargetMaximumCount();
    // A maximum of -1 means no limit. Example: 3 target rows plus 2 selected items is allowed with
    // a maximum of 5 and refused with a maximum of 4.
    canTransfer = targetMaxCnt == -1 || ((targetCount + selCount) <= targetMaxCnt);
    if (canTransfer) {
      TreePath[] selectedItems = sourceJTree.getSelectionPaths();
      if (selectedItems != null) {
        for (int i = 0; i < selectedItems.length; i++) {
          // examine this tree path
          TreePath path = selectedItems[i];
          DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)path.getLastPathComponent();
          // Any non-leaf in the selection, such as a root folder or a link folder, blocks the
          // whole transfer.
          if (!lastNode.isLeaf()) {
            canTransfer = false;
            break;
          }
          
          boolean isPropInfo = false;
          boolean isChecklistUDF = false;
          boolean isBriefUDF = false;
          boolean isCommUDF = false;
          boolean isTreatmentUDF = false;
          boolean isVar = false;
          boolean isTag = false;
          boolean isALineItem = true;
          
          // The user object decides which kind flag is set. A TreeFieldInfo whose parent is none
          // of the four checked types sets no kind flag, so no existing key can match it and it
          // never blocks the transfer. Objects of other types are not line items and skip the
          // duplicate check entirely.
          Object userObject = lastNode.getUserObject();
          String tagType = null;
          if (userObject instanceof PropInfo) {
            isPropInfo = true;
          } else if (userObject instanceof TreeFieldInfo) {
            // This can also be one of the text, todays date, step udf, or comm udf nodes.
            TreeFieldInfo treeField = (TreeFieldInfo)userObject;
            if (treeField.getParent() instanceof CheckListItemDO) {
              isChecklistUDF = true;
            } else if (treeField.getParent() instanceof CampaignDefinitionDO) {
              isBriefUDF = true;
            } else if (treeField.getParent() instanceof CommunicationDefinitionDO) {
              isCommUDF = true;
            } else if (treeField.getParent() instanceof TreatmentUserObject) {
              isTreatmentUDF = true;
            }
          } else if (userObject instanceof FieldInfoTagDO) {
            isTag = true;
            // Examine context to determine type of tag
            String context = CustomDetailTagsTreeNode.getParentTagNode(lastNode).getContext();
            if (context.equals("campaign")) {
              tagType = "CAMPAIGN_TAG";
            } else if (context.equals("communication")) {
              tagType = "COMM_TAG";
            } else if (context.equals("package")) {
              tagType = "TREATMENT_TAG";
            } else {
              // Tag folders are only created with the contexts "campaign", "communication" and
              // "package", so each maps to one tag type. Any other context stops the check with an
              // exception instead of guessing.
              throw new IllegalStateException("Invalid tag context: " + context);
            }
          } else if (userObject instanceof VarInfoDO) {
            isVar = true;
          } else {
            isALineItem = false;
          }
          
          String linkType = null;
          // Only LinkDOTreeNode leaves carry a link type. Every other node compares with a null
          // link type.
          if (lastNode instanceof LinkDOTreeNode) {
            linkType = ((LinkDOTreeNode)lastNode).getLinkType();
          }
          
          // An item blocks the transfer when a target row of the same field kind already has a
          // matching key and the same link type. This is how a field is kept from being added
          // twice.
          if (isALineItem) {
            List sourceItems = targetAdapter.getAllItems();
            int itemSize = sourceItems.size();
            for (int j = 0; j < itemSize; j++) {
              ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO)sourceItems.get(j);
              ExportFieldKeyDO key = lineItem.getExportFieldKey();
              // Rows without a field key are never treated as duplicates.
              if (key != null) {
                if (isVar && key.isFieldDB()) {
                  if (ExportFieldKeyDO.isKeyMatch(new VarRefDO((VarInfoDO)userObject), key)) {
                    canTransfer = false;
                    break;
                  }
                } else if (isPropInfo && key.isFieldPropInfo()) {
                  if (ExportFieldKeyDO.isKeyMatch((PropInfo)userObject, key) && sameLinkType(linkType, key.getLinkType())) {
                    canTransfer = false;
                    break;
                  }
                } else if (isChecklistUDF && key.isFieldCampaignStepUDF()) {
                  TreeFieldInfo treeField = (TreeFieldInfo)userObject;
                  try {
                    if (ExportFieldKeyDO.isKeyMatch((CampaignDefinitionDO)treeField.getGrandParent(), (CheckListItemDO)treeField.getParent(), treeField.getFieldInfoDO(), key) &&
                      sameLinkType(linkType, key.getLinkType())) {
                      canTransfer = false;
                      break;
                    }
                  } catch (ApplicationException ex) {
                    // A failed key comparison is logged and treated as no match, so the item stays
                    // transferable.
                    AppLog.logError("Application Error matching campaign definition step export field keys.", ex);
                  }
                } else if (isBriefUDF && key.isFieldCampaignBriefUDF()) {
                  TreeFieldInfo treeField = (TreeFieldInfo)userObject;
                  try {
                    if (ExportFieldKeyDO.isKeyMatch((CampaignDefinitionDO)treeField.getParent(), treeField.getFieldInfoDO(), key) && sameLinkType(linkType, key.getLinkType())) {
                      canTransfer = false;
                      break;
                    }
                  } catch (ApplicationException ex) {
                    AppLog.logError("Application Error matching campaign brief export field keys.", ex);
                  }
                } else if (isCommUDF && key.isFieldCommunicationUDF()) {
                  TreeFieldInfo treeField = (TreeFieldInfo)userObject;
                  try {
                    if (ExportFieldKeyDO.isKeyMatch((CommunicationDefinitionDO)treeField.getParent(), treeField.getFieldInfoDO(), key) &&
                      sameLinkType(linkType, key.getLinkType())) {
                      canTransfer = false;
                      break;
                    }
                  } catch (ApplicationException ex) {
                    AppLog.logError("Application Error matching communication definition export field keys.", ex);
                  }
                } else if (isTreatmentUDF && key.isFieldTreatmentUDF()) {
                  TreeFieldInfo treeField = (TreeFieldInfo)userObject;
                  try {
                    if (ExportFieldKeyDO.isKeyMatch(((TreatmentUserObject)treeField.getParent()).getTreatment(), treeField.getFieldInfoDO(), key) &&
                      sameLinkType(linkType, key.getLinkType())) {
                      canTransfer = false;
                      break;
                    }
                  } catch (ApplicationException ex) {
                    AppLog.logError("Application Error matching treatment UDF export field keys.", ex);
                  }
                } else if (isTag && key.isFieldTag()) {
                  try {
                    if (ExportFieldKeyDO.isKeyMatch(tagType, (FieldInfoTagDO)userObject, key) && sameLinkType(linkType, key.getLinkType())) {
                      canTransfer = false;
                      break;
                    }
                  } catch (ApplicationException ex) {
                    AppLog.logError("Application Error matching tag export field keys.", ex);
                  }
                }
              }
            }
            // Leaves the selection loop at the first duplicate, since one conflict refuses the
            // whole transfer.
            if (!canTransfer) {
              break;
            }
          }
        }
      }
    }
    return canTransfer;
  }
  
  /**
   * Checks if the two given link types are the same.
   * 
   * @param linkType to compare
   * @param linkType2 to compare
   * @return true if both are empty/null or are both equal
   */
  private boolean sameLinkType(String linkType, String linkType2) {
  
    // Null and empty link types count as equal. Examples: (null, "") is true, ("linkTypeLink",
    // "linkTypeLink") is true, ("linkTypeLabel", null) is false. This lets a field's label leaf
    // and link leaf each be added once.
    return (AppUtil.isEmpty(linkType) && AppUtil.isEmpty(linkType2)) || (linkType != null && linkType.equals(linkType2));
  }
  
  /**
   * Moves the selected target item up or down in the table model based on
   * the moveItemUp
   * argument, and updates all the internal references.
   * 
   * @param moveItemUp a boolean giving the direction of the move.
   */
  protected synchronized void moveTargetItem(boolean moveItemUp) {
  
    // Stops an active cell edit before rows shift, so the edited value is committed to the row it
    // was typed into.
    if (targetJTable.isEditing()) {
      targetJTable.getCellEditor().stopCellEditing();
    }
    int[] selectedIndices = ((DualSelectorUpDownInterface)targetAdapter).getSelectedIndices();
    ExportDualSelectorTableModel tableModel = (ExportDualSelectorTableModel)getTargetModel();
    if (moveItemUp) {
      // Rows move up in ascending index order so each row steps into a slot its upper neighbour
      // has already left. Example: rows A B C D with B and C (indices 1, 2) selected. Ascending
      // gives B A C D, then B C A D, which keeps B above C. Descending would give A C B D, then C
      // A B D, which reverses them.
      for (int i = 0; i < selectedIndices.length; i++) {
        tableModel.moveRowUp(selectedIndices[i]);
      }
      // The new selection spans from the first selected index minus one to the last minus one.
      // This requires at least one selected row, because index 0 is read unconditionally.
      targetJTable.setRowSelectionInterval(selectedIndices[0] - 1, selectedIndices[selectedIndices.length - 1] - 1);
    } else {
      // Rows move down in descending index order, the mirror of the upward case, so the selected
      // rows keep their relative order.
      for (int i = selectedIndices.length - 1; i >= 0; i--) {
        tableModel.moveRowDown(selectedIndices[i]);
      }
      targetJTable.setRowSelectionInterval(selectedIndices[0] + 1, selectedIndices[selectedIndices.length - 1] + 1);
    }
    ensureButtonsEnabled();
  }
  
  /**
   * @return true when output type is SAS or SDM
   */
  private boolean isSASOutputType() {
  
    if (_exportDefinition != null) {
      // Output types 5 and 8 count as SAS output. With no definition this is false.
      return _exportDefinition.getOutputType() == 5 || _exportDefinition.getOutputType() == 8;
    }
    return false;
  }
  
  /**
   * @return true when output type is a file type
   */
  private boolean isFileOutputType() {
  
    if (_exportDefinition != null) {
      int type = _exportDefinition.getOutputType();
      // Output types 4, 2 and 7 count as file output.
      return type == 4 || type == 2 ||
        type == 7;
    }
    return false;
  }
  
  /**
   * @return true when output type is Excel
   */
  private boolean isExcelOutputType() {
  
    if (_exportDefinition != null) {
      int type = _exportDefinition.getOutputType();
      // Output type 2 is Excel. isFileOutputType also counts it as a file type.
      return type == 2;
    }
    return false;
  }
  
  /**
   * Sets appearance of the refine output button based on the given availability.
   * 
   * @param hasRefineOutputSelections is the refine output options in use?
   */
  public void setHasRefineOutputSelections(boolean hasRefineOutputSelections) {
  
    // The icon and tip flag that refinements are in use. Clearing both restores the plain button.
    if (hasRefineOutputSelections) {
      _refineOutputButton.setIcon(AppHelper.getIcon("res/MessageInform_16.gif"));
      _refineOutputButton.setToolTipText(AppResources.getResource("ExportTreeTableSelectorPanel.refinementUsed.txt"));
    } else {
      _refineOutputButton.setIcon(null);
      _refineOutputButton.setToolTipText(null);
    }
  }
}
