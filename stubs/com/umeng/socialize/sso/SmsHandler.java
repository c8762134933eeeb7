// Stand-in for the Umeng social share SDK (com.umeng.socialize): the SMS share handler.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
