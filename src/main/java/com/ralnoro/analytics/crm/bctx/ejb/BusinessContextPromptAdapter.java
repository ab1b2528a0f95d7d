package com.ralnoro.analytics.crm.bctx.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTreatmentsRefDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalConst;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.prompts.PromptValuesBuilder;
import com.ralnoro.ci.services.common.prompts.PromptValuesBuilder.BasePromptCreator;
import com.ralnoro.ci.services.common.prompts.PromptValuesBuilder.PromptCreator.PromptType;
import com.ralnoro.ci.services.common.util.MetadataUtil;
import com.ralnoro.ci.services.common.util.PathUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.models.datasources.DataSourceColumnInterface;
import com.ralnoro.models.datasources.DataSourceInterface;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.prompts.uiconfig.TableUIConfiguration;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.util.ValueItem;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This class takes a business context object and turns it into a PromptValuesInterface tree
 *
 * @see BusinessContextPromptResources
 */
public class BusinessContextPromptAdapter {

	/**
	 * The enumeration encodes user preferences
	 *
	 */
	enum Options {
		/**
		 * Each constant's name() is both the prompt name PromptHandler builds and the key
		 * getPromptValue reads back. Renaming a constant breaks that round trip.
		 * updateFromPromptValues visits every constant in declaration order.
		 */
		MA_DO_SELTABLELIBRARY,
		MA_DO_REPORTEXPORTSLIBRARY,
		MA_DO_DTESTDATAGRIDLIBRARY,
		MA_DO_DTDG_OUTPUTLIB,
		MA_DO_DECISIONSERVICESREPOSITORY,
		MA_DO_CELEBRUS_ENABLE,
		MA_DO_CELEBRUS_URI,
		MA_DO_ESP_LOCATIONS,
		MA_DU_SCHEMA,
		MA_DU_DATA_SET_OPTIONS,
		MA_DU_APPEND_TO_TABLE_OPTIONS,
		MA_DU_USE_TEMPTABLE,
		MA_RO_AUTO_PUBLISH_ON_SAVE,
		MA_APPROVAL_OPEN_AS_READ_ONLY,
		MA_SUPPRESS_MOMA_REFRESH,
		// Default Options
		MA_LOGIC_AND_NODE_OPERATE_TYPE,
		MA_LOGIC_OR_NODE_OPERATE_TYPE,
		MA_FILTER_NODE_REMAINDER,
		MA_PRIORITIZE_NODE_REMAINDER,
		MA_TMT_TREATMENT_TYPE,
		MA_TMT_TD_DISPLAYTREATMENTSBY,
		MA_ETMT_LIBRARY,
		MA_ETMTL_UNIQUE_KEY,
		MA_ETMTL_CODE,
		MA_ETMTL_NAME,
		MA_ETMTL_DESCRIPTION,
		MA_ETMTL_REFERENCE,
		MA_ETMTL_IMAGE,
		MA_PS_NOMINAL_POWER,
		MA_PS_ALPHA,
		MA_PS_METHOD,
		MA_PS_ALLOW_OVERRIDE,
		MA_HO_ENABLE_ALL,
		MA_HO_DEFAULT_TYPE,
		MA_HO_COUNT,
		MA_HO_PERCENTAGE,
		MA_HOABS_DEFAULT_TYPE,
		MA_HOABS_COUNT,
		MA_HOABS_PERCENTAGE,
		MA_HOABD_PERCENTAGE,
		MA_LASR_HOSTNAME,
		MA_LASR_PORT,
		MA_LASR_TAG,
		MA_LASR_KEY
	}

	/**
	 * Groups in this set are built as PromptType.InvisibleGroup by visitBuilderNode. Every other
	 * Groups constant becomes a transparent prompt group.
	 */
	private static final EnumSet<Groups> invisibleGroups = EnumSet.of(//
			Groups.EXTERNAL_TREATMENT_SETTINGS, //
			Groups.OPTIONS, // root group ... invisible
			Groups.CONTROL_GROUPS, //
			Groups.TREATMENTS, //
			Groups.POWER_SIZE, //
			Groups.CING); //

	/**
	 * Groups constants are map keys in groupMap and labels via getLabel. Only the ones in
	 * rootGroups start a separate PromptValues tree.
	 */
	enum Groups {

		OPTIONS,
		CONTROL_GROUPS,
		TREATMENTS,
		POWER_SIZE,
		LASR,
		CING,

		DATA_OPTIONS,
		DATABASE_UPLOAD,
		PUBLISHING_OPTIONS,
		APPROVAL_OPTIONS,
		REALTIME_OPTIONS,
		DEFAULT_NODE_OPTIONS,
		OPTIMIZATION_OPTIONS,
		EXTERNAL_TREATMENT_SETTINGS,
		TREATMENT_DISPLAY,

		CG_SELECTION_DEFAULTS,
		CG_ABTEST_SELECTION_DEFAULTS,
		CG_ABTEST_DECISION_DEFAULTS
	} // Groups

	/**
	 * The name() of these constants is the value the treatment type modal group submits.
	 * updateValue compares it against EXTERNAL_TREATMENT.name().
	 */
	enum TreatmentTypes {
		SAS_CI_TREATMENT, // 0
		EXTERNAL_TREATMENT
	} // TreatmentTypes

	/**
	 * Ordinals are what the control group DOs store as sizing type. T_ERROR must stay last,
	 * because the accepted range is computed as T_ERROR.ordinal() - 1 (here 1, so only 0 and 1 are
	 * valid).
	 */
	enum HoldoutType {
		T_PERCENT, // 0
		T_COUNT, // 1
		T_ERROR
	} // HoldoutType
	
	/**
	 * Leaves T_PERCENT and T_COUNT, in that order; these are the two radio choices offered for
	 * holdout sizing.
	 */
	@SuppressWarnings("unchecked")
	private static final EnumSet<HoldoutType> HoldoutType_Enum = EnumSet.complementOf(EnumSet.of(HoldoutType.T_ERROR));

	enum PowerSizeNominal {
		T_HIGH, // 0
		T_MEDIUM, // 1
		T_LOW
	} // PowerSizeNominal
	
	private static final EnumSet<PowerSizeNominal> PowerSizeNominal_Enum = EnumSet.allOf(PowerSizeNominal.class);

	enum TreatmentDisplayType {
		T_CODE, // 0
		T_NAME
	} // TreatmentDisplayType
	
	private static final EnumSet<TreatmentDisplayType> TreatmentDisplayType_Enum = EnumSet.allOf(TreatmentDisplayType.class);

	enum EnabledDisabledType {
		T_ENABLED, // 0
		T_DISABLED
	}
	
	private static final EnumSet<EnabledDisabledType> EnabledDisabledTypee_Enum = EnumSet.allOf(EnabledDisabledType.class);

	/**
	 * Each entry yields at most one PromptValues in toPromptValues, in this order. An entry is
	 * dropped when its switch case skips it or it builds no prompts.
	 */
	private static final List<Groups> rootGroups = Arrays.asList(Groups.OPTIONS // 0
			, Groups.TREATMENTS // 1
			, Groups.POWER_SIZE// 2
			, Groups.CONTROL_GROUPS//
			, Groups.LASR //
			, Groups.CING //
	);

	/**
	 * This map encodes the Enums that are in various groups. Labels can be retrieved using the getLabel method
	 *
	 * @see PromptHandler#getLabel(Enum)
	 */
	private static final Map<Enum<?>, List<Enum<?>>> groupMap = new HashMap<Enum<?>, List<Enum<?>>>() {
		// Needed because HashMap is Serializable and this anonymous subclass would otherwise get a
		// generated serial version.
		private static final long serialVersionUID = 1;
		// This is just a subclass of the HashMap, to initialize the groupMap statically
		{
			// toPromptValues copies these child lists and removes REALTIME_OPTIONS and
			// OPTIMIZATION_OPTIONS when the matching products are not installed.
			put(Groups.OPTIONS, asEnumList(Groups.DATA_OPTIONS, // 0
					Groups.DATABASE_UPLOAD, // 1
					Groups.PUBLISHING_OPTIONS, // 2
					Groups.APPROVAL_OPTIONS, // 3
					Groups.REALTIME_OPTIONS, // 4
					Groups.DEFAULT_NODE_OPTIONS, // 5
					Groups.OPTIMIZATION_OPTIONS// 6
			));
			// This list mixes an option and a nested group. visitBuilderNode tells them apart with
			// instanceof.
			put(Groups.TREATMENTS, asEnumList(Options.MA_TMT_TREATMENT_TYPE // 0
					, Groups.TREATMENT_DISPLAY//
			));
			put(Groups.POWER_SIZE, asEnumList(Options.MA_PS_NOMINAL_POWER, // 0
					Options.MA_PS_ALPHA, // 1
					Options.MA_PS_METHOD, // 2
					Options.MA_PS_ALLOW_OVERRIDE // 3
			));
			put(Groups.CONTROL_GROUPS, asEnumList(Groups.CG_SELECTION_DEFAULTS // 0
					, Groups.CG_ABTEST_SELECTION_DEFAULTS //
					, Groups.CG_ABTEST_DECISION_DEFAULTS //
			));
			put(Groups.DATA_OPTIONS, //
					asEnumList(Options.MA_DO_SELTABLELIBRARY, // 0
							Options.MA_DO_REPORTEXPORTSLIBRARY, // 1
							Options.MA_DO_DTESTDATAGRIDLIBRARY, // 2
							Options.MA_DO_DTDG_OUTPUTLIB, // 3
							Options.MA_DO_DECISIONSERVICESREPOSITORY// 4
					));
			put(Groups.DATABASE_UPLOAD, asEnumList(Options.MA_DU_DATA_SET_OPTIONS, // 0
					Options.MA_DU_APPEND_TO_TABLE_OPTIONS, // 1
					Options.MA_DU_SCHEMA, // 2
					Options.MA_DU_USE_TEMPTABLE // 3
			));
			put(Groups.PUBLISHING_OPTIONS, asEnumList(Options.MA_RO_AUTO_PUBLISH_ON_SAVE // 0
			));
			put(Groups.APPROVAL_OPTIONS, asEnumList(Options.MA_APPROVAL_OPEN_AS_READ_ONLY // 0
			));
			put(Groups.OPTIMIZATION_OPTIONS, asEnumList(Options.MA_SUPPRESS_MOMA_REFRESH // 0
			));
			// Built only from inside the MA_TMT_TREATMENT_TYPE case, which passes the unfiltered
			// groupMap.
			put(Groups.EXTERNAL_TREATMENT_SETTINGS, asEnumList(Options.MA_ETMT_LIBRARY // 0
			));
			put(Groups.TREATMENT_DISPLAY, asEnumList(Options.MA_TMT_TD_DISPLAYTREATMENTSBY // 0
			));

			put(Groups.CG_SELECTION_DEFAULTS, asEnumList(Options.MA_HO_ENABLE_ALL // 0
					, Options.MA_HO_DEFAULT_TYPE // 1
					, Options.MA_HO_COUNT // 2
					, Options.MA_HO_PERCENTAGE // 3
			));
			put(Groups.CG_ABTEST_SELECTION_DEFAULTS, asEnumList(Options.MA_HOABS_DEFAULT_TYPE // 0
					, Options.MA_HOABS_COUNT // 1
					, Options.MA_HOABS_PERCENTAGE // 2
			));
			put(Groups.CG_ABTEST_DECISION_DEFAULTS, asEnumList(Options.MA_HOABD_PERCENTAGE // 0
			));

			put(Groups.REALTIME_OPTIONS, asEnumList(Options.MA_DO_CELEBRUS_ENABLE, // 0
					Options.MA_DO_CELEBRUS_URI, // 1
					Options.MA_DO_ESP_LOCATIONS// 2
					));
			put(Groups.DEFAULT_NODE_OPTIONS, asEnumList(Options.MA_LOGIC_AND_NODE_OPERATE_TYPE // 0
							, Options.MA_LOGIC_OR_NODE_OPERATE_TYPE // 1
							, Options.MA_FILTER_NODE_REMAINDER// 2
							, Options.MA_PRIORITIZE_NODE_REMAINDER// 3
			));
			put(Groups.LASR, asEnumList(Options.MA_LASR_HOSTNAME // 0
							, Options.MA_LASR_PORT // 1
							, Options.MA_LASR_TAG// 2
							, Options.MA_LASR_KEY// 3
			));
		}
	}; // groupMap

	private static final List<Enum<?>> asEnumList(Enum<?>... objects) {
		return Arrays.asList(objects);
	} // asEnumList

	private final SID sid;
	private final BusinessContextDO context;

	/**
	 * Stays null until a problem is added. It is never cleared, so repeated calls to
	 * updateFromPromptValues on one adapter add to the same report.
	 */
	private ProblemReport problems = null;

	private Log log;

	/**
	 * Creates a Business Context Prompt Values helper object
	 *
	 * @param sid the user's SID
	 * @param context the business context; this can be null
	 */
	public BusinessContextPromptAdapter(SID sid, BusinessContextDO context) {
		this.sid = sid;
		this.context = context;
	} // BusinessContextPromptAdapter

	/**
	 * Gets the current ProblemReport.
	 * <p>
	 * This can be called after the updateFromPromptValues has been called
	 *
	 * @return the current ProblemReport or null if no problems with update
	 *
	 * @see #updateFromPromptValues(PromptValuesInterface)
	 *
	 */
	public ProblemReport getProblems() {
		return problems;
	} // getProblems

	/**
	 * Updates a business context with the settings in PromptValues
	 *
	 * @param pvi prompt values
	 *
	 * @return a business context object that is a copy of the original with settings from pvi applied
	 *
	 * @throws ApplicationException if there is any kind of issue
	 */
	public BusinessContextDO updateFromPromptValues(PromptValuesInterface pvi)
			throws ApplicationException {
		try {
			BusinessContextDO bcdo;

			// The adapter's context is never modified here. The result is a new object or a clone
			// carrying the prompt values.
			if (null == context) {
				bcdo = new BusinessContextDO();
			} else {
				bcdo = (BusinessContextDO) context.clone();
			}

			// Only options present in pvi are written back. Options missing from pvi keep their
			// existing values in the copy.
			for (Options option : Options.values()) {
				if (hasPromptDefinition(pvi, option)) {
					updateValue(bcdo, option, getPromptValue(pvi, option));
				}
			} // for loop

			return bcdo;

		} catch (CloneNotSupportedException e) {
			// BusinessContextDO is expected to support clone, so a failure here is treated as a
			// coding error rather than a user error.
			throw new CodingException(e);
		}

	} // updateFromPromptValues

	/**
	 * Updates a specific value from the user
	 *
	 * @param target the business context object to write details into
	 * @param option the option to write
	 * @param value the value we're operating on
	 */
	private void updateValue(@NonNull BusinessContextDO target, @NonNull Options option, Object value)
		{
		switch (option) {

		case MA_APPROVAL_OPEN_AS_READ_ONLY:
			target.setApprovedCampaignsReadOnly(toBoolean(value));
			break;

		case MA_SUPPRESS_MOMA_REFRESH:
			target.setSuppressMomaRefreshDefault(toBoolean(value));
			break;

		case MA_DO_DTDG_OUTPUTLIB:
			target.setRdmTestInterfaceOutputLibRef((String) value);
			break;

		case MA_DO_DTESTDATAGRIDLIBRARY:
			target.setRdmTestInterfaceLibRef((String) value);
			break;

		case MA_DO_REPORTEXPORTSLIBRARY:
			target.setMastaticLibref((String) value);
			break;

		case MA_DO_SELTABLELIBRARY:
			target.setMatablesLibref((String) value);
			break;

		case MA_DO_DECISIONSERVICESREPOSITORY:
			target.setRdmDecisionServicesRepository((String) value);
			break;

		case MA_DO_ESP_LOCATIONS:
			// Blank entries are dropped and the rest are trimmed. A null or empty input clears the
			// stored locations to an empty list.
			List <String> input = (List<String>) value;
			List <String> espLocations = new ArrayList<>();
			if(input!=null && input.size()>0) {
				for(String espLocation : input) {
					if(StringUtil.isEmpty(espLocation)) {					
						//skip over blank lines.
					} else {
						// An invalid URL is still stored. It only adds an INVALID_ESP_LOCATION
						// problem, which callers must check through getProblems.
						if(!validateESPURL(espLocation.trim())) {
							MAProblem problem = new MAProblem("userException", ErrorCode.INVALID_ESP_LOCATION, 
									null, null);
							problems = ProblemReport.addProblem(problem, problems);
						}
						espLocations.add(espLocation.trim());
					}
				}	
			} 
			target.setEspLocations(espLocations);
			break;

		case MA_DO_CELEBRUS_ENABLE:
			boolean ceelbrusEnabled = toBoolean(value);
			target.setUseCelebrusIntegration(ceelbrusEnabled);
			break;

		case MA_DO_CELEBRUS_URI:
			// A null URI is stored as an empty string, not null.
			if (value == null) {
				value = "";
			}
			target.setCelebrusURI((String) value);
			break;

		case MA_DU_DATA_SET_OPTIONS:
			getUploadOptions(target, true).setDbdsoptions((String) value);
			break;

		case MA_DU_APPEND_TO_TABLE_OPTIONS:
			getUploadOptions(target, true).setDbappoptions((String) value);
			break;

		case MA_DU_SCHEMA:
			getUploadOptions(target, true).setDbtempschema((String) value);
			break;

		case MA_DU_USE_TEMPTABLE:
			getUploadOptions(target, true).setDbmstemp(toBoolean(value));
			break;

		// A String value is used as both the table name and the library name. A data source gives
		// the table name from its path and the library from the metadata schema.
		case MA_ETMT_LIBRARY: {
			ExternalTreatmentsRefDO etDO = getExternalTmtRefDO(target, true);

			etDO.setTableName(getTableName(value));
			etDO.setLibname(getLibraryName(value));
		}
			break;

		case MA_ETMTL_CODE:
			getExternalTmtRefDO(target, true).setCodeColumn(getColumnName(value));
			break;

		case MA_ETMTL_DESCRIPTION:
			getExternalTmtRefDO(target, true).setDescriptionColumn(getColumnName(value));
			break;

		case MA_ETMTL_IMAGE:
			getExternalTmtRefDO(target, true).setImageColumn(getColumnName(value));
			break;

		case MA_ETMTL_NAME:
			getExternalTmtRefDO(target, true).setNameColumn(getColumnName(value));
			break;

		case MA_ETMTL_REFERENCE:
			getExternalTmtRefDO(target, true).setAssetColumn(getColumnName(value));
			break;

		case MA_ETMTL_UNIQUE_KEY:
			getExternalTmtRefDO(target, true).setSurrogateKeyColumn(getColumnName(value));
			break;

		case MA_HO_COUNT:
			getCGCDO(target, true).setCount(toLong(value));
			break;

		// The accepted ordinals are 0 to T_ERROR.ordinal() - 1, that is 0 or 1. Anything else,
		// including -1 for a missing value, is stored as T_COUNT's ordinal 1.
		case MA_HO_DEFAULT_TYPE:
			getCGCDO(target, true).setSizingType(toEnumFromOrdinal(toInteger(value)
					, HoldoutType.T_ERROR.ordinal() - 1, HoldoutType.T_COUNT).ordinal());
			break;

		case MA_HO_ENABLE_ALL:
			getCGCDO(target, true).setEnabled(toBoolean(value));
			break;

		case MA_HO_PERCENTAGE:
			getCGCDO(target, true).setPercentage(toDouble(value));
			break;

		// Stored on the business context directly, unlike the other holdout settings that live in
		// the control group and champion challenger DOs.
		case MA_HOABD_PERCENTAGE:
			target.setRdmDefaultChallengerPercentage(toDouble(value));
			break;

		case MA_HOABS_COUNT:
			getSelectionCCCDO(target, true).setChallengerCount(toLong(value));
			break;

		case MA_HOABS_DEFAULT_TYPE:
			getSelectionCCCDO(target, true).setChallengerSizingType(//
					toEnumFromOrdinal(toInteger(value), HoldoutType.T_ERROR.ordinal() - 1, HoldoutType.T_COUNT).ordinal());
				break;

		case MA_HOABS_PERCENTAGE:
			getSelectionCCCDO(target, true).setChallengerPercentage(toDouble(value));
			break;

		case MA_PS_ALLOW_OVERRIDE:
			getStatCalc(target, true).setOverride(toBoolean(value));
			break;

		// A missing alpha arrives as -1, so it also fails this 0..1 check. It then reports a
		// problem and falls back to the StatisticalCalculatorDO default.
		case MA_PS_ALPHA: {
			double d = toDouble(value);
			if (0.0 > d || 1.0 < d) {
				MAProblem problem = new MAProblem("userException", ErrorCode.FIELD_MUST_BE_NON_EMPTY, null,
						null, new Serializable[] { BusinessContextPromptResources.getResource(option) });
				problems = ProblemReport.addProblem(problem, problems);

				d = toDouble(new StatisticalCalculatorDO().getAlpha());// try and give a default value

			}
			getStatCalc(target, true).setAlpha(d);
		}
			break;

		case MA_PS_METHOD:
			getStatCalc(target, true).setMethod((String) value);
			break;

		// The range is 0 to the last PowerSizeNominal ordinal, 2. An out-of-range or missing value
		// is stored as T_HIGH's ordinal 0.
		case MA_PS_NOMINAL_POWER:
			getStatCalc(target, true).setNominalPowerLevel(//
					toEnumFromOrdinal(toInteger(value), PowerSizeNominal.T_HIGH).ordinal());
			break;

		case MA_RO_AUTO_PUBLISH_ON_SAVE:
			target.setPublishOnCampaignSave(toBoolean(value));
			break;

		case MA_TMT_TD_DISPLAYTREATMENTSBY:
			// The radio value is an ordinal. Only 1 (T_NAME) turns on showing names, and every
			// other value, including -1, shows codes.
			target.setTreatmentColumnsShowName(toInteger(value) == TreatmentDisplayType.T_NAME.ordinal());
			break;

		case MA_TMT_TREATMENT_TYPE:
			target.setUseExternalTreatmentList(TreatmentTypes.EXTERNAL_TREATMENT.name().equals(value));
			break;

		case MA_LOGIC_AND_NODE_OPERATE_TYPE:
			target.setLogicAndNodeOperateType((String) value);
			break;

		case MA_LOGIC_OR_NODE_OPERATE_TYPE:
			target.setLogicOrNodeOperateType((String) value);
			break;

		case MA_PRIORITIZE_NODE_REMAINDER:
			target.setPrioritizeNodeRemainder((String) value);
			break;

		case MA_FILTER_NODE_REMAINDER:
			target.setFilterNodeRemainder((String) value);
			break;

		case MA_LASR_HOSTNAME:
			target.setLasrHostName((String) value);
			break;

		case MA_LASR_PORT:
			// A missing port becomes -1. The prompt side shows -1 as 0.
			target.setLasrPort(toInteger(value));
			break;

		case MA_LASR_TAG:
			target.setLasrTag((String) value);
			break;
			
		case MA_LASR_KEY:
			target.setLasrKeyCommand((String) value);
			break;
		} // switch (Prefs value)

	} // updateValue

	/**
	 * Gets a non null upload optionsdo from a business context
	 *
	 * @param bcdo business context; this should be non-null
	 * @param initialize if true then create the upload options in the set functions
	 *
	 * @return a non null instance
	 */
	@NonNull
	private UploadOptionsDO getUploadOptions(BusinessContextDO bcdo, boolean initialize) {
		// When initialize is true, a missing UploadOptionsDO is created and attached to bcdo, so
		// later setters write into the context. When it is false, a detached empty instance is
		// returned, so reads get defaults without changing bcdo. The same rule holds for the four
		// getters below.
		if ((null != bcdo) && (initialize || (null != bcdo.getUploadOptions()))) {
			if (null == bcdo.getUploadOptions()) {
				bcdo.setUploadOptions(new UploadOptionsDO());
			}
			return bcdo.getUploadOptions();
		} else {
			return new UploadOptionsDO();
		}
	} // getUploadOptions

	/**
	 * Gets non null ControlGroup configuration do from a business context
	 *
	 * @param bcdo business context object; this should be non null
	 * @param initialize if true then create the control group configuration object in the set functions
	 *
	 * @return a non-null instance
	 */
	@NonNull
	private ControlGroupConfigDO getCGCDO(BusinessContextDO bcdo, boolean initialize) {
		if ((null != bcdo) && (initialize || (null != bcdo.getDefaultControlGroupConfigDO()))) {
			if (null == bcdo.getDefaultControlGroupConfigDO()) {
				bcdo.setDefaultControlGroupConfigDO(new ControlGroupConfigDO());
			}
			return bcdo.getDefaultControlGroupConfigDO();
		} else {
			return new ControlGroupConfigDO();
		}
	} // getCGCDO

	/**
	 * Gets a non null ChampionChallenger configuration do from a business context
	 *
	 * @param bcdo business context object; this should be non null
	 * @param initialize if true then create the Champion Challenger configuration object in the set functions
	 *
	 * @return a non null instance
	 */
	@NonNull
	private ChampionChallengerConfigDO getSelectionCCCDO(BusinessContextDO bcdo, boolean initialize) {
		if ((null != bcdo) && (initialize || (null != bcdo.getDefaultChampionChallengerConfigDO()))) {
			if (null == bcdo.getDefaultChampionChallengerConfigDO()) {
				bcdo.setDefaultChampionChallengerConfigDO(new ChampionChallengerConfigDO());
			}
			return bcdo.getDefaultChampionChallengerConfigDO();
		} else {
			return new ChampionChallengerConfigDO();
		}
	} // getSelectionCCCD0

	/**
	 * Gets a non null statistical calculator do from a business context
	 *
	 * @param bcdo
	 * @param initialize if true then create the statistical calculator in the set functions
	 *
	 * @return non null statistical calculator
	 */
	@NonNull
	private StatisticalCalculatorDO getStatCalc(BusinessContextDO bcdo, boolean initialize) {
		if ((null != bcdo) && (initialize || (null != bcdo.getStatisticalCalculator()))) {
			if (null == bcdo.getStatisticalCalculator()) {
				bcdo.setStatisticalCalculator(new StatisticalCalculatorDO());
			}
			return bcdo.getStatisticalCalculator();
		} else {
			return new StatisticalCalculatorDO();
		}
	} // getStatCalc

	/**
	 * Gets a non null external treatment references DO from a business context
	 *
	 * @param bcdo
	 * @param initialize if true then create the EXtrenal treatment refereces DO in the set functions
	 *
	 * @return non null external treatments refernece
	 */
	@NonNull
	private ExternalTreatmentsRefDO getExternalTmtRefDO(BusinessContextDO bcdo, boolean initialize) {
		if ((null != bcdo) && (initialize || (null != bcdo.getExternalTreatmentsRef()))) {
			if (null == bcdo.getExternalTreatmentsRef()) {
				bcdo.setExternalTreatmentsRef(new ExternalTreatmentsRefDO());
			}
			return bcdo.getExternalTreatmentsRef();
		} else {
			return new ExternalTreatmentsRefDO();
		}
	} // getExternalTreatmentRefDO

	/**
	 * Converts value into a boolean
	 *
	 * @param value the value being tested
	 *
	 * @return the boolean value of the input or false if it's not a valid object type
	 */
	private boolean toBoolean(Object value) {
		// Strings follow Boolean.valueOf, so only "true" in any case gives true. Null and other
		// types give false.
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		} else if (value instanceof String) {
			return Boolean.valueOf((String) value).booleanValue();
		} else {
			return false;
		}
	} // toBoolean

	/**
	 * Converts value into a long
	 *
	 * @param value the value being tested
	 *
	 * @return the long value of the input or -1 if it's not a valid object type
	 */
	private long toLong(Object value) {
		// A non-numeric String throws NumberFormatException out of this method. Null and other
		// types give -1.
		if (value instanceof Number) {
			return ((Number) value).longValue();
		} else if (value instanceof String) {
			return Long.valueOf((String) value).longValue();
		} else {
			return -1;
		}
	} // toLong

	/**
	 * Converts value into a integer
	 *
	 * @param value the value being tested
	 *
	 * @return the integer value of the input or -1 if it's not a valid object type
	 */
	private int toInteger(Object value) {
		// Non-integer Number values are truncated by intValue, e.g. 2.9 becomes 2.
		if (value instanceof Number) {
			return ((Number) value).intValue();
		} else if (value instanceof String) {
			return Integer.valueOf((String) value).intValue();
		} else {
			return -1;
		}
	} // toInteger

	/**
	 * Converts value into a double
	 *
	 * @param value the value being tested
	 *
	 * @return the double value of the input or -1 if it's not a valid object type
	 */
	private double toDouble(Object value) {
		// Only Double and String are parsed. An Integer or Long value falls through and returns
		// -1, like null.
		if (value instanceof Double) {
			return ((Double) value).doubleValue();
		} else if (value instanceof String) {
			return Double.valueOf((String) value).doubleValue();
		} else {
			return -1;
		}
	} // toDouble

	/**
	 * Gets a non null table name from an object
	 *
	 * @param value the value we are getting a name from
	 *
	 * @return a non null name, this may be empty if there's no connotable value or NULL
	 */
	@NonNull
	private String getTableName(Object value) {
		String rv = "";
		if (value instanceof String) {
			rv = (String) value;
		} else if (value instanceof DataSourceInterface) {
			// The table name is the last element of the data source location path.
			String location = ((DataSourceInterface) value).getDataSourceLocation();
			rv = PathUtil.createPathUrl(location).getName();
		} // ifs
		return null == rv ? "" : rv;
	} // getTableName

	/**
	 * Gets a non null library name from an object
	 *
	 * @param value the value we are getting a name from
	 *
	 * @return a non null name, this may be empty if there's no connotable value or NULL
	 */
	@NonNull
	private String getLibraryName(Object value) {
		String rv = "";
		if (value instanceof String) {
			rv = (String) value;
		} else if (value instanceof DataSourceInterface) {
			try {
				String tableLoc = ((DataSourceInterface) value).getDataSourceLocation();
				PathUrl url = PathUtil.createPathUrl(tableLoc);
				// Any failure while resolving metadata leaves the library name empty, even when a
				// table name was found.
				MetadataInterface mi = MetadataUtil.getMetadataByUrl(url);
				if ((null != mi) && (mi instanceof PhysicalTableInterface)) {
					rv = ((PhysicalTableInterface) mi).getSchema().getName();
				}

			} catch (Exception e) {
				// Just nothing
			} // try/catch
		} // ifs
		return null == rv ? "" : rv;
	} // getLibraryName

	/**
	 * Gets a suitable column parameter
	 *
	 * @param value the value we are testing
	 *
	 * @return a string that's either the input string or the column name or empty
	 */
	private String getColumnName(Object value) {
		if (value instanceof String) {
			return (String) value;
		} else if (value instanceof DataSourceColumnInterface) {
			String colName = ((DataSourceColumnInterface) value).getColumnName();
			// Keeps the result non-null so the stored column name is at worst an empty string.
			return colName == null ? "" : colName; // in case a null COLUMN name has snuck in.
		} else {
			return "";
		}
	} // getColumnName

	/**
	 * Converts an input to an enum based on it's ordinal that is in the midrange
	 *
	 * @param <T> the type of the enum
	 * @param value the ordinal value we're coverting
	 * @param defaultValue a default value for the enum (when we're out of bounds)
	 *
	 * @return the enum with the given ordinal, or defaultValue when out of bounds
	 */
	private <T extends Enum<?>> T toEnumFromOrdinal(int value, @NonNull T defaultValue) {
		// The upper bound is the last ordinal of the enum. For PowerSizeNominal that is 2, so
		// values 0..2 map directly.
		return toEnumFromOrdinal(value, defaultValue.getClass().getEnumConstants().length - 1, defaultValue);
	} // toEnumFromOrdinal

	/**
	 * Converts an input to an enum based on it's ordinal that is in the midrange
	 *
	 * @param <T> the type of the enum
	 * @param value the ordinal value we're coverting
	 * @param maxValue the maximum acceptable value of the ordinal of the allowed enums
	 * @param defaultValue a default value for the enum (when we're out of bounds)
	 *
	 * @return the enum with the given ordinal, or defaultValue when out of bounds
	 */
	private <T extends Enum<?>> T toEnumFromOrdinal(int value, int maxValue, @NonNull T defaultValue) {
		// Both bounds are inclusive. A negative value, such as the -1 used for missing numbers,
		// always yields defaultValue.
		if ((0 <= value) && (value <= maxValue)) {
			return (T) defaultValue.getClass().getEnumConstants()[value];
		} else {
			return defaultValue;
		}
	} // toEnumFromOrdinal

	/**
	 * Gets a prompt value from a PromptValuesInterface
	 *
	 * @param pvi the PromptValuesInterface we're working on
	 *
	 * @param e the value we're retrieving
	 *
	 * @return the associated value or null if pvi or e are null or the provided PromptDefinitionInteface is null
	 *
	 * @throws ApplicationException
	 */
	private Object getPromptValue(PromptValuesInterface pvi, Options e) throws ApplicationException {
		if ((null == pvi) || (null == e)) {
			return null;
		}

		try {
			// Options are looked up by enum name, matching the names given to builder calls in
			// PromptHandler.
			PromptDefinitionInterface pdi = pvi.getPromptDefinition(e.name(), true);
			if (null == pdi) {
				return null;
			} else {
				return pvi.getPromptValue(pdi);
			}
		} catch (PromptValueNotFoundException ex) {
			// A missing prompt is not an error. The option is then written with its null-derived
			// default by updateValue.
			if (getLog().isDebugEnabled(7)) {
				getLog().debug(7, "Exception getting prompt value, returning null", new Object[] { ex });
			}
			return null;

		}

	} // getPromptValue

	private boolean hasPromptDefinition(PromptValuesInterface pvi, Options e) {
		if ((null == pvi) || (null == e)) {
			return false;
		}
		try {
			return null != pvi.getPromptDefinition(e.name(), true);
		} catch (Exception ex) {
			return false;
		}
	} // hasPromptDefinition

	/**
	 * Converts the business context object based on the given locale
	 *
	 * @param l
	 *
	 * @return a list of PromptValuesInterface objects suitable for the user interface
	 *
	 * @throws ApplicationException
	 */
	@NonNull
	public List<PromptValuesInterface> toPromptValues(Locale l) throws ApplicationException {
		// With no context, no prompts are produced at all, unlike updateFromPromptValues which
		// starts from a new object.
		if (null == context) {
			return new ArrayList<>(0);
		}

		List<PromptValuesInterface> rv = new ArrayList<>();

		try {
			// Works on copies of the group lists so the static groupMap is never trimmed by one
			// user's licences.
			Map<Enum<?>, List<Enum<?>>> groupMapCp = new HashMap<>();
			try {
				boolean rtdmAvailable = WebAppContext.getMAConfigBean().isInboundInstalled(sid);
				boolean maAvailable = WebAppContext.getMAConfigBean().isMAInstalled(sid);
				boolean moAvailable = WebAppContext.getMAConfigBean().isMOInstalled(sid);

				for (Iterator<Entry<Enum<?>, List<Enum<?>>>> it = groupMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry<Enum<?>, List<Enum<?>>> entry = it.next();
					List<Enum<?>> groupVal = new ArrayList<Enum<?>>();
					groupVal.addAll(entry.getValue());
					if ((rtdmAvailable == false)) {
						if (Groups.OPTIONS.equals(entry.getKey())) {
							groupVal.remove(Groups.REALTIME_OPTIONS);
						}
						if (Groups.CONTROL_GROUPS.equals(entry.getKey())) {
							groupVal.remove(Groups.CG_ABTEST_DECISION_DEFAULTS);
						}
					}
					if ((maAvailable == false)) {
						if (Groups.OPTIONS.equals(entry.getKey())) {
							groupVal.remove(Groups.OPTIMIZATION_OPTIONS);
						}
						if (Groups.CONTROL_GROUPS.equals(entry.getKey())) {
							groupVal.remove(Groups.CG_SELECTION_DEFAULTS);
							groupVal.remove(Groups.CG_ABTEST_SELECTION_DEFAULTS);
						}
					}
					if ((moAvailable == false)) {
						if (Groups.OPTIONS.equals(entry.getKey())) {
							groupVal.remove(Groups.OPTIMIZATION_OPTIONS);
						}
					}
					groupMapCp.put(entry.getKey(), groupVal);
				}

			} catch (Exception e) {
				if (getLog().isDebugEnabled(7)) {
					getLog().debug(7, "Could not validate license - continue", new Object[] { e });
				}
				// If the licence checks fail, every group is offered unfiltered.
				groupMapCp = groupMap;
			}

			PromptHandler ph = new PromptHandler(WebAppContext.getMAConfigBean(), context);

			for (Groups g : BusinessContextPromptAdapter.rootGroups) {
				
				// LASR appears only when the control property is set. CING is hidden when the JVM
				// system property is true, because Boolean.getBoolean reads system properties, not
				// control properties.
				switch (g) {
				case REALTIME_OPTIONS:
					if (!isDecisionServicesInstalled(WebAppContext.getMAConfigBean())) {
						continue;
					} else {
						break;
					}
				case LASR:
					if (null == ControlProperties.getProperty("sas.ci.bc.lasrprops.show")) {
						continue;
					} else {
						break;
					}
				case CING:
					if (Boolean.getBoolean("sas.ci.disable.digital.marketing.integration")) {
						continue;
					} else {
						break;
					}
				default:
					break;
				}
					
				PromptValues values = new PromptValuesBuilder(ph.getLabel(g), l).buildNestedPrompts(groupMapCp, g, ph)
						.constructPromptValues();
				PromptGroupInterface pg = values.getPromptGroup();
				// A root group whose options were all skipped, for example by licence checks,
				// builds an empty group and is left out of the result.
				if (pg != null) {
					if ((pg.getPromptDefinitionsAndSubgroups() != null)
							&& pg.getPromptDefinitionsAndSubgroups().size() > 0) {
						rv.add(values);
					}
				}
			} // for groups
			
		} catch (CIException e) {
			throw new ApplicationException(e);
		}

		return rv;
	} // toPromptValues

	/**
	 * Checks that the given url is a dfESP url without spaces
	 * @param url
	 * @return true if the url is valid
	 */
	private boolean validateESPURL(String url) {
		if(!url.startsWith("dfESP://")) {
			return false;
		} else if(url.substring(8).indexOf(" ")!= -1) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Builds the prompts from the business context
	 *
	 */
	private class PromptHandler extends BasePromptCreator {
		// These are based on the prompts from the server side
		@NonNull
		private final BusinessContextDO context;

		private final MAConfigInterface maConfig;
		/**
		 * Both lists start with an empty string so the UI offers a blank choice and the value list
		 * is never empty.
		 */
		private final List<String> sortedLibrefs = new ArrayList<>();
		private final List<String> sortedDecisionServicesRepositories = new ArrayList<>();
		private boolean maInstalled = true;
		private boolean moInstalled = true;
		private boolean rdmInstalled = true;
		private boolean ciInstalled = true;
		private final boolean lasrDebugEnabled = ControlProperties.getProperty("sas.ci.bc.lasrprops.show") != null;

		/**
		 * Builds a new Prompt handler
		 *
		 */
		public PromptHandler(MAConfigInterface maConfig, @NonNull BusinessContextDO context)
				throws ApplicationException {
			sortedLibrefs.add(""); // non-null default value
			sortedDecisionServicesRepositories.add("");
			this.context = context;
			this.maConfig = maConfig;

			// CI is the only app configuration that enables the ESP and Celebrus prompts.
			ciInstalled = "CI".equals(AppConfigHolder.getAppConfig());
			if (null != maConfig) {
				// This local value reaches the field only inside the try below. If either licence
				// call throws RemoteException, all three flags keep their initial true.
				boolean rdmInstalled = isDecisionServicesInstalled(maConfig);
				List<String> l = maConfig.getLibnames(sid);

				try {
					maInstalled = maConfig.isMAInstalled(sid);
					moInstalled = maConfig.isMOInstalled(sid);
					this.rdmInstalled = rdmInstalled;
				}catch( RemoteException e) {
				}

				if (null != l) {
					sortedLibrefs.addAll(l);
				}

				// Sorted by the current UI locale. The library list is built only when maConfig is
				// non-null.
				Collections.sort(sortedLibrefs, new Comparator<String>() {

					@Override
					public int compare(String o1, String o2) {
						return BaseDO.compareStrings(o1, o2, LocaleHolder.getLocale());
					}

				});

				if (rdmInstalled) {
					List<String> repositories = maConfig.getRDMDecisionServicesRepositoriesDirectly(sid);
					if (null != repositories) {
						sortedDecisionServicesRepositories.addAll(repositories);
					}

					Collections.sort(sortedDecisionServicesRepositories, new Comparator<String>() {
						@Override
						public int compare(String o1, String o2) {
							return BaseDO.compareStrings(o1, o2, LocaleHolder.getLocale());
						}
					});
				}

			} // ifs

		} // PromptHandler

		/**
		 * Sets a two column layout for the control group sections
		 */
		@Override
		public void postStartNestedGroup(PromptValuesBuilder builder, Enum<?> group) throws CIException {
			// Control group sections use a two-column grid. The percentage prompts narrow their
			// span to 1 and then restore it to the grid width.
			Object o = group;
			if (o instanceof Groups) {
				Groups g = (Groups) o;

				switch (g) {
				case CG_SELECTION_DEFAULTS:
				case CG_ABTEST_SELECTION_DEFAULTS:
				case CG_ABTEST_DECISION_DEFAULTS:
					builder.setGridLayoutColumns(2);
					builder.setDefinitionColumnSpan(2);
					break;

				default:
					break;
				} // switch
			} // if
		} // postStartNestedGroup

		@Override
		public PromptType visitBuilderNode(PromptValuesBuilder builder, Enum<?> option) throws CIException {
			Object object = option;
			if (object instanceof Groups) {
				// Groups decide visibility. Options are built here and report HandledByCreator,
				// and any other enum is left to the builder as a plain group.
				if (BusinessContextPromptAdapter.invisibleGroups.contains(option)) {
					return PromptType.InvisibleGroup;
				} else {
					return PromptType.PromptGroupTransparent;
				}
			} else if (object instanceof Options) {
				String label = getLabel(option);
				String name = option.name();
				Options castOption = (Options) object;
				switch (castOption) {

				case MA_APPROVAL_OPEN_AS_READ_ONLY: {
					builder.buildCheckbox(label, name //
							, context.getApprovedCampaignsReadOnly() // default value
							, context.getApprovedCampaignsReadOnly() // current value
					);
				}
					break;

				case MA_SUPPRESS_MOMA_REFRESH:
					
					// The MOMA refresh option needs both the MA and MO licences.
					if (maInstalled && moInstalled) {
						builder.buildCheckbox(label, name //
								, context.getSuppressMomaRefreshDefault() // default value
								, context.getSuppressMomaRefreshDefault() // current value
						);
					}
					break;

				case MA_DO_DTDG_OUTPUTLIB: {
					if (rdmInstalled) {
						String value = context.getRdmTestInterfaceOutputLibRef();
						builder.setLayoutWidth(null) //
								.buildStaticList(label, name, sortedLibrefs, value, value).setWidthToFull();
					}
				}
					break;

				case MA_DO_DTESTDATAGRIDLIBRARY: {
					if (rdmInstalled) {
						String value = context.getRdmTestInterfaceLibRef();
						builder.setLayoutWidth(null) //
								.buildStaticList(label, name, sortedLibrefs, value, value).setWidthToFull();
					}
				}
					break;

				case MA_DO_REPORTEXPORTSLIBRARY: {
					if (maInstalled) {
						try {
							List<String> items = null;

							if (null != maConfig) {
								items = maConfig.getLibList(sid, MAConst.LibRef.MASTATIC);
							}

							if (null == items) {
								items = new ArrayList<>(0);
							}

							builder.setLayoutWidth(null) //
									.buildStaticList(label, name //
											, items //
											, context.getMastaticLibref() //
											, context.getMastaticLibref()) //
									.setWidthToFull();
						} catch (Exception e) {
							throw PromptValuesBuilder.wrap(e);
						}
					}
				}
					break;

				case MA_DO_SELTABLELIBRARY: {
					if (maInstalled) {
						try {
							List<String> items = null;

							if (null != maConfig) {
								items = maConfig.getLibList(sid, MAConst.LibRef.MATABLES);
							}

							if (null == items) {
								items = new ArrayList<>(0);
							}

							builder.setLayoutWidth(null) //
									.buildStaticList(label, name //
											, items //
											, context.getMatablesLibref() //
											, context.getMatablesLibref()) //
									.setWidthToFull();

						} catch (Exception e) {
							throw PromptValuesBuilder.wrap(e);
						}
					}
				}
					break;

				case MA_DO_DECISIONSERVICESREPOSITORY:
					if (rdmInstalled) {
						String value = context.getRdmDecisionServicesRepository();
						builder.setLayoutWidth(null) //
								.buildStaticList(label, name //
										, sortedDecisionServicesRepositories, getDecisionServicesDefaultRepositoryName(), value) //
								.setWidthToFull();
					}
					break;

				case MA_DO_ESP_LOCATIONS: {
					if(ciInstalled && rdmInstalled) {										
						TableUIConfiguration ui = new TableUIConfiguration();
						List<String> espLocations= context.getEspLocations();
						builder.buildDynamicList(label, name, espLocations, null);
					}
					break;
				}
				
				case MA_DO_CELEBRUS_ENABLE: {
					if(ciInstalled && rdmInstalled) {					
						boolean celebrusEnabled = context.getUseCelebrusIntegration();
						builder.buildCheckbox(label, name //
								, false // default value
								, celebrusEnabled // current value
						);
					}
				}
					break;
					
				case MA_DO_CELEBRUS_URI: {
					if(ciInstalled && rdmInstalled) {					
						String value = context.getCelebrusURI();
						builder.buildSizedTextBox(label, name, value, value, "long");
					}
				}
					break;

				case MA_DU_DATA_SET_OPTIONS: {
					String value = getUploadOptions(context, false).getDbdsoptions();
					builder.buildSizedTextBox(label, name, value, value, "long");
				}
					break;

				case MA_DU_APPEND_TO_TABLE_OPTIONS: {
					String value = getUploadOptions(context, false).getDbappoptions();
					builder.buildSizedTextBox(label, name, value, value, "long");
				}
					break;
				case MA_DU_SCHEMA: {
					String value = getUploadOptions(context, false).getDbtempschema();
					builder.setLayoutWidth(null) //
							.buildTextBox(label, name, value, value).setWidthToFull();
				}
					break;
				case MA_DU_USE_TEMPTABLE: {
					boolean value = getUploadOptions(context, false).getDbmstemp();
					builder.buildCheckbox(label, name, value, value);
				}
					break;

				case MA_ETMT_LIBRARY:
					try {
						ExternalTreatmentsRefDO etrdo = getExternalTmtRefDO(context, false);
						DataTableInterface dti = locateDataTable(etrdo.getLibname(), etrdo.getTableName());
						DataSourceInterface ds = builder.toDataSource(dti);
						// Columns are keyed by upper-case name so buildDependentColumn can match
						// stored names without regard to case.
						Map<String, ColumnInterface> columns = new HashMap<>();
						if (null != dti) {
							List<ColumnInterface> tableColumns = dti.getColumns();
							if (null != tableColumns) {
								for (ColumnInterface column : tableColumns) {
									columns.put(column.getName().toUpperCase(), column);
								} // for
							}
						} // if

						// The six column prompts must be built between start and end of the
						// dependent data source so they are tied to the selected table.
						builder.startDependentDataSource(label, name, ds, ds);

						buildDependentColumn(columns, builder, Options.MA_ETMTL_UNIQUE_KEY, etrdo
								.getSurrogateKeyColumn(), 2L);
						buildDependentColumn(columns, builder, Options.MA_ETMTL_CODE, etrdo.getCodeColumn(),
								1L);
						buildDependentColumn(columns, builder, Options.MA_ETMTL_NAME, etrdo.getNameColumn(),
								1L);
						buildDependentColumn(columns, builder, Options.MA_ETMTL_DESCRIPTION, etrdo
								.getDescriptionColumn(), 1L);
						buildDependentColumn(columns, builder, Options.MA_ETMTL_REFERENCE, etrdo.getAssetColumn(),
								1L);
						buildDependentColumn(columns, builder, Options.MA_ETMTL_IMAGE, etrdo.getImageColumn(),
								1L);

						builder.endDependentDataSource();
					} catch (Exception e) {
						throw PromptValuesBuilder.wrap(e);
					}
					break;

				case MA_HO_COUNT: {
					if (maInstalled) {
						// massageNumber turns the -1 "unset" value into null so the prompt shows
						// empty rather than -1. The allowed range starts at 1.
						Long holdoutCount = massageNumber(getCGCDO(context, false).getCount());
						builder //
								.setLayoutWidth(null) //
								.buildCheckedLong(label, name, holdoutCount, holdoutCount, 1L, Long.MAX_VALUE) //
								.setWidthToFull();
					}
				}
					break;

				case MA_HO_DEFAULT_TYPE:
					if (maInstalled) {
						ControlGroupConfigDO cccdo = getCGCDO(context, false);
						HoldoutType type = toEnumFromOrdinal(cccdo.getSizingType(), HoldoutType.T_ERROR.ordinal() - 1
								, HoldoutType.T_COUNT);

						List<ValueItem> values = createValuesFromEnums(HoldoutType_Enum);
						// The values keep their ordinals, so reversing only changes display order:
						// T_COUNT is offered before T_PERCENT.
						Collections.reverse(values);

						builder//
								.buildHorizontalRadioBox(label, name //
										, values //
										, type.ordinal() //
										, type.ordinal());
					}
					break;

				case MA_HO_ENABLE_ALL:
					if (maInstalled) {
						boolean enableAll = getCGCDO(context, false).isEnabled();
						builder //
								.buildCheckbox(label, name //
										, enableAll //
										, enableAll);
					}
					break;

				case MA_HO_PERCENTAGE:
					if (maInstalled) {
						Double percentage = massageNumber(getCGCDO(context, false).getPercentage());
						// The range is 0 exclusive to 50 inclusive with at most 3 decimals. The
						// span is restored to the full grid width after build so later prompts are
						// not left at span 1.
						builder //
								.setLayoutWidth(null) //
								.setDefinitionColumnSpan(1) //
								.buildCustomDoublePrompt(0.0, 50.0) //
								.setMinimumValueInclusive(false) //
								.setMaximumDecimalPlaces(3) //
								.setPromptName(name) //
								.setPromptLabel(label, builder.getLocale()) //
								.setDefaultValue(percentage) //
								.setPromptValue(percentage) //
								.build().setWidthToFull() //
								.setDefinitionColumnSpan(builder.getGridLayoutColumns());
					}
					break;

				case MA_HOABD_PERCENTAGE:
					if (rdmInstalled) {
						double pct = (context != null) ? context.getRdmDefaultChallengerPercentage() : -1;
						Double percentage = massageNumber(pct);
						builder //
								.setLayoutWidth(null) //
								.setDefinitionColumnSpan(1) //
								.buildCustomDoublePrompt(0.0, 50.0) //
								.setMinimumValueInclusive(false) //
								.setMaximumDecimalPlaces(3) //
								.setPromptName(name) //
								.setPromptLabel(label, builder.getLocale()) //
								.setDefaultValue(percentage) //
								.setPromptValue(percentage) //
								.build().setWidthToFull() //
								.setDefinitionColumnSpan(builder.getGridLayoutColumns());
					}
					break;

				case MA_HOABS_COUNT:
					if (maInstalled) {
						Long count = massageNumber(getSelectionCCCDO(context, false).getChallengerCount());
						builder //
								.setLayoutWidth(null) //
								.buildCheckedLong(label, name, count, count, 1L, Long.MAX_VALUE) //
								.setWidthToFull();
					}
					break;

				case MA_HOABS_DEFAULT_TYPE:
					if (maInstalled) {
						ChampionChallengerConfigDO cccdo = getSelectionCCCDO(context, false);
						HoldoutType type = toEnumFromOrdinal(cccdo.getChallengerSizingType()//
								, HoldoutType.T_ERROR.ordinal() - 1, HoldoutType.T_COUNT);

						List<ValueItem> values = createValuesFromEnums(HoldoutType_Enum);
						Collections.reverse(values);

						builder//
								.buildHorizontalRadioBox(label, name //
										, values //
										, type.ordinal() //
										, type.ordinal());
					}
					break;

				case MA_HOABS_PERCENTAGE:
					if (maInstalled) {
						Double percentage = massageNumber(getSelectionCCCDO(context, false).getChallengerPercentage());
						builder //
								.setLayoutWidth(null) //
								.setDefinitionColumnSpan(1) //
								.buildCustomDoublePrompt(0.0, 50.0) //
								.setMinimumValueInclusive(false) //
								.setMaximumDecimalPlaces(3) //
								.setPromptName(name) //
								.setPromptLabel(label, builder.getLocale()) //
								.setDefaultValue(percentage) //
								.setPromptValue(percentage) //
								.build().setWidthToFull() //
								.setDefinitionColumnSpan(builder.getGridLayoutColumns());
					}
					break;

				case MA_PS_ALLOW_OVERRIDE:
					boolean allowOverride = toBoolean(getStatCalc(context, false).getOverride());
					builder //
							.buildCheckbox(label, name //
									, allowOverride//
									, allowOverride);
					break;

				case MA_PS_ALPHA:
					// The context's alpha is shown only if it lies in 0..1. Otherwise the
					// StatisticalCalculatorDO default is shown, matching the check in updateValue.
					double alpha = toDouble(getStatCalc(context, false).getAlpha());

					if (0.0 > alpha || 1.0 < alpha) {
						alpha = toDouble(new StatisticalCalculatorDO().getAlpha());// try and give a default value
					}

					builder //
							.setLayoutWidth(null) //
							.buildCheckedNumeric(label, name, alpha, alpha, 0.0, 1.0) //
							.setWidthToFull();

					break;

				case MA_PS_METHOD: {
					List<ValueItem> valueList = createListFromRaw(StatisticalConst.getLocalizedCalculatorMethods() //
							, StatisticalConst.METHODS_MNEUMONIC);
					String curValue = getStatCalc(context, false).getMethod();
					builder //
							.setLayoutWidth(null) //
							.buildStaticList(label, name, valueList, curValue, curValue) //
							.setWidthToFull();
				}
					break;

				case MA_PS_NOMINAL_POWER: {
					List<ValueItem> valueList = createValuesFromEnums(PowerSizeNominal_Enum);
					// The current value is an Integer ordinal, so it must match the ordinal values
					// from createValuesFromEnums.
					Object curValue = toInteger(getStatCalc(context, false).getNominalPowerLevel());
					builder //
							.setLayoutWidth(null) //
							.buildStaticList(label, name, valueList, curValue, curValue) //
							.setWidthToFull();
				}
					break;

				case MA_RO_AUTO_PUBLISH_ON_SAVE: {
					builder //
							.buildCheckbox(label, name //
									, context.getPublishOnCampaignSave() //
									, context.getPublishOnCampaignSave());
				}
					break;

				case MA_TMT_TD_DISPLAYTREATMENTSBY: {
					List<ValueItem> valueList = createValuesFromEnums(TreatmentDisplayType_Enum);
					int value = context.getTreatmentColumnsShowName() ? //
							TreatmentDisplayType.T_NAME.ordinal() : TreatmentDisplayType.T_CODE.ordinal();

					builder.buildRadioBox(label, name, valueList, value, value);
				}
					break;

				case MA_TMT_TREATMENT_TYPE:
					String ciTreatmentLabel = getLabel(TreatmentTypes.SAS_CI_TREATMENT);
					String externalTreatmentLabel = getLabel(TreatmentTypes.EXTERNAL_TREATMENT);
					boolean isExternal = context.getUseExternalTreatmentList();
					boolean isSAS = !isExternal;

					// The SAS CI choice group is closed at once because it has no nested prompts.
					// The external choice stays open to hold EXTERNAL_TREATMENT_SETTINGS.
					builder.startModalGroup(null, name, PromptValuesBuilder.ModalGroupType.Radio)

							.startModalChoiceGroup(ciTreatmentLabel, TreatmentTypes.SAS_CI_TREATMENT.name(), isSAS,
									isSAS)

							.endNestedGroup()

							.startModalChoiceGroup(externalTreatmentLabel, TreatmentTypes.EXTERNAL_TREATMENT.name(),
									isExternal, isExternal);

					// The static groupMap is passed here. EXTERNAL_TREATMENT_SETTINGS is never
					// filtered by licence, so the copy would hold the same list.
					builder.buildNestedPrompts(groupMap, Groups.EXTERNAL_TREATMENT_SETTINGS, this);

					// The first end closes the external choice group, and the second closes the
					// modal group opened above.
					builder//
							.endNestedGroup() //
							.endNestedGroup(); //
					break;

				case MA_LOGIC_AND_NODE_OPERATE_TYPE: {
					if (maInstalled) {
						List<ValueItem> valueList = createListFromRaw(
								BusinessContextPromptResources.getLocalizedAndNodeRules(), FlowConst.AND_NODE_RULES);
						String curValue = context.getLogicAndNodeOperateType();
						builder //
								.setLayoutWidth(null) //
								.buildStaticList(label, name, valueList, curValue, curValue) //
								.setWidthToFull();
					}
				}
					break;

				case MA_LOGIC_OR_NODE_OPERATE_TYPE: {
					if (maInstalled) {
						List<ValueItem> valueList = createListFromRaw(
								BusinessContextPromptResources.getLocalizedOrNodeRules(), FlowConst.OR_NODE_RULES);
						String curValue = context.getLogicOrNodeOperateType();
						builder //
								.setLayoutWidth(null) //
								.buildStaticList(label, name, valueList, curValue, curValue) //
								.setWidthToFull();
					}
				}
					break;

				case MA_PRIORITIZE_NODE_REMAINDER: {
					if (maInstalled) {
						List<ValueItem> valueList = createListFromRaw(
								BusinessContextPromptResources.getLocalizedEnabledDisabled(), FlowConst.ENABLED_DISABLED);
						String defValue = BusinessContextPromptResources.getLocalizedDisabled();
						String curValue = context.getPrioritizeNodeRemainder();
						builder //
								.setLayoutWidth(null) //
								.buildStaticList(label, name, valueList, defValue, curValue) //
								.setWidthToFull();
					}
				}
					break;

				case MA_FILTER_NODE_REMAINDER: {
					if (rdmInstalled) {
						List<ValueItem> valueList = createListFromRaw(
								BusinessContextPromptResources.getLocalizedEnabledDisabled(), FlowConst.ENABLED_DISABLED);
						String defValue = BusinessContextPromptResources.getLocalizedDisabled();
						String curValue = context.getFilterNodeRemainder();
						builder //
								.setLayoutWidth(null) //
								.buildStaticList(label, name, valueList, defValue, curValue) //
								.setWidthToFull();
					}
				}
					break;

				case MA_LASR_HOSTNAME: {
					if (lasrDebugEnabled) {
						String curValue = context.getLasrHostName();
						builder.setLayoutWidth(null).buildTextBox(label, name, curValue, curValue);
					}
				}
					break;

				case MA_LASR_PORT: {
					if (lasrDebugEnabled) {
						int curValue = context.getLasrPort();
						// A port of -1 means unset and is shown as 0. The prompt accepts 0 to
						// 65535.
						Long defaultValue = ((-1 == curValue) ? Long.valueOf(0) : Long.valueOf(curValue));
						builder.buildCheckedLong(label, name, defaultValue, defaultValue, Long.valueOf(0),
								Long.valueOf(65535));						
					}
				}
					break;

				case MA_LASR_TAG: {
					if (lasrDebugEnabled) {
						String lasrTag = context.getLasrTag();
						builder.setLayoutWidth(null).buildTextBox(label, name, lasrTag, lasrTag);
					}
				}
					break;

				case MA_LASR_KEY: {
					if (lasrDebugEnabled) {
						String lasrKey = context.getLasrKeyCommand();
						builder.setWidthToFull().buildTextBox(label, name, lasrKey, lasrKey);
					}
				}
					break;

				default:
					System.out.println("Unhandled option: " + option);
					break;

				} // switch

				// Options skipped by licence checks also report HandledByCreator, so the builder
				// adds nothing for them.
				return PromptType.HandledByCreator;

			} else {
				return PromptType.PromptGroup;
			} // else
		} // visitBuilderNode

		public String getLabel(Enum<?> e) {
			return BusinessContextPromptResources.getResource(e);
		} // getLabel

		/**
		 * Creates a dependent column in the output
		 *
		 * @param columns a presumably non-null set of columns
		 * @param builder
		 * @param o the options associated with the columns
		 * @param value the value we're storing
		 * @param allowed the allowed type
		 */
		private void buildDependentColumn(@NonNull Map<String, ColumnInterface> columns, //
				@NonNull PromptValuesBuilder builder, @NonNull Options o, String value, long allowed)
				throws CIException {
			String label = getLabel(o);
			// A null stored column name yields no preselected column.
			ColumnInterface ci = null == value ? null : columns.get(value.toUpperCase());
			builder.buildDependentColumn(label, o.name(), ci, ci, allowed);
		} // buildDependentColumn

		/**
		 * Converts a set of enumerations to a value items
		 *
		 * @param sourceEnum
		 * @return a non empty value list
		 */
		@NonNull
		private List<ValueItem> createValuesFromEnums(@NonNull Collection<? extends Enum<?>> sourceEnum) {
			List<ValueItem> rv = new ArrayList<>(sourceEnum.size());

			for (Enum<?> e : sourceEnum) {
				ValueItem vi = new ValueItem();
				vi.setLabel(getLabel(e));
				vi.setValue(e.ordinal());
				rv.add(vi);
			} // for

			return rv;
		} // createValuesFromEnums

		/**
		 * Creates a value list from two sets of input
		 *
		 * @param formatted formatted input; this should be non empty
		 * @param unformatted unformatted input; the shorter of the two inputs determines how many entries are created
		 *
		 * @return a non empty list
		 */
		@NonNull
		private <T> List<ValueItem> createListFromRaw(@NonNull String[] formatted, @NonNull T[] unformatted) {
			// The shorter array sets the length, e.g. 4 labels and 3 values give 3 items.
			final int maxIter = Math.min(unformatted.length, formatted.length);
			final List<ValueItem> rv = new ArrayList<>(maxIter);

			for (int i = 0; i < maxIter; i++) {
				ValueItem vi = new ValueItem();
				vi.setLabel(formatted[i]);
				vi.setValue(unformatted[i]);
				rv.add(vi);
			} // for
			return rv;
		} // createListFromRaw

		/**
		 * Massages a number into either a null value or a suitable value
		 *
		 * @param inputValue
		 * @param <T> the type of number
		 *
		 * @return a null value or a valid value
		 */
		private <T extends Number> T massageNumber(T inputValue) {
			// -1 is the unset value for both counts and percentages. The input must be non-null,
			// since longValue is called on it.
			if ((inputValue instanceof Double) && (-1.0 == inputValue.doubleValue())) {
				return null;
			}
			if (-1 == inputValue.longValue()) {
				return null;
			}
			return inputValue;
		} // massageNumber

	} // PromptHandler

	/**
	 * Gets the log object for this adapter
	 * 
	 * @return non-null Log object
	 * 
	 * @throws ApplicationException
	 */
	protected Log getLog()
			throws ApplicationException {
		// Created lazily on first use and then reused for the life of the adapter.
		if (log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			log = ls.getLog(sid, className);
		}

		return log;
	} // getLog

	private DataTableInterface locateDataTable(String libraryName, String tableName)
			throws CIException {
		try {
			// Either name empty or null means no lookup is tried, and the external treatment
			// prompt then has no data source columns.
			if ((null == libraryName) || libraryName.isEmpty()) {
				return null;
			} else if ((null == tableName) || tableName.isEmpty()) {
				return null;
			}

			// A session for the SID is obtained before the metadata server is searched.
			MASessionHelper.getMASession(sid);
			Filter filter = new Filter("name", 0, libraryName);
			filter.setType("SASLibrary");

			ServerInterface si = ServiceContext.get().getMetadataServer();

			List<SASLibraryInterface> libList = si.search(filter);

			if ((null != libList) && !libList.isEmpty()) {
				// Only the first library found by name is searched. Table names match without
				// regard to case, and null is returned when none matches.
				List<? extends DataTableInterface> tables = libList.get(0).getTables();

				if ((null != tables) && !tables.isEmpty()) {
					DataTableInterface target = null;
					for (DataTableInterface t : tables) {
						if ((null != t) && tableName.equalsIgnoreCase(t.getName())) {
							target = t;
							break;
						} // if
					} // for
					return target;
				} else {
					return null;
				}
			} else {
				return null;
			} // if
		} catch (Exception e) {
			throw PromptValuesBuilder.wrap(e);
		}
	} // locateDataTable

	private boolean isDecisionServicesInstalled(MAConfigInterface maConfig) {
		try {
			// Decision services count as installed only with the inbound licence and a non-null
			// version. Any exception means not installed.
			boolean licensed = maConfig.isInboundInstalled(sid); 
			if (!licensed) {
				return false;
			}
			
			ConfigurationService service = new ConfigurationService();
	        String version = service.getDecisionServicesVersion();
	        if (version != null) {
	        	return true;
	        } else {
	        	return false;
	        }
			
		} catch(Exception e) {
			return false;
		}		
	}

	private String getDecisionServicesDefaultRepositoryName() {
		String name = null;
		try {
			ConfigurationService service = new ConfigurationService();
			// This returns whatever the service gives, including null. The fixed name is used only
			// when the call throws.
			name = service.getDecisionServicesDefaultRepositoryName();
		} catch (Exception e) {
			name = "SASDSDesignRepository";
		}
		
		return name;
	}
} // BusinessContextPromptAdapter
