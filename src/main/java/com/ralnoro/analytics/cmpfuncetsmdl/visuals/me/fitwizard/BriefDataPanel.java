/*
 * Shows the sort/weight panel above the data panel of one SDataSortWeightComponents, set off by
 * 10-pixel struts, and hands it fitted model summaries. After cleanup, the next accepted summary
 * rebuilds and relays out the components.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.SDataSortWeightComponents;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JPanel;

public class BriefDataPanel extends JPanel implements ETSModelAware
{

	protected ETSFittedModelSummary _entity;
	protected SDataSortWeightComponents _sdwght;	
	
	public BriefDataPanel()
	{
		createComponents();
		layoutComponents();
	}
	
	public void cleanup()
	{
		_entity=null;
		if (_sdwght!=null) _sdwght.cleanup();
		_sdwght=null;
	}
	
	public ETSModelSummary getSasCodeSummary()
	{
		return _entity;
	}

	
	public void setSasCodeSummary(ETSModelSummary dataModel)
	{
		// Any summary that is not a fitted one, null included, leaves the panel unchanged.
		if (!(dataModel instanceof ETSFittedModelSummary))	return;
		_entity = (ETSFittedModelSummary) dataModel;
		// cleanup drops the components, so they are recreated here before the summary is passed
		// on.
		if (_sdwght==null)
		{
			createComponents();
			layoutComponents();
		}
		_sdwght.setSasCodeSummary(_entity);
	}

	private void createComponents()
	{
		_sdwght = new SDataSortWeightComponents();
	}

	private void layoutComponents()
	{
		// Clearing first keeps a relayout from stacking a second box.
		removeAll();
		setLayout(new BorderLayout());
		
		Box f = Box.createVerticalBox();
		f.add(Box.createVerticalStrut(10));
		f.add(_sdwght.getSortWeightPanel());
		f.add(Box.createVerticalStrut(10));
		f.add(_sdwght.getSDataPanel());
		add(f,BorderLayout.NORTH);
	}
}
