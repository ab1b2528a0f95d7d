/*
 * Shows one submodel file in a Swing panel as a stack of views laid over one another in a layered
 * pane: one editable definition view and any number of read-only instance views, with a
 * radio-button, spinner and Close bar that picks which one is visible. The static
 * invokeSubmodelViewer is the entry point: it loads the block, finds or creates the deck
 * registered with the ProjectManager, wraps a new deck in a frame whose close handler can save the
 * edited definition, and then calls addViewer followed by setCurrentViewer. The insertion order of
 * _viewerMap gives each instance its position, and the spinner shows that position plus one.
 * PopupAdjuster listens on each instance view for selection, double-click and context-menu
 * handling.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockFactory;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.block.BlackBox;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.visual.SimModelViewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * VisualINSTANCE viewer specialized for viewing contents of a SUBMODEL block.
 * All instances are assumed to refer to the same submodel file.
 */
public class SubmodelViewerDeck extends JPanel {

	/**
	 * Set from the first submodel that addViewer accepts; a later submodel with a different file
	 * is dropped, so every instance held here shares this path.
	 */
	private File _submodelFilePath;

	/**
	 * A separate Submodel loaded from the same path, used for the definition editor; refresh
	 * reloads it, and the frame's close handler checks it for unsaved edits.
	 */
	private Submodel _dummySubmodel;  //submodel for definition editor

	/**
	 * LinkedHashMap keeps insertion order, so a viewer's position in keySet() or values() is its
	 * 0-based instance index.
	 */
	private HashMap<Submodel, SimModelViewer> _viewerMap = new LinkedHashMap<Submodel, SimModelViewer>();

	/**
	 * OverlayLayout puts every view in the same area, so only setVisible decides which one shows;
	 * the editor panel sits on a higher layer than the views.
	 */
	private JLayeredPane _viewerContainer;
	private JRadioButton _definitionBtn;
	private JRadioButton _instanceBtn;
	/**
	 * The submodel whose viewer is showing; Close does nothing while this is null, and Close sets
	 * it back to null.
	 */
	private Submodel _currentInstance;
	private SimTreeGraphEditor _definitionEditor;

	private JSpinner _instanceSpinner;
	private JTextField _instancePath;
	private JButton _closeInstanceBtn;


	/**
	 * One listener is shared by all instance views; on each press and release it takes its target
	 * view from the event source.
	 */
	private PopupAdjuster _popupAdjuster = new PopupAdjuster();

	/**
	 * The order matters: createTraversalPanel builds the buttons that registerListeners attaches
	 * to. With an empty map, init passes false, so the definition editor, which does not exist
	 * until the first addViewer, is not touched.
	 */
	public SubmodelViewerDeck() {
		setLayout(new BorderLayout());
		_viewerContainer = new JLayeredPane();
		_viewerContainer.setLayout(new OverlayLayout(_viewerContainer));
		add(new JScrollPane(_viewerContainer), BorderLayout.CENTER);
		add(createTraversalPanel(), BorderLayout.NORTH);
		registerListeners();
		init();
	}


	/**
	 * Builds the bar: the Definition radio on the left, then the Instance radio, spinner,
	 * read-only path field and Close button in a row; the ButtonGroup makes the two radios
	 * exclusive.
	 */
	private JPanel createTraversalPanel() {
		_definitionBtn = new JRadioButton(SimulationAppProperties.DEFINITION_RADIO_LABEL);
		_instanceSpinner = new JSpinner();
		Dimension size = _instanceSpinner.getPreferredSize();
		// Makes the spinner 20 pixels wider than its own preferred width.
		size.width += 20;
		_instanceSpinner.setPreferredSize(size);
		_instancePath = new JTextField();
		_instancePath.setEditable(false);
		_closeInstanceBtn = new JButton(SimulationAppProperties.CLOSE_ACTION_LABEL);

		JPanel p = new JPanel(new BorderLayout(10, 4));
		p.add(_definitionBtn, BorderLayout.WEST);
		JPanel instancePanel = new JPanel();
		p.add(instancePanel, BorderLayout.CENTER);
		BoxLayout instanceLayout = new BoxLayout(instancePanel, BoxLayout.X_AXIS);
		instancePanel.setLayout(instanceLayout);
		instancePanel.add(_instanceBtn = new JRadioButton(SimulationAppProperties.INSTANCE_RADIO_LABEL));
		instancePanel.add(Box.createHorizontalStrut(2));
		instancePanel.add(_instanceSpinner);
		instancePanel.add(Box.createHorizontalStrut(6));
		instancePanel.add(_instancePath);
		instancePanel.add(Box.createHorizontalStrut(6));
		instancePanel.add(_closeInstanceBtn);
		instancePanel.add(Box.createHorizontalGlue());
		p.setBorder(new EmptyBorder(4, 2, 2, 2));

		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(_definitionBtn);
		btnGroup.add(_instanceBtn);

		return p;
	}


	private void registerListeners() {
		// Both radios share this listener; it needs _definitionEditor, which the first accepted
		// addViewer creates.
		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean toEnableInstance = !_definitionBtn.isSelected();
				_instanceSpinner.setEnabled(toEnableInstance);
				_instancePath.setEnabled(toEnableInstance);
				_closeInstanceBtn.setEnabled(toEnableInstance);
				//always have visible when definition selected..
				_definitionEditor.setVisible(_definitionBtn.isSelected());
				// The edited view is hidden or shown as well, because it was added to the
				// container as its own default-layer child, apart from the panel.
				_definitionEditor._treeGraphView.setVisible(_definitionBtn.isSelected());
				// When switching back to Instance, the viewer at spinner value minus one is shown
				// again.
				if (_instanceBtn.isEnabled() && _instanceBtn.isSelected()) {
					setCurrentViewer((Integer)_instanceSpinner.getValue() - 1);
				}
			}
		};
		_definitionBtn.addActionListener(al);
		_instanceBtn.addActionListener(al);

		// Clamps the spinner into 1..size before showing a viewer; with 3 instances, 5 becomes 3
		// and 0 becomes 1. Setting the adjusted value fires this listener again with an in-range
		// value, so that viewer is selected twice.
		_instanceSpinner.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int newIndex = (Integer)_instanceSpinner.getValue();
				int adjustedIndex = newIndex;
				if (newIndex >= _viewerMap.size()) {
					adjustedIndex = _viewerMap.size();
				}
				else if (newIndex <= 0) {
					adjustedIndex = 1;
				}
				if (adjustedIndex != newIndex) {
					_instanceSpinner.setValue(adjustedIndex);
				}
				setCurrentViewer(adjustedIndex - 1);
			}
		});

		// After removing the current instance, an empty deck disables the instance controls and
		// clicks Definition. Otherwise the spinner index is kept, or moved back by one if it now
		// points past the end: closing instance 3 of 3 moves the spinner to 2 and shows index 1.
		_closeInstanceBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (_currentInstance == null) return;
				removeViewer(_currentInstance);
				_currentInstance = null;
				if (_viewerMap.isEmpty()) {
					enableInstances(false);
					_definitionBtn.doClick();
				}
				else {
					int viewIndex = (Integer)_instanceSpinner.getValue();
					if (viewIndex > _viewerMap.size()) {
						_instanceSpinner.setValue(--viewIndex);
					}
					setCurrentViewer(viewIndex - 1);
				}

			}
		});
	}



	/**
	 * Selects the Instance radio, and enables the instance controls only when at least one viewer
	 * exists.
	 */
	private void init() {
		_instanceBtn.setSelected(true);
		enableInstances(_viewerMap.size() >= 1);
	}


	/**
	 * The Instance radio follows toEnable, but the spinner, path field and Close button are
	 * enabled only if that radio is also selected; enabling hides the editor panel and its view so
	 * the instance views show through.
	 */
	private void enableInstances(boolean toEnable) {
		_instanceBtn.setEnabled(toEnable);
		toEnable = toEnable && _instanceBtn.isSelected();
		_instanceSpinner.setEnabled(toEnable);
		_instancePath.setEnabled(toEnable);
		_closeInstanceBtn.setEnabled(toEnable);
		if (toEnable) {
			_definitionEditor.setVisible(false);
			_definitionEditor.getEditedView().setVisible(false);
		}
	}


	/**
	 * Run from the frame's windowClosed handler; the cast expects every instance viewer to be a
	 * SimTreeGraph.
	 */
	public void dispose() {
		_definitionEditor.getEditedView().dispose();
		for (Object candidate : _viewerMap.values()) {
			((SimTreeGraph)candidate).dispose();
		}
	}


	/**
	 * Reloads the definition submodel and each instance from the file, and puts each instance's
	 * new model into its view; it is called after saving over the original file.
	 */
	public void refresh() {
		_dummySubmodel.loadSubmodel();
		for (Submodel instance : _viewerMap.keySet()) {
			DefaultTreeGraphModel dtm = instance.loadSubmodel();
			((SimTreeGraph)_viewerMap.get(instance)).setModel(dtm);
		}

	}


	/**
	 * Expects the root's first child to be the submodel's compound node. If that node is collapsed
	 * it is expanded, and the container then scrolls to the bounds findMinimumBounds gives for it.
	 */
	private void expandTopNode(SimTreeGraph view) {
		DefaultTreeGraphModel subTgm = view.getModel();
		TreeGraphNode compoundNode = (TreeGraphNode)subTgm.getRoot().getChildAt(0);
		VisualVertex vv = (VisualVertex)compoundNode.getValue("visual");
		if (vv.isCollapsed()) {
			SimTreeGraphEditor.toggleCompoundNode(view, compoundNode, false);
		}
		Rectangle visibleBounds = SimTreeGraph.Utilities.findMinimumBounds(compoundNode, null, 60, false);
		_viewerContainer.scrollRectToVisible(visibleBounds);
	}


	/**
	 * The first accepted call also builds the definition editor from a new Submodel on the same
	 * path. Every accepted viewer is added to the map and stacked at the default layer.
	 */
	public void addViewer(Submodel submodel, SimModelViewer viewer) {
		File submodelFile = new File(submodel.getSubmodelPath());
		if (_submodelFilePath == null) {
			_submodelFilePath = submodelFile;
		}
		else if (!(_submodelFilePath.equals(submodelFile))) {
			return;
		}

		if (_definitionEditor == null && _viewerMap.size() == 0) {
			BlockFactory blockFactory = new BlockFactory();
			Submodel editDummy = new Submodel();
			_dummySubmodel = editDummy;
			editDummy.setSubmodelPath(submodel.getSubmodelPath());
			DefaultTreeGraphModel subTgm = editDummy.loadSubmodel();
			SimTreeGraph editorlView = new SimTreeGraph(subTgm);
			// The instance's root model is stored on the editor view under this string key.
			editorlView.putClientProperty("Animation Policy Map Key", submodel.getRootModel());
			SimTreeGraphEditor editPanel = new SimTreeGraphEditor(editorlView, blockFactory);
			editPanel.addGraphChangeListener(new OnSimTreeGraphChange(editorlView));
			_viewerContainer.add(editorlView, JLayeredPane.DEFAULT_LAYER);
			// Layer 100000 puts the editor panel above every view on the default layer.
			_viewerContainer.add(editPanel, new Integer(100000));
			_definitionEditor = editPanel;
			expandTopNode(editorlView);
		}

		_viewerMap.put(submodel, viewer);
		_viewerContainer.add((JComponent)viewer, JLayeredPane.DEFAULT_LAYER);
		if (viewer instanceof SimTreeGraph) {
			SimTreeGraph treeGraph = (SimTreeGraph)viewer;
			expandTopNode(treeGraph);
			// Only SimTreeGraph viewers are expanded and get the shared popup listener.
			treeGraph.addMouseListener(_popupAdjuster);
		}

		// The first viewer runs init, which selects Instance, enables its controls and hides the
		// editor; for later viewers the Instance radio only has to be enabled.
		if (_viewerMap.size() == 1) {
			init();
		}
		else {
			_instanceBtn.setEnabled(true);
		}
	}


	/**
	 * Removes the entry and takes the component out of the container unless it is the definition
	 * editor's view; an unknown submodel changes nothing.
	 */
	public void removeViewer(Submodel submodel) {
		JComponent viewer = (JComponent)_viewerMap.remove(submodel);
		if (viewer != null && viewer != _definitionEditor.getEditedView()) {
			_viewerContainer.remove(viewer);
		}
	}


	/**
	 * Reverse lookup by identity: the first key in insertion order whose viewer is this same
	 * object is removed.
	 */
	public void removeViewer(SimModelViewer viewer) {
		if (!_viewerMap.containsValue(viewer)) return;
		Submodel submodel = null;
		Set<Submodel> keys = _viewerMap.keySet();
		for (Submodel key : keys) {
			if (_viewerMap.get(key) == viewer) {
				submodel = key;
				break;
			}
		}
		removeViewer(submodel);
	}


	public SimModelViewer getViewer(Submodel submodel) {
		return _viewerMap.get(submodel);
	}


	/**
	 * This is the map's live values view, so later additions and removals show through it.
	 */
	public Collection<SimModelViewer> getViewers() {
		return _viewerMap.values();
	}


	public int getViewerCount() {
		return _viewerMap.size();
	}


	/**
	 * Finds the viewer's position by identity in insertion order and passes it to the index
	 * overload; viewers not in the map are ignored.
	 */
	public void setCurrentViewer(SimModelViewer viewer) {
		if (!_viewerMap.containsValue(viewer)) return;
		int viewerIndex = 0;
		for (Object candidate : _viewerMap.values()) {
			if (candidate == viewer) {
				setCurrentViewer(viewerIndex);
				break;
			}
			viewerIndex++;
		}
	}


	/**
	 * Shows this submodel's viewer and hides every other instance viewer. If it is found, the
	 * Instance radio is clicked when needed, and only then are the spinner and path field set.
	 * With 3 instances and the second chosen, the spinner becomes 2. An unmapped submodel still
	 * becomes _currentInstance, and every view is hidden.
	 */
	public void setCurrentViewer(Submodel submodel) {
		if (submodel == null) return;
		_currentInstance = submodel;

		int visibleInstanceIndex = -1;
		Submodel[] submodels = _viewerMap.keySet().toArray(new Submodel[0]);
		for (int i = 0; i < submodels.length; i++) {
			JComponent viewerComp = (JComponent)_viewerMap.get(submodels[i]);
			if (submodels[i] == submodel) {
				viewerComp.setVisible(true);
				visibleInstanceIndex = i;
			}
			else {
				viewerComp.setVisible(false);
			}
		}
		if (visibleInstanceIndex >= 0) {
			if (!_instanceBtn.isSelected()) {
				// doClick runs the radio listener first, which shows the viewer at the old spinner
				// value; the setValue below then fires the change listener, which moves to this
				// one.
				_instanceBtn.doClick();
			}
			_instanceSpinner.setValue(visibleInstanceIndex + 1);
			_instancePath.setText(submodel.getPathName());
		}
	}


	/**
	 * The index is 0-based in insertion order; indexes at or past the size are ignored.
	 */
	protected void setCurrentViewer(int viewerIndex) {
		if (viewerIndex >= _viewerMap.size()) return;
		Submodel submodels[] = _viewerMap.keySet().toArray(new Submodel[0]);
		setCurrentViewer(submodels[viewerIndex]);
	}


	/**
	 * Returns a new view of the submodel, or null after showing a message dialog when the path is
	 * blank or loading throws.
	 */
	public static SimTreeGraph createViewer(Submodel submodel) {
		SimTreeGraph viewer = null;
		String errorMsg = null;
		DefaultTreeGraphModel subTgm = new DefaultTreeGraphModel(null);
		String filePath = submodel.getSubmodelPath();
		if (filePath != null && filePath.trim().length() > 0) {
			try {
				subTgm = submodel.loadSubmodel();
				viewer = new SimTreeGraph(subTgm);
			} catch (Exception ex) {
				errorMsg = GUIUtilities.formatString(
						SimulationAppProperties.OPEN_SUBMODEL_ERROR_MESSAGE_FMT, ex.getMessage());
			}
		}
		else {
			errorMsg = GUIUtilities.formatString(
					SimulationAppProperties.SPECIFY_SUBMODEL_FILE_ERROR_MESSAGE_FMT, submodel.getName());
		}
		if (errorMsg != null) {
			JOptionPane.showMessageDialog(null, errorMsg);
		}
		return viewer;

	}


	public File getSubmodelFilePath() {
		return _submodelFilePath;
	}


	public Submodel getDefinitionSubmodel() {
		return _dummySubmodel;
	}


	public SimModelViewer getDefinitionViewer() {
		return _definitionEditor.getEditedView();
	}


	public Submodel getSubmodel(SimModelViewer viewer) {
		if (_viewerMap.containsValue(viewer)) {
			for (Submodel key : _viewerMap.keySet()) {
				if (_viewerMap.get(key) == viewer) {
					return key;
				}
			}
		}
		else if (viewer == _definitionEditor.getEditedView()) {
			return _dummySubmodel;
		}
		return null;
	}


	/**
	 * Loads the block once and stops after an error dialog if that fails or returns null. It then
	 * loads again and creates a new view only if no deck is registered for the block or the deck
	 * has no viewer for it.
	 */
	public static void invokeSubmodelViewer(Submodel submodelBlock, String filePath) {
		DefaultTreeGraphModel subTgm = null;
		try {
			subTgm = submodelBlock.loadSubmodel();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage(),
					SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		if (subTgm == null) {
			return;
		}



		ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
		SubmodelViewerDeck viewerDeck = pm.getSubmodelViewerDeck(submodelBlock);
		SimTreeGraph submodelView = null;
		try {
			subTgm = submodelBlock.loadSubmodel();
			if (viewerDeck == null || viewerDeck.getViewer(submodelBlock) == null) {
				submodelView = new SimTreeGraph(subTgm);
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null,
					GUIUtilities.formatString(
							SimulationAppProperties.OPEN_SUBMODEL_ERROR_MESSAGE_FMT,
							ex.getMessage()));
			return;
		}

		// The file path becomes the frame title, with a fixed text used when no path is known.
		if (filePath == null) {
			if (submodelBlock != null) {
				filePath = submodelBlock.getSubmodelPath();
			}
			if (filePath == null) {
				filePath = "test submodel";
			}
		}

		// A deck whose frame is still displayable is restored and brought to front. Otherwise the
		// deck is unregistered and replaced, and a view is created here if none was made above
		// because the old deck already held one.
		JFrame frame = null;
		if (viewerDeck != null) {
			frame = (JFrame)SwingUtilities.getWindowAncestor(viewerDeck);
			if (frame != null && frame.isDisplayable()) {
				frame.setState(JFrame.NORMAL);
				frame.toFront();
			}
			else {
				pm.removeSubmodelViewerDeck(viewerDeck);
				viewerDeck = null;
				if (submodelView == null) {
					submodelView = new SimTreeGraph(subTgm);
				}
			}
		}
		// A new deck is registered and framed at 600 by 600; DO_NOTHING_ON_CLOSE leaves it to
		// windowClosing to decide whether the window closes.
		if (viewerDeck == null) {
			viewerDeck = new SubmodelViewerDeck();
			pm.addSubmodelViewerDeck(submodelBlock, viewerDeck);
			frame = new JFrame(filePath);
			frame.add(viewerDeck);
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.setSize(600,600);
			final SubmodelViewerDeck viewerDeckFinal = viewerDeck;
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					// Switches to DISPOSE_ON_CLOSE so the frame closes after this handler returns,
					// unless a branch below sets DO_NOTHING_ON_CLOSE again. An unedited definition
					// closes at once, and a No answer closes without saving.
					super.windowClosing(e);
					JFrame frame = (JFrame)e.getWindow();
					frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
					if (!pm.isContentEdited(viewerDeckFinal.getDefinitionSubmodel())) return;
					// Always-on-top is turned off while the confirm dialog is open and turned back
					// on afterwards.
					frame.setAlwaysOnTop(false);
					int userAnswer = JOptionPane.showConfirmDialog(null,
							SimulationAppProperties.SAVE_SUBMODEL_CONFIRMATION_MESSAGE);
					frame.setAlwaysOnTop(true);
					if (userAnswer == JOptionPane.CANCEL_OPTION || userAnswer == JOptionPane.CLOSED_OPTION) {
						frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
					}
					else if (userAnswer == JOptionPane.YES_OPTION) {
						SimTreeGraph defViewer = (SimTreeGraph) viewerDeckFinal.getDefinitionViewer();
						DefaultTreeGraphModel subTgm = defViewer.getModel();
						TreeGraphNode rootNode = (TreeGraphNode)subTgm.getRoot();
						TreeGraphNode mainCompoundNode = null;
						// Saving needs the root to have exactly one child that holds a
						// CompoundBlock; that node is what gets written.
						if (rootNode.getChildCount() == 1) {
							mainCompoundNode = (TreeGraphNode)rootNode.getChildAt(0);
							if (!(mainCompoundNode.getUserObject() instanceof CompoundBlock)) {
								mainCompoundNode = null;
							}
						}
						if (mainCompoundNode == null) {
							JOptionPane.showMessageDialog(null,
									GUIUtilities.formatString(
											SimulationAppProperties.SAVE_SUBMODEL_ERROR_MESSAGE_FMT, 
											SimulationAppProperties.INVALID_STRUCTURE_ERROR_MESSAGE));
							frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
							return;
						}

						// The chooser opens in the folder of the current file, with that file
						// already selected.
						SimFileChooser.SimFileType fileType = SimFileChooser.SimFileType.COMPOUND_BLOCK;
						File oldFilePath = new File(viewerDeckFinal.getDefinitionSubmodel().getSubmodelPath());
						JFileChooser fileChooser = new SimFileChooser(oldFilePath.getParent(),
								fileType);
						fileChooser.setSelectedFile(oldFilePath);
						int returnState = fileChooser.showSaveDialog(viewerDeckFinal);
						File outFile = fileChooser.getSelectedFile();
						if (returnState == JFileChooser.APPROVE_OPTION && outFile != null) {
							try {
								OutputStream os = SimTreeGraphEditPopup.getOutputStream(outFile);
								if (os != null) {
									SimTreeGraphEditPopup.save(mainCompoundNode, subTgm, os);
								}
								// Only a save over the original file reloads every view through
								// refresh.
								if (outFile.equals(oldFilePath)) {
									viewerDeckFinal.refresh();
								}
							} catch (Exception ex) {
								frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
								JOptionPane.showMessageDialog(null,
										GUIUtilities.formatString(
												SimulationAppProperties.SAVE_SUBMODEL_ERROR_MESSAGE_FMT,
												ex.getMessage()));
							}
						}
						else {
							// A cancelled chooser keeps the window open.
							frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
						}
					}
				}
				@Override
				public void windowClosed(WindowEvent e) {
					ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
					pm.removeSubmodelViewerDeck(viewerDeckFinal);
					viewerDeckFinal.dispose();
				}
			});
		}

		frame.setAlwaysOnTop(true);
		frame.setVisible(true);
		// addViewer can drop a view whose file differs, so the second check decides whether there
		// is a viewer to show.
		if (viewerDeck.getViewer(submodelBlock) == null) {
			viewerDeck.addViewer(submodelBlock, submodelView);
		}
		if (viewerDeck.getViewer(submodelBlock) != null) {
			viewerDeck.setCurrentViewer(submodelBlock);
		}
	}

	



	  /**
	   * Mouse handler for instance views: a press selects the node under the cursor, and a release
	   * either opens a nested submodel or properties on double-click, or builds the context menu.
	   */
	  class PopupAdjuster extends MouseAdapter {

			private SimTreeGraph _instanceViewer;
			/**
			 * Kept from one popup to the next and rebuilt when the target view changes.
			 */
			private OnNavigation _onNavigation;

	    @Override
	    public void mousePressed(MouseEvent e) {
				_instanceViewer = (SimTreeGraph)e.getSource();

				TreeSelectionModel selModel = _instanceViewer.getVertexSelectionModel();
				// Clearing first means a press on empty space or on a port leaves nothing
				// selected.
				if (!selModel.isSelectionEmpty()) {
					selModel.clearSelection();
				}

				Object hitObj = hitTestAt(e.getX(), e.getY());
				if (!(hitObj instanceof TreeGraphNode)) return;
				TreeGraphNode node = (TreeGraphNode)hitObj;
				DefaultTreeGraphModel tgm = _instanceViewer.getModel();
				// Only nodes are selected: the node is marked through its "selected" value and its
				// path from the root is added to the selection.
				TreePath path = new TreePath(tgm.getPathToRoot(node));
				node.setValue("selected", Boolean.TRUE);
				selModel.addSelectionPath(path);
	    }

	  	// Returns the port or node under the given point, or null.
	  	protected Object hitTestAt(int x0, int y0) {
	  		DefaultTreeGraphModel model = (DefaultTreeGraphModel)_instanceViewer.getModel();
	  		Dimension size = new Dimension(0, 0);
	  		int trackerEdgeThickness = _instanceViewer.getSelectionHandleSize();
				TreeGraphNode node = SimTreeGraph.Utilities.findSmallestCompoundNode(
						(TreeGraphNode)model.getRoot(),
						x0, y0, _instanceViewer.getSelectionHandleSize(), false, false);
				Object result = null;
				if (node != null && node != model.getRoot()) {
					int x = ((Number) node.getValue("x")).intValue();
					int y = ((Number) node.getValue("y")).intValue();
					size = SimTreeGraph.Utilities.findVertexSize(node, size);
					int w = size.width / 2 + trackerEdgeThickness;
					int h = size.height / 2 +  trackerEdgeThickness;
					if (x0 >= x - w && x0 <= x + w && y0 >= y - h && y0 <= y + h) {
						result = node;
						VisualPort[] vports = (VisualPort[]) node.getValue("ports");
						if (vports != null) {
							for (int j = 0; j < vports.length; j++) {
								if (vports != null) {
									x = (int) vports[j].getX();
									y = (int) vports[j].getY();
									w = (int) vports[j].getWidth();
									h = (int) vports[j].getHeight();
									if (x0 >= x && x0 <= x + w && y0 >= y
											&& y0 <= y + h) {
										result = vports[j];
										break;
									}
								}
							}
						}
					}
				}
	  		return result;
	  	}


	    @Override
	    public void mouseReleased(final MouseEvent e) {
				_instanceViewer = (SimTreeGraph)e.getSource();
	    	TreeGraphNode[] selectedNodes =
	    			SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);
	    	OnBlockProperties onBlockProperties = null;
	    	// The properties action exists only when something is selected.
	    	if (selectedNodes != null && selectedNodes.length > 0) {
	    		onBlockProperties = new OnBlockProperties(_instanceViewer, true);
	    	}

	    	// A left double-click on a single leaf opens a Submodel that has a non-blank path in
	    	// its own viewer. Any other block opens its properties; a path made only of spaces
	    	// counts as no path.
	    	if (e.getButton() == MouseEvent.BUTTON1
	    			&& e.getClickCount() >= 2
	    			&& selectedNodes.length == 1
	    			&& !selectedNodes[0].getAllowsChildren()) {
	    		TreeGraphNode node = selectedNodes[0];
	    		Block block = (Block)node.getUserObject();
	    		if (block == null) return;
	    		Submodel submodelBlock = null;
	    		String filePath = null;
	    		if (block instanceof Submodel) {
	    			submodelBlock = (Submodel)block;
	    			filePath = submodelBlock.getSubmodelPath();
	    			if (filePath != null && filePath.trim().length() == 0) {
	    				filePath = null;
	    			}
	    		}
	    		if (submodelBlock != null && filePath != null) {
	    			invokeSubmodelViewer(submodelBlock, filePath);
	    		}
	    		else {
	    			onBlockProperties.putValue("graph vertex", selectedNodes[0]);
	    			onBlockProperties.actionPerformed(null);
	    		}
	    		return;
	    	}

	    	// Everything below runs only for a popup-trigger release.
	    	if (!e.isPopupTrigger()) return;

	        JPopupMenu popup = new JPopupMenu();
					// A navigation action built for another view is disposed and replaced.
					if (_onNavigation != null
							&& _onNavigation.getViewed() != _instanceViewer) {
						_onNavigation.dispose();
						_onNavigation = null;
					}
					if (_onNavigation == null) {
						_onNavigation = new OnNavigation(_instanceViewer);
					}
					popup.add(_onNavigation.buildNavigationMenu());

	    	// With nothing selected, the menu holds only navigation.
	    	if (selectedNodes == null || selectedNodes.length == 0) {
	    		popup.show((Component) e.getSource(), e.getX(), e.getY());
	    		return;
	    	}

	    	popup.add(new JSeparator());

	    	popup.add(new JSeparator());

	    	popup.add(onBlockProperties);
	    	onBlockProperties.putValue("graph vertex", selectedNodes[0]);

	    	JMenuItem item2 = new JMenuItem(SimulationAppProperties.TOGGLE_LABEL_ACTION_LABEL);
	    	popup.add(item2);
	    	// Flips the visibility of each selected node's label. A node without a label gets a
	    	// new, visible one from its text, with a reference angle of -π/2.
	    	ActionListener al = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);
						if (nodes.length == 0) return;
						for (int i = 0; i < nodes.length; i++) {
							BlockLabel label = (BlockLabel)nodes[i].getValue("vertex label");
							if (label != null) {
								label.setVisible(!label.isVisible());
							}
							else {
								label = new BlockLabel(nodes[i].toString());
								nodes[i].setValue("vertex label", label);
								label.setVisible(true);
								label.setReferenceDirAngle(-Math.PI/2);
							}
						}
						_instanceViewer.repaint();
					}
				};
	    	item2.addActionListener(al);

				Object selectedObj = selectedNodes[0].getUserObject();
	    	// The compound toggle is offered only for plain compound blocks, not BlackBox or
	    	// Submodel. Each selected node that allows children is passed the opposite of its
	    	// collapsed state.
	    	if (selectedObj instanceof CompoundBlock
	    			&& !(selectedObj instanceof BlackBox)
	    			&& !(selectedObj instanceof Submodel)
	    			) {
	    		popup.add(item2 = new JMenuItem(SimulationAppProperties.TOGGLE_COMPOUND_ACTION_LABEL));
	    		popup.add(item2);
	    		al = new AbstractAction() {
						public void actionPerformed(ActionEvent e) {
							TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);
							for (int i = 0; i < nodes.length; i++) {
								if (nodes[i].getAllowsChildren()) {
									VisualVertex vv = (VisualVertex)nodes[i].getValue("visual");
									SimTreeGraphEditor.toggleCompoundNode(_instanceViewer, nodes[i], !vv.isCollapsed());
								}
							}
							_instanceViewer.repaint();
						}
					};
	    		item2.addActionListener(al);
	    	}

	        popup.show((Component) e.getSource(), e.getX(), e.getY());
	    }
	  }
}
