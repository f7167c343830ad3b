package com.priterix.qiyu.alarmrecord;

/**
 * 告警记录属性
 */
public class AlarmRecordAttribute {

  /**
   * 报警类型 sos_help - sos报警 sos_out_danger - sos出险 low_battery - 低电
   * 
   */
  public static enum AlarmRecordType {
    /**
     * Stored in AlarmRecord as the constant name. Renaming a constant stops old rows from matching
     * a label.
     */
    sos_help, sos_out_danger, low_battery;
  }

  /**
   * 信息来源 app - 应用 server - 后台
   * 
   */
  public static enum FromType {
    app("app"), server("server");
    String description;

    FromType(String desc) {
      this.description = desc;
    }

    public String getDescription() {
      return description;
    }
  }
}
