/*
 * ContentImpl is the concrete content object: it saves new content text, lists and reads earlier
 * versions, refreshes the content on the service, and picks an icon from the file extension. The
 * version list comes from getAllVersionList, is reversed, and is wrapped in a ChoiceList cached in
 * versionChoiceList, so a rebuild can restore the previous selection. Every service call goes
 * through the content service, keyed by the wrapped MetadataDTO id. Checked service errors are
 * printed or passed to ExceptionListener and are not rethrown.
 */
package com.ralnoro.analytics.app.mds.api.content;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class ContentImpl extends AbstractContent	implements Content {

	
	
	public ContentImpl(Object remoteObject) {
		super(remoteObject);		
	}


	public String getType()	{
		return "Content";
	}
	
	
	/**
	 * Returns true when setContent completes; a RemoteException is printed and gives false, while
	 * any other exception reaches the caller.
	 */
	public boolean saveSourceCode(String sourceCode)	{
		
		boolean result=false;
		MMContentServiceInterface client=ServiceClientFactory.getMMContentService();
		String contentId = ((MetadataDTO)getRemoteObject()).getId();

		try {
			client.setContent(contentId, sourceCode);
			result=true;


		} catch (RemoteException e) {
			e.printStackTrace();
		}


		return result;
	}
	

	/**
	 * Last list built by getVersionList, or null before the first build or after resetChoiceList;
	 * it is kept so that the current selection survives the next rebuild.
	 */
	ChoiceList versionChoiceList;
	 public void resetChoiceList() {
		 versionChoiceList = null;
	 }

	  /**
	  * Returns the list of the previous versions of this model.
	  * 
	  * @return The list of the previous version of the asset.
	  */
	 public ChoiceList getVersionList() {
	        // save our selection (if any) if the user did
	        // something "other" with the choice list
	        Object oldSelection = null;
	        // A selection is saved only from a list that exists and has at least one item.
	        if ((versionChoiceList != null) && (versionChoiceList.getSize() > 0))
	        {
	            oldSelection = versionChoiceList.getSelectedItem();
	        }
	        
	        List l = this.getAllVersionList();
	        // A null result becomes an empty list, then the order is reversed: a service order of
	        // v1, v2, v3 is shown as v3, v2, v1.
	        versionChoiceList = new ChoiceList(reverse(l == null ? new ArrayList() : l));
	        
	        // Set the oldSelection back if needed...
	        if (oldSelection != null) versionChoiceList.setSelectedItem(oldSelection);

	        return versionChoiceList;
	 }
	
	
	 
	 /**
	  * Returns the source code of the given version of this content.
	  * 
	  * @param name The name of the version of the asset.
	  */
		 public String getSourceCode(final String name) {
			 String sourceCode = null;
			               
				MMContentServiceInterface client=ServiceClientFactory.getMMContentService();
				MetadataDTO content=(MetadataDTO)getRemoteObject();
				

				try {
					// Returns null when the service throws either checked exception; the stack
					// trace is printed and nothing is reported to the user.
					sourceCode=client.getStringVersion(content.getId(), name);    
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (ServiceException e) {
					e.printStackTrace();
				}
				     
			  return sourceCode;
		 }
	 
		 public void refresh()	{
			 MMContentServiceInterface client=ServiceClientFactory.getMMContentService();
			 MetadataDTO content=(MetadataDTO)getRemoteObject();
				

				try {
					client.refresh(content.getId());    
				} catch (ServiceException e) {
					e.printStackTrace();
					// Each failure is both printed and reported through ExceptionListener.
					new ExceptionListener().exceptionThrown(BaseERR.GENERAL, e);
				} catch (RemoteException e) {
					e.printStackTrace();
					new ExceptionListener().exceptionThrown(BaseERR.GENERAL, e);
				}
				     
			  
			 
			 
		 }
		 
		 
		
		 
		 
		 
	    //get icon based on file name
			public Icon getIcon()	{
				
				Icon icon=null;
				String fileName=getName();	
				
				// The extension is the text after the last dot, case ignored below:
				// "report.final.PDF" gives "PDF" and the PDF icon. With no dot, lastIndexOf gives
				// -1, so the whole name, such as "README", is the extension and the default icon
				// is used.
				String extension=fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
				
				if (extension.equalsIgnoreCase("pdf")) {
					icon=RB.getIcon("icon_pdf_file_16.icon");
				} else if (extension.equalsIgnoreCase("doc") ||extension.equalsIgnoreCase("docx")) {
					icon=RB.getIcon("icon_word_file_16.icon");
				} else if (extension.equalsIgnoreCase("xls") ||extension.equalsIgnoreCase("xlsx")) {
					icon=RB.getIcon("icon_excel_file_16.icon");					
				} else if (extension.equalsIgnoreCase("ppt") ||extension.equalsIgnoreCase("pptx")) {
					icon=RB.getIcon("icon_power_point_file_16.icon");						
				} else if (extension.equalsIgnoreCase("html")) {		
					icon=RB.getIcon("icon_html_file_16.icon");
				} else if (extension.equalsIgnoreCase("rtf")) {
					icon=RB.getIcon("icon_rtf_file_16.icon");
				} else if (extension.equalsIgnoreCase("sas7bdat")) {
					icon=RB.getIcon("icon_sas_data_set_16.icon");
				} else if (extension.equalsIgnoreCase("sas")) {
					icon=RB.getIcon("icon_sas_code_16.icon");					
				} else if (extension.equalsIgnoreCase("log")) {
					icon=RB.getIcon("icon_history_16.icon");
				} else if (extension.equalsIgnoreCase("xml")) {
					icon=RB.getIcon("icon_xml_file_16.icon");					
				} else if (extension.equalsIgnoreCase("sas7bcat")) {
					icon=RB.getIcon("icon_sas_catalog_16.icon");
				} else {
					// Any extension not listed gets the inherited icon, or ServerObj.ICON_FILE
					// when none is set.
					icon=super.getIcon();
				}  
				
				
			    
			    
			    return icon;
			  }	
	 
	    /**
	     * Builds a new list in reverse order and leaves the input list unchanged.
	     */
	    private List reverse(List originalList)
	    {
	        List theReversedList = new ArrayList();
	        for (int i=(originalList.size()-1); i>=0; i--)
	        {
	            Object o = originalList.get(i);
	            theReversedList.add(o);
	        }
	        return theReversedList;
	    }
		  /**
		   * Asks the service for the previous version names. When that list is empty, an
		   * "MMContent" object first has its version number raised, and then the names are fetched
		   * again. A null list is returned as it is. On a service error, the value returned is
		   * whatever versionList holds at that point: the initial empty list if the first query
		   * failed, or the first result if a later call failed.
		   */
		  private List getAllVersionList() {
		        
			  List versionList = new ArrayList();				
				MMContentServiceInterface client=ServiceClientFactory.getMMContentService();
				MetadataDTO content = (MetadataDTO)getRemoteObject();
				
				try {
					 versionList=client.getPreviousVersionNames(content.getId());
					 
					 if (versionList!=null)  {
						 if (versionList.isEmpty()) {	     		  
			     		  
							 // Only objects of type "MMContent" get a version increase; other
							 // types are queried again without one.
							 if (content.getType().equals("MMContent")) {
								 client.increaseVersionNumber(content.getId());

							 }
			     		     			     		
			     		  versionList=client.getPreviousVersionNames(content.getId());
						 }

					 }

				} catch (ServiceException e) {
					String msg = BaseERR.GENERAL;
			        ExceptionListener el=new ExceptionListener();
			    	el.exceptionThrown(msg, e);
			    	
				} catch (RemoteException e) {
					String msg = BaseERR.GENERAL;
			        ExceptionListener el=new ExceptionListener();
			    	el.exceptionThrown(msg, e);
				}
				
			 return versionList;
			  
		  }
	
	

}
