/*
 * Resolves the labels, subject and HTML font settings of the promoted-solution email into
 * constants, each fetched once through Messages.getValue when the class is initialized. Since
 * static initialization runs once, every value reflects the locale LocaleHolder reports on the
 * thread that first uses the class; later locale changes leave them as they are. A key missing
 * from the bundle leaves its constant as an empty string, with the error logged only at that first
 * load.
 */
package com.ralnoro.analytics.mo.messages;

public class PromotedSolutionEmailNotificationLabels {

    public static final String SCENARIO_NAME_LABEL= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_SCENARIO_NAME_KEY);
    public static final String PROJECT_NAME_LABEL= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_PROJECT_NAME_KEY);
    public static final String PROMOTED_SOLUTION_TABLE_NAME_LABEL= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_PROMOTED_SOLUTION_TABLE_NAME_KEY);    
    public static final String PROMOTED_SOLUTION_LIBRARY_NAME_LABEL= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_PROMOTED_SOLUTION_LIBRARY_NAME_KEY);
    public static final String INPUT_DATA_LIBRARY_NAME_LABEL= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_INPUT_DATA_LIBRARY_NAME_KEY);
    public static final String SOLUTION_PROMOTED_BY_LABEL= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_SOLUTION_PROMOTED_BY_KEY);
    public static final String SOLUTION_CREATED_LABEL= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_SOLUTION_CREATED_KEY);

    public static final String PROMOTED_SOLUTION_NOTIFICATION_HEADER= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_PROMOTED_SOLUTION_NOTIFICATION_HEADER_KEY);
    /**
     * The font settings use _txt_lcl keys and are plain strings here, so any use of them must
     * tolerate the empty string a missing entry yields.
     */
    public static final String FONT_TYPE= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_HTML_FONT_TYPE_KEY);
    public static final String FONT_SIZE= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_HTML_FONT_SIZE_KEY);
    public static final String FONT_COLOR= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_HTML_FONT_COLOR_KEY);
    public static final String EMAIL_SUBJECT= Messages.getInstance().getValue(MessageKeys.PROMOTED_SOLUTION_EMAIL_NOTIFICATION_EMAIL_SUBJECT_KEY);
}
