/*
 * Lists how transitions are picked; its one value chooses one per clip.
 */
package com.jalvomex.videoslideshow.editor;

/**
 * 转场的取值方式，EffectLookup.getAutoTransIndexes 使用
 */
public enum TransType {
	TR_AUTO//每个片段自动选一个转场
}
