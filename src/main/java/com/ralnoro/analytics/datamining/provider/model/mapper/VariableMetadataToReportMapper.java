package com.ralnoro.analytics.datamining.provider.model.mapper;

import com.ralnoro.analytics.commons.representations.results.DataRow;
import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * This class maps a List of VariableMetadata instances to a Report. This class
 * does not define the columns for the final JSON result of a REST API request.
 * Each data row in the final Report will contain the VariableMetadata instance
 * as a Map object.
 */
@Component
public class VariableMetadataToReportMapper
      implements BiFunction<String, List<VariableMetadata>, Report>
{

   /**
    * Produces one row per variable in list order. No parameter map or row numbers are set, so the
    * caller defines the columns.
    */
   @Override
   public Report apply(String reportName, List<VariableMetadata> variableMetadataList)
   {
      Report report = new Report();
      report.setName(reportName);
      report.setData(variableMetadataList.stream().map(this::createDataRow)
            .collect(Collectors.toList()));

      return report;
   }

   /**
    * Enum fields are stored by constant name and stay null when unset. Names and limits are copied
    * as they are. Every key is always present, even when its value is null.
    */
   private DataRow createDataRow(VariableMetadata variableMetadata)
   {
      DataRow dataRow = new DataRow();
      Map<String, Object> dataMap = new HashMap<>();
      dataMap.put("name", variableMetadata.getName());
      dataMap.put("uname", variableMetadata.getUpperCaseName());
      dataMap.put("role", variableMetadata.getRole() == null ? null : variableMetadata.getRole().name());
      dataMap.put("level", variableMetadata.getLevel() == null ? null : variableMetadata.getLevel().name());
      dataMap.put("order", variableMetadata.getOrder() == null ? null : variableMetadata.getOrder().name());
      dataMap.put("transform", variableMetadata.getTransformationMethod() == null ? null : variableMetadata.getTransformationMethod().name());
      dataMap.put("impute",  variableMetadata.getImputationMethod() == null ? null : variableMetadata.getImputationMethod().name());
      dataMap.put("upperLimit", variableMetadata.getUpperLimit());
      dataMap.put("lowerLimit", variableMetadata.getLowerLimit());

      dataRow.setDataMap(dataMap);
      return dataRow;
   }

}
