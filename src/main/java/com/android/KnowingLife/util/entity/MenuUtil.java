/*
 * Turns an array of menu ids into pop-up window entries, each a ContentIcon holding a string
 * resource, an icon resource and the id itself, in the order the ids are given.
 */
package com.android.KnowingLife.util.entity;

import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's pop-up menu entries by id; the menu listeners switch on the same ids.
 */
public class MenuUtil {
	/**
	 * Only ids 0-3, 11-13, 15, 37 and 38 produce entries; any other id is dropped silently, and a
	 * duplicate id gives a duplicate entry. E.g. {2, 5, 38} yields two items: close and area
	 * filter.
	 */
	public static List<ContentIcon> getPopWindowItems(int[] itemIDs) {
		List<ContentIcon> list = new ArrayList<ContentIcon>();
		for (int id : itemIDs) {
			switch (id) {
			case 0:
				// Several ids share an icon, so the id passed as the third argument is what lets a
				// click handler tell the entries apart.
				list.add(new ContentIcon(R.string.core_menu_find_site, R.drawable.icon_moremenu_groupchat, id));
				break;
			case 1:
				list.add(new ContentIcon(R.string.core_menu_site_order, R.drawable.icon_moremenu_category, id));
				break;
			case 2:
				list.add(new ContentIcon(R.string.core_menu_close, R.drawable.icon_moremenu_del, id));
				break;
			case 3:
				list.add(new ContentIcon(R.string.core_menu_local_contact, R.drawable.icon_moremenu_name, id));
				break;
			case 11:
				list.add(new ContentIcon(R.string.core_menu_add_relation, R.drawable.icon_moremenu_groupchat, id));
				break;
			case 12:
				list.add(new ContentIcon(R.string.core_menu_correct, R.drawable.icon_moremenu_name, id));
				break;
			case 13:
				list.add(new ContentIcon(R.string.core_menu_post_comment, R.drawable.icon_moremenu_name, id));
				break;
			case 15:
				list.add(new ContentIcon(R.string.core_menu_comments, R.drawable.icon_moremenu_category, id));
				break;
			case 37:
				list.add(new ContentIcon(R.string.core_menu_active_manage, R.drawable.icon_moremenu_category, id));
				break;
			case 38:
				list.add(new ContentIcon(R.string.core_menu_area_filter, R.drawable.icon_location_unselect, id));
				break;
			default:
				break;
			}
		}
		return list;
	}
}
