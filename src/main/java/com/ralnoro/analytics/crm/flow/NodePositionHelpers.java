package com.ralnoro.analytics.crm.flow;

/**
 * Entry point for obtaining a NodePositionHelper, whose constructor is package-private.
 */
public class NodePositionHelpers
{

    /**
     * @param direction UP|DOWN|LEFT|RIGHT
     * @return a NodePositionHelper for the specified direction with default spaces
     */
    public static NodePositionHelper direction( String direction )
    {
        // Uses 22 for both spacings. The direction is matched ignoring case, and null or unknown
        // means RIGHT.
        return new NodePositionHelper( direction, NodePositionHelper.DEFAULT_HSPACE, NodePositionHelper.DEFAULT_VSPACE );
    }

    /**
     * @param direction UP|DOWN|LEFT|RIGHT
     * @param hSpace  default 22
     * @param vSpace  default 22
     * @return a NodePositionHelper for the specified direction with specified spaces.
     */
    public static NodePositionHelper customSpace( String direction, int hSpace, int vSpace )
    {
        // Spacings are not checked. With zero spacing, every diagonal step tries the same point.
        return new NodePositionHelper( direction, hSpace, vSpace );
    }
    
}
