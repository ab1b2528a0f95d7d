/*
 * Serves image files from the session's image temp directory, keyed by the last segment of the
 * servlet path. If a file with that name exists there, its bytes are streamed straight to the
 * response and the chain is not called. Otherwise the request goes on down the chain. Any failure
 * is logged and rethrown as a ServletException.
 */
package com.ralnoro.analytics.risk.erm.httpfilters;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.io.File;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ImageAccessFilter extends HttpFilter {

    private static Logger log = Logger.getLogger(ImageAccessFilter.class);

    public void doFilter(HttpServletRequest request,HttpServletResponse response, FilterChain chain) throws ServletException, IOException{
          log.debug("< doFilter()");

        try {
            String path = request.getServletPath();
            // Only the part after the last slash is kept, so "/images/chart1.png" becomes
            // "chart1.png" and is then looked up as "<imageTempDir>/chart1.png".
            int startIndex = path.lastIndexOf("/");
            String fileName = path.substring(startIndex + 1);

            CreditRiskSession crSession = CreditRiskSession.getFrom(request);
            String tempFile = crSession.getImageTempDir(false);

            fileName = tempFile + "/" + fileName;
            File f = new File(fileName);

            // A missing file falls through to the rest of the chain, so other handlers can still
            // serve the path.
            if(!f.exists()){
                chain.doFilter(request, response);
                return;
            }

            FileInputStream fis = new FileInputStream(f);
            BufferedInputStream bis = new BufferedInputStream(fis);
            try {
                byte[] bytes = new byte[8192];
                int bytesRead = 0;
                java.io.OutputStream out = response.getOutputStream();
                // read returns -1 at end of stream, so each chunk of up to 8192 bytes is written
                // until the whole file is copied.
                while ((bytesRead = bis.read(bytes)) > -1) {
                    out.write(bytes, 0, bytesRead);
                }

                out.flush();
            } finally {
                bis.close();
            }
        } catch (Exception e) {
            log.error(e, e);
            log.debug("> doFilter() catch ");
            throw new ServletException(e);
        }

        
    }
    
}
