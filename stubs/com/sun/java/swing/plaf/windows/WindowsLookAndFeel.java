// Stand-in for the JDK's Windows look and feel (com.sun.java.swing.plaf.windows.WindowsLookAndFeel), which only the
// JDKs for Windows ship: like the real one away from Windows, it is not supported here, so setting it is refused and
// the current look and feel stays.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public class WindowsLookAndFeel extends BasicLookAndFeel {
    public String getName() { return "Windows"; }
    public String getID() { return "Windows"; }
    public String getDescription() { return "The Windows look and feel"; }
    public boolean isNativeLookAndFeel() { return false; }
    public boolean isSupportedLookAndFeel() { return false; }
}
