package com.ralnoro.analytics.crm.persistence.logicalobject.res;

import com.ralnoro.visuals.Resources;

import javax.swing.Icon;

/**
 * The icons of the logical objects of customer intelligence, by name. A name is either an icon of
 * an icon class of the platform, written "class.SIZE/icon" (such as
 * "com.ralnoro.visuals.SASIcons.GIF_16/LockClosed", read from com/ralnoro/visuals/SASIcons/GIF_16/LockClosed.gif),
 * or the name of an icon beside this class (such as "seeds"). The icons are 16 pixels; a blank icon
 * stands where the class path has none.
 */
public final class MAIcons
{
    private static final int SIZE = 16;

    private MAIcons()
    {
    }

    public static Icon getIconResource(String name)
    {
        String path;
        int slash = null == name ? -1 : name.lastIndexOf('/');
        if (slash >= 0)
        {
            path = name.substring(0, slash).replace('.', '/') + '/' + name.substring(slash + 1) + ".gif";
        }
        else
        {
            path = MAIcons.class.getPackage().getName().replace('.', '/') + '/' + name + ".gif";
        }
        return Resources.getImageIcon(path, SIZE);
    }
}
