/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDSubdiagram, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** Helpers of collapsed groups. */
public class PFDSubdiagram {
    /** The links that a link to a collapsed group stands for: the link itself here. */
    public static java.util.List<PFDLink> getExpandedLinks(PFDLink link) {
        java.util.List<PFDLink> links = new java.util.ArrayList<PFDLink>();
        links.add(link);
        return links;
    }
}
