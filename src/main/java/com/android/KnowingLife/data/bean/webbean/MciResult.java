package com.android.KnowingLife.data.bean.webbean;

/**
 * Answer of a backend method: Success, the server's message Msg, and Content (typed by the caller's Gson type).
 */
public class MciResult {
	private boolean Success;
	private String Msg;
	private Object Content;

	public boolean getSuccess() { return Success; }
	public void setSuccess(boolean Success) { this.Success = Success; }
	public String getMsg() { return Msg; }
	public void setMsg(String Msg) { this.Msg = Msg; }
	public Object getContent() { return Content; }
	public void setContent(Object Content) { this.Content = Content; }
}
