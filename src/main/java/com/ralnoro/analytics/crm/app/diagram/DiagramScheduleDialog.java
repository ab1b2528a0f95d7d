package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.DiagramScheduleDetailsCommand;
import com.ralnoro.analytics.crm.app.commands.ExecuteDiagramCommand;
import com.ralnoro.analytics.crm.app.commands.NotificationCommand;
import com.ralnoro.analytics.crm.app.commands.ScheduleDiagramCommand;
import com.ralnoro.analytics.crm.app.commands.SyncDiagramScheduleCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanel;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.schedule.GanttTask;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Dialog that lets the user schedule a diagram to run.
 * 
 */
public class DiagramScheduleDialog extends BaseDialog {

    private FlowInterface _flow;
    private FlowDO _flowDO;
    private GanttPanel _ganttPanel;
    private JButton _scheduleButton = null;
    private JButton _syncButton = null;
    private JButton _executeButton;
    private JButton _sendButton;
    private JButton _notificationsButton;

    // the columns we want to show in the Gantt panel
    private static final int[] GANTT_COLUMNS = new int[] { 2, 5, 6 };

    /**
     * Construct the dialog.
     */
    public DiagramScheduleDialog(Frame owner, FlowInterface flow, FlowDO flowDO) {
        // The fields are assigned before initDialog so that _flowDO is already set if the content
        // panel, whose Gantt model is built from _flowDO, is created during initialization.
        super(owner);

        _flow = flow;
        _flowDO = flowDO;

        // The flowDO argument must not be null, because its name fills the title format.
        setTitle(AppResources.getResource("DiagramScheduleDialog.title.fmt", new Object[] { flowDO.getName() }));

        initDialog("maug_schedule_diagram");  //$NON-NLS-1$

        setOKButtonText("closeButton.txt");
    }

    public FlowInterface getFlow() {
        return _flow;
    }

    /**
     * buildGanttModel always adds the flow task before anything else, so for a model built here
     * this is the diagram's own task.
     */
    public GanttTask getDiagramTask() {
        // the first task in the model should be the diagram task
        return _ganttPanel.getModel().getFirstTask();
    }

    /**
     * Refresh the dialog from the diagram 
     */
    public void refreshDialog(FlowDO flowDO) {
        // _flowDO is replaced before the model so that later readiness checks in
        // updateControlStates read the same diagram the Gantt panel shows.
        _flowDO = flowDO;
        _ganttPanel.resetModel(buildGanttModel(flowDO));
    }

    /**
     * Turn a busy cursor on and off and disable/enable buttons.
     */
    @Override
    public void setWaitingState(boolean busy) {
        _ganttPanel.setWaitingState(busy);

        // disable execute/send buttons while waiting for op to complete
        // do not disable the OK button
        _executeButton.setEnabled(!busy);
        _sendButton.setEnabled(!busy);

        _scheduleButton.setEnabled(!busy);
        _syncButton.setEnabled(!busy);

        // createCustomButtons creates this button whether or not notifications are enabled, so it
        // is toggled here even when it was never added to the panel.
        _notificationsButton.setEnabled(!busy);

        // let base class do the work of setting close button state
        super.setWaitingState(busy);
    }

    /**
     * Update the enable/disable state of controls in the dialog.
     */
    @Override
    protected void updateControlStates() {
        // Sync is allowed only for a scheduled flow task; an empty model leaves it disabled.
        boolean canSync = false;

        GanttTask flowTask = _ganttPanel.getModel().getFirstTask();

        if ( flowTask != null ) {
            canSync = flowTask.isScheduled();
        }

        _syncButton.setEnabled(canSync);
        // Execute and send share one readiness rule. The schedule button is not touched here, so
        // it stays enabled.
        _executeButton.setEnabled(_flowDO.isReadyForExecution());
        _sendButton.setEnabled(_flowDO.isReadyForExecution());
    }

    /**
     * Build the dialog's content panel.
     */
    @Override
    protected JPanel createContentPanel() {

        JPanel panel = new JPanel(new BorderLayout());

        // create the gantt panel
        _ganttPanel = new GanttPanel(buildGanttModel(_flowDO), true, false, GANTT_COLUMNS) {

            // override to add a button that displays notifications assigned to this flow
            @Override
            protected void createCustomButtons(JPanel panel) {
                // The button is built and wired in every case, and only its placement depends on
                // the notification setting. This keeps _notificationsButton non-null for
                // setWaitingState.
                _notificationsButton = new JButton(AppResources.getResource("DiagramScheduleDialog.notificationsButton.txt"));

                _notificationsButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        NotificationCommand cmd = new NotificationCommand(DiagramScheduleDialog.this.getFlow(), "Execution");
                        cmd.execute(DiagramScheduleDialog.this);
                    }
                });

                // only add button if notifications are enabled
                if (AppHelper.isNotificationEnabled()) {
                    panel.add(_notificationsButton);
                }
            }
        };

        // The 700 x 300 preferred size gives the centre region its initial size.
        _ganttPanel.setPreferredSize(new Dimension(700, 300));
        // Selection is turned off, so the panel only displays tasks.
        _ganttPanel.setSelectionAllowed(false);

        panel.add(_ganttPanel, BorderLayout.CENTER);

        // add panel with schedule/execute/send buttons
        panel.add(createBottomPanel(), BorderLayout.SOUTH);

        return panel;
    }

    /**
     * No cancel button for this dialog.
     */
    @Override
    protected boolean hasCancelButton() {
        return false;
    }

    /**
     * Build the panel that shows the schedule/execute/send buttons.
     * Only expose the execute/send buttons if user has the MAExecuteCampaign permission.
     * @return a panel with buttons
     */
    private JPanel createBottomPanel() {

        JPanel panel = new JPanel(new GridBagLayout());       
        GridBagConstraints gc = new GridBagConstraints();

        // The schedule group sits in column 0 with a 12 px right gap that separates it from the
        // execute group.
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(6, 0, 0, 12);
        panel.add(createSchedulePanel(), gc);

        gc.gridx = 1;
        // The top inset of 6 px is the same as the schedule group's, so both titled boxes line up.
        // Anchor WEST carries over from the reused constraints.
        gc.insets = new Insets(6, 0, 0, 0);
        panel.add(createExecutePanel(), gc);

        // This empty filler is the only cell with a horizontal weight. It absorbs all extra width,
        // which keeps both button groups at the left edge.
        gc.gridx = 2;
        gc.weightx = 1;
        panel.add(new JPanel(), gc);

        return panel;
    }

    /**
     * Build the panel that shows the schedule and sync buttons.
     * These buttons are always visible
     */
    private JPanel createSchedulePanel() {

        JPanel panel = new JPanel(new GridBagLayout());

        TitledBorder border =
            BorderFactory.createTitledBorder(AppResources.getResource("DiagramScheduleDialog.schedule.groupbox.title"));

        // The title border is outside and 11 px of padding is inside, so the buttons do not touch
        // the titled frame.
        panel.setBorder(
            BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(
                                                                                       11, 11,
                                                                                       11, 11)));

        GridBagConstraints gc = new GridBagConstraints();

        _scheduleButton = new JButton(AppResources.getResource("DiagramScheduleDialog.scheduleButton.txt"));

        _scheduleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSchedule();
            }
        });

        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_scheduleButton, gc);

        _syncButton = new JButton(AppResources.getResource("DiagramScheduleDialog.syncCalendarsButton.txt"));

        _syncButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSync();
            }
        });

        // The last button takes all the spare height. With anchor NORTH, both buttons stay at the
        // top and the gap grows below them. The first button's 6 px bottom inset spaces the pair.
        gc.gridy++;
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_syncButton, gc);

        return panel;
    }

    /**
     * Build the panel that shows the execute and send buttons.
     * These buttons are only visible if the user has the MAExecuteCampaign permission.
     */
    private JPanel createExecutePanel() {

        JPanel panel = new JPanel(new GridBagLayout());

        TitledBorder border =
            BorderFactory.createTitledBorder(AppResources.getResource("DiagramScheduleDialog.execute.groupbox.title"));

        panel.setBorder(
            BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(
                                                                                       11, 11,
                                                                                       11, 11)));

        GridBagConstraints gc = new GridBagConstraints();

        _executeButton = new JButton(AppResources.getResource("DiagramScheduleDialog.executeButton.txt"));

        _executeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onExecute();
            }
        });

        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_executeButton, gc);

        // send button text depends on whether the user has MAScheduleCampaign
        String resKey = (AppHelper.checkPermission("MAScheduleCampaign"))
                                                                                 ? "DiagramScheduleDialog.sendButton.dialog.txt"
                                                                                 : "DiagramScheduleDialog.sendButton.noDialog.txt";

        // Both buttons are created even when the panel is later hidden for lack of
        // MAExecuteCampaign. This way setWaitingState and updateControlStates can always reference
        // them.
        _sendButton = new JButton(AppResources.getResource(resKey));

        _sendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSend();
            }
        });

        gc.gridy++;
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_sendButton, gc);

        // only show panel if user has MAExecuteCampaign permission
        panel.setVisible(AppHelper.checkPermission("MAExecuteCampaign"));

        return panel;
    }

    /**
     * Called when the user wants to schedule the diagram.
     */
    private void onSchedule() {
        DiagramScheduleDetailsCommand cmd = new DiagramScheduleDetailsCommand();
        cmd.execute(this);
    }

    /**
     * Called when the user wants to sync a diagram's calendars.
     */
    private void onSync() {
        SyncDiagramScheduleCommand cmd = new SyncDiagramScheduleCommand();
        cmd.execute(this);
    }

    /**
     * Called when the user wants to execute the diagram.
     */
    private void onExecute() {
        ExecuteDiagramCommand cmd = new ExecuteDiagramCommand();
        cmd.execute(this);
    }

    /**
     * Called when the user wants to send the plan.
     */
    private void onSend() {
        ScheduleDiagramCommand cmd = new ScheduleDiagramCommand();
        cmd.execute(this);
    }

    /**
     * Build the model for the schedule.
     * @return a model object with diagram task and annotations
     */
    private GanttPanelModel buildGanttModel(FlowDO flowDO) {
        GanttPanelModel model = new GanttPanelModel();

        // flowDO must have a schedule, since its dates and annotations are read unconditionally.
        ScheduleDO schedule = flowDO.getSchedule();

        GanttTask flowTask = new GanttTask();

        flowTask.setId(flowDO.getId());
        flowTask.setName(flowDO.getName());
        flowTask.setStartDate(flowDO.getSchedule().getStartDate());
        flowTask.setEndDate(flowDO.getSchedule().getEndDate());
        flowTask.setIcon(GanttTask.DIAGRAM_ICON);

        // The flow task is added before any other task. getDiagramTask and updateControlStates
        // read it as the first task.
        model.addTask(flowTask);

        // determine status of plan
        try {
            // Status stays unset when no schedule flow exists. A submitted flow takes precedence
            // over one that merely exists.
            if (AppHelper.scheduleFlowExists(flowDO.getScheduleFlowId())) {
                if (AppHelper.scheduleFlowSubmitted(flowDO.getScheduleFlowId())) {
                    flowTask.setStatus("flowSubmitted");
                } else {
                    flowTask.setStatus("flowExists");
                }
            }
        }
        catch (Exception exp) {
            // A failed status lookup is reported but not rethrown. The model is still returned,
            // with annotations and with no status on the task.
            ErrorHandlerFactory.getInstance().handleException(exp);
        }

        // add future annotations to the model
        GanttHelper.addFutureAnnotations(model, schedule, flowTask.getId());

        return model;
    }
}
