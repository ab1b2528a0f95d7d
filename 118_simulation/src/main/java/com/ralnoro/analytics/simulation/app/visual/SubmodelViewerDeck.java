/*
 * Stacks several viewers of one submodel file, one per submodel instance, above an editor for that
 * file's definition, and lets the user switch between them. addViewer takes the deck's file from
 * the first submodel it gets and ignores later submodels with a different path. That first
 * submodel also causes a separate definition copy to be loaded, along with its editor and view.
 * The viewer map's insertion order is the page order shown by the 1-based spinner, and the radio
 * buttons, the spinner and the Close button all lead to setCurrentViewer, which shows one instance
 * viewer and hides the rest. invokeSubmodelViewer finds or creates a deck and its frame through
 * the project manager, and the frame's close handler offers to save edits to the definition; a
 * nested mouse handler gives each instance tree graph selection, double-click opening and a popup
 * menu.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockFactory;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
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

// A class that consolidates submodel viewers as a GUI component.
// It serves as a surface for displaying multiple instances of
// the same submodel. It also serves as the parent component for
// viewer/editor pair.
//
// One of its main functionalities is to cull a wrong submodel
// that is not of the same kind that it is designed to view and
// edit. It distinguishes the kind by the file path of
// the submodel file that it represents.
public class SubmodelViewerDeck extends JPanel {
    /**
     * Set by the first addViewer call from that submodel's path and null until then; each later
     * submodel must give an equal File or it is ignored.
     */
    private File  _submodelFilePath;             // attribute not editable
    /**
     * A separate Submodel loaded from the same path. It backs the definition editor, refresh
     * reloads it, getSubmodel returns it for the definition view, and the close handler checks it
     * for unsaved edits.
     */
    private Submodel _dummySubmodel;             // field for definition viewer
    
    /**
     * Built as a LinkedHashMap, so iteration follows insertion order; position 0 in that order is
     * spinner page 1. Lookups by viewer further down compare values by identity.
     */
    private HashMap<Submodel, SimModelViewer> _viewerMap = new LinkedHashMap<Submodel, SimModelViewer>();  // maps submodel to viewer

    /**
     * OverlayLayout puts every child on the same area, so visibility decides what is seen; the
     * editor sits on layer 100000, above the instance viewers on DEFAULT_LAYER.
     */
    private JLayeredPane _viewerContainer; // contains definition and instance viewers

    private JRadioButton    _definitionBtn;        // button to switch between definition and instance
    private JRadioButton    _instanceBtn;
    /**
     * Set by setCurrentViewer(Submodel) and cleared by Close, which does nothing while it is null.
     */
    private Submodel        _currentInstance;     // the one that is on top of other viewers
    /**
     * Null until the first addViewer call. The radio listener, enableInstances when enabling,
     * dispose, removeViewer, getDefinitionViewer and getSubmodel all dereference it, so they need
     * a viewer added first.
     */
    private SimTreeGraphEditor _definitionEditor; // the edit view
    /**
     * The value is a 1-based page number; the change listener clamps typed values to the viewer
     * count.
     */
    private JSpinner        _instanceSpinner;     // pages for instances
    private JTextField      _instancePath;        // submodel path for the current instance
    private JButton         _closeInstanceBtn;    // frees current instance

    /**
     * One shared handler; it reads the source viewer from each event, so a single instance serves
     * every SimTreeGraph added.
     */
    private PopupAdjuster    _popupAdjuster = new PopupAdjuster(); // applied to all instance viewers
    
    
    public SubmodelViewerDeck() {
        // The controls must be built before registerListeners attaches to them. init then selects
        // Instance, but with no viewers yet it leaves the instance controls disabled.
        setLayout(new BorderLayout());
        _viewerContainer = new JLayeredPane();
        _viewerContainer.setLayout(new OverlayLayout(_viewerContainer));
        this.add(new JScrollPane(_viewerContainer), BorderLayout.CENTER);

        this.add(createTraversalPanel(), BorderLayout.NORTH);
        
        registerListeners();
        init();
    }

    private JPanel createTraversalPanel() {
        _definitionBtn = new JRadioButton("Definition");
        _instanceSpinner = new JSpinner();
        Dimension size = _instanceSpinner.getPreferredSize();
        // Widens the spinner 20 pixels past its preferred width.
        size.width += 20; // padding
        _instanceSpinner.setPreferredSize(size);
        _instancePath = new JTextField();
        _instancePath.setEditable(false);
        _closeInstanceBtn = new JButton("Close");

        JPanel p = new JPanel(new BorderLayout(10, 4));  // horizontal, vertical gap in panel
        p.add(_definitionBtn, BorderLayout.WEST);
        JPanel instancePanel = new JPanel();
        p.add(instancePanel, BorderLayout.CENTER);
        
        BoxLayout instanceLayout = new BoxLayout(instancePanel, BoxLayout.X_AXIS);
        instancePanel.setLayout(instanceLayout);
        // _instanceBtn is assigned inline here, so it exists only after this line runs; the
        // ButtonGroup below makes it exclusive with Definition.
        instancePanel.add(_instanceBtn = new JRadioButton("Instance"));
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
        // selection switch between definition and instance
        ActionListener al = new ActionListener() {
            // The same listener serves both buttons and reads the current selection rather than
            // the event source. Selecting Definition shows the editor and its view; selecting
            // Instance hides both and shows the viewer at the spinner's page again.
            public void actionPerformed(ActionEvent e) {
                // if in definition, turn off instance controls ui
                boolean toEnableInstance = !_definitionBtn.isSelected();
                _instanceSpinner.setEnabled(toEnableInstance);
                _instancePath.setEnabled(toEnableInstance);
                _closeInstanceBtn.setEnabled(toEnableInstance);
                
                // turn on only one viewer, the edit or viewer based on button selections
                _definitionEditor.setVisible(_definitionBtn.isSelected());
                _definitionEditor._treeGraphView.setVisible(_definitionBtn.isSelected());

                // The enabled check skips the page lookup when there are no instances, because the
                // Instance button is disabled then.
                if (_instanceBtn.isEnabled() && _instanceBtn.isSelected()) {
                    setCurrentViewer(((Integer) _instanceSpinner.getValue()).intValue() - 1);
                }
            }
        };
        _definitionBtn.addActionListener(al);
        _instanceBtn.addActionListener(al);
        
        // selection of instance index in page spinner
        _instanceSpinner.getModel().addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                // Example with 3 viewers: typing 7 gives adjustedIndex 3 and typing 0 gives 1.
                // setValue fires this listener again with the in-range value, which passes
                // unchanged, so the clamped page is the one shown.
                int newIndex = ((Integer) _instanceSpinner.getValue()).intValue();
                int adjustedIndex = newIndex;
                if (newIndex >= _viewerMap.size()) {
                    adjustedIndex = _viewerMap.size();  // 1 based
                } else if (newIndex <= 0) {
                    adjustedIndex = 1;  // user applying/typing in some number
                }
                if (adjustedIndex != newIndex) {
                     _instanceSpinner.setValue(adjustedIndex);
                }

                setCurrentViewer(adjustedIndex - 1);
            }
        });
        
        // close of current instance
        _closeInstanceBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_currentInstance == null) return;
                // The entry leaves both the map and the pane, so the spinner's page now points at
                // the next viewer in order, or past the end.
                removeViewer(_currentInstance);
                _currentInstance = null;
                if (_viewerMap.isEmpty()) {
                    // With no instances left, the controls are disabled; doClick both selects
                    // Definition and runs the radio listener, so the editor is shown.
                    enableInstances(false);
                    _definitionBtn.doClick();
                } else {
                    int viewIndex = ((Integer) _instanceSpinner.getValue()).intValue();
                    // A page past the new count steps back by one. Closing page 3 of 3 leaves 2
                    // viewers and moves the spinner to 2.
                    if (viewIndex > _viewerMap.size()) {
                        viewIndex--;
                        _instanceSpinner.setValue(viewIndex);
                    }
                    setCurrentViewer(viewIndex - 1);
                }
            }
        });
    }
    
    // Initialize things that are not done by registerListeners 
    private void init() {
        // Instance must be selected first, because enableInstances enables the spinner, path and
        // Close only while it is selected. The constructor calls this with an empty map, and
        // addViewer calls it again when the first viewer arrives.
        _instanceBtn.setSelected(true);
        enableInstances(_viewerMap.size() >= 1);
    }
    
    private void enableInstances(boolean toEnable) {
        _instanceBtn.setEnabled(toEnable);
        // The Instance button follows the argument alone; the other controls also need Instance
        // selected. Example: true while Definition is selected enables only the Instance button.
        toEnable = toEnable && _instanceBtn.isSelected();
        _instanceSpinner.setEnabled(toEnable);
        _instancePath.setEnabled(toEnable);
        _closeInstanceBtn.setEnabled(toEnable);
        
        // hide the definition editor while instances are shown
        if (toEnable) {
            _definitionEditor.setVisible(false);
            _definitionEditor.getEditedView().setVisible(false);
        }
    }
        
    public void dispose() {
    	// Called from the frame's windowClosed handler after the deck is unregistered; every
    	// viewer is cast to SimTreeGraph.
    	_definitionEditor.getEditedView().dispose();
        for (SimModelViewer v : _viewerMap.values()) {
			((SimTreeGraph) v).dispose();
		}
	}

	// reload the definition submodel and give each instance viewer its reloaded model
	public void refresh() {
		// Runs after a save to the definition's own file. Each instance reloads its submodel and
		// its viewer gets the new model through setModel.
		_dummySubmodel.loadSubmodel();
		
		for (Submodel instance : _viewerMap.keySet()) {
			DefaultTreeGraphModel dtm = instance.loadSubmodel();
			((SimTreeGraph) _viewerMap.get(instance)).setModel(dtm);
		}
	}

	// Supporting methods for submodel viewer deck
	private void expandTopNode(SimTreeGraph view) {
		// Takes the root's first child as the submodel's compound node, with a VisualVertex under
		// "visual". A collapsed node is expanded, and the container then scrolls so the node's
		// bounds are visible.
		DefaultTreeGraphModel subTgm = view.getModel();
    	TreeGraphNode compoundNode = (TreeGraphNode) subTgm.getRoot().getChildAt(0);
    	VisualVertex vv = (VisualVertex) compoundNode.getValue("visual");
    	if (vv.isCollapsed()) {
    		SimTreeGraphEditor.toggleCompoundNode(view, compoundNode, false);
    	}

    	// focus the viewer on the top node
    	Rectangle visibleBounds = SimTreeGraph.Utilities.findMinimumBounds(compoundNode, null, 60, false);
    	_viewerContainer.scrollRectToVisible(visibleBounds);
    }

	// add an instance viewer
    public void addViewer(Submodel submodel, SimModelViewer viewer) {
    	// File.equals compares abstract path names, so two spellings of one path, such as relative
    	// and absolute, count as different files and the second submodel is dropped without
    	// notice.
    	File submodelFile = new File(submodel.getSubmodelPath());
    	if (_submodelFilePath == null) {
    		_submodelFilePath = submodelFile;
    	} else if (!_submodelFilePath.equals(submodelFile)) {
    		return;
    	}
    	
    	// dummy submodel for editing definition
    	if (_definitionEditor == null && _viewerMap.size() == 0) {
        	BlockFactory blockFactory = new BlockFactory();
    		Submodel editDummy = new Submodel();
    		_dummySubmodel = editDummy;
        	editDummy.setSubmodelPath(submodel.getSubmodelPath());
        	DefaultTreeGraphModel subTgm = editDummy.loadSubmodel();
        	SimTreeGraph editorlView = new SimTreeGraph(subTgm);
        	editorlView.putClientProperty("Animation Policy Map Key", submodel.getRootModel());        		
            SimTreeGraphEditor editPanel = new SimTreeGraphEditor(editorlView, blockFactory);
            OnSimTreeGraphChange graphEditListener = new OnSimTreeGraphChange(editorlView);
            editPanel.addGraphChangeListener(graphEditListener);
            // The view goes on the default layer and the editor panel on layer 100000, above every
            // instance viewer; the radio listener and enableInstances switch their visibility.
            _viewerContainer.add(editorlView, JLayeredPane.DEFAULT_LAYER);  // turned off later
            _viewerContainer.add(editPanel, new Integer(100000));  // on top level
            _definitionEditor = editPanel;
            expandTopNode(editorlView);
    	}
    
        // put appends at the end of insertion order, so a new submodel becomes the last spinner
        // page.
        _viewerMap.put(submodel, viewer);
    	_viewerContainer.add((JComponent) viewer, JLayeredPane.DEFAULT_LAYER);
        // Only SimTreeGraph viewers are expanded and get the popup handler; other SimModelViewer
        // kinds are only added to the pane.
        if (viewer instanceof SimTreeGraph) {
        	SimTreeGraph treeGraph = (SimTreeGraph) viewer;
        	expandTopNode(treeGraph);
        	treeGraph.addMouseListener(_popupAdjuster);
        }

        // The first viewer runs init to select Instance and enable all instance controls. Later
        // viewers only re-enable the Instance button, and the other controls keep their state.
        if (_viewerMap.size() == 1) {
        	init();
        } else {
        	_instanceBtn.setEnabled(true);
        }
    }
    
    public void removeViewer(Submodel submodel) {
        // A submodel that is not in the map is ignored. _currentInstance and the spinner are left
        // alone; the Close handler updates them itself.
        JComponent viewer = (JComponent) _viewerMap.remove(submodel);
        if (viewer != null) {
        	if (viewer != _definitionEditor.getEditedView()) {  // their parent is diff; not our responsibility
        		_viewerContainer.remove(viewer);
        	}
        }
    }

    public void removeViewer(SimModelViewer viewer) {
    	// Finds the key by an identity scan in page order, where the first match wins, then
    	// removes by key; the cost grows with the viewer count.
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
    
    public Collection<SimModelViewer> getViewers() {
    	// Returns the map's live values view in page order, so later adds and removals show
    	// through it.
    	return _viewerMap.values();
    }
    
    public int getViewerCount() {
    	return _viewerMap.size();
    }
    
    public void setCurrentViewer(SimModelViewer viewer) {
    	// Turns the viewer into its 0-based page position by identity and passes that to the index
    	// overload; unknown viewers are ignored.
    	if (!_viewerMap.containsValue(viewer)) return;
    	int viewerIndex = 0;
		for (SimModelViewer v : _viewerMap.values()) {
			if (v == viewer) {
				setCurrentViewer(viewerIndex);
				break;
			}
			viewerIndex++;
		}
    }
    
    // set the current submodel instance from external
    public void setCurrentViewer(Submodel submodel) {
    	if (submodel == null) return;
        
    	// Recorded before the scan. If the submodel is not in the map, nothing matches, so every
    	// viewer is hidden and the controls stay as they were.
    	_currentInstance = submodel;
    
        int visibleInstanceIndex = -1;
        Submodel[] submodels = _viewerMap.keySet().toArray(new Submodel[0]);
        for (int i = 0; i < submodels.length; i++) {
        	JComponent viewerComp = (JComponent) _viewerMap.get(submodels[i]);            
        	// Compares by identity, not equals.
        	if (submodels[i] == submodel) {
            	viewerComp.setVisible(true);
            	visibleInstanceIndex = i;
        	} else {
                viewerComp.setVisible(false);
        	}
        }
        
        if (visibleInstanceIndex >= 0) {
        	// doClick also runs the shared radio listener, which hides the definition editor and
        	// its view.
        	if (!_instanceBtn.isSelected()) _instanceBtn.doClick();
        	// Pages are 1-based: position 0 is shown as page 1, and the path field shows this
        	// submodel's path name.
        	_instanceSpinner.setValue(visibleInstanceIndex + 1);
        	_instancePath.setText(submodel.getPathName());
        }
    }

    // set the current submodel instance by index
    protected void setCurrentViewer(int viewerIndex) {
    	// Indices at or past the count are ignored. Example with 2 viewers: index 2 returns at
    	// once, and index 1 shows the second submodel.
    	if (viewerIndex >= _viewerMap.size()) return;
    	Submodel[] submodels = _viewerMap.keySet().toArray(new Submodel[0]);
        setCurrentViewer(submodels[viewerIndex]);
    }
    
    // a convenience for creating a submodel viewer
    // if an error occurs, an error dialog is popped up
    public static SimTreeGraph createViewer(Submodel submodel) {
        // Returns null whenever an error dialog was shown, either because the path is null or
        // blank or because loading or construction threw; otherwise it returns the new viewer.
        SimTreeGraph viewer  = null;
        String       errorMsg  = null;
        DefaultTreeGraphModel  subTgm    = new DefaultTreeGraphModel(null);
        String       filePath = submodel.getSubmodelPath();
        if (filePath != null && filePath.trim().length() > 0) {
            try {
            	subTgm = submodel.loadSubmodel();
            	viewer = new SimTreeGraph(subTgm);
            }
            catch (Exception ex) {
                errorMsg = "cannot open submodel:  " + ex.getMessage();
            }
        }
        else {
            // With no path to report, the block's name goes in the message.
            errorMsg = "submodel file not specified:  " + submodel.getName();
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
		// Null until the first viewer is added.
		return _dummySubmodel;
	}
	
    public SimModelViewer getDefinitionViewer() {
    	return _definitionEditor.getEditedView();
    }
    
    public Submodel getSubmodel(SimModelViewer viewer) {
    	// Instance viewers map back by identity scan and the definition view maps to the
    	// definition submodel; any other viewer gives null.
    	if (_viewerMap.containsValue(viewer)) {
    	 	for (Submodel key : _viewerMap.keySet()) {
        		if (_viewerMap.get(key) == viewer) {
        			return key;
        		}
        	}
    	} else if (viewer == _definitionEditor.getEditedView()) {
			return _dummySubmodel;
    	}
    	
    	return null;
    }

    // Opens the submodel in its viewer deck frame, creating the deck and frame if needed
	public static void invokeSubmodelViewer(Submodel submodelBlock, String filePath) {
        // Returns before any deck or frame is touched when the file gives no model. The file is
        // loaded again inside the try below, so a later failure there is shown in a dialog.
        DefaultTreeGraphModel subTgm = submodelBlock.loadSubmodel();
        if (subTgm == null) return;
        
    	ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
        SubmodelViewerDeck viewerDeck = pm.getSubmodelViewerDeck(submodelBlock);
        
        // create a viewer for a submodel
        SimTreeGraph submodelView = null;
        try {
        	subTgm = submodelBlock.loadSubmodel();
        	// A viewer is built only when there is no deck yet or the deck has no viewer for this
        	// block.
        	if (viewerDeck == null || viewerDeck.getViewer(submodelBlock) == null) {
        		submodelView = new SimTreeGraph(subTgm);
        	}
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "cannot open submodel:  " + ex.getMessage());
            return;
        }

        // filePath is used only as the frame title. It falls back to the block's submodel path and
        // then to fixed text.
        if (filePath == null) {
        	if (submodelBlock != null) {        		
          	  filePath = submodelBlock.getSubmodelPath();
        	}
        	if (filePath == null) {
        		filePath = "test submodel";
        	}
        }
        
        JFrame frame = null;
        // A deck whose frame is still displayable is restored from iconified and brought to the
        // front. A deck whose frame is gone is removed from the project manager and replaced
        // below, and it gets a viewer because the new deck will lack one.
        if (viewerDeck != null) {   // if model has a viewer deck
        	frame = (JFrame) SwingUtilities.getWindowAncestor(viewerDeck);
        	if (frame != null && frame.isDisplayable()) {        		
        		frame.setState(JFrame.NORMAL);
        		frame.toFront();
        	} else {
        		pm.removeSubmodelViewerDeck(viewerDeck);
        		viewerDeck = null;
        		if (submodelView == null) {
        			submodelView = new SimTreeGraph(subTgm);
        		}
        	}
        }
        
        if (viewerDeck == null) {
        	// create a viewer deck to display a user's model
            viewerDeck = new SubmodelViewerDeck();
            // Registering before the frame is built lets later calls for the same block find this
            // deck.
            pm.addSubmodelViewerDeck(submodelBlock, viewerDeck);
            final SubmodelViewerDeck viewerDeckFinal = viewerDeck;
            
            frame = new JFrame(filePath);
            frame.add(viewerDeck);
            // JFrame applies its default close operation after the window listeners run, so
            // windowClosing decides each time whether to dispose by switching the operation.
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.setSize(600, 600);
            
            frame.addWindowListener(new WindowAdapter() {
            	public void windowClosing(WindowEvent e) {
            		super.windowClosing(e);
            		JFrame frame = (JFrame) e.getWindow();
            		// Disposal is the default outcome; every branch below that must keep the
            		// window open resets it to DO_NOTHING_ON_CLOSE.
            		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);  // assume the user's intention to close.
            		ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
            		// With no edits, the handler returns with DISPOSE set, so the window closes
            		// without a prompt.
            		if (!pm.isContentEdited(viewerDeckFinal.getDefinitionSubmodel())) {
            			return;  // there is no edit
            		}
          	        
            		frame.setAlwaysOnTop(false); // so that the dialog appear on top
            		int userAnswer = JOptionPane.showConfirmDialog(null, "Save the changed submodel?");
                    // The frame goes back on top once the dialog is answered.
                    frame.setAlwaysOnTop(true);
            		// NO_OPTION keeps DISPOSE_ON_CLOSE, so the frame closes without saving. A
            		// dialog closed without an answer counts as cancel.
            		if (userAnswer == JOptionPane.CANCEL_OPTION || userAnswer == JOptionPane.CLOSED_OPTION) {
            			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            		} else if (userAnswer == JOptionPane.YES_OPTION) {        			
                		// get the definition tree graph model in edit view
            			SimTreeGraph defViewer = (SimTreeGraph) viewerDeckFinal.getDefinitionViewer();
            			DefaultTreeGraphModel subTgm = defViewer.getModel();
            			TreeGraphNode rootNode = subTgm.getRoot();
            			
            			// look for the model root node
            			TreeGraphNode mainCompoundNode = null;
            			// Saving needs the view's root to have exactly one child holding a
            			// CompoundBlock; otherwise an error is shown and the window stays open.
            			if (rootNode.getChildCount() == 1) {
            				mainCompoundNode = (TreeGraphNode) rootNode.getChildAt(0);
            				if (!(mainCompoundNode.getUserObject() instanceof CompoundBlock)) {
            					mainCompoundNode = null;
            				}
            			}
            			
            			if (mainCompoundNode == null) {
            				JOptionPane.showMessageDialog(null, "Cannot save the changed submodel:  invalid structure.");
            				frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            				return;
            			}
            			
               	        SimFileChooser.SimFileType fileType = SimFileChooser.SimFileType.COMPOUND_BLOCK;
            			File oldFilePath = new File(viewerDeckFinal.getDefinitionSubmodel().getSubmodelPath());
            	        // The chooser opens in the definition file's folder with that file
            	        // preselected; cancelling gives a null file and keeps the window open.
            	        JFileChooser fileChooser = new SimFileChooser(oldFilePath.getParent(), fileType);
            	        fileChooser.setSelectedFile(oldFilePath);
            	        int chooserResult = fileChooser.showSaveDialog(viewerDeckFinal);
        	            File outFile = (chooserResult == JFileChooser.APPROVE_OPTION) ? fileChooser.getSelectedFile() : null;
            	        if (outFile == null) {
            				frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            	        } else {        	        	
            	            try {
            	                OutputStream os = SimTreeGraphEditPopup.getOutputStream(outFile);
            	                // When no stream is returned, nothing is written and the window
            	                // stays open, but the same-file check below still runs.
            	                if (os != null) {
            	                    SimTreeGraphEditPopup.save(mainCompoundNode, subTgm, os);
            	                } else {
            	                    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            	                }
            	                // Path equality of File objects decides whether the open viewers
            	                // of this definition are reloaded.
            	                if (outFile.equals(oldFilePath)) {
            			        	// if the saved file is the same, refresh all the viewers with the same submodel definition
            	                	viewerDeckFinal.refresh();
            	                }
            	            }
            	            catch (Exception ex) {
            	                // A save that fails keeps the window open and reports the
            	                // exception message.
            	                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            	                JOptionPane.showMessageDialog(null, "cannot save submodel:  " + ex.getMessage());
            	            }
            	        }            			
            		}
            	}
            	
            	public void windowClosed(WindowEvent e) {
            		// Runs after disposal. The deck is unregistered first, so a later invoke for
            		// this block builds a new deck, and then its viewers are disposed.
            		ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
            		pm.removeSubmodelViewerDeck(viewerDeckFinal);
            		viewerDeckFinal.dispose();
            	}
            });
        }
        
        // display the viewerDeck
        frame.setAlwaysOnTop(true);
        frame.setVisible(true);
        // addViewer can still reject the viewer if its path differs from the deck's file, so the
        // second lookup guards setCurrentViewer.
        if (viewerDeck.getViewer(submodelBlock) == null) {
            viewerDeck.addViewer(submodelBlock, submodelView);
        }
        if (viewerDeck.getViewer(submodelBlock) != null) {
             viewerDeck.setCurrentViewer(submodelBlock);
        }
	}
	
	// Mouse handler for instance viewers: node selection, popup menu and double-click actions
	class PopupAdjuster extends MouseAdapter {
		/**
		 * The viewer of the latest event; press and release both reset it from the event source.
		 */
		private SimTreeGraph _instanceViewer;		
		/**
		 * Kept across events for one viewer and rebuilt when the popup is opened on a different
		 * viewer.
		 */
		private OnNavigation _onNavigation;
		/**
		 * Some platforms report the popup trigger on press and others on release, so the press
		 * result is kept for the release handler.
		 */
		private boolean _popupOnPress;
		
		public void mousePressed(MouseEvent e) {
		   	// select the node under the cursor
			_instanceViewer = (SimTreeGraph) e.getSource();
			_popupOnPress = e.isPopupTrigger();
			TreeSelectionModel selModel = _instanceViewer.getVertexSelectionModel();
			// Each press clears the previous selection, so only the node under the cursor, if any,
			// ends up selected.
			if (!selModel.isSelectionEmpty()) {
				selModel.clearSelection();
			}
			
			Object hitObj = hitTestAt(e.getX(), e.getY());
		   	// A port hit returns a VisualPort, not a TreeGraphNode, so a press on a port selects
		   	// nothing.
		   	if (!(hitObj instanceof TreeGraphNode)) return;
		   	
		   	TreeGraphNode node = (TreeGraphNode) hitObj;
		   	DefaultTreeGraphModel tgm = _instanceViewer.getModel();
		   	TreePath path = new TreePath(tgm.getPathToRoot(node));
		   	node.setValue("selected", Boolean.TRUE);
		   	selModel.addSelectionPath(path);
		}
	   	
	   	// performs a hit test at the position and returns the vertex node or port hit, or null
	   	protected Object hitTestAt(int px, int py) {
	   		DefaultTreeGraphModel model = _instanceViewer.getModel();
	   		TreeGraphNode node;
	       	int x, y, w, h;
	       	Dimension size = new Dimension(0, 0);
	       	int trackerEdgeThickness = _instanceViewer.getSelectionHandleSize();
	
	       	// Finds the smallest compound node around the point, using the selection handle size
	       	// as tolerance; the root itself never counts as a hit.
	       	node = SimTreeGraph.Utilities.findSmallestCompoundNode(
	            model.getRoot(), px, py,
	            _instanceViewer.getSelectionHandleSize(), false, false);
	
	       	Object result = null;
	       	if (node != null && node != model.getRoot()) {
	           x = ((Number ) node.getValue("x")).intValue();
	           y = ((Number ) node.getValue("y")).intValue();
	           size = SimTreeGraph.Utilities.findVertexSize(node, size);
	           // Half the vertex size plus the handle size around the node's centre. Example: a
	           // 40x20 vertex at (100,50) with handle size 3 gives w=23 and h=13, so x from 77 to
	           // 123 and y from 37 to 63 hit.
	           w = size.width  / 2 + trackerEdgeThickness;
	           h = size.height / 2 + trackerEdgeThickness;
	           if (px >= x - w && px <= x + w && py >= y - h && py <= y + h) {
	               result = node;
	               // Port rectangles start at their top-left corner, not a centre; the first port
	               // that contains the point replaces the node as the result.
	               VisualPort[] vports = (VisualPort[] ) node.getValue("ports");
	               if (vports != null) {
	                   for (int j = 0; j < vports.length; j++) {
	                       x = (int ) vports[j].getX();
	                       y = (int ) vports[j].getY();
	                       w = (int ) vports[j].getWidth();
	                       h = (int ) vports[j].getHeight();
	                       if (px >= x && px <= x + w && py >= y && py <= y + h) {
	                           result = vports[j];
	                           break;
	                       }
	                   }
	               }
	           }
	       }
	       return result;
		}
		
		public void mouseReleased(MouseEvent e) {
		   	// double-click opens a submodel or the block properties; otherwise a popup may be shown
			_instanceViewer = (SimTreeGraph) e.getSource();
	        // The selection was set by the press handler before this release.
	        TreeGraphNode[] selectedNodes = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);
			OnBlockProperties onBlockProperties = null;
			if (selectedNodes != null && selectedNodes.length > 0) {
				onBlockProperties = new OnBlockProperties(_instanceViewer, true);
			}
	        
			// A double-click acts only for the left button with exactly one selected node that
			// does not allow children.
			if (e.getButton() == MouseEvent.BUTTON1 && 
			        e.getClickCount() >= 2 && 
			        selectedNodes.length == 1 &&
			        !selectedNodes[0].getAllowsChildren()) {
		    	TreeGraphNode node = selectedNodes[0];
		        Block block = (Block) node.getUserObject();
		        if (block == null) return;
			        
		        // check for submodel that can be opened
	            Submodel submodelBlock = null;
	            String filePath = null;
	            if (block instanceof Submodel) {
	                submodelBlock = (Submodel ) block;
	                filePath = submodelBlock.getSubmodelPath();
	                // A blank path counts as no path.
	                if (filePath != null && filePath.trim().length() == 0) {
	                    filePath = null;
	                }
	            }
	           
	           	// A Submodel with a path opens its deck; any other block, or a Submodel without a
	           	// path, opens the properties action on that node.
	           	if (submodelBlock != null && filePath != null) {
	           		SubmodelViewerDeck.invokeSubmodelViewer(submodelBlock, filePath);
	           	} else {
	           		onBlockProperties.putValue("graph vertex", selectedNodes[0]);
	           		onBlockProperties.actionPerformed(null);
	           	}
				// Returning here means a double-click never shows the popup.
				return;
			}
			
			// The menu is built only when this release or the preceding press is the platform's
			// popup trigger.
			if (!e.isPopupTrigger() && !_popupOnPress) return;
	
			JPopupMenu popup = new JPopupMenu();   
			JMenuItem item;
	
			// The navigation helper belongs to one viewer, so switching viewers disposes the old
			// helper before a new one is built.
			if (_onNavigation != null && _onNavigation.getViewed() != _instanceViewer) {
				_onNavigation.dispose();
				_onNavigation = null;
			}
			
			if (_onNavigation == null) {
				_onNavigation = new OnNavigation(_instanceViewer);
			}
			
			popup.add(_onNavigation.buildNavigationMenu());
			
			// With no selection, only the navigation submenu is shown.
			if (selectedNodes == null || selectedNodes.length == 0) {
				popup.show((Component) e.getSource(), e.getX(), e.getY());
		        return;   // no selection; no other choice
			}
			
			popup.add(new JSeparator());
			popup.add(new JSeparator());
			popup.add(onBlockProperties);
			// The vertex is set after the item is added but before the menu is shown, so the
			// action acts on the first selected node.
			onBlockProperties.putValue("graph vertex", selectedNodes[0]);
			
			item = new JMenuItem("Toggle Label");
			popup.add(item);
			// Reads the selection when clicked, not when the menu was built. Existing labels are
			// flipped; a node without one gets a new visible label from its text, rotated by minus
			// half pi.
			ActionListener al = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
			        TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);
			        if (nodes.length == 0) {
			            return;
			        }
	
			        for (int i = 0; i < nodes.length; i++) {
			            BlockLabel label = (BlockLabel ) nodes[i].getValue("vertex label");
			            if (label != null) {
			                label.setVisible(!label.isVisible());
			            }
			            else {
			                label = new BlockLabel(nodes[i].toString());
			                nodes[i].setValue("vertex label", label);
			                label.setVisible(true);
			                label.setReferenceDirAngle(-Math.PI / 2);
			            }
			        }
			        _instanceViewer.repaint();
				}
			};
			item.addActionListener(al);
	
			Object selectedObj = selectedNodes[0].getUserObject();
	        // Collapse and expand are offered only for compound blocks that are neither BlackBox
	        // nor Submodel.
	        if ( (selectedObj instanceof CompoundBlock) && 
	            !(selectedObj instanceof BlackBox) &&
	            !(selectedObj instanceof Submodel)) {
			
				item = new JMenuItem("Collapse / Expand Compound");
				popup.add(item);
				al = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
				        TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);
			            for (int i = 0; i < nodes.length; i++) {
			                // Only nodes that allow children are toggled. Passing !isCollapsed
			                // flips each one: a collapsed node gets false, which is the value
			                // expandTopNode passes to expand.
			                if (nodes[i].getAllowsChildren()) {
			                    VisualVertex vv = (VisualVertex) nodes[i].getValue("visual");
			                    SimTreeGraphEditor.toggleCompoundNode(_instanceViewer,
			                                nodes[i], 
			                                !vv.isCollapsed());
			                }
			            }    	   		
			            _instanceViewer.repaint();
					}
				};
				item.addActionListener(al);
			}
	
			popup.show((Component) e.getSource(), e.getX(), e.getY());
		}
	}
}
