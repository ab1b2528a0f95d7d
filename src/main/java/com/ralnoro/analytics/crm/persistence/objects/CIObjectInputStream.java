/*
 * Deserializes objects while accepting older ErrorCode data. If a class descriptor for ErrorCode
 * carries one of two older serialVersionUIDs, the local ErrorCode descriptor is returned instead,
 * so the UID check does not reject the stream. The stream also records whether that swap happened
 * and which class descriptor was read last.
 */
package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.error.client.ErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class CIObjectInputStream extends ObjectInputStream {
    private boolean _neededClassOverride=false;
    private String _lastClass=null;


    public CIObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass o = super.readClassDescriptor();
        if (null != o) {
            // older serialized ErrorCode versions are read with the current class descriptor
            if ((o.getSerialVersionUID() == 4 || o.getSerialVersionUID() == 5) && o.getName().equals(ErrorCode.class.getName())) {
                // Never reset, so once true it stays true for the life of the stream.
                _neededClassOverride = true;
                o = ObjectStreamClass.lookup(ErrorCode.class);
            }
           
            // Updated for every descriptor, nested ones included, so after a read it names the
            // last class met, which is not necessarily the top-level object's class.
            _lastClass = o.getName();
        }
        return o;
    }

    @Override
    protected Object readObjectOverride() throws IOException, ClassNotFoundException {
        try {
            Object o= super.readObject();
            return o;
        }
        catch(IOException e) {
            throw e;
        }
        catch(ClassNotFoundException e) {
            throw e;
        }
        finally {
            boolean debugMe =true;
        }
            
   }

    public boolean getNeededClassOverride() {
        return _neededClassOverride;
    }

    public String getLastClass() {
        return _lastClass;
    }
}
