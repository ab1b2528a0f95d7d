/*
 * Keeps per-session bookkeeping that lets a LASR table be uploaded once however many registrations
 * use it. registerUsedTables must run first: it records, under the upper-cased LASR name, the
 * source MA table, an optional partition column and the registration code. uploadTables then loads
 * each named table through a stored process, optionally repartitions it by the recorded column,
 * and marks it uploaded. releaseAllTables removes every uploaded table from the server and makes
 * later uploadTables calls throw. The maps are guarded by this, and each table's canonical name
 * string serves as a second, per-table lock.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRUploadManager;
import com.ralnoro.analytics.crm.custdata.ejb.LASRTableUploadStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataManager;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.lasr.LASRClientInterface;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRPartitionOptions;
import com.ralnoro.lasr.LASRPromoteTempTableOptions;
import com.ralnoro.lasr.messages.LASRPartitionTableInfo;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class LASRUploadManagerImpl implements LASRUploadManager {

   private final SID                         sid;

   /**
    * Source of registration codes; being atomic, concurrent registrations get distinct numbers.
    */
   private final AtomicLong                  sequenceNumber      = new AtomicLong(0);

   /**
    * Maps each upper-cased LASR name to the first String instance registered for it. That instance
    * is the per-table lock in uploadTables, so every thread uploading one table locks the same
    * object.
    */
   private final Map<String, String>         registeredTables    = new HashMap<String, String>();

   /**
    * LASR table to the registration codes that registered it.
    */
   private final Map<String, Set<String>>    waitingForUploadRequest     = new HashMap<String, Set<String>>();
   /**
    * LASR table to the registration ids that uploaded it. A present key means the table is already
    * on the server and is not uploaded again.
    */
   private final Map<String, Set<String>>    uploadedTables      = new HashMap<String, Set<String>>();

   /** key = lasrTable, value = partition column */
   private final Map<String, String>         usedNameToPartitionColumn = new HashMap<String, String>();


   /** key = lasrTable, value = maTable */
   private final Map<String, String>         uploadTableToMATable = new HashMap<String, String>();

   private Log  log = null;

   /**
    * Set by releaseAllTables; volatile so uploadTables calls on other threads see it.
    */
   private volatile boolean rejectCalls = false;


   public LASRUploadManagerImpl(SID sid) {
      this.sid = sid;
   }


   @Override
   public String registerUsedTables(Map<String, String> map, String partitionColumn) {
      // Each call gets a new code; the third call on an instance returns "RegTable3".
      String regCode = "RegTable"+sequenceNumber.incrementAndGet();
      if (null != map) {
         for (Map.Entry<String,String> e : map.entrySet()) {
            String maTableName = e.getKey();
            String lasrTable = e.getValue();
            if (null != maTableName && null != lasrTable) {
               // Names are upper-cased here and in uploadTables, so "cust" and "CUST" refer to one
               // table.
               lasrTable = lasrTable.toUpperCase();
               synchronized(this) {
                  // If two registrations map different MA tables to one LASR name, the later MA
                  // table wins.
                  uploadTableToMATable.put(lasrTable,maTableName);
                  if (!registeredTables.containsKey(lasrTable)) {
                     registeredTables.put(lasrTable,lasrTable);
                  } else {
                     // Reuses the canonical instance stored on first registration, so the
                     // per-table lock object stays the same.
                     lasrTable = registeredTables.get(lasrTable);  // retrieve synchronization reference
                  }
                  addEntry(waitingForUploadRequest,lasrTable,regCode);
                  if (null != partitionColumn) {
                     // A null partition column leaves any column recorded by an earlier
                     // registration in place.
                     usedNameToPartitionColumn.put(lasrTable, partitionColumn);
                  }
               }
            }
         }
      }
      return regCode;
   }

   @Override
   public void uploadTables(LASRContextProvider context, Set<String> usedTables, String registrationId) throws ApplicationException {
      String syncKey = null;
      // A null set returns before the rejectCalls check, so it never throws.
      if (null == usedTables) {
         return;
      }
      if (rejectCalls) {
         throw new RuntimeException("LASR Upload Aborted because rejectCalls = true");
      }
      // Works on a copy, leaving the caller's set untouched. Entries leave the copy only once
      // handled, and the loop ends when it is empty.
      Set<String> testSet = new HashSet<String>(usedTables);
      while(!testSet.isEmpty()) {
         Iterator<String> iter = testSet.iterator();
         while(iter.hasNext()) {
            String usedTable = iter.next();
            if (null == usedTable) {
               iter.remove();
               continue;
            }
            usedTable = usedTable.toUpperCase();
            synchronized(this) {
               syncKey = registeredTables.get(usedTable);
            }
            if (null == syncKey) {
               // Any name not passed to registerUsedTables first ends the upload with a
               // CodingException.
               throw new CodingException("Unexpected non-registered table in "+getClass().getSimpleName()+": "+usedTable);
            }
            // In this method the per-table lock is always taken before this.
            synchronized (syncKey) {
               synchronized(this) {
                  try {
                     // Skipped when any earlier registration already uploaded the table.
                     if (!uploadedTables.containsKey(usedTable)) {
                        // The LASR host and port come from the session's business context.
                        BusinessContextDO bcdo = MASessionHelper.getMASession(sid).getBusinessContext();
                        String maTableName = uploadTableToMATable.get(usedTable);
                        String tag = context.getDynamicDataManager().getDefaultTag();
                        LASRTableUploadStoredProcessData stp = new LASRTableUploadStoredProcessData(
                              sid, usedTable, bcdo.getLasrHostName(), String.valueOf(bcdo.getLasrPort()), tag, maTableName, "sas_intbl");
                        stp.execute();
                        String partitionColumn = usedNameToPartitionColumn.get(usedTable);
                        if (null != partitionColumn) {
                           LASRPartitionOptions partOptions = new LASRPartitionOptions();
                           partOptions.setFlags2(1024);
                           partOptions.setVarNames(Collections.singletonList("sas_intbl"));
                           partOptions.setGroupByVarNames(new String[]{partitionColumn});
                           DynamicDataManager ddm = context.getDynamicDataManager();
                           LASRClientInterface client = context.getLASRClient();
                           String fqTableName = ddm.getFQTableName(usedTable);
                           // The table is partitioned into a temporary table, the original is
                           // removed, and the temporary table is promoted under the original name.
                           // The table therefore keeps its name but becomes grouped by the
                           // partition column.
                           LASRPartitionTableInfo partInfo = client.partitionTable(fqTableName, partOptions);
                           String tempName = partInfo.getTempTableNames()[0];
                           client.removeTable(fqTableName);
                           LASRPromoteTempTableOptions promoteOptions = new LASRPromoteTempTableOptions();
                           promoteOptions.setTargetName(fqTableName);
                           client.promoteTempTable(tempName, promoteOptions);
                        }
                        // Marked only after upload and any partitioning succeeded, so a failure
                        // leaves the table unmarked and a later call tries again.
                        addEntry(uploadedTables,usedTable,registrationId);
                     }
                     // Removed from the work set whether it was uploaded now or earlier.
                     iter.remove();
                  } catch (IOException e) {
                     throw new ApplicationException(e);
                  } catch (LASRException e) {
                     throw new ApplicationException(e);
                  }
               }
            }
         }
      }
   }

   @Override
   public void releaseTables(LASRContextProvider context, Set<String> usedTable, String registrationId) throws ApplicationException {
      throw new CodingException("Not Yet Implemented");
   }

   @Override
   public synchronized void releaseAllTables(LASRContextProvider context) {
      try {
         if (!uploadedTables.isEmpty()) {
            DynamicDataManager ddm = context.getDynamicDataManager();
            for (String tableName : uploadedTables.keySet()) {
               tableName = ddm.getFQTableName(tableName);
               try {
                  context.getLASRClient().removeTable(tableName);
               } catch (Exception e) {
                  // Each failed removal is logged at debug level and skipped, so the remaining
                  // tables are still removed.
                  getLog().debug("Failed to delete "+tableName, e);
               }
            }
         }
      } finally {
         // Set in finally, so later uploads are refused even when getting the data manager fails.
         rejectCalls = true;
      }
   }

   /**
    * Creates the set for a key on first use. Repeated values collapse because it is a HashSet.
    */
   private synchronized void addEntry(@NonNull Map<String,Set<String>> map, @NonNull String key, @NonNull String value) {
      Set<String> s = map.get(key);
      if (null == s) {
         s = new HashSet<String>();
         map.put(key,s);
      }
      s.add(value);
   }

   /**
    * Returns how many values remain after removing one, or -1 if the key or value is absent;
    * removing "A" from {A, B} returns 1.
    */
   private synchronized int removeEntry(@NonNull Map<String,Set<String>> map, @NonNull String key, @NonNull String value) {
      Set<String> s = map.get(key);
      if (null != s && s.remove(value)) {
         return s.size();
      }
      return -1;
   }

   /**
    * The log is created on first use for this session and then reused.
    */
   private synchronized Log getLog() {
      if (null == log) {
         log = LoggingService.getInstance().getLog(sid, getClass().getName());
      }
      return log;
   }


}
