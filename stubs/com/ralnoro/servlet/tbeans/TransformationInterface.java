// Stand-in for the platform's web table beans (com.ralnoro.servlet.tbeans.TransformationInterface): a web component that
// renders itself into a page, known by its id and description.
package com.ralnoro.servlet.tbeans;

public interface TransformationInterface
{
    String getId();
    void setId(String id);
    String getDescription();
}
