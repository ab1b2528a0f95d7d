/*
 * Shows one submodel file in a Swing panel: an editable definition view, and any number of
 * instance viewers keyed by the Submodel blocks that use that file, all stacked in one layered
 * pane. A combo box switches between definition mode and instance mode. In instance mode a 1-based
 * spinner picks which instance viewer is visible, and a close button drops it. The static
 * invokeSubmodelViewer finds or creates the panel for a block through the ProjectManager and wraps
 * it in a JFrame, whose close handler offers to save the edited definition. PopupAdjuster handles
 * selection, double-click opening and context menus in instance viewers, and AutoHidePanel pops up
 * a template palette when the pointer hovers over its button.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockFactory;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.TemplateInfo;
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
import java.awt.Point;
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
import java.util.Iterator;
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
import javax.swing.JFrame;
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
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A panel holds viewers for only one submodel file: the first addViewer records the path, and
 * later submodels with a different path are ignored. The definition editor and every instance
 * viewer share one JLayeredPane with OverlayLayout, so they cover the same area and visibility and
 * layer decide what is seen.
 */
public class SubmodelViewerDeck extends JPanel
{
    /**
     * Gates the console traces in the AutoHidePanel mouse handlers; it is static and not final.
     */
    private static boolean DEBUG = false;

    /**
     * Null until the first addViewer; after that, each submodel passed to addViewer must give an
     * equal File or it is dropped.
     */
    private File _submodelFilePath;
    /**
     * A separate Submodel loaded from the same path, which backs the definition editor.
     * getSubmodel maps the editor's view to it, refresh reloads it, and the save-on-close check
     * asks the ProjectManager whether it was edited.
     */
    private Submodel _dummySubmodel;
    /**
     * A LinkedHashMap, so the keys keep insertion order. The spinner value n selects the n-th
     * inserted entry through keySet().toArray, so removing an entry shifts every later entry down
     * one number.
     */
    private HashMap<Submodel, SimModelViewer> _viewerMap;
    private JComboBox _contentTypes;
    private JLayeredPane _viewerContainer;
    /**
     * The submodel whose viewer is shown in instance mode; null in definition mode and after a
     * close. setCurrentViewer(Submodel) returns at once when asked for this same submodel, so
     * clearing it forces a full re-show next time.
     */
    private Submodel _currentInstance;
    /**
     * Created once, by the first addViewer, and placed on layer 100000 above the viewers. dispose,
     * removeViewer, getDefinitionViewer and getSubmodel dereference it, so they rely on addViewer
     * having run first.
     */
    private SimTreeGraphEditor _definitionEditor;

    private AutoHidePanel _paletteHotSpot;

    private JSpinner _instanceSpinner;
    private JTextField _instancePath;
    private JButton _closeInstanceBtn;
    private PopupAdjuster _popupAdjuster;
    /**
     * Static, so it is overwritten each time createTemplatePalette runs, which happens once per
     * AutoHidePanel constructed.
     */
    private static TemplatePalette _templatePalette;

    /**
     * Builds the traversal bar before registerListeners, because the listeners attach to the
     * combo, spinner and button created there. init then runs with an empty map, so the panel
     * starts in definition mode with the instance controls hidden.
     */
    public SubmodelViewerDeck()
    {
        super();

        _viewerMap = new LinkedHashMap<Submodel, SimModelViewer>();
        _popupAdjuster = new PopupAdjuster();
        this.setLayout(new BorderLayout());

        _viewerContainer = new JLayeredPane();
        _viewerContainer.setLayout(new OverlayLayout(_viewerContainer));
        this.add(new JScrollPane(_viewerContainer), BorderLayout.CENTER);
        this.add(createTraversalPanel(), BorderLayout.NORTH);
        registerListeners();
        init();
    }

    /**
     * Lays out the top bar: the mode combo on the west, and the palette hot spot followed by the
     * instance controls (spinner, read-only path field, close button) in the centre.
     */
    private JPanel createTraversalPanel()
    {
        // The definition label is listed first, so it is the initial selection.
        _contentTypes =
                new JComboBox(
                        new Object[] {
                                SimulationAppProperties.DEFINITION_ACTION_LABEL,
                                SimulationAppProperties.INSTANCE_ACTION_LABEL });
        _paletteHotSpot = new AutoHidePanel();

        _instanceSpinner = new JSpinner();
        // Widens the spinner 20 pixels beyond its own preferred width.
        Dimension size = _instanceSpinner.getPreferredSize();
        size.width += 20;
        _instanceSpinner.setPreferredSize(size);

        _instancePath = new JTextField();
        // Read-only; setCurrentViewer(Submodel) fills it with the getPathName of the shown
        // instance.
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
        // The glue takes the spare width, keeping the instance controls packed to the left.
        instancePanel.add(Box.createHorizontalGlue());
        
        JPanel p = new JPanel(new BorderLayout(2, 0));
        p.setBorder(new EmptyBorder(2, 2, 2, 2));

        JPanel panel = new JPanel();
        panel.add(_contentTypes);
        p.add(panel, BorderLayout.WEST);

        panel = new JPanel(new BorderLayout());
        panel.add(_paletteHotSpot, BorderLayout.WEST);
        panel.add(instancePanel, BorderLayout.CENTER);

        p.add(panel, BorderLayout.CENTER);
        return p;
    }

    private void registerListeners()
    {
        // Selecting the instance label turns instance mode on, and any other selection turns it
        // off. transferFocus then moves keyboard focus off the combo.
        ActionListener al = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                JComboBox cb = (JComboBox) e.getSource();
                boolean isInstanceModeOn =
                        SimulationAppProperties.INSTANCE_ACTION_LABEL.equals(cb.getSelectedItem());
                SubmodelViewerDeck.this.enableInstances(isInstanceModeOn);
                cb.transferFocus();
            }
        };
        _contentTypes.addActionListener(al);

        // Clamps the spinner into 1..viewer count, then shows the 0-based entry value-1. With 3
        // viewers, 5 becomes 3 and 0 becomes 1. The setValue call fires this listener again with
        // the clamped value, which passes unchanged. With no viewers any value is clamped to 0,
        // and setCurrentViewer(-1) does nothing.
        _instanceSpinner.getModel().addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                int newIndex = (Integer) _instanceSpinner.getValue();

                int adjustedIndex = newIndex;

                if (newIndex >= _viewerMap.size()) adjustedIndex = _viewerMap.size();
                else if (newIndex <= 0) adjustedIndex = 1;

                if (adjustedIndex != newIndex) _instanceSpinner.setValue(adjustedIndex);
                setCurrentViewer(adjustedIndex - 1);
            }
        });

        // Closes the instance on view. _currentInstance is cleared afterwards so that the next
        // setCurrentViewer call does not return early on a stale match. When the last viewer goes,
        // the panel falls back to definition mode.
        _closeInstanceBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (_currentInstance == null) return;
                removeViewer(_currentInstance);
                _currentInstance = null;

                if (_viewerMap.isEmpty())
                {
                    enableInstances(false);
                }
                else
                {
                    // If the spinner points past the new count, it is stepped back by one. With 3
                    // viewers showing number 3, closing it leaves 2 viewers and the spinner moves
                    // to 2.
                    int viewIndex = (Integer) _instanceSpinner.getValue();
                    if (viewIndex > _viewerMap.size())
                    {
                    	viewIndex--;
                        _instanceSpinner.setValue(viewIndex);
                    }
                    setCurrentViewer(viewIndex - 1);
                }
            }
        });
    }

    /**
     * Runs from the constructor and after each addViewer. With at least one viewer it selects the
     * instance label, which fires the combo listener, and then enables instance mode directly.
     */
    private void init()
    {
        if (_viewerMap.size() >= 1)
        {
            _contentTypes.setSelectedItem(SimulationAppProperties.INSTANCE_ACTION_LABEL);
        }
        enableInstances(_viewerMap.size() >= 1);
    }

    /**
     * Turning instance mode on only takes effect when at least one viewer exists. The instance
     * label is re-added to the combo if removeViewer had dropped it, and then selected. With an
     * empty map the request is forced to false. The rest shows the instance controls in instance
     * mode, and the definition editor and palette hot spot only in definition mode.
     */
    private void enableInstances(boolean toEnable)
    {
        if (toEnable)
        {
            Object instanceType = SimulationAppProperties.INSTANCE_ACTION_LABEL;
            if (_viewerMap.size() != 0)
            {
                boolean found = false;

                for (int i = 0; i < _contentTypes.getItemCount(); i++)
                {
                    if (instanceType.equals(_contentTypes.getItemAt(i)))
                    {
                        found = true;
                        break;
                    }
                }
                // removeViewer removes this label once the map empties, so it may be absent when
                // the first new viewer arrives.
                if (!found) _contentTypes.addItem(instanceType);
                _contentTypes.setSelectedItem(instanceType);
            }
            else
            {
                // if no instances, then we can only view the content

                _contentTypes.removeItem(instanceType);
                _contentTypes.setSelectedItem(SimulationAppProperties.DEFINITION_ACTION_LABEL);
                _currentInstance = null;
                toEnable = false;
            }
        }

        // From here toEnable is final for this call: true means instance mode, false means
        // definition mode.
        _instanceSpinner.setEnabled(toEnable);
        _instancePath.setEnabled(toEnable);
        _closeInstanceBtn.setEnabled(toEnable);
        _instanceSpinner.setVisible(toEnable);
        _instancePath.setVisible(toEnable);
        _closeInstanceBtn.setVisible(toEnable);
        if (toEnable)
        {
            // Shows the entry the spinner points to. That path calls setCurrentViewer(Submodel),
            // which calls enableInstances(true) again. The recursion stops there because
            // _currentInstance already equals that submodel, so the inner call returns early.
            setCurrentViewer(((Integer) _instanceSpinner.getValue()) - 1);
        }
        boolean toEnableEditor = !toEnable;

        // Leaving instance mode forgets the current instance, so switching back re-runs the full
        // show for the spinner's entry.
        if (toEnableEditor) _currentInstance = null;

        if (_definitionEditor != null)
        {
            _definitionEditor.setVisible(toEnableEditor);
            _definitionEditor.getEditedView().setVisible(toEnableEditor);
        }

        _paletteHotSpot.setEnabled(toEnableEditor);
        _paletteHotSpot._hotSpotBtn.setEnabled(toEnableEditor);
        _paletteHotSpot._hotSpotBtn.setVisible(toEnableEditor);
    }

    /**
     * Called from the frame's windowClosed handler. It disposes the definition view and then each
     * instance viewer, casting every registered viewer to SimTreeGraph.
     */
    public void dispose()
    {
    	_definitionEditor.getEditedView().dispose();
    	// dispose the instance viewers
    	SimModelViewer v;
    	for (Iterator iterator = _viewerMap.values().iterator(); iterator.hasNext();)
        {
        	v = (SimModelViewer) iterator.next();
        	((SimTreeGraph)v).dispose();
        }
    }
    
    /**
     * Gives each instance viewer a freshly loaded model from its own Submodel. The save handler
     * calls it when the definition was written back over the original file.
     */
    public void refresh()
    {
    	SimTreeGraph view;
    	DefaultTreeGraphModel dtm;
        _dummySubmodel.loadSubmodel();

        for (Submodel instance : _viewerMap.keySet())
        {
            dtm = instance.loadSubmodel();
            view = (SimTreeGraph)_viewerMap.get(instance);
            view.setModel(dtm);
        }
    }
    /**
     * Expects the model root's first child to be the top compound node, carrying a VisualVertex
     * under "visual". A collapsed node is expanded (false passed to toggleCompoundNode). Its
     * bounds, with a margin of 60, are then scrolled into view in the shared container.
     */
    private void expandTopNode(SimTreeGraph view)
    {
    	DefaultTreeGraphModel subTgm = view.getModel();
    	TreeGraphNode compoundNode = (TreeGraphNode) subTgm.getRoot().getChildAt(0);
    	VisualVertex vv = (VisualVertex) compoundNode.getValue("visual");
    	if (vv.isCollapsed())
        {
            SimTreeGraphEditor.toggleCompoundNode(view, compoundNode, false);
        }
    	
    	Rectangle visibleBounds = SimTreeGraph.Utilities.findMinimumBounds(compoundNode, null, 60, false);
    	// scroll the top node into view
    	_viewerContainer.scrollRectToVisible(visibleBounds);
    }
    
    /**
     * Registers a viewer for a submodel of this panel's file. The first call also builds the
     * definition editor from a new Submodel loaded from the same path. The editor view goes on the
     * default layer and the editor panel on layer 100000, above all viewers.
     */
    public void addViewer(Submodel submodel, SimModelViewer viewer)
    {
        File submodelFile = new File(submodel.getSubmodelPath());
        if (_submodelFilePath == null)
        {
            _submodelFilePath = submodelFile;
        }
        else
        {
            // A submodel from another file is dropped without notice, so a following getViewer for
            // it still returns null.
            if (!_submodelFilePath.equals(submodelFile)) return;
        }

        // create the definition editor if one has not been set

        if (_definitionEditor == null && _viewerMap.size() == 0)
        {
        	BlockFactory blockFactory = new BlockFactory();
    		
    		Submodel editDummy = new Submodel();
    		_dummySubmodel = editDummy;
            _dummySubmodel.setSubmodelPath(submodel.getSubmodelPath());
    		DefaultTreeGraphModel subTgm = editDummy.loadSubmodel();
    		SimTreeGraph editorlView = new SimTreeGraph(subTgm);
    		// The instance's root model is stored on the editor view under this client-property
    		// key.
    		editorlView.putClientProperty("Animation Policy Map Key", submodel.getRootModel());
    		
    		SimTreeGraphEditor editPanel = new SimTreeGraphEditor(editorlView, blockFactory);
    		editPanel.addGraphChangeListener(new OnSimTreeGraphChange(editorlView));
    		_viewerContainer.add(editorlView, JLayeredPane.DEFAULT_LAYER);
    		_viewerContainer.add(editPanel, new Integer(100000));
    		_definitionEditor = editPanel;
    		expandTopNode(editorlView);
        }

        _viewerMap.put(submodel, viewer);

        // Newly added components start visible; the next setCurrentViewer(Submodel) hides every
        // viewer except the chosen one.
        _viewerContainer.add((JComponent) viewer, JLayeredPane.DEFAULT_LAYER);

        // attach my popup adjuster
        if (viewer instanceof SimTreeGraph)
        {
        	SimTreeGraph treeGraph = (SimTreeGraph)viewer;
            expandTopNode(treeGraph);
            treeGraph.addMouseListener(_popupAdjuster);
        }

        // Re-running init moves the panel into instance mode once a viewer exists.
        if (_viewerMap.size() >= 1) init();
    }

    /**
     * An unknown or null submodel makes remove return null, so nothing leaves the container.
     * _currentInstance is not touched here; the close button clears it itself. Emptying the map
     * drops the instance label and selects definition, which fires the combo listener.
     */
    public void removeViewer(Submodel submodel)
    {
        JComponent viewer = (JComponent) _viewerMap.remove(submodel);
        if (viewer != null && viewer != _definitionEditor.getEditedView())
        {
            _viewerContainer.remove(viewer);
        }

        if (_viewerMap.size() == 0)
        {
            _contentTypes.removeItem(SimulationAppProperties.INSTANCE_ACTION_LABEL);
            _contentTypes.setSelectedItem(SimulationAppProperties.DEFINITION_ACTION_LABEL);
        }
    }

    /**
     * Looks up the first key whose viewer is this same object and removes it; a viewer not in the
     * map is ignored.
     */
    public void removeViewer(SimModelViewer viewer)
    {
        if (!_viewerMap.containsValue(viewer)) return;

        Submodel submodel = null;
        Set<Submodel> keys = _viewerMap.keySet();
        for (Submodel key : keys)
        {
            if (_viewerMap.get(key) == viewer)
            {
                submodel = key;
                break;
            }
        }
        removeViewer(submodel);
    }

    /**
     * Null when the submodel has no registered viewer.
     */
    public SimModelViewer getViewer(Submodel submodel)
    {
        return _viewerMap.get(submodel);
    }

    /**
     * Returns the map's live values view in insertion order, so later adds and removes show
     * through it.
     */
    public Collection<SimModelViewer> getViewers()
    {
        return _viewerMap.values();
    }

    public int getViewerCount()
    {
        return _viewerMap.size();
    }
    
    // setCurrentViewer can be invoked with an unregistered viewer, such as the viewer returned
    // by SubmodelViewerDeck.createViewer(Submodel submodel)
    public void setCurrentViewer(SimModelViewer viewer)
    {
        // Only registered viewers are acted on. The 0-based position is found by identity in
        // insertion order and passed to the index overload.
        if (!_viewerMap.containsValue(viewer)) return;

        int viewerIndex = 0;
        for (Iterator iterator = _viewerMap.values().iterator(); iterator.hasNext();)
        {
            SimModelViewer v = (SimModelViewer) iterator.next();
            if (v == viewer)
            {
                setCurrentViewer(viewerIndex);
                break;
            }
            viewerIndex++;
        }
    }

    /**
     * Makes exactly one registered viewer visible and hides all others, then sets the spinner
     * (1-based) and the path field, and enables instance mode. With keys [A, B, C] and submodel B,
     * B is shown, A and C are hidden, and the spinner reads 2. For an unregistered submodel every
     * viewer is hidden, yet _currentInstance still takes its value.
     */
    public void setCurrentViewer(Submodel submodel)
    {
        if (submodel == null) return;
        if (_currentInstance == submodel) return;
        // Set before the spinner update below: the spinner's listener calls back in with the same
        // submodel and must return early here.
        _currentInstance = submodel;

        int visibleInstanceIndex = -1;
        Submodel[] submodels = _viewerMap.keySet().toArray(new Submodel[0]);
        for (int i = 0; i < submodels.length; i++)
        {
            JComponent viewerComp = ((JComponent) _viewerMap.get(submodels[i]));

            if (submodels[i] == submodel)
            {
                viewerComp.setVisible(true);
                visibleInstanceIndex = i;
            }
            else
            {
                viewerComp.setVisible(false);
            }
        }

        if (visibleInstanceIndex >= 0)
        {
            _instanceSpinner.setValue((visibleInstanceIndex + 1));
            _instancePath.setText(submodel.getPathName());
            enableInstances(true);
        }
    }

    /**
     * Expects a 0-based index into insertion order; out-of-range values, including -1 from an
     * empty spinner, are ignored.
     */
    protected void setCurrentViewer(int viewerIndex)
    {
        if (viewerIndex < 0 || viewerIndex >= _viewerMap.size()) return;

        Submodel[] submodels = _viewerMap.keySet().toArray(new Submodel[0]);
        setCurrentViewer(submodels[viewerIndex]);
    }

    /**
     * Builds a standalone viewer for a submodel. It returns null and shows a message dialog when
     * the path is null or blank, or when loading or constructing throws.
     */
    public static SimTreeGraph createViewer(Submodel submodel)
    {
    	SimTreeGraph viewer = null;
        String errorMsg = null;
    	// A placeholder that only the successful load replaces.
    	DefaultTreeGraphModel subTgm = new DefaultTreeGraphModel(null);
        String filePath = submodel.getSubmodelPath();

        if (filePath == null || filePath.trim().length() <= 0)
        {
            errorMsg =
                    GUIUtilities
                            .formatString(
                                    SimulationAppProperties.SPECIFY_SUBMODEL_FILE_ERROR_MESSAGE_FMT,
                                    submodel.getName());
        }
        else
        {
            try
            {
                subTgm = submodel.loadSubmodel();
                viewer = new SimTreeGraph(subTgm);
            }
            catch (Exception ex)
            {
                errorMsg =
                        GUIUtilities.formatString(
                                SimulationAppProperties.OPEN_SUBMODEL_ERROR_MESSAGE_FMT,
                                ex.getMessage());
            }

        }
        
        if (errorMsg != null)
        {
            JOptionPane.showMessageDialog(null, errorMsg);
        }
        
        return viewer;
    }
    /**
     * Null until the first addViewer.
     */
    public File getSubmodelFilePath()
    {
        return _submodelFilePath;
    }

    /**
     * Null until the first addViewer creates the definition editor.
     */
    public Submodel getDefinitionSubmodel()
    {
        return _dummySubmodel;
    }


    public SimModelViewer getDefinitionViewer()
    {
        return _definitionEditor.getEditedView();
    }

    /**
     * A registered viewer maps to its key, the definition editor's view maps to the definition
     * submodel, and any other viewer gives null.
     */
    public Submodel getSubmodel(SimModelViewer viewer)
    {
        if (_viewerMap.containsValue(viewer))
        {
        	Set<Submodel> keys = _viewerMap.keySet();
        	for (Submodel key : keys)
        	{
        		if (_viewerMap.get(key) == viewer) return key; 
        	}
        }
        else if (viewer == _definitionEditor.getEditedView()) return _dummySubmodel;
        return null;
    }
    
    
    /**
     * Opens or raises the viewer window for a submodel block and returns null on success, or else
     * the error message. The model is loaded once up front to check it. A viewer is built only
     * when this block's panel lacks one. A panel whose frame is gone is replaced by a new panel
     * and frame. Finally the viewer is added if absent and made current.
     */
    public static String invokeSubmodelViewer(Submodel submodelBlock, String filePath)
    {
        String errorMsg = null;
        DefaultTreeGraphModel subTgm = null;

        try
        {
            subTgm = submodelBlock.loadSubmodel();
        }
        catch (Exception ex)
        {
            errorMsg = ex.getMessage();
            JOptionPane.showMessageDialog(null, errorMsg, SimulationAppProperties.ERROR_WINDOW_TITLE,
                    JOptionPane.ERROR_MESSAGE);
        }

        // Stops when the first load threw, returning its message, or when it gave no model without
        // throwing, returning null.
        if (subTgm == null)
            return errorMsg;

        ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
        SubmodelViewerDeck viewerDeck = pm.getSubmodelViewerDeck(submodelBlock);

        SimTreeGraph submodelView = null;
        try
        {
            subTgm = submodelBlock.loadSubmodel();
            // A panel that already holds a viewer for this block reuses it, so no new SimTreeGraph
            // is built.
            if (viewerDeck == null
                    || viewerDeck.getViewer(submodelBlock) == null)
                submodelView = new SimTreeGraph(subTgm);
        }
        catch (Exception ex)
        {
            errorMsg = ex.getMessage();
            JOptionPane.showMessageDialog(null, GUIUtilities.formatString(
                    SimulationAppProperties.OPEN_SUBMODEL_ERROR_MESSAGE_FMT, ex.getMessage()));
            return errorMsg;
        }

        // filePath only feeds the window title; it falls back to the block's path and then to
        // fixed text.
        if (filePath == null)
        {
        	if (submodelBlock!=null) filePath = submodelBlock.getSubmodelPath();
        	if (filePath == null) filePath = "test submodel";
        }
        
        JFrame frame = null;
        if (viewerDeck != null)
        {
            // Each panel made here sits directly in a JFrame. A frame that is no longer
            // displayable has been disposed, so its panel is dropped and rebuilt.
            frame = (JFrame) SwingUtilities.getWindowAncestor(viewerDeck);
            if (frame != null && frame.isDisplayable())
            {
                frame.setState(java.awt.Frame.NORMAL);
                frame.toFront();
            }
            else
            {
                pm.removeSubmodelViewerDeck(viewerDeck);
                viewerDeck = null;
                // submodelView can still be null here, because it was skipped when the old panel
                // already held a viewer for this block.
                if (submodelView == null) submodelView = new SimTreeGraph(subTgm);
            }
        }
        if (viewerDeck == null)
        {
            viewerDeck = new SubmodelViewerDeck();
            pm.addSubmodelViewerDeck(submodelBlock, viewerDeck);

            frame =
                    new JFrame(GUIUtilities.formatString(
                            SimulationAppProperties.SUBMODEL_VIEWER_WINDOW_TITLE_FMT, filePath));
            frame.add(viewerDeck);
            // The frame starts refusing to close. windowClosing switches to DISPOSE_ON_CLOSE and
            // switches back to DO_NOTHING_ON_CLOSE whenever the close should be refused. JFrame
            // acts on this setting after its window listeners have run.
            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            frame.setSize(600, 600);
            
            final SubmodelViewerDeck viewerDeckFinal = viewerDeck;
            frame.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(WindowEvent e)
                {
                    super.windowClosing(e);

                    JFrame frame = (JFrame) e.getWindow();
                    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

                    ProjectManager pm =
                            SimulationStudio.getInstance().getProjectManager();

                    // An unedited definition closes with no prompt.
                    if (!pm.isContentEdited(viewerDeckFinal.getDefinitionSubmodel()))
                        return;

                    // Always-on-top is turned off while the confirm dialog is up and turned on
                    // once it returns.
                    frame.setAlwaysOnTop(false);
                    int userAnswer =
                            JOptionPane.showConfirmDialog(null,
                                    SimulationAppProperties.SAVE_SUBMODEL_CONFIRMATION_MESSAGE);
                    frame.setAlwaysOnTop(true);
                    
                    // Cancel or dismissing the dialog keeps the window open. No lets it close
                    // without saving.
                    if (userAnswer == JOptionPane.CANCEL_OPTION || userAnswer == JOptionPane.CLOSED_OPTION)
                    {
                        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                    }
                    else if (userAnswer == JOptionPane.YES_OPTION)
                    {
                        SimTreeGraph defViewer =
                                (SimTreeGraph) viewerDeckFinal.getDefinitionViewer();
                        DefaultTreeGraphModel subTgm = defViewer.getModel();

                        // Saving needs a root with exactly one child whose user object is a
                        // CompoundBlock. A root with two children, or with one plain block, shows
                        // an error and keeps the window open.
                        TreeGraphNode rootNode = subTgm.getRoot();
                        TreeGraphNode mainCompoundNode = null;
                        if (rootNode.getChildCount() == 1)
                        {
                            mainCompoundNode =
                                    (TreeGraphNode) rootNode.getChildAt(0);

                            if (!(mainCompoundNode.getUserObject() instanceof CompoundBlock))
                                mainCompoundNode = null;

                        }

                        if (mainCompoundNode == null)
                        {
                            JOptionPane.showMessageDialog(null, GUIUtilities.formatString(
                                    SimulationAppProperties.SAVE_SUBMODEL_ERROR_MESSAGE_FMT,
                                    SimulationAppProperties.INVALID_STRUCTURE_ERROR_MESSAGE));
                            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                        }
                        else 
                        {
                            // put up the file chooser dialog
                            SimFileChooser.SimFileType fileType = SimFileChooser.SimFileType.COMPOUND_BLOCK;
                            // The save chooser opens in the original file's folder with that file
                            // preselected.
                            File oldFilePath = new File(viewerDeckFinal.getDefinitionSubmodel().getSubmodelPath());
                            JFileChooser fileChooser = new SimFileChooser(oldFilePath.getParent(), fileType);
                            fileChooser.setSelectedFile(oldFilePath);
                            
                            int returnState = fileChooser.showSaveDialog(viewerDeckFinal);
                            File outFile = fileChooser.getSelectedFile();
                            
                            if (returnState == JFileChooser.APPROVE_OPTION && outFile != null)
                            {
                                try
                                {
                                    // A null stream keeps the window open and nothing is written.
                                    OutputStream os = SimTreeGraphEditPopup.getOutputStream(outFile);
                                    if (os != null)
                                    {
                                        SimTreeGraphEditPopup.save(mainCompoundNode, subTgm, os);
                                    }
                                    else
                                    {
                                        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                                    }
                                    // Saving over the original file reloads every instance viewer
                                    // from it. The window still closes afterwards.
                                    if (outFile.equals(oldFilePath)) viewerDeckFinal.refresh(); 
                                }
                                catch (Exception ex)
                                {
                                    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                                    JOptionPane.showMessageDialog(null, GUIUtilities.formatString(
                                            SimulationAppProperties.SAVE_SUBMODEL_ERROR_MESSAGE_FMT,
                                            ex.getMessage()));
                                }
                            }
                            else
                            {
                                frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                            }
                        }
                    }

                    // Only when the close goes ahead is the palette popup disposed. It is static
                    // and shared, so this is the popup of the most recently created AutoHidePanel.
                    // The hot-spot handlers check it for null before use.
                    if (frame.getDefaultCloseOperation() == WindowConstants.DISPOSE_ON_CLOSE)
                    {
                        if (AutoHidePanel._thePopup != null)
                        {
                            AutoHidePanel._thePopup.dispose();
                            AutoHidePanel._thePopup = null;
                        }
                    }
                }

                // Runs after the frame is disposed: unregisters the panel from the ProjectManager
                // and disposes its views.
                @Override
                public void windowClosed(WindowEvent e)
                {
                    ProjectManager pm =
                            SimulationStudio.getInstance().getProjectManager();
                    pm.removeSubmodelViewerDeck(viewerDeckFinal);
                    viewerDeckFinal.dispose();
                }
            });
        }

        // The frame is shown first. The second check skips setCurrentViewer when addViewer
        // rejected the viewer because of a path mismatch.
        frame.setVisible(true);
        if (viewerDeck.getViewer(submodelBlock) == null)
        {
            viewerDeck.addViewer(submodelBlock, submodelView);
        }
        if (viewerDeck.getViewer(submodelBlock) != null)
        {
            viewerDeck.setCurrentViewer(submodelBlock);
        }
        
        return errorMsg;
    }

    /**
     * One instance is attached to every SimTreeGraph instance viewer. _instanceViewer holds the
     * source of the latest press or release, which hitTestAt and the menu actions read. A press
     * selects the hit node. A release either opens the node on a left double-click or builds a
     * context menu.
     */
    class PopupAdjuster extends MouseAdapter
    {
        private SimTreeGraph _instanceViewer;
        private OnNavigation _onNavigation;
        /**
         * Some platforms report the popup trigger on press and others on release, so the press
         * state is kept for the release.
         */
        private boolean _popupOnPress;

        @Override
        public void mousePressed(MouseEvent e)
        {
            // The selection is cleared on every press. A hit node gets its "selected" value set
            // and its path added to the selection. Hitting a port, or nothing, leaves the
            // selection empty.
            _instanceViewer = (SimTreeGraph) e.getSource();
            _popupOnPress = e.isPopupTrigger();
            TreeSelectionModel selModel = _instanceViewer.getVertexSelectionModel();
            if (!selModel.isSelectionEmpty())
                selModel.clearSelection();

        
            Object hitObj = hitTestAt(e.getX(), e.getY());
            
            if (!(hitObj instanceof TreeGraphNode)) return;

            TreeGraphNode node = (TreeGraphNode) hitObj;
            DefaultTreeGraphModel tgm = _instanceViewer.getModel();
            TreePath path = new TreePath(tgm.getPathToRoot(node));
            node.setValue("selected", Boolean.TRUE);
            selModel.addSelectionPath(path);
        }


    	/**
    	 * Finds the smallest compound node under the point, with the selection handle size as
    	 * tolerance, and never returns the root. Node "x"/"y" are centres: at (100,50) with size
    	 * 40x20 and handle 3, w=23 and h=13, so x 77..123 and y 37..63 hit. A port rectangle
    	 * containing the point wins over its node.
    	 */
    	protected Object hitTestAt(int hitX, int hitY)
    	{
    		DefaultTreeGraphModel model = _instanceViewer.getModel();
    		int x;
    		int y;
    		int w;
    		int h;
    		TreeGraphNode node;
    		Dimension size = new Dimension(0, 0);
    		int trackerEdgeThickness = _instanceViewer.getSelectionHandleSize();
    		
    		// find the smallest node that includes hitX & hitY
    		node = SimTreeGraph.Utilities.findSmallestCompoundNode(model.getRoot(), hitX, hitY, _instanceViewer.getSelectionHandleSize(), false, false);
    		
    		// return the node that contains the test point
    		
    		Object result = null;
    		if (node != null && node != model.getRoot())
    		{
    			x = ((Number) node.getValue("x")).intValue();
    			y = ((Number) node.getValue("y")).intValue();

    			size = SimTreeGraph.Utilities.findVertexSize(node, size);
    			w = (size.width/2) + trackerEdgeThickness;
    			h = (size.height/2) + trackerEdgeThickness;

    			result = null;
    			if (hitX >= x-w && hitX <= x+w && hitY >= y-h&& hitY <= y+h)
    			{
    				result = node;

    				// Port rectangles are taken from their top-left corner and size, unlike the
    				// centred node box above.
    				VisualPort[] vports = (VisualPort[]) node.getValue("ports");
    				if (vports != null)
    				{
    					for(int j=0; j < vports.length; j++)
    					{
    						x = (int) vports[j].getX();
    						y = (int) vports[j].getY();
    						w = (int) vports[j].getWidth();
    						h = (int) vports[j].getHeight();
    						if (hitX >= x && hitX <= x+w && hitY >=y && hitY <= y+h)
    						{
    							result = vports[j];
    							break;
    						}
    					}
    				}
    			}
    		}
    		return result;
    	}
        
        /**
         * The properties action is built only when something is selected. A left double-click on
         * exactly one leaf either opens it as a nested submodel or shows its properties. Otherwise
         * a menu is built only when this release or the preceding press was the popup trigger.
         */
        @Override
        public void mouseReleased(MouseEvent e)
        {
            _instanceViewer = (SimTreeGraph) e.getSource();

            TreeGraphNode[] selectedNodes = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);

            OnBlockProperties onBlockProperties = null;
            if (selectedNodes != null && selectedNodes.length > 0)
            {
                onBlockProperties = new OnBlockProperties(_instanceViewer, true);
            }

            if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() >= 2
                    && selectedNodes.length == 1 && selectedNodes[0].getAllowsChildren() == false)
            {
                TreeGraphNode node = selectedNodes[0];
                Block block = (Block) node.getUserObject();
                
                if (block == null) return;
                
                Submodel submodelBlock = null;
                String filePath = null;
                
                if (block instanceof Submodel)
                {
                    submodelBlock = (Submodel) block;
                    filePath = submodelBlock.getSubmodelPath();
                    // A blank path counts as none, so such a submodel falls through to the
                    // properties viewer.
                    if (filePath != null && filePath.trim().length() == 0)  filePath = null;
                }
                
                if (submodelBlock != null && filePath != null)
                {
                	invokeSubmodelViewer(submodelBlock, filePath);
                	
                }
                else
                { // use the default properties viewer
                    onBlockProperties.putValue("graph vertex", selectedNodes[0]);
                    onBlockProperties.actionPerformed(null);
                }
                return;
            }
            // The menu is built when this release or the preceding press is the popup trigger.
            else if (!e.isPopupTrigger() && !_popupOnPress) return;

            JPopupMenu popup = new JPopupMenu();

            // The navigation helper is kept while events come from the same viewer, and disposed
            // and rebuilt when the viewer changes.
            if (_onNavigation != null && _onNavigation.getViewed() != _instanceViewer)
            {
                _onNavigation.dispose();
                _onNavigation = null;
            }

            if (_onNavigation == null)
            {
                _onNavigation = new OnNavigation(_instanceViewer);
            }

            popup.add(_onNavigation.buildNavigationMenu());

            // without selected vertices the popup shows the navigation menu only
            
            if (selectedNodes == null || selectedNodes.length == 0) 
            {
            	popup.show((Component) e.getSource(), e.getX(), e.getY());
            	return;
            }

            popup.add(new JSeparator());

            popup.add(new JSeparator());
            popup.add(onBlockProperties);
            onBlockProperties.putValue("graph vertex", selectedNodes[0]);

            // Flips the label of every selected node. A node with no label gets a new one from its
            // toString, made visible at a reference angle of -π/2.
            JMenuItem item2 = new JMenuItem(SimulationAppProperties.TOGGLE_LABEL_ACTION_LABEL);
            popup.add(item2);
            ActionListener al = new AbstractAction()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);
                    // Selection is read again when the item fires, not when the menu was built.
                    if (nodes.length == 0) return;

                    for (int i = 0; i < nodes.length; i++)
                    {
                        BlockLabel label = (BlockLabel) nodes[i].getValue("vertex label");
                        if (label != null)
                        {
                        	label.setVisible(! label.isVisible());
                        }
                        else
                        {
                            label = new BlockLabel(nodes[i].toString());
                            nodes[i].setValue("vertex label", label);
                            label.setVisible(true);
                            label.setReferenceDirAngle(-Math.PI/2.);
                        }
                    }
                    _instanceViewer.repaint();
                }

            };
            item2.addActionListener(al);

            // The compound toggle is offered when the first selected node is a CompoundBlock that
            // is neither a BlackBox nor a Submodel. When fired, it applies to every selected node
            // that allows children, passing !isCollapsed() so that collapsed nodes expand and
            // expanded ones collapse.
            Object selectedObj = selectedNodes[0].getUserObject();

            if ((selectedObj instanceof CompoundBlock) && !(selectedObj instanceof BlackBox)
                    && !(selectedObj instanceof Submodel))
            {
                popup.add(item2 = new JMenuItem(SimulationAppProperties.TOGGLE_COMPOUND_ACTION_LABEL));
                popup.add(item2);

                al = new AbstractAction()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_instanceViewer);
                        for (int i = 0; i < nodes.length; i++)
                        {
                            if (nodes[i].getAllowsChildren())
                            {
                                VisualVertex vv = (VisualVertex) nodes[i].getValue("visual");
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

    /**
     * A button that shows the template palette in a popup: a click shows it at the mouse, hovering
     * shows it, and leaving hides it. _thePopup is static and is replaced by each new
     * AutoHidePanel, so all panels act on the latest one.
     */
    private static class AutoHidePanel extends JPanel
    {
        private static AutoHidePopupAssistant _thePopup;

        /**
         * Package-visible so that enableInstances can enable and hide the button directly.
         */
        JButton _hotSpotBtn;

        public AutoHidePanel()
        {
            super();

            _hotSpotBtn =
                    new JButton(new ImageIcon(this.getToolkit().createImage(
                            "resources/images/24x24/DocumentBuilder.gif")));
            this.setLayout(new BorderLayout());
            this.add(_hotSpotBtn, BorderLayout.CENTER);

            ActionListener al = new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    showPopup();
                }
            };
            _hotSpotBtn.addActionListener(al);

            // handle show/hide
            MouseAdapter actionTrigger = new MouseAdapter()
            {
                // Per-listener record of where the last accepted enter event happened.
                Point _lastPoint = new Point(0, 0);

                @Override
                public void mouseEntered(MouseEvent e)
                {
                    // Enter, exit and move events with a mouse button down are ignored.
                    if (e.getButton() != MouseEvent.NOBUTTON) return;

                    Component btn = (Component) e.getSource();
                    if (!btn.isEnabled()) return;
                    Point point = e.getPoint();

                    // ignore the enter event if the mouse has barely moved since the last one
                    if (Math.abs(point.x - _lastPoint.x) > 2 || Math.abs(point.y - _lastPoint.y) > 2)
                    {
                        // From last (10,10), an enter at (11,12) is ignored, while one at (14,10)
                        // is accepted and recorded.
                        _lastPoint = point;
                        if (_thePopup != null && _thePopup.isPopupFrameVisible()) { return; }

                        if (_thePopup != null)
                        {
                            // show the popup only if not shown
                            Point p = btn.getMousePosition();

                            if (p != null)
                            {
                                if (AutoHidePanel.this.isVisible() && _thePopup.getContent() != null)
                                {
                                    int x = p.x - 4, y = p.y - 4;
                                    x = 0;
                                    if (DEBUG) System.out.println("mouseEntered:  to show  " + x
                                            + ", " + y);
                                    _thePopup.smoothShow(btn, x, y);
                                }
                            }
                        }
                    }
                }

                // Hides the popup when the pointer leaves the button's own area shrunk by one
                // pixel. For a 24x24 button the kept rectangle is (1,1,22,22), so border pixels
                // count as outside.
                @Override
                public void mouseExited(MouseEvent e)
                {
                    if (e.getButton() != MouseEvent.NOBUTTON) return;
                    Component btn = (Component) e.getSource();
                    if (!btn.isEnabled()) return;
                    if (_thePopup == null || !_thePopup.isPopupFrameVisible()) return;

                    Point p = btn.getMousePosition();
                    if (p == null) p = e.getPoint();
                    Rectangle rect = btn.getBounds();
                    rect.x = 0;
                    rect.y = 0;
                    rect.grow(-1, -1);
                    if (!rect.contains(p))
                    {
                        if (DEBUG) System.out.println("mouseExited:  to hide");
                        _thePopup.getPopupFrame().setVisible(false);
                    }
                }

                // While the popup is up and the pointer is no longer over the button, the screen
                // point is converted into the popup frame's coordinates, and the popup hides if
                // the point falls outside that frame.
                @Override
                public void mouseMoved(MouseEvent e)
                {
                    if (e.getButton() != MouseEvent.NOBUTTON) return;

                    if (_thePopup == null || !_thePopup.isPopupFrameVisible()) return;
                    Component btn = (Component) e.getSource();
                    if (!btn.isEnabled()) return;
                    Point p = btn.getMousePosition();

                    if (_thePopup.isPopupFrameVisible())
                    {
                        if (p == null)
                        {
                            _thePopup.getPopupFrame().getBounds();
                            p = e.getLocationOnScreen();
                            SwingUtilities.convertPointFromScreen(p, _thePopup.getPopupFrame());
                            if (!_thePopup.getPopupFrame().contains(p))
                            {
                                if (DEBUG) System.out.println("mouseMoved:  to hide");
                                _thePopup.getPopupFrame().setVisible(false);
                            }
                        }
                    }
                    else
                    {
                        if (p != null)
                        {
                            // show the popup only if not shown
                            if (AutoHidePanel.this.isVisible() && _thePopup.getContent() != null)
                            {
                                int x = p.x - 4, y = p.y - 4;
                                x = 0;
                                if (DEBUG) System.out.println("mouseMoved:  to show  " + x + ", "
                                        + y);
                                _thePopup.smoothShow(btn, x, y);
                            }
                        }

                    }
                }
            };
            _hotSpotBtn.addMouseListener(actionTrigger);
            _hotSpotBtn.addMouseMotionListener(actionTrigger);

            // Each panel builds its own palette, which also replaces the static _templatePalette.
            JComponent palette = createTemplatePalette();

            JPanel panel = new JPanel(new BorderLayout());
            panel.add(palette, BorderLayout.CENTER);

            // handle hide on exit
            MouseAdapter ml = new MouseAdapter()
            {
                @Override
                public void mouseExited(MouseEvent e)
                {
                    super.mouseExited(e);
                    Rectangle bounds = ((JComponent) e.getSource()).getBounds();
                    bounds.x = 0;
                    bounds.y = 0;
                    bounds.grow(-1, -1);
                    if (!bounds.contains(e.getPoint()))
                    {
                        _thePopup.getPopupFrame().setVisible(false);
                    }
                }
            };
            panel.addMouseListener(ml);

            _thePopup = new AutoHidePopupAssistant();
            _thePopup.setContent(panel);
        }

        /**
         * Shows the popup only when it has content and this panel is visible. It is placed at the
         * mouse position inside the panel, or at (width + 4, 4) when the pointer is outside.
         */
        private void showPopup()
        {

            if (_thePopup != null && this.isVisible() && _thePopup.getContent() != null)
            {
                int x = this.getWidth() + 4;
                int y = 4;

                Point p = getMousePosition();
                if (p != null)
                {
                    x = p.x;
                    y = p.y;
                }
                _thePopup.smoothShow(this, x, y);
            }
        }
    }

    /**
     * Fills a palette with every template name from BlockMap in its order and selects the first;
     * with no templates nothing is selected. The palette is also stored in the static field.
     */
    private static TemplatePalette createTemplatePalette()
    {
        TemplatePalette tp = new TemplatePalette();
        _templatePalette = tp;

        TemplateInfo[] templates = BlockMap.getInstance().getTemplates();

        String firstTemplate = null;
        for (int i = 0; i < templates.length; i++)
        {
            tp.addTemplate(templates[i].getName());
            if (firstTemplate == null) firstTemplate = templates[i].getName();
        }
        if (firstTemplate != null)
        {
            tp.setSelected(firstTemplate);
        }
        return tp;
    }

}
