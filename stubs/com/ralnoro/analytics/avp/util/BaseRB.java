/*
 * Stand-in for the platform's desktop-application resource helper (com.ralnoro.analytics.avp.util.BaseRB), which the
 * applications' RB classes extend: a small working replacement on java.util.ResourceBundle. The package prefix given to
 * the constructor (ending in a dot) names the application's bundle (prefix + "Resources") and the folder of its
 * images (prefix as a path + "images/"). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class BaseRB
{
    private final String appPackage;

    public BaseRB(String appPackage)
    {
        this.appPackage = appPackage;
    }

    public String getPackage() { return appPackage; }

    public ResourceBundle getBundle()
    {
        return ResourceBundle.getBundle(appPackage + "Resources", java.util.Locale.getDefault(), getClassLoader());
    }

    /** The text of the key. */
    public String getMessage(String key) { return getBundle().getString(key); }

    public ClassLoader getClassLoader() { return getClass().getClassLoader(); }

    /** A resource of the application's package, by name. */
    public URL getUrl(String name) { return getClassLoader().getResource(appPackage.replace('.', '/') + name); }

    /** The image whose file name the key's text gives, or null. */
    public URL getImageUrl(String key) { return getUrl("images/" + getMessage(key)); }

    /** The image whose file name the key's text gives, or null. */
    public ImageIcon getImageIcon(String key) { return getImageIconByName(getMessage(key)); }

    /** The image of the application's images folder, or null. */
    public ImageIcon getImageIconByName(String name)
    {
        URL url = getUrl("images/" + name);
        return url == null ? null : new ImageIcon(url);
    }

    /** The file of the application's package, or null where it is no file on disk. */
    public File getFile(String fileName)
    {
        URL url = getUrl(fileName);
        return url == null || !"file".equals(url.getProtocol()) ? null : new File(url.getPath());
    }

    /** Sets the text, taking the character after an ampersand as the mnemonic. */
    public void setMnemonicText(String text, AbstractButton button)
    {
        if (text == null) return;
        int at = text.indexOf('&');
        button.setText(at < 0 ? text : text.substring(0, at) + text.substring(at + 1));
        if (at >= 0 && at + 1 < text.length()) button.setMnemonic(text.charAt(at + 1));
    }

    public void setMnemonicText(String text, AbstractAction action)
    {
        if (text == null) return;
        int at = text.indexOf('&');
        action.putValue(Action.NAME, at < 0 ? text : text.substring(0, at) + text.substring(at + 1));
        if (at >= 0 && at + 1 < text.length()) action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(text.charAt(at + 1))));
    }
}
