/*
 * Serializable marker with no fields; the fixed serialVersionUID keeps its serialized form stable.
 */
package com.jalvomex.videoslideshow.entity;

import java.io.Serializable;

/**
 * 旧的转场特效实体，只随片段一起保存
 */
public class bar2Text implements Serializable {
	private static final long serialVersionUID = 1L;
}
