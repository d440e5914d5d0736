// Stand-in for the engine's global switches (hl.productor.fxlib.FxLibrary): plain static flags the editor reads.
package hl.productor.fxlib;

public class FxLibrary {
	public static int defaultFxMode = 0;
	// set by the preview player while it plays
	public static boolean isVideoPlaying = false;
	// the stand-in starts no native renderer, so the editor always lays out its preview itself
	public static boolean isInitialized = false;
	public static boolean glViewEnabled = true;
	// a draft's text found off its stored offset: true always realigns it, false only a text the user moved;
	// the editor reads it before it lays out a draft's text
	public static boolean textOffsetSync = false;
}
