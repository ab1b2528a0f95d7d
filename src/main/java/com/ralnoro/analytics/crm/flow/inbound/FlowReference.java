package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

/**
 * A decision flow that a flow uses, known by its ID and version (two references to the same
 * ID and version are equal), with its name and the run-time flow generated for it.
 */
public class FlowReference {

    private final String _id;

    private final String _versionNumber;

    private String _name;

    private FlowDefinition _runtimeFlow;

    public FlowReference(String id, String versionNumber) {
        _id = id;
        _versionNumber = versionNumber;
    }

    public String getId() {
        return _id;
    }

    public String getVersionNumber() {
        return _versionNumber;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public FlowDefinition getRuntimeFlow() {
        return _runtimeFlow;
    }

    public void setRunTimeFlow(FlowDefinition runtimeFlow) {
        _runtimeFlow = runtimeFlow;
    }

    public boolean equals(Object o) {
        if (!(o instanceof FlowReference)) {
            return false;
        }
        FlowReference other = (FlowReference) o;
        return same(_id, other._id) && same(_versionNumber, other._versionNumber);
    }

    public int hashCode() {
        return (_id == null ? 0 : _id.hashCode()) * 31 + (_versionNumber == null ? 0 : _versionNumber.hashCode());
    }

    private static boolean same(String a, String b) {
        return (a == null) ? b == null : a.equals(b);
    }
}
