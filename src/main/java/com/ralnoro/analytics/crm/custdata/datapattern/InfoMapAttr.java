package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Take the XML of a data pattern information map as input and set the
 * "MA.DATAPATTERNS" attribute in the data pattern information map.
 * 
 */
public class InfoMapAttr extends MAIQService implements DataConstInterface
{

	private static final long serialVersionUID = 1L;
	/**
	 * Repository and folder locate where the updated map is saved. setupMapUrl fills both from the
	 * map URL.
	 */
	private String _repository;
	private String _folder;

	public InfoMapAttr()
	throws ApplicationException
	{
		super();
	}

	public InfoMapAttr(SID sid)
	throws ApplicationException
	{
		super(sid);
	}

	public InfoMapAttr(SID sid, String repository, String folder)
	throws ApplicationException
	{
        super(sid); 
		_repository = repository;
		_folder = folder;
	}

	/**
	 * @return the repository
	 */
	public String getRepository()
	{
		return _repository;
	}

	/**
	 * @param repository the repository to set
	 */
	public void setRepository(String repository)
	{
		_repository = repository;
	}

	/**
	 * @return the folder
	 */
	public String getFolder()
	{
		return _folder;
	}

	/**
	 * @param folder the folder to set
	 */
	public void setFolder(String folder)
	{
		_folder = folder;
	}

	/*
	 * Reads in XML from a file
	 * 
	 * @param xmlPath	the path of the XML file to read
	 * 
	 * @return the string of the XML from the file
	 */
	private String
	readXml(String xmlPath)
	throws ApplicationException
	{
		String strXml = null;

		// Read the xml file
		File inputFile = new File(xmlPath);
		strXml = readXmlFile(inputFile);
		return strXml;
	}

	/*
	 * Reads in XML from a file.
	 * 
	 * @param inputFile	the file and path of the XML file to read
	 * 
	 * @return the string of the XML from the file
	 */
	private String readXmlFile(File inputFile)
	throws ApplicationException
	{
		String strXml = null;
		getLog().info("\n\n----------------------" + inputFile.getPath() + "----------------------\n");
		StringBuffer buffer = new StringBuffer();

		// Open and read a file, and return its contents
		try (Reader reader = new FileReader(inputFile))
		{
			char[] charBuffer = new char[1000];
			int cCharsRead = 0;
			// read returns -1 at end of file, which ends the loop. Each partial read is appended
			// with its actual length.
			while ((cCharsRead = reader.read(charBuffer)) > 0)
			{
				buffer.append(charBuffer, 0, cCharsRead);
			}
			strXml = buffer.toString();
		}
		catch (IOException e)
		{
			getLog().error("while trying to read " + inputFile.getPath());
			getLog().error(e.getMessage());
			throw new InfrastructureException("Problem getting attributes from information map.", e);
		}
		return strXml;
	}

	/**
	 * 
	 * @param mapUrl
	 */
	private void setupMapUrl(String mapUrl)
	{
		// Both public entry points call this first, so each call overwrites the repository and
		// folder used by the next save.
		this.setMapUrl(mapUrl);
		PathUrl pathUrl = new PathUrl(mapUrl);
		this.setFolder(pathUrl.getPath());
		this.setRepository(pathUrl.getRepository());
	}

	/*
	 * Sets the "MA.DATAPATTERNS" attribute in the information map metadata repository.
	 *
	 * 1) In the information map in the metadata repository sets the specified attribute
	 * 2) Writes the change to the metadata repository
	 *
	 * @param mapUrl	the URL of the information map to look up
	 * @param xmlPath	the path of the XML file holding the attribute value
	 */
	public void setInfoMapAttributes(SID sid, String mapUrl, String xmlPath) 
	throws ApplicationException
	{
		// The map URL must be set up before saving, since the target folder and repository come
		// from it.
		this.setupMapUrl(mapUrl);
		InformationMap informationMap = this.getInformationMap(mapUrl);
		String strXml = this.readXml(xmlPath);
		this.setInfoMapAttributes(informationMap, strXml);
	}
	
	/*
	 * Sets the "MA.DATAPATTERNS" attribute in the information map metadata repository.
	 *
	 * 1) In the information map in the metadata repository sets the specified attribute
	 * 2) Writes the change to the metadata repository
	 *
	 * @param informationMap	the information map to update
	 * @param strXml		the value of the "MA.DATAPATTERNS" attribute as XML
	 */
	private void setInfoMapAttributes(InformationMap informationMap, String strXml)
	throws ApplicationException
	{
		try
		{
			// A missing attribute map is replaced by a new one. Other existing attributes are
			// kept, and only MA.DATAPATTERNS is replaced.
			Map amap = informationMap.getAttributes();
			if (amap == null)
			{
				amap = new HashMap();
			}

			// set the "MA.DATAPATTERNS" attribute value
			amap.put("MA.DATAPATTERNS", strXml);
			informationMap.setAttributes(amap);

			IntelligentQueryMetadataServiceInterface iqService = 
				IntelligentQueryMetadataServiceFactory.newService();

			// The map is saved into the folder named by its own URL path, with the current time as
			// text as the second save argument.
			FolderInterface rootFolder = iqService.getBIPTreeRootFolder(getSessionContext(), this._repository);
			FolderInterface targetFolder = rootFolder.getSubfolder(this._folder);

			informationMap.save(targetFolder, new Date().toString());

			return;
		} 
		catch (UnsupportedOperationException e1)
		{
			// Every failure is wrapped as an InfrastructureException, except
			// IllegalArgumentException, which becomes a CodingException.
			throw new InfrastructureException("Problem setting information map attributes.", e1);
		}
		catch (ClassCastException e2)
		{
			throw new InfrastructureException("Problem setting information map attributes.", e2);
		}
		catch (IllegalArgumentException e3)
		{
			throw new CodingException("Problem setting information map attributes.", e3);
		}
		catch (NullPointerException e4)
		{
			throw new InfrastructureException("Problem setting information map attributes.", e4);
		}
		catch (MetadataException e)
		{
			throw new InfrastructureException("Problem setting information map attributes.", e);
		}
		catch (ServiceException e)
		{
			throw new InfrastructureException("Problem setting information map attributes.", e);
		} 
		catch (RemoteException e) 
		{
			throw new InfrastructureException("Problem setting information map attributes.", e);
		}
	}

	/*
	 * Gets the "MA.DATAPATTERNS" attribute in the information map metadata repository.
	 * 
	 * @param mapUrl	the URL of the information map to look up
	 * @return			the attribute value, or an empty string if it is not set
	 */
	public String getInfoMapAttributes(SID sid, String mapUrl)
	throws ApplicationException
	{
		this.setupMapUrl(mapUrl);

		InformationMap informationMap = this.getInformationMap(mapUrl);
		return getInfoMapAttributes(informationMap);
	}
	
	private String getInfoMapAttributes(InformationMap informationMap)
	throws ApplicationException
	{
		try
		{
            // An empty string, not null, is returned when the attribute is absent. A present value
            // must be a String or the cast fails.
            String values = "";
			Map	attrs = informationMap.getAttributes();
			if (attrs != null && attrs.containsKey("MA.DATAPATTERNS"))
			{
				values = (String)attrs.get("MA.DATAPATTERNS");
				getLog().debug(values);
			}
			return values;
		}
		catch (MetadataException e)
		{
			getLog().debug(e.getMessage());
			throw new InfrastructureException("Problem getting attributes from information map.", e);
		}
	}

}
