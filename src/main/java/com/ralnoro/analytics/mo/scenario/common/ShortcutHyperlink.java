package com.ralnoro.analytics.mo.scenario.common;

/**
 * Stores information about the hyperlinks that are created by clicking on
 * the shortcuts.
 * 
 */
public class ShortcutHyperlink {

	/** Text for the hyperlink **/
	private String text;
	
	/** Type of the hyperlink. Each link created by clicking shortcut will have a type **/ 
	private ShortcutLinkType type;
	
	/** Stores the starting position of the created link **/
	private int linkStartPosition;
	
	/** Stores the ending position of the created link **/
	private int linkEndPosition;
	
	/** The start/offset position for the content part of the hyperlink for which this link has been created **/
	private int contentStartPosition;

	/**
	 * Gets the text for the hyperlink.
	 *  
	 * @return the text
	 */
	public String getText() {
		// Null until setText is called.
		return text;
	}

	/**
	 * Sets the text for the hyperlink.
	 *  
	 * @param text the text.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Gets the type of this hyperlink.
	 * 
	 * @return the type.
	 */
	public ShortcutLinkType getType() {
		// Null until setType is called, so callers must set it before using the is* checks on the
		// type.
		return type;
	}

	/**
	 * Sets the type of the hyperlink.
	 * 
	 * @param type the type of the hyperlink.
	 */
	public void setType(ShortcutLinkType type) {
		this.type = type;
	}

	/**
	 * Gets the end position of the created link.
	 * 
	 * @return end position
	 */
	public int getLinkEndPosition() {
		return linkEndPosition;
	}

	/**
	 * Sets the end position of this link;
	 * 
	 * @param endPosition the end position
	 */
	public void setLinkEndPosition(int endPosition) {
		this.linkEndPosition = endPosition;
	}

	/**
	 * Gets the start position of the created link.
	 * 
	 * @return start position
	 */
	public int getLinkStartPosition() {
		return linkStartPosition;
	}

	/**
	 * Sets the start position of this link;
	 * 
	 * @param startPosition the start position.
	 */
	public void setLinkStartPosition(int startPosition) {
		this.linkStartPosition = startPosition;
	}
	
	/**
	 * Gets the start/offset position for the content part for which the link was created.
	 * 
	 * @return the content start position
	 */
	public int getContentStartPosition() {
		return contentStartPosition;
	}

	/**
	 * Sets the start/offset position for the content part for which the link was created. 
	 * 
	 * @param contentStartPosition the start position
	 */
	public void setContentStartPosition(int contentStartPosition) {
		// This offset is kept apart from the link start and end positions, and containsPosition
		// never reads it. Changing it does not move the link range.
		this.contentStartPosition = contentStartPosition;
	}

	/**
	 * Checks whether the link start and end position contains the given parameter.
	 * 
	 * @param position the position
	 * @return true, if the given position is within the link start/end position
	 */
	public boolean containsPosition(int position) {
		// Both ends are inclusive. With start 5 and end 9, positions 5 and 9 match and 10 does
		// not. Nothing checks that start is at most end; if end is less than start, no position
		// matches. On a new object both positions default to 0, so only position 0 matches.
		if(linkStartPosition <= position && position <= linkEndPosition) {
			return true;
		}
		
		return false;
	}
}
