package com.android.KnowingLife.util.entity;

import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/** A mainland mobile number: 11 digits starting with 13-19. */
	public static boolean isMobileNO(String str) {
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/** A mobile number as stored in contacts: spaces, dashes and a leading +86/86 allowed. */
	public static boolean isCellPhoneNumber(String str) {
		return str != null && isMobileNO(fromatPhoneNumber(str));
	}

	/** True when the text is Chinese characters only. */
	public static boolean isChineseByStr(String str) {
		return str != null && str.matches("[\\u4e00-\\u9fa5]+");
	}

	/** True when the text is digits only. */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/** The text without brackets and surrounding spaces, e.g. "{2015-03-01 10:20" -> "2015-03-01 10:20". */
	public static String stringFilterSpace(String str) {
		return str.replaceAll("[{}\\[\\]]", "").trim();
	}

	/** A number without spaces, dashes and the +86/86 country prefix. */
	public static String fromatPhoneNumber(String str) {
		String num = str.replaceAll("[\\s-]", "");
		if (num.startsWith("+86")) {
			num = num.substring(3);
		} else if (num.startsWith("86") && num.length() == 13) {
			num = num.substring(2);
		}
		return num;
	}

	/** The first number in the text (digits, dashes between them kept), or "". */
	public static String getNumbers(String str) {
		if (str == null) {
			return "";
		}
		Matcher matcher = Pattern.compile("\\d+(-\\d+)*").matcher(str);
		return matcher.find() ? matcher.group() : "";
	}

	/**
	 * The wire form "{:code:}" of emoji number index (from 1) of arr_emoji, whose entries are
	 * "emoji_" + code.
	 */
	public static String getEmojiString(int index) {
		return "{:" + EmoticonUtil.getEmojiCode(index - 1) + ":}";
	}
}
