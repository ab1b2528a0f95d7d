/*
 * Turns a template file or byte array into a JDOM document and decides whether its root element
 * names a supported template kind. Loading from a file returns the document only after that check
 * passes; otherwise it shows a warning dialog over the application frame and returns null. Loading
 * from bytes skips the check and returns whatever XML.getDocument produces. The template type is
 * read in one place, getTemplateType, which both the check and the warning text use.
 */
package com.ralnoro.analytics.app.mds.template.editor.models;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.XML;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;

public class XMLReader
{
    /**
     * Logs under TemplateApp's class name, so these messages go to the application's logger rather
     * than to one named after this class.
     */
    static Logger logger = Logger.getLogger (TemplateApp.class.getName());

    public static Document createDocumentFromFile( File file )
    {
        logger.log (Level.FINE, "Open file:" + file.getName());

        Document doc = null;
        FileInputStream fis = null;
        try
        {
            // A file that does not exist or cannot be opened for reading is logged at SEVERE and
            // yields null; no dialog is shown in that case.
            fis = new FileInputStream (file);
        }
        catch ( FileNotFoundException ex )
        {
            logger.log (Level.SEVERE, null, ex);
            return null;
        }

        doc = XML.getDocument (fis);

        // validate if template is of a supported type
        if ( isValidTemplateType (doc) )
        {
            return doc;
        }
        // invalid type
        DialogHelper.showUserMessage (TemplateApp.getInstance().getAppFrame(), getTemplateType(doc) +
                RB.getString ("warning_invalid_model_template_type.txt"));
        return null;
    }

    /**
     * The document of the bytes of a template.
     */
    public static Document createDocumentFromByteArray( byte[] bytes )
    {
        return XML.getDocument (new java.io.ByteArrayInputStream (bytes));
    }

    public static String getTemplateType( Document doc )
    {
        // get root Element
        Element rootElement = doc.getRootElement();

        // The type is the root element's local name as JDOM reports it, without any namespace
        // prefix.
        String type = rootElement.getName();
        logger.log (Level.FINE, "    Document Type:" + type);
        return type;
    }

    /**
     * Checks if the template type is valid
     *
     * @param doc - Document
     *
     * @return boolean */
    public static boolean isValidTemplateType( Document doc )
    {
        String type = getTemplateType (doc);
        // The two names are compared differently: "lifecycletemplate" in any letter case passes,
        // but only the exact spelling "ModelTemplate" passes for the model kind, so
        // "modeltemplate" is rejected.
        if ( type.equalsIgnoreCase ("LifecycleTemplate") )
        {
            return true;
        }
        if ( type.equals ("ModelTemplate") )
        {
            return true;
        }
        return false;
    }
}
