/*
 * Checks whether the workspace server behind a session is usable and reports the result as a
 * ValidationReport. validateServer first runs the %tsxsrvr() macro and treats the session as
 * initialized when the log has no ERROR line. It then asks the mid-tier service for a report
 * already stored for the security domain. Only when none comes back does it build a new one: it
 * checks the license of each product in setinitsMap, probes the version of each macro in
 * MACRO_VERSION_MAP, counts the failures and posts the report back.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session.ws;

import com.ralnoro.analytics.ets.tsx.impllocal.session.SessionBridgeInterface;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ValidationReport;
import com.ralnoro.analytics.ets.tsx.remote.client.MidtierServiceInterface;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLAccessInterface;
import com.ralnoro.analytics.timeseries.workspace.code.CodeSubmissionInterface;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLine;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.workspace.code.OutputSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServerValidator
{

   private final static Logger logger = Logger.getLogger(ServerValidator.class);

   /*
    * The product codes passed to sysprod() in the SAS code: base, graph, ets,
    * prodnum818... The key is the product, the value is the nickname.
    */
   private static Map<String, String> SETINIT_MAP = new HashMap<String, String>();

   /*
    * Minimum expected version of each macro, keyed by macro name.
    */
   public static Map<String, Long> MACRO_VERSION_MAP;
   static
   {
      SETINIT_MAP.put("base", "base");
      SETINIT_MAP.put("graph", "graph");
      SETINIT_MAP.put("ets", "ets");
      SETINIT_MAP.put("prodnum818", "tsxmva");
      MACRO_VERSION_MAP = new HashMap<String, Long>();
   }

   /**
    * Each instance gets its own copy of the defaults, so products added through addSETINIT affect
    * only this validator and leave SETINIT_MAP and other instances unchanged.
    */
   private Map<String, String> setinitsMap =
      new HashMap<String, String>(SETINIT_MAP);

   /**
    * Adding a product code that is already present replaces its nickname. The nickname is the key
    * of the result map in checkSetInits, so two codes sharing a nickname keep only the last
    * result.
    */
   public synchronized void addSETINIT(String setinit, String productName)
   {
      setinitsMap.put(setinit, productName);
   }

   private final MidtierServiceInterface midtierSvc;
   private final String sessionKey;

   public ServerValidator(SessionBridgeInterface bridge)
   {
      // The service may be null, and validateServer then behaves as if no report were stored and
      // skips posting the new one.
      midtierSvc = bridge.loadService(MidtierServiceInterface.class);
      sessionKey = bridge.getDomainSessionKey();
   }

   private Map<String, Integer> checkSetInits(final CodeSubmissionInterface codeHandler,
      final SQLAccessInterface sqlHandler)
   {
      Map<String, Integer> setinits = new HashMap<String, Integer>();
      // Each product needs its own data step, because every submission rewrites the one-row
      // work.setinit table that the query below reads back. A single SQLException is rethrown as
      // IllegalStateException, which ends the whole check.
      for (Map.Entry<String, String> entry : setinitsMap.entrySet())
      {
         String prod = entry.getKey();
         String key = entry.getValue();
         codeHandler.submit("data setinit;\n" + "   temp = sysprod('" + prod + "');\n"
            + "run;");
         try
         {
            int temp =
               (Integer) sqlHandler.submitObjectQuery("select temp from work.setinit",
                  DataType.INT);
            setinits.put(key, temp);
            // Any value other than 1 is logged as unlicensed, and validateServer counts it as a
            // license failure.
            if (temp != 1)
            {
               logger.error("The product " + key + " is not licensed");
            }
         }
         catch (SQLException ex)
         {
            throw new IllegalStateException(ex);
         }
      }
      return setinits;
   }

   private OutputLineHolder initializeSession(
      final CodeSubmissionInterface codeHandler)
   {
      String sasCode = "%tsxsrvr();\n";
      /*
       * The result of the submission is not checked here; the caller inspects the
       * returned log.
       */
      codeHandler.submit(sasCode);
      return codeHandler.getOutput(OutputSource.LOG);
   }

   private long checkMacroVersion(final CodeSubmissionInterface codeHandler,
      String macro)
   {
      // For macro "tsxsrvr" this submits "%tsxsrvr(version=yes);" and looks for a lowercased log
      // line starting with "tsxsrvr version=", so "TSXSRVR VERSION=12" yields 12. A missing line
      // or a suffix that does not parse gives 0, which fails any positive expected version.
      String sasCode = "%" + macro + "(version=yes);\n";
      String keyword = macro + " version=";
      codeHandler.submit(sasCode);
      OutputLineHolder out = codeHandler.getOutput(OutputSource.LOG);

      if (out != null)
      {
         for (OutputLine line : out.getLines())
         {
            String txt = line.text.toLowerCase();
            if (txt.startsWith(keyword))
            {
               try
               {
                  return Long
                     .parseLong(txt.substring(keyword.length()));
               }
               catch (Exception e)
               {
                  return 0L;
               }
            }
         }
      }
      return 0L;
   }

   public synchronized ValidationReport validateServer(final WsSessionImpl wsSession,
      String securityDomain)
   {
      OutputLineHolder out = initializeSession(wsSession.codeHandler);
      // The result is kept even when a stored report is found, but in that case it is only logged.
      boolean initOK = !out.contains(OutputLineType.ERROR);
      // Message is logged on the server side for future tracking.
      if (!initOK)
      {
         logger
            .error("Server initialization failed for " + securityDomain + "\n"
               + out.format(null, null));
      }
      // A non-null report from the mid-tier is returned as is, and no license or version checks
      // are submitted.
      ValidationReport validationReport =
         midtierSvc == null ? null : midtierSvc.getValidationReport(sessionKey,
            securityDomain);
      if (validationReport == null)
      {
         validationReport = new ValidationReport();
         out = wsSession.codeHandler.getOutput(OutputSource.LOG);
         validationReport.setinit = checkSetInits(wsSession.codeHandler, wsSession.ezsql);

         /*
          * If any of the products is not licensed, this must be reported.
          */
         for (Integer value : validationReport.setinit.values())
         {
            if (value != 1)
            {
               validationReport.licenseFailures++;
            }
         }
         validationReport.initialized = initOK;
         if (!validationReport.initialized)
         {
            // A failed initialization has no counter of its own and is added to the version
            // failures.
            validationReport.versionFailures++;
         }
         validationReport.macroVersion = new HashMap<String, Long[]>();

         for (String macro : MACRO_VERSION_MAP.keySet())
         {
            long expectedVersion = MACRO_VERSION_MAP.get(macro);
            long actualVersion = checkMacroVersion(wsSession.codeHandler, macro);
            if (actualVersion < expectedVersion)
            {
               validationReport.versionFailures += 1;
            }
            // Each entry holds the pair {expected, actual}. For example, expected 3 and actual 0
            // adds one version failure and stores {3, 0}.
            validationReport.macroVersion.put(macro, new Long[]
            {
               expectedVersion, actualVersion
            });
         }

         out = wsSession.codeHandler.getOutput(OutputSource.LIST);
         out = wsSession.codeHandler.getOutput(OutputSource.LOG);

         if (logger.isInfoEnabled())
         {
            logger
               .info("New validation report generated for "
                  + securityDomain + "\n");
         }

         // Try to write back the validation report to mid-tier
         if (midtierSvc != null)
         {
            // The report is posted so that the mid-tier can return it for this security domain on
            // later calls.
            midtierSvc.postValidationReport(sessionKey, securityDomain,
               validationReport);
         }
      }
      else
      {
         if (logger.isInfoEnabled())
         {
            logger.info("Cached validation report returned for " + securityDomain
               + "\n");
         }
      }
      return validationReport;
   }
}
