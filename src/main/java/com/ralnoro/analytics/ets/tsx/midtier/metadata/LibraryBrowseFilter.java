/*
 * Builds the metadata search filter used to browse libraries by server context and preassignment.
 * The constructor stores a fixed flag value, an XMLSelect query built from its arguments and a
 * template naming the attributes to return. Instances are built only through newRemotableInstance,
 * which wraps them in a snapshot filter for remote browse searches.
 */
package com.ralnoro.analytics.ets.tsx.midtier.metadata;

import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.util.XMLUtil;

public class LibraryBrowseFilter extends Filter {

	private static final long serialVersionUID = 1L;
	
    /**
     * Asks for Libref, IsPreassigned and the UsingPackages directories with their DirectoryName
     * and Parent chain, which are the attributes MidtierContentService.toLibraryDescription reads
     * back from each result.
     */
    private static final String OMR_TEMPLATE = 
        "<Templates>" +
		"<SASLibrary Libref=\"\" IsPreassigned=\"\">" + 
		"<UsingPackages/>" + 
		"</SASLibrary>" +
		"<Directory DirectoryName=\"\">" +
	    "<Parent/>" + 
		"</Directory>" +
		"</Templates>";
    private static final String OMR_TYPE = "SASLibrary";
	
    private String select;
    private String template;
    
    private LibraryBrowseFilter(String environment, boolean preassigned) {
        setOMRFlags(0x80082184);
        this.select = this.makeXMLSelectString(environment, preassigned);
        this.template = OMR_TEMPLATE;
    }
    
    private String makeXMLSelectString(String serverContext, boolean preassigned) {
        StringBuffer sb = new StringBuffer();
        sb.append("<XMLSelect search")
        .append("=\"*[@PublicType='Library' and @IsPreassigned='")
        .append(preassigned ? "1" : "0")
        .append("'][DeployedComponents/ServerContext[@Name='")
        .append(XMLUtil.normalize(serverContext))
        .append("']]\"/>");
        return sb.toString();
    }
    
    public String getOMRTemplate()
    {
        return this.template;
    }
    
    public String getOMRType() {
    	return OMR_TYPE;
    }

    public String getXMLSelectString() {
    	return this.select;
    }
    
    public static Filter newRemotableInstance(String serverContext, boolean preassigned) {
    	return MetadataUtility.newSnapshotFilter(new LibraryBrowseFilter(serverContext, preassigned));
    }
     
} // end class LibraryBrowseFilter
