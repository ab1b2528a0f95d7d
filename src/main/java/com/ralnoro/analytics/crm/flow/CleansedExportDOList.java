/*
 * Pairs a list of ExportDO with a ProblemReport so both travel as one value. The constructor and
 * setters store the references they are given without copying.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;

import java.util.List;

public class CleansedExportDOList
{
   private List<ExportDO> _exportDOList;
   private ProblemReport _problemReport;

   /**
    * Either argument may be replaced later through its setter.
    */
   public CleansedExportDOList(List<ExportDO> exportDOs, ProblemReport report)
   {
      _exportDOList = exportDOs;
      _problemReport = report;
   }

   public List<ExportDO> getExportDOList()
   {
      return _exportDOList;
   }

   public void setExportDOList(List<ExportDO> exportDOList)
   {
      this._exportDOList = exportDOList;
   }

   public ProblemReport getProblemReport()
   {
      return _problemReport;
   }

   public void setProblemReport(ProblemReport problemReport)
   {
      this._problemReport = problemReport;
   }

}
