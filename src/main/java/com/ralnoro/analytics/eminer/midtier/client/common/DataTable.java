package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DataTable complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DataTable">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TableRows" type="DataRows" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="TableMetas" type="DataTableMeta" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="VariableAttributes" type="variableAttributes"/>
 *         &lt;element name="DSWizard" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="ResultCount" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataTable", propOrder = {"tableRows", "tableMetas", "variableAttributes", "dsWizard", "resultCount"})
public class DataTable implements Serializable
{
	private static final long serialVersionUID = 1L;

	// Element names here are capitalized through the annotations, so field names can change
	// without touching the XML. propOrder must still list the field names.
	@XmlElement(name = "TableRows")
	protected List<DataRows> tableRows;
	@XmlElement(name = "TableMetas")
	protected List<DataTableMeta> tableMetas;
	// Marked required, but the getter still returns null until something is set or unmarshalled.
	@XmlElement(name = "VariableAttributes", required = true)
	protected VariableAttributes variableAttributes;
	// Primitive field: when DSWizard is absent it stays false, so a missing element and an
	// explicit false cannot be told apart.
	@XmlElement(name = "DSWizard", defaultValue = "false")
	protected boolean dsWizard;
	// Also primitive, so absent means 0. Nothing here keeps this count in step with the size of
	// tableRows.
	@XmlElement(name = "ResultCount", defaultValue = "0")
	protected int resultCount;

	/**
	 * Gets the value of the tableRows property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the tableRows property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTableRows().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link DataRows }
	 * 
	 * 
	 */
	public List<DataRows> getTableRows()
	{
		// Lazily created so the getter never returns null; an empty list writes no TableRows
		// elements.
		if(tableRows == null)
		{
			tableRows = new ArrayList<DataRows>();
		}
		return this.tableRows;
	}

	/**
	 * Gets the value of the tableMetas property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the tableMetas property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTableMetas().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link DataTableMeta }
	 * 
	 * 
	 */
	public List<DataTableMeta> getTableMetas()
	{
		if(tableMetas == null)
		{
			tableMetas = new ArrayList<DataTableMeta>();
		}
		return this.tableMetas;
	}

	/**
	 * Gets the value of the variableAttributes property.
	 * 
	 * @return possible object is {@link VariableAttributes }
	 * 
	 */
	public VariableAttributes getVariableAttributes()
	{
		return variableAttributes;
	}

	/**
	 * Sets the value of the variableAttributes property.
	 * 
	 * @param value allowed object is {@link VariableAttributes }
	 * 
	 */
	public void setVariableAttributes(VariableAttributes value)
	{
		this.variableAttributes = value;
	}

	/**
	 * Gets the value of the dsWizard property.
	 * 
	 */
	public boolean isDSWizard()
	{
		// With FIELD access the method name plays no part in binding; the element name comes from
		// the field annotation.
		return dsWizard;
	}

	/**
	 * Sets the value of the dsWizard property.
	 * 
	 */
	public void setDSWizard(boolean value)
	{
		this.dsWizard = value;
	}

	/**
	 * Gets the value of the resultCount property.
	 * 
	 */
	public int getResultCount()
	{
		return resultCount;
	}

	/**
	 * Sets the value of the resultCount property.
	 * 
	 */
	public void setResultCount(int value)
	{
		this.resultCount = value;
	}
}
