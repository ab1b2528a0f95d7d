/*
 * Holds one row of a risk object index table: name, description, long label, object type tag,
 * inheritance and four extra columns. An instance is built either from explicit values or from the
 * current row of a JDBC ResultSet, then read or changed through its getters and setters. Instances
 * sort by name, ignoring case, and can be turned into a map or a small XML element for display or
 * transfer.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Small model to hold information on a risk object allowing the caller to do cool things to it, like
 * sort it and show it in a list, or obtain its values.
 * 
 *
 */
public class IRiskObjectIdxProperties implements RiskObjectIdxProperties, Comparable, Cloneable
{
	protected String _name;
	protected String _label;
	protected String _longLabelText;	
	protected String _objectType;
	protected InheritanceType _inheritType;
	
	/**
	 * The extra columns stay null unless they are read from a result set row or set afterwards;
	 * add1 has no setter.
	 */
	protected String _add1Column=null;
	protected String _add2Column=null;
	protected String _add3Column=null;
	protected String _add4Column=null;
	
	public IRiskObjectIdxProperties( String name, String label, String inheritance, String objectType )
	{
		_name=name;
		_label=label;
		// The inheritance arrives as a string here but as an int code in the ResultSet
		// constructor; both forms are resolved through InheritanceType.lookup.
		_inheritType=InheritanceType.lookup(inheritance);
		_objectType=objectType;
	}
	
	public IRiskObjectIdxProperties( ResultSet indexTableRow ) throws SQLException
	{
		_name = indexTableRow.getString("NAME");
		_label = indexTableRow.getString("DESC");
				
		// Starts as empty because the LONG_LABEL_TXT column may be absent: the lookup then throws,
		// the exception is swallowed and "" is kept. A present column holding null still yields
		// null.
		_longLabelText = "";
		try
		{
			_longLabelText = indexTableRow.getString("LONG_LABEL_TXT");
		}
		catch( Exception e )
		{
			//ignore
		}
		// TYPE holds a numeric code that is mapped to its slist tag; a code that ObjectType.lookup
		// does not know leaves the object type null.
		int objectType = indexTableRow.getInt("TYPE");
		ObjectType ot = ObjectType.lookup(objectType);
		_objectType = ot!=null?ot.getSlistTag():null;
		_inheritType = InheritanceType.lookup( indexTableRow.getInt("INHERIT") ); 
		_add1Column =  indexTableRow.getString("ADD1");
		_add2Column =  indexTableRow.getString("ADD2");
		_add3Column =  indexTableRow.getString("ADD3");
		_add4Column =  indexTableRow.getString("ADD4");
	}
	
	public String getName()
	{
		return _name;
	}
	
	public void setName( String name )
	{
		_name = name;
	}
        
	public String getDescription()
	{
		return _label;
	}
	
	public void setDescription( String d )
	{
		_label = d;
	}
	
	public InheritanceType getInheritance()
	{
		return _inheritType;
	}
	public void setInheritance( InheritanceType it )
	{
		_inheritType=it;
	}
	
	public String getObjectType()
	{
		return _objectType;
	}
	
	public void setObjectType( String ot )
	{
		_objectType = ot;
	}
	
	/**
	 * Accepts another index entry, a plain String or any other object (through String.valueOf), so
	 * a sorted list can be searched by a name string alone. Case is ignored, so "Rates" against
	 * "RATES" gives 0. This object's name must not be null.
	 */
	public int compareTo(Object o)
	{
		String o_name = "";
		if (o instanceof RiskObjectIdxProperties)
		{
			o_name = ((RiskObjectIdxProperties) o).getName();
		}
		else if (o instanceof String)
		{
			o_name = (String) o;
		}
		else
		{
			o_name = String.valueOf(o);
		}
		return getName().compareToIgnoreCase( o_name);
	}
	
	public String getAdd1Column()
	{
		return _add1Column;
	}
	
	public String getAdd2Column()
	{
		return _add2Column;
	}
	
	public String getAdd3Column()
	{
		return _add3Column;
	}
	
	public String getAdd4Column()
	{
		return _add4Column;
	}


	public String psuedoToString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("name=" + _name );
		sb.append(" label=" + _label );
		sb.append(" longlabel=" + _longLabelText );
		sb.append(" objectType=" + _objectType );
		sb.append(" inh=" + _inheritType );
		sb.append(" add1=" + _add1Column );
		sb.append(" add2=" + _add2Column );
		sb.append(" add3=" + _add3Column );
		sb.append(" add4=" + _add4Column );
		return sb.toString();
	}

	public void setAdd2Column( String add2 )
	{
		_add2Column=add2;
	}

	public void setAdd3Column( String add3 )
	{
		_add3Column=add3;
		
	}

	public void setAdd4Column( String add4 )
	{
		_add4Column=add4;
		
	}
        
        /**
         * Null name, description and long label become "", but the object type may stay null and
         * the inheritance must be set, since its ID is read. The four extra columns are left out.
         */
        public Map<String,Object> toMap()
        {
            String name = getName();
            String desc = getDescription();
            InheritanceType inh = getInheritance();
            String ot = getObjectType();
            String longlabel = getLongDescription();
            if ( name == null ) 
            {
                name = "";
            }
            if ( desc == null )
            {
                desc = "";
            }
            if ( longlabel == null )
            {
            	longlabel="";
            }
            Map<String,Object> map = new HashMap();
            map.put("NAME", name );
            map.put("DESC", desc );
            map.put("LONG_LABEL_TXT", longlabel );
            map.put("INHERIT", inh.getID() );
            map.put("OBJECTTYPE",ot);
            return map;
        }
        
        /**
         * DESC goes into a child element wrapped in CDATA; every other key becomes a
         * single-quoted, escaped attribute. The attribute order follows HashMap iteration and is
         * not fixed. For example, name "A&B" gives NAME='A&amp;B'.
         */
        public String toXML()
        {
            Map<String,Object> map = toMap();
            String elementType = getClass().getSimpleName();
            if( map == null )
            {
                return "<" + elementType + "></"+elementType+">";
            }
            Iterator<String> i=map.keySet().iterator() ;
            String attributes = "";
            String complex = "";
            while( i.hasNext() )
            {
                String key = i.next();
                Object value = map.get(key);
                String valueStr = String.valueOf(value);
                if (isXmlKeyComplex( key )) 
                {
                    complex += "<" + key + ">"
                            + " <![CDATA["
                            + valueStr
                            + "]]>"
                            + "</" + key + ">\n";
                }
                else
                {
                    attributes += " " + key + "='" + escapeXmlAttribute( valueStr ) + "'";
                }
            }
            return "<" + elementType + " " + attributes + ">\n" + complex + "\n"
            + " </" + elementType + ">";
        }

        /**
         * Subclasses can override this to move more keys into child elements.
         */
        protected boolean isXmlKeyComplex( String key )
        {
            return "DESC".equals(key);
        }

        private static String escapeXmlAttribute( String s )
        {
            // The ampersand is replaced first so that the entities added by the later replacements
            // are not escaped again; "<a>" becomes "&lt;a&gt;".
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("'", "&apos;").replace("\"", "&quot;");
        }


        public String getLongDescription()
        {
            return _longLabelText;
        }


        public void setLongDescription( String label )
        {
            _longLabelText = label;
        }
}
