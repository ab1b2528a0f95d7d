/*
 * Plugs Marketing Automation behavior into the business context lifecycle by overriding the
 * BusinessContextComponent hooks for creating, validating, saving, loading, selecting, counting
 * and choosing. Each hook that needs a session reads the SID from the active ComponentContext
 * under SID_KEY, so a context must be active before these hooks run. On save, UI properties on the
 * BusinessContextVO are folded into a BusinessContextDO through prompt and code-settings adapters,
 * then flattened back into the VO's property map through a BusinessContextRecord. On load and
 * select, updateVo works the other way, filling display properties, notifications, digital
 * marketing integration fields and converted configuration objects from the stored record.
 */
package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextCachingBean;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextPromptAdapter;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.codes.CodeMessages;
import com.ralnoro.analytics.crm.codes.CodeSettingsAdapter;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.inbound.assets.global.DSReportingLibrefGV;
import com.ralnoro.analytics.crm.flow.inbound.assets.global.DSReportingSchemaGV;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.integration.client.IntegrationConnectionType;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.ejb.DiagramToolsHelper;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.ejb.NotificationBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.persistencemanagers.BusinessContextPersistenceManager;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.bctx.BusinessContextComponent;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.bctx.BusinessContextVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextVOWrapper;
import com.ralnoro.ci.services.common.bctx.CINotificationEventVO;
import com.ralnoro.ci.services.common.bctx.CINotificationVO;
import com.ralnoro.ci.services.common.bctx.CodeSettingsVO;
import com.ralnoro.ci.services.common.bctx.MetadataGenerationVO;
import com.ralnoro.ci.services.common.bctx.adapter.BusinessContextDOConverter;
import com.ralnoro.ci.services.common.cireport.CIReportingPromptAdapter;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.error.Errors;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.plugins.ComponentContext;
import com.ralnoro.ci.services.common.prompts.CIPromptUtils;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.util.Names;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The lifecycle hooks report failures as CIException, usually with a localized message; count
 * instead returns 0 on ApplicationException, and beforeChoosing wraps the ApplicationException
 * itself.
 */
public class MABusinessContextComponent extends BusinessContextComponent {
	
	/**
	 * Shared class-level logger: debug output records skipped integrations and connection types
	 * that could not be inferred, and error output records failures before they are rethrown or
	 * swallowed.
	 */
	private static Log logger = LoggingService.getInstance().getLog(MABusinessContextComponent.class);

	/**
	 * Record property names that updateVo copies from the stored record into the VO when a record
	 * exists. retainCodesDuringPaste is the exception: it is read under that name but stored on
	 * the VO as retainCodesOnPaste. Adding a name here makes that record value visible to the UI
	 * on load and select.
	 */
	private static final String[] extraVoProps = {"infoMapName", "informationMapUrl", "notificationEnabled",
			"rdmTestInterfaceLibRef", "retainCodesDuringPaste", "treatmentColumnsShowName", "useExternalTreatmentList", "optimizationScoreNames",
			"espLocations"};
	
	/**
	 * Properties that need to be converted from their Marketing Automation PO 
	 * type as persisted to their Common Intelligence Services VO type expected 
	 * by the UI.
	 */
	private static String[][] conversionProps = {
		{"defaultControlGroupConfigDO", "defaultHoldOutConfig"},
		{"defaultChampionChallengerConfigDO", "defaultChampionChallengerConfig"},
		{"statisticalCalculator", "defaultStatCalcSettings"}
	};

	/**
	 * Key under which the active ComponentContext holds the caller's SID; every hook here that
	 * needs a session looks it up with this key.
	 */
	public static final String SID_KEY = "SID";

	/**
	 * Method to fold Marketing Automation data into the Common Interface Services
	 * BusinessContext object so that it can be persisted as one object 
	 * 
	 * @see com.ralnoro.ci.services.common.bctx.BusinessContextComponent#saving(com.ralnoro.ci.services.common.bctx.BusinessContextVO)
	 */
	public BusinessContextVO saving(BusinessContextVO bcvo) throws CIException {
		// The id is captured before any conversion and restored in the finally block, so whatever
		// the steps below do to the VO, it ends with the caller's id, including when an exception
		// is thrown.
		String id = bcvo.getId();
		try {
			SID sid = (SID)ComponentContext.getActive().get(SID_KEY);

			// Score names are trimmed in place before conversion, so " a " is stored as "a".
			// Without scores the loop is skipped and CollectionUtil.toArrayList receives null.
			List<String> optScores = (List<String>) bcvo.getProperty("optimizationScoreNames");
			if (optScores != null) {
				for (int i = 0; i < optScores.size(); i++) {
					optScores.set(i, optScores.get(i).trim());
				}
			}

			//TODO creating from list so that save can insert values in correct place for later saves 
			bcvo.setProperty("optimizationScoreNames", CollectionUtil.toArrayList(optScores));
			// This DO, not the VO, is what the adapters below update and what is finally flattened
			// into the VO's property map.
			BusinessContextDO targetDO = BusinessContextDOConverter.create(bcvo, BusinessContextDO.class);
			
			// The stored record is loaded before anything is written so the score names can be
			// compared with what was persisted; validateCanModifyOptSettings treats a null record
			// as a new context.
			BusinessContextRecord oldBC = loadExistingBusinessContext(bcvo.getId());
			MAConfigBean config = WebAppContext.getMAConfigBean();
			// Score changes are capability-checked only when isMOInstalled reports true for this
			// session.
			if ( config.isMOInstalled(sid)) {
				validateCanModifyOptSettings(sid, bcvo, oldBC);
			}
			
			// The ma-code-settings-exist flag marks that code settings came in with this save;
			// updateVo reads it on later loads to decide whether default code settings must still
			// be added.
			if ( bcvo.getProperty("codeSettings") != null ) {
				bcvo.setProperty("ma-code-settings-exist", new Boolean(true));
			}

			// The adapter wraps targetDO and returns the DO updated from the interface prompt
			// values sent by the UI; its result replaces targetDO, and the integration values are
			// then written onto that result.
			BusinessContextPromptAdapter adapter = new BusinessContextPromptAdapter(sid, targetDO);
			PromptValuesInterface pvi = (PromptValuesInterface)bcvo.getProperty("BCInterfaceKeyPromptValues");
			targetDO = adapter.updateFromPromptValues(pvi);
			targetDO = this.updateCI360Values(targetDO, bcvo);

			Object codeVOs = bcvo.getProperty("codeSettings");
			if ( null != codeVOs ) {
				// Code settings are merged into the DO only when the property is present; the cast
				// requires the property to hold a List of CodeSettingsVO.
				new CodeSettingsAdapter().addCodeSettingsToDo((List<CodeSettingsVO>)codeVOs, targetDO);
			}

			// A non-empty information map URL is normalized by the data pattern manager and the
			// returned URL is stored on both the DO and the VO, so the saved and displayed values
			// match. A missing or empty URL leaves the DO's converted value untouched.
			String informationMapUrl = (String) bcvo.getProperty("infoMapUrl");
			if ( null != informationMapUrl && !informationMapUrl.isEmpty() ) {
				String mapURL = WebAppContext.getDataPatternManagerBean().validateInformationMapUrl(sid, informationMapUrl);
				targetDO.setInformationMapUrl(mapURL);
				bcvo.setProperty("infoMapUrl", mapURL);
			}

			MetadataGenerationVO mgVO = (MetadataGenerationVO) bcvo.getProperty("metadataGenerationSettings");
			// A null selected metadata library is stored as an empty string rather than null.
			targetDO.setMametaLibref(null == mgVO.selectedMetadataLibrary ? "" : mgVO.selectedMetadataLibrary);

			// Updating the cache is best effort: a missing caching bean is skipped and any failure
			// from scheduleUpdateEntry is only logged at debug level, so the save continues.
			BusinessContextCachingBean bcCacheBean = WebAppContext.getBusinessContextCachingBean();
			if ( bcCacheBean != null ) {
				try {
					bcCacheBean.scheduleUpdateEntry(targetDO.getId(), targetDO.getCode());
				} catch (Exception e) { 
					logger.debug("Failure updating BC information in the BusinessContextCachingBean.", e);
				}
			}

			// The inbound configuration steps run only for the "CI" application config, and only
			// when the inbound component is installed and a decision services version is reported.
			if ( "CI".equals(AppConfigHolder.getAppConfig()) ) {
				boolean isSASDSInstalled = false;

				ConfigurationService service = new ConfigurationService();
				String version = service.getDecisionServicesVersion();
				if ( config.isInboundInstalled(sid) && version != null ) {
					isSASDSInstalled = true;
				}

				if ( isSASDSInstalled ) {
					// configureCelebrus returns null or a list of localized messages; any message
					// aborts the save with a CIException that carries all of them, so the
					// reporting variables below are not deployed.
					List<String> errors = configureCelebrus(sid, targetDO);
					if ( errors != null && errors.size() > 0 ) {
						Locale locale = LocaleHolder.getLocale();
						ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
						throw new CIException(helper.getResource("CelebrusConfigurationSave.invalid.txt"), errors);
					}

					// Reached only when configureCelebrus reported no problems, so reporting
					// global variables are deployed only for a configuration that passed that
					// step.
					configureReportingGlobalVariables(sid, targetDO);
				}
			}
			// The final DO is flattened into a record map that becomes the VO's property set; id,
			// code, name and description are removed first so that only the remaining properties
			// are set through setProperties.
			BusinessContextRecord bcr  = BusinessContextDOConverter.createBusinessContextRecord(targetDO);
			Map<String, Object> properties = bcr.asMap();
			properties.remove("id");
			properties.remove("code");
			properties.remove("name");
			properties.remove("description");
			bcvo.setProperties(properties);
		} 
		catch (Exception e) {
			// Every failure leaves as a CIException wrapping the cause. For an
			// ApplicationException the text comes from its error code: a null code gives the
			// generic error text, a code with arguments is formatted with them, and a code without
			// arguments uses the plain message. Any other exception keeps its own localized
			// message.
			String localizedMessage;

			if ( e instanceof ApplicationException ) {
				ApplicationException applicationException = (ApplicationException)e;
				Locale locale = LocaleHolder.getLocale();
				ErrorCode ec = applicationException.getErrorCode();
				Object[] args = applicationException.getErrorArguments();

				if ( ec == null ) {
					localizedMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.GENERIC_ERROR, locale);
				} else if ( null != args ) {
					localizedMessage = ErrorCodeHelper.getErrorMessage(ec, args, locale);
				} else {
					localizedMessage = ErrorCodeHelper.getErrorMessage(ec, locale);
				}
			} else {
				localizedMessage = e.getLocalizedMessage();
			}

			throw new CIException(localizedMessage, e);
		}
		finally {
			bcvo.setId(id);
		}
		return bcvo;
	}

	/**
	 * Copies digital marketing integration fields from VO properties onto the DO. Each field is
	 * copied only when non-empty, so a blank UI value keeps the DO's converted value instead of
	 * clearing it. When the disable system property is true, Boolean.getBoolean returns true and
	 * the DO comes back unchanged.
	 */
	private BusinessContextDO updateCI360Values(BusinessContextDO targetDO, BusinessContextVO bcvo) { 

		//check to set whether digital marketing integration is enabled or not
		if ( Boolean.getBoolean("sas.ci.disable.digital.marketing.integration") ) {
			logger.debug("Digital Marketing Integration is disabled");
			return targetDO;
		}

		String CINGUsername = (String) bcvo.getProperty("CINGUsername");
		if ( null != CINGUsername && !CINGUsername.isEmpty() ) {
			targetDO.setCINGUsername(CINGUsername);
			bcvo.setProperty("CINGUsername", CINGUsername);
		}

		String CINGPassword = (String) bcvo.getProperty("CINGPassword");
		if ( null != CINGPassword && !CINGPassword.isEmpty() ) {
			targetDO.setCINGPassword(CINGPassword);
			bcvo.setProperty("CINGPassword", CINGPassword);
		}

		String CI360ServerURL = (String) bcvo.getProperty("CI360ServerURL");
		if ( null != CI360ServerURL && !CI360ServerURL.isEmpty() ) {
			targetDO.setCI360ServerURL(CI360ServerURL);
			bcvo.setProperty("CI360ServerURL", CI360ServerURL);
		}

		String CI360LogonServerURL = (String) bcvo.getProperty("CI360LogonServerURL");
		if ( null != CI360LogonServerURL && !CI360LogonServerURL.isEmpty() ) {
			targetDO.setCI360LogonServerURL(CI360LogonServerURL);
			bcvo.setProperty("CI360LogonServerURL", CI360LogonServerURL);
		}

		String CINGTenantName = (String) bcvo.getProperty("CINGTenantName");
		if ( null != CINGTenantName && !CINGTenantName.isEmpty() ) {
			targetDO.setCINGTenantName(CINGTenantName);
			bcvo.setProperty("CINGTenantName", CINGTenantName);
		}

		// Unlike the five fields above, the access point tenant id, client secret, gateway URL and
		// connection type are set on the DO only and are not written back to the VO.
		String accessPointTenantId = (String) bcvo.getProperty("CI360AccesspointTenantId");
		if ( null != accessPointTenantId && !accessPointTenantId.isEmpty() ) {
			targetDO.setCI360AccesspointTenantId(accessPointTenantId);
		}

		String accessPointClientSecret = (String) bcvo.getProperty("CI360AccesspointClientSecret");
		if ( null != accessPointClientSecret && !accessPointClientSecret.isEmpty() ) {
			targetDO.setCI360AccesspointClientSecret(accessPointClientSecret);
		}

		String apiGatewayURL = (String) bcvo.getProperty("CI360APIGatewayURL");
		if ( null != apiGatewayURL && !apiGatewayURL.isEmpty() ) {
			targetDO.setCI360APIGatewayURL(apiGatewayURL);
		}

		String connectionType = (String) bcvo.getProperty("CI360ConnectionType");
		if ( null != connectionType && !connectionType.isEmpty() ) {
			targetDO.setCI360ConnectionType(connectionType);
		}

		return targetDO;
	}

	/**
	 * This method is responsible for providing default Marketing Automation 
	 * specific property values that properly initialize the BusinessContextVO
	 * object for display in the MA UI.
	 * 
	 * @see com.ralnoro.ci.services.common.bctx.BusinessContextComponent#creating(com.ralnoro.ci.services.common.bctx.BusinessContextVO)
	 */
	public BusinessContextVO creating(BusinessContextVO bcvo) throws CIException {
		// Builds the initial VO for a new context: prompt values come from an empty DO, updateVo
		// runs with no record so only defaults are applied, and metadata generation defaults are
		// added last.
		try {
			SID sid = (SID)ComponentContext.getActive().get(SID_KEY);
			updateManagementPrompts(sid, new BusinessContextDO(), bcvo);
			updateVo(sid, bcvo, null);
			// Must follow updateVo, which sets folderEditable to false; for a new context the
			// folder is switched back to editable.
			bcvo.setProperty("folderEditable", new Boolean(true));
			createMetadataGenerationDefaults(sid, bcvo);
			return bcvo;

		} catch (Exception e) {
			// Any failure is logged with its stack trace and rethrown as a CIException carrying
			// only the localized message, without the cause.
			logger.error(e.getMessage(), e);
			throw new CIException(e.getLocalizedMessage());
		}
	}

	/**
	 * Method that allows the Marketing Automation component to validate any values set on the BusinessContextVO object
	 * 
	 * @see com.ralnoro.ci.services.common.bctx.BusinessContextComponent#validating(com.ralnoro.ci.services.common.bctx.BusinessContextVO)
	 */
	public BusinessContextVO validating(BusinessContextVO bcvo) throws CIException {
		// Checks run in a fixed order: the name, code settings, score column names, the
		// information map URL, and then checks on a DO built from the prompt values. The first
		// failure stops validation, so the user sees one category of error at a time.
		Locale locale = LocaleHolder.getLocale();

		try {
			// validateOMRObjectName reports a bad name through IllegalArgumentException, which is
			// turned into a localized validation error that names the rejected value.
			Names.validateOMRObjectName(bcvo.getName(), true);
		} 
		catch(IllegalArgumentException e) {
			throw new CIException(Errors.validationError(bcvo.getName()).toString(locale), e);
		}
		
		try {
			// validateCodeSettings throws a CIException holding one message per problem, which the
			// first catch below rethrows unchanged.
			validateCodeSettings(bcvo);
			
			// Each trimmed score name is checked with ExportHelper.isValidOutputColumnName. On the
			// first invalid name all four naming rules are added and the loop stops, so the user
			// sees the full rule set once; two invalid names still produce exactly four messages.
			List<String> optScores = (List<String>) bcvo.getProperty("optimizationScoreNames");
			if ( optScores != null && optScores.size() > 0 ) {
				List<String> errors = new ArrayList<String>();
				for (String colName : optScores) {
					if ( !ExportHelper.isValidOutputColumnName(colName.trim(), true, 26) ) {
						errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.INVALID_SCORE_COL_NAME_BEGIN_WITH, locale));
						errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.INVALID_SCORE_COL_NAME_NOT_BEGIN_WITH, locale));
						errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.INVALID_SCORE_COL_NAME_LENGTH, locale));
						errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.INVALID_SCORE_COL_NAME_CANNOT_CONTAIN, locale));
						break;
					}
				}
				if ( errors.size() > 0 ) {
					ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
					throw new CIException(helper.getResource("OptimizationSetting.invalidColumns.txt"), errors);
				}
			}

			//TODO removing need for the SID here
			SID sid = (SID)ComponentContext.getActive().get(SID_KEY);

			//SBIP Information Map validation
			String informationMapUrl = (String)bcvo.getProperty("infoMapUrl");

			// Only a non-empty URL is normalized; the normalized value replaces the local one, so
			// validateUploadOptions below checks against the normalized URL.
			try	{
				if ( null != informationMapUrl && !informationMapUrl.isEmpty() ) {
					informationMapUrl = WebAppContext.getDataPatternManagerBean().validateInformationMapUrl(sid, informationMapUrl);
				}
			} catch(Exception e) {
				throw new CIException(e.getLocalizedMessage(), e);
			}

			//TODO could do all of this in here, could call out to a specific connector after passing in specific prompt values
			PromptValuesInterface pvi = (PromptValuesInterface)bcvo.getProperty("BCInterfaceKeyPromptValues");
			// The remaining checks run only when prompt values were submitted; without them the VO
			// is returned after the checks above.
			if ( pvi != null ) {
				// A scratch DO is filled from the prompt values only so its fields can be checked;
				// it is never stored.
				BusinessContextDO targetDO = new BusinessContextDO();
				BusinessContextPromptAdapter adapter = new BusinessContextPromptAdapter(sid, targetDO);

				//just constructing the DO for this is not necessary, but for right now go with it
				targetDO = adapter.updateFromPromptValues(pvi);

				// Problems collected by the adapter while applying prompt values are reported
				// together through makeCIException.
				if ( ProblemReport.hasProblems(adapter.getProblems()) ){
					throw makeCIException(adapter.getProblems());
				}

				//For validation of Celebrus values
				if ( "CI".equals(AppConfigHolder.getAppConfig()) ) {
					// The URI check applies only to the "CI" application config and only when the
					// integration flag on the scratch DO is set.
					if ( targetDO.getUseCelebrusIntegration() ) {
						List<String> errors = validateCelebrus(sid, targetDO.getCelebrusURI());
						if ( errors != null && errors.size() > 0 ) {
							ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
							throw new CIException(helper.getResource("CelebrusConfigurationValidation.invalid.txt"), errors);
						}
					}
				}

				// Upload options are checked against the information map only when at least one of
				// the three database option fields has non-blank text.
				if ( !MAUtil.isStringAllBlank(targetDO.getUploadOptions().getDbdsoptions())
						|| !MAUtil.isStringAllBlank(targetDO.getUploadOptions().getDbappoptions())
						|| !MAUtil.isStringAllBlank(targetDO.getUploadOptions().getDbtempschema())) {
					WebAppContext.getMAConfigBean().validateUploadOptions(sid, informationMapUrl, targetDO.getUploadOptions());
				}

				// The returned tenant name is stored on both the scratch DO and the VO; it is null
				// when the integration is disabled, no connection details were entered, or the
				// credential check was skipped.
				String tenantName = validateDigitalMarketingIntegrationValues(sid, bcvo);
				targetDO.setCINGTenantName(tenantName);
				bcvo.setProperty("CINGTenantName", tenantName);
				
			}
			return bcvo;
		} 
		catch (CIException cie) { 
			// CIException passes through unchanged, ApplicationException is converted by
			// ApplicationException.transform, and anything else is wrapped with its localized
			// message.
			throw cie; 
		}
		catch (ApplicationException e) {
			throw ApplicationException.transform(e);
		}
		catch (Exception e) {
			throw new CIException(e.getLocalizedMessage(), e);
		}
	}

	/*
	 * PLS utility to check the properties
	 */
	private String validateDigitalMarketingIntegrationValues(SID sid, BusinessContextVO bcvo) {
		//read property
		if ( Boolean.getBoolean("sas.ci.disable.digital.marketing.integration") ) {
			// A disabled integration skips every check and yields no tenant name.
			return null;
		}

		//get the mandatory parameter value: connType
		String connType = (String) bcvo.getProperty("CI360ConnectionType");
		// The connection type decides which VO properties are checked. For TENANT_ID, the gateway
		// URL, access point tenant id and client secret take the places of server URL, user name
		// and password, and no logon server URL is required; any other type checks the four user
		// name fields.
		IntegrationConnectionType connTypeEn = IntegrationConnectionType.getIntegrationConnectionTypeEnum(connType);
		logger.debug("Digital Marketing Integration using connection type: " + connType + "/" + connTypeEn);

		//get the values
		String CINGUsername = (String) bcvo.getProperty("CINGUsername");
		String CINGPassword = (String) bcvo.getProperty("CINGPassword");
		String CI360ServerURL = (String) bcvo.getProperty("CI360ServerURL");
		String CI360LogonServerURL = (String) bcvo.getProperty("CI360LogonServerURL");

		//intialize if using the API gateway for the rest call
		boolean useApigw = false; 

		if ( IntegrationConnectionType.TENANT_ID.equals(connTypeEn) ) {

			useApigw = true;
			CI360ServerURL = (String) bcvo.getProperty("CI360APIGatewayURL");
			CINGUsername = (String) bcvo.getProperty("CI360AccesspointTenantId");
			CINGPassword = (String) bcvo.getProperty("CI360AccesspointClientSecret");
			// Cleared so that the credential check below receives no logon server URL for the
			// gateway connection.
			CI360LogonServerURL = null;
		}

		// at least one of the user name, password or server URLs is present 
		if ((null != CINGUsername && !CINGUsername.equals("")) || 
				(null != CINGPassword && !CINGPassword.equals("")) || 
				(null != CI360ServerURL && !CI360ServerURL.equals("")) || 
				(!useApigw && null != CI360LogonServerURL && !CI360LogonServerURL.equals(""))) {
			
			// Are any of them empty strings or null
			// CI 360 - API gateway / Tenant ID does not take a logon server URL
			if (!(null != CINGUsername && !CINGUsername.equals("")) || 
					!(null != CINGPassword && !CINGPassword.equals("")) || 
					!(null != CI360ServerURL && !CI360ServerURL.equals("")) || 
					!(useApigw || null != CI360LogonServerURL && !CI360LogonServerURL.equals(""))) { 
				//if one of Logon server URL, user name, password or server URL is missing, throw error
				//log error
				String errorToLog = "The following Connection Details in the Digital Marketing Integration Tab are missing: ";
				// Builds a log line naming each missing field with the label for the chosen
				// connection type; for example, a TENANT_ID setup with only a gateway URL logs
				// 'Tenant Id' and 'Client secret'. The user sees only the generic localized
				// message thrown below, not this list.
				if (null == CINGUsername || CINGUsername.equals("")) {
					if ( IntegrationConnectionType.TENANT_ID.equals(connTypeEn) ) {
						errorToLog = errorToLog.concat("'Tenant Id' ");
					} else {
						errorToLog = errorToLog.concat("'User' ");
					}
				}
				if (null == CINGPassword || CINGPassword.equals("")) {
					if ( IntegrationConnectionType.TENANT_ID.equals(connTypeEn) ) {
						errorToLog = errorToLog.concat("'Client secret' ");
					} else {
						errorToLog = errorToLog.concat("'Password' ");
					}
				}
				if (null == CI360ServerURL || CI360ServerURL.equals("")) {
					if ( IntegrationConnectionType.TENANT_ID.equals(connTypeEn) ) {
						errorToLog = errorToLog.concat("'SAS Customer Intelligence 360 API Gateway URL' ");
					} else {
						errorToLog = errorToLog.concat("'SAS Customer Intelligence 360 Server URL' ");
					}
				}
				if (!useApigw && (null == CI360LogonServerURL || CI360LogonServerURL.equals(""))) {
					errorToLog = errorToLog.concat("'Logon Server URL' ");
				}
				// The trailing space left by the last label is dropped before the period is
				// appended.
				errorToLog = errorToLog.trim(); 
				errorToLog = errorToLog.concat(".");
				logger.error(errorToLog);

				//prepare the message for display on error page
				Locale locale = LocaleHolder.getLocale();
				String title = ErrorCodeHelper.getErrorMessage(ErrorCode.WEBSERVICEINVOCATION_INVALID_BCCONNECTIONDETAILS, locale);
				throw new CIException(title);
			}
			else {
				String tenantName = null;

				//Invoke the REST call to SAS CI 360 to validate the login credentials
				//unless the skip flag is set
				String skipBCCI360Validation = System.getProperty("sas.ci.skipBCCI360Integration");
				// The check is skipped only when the skip property read above equals "true",
				// ignoring case; no call is made then and the tenant name stays null.
				if ( null == skipBCCI360Validation || !skipBCCI360Validation.equalsIgnoreCase("true")) {

					try {
						// IntegrationUtil returns the tenant name that the caller stores; a
						// UserException from it becomes a localized invalid-credentials
						// CIException.
						tenantName = IntegrationUtil.validateDigitalMarketingIntegrationValues(sid, CINGUsername, CINGPassword, CI360ServerURL, CI360LogonServerURL, connTypeEn);
					} 
					catch(UserException e) {
						boolean throwit = true;

						if (throwit) {
							Locale locale = LocaleHolder.getLocale();
							String title = ErrorCodeHelper.getErrorMessage(ErrorCode.WEBSERVICEINVOCATION_INVALID_CREDENTIALS, locale);

							throw new CIException(title);
						}
					}
				}

				return tenantName;
			}
		}

		// Reached when none of the fields were entered, so an unused integration passes validation
		// without error.
		return null;
	}

	/**
	 * Builds the display VO from a stored record: information map details, integration fields with
	 * an inferred connection type, metadata generation settings with the current library list, an
	 * inbound refresh for the "CI" config, management prompts, and finally updateVo. Any failure
	 * is logged and rethrown as a CIException with only the localized message.
	 */
	public BusinessContextVO loading(BusinessContextRecord bcr, BusinessContextVO bcvo) throws CIException {
		try {

			BusinessContextDO bcdo = BusinessContextDOConverter.create(bcr, BusinessContextDO.class);
			SID sid = (SID)ComponentContext.getActive().get(SID_KEY);

			// Set to empty first so the VO holds a value even when no URL is stored or the map
			// check fails; every Throwable from that check is swallowed.
			bcvo.setProperty("infoMapDetails", "");
			try { //an older mapUrl might not conform to the current format
				String informationMapUrl = bcdo.getInformationMapUrl();
				if ( null == informationMapUrl ) {
					// Records saved under the older key infoMapUrl are read when the DO field is
					// null.
					informationMapUrl = (String)bcr.getProperty("infoMapUrl"); //read the old value
				}
				if ( null != informationMapUrl ) {
					String details = validatingInformationMap(informationMapUrl);				
					bcvo.setProperty("infoMapDetails", details);
				}
			} catch (Throwable err) {}

			if ( !Boolean.getBoolean("sas.ci.disable.digital.marketing.integration") ) {
				
				bcvo.setProperty("CINGUsername", bcdo.getCINGUsername());
				bcvo.setProperty("CINGPassword", bcdo.getCINGPassword());
				bcvo.setProperty("CI360ServerURL", bcdo.getCI360ServerURL());
				bcvo.setProperty("CI360LogonServerURL", bcdo.getCI360LogonServerURL());

				// CI 360 - API gateway / Tenant ID
				bcvo.setProperty("CI360AccesspointTenantId", bcdo.getCI360AccesspointTenantId());
				bcvo.setProperty("CI360AccesspointClientSecret", bcdo.getCI360AccesspointClientSecret());
				bcvo.setProperty("CI360APIGatewayURL", bcdo.getCI360APIGatewayURL());
				// With no stored connection type, the type is inferred from which credential set
				// is complete: all four user name fields give USER_NAME, otherwise all three
				// gateway fields give TENANT_ID. The user name set is tested first, so a record
				// with both sets complete is treated as USER_NAME. If neither is complete the type
				// stays empty and validateTenantString returns null.
				String connType = bcdo.getCI360ConnectionType();
				if ( StringUtil.isEmpty(connType) ) {
					if ( !StringUtil.isEmpty(bcdo.getCI360ServerURL())
							&& !StringUtil.isEmpty(bcdo.getCI360LogonServerURL())
							&& !StringUtil.isEmpty(bcdo.getCINGUsername())
							&& !StringUtil.isEmpty(bcdo.getCINGPassword()) ) {

						connType = IntegrationConnectionType.USER_NAME.getIntegrationConnectionTypeAsString();

					} else if ( !StringUtil.isEmpty(bcdo.getCI360APIGatewayURL())
							&& !StringUtil.isEmpty(bcdo.getCI360AccesspointTenantId())
							&& !StringUtil.isEmpty(bcdo.getCI360AccesspointClientSecret())) {

						connType = IntegrationConnectionType.TENANT_ID.getIntegrationConnectionTypeAsString();

					} else {

						logger.debug("Connection type could not be determined (loading): " + connType);

					}
				}
				bcvo.setProperty("CI360ConnectionType", connType);
				// The stored tenant name is shown only while the credentials for the chosen
				// connection type are complete.
				bcvo.setProperty("CINGTenantName", validateTenantString(bcdo.getCINGTenantName(), connType, bcdo));
			}

			// Stored metadata settings get a fresh library list from the current environment, and
			// a failure here aborts loading; records without stored settings get defaults from
			// createMetadataGenerationDefaults, which falls back to an empty list instead.
			MetadataGenerationVO mgVO = (MetadataGenerationVO) bcr.getProperty("metadataGenerationSettings");
			if ( mgVO != null ) {
				try {
					mgVO.availableMetadataLibraries = WebAppContext.getMAConfigBean().getLibList(sid, MAConst.LibRef.MAMETA);
				} 
				catch (ApplicationException e) {
					logger.error(e.getMessage(), e);
					throw new CIException(e.getLocalizedMessage());
				}
				bcvo.setProperty("metadataGenerationSettings", mgVO);
			}
			else {
				createMetadataGenerationDefaults(sid, bcvo);
			}

			if ( "CI".equals(AppConfigHolder.getAppConfig()) ) {
				// updateCelebrus logs and swallows its own failures, so loading continues even
				// when the inbound refresh fails.
				updateCelebrus(sid, bcdo);
			}

			// Prompts are built from this DO before updateVo, which converts the record again to
			// fill the remaining display fields.
			updateManagementPrompts(sid, bcdo, bcvo);
			updateVo(sid, bcvo, bcr);
			return bcvo;
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new CIException(e.getLocalizedMessage());
		}
	}

	/**
	 * Unlike loading, selecting rebuilds neither prompts nor metadata settings; it switches the
	 * session's context and then calls updateVo. Failures are logged and rethrown as a CIException
	 * with only the localized message.
	 */
	public BusinessContextVO selecting(BusinessContextRecord bcr, BusinessContextVO bcvo) {
		try {
			SID sid = (SID)ComponentContext.getActive().get(SID_KEY);
			// The session switches to this context before the VO is updated.
			WebAppContext.getSecurityManagerBean().switchBusinessContext(sid, bcvo.getId());
			updateVo(sid, bcvo, bcr);

		} 
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new CIException(e.getLocalizedMessage());
		}
		return bcvo;
	}

	/**
	 * Counts objects that belong to a context: the node definitions found by DiagramToolsHelper
	 * plus the objects that MAOMRQueries.getBCObjectCount finds from the calculated items folder
	 * and the root data folder. A context with no root data folder path counts as 0, and any
	 * ApplicationException also yields 0 instead of an error.
	 */
	public int count(BusinessContextConciseVO bcvo) throws CIException {
		int count = 0;
		try {
			String rootDataFolderPath = bcvo.getRootDataFolderPath();
			if ( rootDataFolderPath != null ) {
				SID sid = (SID)ComponentContext.getActive().get(SID_KEY); 

				DiagramToolsHelper helper = new DiagramToolsHelper(WebAppContext.getMAConfigBean());
				count = helper.getAllNodeDefinitionsCount(sid, bcvo.getId());
				PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
				BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);

				// The full path of the context's calculated items folder is the base folder passed
				// to the object query.
				FolderDO folder = persistor.getCalculatedItemsFolder(bcvo.getId());
				String baseFolderName = folder.getFullPathName();
				count += MAOMRQueries.getBCObjectCount(baseFolderName, rootDataFolderPath, bcvo.getId());
			}
			return count;

		} 
		catch (ApplicationException e) {
			return 0;
		}
	}

	/**
	 * Fills the display properties shared by creating, loading and selecting. A null record means
	 * a new context: the DO is empty and the record-copying steps at the end are skipped.
	 * Notifications are defaulted and converted before labels are resolved, so each notification
	 * and event in bcvo.notifications receives a localized label.
	 */
	private void updateVo(SID sid, BusinessContextVO bcvo, BusinessContextRecord bcr) throws Exception {
		BusinessContextDO bcdo = (null == bcr ? new BusinessContextDO() : BusinessContextDOConverter.create(bcr, BusinessContextDO.class));
		ResourceHelper resource = new ResourceHelper(NotificationResources.BUNDLE_NAME, LocaleHolder.getLocale());

		//default notifications
		populateDefaultNotificationVOsToBusinessContext(sid, bcvo);

		//Digital Marketing Integration
		// Please do not make this fancy - just read from the property and set in the business context. 

		if ( !Boolean.getBoolean("sas.ci.disable.digital.marketing.integration") ) {

			bcvo.setProperty("CINGUsername", bcdo.getCINGUsername());
			bcvo.setProperty("CINGPassword", bcdo.getCINGPassword());
			bcvo.setProperty("CI360ServerURL", bcdo.getCI360ServerURL());
			bcvo.setProperty("CI360LogonServerURL", bcdo.getCI360LogonServerURL());

			// CI 360 - API gateway / Tenant ID
			bcvo.setProperty("CI360AccesspointTenantId", bcdo.getCI360AccesspointTenantId());
			bcvo.setProperty("CI360AccesspointClientSecret", bcdo.getCI360AccesspointClientSecret());
			bcvo.setProperty("CI360APIGatewayURL", bcdo.getCI360APIGatewayURL());

			// Same inference as in loading: an empty stored type is derived from whichever
			// credential set is complete, testing the user name fields first.
			String connType = bcdo.getCI360ConnectionType();
			if ( StringUtil.isEmpty(connType) ) {

				if ( !StringUtil.isEmpty(bcdo.getCI360ServerURL())
						&& !StringUtil.isEmpty(bcdo.getCI360LogonServerURL())
						&& !StringUtil.isEmpty(bcdo.getCINGUsername())
						&& !StringUtil.isEmpty(bcdo.getCINGPassword()) ) {

					connType = IntegrationConnectionType.USER_NAME.getIntegrationConnectionTypeAsString();

				} else if ( !StringUtil.isEmpty(bcdo.getCI360APIGatewayURL())
						&& !StringUtil.isEmpty(bcdo.getCI360AccesspointTenantId())
						&& !StringUtil.isEmpty(bcdo.getCI360AccesspointClientSecret())) {

					connType = IntegrationConnectionType.TENANT_ID.getIntegrationConnectionTypeAsString();

				} else {

					logger.debug("Connection type could not be determined (updateVo): " + connType);
				}
			}
			bcvo.setProperty("CI360ConnectionType", connType);
			bcvo.setProperty("CINGTenantName", validateTenantString(bcdo.getCINGTenantName(), connType, bcdo));

		} else {

			logger.debug("Digital Marketing Integration is disabled");

		}

		//convert the updated notifications to BC notifications - if set
		convertToBCNotifications(bcvo);

		List<CINotificationVO> notifVOS = bcvo.notifications;
		if ( notifVOS != null ) {
			for (CINotificationVO notifvo : notifVOS) {

				// Label keys are built from type names: a notification of type T uses T.txt, and
				// an event of type E under note type N uses N.txt and N.E.txt.
				notifvo.label = resource.getResource(notifvo.type + ".txt");
				if ( notifvo.children != null ) {
					for (CINotificationEventVO eventVO : notifvo.children) {
						eventVO.noteLabel = resource.getResource(eventVO.noteType + ".txt");
						eventVO.label = resource.getResource(eventVO.noteType + "." + eventVO.type + ".txt");
					}
				}
			}
		}

		// A loaded or selected context's folder is shown as not editable; creating sets it back to
		// true afterwards.
		bcvo.setProperty("folderEditable", new Boolean(false));

		String informationMapUrl = bcdo.getInformationMapUrl();
		bcvo.setProperty("infoMapUrl", informationMapUrl);
		// getDisplayPath returns an empty string for a missing or empty URL.
		bcvo.setProperty("infoMapPath", getDisplayPath(informationMapUrl));
		// Publishing is offered only when a reporting libref of at least one character is stored.
		bcvo.setProperty("publishSupported", bcdo.getReportingLibref() != null && bcdo.getReportingLibref().length() > 0);

		//Code settings need to be added when missing or not yet stored by MA
		if ( bcvo.getProperty("codeSettings") == null || Boolean.FALSE.equals(bcvo.getProperty("ma-code-settings-exist")) ) {
			new CodeSettingsAdapter(LocaleHolder.getLocale()).addCodeSettingsToVo(sid, bcvo, bcr);
		}

		// Gives the UI an empty score list instead of null.
		if ( bcvo.getProperty("optimizationScoreNames") == null ) {
			bcvo.setProperty("optimizationScoreNames", new ArrayList<String>());
		}

		if (bcr != null) {
			for (String propName : extraVoProps) {
				if ("retainCodesDuringPaste".equals(propName)) {
					bcvo.setProperty("retainCodesOnPaste", bcr.getProperty(propName));
				} else {
					bcvo.setProperty(propName, bcr.getProperty(propName));
				}
			}
			
			// Each pair maps a stored record property to the VO property the UI reads. MAPO values
			// are first resolved to full DOs with an empty reference map, then converted according
			// to their concrete DO type; a value of any other type is not copied.
			for (String[] p : conversionProps) {
				
				Object ob = bcr.getProperty(p[0]);
				if (ob != null) {
					if (ob instanceof MAPO) {
						// Resolve any references to make sure we have full objects
						ob = ((MAPO)ob).toDO(Collections.emptyMap());
					}
					
					if (ob instanceof StatisticalCalculatorDO) {
						bcvo.setProperty(p[1], ((StatisticalCalculatorDO)ob).toStatCalcVO());
					}
					else if (ob instanceof ChampionChallengerConfigDO) {
						ChampionChallengerConfigDO cccDo = (ChampionChallengerConfigDO)ob;
						Object val = cccDo.toChampionChallengerVO(null);
						bcvo.setProperty(p[1], val);
					}
					else if (ob instanceof ControlGroupConfigDO) {
						ControlGroupConfigDO cgcDo = (ControlGroupConfigDO)ob;
						bcvo.setProperty(p[1], cgcDo.toHoldOutConfigVO(null));
					}
				}
			}
		}
	}

	/**
	 * Order matters: stored notifications whose types are defaults but not installed are removed
	 * first, StartNode events are moved into Deployment, and only then is each installed default
	 * converted with toCINotificationVO and passed to
	 * BusinessContextVOWrapper.contributeNotification.
	 */
	protected void populateDefaultNotificationVOsToBusinessContext(SID sid, BusinessContextVO ciServicesBusinessContext) throws ApplicationException {
		NotificationBean nb = WebAppContext.getNotificationBean();
		List<NotificationDO> ndos = nb.getDefaultNotificationsForInstalledComponents(sid);

		filterNotifications(sid, ciServicesBusinessContext, ndos);

		// Works on the bcvo.notifications field, while filterNotifications works on the
		// notifications property.
		migrateStartNodeCategoryToDeploymentCategory(ciServicesBusinessContext.notifications);

		if (ndos != null && ndos.size() > 0) {
			BusinessContextVOWrapper bcWrapper = new BusinessContextVOWrapper(ciServicesBusinessContext);

			for (NotificationDO ndo : ndos) {
				CINotificationVO civoToAdd = ndo.toCINotificationVO();
				bcWrapper.contributeNotification(civoToAdd);
			}
		}
	}

	// Moves the events of the "StartNode" notification into the "Deployment" notification
	public static void migrateStartNodeCategoryToDeploymentCategory(List<CINotificationVO> notifs) {

		// Every StartNode entry is removed from the list even when no Deployment entry exists; if
		// several StartNode entries occur, only the last one's events are moved. Moved events get
		// noteType Deployment, so their label keys follow the Deployment category.
		CINotificationVO deploymentNotif = null;
		CINotificationVO startNodeNotif = null;
		if (notifs != null){
			Iterator<CINotificationVO> iter = notifs.iterator();
			while (iter.hasNext()){
				CINotificationVO notif = iter.next();
				if ("Deployment".equals(notif.type)){
					deploymentNotif = notif;
				}
				if ("StartNode".equals(notif.type)){
					startNodeNotif = notif;
					iter.remove();
				}
			}

			if (deploymentNotif != null && startNodeNotif != null && startNodeNotif.children != null){
				for (CINotificationEventVO notifEvent : startNodeNotif.children){
					notifEvent.noteType = "Deployment";
					deploymentNotif.children.add(notifEvent);
				}
			}
		}
	}

	/**
	 * Removes a stored notification only when its type is among the global defaults but not among
	 * the defaults for installed components; types missing from the default list are kept. Nothing
	 * is filtered when any of the three lists is null or empty.
	 */
	private void filterNotifications(SID sid, BusinessContextVO bcvo, List<NotificationDO> installedList) throws ApplicationException {
		List<CINotificationVO> nvos = (List<CINotificationVO>) bcvo.getProperty("notifications");
		NotificationBean nb = WebAppContext.getNotificationBean();
		List<NotificationDO> defaultList = nb.getDefaultNotifications();
		if (nvos != null && nvos.size() > 0 && defaultList != null && defaultList.size() > 0 && installedList != null && installedList.size() > 0) {
			Iterator<CINotificationVO> iter = nvos.iterator();
			while (iter.hasNext()) {
				CINotificationVO nvo = iter.next();
				if (notificationContainedInList(defaultList, nvo.type) && !notificationContainedInList(installedList, nvo.type)) {
					iter.remove();
				}
			}
		}
	}

	/**
	 * Returns true on the first NotificationDO whose type equals noticeType using a case-sensitive
	 * equals; otherwise false.
	 */
	private boolean notificationContainedInList(List<NotificationDO> noteList, String noticeType) {
		boolean found = false;
		for (NotificationDO ndo : noteList) {
			if (ndo.getType().equals(noticeType)) {
				return true;
			}
		}
		return found;
	}

	/**
	 * Method wraps standard PLS information map validation simply converting it into a CIException
	 */
	public String validatingInformationMap(String informationMapURL) throws CIException {
		// The URL is normalized first, then the diagnostics bean validates the map and returns
		// items; the first item's text becomes the details, and a null or empty result gives an
		// empty string. Any failure is rethrown as a CIException with the cause attached.
		try {
			SID sid = (SID)ComponentContext.getActive().get(SID_KEY); 		//TODO simplify here

			informationMapURL = WebAppContext.getDataPatternManagerBean().validateInformationMapUrl(sid, informationMapURL);
			List<?> items = WebAppContext.getDiagnosticsBean().getAndValidateInformationMap(sid, informationMapURL);
			if ( null == items || items.isEmpty() ) return "";
			String details = items.get(0).toString();

			return details;
		}
		catch(Exception e) {
			throw new CIException(e.getLocalizedMessage(), e);
		}
	}
	/**
	 * Appends the DO's prompt values to the list that CIPromptUtils returns for
	 * BCInterfaceKeyListPromptValues, changing that list in place without setting anything back on
	 * the VO, then adds the reporting prompts.
	 */
	private void updateManagementPrompts(SID sid, BusinessContextDO bcdo, BusinessContextVO bcvo) throws ApplicationException {
		BusinessContextPromptAdapter adapter = new BusinessContextPromptAdapter(sid, bcdo);

		List<PromptValuesInterface> initializedValues = CIPromptUtils.getPromptValuesList(bcvo, "BCInterfaceKeyListPromptValues");
		initializedValues.addAll(adapter.toPromptValues(LocaleHolder.getLocale()));

		addReportingPrompts(bcvo);
	}

	/**
	 * Method that adds the reporting prompts specifically.
	 * @param bcvo
	 */
	private void addReportingPrompts(BusinessContextVO bcvo) {
		// Reporting prompts are added only when the VO already holds a prompt list under
		// BCInterfaceKeyListPromptValues; otherwise nothing is added.
		List<PromptValuesInterface> promptValues = (List<PromptValuesInterface>)bcvo.getProperty("BCInterfaceKeyListPromptValues");
		if ( null != promptValues ) {
			CIReportingPromptAdapter adapter = new CIReportingPromptAdapter(bcvo);
			promptValues.addAll(adapter.toPromptValues(LocaleHolder.get()));
		}
	}

	/**
	 * PathUrl converts a non-empty URL to its display form; null or empty input gives an empty
	 * string, never null.
	 */
	private @NonNull String getDisplayPath(String sbipUrl) {
		if ( null != sbipUrl && !sbipUrl.isEmpty() ) {
			return (new PathUrl(sbipUrl)).getDisplayPath();
		}
		return "";
	}

	/**
	 * Collects every problem from CodeSettingsAdapter.validateSettings and throws one CIException
	 * with a localized heading and the full list; an empty problem list passes.
	 */
	private void validateCodeSettings(BusinessContextVO bcvo) throws CIException {
		List<CodeSettingsVO> settings = (List<CodeSettingsVO>)bcvo.getProperty("codeSettings");
		List<?> errors = new CodeSettingsAdapter().validateSettings(settings);
		if ( !errors.isEmpty() ) {
			String msg = new CodeMessages(LocaleHolder.getLocale()).validationErrors();
			throw new CIException(msg, (List<String>)errors);
		}
	}

	/**
	 * Defaults for a context without stored settings: no selected library, SQL turned off for all
	 * four kinds of metadata, and generation turned on for all four. A failure listing libraries
	 * leaves an empty list instead of aborting.
	 */
	private void createMetadataGenerationDefaults(SID sid, BusinessContextVO bcvo) {
		MetadataGenerationVO mgVO = new MetadataGenerationVO();
		try {
			mgVO.availableMetadataLibraries = WebAppContext.getMAConfigBean().getLibList(sid, MAConst.LibRef.MAMETA);
		}
		catch (ApplicationException e) {
			mgVO.availableMetadataLibraries = new ArrayList<String>();
		}
		mgVO.selectedMetadataLibrary = "";
		mgVO.useSQLForCharacter = false;
		mgVO.useSQLForDateHistogram = false;
		mgVO.useSQLForHistogram = false;
		mgVO.useSQLForNumeric = false;
		mgVO.generateNumeric = true;
		mgVO.generateCharacter = true;
		mgVO.generateHistogram = true;
		mgVO.generateDateHistogram = true;
		bcvo.setProperty("metadataGenerationSettings", mgVO);
	}


	/**
	 * The report must contain problems, otherwise IllegalArgumentException is thrown. The problems
	 * become localized messages under a configuration-invalid heading, and the exception is
	 * returned for the caller to throw.
	 */
	private CIException makeCIException(ProblemReport pr) {
		if ( !ProblemReport.hasProblems(pr) ) {
			throw new IllegalArgumentException();
		}

		List<String> problemReports = ErrorCodeHelper.getErrorMessage(pr, LocaleHolder.getLocale(), true);
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
		return new CIException(helper.getResource("BCConfiguration.invalid.txt"), problemReports);
	}

	/**
	 * Returns null when there is nothing to report, and a one-message list only when the inbound
	 * component is installed and the URI is null or blank after trimming.
	 */
	private List<String> validateCelebrus(SID sid, String uri) throws ApplicationException {
		List<String> errors = null;

		MAConfigBean config = WebAppContext.getMAConfigBean();
		if ( config.isInboundInstalled(sid) && (uri == null || uri.trim().length() == 0) ) {
			Locale locale = LocaleHolder.getLocale();
			errors = new ArrayList<String>();
			errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.CELEBRUS_RESOURCE_URI_NOT_EXISTS, locale));
		}

		return errors;
	}

	/**
	 * Turns the inbound assets problem report into localized messages, one per problem, looked up
	 * by its error code; null means success. An exception becomes a one-element list with its
	 * localized message, so the caller handles both failures the same way.
	 */
	private List<String> configureCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException { 
		List<String> errors = null;

		// Any exception is logged and reported as an error.
		try {
			InboundAssetsInterface inboundAssets = WebAppContext.getInboundAssets();
			ProblemReport pr = inboundAssets.configureCelebrus(sid, bcDO);
			if ( ProblemReport.hasProblems(pr) ) {
				Locale locale = LocaleHolder.getLocale();
				errors = new ArrayList<String>();
				List<MAProblem> problemList = pr.getProblemList();
				for (MAProblem problem : problemList) {
					errors.add(ErrorCodeHelper.getErrorMessage(problem.getErrorCode(), locale));
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			errors = new ArrayList<String>();
			errors.add(e.getLocalizedMessage());
		}

		return errors;
	}

	/**
	 * Deploys the reporting libref and schema global variables only when the DO has a reporting
	 * libref and either no stored context could be loaded or the stored libref differs ignoring
	 * case. For example, changing "rpt" to "RPT" deploys nothing, while a first save deploys both.
	 */
	private void configureReportingGlobalVariables(SID sid, BusinessContextDO bcDO) throws ApplicationException {
		if ( bcDO.getReportingLibref() == null ) {
			return;
		}

		//Check to see if we need to do the deploy operations.
		BusinessContextDO persistedBusinessContext = null;
		try {
			BusinessContextBean businessContextBean = WebAppContext.getBusinessContextBean();
			BusinessContextBundleDO businessContextBundleDO = businessContextBean.load(sid, bcDO.getId(), true);
			persistedBusinessContext = businessContextBundleDO.getBusinessContext();
		} catch (UserException e) {
			//Ignored: the business context may not be persisted yet
		}

		if ( persistedBusinessContext == null
				|| !bcDO.getReportingLibref().equalsIgnoreCase(persistedBusinessContext.getReportingLibref()) ) {

			DSReportingLibrefGV reportingLibrefGV = new DSReportingLibrefGV(sid, bcDO);
			DSReportingSchemaGV reportingSchemaGV = new DSReportingSchemaGV(sid, bcDO);
			// Both variables go to the design server chosen by the DO's decision services
			// repository; each deploy result is only traced, so a false result does not stop the
			// save.
			RDMDesignTime designServer = RDMDesignTimeFactory.getInstance(bcDO.getRdmDecisionServicesRepository());

 			boolean wasDeployed = reportingLibrefGV.deploy(sid, designServer);
			logger.trace("RDM DS Asset " + reportingLibrefGV.getPhysicalName() + " was " + (wasDeployed ? "" : "not ") + "deployed during business context save.");
 			wasDeployed = reportingSchemaGV.deploy(sid, designServer);
			logger.trace("RDM DS Asset " + reportingSchemaGV.getPhysicalName() + " was " + (wasDeployed ? "" : "not ") + "deployed during business context save.");
		}
	}

	//Do not allow choose of a business context when Workflows are running
	public void beforeChoosing() throws CIException {
		// Refuses to choose a context while the session has executing objects, using the
		// BC_NO_CHOOSE_EXECUTION message; a failure reading the session becomes a CIException
		// wrapping it.
		SID sid = (SID)ComponentContext.getActive().get(SID_KEY);
		try {
			MASessionInterface masi = MASessionHelper.getMASession(sid);
			if ( masi.hasExecutingObjects() ) {
				throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.BC_NO_CHOOSE_EXECUTION));
			}
		} catch(ApplicationException ae) {
			throw new CIException(ae);
		}
	}

	/**
	 * Refreshes inbound settings from the DO only when the inbound component is installed and a
	 * decision services version is present, the same condition saving uses; every exception is
	 * logged and swallowed.
	 */
	private void updateCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException {
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			ConfigurationService service = new ConfigurationService();
			String version = service.getDecisionServicesVersion();

			if ( config.isInboundInstalled(sid) && version != null ) {
				InboundAssetsInterface inboundAssets = WebAppContext.getInboundAssets();
				inboundAssets.updateCelebrus(sid, bcDO);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void validateCanModifyOptSettings(SID sid, BusinessContextVO newBC, BusinessContextRecord oldBC) throws Exception {
		// Scores count as unchanged when both lists have the same size and every new name is in
		// the old list, so order does not matter. For example, ["a","b"] against ["b","a"] needs
		// no extra capability. A new context (no record) triggers the check when it has score names.
		boolean scoresEqual = true;
		List<String> newScores = (List)newBC.getProperty("optimizationScoreNames");
		if (oldBC == null) {
			if (!newScores.isEmpty()) {
				scoresEqual = false;
			}
		} 
		else {
			List<String> existingScores = (List)oldBC.getProperty("optimizationScoreNames");
			// A missing list on either side of the comparison counts as a change.
			if ( newScores != null && existingScores != null ) {
				if (newScores.size() == existingScores.size()) {
					for (String score : newScores) {
						if (!existingScores.contains(score)) {
							scoresEqual = false;
							break;
						}
					}
				}
				else {
					scoresEqual = false;
				}
			} 
			else {
				scoresEqual = false;
			}
		}
		if (!scoresEqual) {
			// Only a change reaches the capability check, so a user without
			// MAUseOptimizationPlugin can still save a context whose score names are unchanged.
			CapabilityHelper.requireCapability(null, "MAUseOptimizationPlugin", logger, sid);
		}
	}

	/**
	 * Loads the stored record through a new BusinessContextServiceImpl; saving calls it to compare
	 * score names before the new values are written.
	 */
	private BusinessContextRecord loadExistingBusinessContext(String bcId) {
		BusinessContextService bcService = new BusinessContextServiceImpl(); 
		BusinessContextRecord bcr = (BusinessContextRecord) bcService.load(bcId, true);
		return bcr;
	}

	/**
	 * Replaces a subclass instance with a plain CINotificationVO holding the same label, type and
	 * children; base instances and null come back as they are. Children are copied into a new list
	 * where each subclass event is rebuilt field by field as a plain CINotificationEventVO, while
	 * base events and nulls are reused. Events are rebuilt only when their parent is a subclass
	 * instance.
	 */
	private CINotificationVO convertToBCNotificationVO(CINotificationVO notificationVO) {

		if ( notificationVO != null ) { //convert only instances of subclasses of CINotificationVO
			if ( notificationVO.getClass() != CINotificationVO.class ) {
				CINotificationVO notificationBCVO = new CINotificationVO(); 
				notificationBCVO.label = notificationVO.label;
				notificationBCVO.type = notificationVO.type;

				if ( notificationVO.children != null ) {
					List<CINotificationEventVO> children = new ArrayList<CINotificationEventVO>();
					for ( CINotificationEventVO ciNotificationEvent : notificationVO.children ) {

						if ( ciNotificationEvent != null && ciNotificationEvent.getClass() != CINotificationEventVO.class ) {

							CINotificationEventVO ciNotificationEventBCVO = new CINotificationEventVO();
							ciNotificationEventBCVO.type = ciNotificationEvent.type;
							ciNotificationEventBCVO.label = ciNotificationEvent.label; 
							ciNotificationEventBCVO.noteType = ciNotificationEvent.noteType;
							ciNotificationEventBCVO.noteLabel = ciNotificationEvent.noteLabel;
							ciNotificationEventBCVO.userType = ciNotificationEvent.userType;
							ciNotificationEventBCVO.enabled = ciNotificationEvent.enabled;
							ciNotificationEventBCVO.toList = ciNotificationEvent.toList;
							ciNotificationEventBCVO.ccList = ciNotificationEvent.ccList;						
							children.add(ciNotificationEventBCVO);							
						} else {
							children.add(ciNotificationEvent);
						}
					}

					notificationBCVO.children = children; 
				}

				return notificationBCVO;
			} else {
				return notificationVO;
			}
		}

		return notificationVO;
	}

	/**
	 * Returns a new list only when at least one element is a subclass instance; otherwise the same
	 * reference comes back, as it does for a null or empty list. For example, [base, sub] gives a
	 * new two-element list with the base element reused and the sub element copied.
	 */
	private List<CINotificationVO> convertToBCNotificationVOs(List<CINotificationVO> notificationVOs) {

		if ( CollectionUtil.isEmpty(notificationVOs) ) {
			logger.debug("Empty BC notifications");
			return notificationVOs;
		}

		int cnt = 0;
		for ( CINotificationVO notificationVO : notificationVOs ) {
			if ( notificationVO != null && notificationVO.getClass() != CINotificationVO.class ) {
				//subclass instance that needs to be converted
				cnt++;
			}
		}

		if ( cnt > 0 ) { //if we have any count > 0, we need to replace and need to copy
			List<CINotificationVO> notificationBCVOs = new ArrayList<CINotificationVO>();
			for ( CINotificationVO notificationVO : notificationVOs ) {
				notificationBCVOs.add(convertToBCNotificationVO(notificationVO));
			}
			logger.debug("Updated " + cnt + " BC notifications");
			return notificationBCVOs;
		} else { //if cnt = 0 => no need to replace, we can keep the reference
			logger.debug("BC notifications already up to date");
			return notificationVOs;
		}
	}

	/**
	 * Normalizes notifications in both places the VO holds them: the notifications property and
	 * the notifications field. For the property, nulls and non-CINotificationVO entries are
	 * dropped before conversion, so a list of three holding one string becomes two; a non-list
	 * value is set back unchanged. Any exception is logged as a warning and the VO keeps whatever
	 * was converted up to that point.
	 */
	@SuppressWarnings({ "rawtypes" })
	private void convertToBCNotifications(BusinessContextVO bcvo) {
		if ( bcvo == null ) {
			return;
		}

		try {

			//convert notification values from properties
			if ( bcvo.hasProperty("notifications") ) {
				Object propNotifs = bcvo.getProperty("notifications");
				if ( propNotifs != null && propNotifs instanceof List ) {
					List<CINotificationVO> notificationVOs = new ArrayList<CINotificationVO>();
					List propNotifsList = (List)propNotifs;
					for ( Object objNotification : propNotifsList ) {
						if ( objNotification != null && objNotification instanceof CINotificationVO ) {
							notificationVOs.add((CINotificationVO)objNotification);
						}
					}
					logger.debug("Updating " + notificationVOs.size() + "/" + propNotifsList.size() + " BC properties notifications");
					notificationVOs = convertToBCNotificationVOs(notificationVOs);
					bcvo.setProperty("notifications", notificationVOs);
				} else {
					logger.debug("Notifications in BCVO properties are " + (propNotifs == null ? " not set" : " not a list (" + propNotifs.getClass().getName() + ")") );
					bcvo.setProperty("notifications", propNotifs);
				}
			} else {				
				logger.debug("No notifications in BCVO properties");
			}

			//check to convert notification values from notifications
			bcvo.notifications = convertToBCNotificationVOs(bcvo.notifications);

		} catch (Exception e) {
			logger.warn("There was an error converting BC notifications - continue", e);
		}
	}

	/*
	 * Return the tenant name only when the tenant string is valid: username, password and server url or with client id/secret and API key
	 */
	private String validateTenantString(String currentTenantName, String connType, BusinessContextDO bcdo) {
		// USER_NAME and TENANT_ID match ignoring case; any other non-empty type keeps the tenant
		// name without checking fields, while a null DO or an empty type gives null.
		if ( bcdo != null && !StringUtil.isEmpty(connType) ) {
			if ( IntegrationConnectionType.USER_NAME.getIntegrationConnectionTypeAsString().equalsIgnoreCase(connType) ) {
				if ( StringUtil.isEmpty(bcdo.getCI360ServerURL())
						|| StringUtil.isEmpty(bcdo.getCI360LogonServerURL())
						|| StringUtil.isEmpty(bcdo.getCINGUsername())
						|| StringUtil.isEmpty(bcdo.getCINGPassword()) ) {

					logger.debug("CI 360 user credentials are not set: " + currentTenantName);

					return null;
				} else {
					return currentTenantName;
				}

			} else if ( IntegrationConnectionType.TENANT_ID.getIntegrationConnectionTypeAsString().equalsIgnoreCase(connType) ) {
				if ( StringUtil.isEmpty(bcdo.getCI360APIGatewayURL())
						|| StringUtil.isEmpty(bcdo.getCI360AccesspointTenantId())
						|| StringUtil.isEmpty(bcdo.getCI360AccesspointClientSecret()) ) {

					logger.debug("CI 360 tenant credentials are not set: " + currentTenantName);

					return null;
				} else {
					return currentTenantName;
				}

			} else {
				return currentTenantName;
			}
		} else {
			logger.debug("CI 360 connection type or BC object is not set: " + connType + " (" + currentTenantName + ")");
		}

		return null;
	}
}
