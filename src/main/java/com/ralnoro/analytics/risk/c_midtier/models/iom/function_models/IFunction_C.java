package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_RISK32;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**	This class serves as a base class for IFunction_C_XML. */
public abstract class IFunction_C extends IFunction implements Function_RISK32{
	/**
	 * Holds this object's XML text. IFunction_C_XML declares its own _xml, which hides this field,
	 * so its methods never read this one.
	 */
	String _xml = null;
	
	/**
	 * An argument that also records its index in the prototype. Comparison and equality use only
	 * that index.
	 */
	protected class MyArg extends IArgument{
		private int _position;
		public void setPosition(int i){
			_position=i;
		}
		public int getPosition(){
			return _position;
		}
		public int compareTo (Object o){
			// Anything that is not a MyArg sorts before this one.
			if (!(o instanceof MyArg))
				return -1;
			MyArg arg = (MyArg)o;
			return getPosition() - arg.getPosition();
		}
		public boolean equals(Object o){
			if (!(o instanceof MyArg))
				return false;
			MyArg arg = (MyArg)o;
			return getPosition() == arg.getPosition();
		}
	}
	
	/** Primary constructor based solely on the name of the function */
	protected IFunction_C(ISession session, String fullname) {
		super(session, fullname);
	}
	/** Primary constructor based on group and a function name. */
	protected IFunction_C(ISession session, String group, String fullname) {
		super(session, group, fullname);
	}

	/** returns C */
	public FunctionLibraryType getFunctionLibraryType() {
		return FunctionLibraryType.C;
	}

	/**
	 * Returns the trimmed comma-separated text between the last "(" and the first ")". For "double
	 * f(double, int)" that gives {"double", "int"}. "f()" gives an empty array, and a missing
	 * parenthesis or a null prototype gives null.
	 */
	protected String[] getArgumentTypes(String prototype){
		if (prototype==null)
			return null;
		int start = prototype.lastIndexOf("(");
		int end = prototype.indexOf(")");
		if (start==-1 || end == -1)
			return null;
		prototype = prototype.substring(start+1, end);
		StringTokenizer st = new StringTokenizer(prototype, ",");
		List<String> args = new ArrayList<String>();
		while (st.hasMoreTokens()){
			args.add(st.nextToken().trim());
		}
		return args.toArray(new String[args.size()]);
	}

	/// does nothing
	/** returns null */
	public Argument[] getArguments(MappedList args, String argTag,
			String prototype, String ioTag) {
		return null;
	}

	/** given a list of ArgumentCatalogs, we give it 
	 *  back an array of Argument Objects
	 * @param argLists the list of MappedLists for each argument
	 * @param prototype
	 * @param ioTag 
	 * @return array of Argument objects based on the prototype string and catalog entries
	 */
	public Argument[] getArguments(List argLists, String prototype, String ioTag) {
		// Catalog entry i is paired with prototype type i. If the catalog lists more arguments
		// than the prototype has types, the array index fails and the method returns null.
		try {
			List<MyArg> l = new ArrayList<MyArg>();
			String types[] = getArgumentTypes(prototype);
			if (types == null)
				return null;
			for (int i = 0; argLists != null && i < argLists.size(); i++) {
				MappedList ml = (MappedList) argLists.get(i);
				MyArg arg = new MyArg();
				String s = MappedListUtils.getString(ml, "ARGNAME");
				arg.setName(s);
				s = MappedListUtils.getString(ml, "LABEL");
				// remove quotes if present
				if (s !=null && s.length() >= 2 && s.startsWith("\"")  &&  s.endsWith("\""))
						s = s.substring(1, s.length()-1);
				arg.setDescription(s);
				s = types[i];
				arg.setType(s);
				int flag = MappedListUtils.getInt(ml, ioTag);
				// An I/O flag of 1 means INPUT and 2 means OUTPUT. Any other value, including a
				// missing one, means BOTH.
				s = (flag == 1 ? "INPUT" : (flag == 2 ? "OUTPUT" : "BOTH"));
				arg.setIOType(s);
				arg.setPosition(i);
				l.add(arg);
			}
			int size = l.size();
			// An empty or null argument list gives null, not an empty array.
			return size == 0 ? null : l.toArray(new Argument[size]);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	public String getReturnType(){
		String p = getPrototype();
		// The name is matched case-insensitively. Everything before it is the return type,
		// including the trailing space, so "double fn(...)" with name "fn" gives "double ".
		int paren = p.indexOf("(");
		String head = paren == -1 ? p : p.substring(0, paren);
		int index = head.toUpperCase().lastIndexOf(getName().toUpperCase());
		if (index==-1){
			return "void";
		}
		return p.substring(0,index);
	}
	public void setPrototype(String prototype){
		throw new UnsupportedOperationException();
	}
	public void setReturnType(String returnType){
		throw new UnsupportedOperationException();
	}

}
