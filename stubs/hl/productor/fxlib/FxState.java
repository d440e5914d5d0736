// Stand-in for the engine's state holder (hl.productor.fxlib.FxState): reset() puts the engine's flags back
// when the editor closes.
package hl.productor.fxlib;

public class FxState {
	public static void reset() {
		FxLibrary.isVideoPlaying = false;
		FxLibrary.isInitialized = false;
	}
}
