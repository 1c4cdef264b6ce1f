/*
 * Keeps calendar events grouped by day in a hash table keyed by a day-month-year string, and saves
 * the whole handler as one serialized object through SerializeUtil. Callers get the shared
 * instance from getInstance, change it through add, update, delete or getItems, and must call
 * commit to write those changes back.
 */
package de.sydatia.schwangerschaft.data;

import android.content.Context;

import de.sydatia.schwangerschaft.util.SerializeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

public class KalenderDataHandler implements Serializable{

	private static final long serialVersionUID = -5124169518381020498L;
	
	private static KalenderDataHandler instance;	
	private static String fileName = "kalender.items.object";
	
	private Hashtable<String, KalenderDateItem> kalenderItems;

	private KalenderDataHandler (){
		this.kalenderItems = new Hashtable<String, KalenderDateItem>();
	}
	
	/**
	 * The saved file is read only while no instance is cached. If loading yields null, an empty
	 * handler is created, so the result is never null.
	 */
	public static KalenderDataHandler getInstance(Context context){
		if(instance == null){ 
			instance = (KalenderDataHandler)SerializeUtil.deSerialize(context, fileName);
		}
		
		if(instance == null){
			instance = new KalenderDataHandler();
		}
		
		return instance;
	}
	
	public void commit(Context context){
		if(instance != null){ 
			SerializeUtil.serialize(context, fileName, instance);
		}
	}
	
	/**
	 * This clears only the static reference. Changes not committed before this call are lost when
	 * the next getInstance reloads the file.
	 */
	public void reset(){
		instance = null;
	}
	
	public static class KalenderDateItem implements Serializable {
		private static final long serialVersionUID = -2288334328664521055L;
		public ArrayList<KalenderEvent> items;
		
		public KalenderDateItem() {
			this.items = new ArrayList<KalenderDataHandler.KalenderEvent>();
		}
	}
	
	public static class KalenderEvent implements Serializable{
		private static final long serialVersionUID = 1347306975942583352L;
		
		/**
		 * The date is cloned so that later changes to the caller's Date object do not alter the
		 * event. A before value of -1 means no alarm offset.
		 */
		public KalenderEvent(Date date) {
			this.title = "";
			this.date = (Date)date.clone();
			this.timeStart = (Date)date.clone();
			this.timeEnd = (Date)date.clone();
			this.before = -1;
		}
		
		public String title;
		public Date date;
		public Date timeStart;
		public Date timeEnd;
		public int before;
		
		/**
		 * The alarm takes its day from date and its hour and minute from timeStart, with seconds
		 * set to zero. It then moves back by before hours when that is positive. For example, a
		 * start of 14:30 with before 2 gives 12:30, and before 15 rolls back into the previous day
		 * at 23:30.
		 */
		public Calendar getAlarmTime(){
			Calendar alarm = Calendar.getInstance();
			alarm.setTime(date);
			
			Calendar timeS = Calendar.getInstance();
			timeS.setTime(timeStart);
			
			
			alarm.set(Calendar.HOUR_OF_DAY, timeS.get(Calendar.HOUR_OF_DAY));
			alarm.set(Calendar.MINUTE, timeS.get(Calendar.MINUTE));
			alarm.set(Calendar.SECOND, 0);
			
			if(before > 0){
				alarm.add(Calendar.HOUR_OF_DAY, -before);
			}
			
			return alarm;
		}
	};
	
	
	public void add(Calendar date, KalenderEvent event){
		// The key has no zero padding and a 1-based month, so day 5 in March becomes 5-3 followed
		// by the year. Every lookup builds the key the same way.
		String dateHashValue = String.format("%d-%d-%d", date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH )+ 1, date.get(Calendar.YEAR ));
			
		KalenderDateItem dateItem = this.kalenderItems.get(dateHashValue);
		
		if(dateItem == null){
			dateItem = new KalenderDateItem();
		}
		
		dateItem.items.add(event);
		
		this.kalenderItems.put(dateHashValue, dateItem);
	}
	
	/**
	 * section is the event's position in that day's list. An out-of-range index is only logged,
	 * and a day that was missing is still stored as an empty item.
	 */
	public void update(Calendar date, int section, KalenderEvent event){
		String dateHashValue = String.format("%d-%d-%d", date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH )+ 1, date.get(Calendar.YEAR ));
			
		KalenderDateItem dateItem = this.kalenderItems.get(dateHashValue);
		
		if(dateItem == null){
			dateItem = new KalenderDateItem();
		}
		
		try{
			dateItem.items.set(section, event);
		}
		catch(IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		
		this.kalenderItems.put(dateHashValue, dateItem);
	}
	
	public void delete(Calendar date, int section){
		String dateHashValue = String.format("%d-%d-%d", date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH )+ 1, date.get(Calendar.YEAR ));
		
		try{
			KalenderDateItem dateItem = this.kalenderItems.get(dateHashValue);
			// Removing an event shifts every later event down one position, which changes their
			// section indices.
			dateItem.items.remove(section);
		}
		catch(IndexOutOfBoundsException e){
			e.printStackTrace();
		}	
	}
	
	public ArrayList<Date> getAllDates(){
		ArrayList<Date> allDates = new ArrayList<Date>();
		
		// The method collects the date of the first event of each non-empty day. The result
		// follows the table's iteration order, which is not sorted.
		for (Map.Entry<String, KalenderDateItem> entry : this.kalenderItems.entrySet()) {
			if(entry.getValue().items.size() > 0){
				Date d = entry.getValue().items.get(0).date;
				allDates.add(d);
			}
		}
		
		return allDates;
	}
	
	public KalenderDateItem getItems(Date date){
		Calendar c = Calendar.getInstance();
		c.setTime(date);
	
		
		String dateHashValue = String.format("%d-%d-%d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH )+ 1, c.get(Calendar.YEAR ));
		// A missing day is created and stored here. The returned item is therefore the live one,
		// and adding to its list changes the handler.
		KalenderDateItem dateItem = this.kalenderItems.get(dateHashValue);
		if(dateItem == null){
			dateItem = new KalenderDateItem();
		}
		
		this.kalenderItems.put(dateHashValue, dateItem);
		
		return dateItem;
	}
	
	
}
