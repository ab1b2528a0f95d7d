package com.ralnoro.analytics.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Stack;

/**
 * This class is a convenience class for GridBagLayout.
 * It assists in creation of GridBagLayouts;  it has no
 * further functionality.
 * <p>
 * If the layout associated with a container is not a
 * GridBagLayout, then a GridBagLayout is created for it.
 */

public final class GridBag
{
    /*
     * The following section implements a strategy for
     * re-using GridBagConstraints objects.  At most one
     * GridBagConstraints object is kept in the pool.  It can be
     * checked-out of service, and checked-in when you're done with it.
     */
    private final static Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);
    /**
     * This is the pool of reusable constraints. checkin() trims it, so it never holds more than
     * one object between calls.
     */
    private final static Stack _constraints = new Stack();

    /**
     * Checks out a GridBagConstraints object.  A new one is created
     * when the pool is empty.
     * @return a client exclusive GridBagConstraints object.  It can be
     * returned with a call to checkin().
     */
    private static GridBagConstraints checkout()
    {
        // When the pool is empty, a fresh object is routed through checkin() so that the
        // one-object rule is enforced in a single place.
        if(_constraints.isEmpty())
        {
            final GridBagConstraints contraints = new GridBagConstraints();
            checkin(contraints);
        }
        return((GridBagConstraints)_constraints.pop());
    }

    /**
     * Returns the GridBagConstraints for use by another client.
     * @param contraints a GridBagConstraints object to make available
     * to clients.  It should be considered client exclusive until it
     * is returned via this method.
     */
    private static void checkin(final GridBagConstraints contraints)
    {
        _constraints.push(contraints);
        // If an object is checked in twice, or two are returned, only the latest is kept and the
        // rest are dropped.
        while(_constraints.size() > 1)
            _constraints.pop();
    }

    /**
     * This is the main method which adds objects to their proper
     * places in the container's layout.  If the layout associated
     * with the container is not a grid bag, then it will be replaced.
     * @param container a Container to which the component is to be
     * added.  If its layout is not a GridBagLayout, then one will
     * be created for it.
     * @param component The component to add to the container.
     * @param gridX The upper-left x (column) coordinate within the
     * grid.
     * @param gridY the upper-left y (row) coordinate within the grid.
     * @param gridW the component's width expressed in grid cells
     * @param gridH the component's height expressed in grid cells
     * @param weightX the horizontal weight given to this component
     * within the grid.  When the grid is resized, extra horizontal space
     * is awarded based on this weight.  The weights of each of the
     * column's members determines the column's horizontal weight factor.
     * @param weightY the vertical weight given to the component.  See
     * weightX.
     * @param anchor specifies which of the cell's boundaries will be
     * used to anchor the component within the cell.
     * @param fill determines whether and how the component will expand
     * to fill the available space in the cell.
     * @param insets the padding to put about the component
     * within the layout cell.
     * @see java.awt.GridBagConstraints
     */
    public static void addTo(
        final Container container,
        final Component component,
        final int gridX, final int gridY,
        final int gridW, final int gridH,
        final double weightX, final double weightY,
        final int anchor, final int fill, final Insets insets)
    {
        // Every field this class touches is overwritten below, so a reused object carries no
        // values from its previous caller. ipadx and ipady are never set and keep their defaults.
        final GridBagConstraints c = checkout();
        c.gridx = gridX;
        c.gridy = gridY;
        c.gridwidth = gridW;
        c.gridheight = gridH;
        c.anchor = anchor;
        c.fill = fill;
        c.weightx = weightX;
        c.weighty = weightY;
        c.insets = insets;
        // A null layout also fails the instanceof test, so it is replaced like any other
        // non-grid-bag layout.
        LayoutManager layout = container.getLayout();
        if(!(layout instanceof GridBagLayout))
        {
            layout = new GridBagLayout();
            container.setLayout((GridBagLayout)layout);
        }
        ((GridBagLayout)layout).setConstraints(component, c);
        // GridBagLayout.setConstraints stores its own copy, including the insets. That lets the
        // object go back to the pool, and shared EMPTY_INSETS be passed, before the component is
        // added.
        checkin(c);
        // The constraints are registered before add(), so the layout already knows where to place
        // the component when it joins the container.
        container.add(component);
    }

    /**
     * Adds a component to the container's layout with empty insets.
     * If the layout associated with the container is not a grid bag,
     * then it will be replaced.
     * @param container a Container to which the component is to be
     * added.  If its layout is not a GridBagLayout, then one will
     * be created for it.
     * @param component The component to add to the container.
     * @param gridX The upper-left x (column) coordinate within the
     * grid.
     * @param gridY the upper-left y (row) coordinate within the grid.
     * @param gridW the component's width expressed in grid cells
     * @param gridH the component's height expressed in grid cells
     * @param weightX the horizontal weight given to this component
     * within the grid.  When the grid is resized, extra horizontal space
     * is awarded based on this weight.  The weights of each of the
     * column's members determines the column's horizontal weight factor.
     * @param weightY the vertical weight given to the component.  See
     * weightX.
     * @param anchor specifies which of the cell's boundaries will be
     * used to anchor the component within the cell.
     * @param fill determines whether and how the component will expand
     * to fill the available space in the cell.
     * @see java.awt.GridBagConstraints
     */
    public static void addTo(
        final Container container,
        final Component component,
        final int gridX, final int gridY,
        final int gridW, final int gridH,
        final double weightX, final double weightY,
        final int anchor, final int fill)
    {
        // Same as the full form, but with zero insets.
        addTo(
            container, component,
            gridX, gridY,
            gridW, gridH,
            weightX, weightY,
            anchor, fill, EMPTY_INSETS);
    }

    /**
     * Adds a component to the container's layout, anchored north-west
     * and filling both directions.  If the layout associated with the
     * container is not a grid bag, then it will be replaced.
     * @param container a Container to which the component is to be
     * added.  If its layout is not a GridBagLayout, then one will
     * be created for it.
     * @param component The component to add to the container.
     * @param gridX The upper-left x (column) coordinate within the
     * grid.
     * @param gridY the upper-left y (row) coordinate within the grid.
     * @param gridW the component's width expressed in grid cells
     * @param gridH the component's height expressed in grid cells
     * @param weightX the horizontal weight given to this component
     * within the grid.
     * @param weightY the vertical weight given to the component.
     * @param insets the padding to put about the component within the layout
     * cell.
     * @see java.awt.GridBagConstraints
     */
    public static void addTo(
        final Container container,
        final Component component,
        final int gridX, final int gridY,
        final int gridW, final int gridH,
        final double weightX, final double weightY,
        final Insets insets)
    {
        // Defaults to a NORTHWEST anchor and BOTH fill, so the component is stretched to fill its
        // cell in both directions.
        addTo(
            container, component,
            gridX, gridY,
            gridW, gridH,
            weightX, weightY,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            insets);
    }

    /**
     * Adds a component to the container's layout, anchored north-west,
     * filling both directions and with empty insets.  If the layout
     * associated with the container is not a grid bag, then it will
     * be replaced.
     * @param container a Container to which the component is to be
     * added.  If its layout is not a GridBagLayout, then one will
     * be created for it.
     * @param component The component to add to the container.
     * @param gridX The upper-left x (column) coordinate within the
     * grid.
     * @param gridY the upper-left y (row) coordinate within the grid.
     * @param gridW the component's width expressed in grid cells
     * @param gridH the component's height expressed in grid cells
     * @param weightX the horizontal weight given to this component
     * within the grid.  When the grid is resized, extra horizontal space
     * is awarded based on this weight.  The weights of each of the
     * column's members determines the column's horizontal weight factor.
     * @param weightY the vertical weight given to the component.  See
     * weightX.
     * @see java.awt.GridBagConstraints
     */
    public static void addTo(
        final Container container,
        final Component component,
        final int gridX, final int gridY,
        final int gridW, final int gridH,
        final double weightX, final double weightY)
    {
        // Defaults to NORTHWEST, BOTH and zero insets.
        addTo(
            container, component,
            gridX, gridY,
            gridW, gridH,
            weightX, weightY,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            EMPTY_INSETS);
    }

    /**
     * Adds a component to the container's layout with zero weights,
     * anchored north-west and filling both directions.  If the layout
     * associated with the container is not a grid bag, then it will
     * be replaced.
     * @param container a Container to which the component is to be
     * added.  If its layout is not a GridBagLayout, then one will
     * be created for it.
     * @param component The component to add to the container.
     * @param gridX The upper-left x (column) coordinate within the
     * grid.
     * @param gridY the upper-left y (row) coordinate within the grid.
     * @param gridW the component's width expressed in grid cells
     * @param gridH the component's height expressed in grid cells
     * @param insets the padding to put about the component within the layout
     * cell.
     * @see java.awt.GridBagConstraints
     */
    public static void addTo(
        final Container container,
        final Component component,
        final int gridX, final int gridY,
        final int gridW, final int gridH,
        final Insets insets)
    {
        // Zero weights mean this cell gets none of the extra space when the container grows.
        addTo(
            container, component,
            gridX, gridY,
            gridW, gridH,
            0d, 0d,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            insets);
    }

    /**
     * Adds a component to the container's layout with zero weights,
     * anchored north-west, filling both directions and with empty
     * insets.  If the layout associated with the container is not a
     * grid bag, then it will be replaced.
     * @param container a Container to which the component is to be
     * added.  If its layout is not a GridBagLayout, then one will
     * be created for it.
     * @param component The component to add to the container.
     * @param gridX The upper-left x (column) coordinate within the
     * grid.
     * @param gridY the upper-left y (row) coordinate within the grid.
     * @param gridW the component's width expressed in grid cells
     * @param gridH the component's height expressed in grid cells
     * @see java.awt.GridBagConstraints
     */
    public static void addTo(
        final Container container,
        final Component component,
        final int gridX, final int gridY,
        final int gridW, final int gridH)
    {
        // Zero weights, NORTHWEST, BOTH and zero insets.
        addTo(
            container, component,
            gridX, gridY,
            gridW, gridH,
            0d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, EMPTY_INSETS);
    }
}
