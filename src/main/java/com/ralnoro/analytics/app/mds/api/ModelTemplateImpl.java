package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.api.interfaces.AnalyticModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;

import java.util.Iterator;
import java.util.List;

public class ModelTemplateImpl implements AnalyticModelTemplate {

    ModelTemplate remoteObj;
    PropertyDescriptor[] propDesc;
    FileDescriptor[] fileDesc;

    public ModelTemplateImpl(ModelTemplate mt) {
        this.remoteObj = mt;
        this.propDesc = mt.getPropertyDescriptors();
        
        List l = mt.getAllFileList();
        int i = 0;
        fileDesc = new FileDescriptor[l.size()];
        for (final Iterator iter = l.iterator(); iter.hasNext();) {
            final FileDescriptor element = (FileDescriptor) iter.next();
            fileDesc[i] = element;
            i++;
        }
    }

    /**
     * Get Model Template object name.
     * @return Model Template object name
     * @see com.ralnoro.analytics.modelmanager.ModelTemplate#toString()
     */
    public String getName() {
        return remoteObj.toString();
    }

    /**
     * Get Model Template object description.
     * 
     * @return Model Template object description.
     *  @see com.ralnoro.analytics.modelmanager.ModelTemplate#getDescription()
     */
    public String getDescription() {
        return remoteObj.getDescription();
    }

    /**
     * Get Model Template object name.
     * @return Model Template object name
     * @see com.ralnoro.analytics.modelmanager.ModelTemplate#toString()
     */
    @Override
    public String toString() {
        return remoteObj.toString();
    }

    /**
     * Get PropertyDescriptor objects.
     * 
     * @return PropertyDescriptors objects of the Model Template object.
     *  @see com.ralnoro.analytics.modelmanager.ModelTemplate#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return propDesc;
    }

    /**
     * Get FileDescriptor objects.
     * 
     * @return FileDescriptor objects of the Model Template object.
     */
    public FileDescriptor[] getFileDescriptors(){
        return fileDesc;
    }

    public ModelTemplate getRemoteObject() {
        return remoteObj;
    }
}
