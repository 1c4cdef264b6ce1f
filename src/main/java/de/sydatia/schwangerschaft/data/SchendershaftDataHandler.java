/*
 * Keeps one cached store of weight and length entries keyed by an index, and persists it through
 * SerializeUtil under a fixed file name. getInstance loads the store from that file once and
 * creates an empty one if loading yields null. commit writes the store back, and reset drops the
 * cache so the next getInstance reads the file again. A weightKg or lengthCm of -1 marks a value
 * that has not been entered; the graph and lookup methods use that to skip or zero such entries.
 */
package de.sydatia.schwangerschaft.data;

import android.content.Context;

import de.sydatia.schwangerschaft.graph.GraphView;
import de.sydatia.schwangerschaft.util.SerializeUtil;

import java.io.Serializable;
import java.util.Hashtable;

public class SchendershaftDataHandler implements Serializable {

	private static final long serialVersionUID = -1415569971754945413L;
	
	private static SchendershaftDataHandler instance;
	private static String fileName = "schendershaft.items.object";
	
	private Hashtable<Integer, SchendershaftItem> items;
	
	public SchendershaftDataHandler() {
		items = new Hashtable<Integer, SchendershaftDataHandler.SchendershaftItem>();
	}
	
	public static class SchendershaftItem implements Serializable {
		
		private static final long serialVersionUID = 8865574526187465638L;
		public int weightKg;
		public int weightGm;
		public int lengthCm;
		public int lengthMm;
		public String textNotest;
	}
	
	/**
	 * The file is read again only while the cached instance is null, as it is after reset.
	 */
	public static SchendershaftDataHandler getInstance(Context context) {
		if (instance == null) {
			instance = (SchendershaftDataHandler) SerializeUtil.deSerialize(context, fileName);
		}
		
		if (instance == null) {
			instance = new SchendershaftDataHandler();
		}
		return instance;
	}
	
	/**
	 * Writes the shared static instance, which may differ from this object once reset has run.
	 */
	public void commit(Context context) {
		if (instance != null) {
			SerializeUtil.serialize(context, fileName, instance);
		}
	}
	
	public void reset() {
		instance = null;
	}
	
	public void set(int shownIndex, SchendershaftItem schendershaftItem) {
		items.put(shownIndex, schendershaftItem);
	}
	
	/**
	 * Has a side effect: a missing index gets a placeholder with both values at -1, which is
	 * stored and later saved by commit.
	 */
	public SchendershaftItem getItem(int shownIndex) {
		SchendershaftItem item = items.get(shownIndex);
		if (item == null) {
			item = new SchendershaftItem();
			item.weightKg = -1;
			item.lengthCm = -1;
			items.put(shownIndex, item);
		}
		
		return item;
	}
	
	/**
	 * An item created here has lengthCm -1, so its length reads as not entered.
	 */
	public void setWeight(int shownIndex, int kg, int gm) {
		// A new item gets lengthCm -1; an existing one keeps its length.
		SchendershaftItem schendershaftItem = items.get(shownIndex);
		if (schendershaftItem == null) {
			schendershaftItem = new SchendershaftItem();
			schendershaftItem.lengthCm = -1;
		}
		
		schendershaftItem.weightKg = kg;
		schendershaftItem.weightGm = gm;
		
		items.put(shownIndex, schendershaftItem);
	}
	
	public void setLength(int shownIndex, int cm, int mm) {
		SchendershaftItem schendershaftItem = items.get(shownIndex);
		if (schendershaftItem == null) {
			schendershaftItem = new SchendershaftItem();
			schendershaftItem.weightKg = -1;
		}
		
		schendershaftItem.lengthCm = cm;
		schendershaftItem.lengthMm = mm;
		
		items.put(shownIndex, schendershaftItem);
	}
	
	
	public GraphView.GraphViewData[] getGraphViewWeightDatas(int shownIndex) {
		GraphView.GraphViewData[] datas = new GraphView.GraphViewData[39];
		
		int j = datas.length - 1;
		for (int i = datas.length - 1; i >= 0 && j >= 0; i--, j--) {
			SchendershaftItem item = getItem(i);
			// Converts to grams and counts a missing kg as 0, so 3 kg 400 g gives 3400 and an
			// unset entry gives 0 plus its grams; j moves in step with i, so index i lands at
			// datas[i] with x = i for all 39 points.
			datas[j] = new GraphView.GraphViewData(i, (item.weightKg < 0 ? 0 : item.weightKg) * 1000 + item.weightGm);
		}
		
		return datas;
	}
	
	public GraphView.GraphViewData[] getGraphViewHeightDatas(int shownIndex) {
		GraphView.GraphViewData[] datas = new GraphView.GraphViewData[39];
		int j = datas.length - 1;
		for (int i = datas.length - 1; i >= 0 && j >= 0; i--, j--) {
			SchendershaftItem item = getItem(i);
			// Converts to millimetres the same way: 48 cm 5 mm gives 485.
			datas[j] = new GraphView.GraphViewData(i, (item.lengthCm < 0 ? 0 : item.lengthCm) * 10 + item.lengthMm);
		}
		
		return datas;
	}
	
	/**
	 * Searches from shownIndex down to 0, including shownIndex, and returns the first entry with a
	 * weight or null; each index it visits gets a placeholder through getItem.
	 */
	public SchendershaftItem getPreviousItemWeight(int shownIndex) {
		SchendershaftItem result = null;
		for (int i = shownIndex; i >= 0; i--) {
			SchendershaftItem item = getItem(i);
			if (item.weightKg >= 0) {
				result = item;
				break;
			}
		}
		return result;
	}
	
	public SchendershaftItem getPreviousItemLength(int shownIndex) {
		SchendershaftItem result = null;
		for (int i = shownIndex; i >= 0; i--) {
			SchendershaftItem item = getItem(i);
			if (item.lengthCm >= 0) {
				result = item;
				break;
			}
		}
		return result;
	}
}
