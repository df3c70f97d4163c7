package com.bravanor.andengine.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Represents a parsed XML-based saved state
 * 
 *
 */
public class SavedState {
  public static final String LAST_MODIFIED = "lastModified";
  public static final String UUID = "uuid";
  
  private final String xml;
  private Document doc;
  private Node root;
  private boolean error = false;
  
  /**
   * Parse errors never throw; they set the error flag and leave doc and root as they were.
   */
  public SavedState(String xml) {
    this.xml = xml;
    try {
      this.doc = XMLUtil.toDocument(xml);
      this.root = doc.getFirstChild();
    } catch (Exception e) {
      error = true;
      Log.w("FNQ", "error reading saved state: " + e.getMessage());
      try {
        // see if we can fix first error
        String baseNode = xml.substring(xml.indexOf("<") + 1, xml.indexOf(" ", xml.indexOf("<")));
        String lastNode = "</" + baseNode + ">";
        if (xml.contains(lastNode)) {
          int first = xml.indexOf(lastNode);
          int second = xml.indexOf(lastNode, first + 1);
          // Recovery applies only when the root closing tag appears twice; everything after the
          // first one is dropped.
          if (second != -1) {
            // there were 2 of these nodes.  So cut of second one.
            String sub = xml.substring(0, first + lastNode.length());
            doc = XMLUtil.toDocument(sub);
            root = doc.getFirstChild();
            error = false;
          }
        }
      } catch (Exception e2) {
        // Logs the first exception, not the one from the recovery attempt.
        Log.w("FNQ", "error reading saved state (last ditch): " + e.getMessage());
      }
    }
  }
  
  /** Get the raw XML
   * @return XML, as a {@link String}
   */
  public String getXML() { return xml;}

  /** Get the root {@link Node}
   * @return root of parsed XML document
   */
  public Node getRoot() { return root;}
  
  /** Check if this {@link SavedState} has an error (XML could not be parsed)
   * @return true if error
   */
  public boolean isError() { return error;}
  
  
  /** Get last modified timestamp of saved state
   * @return timestamp, in long ms since epoch
   */
  public Long getLastModifiedTimestamp() {
    Long ret = null;
    try {
      ret = XMLUtil.getAttrAsLong(root, LAST_MODIFIED);
    } catch (Exception e) {
      // might not exist
    }
    return ret;
  }
  
  /** Get last modified time stamp, in simple format
   * @return timestamp String formatted as "dd-MMM-yy kk:mm"
   */
  public String getLastModifiedTimestampFormatted() {
    Long lm = getLastModifiedTimestamp();
    if (lm == null) return null;
    // kk gives hours 1 to 24, so midnight shows as 24.
    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yy kk:mm");
    return df.format(new Date(lm));
  }
  
  /** Get UUID of {@link SavedState}
   * @return UUID
   */
  public String getUUID() {
    try {
      return XMLUtil.getAttr(root, UUID);
    } catch (Exception e) {
      return null;
    }
  }
}
