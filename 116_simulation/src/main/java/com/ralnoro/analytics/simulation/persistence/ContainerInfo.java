/*
 * Holds a stored container node as two lists: the descriptions of its child nodes and the
 * descriptions of the links between them. The model reader walks getChildren and then getLinks to
 * rebuild the blocks and wire their ports. The add methods skip any entry that is already present
 * by equals, but the set methods do not check for duplicates.
 */
package com.ralnoro.analytics.simulation.persistence;

import java.util.ArrayList;

public class ContainerInfo extends NodeInfo {
    private ArrayList _children;
    private ArrayList _links;

    public ContainerInfo() {
        super();
        _children = new ArrayList();
        _links = new ArrayList();
    }
    /**
     * Replaces the whole child list. A null argument empties it; otherwise the entries are
     * appended in array order with no duplicate check.
     */
    public void setChildren(NodeInfo[] children) {
        if (children == null) {
            _children.clear();
            return;
        }
        _children.clear();
        for (int i=0; i<children.length; i++) {
            _children.add(children[i]);
        }
    }
    /**
     * Returns a new array on each call, so changing the array leaves the stored list unchanged.
     */
    public NodeInfo[] getChildren() {
        return (NodeInfo[]) _children.toArray(new NodeInfo[0]);
    }
    public void addChild(NodeInfo child) {
        if (! _children.contains(child))
            _children.add(child);
    }
    public boolean removeChild(NodeInfo child) {
        return _children.remove(child);
    }
    public int getChildCount() {
        return _children.size();
    }
    public void setLinks(LinkInfo[] links) {
        if (links == null) {
            _links.clear();
            return;
        }
        _links.clear();
        for (int i=0; i<links.length; i++) {
            _links.add(links[i]);
        }
    }
    public LinkInfo[] getLinks() {
        return (LinkInfo[]) _links.toArray(new LinkInfo[0]);
    }
    public void addLink(LinkInfo link) {
        if (! _links.contains(link))
            _links.add(link);
    }
    public boolean removeLink(LinkInfo link) {
        return _links.remove(link);
    }
    public int getLinkCount() {
        return _links.size();
    }
}
