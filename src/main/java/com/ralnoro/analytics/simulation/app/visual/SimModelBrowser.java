/*
 * Provides a modeless search window over the blocks of the model shown in a SimTreeGraphEditor and
 * keeps the found blocks in step with that view. BrowserPanel walks the view tree through
 * collectBlockTypes and gatherBlockTypesImpl, loading submodels on the way, to fill a type combo
 * with simple block classes or submodel files. Search turns the keyword into a regex for
 * BlockUtilities.collectAllInstances. Selecting a result runs deepSearchNode, which looks for the
 * node in the main view first and then in the viewer of the enclosing submodel, and can open an
 * OnBlockProperties dialog. Sync Forward expands collapsed ancestors and records them per block in
 * _toggledNodesMap so Sync Backward can collapse them again, while the window listeners hide and
 * re-show the browser and its property dialog together.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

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
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A modeless dialog used for searching blocks in a model and synchronizing
 * the found blocks with the model view.
 * <p>
 * The browser has no parent, but cooperates with the block property dialog it
 * opens. For example, when the user moves focus from the browser to another
 * window, the browser (and its property dialog) will become invisible
 * automatically; when the browser is re-activated, it will become visible
 * again and have focus back.
 */
public class SimModelBrowser extends JDialog {
	/**
	 * Source of the view that is searched and synchronized; getEditedView() is called again on
	 * each search and sync, so whatever view it returns at that moment is the one used.
	 */
	private SimTreeGraphEditor _treeGraphEditor;
	/**
	 * Set from the root's user object; stays null when the root is null, because the constructor
	 * returns before assigning it.
	 */
	private BlockContainer _targetContainer;
	/**
	 * Stays null when the constructor returns early; setVisible checks for that case.
	 */
	private BrowserPanel _browserPanel;

	/**
	 * Turns on the println tracing in the window listener; it is package-visible and not final.
	 */
	static boolean DEBUG = false;
	private static final String BLOCK_PROPERTIES = "Block Properties";

	public SimModelBrowser(SimTreeGraphEditor simTreeGraphEditor) {
		// A null JDialog owner gives a window with no parent, and the final false makes it
		// modeless.
		super((JDialog) null, "Search", false);

		_treeGraphEditor = simTreeGraphEditor;
		DefaultTreeGraphModel tgm = _treeGraphEditor.getEditedView().getModel();
		// Returning here also skips installing the content pane and the window listener below.
		if (tgm.getRoot() == null)
			return;
		this._targetContainer = (BlockContainer) tgm.getRoot().getUserObject();

		_browserPanel = new BrowserPanel();
		setContentPane(_browserPanel);

		setSize(600, 450);
		setAlwaysOnTop(true);

		// Hovering over the result list gives it focus; the FocusCapture registers itself, so
		// nothing else needs to keep it.
		new FocusCapture(_browserPanel._searchResult);
		WindowAdapter wl = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (DEBUG)
					System.out.println("windowClosing");
			}

			public void windowClosed(WindowEvent e) {
				if (DEBUG)
					System.out.println("windowClosed");
			}

			public void windowIconified(WindowEvent e) {
				if (DEBUG)
					System.out.println("windowIconified");
			}

			public void windowDeiconified(WindowEvent e) {
				if (DEBUG)
					System.out.println("windowDeiconified");
			}

			// Re-shows the browser unless the window it was activated from is its own property
			// dialog, then restores a hidden property dialog that is still displayable when Show
			// Properties is on and a result is selected.
			public void windowActivated(WindowEvent e) {
				if (DEBUG)
					System.out.println("windowActivated");

				// Null until a property dialog has been built, and reset to null by
				// OnBlockProperties.dispose.
				JDialog propertyDlg = _browserPanel._onBlockProperties._propertyDlg;

				if (!isVisible() && e.getOppositeWindow() != propertyDlg) {
					setVisible(true);
					requestFocus();
				}

				if (_browserPanel._toShowProperties.isSelected()
						&& _browserPanel._searchResult.getSelectedValue() != null) {
					if (propertyDlg != null && !propertyDlg.isVisible()
							&& propertyDlg.isDisplayable())
						propertyDlg.setVisible(true);

					_browserPanel._searchResult.requestFocus();
				}

				// Recomputed on each activation so model edits made elsewhere count; for example,
				// a container with getBlockCount() of 0 leaves Search disabled.
				_browserPanel._searchBtn
						.setEnabled(_targetContainer != null
								&& _targetContainer.getBlockCount() > 0);
			}

			// When focus moves to the submodel frame that was just synchronized, the browser stays
			// visible once; clearing the reference makes the next deactivation hide it as usual.
			public void windowDeactivated(WindowEvent e) {
				if (DEBUG)
					System.out.println("windowDeactivated");

				if (_browserPanel._syncedSubmodelFrame != null
						&& _browserPanel._syncedSubmodelFrame == e
								.getOppositeWindow()) {
					_browserPanel._syncedSubmodelFrame = null;
					return;
				}

				// The browser hides when focus leaves to any other window; if the property dialog
				// is showing and focus went to it, both stay visible, otherwise both are hidden.
				if (isVisible()) {
					JDialog propertyDlg = _browserPanel._onBlockProperties._propertyDlg;
					if (propertyDlg == null || !propertyDlg.isVisible()
							|| !propertyDlg.isDisplayable()) {
						setVisible(false);
					} else if (propertyDlg != e.getOppositeWindow()) {
						setVisible(false);
						propertyDlg.setVisible(false);
					}
				}
			}

			public void windowStateChanged(WindowEvent e) {
				if (DEBUG)
					System.out.println("windowStateChanged");
			}

			public void windowGainedFocus(WindowEvent e) {
				if (DEBUG)
					System.out.println("windowGainedFocus");
			}

			public void windowLostFocus(WindowEvent e) {
				if (DEBUG)
					System.out.println("windowLostFocus");
			}
		};
		addWindowListener(wl);
	}

	/**
	 * Each showing refreshes the type lists; the null check covers a browser built over a model
	 * with no root.
	 */
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);

		if (isVisible && _browserPanel != null) {
			_browserPanel.refresh();
		}
	}

	/**
	 * Gives focus to its component whenever the mouse enters it; exits are ignored, so focus stays
	 * until something else takes it.
	 */
	private class FocusCapture extends MouseAdapter {
		private Component _owner;

		public FocusCapture(Component owner) {
			_owner = owner;
			_owner.addMouseListener(this);
		}

		public void mouseEntered(MouseEvent e) {
			_owner.requestFocus();
		}

		public void mouseExited(MouseEvent e) {
			// do nothing
		}
	}

	private class BrowserPanel extends JPanel {
		/**
		 * Appended last to both combo models; Search maps it back to a null target type, so no
		 * type filter is applied.
		 */
		private final String TYPE_ALL = "All Types";

		/**
		 * Written by postNodeSync and read, then cleared, by windowDeactivated.
		 */
		private Object _syncedSubmodelFrame; // remembering last synchronized
												// submodel frame reference

		private JTextField _keywordField = new JTextField();
		private JLabel _typeListLabel = new JLabel("Type:  ");
		private JComboBox _typeList = new JComboBox();
		private JButton _searchBtn = new JButton("Search");
		private JCheckBox _isCaseSensitive = new JCheckBox("Case Sensitive");
		private JRadioButton _forSimpleBlock = new JRadioButton(
				BlockCategory.SIMPLE.toDisplayString());
		private JRadioButton _forCompoundBlock = new JRadioButton(
				BlockCategory.COMPOUND.toDisplayString());
		private JRadioButton _forSubmodel = new JRadioButton(
				BlockCategory.SUBMODEL.toDisplayString());

		private JList _searchResult = new JList();
		private JCheckBox _toShowProperties = new JCheckBox("Show Properties");
		private JCheckBox _toAutoSync = new JCheckBox("Auto-Sync Forward");
		private JButton _syncForward = new JButton("Sync Forward");
		private JButton _syncBackward = new JButton("Sync Backward");

		private OnBlockProperties _onBlockProperties = new OnBlockProperties(
				null);

		/**
		 * Holds the display text of the selected radio button, converted back with
		 * BlockCategory.fromDisplayString; it starts out matching _forSimpleBlock, which
		 * createComponents selects.
		 */
		private String _searchCategory = _forSimpleBlock.getText(); // default
																	// selected
																	// category
		private HashSet<Class> _simpleBlockTypes;
		/**
		 * Each File's lastModified() is compared with _loadTime in refresh to decide whether a
		 * rebuild is needed.
		 */
		private HashSet<File> _submodelPaths;
		/**
		 * Starts at 0, so on the first refresh any existing submodel file (lastModified() greater
		 * than 0) triggers a rebuild.
		 */
		private long _loadTime;

		/**
		 * Maps a block to the ancestor nodes that Sync Forward expanded for it; whether a block is
		 * a key decides which sync button is enabled, and blocks whose sync expanded nothing never
		 * become keys.
		 */
		private LinkedHashMap<Block, ArrayList<TreeGraphNode>> _toggledNodesMap = new LinkedHashMap();

		/**
		 * The type sets must be collected before createComponents, which builds the initial combo
		 * model from _simpleBlockTypes.
		 */
		public BrowserPanel() {
			setBorder(new EmptyBorder(4, 4, 4, 4));

			SimTreeGraph stg = _treeGraphEditor.getEditedView();
			TreeGraphNode root = stg.getModel().getRoot();
			// A null third argument makes the walk allocate a new set; the root is never null here
			// because the constructor returned earlier in that case.
			_simpleBlockTypes = SimModelBrowser.collectBlockTypes(root, // start
																		// point
					BlockCategory.SIMPLE, // given category
					null);
			_submodelPaths = SimModelBrowser.collectBlockTypes(root, // start
																		// point
					BlockCategory.SUBMODEL, // given category
					null);

			createComponents();
			registerListeners();
		}

		/**
		 * To be called when the dialog is about to be displayed, the method
		 * refreshes the searchable block types when the model has been edited
		 * or any submodel file has changed since the last load.
		 */
		public void refresh() {
			// The rebuild is skipped only when the top model is absent or unedited and no submodel
			// file is newer than _loadTime; short-circuiting avoids calling isContentEdited with a
			// null object.
			ProjectManager pm = SimulationStudio.getInstance()
					.getProjectManager();
			SimTreeGraph stg = _treeGraphEditor.getEditedView();
			TreeGraphNode root = stg.getModel().getRoot();

			// nothing to do if the model is unedited and no submodel file is
			// newer than the last load
			if (root.getUserObject() == null
					|| !pm.isContentEdited(root.getUserObject())) {
				boolean done = true;
				// Example: with _loadTime 1000 and one submodel file modified at 1500, done
				// becomes false and both sets are rebuilt.
				for (File submodelPath : _submodelPaths) {
					if (submodelPath.lastModified() > _loadTime) {
						done = false;
						break;
					}
				}

				if (done)
					return;
			}

			// need to rebuild this.
			_simpleBlockTypes = SimModelBrowser.gatherBlockTypesImpl(root, // start
																			// point
					BlockCategory.SIMPLE, // given category
					null);
			_submodelPaths = SimModelBrowser.collectBlockTypes(root, // start
																		// point
					BlockCategory.SUBMODEL, // given category
					null);
			// Stamping the time after the rebuild means only file changes made later trigger the
			// next rebuild.
			_loadTime = System.currentTimeMillis();
			// refreshTypeList does nothing while the combo is disabled for the compound category,
			// so the new sets appear once the user switches back.
			refreshTypeList();
		}

		/**
		 * Rebuilds the combo for the current category; for example, simple types {A, B} give the
		 * entries A, B, All Types, with All Types selected. The order of A and B follows the
		 * HashSet.
		 */
		private void refreshTypeList() { // based on current category selection
			// A disabled combo is ignored by Search, so its model need not be kept up to date.
			if (!_typeList.isEnabled())
				return;

			BlockCategory category = BlockCategory
					.fromDisplayString(_searchCategory);
			DefaultComboBoxModel cbm;
			switch (category) {
			case SIMPLE:
				cbm = new DefaultComboBoxModel(_simpleBlockTypes.toArray());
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
				// Compound searches have no type filter; clearing the selection leaves the
				// previous entries in place but shows nothing selected.
				_typeList.getModel().setSelectedItem(null);
				break;
			}
		}

		/**
		 * Lays out the keyword and category controls at the top with Search on their right, and
		 * the result list in the centre with the sync controls beside it.
		 */
		private void createComponents() {

			this.setLayout(new BorderLayout(4, 8));

			// Search Panel
			JPanel searchPanel = new JPanel(new BorderLayout(4, 4));
			this.add(searchPanel, BorderLayout.NORTH);
			{
				JPanel specPanel = new JPanel(new BorderLayout(4, 4));
				searchPanel.add(specPanel, BorderLayout.CENTER);
				{
					JPanel p1 = new JPanel(new BorderLayout(2, 2));
					specPanel.add(p1, BorderLayout.NORTH);
					{
						p1.setBorder(new TitledBorder(
								"Search String (all or part of the block name):"));
						p1.add(_keywordField, BorderLayout.CENTER);
						p1.add(_isCaseSensitive, BorderLayout.EAST);
					}

					JPanel p2 = new JPanel(new BorderLayout(2, 2));
					specPanel.add(p2, BorderLayout.CENTER);
					{
						p2.setBorder(new TitledBorder("Search For"));
						JPanel p21 = new JPanel();
						p2.add(p21, BorderLayout.NORTH);
						{
							p21.setLayout(new GridLayout(1, 0, 4, 2));
							p21.add(_forSimpleBlock);
							p21.add(_forCompoundBlock);
							p21.add(_forSubmodel);
						}
						ButtonGroup btnGroup = new ButtonGroup();
						btnGroup.add(_forSimpleBlock);
						btnGroup.add(_forCompoundBlock);
						btnGroup.add(_forSubmodel);
						// Matches the initial _searchCategory; the category listeners are
						// registered later, so this does not run them.
						_forSimpleBlock.setSelected(true);

						JPanel p22 = new JPanel();
						p2.add(p22, BorderLayout.CENTER);
						{
							p22.setLayout(new BoxLayout(p22, BoxLayout.X_AXIS));
							p22.setBorder(new EmptyBorder(2, 2, 2, 2));
							p22.add(_typeListLabel);
							p22.add(_typeList);

							_typeListLabel.setLabelFor(_typeList);
							// Mirrors the SIMPLE case of refreshTypeList for the first display.
							DefaultComboBoxModel cbm = new DefaultComboBoxModel(
									_simpleBlockTypes.toArray());
							cbm.insertElementAt(TYPE_ALL, cbm.getSize());
							_typeList.setModel(cbm);
							_typeList.setSelectedItem(TYPE_ALL);
							// The renderer shows simple class names; File and TYPE_ALL entries
							// keep their default text.
							_typeList.setRenderer(new TypeNameRender());
						}
					}
				}

				JPanel p3 = new JPanel();
				p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));
				searchPanel.add(p3, BorderLayout.EAST);
				{
					p3.add(Box.createVerticalGlue());
					p3.add(_searchBtn);
					p3.add(Box.createVerticalGlue());
				}
			}

			// Result Panel
			JPanel resultPanel = new JPanel(new BorderLayout(8, 4));
			this.add(resultPanel, BorderLayout.CENTER);
			{
				resultPanel.setBorder(new TitledBorder("Search Results"));
				resultPanel.add(new JScrollPane(_searchResult),
						BorderLayout.CENTER);

				JPanel p4 = new JPanel(new BorderLayout());
				resultPanel.add(p4, BorderLayout.EAST);
				{
					JPanel syncBtnPanel = new JPanel(new GridLayout(0, 1, 4, 4));
					p4.add(syncBtnPanel, BorderLayout.NORTH);
					{
						syncBtnPanel.add(_toAutoSync);
						syncBtnPanel.add(_syncForward);
						syncBtnPanel.add(_syncBackward);

						// Stay disabled until a result is selected, after which the selection
						// listener sets them.
						_syncForward.setEnabled(false);
						_syncBackward.setEnabled(false);
					}
					p4.add(_toShowProperties, BorderLayout.SOUTH);
				}
			}
		}

		/**
		 * A node whose tree root is not the main model root lives in a submodel viewer;
		 * remembering that viewer's window stops windowDeactivated from hiding the browser when
		 * the sync moves focus there.
		 */
		private void postNodeSync(TreeGraphNode node, TreeGraphNode simModelNode) {
			if (node == null)
				return;
			if (node.getRoot() != simModelNode) {
				// The root of a submodel tree is expected to carry the Submodel block as its user
				// object.
				TreeGraphNode submodelNode = (TreeGraphNode) node.getRoot();
				Submodel submodelBlock = (Submodel) submodelNode
						.getUserObject();
				ProjectManager pm = SimulationStudio.getInstance()
						.getProjectManager();
				SubmodelViewerDeck viewerDeck;
				// When no viewer deck is registered, the previously remembered frame is kept.
				if ((viewerDeck = pm.getSubmodelViewerDeck(submodelBlock)) != null)
					_syncedSubmodelFrame = SwingUtilities
							.getWindowAncestor(viewerDeck);
			} else {
				_syncedSubmodelFrame = null; // clear it in case of one-level
												// node have been synchronized
			}
		}

		private void registerListeners() {

			// register listeners with category radio buttons
			ActionListener al = new ActionListener() {
				// Choosing the compound category disables the type label and combo, because
				// compound searches are not filtered by type.
				public void actionPerformed(ActionEvent e) {
					_searchCategory = ((JRadioButton) e.getSource()).getText();

					// delegate further processing to the method itself
					boolean toEnable = e.getSource() != _forCompoundBlock;
					_typeListLabel.setEnabled(toEnable);
					_typeList.setEnabled(toEnable);
					// Runs after the enable change, since refreshTypeList returns early when the
					// combo is disabled.
					refreshTypeList();
				}
			};
			_forSimpleBlock.addActionListener(al);
			_forCompoundBlock.addActionListener(al);
			_forSubmodel.addActionListener(al);

			// register search with search button
			al = new ActionListener() {
				// Builds a regex that contains the keyword literally; for example, "a.b" without
				// Case Sensitive becomes .*(?i)\Qa.b\E.*, which matches any name containing a.b in
				// any case, while an empty field passes null.
				public void actionPerformed(ActionEvent e) {
					BlockCategory category = BlockCategory
							.fromDisplayString(_searchCategory);
					String searchText = _keywordField.getText();
					if (0 == searchText.length())
						searchText = null;
					Object targetType; // for "all" or simple blocks
					if (searchText != null) {
						// match the typed text literally
						searchText = Pattern.quote(searchText);
						if (!_isCaseSensitive.isSelected())
							searchText = "(?i)" + searchText;
						searchText = ".*" + searchText + ".*";
					}

					// The combo is read only when it is enabled, and All Types counts as no
					// selection.
					targetType = null;
					if (_typeList.isEnabled()) {
						targetType = _typeList.getModel()
								.getSelectedItem();
						if (TYPE_ALL.equals(targetType))
							targetType = null;
					}

					Class[] blockTypes;

					// The submodel category always searches Submodel.class and narrows by file
					// afterwards; a Class picked in the combo gives a one-type array, and anything
					// else gives an empty array.
					if (BlockCategory.SUBMODEL.equals(category)) // target
																	// submodel
																	// only
						blockTypes = new Class[] { Submodel.class };
					else if (targetType != null
							&& targetType.getClass() == Class.class) {
						// picked one specific type
						blockTypes = new Class[] { (Class) targetType };
					}

					else
						blockTypes = new Class[0];

					// The category passed here is derived again from _searchCategory, so it
					// matches the category used above.
					List<Block> results = BlockUtilities.collectAllInstances(
							_targetContainer, searchText,
							BlockCategory.fromDisplayString(_searchCategory),
							blockTypes, null);

					// The combo's File was built from getSubmodelPath(), so a block is kept when
					// its path, normalized the same way, equals that file's getPath().
					if (targetType != null
							&& BlockCategory.SUBMODEL.equals(category)) {
						List<Block> resultsTmp = results;
						results = new ArrayList();

						// For example, a selected file models/a.sub keeps only blocks whose
						// getSubmodelPath(), wrapped in a File, gives the same getPath() string.
						String submodelPath = ((File) targetType).getPath();
						Iterator iter = resultsTmp.iterator();
						while (iter.hasNext()) {
							Object block = (Block) iter.next();
							Submodel submodelBlock = (Submodel) block;
							if (submodelPath.equals(new File(submodelBlock
									.getSubmodelPath()).getPath()))
								results.add(submodelBlock);
						}
					}

					// Replacing the list data clears the current selection, so the selection
					// listener resets both sync buttons.
					_searchResult.setListData(results.toArray());
				}
			};
			_searchBtn.addActionListener(al);

			// Single selection guarantees that getSelectedValue is the only block the sync actions
			// work on.
			_searchResult.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_searchResult.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							// Intermediate events during a drag are ignored, so the node is
							// located only once per final selection.
							if (e.getValueIsAdjusting())
								return;

							TreeGraphNode node;
							Block block = (Block) _searchResult
									.getSelectedValue();
							// Forward is enabled only when auto-sync is off, a block is selected
							// and its ancestors are not already expanded; Backward needs the same,
							// except that the block must already have expanded ancestors.
							_syncForward.setEnabled(!_toAutoSync.isSelected()
									&& block != null
									&& !_toggledNodesMap.containsKey(block));
							_syncBackward.setEnabled(!_toAutoSync.isSelected()
									&& block != null
									&& _toggledNodesMap.containsKey(block));
							if (block == null)
								return;

							node = null;
							SimTreeGraph stg = _treeGraphEditor
									.getEditedView();
							TreeGraphNode simModelNode = stg
									.getModel().getRoot();
							// Auto-sync decides only whether the node is selected; the node is
							// still located, and a submodel viewer may still be opened, because
							// autoScroll is true.
							node = SimModelBrowser.deepSearchNode(block,
									(SimModel) simModelNode.getUserObject(),
									stg, _treeGraphEditor, _toAutoSync
											.isSelected(), true, true);

							postNodeSync(node, simModelNode);

							// Each new selection closes the previous property dialog and opens one
							// for the newly found node; a block with no node opens nothing.
							if (node != null && _toShowProperties.isSelected()) {
								if (_onBlockProperties != null)
									_onBlockProperties.dispose();
								_onBlockProperties = new OnBlockProperties(
										node);
								// The event argument is not read, so null is enough.
								_onBlockProperties.actionPerformed(null);
								// A synchronization call at the editor side
								// favors the editor. Retrieve the focus back.
								_searchResult.requestFocus();
							}
						}
					});

			// register "auto sync forward" with search result
			_toAutoSync.addActionListener(new AbstractAction() {
				// Applies the same enable rules as the selection listener whenever auto-sync is
				// toggled.
				public void actionPerformed(ActionEvent e) {
					Object block = _searchResult.getSelectedValue();
					_syncForward.setEnabled(!_toAutoSync.isSelected()
							&& block != null
							&& !_toggledNodesMap.containsKey(block));
					_syncBackward.setEnabled(!_toAutoSync.isSelected()
							&& block != null
							&& _toggledNodesMap.containsKey(block));
				}
			});

			// register listeners with forward/backward nodes navigations
			_syncForward.addActionListener(new AbstractAction() {
				// Sync Forward always selects the node, whatever the auto-sync setting.
				public void actionPerformed(ActionEvent e) {
					Block block = (Block) _searchResult.getSelectedValue();
					if (block == null)
						return;

					SimTreeGraph stg = _treeGraphEditor.getEditedView();
					if (stg == null)
						return;

					TreeGraphNode simModelNode = stg
							.getModel().getRoot();
					TreeGraphNode targetNode = SimModelBrowser.deepSearchNode(
							block, (SimModel) simModelNode.getUserObject(),
							stg, _treeGraphEditor, true, true, true);

					postNodeSync(targetNode, simModelNode);

					/*
					 * No nodes will be toggled as long as we cannot find it
					 * from the Model View.
					 */
					if (targetNode == null)
						return;

					/*
					 * Expand the collapsed ancestors and remember them so they
					 * can be collapsed again.
					 */
					if (!_toggledNodesMap.containsKey(block)) {
						ArrayList<TreeGraphNode> toggledNodes = new ArrayList();
						// Walks from the target up to the root and expands every collapsed node
						// that has a visual vertex, the target included; the list is therefore
						// stored innermost first.
						for (TreeGraphNode node = targetNode; node != null; node = (TreeGraphNode) node
								.getParent()) {
							Object vv = node.getValue("visual");
							if (vv != null) {
								VisualVertex vertex = (VisualVertex) vv;
								if (vertex.isCollapsed()) {
									_treeGraphEditor.toggleCompoundNode(node,
											false);
									toggledNodes.add(node);
								}
							}
						}
						// A sync that expanded nothing records no entry, so Backward then finds
						// nothing to collapse and returns.
						if (!toggledNodes.isEmpty())
							_toggledNodesMap.put(block, toggledNodes);
					}

					_syncForward.setEnabled(false);
					// Backward is enabled here even when nothing was recorded, as long as
					// auto-sync is off.
					_syncBackward.setEnabled(!_toAutoSync.isSelected());
				}
			});
			_syncBackward.addActionListener(new AbstractAction() {
				// Collapses the recorded nodes innermost first, skipping any the user has
				// collapsed in the meantime.
				public void actionPerformed(ActionEvent e) {
					Block block = (Block) _searchResult.getSelectedValue();
					if (block == null)
						return;

					ArrayList<TreeGraphNode> toggledNodes = _toggledNodesMap
							.get(block);
					if (toggledNodes == null)
						return;

					for (TreeGraphNode node : toggledNodes) {
						Object vv = node.getValue("visual");
						if (vv != null) {
							VisualVertex vertex = (VisualVertex) vv;
							if (!vertex.isCollapsed()) {
								_treeGraphEditor.toggleCompoundNode(node, true);
							}
						}
					}
					// Removing the entry lets a later Sync Forward expand the ancestors and record
					// them again.
					_toggledNodesMap.remove(block);

					_syncBackward.setEnabled(false);
					_syncForward.setEnabled(!_toAutoSync.isSelected());
				}
			});
		}
	}

	/**
	 * Selects the given block in the model view, or, if the block is nested in
	 * a submodel, in the viewer of that submodel.
	 * 
	 * @param block
	 *            the block to select
	 * @param simModel
	 *            the model the block was searched from
	 * @param modelView
	 *            the model view
	 * @param modelEditor
	 *            the editor of the model view
	 * @param clearSelection
	 *            whether to clear the current selection first
	 * @param autoScroll
	 *            whether to scroll the selected node into view
	 */
	public static void deepSyncWithModelView(Block block, SimModel simModel,
			SimTreeGraph modelView, SimTreeGraphEditor modelEditor,
			boolean clearSelection, boolean autoScroll) {
		// Always selects, unlike the browser's own calls, which may only locate the node.
		deepSearchNode(block, simModel, modelView, modelEditor, true,
				clearSelection, autoScroll);
	}

	/**
	 * Looks for the block in the main view first; if it is not there, climbs the containers to the
	 * nearest enclosing Submodel, stopping at the first container that is not a Block. It returns
	 * the node found in either view, or null, with toSelect deciding whether that node is also
	 * selected.
	 */
	private static TreeGraphNode deepSearchNode(Block block, SimModel simModel,
			SimTreeGraph modelView, SimTreeGraphEditor modelEditor,
			boolean toSelect, boolean clearSelection, boolean autoScroll) {
		if (block == null || modelView == null || modelEditor == null)
			return null;

		Submodel submodelBlock = null;
		TreeGraphNode node = null;

		if (modelView != null
				&& (node = SimTreeGraph.Utilities.findNode(modelView
						.getModel().getRoot(), block)) != null) {
			if (toSelect)
				modelEditor.selectBlock(node, clearSelection, autoScroll);

		} else {
			// Search for nested owner submodel for the block.
			BlockContainer parent = block.getContainer();
			while (submodelBlock == null && parent != null
					&& parent instanceof Block) {
				if (parent instanceof Submodel) {
					submodelBlock = (Submodel) parent;
				} else {
					parent = ((Block) parent).getContainer();
				}
			}
		}

		if (submodelBlock != null) {
			ProjectManager pm = SimulationStudio.getInstance()
					.getProjectManager();
			SimTreeGraph submodelView = null;

			// open the submodel viewer when one exists or scrolling is
			// requested
			SubmodelViewerDeck viewerDeck = pm
					.getSubmodelViewerDeck(submodelBlock);
			// An existing viewer deck is invoked again, and autoScroll alone can open one; the
			// deck is then fetched again because invoking may create it.
			if (viewerDeck != null || autoScroll) {
				SubmodelViewerDeck.invokeSubmodelViewer(submodelBlock, null);
				viewerDeck = pm.getSubmodelViewerDeck(submodelBlock);
			}

			if (viewerDeck != null) {
				submodelView = (SimTreeGraph) viewerDeck
						.getViewer(submodelBlock);
				// Records on the submodel view the model the block was searched from.
				submodelView.putClientProperty("Animation Policy Map Key",
						simModel);
			}

			if (submodelView != null && block != submodelBlock) {
				node = SimTreeGraph.Utilities.findNode(submodelView
						.getModel().getRoot(), block);

				// currently, only select one
				if (toSelect && node != null) {
					TreeSelectionModel selModel = submodelView
							.getVertexSelectionModel();
					// Only one node is kept selected in the submodel view.
					if (!selModel.isSelectionEmpty())
						selModel.clearSelection();

					// The node is marked through its "selected" value and through the view's
					// selection model.
					node.setValue("selected", Boolean.TRUE);
					TreePath path = new TreePath(submodelView.getModel()
							.getPathToRoot(node));
					selModel.addSelectionPath(path);

					if (autoScroll)
						SimTreeGraphEditor.scrollNodeToVisible(node,
								submodelView, true);
				}
			}
		}

		return node;
	}

	/**
	 * Gathers all of the existing block types by traversing a model view in
	 * depth, including loaded submodels. For the <code>SUBMODEL</code>
	 * category the submodel files are collected instead.
	 * 
	 * @param root
	 *            the view to investigate
	 * @param blockCategory
	 *            the category of blocks to collect
	 * @param collectedTypes
	 *            a set to be cleared and reused, or <code>null</code>
	 * @return the collected set, or <code>null</code> if <code>root</code> is
	 *         <code>null</code>
	 */
	public static HashSet collectBlockTypes(TreeGraphNode root,
			BlockCategory blockCategory, HashSet collectedTypes) {
		// Clearing the reused set first means the result holds only the entries from this walk,
		// because gatherBlockTypesImpl only adds to it.
		if (collectedTypes != null)
			collectedTypes.clear();
		return gatherBlockTypesImpl(root, blockCategory, collectedTypes);
	}

	/**
	 * Depth-first walk: inner nodes recurse into each child in turn, leaves are classified by
	 * their user object's class, and Submodel leaves are loaded and walked into as well. Example
	 * for SIMPLE with leaves A, A, a non-BlackBox CompoundBlock C and a BlackBox X: the result is
	 * {A, X}.
	 */
	private static HashSet gatherBlockTypesImpl(TreeGraphNode root,
			BlockCategory blockCategory, HashSet collectedTypes) {
		if (root == null)
			return null; // invalid input

		if (collectedTypes == null)
			collectedTypes = new HashSet<Class>();

		if (root.isLeaf()) {

			Object userObj = root.getUserObject();
			if (userObj == null)
				return collectedTypes;

			Class type = userObj.getClass();
			// Skips a leaf whose class is already collected; Submodel classes themselves are never
			// added, so every submodel leaf is loaded and walked.
			if (!collectedTypes.contains(type)) {

				if (Submodel.class.isAssignableFrom(type)) {
					if (BlockCategory.SUBMODEL.equals(blockCategory))
						collectedTypes.add(new File(
								((Submodel) userObj).getSubmodelPath()));

					DefaultTreeGraphModel subTreeGraphModel = ((Submodel) userObj)
							.loadSubmodel();
					// The same set is passed down, so types from nested submodels end up in one
					// result.
					if (subTreeGraphModel != null)
						collectedTypes = gatherBlockTypesImpl(
								subTreeGraphModel.getRoot(),
								blockCategory, collectedTypes);

				} else if (BlockCategory.SIMPLE.equals(blockCategory)) {
					// non-compound leaves and black boxes count as simple
					// blocks
					if (!CompoundBlock.class.isAssignableFrom(type)
							|| BlackBox.class.isAssignableFrom(type)) {
						collectedTypes.add(type);
					}
				}
			}
		} else {
			for (int i = 0; i < root.getChildCount(); ++i) {
				TreeGraphNode child = (TreeGraphNode) root.getChildAt(i);
				collectedTypes = gatherBlockTypesImpl(child, blockCategory,
						collectedTypes);
			}
		}

		return collectedTypes;
	}

	/**
	 * Builds a tabbed property dialog for one node's block; the browser reads _propertyDlg to
	 * coordinate showing and hiding both windows.
	 */
	private class OnBlockProperties extends AbstractAction {

		private TreeGraphNode _targetNode;
		private Block _targetBlock;
		private SimTabbedDialog _propertyDlg;

		public OnBlockProperties(TreeGraphNode blockNode) {
			_targetNode = blockNode;
			if (_targetNode != null)
				_targetBlock = (Block) blockNode.getUserObject();

			putValue(NAME, BLOCK_PROPERTIES + "...");
		}

		/**
		 * After onClose, the reference is cleared so the browser's window listener treats the
		 * dialog as gone.
		 */
		public void dispose() {
			if (_propertyDlg == null)
				return;

			// close the dialog or cancel editing
			_propertyDlg.onClose();

			_propertyDlg = null;
			_targetBlock = null;
		}

		/**
		 * The node's "block type key" value selects the BlockInfo; without one, nothing is shown.
		 */
		public void actionPerformed(ActionEvent e) {

			BlockTypeKey typeKey = (BlockTypeKey) _targetNode
					.getValue("block type key");
			BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
			if (bi == null)
				return;
			Object[] tabInfo = bi.getTabs();

			// Tab entries come in pairs, with the title at index i and the page class at i+1; for
			// example, four entries give two pages.
			if (tabInfo != null && tabInfo.length > 1) {
				_propertyDlg = new SimTabbedDialog((JDialog) null,
						BLOCK_PROPERTIES + " for " + _targetBlock.getName(),
						false) {
					// Marking the top model edited makes the next refresh rebuild the type lists,
					// since refresh skips only unedited models.
					public void onApply() {
						super.onApply();
						SimTreeGraph stg = _treeGraphEditor.getEditedView();
						TreeGraphNode root = stg.getModel()
								.getRoot();
						if (root.getUserObject() instanceof SimModel) {
							ProjectManager pm = SimulationStudio.getInstance()
									.getProjectManager();

							// 1. Mark the top-level model changed.
							pm.addEditedContent(root.getUserObject());

							// 2. Adjust the attribute change stamps of the
							// model.
							pm.adjustAttributeChangeStamps(root
									.getUserObject());

							System.out.println("property changed:  "
									+ this);
						}
					}

					public void onClose() {
						super.onClose();
						// Inside this anonymous dialog, dispose() is the dialog's own, so closing
						// also disposes the window.
						dispose();
					}
				};

				// Each page is created through its no-argument constructor; a page that fails to
				// instantiate is left out, and the others are still added.
				for (int i = 0; i < tabInfo.length; i += 2) {
					SimTabbedPage page;
					try {
						page = (SimTabbedPage) ((Class) tabInfo[i + 1])
								.newInstance();
					} catch (Exception ex) {
						continue;
					}
					page.init(_targetBlock);
					_propertyDlg.addPage(tabInfo[i].toString(), page);
				}

				// Disposing on close makes the dialog non-displayable, which the browser's
				// activation handler checks before re-showing it.
				_propertyDlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				_propertyDlg.setVisible(true);
				new FocusCapture(_propertyDlg);
				WindowAdapter wl = new WindowAdapter() {
					// When the property dialog closes, focus goes back to the browser unless the
					// browser is the window being activated.
					public void windowClosed(WindowEvent e) {
						if (e.getOppositeWindow() != SimModelBrowser.this)
							SimModelBrowser.this.requestFocus();
					}
				};
				_propertyDlg.addWindowListener(wl);
			}
		}
	}

	/**
	 * Shows a Class entry by its simple name; other values keep the default text.
	 */
	private class TypeNameRender extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			Component comp = super.getListCellRendererComponent(list, value,
					index, isSelected, cellHasFocus);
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
