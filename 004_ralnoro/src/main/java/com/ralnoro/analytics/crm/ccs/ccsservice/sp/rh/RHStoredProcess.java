/*
 * Prepares the input and arguments for the MARHUpdate stored process in one of two forms, chosen
 * by constructor. The record form keeps a list of response records, and in update mode "T"
 * fillStream turns them into one XML row per treatment tracking code, written after the BC
 * metadata inside a root element. The bulk form carries a data library reference and a map
 * location, which getArgsMap adds as arguments in mode "B". Both fillStream and getArgsMap read
 * updateMode. The constructor also fixes reportToJMS, which CIStoredProcessTask checks before it
 * writes the error and status caches.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.sp.rh;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.XMLDataComparator;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.util.SubjectExtractor;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.ci.services.common.util.PasswordUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class RHStoredProcess extends AbstractStoredProcess
{

    /**
     * Copied from the transactionID constructor argument. "T" turns on record rows in fillStream,
     * and "B" or "D" add extra arguments in getArgsMap. fillStream calls equals on it, so it must
     * be non-null there.
     */
    String                          updateMode = null;

    String                          action     = null;

    /**
     * Set only by the bulk constructor and passed on as Bulkdatamap in mode "B".
     */
    private String xmlMapURI;
    /**
     * Set only by the bulk constructor and passed on as Bulkdatalibref in mode "B".
     */
    private String xmlDataURI;
    /**
     * These three are read only by getArgsMap in mode "D", under the keys BulkDataLibRef,
     * DeleteFlg and InputTable.
     */
    private String dataLibref;
    private String clearInputSet;
    private String inputTableName;
    /**
     * Fixed by the constructor: false for the record form and true for the bulk form.
     */
    private final boolean reportToJMS;

    /**
     * Record form: hands the record list to the superclass and keeps transactionID and ticket_no
     * as updateMode and action.
     */
    public RHStoredProcess(String transactionID, String ticket_no, List xmlData,
                    String bcXML) throws CICommonException
    {

        super("MARHUpdate", "RHStream", transactionID, ticket_no, xmlData, bcXML);
        updateMode = transactionID;
        action = ticket_no;
        this.reportToJMS = false;

    }

    /**
     * Bulk form: passes null in place of the record list, so this form relies on the location
     * arguments that getArgsMap adds in mode "B".
     */
    public RHStoredProcess(String transactionID, String ticket_no, String bulkLibref,
                    String bulkDataMap, String bcXML) throws CICommonException
    {

        super("MARHUpdate", "RHStream", transactionID, ticket_no, null, bcXML);
        updateMode = transactionID;
        action = ticket_no;
        xmlDataURI = bulkLibref;
        xmlMapURI = bulkDataMap;
        reportToJMS = true;

    }

      /**
       * Writes the root element, the BC metadata, the record rows (mode "T" only) and the closing
       * tag. An IOException is logged and rethrown as ProcessRunnerException; a CICommonException
       * is logged here and not rethrown, so the caller never receives it.
       */
      public void fillStream(String tempStreamName, OutputStream outputStream) throws ProcessRunnerException
    {
        OutputStreamWriter out = null;
        try
        {
           getLog().debug("Inside fillStream :- Stream name = " + tempStreamName);
           StringBuilder buffer = null;
           // The debug copy is built only when debug logging is on, so a null buffer below means
           // nothing is mirrored to the log.
           boolean isDebugEnabled = getLog().isDebugEnabled();
           if (isDebugEnabled)
           {
              buffer = new StringBuilder();
           }

           out = getOutputStreamWriter(outputStream);

           out.write('<');
           out.write(Constants.XML_ROOT_ELEMENT_TABLE);
           out.write('>');
           out.write(getBCMetadataXML());             
           if (buffer != null)
           {
              buffer.append('<').append(Constants.XML_ROOT_ELEMENT_TABLE).append('>');
              // The logged copy masks the BC metadata through PasswordUtils.maskLibname, while the
              // stream itself receives the metadata unmasked.
              buffer.append(PasswordUtils.maskLibname(this.getBCMetadataXML()));
           }
           // macro variable data is only written for update mode "T"
           if (updateMode.equals("T"))
           {
              getMacroVariableData(out, buffer);
           }

           out.write("</");
           out.write(Constants.XML_ROOT_ELEMENT_TABLE);
           out.write(">\n");
           if (buffer != null)
           {
              buffer.append("</").append(Constants.XML_ROOT_ELEMENT_TABLE).append(">\n");
              getLog().debug(buffer.toString());
           }
           // Closing here flushes the encoder before a normal return. The finally block closes
           // again to cover the exception paths, and a second close on an already closed writer
           // has no effect.
           out.close();
        }
        catch (IOException ioException)
        {
           getLog().error("Error while writing to the output stream", ioException);
           throw new ProcessRunnerException("Error while writing to the output stream: " + ioException.getMessage());
        }
        catch (CICommonException ex)
        {
           getLog().error(ErrorCode.getErrorMessage(ex.getErrorKey()), ex);
        }
        finally
        {
        	try
           {
              if (out != null)
              {
                 out.close();
              }
           }
           catch (IOException e)
           {
              getLog().warn("Failure closing stream.", e);
           }
        }
    }

      /**
       * Starts from the superclass arguments and adds entries that depend on the mode. For any
       * mode other than "B" or "D", the map comes back as the superclass built it. Calling equals
       * on the literal keeps a null updateMode from throwing here.
       */
      @Override
      public Map<String, String> getArgsMap() throws CICommonException {
         Map<String, String> argsMap = super.getArgsMap();
         if ("B".equals(updateMode))
         {
           argsMap.put("Bulkdatalibref", xmlDataURI);
           argsMap.put("Bulkdatamap", xmlMapURI);  
           // Retry count and interval come from the shared environment singleton and are passed as
           // decimal strings; for example, a maximum of 3 becomes "3".
           argsMap.put("retrials", new
                Integer(CICommonEnvironment.getCICommonEnvironment().getRetryMaximum()).toString());
           argsMap.put("retryinterval", new
                Integer(CICommonEnvironment.getCICommonEnvironment().getRetryDuration()).toString());   
         }
         if ("D".equals(updateMode)){
             argsMap.put("BulkDataLibRef", dataLibref);
             argsMap.put("DeleteFlg", clearInputSet);
             argsMap.put("InputTable", inputTableName);
             argsMap.put("retrials", new
                     Integer(CICommonEnvironment.getCICommonEnvironment().getRetryMaximum()).toString());
             argsMap.put("retryinterval", new
                     Integer(CICommonEnvironment.getCICommonEnvironment().getRetryDuration()).toString());  
         }
         return argsMap;
      }





   /**
    * Writes one serialized element per usable treatment tracking code of each record. The DOM
    * document only acts as a factory, and the elements are never attached to it. The sort reorders
    * the shared xmlData list in place.
    */
   private void getMacroVariableData(OutputStreamWriter out, StringBuilder logBuffer) throws CICommonException, IOException
   {
      Document doc = XMLUtility.newXMLDocument();
      //sort the records by the column at index 8
      Collections.sort(xmlData, new XMLDataComparator(8));
      StringBuilder respTrackingCd = new StringBuilder();
      for (Iterator<Map<String, String>> it = xmlData.iterator(); it.hasNext();)
      {
         Map<String, String> records = it.next();

         String responseDateTime = records.get("RESPONSE_DTTM");
         String inferredResponseFlag = this.
         getEmptyStringForNullElements(records.get("INFERRED_RESPONSE_FLG"));
         String responseChannelId = this.
         getEmptyStringForNullElements(records.get("RESPONSE_CHANNEL_CD"));
         String externalResponseInfoID1 = this.
         getEmptyStringForNullElements(records.get("EXTERNAL_RESPONSE_INFO_ID1"));
         String externalResponseInfoID2 = this.
         getEmptyStringForNullElements(records.get("EXTERNAL_RESPONSE_INFO_ID2"));

         // The channel and both external IDs are wrapped in double quotes, so an absent value
         // becomes a bare pair of quotes.
         StringBuilder responseChannelIDQuoted = new StringBuilder();
         responseChannelIDQuoted.append('"');
         if (responseChannelId.length() > 0)
         {
            responseChannelIDQuoted.append(responseChannelId);
         }
         responseChannelIDQuoted.append('"');

         StringBuilder externalResponseInfoID1Quoted = new StringBuilder();
         externalResponseInfoID1Quoted.append('"');
         if (externalResponseInfoID1.length() > 0)
         {
            externalResponseInfoID1Quoted.append(externalResponseInfoID1);
         }
         externalResponseInfoID1Quoted.append('"');


         StringBuilder externalResponseInfoID2Quoted = new StringBuilder();
         externalResponseInfoID2Quoted.append('"');
         if (externalResponseInfoID2.length() > 0)
         {
            externalResponseInfoID2Quoted.append(externalResponseInfoID2);
         }
         externalResponseInfoID2Quoted.append('"');

         // A record lacking either code produces no rows at all.
         if (records.get("RESPONSE_CD") == null || records.get("TMTTRACKING_CD") == null)
         {
            continue;
         }
         // Both codes are split into quoted tokens; for example, "R1||R2" gives "\"R1\"" and
         // "\"R2\"".
         String[] responseCD = this.
         getArrayOfStringsSeperatedByDelimiters(records.get("RESPONSE_CD"));

         String[] treatmentTrackingCode = this.
         getArrayOfStringsSeperatedByDelimiters(records.get("TMTTRACKING_CD"));
         List<String> subjectList = SubjectExtractor.retrieveSubjectIds(records);

         //iterate through each treatmentcode
         for (int i = 0; i < treatmentTrackingCode.length; i++)
         {
            String trackCode = treatmentTrackingCode[i];

            // Tokens are already quoted, so a literal null token arrives as "\"null\"" and is
            // skipped in any letter case.
            if (trackCode == null
                     || "\"null\"".equalsIgnoreCase(trackCode))
            {
               continue;
            }

            // A single response code applies to every treatment code. Otherwise codes pair by
            // index, and a treatment code with no partner gets "". For example, with RESPONSE_CD
            // "A||B" and TMTTRACKING_CD "T1||T2||T3", the row for T3 gets an empty response code.
            String responseCode = this.
            getEmptyStringForNullElements(responseCD.length == 1 ? responseCD[0]
                     : (i < responseCD.length ? responseCD[i] : null));
            String treatment = this.getEmptyStringForNullElements(trackCode);


            Node node = XMLUtility.newElement(doc, Constants.XML_ELEMENT_RHUPDATE);
            //Appending the RESPTRACKING_CD, quoted so it is passed as a string value
            respTrackingCd.delete(0, respTrackingCd.length());
            respTrackingCd.append('"');
            // A missing RESPTRACKING_CD is appended by StringBuilder as the text null, giving
            // "null" in quotes.
            respTrackingCd.append(records.get("RESPTRACKING_CD"));
            respTrackingCd.append('"');
            Node child = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_RH_RESPTRACKING_CD,respTrackingCd.toString());
            node.appendChild(child);
            child = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_RH_RESPONSE_CD, responseCode);
            node.appendChild(child);
            child = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_RH_RESPONSE_DTTM, responseDateTime );
            node.appendChild(child);
            child = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_RH_TREATMENT_TRACKING_CODE, treatment);
            node.appendChild(child);
            child = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_RH_RESPONSE_FLAG,  inferredResponseFlag);
            node.appendChild(child);
            child = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_RH_RESPONSE_CHANNEL_CD,responseChannelIDQuoted.toString());
            node.appendChild(child);
            child = XMLUtility.newTextElement(doc, "EXTERNAL_RESPONSE_INFO_ID1", externalResponseInfoID1Quoted.toString());
            node.appendChild(child);
            child = XMLUtility.newTextElement(doc, "EXTERNAL_RESPONSE_INFO_ID2",externalResponseInfoID2Quoted.toString());
            node.appendChild(child);
            
            // pos restarts for each row, so the element name for the n-th subject ID is the n-th
            // entry of SubjectExtractor.subjectIdList. That list must be at least as long as
            // subjectList, or get throws IndexOutOfBoundsException.
            int pos = 0;
            for (String subject : subjectList)
            {
               StringBuilder subjectId = new StringBuilder(subject.length()+2);
               subjectId.append('"').append(subject).append('"');
               Node subjectIDElement = XMLUtility.newTextElement(doc,SubjectExtractor.subjectIdList.get(pos++),subjectId.toString());
               node.appendChild(subjectIDElement);
            }
            
            // The serialized element goes straight to the stream and, when debugging, also to the
            // log copy followed by a newline.
            String nodeString = XMLUtility.nodeToString(node, true);
            if (logBuffer != null)
            {
               logBuffer.append(nodeString);
               logBuffer.append("\n");
            }
            out.write(nodeString);
         }
      }
   }

   /**
    * StringTokenizer treats each character of "||" as a delimiter and drops empty tokens, so
    * "A|||B" and "A|B" both give two entries. The array is sized from countTokens before any token
    * is consumed, which lets the loop fill it exactly. An empty input gives an empty array.
    */
   private String[] getArrayOfStringsSeperatedByDelimiters(String value)
   {
      StringTokenizer delimitedString = new StringTokenizer(value, "||");
      String[] retVal = new String[delimitedString.countTokens()];
      int count = 0;
      while (delimitedString.hasMoreTokens())
      {
         StringBuilder stb = new StringBuilder();
         stb.append('"');
         stb.append(delimitedString.nextToken());
         stb.append('"');
         retVal[count++] = stb.toString();
      }
      return retVal;
   }

   /**
    * returns "" If val ==null else returns val.toString()
    */
   private String getEmptyStringForNullElements(Object val)
   {
      return val == null ? "" : val.toString();

   }

   @Override
   public boolean reportToJMS() {
      return reportToJMS;
   }

 }
