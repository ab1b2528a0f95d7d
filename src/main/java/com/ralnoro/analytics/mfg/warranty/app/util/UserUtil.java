/*
 * Static helpers that read user data from the session info of the running application instance.
 * The session info is fetched anew on each call, so the application and its session must already
 * exist. The class also builds locale collators, checks whether identities match the session user,
 * and derives workspace access from privileges. It also clears the saved show-once dialog flags.
 */
package com.ralnoro.analytics.mfg.warranty.app.util;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EIAccess;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
* Exposes user-specific information from the logged in session
*/
@SuppressWarnings("unchecked")
public class UserUtil {

  /**
   * The name of the system property that contains the user's default character encoding
   */
  private static final String CHAR_ENCODING_PROPERTY_KEY = "file.encoding";

  /**
   * The display name, user name and user id all return the same session unique user name.
   */
  public static String getDisplayName() {
    return getSessionInfo().getUserUniqueName();
  }

  public static String getUserName() {
	    return getDisplayName();
	  }

  public static String getUserId() {
    return getSessionInfo().getUserUniqueName();
  }

  public static Locale getUserLocale() {
    return getSessionInfo().getLocale();
  }

  public static SASStringComparator getComparator() {
    return getComparator(getUserLocale());
  }

  /**
   * Gets the requested SASStringComparator. If locale is null assume the session user's locale.
   */
  public static SASStringComparator getComparator(Locale locale) {
    // A null locale is replaced by the session locale, and a new collator is created on every
    // call.
    if(locale == null){
      locale = getUserLocale();
    }
    return SASCollatorFactory.createCollator(locale);
  }

  /**
  * Get the session's character encoding for the current client locale.
  */
  public static String getSessionCharEncoding() {
    return getSessionInfo().getLocaleDescriptor().getCharEncoding();
  }

  /**
   * Gets the current logged-in user's privileges.
   */
  public static UserPrivs getUserPrivs() {
    return getSessionInfo().getUserPrivs();
  }

  private static SessionInfo getSessionInfo() {
    return WarrantyAnalysisApplication.getInstance().getSessionInfo();
  }

  public static UserIdentity getUserIdentity() {
    return getSessionInfo().getUserIdentity();
  }

  /**
   * Null is never the session user; otherwise the identity is compared with equals against the
   * session identity.
   */
  public static boolean isSessionUser(UserIdentity user) {
    if(user == null){
      return false;
    }

    return user.equals(getSessionInfo().getUserIdentity());
  }

  /**
   * Returns true if the collection of UserIdentity's contains the current session's user.
   */
  public static boolean containsSessionUser(Collection<UserIdentity> users) {
    // A null collection, or one without the session user, gives false; iteration stops at the
    // first match.
    if(users != null){
      Iterator<UserIdentity> itr = users.iterator();
      while(itr.hasNext()){
        UserIdentity user = itr.next();

        if(isSessionUser(user)){
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isSameUser(UserIdentity user1, UserIdentity user2){
    // If either identity is null the result is false, even when both are null.
    if(user1 != null && user2 != null){
      return user1.equals(user2);
    }
    return false;
  }

  public static boolean isDeniedEIWorkspaceAccess(){
    // Only an exact DENIED level counts here, and RESTRICTED is checked separately below, so at
    // most one of these two methods returns true.
    return getUserPrivs().getEIAccess().equals(EIAccess.DENIED);
  }
  public static boolean hasRestrictedEIWorkspaceAccess(){
    return getUserPrivs().getEIAccess().equals(EIAccess.RESTRICTED);
  }

  /**
   * Either privilege flag alone is enough for admin workspace access.
   */
  public static boolean hasAdminWorkspaceAccess(){
    UserPrivs userPrivs = getUserPrivs();
    return userPrivs.isBatchAdministrator() || userPrivs.isSWAAdmin();
  }

  /**
   * Each listed show-once flag is set back to false so those dialogs appear again. The settings
   * are then saved so the reset outlasts this run. Keys are written exactly as spelled, so a
   * renamed key would leave its flag untouched.
   */
  public static void resetShowHideDialogCheckboxes() {
	  IDialogSettings settings = SWAPlugin.getDefault().getDialogSettings();
	  settings.put("editAnalyisDefaultsShowOnce", false);
	  settings.put("editDataSelectionDefaultsShowOnce", false);
	  settings.put("editAnalyisNodeShowOnce", false);
	  settings.put("editDataNodeShowOnce", false);
	  settings.put("exportPagedTableShowOnce", false);
	  settings.put("exportPDFShowOnce", false);
	  settings.put("runEIAutomatedShowOnce", false);
	  settings.put("confirmDeleteFilterSubsetShowOnce", false);
	  settings.put("confirmAnalyzeSeparatelyShowOnce", false);
	  settings.put("confirmDeleteTemplateShowOnce", false);
	  settings.put("confirmSaveUnchangedCopiedNoteShowOnce", false);
	  SWAPlugin.getDefault().saveDialogSettings();
  }
}
