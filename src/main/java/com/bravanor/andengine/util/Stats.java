/*
 * Keeps one shared map of named statistics, stored as strings. The map is loaded from stats.xml
 * the first time getInst is called and is written back by save. A checksum guards the file: each
 * entry contributes genLineChk(name, value), the sum is written as hex in the root's ck attribute,
 * and a mismatch on load empties the map. The typed setters store the string form of the value,
 * and the numeric getters read a missing or unparseable value as 0. Achievement describes a goal
 * as either an exact string or a minimum number; isAchieved and numAchieved test goals against the
 * current stats.
 */
package com.bravanor.andengine.util;

import android.util.Log;

import com.bravanor.andengine.GameManager;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Stats {
    private final static String STATS_FILE = "stats.xml";
    private static Stats inst = null;
    private HashMap<String,String> stats = null;
    
    private Stats() {
        load();
    }
    
    private void load() {
        stats = new HashMap<String, String>();
        try {
            String content = GameManager.getInst().readFile(STATS_FILE);
            parse(content);
        } catch ( Exception e) {}
    }

    /**
     * A null from readFile, where no file was found, leaves an empty map.
     */
    private void parse(String statsStr) {
        if ( statsStr == null)
        {
            Log.i("FUNQ", "No stats file found: " + STATS_FILE);
            stats.clear();
            return;
        }
        
        try {
            Document doc = XMLUtil.toDocument(statsStr);
            Node root = doc.getFirstChild();
            String chkIn = XMLUtil.getAttr(root, "ck");
            long chk = 0;
            NodeList evs = root.getChildNodes();
            
            if (evs != null)
            {
                for (int i = 0; i < evs.getLength(); i++) {
                    Node ev = evs.item(i);
                    String name = XMLUtil.getAttr(ev, "n");
                    String value = XMLUtil.getAttr(ev, "v");
                    stats.put(name, value);
                    chk += MathUtil.genLineChk(name, value);
                }
            }

            // Addition does not depend on order, so the HashMap's iteration order does not change
            // the checksum written by toXML or checked here.
            String chkTxt = Long.toHexString(chk);
            if ( ! chkIn.equals(chkTxt)) {
                Log.w("FUNQ", "File " +STATS_FILE + " has been tempered with. Not loading.");
                stats.clear();
            }
        } catch (Exception e) {
            Log.w("FUNQ", "Error loading file " +STATS_FILE, e);
            stats.clear();
        }
    }
  
    public void save()
    {
        try {
            String xml = toXML();
            GameManager.getInst().saveFile(STATS_FILE, xml);
        } catch (Exception e) {
        }
    }

    private String toXML() {
        // The ck value is only known after every entry is appended, so a placeholder is replaced
        // at the end.
        StringBuffer xml = new StringBuffer("<Stats ck=\"CHK_IN\" >");
        long chk = 0;
        for (String n : stats.keySet())
        {
            String v = stats.get(n);
            xml.append("<S n=\""+n+"\" v=\"" + v + "\" />");
            chk += MathUtil.genLineChk(n, v);
        }

        xml.append("</Stats>");
        return xml.toString().replace("CHK_IN", Long.toHexString(chk));
    }
    
    public void clear() {
        if ( stats != null)
            stats.clear();
    }
    
    public static Stats getInst() {
        if (inst == null)
            inst = new Stats();
        return inst;
    }

    public String getStat(String name) {
        return stats.get(name);
    }
    
    public void setStat(String name, String val) {
        stats.put(name, val);
    }
    public void setStat(String name, int val) {
        stats.put(name, ""+val);
    }
    public void setStat(String name, long val) {
        stats.put(name, ""+val);
    }
    public void setStat(String name, boolean val) {
        stats.put(name, ""+val);
    }

    /**
     * A missing stat reads as 0, so the first positive value is stored. For example, with the stat
     * absent, 5 is stored and true is returned, while 0 or a negative value returns false.
     */
    public boolean setStatIfGreater(String name, int val) {
        if ( val > getStatAsInt(name)) {
            setStat(name, val);
            return true;
        } else
            return false;
    }

    public boolean setStatIfGreater(String name, long val) {
        if ( val > getStatAsLong(name)) {
            setStat(name, val);
            return true;
        } else
            return false;
    }
    
    public int incIntStat(String name) { return incIntStat(name, 1);}
    /**
     * Returns the new total. For example, a stored "3" incremented by 2 stores "5" and returns 5;
     * a missing stat starts from 0.
     */
    public int incIntStat(String name, int val) {
        int oldCount = getStatAsInt(name);
        oldCount += val;
        setStat(name, oldCount);
        return oldCount;
    }
    
    public long incLongStat(String name) { return incLongStat(name, 1L);}
    public long incLongStat(String name, long val) {
        long oldCount = getStatAsLong(name);
        oldCount += val;
        setStat(name, oldCount);
        return oldCount;
    }
    
    /**
     * A missing stat and a stored 0 look the same to the caller.
     */
    public int getStatAsInt(String name) {
        String txt = stats.get(name);
        try {
            return Integer.parseInt(txt);
        } catch (Exception e) {
            return 0;
        } 
    }
    
    public long getStatAsLong(String name) {
        String txt = stats.get(name);
        try {
            return Long.parseLong(txt);
        } catch (Exception e) {
            return 0;
        }
    }
    
    public boolean getStatAsBool(String name, boolean defaultVal) {
        String txt = stats.get(name);
        try {
            return (txt.equals("true"));
        } catch (Exception e) {
            return defaultVal;
        }
    }
    
    /**
     * An exact-match goal takes precedence. For example, a boolean goal true passes only if the
     * stored text is exactly "true". Otherwise the stat must be at least the numeric threshold,
     * where a missing stat counts as 0.
     */
    public boolean isAchieved(Achievement a) {
        boolean ret = false;
        if ( a.equ != null) {
            String txt = getStat(a.stat_key);
            ret = (txt != null && txt.equals(a.equ));
        } else {
            ret = getStatAsLong(a.stat_key) >= a.gte; 
        }
        return ret;
    }
    
    public int numAchieved(Achievement[] achievements) {
        int ret = 0;
        if ( achievements != null ) {
            for ( int i= 0; i < achievements.length; i++ ) {
                if ( isAchieved(achievements[i]) )
                    ret++;
            }
        }

        return ret;
    }
    
    /**
     * Inner (non-static) class, so code outside Stats creates it through an instance, as in
     * Stats.getInst().new Achievement(...).
     */
    public class Achievement {
        Long gte = null;
        public String stat_key;
        String equ = null;
        
        public Achievement(String key, Long value) {
            stat_key = key;
            gte = value;
        }
        
        public Achievement(String key, boolean value) {
            stat_key = key;
            equ = ""+value;
        }
        
        public Achievement(String key, String value) {
            stat_key = key;
            equ = value;
        }
        
        /**
         * Returns the text of whichever target is set, the exact value or the threshold.
         */
        public String getTargetValue()
        {
            if ( equ != null)
                return equ;
            else
                return gte.toString();
        }        
    }
}
