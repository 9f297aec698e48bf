/*
 * Turns the current city, a hot-city list and a full city list into one flat list for a
 * sticky-header, fast-scroll city picker. Row 0 is the current city from UserManager, then come
 * the hot cities, then the rest in Chinese collation order. The constructor fills three structures
 * that the other methods only read: mSections holds a title per row, mSectionIndices each
 * section's first row, and alphaIndex the first row per spelling key. Headers group rows by title,
 * while the SectionIndexer methods map between section numbers and rows.
 */
package com.brividor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.brividor.R;
import com.brividor.bean.CommData;
import com.brividor.utils.CnToCharUtils;
import com.brividor.utils.UserManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CityAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer {

    private List<CommData> mList = new ArrayList<CommData>();
    private List<String> mSections = new ArrayList<>();
    /**
     * Ascending first rows of each section, always beginning with 0 for the current city and 1 for
     * the hot cities.
     */
    private List<Integer> mSectionIndices = new ArrayList<>();
    private Context mContext;
    private Map<String, Integer> alphaIndex = new HashMap<String, Integer>();

    public CityAdapter(Context context,List<CommData> hotlist, List<CommData> list) {
        mContext = context;
        String pinyin="";
        String last="";
        int hotlen=0;
        CommData tip=new CommData();
        tip.id= UserManager.getInstance().areaid;
        tip.name=UserManager.getInstance().currentCity;
        mSections.add("定位当前城市");
        mSectionIndices.add(0);
        mSectionIndices.add(1);
        // hotlen is the row of the first sorted city: with 3 hot cities, row 0 is the current
        // city, rows 1–3 are hot and sorted cities start at 4.
        hotlen=hotlist.size()+1;
        mList.add(tip);
        mList.addAll(hotlist);
        // Sorting reorders the caller's list in place before it is appended.
        Collections.sort(list, new TitleComparator());
        mList.addAll(list);
        // "a" points at the first sorted city even when no city's key is "a"; a real "a" key at
        // that row writes the same value.
        alphaIndex.put("a", hotlen);
        // Each pass adds exactly one title, so mSections stays index-aligned with mList for
        // getHeaderView and getHeaderId.
        for(int i=1;i<mList.size();i++){
            if(i==hotlen){
                pinyin=CnToCharUtils.getInstance().getSpell(mList.get(i).name,true);
                mSections.add(pinyin);
                mSectionIndices.add(i);
                alphaIndex.put(pinyin, i);
                last=pinyin;
            }else if(i>hotlen) {
                CommData st = mList.get(i);
                pinyin = CnToCharUtils.getInstance().getSpell(st.name, true);
                mSections.add(pinyin);
                // A section starts only when the key differs from the previous row's, so same-key
                // rows form one section only if they are adjacent in collation order. A key that
                // returns after another key starts a new section and moves its alphaIndex entry.
                if (!last.equals(pinyin)){
                    mSectionIndices.add(i);
                    alphaIndex.put(pinyin, i);
                }
                last = pinyin;
            }else{
                mSections.add("热门城市");
            }
        }
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_header, null);
            holder.letterTv = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The two fixed titles are shown pink and spelling-key titles orange; the color is set on
        // every call because a reused header view keeps its last color.
        String header = mSections.get(position);
        //设置颜色
        if (mSections.get(position).equals("热门城市")) {
            holder.letterTv.setTextColor(mContext.getResources().getColor(R.color.textColorPink));
        }else if(mSections.get(position).equals("定位当前城市")){
            holder.letterTv.setTextColor(mContext.getResources().getColor(R.color.textColorPink));
        }else{
            holder.letterTv.setTextColor(mContext.getResources().getColor(R.color.textColorOrange));
        }
        holder.letterTv.setText(header);
        return convertView;
    }

    /**
     * Consecutive rows with equal titles get equal ids and so share one sticky header; positions
     * past mSections give 0.
     */
    @Override
    public long getHeaderId(int position) {
        // the section title's hash identifies the header
        return mSections.size()>position?mSections.get(position).hashCode():0;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DefaultHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, null);
            holder = new DefaultHolder();
            holder.cityTv= (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (DefaultHolder) convertView.getTag();
        }
        CommData data=mList.get(position);
        holder.cityTv.setText(data.name);
        return convertView;
    }


    @Override
    public Object[] getSections() {
        // One title per section, so getPositionForSection and getSectionForPosition index it.
        List<String> titles = new ArrayList<>();
        for (int index : mSectionIndices) {
            titles.add(mSections.get(index));
        }
        return titles.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int ret = 0;
        if(mSectionIndices.size()==0){
            ret=0;
        }else {
            // Out-of-range numbers are clamped, so section 9 with 5 sections returns the start of
            // section 4.
            if (sectionIndex >= mSectionIndices.size()) {
                sectionIndex = mSectionIndices.size() - 1;
            } else if (sectionIndex < 0) {
                sectionIndex = 0;
            }
            Log.d("CityAdapter","getPositionForSection: "+sectionIndex+","+mSectionIndices.get(sectionIndex));
            ret = mSectionIndices.get(sectionIndex);
        }
        return ret;

    }
    @Override
    public int getSectionForPosition(int position) {
        Log.d("CityAdapter","getSectionForPosition: "+position);
        // Finds the first start greater than position and returns the section before it. With
        // starts [0,1,4,7], position 5 stops at 7 (i=3) and returns 2; positions at or past 7
        // return the last section.
        for (int i = 0; i < mSectionIndices.size(); i++) {
            if (position < mSectionIndices.get(i)) {
                  return i-1;
            }
        }
        return mSectionIndices.size()-1;

    }

    /* 根据首字母 从alphaIndex获取开始位置 */
    public int getPositionByAlpha(String alpha) {
        // A key missing from alphaIndex gives null, and unboxing that to int throws
        // NullPointerException, so callers must pass a known key.
        return alphaIndex.get(alpha) ;
    }

    //重写Comparator自定义比较器用于将list按首字母顺序排序
    class TitleComparator implements Comparator<CommData> {
        @Override
        public int compare(CommData cb1, CommData cb2) {
            Collator collator = Collator.getInstance(Locale.CHINESE);
            return collator.compare(cb1.name, cb2.name);
        }
    }
    class GroupHolder {
        public TextView letterTv;
    }
    class DefaultHolder{
        public TextView cityTv;
    }
}
