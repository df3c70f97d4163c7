package com.bravanor.andengine.util;

import com.bravanor.andengine.GameManager;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

import java.util.ArrayList;
import java.util.List;

public class FormatUtil {

	/** A string of len copies of c, e.g. asLength(3, '*') gives "***". */
	public static String asLength(int len, char c) {
		// len 0 gives an empty string; a negative len throws IllegalArgumentException.
		return String.valueOf(c).repeat(len);
	}

	/** The value with at most maxDp decimals, trailing zeros dropped: 0.5f, 2 gives "0.5". */
	public static String asLimitedDp(float value, int maxDp) {
		// Locale.US keeps the decimal point a '.', which the trimming below looks for.
		String s = String.format(java.util.Locale.US, "%." + maxDp + "f", value);
		if (s.indexOf('.') >= 0) {
			// Trimming runs only when there is a point, so "100" keeps its zeros. With maxDp 2,
			// 2.5 gives "2.50" and then "2.5"; 2 gives "2.00", then "2.", then "2".
			s = s.replaceAll("0+$", "");
			if (s.endsWith(".")) {
				s = s.substring(0, s.length() - 1);
			}
		}
		return s;
	}

	/**
	 * Breaks the text at spaces into lines no wider than maxWidth in the given font; a single
	 * word wider than that stands on a line of its own.
	 */
	public static String[] splitAtWidth(String text, Font font, int maxWidth) {
		List<String> lines = new ArrayList<String>();
		// Joining words with single spaces never makes a line longer than text, so text.length()
		// characters of room is enough.
		Text measure = new Text(0, 0, font, "", text.length(), GameManager.getInst().getVertexBufferObjectManager());
		String line = "";
		for (String word : text.split("\\s+")) {
			String candidate = line.length() == 0 ? word : line + " " + word;
			measure.setText(candidate);
			// An empty line takes the next word even when it is too wide, so the loop always moves
			// on.
			if (measure.getWidth() > maxWidth && line.length() > 0) {
				lines.add(line);
				line = word;
			} else {
				line = candidate;
			}
		}
		if (line.length() > 0) {
			lines.add(line);
		}
		return lines.toArray(new String[0]);
	}
}
