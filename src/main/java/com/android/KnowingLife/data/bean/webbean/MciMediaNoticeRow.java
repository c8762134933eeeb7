package com.android.KnowingLife.data.bean.webbean;

/**
 * A row of a notice list (GetNoticeListUp).
 */
public class MciMediaNoticeRow {
}
