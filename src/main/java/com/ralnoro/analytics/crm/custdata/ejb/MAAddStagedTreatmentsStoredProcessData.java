/*
 * Supplies the parameters and input streams for the MAAddStagedTreatments stored process.
 * getArgsMap validates the required fields, then flattens business context, subject, channel,
 * library, table, tracking and optional upload settings into a string map, optionally masking
 * libname passwords. fillStream writes one of two XML documents: a list of library statements, or
 * a TABLE holding subject columns, package tracking rows and treatment rows built by walking the
 * communication's audiences and their treatments. Both row builders read the same CommunicationDO
 * and dedupe treatments by a hash that is the tracking code for dynamic treatments and the
 * surrogate key otherwise.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.staging.StagingHelper;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.ci.services.common.util.PasswordUtils;
import com.ralnoro.ci.services.staging.dataobjects.DisplayValuePair;
import com.ralnoro.ci.services.staging.dataobjects.ListUdf;
import com.ralnoro.ci.services.staging.dataobjects.Udf;
import com.ralnoro.ci.services.staging.dataobjects.UdfTypes;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Extends the default stored process data to accept the parameters for
 * TreatmentStaging SP. This class also provides the custom streams for the
 * TreatmentStaging.
 */
public class MAAddStagedTreatmentsStoredProcessData extends
    StoredProcessData {

  private static final long serialVersionUID = 1L;

  /**
   * Registered by both constructors through setName, and also used to name the result data and to
   * label the logged arguments.
   */
  private static final String STOREDPROCESSNAME = "MAAddStagedTreatments";

  /**
   * Advertised by getAvailableStreams; fillStream compares the requested name against these exact
   * strings, and any other name gets an empty TABLE document.
   */
  private static final String INVOKE_LIB_STREAM = "libstrm";
  private static final String STAGED_TREATMENTS_STREAM = "stgtmts";

  private String _businessContextCode = null;

  private String _subjectIdCode = null;

  private String _subjectHash = null;

  private String _channelCode = null;

  /**
   * Drives both XML row sections: its audience list yields package and treatment rows, and its
   * highest used occurrence number selects each audience's tracking code and package key.
   */
  private CommunicationDO _commDO = null;

  // The source library statement.
  // (LIBNAME statement)
  private String _srcLibStmt = null;

  private String _tgtLibStmt = null;

  /**
   * Optional; assigned only through setTgtSchema and sent as tgtSchema only when non-null.
   */
  private String _tgtSchema = null;

  private String _exportTableName = null;

  /**
   * Maps each subject column name to its type; the supplied map's iteration order becomes the
   * SUBJECT_INDEX order in the stream, and an empty map fails validation.
   */
  private Map<String, String> _subjectColumns = null;

  /**
   * Sent as the trackingColumn argument and also used as the element name that holds each
   * audience's tracking code in PACKAGE rows.
   */
  private String _trackingColumn = null;

  /**
   * Optional; assigned only through setDbConnect and sent as dbConnect only when non-null.
   */
  private String _dbConnect = null;

  /**
   * Optional; when null, putUploadOptions adds none of the upload keys.
   */
  private UploadOptionsDO _uploadOptions = null;

  /**
   * Leaves every required staging field null, and no setter here assigns them, so getArgsMap on an
   * instance built this way throws CodingException from validate.
   */
  public MAAddStagedTreatmentsStoredProcessData(SID sid) {
    super(sid);
    setName(STOREDPROCESSNAME);
  }

  /**
   * Keeps the caller's map and communication object by reference; they are read later when the
   * arguments and streams are built, so changes made to them afterwards show up in the output.
   */
  public MAAddStagedTreatmentsStoredProcessData(SID sid, String businessContextCode,
      String subjectIdCode, String subjectHash, String channelCode,
      CommunicationDO commDO, String srcLibStmt, String tgtLibStmt, String exportTableName,
      Map<String, String> subjectColumns, String trackingColumn) {
    super(sid);

    _businessContextCode = businessContextCode;
    _subjectIdCode = subjectIdCode;
    _subjectHash = subjectHash;
    _channelCode = channelCode;
    _commDO = commDO;

    _srcLibStmt = srcLibStmt;
    _tgtLibStmt = tgtLibStmt;
    _exportTableName = exportTableName;
    _subjectColumns = subjectColumns;
    _trackingColumn = trackingColumn;

    setName(STOREDPROCESSNAME);
  }

  /**
   * Creates the result holder on the first call and returns that same instance afterwards, using
   * the sid and result field inherited from the superclass.
   */
  @Override
  public MAResultData getResultInstance() {
    if (null == _resultData) {
      _resultData = new MASTPGenericResultData(_sid, STOREDPROCESSNAME);
    }
    return _resultData;
  }

  @Override
  public Map<String, String> getArgsMap() throws CodingException {
    return getArgsMap(false);
  }

  @Override
  public Map<String, String> getArgsMap(boolean hidePasswords) throws CodingException {

    if (getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer(60);
      stb.append("Starting add treatment staging for");
      stb.append(" - BC Code: ").append(getBusinessContextCode());
      stb.append(" - Subject ID Code: ").append(getSubjectIdCode());
      stb.append(" - Channel Code: ").append(getChannelCode());
      stb.append(" - Communication: ").append(
          getCommunicationDO() != null ? getCommunicationDO().getName() : null);
      getLog().debug(stb);
    }

    validate();

    Map<String, String> args = super.getArgsMap();
    args.put("bcCode", getBusinessContextCode());
    args.put("subjectIdCode", getSubjectIdCode());
    args.put("subjectHash", getSubjectHash());
    args.put("channelCode", getChannelCode());
    args.put("expTableName", getExportTableName());
    args.put("trackingColumn", getTrackingColumn());

    String srcLib = getSrcLibStmt();
    String tgtLib = getTgtLibStmt();
    // Masking applies only to the values placed in this map; the libraries stream still writes the
    // statements as stored.
    if (hidePasswords) {
      srcLib = MAUtil.hideLibnamePasswords(srcLib);
      tgtLib = MAUtil.hideLibnamePasswords(tgtLib);
    }

    args.put("srcLibStmt", srcLib);
    args.put("tgtLibStmt", tgtLib);
    if (getDbConnect() != null) {
      args.put("dbConnect", getDbConnect());
    }
    if (getTgtSchema() != null) {
      args.put("tgtSchema", getTgtSchema());
    }

    putUploadOptions(args);

    logArgsMap(args, STOREDPROCESSNAME);
    return args;
  }
  
  /**
   * Adds up to four upload keys. With no options object nothing is added; with one, dbmsTemp is
   * always added as YES or NO from the boolean flag, while the other three appear only when
   * non-null. Example: options holding only a false dbmstemp yield just dbmsTemp=NO.
   */
  private void putUploadOptions(Map<String, String> args) {
    String dbdsOptions = null;
    String dbappOptions = null;
    String dbTempSchema = null;
    String dbmsTemp = null;
    
    UploadOptionsDO options = getUploadOptions();
    
    if ( options != null ) {
      if ( options.getDbdsoptions() != null ) {
        dbdsOptions = options.getDbdsoptions();
      }
      if ( options.getDbappoptions() != null ) {
        dbappOptions = options.getDbappoptions();
      }
      if ( options.getDbtempschema() != null ) {
        dbTempSchema = options.getDbtempschema();
      }
      if ( options.getDbmstemp() ) {
        dbmsTemp = "YES";
      } else {
        dbmsTemp = "NO";
      }
    }

    if ( dbdsOptions != null ) {
      args.put("dbdsOptions", dbdsOptions);
    }
    if ( dbappOptions != null ) {
      args.put("dbappOptions", dbappOptions);
    }
    if ( dbTempSchema != null ) {
      args.put("dbTempSchema", dbTempSchema);
    }
    if ( dbmsTemp != null ) {
      args.put("dbmsTemp", dbmsTemp);
    }
  }

  public String getBusinessContextCode() {
    return _businessContextCode;
  }

  public String getSubjectIdCode() {
    return _subjectIdCode;
  }

  public String getSubjectHash() {
    return _subjectHash;
  }

  public String getChannelCode() {
    return _channelCode;
  }

  public CommunicationDO getCommunicationDO() {
    return _commDO;
  }

  public String getSrcLibStmt() {
    return _srcLibStmt;
  }

  public String getTgtLibStmt() {
    return _tgtLibStmt;
  }

  public String getTgtSchema() {
    return _tgtSchema;
  }

  public void setTgtSchema(String tgtSchema) {
    _tgtSchema = tgtSchema;
  }

  public String getExportTableName() {
    return _exportTableName;
  }

  public Map<String, String> getSubjectColumns() {
    return _subjectColumns;
  }

  public String getTrackingColumn() {
    return _trackingColumn;
  }

  public UploadOptionsDO getUploadOptions() {
    return _uploadOptions;
  }

  public void setUploadOptions(UploadOptionsDO uploadOptions) {
    this._uploadOptions = uploadOptions;
  }

  public String getDbConnect() {
    return _dbConnect;
  }

  public void setDbConnect(String dbConnect) {
    this._dbConnect = dbConnect;
  }

  @Override
  public String getMember() {
    // this sp is a streaming type, so this can be null at all times
    return null;
  }

  @Override
  public boolean hasStreams() {
    if (getLog().isDebugEnabled()) {
      getLog().debug("hasStreams called, returning TRUE");
    }
    return true;
  }

  @Override
  public List<String> getAvailableStreams() {
    // we have two streams: "libstrm" (libraries) & "stgtmts" (selected
    // treatments for staging)
    List<String> streams = new ArrayList<String>();
    streams.add(INVOKE_LIB_STREAM);
    streams.add(STAGED_TREATMENTS_STREAM);

    if (getLog().isDebugEnabled()) {
      getLog().debug("getAvailableStreams called, returning " + streams);
    }

    return streams;
  }

  @Override
  public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
    if (getLog().isDebugEnabled()) {
      getLog().debug("fillStream called with stream name " + streamName);
    }

    try {
      OutputStreamWriter osw = newOutputStreamWriter(stream);
      String xml = null;

      if (streamName.equals(INVOKE_LIB_STREAM)) {
        xml = buildInvokeLibStream();
      } else if (streamName.equals(STAGED_TREATMENTS_STREAM)) {
        // All three sections are built before any is attached, and they sit under TABLE in the
        // order subject columns, package tracking, treatments.
        Document doc = XMLUtil.newDocument();
        Element root = doc.createElement("TABLE");
        Element subjxml = buildSubjectColumnsXmlStream(doc);
        Element pkgxml = buildPackageTrackingXmlStream(doc);
        Element trmtxml = buildTreatmentsXmlStream(doc);
        
        root.appendChild(subjxml);
        root.appendChild(pkgxml);
        root.appendChild(trmtxml);

        doc.appendChild(root);
        
        xml = XMLUtil.nodeToString(doc);
      } else {
        xml = buildEmptyStream();
      }

      if (getLog().isDebugEnabled()) {
        StringBuffer stb = new StringBuffer();
        stb.append("Wrote the following xml to the stream: ");
        // Only the logged copy is masked; the xml written to the stream is unchanged.
        stb.append(PasswordUtils.maskLibname(xml));
        getLog().debug(stb);
      }

      osw.write(xml);
      osw.close();
    } catch (ApplicationException e) {
      throw new ProcessRunnerException("Error creating staging stream stored process.", e);
    } catch (Exception e) {
      throw new ProcessRunnerException("Error creating stream xml", e);
    }
  }

  /**
   * Used for unrecognized stream names: a document holding just an empty TABLE root.
   */
  private String buildEmptyStream() throws ApplicationException {
    try {
      Document doc = XMLUtil.newDocument();
      Element root = doc.createElement("TABLE");
      doc.appendChild(root);

      return XMLUtil.nodeToString(doc);
    } catch (XMLUtil.XMLException e) {
      throw new ApplicationException("Error creating empty stream xml", e);
    }
  }

  /**
   * Emits three INVOKE_LIBRARIES entries, each a name plus a libname statement: a first one with
   * fixed literal text in both fields, then the source and target statements under the names
   * srcLibStmt and tgtLibStmt. XMLException becomes ApplicationException, which fillStream reports
   * with its staging message.
   */
  private String buildInvokeLibStream() throws ApplicationException {
    try {
      Document doc = XMLUtil.newDocument();
      Element root = doc.createElement("TABLE");

      Node node = doc.createElement("INVOKE_LIBRARIES");
      node.appendChild(XMLUtil.newTextElement(doc, "name", "abc"));
      node.appendChild(XMLUtil.newTextElement(doc, "libstmt", "abc"));
      root.appendChild(node);

      node = doc.createElement("INVOKE_LIBRARIES");
      node.appendChild(XMLUtil.newTextElement(doc, "name", "srcLibStmt"));
      node.appendChild(XMLUtil.newTextElement(doc, "libstmt", getSrcLibStmt()));
      root.appendChild(node);

      node = doc.createElement("INVOKE_LIBRARIES");
      node.appendChild(XMLUtil.newTextElement(doc, "name", "tgtLibStmt"));
      node.appendChild(XMLUtil.newTextElement(doc, "libstmt", getTgtLibStmt()));
      root.appendChild(node);

      doc.appendChild(root);

      return XMLUtil.nodeToString(doc);
    } catch (XMLUtil.XMLException e) {
      throw new ApplicationException("Error creating libraries stream xml", e);
    }
  }

  /**
   * Numbers subjects from 0 in the map's iteration order: a two-entry map gives SUBJECT rows with
   * indexes 0 and 1, and which column gets 0 is unspecified for a HashMap but follows insertion
   * order for a LinkedHashMap.
   */
  private Element buildSubjectColumnsXmlStream(Document doc) throws ApplicationException {
    Element root = doc.createElement("SUBJECT_COLUMNS");
    int idx = 0;
    for (String name : getSubjectColumns().keySet()) {
      String type = getSubjectColumns().get(name);

      Node subjNode = doc.createElement("SUBJECT");
      subjNode.appendChild(XMLUtil.newTextElement(doc, "SUBJECT_INDEX", String.valueOf(idx)));
      subjNode.appendChild(XMLUtil.newTextElement(doc, "SUBJECT_NAME", name));
      subjNode.appendChild(XMLUtil.newTextElement(doc, "SUBJECT_TYPE", type));
      root.appendChild(subjNode);
      idx++;
    }

    return root;
  }

  /**
   * Emits one TREATMENT row per distinct treatment hash across all audiences, because the
   * seen-hash list lives outside the audience loop; the same treatment under two audiences is
   * written once, from its first occurrence. Null treatment entries and audiences without a
   * treatment list are skipped, and curDate is captured once so every row shares the same
   * STAGED_DTTM.
   */
  private Element buildTreatmentsXmlStream(Document doc) throws ApplicationException {
    Element root = doc.createElement("TREATMENTS");

    Date curDate = new Date();
    CommunicationDO commDO = getCommunicationDO();

    List<AudienceDO> auList = commDO.getAudienceList();
    if (auList != null && !auList.isEmpty()) {
      List<String> treatmentHashList = new ArrayList<String>();
      for (AudienceDO auDO : auList) {
        List<TreatmentDO> trList = auDO.getTreatmentList();
        if (trList != null) {
          for (TreatmentDO trDO : trList) {
            if (trDO == null) {
              continue;
            }

            String trId = trDO.getId();
            // Joins id and copy number, e.g. id T7 with copy 2 gives T7_2; updateUdfColumsnData
            // builds the same key for its UDF lookup.
            String trIdCp = trId + "_" + trDO.getCopyNumber();
            // A missing surrogate key is written as a single period.
            String treatmentSK = trDO.getSurrogateKeyNbr() != null ? trDO.getSurrogateKeyNbr().toString()
                : ".";
            // Dynamic treatments use their tracking code, others the surrogate key text, and the
            // next line falls back to the key when a dynamic treatment has no tracking code.
            // Examples: dynamic with code TC9 gives TC9; dynamic with a null code and key 42 gives
            // 42; static with a null key gives a period.
            String treatmentHash = trDO.isDynamic() ? trDO.getTrackingCode() : treatmentSK;
            
            treatmentHash = treatmentHash != null ? treatmentHash : treatmentSK;

            if (!treatmentHashList.contains(treatmentHash)) {
              Node trmtNode = doc.createElement("TREATMENT");
              
              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_SK", treatmentSK));
              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_HASH_VAL",
                  treatmentHash));
              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_ID", trId));
              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_COLUMN_ID", trIdCp));
              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_NM", trDO.getName()));
              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_CD", trDO.getCode()));
              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_DESC",
                  trDO.getDescription()));
              
              // Written as 0 for every row.
              int scoreRandomFlag = 0;
              Double score = 0.0;

              // Score values that aren't Double are parsed from their string form, so an Integer 5
              // becomes 5.0; a non-numeric value throws NumberFormatException, which fillStream
              // wraps. Without a score the row gets 0.0.
              if (trDO.hasScore()) {
                if((trDO.getScore().getValue() instanceof Double)) {
                  score = (Double) trDO.getScore().getValue();
                } else {
                  score = Double.valueOf(trDO.getScore().getValue().toString());
                }
              }

              String scoreTxt = score != null ? score.toString() : "0.0";
              
              // A missing asset link, folder or folder name is written as an empty string rather
              // than as null.
              String linkText = trDO.getAssetLink() != null ? trDO.getAssetLink().getLabel() : "";
              String linkUrl = trDO.getAssetLink() != null ? trDO.getAssetLink().getLink() : "";
              String folder = (trDO.getFolder() != null && trDO.getFolder().getName() != null) ? trDO.getFolder().getName() : "";

              // Converts the single captured time to GMT for STAGED_DTTM, while start and end
              // dates are the treatment's own values; all three are formatted by StagingHelper.
              Date gmtCurDate = StagingHelper.convertDateTimezone(curDate, "GMT");
              String startDateTxt = StagingHelper.getFormattedDate(trDO.getStartDate());
              String endDateTxt = StagingHelper.getFormattedDate(trDO.getEndDate());
              String curDatetxt = StagingHelper.getFormattedDate(gmtCurDate);

              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_REFERENCE_TXT",
                  linkText));

              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_REFERENCE_URL",
                  linkUrl));

              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_FOLDER_TXT", folder));

              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_SCORE", scoreTxt));

              trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_RANDOM_SCORE_FLG",
                  String.valueOf(scoreRandomFlag)));

              trmtNode.appendChild(XMLUtil.newTextElement(doc, "START_DTTM", startDateTxt));
              trmtNode.appendChild(XMLUtil.newTextElement(doc, "END_DTTM", endDateTxt));
              trmtNode.appendChild(XMLUtil.newTextElement(doc, "STAGED_DTTM", curDatetxt));
              
              // Appends the custom field elements after the fixed columns, so they are the last
              // children of each TREATMENT row.
              updateUdfColumsnData(trDO, trmtNode, doc);
              
              root.appendChild(trmtNode);

              // Recorded only after the row is attached, so later treatments with the same hash
              // are skipped.
              treatmentHashList.add(treatmentHash);
          }
        }
      }
    }
  }

  return root;
  }
  
  /**
   * Emits PACKAGE rows per audience for the communication's highest used occurrence, taking the
   * tracking code and contributing cell package key from the audience for that occurrence. Rows
   * are deduplicated by tracking code, hash, treatment id and cell key across all audiences, while
   * the distinct-hash counter resets for each audience. Target dates come from
   * StagingHelper.getTargetDeliveryDate against the single captured curDate.
   */
  private Element buildPackageTrackingXmlStream(Document doc) throws ApplicationException {
    Element root = doc.createElement("PACKAGE_TRACKING");
    
    Date curDate = new Date();
    CommunicationDO commDO = getCommunicationDO();
    int currOccur = commDO.getHighestUsedOccurrenceNumber();
    List<AudienceDO> auList = commDO.getAudienceList();
    
    if (auList != null && !auList.isEmpty()) {
      List<String> pkgKeyList = new ArrayList<String>();
      String sep = "|";
      for (AudienceDO auDO : auList) {
        String trackingCd = String.valueOf(auDO.getTrackingCode(currOccur));
        List<TreatmentDO> trList = auDO.getTreatmentList();
        if (trList != null) {
          // A running count, not a total: for an audience with treatments A, B, then C whose hash
          // equals A's, the rows get TREATMENT_CNT 1, 2 and 2, since C's hash was already counted
          // but its different id still makes a new package key.
          int trmtCnt = 0;
          List<String> treatmentHashList = new ArrayList<String>();
          for (TreatmentDO trDO : trList) {
            if (trDO == null) {
              continue;
            }

            String trId = trDO.getId();
            String treatmentSK = trDO.getSurrogateKeyNbr() != null ? trDO.getSurrogateKeyNbr().toString()
                : ".";
            String treatmentHash = trDO.isDynamic() ? trDO.getTrackingCode() : treatmentSK;
  
            treatmentHash = treatmentHash != null ? treatmentHash : treatmentSK;
            
            if (!treatmentHashList.contains(treatmentHash)) {
              trmtCnt++;
              treatmentHashList.add(treatmentHash);
            }
            
            Date tgtStartDt = StagingHelper.getTargetDeliveryDate(trDO, true, curDate);
            Date tgtEndDt = StagingHelper.getTargetDeliveryDate(trDO, false, curDate);
            Long cellSK = auDO.getPackageSurrogateKeyNbr(currOccur);
            
            String tgtStartDtTxt = StagingHelper.getFormattedDate(tgtStartDt);
            String tgtEndDtTxt = StagingHelper.getFormattedDate(tgtEndDt);
            String cellSKTxt = cellSK != null ? cellSK.toString() : ".";
            // Example: tracking code 101, hash 42, id T1 and no cell key give 101|42|T1|. as the
            // key.
            String pkgKey = trackingCd + sep + treatmentHash + sep + trId + sep + cellSKTxt;

            if (!pkgKeyList.contains(pkgKey)) {
              Node pkgNode = doc.createElement("PACKAGE");
              
              // The element name is whatever tracking column the caller supplied.
              pkgNode.appendChild(XMLUtil.newTextElement(doc, getTrackingColumn(), trackingCd));
              pkgNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_HASH_VAL", treatmentHash));
              pkgNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_ID", trId));
              pkgNode.appendChild(XMLUtil.newTextElement(doc, "CONTRIBUTING_CELL_PACKAGE_SK", cellSKTxt));
              pkgNode.appendChild(XMLUtil.newTextElement(doc, "TARGET_START_DTTM", tgtStartDtTxt));
              pkgNode.appendChild(XMLUtil.newTextElement(doc, "TARGET_END_DTTM", tgtEndDtTxt));
              // Every package row reports a staged count of 1.
              pkgNode.appendChild(XMLUtil.newTextElement(doc, "STAGED_CNT", String.valueOf(1)));
              pkgNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_CNT", String.valueOf(trmtCnt)));
              
              root.appendChild(pkgNode);
              pkgKeyList.add(pkgKey);
            }
          }
        }
      }
    }

    return root;
  }
  
  /**
   * Builds two pipe-delimited strings for a treatment, each prefixed with a header from
   * StagingHelper.getCustomFieldsColumnHeader sized by its record count, and stores each with its
   * total character length, header included. The UDFs come from StagingHelper.getUdfList keyed by
   * the id_copy string.
   */
  private void updateUdfColumsnData(TreatmentDO trDO, Node trmtNode, Document doc) {
    String trId = trDO.getId();
    String trIdCp = trId + "_" + trDO.getCopyNumber();
    List<Udf<?>> udfs = StagingHelper.getUdfList(trDO, trIdCp);
    
    int size = udfs.size(); 
    StringBuilder custFields = new StringBuilder();
    String headerCols = StagingHelper.getCustomFieldsColumnHeader("CUSTOM_FIELDS", size);
    custFields.append(headerCols);
    int listCnt = 0;
    // Each UDF contributes thirteen fields, each followed by a pipe: name, type letter, tag, id,
    // column, dynamic flag, required flag, then numeric, string, date, boolean, list reference and
    // link values. A missing name, id or value is written as @n, a missing tag or column as empty,
    // and text passes through escapeDelimeters so embedded pipes don't split fields.
    for (Udf<?> udf : udfs)  {
      String name = udf.getName() != null ? escapeDelimeters(udf.getName()) : "@n";
      custFields.append(name).append("|");

      String type = getUdfType(udf.getType());
      custFields.append(type).append("|");
      
      String tag = udf.getTag() != null ? escapeDelimeters(udf.getTag()) : "";
      custFields.append(tag).append("|");
      
      String id = udf.getId() != null ? escapeDelimeters(udf.getId()) : "@n";
      custFields.append(id).append("|");
      
      String column = udf.getColumn() != null ? escapeDelimeters(udf.getColumn()) : "";
      custFields.append(column).append("|");
      int dynField = udf.isDynamic() ? 1 : 0;
      custFields.append(dynField).append("|");
      int reqField = udf.isRequired() ? 1 : 0;
      custFields.append(reqField).append("|");
      
      // Only the value column matching the UDF's type is filled, so a numeric UDF holding 3.5
      // writes 3.5|@n|@n|@n|@n|@n| across the six value fields; a link UDF fills both the string
      // field (display) and the link field (actual).
      String numVal = getUdfValue(udf, "NUM_VALUE");
      numVal = numVal != null ? escapeDelimeters(numVal) : "@n";  
      custFields.append(numVal).append("|");

      String strVal = getUdfValue(udf, "STRING_VALUE");      
      strVal = strVal != null ? escapeDelimeters(strVal) : "@n";
      custFields.append(strVal).append("|");
      
      String dtVal = getUdfValue(udf, "DATE_VALUE");
      dtVal = dtVal != null ? escapeDelimeters(dtVal) : "@n";
      custFields.append(dtVal).append("|");

      String boolVal = getUdfValue(udf, "BOOLEAN_VALUE");
      boolVal = boolVal != null ? escapeDelimeters(boolVal) : "@n";
      custFields.append(boolVal).append("|");

      String listRefVal = getUdfValue(udf, "XREF_LIST_ID");
      listRefVal = listRefVal != null ? escapeDelimeters(listRefVal) : "@n";
      custFields.append(listRefVal).append("|");
      
      String linkVal = getUdfValue(udf, "LINK_VALUE");
      linkVal = linkVal != null ? escapeDelimeters(linkVal) : "@n";
      
      custFields.append(linkVal).append("|");
      
      // List values are counted in this first pass so the second header can state the number of
      // list rows before they are written.
      if (udf.getType() == UdfTypes.LIST) {
        List<DisplayValuePair> values = ((ListUdf) udf).getValue();
        listCnt += values.size();
      }      
    }
    
    trmtNode.appendChild(XMLUtil.newTextElement(doc, "CUSTOM_FIELDS", custFields.toString()));
    trmtNode.appendChild(XMLUtil.newTextElement(doc, "CUSTOM_FIELDS_LENGTH", String.valueOf(custFields.length())));
    
    // Reuses the builder; CUSTOM_FIELDS_LENGTH was taken before clearing.
    custFields.setLength(0);
    headerCols = StagingHelper.getCustomFieldsColumnHeader("CUSTOM_LIST_FIELDS", listCnt);
    custFields.append(headerCols);
    
    // Writes one six-field record per list value: list id, the constant 1, UDF id, display value,
    // actual value and tag; here a missing tag is @n, unlike the empty tag in the first string. A
    // treatment with no list UDFs gets only the header built for a count of zero.
    for (Udf<?> udf : udfs)  {
      if (udf.getType() == UdfTypes.LIST) {
        List<DisplayValuePair> values = ((ListUdf) udf).getValue();
        for(final DisplayValuePair valuePair : values) {
          String listId = ((ListUdf) udf).getListId();
          listId = listId != null ? escapeDelimeters(listId) : "@n";
          
          custFields.append(listId).append("|");
          custFields.append(1).append("|");
          String id = udf.getId() != null ? escapeDelimeters(udf.getId()) : "@n";
          custFields.append(id).append("|");
          
          String dispVal = valuePair.getDisplayValue();
          dispVal = dispVal != null ? escapeDelimeters(dispVal) : "@n";
          custFields.append(dispVal).append("|");
          
          String actVal = valuePair.getActualValue();
          actVal = actVal != null ? escapeDelimeters(actVal) : "@n";
          custFields.append(actVal).append("|");
          
          String tag = udf.getTag() != null ? escapeDelimeters(udf.getTag()) : "@n";
          custFields.append(tag).append("|");
        }
      }
    }
    
    trmtNode.appendChild(XMLUtil.newTextElement(doc, "CUSTOM_LIST_FIELDS", custFields.toString()));
    trmtNode.appendChild(XMLUtil.newTextElement(doc, "CUSTOM_LIST_FIELDS_LENGTH", String.valueOf(custFields.length())));
  }
  
  /**
   * Maps each of the six UDF types to a one-letter code (list is A, link is U); any other value,
   * including null, throws IllegalArgumentException, which stops the whole stream.
   */
  private String getUdfType(UdfTypes udf) {
    String retVal = "";
    if (udf == UdfTypes.NUMERIC) {
      retVal = "N";
    } else if (udf == UdfTypes.STRING) {
      retVal = "S";
    } else if (udf == UdfTypes.DATE) {
      retVal = "D";
    } else if (udf == UdfTypes.BOOLEAN) {
      retVal = "B";
    } else if (udf == UdfTypes.LIST) {
      retVal = "A";
    } else if (udf == UdfTypes.LINK) {
      retVal = "U";
    } else {
      throw new IllegalArgumentException("Unknown UDF type: " + udf);
    }
    
    return retVal;    
  }
  
  private String getUdfValue(Udf<?> udf, String column) {
    String retVal = null;
    if (udf.getValue() == null) {
      return retVal;
    }
    
    if (udf.getType() == UdfTypes.STRING && column.equals("STRING_VALUE")) {
      retVal = udf.getValue().toString();
    } else if (udf.getType() == UdfTypes.NUMERIC && column.equals("NUM_VALUE")) {
      retVal = ((Double) udf.getValue()).toString();
    } else if (udf.getType() == UdfTypes.DATE && column.equals("DATE_VALUE")) {
      // epoch seconds shifted by the offset between the 1960 and 1970 epochs
      retVal = String.valueOf(((Date) udf.getValue()).getTime()/1000L + 3.156192E08 );
    } else if (udf.getType() == UdfTypes.BOOLEAN && column.equals("BOOLEAN_VALUE")) {
      retVal = ((Boolean) udf.getValue()).booleanValue() ? "1" : "0";
    } else if (udf.getType() == UdfTypes.LIST && column.equals("XREF_LIST_ID")) {
      retVal = ((ListUdf) udf).getListId();
    } else if (udf.getType() == UdfTypes.LINK && column.equals("LINK_VALUE")) {
      retVal = ((DisplayValuePair) udf.getValue()).getActualValue();
    } else if (udf.getType() == UdfTypes.LINK && column.equals("STRING_VALUE")) {
      retVal = ((DisplayValuePair) udf.getValue()).getDisplayValue();
    }
    
    return retVal;
  }
  
  private String escapeDelimeters(String value) {
    if (value == null || value.equals("")) {
      return value;
    }
    String escapedValue = value.replaceAll("@", "@@");
    escapedValue = escapedValue.replaceAll("\\|", "@|");
    return escapedValue;
  }
  
  /**
   * Checks the required fields in a fixed order and throws CodingException for the first one
   * missing; only null is rejected, so empty strings pass, and the subject column map must also be
   * non-empty. dbConnect, tgtSchema and the upload options are not checked.
   */
  private void validate() throws CodingException {

    if (getBusinessContextCode() == null) {
      throw new CodingException("No business context code for treatment staging.");
    }

    if (getSubjectIdCode() == null) {
      throw new CodingException("No subject ID code for treatment staging.");
    }

    if (getSubjectHash() == null) {
      throw new CodingException("No subject hash for treatment staging.");
    }

    if (getCommunicationDO() == null) {
      throw new CodingException("No communication DO object for treatment staging.");
    }

    if (getChannelCode() == null) {
      throw new CodingException("No channel code for treatment staging.");
    }

    if (getSrcLibStmt() == null) {
      throw new CodingException("No source libname for treatment staging.");
    }

    if (getTgtLibStmt() == null) {
      throw new CodingException("No target libname for treatment staging.");
    }
    
    if (getExportTableName() == null) {
      throw new CodingException("No export table name for treatment staging.");
    }
    
    if (getSubjectColumns() == null || getSubjectColumns().isEmpty()) {
      throw new CodingException("No subject column names for treatment staging.");
    }

    if (getTrackingColumn() == null) {
      throw new CodingException("No tracking column name for treatment staging.");
    }
  }

}
