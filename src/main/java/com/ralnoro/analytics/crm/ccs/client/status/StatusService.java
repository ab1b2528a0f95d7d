package com.ralnoro.analytics.crm.ccs.client.status;

import com.ralnoro.analytics.crm.ccs.webservices.status.Status;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * JAX-RPC service view of the single Status port; each getStatus form returns a client proxy,
 * either for the configured address or for a given URL.
 */
public interface StatusService extends Service {

  /**
   * The endpoint URl location.
   * @return the endpoint URL location.
   */
  public java.lang.String getStatusAddress();

  /**
   * Gets the Operation Provider.
   * @return the Operation provider.
   * @throws ServiceException the exception.
   */
  public Status getStatus() throws ServiceException;

  /**
   * Gets the Operation Provider from the URL.
   * @param portAddress It is the endpoint url location.
   * @return the operation provider.
   * @throws ServiceException the exception.
   */
  public Status getStatus(URL portAddress) throws ServiceException;
}
