/*
 * Turns a model comparison and the project's variable metadata into a table report. Each model
 * becomes a row, and the columns are the champion flag, the model name, the algorithm, the
 * champion statistic and then each further assessment statistic. apply validates the input, finds
 * the target variable and hands off to buildChampionModelReport. That method picks the selection
 * criterion from the target's level, seeds the columns through buildReportParameterMap, then walks
 * the models once. The selection table is resolved from the first model through getSelectionTable
 * and reused for all later models. Every failure is logged and raised as a ServerErrorException.
 */
package com.ralnoro.analytics.datamining.provider.model.mapper;

import com.ralnoro.analytics.commons.representations.results.DataRow;
import com.ralnoro.analytics.commons.representations.results.Parameter;
import com.ralnoro.analytics.commons.representations.results.ParameterType;
import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.representations.results.ReportType;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupLevel;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupSelectionTableWithHoldout;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.models.representations.ModelComparison;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResourceExceptionSupplierFactory;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResultsHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Function translates a model comparison table into a champion model report object.
 * A ServerErrorException is thrown if the target, the champion statistic, the selection table
 * or the assessment statistics of a model cannot be determined.
 * @see ModelComparison
 * @see Report
 */
@Component
public class ModelComparisonTableToChampionReportTable implements BiFunction<ModelComparison, List<VariableMetadata>, Report>
{
   /**
    * Instance logger, also handed to the argument validator so that validation failures are logged
    * under this class.
    */
   private final Logger logger = LoggerFactory.getLogger(getClass());

   /**
    * These three names serve both as data-map keys in every row and as parameter names in the
    * report, so a row value and its column match by the same string.
    */
   private static final String IS_CHAMPION_PARAMETER_NAME = "isChampion";
   private static final String MODEL_NAME_PARAMETER_NAME = "modelName";
   private static final String ALGORITHM_NAME_PARAMETER_NAME = "algorithmName";

   /**
    * Fixed column orders 0 to 3 for the basic columns and the champion statistic.
    */
   private static final int CHAMPION_COLUMN_NUMBER = 0;
   private static final int NAME_COLUMN_NUMBER = 1;
   private static final int ALGORITHM_NAME_COLUMN_NUMBER = 2;
   private static final int CHAMPION_STATISTIC_COLUMN_NUMBER = 3;
   /**
    * Statistic columns found while scanning models are numbered from here upward, one per newly
    * seen key.
    */
   private static final int OTHER_COLUMN_NUMBER_START = 4;

   /**
    * Any model whose champion flag is true gets row 0. For models A (not champion), B (champion)
    * and C, in that list order, the rows are 1, 0 and 2.
    */
   private static final int CHAMPION_ROW_NUMBER = 0; // champion is always top row
   private static final int OTHER_MODEL_ROW_START = 1; //first models after the champion are rank 1

   /**
    * Assessment keys starting with this prefix, compared after upper-casing, are skipped. They
    * never become columns or row values.
    */
   private static final String PARTITION_INFO_KEY_PREFIX = "_PARTIND_";

   /**
    * Numeric codes carried by the ServerErrorException thrown for each failure case below.
    */
   private static final int HTTP_ERROR_CODE_INVALID_SELECTION_TABLE_VALUE = 16428;
   private static final int HTTP_ERROR_CODE_CHAMPION_STATISTIC_NOT_FOUND = 16444;
   private static final int HTTP_ERROR_CODE_ASSESSMENT_STATISTITC_NOT_FOUND = 16445;
   private static final int HTTP_ERROR_CODE_COMPARE_PARTITION_VALUE_NOT_FOUND = 16446;
   
   @Autowired
   private MethodArgumentValidator methodArgumentValidator;
   
   @Autowired
   private AuditHelper auditHelper;
   
   /**
    * Builds the exception supplier used when no target variable is found in apply.
    */
   @Autowired
   private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;
   
   @Override
   public Report apply(ModelComparison modelComparisonTable, List<VariableMetadata> variableMetadataList) throws ServerErrorException
   {
      // Each check throws ServerErrorException on null, or on empty for the list checks. The map
      // values are copied into lists only to reuse the empty-list check. Each map is null-checked
      // before .values() is called on it.
      methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "modelComparisonTable", modelComparisonTable);
      methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "modelComparisonTable.comparisonProperties", modelComparisonTable.getComparisonProperties());
      methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger, "modelComparisonTable.comparisonProperties.values", new ArrayList<>(modelComparisonTable.getComparisonProperties().values()));
      methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "modelComparisonTable.columnMetadata", modelComparisonTable.getColumnMetadata());
      methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger, "modelComparisonTable.columnMetadata.values", new ArrayList<>(modelComparisonTable.getColumnMetadata().values()));
      methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "modelComparisonTable.models", modelComparisonTable.getModels());
      methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger, "modelComparisonTable.models.items", modelComparisonTable.getModels().getItems());
      methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger, "VariableMetadataList", variableMetadataList);
      
      // Only the first variable with the TARGET role is used; any later ones are ignored. If there
      // is none, the factory-built supplier throws.
      VariableMetadata target = variableMetadataList.stream()
            .filter(v -> EnumerationGroupRole.TARGET.equals(v.getRole()))
            .findFirst()
            .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                    MessageKey.TARGET_NOT_DEFINED, LogMessages.TARGET_NOT_DEFINED, 16443,
                    MessageKey.REMEDIATION_CONTACT_SUPPORT, null, null));
      
      // The target is needed only for its level, which selects the champion statistic.
      return buildChampionModelReport(modelComparisonTable, target);
   }

   /**
    * 
    * @param modelComparisonTable - model comparison table to translate
    * @param target - target variable metadata information
    * @return A Champion model report object
    * @throws ServerErrorException when the champion statistic, the selection table or the assessment statistics for a model in the model comparison table are not found
    */
   private Report buildChampionModelReport(ModelComparison modelComparisonTable, VariableMetadata target) throws ServerErrorException
   {      
      // A new report is built on every call; no state is kept between calls.
      final Report championModelReport = new Report();
      championModelReport.setType(ReportType.TABLE);
      championModelReport.setDescription(auditHelper.getClientLocaleMessage(MessageKey.MODEL_COMPARE_TABLE_NAME));

      final Map<String, String> comparisonProperties = modelComparisonTable.getComparisonProperties();

      // Only an INTERVAL target reads the interval criterion. Every other level, including a null
      // level, reads the class criterion, because INTERVAL.equals(null) is false.
      final String championStatistic = EnumerationGroupLevel.INTERVAL.equals(target.getLevel())
            ? comparisonProperties.get("selectionCriteriaInterval")
            : comparisonProperties.get("selectionCriteriaClass");
      // isEmpty covers both a missing property (null) and an empty string.
      if (StringUtils.isEmpty(championStatistic))
      {
         ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.CHAMPION_STATISTIC_NOT_FOUND), HTTP_ERROR_CODE_CHAMPION_STATISTIC_NOT_FOUND, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         logger.error(LogMessages.CHAMPION_STATISTIC_NOT_FOUND, serverErrorException);
         throw serverErrorException;
      }
      // The map starts with four columns. Statistic keys met in the loop below are added to this
      // same map.
      final Map<String, Parameter> parameterMap = buildReportParameterMap(modelComparisonTable, championStatistic);
      final List<DataRow> dataRows = new ArrayList<>();

      // Null marks the selection table as not yet resolved.
      String selectionTable = null;
      // Both counters persist across models. Column numbers keep rising as later models bring new
      // keys.
      int rowNumber = OTHER_MODEL_ROW_START;
      int columnNumber = OTHER_COLUMN_NUMBER_START;


      for (Model model : modelComparisonTable.getModels().getItems())
      {
         DataRow dataRow = new DataRow();
         // A null champion flag counts as false.
         final boolean isChampion = (model.getChampion() != null) ? model.getChampion() : Boolean.FALSE;

         final Map<String, Object> dataMap = new HashMap<>();
         dataMap.put(IS_CHAMPION_PARAMETER_NAME, isChampion);
         dataMap.put(MODEL_NAME_PARAMETER_NAME, model.getName());
         dataMap.put(ALGORITHM_NAME_PARAMETER_NAME, model.getAlgorithmName());

         if (isChampion)
         {
            dataRow.setRowNumber(CHAMPION_ROW_NUMBER);
         } 
         else
         {
            dataRow.setRowNumber(rowNumber++);
         }

         // The table is resolved from the first model in the list. getSelectionTable also confirms
         // that this model has assessments for it.
         if (selectionTable == null) // Determine once if we have not already determined it
         {
            logger.debug("Determine the selection table");
            selectionTable = getSelectionTable(comparisonProperties, model);
         }

         // Later models are looked up with the same table name. A model without an entry fails on
         // the next check.
         final Map<String, String> assessmentMap = model.getAssessmentMap().get(selectionTable);
         if(assessmentMap == null)
         {
        	 ServerErrorException serverErrorException = new ServerErrorException(
        			 auditHelper.getClientLocaleMessage(MessageKey.MODEL_ASSESSMENT_STATISTICS_NOT_FOUND, new Object[] {model.getName(), selectionTable}),
        			 HTTP_ERROR_CODE_ASSESSMENT_STATISTITC_NOT_FOUND,
        			 auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
        	 // The log records the model id, while the client message shows the model name.
        	 logger.error(LogMessages.MODEL_ASSESSMENT_STATISTICS_NOT_FOUND, new Object[]{model.getId(),selectionTable, serverErrorException});
        	 throw serverErrorException;
         }
         // Every key that is not a partition key lands in the row's data map, including the
         // champion statistic. Only keys not yet known also become columns.
         for (String key : assessmentMap.keySet())
         {
            if (key.toUpperCase().startsWith(PARTITION_INFO_KEY_PREFIX))
            {
               logger.debug("Skipping assessment map key {}", key);
               continue;
            } 

            // The champion statistic already holds column 3, so it is excluded here by a
            // case-insensitive match. The containsKey test is an exact-case match.
            if (!parameterMap.containsKey(key) && !key.equalsIgnoreCase(championStatistic))
            {
               logger.debug("Adding parameter {} to the parameter map", key);
               // The column metadata is searched case-insensitively. A key with no metadata entry
               // fails the whole report.
               final Parameter parameter = ResultsHelper.getTypeWithCaseInsensitiveKey(modelComparisonTable.getColumnMetadata(), key).orElse(null);
               if (parameter == null)
               {
                  ServerErrorException serverErrorException = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.MODEL_ASSESSMENT_STATISTICS_NOT_FOUND, new Object[] {model.getName(), selectionTable}),
                        HTTP_ERROR_CODE_ASSESSMENT_STATISTITC_NOT_FOUND,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                  logger.error(LogMessages.MODEL_ASSESSMENT_STATISTICS_NOT_FOUND, new Object[]{model.getId(), selectionTable, serverErrorException});
                  throw serverErrorException;
               }
               // Orders follow first appearance in the assessment map's key iteration. For
               // example, if the first model brings two new keys they get 4 and 5, and a key first
               // seen in the third model gets 6.
               parameter.setOrder(columnNumber++);
               parameterMap.put(key, parameter);
            }
            // The value is stored under the raw assessment key, which is the same key the new
            // parameter was put under.
            dataMap.put(key, assessmentMap.get(key));
         }
         dataRow.setDataMap(dataMap);
         dataRows.add(dataRow);
      }
      // The parameter map describes the columns, and each row's data map holds values under the
      // same keys.
      championModelReport.setParameterMap(parameterMap);
      championModelReport.setData(dataRows);

      return championModelReport;
   }

   /**
    * Build the parameter map for the report
    * @throws ServerErrorException when the champion statistic is not found in the column metadata
    */
   private Map<String, Parameter> buildReportParameterMap(ModelComparison modelComparisonTable, String championStatistic) throws ServerErrorException
   {
      // Builds the three basic columns plus the champion statistic column;
      // buildChampionModelReport appends the rest.
      final Map<String, Parameter> parameterMap = new HashMap<>();

      final Parameter isChampionParameter = new Parameter();
      isChampionParameter.setType(ParameterType.CHAR);
      isChampionParameter.setLabel(auditHelper.getClientLocaleMessage(MessageKey.CHAMPION_COLUMN));
      isChampionParameter.setParameter(IS_CHAMPION_PARAMETER_NAME);
      // The values list holds only the column's own name.
      isChampionParameter.setValues(Collections.singletonList(IS_CHAMPION_PARAMETER_NAME));     
      isChampionParameter.setOrder(CHAMPION_COLUMN_NUMBER);
      parameterMap.put(IS_CHAMPION_PARAMETER_NAME, isChampionParameter);

      final Parameter modelNameParameter = new Parameter(); 
      modelNameParameter.setType(ParameterType.CHAR);
      modelNameParameter.setLabel(auditHelper.getClientLocaleMessage(MessageKey.NAME_COLUMN));
      modelNameParameter.setParameter(MODEL_NAME_PARAMETER_NAME);
      modelNameParameter.setValues(Collections.singletonList(MODEL_NAME_PARAMETER_NAME));
      modelNameParameter.setOrder(NAME_COLUMN_NUMBER);
      parameterMap.put(MODEL_NAME_PARAMETER_NAME, modelNameParameter);

      final Parameter algorithmName = new Parameter();
      algorithmName.setType(ParameterType.CHAR);
      algorithmName.setLabel(auditHelper.getClientLocaleMessage(MessageKey.ALGORITHM_NAME_COLUMN));
      algorithmName.setParameter(ALGORITHM_NAME_PARAMETER_NAME);
      algorithmName.setValues(Collections.singletonList(ALGORITHM_NAME_PARAMETER_NAME));
      algorithmName.setOrder(ALGORITHM_NAME_COLUMN_NUMBER);
      parameterMap.put(ALGORITHM_NAME_PARAMETER_NAME, algorithmName);

      // this should ensure championStatistic is listed first following the basic info
      // parameters
      final Parameter championStatisticParameter = ResultsHelper.getTypeWithCaseInsensitiveKey(modelComparisonTable.getColumnMetadata(), championStatistic).orElse(null);
      // A criterion named in the comparison properties but absent from the column metadata is
      // reported as a missing champion statistic.
      if (championStatisticParameter == null)
      {
         ServerErrorException serverErrorException = new ServerErrorException(
               auditHelper.getClientLocaleMessage(MessageKey.CHAMPION_STATISTIC_NOT_FOUND),
                     HTTP_ERROR_CODE_CHAMPION_STATISTIC_NOT_FOUND, 
                     auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT)
                     );
         logger.error(LogMessages.CHAMPION_STATISTIC_NOT_FOUND, serverErrorException);
         throw serverErrorException;
      }
      championStatisticParameter.setOrder(CHAMPION_STATISTIC_COLUMN_NUMBER);  // Must be after basic info columns, but before rest of metadata just in case the statistics is not the first property in the map
      // Keyed by the parameter name taken from the metadata, not by the criterion string, so the
      // two may differ in case.
      parameterMap.put(championStatisticParameter.getParameter(), championStatisticParameter);

      return parameterMap;
   }

   /**
    * Reads the selectionTable comparison property, checks that it is a known label, and checks
    * that the given model has assessments under it. It returns the raw property string.
    */
   private String getSelectionTable(Map<String, String> comparisonProperties, Model model) throws ServerErrorException
   { 
      String selectionTableString = comparisonProperties.get("selectionTable");
      // A missing or empty property fails before any label check.
      if (StringUtils.isEmpty(selectionTableString))
      {
         ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.COMPARE_PARTITION_VALUE_NOT_FOUND), HTTP_ERROR_CODE_COMPARE_PARTITION_VALUE_NOT_FOUND, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         logger.error(LogMessages.COMPARE_PARTITION_VALUE_NOT_FOUND, serverErrorException);
         throw serverErrorException;
      }

      // fromLabel returning null marks an unrecognized label, which is rejected here.
      EnumerationGroupSelectionTableWithHoldout selectionTable = EnumerationGroupSelectionTableWithHoldout.fromLabel(selectionTableString);
      if (selectionTable==null)
      {
         ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.INVALID_SELECTION_TABLE_VALUE, selectionTableString), HTTP_ERROR_CODE_INVALID_SELECTION_TABLE_VALUE, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         logger.error(LogMessages.INVALID_SELECTION_TABLE_VALUE, selectionTableString, serverErrorException);
         throw serverErrorException;
      }

      // The lookup uses the raw string, not the enum. The enum only serves to validate the label.
      if (model.getAssessmentMap().get(selectionTableString) == null)
      {
         ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.MODEL_ASSESSMENT_STATISTICS_NOT_FOUND, model.getName(), selectionTableString), HTTP_ERROR_CODE_ASSESSMENT_STATISTITC_NOT_FOUND, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         logger.error(LogMessages.MODEL_ASSESSMENT_STATISTICS_NOT_FOUND, model.getId(),selectionTableString, serverErrorException);
         throw serverErrorException;
      }
      return selectionTableString;
   }
}
