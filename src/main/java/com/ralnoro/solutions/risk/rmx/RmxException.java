package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskException;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p/>
 * RISKMACRO risk exception.
 */
public class RmxException
    extends RiskException
{
	/**
	 * Keep this value unchanged so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = -3449720010732355160L;

    /**
     * Exception key, result table not found.
     */
    public static final String RESULT_NOT_FOUND =
        "rmx.result.not.found";

    /**
     * Exception key, meaning a datamart could not be created.
     */
    public static final String DATAMART_CREATION_FAILED =
        "rmx.datamart.creation.failed";

    /**
     * Exception key, meaning the playpen is locked by another session.
     */
    public static final String PLAYPEN_LOCKED_BY_OTHER_SESSION =
        "rmx.playpen.locked.by.other.session";

    /**
     * Exception key, meaning no playpen is currently open for the session.
     */
    public static final String NO_PLAYPEN_OPEN =
        "rmx.no.playpen.open";

    /**
     * Exception key, meaning the playpen is already open.
     */
    public static final String PLAYPEN_ALREADY_OPEN =
        "rmx.playpen.already.open";

    /**
     * Exception key, meaning the user doesn't have write access to the playpen metadata.
     */
    public static final String PLAYPEN_NO_WRITE_ACCESS =
        "rsk_failed_rw_playpen_metadata";

    /**
     * Exception key, meaning the playpen already exists.
     */
    public static final String PLAYPEN_ALREADY_EXISTS =
        "rmx.playpen.already.exists";

    /**
     * Exception key, meaning the user couldn't open the playpen for some reason.
     */
    public static final String PLAYPEN_OPEN_FAILED =
        "rmx.playpen.open.failed";

    /**
     * Exception key, meaning the user couldn't create a playpen for some reason.
     */
    public static final String PLAYPEN_CREATION_FAILED =
        "rmx.playpen.creation.failed";

    /**
     * Exception key, playpen name too long.
     */
    public static final String PLAYPEN_NAME_TOO_LONG =
        "rsk_playpen_name_too_long";

    /**
     * Exception key, the datamart is already being used,
     * so the action (creating the datamart) cannot proceed.
     */
    public static final String OTHERS_USING_DATAMART =
        "rmx.others.using.datamart";

    /**
     * Exception key, rrr failed to allocate results library for analysis job.
     */
    public static final String RRR_ALLOCATION_ERROR =
        "rmx.rrr.allocation.error";

    /**
     * Exception key, meaning a bulk read or write failed for a result table,
     * due to the result library not being availabe.
     */
    public static final String RESULT_TABLE_LIBRARY_ALLOCATION_FAILED =
        "rmx.result.library.allocation.failed";

    /**
     * Exception key, meaning report definition not found.
     */
    public static final String REPORT_NOT_FOUND =
        "rmx.report.not.found";

    /**
     * Exception key, meaning report read failed.
     */
    public static final String REPORT_READ_FAILED =
        "rmx.report.read.failed";

    /**
     * Exception key, meaning report publish failed.
     */
    public static final String REPORT_PUBLISH_FAILED =
        "rmx.report.publish.failed";

    /**
     * Exception key, meaning there are changes to a mapping table pending
     * save, and so the table structure cannot be changed.
     */
    public static final String PENDING_MAPPING_CHANGES =
        "rmx.pending.mapping.changes";

    /**
     * Exception key, configuration save failed.
     */
    public static final String CONFIGURATION_SAVE_FAILED =
        "rmx.config.save.failed";

    /**
     * Exception key, meaning the operation (maybe delete a datamart or playpen)
     * could not proceed because of enqueued jobs against the resource in question.
     */
    public static final String CONFLICTING_JOBS_IN_QUEUE =
        "rmx.jobs.in.queue";

    /**
     * repository version has published changes not refreshed in working repository
     */
    public static final String CONFIG_NOT_YET_PROMOTED =
        "rsk_rrr_error_config_info_np";

    /**
     * Exception key, reason shared datamart not found.
     */
    public static final String SHARED_DATAMART_DOES_NOT_EXIST =
        "rmx.shared.entity.datamart.does.not.exist";

    /**
     * Exception key, reason private datamart not found.
     */
    public static final String PRIVATE_DATAMART_DOES_NOT_EXIST =
        "rmx.private.entity.datamart.does.not.exist";

    /**
     * Exception key, cannot enrich shared datamart
     */
    public static final String SHARED_DATAMART_CANNOT_BE_ENRICHED =
        "rmx.cannot.enrich.shared.datamart";

    /**
     * Exception key, mapping tables not editable for shared datamart playpens
     */
    public static final String MAPPING_TABLES_FOR_SHARED_DATAMART_CANNOT_BE_EDITED =
        "rmx.mapping.tables.noneditable.for.shared.datamart.playpens";
    
    /**
     * Exception key, data error re the playpen, a general-purpose exception
     * key that clients can map to specific messages.
     */
    public static final String DATA_ERROR =
        "rmx.data.error";
    
    /**
     * Exception key, system error re the playpen, a general-purpose exception
     * key that clients can map to specific messages.
     */
    public static final String SYSTEM_ERROR =
        "rmx.system.error";
    
    /**
     * Exception key, system error re the playpen related to configuration, a general-purpose exception
     * key that clients can map to specific messages.
     */
    public static final String SYSTEM_CONFIGURATION_ERROR =
        "rmx.system.configuration.error";
    
    /**
     * Exception key, system resource error, a general-purpose exception
     * key that clients can map to specific messages.
     */
    public static final String SYSTEM_RESOURCE_ERROR =
        "rmx.system.resource.error";
    
    /**
     * Exception key, entity mart update failure, a general-purpose exception
     * key that clients can map to specific messages.
     */
    public static final String ENTITY_MART_UPDATE_FAILURE =
        "rsk_entity_mart_update_failure";
    
    /**
     * Exception key, meaning the shared entity datamart already exists.
     */
    public static final String SHARED_DATAMART_ALREADY_EXISTS =
        "rsk_shared_datamart_already_exists";
    
    /**
     * Exception key, meaning the private entity datamart already exists.
     */
    public static final String PRIVATE_DATAMART_ALREADY_EXISTS =
        "rsk_private_datamart_already_exists";
    
    /**
     * Exception key, meaning a playpen is in bad state.
     */
    public static final String PLAYPEN_IN_BAD_STATE =
        "rsk_playpen_in_bad_state";
    
    /**
     * Exception key, meaning application type is not available.
     */
    public static final String PLAYPEN_TYPE_NOT_AVAILABLE =
        "rsk_playpen_type_not_available";
    
    /**
     * Exception key, meaning the playpen application could not be determined.
     */
    public static final String PLAYPEN_APP_NOT_DISCERNABLE =
        "rsk_could_not_get_playpen_app";

    /**
     * Matches whole keys that begin with "rsk_", or with "rm" plus any one character plus "_", for
     * example "rmb_no_rundate". Dotted keys such as "rmx.data.error" or "risk.analysis.not.found"
     * never match, so they are never translated.
     */
    private static Pattern SAS_MESSAGE_PATTERN =
        Pattern.compile("^r(sk|m.)_.+");
    
    /**
     * These keys are reported as PLAYPEN_IN_BAD_STATE. That constant is itself listed here, so it
     * maps to itself.
     */
    private static final List<String> PLAYPEN_ISSUES =
        Arrays.asList(new String[] {
            PLAYPEN_APP_NOT_DISCERNABLE,
            PLAYPEN_IN_BAD_STATE,
            PLAYPEN_TYPE_NOT_AVAILABLE
        });
    
    /**
     * Keys reported as the generic DATA_ERROR.
     */
    private static final List<String> DATA_ISSUES =
        Arrays.asList(new String[] {
            "rmb_improper_hist_dates",
            "rmb_no_current_data",
            "rmb_no_hist_data",
            "rmb_no_rundate",
            "rmi_aggr_corr_missing",
            "rmi_improper_hist_dates",
            "rmi_stp_rsk_cap_error",
            "rsk_ds_not_found",
            "rsk_entity_champ_flg_error",
            "rsk_entity_no_int_org",
            "rsk_missing_mapping_table",
            "rsk_mutual_exclusive_input_para",
            "rsk_no_exp_data",
            "rsk_port_not_created",
            "rsk_psdm_entry_data_not_found",
            "rsk_wrong_rating_type"
        });
    
    /**
     * Keys reported as the generic SYSTEM_RESOURCE_ERROR.
     */
    private static final List<String> RESOURCE_ISSUES =
        Arrays.asList(new String[] {
            "rsk_libname_statement_failure",
            "rsk_can_not_delete_dir",
            "rsk_dir_not_found",
            "rsk_mkdir_error",
            "rsk_metadata_server_offline",
            "rsk_no_datamart_lib",
            "rsk_playpen_does_not_exist"
        });
    
    /**
     * Keys reported as the generic SYSTEM_CONFIGURATION_ERROR.
     */
    private static final List<String> CONFIGURATION_ISSUES =
        Arrays.asList(new String[] {
            "rsk_config_not_exist",
            "rsk_config_tbl_not_found",
            "rsk_config_ver_id_required",
            "rsk_entity_no_component",
            "rsk_input_para_pair_nonempty",
            "rsk_no_applications_error",
            "rsk_no_entity_root",
            "rsk_rrr_error_global_ds_not_installed",
            "rsk_rrr_error_global_lib_not_spec",
            "rsk_wrong_input_para"
        });

    // sas errors passed through untranslated
    private static final List<String> NON_MAPPED_ISSUES =
        Arrays.asList(new String[] {
            ENTITY_MART_UPDATE_FAILURE,
            PLAYPEN_IN_BAD_STATE,
            PLAYPEN_NAME_TOO_LONG,
            PLAYPEN_NO_WRITE_ACCESS,
            CONFIG_NOT_YET_PROMOTED,
            SHARED_DATAMART_ALREADY_EXISTS,
            PRIVATE_DATAMART_ALREADY_EXISTS
            });

    /**
     * This key has no SAS prefix, so a message built from it is never translated.
     */
    public static final String RISK_ANALYSIS_NOT_FOUND =
        "risk.analysis.not.found";
    
    /**
     * This key has no SAS prefix, so a message built from it is never translated.
     */
    public static final String SCENARIO_ANALYSIS_RF_FAILED =
        "risk.scenario.curve.element.get.failure";
    
    /**
     * Maps each category key to the SAS keys it stands for. HashMap iteration order is
     * unspecified, so a SAS key must appear in only one list. Otherwise its category could differ
     * from run to run.
     */
    private static Map<String, List<String>> SAS_ISSUES = new HashMap<String, List<String>>();
    static {
        SAS_ISSUES.put(DATA_ERROR, DATA_ISSUES);
        SAS_ISSUES.put(SYSTEM_RESOURCE_ERROR, RESOURCE_ISSUES);
        SAS_ISSUES.put(SYSTEM_CONFIGURATION_ERROR, CONFIGURATION_ISSUES);
        SAS_ISSUES.put(PLAYPEN_IN_BAD_STATE, PLAYPEN_ISSUES);
    }
    
    /**
     * The message stays null and no translation or "sas.error" item is added.
     */
    public RmxException() {
        super();
    }

    /**
     * The message must not be null, because Pattern.matcher throws NullPointerException on null. A
     * translated SAS key becomes the exception message. The raw key is kept as the "sas.error"
     * extended data item, so clients can still see the specific cause.
     */
    public RmxException(String message) {
        super(translateMaybeSasMessage(message));
        // Compared against the untranslated text. Pass-through keys and non-SAS messages therefore
        // get no "sas.error" item.
        String newMsg = getMessage();
        if (newMsg != null && !newMsg.equals(message))
            addExtendedDataItem("sas.error", message);
    }

    /**
     * No translation and no "sas.error" item on this path.
     */
    public RmxException(Throwable cause) {
        super(cause);
    }

    /**
     * The message is used as given, even if it is a SAS key. Only the single-argument String
     * constructor translates.
     */
    public RmxException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Steps run in this order: pattern check, category lists, pass-through list, then fallback.
     * For example, "rsk_mkdir_error" becomes "rmx.system.resource.error", and
     * "rsk_playpen_name_too_long" is returned unchanged.
     */
    private static String translateMaybeSasMessage(String message) {
        // only SAS message keys (rsk_, rm?_) are translated; anything else passes through
        Matcher matcher = SAS_MESSAGE_PATTERN.matcher(message);
        if (!matcher.matches())
            return message;
        
        for (Map.Entry<String, List<String>> entry : SAS_ISSUES.entrySet()) {
            if (entry.getValue().contains(message)) return entry.getKey();
        }
        
        if (NON_MAPPED_ISSUES.contains(message)) return message;
        
        // Any other SAS key falls back to the same text as SYSTEM_ERROR.
        return "rmx.system.error";
    }

}
