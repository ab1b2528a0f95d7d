/*
 * Builds prompt components through the parent factory, then swaps in a caller-supplied
 * transformation as the value component of any component whose existing value component's
 * description equals the configured one; the replacement also takes over that component's id.
 */
package com.ralnoro.analytics.risk.erm.actions.editresults;

import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.components.webapp.util.PromptComponentFactory;
import com.ralnoro.prompts.components.webapp.visuals.PromptComponent;
import com.ralnoro.prompts.components.webapp.visuals.PromptGroupPanel;
import com.ralnoro.prompts.components.webapp.visuals.model.PromptComponentModelInterface;
import com.ralnoro.servlet.tbeans.TransformationInterface;

/**
 * Prompt component factory that replaces the value component whose description 
 * matches the given one with a replacement object
 */


public class ReplacementPromptComponentFactory extends PromptComponentFactory{

	
	/**
	 * One replacement instance serves every match, so each matching component reassigns its id.
	 */
	private TransformationInterface replacement;
	private String description;
		
	public ReplacementPromptComponentFactory(TransformationInterface replacement, String desc) {
		this.replacement = replacement;
		this.description=desc;		
	}
	
	
	public PromptComponent createComponent(PromptComponentModelInterface promptComponentModel,
								    	   DynamicPromptValueContextInterface dynamicPromptValueContext,
									       PromptGroupPanel groupPanel) {
		
		PromptComponent pc = super.createComponent(promptComponentModel, dynamicPromptValueContext, groupPanel);
		
		TransformationInterface valueObject = pc.getComponent("PROMPT_COMPONENT");
		
		String valueDesc = valueObject.getDescription();
		
		// The configured description is the receiver, so a null description throws here, while a
		// null valueDesc simply fails to match.
		if(description.equals(valueDesc)) {
			// Force the id to match before setting it
			replacement.setId(valueObject.getId());			
			// The id is set first, so the replacement already carries the original component's id
			// when it is initialized and registered under PROMPT_COMPONENT.
			pc.initValueComponent( replacement );
		    pc.setComponent("PROMPT_COMPONENT",replacement);

		}
		return pc;
	}
}
