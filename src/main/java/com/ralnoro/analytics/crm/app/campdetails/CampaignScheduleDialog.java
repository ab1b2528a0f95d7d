/*
 * Shows one campaign and its line items in a Gantt panel inside a dialog, with buttons that pass
 * the dialog itself to a schedule-details command and a calendar-sync command. The campaign is
 * read from the model's first task, so the model must hold the campaign as that first task before
 * the constructor runs. Selection changes reported by the Gantt panel come in through
 * actionPerformed and re-derive which buttons are enabled. The approved and group-member flags
 * given at construction gate the OK button, the Create Schedule action and the Sync button.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.CampaignScheduleDetailsCommand;
import com.ralnoro.analytics.crm.app.commands.SyncCampaignScheduleCommand;
import com.ralnoro.analytics.crm.app.schedule.GanttPanel;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.schedule.GanttTask;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class CampaignScheduleDialog extends BaseDialog implements ActionListener {

    private GanttPanel        _ganttPanel;
    private GanttPanelModel   _ganttModel;
    /**
     * Both buttons stay null until init builds the button panel, so setWaitingState and
     * updateControlStates must not run before construction finishes.
     */
    private JButton           _createSchedule       = null;
    private JButton           _syncCalendars        = null;
    /**
     * When true, OK is disabled and Create Schedule shows a message instead of running its
     * command.
     */
    private boolean           _isApproved           = false;
    /**
     * When true, updateControlStates never enables the Sync button.
     */
    private boolean           _memberOfGroup = false;

    public CampaignScheduleDialog(Frame owner, GanttPanelModel model) {
        // Defaults to not approved and not a group member, so OK stays enabled and Sync depends
        // only on the selected task.
        this(owner, model, false, false);
    }

    public CampaignScheduleDialog(Frame owner, GanttPanelModel model, boolean isApproved, boolean memberOfGroup) {
        super(owner);
        _isApproved = isApproved;
        _memberOfGroup = memberOfGroup;
        _ganttModel = model;
        // Must follow the assignment of _ganttModel, because the title reads the campaign name
        // from the model's first task; if that task's source object is not a CampaignDO, the cast
        // throws ClassCastException.
        setTitle(AppResources.getResource("CampaignScheduleDialog.title.fmt", new Object[] { getCampaignData().getName() }));
        init();
    }

    public CampaignDO getCampaignData() {
        return (CampaignDO)(_ganttModel.getFirstTask().getSourceObject());
    }

    public Object getSelectedObject() {
        return _ganttPanel.getSelectedObject();
    }

    public GanttTask getSelectedTask() {
        return _ganttPanel.getSelectedTask();
    }

    public List getLineItems() {
        return _ganttModel.getSourceObjects();
    }

    public List getAllCommunications() {
        return _ganttModel.getTasksByClass(CommunicationDO.class);
    }

    /**
     * Returns true as soon as any task returned by getSubTree is scheduled, and false when none is
     * or the subtree is empty.
     */
    public boolean subtreeScheduled(GanttTask task) {
        List taskList = _ganttModel.getSubTree(task);
        Iterator iter = taskList.iterator();
        GanttTask t = null;
        while (iter.hasNext()) {
            t = (GanttTask)iter.next();
            if (t.isScheduled())
                return true;
        }
        return false;
    }

    public GanttPanelModel getGanttPanelModel() {
        return _ganttModel;
    }

    /**
     * getCampaignData and the other getters read the new model afterwards, but the title set in
     * the constructor is not recomputed.
     */
    public void refreshDialog(GanttPanelModel model) {
        _ganttModel = model;
        _ganttPanel.resetModel(_ganttModel);
    }

    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();
        // Other action commands from the Gantt panel are ignored.
        if (cmd.equals("selectionChanged")) {
            updateControlStates();
        }
    }

    /**
     * Passing false re-enables both command buttons without rechecking the selection or the
     * group-member flag.
     */
    public void setWaitingState(boolean waiting) {
        _createSchedule.setEnabled(!waiting);
        _syncCalendars.setEnabled(!waiting);
        _ganttPanel.setWaitingState(waiting);
        super.setWaitingState(waiting);
    }

    protected void updateControlStates() {
        boolean taskSelected = false;
        boolean syncEnabled = false;
        GanttTask selTask = getSelectedTask();
        if (selTask != null) {
            taskSelected = true;
            // For example, a selected scheduled task enables Sync for a non-member, while a group
            // member gets Sync disabled even when the task is scheduled.
            syncEnabled = (! _memberOfGroup) && selTask.isScheduled();
        }
        _createSchedule.setEnabled(taskSelected);
        _syncCalendars.setEnabled(syncEnabled);
        // The OK state depends only on approval, not on the selection.
        setOKButtonEnabled(! _isApproved);
    }

    private void init() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.setPreferredSize(new Dimension(800,500));
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        _ganttPanel = new GanttPanel(_ganttModel, true, false);
        mainPanel.add(_ganttPanel, BorderLayout.CENTER);
        // The dialog listens to its own Gantt panel, and this is how selection changes reach
        // updateControlStates.
        _ganttPanel.addActionListener(this);
        //
        //  Add the button panel
        //
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // Create Schedule button
        _createSchedule = new JButton(AppResources.getResource("CampaignScheduleDialog.scheduleButton.txt"));
        _createSchedule.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createSchedule();
            }
        });
        // Starts disabled until a selection arrives through updateControlStates.
        _createSchedule.setEnabled(false);
        buttonPanel.add(_createSchedule);
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        //
        // Add the Sync Calendars button
        //
        _syncCalendars = new JButton(AppResources.getResource("CampaignScheduleDialog.syncCalendarsButton.txt"));
        _syncCalendars.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                syncCalendars();
            }
        });
        _syncCalendars.setEnabled(false);
        buttonPanel.add(_syncCalendars);
        //
        // Add OK, Cancel & Help buttons
        //
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createCancelButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createHelpButton("maug_name_schedule"));
        return buttonPanel;
    }

    private void createSchedule() {
        // An approved campaign cannot be rescheduled, so the user gets an explanatory message
        // instead of the command.
        if (_isApproved)
            MAOptionPane.showMessage(AppResources.getResource("CampaignScheduleDialog.campApproved.txt"));
        else {
            CampaignScheduleDetailsCommand cmd = new CampaignScheduleDetailsCommand();
            // The command receives this dialog, so it can read the selection and the model through
            // the public getters.
            cmd.execute(this);
        }
    }

    private void syncCalendars() {
        SyncCampaignScheduleCommand cmd = new SyncCampaignScheduleCommand();
        cmd.execute(this);
    }

    /**
     * Simply delegates to the base dialog; it is declared public here so holders of this dialog
     * can toggle OK.
     */
    public void setOKButtonEnabled(boolean enabled) {
        super.setOKButtonEnabled(enabled);
    }

    /**
     * Row 0 holds the campaign, matching the first task that getCampaignData reads.
     */
    protected void dialogOpened() {
        //Select the campaign (first) row initially
        _ganttPanel.setSelectedRow(0);
    }

}
