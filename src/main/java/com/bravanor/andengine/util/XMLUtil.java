/*
 * Parses an XML string into a DOM and reads attributes from its nodes as strings, numbers,
 * booleans or chars; the writers append attributes to a StringBuffer as it builds a save file. The
 * two writeXMLAttrChk overloads also return a check value for the written attribute, for callers
 * to combine into a check of the file.
 */
package com.bravanor.andengine.util;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * DOM helpers for the XML files the game saves. A missing attribute reads as null; the typed
 * getters then throw, so callers that catch can treat the attribute as optional.
 */
public class XMLUtil {

	/**
	 * A new factory and builder per call; malformed XML makes parse throw.
	 */
	public static Document toDocument(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/** The attribute's value, or null when the node has no such attribute. */
	public static String getAttr(Node node, String name) {
		NamedNodeMap attrs = node.getAttributes();
		// Per DOM, only element nodes have attributes; text or document nodes give null and so
		// read as missing.
		if (attrs == null) {
			return null;
		}
		Node attr = attrs.getNamedItem(name);
		return attr == null ? null : attr.getNodeValue();
	}

	public static String getAttr(Node node, String name, String defaultVal) {
		String value = getAttr(node, name);
		return value == null ? defaultVal : value;
	}

	public static int getAttrAsInt(Node node, String name) {
		return Integer.parseInt(getAttr(node, name));
	}

	public static int getAttrAsInt(Node node, String name, int defaultVal) {
		String value = getAttr(node, name);
		// Only a missing attribute falls back to the default; a present but non-numeric value such
		// as "abc" still throws NumberFormatException.
		return value == null ? defaultVal : Integer.parseInt(value);
	}

	public static long getAttrAsLong(Node node, String name) {
		return Long.parseLong(getAttr(node, name));
	}

	public static float getAttrAsFloat(Node node, String name) {
		return Float.parseFloat(getAttr(node, name));
	}

	public static boolean getAttrAsBool(Node node, String name) {
		String value = getAttr(node, name);
		// Only lowercase "true" and "false" pass; "TRUE", "1" or a missing attribute throw instead
		// of being read as some boolean.
		if (!"true".equals(value) && !"false".equals(value)) {
			throw new IllegalArgumentException("Not a boolean: " + name + "=" + value);
		}
		return Boolean.parseBoolean(value);
	}

	public static char getAttrAsChar(Node node, String name) {
		// Only the first character is kept, e.g. "xyz" gives 'x'; an empty value throws
		// StringIndexOutOfBoundsException.
		return getAttr(node, name).charAt(0);
	}

	/** Appends name="value". */
	public static void writeXMLAttr(StringBuffer sb, String name, String value) {
		// The leading space separates it from the element name or the previous attribute, e.g.
		// name "score" and value "12" append ` score="12"`.
		sb.append(' ').append(name).append("=\"").append(value).append('"');
	}

	public static void writeXMLAttr(StringBuffer sb, String name, Object value) {
		// String.valueOf writes a null object as the text "null".
		writeXMLAttr(sb, name, String.valueOf(value));
	}

	public static void writeXMLAttr(StringBuffer sb, String name, boolean value) {
		writeXMLAttr(sb, name, "" + value);
	}

	public static void writeXMLAttr(StringBuffer sb, String name, char value) {
		writeXMLAttr(sb, name, "" + value);
	}

	public static void writeXMLAttr(StringBuffer sb, String name, float value) {
		writeXMLAttr(sb, name, "" + value);
	}

	public static void writeXMLAttr(StringBuffer sb, String name, int value) {
		writeXMLAttr(sb, name, "" + value);
	}

	public static void writeXMLAttr(StringBuffer sb, String name, long value) {
		writeXMLAttr(sb, name, "" + value);
	}

	/** Writes the attribute and returns its line check, as MathUtil.genLineChk gives it. */
	public static long writeXMLAttrChk(StringBuffer sb, String name, int value) {
		writeXMLAttr(sb, name, value);
		return MathUtil.genLineChk(name, value);
	}

	public static long writeXMLAttrChk(StringBuffer sb, String name, long value) {
		writeXMLAttr(sb, name, value);
		return MathUtil.genLineChk(name, value);
	}
}
