/*
 * Shows one submodel file in a Swing panel: an editable definition, plus any number of submodel
 * block instances loaded from that same file. Every viewer is stacked in one layered pane, and
 * only one is visible at a time. The combo box switches between definition mode and instance mode.
 * In instance mode the spinner picks an instance by its 1-based position in the map's insertion
 * order. The static invokeSubmodelViewer finds or creates the deck through the ProjectManager,
 * places it in an internal frame and adds the instance viewer. The definition editor only exists
 * after the first addViewer call. The Save button and the frame-closing listener write the
 * definition's single top compound node to a chosen file. PopupAdjuster, attached to instance
 * viewers, handles selection, double-click and a context menu.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.BlockFactory;
import com.ralnoro.analytics.simulation.app.ProjectDesktopPane;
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
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.SimFileChooser;
import com.ralnoro.analytics.simulation.visual.SimModelViewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Allows navigation of multiple submodel block instances.
 */
public class SubmodelViewerDeck extends JPanel
{
    // icon for submodel viewer
    private final static ImageIcon SUBMODEL_ICON =
        new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/SubModelColor.gif"));

    private static boolean DEBUG = false;

    // the submodel file path from which this viewer is created
    private File _submodelFilePath;

    // dummy submodel that is loaded from the associated submodel file
    private Submodel _dummySubmodel;

    // viewer map needed for submodel instance traversal
    private HashMap<Submodel, SimModelViewer> _viewerMap = new LinkedHashMap<Submodel, SimModelViewer>();

    // viewer traversal component
    private JComboBox _contentTypes;               // choice of viewing: submodel definition vs. instances

    // component to hold viewers; use overlay to stack various viewers into single component 
    private JLayeredPane _viewerContainer;

    /**
     * Instance whose viewer is currently visible. It is null while the definition editor is shown
     * or after the shown instance was closed. setCurrentViewer(Submodel) compares against it to
     * skip re-selecting the same instance.
     */
    private Submodel _currentInstance;

    /**
     * Created by the first addViewer call, so methods that dereference it need at least one prior
     * addViewer. It sits at layer 100000 above its edited view and the instance viewers, and
     * enableInstances toggles its visibility.
     */
    private SimTreeGraphEditor _definitionEditor;

    // instance traversal components
    private JSpinner _instanceSpinner;
    /**
     * Read-only field showing the path name of the currently visible instance, set in
     * setCurrentViewer(Submodel).
     */
    private JTextField _instancePath;
    /**
     * Removes the visible instance from the deck; it is enabled and shown only in instance mode.
     */
    private JButton _closeInstanceBtn;
    
    /**
     * Shown and enabled only in definition mode, because enableInstances sets it to the opposite
     * of the instance controls.
     */
    private JButton saveBtn;
    
    /**
     * One listener shared by every SimTreeGraph instance viewer; it records the viewer of each
     * press or release before acting on it.
     */
    private PopupAdjuster _popupAdjuster;

    /**
     * Constructor.
     */
    public SubmodelViewerDeck()
    {
        super();
        _popupAdjuster = new PopupAdjuster();

        setLayout(new BorderLayout());
        // OverlayLayout puts every viewer at the same place, so visibility alone decides which one
        // is seen.
        _viewerContainer = new JLayeredPane();
        _viewerContainer.setLayout(new OverlayLayout(_viewerContainer));
        add(new JScrollPane(_viewerContainer), BorderLayout.CENTER);
        add(createTraversalPanel(), BorderLayout.NORTH);

        // Must follow createTraversalPanel, because the listeners are attached to the components
        // that method creates.
        registerListeners();

        // With the map still empty this calls enableInstances(false), which hides the instance
        // controls and shows the Save button.
        init();
    }

    /**
     * Traversal panel at the top of this viewer window.
     */
    private JPanel createTraversalPanel() {
        // Both labels start in the list. The instance label is removed whenever no instances
        // remain and put back by enableInstances when one is added.
        _contentTypes = new JComboBox(new Object[] {SimulationAppProperties.DEFINITION_ACTION_LABEL, SimulationAppProperties.INSTANCE_ACTION_LABEL});
        
        // Add a Save Button
        saveBtn = new JButton(SimulationAppProperties.SAVE_TXT);
        saveBtn.setEnabled(true);
        saveBtn.setVisible(true);

        _instanceSpinner = new JSpinner();
        // Widens the spinner's preferred width by 20 pixels over its default, keeping the default
        // height.
        Dimension size = _instanceSpinner.getPreferredSize();
        size.width += 20;
        _instanceSpinner.setPreferredSize(size);
        _instancePath = new JTextField();
        _instancePath.setEditable(false);
        _closeInstanceBtn = new JButton(SimulationAppProperties.CLOSE_ACTION_LABEL);

        JPanel instancePanel = new JPanel();
        BoxLayout instanceLayout = new BoxLayout(instancePanel, BoxLayout.X_AXIS);
        instancePanel.setLayout(instanceLayout);

        instancePanel.add(_instanceSpinner);
        instancePanel.add(Box.createHorizontalStrut(6));
        instancePanel.add(_instancePath);
        instancePanel.add(Box.createHorizontalStrut(6));
        instancePanel.add(_closeInstanceBtn);
        instancePanel.add(Box.createHorizontalGlue());

        // Horizontal gap of 2 pixels between the combo box panel on the west and the save/instance
        // panel in the center.
        JPanel p = new JPanel(new BorderLayout(2, 0));
        p.setBorder(new EmptyBorder(2, 2, 2, 2));
        JPanel panel = new JPanel();
        panel.add(_contentTypes);
        p.add(panel, BorderLayout.WEST);

        // Wrap SAVE in separate panel
        panel = new JPanel(new BorderLayout());
        panel.add(saveBtn, BorderLayout.EAST);
        panel.add(instancePanel, BorderLayout.CENTER);
        p.add(panel, BorderLayout.CENTER);

        return p;
    }

    // register listeners for the traversal panel components
    private void registerListeners()
    {
        // action listener for the combo box
        ActionListener al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JComboBox cb = (JComboBox) e.getSource();
                // Instance mode is on exactly when the selected item equals the instance label.
                // Any other selection, including none, switches to definition mode.
                boolean isInstanceModeOn = SimulationAppProperties.INSTANCE_ACTION_LABEL.equals(cb.getSelectedItem()); 
                enableInstances(isInstanceModeOn);
                cb.transferFocus();               
            }          
        };
        _contentTypes.addActionListener(al); 

        _instanceSpinner.getModel().addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                // Clamps the spinner to 1..instance count. With 3 instances, 5 becomes 3 and 0
                // becomes 1. Setting the clamped value fires this listener again with a value in
                // range. With no instances the value is clamped to 0, and setCurrentViewer(-1)
                // ignores it.
                int newIndex = (Integer) _instanceSpinner.getValue();
                int adjustedIndex = newIndex;
                if(newIndex >= _viewerMap.size()) {
                    adjustedIndex = _viewerMap.size();
                } else if(newIndex <= 0) {
                    adjustedIndex = 1;
                }

                if(adjustedIndex != newIndex) {
            	    _instanceSpinner.setValue(adjustedIndex);
                }

                // Converts the 1-based spinner value to the 0-based position used by
                // setCurrentViewer(int).
                setCurrentViewer(adjustedIndex-1);
            }
        });

        _closeInstanceBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Does nothing in definition mode or when no instance is currently shown.
                if(_currentInstance == null) {
                    return;
                }

                // remove current viewer
                removeViewer(_currentInstance);
                // The removed instance has no viewer any more. Clearing it means the next
                // setCurrentViewer(Submodel) call is not skipped.
                _currentInstance = null;

                // update various ui components                
                if(_viewerMap.isEmpty()) {
                    // Last instance gone: drops back to definition mode, hiding the instance
                    // controls and showing the editor.
                    enableInstances(false);
                } else {
                    // If the closed instance was last in order, the spinner steps back. With 3
                    // instances and the spinner at 3, closing leaves 2, so the spinner becomes 2
                    // and index 1 is shown. Otherwise the same number now names the instance that
                    // followed the closed one.
                    int viewIndex = (Integer) _instanceSpinner.getValue();
                    if(viewIndex > _viewerMap.size()) {
                        viewIndex--;
                        _instanceSpinner.setValue(viewIndex);
                    }
                    setCurrentViewer(viewIndex - 1);
                }
            }
        });
        
        // Save Button
        saveBtn.addActionListener(new ActionListener(){
        	
			@Override
			public void actionPerformed(ActionEvent e)
			{				
				// A fresh Submodel on the current file serves as the key for the ProjectManager
				// lookup. Both the definition that is saved and the chooser's parent come from the
				// deck returned for that key.
				Submodel submodelBlock = new Submodel(_submodelFilePath);
				ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
				SubmodelViewerDeck viewerDeck = pm.getSubmodelViewerDeck(submodelBlock);
				// launch file chooser
	            SimFileChooser.SimFileType fileType = SimFileChooser.SimFileType.COMPOUND_BLOCK;
	            // The chooser opens in the current file's directory with that file preselected.
	            // Cancel, or no selected file, abandons the save before anything is checked or
	            // written.
	            File oldFilePath = _submodelFilePath;
	            JFileChooser fileChooser = new SimFileChooser(oldFilePath.getParent(), fileType);
	            fileChooser.setSelectedFile(oldFilePath);
	            int returnState = fileChooser.showSaveDialog(viewerDeck);
	            File outFile = fileChooser.getSelectedFile();
	            if (returnState != JFileChooser.APPROVE_OPTION || outFile == null)
	            {
	            	return;
	            }

				// Check the topmost parent node to make sure that it is a compound block
				SimTreeGraph defViewer = (SimTreeGraph) viewerDeck.getDefinitionViewer();
				DefaultTreeGraphModel subTgm = (DefaultTreeGraphModel) defViewer.getModel();
		    	TreeGraphNode rootNode = (TreeGraphNode) subTgm.getRoot();
		    	TreeGraphNode mainCompoundNode = null;
		        
		        // The definition must have exactly one top node, and it must hold a CompoundBlock.
		        // Zero or several top nodes, or a non-compound one, show the invalid-structure
		        // message and write nothing.
		        if (rootNode.getChildCount() == 1)
		        {
		        	mainCompoundNode = (TreeGraphNode) rootNode.getChildAt(0);
		        	if (!(mainCompoundNode.getUserObject() instanceof CompoundBlock))
		        	{
		        		mainCompoundNode = null;
		        	}
		        }

		        if (mainCompoundNode == null)
		        {
		        	 JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
		        			 GUIUtilities.formatString(SimulationAppProperties.SAVE_SUBMODEL_ERROR_MESSAGE_FMT, 
		        					 SimulationAppProperties.INVALID_STRUCTURE_ERROR_MESSAGE));
		        	 return;
		        }
		        
		        try
		        {
		        	// update the model
		        	OutputStream os = SimTreeGraphEditPopup.getOutputStream(outFile);
					// Writes the top compound node and its model to the chosen file through
					// SimTreeGraphEditPopup when a stream is obtained.
					if (os != null)
					{
						SimTreeGraphEditPopup.save(mainCompoundNode, subTgm, os);
					}
					/**
					 * Update the submodel block file path
					 * Update the submodel viewer deck file path
					 */
					submodelBlock.setSubmodelPath(outFile.getAbsolutePath());
					// The chosen file becomes this deck's file. refresh then reloads the
					// definition and every instance, and the deck is registered again under the
					// block that now carries the new path. Any exception in these steps is printed
					// and reported in a dialog.
					_submodelFilePath = outFile;
					viewerDeck.refresh();
					pm.addSubmodelViewerDeck(submodelBlock, viewerDeck);
		        }
		        catch (Exception ex)
		        {
		        	ex.printStackTrace();
		        	JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
		        			GUIUtilities.formatString(SimulationAppProperties.SAVE_SUBMODEL_ERROR_MESSAGE_FMT, ex.getMessage()));
		        }
			}
        });
    }

    /**
     * Initializes various ui components.
     */
    private void init()
    {
        // Selects the instance label as soon as one instance exists. It then switches the controls
        // to match: instance mode if non-empty, definition mode if empty.
        if(_viewerMap.size() >= 1) {
            _contentTypes.setSelectedItem(SimulationAppProperties.INSTANCE_ACTION_LABEL);
        }

        enableInstances(_viewerMap.size() >= 1);
    }

    /**
     * Enables/disables instance mode on the dialog.
     */
    private void enableInstances(boolean toEnable)
    {
        // Enabling with instances present makes sure the instance label is in the list, since
        // removeViewer may have dropped it, and selects it. Enabling with none removes the label,
        // selects the definition, and forces toEnable to false so the rest of the method disables
        // instance mode.
        if(toEnable) {
            Object instanceType = SimulationAppProperties.INSTANCE_ACTION_LABEL; 
            if(_viewerMap.size() != 0) {
                boolean found = false;
                for(int i = 0; i < _contentTypes.getItemCount(); ++i) {
                    if(instanceType.equals(_contentTypes.getItemAt(i))) {
                        found = true;
                        break;
                    }
                }

                if(!found) {
                    _contentTypes.addItem(instanceType);
                }

                _contentTypes.setSelectedItem(instanceType);
            } else {
                _contentTypes.removeItem(instanceType);
                _contentTypes.setSelectedItem(SimulationAppProperties.DEFINITION_ACTION_LABEL);
                _currentInstance = null;
                toEnable = false;
            }
        }

        // Instance controls are enabled and visible only in instance mode.
        _instanceSpinner.setEnabled(toEnable);
        _instancePath.setEnabled(toEnable);
        _closeInstanceBtn.setEnabled(toEnable);

        _instanceSpinner.setVisible(toEnable);
        _instancePath.setVisible(toEnable);
        _closeInstanceBtn.setVisible(toEnable);
        
        // Add Save button to toggle
        saveBtn.setEnabled(!toEnable);
        // Hidden in instance mode so that only the definition, never an instance, is saved from
        // the toolbar.
        saveBtn.setVisible(!toEnable);

        if(toEnable) {
            // Shows the viewer at the spinner's position. An out-of-range value, such as 0 on an
            // unset spinner, is ignored by setCurrentViewer(int).
            setCurrentViewer(((Integer) _instanceSpinner.getValue()).intValue() - 1);
        }

        // The editor and its edited view are visible only outside instance mode. Leaving instance
        // mode clears the current instance, so returning later re-shows the spinner's viewer
        // instead of skipping it.
        boolean toEnableEditor = !toEnable;
        if(toEnableEditor) _currentInstance = null;

        if(_definitionEditor != null) {
            _definitionEditor.setVisible(toEnableEditor);
            _definitionEditor.getEditedView().setVisible(toEnableEditor);
        }
    }

    /**
     * No longer in use; releases resources.
     */
    public void dispose()
    {
        _definitionEditor.getEditedView().dispose();
        // Disposes the definition view first, which requires addViewer to have run, then each
        // instance viewer as a SimTreeGraph.
        for(Object v : _viewerMap.values()) {
            ((SimTreeGraph) v).dispose();
        }
    }

    /**
     * Update this viewer to accommodate changes made to the submodel definition.
     * Note that this viewer is the owner of its definition.
     */
    public void refresh()
    {
        // Reloads the definition's own Submodel from its file, then reloads each instance and puts
        // the fresh model into that instance's viewer, so all of them follow the saved definition.
        _dummySubmodel.loadSubmodel();
        for(Submodel instance : _viewerMap.keySet()) {
            DefaultTreeGraphModel dtm = instance.loadSubmodel();
            ((SimTreeGraph) _viewerMap.get(instance)).setModel(dtm);
        }
    }

    private void expandTopNode(SimTreeGraph view)
    {
        // Takes the root's first child as the top compound node, so the model must have at least
        // one node under the root.
        DefaultTreeGraphModel subTgm = (DefaultTreeGraphModel) view.getModel();
        TreeGraphNode compoundNode = (TreeGraphNode) subTgm.getRoot().getChildAt(0);
        VisualVertex vv = (VisualVertex) compoundNode.getValue("visual");
        if(vv.isCollapsed()) {
            // A collapsed top node is expanded first, so its inner blocks are visible when the
            // viewer opens.
            SimTreeGraphEditor.toggleCompoundNode(view, compoundNode, false);
        }

        // scroll the top node into view
        Rectangle visibleBounds = SimTreeGraph.Utilities.findMinimumBounds(compoundNode, null, 60, false);
        // Scrolls the layered container so the bounds computed around the top node come into view.
        _viewerContainer.scrollRectToVisible(visibleBounds);
    }

    /**
     * Add instance to this viewer along with its viewer.
     * @param submodel submodel block (instance)
     * @param viewer for the submodel instance
     */
    public void addViewer(Submodel submodel, SimModelViewer viewer)
    {
        // The first viewer fixes the deck's file. Later instances from any other path are ignored
        // silently. File.equals compares path names, so a relative and an absolute path to the
        // same file count as different.
        File submodelFile = new File(submodel.getSubmodelPath());
        if(_submodelFilePath == null) {
            _submodelFilePath = submodelFile;
        } else if(!_submodelFilePath.equals(submodelFile)) {
            return;
        }        

        // a new viewer container
        if(_definitionEditor == null && _viewerMap.size() == 0) {
            // The definition editor gets its own Submodel, separate from the instance, loaded from
            // the same path. Its view carries the instance's root model as a client property, and
            // a graph-change listener is attached to it.
            BlockFactory blockFactory = new BlockFactory();

            Submodel editDummy = new Submodel();
            _dummySubmodel = editDummy;
            editDummy.setSubmodelPath(submodel.getSubmodelPath());
            DefaultTreeGraphModel subTgm = editDummy.loadSubmodel();
            SimTreeGraph editorlView = new SimTreeGraph(subTgm);
            editorlView.putClientProperty("Animation Policy Map Key", submodel.getRootModel());
            SimTreeGraphEditor editPanel = new SimTreeGraphEditor(editorlView, blockFactory);
            editPanel.addGraphChangeListener(new OnSimTreeGraphChange(editorlView));

            // The view goes on the default layer and the editor panel on layer 100000, so the
            // editor is painted above every instance viewer in the overlay.
            _viewerContainer.add(editorlView, JLayeredPane.DEFAULT_LAYER);
            _viewerContainer.add(editPanel, new Integer(100000));

            _definitionEditor = editPanel;
            expandTopNode(editorlView);
        }

        // Keyed by the Submodel. Putting the same instance again replaces its viewer but keeps its
        // original position in the insertion order.
        _viewerMap.put(submodel, viewer);

        // JComponent stacking
        _viewerContainer.add((JComponent) viewer, JLayeredPane.DEFAULT_LAYER);

        // Only SimTreeGraph viewers get their top node expanded and the popup listener. The viewer
        // must be a JComponent for the cast just above.
        if(viewer instanceof SimTreeGraph) {
            SimTreeGraph treeGraph = (SimTreeGraph) viewer;
            expandTopNode(treeGraph);
            treeGraph.addMouseListener(_popupAdjuster);
        }

        // The map is non-empty at this point, so init selects instance mode and shows the viewer
        // at the spinner's position.
        if(_viewerMap.size() >= 1) {
            init();
        }
    }

    /**
     * Removes a viewer for given instance.
     * @param submodel submodel instance whose viewer to be removed
     */
    public void removeViewer(Submodel submodel)
    {
        // An unknown instance yields null and nothing is removed. A found viewer is taken out of
        // the container unless it is the definition's view; that test relies on the editor
        // existing.
        JComponent viewer = (JComponent) _viewerMap.remove(submodel);
        if(viewer != null && viewer != (JComponent) _definitionEditor.getEditedView()) {
            _viewerContainer.remove(viewer);
        }

        // Removing the last instance drops the instance label and selects the definition. Hiding
        // the instance controls is left to enableInstances, which the close button calls.
        if (_viewerMap.size() == 0) {
            _contentTypes.removeItem(SimulationAppProperties.INSTANCE_ACTION_LABEL);
            _contentTypes.setSelectedItem(SimulationAppProperties.DEFINITION_ACTION_LABEL);
        }
    }

    /**
     * Removes a viewer from the managed views.
     * @param viewer to be removed
     */
    public void removeViewer(SimModelViewer viewer)
    {
        // Looks up the instance owning this viewer object by comparing identity in insertion
        // order, then removes it as above.
        if(!_viewerMap.containsValue(viewer)) {
            return;
        }

        Submodel submodel = null;
        Set<Submodel> keys = _viewerMap.keySet();
        for(Submodel key : keys) {
            if(_viewerMap.get(key) == viewer) {
                submodel = key;
                break;
            }
        }

        removeViewer(submodel);
    }

    /**
     * Gets the viewer for given instance.
     * @param submodel instance
     * @return its viewer; null if not found
     */
    public SimModelViewer getViewer(Submodel submodel)
    {
        // Returns null both for an unknown instance and for one whose viewer entry is null.
        return _viewerMap.get(submodel);
    }

    /**
     * Returns a collection of viewers.
     * @return collection of viewers
     */
    public Collection<SimModelViewer> getViewers()
    {
        // The returned collection is a live view backed by the map, in insertion order, so later
        // adds and removes show through it.
        return _viewerMap.values();
    }

    /**
     * Returns the number of viewers.
     * @return number of viewers
     */
    public int getViewerCount()
    {
        return _viewerMap.size();
    }

    /**
     * Sets the current viewer.
     * @param viewer current viewer
     */
    public void setCurrentViewer(SimModelViewer viewer)
    {
        // Converts the viewer to its position in insertion order, for example the third viewer
        // added becomes index 2, and shows it through the index overload.
        if(!_viewerMap.containsValue(viewer)) {
            return;
        }

        int viewerIndex = 0;
        for(Object v : _viewerMap.values()) {
            if(v == viewer) {
                setCurrentViewer(viewerIndex);
                break;
            } 
            ++viewerIndex;
        }
    }

    /**
     * Sets the current viewer.
     * @param submodel instance whose viewer becomes current
     */
    public void setCurrentViewer(Submodel submodel)
    {
        if(submodel == null)
            return;

        if(_currentInstance == submodel)
            return;

        // Set before anything else. enableInstances(true) below calls back into setCurrentViewer
        // through the spinner position, and this check makes that nested call return at once.
        _currentInstance = submodel;

        int visibleInstanceIndex = -1;

        // Shows only the chosen instance's viewer and hides every other one, recording its
        // position. An instance not in the map hides all viewers and leaves the spinner untouched.
        Submodel[] submodels = _viewerMap.keySet().toArray(new Submodel[] {});
        for(int i = 0; i < submodels.length; ++i) {
            JComponent viewerComp = (JComponent) _viewerMap.get(submodels[i]);
            if(submodels[i] == submodel) {
                viewerComp.setVisible(true);
                visibleInstanceIndex = i;
            } else {
                viewerComp.setVisible(false);
            }
        }

        // The spinner shows the 1-based position, so index 1 shows as 2. Setting it fires the
        // spinner listener, which returns immediately for the same instance.
        if(visibleInstanceIndex >= 0) {
            _instanceSpinner.setValue(visibleInstanceIndex+1);
            _instancePath.setText(submodel.getPathName());
            enableInstances(true);
        }
    }

    /**
     * Sets the current viewer.
     * @param viewerIndex its index; ignored if out of range
     */
    protected void setCurrentViewer(int viewerIndex)
    {
        // Maps a 0-based index to the instance at that position in insertion order. Indexes
        // outside 0..count-1 are ignored.
        if(viewerIndex < 0 || viewerIndex >= _viewerMap.size()) {
            return;
        }

        Submodel[] submodels = _viewerMap.keySet().toArray(new Submodel[] {});
        setCurrentViewer(submodels[viewerIndex]);
    }

    /**
     * Creates a SimTreeGraph viewer for given submodel.
     * @param submodel to be viewed
     */
    public static SimTreeGraph createViewer(Submodel submodel)
    {
        // Returns null after showing a message, either when the block has no usable path or when
        // loading fails. A path of only spaces counts as missing.
        SimTreeGraph viewer = null;

        String errorMsg = null;
        DefaultTreeGraphModel subTgm = new DefaultTreeGraphModel(null);

        String filePath = submodel.getSubmodelPath();

        // load submodel view
        if(filePath != null && filePath.trim().length() > 0) {
            try {
                subTgm = submodel.loadSubmodel();
                viewer = new SimTreeGraph(subTgm);
            } catch(Exception ex) {
                errorMsg = GUIUtilities.formatString(SimulationAppProperties.OPEN_SUBMODEL_ERROR_MESSAGE_FMT, ex.getMessage());
            }
        } else {
            // Message for a missing or blank path, formatted with the block's name.
            errorMsg = GUIUtilities.formatString(SimulationAppProperties.SPECIFY_SUBMODEL_FILE_ERROR_MESSAGE_FMT, submodel.getName());
        }

        if(errorMsg != null) {
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), errorMsg);
        }

        // Non-null only when the model loaded and the view was built without an exception.
        return viewer;
    }

    /**
     * Gets the submodel file path from which this viewer is created.
     * @return submodel file path
     */
    public File getSubmodelFilePath()
    {
        return _submodelFilePath;
    }

    /**
     * Gets the dummy submodel block for the defintion editor.
     * @return dummy submodel block; null, if none.
     */
    public Submodel getDefinitionSubmodel()
    {
        return _dummySubmodel;
    }

    /**
     * Gets the viewer that handles the submodel definition editing.
     * @return definition editor
     */
    public SimModelViewer getDefinitionViewer()
    {
        return _definitionEditor.getEditedView();
    }

    /**
     * Gets the submodel block associated with given viewer.
     * @param viewer to search
     * @return its associated submodel block; null if it is not found.
     */
    public Submodel getSubmodel(SimModelViewer viewer)
    {
        if(_viewerMap.containsValue(viewer)) {
            for(Submodel key : _viewerMap.keySet()) {
                if(_viewerMap.get(key) == viewer) {
                    return key;
                }
            }
        } else if(viewer == _definitionEditor.getEditedView()) {
            return _dummySubmodel;
        }

        return null;
    }

    /**
     * Invokes the submodel viewer for given submodel block.
     * @param submodelBlock to be viewed
     * @param filePath from which to read the submodel definition
     * @return error message if any; null otherwise;
     */
    public static String invokeSubmodelViewer(Submodel submodelBlock, String filePath)
    {
        String errorMsg = null;
        DefaultTreeGraphModel subTgm = null;

        try {
            // The first load only checks that the submodel can be read. On failure the message is
            // shown and returned below.
            subTgm = submodelBlock.loadSubmodel();
        } catch(Exception ex) {
            errorMsg = ex.getMessage();
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), errorMsg, SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
        }

        // load submodel view
        if(subTgm == null) {
            // The returned message is null when loadSubmodel returned null without throwing.
            return errorMsg;
        }

        // find the submodel viewer for given model
        ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
        // At most one deck is expected per block key. An existing deck is reused, and the instance
        // is added to it if it is missing.
        SubmodelViewerDeck viewerDeck = pm.getSubmodelViewerDeck(submodelBlock);

        SimTreeGraph submodelView = null;
        try {
            subTgm = submodelBlock.loadSubmodel();
            // A new view is built only when there is no deck, or the deck has no viewer for this
            // instance yet. Otherwise the existing viewer is reused.
            if(viewerDeck == null || viewerDeck.getViewer(submodelBlock) == null) {
                submodelView = new SimTreeGraph(subTgm);
            }
        } catch(Exception ex) {
            errorMsg = ex.getMessage();        	
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), 
                    GUIUtilities.formatString(SimulationAppProperties.OPEN_SUBMODEL_ERROR_MESSAGE_FMT, ex.getMessage()));
            return errorMsg;
        }

        // The path is only used in the window title, falling back to the block's path and then to
        // fixed text.
        if(filePath == null) {
            if (submodelBlock != null)
            	// Return the path name of the submodel block
            	filePath = submodelBlock.getSubmodelPath();
            if (filePath == null)
            	filePath = "test submodel";
        }
        
        JInternalFrame frame = null;
        if(viewerDeck != null) {
            frame = (JInternalFrame) GUIUtilities.getFrameAncestor(viewerDeck);
            // A deck without a displayable frame ancestor is deregistered and dropped, and a new
            // deck is built below. A view is ensured for it, since the old deck may already have
            // held one.
            if(frame == null || !frame.isDisplayable()) {
            	 pm.removeSubmodelViewerDeck(viewerDeck);
            	 viewerDeck = null;
            	 if(submodelView == null) {
            	     submodelView = new SimTreeGraph(subTgm);
            	 }
            } else {
                // An existing window is restored from icon or maximized state and brought to the
                // front. A vetoed change is ignored.
                try {
                    if(frame.isIcon())
                        frame.setIcon(false);
                    if(frame.isMaximum())
                        frame.setMaximum(false);
                } catch (PropertyVetoException e1) {}
                frame.toFront();
            }
        }

        // create a new submodel viewer for the submodel instance
        if(viewerDeck == null) {
            // create the viewer deck
            viewerDeck = new SubmodelViewerDeck();
            // register it with the project manager
            pm.addSubmodelViewerDeck(submodelBlock, viewerDeck);
            // New deck: it is registered with the ProjectManager before the frame exists, and the
            // frame is resizable, closable, maximizable and iconifiable.
            frame = new JInternalFrame(GUIUtilities.formatString(SimulationAppProperties.SUBMODEL_VIEWER_WINDOW_TITLE_FMT, filePath),
                    true, true, true, true);
            frame.add(viewerDeck);
            // The frame stays open unless the closing listener switches this to DISPOSE_ON_CLOSE
            // and leaves it set.
            frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
            frame.setSize(500, 500);
            frame.setFrameIcon(SUBMODEL_ICON);
            
            // add the viewer deck to the project
            ProjectDesktopPane projectDesktop = SimulationStudio.getInstance().getProjectsTabbedPane().getProjectDesktopPane(pm.getSelectedProject());
            // The frame goes into the desktop of the project currently selected in the
            // ProjectManager.
            projectDesktop.getDesktopPane().add(frame);
            
            final SubmodelViewerDeck viewerDeckFinal = viewerDeck; 
            
            frame.addInternalFrameListener(new InternalFrameAdapter()
            {
                @Override
				public void internalFrameClosing(InternalFrameEvent e)
                {
                	// The default close operation is applied after this listener runs. Setting
                	// DISPOSE_ON_CLOSE first means any path that does not reset it closes the
                	// window, including an unedited definition.
                	super.internalFrameClosing(e);
                	// listener for save on exit if there are changes.
                	JInternalFrame frame = e.getInternalFrame();
            		frame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
            		ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
            		// If there aren't any changes, go ahead and close;
            		if (!pm.isContentEdited(viewerDeckFinal.getDefinitionSubmodel()))
            			return;
            		
            		// A NO answer falls through with DISPOSE_ON_CLOSE still set, so the window
            		// closes and the edits are discarded.
            		int userAnswer = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(),
           				SimulationAppProperties.SAVE_SUBMODEL_CONFIRMATION_MESSAGE );

            		// Cancel (canceling edit)
            		if (userAnswer == JOptionPane.CANCEL_OPTION || userAnswer == JOptionPane.CLOSED_OPTION)
            		{
            			// Cancel, or dismissing the dialog, keeps the window open.
            			frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
            		}
            		else if (userAnswer == JOptionPane.YES_OPTION)
            		{
                        // Check the topmost parent node to make sure that it is a compound block
                		SimTreeGraph defViewer = (SimTreeGraph) viewerDeckFinal.getDefinitionViewer();
                		// Same structure check as the Save button: exactly one top node holding a
                		// CompoundBlock. Otherwise the error is shown and the window stays open.
                		DefaultTreeGraphModel subTgm = (DefaultTreeGraphModel)defViewer.getModel();
                    	TreeGraphNode rootNode = (TreeGraphNode)subTgm.getRoot();
                    	TreeGraphNode mainCompoundNode = null;
                        
                        if (rootNode.getChildCount() == 1)
                        {
                        	mainCompoundNode = (TreeGraphNode)rootNode.getChildAt(0);
                        	if (!(mainCompoundNode.getUserObject() instanceof CompoundBlock))
                        	{
                        		mainCompoundNode = null;
                        	}
                        }

            	        if (mainCompoundNode == null)
            	        {
            	        	 JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
            	        			 GUIUtilities.formatString(SimulationAppProperties.SAVE_SUBMODEL_ERROR_MESSAGE_FMT, 
            	        					 SimulationAppProperties.INVALID_STRUCTURE_ERROR_MESSAGE));
            	        	 frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
            	        	 return;
            	        }

            	        // launch file chooser
            	        SimFileChooser.SimFileType fileType = SimFileChooser.SimFileType.COMPOUND_BLOCK;
            	        // The chooser starts at the definition's current file.
            	        File oldFilePath = new File(viewerDeckFinal.getDefinitionSubmodel().getSubmodelPath());
            	        JFileChooser fileChooser = new SimFileChooser(oldFilePath.getParent(), fileType);
            	        fileChooser.setSelectedFile(oldFilePath);
            	        int returnState = fileChooser.showSaveDialog(viewerDeckFinal);
            	        File outFile = fileChooser.getSelectedFile();
            	        
            	        // if file is selected
            	        if((returnState == JFileChooser.APPROVE_OPTION) && outFile != null) {	  
            	        	try
            	        	{			        		
            	        		// A null stream keeps the window open. Otherwise the definition is
            	        		// written and the window closes after this listener.
            	        		OutputStream os = SimTreeGraphEditPopup.getOutputStream(outFile);
            	        		if (os != null)
            	        		{
            	        			SimTreeGraphEditPopup.save(mainCompoundNode, subTgm, os);
            	        		}
            	        		else
            	        		{
            	        			frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
            	        		}
            	        		// Only a save over the same file reloads this deck's definition
            	        		// and instances; saving elsewhere leaves them as loaded.
            	        		if(outFile.equals(oldFilePath)) {
            		   		 		viewerDeckFinal.refresh();
            	        		}
    			        	} catch (Exception ex) {
    			        		// A failed write keeps the window open and reports the exception's
    			        		// message.
    			        		frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
    			        		JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
    			        				GUIUtilities.formatString(SimulationAppProperties.SAVE_SUBMODEL_ERROR_MESSAGE_FMT, ex.getMessage()));
    			        	}
            	        }
            	        else
            	        {
            	        	// No file chosen, or chooser cancelled: the window stays open so the
            	        	// edits are not lost.
            	        	frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
            	        } 
            		}
                }

                @Override
				public void internalFrameClosed(InternalFrameEvent e)
                {
                    // Runs only after the frame really closed. The deck leaves the ProjectManager
                    // and releases its viewers.
                    ProjectManager pm = SimulationStudio.getInstance().getProjectManager();         
                    pm.removeSubmodelViewerDeck(viewerDeckFinal);
                    viewerDeckFinal.dispose();
                }      
            });
        }
        
        // bring up the frame
        frame.setVisible(true);
        
        if (viewerDeck.getViewer(submodelBlock) == null)
        {
        	// Runs for a new deck, or an existing deck that lacked this instance. addViewer
        	// ignores it if the instance's file differs from the deck's file.
        	viewerDeck.addViewer(submodelBlock, submodelView);
        }
        
        // Shows the instance only if it really ended up in the deck.
        if (viewerDeck.getViewer(submodelBlock) != null)
        {
        	viewerDeck.setCurrentViewer(submodelBlock);
        }

        // Null when everything succeeded.
        return errorMsg;
    }

    /**
     * Provide popup for viewer.
     */
    class PopupAdjuster extends MouseAdapter
    {
        /**
         * Viewer of the most recent press or release; the menu actions read it when they run.
         */
        private SimTreeGraph _instanceViewer;
        /**
         * Navigation action kept while popups come from the same viewer, and replaced when the
         * viewer changes.
         */
        private OnNavigation _onNavigation;

        @Override
        public void mousePressed(MouseEvent e)
        {
            TreeGraphNode node;

            // The source is always a SimTreeGraph, because the listener is only attached to those.
            _instanceViewer = (SimTreeGraph) e.getSource();
            TreeGraphNode selectedNodes[] = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);

            // A normal press clears the selection, then selects and marks the node under the
            // cursor. A port or empty space leaves nothing selected.
            if(!e.isPopupTrigger()) {                
                // select the node under the cursor
                TreeSelectionModel selModel = _instanceViewer.getVertexSelectionModel();
                if (!selModel.isSelectionEmpty()) {
                    selModel.clearSelection();
                }

                Object hitObj = hitTestAt(e.getX(), e.getY());
                if(hitObj instanceof TreeGraphNode) {
                    node = (TreeGraphNode) hitObj;
                    DefaultTreeGraphModel tgm = (DefaultTreeGraphModel) _instanceViewer.getModel();
                    TreePath path = new TreePath(tgm.getPathToRoot(node));
                    node.setValue("selected", Boolean.TRUE);
                    selModel.addSelectionPath(path);
                } else {
                    return;
                }                  
            } else {
                // On platforms where the press is the popup trigger, the menu uses the current
                // selection and has no properties item.
                handlePopup(e, selectedNodes, null);
            }
        }

        protected Object hitTestAt(int x0, int y0)
        {
            DefaultTreeGraphModel model = _instanceViewer.getModel();
            Dimension size = new Dimension(0, 0);
            TreeGraphNode node;
            
            int trackerEdgeThickness = _instanceViewer.getSelectionHandleSize();
            
            // Finds the smallest compound node at the point. The root never counts as a hit.
            node = SimTreeGraph.Utilities.findSmallestCompoundNode((TreeGraphNode)model.getRoot(), x0, y0, _instanceViewer.getSelectionHandleSize(), false, false);
            
            Object result = null;

            // if found, test to see if the points lies within the vertex's (node's) rectangle
            if (node != null && node != model.getRoot())
            {
                int x = ((Number) node.getValue("x")).intValue();
                int y = ((Number) node.getValue("y")).intValue();
                size = SimTreeGraph.Utilities.findVertexSize(node, size);
                // Hit box is the node's size halved plus the handle size on each side, around its
                // center. With center (100,50), size 40x20 and handle 3, x must lie in 77..123 and
                // y in 37..63.
                int w = size.width / 2 + trackerEdgeThickness;
                int h = size.height / 2 + trackerEdgeThickness;
                if (x0 >= x - w && x0 <= x + w && y0 >= y - h && y0 <= y + h)
                {
            		result = node;
                    // Hit test object; Port or node; Report port if found
                    VisualPort vports[] = (VisualPort[]) node.getValue("ports");
                    if (vports != null)
                    {
                        for (int j = 0; j < vports.length; j++)
                        {
                            // Port boxes use x and y as the top-left corner, unlike the node's
                            // center. The first port containing the point wins over the node
                            // itself.
                            x = (int) vports[j].getX();
                            y = (int) vports[j].getY();
                            w = (int) vports[j].getWidth();
                            h = (int) vports[j].getHeight();
                        	
                            if (x0 >= x && x0 <= x+w && y0 >= y && y0 <= y+h)
                            {
                            	result = vports[j];
                            	return result;
                            }
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            _instanceViewer = (SimTreeGraph) e.getSource();
            TreeGraphNode selectedNodes[] = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);

            OnBlockProperties onBlockProperties = null;
            // The properties action is built only when something is selected, so both the
            // double-click branch and the popup can bind it to a node.
            if(selectedNodes != null && selectedNodes.length > 0)
                onBlockProperties = new OnBlockProperties(_instanceViewer, true);

            // A left double-click on exactly one selected leaf either opens a nested submodel or
            // shows the block's properties.
            if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() >= 2 && 
                selectedNodes.length == 1 && !selectedNodes[0].getAllowsChildren()) {               
                // Get the block   
            	TreeGraphNode node = selectedNodes[0];
                Block block = (Block) node.getUserObject();
                if(block == null)
                    return;

                Submodel submodelBlock = null;
                String filePath = null;

                // Only a Submodel with a non-blank path opens a viewer. A blank path is treated
                // the same as no path.
                if(block instanceof Submodel) {
                    submodelBlock = (Submodel) block;
                    filePath = submodelBlock.getSubmodelPath();
                    if(filePath != null && filePath.trim().length() == 0) {
                        filePath = null;
                    }
                }

                if(submodelBlock != null && filePath != null) {
                    // Condition where we have a Submodel and a submodel reference file path
                    invokeSubmodelViewer(submodelBlock, filePath);
                } else {
                    // Otherwise show the block properties
                    onBlockProperties.putValue("graph vertex", (TreeGraphNode) selectedNodes[0]); 
                    // Binds the properties action to the clicked node and runs it directly without
                    // an event.
                    onBlockProperties.actionPerformed(null);
                }

                // Returns so a double-click never also opens the popup.
                return;
            }
        	else if (e.isPopupTrigger()) {
        		// On platforms where the release is the popup trigger, the menu includes the block
        		// properties item.
        		handlePopup(e, selectedNodes, onBlockProperties);
            }
        }

        /**
         * Shows the popup menu for the selected nodes.
         */
        private void handlePopup(MouseEvent e, TreeGraphNode[] selectedNodes, OnBlockProperties onBlockProperties)
        {
            JPopupMenu popup = new JPopupMenu();

            // check on navigation menu ...
            if(_onNavigation != null && _onNavigation.getViewed() != _instanceViewer) {
                // A cached navigation action belongs to one viewer; a popup from another viewer
                // disposes it and builds a new one.
                _onNavigation.dispose();
                _onNavigation = null;
            }

            if(_onNavigation == null) {
                _onNavigation = new OnNavigation(_instanceViewer);
            }

            // The navigation submenu always comes first, and it is the whole menu when nothing is
            // selected.
            popup.add(_onNavigation.buildNavigationMenu());

            if(selectedNodes == null || selectedNodes.length == 0) {
                popup.show((Component) e.getSource(), e.getX(), e.getY());
                return;
            }

            // Two separators set the node items apart from the navigation submenu.
            popup.add(new JSeparator());

            // special menu items
            popup.add(new JSeparator());

            // Properties act on the first selected node, even if several are selected.
            if(onBlockProperties != null) {
                popup.add(onBlockProperties);
                onBlockProperties.putValue("graph vertex", selectedNodes[0]); 
            }

            // Label toggle: it uses the selection at the moment the item is chosen, not the one
            // when the menu opened.
            JMenuItem item1 = new JMenuItem(SimulationAppProperties.TOGGLE_LABEL_ACTION_LABEL);
            popup.add(item1);

            // label visibility toggles
            ActionListener al = new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    TreeGraphNode[] nodes;

                    nodes = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);
                    if(nodes.length == 0)
                        return;

                    for(int i = 0; i < nodes.length; ++i) {
                        // An existing label flips its visibility. A node without one gets a new
                        // visible label from its text, so the first toggle always shows a label.
                        BlockLabel label = (BlockLabel) nodes[i].getValue("vertex label");
                        if(label != null) {
                            label.setVisible(!label.isVisible());
                        } else {
                            label = new BlockLabel(nodes[i].toString());
                            nodes[i].setValue("vertex label", label);
                            label.setVisible(true);                      
                            label.setReferenceDirAngle(-Math.PI/2);
                        }
                    }    

                    _instanceViewer.repaint();
                }
            };

            item1.addActionListener(al);
            
            // collapse/expand toggle for compound block; currently not allowed for simmodel references
            Object selectedObj = selectedNodes[0].getUserObject();
            // The collapse toggle appears only when the first selected block is a plain compound
            // block, not a BlackBox or a Submodel.
            if(selectedObj instanceof CompoundBlock && !(selectedObj instanceof BlackBox) && !(selectedObj instanceof Submodel)) {
                popup.add(item1 = new JMenuItem(SimulationAppProperties.TOGGLE_COMPOUND_ACTION_LABEL));
                popup.add(item1);

                al = new AbstractAction()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        TreeGraphNode[] nodes;

                        nodes = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);
                        // Flips each selected compound node, passing the negated collapsed state.
                        // A collapsed node gets false, the same argument expandTopNode uses to
                        // expand.
                        for(int i = 0; i < nodes.length; ++i) {
                            if(nodes[i].getAllowsChildren()) {
                                VisualVertex vv = (VisualVertex) nodes[i].getValue("visual");                     
                                SimTreeGraphEditor.toggleCompoundNode(_instanceViewer, nodes[i], !vv.isCollapsed());
                            }
                        }

                        _instanceViewer.repaint();
                    }
                };
                item1.addActionListener(al);
            }

            // The menu opens where the mouse event happened, in the coordinates of the clicked
            // viewer.
            popup.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }
}
