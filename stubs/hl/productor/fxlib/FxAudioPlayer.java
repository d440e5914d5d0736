// Stand-in for the engine's effect sound players (hl.productor.fxlib.FxAudioPlayer): the stand-in plays no
// sound, so there is nothing to pause.
package hl.productor.fxlib;

public class FxAudioPlayer {
	public static void pauseAll() {
	}
}
