/*
 * Gathers what a GroupCountAction needs and creates one on build. The partition column is not
 * passed in; it is read from the provider when build runs.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRGroupDataCallback;
import com.ralnoro.analytics.crm.util.MAUtil;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.List;
import java.util.Set;

public class LASRGroupCountActionBuilder {
   final LASRContextProvider provider;
   final Set<String>         usedColumns;
   final List<String>        bucketClauses;
   final LASRGroupDataCallback callback;

   /**
    * The column set and bucket-clause list are stored after MAUtil.nonNullSet and nonNullList. The
    * callback is kept as given.
    */
   public LASRGroupCountActionBuilder(@NonNull LASRContextProvider provider, Set<String> usedColumns, List<String> bucketClauses,LASRGroupDataCallback callback) {
      this.provider = provider;
      this.usedColumns = MAUtil.nonNullSet(usedColumns);
      this.bucketClauses = MAUtil.nonNullList(bucketClauses);
      this.callback = callback;
   }

   public LASRAction build() {
      // The partition column comes from provider.getPrimaryPartitionColumn() on each build call,
      // so separate builds read it separately.
      return new GroupCountAction(provider,provider.getPrimaryPartitionColumn(),usedColumns,bucketClauses,callback);
   }
}
