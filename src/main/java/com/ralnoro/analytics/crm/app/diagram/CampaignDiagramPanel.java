package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.ActionStates;
import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.campdetails.CampaignChecklistPanel;
import com.ralnoro.analytics.crm.app.camptools.CampaignToolsPanel;
import com.ralnoro.analytics.crm.app.props.PropertyViewerPanel;
import com.ralnoro.framework.commons.actions.ActionMap;
import com.ralnoro.solutions.app.util.AppHostProperties;
import com.ralnoro.solutions.app.visuals.DoubleSplitPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * The <code>CampaignDiagramPanel</code> is a panel containing a
 * <code>CampaignChecklist</code>, a <code>DiagramPanel</code>, and a tools panel
 * and property panel. The property panel holds depict setting panels for depicts
 * tools.
 *
 */
public class CampaignDiagramPanel extends WindowContentPanel implements PropertyChangeListener {

    // primary components
    private DiagramPanel _diagram;
    private CampaignToolsPanel _tools;
    private PropertyViewerPanel _propPanel;
    private CampaignChecklistPanel _checklist;

    // split panes
    private DoubleSplitPane _horizSplitPane;
    private JSplitPane _rightVertSplitPane;
    private JPanel _rightPanel;

    // property keys and default values
    private static final String KEY_LEFT_COMP_WIDTH = "maCampDiagram.leftComp.width";
    private static final String KEY_RIGHT_COMP_WIDTH = "maCampDiagram.rightComp.width";
    private static final String KEY_RIGHT_VDIV_LOC = "maCampDiagram.rightVDiv.loc";
    private static final String DEFAULT_LEFT_COMP_WIDTH = "0.2";
    private static final String DEFAULT_RIGHT_COMP_WIDTH = "0.2";
    private static final String DEFAULT_RIGHT_VDIV_LOC = "0.5";
    /**
     * This is read once at construction, with 0.5 as the default (half of the right pane). A
     * non-numeric stored value throws NumberFormatException here.
     */
    private double _rightVDivLoc =
        Double.valueOf(MAApp.getInstance().getHostProps().getProperty(
            KEY_RIGHT_VDIV_LOC, DEFAULT_RIGHT_VDIV_LOC)).doubleValue();
    


    /**
     * Constructs a <code>CampaignDiagramPanel</code> for a treatment diagram.
     *
     * @param diagram a diagram panel
     * @param tools a tools panel
     */
    public CampaignDiagramPanel(DiagramPanel diagram, CampaignToolsPanel tools) {
        // A null checklist marks a treatment diagram, and isCampaign depends on it.
        this(null, diagram, tools);
    }

    /**
     * Constructs a <code>CampaignDiagramPanel</code>.
     *
     * @param checklist a campaign checklist; can be <code>null</code>
     * @param diagram a diagram panel
     * @param tools a tools panel
     */
    public CampaignDiagramPanel(CampaignChecklistPanel checklist, DiagramPanel diagram,
                                CampaignToolsPanel tools) {
        _checklist = checklist; // null for a treatment diagram
        _diagram = diagram;
        _tools = tools;

        init();
        // Listeners are added after init because layoutUI, which they call, needs the components
        // that init builds.
        addPropListeners();
    }

    /**
     * Gets the campaign checklist associated with the diagram.
     *
     * @return a campaign checklist; can be <code>null</code>
     */
    public CampaignChecklistPanel getChecklistPanel() {
        return _checklist;
    }

    /**
     * Gets the diagram associated with the <code>CampaignDiagramPanel</code>.
     *
     * @return a diagram panel
     */
    public DiagramPanel getDiagramPanel() {
        return _diagram;
    }

    /**
     * Gets the tools associated with the diagram.
     *
     * @return a tools panel
     */
    public CampaignToolsPanel getToolsPanel() {
        return _tools;
    }

    /**
     * Gets the property panel holding depict properties.
     *
     * @return a property panel
     */
    public PropertyViewerPanel getPropertyPanel() {
        return _propPanel;
    }

    /**
     * Queries whether the diagram is for a campaign.
     *
     * @return <code>true</code> if the diagram is for a campaign;
     * <code>false</code> otherwise
     */
    public boolean isCampaign() {
        return _checklist != null;
    }

    public boolean promptForSave() throws Exception {
        if (isCampaign()) {
            return _checklist.promptForSave();
        } else {
            return _diagram.promptForSave();
        }
    }

    public boolean windowClosing() throws Exception {
        return _diagram.windowClosing();
    }

    public void windowClosed() throws Exception {
        if (isCampaign()) {
            _checklist.windowClosed();
        }
        _diagram.windowClosed();
        _tools.windowClosed();
        // Listeners are removed before the fields are cleared. Otherwise a later toggle would call
        // layoutUI on null fields, and the shared action map would keep this panel reachable.
        removePropListeners();

        // aid GC
        _diagram = null;
        _tools = null;
        _propPanel = null;
        _checklist = null;
        _horizSplitPane = null;
        _rightVertSplitPane = null;
        _rightPanel = null;
    }

    public void windowOpened() {
        if (isCampaign()) {
            _checklist.windowOpened();
        }
        _diagram.windowOpened();
        _tools.windowOpened();
        // Sizes are fractions of this panel's current size, so they can only be set once the panel
        // has been opened and sized.
        initPreferredSizes();
        _diagram.getPFDView().requestFocus();
    }

    public boolean isModified() throws Exception {
        if (isCampaign()) {
            return _checklist.isModified() || _diagram.isModified();
        } else {
            return _diagram.isModified();
        }
    }

    public String getWindowStatus() throws Exception {
        return _diagram.getWindowStatus();
    }

    public void updateActionStates(ActionStates states) throws Exception {
        _diagram.updateActionStates(states);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        layoutUI();
    }

    /**
     * Saves panel sizes supporting remembering the layout of the panel in
     * subsequent sessions.
     */
    public void savePanelSizes() {
        AppHostProperties hostProps = MAApp.getInstance().getHostProps();

        // left component
        if (isCampaign()) {
            // A hidden component's width is not saved. Its key is removed so the next session
            // falls back to the default.
            if (_checklist.isVisible()) {
                hostProps.setProperty(KEY_LEFT_COMP_WIDTH,
                    Double.toString(getRelativeWidth(_checklist)));
            } else {
                hostProps.remove(KEY_LEFT_COMP_WIDTH);
            }
        }

        // right component
        if (_rightPanel.isVisible()) {
            hostProps.setProperty(KEY_RIGHT_COMP_WIDTH,
                Double.toString(getRelativeWidth(_rightPanel)));
        } else {
            hostProps.remove(KEY_RIGHT_COMP_WIDTH);
        }

        // divider location in right component
        if (_rightVertSplitPane.isVisible()) {
            // The divider ratio is stored only while both tools and properties are shown.
            hostProps.setProperty(KEY_RIGHT_VDIV_LOC,
                Double.toString(getRelativeDividerLoc(_rightVertSplitPane)));
        } else {
            hostProps.remove(KEY_RIGHT_VDIV_LOC);
        }
    }

    private void init() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setPreferredSize(new Dimension(300, 300));

        _tools.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        _propPanel = new PropertyViewerPanel();
        _propPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        _propPanel.addPropertySelectable(_diagram.getPropertySelectable());

        // horizontal split pane with left component, center component,
        // and right component
        _horizSplitPane = new DoubleSplitPane();
        add(_horizSplitPane, BorderLayout.CENTER);

        // center component
        JPanel centerPanel = new JPanel(new GridBagLayout());
        _horizSplitPane.setCenterComponent(centerPanel);

        // diagram label and diagram
        String lbl = AppResources.getResource(_diagram.isIBFlow() ?
            "Diagram.header.decision.control.label" : "Diagram.header.selection.control.label");
        // The decision treatment label overrides both labels chosen above.
        if (_diagram.isDecisionTreatmentType()) {
            lbl = AppResources.getResource("Diagram.header.decisionTreatment.control.label");
        }
        JLabel diagramLabel = new JLabel(lbl);
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 2, 0);
        centerPanel.add(diagramLabel, gc);
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        centerPanel.add(_diagram, gc);

        // right component
        _rightPanel = new JPanel(new BorderLayout());

        // right vertical split pane with tools and property panel
        _rightVertSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        _rightVertSplitPane.setBorder(null);
        ((BasicSplitPaneUI)_rightVertSplitPane.getUI()).getDivider().setBorder(null);
        _rightVertSplitPane.setDividerSize(6);

        // update for visibility
        if (isCampaign()) {
            // Everything starts hidden so that layoutUI sees each visible toggle as a change and
            // adds the matching components.
            _checklist.setVisible(false);
            _checklist.setFocusable(false);
        }
        _tools.setVisible(false);
        _tools.setFocusable(false);
        _propPanel.setVisible(false);
        _propPanel.setFocusable(false);
        _rightVertSplitPane.setVisible(false);
        _rightPanel.setVisible(false);
        layoutUI();
    }

    /**
     * Listen to tools, properties and checklist visibility changes.
     */
    private void addPropListeners() {
        ActionMap map = MAApp.getInstance().getActionMap();
        map.getAction("ToggleTools").addPropertyChangeListener(this);
        map.getAction("ToggleProps").addPropertyChangeListener(this);
        map.getAction("ToggleChecklist").addPropertyChangeListener(this);
    }

    /**
     * Removes property listeners.
     */
    private void removePropListeners() {
        ActionMap map = MAApp.getInstance().getActionMap();
        map.getAction("ToggleTools").removePropertyChangeListener(this);
        map.getAction("ToggleProps").removePropertyChangeListener(this);
        map.getAction("ToggleChecklist").removePropertyChangeListener(this);
    }

    /**
     * Lays out the user interface.
     */
    private void layoutUI() {
        boolean toolsVisible = AppHelper.getActionState("ToggleTools");
        boolean propsVisible = AppHelper.getActionState("ToggleProps");
        boolean checklistVisible = AppHelper.getActionState("ToggleChecklist");

        // save divider location for later display
        if (_rightVertSplitPane.isVisible()) {
            // The current ratio is kept before relayout, because the split pane may be removed and
            // its size lost.
            _rightVDivLoc = getRelativeDividerLoc(_rightVertSplitPane);
        }

        // update checklist
        if (isCampaign() && _checklist.isVisible() != checklistVisible) {
            // The left component is replaced only when the checklist visibility actually changes.
            _horizSplitPane.setLeftComponent(checklistVisible ? _checklist : null);
            _checklist.setVisible(checklistVisible);
        }

        // update property panels in right component
        if (_tools.isVisible() != toolsVisible || _propPanel.isVisible() != propsVisible) {
            boolean rightCompVisible = toolsVisible || propsVisible;
            if (_rightPanel.isVisible() != rightCompVisible) {
                // The right slot of the outer split pane changes only when the right panel appears
                // or disappears, not when its contents change.
                _horizSplitPane.setRightComponent(rightCompVisible ? _rightPanel : null);
            }

            if (rightCompVisible) {
                // The right panel is rebuilt each time tools or properties change visibility,
                // because a component can have only one parent.
                _rightPanel.removeAll();
                if (toolsVisible && propsVisible) {
                    _rightVertSplitPane.setTopComponent(_tools);
                    _rightVertSplitPane.setBottomComponent(_propPanel);
                    _rightPanel.add(_rightVertSplitPane, BorderLayout.CENTER);
                }
                else if (toolsVisible) {
                    _rightPanel.add(_tools, BorderLayout.CENTER);
                }
                else if (propsVisible) {
                    _rightPanel.add(_propPanel, BorderLayout.CENTER);
                }
                _rightPanel.revalidate();
                _rightPanel.repaint();
            }
            _tools.setVisible(toolsVisible);
            _propPanel.setVisible(propsVisible);
            _rightPanel.setVisible(rightCompVisible);

            // split pane is only shown when both tools and properties are visible
            _rightVertSplitPane.setVisible(toolsVisible && propsVisible);
            if (_rightVertSplitPane.isVisible()) {
                // restore the divider location
                Runnable r = new Runnable() {
                    public void run() {
                        _rightVertSplitPane.setDividerLocation(_rightVDivLoc);
                    }
                };
                // This is deferred until after pending layout, so the proportional location is
                // applied to the split pane's new height.
                SwingUtilities.invokeLater(r);
            }
        }
    }

    /**
     * Initializes sizes in the panel.
     */
    private void initPreferredSizes() {
        AppHostProperties hostProps = MAApp.getInstance().getHostProps();

        // left component
        double leftWidth =
            Double.valueOf(hostProps.getProperty(KEY_LEFT_COMP_WIDTH,
                DEFAULT_LEFT_COMP_WIDTH)).doubleValue();

        // right component
        double rightWidth =
            Double.valueOf(hostProps.getProperty(KEY_RIGHT_COMP_WIDTH,
                DEFAULT_RIGHT_COMP_WIDTH)).doubleValue();

        // width
        if (isCampaign()) {
            _checklist.setPreferredSize(getRelativeDimension(leftWidth, 1));
        }
        _rightPanel.setPreferredSize(getRelativeDimension(rightWidth, 1));
        // The split pane is refreshed so it applies the preferred widths set above.
        _horizSplitPane.refresh();

        // divider location in right component
        _rightVertSplitPane.setDividerLocation(_rightVDivLoc);
    }

    private Dimension getRelativeDimension(double width, double height) {
        // The fraction is applied to this panel's current size; for example 0.2 of a 1000 pixel
        // width gives 200 pixels. A height factor of 1 gives full height.
        int relWidth = (int)(width * getWidth());
        int relHeight = (int)(height * getHeight());
        return new Dimension(relWidth, relHeight);
    }

    private double getRelativeWidth(JComponent comp) {
        // For example, 250 pixels of a 1000 pixel panel gives 0.25. A panel of width zero gives
        // NaN or infinity.
        return ((double)comp.getWidth()) / ((double)getSize().width);
    }

    private double getRelativeDividerLoc(JSplitPane splitPane) {
        // The divider size is subtracted to match JSplitPane.setDividerLocation(double). For
        // example, location 297 in a pane 600 high with a 6 pixel divider gives 297 / 594 = 0.5.
        return ((double)splitPane.getDividerLocation()) /
            ((double)(splitPane.getHeight() - splitPane.getDividerSize()));
    }

}
