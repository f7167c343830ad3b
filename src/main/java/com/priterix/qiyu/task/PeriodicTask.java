/*
 * Lets a running TimerTask change its repeat interval by writing TimerTask's private period field
 * through reflection; a failure prints the stack trace and leaves the interval unchanged.
 */
package com.priterix.qiyu.task;

import java.lang.reflect.Field;
import java.util.TimerTask;

public abstract class PeriodicTask extends TimerTask {
	
	private static boolean setFieldValue(Class<?> cls, Object obj, String name, Object value) {  
	    boolean isSuccess = true;  
	    try {  
	        Field field = cls.getDeclaredField(name);  
	        field.setAccessible(true);  
	        field.set(obj, value);  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	        isSuccess = false;  
	    }  
	    return isSuccess;  
	}
	
	public void setPeriod(long period){
		setFieldValue(TimerTask.class, this, "period", period);
	}
	
}
