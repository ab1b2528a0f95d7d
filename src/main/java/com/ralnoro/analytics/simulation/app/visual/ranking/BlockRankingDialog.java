package com.ralnoro.analytics.simulation.app.visual.ranking;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.visual.CommonBlockPropertyDlg;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.Rankable;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.visual.CheckTree;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;
import javax.swing.undo.UndoManager;

/**
 * Dialog for specifying ranking of the blocks of a simulation model.
 */
public class BlockRankingDialog extends CommonBlockPropertyDlg {

	// the color of the line that represents locked components
	private Color _lockedColor = Color.RED;
	// the color of the line that represents unlocked components
	private Color _unlockedColor = Color.BLUE;
	// the color of the line that represents root components
	private Color _compountColor = Color.ORANGE;

	// the model that displays the rankings of the leaf blocks, and aligns the
	// blocks that are contained in the same subtree
	private RankTreeMatrixModel _rankTreeMatrixModel;

	// the undo manager
	private UndoManager _undoManager;

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            the parent window
	 * @param title
	 *            the window title
	 * @param modal
	 *            {@code true} if the dialog should be displayed in modal mode
	 */
	public BlockRankingDialog(Frame owner, String title, boolean modal) {
		// Rankable.class is the property type edited here; fetchPropertyValueFrom and
		// adjustBlockProperty cast each block to Rankable, so a block passed to them that does not
		// implement it throws ClassCastException.
		super(owner, title, modal, Rankable.class, new Class<?>[] { Submodel.class });
		if (title == null)
			setTitle(SimulationAppProperties.BLOCK_RANKING_WINDOW_TITLE);
		// we need to show all components in the tree
		this.setForCheckedOnly(false);
		setOptionSet(SimDialog.OptionSet.APPLY_CLOSE);
		setPreferredSize(new Dimension(650, 400));
	}

	@Override
	protected void installMainPanel(JPanel mainPanel) {
		// install the hierarchical tree of blocks in a different pane
		// it will be alligned with the bar view
		super.installMainPanel(mainPanel);

		JTree blocRankkTree = getBlockTree();
		final RankTreeMatrixModel model = new RankTreeMatrixModel(blocRankkTree);

		// save the reference for future use
		_rankTreeMatrixModel = model;

		final RankBarView barView = new RankBarView();
		barView.setModel(model);

		final RankPointView pointView = new RankPointView();
		pointView.setModel(model);

		JPanel pointLabelsPanel = new JPanel(new BorderLayout());

		JLabel label4Locked = new JLabel(SimulationAppProperties.LOCKED_COMPONENT_LABEL, JLabel.RIGHT);
		JLabel label4Unlocked = new JLabel(SimulationAppProperties.UNLOCKED_COMPONENT_LABEL, JLabel.RIGHT);

		pointLabelsPanel.add(label4Unlocked, BorderLayout.NORTH);
		pointLabelsPanel.add(label4Locked, BorderLayout.SOUTH);

		final JScrollPane rankViewPane = new JScrollPane();
		final JScrollPane treePane = new JScrollPane();

		rankViewPane.setViewportView(barView);
		// As the column header, the point view scrolls horizontally with the bar view but stays
		// fixed when scrolling vertically.
		rankViewPane.setColumnHeaderView(pointView);

		// Each pane's horizontal bar forces the other pane to show one too, so both viewports lose
		// the same height and tree rows stay level with bar rows.
		JScrollBar horizontalRankViewBar = new HorizontalBar(rankViewPane, treePane);
		rankViewPane.setHorizontalScrollBar(horizontalRankViewBar);
		rankViewPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		treePane.setViewportView(blocRankkTree);
		treePane.setColumnHeaderView(pointLabelsPanel);
		// the tree pane gets a thin, disabled vertical bar that shares the
		// model of the rank view's vertical bar
		treePane.setVerticalScrollBar(new VerticalTreeBar(rankViewPane));

		treePane.setHorizontalScrollBar(new HorizontalBar(treePane, rankViewPane));

		JPanel corner = new JPanel();
		// The labels panel takes the point view's height so both column headers are equally tall
		// and the first tree row starts at the same y as the first bar row.
		Dimension size = pointView.getPreferredSize();
		size.width = 20;

		pointLabelsPanel.setPreferredSize(size);
		pointLabelsPanel.setBorder(new EmptyBorder(8, 4, 8, 4));

		mainPanel.setLayout(new BorderLayout(8, 8));

		// create a split pane that displays tree on the left hand side and
		// the rank views on the right hand side
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(150);

		splitPane.setLeftComponent(treePane);
		splitPane.setRightComponent(rankViewPane);
		splitPane.setDividerSize(2);

		mainPanel.add(splitPane, BorderLayout.CENTER);

		setPreferredSize(new Dimension(550, 400));

		createListeners();

		// Create the undo manager.
		_undoManager = new UndoManager() {
			{
				// Only the most recent rank value change can be undone; adding a new edit discards
				// the previous one.
				setLimit(1);
			}
		};
		// add the manager to the bar and point views, which are the components
		// interested in the undo functionality
		barView.setUndoManager(_undoManager);
		pointView.setUndoManager(_undoManager);

		// Each popup recomputes which actions are enabled from the checked leaves every time it is
		// shown.
		barView.setComponentPopupMenu(new RankPopupMenu());
		pointView.setComponentPopupMenu(new RankPopupMenu());
		blocRankkTree.setComponentPopupMenu(new RankPopupMenu());
	}

	private void createListeners() {
		// mark the dialog as modified whenever the ranking model changes
		ChangeListener cl = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				setModified(true);

			}
		};

		_rankTreeMatrixModel.addChangeListener(cl);
	}

	@Override
	public void init(Object blockContainer) {
		super.init(blockContainer);
		// turn off modified indicator
		setInitializing(true);
		// initialize the data model after the underlying tree has
		// completely been initialized
		_rankTreeMatrixModel.validate();
		// turn on modification indicator
		setInitializing(false);
	}

	@Override
	protected Block fetchBlock(CheckTree.CheckTreeNode leafNode) {
		// override from the base, in case we supply values of non-Block objects
		Block result = super.fetchBlock(leafNode);
		// When the base finds no Block, the leaf's user object must be a RankHolder; a Rankable
		// that is not a Block still yields null.
		if (result == null) {
			RankHolder holder = (RankHolder) leafNode.getUserObject();
			if (holder.getRankable() instanceof Block) {
				result = (Block) holder.getRankable();
			}
		}
		return result;
	}

	@Override
	protected Object getPropertyValueAt(CheckTree.CheckTreeNode targetNode) {
		Object value = null;
		boolean found = false;
		// Leaves with a holder report the holder's value rather than the block's; all other nodes
		// fall back to the base lookup.
		if (targetNode.isLeaf()) {
			RankHolder holder = (RankHolder) targetNode.getUserObject();
			if (holder != null) {
				value = holder.getValue();
				found = true;
			}
		}
		if (!found) {
			value = super.getPropertyValueAt(targetNode);
		}
		return value;
	}

	@Override
	protected Object fetchPropertyValueFrom(Block block) {
		return ((Rankable) block).getRankValue();
	}

	/**
	 * The value must be a non-null Double; any other Number fails the cast, and null fails when
	 * unboxed.
	 */
	@Override
	protected void adjustBlockProperty(Block block, Object value) {
		((Rankable) block).setRankValue((Double) value);
	}

	// ==============================================================
	// inner classes
	// ==============================================================

	/**
	 * A thin, disabled vertical bar that shares the model of the rank view's
	 * vertical bar and paints only its background.
	 */
	private class VerticalTreeBar extends JScrollBar {
		private JScrollPane _rankViewPane;

		/**
		 * Constructor
		 * 
		 * @param rankViewPane
		 *            that is linked with the tree component
		 */
		public VerticalTreeBar(JScrollPane rankViewPane) {
			_rankViewPane = rankViewPane;
			Dimension size = getPreferredSize();
			// One pixel wide and disabled, the bar takes almost no room and cannot be dragged; the
			// shared model below makes the tree scroll vertically with the rank view.
			size.width = 1;
			setPreferredSize(size);
			setEnabled(false);
			setModel(_rankViewPane.getVerticalScrollBar().getModel());
		}

		@Override
		public void setVisible(boolean value) {
			// vertical light bar is propagating its state to the rank view
			// pane by setting its vertical scroll policy
			super.setVisible(value);
			JScrollBar rankViewBar = _rankViewPane.getVerticalScrollBar();
			if (rankViewBar.isVisible() != value) {
				int scrollPolicy;
				// This bar cannot be used, so whenever the tree needs vertical scrolling the rank
				// view is made to show its own working bar.
				if (isVisible()) {
					scrollPolicy = JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
				} else {
					scrollPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
				}
				_rankViewPane.setVerticalScrollBarPolicy(scrollPolicy);
			}
		}

		@Override
		public void paint(Graphics g) {
			// paint only the background
			g.setColor(getBackground());
			// Neither thumb nor arrows are drawn, so the bar appears as a plain strip.
			g.clearRect(0, 0, getWidth(), getHeight());
		}
	}

	private class HorizontalTreeBar extends JScrollBar {
		private JScrollPane _rankViewPane;
		private boolean _isChanging;

		/**
		 * Constructor
		 * 
		 * @param rankViewPane
		 *            that is linked with the tree component
		 */
		public HorizontalTreeBar(JScrollPane rankViewPane) {
			// create a horizontal scroll bar
			super(JScrollBar.HORIZONTAL);
			_rankViewPane = rankViewPane;
		}

		@Override
		public void setVisible(boolean value) {
			// horizontal bar is propagating its state to the rank view
			// bar and sets the scroll policy for the rank view pane
			super.setVisible(value);
			if (_isChanging) {
				return;
			}
			JScrollBar rankViewBar = _rankViewPane.getHorizontalScrollBar();
			if (rankViewBar.isVisible() != value) {
				_isChanging = true;
				int scrollPolicy;
				if (isVisible()) {
					scrollPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;
				} else {
					scrollPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
				}
				_rankViewPane.setHorizontalScrollBarPolicy(scrollPolicy);
				rankViewBar.setVisible(value);
				rankViewBar.setEnabled(value);
				_isChanging = false;
			}
		}
	}

	// a horizontal scroll bar that keeps the neighbor pane's bar visibility in
	// sync with its own
	private class HorizontalBar extends JScrollBar {

		private boolean _isChanging;
		// _parentPane is the pane that owns this bar
		private JScrollPane _parentPane;
		// _neighborPane is the scroll pane whose horizontal scroll policy
		// follows the visibility of this bar
		private JScrollPane _neighborPane;

		public HorizontalBar(JScrollPane parentPane, JScrollPane neighborPane) {
			// create a horizontal scroll bar
			super(JScrollBar.HORIZONTAL);
			_parentPane = parentPane;
			_neighborPane = neighborPane;
		}

		@Override
		public void setVisible(boolean isVisible) {
			// horizontal bar is propagating its state to the neighbor
			// pane by setting its scroll policy
			super.setVisible(isVisible);
			adjustNeighborBar();
		}

		private void adjustNeighborBar() {
			// Returns early until both panes have been assigned.
			if (_parentPane == null || _neighborPane == null) {
				return;
			}
			// Stops re-entry while this bar is changing the neighbor's policy; the visibility
			// comparison below ends the exchange once both bars agree.
			if (_isChanging) {
				return;
			}
			JScrollBar neighborBar = _neighborPane.getHorizontalScrollBar();
			if (neighborBar.isVisible() != isVisible()) {
				_isChanging = true;
				int scrollPolicy;
				if (isVisible()) {
					// While this bar is visible the neighbor keeps its bar always shown; going
					// back to as-needed lets the neighbor hide it again when its own content fits.
					scrollPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;
				} else {
					scrollPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
				}
				_neighborPane.setHorizontalScrollBarPolicy(scrollPolicy);
				_isChanging = false;
			}
		}
	}

	/**
	 * The popup menu with the ranking actions
	 */
	protected class RankPopupMenu extends JPopupMenu {

		private Action _onSetRankValue;
		private Action _onLock;
		private Action _onUnlock;
		private JMenuItem _onUndo;
		private JMenuItem _onRedo;

		public RankPopupMenu() {
			createPopup();
		}

		protected JPopupMenu createPopup() {
			JPopupMenu popup = this;

			Action action;

			// create Set value action
			action = new AbstractAction() {
				{
					GUIUtilities.initAction(this, SimulationAppProperties.SET_RANKING_VALUE_ACTION_LABEL);
				}

				@Override
				public void actionPerformed(ActionEvent e) {
					// init throws IllegalStateException when no checked leaf is unlocked; the
					// catch turns that into an error message instead of opening the dialog.
					MyValueDialog dlg = new MyValueDialog();
					try {
						dlg.init(null);
						dlg.setVisible(true);
					} catch (Exception ex) {
						GUIUtilities.showErrorDialog(ex.getMessage(), null);
					}
				}
			};
			popup.add(action);
			_onSetRankValue = action;

			// create Pop up items for undo/redo actions
			action = new AbstractAction() {
				{
					GUIUtilities.initAction(this, SimulationAppProperties.UNDO_ACTION_LABEL);
				}

				@Override
				public void actionPerformed(ActionEvent e) {
					_undoManager.undo();
				}
			};
			popup.add(_onUndo = new JMenuItem(action));

			action = new AbstractAction() {
				{
					GUIUtilities.initAction(this, SimulationAppProperties.REDO_ACTION_LABEL);
				}

				@Override
				public void actionPerformed(ActionEvent e) {
					_undoManager.redo();
				}
			};
			popup.add(_onRedo = new JMenuItem(action));
			popup.addSeparator();

			// create lock action
			action = new AbstractAction() {
				{
					GUIUtilities.initAction(this, SimulationAppProperties.LOCK_ACTION_LABEL);
				}

				@Override
				public void actionPerformed(ActionEvent e) {
					// Lock and unlock only recolor the checked holders; the change event marks the
					// dialog modified through the listener from createListeners.
					ArrayList<RankHolder> holders = collectCheckedHolders();
					for (RankHolder holder : holders) {
						holder.setLocked(true);
						holder.setColor(_lockedColor);
					}
					_rankTreeMatrixModel.fireChangeEvent(new ChangeEvent(_rankTreeMatrixModel));
				}
			};
			popup.add(action);
			_onLock = action;

			// create unlock action
			action = new AbstractAction() {
				{
					GUIUtilities.initAction(this, SimulationAppProperties.UNLOCK_ACTION_LABEL);
				}

				@Override
				public void actionPerformed(ActionEvent e) {
					ArrayList<RankHolder> checkedHolders = collectCheckedHolders();
					for (RankHolder holder : checkedHolders) {
						holder.setLocked(false);
						holder.setColor(_unlockedColor);
					}
					_rankTreeMatrixModel.fireChangeEvent(new ChangeEvent(_rankTreeMatrixModel));
				}
			};
			popup.add(action);
			_onUnlock = action;

			return popup;
		}

		@Override
		public void setVisible(boolean value) {
			// test if we have selected items
			int lockedCount = 0;
			ArrayList<RankHolder> holders = collectCheckedHolders();
			for (RankHolder holder : holders) {
				if (holder.isLocked())
					lockedCount++;
			}
			boolean toEnable = holders != null && !holders.isEmpty();
			// depending on the presence of holders and their lock
			// status,
			// change the state of the popup actions

			boolean hasUnlocked = toEnable && (holders.size() - lockedCount > 0);
			// if no checked unlocked models, then deactivate set rank value and lock
			_onSetRankValue.setEnabled(hasUnlocked);

			// Set value and Lock need at least one checked unlocked holder, and Unlock needs at
			// least one checked locked one. Example: 3 checked leaves with 1 locked enables all
			// three actions.
			_onLock.setEnabled(hasUnlocked);
			_onUnlock.setEnabled(toEnable && (lockedCount > 0));
			// Undo and redo are hidden rather than disabled when there is nothing to undo or redo.
			_onUndo.setVisible(_undoManager.canUndo());
			_onRedo.setVisible(_undoManager.canRedo());
			super.setVisible(value);
		}

	}

	/**
	 * Dialog for specifying the value of the selected blocks. It is called from the pop up
	 * menu
	 */
	private class MyValueDialog extends SimDialog {
		// Ranking value component
		private JFormattedTextField _value;

		/**
		 * Creates a dialog for selecting a ranking value to apply to all of the checked
		 * blocks of the diagram.
		 */
		public MyValueDialog() {
			super(null, SimulationAppProperties.SET_RANKING_VALUE_WINDOW_TITLE, true);
			// _value is created by installMainPanel during the superclass constructor, which is
			// why its field has no initializer; adding one would reset it to null after that
			// constructor returns.
			registerListeners();
		}

		protected void installMainPanel(JPanel mainPanel) {

			InputVerifier verifier = new InputVerifier() {

				@Override
				public boolean verify(JComponent input) {
					if (input instanceof JFormattedTextField) {
						JFormattedTextField ftf = (JFormattedTextField) input;
						JFormattedTextField.AbstractFormatter formatter = ftf.getFormatter();
						if (formatter != null) {
							String text = ftf.getText();
							try {
								formatter.stringToValue(text);
								return true;
							} catch (ParseException pe) {
								// The number formatter does not parse the word, so "infinity" in
								// any letter case is accepted and stored as positive infinity.
								if ("infinity".equalsIgnoreCase(text)) {
									((JFormattedTextField) input).setValue(Double.POSITIVE_INFINITY);
									return true;
								}
								return false;
							}
						}
					}
					return true;
				}

				@Override
				public boolean shouldYieldFocus(JComponent input) {
					// Focus cannot leave the field while its text fails verification.
					return verify(input);
				}
			};

			JPanel panel = new JPanel(new BorderLayout());
			panel.setBorder(new TitledBorder(new EtchedBorder(), SimulationAppProperties.RANKING_VALUE_GROUPBOX_TITLE));
			NumberFormat formatter = NumberFormat.getInstance();
			// Whole numbers are shown with one decimal place, so 3 is shown as 3.0, using the
			// default locale's separator.
			formatter.setMinimumFractionDigits(1);
			_value = new JFormattedTextField(formatter);
			_value.setInputVerifier(verifier);
			_value.setColumns(15);

			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(panel, BorderLayout.NORTH);
			panel.add(_value, BorderLayout.CENTER);
		}

		/**
		 * Listen for changes in values
		 */
		private void registerListeners() {
			PropertyChangeListener listener = new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent e) {
					setModified(true);
				}
			};
			_value.addPropertyChangeListener("value", listener);
		}

		/** Sets the state of the dialog */
		public void init(Experiment experiment) {
			setInitializing(true);
			// The field is filled only when every unlocked checked holder has the same value:
			// values 2 and 2 show 2.0, while 2 and 5 leave it empty. Locked holders are ignored,
			// and a NaN first value is replaced by the next one.
			double value = Double.NaN;
			boolean hasUnlocked = false;
			ArrayList<RankHolder> holders = collectCheckedHolders();
			for (RankHolder holder : holders) {
				if (holder.isLocked())
					continue;
				hasUnlocked = true;
				double value1 = holder.getValue();
				if (Double.isNaN(value)) {
					value = value1;
				} else if (value != value1) {
					value = Double.NaN;
					break;
				}
			}
			if (!hasUnlocked) {
				// no unlocked components to work on => exception
				throw new IllegalStateException(SimulationAppProperties.SET_RANKING_VALUE_ERROR_MESSAGE);
			}

			if (!Double.isNaN(value)) {
				_value.setValue(value);
			}

			setInitializing(false);
		}

		/** This interceptor is where the ranking values are actually changed */
		@Override
		protected void okPressed() {
			double rankValue;
			try {
				// A null or non-numeric value ends up in the catch; unless it is the text
				// "infinity", the method returns and the dialog stays open.
				rankValue = ((Number) _value.getValue()).doubleValue();
			} catch (Exception ex) {
				if (_value.getValue() != null && "infinity".equalsIgnoreCase(_value.getValue().toString()))
					rankValue = Double.POSITIVE_INFINITY;
				else
					return;
			}

			setModified(false);

			// Old values are recorded only for unlocked holders, because only those are changed;
			// an undo restores exactly that set.
			HashMap<RankHolder, Double> oldRankValues = new HashMap<RankHolder, Double>();
			ArrayList<RankHolder> holders = collectCheckedHolders();
			for (RankHolder holder : holders) {
				if (!holder.isLocked()) {
					oldRankValues.put(holder, holder.getValue());
					holder.setValue(rankValue);
				}
			}

			// update the ranking model
			_rankTreeMatrixModel.validate();

			// register the change so that it can be undone
			if (_undoManager != null && !oldRankValues.isEmpty()) {
				RankEdit edit = new RankEdit(oldRankValues) {
					@Override
					protected boolean changeValues() {
						// After undo or redo restores values, the model is validated again so the
						// views reflect the restored ranks.
						boolean wasChanged = super.changeValues();
						if (wasChanged) {
							_rankTreeMatrixModel.validate();
						}
						return wasChanged;
					}
				};
				_undoManager.addEdit(edit);
				edit.end();
			}
			super.okPressed();
		}

	}

	/**
	 * Finds all the checked {@code RankHolder}s of the tree model
	 */
	@SuppressWarnings("unchecked")
	protected ArrayList<RankHolder> collectCheckedHolders() {
		JTree rankTree = _rankTreeMatrixModel.getRankTree();
		TreeNode root = (TreeNode) rankTree.getModel().getRoot();
		ArrayList<CheckTree.CheckTreeNode> leafNodes = _rankTreeMatrixModel.collectLeafNodes(root, null);
		ArrayList<RankHolder> checkedHolders = new ArrayList<RankHolder>();
		for (CheckTree.CheckTreeNode node : leafNodes) {
			// Only fully checked leaves count, and each one must carry a RankHolder as its user
			// object.
			if (node.isStatusAll()) {
				checkedHolders.add((RankHolder) node.getUserObject());
			}
		}
		return checkedHolders;
	}
}
