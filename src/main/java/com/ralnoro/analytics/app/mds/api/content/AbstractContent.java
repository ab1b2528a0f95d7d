/*
 * AbstractContent wraps a remote metadata object, read as a MetadataDTO, and fetches its stored
 * content from the content service by that object's id. The string and byte reads first ask the
 * service to refresh the id and then fetch it. Any failure is passed to ExceptionListener with the
 * general message, and the method returns null. The stream read is built on the byte read. Notes
 * and user-defined properties are not kept: the getters return empty values and the setters
 * discard their input.
 */
package com.ralnoro.analytics.app.mds.api.content;

import com.ralnoro.analytics.app.mds.api.AbstractMetadata;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

public abstract class AbstractContent extends AbstractMetadata
implements ServerObj   {
	
	

	public AbstractContent(Object remoteObj)	{
		super(remoteObj);
	}
	
	
	/**
	 * Returns null when the refresh or the fetch throws; the error is reported, not propagated.
	 */
	public String getContentAsString()	{
		String content=null;		
		try {
			// Refresh runs before each fetch, so every call makes two service requests for the
			// same id.
			ServiceClientFactory.getMMContentService().refresh(((MetadataDTO)getRemoteObject()).getId());			
			content=ServiceClientFactory.getMMContentService().getContentAsString(((MetadataDTO)getRemoteObject()).getId());
		
		} catch (Throwable t) {
			String msg = BaseERR.GENERAL;
	        ExceptionListener el=new ExceptionListener();
	    	el.exceptionThrown(msg, t);
		}
	
		return content;
	}
	
	public byte[] getContentAsBytes()  	{
		
		try {
			ServiceClientFactory.getMMContentService().refresh(((MetadataDTO)getRemoteObject()).getId());			
			byte[] content=ServiceClientFactory.getMMContentService().getContentAsBytes(((MetadataDTO)getRemoteObject()).getId());
			return content;
		
		} catch (Throwable t) {
			String msg = BaseERR.GENERAL;
	        ExceptionListener el=new ExceptionListener();
	    	el.exceptionThrown(msg, t);
		}
	
		return null;
	}   	

	public InputStream getContentAsStream() {
		byte[] content = getContentAsBytes();
		// A failed byte read gives a null stream, not an empty one, so callers must check for
		// null.
		return content == null ? null : new ByteArrayInputStream(content);
	}
	
	/**
	 * Falls back to ServerObj.ICON_FILE while the inherited icon field is still null.
	 */
	public Icon getIcon()	{
	    if (icon==null) 
	    	return ServerObj.ICON_FILE;
	    else
	    	return icon;
	  }

	public JMenu getMenu()	{
		return UIFactory.createMenu("resource-popup");
	}

	

	public String getMIMEtype()  {
		try {
			// Unlike the content reads, no refresh is requested before asking for the content
			// type.
			return ServiceClientFactory.getMMContentService().getContentType(((MetadataDTO)getRemoteObject()).getId());
		} catch (Throwable t) {
			String msg = BaseERR.GENERAL;
	        ExceptionListener el=new ExceptionListener();
	    	el.exceptionThrown(msg, t);
		}
		return null;
	}
	

	public String getNotes() {
		return "";
	}	


	public void setNotes(String notes)  {
	}


	
	public Map getUserDefinedProperties() {
		// A new empty map on each call, so changes a caller makes to it are not kept.
		return new HashMap();
	}



	public void setUserDefinedProperties(Map attributes) {
		
	}	
	
	
	public void updateActions()	{
		super.updateActions();

		// Runs after the superclass update, so the copy action is left enabled only when the
		// repository reports write access for the user.
		ServerObj.copy.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
	}


	public String getMMPath() {
		return null;
	}	
	
	
	
	
}
