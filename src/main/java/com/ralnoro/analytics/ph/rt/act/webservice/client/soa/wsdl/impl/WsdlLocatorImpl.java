package com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;

import javax.wsdl.xml.WSDLLocator;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Implementation of WSDLLocator that loads the wsdl from the specified location.
 * Also provides information in requires "import" elements for documentBase
 * and latestImportUri, which are used to find related information when processing the
 * document when references are relative.
 */
public class WsdlLocatorImpl implements WSDLLocator {
  /**
   * Proxy settings below are JVM-wide system properties and a JVM-wide default Authenticator, so
   * they affect every later HTTP connection in the process, not just this locator.
   */
  private static final Logger _logger = Logger.getLogger(WsdlLocatorImpl.class);

  private final String _wsdlLocation;
  private String _documentBase = "";
  private String _importBase = "";

  private InputSource _baseInputSource = null;
  private InputSource _importInputSource = null;

  /**
   * Constructor
   * @param wsdlLoc location for the wsdl
   * @param proxyHost proxy host to use for connection, optional
   * @param proxyPort proxy port to use for connection, optional
   * @param proxyUser proxy user to use for connection, optional
   * @param proxyPass proxy password to use for connection, optional
   */
  public WsdlLocatorImpl(String wsdlLoc, String proxyHost, int proxyPort, String proxyUser, String proxyPass) {
    this._wsdlLocation = wsdlLoc;

    // A null host or a port of 0 leaves any existing proxy property unchanged.
    if (proxyHost != null) {
      System.setProperty("http.proxyHost", proxyHost);
    }
    if (proxyPort != 0) {
      System.setProperty("http.proxyPort", String.valueOf(proxyPort));
    }
    // A null or empty user leaves the current default Authenticator in place.
    if ((proxyUser != null) && (proxyUser.length() != 0)) {
      Authenticator.setDefault(new SimpleAuthenticator(proxyUser, proxyPass));
    }
  }

  public InputSource getBaseInputSource(){
    // Only a successful fetch is cached. After a failure the source stays null, so the next call
    // tries again.
    if(_baseInputSource == null){
      try {
        URL url = new URL(_wsdlLocation);
        HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
        urlConn.connect();
        InputStream is = urlConn.getInputStream();

        if (is != null){
          _baseInputSource = new InputSource(is);
        }
        if (url != null)
        {
          _documentBase = url.toString();
        }
      }
      catch(Exception e)
      {
        _logger.warn("Could not retrieve wsdl: "+_wsdlLocation, e);
        // On failure the raw location becomes the base URI, so relative imports can still be
        // resolved against it.
        _documentBase = _wsdlLocation;
      }
    }
    return _baseInputSource;
  }

  /**
   * Each successful call replaces the held import source, so close() only closes the stream of the
   * most recent import.
   */
  public InputSource getImportInputSource(String parentLocation, String importLocation)
  {
    try
    {
      URL baseLoc = null;
      if(parentLocation != null)
      {
        // With a null parent, importLocation must be an absolute URL on its own.
        baseLoc = new URL(parentLocation);
      }
      //resolve importLocation using parentLocation if importLocation was relative
      URL url = new URL(baseLoc, importLocation);
      HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
      urlConn.connect();
      InputStream is = urlConn.getInputStream();

      if (is != null) {
        _importInputSource = new InputSource(is);
      }

      _importBase = (url == null ? importLocation : url.toString());

    }
    catch(Exception e)
    {
      _importBase = "UnknownImportURI";
    }

    return _importInputSource;
  }

  public String getBaseURI(){
    return _documentBase;
  }

  public String getLatestImportURI(){
    return _importBase;
  }

  /**
   * Each stream's IOException is ignored, so a failure on the base stream does not stop the import
   * stream from being closed.
   */
  public void close() {
    if (_baseInputSource != null){
      InputStream is = _baseInputSource.getByteStream();
      if (is != null){
        try {
          is.close();
        } catch (IOException e) {

        }
      }
    }

    if (_importInputSource != null){
      InputStream is = _importInputSource.getByteStream();
      if (is != null){
        try {
          is.close();
        } catch (IOException e) {

        }
      }
    }
  }

  class SimpleAuthenticator extends Authenticator {

    private String _user;
    private String _pass;

    SimpleAuthenticator(String user, String pass) {
      this._user = user;
      this._pass = pass;
    }

    /**
     * Returns the proxy credentials to a proxy that asks for them, and nothing to a server.
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
      if (getRequestorType() != RequestorType.PROXY) {
        return null;
      }
      return new PasswordAuthentication(_user, _pass.toCharArray());
    }
  }
}
