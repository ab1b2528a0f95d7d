package com.ralnoro.analytics.crm.ccs.client.rh;

import com.ralnoro.analytics.crm.ccs.webservices.rh.RHUpdate;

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
import org.apache.axis.client.Stub;

@SuppressWarnings({"all"})
public class RHUpdateServiceLocator extends Service implements RHUpdateService {

    // Uses the default Axis engine configuration.
    public RHUpdateServiceLocator() {
    }


    public RHUpdateServiceLocator(EngineConfiguration config) {
        super(config);
    }

    public RHUpdateServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for RHUpdate
    private String RHUpdate_address = "http://localhost:7001/ccs/services";

    // Returns the address currently set, which is not checked until a stub is built from it.
    public String getRHUpdateAddress() {
        return RHUpdate_address;
    }

    // The WSDD service name defaults to the port name.
    private String RHUpdateWSDDServiceName = "RHUpdate";

    public String getRHUpdateWSDDServiceName() {
        return RHUpdateWSDDServiceName;
    }

    public void setRHUpdateWSDDServiceName(String name) {
        RHUpdateWSDDServiceName = name;
    }

    // Parses the current address on every call, so a change of address affects only stubs created
    // afterwards. A malformed address becomes a ServiceException.
    public RHUpdate getRHUpdate() throws ServiceException {
        java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(RHUpdate_address);
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getRHUpdate(endpoint);
    }

    // Throws ServiceException when the stub cannot be created. The port name is the WSDD service name, "RHUpdate" unless it has been changed.
    public RHUpdate getRHUpdate(java.net.URL portAddress) throws ServiceException {
        try {
            RHUpdateStub _stub = new RHUpdateStub(portAddress, this);
            _stub.setPortName(getRHUpdateWSDDServiceName());
            return _stub;
        } catch (AxisFault e) {
            throw new ServiceException(e);
        }
    }

    public void setRHUpdateEndpointAddress(String address) {
        RHUpdate_address = address;
    }


    // Returns a stub object for the port type matching service endpoint interface RHUpdate.
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // True when the requested interface is RHUpdate itself or a type it extends.
            if (RHUpdate.class.isAssignableFrom(serviceEndpointInterface)) {
                RHUpdateStub _stub = new RHUpdateStub(new java.net.URL(RHUpdate_address), this);
                _stub.setPortName(getRHUpdateWSDDServiceName());
                return _stub;
            }
        } catch (Throwable t) {
            // Any failure, including a malformed address or a null interface, is wrapped in a
            // ServiceException.
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * Returns a stub object for the port type matching service endpoint interface (<code>portName</code>).
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        // With no port name, the lookup goes by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // The known local name ignores the interface argument and builds the stub from the current
        // address.
        if ("RHUpdate".equals(inputPortName)) {
            return getRHUpdate();
        } else {
            // Other names still need an RHUpdate-compatible interface. The stub is then given the
            // requested QName.
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    // Same namespace as the single port listed by getPorts.
    public QName getServiceName() {
        return new QName("rh.webservices.ccs.crm.analytics.ralnoro.com", "RHUpdateService");
    }

    // Built on first use and only ever holds the RHUpdate port.
    private HashSet ports = null;

    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("rh.webservices.ccs.crm.analytics.ralnoro.com", "RHUpdate"));
        }
        return ports.iterator();
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(String portName, String address) throws ServiceException {


        // Only the exact, case-sensitive name "RHUpdate" is accepted.
        if ("RHUpdate".equals(portName)) {
            setRHUpdateEndpointAddress(address);
        } else { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
     * Set the endpoint address for the specified port name. If specified port name is not found or not candidate for porting ,
     * then  ServiceException exception is thrown.
     */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // Only the local part is compared, so the namespace of portName is ignored.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
