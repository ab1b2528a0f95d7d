package com.ralnoro.analytics.cmp.iom;

public class Subroutine extends Entry {

    /**
     * Implements {@link com.ralnoro.analytics.cmp.iom.Entry#getEntryType()}
     *
     * @return a type id
     */
    public String getEntryType() {
        return "subroutine";
    }

    /**
     * overrides object
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        if (!(o instanceof Subroutine)) {
            return false;
        }
        Subroutine s = (Subroutine) o;
        // Equal only with the same entry type and a name matching ignoring case. Throws
        // NullPointerException if this entry's name is null.
        return this.getEntryType().equals(s.getEntryType())
                && this.getName().equalsIgnoreCase(s.getName());
    }

    /**
     * Creates an empty subroutine definition with this entry's name, label and kind.
     *
     * @return the source code
     * 
     * @see com.ralnoro.analytics.cmp.iom.Entry
     */
    public String createBaseSourceCode() {
        StringBuffer src = new StringBuffer();
        src.append("subroutine ").append(getName()).append("()");
        // Null label or kind is written as the text "null" inside the quotes.
        src.append(" label=\"").append(getLabel()).append("\"");
        src.append(" kind=\"").append(getKind()).append("\"");
        src.append(";\n\n");
        src.append("endsub;\n");
        return src.toString();

    }

    /**
     * Overwrite the routine and copy the fuction body 
     *
     * @param source txt representation of the entity source.
     *
     * @return the source with everything before the first '(' replaced by 'subroutine' and this entry's name.
     *
     * @see com.ralnoro.analytics.cmp.iom.Entry
     */
    public String copySource(String source ) {
        StringBuffer src = new StringBuffer();
        
        // Without a '(' the index is -1 and substring throws StringIndexOutOfBoundsException.
        // Example: "function f(x) ..." with name g gives "subroutine g(x) ...".
        int index = source.indexOf('(');
        src.append("subroutine ");
        src.append(this.getName()).append( source.substring(index));
        
        return src.toString();
    }
}
