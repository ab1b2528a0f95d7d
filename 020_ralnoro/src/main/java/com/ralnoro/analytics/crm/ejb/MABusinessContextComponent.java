package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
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
import com.ralnoro.analytics.crm.export.client.ExportHelper;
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
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.error.Errors;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.plugins.ComponentContext;
import com.ralnoro.ci.services.common.prompts.CIPromptUtils;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.util.Names;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Business context component for MA.  It hooks into the business context life-cycle
 * through the Component Context mechanism.
 */
public class MABusinessContextComponent extends BusinessContextComponent {
	
	private static Log logger = LoggingService.getInstance().getLog(MABusinessContextComponent.class);
	
	/**
	 * These properties will be persisted for MA BCA, but they are not needed by CI Services.
	 * Add the names of MA BCA-specific properties to this array so that they get transferred
	 * between the CI Services members and the persistence artifacts (i.e., domain objects)
	 * without this class knowing their any other information about them.
	 */
	private static final String[] extraVoProps = new String[] {
		"infoMapName", "informationMapUrl", "notificationEnabled", "rdmTestInterfaceLibRef",
		"retainCodesDuringPaste", "treatmentColumnsShowName", "useExternalTreatmentList",
		"optimizationScoreNames"
	};

	/**
	 * If any MAPO instances are used on BusinessContextRecord, they must be converted to DO
	 * instances before being set on the VO.
	 * 
	 * properties that go in must go in in DO form, but the VOs returned all must be in VO form  :-)
	 * So we have to go to the effort to translate custom VO <--> DO objects here.
	 */
	private static String[][] conversionProps = new String[][] {
		
		{ "defaultControlGroupConfigDO", "defaultHoldOutConfig" },
		{ "defaultChampionChallengerConfigDO", "defaultChampionChallengerConfig" },		
		{ "statisticalCalculator", "defaultStatCalcSettings" },
	};

	/**
	 * Key in the active Component Context under which the MA SID of the current session is found.
	 */
	public static final String SID_KEY = "SID";
	
	/**
	 * This method will get invoked right before a business context is about to be saved.
	 * Errors are propagated as CIException.
	 * 
	 * @param bcvo Business Context VO being used
	 * @return Business Context VO being used
	 * @throws CIException on any failure while preparing the save
	 */
	public BusinessContextVO saving(BusinessContextVO bcvo) throws CIException {
		
		// The id is read before anything can change it, so the finally block can put it back even
		// when setProperties or a conversion replaced it.
		String id = bcvo.getId();
		try {
			SID sid = (SID) ComponentContext.getActive().get(SID_KEY);

			// Optimization Score Names: trim whitespace

			@SuppressWarnings("unchecked") 
			List<String> optScores = (List<String>) bcvo.getProperty("optimizationScoreNames");
			if (optScores != null) {
				for (int i = 0; i < optScores.size(); i++) {
					// Trimming edits the list in place, so it must support set and hold no null
					// entries; a failure here is rethrown below as a CIException.
					optScores.set(i, optScores.get(i).trim());
				}
			}
			bcvo.setProperty("optimizationScoreNames", CollectionUtil.toArrayList(optScores));			
			
			BusinessContextDO targetDO = BusinessContextDOConverter.create(bcvo, BusinessContextDO.class);
			
			//
			// if MO is installed, then check that client has the MAUseOptimizationPlugin capability if
			// they are changing any of the Optimization Settings from their existing values.
			//
			BusinessContextRecord oldBC = loadExistingBusinessContext(bcvo.getId());
			MAConfigBean config = WebAppContext.getMAConfigBean();
			// The comparison runs after the names were trimmed above, so a new " a" matches a
			// stored "a" and differences in whitespace alone never require the capability.
			if (config.isMOInstalled(sid)) {
				validateCanModifyOptSettings(sid, bcvo, oldBC);
			}
			
			// Check if there is any code settings details present in the VO.
			if(bcvo.getProperty("codeSettings") != null){
				// updateVo reads this flag and reloads code settings from metadata only when it is
				// FALSE or no codeSettings exist, so code settings sent by the client are kept.
				bcvo.setProperty("ma-code-settings-exist", new Boolean(true));
			}
			
			// gather any prompt interface property values
			BusinessContextPromptAdapter adapter = new BusinessContextPromptAdapter(sid,targetDO);
			PromptValuesInterface pvi = (PromptValuesInterface) bcvo.getProperty("BCInterfaceKeyPromptValues");
			// The adapter returns the DO to use from here on; every later step must work on this
			// returned instance, not the one built above.
			targetDO = adapter.updateFromPromptValues(pvi);
			
			// code settings
			Object codeVOs = bcvo.getProperty("codeSettings");
			if (null != codeVOs) {
				new CodeSettingsAdapter().addCodeSettingsToDo((List<CodeSettingsVO>)codeVOs, targetDO);
			}
			
			// validate the information map
			String informationMapUrl = (String) bcvo.getProperty("infoMapUrl");
			if (null != informationMapUrl && !informationMapUrl.isEmpty()) {
				// roll any production lib:/ refs to SBIP.  Any 'WORK.'-based refs stay that way.
				String mapURL = WebAppContext.getDataPatternManagerBean().validateInformationMapUrl(sid, informationMapUrl);
				targetDO.setInformationMapUrl(mapURL);
				// The normalized URL goes to both the DO and the VO so the VO shows what is
				// persisted.
				bcvo.setProperty("infoMapUrl", mapURL);
			}
			
			// save off metadata generation settings        
			MetadataGenerationVO mgVO = (MetadataGenerationVO) bcvo.getProperty("metadataGenerationSettings");
			// A metadataGenerationSettings property is required here; a null selected library is
			// stored as an empty string.
			targetDO.setMametaLibref(null==mgVO.selectedMetadataLibrary?"":mgVO.selectedMetadataLibrary);
			
			//
			// Update the entry on the BusinessContextCachingBean.  If any exceptions occur, still
			// continue with successful save.
			//
			BusinessContextCachingBean bcCacheBean = WebAppContext.getBusinessContextCachingBean();
			if(bcCacheBean != null) {
				try {
					// A cache update failure is logged at debug level only and never fails the
					// save.
					bcCacheBean.scheduleUpdateEntry(targetDO.getId(), targetDO.getCode());
				} catch(Exception e) {
					logger.debug("Failure updating BC information in the BusinessContextCachingBean.", new Object[]{e});
				}
			}   
			
			//
			// CI application configuration: if inbound is installed, configure the Celebrus resource
			// settings of the business context.
			//
			if ("CI".equals(AppConfigHolder.getAppConfig())) {
				List<String> errors = configureCelebrus(sid, targetDO);
				// Null or an empty list means the Celebrus configuration succeeded.
				if (errors != null && errors.size() > 0) {
					Locale locale = LocaleHolder.getLocale();
					ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
					throw new CIException(
							helper.getResource("CelebrusConfigurationSave.invalid.txt"), errors);
				}
			}
			
			// now get updated VO properties into the VO
			BusinessContextRecord bcr = BusinessContextDOConverter.createBusinessContextRecord(targetDO);
			Map<String, Object> properties = bcr.asMap();
			// don't overwrite some key new values still in bcVO
			properties.remove("id");
			properties.remove("code");
			properties.remove("name");
			properties.remove("description");
			bcvo.setProperties(properties);
			
		} catch (Exception e) {
			String localizedMessage;
			// ApplicationExceptions are localized through their error code, with GENERIC_ERROR
			// when none is set; any other exception, including a CIException thrown above, is
			// rewrapped with its localized message and kept as the cause.
			if(e instanceof ApplicationException) {				
				ApplicationException applicationException = (ApplicationException) e;
				Locale locale = LocaleHolder.getLocale();
				ErrorCode ec = applicationException.getErrorCode();
				Object[] args = applicationException.getErrorArguments();
				if(ec == null) {
					// if there's an ApplicationException, but with no error code, 
					// we should investigate
					localizedMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.GENERIC_ERROR, locale);
				} else {
					if(null != args) {
						localizedMessage = ErrorCodeHelper.getErrorMessage(ec, args, locale);
					} else {
						localizedMessage = ErrorCodeHelper.getErrorMessage(ec, locale);					
					}
				}
			} else {
				localizedMessage = e.getLocalizedMessage();
			}
			throw new CIException(localizedMessage, e); 
		} finally {
			bcvo.setId(id); // make sure we don't mutate the id when failures occur
		}
		
		return bcvo;
	}

	/**
	 * Before a Business Context is created, we need to set defaults.  This is a one-time chance to seed the 
	 * vo with valid values for properties which don't have defaults, but rather dynamic values from defaults services
	 */
	public BusinessContextVO creating(BusinessContextVO bcvo) throws CIException {		
		try {

			SID sid = (SID) ComponentContext.getActive().get(SID_KEY);

			// create the prompt values
			BusinessContextDO bcdo = new BusinessContextDO();
			updateManagementPrompts(sid, bcdo, bcvo);
			
			updateVo(sid, bcvo, null);
						
			// This must come after updateVo, which always sets folderEditable to false; swapping
			// the two calls would leave a new business context with a non-editable folder.
			bcvo.setProperty("folderEditable", new Boolean(true));
			createMetadataGenerationDefaults(sid, bcvo);
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			// The exception is logged first because the CIException carries only its message, not
			// the cause.
			throw new CIException(e.getLocalizedMessage());
		}
		
		return bcvo;
	}
	
	/**
	 * Used before validating a BC.  Checks the validity of: 
	 * <li>the business context name
	 * <li>the code settings
	 * <li>the optimization score names
	 * <li>the information map, if any
	 * <li>the prompt values, the Celebrus configuration and the database upload options
	 * Validation problems are thrown back as a CIException for presentation in the UI.
	 * 
	 * @param bcvo vo to be evaluated for validation
	 * @return business context that was evaluated
	 * @throws CIException validation errors on the business context
	 */ 
	public BusinessContextVO validating(BusinessContextVO bcvo) throws CIException {
		
		// manually check the business context name
    	Locale locale = LocaleHolder.getLocale();
		try {
			// The name check sits outside the main try so its CIException is not rewrapped below.
			Names.validateOMRObjectName(bcvo.getName(), true);
		} catch (IllegalArgumentException e){
			// just handle the validation error directly
			throw new CIException(Errors.validationError(bcvo.getName()).toString(locale), e);
		}    	

    	try {
			
			// 0. Code settings validation:
    		validateCodeSettings(bcvo);			

    		// 0.1 Optimization Score Names: validation for valid SAS column names
    		@SuppressWarnings("unchecked") 
    		List<String> optScores = (List<String>) bcvo.getProperty("optimizationScoreNames");
    		if (optScores != null && optScores.size() > 0) {
    			List<String> errors = new ArrayList<String>();
    			for (String colName : optScores) {
    				// Names are trimmed before the check, as saving stores them trimmed; every
    				// invalid name is collected before a single exception is thrown.
    				if (!ExportHelper.isValidMOMAColumnName(colName.trim())) {
    					errors.add(
    						ErrorCodeHelper.getErrorMessage(
    							ErrorCode.INVALID_SCORE_COL_NAME,
    							new Serializable[] { colName }, locale));
    				}
    			}
				if (errors.size() > 0) {
					ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
					throw new CIException(
						helper.getResource("OptimizationSetting.invalid.txt"), errors);
				}
    		}
			
			SID sid = (SID) ComponentContext.getActive().get(SID_KEY);         
			
			// 1. validate the information map, if there is one (it is optional):
			String informationMapUrl = (String) bcvo.getProperty("infoMapUrl");
			try {
				// The normalized URL is kept in informationMapUrl because the upload options check
				// below validates against it.
				if (null != informationMapUrl && !informationMapUrl.isEmpty()) {
					
					// roll any production lib:/ refs to SBIP.  Any 'WORK.'-based refs stay that way.
					informationMapUrl = WebAppContext.getDataPatternManagerBean().validateInformationMapUrl(sid, informationMapUrl);
				} 
			} catch(Exception e) {
				throw new CIException(e.getLocalizedMessage(), e);
			}
			
			// 2. make sure we can get our prompts
			PromptValuesInterface pvi = (PromptValuesInterface) bcvo.getProperty("BCInterfaceKeyPromptValues");
			// The prompt, Celebrus and upload checks run only when prompt values are present.
			if (pvi != null) {

				BusinessContextDO targetDO = new BusinessContextDO();
				
				// get the problem reports out of the adapter
				BusinessContextPromptAdapter adapter = new BusinessContextPromptAdapter(sid, targetDO);
				targetDO = adapter.updateFromPromptValues(pvi);
				// Prompt problems are thrown before Celebrus or upload settings are checked.
				if (ProblemReport.hasProblems(adapter.getProblems())) {
				    throw makeCIException(adapter.getProblems());
				}
		        
				//
				// CI application configuration: if Celebrus integration is used, validate the
				// Celebrus resource settings.
				//
				if ("CI".equals(AppConfigHolder.getAppConfig()) && 
						targetDO.getUseCelebrusIntegration()) {

					// if integration is required, then validate its appconfig
					List<String> errors = validateCelebrus(sid, targetDO.getCelebrusURI());
					if (errors != null && errors.size() > 0) {
						ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
						throw new CIException(
							helper.getResource("CelebrusConfigurationValidation.invalid.txt"), errors);
					}
				}

				// Validation check for database upload settings
				if(!MAUtil.isStringAllBlank(targetDO.getUploadOptions().getDbdsoptions()) ||
						!MAUtil.isStringAllBlank(targetDO.getUploadOptions().getDbappoptions()) ||
						!MAUtil.isStringAllBlank(targetDO.getUploadOptions().getDbtempschema())) {
					WebAppContext.getMAConfigBean().validateUploadOptions(sid, informationMapUrl,
							targetDO.getUploadOptions());
				}
			}
		} catch (CIException cie) {
			throw cie;
		} catch(ApplicationException e) {
			throw ApplicationException.transform(e);
		} catch(Exception e) {
			throw new CIException(e.getLocalizedMessage(), e);
		}
		
		return bcvo;
	}

	/**
	 * @param bcr business context record
	 * @return vo to be updated when the business context is being loaded. 
	 */
	public BusinessContextVO loading(BusinessContextRecord bcr, BusinessContextVO bcvo) throws CIException {
		
		//
		// validate the information map and inject the information map details in the VO
		//
		try {
			BusinessContextDO bcdo = (BusinessContextDO)BusinessContextDOConverter.create(bcr, BusinessContextDO.class);
			SID sid = (SID) ComponentContext.getActive().get(SID_KEY);
			// default to empty details; errors while reading them are ignored
			bcvo.setProperty("infoMapDetails", "");
			try {	
				
				String informationMapUrl = bcdo.getInformationMapUrl();
				// Falls back to the infoMapUrl kept on the record while it is still an
				// initialization prompt value.
				if (null == informationMapUrl) { 
					// then it is still set as initialization prompt value
					informationMapUrl = (String) bcr.getProperty("infoMapUrl");
				}
				if (null != informationMapUrl) {
				    String details = validatingInformationMap(informationMapUrl);
				    bcvo.setProperty("infoMapDetails", details);
				}
			} catch (Throwable t) {
				// ignore
			}
			
			
			// try to inject the metadata generation settings
			MetadataGenerationVO mgVO = (MetadataGenerationVO) bcr.getProperty("metadataGenerationSettings");
			if(mgVO != null) {
				try {
					// The stored settings get a fresh list of available libraries; unlike
					// createMetadataGenerationDefaults, a lookup failure here fails the load.
					mgVO.availableMetadataLibraries = 
						WebAppContext.getMAConfigBean().getLibList(sid, MAConst.LibRef.MAMETA);
				} catch (ApplicationException e) {
					logger.error(e.getMessage(), e);
					throw new CIException(e.getLocalizedMessage());
				}
				bcvo.setProperty("metadataGenerationSettings", mgVO);
			} else {
				createMetadataGenerationDefaults(sid, bcvo);
			}
			
			//
			// CI application configuration: if inbound is installed, update the Celebrus resource
			// settings of the business context.
			//
			if ("CI".equals(AppConfigHolder.getAppConfig())) {
				updateCelebrus(sid, bcdo);				
			}
			
			// Prompt values are seeded from the loaded DO before updateVo fills the remaining
			// properties from the record.
			updateManagementPrompts(sid, bcdo, bcvo);
			updateVo(sid, bcvo, bcr);
			
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			throw new CIException(e.getLocalizedMessage());
		}
		
		return bcvo;
	}	
	
	/**
	 * @param bcr business context record
	 * @return vo to be updated when the business context is being selected. 
	 */
    public BusinessContextVO selecting(BusinessContextRecord bcr, BusinessContextVO bcvo) {
    	
    	try {
			SID sid = (SID) ComponentContext.getActive().get(SID_KEY);
			
			// switch the business context
			WebAppContext.getSecurityManagerBean().switchBusinessContext(sid, (bcvo.getId()));    	
			updateVo(sid, bcvo, bcr);
		} catch (Exception e) {      
			logger.error(e.getMessage(), e); 
			throw new CIException(e.getLocalizedMessage());
		} 
		
    	return bcvo;
	}    
    
    /**
     * Get the total count for definitional objects within the business context
     * 
     * @param bcvo business context
     * @return the count of definitional objects
     */
    public int count(BusinessContextConciseVO bcvo) throws CIException {
    	int count = 0;

    	try {
    		
	    	// Without a root data folder path the count stays 0.
	    	if (bcvo.getRootDataFolderPath() != null) {
				SID sid = (SID) ComponentContext.getActive().get(SID_KEY);					    	
				// get a count of all node definitions
				DiagramToolsHelper helper = new DiagramToolsHelper(WebAppContext.getMAConfigBean());
				count = helper.getAllNodeDefinitionsCount(sid, bcvo.getId());
				// now add out-of-diagram definitions that ride on the BC
				PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		        BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
		        FolderDO folder = persistor.getCalculatedItemsFolder(bcvo.getId());
			    String baseFolderName = folder.getFullPathName();
			    // The result is the node definitions plus the objects under the calculated items
			    // folder, for example 12 + 3 = 15.
			    count += MAOMRQueries.getBCObjectCount(baseFolderName, bcvo.getRootDataFolderPath(), bcvo.getId());
	    	}
    	} catch (ApplicationException e) {    		
    		// use count as zero
    		return 0;
    	}   	
	   	return count;
	}
	
	private void updateVo(SID sid, BusinessContextVO bcvo, BusinessContextRecord bcr) throws Exception {
		// With no record an empty DO is used, so infoMapUrl is null, infoMapPath is "" and
		// publishSupported is false.
		BusinessContextDO bcdo = null==bcr?new BusinessContextDO():(BusinessContextDO)BusinessContextDOConverter.create(bcr, BusinessContextDO.class);
		
		// Update notification stuff
    	ResourceHelper resource = 
    		new ResourceHelper(NotificationResources.BUNDLE_NAME, LocaleHolder.getLocale());
    	//Make sure the notification types are up to date.
    	populateDefaultNotificationVOsToBusinessContext(sid, bcvo);

		List<CINotificationVO> notifVOS = bcvo.notifications;
		if(notifVOS != null){
			for(CINotificationVO notifvo : notifVOS){
				notifvo.label = resource.getResource(notifvo.type + ".txt"); //$NON-NLS-1$
				if(notifvo.children != null){
					for(CINotificationEventVO eventVO : notifvo.children){
						eventVO.noteLabel = resource.getResource(eventVO.noteType + ".txt");  //$NON-NLS-1$
						// Event labels use the key noteType.type.txt, for example noteType "a" and
						// type "b" give "a.b.txt".
						eventVO.label = resource.getResource(eventVO.noteType + "." + eventVO.type + ".txt");  //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		
		// the folder is not editable
		bcvo.setProperty("folderEditable", new Boolean(false));

		// copy the information map url
		String informationMapUrl = bcdo.getInformationMapUrl();
		bcvo.setProperty("infoMapUrl", informationMapUrl);	
		// call the display path to shorten 'lib://' URLs from client perspective
		bcvo.setProperty("infoMapPath", getDisplayPath(informationMapUrl));
				
		// Publishing is supported only when a non-empty reporting libref is set.
		bcvo.setProperty("publishSupported", bcdo.getReportingLibref() != null && bcdo.getReportingLibref().length() > 0);

		// if no code settings exist in the vo, then retrieve from metadata
		if (bcvo.getProperty("codeSettings") == null || Boolean.FALSE.equals(bcvo.getProperty("ma-code-settings-exist"))) {
			new CodeSettingsAdapter(LocaleHolder.getLocale()).addCodeSettingsToVo(sid, bcvo, bcr);
		}
		
		// default to an empty list of optimization score names
		if (bcvo.getProperty("optimizationScoreNames") == null) {
			bcvo.setProperty("optimizationScoreNames", new ArrayList<String>());
		}

		// The extra and converted properties are copied only when a record exists, so a new
		// business context gets none of them.
		if(bcr!=null) {
			for(String o : extraVoProps) {
				// for some reason, in MA this is not a BCProperty -- it is not synonymous across all BCC clients like the rest
				if("retainCodesDuringPaste".equals(o))
					bcvo.setProperty("retainCodesOnPaste", bcr.getProperty(o));
				else
					bcvo.setProperty(o, bcr.getProperty(o));
			}

			//
			// Populate conversionProps entries on the VO as their VO equivalents
			//
			for(String[]p : conversionProps) {				
				Object ob = bcr.getProperty(p[0]);
				if(ob!=null) {
					// Persistence objects are first turned into DOs and then into their VO form; a
					// null value or another type leaves the VO property as it was.
					if(ob instanceof MAPO) {
						ob = ((MAPO)ob).toDO(Collections.<String,String>emptyMap());
					}
					if (ob instanceof StatisticalCalculatorDO ) {
						bcvo.setProperty(p[1], ((StatisticalCalculatorDO)ob).toStatCalcVO());
					} else if ( ob instanceof ChampionChallengerConfigDO) {
						ChampionChallengerConfigDO cccDo = (ChampionChallengerConfigDO)ob;
						Object val = cccDo.toChampionChallengerVO(null);
						bcvo.setProperty(p[1], val);
					} else if ( ob instanceof ControlGroupConfigDO) {
						ControlGroupConfigDO cgcDo = (ControlGroupConfigDO)ob;
						bcvo.setProperty(p[1], cgcDo.toHoldOutConfigVO(null));					
					}
				}
			}
		}
	}
	
	/**
	 * Contributes the default notifications of the installed components to the business context.
	 * 
	 * @param ciServicesBusinessContext the business context
	 * @throws ApplicationException - implies there was an problem
	 * getting the notification types.
	 */
	protected void populateDefaultNotificationVOsToBusinessContext(SID sid, 
			BusinessContextVO ciServicesBusinessContext) throws ApplicationException{
		NotificationBean nb = WebAppContext.getNotificationBean();
		List<NotificationDO> ndos = nb.getDefaultNotificationsForInstalledComponents(sid);
		// Notifications are filtered before defaults are contributed, so entries for components
		// that are no longer installed are removed first.
		filterNotifications(sid, ciServicesBusinessContext, ndos);
		if(ndos != null && ndos.size() > 0) {
			BusinessContextVOWrapper bcWrapper = new BusinessContextVOWrapper(ciServicesBusinessContext);
			for(NotificationDO ndo : ndos) {
				CINotificationVO civoToAdd = ndo.toCINotificationVO();
				bcWrapper.contributeNotification(civoToAdd);
			}
		}	
	}
	
	private void filterNotifications(SID sid, BusinessContextVO bcvo,
									 List<NotificationDO> installedList) 
									 throws ApplicationException{		
		@SuppressWarnings("unchecked")
		List<CINotificationVO> nvos = (List<CINotificationVO>)bcvo.getProperty("notifications");
		
		NotificationBean nb = WebAppContext.getNotificationBean();
		List<NotificationDO> defaultList = nb.getDefaultNotifications();
		
		//if the installed list doesn't contain a notification that is in the default list
		//that means that the notification need's down sized.
		if(nvos != null && nvos.size()>0 
			&& defaultList != null && defaultList.size()>0
			&& installedList != null && installedList.size()>0){
			
			Iterator<CINotificationVO> iter = nvos.iterator();
			while(iter.hasNext()){
				CINotificationVO nvo = iter.next();
				// Only notifications whose type appears in the default list can be removed; other
				// types are always kept.
				if (notificationContainedInList(defaultList, nvo.type)) {
					//If the vo and default match but there is no match in installed
					//then the notification needs to be remvoved.
					if(!notificationContainedInList(installedList, nvo.type))
					{
						iter.remove();
					}
				}
			}
		}
	}
	
	private boolean notificationContainedInList(List<NotificationDO> noteList, String noticeType){
		boolean found = false;
		Iterator<NotificationDO> iter = noteList.iterator();
		while(iter.hasNext()){
			NotificationDO ndo = iter.next();
			// Each NotificationDO in the list must have a non-null type.
			if(ndo.getType().equals(noticeType))
			{
				return true;
			}
		}
		return found;
	}
	
	public String validatingInformationMap(String informationMapURL) throws CIException{
		try {
			SID sid = (SID) ComponentContext.getActive().get(SID_KEY);
			
			// roll any production lib:/ refs to SBIP.  Any 'WORK.'-based refs stay that way.
			informationMapURL = WebAppContext.getDataPatternManagerBean().validateInformationMapUrl(sid,informationMapURL);
					    
			List<?> items = WebAppContext.getDiagnosticsBean().getAndValidateInformationMap(sid, informationMapURL);
	    	// Only the first item is reported; no items gives an empty string.
	    	if(null == items || items.isEmpty())
	    		return "";
	    	return items.get(0).toString();
		 } catch (Exception e) {
	    	throw new CIException(e.getLocalizedMessage(), e);
		}
	}
	
	private void updateManagementPrompts(SID sid, BusinessContextDO bcdo, BusinessContextVO bcvo) throws ApplicationException{
		// create adapter, initialize prompt values

		BusinessContextPromptAdapter adapter = new BusinessContextPromptAdapter(sid, bcdo);
		List<PromptValuesInterface> initializedValues = CIPromptUtils.getPromptValuesList(bcvo, "BCInterfaceKeyListPromptValues");
		// Nothing is set back on the VO here; the prompt values reach it only through the list
		// returned for this key.
		initializedValues.addAll(adapter.toPromptValues(LocaleHolder.getLocale()));
	}
	
	@NonNull private String getDisplayPath(String sbipUrl) {
		// Null or empty URLs return "" without reaching PathUrl, which keeps the @NonNull
		// contract.
		if(null == sbipUrl || sbipUrl.isEmpty())
			return "";
		return new PathUrl(sbipUrl).getDisplayPath();
	}
	
	private void validateCodeSettings(BusinessContextVO bcvo) throws CIException {
		@SuppressWarnings("unchecked")
		List<CodeSettingsVO> settings =(List<CodeSettingsVO>) bcvo.getProperty("codeSettings");
		List<?> errors = new CodeSettingsAdapter().validateSettings(settings);
		if(!errors.isEmpty()) {
			String msg = new CodeMessages(LocaleHolder.getLocale()).validationErrors();
			// Every code settings error is passed in the exception's list under a single localized
			// heading.
			throw new CIException(msg, (List<String>)errors);
		}
	}
	
	private void createMetadataGenerationDefaults(SID sid, BusinessContextVO bcvo) {
        MetadataGenerationVO mgVO = new MetadataGenerationVO();
        try {
	        mgVO.availableMetadataLibraries = 
	        	WebAppContext.getMAConfigBean().getLibList(sid, MAConst.LibRef.MAMETA);
        } catch (ApplicationException e) {
	        // A failed library lookup gives an empty list instead of an error, so creating and
	        // loading can continue.
	        mgVO.availableMetadataLibraries = new ArrayList<>();
        }
        // Defaults select no library, turn every kind of generation on and turn SQL off for each.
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
	
    private CIException makeCIException(final ProblemReport pr) {

        // The caller must pass a report that has problems; otherwise an IllegalArgumentException
        // is thrown.
        if (!ProblemReport.hasProblems(pr)) {
        	throw new IllegalArgumentException();
        }
        @SuppressWarnings("rawtypes")
		List problemReports = ErrorCodeHelper.getErrorMessage(pr, LocaleHolder.getLocale(), true);
        // The message is empty because the localized problems travel in the list.
        return new CIException("", problemReports);
    }  
    
	//
	// If inbound is installed, a Celebrus resource URI is required.
	//    
	private List<String> validateCelebrus(SID sid, String uri) throws ApplicationException {

		List<String> errors = null;
		MAConfigBean config = WebAppContext.getMAConfigBean();
		// A URI is required only when inbound is installed; a blank or whitespace-only URI adds
		// one error.
		if (config.isInboundInstalled(sid)) {
			if ((uri == null || uri.trim().length() == 0)) {			
				Locale locale = LocaleHolder.getLocale();
				errors = new ArrayList<String>();
				errors.add(
					ErrorCodeHelper.getErrorMessage(
						ErrorCode.CELEBRUS_RESOURCE_URI_NOT_EXISTS, locale));
			}
		}
	    // Null, not an empty list, means no errors; callers check for both.
	    return errors;
    }
    
	//
	// If inbound is installed and a decision services version is available, configure the
	// Celebrus resource settings through the inbound assets and collect any reported problems.
	//    
	private List<String> configureCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException {

		List<String> errors = null;
		MAConfigBean config = WebAppContext.getMAConfigBean();
		ConfigurationService service = new ConfigurationService();
		String version = service.getDecisionServicesVersion();
		// Celebrus is configured only when inbound is installed and a decision services version
		// exists; otherwise null is returned.
		if (config.isInboundInstalled(sid) && (version != null)) {

			try {
				InboundAssetsInterface inboundAssets = WebAppContext.getInboundAssets();
				ProblemReport pr = inboundAssets.configureCelebrus(sid, bcDO);
				if (ProblemReport.hasProblems(pr)) {
					Locale locale = LocaleHolder.getLocale();
					errors = new ArrayList<String>();
					List<MAProblem> problemList = pr.getProblemList();
					for(MAProblem problem : problemList) {
						// Each problem is reported only by the message for its error code.
						errors.add(ErrorCodeHelper.getErrorMessage(problem.getErrorCode(), locale));
					}
				}
			}
			catch (Exception e) {
				logger.error(e.getMessage(), e);
				errors = new ArrayList<String>();
				errors.add(e.getLocalizedMessage());
			}
		}
	    return errors;
    }
	
    /**
     * Do the necessary checks to make sure we can choose a new business context.  Choosing is
     * blocked while the session has executing objects.
     */
	@Override public void beforeChoosing() throws CIException {
		SID sid = (SID)ComponentContext.getActive().get(SID_KEY);
        try {
	        MASessionInterface masi = MASessionHelper.getMASession(sid);
	        // Choosing a business context is refused while the session has executing objects.
	        if(masi.hasExecutingObjects())
	        	throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.BC_NO_CHOOSE_EXECUTION));
        } catch (ApplicationException ae) {
        	// Failure to get the session also blocks choosing.
        	throw new CIException(ae);
        }
	}
	
	//
	// If inbound is installed and a decision services version is available, update the
	// Celebrus properties of the business context through the inbound assets.
	// Errors are logged only.
	//    
	private void updateCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException {

		try {

			MAConfigBean config = WebAppContext.getMAConfigBean();
			ConfigurationService service = new ConfigurationService();
			String version = service.getDecisionServicesVersion();
			if (config.isInboundInstalled(sid) && (version != null)) {

				InboundAssetsInterface inboundAssets = WebAppContext.getInboundAssets();
				inboundAssets.updateCelebrus(sid, bcDO);
			}
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
    
	//
	// Require the MAUseOptimizationPlugin capability if the client is changing
	// the Optimization Score Names from their existing values.
	//
	private void validateCanModifyOptSettings(
		SID sid, BusinessContextVO newBC, BusinessContextRecord oldBC) throws Exception {
		
		// compare the new score names with those on the existing record

		boolean scoresEqual = true;
		@SuppressWarnings("unchecked") 
		List<String> newScores = (List<String>) newBC.getProperty("optimizationScoreNames");

		// With no stored business context, any non-empty list of score names counts as a change
		// and requires the capability.
		if (oldBC == null) {
			if (!newScores.isEmpty()) {
				scoresEqual = false;
			}
		} else {
			@SuppressWarnings("unchecked") 
			List<String> existingScores = (List<String>) oldBC.getProperty("optimizationScoreNames");
			if (newScores != null && existingScores != null) {
				// Equality is by size and membership only, so order is ignored: stored ["a","b"]
				// and new ["b","a"] need no capability, and ["a","a"] against ["a","b"] also
				// counts as unchanged.
				if (newScores.size() == existingScores.size()) {
					for (String score : newScores) {
						if (!existingScores.contains(score)) {
							scoresEqual = false;
							break;
						}
					}						
				} else {
					scoresEqual = false;
				}
			} else {
				scoresEqual = false;
			}
		}
		
		if (!scoresEqual) {
			CapabilityHelper.requireCapability(
				null, "MAUseOptimizationPlugin", logger, sid);
		}
	}
	
	private BusinessContextRecord loadExistingBusinessContext(String bcId){
		BusinessContextService bcService = new BusinessContextServiceImpl();
		BusinessContextRecord bc = (BusinessContextRecord) bcService.load(bcId, true);		
		return bc;
	}
}
