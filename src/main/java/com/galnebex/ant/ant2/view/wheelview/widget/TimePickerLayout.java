/*
 * Builds a date wheel and an hourly-slot wheel whose lists are computed once, in onFinishInflate,
 * from the calendar captured in the constructor. At 22:00 or later no hourly slot is left today,
 * so the date wheel starts from tomorrow and the slot wheel shows the full day; otherwise it
 * starts from today with only the slots that remain. A select listener on the date wheel rebuilds
 * the slot wheel whenever a different date is chosen. Today gets its remaining slots and any later
 * date gets all slots. getDate and getTime read the current selections as text.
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
import java.util.GregorianCalendar;

/**
 * Two-wheel picker. The first wheel lists dates from today to the end of the year, and the second
 * lists one-hour slots between 8:00 and 22:00. Every value comes from mCalendar, which is read once at
 * construction, so the lists reflect the creation time and never refresh.
 */
public class TimePickerLayout extends LinearLayout{
	Context mContext;
	private WheelView mWheelDate, mWheelTime;
	private int mCurrDateIndex = -1 ,mCurrTimeIndex = -1;
	/**
	 * The late-hour test in onFinishInflate and the one in the listener both read this same
	 * instance, so they always agree on whether today is in the date list.
	 */
	private Calendar mCalendar;
	public TimePickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mCalendar = Calendar.getInstance();
	}

	/**
	 * A view built this way has null wheels until onFinishInflate runs, and the layout inflater
	 * calls that only after building the view from XML.
	 */
	public TimePickerLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(mContext).inflate(R.layout.layout_time_picker, this);
		mWheelDate = (WheelView)findViewById(R.id.month);
		mWheelTime = (WheelView)findViewById(R.id.day);
       // At 22:30 on 10 May, for example, the date list begins with 11 May and the slot wheel
       // holds all fourteen slots. Any setTimeData argument other than 1 selects the full list.
       if(mCalendar.get(Calendar.HOUR_OF_DAY) > 21){	
        mWheelDate.setData(getDatesFromTomorrow());
        setTimeData(2);
		}else{	   	
		mWheelDate.setData(getDatesFromToday());
		setTimeData(1);
		}
		// Index 0 of the date list is the day whose slots the time wheel now holds: today with its
		// remaining slots, or tomorrow with all of them.
		mWheelDate.setDefault(0);
		mWheelTime.setDefault(0);
		
		mWheelDate.setOnSelectListener(new WheelView.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
                // Blank text leaves the slot wheel unchanged.
                if (text == null || text.equals("")) { 
                    return; 
                } 
                // mCurrDateIndex starts at -1, so the first selection always rebuilds the day
                // wheel. Picking the same date again keeps the chosen slot.
                if (mCurrDateIndex == id) { 
                    return; 
                } 
                mCurrDateIndex = id;
                
                String selectedDate = mWheelDate.getSelectedText();
                if ((selectedDate==null) || (selectedDate.equals(""))) {
                	return;
                }
                ArrayList<String> day;
                // After 21:00 the date list starts at tomorrow, so every entry, index 0 included,
                // gets all slots.
                if(mCalendar.get(Calendar.HOUR_OF_DAY) > 21){	
                day = getAllSlots();
                }else if(id == 0){
                // Otherwise id is treated as the position in the date list, where 0 is today. At
                // 15:00 this gives seven slots, 15:00 - 16:00 through 21:00 - 22:00.
                day = getSlotsLeftToday();
                }else{
                day = getAllSlots();
                }
				// An empty list is not passed on, and the slot wheel keeps its previous entries.
				if (day.size() == 0) {
					return;
				}
				// The selection is reset to the first slot because the new list can be shorter
				// than the old one.
				mWheelTime.setData(day);
				mWheelTime.setDefault(0);
			}
		});
	}
	/**
	 * Needs mWheelTime, so call it only after onFinishInflate.
	 */
	public void setTimeData(int type){
		if(type == 1){
		mWheelTime.setData(getSlotsLeftToday());
		}
		else{
		mWheelTime.setData(getAllSlots());
		}
	}
	

   private ArrayList<String> getYearData() { 
           ArrayList<String> year = new ArrayList<String>(); 
           for (int i = 2015; i > 1990; i--) { 
                   year.add(String.valueOf(i)); 
           } 
           return year; 
   } 

   /**
    * Builds the same list as getDatesFromToday, then drops its first entry, which is today's. On
    * 31 December only today's entry exists, so dropping it leaves nothing, and a single tomorrow
    * entry is added in its place.
    */
   private ArrayList<String> getDatesFromTomorrow() {
           ArrayList<String> month = new ArrayList<String>(); 
           int year = mCalendar.get(Calendar.YEAR);
           // Calendar months are zero-based, so adding 1 makes m run from 1 to 12 to match the
           // switch. The GregorianCalendar call below subtracts the 1 again.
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
                   // The current month starts at today's day. For 27 May the entries are today's
                   // label, tomorrow's label, then 5月29日 through 5月31日.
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
                   for (int j = 1, n = new GregorianCalendar(year, i - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH); j <= n; j++) { 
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
           if(month.isEmpty()){
        	   month.add("明天");
           }

           return month; 
   } 
   
   /**
    * Same list as getDatesFromTomorrow, but today stays at index 0.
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

       // The loop stops after December, so the list never crosses into the next year. Built on 15
       // December, it holds 17 entries.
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
               for (int j = 1, n = new GregorianCalendar(year, i - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH); j <= n; j++) { 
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
	   // Before 8:00 all slots are returned. From 8 to 21 the slots start at the current hour, so
	   // the slot in progress is included. At 22 or 23 the list is empty. At 9:40 it runs from
	   // 9:00 - 10:00 to 21:00 - 22:00, 13 entries.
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
    * Null until onFinishInflate has set the wheels. getTime follows the same rule.
    */
   public String getDate() {
       return mWheelDate == null ? null : mWheelDate.getSelectedText();
   }

   public String getTime() {
       return mWheelTime == null ? null : mWheelTime.getSelectedText();
   }

}
