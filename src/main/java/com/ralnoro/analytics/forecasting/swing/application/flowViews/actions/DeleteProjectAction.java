/*
 * Deletes the selected forecasting project or projects. A single selection asks for confirmation
 * and checks through the adapter whether the project is locked. If it is not locked, the delete
 * runs inside a CodeExecutor handed to the busy-state indicator; a locked project gets an in-use
 * message instead. Two or more selections open a BatchCommonApplication in mode 5, then pass the
 * event to the superclass. Messages and titles come from the screens resource bundle, not the
 * actions bundle the other actions use.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.BatchCommonApplication;
import com.ralnoro.analytics.forecasting.swing.common.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Context menu action for deleting a forecasting project.
 * 
 *
 */
public class DeleteProjectAction extends GeneralDialogAction {
    private static Logger logger = Logger.getLogger(DeleteProjectAction.class);
    /**
     * This is the screens bundle, so every key used below, such as Screen.error.title.txt, must
     * exist there.
     */
    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
    private PluginAdapter adapter;
    private ScreenProperties uiProp;
    
    Window parentWin = null;

    /**
     * Constructor for this action.
     * @param adapter The plugin adapter
     * @param uiProp The screen properties
     */
    public DeleteProjectAction(PluginAdapter adapter, ScreenProperties uiProp) {
        super(uiProp.getTitleString(), uiProp.getScreenIcon());
        this.uiProp = uiProp;
        this.adapter = adapter;
    }

    /**
     * Called when the the delete action is invoked.
     * @param e The triggering event.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
        // Exactly one selected project takes the confirm-and-delete path; an empty list matches
        // neither branch and does nothing.
        if (selectedList.size() == 1) {
            ProjectDescription projectDesc =
                (ProjectDescription) selectedList.get(0);
            String projName = projectDesc.getName();
           
			String [] args = { projName };
			
			// Bring up a message box to confirm which is modal
			Component cm = uiProp.getParentComponent();
			Window win = SwingUtilities.getWindowAncestor(cm);
			parentWin = win;

			// Unlike the environment delete, the parent window owns this confirm dialog, and it
			// uses the default message type.
			int option = GenericOptionPane.showConfirmDialog(win, 
					MessageFormat.format(rb.getString("DeleteScreen.deleteConfirm.txt"), args), 
					rb.getString("DeleteScreen.projectTitle.txt"), 
					JOptionPane.YES_NO_OPTION);

			// Only Yes (YES_OPTION, value 0) goes on; No, or closing the dialog, does nothing.
			if (option == 0) {
                try {
                    // The lock check runs before the busy indicator starts; if it shows the in-use
                    // message, no delete is scheduled. parentWin must already be set here because
                    // the check uses it as the dialog owner.
                    if (!checkIfProjectInUse(projName,
                        adapter.getCurrentEnvironmentName())) {

                        // Runs the delete while the busy indicator is shown.
                        CodeExecutor process = new CodeExecutor () {
                            @Override
                            public void run () {
                                try {
                                    // The environment name is read again when the task runs
                                    // instead of reusing the value passed to the lock check.
                                    adapter.delete(adapter.getCurrentEnvironmentName(),
                                        projName);
                                }
                                catch (ForecastingSessionException e1) {
                                    logger.debug("Exception encountered", e1);
                                    GenericOptionPane.showErrorDialog(
                                        e1.getLocalizedMessage(),
                                        rb.getString("Screen.error.title.txt"),
                                        e1);
                                } 
                                catch (AdminClientException e2) {
                                    logger.debug("Exception encountered", e2);
                                    GenericOptionPane.showErrorDialog(
                                        e2.getMessage(),
                                        rb.getString("Screen.error.title.txt"),
                                        e2.getCause());
                                }
                            }
                        };
        
                        // Hands the task to the busy indicator with a progress message and title;
                        // the delete itself happens in process.run.
                        BusyStateIndicator.setBusy(true,
                            rb.getString("BusyStateIndicator.Deleting.txt"),
                            rb.getString("BusyStateIndicator.Delete.Title.txt"),
                            process);
                    }
                }
                catch (ForecastingSessionException e1) {
                    logger.debug("Exception encountered", e1);
                    GenericOptionPane.showErrorDialog(
                        e1.getLocalizedMessage(),
                        rb.getString("Screen.error.title.txt"),
                        e1);
                } catch (AdminClientException e2) {
                    logger.debug("Exception encountered", e2);
                    GenericOptionPane.showErrorDialog(
                           e2.getMessage(),
                           rb.getString("Screen.error.title.txt"),
                           e2.getCause());
                }               
            }
		} else if(selectedList.size() > 1) {
			@SuppressWarnings("unchecked")
			List<ProjectDescription> list = (List<ProjectDescription>) selectedList;
			
			try {
				// batch mode 5: delete
				setScreen(new BatchCommonApplication(adapter, uiProp, 5, list));
				super.actionPerformed(e);
			} catch (AdminClientException e2) {
				GenericOptionPane.showErrorDialog(
						e2.getMessage(),
						rb.getString("Screen.error.title.txt"),
						e2.getCause());
			}
		}
	}

    /**
     * Returns true and shows an error message when the adapter reports the project as locked. A
     * null description counts as not in use and returns false.
     */
    private boolean checkIfProjectInUse(String projectName, String envName) 
        throws AdminClientException {
        // Check project details to determine if object is locked or in use.
        ProjectDescription description =
           adapter.getProjectDescription(envName, projectName, true);
        
        if(description != null && description.isLocked()) {
            String [] args = { projectName };

			GenericOptionPane.showMessageDialog(parentWin, 
					MessageFormat.format(rb.getString("MoveScreen.projectInUse.txt"), args), 
					rb.getString("CopyScreen.smcTitle.txt"), 
					JOptionPane.ERROR_MESSAGE);
            return true;
        } else {
            return false;
        }
    }
}
