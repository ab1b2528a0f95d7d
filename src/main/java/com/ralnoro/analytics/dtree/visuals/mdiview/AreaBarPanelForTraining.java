/*
 * Training version of the area bar panel, which keeps an AreaBarModelForTraining in the shared
 * barModel field.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.AreaBarModel;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.AreaBarModelForTraining;
import com.ralnoro.graphics.silk.AreaBarComponent;

public class AreaBarPanelForTraining extends AreaBarPanel
{


	public AreaBarPanelForTraining(Variable selectedTarget)
	{
		super(selectedTarget);
	}


	@Override
	protected AreaBarModel getDataModel()
	{
		// A missing model, or one of another model type, is replaced, so only a training model is
		// ever returned.
		if (barModel == null || !(barModel instanceof AreaBarModelForTraining))
		{
			barModel = new AreaBarModelForTraining();
		}
		return barModel;
	}


	@Override
	protected void updateData(Variable target, int barEvent)
	{
		if (barModel == null || !(barModel instanceof AreaBarModelForTraining))
		{
			barModel = new AreaBarModelForTraining();
		}
		barModel.updateModelPerTarget(target, barEvent);
		
		// The model is refreshed even before the chart exists; the data source, chart properties
		// and title are rebuilt only once bar has been created.
		if (bar == null)
		{
			return;
		}
		bar.setDataSource(barModel);
		setBarChartProperties(target, bar);

		setBarTitle(target, barEvent);

	}

	@Override
	protected AreaBarComponent getAreaBarComponent()
	{
		return bar;
	}
}
