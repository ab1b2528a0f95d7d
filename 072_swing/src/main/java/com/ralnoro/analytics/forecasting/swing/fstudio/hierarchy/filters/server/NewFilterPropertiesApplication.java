/*
 * Wraps a NewFilterPropertiesView in a dialog application. Each constructor first records the
 * parent dialog, and the richer ones then build the view from a project holder, the tidPoints list
 * and, when given, an existing server-side filter. Component lookup and the default button are
 * forwarded to that view, while editability is fixed at false.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import com.ralnoro.analytics.forecasting.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class NewFilterPropertiesApplication extends SwingDialogApplication implements View {
    
    private NewFilterPropertiesView newFilterPropertiesView;
    
    public NewFilterPropertiesApplication(Dialog parent) {
        super(2);
        setParent(parent);
    }
    
    public NewFilterPropertiesApplication(
            									Dialog parent,
            									ForecastingProjectHolder projectHolder, 
												ArrayList tidPoints) {
        this(parent);
        if (newFilterPropertiesView == null) {
            newFilterPropertiesView = new NewFilterPropertiesView(projectHolder, tidPoints);
        }
    }
	
	public NewFilterPropertiesApplication(
										Dialog parent, 
										ForecastingProjectHolder projectHolder,
										ServerSideFilter filter, 
										ArrayList tidPoints) {
		this(parent);
		if (newFilterPropertiesView == null) {
			newFilterPropertiesView = new NewFilterPropertiesView(projectHolder, filter, tidPoints);
		}
	}
    
    protected void init() {
        
        
    }
    
    /**
     * Returns the application view component.
     * @return the view component.
     */
    public Component getViewComponent() {
        // This needs an instance built with a project holder, because the single-argument
        // constructor leaves the view null.
        return newFilterPropertiesView.getViewComponent();
    }
    
    public void doDefaultButtonAction(ActionEvent ae) {
        // The default button handling belongs to the view, so this class adds no action of its
        // own.
        newFilterPropertiesView.doDefaultButtonAction(ae);
    }
    
    public void close() {
        super.close();
    }
    
    public boolean isEditable() {
        
        return false;
    }
    
    /**
     * The argument is ignored, so isEditable keeps returning false.
     */
    public void setEditable(boolean editable) {
    }
    
    /**
     * Returns the application view object.
     * @return the view object.
     */
    public View getView() {
        // This returns the wrapped view, not this object, even though this class also implements
        // View.
        return newFilterPropertiesView;
    }
    
}
