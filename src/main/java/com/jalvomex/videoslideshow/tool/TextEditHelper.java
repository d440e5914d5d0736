package com.jalvomex.videoslideshow.tool;

/**
 * 字幕编辑的辅助对象 (EditorActivity 只声明了这个类型的字段，没有用到成员)
 */
public class TextEditHelper {
}
