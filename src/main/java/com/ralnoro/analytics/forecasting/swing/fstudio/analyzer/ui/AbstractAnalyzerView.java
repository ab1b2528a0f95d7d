/*
 * Shows analysis output as internal frames on a desktop pane that sits inside a scroll pane, which
 * in turn sits in the centre of a border-layout panel. For each display type, the model supplies a
 * data stream and a graph stream, and StatGraphParser turns them into StatGraphPanel components.
 * Each component goes into a JInternalFrame tagged with client properties for display type, cross
 * variable, component number and decomposition type. Those tags are the state the methods share:
 * lookups, refreshes, closing and "unavailable" placeholders all find frames by them.
 * showSelectedType and showDisplayType open frames, while updateODSComponents reloads every
 * display type still on the desktop and then refills, replaces or closes its frames.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TransformType;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.actions.DisplayTypeAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.AnalyzerModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayGroup;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayMode;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.ModelDisplayTypes;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.SeriesAnalyzerModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.StatGraphParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.silk.graphtable.GTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.JTextComponent;

public abstract class AbstractAnalyzerView implements AnalyzerView, ActionListener, 
        InternalFrameListener, ComponentListener {
    /**
     * Static border shared by every placeholder frame that setUnavailableFrame creates.
     */
    static Border FRAME_BORDER = BorderFactory.createLoweredBevelBorder();
    /**
     * Loaded once when the class initialises; supplies the warning texts, the dialog titles and
     * the "unavailable" messages.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");
    /**
     * Created lazily by getDesktopPane; the constructor forces creation so the component tree
     * exists from the start.
     */
    private ExtendedDesktopPane desktopPane;
    private AnalyzerScrollPane scrollPane;
    protected ClassLoader cl;
    /**
     * Assigned by subclasses; the key dispatcher compares the event source with it to spot Tab
     * pressed on the tile button.
     */
    protected JButton tileButton;
    protected JButton cascadeButton;
    private JPanel odsPanel;
    private Action tileAction;
    private Action cascadeAction;
    /**
     * Size of whichever frame fired the latest resize event; null until the first componentResized
     * call.
     */
    private Dimension frameSize;
    /**
     * Scratch result of the recursive title search; callers reset it to null before each search so
     * a title from an earlier component cannot carry over.
     */
    private String currentTitle = null;
    /**
     * Read through isCurrentModelCombined; when true, the parameter-estimates display keeps only
     * the last parsed component.
     */
    protected boolean isModelCombined;

    /**
     * Builds the layout: desktop pane as the scroll pane's viewport view, and the scroll pane in
     * the centre of the panel. getScrollPane is called first for its side effect, because the next
     * line uses the field directly.
     */
    public AbstractAnalyzerView() {
        getScrollPane();
        scrollPane.setViewportView(getDesktopPane());
        getDesktopPane().setBorder(new EmptyBorder(0, 0, 0, 0));
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        getODSPanel().add(scrollPane, BorderLayout.CENTER);
       
    }
    
    protected JPanel getODSPanel() {
        if (odsPanel == null) {
            odsPanel = new JPanel(new BorderLayout());
        }
        return odsPanel;
    }

    public abstract AnalyzerModel getModel();

    /**
     * Created once and reused; cascades every frame and then resets the scroll position so the
     * rearranged frames start in view.
     */
    public Action getCascadeAction() {
        if (cascadeAction == null) {
            cascadeAction = new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                    getDesktopPane().cascadeAll();
                    getScrollPane().scrollReset();
                }
            };
        }
        return cascadeAction;
    }

    /**
     * Same pattern as the cascade action, but tiles the frames before resetting the scroll
     * position.
     */
    public Action getTileAction() {
        if (tileAction == null) {
            tileAction = new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                    getDesktopPane().tileAll();
                    getScrollPane().scrollReset();
                }
            };
        }
        return tileAction;
    }

    /**
     * The menu item's action command is the externalized label, built with no arguments. The view
     * itself is registered as listener, so the concrete subclass's actionPerformed must tell items
     * apart by that label text.
     */
    protected JMenuItem createMenuItem(DisplayType displayType) {
        String extLabel = displayType.getExternalizedLabel((String[])null);
        Action action = new DisplayTypeAction(displayType);
        JMenuItem item = new JMenuItem(action);
        String actionCommand = extLabel;
        item.setActionCommand(actionCommand);
        item.addActionListener(this);
        return item;
    }

    /**
     * Walks the tree depth first. Every JTextComponent it meets overwrites currentTitle, so the
     * last one in traversal order wins. For example, text "A" in child 0 and text "B" nested under
     * child 1 give "B". If no text component exists, the field keeps its previous value.
     */
    private void getInnerTitleTextForComponent(JComponent statgraph) {
        for (int i=0; i<statgraph.getComponentCount(); i++) {
            Component cmp = statgraph.getComponent(i);
            if (cmp instanceof JTextComponent) {
                currentTitle = ((JTextComponent)cmp).getText();
            }
            if (cmp instanceof JComponent) {
                JComponent jcmp = (JComponent)cmp;
                getInnerTitleTextForComponent(jcmp);
            }
        }
    }
    
    /**
     * Returns null when the component holds no text component and the caller cleared currentTitle
     * first, as both callers do.
     */
    public String getComponentTitle(JComponent statgraph) {
        getInnerTitleTextForComponent(statgraph);
        return currentTitle;
    }

    public Dimension getFrameSize() {
        return frameSize;
    }

    /**
     * Always adds new frames and never reuses existing ones. Any exception while parsing leaves
     * odsComponents unchanged, so a failed parse falls through to the unavailable placeholder,
     * which is brought to the front.
     */
    protected void getFramesFromStreams(AnalyzerModel model, 
                                        DisplayType displayType, 
                                        String crossVar, 
                                        DecompType decompType, 
                                        InputStream dataStream, 
                                        InputStream graphStream) throws AnalyzerException, 
                                                                        ForecastingException {
        // Starting with an empty array means that a missing stream pair reaches the unavailable
        // branch rather than the loop.
        StatGraphPanel[] odsComponents = new StatGraphPanel[0];
        StatGraphParser sgParser = null;
        try {
            if (dataStream != null && graphStream != null) {
                sgParser = new StatGraphParser(dataStream, graphStream);
                odsComponents = sgParser.getGraphComponents();
                boolean iscombined = isCurrentModelCombined();
                // For a combined model's parameter estimates, only the last component survives:
                // with 3 parsed components, index 2 becomes the sole element at index 0.
                if (iscombined &&
                    displayType.toString().equalsIgnoreCase(ModelDisplayTypes.MODEL_PARAMETER_ESTIMATES.toString()) && 
                    odsComponents.length > 1){
                        int cnt = odsComponents.length - 1;
                        StatGraphPanel statGraphPanel = odsComponents[cnt];
                        odsComponents = new StatGraphPanel[1];
                        odsComponents[0] = statGraphPanel;
                }
            }
        } catch (Exception e) {  
        }
        // Runs before any frame for this request is added.
        getDesktopPane().resetOnlyIfEmpty();        
        if (odsComponents == null || odsComponents.length == 0) {
            setUnavailableFrame(displayType, crossVar, decompType, true);
            return;
        }

        // Each component's embedded table view is disabled before it is shown.
        for (int i = 0; i < odsComponents.length; i++) {
            enableODSTable(odsComponents[i], false);
            currentTitle = null;
            // A multi-type display type shows only the component at its component number: with 3
            // components and number 1, only i = 1 gets a frame. Other display types show every
            // component.
            if (!displayType.hasMultipleTypes() || displayType.getComponentNumber() == i) {
                // The component-number tag holds the index only for multi-frame types; -1 means
                // "no component number" to getExistingFrame.
                int mdlCmpNbr = displayType.hasMultipleFrames() ? i : -1;
                JInternalFrame iFrame = null;
                if (odsComponents[i] != null) {
                    String[] args = null;
                    // Title arguments come from one of three sources. Model displays use the text
                    // found inside the component, cross plots use the dependent and cross
                    // variable, and decompositions use the decomposition label. Any other display
                    // type uses null arguments.
                    if (displayType.getDisplayGroup() == DisplayGroup.MODEL) {
                        args = new String[] { getComponentTitle(odsComponents[i]) };
                    } else if (displayType.getMode() == DisplayMode.CROSSPLOT) {
                        args = new String[] { getModel().getDependentVariable(), 
                                                crossVar }; 
                    } else if (decompType != DecompType.NONE) {
                        args = new String[]  { displayType.getExternalizedDecompLabel(decompType) };
                    } 
                    iFrame = createInternalFrame(displayType, crossVar, mdlCmpNbr, decompType, args);
                    // The new frame starts empty, and its current size is fixed as its preferred
                    // size before it joins the desktop.
                    iFrame.getContentPane().removeAll();
                    iFrame.setPreferredSize(iFrame.getSize());
                    getDesktopPane().addFrame(iFrame);
                    iFrame.getContentPane().add(odsComponents[i], BorderLayout.CENTER);
                    iFrame.setVisible(true);
                    // Activating the new frame selects it and brings it in front of the others.
                    getDesktopPane().getDesktopManager().activateFrame(iFrame);
                }
            }
        }
    }
    
    /**
     * Synchronous counterpart of showSelectedType without the existing-frame check. streams[0] is
     * passed as the data stream and streams[1] as the graph stream, and failures are only printed.
     */
    public void showDisplayType(AnalyzerModel model,
                                DisplayType displayType,
                                String crossVar,
                                DecompType decompMethod) {
        try {
            InputStream[] streams = model.getStreams(displayType, crossVar, decompMethod);
            if (streams.length > 0) {
                getFramesFromStreams(model, displayType, crossVar, decompMethod, streams[0], streams[1]);
            } else {
                getFramesFromStreams(model, displayType, crossVar, decompMethod, null, null);
            }
        } catch (UnsupportedEncodingException ueex) {
            ueex.printStackTrace();
        } catch (AnalyzerException aex) {
            aex.printStackTrace();
        } catch (ForecastingException fex) {
            fex.printStackTrace();
        }
    }
    
    /**
     * Follows a fixed nesting: panel child 0 as GridPanel, its child 1 as Table, then child 0 as
     * GTablePanel, then child 0 as a scroll pane, then the viewport's first child, which it
     * enables or disables. When any of the first four levels has the wrong type or too few
     * children, nothing changes.
     */
    private void enableODSTable (StatGraphPanel statgraphPanel, boolean enable) {
        if (statgraphPanel.getComponentCount() > 0){
            Component gpcomp = statgraphPanel.getComponent(0);
            if (gpcomp instanceof GridPanel){
                GridPanel gridPanel = (GridPanel)gpcomp;
                if (gridPanel.getComponentCount() > 1){
                    Component tComponent = gridPanel.getComponent(1);
                    if (tComponent instanceof Table){
                        Table table = (Table)tComponent;
                        if (table.getComponentCount() > 0){
                            Component gtcomp = table.getComponent(0);
                            if (gtcomp instanceof GTablePanel){
                                GTablePanel gtpanel = (GTablePanel)gtcomp;
                                if (gtpanel.getComponentCount() > 0){
                                    JScrollPane spane = (JScrollPane)gtpanel.getComponent(0);
                                    spane.getViewport().getComponent(0).setEnabled(enable);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes only cross-plot display types, once for each cross variable shown in an open
     * frame. A variable whose series is entirely missing, or whose minimum is at most 0, is not
     * refreshed when an independent-variable transformation is set. Instead its frames close after
     * a warning: for example, a minimum of -3.5 with any transformation other than NONE. The model
     * must be a SeriesAnalyzerModel because of the cast below.
     */
    protected void updateODSComponents_Independent(AnalyzerModel model) throws ForecastingException,
                                                              UnsupportedEncodingException,
                                                              AnalyzerException {
        Set<DisplayType> visibleDisplayTypes = getVisibleDisplayTypes();
        Iterator<DisplayType> displayTypeIterator = visibleDisplayTypes.iterator();
        while (displayTypeIterator.hasNext()) {
            DisplayType displayType = displayTypeIterator.next();
            if (displayType.getMode() == DisplayMode.CROSSPLOT) {
                ArrayList<String> list = getCrossVarNames(displayType);
                Iterator<String> listIterator = list.iterator();
                String name = null;
                while (listIterator.hasNext()) {
                    String var = listIterator.next();
                    TimeSeries ts = model.getUnitHolder().getTimeSeries(var);
                    TransformType transformType = ((SeriesAnalyzerModel)model).gettIndpTransformationType();
                    // A last non-missing index of -1 means the series has no non-missing value at
                    // all.
                    if (ts.getLastNonMissingValueIndex() == -1 || 
                        ts.getMinimumValue() <= 0.0) {
                        if (transformType != TransformType.NONE){
                            GenericOptionPane.showMessageDialog(getViewComponent(),
                                                                rb.getString("AbstractAnalyzerView.unavailablePlotAndClose.mesg.txt"),
                                                                rb.getString("AbstractAnalyzerView.message.title.txt"),
                                                                JOptionPane.WARNING_MESSAGE);
                            closeFrame(displayType, var, DecompType.NONE);
                            // Skips the refresh because this variable's frames have just been
                            // disposed.
                            continue;
                        }
                    }
                    updateDisplayType(model, displayType, var, DecompType.NONE);
                }
            }
        }
    }
    
    /**
     * Reloads every display type that has at least one frame, in HashSet order. Cross plots are
     * reloaded once per cross variable in their frames, and decomposition displays once per
     * decomposition type found in their frames. Any other display type is reloaded once with no
     * variable and no decomposition.
     */
    protected void updateODSComponents(AnalyzerModel model) throws ForecastingException,
                                                              UnsupportedEncodingException,
                                                              AnalyzerException {
        Set<DisplayType> visibleDisplayTypes = getVisibleDisplayTypes();
        Iterator<DisplayType> displayTypeIterator = visibleDisplayTypes.iterator();
        while (displayTypeIterator.hasNext()) {
            DisplayType displayType = displayTypeIterator.next();
            if (displayType.getMode() == DisplayMode.CROSSPLOT) {
                ArrayList<String> list = getCrossVarNames(displayType);
                Iterator<String> listIterator = list.iterator();
                while (listIterator.hasNext()) {
                    String var = listIterator.next();
                    updateDisplayType(model, displayType, var, DecompType.NONE);
                    continue;
                }
            } else if (displayType.getMode() != DisplayMode.CROSSPLOT) {
                // Decomposition types come from the open frames' tags, so only decompositions
                // already on the desktop are reloaded.
                if (displayType.getDecompType() != DecompType.NONE) {
                    ArrayList<DecompType> list = getFrameDecompTypes(displayType);
                    if (list != null) {
                        Iterator<DecompType> listIterator = list.iterator();
                        while (listIterator.hasNext()) {
                            DecompType dt = listIterator.next();
                            updateDisplayType(model, displayType, null, dt);
                        }
                    }
                } else {
                    updateDisplayType(model, displayType, null, DecompType.NONE);
                }
            }
        }
    }

    /**
     * Checks the model's value flags before loading streams. valuesAllowed is the larger of the
     * display's and the decomposition's limits. With a maximum of 0, a negatively valued model
     * closes the frames while a model that is only non-positively valued keeps them. With 1,
     * either flag closes them, and with -1 neither does.
     */
    private void updateDisplayType(AnalyzerModel model,
                                   DisplayType displayType, 
                                   String selectedVar,
                                   DecompType decompType) throws UnsupportedEncodingException,
                                                                 AnalyzerException,
                                                                 ForecastingException {
        int valuesAllowed = Math.max(displayType.getValuesAllowed(), decompType.getValuesAllowed());
        if ((model.isNegativelyValued() && valuesAllowed >= 0) ||
            (model.isNonPositivelyValued() && valuesAllowed > 0)) {
            closeFrame(displayType, selectedVar, decompType);            
            return;
        }
        InputStream[] streams = model.getStreams(displayType, selectedVar, decompType);
        // Without streams, a cross plot whose independent variable no longer exists is closed. Any
        // other case turns into an unavailable placeholder that is not brought to the front.
        if (streams.length == 0) {
            if (displayType.getMode() == DisplayMode.CROSSPLOT &&
                (!model.doesIndependentVarExist(selectedVar))) {
                closeFrame(displayType, selectedVar, decompType);
            } else {
                setUnavailableFrame(displayType, selectedVar, decompType, false);
            }
            return;
        }
        // Parses exactly as getFramesFromStreams does, including the combined-model trim; an
        // exception leaves the empty array.
        StatGraphPanel[] odsComponents = new StatGraphPanel[0];
        try {
            StatGraphParser sgParser = new StatGraphParser(streams[0], streams[1]);
            
            odsComponents = sgParser.getGraphComponents();
            boolean iscombined = isCurrentModelCombined();
            if (iscombined &&
                    displayType.toString().equalsIgnoreCase(ModelDisplayTypes.MODEL_PARAMETER_ESTIMATES.toString()) && 
                    odsComponents.length > 1){
                        int cnt = odsComponents.length - 1;
                        StatGraphPanel statGraphPanel = odsComponents[cnt];
                        odsComponents = new StatGraphPanel[1];
                        odsComponents[0] = statGraphPanel;
            }
        } catch (Exception e) {	  
        }
        // A parse that yields nothing gets the same close-or-placeholder decision as missing
        // streams.
        if (odsComponents == null || odsComponents.length < 1) {
            if (displayType.getMode() == DisplayMode.CROSSPLOT &&
                (!model.doesIndependentVarExist(selectedVar))) {
                closeFrame(displayType, selectedVar, decompType);
            } else {
                setUnavailableFrame(displayType, selectedVar, decompType, false);
            }
            return;
        }
        populateFrames(displayType, selectedVar, decompType, odsComponents);        
    }

    /**
     * Reuses the frames already matching this key, in desktop order. n counts the components that
     * pass the component-number filter, and the n-th one goes into the n-th existing frame. Extra
     * components get new frames. For example, 2 frames and 3 components fill 2 and create 1, while
     * 2 frames and 1 component fill 1 and dispose 1 (outside cross plots).
     */
    private void populateFrames(DisplayType displayType, 
                                String crossVar,
                                DecompType decompType,
                                StatGraphPanel[] odsComponents) {
        JInternalFrame[] iframes = getFramesForDisplayType(displayType, crossVar, decompType);
        int n = 0;
        for (int i = 0; i < odsComponents.length; i++) {
            // if component is available for display type, put it in frame
            if (!displayType.hasMultipleTypes() || displayType.getComponentNumber() == i) {
                n++;
                StatGraphPanel odsComponent = odsComponents[i];
                String[] args = null;
                currentTitle = null;
                if (displayType.getDisplayGroup() == DisplayGroup.MODEL) {
                    args = new String[] { getComponentTitle(odsComponent) };
                } else if (displayType.getMode() == DisplayMode.CROSSPLOT) {
                    args = new String[] { getModel().getDependentVariable(), 
                                          crossVar }; 
                } else if (decompType != DecompType.NONE) {
                    args = new String[]  { displayType.getExternalizedDecompLabel(decompType) };
                }

                // n is a 1-based count, so the matching existing frame sits at index n - 1.
                if (n <= iframes.length) {
                    JInternalFrame iframe = iframes[n - 1];
                    iframe.getContentPane().removeAll();
                    iframe.getContentPane().add(odsComponent, BorderLayout.CENTER);
                    // The title is recomputed because the arguments, such as the title found
                    // inside the component, may have changed since the frame was created.
                    iframe.setTitle(displayType.getWindowTitle(args));
                    iframe.setVisible(true);
                } else {
                    // Frames created here carry the same cross variable and component number tags
                    // as those built in getFramesFromStreams.
                    JInternalFrame iFrame = createInternalFrame(displayType, crossVar, displayType.hasMultipleFrames() ? i : -1, decompType, args);
                    iFrame.getContentPane().add(odsComponent, BorderLayout.CENTER);
                    iFrame.setVisible(true);
                    getDesktopPane().addFrame(iFrame);
                    iFrame.setPreferredSize(iFrame.getSize());
                }
            }
        }

        // clear the old frames
        if (displayType.getMode() != DisplayMode.CROSSPLOT) {
            for (int j = n; j < iframes.length; j++) {
                iframes[j].dispose();
            }
        }           
    }

    /**
     * Disposes every frame that getFramesForDisplayType matches, so a null cross variable or
     * decomposition widens the match to all frames of the display type.
     */
    private void closeFrame(DisplayType displayType, 
                                  String crossVar, 
                                  DecompType decompType) {
        JInternalFrame[] visibleFrames = getFramesForDisplayType(displayType, crossVar, decompType);
        for (int i = 0; i < visibleFrames.length; i++) {
            visibleFrames[i].dispose();
        }
    }

    /**
     * With no matching frame, creates a new placeholder frame that can be resized, closed,
     * maximised and iconified. Otherwise it replaces the contents of every matching frame with the
     * same message. The message text depends on whether the display is a table or a plot.
     */
    private void setUnavailableFrame(DisplayType displayType, 
                                     String crossVar, 
                                     DecompType decompType,
                                     boolean bringToFront) {
        JInternalFrame[] visibleFrames = getFramesForDisplayType(displayType, crossVar, decompType);
        // The label is only a source for the default label font, so the message area looks like
        // label text.
        JLabel label = new JLabel();
        if (visibleFrames.length == 0) {            
                JTextArea mesgField = new JTextArea();
                mesgField.setFont(label.getFont());
                mesgField.setLineWrap(true);
                mesgField.setWrapStyleWord(true);
                mesgField.setEditable(false);
                if (displayType.getMode() == DisplayMode.TABLE) {
                    mesgField.setText(rb.getString("AbstractAnalyzerView.unavailableTable.mesg.txt"));
                } else {
                    mesgField.setText(rb.getString("AbstractAnalyzerView.unavailablePlot.mesg.txt"));
                }
                // Uses the look-and-feel "control" colour so the read-only area matches the
                // surrounding panel background.
                mesgField.setBackground(UIManager.getColor("control"));
                JInternalFrame iFrame = new JInternalFrame(displayType.getWindowTitle(null), true, true, true, true);
                // Only the display-type tag is set, so a later lookup by a cross variable or a
                // decomposition type will not match this placeholder. This view is also not
                // registered as a listener on it.
                iFrame.putClientProperty("DisplayType", displayType);
                iFrame.setBorder(FRAME_BORDER);
                iFrame.setFrameIcon(null);
                iFrame.getContentPane().add(new JScrollPane(mesgField), BorderLayout.CENTER);
                iFrame.setVisible(true);                
                getDesktopPane().addFrame(iFrame);
                getDesktopPane().getDesktopManager().activateFrame(iFrame);
                iFrame.setPreferredSize(iFrame.getSize());
        } else {
            for (int i = 0; i < visibleFrames.length; i++) {
                visibleFrames[i].getContentPane().removeAll();
                JTextArea mesgField = new JTextArea();
                mesgField.setFont(label.getFont());
                mesgField.setLineWrap(true);
                mesgField.setWrapStyleWord(true);
                mesgField.setEditable(false);
                if (displayType.getMode() == DisplayMode.TABLE) {
                    mesgField.setText(rb.getString("AbstractAnalyzerView.unavailableTable.mesg.txt"));
                } else {
                    mesgField.setText(rb.getString("AbstractAnalyzerView.unavailablePlot.mesg.txt"));
                }
                mesgField.setBackground(UIManager.getColor("control"));
                visibleFrames[i].getContentPane().add(new JScrollPane(mesgField));
                visibleFrames[i].setVisible(true);
                visibleFrames[i].revalidate();
            }
        }
    }

    /**
     * Created once on first use, with this view and the two fractions passed to
     * ExtendedDesktopPane.
     */
    public ExtendedDesktopPane getDesktopPane() {
        if (desktopPane == null) {
            desktopPane = new ExtendedDesktopPane(this, .5, .45);
        }
        return desktopPane;
    }

    /**
     * Created once on first use, with scroll bars shown as needed, a preferred size taken from
     * ScreenSettings and a black line around the viewport.
     */
    public AnalyzerScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new AnalyzerScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setPreferredSize(ScreenSettings.getDimension(.85, .85));
            scrollPane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
        }
        return scrollPane;
    }


    /**
     * A frame matches when its display-type tag is the same instance as displayType. A null
     * crossVar accepts any cross variable, and a null or NONE decompType accepts any
     * decomposition. When both are given, the decomposition comparison alone decides varIsOK,
     * because it overwrites the cross-variable result. The returned array is new and keeps desktop
     * order.
     */
    protected JInternalFrame[] getFramesForDisplayType(DisplayType displayType, 
                                                       String crossVar, 
                                                       DecompType decompType) {
        JInternalFrame[] visibleFrames = getDesktopPane().getAllFrames();
        ArrayList<JInternalFrame> matchingFramesList = 
          new ArrayList<JInternalFrame>();
        for (JInternalFrame jif : visibleFrames) {
            boolean varIsOK = true;
            Object property = jif.getClientProperty("DisplayType");
            DisplayType dtype = property instanceof DisplayType ? (DisplayType)property : null;
            if (crossVar != null) {
                property = jif.getClientProperty("crossvar");
                String var = property instanceof String ? (String)property : null;
                varIsOK = crossVar.equals(var);
            }
            if (decompType != null && decompType != DecompType.NONE) {
                property = jif.getClientProperty("DecompType");
                DecompType dt = property instanceof DecompType ? (DecompType)property : null;
                varIsOK = decompType == dt;
            }
            if (dtype != null && dtype == displayType && varIsOK) {
                matchingFramesList.add(jif);
            }
        }
        return matchingFramesList.toArray(new JInternalFrame[0]);
    }

    /**
     * Returns null for display types that are not cross plots. Otherwise it returns one entry per
     * tagged frame, so a variable shown in two frames appears twice, and untagged frames such as
     * placeholders are skipped.
     */
    protected ArrayList<String> getCrossVarNames (DisplayType displayType) {
        if (displayType.getMode() != DisplayMode.CROSSPLOT) {
            return null;
        }
        JInternalFrame[] frames = getFramesForDisplayType(displayType, null, null);
        ArrayList<String> crossVarNames = new ArrayList<String>();
        for (JInternalFrame jif : frames) {
            String name = (String)jif.getClientProperty("crossvar");
            if (name != null) {
                crossVarNames.add(name);
            }           
        }
        return crossVarNames;        
    }

    /**
     * Returns null when the display type has no decomposition, and otherwise the decomposition tag
     * of each frame that has one, duplicates included.
     */
    protected ArrayList<DecompType> getFrameDecompTypes(DisplayType displayType) {
        if (displayType.getDecompType() == DecompType.NONE) {
            return null;
        }
        int k = 0;
        JInternalFrame[] frames = getFramesForDisplayType(displayType, null, null);
        ArrayList<DecompType> decompTypes = new ArrayList<DecompType>();
        for (JInternalFrame jif : frames) {
            DecompType decompType = (DecompType)jif.getClientProperty("DecompType");
            if (decompType != null) {
                decompTypes.add(decompType);
            }           
            k++;
        }
        return decompTypes;        
    }
    
 
    /**
     * When no key is given (null cross variable, negative component number, null decomposition),
     * it returns the first matching frame or null. Otherwise later frames overwrite earlier
     * matches, so the last match wins. A frame matches when its cross variable is equal, when its
     * component number equals a mdlCmpNbr other than -1, or when its decomposition tag is
     * identical.
     */
    protected JInternalFrame getExistingFrame(DisplayType displayType, 
                                           String crossVar,
                                           int mdlCmpNbr,
                                           DecompType decompType) {
        JInternalFrame[] displayTypeFrames = getFramesForDisplayType(displayType, crossVar, decompType);
        int matchingIndex = -1;
        if (crossVar == null && mdlCmpNbr < 0 && decompType == null) {
            matchingIndex = displayTypeFrames.length > 0 ? 0 : -1;
        } else {
            for (int i = 0; i < displayTypeFrames.length; i ++) {
                Object property = displayTypeFrames[i].getClientProperty("crossvar");
                if (property instanceof String && 
                    crossVar.equals((String)property)) {
                    matchingIndex = i;
                } else {
                    property = displayTypeFrames[i].getClientProperty("mdlCmpNbr");
                    if (property instanceof Integer) {
                        // A requested mdlCmpNbr of -1 never matches here, so the decomposition
                        // check still runs.
                        int cmp = Integer.valueOf(((Integer)property).intValue());
                        if (mdlCmpNbr != -1 && mdlCmpNbr == cmp) {
                            matchingIndex = i;
                            continue;
                        }
                    }
                    property = displayTypeFrames[i].getClientProperty("DecompType");
                    if (property instanceof DecompType && 
                        ((DecompType)property) == decompType) {
                        matchingIndex = i;
                    }
                } 
            }
        }
        return matchingIndex == -1 ? null : displayTypeFrames[matchingIndex];
    }
    
    /**
     * The boolean arguments make the frame resizable and closable but neither maximisable nor
     * iconifiable. Registering this view delivers the frame's close and resize events to the
     * handlers below. The four client properties are the tags that every lookup in this class
     * reads.
     */
    private JInternalFrame createInternalFrame(DisplayType displayType, String crossvar, int mdlCmpNbr, 
                                              DecompType decompType, String[] args) {
        JInternalFrame iFrame = new JInternalFrame(displayType.getWindowTitle(args), true, true, false, false);
        iFrame.addInternalFrameListener(this);
        iFrame.addComponentListener(this);
        iFrame.putClientProperty("DisplayType", displayType);
        iFrame.putClientProperty("crossvar", crossvar);
        iFrame.putClientProperty("mdlCmpNbr", Integer.valueOf(mdlCmpNbr));
        iFrame.putClientProperty("DecompType", decompType);
        iFrame.setFrameIcon(null);
        return iFrame;
    }

    public void componentHidden(ComponentEvent e) {

    }

    /**
     * The desktop pane is the viewport view, so its grandparent is the scroll pane. Validating
     * that lets the scroll bars follow the frames' new bounds.
     */
    public void componentMoved(ComponentEvent e) {
        getDesktopPane().getParent().getParent().validate();
    }

    /**
     * Records the new size first, then revalidates the scroll pane just as a move does.
     */
    public void componentResized(ComponentEvent e) {
        frameSize = e.getComponent().getSize();
        componentMoved(e);
    }

    public void componentShown(ComponentEvent e) {

    }

    public void internalFrameActivated(InternalFrameEvent e) {

    }

    /**
     * After the desktop is reset, focus goes to the first remaining frame. When none remain, focus
     * moves on from the desktop pane. The scroll pane is then revalidated.
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        getDesktopPane().resetAll();
        JInternalFrame[] frames = getDesktopPane().getAllFrames();
        if (frames.length <= 0) {
            getDesktopPane().transferFocus();
        } else {
            frames[0].requestFocus();
        }
        getDesktopPane().getParent().getParent().validate();
    }
    
    public void internalFrameClosing(InternalFrameEvent e) {
        
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {

    }

    public void internalFrameDeiconified(InternalFrameEvent e) {

    }

    public void internalFrameIconified(InternalFrameEvent e) {

    }

    public void internalFrameOpened(InternalFrameEvent e) {

    }
        
    /**
     * The HashSet holds each display type at most once, however many frames carry it, and
     * placeholders count because they carry that tag.
     */
    private Set<DisplayType> getVisibleDisplayTypes() {
        JInternalFrame[] visibleFrames = getDesktopPane().getAllFrames();
        Set<DisplayType> displayTypesList = new HashSet<DisplayType>();
        for (int i = 0; i < visibleFrames.length; i++) {
            Object property = visibleFrames[i].getClientProperty("DisplayType");
            if (property instanceof DisplayType) {
                displayTypesList.add((DisplayType)property);
            }
        }
        return displayTypesList;
    }

    /**
     * Builds parallel arrays of names, display labels and enabled flags, with input variables
     * first and auxiliary variables after them. A variable is disabled when its series is all
     * missing or its minimum is at most 0. A label is appended as ": label" unless it is empty or
     * equal to the name, so "SALES" with "Monthly sales" becomes "SALES: Monthly sales".
     */
    public String getCrossVarSelection(AnalyzerModel model, DisplayType displayType) throws ForecastingException {
        DataSpecificationHolder dataSpecHolder = model.getProjectHolder().getDataSpecificationHolder();
        DataVariable[] ivars = dataSpecHolder.getInputVariables();
        DataVariable[] evars = dataSpecHolder.getAuxiliaryVariables();
        int nvars = ivars.length + evars.length;
        String[] names = new String[nvars];
        String[] namesLabels = new String[nvars];
        boolean[] enabled = new boolean[nvars]; 

        VariableMetaData meta = null;
        String name = null;
        // i is declared outside the loop so that after it, i equals ivars.length and offsets the
        // auxiliary entries: with 3 inputs and 2 auxiliaries, the auxiliaries land at 3 and 4.
        int i;
        for (i = 0; i < ivars.length; i++) {
            name = ivars[i].getSystemName();
            TimeSeries ts = model.getUnitHolder().getTimeSeries(name);
            if (ts.getLastNonMissingValueIndex() == -1 ||
                ts.getMinimumValue() <= 0.0) {   
                enabled[i] = false;
            } else {
                enabled[i] = true;
            }
            names[i] = name;
            meta = ivars[i].getVariableMetaData();
            String label = meta == null ? "" : meta.getLabel();
            String suffix = (label.length() < 1 || label.equals(name)) ? "" : ": " + label;
            namesLabels[i] = name + suffix;
        }
        for (int j = 0; j < evars.length; j++) {
            name = evars[j].getSystemName();
            names[i + j] = name;
            TimeSeries ts = model.getUnitHolder().getTimeSeries(name);
            if (ts.getLastNonMissingValueIndex() == -1 ||
                ts.getMinimumValue() <= 0.0) {   
                enabled[i + j] = false;
            } else {
                enabled[i + j] = true;
            }            
            meta = evars[j].getVariableMetaData();
            String label = meta == null ? "" : meta.getLabel();
            String suffix = (label.length() < 1 || label.equals(name)) ? "" : ": " + label;
            namesLabels[i + j] = name + suffix;
        }

        // Starts as null, is passed to the dialog as the initial selection, and stays null if the
        // dialog is not shown.
        String var = null;
        Frame parent = null;
        Window ancestor = SwingUtil.getWindowAncestor(getViewComponent());
        if (ancestor instanceof Frame) {
            parent = (Frame)ancestor;
        }
        
        TransformType transformType = ((SeriesAnalyzerModel)model).gettIndpTransformationType();
        // The error message replaces the dialog only when every variable is disabled and a
        // transformation is set; with no transformation, the dialog still opens.
        if (!showCrossSeriesDialog(enabled) && transformType != TransformType.NONE) {
            GenericOptionPane.showMessageDialog(getViewComponent(),
                                                rb.getString("AbstractAnalyzerView.allMissingValues.mesg.txt"),
                                                rb.getString("AbstractAnalyzerView.message.title.txt"),
                                                JOptionPane.ERROR_MESSAGE);
        } else {
            CrossSeriesDialog dialog = new CrossSeriesDialog(parent, names, namesLabels, var, enabled, displayType, transformType);
            var = dialog.getSelection();
        }
        return var;
    }
    
    /**
     * Returns false only for a non-empty array whose entries are all false: [false, false] gives
     * false, while [false, true] and [] give true.
     */
    private boolean showCrossSeriesDialog(boolean[] enabled) {
        if (enabled.length == 0){
            return true;
        }
        int count = 0;
        for (int i = 0; i < enabled.length; i++) {
            if (!enabled[i]) {
                count ++;
            }
        }
        if (count == enabled.length) { 
            return false;
        } 
        return true;
    }
    
    /**
     * Each call adds another dispatcher to the current keyboard focus manager. The dispatcher sees
     * key events from the whole application, not just this view.
     */
    protected void registerKeyEvents(){
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            public boolean dispatchKeyEvent(KeyEvent e) {
                if (e.getSource() instanceof JButton){
                    JButton a = (JButton)e.getSource();                         
                    if (a.equals(tileButton)){
                        char ch = e.getKeyChar();
                        // Tab on the tile button activates the first internal frame and focuses
                        // its content. With no frames, focus moves on from the desktop pane.
                        if( ch == '\t' ){  
                            // Tab from the tile button moves focus into the first internal frame
                            if (getDesktopPane().getAllFrames().length > 0){
                                JInternalFrame iframe = getDesktopPane().getAllFrames()[0];
                                getDesktopPane().getDesktopManager().activateFrame(iframe);
                                iframe.getContentPane().requestFocus();  
                            } else {
                                getDesktopPane().transferFocus();
                            }
                        }                        
                    }
                } else if ((e.getSource() instanceof JInternalFrame) || 
                            e.getSource() instanceof JPanel){
                    char ch = e.getKeyChar();
                    int modeEx = e.getModifiersEx();
                    // Modifiers must match exactly: Ctrl+Tab moves focus forward out of the
                    // desktop and Ctrl+Shift+Tab moves it backward. Any extra modifier, such as
                    // Alt, matches neither.
                    if (modeEx == KeyEvent.CTRL_DOWN_MASK && ch == '\t'){
                       getDesktopPane().transferFocus();   
                    } else {                                  
                       if ((modeEx == (KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK)) && ch == '\t' ){
                           getDesktopPane().transferFocusBackward(); 
                       }  
                    }
                }
                // Returning false lets every event continue to its normal target.
                return false;
            }
          });   
        
    }
    
    /**
     * Gives the button a raised bevel while it has focus, but only if it is enabled, and restores
     * the border it had when the listener was constructed.
     */
    protected class BtnFocusListener implements FocusListener {
        AbstractButton _button;
        Border _border;
        BtnFocusListener(AbstractButton btn) {
            _button = btn;
            _border = btn.getBorder();
        }
        public void focusGained(FocusEvent e) {
            if (_button.isEnabled()) {
                _button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            }
        }
        public void focusLost(FocusEvent e) {
            _button.setBorder(_border);
        }
    }
    
    /**
     * A null display type does nothing. An existing frame is brought to the front, and otherwise
     * streams are fetched on the calling thread and frame building is deferred with invokeLater.
     * The finally block runs right after scheduling, so the busy cursor covers only stream
     * retrieval, not the frame build. An AnalyzerException from getStreams leaves a placeholder in
     * place of the frames.
     */
    protected void showSelectedType(DisplayType dtype,         
                                    Window parent,
                                    String crossVar,
                                    DecompType decompMethod) {
        if (dtype != null) {  
            // Final copies let the anonymous Runnable use the values after this method returns.
            final AnalyzerModel model = getModel();
            final DisplayType displayType = dtype;
            final String crossvar = crossVar;
            final DecompType decompType = decompMethod;

            // Passing -1 means the lookup matches only by cross variable or decomposition, never
            // by component number.
            JInternalFrame iFrame = getExistingFrame(dtype, crossVar, -1, decompMethod);
            if (iFrame != null) {
                getDesktopPane().placeAtFront(iFrame);
            } else {
                try {
                    BusyStateIndicator.setCursorBusy(true, parent);
                    final InputStream[] streams = model.getStreams(dtype, crossVar, decompMethod);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                if (streams.length > 0) { 
                                    getFramesFromStreams(model, displayType, crossvar, decompType, streams[0], streams[1]);
                                } else {
                                    getFramesFromStreams(model, displayType, crossvar, decompType, null, null);
                                }
                            } catch (AnalyzerException e) {
                                e.printStackTrace();
                            } catch (ForecastingException e) {
                                e.printStackTrace();
                            }
                        }
                    });                                                                      
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (AnalyzerException ae) {
                    ae.printStackTrace();
                    setUnavailableFrame(dtype, crossVar, decompMethod, true);
                } finally {
                    BusyStateIndicator.setCursorBusy(false, parent);
                }
            }
        }
    }
    
    /**
     * Season length 2 or more counts as seasonal: 12 gives true, while 1 or 0 gives false.
     */
    protected boolean getSeasonality(ForecastableUnitHolder uHolder){
        int seasonLength = uHolder.getSeasonality();
        boolean isSeasonal;
        if (seasonLength < 2){
            isSeasonal = false;
        } else {
            isSeasonal = true;
        }
        return isSeasonal;    

    }

    /**
     * Returns the flag that subclasses set; getFramesFromStreams and updateDisplayType use it to
     * trim parameter estimates.
     */
    protected boolean isCurrentModelCombined() {
        boolean iscombined = isModelCombined;
        return iscombined;
    }
    
}
