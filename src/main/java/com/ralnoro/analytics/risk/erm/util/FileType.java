package com.ralnoro.analytics.risk.erm.util;

import java.util.Enumeration;

/**
 * File Types for this application, defined as a type-safe enumeration class.
 * 
 */
public final class FileType
{
    private String id;

    /** The ordinal value for this file type. */
    public final int ord;
    private FileType prev, next;
    private static int upperBound = 0;
    private static FileType first = null, last = null;

    private FileType(String anID)
    {
        id = anID;
        ord = upperBound++;
        if ( first == null )
        {
            first = this;
        }

        if ( last != null )
        {
            prev = last;
            last.next = this;
        }

        last = this;
    }

    /**
     * Returns an enumeration of file types.
     * 
     * @return An enumeration of file types from unknown, on & so forth.
     */
    public static Enumeration<FileType> elements()
    {
        return new Enumeration<FileType>()
        {
            private FileType curr = first;

            public boolean hasMoreElements()
            {
                return curr != null;
            }

            public FileType nextElement()
            {
                FileType c = curr;
                curr = curr.next();
                return c;
            }
        };
    }

    /**
     * Returns the number of elements in the enumeration.
     * 
     * @return The number of elements in the enumeration.
     */
    public static int size()
    {
        return upperBound;
    }

    /**
     * Returns the first file type
     * 
     * @return the first file type
     */
    public static FileType first()
    {
        return first;
    }

    /**
     * Returns the last file type
     * 
     * 
     * @return the last file type
     */
    public static FileType last()
    {
        return last;
    }

    /**
     * Returns the previous file type
     * 
     * 
     * @return the previous file type
     */
    public FileType prev()
    {
        return prev;
    }

    /**
     * Returns the next file type
     * 
     * 
     * @return the next file type
     */
    public FileType next()
    {
        return next;
    }

    /** {@inheritDoc} */
    public String toString()
    {
        return id;
    }

    // ---------------------------------------------------------------------------------------------

    public static final FileType UNKNOWN = new FileType("unknown");
    public static final FileType BLANK = new FileType("_BLANK_");
    public static final FileType PDF = new FileType(".pdf");
    public static final FileType HTM = new FileType(".htm");
    public static final FileType HTML = new FileType(".html");
    public static final FileType RTF = new FileType(".rtf");
    public static final FileType DATASET = new FileType(".sas7bdat");
    public static final FileType XLS = new FileType(".xls");
    public static final FileType XLSX = new FileType(".xlsx");

    public static final FileType LOG = new FileType(".log");
}
