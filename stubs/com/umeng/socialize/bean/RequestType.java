// Stand-in for the Umeng social share SDK (com.umeng.socialize): the kind of controller asked for.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
