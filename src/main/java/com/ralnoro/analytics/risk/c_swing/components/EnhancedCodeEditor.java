package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefWriter;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * EnhancedCodeEditor defines the editor that can download or upload data 
 * to a specific destination allowing users to view the data in a client application and
 * then upload the update.
 */
public class EnhancedCodeEditor extends CodeEditor
{
	/**
	 * Instance of the file representing the backing storage.
	 */
	private File _file;
	
	/**
	 * Constructs a new enhanced editor. 
	 * @param frame owner frame
	 */
	public EnhancedCodeEditor(Frame frame)
	{
		super(frame);
	}
	
	/**
	 * Constructs a new enhanced editor. 
	 * @param dlg owner dialog
	 */
	public EnhancedCodeEditor(Dialog dlg)
	{
		super(dlg);
	}
	
	/**
	 * Constructs a new enhanced editor. 
	 * @param defaults to use with this editor. 
	 */
	public EnhancedCodeEditor(final CodeEditorDefaults defaults)
	{
		super(defaults);
	}
	
	/**
	 * Constructs a new enhanced editor. 
	 * @param frame owner frame
	 * @param defaults to use with this editor. 
	 */
	public EnhancedCodeEditor(final Frame frame, final CodeEditorDefaults defaults)
	{
		super(frame,defaults);
	}
	
	/**
	 * Constructs a new enhanced editor. 
	 * @param dlg owner dialog
	 * @param defaults to use with this editor. 
	 */
	public EnhancedCodeEditor(final Dialog dlg, final CodeEditorDefaults defaults)
	{
		super(dlg, defaults);
	}
	
	/**
	 * Constructs a new enhanced editor. 
	 * @param frame owner frame
	 * @param defaults_file file holding the defaults to use with this editor. 
	 */
	public EnhancedCodeEditor(final Frame frame, final String defaults_file)
	{
		super(frame,defaults_file);
	}
	
	/**
	 * Constructs a new enhanced editor. 
	 * @param dlg owner dialog
	 * @param defaults_file file holding the defaults to use with this editor. 
	 */
	public EnhancedCodeEditor(final Dialog dlg, final String defaults_file)
	{
		super(dlg, defaults_file);
	}
		
	/**
	 * Overrides the file opening behavior of the base editor to provide
	 * download support.
	 * @param file file or storage to open
	 * @return true on successful opening of file
	 * @throws IOException if file cannot be opened
	 */
	public boolean openFile(File file) throws IOException
	{
		boolean opened;
				
		// Server files are downloaded to a local copy first; local files are opened by path.
		if (file instanceof IFilerefFile)
			opened = openRemoteFile((IFilerefFile)file);
		else
			opened = super.openFile(file.getAbsolutePath());
		
		// The given file, not a local copy, is remembered so save() writes back to it.
		_file = file;
		
		// Files that cannot be read are opened read-only.
		if (! file.canRead()) super.SetReadOnly(true);
		
		return opened;
	}
	
	/**
	 * Saves the content of the current editor to the file specified
	 * @param file file or storage to save content to
	 * @return true on successful saving of file
	 * @throws IOException if file cannot be saved
	 */
	public boolean saveFile(File file) throws IOException 
	{
		boolean saved;
		
		if (file instanceof IFilerefFile)
			saved = saveRemoteFile((IFilerefFile)file);
		else
			saved = super.saveFile(file.getAbsolutePath());
		
		if (! file.canRead()) super.SetReadOnly(true);
		
		return saved;
	}

	/**
	 * Saves the content to the file object that is attached to this editor. 
	 * @return flag indicating whether the save was successful
	 * @throws IOException
	 */
	public boolean save() throws IOException
	{
		if (_file != null)
			return saveFile(_file);
		else
			return false;
	}
	
	/**
	 * Gets the underlying file representing the backing storage medium.
	 * @return file object
	 */
	public File getFile()
	{
		return _file;
	}
	
	/**
	 * Opens a file located on a server.
	 * @param file file to open
	 * @return true if the file opened successfully
	 * @throws IOException
	 */
	protected boolean openRemoteFile(IFilerefFile file)
		 throws IOException
	{
		// The temp file only locates the temp directory; the local copy uses the server file's
		// name there and is removed on exit.
		File temp = File.createTempFile("ece", null);
		String name = file.getName();
		File client = new File(temp.getParentFile(),name);
		temp.delete(); 
		client.deleteOnExit();
	
		file.download(client, 1);
		
		boolean opened = super.openFile(client.getAbsolutePath());
		
		// Returns what the editor's open call returned.
		return opened;
	}
	
	/**
	 * Saves the current editor and uploads the file to a remote file.
	 * @param file file to save the contents of the file to.
	 * @return flag indicating whether the save was successful
	 * @throws IOException
	 */
	protected boolean saveRemoteFile(IFilerefFile file)
		throws IOException
	{
		String filename = super.getFilename();
		File client;
		
		// With no current file name the contents go to a new temp file, removed on exit.
		if (filename == null || filename.trim().length() == 0)
		{
			client = File.createTempFile("ece",null);
			client.deleteOnExit();		
		}
		else
		{
			client = new File(filename);
		}
		
		filename = client.getAbsolutePath();
		
		// The contents are written locally first, then copied to the server file.
		if (! super.saveFile(filename)) return false;
		
		BufferedReader breader = null;
		IFilerefWriter writer = null;
		Reader reader = null;
		
		try
		{
			reader = new FileReader(client);
			breader = new BufferedReader(reader);
			writer = new IFilerefWriter(file);
	
			int len = 512;
			char chars[] = new char[len];

			// Copies in chunks of up to 512 characters until read() returns -1.
			while ((len = breader.read(chars)) > -1)
				((Writer) writer).write(chars,0,len);
		}
		finally
		{
			// Runs even when the copy fails; the writer is flushed before it is closed.
			try
			{
				if (breader != null) breader.close();
			}
			finally
			{
				if (writer != null) 
				{
					try
					{
						((Writer) writer).flush();
					}
					finally
					{
						((Writer) writer).close();
					}
				}
			}
		}
		
		return true;
		
	}
}
