/*
 * Signals that a named object in an environment was created, deleted or modified, as a property
 * change event that property-change listeners can receive; the constructor maps its arguments onto
 * the base event and keeps them for typed getters.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.beans.PropertyChangeEvent;

public class RiskObjectChangeEvent extends PropertyChangeEvent
{
    public enum CHANGE_TYPE { RISK_OBJECT_CREATED, RISK_OBJECT_DELETED, RISK_OBJECT_MODIFIED }

    String          _envLibName       = "";
    String          _envShortName     = "";
    String          _objectName       = "";
    ObjectType      _objectType       = null;
    CHANGE_TYPE     _changeType       = CHANGE_TYPE.RISK_OBJECT_MODIFIED;
    boolean         _envSaved         = false;
    Session         _session;

    public RiskObjectChangeEvent(Session session, String envLibName, String envShortName, String objectName, ObjectType objectType, CHANGE_TYPE changeType, boolean envSaved)
    {
        // The source becomes the full environment name (lib "A", short "B" gives "A.B"), the
        // property name the type's tag, old value empty, new value the object name; objectType
        // must not be null, as its tag is read here.
        super(envLibName+"."+envShortName, objectType.getSlistTag(), "", objectName);
        _session       = session;
        _envLibName    = envLibName;
        _envShortName  = envShortName;
        _objectType    = objectType;
        _objectName    = objectName;
        _changeType    = changeType;
        _envSaved      = envSaved;
    }

    public ObjectType getObjectType() { return _objectType; }

    public String getObjectName() { return _objectName; }

    /**
     * Rebuilt on each call the same way as the event source.
     */
    public String getEnvFullName() { return _envLibName+"."+_envShortName; }

    public String getEnvLibName() { return _envLibName; }

    public String getEnvShortName() { return _envShortName; }

    public CHANGE_TYPE getChangeType () { return _changeType; }

    public boolean wasEnvSavedOnChange () { return _envSaved; }

    public Session getSession () { return _session; }

}
