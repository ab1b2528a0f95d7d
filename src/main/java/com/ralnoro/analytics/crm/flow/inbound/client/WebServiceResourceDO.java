/*
 * Web service resource: a WSDL address, proxy use, host and port, and the activity methods the
 * service offers, on top of the common ResourceDO fields. toWebServiceResourceVO turns it into the
 * transfer form, letting ResourceDO fill the shared fields first.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import java.util.List;

public class WebServiceResourceDO extends ResourceDO {
  private static final long serialVersionUID = 6L;

	private boolean _useProxy;
	private String _proxyHost;
	private int _proxyPort;
	private String _wsdlUri;

  private List<ActivityMethodDO> _activityMethods;
  
  public WebServiceResourceDO() {
  	super();
  }
  
  public WebServiceResourceDO(String id) {
  	setId(id);
  }

	public boolean isUseProxy() {
		return _useProxy;
	}

	public void setUseProxy(boolean useProxy) {
		this._useProxy = useProxy;
	}

	public String getProxyHost() {
		return _proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this._proxyHost = proxyHost;
	}

	public int getProxyPort() {
		return _proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		this._proxyPort = proxyPort;
	}

	public String getWsdlUri() {
		return _wsdlUri;
	}

	public void setWsdlUri(String uri) {
		_wsdlUri = uri;
	}

	public List<ActivityMethodDO> getActivityMethods() {
  	return _activityMethods;
  }

  public void setActivityMethods(List<ActivityMethodDO> activityMethods) {
  	this._activityMethods = activityMethods;
  }
  
  public String toString() {
  	return getName();
  }

	/** The transfer form, with the WSDL address, the proxy settings and the activity methods. */
	public WebServiceResourceVO toWebServiceResourceVO() {
		WebServiceResourceVO vo = new WebServiceResourceVO();
		// Fills the inherited resource fields before the web-service fields are added.
		updateResourceVO(vo);
		vo.wsdlUri = getWsdlUri();
		vo.useProxy = isUseProxy();
		vo.proxyHost = getProxyHost();
		vo.proxyPort = getProxyPort();
		// A null method list leaves the result's list unset rather than empty. An empty list gives
		// an empty result list, and each method converts itself in order.
		if (getActivityMethods() != null) {
			vo.activityMethods = new java.util.ArrayList<ActivityMethodVO>();
			for (ActivityMethodDO method : getActivityMethods()) {
				vo.activityMethods.add(method.toActivityMethodVO());
			}
		}
		return vo;
	}
}
