package com.ralnoro.analytics.riskhp.mid.filters;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.filter.DelegatingFilterProxy;

/**
 * A filter based on the DelegatingFilterProxy that is configurable with a comma separated
 * list of path prefixes (relative to the context path) that indicate which URLs should be
 * excluded from the filtering.  The filter delegate must be a filter bean managed by the
 * spring container.
 */
public class ExcludingDelegatingFilterProxy extends DelegatingFilterProxy {
    /**
     * Raw comma-separated value as set from configuration; it is parsed into excludeSet only when
     * the filter bean is initialised.
     */
    private String excludes;
    private Set<String> excludeSet;

    public ExcludingDelegatingFilterProxy() {
        // Marks "excludes" as a required init parameter, so filter initialisation fails when it is
        // not configured.
        addRequiredProperty("excludes");
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        HttpServletRequest httpRequest = (HttpServletRequest)request;

        String contextPath = httpRequest.getContextPath();
        String uri = httpRequest.getRequestURI();

        // Container-decoded and normalized path relative to the context path.
        String path = httpRequest.getServletPath() + (httpRequest.getPathInfo() == null ? "" : httpRequest.getPathInfo());

        boolean excluded = false;
        for (String exclude : excludeSet) {
            // Path segment prefix match on "/" + entry: "api" excludes "/api" and "/api/..." only.
            // Entries are not trimmed, so a space after a comma becomes part of the prefix. An
            // empty entry, as from an empty value, is ignored.
            if (exclude.isEmpty()) {
                continue;
            }
            String prefix = "/" + exclude;
            if (path.equals(prefix) || path.startsWith(prefix.endsWith("/") ? prefix : prefix + "/")) {
                excluded = true;
                break;
            }
       }

        // if the URI is excluded from filtering, just run the rest of the chain,
        // otherwise run the filtering
        if (excluded) {
            filterChain.doFilter(request, response);
        }
        else {
            super.doFilter(request, response, filterChain);
        }
    }

    @Override
    protected void initFilterBean() throws ServletException {
        // Lets the parent set up the delegate first; excludeSet is rebuilt on every
        // initialisation.
        super.initFilterBean();

        excludeSet = new HashSet<String>();
        if (excludes != null) {
            String [] strings = excludes.split(",");
            for(String string : strings) {
                excludeSet.add(string);
            }
        }
    }

    public String getExcludes() {
        return excludes;
    }

    public void setExcludes(String excludes) {
        this.excludes = excludes;
    }
}
