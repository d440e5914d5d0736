/*
 * Maps transition list positions to ids and back, builds theme entities from two parallel tables,
 * and keeps the preview size set by the player. Positions and ids are linked only by array order,
 * so a table must change in step with the editor's list.
 */
package com.jalvomex.videoslideshow.editor;

import com.jalvomex.videoslideshow.fx.FxManager;

import org.dradelor.videomakerprovideoeditor.database.FxTitleEntity;
import org.dradelor.videomakerprovideoeditor.database.FxTitleEntity.Filter;
import org.dradelor.videomakerprovideoeditor.database.FxTitleEntity.Trans;

/**
 * 主题、转场、滤镜表的查找，以及预览画面的尺寸
 */
public class EffectLookup {

	//转场id，顺序与编辑器的转场列表一致（无、时钟、圆形、溶解、百叶窗、淡入淡出、缩小、右移、白场、黑场），位置0为无转场
	private static final int[] TRANS_IDS = {-1, 2001, 2002, 2003, 2004, 2010, 2006, 2005, 2011, 2009};

	//主题带的转场和滤镜，顺序与编辑器的主题列表一致（无、fade、shuffle、sunshine、night、timefly）
	private static final Trans[] THEME_TRANS = {Trans.NONE, Trans.TRANS_2010, Trans.AUTO, Trans.TRANS_2011,
			Trans.TRANS_2009, Trans.TRANS_2005};
	/**
	 * Must stay the same length as THEME_TRANS, because getThemeTitleEntity checks the index only
	 * against THEME_TRANS.
	 */
	private static final Filter[] THEME_FILTERS = {Filter.NONE, Filter.NONE, Filter.NONE, Filter.FILTER_17,
			Filter.FILTER_15, Filter.FILTER_6};

	//预览画面的宽高，0为未设置
	private static int viewWidth = 0;
	private static int viewHeight = 0;

	/**
	 * 清除预览尺寸，换新的播放器之前调用
	 */
	public static void clear() {
		viewWidth = 0;
		viewHeight = 0;
	}

	public static void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	/**
	 * @param index 主题序号 0..5
	 * @return 新的主题实体，序号不在表内时为null
	 */
	public static FxTitleEntity getThemeTitleEntity(int index) {
		if (index < 0 || index >= THEME_TRANS.length) {
			return null;
		}
		return new FxTitleEntity(index, THEME_TRANS[index], THEME_FILTERS[index]);
	}

	/**
	 * @return 列表位置index对应的转场id，位置不在表内时为-1（无转场）
	 */
	public static int getTransId(int index) {
		if (index < 0 || index >= TRANS_IDS.length) {
			return -1;
		}
		return TRANS_IDS[index];
	}

	/**
	 * @return 转场id在列表中的位置，-1（无转场）为0，未知id为-1
	 */
	public static int getTransIndex(int transId) {
		// The no-transition id -1 sits at position 0, so getTransIndex(-1) gives 0 while an id not
		// in the table gives -1.
		for (int i = 0; i < TRANS_IDS.length; i++) {
			if (TRANS_IDS[i] == transId) {
				return i;
			}
		}
		return -1;
	}


	/**
	 * 为count个片段各选一个转场位置（不含无转场）
	 * @param inOrder true时按列表顺序轮流取（主题用，结果每次相同）；false时随机取，相邻片段不重复
	 */
	public static int[] getAutoTransIndexes(int count, TransType type, boolean inOrder) {
		// With the ten-entry table the picks range over positions 1 to 9, so the no-transition
		// slot is never chosen.
		return FxManager.pickPositions(count, TRANS_IDS.length, inOrder);
	}
}
