/*
 * Runs a request through RiskSessionFilter with a filter chain that always throws, then checks
 * that no risk session is left bound to the current thread. A session left bound here would be
 * seen by the next request this thread serves.
 */
package com.ralnoro.solutions.risk.flex;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.risk.common.RiskSession;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The risk session filter binds the user's risk session to the thread that serves a request, for that request only.
 */
class RiskSessionFilterTest
{
    @Test
    void unbindsTheSessionWhenTheRequestFails() throws Exception
    {
        RiskSessionFilter filter = new RiskSessionFilter();
        // Gives the filter a session to bind for the request; the lambda ignores the request and
        // keeps only the locale.
        filter.setRiskSessionFactory((request, locale) -> new RiskSession("user", locale));
        FilterChain failingPage = (request, response) -> { throw new ServletException("the page failed"); };

        assertThrows(ServletException.class,
            () -> filter.doFilter(new MockHttpServletRequest("GET", "/rmx/data"), new MockHttpServletResponse(), failingPage));
        // This is read after doFilter has thrown, so null here means the filter also unbinds on
        // the failure path.
        assertNull(RiskSessionHolder.getSession());
    }
}
