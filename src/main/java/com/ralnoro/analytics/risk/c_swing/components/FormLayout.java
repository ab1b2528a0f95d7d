package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 *
 *  FormLayout aligns components in two columns, sized by the widest
 *  component in each column.  With an odd number of components the
 *  last one is placed alone in the first column of the last row.
 *  Preferred sizes are used to lay out the components; if the
 *  container is too small, minimum sizes are used instead.
 *
 *
 */
public class FormLayout implements LayoutManager {
    /* Center component alignment */
    public final static int CENTER = 10;
    /* North component alignment */
    public final static int NORTH = 11;
    /* Northeast component alignment */
    public final static int NORTHEAST = 12;
    /* East component alignment */
    public final static int EAST = 13;
    /* Southeast component alignment */
    public final static int SOUTHEAST = 14;
    /* South component alignment */
    public final static int SOUTH = 15;
    /* Southwest component alignment */
    public final static int SOUTHWEST = 16;
    /* West component alignment */
    public final static int WEST = 17;
    /* Northwest component alignment */
    public final static int NORTHWEST = 18;

    /*
     * Default alignment for the form.  This is used when no alignment
     * is given or an invalid one is passed in.
     */
    private final static int DEFAULT_ALIGNMENT = NORTHWEST;

    /**
     * Always one of the nine alignment constants, because setAlignment replaces any other value
     * with NORTHWEST.
     */
    private int alignment;
    /**
     * The gaps are never negative, because the setters clamp negative values to 0.
     */
    private int hgap;
    private int vgap;

    /*
     * Creates a left-aligned form layout with a horizontal
     * and vertical gap of 15 pixels.
     */
    public FormLayout() {
        // The default alignment is NORTHWEST, so "left-aligned" here also means top-aligned.
        this(DEFAULT_ALIGNMENT,15,15);
    }

    /*
     * Creates a form layout with the specified alignment
     * and a horizontal and vertical gap of 15 pixels.
     * Valid alignments are as defined in this class.
     *
     * @param alignment alignment
     */
    public FormLayout(int alignment) {
        this(alignment,15,15);
    }

    /*
     * Creates a left-aligned form layout with the specified
     * horizontal and vertical gap.
     *
     * @param hgap horizontal gap
     * @param vgap vertical gap
     */
    public FormLayout(int hgap, int vgap) {
        this(DEFAULT_ALIGNMENT,hgap,vgap);
    }

    /*
     * Creates a form layout with the specified alignment and
     * horizontal and vertical gap.
     *
     * Valid figures are:
     * <code>FormLayout.CENTER</code>, <code>FormLayout.NORTH</code>, <code>FormLayout.NORTHEAST</code>,
     * <code>FormLayout.EAST</code>, <code>FormLayout.SOUTHEAST</code>, <code>FormLayout.SOUTH</code>,
     * <code>FormLayout.SOUTHWEST</code>, <code>FormLayout.WEST</code>,
     * and <code>FormLayout.NORTHWEST</code>. (Default to NORTHWEST if other value is passed in)
     *
     * @param alignment alignment
     * @param hgap horizontal gap
     * @param vgap vertical gap
     */
    public FormLayout(int alignment, int hgap, int vgap) {
        setAlignment(alignment);
        setHgap(hgap);
        setVgap(vgap);
    }

    /*
     * Return string representation of this object
     *
     * @return string representation
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append("[");
        sb.append("alignment=");
        switch (alignment) {
            case CENTER:sb.append("CENTER");       break;
            case NORTH: sb.append("NORTH");        break;
            case NORTHEAST: sb.append("NORTHEAST");break;
            case EAST: sb.append("EAST");          break;
            case SOUTHEAST: sb.append("SOUTHEAST");break;
            case SOUTH: sb.append("SOUTH");        break;
            case SOUTHWEST: sb.append("SOUTHWEST");break;
            case WEST: sb.append("WEST");          break;
            case NORTHWEST: sb.append("NORTHWEST");break;
            // Appends no name, but setAlignment keeps alignment within the cases listed above.
            default:                               break;
        }
        sb.append(",hgap=");
        sb.append(hgap);
        sb.append(",vgap=");
        sb.append(vgap);
        sb.append("]");
        return sb.toString();
    }

    /*
     * Get the form alignment.
     *
     * @return alignment the form's alignment
     */
    public int getAlignment() {
        return alignment;
    }

    /*
     * Set the form alignment.  Valid alignments are:
     *
     * <code>FormLayout.CENTER</code>, <code>FormLayout.NORTH</code>, <code>FormLayout.NORTHEAST</code>,
     * <code>FormLayout.EAST</code>, <code>FormLayout.SOUTHEAST</code>, <code>FormLayout.SOUTH</code>,
     * <code>FormLayout.SOUTHWEST</code>, <code>FormLayout.WEST</code>,
     * and <code>FormLayout.NORTHWEST</code>. (Default to NORTHWEST if other value is passed in)
     *
     * @param alignment the form's alignment
     */
    public void setAlignment(int alignment) {
        switch (alignment) {
            case CENTER:case NORTH:case NORTHEAST:case EAST:case SOUTHEAST:case SOUTH:case SOUTHWEST:case WEST:case NORTHWEST:
                break;
            default: alignment = DEFAULT_ALIGNMENT;
        }
        this.alignment = alignment;
    }

    /*
     * Get the horizontal gap between components.
     *
     * @return hgap the horizontal gap between components
     */
    public int getHgap() {
        return hgap;
    }

    /*
     * Set the horizontal gap between components.
     *
     * @param hgap the horizontal gap between components
     */
    public void setHgap(int hgap) {
        if (hgap < 0) {
            hgap = 0;
        }
        this.hgap = hgap;
    }

    /*
     * Get the vertical gap between components.
     *
     * @return vgap the vertical gap between components
     */
    public int getVgap() {
        return vgap;
    }

    /*
     * Set the vertical gap between components.
     *
     * @param vgap the vertical gap between components
     */
    public void setVgap(int vgap) {
        if (vgap < 0) {
            vgap = 0;
        }
        this.vgap = vgap;
    }

    /*
     * Add a component for layout.
     */
    public void addLayoutComponent(String s, Component comp) { }

    /*
     * Remove a component for layout.
     */
    public void removeLayoutComponent(Component comp) { }

    /*
     * Get the preferred dimension.
     *
     * @param container container whose dimension this is
     * @return Dimension
     */
    public Dimension preferredLayoutSize(Container container) {
        return layoutSize(container,true);
    }

    /*
     * Get the minimum dimension.
     *
     * @param container container whose dimension this is
     * @return Dimension
     */
    public Dimension minimumLayoutSize(Container container) {
        return layoutSize(container,false);
    }

    /*
     * Lay out the container.
     *
     * @param container container to lay out
     */
    public void layoutContainer(Container container) {
        // Holding the tree lock keeps the component list from changing between counting, measuring
        // and placing.
        synchronized (container.getTreeLock()) {
            // If no components to lay out, return immediately
            if (container.getComponentCount() < 1) {
                return;
            }

            // Get list of components
            Component[][] components = getComponents(container);
            int nRows = components.length;
            int nCols = 2;

            // Get container's insets and dimension
            Insets insets = container.getInsets();

            // Get widest and tallest
            int[] widest  = getWidest(components,true);
            int[] tallest = getTallest(components,true);

            // Now check if the container is at least the expected dimension
            // i.e. container's insets plus all rows and columns
            int totalWidth = insets.left + // the left container insets
                             insets.right + // the right container insets
                             hgap;   // the left margin
            for (int col = 0; col < nCols; col++) {
                totalWidth += widest[col];
                totalWidth += hgap;
            }
            int totalHeight = insets.top +    // the top container insets
                              insets.bottom + // the bottom container insets
                              vgap;           // the top margin
            for (int row = 0; row < nRows; row++) {
                totalHeight += tallest[row];
                totalHeight += vgap;
            }

            Dimension containerSize = container.getSize();
            int extraWidth;
            int extraHeight;

            // Container at least the expected width?
            extraWidth = containerSize.width - totalWidth;
            extraHeight = containerSize.height - totalHeight;
            // Too small for preferred sizes: measure again with minimum sizes. Extra space is then
            // capped at 0. If the minimum layout fits, it is anchored at the margins with no
            // slack. If it still does not fit, the negative extra shifts centered, south and east
            // layouts up or left.
            if (extraWidth < 0 || extraHeight < 0) {

                // Container is too small; fall back from the preferred
                // sizes to the minimum sizes.
                widest  = getWidest(components,false);
                tallest = getTallest(components,false);

                totalWidth = insets.left + // the left container insets
                             insets.right + // the right container insets
                             hgap; // the left margin
                for (int col = 0; col < nCols; col++) {
                    totalWidth += widest[col];
                    totalWidth += hgap;
                }

                totalHeight = insets.top +    // the top container insets
                              insets.bottom + // the bottom container insets
                              vgap;           // the top margin
                for (int row = 0; row < nRows; row++) {
                    totalHeight += tallest[row];
                    totalHeight += vgap;
                }
                extraWidth = Math.min(containerSize.width - totalWidth, 0);
                extraHeight = Math.min(containerSize.height - totalHeight, 0);
            }

            // Find top margin
            int topMargin = 0;
            switch (alignment) {
                case WEST:
                case EAST:
                case CENTER:
                    // Half of the extra space, truncated toward zero: 25 gives 12, and -25 gives
                    // -12.
                    topMargin = (int)((double)extraHeight/(double)2);
                    break;
                case SOUTHWEST:
                case SOUTH:
                case SOUTHEAST:
                    topMargin = extraHeight;
                    break;
                default:
                    break;
            }
            // The top inset plus one vgap matches the leading vgap already counted in totalHeight.
            topMargin += insets.top;
            topMargin += vgap;

            // Find left margin
            int leftMargin = 0;
            switch (alignment) {
                case NORTH:
                case SOUTH:
                case CENTER:
                    leftMargin = (int)((double)extraWidth/(double)2);
                    break;
                case NORTHEAST:
                case EAST:
                case SOUTHEAST:
                    leftMargin = extraWidth;
                    break;
                default:
                    break;
            }
            leftMargin += insets.left;
            leftMargin += hgap;

            // Now, lay out the grid
            // Init current row, column and move right
            int y = topMargin;
            for (int row = 0; row < nRows; row++) {
                int x = leftMargin;
                for (int col = 0; col < nCols; col++) {
                    Component comp = components[row][col];
                    Dimension pSize = comp.getPreferredSize();
                    Dimension mSize = comp.getMinimumSize();
                    int width  = widest[col];
                    int height = tallest[row];

                    // A component never grows beyond its preferred size. In a 200-wide column, a
                    // component with preferred width 120 and minimum width 80 gets 120. If the
                    // cell is smaller than the preferred size, the component keeps the cell size.
                    if (width > pSize.width) {
                        width = Math.max(pSize.width,mSize.width);
                    }
                    if (height > pSize.height) {
                        height = Math.max(pSize.height,mSize.height);
                    }
                    comp.setBounds(x,y,width,height);
                    // Advance by the full column width rather than the component's width, so that
                    // columns stay aligned.
                    x += widest[col]; // increment x (for next column)
                    x += hgap;
                }
                y += tallest[row]; // increment y (for next row)
                y += vgap;
            }
        }
    }

    /*
     * Get the layout components according to a a 2 column grid.
     *
     * @param container  container to lay out
     * @return the components in a 2-D array (in 2 columns)
     */
    private Component[][] getComponents(Container container) {
        Component[][] components = null;
        synchronized (container.getTreeLock()) {
            int n = container.getComponentCount();
            // (n + n%2)/2 rounds up: 5 components give 3 rows, and 4 give 2.
            int nRows = (n + n%2)/2;
            int nCols = 2;

            components = new Component[nRows][2];
            // Now, lay out the remaining components in order
            int row = 0;
            int col = 0;
            for (int i = 0; i < n; i++) {
                components[row][col] = container.getComponent(i);
                if (++col > 1) {
                    col = 0; row++;
                }
            }
            // With an odd count, the second cell of the last row gets an empty Container, so later
            // loops never meet null. That filler is never added to the container.
            if (col == 1) {
                components[row][col] = new Container();
            }
        }
        return components;
    }

    /*
     * Get a container's preferred or minimum dimensions.
     *
     * @param container container
     */
    private Dimension layoutSize(Container container, boolean usePreferred) {
        // Uses the same sums as layoutContainer. An empty container with zero insets and gaps of
        // 15 measures 45 by 15.
        Dimension size = new Dimension(0,0);
        synchronized (container.getTreeLock()) {
            // Get list of components
            Component[][] components = getComponents(container);
            int nRows = components.length;
            int nCols = 2;

            int[] widest  = getWidest(components,usePreferred);
            int[] tallest = getTallest(components,usePreferred);

            // Now, determine the size of the grid
            // Start with the container's insets
            Insets insets = container.getInsets();
            int totalWidth = insets.left + // the container's left inset
                             insets.right + // the container's right inset
                             hgap;         // the left margin
            for (int col = 0; col < nCols; col++) {
                totalWidth += widest[col];
                totalWidth += hgap;
            }
            int totalHeight = insets.top +    // the container's top inset
                              insets.bottom + // the container's bottom inset
                              vgap;           // the top margin
            for (int row = 0; row < nRows; row++) {
                totalHeight += tallest[row];
                totalHeight += vgap;
            }
            size = new Dimension(totalWidth,totalHeight);
        }

        return size;
    }

    /*
     * Get the width of the widest component in each column, according to a
     * preferred or minimum layout.
     *
     * @param components array of components to evaluate (in 2 columns)
     * @return the width of each column in this layout
     */
    private int[] getWidest(Component[][] components, boolean usePreferred) {
        // Each column's width is its widest member, measured with preferred or minimum sizes.
        int nRows = components.length;
        int nCols = 2;
        int[] widest  = new int[nCols];
        for (int col = 0; col < nCols; col++) {
            widest[col] = 0;
            for (int row = 0; row < nRows; row++) {
                Component comp = components[row][col];
                Dimension compSize = (usePreferred) ? comp.getPreferredSize() : comp.getMinimumSize();
                int width = compSize.width;
                if (width > widest[col]) {
                    widest[col] = width;
                }
            }
        }
        return widest;
    }

    /**
     * Each row's height is its tallest member, measured with preferred or minimum sizes.
     */
    private int[] getTallest(Component[][] components, boolean usePreferred) {
        int nRows = components.length;
        int nCols = 2;
        int[] tallest = new int[nRows];
        for (int row = 0; row < nRows; row++) {
            tallest[row] = 0;
            for (int col = 0; col < nCols; col++) {
                Component comp = components[row][col];
                Dimension compSize = (usePreferred) ? comp.getPreferredSize() : comp.getMinimumSize();
                int height= compSize.height;
                if (height > tallest[row]) {
                    tallest[row] = height;
                }
            }
        }
        return tallest;
    }
}
