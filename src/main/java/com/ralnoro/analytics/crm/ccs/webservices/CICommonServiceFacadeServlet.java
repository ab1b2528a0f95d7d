/*
 * Shared base for the web service servlets: per-class logging created on first use, UTF-8 URL
 * encoding and decoding of request parameters, and a helper that writes a small XML reply. A
 * subclass handles the request and then calls sendMessage once at the end, because that call
 * closes the response writer.
 */
package com.ralnoro.analytics.crm.ccs.webservices;

import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

/**
 * Base class
 * @see javax.servlet.http.HttpServlet  
 * 
 */
public class CICommonServiceFacadeServlet
    extends HttpServlet {
	
    private static final long serialVersionUID = 1L;
    protected int contentLength;
    private Log _log;
    
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }
    
	protected Log getLog() {
		if(_log == null) {
			_log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
		}
		return _log;
	}
	
  /**
   * Turns percent escapes and plus signs back into characters, so "a%20b+c" becomes "a b c"; a
   * charset failure is rethrown as CICommonException.
   */
  protected String decodeParameter(String parameterValue) throws CICommonException {
      try {
          return URLDecoder.decode(parameterValue, "UTF-8");
      }
      catch (UnsupportedEncodingException e) {
          throw new CICommonException("Could not decode parameter " + parameterValue, e);
      }
  }

  /**
   * Reverse of decodeParameter, so "a b&c" becomes "a+b%26c".
   */
  protected String encodeParameter(String parameterValue) throws CICommonException {
      try {
          return URLEncoder.encode(parameterValue, "UTF-8");
      }
      catch (UnsupportedEncodingException e) {
          throw new CICommonException("Could not encode parameter " + parameterValue, e);
      }
  }
	
  /**
   * Writes <updateType><EXECUTION_TICKET>text</EXECUTION_TICKET></updateType>, or an ERROR element
   * when isError is set. updateType is used directly as the tag name, so it must be a valid XML
   * name.
   */
  protected void sendMessage(HttpServletResponse response, String updateType, String message, boolean isError) throws IOException {
  	response.setContentType("text/xml");
  	StringBuilder data = new StringBuilder("<?xml version='1.0' encoding='utf-8'?>");
  	data.append("<" + updateType + ">");
  	data.append("<" + (isError ? "ERROR" : "EXECUTION_TICKET" ) + ">");
  	data.append(escapeXml(message));
  	data.append("</" + (isError ? "ERROR" : "EXECUTION_TICKET" ) + ">");
  	data.append("</" + updateType + ">");
  	PrintWriter out=response.getWriter();
  	out.println(data);
  	out.flush();
  	// Closing the writer ends the response, so nothing can be written to it after this call.
  	out.close();
  }

  /**
   * Replaces the five XML special characters with entities, so "a<b & 'c'" becomes "a&lt;b &amp;
   * &apos;c&apos;". A null input comes back as null, which StringBuilder.append then writes as the
   * text null.
   */
  private static String escapeXml(String text) {
  	if (text == null) {
  		return null;
  	}
  	StringBuilder sb = new StringBuilder(text.length());
  	for (int i = 0; i < text.length(); i++) {
  		char c = text.charAt(i);
  		switch (c) {
  			case '<': sb.append("&lt;"); break;
  			case '>': sb.append("&gt;"); break;
  			case '&': sb.append("&amp;"); break;
  			case '"': sb.append("&quot;"); break;
  			case '\'': sb.append("&apos;"); break;
  			default: sb.append(c);
  		}
  	}
  	return sb.toString();
  }
	
}
