/*
 * Stand-in for the platform's com.ralnoro.workspace.WAdminResource (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.workspace;

public class WAdminResource
{
    private final Class owner;
    private java.util.ResourceBundle bundle;

    public WAdminResource() { this(WAdminResource.class); }
    /** The texts of the bundle PropertyBundle in the class's package, and the images beside it. */
    public WAdminResource(java.lang.Class ownerClass) { owner = ownerClass; }

    private synchronized java.util.ResourceBundle bundle() {
        if (bundle == null) {
            String pkg = owner.getName().substring(0, owner.getName().lastIndexOf('.') + 1);
            bundle = java.util.ResourceBundle.getBundle(pkg + "PropertyBundle", java.util.Locale.getDefault(), owner.getClassLoader());
        }
        return bundle;
    }

    public javax.swing.ImageIcon getImageIcon(java.lang.String path) {
        java.net.URL url = owner.getResource(path);
        if (url == null && owner.getClassLoader() != null)
            url = owner.getClassLoader().getResource(path);
        return url == null ? null : new javax.swing.ImageIcon(url);
    }

    public String getString(java.lang.String key) { return bundle().getString(key); }
    /** The text of the key with its placeholders ({0} …) filled. */
    public String messageString(String key, String value0) { return java.text.MessageFormat.format(getString(key), new Object[] { value0 }); }
    public String messageString(String key, String value0, String value1) { return java.text.MessageFormat.format(getString(key), new Object[] { value0, value1 }); }
    public String messageString(String key, String value0, String value1, String value2) { return java.text.MessageFormat.format(getString(key), new Object[] { value0, value1, value2 }); }
    /** The image that the key names, beside the class; a missing key throws MissingResourceException. */
    public java.net.URL getIconURL(String key) {
        String path = getString(key);
        java.net.URL url = owner.getResource(path);
        if (url == null && owner.getClassLoader() != null)
            url = owner.getClassLoader().getResource(path);
        return url;
    }

    /** The resources of the class's package (see the constructor). */
    public static WAdminResource getBundle(java.lang.Class ownerClass) { return new WAdminResource(ownerClass); }
}
