/*
 * Holds one tree entry's name, icon and parent, plus a child list that is created on first
 * request.
 */
package com.ralnoro.analytics.mo.scenario.editor;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class ScenarioTreeNode implements IScenarioTreeNode{

    private String name = "";
    private Image image;
    private Object parent;
    private ArrayList children;

    public ScenarioTreeNode(Object parent, String name, Image image) {
        this.parent = parent;
        this.name  = name;
        this.image = image;
    }

    public Object getParent() {
        return parent;
    }

    public Image getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    /**
     * Creates the list lazily and then returns the same instance each time, so callers add
     * children by changing it.
     */
    public ArrayList getChildren() {
        if ( children == null ) {
            children = new ArrayList();
        }
        return children;
    }

}
