package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.xfxc.R;

/**
 * The emoji set: arr_emoji holds each emoji's drawable name ("emoji_" + code), arr_emoji_text its
 * display name, entry for entry. In text an emoji is written "[name]"; on the wire "{:code:}".
 */
public class EmoticonUtil {
	private static final String PREFIX = "emoji_";
	private static String[] emojiDrawables;
	private static String[] emojiNames;

	public static synchronized void initEmoji() {
		if (emojiDrawables == null) {
			emojiDrawables = KLApplication.getInstance().getResources().getStringArray(R.array.arr_emoji);
			emojiNames = KLApplication.getInstance().getResources().getStringArray(R.array.arr_emoji_text);
		}
	}

	public static int getEmojiCount() {
		initEmoji();
		return emojiNames.length;
	}

	public static String getEmojiName(int position) {
		initEmoji();
		return emojiNames[position];
	}

	/** The code of the emoji at position (its drawable name without "emoji_"). */
	public static String getEmojiCode(int position) {
		initEmoji();
		String name = emojiDrawables[position];
		return name.startsWith(PREFIX) ? name.substring(PREFIX.length()) : name;
	}

	/** The emoji's drawable, 0 when the app has none of that name. */
	public static int getEmojiResId(Context context, int position) {
		initEmoji();
		return context.getResources().getIdentifier(emojiDrawables[position], "drawable", context.getPackageName());
	}

	/** The text with each "[name]" of a known emoji that has a drawable shown as that picture. */
	public static CharSequence emoji2CharSequence(Context context, String text, int size) {
		initEmoji();
		SpannableString spannable = new SpannableString(text);
		int start = text.indexOf('[');
		while (start >= 0) {
			int end = text.indexOf(']', start);
			if (end < 0) {
				break;
			}
			String name = text.substring(start + 1, end);
			for (int i = 0; i < emojiNames.length; i++) {
				if (emojiNames[i].equals(name)) {
					int resId = getEmojiResId(context, i);
					if (resId != 0) {
						Drawable drawable = context.getResources().getDrawable(resId);
						drawable.setBounds(0, 0, size, size);
						spannable.setSpan(new ImageSpan(drawable), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				}
			}
			start = text.indexOf('[', end);
		}
		return spannable;
	}
}
