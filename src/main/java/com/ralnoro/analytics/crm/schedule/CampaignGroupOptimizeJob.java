package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.schedule.client.JobDO;

/**
 * Defines a Campaign Group's Optimization Job
 *
 */
public class CampaignGroupOptimizeJob extends JobDO
{
   private static final long serialVersionUID = 1L;
   private static final String NAME_PART_SEPARATOR = "_";

   private CampaignGroupDO _group;

   public CampaignGroupOptimizeJob(CampaignGroupDO group)
   {
      _group = group;
   }

   /**
    * Builds the Optimization Job name.
    */
   protected String getJobName()
   {
      // Generate the name in the form:
      //
      // [<Campaign Group Code> | <Campaign Group Name> | <Campaign Group Id>]_<optimization label>

      StringBuffer name = new StringBuffer();
      String groupCode = _group.getCode();

      // The group part uses the same code, name, id fallback as the campaign jobs. For example,
      // code "G1" gives "G1_" followed by the localized optimization label.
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
      name.append(ScheduleHelper.getResource("label.optimization.txt"));

      return name.toString();
   }

   /**
    * Uses the group name as the Job description.
    */
   protected String getJobDescription()
   {
      // The StringBuffer constructor throws on null, so the group must have a name.
      StringBuffer desc = new StringBuffer(_group.getName());
      return desc.toString();
   }

   /**
    * @see com.ralnoro.analytics.crm.schedule.client.JobDO#getSchedulingDetails()
    */
   protected String getSchedulingDetails() throws ApplicationException
   {
      String campSchedules = ScheduleHelper.createScheduleDetailsString(_group.getSchedule());
      return campSchedules;
   }

   /**
    * @see com.ralnoro.analytics.crm.schedule.client.JobDO#getDirective()
    */
   protected Object getDirective()
   {
      return "campaigngroup";
   }

   /**
    * @see com.ralnoro.analytics.crm.schedule.client.JobDO#getJobSpecificArgs()
    */
   public Object[] getJobSpecificArgs()
   {
      // The group id comes first and "optimize" second, and this order is part of the job's
      // arguments.
      return new Object[] { _group.getId(), "optimize"};
   }
}
