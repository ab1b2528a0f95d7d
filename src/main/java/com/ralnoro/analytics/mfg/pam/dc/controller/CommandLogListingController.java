/*
 * Builds the model for one kind of command log listing, chosen by the listingType set when the
 * controller is configured and fetched from the injected CommandQueueManager. After the base class
 * has filled the common model entries, including the user's locale, initializeModel matches
 * listingType case-insensitively against six names, fetches that listing, sorts it for the four
 * error listings, and stores it with a matching title key. An unknown or null listing type ends in
 * a PAMException, so the base class shows its error view instead.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.command.CommandQueueManager;
import com.ralnoro.analytics.mfg.pam.common.command.LogFileInfoComparator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.user.UserAttributesManager;
import com.ralnoro.analytics.mfg.pam.model.dto.LogFileInfo;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * <b>CommandLogListingController</b> gets the list of command log files for the 
 * configured listing type from the command queue manager.<p>
 *
 */
public class CommandLogListingController extends BaseNavigationController
{
    // The listing type determines which of the various types of command logs this call wants 
    private static final String LIST_ALL_LOGS = "AllLogs";
    private static final String LIST_ALL_BY_USER_LOGS = "AllByUserLogs";
    private static final String LIST_ERROR_LOGS = "ErrorLogs";
    private static final String LIST_ERROR_BY_USER_LOGS = "ErrorByUserLogs";
    /**
     * The interactive and batch error listings differ only in the flag passed to
     * getListErrorCommandLogFiles: true for interactive, false for batch.
     */
    private static final String LIST_ERROR_INTERACTIVE = "ErrorFromInteractive";
    private static final String LIST_ERROR_BATCH = "ErrorFromBatch";
    
    /**
     * Must be set before the first request, because every recognized listing type calls it.
     */
    private CommandQueueManager commandQueueManager;
    
    /**
     * Compared case-insensitively against the six names above; a null value throws at the first
     * comparison, and the catch turns that into a PAMException.
     */
    private String listingType;
    
    public void setCommandQueueManager(CommandQueueManager commandQueueManager) {
        this.commandQueueManager = commandQueueManager;
    }
    
    /**
     * Setter to remember which type of listing the instance of the controller 
     * associates with things.
     *
     * @param listingType <code>String</code>.
     */
    public void setListingType(String listingType) {
        this.listingType = listingType;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dc.controller.BaseNavigationController#getViewTitleKey()
     */
    @Override
    protected String getViewTitleKey() {
        // The base class puts this key into the model before initializeModel runs, and each branch
        // below replaces it with its own key.
        return("commandLogView.allLogs.title.txt");
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dc.controller.BaseNavigationController#initializeModel(java.util.Map, javax.servlet.http.HttpServletRequest)
     */
    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws PAMException {
        
        try {
            // get the user attributes manager
            UserAttributesManager uam = (UserAttributesManager) applicationContext.getBean("userAttributesManager");
            
            // The name filter parameters for the listing
            String nameFilter = request.getParameter("NameFilter");
            String nameFilterMatchStr = request.getParameter("NameFilterMatch");
            
            // A missing parameter counts as a match, and any other value counts only if it is Y in
            // either case; for example, NameFilterMatch=n gives false and no parameter gives true.
            boolean nameFilterMatch = ((nameFilterMatchStr == null) || (nameFilterMatchStr.equalsIgnoreCase("Y")));
            
            // Read from the model rather than the request; the base class stored it before calling
            // this method.
            Locale locale = (Locale) model.get("modattrUserLocale");
            String titleKey = null; // resource bundle key for the title for the JSP to use
            
            if (listingType.equalsIgnoreCase(LIST_ALL_LOGS)) {
                titleKey = "commandLogView.allLogs.title.txt";
                
                // Both all-log listings pass the user attributes manager and keep the order the
                // queue manager returns.
                List<LogFileInfo> commandLogFiles = commandQueueManager.getListAllCommandLogFiles(uam,nameFilter,nameFilterMatch);
                model.put("modattrCommandLogItems", commandLogFiles);
            }
            else if (listingType.equalsIgnoreCase(LIST_ALL_BY_USER_LOGS)) {
                titleKey = "commandLogView.allByUserLogs.title.txt";
                
                List<LogFileInfo> commandLogFiles = commandQueueManager.getListByUserCommandLogFiles(uam,nameFilter,nameFilterMatch);
                model.put("modattrCommandLogItems", commandLogFiles);
            }
            else if (listingType.equalsIgnoreCase(LIST_ERROR_LOGS)) {
                titleKey = "commandLogView.errorLogs.title.txt";
                
                List<LogFileInfo> commandLogFiles = commandQueueManager.getListErrorCommandLogFiles(nameFilter,nameFilterMatch);
                Collections.sort(commandLogFiles, new LogFileInfoComparator(locale,false));

                model.put("modattrCommandLogItems", commandLogFiles);
            }
            else if (listingType.equalsIgnoreCase(LIST_ERROR_BY_USER_LOGS)) {
                titleKey = "commandLogView.errorByUserLogs.title.txt";
                
                List<LogFileInfo> commandLogFiles = commandQueueManager.getListErrorByUserCommandLogFiles(nameFilter,nameFilterMatch);
                // Only the by-user error listing gives the comparator true; the other three sorted
                // listings give false.
                Collections.sort(commandLogFiles, new LogFileInfoComparator(locale,true));

                model.put("modattrCommandLogItems", commandLogFiles);
            }
            else if (listingType.equalsIgnoreCase(LIST_ERROR_INTERACTIVE)) {
                titleKey = "commandLogView.errorByInteractive.title.txt";
                
                List<LogFileInfo> commandLogFiles = commandQueueManager.getListErrorCommandLogFiles(true);
                Collections.sort(commandLogFiles, new LogFileInfoComparator(locale,false));
                
                model.put("modattrCommandLogItems", commandLogFiles);
            }
            else if (listingType.equalsIgnoreCase(LIST_ERROR_BATCH)) {
                titleKey = "commandLogView.errorByBatch.title.txt";
                
                List<LogFileInfo> commandLogFiles = commandQueueManager.getListErrorCommandLogFiles(false);
                Collections.sort(commandLogFiles, new LogFileInfoComparator(locale,false));
                
                model.put("modattrCommandLogItems", commandLogFiles);
            }
            else {
                // The base class wraps the resulting PAMException in a RuntimeException, and
                // handleRequest stores it in the session and shows the error view.
                throw new IllegalArgumentException("Invalid listing type: [" + listingType + "]");
            }
            
            // Replaces the generic title key the base class stored, so the page title follows the
            // listing type.
            model.put("modattrViewTitleKey",titleKey);
            
        }
        catch (Exception ex) {
            throw (new PAMException("Failed to initialize the model for " + this.getClass().getName(),ex));
        }
        
        return;
    }
}
