package com.ralnoro.analytics.simulation.block.des.bucket;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DataCollectorBlock;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.schedule.Scheduler;
import com.ralnoro.analytics.simulation.utility.SimConstants;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgObsSelection;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;

/**
 * A Bucket is an entity sink with a local data model. 
 * Each entity that flows into the bucket creates a observation in the 
 * bucket's data model containing data extracted from the entity attributes. 
 * This data model can later be trasfered to another process (such as a statistics block).
 */
public class Bucket 
	extends DataCollectorBlock.Accumulative
{
	public static final String BLOCK_NAME = "Bucket";
	public static final String IN_ENTITY = "InEntity";
	public static final String IN_CLEAR_DATA = "InClearData";
	public static final String OUT_ENTITY = "OutEntity";
	public static final String OUT_DATA = "OutData";
	public static final String OUT_LATEST_AGE = "OutLatestAge";
	private static final int DEFAULT_CAPACITY = 10000; 
	private static final String CURRENT_TIME = "Time";
	private static final String ENTITY_AGE = "Age";
	private static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
	private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";
	private static final String INVALID_CAPACITY_MSG = "capacity.must.be.positive.log.txt";
	private static final String INVALID_ATTRIBUTE_INFO_MSG = "invalid.attribute.info.log.txt";
	private static final String MUST_BE_INACTIVE_MSG = "must.be.inactive.log.txt";
	private static final String UPDATE_MSG = "update.log.txt";
	private static final String DELETE_MSG = "delete.log.txt";
	private static final String CANNOT_CHANGE_TYPE_MSG = "cannot.change.type.log.txt";
	private static final String EXCEEDED_CAPACITY_MSG = "exceeded.capacity.log.txt";
	public static final String UPDATING_DATAMODEL_MSG = "updating.datamodel.trace.txt";
	public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";
	
	public static enum CollectionPolicy { FULL, SELECTED, EXCLUDED }

	/**
	 * Holds AttributeInfo entries, and names are kept unique by addAttribute.
	 */
	private Vector _attrsInfo = new Vector();
	private int _capacity = DEFAULT_CAPACITY;
	private int _ageIndex = -1;
	private int _timeIndex = -1;
	private boolean _autoSave;
	private CollectionPolicy _collectionPolicy = CollectionPolicy.SELECTED;

	protected InPort _inEntity;
	protected OutPort _outData;
	protected OutPort _outEntity;
	protected OutPort _outLatestAge;

	/**
	 * Creates a new instance of Bucket with name "Bucket"
	 */
	public Bucket()
	{
		this(BLOCK_NAME);
	}

	/**
	 * Creates a new instance of Bucket
	 * @param   name String block name
	 *
	 */
	public Bucket(String name)
	{
		super(name);
		initializeBlock();
	}

	protected void initializeBlock()
	{
		// Time and Age are registered first, so a fresh bucket holds them at positions 0 and 1.
		AttributeInfo attrInfo = addAttribute(CURRENT_TIME, "Number");
		if (attrInfo != null) _timeIndex = attrInfo.getIndex();
		attrInfo = addAttribute(ENTITY_AGE, "Number");
		if (attrInfo != null) _ageIndex = attrInfo.getIndex();
		
		addInPort(_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY));
		addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));
		addOutPort(_outData = new DefaultOutPort(OUT_DATA, new Port.ValueType("DataModel", DataModel.class)));
		addOutPort(_outLatestAge = new DefaultOutPort(OUT_LATEST_AGE, Port.NUMBER));
		
		_autoSave = false;
	}

	/**
	 * Sets the maximum number of observations
	 * in the data model. When the number of pushed
	 * entities is larger than the capacity, the
	 * new observations will override existing 
	 * observations (starting with the oldests).
	 * @param capacity the maximum number of observations
	 */
	@Override
	@FactorDescription(name = "Capacity", role=FactorRoleType.CONTINUOUS, 
			type=FactorValueType.INTEGER, valueLevels={"1","0x7fffffff"},
			defaultValue=""+DEFAULT_CAPACITY)
	public void setCapacity(int capacity)
	{
		if (capacity <= 0)
		{
			String msg = getResourceString(INVALID_CAPACITY_MSG);
			if (getExperiment() == null)
			{
				throw new IllegalArgumentException(msg);
			}
			else
			{
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
				return;
			}
		}
		
		// Rows are trimmed only when shrinking below the number of entities already recorded. With
		// 50 recorded and a new capacity of 20, rows 20 through 49 are deleted.
		if ( (capacity < _capacity) && (capacity < _count) && (_dataModel != null))
		{
			int numCurrentObs = _dataModel.getNumObs();
			
			// Delete data after new capacity
			if (numCurrentObs > 0)		
			{
				_dataModel.deleteObs(capacity, _dataModel.getNumObs()-1);
			}
		}
		
		_capacity = capacity;
	}

	/**
	 * Returns the maximum number of observations
	 * in the data model.
	 * @return the capacity 
	 */
	@Override
	public int getCapacity()
	{
		return _capacity;
	}

	/**
	 * Initializes the block for execution
	 * @see com.ralnoro.analytics.simulation.block.Block.preRun
	 */
	@Override
	public void preRun()
	{
		super.preRun();
		// The latest age reads NaN until the first entity is recorded.
		_outLatestAge.setValue(new Double(Double.NaN));
	}

	/**
	 * Updates data model using the	data model information
	 * @see com.ralnoro.analytics.simulation.block.DataCollectorBlock.createDataModel
	 */
	@Override
	protected void createDataModel()
	{
		super.createDataModel();
		for (int i=0; i < _attrsInfo.size(); i++)
		{
			AttributeInfo attrInfo = (AttributeInfo)_attrsInfo.get(i);
			// An attribute that cannot be mapped gets no data model index (-1); the others are
			// still mapped. Time and Age take their new column indexes.
			int varIdx = addAttributeToDataModel(attrInfo);
			if (CURRENT_TIME.equals(attrInfo.getName())) _timeIndex = varIdx;
			else if (ENTITY_AGE.equals(attrInfo.getName())) _ageIndex = varIdx;
			if (varIdx < 0)
			{
				String msg = getResourceString(INVALID_ATTRIBUTE_INFO_MSG);
				if (getExperiment() != null)
				{
					getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
					attrInfo.setIndex(-1);
				}
				else
				{
					throw new IllegalArgumentException(msg);
				}
			}
		}
	}	
	
	/**
	 * Changes the data collection policy (e.g. FULL, SELECTED)
	 * @param policy the collection policy 
	 */
	public void setCollectionPolicy(CollectionPolicy policy)
	{
		_collectionPolicy = policy;
		// Switching to FULL restores Time and Age if they were deleted. Other policies remove
		// nothing.
		if (CollectionPolicy.FULL.equals(_collectionPolicy))
		{
			if (findAttribute(CURRENT_TIME) == null) 
			{
				AttributeInfo attrInfo = addAttribute(CURRENT_TIME, "Number");
				if (attrInfo != null) _timeIndex = attrInfo.getIndex();
			}
			if (findAttribute(ENTITY_AGE) == null) 
			{
				AttributeInfo attrInfo = addAttribute(ENTITY_AGE, "Number");
				if (attrInfo != null) _ageIndex = attrInfo.getIndex();
			}
		}
	}	

	/**
	 * Returns the data collection policy (e.g. FULL, SELECTED)
	 * @return the collection policy 
	 */
	public CollectionPolicy getCollectionPolicy()
	{
		return _collectionPolicy;
	}	
	
	/**
	 * Returns a vector with the attribute definitions
	 * @return the attributes vector
	 * @see com.ralnoro.analytics.simulation.entity.AttributeInfo
	 */
	public Vector getAttributes()
	{
		// The internal vector itself is returned, so changes by the caller alter the bucket's
		// attributes.
		return _attrsInfo;
	}
	
	/**
	 * Sets the internal attribute vector
	 * @param attrsVector the attribute vector
	 * @see com.ralnoro.analytics.simulation.entity.AttributeInfo
	 */
	public void setAttributes(Vector attrsVector)
	{
		// Time and Age are always re-registered first. Any Time or Age entries in attrsVector are
		// therefore rejected by addAttribute as duplicates.
		deleteAllAttributes();
		AttributeInfo attrInfo = addAttribute(CURRENT_TIME, "Number");
		if (attrInfo != null) _timeIndex = attrInfo.getIndex();
		attrInfo = addAttribute(ENTITY_AGE, "Number");
		if (attrInfo != null) _ageIndex = attrInfo.getIndex();
		
		if ((attrsVector == null) || (attrsVector.size() < 1) )
		{
			return;
		}
		
		for (int i=0; i < attrsVector.size(); i++)
		{
			attrInfo = (AttributeInfo)attrsVector.get(i);
			addAttribute(attrInfo);
		}
	}

	/**
	 * Adds an attribute definition to the bucket
	 * @param name the attribute name
	 * @param type the attribute type ("Number" or "String" or "Object")
	 * @return the new AttributeInfo, null if the type or name is invalid or if the name is not unique
	 */
	public AttributeInfo addAttribute(String name, String type)
	{
		if (name == null) return null;
		String trimName = name.trim();
		if (trimName.length() == 0) return null;
		
		if (!AttributeNameUtilities.validName(trimName))
		{
			if (getExperiment() != null)
			{
				AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
			}
			
			return null;
		}
			
		if (findAttribute(trimName) != null)
		{
			if (getExperiment() != null)
			{
				AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
			}
			
			return null;
		}
		
		boolean validType =  false;
		Object defValue = null;
		if ("Number".equals(type)) 
		{		
			defValue = SimConstants.ZERO;
			validType = true;
		}
		else if ("String".equals(type))
		{
			defValue = "text";
			validType = true;
		}
		else if ("Object".equals(type)) 
		{
			defValue = null;
			validType = true;
		}

		if (!validType) return null;
		
		AttributeInfo attrInfo = new AttributeInfo(trimName, type, defValue);
		// Until createDataModel runs, the index is the position in _attrsInfo.
		// addAttributeToDataModel later replaces it with the data model variable index.
		if (_attrsInfo.add(attrInfo)) attrInfo.setIndex(_attrsInfo.indexOf(attrInfo));
		
		return attrInfo;
	}

	/**
	 * Adds an AttributeInfo to the internal attribute vector
	 * @param attrInfo  the AttributeInfo object
	 */
	public AttributeInfo addAttribute(AttributeInfo attrInfo)
	{
		String name = attrInfo.getName();
		// Unlike the String overload, the name is not trimmed, and a null name is not guarded
		// against.
		if (name.length() < 1) return null;
		
		if (!AttributeNameUtilities.validName(name))
		{
			if (getExperiment() != null)
			{
				AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
			}
			
			return null;
		}
		
		if (findAttribute(name) != null)
		{
			if (getExperiment() != null)
			{
				AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
			}
			
			return null;
		}
			
		String type = attrInfo.getType();
		boolean validType =  false;
		if ("Number".equals(type)  || "String".equals(type) ||
			"Object".equals(type))  validType = true;

		if (!validType) return null;
		_attrsInfo.add(attrInfo);
		// The caller's existing index is kept, and the Time and Age indices are taken from it.
		if (attrInfo.getName().equals(CURRENT_TIME))
		{
			_timeIndex = attrInfo.getIndex();
		}
		else if (attrInfo.getName().equals(ENTITY_AGE))
		{
			_ageIndex = attrInfo.getIndex();
		}
		return attrInfo;
	}
	
	private int addAttributeToDataModel(AttributeInfo attrInfo)
	{
		int newVarIdx = -1;
		if (attrInfo == null) return newVarIdx;
		
		String attrName = attrInfo.getName();
		String attrType = attrInfo.getType();
		
		int varIndex;
		// An existing variable is reused only when its type matches. A mismatch returns -1, which
		// makes createDataModel log and stop, or throw when there is no experiment.
		if ((varIndex = _dataModel.findVarIndex(attrName)) >= 0)
		{
			String varType = _dataModel.getVarType(varIndex);
			// These type strings must match the data model's variable type names exactly as
			// written here.
			if ( ("Number".equals(attrType) && "Numeric Variable".equals(varType)) ||
				 ("String".equals(attrType) && "Charater Variable".equals(varType)) ||
				 ("Object".equals(attrType) && "Generic Object Variable".equals(varType)) )
			{
				attrInfo.setIndex(varIndex);
				newVarIdx = varIndex;
			}

			return newVarIdx;
		}

		String varType;
		if ("Number".equals(attrType)) 
		{		
			varType = "Numeric Variable";
		}
		else if ("String".equals(attrType))
		{
			varType = "Charater Variable";
		}
		else if ("Object".equals(attrType))
		{
			varType = "Generic Object Variable";
		}
		else return newVarIdx;
		
		// New variables are always appended after the existing ones.
		newVarIdx = _dataModel.getNumVars();
		_dataModel.addVars(newVarIdx, 1, varType);
		_dataModel.setVarName(newVarIdx, attrName);
		attrInfo.setIndex(newVarIdx);
		
		return newVarIdx;
	}
	
	/**
	 * Updates the contents of the specified AttributeInfo.
	 * If there is no such attribute, it is added.
	 * @param attrInfo the AttributeInfo
	 * @return true on success; false on failure (the attribute cannot be added, the new type does not match the current type, the new name is invalid or not unique)
	 * @throws IllegalStateException if a simulation is executing
	 */
	public boolean updateAttribute(AttributeInfo attrInfo)
		throws IllegalStateException
	{
		if (attrInfo == null) return false;
		AttributeInfo curAttrInfo;
		// Lookup is by id, so an entry is matched even when attrInfo carries a new name.
		if ( (curAttrInfo = findAttribute(attrInfo.getId()))  == null)
		{
			if ( (curAttrInfo = addAttribute(attrInfo))  == null)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		
		// With an experiment present, the inactive rule is only logged and the update still
		// proceeds.
		if (isActive())
		{
			String msg = getResourceString(MUST_BE_INACTIVE_MSG, 
							getResourceString(UPDATE_MSG));
			if (getExperiment() == null)
			{
				throw new IllegalStateException(msg);
			}
			else
			{
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
			}
		}
		
		if (!curAttrInfo.getType().equals(attrInfo.getType()))
		{
			if (getExperiment() != null)
			{
				String msg = getResourceString(CANNOT_CHANGE_TYPE_MSG);
				getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
			}
			
			return false;
		}

		// The new name is trimmed before validation and stored trimmed in both objects.
		String newName = attrInfo.getName().trim();
		if (!AttributeNameUtilities.validName(newName))
		{
			if (getExperiment() != null)
			{
				AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
			}
			
			return false;
		}
		String oldName = curAttrInfo.getName();
		if (!oldName.equals(newName))
		{
			if (findAttribute(newName) != null)
			{
				if (getExperiment() != null)
				{
					AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
				}
				
				return false;
			}
			
			curAttrInfo.setName(newName);
			attrInfo.setName(newName);
			int index;
			// The rename uses the index held by the passed attrInfo, and only when it has been
			// mapped to a data model variable.
			if ((_dataModel != null) && (index = attrInfo.getIndex()) >= 0)
			{
				_dataModel.setVarName(index, newName);
			}
		}
		return true;
	} 

	/**
	 * Returns the AttributeInfo with the specified name
	 * @param attrName the AttributeInfo name
	 * @return the AttributeInfo, null if a failure occurs
	 */
	protected AttributeInfo findAttribute(String attrName)
	{
		// attrName must not be null. Callers trim it first.
		if (attrName.length() < 1) return null;
		for (int i=0; i < _attrsInfo.size(); i++)
		{
			AttributeInfo attrInfo = (AttributeInfo)_attrsInfo.get(i);
			if (attrName.equals(attrInfo.getName()))  
			{
				return attrInfo;
			}
		}
		return null;
	}

	/**
	 * Returns the AttributeInfo with the specified Id
	 * @param attrId the AttributeInfo Id
	 * @return the AttributeInfo, null if a failure occurs
	 */
	protected AttributeInfo findAttribute(int attrId)
	{
		// Negative ids never match any attribute.
		if (attrId < 0) return null;
		for (int i=0; i < _attrsInfo.size(); i++)
		{
			AttributeInfo attrInfo = (AttributeInfo)_attrsInfo.get(i);
			if (attrId == attrInfo.getId()) 
			{
				return attrInfo;
			}
		}
		return null;
	}

	/**
	 * Deletes the AttributeInfo with the specified name
	 * @param name the AttributeInfo name
	 * @return true if successful, false is there is no such attribute
	 * @throws IllegalStateException is a simulation is executing
	 */
	public boolean deleteAttribute(String name)
	{
		if (isActive())
		{
			String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(DELETE_MSG));
			if (getExperiment() == null)
			{
				throw new IllegalStateException(msg);
			}
			else
			{
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
			}
		}
		if (name == null) return false;
		String trimName = name.trim();
		if (trimName.length() == 0) return false;

		for (int i=0; i < _attrsInfo.size(); i++)
		{
			AttributeInfo attrInfo = (AttributeInfo)_attrsInfo.get(i);
			if (trimName.equals(attrInfo.getName()))
			{
				int index;
				if ( (index = attrInfo.getIndex()) >= 0)
				{
				}
				_attrsInfo.remove(attrInfo);
				if (trimName.equals(CURRENT_TIME))
				{
					_timeIndex = -1;
				}
				else if (trimName.equals(ENTITY_AGE))
				{
					_ageIndex = -1;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes the AttributeInfo with the specified index
	 * @param index the AttributeInfo index
	 * @return true if successful, false is there is no such attribute
	 * @throws IllegalStateException is a simulation is executing
	 */
	public boolean deleteAttribute(int index)
	{
		if (isActive())
		{
			String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(DELETE_MSG));
			if (getExperiment() == null)
			{
				throw new IllegalStateException(msg);
			}
			else
			{
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
			}
		}
		if (index < 0) return false;

		for (int i=0; i < _attrsInfo.size(); i++)
		{
			AttributeInfo attrInfo = (AttributeInfo)_attrsInfo.get(i);
			if (index == attrInfo.getIndex())
			{
				_attrsInfo.remove(attrInfo);
				String attrName = attrInfo.getName();
				if (attrName.equals(CURRENT_TIME))
				{
					_timeIndex = -1;
				}
				else if (attrName.equals(ENTITY_AGE))
				{
					_ageIndex = -1;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Deletes the specified AttributeInfo
	 * @param attrInfo the AttributeInfo to be deleted
	 * @return true if successful, false is there is no such attribute
	 * @throws IllegalStateException is a simulation is executing
	 */
	public boolean deleteAttribute(AttributeInfo attrInfo)
	{
		if (isActive())
		{
			String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(DELETE_MSG));
			if (getExperiment() == null)
			{
				throw new IllegalStateException(msg);
			}
			else
			{
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
			}
		}
		if (attrInfo == null) return false;
		int id = attrInfo.getId();
		for (int i=0; i < _attrsInfo.size(); i++)
		{
			AttributeInfo curAttrInfo = (AttributeInfo)_attrsInfo.get(i);
			if (id == curAttrInfo.getId())
			{
				int index;
				if ( (index = attrInfo.getIndex()) >= 0)
				{
				}
				_attrsInfo.remove(curAttrInfo);
				String attrName = curAttrInfo.getName();
				if (attrName.equals(CURRENT_TIME))
				{
					_timeIndex = -1;
				}
				else if (attrName.equals(ENTITY_AGE))
				{
					_ageIndex = -1;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Deletes all attributes
	 * @throws IllegalStateException is a simulation is executing
	 */
	public void deleteAllAttributes()
	{
		// The clear below guarantees the vector ends up empty whatever the loop removes.
		for (int i=0; i < _attrsInfo.size(); i++)
		{
			AttributeInfo attrInfo = (AttributeInfo)_attrsInfo.get(i);
			deleteAttribute(attrInfo);
		}
		_ageIndex = -1;
		_timeIndex = -1;
		_attrsInfo.clear();
	}
	
	 protected void updateDataModel(int obsIndex, Entity entity)
	{
		if ((obsIndex < 0) || (entity == null))
		{
			return;
		}
		
		// Age is the elapsed time since the entity's BirthTime attribute. A current time of 12.5
		// and a birth time of 10 give an age of 2.5.
		int ageAttrIdx = entity.getAttributeIndex("BirthTime");
		double birthTime = entity.getDoubleValue(ageAttrIdx);
		double currentTime = getExperiment().getCurrentTime();
		double age = currentTime - birthTime;
		if (_timeIndex >= 0) _dataModel.setValue(_timeIndex, obsIndex, currentTime);
		if (_ageIndex >= 0) 
		{
			_dataModel.setValue(_ageIndex, obsIndex, age);
			// The latest age is pushed only when something is connected to the port.
			if (_outLatestAge.getConnectionCount() > 0)
			{
				_outLatestAge.push(new Double(age));
			}
		}
		
		switch(getCollectionPolicy())
		{
			case FULL:
				for (int attrIdx=0; attrIdx < entity.getAttributeCount(); attrIdx++)
				{
					// The entity Id attribute is never recorded under FULL.
					if (entity.getType().getAttributeIndex("Id") == attrIdx) 
					{
						continue;
					}
					String attrName = entity.getType().getAttributeName(attrIdx);
					
					int varIdx = _dataModel.findVarIndex(attrName);
					// Under FULL, columns are created on first sight of an attribute name. Any
					// type other than Number or String becomes a generic object column.
					if (varIdx < 0)
					{
						varIdx = _dataModel.getNumVars();
						String attrType = entity.getType().getAttributeType(attrIdx);
						String varType;
						if ("Number".equals(attrType)) 
						{		
							varType = "Numeric Variable";
						}
						else if ("String".equals(attrType))
						{
							varType = "Charater Variable";
						}
						else 
						{
							varType = "Generic Object Variable";
						}
						_dataModel.addVars(varIdx, 1, varType);
						_dataModel.setVarName(varIdx, attrName);
					}
					
					// A value the data model rejects is dropped, leaving the cell as it was.
					try
					{
						_dataModel.setValue(varIdx, obsIndex, entity.getAttribute(attrIdx));
					}
					catch (Exception ex) {}
				}
				break;
			// EXCLUDED is handled exactly like SELECTED here.
			default:	// CollectionPolicy.SELECTED, CollectionPolicy.EXCLUDED
				for (int i=0; i < _attrsInfo.size(); i++)
				{
					AttributeInfo attrInfo = (AttributeInfo)_attrsInfo.get(i);
					int eIndex;
					String attrName;
					
					// Only attributes the entity has, with the same type, are written. The column
					// comes from attrInfo.getIndex(), which createDataModel has set to the data
					// model variable index.
					if ( (attrInfo.getIndex() >= 0) && ((attrName = attrInfo.getName())!= null) &&
					     ((eIndex = entity.getAttributeIndex(attrName)) >= 0) && 
				          attrInfo.getType().equals(entity.getAttributeType(eIndex)) )
					{
						_dataModel.setValue(attrInfo.getIndex(), obsIndex, entity.getAttribute(eIndex));
					}
				}
				break;
		}
	 }
	
	/**
	 * Receives Control Messages on the Entity InPort 
	 * @param msg the control message
	 */
	public void onInEntity(Message msg)
	{

		Entity entity = BlockUtilities.findPushedEntity(msg, _inEntity);
		if (entity != null)
		{
			// The bucket takes ownership before recording, and keeps it if no downstream block
			// accepts the entity.
			entity.setOwner(this);
			
			// _count only grows, so this warning is logged once, when the first entity arrives
			// after the bucket filled up and the ring starts overwriting.
			if (_count == getCapacity())
			{				
				String logMsg = getResourceString(EXCEEDED_CAPACITY_MSG);
				if (getExperiment() != null)
				{
					getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, logMsg, this));
				}
			}
			
			// Slots form a ring over the capacity. With capacity 3, the fourth entity (_count 3)
			// gets slot 0 and the fifth gets slot 1, so each new observation overwrites the oldest
			// one.
			int obsIndex = (_count < getCapacity())? _count : _count % getCapacity();
			
			// A slot past the current end is appended at the end instead. After onInClearData
			// empties the model, _count is not reset, so with capacity 3 and _count 4 the computed
			// slot 1 becomes row 0. This keeps the rows contiguous.
			if (obsIndex >= _dataModel.getNumObs())
			{
				obsIndex = _dataModel.getNumObs();
				_dataModel.addObs(obsIndex, 1);
			}
			else
			{
				// A reused row may still be marked selected from its previous entity, so the
				// selection is cleared before the row is overwritten.
				SgObsSelection prop = (SgObsSelection)_dataModel.getObsPropertyModel("Obs Selection"); 
				if (prop.isSelected(obsIndex)) 
				{
					prop.clear(obsIndex);
				}
			}
			
			if (getExperiment().getTracer().isEnabled())
			{
				getExperiment().getTracer().trace(this, getResourceString(UPDATING_DATAMODEL_MSG, new Integer(entity.getId())), entity);
			}
			
			updateDataModel(obsIndex , entity);
			
			_count++;

			// A null result means no downstream block took the entity, so it is disposed here.
			if (null == BlockUtilities.pushEntityOut(
				entity, 
				new OutPort[] { _outEntity }, 
				getExperiment().getCurrentTime(), 
				msg))
			{
				BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, entity);
				getExperiment().disposeEntity(entity);
			}
		}
		else if ((msg != null) && !"push".equals(msg.getType()))
		{
			// If the message is not an entity push then
			// pass it on to the downstream blocks
			_outEntity.fireMessageDownstream(msg);
		}
	}
	
	/**
	 * Receives Control Messages on the Entity OutPort 
	 * @param msg the control message
	 */
	public void onOutEntity(Message msg)
	{
		// A null message is treated as a pull. Unlike the push path, no capacity warning or trace
		// is emitted.
		if ((msg == null) || "pull".equals(msg.getType()))
		{
			Entity entity = (Entity)_inEntity.pull(msg);
			if (entity != null)
			{
				entity.setOwner(this);
				
				int obsIndex = (_count < getCapacity())? _count : _count % getCapacity();
	
				if (obsIndex >= _dataModel.getNumObs())
				{
					obsIndex = _dataModel.getNumObs();
					_dataModel.addObs(obsIndex, 1);
				}
				else
				{
					SgObsSelection prop = (SgObsSelection)_dataModel.getObsPropertyModel("Obs Selection"); 
					if (prop.isSelected(obsIndex)) 
					{
						prop.clear(obsIndex);
					}
				}
				
				updateDataModel(obsIndex , entity);
				_count++;
			}
			// The pulled value is passed on even when it is null, so the puller sees that nothing
			// was available.
			_outEntity.setValue(entity);
		}
		else
		{
			// If the message is not an entity pull then
			// pass it on to the upstream blocks
			_inEntity.fireMessageUpstream(msg);
		}
		
	}

	/**
	 * Receives Control Messages on the Clear InPort
	 * @param msg the control message
	 */
	@Override
	@PortMessageHandler(portNames={"InClearData"})
	public void onInClearData(Message msg)
	{
		// A null message means the value is read directly from the clear port. Any non-null value
		// other than Boolean.FALSE deletes every observation, but _count keeps its value.
		if ((msg == null) || "push".equals(msg.getType()))
		{
			// The cookie carries the clear flag on a push.
			Object value = (msg == null)?_inClear.getValue():msg.getCookie();
			if ((value == null) || Boolean.FALSE.equals(value))
			{
			}
			else
			{
				if (_dataModel == null) return;
				int numObs = _dataModel.getNumObs();
				if (numObs > 0)		
				{
					_dataModel.deleteObs(0, numObs-1);
				}
			}
			
			if (msg != null) msg.setReturnType("notify");
		}
		else if ("want_to_push".equals(msg.getType()))
		{
			// Answering need_to_pull makes the sender pull the clear value rather than push it.
			msg.setReturnType("need_to_pull");
		}
	}
	
	/**
	 * Receives Control Messages on the Data OutPort 
	 * @param msg the control message
	 */
	public void onOutData(Message msg)
	{
		// Publishes the live data model, not a snapshot.
		_outData.setValue(_dataModel);
	}
	
	/**
	 * Receives Control Messages on the Latest Age OutPort 
	 * @param msg the control message
	 */
	public void onLastestAge(Message msg)
	{
	}
	
	/**
	 * Checks if a simulation is executing
	 * @return true if a simulation is executing (running or paused), false otherwise
	 */
	public boolean isActive()
	{
		Experiment exp = getExperiment();
        if (exp == null) 
        {
            return false;
        }

        Scheduler sched = exp.getScheduler();
        if (sched == null)
        {
            return false;
        }
        
        // A paused simulation counts as active, so attribute changes are refused then too.
        if ( (sched.isRunning()) ||
        	 (sched.isPaused()) )
        {
            return true;
        }
        else 
        {
            return false;
        }
	}
	
	/**
	 * Returns the Automatic Save Mode (file saving
	 * will be automatic when the experiment terminates)
	 * @return true if automatic, false otherwise
	 */
	public boolean getAutomaticSave()
	{
		return _autoSave;
	}

	/**
	 * Sets the Automatic Save Mode
	 * @param autoSave true if automatic, false (default) otherwise
	 */
	public void setAutomaticSave(boolean autoSave)
	{
		_autoSave = autoSave;
	}

	/**
	 * Saves the bucket's data model in the specified file
	 * @param file the file object
	 */
	public void saveFile(File file)
		throws IOException
	{
	   BlockUtilities.saveDatasetFile(this, _dataModel, file);
	}

	private String getFileExtension(File file)
	{
		String ext = null;
		
		String fileName = file.getName();
		int dotIndex = fileName.lastIndexOf('.');
		// A leading dot, as in ".csv", or a trailing dot yields null. "Data.CSV" yields "csv".
		if ((dotIndex > 0) && (dotIndex < fileName.length() - 1))
		{
			ext = fileName.substring(dotIndex+1).toLowerCase();
		}
		
		return ext;
	}
}
