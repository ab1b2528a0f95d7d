/*
 * Provides string helpers: trimming from either end, trimming from the end by a pluggable
 * character test, joining arrays, lenient number parsing and locale-aware case-insensitive
 * matching. CharacterValidator decides per position which characters left(String,
 * CharacterValidator) strips from the end. The three shared validators test for whitespace,
 * letters and non-letters. The left and right helpers return null for null input.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import java.text.Collator;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.List;

public class StringOp
{
    public static class IsWhitespace implements CharacterValidator
    {
        public boolean isValid(String string, int position)
        {
            return Character.isWhitespace(string.charAt(position));
        }
    }

    public static class IsLetter implements CharacterValidator
    {
        public boolean isValid(String string, int position)
        {
            return Character.isLetter(string.charAt(position));
        }
    }

    public static class NotIsLetter extends IsLetter
    {
        public boolean isValid(String string, int position)
        {
            return !super.isValid(string, position);
        }
    }

    /**
     * Answers whether the character at index in str matches; left(String, CharacterValidator)
     * strips trailing characters for which it answers true.
     */
    public interface CharacterValidator
    {
        public boolean isValid(String str, int index);
    }

    public static final CharacterValidator IS_WHITESPACE = new IsWhitespace();

    public static final CharacterValidator IS_LETTER = new IsLetter();

    public static final CharacterValidator NOT_IS_LETTER = new NotIsLetter();

    private StringOp()
    {
    }

    public static String left(String string, int length)
    {
        // Keeps at most length characters, so left("abcdef", 3) gives "abc"; a shorter string is
        // returned unchanged.
        if (string == null)
            return string;

        return string.length() > length ? string.substring(0, length) : string;
    }

    public static String left(String string)
    {
        // Strips trailing whitespace only.
        return left(string, IS_WHITESPACE);
    }

    public static String left(String string, CharacterValidator validator)
    {
        if (string == null)
            return string;

        int length = string.length();

        // Scans from the end, shrinking length for each matching character until the first
        // non-matching one. For "ab  " with IS_WHITESPACE, positions 3 and 2 match and position 1
        // does not, so length becomes 2 and "ab" is returned. An all-matching string ends with
        // length 0 and gives "".
        for (int i = length - 1; i > -1; i--)
        {
            if (!validator.isValid(string, i))
            {
                length = i + 1;
                break;
            }

            length--;
        }

        return left(string, length);
    }

    public static String right(String string, int start)
    {
        if (string == null)
            return string;

        // Returns the tail from index start, and the same string when start is 0.
        return (start != 0) ? string.substring(start) : string;
    }

    public static String right(String string)
    {
        if (string == null)
            return string;

        int length = string.length();
        int start = length;

        // Finds the first non-whitespace character, so "  ab" gives "ab". With none found, start
        // stays at length and the result is "".
        for (int i = 0; i < length; i++)
        {
            char c = string.charAt(i);

            if (!Character.isWhitespace(c))
            {
                start = i;
                break;
            }
        }

        return right(string, start);
    }

    public static String join(String[] strings, String s)
    {
        if (strings == null)
            return null;

        if (strings.length == 0)
            return "";

        // The separator goes only between elements, so a one-element array gives that element
        // alone.
        StringBuffer buffer = new StringBuffer(strings[0]);

        for (int i = 1; i < strings.length; i++)
        {
            buffer.append(s);
            buffer.append(strings[i]);
        }

        return buffer.toString();
    }

    public static String join(String[] strings, char c)
    {
        return join(strings, c + "");
    }

    public static String join(String[] strings)
    {
        return join(strings, "\n");
    }

    public static Number parseNumber(String text)
    {
        return parseNumber(text, null);
    }

    public static Number parseNumber(String text, Format format)
    {
        if (text == null)
            return null;

        Number n = null;

        // first try float
        try
        {
            // Tries Float, then Double, then the Format; each failure is swallowed, and null is
            // returned when all three fail.
            float f = Float.parseFloat(text);
            n = new Float(f);
        } // end try
        catch (Exception ex)
        {
        } // end catch

        if (n == null)
        {
            // if we didnt get a number then we'll try double
            try
            {
                double d = Double.parseDouble(text);
                n = new Double(d);
            } // end try
            catch (Exception ex)
            {
            } // end catch
        } // end if

        if (n == null)
        {
            // if we didnt get a number we'll try the given format, or the
            // default number format if none was given
            format = format == null ? NumberFormat.getInstance() : format;
            try
            {
                n = (Number) format.parseObject(text);
            } // end try
            catch (Exception ex)
            {
            } // end catch
        } // end if

        return n;
    } // end parseNumber

    public static Comparator getLocaleAwareCaseInsensitiveComparator()
    {
        Collator c = Collator.getInstance();
        // PRIMARY strength in the default locale makes strings that differ only in case or accents
        // compare as 0, as "Risk" and "risk" do.
        c.setStrength(Collator.PRIMARY);
        return (c);

    } //end getLocaleAwareCaseInsensitiveComparator

    public static boolean containsLocalAwareCaseInsensitive(List values, String containTarget)
    {
        if ((values == null) || (containTarget == null))
        {
            return false;
        } // end if 
        else if ((values.size() == 0) || (containTarget.trim().length() == 0))
        {
            // A blank target returns false before any comparison, but a non-blank target is
            // compared untrimmed.
            return false;
        } // end else if

        Comparator comparator = getLocaleAwareCaseInsensitiveComparator();
        int size = values.size();
        for (int i = 0; i < size; i++)
        {
            // Each element is turned into text with String.valueOf, so a null element compares as
            // "null". Matching is whole-string equality under the collator, not a substring
            // search.
            String listvalue = String.valueOf(values.get(i));
            // Call the collator's compare method.
            if (comparator.compare( listvalue, containTarget)  == 0)
            {
                return true;
            } // end if

        } // end for

        return false;
    }
}
