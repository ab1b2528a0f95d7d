package com.ralnoro.analytics.mo.services.impl;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.springframework.aop.ThrowsAdvice;

/**
 * Logs exceptions thrown by methods advised through the
 * spring framework.
 */
public class ErrorLoggerAdvice implements ThrowsAdvice {

    /**
     * With these labels a line reads, for example, "Class:com.example.Foo Method:bar
     * Exception:boom".
     */
    private static final String CLASS_LABEL = "Class:";
    private static final String METHOD_LABEL = "Method:";
    private static final String EXCEPTION_LABEL = "Exception:";
    private static final String SPACE = " ";
    /**
     * Invoked by the Spring framework if there is an exception thrown from
     * a method.
     * @param method the method that threw the exception
     * @param args the arguments passed to the method
     * @param target an instance of the method's class
     * @param exception the exception thrown by the method
     * @throws Throwable declared by the advice signature
     */
    public void afterThrowing(Method method, Object[] args, Object target, Throwable exception) throws Throwable {
        // Spring finds afterThrowing by its name and parameter list, so changing the signature
        // stops the advice from being called. The logger is per target class, so entries land
        // under the advised class's category.
        Logger log = Logger.getLogger(target.getClass());
        StringBuffer b = new StringBuffer();
        b.append(CLASS_LABEL);
        b.append(target.getClass().getName());
        b.append(SPACE);
        b.append(METHOD_LABEL);
        b.append(method.getName());
        b.append(SPACE);
        b.append(EXCEPTION_LABEL);
        // Only the message is logged, not the stack trace. The text "null" appears for exceptions
        // that carry no message.
        b.append(exception.getMessage());
        String logMessage = b.toString();
        // Returning normally lets Spring rethrow the original exception to the caller.
        log.error(logMessage);
    }
}
