/*
 * Serves configured JAR files to Java Web Start clients. The last segment of the servlet path is
 * looked up as a JARElement, and a whitelisted version-id parameter is required and echoed in the
 * x-java-jnlp-version-id header. HEAD requests get only Last-Modified and length; other requests
 * stream the file body. An unknown name, or a missing or invalid version-id, gives 404.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web.jws;

import com.ralnoro.analytics.ets.tsx.midtier.web.MidtierServlet;
import com.ralnoro.webstart.element.JARElement;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class JARProviderServlet extends MidtierServlet {
    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(JARProviderServlet.class);
    
    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        String jarName = req.getServletPath();
        logger.debug("Request for the jar: " + jarName);
        
        // Keep only the last path segment as the jar name
        int slashIndex = jarName.lastIndexOf('/');
        // For example, "/lib/app.jar" becomes "app.jar"; a path ending in "/" or containing no
        // slash is used whole.
        if ((slashIndex != -1) && ((slashIndex + 1) != jarName.length())) {
            jarName = jarName.substring(slashIndex + 1);
        }
        
        JARElement element = JWSConfiguration.getNameMap(getServletContext()).get(jarName);
        
        if (element == null) {
            logger.warn("Request for non-existent jar \"" + jarName + "\"");
            res.setStatus(404);
            return;
        }
        
        res.setContentType("application/java-archive");

        String versionId = req.getParameter("version-id");
        
        // A missing parameter gives null here, so requests without version-id are also answered
        // with 404.
        String validVersionId = getValidHeaderValue(versionId); 
        if (validVersionId == null) {
            logger.warn("Invalid request parameter \"version-id=" + versionId + "\"");
            res.setStatus(404);
            return;
        }
        
        res.addHeader("x-java-jnlp-version-id", validVersionId);
        
        // A missing timestamp is sent as 0, the epoch, in the HEAD Last-Modified header.
        Long lastMod = element.getLastModifiedTimestamp();
        if (lastMod == null) {
            lastMod = 0L;
        }
        
        // HttpServlet's default doHead routes HEAD requests into doGet, so they are handled here
        // without sending a body.
        if (req.getMethod().equals("HEAD")) {
            res.addDateHeader("Last-Modified", lastMod);
            res.setContentLength(element.getLength());
            
            return;
        }
        
        InputStream is = element.openStream();

        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            byte[] buffer = new byte[32768];
            OutputStream out = res.getOutputStream();
            int bytesRead = -1;
            // Copies in 32 KB chunks until read returns -1 at end of stream.
            while ((bytesRead = bis.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            out.close();
        } finally {
            // The input is closed even if writing fails; the response stream is closed only after
            // a complete copy.
            bis.close();
        }
    }
}
