/*
 * Edits the setup of a CashFlowAnalysis. A tabbed pane is built once, with each tab labelled from
 * the resource bundle and holding an empty JLabel; selected tabs are reported to
 * processTabSelection. createSetupTab lays out combo boxes for bucket type, duration type,
 * analysis type and analysis name, plus the evaluation date panel, and copies the analysis's saved
 * values into them. pushDataToServerObject first lets the parent push its values, then writes the
 * chosen raw values back. It reads fields that createSetupTab creates, so that tab must be built
 * first.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveJComboBox;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CashFlowAnalysisEditor extends AnalysisEditor
{
	private JComboBox _analysisTypeSelector;
	/**
	 * Enabled only while the third analysis type, index 2, is selected.
	 */
	private JComboBox _analysisNameSelector;
	private JComboBox _bucketTypeSelector;
	private JComboBox _durationTypeSelector;
	private JTabbedPane _tabbedPane;
	
	public CashFlowAnalysisEditor( Analysis analysis,RiskItem item )
	{
		super(analysis,item,new com.ralnoro.analytics.risk.c_shared.util.Enum("setup") );
	}

	/**
	 * Registers the outer panel through setComponent and returns it. The tabs come from the lazily
	 * built tabbed pane.
	 */
	protected Component createComponent()
	{
		JPanel component = new JPanel();
		component.setLayout( new java.awt.BorderLayout() );
		component.setBorder( javax.swing.BorderFactory.createEmptyBorder(7,7,7,7) );
		component.add( getTabbedPane(), java.awt.BorderLayout.CENTER );
		super.setComponent(component);
		return component;
	}
	
	protected JTabbedPane getTabbedPane()
	{
		// The pane is built once; later calls return the same pane, so tabs and the listener are
		// never added twice.
		if ( _tabbedPane != null )
			return _tabbedPane;

		_tabbedPane = new JTabbedPane();
		ItemEventAdapter adapter = new com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter( _tabbedPane );
		adapter.addItemListener( new java.awt.event.ItemListener(){
			public void itemStateChanged( java.awt.event.ItemEvent event )
			{
				// Only SELECTED events reach processTabSelection. The matching DESELECTED event
				// for the previous tab is dropped.
				if ( java.awt.event.ItemEvent.SELECTED == event.getStateChange() )
					processTabSelection(event);
			}
		} );
		com.ralnoro.analytics.risk.c_shared.util.Enum tabs = getTabs();
		java.util.Iterator iter = tabs.iterator();
		java.util.ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		while ( iter.hasNext() )
		{
			String name = (String) iter.next();
			// Lowercases the first letter to form the key, so "Setup" becomes rbkey +
			// "tab.setup.label". An empty name throws StringIndexOutOfBoundsException, and a
			// missing key throws MissingResourceException.
			name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			name = rb.getString(rbkey + "tab." + name + ".label");
			_tabbedPane.add( name, new JLabel() );
		}
		
		_tabbedPane.setSelectedIndex(0);
		
		return _tabbedPane;
	}
	
	protected Component createSetupTab()
	{
		CashFlowAnalysis analysis = getCashFlowAnalysis();
		java.awt.Insets insets = new java.awt.Insets( 8,8,8,8 );
		JPanel component = new JPanel();
		component.setLayout( new java.awt.GridBagLayout() );
		component.setBorder( javax.swing.BorderFactory.createEmptyBorder(7,7,7,7) );
		java.util.ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		
		// Row 0
		GridBag.addTo( component, new JLabel(rb.getString(rbkey + "bucketType.label")), 0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, insets );
		_bucketTypeSelector = new CaseInsensitiveJComboBox( CashFlowAnalysis.BUCKET_TYPES );
		_bucketTypeSelector.addFocusListener( UIUtilities_CMP.getFocusEventListener() );
		_bucketTypeSelector.setRenderer
		(
			new NestedListCellRenderer()
			{
				public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
				{
					// Only the shown text is localized, so the selected item stays the raw
					// constant that pushDataToServerObject saves. A value of none, in any case,
					// gets ".bucket" before ".label", as in rbkey + "none.bucket.label", which
					// keeps it apart from the duration box's none. Null passes through unchanged.
					value = (value != null ? (value = getRB().getString(getRBKEY() + (((String)value).equalsIgnoreCase("none") ? value + ".bucket" : value) + ".label" )) : value);
					return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
			    }
			}
		);
		GridBag.addTo( component, _bucketTypeSelector, 1, 0, 1, 1, 0.2, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.HORIZONTAL, insets );

		GridBag.addTo( component, new JLabel(rb.getString(rbkey + "durationType.label")), 2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, insets );
		_durationTypeSelector = new CaseInsensitiveJComboBox( CashFlowAnalysis.DURATION_TYPES );
		_durationTypeSelector.addFocusListener( UIUtilities_CMP.getFocusEventListener() );
		_durationTypeSelector.setRenderer
		(
			new NestedListCellRenderer()
			{
				public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
				{
					// Same scheme as the bucket box, but none uses ".duration", giving rbkey +
					// "none.duration.label".
					value = (value != null ? (value = getRB().getString(getRBKEY() + (((String)value).equalsIgnoreCase("none") ? value + ".duration" : value) + ".label" )) : value);
					return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
			    }
			}
		);
		GridBag.addTo( component, _durationTypeSelector, 3, 0, 1, 1, 0.2, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.HORIZONTAL, insets );

		// Row 1
		GridBag.addTo( component, new JLabel(rb.getString(rbkey + "analysis.label")), 0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, insets );
		_analysisTypeSelector = new CaseInsensitiveJComboBox( CashFlowAnalysis.TYPES );
		_analysisTypeSelector.addFocusListener( UIUtilities_CMP.getFocusEventListener() );
		_analysisTypeSelector.setRenderer
		(
				new NestedListCellRenderer()
				{
					public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
					{
						value = (value != null ? (value = getRB().getString(getRBKEY() + value + ".label" )) : value);
						return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
				    }
				}
		);
		_analysisTypeSelector.addActionListener
		(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent event )
					{
						// Index 2 is the existing-analysis choice and enables the name box. Any
						// other index, including -1 for no selection, disables it.
						int sel = ((JComboBox)event.getSource()).getSelectedIndex();
						switch( sel )
						{
						case 1: _analysisNameSelector.setEnabled(false); break;
						case 2: _analysisNameSelector.setEnabled(true); break; // existing analysis
						default: _analysisNameSelector.setEnabled(false);
						}
					}
				}
		);
		GridBag.addTo( component, _analysisTypeSelector, 1, 1, 1, 1, 0.2, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.HORIZONTAL, insets );

		GridBag.addTo( component, new JLabel(rb.getString(rbkey + "analysisName.label")), 2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, insets );
		try 
		{
			// Scenario names are appended into the list returned for simulation names, and the
			// combined list is then sorted into natural order.
			List analysisNames = getEnvironment().getSimulationAnalysisNames();
			analysisNames.addAll( getEnvironment().getScenarioAnalysisNames() );
			java.util.Collections.sort( analysisNames );
			_analysisNameSelector = new CaseInsensitiveJComboBox( analysisNames );
			// Editable, so a name not in the list can be typed, or set through setSelectedItem.
			_analysisNameSelector.setEditable(true);
		} catch (RiskException e) 
		{
			e.printStackTrace();
			// The saved name stays selectable, so saving does not clear it.
			List analysisNames = new java.util.ArrayList();
			if ( analysis != null && analysis.getAnalysisName() != null )
			{
				analysisNames.add( analysis.getAnalysisName() );
			}
			_analysisNameSelector = new CaseInsensitiveJComboBox( analysisNames );
			_analysisNameSelector.setEditable(true);
		}
		GridBag.addTo( component, _analysisNameSelector, 3, 1, 1, 1, 0.2, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.HORIZONTAL, insets );

		GridBag.addTo( component, getEvalDatePanel(), 0, 3, 4, 2, 0.2, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(15,8,8,8) );

		// Saved values are restored only when the analysis has a cash flow type. The bucket type
		// and duration must then be non-null, or equalsIgnoreCase throws NullPointerException.
		if ( analysis != null && analysis.getCFAnalysisType() != null )
		{
			String s = analysis.getBucketType();
			// Matching ignores case. A value with no match leaves the box on its first item.
			for( int i=0; i<CashFlowAnalysis.BUCKET_TYPES.length; i++ )
			{
				if ( s.equalsIgnoreCase( CashFlowAnalysis.BUCKET_TYPES[i] ) )
				{
					_bucketTypeSelector.setSelectedIndex(i);
				}
			}
			s = analysis.getDuration();
			for( int i=0; i<CashFlowAnalysis.DURATION_TYPES.length; i++ )
			{
				if ( s.equalsIgnoreCase( CashFlowAnalysis.DURATION_TYPES[i] ) )
				{
					_durationTypeSelector.setSelectedIndex(i);
				}
			}
			s = analysis.getCFAnalysisType();
			if ( s.equalsIgnoreCase( CashFlowAnalysis.TYPES[0] ) )
			{
				// Selecting the index fires the action listener, which also sets the name box's
				// state. The explicit calls repeat that result and put a blank into the editable
				// name box.
				_analysisTypeSelector.setSelectedIndex(0);
				_analysisNameSelector.setEnabled(false);
				_analysisNameSelector.setSelectedItem(" ");
			}
			else if ( s.equalsIgnoreCase( CashFlowAnalysis.TYPES[1] ) )
			{
				_analysisTypeSelector.setSelectedIndex(1);
				_analysisNameSelector.setEnabled(false);
				_analysisNameSelector.setSelectedItem(" ");
			}
			else
			{	// existing analysis
				// Any saved type that matches neither TYPES[0] nor TYPES[1] selects index 2 and
				// restores the saved analysis name.
				s = analysis.getAnalysisName();
				_analysisTypeSelector.setSelectedIndex(2);
				_analysisNameSelector.setEnabled(true);
				_analysisNameSelector.setSelectedItem(s);
			}
		}
		else
		{
			// An analysis without a cash flow type defaults to the first type, with a blank,
			// disabled name box.
			_analysisTypeSelector.setSelectedIndex(0);
			_analysisNameSelector.setEnabled(false);
			_analysisNameSelector.setSelectedItem(" ");
			
		}
		
		super.setComponent(component);
		return component;
	}
	
	public CashFlowAnalysis getCashFlowAnalysis()
	{
		return (CashFlowAnalysis) super.getAnalysis();
	}
	
	public void pushDataToServerObject()
	{
		// The parent's values are pushed first. The selector fields below must already exist,
		// which only createSetupTab ensures.
		super.pushDataToServerObject();
		CashFlowAnalysis an = (CashFlowAnalysis) super.getAnalysis();
		an.setDuration( (String) _durationTypeSelector.getSelectedItem() );
		int i = _analysisTypeSelector.getSelectedIndex();
		// The index maps straight into TYPES, so the combo box order must match that array.
		String s = CashFlowAnalysis.TYPES[i];
		an.setCFAnalysisType(s);
		// The name is written only for existingAnalysis; other types leave the stored name
		// unchanged.
		if ( s.equals( "existingAnalysis" ) )
		{
			s = (String) _analysisNameSelector.getSelectedItem();
			an.setAnalysisName(s);
		}
		an.setBucketType( (String) _bucketTypeSelector.getSelectedItem() );
	}
}
