/* Stand-in for AndEngine's SoundManager (no registry serves AndEngine): only what this game calls. */
package org.andengine.audio.sound;

public class SoundManager {
}
