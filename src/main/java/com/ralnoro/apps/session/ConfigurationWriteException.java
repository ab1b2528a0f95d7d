/*
 * A PersistenceWriteException subtype that passes a message, a cause or both to its superclass and
 * adds nothing else.
 */
package com.ralnoro.apps.session;

public class ConfigurationWriteException extends PersistenceWriteException {

    // Generated class revision
    static final long serialVersionUID = 3651195896953315169L;

    /**
     * Constructor
     */
    public ConfigurationWriteException(String msg) {
	super(msg);
    }
    
    public ConfigurationWriteException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public ConfigurationWriteException(Throwable cause) {
        super(cause);
    }
}
