package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.schedule.client.JobDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;

/**
 * Defines a Campaign Group's Campaign Job
 *
 */
public class CampaignGroupCampaignJob extends JobDO
{
   private static final long serialVersionUID = 1L;
   private static final String NAME_PART_SEPARATOR = "_";

   private CampaignGroupDO _group;
   private CampaignDO _campaign;
   private boolean _campSchedulingSupported;

   public CampaignGroupCampaignJob(CampaignGroupDO group, CampaignDO camp)
   {
      // Campaign scheduling defaults to supported, so getSchedulingDetails uses the campaign's own
      // schedule info.
      this(group, camp, true);
   }

   public CampaignGroupCampaignJob(CampaignGroupDO group, CampaignDO camp, boolean campSchedulingSupported)
   {
      _group = group;
      _campaign = camp;
      _campSchedulingSupported = campSchedulingSupported;

      // Outside optimization groups, the job's scheduleGUID is the campaign's
      // temporary schedule md5 sum.
      if (!_group.isOptimizationGroup())
         setScheduleGUID(camp.getTempScheduleMD5Sum());
   }

   /**
    * Builds the Job name from the group and campaign parts.
    */
   protected String getJobName()
   {
      // Generate the name in the form:
      //
      // [<Campaign Group Code> | <Campaign Group Name> | <Campaign Group Id>]_[<Campaign Code> | <Campaign Name> | <Campaign Id>]

      StringBuffer name = new StringBuffer();

      // code, else name, else id
      String groupCode = _group.getCode();
      // Each part falls back from code to name to id, skipping null or empty values. For example,
      // group code "" with name "Spring" and campaign code "C1" gives "Spring_C1".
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

      // code, else name, else id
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
    * Uses the campaign name as the Job description.
    */
   protected String getJobDescription()
   {
      // A campaign without a name gets an empty description.
      String campName = _campaign.getName();
      StringBuffer desc = new StringBuffer(campName != null ? campName : "");
      return desc.toString();
   }

   /**
    * @see com.ralnoro.analytics.crm.schedule.client.JobDO#getSchedulingDetails()
    */
   protected String getSchedulingDetails() throws ApplicationException
   {
      String schedDetails;
      if (_campSchedulingSupported)
      {
         // An offset takes precedence over a plain schedule because it is tested first. A campaign
         // without schedule info gets an empty details string.
         ScheduleInfoInterface scheduleInfo = _group.getCampaignScheduleInfo(_campaign.getId());
         if (scheduleInfo instanceof ScheduleOffsetDO)
            schedDetails = ScheduleHelper.createScheduleOffsetDetailsString((ScheduleOffsetDO)scheduleInfo);
         else if (scheduleInfo instanceof ScheduleDO)
            schedDetails = ScheduleHelper.createScheduleDetailsString((ScheduleDO)scheduleInfo);
         else
            schedDetails = "";
      }
      else
      {
         // If campaign scheduling is not supported, use the group schedule.
         schedDetails = ScheduleHelper.createScheduleDetailsString(_group.getSchedule());
      }
      return schedDetails;
   }

   /**
    * @see com.ralnoro.analytics.crm.schedule.client.JobDO#getDirective()
    */
   protected Object getDirective()
   {
      return "camp";
   }

   /**
    * @see com.ralnoro.analytics.crm.schedule.client.JobDO#getJobSpecificArgs()
    */
   public Object[] getJobSpecificArgs()
   {
      // The campaign id is the only job-specific argument.
      return new Object[] { _campaign.getId() };
   }
}
