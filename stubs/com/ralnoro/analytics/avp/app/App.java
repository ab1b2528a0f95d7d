/*
 * Stand-in for the platform desktop-application framework's application registry (com.ralnoro.analytics.avp.app.App):
 * a small working replacement that keeps the application's frame, package, help path and product, and shows the wait
 * cursor while the application works. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.app;

import java.awt.Cursor;

import javax.swing.JFrame;

public class App
{
    public enum SasProductType { SasModelManager }

    private static BaseFrame appFrame;
    private static String appPackage;
    private static String helpPath;
    private static SasProductType product;
    private static boolean glassPaneEnabled = true;

    public static BaseFrame getAppFrame() { return appFrame; }

    public static void setAppFrame(BaseFrame frame) { appFrame = frame; }

    public static String getAppPackage() { return appPackage; }

    public static void setAppPackage(String name) { appPackage = name; }

    public static String getHelpPath() { return helpPath; }

    public static void setHelpPath(String path) { helpPath = path; }

    public static SasProductType getProduct() { return product; }

    public static void setProduct(SasProductType type) { product = type; }

    public static void setGlassPaneEnabled(boolean enabled) { glassPaneEnabled = enabled; }

    /** Shows the wait cursor on the application's frame while working (the component is where the work was asked). */
    public static void setWorking(boolean working, java.awt.Component component) { setWorking(working); }

    /** Shows the wait cursor on the application's frame (and blocks its input) while working. */
    public static void setWorking(boolean working)
    {
        if (appFrame == null) return;
        appFrame.setCursor(Cursor.getPredefinedCursor(working ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
        if (glassPaneEnabled)
        {
            appFrame.getGlassPane().setCursor(appFrame.getCursor());
            appFrame.getGlassPane().setVisible(working);
        }
    }
}
