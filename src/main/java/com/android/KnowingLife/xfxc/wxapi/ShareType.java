/*
 * A single mutable static string, type, shared across the process.
 */
package com.android.KnowingLife.xfxc.wxapi;

public class ShareType {
    /**
     * 微信分享常量定义
     */
	public static String type;
}
