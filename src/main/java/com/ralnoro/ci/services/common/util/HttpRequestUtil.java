package com.ralnoro.ci.services.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Allow access to the current HTTP request servlet attributes; simulates the
 * behavior of RequestContextHolder#getRequestAttributes from Spring framework.
 * This allows callbacks and notifications (which run on a different thread) to
 * share the request attributes.
 *
 */
public class HttpRequestUtil {
    /**
     * Per-thread binding set by setRequestAttributes. When present it takes precedence over
     * Spring's RequestContextHolder in every getter. It stays until removed, so pooled threads
     * keep it across tasks unless clearRequestAttributes is called.
     */
    private static ThreadLocal<StoredRequestAttributes> attributes = new ThreadLocal<StoredRequestAttributes>();

    /**
     * Simulate call to RequestContextHolder.getRequestAttributes().getRequest().getLocalName().
     *
     * @return {@link String} hostname
     */
    public static String getLocalHostname() {
        // With no binding, the live servlet request is read; the result is null when no servlet
        // request is bound to this thread.
        if (attributes.get() == null) {
            ServletRequestAttributes ra = getRequestAttributes();
            if (null != ra) {
                if (null != ra.getRequest()) {
                    return ra.getRequest().getLocalName();
                }
            }
            return null;
        }
        else {
            return attributes.get().getLocalName();
        }
    }

    /**
     * Simulate call to RequestContextHolder.getRequestAttributes().getRequest().getRequestURL().
     *
     * @return {@link String} url
     */
    public static String getRequestURL() {
        if (attributes.get() == null) {
            ServletRequestAttributes ra = getRequestAttributes();
            if (null != ra) {
                if (null != ra.getRequest()) {
                    if (null != ra.getRequest().getRequestURL()) {
                        return ra.getRequest().getRequestURL().toString();
                    }
                }
            }
            return null;
        }
        else {
            return attributes.get().getRequestURL();
        }
    }

    /**
     * Null for non-HTTP requests, and also when the request has no extra path info.
     */
    public static String getRequestPath(ServletRequest req) {
        if (req instanceof HttpServletRequest) {
            HttpServletRequest hsr = (HttpServletRequest) req;
            return hsr.getPathInfo();
        }
        return null;
    }

    /**
     * Allow non-servlet thread to bind this thread to another request attributes object
     *
     * @param s - {@link Serializable}
     */
    public static void setRequestAttributes(Serializable s) {
        // Null unbinds, so this thread goes back to reading the live Spring request.
        if (null == s) {
            attributes.remove();
        }
        else {
            // Only objects returned by storeRequestAttributes are accepted; any other Serializable
            // fails the cast with ClassCastException.
            attributes.set((StoredRequestAttributes) s);
        }
    }

    /**
     * Store the current request attributes in a serializable object for possible hand off to another thread for request
     * attribute sharing.
     *
     * @return - {@link Serializable}
     */
    public static Serializable storeRequestAttributes() {
        // An existing binding is returned as is, so a thread that was handed attributes passes on
        // the first request's values.
        if (null == attributes.get()) {
            if (null == getRequestAttributes()) {
                return null;
            }
            else {
                ServletRequestAttributes ra = getRequestAttributes();
                String localName = ra.getRequest().getLocalName();
                String requestURL = ra.getRequest().getRequestURL().toString();
                return new StoredRequestAttributes(localName, requestURL, ra.getRequest().getCookies());
            }
        }
        else {
            return attributes.get();
        }

    }

    /**
     * Store the passed in attributes in a serializeable object for possible hand off to another thread for request
     * attribute sharing.
     *
     * This is particularly useful for nested calls that might be within the same thread.
     *
     * @return - {@link Serializable}
     */
    public static Serializable storeRequestAttributes(HttpServletRequest servletRequest) {
        if (null != servletRequest) {
            String localName = servletRequest.getLocalName();
            String requestURL = servletRequest.getRequestURL().toString();
            return new StoredRequestAttributes(localName, requestURL, servletRequest.getCookies());
        }
        return null;
    }

    public static Serializable storeRequestAttributes(HttpServletRequest servletRequest, List<Cookie> overrideCookies) {
        if (null != servletRequest) {
            String localName = servletRequest.getLocalName();
            String requestURL = servletRequest.getRequestURL().toString();
            // The given cookies replace those of the request.
            Cookie[] cookies = CollectionUtil.nonNullList(overrideCookies).toArray(new Cookie[0]);
            return new StoredRequestAttributes(localName, requestURL, cookies);
        }
        return null;
    }

    public static void clearRequestAttributes() {
        attributes.remove();
    }

    /**
     * Null when Spring holds no attributes for this thread or they are not servlet-based.
     */
    private static ServletRequestAttributes getRequestAttributes() {
        if (RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes) {
            return (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        }
        return null;
    }

    public static List<Cookie> getRequestCookies() {
        if (null == attributes.get()) {
            ServletRequestAttributes ra = getRequestAttributes();
            HttpServletRequest request = null == ra ? null : ra.getRequest();
            List<Cookie> rv = null;
            if (null != request) {
                Cookie[] cookies = request.getCookies();
                if (null != cookies) {
                    // Arrays.asList gives a fixed-size list backed by the request's array.
                    rv = Arrays.asList(cookies);
                }
            }
            return CollectionUtil.nonNullList(rv);
        }
        else {
            // A copy, so callers can change the list without touching the stored attributes.
            return new ArrayList<Cookie>(CollectionUtil.nonNullList(attributes.get().getCookies()));
        }

    }

    /**
     * Snapshot of the request values the getters need, detached from the servlet request so it can
     * be passed to another thread.
     */
    private static class StoredRequestAttributes implements Serializable {
		private static final long serialVersionUID = 1L;
        
        private final String      localName;
        private final String      requestURL;
        private final List<Cookie> cookies;

        public StoredRequestAttributes(String localName, String requestURL, Cookie[] cookies) {
            super();
            this.localName = localName;
            this.requestURL = requestURL;
            // A null cookie array becomes an empty list, so getCookies does not return null.
            this.cookies = null == cookies ? new ArrayList<Cookie>(0) : Arrays.asList(cookies);
        }

        public String getLocalName() {
            return this.localName;
        }

        public String getRequestURL() {
            return this.requestURL;
        }

        public List<Cookie> getCookies() {
            return this.cookies;
        }
    }
}
