/*
 * Deals random letter tiles from shuffled vowel and consonant pools and scores words with fixed
 * per-letter values. init must run first to refill the pools (75 vowels, 121 consonants) and reset
 * the counters. nextLetter chooses which pools are allowed from run lengths and the
 * vowel-to-consonant ratio of tiles in play. The two-argument form then draws a tile, tracks it in
 * InPlay, and returns the oldest tile to its pool once 100 are in play.
 */
package com.bravanor.wordgame2.game.util;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.util.math.MathUtils;

public class LetterUtil {
	
	static final int	MAX_RUN 	= 3;
	static final int	MAX_INPLAY	= 100;

	static ArrayList<Character> AllVowels 	 = new ArrayList<Character>();
	static ArrayList<Character> AllConstn 	 = new ArrayList<Character>();
	static int					vowelsRun	 = 0;
	static int					constnRun	 = 0;
	static long					vowelsTotal	 = 0;
	static long					constnTotal	 = 0;
	static int					vowelsInPlay = 0;
	static int					constnInPlay = 0;
	static ArrayList<Character>	InPlay		 = new ArrayList<Character>();
	
	/**
	 * These are the bounds nextLetter tries to keep the ratio of vowels per consonant in play
	 * between.
	 */
	static float VCR_MAX			  = 0.68f;
	static float VCR_MIN			  = 0.62f;
	
	public static void init() {
		

		vowelsRun	 = 0;
		constnRun	 = 0;
		vowelsInPlay = 0;
		constnInPlay = 0;
		vowelsTotal	 = 0;
		constnTotal	 = 0;
		InPlay.clear();
		AllVowels.clear();
		AllConstn.clear();
		for(int i=0; i<16; i++) AllVowels.add('A');
		for(int i=0; i<24; i++) AllVowels.add('E');
		for(int i=0; i<13; i++) AllVowels.add('I');
		for(int i=0; i<15; i++) AllVowels.add('O');
		for(int i=0; i<7;  i++) AllVowels.add('U');
		
		for(int i=0; i<4;  i++) AllConstn.add('B');
		for(int i=0; i<6;  i++) AllConstn.add('C');
		for(int i=0; i<8;  i++) AllConstn.add('D');
		for(int i=0; i<4;  i++) AllConstn.add('F');
		for(int i=0; i<5;  i++) AllConstn.add('G');
		for(int i=0; i<5;  i++) AllConstn.add('H');
		for(int i=0; i<2;  i++) AllConstn.add('J');
		for(int i=0; i<2;  i++) AllConstn.add('K');
		for(int i=0; i<7;  i++) AllConstn.add('L');
		for(int i=0; i<6;  i++) AllConstn.add('M');
		for(int i=0; i<13; i++) AllConstn.add('N');
		for(int i=0; i<4;  i++) AllConstn.add('P');
		for(int i=0; i<2;  i++) AllConstn.add('Q');
		for(int i=0; i<13; i++) AllConstn.add('R');
		for(int i=0; i<10; i++) AllConstn.add('S');
		for(int i=0; i<15; i++) AllConstn.add('T');
		for(int i=0; i<3;  i++) AllConstn.add('V');
		for(int i=0; i<4;  i++) AllConstn.add('W');
		for(int i=0; i<2;  i++) AllConstn.add('X');
		for(int i=0; i<4;  i++) AllConstn.add('Y');
		for(int i=0; i<2;  i++) AllConstn.add('Z');
		

		Collections.shuffle(AllVowels);
		Collections.shuffle(AllConstn);
	}
	
	/**
	 * Sums getScore(char) over each character, so non-letters add nothing.
	 */
	public static int getScore(String s) {
		int score = 0;
		for(int i=0; i<s.length(); i++) {			
			score += getScore(s.charAt(i));
		}
		return score;
	}

	public static char nextLetter() {
		
		boolean rm_v  = false;
		boolean rm_c  = false;
		
		// With more than 10 tiles in play, the ratio overrides run limits: too many vowels forces
		// a consonant, and too few vowels after two or more consonants forces a vowel. Otherwise a
		// pool stays allowed only while its run is below MAX_RUN.
		if(InPlay.size() > 10) {
			float vcr = getCurrentVCRatio();
			if(vowelsRun >= 1 && vcr > VCR_MAX) {
				return nextLetter(false, true);
			} else {
				
				if(constnRun > 1 && vcr < VCR_MIN) {
					return nextLetter(true, false);
				}
			}
		}
		
		if(vowelsRun < MAX_RUN) {
			rm_v = true;
		}
		if(constnRun < MAX_RUN)
			rm_c = true;
		return nextLetter(rm_v, rm_c);
	}
	
	/**
	 * rm_v and rm_c mark which pools may be drawn from.
	 */
	public static char nextLetter(boolean rm_v, boolean rm_c) {
		if(InPlay.size() >= MAX_INPLAY) { // take first out
			Character ch = InPlay.get(0);
			InPlay.remove(0);
			if(isVowel(ch)) {
				AllVowels.add(ch);
				vowelsInPlay--;
			} else {
				AllConstn.add(ch);
				constnInPlay--;
			}
		}
		int max = 0;
		if(rm_v) max += AllVowels.size();
		if(rm_c) max += AllConstn.size();
		
		// chk indexes the allowed pools laid end to end, vowels first. With both pools allowed and
		// 75 vowels, chk 80 picks the consonant at index 5; with only consonants allowed, chk is
		// used unshifted.
		int chk = MathUtils.RANDOM.nextInt(max);
		
		ArrayList<Character> pool = null;
		if(chk < AllVowels.size() && (!rm_c || rm_v)) {
			pool = AllVowels;
			vowelsRun++;
			vowelsInPlay++;
			vowelsTotal++;
			constnRun = 0;
		} else {
			if(rm_v)
				chk -= AllVowels.size();
			pool = AllConstn;
			constnRun++;
			constnInPlay++;
			constnTotal++;
			vowelsRun = 0;
		}
		
		Character ch = pool.get(chk);
		InPlay.add(ch);
		// Passing a Character selects remove(Object), which removes the first equal letter rather
		// than the element at an index.
		pool.remove(ch);
		return ch;
		
	}
	/**
	 * Returns 0 while either count is zero, which nextLetter reads as below VCR_MIN.
	 */
	public static float getCurrentVCRatio() {
		if(vowelsInPlay == 0 || constnInPlay == 0) 
			return 0;
		else
			return (float)vowelsInPlay/(float)constnInPlay;
	}
	public static float getTotalVCRatio() {
		if(vowelsTotal == 0 || constnTotal == 0) 
			return 0;
		else
			return (float)vowelsTotal/(float)constnTotal;
	}
	/**
	 * Values are case-insensitive, and any other character scores 0.
	 */
	public static int getScore(char ch) {
		switch(ch) {
		case 'A':
		case 'E':
		case 'I':
		case 'O':
		case 'U':
		case 'L':
		case 'N':
		case 'R':
		case 'S':
		case 'T':
		case 'a':
		case 'e':
		case 'i':
		case 'o':
		case 'u':
		case 'l':
		case 'n':
		case 'r':
		case 's':
		case 't':
			return 1;
		case 'D':
		case 'G':
		case 'd':
		case 'g':
			return 2;
		case 'B':
		case 'C':
		case 'M':
		case 'P':
		case 'b':
		case 'c':
		case 'm':
		case 'p':
			return 3;
		case 'F':
		case 'H':
		case 'V':
		case 'W':
		case 'Y':
		case 'f':
		case 'h':
		case 'v':
		case 'w':
		case 'y':
			return 4;
		case 'K':
		case 'k':
			return 5;
		case 'J':
		case 'X':
		case 'j':
		case 'x':
			return 8;
		case 'Q':
		case 'Z':
		case 'q':
		case 'z':
			return 10;
		}
		return 0;
	}
	private static boolean isVowel(char ch) {
		switch(ch) {
		case 'A':
		case 'E':
		case 'I':
		case 'O':
		case 'U':
		case 'a':
		case 'e':
		case 'i':
		case 'o':
		case 'u':
			return true;
		}
		return false;
	}
	 
}
