/*
 * Hosts the filter management screen in a dialog by handing the project and unit holders to a
 * ManageFiltersView. getView builds that view on its first call and refreshes its filter table on
 * later calls. The default-button, delete-button and view-component calls all go to that view, so
 * getView must run before any of them. Escape shows a message first and then runs the inherited
 * escape handling.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.FsApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class HierarchyFilterApplication 
		extends SwingDialogApplication
		implements View {
	private ForecastingProjectHolder projectHolder;
	private ForecastableUnitHolder unitHolder;
	protected static ResourceBundle rb;
	
	static{
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.resources");
    }	

	private ManageFiltersView filterComponent;

	public HierarchyFilterApplication() {
		super(2);		
		this.setTitle(rb.getString("HierarchyFilterApplication.title.txt"));
	}

	/**
	 * Only stores the holders; they reach the view when getView first builds it.
	 */
	public HierarchyFilterApplication(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder) {
		this();
		this.projectHolder = projectHolder;
		this.unitHolder = unitHolder;
	}

	protected void init() {
		//Do nothing.
	}
	
	/**
	 * Keeps a single view across calls, refreshing its table rather than rebuilding it.
	 */
	public View getView() {
		if(filterComponent == null) {
			filterComponent = new ManageFiltersView(projectHolder, unitHolder);
		} else {
			filterComponent.updateFilterTable();
		}
		return filterComponent;
	}

	public void doDefaultButtonAction(ActionEvent ae) {
		filterComponent.doDefaultButtonAction(ae);
	}
	
	public void close() {
		super.close();
		projectHolder = null;
	}

	public Component getViewComponent() {
		return filterComponent.getViewComponent();
	}

	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
		//Do nothing.
	}

	protected void executeDeleteButtonAction(ActionEvent ae) {
		filterComponent.doDeleteButtonAction(ae);
	}

	protected void executeEscapeButtonAction(ActionEvent ae) {
		// The message is shown before the superclass handles escape.
		FsApplication.showMessageOnEscapeAction(getApplicationWindow());
		super.executeEscapeButtonAction(ae);
	}

}
