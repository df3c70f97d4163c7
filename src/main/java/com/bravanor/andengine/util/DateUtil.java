package com.bravanor.andengine.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** DateUtil provides date functionality. */
public class DateUtil {
    private static SimpleDateFormat short_df = null;
    private static SimpleDateFormat simple_df = null;
    private static SimpleDateFormat simpledateonly_df = null;

    
    /**
     * Splits a tick count into days, hours, minutes and seconds. With 60 ticks per second,
     * 5,589,000 ticks gives "1days, 1:52:30". Leftover ticks below one second are dropped.
     */
    public static String tickToElapsedTime(long ticks, int ticksPerSecond) {
    	// long, so the tick products stay exact past 24 days of milliseconds.
    	final long s_in_d = 60 * 60 * 24;
    	final long s_in_h = 60 * 60;
    	final long ti_in_mi = 60 * ticksPerSecond;
    	
    	int days = (int)(ticks / (s_in_d*ticksPerSecond));
    	long rem = ticks - (days* (s_in_d*ticksPerSecond));
    	
    	int hr = (int)(rem / (s_in_h*ticksPerSecond));
    	rem = rem - (hr * (s_in_h*ticksPerSecond));
    	
    	int min = (int)(rem / (ti_in_mi));
    	rem = rem - (min * ti_in_mi);
    	
    	int sec = (int)(rem / ticksPerSecond);

    	StringBuffer b = new StringBuffer();
    	// The days prefix appears only when at least one full day has passed; hours are not
    	// zero-padded.
    	if (days > 0)
    		b.append(days+"days, ");
    	b.append(hr+":"+(min<10?"0":"")+min+":"+(sec<10?"0":"")+sec);
    	return b.toString();
    }
    	
    
    /**
     * Convert a {@link Date} into a highly compact {@link String} representation (does not store milliseconds).
     * 
     * @param d - {@link Date} to be converted
     * @return {@link String} as <code>yyyyMMddHHmmss</code> (based on {@link DateUtil#short_df})
     */
    public static String toShortString(Date d) {
	// The formatter is created on first use and then shared by every caller; SimpleDateFormat
	// keeps state while formatting.
	if (DateUtil.short_df == null)
	    DateUtil.short_df = new SimpleDateFormat("yyyyMMddHHmmss");
	return DateUtil.short_df.format(d);
    }
    
    /**
     * Simple String representation of date, does not store milliseconds.
     * 
     * @param d - {@link Date} to convert
     * @return {@link String}  as <code>dd-MMM-yyyy HH:mm:ss</code> (based on {@link DateUtil#simple_df})
     */
    public static String toSimpleString(Date d) {
	if (DateUtil.simple_df == null)
	    DateUtil.simple_df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
	return DateUtil.simple_df.format(d);
    }
    
    /**
     * Date only string in the form of <code>dd-MMM-yyyy</code>(based on {@link DateUtil#simpledateonly_df}).
     * @param d - {@link Date} to convert
     * @return {@link String}
     */
    public static String toSimpleDateOnlyString(Date d) {
	if (DateUtil.simpledateonly_df == null)
	    DateUtil.simpledateonly_df = new SimpleDateFormat("dd-MMM-yyyy");
	return DateUtil.simpledateonly_df.format(d);
    }
}
