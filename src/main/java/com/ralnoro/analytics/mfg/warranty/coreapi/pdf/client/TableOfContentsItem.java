/*
 * A node in a table-of-contents tree that holds a level, display text, anchor text and page
 * number, plus an iText outline and destination attached later through setters. Children are
 * linked with addChildItem, which also sets the back-reference that getParent returns.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import com.lowagie.text.pdf.PdfDestination;
import com.lowagie.text.pdf.PdfOutline;

import java.util.ArrayList;
import java.util.List;

public class TableOfContentsItem
{
    private int _level = 0;
    private String _tocText = null;
    private String _anchorText = null;
    /**
     * -1 until setPageNumber supplies the real page.
     */
    private int _pageNumber = -1;
    private boolean _suppressFromTableOfContents = false;

    private PdfOutline _outline = null;
    private PdfDestination _destination = null;

    private TableOfContentsItem _parent = null;
    /**
     * Keeps insertion order, and an item added twice is listed twice.
     */
    private List _childItems = new ArrayList();

    public TableOfContentsItem(int level, String tocText, int pageNumber,
            String anchorText, boolean suppressFromTableOfContents)
    {
        _level = level;
        _tocText = tocText;
        _pageNumber = pageNumber;
        _anchorText = anchorText;
        _suppressFromTableOfContents = suppressFromTableOfContents;
    }

    /**
     * Sets the child's parent without removing the child from any earlier parent's list, so a
     * moved node stays listed under both.
     */
    public void addChildItem(TableOfContentsItem childItem)
    {
        _childItems.add(childItem);
        childItem._parent = this;
    }

    public void setOutline(PdfOutline outline)
    {
        _outline = outline;
    }

    public void setDestination(PdfDestination destination)
    {
        _destination = destination;
    }

    public PdfOutline getPdfOutline()
    {
        return _outline;
    }

    public PdfDestination getPdfDestination()
    {
        return _destination;
    }

    public TableOfContentsItem getParent()
    {
        return _parent;
    }

    public int getLevel()
    {
        return _level;
    }

    public String getTocText()
    {
        return _tocText;
    }

    public String getAnchorText()
    {
        return _anchorText;
    }

    public void setPageNumber(int pageNumber)
    {
        _pageNumber = pageNumber;
    }

    public int getPageNumber()
    {
        return _pageNumber;
    }

    /**
     * The flag is only stored and returned; nothing here filters suppressed items.
     */
    public boolean getSuppressFromTableOfContents()
    {
        return _suppressFromTableOfContents;
    }
}
