package com.ralnoro.analytics.crm.app.campgroup;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.ExecuteCampaignGroupCommand;
import com.ralnoro.analytics.crm.app.commands.NotificationCommand;
import com.ralnoro.analytics.crm.app.commands.ScheduleCampaignGroupCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanel;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.schedule.GanttTask;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.CITreeNodeDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionRequestDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignReferenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This is the dialog for executing campaign groups.
 *  
 */
public class CampaignGroupExecuteDialog extends BaseDialog
{
   /**
    * Campaign group being executed.
    */
   private CampaignGroupInterface _campGroup;

   /**
    * Panel containing the execution tasks.
    */
   private GanttPanel _ganttPanel;

   /**
    * Execute button.
    */
   private JButton _executeButton;
   
   /**
    * Scheduling button
    */
   private JButton _sendButton;
   
   /**
    * Button for dealing with the notifications.
    */
   private JButton _notificationsButton;

   /**
    * Identifier for the Task that schedules the group members as a whole.
    */
   public static final String MEMBERS_TASK = "groupMembersTask";
   
   /**
    * Identifier for the task that performs the audience optimization.
    */
   public static final String OPTIMIZATION_TASK = "optimizationTask";

   /**
    * Constructor.
    * 
    * @param owner
    *           the parent frame.
    * @param campGroup the group that is being executed
    */
   public CampaignGroupExecuteDialog(Frame owner,CampaignGroupInterface campGroup)
   {
      super(owner);
      _campGroup = campGroup;
      setTitle(AppResources.getResource("CampaignGroupExecuteDialog.title.fmt",
            new Object[] {_campGroup.getName()}));
      initDialog("maug_camp_group_execute");
      // The OK button serves as the close button. hasCancelButton returns false, so it is the only
      // closing button.
      setOKButtonText("closeButton.txt");      
   }
   
   /**
    * Returns the campaign group 
    * @return the campaign group 
    */
   public CampaignGroupInterface getCampaignGroup()
   {
      return _campGroup;
   }

   /**
    * Returns the task that is currently selected in the dialog.
    * @return the selected task. Null if none is selected.
    */
   public GanttTask getSelectedTask()
   {
      return _ganttPanel.getSelectedTask();
   }
   

   /**
    * Returns a list of all the campaign ids in the schedule.
    * @return List of campaign ids in the schedule.
    */
   public List getAllCampaignIds()
   {
      // Only campaign tasks contribute ids. The group, optimization and members tasks have other
      // source objects and are skipped.
      List rval = new ArrayList();
      Iterator iter = _ganttPanel.getModel().getSourceObjects().iterator();
      while (iter.hasNext())
      {
         Object obj = iter.next();
         if (obj instanceof CampaignReferenceDO)
            rval.add(((CampaignReferenceDO)obj).getId());
      }
      
      return rval;
   }

   /**
    * Returns the status of the supplied task.
    * @param task Task object to get status for.
    * @return Task status.
    */
   public String getTaskStatus(GanttTask task)
   {
      // Identity comparisons work because each task's source object is the campaign group itself
      // or the exact constant string stored by this class, never an equal copy.
      Object sourceObj = task.getSourceObject();
      // The group task reports the status of its optimization task. That task and the group task
      // are only created for optimization groups, so the lookup always succeeds.
      if(sourceObj == _campGroup)
      {
         // Return optimization task status
         GanttTask optTask = _ganttPanel.getModel().getTaskById(OPTIMIZATION_TASK);
         return optTask.getStatus();
      }
      else if(sourceObj == MEMBERS_TASK)
      {
         // See if any members are scheduled.
         String status = "noStatus";  
         
         List taskList = _ganttPanel.getModel().getSubTree(task);
         Iterator iter = taskList.iterator();
         while(iter.hasNext())
         {
            GanttTask t = (GanttTask) iter.next();
            if ( t.getStatus().equals("flowExists"))
            {
               status = "flowExists";
            }
            else if ( t.getStatus().equals("flowSubmitted"))
            {
               status = "flowSubmitted";
               break;
            }
         }
         
         return status;
      }
	else
            return task.getStatus();
   }
   
   /**
    * Returns the request object for executing the campaigns or campaign group 
    * owner by this dialog.
    * @return Request object for execution.
    */
   public CampaignGroupExecutionRequestDO getExecutionRequest()
   {
      CampaignGroupExecutionRequestDO rval = 
         new CampaignGroupExecutionRequestDO();
      
      // The selection decides the request. The group task gives optimization plus every campaign,
      // the optimization task gives optimization only, the members task gives every campaign
      // without optimization, and a campaign task gives that one campaign.
      Object sourceObj = _ganttPanel.getSelectedObject();
      if (sourceObj instanceof CampaignGroupInterface)
      {
         rval.setRunOptimization(true);
         addCampaignsToRequest(rval);
      }
      else if (sourceObj == OPTIMIZATION_TASK)
      {
         rval.setRunOptimization(true);
      }
      else if (sourceObj == MEMBERS_TASK)
      {
         addCampaignsToRequest(rval);
      }
      else if (sourceObj instanceof CampaignReferenceDO)
      {
         rval.addReference((CampaignReferenceDO) sourceObj);
      }
      else
         throw new IllegalStateException("Unknown task selected");

      return rval;
   }
   
   /**
    * Builds the Gantt model for the campaign group and its members.
    */
   public GanttPanelModel buildGanttModel() throws Exception
   {
      GanttPanelModel model = new GanttPanelModel();
      
      ScheduleDO groupSchedule = _campGroup.getGroupSchedule();
      // The group status is "noStatus" with no flow, "flowExists" once a flow exists, and
      // "flowSubmitted" once that flow is submitted. The same status is set on the optimization
      // task.
      String groupStatus = "noStatus";
      if(_campGroup.groupScheduleFlowExists())
         groupStatus = _campGroup.groupScheduleFlowSubmitted()? "flowSubmitted" : "flowExists";
            
      // Create the group and the members tasks
      GanttTask membersTask;
      // For an optimization group, the group task is the root and the optimization and members
      // tasks hang under it. Otherwise the members task is a root with an empty parent id.
      if (_campGroup.getGroupDefinition().isOptimizationGroup())
      {
         // Create the task representing the group
         GanttTask groupTask = new GanttTask();
         groupTask.setId(_campGroup.getId());
         groupTask.setName(AppResources.getResource("CampaignGroupScheduleDialog.task.group.txt"));
         groupTask.setCode(_campGroup.getCode());
         groupTask.setIcon(MAApp.getInstance().getIcon("GIF_16/CampaignGroups.gif"));
         groupTask.setSourceObject(_campGroup);
         model.addTask(groupTask);
         
         // Create optimization task
         GanttTask optTask = new GanttTask();
         optTask.setId(OPTIMIZATION_TASK);
         optTask.setName(AppResources.getResource("CampaignGroupScheduleDialog.task.optimization.txt"));
         optTask.setParentId(groupTask.getId());
         optTask.setStartDate(groupSchedule.getStartDate());
         optTask.setEndDate(groupSchedule.getEndDate());
         optTask.setIcon(MAApp.getInstance().getIcon("GIF_16/OptimizationGroup.gif"));
         optTask.setSourceObject(OPTIMIZATION_TASK);
         optTask.setStatus(groupStatus);
         model.addTask(optTask);
         GanttHelper.addFutureAnnotations(model,groupSchedule,OPTIMIZATION_TASK);

         GanttHelper.addExecutedAnnotations(model,
            _campGroup.getOptimizationRunDates(),OPTIMIZATION_TASK);
         
         // Create members task
         membersTask = createMembersTask(groupTask.getId());
         model.addTask(membersTask);
      }
      else
      {
         membersTask = createMembersTask("");
         model.addTask(membersTask);
      }
      
      // Create the campaign tasks.
      if (_campGroup.getMembers() != null)
      {
         Map offsetMap = _campGroup.getCampaignScheduleInfos();
         
         Iterator iter = _campGroup.getGroupTree().getChildren().iterator();
         while (iter.hasNext())
         {
            // Loop - create tasks for each campaign.
            CITreeNodeDO node = (CITreeNodeDO) iter.next();
            CIReferenceDO ref = node.getReference();
            if (ref instanceof CampaignReferenceDO)
               createCampaignTask(model,(CampaignReferenceDO) ref,membersTask,offsetMap,
                  groupSchedule,groupStatus);
         }
      }
      
      // Called once, after every task has been added to the model.
      model.refreshParents();
      return model;
   }

   /**
    * Refreshes the dialog based on the supplied model.
    * @param model Model object to re-read.
    */
   public void refreshDialog(GanttPanelModel model)
   {
      _ganttPanel.resetModel(model);
   }

   /**
    * Enables/disables the various controls, based on the state of the dialog.
    */
   public void setWaitingState(boolean waiting)
   {
      // All action buttons are disabled while a command runs, and enabled again when waiting ends.
      _executeButton.setEnabled(!waiting);
      _sendButton.setEnabled(!waiting);
      _ganttPanel.setWaitingState(waiting);
      _notificationsButton.setEnabled(!waiting);
      super.setWaitingState(waiting);
   }

   protected boolean hasCancelButton()
   {
      return false;
   }

   /**
    * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#updateControlStates()
    */
   protected void updateControlStates()
   {
      // Execute and send both need a selected task, because the execution request is built from
      // the selection.
      GanttTask selTask = (_ganttPanel != null) ? _ganttPanel.getSelectedTask() : null;
      _executeButton.setEnabled(selTask != null);
      _sendButton.setEnabled(selTask != null);
   }
   
   protected JPanel createContentPanel()
   {
      JPanel panel = new JPanel(new BorderLayout());

      try
      {
         // The notifications button is always created, so setWaitingState can use it. It is only
         // placed on the panel when notifications are enabled.
         _ganttPanel = new GanttPanel(buildGanttModel(), true, false)
         {
            protected void createCustomButtons(JPanel panel)
            {
               _notificationsButton = new JButton(AppResources
                .getResource("CampaignGroupExecuteDialog.notificationsButton.txt"));
               _notificationsButton.addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent evt)
                  {
                     NotificationCommand cmd = new NotificationCommand(
                        _campGroup, "Execution");
                     cmd.execute(CampaignGroupExecuteDialog.this);                  
                  }
               });
                if (AppHelper.isNotificationEnabled())
                   panel.add(_notificationsButton);
            }
         };
         _ganttPanel.setPreferredSize(new Dimension(800, 500));
         // Depth 2 shows the group, its direct children and their children. For an optimization
         // group, that reaches the campaigns under the members task.
         _ganttPanel.setTreeExapansionDepth(2);
         // Each panel action re-evaluates the buttons, so they track the current selection.
         _ganttPanel.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent evt)
            {
               updateControlStates();
            }
         });
         panel.add(_ganttPanel, "Center");
      }
      catch (Exception e)
      {
         // On failure the error is reported and the panel is returned without the Gantt panel
         // added.
         ErrorHandlerFactory.getInstance().handleException(e);
      }

      return panel;
   }

   protected void createLeftButtons(JPanel buttonPanel)
   {
      // Execute button
      _executeButton = new JButton(AppResources
         .getResource("CampaignGroupExecuteDialog.executeButton.txt"));
      _executeButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            onExecute();
         }
      });
      // Starts disabled until a task is selected; see updateControlStates.
      _executeButton.setEnabled(false);
      // Without the execute permission, the button is never shown.
      if (AppHelper.checkPermission("MAExecuteCampaign"))
      {
         buttonPanel.add(_executeButton);
         buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
      }
      
      // schedule button
      String sendResKey;
      // The schedule permission only changes the send button's label. Whether the button is shown
      // depends on the execute permission below.
      if (AppHelper.checkPermission("MAScheduleCampaign"))
         sendResKey = "CampaignGroupExecuteDialog.sendButton.dialog.txt"; 
      else
         sendResKey = "CampaignGroupExecuteDialog.sendButton.noDialog.txt"; 
      _sendButton = new JButton(AppResources.getResource(sendResKey));
      _sendButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            onSend();
         }
      });
      _sendButton.setEnabled(false);      
      if (AppHelper.checkPermission("MAExecuteCampaign"))
         buttonPanel.add(_sendButton);
   }

   /**
    * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#dialogOpened()
    */
   protected void dialogOpened()
   {
      // Preselects the first row so a task is selected when the dialog opens.
      if (_ganttPanel != null)
         _ganttPanel.setSelectedRow(0);
   }

   /**
    * Creates the task used to schedule the group members as a whole. 
    * @param parentId Id of the parent task.
    * @return Gantt task representing the members.
    */
   private GanttTask createMembersTask(String parentId)
   {
      GanttTask membersTask = new GanttTask();
      membersTask.setId(MEMBERS_TASK);
      membersTask.setName(AppResources
         .getResource("CampaignGroupScheduleDialog.task.members.txt"));
      membersTask.setParentId(parentId);
      membersTask.setSourceObject(MEMBERS_TASK);
      return membersTask;      
   }

   /**
    * Creates a task to reflect the supplied campaign and adds it to the 
    * dialog model.
    * 
    * @param model Model object for Gantt panel.      
    * @param campaign Campaign to use to create the task.
    * @param parentTask Parent task for the campaign task.
    * @param offsetMap Map of (campaign id, schedule object or child schedule object)
    * @param groupSchedule Basis group schedule.
    * @throws Exception Thrown if an error occurs.
    */
   private void createCampaignTask(GanttPanelModel model,
         CampaignReferenceDO campaign, GanttTask parentTask, 
         Map offsetMap, ScheduleDO groupSchedule, String groupStatus) 
         throws Exception
   {
      GanttTask task = new GanttTask();
      task.setId(campaign.getId());
      task.setName(campaign.getName());
      task.setParentId(parentTask.getId());
      task.setSourceObject(campaign);
      task.setCode(campaign.getCode());
      task.setIcon(GanttTask.CAMPAIGN_ICON);
      
      // The status is set only when a flow exists for this campaign. Otherwise the task keeps its
      // default status.
      if(_campGroup.campaignScheduleFlowExists(campaign.getId()))
         task.setStatus(_campGroup.campaignScheduleFlowSubmitted(campaign.getId()) ? "flowSubmitted" : "flowExists");
      
      ScheduleDO schedule = null;
      ScheduleInfoInterface scheduleInfo = 
         (ScheduleInfoInterface) offsetMap.get(campaign.getId());
      
      // Schedule choice: no entry uses the group schedule, an offset is applied to the group
      // schedule, a full schedule is used as is, and any other type also falls back to the group
      // schedule.
      if (scheduleInfo == null)
      {
         // No specific schedule for the campaign.  Use the group's                           
         schedule = groupSchedule;
      }
      else if (scheduleInfo instanceof ScheduleOffsetDO)
      {
         // Calculate specific schedule for the campaign 
         ScheduleOffsetDO offset = (ScheduleOffsetDO) scheduleInfo;
         // The campaign schedule is derived from the group schedule shifted by the campaign's
         // offset.
         schedule = new ScheduleDO(groupSchedule,offset);
      }
      else if (scheduleInfo instanceof ScheduleDO)
      {
         schedule = (ScheduleDO) scheduleInfo;
      }
      else
         schedule = groupSchedule;
      
      task.setStartDate(schedule.getStartDate());
      task.setEndDate(schedule.getEndDate());
      model.addTask(task);
      GanttHelper.addFutureAnnotations(model,schedule,task.getId());
      
      GanttHelper.addExecutedAnnotations(model,
         _campGroup.getCampaignExecutedDates(campaign.getId()),task.getId());
   }
   
   /**
    * Adds all campaigns shown in the dialog to the 
    * campaign group execution request.
    * @param request Request to add the members to.
    */
   private void addCampaignsToRequest(CampaignGroupExecutionRequestDO request)
   {
      Iterator iter = _ganttPanel.getModel().getSourceObjects().iterator();
      while (iter.hasNext())
      {
         Object obj = iter.next();
         if (obj instanceof CampaignReferenceDO)
            request.addReference((CampaignReferenceDO)obj);
      }
   }
   
   /**
    * Called when the user clicks the execute button.  Displays a confirmation
    * prompt to the user, and instantiates the executor if the user confirms
    * the operation.
    */
   private void onExecute()
   {
      // Execution runs only after the user confirms. The command reads the selected task and the
      // request from this dialog.
      if ( Message.confirm("CampaignGroupExecuteDialog.confirmExecute.txt"))
      {
         ExecuteCampaignGroupCommand cmd = new ExecuteCampaignGroupCommand();
         cmd.execute(this);
      }
   }
   
   /**
    * Called when the user clicks the send button.  
    */
   private void onSend()
   {
      // Unlike execute, sending asks for no confirmation here.
      ScheduleCampaignGroupCommand cmd = new ScheduleCampaignGroupCommand();
      cmd.execute(this);      
   }

}
