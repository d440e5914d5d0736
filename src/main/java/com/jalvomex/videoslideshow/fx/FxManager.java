/*
 * Maps filter list positions to engine filter ids and back, and picks per-clip positions for both
 * filters and transitions through pickPositions.
 */
package com.jalvomex.videoslideshow.fx;

import java.util.Random;

/**
 * 滤镜表：滤镜列表中的位置与引擎滤镜id的对应
 */
public class FxManager {

	//引擎滤镜id，顺序与编辑器的滤镜列表一致（无、黑白、色调曲线、lookup、暗角、宝丽来、georgia、sahara、recho、复古、素描），位置0为无滤镜
	private static final int[] FILTER_IDS = {-1, 14, 17, 15, 16, 10, 8, 9, 11, 6, 7};

	private static final Random random = new Random();

	/**
	 * @return 列表位置index对应的滤镜id，位置不在表内时为-1（无滤镜）
	 */
	public static int getFilterId(int index) {
		if (index < 0 || index >= FILTER_IDS.length) {
			return -1;
		}
		return FILTER_IDS[index];
	}

	/**
	 * @return 滤镜id在列表中的位置，未知id为-1
	 */
	public static int getFilterIndex(int filterId) {
		for (int i = 0; i < FILTER_IDS.length; i++) {
			if (FILTER_IDS[i] == filterId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 为count个片段各选一个滤镜位置（不含位置0的无滤镜）
	 * @param inOrder true时按列表顺序轮流取，结果每次相同；false时随机取，相邻片段不重复
	 */
	public static int[] getAutoValues(int count, FxType type, boolean inOrder) {
		return pickPositions(count, FILTER_IDS.length, inOrder);
	}

	/**
	 * 从1..size-1中为count个片段各取一个位置，EffectLookup的转场也用它
	 */
	public static int[] pickPositions(int count, int size, boolean inOrder) {
		// size must be at least 2, since size - 1 both divides and bounds the draw; count 0 gives
		// an empty array.
		int[] positions = new int[count];
		int last = -1;
		for (int i = 0; i < count; i++) {
			int pos;
			if (inOrder) {
				// In-order picks cycle through 1..size-1: with size 11, clips 0 to 9 get 1 to 10
				// and clip 10 gets 1 again.
				pos = 1 + i % (size - 1);
			} else {
				// With size 2 only position 1 exists, so the repeat check is skipped there to keep
				// the loop from spinning forever.
				do {
					pos = 1 + random.nextInt(size - 1);
				} while (pos == last && size > 2);
			}
			positions[i] = pos;
			last = pos;
		}
		return positions;
	}
}
