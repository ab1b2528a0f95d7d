package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `validateExpressionResponseType`): parserErrors.
 */
public class ValidateExpressionResponseType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<ParserErrorType> parserErrors;

    public List<ParserErrorType> getParserErrors() {
        if (parserErrors == null) {
            parserErrors = new ArrayList<ParserErrorType>();
        }
        return parserErrors;
    }
}
