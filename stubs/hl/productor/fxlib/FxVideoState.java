// Stand-in for the engine's decoded-video cache (hl.productor.fxlib.FxVideoState): the stand-in decodes no
// video, so there is no path to clear.
package hl.productor.fxlib;

public class FxVideoState {
	public static void clearVideoPath() {
	}
}
