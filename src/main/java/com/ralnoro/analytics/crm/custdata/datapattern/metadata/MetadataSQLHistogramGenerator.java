/*
 * Builds SQL histogram query tasks for interval variables, one per accepted variable, valid
 * subject and date function. acceptDataItem filters variables by metadata, level, type, forced
 * method and configuration. generateTasks must run after the univariate generator has made its
 * tasks: each query waits on the univariate merge task and is registered as a target table of the
 * histogram merge stored process data. At run time NumericHistogramRunnable sets the execution
 * context and runs NumericHistogramQueryGenerator. That generator reads the univariate results,
 * derives bins through HistoBinHelper, and maps each value to a bin number with a CASE expression.
 * It fills the AtomicReference that addTargetTable returned with the midpoint string, then writes
 * the grouped counts into the task's member table.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryContext;
import com.ralnoro.analytics.crm.custdata.ejb.HistogramMergeMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultDataUnivariateMergeMetadata;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.task.TaskDumpLog;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_TestForNull;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.text.SASDateTimeFormat;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

public class MetadataSQLHistogramGenerator extends MetadataBaseGenerator {

   /**
    * Consulted only to confirm that its tasks exist before histogram tasks are created, because
    * every histogram query reads the merged univariate results.
    */
   private final MetadataUnivariateGenerator univariateGenerator;
   /**
    * Compared without case against the variable type. Types other than Date and Numeric skip the
    * type-specific configuration checks below and go straight to the base class.
    */
   private final String                      typeToAccept;

   MetadataSQLHistogramGenerator(MetadataUnivariateGenerator univariateGenerator, GenerationContext context,
         @NonNull String typeToAccept) {
      super(context);
      this.univariateGenerator = univariateGenerator;
      this.typeToAccept = typeToAccept;
   }

   /**
    * Accepts interval variables of the configured type that are not forced to the summary method and whose
    * histogram is enabled by the configuration.
    */
   @Override
   public boolean acceptDataItem(DataPatternVar ref) {
      // A metadata setting of "None" excludes the variable before any other check.
      if ("None".equalsIgnoreCase(ref.getMetadata())) {
         return false;
      }
      if (!"Interval".equalsIgnoreCase(ref.getLevel())) {
         return false;
      }

      if (!typeToAccept.equalsIgnoreCase(ref.getType())) {
         return false;
      }
      // A variable forced to the summary method is rejected before the configuration is read, so
      // forcing wins over every setting.
      if (isForcedMethod(ref, VarConst.Method.Summary)) {
         return false;
      }

      GenerationConfiguration config = getContext().getConfiguration();

      // Forcing the SQL method bypasses only the summary preference; the enabled flags and the
      // date subtype check still apply.
      boolean isForcedToThisMethod = isForcedMethod(ref, VarConst.Method.SQL);
      // When the user forces this method, the summary configuration is ignored.

      if ("Date".equalsIgnoreCase(ref.getType())) {
         if (!config.isDateEnabled()) {
            return false;
         }
         // Only Date and Timestamp subtypes can be binned; any other date subtype is rejected even
         // when the method is forced.
         if (!"Date".equalsIgnoreCase(ref.getSubType())
               && !"Timestamp".equalsIgnoreCase(ref.getSubType())) {
            return false;
         }

         if (!isForcedToThisMethod) {

            if (config.isDateSummary()) {
               return false;
            }
         }

      } else if ("Numeric".equalsIgnoreCase(ref.getType())) {
         if (!config.isIntervalEnabled()) {
            return false;
         }
         if (!isForcedToThisMethod) {
            if (config.isIntervalSummary()) {
               // user prefers the summary method for interval vars
               return false;
            }
         }

      }

      // The base class has the final say once the type-specific checks pass.
      return super.acceptDataItem(ref);

   }

   /**
    * Creates one histogram query task per accepted item, valid subject and date function.
    * <p>
    * Requires the univariate generator to have generated its tasks first.
    * 
    * @param taskSequence
    * @throws ApplicationException
    */
   @Override
   public void generateTasks(@NonNull TaskSequence taskSequence) throws ApplicationException {
      // Histogram bins are derived from univariate results, so calling this first is a coding
      // error rather than a runtime condition.
      if (!univariateGenerator.isTasksGenerated()) {
         throw new CodingException("Univariate has not generated tasks yet!");
      }
      // With nothing accepted, no stored process data is initialised and no task is added.
      if (!hasAnyItems()) {
         return;
      }

      // Must run before the getter below so that histoSTP refers to freshly initialised data.
      initHistogramMergeStoredProcessData();

      HistogramMergeMetadataStoredProcessData histoSTP = getHistogramMergeMetadataStoredProcessData();

      // Create dependencies on the univariate result data.
      List<String> dependentTasks = new ArrayList<String>(1);
      // The univariate merge task is the single dependency of every histogram query created here.
      dependentTasks.add(this.getUnivariateMergeMetadataStoredProcessData().getName());

      MAQueryInterface query;
      for (DataPatternVar dpVar : getAcceptedItems()) {

         // If multiple valid subjects, generate histogram for each subject
         List<String> validSubjects = MAUtil.nonNullList(dpVar.getVarInfoDO().getValidSubjects());
         // A null subject list becomes empty, so such a variable produces no tasks.
         for (String subject : validSubjects) {

            // These are Real Date/Timestamp types - Calculated via DateFunc or Whole
            boolean isDate = "Date".equalsIgnoreCase(dpVar.getType());
            // Date variables get one query per DATE_FUNCS entry, others one per NON_DATE_FUNCS
            // entry, each with its own member table.
            String[] funcs = isDate ? DATE_FUNCS : NON_DATE_FUNCS;
            for (String dateType : funcs) {
               // Subject S, function F and variable V give the task name "S:F:V", which is also
               // the name the stored process waits for.
               String name = subject + ":" + dateType + ":" + dpVar.getName();
               query = newMAQuery(taskSequence.getSID(), name);

               // Each query writes to a freshly generated table in the input library, named as
               // libref, dot, generated name.
               String generatedTableName = MATableSet.generateUniqueMAMetaTableName();
               StringBuilder fqMemberName = new StringBuilder(64);
               fqMemberName.append(getContext().inputLibref() ).append('.').append(generatedTableName);
               String memberTableName = fqMemberName.toString();

               // The same member name is registered below as the target table, so the merge step
               // reads exactly what this query writes.
               query.setMember(memberTableName);

               // Delay query execution until completion of univariate combo
               // query
               query.setExeRule(FlowUtility.getExecutionRule(dependentTasks));

               
               
							// Add a target table to the Numeric Histogram
							// Metadata Stored Process.
							
							// Only date histograms carry the date function as type
							String type = isDate ? dateType  : "";
							
							// The suffix selects the date or the interval metadata root table that
							// the merged result is written to.
							String suffix = MetadataUtil.getRootTableName(isDate ? Type.DATEVALUE 
									: Type.INTERVALVALUE, null);
							
							// The returned reference is handed to the runnable, which sets the
							// midpoint string when it builds the bins, so the merge step can label
							// the bins.
							AtomicReference<String> midpoints = histoSTP.addTargetTable( 
									type, dpVar.getId(), memberTableName, getMetadataTable(subject, suffix));
							// The HistoSTP will wait for each of these embarrassingly-parallel
							// queries to complete before proceeding to the "merge" phase.
							histoSTP.addTaskToWaitFor(query.getName());

							/* Generate Numeric Histogram into memberTableName */
							query.setInterface(new NumericHistogramRunnable(dpVar, midpoints, dateType, subject,
									memberTableName, getContext()));

							// Added only after its execution rule, target table and interface are
							// set.
							taskSequence.add(query);

						} // loop each date type
         }
      }
   }

   /**
    * The Runnable associated with each numeric histogram threaded-query
    */
   private class NumericHistogramRunnable implements AERunnable, TaskDumpLog {

      private final DataPatternVar          dpVar;
      private final String                  subjectID;
      private final String                  memberTableName;
      private final GenerationContext       context;
      private final String                  dateFunc;
      private final HistoBinHelper.DateTime datetime;
      private final AtomicReference<String> midpoints;

      NumericHistogramRunnable(@NonNull DataPatternVar dpVar, AtomicReference<String> midpoints, String dateFunc,
            String subjectID, @NonNull String memberTableName, @NonNull GenerationContext context) {
         this.dpVar = dpVar;
         this.context = context;
         this.subjectID = subjectID;
         this.memberTableName = memberTableName;
         this.dateFunc = dateFunc;
         this.midpoints = midpoints;
         // Non-Date variables are NOT_A_DATE; Date variables are DATE_WITH_TIME when the subtype
         // is Timestamp and DATE_ONLY otherwise, including a Date subtype.
         HistoBinHelper.DateTime datetime = HistoBinHelper.DateTime.NOT_A_DATE;
         if ("Date".equalsIgnoreCase(dpVar.getType())) {
            datetime = "Timestamp".equalsIgnoreCase(dpVar.getSubType()) ? HistoBinHelper.DateTime.DATE_WITH_TIME
                  : HistoBinHelper.DateTime.DATE_ONLY;
         }
         this.datetime = datetime;
      }

      @Override
      public void run() throws ApplicationException {
         try {
            // The context is set before the query and completion is signalled only when the query
            // returns. Any Throwable goes to handleExecutionException, and cleanupContext runs in
            // every case.
            setExecutionContext(ExecType.HISTOGRAM, VarConst.Method.SQL, subjectID, Collections.singleton(dpVar),
                  dateFunc);
            // The information map is read from QueryContext when the task runs, not when it is
            // created.
            new NumericHistogramQueryGenerator(dpVar, midpoints, dateFunc, datetime, subjectID, QueryContext
                  .getInformationMap(), context, memberTableName).run();
            notifyExecutionComplete();
         } catch (Throwable t) {
            handleExecutionException(t);
         } finally {
            cleanupContext();
         }
      }

      @Override
      public void logTaskDump(StringBuffer buf, String indentString, Log log, int indentLevel) throws ApplicationException {
         // Task dumps are logged under the query generator class with this variable.
         MetadataUtil.logVars(NumericHistogramQueryGenerator.class, dpVar, buf, indentString, log, indentLevel);

      }

   }


   /**
    * Builds and runs the histogram query for one variable, subject and date function, writing the
    * bin counts into memberTableName and publishing the midpoints through the shared reference.
    */
   private class NumericHistogramQueryGenerator extends QueryGenerator implements AERunnable {
      private final DataPatternVar          dpVar;
      private final String                  subjectID;
      private final String                  memberTableName;
      private final String                  dateFunc;
      private final HistoBinHelper.DateTime datetime;
      private final AtomicReference<String> midpoints;

      public NumericHistogramQueryGenerator(@NonNull DataPatternVar dpVar, AtomicReference<String> midpoints,
            String dateFunc, HistoBinHelper.DateTime datetime, String subjectID, InformationMap infoMap,
            GenerationContext context, String memberTableName) {
         super(infoMap, context);
         this.dpVar = dpVar;
         this.subjectID = subjectID;
         this.memberTableName = memberTableName;
         this.dateFunc = dateFunc;
         this.datetime = datetime;
         this.midpoints = midpoints;
      }

      @SuppressWarnings("null")
      @Override
      public void run() throws ApplicationException {

         // With no descriptor or data item the method returns without writing the member table or
         // setting the midpoints.
         DataItemDescriptor descr = initializeDataItem(subjectID, dpVar);
         if (null == descr || null == descr.getDataItem()) {
            // No query to execute here
            return;
         }
         // The univariate statistics may be stored under a different variable than the one being
         // binned, so the lookup uses that variable's id when the descriptor gives one.
         DataPatternVar univariateDpVar = null == descr.getItemForUnivariate() ? dpVar
               : descr.getItemForUnivariate();

         DataItem dataItem = descr.getDataItem();

         MAResultDataUnivariateMergeMetadata.UnivariateData data = getUnivariateMergeMetadataStoredProcessData()
               .getResultInstance().getUnivariateData(subjectID, univariateDpVar.getId());
         // Bins cannot be derived without univariate results for this subject and variable, so a
         // missing entry fails the task.
         if (null == data) {
            throw new ApplicationException("No univariate data for: " + univariateDpVar.getId());
         }

         // The helper turns the univariate results into the bin count, the midpoints and the upper
         // bounds used below.
         HistoBinHelper histoBin = new HistoBinHelper(getContext().getSID(), descr.getReplacementVar(), dataItem, data,
               dateFunc, datetime);
         DataSelection ds = generateDataSelection(dataItem, histoBin);
         // The metadata filter is applied to the returned selection, which may be a wrapper of the
         // source selection.
         setMetadataFilter(dpVar, ds);
         try {
            // The query is tagged with a comment of the form variable id, date function, date kind
            // and subject, separated by colons.
            StringBuilder comment = new StringBuilder();
            comment.append("/*");
            comment.append(dpVar.getId()).append(':').append(dateFunc).append(':').append(datetime).append(':').append(
                  subjectID);
            comment.append("*/");
            executeQuery(ds, comment.toString(), memberTableName, false);
         } catch (IntelligentQueryException e) {
            // Both query-layer exception types are rethrown as ApplicationException so callers
            // handle a single type.
            throw new ApplicationException(e);
         } catch (MetadataException e) {
            throw new ApplicationException(e);
         }

      }

      /**
       * Returns the source selection, possibly wrapped once or twice, with a GROUP1 column holding
       * each row's bin number and, for a single subject variable, a count item.
       */
      public DataSelection generateDataSelection(DataItem dataItem, HistoBinHelper helper) throws ApplicationException {

         GenerationInformationMap maInfoMap = getContext().getMAInfoMap();
         DataSelection sourceDS = getDataSelection();

         DataSelection rv = sourceDS;
         try {
            boolean isDate = HistoBinHelper.DateTime.DATE_ONLY == datetime
                  || HistoBinHelper.DateTime.DATE_WITH_TIME == datetime;
            boolean isTimeStamp = HistoBinHelper.DateTime.DATE_WITH_TIME == datetime;

            boolean isYearFunc = "Year".equalsIgnoreCase(dateFunc);
            // Whole and Year compare the raw item. For Year, createComparisonExpr turns each year
            // bound into a date instead.
            boolean useDateFunc = !"Whole".equalsIgnoreCase(dateFunc) && !isYearFunc;
            // Cleared on the aggregate path, where grouping by the subject variables already gives
            // one row per subject.
            boolean needsCountSubjectItems = true;

            String dataItemID = dataItem.getID();

            // For aggregate variables the item and every subject variable are grouped and wrapped
            // into a new model. The wrapper's first column then stands in for the item, so later
            // expressions use its id.
            if (dpVar.getVarInfoDO().isAggregate()) {
               createRawDataItemReference(subjectID, dataItem, Role.COLUMN, DataItemActionType.USAGE_AGGREGATE, dpVar);

               // We want the count of the agg items

               List<DataPatternVar> subjectVars = MAUtil.nonNullList(maInfoMap
                     .getOutputVariableList(subjectID));
               DataItem keyItem = null;
               // keyItem ends as the reference of the last subject variable, and joins are
               // narrowed towards it. With no subject variables it stays null.
               for (DataPatternVar groupVar : subjectVars) {
                  keyItem = createRawDataItemReference(subjectID, getDataItemByID(groupVar.getId()), Role.COLUMN,
                        DataItemActionType.USAGE_CATEGORY, groupVar);
               }
               needsCountSubjectItems = false;

               narrowJoinsTowardsTable(sourceDS, keyItem);
               rv = wrapDataSourceFromSelection(sourceDS, "AggregateWrappedModel_ID", true, true);

               DataItem firstDI = rv.getResultItems(Role.COLUMN).get(0);
               rv.setResultItemRole(firstDI, Role.HIDDEN);
               firstDI.setUsage(DataItemActionType.USAGE_DETAIL);
               dataItemID = firstDI.getID();
            }

            // Wrap for date part if needed, create date item
            // dItemExpr was a "date_item()" or item
            boolean useDatePart = isTimeStamp;

            ExpressionInterface dItemExpr = createWrappedDataItem(rv, dataItemID, dateFunc, useDateFunc, useDatePart);

            ExpressionInterface groupExpression = dItemExpr;

            // =================================================================
            // Include the Missing condition so there is always a 0
            // The first case handles additional missing val
            SimpleConditionalExpression_TestForNull firstExpr = new SimpleConditionalExpression_TestForNull();
            // Null values are tested first and mapped to "." so missing values form their own
            // group before any bound comparison.
            firstExpr.setWhatToCompare(dItemExpr);

            StringBuilder midpointBuilder = new StringBuilder(128);

            // next() advances the iterator and its toString gives the current midpoint, so each
            // midpoint is appended once.
            HistoBinHelper.PointIterator iter = helper.midpointIterator();

            while (iter.hasNext()) {
               iter.next(); // This increments the iterator.
               addMidpointString(midpointBuilder, iter.toString());
            }

            // Day and Month values are already small integers (1 to 12 or 1 to 31), so the group
            // is the value itself and only nulls are recoded.
            if ("Month".equalsIgnoreCase(dateFunc) || "Day".equalsIgnoreCase(dateFunc)) {
               // No comparisons. Just 1 to 12 or 1 to 31
               List<ConditionalExpression> whenExpressions = new ArrayList<ConditionalExpression>(1);
               List<ExpressionInterface> thenExpressions = new ArrayList<ExpressionInterface>(1);
               ((List) whenExpressions).add(firstExpr);
               thenExpressions.add(new ConstantExpression(".", 2));

               ExpressionInterface elseExpression = dItemExpr;
               ExpressionInterface complexCaseExpression = IQueryUtil.buildCaseSearch(rv, whenExpressions,
                     thenExpressions, elseExpression);
               groupExpression = complexCaseExpression;

            } else {

               // Every upper bound except the last is kept. Bounds 10, 20, 30 and 40 give the
               // CASE: null to ".", below 10 to "1", below 20 to "2", below 30 to "3", and else
               // "4". Values above the last bound therefore land in the top bin.
               List<Double> upperBounds = new ArrayList<Double>(helper.getBins());
               iter = helper.upperBoundIterator();

               while (iter.hasNext()) {
                  double next = iter.next();
                  if (iter.hasNext()) {
                     // We do NOT want the last upper bound, it will be implied
                     // by the "else"
                     upperBounds.add(next);
                  }
               }

               List<ConditionalExpression> whenExpressions = new ArrayList<ConditionalExpression>(upperBounds.size() + 1);

               List<ExpressionInterface> thenExpressions = new ArrayList<ExpressionInterface>(upperBounds.size() + 1);
               ((List) whenExpressions).add(firstExpr);
               thenExpressions.add(new ConstantExpression(".", 2));

               // Bins are numbered from 1, so after the loop i is the number of kept bounds plus
               // one, the top bin.
               int i = 1;

               for (Double d : upperBounds) {
                  whenExpressions.add(createComparisonExpr(rv, dItemExpr, d, isTimeStamp, isDate, useDateFunc,
                        isYearFunc));
                  thenExpressions.add(new ConstantExpression(Integer.toString(i++), 2));
               }

               ExpressionInterface elseExpression = new ConstantExpression(Integer.toString(i), 2);
               ExpressionInterface complexCaseExpression = IQueryUtil.buildCaseSearch(rv, whenExpressions,
                     thenExpressions, elseExpression);

               groupExpression = complexCaseExpression;
            }

            // The midpoints are published even when no point was appended; a null reference is
            // skipped.
            if (null != midpoints) {
               midpoints.set(midpointBuilder.toString());
            }

            RootDataItem groupItem = rv.newDataItem();
            groupItem.setExpression(groupExpression);

            // The result set id is GROUP1.
            groupItem.setResultSetID("GROUP" + 1);
            groupItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
            groupItem.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
            // Category usage groups the rows by bin number; detail support allows the
            // multi-subject path below to switch the usage.
            groupItem.setUsage(DataItemActionType.USAGE_CATEGORY);

            rv.addBusinessItem(groupItem);
            rv.addResultItem(groupItem, Role.COLUMN);

            if (needsCountSubjectItems) {
               // Track the subject count for each group: with several subject
               // items the selection is wrapped, otherwise a count item is added
               List<DataPatternVar> subjectVars = MAUtil.nonNullList(maInfoMap
                     .getOutputVariableList(subjectID));
               // With several subject variables the bin becomes a detail column grouped with all
               // subject items, and the selection is wrapped. The wrapper's first column is
               // renamed GROUP1 so the bin column keeps the same id.
               if (subjectVars.size() > 1) {
                  groupItem.setUsage(DataItemActionType.USAGE_DETAIL);

                  DataItem keyItem = null;
                  for (DataPatternVar groupVar : subjectVars) {
                     keyItem = createRawDataItemReference(subjectID, getDataItemByID(groupVar.getId()), Role.COLUMN,
                           DataItemActionType.USAGE_CATEGORY, groupVar);
                  }

                  // Joins are narrowed on the source selection towards the last subject variable's
                  // reference.
                  narrowJoinsTowardsTable(sourceDS, keyItem);

                  rv = wrapDataSourceFromSelection(rv, "MultiCountModel_ID", true, true);
                  DataItem firstItem = rv.getResultItems(Role.COLUMN).get(0);
                  firstItem.setResultSetID("GROUP" + 1);

               } else if (!subjectVars.isEmpty()) {
                  String subjectVarID = subjectVars.get(0).getId();
                  createCountItem(subjectVarID, Role.COLUMN, !isOneToOneWithSubject(dpVar, subjectID));

                  narrowJoinsTowardsTable(sourceDS, getDataItemByID(subjectVarID));

               }
            }
         } catch (Exception e) {
            // Any failure while building the selection is rethrown as ApplicationException.
            throw new ApplicationException(e);
         }

         return rv;

      }

      /**
       * Does nothing when no midpoint reference was given. Otherwise it joins points with single
       * spaces, so points a, b and c become "a b c".
       */
      private void addMidpointString(@NonNull StringBuilder midpointBuilder, Object endpoint) {

         if (null == midpoints) {
            return;
         }
         // SAS midpoint format
         if (midpointBuilder.length() > 0) {
            midpointBuilder.append(' ');
         }
         midpointBuilder.append(endpoint);
      }

      /**
       * Creates the expression for the data item, wrapped in a date function when one is requested.
       * 
       * @param ds
       * @param dataItemID
       * @param useDateFunc
       * @param fieldIsDateTime
       * @return the Wrapped Item
       * @throws MetadataException
       */
      private ExpressionInterface createWrappedDataItem(DataSelection ds, String dataItemID, String dateType,
            boolean useDateFunc, boolean fieldIsDateTime) throws MetadataException {

         // Server functions are used only for Day or Month on a non-date-time field whose
         // information map has server properties. Year and other cases fall back to a string
         // expression.
         ServerProperties serverProperties = null;
         Function wrapperFunction = null;

         // If not date time, then we do not need to handle DateTimeFunc

         if (useDateFunc && !fieldIsDateTime) {
            serverProperties = getInformationMap().getServerProperties();
            if (useDateFunc && null != serverProperties) {
               if ("Day".equals(dateType)) {
                  wrapperFunction = serverProperties.getFunctionByNameID(FunctionNameID.DAY);
               } else if ("Month".equals(dateType)) {
                  wrapperFunction = serverProperties.getFunctionByNameID(FunctionNameID.MONTH);
               } else if ("Year".equals(dateType)) {
               }
            }
         }
         boolean canUseServerFunctions = null != wrapperFunction;
         // The warning is logged only when a date function was requested for a non-date-time field
         // and the server offers none.
         if (useDateFunc && !canUseServerFunctions && !fieldIsDateTime) {
            getLog(getContext().getSID()).warn("Using a StringExpression instead of server functions.");
         }
         if (canUseServerFunctions) {

            StringBuilder dItemBuilder = new StringBuilder(dataItemID.length() + 2);

            dItemBuilder.append("<<").append(dataItemID).append(">>");

            // wrapperFunction is set only when useDateFunc is true and fieldIsDateTime is false,
            // so this evaluates to 4 in this branch.
            int exprType = useDateFunc ? fieldIsDateTime ? 6 : 4
                  : 2;
            ExpressionInterface expr = StringExpressionUtil.getInstance().newExpression(ds, dItemBuilder.toString(),
                  exprType, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
            return new FunctionCall(wrapperFunction, new ExpressionInterface[] { expr });
         } else {
            // Fallback text: for item X, Month on a date-time field gives "dtextMONTH(<<X>>)", Day
            // on a plain field gives "DAY(<<X>>)", and no function gives "<<X>>".
            StringBuilder dItemBuilder = new StringBuilder(dataItemID.length() + 32);

            if (useDateFunc) {
               if (fieldIsDateTime) {
                  dItemBuilder.append("dtext");
               }
               dItemBuilder.append(dateType.toUpperCase()).append('(');
            }

            dItemBuilder.append("<<").append(dataItemID).append(">>");

            if (useDateFunc) {
               dItemBuilder.append(')');
            }
            return StringExpressionUtil.getInstance().newExpression(ds, dItemBuilder.toString(),
                  2, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
         }
      }

      /**
       * Creates a "less than" comparison of the item expression against the given upper bound, formatted as a date
       * or timestamp when the item is a date without a date function.
       * 
       * @param ds
       * @param itemExpr
       * @param value
       * @param isTimeStamp
       * @return the comparison
       * @throws ApplicationException
       */
      private ConditionalExpression createComparisonExpr(DataSelection ds, ExpressionInterface itemExpr, double value,
            boolean isTimeStamp, boolean isDate, boolean isDateFunc, boolean isYear) throws ApplicationException {
         // Bounds are written as dates only for date items compared without a date function, that
         // is Whole or Year. Otherwise the bound stays a plain number.
         boolean isFormattedDate = isDate && !isDateFunc;

         String rightValue = null;
         if (isFormattedDate) {
            if (isYear) {
               Calendar c = Calendar.getInstance(TimeZone.getDefault());
               // clear() zeroes every field, including milliseconds, and month 0 is January. A
               // year bound Y.x therefore becomes January 1 of year Y+1 at midnight in the default
               // time zone.
               c.clear();

               // Use January 1st of the following year as the bound

               c.set((int) Math.floor(value) + 1, 0, 1, 0, 0, 0);

               long millis = c.getTimeInMillis();
               // The year bound is converted to a SAS date value before formatting, so it compares
               // like the date item itself.
               value = SASDateTimeFormat.javaDateToSASDate(millis);

            }

            // The bound is formatted as a timestamp or a plain date, according to the field.
            rightValue = IQueryUtil.convertDateToFormattedString(isTimeStamp, value);
         } else {
            // A number
            rightValue = Double.toString(value);
         }
         ConstantExpression rightExpression = new ConstantExpression();
         rightExpression.setValue(rightValue);
         // The constant's type code matches the formatting chosen above: 6 for a timestamp, 4 for
         // a date, 2 for a number.
         rightExpression.setExpressionType(isFormattedDate ? isTimeStamp ? 6
               : 4 : 2);

         // The comparison is strict, so a value equal to a bound falls into the next bin.
         ConditionalExpression filterExpression = IQueryUtil.createSimpleConditionalExpression(itemExpr,
               ComparisonOperator.COMPARE_LT, rightExpression);

         return filterExpression;
      }
   }

}
