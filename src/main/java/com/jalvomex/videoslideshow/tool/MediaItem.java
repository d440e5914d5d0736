package com.jalvomex.videoslideshow.tool;

/**
 * 首页的一个媒体项 (MainActivity.mediaItems 的元素类型，没有用到成员)
 */
public class MediaItem {
}
