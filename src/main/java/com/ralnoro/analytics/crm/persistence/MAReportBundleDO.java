package com.ralnoro.analytics.crm.persistence;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import java.util.List;

/**
 * A report saved in one piece: the report, its files and the users and groups given access to it.
 */
public class MAReportBundleDO extends BaseDO {
   private MAReportDO reportDO;
   private List<MAReportResource> resources;
   private List<UserAndGroupDO> userAndGroupDOs;

   public MAReportBundleDO(MAReportDO reportDO, List resources, List userAndGroupDOs) {
      this.reportDO = reportDO;
      this.resources = resources;
      this.userAndGroupDOs = userAndGroupDOs;
   }

   public MAReportDO getReportDO() {
      return reportDO;
   }

   public List<MAReportResource> getResources() {
      return resources;
   }

   public List<UserAndGroupDO> getUserAndGroupDOs() {
      return userAndGroupDOs;
   }
}
