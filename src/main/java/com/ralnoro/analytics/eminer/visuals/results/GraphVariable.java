/*
 * Holds one variable read from an XML node: its NAME, TYPE and VALUE attributes, the given role
 * and, for roles "X" or "Y", the VALUE attribute of the first REFERENCE element below it.
 * getSubsetExpression turns name, type and value into a comparison string; instances come only
 * from getInstance.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.apps.session.util.XML;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

	public class GraphVariable {
		public static GraphVariable getInstance(Node n, String role) {
			return new GraphVariable(n, role);
		}
		
		private String _name;
		private String _referenceValue = null;
		private String _role = null;

		private String _type = "C"; //$NON-NLS-1$
		private String _value = ""; //$NON-NLS-1$
		
		private GraphVariable() {
			
		}
		private GraphVariable(Node n, String role) {
			NamedNodeMap  attrs = n.getAttributes();
			_role = role;
			_name = XML.getAttribute(attrs, "NAME"); //$NON-NLS-1$

			_type = XML.getAttribute(attrs, "TYPE"); //$NON-NLS-1$
			_value = XML.getAttribute(attrs, "VALUE"); //$NON-NLS-1$
			
			// For other roles the reference value stays null.
			if (role.equals("X") || role.equals("Y")) { //$NON-NLS-1$
				// The cast needs n to be an element; the search covers all descendants, not just
				// children.
				NodeList referenceNodes = ((Element)n).getElementsByTagName("REFERENCE"); //$NON-NLS-1$
				if (referenceNodes.getLength() > 0) {
					Node referenceNode = referenceNodes.item(0);
					NamedNodeMap refAttrs = referenceNode.getAttributes();
					Node ref = refAttrs.getNamedItem("VALUE"); //$NON-NLS-1$
					if (ref != null) {
						_referenceValue = ref.getNodeValue();
					}
				}
			}
		}		
		
		public String getName() {
			return _name;
		}
		public String getReferenceValue() {
			return _referenceValue;
		}
		public String getRole() {
			return _role;
		}
		public String getSubsetExpression() {
			// A null value gives "1" instead of a comparison.
			if (_value == null) return "1"; //$NON-NLS-1$
			// Type "C" quotes the value, e.g. GENDER with M gives GENDER="M"; any other or null
			// type leaves it bare, e.g. AGE with 30 gives AGE=30.
			if (_type != null && _type.equals("C")) {
				return _name + "=\"" + _value + "\""; //$NON-NLS-1$ //$NON-NLS-2$
			}
			return _name + "=" + _value; //$NON-NLS-1$
		}
		public String getType() {
			return _type;
		}
		public String getValue() {
			return _value;
		}
		
		@Override
		public String toString() {
			return _name;
		}
			
	}
