/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDAbstractNode (not available): a small process-flow diagram on
 * Swing (nodes as components, links drawn as lines), with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A node of a diagram, with one input and one output port. */
public abstract class PFDAbstractNode extends PFDPrimitive {
    private final PFDPort inputPort = new PFDPort(this, true);
    private final PFDPort outputPort = new PFDPort(this, false);
    public PFDPort getInputPort() { return inputPort; }
    public PFDPort getOutputPort() { return outputPort; }
    public java.util.List<PFDLink> getOutputLinks() { return getOutputPort().getFromLinks(); }
    public java.util.List<PFDLink> getInputLinks() { return getInputPort().getToLinks(); }
}
