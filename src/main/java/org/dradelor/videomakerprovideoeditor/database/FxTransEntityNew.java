/*
 * Serializable transition setting for one clip; by default no transition is set and the duration
 * is zero.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;

/**
 * 片段的转场特效
 */
public class FxTransEntityNew implements Serializable {
	private static final long serialVersionUID = 1L;

	public int index = -1;//转场列表中的位置，-1为没有转场
	public int transId = -1;//转场id，>0为已设置
	public float duration = 0;//单位秒
}
