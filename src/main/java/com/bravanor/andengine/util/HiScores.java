/*
 * Keeps one shared list of at most 20 scores, sorted highest first. The list is loaded from an XML
 * file the first time getInst is called and is written back by save. Both load and save sum a
 * checksum over each score's level and score and store it as hex in the root's ck attribute. On
 * load, a mismatch or any parse error drops every score. add keeps the list sorted and trimmed and
 * records the most recently added score, so isLastScore can pick out a fresh entry.
 */
package com.bravanor.andengine.util;

import android.util.Log;

import com.bravanor.andengine.GameManager;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * HiScores allows the game to store local scores.
 * The number of scores stored is stored in a configurable constant, MAX;
 */
public class HiScores {
	private final static String HI_SCORE_FILE = "localScore.xml"; 
	private static HiScores inst = null;
	private ArrayList<Score> scores = null;
	private Score lastScore = null;
	private static final int MAX = 20;
	
	/**
	 * Inner (non-static) class, so creating one from outside needs an enclosing instance. date is
	 * set to the current time only by the constructors that take arguments; parse fills it from
	 * the file.
	 */
	public class Score implements Comparable<Score> {
		public long score = 0;
		public int level = 0;
		public long date;
		public String meta = "";

		public Score() { }
		
		public Score(long score, int level) { this(score,level,"");}
		
		public Score(long score, int level, String meta) {
			this.score = score;
			this.level = level;
			this.meta = meta;
			date = System.currentTimeMillis();
		}

		public String toXML() {
			return "<Score score=\"" + score + "\" level=\""
					+ level + "\" date=\"" +date+"\" meta=\""+meta+"\" />";
		}

		/**
		 * Compares the other score to this one, so Collections.sort puts the highest score first:
		 * for scores 5 and 9 the list becomes [9, 5].
		 */
		@Override
		public int compareTo(Score another) {
			Long l1 = another.score;
			Long l2 = score;
			return l1.compareTo(l2);
		}

		@Override
		public boolean equals(Object other) {
			if (other instanceof Score) {
				Score o = (Score)other;
				return o.score == score && o.level == level && o.date == date && o.meta.equals(meta);
			} else
				return false;
		}
	}

	private HiScores() {
		load();
	}

	/**
	 * If readFile throws, the exception is swallowed and the list stays empty.
	 */
	private void load() {
		scores = new ArrayList<Score>();
		try {
			String content = GameManager.getInst().readFile(HI_SCORE_FILE);
			parse(content);
		} catch (Exception e) {
		}
	}

	// <HiScores ck="ack">
	// <Score score="0" level="0">
	//
	// </HiScores>
	private void parse(String hsString) {

		if (hsString == null) {
			Log.i("FNQ", "No high score file found: " + HI_SCORE_FILE);
			scores.clear();
			return;
		}

		try {
			Document doc = XMLUtil.toDocument(hsString);
			Node hiScore = doc.getFirstChild();
			String chkIn = XMLUtil.getAttr(hiScore, "ck");
			long chk = 0;
			NodeList scoreNodes = hiScore.getChildNodes();
			if (scoreNodes != null) {
				for (int i = 0; i < scoreNodes.getLength(); i++) {
					Node scoreNode = scoreNodes.item(i);
					// Only children named Score are read, so whitespace text nodes between
					// elements are skipped.
					if (scoreNode.getNodeName().equalsIgnoreCase("Score")) {
						Score sc = new Score();
						sc.score = XMLUtil.getAttrAsLong(scoreNode, "score");
						sc.level = XMLUtil.getAttrAsInt(scoreNode, "level");
						sc.date = XMLUtil.getAttrAsLong(scoreNode, "date");
						try {
							sc.meta = XMLUtil.getAttr(scoreNode, "meta");
						} catch (Exception e) {
						}						
						add(sc);
						// The checksum covers only level and score, so a changed date or meta
						// still passes the check.
						chk += MathUtil.genLineChk(sc.level + "", sc.score + "");
					}
				}

				// Resets the marker that add set for each loaded score, so no loaded entry counts
				// as the last score.
				lastScore = null;
			}

			// The sum is compared in hex, for example 255 becomes "ff", matching how toXML writes
			// it.
			String chkTxt = Long.toHexString(chk);
			if (!chkIn.equals(chkTxt)) {
				Log.w("FNQ",
						"File "
								+ HI_SCORE_FILE
								+ " has been tempered with. Not loading.");
				scores.clear();
			}
		} catch (Exception e) {
			Log.w("FNQ", "Error loading file " + HI_SCORE_FILE, e);
			scores.clear();
		}
	}

	public void save() {
		try {
			String xml = toXML();
			GameManager.getInst().saveFile(HI_SCORE_FILE, xml);
			Log.i("FNQ", "Saved high score file: " + HI_SCORE_FILE);
		} catch (Exception e) {
			Log.e("FNQ", "Error saving high score file: " + HI_SCORE_FILE + " - " + e.getMessage());
		}
	}

	private String toXML() {
		// The checksum is known only after every score is appended, so a placeholder is written
		// first and replaced at the end.
		StringBuffer xml = new StringBuffer("<HiScores ck=\"CHK_IN\" >");
		long chk = 0;
		for (Score s : scores) {
			xml.append(s.toXML());
			chk += MathUtil.genLineChk(s.level + "", s.score + "");
		}
		xml.append("</HiScores>");
		return xml.toString().replace("CHK_IN", Long.toHexString(chk));
	}

	public static HiScores getInst() {
		if (inst == null)
			inst = new HiScores();
		return inst;
	}

	/**
	 * Returns 0 until the list holds 20 scores, so any score qualifies for an unfilled table;
	 * after that it returns the lowest stored score.
	 */
	public long getLowScore() {
		if (scores.size() < MAX)
			return 0;
		else
			return scores.get(scores.size() - 1).score;
	}

	public Score getHighScore() {
		if (scores.size() == 0)
			return null;
		else
			return scores.get(0);
	}
	
	public void add(Score s) {
		lastScore = s;
		scores.add(s);
		Collections.sort(scores);
		// Past MAX the lowest is dropped, which may be the new score itself.
		if (scores.size() > MAX)
			scores.remove(scores.size() - 1);
	}
	
	public Score get(int i)
	{
		return scores.get(i);
	}
	
	public int size() { return scores.size(); }
	public void clear() { scores.clear(); lastScore = null; }
	
	public boolean isLastScore(Score s) { 
		if (lastScore == null)
			return false;
		else
			return lastScore.equals(s);
	}
	public Score getLastScore() {
		return this.lastScore;
	}
}
