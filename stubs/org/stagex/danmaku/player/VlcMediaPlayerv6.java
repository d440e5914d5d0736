// Stand-in for the player library's native player for ARMv6 (org.stagex.danmaku.player.VlcMediaPlayerv6):
// the same clock player as VlcMediaPlayer; the screens only compare class names with it.
package org.stagex.danmaku.player;

public class VlcMediaPlayerv6 extends VlcMediaPlayer {
}
