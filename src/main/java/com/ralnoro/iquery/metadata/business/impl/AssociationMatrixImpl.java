/*
 * Keeps an ordered list of associations, each linking a source item to a target item with an
 * association type, together with four default association types. Lookups and removals compare
 * items and associations by reference identity (==), not by equals. The lookup, add, remove and
 * clear methods lock the association list itself while they read or change it. add, remove, clear,
 * the four default setters and replaceResource each call changeableCheck before changing anything.
 * writeDefinition stores the defaults as short attributes and the associations as the
 * "Associations" related-object list, and consumeAttributes and consumeRelatedObjects read them
 * back under the same names.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.Association;
import com.ralnoro.iquery.metadata.business.AssociationItem;
import com.ralnoro.iquery.metadata.business.AssociationLevel;
import com.ralnoro.iquery.metadata.business.AssociationMatrix;
import com.ralnoro.iquery.metadata.business.AssociationType;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AssociationMatrixImpl extends AbstractLocalizableBusinessModelObject implements AssociationMatrix {

	/**
	 * Each of the four defaults starts as DEPENDENT, which is also the value writeDefinition
	 * leaves out and consumeAttributes assumes when its attribute is absent.
	 */
	public AssociationType _defaultMeasureToMeasure = AssociationType.DEPENDENT;

	public AssociationType _defaultMeasureToCategory = AssociationType.DEPENDENT;

	public AssociationType _defaultCategoryToMeasure = AssociationType.DEPENDENT;

	public AssociationType _defaultMeasureToFilter = AssociationType.DEPENDENT;

	/**
	 * The list of all associations contained in the matrix
	 */
	private List<Association> _associationList = new ArrayList<Association>();

	/**
	 * Default constructor without a business model.
	 */
	AssociationMatrixImpl() {
		super();
	}
	
	/**
	 * Creates a matrix belonging to the given business model.
	 */
	AssociationMatrixImpl(AbstractBusinessModel businessModel) {
		super(businessModel);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#getAssociationType(com.ralnoro.iquery.metadata.business.AssociationItem, com.ralnoro.iquery.metadata.business.AssociationItem)
	 */
	public AssociationType getAssociationType(AssociationItem sourceItem, AssociationItem targetItem) {
		// The result starts as NONE, so a pair with no association reports NONE. addAssociation
		// does not reject duplicate pairs, so when several associations share the same source and
		// target, only the first in insertion order decides the result.
		AssociationType result = AssociationType.NONE;
		synchronized (_associationList) {
			for (Association association : _associationList) {
				if (association.getSourceItem() == sourceItem && association.getTargetItem() == targetItem) {
					result = association.getAssociationType();
					break;
				}
			}
			return result;
		}
	}
	
	/** 
	 * Returns all associations whose source is the given item.
	 * The default level yields an empty list.
	 */
	public List<Association> getAssociations(AssociationItem sourceItem, AssociationLevel level) {
		// The result is a new list, so adding to it or removing from it leaves the matrix
		// unchanged, although the association objects in it are the matrix's own.
		List<Association> returnList = new ArrayList<Association>();
		// Every level other than DEFAULT is handled the same way: all associations whose source is
		// the very same object are returned, in list order, whatever the level value is.
		if (level != AssociationLevel.DEFAULT) {
			synchronized (_associationList) {
				for (Association association : _associationList) {
					if (association.getSourceItem() == sourceItem) { 
						returnList.add(association);
					}
				}
			}
		}
		return returnList;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#getAssociationsBasedOn(com.ralnoro.iquery.metadata.business.AssociationItem)
	 */
	public List<Association> getAssociationsBasedOn(AssociationItem item) throws MetadataException {
		List<Association> results = new ArrayList<Association>();
		
		// The candidate list holds the item plus the parts it is built from. For example, a cube
		// with one dimension, one hierarchy of two levels and three measures gives 1 + 1 + 1 + 2 +
		// 3 = 8 entries.
		boolean isDataSource = (item instanceof DataSource); 
		List basedOnResources = new ArrayList();
		basedOnResources.add(item); // add the item itself
		
		if (isDataSource) { // if it is a datasource then add the base resources of that datasource to the item list
			// A table adds its columns. Other DataSource kinds, and items that are not data
			// sources, contribute only themselves.
			if (item instanceof DataSourceTable) {
				basedOnResources.addAll(((DataSourceTable)item).getColumns());
			} else if (item instanceof DataSourceCube) {
				DataSourceCube cubeResource = (DataSourceCube)item;
				// The cube is flattened from the top down: each dimension, then each of its
				// hierarchies, then that hierarchy's levels, and the measures come last.
				for (Iterator iter=cubeResource.getDimensions().iterator(); iter.hasNext();) {
					Dimension dim = (Dimension)iter.next();
					basedOnResources.add(dim); 
					for (Iterator hierarchyIter=dim.getHierarchies().iterator(); hierarchyIter.hasNext();) {
						Hierarchy hierarchy = (Hierarchy)hierarchyIter.next();
						basedOnResources.add(hierarchy);
						basedOnResources.addAll(hierarchy.getLevels());
					}
				}
				basedOnResources.addAll(cubeResource.getMeasures());
			}
		}
		
		// check if any of the resources used in any of the associations in the matrix is in the specified item list
		// if so then add that association to the results
		synchronized (_associationList) {
			for (Association association : _associationList) {
				List resources = null;
				// An AbstractModelItem is asked through its three-argument getResources with true,
				// and any other association through the interface's two-argument form. Both ask
				// for BusinessModelResource instances.
				if (association instanceof AbstractModelItem) {
					resources = ((AbstractModelItem)association).getResources(BusinessModelResource.class, 65535, true); // get all resources
				} else {
					resources = association.getResources(BusinessModelResource.class, 65535); // get all resources
				}
				// The break adds each association at most once, at its first matching candidate.
				// Matching uses the contains method of the returned resource list.
				for (Iterator iter=basedOnResources.iterator(); iter.hasNext();) {
					Object basedOnResource = iter.next();
					if (resources.contains(basedOnResource)) {
						results.add(association);
						break;
					}
				}
			}
		}
		return results;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#removeAssociation(com.ralnoro.iquery.metadata.business.Association)
	 */
	public void removeAssociation(Association associationToRemove) {
		// changeableCheck runs before the list is locked, so a matrix that cannot be changed is
		// checked before anything is removed.
		changeableCheck();
		synchronized (_associationList) {
			Iterator<Association> it = _associationList.iterator();
			while (it.hasNext()) {
				Association association = it.next();
				// Only the first occurrence of this exact association object is removed. An equal
				// but different association object stays in the list.
				if (association == associationToRemove) {
					it.remove();
					break;
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#removeAssociation(com.ralnoro.iquery.metadata.business.AssociationItem, com.ralnoro.iquery.metadata.business.AssociationItem)
	 */
	public List<Association> removeAssociation(AssociationItem sourceItem, AssociationItem targetItem) {
		changeableCheck();
		List<Association> removedAssociations = new ArrayList<Association>();
		synchronized (_associationList) {
			Iterator<Association> it = _associationList.iterator();
			while (it.hasNext()) {
				Association association = it.next();
				// Unlike the single-association overload, this removes every association with
				// exactly this source and target. The returned list is empty when none match.
				if (association.getSourceItem() == sourceItem && association.getTargetItem() == targetItem) {
					removedAssociations.add(association);
					it.remove();
				}
			}
		}
		return removedAssociations;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#clear()
	 */
	public void clear() {
		changeableCheck();
		synchronized (_associationList) {
			_associationList.clear();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#addAssociation(com.ralnoro.iquery.metadata.business.AssociationItem, com.ralnoro.iquery.metadata.business.AssociationItem, com.ralnoro.iquery.metadata.business.AssociationType)
	 */
	public void addAssociation(AssociationItem item1, AssociationItem item2, AssociationType type) {
		changeableCheck();
		synchronized (_associationList) {
			// A new AssociationImpl is created on every call, with no duplicate check. Adding the
			// same pair twice leaves two entries, and getAssociationType then reports the first
			// one.
			_associationList.add(new AssociationImpl(item1, item2, type));
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#getDefaultMeasureToMeasureType()
	 */
	public AssociationType getDefaultMeasureToMeasureType() {
		return _defaultMeasureToMeasure;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#getDefaultMeasureToCategoryType()
	 */
	public AssociationType getDefaultMeasureToCategoryType() {
		return _defaultMeasureToCategory;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#getDefaultCategoryToMeasureType()
	 */
	public AssociationType getDefaultCategoryToMeasureType() {
		return _defaultCategoryToMeasure;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#getDefaultMeasureToFilterType()
	 */
	public AssociationType getDefaultMeasureToFilterType() {
		return _defaultMeasureToFilter;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#setDefaultMeasureToMeasureType(com.ralnoro.iquery.metadata.business.AssociationType)
	 */
	public void setDefaultMeasureToMeasureType(AssociationType defaultMeasureToMeasure) {
		changeableCheck();
		_defaultMeasureToMeasure = defaultMeasureToMeasure;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#setDefaultMeasureToCategoryType(com.ralnoro.iquery.metadata.business.AssociationType)
	 */
	public void setDefaultMeasureToCategoryType(AssociationType defaultMeasureToCategory) {
		changeableCheck();
		_defaultMeasureToCategory = defaultMeasureToCategory;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#setDefaultCategoryToMeasureType(com.ralnoro.iquery.metadata.business.AssociationType)
	 */
	public void setDefaultCategoryToMeasureType(AssociationType defaultCategoryToMeasure) {
		changeableCheck();
		_defaultCategoryToMeasure = defaultCategoryToMeasure;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.business.AssociationMatrix#setDefaultMeasureToFilterType(com.ralnoro.iquery.metadata.business.AssociationType)
	 */
	public void setDefaultMeasureToFilterType(AssociationType defaultMeasureToFilter) {
		changeableCheck();
		_defaultMeasureToFilter = defaultMeasureToFilter;
	}

	
	/***** Methods defined in super classes *****/
	@Override
	protected String getDefaultIDPrefix() {
		return "AMI_";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(
			@SuppressWarnings("rawtypes") List intoList) {
		// The matrix reports its associations as the items it directly references, in list order.
		intoList.addAll(_associationList);
	}

	@Override
	protected String getDefinitionElementName() {
		return "AssociationMatrix";
	}

	@Override
	protected void replaceDirectReferences(Object oldObject, Object newObject) {
		// References are swapped only inside the association list. The four default types are not
		// touched.
		replaceInList(_associationList, oldObject, newObject);
	}
	
    @Override
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model) throws MetadataException {
    	// The three-argument form always asks for recursive replacement.
    	replaceResource(oldResource, newResource, model, true);
    }
    
	@Override
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model, boolean recursive) throws MetadataException {
		changeableCheck();
		// An unresolved matrix, or one with no associations, is left as it is. Otherwise each
		// association does its own replacement and receives the recursive flag. changeableCheck
		// has already run even when nothing is replaced.
		if (!isUnresolved() && !_associationList.isEmpty()) {
			for (Association association : _associationList) {
				association.replaceResource(oldResource, newResource, model, recursive);
	        }
		}
	}

	protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
		super.writeDefinition(thisElement, writingContext);
		
    	// The writing context is given VERSION_93a before the default-type attributes are written.
    	writingContext.adjustModelVersion(ModelVersion.VERSION_93a);
    	// Only non-DEPENDENT defaults are written. Because consumeAttributes maps a missing
    	// attribute back to DEPENDENT, every default survives a write and read. Attribute order
    	// does not matter, since reading looks each one up by name.
    	if (_defaultMeasureToMeasure != AssociationType.DEPENDENT) {
        	IQModelImplUtilities.setAttr(thisElement, "dMM", _defaultMeasureToMeasure.toString());
    	}
    	if (_defaultCategoryToMeasure != AssociationType.DEPENDENT) {
        	IQModelImplUtilities.setAttr(thisElement, "dCM", _defaultCategoryToMeasure.toString());
    	}
    	if (_defaultMeasureToCategory != AssociationType.DEPENDENT) {
        	IQModelImplUtilities.setAttr(thisElement, "dMC", _defaultMeasureToCategory.toString());
    	}
    	if (_defaultMeasureToFilter != AssociationType.DEPENDENT) {
        	IQModelImplUtilities.setAttr(thisElement, "dMF", _defaultMeasureToFilter.toString());
    	}
		// The related-object list name must match the "Associations" name used by
		// consumeRelatedObjects.
		writeRelatedObjects(_associationList, thisElement, writingContext, "Associations");
	}

	@Override
	public void consumeAttributes(AttributesProvider attrsHolder) throws SAXException {
		super.consumeAttributes(attrsHolder);
		// Each default is read by attribute name. Text that is present is turned back with
		// AssociationType.valueOf, the counterpart of the toString used when writing.
		String value = attrsHolder.consumeAttr("dMM");
		if (value == null) {
			_defaultMeasureToMeasure = AssociationType.DEPENDENT;
		} else {
			_defaultMeasureToMeasure = AssociationType.valueOf(value);
		}
		value = attrsHolder.consumeAttr("dMC");
		if (value == null) {
			_defaultMeasureToCategory = AssociationType.DEPENDENT;
		} else {
			_defaultMeasureToCategory = AssociationType.valueOf(value);
		}
		value = attrsHolder.consumeAttr("dCM");
		if (value == null) {
			_defaultCategoryToMeasure = AssociationType.DEPENDENT;
		} else {
			_defaultCategoryToMeasure = AssociationType.valueOf(value);
		}
		value = attrsHolder.consumeAttr("dMF");
		if (value == null) {
			_defaultMeasureToFilter = AssociationType.DEPENDENT;
		} else {
			_defaultMeasureToFilter = AssociationType.valueOf(value);
		}
	}

	@Override
	public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
		super.consumeRelatedObjects(riHolder);
		// The consumed list replaces the field outright instead of being added to it, so any
		// associations held before loading are dropped.
		_associationList = riHolder.consumeObjects("Associations", Association.class);
	}

	/***** Methods added to use location aware objects *****/
	public PropertyList getLocalizableProperties(Locale locale) throws MetadataException {
    	// the matrix has no localizable properties
		return null;
    }
    
    public void setLocalizableProperties(Locale locale, PropertyMap locProperties) throws MetadataException {
    	// the matrix has no localizable properties
    }

}
