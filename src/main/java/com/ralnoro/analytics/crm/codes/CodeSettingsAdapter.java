package com.ralnoro.analytics.crm.codes;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.bctx.BusinessContextVO;
import com.ralnoro.ci.services.common.bctx.CodeSettingsVO;
import com.ralnoro.ci.services.common.bctx.adapter.BusinessContextDOConverter;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

/**
 * Converts code settings between {@link BusinessContextDO} and {@link CodeSettingsVO} objects and validates them.
 */
public class CodeSettingsAdapter {

	/**
	 * logger
	 */
	private static Log logger = LoggingService.getInstance().getLog(CodeSettingsAdapter.class);

	/**
	 * Maximum CI-defined name length
	 */
	private static int MAX_CI_NAME_LENGTH = 60;

	/**
	 * Valid special characters
	 */
	private static Set<Character> validSpecialChars = new HashSet<Character>();

	static {
		// '#' is listed here, so it never triggers an invalid-character error, even in static
		// names where it is kept in cleanName.
		validSpecialChars.add('.');
		validSpecialChars.add('_');
		validSpecialChars.add('-');
		validSpecialChars.add('#');
		validSpecialChars.add('.');
	}

	/**
	 * Localized messages
	 */
	private final CodeMessages cm;

	/**
	 * Constructor
	 */
	public CodeSettingsAdapter() {
		// The locale is read from LocaleHolder once, at construction. All messages from this
		// adapter use that locale, even if the holder changes later.
		this.cm = new CodeMessages(LocaleHolder.getLocale());
	}

	/**
	 * Constructor
	 *
	 * @param locale
	 */
	public CodeSettingsAdapter(Locale locale) {
		this.cm = new CodeMessages(locale);
	}

        /**
         * Validates a set of settings. The settings are passed in as V.O.s.
         *
         * @param vos the code settings.
         * @return a list of validation error messages. The list will be empty if there are no validation errors.
         */
    	public List<String> validateSettings(List <CodeSettingsVO> vos) {

            // Messages from all VOs are collected in list order. The list holds no marker of which
            // VO produced each message, and a null vos list throws when iterated.
            List<String> errors = new ArrayList<String>();

            for (CodeSettingsVO vo : vos) {

                errors.addAll(validate(vo));
            }

            return errors;
        }

	/**
	 * Adds the code settings to a V.O.
	 * <p/>
	 * The settings are read from the passed in {@link BusinessContextRecord}. If the
	 * {@link BusinessContextRecord} is null, then default values contained in a newly
	 * instantiated {@link BusinessContextDO} object are used instead.
         *
	 *
         * @param sid
         * @param bcvo
         * @param bcr
         * @throws CIException if an error occurs
         */
	public void addCodeSettingsToVo(final SID sid, BusinessContextVO bcvo, BusinessContextRecord bcr) throws CIException {
		// Both flags default to true. If the configuration lookup throws either caught exception,
		// every code type is still added.
		boolean maInstalled = true;
		boolean rdmInstalled = true;
		// An existing "codeSettings" list is updated in place. Any other entries it holds are
		// kept, and a new list is created and stored only when the property is absent.
		Object obj = bcvo.getProperty("codeSettings");
		List<CodeSettingsVO> codeVos = null;
		if (obj != null) {
			codeVos = (List<CodeSettingsVO>) obj;
		} else {
			codeVos = new ArrayList<CodeSettingsVO>();
			bcvo.setProperty("codeSettings", codeVos);
		}

		BusinessContextDO bcdo;
		// With no record, the defaults of a fresh BusinessContextDO are returned as the settings.
		if (bcr == null) {
			bcdo = new BusinessContextDO();
		} else {
			try {
				bcdo = BusinessContextDOConverter.create(bcr, BusinessContextDO.class);
			} catch (Exception e) {
				// The original exception is logged with its stack trace. Only its localized
				// message goes into the CIException.
				logger.error(e.getMessage(), e);
				throw new CIException(e.getLocalizedMessage());
			}
		}

		try {
			MAConfigInterface maConfig = WebAppContext.getMAConfigBean();
			maInstalled = maConfig.isMAInstalled(sid);
			rdmInstalled = maConfig.isInboundInstalled(sid);
		} catch (RemoteException re) {
			// Do nothing
		} catch (ApplicationException ae) {
			// Do nothing
		}

		// The order of these calls sets the order in which new ids are appended. Ids already in
		// the list keep their position.
		if (maInstalled) {
			setCodeSetting(campaignGroupCode(bcdo), codeVos);
			setCodeSetting(communicationCode(bcdo), codeVos);
		}

		if (rdmInstalled) {
			// The treatment campaign code appears only when inbound is installed and the
			// application config is "CI".
			if ("CI".equals(AppConfigHolder.getAppConfig())) {
				setCodeSetting(treatmentCampaignSetCode(bcdo), codeVos);
			}
			setCodeSetting(replyCode(bcdo), codeVos);
		}
		setCodeSetting(campaignCode(bcdo), codeVos);
		setCodeSetting(cellCode(bcdo), codeVos);
		setCodeSetting(controlGroupCode(bcdo), codeVos);
		setCodeSetting(packageCode(bcdo), codeVos);
		setCodeSetting(treatmentCode(bcdo), codeVos);
	}

	/**
	 * Adds the code settings to the passed in {@link BusinessContextDO}.
         *
         * @param vos the code settings
         * @param bcdo the business context.
         * @throws CIException if an error occurs
         */
	public void addCodeSettingsToDo(List<CodeSettingsVO> vos, BusinessContextDO bcdo) throws CIException {
            // VOs whose id matches none of these are ignored. If an id appears twice, the later
            // VO's values overwrite the earlier ones.
            for (CodeSettingsVO vo : vos) {
                if ("campaignCode".equals(vo.id)) {
                    campaignCode(vo, bcdo);
                } else if ("cellCode".equals(vo.id)) {
                    cellCode(vo, bcdo);
                } else if ("communicationCode".equals(vo.id)) {
                    communicationCode(vo, bcdo);
                } else if ("replyCode".equals(vo.id)) {
                    replyCode(vo, bcdo);
                } else if ("treatmentCode".equals(vo.id)) {
                    treatmentCode(vo, bcdo);
                } else if ("packageCode".equals(vo.id)) {
                    packageCode(vo, bcdo);
                } else if ("campaignGroupCode".equals(vo.id)) {
                    campaignGroupCode(vo, bcdo);
                } else if ("treatmentCampaignCode".equals(vo.id)) {
                    treatmentCampaignSetCode(vo, bcdo);
                } else if ("holdoutCode".equals(vo.id)) {
                    controlGroupCode(vo, bcdo);

                }
            }
	}

	/**
	 * Converts the {@link BusinessContextDO} campaign group code attributes to a {@link CodeSettingsVO}
	 *
         * @param bcdo
         * @return code settings V.0
         */
	private CodeSettingsVO campaignGroupCode(BusinessContextDO bcdo) {
            CodeSettingsVO vo = new CodeSettingsVO();
            vo.codeFormat = bcdo.getDefaultCampaignGroupCodeFormat();
            vo.codeEditable = bcdo.isUserCanEditCampaignGroupCodes();
            vo.codeGenerated = bcdo.isAutoGenerateCampaignGroupCodes();
            vo.id = "campaignGroupCode";
            vo.name = cm.getTypeName("campaignGroupCode");
            vo.nameFormat = bcdo.getDefaultCampaignGroupNameFormat();

            return vo;
	}

	/**
	 * Converts the {@link CodeSettingsVO} campaign group code settings and converts them to {@link BusinessContextDO}
	 * entries. The VO passed in must not be null.
	 *
         * @param vo
         * @param bcdo
         */
	private void campaignGroupCode(CodeSettingsVO vo, BusinessContextDO bcdo) {
            bcdo.setDefaultCampaignGroupCodeFormat(vo.codeFormat);
            bcdo.setUserCanEditCampaignGroupCodes(vo.codeEditable);
            bcdo.setAutoGenerateCampaignGroupCodes(vo.codeGenerated);
            bcdo.setDefaultCampaignGroupNameFormat(vo.nameFormat);
            bcdo.setAutoGenerateCampaignGroupCodes(vo.codeGenerated);

	}

	/**
	 * Creates a {@link CodeSettingsVO} with the treatment campaign set data in it. See {@link CodeSettingsAdapter#treatmentCampaignSetCode(CodeSettingsVO, BusinessContextDO)}
	 * for details about the settings.
	 *
         * @param bcdo
         * @return code settings V.O.
         */
	private CodeSettingsVO treatmentCampaignSetCode(BusinessContextDO bcdo) {
            CodeSettingsVO vo = new CodeSettingsVO();
            // This type is shown as read-only: its code and settings cannot be edited, and code
            // generation is not offered.
            vo.codeEditable = false;
            // The generated flag mirrors the campaign group setting. The matching setter stores
            // only the name format, so this flag is never written back from this VO.
            vo.codeGenerated = bcdo.isAutoGenerateCampaignGroupCodes();
            vo.codeSettingsEditable = false;
            vo.codeGenerationSupported = false;
            vo.id = "treatmentCampaignCode";
            vo.name = cm.getTypeName("treatmentCampaignCode");
            vo.nameFormat = bcdo.getDefaultTreatmentCampaignSetNameFormat();
            vo.nameFormatSupported = true;

            return vo;
	}

	/**
	 * Takes the name format from the settings V.O. and stores it in the {@link BusinessContextDO}.
	 *
         * @param vo
         * @param bcdo
         */
	private void treatmentCampaignSetCode(CodeSettingsVO vo, BusinessContextDO bcdo) {
            // Only the name format is stored. The other fields of the VO are ignored here.
            bcdo.setDefaultTreatmentCampaignSetNameFormat(vo.nameFormat);
	}

	/**
	 * Creates a V.O. and populates it with campaign code settings. See {@link CodeSettingsAdapter#campaignCode(CodeSettingsVO, BusinessContextDO)} for information
	 * about which settings.
	 *
         * @param bcdo
         * @return code settings V.0
         */
	private CodeSettingsVO campaignCode(BusinessContextDO bcdo) {
            CodeSettingsVO vo = new CodeSettingsVO();
            vo.codeFormat = bcdo.getDefaultCampaignCodeFormat();
            vo.codeEditable = bcdo.isUserCanEditCampaignCodes();
            vo.codeGenerated = bcdo.isAutoGenerateCampaignCodes();
            vo.id = "campaignCode";
            vo.name = cm.getTypeName("campaignCode");
            vo.nameFormat = bcdo.getDefaultCampaignNameFormat();

            return vo;
	}

	/**
	 * Takes the campaign code setting V.O. and stores its values in the BusinessContextDO passed into this method.
	 *
         * @param vo
         * @param bcdo
         */
	private void campaignCode(CodeSettingsVO vo, BusinessContextDO bcdo) {
		bcdo.setDefaultCampaignCodeFormat(vo.codeFormat);
		bcdo.setUserCanEditCampaignCodes(vo.codeEditable);
		bcdo.setDefaultCampaignNameFormat(vo.nameFormat);
		bcdo.setAutoGenerateCampaignCodes(vo.codeGenerated);
	}

	/**
	 * Creates a V.O. and populates it with communication code settings.
     *
     * @param bcdo
     * @return code settings V.0
	 */
	private CodeSettingsVO communicationCode(BusinessContextDO bcdo) {
		CodeSettingsVO vo = new CodeSettingsVO();
		vo.codeFormat = bcdo.getDefaultCommunicationCodeFormat();
		vo.codeEditable = bcdo.isUserCanEditCommunicationCodes();
		vo.codeGenerated = bcdo.isAutoGenerateCommunicationCodes();
		vo.id = "communicationCode";
		// Communication codes have no name format, so nameFormat is left unset.
		vo.nameFormatSupported = false;
		vo.name = cm.getTypeName("communicationCode");

		return vo;
	}

	/**
	 * Takes the communication code setting V.O. and stores its values in the BusinessContextDO passed into this method.
     *
     * @param vo
     * @param bcdo
	 */
	private void communicationCode(CodeSettingsVO vo, BusinessContextDO bcdo) {
		bcdo.setDefaultCommunicationCodeFormat(vo.codeFormat);
		bcdo.setUserCanEditCommunicationCodes(vo.codeEditable);
		bcdo.setAutoGenerateCommunicationCodes(vo.codeGenerated);
	}

	/**
	 * Gets the reply code V.O. and sets its format and editable status
     *
     * @param bcdo
     * @return code settings V.0
	 */
	private CodeSettingsVO replyCode(BusinessContextDO bcdo) {
		CodeSettingsVO vo = new CodeSettingsVO();
		vo.codeFormat = bcdo.getDefaultReplyCodeFormat();
		vo.codeEditable = bcdo.isUserCanEditReplyCodes();
		vo.codeGenerated = bcdo.isAutoGenerateReplyCodes();
		vo.id = "replyCode";
		vo.name = cm.getTypeName("replyCode");
		vo.nameFormatSupported = false;

		return vo;
	}

	/**
	 * Gets the format and editable status out of the {@link CodeSettingsVO} object and sets them in the {@link BusinessContextDO} object.
     *
     * @param vo
     * @param bcdo
	 */
	private void replyCode(CodeSettingsVO vo, BusinessContextDO bcdo) {
		bcdo.setDefaultReplyCodeFormat(vo.codeFormat);
		bcdo.setUserCanEditReplyCodes(vo.codeEditable);
		bcdo.setAutoGenerateReplyCodes(vo.codeGenerated);
	}

	/**
	 * Converts the {@link BusinessContextDO} cell code attributes to a {@link CodeSettingsVO}
	 *
     * @param bcdo
     * @return code settings V.0
	 */
	private CodeSettingsVO cellCode(BusinessContextDO bcdo) {
		CodeSettingsVO vo = new CodeSettingsVO();
		vo.codeFormat = bcdo.getDefaultCellCodeFormat();
		vo.codeEditable = bcdo.isUserCanEditCellCodes();
		vo.codeGenerated = bcdo.isAutoGenerateCellCodes();
		// The cell code is the only type here that explicitly marks its settings as editable.
		vo.codeSettingsEditable = true;
		vo.nameFormatSupported = false;
		vo.id = "cellCode";
		vo.name = cm.getTypeName("cellCode");

		return vo;
	}

	/**
	 * Converts the {@link CodeSettingsVO} cell code settings and converts them to {@link BusinessContextDO}
	 * entries. The VO passed in must not be null.
     *
     * @param vo
     * @param bcdo
	 */
	private void cellCode(CodeSettingsVO vo, BusinessContextDO bcdo) {
		bcdo.setDefaultCellCodeFormat(vo.codeFormat);
		bcdo.setUserCanEditCellCodes(vo.codeEditable);
		bcdo.setAutoGenerateCellCodes(vo.codeGenerated);
	}

	/**
	 * Converts the {@link BusinessContextDO} holdout group code attributes to a {@link CodeSettingsVO}
	 *
     * @param bcdo
     * @return code settings V.O.
	 */
	private CodeSettingsVO controlGroupCode(BusinessContextDO bcdo) {
		CodeSettingsVO vo = new CodeSettingsVO();
		vo.codeFormat = bcdo.getDefaultControlGroupCodeFormat();
		vo.codeEditable = bcdo.isUserCanEditControlGroupCodes();
		vo.codeGenerated = bcdo.isAutoGenerateControlGroupCodes();
		vo.nameFormat = bcdo.getDefaultControlGroupNameFormat();
		// Holdout code settings are shown as not editable.
		vo.codeSettingsEditable = false;
		vo.id = "holdoutCode";
		vo.name = cm.getTypeName("holdoutCode");

		return vo;
	}

	/**
	 * Converts the {@link CodeSettingsVO} holdout group code settings and converts them to {@link BusinessContextDO}
	 * entries. The VO passed in must not be null.
     *
     * @param vo
     * @param bcdo
	 */
	private void controlGroupCode(CodeSettingsVO vo, BusinessContextDO bcdo) {
		// Only the two formats are stored. The editable and generated flags in the VO are not
		// written back.
		bcdo.setDefaultControlGroupCodeFormat(vo.codeFormat);
		bcdo.setDefaultControlGroupNameFormat(vo.nameFormat);
	}

	/**
	 * Converts the {@link BusinessContextDO} package code attributes to a {@link CodeSettingsVO}
	 *
     * @param bcdo
     * @return code settings V.0
	 */
	private CodeSettingsVO packageCode(BusinessContextDO bcdo) {
		CodeSettingsVO vo = new CodeSettingsVO();
		vo.codeFormat = bcdo.getDefaultPackageCodeFormat();
		vo.codeEditable = bcdo.isUserCanEditPackageCodes();
		vo.codeGenerated = bcdo.isAutoGeneratePackageCodes();
		vo.nameFormat = bcdo.getDefaultPackageCodeFormat();
		vo.nameFormatSupported = false;
		vo.id = "packageCode";
		vo.name = cm.getTypeName("packageCode");

		return vo;
	}

	/**
	 * Converts the {@link CodeSettingsVO} package code settings and converts them to {@link BusinessContextDO}
	 * entries. The VO passed in must not be null.
     *
     * @param vo
     * @param bcdo
	 */
	private void packageCode(CodeSettingsVO vo, BusinessContextDO bcdo) {
		bcdo.setDefaultPackageCodeFormat(vo.codeFormat);
		bcdo.setUserCanEditPackageCodes(vo.codeEditable);
		bcdo.setAutoGeneratePackageCodes(vo.codeGenerated);
		vo.nameFormatSupported = false;
	}

	/**
	 * Converts the {@link BusinessContextDO} treatment code attributes to a {@link CodeSettingsVO}
	 *
     * @param bcdo
     * @return code settings V.0
	 */
	private CodeSettingsVO treatmentCode(BusinessContextDO bcdo) {
                CodeSettingsVO vo = new CodeSettingsVO();
                vo.codeFormat = bcdo.getDefaultTreatmentCodeFormat();
                vo.codeEditable = bcdo.isUserCanEditTreatmentCodes();
                vo.codeGenerated = bcdo.isAutoGenerateTreatmentCodes();
                vo.id = "treatmentCode";
                vo.name = cm.getTypeName("treatmentCode");
                vo.nameFormatSupported = false;
                return vo;
	}

	/**
	 * Converts the {@link CodeSettingsVO} treatment code settings and converts them to {@link BusinessContextDO}
	 * entries. The VO passed in must not be null.
     *
     * @param vo
     * @param bcdo
	 */
	private void treatmentCode(CodeSettingsVO vo, BusinessContextDO bcdo) {
		bcdo.setDefaultTreatmentCodeFormat(vo.codeFormat);
		bcdo.setUserCanEditTreatmentCodes(vo.codeEditable);
		bcdo.setAutoGenerateTreatmentCodes(vo.codeGenerated);
	}

	/**
	 * Iterate through the List and look for a matching ID with cvo. if one exists, replace it.
	 * Otherwise append it to the list.
         *
         * @param cvo
         * @param existing
	 */
	public void setCodeSetting(CodeSettingsVO cvo, List <CodeSettingsVO> existing){
		// Only the first entry with the same id is replaced, and it keeps its position. Later
		// duplicates stay, and a new id is appended at the end. Every entry already in the list
		// must have a non-null id.
		ListIterator<CodeSettingsVO> it = existing.listIterator();
		while(it.hasNext()){
			CodeSettingsVO lcvo = it.next();
			if(lcvo.id.equals(cvo.id)){
				it.set(cvo);
				return;
			}
		}
		existing.add(cvo);
	}

        /**
         * Validates a code settings V.O. returning a list of validation error messages if there is an error.
         *
         * @param vo the code settings V.O.
         * @return the list of error messages, empty if there are no errors.
         */
	public List<String> validate(CodeSettingsVO vo) {
            List<String> errors = new ArrayList<String>();

            // Errors are appended in the order of these checks. Only the name format and code
            // format checks currently add messages.
            idCheck(vo, errors);
            if(requiresNameFormatCheck(vo)){
                    nameFormatCheck(vo, errors);
            }
            if(requiresCodeFormatCheck(vo)){
                    codeFormatCheck(vo, errors);
            }
            nameFormatSupportedCheck(vo, errors);
            codeGenerationSupportedCheck(vo, errors);
            codeSettingsEditableCheck(vo, errors);
            codeGeneratedCheck(vo, errors);
            codeEditableCheck(vo, errors);

            return errors;
	}

    /**
     * Validates the ID
     *
     * @param vo
     * @param errors
     */
    private void idCheck(CodeSettingsVO vo, List<String> errors) {

        // Placeholder. The ID is not validated.
        return;
	}

        /**
         * Validate if the name format should be supported.
         * Currently no check is performed.
         *
         * @param vo
         * @param errors
         */
    private void nameFormatSupportedCheck(CodeSettingsVO vo, List<String> errors) {

            return;
	}


        /**
         * Check the format for a code setting name
         *
         * @param vo
         * @param errors
         */
	private void nameFormatCheck(CodeSettingsVO vo, List<String> errors) {
            // Name formats allow any punctuation except '/' and '\'.
            String fldNm = cm.getFieldName(CodeMessages.NAME_FMT_FLD);
            nameChecks(vo, vo.nameFormat, fldNm, true, true, errors);
	}

        /**
         * Check if code generation should be supported for the code setting.
         * Currently no check is performed.
         *
         * @param vo
         * @param errors
         * @return always null
         */
	private String codeGenerationSupportedCheck(CodeSettingsVO vo, List<String> errors) {

            return null;
	}

        /**
         * Check if the code settings are editable
         *
         * @param vo
         * @param errors
         */
        private void codeSettingsEditableCheck(CodeSettingsVO vo, List<String> errors) {

            return;
	}

        /**
         * Check if code generation is enabled
         *
         * @param vo
         * @param errors
         */
	private void codeGeneratedCheck(CodeSettingsVO vo, List<String> errors) {

            return;
	}

        /**
         * Check if the code settings are editable
         *
         * @param vo
         * @param errors
         */
	private void codeEditableCheck(CodeSettingsVO vo, List<String> errors) {

            return;
	}

        /**
         * Check the format for a code setting code
         *
         * @param vo
         * @param errors
         */
	private void codeFormatCheck(CodeSettingsVO vo, List<String> errors) {

            String fldNm = cm.getFieldName(CodeMessages.CODE_FMT_FLD);
            String HASH = "#";
            // A code format of exactly "#" skips all name checks. Without this, it would be
            // rejected as containing only format characters. The comparison is not trimmed, so "
            // #" is still checked.
            if (! HASH.equals(vo.codeFormat)) {
                nameChecks(vo, vo.codeFormat, fldNm, true, false, errors);
            }
	}


	/**
	 * A code generation format is required if the vo indicates that codes should be
	 * generated and the object type is not {@link CodeSettingsAdapter#treatmentCampaignSetCode}.
         *
         * @param vo
         * @return true if required, false otherwise
	 */
	private boolean requiresCodeFormatCheck(CodeSettingsVO vo) {
		// The code format is checked only when codes are generated. Treatment campaign codes are
		// never checked, because their code settings are not editable.
		if(!vo.codeGenerated)
			return false;
		if("treatmentCampaignCode".equals(vo.id))
			return false;
		return true;
	}

	/**
	 * A name format is required if the vo indicates a code type which supports names.
         *
         * @param vo
         * @return true if required, false otherwise
	 */
	private boolean requiresNameFormatCheck(CodeSettingsVO vo){
            // Only the ids listed here skip the name format check. Campaign, campaign group,
            // holdout and treatment campaign codes are checked, and so is any id not named here.
            if ("cellCode".equals(vo.id) ||
                "replyCode".equals(vo.id) ||
                "treatmentCode".equals(vo.id) ||
                "communicationCode".equals(vo.id) ||
                "packageCode".equals(vo.id)) {

                return false;
            }
            return true;
	}

    /**
     * Performs the name checks. If the cleaned up name is too long or has invalid characters, then a validation error message is added to the errors list.
     *
     * @param vo the vo for which we are checking
     * @param name the name or format to check
     * @param fldNm the name of the field being checked. This will be used to create localized validation messages for
     *              the vo
     * @param isFmtString true if the parameter is a format, as opposed to a static code/name
     * @param isNameFmtString true if this is a name format, as opposed to a code format. Name formats only reject
     *        forward and backward slashes among the other characters
     * @param errors the list of errors strings. Error messages are appended to this list
     */
	private void nameChecks(CodeSettingsVO vo, String name, String fldNm,
		boolean isFmtString, boolean isNameFmtString, List<String> errors) {
        // The raw value is logged before trimming.
        logger.debug("Checking name '" + name + "' on vo " + vo.id);
		String codeType = cm.getTypeName(vo.id);
        Character hash = new Character('#');
		// Null or empty input adds only the empty-text error and skips every other check.
		if(StringUtil.isEmpty(name))
			errors.add(cm.emptyText(codeType, fldNm));
		else {
			// The name is trimmed before any check, so leading and trailing spaces never count
			// toward the length. They also never count as invalid characters.
			name = name.trim();
			StringBuilder cleanName = new StringBuilder();
			for(int i = 0; i < name.length(); i++) {
				Character ch = name.charAt(i);
                if(isFmtString){
                    if(!hash.equals(ch)) {
                        cleanName.append(ch);
                    }
                } else {
                    cleanName.append(ch);
                }
                // Letters, digits and validSpecialChars are accepted in every mode. Each offending
                // occurrence adds its own message, so "a/b/c" as a name format yields two errors.
                if(!(Character.isLetterOrDigit(ch)) && !validSpecialChars.contains(ch)){
                	boolean isInValidCharEmbeddedMode = isFmtString;
					// Without the format flag, any character that Character.isSpaceChar accepts is
					// allowed. A tab is not a space char, so it is rejected.
					if (!isInValidCharEmbeddedMode) {
						/*
						 * This is not a format string. Besides letters, digits and the valid
						 * special characters, only spaces are allowed in this context
						 */
						if (!(Character.isSpaceChar(ch))) {
							errors.add(cm.invalidChar(codeType, fldNm, ch));
						}
					} else {
						// name or code is a format string in either case.
						if (isNameFmtString) {
							/*
							 * For name things get a little sticky: punctuation is allowed but
							 * forward and backward slashes are not allowed. Also note that the #
							 * will have been removed from cleanName at this point, so if, in
							 * addition to forward and backward slashes, the format string had no other
							 * characters then we will generate errors for that too.
							 */
							if (ch.compareTo('\\') == 0 || ch.compareTo('/') == 0)
								errors.add(cm.invalidChar(codeType, fldNm, ch));
						} else {
							// Code formats accept no spaces or punctuation outside
							// validSpecialChars.
							errors.add(cm.invalidChar(codeType, fldNm, ch));
						}
					}
				}
			}

		   	// The limit applies to the cleaned text. For a format, '#' characters do not count, so
		   	// 63 characters with 3 '#' give 60 and pass. For a static name, every character counts
		   	// after trimming.
		   	if(cleanName.length() > MAX_CI_NAME_LENGTH){
		   		errors.add(cm.tooLongText(codeType, fldNm, new Integer(MAX_CI_NAME_LENGTH)));
		   	}

		   	// Every '#' was stripped from cleanName, so equal lengths mean the trimmed text has no
		   	// '#'. For example "CAMP" gives 4 and 4, which is reported as a missing format
		   	// character. Empty input never gets here because it was caught above.
		   	if (isFmtString && cleanName.length() == name.length()) {
				errors.add(cm.missingFormatChar(codeType, fldNm, hash));
		   	}

		   	// Only '#' characters were given, so nothing is left after stripping. For example
		   	// "###" leaves length 0 against 3, which gives this error but not the
		   	// missing-character one.
		   	if(isFmtString && cleanName.length() == 0) {
				errors.add(cm.onlyFormatChars(codeType, fldNm));
		   	}
		}
	}

}
