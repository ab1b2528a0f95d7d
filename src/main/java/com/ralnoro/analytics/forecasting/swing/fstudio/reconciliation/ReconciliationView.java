/*
 * Shows a warning label and button that report whether a project's reconciliation is out of date
 * or has failed, and keeps them in step with domain events. processEvent updates the current
 * project and session holders and calls doStatusCheck. That method picks one of three states:
 * clear hides the panel, out-of-date offers reconciling through the override-conflicts action, and
 * failed offers the failures view. Both actions are cached per holder pair and rebuilt when either
 * holder changes. The two added flags track which action is attached to the button, so each is
 * attached at most once.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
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
import javax.swing.SwingConstants;

public class ReconciliationView extends AbstractView implements ReceiverView {

    /**
     * Null until a project event supplies a project, and reset to null on tags 7 and 1;
     * doStatusCheck does nothing while it is null.
     */
    ForecastingProjectHolder _projectHolder = null;
    ForecastingSessionHolder _sessionHolder = null;

    JLabel _reconciliationStatusLabel;
    JButton _reconciliationButton;
    private JPanel mainPanel;
    private ClassLoader cl;
    private ShowOverrideConflicts conflictsAction;
    private ShowReconciliationFailures failuresAction;
    /**
     * Holders the cached conflicts action was built with, compared by reference to tell when it
     * must be rebuilt.
     */
    private ForecastingProjectHolder conflictsProjectHolder;
    private ForecastingSessionHolder conflictsSessionHolder;
    private ForecastingProjectHolder failuresProjectHolder;
    private ForecastingSessionHolder failuresSessionHolder;
    /**
     * Mirror whether each cached action is currently a listener on the button; listeners are added
     * or removed only through these flags, so neither is added twice.
     */
    private boolean conflictsActionAdded;
    private boolean failuresActionAdded;
    /**
     * Read once from the session in the constructor; a later session event replaces the holder but
     * does not change this flag.
     */
    private boolean isCapable;
    
    private static ResourceBundle rb=ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation.resources" );

    public ReconciliationView(ForecastingSessionHolder sessionHolder) {
        _sessionHolder = sessionHolder;
        if(_sessionHolder != null) {
            try {
                UserContext userDescription=_sessionHolder.getUserDescription();
                if(userDescription != null) {
                    isCapable=userDescription.actions.get(UserAction.RECONCILE_FORECASTS);
                }
            } catch (ForecastingSessionException ex) {
            }
        }
        // Loader used to find the warning icon; it must be set before createMainPanel runs.
        cl =ReconciliationView.this.getClass().getClassLoader();
        // Runs after the capability lookup because it enables the button from isCapable.
        createMainPanel();
    }

    protected void doCustomSetEditable() {
    }

    public Component getViewComponent() {
        return mainPanel;
    }

    public void processEvent(DomainEvent event) {

        // For ID 0, tags 7 and 1 drop the project and hide the panel; every other tag resolves the
        // holder for the event's project and re-checks.
        if (event.getID() == 0) {
            if(event.getTag() == 7 || event.getTag() == 1) {
                _projectHolder = null;
                setComponentsVisibility(false);
            } else {
                ForecastingProject project =(ForecastingProject)event.getDomainObject();
                try {
                    _projectHolder = DomainHolderMap.getProjectHolder(project);
                    // Tags 9, 0 and 8 re-check without opening the conflicts view, and both inner
                    // branches make the same call. Any other tag passes true, so a stage-6 project
                    // with displayable conflicts or failures opens the view at once.
                    if (event.getTag() == 9 || event.getTag() == 0 || event.getTag() == 8) {
                        if(event.getTag() == 9) {
                            doStatusCheck(false);
                        } else {
                            doStatusCheck(false);
                        }
                    } else {
                        doStatusCheck(true);
                    }
                } catch (ForecastingException fex) {
                    if (!ApplicationErrorHandler.handleException(fex)) {
                        GenericOptionPane.showErrorDialog(rb.getString("Reconciliation.errorDialog.message.txt"), rb.getString("Reconciliation.errorDialog.title.txt"), fex);
                    }
                }
            }
        } else if (event.getID() == 1) {
            // IDs 1, 9 and 4 only re-check with the current holders.
            doStatusCheck(false);
        } else if (event.getID() == 9) {
            doStatusCheck(false);
        } else if (event.getID() == 4) {
            doStatusCheck(false);
        } else if (event.getID() == 11 && event.getTag() == 0){
            ForecastingSession session = (ForecastingSession) event.getDomainObject();
            try {
                _sessionHolder = DomainHolderMap.getSessionHolder(session);
                doStatusCheck(false);
            } catch (ForecastingException fex) {
                if (!ApplicationErrorHandler.handleException(fex)) {
                    GenericOptionPane.showErrorDialog(rb.getString("Reconciliation.errorDialog.message.txt"), rb.getString("Reconciliation.errorDialog.title.txt"), fex);
                }
            }
        }
    }

    public Class[] getReceivableEvents() {
        // Returns a fresh array of the five event types this view receives.
        Class[] classes = {ProjectEvent.class, ForecastableUnitEvent.class, MSLEvent.class, ModelRepositoryEvent.class, SessionEvent.class};
        return classes;
    }

    private void createMainPanel() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        // Resolved from the class loader root, not relative to this package.
        Icon warningIcon = new ImageIcon(cl.getResource("images/MessageWarning_16.gif")); // NOI18N

        _reconciliationStatusLabel = new JLabel(rb.getString("ReconciliationView.outOfDateMessage.txt"));
        _reconciliationStatusLabel.setIcon(warningIcon);
        _reconciliationStatusLabel.setIconTextGap(10);
        _reconciliationStatusLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
        _reconciliationButton = new JButton(rb.getString("ReconciliationView.reconcileButton.update.label.txt"));
        // Enablement is set again on every status check.
        _reconciliationButton.setEnabled(isCapable);
        mainPanel.add(_reconciliationStatusLabel);
        mainPanel.add(Box.createHorizontalStrut(5));
        mainPanel.add(_reconciliationButton);
        // Hidden until a status check chooses a visible state.
        setComponentsVisibility(false);
    }

    private void doStatusCheck(boolean showConflictsNow) {
        // Both holders are needed; until a project and a session have arrived, the panel keeps its
        // current state.
        if (_projectHolder != null && _sessionHolder != null) {
            try {
                // Called first so the cached action is rebuilt for the current holders before
                // anything below uses it.
                getConflictsAction().setEnabled(isCapable);
                _reconciliationButton.setEnabled(isCapable);
                _reconciliationStatusLabel.setEnabled(isCapable);
                // A project without a hierarchy, or whose reconciliation state is false, counts as
                // clear whatever its stage.
                if (!_projectHolder.getDataSpecificationHolder().isHierarchyPresent() || !_projectHolder.getReconciliationState()) {
                    setClearIndicator();
                    return;
                }
                int stage = _projectHolder.getStage();
                // Order matters: the final stage is clear, stage 7 is failed, and any other stage
                // is out of date. For example, stage 5 with final stage 8 shows out of date, and
                // stage 6 may also open the conflicts view.
                if(stage == _projectHolder.getExpectedFinalStage()) {
                    setClearIndicator();
                    return;
                }else {
                    if(stage == 7) {
                        setFailedIndicator();
                        return;
                    }
                    setOutOfDateIndicator();
                    if(stage == 6 && showConflictsNow) {
                        OverrideStatus overrideStatus=_projectHolder.getStatisticalOverrideStatus();
                        if( overrideStatus.isValid() && ((overrideStatus.isConflictPresent() &&
                            overrideStatus.isConflictDisplayEnabled()) ||
                            (overrideStatus.isFailurePresent() &&
                            overrideStatus.isFailureDisplayEnabled()))) {
                            // Invokes the action directly with an event whose source is the
                            // button, as a click on it would.
                            getConflictsAction().actionPerformed(new ActionEvent(_reconciliationButton, ActionEvent.ACTION_PERFORMED, null));
                        }
                    }
                } 
            } catch (ForecastingProjectException fpe) {
                if (!ApplicationErrorHandler.handleException(fpe)) {
                    GenericOptionPane.showErrorDialog(rb.getString("Reconciliation.errorDialog.message.txt"), rb.getString("Reconciliation.errorDialog.title.txt"), fpe);
                }
            } catch (ForecastingException fex) {
                if (!ApplicationErrorHandler.handleException(fex)) {
                    GenericOptionPane.showErrorDialog(rb.getString("Reconciliation.errorDialog.message.txt"), rb.getString("Reconciliation.errorDialog.title.txt"), fex);
                }
            }
        }
    }

    /**
     * Switches to the out-of-date state: reconcile text and tooltip, conflicts action attached,
     * failures action detached.
     */
    private void setOutOfDateIndicator() {
        setComponentsVisibility(true);
        _reconciliationStatusLabel.setText(rb.getString("ReconciliationView.outOfDateMessage.txt"));
        _reconciliationButton.setText(rb.getString("ReconciliationView.reconcileButton.reconcile.label.txt"));
        _reconciliationButton.setToolTipText(rb.getString("ReconciliationView.reconcileButton.reconcile.tooltip.txt"));
        if(!conflictsActionAdded){
            _reconciliationButton.addActionListener(getConflictsAction());
            conflictsActionAdded=true;
        }
        if(failuresActionAdded){
            _reconciliationButton.removeActionListener(getFailuresAction());
            failuresActionAdded=false;
        }
    }

    /**
     * Hides the panel and detaches both actions, so a hidden button carries neither.
     */
    private void setClearIndicator() {
        setComponentsVisibility(false);
        if(conflictsActionAdded){
            _reconciliationButton.removeActionListener(getConflictsAction());
            conflictsActionAdded=false;
        }
        if(failuresActionAdded){
            _reconciliationButton.removeActionListener(getFailuresAction());
            failuresActionAdded=false;
        }
    }

    /**
     * Switches to the failed state: view text and tooltip, failures action attached, conflicts
     * action detached.
     */
    private void setFailedIndicator() {
        setComponentsVisibility(true);
        _reconciliationStatusLabel.setText(rb.getString("ReconciliationView.failedMessage.txt"));
        _reconciliationButton.setText(rb.getString("ReconciliationView.reconcileButton.view.label.txt"));
        _reconciliationButton.setToolTipText(rb.getString("ReconciliationView.reconcileButton.view.tooltip.txt"));
        getFailuresAction();
        if(!failuresActionAdded){
            _reconciliationButton.addActionListener(getFailuresAction());
            failuresActionAdded=true;
        }
        if(conflictsActionAdded){
            _reconciliationButton.removeActionListener(getConflictsAction());
            conflictsActionAdded=false;
        }

    }

    /**
     * Created with the current holders, and created again when the holders change. The old action
     * stops receiving events, and an attached one is replaced on the button by the new one.
     */
    private ShowOverrideConflicts getConflictsAction(){
        // Holders are compared by reference, so a new holder object rebuilds the action even if it
        // wraps the same project.
        if(conflictsAction==null || conflictsProjectHolder != _projectHolder || conflictsSessionHolder != _sessionHolder){
            ShowOverrideConflicts old = conflictsAction;
            conflictsAction = new ShowOverrideConflicts(_projectHolder, _sessionHolder);
            conflictsProjectHolder = _projectHolder;
            conflictsSessionHolder = _sessionHolder;
            if(old != null) SubscriptionTokenFactory.createToken().unregister(old);
            if(conflictsActionAdded){
                _reconciliationButton.removeActionListener(old);
                _reconciliationButton.addActionListener(conflictsAction);
            }
        }
        return conflictsAction;
    }

    /**
     * Cached the same way as getConflictsAction, and created again when the holders change.
     */
    private ShowReconciliationFailures getFailuresAction(){
        if(failuresAction==null || failuresProjectHolder != _projectHolder || failuresSessionHolder != _sessionHolder){
            ShowReconciliationFailures old = failuresAction;
            failuresAction = new ShowReconciliationFailures(_projectHolder, _sessionHolder);
            failuresProjectHolder = _projectHolder;
            failuresSessionHolder = _sessionHolder;
            if(old != null) SubscriptionTokenFactory.createToken().unregister(old);
            if(failuresActionAdded){
                _reconciliationButton.removeActionListener(old);
                _reconciliationButton.addActionListener(failuresAction);
            }
        }
        return failuresAction;
    }

    /**
     * Visibility is set on the whole panel, so the label and button always show or hide together.
     */
    private void setComponentsVisibility(boolean show) {
        mainPanel.setVisible(show);
    }
}
