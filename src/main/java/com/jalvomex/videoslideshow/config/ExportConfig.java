/*
 * Exposes the constant audio factor used when estimating the export file size.
 */
package com.jalvomex.videoslideshow.config;

/**
 * 导出设置
 */
public class ExportConfig {

	//估算导出文件大小用的系数：音频按它乘40KB计，视频按一帧像素数乘它再乘1.6字节计
	private static final float AUDIO_SIZE_FACTOR = 10.0f;

	public static float getAudioSizeFactor() {
		return AUDIO_SIZE_FACTOR;
	}
}
