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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Collects attributes of a flowing entity into a database (DataModel).
 * 
 * FULL collects all the attributes of the entities passing through
 * the bucket. FULL doesn't provide a consistent DataModel structure
 * since it doesn't have control on all the attributes present in the bucket.
 * 
 * EXCLUDED collects the entity attributes whose names are not
 * defined in the bucket block.
 * 
 * SELECTED collects the attributes defined in the bucket block
 * whose names and types match those of the entity attributes.
 */
public class Bucket extends DataCollectorBlock.Accumulative {

    // the type name of this block
    public static final String BLOCK_NAME = "Bucket";

    // the port names for this data collector
    public static final String IN_ENTITY = "InEntity",
            IN_CLEAR_DATA = "InClearData",
            OUT_ENTITY = "OutEntity",
            OUT_DATA = "OutData",
            OUT_LATEST_AGE = "OutLatestAge";

    // default database capacity
    private final static int DEFAULT_CAPACITY = 10000;

    // attribute names auto-created in buckets
    private final static String
            CURRENT_TIME = "Time", // the time when the entity passes through the bucket
            ENTITY_AGE = "Age";    // the entity age at the time when the entity passes through the bucket

    // messages
    private final static String
            NO_DATAMODEL_MSG = "no.datamodel.log.txt",
            FILE_EXISTS_MSG = "file.already.exists.log.txt",
            INVALID_CAPACITY_MSG = "capacity.must.be.positive.log.txt",
            INVALID_ATTRIBUTE_INFO_MSG = "invalid.attribute.info.log.txt",
            MUST_BE_INACTIVE_MSG = "must.be.inactive.log.txt",
            UPDATE_MSG = "update.log.txt",
            DELETE_MSG = "delete.log.txt",
            CANNOT_CHANGE_TYPE_MSG = "cannot.change.type.log.txt",
            EXCEEDED_CAPACITY_MSG = "exceeded.capacity.log.txt";

    // log/trace message IDs
    public static final String
            UPDATING_DATAMODEL_MSG = "updating.datamodel.trace.txt",
            DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";
    
    /**
     * The collection policy enum class.
     * 
     * FULL (deprecated): collects all attributes of the entity going through
     * the bucket.
     * 
     * SELECTED: collects the attributes specified in the bucket
     * whose names and types match those of the entity attributes.
     * 
     * EXCLUDED: collects the entity attributes whose names are not
     * specified in the bucket.
     */
    public static enum CollectionPolicy {
        @Deprecated FULL,
        SELECTED,
        EXCLUDED
    };

    // a map containing the attribute information of this bucket: list of Attribute Info keyed by name
    private LinkedHashMap<String, AttributeInfo> _attrsInfo = new LinkedHashMap<String, AttributeInfo>();

    // capacity of the database
    private int _capacity = DEFAULT_CAPACITY;

    // collection policy of this bucket
    private CollectionPolicy _collectionPolicy = CollectionPolicy.SELECTED;

    // the index of the attribute at the data model collecting the age of an entity
    private int _ageIndex = -1;

    // the index of the attribute at the data model collecting the time of an entity passing through the bucket
    private int _timeIndex = -1;

    private boolean _autoSave;

    //------ ports ----------------------

    /**
     * Entities come into the bucket via this port.
     * (Entity type)
     */
    protected InPort _inEntity;

    /**
     * After the entity processing is done, the bucket pushes the ownership of
     * the entities into the next downstream block via this port.
     * (Entity type)
     */
    protected OutPort _outEntity;

    /**
     * The bucket pushes the collected data (a data set) via this port.
     * (DataModel type)
     */
    protected OutPort _outData;

    /**
     * The bucket pushes the age of the entity passing through the bucket.
     * (Number type)
     */
    protected OutPort _outLatestAge;

    /**
     * Constructs a Bucket with a default name.
     */
    public Bucket() {
        this(BLOCK_NAME);
    }

    /**
     * Constructs a Bucket with a given name.
     *
     * @param name the name of the block instance
     */
    public Bucket(String name) {
        super(name);

        initializeBlock();
    }

    /**
     * Initializes the block.
     */
    protected void initializeBlock() {
        // add the automatically created Time and Age attributes
        AttributeInfo attrInfo;

        // Time is added before Age, so they take indexes 0 and 1. addAttribute(String, String)
        // leaves the tracked indexes alone, so they are set here.
        attrInfo = addAttribute(CURRENT_TIME, "Number"); // Time
        if (attrInfo != null) {
            _timeIndex = attrInfo.getIndex();
        }
        attrInfo = addAttribute(ENTITY_AGE, "Number");   // Age
        if (attrInfo != null) {
            _ageIndex = attrInfo.getIndex();
        }

        addInPort(_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY));

        addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));
        addOutPort(_outData = new DefaultOutPort(OUT_DATA, new Port.ValueType("DataModel", DataModel.class) ));
        addOutPort(_outLatestAge = new DefaultOutPort(OUT_LATEST_AGE, Port.NUMBER));

        _autoSave = false;
    }

    /**
      * @propgetter
     * @resourceBundle com.ralnoro.analytics.simulation.block.des.bucket.BucketResources
     * @property Capacity the maximum number of observations the bucket holds
     *
     */
    @Override
    @FactorDescription(name = "Capacity", role = FactorRoleType.CONTINUOUS,
    type = FactorValueType.INTEGER, valueLevels = {"1", "0x7fffffff"}, defaultValue = "" + DEFAULT_CAPACITY)
    public void setCapacity(int capacity) {
        // A non-positive capacity throws when there is no experiment; within an experiment it is
        // only logged.
        if (capacity <= 0) {
            String msg = getResourceString(INVALID_CAPACITY_MSG);
            if (getExperiment() == null) {
                throw new IllegalArgumentException(msg);
            }

            getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
            return;
        }
        // if the capacity is less than the current capacity, we need
        //   to trim the data as well
        if ((capacity < _capacity) && (capacity < _count)) {
            // Rows from the new capacity onward are deleted. Lowering the capacity to 100 with 250
            // rows, for example, deletes rows 100 to 249.
            if (_dataModel != null) {
                int numCurrentObs = _dataModel.getNumObs();
                if (numCurrentObs > 0) {
                    _dataModel.deleteObs(capacity, _dataModel.getNumObs() - 1);
                }
            }
        }
        _capacity = capacity;
    }

    /**
     * Gets the current collection capacity.
     */
    @Override
    public int getCapacity() {
        return _capacity;
    }

    /**
     * preRun() will be called before a simulation run begins.
     */
    @Override
    public void preRun() {
        super.preRun();

        // Set the age attribute to NaN initially for each replication
        _outLatestAge.setValue(new Double(Double.NaN));

    }

    /**
     * Creates the data model embedded into this bucket if needed.
     */
    @Override
    protected void createDataModel() {
        // create the data model if it was not created yet
        super.createDataModel();

        // Under EXCLUDED, Time and Age are collected only when the bucket does not define them,
        // since bucket-defined names are the ones excluded. If Time is defined and Age is not, Age
        // goes to column 0 (-1 + 1).
        if (getCollectionPolicy().equals(CollectionPolicy.EXCLUDED)) {
            AttributeInfo attrInfo = findAttribute(CURRENT_TIME); // Time
            if (attrInfo != null) {
                _timeIndex = -1;
            } else {

                // initialize the members
                _timeIndex = 0;

                _dataModel.addVars(_timeIndex, 1, "Numeric Variable");
                _dataModel.setVarName(_timeIndex, CURRENT_TIME);

            }

            attrInfo = findAttribute(ENTITY_AGE); // Age
            if (attrInfo != null) {
                _ageIndex = -1;
            } else {
                _ageIndex = _timeIndex + 1;
                _dataModel.addVars(_ageIndex, 1, "Numeric Variable");
                _dataModel.setVarName(_ageIndex, ENTITY_AGE);

            }

        } else {

            Collection<AttributeInfo> attrInfos = _attrsInfo.values();

            // Every bucket attribute, including Time and Age, gets a data model column, and its
            // index is replaced by that column index. An attribute that fails is logged and gets
            // no column (index -1), and the loop goes on with the remaining attributes.
            for (AttributeInfo attrInfo : attrInfos) {
                if (addAttributeToDataModel(attrInfo) < 0) {
                    String msg = getResourceString(INVALID_ATTRIBUTE_INFO_MSG);
                    if (getExperiment() != null) {
                        getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
                    } else {
                        throw new IllegalArgumentException(msg);
                    }
                    attrInfo.setIndex(-1);
                }
            }
        }
    }

    /**
     * Sets the collection policy of the bucket.
     * @see CollectionPolicy 
     * @param policy the collection policy to new set.
     */
    public void setCollectionPolicy(CollectionPolicy policy) {
        _collectionPolicy = policy;

        // Under EXCLUDED, a bucket-defined Time or Age is excluded from collection, so its index
        // is cleared. An undefined one is left for createDataModel to place.
        if (CollectionPolicy.EXCLUDED.equals(_collectionPolicy)) {
            AttributeInfo attrInfo = findAttribute(CURRENT_TIME); // Time
            if (attrInfo != null) {
                _timeIndex = -1;
            }

            attrInfo = findAttribute(ENTITY_AGE); // Age
            if (attrInfo != null) {
                _ageIndex = -1;
            }

        } else {

            // Under SELECTED or FULL the tracked indexes are restored from the attribute infos.
            AttributeInfo attrInfo = findAttribute(CURRENT_TIME); // Time
            if (attrInfo != null) {
                _timeIndex = attrInfo.getIndex();
            }

            attrInfo = findAttribute(ENTITY_AGE); // Age
            if (attrInfo != null) {
                _ageIndex = attrInfo.getIndex();
            }

        }

    }

    /**
     * Gets the collection policy currently set in this bucket.
     * @return the collection policy currently set in thie bucket.
     */
    public CollectionPolicy getCollectionPolicy() {
        return _collectionPolicy;
    }

    /**
     * Gets a list of the attributes defined in this bucket.
     * 
     */
    public Vector getAttributes() {

        // LinkedHashMap.values() is a view, so a new Vector is built in insertion order. It holds
        // the same AttributeInfo objects, so editing them changes the bucket's attributes.
        Collection attrInfos = _attrsInfo.values();
        if (attrInfos instanceof Vector) {
            return (Vector) attrInfos;
        } else {
            return new Vector(attrInfos);
        }
    }

    /**
     * Set the attributes of the bucket.
     * @param attrsVector List of the Attribute Info's
     */
    public void setAttributes(Vector attrsVector) {

        // first delete all the attributes, including the Time and Age attributes
        deleteAllAttributes();

        // the Time and Age attributes are removed, so we need to re-add them
        AttributeInfo attrInfo;

        // Time and Age are re-added first, so they again take indexes 0 and 1 ahead of the
        // supplied attributes.
        attrInfo = addAttribute(CURRENT_TIME, "Number"); // Time
        if (attrInfo != null) {
            _timeIndex = attrInfo.getIndex();
        }
        attrInfo = addAttribute(ENTITY_AGE, "Number");   // Age
        if (attrInfo != null) {
            _ageIndex = attrInfo.getIndex();
        }

        if ((attrsVector == null) || (attrsVector.size() < 1)) {
            return;
        }

        // Elements must be AttributeInfo. One named Time or Age, in any case, is rejected as a
        // duplicate because both were just re-added.
        for (int i = 0; i < attrsVector.size(); i++) {
            attrInfo = (AttributeInfo) attrsVector.get(i);
            addAttribute(attrInfo);
        }

    }

    /**
     * Adds a special attribute that is independent from an entity.
     *
     * @param name the name of the attribute to be added.
     *
     * @param type the type of the attribute to be added.
     *
     * @return on success, the attribute info added to this bucket. If this attribute 
     * has already been added, null will be returned, and if this block is included in an
     * experiment, an entry will be logged.
     */
    public AttributeInfo addAttribute(String name, String type) {
        if (name == null) {
            return null;
        }
        // The name is trimmed before validation and stored trimmed. This overload does not update
        // _timeIndex or _ageIndex, so callers adding Time or Age set them from the returned info.
        String trimName = name.trim();
        if (trimName.length() == 0) {
            return null;
        }

        if (!AttributeNameUtilities.validName(trimName)) {
            if (getExperiment() != null) {
                AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }

        // check the existence of an attribute with the same name
        if (findAttribute(trimName) != null) {
            if (getExperiment() != null) {
                AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }

        // check the type of attribute
        boolean validType = false;
        // Each accepted type gets a default: zero for Number, "text" for String and null for
        // Object. Any other type string is rejected without logging.
        Object defValue = null;
        if ("Number".equals(type)) {
            defValue = SimConstants.ZERO;
            validType = true;
        } else if ("String".equals(type)) {
            defValue = "text";
            validType = true;
        } else if ("Object".equals(type)) {
            defValue = null;
            validType = true;
        }
        if (!validType) {
            return null;
        }

        // add attribute information
        AttributeInfo attrInfo = new AttributeInfo(trimName, type, defValue);
        // The index is the position in insertion order: after initializeBlock, Time is 0 and Age
        // 1, so the first user attribute gets 2. createDataModel later replaces it with the data
        // model column index.
        int index;
        if (_attrsInfo.put(trimName, attrInfo) != null) {
            // update case: just replace the corresponding value of the entry
            index = new ArrayList<AttributeInfo>(_attrsInfo.values()).indexOf(attrInfo);
        } else {
            // add case: add this to the list
            index = _attrsInfo.size() - 1;

        }
        attrInfo.setIndex(index);

        return attrInfo;
    }

    /**
     * Adds a special attribute that is independent from an entity.
     *
     * @param attrInfo the attribute information object to be added.
     *
     * @return on success, the attribute info added to this bucket. If this attribute 
     * has already been added, null will be returned, and if this block is included in an
     * experiment, an entry will be logged.
     */
    public AttributeInfo addAttribute(AttributeInfo attrInfo) {

        // Unlike the String overload, the name is not trimmed, and attrInfo and its name must not
        // be null.
        String name = attrInfo.getName();

        // variable name could not be empty string
        if (name.length() < 1) {
            return null;
        }

        if (!AttributeNameUtilities.validName(name)) {
            if (getExperiment() != null) {
                AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }

        if (findAttribute(name) != null) {
            if (getExperiment() != null) {
                AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }

        // check the type of attribute
        String type = attrInfo.getType();
        boolean validType = false;
        if ("Number".equals(type)
                || "String".equals(type)
                || "Object".equals(type)) {
            validType = true;
        }

        if (!validType) {
            return null;
        }

        // add attribute information
        int index;
        if (_attrsInfo.put(name, attrInfo) != null) {
            // update case: just replace the corresponding value of the entry
            index = new ArrayList<AttributeInfo>(_attrsInfo.values()).indexOf(attrInfo);
        } else {
            // add case: add this to the list
            index = _attrsInfo.size() - 1;
        }
        attrInfo.setIndex(index);

        // Exact, case-sensitive match on the reserved names; this attribute's index becomes the
        // tracked Time or Age index.
        if (attrInfo.getName().equals(CURRENT_TIME)) {
            _timeIndex = attrInfo.getIndex();
        } else if (attrInfo.getName().equals(ENTITY_AGE)) {
            _ageIndex = attrInfo.getIndex();
        }
        return attrInfo;

    }

    /**
     * Adds an existing attribute information object into the specified data model.
     *
     * @param attrInfo the attribute information object to be added.
     * @return the variable index in the data model if succeds. Otherwise, returns -1.
     */
    private int addAttributeToDataModel(AttributeInfo attrInfo) {
        int newVarIdx = -1;

        if (attrInfo == null) {
            return newVarIdx;
        }

        String attrName = attrInfo.getName();
        String attrType = attrInfo.getType();

        // find the same variable name
        int varIndex;
        // An existing column with the same name is reused only if its type matches. A mismatch
        // returns -1 without adding a second column of that name.
        if ((varIndex = _dataModel.findVarIndex(attrName)) >= 0) {
            String varType = _dataModel.getVarType(varIndex);

            if ("Number".equals(attrType) && "Numeric Variable".equals(varType)
                    || "String".equals(attrType) && "Charater Variable".equals(varType)
                    || "Object".equals(attrType) && "Generic Object Variable".equals(varType)) {
                attrInfo.setIndex(newVarIdx = varIndex);
            }
            return newVarIdx;

        }

        // These type strings must stay identical to the ones updateDataModel uses when it creates
        // columns. Otherwise a column created there is not recognised here as a match.
        String varType;
        if ("Number".equals(attrType)) {
            varType = "Numeric Variable";
        } else if ("String".equals(attrType)) {
            varType = "Charater Variable";
        } else if ("Object".equals(attrType)) {
            varType = "Generic Object Variable";
        } else {
            return newVarIdx;
        }

        newVarIdx = _dataModel.getNumVars();
        _dataModel.addVars(newVarIdx, 1, varType);
        _dataModel.setVarName(newVarIdx, attrName);
        attrInfo.setIndex(newVarIdx);

        return newVarIdx;
    }

    /**
     * Adds an attribute, or renames the existing attribute with the same ID.
     * Updating an attribute while this bucket is active is reported as an error;
     * without an experiment, this method throws an IllegalStateException.
     * @param attrInfo the new attribute information.
     * @return true if the update operation successed.
     * @throws IllegalStateException when this bucket is active and no experiment is found
     */
    public boolean updateAttribute(AttributeInfo attrInfo) throws IllegalStateException {
        if (attrInfo == null) {
            return false;
        }

        AttributeInfo curAttrInfo;
        // Looked up by ID. An unknown ID is added as a new attribute, subject to addAttribute's
        // checks.
        if ((curAttrInfo = findAttribute(attrInfo.getId())) == null) {
            if ((curAttrInfo = addAttribute(attrInfo)) == null) {
                return false;
            }
            return true;
        } else {
            if (isActive()) {

                String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(UPDATE_MSG));
                if (getExperiment() == null) {
                    throw new IllegalStateException(msg);
                }
                getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));

            }
        }

        // we don't support a type change
        if (!curAttrInfo.getType().equals(attrInfo.getType())) {
            if (getExperiment() != null) {
                String msg = getResourceString(CANNOT_CHANGE_TYPE_MSG);
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
            }
            return false;
        }

        // The new name is trimmed before the validity and uniqueness checks.
        String newName = attrInfo.getName().trim();
        if (!AttributeNameUtilities.validName(newName)) {
            if (getExperiment() != null) {
                AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
            }
            return false;
        }

        String oldName = curAttrInfo.getName();
        if (!(oldName.equals(newName))) {
            if (findAttribute(newName) != null) {
                if (getExperiment() != null) {
                    AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
                }
                return false;
            }
            curAttrInfo.setName(newName);
            attrInfo.setName(newName);

            // re-key the map under the new name, keeping the insertion order
            LinkedHashMap<String, AttributeInfo> renamed = new LinkedHashMap<String, AttributeInfo>();
            for (AttributeInfo info : _attrsInfo.values()) {
                renamed.put(info.getName(), info);
            }
            _attrsInfo = renamed;

            // update the corresponding variablen name in the data model
            int index;
            // Keeps the data model column name in step with the renamed attribute when it has a
            // column.
            if ((_dataModel != null) && (index = attrInfo.getIndex()) >= 0) {
                _dataModel.setVarName(index, newName);
            }
        }

        return true;
    }

    /**
     * Finds the attribute info object with the given name.
     *
     * @param attrName the name of the attribute
     * @return the corresponding attribute info object if the attribute has added. Otherwise, returns null.
     */
    protected AttributeInfo findAttribute(String attrName) {
        if ((attrName == null) || (attrName.length() < 1)) {
            return null;
        }

        AttributeInfo result;
        // Exact key lookup first, then a case-insensitive scan. Names that differ only in case
        // therefore count as the same attribute, and addAttribute rejects them as duplicates.
        if ((result = _attrsInfo.get(attrName)) == null) {
            // fall back to a case-insensitive match
            Collection<AttributeInfo> attrInfos = _attrsInfo.values();
            for (AttributeInfo attrInfo : attrInfos) {
                if (attrName.equalsIgnoreCase(attrInfo.getName())) {
                    result = attrInfo;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Finds the attribute info object with the given attribute ID.
     * 
     * @param attrId the ID of the attribute. 
     * @return the corresponding attribute info object if the attribute has added. Otherwise, returns null.
     */
    protected AttributeInfo findAttribute(int attrId) {
        if (attrId < 0) {
            return null;
        }

        Collection<AttributeInfo> attrInfos = _attrsInfo.values();

        for (AttributeInfo attrInfo : attrInfos) {
            if (attrId == attrInfo.getId()) {
                return attrInfo;
            }
        }
        return null;
    }

    /**
     * Deletes an attribute with the given name.
     * 
     * Deleting an attribute while this bucket is active is reported as an error;
     * without an experiment, this method throws an IllegalStateException.
     * 
     * @param name the name of the attribute to be deleted.
     * @return true if the deletion is done successfully. Otherwise, returns false.
     * @throws IllegalStateException when this block is active and no experiment is found.
     */
    public boolean deleteAttribute(String name) {
        if (isActive()) {
            String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(DELETE_MSG));
            if (getExperiment() == null) {
                throw new IllegalStateException(msg);
            }
            getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));

        }

        if (name == null) {
            return false;
        }
        String trimName = name.trim();
        if (trimName.length() == 0) {
            return false;
        }

        // The lookup is case-insensitive, so "time" deletes the Time attribute and clears its
        // tracked index.
        AttributeInfo attrInfo = findAttribute(trimName);

        return deleteAttribute(attrInfo);
    }

    /**
     * Deletes an attribute.
     * 
     * Deleting an attribute while this bucket is active is reported as an error;
     * without an experiment, this method throws an IllegalStateException.
     * 
     * @param attrInfo the attribute information object representing the attribute to be deleted.
     * @return true if the deletion is done successfully. Otherwise, returns false.
     * @throws IllegalStateException when this block is active and no experiment is found.
     */
    public boolean deleteAttribute(AttributeInfo attrInfo) {
        if (isActive()) {
            String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(DELETE_MSG));
            if (getExperiment() == null) {
                throw new IllegalStateException(msg);
            }
            getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));

        }

        if (attrInfo == null) {
            return false;
        }

        int id = attrInfo.getId();

        Collection<AttributeInfo> attrInfos = _attrsInfo.values();

        boolean isOk = false;

        // Attributes are matched by ID, not by name. The map entry is removed under the stored
        // object's current name.
        for (AttributeInfo curAttrInfo : attrInfos) {
            if (id != curAttrInfo.getId()) {
                continue;
            }

            int index;
            if ((index = attrInfo.getIndex()) >= 0) {
            }

            String attrName = curAttrInfo.getName();

            // delete the name from the attribute info list
            _attrsInfo.remove(attrName);

            // invalidate the variable index of the automatically created variables
            // if the one is deleted
            if (attrName.equals(CURRENT_TIME)) {
                // Time and Age are tracked apart from the attribute infos. Deleting Time at 0 with
                // Age at 1 leaves Age at 0, matching the shift applied to the infos below.
                if (_ageIndex > _timeIndex) {
                    _ageIndex--;
                }
                _timeIndex = -1;
            } else if (attrName.equals(ENTITY_AGE)) {
                if (_timeIndex > _ageIndex) {
                    _timeIndex--;
                }
                _ageIndex = -1;
            }

            isOk = true;
            break;
        }

        if (!isOk) {
            return false;
        }

        // we need to update the variable index of attributes that follow
        //  this deleted attribute in the list
        int idx = attrInfo.getIndex();
        // Every attribute after the deleted one moves down by one. Deleting index 2 of 0..4, for
        // example, turns 3 and 4 into 2 and 3.
        for (AttributeInfo curAttrInfo : attrInfos) {
            int curIdx = curAttrInfo.getIndex();
            if (idx >= 0 && curIdx > idx) {
                curAttrInfo.setIndex(curIdx - 1);
            }
        }

        // the corresponding variables are kept in the data model
        return isOk;
    }

    /**
     * Deletes all the attributes, including the pre-defined attributes 'Time' and 'Age'.
     */
    public void deleteAllAttributes() {
        // Copied into an array first because deleteAttribute removes entries from _attrsInfo,
        // which would break iteration over the live values view.
        AttributeInfo[] attrInfos = _attrsInfo.values().toArray(new AttributeInfo[0]);

        for (int i = 0; i < attrInfos.length; i++) {
            deleteAttribute(attrInfos[i]);
        }
        _ageIndex = -1;
        _timeIndex = -1;
        _attrsInfo.clear();
    }

    /**
     * Sets data value to the given position of the data set of this bucket.
     * (for number type)
     *
     * @param varIndex the index of the variable to get attributes set to the data set.
     * @param obsIndex the index of the observation to get attributes set to the data set.
     * @param value the value to be set.
     * @return the observation index the value was set to.
     */
    private int setDataValue(int varIndex, int obsIndex, double value) {
        // A variable index past the last column writes nothing and returns the row unchanged.
        if (varIndex >= _dataModel.getNumVars()) {
            return obsIndex;
        }

        // append a new observation if the index is beyond the data set
        if (obsIndex >= _dataModel.getNumObs()) {
            // At most one row is appended, always at the end. With 5 rows, obsIndex 7 appends row
            // 5 and uses it.
            obsIndex = _dataModel.getNumObs();
            _dataModel.addObs(obsIndex, 1);
        }
        _dataModel.setValue(varIndex, obsIndex, value);

        return obsIndex;
    }

    /**
     * Sets data value to the given position of the data set of this bucket.
     * (for char or object type)
     *
     * @param varIndex the index of the variable to get attributes set to the data set.
     * @param obsIndex the index of the observation to get attributes set to the data set.
     * @param value the value to be set.
     * @return the observation index the value was set to.
     */
    private int setDataValue(int varIndex, int obsIndex, Object value) {
        if (varIndex >= _dataModel.getNumVars()) {
            return obsIndex;
        }

        // append a new observation if the index is beyond the data set
        if (obsIndex >= _dataModel.getNumObs()) {
            obsIndex = _dataModel.getNumObs();
            _dataModel.addObs(obsIndex, 1);
        }
        _dataModel.setValue(varIndex, obsIndex, value);

        return obsIndex;
    }

    /**
     * Updates the data set of this bucket according to the given entity information.
     * The user attributes of the entity will be added to the data set according
     * to the collection policy of the data-collector block.
     *
     * @param e the entity holding the user attributes.
     */
    protected void updateDataModel(Entity e) {
        if (e == null) {
            return;
        }

        // the database capacity has been exceeded, so a log record will be
        //   generated (but only once not to flood the log)
        if (_count == getCapacity()) {
            // Logged only when the count equals the capacity exactly. That is the entity whose row
            // index wraps back to 0 (capacity % capacity).
            String logMsg = getResourceString(EXCEEDED_CAPACITY_MSG);
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, logMsg, this));
            }
        }

        if (getExperiment().getTracer().isEnabled()) {
            getExperiment().getTracer().trace(this,
                    getResourceString(UPDATING_DATAMODEL_MSG, new Integer(e.getId())), e);
        }

        // the index of the observation to be updated;
        //   it wraps around once the capacity has been reached
        int obsIndex = (_count < getCapacity()) ? _count : (_count % getCapacity());

        // get the creation time of the entity from the attribute
        //   of the entity
        int ageAttrIdx = e.getAttributeIndex("BirthTime");
        // Age is the current time minus the entity's BirthTime; born at 2.5 and passing at 10
        // gives 7.5.
        double birthTime = e.getDoubleValue(ageAttrIdx);
        double currentTime = getExperiment().getCurrentTime();
        double age = currentTime - birthTime;

        // obsIndex was computed above. With capacity 3, for example, the fourth entity (_count 3)
        // writes row 0 and the fifth writes row 1, overwriting rows stored earlier.
        if (_timeIndex >= 0) {
            // Each write returns the row it used, and every later write reuses it, so all values
            // of one entity land in the same row even when the first write appended that row.
            obsIndex = setDataValue(_timeIndex, obsIndex, currentTime);
        }

        if (_ageIndex >= 0) {
            // The latest age is pushed only while Age is collected (_ageIndex >= 0) and a block is
            // connected to the port.
            obsIndex = setDataValue(_ageIndex, obsIndex, age);

            // If there is other block connecting to the Latest Age Out Port, it should
            // get the latest age of entity
            if (_outLatestAge.getConnectionCount() > 0) {
                _outLatestAge.push(new Double(age));
            }
        }

        int eIndex;

        // collect attributes from entity
        boolean isExclusive = false;
        switch (getCollectionPolicy()) {
            // The EXCLUDED case has no break. It only sets isExclusive and then falls through into
            // the FULL loop, so both policies share one loop and differ only in skipping names
            // defined in the bucket.
            case EXCLUDED: {
                // in case of exclusive, the attributes defined
                //  in the bucket are skipped
                isExclusive = true;
            }
            case FULL: { // collects all the attributes of the entity passing through the bucket. 

                for (int attrIdx = 0; attrIdx < e.getAttributeCount(); attrIdx++) {

                    // The entity's "Id" attribute is never collected.
                    if (e.getType().getAttributeIndex("Id") == attrIdx) {
                        continue;
                    }

                    int varIdx;

                    String attrName = e.getType().getAttributeName(attrIdx);

                    // skip the attributes defined in the bucket
                    if (isExclusive && _attrsInfo.containsKey(attrName)) {
                        continue;
                    }

                    // Columns are matched by name, and a name not seen before is appended as a new
                    // column. Under FULL and EXCLUDED the columns therefore depend on which
                    // entities arrived and in what order. Any type other than Number or String
                    // becomes a generic object column.
                    if ((varIdx = _dataModel.findVarIndex(attrName)) < 0) {
                        // if the variable with the same attribute name has not been created before,
                        //    first create that 
                        varIdx = _dataModel.getNumVars();
                        String attrType = e.getType().getAttributeType(attrIdx);
                        String varType;
                        if ("Number".equals(attrType)) {
                            varType = "Numeric Variable";
                        } else if ("String".equals(attrType)) {
                            varType = "Charater Variable";
                        } else {
                            varType = "Generic Object Variable";
                        }
                        _dataModel.addVars(varIdx, 1, varType);
                        _dataModel.setVarName(varIdx, attrName);
                    }

                    // set the value to the given position
                    //  of the data set and retrieve the next obsIndex
                    try {
                        // If the write throws, obsIndex keeps its previous value, so later
                        // attributes still go to the same row.
                        obsIndex = setDataValue(varIdx, obsIndex, e.getAttribute(attrIdx));
                    } catch (Exception ex) {
                        // values that cannot be stored are skipped
                    }

                }
                break;
            }

            // for the SELECTED policy,
            // collect the attributes whose names and types are identical to the attrInfo's
            default: {
                Collection<AttributeInfo> attrInfos = _attrsInfo.values();

                for (AttributeInfo attrInfo : attrInfos) {
                    String attrName;
                    if (((attrName = attrInfo.getName()) == null)
                            || ((eIndex = e.getAttributeIndex(attrName)) < 0)) {
                        continue;
                    }
                    // The type comparison is exact and case-sensitive, so a same-named entity
                    // attribute of another type is skipped.
                    if (!attrInfo.getType().equals(e.getAttributeType(eIndex))) {
                        continue;
                    }

                    // set the value to the given position of the data set
                    //  and retrieve the next obsIndex
                    int index = attrInfo.getIndex();
                    if (index < 0) {
                        continue;
                    }
                    // The index is the data model column that createDataModel assigned to this
                    // attribute.
                    obsIndex = setDataValue(index, obsIndex, e.getAttribute(eIndex));
                }
                break;
            }
        }

    }

    ///////////////// PORT MESSAGE HANDLING METHODS ///////////////////////////

    public void onInEntity(Message m) {
        Entity e = BlockUtilities.findPushedEntity(m, _inEntity);

        if (e != null) {

            e.setOwner(this);
            updateDataModel(e);
            // The count is incremented only after updateDataModel, so the data model sees the
            // number of entities recorded before this one; the first entity gets row 0.
            _count++;


            // we pass the message along as we release the entity
            if (null
                    == BlockUtilities.pushEntityOut(
                    e,
                    new OutPort[]{_outEntity},
                    getExperiment().getCurrentTime(),
                    m)) {
                // When pushEntityOut returns null, the bucket traces and disposes of the entity it
                // took ownership of above.
                BlockUtilities.fireTraceMessage(
                        this,
                        DESTROYED_ENTITY_MSG,
                        e);
                getExperiment().disposeEntity(
                        e);
            }
        } // propagate the message along if it was not used
        else if ((m != null) && !("push".equals(m.getType()))) {
            // A non-push message without an entity is passed downstream. A push that carried no
            // entity goes no further.
            _outEntity.fireMessageDownstream(m);
        }

    }

    public void onOutEntity(Message msg) {
        Entity e = null;

        // If the Out Bucket Entity is downstream pulling an entity,
        // we pull from the in port
        if ((msg != null) && !("pull".equals(msg.getType()))) {
            // Any message other than pull goes upstream. A pull, or a null message, pulls from the
            // in port, records the entity and sets it, possibly null, as the out port value.
            _inEntity.fireMessageUpstream(msg);
        } else {
            e = (Entity) _inEntity.pull(msg);
            if (e != null) {
                e.setOwner(this);
                updateDataModel(e);
                // Same order as in onInEntity: record first, then count.
                _count++;
            }

            // Set the entity to the Out Port
            _outEntity.setValue(e);
        }

    }

    @Override
    @PortMessageHandler(portNames = {IN_CLEAR_DATA})
    public void onInClearData(Message msg) {
        Object value;

        if ((msg != null) && !("push".equals(msg.getType()))) {
            // Handshake: a want_to_push is answered with need_to_pull, and other non-push messages
            // are ignored.
            if ("want_to_push".equals(msg.getType())) {
                msg.setReturnType("need_to_pull");
            }
        } else {
            // A null message reads the in port value; a push carries the value as its cookie.
            value = (msg == null) ? _inClear.getValue()
                    : msg.getCookie();


            // Any non-null value except Boolean.FALSE clears, so Boolean.TRUE or a number both
            // trigger it. Clearing removes rows but leaves _count. With _count 40, the next
            // obsIndex 40 is clamped by setDataValue to row 0.
            if ((value != null) && !Boolean.FALSE.equals(value)) {
                if (_dataModel == null) {
                    // if the data model has not been created, just return
                    return;
                }

                int numObs = _dataModel.getNumObs();
                if (numObs > 0) {
                    _dataModel.deleteObs(0,
                            numObs - 1);
                }
            }

            if (msg != null) {
                msg.setReturnType("notify");
            }
        }
    }

    public void onOutData(Message msg) {
        _outData.setValue(_dataModel);
    }

    public void onLastestAge(Message msg) {
        // No need to be at the bucket block
    }

    public boolean isActive() {
        Experiment exp = getExperiment();

        if (exp == null) {
            return false;
        }

        Scheduler sched = exp.getScheduler();
        if (sched == null) {
            return false;
        }

        // The bucket counts as active only while the scheduler is running or paused. Without an
        // experiment or a scheduler it is inactive.
        if (!sched.isRunning() && !sched.isPaused()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean getAutomaticSave() {
        return _autoSave;
    }

    @Override
    public void setAutomaticSave(boolean b) {
        _autoSave = b;
    }

    @Override
    public void saveFile(File f)
            throws IOException {
        BlockUtilities.saveDatasetFile(this,
                _dataModel,
                f);
    }

    private String getFileExtension(File f) {
        String ext = null;
        String fname = f.getName();
        int dotIndex = fname.lastIndexOf('.');

        if ((dotIndex > 0)
                && (dotIndex < fname.length() - 1)) {
            ext = fname.substring(dotIndex + 1).toLowerCase();
        }

        return ext;
    }
}
