/*
 * Dialog application that also acts as its own View, hosting a ProjectListScreen. The constructor
 * builds the screen and sets the title only for PROJECT_LIST_SCREEN. getViewComponent shows the
 * screen's view. The default-button and delete actions are forwarded to the screen. Escape first
 * shows the application's escape message and then runs the base handling.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.FsApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class ProjectListComponent extends SwingDialogApplication implements View {
 
 public final static int WELCOME_SCREEN = 0;
 public final static int PROJECT_LIST_SCREEN = 1;
 
 private ProjectListScreen projectListScreen;
 private int screenType;
 private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.resources");
 
 public ProjectListComponent(
   ForecastingSession session, 
   int screenType,
   Frame parent) throws ForecastingException {
   // Looks up the session's holder in DomainHolderMap and then defers to the holder-based
   // constructor.
   this(DomainHolderMap.getSessionHolder(session), screenType, parent);
 }
 
 public ProjectListComponent(
   ForecastingSessionHolder sessionHolder, 
   int screenType, 
   Frame parent) throws ForecastingSessionException {
  
  super();

  this.screenType = screenType;
  // Any other screen type, such as WELCOME_SCREEN, leaves projectListScreen unset and the title
  // unchanged.
  if (screenType ==  PROJECT_LIST_SCREEN){
   projectListScreen = new ProjectListScreen(sessionHolder);  
   setTitle(rb.getString("ProjectListComponent.projectList.title.txt"));
  }   
  setParent(parent);
  setResizeable(true);
 }
 public Component getViewComponent() {
  return projectListScreen.getView();
 }

 public boolean isEditable() {
  // The component is always read-only, and setEditable ignores its argument.
  return false;
 }

 public void setEditable(boolean editable) {
  
 }

 protected void init() {
  
 }
 
 public View getView() {
  // Returning itself lets the framework display getViewComponent, which is the screen's view.
  return this;
 }
 
 public void doDefaultButtonAction(ActionEvent ae) {
  // The default button runs the screen's OK handler.
  projectListScreen.onOKActionPerformed(ae);
 }
 
 
    protected void executeDeleteButtonAction(ActionEvent ae) {
      projectListScreen.doDeleteButtonAction(ae);
    }
 
 protected void executeEscapeButtonAction(ActionEvent ae)
    {
        // The escape message is shown against the application window before the base class handles
        // Escape.
        FsApplication.showMessageOnEscapeAction(getApplicationWindow());
        
        super.executeEscapeButtonAction(ae);
    }
 
}
