/*
 * Deletes the current project of an environment once the user confirms and the project is not
 * locked. actionPerformed records the window that holds the event source and asks for
 * confirmation. It then checks the lock through the adapter's project description and calls run
 * directly, so the deletion happens on the calling thread. Errors in the lock check or in the
 * deletion are shown as dialogs rather than thrown.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class DeleteProjectAction extends AbstractAction implements Runnable {

	private static Logger logger = Logger.getLogger(DeleteProjectAction.class);
	
	/**
	 * Only the two-argument constructor sets uiProp, yet actionPerformed, run and the lock check
	 * all read it, so the one-argument form leaves it null.
	 */
	PluginAdapter adapter = null;
	ScreenProperties uiProp = null; 
	/**
	 * Set in actionPerformed before the lock check, so the in-use message appears over the same
	 * window as the confirmation.
	 */
	Window parentWin = null;
	
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

	
	/**
	 * Constructor 
	 */
	public DeleteProjectAction(PluginAdapter adapter ) {
		super("Delete");
		this.adapter = adapter;
	}
	
	public DeleteProjectAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}
	
	public void actionPerformed (ActionEvent e) {
		  Container parent = (Container) uiProp.getParentComponent();
		  String args[] = { uiProp.getCurrentProjectName() };
		  // The event source must be a Component, otherwise this cast fails.
		  Window win = SwingUtilities.getWindowAncestor((Component) e.getSource());
		  parentWin = win;
		  int option = GenericOptionPane.showConfirmDialog
		   (win, MessageFormat.format(rb.getString("DeleteScreen.deleteConfirm.txt"), args), 
		    rb.getString("DeleteScreen.projectTitle.txt"), JOptionPane.YES_NO_OPTION);
		  
		  if (option == JOptionPane.YES_OPTION) {
		   try {
		    // For a locked project checkIfProjectInUse has already shown its message, so this
		    // block is skipped and nothing is deleted.
		    if (!checkIfProjectInUse(uiProp.getCurrentProjectName())) {
		     parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		     this.run();
		     parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    } 
	          } catch (SMCPluginException exp) {
	           parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	           GenericOptionPane.showErrorDialog(
	             exp.getMessage(),
	             rb.getString("Action.error.title.txt"),
	             exp.getCause() ); 
	          } 
	        }
	       }
	
	/**
	 * A session failure during deletion is logged and shown with its localized message. The method
	 * still returns normally, so actionPerformed restores the cursor.
	 */
	public void run() {
	        try {
	        	adapter.delete(uiProp.getEnvironmentName(), uiProp.getCurrentProjectName());
	        }catch (ForecastingSessionException e1) {
	        	logger.debug("Exception encountered", e1 );
	    	    GenericOptionPane.showErrorDialog(
	                e1.getLocalizedMessage(), 
	                rb.getString("Screen.error.title.txt"), e1 );
	    		return;
	        } 
				
		}

	/*****
	 * Method to check whether the project is locked or not.
	 * @param projectName The path to the project.
	 * @return Boolean to indicate project is locked or not.
	 * @throws SMCPluginException
	 */
	private boolean checkIfProjectInUse(String projectName) throws  SMCPluginException {
	  boolean isLocked = false;
	  ProjectDescription description = adapter.getProjectDescription(this.uiProp.getEnvironmentName(), projectName, true);
	  // A null description counts as unlocked, so deletion goes ahead when the adapter returns no
	  // description.
	  if(( description != null) && (description.isLocked()))
	  {
		  String args[] = { projectName };
		  GenericOptionPane.showMessageDialog(
				  this.parentWin, 
				  MessageFormat.format(rb.getString("MoveScreen.projectInUse.txt"), args),
				  rb.getString("CopyScreen.smcTitle.txt"), JOptionPane.ERROR_MESSAGE);
	   isLocked = true;  
	  }
	  return isLocked;	
	}
	
	
}
