/*
 * Copies a file uploaded through an UploadFileForm into the logged-in user's home directory for
 * the current system group. It then records the stored name and a localized size message on the
 * form. Every outcome forwards to "default", and with no file or an unusable name nothing is
 * written.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * <p>
 * Struts action that uploads a file to the analyst home directory.
 * </p>
 * 
 */
public class UploadFileAction extends Action 
{
    static Logger log = Logger.getLogger(UploadFileAction.class);
    
    public ActionForward execute(ActionMapping mapping, 
                                 ActionForm form,
                                 HttpServletRequest request, 
                                 HttpServletResponse response) throws Exception 
    {
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        ResourceBundle rb = null;
        
        try
        {
            // Falls back to the default bundle when the session's bundle cannot be loaded, so the
            // size message can still be formatted.
            rb = crSession.getRB();
        }
        catch (Exception e)
        {
            log.debug("Exception getting the Credit Risk Session or the Resource Bundle: ", e);
            rb = Config.getRB();
        }
        com.ralnoro.analytics.risk.erm.SecurityManager securityMan = crSession.getSecurityManager();
        String userName = securityMan.getLoggedInUserName();
        String groupName = securityMan.getSystemGroupName();
        
        String dir = com.ralnoro.analytics.risk.erm.SetupAnalyst.getUserHome(crSession, groupName, userName, false);
        
	    UploadFileForm hff = (UploadFileForm) form;
	    FormFile file = hff.getFile();

        if (file == null)
        {
            return mapping.findForward("default");
        }
        
	    // Only the last path part of the client's name is kept, and "." or ".." are refused, so
	    // the file is written directly under dir.
	    String fname = baseName(file.getFileName());
	    if (fname.length() == 0 || fname.equals(".") || fname.equals(".."))
	    {
	        return mapping.findForward("default");
	    }
	    // The size is passed as a string so MessageFormat prints it without grouping, e.g. 12345
	    // rather than 12,345.
	    String size = MessageFormat.format(rb.getString("uploadFileAction_File_Size.txt"), 
	            Integer.toString(file.getFileSize()));
	
	    InputStream streamIn = file.getInputStream();
	    try
	    {
	    // Plain concatenation, so dir must end with a separator; an existing file with that name
	    // is overwritten.
	    OutputStream streamOut = new FileOutputStream(dir + fname);
	    try
	    {
	  
		int bytesRead = 0;
		byte[] buffer = new byte[8192];
		
	    // read returns -1 at end of stream; only bytesRead bytes are written because the last
	    // chunk is usually partial.
	    while ((bytesRead = streamIn.read(buffer, 0, 8192)) != -1) 
	    {
           streamOut.write(buffer, 0, bytesRead);
	    }
	
	    }
	    finally
	    {
	    // The nested finally blocks close the output before the input, and close the input even
	    // when opening the output fails.
	    streamOut.close();
	    }
	    }
	    finally
	    {
	    streamIn.close();
	    }
	    
	    hff.setFname(fname);
	    hff.setSize(size);

	    return mapping.findForward("default");
	}

    /**
     * Returns the last component of a client supplied file name, dropping
     * any directory part given with either '/' or '\' separators.
     */
    private static String baseName(String name)
    {
        if (name == null)
        {
            return "";
        }
        // Whichever separator comes last wins: "a/b\c.txt" gives max(1, 3) = 3 and "c.txt"; with
        // no separator sep is -1 and the whole name is kept.
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(sep + 1);
    }
}
