/*
 * A Swing panel that shows two read-only Gini values taken from a BinningResultsModel and a pair
 * of mutually exclusive fine/coarse radio buttons. The model must be given through setResultsModel
 * before initModelListener or updateStatLabels is called, because both dereference it. After
 * initModelListener, each UPDATE event from the model copies both Gini strings into their text
 * fields. A click on either radio button is wrapped in a DetailLevelChanged event whose source is
 * the clicked button, and that event is passed to the registered DetailLevelChangedListeners held
 * in the panel's inherited listenerList.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningResultsModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Descriptive statistics
 */
public class VariableStatisticsViewer extends JPanel {

	private static final long serialVersionUID = -8061360495564318559L;

	private BinningResultsModel resultsModel;
	
	private JPanel valuesPanel;
	private JComponent valueTitleSeparator;
	private JLabel giniLabel;
	private JTextField originalGini;
	private JLabel newGiniLabel;
	private JTextField newGini;
	private JComponent detailsSeparator;
	private JRadioButton fineButton;
	private JRadioButton coarseButton;

	/**
	 * Components are built before listeners are attached because initListeners dereferences the
	 * buttons; the model listener is not attached here since resultsModel is still null at this
	 * point.
	 */
	public VariableStatisticsViewer() {
		initComponents();
		initListeners();
	}

	protected void initListeners() {
		coarseButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				detailLevelChanged(e);
			}
		});
		fineButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				detailLevelChanged(e);
			}
		});
	}
	
	/**
	 * Needs resultsModel to be set first, otherwise this throws a NullPointerException. Only
	 * UPDATE events refresh the fields; INSERT and DELETE events are ignored. Calling this twice
	 * registers a second listener, so each update then refreshes the fields twice.
	 */
	public void initModelListener() {
		resultsModel.addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				switch ( e.getType()) {
					case TableModelEvent.UPDATE:
						updateStatLabels();
						break;
				}
			}
			
		});
	}

	/**
	 * The new event's source is the radio button that was clicked, so listeners can tell fine from
	 * coarse by comparing the source or by querying the button getters.
	 */
	protected void detailLevelChanged(ActionEvent e) {
		DetailLevelChanged event  = new DetailLevelChanged( e.getSource());

		fireDetailLevelChanged( event);
	}

	protected void initComponents() {

		DefaultComponentFactory compFactory = DefaultComponentFactory
				.getInstance();

		valuesPanel = new JPanel();
		valueTitleSeparator = compFactory.createSeparator( RB.getString("VariableStatsViewer.varstatistics.text.txt"));
		giniLabel = new JLabel();
		originalGini = new JTextField();
		newGiniLabel = compFactory.createLabel("");
		newGini = new JTextField();
		detailsSeparator = compFactory.createSeparator( RB.getString("VariableStatsViewer.detaillevel.text.txt"));
		fineButton = new JRadioButton();
		coarseButton = new JRadioButton();
		
		// ======== this ========
		setLayout(new FormLayout("default"
				, "top:default, $lgap, fill:default"));

		// ======== valuesPanel ========
		{

			// Odd rows 1 to 11 hold components and even rows are gaps; column 1 holds
			// right-aligned labels at least 60dlu wide, column 3 holds the values and buttons, and
			// both separators span columns 1 to 3.
			valuesPanel.setLayout(new FormLayout("right:[60dlu,pref]:grow, $lcgap, pref:grow, $lcgap, [10dlu,default]"
					, "[20dlu,min], $rgap, default, $lgap, default, $ugap, default, $rgap, default, $lgap, default"));
			valuesPanel.add( valueTitleSeparator, CC.xywh(1, 1, 3, 1));
			{	
				giniLabel.setText( RB.getString("Model.column.originalgini.txt") );
				valuesPanel.add( giniLabel, CC.xy(1, 3));
				originalGini.setEditable(false);
				originalGini.setHorizontalAlignment(SwingConstants.RIGHT);
				valuesPanel.add( originalGini, CC.xy(3, 3));
				newGiniLabel.setText( RB.getString("Common.text.newgini.txt") );
				valuesPanel.add(newGiniLabel, CC.xy(1, 5));
				newGini.setEditable(false);
				newGini.setHorizontalAlignment(SwingConstants.RIGHT);
				valuesPanel.add( newGini, CC.xy(3, 5));
			}
			valuesPanel.add( detailsSeparator, CC.xywh(1, 7, 3, 1));
			{
				fineButton.setText( RB.getString("Common.text.fine.txt"));
				// Fine is the starting detail level; no action listener is registered yet, so this
				// selection raises no DetailLevelChanged event.
				fineButton.setSelected(true);
				valuesPanel.add( fineButton, CC.xy(3, 9));
				coarseButton.setText( RB.getString("Common.text.coarse.txt"));
				valuesPanel.add( coarseButton, CC.xy(3, 11));
			}
		}
		add( valuesPanel, CC.xy(1, 1, CC.DEFAULT, CC.TOP));
		{
			// The group keeps exactly one of the two buttons selected, so a click on the other
			// button moves the selection rather than adding to it.
			ButtonGroup buttonGroup1 = new ButtonGroup();
			
			buttonGroup1.add(fineButton);
			buttonGroup1.add(coarseButton);
		}
	}
	
	/**
	 * Both values are passed through as text without formatting; resultsModel must already be set.
	 */
	public void updateStatLabels() {
		originalGini.setText( resultsModel.getOriginalGini());
		newGini.setText( resultsModel.getNewGini());
	}
	
	public void setResultsModel( BinningResultsModel resultsModel) {
		
		this.resultsModel = resultsModel;
	}
	
	public BinningResultsModel getResultsModel() {
		
		return resultsModel;
	}
	
	/*
	 * Returns the state of the fineButton
	 */
	public boolean getFineButtonSelected() {

		return fineButton.isSelected();
	}
	
	/*
	 *  Returns the state of the coarseButton
	 */
	public boolean getCoarseButtonSelected() {
		return coarseButton.isSelected();
	}
	
	// Supports broadcast of detail level change events
	public interface DetailLevelChangedListener extends EventListener {

		public void detailLevelChangedOccurred( DetailLevelChanged evt);
	}
	
	/**
	 * Declared as an inner (non-static) class, so each event can only be created with an enclosing
	 * viewer instance.
	 */
	public class DetailLevelChanged extends EventObject {

		private static final long serialVersionUID = 1L;

		public DetailLevelChanged( Object source) {

			super( source);
		}
	}
	
	public void addDetailLevelChangedListener( DetailLevelChangedListener listener) {

		listenerList.add( DetailLevelChangedListener.class, listener);
	}
	
	public void removeDetailLevelChangedListener( DetailLevelChangedListener listener) {

		listenerList.remove( DetailLevelChangedListener.class, listener);
	}
	
	/**
	 * listenerList stores pairs of listener class followed by listener, so the loop steps by two
	 * and calls only entries registered under DetailLevelChangedListener, skipping any other
	 * listener types kept in the same list; listeners are called in ascending index order.
	 */
	protected void fireDetailLevelChanged( DetailLevelChanged evt) {

		Object[] listeners = listenerList.getListenerList();
		
		for ( int i = 0; i < listeners.length; i += 2) {
			
			if ( listeners[ i] == DetailLevelChangedListener.class) {
				
				((DetailLevelChangedListener) listeners[ i + 1]).detailLevelChangedOccurred( evt);
			}
		}
	}
}
