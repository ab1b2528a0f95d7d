/*
 * Loads localized strings and message formats for a class from a bundle named "resources" in the
 * class's package, with a context-specific bundle layered over it.
 * ResourceManager.getResourceBundle returns one shared ResourceContextResourceBundle per package
 * and name. Each lookup on that bundle first searches a bundle whose name carries the current
 * ResourceContext alias, then the plain package bundle. A listener on ResourceContext drops the
 * cached context bundle whenever the context changes, so the next lookup reloads it. Patterns
 * passed through the MessageFormat subclass have their single quotes doubled so they print
 * literally.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceManager {
    private static class ResourceContextResourceBundle extends ResourceBundle {
        /**
         * Holds one instance per "package.name" key, shared by all callers and guarded by
         * synchronizing on the map itself.
         */
        private static final Map _bundles = new HashMap();
        /**
         * Context-specific bundle cached by getBundle; it is volatile so the unlocked fast-path
         * read sees a reset made by the listener.
         */
        private volatile ResourceBundle _rb;
        /**
         * Incremented on each context change, which lets getBundle discard a bundle it loaded
         * while the context was changing.
         */
        private int _generation;
        private String _name, _package;
        private ResourceBundle _parent;

        public static ResourceBundle getBundle(Class c, String name) {
            String pkg = c.getPackage().getName();
            String key = getRBName(pkg, name);

            ResourceBundle rb = null;
            synchronized(_bundles) {
                rb = (ResourceBundle)_bundles.get(key);
                if(rb == null) {
                    rb = new ResourceContextResourceBundle(pkg, name);
                    _bundles.put(key, rb);
                }
            }
            return rb;
        }

        public static String getRBName(String pkg, String name) {
            return pkg + "." + name;
        }

        public ResourceContextResourceBundle(String pkg, String name) {
            ResourceContext context = ResourceContext.getInstance();
            context.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // Locks the same monitor that getBundle uses to read and compare the
                    // generation, so a reset cannot interleave with its check-and-store.
                    synchronized(ResourceContextResourceBundle.this) {
                        _generation++;
                        _rb = null;
                    }
                }
            });

            _package = pkg;
            _name = name;

            String rbname = getRBName(_package,name);
            // The fallback is the plain package bundle; for example, package "com.x" and name
            // "resources" give "com.x.resources". It is loaded once here and never refreshed,
            // while the context bundle is reloaded after context changes.
            _parent = ResourceBundle.getBundle(rbname);
            // The standard parent link stays empty, and fallback to _parent is done explicitly in
            // handleGetObject so that both bundles are searched with every suffix.
            setParent(null);
        }

        protected ResourceBundle getParent() {
            return _parent;
        }

        protected Object handleGetObject(String key) {
            // ok, basically what we are trying to do here is handle the case where
            // resourcebundles with prefix are not found for a locale, so we can fallback
            // to the parent.  We dont, however, want to fallback if the string is found
            // and marked with .notrans
            ResourceBundle rb = null;
            try {
                rb = getBundle();
            } catch(MissingResourceException e) {
                // no prefixed bundle for this context, so only the fallback is searched
            }
            // Search order is the context bundle first, then the fallback, and within each the key
            // as given and then each suffix in list order. For example, a key "Foo.title" stored
            // only in the fallback as "Foo.title.txt" is found on the fallback's second try.
            ResourceBundle[] rbs = { rb, getParent() };
            String[] suffixes = new String[] { "", ".txt", ".fmt.txt", ".notrans", ".fmt.txt.notrans" };

            MissingResourceException mre = null;
            Object o = null;
            for(int i = 0; i < rbs.length; i++) {
                if(rbs[i] != null) {
                    for(int j = 0; j < suffixes.length; j++) {
                        try {
                            o = handleGetObject(rbs[i], key, suffixes[j]);
                            // Only a hit on the bare key prints the notice, and only when the key
                            // lacks a recognised suffix: "Foo.title" found as is prints it, while
                            // "Foo.title.txt" does not.
                            if(!hasSuffix(key, suffixes) && "".equals(suffixes[j]))
                                System.out.println(">>> Key: " + key + " needs a suffix <<<");
                            return o;
                        } catch(MissingResourceException e) {
                            // Keeps the first miss, so the exception thrown after every bundle and
                            // suffix is exhausted reports the earliest failed lookup.
                            mre = mre == null ? e : mre;
                        }
                    }
                }
            }

            throw mre;
        }

        /**
         * True when the key already ends with one of the non-empty suffixes; the empty suffix is
         * skipped because every string ends with it.
         */
        private boolean hasSuffix(String key, String[] suffixes) {
            for(int i = 0; i < suffixes.length; i++) {
                if(suffixes[i].length() > 0 && key.endsWith(suffixes[i]))
                    return true;
            }
            return false;
        }

        private static Object handleGetObject(ResourceBundle rb, String key, String suffix) {
                key = key + suffix;
            return rb.getObject(key);
        }

        public Enumeration getKeys() {
            List list = new ArrayList();

            // first get keys from resourcebundle, then add all that arent there from the parent
            Enumeration e = getBundle().getKeys();
            while(e.hasMoreElements())
                list.add(e.nextElement());

            // Fallback keys are appended only if absent, so context keys come first and duplicates
            // are listed once; list.contains makes this a linear scan per key.
            e = getParent().getKeys();
            while(e.hasMoreElements()) {
                Object o = e.nextElement();
                if(!list.contains(o))
                    list.add(o);
            }

            return Collections.enumeration(list);
        }

        private ResourceBundle getBundle() {
            // Fast path without locking; a null cache, as left after a context change, falls
            // through to a reload.
            if(_rb != null)
                return _rb;

            int generation;
            synchronized(this) {
                // The generation is captured before loading so that a context change during the
                // load can be detected afterwards.
                generation = _generation;
            }
            String prefix = getPrefix();
            // With a context alias "abc" in package "com.x", the prefix becomes "com.x.abc_" and
            // the bundle "com.x.abc_.resources". In the default context the name is
            // "com.x.resources", the same as the fallback. A MissingResourceException from loading
            // is caught by handleGetObject but propagates from getKeys.
            prefix = prefix != null ? _package + "." + prefix + "_" : _package;
            String rbname = getRBName(prefix, _name);
            ResourceBundle rb = ResourceBundle.getBundle(rbname);
            synchronized(this) {
                // Caches the bundle only if no context change happened during the load; otherwise
                // it is still used for this call and the next call reloads.
                if(generation == _generation)
                    _rb = rb;
            }
            return rb;
        }

        private String getPrefix() {
            ResourceContext context = ResourceContext.getInstance();
            // the default context uses no prefix
            if(context.getContext() == 0)
                return null;

            // The alias is the context's toString, lowercased; for example, "ABC" gives "abc".
            String alias = context.toString();
            return alias.toLowerCase();
        }
    }

    private ResourceManager() { }

    public static ResourceBundle getResourceBundle(Class c) {
        return getResourceBundle(c, null);
    }

    public static ResourceBundle getResourceBundle(Class c, String name) {
        // A null name selects the default bundle "resources".
        name = name == null ? "resources" : name;
        ResourceBundle rb = ResourceContextResourceBundle.getBundle(c, name);
        return rb;
    }

    /**
     * Get resource string internationalized.  This will allow us to modify how our
     * resources are implemented.
     */
    public static String getResource(Class c, String key) {
        ResourceBundle rb = ResourceManager.getResourceBundle(c);
        try {
            return rb.getString(key);
        } catch(MissingResourceException e) {
            // the key probably is not prepended, so we'll attempt to
            // use the class name to prepend it
            String prefix = ResourceManager.getResourcePrefix(c);
            // Retries with the simple class-name prefix: class com.x.Foo and key "title" try
            // "Foo.title". A key that already starts with "Foo." is retried unchanged, and a
            // second miss propagates.
            if(!key.startsWith(prefix))
                key = prefix + key;
            return rb.getString(key);
        }
    }

    public static String getResourcePrefix(Class c) {
        String prefix = c.getName();
        // For a class with no package, lastIndexOf returns -1 and the whole name is used; nested
        // classes keep their binary form, such as "Outer$Inner.".
        int offset = prefix.lastIndexOf(".");
        prefix = prefix.substring(offset + 1) + ".";
        return prefix;
    }

    public static String escape(final String resource) {
        // we only want to replace single quotes with 2 single quotes when
        // we need it... first check, will only double quote if 2 single
        // quotes aren't already found
        String resource_ = resource; // must assign to local var and not modify method arg
        // For example, "don't" becomes "don''t", while "it''s 'x'" is returned as is because it
        // already holds a doubled quote; null returns null.
        if(resource != null && resource.contains("''")) {
            // already escaped
        } else if(resource != null && resource.contains("'"))
            resource_ = resource.replace("'", "''");

        return resource_;
    }

    public static java.text.MessageFormat getMessageFormat(Class c, String key) {
        ResourceBundle rb = ResourceManager.getResourceBundle(c);
        return getMessageFormat(rb, key);
    }

    public static java.text.MessageFormat getMessageFormat(ResourceBundle rb, String key) {
        String resource = rb.getString(key);
        return getMessageFormat(resource);
    }

    public static java.text.MessageFormat getMessageFormat(String resource) {
        // Returns the escaping subclass, so single quotes in resource text stay literal in the
        // formatted output.
        return new MessageFormat(resource);
    }

    public static class MessageFormat extends java.text.MessageFormat {
        public MessageFormat(String pattern) {
            // java.text.MessageFormat's constructor itself calls applyPattern, which this class
            // overrides, so escape runs twice. The second pass changes nothing because the first
            // either found no quote or left a doubled one.
            super(escape(pattern));
        }

        public MessageFormat(String pattern, Locale locale) {
            super(escape(pattern), locale);
        }

        public void applyPattern(String pattern) {
            super.applyPattern(escape(pattern));
        }
    }
}
