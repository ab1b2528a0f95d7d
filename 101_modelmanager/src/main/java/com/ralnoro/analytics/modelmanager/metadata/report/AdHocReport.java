/*
 * Runs user-written SAS code as an ad-hoc report task, keeping that code in a text file named by
 * USER_CODE inside the task's folder. getPreCode supplies setup statements, getTransformationCode
 * returns the stored code as the only step, and the post code is empty. getReportURL points at a
 * fixed file name under the folder, so the user code must write its report there.
 */
package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Run a SAS program in a special repository directory for Free Form reporting.
 *
 */

public class AdHocReport
    extends ReportingTask
    implements AdHocReportingTaskInterface
{
	private static final long serialVersionUID = 2L;
	/**
	 * Name of the file in this task's folder that holds the user's SAS code; setUserCode and
	 * getUserCode both use it.
	 */
	private static final String USER_CODE = "smm_userCode.sas";

    //=============================
    // Constructors
    //=============================

    public AdHocReport() throws RemoteException { super.setReportType(ReportType.AD_HOC); }

    public AdHocReport(Object metadataObject, Class entityType) throws RemoteException {
        super(metadataObject, entityType);
		super.setReportType(ReportType.AD_HOC);
    }

    public AdHocReport(Object metadataObject) throws RemoteException {
        super(metadataObject);
		super.setReportType(ReportType.AD_HOC);
    }

    public AdHocReport(Class entityType) throws RemoteException {
        super(entityType);
		super.setReportType(ReportType.AD_HOC);
    }

	
	
	public  void generateReport() throws RemoteException , ServiceException
	{
	}
	public  String getPreCode()
		throws RemoteException , ServiceException
	{
				
		StringBuffer code = new StringBuffer();
		
		// _MM_TaskDir is set to this task's folder URL ahead of the library and catalog code, so
		// the user code can write its output there.
		code.append("\n%let _MM_TaskDir=" + ((MMFolderInterface) this).getEntityURL() + ";\n");		
		code.append(this.getReportResourceLibCode());
		code.append( super.generateModelCatalogContent());
	
		return code.toString();
	}
	public  void setPreCode(String code)
		throws RemoteException , ServiceException
	{
		// Not supported.
	}
	public  List getTransformationCode()
		throws RemoteException , ServiceException
	{
		// The list always has exactly one entry, and it is never null because getUserCode turns a
		// missing file into an empty string.
		List transformationCode = new ArrayList();
		transformationCode.add( this.getUserCode());
		return transformationCode;
	}

	public  String getPostCode()
		throws RemoteException , ServiceException
	{
		
		return "";
	}
	public  void setPostCode(String code)
		throws RemoteException , ServiceException
	{
	}

	//==========================================
	// AdHocReportingTaskInterface
	//==========================================
	/*
	 * smm_userCode.sas
	 *
	 */
	public  void setUserCode(String code) 
		throws RemoteException , ServiceException
	{
		ContentInterface content = null;
		
		// A missing file raises FileNotFoundException, which is dropped so content stays null and
		// the file is created below.
		try { content = super.getContent(USER_CODE); }
		catch(FileNotFoundException e) {}
		
		if ( content == null )
		{
			// code must not be null here, since StringReader rejects null.
			super.addTextFile(new ReaderAdapter(new StringReader(code)), USER_CODE, true);
		}
		else
		{
			// The stored file is rewritten only when its text differs from the new code, so saving
			// unchanged code does no update.
			if ( code.equals(content.getContentAsString()) == false ) 
			{
                content.setContent(code);
				content.update();
				content.refresh();
			}
		}
	}
	public  String getUserCode() 
		throws RemoteException , ServiceException
	{
		String userCode = this.getTextFileAsString( USER_CODE);
		// A missing file yields an empty program instead of null.
		if ( userCode == null ) userCode = "";
		return userCode;
	}
	public  String getMacroVariables() 
		throws RemoteException , ServiceException
	{
		// A parent report supplies its own macro variable list; otherwise a fixed list of three
		// names is returned, each followed by a semicolon and newline.
		if ( this.getParent() instanceof ReportInterface )
		{
			return ((ReportInterface)this.getParent()).getReportMacroVariables();
		}
		return "_MM_TaskDir;\n" +
			   "_MM_ReportLib;\n" +
	           "_MM_ResourcesLib;\n";
	}
	public  String getMacros() 
	throws RemoteException , ServiceException
	{
		return "";
	}
	
	public  String getReportURL()
		throws RemoteException , ServiceException
	{
		// The SAS CODE has to generate the report in the folder defined by the _MM_TaskDir macro variable.
		return super.getEntityURL() + "/" + "customReort.pdf";
	}
	
	public  String getType() 
		throws RemoteException
	{
		return ReportType.AD_HOC.toString();
	}
}
