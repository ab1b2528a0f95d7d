package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.ci.services.common.util.PasswordUtils;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * StoredProcessData implementation for treatment package hash generation from Optimization summary data.
 *
 */
public class TreatmentPackageHashGenerationStoredProcessData extends StoredProcessData
{
   /** The serialVersionUID. */
   private static final long serialVersionUID = 1L;

   /** Name of the treatment package hash generation stored process. */
   private static final String STOREDPROCESSNAME = "ma_mo_trt_pkg_1";  

   /**
    * Name of the stream that carries the invoked libraries as XML.
    */
   private static final String INPMETASTREAMNAME = "inpmeta";
   
   /** Name of the treatment map stream {@code trtmap}. */
   private static final String TRTMAPSTREAMNAME = "trtmap";
   
   /** Library statement passed to the stored process. */
   private String libstmt = null;

   /**
    * Summary passed to the constructor, searched by the isOptimized helpers below.
    */
   private OptimizeSummaryDO optimizeSummaryDO;
   /**
    * Constructor
    * @param sid
    * @param moTableName
    * @param optSummDO the optimization summary
    */
   public TreatmentPackageHashGenerationStoredProcessData(SID sid, @NonNull String moTableName, @NonNull OptimizeSummaryDO optSummDO)
   {
      super(sid);
      setName(STOREDPROCESSNAME);
      this.optimizeSummaryDO = optSummDO;
   }

   /**
    * Sets libname statement to be used in this stored process.
    * @param libStatement Libname statement passed to the stored process.
    */
   public void setLibstmt(String libStatement)
   {
      libstmt = libStatement;  
   }

   /**
    * Returns libname statement used in this stored process.
    * @return The libname statement passed to the stored process.
    */
   public String getLibstmt()
   {
      return libstmt;
   }
   
   /**
    * Returns a Map of key/value pairs that are passed as prompts to the stored process.
    * @return A Map of key/value pairs that are passed as prompts to the stored process
    * @throws CodingException If program code is not passing enough information.
    */
   @Override
   public Map<String, String> getArgsMap() throws CodingException 
   {
      Map<String, String> args = null;
      args = super.getArgsMap();
      // Both prompts get the same libname statement. It is null unless setLibstmt was called
      // before the arguments are built.
      args.put("inpt_mo_lib", getLibstmt());
      args.put("libstmt", getLibstmt());
      return args;
   }


   /**
    * Determines whether any streams are needed by the stored process for the implementation of this call
    * @return A boolean whether any streams are needed by the stored process for this call.
    */
   @Override
   public boolean hasStreams()
   {
      getLog().debug("hasStreams called. returning TRUE");
      // Always true; the stream contents come from fillStream.
      return true;
   }

   /**
    * Fills in the contents of the stream to be consumed by the stored process.
    * @param streamName The name of the stream to be filled in. It must correspond to the STREAMn parameter 
    * for the stored process
    * @param stream The OutputStream to be filled in
    * @throws ProcessRunnerException if a problem occurs.
    */
   @Override
   public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
   {
      getLog().debug("fillStream called. streamName=" + streamName);
      // Any other stream name is ignored: nothing is written and no exception is thrown.
      if (streamName.equals("trtmeta") || streamName.equals(INPMETASTREAMNAME) || streamName.equals(TRTMAPSTREAMNAME))
      {
         OutputStreamWriter osw = null;
         XMLStreamWriter xmlWriter = null;
         try
         {
            // The trtmeta and trtmap streams are built as DOM documents and written in one piece.
            // The inpmeta stream below is written through a streaming writer instead.
            if (streamName.equals("trtmeta"))
            {
               osw = newOutputStreamWriter(stream);
               Document  doc = XMLUtil.newDocument();
               Element root = doc.createElement("TABLE");
               
               buildTreatmentMetaDataXml(doc, root, false);
               
               doc.appendChild(root);
               osw.write(XMLUtil.nodeToString(doc));
               
               // The document is serialized a second time only when debug logging is on. Libname
               // text is passed through PasswordUtils.maskLibname before it reaches the log.
               if (getLog().isDebugEnabled()) {
                  StringBuilder stb = new StringBuilder();
                  stb.append("fillStream - wrote the following xml to the stream:\n");
                  stb.append(PasswordUtils.maskLibname(XMLUtil.nodeToString(doc)));
                  getLog().debug(stb);
               }
            }
            if (streamName.equals(TRTMAPSTREAMNAME))
            {
               osw = newOutputStreamWriter(stream);
               Document  doc = XMLUtil.newDocument();
               Element root = doc.createElement("SXLEMAP");
               // The trtmap stream is a SAS XMLMap document describing how to read the
               // CELL_PACKAGE rows out of XML.
               root.setAttribute("version", "1.2");
               
               buildPkgHashDataMapXml(doc, root);
               
               doc.appendChild(root);
               osw.write(XMLUtil.nodeToString(doc));
               
               if (getLog().isDebugEnabled()) {                  
                  StringBuilder stb = new StringBuilder();
                  stb.append("fillStream - wrote the following xml to the stream:\n");
                  stb.append(PasswordUtils.maskLibname(XMLUtil.nodeToString(doc)));
                  getLog().debug(stb);
               }
            }
            if (streamName.equals(INPMETASTREAMNAME))
            {
               // The output goes through XMLLoggingStream, so the inpmeta XML is handed to the log
               // as it is written.
               XMLLoggingStream loggingStream = new XMLLoggingStream(getLog(),stream);
               xmlWriter = createDefaultXMLStreamWriter(loggingStream);
               XMLBuilder builder = new XMLBuilder(xmlWriter);
               // The document holds a single TABLE element containing the library entries. endTag
               // closes it.
               builder.startTag("TABLE");

               
               writeInvokedLibraries(builder);
                 
               builder.endTag();
            }
         }
         catch (Exception e)
         {
            // Any failure while building a stream is rethrown wrapped with its cause, including
            // runtime exceptions.
            throw new ProcessRunnerException("Exception creating XML stream for treatment package hash generation " +
                  "stored process." , e);
         }
         finally
         {
            // Only one writer is non-null per call, since each stream name matches one branch.
            // Each writer is flushed before it is closed. Closing the OutputStreamWriter also
            // closes the stream passed in. An exception thrown here replaces any exception coming
            // from the try block.
            try{
               if (osw != null){
                  osw.flush();
                  osw.close();
               }
               if (xmlWriter != null){
                  xmlWriter.flush();
                  xmlWriter.close();
               }
            }
            catch (IOException ee)
            {
               throw new ProcessRunnerException("IOException closing XML metadata stream",ee);
            } catch (XMLStreamException e) {
            	throw new ProcessRunnerException("XMLStreamException closing XML metadata stream",e);
			}          
         }
      }
   } // end fillStream

   /**
    * Returns the MAResultData instance corresponding to this class.
    * In this case it is a TreatmentPackageHashGenerationResultData object
    * @return the MAResultData instance for this class.
    */
   @Override
   public MAResultData getResultInstance() 
   {
      // Created on first call and reused afterwards.
      if (_resultData == null) {
         _resultData = new TreatmentPackageHashGenerationResultData(super._sid);
      }
      return _resultData;
   } 
   
   /**
    * Creates XML for the SAS mapping meta data of the cell package treatments
    * 
    * @param   doc   the XML document
    * @param   root  the root element of the XML document
    */
   private void buildPkgHashDataMapXml(Document doc, Element root)
   {
      // add the table node
      Element node = doc.createElement("TABLE");
      node.setAttribute("name", "CELL_PACKAGE");
      
      // TABLE-PATH points at TREATMENT, so each TREATMENT element yields one row. The
      // CELL_PACKAGE-level values are carried onto those rows through retain="yes" on every
      // column.
      Element tablePath = newTextElement(doc, "TABLE-PATH", "/TABLE/CELL_PACKAGE/TREATMENT");
      tablePath.setAttribute("syntax","XPath");
      node.appendChild(tablePath);
      
      // Communication and cell codes are mapped as 30-character columns. Package, treatment and
      // hash values are mapped as 32-character columns.
      addColumnMapXml(doc, node, "COMMUNICATION_CD",    "/TABLE/CELL_PACKAGE/COMMUNICATION_CD", 30);
      addColumnMapXml(doc, node, "CELL_CD",             "/TABLE/CELL_PACKAGE/CELL_CD", 30);
	   
      addColumnMapXml(doc, node, "PACKAGE_CD",  "/TABLE/CELL_PACKAGE/PACKAGE_CD", 32);
      // CELL_PACKAGE_SK is the only numeric column, so it gets an informat and format instead of a
      // length.
      addColumnMapXml(doc, node, "CELL_PACKAGE_SK",  "/TABLE/CELL_PACKAGE/CELL_PACKAGE_SK", 32, true);

      addColumnMapXml(doc, node, "TREATMENT_CD", "/TABLE/CELL_PACKAGE/TREATMENT/TREATMENT_CD", 32);
      addColumnMapXml(doc, node, "TREATMENT_HASH_VAL", "/TABLE/CELL_PACKAGE/TREATMENT/TREATMENT_HASH_VAL", 32);
      
      root.appendChild(node);
   }

   /**
    * creates a new element with text containing the value
    * @param doc the document that will contain the element
    * @param name element name
    * @param value  element contents
    * @return element the new element
    */
   private Element newTextElement(Document doc, String name, String value)
   {
      Element newElement = doc.createElement(name);
      // A null value yields an empty element with no text node.
      if (value != null)
      {
         Text newTextNode = doc.createTextNode(value);
         newElement.appendChild(newTextNode);
      }
      return newElement;
   }
   
   /**
    * Adds a column element to a table element
    * 
    * @param   doc   the document containing the table
    * @param   parent   the table parent element
    * @param   columnName  the name of the column
    * @param   columnXPath  the xpath expression for the column
    * @param   columnLength length of the column 
    */
   private void addColumnMapXml(Document doc, Element parent,
                                String columnName, String columnXPath, int columnLength)
   {
      addColumnMapXml(doc, parent, columnName, columnXPath, columnLength, false);
   }
   
   /**
    * Adds a column element to a table element
    * 
    * @param   doc   the document containing the table
    * @param   parent   the table parent element
    * @param   columnName  the name of the column
    * @param   columnXPath  the xpath expression for the column
    * @param   columnLength length of the column
    * @param   useSasFormat True value indicates the column is numeric with format & informat set, 
    * else it is a character column
    */
   private void addColumnMapXml(Document doc, Element parent,
                                String columnName, String columnXPath, int columnLength, boolean useSasFormat)
   {
      Element column = doc.createElement("COLUMN");
      column.setAttribute("name",columnName);
      column.setAttribute("retain","yes");
      
      Element path = newTextElement(doc, "PATH", columnXPath);
      path.setAttribute("syntax","XPath");
      column.appendChild(path);
      
      // Character columns carry TYPE, DATATYPE and LENGTH. Numeric columns carry TYPE, INFORMAT
      // and FORMAT, with no LENGTH.
      if (!useSasFormat) {
         column.appendChild(newTextElement(doc, "TYPE","character"));
         column.appendChild(newTextElement(doc, "DATATYPE","string"));
         column.appendChild(newTextElement(doc, "LENGTH",Integer.toString(columnLength)));
      } else { //SAS treats key columns differently 
         column.appendChild(newTextElement(doc, "TYPE","numeric"));

         // For columnLength 32, INFORMAT gets the text "32." and width="32". FORMAT below is
         // written the same way.
         Element informat = newTextElement(doc, "INFORMAT",Integer.toString(columnLength)+".");
         informat.setAttribute("width", Integer.toString(columnLength));
         column.appendChild(informat);
         
         Element format = newTextElement(doc, "FORMAT",Integer.toString(columnLength)+".");
         format.setAttribute("width", Integer.toString(columnLength));
         column.appendChild(format);
      }
      
      parent.appendChild(column);
   }
   
   /**
    * Gets the member attributing the prompt {@code INPT_MEMBER}
    * @return The value that goes into the INPUT_MEMBER prompt. Optional.
    * Returned null since this parameter is not used by the calling stored process
    */
   @Override
   public String getMember() 
   {
      // Always null for this stored process.
      return null;
   }
   
   /**
    * Writes the invoked libraries (the {@code MOMASol} library with the libname statement) to the XML stream.
    * @param builder the <code>XMLBuilder</code>
    * @throws XMLStreamException if writing the XML fails.
    * @throws ApplicationException general application exception. 
    * @throws RemoteException remote exception.
    */
   private void writeInvokedLibraries(@NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException
   {
       // There is a single entry keyed MOMASol holding the libname statement. The value is null if
       // setLibstmt was never called.
       Map<String, String> libraries = new HashMap<String, String>();
       libraries.put("MOMASol", this.getLibstmt());
       writeInvokedLibraries(builder, libraries);
   }
   
   /**
    * Matches the communication id ignoring case. The first match decides, and a communication only
    * counts as optimized when its count is above zero. Without a match the result is false.
    */
   private boolean isOptimizedComm(CommunicationDO commDO) {
		for(CampaignOptimizeSummaryDO campOptSumDO: optimizeSummaryDO.getCampaignList()){
			for(CommOptimizeSummaryDO commOptSumDO: campOptSumDO.getCommunicationList()){
				if(commOptSumDO.getCommunicationId().equalsIgnoreCase(commDO.getId())){
					return (commOptSumDO.getOptimizedCount() > 0) ? true : false;
				}
			}
		}
		
		return false;
   }
   
   /**
    * Compares cell ids with the audience node id, ignoring case. The first match decides, and a
    * missing match gives false.
    */
   private boolean isOptimizedCell(AudienceDO audienceDO) {
		List<CellOptimizeSummaryDO> cellOptSumDOs = optimizeSummaryDO.getCellSummaryDOs();
		for (CellOptimizeSummaryDO cellOptSumDO : cellOptSumDOs) {
			if (cellOptSumDO.getCellId().equalsIgnoreCase(audienceDO.getNodeID())) {
				return (cellOptSumDO.getOptimizedCount() > 0) ? true : false;
			}
		}

	   return false;
	}
   
   /**
    * Compares treatment keys with equals, which is case sensitive. The search runs across all
    * cells, and the first matching key decides even if a later cell has a positive count.
    */
   private boolean isOptimizedTreatment(TreatmentDO treatmentDO) {
		List<CellOptimizeSummaryDO> cellOptSumDOs = optimizeSummaryDO.getCellSummaryDOs();
		for (CellOptimizeSummaryDO cellOptSumDO : cellOptSumDOs) {
			for(TreatmentOptimizeSummaryDO treatmentOptSumDO: cellOptSumDO.getTreatmentList()) {
				if (treatmentOptSumDO.getKey().equals(TreatmentOptimizeSummaryDO.getKey(treatmentDO))) {
					return (treatmentOptSumDO.getOptimizedCount() > 0) ? true : false;
				}
			}
		}

	   return false;
	}
} // TreatmentPackageHashGenerationStoredProcessData
