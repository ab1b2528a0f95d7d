/*
 * Builds NodePositionHelper instances, using the HTML grid spacing when the current UI client type
 * is HTML, the default spacing otherwise, or spacing supplied by the caller.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;

/**
 * Factory methods for creating a NodePositionHelper
 *
 */
public class NodePositionHelpers {

    public static NodePositionHelper direction(String direction) {
		if ( UIClientTypes.HTML.equals(UIClientTypeHolder.get()) ) {
			return new NodePositionHelper(direction, NodePositionHelper.DEFAULT_HSPACE_HTML, NodePositionHelper.DEFAULT_VSPACE_HTML);
		} else {
			return new NodePositionHelper(direction, NodePositionHelper.DEFAULT_HSPACE, NodePositionHelper.DEFAULT_VSPACE);
		}
    }

    /**
     * Ignores the client type and uses exactly the given spacing.
     */
    public static NodePositionHelper customSpace(String direction, int hSpace, int vSpace) {
		return new NodePositionHelper(direction, hSpace, vSpace);
    }
	
}
