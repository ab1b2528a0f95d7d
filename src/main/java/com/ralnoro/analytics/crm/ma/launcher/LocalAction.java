package com.ralnoro.analytics.crm.ma.launcher;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;

import java.util.ArrayList;
import java.util.List;

/**
 * A command class for local actions
 * 
 */
public class LocalAction
{
	public static final String FILE_OP                 = "file";
	public static final String SCHEME_FILE_OP          = "fileOp";

	/**
	 * The directives this class handles; execute() accepts only FILE_OP and rejects any other as
	 * INVALID_DIRECTIVE.
	 */
	public static final String[] LOCAL_DIRECTIVES = 
	{
		FILE_OP,		
	};
	
	private static final String FILE_OP_WRITE = "write";
	private static final String FILE_OP_DELETE = "delete";

	/** The directive */
	String _directive = null;

	/** Command line arguments */
	List _args = new ArrayList();

	/** User name */
	String _user = null;

	/** Password */
	String _password = null;

	/**
	 * Prohibit default constructor
	 */
	private LocalAction()
	{
	}

	/**
	 * Public constructor
	 * 
	 * @param directive
	 *            The directive
	 * @param args
	 *            The arguments to the command
	 * @param user
	 *            The id of the caller
	 * @param password
	 *            The password of the caller
	 */
	public LocalAction(String directive, String[] args, String user, String password)
	{
		_directive = directive;
		Utils.addAll(_args, args);
		_user = user;
		_password = password;
	}

	/**
	 * Execute the command.
	 * 
	 * @throws LaunchException
	 *             If anything goes wrong.
	 * @throws ApplicationException 
	 */
	public void execute() throws LaunchException, ApplicationException
	{
		boolean delete = false;
		boolean write = false;
		String filePath = null;
		String fileContents = null;

		// _directive must be non-null. Arguments are: the path, then write or delete (matched with
		// case), then the contents for write. Extra arguments are ignored.
		if (_directive.equals(FILE_OP))	
		{
			// Obtain filepath and write/delete argument value
			int numArgs = _args.size();
			
			if (numArgs < 2)
			{
				MALauncher.usage();
				throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE);
			}

			filePath = (String) _args.get(0);
			String fileOp = (String) _args.get(1);
			
			if (FILE_OP_DELETE.equals(fileOp))
			{
				// Delete
				delete = true;
			}
			else if (FILE_OP_WRITE.equals(fileOp))
			{
				// Write
				write = true;
				
				if (_args.size() < 3)
				{
					MALauncher.usage();
					throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE);
				}

				fileContents = (String) _args.get(2);
			}
			else
			{
				MALauncher.usage();
				throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE, "unknownArgument.fmt.txt", new Object[]
					{
							fileOp
					});
			}

			// Call the required action
			if (delete)
			{
		        // Delete the file
				int deleteCode = Utils.deleteFile(filePath, _user, _password);
		        
		        // Examine return codes. 
		        switch (deleteCode)
		        {
		        	// Codes 1 and 3 fail the delete, and 2 and 4 are accepted. Unlike write, 0 is
		        	// not accepted here and raises a CodingException.
		        	case 1:
		        	case 3:
		        		throw new LaunchException(ReturnCode.FILE_NO_DELETE, "fileNoDelete.fmt.txt", new Object[]
			        	{
		                    filePath
			        	});
		    		    
		        	case 2:
		        	case 4:
			        	// Nothing to do
		        		break;
		    		    
		        	default:
		        		throw new CodingException("unexpected delete return code " + deleteCode);
		        }
		    }
			else if (write)
		    {
				List outList = new ArrayList();
				// The contents go to writeTextFile as a one-element list.
				outList.add(fileContents);
	        	int writeCode = Utils.writeTextFile(filePath, _user, _password, outList);
	        	
	            switch (writeCode)
	    	    {
	            	// Only 0 counts as success for a write; any code other than 0, 1 or 3 raises a
	            	// CodingException.
	            	case 0:
	            		break;

	            	case 1:
	            	case 3:
	            		throw new LaunchException(ReturnCode.FILE_NO_WRITE, "fileNoWrite.fmt.txt", new Object[]
		        	{
	                    filePath
		        	});
	    		    
	            	default:
	            		throw new CodingException("unexpected write return code " + writeCode);
	    	    }
		    }
		}
		else
		{
			throw new LaunchException(ReturnCode.INVALID_DIRECTIVE, "invalidDirective.fmt.txt", new Object[]
				{
					_directive
				});
		}
	}
}
