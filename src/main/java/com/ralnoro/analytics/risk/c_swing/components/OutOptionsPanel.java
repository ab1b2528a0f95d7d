/*
 * Builds, once, a titled panel where the user picks where output goes: a subdirectory typed into a
 * text field, or a library chosen in a LibrefComboChooser. Two radio buttons in one ButtonGroup
 * choose between them. The mode is an integer code: 2 for library, 3 for subdirectory, and 1 when
 * neither button is selected. The directory, library and invalid-library accessors build the panel
 * first if needed. Setting a non-empty directory or library also switches the mode to match. Only
 * the library button has an item listener, and that listener enables whichever input fits the
 * selection.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class OutOptionsPanel 
{
	protected LibrefComboChooser	_outlib;
	protected JRadioButton			_outlibRadioButton;
	protected JTextField			_outsubDirectory;
	protected JRadioButton			_outsubDirRadioButton;
	protected JPanel				_panel;
	protected ItemListener			_itemListener;
	
	public JPanel getComponent()
	{	
		// The panel is cached, so later calls return the same instance and the child fields built
		// below are assigned only once.
		if(_panel!=null) return _panel;

		ResourceBundle rb = ResourceManager.getResourceBundle(getClass());
		String rbkey = ResourceManager.getResourcePrefix(getClass());

		_panel = new JPanel(new GridBagLayout());
		_panel.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey + "label.container.txt")));

		Insets insets = new Insets(7,7,7,7);
		int row=0;
	
		_outsubDirectory = new JTextField("",32);
		_outsubDirectory.setToolTipText(rb.getString(rbkey + "tooltip.directory"));
		_outsubDirRadioButton = new JRadioButton(rb.getString(rbkey + "label.directory"));	
		_itemListener = 
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					libSelectionStateChange(e);
				}
			};

		GridBag.addTo(_panel,_outsubDirRadioButton,0,row,1,1,0,0,insets);		
		GridBag.addTo(_panel,_outsubDirectory,1,row,2,1,1.0,0,insets);		
		row++;
		
		_outlib = new LibrefComboChooser(MainView.getView().getSession());
		// A failure while creating the chooser's components is reported through the
		// unhandled-exception prompt rather than thrown, so the panel is still built.
		try{_outlib.createComponents();}catch(Exception e){UnhandledExceptionPrompt.handleUnhandledException(MainView.getView().getComponent(), e);}
		_outlibRadioButton = new JRadioButton(rb.getString(rbkey + "label.libref"));	

		// Raises the bottom padding from 7 to 14 for the last row only; the first row was already
		// added with 7.
		insets.bottom += 7;
		GridBag.addTo(_panel,_outlibRadioButton,0,row,1,1,0,0,insets);		
		GridBag.addTo(_panel,_outlib,1,row,2,1,1.0,0,insets);		

		// The buttons share a ButtonGroup, so choosing the directory button deselects the library
		// button and fires DESELECTED here; one listener therefore sees both transitions.
		_outlibRadioButton.addItemListener(_itemListener);
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(_outsubDirRadioButton);
		bg.add(_outlibRadioButton);

		// This runs after the listener is attached, so the SELECTED event enables the chooser and
		// disables the directory field from the start.
		_outlibRadioButton.setSelected(true);

		return _panel;
	}
	
	public void setOutputOption(int option)
	{
		// Any code other than 3, including 1, selects the library button; the value 1 cannot be
		// restored through this method.
		switch(option)
		{
			case 2:
				_outlibRadioButton.setSelected(true);
				break;
			case 3:
				_outsubDirRadioButton.setSelected(true);
				break;
			default:
				_outlibRadioButton.setSelected(true);
		}	
	}
	
	public int getOutputOption()
	{
		if(_outlibRadioButton.isSelected()) return 2;
		else if(_outsubDirRadioButton.isSelected()) return 3;
		else return 1;
	}

	public String getOutputSubDirectory()
	{
		if(_panel==null) getComponent();
		return _outsubDirectory.getText();
	}
	
	public void setOutputSubDirectory(String value)
	{
		if(_panel==null) getComponent();
		_outsubDirectory.setText(value);
		// An empty or null value leaves the mode unchanged; for example, "reports" switches to
		// subdirectory mode (3).
		if((value!=null) && (value.length()>0))
			setOutputOption(3);
	}
	
	public String getOutputLibrary()
	{
		if(_panel==null) getComponent();
		return _outlib.getSelectedLibname();
	}
	
	public void setOutputLibrary(String value)
	{
		if(_panel==null) getComponent();
		_outlib.setSelectedLibname(value);
		if((value!=null) && (value.length()>0))
			setOutputOption(2);
	}

	public void libSelectionStateChange(ItemEvent e)
	{		
		boolean selected = e.getStateChange() == ItemEvent.SELECTED;		
		_outlib.setEnabled(selected);		
		_outsubDirectory.setEnabled(!selected);			
		// Re-selecting a button that is already in that state fires no new item event, so this
		// call does not recurse back into the listener.
		setOutputOption(selected ? 2 : 3);
	}
	
	public void setAllowInvalidOutLib(boolean b)
	{
		if(_panel==null) getComponent();
		_outlib.setInvalidAllowed(b);
	}

}
