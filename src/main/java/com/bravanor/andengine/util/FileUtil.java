package com.bravanor.andengine.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtil {

	/**
	 * Reads a file of the app's private files whole; null when it does not exist or cannot be
	 * read.
	 */
	public static String readFileFromLocal(Context context, String fileName) {
		// try-with-resources closes the stream. A missing file throws FileNotFoundException, an
		// IOException, so it reads as null.
		try (FileInputStream in = context.openFileInput(fileName)) {
			// The bytes are decoded as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
