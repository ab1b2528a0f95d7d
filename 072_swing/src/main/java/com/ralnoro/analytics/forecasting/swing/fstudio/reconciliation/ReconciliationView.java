/*
 * Shows a status strip, a warning label and a button, that follows the reconciliation state of the
 * current project. The button is wired to either the override conflicts action or the
 * reconciliation failures action. Domain events set the current project and session holders, then
 * call doStatusCheck, which picks one of three states. The strip is hidden when clear, shows
 * failure at stage 7, and shows out of date for other stages. Each state changes which action
 * listens to the button, and two flags keep any listener from being added twice.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ShowOverrideConflicts;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ShowReconciliationFailures;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
  * A visual indicator of whether the project has been reconciled, and a button that shows the override
 * conflicts or the reconciliation failures.  This component is visible only if a hierarchy is present.
 */
public class ReconciliationView extends AbstractView implements ReceiverView {
    /**
     * Null until a project event sets it, and reset to null by tags 7 and 1; doStatusCheck does
     * nothing while it is null.
     */
    ForecastingProjectHolder _projectHolder = null;
    ForecastingSessionHolder _sessionHolder = null;
    JLabel _reconciliationStatusLabel;
    /**
     * Has no action listener until an indicator method attaches one; the two flags below record
     * which one is attached.
     */
    JButton _reconciliationButton;
    private JPanel mainPanel;
    /**
     * Loader used to find the warning icon in createMainPanel.
     */
    private ClassLoader cl;
    private ShowOverrideConflicts conflictsAction;
    private ShowReconciliationFailures failuresAction;
    /**
     * The holders the conflicts action was built with, compared by identity to decide when it must
     * be rebuilt.
     */
    private ForecastingProjectHolder conflictsProjectHolder;
    private ForecastingSessionHolder conflictsSessionHolder;
    private ForecastingProjectHolder failuresProjectHolder;
    private ForecastingSessionHolder failuresSessionHolder;

    /**
     * True while conflictsAction is registered on the button. Keeping add and remove paired means
     * one click runs the action only once.
     */
    private boolean conflictsActionAdded;
    private boolean failuresActionAdded;

    private static ResourceBundle rb = ResourceBundle.getBundle(
        "com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation.resources");

   /**
    * Creates a {@link ReconciliationView} for the specified session.  
    * @param sessionHolder the session
    */
   public ReconciliationView(ForecastingSessionHolder sessionHolder) {
    // The project holder stays null here, so the strip stays hidden until a project event arrives.
    _sessionHolder = sessionHolder;
    cl = getClass().getClassLoader();
    createMainPanel();
   }

   /**
    * This view has no editable state.
    */
   protected void doCustomSetEditable() {

   }

   /**
    * @return The GUI Component to be shown in the view.
    */
   public Component getViewComponent() {
    // The same panel is returned for the view's whole lifetime; only its visibility changes.
    return mainPanel;
   }

   /**
    * Updates the reconciliation indicator and the button's action in response to domain events.
    * @param event the event to be processed
    */
   public void processEvent(DomainEvent event) {
    // ID 0 events carry a ForecastingProject as their domain object. Tags 7 and 1 clear the
    // project and hide the strip before any cast is made.
    if ( event.getID() == 0 ) {
        if((event.getTag() == 7) || (event.getTag() == 1)) {
            _projectHolder =null;
            setComponentsVisibility(false);
            return;
        }
        ForecastingProject project = (ForecastingProject)event.getDomainObject();
        try {
            _projectHolder = DomainHolderMap.getProjectHolder(project);
            // Only tags other than 9, 0 and 8 may open the conflicts view at once. Tags 9, 0 and 8
            // only refresh the indicator.
            if ((event.getTag() != 9) && (event.getTag() != 0) && (event.getTag() != 8)) {
                doStatusCheck(true);
            }
            else if(event.getTag() == 9){
                doStatusCheck(false);
            }
            else {
                System.out.println("ReconciliationView.processEvent()");
                doStatusCheck(false);
            }
        }
        catch (ForecastingException e) {
            if (!ApplicationErrorHandler.handleException(e)) {
                GenericOptionPane.showErrorDialog(rb.getString("Reconciliation.errorDialog.message.txt"),
                        rb.getString("Reconciliation.errorDialog.title.txt"), e);
            }
        }
    }
    else if ( event.getID() == 1 ) {
        // IDs 1, 9 and 4 refresh the indicator with the holders already stored, never opening
        // conflicts.
        doStatusCheck(false);
    }
    else if (event.getID() == 9) {
        doStatusCheck(false);
    }
    else if (event.getID() == 4) {
        doStatusCheck(false);
    }
    else if ( ( event.getID() == 11 ) &&
                        ( event.getTag()  == 0 ) ) {
        // Only tag 0 of ID 11 replaces the session holder; other tags of that ID are ignored.
        ForecastingSession session = (ForecastingSession)event.getDomainObject();
        try {
            _sessionHolder = DomainHolderMap.getSessionHolder(session);
            doStatusCheck(false);
        }
        catch (ForecastingException e) {
            if (!ApplicationErrorHandler.handleException(e)) {
                GenericOptionPane.showErrorDialog(rb.getString("Reconciliation.errorDialog.message.txt"),
                        rb.getString("Reconciliation.errorDialog.title.txt"), e);
            }
        }
    }
   }


   /**
    * Returns the actual event objects to be received
    * by this view.
    * @return array whose elements are the classes of events
    * that this view is to listen to.
    */
   public Class[] getReceivableEvents() {
    // These classes decide which events reach processEvent, whose ID and tag checks then filter
    // them further.
    return new Class [] { ProjectEvent.class, ForecastableUnitEvent.class, MSLEvent.class, ModelRepositoryEvent.class, SessionEvent.class };
   }


   /**
    * Builds the strip once: the label with its icon, a 5-pixel strut, then the button. The initial
    * texts are replaced by the indicator methods, and the panel starts hidden.
    */
   private void createMainPanel() {
    mainPanel = new JPanel();
    mainPanel.setLayout( new BoxLayout( mainPanel, BoxLayout.X_AXIS ));

    Icon warningIcon = new ImageIcon( cl.getResource( "images/MessageWarning_16.gif" ));

    _reconciliationStatusLabel = new JLabel (rb.getString("ReconciliationView.outOfDateMessage.txt"));
    _reconciliationStatusLabel.setIcon( warningIcon );
    _reconciliationStatusLabel.setIconTextGap( 10 );
    _reconciliationStatusLabel.setHorizontalTextPosition( JLabel.TRAILING );

    _reconciliationButton = new JButton( rb.getString("ReconciliationView.reconcileButton.update.label.txt"));
    _reconciliationButton.setEnabled( true );

    mainPanel.add( _reconciliationStatusLabel );
    mainPanel.add( Box.createHorizontalStrut(5) );
    mainPanel.add( _reconciliationButton );

    setComponentsVisibility(false);
   }

   /**
    * Needs both holders. With either one null it returns without touching the strip, so the
    * previous state stays shown.
    */
   private void doStatusCheck(boolean showConflictsNow) {
    if (_projectHolder == null ) return;
    if (_sessionHolder == null) return;

        try {
            // Without a hierarchy, or with a reconciliation state of false, the indicator is
            // cleared whatever the stage is.
            if (!_projectHolder.getDataSpecificationHolder().isHierarchyPresent() || !_projectHolder.getReconciliationState()) {
                setClearIndicator();
                return;
            }
            int stage = _projectHolder.getStage();

            // The final-stage test comes first. With a final stage of 8, stage 8 clears, stage 7
            // shows failure, and stage 5 or 6 shows out of date. If the final stage were 7, stage
            // 7 would clear rather than fail.
            if (stage == _projectHolder.getExpectedFinalStage()) {
                System.out.println("ReconciliationView.doStatusCheck()-" + stage);
                setClearIndicator();
            }
            else if (stage == 7) {
                setFailedIndicator();
            }
            else {
                setOutOfDateIndicator();
                // Runs after setOutOfDateIndicator, so the conflicts action has already been
                // rebuilt for the current holders.
                if(stage == 6 && showConflictsNow){ // show the conflicts immediately, if applicable.
                    // if there are conflicts or failures, show them.
                    OverrideStatus status = _projectHolder.getStatisticalOverrideStatus();
                    if(status.isValid() && ((status.isConflictPresent() && status.isConflictDisplayEnabled()) || (status.isFailurePresent() && status.isFailureDisplayEnabled()))){
                        // The event has the button as its source, as a click on it would.
                        getConflictsAction().actionPerformed(new ActionEvent(_reconciliationButton, ActionEvent.ACTION_PERFORMED, null));
                    }
                }
            }
        } catch (ForecastingProjectException ex) {
            // Both catch clauses handle errors the same way: the handler first, then a dialog only
            // when the handler returns false.
            if (!ApplicationErrorHandler.handleException(ex)) {
                GenericOptionPane.showErrorDialog( rb.getString("Reconciliation.errorDialog.message.txt"),
                      rb.getString("Reconciliation.errorDialog.title.txt"), ex);
            }
        } catch (ForecastingException ex) {
            if (!ApplicationErrorHandler.handleException(ex)) {
                GenericOptionPane.showErrorDialog( rb.getString("Reconciliation.errorDialog.message.txt"),
                      rb.getString("Reconciliation.errorDialog.title.txt"), ex);
            }
        }
   }

   /**
    * Shows the strip with the reconcile text and makes the conflicts action the button's only
    * listener, removing the failures action if it is attached.
    */
   private void setOutOfDateIndicator() {
    setComponentsVisibility(true);
    _reconciliationStatusLabel.setText( rb.getString("ReconciliationView.outOfDateMessage.txt") );
    _reconciliationButton.setText( rb.getString("ReconciliationView.reconcileButton.reconcile.label.txt") );
    _reconciliationButton.setToolTipText( rb.getString("ReconciliationView.reconcileButton.reconcile.tooltip.txt") );

     // This call refreshes conflictsAction for the current holders before the flag check, so an
     // outdated attached action is swapped before the add is decided.
     getConflictsAction();
     if(!conflictsActionAdded) {
           _reconciliationButton.addActionListener( getConflictsAction() );
         conflictsActionAdded = true;
     }
     if(failuresActionAdded) {
        _reconciliationButton.removeActionListener( getFailuresAction() );
        failuresActionAdded = false;
     }

   }

   /**
    * Hides the strip and detaches whichever action is attached, so the hidden button keeps no
    * listener.
    */
   private void setClearIndicator() {
    setComponentsVisibility(false);
    if(conflictsActionAdded) {
           _reconciliationButton.removeActionListener( getConflictsAction() );
           conflictsActionAdded = false;
    }
    if(failuresActionAdded) {
           _reconciliationButton.removeActionListener( getFailuresAction() );
           failuresActionAdded = false;
    }
    System.out.println("ReconciliationView.setClearIndicator()");

   }

   /**
    * The stage 7 counterpart of setOutOfDateIndicator, making the failures action the button's
    * only listener.
    */
   private void setFailedIndicator() {
    setComponentsVisibility(true);
    _reconciliationStatusLabel.setText( rb.getString("ReconciliationView.failedMessage.txt") );
    _reconciliationButton.setText( rb.getString("ReconciliationView.reconcileButton.view.label.txt") );
    _reconciliationButton.setToolTipText( rb.getString("ReconciliationView.reconcileButton.view.tooltip.txt") );
    // Refreshes failuresAction for the current holders before the flag check, as in
    // setOutOfDateIndicator.
    getFailuresAction();
    if(!failuresActionAdded) {
        _reconciliationButton.addActionListener( getFailuresAction() );
        failuresActionAdded = true;
    }
    if(conflictsActionAdded) {
        _reconciliationButton.removeActionListener( getConflictsAction() );
        conflictsActionAdded = false;
    }

   }

    /**
     * Created with the current holders, and created again when the holders change. The old action
     * stops receiving events, and an attached one is replaced on the button by the new one.
     */
    private ShowOverrideConflicts getConflictsAction(){
        if(conflictsAction == null || conflictsProjectHolder != _projectHolder || conflictsSessionHolder != _sessionHolder) {
            ShowOverrideConflicts old = conflictsAction;
            conflictsAction = new ShowOverrideConflicts(_projectHolder, _sessionHolder);
            conflictsProjectHolder = _projectHolder;
            conflictsSessionHolder = _sessionHolder;
            if(old != null) SubscriptionTokenFactory.createToken().unregister( old );
            // A swap is needed only while the old action is attached. Otherwise the caller's flag
            // check adds the new one.
            if(conflictsActionAdded) {
                _reconciliationButton.removeActionListener( old );
                _reconciliationButton.addActionListener( conflictsAction );
            }
        }
        return conflictsAction;
    }

    /**
     * Follows the same rule as getConflictsAction, for the failures action. It is rebuilt when
     * absent or when either holder differs by identity. The old one is unregistered from events
     * and swapped on the button if attached.
     */
    private ShowReconciliationFailures getFailuresAction() {
        if(failuresAction == null || failuresProjectHolder != _projectHolder || failuresSessionHolder != _sessionHolder) {
            ShowReconciliationFailures old = failuresAction;
            failuresAction = new ShowReconciliationFailures(_projectHolder, _sessionHolder);
            failuresProjectHolder = _projectHolder;
            failuresSessionHolder = _sessionHolder;
            if(old != null) SubscriptionTokenFactory.createToken().unregister( old );
            if(failuresActionAdded) {
                _reconciliationButton.removeActionListener( old );
                _reconciliationButton.addActionListener( failuresAction );
            }
        }
        return failuresAction;
    }

   /**
    * Only the panel is toggled; the label and button stay visible inside it.
    */
   private void setComponentsVisibility(boolean visible) {
    mainPanel.setVisible( visible );
   }

   }
