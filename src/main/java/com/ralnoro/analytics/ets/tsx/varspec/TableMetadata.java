package com.ralnoro.analytics.ets.tsx.varspec;

import java.io.Serializable;

/**
 * Container holding an instance of TableMetadata
 */
public class TableMetadata implements Serializable {
        
    /**
     * This is a plain holder. Every field starts null or 0.0 and changes only through its setter,
     * which does no validation. A 0.0 read therefore cannot be told apart from a value never set.
     */
    private String  libname;
    private String  memname;
    private String  memtype;
    private String  dbms_memtype;
    private String  memlabel;
    private String  typemem;
    /**
     * crdate and modate keep the numeric date exactly as passed to setCrdate and setModate. No
     * conversion to a Java date happens in this class.
     */
    private double  crdate;
    private double  modate;
    /**
     * Counts such as nobs, nvar, npage, delobs and nlobs are held as double. Whole numbers are
     * exact up to 2^53 = 9,007,199,254,740,992; beyond that, neighbouring counts can round to the
     * same value.
     */
    private double  nobs;
    private double  obslen;
    private double  nvar;
    private String  protect;
    private String  compress;
    private String  encrypt;
    private double  npage;
    private double  filesize;
    /**
     * pcompress is stored without a range check, so any double, including NaN, is kept.
     */
    private double  pcompress;
    private String  reuse;
    private double  bufsize;
    private double  delobs;
    private double  nlobs;
    private double  maxvar;
    private double  maxlabel;
    private double  maxgen;
    private double  gen;
    private String  attr;
    private String  indxtype;
    private String  datarep;
    /**
     * sortname, sorttype and sortchar are independent. Setting one neither clears nor checks the
     * others.
     */
    private String  sortname;
    private String  sorttype;
    private String  sortchar;
    
    
    
    /**
     * Getter for property attr.
     * @return Value of property attr.
     */
    public String getAttr()
    {
        return attr;
    }
    
    /**
     * Getter for property bufsize.
     * @return Value of property bufsize.
     */
    public double getBufsize()
    {
        return bufsize;
    }
    
    /**
     * Getter for property compress.
     * @return Value of property compress.
     */
    public String getCompress()
    {
        return compress;
    }
    
    /**
     * Getter for property crdate.
     * @return Value of property crdate.
     */
    public double getCrdate()
    {
        // Returns 0.0 if setCrdate was never called.
        return crdate;
    }
    
    /**
     * Getter for property datarep.
     * @return Value of property datarep.
     */
    public String getDatarep()
    {
        return datarep;
    }
    
    /**
     * Getter for property dbms_memtype.
     * @return Value of property dbms_memtype.
     */
    public String getDbms_memtype()
    {
        // The accessor names keep the field's underscore, so the bean property name is
        // dbms_memtype.
        return dbms_memtype;
    }
    
    /**
     * Getter for property delobs.
     * @return Value of property delobs.
     */
    public double getDelobs()
    {
        return delobs;
    }
    
    /**
     * Getter for property encrypt.
     * @return Value of property encrypt.
     */
    public String getEncrypt()
    {
        return encrypt;
    }
    
    /**
     * Getter for property filesize.
     * @return Value of property filesize.
     */
    public double getFilesize()
    {
        return filesize;
    }
    
    /**
     * Getter for property gen.
     * @return Value of property gen.
     */
    public double getGen()
    {
        return gen;
    }
    
    /**
     * Getter for property indxtype.
     * @return Value of property indxtype.
     */
    public String getIndxtype()
    {
        return indxtype;
    }
    
    /**
     * Getter for property libname.
     * @return Value of property libname.
     */
    public String getLibname()
    {
        return libname;
    }
    
    /**
     * Getter for property maxgen.
     * @return Value of property maxgen.
     */
    public double getMaxgen()
    {
        return maxgen;
    }
    
    /**
     * Getter for property maxlabel.
     * @return Value of property maxlabel.
     */
    public double getMaxlabel()
    {
        return maxlabel;
    }
    
    /**
     * Getter for property maxvar.
     * @return Value of property maxvar.
     */
    public double getMaxvar()
    {
        return maxvar;
    }
    
    /**
     * Getter for property memlabel.
     * @return Value of property memlabel.
     */
    public String getMemlabel()
    {
        return memlabel;
    }
    
    /**
     * Getter for property memname.
     * @return Value of property memname.
     */
    public String getMemname()
    {
        return memname;
    }
    
    /**
     * Getter for property memtype.
     * @return Value of property memtype.
     */
    public String getMemtype()
    {
        return memtype;
    }
    
    /**
     * Getter for property modate.
     * @return Value of property modate.
     */
    public double getModate()
    {
        return modate;
    }
    
    /**
     * Getter for property nlobs.
     * @return Value of property nlobs.
     */
    public double getNlobs()
    {
        return nlobs;
    }
    
    /**
     * Getter for property nobs.
     * @return Value of property nobs.
     */
    public double getNobs()
    {
        return nobs;
    }
    
    /**
     * Getter for property npage.
     * @return Value of property npage.
     */
    public double getNpage()
    {
        return npage;
    }
    
    /**
     * Getter for property nvar.
     * @return Value of property nvar.
     */
    public double getNvar()
    {
        return nvar;
    }
    
    /**
     * Getter for property obslen.
     * @return Value of property obslen.
     */
    public double getObslen()
    {
        return obslen;
    }
    
    /**
     * Getter for property pcompress.
     * @return Value of property pcompress.
     */
    public double getPcompress()
    {
        return pcompress;
    }
    
    /**
     * Getter for property protect.
     * @return Value of property protect.
     */
    public String getProtect()
    {
        return protect;
    }
    
    /**
     * Getter for property reuse.
     * @return Value of property reuse.
     */
    public String getReuse()
    {
        return reuse;
    }
    
    /**
     * Getter for property sortchar.
     * @return Value of property sortchar.
     */
    public String getSortchar()
    {
        return sortchar;
    }
    
    /**
     * Getter for property sortname.
     * @return Value of property sortname.
     */
    public String getSortname()
    {
        return sortname;
    }
    
    /**
     * Getter for property sorttype.
     * @return Value of property sorttype.
     */
    public String getSorttype()
    {
        return sorttype;
    }
    
    /**
     * Getter for property typemem.
     * @return Value of property typemem.
     */
    public String getTypemem()
    {
        return typemem;
    }
    
    /**
     * Setter for property attr.
     * @param string New value of property attr.
     */
    public void setAttr(String string)
    {
        // Null is accepted and stored; every String setter here behaves this way.
        attr = string;
    }
    
    /**
     * Setter for property bufsize.
     * @param d New value of property bufsize.
     */
    public void setBufsize(double d)
    {
        bufsize = d;
    }
    
    /**
     * Setter for property compress.
     * @param string New value of property compress.
     */
    public void setCompress(String string)
    {
        compress = string;
    }
    
    /**
     * Setter for property crdate.
     * @param sasCrdate New value of property crdate.
     */
    public void setCrdate(double sasCrdate)
    {
        // The value is stored as passed, with no unit or epoch conversion.
        crdate = sasCrdate;
    }
    
    /**
     * Setter for property datarep.
     * @param string New value of property datarep.
     */
    public void setDatarep(String string)
    {
        datarep = string;
    }
    
    /**
     * Setter for property dbms_memtype.
     * @param string New value of property dbms_memtype.
     */
    public void setDbms_memtype(String string)
    {
        dbms_memtype = string;
    }
    
    /**
     * Setter for property delobs.
     * @param d New value of property delobs.
     */
    public void setDelobs(double d)
    {
        delobs = d;
    }
    
    /**
     * Setter for property encrypt.
     * @param string New value of property encrypt.
     */
    public void setEncrypt(String string)
    {
        encrypt = string;
    }
    
    /**
     * Setter for property filesize.
     * @param d New value of property filesize.
     */
    public void setFilesize(double d)
    {
        filesize = d;
    }
    
    /**
     * Setter for property gen.
     * @param d New value of property gen.
     */
    public void setGen(double d)
    {
        gen = d;
    }
    
    /**
     * Setter for property indxtype.
     * @param string New value of property indxtype.
     */
    public void setIndxtype(String string)
    {
        indxtype = string;
    }
    
    /**
     * Setter for property libname.
     * @param string New value of property libname.
     */
    public void setLibname(String string)
    {
        libname = string;
    }
    
    /**
     * Setter for property maxgen.
     * @param d New value of property maxgen.
     */
    public void setMaxgen(double d)
    {
        maxgen = d;
    }
    
    /**
     * Setter for property maxlabel.
     * @param d New value of property maxlabel.
     */
    public void setMaxlabel(double d)
    {
        maxlabel = d;
    }
    
    /**
     * Setter for property maxvar.
     * @param d New value of property maxvar.
     */
    public void setMaxvar(double d)
    {
        maxvar = d;
    }
    
    /**
     * Setter for property memlabel.
     * @param string New value of property memlabel.
     */
    public void setMemlabel(String string)
    {
        memlabel = string;
    }
    
    /**
     * Setter for property memname.
     * @param string New value of property memname.
     */
    public void setMemname(String string)
    {
        memname = string;
    }
    
    /**
     * Setter for property memtype.
     * @param string New value of property memtype.
     */
    public void setMemtype(String string)
    {
        memtype = string;
    }
    
    /**
     * Setter for property modate.
     * @param sasModate New value of property modate.
     */
    public void setModate(double sasModate)
    {
        modate = sasModate;
    }
    
    /**
     * Setter for property nlobs.
     * @param d New value of property nlobs.
     */
    public void setNlobs(double d)
    {
        nlobs = d;
    }
    
    /**
     * Setter for property nobs.
     * @param d New value of property nobs.
     */
    public void setNobs(double d)
    {
        // A fractional or negative count is stored unchanged.
        nobs = d;
    }
    
    /**
     * Setter for property npage.
     * @param d New value of property npage.
     */
    public void setNpage(double d)
    {
        npage = d;
    }
    
    /**
     * Setter for property nvar.
     * @param d New value of property nvar.
     */
    public void setNvar(double d)
    {
        nvar = d;
    }
    
    /**
     * Setter for property obslen.
     * @param d New value of property obslen.
     */
    public void setObslen(double d)
    {
        obslen = d;
    }
    
    /**
     * Setter for property pcompress.
     * @param d New value of property pcompress.
     */
    public void setPcompress(double d)
    {
        pcompress = d;
    }
    
    /**
     * Setter for property protect.
     * @param string New value of property protect.
     */
    public void setProtect(String string)
    {
        protect = string;
    }
    
    /**
     * Setter for property reuse.
     * @param string New value of property reuse.
     */
    public void setReuse(String string)
    {
        reuse = string;
    }
    
    /**
     * Setter for property sortchar.
     * @param string New value of property sortchar.
     */
    public void setSortchar(String string)
    {
        sortchar = string;
    }
    
    /**
     * Setter for property sortname.
     * @param string New value of property sortname.
     */
    public void setSortname(String string)
    {
        sortname = string;
    }
    
    /**
     * Setter for property sorttype.
     * @param string New value of property sorttype.
     */
    public void setSorttype(String string)
    {
        sorttype = string;
    }
    
    /**
     * Setter for property typemem.
     * @param string New value of property typemem.
     */
    public void setTypemem(String string)
    {
        typemem = string;
    }  
}
