/*
 * Formats values by SAS format name, either locally through SASFormat or through an IFormat bound
 * to the current session workspace. When the first path throws IllegalArgumentException, it falls
 * back to the other. Instances are kept in a shared cache keyed by pattern; getInstance reuses
 * them and trims the cache to 20 entries. The format location chooses which path is tried first,
 * and parsing uses only the local SASFormat path.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import com.ralnoro.analytics.cmp.sasio.IFormat;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.text.SASFormat;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class SASFormats extends Format
{
    private String _pattern;

    /**
     * Maps pattern to instance; it is shared by all instances and guarded by synchronizing on it,
     * including inside applyPattern.
     */
    private static MappedList _CACHE = new DefaultMappedList();

    private static int _CACHESIZE = 20;

    public static final int EITHER = 0;

    public static final int CLIENT = 1;

    public static final int SERVER = 2;

    /**
     * Defaults to 0 (EITHER), which format treats the same as CLIENT.
     */
    private int _formatLocation;

    public static SASFormats getInstance(String pattern)
    {
        SASFormats format = null;

        synchronized (_CACHE)
        {
            // Removing and then re-adding the entry moves it to the end; entries at index 0 are
            // then dropped until at most _CACHESIZE remain.
            format = _CACHE.containsKey(pattern) ? (SASFormats) _CACHE
                    .remove(pattern) : null;

            if (format == null)
                format = new SASFormats(pattern);

            _CACHE.add(pattern, format);

            while (!_CACHE.isEmpty() && _CACHE.size() > _CACHESIZE)
                _CACHE.remove(0);
        }

        return format;
    }

    public SASFormats()
    {

    }

    public SASFormats(String pattern)
    {
        applyPattern(pattern);
    }

    public void applyPattern(String pattern)
    {
        // Acts only when no pattern is set yet or the same one is given again. A different pattern
        // on an instance that already has one is ignored, so a cached instance's key keeps
        // matching its pattern.
        if (_pattern == null || _pattern.equals(pattern))
        {
            synchronized (_CACHE)
            {
                // Re-keys this instance in the shared cache, so constructing with a pattern also
                // registers the instance there.
                if (_CACHE.containsKey(_pattern))
                    _CACHE.remove(_pattern);

                _pattern = pattern;

                if (!_CACHE.containsKey(_pattern))
                    _CACHE.add(_pattern, this);
            }
        }
    }

    public String toPattern()
    {
        return this._pattern;
    }

    @Override
    public StringBuffer format(Object object, StringBuffer buffer,
            FieldPosition position)
    {
        String pattern = toPattern();
        int start = buffer.length();

        // SERVER tries the workspace format first, while EITHER, CLIENT and any other value try
        // the local SASFormat first. If the second attempt also fails, its
        // IllegalArgumentException reaches the caller.
        switch (getFormatLocation())
        {
            case SERVER:
            try
            {
                formatServiceFormat(pattern, object, buffer, position);
            }

            catch (IllegalArgumentException e)
            {
                // Drops any partial output before the fallback, keeping what the caller had
                // already put in the buffer.
                buffer.setLength(start);
                clientSASFormat(pattern, object, buffer, position);
            }

            break;

            default:
            try
            {
                clientSASFormat(pattern, object, buffer, position);
            }

            catch (IllegalArgumentException e)
            {
                buffer.setLength(start);
                formatServiceFormat(pattern, object, buffer, position);
            }

            break;
        }

        return buffer;
    }

    @Override
    public Object parseObject(String string, ParsePosition position)
    {
        String pattern = toPattern();

        // A missing pattern, as after the no-argument constructor, is rejected; otherwise the
        // local parse result is returned, which is null if nothing parsed.
        if (pattern == null)
            throw new IllegalArgumentException();

        Object object = null;
        object = clientSASParse(pattern, string, position);

        if (position.getIndex() != 0)
        {
            return object;
        }

        return object;
    }

    public int getFormatLocation()
    {
        return this._formatLocation;
    }

    public void setFormatLocation(int formatLocation)
    {
        this._formatLocation = formatLocation;
    }

    protected void clientSASFormat(String pattern, Object object,
            StringBuffer buffer, FieldPosition position)
    throws IllegalArgumentException
    {
        try
        {
            SASFormat format = null;

            // Lookup order for "Dxyz" is "Dxyz", then "xyz", then "Dxyz."; a pattern already
            // ending in "." skips the last try. If getInstance throws instead of returning null,
            // the catch below ends the search.
            format = SASFormat.getInstance(pattern);

            // for some reason, variable formats ala d..., are failing, trying
            // around this...
            if (format == null && pattern.toUpperCase().startsWith("D"))
                format = SASFormat.getInstance(pattern.substring(1));

            if (format == null && !pattern.endsWith("."))
                format = SASFormat.getInstance(pattern + ".");

            if (format != null)
                format.format(object, buffer, position);

            // A null result after every try signals an unknown pattern, so format() can switch to
            // the other path.
            if (format == null)
                throw new IllegalArgumentException(pattern);
        }

        catch (Exception e)
        {
            IllegalArgumentException iae = null;

            // Other exceptions are wrapped with their stack trace as the message, so callers need
            // only catch IllegalArgumentException.
            if (!(e instanceof IllegalArgumentException))
            {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                iae = new IllegalArgumentException(sw.toString());
            }
            else
                iae = (IllegalArgumentException) e;

            throw iae;
        }
    }

    protected void formatServiceFormat(String pattern, Object object,
            StringBuffer buffer, FieldPosition position)
    throws IllegalArgumentException
    {
        try
        {
            IFormat format = null;
            // A new IFormat is built on each call from the main view's current session workspace.
            // Any failure reaching it, including a missing view or session, becomes an
            // IllegalArgumentException below.
            format = new IFormat(MainView.getView().getSession().getWorkspace(), pattern);
            format.format(object, buffer, position);
        }

        catch (Exception e)
        {
            IllegalArgumentException iae = null;

            if (!(e instanceof IllegalArgumentException))
            {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                iae = new IllegalArgumentException(sw.toString());
            }
            else
                iae = (IllegalArgumentException) e;

            throw iae;
        }
    }

    protected Object clientSASParse(String pattern, String string,
            ParsePosition position)
    {
        SASFormat format = null;
        Object object = null;

        // Unlike clientSASFormat, each lookup failure here is swallowed, and there is no retry
        // with a trailing ".".
        try
        {
            format = SASFormat.getInstance(pattern);
        }

        catch (Exception e)
        {

        }

        // for some reason, variable formats ala d..., are failing, trying
        // around this...
        if (format == null && pattern.toUpperCase().startsWith("D"))
        {
            try
            {
                format = SASFormat.getInstance(pattern.substring(1));
            }

            catch (Exception e)
            {

            }
        }

        // When no format is found, null is returned and the position is left untouched.
        if (format != null)
            object = format.parseObject(string, position);

        return object;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality compares the toString text, which is the class name plus the pattern, so
        // instances with the same pattern are equal whatever their format location.
        if (!(o instanceof SASFormats))
            return false;

        else if (this == o)
            return true;

        else
            return toString().equals(o.toString());
    }

    @Override
    public String toString()
    {
        return getClass().getName() + ": " + toPattern();
    }
}
