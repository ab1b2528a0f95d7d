/*
 * Builds a Swing settings tab for a Valve block and copies its values in both directions. init
 * takes the block and builds two titled panels: an opened/closed radio pair for the initial state
 * and downstream/upstream check boxes for flow direction. It then loads the valve's current values
 * into them while the page is flagged as initializing. A click on any of the four buttons marks
 * the page modified, and onApply writes the selections back to the valve before the inherited
 * apply step. init must run first, because createComponents and onApply both use the block and
 * button fields it fills in.
 */
package com.ralnoro.analytics.simulation.block.des.valve;

import com.ralnoro.analytics.simulation.block.des.server.Server;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

/**
 * Manages the attributes for the Valve specialized draggable component.
 *
 */
public class ValveAttrPage extends SimTabbedPage {
    
    /**
     * These are resource keys, not display text; each is turned into a label through
     * getResourceString.
     */
    private static final String INITIAL_STATE_PANEL_TITLE = "initial.state.panel.title.txt";
    private static final String INITIAL_STATE_VALUE_OPENED_TXT = "initial.state.value.opened.txt";
    private static final String INITIAL_STATE_VALUE_CLOESED_TXT = "initial.state.value.closed.txt";
    private static final String FLOW_DIRECTION_PANEL_TITLE = "flow.direction.panel.title.txt";
    private static final String FLOW_DIRECTION_VALUE_UPSTREAM_TXT = "flow.direction.value.upstream.txt";
    private static final String FLOW_DIRECTION_VALUE_DOWNSTREAM_TXT = "flow.direction.value.downstream.txt";
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
    
    /**
     * Valve being edited; null until init stores it.
     */
    private Valve _myBlock;
    
    /**
     * Only the opened radio button is kept as a field; the closed one lives in the button group,
     * and its state is read as the opposite of this one.
     */
    private JRadioButton _isOpened;
    private JCheckBox _downstreamBtn;
    private JCheckBox _upstreamBtn;
    
    /**
     * Constructor can fire a change event that this page will receive.
     * @param l An object that will respond to notification that something on this page has changed. For example, the user
     * clicked a check box or typed in a text field.
     */
    public ValveAttrPage(ChangeListener l) {
        super(l);
    }
    
    public ValveAttrPage() {
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#init(java.lang.Object)
     */
    @Override
    public void init(Object block) {
        
        // Anything but a Valve, including null, is refused before any component is built.
        if (block == null || !(block instanceof Valve)) {
            throw new IllegalArgumentException(
                    Valve.getResourceString(Server.class,INIT_ERROR_MSG));
            
        }
        
        this._myBlock = (Valve) block;
        
        // Must follow the assignment above, since the labels are looked up through the stored
        // block.
        createComponents();
        setInitializing(true);
        
        // Because the two radios share a group, passing false leaves the default closed button
        // selected, and passing true moves the selection off it.
        _isOpened.setSelected(_myBlock.isOpened());
        _downstreamBtn.setSelected(_myBlock.getPushDownstream());
        _upstreamBtn.setSelected(_myBlock.getPullUpstream());
        
        setInitializing(false);
        
    }
    
    /**
     * Creates the UI components for this page.
     * 
     */
    public void createComponents() {
        
        setLayout(new BorderLayout());
        
        // UI : Initial State Panel
        JPanel initStatePanel = new JPanel();
        this._isOpened = new JRadioButton(_myBlock
                .getResourceString(INITIAL_STATE_VALUE_OPENED_TXT));
        JRadioButton isClosed = new JRadioButton(_myBlock
                .getResourceString(INITIAL_STATE_VALUE_CLOESED_TXT));
        // Closed is selected by default so the group always starts with exactly one choice.
        isClosed.setSelected(true);
        
        ButtonGroup btnGroup = new ButtonGroup();
        
        btnGroup.add(_isOpened);
        btnGroup.add(isClosed);
        
        initStatePanel.setLayout(new BoxLayout(initStatePanel, BoxLayout.X_AXIS));
        
        initStatePanel.add(_isOpened);
        initStatePanel.add(Box.createGlue());
        initStatePanel.add(isClosed);
        initStatePanel.add(Box.createGlue());
        initStatePanel.setBorder(new TitledBorder(_myBlock
                .getResourceString(INITIAL_STATE_PANEL_TITLE)));
        
        // UI : flow Direction Panel
        JPanel flowDirPanel = new JPanel();
        
        this._downstreamBtn = new JCheckBox(
                _myBlock.getResourceString(FLOW_DIRECTION_VALUE_DOWNSTREAM_TXT));
        this._upstreamBtn = new JCheckBox(
                _myBlock.getResourceString(FLOW_DIRECTION_VALUE_UPSTREAM_TXT));
        
        flowDirPanel.setLayout(new BoxLayout(flowDirPanel, BoxLayout.X_AXIS));
        flowDirPanel.add(_downstreamBtn);
        flowDirPanel.add(Box.createGlue());
        flowDirPanel.add(_upstreamBtn);
        flowDirPanel.add(Box.createGlue());
        flowDirPanel.setBorder(new TitledBorder(_myBlock
                .getResourceString(FLOW_DIRECTION_PANEL_TITLE)));
        
        // Placing the holder at NORTH keeps both panels at their preferred height instead of
        // stretching them over the page.
        JPanel panelHolder = new JPanel(new BorderLayout(4, 4));
        add(panelHolder, BorderLayout.NORTH);
        panelHolder.add(initStatePanel, BorderLayout.NORTH);
        panelHolder.add(flowDirPanel, BorderLayout.SOUTH);
        setBorder(new EmptyBorder(4, 4, 4, 4));
        
        // One listener marks the page modified for every button, including the local closed radio,
        // whose click changes the state saved in onApply.
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setModified(true);
            }
        };
        
        _isOpened.addActionListener(al);
        isClosed.addActionListener(al);
        _downstreamBtn.addActionListener(al);
        _upstreamBtn.addActionListener(al);
        
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#onApply()
     */
    @Override
    public void onApply() {
        
        // Closed needs no call of its own: the group deselects opened when closed is picked.
        _myBlock.setOpened(_isOpened.isSelected());
        _myBlock.setPullUpstream(_upstreamBtn.isSelected());
        _myBlock.setPushDownstream(_downstreamBtn.isSelected());
        
        // The valve is updated before the inherited apply step runs.
        super.onApply();
    }
    
}
