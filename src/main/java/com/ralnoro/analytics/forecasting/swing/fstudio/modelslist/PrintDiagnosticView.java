package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerScrollPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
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
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.JTextComponent;

/**
 * The PrintDiagnosticView displays the StatGraphs which are part of the Diagnostic ODS contents.
 * 
 * The content will be  displayed in a separate dialog.
 */
public class PrintDiagnosticView extends AbstractView implements InternalFrameListener, ComponentListener {
    /**
     * One shared border instance, applied to the frame that carries the "unavailable" message.
     */
    static Border FRAME_BORDER = BorderFactory.createLoweredBevelBorder();
    private DiagnosticDesktopPane desktopPane;
    private AnalyzerScrollPane scrollPane;
    private JPanel odsPanel;
    private Action tileAction, cascadeAction;
    private String currentTitle = null;
    private Dimension frameSize;
    private JPanel _buttonPanel;
    private JButton _btnClose;
    private JButton cascadeButton;
    private JButton tileButton;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

    /**
     * Creates a new instance of the PrintDiagnosticView
     */
    public PrintDiagnosticView(ForecastableUnitHolder unitHolder) {
        super();
        try 
        {
            // Called for its side effect of creating scrollPane, which the next line uses through
            // the field directly; keep it first.
            getScrollPane();
            scrollPane.setViewportView(getDesktopPane());
            getDesktopPane().setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            _buttonPanel = new JPanel();
            _btnClose = new JButton(rb.getString("PrintDiagnosticView.closebutton.label.txt"));
            _btnClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Assumes the Close button sits in a JDialog; the whole dialog is disposed,
                    // not just this view.
                    JDialog dialog = (JDialog) SwingUtil.getWindowAncestor((Component) e.getSource());
                    dialog.dispose();
                }
            });
            // The empty filler panel takes all spare weight, which pushes the Close button to the
            // right-hand side.
            GridBag.addTo(_buttonPanel, new JPanel(), 0, 1, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(6, 6, 6, 6));
            GridBag.addTo(_buttonPanel, _btnClose, 1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6));
       
            // Index 0 holds the ODS data XML and index 1 the graph XML; the label scan and the
            // parser both read index 1. The bytes are decoded with the platform default charset.
            byte odsXMLs[][] = unitHolder.getPrintHPFDiagnostics();
        //  Get the labels/Titles of each graphs
            List<String> labelList = displayLabelAndData(new String(odsXMLs[1]));
        
        // Display each ODS's on separate frames
            InputStream data  = new ByteArrayInputStream(odsXMLs[0]);
            InputStream graph = new ByteArrayInputStream(odsXMLs[1]);
            StatGraphParser statGraphParser = new StatGraphParser(data, graph);
            StatGraphPanel[] odsComponents = statGraphParser.getGraphComponents();
        
            // Cleared before any frame is added, so frames from an earlier build are not mixed
            // with these.
            getDesktopPane().resetOnlyIfEmpty();
            if (odsComponents == null || odsComponents.length == 0) 
            {
            // Creates  an unavailabe InternalFrame. 
                setUnavailableFrame();
                odsComponents = new StatGraphPanel[0];
            }
        
        // Put each ODS graph into its own internal frame
            for (int i = 0; i < odsComponents.length; i++) 
            {
            // disable the table inside the graph
                // currentTitle is only written by getInnerTitleTextForComponent; it is cleared
                // here for each graph.
                currentTitle = null;
                JInternalFrame iFrame = null;
                if (odsComponents[i] != null) 
                {
                    enableODSTable(odsComponents[i], false);
                    // Labels are paired with panels by position, so the n-th label in the graph
                    // XML titles the n-th panel. A null panel is skipped, but its label is still
                    // used up.
                    String title = labelList.get(i);
                    iFrame = createInternalFrame(title);
                    iFrame.getContentPane().removeAll();
                    iFrame.setPreferredSize(iFrame.getSize());
                    getDesktopPane().addFrame(iFrame);        
                    iFrame.getContentPane().add(odsComponents[i], BorderLayout.CENTER);
                    iFrame.setVisible(true);
                    // Each new frame is activated in turn, so the last graph's frame ends up
                    // active.
                    getDesktopPane().getDesktopManager().activateFrame(iFrame);
                }
            }
   
        Toolkit toolKit  =  Toolkit.getDefaultToolkit();
        Dimension screenSize = toolKit.getScreenSize();
        // The ODS panel's preferred size is 85% of the screen width and 70% of its height, e.g.
        // 1920x1080 gives 1632x756.
        screenSize.width =  (int)(screenSize.width*0.85);
        screenSize.height = (int)(screenSize.height*0.70);  
        getODSPanel().setPreferredSize(screenSize);
        // Rows are toolbar (0), desktop scroll pane (1), separator (2) and buttons (3). Only row 1
        // has vertical weight, so it takes all extra height.
        GridBag.addTo(getODSPanel(), getToolBarPanel(),   0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 6));
        GridBag.addTo(getODSPanel(), scrollPane,          0, 1, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(6, 6, 6, 6));
        GridBag.addTo(getODSPanel(), new JSeparator(SwingConstants.HORIZONTAL),    0, 2, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(6, 6, 6, 6));
        GridBag.addTo(getODSPanel(), _buttonPanel, 0, 3, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(6, 6, 6, 6));
    
        } 
        catch (ForecastableUnitException e) 
        {
            e.printStackTrace();
       
        }
    }
    
   
    /**
     * Collects all graph labels/titles in the data string, in order of occurrence.
     * @param data contains full ODS data (StatGraph).
     * @return the list of labels
     */
    private List<String> displayLabelAndData(String data) 
    {
        String labelDelimiter = "StatGraph label=\"";
        List<String> list = new ArrayList<String>();
   
        int index  = data.indexOf(labelDelimiter);
        int count = 0;
        while ( index >=0) 
        {
            data  = data.substring(index + labelDelimiter.length());
            int endIndex = data.indexOf('\"');
            String label = data.substring(0, endIndex);
            // The remainder starts at the closing quote, so the next search begins after this
            // label.
            data = data.substring(endIndex);
    
            index  = data.indexOf(labelDelimiter);
            list.add(label);
            count++;
        }
        return list;
    }
    
    /**
     * Create a toolbar panel with cascade/tile buttons which  organizes the Desktop pane.
     * @return the toolbar panel
     */
    private JPanel getToolBarPanel() 
    {
        ClassLoader cl = getClass().getClassLoader();
        JToolBar toolbar = new JToolBar();
        toolbar.setBorderPainted(false);
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        cascadeButton = toolbar.add(getCascadeAction());
        cascadeButton.setIcon(new ImageIcon(cl.getResource("images/WindowCascade.gif")));
        cascadeButton.setToolTipText(rb.getString("PrintDiagnostic.cascade.button.tooltip.txt"));
        cascadeButton.addFocusListener(new BtnFocusListener(cascadeButton));
        tileButton = toolbar.add(getTileAction());
        tileButton.setIcon(new ImageIcon(cl.getResource("images/WindowTile.gif")));
        tileButton.setToolTipText(rb.getString("PrintDiagnostic.tile.button.tooltip.txt"));
        tileButton.addFocusListener(new BtnFocusListener(tileButton));
    
        JPanel toolBarPanel = new JPanel();
        GridBag.addTo(toolBarPanel, toolbar, 0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        return toolBarPanel;
    }
    
    /**
     * Retrieve the Desktop pane used for displaying inner frames
     * @return the desktop pane
     */
    public DiagnosticDesktopPane getDesktopPane() 
    {
        if (desktopPane == null) 
        {
            // Created once on first use; every caller shares this pane.
            desktopPane = new DiagnosticDesktopPane(this, 0.5d, 0.2d);
        }
        return desktopPane;
    }
    
    /**
     * Retrieve the scroll pane and associated views
     * @return the scroll pane
     */
    public AnalyzerScrollPane getScrollPane() 
    {
        if (scrollPane == null) 
        {
            scrollPane = new AnalyzerScrollPane( AnalyzerScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, AnalyzerScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setPreferredSize(ScreenSettings.getDimension(0.85, 0.85));
            scrollPane.setViewportBorder(BorderFactory.createLineBorder(Color.black));         
        }
        return scrollPane;
    }
    /**
     * Retrieve the main panel for displaying inner frames
     * @return the main panel
     */
    protected JPanel getODSPanel() 
    {
        if (odsPanel == null) 
        {
            odsPanel = new JPanel();
        }
        return odsPanel;
    }
    
    /**
     * Create a cascade action to organize the  internal frames in the desktop pane
     */
    public Action getCascadeAction() 
    {
        if (cascadeAction == null) 
        {
            cascadeAction = new AbstractAction() 
            {
                // After the frames are rearranged their extent changes, so the scroll pane is
                // reset as well.
                public void actionPerformed(ActionEvent ae) 
                {
                    getDesktopPane().cascadeAll();
                    getScrollPane().scrollReset();
                }
            };
        }
        return cascadeAction;
    }
    
    /**
     * Create a tile action  to organize the  internal frames in the desktop pane
     */
    public Action getTileAction() 
    {
        if (tileAction == null) 
        {
            tileAction = new AbstractAction() 
            {
                public void actionPerformed(ActionEvent ae) 
                {
                    getDesktopPane().tileAll();
                    getScrollPane().scrollReset();
                }
            };
        }
        return tileAction;
    }
    /**
     * Searches the component tree of the given component recursively and stores
     * the text of the last JTextComponent found in currentTitle.
     */
    private void getInnerTitleTextForComponent(JComponent statgraph) 
    {
        for (int i = 0; i < statgraph.getComponentCount(); i++) 
        {
            Component cmp = statgraph.getComponent(i);
            if (cmp instanceof JTextComponent) 
            {
                currentTitle = ((JTextComponent) cmp).getText();
            }
            if (cmp instanceof JComponent) 
            {
                JComponent jcmp = (JComponent) cmp;
                getInnerTitleTextForComponent(jcmp);
            }
        }
    }
    
    /**
     * Returns the title, as it appears inside the component (text of a JTextComponent within it).
     * @param statgraph
     * @return component's inner title.
     */
    public String getComponentTitle(JComponent statgraph) 
    {
        // currentTitle is not cleared here, so a graph with no text component returns the previous
        // value.
        getInnerTitleTextForComponent(statgraph);
        return currentTitle;
    }
    
    /**
     * Returns the frame size
     * @return frame size.
     */
    public Dimension getFrameSize() 
    {
        return frameSize;
    }
    
    /**
     * The JLabel exists only to lend its default font, so the read-only, wrapped text area looks
     * like a label. Its background uses the "control" colour.
     */
    private void setUnavailableFrame() 
    {
        JLabel label  = new JLabel();
        JTextArea mesgField = new JTextArea();
        mesgField.setFont(label.getFont());
        mesgField.setLineWrap(true);
        mesgField.setWrapStyleWord(true);
        mesgField.setEditable(false);
        mesgField.setText(rb.getString("PrintDiagnosticView.unavailable.mesg.txt"));
        mesgField.setBackground(UIManager.getColor("control"));
        JInternalFrame iFrame = new JInternalFrame(rb.getString("PrintDiagnostic.unavailableframetitle.txt"), true, true, true, true);
        iFrame.setBorder(FRAME_BORDER);
        iFrame.setFrameIcon(null);
        iFrame.getContentPane().add(new JScrollPane(mesgField), BorderLayout.CENTER);
        iFrame.setVisible(true);
        getDesktopPane().addFrame(iFrame);
        getDesktopPane().getDesktopManager().activateFrame(iFrame);
        // The preferred size is pinned only after the frame has been added to the desktop.
        iFrame.setPreferredSize(iFrame.getSize());   
    }
    
    
    /**
     * Follows a fixed child path: GridPanel at 0, Table at 1, GTablePanel at 0, then a JScrollPane
     * at 0, whose view is enabled or disabled. If the structure differs at any checked step,
     * nothing changes.
     */
    private void enableODSTable(StatGraphPanel statgraphPanel, boolean enable) 
    {
        if (statgraphPanel.getComponentCount() > 0) 
        {
            Component gpcomp = statgraphPanel.getComponent(0);
            if (gpcomp instanceof GridPanel) 
            {
                GridPanel gridPanel = (GridPanel) gpcomp;
                if (gridPanel.getComponentCount() > 1) 
                {
                    Component tComponent = gridPanel.getComponent(1);
                    if (tComponent instanceof Table) 
                    {
                        Table table = (Table) tComponent;
                        if (table.getComponentCount() > 0) 
                        {
                            Component gtcomp = table.getComponent(0);                   
                            if (gtcomp instanceof GTablePanel) 
                            {
                                GTablePanel gtpanel = (GTablePanel) gtcomp;
                                if (gtpanel.getComponentCount() > 0) 
                                {
                                    JScrollPane spane = (JScrollPane) gtpanel.getComponent(0);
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
     * Create a new  JInternalFrame
     */
    private JInternalFrame createInternalFrame(String title) 
    {
        // Resizable and closable, but not maximizable or iconifiable. This view listens for close,
        // resize and move events.
        JInternalFrame iFrame = new JInternalFrame(title, true, true, false, false);
        iFrame.addInternalFrameListener(this);
        iFrame.addComponentListener(this);
        iFrame.setFrameIcon(null);
        return iFrame;
    }
  
    /** Returns the component within the view that will be displayed onscreen.
     * @return the component
     */
    public Component getViewComponent() 
    { 
        return getODSPanel();
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView#doCustomSetEditable()
     */
    protected void doCustomSetEditable() {}
    
    /**
     * Remembers the button's border at construction. On focus it raises a bevel, but only while
     * the button is enabled, and it restores the original border when focus is lost.
     */
    protected class BtnFocusListener implements FocusListener 
    {
        AbstractButton _button;
        Border _border;
        BtnFocusListener(AbstractButton btn) 
        {
            _button = btn;
            _border = btn.getBorder();
        }
        public void focusGained(FocusEvent e) 
        {
            if (_button.isEnabled()) 
            {
                _button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            }
        }
        public void focusLost(FocusEvent e) 
        {
            _button.setBorder(_border);
        }
    }
    
    
    /**
     * Invoked when a component has been resized.
     * @param e components event
     */
    public void componentResized(ComponentEvent e) 
    {
        // Records the size of the last frame resized; getFrameSize returns null until the first
        // resize.
        frameSize = e.getComponent().getSize();
        componentMoved(e);
    }
    
    /**
     * Invoked when a component has been moved.
     * @param e components event
     */
    public void componentMoved( ComponentEvent e) 
    {
        // The desktop pane is the viewport view, so its grandparent is the scroll pane. Validating
        // that pane recomputes the scrollbars after a frame moves.
        getDesktopPane().getParent().getParent().validate();
    }
    
    /**
     * Invoked when a component has been shown.
     * @param e components event
     */
    public void componentShown( ComponentEvent e) {}
    
    /**
     *  Invoked when a component has been hidden.
     * @param e components event
     */
    public void componentHidden( ComponentEvent e) {}
    
    /**
     * Invoked when a internal frame has been opened.
     */
    
    public void internalFrameOpened(InternalFrameEvent e) {}
    
    /**
     *  Invoked when an internal frame is in the process of being closed. 
     */
    public void internalFrameClosing(InternalFrameEvent e) {}
    
    /**
     *  Invoked when an internal frame has been closed.
     * @param e Internal frame
     */
    public void internalFrameClosed(InternalFrameEvent e) 
    { 
        // After a close, focus goes to the first remaining frame, or passes on from the desktop if
        // none is left.
        getDesktopPane().resetAll();
        JInternalFrame frames[] = getDesktopPane().getAllFrames();
        if (frames.length > 0) 
        {
            frames[0].requestFocus();
        } 
        else 
        {
            getDesktopPane().transferFocus();
        }
        getDesktopPane().getParent().getParent().validate();
    }
    
    /**
     * Invoked when a internal frame is iconified.
     * @param e Internal frame
     */
    public void internalFrameIconified(InternalFrameEvent e) {}
    
    /**
     * Invoked when a internal frame is deiconified.
     * @param e Internal frame
     */
    public void internalFrameDeiconified(InternalFrameEvent e) {}
    /**
     * Invoked when a internal frame has been  activated.
     * @param e Internal frame
     */
    public void internalFrameActivated(InternalFrameEvent e)
    {
    }

    
    /**
     * Invoked when a internal frame is deactivated.
     * @param e Internal frame
     */
    public void internalFrameDeactivated(InternalFrameEvent e) {}
}
