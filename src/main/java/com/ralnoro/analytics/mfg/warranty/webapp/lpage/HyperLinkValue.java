package com.ralnoro.analytics.mfg.warranty.webapp.lpage;

import com.ralnoro.util.BaseStringComparator;

/**
 * This is a representation of a link in a grid and handles all the sorting that 
 * is needed to sort using our sorting mechanism..
 * 
 */
public class HyperLinkValue implements Comparable
{

  private String label;
  
  private String hyperlink;
  
  private BaseStringComparator comparator;

  /**
   * Constructor
   * @param url 
   * @param m_label 
   * @param tooltip 
   * @param baseStringComparator 
   */
  public HyperLinkValue(String url, String m_label, String tooltip, BaseStringComparator baseStringComparator)
  {
      label = m_label;
      // The markup is built once. The URL, tooltip and label are escaped so that quotes and angle
      // brackets cannot end the attribute or element early. A null piece appears as the text
      // "null".
      hyperlink = "<a href=\"" + escapeHtml(url) + "\" target=\"_blank\" title=\"" + escapeHtml(tooltip) + "\">" + escapeHtml(label) + "</a>";
      comparator = baseStringComparator;
  }

  /**
   * Encodes text for use in HTML content and attribute values.
   * @param text
   * @return the encoded text
   */
  private static String escapeHtml(String text)
  {
    // Null is passed through unchanged instead of being escaped.
    if (text == null)
    {
      return null;
    }
    StringBuffer buffer = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&': buffer.append("&amp;"); break;
        case '<': buffer.append("&lt;"); break;
        case '>': buffer.append("&gt;"); break;
        case '"': buffer.append("&quot;"); break;
        // Single quotes are encoded as well, so the result stays valid in attributes quoted either
        // way.
        case '\'': buffer.append("&#39;"); break;
        default: buffer.append(c);
      }
    }
    return buffer.toString();
  }

  /**
   * Get the text of the link.
   * @return
   */
  protected String getLabel() {
	  return label;
  }
  
  /**
   * returns the formatted hyperlink
   * @return
   */
  public String toString()
  {
    // This returns the markup, not the label, so a renderer that writes toString outputs the link.
    return hyperlink;
  }
  
  /**
   * Compares the link labels; non-link values yield Integer.MAX_VALUE.
   * @param another
   * @return the comparison result
   */
  public int compareTo(Object another) 
  {
    // Any value that is not a HyperLinkValue, including null, yields Integer.MAX_VALUE, so this
    // link is reported as the greater one.
    int result = Integer.MAX_VALUE;
    if (another instanceof HyperLinkValue)
    {
    	// Links sort by their visible label, not by URL, using the comparator supplied at
    	// construction.
    	return comparator.compare(this.label, ((HyperLinkValue) another).label);
    }
    return result;
  }
 

}
