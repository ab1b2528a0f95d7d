/*
 * A PersistenceException subtype that forwards a cause, a message or both to its superclass and
 * adds no fields.
 */
package com.ralnoro.apps.session;

public class ApplicationNotInitializedException extends
		PersistenceException {

    // Generated class revision
    static final long serialVersionUID = 1848389312722631819L;

    /**
     * Constructor
     */
    public ApplicationNotInitializedException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Constructor
     */
    public ApplicationNotInitializedException(String s){
        super(s);
    }
    
    /**
     * Both message and cause are kept, unlike the single-argument forms.
     */
    public ApplicationNotInitializedException(String message, Throwable cause) {
        super(message, cause);
    }

}
