package com.ralnoro.analytics.cmp.iom;

import org.w3c.dom.Element;

/**
 * A Entity Variable for an IOM Server object.
 *
 */
public class Variable implements Comparable {

    private String name;
    private String type;
    private String iotype;
    private String description;

    /**
     * The name of this variable.
     *
     * @return the variables name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * The returned variables type.
     *
     * @return the variables type.
     */
    public String getType() {
        return this.type;
    }

    /**
     * The returned variables IOType.
     *
     * @return the variables IOType.
     */
    public String getIOType() {
        return this.iotype;
    }

    /**
     * The Variable's Description
     *
     * @return the Variable's description.
     */
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String val) {
        this.description = val;
    }

    public boolean isTypeSet() {
        return true;
    }

    /**
     * Implements method on super class
     *
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("<variable name=");
        buf.append(this.getName());
        buf.append(" type=");
        buf.append(this.getType());
        buf.append(" iotype=");
        buf.append(this.getIOType());
        buf.append(" description=");
        buf.append(this.getDescription());

        buf.append(">\n");
        return buf.toString();
    }

    /**
     * Leaves all four fields null.
     */
    protected Variable() {
    }

    /*
     * set the values of this object. @param vElement the XML element
     */
    protected Variable(Element vElement) {
        // Missing or empty attributes leave the matching field null.
        this();
        this.parse(vElement);
    }

    /**
     * get an attribute value (returns null if missing or empty)
     *
     * @param vElement the XML element
     * @param attr the name of the attribute
     * @return attribute value
     */
    private String getAttribute(Element vElement, String attr) {
        String val = vElement.getAttribute(attr);
        if (val != null && val.length() != 0) {
            return val;
        }
        return null;
    }

    /**
     * parse the variable
     *
     * @param vElement the variable element
     */
    private void parse(Element vElement) {
        name = this.getAttribute(vElement, "name");
        type = this.getAttribute(vElement, "type");
        // The attribute name "IOType" must match this case exactly.
        iotype = this.getAttribute(vElement, "IOType");
        description = this.getAttribute(vElement, "description");
    }

    /*
     * Compare by name to another variable object.
     */
    public int compareTo(Object o) {
        if (!(o instanceof Variable)) {
            // Any non-Variable makes this object compare as greater.
            return 1;
        }
        Variable v = (Variable) o;
        // Unlike equals, this comparison is case-sensitive: "a" and "A" are equal but compare as
        // non-zero. A null name on this object throws NullPointerException.
        return this.getName().compareTo(v.getName());
    }

    /*
     * Test for equallity to another variable object.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Variable)) {
            return false;
        }
        Variable v = (Variable) o;
        // Only the name counts, ignoring case; type, iotype and description are not compared.
        // Entry relies on this to drop repeated variables.
        if (this.getName() == null) {
            return v.getName() == null;
        }
        return this.getName().equalsIgnoreCase(v.getName());
    }

}
