// Stand-in for the platform's web form beans (com.ralnoro.servlet.tbeans.form.html.CheckBox): a check box of a
// web form, with the values it submits checked and unchecked.
package com.ralnoro.servlet.tbeans.form.html;

import com.ralnoro.servlet.tbeans.BaseTransformation;

public class CheckBox extends BaseTransformation
{
    private static final long serialVersionUID = 1L;
    private String name;
    private String text;
    private String value;
    private String uncheckedValue;
    private boolean submitUncheckedValue;
    private boolean selected;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getUncheckedValue() { return uncheckedValue; }
    public void setUncheckedValue(String value) { uncheckedValue = value; }
    public boolean isSubmitUncheckedValue() { return submitUncheckedValue; }
    public void setSubmitUncheckedValue(boolean b) { submitUncheckedValue = b; }
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    private boolean enabled = true;
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
