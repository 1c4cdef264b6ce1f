/*
 * Models a checklist made of named sublists of items; ListItem holds the sublists and SublistItem
 * holds the items, each item with its own checked flag. Counts are recomputed from the items on
 * each call instead of being stored. The sublist titled "Meine Liste" is the one that
 * getCustomListItem looks up.
 */
package de.sydatia.schwangerschaft.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class ListItem implements Serializable
{
	public static class Item implements Serializable {
		private static final long serialVersionUID = 1989900961850622561L;
		public String title;
		public boolean isChecked;
		public boolean isEditable;
		/**
		 * Defaults to true for every new item; neither constructor changes it.
		 */
		public boolean isCheckBoxListItem = true;
		
		public Item(String title) {
			this.title = title;
		}
		public Item(String title, boolean isEditable) {
			this(title);
			this.isEditable = isEditable;
		}
		
	}
	
	static public class SublistItem implements Serializable {
		private static final long serialVersionUID = -6768812935919847030L;
		public String title;
		public ArrayList<Item> items;
		
		public SublistItem() {
			this.items = new ArrayList<ListItem.Item>();
		}
	
		public int getCheckedCount() {
			int count = 0;
			for (Item item : items) {
				if (item.isChecked) {
					count++;
				}
			}
			return count;
		}
	}
	
	private static final long serialVersionUID = -3323276770081129074L;
	public String title;
	public String description;
	public ArrayList<SublistItem> sublistItems;
	public String status;
	public boolean isCheckBoxList;

	
	public ListItem() {
		// Fixed initial text; getStatus ignores this field and builds its own text from the item
		// counts.
		this.status = "43 von 43";
		this.sublistItems = new ArrayList<ListItem.SublistItem>();
		isCheckBoxList = true;
	}
	
	public ListItem(String title, String description) {
		this();
		this.title = title;
		this.description = description;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getHeadline()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	/**
	 * Adds up the checked items and all items across every sublist, so two sublists with 2 of 3
	 * and 1 of 4 checked give "3 von 7".
	 */
	public CharSequence getStatus()
	{
		int sum = 0, count = 0;
		for (SublistItem item : sublistItems) {
			sum += item.getCheckedCount();
			count += item.items.size();
		}
		return String.format(Locale.getDefault(), "%d von %d", sum, count);
	}
	
	public int getCount() {
		int count = 0;
		for (int i = 0; i < sublistItems.size(); i++) {
			count += sublistItems.get(i).items.size();
		}
		return count;
	}
	
	/**
	 * Item does not override equals, so a match means the same object; it stops at the first
	 * sublist where the item was removed and returns false when no sublist holds it.
	 */
	public boolean remove(Item item) {
		for (SublistItem sublistItem : sublistItems) {
			for (int j = 0; j < sublistItem.items.size(); j++) {
				if (sublistItem.items.remove(item)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns null when no sublist has that exact title.
	 */
	public SublistItem getCustomListItem() {
		SublistItem result = null;
		for (SublistItem item : sublistItems) {
			if (item.title.equals("Meine Liste")) {
				result = item;
				break;
			}
		}
		return result;
	}
}
