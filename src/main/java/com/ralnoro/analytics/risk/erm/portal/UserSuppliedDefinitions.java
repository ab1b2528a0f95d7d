/*
 * Loads user-supplied XML definitions from a directory and sorts each file into either a portal
 * page or a group of dashboard objects. create checks the directory, lists its .xml files and
 * hands them to populate. populate parses each file and offers its root element to
 * PortalPage.create first. Any root element that is not a portal page goes to readBIDObjects,
 * which collects dashboard objects from every file in one shared accumulator. Once all files are
 * read, the accumulator's dashboards replace the dashboards list.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Defines a wrapper object for user-supplied definitions of
 * portal pages and dashboard objects.
 */
class UserSuppliedDefinitions
{
	Context _context;
	List<PortalPage> _portalPages = new ArrayList<PortalPage>();
	List<BIDashboard> _dashboards = new ArrayList<BIDashboard>();
	

	List<PortalPage> getPortalPages() { return _portalPages; }
	List<BIDashboard> getDashboards() { return _dashboards; }
	
	
	/**
	 * Constructor
	 */
	private UserSuppliedDefinitions(Context context)
	{
		_context = context;
	}

	static UserSuppliedDefinitions create(File definitionsDirectory, Context context) throws Exception
	{
		// A null, missing or non-directory path is rejected before listing; for null the message
		// reads "Directory does not exist: null".
		if( definitionsDirectory == null || !definitionsDirectory.exists() || !definitionsDirectory.isDirectory() )
		{
			throw new IOException("Directory does not exist: " + definitionsDirectory);
		}
		
		//list all XML files in the directory
		File[] files = definitionsDirectory.listFiles(new XMLFileFilter());
		
		//create and return the object
		UserSuppliedDefinitions defs = new UserSuppliedDefinitions(context);
		// listFiles returns null on an I/O error, which populate treats as no files.
		defs.populate(files);
		return defs;
	}


	/**
	 * A read or parse error in any file propagates at once, so create returns nothing even if
	 * earlier files loaded.
	 */
	void populate(File[] files) throws Exception
	{
		BIDObjectAccumulator bidObjects = new BIDObjectAccumulator();
		
		if( files != null )
		{
			for( int i = 0; i < files.length; ++i )
			{
				File file = files[i];
				if( file.isFile() )
				{
					String fileContents = Utils.textFileToString(file);
					Document doc = Utils.xmlParse(fileContents);
					Element element = doc.getDocumentElement();
					
					// A null result means the root element is not a portal page.
					PortalPage portalPage = PortalPage.create(element, _context);
					if( portalPage != null )
					{
						_portalPages.add(portalPage);
					}
					else
					{
						//if not a portal page, then assume it's a "group" of BIDs
						readBIDObjects(element, bidObjects);
					}
				}
			}
		}
		
		//save final results for each object type
		_dashboards = bidObjects.getDashboards();
	}

	void readBIDObjects(Element element, BIDObjectAccumulator bidObjects ) throws Exception
	{
		// Root elements with any other tag name are ignored without a message.
		if( "BIDashboardObjectDefinitions".equals(element.getTagName()) )
		{
			List<Element> subElements = Utils.getSubelements(element);
			for( Element subElement : subElements )
			{
				// The factories are tried in a fixed order and the first non-null result wins, so
				// an element accepted earlier never reaches the later factories.
				BIDObject bidObject = BIDashboard.create(subElement, bidObjects, _context);
				if( bidObject == null )
				{
					bidObject = BIDIndicator_Abstract.create(subElement, bidObjects, _context);
					if( bidObject == null )
					{
						bidObject = BIDRange.create(subElement, bidObjects, _context);
						if( bidObject == null )
						{
							bidObject = BIDIndicatorData.create(subElement, bidObjects, _context);
						}
					}
				}
				
				if( bidObject != null )
				{
					bidObjects.add(bidObject);
				}
				else
				{
					// Unrecognized sub-elements are logged and skipped rather than failing the
					// load.
					Utils.println("Unrecognized dashboard object in XML: " + subElement.getTagName() + ".  Continuing ...");
				}
			}
		}
	}
	
	
	
	private static class XMLFileFilter implements FileFilter
	{
		public boolean accept(File file)
		{
			boolean rc = false;
			
			if( file != null && file.isFile() )
			{
				String name = file.getName();
				// The suffix check is case-insensitive, so "pages.Xml" is accepted.
				if( name != null && name.toUpperCase().endsWith(".XML") )
				{
					rc = true;
				}
			}
			
			return rc;
		}
	}
	
}
