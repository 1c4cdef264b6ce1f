/*
 * Holds the list of saved photo paths as a shared singleton, loaded from storage under "path_list"
 * on first use and written back only when commit is called.
 */
package de.sydatia.schwangerschaft.fotos;

import android.content.Context;

import de.sydatia.schwangerschaft.util.SerializeUtil;

import java.util.ArrayList;
import java.util.Collections;

public class Store {

	private static Store instance;

	private ArrayList<String> pathListWeek = new ArrayList<String>();

	private ArrayList<String> mPathList;
	private Context mContext;

	private Store(Context context) {
		mContext = context;
		if (SerializeUtil.deSerialize(mContext,
				"path_list") != null)
			mPathList = (ArrayList<String>) SerializeUtil.deSerialize(mContext,
					"path_list");
		else
			mPathList = new ArrayList<String>();
	}

	public static Store getInstance(Context context) {
		if (instance == null) {
			instance = new Store(context);
		}
		return instance;
	}

	public void reset() {
		// The next getInstance call builds a new Store, which reloads the list from storage.
		instance = null;
	}

	public void addImagePath(String pathUri) {
		mPathList.add(pathUri);
		// The list is sorted again after every add.
		Collections.sort(mPathList);
	}

	public void delete(String pathUri) {
		mPathList.remove(pathUri);
	}

	public ArrayList<String> getPathList() {
		return mPathList;
	}

	public ArrayList<String> getListOfWeek(int week) {
		// The same list object is cleared and refilled on each call, so a result from an earlier
		// call changes with the next call.
		pathListWeek.clear();
		for (String path : mPathList) {
			// Weeks below 10 are padded to two digits, so week 7 matches "week_07_" and week 17
			// matches "week_17_".
			if (path.contains("week_" + (week < 10 ? "0" + week : week) + "_"))
				pathListWeek.add(path);
		}
		return pathListWeek;
	}

	public void commit() {
		SerializeUtil.serialize(mContext, "path_list", mPathList);
	}

	public void remove(String item) {
		mPathList.remove(item);
		pathListWeek.remove(item);
	}

}
