/*
 * Shows a variable's Gini and information value, before and after grouping, in read-only text
 * fields, and offers a fine/coarse pair of radio buttons for the detail level. The superclass
 * drives the set-up through the overridden init methods. initModelListener stores the typed
 * results model and subscribes to its table events. Each UPDATE event then refreshes the four
 * fields through updateStatLabels. The two buttons forward their clicks to detailLevelChanged, and
 * callers read the current choice back through the two boolean getters.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.GroupingNodeResultsModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class GroupingNodeVariableStatisticsViewer extends VariableStatisticsViewer{
	private static final long serialVersionUID = -8061360495564318559L;
	/**
	 * Set only in initModelListener, so it stays null until that method has run.
	 */
	private GroupingNodeResultsModel resultsModel;
	private JPanel valuesPanel;
	private JComponent valueTitleSeparator;
	private JLabel giniLabel;
	private JTextField originalGini;
	private JLabel newGiniLabel;
	private JTextField newGini;
	private JLabel ivLabel;
	private JTextField originalIV;
	private JLabel newIvLabel;
	private JTextField newIV;
	private JComponent detailsSeparator;
	private JRadioButton fineButton;
	private JRadioButton coarseButton;
	
	/**
	 * initialize the action listeners of the fine/coarse detail level buttons.
	 */
	@Override
	protected void initListeners() {
		// Both buttons hand the raw ActionEvent to the same detailLevelChanged handler, so the
		// handler must use the event to tell fine from coarse.
		coarseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				detailLevelChanged(e);
			}
		});
		fineButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				detailLevelChanged(e);
			}
		});
	}
	
	/**
	 * add a listener to update data on the table of statistics 
	 */
	@Override
	public void initModelListener() {
		// Throws ClassCastException if the inherited model is not a GroupingNodeResultsModel, so
		// this viewer only works with that model type.
		resultsModel = (GroupingNodeResultsModel)super.getResultsModel();
		resultsModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Only UPDATE events refresh the fields; INSERT and DELETE events leave the
				// displayed statistics unchanged.
				switch (e.getType()) {
					case TableModelEvent.UPDATE:					
						updateStatLabels();
						break;
				}
			}
		});
	}
	
	/**
	 * initiate all the components in the GUI
	 */
	@Override
	protected void initComponents() {
		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();    
		valuesPanel = new JPanel();
		valueTitleSeparator = compFactory.createSeparator(RB.getString("VariableStatsViewer.varstatistics.text.txt"));
		giniLabel = new JLabel();
		originalGini = new JTextField();
		newGiniLabel = compFactory.createLabel("");
		newGini = new JTextField();
		ivLabel = new JLabel();
		originalIV = new JTextField();
		newIvLabel = new JLabel();
		newIV = new JTextField();
		detailsSeparator = compFactory.createSeparator(RB.getString("VariableStatsViewer.detaillevel.text.txt"));
		fineButton = new JRadioButton();
		coarseButton = new JRadioButton();
	
		//======== this ========
		setLayout(new FormLayout(
			"default",					// Column Specs
			"default"							// Row Specs
		));
		
	
		//======== valuesPanel ========
		{
			// Rows from this spec: row 1 is the title, rows 3, 5, 7 and 9 hold the four statistics
			// with gaps at 2, 4, 6 and 8, row 10 is a 20dlu spacer, and rows 11, 13 and 15 hold
			// the detail separator and the two buttons. Changing the row spec means renumbering
			// every CC.xy below.
			valuesPanel.setLayout(new FormLayout(
				"right:pref:grow, $lcgap, pref:grow, $lcgap, [10dlu,default]",
				"[20dlu,min], 4*($lgap, default), 20dlu, 2*(default, $lgap), default"));	
			
			//---- valueTitleSeparator ----			
			valuesPanel.add(valueTitleSeparator,CC.xywh(1,1,3,1));
		
			//---- giniLabel ----
			giniLabel.setText(RB.getString("Model.column.originalgini.txt"));
			// Labels go in the right-aligned column 1 and their values in column 3, with column 2
			// as the gap.
			valuesPanel.add(giniLabel, CC.xy(1, 3));
	
			//---- originalGini ----
			originalGini.setEditable(false);
			// Right alignment lines up the numeric values in all four read-only fields.
			originalGini.setHorizontalAlignment(SwingConstants.RIGHT);
			valuesPanel.add(originalGini, CC.xy(3, 3));
	
			//---- newGiniLabel ----
			newGiniLabel.setText(RB.getString("Common.text.newgini.txt"));
			valuesPanel.add(newGiniLabel, CC.xy(1, 5));
	
			//---- newGini ----
			newGini.setEditable(false);
			newGini.setHorizontalAlignment(SwingConstants.RIGHT);
			valuesPanel.add(newGini, CC.xy(3, 5));
	
			//---- ivLabel ----
			ivLabel.setText(RB.getString("Common.text.origininfo.txt"));
			valuesPanel.add(ivLabel, CC.xy(1, 7));
	
			//---- originalIV ----
			originalIV.setEditable(false);
			originalIV.setHorizontalAlignment(SwingConstants.RIGHT);
			valuesPanel.add(originalIV, CC.xy(3, 7));
	
			//---- newIvLabel ----
			newIvLabel.setText(RB.getString("Common.text.newinfo.txt"));
			valuesPanel.add(newIvLabel, CC.xy(1, 9));
	
			//---- newIV ----
			newIV.setEditable(false);
			newIV.setHorizontalAlignment(SwingConstants.RIGHT);
			valuesPanel.add(newIV, CC.xy(3, 9));
	
			//---- detailsSeparator ----			
			valuesPanel.add(detailsSeparator,CC.xywh(1,11,3,1));
	
			//---- fineButton ----
			fineButton.setText(RB.getString("Common.text.fine.txt"));
			// Fine is the initial detail level, so getFineButtonSelected is true before the user
			// clicks anything.
			fineButton.setSelected(true);
			valuesPanel.add(fineButton, CC.xy(3, 13));
	
			//---- coarseButton ----
			coarseButton.setText(RB.getString("Common.text.coarse.txt"));
			valuesPanel.add(coarseButton, CC.xy(3, 15));
		}
		// TOP keeps the panel at the top of the cell instead of centring it when the viewer is
		// taller than its content.
		add(valuesPanel, CC.xy(1, 1, CC.DEFAULT, CC.TOP));
		
		// group coarse/fine in a button group
		ButtonGroup bg = new ButtonGroup();
		// The group makes fine and coarse mutually exclusive, so exactly one of the two getters
		// returns true once fine has been preselected.
		bg.add(fineButton);
		bg.add(coarseButton);
	
	}

	/**
	 * update all the statistic text fields
	 */
	@Override
	public void updateStatLabels() {
		// Dereferences resultsModel, so initModelListener must have run first or this throws
		// NullPointerException.
		originalGini.setText(resultsModel.getOriginalGini());
		newGini.setText(resultsModel.getNewGini());
		originalIV.setText(resultsModel.getOriginalInfoValue());
		newIV.setText(resultsModel.getNewInfoValue());
	}

	@Override
	public boolean getFineButtonSelected() {
		// Reports the radio state directly; there is no separate stored detail-level field to keep
		// in sync.
		return fineButton.isSelected();
	}

	@Override
	public boolean getCoarseButtonSelected() {
		return coarseButton.isSelected();
	}

}
