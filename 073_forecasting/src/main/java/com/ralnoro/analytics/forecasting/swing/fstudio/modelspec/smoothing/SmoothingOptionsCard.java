/*
 * Builds a Swing card with one labelled combo box for choosing mean or median as a smoothing
 * model's averaging option, and moves that choice between the card and a SmoothingIDMCardModel.
 * The constructor lays out the label and combo, fills the combo, then loads the model's current
 * option into it. setCardInfo writes the selected option back to the model, but only while the
 * combo is enabled. As a property-change listener, the card disables its combo whenever the
 * event's source combo has a pair named "NONE" selected, which also stops setCardInfo from
 * overwriting the model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SmoothingOptionsCard extends JPanel implements CardViewable, PropertyChangeListener
{
	private static ResourceBundle rb =
			ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.resources");
	private JLabel lbl_forecast;
	private JComboBox cbo_forecast;	
	private SmoothingIDMCardModel model;
	
	public SmoothingOptionsCard(SmoothingIDMCardModel model){
		this.model=model;
		initComponents();
	}

	/**
	 * The combo is filled before initValues runs so the model's stored option has items to match
	 * against.
	 */
	private void initComponents() {

		this.setLayout(new BorderLayout());
		lbl_forecast = new JLabel(rb.getString("SmoothingOptionsCard.forecast.label.txt"));
		cbo_forecast = new JComboBoxEx();		
		populateForecastCombo();
		
		JPanel innerPanel = new JPanel(new GridBagLayout());
		layoutInnerPanel(innerPanel);
		this.add(innerPanel, BorderLayout.NORTH);	
		
		initValues();		
	}
	
	protected void initValues(){
		initForecast();
	}
		
	/**
	 * With no model, the combo keeps whatever selection it had after being filled.
	 */
	protected void initForecast()
	{
		if (model != null)
			cbo_forecast.setSelectedItem(model.getAveragingOption());
	}

	/**
	 * The label keeps its natural width in column 0, while the combo's weightx of 1.0 and
	 * horizontal fill let it take all extra width in column 1.
	 */
	private void layoutInnerPanel(JPanel innerPanel) {
		GridBag.addTo(innerPanel, lbl_forecast, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 5, 5));
		GridBag.addTo(innerPanel, cbo_forecast, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 30, 10, 10));		
	}

	/**
	 * Each ComboPair joins the internal name stored in the model with localized display text.
	 */
	private void populateForecastCombo()
	{	
		ComboPair mean = new ComboPair("MEAN", rb.getString("SmoothingOptionsCard.forecast.mean.txt"));
		ComboPair median = new ComboPair("MEDIAN", rb.getString("SmoothingOptionsCard.forecast.median.txt"));		
		cbo_forecast.addItem(mean);
		cbo_forecast.addItem(median);		
	}
	
	public Component getViewComponent() {
		return this;
	}
	public String getCardName() {
		return rb.getString("SmoothingOptionsCard.card.title.txt");
	}
	public void setCardInfo() {
		setForecast();
	}
	protected void setForecast()
	{
		// A disabled combo leaves the model's previous averaging option untouched.
		if (cbo_forecast.isEnabled()){
			ComboPair pair = (ComboPair) cbo_forecast.getSelectedItem();
			if (pair != null)
				model.setAveragingOption(pair.getInternalName());
		}		
	}

	/**
	 * The event source must be a JComboBox holding ComboPair items; no selection, or any name
	 * other than "NONE", enables the forecast combo.
	 */
	public void propertyChange(PropertyChangeEvent pce) {	
			boolean isEnabled = true;
			JComboBox combo = (JComboBox) pce.getSource();			
			ComboPair pair = (ComboPair) combo.getSelectedItem();
			if (pair != null) {
				if (pair.getInternalName().equals("NONE")) {
					isEnabled = false;
				}
			}			
			cbo_forecast.setEnabled(isEnabled);
	}
	
	/**
	 * Shows the card alone in a dialog, with no model, using the system look and feel.
	 */
	public static void main(String[] args) throws Exception { 
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		JDialog dialog = new JDialog();
		SmoothingOptionsCard smoothingSpec = new SmoothingOptionsCard(null);
		dialog.getContentPane().add(smoothingSpec.getViewComponent());
		dialog.pack();
		dialog.show();
	}
}
