package com.ralnoro.analytics.riskhp.mid.flex;

import java.util.Date;

/**
 * Represents an active connection to the HP Risk services.
 */
public class ActiveConnection {
    /**
     * The unique token (id) for this connection.
     */
    public String token;
    
    /**
     * The name of the cube that is associated with this connection.
     */
    public String cube;
    
    /**
     * The id of the user associated with this token.
     */
    public String userId;
    
    /**
     * The date time the connection was created.
     */
    public Date createDateTime;
    
    /**
     * The date/time of the last query that was executed on this connection.
     */
    public Date lastQuery;
}
