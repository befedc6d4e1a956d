/*
 * Offers fixed choices. onFinishInflate inflates the same layout as the two-wheel picker and fills
 * the first wheel from getDayData and the second from getTimeData, both built from literals rather
 * than from mCalendar. No select listener is attached, so choosing a date never changes the time
 * wheel. mCalendar is read only by the hourly-slot and date-list helpers. setTimeData lets a
 * caller replace the fixed windows with those hourly slots. getDate and getTime return the
 * selected labels as text.
 */
package com.galnebex.ant.ant2.view.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jp.wheelview.WheelView;
import com.galnebex.ant.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Variant with fixed choices: the date wheel holds only tomorrow and the time wheel two fixed
 * windows. mCalendar is read once at construction.
 */
public class TimePickerLayout2 extends LinearLayout{
	Context mContext;
	private WheelView mWheelDate, mWheelTime;
	private int mCurrDateIndex = -1 ,mCurrTimeIndex = -1;
	/**
	 * setTimeData and every list builder read this one instance, so all of them see the same hour
	 * and date.
	 */
	private Calendar mCalendar;

	public TimePickerLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mCalendar = Calendar.getInstance();
	}

	public TimePickerLayout2(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflated here, so the wheels exist only when this view comes from XML. Otherwise
		// getDate and getTime return null.
		LayoutInflater.from(mContext).inflate(R.layout.layout_time_picker, this);
		mWheelDate = (WheelView)findViewById(R.id.month);
		mWheelTime = (WheelView)findViewById(R.id.day);
	    // The first wheel gets the single date entry and the second gets the time windows.
	    mWheelDate.setData(getDayData());
		mWheelTime.setData(getTimeData());
		// Each wheel starts on its first entry: the single date label and the 9:00 - 11:30 window.
		mWheelDate.setDefault(0);
		mWheelTime.setDefault(0);
		
	}
	/**
	 * A one-entry list, so the date wheel offers no other choice.
	 */
	private ArrayList<String> getDayData(){
		ArrayList<String> day = new ArrayList<String>(); 
        day.add("明天");
        return day;
	}
	
	/**
	 * Two fixed windows with half-hour ends, unlike the one-hour slots of getAllSlots; they are
	 * shown in the order they are added here.
	 */
	private ArrayList<String> getTimeData(){
		ArrayList<String> time = new ArrayList<String>(); 
        String t1 = "9:00 - 11:30";
        String t2 = "16:00 - 17:30";
        time.add(t1);
        time.add(t2);
        return time;
	}
	/**
	 * Type 1 gives the hours left on the construction day, and any other value gives all fourteen
	 * one-hour slots. It dereferences mWheelTime, so call it only after onFinishInflate.
	 */
	public void setTimeData(int type){
		if(type == 1){
		mWheelTime.setData(getSlotsLeftToday());
		}
		else{
		mWheelTime.setData(getAllSlots());
		}
	}
	

   /**
    * Years 2015 down to 1991, 25 entries, newest first.
    */
   private ArrayList<String> getYearData() { 
           ArrayList<String> year = new ArrayList<String>(); 
           for (int i = 2015; i > 1990; i--) { 
                   year.add(String.valueOf(i)); 
           } 
           return year; 
   } 

   /**
    * Builds dates from today onward and then removes index 0, today's entry. Built on 31 December
    * the result is empty, because only today's entry was added before the removal.
    */
   private ArrayList<String> getDatesFromTomorrow() {
           ArrayList<String> month = new ArrayList<String>(); 
           int year = mCalendar.get(Calendar.YEAR);
           // Adds 1 to the zero-based Calendar month so m matches the 1 to 12 switch cases.
           int m = mCalendar.get(Calendar.MONTH) + 1;
           int d = mCalendar.get(Calendar.DAY_OF_MONTH);
           int daysInMonth = 30;
           String dateLabel; 
           switch (m) { 
                   case 1: 
                   case 3: 
                   case 5: 
                   case 7: 
                   case 8: 
                   case 10: 
                   case 12: 
                           daysInMonth = 31; 
                           break; 
                   case 2: 
                           // 计算2月的天数 
                           daysInMonth = year % 4 == 0 ? 29 : 28; 
                           break; 
                   case 4: 
                   case 6: 
                   case 9: 
                   case 11: 
                           daysInMonth = 30; 
                           break; 
           } 

           for (int i = m; i <= 12; i++) { 
                   if(i == m){
                   for (int j = d; j <= daysInMonth; j++) { 
                   if((i == m)&&(j == d)){
                	   dateLabel = "今天";
                   }else if((i == m)&&(j == d + 1)){
                	   dateLabel = "明天";
                   }else{
                   dateLabel = String.valueOf(i + "月" + j + "日"); 
                   }
                   month.add(dateLabel); 
                   } 
                   }else{
                   for (int j = 1; j <= daysInMonth; j++) { 
                   if((i == m)&&(j == d)){
                	   dateLabel = "今天";
                   }else if((i == m)&&(j == d + 1)){
                	   dateLabel = "明天";
                   }else{
                   dateLabel = String.valueOf(i + "月" + j + "日"); 
                   }
                   month.add(dateLabel); 
                   } 	   
                   }
           } 
           if(month.size() > 0){
        	   month.remove(0);
           }

           return month; 
   } 
   
   /**
    * Same as getDatesFromTomorrow without the removal, so today's label stays first.
    */
   private ArrayList<String> getDatesFromToday() { 
       ArrayList<String> month = new ArrayList<String>(); 
       int year = mCalendar.get(Calendar.YEAR);
       int m = mCalendar.get(Calendar.MONTH) + 1;
       int d = mCalendar.get(Calendar.DAY_OF_MONTH);
       int daysInMonth = 30,h = mCalendar.get(Calendar.HOUR_OF_DAY);
       String dateLabel; 
       switch (m) { 
               case 1: 
               case 3: 
               case 5: 
               case 7: 
               case 8: 
               case 10: 
               case 12: 
                       daysInMonth = 31; 
                       break; 
               case 2: 
                       // 计算2月的天数 
                       daysInMonth = year % 4 == 0 ? 29 : 28; 
                       break; 
               case 4: 
               case 6: 
               case 9: 
               case 11: 
                       daysInMonth = 30; 
                       break; 
       } 

       // Starts at the current month and stops after December, so the list stays within the
       // construction year. For 27 May the first entries are today's label, tomorrow's label, then
       // 5月29日.
       for (int i = m; i <= 12; i++) { 
               if(i == m){
               for (int j = d; j <= daysInMonth; j++) { 
               if((i == m)&&(j == d)){
            	   dateLabel = "今天";
               }else if((i == m)&&(j == d + 1)){
            	   dateLabel = "明天";
               }else{
               dateLabel = String.valueOf(i + "月" + j + "日"); 
               }
               month.add(dateLabel); 
               } 
               }else{
               for (int j = 1; j <= daysInMonth; j++) { 
            	   if((i == m)&&(j == d)){
                	   dateLabel = "今天";
                   }else if((i == m)&&(j == d + 1)){
                	   dateLabel = "明天";
                   }else{
               dateLabel = String.valueOf(i + "月" + j + "日"); 
                   }
               month.add(dateLabel); 
               } 	   
               }
       } 
       
       return month; 
} 


   private ArrayList<String> getSlotsLeftToday() { 
	   // Below 8, all slots from 8:00 are returned. From 8 to 21 the slots start at the current
	   // hour. At 22 or 23 the list is empty. At 20:15 the list is 20:00 - 21:00 and 21:00 -
	   // 22:00.
	   int h = mCalendar.get(Calendar.HOUR_OF_DAY);
           ArrayList<String> day = new ArrayList<String>(); 
           String d; 
           if(h < 8){ 
         for (int i = 8; i <=21; i++) { 
              d = String.valueOf(i+":00 - "+(i+1)+":00"); 
                   day.add(d); 
              } 
          }
         else if((h >= 8)&&(h<=21)){ 
         for (int i = h; i <=21; i++) { 
              d = String.valueOf(i+":00 - "+(i+1)+":00"); 
                   day.add(d); 
              } 
         }       
           return day; 
   } 
   
   
   private ArrayList<String> getAllSlots() { 
       
       ArrayList<String> day = new ArrayList<String>(); 
       String d; 
       // Hours 8 to 21 each give a slot that ends one hour later, 14 in all.
       for (int i = 8; i <= 21; i++) { 
           d = String.valueOf(i+":00 - "+(i + 1)+":00"); 
               day.add(d); 
       } 
       return day; 
} 

   /**
    * Null when onFinishInflate has not run, as the wheels are unset; otherwise the selected label,
    * such as the single date entry.
    */
   public String getDate() {
       return mWheelDate == null ? null : mWheelDate.getSelectedText();
   }

   /**
    * Same null rule for the time wheel. Unless setTimeData has replaced the list, the result is
    * one of the two fixed windows.
    */
   public String getTime() {
       return mWheelTime == null ? null : mWheelTime.getSelectedText();
   }

}
