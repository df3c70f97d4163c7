/*
 * Loads a sorted, lowercase word list from app assets into a singleton and answers membership and
 * suggestion queries against it. cacheDict must run first: it merges a shared base file with one
 * variant file and sorts the result, and isWordInDict depends on that order for binary search.
 * Suggest scans the same list on its own thread, keeps words that wordContains says can be spelled
 * from the query's letters, and posts a SugestResult as a deferred game event.
 */
package com.bravanor.wordgame2.game.util;

import android.content.res.AssetManager;
import android.util.Log;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.wordgame2.game.GameScene;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import org.andengine.util.progress.IProgressListener;

public class Dict {
	
	public static final short DICT_TWL 	 = 1;
    public static final short DICT_CSW   = 2;
	
    /**
     * TWL_SIZE and CSW_SIZE presize the list in cacheDict and are compared with its final count in
     * getWordListName.
     */
    public static final int BASE_SIZE		 = 18065;
    public static final int TWL_SIZE 		 = 18311;
    public static final int CSW_SIZE 		 = 18182;
    
	private ArrayList<String> cache_full = null;
	
	private static Dict inst;
	
	public static Dict inst() {
		if(inst == null) {
			inst = new Dict();
		}
		return inst;
	}
	private Dict() {
		
	}

	public boolean testCache() {
		return cache_full.size() > 0;
	}
	
	/**
	 * A name is returned only when the cached count exactly equals TWL_SIZE or CSW_SIZE; any other
	 * count gives an empty string.
	 */
	public String getWordListName() {
		if(cache_full.size() == TWL_SIZE )
			return "NWL20";
		else
		if(cache_full.size() == CSW_SIZE )
			return "CSW21";
		else {
			return "";
		}
	}
	
	public void cacheDict(short dict) {
		cacheDict(dict, 0, null);
	}
	
	
	
	/**
	 * Progress fires once each time the combined list size reaches a multiple of this, across both
	 * files.
	 */
	final static int PROG_DIV = 2145;
	
	
	/**
	 * sofar is the caller's starting progress value, bumped and passed to prog at each PROG_DIV
	 * step. An unknown dict id keeps the current list object, and openDict then yields null, so
	 * only base words are appended.
	 */
	public void cacheDict(short dict, int sofar, IProgressListener prog) {
		cache_full = dict == DICT_TWL ? new ArrayList<String>(TWL_SIZE) 
										: (dict == DICT_CSW ? new ArrayList<String>(CSW_SIZE) 
													: cache_full);
		BufferedReader br = null;
       	try {
       		br = openDictBase();
       		if(br != null) {
       			
	    		String line_chk = null;
	    		while((line_chk = br.readLine()) != null) {
	    			String word = line_chk.toLowerCase();
	    			cache_full.add(word);
	    			if(prog != null && cache_full.size() % PROG_DIV == 0) {
	    				sofar++;
	    				prog.onProgressChanged(sofar);
	    			}
	    		}
       		} else {
       			return;
       		}
       		// The finally block closes only the reader br holds last, so the base reader is closed
       		// here.
       		br.close();
       		br = openDict(dict);
       		if(br != null) {
    			
    			String line_chk = null;
	    		while((line_chk = br.readLine()) != null) {
	    			String word = line_chk.toLowerCase();
	    			cache_full.add(word);
	    			if(prog != null && cache_full.size() % PROG_DIV == 0) {
	    				sofar++;
	    				prog.onProgressChanged(sofar);
	    			}
	    		}
       		}       		
       		// Sorting after both files are merged is what makes binarySearch in isWordInDict
       		// valid.
       		Collections.sort(cache_full);
       	} catch (Exception e) {
       		e.printStackTrace();
       	} finally {
       		if(br != null) try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
       	}
	}
	
	private BufferedReader openDictBase() throws IOException {
		AssetManager am = GameManager.getInst().getContext().getAssets();
		InputStream is = am.open("dicts/fq_base_37.txt");
		return new BufferedReader(new InputStreamReader(is), 16000);
	}
	private BufferedReader openDict(short dict) throws IOException {
		
		String fn = null;
		switch(dict) {
		case DICT_TWL: fn = "dicts/fq_nwl2020_37.txt"; break;
		case DICT_CSW: fn = "dicts/fq_csw21_37.txt"; break;			
		}
		
		if(fn == null) return null;
		AssetManager am = GameManager.getInst().getContext().getAssets();
		InputStream is = am.open(fn);
		return new BufferedReader(new InputStreamReader(is), 16000);
	}
	
	public boolean isWordInDict(String word) {
		if(cache_full == null) return false;
		word = word.toLowerCase();
		 
		return Collections.binarySearch(cache_full, word) >= 0;
		 
	}

	public class SugestResult {
		public ArrayList<String> words = new ArrayList<String>();
		public String	best = null;
		public int		bestScore = 0;
		
		public String	longest = null;
		public int		longestSize = 0;
		
		public int num3 = 0;
		public int num4 = 0;
		public int num5 = 0;
		public int num6 = 0;
		public int num7 = 0;
		public int tot = 0;
	}
	
	/**
	 * Meant for a worker thread; clearing the volatile run flag stops the scan, and nothing is
	 * posted.
	 */
	public class Suggest implements Runnable {
		public volatile boolean run = true;
		
		public String query = null;
		@Override
		public void run() {
			if(query == null) return;
			query = query.toLowerCase();
			SugestResult sr = new SugestResult();
			
			for(String test : cache_full) {
				if(!run)
					return;
				if(wordContains(query, test)){
					sr.tot++;
					sr.words.add(test);
					if(test.length() > sr.longestSize) {
						sr.longest = test;
						sr.longestSize = test.length();
					}
					switch(test.length()) {
					case 3: sr.num3++; break;
					case 4: sr.num4++; break;
					case 5: sr.num5++; break;
					case 6: sr.num6++; break;
					case 7: sr.num7++; break;
					}
				}
			}
			// The best word has the highest LetterUtil score, and a tie goes to the longer word.
			// For example, "rate" and "tear" both score 4, so the one earlier in sorted order
			// stays.
			for(String test : sr.words) {
				int score = LetterUtil.getScore(test);
				if(score > sr.bestScore ||
						(score == sr.bestScore && test.length() > sr.best.length())) {
					sr.bestScore = score;
					sr.best		 = test;
				}
			}
			
			Log.i("FNQ", "done notify");
			// Results are delivered as a deferred event rather than returned.
			GameManager.getInst().addDifferedEvent(new DifferedEvent(GameScene.DIFEV_CB_SUGGEST_FINAL, sr));
			return;
		}
		
	}
	/**
	 * Each query letter consumes one matching test letter, and at most pad query letters may go
	 * unmatched, so every test letter must be used. For example, with query "stare", "rat" passes
	 * (need 2, pad 2), but "tat" fails at need 3.
	 */
	private boolean wordContains(String query, String test) {
		if(test.length() > query.length()) return false;
		int pad = query.length() - test.length();
		char testChars[] = test.toCharArray();
		int need = 0;
		for(int i=0; i<query.length(); i++) {
			char ch = query.charAt(i);
			int pos = charArrayIndexOf(testChars, ch);
			if(pos > -1) {
				testChars[pos] = '!';
			} else {
				need++;
				if(need > pad) return false;
			}
		}
		return true;
	}
	private int charArrayIndexOf(char arr[], char test) {
		for(int i=0; i<arr.length; i++)
			if(arr[i] == test)
				return i;
		return -1;
	}
}
