/*
 * Placeholder row holding only a count, emptyNum.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * 首页空列表的占位行
 */
public class emptyResult {
	public int emptyNum;
}
