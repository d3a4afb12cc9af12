/*
 * Hosts three child fragments in a ViewPager under a row of three tabs, and keeps the tab
 * highlight in step with the visible page. onCreateView binds the views and click listeners, and
 * onViewCreated then runs initDate, which needs those views to build the pager, size the tab
 * underlines and select the middle page. Tapping a tab's text or layout goes through setBg, which
 * switches the page; swiping reaches setBg through onPageSelected, so both routes recolor the tabs
 * the same way. The message and subscription buttons open AnswerActivity or BookedActivity for a
 * logged-in user, and LoginActivity otherwise.
 */
package com.drabetro.zzrb.goverment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.mime.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class GovermentFragment extends BaseFragment implements View.OnClickListener,ViewPager.OnPageChangeListener {



    FrameLayout topFrame;

    TextView text1;
    TextView text2;
    TextView text3;

    TextView line_1;
    TextView line_2;
    TextView line_3;

    LinearLayout layout1;
    LinearLayout layout2;
    LinearLayout layout3;

    ViewPager viewpager;

    /**
     * Pages follow the order of add calls, and getItem returns the stored instance for each
     * position.
     */
    class MyPagerAdapter extends FragmentPagerAdapter{
        List<Fragment> mFragments = new ArrayList<>();
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * A null fragment is skipped, which would shift every later page down by one position and
         * break the match between page index and tab index.
         */
        public void add(Fragment fragment){
            if(fragment != null)mFragments.add(fragment);
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    MyPagerAdapter mAdapter;

    /**
     * Pages are added in tab order, so page 0 is PersonnelFragment, page 1 GovermentHallFragment
     * and page 2 AllInstituFragment, matching tabs 0 to 2 in setBg.
     */
    void initDate(){
        PersonnelFragment personnelFragment = new PersonnelFragment();
        GovermentHallFragment govermentHallFragment = new GovermentHallFragment();
        AllInstituFragment allInstituFragment = new AllInstituFragment();
        this.mAdapter = new MyPagerAdapter(getChildFragmentManager());
        this.mAdapter.add(personnelFragment);
        this.mAdapter.add(govermentHallFragment);
        this.mAdapter.add(allInstituFragment);
        this.viewpager.setAdapter(mAdapter);
        this.viewpager.setOnPageChangeListener(this);
        // An UNSPECIFIED spec of size 0 lets text1 measure to its natural width before any layout
        // pass has happened, so getMeasuredWidth returns a usable value here.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        text1.measure(width,height);

        // tab indicator lines take the measured width of the tab text
        ViewGroup.LayoutParams lp = this.line_1.getLayoutParams();
        lp.width = this.text1.getMeasuredWidth();
        this.line_1.setLayoutParams(lp);
        // All three lines share the one LayoutParams object, so each underline gets text1's width,
        // not the width of its own tab text.
        this.line_2.setLayoutParams(lp);
        this.line_3.setLayoutParams(lp);
        // Opens on the middle tab, the GovermentHallFragment page.
        setBg(1);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_goverment,container,false);
        topFrame = (FrameLayout) v.findViewById(R.id.topFrame);
        viewpager = (ViewPager) v.findViewById(R.id.viewpager);
        text1 = (TextView) v.findViewById(R.id.text1);
        text2 = (TextView) v.findViewById(R.id.text2);
        text3 = (TextView) v.findViewById(R.id.text3);

        line_1 = (TextView) v.findViewById(R.id.line_1);
        line_2 = (TextView) v.findViewById(R.id.line_2);
        line_3 = (TextView) v.findViewById(R.id.line_3);

        layout1 = (LinearLayout) v.findViewById(R.id.layout1);
        layout2 = (LinearLayout) v.findViewById(R.id.layout2);
        layout3 = (LinearLayout) v.findViewById(R.id.layout3);


        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);

        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        v.findViewById(R.id.dingyue).setOnClickListener(this);
        v.findViewById(R.id.message).setOnClickListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDate();
    }

    /**
     * Resets all three tabs to black text and white lines, then highlights only the tab at index
     * 0, 1 or 2; any other index leaves every tab plain and the page unchanged. The setCurrentItem
     * call fires onPageSelected when the page actually changes, which calls setBg again with the
     * same index; that second pass finds the page already current, so the calls stop there.
     */
    void setBg(int index){
        text1.setTextColor(Color.BLACK);
        text2.setTextColor(Color.BLACK);
        text3.setTextColor(Color.BLACK);

        this.line_1.setBackgroundColor(getResources().getColor(android.R.color.white));
        this.line_2.setBackgroundColor(getResources().getColor(android.R.color.white));
        this.line_3.setBackgroundColor(getResources().getColor(android.R.color.white));

        if(index == 0){
            viewpager.setCurrentItem(0);
            text1.setTextColor(getResources().getColor(R.color.red));
            line_1.setBackgroundColor(getResources().getColor(R.color.red));
        }else if(index == 1){
            viewpager.setCurrentItem(1);
            text2.setTextColor(getResources().getColor(R.color.red));
            line_2.setBackgroundColor(getResources().getColor(R.color.red));
        }else if(index == 2){
            viewpager.setCurrentItem(2);
            text3.setTextColor(getResources().getColor(R.color.red));
            line_3.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            // The text and its surrounding layout share a case, so a tap anywhere on the tab
            // selects it.
            case R.id.text1:
            case R.id.layout1:
                setBg(0);
                break;
            case R.id.text2:
            case R.id.layout2:
                setBg(1);
                break;
            case R.id.text3:
            case R.id.layout3:
                setBg(2);
                break;
            // Both launch buttons check isLogin at tap time and send a logged-out user to
            // LoginActivity instead of the target screen.
            case R.id.message:
                if(App.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), AnswerActivity.class);
                    startActivity(intent);
                }else startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.dingyue:
                if(App.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), BookedActivity.class);
                    startActivity(intent);
                }else startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only the final selection updates the tabs; the scroll callbacks are left empty, so the
     * highlight changes only when a swipe settles on a new page.
     */
    @Override
    public void onPageSelected(int position) {
        setBg(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
