/*
 * Adapts a remote content object to the client's ServerObj view of a document or image body; it
 * reaches that object through the inherited remote reference, cast to ContentInterface. Each
 * content getter calls the remote object inside a catch. Any Throwable is reported through
 * ExceptionListener with the general error text, and the getter then returns null, so callers must
 * treat null as failure. Notes, path and user-defined properties are fixed defaults here rather
 * than stored values.
 */
package com.ralnoro.analytics.app.mds.api.content;

import com.ralnoro.analytics.app.mds.api.AbstractMetadata;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * <p/>
 * This class is the wrapper for the Content itself. (i.e. its the wrapper for the actual bits that make up the document, image, etc.)
 */

public abstract class AbstractContent extends AbstractMetadata implements ServerObj {

    public AbstractContent(Object remoteObj) {
        super(remoteObj);
    }

    /**
     * The cast runs on every call, so a remote object of another type surfaces as a
     * ClassCastException inside the getters' catch blocks.
     */
    final protected ContentInterface getContentObj() {
        return (ContentInterface) getRemoteObject();
    }

    public Icon getIcon() {
        // Falls back to the shared file icon while no icon of its own has been set.
        if (icon == null) {
            return ICON_FILE;
        } else {
            return icon;
        }
    }

    /**
     * Return the context menu for this object.
     */
    public JMenu getMenu() {
        return UIFactory.createMenu("resource-popup");
    }

    public String getContentAsString() {
        try {
            // Only the string form refreshes first, so it reflects the server's current content;
            // the byte, stream and type getters read without refreshing.
            getContentObj().refresh();
            return getContentObj().getContentAsString();
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public byte[] getContentAsBytes() {
        try {
            return getContentObj().getContentAsBytes();
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public InputStream getContentAsStream() {
        try {
            return getContentObj().getContentAsStream();
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public String getMIMEtype() {
        try {
            return getContentObj().getContentType();
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }


    public String getMMPath() {
        return null;
    }


    public String getNotes() {
        return "";

    }

    public void setUserDefinedProperties(Map attributes) {
    }

    public Map getUserDefinedProperties() {
        // Returns a fresh empty map on each call, so changes made to it are not kept.
        return new HashMap();
    }

    public void setNotes(String notes) {

    }


}
