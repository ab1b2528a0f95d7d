/*
 * Prepares the inputs for the staged-treatment count stored process and supplies the result object
 * that receives its output. The constructor stores the business context, subject id, channel
 * codes, treatment ids and source library statement. getArgsMap passes the first four as
 * arguments. The library statement reaches the process only through the "plrmeta" XML stream. That
 * stream is announced by hasStreams and getAvailableStreams, and fillStream builds it through
 * buildPLRMetaXmlStream and writes it to the supplied output stream.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.ci.services.common.util.PasswordUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CountStagedTreatmentsStoredProcessData extends StoredProcessData
{
	  private static final long serialVersionUID = 1L;
      private static String STOREDPROCESSNAME = "MA Staged Count";
      private static final String PLRMETA_STREAM = "plrmeta";	
      
      private String _businessContextCode = null;          
      private String _subjectIdCode = null;   
      private List<String> _channelCodes = null;
      private List<String> _treatmentIds = null;
	  private String _srcLibStmt = null;
	  /**
	   * This is kept apart from the inherited result field and holds the result object built on
	   * the first request.
	   */
	  private CountStagedTreatmentsResultData _resultInstance = null;
	
	  public CountStagedTreatmentsStoredProcessData(SID sid, String businessContextCode, String subjectIdCode, List<String> channelCodes, List<String> treatmentIds,
	                                                String srcLibStmt)
      {
         super(sid);
         
		 _businessContextCode = businessContextCode;
		 _subjectIdCode = subjectIdCode;
		 _channelCodes = channelCodes;
		 _treatmentIds = treatmentIds;
		 _srcLibStmt = srcLibStmt;
		 
         setName(STOREDPROCESSNAME);
      }
	 
	  public MAResultData getResultInstance()
	  {
	     // The result object is created once, so every call returns the same object and the parsed
	     // count stays reachable from it.
	     if (null == _resultInstance)
	     {  	 
		    _resultInstance = new CountStagedTreatmentsResultData(_sid); 
	     }
		 return  _resultInstance;	    
	  }
   
	  public Map getArgsMap()
      throws CodingException
      {
		 Map args = super.getArgsMap();
		 
		 args.put("businessContextCode", _businessContextCode);
		 args.put("subjectIdCode", _subjectIdCode);
		 // The channel and treatment lists go into the map as List objects, unlike the string
		 // arguments above.
		 args.put("channelCd", _channelCodes);
		 args.put("treatmentGuid",_treatmentIds);
		 
	     return args;
      }
      
      public String getMember() 
      { 
         return null; 
      } 
      
      /**
       * Always true; getAvailableStreams lists the single plrmeta stream.
       */
      public boolean hasStreams()
      {
          getLog().debug("hasStreams called, returning TRUE");
          return true;
      }

      public List<String> getAvailableStreams()
      {
          getLog().debug("getAvailableStreams called, returning " + PLRMETA_STREAM);
          List<String> streams = new ArrayList<String>();
          streams.add(PLRMETA_STREAM);
          return streams;
      }
      
      public void fillStream(String streamName, OutputStream stream)
      throws ProcessRunnerException
      {      
          getLog().debug("fillStream called with streamName " + streamName);

          // Any other stream name writes nothing.
          if (streamName.equals(PLRMETA_STREAM))
          {
              try
              {
                  OutputStreamWriter osw = newOutputStreamWriter(stream);
                  Document doc = XMLUtil.newDocument();
                  Element root = doc.createElement("TABLE");

                  if (streamName.equals(PLRMETA_STREAM))
                     buildPLRMetaXmlStream(doc, root);

                  // The root is attached only after its children are built and before the document
                  // is serialised.
                  doc.appendChild(root);

                  if (getLog().isDebugEnabled())
                  {
                      StringBuffer stb = new StringBuffer(2048);
                      stb.append("wrote the following xml to the stream ");
                      // The logged copy is passed through PasswordUtils.maskLibname, whereas the
                      // text written to the stream below is not.
                      stb.append(PasswordUtils.maskLibname(XMLUtil.nodeToString(doc)));
                      getLog().debug(stb);
                  }

                  osw.write(XMLUtil.nodeToString(doc));
                  osw.close();  
              }
              catch ( IOException e) 
              {
                  // I/O, application and XML errors are all wrapped in ProcessRunnerException, the
                  // only checked exception fillStream declares.
                  throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
              }
              catch (ApplicationException e) 
              {
                 throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
              } 
              catch (XMLUtil.XMLException e) 
              {
                 throw new ProcessRunnerException("Error creating stream xml", e);
              } 
          }
      }
      
      /**
       * Appends two INVOKE_LIBRARIES entries to the given root, each with a name and a libstmt.
       * The second carries the source library statement under the name src_reportlib. The returned
       * string is the serialised root, which fillStream does not use.
       */
      public String buildPLRMetaXmlStream(Document doc, Element root)
      throws ApplicationException
      {
         try
         {
            Node node = null;

            node = doc.createElement("INVOKE_LIBRARIES");
            node.appendChild(XMLUtil.newTextElement(doc,"name", "abc"));
            node.appendChild(XMLUtil.newTextElement(doc,"libstmt", "abc"));
            root.appendChild(node);

            node = doc.createElement("INVOKE_LIBRARIES");
            node.appendChild(XMLUtil.newTextElement(doc,"name", "src_reportlib"));
            node.appendChild(XMLUtil.newTextElement(doc,"libstmt", _srcLibStmt));
            root.appendChild(node);
            
            return XMLUtil.nodeToString(root);

         } catch (XMLUtil.XMLException xe)
         {
            throw new ApplicationException("Error creating stream xml", xe);
         }
      }
      
}
