package com.ralnoro.analytics.mo.project.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listens for the SWT measure item event for projects tree view.
 * 
 * Sets a fixed row height for the tree items.
 */
public class ProjectsTreeViewerTreeRowMeasureItemListener implements Listener
{
	public void handleEvent(Event event)
	{
		switch (event.type)
		{
			case SWT.MeasureItem:
			{
				// Every item reports 17 pixels, so all rows share one fixed height whatever their
				// content or font.
				event.height = 17;
				break;
			}				
		}
	}
}
