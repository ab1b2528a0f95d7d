/*
 * Provides one cached ResourceHelper per locale, plus string constants naming the text files that
 * hold localized messages, labels and values. Callers get an instance through getInstance and look
 * entries up by these constants; the constructor is private, so the shared map is the only source
 * of instances.
 */
package com.ralnoro.analytics.crm.webservices.dataselection.impl;

/**
 * A grouping of constants referencing the resource bundle text entries.
 * These are per-locale buckets.
 */

public class LocalizedResources extends com.ralnoro.analytics.crm.client.ResourceHelper
{
    // filename references, mapping action names to files containing localized strings
    static public final String SUCCESS =                       "success.txt";

    // error information
    static public final String ERROR_NO_SUPPORTED_VERSIONS =   "error.version.noSupportedVersions.txt";
    static public final String ERROR_INVALID_PARAMETERS =      "error.invalidParameters.txt";
    static public final String ERROR_NOT_SET =                 "error.ci.notSet.txt";
    static public final String ERROR_NO_BUSINESS_CONTEXT =     "error.ci.noBusinessContext.txt";
    static public final String ERROR_NO_SWITCH_BC =            "error.ci.noSwitchBusinessContext.fmt.txt";
    static public final String ERROR_NO_MASTATIC_LIBREF =      "error.ci.noConfiguredLibref.fmt.txt";
    static public final String ERROR_COMMUNICAITON_PROBLEM =   "error.ci.core.communicationProblem.txt";
    static public final String ERROR_UNKNOWN_PROMPT_VALIDATION="error.ci.unknown.promptValidation.txt";
    static public final String ERROR_PROMPT_NOSUBJECTS =       "error.prompt.noValidSubjects.fmt.txt";
    static public final String ERROR_AUTH_BAD_SESSIONID =      "error.auth.invalidSession.txt";
    static public final String ERROR_AUTH_BAD_CREDENTIALS =    "error.auth.badCredentials.txt";

    /**
     * Validation messages for object name, subject and folder path checks, followed by field
     * labels and the two export option values that match PromptConfig.ExportType.
     */
    static public final String VALIDATION_ERR_NAME_EMPTY =     "error.validation.nameEmpty.txt";
    static public final String VALIDATION_ERR_NAME_INVALID =   "error.validation.nameInvalid.txt";
    static public final String VALIDATION_ERR_INVALID_SUBJECT ="error.validation.invalidSubject.txt";
    static public final String VALIDATION_ERR_PATH_NOT_IN_BC = "error.validation.pathNotInBC.txt";
    static public final String VALIDATION_ERR_PATH_NOT_WRITEABLE="error.validation.pathNotWriteable.txt";
    static public final String ERROR_NAME_ALREADY_EXISTS =     "error.object.nameAlreadyExists.txt";
    static public final String LABEL_NAME =                    "ci.label.name.txt";
    static public final String LABEL_FOLDER =                  "ci.label.folder.txt";
    static public final String LABEL_DESCRIPTION =             "ci.label.description.txt";
    static public final String LABEL_SUBJECT =                 "ci.label.subject.txt";
    static public final String LABEL_EXPORT_OPTION =           "ci.label.exportOption.txt";
    static public final String LABEL_MESSAGE =                 "ci.label.message.txt";
    static public final String VALUE_EXPORT_DATA =             "ci.value.export.DATA.txt";
    static public final String VALUE_EXPORT_CRITERIA =         "ci.value.export.CRITERIA.txt";

    /**
     * Cache of created instances keyed by locale, shared by all callers. It is only read and
     * written inside the synchronized getInstance.
     */
    private static java.util.Map<java.util.Locale,LocalizedResources> _bundle = new java.util.HashMap<java.util.Locale,LocalizedResources>();

    private LocalizedResources(java.util.Locale locale) 
    {
        super(LocalizedResources.class.getName());
        return;
    }

    /**
     * Synchronized so two threads asking for a new locale at once share one instance rather than
     * each creating and storing its own. A null locale is a valid HashMap key, so it gets its own
     * cached entry.
     */
    public static synchronized LocalizedResources getInstance(java.util.Locale locale) 
    {
        LocalizedResources result = _bundle.get(locale);
        if (null == result)
        {
            result = new LocalizedResources(locale);
            _bundle.put(locale, result);
        }
        return result;
    }
}
