/*
 * Collects the tables for a SchemaAction. The provider's own LASR table always comes first, then
 * tables from addTable in call order. build hands that list, with the partition column read at
 * construction, to a new SchemaAction.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class LASRSchemaActionBuilder {
   private final LASRContextProvider provider;
   private final String              partitionColumn;
   private final List<LASRTableData> tableData = new ArrayList<LASRTableData>();

   public LASRSchemaActionBuilder(@NonNull LASRContextProvider provider) {
      this.provider = provider;
      partitionColumn = provider.getPrimaryPartitionColumn();
      // This first entry becomes SchemaAction's target table, and every later entry becomes a
      // dimension.
      tableData.add(provider.getLASRTable());
   }

   public LASRSchemaActionBuilder addTable(LASRTableData schemaTable) {
      // A null table is skipped, so chained addTable calls with missing data leave the list
      // unchanged.
      if (null != schemaTable) {
         tableData.add(schemaTable);
      }
      return this;
   }

   public LASRAction build() {
      return new SchemaAction(provider, partitionColumn, tableData);
   }

}
