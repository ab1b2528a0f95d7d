/*
 * Represents one function library in the tree and builds its package children. getObject fetches
 * the library from the environment by type string and caches it in _object until refresh clears
 * it. createItems lists the library's package names and descriptions. It creates a PackageItem for
 * each one, with a writable flag looked up once per library prefix.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Library;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An item that represents a Function library.
 */
public class FunctionLibraryItem extends RiskItem {

    private FunctionLibraryType _type;
	private Object _object;

	public FunctionLibraryItem(Object source, FunctionLibraryType type) {
		super(source);
		_type = type;
		setObjectType(type.getType());
	} // FunctionLibraryItem

	@Override
	public List createItems() {
		List list = super.createItems();
		// Caches per library name whether the library is writable.
		Map libReadable = new HashMap();
		try {
			long start = System.currentTimeMillis();
			String h = "";
			
			Object source = getObjectSource();
			Function_Library library = (Function_Library)getObject();
			// With no library, only the base items from the superclass are returned.
			if (library == null) return list;
			FunctionLibraryType type = library.getLibraryType();
			String namesDescs[] = getEnvironment().getFunction_PackageNamesDescs(library.getLibraryType(),true);
			
			for (int i = 0, size = namesDescs != null ? namesDescs.length : 0; i < size; i++) {
				String[] str = splitNameDesc(namesDescs[i]);
				
				boolean writable = true;
				// The text before the first dot is treated as the library name, so "LIB.PKG"
				// checks "LIB". Names without a dot stay writable.
				int idx = str[0].indexOf(".");
				if(idx != -1){
					String libname = str[0].substring(0,idx);
					Boolean b = (Boolean)libReadable.get(libname);  
					if(b == null){
						try{
						// If this lookup throws, writable stays true and nothing is cached, so the
						// same library is queried again for its next package.
						writable = !getEnvironment().getSession().isLibraryReadOnly(libname);
						libReadable.put(libname, new Boolean(writable));
						}catch(Exception w){}
					}else{
						writable = b.booleanValue();
					}
				}
				
				RiskItem packageItem = new PackageItem(source, library, writable);
			
			    packageItem.setNameLabel(namesDescs[i]);
				packageItem.setObjectType("Package");
				packageItem.setParent(this);
				list.add(packageItem);
			} // for i
			
		}
		catch (RiskException e) {
			e.printStackTrace();
		}

		return list;
	} // createItems

	@Override
	public Object getObject() {
		// The cached library is reused until refresh resets it to null.
		if (_object != null) return _object;
		
		Environment env = getEnvironment();
        String type = getFunctionLibraryType().getType();
        try {
            _object = env.getFunctionLibrary(type);
        }
        catch (RiskException e) {
            // The checked RiskException is wrapped because this override of getObject does not
            // declare it.
            throw new RuntimeException(e);
        }
		return _object;
	} // getObject

	public FunctionLibraryType getFunctionLibraryType() {
	    return _type;
	} // getFunctionLibraryType

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.components.RiskItem#refresh()
	 */
	@Override
	public void refresh() {
		// Clearing the cache first makes the next getObject fetch the library again after the
		// superclass refresh.
		_object = null;
	   super.refresh();	
	} // refresh

} // FunctionLibraryItem
