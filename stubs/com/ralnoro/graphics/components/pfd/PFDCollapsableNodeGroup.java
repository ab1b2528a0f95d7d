/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A group of nodes that collapses into one group node. */
public class PFDCollapsableNodeGroup extends PFDGroup implements com.ralnoro.graphics.components.pfd.interfaces.PFDCollapsableInterface {
    private boolean collapsed;
    public boolean isCollapsed() { return collapsed; }
    public void setCollapsed(boolean c) { collapsed = c; }
    private String groupName;
    private int status;
    private PFDModel model;
    public PFDCollapsableNodeGroup() { }
    public PFDCollapsableNodeGroup(PFDModel model) { this.model = model; }
    public PFDModel getModel() { return model; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String name) { groupName = name; }
    /** The primitives of this group and of the groups in it. */
    public java.util.List getNestedGroupPrimitives() {
        java.util.List all = new java.util.ArrayList();
        for (Object p : getGroupPrimitives()) {
            all.add(p);
            if (p instanceof PFDCollapsableNodeGroup) all.addAll(((PFDCollapsableNodeGroup) p).getNestedGroupPrimitives());
        }
        return all;
    }
    public void ungroup() { }
    public int getStatus() { return status; }
    public void setStatus(int s, String tooltip) { status = s; setToolTipText(tooltip); }
    public void setStatus(PFDStatus s) { }
    public void setPortStyle(int style) { }
    public void setObjectCountVisible(boolean visible) { }
    public void setInteractiveInputEnabled(boolean enabled) { }
    public void setInteractiveOutputEnabed(boolean enabled) { }
    /** The group that holds the primitive: none here. */
    public static PFDCollapsableNodeGroup getParentNodeGroup(Object primitive) { return null; }
    public static void movePrimitiveUpGroupHierarchy(Object primitive) { }
}
