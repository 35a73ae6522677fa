/*
 * Two-level area picker. Each level's areas are fetched from the server, sorted by the first
 * pinyin letter, and shown with a letter side bar for jumping. At the top level, areas with a
 * positive sortBy are also shown in a "hot" header above the list. Tapping an area that has
 * children loads that area's children in place and sets the secondLevel flag, so back returns to
 * the top list. Tapping a leaf area reports the city change and opens HospitalActivity.
 * getAreaList is the only loader, and its success callback rebuilds the header, adapter and side
 * bar each time.
 */
package com.lannorix.doctor.activity.my.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.widget.chooseCity.CharacterParser;
import com.renbenix.toolslib.widget.chooseCity.PinyinComparator;
import com.renbenix.toolslib.widget.chooseCity.SideBar;
import com.renbenix.toolslib.widget.chooseCity.SortAdapter;
import com.renbenix.toolslib.widget.chooseCity.SortModel;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.AreaData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AreaEntity;
import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChooseCityActivity extends BaseActivity {

    @ViewInject(R.id.lv_city)
    ListView lvCity;
    @ViewInject(R.id.sidrbar)
    SideBar sideBar;
    @ViewInject(R.id.tv_text_dialog)
    TextView tvTextDialog;

    /**
     * Replaced on every successful load with the current level's areas from AreaData; taps are
     * resolved by matching names against it.
     */
    private List<AreaDomain> areaList;
    /**
     * Areas with sortBy above zero, rebuilt on each top-level load and shown as header rows.
     */
    private List<AreaDomain> hotList;
    /**
     * Name of the parent area while a child level is shown, and empty at the top level. It is
     * passed with the chosen leaf to notifyCityChange.
     */
    private String cityName = "";

    /**
     * A single flag rather than a depth counter, so back from any nested level returns straight to
     * the top list.
     */
    private boolean secondLevel = false;

    private List<SortModel> SourceDateList;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private Context context;
    /**
     * Created anew on each top-level load; the success callback removes it again when a child
     * level is shown.
     */
    private View headView;
    private String token;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_city_choose);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "选择区域");
        context = ChooseCityActivity.this;
    }

    @Override
    protected void registerEvents() {
        // Back in the title bar mirrors onKeyDown: inside a child level it reloads the top level
        // instead of closing the screen.
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondLevel) {
                    backShow();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    protected void initData() {
        areaList = new ArrayList<>();
        hotList = new ArrayList<>();
        token = UserData.instance().getToken();
        // Without a token nothing is fetched and no item click listener is attached, so the list
        // stays empty.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }

        getAreaList(null);

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The tapped row's name is matched against areaList and the first match wins.
                    // Any exception, for example from a header tap, is printed and ignored.
                    String selectCity = ((SortModel) adapter.getItem((int) id)).getName();

                    for (AreaDomain bean : areaList) {
                        if (!bean.getName().equals(selectCity))
                            continue;

                        boolean hasChild = bean.isHasChildren();
                        startNextAct(hasChild, bean);
                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on every top-level load. It also sets up the pinyin parser and comparator that
     * filledData and the sort in getAreaList depend on. The top level always loads first, so these
     * exist before any child level is sorted.
     */
    private void initHeadViews(List<AreaDomain> hotList) {
        headView = LayoutInflater.from(ChooseCityActivity.this).inflate(R.layout.item_city_hot_header, null);
        LinearLayout llCityHot = (LinearLayout) headView.findViewById(R.id.ll_city_hot);
        llCityHot.removeAllViews();
        for (int i = 0; i < hotList.size(); i++) {
            LinearLayout childView = childView(hotList.get(i), hotList, i);
            llCityHot.addView(childView);
        }
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(tvTextDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The side bar reports a letter string and only its first character is looked up;
                // -1 means no section starts with that letter, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvCity.setSelection(position);
                }
            }
        });
    }

    /**
     * Returns null if bean is empty; callers add the result to the header layout as is.
     */
    private LinearLayout childView(AreaDomain bean, List<AreaDomain> hotList, final int position) {
        LinearLayout chlidView = null;
        if (ValueUtil.isNotEmpty(bean)) {
            chlidView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_city_hot_row, null);
            TextView tvTitle = (TextView) chlidView.findViewById(R.id.sectionTextView);
            TextView tvCityName = (TextView) chlidView.findViewById(R.id.cityName);
            RelativeLayout infoRowContainer = (RelativeLayout) chlidView.findViewById(R.id.infoRowContainer);
            View vEnglish = chlidView.findViewById(R.id.v_english);
            View vXian = chlidView.findViewById(R.id.v_xian);

            // Only the first hot row shows the section title and the v_english view. Every other
            // row hides them, and only the last row also hides the v_xian view.
            if (position == 0) {
                tvTitle.setVisibility(View.VISIBLE);
                vEnglish.setVisibility(View.VISIBLE);
                tvTitle.setText("热门城市");
            } else {
                vEnglish.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                if (position == (hotList.size() - 1)) {
                    vXian.setVisibility(View.GONE);
                } else {
                    vXian.setVisibility(View.VISIBLE);
                }
            }

            if (ValueUtil.isStrNotEmpty(bean.getName())) {
                tvCityName.setText(bean.getName());
            }

            infoRowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click looks up the hot entry in areaList by name, so the same children
                    // flag and id are used as for a tap on the main list. Hot entries with an
                    // empty name are skipped.
                    if (position != -1) {
                        for (AreaDomain bean : areaList) {
                            if (!ValueUtil.isStrNotEmpty(hotList.get(position).getName())) {
                                continue;
                            } else if (!bean.getName().equals(hotList.get(position).getName())) {
                                continue;
                            }

                            boolean hasChild = bean.isHasChildren();
                            startNextAct(hasChild, bean);
                            break;
                        }
                    }
                }
            });

        }
        return chlidView;
    }

    /**
     * Turns areas into SortModel rows whose sort letter is the upper-cased first pinyin letter, or
     * "#" when that letter is not A–Z.
     */
    private List<SortModel> filledData(List<AreaDomain> data) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data.get(i).getName());
            String pinyin = characterParser.getPinyin(data.get(i).getName());
            String cityName = data.get(i).getName();
            // These two names are given fixed pinyin, so they sort under C and M no matter what
            // the parser returns for them.
            if (ValueUtil.isStrNotEmpty(cityName) && cityName.equals("重庆市")) {
                pinyin = "chongqingshi";
            }

            if (ValueUtil.isStrNotEmpty(cityName) && cityName.equals("闵行区")) {
                pinyin = "minhangqu";
            }
            // For example, pinyin "chongqingshi" gives "C", which matches [A-Z]. A name whose
            // pinyin starts with a digit gives "#". An empty pinyin string would throw here.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * A parent area reloads the list with its children and puts its name in the title. A leaf area
     * is reported together with the remembered parent name, then HospitalActivity opens with the
     * area id under "userInfo" and its name under "from_activity".
     */
    private void startNextAct(boolean hasChild, AreaDomain bean) {
        if (hasChild) {
            secondLevel = true;
            getAreaList(bean);
            if (ValueUtil.isStrNotEmpty(bean.getName())) {
                cityName = bean.getName();
                initTitleSyle(Titlebar.TitleSyle.LeftBtn, cityName);
            }
        } else {
            UserInfoChangeManager.getInstance().notifyCityChange(cityName, bean);

            Bundle bundle = new Bundle();
            bundle.putInt("userInfo", bean.getId());
            bundle.putString("from_activity", bean.getName());
            startCOActivity(HospitalActivity.class, bundle);
        }
    }

    /**
     * A null area requests the top level; otherwise the area's id is sent as a string to fetch its
     * children.
     */
    private void getAreaList(final AreaDomain area) {
        AreaEntity entity = new AreaEntity();
        entity.setToken(token);
        if (ValueUtil.isNotEmpty(area)) {
            entity.setId("" + area.getId());
        }

        ResponseResultListener listener = new ResponseResultListener() {
            @Override
            public void onSuccess() {
                DialogUtils.dismissDialog();

                // The results are read from the shared AreaData store instead of the callback,
                // which passes no data.
                areaList = AreaData.getAreaList();
                hotList.clear();

                // The adapter is detached first so the header can be added or removed before the
                // new adapter is attached.
                lvCity.setAdapter(null);
                if (ValueUtil.isNotEmpty(area)) {
                    if (lvCity.getHeaderViewsCount() > 0) {
                        lvCity.removeHeaderView(headView);
                    }
                } else {
                    // Hot entries are collected only at the top level, for example sortBy values
                    // 0, 3 and 1 keep the second and third areas. The header is added only when
                    // none is present, so reloading does not stack headers.
                    for (int i = 0; i < areaList.size(); i++) {
                        AreaDomain bean = areaList.get(i);
                        int sort = bean.getSortBy();
                        if (sort > 0) {
                            hotList.add(bean);
                        }
                    }
                    initHeadViews(hotList);
                    if (lvCity.getHeaderViewsCount() < 1) {
                        lvCity.addHeaderView(headView);
                    }
                }

                // filledData keeps the order of areaList and Collections.sort then reorders it
                // with the pinyin comparator. The adapter needs that sorted order for its section
                // lookups.
                SourceDateList = filledData(areaList);
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortAdapter(context, SourceDateList);

                // Side bar letters: "热门" first at the top level, then the sort letter of each row
                // that starts a section, then "#" at the end. For example, sorted letters A, A, B,
                // C give 热门, A, B, C, #. An empty list leaves the side bar unchanged.
                List<String> sectionLetters = new ArrayList<>();
                if (SourceDateList.size() > 0 && ValueUtil.isListNotEmpty(SourceDateList)) {
                    sectionLetters.clear();
                    if (ValueUtil.isEmpty(area)) {
                        sectionLetters.add("热门");
                    }
                    for (int i = 0; i < SourceDateList.size(); i++) {
                        int section = adapter.getSectionForPosition(i);

                        if (i == adapter.getPositionForSection(section)) {
                            sectionLetters.add(SourceDateList.get(i).getSortLetters());
                        }
                    }

                    if (sectionLetters.size() > 0 && ValueUtil.isListNotEmpty(sectionLetters)) {
                        sectionLetters.add("#");
                        sideBar.setRightEnglist(sectionLetters.toArray(new String[sectionLetters.size()]));
                    }
                }

                lvCity.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(ErrorResponse errorCode) {
                DialogUtils.dismissDialog();
                ToastHelper.showToast(errorCode.getResDesc());
            }

            @Override
            public void loginAgain() {
                DialogUtils.dismissDialog();
                openLoginAct();
            }
        };

        // The request is sent before the wait dialog is shown, and each of the three callbacks
        // closes the dialog.
        dao.areaList(144, entity, listener);
        DialogUtils.waitDialog(this);
    }

    @Override
    protected void resumeData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title bar's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK && secondLevel) {
            backShow();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the parent name and title, then loads the top level again, which rebuilds the hot
     * header.
     */
    private void backShow() {
        secondLevel = false;
        cityName = "";
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "选择区域");
        getAreaList(null);
    }
}
