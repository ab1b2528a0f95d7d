package com.ralnoro.analytics.crm.plugins.masmcpi.seeds;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.dualselector.TreeTableSelector;
import com.ralnoro.analytics.crm.app.export.CustomDetailTagsTreeNode;
import com.ralnoro.analytics.crm.app.export.DataPatternTreeNode;
import com.ralnoro.analytics.crm.app.export.DataSourceTreeNode;
import com.ralnoro.analytics.crm.app.export.ExportDataModel;
import com.ralnoro.analytics.crm.app.export.ExportDualSelectorTableModel;
import com.ralnoro.analytics.crm.app.export.ExportDualSelectorTreeModel;
import com.ralnoro.analytics.crm.app.export.TreatmentUserObject;
import com.ralnoro.analytics.crm.app.export.TreeFieldInfo;
import com.ralnoro.analytics.crm.app.utils.IconHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.swing.visuals.dualselector.DualSelectorInterface;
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
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class SeedTreeTableSelector extends TreeTableSelector {

	//Commands
	public static final String CMD_CREATE_TAG = "createTag";

	//Data model.
	private ExportDataModel _model;

	//Icon Helper.
	private IconHelper _iconHelper;

	//The data items tree node.
	private DataSourceTreeNode _dataItemsNode;

	//Parent node list.
	private List _parentNodes = new ArrayList();
	private List _tagNodes = new ArrayList();

	//GUI components.
	private JButton _createTagButton;

	//Flag indicating if selector is dirty.
	private boolean _dirty;

	/**
	 * Constructor.
	 *
	 * @param model     Export Data Model.
	 * @param iconHelper Icon Helper
	 */
	public SeedTreeTableSelector(ExportDataModel model, IconHelper iconHelper) {
		super();
		_model = model;
		_iconHelper = iconHelper;

		//- INIT UI COMPONENTS - //

		//Changed flag.
		_dirty = false;

		//data items tree node.
		updateDataItemsNode();

		//Create the dual selector.
		createSelector();

	}

	/**
	 * Refresh data pattern nodes.
	 *
	 * @param dataPatternList A list of data patterns to refresh.
	 */
	public void refreshDataPatterns(List dataPatternList) {
		// The model must be updated first, because updateDataItemsNode rebuilds the children from
		// _model.getDataPatterns().
		_model.setDataPatterns(dataPatternList);
		updateDataItemsNode();
	}

	/**
	 * Add action listener.
	 *
	 * @param l Listener to add.
	 */
	public void addActionListener(ActionListener l) {
		// _createTagButton is created in layoutSourceContainer during construction, so these
		// listener methods work only after the constructor has finished.
		_createTagButton.addActionListener(l);
	}

	/**
	 * Remove action listener.
	 *
	 * @param l Listener to remove.
	 */
	public void removeActionListener(ActionListener l) {
		_createTagButton.removeActionListener(l);
	}

	/**
	 * Set the is dirty flag.
	 *
	 * @param dirty Boolean flag indicating if selector is dirty or not.
	 */
	public void setDirty(boolean dirty) {
		// Apart from this method, only transferItems changes the flag, and it only ever sets it to
		// true.
		_dirty = dirty;
	}

	/**
	 * Returns the dirty flag.
	 *
	 * @return boolean
	 */
	public boolean getDirty() {
		return _dirty;
	}

//	-----------------------------------------------------------------------
//	- PRIVATE METHODS
//	-----------------------------------------------------------------------

	/**
	 * Update the data items node.
	 */
	private void updateDataItemsNode() {

		//Bail if data items node is not visible.
		if (!_model.isNodeVisible(1)) {
			// If the node is hidden, _dataItemsNode stays null and _parentNodes stays empty, so
			// the tree shows no data items group.
			return;
		}

		//Setup the data items tree node.
		if (_dataItemsNode == null) {
			// The first call never reaches getModel(), which matters because no tree model exists
			// until createSelector runs.
			_dataItemsNode = new DataSourceTreeNode(AppResources.getResource("ExportDualSelector.tree.dataItems.txt"));
			_parentNodes.add(_dataItemsNode);
		}
		else {
			// Children are removed from the last to the first, so the indexes not yet visited stay
			// valid as nodes drop out.
			int size = _dataItemsNode.getChildCount() - 1;
			for (int i = size; i >= 0; i--) {
				((DefaultTreeModel)getModel()).removeNodeFromParent((MutableTreeNode) _dataItemsNode.getChildAt(i));
			}
		}

		//Insert data pattern nodes into the data item node.
		int size = _model.getDataPatterns().size();
		// Insertion goes through the tree model so that listeners are notified, and index i keeps
		// the tree in the same order as the data pattern list.
		for (int i=0; i < size; i++) {
			((DefaultTreeModel)getModel()).insertNodeInto(new DataPatternTreeNode((DataPatternDO)_model.getDataPatterns().get(i)), _dataItemsNode, i);
		}


	}

	/**
	 * Find a node by a VarId starting at the given parent.
	 *
	 * @param searchId The ID to match.
	 * @param startNode The node to start the search at.
	 * @return The found tree node or null.
	 */
	public DefaultMutableTreeNode findNode(String searchId, DefaultMutableTreeNode startNode) {

		// Depth-first search that returns the first match in child order; the start node itself is
		// never compared.
		DefaultMutableTreeNode foundNode = null;

		//For each child node of the passed start node recursivly search for a VarInfoDO with a matching ID.
		int size = startNode.getChildCount();
		for (int i=0; i < size; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) startNode.getChildAt(i);

			//Try to find a matching VarInfo first
			if (node.getUserObject() instanceof VarInfoDO) {
				VarInfoDO curr = (VarInfoDO) node.getUserObject();
				if ( curr.getId().equals(searchId) ) {
					foundNode = node;
					break;
				}
			}
			else {
				//Not a VarInfo, search the next group below.
				foundNode = findNode(searchId, node);
				if (foundNode != null) {
					break;
				}
			}
		}

		return foundNode;

	} //findNode


	//-----------------------------------------------------------------------
	//- UI Methods.
	//-----------------------------------------------------------------------

	/**
	 * Create the dual selector.
	 *
	 */
	private void createSelector() {

		//Set the source data model and cell renderer.
		ExportDualSelectorTreeModel treeModel = new ExportDualSelectorTreeModel(_parentNodes, _iconHelper);
		setModel(treeModel);
		setSourceCellRenderer(treeModel.getJTreeCellRenderer());

		//Set the target data model and cell renderer.
		SeedDualSelectorTableModel tableModel = new SeedDualSelectorTableModel(_iconHelper);
		setTargetModel(tableModel);
		setTargetCellRenderer(0, tableModel.getItemCellRenderer());

		//Remove columns from the target table that aren't wanted.
		TableColumnModel colModel = targetJTable.getColumnModel();
		// Removing a column shifts the later ones left, so after the first removal, index 2 is the
		// column that was at index 3 to begin with.
		targetJTable.removeColumn(colModel.getColumn(1));
		// Column indexes here count only what is left after the previous line, not the table
		// model's original column order.
		targetJTable.removeColumn(colModel.getColumn(2));

		//_____________________________________________________________________
		//_                                                                   _
		//_                DUAL SELECTOR CUSTOMIZATION                        _
		//_____________________________________________________________________

		leftButton.setToolTipText(AppResources.getResource("ExportDualSelector.leftButton.tip"));
		leftButton.setIcon(_iconHelper.getIcon("res/ArrowLeft.gif"));
		leftButton.setPreferredSize(new Dimension(25,25));
		// Making the minimum and maximum equal to the preferred size keeps the button at 25x25
		// whatever space the layout offers.
		leftButton.setMinimumSize(leftButton.getPreferredSize());
		leftButton.setMaximumSize(leftButton.getPreferredSize());

		rightButton.setToolTipText(AppResources.getResource("ExportDualSelector.rightButton.tip"));
		rightButton.setIcon(_iconHelper.getIcon("res/ArrowRight.gif"));
		rightButton.setPreferredSize(new Dimension(25,25));
		rightButton.setMinimumSize(rightButton.getPreferredSize());
		rightButton.setMaximumSize(rightButton.getPreferredSize());

		targetUpButton.setToolTipText(AppResources.getResource("ExportDualSelector.targetUpButton.tip"));
		targetUpButton.setIcon(_iconHelper.getIcon("res/ArrowUp_FMS.gif"));
		targetUpButton.setPreferredSize(new Dimension(25,25));
		targetUpButton.setMinimumSize(targetUpButton.getPreferredSize());
		targetUpButton.setMaximumSize(targetUpButton.getPreferredSize());

		targetDownButton.setToolTipText(AppResources.getResource("ExportDualSelector.targetDownButton.tip"));
		targetDownButton.setIcon(_iconHelper.getIcon("res/ArrowDown_FMS.gif"));
		targetDownButton.setPreferredSize(new Dimension(25,25));
		targetDownButton.setMinimumSize(targetDownButton.getPreferredSize());
		targetDownButton.setMaximumSize(targetDownButton.getPreferredSize());

		//_______________________________________________________
		// Customize the dual selector.
		//_______________________________________________________

		setParentNodesMoveable(true);
		setSourceRootVisible(false);
		setTransferAllControlsVisible(false);
		setAlternatingSingleButtonStyle(false);
		setCopyModeEnabled(true);
		setTargetControlsVisible(true);


		//_______________________________________________________
		// Change horizontal spacing.
		//_______________________________________________________

		partitioner = new ProportionalSpacePartitioner(new double[]{0.35, -2, 0.5});
		((AutoSizingGridLayout) mainPanel.getLayout()).setColumnSpacePartitioner(partitioner);


		//_______________________________________________________
		// Create a border (not applied to the containers)
		//_______________________________________________________

		BorderFactory.createLineBorder(Color.gray);


		//--------------------------------------------------------

		//_______________________________________________________
		// Layout the source container component
		//_______________________________________________________
		sourceContainer.removeAll();
		// The inherited layout is cleared first, so only the components added here appear.
		layoutSourceContainer(sourceContainer);


		//_______________________________________________________
		// Layout the target container component
		//_______________________________________________________
		targetContainer.removeAll();
		// The inherited layout is cleared first, so only the label, the table and the up/down
		// buttons appear.
		layoutTargetContainer(targetContainer);

		//_______________________________________________________
		// Listen for source tree double-click
		//_______________________________________________________
		sourceJTree.removeMouseListener(sourceMouseListener);
		// The inherited listener is removed above before this one is added, so a double-click is
		// handled only here.
		sourceMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					TreePath[] selectedItems = sourceJTree.getSelectionPaths();

					//Nothing selected.
					if (selectedItems == null) {
						// getSelectionPaths returns null rather than an empty array when nothing
						// is selected.
						return;
					}

					//for all selected items...
					for (int x = 0; x < selectedItems.length; x++) {
						TreePath tempPath = selectedItems[x];

						//Get the last node in the path.
						Object lastNode = tempPath.getLastPathComponent();
						// Data source nodes are group headers and are never transferred on a
						// double-click.
						if (!(lastNode instanceof DataSourceTreeNode)) {
							transferSourceItems();
						}
					}
				}
			}
		};
		sourceJTree.addMouseListener(sourceMouseListener);

		//_______________________________________________________
		// Remove target table mouse listeners.
		//_______________________________________________________
		targetJTable.removeMouseListener(targetMouseListener);

		//_______________________________________________________
		// Terminate edit on focus lost.
		//_______________________________________________________
		targetJTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

	} //createSelector


	/**
	 * Layout the source selector container.
	 *
	 * @param container The container to layout.
	 */
	private void layoutSourceContainer(JPanel container) {

		//Use gridbag layout.
		container.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.weightx = 1;

		//Source selector label.
		gc.insets = new Insets(0,0,2,0);
		// The label row has weighty 0, so the tree row takes all the extra vertical space.
		container.add(sourceLabel, gc);

		//Source tree.
		gc.gridy = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0,0,0,0);
		container.add(sourceAdapter.getContainerComponent(), gc);

		//Create Tag button (created but not added to the container).
		gc.gridy = 2;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(10,0,0,5);
		_createTagButton = new JButton(AppResources.getResource("ExportDualSelector.createTagButton.txt"));
		_createTagButton.setActionCommand(CMD_CREATE_TAG);
	}

	/**
	 * Layout the target selector container.
	 *
	 * @param container The container to layout.
	 */
	private void layoutTargetContainer(JPanel container) {

		//Use gridbag layout.
		container.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.weightx = 1;

		//Target selector label.
		gc.gridwidth = 2;
		gc.insets = new Insets(0,0,2,0);
		// gridwidth 2 lets the label span both the table column and the button column.
		container.add(targetLabel, gc);

		//Target table.
		gc.gridy = 1;
		gc.gridwidth = 1;
		// gridheight 2 lets the table span the rows of both the up and down buttons.
		gc.gridheight = 2;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0,0,5,5);
		container.add(targetAdapter.getContainerComponent(), gc);

		//Target buttons.
		gc.gridx = 1;
		gc.gridheight = 1;
		// weightx 0 keeps the button column at its preferred width, so the table takes the extra
		// horizontal space.
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,0,5,0);
		container.add(targetUpButton, gc);
		gc.gridy = 2;
		gc.insets = new Insets(0,0,0,0);
		container.add(targetDownButton, gc);


	}


	//-----------------------------------------------------------------------
	//- Override Methods
	//-----------------------------------------------------------------------

	/**
	 * Returns false if the selection would exceed the target maximum count,
	 * contains a data source node, or contains an item that is already in the target.
	 *
	 * @return boolean
	 */
	public boolean canTransferSelectedSourceItems() {

		boolean hideItem = false;

		//_________________________________________________________________
		//_ Check the max field size.
		//_________________________________________________________________

		int selCount = sourceAdapter.getSelectedCount();
		if (selCount <= 0) {
			return false;
		}

		int targetCount = targetAdapter.getCount();
		int targetMaxCnt = this.getTargetMaximumCount();
		// -1 means there is no maximum. For example, with a maximum of 10, 8 items already in the
		// target and 3 selected, 11 > 10, so the transfer is refused.
		hideItem = ((targetMaxCnt != -1) && (targetCount+selCount > targetMaxCnt));
		if (hideItem) {
			return false;
		}

		//_________________________________________________________________
		//_ Check each selected item.
		//_________________________________________________________________

		TreePath[] selectedItems = sourceJTree.getSelectionPaths();
		if (selectedItems != null) {

			//Check all the paths.
			for (int i=0; i < selectedItems.length; i++) {

				TreePath path = selectedItems[i];

				//Selected item is data source node.
				DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)path.getLastPathComponent();
				// A single data source node anywhere in the selection blocks the whole transfer.
				if (lastNode instanceof DataSourceTreeNode) {
					return false;
				}

				//Parse the user object.
				boolean isPropInfo          = false;
				boolean isCampaignUDF       = false;
				boolean isBriefUDF          = false;
				boolean isCommUDF           = false;
				boolean isTreatmentUDF      = false;
				boolean isVar               = false;
				boolean isTag               = false;
				boolean isALineItem         = true;
				Object userObject           = lastNode.getUserObject();
				// The parent's user object decides which kind of UDF a TreeFieldInfo is, so the
				// same field type is matched differently under each parent.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)path.getParentPath().getLastPathComponent();
				String tagType              = null;

				//_________________________________________________________________
				//_ Parse the type of user object.
				//_________________________________________________________________

				if (userObject instanceof PropInfo) {
					isPropInfo = true;
				}
				else if (userObject instanceof TreeFieldInfo) {
					if ( parentNode.getUserObject() instanceof CheckListItemDO) {
						isCampaignUDF = true;
					}
					else if (parentNode.getUserObject() instanceof CampaignDefinitionDO) {
						isBriefUDF = true;
					}
					else if (parentNode.getUserObject() instanceof CommunicationDefinitionDO) {
						isCommUDF = true;
					}
					else if (parentNode.getUserObject() instanceof TreatmentUserObject) {
						isTreatmentUDF = true;
					}
				}
				else if (userObject instanceof FieldInfoTagDO) {
					isTag = true;
					// This assumes every FieldInfoTagDO node sits under a
					// CustomDetailTagsTreeNode.
					String context = ((CustomDetailTagsTreeNode)parentNode).getContext();
					if (context.equals("campaign")) {
						tagType = "CAMPAIGN_TAG";
					}
					else if (context.equals("communication")) {
						tagType = "COMM_TAG";
					}
					else if (context.equals("package")) {
						tagType = "TREATMENT_TAG";
					}
					else {
						// An unknown context throws instead of returning false, so callers of this
						// method can see the exception.
						throw new IllegalStateException("Invalid tag context: "+context);
					}
				}
				else if (userObject instanceof VarInfoDO) {
					isVar = true;
				}
				else {
					// Nodes of any other type are not checked for duplicates and do not block the
					// transfer.
					isALineItem = false;
				}

				//_____________________________________________________________
				//_____________________________________________________________
				//_
				//_ Only check line item nodes.
				//_
				//_____________________________________________________________
				//_____________________________________________________________

				if (isALineItem) {

					//______________________________________________
					//_ Get all the line items from the target adapter.
					//______________________________________________

					boolean matchFound = false;

					List sourceItems = targetAdapter.getAllItems();
					int itemSize = sourceItems.size();
					for (int j=0; j < itemSize; j++) {
						// Every target item is assumed to be an ExportDefinitionLineItemDO.
						ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO)sourceItems.get(j);
						ExportFieldKeyDO key = lineItem.getExportFieldKey();

						//__________________________________________________
						//_ Skip line items without a field key.
						//__________________________________________________

						if (key != null) {

							//__________________________________________________
							//_ DB Field
							//__________________________________________________

							if (isVar && key.isFieldDB()) {
								// Each branch compares only when the source node's kind matches
								// the key's kind, so keys of other kinds never match.
								matchFound = ExportFieldKeyDO.isKeyMatch(new VarRefDO((VarInfoDO)userObject),key);
							}

							//__________________________________________________
							//_ Prop Info
							//__________________________________________________

							else if (isPropInfo && key.isFieldPropInfo()) {
								matchFound = ExportFieldKeyDO.isKeyMatch((PropInfo)userObject,key);
							}

							//__________________________________________________
							//_ Campaign Step UDF
							//__________________________________________________

							else if (isCampaignUDF && key.isFieldCampaignStepUDF()) {
								TreePath parentPath = path.getParentPath();
								// For a campaign step UDF, the grandparent node holds the
								// CampaignDefinitionDO and the parent holds the CheckListItemDO.
								DefaultMutableTreeNode defNode = (DefaultMutableTreeNode)parentPath.getParentPath().getLastPathComponent();
								try {
									matchFound = ExportFieldKeyDO.isKeyMatch((CampaignDefinitionDO)defNode.getUserObject(), (CheckListItemDO)parentNode.getUserObject(), ((TreeFieldInfo)userObject).getFieldInfoDO(), key);
								}
								catch (ApplicationException ex) {
									// On an ApplicationException, matchFound keeps its previous
									// value for this item, so the failed comparison does not block
									// the transfer.
									ConsoleLog.logError("Application Error matching campaign definition step export field keys.",ex);
								}
							}

							//__________________________________________________
							//_ Campaign Brief UDF
							//__________________________________________________

							else if (isBriefUDF && key.isFieldCampaignBriefUDF()) {
								try {
									matchFound = ExportFieldKeyDO.isKeyMatch((CampaignDefinitionDO)parentNode.getUserObject(), ((TreeFieldInfo)userObject).getFieldInfoDO(), key);
								}
								catch (ApplicationException ex) {
									ConsoleLog.logError("Application Error matching campaign brief export field keys.",ex);
								}
							}

							//__________________________________________________
							//_ Communication UDF
							//__________________________________________________

							else if (isCommUDF && key.isFieldCommunicationUDF()) {
								try {
									matchFound = ExportFieldKeyDO.isKeyMatch((CommunicationDefinitionDO)parentNode.getUserObject(), ((TreeFieldInfo)userObject).getFieldInfoDO(), key);
								}
								catch (ApplicationException ex) {
									ConsoleLog.logError("Application Error matching communication definition export field keys.",ex);
								}
							}

							//__________________________________________________
							//_ Treatment UDF
							//__________________________________________________

							else if (isTreatmentUDF && key.isFieldTreatmentUDF()) {
								try {
									matchFound = ExportFieldKeyDO.isKeyMatch(((TreatmentUserObject)parentNode.getUserObject()).getTreatment(), ((TreeFieldInfo)userObject).getFieldInfoDO(), key);
								}
								catch (ApplicationException ex) {
									ConsoleLog.logError("Application Error matching treatment UDF export field keys.",ex);
								}
							}

							//__________________________________________________
							//_ Tags
							//__________________________________________________

							else if (isTag && key.isFieldTag()) {
								try {
									matchFound = ExportFieldKeyDO.isKeyMatch(tagType, (FieldInfoTagDO)userObject, key);
								}
								catch (ApplicationException ex) {
									ConsoleLog.logError("Application Error matching tag export field keys.",ex);
								}
							}

						}

						// Stop at the first target item that matches; a later non-matching item
						// would otherwise overwrite matchFound.
						if (matchFound) {
							break;
						}
					}

					if (matchFound) {
						return false;
					}

				} //process single item

			} //for

		} //if (selectedItems != null) {

		// The transfer is allowed only when no selected line item is already in the target.
		return true;

	} //canTransferSelectedSourceItems

	/**
	 * Enables or disables control buttons based on the current source and
	 * target selections.
	 * <p/>
	 */
	protected void ensureButtonsEnabled() {

		super.ensureButtonsEnabled();

		// When direction is false, the target selection is cleared and the right button is enabled
		// only if the duplicate and count checks pass.
		if (!direction) {
			targetJTable.getSelectionModel().clearSelection();
			rightButton.setEnabled(canTransferSelectedSourceItems());
		}

	} //ensureButtonsEnabled


	/**
	 * Moves target items located at the indexes of the passed
	 * collection objects either up or down.
	 *
	 * @param moveItemUp  If true move target item up otherwise down.
	 */
	protected synchronized void moveTargetItem(boolean moveItemUp) {

		if (targetJTable.isEditing()) {
			// Editing is stopped first so that the edited value is committed before rows change
			// position.
			targetJTable.getCellEditor().stopCellEditing();
		}

		// The indices are assumed to be ascending and non-empty, and for an upward move the first
		// one must be above row 0.
		int[] selectedIndices = ((DualSelectorUpDownInterface)targetAdapter).getSelectedIndices();
		ExportDualSelectorTableModel tableModel;

		//Get a reference to the selectable target table model.
		tableModel = (ExportDualSelectorTableModel)getTargetModel();

		//Move target items up
		if (moveItemUp) {
			//Swap rows with those above them.
			//Proceed downwards so the indexes do not need to be modified
			//after the swapping.
			for (int i=0; i<selectedIndices.length; i++) {
				// With ascending indices, each row swaps into a slot the previous row has just
				// left. For example, rows 2 and 3 become rows 1 and 2.
				tableModel.moveRowUp(selectedIndices[i]);
			}
			// The selection is shifted by one row to follow the moved rows. For example, the
			// interval 2..3 becomes 1..2.
			targetJTable.setRowSelectionInterval(selectedIndices[0]-1, selectedIndices[selectedIndices.length-1]-1);
		}

		//Otherwise move target items down.
		else {
			//Swap rows with those below them.
			//Proceed upwards so the indexes do not need to be modified
			//after the swapping.
			for (int i=selectedIndices.length-1; i>=0; i--) {
				// With descending indices, the lower rows move first and make room. For example,
				// rows 2 and 3 become rows 3 and 4.
				tableModel.moveRowDown(selectedIndices[i]);
			}
			targetJTable.setRowSelectionInterval(selectedIndices[0]+1, selectedIndices[selectedIndices.length-1]+1);
		}
		// The button states depend on the selection, which has just moved.
		ensureButtonsEnabled();

	}   //moveTargetItem


	/**
	 * Moves the passed items from the passed source adapter to the passed
	 * destination adapter.
	 *
	 * @param fromAdapter  Adapter containing the items to be moved.
	 * @param toAdapter    Adapter the items will be moved to.
	 */
	protected synchronized void transferItems(DualSelectorInterface fromAdapter, DualSelectorInterface toAdapter, List passedItems) {

		// A transfer in either direction marks the selector dirty; only setDirty clears the flag.
		super.transferItems(fromAdapter, toAdapter, passedItems);

		//Selection changed. dirty flag.
		_dirty = true;

	}

} //SeedTreeTableSelector
