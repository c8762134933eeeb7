// Stand-in for the Umeng social share SDK (com.umeng.socialize): the shared item a controller posts for.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
