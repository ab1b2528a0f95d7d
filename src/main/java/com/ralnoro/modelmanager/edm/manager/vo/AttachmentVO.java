/*
 * A class with no state whose only member is a public no-argument constructor.
 */
package com.ralnoro.modelmanager.edm.manager.vo;

public class AttachmentVO
{
    public AttachmentVO() { }
}
