/*
 * Gives five color names fixed int codes, 0 through 4, as static constants.
 */
package org.dradelor.videomakerprovideoeditor.database;

public class Colorfmt {
	public static final int WHITE = 0;
	public static final int RED = 1;
	public static final int GREEN = 2;
	public static final int YELLOW = 3;
	public static final int BLACK = 4;
}
