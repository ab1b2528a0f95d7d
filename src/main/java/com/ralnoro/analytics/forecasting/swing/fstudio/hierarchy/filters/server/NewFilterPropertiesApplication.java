/*
 * Wraps a NewFilterPropertiesView in a dialog application and passes the view's component, default
 * button action and cancel on to it. The two longer constructors build the view, either for a new
 * filter or for an existing ServerSideFilter. The one-argument constructor leaves the view null,
 * so getViewComponent, doDefaultButtonAction, close and getView give no usable view after it
 * alone.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class NewFilterPropertiesApplication   extends  SwingDialogApplication   implements  View {

    private NewFilterPropertiesView newFilterPropertiesView; 

	public NewFilterPropertiesApplication(Dialog parent)
	{
		super(2);
		setParent(parent);
	}
	
	public NewFilterPropertiesApplication(Dialog  parent, ForecastingProjectHolder  projectHolder, ArrayList  tidPoints){ 
		this(parent); 
		if  (newFilterPropertiesView  ==  null) 
			newFilterPropertiesView  =  new NewFilterPropertiesView(projectHolder,tidPoints); 
	} 

	public NewFilterPropertiesApplication(Dialog  parent, ForecastingProjectHolder  projectHolder, ServerSideFilter  filter, ArrayList  tidPoints){ 
		this(parent); 
		if  (newFilterPropertiesView  ==  null) 
			newFilterPropertiesView  =  new NewFilterPropertiesView(projectHolder, filter, tidPoints); 
	} 

	@Override 
	protected void init(){
	}

	public Component getViewComponent() {
		return  newFilterPropertiesView.getViewComponent();
	}

	public void doDefaultButtonAction(ActionEvent ae)  {
		newFilterPropertiesView.doDefaultButtonAction(ae);
	}

	/**
	 * Cancels in the view first, then lets the superclass close the dialog.
	 */
	public void close() {
		newFilterPropertiesView.doCancelOperation();
		super.close();
	}

	/**
	 * Always reports not editable, and setEditable ignores its argument.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
		
	}

	public View getView() {
		return newFilterPropertiesView;
	}
}
