package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeLinkValidator;
import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator;

import java.util.Iterator;
import java.util.List;

/**
 * The DiagramLinkValidator class is used by the pfd component to validate
 * links that are drawn.
 */
public class DiagramLinkValidator implements PFDLinkValidator {
	private FlowDO _flowData;
	private boolean _enabled = true;

	/**
	 * Sets the current Flow data domain object.
	 * 
	 * @param flowData
	 *          the FlowDO object for the current flow.
	 */
	public void setFlowDO(FlowDO flowData) {
		_flowData = flowData;
	}

	/**
	 * Sets the enabled state of this link validator.
	 * 
	 * @param enabled
	 *          true/false.
	 */
	public void setEnabled(boolean enabled) {
		_enabled = enabled;
	}

	/**
	 * validates the link that is drawn from the from to the to port.
	 * 
	 * @return true if the link is allowed (valid link), false otherwise.
	 */
	public boolean validateLink(PFDLink link, PFDPort from, PFDPort to) {
		// While disabled, every link is accepted without any checks.
		if (!_enabled)
			return true;
		boolean rval = true;
		PFDAbstractNode fromParent = from.getParentNode();
		PFDAbstractNode toParent = to.getParentNode();

		// A link is accepted only between two DiagramNodes; if either end is another kind of node,
		// it is rejected.
		if ((Object) fromParent instanceof DiagramNode && (Object) toParent instanceof DiagramNode) {

			// A link from a node to itself is always rejected.
			if (fromParent == toParent) {
				rval = false;
			} else {
				DiagramNode fromNode = (DiagramNode) (Object) fromParent;
				int fromNodeType = fromNode.getModelNodeType();
				// The counts exclude collapsed and dangling links, so only real connections count
				// against the link limits.
				int fromLinkCount = countLinks(fromNode.getOutputLinks());
				DiagramNode toNode = (DiagramNode) (Object) toParent;
				int toLinkCount = countLinks(toNode.getInputLinks());
				int toNodeType = toNode.getModelNodeType();

				// Here is where the node validator is called but we need to first make
				// sure that
				// that the model node "from" accepts user output links...
				rval = fromNode.getModelNode().isAcceptsUserOutputLinks()
						&& NodeLinkValidator.isValidLink(fromNodeType, fromLinkCount,
								toNodeType, toLinkCount, _flowData);
			}
		} else {
			rval = false;
		}
		return rval;
	}

	/**
	 * returns the invalid link message.
	 */
	public String getInvalidLinkMessage(PFDLink link, PFDAbstractNode fromNode,
			PFDPort fromPort, PFDAbstractNode toNode, PFDPort toPort) {
		// No custom message is supplied; null is always returned.
		return null;
	}

	/**
	 * Counts the number of uncollapsed links in the specified list.
	 * 
	 * @param links
	 *          the list of links to count
	 * @return the number of uncollapsed links in the list
	 */
	private int countLinks(List links) {
		int rval = 0;
		// A null list counts as zero links.
		if (links != null) {
			Iterator iter = links.iterator();
			while (iter.hasNext()) {
				PFDLink link = (PFDLink) iter.next();
				// Only count a link if its not collapsed and if both ends of the link
				// connect to a node (that is the link does not
				// "dangle" -- is not attached to a point, etc).
				if (!link.isCollapsed() && link.getToNode() != null && link.getFromNode() != null) {
					rval++;
				}
			}
		}
		return rval;
	}
}
