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
 * This class provides a GUI interface for the valve block.
 *
 */
public class ValveAttrPage extends SimTabbedPage {
	
	/** The key to the properties file entry for the initial value panel title. */
	private static final String INITIAL_STATE_PANEL_TITLE = "initial.state.panel.title.txt";

	/** The key to the properties file entry for the value for the opened state. */
	private static final String INITIAL_STATE_VALUE_OPENED_TXT = "initial.state.value.opened.txt";

	/** The key to the properties file entry for the value for the closed state. */
	private static final String INITIAL_STATE_VALUE_CLOESED_TXT = "initial.state.value.closed.txt";

	/** The key to the properties file entry for the flow direction panel title. */
	private static final String FLOW_DIRECTION_PANEL_TITLE = "flow.direction.panel.title.txt";
	
	/** The key to the properties file entry for the value for upstream pull. */
	private static final String FLOW_DIRECTION_VALUE_UPSTREAM_TXT = "flow.direction.value.upstream.txt";
	
	/** The key to the properties file entry for the value for down stream push. */
	private static final String FLOW_DIRECTION_VALUE_DOWNSTREAM_TXT = "flow.direction.value.downstream.txt";
	
	/** Error message when initializing the GUI with wrong block. */
	private static final String INIT_ERROR_MSG="init.error.gui.msg.txt";

	/** The block that this GUI works upon. */
	private Valve _myBlock;

	/** The UI component that holds the valve configuration for the start state as opened or closed. */
	private JRadioButton _isOpened; 

	/** The UI component that holds the valve configuration as to if entities will be pushed downstream. */
	private JCheckBox _downstreamBtn;

	/** The UI component that holds the valve configuration as to if entities will be pulled upstream. */
	private JCheckBox _upstreamBtn;

	/** 
	 * Creates a new valve attribute page for the given change listener.
	 * 
	 * @param l 					The new change listener.
	 */
	public ValveAttrPage(ChangeListener l) {
		super(l);
	}
	
	/** Creates a new valve attribute page for the default parent object. */
	public ValveAttrPage() {}
	
	/**
	 * Initializes this attribute page for a new block.
	 * 
	 *   @param block 				The block object.
	 */
	public void init(Object block) {
		// Anything other than a Valve is rejected before _myBlock is assigned, so the previous
		// block stays untouched.
		if (block == null || (!(block instanceof Valve)))
			throw new IllegalArgumentException(
					Valve.getResourceString(Server.class, INIT_ERROR_MSG));

		// _myBlock must be set before createComponents, because every label is read from the
		// block's resources.
		_myBlock = (Valve)block;
		createComponents();
	    setInitializing(true);
	    
	    // setSelected does not fire ActionEvents, so loading the block's values here does not mark
	    // the page modified through the listeners. Inside the ButtonGroup, selecting "opened"
	    // clears the default "closed" selection.
	    _isOpened.setSelected(_myBlock.isOpened());
	    _downstreamBtn.setSelected(_myBlock.getPushDownstream());
	    _upstreamBtn.setSelected(_myBlock.getPullUpstream());
		
	    setInitializing(false);
	}
	
	/** Creates the GUI components for the valve. */
	public void createComponents() {
		setLayout(new BorderLayout());
		
		// Top panel that will specify the valve initial settings
		JPanel initStatePanel = new JPanel();
		// Create a group of two buttons - opened or closed (closed selected by default).
		_isOpened = new JRadioButton(_myBlock.getResourceString(INITIAL_STATE_VALUE_OPENED_TXT));
		JRadioButton isClosed = new JRadioButton(_myBlock.getResourceString(INITIAL_STATE_VALUE_CLOESED_TXT));
		// The group always holds exactly one selection. "Closed" is preselected so that init only
		// has to select "opened" when the block is configured open.
		isClosed.setSelected(true);
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(_isOpened);
		btnGroup.add(isClosed);

		// Add the buttons to the panel and then to the tabbed panel
		initStatePanel.setLayout(new BoxLayout(initStatePanel, BoxLayout.X_AXIS));
		initStatePanel.add(_isOpened);
		initStatePanel.add(Box.createGlue());
		initStatePanel.add(isClosed);
		initStatePanel.add(Box.createGlue());
		initStatePanel.setBorder(new TitledBorder(
				_myBlock.getResourceString(INITIAL_STATE_PANEL_TITLE)));

		
		// Bottom panel that will identify the direction of the flow
		JPanel flowDirPanel = new JPanel();
		// Create two check boxes - downstream push and upstream pull
		_downstreamBtn = new JCheckBox(_myBlock.getResourceString(FLOW_DIRECTION_VALUE_DOWNSTREAM_TXT));
		_upstreamBtn = new JCheckBox(_myBlock.getResourceString(FLOW_DIRECTION_VALUE_UPSTREAM_TXT));

		// Add the buttons to the panel and then to the tabbed panel
		flowDirPanel.setLayout(new BoxLayout(flowDirPanel, BoxLayout.X_AXIS));
		flowDirPanel.add(_downstreamBtn);
		flowDirPanel.add(Box.createGlue());
		flowDirPanel.add(_upstreamBtn);
		flowDirPanel.add(Box.createGlue());
		flowDirPanel.setBorder(new TitledBorder(
				_myBlock.getResourceString(FLOW_DIRECTION_PANEL_TITLE)));
		
		// Put together the two panels.
		JPanel panelHolder = new JPanel(new BorderLayout(4,4));
		add(panelHolder, BorderLayout.NORTH);
		panelHolder.add(initStatePanel, BorderLayout.NORTH);
		panelHolder.add(flowDirPanel, BorderLayout.SOUTH);
		
		setBorder(new EmptyBorder(4, 4, 4, 4));
		
		// A click marks the page modified even when it leaves the value unchanged, such as
		// clicking an already selected radio button.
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
	
	/**
	 * Takes all the values on each panel and sets them to the block's properties.
	 */
	public void onApply() {
		// These write only the start-up configuration. A valve that is already running keeps its
		// run-time state until its next init or start.
		_myBlock.setOpened(_isOpened.isSelected());
		_myBlock.setPullUpstream(_upstreamBtn.isSelected());
		_myBlock.setPushDownstream(_downstreamBtn.isSelected());
		
		// The block is updated before the base class finishes applying, so the block already holds
		// the new values by then.
		super.onApply();
	}
}
