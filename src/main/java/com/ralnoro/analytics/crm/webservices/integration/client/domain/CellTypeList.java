package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CellTypeList complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CellTypeList", propOrder = {
    "cell"
})
public class CellTypeList implements Serializable{

	// This wrapper holds only a repeated Cell element. No minimum count is declared, so zero cells
	// is a valid instance.
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "Cell")
    protected List<CellType> cell;

    /**
     * Gets the value of the cell property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cell property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCell().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CellType }
     * 
     * 
     */
    public List<CellType> getCell() {
        // The list is created on first access, so callers never see null. An empty list marshals
        // as no Cell elements.
        if (cell == null) {
            cell = new ArrayList<CellType>();
        }
        return this.cell;
    }

}
