package com.ralnoro.analytics.crm.web;

/**
 * A CIWebException about one field of a form: the field's name goes with the resource key of
 * its message (CIWebExceptionHelper writes it as the fieldName of a validation exception).
 */
public class CIWebValidationException extends CIWebException {
    public CIWebValidationException() {
        super();
    }

    public void setFieldName(String name) {
        fieldName = name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getType() {
        return VALIDATION_EXCEPTION;
    }

    private static final String VALIDATION_EXCEPTION = "validation";
    private String fieldName;
}
