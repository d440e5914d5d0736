package com.jalvomex.videoslideshow.data;

/**
 * 编辑界面列表项的存放处（编辑界面只声明了这一类型的字段）
 */
public class ItemStore {
}
