package com.ralnoro.framework.webapp.validators;

import com.ralnoro.framework.webapp.helpers.FrameworkHelper;

import java.io.Serializable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.util.ValidatorUtils;

/**
 * Shared helpers for validators: reading a field's value as a string from either a plain string or
 * a bean, and getting the user's locale from the request.
 */
public abstract class BaseValidator implements Serializable{

    public static String getStringValue(Object bean,Field field) {
        String value = null;
        if (isString(bean)) {
            value = (String)bean;
        } else {
            value = ValidatorUtils.getValueAsString(bean, field.getProperty());
        }
        return value;
    }
    
    private static boolean isString(Object o) {
        // A null bean counts as a string, so getStringValue returns null without reading the
        // field.
        if (null == o) {
            return true;
        }
        return String.class.isInstance(o);
    }

    static protected Locale getUserLocale(HttpServletRequest request) {
        return FrameworkHelper.getUserLocale(request);
    }
}
