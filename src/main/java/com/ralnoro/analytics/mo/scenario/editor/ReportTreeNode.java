/*
 * Holds one leaf of the scenario parts tree, a report entry with its parent node, label, icon and
 * a flag that tells a table report from a graph report.
 */
package com.ralnoro.analytics.mo.scenario.editor;

import org.eclipse.swt.graphics.Image;

/**
 * A node in the scenario parts tree viewer that does not have sub-nodes.
 * 
 */
public class ReportTreeNode implements IScenarioTreeNode {
    private String name = "";
    private Image image;
    private Object parent;

    /**
     * Separates table and graph entries that share a label, such as the two offer summary nodes;
     * isReportNodeSelected checks this flag.
     */
    private boolean table;

    public ReportTreeNode(Object parent, String name, Image image, boolean table) {
        this.parent = parent;
        this.name = name;
        this.image = image;
        this.table = table;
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

    public boolean isTable() {
        return table;
    }

}
