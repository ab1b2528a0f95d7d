/*
 * Defines a LASR star schema. The first table is the target (fact) table, and each later table
 * becomes a dimension named t1, t2, … in order, joined on the partition column. The constructor
 * computes output column names, prefixing dimension columns with the dimension name, and maps
 * "table.column" to each prefixed name. runAction asks the LASR client to define the schema and
 * exposes the generated temporary table through ResultTable. Dimension table names are switched to
 * fully qualified names just before they are used.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.task.TaskDumpLog;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRSchemaDefinitionOptions;
import com.ralnoro.lasr.LASRSchemaDimension;
import com.ralnoro.lasr.messages.LASRSchemaDefinitionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SchemaAction extends BaseAction implements TaskDumpLog {
   /**
    * Holds only dimension columns, keyed by short table name plus "." plus column. Fact-table
    * columns keep their names and have no entry.
    */
   private final Map<String,String>     columnMap       = new HashMap<String,String>();
   private final List<TableToDimension> dimensions      = new ArrayList<TableToDimension>();
   /**
    * Holds the fact table's columns unchanged plus each dimension's prefixed columns.
    * manyToOneVars below follows the same rule.
    */
   private final Set<String>            oneToOneVars    = new HashSet<String>();
   private final Set<String>            manyToOneVars   = new HashSet<String>();

   private final String                 subjectID;
   private final ResultTable            resultTable     = new ResultTable();
   private final String                 targetTable;



   SchemaAction(LASRContextProvider provider, String partitionColumn, List<LASRTableData> tables) {
      super(provider, partitionColumn, false, null);
      // Taken from the first table only; null when the list is empty.
      subjectID = MAUtil.nonNullList(tables).isEmpty() ? null : tables.get(0).getSubjectID();
      int tSuffix = 1;
      String targetTable = null;
      for (LASRTableData tableData : tables) {
         // The first table is the target, and every later iteration takes the else branch.
         if (null == targetTable) {
            targetTable =  tableData.getFullyQualifiedName();
            oneToOneVars.addAll(MAUtil.nonNullSet(tableData.getOneToOneVars()));
            manyToOneVars.addAll(MAUtil.nonNullSet(tableData.getManyToOneVars()));
         } else {
            LASRSchemaDimension dimension = new LASRSchemaDimension();
            // Starts with the short name, which updateDimensionName later replaces with the fully
            // qualified name.
            dimension.setTableName(tableData.getName());
            // Dimension and fact key are both the partition column, so every dimension joins on
            // the same-named column.
            dimension.setDimKey(this.getPartitionColumn());
            dimension.setFactKey(this.getPartitionColumn());
            dimension.setVarNames((String[])null);
            // The second table in the list becomes "t1", the third "t2".
            dimension.setDimName("t"+(tSuffix));
            dimensions.add(new TableToDimension(tableData, dimension));
            for (String c : MAUtil.nonNullSet(tableData.getOneToOneVars())) {
               // A first-dimension table CUST with column AGE yields "t1_AGE", and columnMap gets
               // "CUST.AGE" mapped to "t1_AGE".
               String outColumnName = dimension.getDimName()+"_"+c;
               oneToOneVars.add(outColumnName);
               columnMap.put(tableData.getName()+"."+c, outColumnName);
            }
            for (String c : MAUtil.nonNullSet(tableData.getManyToOneVars())) {
               String outColumnName = dimension.getDimName()+"_"+c;
               manyToOneVars.add(outColumnName);
               columnMap.put(tableData.getName()+"."+c, outColumnName);
            }
            tSuffix++;
         }
      }
      // Thrown when the table list is empty.
      if (null == targetTable) {
         throw new IllegalStateException("No target table!");
      }
      this.targetTable = targetTable;
   }

   @Override
   public LASRTableData getResultTable() {
      return resultTable;
   }

   @Override
   public void runAction() throws ApplicationException {
      startTiming();
      LASRSchemaDefinitionOptions schemaOptions = new LASRSchemaDefinitionOptions();
      try {
         // Names are refreshed here rather than in the constructor, so the fully qualified name is
         // read at run time.
         updateDimensionNames();
         for (TableToDimension dim : dimensions) {
            schemaOptions.addDimension(dim.getDimension());
         }
         LASRSchemaDefinitionInfo schemaInfo = this.getLASRClient().defineSchema(targetTable, schemaOptions);
         // Only the first temporary table name returned by defineSchema is used as the result
         // table.
         resultTable.setFQName(schemaInfo.getTempTableNames()[0]);// use the temp table that is generated in this case
         // Status is set only after the schema call succeeds; LASR and I/O failures are rethrown
         // as ApplicationException.
         setStatus(true);
      } catch (LASRException e) {
         throw new ApplicationException(e);
      } catch (IOException e) {
         throw new ApplicationException(e);
      } finally {
         // Timing is stopped and logged on both success and failure.
         stopAndLogTiming();
      }

   }

   private void updateDimensionNames() {
      for (TableToDimension e : dimensions) {
         e.updateDimensionName();
      }
   }

   @Override
   public Set<String> getOutputColumns() {
      return Collections.emptySet();
   }


   /**
    * The table handed to later steps. Its names stay null until runAction sets them; the column
    * sets and subject come from the enclosing action.
    */
   private class ResultTable implements LASRTableData {
      String name;
      String fqName;

      public void setFQName(String fqName) {
         this.fqName = fqName;
         // The short name is the text after the last dot, so "LIB.TMP1" gives "TMP1". A name
         // without a dot is kept whole.
         name = fqName.substring(fqName.lastIndexOf('.')+1);
      }

      @Override
      public String getName() {
         return name;
      }

      @Override
      public String getFullyQualifiedName() {
         return fqName;
      }

      @Override
      public String getSubjectID() {
         return subjectID;
      }

      @Override
      public Set<String> getOneToOneVars() {
         return Collections.unmodifiableSet(oneToOneVars);
      }

      @Override
      public Set<String> getManyToOneVars() {
         return Collections.unmodifiableSet(manyToOneVars);
      }

      @Override
      public String getLASRColumnName(String varID) {
         // Returns null for fact-table columns and unknown ids, since only dimension columns are
         // mapped.
         return columnMap.get(varID);
      }

      @Override
      public boolean isTemporaryTable() {
         return true;
      }

      @Override
      public String toString() {
         return getFullyQualifiedName();
      }
   }

   private class TableToDimension {
      private final LASRTableData ltd;
      private final LASRSchemaDimension dim;

      public TableToDimension(LASRTableData ltd, LASRSchemaDimension dim) {
         this.ltd = ltd;
         this.dim = dim;
      }

      public LASRTableData getTableData() {
         return ltd;
      }

      public LASRSchemaDimension getDimension() {
         return dim;
      }

      /**
       * Copies the table's fully qualified name as it stands when called.
       */
      public void updateDimensionName() {
         dim.setTableName(ltd.getFullyQualifiedName());
      }
   }


   @Override
   public void logTaskDump(StringBuffer buf, String indentString, Log log,int indentLevel) throws ApplicationException {
      buf.append("LASR Schema");
      FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
      indentLevel++;
      buf.append("Partition column: ").append(getPartitionColumn());
      FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
      buf.append("Target Table:     ").append(targetTable);
      FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
      indentLevel++;
      // Refreshed here too, so the dump shows fully qualified table names.
      updateDimensionNames();
      for (TableToDimension tableData : dimensions) {
         LASRSchemaDimension dim = tableData.getDimension();
         buf.append("Schema Table:   ").append(tableData.getTableData().getFullyQualifiedName()).append(" with column prefix ").append(dim.getDimName()).append('_');
         FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
      }
   }
}
