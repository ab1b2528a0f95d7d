package com.ralnoro.analytics.cmpfuncetsmdl;

import com.ralnoro.analytics.cmpfunceditor.EditorTool;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpDesktop;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction;
import com.ralnoro.analytics.cmpfuncetsmdl.app.ETSModelDesktop;

/**
 * Single shared editor for the MODELS view. The private constructor forces all access through
 * getModelEditor.
 */
public class ETSModelEditor extends EditorTool
{
    private static ETSModelEditor _instance = null;
    
    //-----------------------------------
    //
    // Instance creation
    //
    /**
     *  Returns true, if the model editor has been created.
     *  
     *  @return True, if the model editor has been created.
     */
    public static synchronized boolean exists()
    {
        // Reports whether the editor exists without creating it, unlike getModelEditor.
        return _instance != null;
    }
    
    /**
     *  Returns an instance of the model editor.
     *  
     *  @return Instance of the model editor.
     */
    public static synchronized ETSModelEditor getModelEditor()
    {
        if(_instance == null)
            _instance = new ETSModelEditor();

        return _instance;
    }
    

    /**
     *  Destroys all artifacts of this editor.
     * 
     */
    public static synchronized void destroy(DataModelManager dmm)
    {
        // With no editor yet there is nothing to clean up, and no instance is created just to
        // destroy it.
        if(_instance == null)
            return;

        _instance.cleanup(dmm);
    }

    
    /**
     *  Cleanup method -- removes all artifacts of this instance.
     * 
     */
    protected void cleanup(DataModelManager dmm)
    {
        // Superclass artifacts are removed first. The static is cleared afterwards so that a later
        // getModelEditor builds a fresh editor.
        super.cleanup(dmm);

        // If this is the INSTANCE, then clear out the static...
        if(_instance != null
           && this.equals(_instance))
        {
            // Only the registered instance clears the static, so cleaning up any other instance
            // leaves the shared editor in place.
            _instance = null;
        }
    }
    
    
    //-----------------------------------
    //
    // BaseEditor overrides
    //
    //-----------------------------------

    /**
     *  @return Constant to identify this application.
     */
    protected FCmpDataModeTypes getViewMode()
    {return FCmpDataModeTypes.MODELS;}
    

    private ETSModelEditor()
    {
    } 
    
    public void setViewManagerForAction(BaseEtsEntityAction action)
    {
        if (action == null) return;
        
        // set the ViewManager on the action to be the desktop for this editor
        action.setViewManager(getDesktop());
    }

    public ETSModelViewManager getMdlViewManager()
    {
        // The cast holds only if the desktop implements ETSModelViewManager. Any other desktop
        // throws ClassCastException.
        return (ETSModelViewManager)super.getDesktop();
    }
    
    /**
     *  Creates the view manager, or desktop, for this editor.
     *  
     *  @return Desktop for this editor.
     */
    @Override
    protected FCmpDesktop createDesktop()
    {
        // The view mode passed here matches getViewMode.
        return new ETSModelDesktop(FCmpDataModeTypes.MODELS, 
                                   false,
                                   _alternateRowColor);
    }

}
