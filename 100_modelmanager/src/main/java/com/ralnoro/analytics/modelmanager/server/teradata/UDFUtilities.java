package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.PublishUDFException;

public class UDFUtilities {
	
	/*
	 * This method will get the formatted parameter options from the system tables. These parameters
	 * are needed for the creation of the UDF signature.
    */
	public static String publishUDFSignature(String udfName, String dbType, ProjectInterface currentProject) throws PublishUDFException{
		
		ReadSystemUDFParameters paramCall = new ReadSystemUDFParameters();
		
		String params = paramCall.getUDFParameters(udfName, dbType, currentProject);
		
		// For example, name f with parameters "a", "b" gives f("a", "b"). With no parameters or a
		// failed lookup it gives f().
		String udfSignature = udfName + "(" + params + ")";

		return udfSignature;
	}


}
