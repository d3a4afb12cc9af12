/*
 * Extracts values from HTML-like text using a template in which "&need;" marks each wanted value.
 * sourceToList turns the template into a lazy regex and gathers distinct matches through getList.
 * getModSplit then cuts each match at the template's fixed pieces and returns the values between
 * them. Those fixed pieces are themselves used as regexes.
 */
package com.drabetro.zzrb.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureUtil {
	private static final int PATTERN_FLAGS = Pattern.MULTILINE;

	/**
	 * Returns whole matches without duplicates, in first-seen order.
	 */
	public static List<String> getList(String source, String reg) {
		List<String> list = new ArrayList<String>();
		Pattern pt = Pattern.compile(reg, PATTERN_FLAGS);
		Matcher m = pt.matcher(source);
		while (m.find())
			if (!list.contains(m.group()))
				list.add(m.group());
		return list;
	}

	/**
	 * Takes the last "<" before the first marker through the first ">" after the last marker;
	 * "<a><b>&need;</b>" gives "<b>&need;</b>".
	 */
	public static String getNewRegex(String regEx) {
		int lastIndex = regEx.lastIndexOf("&need;");
		int firstIndex = regEx.indexOf("&need;");
		int first = regEx.lastIndexOf("<", firstIndex);
		int end = regEx.indexOf(">", lastIndex) + 1;
		return regEx.substring(first, end);
	}

	/**
	 * With "<b>&need;</b>" the pieces are "<b>" and "</b>", so "<b>x</b>" yields ["x"].
	 */
	public String[] getModSplit(String source, String reg, String key) {
		String[] str = reg.split(key);
		int len = str.length;
		for (int i = 0; i < len; i++) {
			if ((i == 0) || (i == len - 1)) {
				source = source.replaceFirst(str[i], "");
			} else
				source = source.replaceFirst(str[i], "&lst;");
		}
		String[] s = source.split("&lst;");
		for (int i = 0; i < s.length; i++) {
			// Also removes all whitespace, so values lose inner spaces.
			s[i] = s[i].replaceAll("<.*?>|\\s*|.*?>|&nbsp;", "");
		}
		return s;
	}

	public List<String[]> sourceToList(String source, String reg) {
		// Line breaks are dropped because ".*?" cannot cross them without DOTALL.
		source = source.replaceAll("\n", "").replaceAll("\r", "");
		List<String[]> list = new ArrayList<String[]>();
		List<String> strList = getList(source, reg.replaceAll("&need;", ".*?"));
		for (int i = 0; i < strList.size(); i++) {
			list.add(getModSplit(strList.get(i), reg, "&need;"));
		}
		return list;
	}
}
