/*
 * Axis client service that builds PTUpdateStub proxies for its one PTUpdate port. It holds a
 * changeable endpoint address and port name. getPTUpdate() turns the address into a URL and passes
 * it to getPTUpdate(URL), which creates the stub and sets its port name. The generic getPort and
 * setEndpointAddress entry points route to these by interface or port name.
 */
package com.ralnoro.analytics.crm.ccs.client.pt;

import com.ralnoro.analytics.crm.ccs.webservices.pt.PTUpdate;

public class PTUpdateServiceLocator extends org.apache.axis.client.Service implements com.ralnoro.analytics.crm.ccs.client.pt.PTUpdateService {


    public PTUpdateServiceLocator() {
    }


    public PTUpdateServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Default endpoint, replaced through setPTUpdateEndpointAddress or setEndpointAddress and read
     * again each time a stub is built.
     */
    private java.lang.String PTUpdate_address = "http://localhost:7001/ccs/services";
    public java.lang.String getPTUpdateAddress() {
        return PTUpdate_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String PTUpdateWSDDServiceName = "PTUpdate";

    public java.lang.String getPTUpdateWSDDServiceName() {
        return PTUpdateWSDDServiceName;
    }

    public void setPTUpdateWSDDServiceName(java.lang.String name) {
        PTUpdateWSDDServiceName = name;
    }

    /**
     * A malformed address only shows up here, as a ServiceException wrapping the
     * MalformedURLException, and not when it is set.
     */
    public PTUpdate getPTUpdate() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(PTUpdate_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getPTUpdate(endpoint);
    }

    /**
     * Builds a new stub on every call; an AxisFault from the stub constructor is wrapped in
     * ServiceException.
     */
    public PTUpdate getPTUpdate(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            PTUpdateStub _stub = new PTUpdateStub(portAddress, this);
            _stub.setPortName(getPTUpdateWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    public void setPTUpdateEndpointAddress(java.lang.String address) {
        PTUpdate_address = address;
    }


    // Use to get a proxy class for PTUpdate
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Any failure, including a malformed address, becomes a ServiceException; an interface
        // that is neither PTUpdate nor a subtype of it falls through to the error below.
        try {
            if (PTUpdate.class.isAssignableFrom(serviceEndpointInterface)) {
                PTUpdateStub _stub = new PTUpdateStub(new java.net.URL(PTUpdate_address), this);
                _stub.setPortName(getPTUpdateWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // A null port name falls back to choosing the stub by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace of the QName does not affect the
        // PTUpdate match.
        if ("PTUpdate".equals(inputPortName)) {
            return getPTUpdate();
        }
        else  {
            // For any other name the interface still picks the stub, which is then given the
            // requested QName; a non-PTUpdate interface throws before the rename.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("pt.webservices.ccs.crm.analytics.ralnoro.com", "PTUpdateService");
    }

    /**
     * Built on the first getPorts call and reused after that; it holds only the PTUpdate port
     * QName.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("pt.webservices.ccs.crm.analytics.ralnoro.com", "PTUpdate"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {

// Only the exact name PTUpdate changes the address, and the new address applies to stubs built
// afterwards, not to ones already returned.
if ("PTUpdate".equals(portName)) {
            setPTUpdateEndpointAddress(address);
        }
        else
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Matches on the local part only; a null QName throws NullPointerException here.
        setEndpointAddress(portName.getLocalPart(), address);
    }
}
