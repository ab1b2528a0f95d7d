/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd.interfaces;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPort;

/** Decides whether a link may join two ports. */
public interface PFDLinkValidator {
    boolean validateLink(PFDLink link, PFDPort from, PFDPort to);
}
