/*
 * Wraps a PerturbationEditPanel in an OK/Cancel prompt. The panel is built in the constructor and
 * returned as the prompt contents. Accessors and cleanUp delegate to that panel, so callers read
 * the edited perturbation and dataset name through the prompt.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrixPerturbation;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.BorderFactory;

public class PerturbationEditPrompt extends PromptBuilder
{
	private PerturbationEditPanel 	_perturbedPanel;

	public PerturbationEditPrompt(Component c, RiskItem item, ParameterMatrixPerturbation perturbation)
	{
		// A non-null c must lie inside a dialog, since its top-level window is cast to Dialog; a
		// null c passes null as the parent.
		super(c != null ? (Dialog)getTopLevelWindow(c) : null);			
		setSize( 680, 400 );
		_perturbedPanel = new PerturbationEditPanel(item, perturbation);
	    _perturbedPanel.setBorder(BorderFactory.createEmptyBorder(14, 7, 14, 7));
		setPromptButtonTypes( new String[]{ "OK", "Cancel" });
	}

	public RiskItem getRiskItem()
	{
		return _perturbedPanel.getRiskItem();
	}
	
	
    protected Component createPromptContents()
    {
        return _perturbedPanel;
    }
    
	/**
	 * Forwards to the panel's cleanup hook, which is empty in the panel itself.
	 */
	protected void cleanUp() {
        _perturbedPanel.cleanUp();
    }
	
	public String getDatasetName() {
	    return _perturbedPanel.getDatasetName();
	}
	
	public ParameterMatrixPerturbation getPerturbation() {
	    return _perturbedPanel.getPerturbation();
	}
}
