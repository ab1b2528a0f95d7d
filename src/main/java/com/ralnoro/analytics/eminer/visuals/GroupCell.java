/*
 * Table cell for a group row whose value is the group's expanded state in the table model;
 * setValue expands or collapses the group and updates the renderer made in init, and does nothing
 * before init has run.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;

import javax.swing.JTextField;

public class GroupCell
	extends PropertyCell {
	private boolean expanded;
	private GroupRenderer gr;
 	private JTextField tf;

	public Object getValue() {
		return tableModel.isExpanded(propertyName) ? Boolean.TRUE : Boolean.FALSE;
	}

	public void init() {
		tf = new JTextField();
		tf.setBackground(Color.white);
		expanded = tableModel.isExpanded(propertyName);
		gr = new GroupRenderer(expanded);
		rendererComponent = gr;
	}

	public void setValue(Object o) {
		if (o == null) return;
		if (!(o instanceof Boolean)) return;
	
		boolean b = ((Boolean)o).booleanValue();
		if (gr != null) {
			gr.setExpanded(b);
			// Expanding goes through toggleExpand, so it is skipped when the group is already
			// open, which would otherwise collapse it.
			if(b){
			    if (!tableModel.isExpanded(propertyName)) tableModel.toggleExpand(propertyName);
			}else{
                tableModel.collapseGroup(propertyName);
			}
		}
	}
}
