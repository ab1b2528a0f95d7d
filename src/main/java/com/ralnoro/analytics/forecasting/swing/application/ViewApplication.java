/*
 * Contract for an application built around one main View, which supplies and sets its title, shows
 * and closes itself, and handles a default button action.
 */
package com.ralnoro.analytics.forecasting.swing.application;

import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;

import java.awt.event.ActionEvent;

public interface ViewApplication {
    public View getView();
    
    public String getTitle();
    
    public void setTitle(String title);
    
    public void close();
    
    public void show();
    
    public void doDefaultButtonAction(ActionEvent ae);
    
}
