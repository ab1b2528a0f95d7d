package com.ralnoro.analytics.crm.codes;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Wraps resource bundle to provide the custom values
 *
 */
public class CodeMessages {
    /**
     * The bundle base name is shared by every instance, and all keys below are looked up in it.
     */
    private static String RB = "com.ralnoro.analytics.crm.codes.CodeSettingsResources";
    /**
     * This initial helper is always replaced in the constructor.
     */
    private ResourceHelper resources = new ResourceHelper(RB);



    /**
     * Constructor.
     * @param locale locale to use in look up, if null - the default is used
     */
    public CodeMessages(Locale locale) {
        // A null locale falls back to the helper without a locale argument.
        if (locale != null) {
            resources = new ResourceHelper(RB, locale);
        } else {
            resources = new ResourceHelper(RB);
        }
    }

    /**
     * This maps each code type constant accepted by getTypeName to its bundle key. It is filled
     * once when the class loads.
     */
    private static Map<String,String> constToKey = new HashMap<String,String>();
    static {
        constToKey.put("campaignCode", "code.settings.campaign.txt");
        constToKey.put("cellCode", "code.settings.cell.txt");
        constToKey.put("communicationCode", "code.settings.communication.txt");
        constToKey.put("replyCode", "code.settings.reply.txt");
        constToKey.put("treatmentCode", "code.settings.treatment.txt");
        constToKey.put("packageCode", "code.settings.package.txt");
        constToKey.put("campaignGroupCode", "code.settings.campaign.group.txt");
        constToKey.put("treatmentCampaignCode", "code.settings.treatment.campaign.set.txt");
        constToKey.put("holdoutCode", "code.settings.holdout.txt");

    }

    /**
     * NAME_FLD and NAME_FMT_FLD hold the same key, so both render the same text.
     */
    static String NAME_FLD = "code.settings.name.fld.txt";
    static String NAME_FMT_SPT_FLD = "code.settings.name.supported.fld.txt";
    static String NAME_FMT_FLD = "code.settings.name.fld.txt";
    static String CODE_GEN_SPT_FLD = "code.settings.genenerated.support.fld.txt";
    static String CODE_SETTINGS_EDIT_FLD = "code.settings.editable.txt";
    static String CODE_GEN_FLD = "code.settings.generated.txt";
    static String CODE_EDIT_FLD = "code.settings.code.editable.txt";
    static String CODE_FMT_FLD = "code.settings.code.txt";


    /**
     *
     * @param codeVoType one of the predefined types
     * @return customized name
     */
    public String getTypeName(String codeVoType) {
        // A type missing from constToKey yields a null key, and that null is passed on to
        // getResource.
        return resources.getResource(constToKey.get(codeVoType));
    }

    /**
     *
     * @param fldNameConstant one of the prefined field constants in this class
     * @return the actual field name to display
     */
    public String getFieldName(String fldNameConstant) {
        return resources.getResource(fldNameConstant);
    }

    /**
     * Value is emtpy
     * @param typeName the name of the type, returned by getTypeName
     * @param propName the name of the property, returned by getFieldName
     * @return the rendered error
     */
    public String emptyText(String typeName, String propName) {
        // The array order is the reverse of the argument order. For emptyText("Cell", "Code"), {0}
        // is "Code" (the property) and {1} is "Cell" (the type). The other message methods below
        // keep the same order.
        Object [] params = {propName, typeName};
        return resources.getResource("code.settings.empty.fmt.txt", params);
    }
    /**
     * Value contains invalid character
     * @param typeName the name of the type, returned by getTypeName
     * @param propName the name of the property, returned by getFieldName
     * @param invalidChar the first invalid char
     * @return the rendered error
     */
    public String invalidChar(String typeName, String propName,  Character invalidChar) {
        // The offending character is placeholder {2}.
        Object [] params = {propName, typeName, invalidChar};
        return resources.getResource("code.settings.invalid.chars.fmt.txt", params);
    }
    /**
     * Value too long
     * @param typeName the name of the type, returned by getTypeName
     * @param propName the name of the property, returned by getFieldName
     * @param maxLen the maximum length of the value
     * @return the rendered error
     */
    public String tooLongText(String typeName, String propName,  Integer maxLen) {
        // The maximum length is placeholder {2}.
        Object [] params = {propName, typeName, maxLen};
        return resources.getResource("code.settings.too.long.fmt.txt", params);
    }

    /**
     * Invalid CI name
     * @param typeName the name of the type, returned by getTypeName
     * @param propName the name of the property, returned by getFieldName
     * @return the rendered error
     */
    public String invalidCiName(String typeName, String propName) {
        Object [] params = {propName, typeName};
        return resources.getResource("code.settings.invalid.ci.name.fmt.txt", params);
    }

    /**
     * The proposed value does not contain required format character
     * @param typeName the name of the type, returned by getTypeName
     * @param propName the name of the property, returned by getFieldName
     * @param fmtChar the required format character
     * @return the rendered error
     */
    public String missingFormatChar(String typeName, String propName, Character fmtChar) {
        // The required format character is placeholder {2}.
        Object [] params = {propName, typeName, fmtChar};
        return resources.getResource("code.settings.missing.fmt.char.fmt.txt", params);
    }
    /**
     * The proposed value is string of format chars.
     * @param typeName the name of the type, returned by getTypeName
     * @param propName the name of the property, returned by getFieldName
     * @return the rendered error
     */
    public String onlyFormatChars(String typeName, String propName) {
        Object [] params = {propName, typeName};
        return resources.getResource("code.settings.only.fmt.chars.fmt.txt", params);
    }

    /**
     * Basic message for GUI usage to display next to other present errors
     * @return the generic message
     */
    public String validationErrors() {
        // This takes no parameters, so the text is the same whatever field failed.
        return resources.getResource("code.settings.bc.failed.validation.txt");
    }

}
