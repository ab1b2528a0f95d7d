/*
 * Implements the CHUpdate JAX-RPC service on the Axis client Service and creates stubs for its
 * single port. The endpoint address and the port name are mutable fields that getCHUpdate and
 * getPort read when each stub is built. A new address therefore applies only to stubs requested
 * after setCHUpdateEndpointAddress or setEndpointAddress. Each stub receives this locator as its
 * service and the WSDD service name as its port name. URL parsing and stub construction errors are
 * rethrown as ServiceException.
 */
package com.ralnoro.analytics.crm.ccs.client.ch;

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

public class CHUpdateServiceLocator extends Service implements CHUpdateService {

    public CHUpdateServiceLocator() {
    }


    public CHUpdateServiceLocator(EngineConfiguration config) {
        super(config);
    }

    /**
     * Delegates to the Axis Service constructor that takes a WSDL location and a service name; any
     * ServiceException it raises propagates to the caller.
     */
    public CHUpdateServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for CHUpdate
    private String CHUpdate_address = "http://localhost:7005/ccs/services";

    public String getCHUpdateAddress() {
        return CHUpdate_address;
    }

    // The WSDD service name defaults to the port name.
    private String CHUpdateWSDDServiceName = "CHUpdate";

    public String getCHUpdateWSDDServiceName() {
        return CHUpdateWSDDServiceName;
    }

    public void setCHUpdateWSDDServiceName(String name) {
        CHUpdateWSDDServiceName = name;
    }

    public com.ralnoro.analytics.crm.ccs.webservices.ch.CHUpdate getCHUpdate() throws ServiceException {
       URL endpoint;
        try {
            // Parsing happens here, so a malformed address stored earlier surfaces only now,
            // wrapped in ServiceException.
            endpoint = new URL(CHUpdate_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getCHUpdate(endpoint);
    }

    public com.ralnoro.analytics.crm.ccs.webservices.ch.CHUpdate getCHUpdate(URL portAddress) throws ServiceException {
        try {
            CHUpdateStub _stub = new CHUpdateStub(portAddress, this);
            // Uses the WSDD service name, which is "CHUpdate" unless setCHUpdateWSDDServiceName
            // changed it.
            _stub.setPortName(getCHUpdateWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            throw new ServiceException(e);
        }
    }

    public void setCHUpdateEndpointAddress(String address) {
        CHUpdate_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts CHUpdate itself and any type assignable to it; other classes fall through to
            // the exception below.
            if (com.ralnoro.analytics.crm.ccs.webservices.ch.CHUpdate.class.isAssignableFrom(serviceEndpointInterface)) {
                CHUpdateStub _stub = new CHUpdateStub(new URL(CHUpdate_address), this);
                _stub.setPortName(getCHUpdateWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Catching Throwable also wraps URL parsing and AxisFault errors from stub creation.
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // The local part "CHUpdate" bypasses the interface check and the namespace, and the stub
        // is built through getCHUpdate.
        if ("CHUpdate".equals(inputPortName)) {
            return getCHUpdate();
        }
        else  {
            // Other port names still need a CHUpdate-compatible interface, and the stub takes the
            // full QName passed in as its port name.
            Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        // Uses the same namespace as the single port returned by getPorts.
        return new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "CHUpdateService");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // Filled on the first call with one port QName and reused afterwards.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "CHUpdate"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        
// Only the exact, case-sensitive name "CHUpdate" is accepted; any other name throws
// ServiceException.
if ("CHUpdate".equals(portName)) {
            setCHUpdateEndpointAddress(address);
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
        // Only the local part is used, so the namespace is ignored; a null QName throws
        // NullPointerException.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
