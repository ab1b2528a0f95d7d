package com.ralnoro.analytics.risk.erm.servlets;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet to intercept access to ERM images stored on the midtier,
 * and return them to the requestor.
 */
public class ImageAccessServlet extends HttpServlet
{

	private static final long serialVersionUID = -4632739912844358926L;
	private static Logger log  = Logger.getLogger(ImageAccessServlet.class);
	

	/**
	 * Handle a GET request made to this servlet.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		//get the name of the file requested
		String path = request.getRequestURI();
		// Only the last path segment is used. For "/ctx/img/chart.png" the name is "chart.png".
		int startIndex = path.lastIndexOf("/");
		String fileName = path.substring(startIndex+1);
		
		//set the content type
		String contentType = "image/png"; //png is the default
		if( fileName != null )
		{
			int dotIndex = fileName.lastIndexOf(".");
			// A leading dot (".png") or trailing dot ("a.") keeps the png default. "a.jpg" gives
			// image/jpeg and "a.gif" gives image/gif.
			if( dotIndex > 0 && dotIndex < fileName.length() - 1 )
			{
				String ext = fileName.substring(dotIndex+1);
				if( ext != null )
				{
					ext = ext.toLowerCase();
					if( "jpg".equals(ext) )
					{
						contentType = "image/jpeg";
					}
					else
					{
						contentType = "image/" + ext;
					}
				}
			}
		}
		response.setContentType(contentType);
		
		//get access to image temporary storage
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		String tempFile = null;
		try
		{
			tempFile = crSession.getImageTempDir(false);
		}
		catch( Exception e )
		{
			log.error(e);
			throw new IOException(e.getMessage());
		}
		fileName = tempFile + "/" + fileName;
		
		//do the file I/O
		File file = new File(fileName);
		
		//only serve files located inside the image temporary storage
		String basePath = new File(tempFile).getCanonicalPath();
		// The separator is added so that a base of "/tmp/img" does not also match
		// "/tmp/img2/x.png".
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		// Canonical paths resolve "." and ".." and links. A name that resolves outside the temp
		// directory gets a 404 rather than its contents.
		if( !file.getCanonicalPath().startsWith(basePrefix) )
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		
		FileInputStream fis = new FileInputStream(file);
		BufferedInputStream bis = new BufferedInputStream(fis);
		byte[] bytes = new byte[8192]; //read in 8k chunks
		int bytesRead = 0;
		
		//get servlet output stream
		OutputStream out = response.getOutputStream();
		
		// read returns -1 at end of stream. The loop copies chunks of up to 8192 bytes until then.
		try
		{
			while( (bytesRead = bis.read(bytes)) > -1 )
			{
				out.write(bytes, 0, bytesRead);
			}
		}
		finally
		{
			bis.close();
		}
		out.flush();
	}

	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		// POST is handled exactly like GET.
		doGet(request, response);
	}
	
}
