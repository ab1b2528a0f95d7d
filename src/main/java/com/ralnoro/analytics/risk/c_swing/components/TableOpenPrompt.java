/*
 * Stand-alone frame prompt that shows a RiskItem's dataset panel through TableCommonDisplayPrompt
 * and also acts as a View, taking its action loader and session from the main view and using its
 * own window as its component.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;

public class TableOpenPrompt extends TableCommonDisplayPrompt implements View {


	RiskDatasetTableOpenPanel _panel = null;
   

	/**
	 * constructor TableOpenPrompt
	 * 
	 * @param view
	 * @param item
	 */
	public TableOpenPrompt(
		View view, RiskItem item)
	{
		super(view, item);

	}
	


	public ActionLoader getActionLoader()
    {
        return MainView.getView().getActionLoader();
    }

    public Component getComponent()
    {
        return this.getWindow();
    }

    public Session getSession()
    {
        return MainView.getView().getSession();
    }

}
