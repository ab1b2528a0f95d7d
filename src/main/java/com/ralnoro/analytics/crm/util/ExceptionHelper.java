package com.ralnoro.analytics.crm.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Methods for converting exceptions into strings.
 */
public class ExceptionHelper {

    public static final String NL =  System.getProperty("line.separator");

    /**
     * Returns string containing the stack trace corresponding to the exception
     * provided.
     * Includes the error message.
     */
    static public String stack(Throwable t)  {

        StringWriter str_w = new StringWriter();
        PrintWriter prt_w = new PrintWriter(str_w);
        t.printStackTrace(prt_w);
        prt_w.flush();
        String rval = str_w.toString();        // Extract the string
        prt_w.close();
        return rval;
    }

    /**
     * Returns string containing the stack trace corresponding to the exception
     * provided.
     * Excludes the error message.
     *@param t : exception for which the stack trace is required
     */
    static public String stackOnly(Throwable t)  {
        String rval = stack(t);
        // printStackTrace writes the class name and message first, then one "\tat " line per
        // frame, so cutting at the first frame drops that header. With no recorded frames the
        // whole text is returned.
        int stack_start = rval.indexOf("\tat ");
        return (stack_start == -1)? rval : rval.substring(stack_start);
    }

    /**
     * Returns string containing the stack trace from this point in the execution
     * of a program to the main point.
     */
    static public String stackOnly() {
        // The exception exists only to capture the current call stack. stackOnly cuts off its
        // message, so the text never appears in the result.
        return stackOnly(new Exception("Fake exception to get STACK TRACE"));
    }

    /**
     * Returns stack trace, preceded by the class name.
     * @param t - Throwable for which the stack trace is required
     */
    static public String stackAndClassNoMessage(Throwable t) {
        return t.getClass().getName() + ExceptionHelper.NL + stackOnly(t);
    }

    /**
     *
     * @param t : Throwable for which the name of the class is required
     * @return name of the class
     */
    public static String name(Throwable t) {
        return t.getClass().getName();
    }
}
