/*
 * Applies the Swing look and feel named in metadata, or the platform default, then adjusts toolbar
 * defaults when a Windows look and feel is active. The two Windows checks load the Windows
 * look-and-feel classes by name and tell classic from themed style by the desktop theme property
 * and the swing.noxp system property.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.awt.Toolkit;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

public class RiskLookAndFeel {
    
    /**
     * Set the look and feel based on the metadata settings
     */
    public static void setLookAndFeel() {
      
      // set the look and feel to the users preference
      try {
        // When the property is absent the system look and feel is used; a RiskException is only
        // printed.
        String className = MetaData.getProperty("global.lookAndFeelClassName");
        className = (className == null ? UIManager.getSystemLookAndFeelClassName() : className);
        setLookAndFeel(className);
      } catch (RiskException e) {
        e.printStackTrace();
      }
        
    } // setLookAndFeel
    
    /**
     * Set the look and feel based on a class name
     * @param className - if null, set it to the current look and feel (i.e set some extra features)
     */
    public static void setLookAndFeel(String className) {
      // Any failure, such as an unknown class name, is swallowed and leaves the current look and
      // feel; a null name skips the switch but still applies the toolbar settings.
      try {
        if (className != null) UIManager.setLookAndFeel(className);
        if ( isWindowsClassic() ) UIManager.put("ToolBar.isRollover", Boolean.TRUE);
        if ( isWindows() ) {
          UIManager.put("ToolBar.borderPainted", Boolean.FALSE);
          // Insets are top, left, bottom, right, so the right margin is zero.
          UIManager.put("ToolBar.margin", new javax.swing.plaf.InsetsUIResource( 5, 5, 5, 0 ));
        }
      } catch (Exception e) {}
    } // setLookAndFeel
    
    public static String getLookAndFeel() {
      LookAndFeel plaf = UIManager.getLookAndFeel();
      return plaf == null ? null : plaf.getClass().getName();
    }
    
  public static boolean isWindowsClassic() {
    LookAndFeel laf = UIManager.getLookAndFeel();
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    final boolean
      themeActive = Boolean.TRUE.equals(toolkit.getDesktopProperty("win.xpstyle.themeActive")),
      noxp = System.getProperty("swing.noxp") != null;
    try {
      Class windowsClassicLookAndFeel = ClassOp.getClass("com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel");
      Class windowsLookAndFeel = ClassOp.getClass("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      // && binds tighter than ||: classic means the classic class, or the Windows class with no
      // active theme or with swing.noxp set; the value returned below therefore equals isClassic.
      boolean isClassic =
        ClassOp.isA(laf, windowsClassicLookAndFeel) ||
        ClassOp.isA(laf, windowsLookAndFeel) &&
          ( !themeActive || noxp );
      boolean isXPStyle =
        ClassOp.isA(laf, windowsLookAndFeel) &&
        ! isClassic;
      return ! isXPStyle && isClassic;
    } catch (ClassNotFoundException e) {
      return false;
    }
  } // isWindowsClassic
    
  public static boolean isWindows() {
    LookAndFeel laf = UIManager.getLookAndFeel();
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    final boolean
      themeActive   = Boolean.TRUE.equals(toolkit.getDesktopProperty("win.xpstyle.themeActive")),
      noxp          = System.getProperty("swing.noxp") != null;
    try {
      final Class
        windowsClassicLookAndFeel = ClassOp.getClass("com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel"),
        windowsLookAndFeel        = ClassOp.getClass("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      final boolean
        isClassic =
          ClassOp.isA(laf, windowsClassicLookAndFeel) ||
          ClassOp.isA(laf, windowsLookAndFeel) &&
          ( !themeActive || noxp ),
        isXPStyle =
          ClassOp.isA(laf, windowsLookAndFeel) &&
          ! isClassic;
      // True for either the classic or the themed Windows style.
      return isXPStyle || isClassic;
    } catch (ClassNotFoundException e) {
      return false;
    }
  }
    
} // class
