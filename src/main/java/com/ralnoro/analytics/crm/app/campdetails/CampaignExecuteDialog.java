package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ExecuteCampaignCommand;
import com.ralnoro.analytics.crm.app.commands.NotificationCommand;
import com.ralnoro.analytics.crm.app.commands.ScheduleCampaignCommand;
import com.ralnoro.analytics.crm.app.commands.ViewOccurrencesCommand;
import com.ralnoro.analytics.crm.app.schedule.GanttPanel;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.schedule.GanttTask;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * MA Campaign Execute dialog. It displays as a modal dialog, and
 * displays a gantt chart of the communication data for a campaign.
 * Multiple tasks is supported within the gantt chart. Left most
 * buttons correspond to the actions that can be performed at the
 * level of the dialog hierarchy. The dialog can be closed with the
 * close button.
 */
public class CampaignExecuteDialog extends BaseDialog
{
    private CampaignInterface _campaign;    // campaign data
    private GanttPanelModel _ganttModel; // model built from campaign
    /**
     * The send button is enabled only when this is true and a task is selected.
     */
    private boolean _allowScheduling;       // schedule button enabled false/true
    private GanttPanel _ganttPanel;         // gantt panel used to render data
    private JButton _executeButton;         // execute button
    private JButton _sendButton;            // send button
    private JButton _notificationsButton;   // notifications button
    private JButton _occurrenceButton;      // occurrence button

    /**
     * Constructor.
     *
     *@param owner Frame — parent frame
     *@param campaign CampaignInterface
     *@param model GanttPanelModel — gantt model corresponding to campaign
     *@param allowScheduling boolean
     */
    public CampaignExecuteDialog(Frame owner,
            CampaignInterface campaign,
            GanttPanelModel model,
            boolean allowScheduling)
    {
        // The fields are assigned before updateDialogTitle, which reads the model's first task,
        // and before the base-class hooks that build the panels from them.
        super(owner);

        // initialize class
        _campaign = campaign;
        _ganttModel = model;
        _allowScheduling = allowScheduling;

        updateDialogTitle();
        initDialog("maug_execute_name");
        setOKButtonText("closeButton.txt");
    }

    /**
     * Return this dialogs campaign.
     * @return CampaignInterface
     */
    public CampaignInterface getCampaign()
    {
        return _campaign;
    }

    /**
     * Return selected gantt task by this dialog
     * @return GanttTask
     */
    public GanttTask getSelectedTask()
    {
        return _ganttPanel.getSelectedTask();
    }

    /**
     * Return selected object by this dialog
     * @return Object
     */
    public Object getSelectedObject()
    {
        return _ganttPanel.getSelectedObject();
    }

    /**
     * Return all communication tasks associated with this dialog
     * @return List
     */
    public List getAllCommunications()
    {
        // Only tasks of class CommunicationDO are returned.
        return _ganttModel.getTasksByClass(CommunicationDO.class);
    }

    /**
     * Returns true if any task in the subtree of the given task is scheduled.
     *
     * @param task GanttTask - gantt task object
     * @return boolean
     */
    public boolean subtreeScheduled(GanttTask task)
    {
        // Get the subtree of the given task
        List taskList = _ganttModel.getSubTree(task);

        // Returns on the first scheduled task; an empty subtree gives false.
        Iterator iter = taskList.iterator();
        while (iter.hasNext()) {
            GanttTask t = (GanttTask)iter.next();
            if (t.isScheduled()) { return true; }
        }
        return false;
    }

    /**
     * Called from base class to create the content panel for the dialog, that
     * is the panel in which the custom component is placed.
     *
     * @return JPanel
     */
    protected JPanel createContentPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());

        // The anonymous subclass adds the notifications button. The button is created even when
        // notifications are off, because setWaitingState always updates it.
        _ganttPanel = new GanttPanel(_ganttModel, true, false)
        {
            protected void createCustomButtons(JPanel panel)
            {
                // add notifications button
                _notificationsButton = new JButton
                (AppResources.getResource("CampaignExecuteDialog.notificationsButton.txt"));
                _notificationsButton.addActionListener(new ActionListener()
                        {
                    public void actionPerformed(ActionEvent evt)
                    {
                        // The campaign is cast to FlowInterface; a campaign that does not
                        // implement it throws ClassCastException here.
                        NotificationCommand cmd = new NotificationCommand
                        ((FlowInterface)_campaign, "Execution");
                        cmd.execute(CampaignExecuteDialog.this);
                    }
                });

                if (AppHelper.isNotificationEnabled()) {
                    panel.add(_notificationsButton);
                }

            }
        };

        _ganttPanel.setPreferredSize(new Dimension(800,500));
        // Any action from the gantt panel recomputes the button states from the current selection.
        _ganttPanel.addActionListener(new ActionListener()
                {
            public void actionPerformed(ActionEvent evt)
            {
                updateControlStates();
            }
        });
        panel.add(_ganttPanel);

        return panel;
    }

    /**
     * When the dialog base class builds the button panel for the dialog, it
     * sends this method the left button panel.
     *
     * @param buttonPanel JPanel
     */
    protected void createLeftButtons(JPanel buttonPanel)
    {
        // execute button
        _executeButton = new JButton
        (AppResources.getResource("CampaignExecuteDialog.executeButton.txt"));

        _executeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { onExecute(); }
        });
        // Starts disabled; updateControlStates enables it once something is selected.
        _executeButton.setEnabled(false);

        // add button if user has permission.
        if (AppHelper.checkPermission("MAExecuteCampaign")) {
            buttonPanel.add(_executeButton);
            buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        }

        // schedule button
        String sendResKey;
        // MAScheduleCampaign chooses only the label text. Whether the button is shown depends on
        // MAExecuteCampaign below.
        if (AppHelper.checkPermission("MAScheduleCampaign")) {
            sendResKey = "CampaignExecuteDialog.sendButton.dialog.txt";
        }
        else {
            sendResKey = "CampaignExecuteDialog.sendButton.noDialog.txt";
        }
        _sendButton = new JButton(AppResources.getResource(sendResKey));

        _sendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { onSend(); }
        });
        _sendButton.setEnabled(false);

        // add button if user has permission.
        if (AppHelper.checkPermission("MAExecuteCampaign")) {
            buttonPanel.add(_sendButton);
            buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        }

        // occurrence button
        _occurrenceButton = new JButton
        (AppResources.getResource("CampaignExecuteDialog.occurrenceButton.txt"));

        _occurrenceButton.addActionListener(new ActionListener()
                {
            public void actionPerformed(ActionEvent evt)
            {
                showOccurrences();
            }
        });
        // The occurrences button is always shown; its enabled state depends only on the selection.
        buttonPanel.add(_occurrenceButton);
    }

    /**
     * Overridden from BaseDialog to tell whether or not a cancel button is
     * needed for this dialog. The answer is, in this case false.
     * 
     * @return boolean
     */
    protected boolean hasCancelButton()
    {
        return false;
    }

    /**
     * Update title
     */
    private void updateDialogTitle()
    {
        // The title uses the name of the model's first task, so it is recomputed whenever the
        // model changes.
        setTitle(AppResources.getResource("CampaignExecuteDialog.title.fmt",
                new Object[] { _ganttModel.getFirstTask().getName() }));
    }

    /**
     * Called when send button is invoked. It delegates to the ScheduleCampaignCommand
     * to handle scheduling of the selected task in the dialog.
     */
    private void onSend()
    {
        ScheduleCampaignCommand cmd = new ScheduleCampaignCommand();
        cmd.execute(this);
    }

    /**
     * Called when execute button is invoked. It delegates to the ExecuteCampaignCommand
     * to handle execution for the selected task in the dialog.
     */
    private void onExecute()
    {
        ExecuteCampaignCommand cmd = new ExecuteCampaignCommand();
        cmd.execute(this);
    }

    /**
     * Shows the occurrences through the ViewOccurrencesCommand.
     */
    private void showOccurrences()
    {
        ViewOccurrencesCommand cmd = new ViewOccurrencesCommand();
        cmd.execute(this);
    }

    /**
     * Sets whether this dialog is in a waiting state or not.
     * @param waiting boolean
     */
    public void setWaitingState(boolean waiting)
    {
        _ganttPanel.setWaitingState(waiting);
        // Leaving the waiting state enables all four buttons without regard to the selection or
        // _allowScheduling.
        _notificationsButton.setEnabled(! waiting);
        _occurrenceButton.setEnabled(! waiting);
        _executeButton.setEnabled(! waiting);
        _sendButton.setEnabled(! waiting);
        super.setWaitingState(waiting);
    }

    /**
     * Refreshes the data and status. 
     * 
     * @param model GanttPanelModel - new model
     */
    public void refreshDialog(GanttPanelModel model)
    {
        _ganttModel = model;
        // Only the model and title are updated here; button states are not recomputed.
        _ganttPanel.resetModel(_ganttModel);
        updateDialogTitle();
    }

    /**
     * Update the state of all UI components within this dialog based on the
     * current state of the components.
     */
    protected void updateControlStates()
    {
        Object selObj = _ganttPanel.getSelectedObject();
        boolean taskSelected = selObj != null;
        // Any selected object enables execute, while occurrences need a CommunicationDO to be
        // selected.
        _executeButton.setEnabled(taskSelected);

        // enable send only if scheduling is allowed and a task is selected
        _sendButton.setEnabled(_allowScheduling && taskSelected);

        // Enable occurrences button if a communication is selected
        _occurrenceButton.setEnabled(selObj instanceof CommunicationDO);
    }

    /**
     * Called after the dialog has been opened.
     */
    protected void dialogOpened()
    {
        // select the first row
        _ganttPanel.setSelectedRow(0);
        // Recomputed after the first row is selected, so the buttons match the initial selection.
        updateControlStates();
    }
}
