package com.ralnoro.analytics.simulation.block.des.server;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * ServerAttrPage represents the "Attributes" Property page of a 
 * Server block.           
 */
public class ServerAttrPage extends SimTabbedPage{

	// resource keys for GUI String literals
	private static final String VALUES_PANEL_TITLE = "values.panel.title.txt";
	private static final String CAPACITY_VALUE_LABEL = "capacity.value.label.txt";
	private static final String VALUES_ERROR_TITLE = "values.error.gui.title.txt";
	private static final String INVALID_CAPACITY_VALUE_MSG = "invalid.capacity.value.gui.msg.txt";
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
	
	private Server _server;
	private JFormattedTextField _capacityField;
	
	
	/**
	 * Constructor for ServerAttrPage.
	 */
	public ServerAttrPage(ChangeListener listener){
		super(listener);
	}
	
	/**
	 * Constructor for ServerAttrPage.
	 */
	public ServerAttrPage(){
		super();
	}
	
	/* @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#init */
	public void init(Object block){
		//Restore block values to GUI
		if(block == null || !(block instanceof Server)){
			throw new IllegalArgumentException(Server.getResourceString(Server.class, INIT_ERROR_MSG));
		}	
		
		// _server must be set before createComponents, which reads its resources and capacity.
		_server = (Server)block;
	
		createComponents();
	}
	
	/**
	 * Creates the components in the panel.
	 * The page contains a panel for setting the capacity value.
	 */
	public void createComponents(){
		
		setLayout(new BorderLayout());

		// attrPanel
		JPanel attrPanel = new JPanel();
		Border panelBorder = new EmptyBorder(35, 35, 35, 35);
		attrPanel.setBorder(panelBorder);
		attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));
		
		// valuesPanel in attrPanel
		JPanel valuesPanel = new JPanel();
		
		Border border = new CompoundBorder(BorderFactory.createTitledBorder(_server.getResourceString(VALUES_PANEL_TITLE)), 
											new EmptyBorder(20,20,20,150));
		valuesPanel.setBorder(border);
		valuesPanel.setLayout(new BoxLayout(valuesPanel, BoxLayout.X_AXIS));
		valuesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		valuesPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
		
		// capacity label and field in valuesPanel
		valuesPanel.add(new JLabel(_server.getResourceString(CAPACITY_VALUE_LABEL)));
		_capacityField = createFormattedTextField(null, true);
		_capacityField.setColumns(15);
		// Fixing the minimum and maximum size stops BoxLayout from stretching the field across the
		// panel.
		_capacityField.setMaximumSize(new Dimension(100, 20));
		_capacityField.setMinimumSize(new Dimension(100,20));
		// The field starts with the block's current capacity, so onApply reads a Number even when
		// the user makes no edit.
		_capacityField.setValue(_server.getCapacity());
		valuesPanel.add(_capacityField);

		attrPanel.add(valuesPanel);
		add(attrPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Updates the block value.
	 * 
	 * @see SimTabbedPage#onApply
	 */
	public void onApply(){
		// The value is read as a long, so the check below can reject values outside the int
		// range before narrowing.
		long capacity = ((Number)_capacityField.getValue()).longValue();
		// A negative capacity shows an error and leaves the block unchanged. super.onApply runs
		// only after a valid capacity has been stored.
		if ((capacity < 0 ) || (capacity > Integer.MAX_VALUE)) {
			JOptionPane.showMessageDialog(
				SwingUtilities.getWindowAncestor(_capacityField),
				_server.getResourceString(INVALID_CAPACITY_VALUE_MSG, new Long(capacity)),
				_server.getResourceString(VALUES_ERROR_TITLE, _server.getName()),
				JOptionPane.ERROR_MESSAGE);
		} else {
			_server.setCapacity((int)capacity);
			super.onApply();
		}
	}
	
}
