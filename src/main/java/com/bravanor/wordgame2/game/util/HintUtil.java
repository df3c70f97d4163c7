/*
 * Keeps a persisted hint counter that gains a grant on each new day plus a consecutive-day streak
 * bonus. checkHints loads the file, grants hints once per day and saves; decHints spends one. Each
 * save writes a checksum over the three fields, and parse zeroes the state when the checksum does
 * not match.
 */
package com.bravanor.wordgame2.game.util;

import android.util.Log;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.util.MathUtil;
import com.bravanor.andengine.util.XMLUtil;

import java.util.GregorianCalendar;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class HintUtil {
	private static final String HINT_FILE 	= "db.xml";
	
	/**
	 * -1 means no file was read, which checkHints treats as a first run and seeds with 50.
	 */
	private static int	hints  = -1;
	private static long lastCheck = -1;
	private static int  run		  = -1;
	
	public static int checkHints() {
		load();
		if(hints == -1) { // first check 
			hints = 50;
			lastCheck = System.currentTimeMillis();
			save(); 
			return 50;
		} else {
			GregorianCalendar cal = new GregorianCalendar();
			GregorianCalendar last = new GregorianCalendar();
			last.setTimeInMillis(lastCheck);
			if(last.get(GregorianCalendar.DAY_OF_YEAR) != cal.get(GregorianCalendar.DAY_OF_YEAR)) {
				
				// A consecutive day, or day 1 after day 365 or later, extends run. The bonus is
				// (run-1)*5, capped at 25 and ignored when negative. For example, a saved run of 1
				// becomes 2 the next day, giving a bonus of 5 and toAdd of 30; a skipped day
				// resets run to 0 and grants 25.
				int toAdd = 25;
				if( (last.get(GregorianCalendar.DAY_OF_YEAR) == cal.get(GregorianCalendar.DAY_OF_YEAR) - 1) ||
						(cal.get(GregorianCalendar.DAY_OF_YEAR) == 1 && last.get(GregorianCalendar.DAY_OF_YEAR) >= 365) ) {
					
					
					run++;
					int bonus = Math.min((run - 1) * 5, 25);
					if(bonus >= 0) toAdd += bonus; 
				} else {
					run = 0;						
				}
				hints += toAdd;
				
				if(hints > 9999) hints = 9999;
				lastCheck = System.currentTimeMillis();
				save();
				
				return toAdd;
			} else {
				save();
				return 0;
			}
		}
	}
	
	public static int getHints() {
		return hints;
	}
	public static String getHintsStr() {
		return hints > 99 ? "99+" : hints+"";
	}
	public static boolean decHints() {
		if(hints > 0) {
			hints--;
			save();
			return true;
		}
		return false;
	}
	
	private static void load() {
		try {
			// A null read means no file. Exceptions are swallowed, which leaves the in-memory
			// values unchanged.
			String xml = GameManager.getInst().readFile(HINT_FILE);
			if(xml == null) {
				hints = -1;
			} else {
				parse(xml);
			}
		} catch(Exception e) {
			
		}
	}
	private static void parse(String xml) {
		try {
			Document doc = XMLUtil.toDocument(xml);
			Node node = doc.getFirstChild();
			String ck = XMLUtil.getAttr(node, "ck");
			hints  = Integer.parseInt(XMLUtil.getAttr(node, "hints"));
			lastCheck  = Long.parseLong(XMLUtil.getAttr(node, "lastCheck"));
			run  = Integer.parseInt(XMLUtil.getAttr(node, "run"));
			
			long chk = 0;
			chk += MathUtil.genLineChk("hints", hints);
			chk += MathUtil.genLineChk("lastCheck", lastCheck);
			chk += MathUtil.genLineChk("run", run);
			
			// The stored ck must equal the lowercase hex of the summed genLineChk values; on a
			// mismatch the state is cleared to zero hints.
			if(ck.equals(Long.toHexString(chk))) {
				
			} else {
				clear();
				Log.w("FUNQ", "failed checksum");
				throw new RuntimeException("Check not passes");
			}
			
		} catch(Exception e) {
			clear();
			Log.e("FUNQ", "Hints DB file failed to parse", e);
		}
	}
	private static final void clear() {
		hints = 0;
		run  = 0;
		lastCheck = System.currentTimeMillis();
	}
	private static boolean save() {
		try {
			String xml = toXML();
			return GameManager.getInst().saveFile(HINT_FILE, xml);
		} catch(Exception e) {
		}
		return false;
	}
	private static String toXML() {
		StringBuffer sb = new StringBuffer();

		// The checksum is only known after the attributes are written, so a placeholder is emitted
		// first and replaced at the end.
		sb.append("<Db ck=\"CHK_IN\" ");
		long chk = 0;
		chk += XMLUtil.writeXMLAttrChk(sb, "hints", hints);
		chk += XMLUtil.writeXMLAttrChk(sb, "lastCheck", lastCheck);
		chk += XMLUtil.writeXMLAttrChk(sb, "run", run);
		
		sb.append(" />");
		
		String xml = sb.toString();
		
		xml = xml.replace("CHK_IN", Long.toHexString(chk));
		
		return xml;
		 
	}
}
