/*
 * Builds the resources for an image report: an HTML fragment whose img tag points at a generated
 * image name, followed by an image resource carrying the image bytes under that same name.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.ImageReportDO;
import com.ralnoro.analytics.crm.persistence.MAReportImageResource;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

import java.util.ArrayList;
import java.util.List;

public class ImageReportBuilder extends FlowReportBuilder
{
    private static final String TOKEN_IMAGE_URL = "@IMAGE_URL@";
    private static final String IMAGE_TEMPLATE = "<br><img src=\"@IMAGE_URL@\"><br><br>";
    
    /**
     * Unique only per millisecond; two reports built in the same millisecond get the same name.
     */
    private String createImageName() {
        return "Diagram"+System.currentTimeMillis()+".png";
    }
    
    public ImageReportBuilder( CIFlow ciFlow )
    {
        super( ciFlow) ;
    }

    @Override
    public List fetchResources( MAReportDO report, BaseDO presentDO )
    throws ApplicationException
    {
        // Fails with ClassCastException if the presented object is not an ImageReportDO.
        ImageReportDO irDO = (ImageReportDO) presentDO ;
        List resources = new ArrayList() ;                
        
        String imageName = createImageName();
        // The report ID and image name are joined with no separator, e.g. "R1" and
        // "Diagram123.png" give "R1Diagram123.png".
        String imageUrl = report.getId()+imageName;
        String html = replaceToken(IMAGE_TEMPLATE, TOKEN_IMAGE_URL, imageUrl);
        resources.add(html);
            
        // Registered under the bare image name, without the report ID prefix used in the HTML.
        MAReportImageResource imageRes = new MAReportImageResource(    imageName, irDO.getImageData() ) ;
        
        resources.add( imageRes ) ;
        
        return resources ;
    }
}
