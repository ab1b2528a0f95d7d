/*
 * Shows an equation-selection panel above a brief data panel and passes one fitted model summary
 * to both. The constructor builds and lays out the two children. cleanup releases them and the
 * summary, and the next accepted setSasCodeSummary builds and lays them out again before handing
 * the summary on.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.SelectEqtoFitPanel;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JPanel;

public class EqDataPanel extends JPanel implements ETSModelAware, HelpAware 
{

	/**
	 * Null until a fitted summary is accepted, and again after cleanup.
	 */
	protected ETSFittedModelSummary _entity;
	
	protected BriefDataPanel _basicDataPanel;
	protected SelectEqtoFitPanel _eqDataPanel;
	
	public EqDataPanel()
	{
		createComponents();
		layoutComponents();
	}
	
	public void cleanup()
	{
		if( _eqDataPanel != null ) _eqDataPanel.cleanup();
		if( _basicDataPanel != null ) _basicDataPanel.cleanup();
		
		_eqDataPanel = null;
		_basicDataPanel = null;
		_entity = null;
	}

	public String getHelpKey() 
	{
		return "FitOptions.EqDataPanel"; //$NON-NLS-1$
	}

	public ETSModelSummary getSasCodeSummary() 
	{
		return _entity;
	}

	public void setSasCodeSummary( ETSModelSummary dataModel ) 
	{
		// Any other summary type, including null, is ignored, so the current entity and children
		// stay as they were.
		if( !(dataModel instanceof ETSFittedModelSummary ) ) return;
		_entity = (ETSFittedModelSummary)dataModel;
		//
		// One time configuration
		//
		if( _eqDataPanel == null )
		{
			// The children are null only after cleanup, so this rebuilds them before the summary
			// is passed down.
			createComponents();
			layoutComponents();
		}
		_basicDataPanel.setSasCodeSummary( _entity );
		_eqDataPanel.setSasCodeSummary( _entity );
	}

	private void createComponents()
	{
		_basicDataPanel = new BriefDataPanel();
		_eqDataPanel = new SelectEqtoFitPanel();
	}
	
	private void layoutComponents()
	{
		// Clears the box left from an earlier layout before the rebuilt children are added.
		removeAll();
		setLayout( new BorderLayout() );

		Box verticalBox = Box.createVerticalBox();
		verticalBox.add( Box.createVerticalStrut( 10 ) );
		verticalBox.add( _eqDataPanel.getPanel() );
		verticalBox.add( Box.createVerticalStrut( 20 ) );	
		verticalBox.add( _basicDataPanel );
		
		Box horizontalBox = Box.createHorizontalBox();
		horizontalBox.add( Box.createHorizontalStrut( 10 ) );
		horizontalBox.add( verticalBox );
		// BorderLayout gives the NORTH component only its preferred height, so the box does not
		// stretch vertically.
		add( horizontalBox, BorderLayout.NORTH );	
	}
}
