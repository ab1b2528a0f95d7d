package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.mid.results.ExternalLinkParm;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.List;

import org.springframework.http.MediaType;

/**
 * A serializable bean for a labelled link, made of a base URL and a list of parameters.
 */
public class ExternalLink implements Serializable {

  private static final long serialVersionUID = 809731407741726674L;
  // Media type and endpoint of external links
  public static final MediaType MEDIA_TYPE =  new MediaType("application", "vnd.sas.risk.externalLink+json", Charset.forName("utf-8"));
  public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.externalLink+json;charset=utf-8";
  public static final String ENDPOINT = "externalLinks";
  
  /** Version of the class. */
  private int version = 1;

  /** Label of the link. */
  private String label;

  /** Base URL of the link. */
  private String baseUrl;

  /** Parameters of link. */
  private List<ExternalLinkParm> parms;

  /**
   * Property, get the class version.
   */
  public int getVersion() {
    return version;
  }

  /**
   * Property, set the class version.
   */
  public void setVersion(int version) {
    this.version = version;
  }
  
  /**
   * Property, get the label.
   */
  public String getLabel() {
    return label;
  }

  /**
   * Property, set the label.
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Property, get the base URL.
   */
  public String getBaseUrl() {
    return baseUrl;
  }

  /**
   * Property, set the base URL.
   */
  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  /**
   * Property, get the parameters.
   */
  public List<ExternalLinkParm> getParms() {
    return parms;
  }

  /**
   * Property, set the parameters.
   */
  public void setParms(List<ExternalLinkParm> parms) {
    this.parms = parms;
  }

  /**
   * Return the external link as a string, listing at most 10 parameters.
   */
  @Override
  public String toString() {
    int i, count;
    StringBuffer sb = new StringBuffer();
    sb.append("label=" + label);
    sb.append(" baseUrl=" + baseUrl);
    // When there is no parameter list, only label and baseUrl are printed.
    if (parms == null) {
      return sb.toString();
    }

    count = parms.size();
    // The output lists at most 10 parameters and puts a TRUNCATED marker before them. For example,
    // 25 parameters print only the first 10.
    if (count > 10) {
      sb.append("TRUNCATED(" + 10 + " of " + parms.size() + ") ");
      count = 10;
    }

    for (i = 0 ; i < count ; i++) {
      if (i > 0) 
        sb.append(" ");
      // Calls toString on each parameter, so a null element throws a NullPointerException.
      sb.append("[" + parms.get(i).toString() + "]");
    }
    return sb.toString();
  }

}
