/*
 * Rebuilds received staged treatments as TreatmentDO objects inside an MAStagingData and writes
 * the staging key and the rebuilt data to the info log through the StagingHelper debug formatters.
 * handleTreatmentResults is the entry point and does the conversion only when info logging is on.
 * generateTreatments copies each treatment's identity, dates, score, link, image and UDFs,
 * wrapping each TreatmentDO in its own TreatmentData. The SID given to the constructor is reused
 * for the lazily created log, the prompt value conversion and the locale lookup.
 */
package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentScoreDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.staging.MAStagingData;
import com.ralnoro.analytics.crm.ma.staging.MATreatmentStagingKey;
import com.ralnoro.analytics.crm.ma.staging.StagingHelper;
import com.ralnoro.analytics.crm.ma.staging.TreatmentData;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.staging.dataobjects.DisplayValuePair;
import com.ralnoro.ci.services.staging.dataobjects.ListUdf;
import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.dataobjects.Treatment;
import com.ralnoro.ci.services.staging.dataobjects.Udf;
import com.ralnoro.ci.services.staging.dataobjects.UdfTypes;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementation of StagingTreatmentResultsHandler that logs information from the Staging Message
 */
public class LogStagingResultsHandler implements StagingTreatmentResultsHandler {

    // Sid
    private SID _sid = null;

    // Log
    private Log _log = null;

    // Constructor
    public LogStagingResultsHandler(SID sid) {
        _sid = sid;
    }

    /**
     * The whole conversion sits inside the info check, so with info logging off the treatments are
     * not touched at all.
     */
    public void handleTreatmentResults(MATreatmentStagingKey stagingKey, List<StagedTreatment> treatments) {
        if (getLog().isInfoEnabled()) {
            MAStagingData data = generateTreatments(treatments);
            StringBuilder sb = new StringBuilder();
            sb.append("Retrieved Staging: \n");
            sb.append(StagingHelper.debugStagingKey(stagingKey));
            sb.append("-------\n");
            sb.append(StagingHelper.debugStagingData(data));
            getLog().info(sb.toString());
        }
    }

    /**
     * Generate treatments data object
     * 
     * @param treatmentList
     * @return MAStagingData
     */
    private MAStagingData generateTreatments(List<StagedTreatment> treatmentList) {
        // One MAStagingData collects every treatment in the list; an empty list yields an empty
        // staging data object.
        MAStagingData stagingData = new MAStagingData();
        // for each treatment, populate UDFs and image url & link url
        for (StagedTreatment stagedTreatment : treatmentList) {
            Treatment treatment = stagedTreatment.getTreatment();
            TreatmentDO tdo = new TreatmentDO();
            tdo.setId(treatment.getGuid());
            tdo.setCode(treatment.getCode());
            tdo.setName(treatment.getName());
            tdo.setTrackingCode(treatment.getTrackingCode());
            tdo.setStartDate(treatment.getStartDate());
            tdo.setEndDate(treatment.getEndDate());
            
            if(treatment.getTargetStartDate() != null) {
                // Target delivery times are only set when present and are wrapped with the
                // "datetime" type string, so a missing target date leaves the field unset rather
                // than holding a null wrapper.
                TreatmentTargetDeliveryTimeDO targetStartDate = new TreatmentTargetDeliveryTimeDO("datetime", treatment.getTargetStartDate());
                tdo.setTargetDeliveryStartTime(targetStartDate);
            }
            
            if(treatment.getTargetEndDate() != null) {
                TreatmentTargetDeliveryTimeDO targetEndDate = new TreatmentTargetDeliveryTimeDO("datetime", treatment.getTargetEndDate());
                tdo.setTargetDeliveryEndTime(targetEndDate);
            }

            // Per-treatment trace output includes the staged date, which is otherwise only used
            // for the TreatmentData date below.
            if (getLog().isTraceEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Retrieved treatment ");
                builder.append(treatment.getCode());
                builder.append(" with following stage date: ");
                builder.append(stagedTreatment.getStagedDate());
                getLog().trace(builder.toString());
            }

            // Convert surrogate key from String to Long
            String skString = treatment.getSurrogateKey();
            // A null or empty surrogate key leaves surrogateKeyNbr unset; any other text goes
            // through Long.valueOf, so "42" becomes 42L.
            if (skString != null && !skString.equals("")) {
                tdo.setSurrogateKeyNbr(Long.valueOf(skString));
            }
            // Description defaults to an empty string
            tdo.setDescription(treatment.getDescription() == null ? "" : treatment.getDescription());
            TreatmentScoreDO scoreDO = new TreatmentScoreDO();
            scoreDO.setValue(treatment.getScore());
            tdo.setScore(scoreDO);

            // Add link and image
            tdo.setAssetLink(new LinkDO(treatment.getLinkUrl(), treatment.getLinkText()));
            tdo.setImage(new ImageDO(treatment.getImageUrl(), null));

            // add treatment to stage
            TreatmentData trData = new TreatmentData();
            // A missing contributor key becomes null; otherwise the string is parsed as a long,
            // the same way as the surrogate key.
            trData.setContributorSK(treatment.getContributorSurrogateKey() != null ? Long.valueOf(treatment.getContributorSurrogateKey()) : null);
            // The staged date is unwrapped with get(), and a missing staged date gives a null
            // TreatmentData date.
            trData.setDate(stagedTreatment.getStagedDate() != null ? stagedTreatment.getStagedDate().get() : null);
            trData.getTreatmentList().add(tdo);
            stagingData.addTreatmentDataList(trData, true);

            // populate UDFs
            List<FieldInfoDO> udfList = new ArrayList<FieldInfoDO>(); // final UDF stage list
            // The UDF list is rebuilt per treatment, and each FieldInfoDO is added before its
            // fields are filled, so a UDF whose type matches none of the branches below still
            // appears, with no data type or value set.
            for (Udf<?> udf : treatment.getUdfs()) { // for each Udf
                FieldInfoDO fido = new FieldInfoDO();
                udfList.add(fido);
                fido.setName(udf.getName());
                fido.setColumnName(udf.getColumn());
                // Static is the inverse of dynamic: a null dynamic flag counts as static, and a
                // null required flag counts as not required.
                fido.setStaticField(udf.isDynamic() == null ? true : !udf.isDynamic());
                fido.setRequired(udf.isRequired() == null ? false : udf.isRequired());

                // set udf tag
                FieldInfoTagDO tag = new FieldInfoTagDO();
                tag.setName(udf.getTag());
                fido.setTag(tag);

                // switch on type
                if (udf.getType().equals(UdfTypes.STRING)) {
                    fido.setDataType(2);
                    fido.setValue((String)udf.getValue());
                } else if (udf.getType().equals(UdfTypes.NUMERIC)) {
                    fido.setDataType(0);
                    Double numericVal = null;
                    // A Double is used as is; any other value is parsed from its toString, so
                    // "12.5" becomes 12.5, while "abc" logs a warning and leaves the value null. A
                    // null value also stays null.
                    if (udf.getValue() != null){
                        if (udf.getValue() instanceof Double){
                            numericVal = (Double) udf.getValue(); 
                        } else {
                            try {
                                numericVal = Double.valueOf(udf.getValue().toString());
                            } catch (Exception e){
                                // trap any error and log error, then return null value
                                getLog().warn("UDF value format not expected - Name: " + udf.getName() + " - Value: " + udf.getValue());
                            }
                        } 
                    }
                    fido.setValue(numericVal);
                } else if (udf.getType().equals(UdfTypes.DATE)) {
                    fido.setDataType(1);
                    fido.setValue((Date)udf.getValue());
                } else if (udf.getType().equals(UdfTypes.BOOLEAN)) {
                    fido.setDataType(3);
                    fido.setValue((Boolean)udf.getValue());
                } else if (udf.getType().equals(UdfTypes.LINK)) {
                    fido.setDataType(6);
                    // Link UDFs carry a DisplayValuePair; the actual value goes in the same LinkDO
                    // position as the treatment's link URL and the display value where the link
                    // text goes.
                    DisplayValuePair value = (DisplayValuePair)udf.getValue();
                    fido.setValue(new LinkDO(value.getActualValue(), value.getDisplayValue()));
                } else if (udf.getType().equals(UdfTypes.LIST)) {
                    fido.setDataType(5);
                    List<ListValueDisplayDO> listValues = new ArrayList<ListValueDisplayDO>();
                    fido.setValue(listValues);
                    // List UDFs are cast to ListUdf, and each pair becomes a ListValueDisplayDO in
                    // the same order; listValues is already attached to the field, so filling it
                    // after setValue still shows up.
                    ListUdf list = (ListUdf)udf;
                    for (DisplayValuePair value : list.getValue()) {
                        listValues.add(new ListValueDisplayDO(value.getActualValue(), value.getDisplayValue()));
                    }
                }
            }

            // convert udf list into PromptValues and save
            PromptValuesInterface values = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), getSid(), udfList,
                    false, MAUtil.getLocale(getSid()));
            // Prompt values are set after the TreatmentDO was added to the staging data, which
            // works because the staging data holds the same object and sees the change.
            tdo.setPromptValues(values);
        }
        return stagingData;
    }

    /**
     * @return SID
     */
    private SID getSid() {
        return _sid;
    }

    /**
     * @return Log
     */
    private Log getLog() {
        // The log is created on first use from the SID and the runtime class name, so subclasses
        // log under their own name.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(getSid(), className);
        }

        return _log;
    }

}
