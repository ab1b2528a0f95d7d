/*
 * Holds descriptive attributes of one table as a Serializable bean, where each private field has a
 * matching getter and setter, text attributes as String and numeric ones as double. Setters store
 * the argument as given with no checking, so values come back exactly as set; until a setter runs,
 * strings read as null and numbers as 0.0. The object carries data only and does nothing with it.
 */
package com.ralnoro.analytics.forecasting.dataspec;

import java.io.Serializable;

/**
 * Serializable so an instance can be written out or sent whole; every field is a String or a
 * double, both of which serialize without extra handling.
 */
public class TableMetaData implements Serializable {
	/**
	 * Text attributes such as this one start as null and stay null until their setter is called,
	 * so readers must allow for null.
	 */
	private String libname;
	private String memname;
	private String memtype;
	private String dbms_memtype;
	private String memlabel;
	private String typemem;
	/**
	 * Numeric attributes from here on are kept as double even where the value may be whole;
	 * getters return the primitive, so an unset one reads as 0.0 rather than as missing.
	 */
	private double crdate;
	private double modate;
	private double nobs;
	private double obslen;
	private double nvar;
	private String protect;
	private String compress;
	private String encrypt;
	private double npage;
	private double filesize;
	private double pcompress;
	private String reuse;
	private double bufsize;
	private double delobs;
	private double nlobs;
	private double maxvar;
	private double maxlabel;
	private double maxgen;
	private double gen;
	private String attr;
	private String indxtype;
	private String datarep;
	private String sortname;
	private String sorttype;
	private String sortchar;

	public String getAttr() {
		return attr;
	}

	public double getBufsize() {
		return bufsize;
	}

	public String getCompress() {
		return compress;
	}

	public double getCrdate() {
		return crdate;
	}

	public String getDatarep() {
		return datarep;
	}

	public String getDbms_memtype() {
		return dbms_memtype;
	}

	public double getDelobs() {
		return delobs;
	}

	public String getEncrypt() {
		return encrypt;
	}

	public double getFilesize() {
		return filesize;
	}

	public double getGen() {
		return gen;
	}

	public String getIndxtype() {
		return indxtype;
	}

	public String getLibname() {
		return libname;
	}

	public double getMaxgen() {
		return maxgen;
	}

	public double getMaxlabel() {
		return maxlabel;
	}

	public double getMaxvar() {
		return maxvar;
	}

	public String getMemlabel() {
		return memlabel;
	}

	public String getMemname() {
		return memname;
	}

	public String getMemtype() {
		return memtype;
	}

	public double getModate() {
		return modate;
	}

	public double getNlobs() {
		return nlobs;
	}

	public double getNobs() {
		return nobs;
	}

	public double getNpage() {
		return npage;
	}

	public double getNvar() {
		return nvar;
	}

	public double getObslen() {
		return obslen;
	}

	public double getPcompress() {
		return pcompress;
	}

	public String getProtect() {
		return protect;
	}

	public String getReuse() {
		return reuse;
	}

	public String getSortchar() {
		return sortchar;
	}

	public String getSortname() {
		return sortname;
	}

	public String getSorttype() {
		return sorttype;
	}

	public String getTypemem() {
		return typemem;
	}

	/**
	 * Setters replace the field outright with no validation or normalising, so null, empty
	 * strings, NaN or negative numbers are all kept as given.
	 */
	public void setAttr(String value) {
		this.attr = value;
	}

	public void setBufsize(double value) {
		this.bufsize = value;
	}

	public void setCompress(String value) {
		this.compress = value;
	}

	/**
	 * The parameter is named sasCrdate but is stored unchanged; no conversion of the date value
	 * happens here, and setModate behaves the same way.
	 */
	public void setCrdate(double sasCrdate) {
		this.crdate = sasCrdate;
	}

	public void setDatarep(String value) {
		this.datarep = value;
	}

	public void setDbms_memtype(String value) {
		this.dbms_memtype = value;
	}

	public void setDelobs(double value) {
		this.delobs = value;
	}

	public void setEncrypt(String value) {
		this.encrypt = value;
	}

	public void setFilesize(double value) {
		this.filesize = value;
	}

	public void setGen(double value) {
		this.gen = value;
	}

	public void setIndxtype(String value) {
		this.indxtype = value;
	}

	public void setLibname(String value) {
		this.libname = value;
	}

	public void setMaxgen(double value) {
		this.maxgen = value;
	}

	public void setMaxlabel(double value) {
		this.maxlabel = value;
	}

	public void setMaxvar(double value) {
		this.maxvar = value;
	}

	public void setMemlabel(String value) {
		this.memlabel = value;
	}

	public void setMemname(String value) {
		this.memname = value;
	}

	public void setMemtype(String value) {
		this.memtype = value;
	}

	public void setModate(double sasModate) {
		this.modate = sasModate;
	}

	public void setNlobs(double value) {
		this.nlobs = value;
	}

	public void setNobs(double value) {
		this.nobs = value;
	}

	public void setNpage(double value) {
		this.npage = value;
	}

	public void setNvar(double value) {
		this.nvar = value;
	}

	public void setObslen(double value) {
		this.obslen = value;
	}

	public void setPcompress(double value) {
		this.pcompress = value;
	}

	public void setProtect(String value) {
		this.protect = value;
	}

	public void setReuse(String value) {
		this.reuse = value;
	}

	public void setSortchar(String value) {
		this.sortchar = value;
	}

	public void setSortname(String value) {
		this.sortname = value;
	}

	public void setSorttype(String value) {
		this.sorttype = value;
	}

	/**
	 * Adding a new attribute means a new field plus its own getter and setter, since nothing here
	 * copies or lists the fields generically.
	 */
	public void setTypemem(String value) {
		this.typemem = value;
	}
}
