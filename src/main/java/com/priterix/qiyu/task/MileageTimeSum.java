/*
 * Holder for two int totals, both 0 until set, plus a reference to the creating task.
 */
package com.priterix.qiyu.task;

public class MileageTimeSum {
	public int mileage;
	public int time;
	final MergeActivityRecordTask owner;
	public MileageTimeSum(MergeActivityRecordTask mergeActivityRecordTask) {
		owner = mergeActivityRecordTask;
	}
}
