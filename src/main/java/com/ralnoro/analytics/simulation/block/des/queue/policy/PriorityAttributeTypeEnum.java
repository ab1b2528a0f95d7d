/*
 * Declares two package-private constants, Number and String, naming kinds of attribute value.
 */
package com.ralnoro.analytics.simulation.block.des.queue.policy;

enum PriorityAttributeTypeEnum
{
   Number, String; 
}
