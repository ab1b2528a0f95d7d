package com.ralnoro.analytics.risk.erm.util;

/**
 * This class contains useful methods for creating HTML fragments.
 */
public class HtmlUtil
{

    /**
     * Decorate a string with 'common' style
     * 
     * @param content - String to decorate
     * @return decorated string
     */
    public static String decorateTitle(String content)
    {
        return "<div id=\"commonSubheading\" class=\"commonSubheading\">" + content//$NON-NLS-1$
            + "</div>";
    }

    /**
     * Decorate a string with 'common' style
     * 
     * @param content - String to decorate
     * @return decorated string
     */
    public static String decorateLabel(String content)
    {
        return "<div id=\"commonLabel\" class=\"commonLabel\">" + content//$NON-NLS-1$
            + "</div>";
    }

    /**
     * Decorate a string with 'common' style
     * 
     * @param content - String to decorate
     * @param level - subtask level selecting the style
     * @return decorated string
     */
    public static String decorateSubtask(String content, int level)
    {
        String retString = null;

        switch ( level )
        {
            case 0:
                retString = HtmlUtil.decorateTitle(content);
                break;
            case 1:
                retString =
                    "<div id=\"commonTitle\" class=\"commonTitle\">" + content //$NON-NLS-1$
                        + "</div>";
                break;
            default:
                retString =
                    "<div id=\"commonTitleRegular\" class=\"commonTitleRegular\">" + content //$NON-NLS-1$
                        + "</div>";
                break;
        }
        return retString.trim();
    }

}
