package com.android.KnowingLife.data.bean.localbean;

/**
 * A contact of the phone's address book.
 */
public class ContactInfo {
}
