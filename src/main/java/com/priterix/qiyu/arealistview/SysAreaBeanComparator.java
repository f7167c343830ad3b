/*
 * Orders areas by sort letter, with "@" first, "#" last and other letters by String.compareTo; for
 * example, "A" against "#" gives -1, which puts "#" rows at the end.
 */
package com.priterix.qiyu.arealistview;

import java.util.Comparator;

/**
 * 国家数据排序
 * 
 */
public class SysAreaBeanComparator implements Comparator<SysAreaBean> {

  @Override
  public int compare(SysAreaBean o1, SysAreaBean o2) {
    // 这里主要是用来对ListView里面的数据根据A-Z进行排序
    if (o1.getSortLetters().equals(o2.getSortLetters())) {
      return 0;
    } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
      return -1;
    } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
      return 1;
    } else {
      return o1.getSortLetters().compareTo(o2.getSortLetters());
    }

  }
}
