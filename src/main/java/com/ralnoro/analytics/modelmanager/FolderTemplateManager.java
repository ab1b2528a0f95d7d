/*
 * Keeps one shared map from template name to FolderTemplate. getInstance creates the single
 * manager the first time it is called. initialize registers templates and rejects a name that is
 * already present, whether it came from the same list or from an earlier call. applyResources then
 * runs each registered template's resource pass.
 */
package com.ralnoro.analytics.modelmanager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registry of all Folder Templates, keyed by template name.
 */
public class FolderTemplateManager implements Serializable{
    private static final long serialVersionUID = 1L;
    private static FolderTemplateManager instance;
    
    private HashMap templates;
    
    public static FolderTemplateManager getInstance(){
        // Every caller synchronizes on the same Class object, so two threads cannot both see
        // instance as null and build two managers.
        synchronized($class == null ? ($class = $loadClass("com.ralnoro.analytics.modelmanager.FolderTemplateManager")) : $class){
            if (instance == null){
                instance = new FolderTemplateManager();
            }
            return instance;
        }
    }

    /**
     * A duplicate name throws partway through the list. Templates added before it stay registered.
     * For example, the list A, B, A registers A and B and then throws on the second A.
     */
    public void initialize(List folderTemplates) throws TemplateFactoryException{
        Iterator it = folderTemplates.iterator();
        while (it.hasNext()){
            FolderTemplate ft = (FolderTemplate)it.next();
            String name = ft.getName();
            if (templates.containsKey(name))
                throw new TemplateFactoryException("More then one occurrance of a Folder Template named '"+name+"' exists.");
            templates.put(name, ft );
        }
    }
    
    public void applyResources() {
      java.util.Iterator ti = templates.keySet().iterator();
      while (ti.hasNext()) {
          FolderTemplate ft = (FolderTemplate) templates.get(ti.next());
          ft.applyResource();
      } // templates
    }  

    /**
     * Returns the live map, so callers see later registrations and can change the registry
     * directly.
     */
    public Map getTemplates() {
      return templates;
    }

    private FolderTemplateManager(){
        templates = new HashMap();
    }
    static Class $class;
    /**
     * A missing class is turned into NoClassDefFoundError, so callers need no checked exception.
     */
    static Class $loadClass(String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

}
