/*
 * Shows a dialog built around a weight panel whose term-weight and target combos are read when OK
 * is pressed. onOK stores the chosen weight and target as properties. It then builds an inputList
 * XML string that becomes the dialog's value, adding the target attribute only for the later
 * weight choices.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

/**
 * Displays the ReWeight Terms Dialog. 
 * Target and Weights are displayed.
 */
public class ReWeightTerms extends EMDialog {

	private JComboBox m_cmbTermWeight;
	private JComboBox m_cmbTarget;
	private int m_intTermWeight;
	private String m_strTarget;
	private StringBuffer m_strbInputList = new StringBuffer();
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	public ReWeightTerms() throws Exception {
		super( TMAction.WINDOW );
		setTitle(TabularView.RB_2.getString("titles.tm.reweightterms.txt"));
		WeightPanel weightPanel = new WeightPanel();
		m_cmbTermWeight = weightPanel.getWeightCombo();
		m_cmbTarget = weightPanel.getTargetCombo();
		
		
		mainPanel.add(weightPanel,BorderLayout.CENTER);			 
		
		setResizable(true);		
		pack();
		setVisible(true);
	}

	protected void onOK() {
		// Weights are one-based: combo index 0 gives weight 1 and index 5 gives 6. The double copy
		// is stored as text such as "6.0", while the XML keeps "6".
		m_intTermWeight = m_cmbTermWeight.getSelectedIndex() + 1;
		double termWeight = m_intTermWeight;

		// When nothing is selected, an empty target is used, so the property never holds null.
		if ( m_cmbTarget.getSelectedItem() != null ) {
			m_strTarget = m_cmbTarget.getSelectedItem().toString();
		} else {
			m_strTarget = "";
		}

		// A failed property write is reported but does not stop the XML from being built and set.
		try {
			TextMiningUtility.putProperty("termWgt", "" + termWeight);
			TextMiningUtility.putProperty("target", m_strTarget);
		} catch (Exception e) {

			TextMiningUtility.handleException(e);
		}

		// The first five weights (indices 0 to 4) omit the target. Index 5 with target "Y1" gives
		// <inputList termWgt="6" target="Y1"></inputList>.
		if (m_cmbTermWeight.getSelectedIndex() < 5) {
			m_strbInputList.append(
				"<inputList termWgt=\""
					+ m_intTermWeight
					+ "\" ></inputList>");
		} else {
			m_strbInputList.append(
				"<inputList termWgt=\""
					+ m_intTermWeight
					+ "\" target=\""
					+ m_strTarget
					+ "\"></inputList>");
		}
		logger.debug("inputList= " + m_strbInputList.toString());
		
		setValue(m_strbInputList.toString());

		super.onOK();
	}

	public void onHelp() {
		try { // help id for reweight is reweight_1
			HelpDialog hdlog = new HelpDialog("reweight_1",  this);
			HelpDialog.showDialog(hdlog);
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
		}
	}
	// need to override this to return a list of buttons that run er->end of this dialog
	protected List getButtons()
	{
		ArrayList list = new ArrayList();
		list.add(btnOk); list.add(btnCancel);
		return list;
	}	
}
