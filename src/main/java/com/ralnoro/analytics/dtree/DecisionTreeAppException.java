/*
 * Root exception of the decision tree application, thrown by the model factory's steps. It carries
 * either a message or a wrapped cause, each handed straight to ApplicationException.
 */
package com.ralnoro.analytics.dtree;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

/*****************************************************************************
* Base exection for any error in the Decision Tree application
*****************************************************************************/
public class DecisionTreeAppException extends ApplicationException{
    private static final long serialVersionUID = -3795692953979434676L;

    public DecisionTreeAppException(String msg){
        super(msg);
    }
    public DecisionTreeAppException(Throwable cause){
        super(cause);
    }
}
