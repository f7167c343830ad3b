/*
 * Holds the PhoneType enum, whose two constants each carry a display string equal to their own
 * name.
 */
package com.priterix.qiyu.constant;

public class Constant {

	public enum PhoneType {
		iPhone("iPhone"), Android("Android");

		String description;

		private PhoneType(String description) {
			this.description = description;
		}

		public String getDescription() {
			return description;
		}
	}
}
