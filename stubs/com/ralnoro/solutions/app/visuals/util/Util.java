// Stand-in for the platform application framework's Swing helpers (com.ralnoro.solutions.app.visuals.util.Util).
package com.ralnoro.solutions.app.visuals.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

public class Util {
    /** Lines up the items of each menu of the bar (Swing already aligns their texts and icons). */
    public static void alignMenuItems(JMenuBar menuBar) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JMenu menu = menuBar.getMenu(i);
            if (menu != null)
                alignMenuItems(menu.getPopupMenu());
        }
    }

    /** Lines up the items of the menu (Swing already aligns their texts and icons). */
    public static void alignMenuItems(JPopupMenu menu) {
        menu.revalidate();
    }

    /** Shows the dialog centred over the window. */
    public static void showDialog(Component window, Dialog dialog) {
        dialog.pack();
        dialog.setLocationRelativeTo(window);
        dialog.setVisible(true);
    }

    /** The icon painted into an image. */
    public static Image convertIconToImage(Component c, Icon icon) {
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        icon.paintIcon(c, g, 0, 0);
        g.dispose();
        return image;
    }
}
