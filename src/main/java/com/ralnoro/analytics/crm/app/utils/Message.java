/*
 * Static helpers that turn resource keys into dialog text and show it through MAOptionPane, using
 * the app's current window as parent when none is given. The information, warning and confirmation
 * overloads each narrow down to one method that resolves the key with its arguments and fixes the
 * message and option types. confirm wraps showConfirm and tests the result against YES_OPTION. The
 * parse-message methods pick a validation message key from a field type and from TextFormatter's
 * last parse error, and every one they build names the default field.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.client.TextFormatter;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Static methods used to show messages.
 */
public class Message {
    public static final String DATE_TYPE_NO_TIME = "dateNoTime";
    public static final String DATE_TYPE_TIME_REQUIRED = "dateTimeRequired";
    public static final String DATE_TYPE_TIME_OPTIONAL = "dateTimeOptional";
    /**
     * Chosen once at class load from whether the app exists; it is a resource key, resolved each
     * time a confirmation is shown.
     */
    private static final String CONFIRM_TITLE_KEY = AppHelper.appExists() ? "Validation.confirm.title.txt"
            : "Validation.confirm.smc.title.txt";

    ////////////////////////////////// Information ///////////////////////////////

    public static void showMessage(String msgKey) {
        showMessage(MAApp.getInstance().getCurrentWindow(), msgKey);
    }

    public static void showMessage(String msgKey, Object[] msgArgs) {
        showMessage(MAApp.getInstance().getCurrentWindow(), msgKey, msgArgs);
    }

    public static void showMessage(Component parent, String msgKey) {
        showMessage(parent, msgKey, null);
    }

    public static void showMessage(Component parent, String msgKey, Object[] msgArgs) {
        // Shown with an OK button, INFORMATION_MESSAGE and the default title.
        String msg = AppResources.getResource(msgKey, msgArgs);
        MAOptionPane.showMessage(parent, msg);
    }

    /////////////////////////////////// Warnings ///////////////////////////////////

    public static void showWarningMessage(String msgKey) {
        showWarningMessage(MAApp.getInstance().getCurrentWindow(), msgKey);
    }

    public static void showWarningMessage(String msgKey, Object[] msgArgs) {
        showWarningMessage(MAApp.getInstance().getCurrentWindow(), msgKey, msgArgs);
    }

    public static void showWarningMessage(Component parent, String msgKey) {
        showWarningMessage(parent, msgKey, null);
    }

    /**
     * Shows a warning dialog with the 2nd parameter acting as a message key
     * fetched from resources.
     */
    public static void showWarningMessage(Component parent, String msgKey, Object[] msgArgs) {
        String msg = AppResources.getResource(msgKey, msgArgs);
        // Uses the same default title as information messages; only the message type differs.
        MAOptionPane.showMessage(parent, msg, MAOptionPane.DEFAULT_TITLE,
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    //////////////////////// Confirmations /////////////////////////////////////

    public static int showConfirm(String msgKey) {
        return showConfirm(MAApp.getInstance().getCurrentWindow(), msgKey);
    }

    public static int showConfirm(Component parent, String msgKey) {
        return showConfirm(parent, msgKey, null);
    }

    public static int showConfirm(Component parent, String msgKey, Object[] msgArgs) {
        // Defaults to the confirmation title key.
        return showConfirm(parent, msgKey, msgArgs, CONFIRM_TITLE_KEY);
    }

    public static int showConfirm(Component parent, String msgKey, Object[] msgArgs,
            String titleKey) {
        // Defaults to Yes and No buttons.
        return showConfirm(parent, msgKey, msgArgs, titleKey,
                JOptionPane.YES_NO_OPTION);
    }

    public static int showConfirm(Component parent, String msgKey, Object[] msgArgs,
            String titleKey, int optionType) {
        String msg = AppResources.getResource(msgKey, msgArgs);
        String title = AppResources.getResource(titleKey);
        // Returns 0 for Yes or OK, 1 for No, 2 for Cancel, and -1 when the dialog closes without a
        // button.
        return MAOptionPane.showMessage(parent, msg, title, optionType,
                JOptionPane.QUESTION_MESSAGE);
    }

    public static boolean confirm(String msgKey) {
        // Only Yes, which maps to 0, confirms; No and closing the dialog both give false.
        return showConfirm(msgKey) == JOptionPane.YES_OPTION;
    }

    public static boolean confirmLiteral(String literal) {
        // The literal is shown as it is, not looked up as a key; only the title comes from
        // resources.
        return MAOptionPane.showMessage(MAApp.getInstance().getCurrentWindow(), literal,
                AppResources.getResource(CONFIRM_TITLE_KEY), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    public static boolean confirm(Component parent, String msgKey) {
        return showConfirm(parent, msgKey) == JOptionPane.YES_OPTION;
    }

    public static boolean confirm(Component parent, String msgKey, Object[] msgArgs) {
        return showConfirm(parent, msgKey, msgArgs) == JOptionPane.YES_OPTION;
    }

    public static boolean confirm(Component parent, String msgKey, Object[] msgArgs, String titleKey) {
        return showConfirm(parent, msgKey, msgArgs, titleKey) == JOptionPane.YES_OPTION;
    }

    public static String getParseMessage(int type) {
        return getParseMessage(type, DATE_TYPE_TIME_OPTIONAL);
    }

    public static String getParseMessage(int type, String dateType) {
        // Stays null, so every message built here names the default field.
        String fieldName = null;
        switch (type) {
        // Types 0 and 5 get the whole-number message, 3 and 7 the general numeric one, 4 and 8 the
        // date message, and any other value the generic invalid-value message.
        case 0:
        case 5:
            return getNumericParseMessage(fieldName, true);
        case 3:
        case 7:
            return getNumericParseMessage(fieldName, false);
        case 4:
        case 8:
            return getDateParseMessage(fieldName, dateType);
        default:
            return getDefaultParseMessage(fieldName);
        }
    }

    public static String getParseMessage(String type, String subtype) {
        String fieldName = null;
        // A null type throws NullPointerException here; an unknown non-null type reaches the
        // IllegalArgumentException below.
        if (type.equals("Numeric")) {
            // Boolean numerics get the generic message; subtype "Integer" gives the whole-number
            // message, and any other subtype, null included, gives the general numeric one.
            if ("Boolean".equals(subtype)) {
                return getDefaultParseMessage(fieldName);
            } else {
                return getNumericParseMessage(fieldName, "Integer".equals(subtype));
            }
        } else if (type.equals("Date")) {
            // Date fields without the subtype "Time" use the date-only message, as with
            // DATE_TYPE_NO_TIME.
            if ("Time".equals(subtype)) {
                return getTimeParseMessage(fieldName);
            } else {
                return getDateParseMessage(fieldName, DATE_TYPE_NO_TIME);
            }
        } else if (type.equals("Char")) {
            return getDefaultParseMessage(fieldName);
        } else {
            throw new IllegalArgumentException("Unknown type and/or subtype:" + type
                    + " " + subtype);
        }
    }

    public static String getDateParseMessage(String fieldName, String dateType) {
        String msgKey;
        Object[] msgArgs = null;
        fieldName = checkFieldName(fieldName);

        String parseError = TextFormatter.getLastParseError();
        // Range errors take precedence over dateType, so an out-of-range date gets the range
        // message whichever date type was asked for.
        if ("dateAfterMax".equals(parseError)
                || "dateBeforeMin".equals(parseError)) {
            msgKey = "Validation.dateRangeExceededMsg.fmt";
            msgArgs = new Object[] {fieldName};
        } else if (DATE_TYPE_TIME_OPTIONAL.equals(dateType)) {
            msgKey = "Validation.invalidDateOrDateTimeValueMsg.fmt";
            // Both examples are passed so the message can show both accepted forms.
            msgArgs = new Object[] {fieldName, Const.DATE_EXAMPLE,
                    Const.DATE_TIME_EXAMPLE};
        } else if (DATE_TYPE_TIME_REQUIRED.equals(dateType)) {
            msgKey = "Validation.invalidDateTimeValueMsg.fmt";
            msgArgs = new Object[] {fieldName, Const.DATE_TIME_EXAMPLE};
        } else { // DATE_TYPE_NO_TIME
            msgKey = "Validation.invalidDateValueMsg.fmt";
            msgArgs = new Object[] {fieldName, Const.DATE_EXAMPLE};
        }

        return AppResources.getResource(msgKey, msgArgs);
    }

    public static String getTimeParseMessage(String fieldName) {
        String msgKey;
        Object[] msgArgs = null;
        fieldName = checkFieldName(fieldName);

        msgKey = "Validation.invalidTimeValueMsg.fmt";
        msgArgs = new Object[] {fieldName, Const.TIME_EXAMPLE};

        return AppResources.getResource(msgKey, msgArgs);
    }

    public static String getNumericParseMessage(String fieldName, boolean wholeNumber) {
        String msgKey;
        fieldName = checkFieldName(fieldName);

        String parseError = TextFormatter.getLastParseError();
        // Integer or Long overflow wins over the whole-number choice; for example, "exceedsLong"
        // with wholeNumber true still gives the max-number message.
        if ("exceedsInteger".equals(parseError)
                || "exceedsLong".equals(parseError)) {
            msgKey = "Validation.maxNumberExceededMsg.fmt";
        } else if (wholeNumber) {
            msgKey = "Validation.invalidWholeNumberValueMsg.fmt";
        } else {
            msgKey = "Validation.invalidNumericValueMsg.fmt";
        }
        // All three numeric keys take only the field name.
        Object[] msgArgs = new Object[] {fieldName};

        return AppResources.getResource(msgKey, msgArgs);
    }

    public static String getDefaultParseMessage() {
        return getDefaultParseMessage(null);
    }

    public static String getDefaultParseMessage(String fieldName) {
        String msgKey = "Validation.invalidValueMsg.fmt";
        Object[] msgArgs = new Object[] {checkFieldName(fieldName)};
        return AppResources.getResource(msgKey, msgArgs);
    }

    /**
     * Obtains the message for the specified key, formatted with the default
     * field name.
     * 
     * @param msgKey the key to a message in AppResources.properties.
     * @return the message.
     */
    public static String getParseMessageForDefaultField(String msgKey) {
        // Unlike the other builders, the caller supplies the key, which is formatted with the
        // default field name as its only argument.
        Object[] msgArgs = new Object[] {getDefaultFieldName()};
        return AppResources.getResource(msgKey, msgArgs);
    }

    public static String getDefaultFieldName() {
        return AppResources.getResource("Validation.defaultField.txt");
    }

    private static String checkFieldName(String fieldName) {
        // Null and empty names both fall back to the resource default.
        if (AppUtil.isEmpty(fieldName)) {
            fieldName = getDefaultFieldName();
        }
        return fieldName;
    }

    public static void showParseMessage(int type) {
        // Defaults to a date that may carry an optional time.
        showParseMessage(type, DATE_TYPE_TIME_OPTIONAL);
    }

    public static void showParseMessage(int type, String dateType) {
        showParseMessage(MAApp.getInstance().getCurrentWindow(), type, dateType);
    }

    public static void showParseMessage(Component parent, int type, String dateType) {
        // Parse errors appear as plain information dialogs with an OK button.
        MAOptionPane.showMessage(parent, getParseMessage(type, dateType));
    }

    public static void showParseMessage(String type, String subtype) {
        showParseMessage(MAApp.getInstance().getCurrentWindow(), type, subtype);
    }

    public static void showParseMessage(Component parent, String type, String subtype) {
        MAOptionPane.showMessage(parent, getParseMessage(type, subtype));
    }
}
