/*
 * Converts data objects to and from repository properties by reflection, and reads related
 * repository data. saveDO walks every non-static, non-final, non-transient field, inherited ones
 * included, and reads each through its public getter. Simple values become properties through
 * storeValue; nested objects, lists and int arrays are also written as MAXMLProperty XML fragments
 * into the shared textStoreXML buffer, which is then attached to the field's property as a
 * TextStore note. loadDO reverses this: properties become PropertyDO entries, simple values are
 * converted from text and passed to setters, and note XML is parsed by loadDOFromXML,
 * loadListFromXML or loadArrayFromXML. Saves on one instance must run one at a time because they
 * share that buffer, the property-type cache and the counter.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.filters.CIPublicTypeFilter;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.analytics.crm.persistence.remote.PropertyDO;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRProperty;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.services.util.XMLUtil;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Provides migration utility functions.
 */
public class IOUtil 
{
	/**
	 * Cache of property types by name, filled on the first successful getPropertyType call and never
	 * refreshed.
	 */
	private HashMap _propertyTypesMap = null;
	/**
	 * Permission names. VIEWINPORTAL and READ hold the same text, "Read", so a comparison against
	 * one also matches the other.
	 */
	public static final String READMETADATA = "ReadMetadata";
	public static final String WRITEMETADATA = "WriteMetadata";
	public static final String VIEWINPORTAL = "Read";
	public static final String READ = "Read";

	/**
	 * Permission descriptions that grant or deny the read and write metadata permissions. Unlike
	 * the names above they are instance fields, so each IOUtil holds its own copy.
	 */
	public final String GRANT_READWRITE = "Marketing Automation GRANT ReadMetadata GRANT WriteMetadata"; 
	public final String GRANT_READ = "Marketing Automation GRANT ReadMetadata DENY WriteMetadata"; 
	public final String GRANT_ZILCH = "Marketing Automation DENY ReadMetadata DENY WriteMetadata"; 
	public final String GRANT_VIEW_IN_PORTAL = "Marketing Automation GRANT ViewInPortal"; 

        /**
         * Token written in place of a value that starts with a NUL character, because XML cannot
         * carry NUL. storeValue writes it escaped, the parser hands this literal text back, and
         * loadDOFromDOMElement turns it into a one-character NUL string.
         */
        public final String SPECIAL_MA_NULL_CHAR = "&#0;";
        private static final int ARRAY_UPPERBOUND = 1024;  //possibly make a property

	/**
	 * When true, collectGarbage requests a garbage collection and reports free memory before and
	 * after it; when false it only reports current free memory.
	 */
	private boolean _collectGarbage = false;

	// This is mostly used when debugging to keep track of the number of new 
	// remote objects being created.
	private int _numberSavedOrLoaded = 0;

	/**
	 * Gates the per-field debug messages in saveDO and loadDOFromDOMElement, and is part of the
	 * shouldLogMessage test used by loadDO, so normal debug logging stays short.
	 */
	private boolean _detailedDebugMessages = false;

        public void setCollectGarbage(boolean b)
        {
        	_collectGarbage = b;
        }

        public void setDetailedDebugMessages(boolean b)
        {
        	_detailedDebugMessages = b;
        }

        /**
         * The counter grows by one for each non-null field saveDO stores and each field loadDO
         * finds in its map. List and array entries are not counted one by one. Callers can reset
         * it, for example to 0, before a batch.
         */
        public void setNumberSavedOrLoaded(int i)
        {
        	_numberSavedOrLoaded = i;
        }

        public int getNumberSavedOrLoaded()
        {
        	return _numberSavedOrLoaded;
        }

	/**
	 * Created on first use by getLog and then reused. shouldLogMessage reads it directly, so it
	 * stays null until getLog has run.
	 */
	private LoggerInterface _logger;

	/**
	 * Holds the thin XML for the field being saved. The top-level saveDO clears it on entry and
	 * again after each note is written. Nested saves, storeValue in thin mode and the fragment
	 * helpers append to it.
	 */
	private StringBuffer textStoreXML = new StringBuffer(256);

	/**
	 * Passed as the savethin flag to nested saveDO calls and to the storeValue calls for list and
	 * array entries. Its initial value, true, sends nested data to the XML buffer instead of to
	 * separate properties.
	 */
	public boolean SAVE_THIN = true;	
	public boolean LOAD_THIN = true;	

        RepositoryInterface _repository = null;
	// Permissions
        PermissionInterface _readPermission = null;
        PermissionInterface _writePermission = null;
        PermissionInterface _denyReadPermission = null;
        PermissionInterface _denyWritePermission = null;
        PermissionInterface _viewInPortalPermission = null;
	Map _usersAndGroupsOnSMR = null;

	/**
	 * When false, addPropertyWithValueFast ignores its map and falls back to the list scan in
	 * addPropertyWithValue.
	 */
	boolean doFastDoSave = true;

        /**
         * Map-backed version of addPropertyWithValue. A property found by name in
         * existingProperties is updated in place; otherwise a new property, typed by a cached
         * PropertyType, is created and recorded in both the list and the map.
         */
        public Property addPropertyWithValueFast(String name, String value, String type, HashMap existingProperties, List listForNewProperties, RepositoryInterface repository)
                throws ServiceException, MdException, ApplicationException, RemoteException
        {


		try
		{
			if (!doFastDoSave)
				return addPropertyWithValue(name, value, type, listForNewProperties, repository);

			// Otherwise, do the new, fast way of determining if the property already exists.

			LoggerInterface log = getLog();
        
        		// The map must hold every property already in the target list, keyed by name, for
        		// example as built by getHashMapFromRemotePropertyList. A name missing from the
        		// map is treated as new even if the list holds it.
        		Property property = (Property) existingProperties.get(name);
			if (null != property)
			{
        			String currentValue = property.getDefaultValue();
        			// An unchanged value returns the property untouched, so re-saving an unchanged
        			// object writes no new default. Example: stored "A" and new "A" returns the
        			// property as is; new "B" sets the default to "B" and returns the same
        			// property.
        			if (currentValue.equals(value))
				{
               				return property;
				}
                		else
				{
        				property.setDefaultValue(value);
                			if (log.isDebugEnabled())
					log.debug("Property " + name + "has changed value from to " + value + " from " + currentValue);
                		} 
				return property;
			}
			else
			{
				// The type name is resolved through the cached PropertyType map. An unknown name
				// throws InfrastructureException before any property is created.
				PropertyType excelType = getPropertyType(type,repository); 
				OMRProperty omrProperty = new OMRProperty(repository, name, null, excelType);
				property = (Property) omrProperty.getRepositoryEntity();
				property.setDefaultValue(value);		

				// Adding to both the list and the map keeps them in step, so a second call with
				// the same name in one save updates this property instead of creating a second
				// one.
				listForNewProperties.add(property);
				existingProperties.put(name,property);

				return property;

			}
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}


	/**
	 * Returns the PropertyType whose name equals type, from a per-instance cache. The cache is
	 * built on the first call from the items of a fixed folder path in the repository.
	 */
	public PropertyType getPropertyType(String type, RepositoryInterface repository)
		throws MdException, RemoteException, ApplicationException
	{
		try
		{
        		if (_propertyTypesMap == null)
			{
				// The map is built in a local variable and assigned only after the loop, so a
				// failure partway leaves the cache null and the next call retries the whole
				// lookup.
				HashMap propertyTypesMap = new HashMap();

				FolderInterface MARootTree;
				// The path is a named root folder, then its Configuration subfolder, then Property
				// Types. The names must match the repository folders exactly.
				MARootTree = repository.getRootFolder("Marketing Automation");
				FolderInterface MAObjectsTree = MARootTree.getSubfolder("Configuration");

        			FolderInterface _propertyTypesTree = MAObjectsTree.getSubfolder("Property Types");

        			List propertyTypesList = _propertyTypesTree.getItems();

				// An empty folder throws InfrastructureException and leaves the cache unset, so
				// every later call reads the folder again.
				if (propertyTypesList.isEmpty())
                			throw new InfrastructureException("IOUtil:getPropertyType - _propertyTypesList is null");

				for (int i=0; i < propertyTypesList.size(); i++)
                		{
	                        	MetadataInterface metadata = (MetadataInterface) propertyTypesList.get(i);
        	                	Object obj = metadata.getRepositoryEntity();

                        		// Items that are not PropertyType entities are skipped. Two types
                        		// with the same name keep the one listed later.
                        		if (obj instanceof PropertyType)
					{
						// Typecast base RepositoryEntity to a Property type
        					PropertyType propertyType = (PropertyType) obj;
						propertyTypesMap.put(propertyType.getName(), propertyType);
					}
                		}
				_propertyTypesMap = propertyTypesMap;


			}

                	// The lookup is by exact, case-sensitive name, such as "Integer". A name not
                	// in the folder throws InfrastructureException with the name quoted between >>
                	// and <<.
                	PropertyType propertyType = (PropertyType) _propertyTypesMap.get(type);
                	if (null == propertyType)
                		throw new InfrastructureException("IOUtil:getPropertyType - couldn't find type = >>" + type + "<<");

			return propertyType;
		}

		catch (ClassCastException e)
                {
                        // Bad casts, service failures and remote failures are all rethrown as
                        // InfrastructureException carrying the requested type name.
                        throw new InfrastructureException("ClassCastException in IOUtil:getPropertyType, looking for type = >>" + type + "<<", e);
                }
                catch (ServiceException e)
                {
                        throw new InfrastructureException("ServiceException in IOUtil:getPropertyType, looking for type = >>" + type + "<<", e);
                }
                catch (RemoteException e)
                {
                        throw new InfrastructureException("RemoteException in IOUtil:getPropertyType, looking for type = >>" + type + "<<", e);
                }
	}

	// Find a property in the passed property list.
	public Property findProperty(String name, List properties)
		throws MdException, RemoteException
	{
		try
		{
        		// Linear scan that skips null entries and returns the first property whose name
        		// equals name exactly. It returns null when nothing matches or the list is empty.
        		Iterator iter1 = properties.iterator();
      	  		while (iter1.hasNext())
            		{
                		Property property = (Property) iter1.next();
                		if (null != property)
                		{
                       		 	if (property.getName().equals(name))
					{
                                		return property;
					}
                  		}
        		}

			return null;
		}
		catch (Throwable e)
		{
			throw e;
		}
	}

	// Get the property default value for a passed property name
	public String getPropertyDefaultValue(String name, List properties)
		throws MdException, RemoteException
	{
		// Returns null both when no property has the name and when the property's default value is
		// itself null, so callers cannot tell these two cases apart.
		Property property = findProperty(name, properties);
		if (null == property)
			return null;

		return property.getDefaultValue();
	}

	// More robust way to see if a string is a long
	public boolean isLong( String strToTest)
	{
		try
		{
			// Examples: "123" and "-5" give true; "12a", "" and a value beyond the long range such
			// as "9223372036854775808" give false. null also gives false, because Long.parseLong
			// reports it as a NumberFormatException.
			Long.parseLong(strToTest);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	// Delete a list of properties, and any subproperties of those properties.
        public void deleteProperties(List properties)
                throws ServiceException, RemoteException
        {

  	      	try 
       		{
                    	// Walks from the last index down, so if deleting removes an entry from the
                    	// list, the indices still to visit stay valid.
                    	for (int i = properties.size() - 1; i >= 0; i--) 
                    	{
				Property property = (Property)properties.get(i);
              		
		    		// For each property its notes are deleted first, then its child properties
		    		// through recursion, and the property itself last, so children always go
		    		// before their parent.
		    		List notes = property.getNotes();
		      
		    		if (notes != null) 
		      		{
					for (int j = notes.size() - 1; j >= 0; j--) 
			  		{
			    			TextStore textStore = (TextStore)notes.get(j);
			    			textStore.delete();

			  		}
		     		}

		     		List subProperties = property.getProperties();
		    		if (null != subProperties)
		     		{
					deleteProperties(subProperties);
		     		}

		     		property.delete();
                    	}
      		}
		catch (MdException e)
                {
                        // An MdException stops the walk, so entries at lower indices, not yet
                        // visited, stay in place. The failure is reported as a ServiceException
                        // with a fixed message.
                        throw new ServiceException("Failed at attempted delete of Campaign Definition Properties");
                }
        }

        // Basic way to save a business object to the OMR.
        public void saveDO(BaseDO dataDO, List properties, RepositoryInterface repository) throws ApplicationException, RemoteException 
        {
		// Uses the list-scanning path. With a null map, storeValue calls addPropertyWithValue,
		// which searches properties linearly for each field.
		saveDO( dataDO, null, properties, repository, false);
	}

        // Fast way to save a business object to the OMR.
        public void saveDO(BaseDO dataDO, HashMap existingProperties, List listForNewProperties, RepositoryInterface repository) throws ApplicationException, RemoteException 
        {
		// Uses the map-based path. existingProperties must map names to the Property objects
		// already in listForNewProperties, so each field lookup is a hash lookup.
		saveDO( dataDO, existingProperties, listForNewProperties, repository, false);
	}

        // Main worker routine to save a business object to the OMR.
        private void saveDO(BaseDO dataDO, HashMap existingProperties, List listForNewProperties, RepositoryInterface repository, boolean savethin)
                throws ApplicationException, RemoteException 
        {
		// Declared outside the try so the NoSuchMethodException handler can name the getter that
		// was missing.
		String getterMethodName = null;

        	LoggerInterface log = getLog();
                // Every saved object, nested ones included, is stamped with the current latest
                // version number before its fields are read.
                dataDO.setVersionNumber(BaseDO.getLatestVersionNumber());
                // Only a top-level call clears the buffer. Nested calls run with savethin true and
                // append to the XML their parent is building, so clearing there would drop the
                // parent's fragments.
                if (!savethin)
                        textStoreXML.setLength(0);

                if (log.isDebugEnabled())
                        log.debug("In saveDO for " + dataDO.getClass().getName());

      	  	try 
       		{
                    	Class cls = dataDO.getClass();
		    	// Fields come subclass first, then each superclass, so inherited private fields
		    	// are saved too, each through a public getter found on the object's class.
		    	Object[] fieldlist = getDeclaredFieldsIncludingParentClasses(cls);
                    	Method excludeTheseAttributesMethod = null;
			List excludeTheseAttributes = null;

			try
			{
                    		// An optional public getTransient() that returns a List of field names
                    		// lets a class exclude fields beyond those declared transient. A class
                    		// without it excludes nothing extra.
                    		excludeTheseAttributesMethod = cls.getMethod("getTransient", (Class[]) null); 
			}
			catch (NoSuchMethodException e)
			{
			}

                    	if (null != excludeTheseAttributesMethod)
		      		excludeTheseAttributes = (List) excludeTheseAttributesMethod.invoke(dataDO, new Object[0]);

			for (int i=0; i < fieldlist.length; i++)
                    	{
				Field fld = (Field) fieldlist[i];
				String name = fld.getName();
		    		String type = (fld.getType()).toString();
                    		int mod = fld.getModifiers();
		    		String modifiers = Modifier.toString(mod);

        			Property thisProperty= null;
                                if (_detailedDebugMessages)
                	        if (log.isDebugEnabled())
                       			log.debug("name = " + name + ", decl class = " + fld.getDeclaringClass() + ", type = " + type + ",modifiers = " +  modifiers);

            			// The modifier text is matched as a string to skip static, final and
            			// transient fields. Example: "private transient int x" is skipped, while
            			// "protected String _name" is processed.
            			if (modifiers.indexOf("static") == -1 && modifiers.indexOf("final") == -1 && modifiers.indexOf("transient") == -1)
                            	{
                                    	boolean bExclude = false;

		    			if (excludeTheseAttributes != null)
			    			for (int k=0; k < excludeTheseAttributes.size(); k++)
			    			{
			        			String excludeThis = (String) excludeTheseAttributes.get(k);
			        			if (excludeThis.equals(name))
			            				bExclude = true;
			    			}

                            		if (!bExclude)
                            		{

                            			// The getter is is<Name> for boolean and Boolean fields
                            			// and get<Name> otherwise. If is<Name> is missing,
                            			// get<Name> is tried; if that is missing too,
                            			// NoSuchMethodException ends the save. Example: a Boolean
                            			// field _active tries isActive, then getActive.
                            			getterMethodName = getGetterMethodNameFromAttributeName(name, type);
                        			Method getterMethod = null;

						try
						{
                        				getterMethod = cls.getMethod(getterMethodName, ( Class[] ) null);
						}
						catch (NoSuchMethodException e)
						{
							// This will fail for Boolean objects
							getterMethodName = getGetterMethod2NameFromAttributeName(name);
                        				getterMethod = cls.getMethod(getterMethodName, ( Class[] ) null);
						}
                           			Object obj = getterMethod.invoke(dataDO, new Object[0]);

						// A null value writes nothing, neither a property nor an XML fragment, so
						// a property stored by an earlier save for this field stays as it was.
						if (obj != null)
						{
                                    			// For a field declared as Object, the runtime class
                                    			// picks the type label. The checks run in order and
                                    			// the last match wins. A value of any other class
                                    			// keeps the declared label and goes to the
                                    			// nested-object branch. Example: an Integer held in
                                    			// an Object field is saved as type "Integer".
                                    			if (type.equals("class java.lang.Object"))
                                    			{
								// Try to morph Object instances into something that can actually be saved.
                                            			if (obj instanceof Date) 
                                                			type = "Date";
                                            			if (obj instanceof String) 
                                                			type = "String";
                                            			if (obj instanceof Boolean) 
                                                			type = "Boolean";
                                            			if (obj instanceof Integer) 
                                                			type = "Integer";
                                            			if (obj instanceof Long) 
                                                			type = "Long";
                                            			if (obj instanceof Double) 
                                                			type = "Double";
                                            			if (obj instanceof List) 
                                                			type = "List";

                                                                if (_detailedDebugMessages)
                        				if (log.isDebugEnabled())
                                			log.debug("Morphed class java.lang.Object into type " + type + " for " + name);
                                    			}

				    			// Counted once per non-null field, before its type is dispatched,
				    			// whether or not the store then succeeds.
				    			_numberSavedOrLoaded++;
                                        		// The nested negated tests choose a branch from the
                                        		// type text. String falls to the outermost else.
                                        		// Boolean, Integer, Long, Double and Date each reach
                                        		// their own else block. List reaches the list block.
                                        		// Anything else reaches the innermost block, which
                                        		// handles nested objects and int arrays.
                                        		if (!type.equals("String") && !type.equals("class java.lang.String"))
                                        		{
                                            			if (!type.equals("boolean") && !type.equals("Boolean") && !type.equals("class java.lang.Boolean"))
                                            			{
                                                    			if (!type.equals("int") && !type.equals("Integer") && !type.equals("class java.lang.Integer"))
                                                    			{
                                                        			if (!type.equals("long") && !type.equals("Long") && !type.equals("java.lang.Long") && !type.equals("class java.lang.Long"))
                                                        			{
                                                            				if (!type.equals("double") && !type.equals("Double") && !type.equals("class java.lang.Double"))
                                                            				{
                                                                				if (!type.equals("Date") && !type.equals("class java.util.Date"))
                                                                				{

                                                                        				if (!type.equals("List") && !type.equals("interface java.util.List"))
                                                                        				{
                                                                            					if (null != obj)
                                                                            					{
														// By default, single values are stored as their own properties,
														// but not if we're storing the object as a thin XML-ized string
														if (!savethin)
                                                                                			thisProperty = storeValue(name, obj.getClass().toString(),"GenericString",
														existingProperties, listForNewProperties, repository, savethin);
                                                                                				// A nested object is written in thin form: its
                                                                                				// fields go into the shared buffer, wrapped in a
                                                                                				// Name/Type element with a Value child only when
                                                                                				// this call is itself thin. At top level no wrapper
                                                                                				// is written, so the object's fields sit directly
                                                                                				// under the SaveAsThin root added later.
                                                                                				if (obj instanceof BaseDO)
                                                                                				{
                                                                                        				BaseDO bDO = (BaseDO) obj;

													if (savethin)
													{
														doXMLFragmentForStartDO(name, bDO.getClass().getName());
													}

                                                                                        				// The nested call receives SAVE_THIN, which is true
                                                                                        				// unless changed. It then appends to this call's
                                                                                        				// buffer instead of clearing it, and stores no
                                                                                        				// properties of its own, so the null map it receives
                                                                                        				// is not consulted.
                                                                                        				saveDO(bDO, null, (thisProperty == null ? null : thisProperty.getProperties()), 
																			repository, SAVE_THIN );

                                                        						if (log.isDebugEnabled())
                                                							log.debug("Saved DO " + name);
                                                                                        				
													if (savethin)
													{
														doXMLFragmentForFinishDO();
													}
                                                                                				}
                                                                                				else
                                                                                				{

                                                                                            			// Any non-DO value that reaches this point must be
                                                                                            			// an int array, whose type text starts with "class
                                                                                            			// [I". Every other class throws ApplicationException
                                                                                            			// and ends the save.
                                                                                            			if (!type.startsWith("class [I"))
                                                                                            			{
                                                        							if (log.isDebugEnabled())
                                                                                    				log.debug("Need to handle type of >>" + obj.getClass().toString() + "<< for name =  " + name);

                                                                                    				throw new ApplicationException("IOUtil: saveDO - Need to handle type of >>" + obj.getClass().toString() + "<< for name =  " + name);
                                                                                            			}
												
												// Example: a field scores holding {3, 7} produces an
												// Array element with entries scores0 = 3 and scores1
												// = 7, both of type Integer, which
												// loadArrayFromDOMElement reads back in order.
												doXMLFragmentForStartArray(name, type);

                                                                                            			List pListProperties = null;
                                                                                            			if (null != thisProperty)
                                                                                                    			pListProperties = thisProperty.getProperties();

                                                                                            			int[] ints = (int[]) obj;
                                                                                            			for (int j=0;j < ints.length; j++)
                                                                                            			{

														storeValue(name + Integer.toString(j), Integer.toString(ints[j]),
														"Integer", existingProperties, listForNewProperties, repository, SAVE_THIN);

                                                                                            			}
												doXMLFragmentForFinishArray();

											}
                                                                                			}
                                                                        			}
                                                                        			else
                                                                        			{
                                                                            		//Must be List
                                                                            				List list = (List) obj;

														// By default, single values are stored as their own properties,
														// but not if we're storing the object as a thin XML-ized string
														if (!savethin)
                                                                            					thisProperty = storeValue(name,"List","GenericString", existingProperties, listForNewProperties, repository, savethin);

												// The List start tag is written at top level too.
												// After wrapping, the note's shape is SaveAsThin,
												// then MAXMLProperty, then List, then the entries,
												// which is the path loadListFromXML follows.
												doXMLFragmentForStartList(name, type);

                                                                            				List pListProperties = null;
                                                                            				if (null != thisProperty)
                                                                                			pListProperties = thisProperty.getProperties();

                                                                            				// Entries are handled by runtime class. BaseDO,
                                                                            				// String, Long, Date and Double entries are written;
                                                                            				// any other class, Integer and Boolean included,
                                                                            				// throws ApplicationException and stops the save.
                                                                            				// Each entry is named with its index appended, as in
                                                                            				// tags0, tags1.
                                                                            				for (int j=0;j < list.size(); j++) 
                                                                            				{
                                                                                			Object listObj = list.get(j);
                                                                                			if (listObj instanceof BaseDO) 
                                                                                			{
                                                                                        			BaseDO bDO = (BaseDO) listObj;
                                                                                        			Property pName = null;

														// A DO entry records its class name from getName(),
														// which has no "class " prefix. On load,
														// loadListFromDOMElement rebuilds such an entry only
														// when that name starts with "com.ralnoro".
														doXMLFragmentForStartDO(name + Integer.toString(j), bDO.getClass().getName());
                                                                                        			// pName is never assigned, so the nested call
                                                                                        			// receives no property list. With SAVE_THIN set it
                                                                                        			// writes only XML and needs none.
                                                                                        			saveDO(bDO, null, (pName == null ? null : pName.getProperties()), repository, SAVE_THIN);
														doXMLFragmentForFinishDO();

                                                                                			}
                                                                                			else if (listObj instanceof String) 
                                                                                			{
                                                                                        			String string = (String) listObj;

                                                                                        			// storeValue escapes string entries, so characters
                                                                                        			// such as < or & survive the trip through the XML
                                                                                        			// attribute and come back unchanged.
                                                                                        			storeValue(name + Integer.toString(j), string,
														"GenericString", null, pListProperties, repository, SAVE_THIN);

                                                                                                if (_detailedDebugMessages)
                                                                		        	if (log.isDebugEnabled())
                                                                        			log.debug("Saved GenericString " + name + "of type " + type + " with value " + string);

                                                                                			}
                                                                                			else if (listObj instanceof Long) 
                                                                                			{
                                                                                        			Long longValue = (Long) listObj;
                                                                                        			String stringValue = longValue.toString();

                                                                                        			storeValue(name + Integer.toString(j), stringValue,
														"Long", null, pListProperties, repository, SAVE_THIN);

                                                                                                if (_detailedDebugMessages)
                                                                		        	if (log.isDebugEnabled())
                                                                        			log.debug("Saved Long " + name + " of type " + type + " with value " + stringValue);
                                                                                			}
                                                                                			else if (listObj instanceof Date) 
                                                                                			{

                                                                                        			Date dateValue = (Date) listObj;
                                                                                        			long longDateValue = dateValue.getTime();
                                                                                        			// Dates are written as their millisecond count since
                                                                                        			// the epoch. Example: a Date 1000 ms after the epoch
                                                                                        			// is written as "1000", which stringToDate turns
                                                                                        			// back into the same Date.
                                                                                        			String stringValue = Long.toString(longDateValue);

                                                                                        			storeValue(name + Integer.toString(j), stringValue, "Date", null, pListProperties, repository, SAVE_THIN);

                                                                                                if (_detailedDebugMessages)
                                                                		        	if (log.isDebugEnabled())
                                                                        			log.debug("Saved Date " + name + " of type " + type + " with value " + stringValue);
                                                                                			}

                                                                                			else if (listObj instanceof Double) 
                                                                                			{

                                                                                        			Double doubleValue = (Double) listObj;
                                                                                        			String stringValue = doubleValue.toString();

                                                                                        			storeValue(name + Integer.toString(j), stringValue, "Double", null, pListProperties, repository, SAVE_THIN);

                                                                                                if (_detailedDebugMessages)
                                                                		        	if (log.isDebugEnabled())
                                                                        			log.debug("Saved Double " + name + " of type " + type + " with value " + stringValue);
                                                                                			}
                                                                                			else
                                                                                			{
                                                                                                if (_detailedDebugMessages)
                                                                		        	if (log.isDebugEnabled())
                                                                        				log.debug("Need to handle list type of >>" + listObj.getClass().toString() + "<< for name =  " + name);

                                                                                        		throw new ApplicationException("IOUtil: saveDO - Need to handle list type of >>" + listObj.getClass().toString() +
												"<< for name =  " + name);
                                                                                			}
                                                                            				}


												doXMLFragmentForFinishList();

                                                                        			if (_detailedDebugMessages)
                                                                		        	if (log.isDebugEnabled())
                                                                                			log.debug("Saved List " + name + " of size " + Integer.toString(list.size()) + " entries");



                                                                        			}

                                                                    			}
                                                                    			else
                                                                    			{
											// By default, single values are stored as their own properties,
											// but not if we're storing the object as a thin XML-ized string

                                                                        			Date dateValue = (Date) obj;
                                                                        			// A top-level Date field is stored as its
                                                                        			// millisecond text as well. loadDO converts it back
                                                                        			// with stringToDate, which maps empty text to a null
                                                                        			// Date.
                                                                        			long longDateValue = dateValue.getTime();
                                                                        			String stringValue = Long.toString(longDateValue);

											thisProperty = storeValue(name, stringValue, "Date", existingProperties, listForNewProperties, repository, savethin);

                                                                		        if (_detailedDebugMessages)
                                                                		        if (log.isDebugEnabled())
                                                                        			log.debug("Saved Date " + name + " of type " + type + " with value " + stringValue);

                                                                    			}
                                                            			}
                                                            			else
                                                            			{
                                                                			// Stored in Double.toString form, for example 0.5 as
                                                                			// "0.5" and 1e10 as "1.0E10". Both forms parse back
                                                                			// to the same value through stringTodouble.
                                                                			Double doubleValue = (Double) obj;
                                                                			String stringValue = doubleValue.toString();

											// By default, single values are stored as their own properties,
											// but not if we're storing the object as a thin XML-ized string
                                                                			thisProperty = storeValue(name, stringValue,"Double", existingProperties, listForNewProperties,
											repository, savethin);

                                                                		        if (_detailedDebugMessages)
                                                                		        if (log.isDebugEnabled())
                                                                        			log.debug("Saved Double " + name + " of type " + type + " with value " + stringValue);

                                                            			}
                                                        			}
                                                        			else
                                                        			{
										// By default, single values are stored as their own properties,
										// but not if we're storing the object as a thin XML-ized string

                                                            				Long longValue = (Long) obj;
                                                            				// Stored as decimal text, for example -42L as "-42",
                                                            				// which stringTolong reads back.
                                                            				String stringValue = longValue.toString();

                                                            				thisProperty = storeValue(name, stringValue,"Long",existingProperties,
										listForNewProperties, repository, savethin);

                                                		        		if (_detailedDebugMessages)
                                                		        		if (log.isDebugEnabled())
                                                            					log.debug("Saved Long " + name + " of type " + type + " with value " + stringValue);

                                                        			}
                                                    			}
                                                    			else
                                                    			{
										// By default, single values are stored as their own properties,
										// but not if we're storing the object as a thin XML-ized string
                                                        			Integer integerValue = (Integer) obj;
                                                        			// Stored as decimal text, for example 7 as "7".
                                                        			// loadDO reads it back through stringToint, whose
                                                        			// range check fails for text beyond int.
                                                        			String stringValue = integerValue.toString();

                                                        			thisProperty = storeValue(name, stringValue, "Integer",existingProperties,
										listForNewProperties, repository, savethin);

                                                                		if (_detailedDebugMessages)
                                                                		if (log.isDebugEnabled())
                                                                			log.debug("Saved Integer " + name + " of type " + type + " with value " + stringValue);

                                                    			}
                                            			}
                                            			else
                                            			{
									// By default, single values are stored as their own properties,
									// but not if we're storing the object as a thin XML-ized string
                                                    			Boolean booleanValue = (Boolean) obj;
                                                    			// Stored as "true" or "false". stringToboolean reads
                                                    			// these back, matching "true" without regard to
                                                    			// case.
                                                    			String stringValue = booleanValue.toString();

                                                    			thisProperty = storeValue(name, stringValue, "Boolean", existingProperties,
									listForNewProperties, repository, savethin);

                                                                	if (_detailedDebugMessages)
                                                                	if (log.isDebugEnabled())
                                                        			log.debug("Saved Boolean " + name + " of type " + type + " with value " + stringValue);

                                            			}
						    	}
							else
							{
								// By default, single values are stored as their own properties,
								// but not if we're storing the object as a thin XML-ized string
                                	                        	String stringValue = (String) obj;
	    			
                                    				// A String value goes out unchanged in non-thin
                                    				// mode. In thin mode storeValue escapes it and
                                    				// replaces a value that starts with NUL by the
                                    				// special token.
                                    				thisProperty = storeValue(name,stringValue,"GenericString",existingProperties,
       									listForNewProperties, repository, savethin);

	    				        		if (_detailedDebugMessages)
								if (log.isDebugEnabled())
                                        				log.debug("Saved GenericString " + name + " of type " + type + " with value " + stringValue);
							}

							// Only a top-level field that produced thin XML (a nested object, a
							// list or an int array) reaches this block. Its fragments are wrapped
							// into one document and kept as the first note of the field's
							// property.
							if (!savethin && textStoreXML.length() > 0)
							{
                                                		// Example: a field details holding a nested object
                                                		// produces <?xml version="1.0"?> <SaveAsThin
                                                		// Name="details">, then the object's fragments, then
                                                		// </SaveAsThin>.
                                                		textStoreXML.insert(0, "<?xml version=\"1.0\"?> <SaveAsThin Name=\"" + name + "\">");
                                                		textStoreXML.append("</SaveAsThin>");

								log.debug(textStoreXML);

                                        			// thisProperty is the property created or updated
                                        			// just above by the non-thin storeValue call for
                                        			// this field; the XML becomes its note.
                                        			List currentNotes = thisProperty.getNotes();
                                        			if (currentNotes.size() > 0)
								{
                        	                			TextStore currentTextStore = (TextStore) currentNotes.get(0);
    		                                			String currentStoredText = currentTextStore.getStoredText();


									// The existing note is rewritten only when its text differs,
									// so unchanged nested data leaves the note as it is.
									if (!currentStoredText.equals(textStoreXML.toString()))
									{
										currentTextStore.setStoredText(textStoreXML.toString());
                                                                		if (log.isDebugEnabled())
										log.debug("Textstore has changed value from \n" + currentStoredText + "\n"  + " to " +  textStoreXML.toString() + "\n");
									}
								}
								else
								{
									// The new TextStore is named after the field with TextStore
									// appended, for example detailsTextStore, and gets role
									// MAEmbeddedPDO and text type XML.
									MetadataInterface miTextStore = repository.newMetadata(null, name + "TextStore", "TextStore");
        		                                        	TextStore textStore = (TextStore) miTextStore.getRepositoryEntity();

									textStore.setTextRole("MAEmbeddedPDO");
	                                                        	String textType = new String("XML");
        	                                                	textStore.setTextType(textType);

                	                                        	textStore.setStoredText(textStoreXML.toString());
										
                                        	                	(thisProperty.getNotes()).add(textStore);

							 	}

							 // Emptying the buffer here keeps one field's XML out of the next
							 // field's note.
							 textStoreXML.delete(0, textStoreXML.length());
							}
                                		}
                            		} 
			    	}
                	}          
      		} 
       		catch (ClassCastException e) 
       		{
           		// Each checked failure is wrapped in ApplicationException. Property changes
           		// already made for earlier fields are not undone here.
           		throw new ApplicationException("ClassCastException in IOUtil: saveDO", e);
       		} 
       		catch (MdException e) 
       		{
           		throw new ApplicationException("MdException in IOUtil: saveDO", e);
		}
		catch (IllegalAccessException e) 
		{
			throw new ApplicationException("IllegalAccessException in IOUtil: saveDO", e);
       		} 
		catch (NoSuchMethodException e)  
		{
			throw new ApplicationException("NoSuchMethodException " + getterMethodName + " in IOUtil: saveDO", e);
		}
       		catch (InvocationTargetException e) 
       		{
			throw new ApplicationException("InvocationTargetException in IOUtil: saveDO", e);
       		}
       		catch (ServiceException e) 
       		{
			throw new ApplicationException("ServiceException in IOUtil: saveDO", e);
       		}

    	}


        /**
         * Examples: _active of type boolean gives "isActive"; _name of type class java.lang.String
         * gives "getName".
         */
        public String getGetterMethodNameFromAttributeName(String name, String type)
        {

                String method = null;
                if (type.equals("boolean") || type.equals("Boolean") || type.equals("class java.lang.Boolean"))
                        method = "is" + removeLeadingUnderscoreandUpperCaseFirstChar(name);
                else
                        method = "get" + removeLeadingUnderscoreandUpperCaseFirstChar(name);

                return method;
        }

        /**
         * Second-choice getter name, always get<Name>. saveDO tries it when a Boolean field has a
         * get getter instead of an is getter.
         */
        public String getGetterMethod2NameFromAttributeName(String name)
        {

                String method = null;
                method = "get" + removeLeadingUnderscoreandUpperCaseFirstChar(name);
                return method;
        }

        public void loadDO(BaseDO dataDO, List properties, RepositoryInterface repository) throws ApplicationException, RemoteException{
		
		//Convert List<Property> properties to Map<String, PropertyDO> allPropertyDefaultValues so that a single
		//loadDO method can be used for loading

		try{
			// Each property becomes a PropertyDO keyed by property name. A property with a note
			// carries the note text as XML, type "StoredText" and its default value. One without a
			// note carries its default value and the name of its owning type, such as
			// "GenericString" or "Long". If two properties share a name, the later one wins.
			Map allPropertyDefaultValues = new HashMap();
			for(int i=0; i<properties.size(); i++){
				Property property = (Property) properties.get(i);
				// Only the first note is read, so a property with several notes is loaded from the
				// first one alone.
				List notes = property.getNotes();
				if (notes != null && notes.size() > 0) {
		    			TextStore textStore = (TextStore)notes.get(0);
		    			String storedText = textStore.getStoredText();
					PropertyDO propertyDO = new PropertyDO(property.getName(), property.getDefaultValue(), "StoredText", storedText);
					allPropertyDefaultValues.put(property.getName(), propertyDO);
				}
				else{
					PropertyDO propertyDO = new PropertyDO(property.getName(), property.getDefaultValue(), property.getOwningType().getName(), "");
					allPropertyDefaultValues.put(property.getName(), propertyDO);
				}				
			}
			loadDO(dataDO, allPropertyDefaultValues, repository);
		}
		catch(MdException e){
			// An MdException can only come from the conversion loop, so it is raised before any
			// field of dataDO has been set.
			throw new ApplicationException("MdException in NodeIO:getAllPropertyDefaultValues", e);
		}
	}

        /**
         * Every map value must be a PropertyDO keyed by field name. A field with no entry is left
         * as constructed, and entries with no matching field are ignored.
         */
        public void loadDO(BaseDO dataDO, Map allPropertyDefaultValues, RepositoryInterface repository) throws ApplicationException, RemoteException{

        	// Declared outside the try so the NoSuchMethodException handler can name the setter
        	// that was missing.
        	String setterMethodName = null;
        	// Reused for every setter lookup. Its single slot holds the parameter type, which is
        	// the field's declared class, or int[].class for int arrays.
        	Class partypes[] = new Class[1];

        	LoggerInterface log = getLog();
        	// getLog runs just before this, so shouldLogMessage, which reads _logger directly,
        	// sees the logger once it exists.
        	if (shouldLogMessage())
                log.debug("In loadDO for " + dataDO.getClass().getName());

      	  	try 
       		{
                    	Class cls = dataDO.getClass();
		    	Object[] fieldlist = getDeclaredFieldsIncludingParentClasses(cls);
			Method excludeTheseAttributesMethod = null;
			List excludeTheseAttributes = null;

			try
			{
                    		excludeTheseAttributesMethod = cls.getMethod("getTransient", (Class[]) null); 
			}
			catch (NoSuchMethodException e)
			{
			}

                    	if (null != excludeTheseAttributesMethod)
		      		excludeTheseAttributes = (List) excludeTheseAttributesMethod.invoke(dataDO, new Object[0]);

			for (int i=0; i < fieldlist.length; i++)
                    	{
				Field fld = (Field) fieldlist[i];
				String name = fld.getName();
		    		Class typeClass = fld.getType();
		    		String type = typeClass.toString();
                    		int mod = fld.getModifiers();
		    		String modifiers = Modifier.toString(mod);

                                
                        	if (shouldLogMessage())
                	        	log.debug("name = " + name + ", decl class = " + fld.getDeclaringClass() + ", type = " + type + ",modifiers = " +  modifiers);

            			// This is the same modifier filter saveDO uses, so fields skipped on save
            			// are skipped on load.
            			if (modifiers.indexOf("static") == -1 && modifiers.indexOf("final") == -1 && modifiers.indexOf("transient") == -1)
                            	{
                                    	boolean bExclude = false;

					if (excludeTheseAttributes != null)
			    			for (int k=0; k < excludeTheseAttributes.size(); k++)
			    			{
			        			String excludeThis = (String) excludeTheseAttributes.get(k);
			        			if (excludeThis.equals(name))
			            				bExclude = true;
			    			}

                            		if (!bExclude)
                            		{

                            			// Example: _status gives setStatus. The setter must be
                            			// public and take exactly the declared field type, or
                            			// NoSuchMethodException aborts the load.
                            			setterMethodName = getSetterMethodNameFromAttributeName(name);

                            			// Handle property types that are simple flavors of primitive types
                                                if (type.equals("class java.lang.Object"))
                                                {

                                    			// For an Object field the stored type only chooses
                                    			// the conversion below; the setter is still looked
                                    			// up with Object as its parameter type. A stored
                                    			// type other than the six listed, unless it holds a List, leaves the type as
                                    			// Object, which sends it to the class branch.
                                    			PropertyDO thisPropertyDO = (PropertyDO) allPropertyDefaultValues.get(name);
							// An Object field with no stored entry is skipped here, before its
							// type is resolved.
							if (null == thisPropertyDO)
							 continue;
						
					                String propertyTypeName = thisPropertyDO.getType();

                                            		// These labels lead to the branch names saveDO
                                            		// writes. String and GenericString both load as
                                            		// String.
                                            		if (propertyTypeName.equals("String") || propertyTypeName.equals("GenericString")) 
                                                		type = "String";
                                            		if (propertyTypeName.equals("Boolean")) 
                                                		type = "Boolean";
                                            		if (propertyTypeName.equals("Integer")) 
                                                		type = "Integer";
                                            		if (propertyTypeName.equals("Long")) 
                                                		type = "Long";
                                            		if (propertyTypeName.equals("Double")) 
                                                		type = "Double";
                                            		if (propertyTypeName.equals("Date")) 
                                                		type = "Date";


                                            		if (propertyTypeName.equals("StoredText") && "List".equals(thisPropertyDO.getValue()))
                                                		type = "List";
                                                        if (shouldLogMessage())
                        				log.debug("Morphed class java.lang.Object into type " + type + " for " + name);
                                 		}

				    		// An int array field has type text starting with "class [I"; typeClass
				    		// is set to int[].class so the setter is looked up with an int[]
				    		// parameter.
				    		if (type.startsWith("class [I"))
				    		typeClass = int[].class;

                               		// Fields absent from the map are skipped, so a field whose
                               		// value was null when saved keeps whatever its constructor
                               		// set.
                               		PropertyDO thisPropertyDO = (PropertyDO) allPropertyDefaultValues.get(name);
                               		if (null != thisPropertyDO)
                               		{

						String stringValue = thisPropertyDO.getValue();

				    		partypes[0] = typeClass;

                                    		Method setterMethod = cls.getMethod(setterMethodName, partypes);
                                    		Object[] arglist = new Object[1];

				    		_numberSavedOrLoaded++;
                                    		// The nested tests mirror saveDO's dispatch, with the
                                    		// String case in the outermost else.
                                    		if (!type.equals("String") && !type.equals("class java.lang.String"))
                                    		{
                                        		if (!type.equals("boolean") && !type.equals("Boolean") && !type.equals("class java.lang.Boolean"))
                                        		{
                                            			if (!type.equals("int") && !type.equals("Integer") && !type.equals("class java.lang.Integer"))
                                            			{
                                                			if (!type.equals("long") && !type.equals("Long") && !type.equals("class java.lang.Long"))
                                                			{
                                                    				if (!type.equals("double") && !type.equals("Double") && !type.equals("class java.lang.Double"))
                                                    				{
                                                        				if (!type.equals("Date") && !type.equals("class java.util.Date"))
                                                        				{
                                                            					if (!type.equals("List") && !type.equals("interface java.util.List"))
                                                            					{
                                                                				// The int array is read from the property's note. A
                                                                				// property without a note produces an empty list
                                                                				// here.
                                                                				if (type.startsWith("class [I"))
                                                                				{
                                                                        			List list = new ArrayList();

				     						String xmlString = thisPropertyDO.getXmlString();
				    						if (xmlString != null && xmlString.length() > 0)
				    						{
											list = loadArrayFromXML(xmlString);
				    						}

		    							// Entries are copied into a new array sized to the list,
		    							// so an empty or missing note gives a zero-length array
		    							// rather than null.
		    							int[] resizedints = new int[list.size()];
		    							for (int j=0; j<resizedints.length; j++)
		    							{
                                                                        		Integer integer = (Integer) list.get(j);
                                                                        		int nint = integer.intValue();

                                                                        		resizedints[j] = nint;
		    							}

                                                                            		arglist[0] = resizedints;
                                                                            		setterMethod.invoke(dataDO, arglist);

                                                        				if (shouldLogMessage())
                                                	        			log.debug("Loaded int[] " + name + "of type " + type + " with value " + stringValue);

                                                                				}
									
									else
									{
                                                				// Only type text that starts with "class " reaches
                                                				// object construction. A primitive label such as
                                                				// "float" or "char", or an interface other than List
                                                				// such as "interface java.util.Map", throws here.
                                                				if (!type.startsWith("class "))
                                                				{
                                                        				if (shouldLogMessage())
                                                        			  		log.debug("Need to handle type of >>" + type + "<< for name =  " + name);

                                                        				throw new ApplicationException("IOUtil: loadDO - Need to handle type of >>" + type + "<< for name =  " + name);
                                                				}

										Object retObj = null;

				    						StringBuffer sb1 = new StringBuffer(type);
			    							StringBuffer sb2 = new StringBuffer("");
			    							// substring(6) strips the "class " prefix. Example:
			    							// "class a.b.Foo" becomes "a.b.Foo" for Class.forName.
			    							sb2.append(sb1.substring(6));
			    							String stringDOClass = sb2.toString();

			    							Class cls2 = Class.forName(stringDOClass);
			    							Class[] partypes2 = null;
			    							// The class needs a public no-argument constructor.
			    							// Without one, getConstructor throws
			    							// NoSuchMethodException, which is reported with the
			    							// setter name.
			    							Constructor ct = cls2.getConstructor((Class[]) null);

			    							try
			    							{
			    								retObj = ct.newInstance((Object[]) partypes2);
			    							}
			    							catch (InstantiationException e)
			    							{
				    							// field type is not instantiable; use the class named in the stored value instead
				    							sb1 = new StringBuffer(thisPropertyDO.getValue());

			    								sb2 = new StringBuffer("");
			    								sb2.append(sb1.substring(6));
			    								stringDOClass = sb2.toString();
			    								cls2 = Class.forName(stringDOClass);

					    						ct = cls2.getConstructor((Class[]) null);
					    						retObj = ct.newInstance((Object[]) null);
			    							}
			    						
			    							// With a note the new object is filled from its XML;
			    							// without one the default-constructed object is set as
			    							// it is.
			    							String xmlString = thisPropertyDO.getXmlString();
			    							if (xmlString != null && xmlString.length() > 0)
			    							{
                                                                			loadDOFromXML((BaseDO) retObj, xmlString);
			    							}

                                                                		arglist[0] = retObj;
                                                                		setterMethod.invoke(dataDO, arglist);
									}
                                                            					}
							
                                                            					else
                                                            					{
                                                                    				List list = new ArrayList();

				     						String xmlString = thisPropertyDO.getXmlString();
				    						if (xmlString != null && xmlString.length() > 0)
				    						{
											// loadListFromXML returns the entries in saved order,
											// rebuilding nested objects, strings, longs, dates and
											// doubles.
											list = loadListFromXML(xmlString);
				    						}
                                                                    			// A List field with no note still receives an empty
                                                                    			// ArrayList, never null.
                                                                    			arglist[0] = list;
                                                                    			setterMethod.invoke(dataDO, arglist);

                                                        				if (shouldLogMessage())
                                                	        			log.debug("Loaded list " + name + "of type " + type);



                                                            					}
														
                                                        				}
							
                                                        				else
                                                        				{
                                                                			// Empty or missing text sets the field to null;
                                                                			// other text must be a millisecond count such as
                                                                			// "1000".
                                                                			Date dateValue = stringToDate(stringValue);
                                                                			arglist[0] = dateValue;
                                                                			setterMethod.invoke(dataDO, arglist);

                                                	        			if (shouldLogMessage())
                                                	        			log.debug("Loaded Date " + name + " of type " + type + " with value " + stringValue);

                                                        				}
                                                    				}
                                                    				else
                                                    				{
										// Empty or missing text loads as 0.0. Text such as "abc"
										// throws NumberFormatException, which none of the catch
										// blocks below handles, so it reaches the caller
										// unwrapped.
										double dblValue = stringTodouble(stringValue);
                                                        			arglist[0] = new Double(dblValue);
                                                        			setterMethod.invoke(dataDO, arglist);

                                                	        		if (shouldLogMessage())
                                                	        		log.debug("Loaded double " + name + " of type " + type + " with value " + stringValue);

                                                    				}
                                                			}
                                                			else
                                                			{
                                                    				// Empty or missing text loads as 0. Text that is not
                                                    				// a whole number, such as "1.5", throws
                                                    				// NumberFormatException, which reaches the caller
                                                    				// unwrapped.
                                                    				long longValue = stringTolong(stringValue);
                                                    				arglist[0] = new Long(longValue);
                                                    				setterMethod.invoke(dataDO, arglist);

                                                	        		if (shouldLogMessage())
                                                	        		log.debug("Loaded long " + name + " of type " + type + " with value " + stringValue);

                                                			}
							
                                            			}
                                            			else
                                            			{
                                                			// Empty or missing text loads as 0. Text outside the
                                                			// int range, such as "3000000000", throws
                                                			// NumberFormatException.
                                                			int intValue = stringToint(stringValue);
                                                			arglist[0] = new Integer(intValue);
                                                			setterMethod.invoke(dataDO, arglist);

                                                	        if (shouldLogMessage())
                                                	        log.debug("Loaded int " + name + "of type " + type + " with value " + stringValue);

                                            			}
							
                                        		}
                                        		else
                                        		{
                                            			// Only "true" in any case gives true; "yes", "1" and
                                            			// empty text give false.
                                            			boolean booleanValue = stringToboolean(stringValue);
                                            			arglist[0] = new Boolean(booleanValue);
                                            			setterMethod.invoke(dataDO, arglist);

                                	        		if (shouldLogMessage())
                                	        		log.debug("Loaded boolean " + name + " of type " + type + " with value " + stringValue);

                                        		}
							

                                    		}
						
                                    		else
                                    		{
                                        		// The stored text is passed unchanged; a missing
                                        		// default value passes null.
                                        		arglist[0] = stringValue;

                                        		setterMethod.invoke(dataDO, arglist);

                                	        	if (shouldLogMessage())
                                	        	log.debug("Loaded String " + name + " of type " + type + " with value " + stringValue);

                                    		}
						
                                		} 
						
                            		} 
			    	}
                	}          
      		} 
       		catch (ClassCastException e) 
       		{
           		throw new ApplicationException("ClassCastException in IOUtil: loadDO", e);
       		} 
		catch (ClassNotFoundException e)
       		{
			throw new ApplicationException("ClassNotFoundException in IOUtil: loadDO", e);
       		}
		catch (InstantiationException e)
       		{
			throw new ApplicationException("InstantiationException in IOUtil: loadDO", e);
		}			
		catch (IllegalAccessException e) 
		{
			throw new ApplicationException("IllegalAccessException in IOUtil: loadDO", e);
       		} 
		catch (NoSuchMethodException e)  
		{
			throw new ApplicationException("NoSuchMethodException " + setterMethodName + " in IOUtil: loadDO", e);
		}
       		catch (InvocationTargetException e) 
       		{
			throw new ApplicationException("InvocationTargetException in IOUtil: loadDO", e);
       		}

    	}

	// Get the proper setter method name for an attribute name.
	public String getSetterMethodNameFromAttributeName(String name)
	{

		// Example: _status gives "setStatus"; count gives "setCount".
		String method = "set" + removeLeadingUnderscoreandUpperCaseFirstChar(name);
		return method;
	}
	
	// The rule for get and set method names is that they need to be of the form get<AttributeName>
	// and set<AttributeName>, where <AttributeName> was UpperCased first letter.  So get the proper
	// form of the attribute name by removing the leading '_' and uppercasing the first letter if it
	// is lowercase.
	private String removeLeadingUnderscoreandUpperCaseFirstChar(String name)
	{
		// name must be non-empty and, if it begins with '_', have at least one more character;
		// otherwise charAt throws StringIndexOutOfBoundsException.
		int firstCharIndex = name.charAt(0) == '_' ? 1 : 0;

		StringBuffer sb = new StringBuffer(name);
		// Trace: for "_name" the index is 1, the buffer becomes "_Name" and substring(1) gives
		// "Name". For "count" the index is 0 and the result is "Count".
		sb.setCharAt(firstCharIndex, Character.toUpperCase(sb.charAt(firstCharIndex)));

		return sb.substring(firstCharIndex);
	}

	public boolean stringToboolean(String stringValue) 
	{
		// Examples: "true" and "TRUE" give true; "yes", "1" and null give false.
		boolean rboolean = (stringValue == null) ? false : stringValue.equalsIgnoreCase("true");

		return rboolean;
	}

	public int stringToint(String stringValue) 
	{

		// null or "" gives 0. Anything else must parse exactly, so " 5" with a space or "5.0"
		// throws NumberFormatException.
		int intValue = (stringValue == null  || stringValue.equals("")) ? 0 : Integer.parseInt(stringValue);

		return intValue;
	}

	public long stringTolong(String stringValue) 
	{
		// null or "" gives 0L; any other text must be a whole number within the long range.
		long longValue = (stringValue == null || stringValue.equals("")) ? 0L : Long.parseLong(stringValue);

		return longValue;
	}

	public double stringTodouble(String stringValue) 
	{
		// null or "" gives 0.0. Double.parseDouble accepts forms such as "1e3" (1000.0) and "NaN".
		double doubleValue = (stringValue == null || stringValue.equals("")) ? 0.0 : Double.parseDouble(stringValue);

		return doubleValue;
	}

	public Date stringToDate(String stringValue) 
	{

		Date dateValue = null;

		// Empty text gives null rather than a Date at time 0. Example: "1000" gives the Date one
		// second after the epoch.
		if (stringValue == null || stringValue.equals(""))
			return dateValue;
		else
		{
			long longValue = Long.parseLong(stringValue);
			dateValue = new Date(longValue);
		}

		return dateValue;
	}

	protected Property getProperty(String name, List properties) 
        	throws RemoteException, MdException, ApplicationException 
	{

		Property p;
		// Unlike findProperty this does not skip null entries. It returns the first exact name
		// match, or null when none is found.
		int len = properties.size();
		int i;
		Property property = null;
		for (i = 0; i < len; i++) 
		{

            		p = (Property) properties.get(i);
        		if (p.getName().equals(name)) 
            		{
                		property = p;                                
                		break;
            		}
        	}

        	return property;
	}

	/**
	 * Builds one debug line per UserAndGroupDO, and only when debug logging is on. Read with edit
	 * shows as R/W, read without edit as R/O, and no read as None whatever the edit flag.
	 * RemoteException and ApplicationException are swallowed, so the dump never passes those on to
	 * its caller.
	 */
	public void dumpUserAndGroupList(String objectName, List ugdoList)
        {
		try
                {
			LoggerInterface log = getLog();
                        if (log.isDebugEnabled())
                        {
				StringBuffer logline = new StringBuffer();
	
                      		logline.append("\n").append("UserAndGroupDOs for ").append(objectName).append(":\n");
                     		for (int i=0; i<ugdoList.size(); i++)
                      		{
                          		UserAndGroupDO ugdo = (UserAndGroupDO) ugdoList.get(i);

                          		logline.append("Name: ").append(ugdo.getName());
                          		logline.append("\tPermissions: ");

		          		if (ugdo.getRead())
						logline.append("R/").append(ugdo.getEdit() ? "W " : "O ");
		          		else
                              			logline.append("None ");

                          		logline.append(" IsInherited: ").append(ugdo.getIsInherited());
                          		logline.append(" Members: ").append(ugdo.getMembers());
					logline.append("\n");
                      		}
			log.debug(logline);
			}
                }
                catch (RemoteException e)
                {
                }
                catch (ApplicationException e)
                {
                }
        }

	/**
	 * Returns this class's declared fields followed by each superclass's in turn, up to Object.
	 * Because subclass fields come first, name lookups in loadDOFromDOMElement pick a subclass
	 * field over a parent field with the same name.
	 */
	public Object[] getDeclaredFieldsIncludingParentClasses(Class cls)
	{
		Field[] fieldlist = cls.getDeclaredFields();

		List listFieldlist = new ArrayList();
		for (int i=0; i<fieldlist.length; i++)
		{
			if (null != fieldlist[i])
				listFieldlist.add(fieldlist[i]);
		}

		// The recursion ends at Object, whose superclass is null.
		Class parent = cls.getSuperclass();
		if (null != parent)
		{
			Object[] parentFieldlist = getDeclaredFieldsIncludingParentClasses(parent);
			List listParentFieldlist = new ArrayList();
			for (int i=0; i<parentFieldlist.length; i++)
			{
				if (null != parentFieldlist[i])
					listParentFieldlist.add(parentFieldlist[i]);
			}

			listFieldlist.addAll(listParentFieldlist);
		}

		Object[] fieldlistToReturn = listFieldlist.toArray();

		return fieldlistToReturn;
	}


	// Reports free memory and, if requested, runs garbage collection and reports the memory released.
	public String collectGarbage(boolean logMessage, String messageText)
	throws RemoteException, ApplicationException
	{

		// Reports free memory as text and, when _collectGarbage is set, requests a collection and
		// adds the free memory afterwards. Debug output is written only when logMessage is true
		// and debug logging is on.
		Runtime rt = Runtime.getRuntime();

		LoggerInterface log = null; 
		long startMemory = 0;
		long endMemory = 0;

		startMemory = rt.freeMemory();

		StringBuffer text = null; 
		if (_collectGarbage)
			text = new StringBuffer("Free memory PRE garbage collection is : " + startMemory);
		else
			text = new StringBuffer("Free memory (garbage collection is NOT requested) : " + startMemory);

		if (logMessage)
		{
			log = getLog();
                	if (log.isDebugEnabled())
			{
	                	if (null != messageText)
                        		text.append(" : " + messageText);

				log.debug(text);
			}
		}

		if (!_collectGarbage)
			return new String(text);

		// gc() is only a request to the JVM, so the released figure can be zero or even negative.
		rt.gc();

		endMemory = rt.freeMemory();
		StringBuffer text2 = new StringBuffer("Free memory POST garbage collection is : " + endMemory);

		if (logMessage)
		if (log.isDebugEnabled())
		{
			if (null != messageText)
				text2.append(" : " + messageText);

			log.debug(text2);
			log.debug("Memory released = : " + (endMemory - startMemory));
		}

		
		// Example return: "Free memory PRE garbage collection is : 100, Free memory POST garbage
		// collection is : 150". messageText is appended only on the logging path.
		text.append(", ");
		text.append(text2);

		return new String(text);

	}

        /**
         * Determine if a detailed debug message should be logged.
         * @return true if a logger exists, debugging is enabled and detailed debug messages are requested
        */
        private boolean shouldLogMessage()
        {
                // Reads _logger without calling getLog, so it returns false until getLog has
                // created the logger.
                return _logger != null && _logger.isDebugEnabled() && _detailedDebugMessages == true;
        }

        /**
         * Initialize a logger.
         * @return a logger
         * @throws RemoteException
         * @throws ApplicationException
        */
        private LoggerInterface getLog()
                throws RemoteException, ApplicationException
        {
                try
                {
                        // The logger is looked up once per instance. If the lookup throws, the
                        // exception is dropped and null is returned, and the next call tries the
                        // lookup again.
                        if (_logger == null)
                        {
                                _logger = CorePlatformServices.getLoggingService().getLogger(IOUtil.class.getName());
                        }
                }

                // Ignore any exceptions.
                catch (Exception e)
                {

                }

                return _logger;
        }


        public Property addPropertyWithValue(String name, String value, String type, List properties, RepositoryInterface repository)
        	throws ServiceException, MdException, ApplicationException, RemoteException
        {


		try
		{
			LoggerInterface log = getLog();

        		// Scans the list for a property with this name. An unchanged value returns it as
        		// is and a changed value updates its default. Only when no name matches is a new
        		// property created, with the type passed as a name, and appended to the list.
        		Iterator iter1 = properties.iterator();
        		while (iter1.hasNext())
        		{
                		Property property = (Property) iter1.next();
                		if (property.getName().equals(name))
				{
                			String currentValue = property.getDefaultValue();
                			if (currentValue.equals(value))
					{
                       				return property;
					}
                        		else
					{
                        			property.setDefaultValue(value);
                                		if (log.isDebugEnabled())
					log.debug("Property " + name + "has changed value from to " + value + " from " + currentValue);
                        		} 
					return property;
				}
       	 		}

			OMRProperty omrProperty = new OMRProperty(repository, name, name, value, type);
			Property property1 = (Property) omrProperty.getRepositoryEntity();
			properties.add(property1);

			return property1;
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
       		} 
       	}

        public Property storeValue(String name, String value, String type, HashMap existingProperties, List listForNewProperties, RepositoryInterface repository, boolean savethin)
	throws MdException, ServiceException, ApplicationException, RemoteException
	{

		// Default handling saves all values as their own properties before
		// putting properties in a list.
		if (!savethin)
		{
			// Non-thin values become properties: without a map the list is scanned, with a map the
			// fast path is used. Either way, the returned property is the one saveDO later gives a
			// note.
			if (null == existingProperties)
				return addPropertyWithValue(name, value, type, listForNewProperties, repository);
			else
				return addPropertyWithValueFast(name, value, type, existingProperties, listForNewProperties, repository);
		}

		// If we're constructing temp XML to be saved as a Textstore...
		// First escape the value XML escape characters.
		value = escapeCharsForXML(value);


		// Special handling for the MA NULL char.  A NULL byte cannot be written into the
		// XML, so a value starting with '\0' is replaced by a special string token.
		if (value != null && value.length() > 0 && value.charAt(0) == '\0')
			value =  escapeCharsForXML(SPECIAL_MA_NULL_CHAR);

		// Example: name count, value 5 and type Integer append <MAXMLProperty Name="count"
		// Value="5" Type="Integer" /> to the buffer. Only the value is escaped.
		StringBuffer thisXMLFragment = new StringBuffer(64);

		thisXMLFragment.append("<MAXMLProperty Name=\"");
		thisXMLFragment.append(name);
		thisXMLFragment.append("\" Value=\"");
		thisXMLFragment.append(value);
		thisXMLFragment.append("\" Type=\"");
		thisXMLFragment.append(type);
		thisXMLFragment.append("\" />");

		textStoreXML.append(thisXMLFragment);

		// Thin callers get null back. saveDO reads the return value only from its non-thin calls.
		return null;

	} // end of storeValue(...) routine

	/**
	 * Opens the element for a nested object. Type holds the class name, and the object's fields
	 * follow inside a Value child. doXMLFragmentForFinishDO must be called afterwards to close
	 * both tags.
	 */
	private void doXMLFragmentForStartDO(String name, String type)
	throws ApplicationException, RemoteException
	{

		StringBuffer thisXMLFragment = new StringBuffer(64);

		thisXMLFragment.append("<MAXMLProperty Name=\"");
		thisXMLFragment.append(name);
		thisXMLFragment.append("\" Type=\"");
		thisXMLFragment.append(type);
		thisXMLFragment.append("\"");
		thisXMLFragment.append(">");
		thisXMLFragment.append("<Value>");

		textStoreXML.append(thisXMLFragment);

	}

	/**
	 * Closes the Value child and the element opened by doXMLFragmentForStartDO; calls must pair in
	 * nesting order.
	 */
	private void doXMLFragmentForFinishDO()
	throws ApplicationException, RemoteException
	{

		StringBuffer thisXMLFragment = new StringBuffer(64);

		thisXMLFragment.append("</Value>");
		thisXMLFragment.append("</MAXMLProperty>");

		textStoreXML.append(thisXMLFragment);

	}

	/**
	 * Opens a list element whose entries follow inside a List child. Type records the declared
	 * type text, such as interface java.util.List, or List for an Object field.
	 */
	private void doXMLFragmentForStartList(String name, String type)
	throws ApplicationException, RemoteException
	{

		StringBuffer thisXMLFragment = new StringBuffer(64);

		thisXMLFragment.append("<MAXMLProperty Name=\"");
		thisXMLFragment.append(name);
		thisXMLFragment.append("\" Type=\"");
		thisXMLFragment.append(type);
		thisXMLFragment.append("\"");
		thisXMLFragment.append(">");
		thisXMLFragment.append("<List>");

		textStoreXML.append(thisXMLFragment);

	}

	/**
	 * Closes the List child and its element; it must follow the matching
	 * doXMLFragmentForStartList.
	 */
	private void doXMLFragmentForFinishList()
	throws ApplicationException, RemoteException
	{

		StringBuffer thisXMLFragment = new StringBuffer(64);

		thisXMLFragment.append("</List>");
		thisXMLFragment.append("</MAXMLProperty>");

		textStoreXML.append(thisXMLFragment);

	}

	/**
	 * Opens an array element. Type records "class [I", and the Integer entries follow inside an
	 * Array child.
	 */
	private void doXMLFragmentForStartArray(String name, String type)
	throws ApplicationException, RemoteException
	{

		StringBuffer thisXMLFragment = new StringBuffer(64);

		thisXMLFragment.append("<MAXMLProperty Name=\"");
		thisXMLFragment.append(name);
		thisXMLFragment.append("\" Type=\"");
		thisXMLFragment.append(type);
		thisXMLFragment.append("\"");
		thisXMLFragment.append(">");
		thisXMLFragment.append("<Array>");

		textStoreXML.append(thisXMLFragment);

	}

	/**
	 * Closes the Array child and its element; it must follow the matching
	 * doXMLFragmentForStartArray.
	 */
	private void doXMLFragmentForFinishArray()
	throws ApplicationException, RemoteException
	{

		StringBuffer thisXMLFragment = new StringBuffer(64);

		thisXMLFragment.append("</Array>");
		thisXMLFragment.append("</MAXMLProperty>");

		textStoreXML.append(thisXMLFragment);

	}


        /**
         * Parses the note text and loads dataDO from the children of its root element, which is
         * SaveAsThin for notes written by saveDO. dataDO must already be constructed.
         */
        public void loadDOFromXML(BaseDO dataDO, String xml) throws ApplicationException, RemoteException{

                Node node = null;

		Document doc = parseXML(xml);

    		node = doc.getDocumentElement(); 

		loadDOFromDOMElement(dataDO, node);

	       return;
	}

	// Used internally to recursively load a nested DO from an XML PropertyType
        private void loadDOFromDOMElement(BaseDO dataDO, Node pNode) throws RemoteException, ApplicationException
        {

		// Collects a line per element for a trace that is logged at the end only when detailed
		// debug messages are on.
		StringBuffer sb = new StringBuffer(256);

        	LoggerInterface log = getLog();
        	String setterMethodName = null;

        	Class partypes[] = new Class[1];
		Class cls = dataDO.getClass();
		Object[] fieldlist = getDeclaredFieldsIncludingParentClasses(cls);

      	  	try 
       		{

                	// The first child is either the first MAXMLProperty (a top-level note) or the
                	// Value wrapper written by doXMLFragmentForStartDO (a nested object), which
                	// the next step enters. An empty Value wrapper leaves node null, so the object
                	// keeps its defaults.
                	Node node = pNode.getFirstChild();
        		String elementName = node.getNodeName();

			// Skip a wrapping element to reach the first <MAXMLProperty>
			if (!elementName.equals("MAXMLProperty"))
			{
				node = node.getFirstChild();
			}

                	while(node != null)
                	{

                        	// Every sibling is cast to Element, so the XML must have no text
                        	// between elements. The XML that saveDO writes has none.
                        	Element e = (Element) node;
                        	elementName = e.getNodeName();

                        	String attributeName = e.getAttribute("Name");
                        	String attributeType = e.getAttribute("Type");
                        	String attributeValue = e.getAttribute("Value");

				// Elements named Attribute are handled the same way as MAXMLProperty; any other
				// element is skipped.
				if (elementName.equals("Attribute") || elementName.equals("MAXMLProperty"))
				{

					setterMethodName = getSetterMethodNameFromAttributeName(attributeName);

					Field fld = null;
					// The first field with the element's name wins, which is the subclass field
					// when names repeat, since subclass fields come first.
					for (int i=0; i < fieldlist.length; i++)
                    			{
						fld = (Field) fieldlist[i];
						String name = fld.getName();
		    				if (attributeName.equals(name))
							break;

					}

		    			
					// When no field matches, fld holds the last field examined, so this name check
					// skips the element.
					if (!(fld.getName()).equals(attributeName))
					{
                        			node = node.getNextSibling();
                        			continue;
					}

		    			Class typeClass = fld.getType();
		    			String type = typeClass.toString();

					// Handle property types that are simple flavors of primitive types
                                        if (type.equals("class java.lang.Object"))
                                        {

						// The labels are those written by storeValue and the fragment helpers,
						// such as GenericString, Long or Date.
						if (attributeType.equals("String") || attributeType.equals("GenericString")) 
                                                type = "String";
						if (attributeType.equals("Boolean")) 
                                                type = "Boolean";
                                        	if (attributeType.equals("Integer")) 
                                                type = "Integer";
                                        	if (attributeType.equals("Long")) 
                                                type = "Long";
                                        	if (attributeType.equals("Double")) 
                                                type = "Double";
                                        	if (attributeType.equals("Date")) 
                                                type = "Date";
						if (attributeType.equals("List")) 
                                                type = "List";

					// Otherwise treat the stored type as a class name.
					if (type.equals("class java.lang.Object"))
                                                type = "class " + attributeType;

                                        if (_detailedDebugMessages && log.isDebugEnabled())
                        			log.debug("Morphed class java.lang.Object into type " + type + " for " + attributeName);
                                 	}

				    	if (type.startsWith("class [I"))
				    	typeClass = int[].class;

				    	partypes[0] = typeClass;

                                    	// For an Object field, typeClass is still Object, so the
                                    	// setter must take Object even when the label chose a more
                                    	// specific conversion.
                                    	Method setterMethod = cls.getMethod(setterMethodName, partypes);
                                    	Object[] arglist = new Object[1];

                                    	String stringValue = new String(attributeValue);
                                    	String name = new String(attributeName);

                                    	// GenericString is included here, so that label loads as a
                                    	// plain String.
                                    	if (!type.equals("String") && !type.equals("class java.lang.String") && !type.equals("GenericString"))
                                    	{
                                        	if (!type.equals("boolean") && !type.equals("Boolean") && !type.equals("class java.lang.Boolean"))
                                        	{
                                            		if (!type.equals("int") && !type.equals("Integer") && !type.equals("class java.lang.Integer"))
                                            		{
                                                		if (!type.equals("long") && !type.equals("Long") && !type.equals("class java.lang.Long"))
                                                		{
                                                    			if (!type.equals("double") && !type.equals("Double") && !type.equals("class java.lang.Double"))
                                                    			{
                                                        			if (!type.equals("Date") && !type.equals("class java.util.Date"))
                                                        			{
                                                            				if (!type.equals("List") && !type.equals("interface java.util.List"))
                                                            				{
                                                                			if (type.startsWith("class [I"))
                                                                			{
                                                                        		// loadArrayFromDOMElement starts at this element and
                                                                        		// follows first children down to its Array child.
                                                                        		List list = loadArrayFromDOMElement(node);

		    							int[] resizedints = new int[list.size()];
		    							for (int j=0; j<resizedints.length; j++)
		    							{
                                                                        		Integer integer = (Integer) list.get(j);
                                                                        		int nint = integer.intValue();

                                                                        		resizedints[j] = nint;
		    							}

                                                                            	arglist[0] = resizedints;
                                                                            	setterMethod.invoke(dataDO, arglist);
                                                        			if (_detailedDebugMessages)
                                                        			if (log.isDebugEnabled())
                                                	        		log.debug("Loaded int[] " + name + "of type " + type + " with value " + stringValue);

                                                                			}
							
                                                            				else if (type.startsWith("class "))
                                                            				{
									
										StringBuffer sb1 = new StringBuffer(type);
			    							StringBuffer sb2 = new StringBuffer("");
			    							sb2.append(sb1.substring(6));
			    							String stringDOClass = sb2.toString();

			    							// Example: type "class a.b.Foo" loads a.b.Foo, which
			    							// needs a public no-argument constructor.
			    							Class cls2 = Class.forName(stringDOClass);
			    							Constructor ct = cls2.getConstructor((Class[]) null);
			    							Object retObj = null;

			    							try
			    							{
			    								retObj = ct.newInstance((Object[]) (Class[]) null);
			    							}
			    							catch (InstantiationException ie)
			    							{
			    								// if class is not instantiable use the type found in the XML
			    								cls2 = Class.forName(attributeType);
					    						ct = cls2.getConstructor((Class[]) null);
					    						retObj = ct.newInstance((Object[]) null);
			    							}
                                                                		// node is this field's element; the recursive call
                                                                		// steps into its Value child and loads the new
                                                                		// object's fields from there.
                                                                		loadDOFromDOMElement((BaseDO) retObj, node);
                                                                		arglist[0] = retObj;
                                                                		setterMethod.invoke(dataDO, arglist);

                                                            				}
														
                                                            				else if (type.equals("Map") || type.equals("interface java.util.Map"))
                                                            				{
							
										System.err.println("Map variable " + name + " found.  Map variables are not supported in 5.1.");
										// A Map field is filled only when the stored Type is the
										// List interface name. Each list entry becomes a key with
										// an empty-string value, so entries A and B give {A="",
										// B=""}. Any other stored type leaves the field unset.
										if (attributeType.equals("interface java.util.List"))
										{
                                                                        	List list = loadListFromDOMElement(node);
										Map values = new HashMap();
										for(Iterator i = list.iterator() ; i.hasNext();)
										{
											Object value = i.next();
											values.put(value, "");
										}
                                                                		arglist[0] = values;
                                                                		setterMethod.invoke(dataDO, arglist);
										}

                                                            				}
							
                                                            				else
                                                            				{
								
                                                                			// Type text that matches none of the branches, such
                                                                			// as "float", throws, and the load stops at this
                                                                			// element.
                                                                			if (log.isDebugEnabled())
                                                        				log.debug("Need to handle type of >>" + type + "<< for name =  " + name);

                                                                			throw new ApplicationException("IOUtil: loadDOFromDOMElement - Need to handle type of >>" + 
									type + "<< for name =  " + name);
                                                            				}
                                                        			}
							
                                        			else
                                        			{
                                                			// The list is read from this element's List child,
                                                			// in saved order.
                                                			List list = loadListFromDOMElement(node);

                                                			arglist[0] = list;
                                                			setterMethod.invoke(dataDO, arglist);
                                        				if (_detailedDebugMessages)
                                					if (log.isDebugEnabled())
                                        				log.debug("Loaded list " + name + "of type " + type);

                                        			}
                                    			}
                                    			else
                                    			{
                                        			// Millisecond text becomes a Date; empty text sets
                                        			// null.
                                        			Date dateValue = stringToDate(stringValue);
                                        			arglist[0] = dateValue;
                                        			setterMethod.invoke(dataDO, arglist);
                                        			if (_detailedDebugMessages)
                                				if (log.isDebugEnabled())
                                        			log.debug("Loaded Date " + name + " of type " + type + " with value " + stringValue);

                                    			}
                                		}
                                		else
                                		{
                                    			double dblValue = stringTodouble(stringValue);
                                    			arglist[0] = new Double(dblValue);
                                    			setterMethod.invoke(dataDO, arglist);
                                        		if (_detailedDebugMessages)
                                			if (log.isDebugEnabled())
                                    			log.debug("Loaded double " + name + " of type " + type + " with value " + stringValue);

                                		}
                            		}
                            		else
                            		{
                                		long longValue = stringTolong(stringValue);
                                		arglist[0] = new Long(longValue);
                                		setterMethod.invoke(dataDO, arglist);
                                		if (_detailedDebugMessages)
                                		if (log.isDebugEnabled())
                                		log.debug("Loaded long " + name + " of type " + type + " with value " + stringValue);

                            		}
                        	}
                        	else
                        	{
                            		int intValue = stringToint(stringValue);
                            		arglist[0] = new Integer(intValue);
                            		setterMethod.invoke(dataDO, arglist);
                            		if (_detailedDebugMessages)
                            		if (log.isDebugEnabled())
                            		log.debug("Loaded int " + name + "of type " + type + " with value " + stringValue);

                        	}
                    	}
                    	else
                    	{
                        	boolean booleanValue = stringToboolean(stringValue);
                        	arglist[0] = new Boolean(booleanValue);
                        	setterMethod.invoke(dataDO, arglist);
                        		if (_detailedDebugMessages)
                        		if (log.isDebugEnabled())
                        		log.debug("Loaded boolean " + name + " of type " + type + " with value " + stringValue);

                    	}
                }

		else
                {
			// The special token becomes a one-character string holding NUL. Any other value is
			// passed as parsed.
			if (stringValue.equals(SPECIAL_MA_NULL_CHAR ))
			{
				byte[] bytes = { 0 };

				stringValue = new String(bytes);

			}
                        arglist[0] = stringValue;
                        setterMethod.invoke(dataDO, arglist);
                        	if (_detailedDebugMessages)
                        if (log.isDebugEnabled())
                        log.debug("Loaded String " + name + " of type " + type + " with value " + stringValue);

                }
            }

            // Records the element for the trace before moving on, including elements that were
            // skipped.
            sb.append("elementName = " + elementName + " ; Name = " + attributeName + ", Type = " + attributeType + ", Value = " + attributeValue + '\n');
            node = node.getNextSibling();

        }
    }
    catch (RemoteException e)
    {
    	// Every checked failure is wrapped again, ApplicationException from nested calls included,
    	// so each nesting level adds one layer of wrapping.
    	throw new ApplicationException(e);
    }
    catch (ApplicationException e)
    {
    	throw new ApplicationException(e);
    }
    catch (NoSuchMethodException e)
    {
        throw new ApplicationException(e);
    }
    catch (InvocationTargetException e)
    {
      	throw new ApplicationException(e);
    }
    catch (IllegalAccessException e)
    {
      	throw new ApplicationException(e);
    }
    catch (ClassNotFoundException e)
    {
        throw new ApplicationException(e);
    }
    catch (InstantiationException e)
    {
        throw new ApplicationException(e);
    }

    // The trace holds one line per element and is written only when detailed messages and debug
    // logging are both on.
    if (_detailedDebugMessages)
    if (log.isDebugEnabled())
    {
        log.debug(sb);
    }

} // end of loadDOFromDOMElement(...) routine

        /**
         * Expects the note shape saveDO writes for lists: a root element whose first child is the
         * list's MAXMLProperty, which holds a List child with the entries.
         */
        public List loadListFromXML(String xml) throws ApplicationException, RemoteException{

                Node node = null;
		Document doc = parseXML(xml);

    		node = doc.getDocumentElement(); 

        	node = node.getFirstChild();          // <MAXMLProperty>
		List list = loadListFromDOMElement(node);

	       return list;
	}

        private List loadListFromDOMElement(Node pNode) throws ApplicationException, RemoteException
	{

        	LoggerInterface log = getLog();

		List list = new ArrayList();

      	  	try 
       		{
                	// An empty list, written as an empty List element, has no first child, so the
                	// loop does not run and an empty ArrayList is returned.
                	Node node = pNode.getFirstChild();   // <List>
			node = node.getFirstChild();  // <MAXMLProperty>

			while (null != node)
                	{
				Element e = (Element) node;
                        	String attributeName = e.getAttribute("Name");
                        	String attributeType = e.getAttribute("Type");
                        	String attributeValue = e.getAttribute("Value");

                        	String propertyType = new String(attributeType);
                        	String thisValue = new String(attributeValue);
                        	String name = new String(attributeName);

				// A DO entry is rebuilt only when its class name starts with "com.ralnoro" and the
				// class has a public no-argument constructor. String entries are read back only
				// for type "GenericString"; any other type, including Integer, throws.
				if (propertyType.startsWith("com.ralnoro"))
				{

					// The nested object is rebuilt from its own element, whose Value child holds
					// its fields, and is added to the list in saved order.
					Class cls2 = Class.forName(propertyType);
					Constructor ct = cls2.getConstructor((Class[]) null);
					Object retObj = ct.newInstance((Object[]) null);
                                        loadDOFromDOMElement((BaseDO) retObj, node);
					list.add(retObj);
				}
				else if (propertyType.equals("GenericString"))
				{
					// The value is already unescaped by the parser, so the original string comes
					// back.
					list.add(thisValue);
				}
                        	else if (propertyType.equals("Long"))
                        	{
					// Long, Date and Double entries reuse the stringTo helpers, so an empty value
					// becomes 0, null or 0.0.
					long longValue = stringTolong(thisValue);
					Long LongValue = new Long(longValue);
					list.add(LongValue);
				}
                        	else if (propertyType.equals("Date"))
                        	{
                             		Date dateValue = stringToDate(thisValue);
					list.add(dateValue);
                          	}
                        	else if (propertyType.equals("Double"))
                        	{
                                	double dblValue = stringTodouble(thisValue);
					Double DoubleValue = new Double(dblValue);
					list.add(DoubleValue);
				}
				else
				{
                                	if (log.isDebugEnabled())
					log.debug("loadListFromDOMElement - Need to handle list type of >>" + propertyType + "<< for name =  " + name );

                        		// Any other label throws, which ends the whole load that called
                        		// this method.
                        		throw new ApplicationException("IOUtil: loadListFromDOMElement - Need to handle list type of >>" + 
					propertyType + "<< for name =  " + name);
				}

				node = node.getNextSibling();
			}
		}
		catch (RemoteException e)
    		{
    			throw new ApplicationException(e);
    		}
    		catch (ApplicationException e)
    		{
    			throw new ApplicationException(e);
    		}
    		catch (NoSuchMethodException e)
    		{
	        	throw new ApplicationException(e);
    		}
    		catch (InvocationTargetException e)
    		{
      			throw new ApplicationException(e);
    		}
    		catch (IllegalAccessException e)
    		{
      			throw new ApplicationException(e);
    		}
    		catch (ClassNotFoundException e)
    		{
        		throw new ApplicationException(e);
    		}
    		catch (InstantiationException e)
    		{
        		throw new ApplicationException(e);
    		}

    		return list;
	}

        /**
         * Parses the note and hands its root element to loadArrayFromDOMElement, which searches
         * downward for the Array child.
         */
        public List loadArrayFromXML(String xml) throws ApplicationException, RemoteException{

                Node node = null;
		Document doc = parseXML(xml);

    		node = doc.getDocumentElement(); 
		List list = loadArrayFromDOMElement(node);

	       return list;
	}

	private List loadArrayFromDOMElement (Node pNode) throws ApplicationException, RemoteException
	{

		List list = new ArrayList();

      	  	try 
       		{

			String elementName = pNode.getNodeName();
                	Node node = pNode;

			// Follows first children down until an element named Array. The Array element must lie
			// on that first-child chain, as it does in the notes saveDO writes.
			while (!elementName.equals("Array"))
			{
				node = node.getFirstChild();
				elementName = node.getNodeName();
			}

                	node = node.getFirstChild();   // <MAXMLProperty>
			if (null != node)
				elementName = node.getNodeName();

			while(null != node)
                	{
				Element e = (Element) node;

				elementName = e.getNodeName();		// Should be <MAXMLProperty>
                        	String attributeName = e.getAttribute("Name");
                        	String attributeType = e.getAttribute("Type");
                        	String attributeValue = e.getAttribute("Value");

                        	String propertyType = new String(attributeType);
                        	String defaultValue = new String(attributeValue);

                        	String name = new String(attributeName);

				// Only Integer entries are accepted, matching what saveDO writes for int arrays.
				// Example: Value "7" adds 7, and an empty Value adds 0.
				if (propertyType.equals("Integer"))
				{
					int intValue = stringToint(defaultValue);
					Integer integerValue = new Integer(intValue);
					list.add(integerValue);
				}
				else
					throw new ApplicationException("IOUtil: loadArrayFromXML - Need to handle array type of >>" + 
					propertyType + "<< for name =  " + name);

				node = node.getNextSibling();
			}
		}
		catch (Throwable e)
		{
			throw e;
		}

		return list;

    	}


        /**
         * Escapes the five XML special characters. Example: it's "x" becomes it&apos;s
         * &quot;x&quot;. The argument must not be null.
         */
        private String escapeCharsForXML(String xml)
        {
                StringBuffer sbxml = new StringBuffer(xml);

                // "&" must be escaped first; otherwise the "&" in "&lt;" and the other entities
                // would be escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
                sbxml = replaceChar(sbxml, "&", "&amp;");
                sbxml = replaceChar(sbxml, "<", "&lt;");
                sbxml = replaceChar(sbxml, ">", "&gt;");

                sbxml = replaceChar(sbxml, "'", "&apos;");
                sbxml = replaceChar(sbxml, "\"", "&quot;");

                xml = sbxml.toString();

                return xml;
        }

        /**
         * Replaces every occurrence of the single character searchFor in place and returns the
         * same buffer. Example: "a<b" with "<" replaced by "&lt;" gives "a&lt;b".
         */
        private StringBuffer replaceChar(StringBuffer sbxml, String searchFor, String replaceWith)
        {
                int j = 0;
		int fromIndex = 0;

                while ((j = sbxml.indexOf(searchFor, fromIndex)) >= 0)
                {
                        // The replacement is inserted after the matched character, which is then
                        // deleted, so the replacement starts at j. Resuming past j stops the "&"
                        // of "&amp;" from being matched again endlessly. Every replacement is at
                        // least four characters long, so j+2 stays inside the inserted text and
                        // never skips an original character.
                        sbxml.insert(j+1,replaceWith);
                        sbxml.deleteCharAt(j);

			fromIndex = j+2;
                }
                return sbxml;

        }

        /**
         * A new factory and builder are created for each call, so parsing keeps no state between
         * documents. Any configuration, I/O or parse failure, a DTD in the input included, is
         * reported as ApplicationException.
         */
        private Document parseXML(String xml) throws ApplicationException, RemoteException
	{

                Document doc = null;
        	try 
       		{
    			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// The stored XML never carries a DTD, so refuse any to keep external entities out
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// Entity references are left as reference nodes rather than being replaced by their
			// expansion.
			dbf.setExpandEntityReferences(false);
		    	DocumentBuilder db = dbf.newDocumentBuilder();
			StringReader stringReader = new StringReader(xml);
			InputSource inputSource = new InputSource(stringReader);
			doc = db.parse(inputSource);
		}
        	catch (FactoryConfigurationError e)
        	{
			throw new ApplicationException("FactoryConfigurationError in IOUtil:loadDOFromXML", e);
        	}
        	catch (ParserConfigurationException e)
        	{
			throw new ApplicationException("FactoryConfigurationError in IOUtil:loadDOFromXML", e);
        	}
        	catch (IOException e)
        	{
			throw new ApplicationException("FactoryConfigurationError in IOUtil:loadDOFromXML", e);
        	}
        	catch (SAXException e)
        	{
			throw new ApplicationException("FactoryConfigurationError in IOUtil:loadDOFromXML", e);
        	}

		return doc;
	}

        /**
         * Uses toString on whatever object is stored; a missing entry returns null.
         */
        public String getStringFromMap(String name, Map mapOfAllProperties)
		throws ApplicationException, RemoteException
	{

		Object value = mapOfAllProperties.get(name);

		return (value == null ? null : value.toString());

	}

        /**
         * Each typed getter reads the entry as text and converts it with the matching stringTo
         * helper. A missing entry gives 0, 0L, 0.0, false or null; text that does not parse throws
         * NumberFormatException. Example: a map holding count -> 7 gives getintFromMap("count") ==
         * 7.
         */
        public double getdoubleFromMap(String name, Map mapOfAllProperties)
		throws ApplicationException, RemoteException
	{

		String strValue = getStringFromMap(name, mapOfAllProperties);

		return stringTodouble(strValue);

	}

        /**
         * The entry must be a millisecond count, such as 1000 or "1000"; a missing entry gives
         * null.
         */
        public Date getDateFromMap(String name, Map mapOfAllProperties)
		throws ApplicationException, RemoteException
	{

		String strValue = getStringFromMap(name, mapOfAllProperties);

		return stringToDate(strValue);
	}

        public long getlongFromMap(String name, Map mapOfAllProperties)
		throws ApplicationException, RemoteException
	{
		String strValue = getStringFromMap(name, mapOfAllProperties);

		return stringTolong(strValue);

	}

        public int getintFromMap(String name, Map mapOfAllProperties)
		throws ApplicationException, RemoteException
	{

		String strValue = getStringFromMap(name, mapOfAllProperties);

		return stringToint(strValue);
	}

        public boolean getbooleanFromMap(String name, Map mapOfAllProperties)
		throws ApplicationException, RemoteException
	{

		String strValue = getStringFromMap(name, mapOfAllProperties);

		return stringToboolean(strValue);

	}

	/**
	 * Builds a name-to-Property map suitable as the existingProperties argument of the map-based
	 * saveDO. Properties that share a name keep the later one.
	 */
	public HashMap getHashMapFromRemotePropertyList(List properties)
		throws MdException, ApplicationException 
	{

		try
		{
			HashMap properties2 = new HashMap();

			for (int i=0; i< properties.size(); i++)
			{
				Property property = (Property) properties.get(i);
				properties2.put(property.getName(), property);
			}

			return properties2;
		}

		catch (RemoteException e)
		{
			throw new ApplicationException(e);
       		}
	}

	// Determine if a folder can be deleted without iterating though the folder content.
	// The number of items visible in the folder is compared with the member count
	// obtained without security; if they match, all the content can be deleted.
	public boolean canDeleteFolder(FolderInterface omrfolder ,FolderInterface davfolder) throws RemoteException, ApplicationException
	{ 
		LoggerInterface log = getLog();
		String errorMsg = null;

		try {
			int count1 = 0;
			// Refreshing first makes the visible item count reflect the repository's current state
			// rather than cached contents.
			omrfolder.refresh();
			count1 = omrfolder.getItems().size();
			int count2 = 0;
	        	// count2 stays 0 unless the server is a metadata server, in which case the folder
	        	// can only be deleted when it shows no items at all.
	        	ServerInterface server = omrfolder.getRepository().getServer();
            		if (server instanceof MetadataServerInterface) {
				MetadataServerInterface mdServ = (MetadataServerInterface)server;
		        	count2 = mdServ.getCountNoSecurity(new FolderFilter(omrfolder.getName()), "Members");
            		}
            		
			// Equal counts mean everything in the folder is visible, so the method returns true. A
			// visible count above the unsecured count and a visible count below it both lead to
			// false, with different debug reasons.
			if (count1 == count2) {
				return true;
			}
			if (count1 > count2) {
				//just for debugging purposes
				errorMsg = "OMR has more objects then the DAV mirror";
			} else {
				errorMsg = "OMR security prevents access to some of the content in this folder";
			}
		} catch (Exception e) {
			//just for debugging purposes
			errorMsg = "Exception";
			// Any exception, the counting calls included, results in false; the detail is logged
			// only when debug logging is on.
			if (log.isDebugEnabled()) {
				log.debug(e.getLocalizedMessage(), e);
			}
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Cannot delete folder " + omrfolder.getName() + ". Reason: " + errorMsg);
		}

    	return false;
    }
	/**
	 * Filter used to get the Members of a Tree.
	 */
	private class FolderFilter extends Filter implements FilterInterface
	{
		private static final long serialVersionUID = 1L;
		String _folderName;
		/**
		 * Construct a filter using the properties specified.
		 * 
		 * @param folderName
		 *            the name of the folder to search for.
		 */
		public FolderFilter(String folderName)
		{
			// The folder name is passed through XMLUtil.normalize before getXMLSelectString places
			// it inside single quotes.
			_folderName = XMLUtil.normalize(folderName);
		}

		public String getOMRType()
		{
			// Limits the search to objects of type Tree.
			return "Tree";
		}

		public String getXMLSelectString()
		{
			// Example: folder name Reports with an empty base select gives <XMLSelect
			// Search="*[@Name='Reports'] "/> followed by a newline. The base select only matters
			// when the folder name is null, where an empty one yields an empty string.
			String baseSelect = component2Select(_component);
			StringBuffer buffer = new StringBuffer();
			if (_folderName != null || baseSelect.length() > 0)
			{
				buffer.append("<XMLSelect Search=\"*");
				if (_folderName != null)
				{
					buffer
						.append("[@Name='").append(_folderName).append('\'').append(']');
				}
				buffer.append(" \"/>\n");
			}
			return buffer.toString();
		}

	}
    
    /**
     * Retrieve businessContext id.
     * 
     * @param repository the OMR
     * @param reference the object reference
     * @return BC id
     */
    public String getBusinessContextId(RepositoryInterface repository, CIReferenceDO reference) 
    {
            // Finds the first repository object for the reference's type and id, picks its
            // metadata note and returns the _businessContextId value parsed from the note's stored
            // text. Every failure is raised as an unchecked IllegalStateException.
            String bcId = null;
            String definitionType = OMRUtil.getOMRTypeFromCIType(reference.getType());
            Filter filter = new CIPublicTypeFilter(OMRUtil.getPublicTypeTypeFromCIType(reference.getType()), reference.getId());
            // The template asks for access controls and notes; for campaign references it also
            // asks for referenced objects and group notes.
            filter.setOMRTemplate(makeTemplate(definitionType, reference.getType().equals("campaign")));
            try {
                List lbmi = repository.browseSearch(filter);
                // No matching object throws IllegalStateException naming the reference.
                if (lbmi.size() == 0)
                {   
                    throw new IllegalStateException("Error getting business context for object " + reference);
                }
                // Only the first result is used when several objects match.
                BrowseMetadataInterface bmi = (BrowseMetadataInterface) lbmi.get(0);
                Map rawDataMap = bmi.getRawData();
                List notes = (List)rawDataMap.get("Notes");
                // The note is chosen by the persistence type name, as getNoteMap explains.
                Map noteMap = getNoteMap(OMRUtil.getPersistenceTypeFromCIType(reference.getType()), notes);
                String noteStr = (String)noteMap.get("StoredText");
                Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(noteStr);
                // Returns null when the parsed metadata has no _businessContextId entry.
                bcId = (String)metadataMap.get("_businessContextId");
            } catch (RemoteException e) {
                // Checked exceptions are wrapped in the unchecked IllegalStateException, so
                // callers need no throws clause for them.
                throw new IllegalStateException("Error getting business context for object " + reference, e);
            } catch (ApplicationException e) {
                throw new IllegalStateException("Error getting business context for object " + reference, e);
            } catch (ServiceException e) {
                throw new IllegalStateException("Error getting business context for object " + reference, e);
            }
            
            return bcId;
    }
    
    public List<UserAndGroupDO> getUserAndGroupDOList(
            RepositoryInterface repository, CIReferenceDO reference) {
            String definitionType = OMRUtil.getOMRTypeFromCIType(reference.getType());
            Filter filter = new CIPublicTypeFilter(OMRUtil.getPublicTypeTypeFromCIType(reference.getType()), reference.getId());
            filter.setOMRTemplate(makeTemplate(definitionType, reference.getType().equals("campaign")));
            try {
                // Unlike getBusinessContextId, this uses search rather than browseSearch, giving a
                // MetadataInterface that MetadataPermissions can read.
                List lmi = repository.search(filter);
                if (lmi.size() == 0)
                {   
                    throw new IllegalStateException("Error getting list of permissions for object " + reference);
                }
                MetadataInterface mi = (MetadataInterface) lmi.get(0);
                // Permissions come from the first match only; no match throws
                // IllegalStateException.
                return new MetadataPermissions(mi).load();
            } catch (RemoteException e) {
                throw new IllegalStateException("Error getting list of permissions for object " + reference, e);
            } catch (ServiceException e) {
                throw new IllegalStateException("Error getting list of permissions for object " + reference, e);
            } catch (ApplicationException e) {
                throw new IllegalStateException("Error getting list of permissions for object " + reference, e);
            }
            
    }

    /**
     * MAFlow definitions take the MAFlowMetadata note, MACampaign definitions take the
     * MACampaignMetadata note, and every type also accepts MAMetadata. The result is null when no
     * note matches.
     */
    private Map getNoteMap(String definitionType, List notes) {
        Map noteMap = null;
        // The loop does not stop at a match, so when several notes qualify the last one in list
        // order wins.
        for (int i = 0; i < notes.size(); i++)
        {
            Map map = (Map)notes.get(i);
            String name = (String)map.get("Name");
            if (definitionType.equals("MAFlow") && name.equals("MAFlowMetadata"))
            {
                noteMap = map;
            }
            else if (definitionType.equals("MACampaign") && name.equals("MACampaignMetadata"))
            {
                noteMap = map;
            }
            else if (name.equals("MAMetadata"))
            {
                noteMap = map;
            }
        }
        return noteMap;
    }
    
    /**
     * Example: ("X", false) gives
     * <Templates><X><AccessControls/><Notes/></X><AccessControlEntry><Identities/></AccessControlEntry></Templates>.
     * With true, ReferencedObjects is added inside X and CustomAssociation and Group entries are
     * added before the closing tag.
     */
    private String makeTemplate(String metadataType, boolean gettingCampaigns)
    {
        StringBuffer gtemplate;
        gtemplate = new StringBuffer();
        gtemplate.append("<Templates><"); 
        gtemplate.append(metadataType);
        gtemplate.append("><AccessControls/>");
        if (gettingCampaigns)
        {
            gtemplate.append("<ReferencedObjects/>");
        }
        gtemplate.append("<Notes/></");
        gtemplate.append(metadataType);
        gtemplate.append("><AccessControlEntry><Identities/></AccessControlEntry>");
        if (gettingCampaigns)
        {
            gtemplate.append("<CustomAssociation><OwningObject/></CustomAssociation><Group><Notes/></Group>");
        }
        gtemplate.append("</Templates>");

        return gtemplate.toString();
    }
}
