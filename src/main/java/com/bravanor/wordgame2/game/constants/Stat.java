package com.bravanor.wordgame2.game.constants;

/**
 * Changing any key string here loses the value already stored under the old key, and LegStat uses
 * the same strings.
 */
public class Stat {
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
		
	/**
	 * One title per row of eight words in HIDDEN; the two arrays must stay aligned.
	 */
	public static String HIDDEN_TITLES[] = new String[] {
		"Travel", "Body Parts", "Sports", "Vegetables", "Dog Breeds", "Currencies", "Instruments", "X's",
	};
	
	/**
	 * Same 64 words as LegStat.HIDDEN; edit both together.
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
