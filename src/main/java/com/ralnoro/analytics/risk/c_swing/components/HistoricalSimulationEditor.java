package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.HistoricalSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.JDateChooserUtil;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JDateChooser;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class HistoricalSimulationEditor extends SimulationEditor {
	private JCheckBox _useOverlappingData;
	private JDateChooser _startDateChooser;
	private JDateChooser _endDateChooser;
	private JRadioButton _radioBtnUseAll;
	private JRadioButton _radioBtnUseDates;
	
	public HistoricalSimulationEditor(Analysis analysis, RiskItem item) {
    	// The order of names here sets the tab order; createTabbedPane adds one tab for each name.
    	super(analysis, item, new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;date;horizon;alphas;varsim;conditional;marginal"));
   	}
	
	protected JTabbedPane createTabbedPane() {
		
		JTabbedPane	tabbedPane = super.createTabbedPane();
		Iterator	enumer = getTabs().iterator();
		ResourceBundle	rb = getRB();
		String	rbkey = getRBKEY();

		while(enumer.hasNext()) {
			String	name = (String)enumer.next();
			// Only the first letter is lowercased to form the key, so "Date" looks up
			// "tab.date.label".
			name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			name = rb.getString(rbkey + "tab." + name + ".label");
			// This is a placeholder; processTabSelection swaps in the real panel when the tab is
			// selected.
			JLabel dummyComp = new JLabel(); // DUMMY COMPONENT
			tabbedPane.add(name, dummyComp);
		}
		
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	protected Component processTabSelection(ItemEvent event) {

		Component cmp = super.processTabSelection(event);
		
		// Any tab the superclass does not build gets the date tab here.
		if ( cmp == null ) {
			
			// The super class only returns the cmp if it's a "standard" tab.
			// If the cmp is null then we know this is a new tab and needs to be handled specially.
			//
			cmp = createDateTab();
		}
	
		JTabbedPane tabbedPane = getTabbedPane();
		// The panel is rebuilt on every call, so the date fields are reloaded from the
		// simulation's stored dates each time.
		tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), cmp);
		return cmp;
	}	
	
	protected Component createHorizonTab() {
		
		HistoricalSimulation simulation = getHistoricalSimulation();
		JPanel panel = (JPanel)super.createHorizonTab();

		ResourceBundle rb = getRB();
		String	rbkey = getRBKEY();
		// The box is checked only when getOverlap() is exactly 1. It is placed at column 2, row 0
		// of the panel from the superclass.
		_useOverlappingData = new JCheckBox(rb.getString(rbkey + "useOverlappingData.label"), simulation.getOverlap() == 1);
		GridBag.addTo(panel, _useOverlappingData, 2, 0, 1, 1);
		return panel;
	}

	protected Component createDateTab() {
		
		HistoricalSimulation simulation = getHistoricalSimulation();
		JPanel panel = new JPanel();
		Insets insets = new Insets(7, 7, 7, 7);
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		
		ButtonGroup group = new ButtonGroup();
		_radioBtnUseAll = new JRadioButton(rb.getString(rbkey + "radioBtnUseAll.label"), true);
		group.add(_radioBtnUseAll);
		_radioBtnUseDates = new JRadioButton(rb.getString(rbkey + "radioBtnUseDates.label"));
		group.add(_radioBtnUseDates);
		
		// The null checks are needed because these listeners are attached before the date choosers
		// are created below.
		_radioBtnUseAll.addItemListener(new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				if ( ItemEvent.SELECTED == e.getStateChange() ) {
					if (_startDateChooser != null) { _startDateChooser.setEnabled(false); }
					if (_endDateChooser != null) { _endDateChooser.setEnabled(false); }
				}
			}
		} );
		
		_radioBtnUseDates.addItemListener(new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				if ( ItemEvent.SELECTED == e.getStateChange() ) {
					if (_startDateChooser != null) { _startDateChooser.setEnabled(true); }
					if (_endDateChooser != null) { _endDateChooser.setEnabled(true); }
				}
			}
		} );
		
		//Add "Use All Data" Radio Button
		GridBag.addTo(panel, _radioBtnUseAll,	0, 0, 1, 1, 0.0, 0.0, insets);
		//Add "Use Dates" Radio Button
		GridBag.addTo(panel, _radioBtnUseDates,	1, 0, 1, 1, 0.0, 0.0, insets);

		_startDateChooser = JDateChooserUtil.createDateChooser();
		Date date = simulation.getStartDate();
		if (date == null){
			_radioBtnUseAll.setSelected(true);
			_startDateChooser.setEnabled(false);
		} else {
			_startDateChooser.setSelectedDate(date);
		}
		JLabel label = new JLabel(rb.getString(rbkey + "startDate.label"));
		GridBag.addTo(panel, label,					0, 1, 1, 1, 0.0, 0.0, insets);
		GridBag.addTo(panel, _startDateChooser,		1, 1, 1, 1, 0.0, 0.0, insets);

		_endDateChooser = JDateChooserUtil.createDateChooser();
		date = simulation.getEndDate();
		// "Use Dates" is chosen when either date is stored. Selecting "Use Dates" fires its listener,
		// which enables both choosers, including a start chooser disabled above.
		if (date == null) {
			if (simulation.getStartDate() == null) {
				_radioBtnUseAll.setSelected(true);
			} else {
				_radioBtnUseDates.setSelected(true);
			}
			_endDateChooser.setEnabled(false);
		} else {
			_endDateChooser.setSelectedDate(date);
			_radioBtnUseDates.setSelected(true);
		}	
		label = new JLabel(rb.getString(rbkey + "endDate.label"));
		GridBag.addTo(panel, label,					0, 2, 1, 1, 0.0, 0.0, insets);
		GridBag.addTo(panel, _endDateChooser,		1, 2, 1, 1, 0.0, 0.0, insets);
		
		//Add a dummy label to allow the date tab to resize correctly.
		GridBag.addTo(panel, new JLabel(),			0, 3, 3, 1, 1.0, 1.0, insets);
		
		return panel;
	}

	public HistoricalSimulation getHistoricalSimulation() {
    	return(HistoricalSimulation)super.getAnalysis();
   	}
	
	/**
	 * Writes UI state back into the simulation. Dates are set only when "Use Dates" is selected
	 * and the chooser is enabled. An unparseable date is skipped, keeping the old value. If "Use
	 * All" is selected, both dates are cleared; if the date tab was never built, they are left as they are.
	 */
	public Analysis getAnalysis() {
	// EXCEPTIONS SHOULD BE CAUGHT WHEN SETTING PROPERTY
    	Analysis anObj = super.getAnalysis();
    	HistoricalSimulation simulation = (HistoricalSimulation)anObj;
    	if ( _useOverlappingData != null )
    		simulation.setOverlap(_useOverlappingData.isSelected());    	
    	
    	Date date = null;
    	if (_radioBtnUseAll != null && !_radioBtnUseAll.isSelected()){
    		if ( useStartDate() ) { try { date = JDateChooserUtil.getDate(_startDateChooser); simulation.setStartDate(date); } catch(Exception e) {} }
    		if ( useEndDate() )   { try { date = JDateChooserUtil.getDate(_endDateChooser); simulation.setEndDate(date); } catch(Exception e) {} }
    	} else if (_radioBtnUseAll != null) {
    		simulation.setEndDate(null);
    		simulation.setStartDate(null);
    	}
 		return anObj;
	}
	
	/**
	 * A chooser counts only once the date tab has built it and while it is enabled.
	 */
	private boolean useStartDate() {
		return (_startDateChooser != null) && _startDateChooser.isEnabled();
	}
	
	private boolean useEndDate() {
		return (_endDateChooser != null) && _endDateChooser.isEnabled();
	}

	/**
	 * A parse failure in an enabled chooser becomes a RiskException with the parse message.
	 * Disabled choosers are not checked.
	 */
	public void validate() throws RiskException {
		super.validate();
		
		try {
			if ( useStartDate() )
			    JDateChooserUtil.getDate(_startDateChooser);
		} catch (ParseException pe) {
			throw new RiskException(pe.getMessage());
		}

		try {
			if ( useEndDate() )
			    JDateChooserUtil.getDate(_endDateChooser);
		} catch (ParseException pe) {
			throw new RiskException(pe.getMessage());
		}
	}
}
