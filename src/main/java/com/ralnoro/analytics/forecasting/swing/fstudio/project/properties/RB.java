package com.ralnoro.analytics.forecasting.swing.fstudio.project.properties;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 *  This class contains the resource strings used
 *  in this package.
 */
public final class RB extends RBBase
{
        /**
         * One shared instance backs all the static lookups below.
         */
        private static RB rb = new RB();

        public RB()
        {
                // Base name passed to RBBase for this package's string lookups.
                super("resources");
        }

        /**
         *      Use this method for nested properties, like classes in CSS notation
         *      For example, the label1.text property in the label1 class.
         *
         *      @param  classKey The classKey in the properties file.
         *      @param  subKey The subKey of the classKey.
         *
         *      @return String The value of the composite key.
         */
        public static String getStringResource(String classKey, String subKey)
        {
                // The keys are joined with no separator, so the caller supplies any dot. For
                // example, "label1" plus ".text" gives "label1.text".
                return rb._getStringResource(classKey + subKey);
        }


        /**
         *      Use this method for nested properties, like classes in CSS notation
         *      For example, the label1.text property in the label1 class.
         *
         *      @param  classKey The classKey in the properties file.
         *      @param  subKey The subKey of the classKey.
         *
         *      @return String The value of the composite key.
         */
        public static String getStringResource(String classKey, String subKey,
                                               Locale locale)
        {
                // Same concatenation as above, looked up in the given locale.
                return rb._getStringResource(classKey + subKey, locale);

        }

        /**
         *      @param  key The key to the message bundle.
         *
         *      @return String The value of the key.
         */
        public static String getStringResource(String key)
        {
                return rb._getStringResource(key);

        }

        /**
         *      @param  key The key to the message bundle.
         *      @param	locale Locale of the bundle.
         *
         *      @return String The value of the key.
         */
        public static String getStringResource(String key, Locale locale)
        {
                return rb._getStringResource(key, locale);

        }

        /**
         * Exposes the whole bundle for callers that need more than single-key lookups.
         */
        public static ResourceBundle getResources()
        {
                return rb._getResources();
        }
}
