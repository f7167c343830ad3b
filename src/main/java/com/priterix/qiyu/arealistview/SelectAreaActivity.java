/*
 * Lets the user pick an area from a list loaded from the area_data_file.json asset. initViews
 * parses the JSON into JsonCityDto objects and converts each to a SysAreaBean tagged with the
 * uppercased first character of pinyinUtil.getSelling(name), or "#". It then sorts the beans with
 * SysAreaBeanComparator and hands them to AreaListAdapter. Helper listeners share this activity's
 * package-visible fields: the side bar jumps to a letter, the scroll listener moves the sticky
 * letter header, the text watcher calls filterAreas, and an item click returns the chosen bean.
 * The SectionIndexer methods always work on the full sorted areas list, not the filtered one.
 */
package com.priterix.qiyu.arealistview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.FileUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAreaActivity extends Activity implements SectionIndexer {
  ListView listView;
  private ClearEditText searchEdit;
  private TextView emptyView;
  private TextView letterOverlay;
  private SideBar sideBar;
  AreaListAdapter adapter;

  List<SysAreaBean> areas;

  private PinyinUtil pinyinUtil;
  private SysAreaBeanComparator comparator;

  LinearLayout stickyHeader;
  TextView headerLetter;
  int lastScrollPosition = -1;

  private List<SysAreaBean> toSysAreas(List<JsonCityDto> dtos) {
    List<SysAreaBean> result = new ArrayList<SysAreaBean>();
    for (JsonCityDto dto : dtos) {
      SysAreaBean bean = new SysAreaBean();
      String name = dto.getAreaName();
      String code = dto.getAreaCode();
      bean.setName(name);
      bean.setCode(code);
      String pinyin = pinyinUtil.getSelling(name);
      // For example, if getSelling returns "shanghai" the letter is "S"; a first character that is
      // a digit or symbol falls through to "#".
      String sortString = pinyin.substring(0, 1).toUpperCase();

      // 正则表达式，判断首字母是否是英文字母
      if (sortString.matches("[A-Z]")) {
        bean.setSortLetters(sortString.toUpperCase());
      } else {
        bean.setSortLetters("#");
      }
      result.add(bean);
    }
    return result;
  }

  private void initViews() {
    this.stickyHeader = (LinearLayout) findViewById(R.id.contact_header);
    this.headerLetter = (TextView) findViewById(R.id.text);
    this.emptyView = (TextView) findViewById(R.id.empty);
    this.pinyinUtil = PinyinUtil.getInstance();
    this.comparator = new SysAreaBeanComparator();

    sideBar = (SideBar) findViewById(R.id.sidrbar);
    letterOverlay = (TextView) findViewById(R.id.letter_overlay);
    sideBar.setTextView(letterOverlay);

    // 设置右侧触摸监听
    sideBar.setOnTouchingLetterChangedListener(new SelectAreaTouchListener(this));


    listView = (ListView) findViewById(R.id.country_lvcountry);
    // 设置点击列表元素监听
    listView.setOnItemClickListener(new SelectAreaItemClickListener(this));


    String data =
        FileUtils.getAssetText(this, "area_data_file.json");
    // Null or empty asset text ends the activity before the list, adapter and search box are set
    // up.
    if (StringUtils.isEmpty(data)) {
      this.finish();
      return;
    }

    List<JsonCityDto> dtos = JSON.parseArray(data, JsonCityDto.class);
    areas = toSysAreas(dtos);
    // Sorting before building the adapter keeps list positions and the indexes returned by
    // getPositionForSection in the same order.
    Collections.sort(areas, comparator);

    adapter = new AreaListAdapter(this, areas);
    listView.setAdapter(adapter);

    listView.setOnScrollListener(new SelectAreaScrollListener(this));

    searchEdit = (ClearEditText) findViewById(R.id.country_edtkeyword);
    searchEdit.addTextChangedListener(new SelectAreaTextWatcher(this));


  }

  /**
   * 根据输入框中的值来过滤数据并更新ListView
   * @param str
   */
  void filterAreas(String str) {
    List<SysAreaBean> filterDateList = new ArrayList<SysAreaBean>();

    if (TextUtils.isEmpty(str)) {
      // An empty query reuses the areas list object itself, so the sort below reorders areas in
      // place.
      filterDateList = areas;
      emptyView.setVisibility(View.GONE);
    } else {
      filterDateList.clear();
      for (SysAreaBean sortModel : areas) {
        String name = sortModel.getName();
        // A row matches if the query appears anywhere in the name or begins its getSelling text;
        // both checks are case-sensitive.
        if (name.indexOf(str) != -1
            || pinyinUtil.getSelling(name).startsWith(str)) {
          filterDateList.add(sortModel);
        }
      }
    }
    // 根据a-z进行排序
    Collections.sort(filterDateList, comparator);
    adapter.updateListView(filterDateList);
    // Only an empty query hides the empty view; a non-empty query that has matches leaves the view
    // as it was.
    if (filterDateList.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getPositionForSection(int section) {
    // Scans in order for the first row whose sort letter equals the section char: with letters A,
    // A, B, C and section 'C' (67) it returns 3, and with no match it returns -1.
    for (int i = 0; i < areas.size(); i++) {
      String sortStr = areas.get(i).getSortLetters();
      char firstChar = sortStr.toUpperCase().charAt(0);
      if (firstChar == section) {
        return i;
      }
    }

    return -1;
  }

  @Override
  public int getSectionForPosition(int position) {
    // Returns the char code of the row's sort letter, for example 66 for "B", which
    // getPositionForSection accepts back as a section.
    return areas.get(position).getSortLetters().charAt(0);
  }

  @Override
  public Object[] getSections() {
    return null;
  }

  // 重写监听物理键事件，触发屏幕消失
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back sets RESULT_OK with an intent that carries no selected area, so callers must check for
    // the extra rather than rely on the result code; every key returns false.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Intent intent = new Intent();
      setResult(RESULT_OK, intent);
      this.finish();
    }

    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set first, because initViews looks up its views.
    setContentView(R.layout.activity_select_area);
    initViews();
  }
}
