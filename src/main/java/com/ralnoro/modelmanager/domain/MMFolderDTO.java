/*
 * Builds a folder transfer object from a model-manager folder, with two lists: template properties
 * and user properties. Refresh on the folder is switched off while these reads happen and switched
 * back on at the end.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MMFolderDTO extends FolderDTO {

	private static final long serialVersionUID = 310L;

	public List<PropertiesDTO> properties;
	public List<UserPropertyDTO> userProperties;
	
	public MMFolderDTO() {
		
	}
	
	public MMFolderDTO(MMFolderInterface mmfolder) throws RemoteException, ServiceException {
		
		super(mmfolder);

		mmfolder.enableRefresh(false);
		
		properties = new ArrayList<PropertiesDTO>();
		Map<String,Object> generalProperties = mmfolder.getProperties();
		FolderTemplate folderTemplate = mmfolder.getFolderTemplate();
		// Without a folder template the properties list stays empty; each descriptor's name serves
		// as id and key, and its value is looked up in the general properties map, giving null
		// when that map has no such key.
		if ( folderTemplate != null )
        {
			PropertyDescriptor[] pds = folderTemplate.getPropertyDescriptors();
			for( int i = 0; i < pds.length; i++)
			{
				PropertiesDTO property = new PropertiesDTO();
				PropertyDescriptorDTO pd = new PropertyDescriptorDTO( pds[i]);
				property.setId( pd.name);
				property.setPd( pd);
				property.setKey( pd.name);
				property.setValue( generalProperties.get( property.getKey()));
				properties.add( property);
			}
        }
	
		Map<String,String> userPropertiesMap = mmfolder.getUserProperties();
		
		userProperties = new ArrayList<UserPropertyDTO>();
		// One UserPropertyDTO per map entry, in the map's iteration order, with the key used as
		// both id and key.
		Iterator<String> it = userPropertiesMap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			String value = userPropertiesMap.get(key);
			UserPropertyDTO userPropertyDTO = new UserPropertyDTO();
			userPropertyDTO.id = key;
			userPropertyDTO.key = key;
			userPropertyDTO.value = value;
			userProperties.add(userPropertyDTO);
		}
		
		mmfolder.enableRefresh(true);
	
	}
}
