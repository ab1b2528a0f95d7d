/*
 * Asks for a new name, checks it and copies an existing project through the session. The
 * constructor creates the widgets, places them on mainPanel and then attaches the button
 * listeners, in that order because layout and listeners use the created components. Both the OK
 * button and the default-button action run validateData. Only a valid name closes the window,
 * shows the busy indicator and calls copyProject. isOKClicked records the outcome for the owning
 * dialog application to read once the dialog has closed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CopyProjectView extends AbstractView{
 
 private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.resources");
 public static final int SINGLE_ENVIRONMENT = 1;
 public static final int MULTIPLE_ENVIRONMENT = 2;
 private JLabel lblInfo;
 private JLabel lblProjectName;
 private JButton btnOK;
 private JButton btnCancel;
 private JTextField txtProjectName;
 private JPanel mainPanel;
 private String projectName;
 private String newProjectName;
 /**
  * Set to true only after validation passes. It is reset to false on cancel, on failed validation
  * and on a failed copy.
  */
 private boolean isOKClicked = false;
 private ForecastingSessionHolder session;
 
 public CopyProjectView(String projectName, String newProjectName, ForecastingSessionHolder session)
 {
        this.newProjectName = newProjectName;
        this.projectName =  projectName;
        this.session = session;
  createUI();
  layoutComponents(); 
  register();  
 }
 
 private void createUI()
 { 
  lblInfo = new JLabel(rb.getString("CopyProjectView.info.label.txt")); 
  lblProjectName = new JLabel(rb.getString("CopyProjectView.name.label.txt"));  
      txtProjectName = new JTextField(25);  
      // The field starts with the suggested name, so the user can accept it unchanged.
      txtProjectName.setText(newProjectName);    
      lblProjectName.setLabelFor(txtProjectName);  
  btnOK = new JButton(rb.getString("CopyProjectView.ok.btn.txt"));
     btnCancel = new JButton(rb.getString("CopyProjectView.cancel.btn.txt"));  
  mainPanel = new JPanel(new BorderLayout());
     mainPanel.setBorder(BorderFactory.createEmptyBorder(9,9,9,9));
 }
 
 private void layoutComponents()
 {  
  GridBag.addTo(mainPanel, lblInfo,            0, 0, 2, 1, 0, 0, 
       GridBagConstraints.NORTHWEST, //Anchor
       GridBagConstraints.NONE,  //Fill
             new Insets(0,0,6,0));
  GridBag.addTo(mainPanel, lblProjectName,     0, 1, 1, 1, 0, 0, 
       GridBagConstraints.WEST, //Anchor
       GridBagConstraints.NONE,  //Fill
             new Insets(0,0,6,3)); 
  GridBag.addTo(mainPanel, txtProjectName,     1, 1, 1, 1, 1, 0, 
       GridBagConstraints.WEST, //Anchor
       GridBagConstraints.HORIZONTAL,   //Fill
             new Insets(0,0,6,0)); 
  GridBag.addTo(mainPanel, new JSeparator(),   0, 2, 2, 1, 1, 0, 
        GridBagConstraints.CENTER, //Anchor
        GridBagConstraints.HORIZONTAL,    //Fill
              new Insets(0,0,6,0)); 
  JPanel buttonPanel = new JPanel(new ButtonLayout(3));
  buttonPanel.add(btnOK);
        buttonPanel.add(btnCancel);
  GridBag.addTo(mainPanel, buttonPanel,     0, 3, 2, 1, 1, 0, 
                 GridBagConstraints.EAST, //Anchor
                 GridBagConstraints.HORIZONTAL,  //Fill
       new Insets(0,0,0,0)); 
 }
  
 private void  register()
 {   
        
  btnOK.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent e) {  
    // A failed check has already shown its own message, so the listener only records the outcome
    // and the dialog stays open for correction.
    if (validateData()){
        isOKClicked = true;
        doOKButtonAction(e);
    }else{
     isOKClicked = false;  
    }   
   }
       });    
  
  btnCancel.addActionListener(new ActionListener() {
   
   public void actionPerformed(ActionEvent evt) {
    isOKClicked = false;
       // Cancel tells the window's first listener that the window is closing and then disposes it.
       // OK uses the same steps.
       Window parent = SwingUtilities.getWindowAncestor((Component)evt.getSource());
       parent.getWindowListeners()[0].windowClosing(null); 
       parent.dispose();
   } 
  }); 
 }
 /**
  * The window is closed before the copy starts, so only the busy indicator is visible during it. A
  * ForecastingSessionException from the copy is printed and shown to the user, isOKClicked is reset
  * to false and the busy state is still cleared.
  */
 private void doOKButtonAction(ActionEvent e){
  
     Window parent = SwingUtilities.getWindowAncestor((Component)e.getSource());
     parent.getWindowListeners()[0].windowClosing(null); 
     parent.dispose(); 
     BusyStateIndicator.setBusy(true,rb.getString("ProjectListScreen.copyProject.message.txt"), rb.getString("ProjectListScreen.copyProject.title.txt"));
     try {
   // The trimmed text is passed, which is the same value validateData checked.
   session.copyProject(projectName, txtProjectName.getText().trim());
     } catch (ForecastingSessionException e1) {
   e1.printStackTrace();
   isOKClicked = false;
   BusyStateIndicator.setBusy(false);
   // The error dialog is parented to the owner because the copy dialog has already been disposed.
   JOptionPane.showMessageDialog(parent.getOwner(), e1.getLocalizedMessage(), rb.getString("CopyProjectApplication.title.txt"), JOptionPane.ERROR_MESSAGE);
   return;
     } 
     BusyStateIndicator.setBusy(false);
 }
 
 private boolean validateData() 
 {
  // Messages attach to the JDialog that hosts mainPanel. The cast assumes the view is shown in a
  // JDialog.
  JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent()); 
  //Validate Project Name
  if ((txtProjectName.getText().trim() == null) || (txtProjectName.getText().trim().length() == 0)){
   GenericOptionPane.showMessageDialog(dialog, rb.getString("CopyProjectView.invalidProjectName.txt"),  rb.getString("CopyProjectApplication.title.txt"), JOptionPane.WARNING_MESSAGE);
   return false;
  }else if (! SASName.isNameValid(txtProjectName.getText().trim())) {
   GenericOptionPane.showMessageDialog(dialog, rb.getString("CopyProjectView.invalidProjectName.txt"),  rb.getString("CopyProjectApplication.title.txt"), JOptionPane.ERROR_MESSAGE);
   return false;  
  }else { 
   if(checkIfProjectExists(txtProjectName.getText().trim())) {
    JOptionPane.showMessageDialog(dialog, rb.getString("CopyProjectView.duplicateProject.message.txt"), rb.getString("CopyProjectApplication.title.txt") ,  JOptionPane.ERROR_MESSAGE);
    return false;
   }else{
    return true;
   }    
  } 
 }
 
 /**
  * A project counts as existing only when the session returns a non-null description. A lookup
  * exception is treated as "does not exist", so validation passes and the copy call gets the final
  * say.
  */
 private boolean checkIfProjectExists(String newProjectName)
 {
  try {
   ProjectDescription description = session.getProjectDescription(newProjectName);
   
   if(description == null){
    return false;
   }else{
    return true;
   }
  } catch (ForecastingSessionException e) { 
   return false;
  }
 }

 /**
  * Uses the same validate-then-copy logic as the OK listener, for the dialog's default-button
  * action.
  */
 public void doDefaultButtonAction(ActionEvent ae) {
  if (validateData()){
   isOKClicked = true;
   doOKButtonAction(ae);
  }else{
         isOKClicked = false;
  } 
 }

    protected void doCustomSetEditable()
     {
     }
    
 public Component getViewComponent() { 
  return mainPanel;
 }
 public boolean isOKClicked(){
  return isOKClicked;
 } 
}
