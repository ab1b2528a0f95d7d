/*
 * Places the GINI, KS and lift views, all sharing this view's perspective, as tabs in one
 * container. The container is shown for objects whose type is PerformanceFolder.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.avp.view.ViewContainerWithTabs;

import javax.swing.Icon;

public class MonitoringView extends View
{
	ViewContainerWithTabs graphsContainer;

	public MonitoringView(String title, Icon icon, Perspective p)
	{
		super(title, icon, p);
		initGUI();
	}

	private void initGUI()
	{
		GINIView giniView = new GINIView(TXT.VIEW_GINI, null, perspective);
		KSView   ksView = new KSView(TXT.VIEW_KS, null, perspective);
		LiftView liftView = new LiftView(TXT.VIEW_LIFT, null, perspective);
		graphsContainer = new ViewContainerWithTabs();
		graphsContainer.setTitle("");
		// The tab container listens for property changes on this view, so changes fired here reach
		// it.
		addPropertyChangeListener(graphsContainer);
		graphsContainer.addTab(giniView);
		graphsContainer.addTab(ksView);
		graphsContainer.addTab(liftView);

		add(graphsContainer);
	}
	

	@Override
	public void updateData()
	{
		// Only the selected tab reloads; the other tabs keep their data until they are selected
		// and refreshed.
		graphsContainer.refreshSelectedTab();
	}

	protected boolean isValidDataObjectType(Object selectedObj)
	{
		if( ((ServerObj) selectedObj).getType().equals("PerformanceFolder")) //$NON-NLS-1$
			return true;

		return false;
	}
}
