/*
 * Stat key strings, achievements built on those keys, a bonus derived from how many are achieved,
 * and the hidden-word lists with their category titles. The achievements are static fields created
 * through Stats.getInst() when the class is first initialised, so that instance must be obtainable
 * by then. ACH_ALL collects them, numAchieved() hands that array to Stats, and getExtraStartTime()
 * turns the resulting count into a bonus.
 */
package com.bravanor.wordgame2.game.constants;

import com.bravanor.andengine.util.Stats;
import com.bravanor.andengine.util.Stats.Achievement;

public class LegStat {
	public static final String ACH_MIG = "AMG";
	
	// Stat keys
	public static final String GAMES_STARTED = "GST";			// Total games started
	public static final String GAMES_COMPLETE = "GCP";			// Total games completed
	public static final String TOTAL_PLAYTIME = "TTI";			// Total playtime
	public static final String BEST_RUN = "BRN";				// Longest single run
	public static final String BEST_DBL_RUN = "BDR";			// Longest double run
	public static final String BEST_WORD = "BWD";				// Best single word
	public static final String BEST_WORD_SCORE = "BWS";			// Highest single word score
	public static final String HIDDEN_WORDS = "HWF";			// Hidden words found (total)
	public static final String HIDDEN_WORDS_REF = "HWR";		// Hidden words references
	public static final String TOTAL_FREEHINTS = "TFH";			// Total "free hints" used
	public static final String HIGHEST_LEVEL = "HLV";			// Highest level reached
	public static final String HIGHEST_COMBO = "HCB";			// Highest combo
	
	// letter count stats
	public static final String NUMBER_3S = "N3S";				// number of three-letter words found
	public static final String NUMBER_4S = "N4S";				// four letter
	public static final String NUMBER_5S = "N5S";				// five letter
	public static final String NUMBER_6S = "N6S";				// six letter
	public static final String NUMBER_7S = "N7S";				// seven letter
		
	// Achievements
	public static Achievement ACH_GAMES_COMP_1 = Stats.getInst().new Achievement(GAMES_COMPLETE, 10L);
	public static Achievement ACH_GAMES_COMP_2 = Stats.getInst().new Achievement(GAMES_COMPLETE, 100L);
	public static Achievement ACH_LEVEL_1 = Stats.getInst().new Achievement(HIGHEST_LEVEL, 50L);
	public static Achievement ACH_LEVEL_2 = Stats.getInst().new Achievement(HIGHEST_LEVEL, 500L);
	public static Achievement ACH_COMBO_1 = Stats.getInst().new Achievement(HIGHEST_COMBO, 10L);
	public static Achievement ACH_COMBO_2 = Stats.getInst().new Achievement(HIGHEST_COMBO, 20L);
	public static Achievement ACH_RUN_1 = Stats.getInst().new Achievement(BEST_RUN, 12L);
	public static Achievement ACH_RUN_2 = Stats.getInst().new Achievement(BEST_RUN, 24L);
	public static Achievement ACH_WORD_1 = Stats.getInst().new Achievement(BEST_WORD_SCORE, 20L);
	public static Achievement ACH_WORD_2 = Stats.getInst().new Achievement(BEST_WORD_SCORE, 28L);
	public static Achievement ACH_6S_1 = Stats.getInst().new Achievement(NUMBER_6S, 100L);
	public static Achievement ACH_7S_1 = Stats.getInst().new Achievement(NUMBER_7S, 100L);
	public static Achievement ACH_HIDDEN_1 = Stats.getInst().new Achievement(HIDDEN_WORDS, 32L);
	public static Achievement ACH_HIDDEN_2 = Stats.getInst().new Achievement(HIDDEN_WORDS, 48L);
	public static Achievement ACH_HIDDEN_3 = Stats.getInst().new Achievement(HIDDEN_WORDS, 64L);
	
	/**
	 * numAchieved() passes exactly this array to Stats, so an achievement left out here never
	 * counts toward the bonus below.
	 */
	public static Achievement ACH_ALL[] = new Achievement[] {
		ACH_GAMES_COMP_1,
		ACH_GAMES_COMP_2,
		ACH_LEVEL_1,
		ACH_LEVEL_2,
		ACH_WORD_1,
		ACH_WORD_2,
		ACH_COMBO_1,
		ACH_COMBO_2,
		ACH_RUN_1,
		ACH_RUN_2,
		ACH_6S_1,
		ACH_7S_1,
		ACH_HIDDEN_1,
		ACH_HIDDEN_2,
		ACH_HIDDEN_3	
	};
	
	public static int numAchieved() {
		return Stats.getInst().numAchieved(ACH_ALL);
	}
	
	/**
	 * Each achievement counts once, and each one beyond the twelfth counts two more, so the result
	 * is n + max(0, n - 12) * 2. With n = 10 the result is 10, and with n = 15 it is 15 + 3 * 2 =
	 * 21, the most the fifteen entries of ACH_ALL allow.
	 */
	public static int getExtraStartTime() {
		int n = numAchieved();
		n += ((n-12) < 0 ? 0 : n-12) * 2;
		return n;
	}
	
	/**
	 * There are eight titles, one for each row of eight words in HIDDEN, in the same order, so the
	 * two arrays must be kept in step.
	 */
	public static String HIDDEN_TITLES[] = new String[] {
		"Travel", "Body Parts", "Sports", "Vegetables", "Dog Breeds", "Currencies", "Instruments", "X's",
	};
	
	/**
	 * The list holds 64 uppercase words of three to seven letters, grouped eight per category, so
	 * word i falls under HIDDEN_TITLES[i / 8].
	 */
	public static String HIDDEN[] = new String[] {
		"CAR", "BUS", "BOAT", "CART", "PLANE", "TRAIN", "BICYCLE", "RIKSHAW",
		"ARM", "LEG", "HAND", "HEAD", "ELBOW", "FINGER", "STOMACH", "KNUCKLE",
		"GOLF", "JUDO", "POOL", "RUGBY", "BOXING", "HOCKEY", "TENNIS", "CRICKET",
		"PEA", "BEAN", "OKRA", "ONION", "POTATO", "SQUASH", "SPINACH", "CHICORY",
		"PUG", "POODLE", "COLLIE", "BEAGLE", "POINTER", "TERRIER", "BULLDOG", "SPANIEL",
		"YEN", "EURO", "PESO", "DINAR", "RUPEE", "POUND", "DOLLAR", "GUILDER",
		"DRUM", "HARP", "FLUTE", "PIANO", "GUIRO", "GUITAR", "VIOLIN", "TRUMPET",
		"FOX", "AXE", "ONYX", "NEXUS", "XEROX", "OXYGEN", "CONVEX", "PARADOX",
	};
}
