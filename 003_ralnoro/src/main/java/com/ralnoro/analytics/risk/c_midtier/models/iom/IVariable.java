/*
 * Models a risk-environment variable as an abstract base that keeps kind, data type, role, group,
 * format and length, and falls back to subclass defaults when a field is unset or unknown. It also
 * holds an array of values walked by a cursor. Data round-trips through MappedList: toMappedList
 * writes name, description and an UNKNOWN_LIST of attribute codes, fromMappedList reads the same
 * tags back, and addMacroValues turns the same attributes into arguments of a save macro call.
 * Valid data types for a role and kind come from a combination table, after the many interest-rate
 * and FX roles are folded into IR and FX. fillDetails reads further detail from the RD_VARIABLE
 * table, but only for subclasses marked with ProcessesRdVariableTable.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.DuplicateNameException;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Subclasses supply the default kind, role and variable object type. The class also acts as a list
 * iterator over its values: next and previous return positioned copies, and add, remove and set
 * throw UnsupportedOperationException.
 */
public abstract class IVariable extends IRiskObject  implements Variable 
{

    /**
     * Table read row by row in fillDetails, keyed by the VARIABLE_NM column.
     */
    public static final String DB_TABLE="RD_VARIABLE";
    public static final String DB_IDX_TABLE="_RSKJTMP._riskj_vars";


	// Public Tags....

	public static final String TAG_GROUP="GROUP_NM";
	/**
	 * Keys of the UNKNOWN_LIST sublist. toMappedList writes each of these, fromMappedList reads
	 * them back, and mappedListFromData writes the kind, data type and role keys for new
	 * variables.
	 */
	public static final String TAG_KIND_CD="KIND_CD";
	public static final String TAG_DATATYPE_CD="DATATYPE_CD";
	public static final String TAG_ROLE_CD="ROLE_CD";
	public static final String TAG_LENGTH="LENGTH";
	public static final String TAG_FORMAT="FORMAT";
	public static final String TAG_VAR_OBJ_TYPE="VAR_OBJ_TYPE";


	//Data.....

	private int _index=-1;
	/**
	 * Values walked by the cursor. _index is the current position, -1 before the first next, and
	 * setValues resets it to -1 when the array changes.
	 */
	private Object[] _values;
	/**
	 * Entries keyed by string, filled by subclasses through setUnusedItem. A repeated key replaces
	 * the earlier entry.
	 */
	private Map _unusedValues;
	/**
	 * Set by the first getName call that finds these null. After that they keep their first
	 * non-null value, whatever later renames do.
	 */
	private String _originalName;
	private String _originalGroup;
	/**
	 * Null or UNKNOWN here makes getRoleEnum use getDefaultRole.
	 */
	private VariableRole _role;

	private String _group;

	/**
	 * Null or UNKNOWN here makes getDataTypeEnum use getDefaultDataType.
	 */
	private VariableDataType _dataType;
	/**
	 * Null here makes getKindEnum use getDefaultKind.
	 */
	private VariableKind _kind;
	/**
	 * Null means getFormat looks up a per-type default in MetaData. setDataType clears this field
	 * when the type is cleared or changed.
	 */
	private String _format;
	/**
	 * A value of -1 marks the length as unset. The constructor sets it to 8 for scalar types or 0
	 * for arrays.
	 */
	private int _length=-1;
	private boolean _omittedFromOutput;
	/**
	 * Set only in fromMappedList, and only when IS_SYSTEM is exactly 1.
	 */
	private boolean _isSystem=false;


        //Constructor


	/**
        * CTOR.
        */
	protected IVariable(ISession session, VarObjectType objType)
	{
		super (session);
		_unusedValues = new HashMap();
		// The defaults are derived in a chain: the kind from the object type's string ID, the data
		// type from the object type, and the role from that kind. They are then stored through the
		// string setters, so they go through the same lookups as loaded values.
		VariableKind kind = VarObjectType.getKind(objType.getStrID());
		VariableDataType vdt = VariableDataType.getDefaultType(
				objType);
		VariableRole role = VariableRole.getDefaultRole(
				kind);
		setKind((String)kind.getID());
		setDataType((String)vdt.getID());
		setRole((String)role.getID());
			
		// This runs after setDataType, which may clear _format, so the defaults set here are not
		// wiped. Arrays get length 0 and an empty format, and addMacroValues then leaves that
		// format out.
		if (!vdt.equals(VariableDataType.ARRAY))
		{	
			_length = 8;
			_format="NLNUM12.5";

		}
		else
		{
			_length = 0;
			_format="";
		}
		_omittedFromOutput = false;

	}

	/**
	 * addMacroValues writes the format argument only when this returns true.
	 */
	public boolean formatSupported()
	{
		return true;
	}
        
    public abstract VariableKind getDefaultKind();
	/**
	 * Used by getDataTypeEnum when the stored type is null or UNKNOWN.
	 */
	public VariableDataType getDefaultDataType()
    {
		return VariableDataType.PTR;	
	}
    public abstract VariableRole getDefaultRole();
    public abstract VarObjectType getVariableObjectTypeEnum();
    

    protected void setUnusedItem(String s,MappedList.Entry entry)
	{
		_unusedValues.put(s,entry);
	}

	protected void removeUnusedItem(String s)
	{
		_unusedValues.remove(s);
	}

	protected Map getUnusedItems()
	{
		// The view cannot be modified by callers, but it reflects later changes made through
		// setUnusedItem and removeUnusedItem.
		return Collections.unmodifiableMap(_unusedValues);
	}



	public List getOtherNames() throws com.ralnoro.analytics.risk.c_shared.util.RiskException
	{
		Environment env = getEnvironment();
		// Names of every variable in the environment. duplicate passes them to
		// Names.getDuplicateName when it picks the copy's name.
		return env.getVariables().getVariableNames();
	}
        
        /**
         * Returns the name.
         */
        public String toString()
        {
        	return String.valueOf(getName());
        }

	/**
         * Returns the name, remembering the original name and group on the
         * first call.
         */
        public String getName()
        {

			// Each ternary keeps the first non-null value it sees. The originals are therefore the
			// name and group as they stood at the first call.
			_originalName = (_originalName==null)?super.getName():_originalName;
			_originalGroup = (_originalGroup==null)?getGroup():_originalGroup;

			return super.getName();
        }


	/**
         * Duplicate the object and return the saved duplicate instance.
         */
        public RiskObject duplicate() throws com.ralnoro.analytics.risk.c_shared.util.RiskException
        {

        	String newName = Names.getDuplicateName(getName(), getOtherNames(), true);

                return duplicate(newName,getDescription());
        }

	/**
         * Duplicate the object with the given name and description, save it
	 * and return the duplicate instance.<p>
         */
        public RiskObject duplicate(String newName, String newDescription) throws RiskException
        {
		// Details are filled first so the clone carries database detail as well as the fields
		// loaded from the index table.
		this.fillDetails();

        	IVariable var = null;
	        try
	        {
        		// The copy is renamed, given the new description, marked NEW for inheritance and
        		// saved. A failure in any of these steps, including the save, is rethrown as a
        		// RiskException.
        		var = (IVariable)this.clone();
                var.setName(newName);
                var.setDescription(newDescription);
                var.setInheritanceStatus(InheritanceType.NEW.getID());
                var.save();

	        }
	        catch (Exception e)
	        {
        		e.printStackTrace();
                throw new RiskException(e);
	        }

                return var;
        }
        
		/**
		 * Sets all the values for the Variable.
		 * @param values The values for the variable.
		 */
		public void setValues( Object [] values )
		{
			// When ArrayOp.equals reports the arrays equal, neither the stored array nor the
			// cursor changes.
			if( !ArrayOp.equals( _values, values ) )
			{
				_values = values;
				_index = -1;
			}
		}
		
		/**
		 * returns all the values for the Variable.
		 * @return
		 */
		public Object[] getValues()
		{
			return _values;
		}
		
		/**
		 * Get the value at the current index.
		 * @return The value at the current index.
		 */
		public Object getValue()
		{
			// Reads the element at the position last set by next or previous.
			return getValue( _index );
		}

		public void add( Object o )
		{
			throw new UnsupportedOperationException();
		}
		
		public boolean hasNext()
		{
			// True while the position after the cursor lies inside the array. For example, with
			// three values and _index at 2, nextIndex is 3 and this returns false.
			return ( _values != null && nextIndex() < _values.length );
		}
		
		public boolean hasPrevious()
		{
			// With _index at 1, previousIndex is 0 and one step back is allowed. At 0 it is not.
			return ( _values != null && previousIndex() > -1 );
		}
		
		/**
		 * Get the next index Variable value. The index referenced by the Variable becomes the current index.
		 */
		public Object next()
		{
			if( !hasNext() )
			{
				throw new NoSuchElementException();
			}
			try
			{
				// Returns a copy rather than the element. The copy shares the same values array
				// and is pinned at the new index, so its getValue returns that element while this
				// object's own cursor also advances.
				IVariable variable = (IVariable)this.clone();
				variable._values = _values;
				_index = nextIndex();
				variable._index = _index;
				return variable;
			}catch( CloneNotSupportedException e )
			{
				throw new RuntimeException( e );
			}
		}
		
		public int nextIndex()
		{
			// Starting from the initial -1, the first next moves to 0.
			return ( _values == null ) ? -1 : ( _index + 1 );
		}
		
		/**
		 * Get the previous index Variable value. The index referenced by the Variable becomes the current index.
		 */
		public Object previous()
		{
			if( !hasPrevious() )
			{
				throw new NoSuchElementException();
			}
			try
			{
				// Mirrors next: the returned copy shares the values array and sits at the position
				// one step back.
				IVariable variable = (IVariable)this.clone();
				variable._values = _values;
				_index = previousIndex();
				variable._index = _index;
				return variable;
			}catch( CloneNotSupportedException e )
			{
				throw new RuntimeException( e );
			}
		}
		
		public int previousIndex()
		{
			return ( _values == null ) ? -1 : ( _index - 1 );
		}
		
		public void remove()
		{
			throw new UnsupportedOperationException();
		}
		
		public void set( Object o )
		{
			throw new UnsupportedOperationException();
		}

		public boolean isValid()
		{
			// Checks the current role, kind and data type against the combination table.
			return isValid( getRoleEnum(), getKindEnum(), getDataTypeEnum() );	
		}
		
		public boolean isValid( VariableRole role, VariableKind kind, VariableDataType dataType )
		{
			return isValid( role, kind, new VariableDataType[] { dataType } );
		}
		
		public boolean isValid( VariableRole role, VariableKind kind, VariableDataType[] dataType )
		{
			VariableDataType[] v = null;
			v = validDataTypesForCombos( role, kind, dataType );
			
			// True only when every requested type comes back from the query. A null entry in the
			// input is left out of the query, so the counts differ and the result is false. The
			// result is also false when the query call itself returns null.
			return ( v != null && v.length == dataType.length );
		}
		
		/**
		* Keeps only the valid data types for the role and kind.
		*/
		public VariableDataType[] validDataTypesForCombos(VariableRole role, VariableKind kind, VariableDataType[] dataType)
		{
		
			// Folds IR and FX variants so that rows stored under IR or FX in the combination table
			// match.
			role = transformRole(role);
			
			try
			{
				// The filter is built from the kind's key value, the role's key value for that
				// kind, and an IN list of the requested type keys, for example DATATYPE_ENUM in
				// (a,b) for two types.
				String sql ="where KIND_ENUM="+kind.getDBKeyValue() + " and ROLE_ENUM=" + role.getDBKeyValue(kind) + " and DATATYPE_ENUM in (";
				StringBuffer foo = new StringBuffer();
				for (int i=0;i<dataType.length;i++)
				{
					if (dataType[i]==null)
						continue;
					// A comma goes only between appended keys, so skipped nulls leave no empty
					// slots in the list.
					if (foo.length()>0)
						foo.append(",");
					foo.append(dataType[i].getDBKeyValue());
				}
				sql+=foo.toString()+")";
		
				List validDts = new ArrayList();
				ResultSet rs=null;
				
				try
				{
					rs = getSession().getUnformattedResultSet("SASHELP.Rdvar_valid_combo",sql);
					
					while (rs.next())
					{
						// Each row's DATATYPE_ENUM is mapped back to a data type. Numbers that
						// lookup rejects are left out of the result.
						int num = rs.getInt("DATATYPE_ENUM");				
						try
						{
							validDts.add(VariableDataType.lookup(new Integer(num)));
	
						}
						catch (Exception h)
						{
						}
						
					}
									
				}
				catch (Exception t)
				{
				}
				finally
				{
						// The result set is closed on every path out of the query.
						if (rs!=null)
						{
							try
							{
								rs.close();
							}
							catch (Exception ttt)
							{
							}
						}
						
		
					
				}
				VariableDataType[] advts = new VariableDataType[validDts.size()];
				// Passing a pre-sized array makes toArray return a typed VariableDataType array.
				advts = (VariableDataType[])(VariableDataType[])validDts.toArray(advts);
				return advts;
		
			}	
			catch (Exception e)
			{
				System.out.println(e.getMessage());
				e.printStackTrace();
			}	
		
			// Reached only when the outer try throws, for example while building the filter.
			return null;
		
		
		}	
		
		protected static VariableRole transformRole(VariableRole role)
		{
			// Null stays null. Every IR variant, IR included, becomes IR and every FX variant
			// becomes FX, so IR_SPOT_GOV gives IR and FX_SPOT gives FX. Any other role is returned
			// unchanged.
			if (role==null)
				return null;
			VariableRole vrole=role;
			// there are too many IR_* and FX_* role values, so transform them 
			VariableRole[] ir=new VariableRole[]{VariableRole.IR,VariableRole.IR_FOR_3,VariableRole.IR_FOR_4,VariableRole.IR_FOR_GOV,VariableRole.IR_FOR_IB,VariableRole.IR_SHORT,VariableRole.IR_SPOT_3,VariableRole.IR_SPOT_4,VariableRole.IR_SPOT_GOV,VariableRole.IR_SPOT_IB};	
			VariableRole[] fx=new VariableRole[]{VariableRole.FX,VariableRole.FX_FORWARD,VariableRole.FX_SPOT};
			vrole = com.ralnoro.analytics.cmp.util.ArrayOp.contains(ir, vrole)?VariableRole.IR:null;
			// The FX test checks the original role, and runs only when the IR test left vrole
			// null.
			vrole = (vrole==null && com.ralnoro.analytics.cmp.util.ArrayOp.contains(fx, role))?VariableRole.FX:vrole;
			return (vrole!=null?vrole:role);
		}
		
		
		/**
		 * Returns whether the variables are equivalent(names and values are the same).
		 * @return Whether the two objects are equivalent.
		 */
		public boolean equals( Object other )
		{
			// Equality uses toString, which is the name, plus the values. When either side has no
			// values array, the names alone decide. X with {1,2} and X with {1,3} are unequal, but
			// X with {1,2} and X with null are equal.
			if( !( other instanceof Variable ) )
			{
				return false;
			}
			Variable v = (Variable)other;
			
			
			String s1 = toString();
			String s2 = v.toString();
			
			Object[] values1 = getValues();
			Object[] values2 = v.getValues();
			
			// NOT fully intelligent....
			// Assume that if 1 value is null, then so is the other...
			return ( ( ( values1 == null || values2 == null ) && s1.equals( s2 ) ) || ( s1.equals( s2 ) && Arrays.equals( values1, values2 ) ) );
		}
		
		public Object getValue( int index )
		{
			// Returns null when there are no values. Otherwise it indexes the array directly, so
			// callers must pass 0 to size()-1.
			return ( size() > 0 ) ? _values[index] : null;
		}
		
		// The number of values, 0 when there are none.
		public int size()
		{
			return ( _values != null ) ? _values.length : 0;
		}
		
		/**
		 * Returns whether the variable is a system variable(only used internally by the risk engine).
		 * @return
		 */
		public boolean isSystemVariable()
		{
			return _isSystem;
		}

        protected String getSaveMacroName()
        {
                return "";
        }

        public boolean saveValidatesName()
        {
                return true;
        }

        /**
         * Throws a DuplicateNameException if the variable was just created
	     * and its name is already in use.
         */
        public void validate() throws com.ralnoro.analytics.risk.c_shared.util.RiskException
        {
                // Only a variable for which wasJustCreated is true is checked. Others pass
                // whatever isNameInUse would report.
                if(this.wasJustCreated() && isNameInUse())
                {
                        throw new DuplicateNameException(this.getName());
                }
        }

        /**
         * Adds property values to be used during save to the macro call.<p>
         * The values added are drop, data_type, role, group_name and
         * format.<p>
         * The implementor should call super if they overload this method to
         * ensure the values are added.<p>
         * @param macroCall The macro call being built.
         */
		protected void addMacroValues(StringBuffer macroCall)
		{
			// The base arguments are appended first, and the variable arguments follow them.
			super.addMacroValues(macroCall);
	
			VariableDataType datatype=null;
			VariableRole role=null;
	
			String stringValue="";
			String group = _group;
			String format = _format;
	
			try
			{
				// A failed lookup leaves datatype or role null, and that argument is then left
				// out.
				datatype = VariableDataType.lookup(getDataType());
			}
			catch(Exception e){}
			try
			{
				role= VariableRole.lookup(getRole());
			}
			catch (Exception e){}
	
			// The drop argument needs both support for omitting and the omitted flag set.
			if (omitFromOutputSupported()&&isOmittedFromOutput())
			{
				macroCall.append(",drop=YES");
			}
	
			// returning null always excludes datatype for var table
			if (datatype!=null && includeDataTypeForMacro())
			{
				// CHAR appends the length after a space, so a CHAR of length 12 gives the
				// translation followed by " 12". ARRAY appends the length in brackets unless the
				// kind is REFERENCE. An empty translation writes no data_type argument at all.
				String c = datatype.getSASCodeTranslation();
				if (datatype.equals(VariableDataType.CHAR))
				{
					c+=" "+getLength();
				}
				else if (datatype.equals(VariableDataType.ARRAY)&&
							!(getKindEnum().equals(VariableKind.REFERENCE)))
				{
					c += " [" + getLength() + "] ";
				}
				stringValue=(c.length()==0?"":",data_type=" + c);
				macroCall.append(stringValue);
	
			}
			// returning null always excludes role for var table
			if (role!=null)
			{
				String c = (role.getSASCodeTranslation());
				stringValue=(c.length()==0?"":",role=" + c);
				macroCall.append(stringValue);
			}
			// returning null always excludes group for var table
			if (group!=null && group.trim().length()!=0)
			{
				stringValue="";
				// The group goes in single quotes, and only when it has non-blank text.
				stringValue = ",group_name='"+ group +"'";
				macroCall.append(stringValue);
			}
			if (formatSupported())
			{
				if (format!=null && format.trim().length()!=0)
				{
				    // A blank format adds nothing. Otherwise the format is trimmed before it is
				    // appended.
				    format=format.trim();
				    stringValue="";
				    stringValue=",format="+format;
					macroCall.append(stringValue);
				}
			}
	
		}

        /**
         * Subclasses may override this to leave data_type out of the macro call.
         */
        protected boolean includeDataTypeForMacro()
        {
        	return true;
        }

		/**
         * Add the variable properties to the  list.<p>
         * @param list The list being populated.
         */
        public void toMappedList(MappedList list) 
		throws RiskException
        {

        	//ObjType.
        	list.add("OBJTYPE", this.getObjectType());

	        //Name and description.
                list.add("NAME", this.getName());
                // DESC is added only when a description exists.
                if (this.getDescription() != null)
                {
        	        list.add("DESC",this.getDescription());
                }


	        //Create the attributes list.
        	MappedList unknowns = new NoNullMappedList();

                //Add the unknowns.
	        unknowns.add(IVariable.TAG_GROUP,this.getGroup());
        	// Kind, role and data type are written as their resolved codes, so the defaults apply
        	// when the fields are unset.
        	unknowns.add(IVariable.TAG_KIND_CD,this.getKind() );
	        unknowns.add(IVariable.TAG_ROLE_CD,this.getRole() );
        	unknowns.add(IVariable.TAG_DATATYPE_CD,this.getDataType());
	        // DROP and IS_SYSTEM are stored as integers 1 or 0, which fromMappedList reads back as
	        // Numbers.
	        unknowns.add("DROP",(omitFromOutputSupported()&&isOmittedFromOutput())?new Integer(1):new Integer(0));
            unknowns.add("IS_SYSTEM",isSystemVariable()?new Integer(1):new Integer(0));
        	unknowns.add(IVariable.TAG_LENGTH,new Integer(getLength()));
	        unknowns.add(IVariable.TAG_FORMAT,this.getFormat());

        	//And add the attributes.
	        list.add("UNKNOWN_LIST", unknowns);

	        //No variable properties....

	}

	/**
	 * Reverses toMappedList. Properties from the top-level list come first, then a non-empty NAME,
	 * then each UNKNOWN_LIST attribute in its own try, so that one missing or malformed entry does
	 * not stop the others.
	 */
	public void fromMappedList(MappedList mlist)
	{
        	//Variable properties.
        	this.setPropertiesFromList(mlist);

	        //Set the name.
        	String name = (String)mlist.get("NAME");
	        if (!StringUtility.isNullOrEmpty(name))
        	{
                	this.setName(name);
	        }
        	//Unknowns.
	        MappedList unknown = (MappedList)mlist.get("UNKNOWN_LIST");
        	if (unknown != null)
	        {
        		String group = (String)unknown.get(IVariable.TAG_GROUP);
			// A missing group becomes an empty string. Present groups are trimmed.
			group = (group==null)?"":group.trim();
			this.setGroup(group);

                        String kindCd = null;
                        String roleCd = null;
                        String dataTypeCd = null;

                        //Set the info.
						try
						{
							// A missing code makes trim throw, and the attribute then keeps its
							// current value.
							kindCd = ((String)unknown.get(IVariable.TAG_KIND_CD)).trim();
							setKind(kindCd);
						}
						catch (Exception e) {}
						try
						{
	        				roleCd = ((String)unknown.get(IVariable.TAG_ROLE_CD)).trim();
	        				VariableRole r = VariableRole.lookup(roleCd);
        					// The code read is looked up, and its alternate ID is passed to
        					// setRole, which looks it up again.
        					setRole((String)r.getAlternateID());
						}
						catch (Exception e) {}
						try
						{
	    		    		dataTypeCd = ((String)unknown.get(IVariable.TAG_DATATYPE_CD)).trim();
	        				setDataType(dataTypeCd);
	
						}
						catch (Exception e) {}
						try
						{
	        				Number drop = (Number)unknown.get("DROP");
        					if (drop != null)
	        				{
        		        			// Any nonzero DROP value marks the variable as omitted from
        		        			// output.
        		        			this.setOmittedFromOutput(drop.intValue()==0?false:true);
		        			}
						}
						catch (Exception e) {}

						try
						{
							Number len = (Number)unknown.get(
										IVariable.TAG_LENGTH);
			        			if (len != null)
						        {
				        			setLength(len.intValue());
				        		}				
									

						}
						catch (Exception e) 
						{
							// If the length entry is not a Number, the length becomes the data
							// type's default, or 8 when there is no type.
							VariableDataType d = getDataTypeEnum();
							if (d == null)
							{
								setLength(8);
							}
							else
							{
								setLength(d.getDefaultLength());
							}
						}
						try
						{
							String format = (String)unknown.get(
										IVariable.TAG_FORMAT);
			        			// A null format leaves the current one in place.
			        			if (format != null)
	        					{
					        		this.setFormat(format);
	        					}								
						}
						catch (Exception e) 
						{
		        				// setFormat turns an empty string into null, so getFormat falls
		        				// back to the MetaData default for the data type.
		        				this.setFormat("");
						}
		        			try
		        			{
		        				Number isSys = (Number)unknown.get("IS_SYSTEM");
		        				if (isSys != null)
            					{
                					this._isSystem = isSys.intValue()==1;
            					}
		        			}
						catch (Exception e) {}
	        		}
	
				//Update the properties.
	        		MappedList pList = (MappedList)mlist.get("PROPERTIES");
	        		// The PROPERTIES sublist is applied after the top-level list, so its values
	        		// override those.
	        		if (pList != null)
		        	{
					setPropertiesFromList(pList);
			} 		

				String desc = this.getDescription();
				if (desc != null)
				{
					this.setDescription(desc);
				}

	}

	protected void fillDetails()
	throws RiskException
	{
		super.fillDetails();

		// Only subclasses that implement the ProcessesRdVariableTable marker read RD_VARIABLE
		// here. Each row found goes to fromRdVariableTable.
		if (this instanceof IVariable.ProcessesRdVariableTable &&
				!VarObjectType.SYSTEM.equals(this.getObjectType())	//not System var type
			)
		{
			final String name = this.getName();
			SQLLoop sqlloop = new SQLLoop()
			{
				public void processResultSet(ResultSet rs,
								MappedList propertieTAG,
								MappedList addToList)
				throws SQLException
				{
					// The anonymous loop calls the enclosing variable's method, not a method of
					// the loop itself.
					IVariable.this.fromRdVariableTable(rs);
				}
			};

			MappedList properties = getPropertiesAsMappedList();
			sqlloop.runLoop(
				getSession(),
				IVariable.DB_TABLE,
				properties,
				null,//where
				name,
				"",
				"VARIABLE_NM");
		}

	}

	/**
	* No state should be stored here as the result set is shared.
	*/
	protected void fromRdVariableTable(ResultSet details)
	throws SQLException
	{
	}

	/**
	 * Builds the list that fromMappedList expects for a new variable. A missing kind comes from
	 * the object type, a missing data type from the object type's default, and a missing role from
	 * the kind, as in the constructor.
	 */
	protected static MappedList mappedListFromData(
				VarObjectType objType,	//used if VariableKind is null
				VariableKind kind,
				VariableDataType datatype,
				VariableRole role,
				String name,
				ISession session)
	{
		kind = (kind != null)
			?kind
			:VarObjectType.getKind(objType.getStrID());

		datatype = (datatype != null)
			?datatype
			:VariableDataType.getDefaultType(objType);

		role = (role != null)
			?role
			:VariableRole.getDefaultRole(kind)	;

		MappedList list = new DefaultMappedList();

		MappedList unknown = new DefaultMappedList();
		list.add("UNKNOWN_LIST", unknown);

		unknown.add(IVariable.TAG_KIND_CD,kind.getDBKey());
		unknown.add(IVariable.TAG_DATATYPE_CD,datatype.getDBKey());
		// The role's key depends on the kind, as it does in the combination-table query.
		unknown.add(IVariable.TAG_ROLE_CD,role.getDBKey(kind));


		MappedList properties = new DefaultMappedList();
		properties.add("NAME",name);
		properties.add("DESC","");
		// newObjectProperties fills the PROPERTIES sublist, which fromMappedList applies last.
		newObjectProperties(
                //populates the properties list for the object being
                        //created.
                properties,
                session);

		list.add("NAME", name);
		list.add("DESC","");
		list.add("PROPERTIES",properties);
												
		return list;

	}

	/**
         * Builds a list from the index table result set.
         */
        protected static MappedList mappedListFromResultSet(
					ResultSet rs,
					ISession session)
	throws RiskException
        {


		DefaultMappedList list = new NoNullMappedList();
		try
		{

			// Any failure while reading the result set is rethrown as a RiskException.
			IRiskObject.fillMappedListFromIndexTableResultSet(rs,list,session);

		}
		catch (Exception e)
		{
			throw new RiskException(e);
		}

                if (list.size() <= 0) return list;

		return list;

	}


        /**
        *An interface that classes should implement to flag that they fill
        *detail's from the shared persistant environment table.
        *<p>
        * This SQLLoop code will fill details from the DB_TABLE.
        */
        public static interface ProcessesRdVariableTable {};

        protected String getIndexDBTableName()
        {
		return IVariable.DB_IDX_TABLE;
	}

						
	public boolean isOmittedFromOutput()
	{
		return this._omittedFromOutput;
	}

	public void setOmittedFromOutput(boolean omittedFromOutput)
	{
		this._omittedFromOutput = omittedFromOutput;
	}


    /**
     * Both addMacroValues and toMappedList require this as well as the omitted flag.
     */
    public boolean omitFromOutputSupported()
	{
		return true;
	}


    public String getRole()
	{
		// Goes through getRoleEnum, so the defaults and VAR resolution apply here too.
		return (String)(getRoleEnum().getID());
	}
	
	/**
	 * A null or UNKNOWN role falls back to getDefaultRole. A VAR role, whether stored or the
	 * default, is then replaced by the kind-specific VAR role for the current kind code.
	 */
	public VariableRole getRoleEnum()
	{
		VariableRole r = _role;
		if( r == null )
		{
			r = getDefaultRole();
		}
		if( VariableRole.UNKNOWN.equals( r ) )
		{
			r = getDefaultRole();
		}
		if( VariableRole.VAR.equals( r ) )
		{
			// Handle VARS...
			VariableKind kind = VariableKind.lookup( getKind() );
			r = VariableRole.getVARroleSpecificEnum( kind );
		}
		return r;
	}

	public String getGroup()
	{
		return _group;
	}


	public String getDataType()
	{
		// Goes through getDataTypeEnum, so an unset type yields the default type's key.
		return getDataTypeEnum().getDBKey();
	}
	
	public VariableDataType getDataTypeEnum()
	{
		if( _dataType == null || VariableDataType.UNKNOWN.equals( _dataType ) )
		{
			return getDefaultDataType();
		}
		return _dataType;
	}

	public String getKind()
	{
		return getKindEnum().getDBKey();
	}

	public VariableKind getKindEnum()
	{
		if (_kind == null)
		{
			return getDefaultKind();
		}
		return _kind;
	}
	public String getFormat()
	{
		if (_format != null)
		{
			return _format;
		}
		// With no explicit format, the MetaData property Variable.<type name>.format is used. A
		// blank or missing property, or a failed lookup, gives an empty string.
		String datatype = getDataType();
		if (datatype != null)
		{
			try
			{
				VariableDataType type = VariableDataType.lookup(datatype);
				String format = MetaData.getProperty("Variable."+type.getName()+".format");
				if (format == null || format.trim().length() == 0)
				{
					return "";
				}
				return format;
		
			}
			catch (Exception e){}
	
		}
		if (_format == null)
		{
			return "";

		}
		return _format;

	}


	public int getLength()
	{
		// Zero and positive lengths are returned as stored.
		if (_length > -1)
		{
			return _length;
		}
		getDataType();

		return _length;

	}

	
	public void setRole(String role)
	{
		VariableRole vrole = null;
		// The role is trimmed first. A null role stores null, which getRoleEnum then resolves to
		// the default.
		role = role != null ? role.trim() : null;
		if (role != null)
		{
			vrole = VariableRole.lookup(role);
		}
		_role = vrole;
	}

	public void setGroup(String group)
	{
		_group = group;
	}


	public void setDataType(String dataType)
	{
		VariableDataType vdataType = null;
		dataType = dataType != null ? dataType.trim() : null;
		if (dataType != null)
		{
			vdataType = VariableDataType.lookup(dataType);
		}
		// Clearing or changing the type drops an explicit format so that getFormat reverts to the
		// per-type default. Setting the first type, or the same type again, keeps it.
		if (vdataType == null || ( _dataType != null && !vdataType.equals( _dataType ) ))
		{
			_format = null;
		}
		_dataType = vdataType;
				
	}

	public void setKind(String kind)
	{
		VariableKind vkind = null;
		kind = kind != null ? kind.trim() : null;
		// An unrecognised code stores null, which getKindEnum treats as the default kind. A null
		// code stores getDefaultKind directly.
		if (kind != null)
		{
			try
			{
				vkind = VariableKind.lookup(kind);
			}
			catch (Exception e)
			{
			}
		}
		if (kind == null)
		{
			vkind = getDefaultKind();
		}
		_kind = vkind;
				

	}

	public void setFormat(String format)
	{
		format = 
		format != null
			?format.trim()
			:null;
		// Trims the format and turns blank into null, so an empty format means use the per-type
		// default.
		format = "".equals(format)
			?null
			:format;
		_format = format;
	}

	public void setLength(int length)
	{
		_length = length;
	}
        
        
        /**
         * Gets all the properties, sorts them and returns as a string.
         * @return
         */
        public String dump()
        {
                // Takes all public methods, inherited ones included, sorts them by name, and calls
                // each one whose lowercased name starts with get or is, with no arguments. Output
                // is one "name: result" line each. A method that needs arguments or throws writes
                // its exception message instead.
                Method[] methods = this.getClass().getMethods();
                StringBuffer buffer = new StringBuffer();
                Arrays.sort( methods, new Comparator()
                {
                     public int compare( Object o1, Object o2 )
                     {
                             Method m1 = (Method)o1;
                             Method m2 = (Method)o2;
                             return m1.getName().compareTo( m2.getName() );
                     }
                });
                for( int i = 0; i < methods.length; i++ )
                {
                        String name = methods[i].getName().toLowerCase();
                        if( name.startsWith( "get" ) || name.startsWith( "is" ) )
                        {
                                if( buffer.length() > 0 )
                                {
                                        buffer.append( "\n" );
                                }
                                try
                                {
                                        buffer.append( name ).append( ": " ).append( methods[i].invoke( this, (Object[])null ) );
                                }
                                catch( Exception e )
                                {
                                        buffer.append( e.getMessage() );
                                }
                        }
                }
                return buffer.toString();
        }
        
        public String getType()
        {
                return "";
        }


	public String getVariableObjectType()
	{
		// Uses the string ID of the object type enum that the subclass returns.
		return getVariableObjectTypeEnum().getStrID();
	}

	public String getObjectType()
	{
		// toMappedList writes this tag as OBJTYPE.
		return ObjectType.OBJ_VARIABLE.getSlistTag();
	}

	
}
