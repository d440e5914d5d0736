package com.jalvomex.videoslideshow.emoji;

/**
 * 贴纸面板的选择回调（编辑器实现）
 */
public interface EmojiActionListener {
	/**
	 * @param icon 内置贴纸的名字（flag 0），下载贴纸的路径（flag 1）
	 */
	void onEmojiSelected(String icon, int flag);

	/**
	 * @param path "1" 拍照，"2" 从相册选图片
	 */
	void onPictureOptionSelected(Boolean isOk, String option, int pos);
}
