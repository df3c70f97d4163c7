/* Stand-in for AndEngine's MusicManager (no registry serves AndEngine): only what this game calls. */
package org.andengine.audio.music;

public class MusicManager {
}
