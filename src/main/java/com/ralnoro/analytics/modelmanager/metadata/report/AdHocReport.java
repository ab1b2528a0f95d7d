package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.text.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The default reporting task class implementation.
 * 
 * This class is intended to be used with a custom user-generated code--
 * such as code created using statistical procedures and advanced graphics
 * with ODS.
 *
 */
public class AdHocReport extends ReportingTask implements AdHocReportingTaskInterface {

    private static final long serialVersionUID = 310L;
    private static final String className = AdHocReport.class.getName();
    /**
     * Package of this class plus ".Resources"; for this class that gives
     * "com.ralnoro.analytics.modelmanager.metadata.report.Resources".
     */
    private static final String resourceBundleName =  className.substring(0,className.lastIndexOf("."))+".Resources";
    private static Logger logger = Logger.getLogger(AdHocReport.class.getName());
    /**
     * Name of the stored text file that holds the user code; setUserCode and getUserCode both read
     * and write this one file.
     */
    private static final String USER_CODE = "smm_userCode.sas";
    
    public AdHocReport() throws RemoteException { }

	public AdHocReport(Object o) throws RemoteException { super(o); }
	
	protected AdHocReport(Class theClass) throws RemoteException { super(theClass); }
	
	protected AdHocReport(Object o, Class theClass) throws RemoteException { super(o, theClass);  }
	
	@Override
	public String getType() throws RemoteException { return ADHOCREPORT_TYPE; }
		
	/**
	 * This method is not implemented; it only logs a warning.
	 * 
	 * @throws RemoteException - thrown by the Java RMI runtime.
     * @throws ServiceException - thrown by the MetadataFactory class.
	 */
	public void generateReport() throws RemoteException, ServiceException {
		// Only logs a warning; no report is produced.
		String message = Message.format(ResourceBundleHandler.getRBString("not.implemeted.txt", resourceBundleName), "generateReport()");
		logger.warn(message);
	}

	/**
	 * @throws ServiceException - thrown by the MetadataFactory class. 
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 */
	@Override
	public String getPreCode() throws RemoteException, ServiceException {
		StringBuffer buf=new StringBuffer();
		// An unset system property is concatenated as the text "null" into the macro assignment.
		buf.append("\n%let _MM_MulticastAddress=" + System.getProperty("multicast.address") + ";\n");
		buf.append("%let _MM_MulticastPort=" +  System.getProperty("multicast.port") + ";\n\n");
		// The cast always holds, since this class's interfaces extend MMFolderInterface. %nrstr
		// keeps & and % in the URL from being resolved by the macro processor.
		buf.append("\n%let _MM_TaskDir=%nrstr(" +  ((MMFolderInterface)this).getEntityURL()  + ");\n");
		// The macro assignments above come first, ahead of the library and catalog code appended
		// here.
		buf.append(getReportResourceLibCode());
	
		buf.append(generateModelCatalogContent());
		return buf.toString();
	}
	
	/**
	 * This method is not implemented; it only logs a message.
	 * Pre-processing for particular cases, such as issuing an OPTIONS statement
	 * or connecting to the resources library differently, must be contained in the user code.
	 * The same holds true for setPostCode().
	 * 
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 */
	@Override
	public void setPreCode(String code) throws RemoteException, ServiceException {
		String message = Message.format(ResourceBundleHandler.getRBString("not.implemeted.txt", resourceBundleName), "setPreCode(String code)");
		logger.info(message);
	}
	
	/**
	 * @throws RemoteException - thrown by the Java RMI runtime.
     * @throws ServiceException - thrown by the MetadataFactory class.
	 */
	@Override
	public List<String> getTransformationCode() throws RemoteException, ServiceException {
		// Always one element: the stored user code, or an empty string when none exists.
		List<String> rtnVal = new ArrayList<String>();
		rtnVal.add(getUserCode());
		return rtnVal;
	}
	
	/**
	 * This method is not implemented.
	 * 
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 */

	@Override
	public String getPostCode() throws RemoteException,ServiceException {
		// There is never post code; callers always get an empty string.
		return "";
	}

	/**
	 * This method is not implemented. See setPreCode(String code) for more details.
	 * 
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 */
	@Override
	public void setPostCode(String code) throws RemoteException,ServiceException {
		String message = Message.format(ResourceBundleHandler.getRBString("not.implemeted.txt", resourceBundleName), "setPostCode(String code)");
		logger.info(message);
	}

	/**
	 * @throws ServiceException - thrown by the MetadataFactory class. 
	 *	@throws RemoteException - thrown by the Java RMI runtime.
	 */
	@SuppressWarnings("resource")
	@Override
	public void setUserCode(String code) throws RemoteException, ServiceException {
		ContentInterface content  = null;
		try {
			// A FileNotFoundException is treated the same as a null result, so the file is created
			// below.
			content = super.getContent(USER_CODE);
		} catch(FileNotFoundException e) {}
		if (content == null) {
			ReaderAdapter ra = new ReaderAdapter(new StringReader(code));
			super.addTextFile(ra, USER_CODE, true);
		} else {
		    String contents = content.getContentAsString();
		    // Unchanged code returns early, skipping the update and refresh calls.
		    if (code.equals(contents))
		    	return;
		    content.setContent(code);
		    content.update();
		    content.refresh();
		}
	}
	
	/**
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 * @throws ServiceException - thrown by the MetadataFactory class.
	 */
	@Override
	public String getUserCode() throws RemoteException, ServiceException {
		// A missing file is returned as an empty string, so callers never receive null.
		String code =  getTextFileAsString(USER_CODE);
		if (code == null)
			return "";
		return  code;
	}

	/**
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 * @throws ServiceException - thrown by the MetadataFactory class.
	 */
	@Override
	public String getMacroVariables() throws RemoteException, ServiceException {
		// A ReportInterface parent supplies the variable list. Otherwise three fixed names are
		// returned, each ending in a semicolon and newline.
		if (getParent() instanceof ReportInterface) 
			return ((ReportInterface)getParent()).getReportMacroVariables();
		else 
	        return "_MM_TaskDir;\n_MM_ReportLib;\n_MM_ResourcesLib;\n";
	}
	
	/**
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 */
	@Override 
	public String getMacros() throws RemoteException, ServiceException{
		// No external macros are referenced.
		return "";
	}
	
	/**
	 *@throws RemoteException - thrown by the Java RMI runtime.
	 */
	@Override
	public String getReportURL() throws RemoteException, ServiceException {
		// The separator is always a forward slash, as a URL requires.
		return  super.getEntityURL() + "/"  + "customReort.pdf";
	}

}
