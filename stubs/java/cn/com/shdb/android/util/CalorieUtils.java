// Stand-in for the maker's Android utility library: calories burnt cycling.
package cn.com.shdb.android.util;

public class CalorieUtils {
	/**
	 * kcal for a ride: MET of the average speed x weight (kg) x hours. The callers pass the
	 * riding time in minutes.
	 */
	public static double calculate(int weight, int minutes, double km) {
		if (minutes <= 0 || km <= 0) {
			return 0;
		}
		double hours = minutes / 60d;
		double speed = km / hours;
		double met = speed < 16 ? 4.0 : speed < 19 ? 6.8 : speed < 22 ? 8.0 : speed < 25 ? 10.0 : speed < 30 ? 12.0 : 15.8;
		return met * weight * hours;
	}
}
