package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A note on a flow diagram: its id, position, size, text, colour and whether it is collapsed.
 */
public class NoteDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _id;
	private int _x;
	private int _y;
	private int _width;
	private int _height;
	private String _text;
	private boolean _collapsed;
	private String _color;

	public NoteDO() {
	}

	public NoteDO(String id) {
		_id = id;
	}

	public String getId() { return _id; }
	public void setId(String id) { _id = id; }

	public int getX() { return _x; }
	public void setX(int x) { _x = x; }
	public void setX(Integer x) { _x = x == null ? 0 : x.intValue(); }

	public int getY() { return _y; }
	public void setY(int y) { _y = y; }
	public void setY(Integer y) { _y = y == null ? 0 : y.intValue(); }

	public int getWidth() { return _width; }
	public void setWidth(int width) { _width = width; }

	public int getHeight() { return _height; }
	public void setHeight(int height) { _height = height; }

	public String getText() { return _text; }
	public void setText(String text) { _text = text; }

	public boolean isCollapsed() { return _collapsed; }
	public void setCollapsed(boolean collapsed) { _collapsed = collapsed; }

	public String getColor() { return _color; }
	public void setColor(String color) { _color = color; }

	/**
	 * @return the note as the client shows it
	 */
	public NoteVO toNoteVO() {
		NoteVO vo = new NoteVO();
		vo.id = _id;
		vo.x = _x;
		vo.y = _y;
		vo.width = _width;
		vo.height = _height;
		vo.text = _text;
		vo.collapsed = _collapsed;
		vo.color = _color;
		return vo;
	}

	/**
	 * Takes the client's edits of the note (all but its id).
	 */
	public void updateNoteDO(NoteVO vo) {
		_x = vo.x;
		_y = vo.y;
		_width = vo.width;
		_height = vo.height;
		_text = vo.text;
		_collapsed = vo.collapsed;
		_color = vo.color;
	}
}
