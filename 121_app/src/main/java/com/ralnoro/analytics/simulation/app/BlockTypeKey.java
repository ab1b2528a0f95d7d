/*
 * Identifies a block type by three string ids: template, block and class. Each id starts empty and
 * no setter accepts null. Two keys are equal when all three ids match. The key can be written as
 * one delimited string and read back from that form through the single-string constructor.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.utility.SimConstants;

/**
 * Each block type must be uniquely identified besides the name and ID.
 * BlockTypeKey consists of template ID, block ID and block class.
 * 
 * @see BlockInfo
 */
public class BlockTypeKey
{
	private static final String EMPTY_STRING = "";
  private static final String DELIMITER = 
    SimConstants.BLOCK_TYPE_KEY_DELIMITER;
  
  private String _classId = EMPTY_STRING;
	private String _templateId = EMPTY_STRING;
	private String _blockId = EMPTY_STRING;

	public BlockTypeKey() {}

	
	public BlockTypeKey(final String ids) 
	{
		if(ids == null)
			throw new IllegalArgumentException("null ids");			
		
		// String.split treats DELIMITER as a regular expression and drops trailing empty parts, so
		// a string with fewer than three parts, including one whose class id is empty, throws
		// ArrayIndexOutOfBoundsException here.
		final String []tmp = ids.split(DELIMITER);
		setTemplateId(tmp[0]);
		setBlockId(tmp[1]);
		setClassId(tmp[2]);
	}

	/**
	 * The arguments come in class, template, block order, which differs from the template, block,
	 * class order of the string form.
	 */
	public BlockTypeKey(
    final String classId, 
    final String templateId, 
    final String blockId) 
	{
		setClassId(classId);
		setTemplateId(templateId);
		setBlockId(blockId);
	}


	/**
	 * All set methods are package-local.
	 */
	void
  setClassId(final String id) {
		// Rejecting null keeps every field non-null, so equals can call equals on the fields
		// without checks.
		if(id == null)
			throw new IllegalArgumentException("null class id");			
		_classId = id;
	}

	public String 
  getClassId() {
		return _classId;
	}

	void
  setTemplateId(final String id) {
		if(id == null)
			throw new IllegalArgumentException("null template id");			
		_templateId = id;
	}

	public String 
  getTemplateId() {
		return this._templateId;
	}

	void
  setBlockId(final String id) {
		if(id == null)
			throw new IllegalArgumentException("null block id");			
		this._blockId = id;
	}

	public String 
  getBlockId() {
		return _blockId;
	}

	public boolean 
  equals(Object obj) {
		if(this == obj)
			return true;
		if(!(obj instanceof BlockTypeKey))
			return false;
		final BlockTypeKey boid = (BlockTypeKey) obj;
		return 
        boid._classId.equals(_classId) &&
        boid._templateId.equals(_templateId) &&
        boid._blockId.equals(_blockId);
	}
  
	public String 
  toString() {
		// With template "t", block "b" and class "c", this returns t, DELIMITER, b, DELIMITER, c,
		// the order the string constructor expects.
		return _templateId+DELIMITER+_blockId+DELIMITER+_classId;
	}
}
