package com.ralnoro.iquery.util;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Locale;

import net.jcip.annotations.Immutable;

/**
 * This class is not a wrapper class; it only contains static methods that
 * resolve the viewer, computational and persistence locales.
 */
@Immutable
@SASScope
public final class LocaleUtilities {
   private static final org.apache.log4j.Logger _logger =
      org.apache.log4j.Logger.getLogger(LocaleUtilities.class);

   //
   // Not instantiated.
   //
   private LocaleUtilities() {
      /* empty */
   }

   /**
    * This method sets the default locale used to display information to the
    * application users and returns the preceding locale. The user
    * information for the session contained within the supplied session
    * context will be affected.
    * <p>
    * If no default locale has been set for the user associated with the
    * supplied session context, then the java.util.Locale.getDefault
    * information will be returned.
    */
   public static Locale SetDefaultViewerLocale(final SessionContextInterface session, final Locale newLocale)
      throws MetadataException {
      // Unlike the getters, the setter throws when there is no session or user context instead of
      // falling back, so the new locale cannot be silently discarded.
      if (session == null)
         throw new MetadataException(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnNoSessionContextFoundForGetLocale.txt"));

      //
      // Set a default locale for the user
      //
      UserContextInterface userContext;
      // Both lookup failures are rethrown as MetadataException, so callers handle a single checked
      // type.
      try {
         userContext = session.getUserContext();
      } catch (final IllegalStateException e) {
         throw new MetadataException(e);
      } catch (final RemoteException e) {
         throw new MetadataException(e);
      }

      if (userContext == null)
         throw new MetadataException(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnNoUserContextFoundForSetLocale.txt"));

      //
      // Remember the current viewer locale so that it can be returned.
      //

      final Locale oldLocale = LocaleUtilities.getDefaultViewerLocale(session);
      try {
         userContext.setLocale(newLocale);
      } catch (final ServiceException e) {
         throw new MetadataException(e);
      } catch (final RemoteException e) {
         throw new MetadataException(e);
      }

      return oldLocale;
   }

   /**
    * This method retrieves a default locale used to display information to the
    * application users.
    * <p>
    * If no locale has been explicitly set, then the java.util.Locale.getDefault
    * information will be returned.
    */
   public static Locale getDefaultViewerLocale(final BusinessModel businessModel) {
      Locale locale = null;
      // A null model is logged and then resolved to the JVM default instead of raising an error.
      if (businessModel == null)
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnNoBusinessModelFoundForGetLocale.txt"));
      else {
         final SessionContextInterface session = businessModel.getSession();
         locale = LocaleUtilities._getDefaultViewerLocale(session);
         // Viewer resolution order: the session user's locale first, then the model's
         // computational locale, then the JVM default. Computational resolution uses the reverse
         // order for the first two.
         if (locale == null)
         // Give it the max chance that the user did set a computation Locale.
            locale = businessModel.getComputationalLocale();
      }

      // Reached when the model is null or when neither the session user nor the model supplied a
      // locale.
      if (locale == null) {
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnVisualLocaleWillBeDefaultJavaVMLocale.txt"));
         locale = LocaleUtilities.getDefaultViewerLocale();
      }
      return locale;
   }

   /**
    * This method retrieves a default locale used to display information to the
    * application users.
    * <p>
    * If no default locale has been set for the user associated with the
    * supplied session context, then the java.util.Locale.getDefault
    * information will be returned.
    */
   public static Locale getDefaultViewerLocale(final SessionContextInterface session) {
      Locale locale = LocaleUtilities._getDefaultViewerLocale(session);
      if (locale == null) {
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnVisualLocaleWillBeDefaultJavaVMLocale.txt"));
         locale = LocaleUtilities.getDefaultViewerLocale();
      }
      return locale;
   }

   /**
    * This method retrieves a default locale used to display information to the
    * application users.
    * <p>
    * If no default locale has been set for the user associated with the
    * supplied user context, then the java.util.Locale.getDefault
    * information will be returned.
    */
   public static Locale getDefaultViewerLocale(final UserContextInterface userContext) {
      Locale locale = LocaleUtilities._getDefaultViewerLocale(userContext);
      if (locale == null) {
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnVisualLocaleWillBeDefaultJavaVMLocale.txt"));
         locale = LocaleUtilities.getDefaultViewerLocale();
      }
      return locale;
   }

   /**
    * Returns null rather than throwing when there is no session or the user context lookup fails.
    * Each failure is logged as a warning, and the public callers add the JVM default fallback. A
    * null user context is passed on, so it logs its own warning there.
    */
   private static Locale _getDefaultViewerLocale(final SessionContextInterface session) {
      Locale locale = null;
      if (session == null)
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnNoSessionContextFoundForGetLocale.txt"));
      else {
         UserContextInterface userContext;
         try {
            userContext = session.getUserContext();
            locale = LocaleUtilities._getDefaultViewerLocale(userContext);
         } catch (final IllegalStateException e) {
            LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnSessionGetUserContextError.txt"), e);
         } catch (final RemoteException e) {
            LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnSessionGetUserContextError.txt"), e);
         }
      }
      return locale;
   }

   /**
    * A null return means no user locale could be read. A null context and any of the three lookup
    * failures all end here after a warning.
    */
   private static Locale _getDefaultViewerLocale(final UserContextInterface userContext) {
      Locale locale = null;
      if (userContext == null)
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnNoUserContextFoundForGetLocale.txt"));
      else
         try {
            locale = userContext.getLocale();
         } catch (final ServiceException e) {
            LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnUserContextGetLocaleError.txt="), e);
         } catch (final RemoteException e) {
            LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnUserContextGetLocaleError.txt="), e);
         } catch (final IllegalStateException e) {
            LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnUserContextGetLocaleError.txt="), e);
         }
      return locale;
   }

   /**
    * This method retrieves the default Locale of the running JavaVM, used for
    * the user interface presentation when no other Locale is available.
    */
   public static Locale getDefaultViewerLocale() {
      // Locale.getDefault never returns null, so every public getter that ends in this fallback
      // returns a non-null locale.
      Locale locale = Locale.getDefault();
      return locale;
   }

   // *****************************************************************
   // * Viewing: end
   // *****************************************************************

   // *****************************************************************
   // * Computational: begin
   // *****************************************************************

   /**
    * This method retrieves a default Locale used for computations. This
    * locale does not have to match the visual locale of the user and is not
    * affected by the setting of the default viewer locale.
    * <p>
    * If no locale has been explicitly set, then the java.util.Locale.getDefault
    * information will be returned.
    * 
    * <p>
    * <i>Developer note</i>: this method uses the locale from the business
    * model if one is specified. If not, it gets the locale from the user
    * context of the business model's session.
    * 
    * @param businessModel the business model being used; if <code>null</code>,
    *        the JavaVM default locale is returned.
    * @return a <code>Locale</code>; never <code>null</code>.
    */
   public static Locale getDefaultComputationalLocale(final BusinessModel businessModel) {
      Locale locale = null;
      if (businessModel == null)
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnNoBusinessModelFoundForGetLocale.txt"));
      else {
         // Computational resolution order: the model's own locale first, and the session user's
         // locale only when the model has none. Swapping the order would let a user setting
         // override a model that sets its own locale.
         locale = businessModel.getComputationalLocale();

         if (locale == null) {
            final SessionContextInterface session = businessModel.getSession();
            locale = LocaleUtilities._getDefaultComputationalLocale(session);
         }
      }
      // From here on the locale is non-null, whether the model was null or no source supplied a
      // locale.
      if (locale == null) {
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnComputationalLocaleWillBeDefaultJavaVMLocale.txt"));
         locale = LocaleUtilities.getDefaultComputationalLocale();
      }
      return locale;

   }

   /**
    * This method retrieves a default Locale used for computations. This
    * locale does not have to match the visual locale of the user and is not
    * affected by the setting of the default viewer locale. 
    * <p>
    * If no default Locale has been set for the user associated with the
    * supplied session context, then the java.util.Locale.getDefault
    * information will be returned.
    */
   public static Locale getDefaultComputationalLocale(final SessionContextInterface session) {
      Locale locale = LocaleUtilities._getDefaultComputationalLocale(session);
      if (locale == null) {
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnComputationalLocaleWillBeDefaultJavaVMLocale.txt"));
         locale = LocaleUtilities.getDefaultComputationalLocale();
      }
      return locale;
   }

   private static Locale _getDefaultComputationalLocale(final SessionContextInterface session) {
      Locale locale = null;
      if (session == null)
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnNoSessionContextFoundForGetLocale.txt"));
      else {
         UserContextInterface userContext;
         try {
            userContext = session.getUserContext();
            locale = LocaleUtilities._getDefaultComputationalLocale(userContext);
         } catch (final IllegalStateException e) {
            LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnSessionGetUserContextError.txt"), e);
         } catch (final RemoteException e) {
            LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnSessionGetUserContextError.txt"), e);
         }
      }
      return locale;
   }

   /**
    * This method retrieves a default Locale used for computations. This
    * locale does not have to match the visual locale of the user and is not
    * affected by the setting of the default viewer locale. 
    * <p>
    * If no default locale has been set for the user associated with the
    * supplied user context, then the java.util.Locale.getDefault
    * information will be returned.
    */
   public static Locale getDefaultComputationalLocale(final UserContextInterface userContext) {
      // This goes through the viewer lookup and fallback, so its result and warning are the same
      // as getDefaultViewerLocale(userContext).
      Locale locale = LocaleUtilities._getDefaultViewerLocale(userContext);
      if (locale == null) {
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnVisualLocaleWillBeDefaultJavaVMLocale.txt"));
         locale = LocaleUtilities.getDefaultViewerLocale();
      }
      return locale;
   }

   private static Locale _getDefaultComputationalLocale(final UserContextInterface userContext) {
      Locale locale = null;
      if (userContext == null)
         LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnNoUserContextFoundForGetLocale.txt"));
      else
         try {
            locale = userContext.getLocale();
         } catch (final ServiceException e) {
            LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnUserContextGetLocaleError.txt="), e);
         } catch (final RemoteException e) {
            LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnUserContextGetLocaleError.txt="), e);
         } catch (final IllegalStateException e) {
            LocaleUtilities._logger.warn(IQMetadataResourceBundle.getStringResource("LocaleUtilities.WarnUserContextGetLocaleError.txt="), e);
         }
      return locale;
   }

   /**
    * This is the same JVM default as the viewer fallback, but computational callers go through
    * their own entry point.
    */
   public static Locale getDefaultComputationalLocale() {
      Locale locale = Locale.getDefault();
      return locale;
   }

   // *****************************************************************
   // * Computational: end
   // *****************************************************************

   /**
    * Gets the default locale to use when retrieving translatable property
    * values from persisted metadata.
    * 
    * 
    * @return the locale to use when retrieving translatable property
    *         values from persisted metadata
    */
   public static Locale getDefaultPersistenceLocale() {
      // The persistence locale is always the JVM default and does not depend on any session, user
      // or model setting.
      return Locale.getDefault();
   }
}
