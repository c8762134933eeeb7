/*
 * Carries a picture's name and URL through an Intent as a Parcelable. writeToParcel writes name
 * and then url, and the private Parcel constructor reads them back in that same order.
 */
package com.android.KnowingLife.data.bean.localbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture handed to the image viewer ("images" extra): its name and address.
 */
public class NoticeImage implements Parcelable {
	private String name;
	private String url;

	public NoticeImage() {
	}

	/**
	 * Reads in the order writeToParcel writes; if the two orders differ, name and url come back
	 * swapped.
	 */
	private NoticeImage(Parcel in) {
		name = in.readString();
		url = in.readString();
	}

	public void setName(String name) { this.name = name; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(url);
	}

	/**
	 * Parcelable looks up this static CREATOR to rebuild instances, and arrays of them, from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<NoticeImage> CREATOR = new Parcelable.Creator<NoticeImage>() {
		@Override
		public NoticeImage createFromParcel(Parcel in) {
			return new NoticeImage(in);
		}

		@Override
		public NoticeImage[] newArray(int size) {
			return new NoticeImage[size];
		}
	};
}
