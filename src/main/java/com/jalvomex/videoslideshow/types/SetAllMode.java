/*
 * The constants carry no data; callers branch on the one they are given.
 */
package com.jalvomex.videoslideshow.types;

/**
 * 转场、滤镜的设置方式
 */
public enum SetAllMode {
	SET_ALL_AUTO_VALUES,//全部片段自动选
	SET_ALL_SELECT_VALUES,//全部片段设为同一种
	SET_ONE_SELECT_VALUES,//只设当前片段
	SET_ALL_NULL//全部取消
}
