/*
 * An area picker with the same flow as SelectAreaActivity, wired to its own helpers:
 * DialogAreaTouchListener, DialogAreaItemClickListener, SectionScrollListener and
 * DialogAreaTextWatcher. It reads area_data_file.json from assets and parses it into JsonCityDto
 * objects. Each one becomes a SysAreaBean whose sort letter is the uppercased first character of
 * pinyinUtil.getSelling(name), or "#". The beans are sorted and shown through AreaListAdapter. Its
 * package-visible fields (listView, adapter, areas, stickyHeader, headerLetter,
 * lastScrollPosition) are the state those helpers read and write, and a tapped item is returned to
 * the caller as the activity result.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAreaDialogActivity extends Activity implements SectionIndexer {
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
      // Only a single A–Z character keeps its letter; anything else, such as a digit, groups the
      // row under "#", which the comparator places last.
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
    sideBar.setOnTouchingLetterChangedListener(new DialogAreaTouchListener(this));


    listView = (ListView) findViewById(R.id.country_lvcountry);
    // 设置点击列表元素监听
    listView.setOnItemClickListener(new DialogAreaItemClickListener(this));

    String data =
        FileUtils.getAssetText(this, "area_data_file.json");
    // Unlike SelectAreaActivity, this passes the asset text to parseArray with no emptiness check.
    List<JsonCityDto> dtos = JSON.parseArray(data, JsonCityDto.class);
    areas = toSysAreas(dtos);

    Collections.sort(areas, comparator); // 排序



    adapter = new AreaListAdapter(this, areas); // 信息源,此处一定要排好序后再做适配器
    listView.setAdapter(adapter);

    listView.setOnScrollListener(new SectionScrollListener(this));

    searchEdit = (ClearEditText) findViewById(R.id.country_edtkeyword);
    searchEdit.addTextChangedListener(new DialogAreaTextWatcher(this));


  }

  /**
   * 根据输入框中的值来过滤数据并更新ListView
   * 
   * @param str
   */
  void filterAreas(String str) {
    List<SysAreaBean> filterDateList = new ArrayList<SysAreaBean>(); // 过滤后的数据源

    if (TextUtils.isEmpty(str)) { // 传入的参数为空默认为原数据集
      // With no query the full list object is used, so the sort below reorders areas itself.
      filterDateList = areas;
      emptyView.setVisibility(View.GONE);

    } else {
      filterDateList.clear();
      for (SysAreaBean sortModel : areas) {
        String name = sortModel.getName();
        // Matches on a substring of the name or a prefix of its getSelling text; both checks are
        // case-sensitive.
        if (name.indexOf(str) != -1
            || pinyinUtil.getSelling(name).startsWith(str)) {
          filterDateList.add(sortModel);
        }
      }
    }
    // 根据a-z进行排序
    Collections.sort(filterDateList, comparator);
    adapter.updateListView(filterDateList);
    // Only an empty query hides the empty view; a non-empty query with matches keeps the view's
    // earlier visibility.
    if (filterDateList.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);

    }
  }

  @Override
  public int getPositionForSection(int section) {
    // Returns the index of the first row in the full areas list whose sort letter is the section
    // char, or -1; for example, sort letters A, B, B with section 'B' give 1.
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
    // The section is the char code of the sort letter, so "#" yields 35.
    return areas.get(position).getSortLetters().charAt(0);
  }

  @Override
  public Object[] getSections() {
    return null;
  }

  // 重写监听物理键事件，触发屏幕消失
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back finishes with RESULT_OK but no SELECT_AREA_ACTIVITY_SELECT_AREA extra, so a result
    // handler has to test for the extra; false is returned for every key.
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
    // setContentView runs before initViews so that the findViewById lookups succeed.
    setContentView(R.layout.activity_select_area);
    initViews();
  }
}
