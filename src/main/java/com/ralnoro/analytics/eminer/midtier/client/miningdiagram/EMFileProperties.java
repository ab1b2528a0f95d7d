package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing EM Model information, and a list of EM Notes details.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMFileProperties", propOrder = {
    "scoreCard",
    "modelOrder",
    "emNotes"
})
public class EMFileProperties implements Serializable {

	// propOrder writes scoreCard, then modelOrder, then every emNotes entry as its own element.
	// scoreCard and modelOrder share the ObsVar type but are distinct elements and are never
	// merged.
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml element as ObsVar.
	 */
    @XmlElement(required = true)
    protected ObsVar scoreCard;
    /**
     * To provide a corrosponding represnation to the xml element as ObsVar.
     */
    @XmlElement(required = true)
    protected ObsVar modelOrder;
    /**
     * To provide a corrosponding represnation to the xml element as List<EMNotes>.
     */
    protected List<EMNotes> emNotes;

    /**
     * Gets the value of the scoreCard property.
     * 
     */
    public ObsVar getScoreCard() {
        // This can be null after unmarshalling despite required = true, since that flag only
        // shapes the schema.
        return scoreCard;
    }

    /**
     * Sets the value of the scoreCard property.
     * 
     * @param value
     *     allowed object is
     *     {@link ObsVar }
     *     
     */
    public void setScoreCard(ObsVar value) {
        this.scoreCard = value;
    }

    /**
     * Gets the value of the modelOrder property.
     * 
     */
    public ObsVar getModelOrder() {
        return modelOrder;
    }

    /**
     * Sets the value of the modelOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link ObsVar }
     *     
     */
    public void setModelOrder(ObsVar value) {
        this.modelOrder = value;
    }

    /**
     * Gets the value of the emNotes property.
     * 
     */
    public List<EMNotes> getEmNotes() {
        // The list is created lazily and returned live. There is no setter, so replace its
        // contents with clear and addAll.
        if (emNotes == null) {
            emNotes = new ArrayList<EMNotes>();      
        }
        return this.emNotes;
    }

}
