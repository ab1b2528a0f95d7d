package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.utility.SimConstants;

/**
 * An object used for uniquely identifying a block type. The combination of the
 * block's id, class id and template id, as a whole string, uniquely identifies
 * the block type.
 *
 *
 */
public class BlockTypeKey {

    /**
     * The empty string.
     */
    private static final String EMPTY_STRING = "";
    private static final String DELIMITER =  SimConstants.BLOCK_TYPE_KEY_DELIMITER;
    /**
     * The simple block class identifier.
     */
    private String _classId = EMPTY_STRING;

    /**
     * The template identifier.
     */
    private String _templateId = EMPTY_STRING;

    /**
     * The block identifier. Identifies a block within a template. Block
     * identifers may not be unique across templates.
     */
    private String _blockId = EMPTY_STRING;

    /**
     * Constructor for the BlockTypeKey class.
     */
    public BlockTypeKey() {
    }
    
    /**
     * Parses the toString() form: template id, block id, then class id. Fewer than three parts
     * throws ArrayIndexOutOfBoundsException, and extra parts are ignored.
     */
    public BlockTypeKey(String ids){
        if (ids == null) {
            throw new IllegalArgumentException("null ids");
        }
        
        // Keep trailing empty ids, as produced by toString.
        String[] tmp = ids.split(DELIMITER, -1);
        setTemplateId(tmp[0]);
        setBlockId(tmp[1]);
        setClassId(tmp[2]);
        
        
    }
    
    
    /**
     * The argument order here (class, template, block) differs from the string order used by
     * toString() and the parsing constructor.
     */
    public BlockTypeKey(String classId, String templateId, String blockId){
        setClassId(classId);
        setTemplateId(templateId);
        setBlockId(blockId);
               
    }
    
    
    /**
     * Sets the class id identifier. A class id is required to uniquely identify
     * blocks across templates.
     *
     * @param classId the class id identifier.
     */
    void setClassId(String classId) {
        // Ids are never null: every setter rejects null, and the defaults are empty strings.
        if (classId == null) {
            throw new IllegalArgumentException("null class id");
        }
        _classId = classId;
    }

    /**
     * Returns the class id. A class id is required to uniquely identify blocks
     * across templates.
     *
     * @return the class id.
     */
    public String getClassId() {
        return _classId;
    }

    /**
     * Sets the template id. A template id is required to uniquely identify
     * blocks across templates.
     *
     * @param templateId the template id.
     */
    void setTemplateId(String templateId) {
        if (templateId == null) {
            throw new IllegalArgumentException("null template id");
        }
        _templateId = templateId;
    }

    /**
     * Returns the template id. A template id is required to uniquely identify
     * blocks across templates.
     *
     * @return the template id.
     */
    public String getTemplateId() {
        return _templateId;
    }

    /**
     * Sets the block's id. The block id identifies a block within a template.
     * Block identifers may not be unique across templates.
     */
    void setBlockId(String blockId) {
        if (blockId == null) {
            throw new IllegalArgumentException("null block id");
        }
        _blockId = blockId;
    }

    /**
     * Returns the block's id. The block id identifies a block within a
     * template. Block identifers may not be unique across templates. The id is
     * not human readable.
     */
    public String getBlockId() {
        return _blockId;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes all three ids, matching equals(), so a key built from toString() equals and
        // hashes like the original.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_blockId == null) ? 0 : _blockId.hashCode());
        result = prime * result + ((_classId == null) ? 0 : _classId.hashCode());
        result = prime * result + ((_templateId == null) ? 0 : _templateId.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof BlockTypeKey)) {
            return false;
        }
        BlockTypeKey other = (BlockTypeKey) obj;
        if (_blockId == null) {
            if (other._blockId != null) {
                return false;
            }
        } else if (!_blockId.equals(other._blockId)) {
            return false;
        }
        if (_classId == null) {
            if (other._classId != null) {
                return false;
            }
        } else if (!_classId.equals(other._classId)) {
            return false;
        }
        if (_templateId == null) {
            if (other._templateId != null) {
                return false;
            }
        } else if (!_templateId.equals(other._templateId)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the ids which uniquely identify this block. The ids are returned
     * as a string.
     *
     * @return this block's ids.
     */
    @Override
    public String toString() {
        // An id that contains the delimiter will not split back into the same three ids.
        return _templateId + DELIMITER+ _blockId + DELIMITER + _classId;
    }

}
