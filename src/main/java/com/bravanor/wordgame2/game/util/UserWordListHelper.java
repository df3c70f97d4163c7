/*
 * Keeps a newest-first, in-memory list of words the player has submitted, capped at MAX_SIZE, and
 * mirrors it to an XML file. A static initializer loads the file once, when the class is first
 * used, and parse rebuilds the list from each child element's attributes. add and clear change the
 * list and then call save, which builds the XML on the caller's thread and hands only the file
 * write to a single background thread. getListCopy gives callers a snapshot that later adds or
 * clears do not touch.
 */
package com.bravanor.wordgame2.game.util;

import android.util.Log;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.util.XMLUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserWordListHelper {
    /**
     * add drops the oldest entry whenever the list grows past this, so after any add the list
     * holds at most 500 entries.
     */
    public static final int MAX_SIZE = 500;

    private static final String YOURWORDS_FILE = "yourwords.xml";
    /**
     * Head is the newest submission. Every static method here shares this list with no locking.
     */
    private static LinkedList<SubmittedWord> submittedWords = new LinkedList<SubmittedWord>();
    /**
     * A single worker runs the queued writes one at a time, in the order they were submitted, so a
     * later snapshot is never overwritten by an earlier one.
     */
    private static final ExecutorService exService = Executors
            .newSingleThreadExecutor();

    static {
        // Runs once, at class initialization, so the list is already filled before any public
        // method runs.
        load();
    }

    private static void load() {
        try {
            String buff = GameManager.getInst().readFile(YOURWORDS_FILE);
            parse(buff);
        } catch (Exception e) {
            // file could not be read; start with an empty list
        }
    }

    private static void parse(String buff) {
        // Clearing first means a missing file gives an empty list; if parsing fails part-way, the
        // entries read before the error are kept.
        submittedWords.clear();
        if (buff == null) {
            Log.i("FUNQ","No file found: " + YOURWORDS_FILE);
            return;
        }
        try {
            Document dom = XMLUtil.toDocument(buff);
            // The document's first child is taken as the root, and each of its child nodes becomes
            // one entry.
            Node root = dom.getFirstChild();
            NodeList list = root.getChildNodes();
            if (list == null) return;
            for (int i = 0;i < list.getLength();i ++) {
                Node child = list.item(i);
                // A missing gid becomes the literal string "null" and a missing l becomes an empty
                // string; the other attributes fall back to XMLUtil's defaults.
                String gid = XMLUtil.getAttr(child, "gid","null");
                long ts = XMLUtil.getAttrAsLong(child, "ts");
                String r = XMLUtil.getAttr(child, "r");
                String w = XMLUtil.getAttr(child, "w");
                int ws = XMLUtil.getAttrAsInt(child, "ws");
                String b = XMLUtil.getAttr(child, "b");
                int bs = XMLUtil.getAttrAsInt(child, "bs");
                String l = XMLUtil.getAttr(child, "l", "");
                int h = XMLUtil.getAttrAsInt(child, "h");
                // Uses the constructor that takes a timestamp, so the saved times survive a reload
                // instead of being reset to now.
                SubmittedWord item = new SubmittedWord(ts, gid, r,w,ws,b,bs,l,h);
                submittedWords.add(item);
            }
        } catch (Exception e) {
           Log.w("FUNQ","Error loading file " + YOURWORDS_FILE,e);
        }
    }

    private static void save() {
        // The XML is built here, on the caller's thread, so the list is not changed while it is
        // read; the worker thread only writes the file.
        final String buff = UserWordListHelper.toXML();
        exService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    GameManager.getInst().saveFile(YOURWORDS_FILE, buff);
                } catch (Exception e) {
                   Log.w("FUNQ","Error saving file " + YOURWORDS_FILE,e);
                }
            }
        });
    }

    private static String toXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<YourWords>");
        for (SubmittedWord i : submittedWords) {
            // Attribute names match the ones parse reads, so a saved file loads back field for
            // field.
            sb.append("<W ts=\"" + i.timestamp + "\" gid=\"" + i.gameid
                    + "\" r=\"" + i.rack + "\" w=\"" + i.word + "\" ws=\""
                    + i.word_score + "\" b=\"" + i.best + "\" bs=\""
                    + i.best_score + "\" l=\"" + i.longest + "\" h=\""
                    + i.hintsUsed + "\"  />");
        }
        sb.append("</YourWords>");
        return sb.toString();
    }

    public static void add(String gameid, String rack, String word,
            int word_score, String best, int best_score, String longest,
            int hintsUsed) {
        // When the word scored as much as the best, the word itself is stored as best; for
        // example, word "cat" at 5 with best "ACT" at 5 stores "CAT". Longest is chosen the same
        // way, by equal length.
        String curBest = (word_score == best_score ? word : best);
        String curLongest = word.length() == longest.length() ? word : longest;
        // best and longest are upper-cased but the word is stored as given; addFirst keeps the
        // list newest-first, so removeLast drops the oldest.
        submittedWords.addFirst(new SubmittedWord(gameid, rack, word,
                word_score, curBest.toUpperCase(), best_score,
                curLongest.toUpperCase(), hintsUsed));
        if (submittedWords.size() > MAX_SIZE) {
            submittedWords.removeLast();
        }
        save();
    }

    public static List<SubmittedWord> getListCopy() {
        // A new ArrayList over the same SubmittedWord objects.
        return new ArrayList<SubmittedWord>(submittedWords);
    }

    public static void clear() {
        // save then writes an empty YourWords element over the file.
        submittedWords.clear();
        save();
    }

    public static class SubmittedWord {
        public long timestamp;
        public String gameid;
        public String rack;
        public String word;
        public int word_score;
        public String best;
        public int best_score;
        public String longest;
        public int hintsUsed;

        public SubmittedWord(String gid, String r, String w, int ws, String b,
                int bs, String l, int h) {
            // Stamps the entry with the current time in milliseconds; parse uses the other
            // constructor.
            this(System.currentTimeMillis(), gid, r, w, ws, b, bs, l, h);
        }

        public SubmittedWord(long ts, String gid, String r, String w, int ws,
                String b, int bs, String l, int h) {
            this.gameid = gid;
            this.rack = r;
            this.word = w;
            this.word_score = ws;
            this.best = b;
            this.best_score = bs;
            this.longest = l;
            this.hintsUsed = h;
            timestamp = ts;
        }
    }

}
