/*
 * Implements the Diagnostics JAX-RPC service on the Axis client Service and creates stubs for its
 * single port. The endpoint address and the port name are mutable fields that getDiagnostics and
 * getPort read when each stub is built. A stub therefore picks up a new address only if
 * setDiagnosticsEndpointAddress or setEndpointAddress ran before it was requested. Each stub
 * receives this locator as its service and the WSDD service name as its port name. Errors from URL
 * parsing or stub construction are rethrown as ServiceException.
 */
package com.ralnoro.analytics.crm.ccs.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;

public class DiagnosticsServiceLocator extends Service implements DiagnosticsService {

    public DiagnosticsServiceLocator() {
    }


    public DiagnosticsServiceLocator(EngineConfiguration config) {
        super(config);
    }

    // Use to get a proxy class for Diagnostics
    private String Diagnostics_address = "http://localhost:7001/ccs/services";

    public String getDiagnosticsAddress() {
        return Diagnostics_address;
    }

    // The WSDD service name defaults to the port name.
    private String DiagnosticsWSDDServiceName = "Diagnostics";

    public String getDiagnosticsWSDDServiceName() {
        return DiagnosticsWSDDServiceName;
    }

    public void setDiagnosticsWSDDServiceName(String name) {
        DiagnosticsWSDDServiceName = name;
    }

    public com.ralnoro.analytics.crm.ccs.webservices.Diagnostics getDiagnostics() throws ServiceException {
       URL endpoint;
        try {
            // The URL is parsed here, so a malformed address stored earlier fails only now, as a
            // ServiceException wrapping MalformedURLException.
            endpoint = new URL(Diagnostics_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getDiagnostics(endpoint);
    }

    public com.ralnoro.analytics.crm.ccs.webservices.Diagnostics getDiagnostics(URL portAddress) throws ServiceException {
        try {
            DiagnosticsStub _stub = new DiagnosticsStub(portAddress, this);
            // Uses the WSDD service name, which is "Diagnostics" unless
            // setDiagnosticsWSDDServiceName changed it.
            _stub.setPortName(getDiagnosticsWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            throw new ServiceException(e);
        }
    }

    public void setDiagnosticsEndpointAddress(String address) {
        Diagnostics_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts Diagnostics itself and any type assignable to it; any other class falls
            // through to the exception below.
            if (com.ralnoro.analytics.crm.ccs.webservices.Diagnostics.class.isAssignableFrom(serviceEndpointInterface)) {
                DiagnosticsStub _stub = new DiagnosticsStub(new URL(Diagnostics_address), this);
                _stub.setPortName(getDiagnosticsWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Catching Throwable also wraps MalformedURLException from the address and AxisFault
            // from stub creation in ServiceException.
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(final QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // A local part of "Diagnostics" ignores both the interface argument and the namespace, and
        // the stub is built through getDiagnostics.
        if ("Diagnostics".equals(inputPortName)) {
            return getDiagnostics();
        }
        else  {
            // For any other port name, the interface must still be Diagnostics-compatible; the
            // returned stub is then renamed to the full QName passed in.
            Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        // Namespace and local name identify this service; they match the namespace that getPorts
        // uses.
        return new QName("webservices.ccs.crm.analytics.ralnoro.com", "DiagnosticsService");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // Built on the first call and reused afterwards; it holds exactly one port QName.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("webservices.ccs.crm.analytics.ralnoro.com", "Diagnostics"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        
// Only the exact local name "Diagnostics" is accepted, and it is case-sensitive; the error message
// appends the port name with no separator.
if ("Diagnostics".equals(portName)) {
            setDiagnosticsEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // Only the local part is compared, so the namespace is ignored; a null QName throws
        // NullPointerException here.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
