/*
 * Flattens cell text onto one line by turning each CR-LF pair and each tab into a space; a lone CR
 * or LF is left as it is, and main runs the same replacement on a sample string.
 */
package com.ralnoro.analytics.mo.common.table;

/**
 * This class provides static utility methods for rendering table cells.
 *
 */
public class TableCellRendererUtil
{
    public static String removeSpecialCharacters(String value)
    {
        String newValue = value.replaceAll("\r\n", String.valueOf(' ')).replace('\t', ' ');

        return newValue;
    }

    public static void main(String[] args)
    {
        String value = "Line1\r\nLin2\r\nLine3";
        String newValue = value.replaceAll("\r\n", String.valueOf(' ')).replace('\t', ' ');
        System.out.println("new value=" + newValue);
    }
}
