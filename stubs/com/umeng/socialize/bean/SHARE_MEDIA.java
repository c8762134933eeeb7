// Stand-in for the Umeng social share SDK (com.umeng.socialize): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QZONE, WEIXIN, WEIXIN_CIRCLE
}
