/*
 * Shows a dialog that copies the session's current project under a new name and then switches the
 * session over to the copy. When the view is built it suggests a name by probing the session for
 * the first free name of the form old name, "_Copy_" and a number. OK, or the default button, runs
 * a fixed chain of steps: validate the text as a SASName, reject the old name or a locked name,
 * ask before overwriting an existing project, hide the dialog, copy under a busy indicator, close
 * the current project and open the copy. Session failures go to ApplicationErrorHandler first, and
 * a generic error dialog is shown only when it does not handle them.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.save;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.CloseProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.OpenProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SaveProjectAsView 
	extends AbstractView 
{
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.save.resources");
	/**
	 * Suffix for suggested names, so a project named Sales is first offered as "Sales_Copy_1".
	 */
	private static final String COPY_STRING="_Copy_";
	private JPanel mainPanel;
	private JLabel nameLabel;
	private JTextField projectName;
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	/**
	 * Source of the copy; checkIfProjectExists also refuses it as the target name.
	 */
	private String oldProjectName;
	private ForecastingSessionHolder session;
	
	/**
	 * Creates an instance of this class and populates with default values.
	 * 
	 * @param name name of the current project
	 */
	public SaveProjectAsView(ForecastingSessionHolder session, String name)
	{
		this.session = session;
		oldProjectName = name;
		createUI();
		registerButtonListeners();
	}
	
	/**
	 * Returns the component which contains view components.
	 * 
	 * @return the component containing the view
	 */
	public Component getViewComponent()
	{
		return mainPanel;
	}
	
	protected void doCustomSetEditable() {	
	}
	
	private void createUI()
	{
		mainPanel = new JPanel( new BorderLayout(12, 12) );
		mainPanel.setBorder( BorderFactory.createEmptyBorder(9, 9, 9, 9) );
		
		nameLabel = new JLabel(rb.getString("SaveProjectAsView.name.txt"));
		// mainPanel must already exist here because the name probe calls getViewComponent; the
		// panel has no window yet, so any warning shown during the probe has a null parent.
		projectName = new JTextField( getNewProjectName() );
		nameLabel.setLabelFor(projectName);
		
		JPanel topPanel = new JPanel( new BorderLayout() );
		topPanel.add(nameLabel, BorderLayout.WEST);
		topPanel.add(projectName, BorderLayout.CENTER);
		mainPanel.add(topPanel, BorderLayout.NORTH);
		
		// Put a separator here to separate the controls from the buttons.
		mainPanel.add( new JSeparator(), BorderLayout.CENTER);
		
		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(0);
		buttonLayout.setAnchor(3);
		buttonLayout.setHgap(6);
		JPanel buttonPanel = new JPanel(buttonLayout);
		
		okButton = new JButton(rb.getString("SaveProjectAsView.ok.txt"));
		buttonPanel.add(okButton);
		cancelButton = new JButton(rb.getString("SaveProjectAsView.cancel.txt"));
		buttonPanel.add(cancelButton);
		helpButton = new JButton(rb.getString("SaveProjectAsView.help.txt"));
		buttonPanel.add(helpButton);
		
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Tries counter values 1, 2, 3 and so on until checkIfProjectExists, in silent mode, reports a
	 * name as free. For example, if Sales_Copy_1 and Sales_Copy_2 exist, the result is
	 * Sales_Copy_3. On a session exception it reports the error and returns the candidate being
	 * tested at that moment.
	 */
	private String getNewProjectName()
	{
		String newProjectName = null;
		try
		{
			// Uses the default locale's number format, so large counters may contain grouping
			// separators.
			NumberFormat formatter = NumberFormat.getInstance();
			int counter = 1;
			newProjectName = oldProjectName+COPY_STRING+formatter.format(counter);
			while(checkIfProjectExists(newProjectName, false))
			{
				counter++;
				newProjectName = oldProjectName+COPY_STRING+formatter.format(counter);
			}					
		}
		catch(ForecastingSessionException e)
		{			
			if(!ApplicationErrorHandler.handleException(e))
			{
				GenericOptionPane.showErrorDialog(e.getLocalizedMessage(), rb.getString("SaveProjectAsView.projectInUseTitle.txt"), e);
			}
		}
		return newProjectName;
		
	}
	
	private void registerButtonListeners()
	{
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				doOkButtonAction(e);
			}
		});
		
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Assumes the view is hosted in a JDialog, as the cast requires.
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor( (Component) e.getSource() );
				dialog.dispose();
			}
		});
		
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		
		// The help button and the F1 help key for the panel are wired only when a help broker is
		// available; otherwise the button is disabled.
		if (hb != null)
		{
			helpButton.setEnabled(true);
			hb.enableHelpOnButton( helpButton, "fsapp_saveprojwin", null );
			hb.enableHelpKey( mainPanel, "fsapp_saveprojwin", null );
		}
		else 
		{
			helpButton.setEnabled(false);
		}
	}
	
	private void doOkButtonAction(ActionEvent e) 
	{
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor( getViewComponent() );
		// Set only once validation passes, so the finally block disposes the dialog only after the
		// copy has started. After a rejected or invalid name the dialog stays open so the user can
		// correct it.
		boolean saving = false;
		try
		{
			// Validate the name data.
			new SASName(projectName.getText());	
			// Check for duplicate
			if(checkIfProjectExists(projectName.getText(), true))
			{
				// The name is the old name, is locked, or the user declined to overwrite it.
				// Returning keeps the dialog open, and the finally block still clears the busy
				// state.
				return;
			}
			saving = true;
			// The dialog is hidden before the busy indicator appears, and is disposed later in the
			// finally block.
			dialog.hide();
			BusyStateIndicator.setBusy(true, rb.getString("SaveProjectAsView.savingProject.txt"), 
					rb.getString("SaveProjectAsView.projectSaveAsTitle.txt") );
			// After the copy, the current project is closed before the copy is opened by its new
			// name with the same event.
			session.copyProject(oldProjectName, projectName.getText());
			// reopen the copied project
			new CloseProjectAction(session, session.getCurrentProject() ).actionPerformed(e);
			new OpenProjectAction(projectName.getText(), 
					0,
					null, session).actionPerformed(e);
		}
		catch (SASNameException se)
		{
			// An invalid SASName is reported while the dialog is still visible, because saving is
			// still false.
			JOptionPane.showMessageDialog( dialog, rb.getString("SaveProjectAsView.invalidName.txt"), 
					rb.getString("SaveProjectAsView.invalidName.title.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		catch(ForecastingSessionException fe)
		{
			if(!ApplicationErrorHandler.handleException(fe))
            {
            	GenericOptionPane.showErrorDialog(fe.getLocalizedMessage(), rb.getString("SaveProjectAsView.projectInUseTitle.txt"), fe);
            }
			return;
		} catch (ForecastingException fe) {
			if(!ApplicationErrorHandler.handleException(fe))
            {
            	GenericOptionPane.showErrorDialog(fe.getLocalizedMessage(), rb.getString("SaveProjectAsView.projectInUseTitle.txt"), fe);
            }
			return;
		}
		finally 
		{
			// Disposes the dialog only if saving had begun, whether the copy succeeded or threw.
			if(saving)
			{
				dialog.dispose();
			}
			BusyStateIndicator.setBusy(false);
		}
	}
	
	/**
	 * The default button, typically Enter, follows the same path as OK.
	 */
	public void doDefaultButtonAction(ActionEvent ae) 
	{
		doOkButtonAction(ae);
	}
	
	/**
	 * Returns true when the name cannot be used and false when it is free or the user agreed to
	 * overwrite. With showConfirmDialog false, as in the name probe, any existing project counts
	 * as taken without asking.
	 */
	private boolean checkIfProjectExists(String newProjectName, boolean showConfirmDialog) throws ForecastingSessionException
	{
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor( getViewComponent() );

		// Disallow duplicate project names and give the user a hint.
		if( newProjectName.equals(oldProjectName) )
		{
			JOptionPane.showMessageDialog( dialog, rb.getString("SaveProjectAsView.duplicateName.txt"), 
					rb.getString("SaveProjectAsView.duplicateNameTitle.txt"), JOptionPane.WARNING_MESSAGE );

			return true;
		}

		// check if the project we're saving as, already exists
		ProjectDescription description = session.getProjectDescription(newProjectName);

		// does the project already exist?
		if(description != null)
		{
			// A locked project blocks the name in both modes, so no overwrite prompt is shown for
			// it.
			if (description.isLocked())
			{
				JOptionPane.showMessageDialog( dialog, rb.getString("SaveProjectAsView.projectInUse.txt"), 
						rb.getString("SaveProjectAsView.projectInUseTitle.txt"), JOptionPane.WARNING_MESSAGE );
				return true;
			}
			// should we ask if we can save the project?
			if(!showConfirmDialog)
			{
				return true;
			}
			
			// Check out with the user
			int result = JOptionPane.showConfirmDialog( 
					dialog,
					MessageFormat.format(
							rb.getString("SaveProjectAsView.overwriteProjectMessage.fmt"),
							new Object[] {newProjectName} 
					) ,
					rb.getString("SaveProjectAsView.overwriteProject.txt"),
					JOptionPane.OK_CANCEL_OPTION
			);
			
			// Only OK lets the copy go ahead onto the existing name; Cancel or closing the prompt
			// blocks it.
			if (result == JOptionPane.OK_OPTION)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		return false;
	}
}
