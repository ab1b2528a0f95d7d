package com.ralnoro.doc;

/**
    SASHTMLHelp offers access to MS Windows HTML Help compiled help
    files.
    
    <ul>
    <li>In order to use HTML Help:
    <ol>
    <li>Call {@link com.ralnoro.doc.SASHTMLHelp.initialize initialize} once.
    <li>If the return code from {@link #initialize initialize} is true,
        you can call {@link com.ralnoro.doc.SASHTMLHelp.showTopic showTopic}
        and {@link com.ralnoro.doc.SASHTMLHelp.closeWindow closeWindow},
        perform any cleanup, and finally call
        {@link com.ralnoro.doc.SASHTMLHelp.terminate terminate}.
    <li>If the return code from {@link #initialize initialize} is false,
        there was a failure to obtain the native API layer, and
        no further calls to this class are allowed except for
        {@link com.ralnoro.doc.SASHTMLHelp.initialize initialize}.
    </ol>
    <p>
    <li>{@link com.ralnoro.doc.SASHTMLHelp.initialize initialize} is a
        static class method that must be called prior to any other
        SASHTMLHelp methods you use. You can call
        {@link com.ralnoro.doc.SASHTMLHelp.initialize initialize} multiple
        times, but each call
        to {@link com.ralnoro.doc.SASHTMLHelp.initialize initialize} should
        match with a
        subsequent call to {@link com.ralnoro.doc.SASHTMLHelp.terminate
        terminate} for proper cleanup.
    <li>{@link com.ralnoro.doc.SASHTMLHelp.terminate terminate} is a static
        class method that is called to indicate the final SASHTMLHelp
        method call.
    </ul>
*/
public class SASHTMLHelp
{

    // Internal counter of number of SASHTMLHelp users.
    private static int loadCount = 0;

    // Handle to the MS windows HTML Help library instance.
    private static long helpLibrary = 0;

    // Address of the HTML Help API function.
    private static long helpFunctionAddress;
    
    // Flag indicating whether the window has been opened ...
    private static boolean windowOpen = false;

    /**
     * Used to obtain the handle to the MS Windows HTML Help API.
     * @return handle to the MS windows HTML Help library instance.
     */
    private static native long loadLibrary();

    /**
     * Call to unload the HTML Help API library.
     */
    private static native void unloadLibrary(long library);

    /**
     * Looks up the HTML Help API function in the loaded library.
     * @return long integer pointer to the function to invoke.
     */
    private static native long getAPI(long library);

    /**
     * Initialize the HTML Help environment. You must call this
     * method prior to any other methods of this class. Each call
     * should be matched by a later call to terminate.
     * @return true if java can access HTML Help.<br>
     *         false if java cannot access HTML Help.<br>
     */
    public static synchronized boolean initialize()
    {
        // Only the first user loads the library and looks up the API function. Later callers just
        // raise the count and share the cached handle and address.
        if (loadCount == 0)
        {
            helpLibrary = loadLibrary();
            // On failure loadCount stays at zero, so the next initialize call retries the load
            // from the start.
            if (helpLibrary == 0)
                return false;
            helpFunctionAddress = getAPI(helpLibrary);
            if (helpFunctionAddress == 0)
            {
                // The library is released when the lookup fails. loadCount is not raised, so a
                // false return must not be matched by a terminate call.
                unloadLibrary(helpLibrary);
                return false;
            }
        }
        // Each true return counts one user, and each one must be matched by exactly one terminate
        // call.
        loadCount++;
        return true;
    }

    /**
     * Opens the help file at the given topic.  
     * @param helpWindow <br>Handle of the existing help window, or  
     *        0 for creating a new window.    
     * @param chmFile <br>Name of the compiled HTML Help file.  
     * @param topic <br>Topic to show.  
     * @return Handle of the new help window, or 0 if the window   
     * cannot be opened or created.   
     */
    public static long showTopic(long helpWindow, String chmFile, 
        String topic)
    {
        // Check for MS Windows HTML Help initialization.
        if (helpLibrary == 0)
        {
            // This returns 0, the same value as a window that could not be opened, so callers
            // cannot tell the two cases apart from the result.
            System.err.println(
                "HTMLHelp not initialized. Call SASHTMLHelp.initialize() first.");
            return 0;
        }
        // The cached function address is passed in so the native side does not look it up again.
        return showTopic(helpFunctionAddress, helpWindow, 
            chmFile, topic);
    }
    
    private static native long showTopic(long functionAddress, 
        long helpWindow, String chmFile, String topic);

    /**
     * Close the MS Windows HTML Help Window.
     */
    public static void closeWindow(long helpWindow)
    {
        // Check for MS Windows HTML Help initialization.
        if (helpLibrary == 0)
        {
            System.err.println(
                "HTMLHelp not initialized. Call SASHTMLHelp.initialize() first.");
            return;
        }
        closeWindow(helpFunctionAddress, helpWindow);
    }

    private static native void closeWindow(long functionAddress, 
        long helpWindow);

    /**
     * Cleanup the internal MS windows HTML Help library instance.
     * If this is the last remaining user, unload the library.
     */
    public static synchronized void terminate()
    {
        // The count drops before the check, so only the terminate call that matches the first
        // initialize unloads the library.
        loadCount--;
        if (loadCount == 0)
            unloadLibrary(helpLibrary);
    }

}
