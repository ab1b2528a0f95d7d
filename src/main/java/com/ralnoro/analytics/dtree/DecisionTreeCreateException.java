/*
 * Subtype of DecisionTreeAppException that the model factory throws when it creates, loads or
 * saves a tree. Callers can catch these failures apart from the errors of the other steps.
 */
package com.ralnoro.analytics.dtree;

/*****************************************************************************
* Thrown if the Decion Tree fails during construction
*****************************************************************************/
public class DecisionTreeCreateException extends DecisionTreeAppException {
    private static final long serialVersionUID = -2319764343396268163L;

    public DecisionTreeCreateException(String msg){
        super(msg);
    }
    public DecisionTreeCreateException(Throwable cause){
        super(cause);
    }
}
