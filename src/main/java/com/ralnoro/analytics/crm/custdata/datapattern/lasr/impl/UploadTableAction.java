/*
 * A LASRAction step that asks the upload manager to upload the LASR tables named in the mapping,
 * under the registration id the builder obtained. run does not throw on failure. It stores any
 * exception in an MAResultData wrapper, and isFailed reads that wrapper's results flag. The step
 * reports no result table, boolean column or count.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRUploadManager;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UploadTableAction implements LASRAction {
   final private LASRContextProvider    contextProvider;

   final private LASRUploadManager      uploadManager;

   final private Map<String, String>    maTableToUploadNames;

   final private String                 registrationId;

   /**
    * Stays null unless run caught an exception; volatile so a thread other than the runner sees
    * the stored failure.
    */
   private volatile MAResultData        resultData;

   private final SID                    sid;


   UploadTableAction(SID sid, LASRContextProvider contextProvider, LASRUploadManager uploadManager, Map<String, String> maTableToUploadNames, String registrationId){
      this.sid = sid;
      this.contextProvider = contextProvider;
      this.uploadManager = uploadManager;
      this.maTableToUploadNames = maTableToUploadNames;
      this.registrationId = registrationId;

   }

   @Override
   public void run() throws ApplicationException {
      try {
         // The values are collected into a set, so several MA tables mapped to one LASR name yield
         // one upload request.
         Set<String> uploadNames = new HashSet<String>(maTableToUploadNames.values());
         uploadManager.uploadTables(contextProvider, uploadNames, registrationId);
      } catch (Exception e) {
         // Every exception is captured here, including the RuntimeException from a released
         // manager and the CodingException for unregistered tables.
         resultData = new UploadWrappedException(sid,e);
      }
   }

   @Override
   public void logTaskDump(StringBuffer buf, String indentString, Log log,int indentLevel) throws ApplicationException {
      buf.append("Upload MATables to LASR tables:");
      FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
      indentLevel++;
      // The provider's own table is logged alongside the upload mappings.
      buf.append("Passthrough LASR table name: ").append(contextProvider.getLASRTable().getFullyQualifiedName());
      FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
      buf.append("Table Mappings:");
      FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
      indentLevel++;
      // Sorted so the dump lists mappings in a stable order.
      List<String> tables = new ArrayList<String>(maTableToUploadNames.keySet());
      Collections.sort(tables);
      for (String t : tables) {
         buf.append(t).append(" => ").append(maTableToUploadNames.get(t));
         FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
      }
   }


   @Override
   public MAResultData getResultData() throws ApplicationException {
      return resultData;
   }

   @Override
   public LASRTableData getResultTable() {
      return null;
   }

   @Override
   public boolean needsInformationMap() {
      return true;
   }

   @Override
   public boolean needsPlatformWorkaround() {
      return true;
   }

   @Override
   public String getResultBooleanColumn() {
      return null;
   }

   @Override
   public int getCount() {
      // -1 because this step produces no count.
      return -1;
   }

   @Override
   public void ensureDataLoaded() throws ApplicationException {
      // no background processing / loading in this job step
   }

   @Override
   public boolean isFailed() {
      // With no stored result, which is the case after a successful run, the step is not failed.
      return null == resultData ? false : !resultData.getResultsOK();
   }

   /**
    * Exists only to carry a caught exception as MAResultData for getResultData and isFailed.
    */
   private final static class UploadWrappedException extends MAResultData {
      public UploadWrappedException(SID sid, Exception e) {
         super(sid);
         setContainedException(e);
      }
   }

}
