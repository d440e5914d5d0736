// Stand-in for the player library's native (VLC) player (org.stagex.danmaku.player.VlcMediaPlayer): the clock
// player of AbsMediaPlayer, which decodes and draws nothing.
package org.stagex.danmaku.player;

public class VlcMediaPlayer extends AbsMediaPlayer {
}
