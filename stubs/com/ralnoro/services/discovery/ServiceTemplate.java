// Stand-in for the platform's discovery service client API (com.ralnoro.services.discovery.ServiceTemplate):
// the interfaces that a wanted service implements.
package com.ralnoro.services.discovery;

public class ServiceTemplate {
    private final Class[] _types;

    public ServiceTemplate(Class[] types) {
        _types = types;
    }

    public ServiceTemplate(Class[] types, com.ralnoro.services.ServiceAttributeInterface[] attributes) {
        _types = types;
    }

    /** Whether the service implements every interface of the template. */
    public boolean isImplementedBy(Object service) {
        if (_types == null || _types.length == 0) return false;
        for (Class type : _types) {
            if (!type.isInstance(service)) return false;
        }
        return true;
    }
}
