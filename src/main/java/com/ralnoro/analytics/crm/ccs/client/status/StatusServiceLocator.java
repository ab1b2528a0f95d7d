package com.ralnoro.analytics.crm.ccs.client.status;

import com.ralnoro.analytics.crm.ccs.webservices.status.Status;

import java.net.URL;

/**
 * Axis client service for the Status port. Status_address is read each time a stub is built, so
 * setStatusEndpointAddress affects only stubs created afterwards.
 */
public class StatusServiceLocator extends org.apache.axis.client.Service implements StatusService {

    public StatusServiceLocator() {
    }

    public StatusServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    // Use to get a proxy class for StatusPort
    private String Status_address = "http://localhost:7001/ccs/services";

    public java.lang.String getStatusAddress() {
        return Status_address;
    }

    // The WSDD service name defaults to the port name.
    private String StatusWSDDServiceName = "Status";

    public java.lang.String getStatusWSDDServiceName() {
        return StatusWSDDServiceName;
    }

    public void setStatusWSDDServiceName(String name) {
        StatusWSDDServiceName = name;
    }

    /**
     * A malformed address surfaces as ServiceException rather than MalformedURLException.
     */
    public Status getStatus() throws javax.xml.rpc.ServiceException {
       URL endpoint;
        try {
            endpoint = new java.net.URL(Status_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getStatus(endpoint);
    }

    /**
     * Throws ServiceException when Axis cannot build the stub.
     */
    public Status getStatus(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            StatusStub _stub = new StatusStub(portAddress, this);
            _stub.setPortName(getStatusWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    public void setStatusEndpointAddress(java.lang.String address) {
        Status_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Any failure, including a malformed address, becomes ServiceException. Interfaces that
        // are not assignable to Status fall through to the error below.
        try {
            if (Status.class.isAssignableFrom(serviceEndpointInterface)) {
                StatusStub _stub = new StatusStub(new java.net.URL(Status_address), this);
                _stub.setPortName(getStatusWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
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
        // A null port name falls back to lookup by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace of portName is ignored.
        if ("Status".equals(inputPortName)) {
            return getStatus();
        }
        else  {
            // Other names still need an interface that Status accepts; the stub is then renamed to
            // the given port name.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("status.webservices.ccs.crm.analytics.ralnoro.com", "StatusService");
    }

    private java.util.HashSet ports = null;

    /**
     * The set is built on the first call and only ever holds the Status port.
     */
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("status.webservices.ccs.crm.analytics.ralnoro.com", "Status"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {

// Only the exact name "Status" is accepted; any other name throws.
if ("Status".equals(portName)) {
        setStatusEndpointAddress(address);
    }
    else
    {
        throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
    }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
