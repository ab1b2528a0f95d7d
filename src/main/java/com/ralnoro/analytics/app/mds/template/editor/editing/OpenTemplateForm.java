/*
 * A file-open form that offers only two choosable filters, SAS and XML, and keeps its
 * content-setting controls in step with the selected filter. initGUI must run before the filters
 * exist, and it registers a listener that passes true for the SAS filter and false otherwise. Text
 * encoding defaults to UTF-8.
 */
package com.ralnoro.analytics.app.mds.template.editor.editing;

import com.ralnoro.analytics.app.mds.form.ChooseFileForm;
import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.avp.swing.FileExtensionFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.filechooser.FileFilter;

/**
 * 
 * The OpenTemplateForm provides the UI for choosing the XML to open for editing.
 * 
 *
 */
public class OpenTemplateForm extends ChooseFileForm
{
    private static final long serialVersionUID = 0x136L;

    /**
     * Both filters stay null until initGUI creates them.
     */
    FileFilter templateFilter = null;
    FileFilter sasFilter = null;

    /**
     * Construct a OpenTemplateForm.
     */
    public OpenTemplateForm()
    {
        super();
    }

    /**
     * Initialize the UI.
     */
    public void initGUI()
    {
        // The superclass setup runs first, and the lines below then adjust fileChooser, binButton
        // and textButton.
        super.initGUI();

        // With the accept-all choice turned off, the user can pick only the two extension filters
        // added below.
        fileChooser.setAcceptAllFileFilterUsed(false);

        sasFilter = new FileExtensionFilter("sas", RB.getStringResource(
            "TemplateEditor.OpenTemplateForm.sas.extension.txt"));
        fileChooser.addChoosableFileFilter(sasFilter);

        templateFilter = new FileExtensionFilter("xml", RB
            .getStringResource("TemplateEditor.OpenTemplateForm.template.extension.txt"));
        fileChooser.addChoosableFileFilter(templateFilter);

        binButton.setEnabled(false);
        textButton.setEnabled(false);

        //
        // Add the property change listener for listening for file type changes
        //   so that the content setting components follow the selected file type
        //
        fileChooser.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Only filter changes from this chooser are handled, and other property events are
                // ignored.
                if (fileChooser.equals(evt.getSource()) && "fileFilterChanged".equals(evt.getPropertyName()))
                {
                     if (evt.getNewValue() != null)
                     {
                      
                    	  // The cast relies on every choosable filter being a FileExtensionFilter,
                    	  // which holds because accept-all is off.
                    	  FileExtensionFilter newObj = (FileExtensionFilter)evt.getNewValue(); 
                          String ext = newObj.getExtension();
                          
                          // A substring test is used, so the "sas" filter gives true and the "xml"
                          // filter gives false.
                          if (ext.contains("sas"))
                          {
                              setContentSettingComponent(true);
                          }
                          else
                          {
                        	  setContentSettingComponent(false);
                          }
                    	  
                          
                          
                      }

                  }
            }
        }
        );

    }

    protected void setEncodingComponent(boolean isText)
    {
        super.setEncodingComponent(isText);

        // If its text set the default encoding to be UTF-8
        if (isText)
        {
            // This is set after the superclass call, so UTF-8 replaces whatever encoding the
            // superclass selected for text.
            encodingCombo.setSelectedItem("UTF-8");
        }
    }
}
