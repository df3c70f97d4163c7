/*
 * Keeps one shared map from option names to string values. The map is loaded from an XML file the
 * first time getInst is called and is written back by save, with no checksum. Load and save errors
 * are swallowed. On a parse failure the map keeps whatever entries were read before the failure.
 * The typed getters parse the stored string on every call and fall back to the caller's default
 * when the value is missing or cannot be parsed.
 */
package com.bravanor.andengine.util;

import com.bravanor.andengine.GameManager;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Options {
    private final static String OPTS_FILE = "options.xml";
    private static Options inst = null;
    
    private HashMap<String,String> options = null;
    private Options() {
    	load();
    }
    
    private void load() {
    	options = new HashMap<String, String>();
        try {
        	String content = GameManager.getInst().readFile(OPTS_FILE);
            parse(content);
        } catch ( Exception e) {}
    }

    private void parse(String optStr) {
    	try {
    		Document doc = XMLUtil.toDocument(optStr);
    		Node options = doc.getFirstChild();
    		NodeList evs = options.getChildNodes();
    		
    		if (evs != null)
    		{
        		for (int i = 0; i < evs.getLength(); i++) {
        			Node ev = evs.item(i);
        			String name = XMLUtil.getAttr(ev, "n");
        			String value = XMLUtil.getAttr(ev, "v");
        			this.options.put(name, value);
        		}
    		}
    	} catch (Exception e) {
    	}
    }
  
    public void save()
    {
    	try {
    	String xml = toXML();
    	GameManager.getInst().saveFile(OPTS_FILE, xml);
    	} catch (Exception e) {
    	}
    }

	private String toXML() {
		StringBuffer xml = new StringBuffer("<Opts>");
		// Entries come out in HashMap order, so the order of elements in the file is not fixed
		// from one save to the next.
		for (String n : options.keySet())
			xml.append("<O n=\""+n+"\" v=\"" + options.get(n) + "\" />");
		xml.append("</Opts>");
		return xml.toString();
	}
	
	public static Options getInst() {
		if (inst == null)
			inst = new Options();
		return inst;
	}

	public String getOption(String name, String defaultVal) {
		String op = options.get(name);
		if (op == null)
			return defaultVal;
		else
			return op;
	}
	
	public void setOption(String name, String val) {
		options.put(name, val);
	}

	/**
	 * A missing name passes null to parseInt, which throws NumberFormatException, so both missing
	 * and non-numeric values return defaultVal.
	 */
	public int getOptionAsInt(String name, int defaultVal) {
		String txt = options.get(name);
		try {
			return Integer.parseInt(txt);
		} catch (Exception e) {
			return defaultVal;
		} 
	}
	
	public long getOptionAsLong(String name, long defaultVal) {
		String txt = options.get(name);
		try {
			return Long.parseLong(txt);
		} catch (Exception e) {
			return defaultVal;
		}
	}
	
	/**
	 * The default is returned only when the name is missing, which causes a NullPointerException
	 * on null. A stored value other than "true", such as "yes", gives false.
	 */
	public boolean getOptionAsBool(String name, boolean defaultVal) {
		String txt = options.get(name);
		try {
			return (txt.equals("true"));
		} catch (Exception e) {
			return defaultVal;
		}
	}
}
