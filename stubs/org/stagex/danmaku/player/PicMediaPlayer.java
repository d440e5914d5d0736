// Stand-in for the player library's image-clip player (org.stagex.danmaku.player.PicMediaPlayer): the clock
// player of AbsMediaPlayer; the editor only compares class names with it.
package org.stagex.danmaku.player;

public class PicMediaPlayer extends AbsMediaPlayer {
}
