/*
 * Extends NodeInfo with two ordered lists, child nodes and links, each changed by add, remove or
 * bulk replace and read back as a new array.
 */
package com.ralnoro.analytics.simulation.persistence;

import java.util.ArrayList;
import java.util.Collections;

public class ContainerInfo extends NodeInfo
    {
    /**
     * Raw lists, but only NodeInfo values are added to _children and only LinkInfo values to
     * _links, so the typed toArray calls never meet another element type.
     */
    private ArrayList _children;
    private ArrayList _links;
   
    public ContainerInfo()
        {
        super();
        _children = new ArrayList();
        _links = new ArrayList();
        }    

    /**
     * A non-null array replaces the current children, without the duplicate check addChild
     * makes; null empties the list.
     */
    public void setChildren(final NodeInfo[] children)
        {
        if (children == null)
            {
            _children.clear();
            return;
            }
        _children.clear();
        Collections.addAll(_children, children);
        }

    public NodeInfo[] getChildren()
        {
        // toArray with a zero-length NodeInfo array allocates a new array of exactly the list's
        // size. Callers may change that array without changing the list.
        return (NodeInfo[]) _children.toArray(new NodeInfo[0]);
        }

    public void addChild(final NodeInfo child)
    {
        // contains uses equals, so a child equal to one already held is skipped even when it is a
        // different object.
        if(!_children.contains(child))
            _children.add(child);
    }

    public boolean removeChild(final NodeInfo child)
        {
        return _children.remove(child);
        }

    public int getChildCount()
        {
        return _children.size();
        }

    /**
     * Same rule as setChildren: replace on non-null, clear on null.
     */
    public void setLinks(final LinkInfo[] links)
        {
        if(links == null)
            {
            _links.clear();
            return;
            }
        _links.clear();
        Collections.addAll(_links, links);
        }

    public LinkInfo[] getLinks()
        {
        return (LinkInfo[]) _links.toArray(new LinkInfo[0]);
        }
    public void addLink(final LinkInfo link)
        {
        if(!_links.contains(link))
            _links.add(link);
        }
    public boolean removeLink(final LinkInfo linkInfo)
        {
        return _links.remove(linkInfo);
        }

    public int getLinkCount()
        {
        return _links.size();
        }
    }
