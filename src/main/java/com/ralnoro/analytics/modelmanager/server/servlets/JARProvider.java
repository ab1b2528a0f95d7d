package com.ralnoro.analytics.modelmanager.server.servlets;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet serves jar archives to webstart client. The jar named by the servlet path is
 * looked up in the client jar directories and returned to the client as byte sequence.
 */
public class JARProvider extends HttpServlet {

	/**
	 * The servlet path is resolved through Util.findJar; a name found in none of the client jar
	 * directories gets 404.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		File jar = Util.findJar(request.getServletPath());
		if(jar == null) {
			response.setStatus(404);
			return;
		}
		response.setContentType("application/java-archive");

		// return version as specified by version-id attribute in the href element
		// from corresponding jnlp document
		response.addHeader("x-java-jnlp-version-id",request.getParameter("version-id"));

		// HEAD sends headers only: Last-Modified and Content-Length, both taken from the file. The
		// length is cast to int.
		if (request.getMethod().equals("HEAD")) {
			jar.lastModified();
			// for HEAD response set Last-Modified header
			response.addDateHeader("Last-Modified", jar.lastModified());
			// and content length
			response.setContentLength((int)jar.length());
		} else {
			// GET streams the whole file in 32 KB chunks until read reports end of stream.
			FileInputStream fis = new FileInputStream(jar);
			BufferedInputStream buf = new BufferedInputStream(fis);
			try {
			byte bytes[] = new byte[32768];
			OutputStream out = response.getOutputStream();
			int read = -1;
			while ((read = buf.read(bytes, 0, bytes.length)) > 0) {
				out.write(bytes, 0, read);
			}
			// Flush before close so the last chunk reaches the client.
			out.flush();
			out.close();
			} finally {
				buf.close();
			}
	    }
	}
}
