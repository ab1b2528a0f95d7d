/*
 * Builds a serializable description of a user-defined attribute from an XML element. The
 * constructor reads the element's attributes once, and the getters return them with null replaced
 * by defaults: an empty string, an empty array, or the type String. Choice-typed attributes also
 * carry the text of their Choice elements.
 */
package com.ralnoro.analytics.modelmanager.eminer;

import com.ralnoro.apps.session.util.XML;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class UserDefinedRegAttribute implements Serializable {

    static final long serialVersionUID = -182951039897894411L;
    private String name;
    private String type;
    private boolean editable = true;
    private String displayName;
    private String defaultValue;
    
    private String[] choices;
    
    public UserDefinedRegAttribute(Element el) {
        
        NamedNodeMap attrs = el.getAttributes();
        type = XML.getAttribute(attrs, "type");
        name = XML.getAttribute(attrs, "name");
        String ed = XML.getAttribute(attrs, "edit");
        displayName = XML.getAttribute(attrs, "displayText");
        defaultValue = XML.getAttribute(attrs, "defaultValue");
        
        // For type Choice in any case, collects the text attribute of every Choice element under
        // el, nested ones included, in document order; any other type leaves choices null.
        if (type!=null && type.equalsIgnoreCase("Choice")) {
            editable = false;
            NodeList elems = el.getElementsByTagName("Choice");
            choices = new String[elems.getLength()];
            for (int i=0; i < elems.getLength(); i++) {
                NamedNodeMap attrs2 = elems.item(i).getAttributes();
                choices[i] = XML.getAttribute(attrs2, "text");
            }                                            
        }
        
        // The final editable value depends on the edit attribute alone and overrides the earlier
        // assignments: only Y or y gives true, and a missing attribute gives false.
        if (ed !=null && ed.equalsIgnoreCase("Y")) {
            editable = true;
        }
        else editable = false;
        
    }

    public String[] getChoices() {
        return (choices !=null)?choices:new String[0];
    }
    
    public String getDefaultValue() {
        return (defaultValue !=null)?defaultValue:"";
    }

    public String getDisplayName() {
        return (displayName !=null)?displayName:"";
    }
    
    public String getName() {
        return (name !=null)?name:"";
    }
    
    public String getType() {
        return (type !=null?type:"String");
    }
    
    public boolean isEditable() {
        return editable;
    }
}
