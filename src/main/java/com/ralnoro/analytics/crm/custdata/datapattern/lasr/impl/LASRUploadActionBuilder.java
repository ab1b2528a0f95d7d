/*
 * Builds an UploadTableAction for a map from MA table names to LASR upload names. build first
 * registers those tables with the upload manager, along with the provider's primary partition
 * column. It then gives the returned registration id to the action, so the action's later upload
 * is tied to this registration.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRUploadManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.HashMap;
import java.util.Map;

public class LASRUploadActionBuilder {
   final private LASRContextProvider    contextProvider;

   final private LASRUploadManager      uploadManager;

   final private Map<String, String>    maTableToUploadNameMap;

   final SID                            sid;

   public LASRUploadActionBuilder(SID sid, LASRContextProvider contextProvider, LASRUploadManager uploadManager, Map<String, String> maTableToUploadName) {
      // The caller's entries are copied into a map this builder owns, so later changes to the
      // caller's map do not affect registration. A null argument gives an empty mapping.
      this.maTableToUploadNameMap = new HashMap<String, String>();
      this.sid = sid;
      this.contextProvider = contextProvider;
      this.uploadManager = uploadManager;
      if (null != maTableToUploadName) {
         maTableToUploadNameMap.putAll(maTableToUploadName);
      }
   }

   public LASRAction build() throws ApplicationException {
      // Registration happens on every build call, so building twice registers the same tables
      // twice and yields two ids.
      String regId = uploadManager.registerUsedTables(maTableToUploadNameMap, contextProvider.getPrimaryPartitionColumn());
      return new UploadTableAction(sid, contextProvider, uploadManager, maTableToUploadNameMap, regId);
   }
}
