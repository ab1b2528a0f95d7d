// Stand-in for the platform's action provider (com.ralnoro.actionprovider): an action of web views,
// sent to the URL base it is given.
package com.ralnoro.actionprovider;

public class HttpAction extends BaseAction {
    private static final long serialVersionUID = 1L;
    private String urlBase;

    public void setURLBase(String urlBase) { this.urlBase = urlBase; }

    public String getURLBase() { return urlBase; }
}
