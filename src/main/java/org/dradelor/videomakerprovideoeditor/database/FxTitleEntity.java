/*
 * Describes a theme as an index plus a transition preset and a filter preset, and keeps one shared
 * static instance. That instance starts, and resets, at index -1 with both presets at KEEP.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;

/**
 * 主题：主题序号，以及它带的转场和滤镜预设
 */
public class FxTitleEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	//转场预设，序号与编辑器的转场选择一一对应
	public enum Trans { KEEP, TRANS_2010, TRANS_2005, TRANS_2011, TRANS_2009, AUTO, NONE }

	//滤镜预设，序号与编辑器的滤镜选择一一对应
	public enum Filter { KEEP, FILTER_17, FILTER_15, FILTER_6, NONE }

	/**
	 * Shared by every caller of getFxTitleEntityInstance; the constructor is public, so other
	 * instances can exist alongside it.
	 */
	private static FxTitleEntity instance = new FxTitleEntity(-1, Trans.KEEP, Filter.KEEP);

	public int index;//主题序号 0..5，-1为没有主题
	private Trans trans;
	private Filter filter;

	public FxTitleEntity(int index, Trans trans, Filter filter) {
		this.index = index;
		this.trans = trans;
		this.filter = filter;
	}

	public static FxTitleEntity getFxTitleEntityInstance() {
		return instance;
	}

	/**
	 * Restores exactly the values the shared instance is created with.
	 */
	public void resetState() {
		index = -1;
		trans = Trans.KEEP;
		filter = Filter.KEEP;
	}

	public Trans getTrans() {
		return trans;
	}

	public Filter getFilter() {
		return filter;
	}
}
