/*
 * Builds a guided parameter query that selects retired series: series whose END value, compared
 * with the query's operator, falls against a cutoff date. The constructor adds one guided element
 * that compares END with the SAS macro reference &_tss_end_cutoff. getPreQueryCode emits the SAS
 * that assigns that macro variable. It first takes the largest END in the level's outsum rows for
 * the analysis variable, then steps back intervalGap intervals with intnx. The cutoff therefore
 * only exists once that pre-query code has run. save persists intervalGap through the matching
 * persistence bean.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.query.GuidedQueryElement;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.ParameterQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.query.RetiredSeriesParameterQuery;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

public class RetiredSeriesParameterQueryImpl extends
      DescriptiveStatisticsParameterQueryImpl implements
      RetiredSeriesParameterQuery {

   /**
    * Number of hierarchy time intervals to step back from the latest end date to get the cutoff;
    * it is passed negated to intnx.
    */
   private int intervalGap;

   /**
    * Shared by the guided element value (as "&" + name) and the call symput in getPreQueryCode, so
    * both always refer to the same macro variable.
    */
   private static final String END_CUTOFF_MACRO_VARIABLE = "_tss_end_cutoff";

   /**
    * creates a new query as a descendant of an composite query
    * 
    * @param cQuery
    * @throws QueryException
    */

   protected RetiredSeriesParameterQueryImpl(String name, int qID,
         CompositeQueryImpl cQuery, String variable, int intervalGap,
         Operator operator) throws QueryException {
      super(name, qID, cQuery);
      // The value is a macro reference, not a literal date, so the comparison only resolves in SAS
      // after the pre-query code has set _tss_end_cutoff.
      GuidedQueryElement qElement = addGuidedQueryElement("END",
            "&" + END_CUTOFF_MACRO_VARIABLE, operator);
      // This analysis variable also selects the outsum rows (_NAME_ filter) used to compute the
      // maximum end date.
      qElement.setAnalysisVariable(variable);
      setQueryType(ParameterQuery.ParameterQueryType.GUIDED);
      setCombiningOperation(IndividualQuery.CombiningOperation.AND);
      this.intervalGap = intervalGap;
   }

   public RetiredSeriesParameterQueryImpl(
         CompositeQueryImpl cQuery,
         RetiredSeriesParameterQueryImplPersistenceBean bean, String dir)
         throws QueryException {
      // intervalGap is the only state this subclass adds on top of what the parent constructor
      // restores from the bean.
      super(cQuery, bean, dir);
      this.intervalGap = bean.getIntervalGap();
   }

   public String getAnalysisVariable() {
      // descriptive statistics query has only 1 element with the analysis
      // variable set
      GuidedQueryElement qElement = elements.get(0);
      if (qElement != null)
         return qElement.getAnalysisVariable();
      return null;
   }

   public void setAnalysisVariable(String variable) throws QueryException {
      // descriptive statistics query has only 1 element with the analysis
      // variable set
      GuidedQueryElement qElement = elements.get(0);
      if (qElement != null)
         qElement.setAnalysisVariable(variable);
   }

   public Operator getOperator() {
      // descriptive statistics query has only 1 element with the operator set
      GuidedQueryElement qElement = elements.get(0);
      if (qElement != null)
         return qElement.getOperator();
      return null;
   }

   public void setOperator(Operator op) {
      // descriptive statistics query has only 1 element with the operator set
      GuidedQueryElement qElement = elements.get(0);
      if (qElement != null)
         qElement.setOperator(op);
   }

   public int getIntervalGap() {
      return intervalGap;
   }

   public void setIntervalGap(int intervalGap) {
      // Changing the gap changes the generated cutoff, so the query is invalidated and must be
      // rerun.
      this.intervalGap = intervalGap;
      invalidate();
   }

   @Override
   public String getPreQueryCode() throws QueryException {

      StringBuilder preQueryCode = new StringBuilder();

      try {

         // find the max end date of the dependant series across all the series

         preQueryCode.append(SasComment
               .getMinor("find the max end date of the dependant series across all the series"));
         // Presets the macro variable so it still exists if the select matches no rows, since an
         // INTO with no result rows leaves it unassigned.
         preQueryCode.append("%let _tss_end_max=0;\n");
         preQueryCode.append("proc sql noprint;\n");
         // For analysis variable SALES this reads max(end) from <level libname>.outsum where
         // _NAME_="SALES".
         preQueryCode.append("  select max(end) into :_tss_end_max  from ")
               .append(hierarchyLevel.getLibname())
               .append(".outsum where _NAME_=\"").append(getAnalysisVariable())
               .append("\";\n");
         preQueryCode.append("quit;\n");
         preQueryCode.append("run;\n");

         // find the cut-off end date to define retired series
         preQueryCode.append(SasComment
               .getMinor("find the cut-off end date to define retired series"));
         preQueryCode.append("data _NULL_;\n");

         // The interval comes from the hierarchy's time series preparation options, so the gap is
         // counted in the same units as the series.
         TimeInterval interval = hierarchyLevel.getHierarchy()
               .openTimeSeriesPreparationOptions().getTimeInterval();
         String intervalName = interval.getName();
         // With interval name MONTH and intervalGap 3 this yields intnx("MONTH", "&_tss_end_max",
         // -3, "SAME"): three months before the max end date, keeping the same position within the
         // month.
         String intnx = MessageFormat
               .format("intnx(\"{0}\", \"&_tss_end_max\", {1}, \"SAME\")",
                     intervalName, -intervalGap);

         preQueryCode.append("  call symput(\"")
               .append(END_CUTOFF_MACRO_VARIABLE).append("\",")
               .append(intnx)
               .append(");\n");
         preQueryCode.append("run;\n");

      }
      catch (HierarchyException e) {
         throw new QueryException("Failed to retrieve the hierarchy libname", e);
      }
      catch (TimeIntervalException e) {
         throw new QueryException(
               "Failed to retrieve the time interval information", e);
      }

      return preQueryCode.toString();
   }

   @Override
   public void save() throws QueryException {
      // Only an unsaved query is written, so repeated calls after a successful save do nothing.
      if (!this.saved) {
         saveCode();
         try {
            RetiredSeriesParameterQueryImplPersistenceBean bean = new RetiredSeriesParameterQueryImplPersistenceBean(
                  this);
            // The bean goes to IQ.XML in the query's directory, the same file name the variable
            // query uses.
            String path = PathUtility.extendPath(directory,
                  "IQ.XML", null, false);
            getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path,
                  bean);
            writeUpdateStatus();
         }
         catch (TSXSessionException e) {
            throw new QueryException(
                  "Failed to save the query to filesystem", e);
         }
         catch (UpdateException e) {
            throw new QueryException(
                  "Failed to save the query to filesystem", e);
         }
         // Set only after every step succeeded; any exception leaves saved false, so a later call
         // retries the whole save.
         this.saved = true;
      }
   }

}
