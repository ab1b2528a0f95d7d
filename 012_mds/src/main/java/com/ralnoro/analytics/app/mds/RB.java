/*
 * Lazily created single resource bundle for the application's package, with static helpers that
 * each delegate to it for messages, icons, URLs, files, the class loader and mnemonic text, so
 * callers never hold an instance.
 */
package com.ralnoro.analytics.app.mds;

import com.ralnoro.analytics.avp.util.BaseRB;

import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public class RB extends BaseRB {

    private static RB instance;

    public RB(String appPackage) {
        super(appPackage);
    }

    public final static RB getInstance() {
        // Created on first use with the package prefix handed to BaseRB; later calls return the
        // same instance.
        if (instance == null) {
            instance = new RB("com.ralnoro.analytics.app.mds.");
        }
        return instance;
    }

    public static String getString(String rbKey) {
        return getInstance().getMessage(rbKey);
    }

    public static ImageIcon getIcon(String rbKey) {
        return getInstance().getImageIcon(rbKey);
    }

    public static ImageIcon getIconByName(String name) {
        return getInstance().getImageIconByName(name);
    }

    public static URL getURL(String name) {
        return getInstance().getUrl(name);
    }

    public static File getFILE(String fileName) {
        return getInstance().getFile(fileName);
    }

    public static ClassLoader getCLASSLOADER() {
        return getInstance().getClassLoader();
    }

    public static void setMnemonicText(AbstractButton component) {
        getInstance().setMnemonicText(component.getText(), component);
    }

    public static void setMnemonicText(AbstractAction component) {
        // Actions keep their label under the "Name" key, the value of Action.NAME, so the text is
        // read from there.
        getInstance().setMnemonicText((String) component.getValue("Name"), component);
    }

}
