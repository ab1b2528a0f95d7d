/*
 * Holds three strings: a name, an owner and a method name, with a getter and setter for each.
 */
package com.ralnoro.analytics.simulation.persistence;

public class AnchorInfo {
    private String _name ;
    private String _owner ;
    private String _method ;
    
        
    public AnchorInfo () {
    }
    
    /**
     * Values pass through the setters, so a subclass overriding them would see these calls during
     * construction.
     */
    public AnchorInfo(String name, String owner, String method) {
        setName(name);
        setOwner(owner);
        setMethod(method);
    }
    
    public void setName (String name) {
        _name = name ;
    }
    
    public String getName () {
        return _name ;
    }
    
    public void setOwner (String ownerName) {
        _owner= ownerName ;
    }
    
    public String getOwner () {
        return _owner ;
    }
    
    public void setMethod (String methodName) {
        _method = methodName ;
    }
    
    public String getMethod () {
        return _method ;
    }
}
