package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.block.BlackBox;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.BlockUtilities.BlockCategory;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.visual.SimTabbedDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A non-modal dialog for searching blocks in the model shown by a
 * {@link SimTreeGraphEditor}. Selecting a search result locates the block in
 * the model view and can also show the block's property dialog.
 */
public class SimModelBrowser extends JDialog {
	private SimTreeGraphEditor _treeGraphEditor;
	private BlockContainer _targetContainer;			// Model being searched

	private BrowserPanel _browserPanel;

	static boolean DEBUG = false;							// Enables tracing of window events

	/**
	 *
	 * @param simTreeGraphEditor			the SimTreeGraphEditor that gives the context of this browser
	 */
	public SimModelBrowser(SimTreeGraphEditor simTreeGraphEditor) {
		// No owner and not modal, so the editor stays usable while searching.
		super((JDialog) null, "Search", false);

		_treeGraphEditor = simTreeGraphEditor;
		// Need the root of the model presented in the main TreeGraphEditor
		DefaultTreeGraphModel tgm =
				(DefaultTreeGraphModel) _treeGraphEditor.getEditedView().getModel();
		// With no root there is no model to search, so the rest of the setup is skipped.
		if (tgm.getRoot() == null) {
			return;
		}
		// The searched container is the model shown in the editor's main view
		_targetContainer = (BlockContainer) tgm.getRoot().getUserObject();

		_browserPanel = new BrowserPanel();
		setContentPane(_browserPanel);
		setSize(600, 450);
		setAlwaysOnTop(true);
		// Hovering over the result list brings the focus back to it
		new FocusCapture(_browserPanel._searchResult);

		/*
         * Hide the browser (and its property dialog) when focus moves to another
         * window, and show it again when it is reactivated
         */
        WindowAdapter wl = new WindowAdapter() {
        	public void windowClosing(WindowEvent e) {
        		if (DEBUG) System.out.println("windowClosing");
        	}

        	public void windowClosed(WindowEvent e) {
        		if (DEBUG) System.out.println("windowClosed");
        	}

        	public void windowIconified(WindowEvent e) {
        		if (DEBUG) System.out.println("windowIconified");
        	}

        	public void windowDeiconified(WindowEvent e) {
        		if (DEBUG) System.out.println("windowDeiconified");
        	}

        	public void windowActivated(WindowEvent e) {
        		if (DEBUG) System.out.println("windowActivated");
        		// Read at event time, because a new OnBlockProperties replaces the old one on each
        		// selection.
        		JDialog propertyDlg = _browserPanel._onBlockProperties._propertyDlg;
        		// Show again unless the activation comes from the property dialog
        		if (!SimModelBrowser.this.isVisible() && e.getOppositeWindow() != propertyDlg) {
        			SimModelBrowser.this.setVisible(true);
        			SimModelBrowser.this.requestFocus();
        		}
        		if (_browserPanel._toShowProperties.isSelected()
        				&& _browserPanel._searchResult.getSelectedValue() != null) {
        			if (propertyDlg != null && !propertyDlg.isVisible() && propertyDlg.isDisplayable()) {
        				// Restore the property dialog hidden along with the browser
        				propertyDlg.setVisible(true);
        			}
        			// Keep the focus on the result list
        			_browserPanel._searchResult.requestFocus();
        		}
        		// Reflect possible change of model outside the browser
        		_browserPanel._searchBtn.setEnabled(_targetContainer != null
        				&& _targetContainer.getBlockCount() > 0);
        	}

        	public void windowDeactivated(WindowEvent e) {
        		if (DEBUG) System.out.println("windowDeactivated");
        		// A deactivation caused by moving to the submodel window that a sync just brought
        		// up is ignored once, so the browser stays showing. The field is then cleared, so
        		// a later switch to that window hides the browser as usual.
        		if (_browserPanel._syncedSubmodelFrame != null
        				&& _browserPanel._syncedSubmodelFrame == e.getOppositeWindow()) {
        			_browserPanel._syncedSubmodelFrame = null;	// Not again
        			return;
        		}
        		// Focus moving to the property dialog keeps the browser showing
        		if (SimModelBrowser.this.isVisible()) {
        			JDialog propertyDlg = _browserPanel._onBlockProperties._propertyDlg;
        			if (propertyDlg != null && propertyDlg.isVisible() && propertyDlg.isDisplayable()) {
        				// Hide the property dialog too if focus goes to another window
        				if (propertyDlg != e.getOppositeWindow()) {
	        				SimModelBrowser.this.setVisible(false);
	        				propertyDlg.setVisible(false);
        				}
        			} else {
	        			SimModelBrowser.this.setVisible(false);
        			}
        		}
        	}

        	public void windowStateChanged(WindowEvent e) {
        		if (DEBUG) System.out.println("windowStateChanged");
        	}

        	public void windowGainedFocus(WindowEvent e) {
        		if (DEBUG) System.out.println("windowGainedFocus");
        	}

        	public void windowLostFocus(WindowEvent e) {
        		if (DEBUG) System.out.println("windowLostFocus");
        	}
        };
        addWindowListener(wl);
	}

	/**
	 * The type lists are brought up to date each time the browser is shown.
	 */
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);

		if (isVisible && _browserPanel != null) {
			_browserPanel.refresh();
		}
	}

	// Requests focus for a component whenever the mouse enters it
	private class FocusCapture extends MouseAdapter {
		private Component _owner;

		public FocusCapture(Component owner) {
			_owner = owner;
			_owner.addMouseListener(this);
		}

		public void mouseEntered(MouseEvent e) {
			_owner.requestFocus();
		}

		public void mouseExited(MouseEvent e) {}	// Not interesting
	}

	// Content panel holding the search form and the search results
	private class BrowserPanel extends JPanel {
		private final String TYPE_ALL = "All Types";

		private Object _syncedSubmodelFrame;	// Window of the submodel view synchronized to

		// Following members collectively are the GUI components of the dialog
		private JTextField _keywordField = new JTextField();		// search text field
		private JLabel _typeListLabel = new JLabel(SimulationAppProperties.TYPE_COMPONENT_LABEL);
		private JComboBox _typeList = new JComboBox();			// Fill this with candidate types
		private JButton _searchBtn = new JButton(SimulationAppProperties.SEARCH_ACTION_LABEL);
		private JCheckBox _isCaseSensitive =
				new JCheckBox(SimulationAppProperties.CASE_SENSITIVE_CHECKBOX_LABEL);
		private JRadioButton _forSimpleBlock =
				new JRadioButton(BlockCategory.SIMPLE.toDisplayString());
		private JRadioButton _forCompoundBlock =
				new JRadioButton(BlockCategory.COMPOUND.toDisplayString());
		private JRadioButton _forSubmodel =
				new JRadioButton(BlockCategory.SUBMODEL.toDisplayString());
		private JList _searchResult = new JList();			// result list
		private JCheckBox _toShowProperties =
				new JCheckBox(SimulationAppProperties.SHOW_PROPERTIES_CHECKBOX_LABEL);
		private JCheckBox _toAutoSync =
				new JCheckBox(SimulationAppProperties.AUTO_SYNC_FORWARD_CHECKBOX_LABEL);
		private JButton _syncForward =
				new JButton(SimulationAppProperties.SYNC_FORWARD_ACTION_LABEL);
		private JButton _syncBackward =
				new JButton(SimulationAppProperties.SYNC_BACKWARD_ACTION_LABEL);

		// Shows the property dialog of the selected block
		private OnBlockProperties _onBlockProperties =
				new OnBlockProperties(null);

		/**
		 * Must match the radio button that createComponents selects initially.
		 */
		private String _searchCategory =
				_forSimpleBlock.getText();

		private HashSet<Class> _simpleBlockTypes;	// Simple block type collection
		private HashSet<File> _submodelPaths;						// Submodel path collection
		private long _loadTime;						// Time the collections were last gathered

		/*
		 * Compound nodes expanded by forward sync, per block, so that backward
		 * sync can collapse them again
		 */
		private LinkedHashMap<Block, ArrayList<TreeGraphNode>> _toggledNodesMap =
				new LinkedHashMap<Block, ArrayList<TreeGraphNode>>();

		public BrowserPanel() {
			super();

			setBorder(new EmptyBorder(4, 4, 4, 4));
			/*
			 * Gather the simple block types and submodel paths at initialization
			 */
			SimTreeGraph stg = _treeGraphEditor.getEditedView();
			TreeGraphNode root = (TreeGraphNode) stg.getModel().getRoot();
			// Gathered before the components are built, because createComponents fills the type
			// list from these sets.
			_simpleBlockTypes = collectBlockTypes(root, BlockUtilities.BlockCategory.SIMPLE, null);
			_submodelPaths = collectBlockTypes(root, BlockUtilities.BlockCategory.SUBMODEL, null);
			createComponents();
			registerListeners();
		}

		/**
		 * Regathers the type collections if the model or any submodel file has
		 * changed since they were last gathered
		 */
		public void refresh() {
			ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
			SimTreeGraph stg = _treeGraphEditor.getEditedView();
			TreeGraphNode root = (TreeGraphNode) stg.getModel().getRoot();
			/*
			 * Check both the edited state of the model and the modification
			 * times of the submodel files
			 */
			boolean done;
			// The rebuild is skipped only when the model is unedited (or has no user object) and
			// no submodel file is newer than _loadTime. _loadTime starts at 0, so the first
			// showing rebuilds whenever any submodel file has a positive modification time.
			// File.lastModified() gives 0 for a missing file, so a missing file never forces a
			// rebuild.
			if (root.getUserObject() == null
				|| !pm.isContentEdited(root.getUserObject())) {
				done = true;
				for (File submodelPath : _submodelPaths) {
					if (submodelPath.lastModified() > _loadTime) {
						done = false;
						break;
					}
				}
				if (done) {								// This browser form still in synch
					return;
				}
			}
			_simpleBlockTypes = gatherBlockTypesImpl(root, BlockCategory.SIMPLE, null);
			_submodelPaths = collectBlockTypes(root, BlockUtilities.BlockCategory.SUBMODEL, null);
			_loadTime = System.currentTimeMillis();
			refreshTypeList();						// Repopulate it
		}

		private void refreshTypeList() {
			// A disabled list means the compound category is selected. The category listener
			// enables the list before calling this method, so switching away from compound still
			// repopulates it.
			if (!_typeList.isEnabled()) {
				return;
			}

			BlockCategory category = BlockCategory.fromDisplayString(_searchCategory);

			DefaultComboBoxModel cbm;
			switch (category) {
			case SIMPLE:
				cbm = new DefaultComboBoxModel(_simpleBlockTypes.toArray());
				// "All Types" is appended after the collected entries and selected by default.
				cbm.insertElementAt(TYPE_ALL, cbm.getSize());
				_typeList.setModel(cbm);
				_typeList.setSelectedItem(TYPE_ALL);
				break;
			case SUBMODEL:
				cbm = new DefaultComboBoxModel(_submodelPaths.toArray());
				cbm.insertElementAt(TYPE_ALL, cbm.getSize());
				_typeList.setModel(cbm);
				_typeList.setSelectedItem(TYPE_ALL);
				break;
			case COMPOUND:
				// Compound searches ignore the type list, so only its selection is cleared and its
				// model is kept.
				_typeList.getModel().setSelectedItem(null);
				break;
			}
		}

		private void createComponents() {
			setLayout(new BorderLayout(4, 8));

			JPanel searchPanel = new JPanel(new BorderLayout(4, 4));
			add(searchPanel, BorderLayout.NORTH);
			JPanel specPanel = new JPanel(new BorderLayout(4, 4));
			searchPanel.add(specPanel, BorderLayout.CENTER);
			JPanel keywordPanel = new JPanel(new BorderLayout(2, 2));
			specPanel.add(keywordPanel, BorderLayout.NORTH);
			keywordPanel.setBorder(
					new TitledBorder(SimulationAppProperties.SEARCH_STRING_GROUPBOX_TITLE));
			keywordPanel.add(_keywordField, BorderLayout.CENTER);
			keywordPanel.add(_isCaseSensitive, BorderLayout.EAST);
			JPanel forPanel = new JPanel(new BorderLayout(2, 2));
			specPanel.add(forPanel, BorderLayout.CENTER);
			forPanel.setBorder(
					new TitledBorder(SimulationAppProperties.SEARCH_FOR_GROUPBOX_TITLE));
			JPanel categoryPanel = new JPanel();
			forPanel.add(categoryPanel, BorderLayout.NORTH);
			categoryPanel.setLayout(new GridLayout(1, 0, 4, 2));
			categoryPanel.add(_forSimpleBlock);
			categoryPanel.add(_forCompoundBlock);
			categoryPanel.add(_forSubmodel);
			ButtonGroup btnGroup = new ButtonGroup();
			btnGroup.add(_forSimpleBlock);
			btnGroup.add(_forCompoundBlock);
			btnGroup.add(_forSubmodel);
			_forSimpleBlock.setSelected(true);
			JPanel typePanel = new JPanel();
			forPanel.add(typePanel, BorderLayout.CENTER);
			typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));
			typePanel.setBorder(new EmptyBorder(2, 2, 2, 2));
			typePanel.add(_typeListLabel);
			typePanel.add(_typeList);
			_typeListLabel.setLabelFor(_typeList);

			// The initial list is built from simple types to match the default category.
			DefaultComboBoxModel typeModel = new DefaultComboBoxModel(_simpleBlockTypes.toArray());
			typeModel.insertElementAt(TYPE_ALL, typeModel.getSize());	// Add an "All Types"
			_typeList.setModel(typeModel);
			_typeList.setSelectedItem(TYPE_ALL);
			_typeList.setRenderer(new TypeNameRender());

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
			searchPanel.add(buttonPanel, BorderLayout.EAST);
			buttonPanel.add(Box.createVerticalGlue());
			buttonPanel.add(_searchBtn);
			buttonPanel.add(Box.createVerticalGlue());

			JPanel resultPanel = new JPanel(new BorderLayout(8, 4));
			add(resultPanel, BorderLayout.CENTER);
			resultPanel.setBorder(
					new TitledBorder(SimulationAppProperties.SEARCH_RESULTS_GROUPBOX_TITLE));
			resultPanel.add(new JScrollPane(_searchResult), BorderLayout.CENTER);
			JPanel syncPanel = new JPanel(new BorderLayout());
			resultPanel.add(syncPanel, BorderLayout.EAST);
			JPanel syncBtnPanel = new JPanel(new GridLayout(0, 1, 4, 4));
			syncPanel.add(syncBtnPanel, BorderLayout.NORTH);
			syncBtnPanel.add(_toAutoSync);
			syncBtnPanel.add(_syncForward);
			syncBtnPanel.add(_syncBackward);
			// Sync buttons stay disabled until a result is selected.
			_syncForward.setEnabled(false);
			_syncBackward.setEnabled(false);
			syncPanel.add(_toShowProperties, BorderLayout.SOUTH);
		}

		/**
		 * Nodes whose root is not the main model node live in a submodel viewer. That viewer's
		 * window is remembered so its activation does not hide the browser. For nodes in the main
		 * view, or when no node was found, nothing is remembered.
		 */
		private void postNodeSync(TreeGraphNode node, TreeGraphNode simModelNode) {
			// Remember the window of the submodel view hosting the node, so that
			// its activation does not hide the browser
			if (node != null && node.getRoot() != simModelNode) {
				TreeGraphNode submodelNode = (TreeGraphNode) node.getRoot();
				Submodel submodelBlock = (Submodel) submodelNode.getUserObject();

				ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
				SubmodelViewerDeck viewerDeck;
				if ((viewerDeck = pm.getSubmodelViewerDeck(submodelBlock)) != null) {
					_syncedSubmodelFrame =
							SwingUtilities.getWindowAncestor(viewerDeck);
				}
			} else {
				_syncedSubmodelFrame = null;
			}
		}

		private void registerListeners() {
			/*
			 * Category radio button click -> type list update
			 */
			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The category is kept as the button's display text and converted back with
					// fromDisplayString when needed.
					_searchCategory = ((JRadioButton) e.getSource()).getText();
					boolean toEnable = e.getSource() != _forCompoundBlock;
					_typeListLabel.setEnabled(toEnable);
					_typeList.setEnabled(toEnable);
					refreshTypeList();                // List changed accordingly
				}
			};
			_forSimpleBlock.addActionListener(actionListener);
			_forCompoundBlock.addActionListener(actionListener);
			_forSubmodel.addActionListener(actionListener);

			/*
			 * Search button click -> results
			 */
			actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					BlockCategory category =
							BlockCategory.fromDisplayString(_searchCategory);
					String searchText = _keywordField.getText();
					// An empty field is passed on as null rather than as a pattern. Otherwise the
					// text is used as a regular expression, so characters such as '.' or '(' keep
					// their regex meaning. For example, "queue" with case sensitivity off becomes
					// ".*(?i)queue.*", which matches the text anywhere in the name.
					if (searchText.length() == 0) {
						searchText = null;
					}
					if (searchText != null) {
						if (!_isCaseSensitive.isSelected()) {
							searchText = "(?i)" + searchText;
						}
						searchText = ".*" + searchText + ".*";    // Match anywhere in the name
					}
					Object targetType = null;
					// A disabled type list, as in the compound category, leaves the search
					// unfiltered by type.
					if (_typeList.isEnabled()) {
						targetType = _typeList.getModel().getSelectedItem();
						if (TYPE_ALL.equals(targetType)) {
							targetType = null;
						}
					}
					Class[] blockTypes;
					// For submodels the type filter is always Submodel.class, because the chosen
					// item there is a File that is matched by path below. For the simple category
					// a chosen Class is the only type, and "All Types" gives an empty array.
					if (BlockCategory.SUBMODEL.equals(category)) {
						blockTypes = new Class[] {Submodel.class};
					} else {
						if (targetType != null && targetType.getClass() == Class.class) {
							blockTypes = new Class[] {(Class) targetType};
						} else {
							blockTypes = new Class[0];
						}
					}
					List<Block> results = BlockUtilities.collectAllInstances(
							_targetContainer, searchText,
							BlockCategory.fromDisplayString(_searchCategory),
							blockTypes, null);

					/*
					 * Further trim the results according to the user selected submodel
					 * path (if specified)
					 */
					if (targetType != null && BlockCategory.SUBMODEL.equals(category)) {
						List<Block> resultsTmp = results;
						results = new ArrayList<Block>();
						String submodelPath = ((File) targetType).getPath();
						for (Block submodelBlock : resultsTmp) {
							submodelBlock = (Submodel) submodelBlock;
							if (submodelPath.equals(new File(((Submodel) submodelBlock).getSubmodelPath()).getPath())) {
								results.add((Submodel) submodelBlock);
							}
						}
					}
					_searchResult.setListData(results.toArray());
				}
			};
			_searchBtn.addActionListener(actionListener);

			/*
			 * Select entry in result onto model graph for locating
			 */
			_searchResult.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_searchResult.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Only the final event of a selection change is handled.
					if (e.getValueIsAdjusting()) {
						return;
					}
					Block block = (Block) _searchResult.getSelectedValue();
					// Forward sync is offered only for blocks not yet expanded, and backward sync
					// only for blocks that were expanded. Both are disabled while auto sync is on.
					_syncForward.setEnabled(!_toAutoSync.isSelected()
							&& block != null && !_toggledNodesMap.containsKey(block));
					_syncBackward.setEnabled(!_toAutoSync.isSelected()
							&& block != null && _toggledNodesMap.containsKey(block));
					if (block == null) {
						return;
					}
					TreeGraphNode node = null;
					SimTreeGraph stg = _treeGraphEditor.getEditedView();
					TreeGraphNode simModelNode = (TreeGraphNode) stg.getModel().getRoot();
					// With auto sync off the node is only looked up, not selected. It is still
					// used for the property dialog and for tracking the submodel window.
					node = deepSearchNode(block, (SimModel) simModelNode.getUserObject(),
							stg, _treeGraphEditor, _toAutoSync.isSelected(), true, true);

					postNodeSync(node, simModelNode);
					// Bring up the property dialog of the found node if requested
					if (node != null && _toShowProperties.isSelected()) {
						// Only one property dialog is open at a time: the previous one is closed
						// before a new action is built for the newly selected node.
						if (_onBlockProperties != null) {
							_onBlockProperties.dispose();	// Close first
						}
						_onBlockProperties = new OnBlockProperties(node);
						// The event argument is never read, so null is enough here.
						_onBlockProperties.actionPerformed(null);
						_searchResult.requestFocus();	// Don't let property dialog take focus
					}
				}
			});
			// Both sync buttons follow this box, by the same rule as on a selection.
			_toAutoSync.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					Object block = _searchResult.getSelectedValue();
					_syncForward.setEnabled(!_toAutoSync.isSelected()
							&& block != null && !_toggledNodesMap.containsKey(block));
					_syncBackward.setEnabled(!_toAutoSync.isSelected()
							&& block != null && _toggledNodesMap.containsKey(block));
				}
			});
			_syncForward.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					Block block = (Block) _searchResult.getSelectedValue();
					if (block == null) {
						return;
					}
					SimTreeGraph stg = _treeGraphEditor.getEditedView();
					if (stg == null) {
						return;
					}
					TreeGraphNode simModelNode = (TreeGraphNode) stg.getModel().getRoot();
					TreeGraphNode targetNode = deepSearchNode(block, (SimModel) simModelNode.getUserObject(),
							stg, _treeGraphEditor, true, true, true);

					postNodeSync(targetNode, simModelNode);
					if (targetNode == null) {
						return;
					}
					// A block already expanded by an earlier forward sync is not recorded a second
					// time.
					if (!_toggledNodesMap.containsKey(block)) {
						ArrayList<TreeGraphNode> toggledNodes = new ArrayList<TreeGraphNode>();
						// Expand every collapsed node from the target up to the root,
						// remembering each one
						TreeGraphNode node = targetNode;
						// Walks from the target up to the root, expanding every collapsed compound
						// node on the path. The nodes are recorded innermost first, and backward
						// sync replays them in that same order.
						while (node != null) {
							Object visual = node.getValue("visual");
							if (visual != null && ((VisualVertex) visual).isCollapsed()) {
								_treeGraphEditor.toggleCompoundNode(node, false);
								toggledNodes.add(node);
							}
							node = (TreeGraphNode) node.getParent();
						}
						// An entry is kept only when something was expanded, so backward sync
						// finds nothing to undo otherwise.
						if (!toggledNodes.isEmpty()) {
							// Nothing to remember if nothing was expanded
							_toggledNodesMap.put(block, toggledNodes);
						}
					}
					_syncForward.setEnabled(false);
					_syncBackward.setEnabled(!_toAutoSync.isSelected());
				}
			});
			_syncBackward.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					Block block = (Block) _searchResult.getSelectedValue();
					if (block == null) {
						return;
					}
					ArrayList<TreeGraphNode> toggledNodes = _toggledNodesMap.get(block);
					if (toggledNodes == null) {
						return;
					}
					for (TreeGraphNode node : toggledNodes) {
						Object visual = node.getValue("visual");
						// Nodes the user has collapsed again since the forward sync are left
						// alone.
						if (visual != null && !((VisualVertex) visual).isCollapsed()) {
							_treeGraphEditor.toggleCompoundNode(node, true);
						}
					}
					_toggledNodesMap.remove(block);
					_syncBackward.setEnabled(false);
					_syncForward.setEnabled(!_toAutoSync.isSelected());
				}
			});
		}
	}

	/**
	 * Selects the node of a given block in the model view. If the block is not
	 * found there but is nested in a submodel, the submodel viewer is brought up
	 * and the node is selected in it.
	 *
	 * @param block							block concerned
	 * @param simModel						containing model used
	 * @param modelView						view of the model to search first
	 * @param modelEditor					editor hosting modelView
	 * @param clearSelection				clear previous selection
	 * @param autoScroll					bring the node found into view
	 */
	public static void deepSyncWithModelView(Block block, SimModel simModel, SimTreeGraph modelView,
				SimTreeGraphEditor modelEditor, boolean clearSelection, boolean autoScroll) {
		deepSearchNode(block, simModel, modelView, modelEditor, true, clearSelection, autoScroll);
	}

	// Finds the node of the block in the model view or in the view of its
	// enclosing submodel, optionally selecting it; returns null if not found
    private static TreeGraphNode deepSearchNode(Block block, SimModel simModel, SimTreeGraph modelView,
            SimTreeGraphEditor modelEditor, boolean toSelect, boolean clearSelection, boolean autoScroll) {
		if (block == null || modelView == null || modelEditor == null) {
			return null;
		}
		Submodel submodelBlock = null;
		TreeGraphNode node = null;

		// Search the given model view for the node corresponding to block
		if (modelView != null
				&& (node = SimTreeGraph.Utilities.findNode((TreeGraphNode) modelView.getModel().getRoot(), block)) != null) {
			if (toSelect) {
				modelEditor.selectBlock(node, clearSelection, autoScroll);
			}
		} else {			// Nested in a submodel?
			BlockContainer parent = block.getContainer();
			// The walk stops at the nearest enclosing Submodel. The continue re-tests the loop
			// condition, which now fails. The walk also stops when a container is not a Block,
			// which means the block was not inside any submodel.
			while (submodelBlock == null && parent != null && parent instanceof Block) {
				// Walk up the containers to the nearest enclosing submodel
				if (parent instanceof Submodel) {
					submodelBlock = (Submodel) parent;
					continue;
				}
				parent = ((Block) parent).getContainer();
			}
		}

		// If possible, make visually sync'd within a (nested) submodel view
		if (submodelBlock != null) {
			ProjectManager pm = SimulationStudio.getInstance().getProjectManager();

			SimTreeGraph sTreeGraph = null;
			SubmodelViewerDeck viewerDeck = pm.getSubmodelViewerDeck(submodelBlock);
			// An already-open viewer is invoked again to bring it forward; a missing one is opened
			// only when autoScroll is set. The deck is fetched again afterwards because the
			// invocation may have created it.
			if (viewerDeck != null || autoScroll) {
				// Bring up the submodel viewer
				SubmodelViewerDeck.invokeSubmodelViewer(submodelBlock, null);
				viewerDeck = pm.getSubmodelViewerDeck(submodelBlock);
			}
			if (viewerDeck != null) {
				sTreeGraph = (SimTreeGraph) viewerDeck.getViewer(submodelBlock);
				sTreeGraph.putClientProperty("Animation Policy Map Key", simModel);
			}
			if (sTreeGraph != null
					&& block != submodelBlock) {
				node = SimTreeGraph.Utilities.findNode(
						(TreeGraphNode) sTreeGraph.getModel().getRoot(), block);
				if (toSelect) {
					TreeSelectionModel selModel = sTreeGraph.getVertexSelectionModel();
					// The submodel view's selection is cleared whatever clearSelection says, so
					// only the found node ends up selected there.
					if (!selModel.isSelectionEmpty()) {
						selModel.clearSelection();
					}
					node.setValue("selected", Boolean.TRUE);      // Idempotent if previously true
					TreePath path = new TreePath(
							sTreeGraph.getModel().getPathToRoot(node));
					selModel.addSelectionPath(path);
					if (autoScroll) {
						SimTreeGraphEditor.scrollNodeToVisible(node, sTreeGraph, true);
					}
				}
			}
		}
		return node;
    }

    /**
     * Clears any set passed in before filling it. Returns null when root is null, and a new set
     * when collectedTypes is null.
     */
    public static HashSet collectBlockTypes(TreeGraphNode root, BlockCategory blockCategory,
    		HashSet collectedTypes) {
    	if (collectedTypes != null) {
    		collectedTypes.clear();
    	}
    	return gatherBlockTypesImpl(root, blockCategory, collectedTypes);
	}

	private static HashSet gatherBlockTypesImpl(TreeGraphNode root,
			BlockCategory blockCategory, HashSet collectedTypes) {
		if (root == null) {
			return null;
		}
		if (collectedTypes == null) {
			collectedTypes = new HashSet();
		}
		// Only leaves are classified; inner nodes are just walked through.
		if (root.isLeaf()) {
			Object userObj = root.getUserObject();
			if (userObj == null) return collectedTypes;
			Class type = userObj.getClass();
			// A type that has already been collected is not examined again. In the SUBMODEL
			// category the set holds only Files, so this check never matches, and every submodel
			// leaf is loaded and searched.
			if (collectedTypes.contains(type)) return collectedTypes;

			// A submodel leaf contributes its path in the SUBMODEL category and is always
			// descended into, so nested submodels are covered. Equal paths collapse into one File
			// in the set.
			if (Submodel.class.isAssignableFrom(type)) {
				if (BlockCategory.SUBMODEL.equals(blockCategory)) {
					collectedTypes.add(new File(((Submodel) userObj).getSubmodelPath()));
				}
				// For submodel blocks, dig inside their model trees
				DefaultTreeGraphModel subTreeGraphModel = ((Submodel) userObj).loadSubmodel();
				if (subTreeGraphModel != null && subTreeGraphModel.getRoot() != null) {
					collectedTypes = gatherBlockTypesImpl(subTreeGraphModel.getRoot(), blockCategory, collectedTypes);
				}
			} else if (BlockCategory.SIMPLE.equals(blockCategory)) {
				// A block counts as simple when it is not compound, or when it is a BlackBox.
				if (!CompoundBlock.class.isAssignableFrom(type) ||
						BlackBox.class.isAssignableFrom(type)) {
					collectedTypes.add(type);
				}
			}
		} else {
			for (int i = 0; i < root.getChildCount(); i++) {
				TreeGraphNode child = (TreeGraphNode) root.getChildAt(i);
				collectedTypes = gatherBlockTypesImpl(child, blockCategory, collectedTypes);
			}
		}
		return collectedTypes;
	}

	private class OnBlockProperties extends AbstractAction {
		private TreeGraphNode _targetNode;
		private Block _targetBlock;
		private SimTabbedDialog _propertyDlg;	// Kept even while open

		public OnBlockProperties(TreeGraphNode blockNode) {
			_targetNode = blockNode;
			if (_targetNode != null) {
				_targetBlock = (Block) blockNode.getUserObject();
			}
			putValue(NAME, SimulationAppProperties.BLOCK_PROPERTIES_ACTION_LABEL);
		}

		/**
		 * Does nothing when no dialog is open. The target node is kept, only the block and the
		 * dialog are dropped.
		 */
		public void dispose() {
			if (_propertyDlg == null) return;

			_propertyDlg.onClose();		// Close the open property dialog
			_propertyDlg = null;
			_targetBlock = null;
		}

		public void actionPerformed(ActionEvent e) {
			BlockTypeKey typeKey = (BlockTypeKey)
					_targetNode.getValue("block type key");
			BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
			if (bi == null) {
				return;
			}
			Object[] tabInfo = bi.getTabs();
			// Tab info holds pairs of title and page class, so fewer than two entries give no
			// complete tab. For example, {title, pageClass} has length 2 and yields one page built
			// from entries 0 and 1.
			if (tabInfo == null || tabInfo.length <= 1) {
				return;
			}

			String title = GUIUtilities.formatString(SimulationAppProperties.BLOCK_PROPERTIES_FOR_WINDOW_TITLE_FMT,
					_targetBlock.getName());
			_propertyDlg =
					new SimTabbedDialog((JDialog) null, title, false) {
				public void onApply() {
					super.onApply();

					// Mark the model as edited
					SimTreeGraph stg =
							_treeGraphEditor.getEditedView();
					TreeGraphNode root = (TreeGraphNode) stg.getModel().getRoot();
					if (root.getUserObject() instanceof SimModel) {
						ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
						pm.addEditedContent(root.getUserObject());
						pm.adjustAttributeChangeStamps(root.getUserObject());
					}
				}

				public void onClose() {
					super.onClose();

					// Inside this anonymous dialog, dispose() resolves to the dialog's own
					// inherited Window.dispose(), not to OnBlockProperties.dispose(), because the
					// dialog class declares that method itself.
					dispose();
				}
			};

			// Tab info holds pairs of tab title and page class
			for (int i = 0; i < tabInfo.length; i += 2) {
				SimTabbedPage page = null;
				try {
					// A page class that cannot be instantiated is skipped, and the remaining tabs
					// are still shown.
					page = (SimTabbedPage) ((Class) tabInfo[i + 1]).newInstance();
				} catch (Exception ex) {
					continue;
				}
				page.init(_targetBlock);
				_propertyDlg.addPage(tabInfo[i].toString(), page);
			}
			// Disposing on close is what makes windowClosed below fire.
			_propertyDlg.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			_propertyDlg.setVisible(true);

			/*
			 * Capture focus for the property dialog on mouse hovering, and give
			 * the focus back to the browser when the property dialog is closed
			 */
			new FocusCapture(_propertyDlg);
			WindowAdapter wl = new WindowAdapter() {
	        	public void windowClosed(WindowEvent e) {
	        		// Returns focus to the browser unless closing already hands focus to it.
	        		if (e.getOppositeWindow() != SimModelBrowser.this) {
	        			SimModelBrowser.this.requestFocus();
	        		}
	        	}
			};
			_propertyDlg.addWindowListener(wl);
		}
	}

	// Accepts Class instances, and renders their simple names
	private class TypeNameRender extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus) {
			Component comp = super.getListCellRendererComponent(
					list, value, index, isSelected, cellHasFocus);

			// The list also holds the "All Types" string and submodel Files, which keep their
			// default text. Only Class entries are shown by their simple name.
			if (value != null && value instanceof Class) {
				Class type = (Class) value;
				if (type != null) {
					String displayText = type.getSimpleName();
					((JLabel) comp).setText(displayText);
				}
			}
			return comp;
		}
	}
}
