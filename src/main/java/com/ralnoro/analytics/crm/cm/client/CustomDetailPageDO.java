package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.ReflectionUtil;
import com.ralnoro.prompts.PromptValues;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Page DO holding the prompt values of a custom detail page.
 */
public class CustomDetailPageDO extends PageDO {

    private static final long serialVersionUID = 1L;


    private PromptValues _values;

    /**
     * Returns the prompt values associated with the page
     * @return the prompt values
     */
    public PromptValues getValues() {
        return _values;
    }


    /**
     * Sets the prompt values associated with the page
     * @param values
     */
    public void setValues(PromptValues values) {
        // update the publish state of the original PromptValues with the changes before replacing the reference
        if (null != _values) {
            PromptHelper.updatePromptPublishValues(values, _values);
        }

        _values = values;
    }

    /**
     * Sets the values that the client edited, as setValues(PromptValues) does. The status of the
     * edit (by prompt name, from PromptsConverter.updatePromptValues) is not kept by the page.
     */
    public void setValues(PromptValues values, Map<String, String> updateStatus) {
        setValues(values);
    }


    // override to add anything associated to prompts....
    @SuppressWarnings("unchecked")
    @Override
    protected List getPublishableDOs() {

        // The prompt-based user defined fields are added as one nested list element, not as
        // separate members.
        List allContained = super.getPublishableDOs();

        // the prompt values may not be initialized yet
        if (getValues() != null) {
            List udfDOs = PromptHelper.getPromptBasedUserDefinedFields(getValues(), null);
            if (udfDOs != null) {
                allContained.add(udfDOs);
            }
        }

        return allContained;
    }


    /**
     * Reads the serialized fields one by one, skipping prompt values that were persisted as a String.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        // Custom deserialization. Every field in the reflected map is read from the stream by
        // name, so fields absent from older streams are tolerated.
        ObjectInputStream.GetField f = in.readFields();

        Map<String, Field> fieldMap = ReflectionUtil.getFieldMap(this.getClass(), true);

        for (Map.Entry<String, Field> entry : fieldMap.entrySet()) {
            // Store if a supported field
            String fieldName = entry.getKey();

            // prompt values persisted as a String are not restored
            if ("_values".equals(entry.getKey())) {
                if (f.get("_values", null) instanceof String) {
                    continue;
                }
            }

            Field fld = entry.getValue();

            try {

                // Primitives need the matching typed GetField.get overload. The Object overload
                // throws IllegalArgumentException for primitive fields.
                if (primitiveTypes.contains(fld.getType())) {
                    // If field is a primitive we should handle accordingly
                    Class<?> fldtype = fld.getType();

                    if (fldtype == Integer.TYPE) {
                        fld.setInt(this, f.get(fieldName, 0));
                    }
                    else if (fldtype == Boolean.TYPE) {
                        fld.setBoolean(this, f.get(fieldName, false));
                    }
                    else if (fldtype == Long.TYPE) {
                        fld.setLong(this, f.get(fieldName, 0l));
                    }
                    else if (fldtype == Short.TYPE) {
                        fld.setShort(this, f.get(fieldName, (short)0));
                    }
                    else if (fldtype == Character.TYPE) {
                        fld.setChar(this, f.get(fieldName, '\0'));
                    }
                    else if (fldtype == Float.TYPE) {
                        fld.setFloat(this, f.get(fieldName, 0f));
                    }
                    else if (fldtype == Double.TYPE) {
                        fld.setDouble(this, f.get(fieldName, 0d));
                    }
                    else if (fldtype == Byte.TYPE) {
                        fld.setByte(this, f.get(fieldName, (byte) 0));
                    }
                }

                else {
                    // Otherwise we grab the Object and make sure we set it accordingly.
                    fld.set(this, f.get(fieldName, null));
                }
            }
            // Ignoring that the field is not in the stream
            catch (IllegalArgumentException e) {
            }
            catch (Exception e) {
                // Other failures, such as reflective access errors, are only printed, and the loop
                // goes on with the next field.
                e.printStackTrace();
            }
        }
    }


    /**
     * Decides which fields take the typed branch in readObject. It must list all eight primitive
     * types.
     */
    private static Set<Class> primitiveTypes = new HashSet<Class>();
    static {
        primitiveTypes.add(Boolean.TYPE);
        primitiveTypes.add(Byte.TYPE);
        primitiveTypes.add(Character.TYPE);
        primitiveTypes.add(Short.TYPE);
        primitiveTypes.add(Integer.TYPE);
        primitiveTypes.add(Long.TYPE);
        primitiveTypes.add(Float.TYPE);
        primitiveTypes.add(Double.TYPE);
    }


    /**
     * Convert the page and its fields from their DO representation to their VO representation for layout.
     * @param resource Helper to obtain a localized string
     * @return PageVO
     */
    @Override
    public PageVO toVO(ResourceHelper resource) {
        // Passing the subclass VO lets the superclass fill it. promptLoaderId is left null here.
        CustomDetailPageVO vo = new CustomDetailPageVO();
        return super.toVO(resource, vo);
    }
}
