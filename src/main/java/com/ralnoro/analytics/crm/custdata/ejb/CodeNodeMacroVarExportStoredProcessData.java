/*
 * Builds the XML input for the ma_macrovar_export stored process as one flat table. Each row holds
 * a category, a name, a value, a data type and a parent key, and together the rows describe a code
 * node's campaign, its upstream communications with their audiences, treatments and exports, its
 * output cells, and each subject's contact, response and presented-treatment tables. fillStream
 * creates the document, runs the four populate methods in a fixed order and serializes the root
 * element to the single stream "macrovar". fetchCICommonInfo must run before fillStream for any
 * per-subject table rows to appear, because populateCICommonInfo reads only the metadata map that
 * method fills. setMacroTableName and setCdmLibnameReadOnly shape the rows and apply only to rows
 * built after they are called, and getArgsMap passes the export table name and libref alongside
 * the stream.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLLogger;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.PasswordUtils;
import com.ralnoro.prompts.PromptValues;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The Class CodeNodeMacroVarExportStoredProcessData.
 */
public class CodeNodeMacroVarExportStoredProcessData extends StoredProcessData
{

   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = 1L;

   /** The Constant TABLETAG. */
   private static final String TABLETAG = "TABLE";

   /** The Constant STREAMNAME. */
   private static final String STREAMNAME = "macrovar";

   /** The Constant STOREDPROCESSNAME. */
   private static final String STOREDPROCESSNAME = "ma_macrovar_export";

   /** The Constant TABLENAME. */
   private static final String TABLENAME = "TABLENAME";

   /** The Constant LIBREFSTATEMENT. */
   public static final String LIBREFSTATEMENT = "MATABLES";

   /** The varinfo tag. */
   private static final String VARINFO_TAG = "VARINFO";

   /** The campaignnfo tag. */
   private static final String CAMPAIGNINFO_TAG = "CAMPAIGNINFO";

   /** The campaign UDF tag. */
   private static final String CAMPAIGNINFO_UDF_TAG = "CAMPAIGNUDF";

   /** The communicationinfo tag. */
   private static final String COMMUNICATIONINFO_TAG = "COMMUNICATIONINFO";

   /** The communicationUDF tag. */
   private static final String COMMUNICATIONINFO_UDF_TAG = "COMMUNICATIONUDF";

   /** The exportinfo tag. */
   private static final String EXPORTINFO_TAG = "EXPORTINFO";

   /** The cicommon info tag. */
   private static final String CICOMMONINFO_TAG = "CICOMMONINFO";

   /** The outputinfo tag. */
   private static final String OUTPUTINFO_TAG = "OUTPUTINFO";

   /** The treatmentinfo tag. */
   private static final String TREATMENTINFO_TAG = "TREATMENTINFO";

   /** The treatmentudf tag. */
   private static final String TREATMENTUDF_TAG = "TREATMENTUDF";

   /** The inputcell tag. */
   private static final String INPUTCELL_TAG = "INPUTCELL";

   /** The Constant CAMP_CODE. */
   private static final String CAMP_CODE = "CAMP_CODE";

   /** The Constant CAMP_NAME. */
   private static final String CAMP_NAME = "CAMP_NAME";

   /** The Constant MIN_BUDGET. */
   private static final String MIN_BUDGET = "MIN_BUDGET";

   /** The Constant MAX_BUDGET. */
   private static final String MAX_BUDGET = "MAX_BUDGET";

   /** The Constant MIN_OFFERS. */
   private static final String MIN_OFFERS = "MIN_OFFERS";

   /** The Constant MAX_OFFERS. */
   private static final String MAX_OFFERS = "MAX_OFFERS";

   /** The Constant COMM_CODE. */
   private static final String COMM_CODE = "COMM_CODE";

   /** The Constant COMM_NAME. */
   private static final String COMM_NAME = "COMM_NAME";

   /** The Constant COMM_UNITCOST. */
   private static final String COMM_UNITCOST = "UNIT_COST";

   /** The Constant CICOMMON_LIBNAME. */
   private static final String CICOMMON_LIBNAME = "CICOMMON_LIBNAME";

   /** The Constant SUBJECT. */
   private static final String SUBJECT = "SUBJECT";

   /** The table name that will house exported audience information. */
   private static final String OUTPUT_TABLE = "OUTTABLE";

   /** The Constant OUTPUT_CELLNAME. */
   private static final String OUTPUT_CELLNAME = "OUTCELLNAME";

   /** The Constant CH_TABLE_NAME. */
   private static final String CH_TABLE_NAME = "CH_TABLE_NAME";

   /** The Constant RH_TABLE_NAME. */
   private static final String RH_TABLE_NAME = "RH_TABLE_NAME";

   /** The Constant PT_TABLE_NAME. */
   private static final String PT_TABLE_NAME = "PT_TABLE_NAME";

   /** The Constant EXPORT_NAME. */
   private static final String EXPORT_NAME = "EXPORT_NAME";

   /** The Constant EXPORT_TYPE. */
   private static final String EXPORT_TYPE = "EXPORT_TYPE";

   /** The Constant EXPORT_PATH. */
   private static final String EXPORT_PATH = "EXPORT_PATH";

   /** The Constant EXPORT_DESTINATION. */
   private static final String EXPORT_DESTINATION = "EXPORT_DESTINATION";

   /** The Constant CELL_NAME. */
   private static final String CELL_NAME = "CELLNAME";

   /** The Constant CELL_CODE. */
   private static final String CELL_CODE = "CELLCODE";

   /** The Constant CELL_PACKAGE. */
   private static final String CELL_PACKAGE = "CELLPACKAGE";

   /**
    * Name of the input-cell row that carries an audience's package code. Its parent is the
    * audience key built in populateCommunicationInfoAndCommunicationUDF.
    */
   private static final String CELL_PACKAGECODE = "CELLPKGCODE";

   /** The Constant TMT_SK. */
   private static final String TMT_SK = "TREATMENT_SK";

   /** The Constant TMT_NAME. */
   private static final String TMT_NAME = "TREATMENT_NAME";

   /** The Constant TMT_CODE. */
   private static final String TMT_CODE = "TREATMENT_CODE";

   /** The Constant TMT_URL. */
   private static final String TMT_URL = "TREATMENT_URL";

   /** The Constant TMT_URL_LABEL. */
   private static final String TMT_URL_LABEL = "TREATMENT_URL_LABEL";

   /** The Constant TMT_IMAGE. */
   private static final String TMT_IMAGE = "TREATMENT_IMAGE";

   /** The Constant TMT_IMAGE_LABEL. */
   private static final String TMT_IMAGE_LABEL = "TREATMENT_IMAGE_LABEL";

   /** The Constant TMT_DESCRIPTION. */
   private static final String TMT_DESCRIPTION = "TREATMENT_DESCRIPTION";

   /** The Constant VARCATEGORY. */
   private static final String VARCATEGORY = "CATEGORY";

   /** The Constant VARNAME. */
   private static final String VARNAME = "NAME";

   /** The Constant VARVALUE. */
   private static final String VARVALUE = "VALUE";

   /** The Constant VARDATATYPE. */
   private static final String VARDATATYPE = "DATATYPE";

   /** The Constant VARPARENT. */
   private static final String VARPARENT = "PARENT";

   /** The code node. */
   private MANode codeNode;

   /** The sid. */
   private SID sid;

   /** The _export table name. */
   private String exportTableName;

   /** The _matables libref. The libref to be assoc with the export table */
   private String matablesLibref;

   /** The _code node data DO. */
   private CodeNodeDataDO codeNodeDataDO;

   /**
    * Element name given to every row that getChildElement creates. It defaults to VARINFO and is
    * never null or empty, because setMacroTableName puts VARINFO in place of both.
    */
   @NonNull
   private String macroTableName = VARINFO_TAG;

   /**
    * When true, maskLibname appends a read-only access option to the CI common libname before it
    * is written. It defaults to true and changes only through setCdmLibnameReadOnly.
    */
   private boolean cdmLibnameReadOnly = true;

   /** subject metaData. */
   private final Map<String, SubjectMetaData> _metaDataMap = new HashMap<>();

   /**
    * Stores every argument as given, without checks, and fixes the stored process name so each
    * instance runs the same process. The populate methods later call codeNode.getCampaignDO(),
    * codeNode.getMAFlow() and codeNode.getInputNodeIDList(), so the node must be able to answer
    * these when fillStream runs.
    */
   public CodeNodeMacroVarExportStoredProcessData(SID sid, MANode codeNode,
                                                  String exportTableName,
                                                  String matablesLibref,
                                                  CodeNodeDataDO codeNodeDataDO)
   {
      super(sid);
      // The superclass receives the sid too, but this copy is the one convertOutputVariables uses
      // for the session lookup and getUDFValue uses for value expansion.
      this.sid = sid;
      this.codeNode = codeNode;
      this.exportTableName = exportTableName;
      this.matablesLibref = matablesLibref;
      this.codeNodeDataDO = codeNodeDataDO;
      this.setName(STOREDPROCESSNAME);
   }

   /**
    * Must be called before fillStream to have any effect, because getChildElement reads the name
    * each time it creates a row. For example, setMacroTableName("") and setMacroTableName(null)
    * both leave the rows named VARINFO.
    */
   public void setMacroTableName(String tn)
   {
      if (null == tn || tn.isEmpty())
      {
         tn = VARINFO_TAG;
      }
      this.macroTableName = tn;
   }

   public String getMacroTableName()
   {
      return this.macroTableName;
   }

   @Override
   public String getMember()
   {
      return null;
   }

   /**
    * Creates the result object lazily and caches it in _resultData, so later calls return the same
    * instance with the same settings. On that result, errors are not suppressed and checking for
    * an output table is turned off.
    */
   @Override
   public MAResultData getResultInstance()
   {
      if (_resultData == null)
      {
         MACodeResultData codeResult = new MACodeResultData(_sid);
         codeResult.setSuppressErrors(false);
         codeResult.setCheckOutputTableExists(false);
         _resultData = codeResult;
      }
      return _resultData;
   }

   @Override
   public boolean hasStreams()
   {
      return true;
   }

   @Override
   public List getAvailableStreams()
   {
      // Holds one name, matching the single stream this class fills. fillStream only logs
      // streamName and never checks it, so it writes the same content whatever name is passed.
      List list = new ArrayList();
      list.add(STREAMNAME);
      return list;
   }

   /**
    * Gets the output stream writer.
    *
    * @param ostream the ostream
    * @return the output stream writer
    * @throws IOException Signals that an I/O exception has occurred.
    */
   private OutputStreamWriter getOutputStreamWriter(OutputStream ostream) throws IOException
   {
      // Wraps the stream in a UTF-8 writer and writes the XML declaration before returning, so a
      // caller only has to write the body. UTF-8 is a charset every Java platform must support, so
      // the fallback to the default encoding is reached only when that charset lookup fails.
      OutputStreamWriter out;
      try
      {
         out = new OutputStreamWriter(ostream, "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         out = new OutputStreamWriter(ostream);
         new XMLLogger().logXML("Could not create an OSWriter with UTF-8 encoding. This message gets logged as a debug message ", getLog());
         e.printStackTrace();
      }
      out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
      return out;
   }

   /**
    * Gets the generated export table name for exporting the results of the code node.
    *
    * @return the export table name
    */
   public String getExportTableName()
   {
      // Returns the table name given at construction; getArgsMap passes the same value to the
      // process under TABLENAME.
      return this.exportTableName;
   }

   /**
    * Gets the child element.
    *
    * @param document the document
    * @param category the category
    * @param name     the name
    * @param value    the value
    * @param parent   the parent
    * @return the child element
    */
   private Node getChildElement(Document document,
                                String category, String name,
                                String value,
                                String dataType,
                                String parent)
   {
      // Each row is an element named by getMacroTableName, with five text children appended in the
      // order PARENT, VALUE, DATATYPE, NAME, CATEGORY. Every populate method builds its rows only
      // through here, so changing the child names or their order changes the layout of every row
      // the stored process reads.
      Node varInfo = document.createElement(getMacroTableName());
      varInfo.appendChild(XMLUtil.newTextElement(document, VARPARENT, parent));
      varInfo.appendChild(XMLUtil.newTextElement(document, VARVALUE, value));
      varInfo.appendChild(XMLUtil.newTextElement(document, VARDATATYPE, dataType));
      varInfo.appendChild(XMLUtil.newTextElement(document, VARNAME, name));
      varInfo.appendChild(XMLUtil.newTextElement(document, VARCATEGORY, category));
      return varInfo;
   }

   @Override
   public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
   {
      getLog().debug("Inside CodeNodeMacroVarExportStoredProcessData.fillStream() with parameters : (" + streamName + ", " + stream + ") ");
      // create an empty XML document, we will fill it in the populate methods.
      Document document = null;

      try
      {
         // A new document is created on each call, so repeated calls never carry over rows from an
         // earlier fill.
         document = XMLUtil.newDocument();
      }
      catch (XMLUtil.XMLException e)
      {
         getLog().error("Error creating XML Document for feeding the " + STOREDPROCESSNAME + " SP. Exception thrown is : " + e.getMessage());
         throw new ProcessRunnerException("Error creating XML Document for feeding the " + STOREDPROCESSNAME + " SP.", e);
      }
      // Create a root element to represent the macro vars table and add it to the document.
      Node table = document.createElement(CodeNodeMacroVarExportStoredProcessData.TABLETAG);

      // append the root element to the document.
      document.appendChild(table);

      // The populate calls run in this order and their rows appear in the XML in the same order:
      // campaign, then communications with their audiences, treatments and exports, then output
      // cells, then CI common tables.
      try
      {
         // CampaignInfo and CampaignInfoUDF
         populateCampaignInfoAndCampaignUDF(document, table);

         // CommunicationInfo and CommunicationInfoUDF
         populateCommunicationInfoAndCommunicationUDF(document, table);

         // Reads only codeNodeDataDO and not the flow, so it writes its rows even when the node
         // has no campaign or no communication inputs.
         populateOutputCellsTableInfo(document, table);

         // Writes per-subject rows only for subjects whose metadata fetchCICommonInfo has already
         // stored in _metaDataMap.
         populateCICommonInfo(document, table);

         // The whole document is rendered for the debug log only when debug logging is on, and the
         // text goes through PasswordUtils.maskLibname before it is logged. A failure to render is
         // ignored, so logging can never stop the fill.
         if (getLog().isDebugEnabled())
         {
            StringBuilder stb = new StringBuilder();
            stb.append("fillStream - wrote the following xml to the stream:\n");
            try
            {
               stb.append(PasswordUtils.maskLibname(XMLUtil.nodeToString(document)));
            }
            catch (XMLUtil.XMLException x)
            {
               // ignore
            }
            getLog().debug(stb);
         }
      }
      catch (ApplicationException e)
      {
         // An ApplicationException from any populate step ends the fill before anything reaches
         // the stream, because serialization happens only after this block.
         getLog().error("Error populating XML Document for feeding the " + STOREDPROCESSNAME + " SP. Exception thrown is : " + e.getMessage());
         throw new ProcessRunnerException("Error populating XML Document for feeding the " + STOREDPROCESSNAME + " SP.", e);
      }

      XMLLoggingStream loggingStream = null;
      try
      {
         // Only the root TABLE element is serialized, through a stream that also passes the
         // written XML to the log. The finally block closes that stream quietly on success and on
         // failure alike.
         loggingStream = new XMLLoggingStream(getLog(), stream);
         XMLUtil.nodeToStream(table, loggingStream);
      }
      catch (Exception e)
      {
         getLog().error("Error flushing XML Document for feeding the " + STOREDPROCESSNAME + " SP. Exception thrown is : " + e.getMessage());
         throw new ProcessRunnerException("Error flushing XML Document for feeding the " + STOREDPROCESSNAME + " SP.", e);
      }
      finally
      {
         MAUtil.closeQuietly(loggingStream);
      }
   }

   /**
    * This method is used to populate the output cells information so it can be utilized by the SP
    * so as to run Code against them.
    *
    * @param document The document.
    * @param table    The table.
    * @throws ApplicationException    the application exception
    * @throws InfrastructureException when something goes wrong with the platform
    */
   private void populateOutputCellsTableInfo(Document document, Node table)
   throws ApplicationException, InfrastructureException
   {
      // With no codeNodeDataDO, no OUTPUTINFO rows are written at all, so neither OUTTABLE0 nor
      // OUTCELLNAME0 reaches the stored process.
      if (codeNodeDataDO != null)
      {
         List<CodeNodeLineItemDO> outputCellLineItems = codeNodeDataDO.getOutputCellLineItems();
         if (outputCellLineItems != null && outputCellLineItems.size() > 0)
         {
            // counter numbers the rows as they are written, while tableCount is settled before any
            // numbered row exists.
            int counter = 0;
            int tableCount = 0;
            for (CodeNodeLineItemDO lineItemDO : outputCellLineItems)
            {
               if (lineItemDO.getMemberTableDO() != null)
               {
                  tableCount++;
               }
            }
            // OUTTABLE0 carries the count of items with a member table. Items without a member
            // table get no numbered row, so numbering stays gapless and ends at this count.
            table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.OUTPUTINFO_TAG,// general
            // fields
            OUTPUT_TABLE + "0",// general fields
            "" + tableCount,// general fields
            getDataTypeName(0),// general fields
            "") // the outputcell PK - not applicable in this case.
            );// general fields
            // Worked example: items A (table T1), B (no table) and C (table T3) give OUTTABLE0=2,
            // then OUTTABLE1=T1 with A's cell code as parent and OUTTABLE2=T3 with C's cell code
            // as parent. B is only logged.
            for (CodeNodeLineItemDO lineItemDO : outputCellLineItems)
            {
               // need to populate macro var for the export table
               MemberTableDO memberTableDO = lineItemDO.getMemberTableDO();
               if (memberTableDO != null)
               {
                  // A member table with a null name still gets its numbered row, with an empty
                  // value, so the count already written in OUTTABLE0 stays correct.
                  String tableName = (memberTableDO != null && memberTableDO.getTableName() != null) ? memberTableDO.getTableName() : "";
                  table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.OUTPUTINFO_TAG,// general
                                                                                                                     // fields
                                                    OUTPUT_TABLE + (++counter),// general fields
                                                    tableName,// general fields
                                                    getDataTypeName(2),// general fields
                                                    lineItemDO.getCellCode()));// the outputcell PK.
               }
               else
               {
                  getLog().debug("MemberTableDO is null, so ignoring this record while creating the macro var export table");
               }
            }
            // Restarting at 0 makes OUTCELLNAME numbering begin at 1 again. A cell name is written
            // only for items with a member table, so it lines up with the OUTTABLE numbering.
            counter = 0;
            table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.OUTPUTINFO_TAG,// general
            // fields
            OUTPUT_CELLNAME + "0", // general fields
            "" + tableCount,// general fields
            getDataTypeName(0),// general fields
            "") // the outputcell PK - not applicable in this
                // case.
            );// general fields
            // Uses the same filter as the loop above, so in the example OUTCELLNAME1 holds A's
            // cell name and OUTCELLNAME2 holds C's. Each is parented by the same cell code as its
            // OUTTABLE row.
            for (CodeNodeLineItemDO lineItemDO : outputCellLineItems)
            {
               if (lineItemDO.getMemberTableDO() == null)
               {
                  continue;
               }
               table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.OUTPUTINFO_TAG,
                                                 OUTPUT_CELLNAME + (++counter), lineItemDO.getCellName(), getDataTypeName(2),
                                                 lineItemDO.getCellCode()));
            }
         }
         else
         {
            // Without line items, the node's single member table is exported as OUTTABLE1 with
            // OUTTABLE0 fixed at 1. OUTCELLNAME0 is written as 0, so no cell name rows follow.
            table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.OUTPUTINFO_TAG,// general
            // fields
            OUTPUT_TABLE + "0",// general fields
            "1",// general fields
            getDataTypeName(0),// general fields
            "") // the outputcell PK - not applicable in this case.
            );// general fields
            table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.OUTPUTINFO_TAG,// general
            // fields
            OUTPUT_TABLE + "1",// general fields
            ""+codeNodeDataDO.getMemberTable(),// general fields
            getDataTypeName(2),// general fields
            "") // the outputcell PK - not applicable in this case.
            );// general fields
            table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.OUTPUTINFO_TAG,
                                              OUTPUT_CELLNAME + "0", "0", getDataTypeName(0), ""));

         }
      }
      else
      {
         getLog().debug("Object received for codeNodeDataDO is null, so cannot populate the output cell info");
      }
   }

   /**
    * This method fetches all CI Common info.
    *
    * @throws ApplicationException when something goes wrong with the platform
    */
   public void fetchCICommonInfo() throws ApplicationException
   {

      // Fills _metaDataMap, keyed by subject id, for populateCICommonInfo, and skips subjects
      // without metadata. A null subject list leaves the map as it was. Entries are only added or
      // replaced and never removed, so calling this again keeps the metadata of subjects that are
      // no longer listed.
      final DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
      List<SubjectDO> subjects = dpMgr.getSubjects(getSid());
      if (null == subjects)
      {
         return;
      }

      for (SubjectDO subj : subjects)
      {
         SubjectMetaData sm = dpMgr.getSubjectMetaData(getSid(), subj.getId());
         if (sm == null)
            continue;
         _metaDataMap.put(subj.getId(), sm);
      }
   }

   /**
    * Drops everything up to and including the first dot. For example, LIB.CH_TAB gives CH_TAB,
    * A.B.C gives B.C, and a name without a dot comes back unchanged. Null stays null, which lets
    * the caller skip the row.
    */
   private String getUnqualifiedTableName(String tableName)
   {
      if (null == tableName)
      {
         return null;
      }
      int idx = tableName.indexOf('.');
      if (0 <= idx)
      {
         tableName = tableName.substring(idx + 1);
      }
      return tableName;
   }

   /**
    * This method is used to populate the CICommon Info so it can be utilized by the SP so as to run
    * Code against them.
    *
    * @param document The document.
    * @param table    The table.
    * @throws ApplicationException    the application exception
    * @throws InfrastructureException when something goes wrong with the platform
    */
   private void populateCICommonInfo(Document document, Node table) throws ApplicationException, InfrastructureException
   {
      // The subject list is fetched again here instead of being taken from _metaDataMap, so rows
      // follow the order this call returns. A null or empty list ends the method before even the
      // libname row is written.
      final DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
      List<SubjectDO> subjects = dpMgr.getSubjects(getSid());
      if (null == subjects || subjects.isEmpty())
      {
         return;
      }

      // The libname comes from the first subject, in list order, whose metadata has a contact
      // history libname. Later subjects never override it, so a single CICOMMON_LIBNAME row is
      // written for all subjects together.
      String cicommonLibname = null;
      for (SubjectDO subject : subjects)
      {
         // metadata is looked up from what fetchCICommonInfo() collected
         SubjectMetaData sm = _metaDataMap.get(subject.getId());
         if (null == sm)
         {
            getLog().debug("No subject metadata found for " + subject.getId());
            continue;
         }
         if (cicommonLibname == null && null != sm.getContactHistoryTableLibname())
         {
            cicommonLibname = sm.getContactHistoryTableLibname();
         }
         // Each kind of history table gets one row per subject, with the subject id as suffix; for
         // example, subject id Customer gives CH_TABLE_NAME_Customer. When a table name is null,
         // no row of that kind is written for that subject.
         String contactHistoryTable = getUnqualifiedTableName(sm.getContactHistoryTable());
         if (null != contactHistoryTable)
         {
            table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.CICOMMONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.CH_TABLE_NAME + "_"
                  + subject.getId(), contactHistoryTable, getDataTypeName(2), ""));
         }
         String responseHistoryTable = getUnqualifiedTableName(sm.getResponsesTable());
         if (null != responseHistoryTable)
         {
            table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.CICOMMONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.RH_TABLE_NAME + "_"
                  + subject.getId(), responseHistoryTable, getDataTypeName(2), ""));
         }
         String presentedTreatmentTable = getUnqualifiedTableName(sm.getPresentedTreatmentsTable());
         if (null != presentedTreatmentTable)
         {
            table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.CICOMMONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.PT_TABLE_NAME + "_"
                  + subject.getId(), presentedTreatmentTable, getDataTypeName(2), ""));
         }
         getLog().debug("CH, RH, PT Table for : " + subject.getId() + " : " + contactHistoryTable + " , " + responseHistoryTable + " , " + presentedTreatmentTable);
      }

      // Written once after the loop, even when no subject supplied a libname. In that case
      // maskLibname returns null, and null is the value passed to getChildElement.
      table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.CICOMMONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.CICOMMON_LIBNAME,
            maskLibname(cicommonLibname), getDataTypeName(2), ""));
   }

   /**
    * With read-only on, "LIB X;" loses its final semicolon and becomes "LIB X ACCESS=READONLY;",
    * and "LIB X" becomes the same string by a plain append. With read-only off, or for null, the
    * value comes back untouched.
    */
   private String maskLibname(String libname)
   {
      if (null != libname && isCdmLibnameReadOnly())
      {
         libname = libname.trim();
         // lastIndexOf finds only the final semicolon, and it is dropped only when it is the last
         // character, so any semicolons inside the statement stay.
         int index = libname.lastIndexOf(';');
         if (index == libname.length() - 1)
         {
            libname = libname.substring(0, index);
         }
         libname += " ACCESS=READONLY;";
      }
      return libname;
   }

   /**
    * This  will populate the XML Document with the required components.
    *
    * @param  document the document
    * @param  table    the table
    * @throws ApplicationException the application exception
    */
   private void populateCommunicationInfoAndCommunicationUDF(Document document, Node table) throws ApplicationException
   {
      // treatmentDetailsEmitted lives for the whole call and is shared by all communication nodes
      // and audiences, so each treatment's descriptive rows are written once even when many
      // audiences reference it.
      Set<Long> treatmentDetailsEmitted = new HashSet<Long>();
      CommunicationDO commDO = null;
      // Only the code node's direct input nodes are inspected. Input ids are resolved through the
      // flow, and nodes of other types, or communication nodes without data, add nothing.
      Iterator inputNodeIterator = codeNode.getInputNodeIDList().iterator();
      while (inputNodeIterator.hasNext())
      {
         MANode inputNode = codeNode.getMAFlow().getMANodeReference((String) inputNodeIterator.next());

         // 101 is the communication node type
         if (inputNode.getNodeType() == 101)
         {
            if (inputNode.getNodeDataDO() != null)
            {
               // Every communication row is parented by the communication code, except the SUBJECT
               // row, which uses the subject id, so rows from different communications can be told
               // apart.
               commDO = (CommunicationDO) inputNode.getNodeDataDO();
               // Communication data
               table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.COMMUNICATIONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.COMM_CODE,
                     commDO.getCode(), getDataTypeName(2), commDO.getCode()));
               table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.COMMUNICATIONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.COMM_NAME, commDO
                     .getName(), getDataTypeName(2), commDO.getCode()));
               // Negative amounts are written as empty values, so a minimum budget of -1 arrives
               // as an empty numeric. Zero and positive values are written as their decimal text.
               table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.COMMUNICATIONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.MIN_BUDGET,
                     commDO.getMinBudget() < 0 ? "" : commDO.getMinBudget() + "", getDataTypeName(0), commDO.getCode()));
               table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.COMMUNICATIONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.MAX_BUDGET,
                     commDO.getMaxBudget() < 0 ? "" : commDO.getMaxBudget() + "", getDataTypeName(0), commDO.getCode()));
               table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.COMMUNICATIONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.COMM_UNITCOST,
                     commDO.getUnitCost() < 0 ? "" : commDO.getUnitCost() + "", getDataTypeName(0), commDO.getCode()));
               table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.COMMUNICATIONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.MIN_OFFERS,
                     commDO.getMinNumOffers() < 0 ? "" : commDO.getMinNumOffers() + "", getDataTypeName(0), commDO.getCode()));
               table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.COMMUNICATIONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.MAX_OFFERS,
                     commDO.getMaxNumOffers() < 0 ? "" : commDO.getMaxNumOffers() + "", getDataTypeName(0), commDO.getCode()));
               table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.COMMUNICATIONINFO_TAG, CodeNodeMacroVarExportStoredProcessData.SUBJECT,
                     commDO.getSubjectID(), getDataTypeName(2), commDO.getSubjectID()));
               // Communication definition data
               CommunicationDefinitionDO communicationDefinitionDO = commDO.getCommunicationDefinition();
               if (communicationDefinitionDO != null)
               {
                  // Communication UDFs come from the definition's prompt values. Each becomes a
                  // COMMUNICATIONUDF row named after the field, typed by getDataTypeName from the
                  // field's type code and valued by getUDFValue.
                  List<FieldInfoDO> communicationUserDefinedFields = PromptHelper.getPromptBasedUserDefinedFields(communicationDefinitionDO.getPromptValues(), null);
                  if (null != communicationUserDefinedFields)
                  {
                     for (FieldInfoDO udf : communicationUserDefinedFields)
                     {
                        getLog().debug(7,
                                       "Comm UDF for CommDef: " + communicationDefinitionDO.getName() + ", CommNode: " + commDO.getName() + " = " + udf, new Object[0]);
                        table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.COMMUNICATIONINFO_UDF_TAG, udf.getName(), getUDFValue(udf), getDataTypeName(udf
                              .getDataType()), commDO.getCode()));
                     }
                  }

                  // export data
                  List exportData = communicationDefinitionDO.getExportData();
                  // Each export gives four EXPORTINFO rows. Only EXPORT_NAME is parented by the
                  // communication code; the type, path and destination rows are parented by the
                  // export definition name, which ties them to the EXPORT_NAME row by its value.
                  Iterator exportDOIterator = exportData.iterator();
                  while (exportDOIterator.hasNext())
                  {
                     ExportDO exportDO = (ExportDO) exportDOIterator.next();
                     if (exportDO != null)
                     {
                        table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.EXPORTINFO_TAG, CodeNodeMacroVarExportStoredProcessData.EXPORT_NAME,
                              exportDO.getExportDefinitionDO().getName(), getDataTypeName(2), commDO.getCode()));
                        table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.EXPORTINFO_TAG, CodeNodeMacroVarExportStoredProcessData.EXPORT_TYPE,
                              exportDO.getExportDefinitionDO().getOutputType() + "", getDataTypeName(0), exportDO.getExportDefinitionDO().getName()));
                        table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.EXPORTINFO_TAG, CodeNodeMacroVarExportStoredProcessData.EXPORT_PATH,
                              exportDO.getExportDefinitionDO().getPath(), getDataTypeName(2), exportDO.getExportDefinitionDO().getName()));

                        // The destination file name has its ampersand tokens replaced by
                        // convertOutputVariables before it is written.
                        String outputDestination = exportDO.getDestinationNameWithExtension();
                        outputDestination = convertOutputVariables(outputDestination, exportDO, commDO);
                        getLog().debug("populateCommunicationInfoAndCommunicationUDF - Communication export output name for " + commDO.getName() + " is " + outputDestination);
                        table.appendChild(getChildElement(document, CodeNodeMacroVarExportStoredProcessData.EXPORTINFO_TAG, CodeNodeMacroVarExportStoredProcessData.EXPORT_DESTINATION,
                              outputDestination, getDataTypeName(2), exportDO.getExportDefinitionDO().getName()));
                     }
                  }

                  // The treatment universe belongs to the campaign of the flow, not to the
                  // communication, so every communication is matched against the same list.
                  List<TreatmentDO> treatmentUniverse = codeNode.getMAFlow().getCampaignDO().getTreatmentUniverse();
                  if (null != treatmentUniverse)
                  {
                     // The list is copied before sorting so the campaign's own list keeps its
                     // order. Sorting with TreatmentCopyComparator is required because
                     // binarySearch below uses the same comparator and gives undefined results on
                     // a list that is not sorted that way.
                     treatmentUniverse = new java.util.ArrayList(treatmentUniverse);
                     Collections.sort(treatmentUniverse, TreatmentCopyComparator.getInstance());
                  }

                  // A null audience list means this communication gets no input-cell or treatment
                  // rows.
                  List<AudienceDO> audienceList = commDO.getAudienceList();
                  if (null != audienceList)
                  {
                     for (AudienceDO audience : audienceList)
                     {
                        // The audience key is the package surrogate key for the communication's
                        // occurrence. A null or zero occurrence id, or a null key, yields -1. For
                        // example, occurrence 3 with package key 42 gives "42", while occurrence 0
                        // gives "-1".
                        Long surrogateKeyNbr = (null != commDO.getOccurrenceId() && 0 != commDO.getOccurrenceId()) ? audience.getPackageSurrogateKeyNbr(commDO.getOccurrenceId()) : null;
                        String audienceKey = (null == surrogateKeyNbr) ? "-1" : surrogateKeyNbr.toString();

                        // Now for the metadata for the selected package (empty item)
                        table.appendChild(getChildElement(document, //
                              INPUTCELL_TAG, //
                              CELL_PACKAGE, //
                              audienceKey, //
                              getDataTypeName(0), //
                              // We also need to associate this metadata to the communication parent
                              commDO.getName()));

                        // Now for the metadata database values
                        table.appendChild(getChildElement(document, //
                              CodeNodeMacroVarExportStoredProcessData.INPUTCELL_TAG, //
                              CELL_NAME, //
                              audience.getNodeName(), //
                              getDataTypeName(2), //
                              audienceKey));

                        // The CELLPACKAGE row above is parented by the communication name and
                        // holds the audience key as its value, while the rows from here on are
                        // parented by that key, which links each audience's details to its
                        // communication.
                        table.appendChild(getChildElement(document, //
                              CodeNodeMacroVarExportStoredProcessData.INPUTCELL_TAG, //
                              CELL_CODE, //
                              audience.getCellCode(), //
                              getDataTypeName(2), //
                              audienceKey));

                        table.appendChild(getChildElement(document, //
                              CodeNodeMacroVarExportStoredProcessData.INPUTCELL_TAG, //
                              CELL_PACKAGECODE, //
                              audience.getPackageCode(), //
                              getDataTypeName(2), //
                              audienceKey));

                        table.appendChild(getChildElement(document, //
                              CodeNodeMacroVarExportStoredProcessData.INPUTCELL_TAG, //
                              CodeNodeMacroVarExportStoredProcessData.SUBJECT, //
                              commDO.getSubjectID(), //
                              getDataTypeName(2), //
                              audienceKey));
                        // Audiences still get their input-cell rows when there is no treatment
                        // universe or the audience has no treatments; only the treatment rows are
                        // skipped.
                        if (null == treatmentUniverse || treatmentUniverse.isEmpty())
                        {
                           continue;
                        }
                        List<TreatmentDO> treatments = audience.getTreatmentList();
                        if (null == treatments || treatments.isEmpty())
                        {
                           continue;
                        }

                        for (TreatmentDO tmt : treatments)
                        {
                           // Treatments are matched to the universe by id and copy number. A
                           // treatment not found in the universe gets no rows at all.
                           int index = Collections.binarySearch(treatmentUniverse, tmt, TreatmentCopyComparator.getInstance());
                           if (index < 0)
                           {
                              continue;
                           }
                           TreatmentDO target = treatmentUniverse.get(index);
                           // A TMT_SK row is written for each audience that references the
                           // treatment, parented by the audience key, which records the link
                           // between audience and treatment. The descriptive rows below are
                           // parented by the treatment key instead.
                           Long skNbr = tmt.getSurrogateKeyNbr();
                           String treatmentKey = Long.toString(skNbr);
                           table.appendChild(getChildElement(document, //
                                 CodeNodeMacroVarExportStoredProcessData.TREATMENTINFO_TAG, //
                                 CodeNodeMacroVarExportStoredProcessData.TMT_SK, //
                                 treatmentKey, //
                                 getDataTypeName(0), //
                                 audienceKey));
                           // Example: two audiences that both hold treatment key 7 yield two
                           // TMT_SK rows with value 7 but only one set of detail rows, because the
                           // key is added to the set after the first set is written.
                           if (!treatmentDetailsEmitted.contains(skNbr))
                           {
                              table.appendChild(getChildElement(document, //
                                    CodeNodeMacroVarExportStoredProcessData.TREATMENTINFO_TAG, //
                                    CodeNodeMacroVarExportStoredProcessData.TMT_NAME, //
                                    tmt.getName(), //
                                    getDataTypeName(2), //
                                    treatmentKey));
                              table.appendChild(getChildElement(document, //
                                    CodeNodeMacroVarExportStoredProcessData.TREATMENTINFO_TAG, //
                                    CodeNodeMacroVarExportStoredProcessData.TMT_DESCRIPTION, //
                                    tmt.getDescription(), //
                                    getDataTypeName(2), //
                                    treatmentKey));

                              table.appendChild(getChildElement(document, //
                                    CodeNodeMacroVarExportStoredProcessData.TREATMENTINFO_TAG, //
                                    CodeNodeMacroVarExportStoredProcessData.TMT_CODE, //
                                    tmt.getCode(), //
                                    getDataTypeName(2), //
                                    treatmentKey));
                              // Missing links or link parts are written as empty strings rather
                              // than left out, so every treatment that gets details gets all seven
                              // detail rows.
                              String linkContent = "";
                              String linkLabel = "";
                              LinkDO link = tmt.getAssetLink();
                              if (null != link)
                              {
                                 if (null != link.getLink())
                                 {
                                    linkContent = link.getLink();
                                 }
                                 if (null != link.getLabel())
                                 {
                                    linkLabel = link.getLabel();
                                 }
                              }
                              table.appendChild(getChildElement(document, //
                                    CodeNodeMacroVarExportStoredProcessData.TREATMENTINFO_TAG, //
                                    CodeNodeMacroVarExportStoredProcessData.TMT_URL, //
                                    linkContent, //
                                    getDataTypeName(2), //
                                    treatmentKey));
                              table.appendChild(getChildElement(document, //
                                    CodeNodeMacroVarExportStoredProcessData.TREATMENTINFO_TAG, //
                                    CodeNodeMacroVarExportStoredProcessData.TMT_URL_LABEL, //
                                    linkLabel, //
                                    getDataTypeName(2), //
                                    treatmentKey));

                              // IMAGE
                              linkContent = "";
                              // Both holders are reset before the image is read, so values from
                              // the asset link never carry over into the image rows.
                              linkLabel = "";
                              ImageDO imageLink = tmt.getImage();
                              if (null != imageLink)
                              {
                                 if (null != imageLink.getUrl())
                                 {
                                    linkContent = imageLink.getUrl();
                                 }
                                 if (null != imageLink.getLabel())
                                 {
                                    linkLabel = imageLink.getLabel();
                                 }
                              }
                              table.appendChild(getChildElement(document, //
                                    CodeNodeMacroVarExportStoredProcessData.TREATMENTINFO_TAG, //
                                    CodeNodeMacroVarExportStoredProcessData.TMT_IMAGE, //
                                    linkContent, //
                                    getDataTypeName(2), //
                                    treatmentKey));
                              table.appendChild(getChildElement(document, //
                                    CodeNodeMacroVarExportStoredProcessData.TREATMENTINFO_TAG, //
                                    CodeNodeMacroVarExportStoredProcessData.TMT_IMAGE_LABEL, //
                                    linkLabel, //
                                    getDataTypeName(2), //
                                    treatmentKey));
                              treatmentDetailsEmitted.add(skNbr);
                           }
                        }

                     }
                  }
               }
               else
               {
                  getLog().debug("Communication definition for " + commDO.getName() + " is null");
               }
            }
         }
      }
   }

   /**
    * This  will convert the output variables into there
    * values based on the information gained from the CampaignDO, CommunicationDO and ExportDO parameters.
    *
    * @param  outputName the output name
    * @param  exportDO   the export DO
    * @param  commDO     the communication DO
    * @return            the string
    * @throws ApplicationException the application exception
    */
   private String convertOutputVariables(String outputName, ExportDO exportDO, CommunicationDO commDO) throws ApplicationException
   {
      // Each token is an ampersand, a name and a dot, and every occurrence of it is replaced; most
      // values pass through CINameValidatorImpl.cleanFileNameTokens first. Example:
      // "out_&COMMCD._&OCCURNBR." for communication code M2 and a null occurrence id becomes
      // "out_M2_0", provided cleaning leaves M2 unchanged.
      CampaignDO campaignDO = codeNode.getCampaignDO();

      // &FOLDERNM - folder name
      String campFolderName = null;
      // &FOLDERNM. is replaced with String.replaceAll, which matches case-sensitively, unlike the
      // tokens after it. Without a folder, the token stays in the name as written.
      if (campaignDO.getFolder() != null)
      {
         campFolderName = campaignDO.getFolder().getLeaf();
         campFolderName = CINameValidatorImpl.cleanFileNameTokens(campFolderName);
         outputName = outputName.replaceAll("&FOLDERNM\\.", campFolderName);
      }
      // &CAMPNM - campaign name
      String campName = campaignDO.getName();
      if (campName == null)
      {
         campName = "";
      }
      else
      {
         campName = CINameValidatorImpl.cleanFileNameTokens(campName);
      }

      // CASE_INSENSITIVE lets &campnm. match as well as &CAMPNM.. A null campaign name replaces
      // the token with nothing instead of failing.
      Pattern campNMPatter = Pattern.compile("&CAMPNM\\.", Pattern.CASE_INSENSITIVE);
      Matcher campNMMatcher = campNMPatter.matcher(outputName);
      outputName = campNMMatcher.replaceAll(campName);

      // &CAMPCD - campagin code
      String campCode = CINameValidatorImpl.cleanFileNameTokens(campaignDO.getCode());
      Pattern campCodePattern = Pattern.compile("&CAMPCD\\.", Pattern.CASE_INSENSITIVE);
      Matcher campCodeMatcher = campCodePattern.matcher(outputName);
      outputName = campCodeMatcher.replaceAll(campCode);

      // &CAMPVER - campaign reporting version number
      String reportingVersion = Integer.toString(campaignDO.getCurrentReportingVersionNumber());
      // The reporting version is an int, so it is written as plain decimal text; for example,
      // version 2 becomes "2".
      Pattern campVersionPattern = Pattern.compile("&CAMPVER\\.", Pattern.CASE_INSENSITIVE);
      Matcher campVersionMatcher = campVersionPattern.matcher(outputName);
      outputName = campVersionMatcher.replaceAll(reportingVersion);

      // &COMMNM - communication name
      String commName = commDO.getName();
      if (commName == null)
      {
         commName = "";
      }
      else
      {
         commName = CINameValidatorImpl.cleanFileNameTokens(commName);
      }
      Pattern commNMPattern = Pattern.compile("&COMMNM\\.", Pattern.CASE_INSENSITIVE);
      Matcher commNMMatcher = commNMPattern.matcher(outputName);
      outputName = commNMMatcher.replaceAll(commName);

      // &COMMCD - communication code
      String commCode = commDO.getCode();
      if (commCode == null)
      {
         commCode = "";
      }
      else
      {
         commCode = CINameValidatorImpl.cleanFileNameTokens(commCode);
      }

      Pattern commCodePattern = Pattern.compile("&COMMCD\\.", Pattern.CASE_INSENSITIVE);
      Matcher commCodeMatcher = commCodePattern.matcher(outputName);
      outputName = commCodeMatcher.replaceAll(commCode);

      // &OCCURNBR - occurrence number
      Integer occurrenceID = commDO.getOccurrenceId();

      String occurrence = "0";
      if (occurrenceID != null)
      {
         occurrence = occurrenceID.toString();
      }
      Pattern occurrenceNBRPattern = Pattern.compile("&OCCURNBR\\.", Pattern.CASE_INSENSITIVE);
      Matcher occurrenceNBRMatcher = occurrenceNBRPattern.matcher(outputName);
      outputName = occurrenceNBRMatcher.replaceAll(occurrence);

      // &MAUSER - user name
      MASessionInterface maSession = MASessionHelper.getMASession(sid);
      String userName = maSession.getMAUser().getDisplayableUserName();
      if (userName == null)
      {
         userName = "";
      }
      else
      {
         userName = CINameValidatorImpl.cleanFileNameTokens(userName);
      }
      Pattern userNamePattern = Pattern.compile("&MAUSER\\.", Pattern.CASE_INSENSITIVE);
      Matcher userNameMatcher = userNamePattern.matcher(outputName);
      outputName = userNameMatcher.replaceAll(userName);

      // &EXPDATE - export date - In the format of YYYYMMDD
      Date exportDate = exportDO.getLastExportDate();
      // The date and time tokens are replaced only when the export has a last export date;
      // otherwise &EXPDATE. and &EXPTIME. stay in the name as written. The patterns yyyyMMdd and
      // HHmmss give eight and six digits, in the JVM's default time zone, since no zone is set on
      // either format.
      if (exportDate != null)
      {
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
         SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");

         String exportDateString = dateFormat.format(exportDate);
         String exportTimeString = timeFormat.format(exportDate);

         Pattern exportDatePattern = Pattern.compile("&EXPDATE\\.", Pattern.CASE_INSENSITIVE);
         Matcher exportDateMatcher = exportDatePattern.matcher(outputName);
         outputName = exportDateMatcher.replaceAll(exportDateString);

         Pattern exportTimePattern = Pattern.compile("&EXPTIME\\.", Pattern.CASE_INSENSITIVE);
         Matcher exportTimeMatcher = exportTimePattern.matcher(outputName);
         outputName = exportTimeMatcher.replaceAll(exportTimeString);
      }
      return outputName;
   }

   /**
    * This  will populate the XML Document with the required components.
    *
    * @param  document the document
    * @param  table    the table
    * @throws ApplicationException the application exception
    */
   private void populateCampaignInfoAndCampaignUDF(Document document, Node table) throws ApplicationException
   {
      // A code node without a campaign yields no campaign rows. Every row written here is parented
      // by the campaign code.
      CampaignDO campaignDO = codeNode.getCampaignDO();
      if (campaignDO != null)
      {
         table.appendChild(getChildElement(document, CAMPAIGNINFO_TAG, CAMP_CODE, campaignDO.getCode(), getDataTypeName(2), campaignDO.getCode()));
         table.appendChild(getChildElement(document, CAMPAIGNINFO_TAG, CAMP_NAME, campaignDO.getName(), getDataTypeName(2), campaignDO.getCode()));
         // As for communications, a negative budget or offer limit is written as an empty value.
         table.appendChild(getChildElement(document, CAMPAIGNINFO_TAG, MIN_BUDGET, campaignDO.getMinBudget() < 0 ? "" : campaignDO.getMinBudget() + "", getDataTypeName(0), campaignDO
               .getCode()));
         table.appendChild(getChildElement(document, CAMPAIGNINFO_TAG, MAX_BUDGET, campaignDO.getMaxBudget() < 0 ? "" : campaignDO.getMaxBudget() + "", getDataTypeName(0), campaignDO
               .getCode()));
         table.appendChild(getChildElement(document, CAMPAIGNINFO_TAG, MIN_OFFERS, campaignDO.getMinNumOffers() < 0 ? "" : campaignDO.getMinNumOffers() + "", getDataTypeName(0), campaignDO
               .getCode()));
         table.appendChild(getChildElement(document, CAMPAIGNINFO_TAG, MAX_OFFERS, campaignDO.getMaxNumOffers() < 0 ? "" : campaignDO.getMaxNumOffers() + "", getDataTypeName(0), campaignDO
               .getCode()));

         // Campaign Definition Info - use for UDF information
         List<CustomDetailPageDO> customDetailPages;
         // Campaign UDFs come only from the definition's custom detail pages. A definition without
         // pages adds no CAMPAIGNUDF rows and logs nothing, whereas a missing definition is
         // logged.
         CampaignDefinitionDO campaignDefinition = campaignDO.getDefinition();
         if (campaignDefinition != null)
         {
            customDetailPages = campaignDefinition.getCustomDetailPages();
            if (customDetailPages != null && !customDetailPages.isEmpty())
            {
               List<FieldInfoDO> customDetails = null;
               // Pages are walked in list order, and pages without prompt values are skipped. A
               // field name that appears on two pages produces two CAMPAIGNUDF rows with the same
               // name.
               for (CustomDetailPageDO customDetailPage : customDetailPages)
               {
                  String pageLabel = customDetailPage.getPageLabel();
                  PromptValues promptValues = customDetailPage.getValues();
                  if (promptValues != null)
                  {
                     customDetails = PromptHelper.getPromptBasedUserDefinedFields(promptValues, null);
                     if (customDetails != null && customDetails.size() > 0)
                     {
                        getLog().debug("Total Number of Campaign UDFs for " + pageLabel + ": " + customDetails.size());
                        for (FieldInfoDO udf : customDetails)
                        {

                           getLog().debug("::: Campaign UDFs for " + pageLabel + ": " + udf.getName() + " = " + getUDFValue(udf));
                           table.appendChild(getChildElement(document, CAMPAIGNINFO_UDF_TAG, udf.getName(), getUDFValue(udf), getDataTypeName(udf.getDataType()), campaignDO.getCode()));
                        }
                     }
                  }
               }
            }
         }
         else
         {
            getLog().debug("The campaign definition for campaign: '" + campaignDO.getName() + "' was null, so unable to populate campaign UDFs");
         }
      }
   }

   /**
    * Gets the UDF value.
    *
    * @param  udf the udf
    * @return the string
    * @throws ApplicationException the application exception
    */
   private String getUDFValue(FieldInfoDO udf) throws ApplicationException
   {
      // A field whose raw value is a LinkDO is written as its link text. Otherwise the value
      // expanded by FlowUtility with sid is used, and a null expansion gives an empty string.
      String udfValue = "";
      Object udfValueObject = FlowUtility.getExpandedValueFromFieldInfoDO(udf, sid, null);

      if (udf.getValue() instanceof LinkDO)
      {
         udfValue = ((LinkDO) udf.getValue()).getLink();
      }
      else if (udfValueObject != null)
      {
         udfValue = udfValueObject.toString();
      }

      return udfValue;
   }

   /**
    * Gets the data type name.
    *
    * @param  dataType the data type
    * @return the data type name
    */
   private String getDataTypeName(int dataType)
   {
      // type codes 0 and 3 are numeric, 1 is a date, everything else is character
      if (dataType == 0 || dataType == 3)
      {
         return "Numeric";
      }
      else if (dataType == 1)
      {
         return "Date";
      }
      else
      {
         return "Char";
      }
   }

   @Override
   public Map getArgsMap() throws CodingException
   {
      // Adds two entries to the superclass arguments: TABLENAME gets the export table name and
      // MATABLES gets the libref. Map.put replaces any values the superclass already stored under
      // those keys.
      Map args = super.getArgsMap();

      // Use the export table name value
      args.put(TABLENAME, exportTableName);
      // Use the matables_libref.
      args.put(LIBREFSTATEMENT, matablesLibref);
      return args;
   }

   @Override
   protected boolean isDefaultExecutableInWorkspace()
   {
      return true;
   }

   /**
    * A comparator to compare two treatment copies to sort them properly. This sorting appears to be
    * needed to find a treatment from a given audience cell within the campaign's treatment universe
    * (if they are sorted then we get a ~log(n) lookup).
    *
    * @see TreatmentDO
    */
   private static class TreatmentCopyComparator implements Comparator<TreatmentDO>
   {
      /** The instance. */
      private static final TreatmentCopyComparator instance = new TreatmentCopyComparator();

      /**
       * Get the instance of this comparator.
       *
       * @return The instance of this comparator
       */
      public static TreatmentCopyComparator getInstance()
      {
         // One shared instance is enough because the comparator holds no state.
         return instance;
      }

      /*
       * (non-Javadoc)
       *
       * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
       */
      @Override
      public int compare(TreatmentDO o1, TreatmentDO o2)
      {
         // Nulls sort after all treatments: compare(null, t) is 1, compare(t, null) is -1, and two
         // nulls are equal.
         if (null == o1 || null == o2)
         {
            return (o1 == o2) ? 0 : (null == o1) ? 1 : -1;
         }
         // Sort by id, then copy number.
         int rv = BaseDO.compareStrings(o1.getId(), o2.getId());
         // Ids decide first, and equal ids fall back to copy number. For example, copies 1 and 2
         // of the same treatment give -1, which places copy 1 first.
         if (0 == rv)
         {
            rv = o1.getCopyNumber() - o2.getCopyNumber();
         }
         return rv;
      }
   }

   /**
    * maskLibname reads this each time the CI common rows are built, so the setting has to be made
    * before fillStream runs.
    */
   public boolean isCdmLibnameReadOnly()
   {
      return cdmLibnameReadOnly;
   }

   public void setCdmLibnameReadOnly(boolean b)
   {
      this.cdmLibnameReadOnly = b;
   }
}
