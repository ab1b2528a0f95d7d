/*
 * Builds a card panel with one combo box that lets the user pick MEAN or MEDIAN as the averaging
 * option of a smoothing model's transform. Construction fills the combo, lays it out, then selects
 * the model's current option. setCardInfo writes the selection back to the model only while the
 * combo is enabled. As a property change listener, the card disables the combo when the event's
 * source combo selects an item whose internal name is "NONE", and enables it otherwise. main shows
 * the card in a dialog around a new exponential smoothing specification.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing;

import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.models.SmoothingCardModel;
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

public class SmoothingOptionsCard extends JPanel implements CardViewable , PropertyChangeListener {
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.resources");
	
	private JLabel lbl_forecast;
	private JComboBox cbo_forecast;
	
	private SmoothingIDMCardModel model;
	
	public SmoothingOptionsCard (SmoothingIDMCardModel model){
		this.model = model;
		initComponents();
	}
	
	private void initComponents(){
		
		setLayout(new BorderLayout());
		
		lbl_forecast = new JLabel(rb.getString("SmoothingOptionsCard.forecast.label.txt"));
		
		cbo_forecast = new JComboBoxEx();
		// The items must exist before initValues runs, or there is nothing for the initial
		// selection to pick.
		populateForecastCombo();
		
		JPanel innerPanel = new JPanel(new GridBagLayout());
		layoutInnerPanel(innerPanel);
		
		add(innerPanel,BorderLayout.NORTH);
		
		initValues();
	}
	
	
	protected void initValues() {
		initForecast();
	}
	
	protected void initForecast() {
		this.cbo_forecast.setSelectedItem(this.model.getAveragingOption());
	}

	private void layoutInnerPanel(JPanel innerPanel) {
		
		GridBag.addTo(innerPanel, this.lbl_forecast, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,15,5,5));	
		// Only the combo has weightx 1.0 and horizontal fill, so it takes any extra width while
		// the label keeps its preferred size.
		GridBag.addTo(innerPanel, this.cbo_forecast, 1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10,30,10,10));
	}

	
	private void populateForecastCombo(){
		
		// setForecast stores the internal name, such as MEAN, in the model, and the bundle
		// supplies only the displayed text.
		ComboPair mean =  new ComboPair("MEAN",rb.getString("SmoothingOptionsCard.forecast.mean.txt"));
		ComboPair median = new ComboPair("MEDIAN",rb.getString("SmoothingOptionsCard.forecast.median.txt"));
		this.cbo_forecast.addItem(mean);
		this.cbo_forecast.addItem(median);	
		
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

	protected void setForecast() {
		// While the combo is disabled by propertyChange, the model's averaging option is left as
		// it was.
		if(cbo_forecast.isEnabled()){
			ComboPair pair = (ComboPair)this.cbo_forecast.getSelectedItem();
			// With no selected item, nothing is written to the model.
			if (pair != null){
				this.model.setAveragingOption(pair.getInternalName());
			}
		}
		
	}
	
	public void propertyChange(PropertyChangeEvent pce)	{
		boolean isEnabled = true;
		// The event source must be a JComboBox holding ComboPair items, or these casts throw
		// ClassCastException.
		JComboBox combo = (JComboBox)pce.getSource();
		ComboPair pair = (ComboPair)combo.getSelectedItem();

		// A null selection keeps isEnabled true, so the combo ends up enabled.
		if(pair!=null)
		if (pair.getInternalName().equals("NONE")){
			isEnabled = false;
		}
		
		this.cbo_forecast.setEnabled(isEnabled);
	}
	
	
	public static void main(String args[]) throws Exception {
        // lnf
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        
        JDialog dialog = new JDialog();
        // The card reads the averaging option of an exponential smoothing model's transform.
        ModelContext context = new DefaultProjectContext(null);
        // The specification must be on the context before the card is built, because the
        // constructor already reads the averaging option through it.
        context.setModelSpecification(ModelSpecificationFactory.createInstance().createESMModelSpecification());
        SmoothingOptionsCard smoothingSpec = new SmoothingOptionsCard(new SmoothingCardModel(context));
        dialog.getContentPane().add(smoothingSpec.getViewComponent());
        dialog.pack();
        dialog.show();
	}
	
	
	
}
