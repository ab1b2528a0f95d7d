package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.solutions.app.util.AppHostProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The test diagram dialog.
 *
 */
public class TestDiagramDialog extends BaseDialog {
    
    private JSplitPane _splitPane;
    private TestPFDPanel _pfdPanel;
    private TestCasePanel _testCasePanel;
    
    private boolean _isCampaign;
    private boolean _decisionTreatmentType;
    
    /**
     * Constructor.
     *
     * @param owner the window used as the parent of this dialog.
     * @param flow the selected flow.
     * @param testCases the List of <code>TestCaseDO</code> objects to display.
     * @param flowData the flow properties data.
     * @param isCampaign whether the flow is a campaign
     * @param decisionTreatmentType whether the flow is a decision or treatment type
     */
    public TestDiagramDialog(Frame owner, FlowInterface flow, List testCases, FlowDO flowData,
                             boolean isCampaign, boolean decisionTreatmentType) {

        // The flags and the read-only state are set before init(), because createCenterPanel reads
        // all three.
        super(owner);

        _isCampaign = isCampaign;
        _decisionTreatmentType = decisionTreatmentType;
        
        // Read-only comes from the flow data and is passed on to the test case panel.
        setReadOnly(flowData.isReadOnly());
        setTitle(AppResources.getResource("TestDiagramDialog.title"));
        
        init(flow, testCases, flowData);
    }
    
    /**
     * Returns the List of <code>TestCaseDO</code> objects in the dialog that have been
     * updated by running some test.
     *
     * @return the List of <code>TestCaseDO</code> objects in the dialog that have been
     *     updated by running some test.
     */
    public List getUpdatedTestCases() {
        return _testCasePanel.getUpdatedTestCases();
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#postMinimumResize()
     */
    protected void postMinimumResize() {
        // A divider pushed to 0 by a minimum-size resize is put back at the preferred location.
        if (_splitPane.getDividerLocation() == 0) {
            setPreferredDividerLocation();
        }
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#dialogOpened()
     */
    protected void dialogOpened() {
        // The proportional divider setting depends on the pane's current size, so it is applied
        // once the dialog is open.
        setPreferredDividerLocation();
    }
    
    /**
     * Performs dialog cleanup after the dialog has been closed, but before it is
     * unloaded.  Saves the current divider location to the host properties.
     */
    protected void cleanup() {
        AppHostProperties props = MAApp.getInstance().getHostProps();
        // The divider is saved as an integer pixel string, which setPreferredDividerLocation reads
        // back with Integer.parseInt.
        props.put("ma.testDiagram.divider.location", Integer.toString(_splitPane.getDividerLocation()));
    }
    
    /**
     * Validates the dialog data.
     *
     * @return <code>true</code> if data is okay, <code>false</code> if data is not
     *     valid.
     */
    protected boolean validateData() {
        // make sure we don't have any test cases with the same name
        return !_testCasePanel.duplicateNamesExist();
    }

    /* Helper method to set the preferred divider location. */
    private void setPreferredDividerLocation() {
        AppHostProperties props = MAApp.getInstance().getHostProps();
        String p = props.getProperty("ma.testDiagram.divider.location");
        if (p != null) {
            // A stored value must be a whole number. Integer.parseInt throws NumberFormatException
            // otherwise.
            _splitPane.setDividerLocation(Integer.parseInt(p));
        } else {
            // This is a fraction of the pane height less the divider. For example, (500 - 10) *
            // 0.35 = 171 pixels.
            _splitPane.setDividerLocation(0.35);
        }
    }

    /* Helper method to initialize the dialog. */
    private void init(FlowInterface flow, List testCases, FlowDO flowData) {
        
        // main content panel
        JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // center panel
        mainPanel.add(createCenterPanel(flow, testCases, flowData), BorderLayout.CENTER);
        
        // button panel
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        
        // Called only after both panels exist.
        updateControlStates();
    }
    
    private JComponent createCenterPanel(FlowInterface flow, List testCases,
            FlowDO flowData) {
        
        // In a vertical split the left component is the top one and the right component is the
        // bottom one.
        _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        _splitPane.setPreferredSize(new Dimension(700, 500));
        
        // top split component - PFD panel
        _pfdPanel = new TestPFDPanel(flow, flowData);
        _pfdPanel.setMinimumSize(new Dimension(300, 100));
        _pfdPanel.setPreferredSize(new Dimension(300, 200));
        _pfdPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 6, 11));
        
        _splitPane.setLeftComponent(_pfdPanel);
        
        // bottom split component - test case panel
        _testCasePanel = new TestCasePanel(flow, testCases, isReadOnly(), _isCampaign,
                                           _decisionTreatmentType);
        // The test case panel works against the same diagram view that is shown in the top pane.
        _testCasePanel.setPFDView(_pfdPanel.getPFDView());
        _testCasePanel.setMinimumSize(new Dimension(300, 200));
        _testCasePanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 0, 11));
        // All test cases start out selected.
        _testCasePanel.selectAllTestCases();
        
        _splitPane.setRightComponent(_testCasePanel);
        
        // Extra height is split evenly between the two panes.
        _splitPane.setResizeWeight(0.5);
        _splitPane.setDividerSize(10);
        _splitPane.setOneTouchExpandable(true);

        _splitPane.setBorder(null);
        
        return _splitPane;
    }
    
    private JPanel createButtonPanel() {
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(12, 11, 11, 11));
        
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createCancelButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createHelpButton("maug_test_diagram"));
        
        return buttonPanel;
    }
}
