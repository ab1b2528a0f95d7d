/*
 * Carries the outcome of a model import: the resulting folder plus error and info messages,
 * appended in call order and read back through the getters.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenericModelImportResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private MMFolderDTO       folder;
    /**
     * Both lists start empty and are public, so code can change them without the add methods.
     */
    public List<String>       errorLogs        = new ArrayList<String>();
    public List<String>       infoLogs         = new ArrayList<String>();

    public MMFolderDTO getFolder() {
        return folder;
    }

    public void setFolder(MMFolderDTO folder) {
        this.folder = folder;
    }
    
    
    public List<String> getErrorLogs() {
        // Returns the live list, not a copy.
        return errorLogs;
    }
    
    public void addError(String err) {
        errorLogs.add(err);
    }
    
    public void addErrors(List<String> errList) {
        errorLogs.addAll(errList);
    }
    
    public List<String> getInfoLogs() {
        return infoLogs;
    }
    
    public void addInfo(String info) {
        infoLogs.add(info);
    }
    
    public void addInfos(List<String> infoList) {
        infoLogs.addAll(infoList);
    }
}
