package com.ralnoro.svcs.local;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stand-in for the platform's sign-on of web requests, which is not here: a request signs in with
 * HTTP Basic as the one user the settings name, and then runs as that user with the authorities
 * given; any other request is answered 401.
 */
public class LocalSignOnFilter extends OncePerRequestFilter {

    private final String user;
    private final String password;
    private final List<String> authorities;

    public LocalSignOnFilter(String user, String password, List<String> authorities) {
        this.user = user;
        this.password = password;
        this.authorities = authorities;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        if (!signedIn(request.getHeader("Authorization"))) {
            response.setHeader("WWW-Authenticate", "Basic realm=\"factoryminer\"");
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
            return;
        }
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null,
                AuthorityUtils.createAuthorityList(authorities.toArray(new String[0]))));
        try {
            chain.doFilter(request, response);
        } finally {
            SecurityContextHolder.clearContext();
        }
    }

    private boolean signedIn(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return false;
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return credentials.equals(user + ":" + password);
    }
}
