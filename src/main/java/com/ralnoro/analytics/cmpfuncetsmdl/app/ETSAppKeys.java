/*
 * Holds the string keys under which application text, button labels, messages and images are
 * looked up through ResourceManager. The dialogs and the about panel pass this class to
 * ResourceManager.loadBundle before reading any of them. The system manager and the about panel
 * read the name, version and icon keys.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.app;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * This class is the central repository for the names of the 
 * application-specific properties that will be used to retrieve
 * application strings.
 */
public class ETSAppKeys extends CommonKeys
{

    /**
     * The constructor only defers to CommonKeys; every key is a static constant, so callers read
     * them without an instance.
     */
    public ETSAppKeys()
    {
        super();
    }
    
    public final static String ETS_SETINIT = "FCmp.ETS.setinit.txt";
    public final static String GRAPH_SETINIT = "FCmp.GRAPH.setinit.txt";
    
    /**
     * Label keys for the navigation buttons of the fit dialog and for the close button of the fit
     * results dialog.
     */
    public final static String FIT_BACK_BUTTON = "FCmpInternalFitDialog.Back.action.label";
    public final static String FIT_NEXT_BUTTON = "FCmpInternalFitDialog.Next.action.label";
    public final static String FIT_FINISH_BUTTON = "FCmpInternalFitDialog.Finish.action.label";
    public final static String FIT_CANCEL_BUTTON = "FCmpInternalFitDialog.Cancel.action.label";
    public final static String FIT_CLOSE_BUTTON = "FCmpInternalFitResultsDialog.Close.action.label";    
    public final static String MODEL_BROWSER_TITLE = "ETSModelDesktop.ModelBrowser.title";
    public final static String FIT_RESULTS_TITLE = "ETSModelDesktop.FitResults.title";

    public final static String FAILED_MODEL_LOAD = "ETSModelDesktop.FailedModelLoadData.fmt.txt";
    public final static String REPOSITORY_READ_FAILED = "ETSModelDesktop.RespositoryReadFailed.txt";
    public final static String FIT_RESULTS_NONE = "FCmpInternalFitResultsDialog.NoModelFitResults.msg.txt";


    /* Application identification keys: names, version and images. */
    public final static String MDL_APPLICATION_SHORT_NAME = "ETSModel.ApplicationShortName.txt.notrans";
    public final static String MDL_CONSORTIUMTOOL_SHORT_NAME = "ETSModel.ConsortiumToolShortName.txt";     
    /**
     * getApplicationName looks this key up, passing the text of the short name key as the second
     * argument to ResourceManager.getString.
     */
    public final static String MDL_APPLICATION_NAME = "ETSModel.ApplicationName.txt";
    public final static String MDL_APPLICATION_VERSION = "ETSModel.ApplicationVersion.txt";
    /**
     * ICON_MDL_APP supplies the default image of the about panel.
     */
    public final static String ICON_MDL_LOGO_APP = "ETSModelDesktop.fcmpLogo.image";
    public final static String ICON_MDL_APP = "ETSModelDesktop.fcmpIcon.image";
    public final static String ICON_SPLASH_MDL_APP = "ETSModelDesktop.fcmpSplash.image";
    
    /**
     * PREPRODUCTION FIELDS
     */
    public final static String MDL_APPLICATION_NAME_PREPRODUCTION = "ETSModel.preproduction.ApplicationName.txt";
    /**
     * Preproduction counterparts of the application name, logo and splash keys.
     */
    public final static String ICON_MDL_LOGO_APP_PREPRODUCTION = "ETSModelDesktop.preproduction.fcmpLogo.image";
    public final static String ICON_SPLASH_MDL_APP_PREPRODUCTION = "ETSModelDesktop.preproduction.fcmpSplash.image";

}
