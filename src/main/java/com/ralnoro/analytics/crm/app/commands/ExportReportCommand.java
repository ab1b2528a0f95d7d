/*
 * Saves a report's HTML to a local file the user picks. preExecute runs the save dialog, appends
 * ".htm" when the name lacks an HTML extension, and asks before overwriting; it records the choice
 * in _selectedFile. executeThreaded reads that field, adds a base tag pointing at the report's
 * server location, and writes the page as UTF-8. If no file was chosen, executeThreaded writes
 * nothing, so preExecute must have run first on the same instance.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class ExportReportCommand extends ThreadedCommand
{
    /**
     * Static, so every export starts in the folder of the previous one. It is null on first use,
     * and JFileChooser then opens in the user's default directory.
     */
    private static File _lastDir = null;

    /**
     * Stays null on cancel, on a declined overwrite or on a missing folder, which makes
     * executeThreaded skip the write.
     */
    private File _selectedFile = null;

    protected void preExecute( Object args )
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter( new HtmlFileFilter() );
        chooser.setCurrentDirectory( _lastDir );

        Frame frame = getFrame();
        int ret = chooser.showSaveDialog( frame );

        if ( ret == JFileChooser.APPROVE_OPTION )
        {
            // For example, "sales" becomes "sales.htm", while "Sales.HTML" is kept because the
            // check ignores case.
            File file = addHTMLExtensionIfMissing( chooser.getSelectedFile() );
            // Updated before the overwrite and existence checks, so even a declined or failed
            // choice moves the next dialog's start folder.
            _lastDir = file.getParentFile();

            if ( file.exists() )
            {
                if ( Message.showConfirm( frame, "ReportViewer.overwritePrompt.txt" ) == JOptionPane.YES_OPTION )
                {
                    _selectedFile = file;
                }
            }
            else if ( _lastDir != null && ! _lastDir.exists() )
            {
                // A new file whose parent folder does not exist gets only a message, and
                // _selectedFile is left unset.
                Message.showMessage( frame, "ReportViewer.pathDoesNotExist.txt" );
            }
            else
            {
                _selectedFile = file;
            }
        }
    }

    protected void executeThreaded( Object args ) throws Exception
    {
        if ( _selectedFile != null )
        {
            Frame frame = getFrame();

            // The args list must hold the report at index 0 and the HTML string at index 1.
            List argList = (List)args;
            MAReportDO report = (MAReportDO)argList.get( 0 );

            String html = (String)argList.get( 1 );
            // The base tag lets relative links in the saved page resolve against the report's
            // original URL.
            html = insertBaseTag( html, report.getReportUrl() );

            FileOutputStream fileOut = null;

            try
            {
                fileOut = new FileOutputStream( _selectedFile );
                fileOut.write( html.getBytes( "utf-8" ) );
            }
            catch ( FileNotFoundException e )
            {
                // Only a failure to open the file is reported here. Write errors and other
                // IOExceptions propagate out of the method.
                Message.showMessage( frame, "Diagram.writePermissionError.txt" );
            }
            finally
            {
                if ( fileOut != null )
                {
                    fileOut.flush();
                    fileOut.close();
                }
            }
        }
    }

    private String insertBaseTag( String html, String url )
    {
        String baseUrl = url.substring( 0, url.lastIndexOf("/") + 1 );
        // The search is case-insensitive, but it matches only a bare "<head>". A head tag with
        // attributes, or no head at all, leaves the HTML unchanged.
        int index = html.toLowerCase().indexOf("<head>");

        if ( index >= 0 )
        {
            // 6 is the length of "<head>", so the base tag goes right after it.
            int afterHeadTagIndex = index + 6;
            String pre = html.substring( 0, afterHeadTagIndex );
            String post = html.substring( afterHeadTagIndex );
            String baseTag = "<base href=\"" + baseUrl + "\">";
            html = pre + baseTag + post;
        }

        return html;
    }
    
    private File addHTMLExtensionIfMissing( File file )
    {
    	File rval = file;
    	if ( ! fileHasHTMLExtension( file ) )
    	{
    		rval = new File( file.getParent(), file.getName() + ".htm" );

    	}
    	return rval;
    }
    
    private boolean fileHasHTMLExtension( File file )
    {
    	String fileName = file.getName().toLowerCase();
    	return fileName.endsWith( ".htm" ) || fileName.endsWith( ".html" );
    }

    private class HtmlFileFilter extends FileFilter
    {
        public boolean accept( File f )
        {
            String fileName = f.getName();
            // Directories are accepted so the user can browse. This extension check is
            // case-sensitive, unlike fileHasHTMLExtension.
            return f.isDirectory() || fileName.endsWith( ".htm" ) || fileName.endsWith( ".html" );
        }

        public String getDescription()
        {
            return AppResources.getResource( "ReportViewer.htmlFileFilter.txt" );
        }
    }
}
