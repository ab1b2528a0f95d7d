package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationConfigurationHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.Wizard;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary.ForecastSummaryApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.DataSetPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.FinishProjectPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.HierarchyPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.OptionalStepsPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.PrepareDataPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.ProjectNamePage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.TimeIDPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.VariablesRolesPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The ProjectSetupWizard is a wizard that walks the user through the steps of creating a project.
 */
public class ProjectSetupWizard extends Wizard implements NotifierView {

	
	/**
	 * Fixed at construction. Pages read it through getForecastingSessionHolder(), and finish()
	 * uses it to close the current project.
	 */
	private ForecastingSessionHolder sessionHolder;
	
	private DataSpecificationHolder dataSpecHolder;
	
	private ForecastingProjectHolder projectHolder;
	
	private JLabel titleLabel;
	
	private boolean isReconcile;
	
	private boolean isDirty;

    private boolean isDataSpecLoked = false;
    
	
	/** Variable to hold the properties relevant to the ForecastingProject. **/
	private ForecastingProjectProperties projectProperties;
	
	/** Resource bundle containing error messages */
	private static ResourceBundle rb;

	/**
	 * Constructs a ProjectSetupWizard object.
	 *
	 * @param session the ForecastingSession object
	 * @throws ForecastingException
	 */
	public ProjectSetupWizard(ForecastingSession session) throws ForecastingException {
		// Looks up the holder for the session and hands it to the holder-based constructor.
		this(DomainHolderMap.getSessionHolder(session));
	}	
	
	/**
	 * Constructs a ProjectSetupWizard object.
	 *
	 */
	public ProjectSetupWizard(ForecastingSessionHolder sessionHolder) {
		
		this.sessionHolder = sessionHolder;
		
		// Initialize the resource bundle
		if (rb == null) {
			// The bundle is static, so it is loaded on the first construction and shared by every
			// later wizard.
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
		}

		// This heading is shown only until the first next() or back(). After that it is replaced
		// by the visible page's step identity.
		titleLabel = new JLabel(rb.getString("ProjectDetailCard.heading.txt"));
		Font headerFont = titleLabel.getFont();
		titleLabel.setFont(headerFont.deriveFont(Font.BOLD));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
		add(titleLabel, BorderLayout.NORTH);
		
		// Pages are added in wizard step order, so next() and back() move through them in this
		// sequence.
		addPage(new ProjectNamePage());
		
		addPage(new DataSetPage(this.sessionHolder));
		
		addPage(new HierarchyPage());
		
		addPage(new TimeIDPage());
				
		addPage(new VariablesRolesPage());
		
		addPage(new PrepareDataPage());
		
		
		addPage(new OptionalStepsPage());
		
		addPage(new FinishProjectPage());
		
		// make sure we have an empty border around the whole thing
        int margin = 9;
        // Leaves a 9-pixel empty margin on all four sides of the wizard.
        setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
	}

	/**
	 * Lets the visible page run its own cancel handling. Nothing happens if no page is visible.
	 */
	private void cancel(WindowEvent evt) {
		WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
		if (WizActivePage != null) {
			WizActivePage.cancel(this);
		}
	}
	
	/**
	 * Code to run when the next button is pressed.
	 *
	 * @param nextPage the next page to display
	 */
	public void next(int nextPage) {
		// The superclass switches cards first, so the page found below is the newly shown one. It
		// is initialised and its title is shown.
		super.next(nextPage);
		WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
		if (WizActivePage != null) {
			WizActivePage.init(this);
			titleLabel.setText(WizActivePage.getStepIdentitiy());
			repaint();
		}
	}
	
	/**
	 * Code to run when the Back button is pressed.
	 *
	 * @param backPage the previous page to display
	 */
	public void back(int backPage) {
		// As in next(), the card switch happens before the new page is initialised and retitled.
		super.back(backPage);
 		WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
		if (WizActivePage != null) {
			WizActivePage.init(this);
			titleLabel.setText(WizActivePage.getStepIdentitiy());
			repaint();
		}
	}
	
	/**
	 * Code to run when the finish button is pressed.
	 */
	public void finish() {

		ForecastingProjectHolder projectHolder = getForecastingProjectHolder();
		// Precondition: finish is reached only while the FinishProjectPage is visible. Any other
		// page makes this cast throw ClassCastException.
		FinishProjectPage optionalStepCard = (FinishProjectPage) getVisibleChildWindow(stepsCardPanel);
		
		if (optionalStepCard.isProduceForecast()) {
			try {
			
				// this is a long running process, so show the busy indicator
				BusyStateIndicator.setBusy(true, rb.getString("OptionalStepCard.progressBar.message.txt"),
											rb.getString("ProjectDetailCard.progressBar.title"));		
				
				// The full save here contrasts with the partial save(true) used when no forecast
				// is produced.
				projectHolder.save();
			
				// Produce a forecast.
				projectHolder.run(100);
				
				// The event may be null and is fired only when present.
				ProjectEvent pevent = projectHolder.createDomainEvent(5);
				if(pevent != null){
					pevent.fire();
				}
				
				// The indicator is turned off before the dialog so the message is not hidden
				// behind it. The flag is cleared after the message so it is shown only once.
				if(projectHolder.isBackResetAsPerMinNOBS()) {
					//disposing the busy indicator before firing the msg dialog
					BusyStateIndicator.setBusy(false);
					
					MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), 
							MessageFormat.format(rb.getString("ProjectSetupWizard.isBackResetAsPerMinNOBS.fmt.txt"), 
																				new String[] {projectHolder.getBackEqualsTo().toString()}));
					projectHolder.clearBackResetAsPerMinNOBSflag();
				}
				else {
					BusyStateIndicator.setBusy(false);
				}
				
				// produce a forecast summary
				BusyStateIndicator.setBusy(true,rb.getString("ForecastSummaryAction.busyindicator.msg.txt"),
						rb.getString("ForecastSummaryAction.title.txt"));
				// A second busy indicator covers building and opening the forecast summary.
				ModalViewAction action = new ModalViewAction(new ForecastSummaryApplication(sessionHolder, projectHolder));
		 		
				Window parent = null;

				// The summary is parented to the owner of the wizard's own window. When that owner
				// is neither a JDialog nor a JFrame, no parent is set.
				parent = SwingUtil.getWindowAncestor(this);
				if (parent != null) 
					parent = (Window) parent.getParent() ;
				
				if (parent instanceof JDialog) {
					action.setParent((JDialog)parent);
				} else if (parent instanceof JFrame) {
					action.setParent((JFrame)parent);
				}
				
				action.actionPerformed(null);	
				BusyStateIndicator.setBusy(false);

			} catch (ForecastingException e) {
				// On failure the visible page's cancel runs. The error is reported only when some
				// page is visible.
				WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
				if(WizActivePage !=null) {
					// Show unhandled application error.
					boolean errorHandled = ApplicationErrorHandler.handleException(e); 
					
					if(!errorHandled) {
						WizActivePage.showMessageDialog(e);
					}
					
					WizActivePage.cancel(this);
				}
			} finally {
				// The finally block turns the indicator off on every path, including a failure
				// part-way through the forecast.
				BusyStateIndicator.setBusy(false);
			}
		}
		else {
			try {
				BusyStateIndicator.setBusy(true, rb.getString("OptionalStepCard.progressBar.message2.txt"),
						rb.getString("OptionalStepCard.SaveProject.title"));
				
				if (projectHolder != null) {
					
					// partially save the Forecasting project
					projectHolder.save(true);
				}
				
				// Either notify that a new project is available or close the current project
				if (ApplicationConfigurationHelper.showdataSpecView()) {
					projectHolder.createDomainEvent(0).fire();
				} else {
					sessionHolder.closeCurrentProject();
				}
				              
			} catch (ForecastingException e) {
				WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
				if(WizActivePage !=null) {
					// Show unhandled application error.
					boolean errorHandled = ApplicationErrorHandler.handleException(e); 
					
					if(!errorHandled) {
						WizActivePage.showMessageDialog(e);
					}
					
					WizActivePage.cancel(this);
				}	
			} finally {
				BusyStateIndicator.setBusy(false);
			}
		}
		
		// Runs after either branch, including after an error has cancelled through the visible
		// page.
		super.finish();	
		}

	/**
	 * Code to run when the cancel button is pressed.
	 */
	public void cancel() {
		// The window is disposed before the cancel event is fired.
		Window parent = SwingUtilities.getWindowAncestor(this);
		if (parent != null) {
			parent.dispose();
		}
		
		// Cancel Project needs to pass the project that is being cancelled
		if (projectHolder != null) {
			projectHolder.createDomainEvent(7).fire();
		}
		
		super.cancel();
	}

	/**
	 * Asks for confirmation. Only Yes cancels the active page and returns true. No, or closing the
	 * prompt, returns false and leaves the wizard open.
	 */
	public boolean deleteCurrentProjectOnCancel() {
   		int option = GenericOptionPane.showOptionDialog(this,
					rb.getString("ProjectSetupWizard.message.txt"),
					rb.getString("ProjectSetupWizard.title"),
					JOptionPane.YES_NO_OPTION);
		if (option != JOptionPane.YES_OPTION) {
			// User clicked NO. Cancel the close operation.
			return false;
		} else {
			WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
			if (WizActivePage != null) {
				WizActivePage.cancel(this);
			}

			return true;
		}
	}

	/*
	* Set the ForecastingProjectProperties passed in as the property of the wizard.
	*
	* @param projectProperties the ForecastingProjectProperties object used by the wizard.
        */
	public void setProjectProperties(ForecastingProjectProperties projectProperties) {
		this.projectProperties = projectProperties;
	}
	

	public ForecastingProjectProperties getProjectProperties() {
		return projectProperties;
	}
    
    
    /**
     * @param isReconcile the isReconcile to set
     */
    public void setReconcile(boolean isReconcile) {
        this.isReconcile = isReconcile;
    }

    
    /**
     * @return the isReconcile
     */
    public boolean getReconcile() {
        return isReconcile;
    }
    
    /**
     * @param isDirty the isDirty to set
     */
    public void setDirtyState(boolean isDirty) {
        this.isDirty = isDirty;
    }

    /**
     * @return is the dataspec in dirty state
     */
    public boolean isDirtyState() {
        return isDirty;
    }

	@Override
	public ForecastingSessionHolder getForecastingSessionHolder() {
		return sessionHolder;
	}

	@Override
	public DataSpecificationHolder getDataSpecificationHolder() {
		return dataSpecHolder;
	}

	@Override
	public void setDataSpecificationHolder(
			DataSpecificationHolder dataSpecHolder) {
		this.dataSpecHolder = dataSpecHolder;
	}

	@Override
	public ForecastingProjectHolder getForecastingProjectHolder() {
		return projectHolder;
	}

	@Override
	public void setForecastingProjectHolder(
			ForecastingProjectHolder projectHolder) {
		this.projectHolder = projectHolder;
	}

	/**
	 * The wizard panel itself is the view component.
	 */
	public Component getViewComponent() {
		return this;
	}

	/**
	 * This view is never editable, and setEditable ignores its argument.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean flag) {

	}

	public Class[] getNotifiableEvents() {
		Class[] notifiableEvents = new Class[1];
		notifiableEvents[0] = ProjectEvent.class;
		return notifiableEvents;
	}

    public boolean isDataSpecLoked() {
        return isDataSpecLoked;
    }

    public void setDataSpecLoked(boolean isDataSpecLoked) {
        this.isDataSpecLoked = isDataSpecLoked;
    }
  
}
