/*
 * Holds a clip's filter position, engine id and time span in seconds; -1 in both means no filter.
 */
package com.jalvomex.videoslideshow.entity;

import java.io.Serializable;

/**
 * 片段的滤镜特效
 */
public class FxFilterEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int index = -1;//滤镜列表中的位置，-1为没有滤镜
	public int filterId = -1;//滤镜id，-1为没有滤镜
	public float startTime = 0;//单位秒
	public float endTime = 0;//单位秒
}
