package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.common.typeahead.TypeAheadMatcher;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMQueryGenerator;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.ContentMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectMetaItem;
import com.ralnoro.analytics.mfg.pam.model.dto.TypeAheadItem;
import com.ralnoro.analytics.mfg.pam.model.dto.VisHeader;
import com.ralnoro.analytics.mfg.pam.model.dto.VisPoint;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fetches downsampled data for one tag
 */
public class FetchSummarizedDataForTagCommand extends CommandBase {
    
    /**
     * The dataset to be reduced
     */
    protected static final String STPPARAM_INPUT_DATASET = "p_input_ds";
    
    /**
     * The number of observations to send to VIS
     */
    protected static final String STPPARAM_MAX_OBSERVATIONS = "p_max_observations";
    
    /**
     * The type of the input dataset
     */
    protected static final String STPPARAM_INPUT_DS_TYPE = "p_input_ds_type";
    
    /**
     * The number of rows in the dataset. Used when count only is requested
     */
    protected static final String STPPARAM_OUTPARAM_CONTENT_FACT_COUNT = "P_OUT_CONTENT_FACT_COUNT";
    /**
     * The tag's asset id. Used when count only is requested
     */
    protected static final String STPPARAM_OUTPARAM_TAG_ASSET_ID = "P_OUT_TAG_ASSET_ID";
    /**
     * The tag's unit. Used when count only is requested
     */
    protected static final String STPPARAM_OUTPARAM_TAG_UNIT = "P_OUT_TAG_UNIT";   
    /**
     * This flag indicates that only a select count(*) needs to be done on the table, tagId and tagUnit. If this is set 
     * no data is returned
     */
    private boolean doSelectCount;
    /**
     * A value from ContentMetaItem typeCode
     */
    private String tagTypeCode;
    /**
     * The tag identifier. ex. MEASUREMENT_NAME for a tag
     */
    private String tagId;
    
    /**
     * The start of the selected range of data requested
     */
    private Date start;
    /**
     * The end of the selected range of data requested
     */
    private Date end;

    /**
     * The maximum number of data points to return. If -1 then return all
     */
    private int pointCountMax;

    
    /**
     * The tagAssetId. This is returned when the caller only asks for selectCount
     */
    private String tagAssetId;
    
    /**
     * The tagUnit. This is returned when the caller only asks for selectCount
     */
    private String tagUnit;    
    
    /**
     * Holds a set of generated sasCode
     */
    private List<String> sasCode;
    
    /**
     * Holds the type ahead item found for the tag
     */
    private TypeAheadItem foundTypeAheadItem;
    
    /**
     * Holds the dsn of the temporary (and reduced ouput) dataset
     */
    private String tmpDataset;
    
    /**
     * The list of data points to send to VIS
     */
    private List<VisPoint> points = new ArrayList<VisPoint>();
    /**
     * The number of rows in the dataset. Used when count only is requested
     */
    private long observationCount;
     
    /**
     * The constructor
     * @param doSelectCount Indicates just to do a select count(*). If so no data points are returned
     * @param tagTypeCode The type of the tag
     * @param tagId The identifier within the type
     * @param start The start date of the range selected for display
     * @param end The end date of the range selected for display
     * @param pointCountMax The maximum container size to fill for the returning list. -1 means return everything
     */
    public FetchSummarizedDataForTagCommand(boolean doSelectCount, String tagTypeCode, String tagId,
                                            Date start, Date end, int pointCountMax) {
        this.doSelectCount = doSelectCount;
        this.tagTypeCode = tagTypeCode;
        this.tagId = tagId;
        this.start = start;
        this.end = end;
        // In count-only mode the caller's pointCountMax is ignored and set to -1, so the summarize
        // step is never added and no points are read back.
        if (doSelectCount)
            this.pointCountMax = -1;
        else
            this.pointCountMax = pointCountMax;
    }

    /**
     * Returns the header holding the tag and point data
     * @return the header holding the tag and point data
     */
    public VisHeader getTagData() {
        VisHeader visHeader;
        
        // In count mode the header carries the row count, unit and asset id read from the SAS
        // output parameters. Otherwise it carries the point list, which stays empty until
        // runCommand has filled it.
        if (doSelectCount) {
            visHeader = new VisHeader(tagTypeCode, tagId, observationCount);
            visHeader.setTagUnit(tagUnit);
            visHeader.setTagAssetId(tagAssetId);
        }
        else
            visHeader = new VisHeader(tagTypeCode, tagId, points);
        
        return visHeader;
    }
    
    
    @Override
    protected void runCommand() throws PAMException {
        try {
            TypeAheadMatcher tam = PAMSpringBeanLocator.getTypeAheadMatcher();

            // An unknown type code and id pair stops the run here; the IllegalArgumentException
            // reaches the caller wrapped in a PAMException by the catch below.
            TypeAheadItem tai = tam.findItem(this.tagTypeCode, this.tagId);
            if (tai == null)
                throw new IllegalArgumentException("No tag found for tagTypeCode=[" + this.tagTypeCode
                                                   + "] and tagId=[" + this.tagId + "]");

            this.foundTypeAheadItem =
                new TypeAheadItem(tai.getId(), tai.getSourceTypeCode(), tai.getType(), tai.getName(),
                                  tai.getUnit());
            StringBuffer sb = new StringBuffer();
            // The dataset name is the temp library plus ".DataExp_Tag_" plus this command's
            // uniquifier, so commands with different uniquifiers use different datasets. The same
            // name is the extract target, the summarize input and the table RetrieveReducedTagData
            // selects from.
            sb.append(getLibraryName("PAM_TMPLIBREF")).append(".DataExp_Tag_").append(this.uniquifier);
            this.tmpDataset = sb.toString();
            
            runFactTableQueryAndPerformDataReduction();
        } catch (Exception e) {
            // Every failure, including the argument and state checks in this class, surfaces as a
            // PAMException that keeps the cause.
            throw new PAMException("Failed to fetch summarized data for tag", e);
        }  
    }
    
    /**
     * This method runs 2 steps to generate sas code:
     * 1) Select all tags that match within a date range from the fact table and put the 
     * result into a temporary dataset.
     * 2) If sampling is needed then run a PAM_FILTER_SUMMARIZE_TAG_DATA and generate an output
     * dataset
     * After the sas code is built a SAS job is run and the output is retrieved
     * @throws PAMException as the result of an exception. This preserves the root cause exception
     */
    private void runFactTableQueryAndPerformDataReduction() throws PAMException {
        //get metadata for context
        PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
        // Content metadata is resolved from the tag type code and subject metadata from the
        // content's subject code. Either lookup returning null stops the run.
        ContentMetaItem tsmi = tmm.getContentMetaItemByTypeCode(this.tagTypeCode);
        if (tsmi == null)
            throw new IllegalArgumentException("Failed to find tag source metadata item for type code: ["
                                               + this.tagTypeCode + "]");
        SubjectMetaItem  fmi = tmm.getSubjectMetaItemByTypeCode(tsmi.getSubjectCode());
        if (fmi == null)
            throw new IllegalArgumentException("Did not find a fact metadata item for fact table code=[" + 
                                               tsmi.getSubjectCode() + "]");
        PAMQueryGenerator queryGen = new PAMQueryGenerator(this.getUniquifier());
        // sasCode must be set before the job executes, because ExtractFactTableDataForTag returns
        // this field as its code. doSelectCount is passed so the generated code can produce the
        // count instead of the data.
        this.sasCode = queryGen.generateSASCodeForDataVisualizationRetrieval(tmpDataset,
                                                     this.getLibraryName("PAM_DMLIBREF"),
                                                     this.getLibraryName("PAM_FACTQLIBREF"),
                                                     fmi, tsmi, this.tagId, start, end, doSelectCount);
        //set up task with up to 2 steps
        JESExecutor jobExe = createJobExecutor();
        ExtractFactTableDataForTag doInitialFactTablePull = new ExtractFactTableDataForTag();
        // The three output parameters are declared on the first task so that their values can be
        // read from jobExe after execute in count mode.
        doInitialFactTablePull.addParameter(new JESParameter(STPPARAM_OUTPARAM_CONTENT_FACT_COUNT));
        doInitialFactTablePull.addParameter(new JESParameter(STPPARAM_OUTPARAM_TAG_UNIT));
        doInitialFactTablePull.addParameter(new JESParameter(STPPARAM_OUTPARAM_TAG_ASSET_ID));
        jobExe.addTask(doInitialFactTablePull);
        // The summarize step is added only when a limit is set. With -1 (always the case in count
        // mode) the extract output is read back whole and job logging is forced on instead.
        if (this.pointCountMax != -1) {
            PAMDriverProgramTaskSpec driverProgramTask =
                new PAMDriverProgramTaskSpec("pam_filter_summarize_tag_data");
            setParameters(driverProgramTask);
            jobExe.addTask(driverProgramTask);
        } else
            jobExe.setForceEnableLogging();
        // The extract task is added before the summarize task because the summarize step takes
        // tmpDataset, the extract output, as its input dataset.
        jobExe.execute();
        //retrieve the tables
        if (!doSelectCount) {
            // Reads every row of tmpDataset into points; in count mode nothing is read back.
            RetrieveReducedTagData rrtd =
                (RetrieveReducedTagData)createResultSetExecutor(this, RetrieveReducedTagData.class);
            rrtd.execute();
        } else {
            String numObsStr = jobExe.getParameterValue(STPPARAM_OUTPARAM_CONTENT_FACT_COUNT);
            // The count is required: null or blank text raises IllegalStateException, and
            // non-numeric text makes Long.parseLong throw. Unit and asset id are taken as returned
            // and may be null.
            if (numObsStr==null || numObsStr.trim().length() == 0)
                throw new IllegalStateException("Failed to find "  +STPPARAM_OUTPARAM_CONTENT_FACT_COUNT+ " output variable from the SAS code run");
            this.observationCount = Long.parseLong(numObsStr.trim());
            this.tagUnit = jobExe.getParameterValue(STPPARAM_OUTPARAM_TAG_UNIT);
            this.tagAssetId = jobExe.getParameterValue(STPPARAM_OUTPARAM_TAG_ASSET_ID);
        }
    }


    
    /**
    * Defines the task step for generating sas code that pulls back all the selected tag data
    * Sets the output variables
    */
    private class ExtractFactTableDataForTag extends JESTaskSpecSASCodeBase {
        
        @Override
        public String getCodeUnitName() {
            return "ExtractFactTableData";
        }

        @Override
        protected List<String> getSASCode() throws PAMException {
            // Returns the list built in runFactTableQueryAndPerformDataReduction; it is null if
            // requested before that method has run.
            return FetchSummarizedDataForTagCommand.this.sasCode;
        }
    }
    
    /**
     * Sets up the parameters needed for the processing step
     * @param driverProgramTask The task for complete data downsampling
     * @throws PAMException as the result of an exception. This preserves the root cause exception
     */
    private void setParameters(PAMDriverProgramTaskSpec driverProgramTask) throws PAMException {
        // The input type is always "EXPLORATION". The maximum is sent as decimal text, e.g. a
        // pointCountMax of 500 is sent as "500".
        driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DS_TYPE, "EXPLORATION"));
        driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DATASET, this.tmpDataset));
        driverProgramTask.addParameter(new JESParameter(STPPARAM_MAX_OBSERVATIONS, String.valueOf(this.pointCountMax)));
    }
    

    /**
     * Process the result of the sas code run. This query is the result of the reduce data for selected period
     * and selected tag. See PAM_FILTER_SUMMARIZE_TAG_DATA
     */
    public class RetrieveReducedTagData extends ResultSetExecutor {

        @Override
        protected String getSql() throws PAMException {
            StringBuffer sb = new StringBuffer();
            // All columns are selected, but processResults reads only "measure" and
            // "measure_dttm", so those two must exist in the dataset.
            sb.append("select * from ").append(tmpDataset);
            return sb.toString();
        }

        @Override
        protected void processResults(ResultSet rs) throws PAMException {
            try {
                while (rs.next()) {
                    double measure = rs.getDouble("measure");
                    // The datetime is read as a raw long and passed to VisPoint unconverted.
                    long rawDateTime = rs.getLong("measure_dttm");
                    VisPoint vp = new VisPoint(rawDateTime, measure);
                    points.add(vp);
                }
            } catch (Exception e) {
                // Any JDBC failure, such as a missing column, aborts the read; points keeps the
                // rows already added.
                throw new PAMException("Failed to retrieve the reduced tag data", e);
            }
        }
    }
}
