/*
 * Holds four integer margins, each set and read through its own accessor pair with no checks, so
 * zero and negative values are kept as given.
 */
package com.ralnoro.analytics.mo.util;

/**
 * The margins of a page or a composite, in pixels.
 */
public class Margins implements java.io.Serializable
{
    /**
     * A fixed value replaces the identifier that serialization would otherwise compute from the
     * class's shape.
     */
    private static final long serialVersionUID = 1L;

    private int top;
    private int bottom;
    private int left;
    private int right;

    public int getTop ()
    {
        return top;
    }

    public void setTop (int top)
    {
        this.top = top;
    }

    public int getBottom ()
    {
        return bottom;
    }

    public void setBottom (int bottom)
    {
        this.bottom = bottom;
    }

    public int getLeft ()
    {
        return left;
    }

    public void setLeft (int left)
    {
        this.left = left;
    }

    public int getRight ()
    {
        return right;
    }

    public void setRight (int right)
    {
        this.right = right;
    }

}
