/*
 * Describes a value constraint that is either a list of Choice options or a min/max range,
 * serialized as a constraint element. setType limits the type string to 'choice' or 'range', while
 * setTypeAsRange and setTypeAsChoice assign it directly, and isTypeChoice and isTypeRange test it.
 * Min and max are kept as strings. The int flags field packs two bits that tell whether each bound
 * is excluded.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@XmlRootElement(name = "constraint")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Constraint extends BaseDomain<Constraint> {
    /**
     * Null until setChoices is called; toString prints the text 'null' in that case.
     */
    private List<Choice> choices = null;
    private String type = "";
    private int flags = 0;
    private String min = "";
    private String max = "";

    private static final String TO_STRING = "constraint:{ %s, type=%s, flags=%d, min=%s, max=%s, choices=%s }";

    /**
     * Bit 1 of flags, tested by isExcludeMinEnabled; bit 2 below is tested by isExcludeMaxEnabled.
     * For flags 3 both are true, for flags 2 only the max exclusion, and for 0 neither.
     */
    private static final int excludeMinSetMask = 1;

    private static final int excludeMaxSetMask = 2;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String out = String.format(TO_STRING, super.toString(), this.type, this.flags,
            this.min, this.max, choices == null ? "null" : choices.toString());
        return out;
    }

    public final List<Choice> getChoices() {
        return choices;
    }

    public final void setChoices(final List<Choice> inputChoices) {
        choices = inputChoices;
    }

    @XmlAttribute
    public final String getType() {
        return type;
    }

    public final void setType(final String inputType) {
        if (type != null) {
            // Any value other than exactly 'choice' or 'range' is rejected with
            // IllegalArgumentException and leaves type unchanged. This includes null and other
            // letter case such as 'Range'.
            if (!"choice".equals(inputType) && !"range".equals(inputType)) {
                throw new IllegalArgumentException("Valid values"
                    + " for the type are 'range' or 'choice'."); //$NON-NLS-1$ //$NON-NLS-2$
            }
            type = inputType;
        }
    }

    /**
     * True indicator if the data constraint represents a 'choice' type (using DataDictionary
     * terms); false otherwise.
     */
    @XmlTransient
    @JsonIgnore
    public boolean isTypeChoice() {
        return type != null && type.equals("choice");
    }

    /**
     * True indicator if the data constraint represents a 'range' type (using DataDictionary terms);
     * false otherwise.
     */
    @XmlTransient
    @JsonIgnore
    public boolean isTypeRange() {
        return type != null && type.equals("range");
    }

    /**
     * Set the data constraint type to 'range' (using DataDictionary terms)
     */
    public void setTypeAsRange() {
        this.type = "range";
    }

    /**
     * Set the data constraint type to 'choice' (using DataDictionary terms)
     */
    public void setTypeAsChoice() {
        this.type = "choice";
    }

    @XmlAttribute
    public final int getFlags() {
        return flags;
    }

    @XmlTransient
    @JsonIgnore
    public boolean isExcludeMinEnabled() {
        // Tests with a bitwise AND, so other bits set in flags do not affect the result.
        return (flags & excludeMinSetMask) > 0;
    }

    @XmlTransient
    @JsonIgnore
    public boolean isExcludeMaxEnabled() {
        return (flags & excludeMaxSetMask) > 0;
    }

    public final void setFlags(final int flags) {
        this.flags = flags;
    }

    @XmlAttribute
    public final String getMin() {
        return min;
    }

    public final void setMin(final String inputMin) {
        min = inputMin;
    }

    @XmlAttribute
    public final String getMax() {
        return max;
    }

    public final void setMax(final String inputMax) {
        max = inputMax;
    }

}
