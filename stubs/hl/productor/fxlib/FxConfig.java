// Stand-in for the engine's configuration (hl.productor.fxlib.FxConfig): plain static settings the editor reads.
package hl.productor.fxlib;

public class FxConfig {
	// clips show over the transparency pattern
	public static boolean transparencyEnabled = true;
	// the preview keeps the project's own orientation
	public static boolean glAlwaysVertical = false;
}
