/*
 * Supplies the help screen with thirteen pages read from string resources plus an acknowledgement
 * string, and gives it the option background. Paging and display are left to BaseHelpScene.
 */
package com.bravanor.wordgame2.game;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.scene.BaseHelpScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.wordgame2.R;

public class HelpScene extends BaseHelpScene {

	public HelpScene() {
		// buildHelpPages is static because it runs as an argument to super, before the instance
		// exists.
		super(buildHelpPages(), GameManager.getInst().getStringResource(R.string.about_ack));
		setBackground(new OptionBackground());
		sortChildren();
	}
	
	private static String[] buildHelpPages() {
		// Index i holds help_page(i+1); adding a page means growing this array size as well as
		// adding a line.
		String[] pages = new String[13];
		pages[0] = GameManager.getInst().getStringResource(R.string.help_page1);
		pages[1] = GameManager.getInst().getStringResource(R.string.help_page2);
		pages[2] = GameManager.getInst().getStringResource(R.string.help_page3);
		pages[3] = GameManager.getInst().getStringResource(R.string.help_page4);
		pages[4] = GameManager.getInst().getStringResource(R.string.help_page5);
		pages[5] = GameManager.getInst().getStringResource(R.string.help_page6);
		pages[6] = GameManager.getInst().getStringResource(R.string.help_page7);
		pages[7] = GameManager.getInst().getStringResource(R.string.help_page8);
		pages[8] = GameManager.getInst().getStringResource(R.string.help_page9);
		pages[9] = GameManager.getInst().getStringResource(R.string.help_page10);
		pages[10] = GameManager.getInst().getStringResource(R.string.help_page11);
		pages[11] = GameManager.getInst().getStringResource(R.string.help_page12);
		pages[12] = GameManager.getInst().getStringResource(R.string.help_page13);
		return pages;
	}
	
}
