/*
 * Handles tags Html.fromHtml passes on; only li adds output, as a bulleted line.
 */
package com.leon.commons.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml不认识的标签：列表项<li>换行并加圆点，其余标签忽略
 */
public class HtmlTagHandler implements Html.TagHandler {
	private Context mContext;

	public HtmlTagHandler(Context context) {
		mContext = context;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if ("li".equalsIgnoreCase(tag)) {
			if (opening) {
				// A line break is added only when the text does not already end in one, so a
				// closing li followed by the next item leaves no blank line.
				if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
					output.append("\n");
				}
				output.append("\u2022 ");
			} else {
				output.append("\n");
			}
		}
	}
}
