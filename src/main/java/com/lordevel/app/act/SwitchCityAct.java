/*
 * Activity for picking a city. Its list starts with three fixed header rows at positions 0 to 2,
 * followed by one row per Letter, plus a sticky section header, a side letter index and a search
 * box. initData must run before bindListeners, because the listeners use the adapter and
 * layoutManager it creates. The presenter fills the shared letters list through showLetters. A
 * city click records a recent city, asks the presenter for its province, and showCity returns both
 * as the activity result and finishes.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.lordevel.app.R;
import com.lordevel.app.adapter.SwitchCityAdapter;
import com.lordevel.app.data.CityHistoryDao;
import com.lordevel.app.model.City;
import com.lordevel.app.model.Letter;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.presenter.CityPickerPresenter;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.KeyboardUtil;
import com.lordevel.app.view.CityListView;
import com.lordevel.app.widget.LetterView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class SwitchCityAct extends BaseAct<CityPickerPresenter> implements CityListView {

    private List<City> cities;

    /**
     * Header height in pixels (30dp). The sticky header starts sliding up once the first visible
     * row's bottom edge rises above this value.
     */
    private int topOffset;

    private LinearLayoutManager layoutManager;

    /**
     * Set by the city click listener and read by confirmCity and showCity. showCity dereferences
     * it, so it must already be set when the presenter answers.
     */
    private City selectedCity;

    private SwitchCityEvent cityInfo;
    /**
     * The same list instance is handed to the adapter. showLetters therefore edits it in place
     * instead of replacing it.
     */
    private List<Letter> letters;
    private SwitchCityAdapter adapter;
    private CityHistoryDao provider;

    @Bind(R.id.sc_input)
    EditText mInput;
    @Bind(R.id.sc_container)
    LinearLayout mContainer;
    @Bind(R.id.sc_letter)
    LetterView mLetter;
    @Bind(R.id.sc_center)
    TextView mCenter;
    @Bind(R.id.sc_top)
    TextView mTop;
    @Bind(R.id.sc_recycler)
    RecyclerView mRecycler;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.switch_city;
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.sc_city);
        // The extra may be missing, in which case cityInfo is null. It is passed to the adapter as
        // is.
        cityInfo = (SwitchCityEvent) getIntent().getSerializableExtra("cityInfo");
        provider = new CityHistoryDao();
        //设置订阅
        presenter.subscribeCitySwitch();
        // Only requests the letters. They arrive later through showLetters, which fills the empty
        // list created below.
        presenter.loadLetters();

        topOffset = DensityUtil.dp2px(this, 30.0F);

        letters = new ArrayList<>();
        cities = new ArrayList<>();
        adapter = new SwitchCityAdapter(this, letters, cities, cityInfo, provider.getRecentCities());

        layoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        //recyclerView滑动
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions 0, 1 and 2 are the fixed header rows. Any later position p belongs to
                // letters[p - 3].
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem == 0 || firstVisibleItem == 1 || firstVisibleItem == 2) {
                    mTop.setVisibility(View.GONE);
                } else {
                    View view = mRecycler.getChildAt(0);
                    if (view == null) return;
                    // Example: if the first visible position is 5, the sticky header shows
                    // letters[2].name.
                    String name = letters.get(firstVisibleItem - 3).name;
                    mTop.setVisibility(View.VISIBLE);
                    mTop.setText(name);

                    int bottom = view.getBottom();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTop.getLayoutParams();
                    // When the first row's bottom edge is above topOffset, a negative top margin
                    // pushes the sticky header up so the next section appears to push it out.
                    // Example: bottom = 20, topOffset = 60 gives topMargin = -40. Otherwise the
                    // margin resets to 0.
                    if (bottom < topOffset) {
                        lp.topMargin = bottom - topOffset;
                    } else {
                        lp.topMargin = 0;
                    }
                    mTop.setLayoutParams(lp);
                }
            }
        });
        // Tapping the container hides it, moves focus to the input and toggles the soft keyboard.
        RxView.clicks(mContainer)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mContainer.setVisibility(View.GONE);
                        mInput.requestFocus();
                        KeyboardUtil.toggleKeyboard(SwitchCityAct.this);
                    }
                });
        // Only the IME search action passes this filter. The trimmed input text then goes to the
        // presenter's filterLetters after the keyboard is hidden.
        RxTextView.editorActions(mInput).compose(bindToLifecycle()).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                if (integer == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        })
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        return mInput.getText().toString().trim();
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        KeyboardUtil.hideKeyboard(SwitchCityAct.this);
                        presenter.filterLetters(s);
                    }
                });

        //监听文字变化
        RxTextView.afterTextChangeEvents(mInput).compose(bindToLifecycle()).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent text) {
                // Only clearing the text (or leaving just whitespace) triggers a reload of the
                // full letter list. Non-empty edits wait for the search action.
                String s = mInput.getText().toString().trim();
                if (TextUtils.equals(s, "")) {
                    presenter.loadLetters();
                }
            }
        });
        //侧滑触摸
        mLetter.setOnLetterListener(new LetterView.OnLetterListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The centre overlay shows the touched letter while the finger is down, and the
                // list jumps to that letter's section. Release hides the overlay.
                mCenter.setVisibility(View.VISIBLE);
                mCenter.setText(letter);
                scrollToLetter(letter);
            }

            @Override
            public void onLetterReleased() {
                mCenter.setVisibility(View.GONE);
            }
        });
        adapter.setOnCityClickListener(new SwitchCityAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(City city, int type) {
                // Clicks of type 2 are not added to the recent cities. Every click type still
                // proceeds to confirmation.
                if (type != 2) {
                    provider.addRecentCity(city);
                }
                selectedCity = city;
                confirmCity();
            }
        });
    }

    private void confirmCity() {
        // The province comes back asynchronously through showCity.
        presenter.loadCurrentProvince(selectedCity);
    }

    private void scrollToLetter(String letter) {
        // The three fixed labels map straight to header positions 0, 1 and 2.
        if (TextUtils.equals(letter, "当前")) {
            layoutManager.scrollToPositionWithOffset(0, 0);
            return;
        } else if (TextUtils.equals(letter, "历史")) {
            layoutManager.scrollToPositionWithOffset(1, 0);
            return;
        } else if (TextUtils.equals(letter, "热门")) {
            layoutManager.scrollToPositionWithOffset(2, 0);
            return;
        }
        int position = -1;
        // Case-insensitive linear search over the current letters, taking the first match.
        for (int i = 0, size = letters.size(); i < size; i++) {
            if (letter.equalsIgnoreCase(letters.get(i).name)) {
                position = i;
                break;
            }
        }
        // With no match, the list does not scroll. Otherwise letter i sits at adapter position i +
        // 3; for example, i = 0 scrolls to position 3.
        if (position == -1) {
            return;
        }
        //偏移三个位置
        layoutManager.scrollToPositionWithOffset(position + 3, 0);
    }

    @Override
    protected void initPresenter() {
        presenter = new CityPickerPresenter(this, this);
    }

    @Override
    public void finish() {
        // The exit slide animation is started after super.finish.
        super.finish();
        //退出动画
        playFinishSlideAnim();
    }

    @Override
    public void showSwitchCity(SwitchCityEvent data) {
        adapter.setEvent(data);
    }

    @Override
    public void showLetters(List<Letter> data) {
        // Clearing and refilling keeps the adapter's reference valid. notifyDataSetChanged then
        // redraws every row.
        letters.clear();
        letters.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCity(String province) {
        Intent intent = new Intent();
        SwitchCityEvent info = new SwitchCityEvent();
        // Combines the clicked city's name with the province the presenter returned.
        info.city = selectedCity.name;
        info.province=province;
        intent.putExtra("city", info);
        // Result code 1 carries the SwitchCityEvent under the "city" key back to the caller.
        setResult(1, intent);
        finish();
    }

}
