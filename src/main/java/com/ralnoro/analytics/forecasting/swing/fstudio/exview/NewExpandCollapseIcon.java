/*
 * Loads the unfold and fold GIF images from the class path through its class loader and exposes
 * them only as two constants, each created once at class initialization. The cl field is assigned
 * before the constructor body runs, so the lookup can use it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.exview;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class NewExpandCollapseIcon {

    private ClassLoader cl =this.getClass().getClassLoader();
    
    private Icon icon;    
    
    public static final Icon COLLAPSE_ICON = new NewExpandCollapseIcon(false).getIcon();
    public static final Icon EXPAND_ICON = new NewExpandCollapseIcon(true).getIcon();
    
    private NewExpandCollapseIcon(boolean expand)
    {
        if (expand)
            icon = new ImageIcon(cl.getResource("images/listicons/Unfold_swing.gif"));
        else
            icon = new ImageIcon(cl.getResource("images/listicons/Fold_swing.gif"));
    }
    
    private Icon getIcon()
    {
        return icon;
    }
}
