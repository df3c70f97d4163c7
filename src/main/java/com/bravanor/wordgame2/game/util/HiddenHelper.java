/*
 * Records which Stat.HIDDEN words the player has found in the "HWR" stat, stored as ".word,"
 * entries. foundHidden appends to this string and saves it, and the other methods read it.
 */
package com.bravanor.wordgame2.game.util;

import com.bravanor.andengine.util.Stats;
import com.bravanor.wordgame2.game.constants.Stat;

import java.util.StringTokenizer;

public class HiddenHelper {
	
	

	
	
public static boolean foundHidden(String test) {
		
		String hwr = Stats.getInst().getStat("HWR");
		if(hwr == null) hwr = "";
		for(String hint : Stat.HIDDEN) {
			// Hints that are already recorded are skipped. The first unrecorded hint equal to
			// test, or to test's plural with "s", is appended and saved.
			if(hwr.contains("."+hint+",")) {
				
			} else {
				if((hint).equalsIgnoreCase(test) ||
						  (hint+"s").equalsIgnoreCase(test)) {
					hwr += ("." + hint + ",");
					Stats.getInst().setStat("HWR", hwr);
					Stats.getInst().save();
					return true;
				}
			}
		}
		return false;
	}
	
    public static boolean isHiddenFound(String word) {
    	 
    	String hwr = Stats.getInst().getStat("HWR");
    	if(hwr == null || "".equals(hwr)) return false;
    	return hwr.contains("."+word+",");
    	
    }
    
    public static int numHiddenFound() {
    	String hwr = Stats.getInst().getStat("HWR");
    	if(hwr == null) return 0;
    	// StringTokenizer skips empty tokens, so an empty string counts as 0.
    	StringTokenizer st = new StringTokenizer(hwr, ",");
    	return st.countTokens();
    }
}
