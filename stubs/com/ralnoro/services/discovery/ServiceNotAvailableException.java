// Stand-in for the platform's discovery service client API (com.ralnoro.services.discovery.ServiceNotAvailableException):
// no deployed service fits the template.
package com.ralnoro.services.discovery;

import com.ralnoro.services.ServiceException;

public class ServiceNotAvailableException extends ServiceException {
    public ServiceNotAvailableException(String message) { super(message); }
}
