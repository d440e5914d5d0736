package com.jalvomex.videoslideshow.data;

/**
 * 编辑界面列表中的一项（编辑界面只声明了这一类型的列表）
 */
public class ItemEntry {
}
