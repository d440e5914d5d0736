/*
 * Lists how filters are picked; its one value chooses one per clip.
 */
package com.jalvomex.videoslideshow.fx;

/**
 * 滤镜的取值方式，FxManager.getAutoValues 使用
 */
public enum FxType {
	FX_AUTO//每个片段自动选一个滤镜
}
