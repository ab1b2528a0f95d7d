/*
 * Supplies the query pieces for finding a software component by name: an XML template of
 * SoftwareComponent and Tree elements, the type string that goes with it, and an XMLSelect element
 * that matches any object with one fixed name.
 */
package com.ralnoro.analytics.crm.persistence.filters;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.util.XMLUtil;

public class CIAppFilter extends Filter implements FilterInterface {

    private static final long serialVersionUID = 1L;

    private static final int BUFFER_INIT = 128;

    public String getOMRTemplate()
    {
      StringBuffer gtemplate = new StringBuffer(BUFFER_INIT);
      gtemplate.append("<TEMPLATES>");
      gtemplate.append("<SoftwareComponent><SoftwareTrees/></SoftwareComponent>");
      gtemplate.append("<Tree><SubTrees/><Members/></Tree>"); 
      gtemplate.append("</TEMPLATES>");

      return gtemplate.toString();
    }
    public String getOMRType()
    {
      return "SoftwareComponent";
    }

    public String getType() {
      return null;
    }

	 public String getXMLSelectString()
	 {
	   String baseSelect = component2Select(_component);

	   StringBuffer buffer = new StringBuffer(BUFFER_INIT);

	   final String _id = "Customer Intelligence Core 5.4";
	   if (_id != null || baseSelect.length() > 0)
	   {
	     buffer.append("<XMLSelect Search=\"*");
	     if (_id != null)
	     {
	       // The name goes inside single quotes, so the predicate closes with the quote and then
	       // the bracket.
	       buffer.append("[@Name=\'");
	       buffer.append(XMLUtil.normalize(_id));
	       buffer.append('\'');

	       buffer.append(']');
	     }
	     buffer.append(" \"/>\n");
	   }

	   return buffer.toString();
	 }

}
