/*
 * Lists school search results in a RecyclerView and highlights the search key in red. Each row's
 * location line is built from the province, city and district ids with province and city suffixes.
 * Both that line and the school name pass through Utils.matcherSearchTitle with the current key
 * before they are displayed. setList replaces the key and the list together, then rebinds all rows
 * so the highlighting follows the new key. Row clicks forward the view and the position string tag
 * to a listener of ProblemAdapter's callback type.
 */
package com.example.qsd.edictionary.module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.bean.SearchSchoolBean;
import com.example.qsd.edictionary.module.problem.list.ProblemAdapter;
import com.example.qsd.edictionary.utils.Utils;

import java.util.List;

public class SearchSchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    private ProblemAdapter.OnRecyclerViewItemClickListener itemClickListener = null;
    private List<SearchSchoolBean.SchoolListBean> schoolList;
    /**
     * Search text used for highlighting; it persists across binds and only setList changes it.
     */
    private String key;


    public SearchSchoolAdapter(Context context,String key, List<SearchSchoolBean.SchoolListBean> list) {
        mcontext = context;
        this.key = key;
        this.schoolList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mcontext).inflate(R.layout.searchschoolitem, parent, false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FirstViewHolder fholder = (FirstViewHolder) holder;
        // The ids are joined with the province and city suffix characters, so province 3, city 7
        // and district 12 give 3省7市12.
        String s = schoolList.get(position).getProvince_id()+"省"+schoolList.get(position).getCity_id()+"市"+schoolList.get(position).getDistrict_id();
        // Both texts are checked against the same key, so a key that appears in the location and
        // in the name is marked in both.
        SpannableString spannableString =Utils.matcherSearchTitle(Color.RED,s,key);
        SpannableString spannableString2 =Utils.matcherSearchTitle(Color.RED,schoolList.get(position).getSchool_name(),key);
        fholder.location.setText(spannableString);
        fholder.name.setText(spannableString2);
        fholder.schoolRow.setTag("" + position);



        // The click handler is reset on each bind and reads the tag when clicked, so it reports
        // this row's position as a string such as "2".
        fholder.schoolRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, (String) view.getTag());
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // The list must be non-null here, because its size is read directly.
        return schoolList.size();
    }

    /**
     * Setting the key and the list in one call keeps the highlighting consistent with the results.
     * The list must be non-null, because its size is logged.
     */
    public void setList(String key,List<SearchSchoolBean.SchoolListBean> listBeen) {
        this.schoolList = listBeen;
        this.key = key;
        Log.i("qsd",key+"listBeen的大小"+listBeen.size());
        this.notifyDataSetChanged();
    }


    public class FirstViewHolder extends RecyclerView.ViewHolder {
        private TextView location;

        private TextView name;
        private LinearLayout schoolRow;

        public FirstViewHolder(View view) {
            super(view);
            location = (TextView) view.findViewById(R.id.tv_school);
            name = (TextView) view.findViewById(R.id.school_name);
            schoolRow = (LinearLayout) view.findViewById(R.id.school);

        }
    }

    public void setOnItemClickListener(ProblemAdapter.OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, String s);
    }
}
