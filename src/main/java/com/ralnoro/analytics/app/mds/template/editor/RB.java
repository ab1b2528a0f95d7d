/*
 * Gives the template editor static access to localized strings, icons, URLs, files and a class
 * loader. Each static method forwards to one BaseRB instance, created lazily and bound to this
 * editor's package prefix. Button and action helpers pass a label together with its component to
 * BaseRB.setMnemonicText.
 */
package com.ralnoro.analytics.app.mds.template.editor;

import com.ralnoro.analytics.avp.util.BaseRB;

import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public class RB extends BaseRB
{
    /**
     * Set on the first getInstance call; the public constructor still allows separate instances
     * with other prefixes, and those are not stored here.
     */
    private static RB instance;

    public RB(String appPackage) {
        super(appPackage);
    }

    public static final RB getInstance()
    {
        // The prefix keeps its trailing dot so that BaseRB receives it in the same form as the
        // prefix TemplateApp passes to App.setAppPackage.
        if(instance == null)
            instance = new RB("com.ralnoro.analytics.app.mds.template.editor.");
        return instance;
    }

    public static String getString(String rbKey)
    {
        return getInstance().getMessage(rbKey);
    }

    public static ImageIcon getIcon(String rbKey)
    {
        return getInstance().getImageIcon(rbKey);
    }

    public static ImageIcon getIconByName(String name)
    {
        return getInstance().getImageIconByName(name);
    }
    
    public static URL getURL(String name)
    {
        return getInstance().getUrl(name);
    }

    public static File getFILE(String fileName)
    {
        return getInstance().getFile(fileName);
    }
    
    public static ClassLoader getCLASSLOADER()
    {
        return getInstance().getClassLoader();
    }
    
    public static void setMnemonicText(AbstractButton component)
    {
        // The label is read when this is called, so a later text change is not picked up.
        getInstance().setMnemonicText(component.getText(), component);
    }

    public static void setMnemonicText(AbstractAction component)
    {
        // An action has no getText, so the label comes from its "Name" value, which is the key
        // that Action.NAME stands for.
        getInstance().setMnemonicText((String) component.getValue("Name"), component);
    }
}
