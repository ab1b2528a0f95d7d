/*
 * Presents one campaign of a campaign group as a schedulable flow. The constructor wraps the
 * campaign in a single CampaignGroupCampaignJob, chooses the schedule that applies to it and
 * stores that schedule in _schedule. Both the trigger event and the scheduling details are derived
 * from _schedule. The folder comes from the group, while the name and description combine group
 * and campaign values.
 */
package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

/**
 * Defines a Flow consisting of a single Campaign Job.
 *
 */

public class CampaignScheduledFlow extends ScheduleFlowDO
{
   private static final long serialVersionUID = 2L;
   private static final String NAME_PART_SEPARATOR = "_";

   private CampaignGroupDO _group;
   private CampaignDO _campaign;
   /**
    * Effective schedule chosen once in the constructor and read by getTriggerEvent and
    * getSchedulingDetails.
    */
   private ScheduleDO _schedule;

   public CampaignScheduledFlow(CampaignGroupDO group, CampaignDO camp)
   {
      _group = group;
      _campaign = camp;
      
      // The two-argument constructor marks campaign scheduling as supported, so the job reads the
      // campaign's schedule info from the group.
      CampaignGroupCampaignJob job = new CampaignGroupCampaignJob(group, camp);
      
      // Use the campaign's own schedule, an offset from the group schedule,
      // or the group schedule when the campaign has none.
      ScheduleInfoInterface scheduleInfo = _group.getCampaignScheduleInfo(_campaign.getId());
      TimeEventInfo event = null;
      // No campaign-specific entry means the group schedule applies. If scheduleInfo is neither an
      // offset nor a ScheduleDO, _schedule stays null.
      if (scheduleInfo == null)
         _schedule = group.getSchedule();
      else if (scheduleInfo instanceof ScheduleOffsetDO)
      {
         ScheduleOffsetDO offset = (ScheduleOffsetDO)scheduleInfo;
         // Combines the group schedule with the campaign's offset into a new ScheduleDO.
         ScheduleDO newScheduleDO = new ScheduleDO(_group.getSchedule(), offset);
         _schedule = newScheduleDO;
      }
      else if (scheduleInfo instanceof ScheduleDO)
         _schedule = (ScheduleDO)scheduleInfo;

      // The flow carries exactly this one job.
      addJob(job);
   }

   /** 
    * @see com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO#getFolder()
    */
   public FolderDO getFolder()
   {
      return _group.getFolder();
   }
   
   /** 
    * @see com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO#getTriggerEvent()
    */
   public DisplayInfo getTriggerEvent()
   {
      // Uses the schedule selected in the constructor, so a campaign with an offset triggers at
      // its shifted time rather than at the group's time.
      return ScheduleHelper.convertMAScheduleToTimeEventInfo(_schedule);
   }

   /**
    * Builds the flow name.
    */
   protected String getFlowName()
   {
      // Campaign group camp flows have the same name as the job.
      StringBuffer name = new StringBuffer();
      // Uses the same code, else name, else id rule as the job name, so flow and job names match.
      // For example, an empty group code, group name "Spring" and campaign code "C42" give
      // "Spring_C42".
      String groupCode = _group.getCode();
      if (groupCode != null && groupCode.length() > 0)
         name.append(groupCode);
      else
      {
         String groupName = _group.getName();
         if (groupName != null && groupName.length() > 0)
            name.append(groupName);
         else
            name.append(_group.getId());
      }
      name.append(NAME_PART_SEPARATOR);

      String campCode = _campaign.getCode();
      if (campCode != null && campCode.length() > 0)
         name.append(campCode);
      else
      {
         String campName = _campaign.getName();
         if (campName != null && campName.length() > 0)
            name.append(campName);
         else
            name.append(_campaign.getId());
      }

      return name.toString();
   }

   /**
    * Builds the flow description.
    */
   protected String getFlowDescription()
   {
      // The flow description contains the group and camp names.
      StringBuffer txt = new StringBuffer(_group.getName());
      txt.append(DESCR_SEPARATOR);
      txt.append(_campaign.getName());
      return txt.toString();
   }

   /**
    * @see com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO#getSchedulingDetails()
    */
   protected String getSchedulingDetails() throws ApplicationException
   {
      // Built from the same _schedule as the trigger event, so the details and the trigger stay
      // consistent.
      return ScheduleHelper.createScheduleDetailsString(_schedule);
   }
}
