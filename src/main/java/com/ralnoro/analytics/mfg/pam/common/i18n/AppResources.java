/*
 * Serves localized message strings, caching one AppResources instance per Locale. Each message has
 * a private String field plus a pair of static accessors: the no-argument one uses the default
 * locale and the other takes a caller-supplied Locale. Both reach the field through
 * getLocaleMessages, which creates and caches the instance for a locale on first use.
 */
package com.ralnoro.analytics.mfg.pam.common.i18n;

import com.ralnoro.text.util.NLS;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppResources
extends NLS
{
  private static final String BUNDLE_NAME =
     "com.ralnoro.analytics.mfg.pam.common.i18n.AppResources";

  /**
   * Read once when the class loads, so a later Locale.setDefault call does not change which
   * instance the no-argument accessors use.
   */
  private static final Locale defaultLocale = Locale.getDefault();
  /**
   * Shared by every accessor and guarded by the class lock in getLocaleMessages; the static block
   * seeds it with the default locale before any accessor can run.
   */
  private static Map locales = new HashMap();
  static {
     locales.put(defaultLocale, new AppResources(BUNDLE_NAME, defaultLocale));
  }
  /**
   * Looks up the locale under the class lock and builds and stores an instance only on a miss, so
   * each distinct locale key is initialized at most once and later calls reuse it.
   */
  private static AppResources getLocaleMessages(Locale locale) {
    synchronized(AppResources.class) {
       AppResources result = (AppResources) locales.get(locale);
       if (result == null) {
          result = new AppResources(BUNDLE_NAME, locale);
          locales.put(locale, result);
       }
       return result;
    }
  }

  private AppResources(String bundleName, Locale locale) {
    // Message loading is left entirely to the inherited initializeMessages call.
    initializeMessages(BUNDLE_NAME, locale);
  }

  /**
   * No code in this class assigns these message fields, so their values come only from
   * initializeMessages or stay null.
   */
  private String portlet_cancel_txt;
  /**
   * For example, portlet_cancel_txt() equals portlet_cancel_txt(defaultLocale), and every message
   * below repeats this pattern.
   */
  public static String portlet_cancel_txt() {
     return getLocaleMessages(defaultLocale).portlet_cancel_txt_impl();
  }
  public static String portlet_cancel_txt(final Locale locale) {
     return getLocaleMessages(locale).portlet_cancel_txt_impl();
  }
  
  /**
   * Instance-side read, letting the static accessors pick the cached instance first.
   */
  private String portlet_cancel_txt_impl() {
    return portlet_cancel_txt;
  }
  private String pam_reassigned_suffix_txt;
  public static String pam_reassigned_suffix_txt() {
     return getLocaleMessages(defaultLocale).pam_reassigned_suffix_txt_impl();
  }
  public static String pam_reassigned_suffix_txt(final Locale locale) {
     return getLocaleMessages(locale).pam_reassigned_suffix_txt_impl();
  }
  
  private String pam_reassigned_suffix_txt_impl() {
    return pam_reassigned_suffix_txt;
  }
  private String PAM_AUTHORIZATION_FAILURE_txt;
  public static String PAM_AUTHORIZATION_FAILURE_txt() {
     return getLocaleMessages(defaultLocale).PAM_AUTHORIZATION_FAILURE_txt_impl();
  }
  public static String PAM_AUTHORIZATION_FAILURE_txt(final Locale locale) {
     return getLocaleMessages(locale).PAM_AUTHORIZATION_FAILURE_txt_impl();
  }
  
  private String PAM_AUTHORIZATION_FAILURE_txt_impl() {
    return PAM_AUTHORIZATION_FAILURE_txt;
  }
  private String portlet_edit_txt;
  public static String portlet_edit_txt() {
     return getLocaleMessages(defaultLocale).portlet_edit_txt_impl();
  }
  public static String portlet_edit_txt(final Locale locale) {
     return getLocaleMessages(locale).portlet_edit_txt_impl();
  }
  
  private String portlet_edit_txt_impl() {
    return portlet_edit_txt;
  }
  private String pam_restored_suffix_txt;
  public static String pam_restored_suffix_txt() {
     return getLocaleMessages(defaultLocale).pam_restored_suffix_txt_impl();
  }
  public static String pam_restored_suffix_txt(final Locale locale) {
     return getLocaleMessages(locale).pam_restored_suffix_txt_impl();
  }
  
  private String pam_restored_suffix_txt_impl() {
    return pam_restored_suffix_txt;
  }
  private String pam_copy_suffix_txt;
  public static String pam_copy_suffix_txt() {
     return getLocaleMessages(defaultLocale).pam_copy_suffix_txt_impl();
  }
  public static String pam_copy_suffix_txt(final Locale locale) {
     return getLocaleMessages(locale).pam_copy_suffix_txt_impl();
  }
  
  private String pam_copy_suffix_txt_impl() {
    return pam_copy_suffix_txt;
  }
  /**
   * The final message follows the same three-method pattern; a new message needs its field, both
   * accessors and an impl method.
   */
  private String portlet_ok_txt;
  public static String portlet_ok_txt() {
     return getLocaleMessages(defaultLocale).portlet_ok_txt_impl();
  }
  public static String portlet_ok_txt(final Locale locale) {
     return getLocaleMessages(locale).portlet_ok_txt_impl();
  }
  
  private String portlet_ok_txt_impl() {
    return portlet_ok_txt;
  }
}
