/*
 * Converts any server-side Throwable into a Flex MessageException for the client, copying its
 * message, root cause and stack trace and picking an error code by exception kind. A
 * DataAccessException gets one fixed data access code, a PAMException passes on its own code with
 * its type and message parameters in the extended data, and anything else gets a general runtime
 * code.
 */
package com.ralnoro.analytics.mfg.pam.common.util;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;

import flex.messaging.MessageException;

import java.util.HashMap;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.flex.core.ExceptionTranslator;

/**
 * This class represents a PAM's implementation of the ExceptionTranslator interface. Its purpose is to translate the server side exceptions such that they can be sent to exception
 * handler at the client.
 */
public class PAMExceptionTranslator implements ExceptionTranslator {

    @Override
    public boolean handles(Class<?> clazz) {
        // Returning true for every class makes this translator claim every exception type.
        return true;
    }

    @Override
    public MessageException translate(Throwable t) {
        MessageException ex = new MessageException();
        ex.setMessage(t.getLocalizedMessage());
        ex.setRootCause(t);
        ex.setStackTrace(t.getStackTrace());

        if (t instanceof DataAccessException) {
            ex.setCode(PAMExceptionCode.RUNTIME_DATAACCESS_EXCEPTION_TXT.getCode());
        } else if (t instanceof PAMException) {
            PAMException ex1 = (PAMException)t;
            ex.setCode(ex1.getExceptionCode().getCode());
            // ERROR_TYPE is always present; MSG_PARAMS is added only when the exception carries
            // message parameters, so the client must cope with its absence.
            Map<String,Object> exceptionData = new HashMap<String,Object>();
            exceptionData.put("ERROR_TYPE", ex1.getExceptionType());
            if (ex1.getMessageParameters() != null) {
                exceptionData.put("MSG_PARAMS", ex1.getMessageParameters());
            }
            ex.setExtendedData(exceptionData);
        } else {
            ex.setCode(PAMExceptionCode.RUNTIME_GENERAL_EXCEPTION_TXT.getCode());
        }

        return ex;
    }
}
