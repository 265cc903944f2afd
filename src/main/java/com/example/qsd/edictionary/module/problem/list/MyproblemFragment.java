/*
 * Shows a paged list of testimonial entries fetched from the server, with pull-to-refresh and
 * load-more. onViewCreated reads the phone, token and linked-account values through SearchDB,
 * builds the views and adapter, then starts the first request. initData posts pageIndex to the
 * getStuTestimonial endpoint, and its callback appends results to listBeen on the UI thread. State
 * lives in static fields, so the refresh listeners, the static refresh Handler and the network
 * callback all act on whichever instance last ran onViewCreated. onDestroy nulls that state, so
 * late callbacks and handler messages stop at their activity checks.
 */
package com.example.qsd.edictionary.module.problem.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.StudentAdapter;
import com.example.qsd.edictionary.module.base.BaseFragment;
import com.example.qsd.edictionary.module.bean.StudentGanyanBean;
import com.example.qsd.edictionary.module.web.BannerActivity;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyproblemFragment extends BaseFragment {

    /**
     * Host of the instance that last ran onViewCreated. initData captures it as the owning screen
     * and compares against it to drop responses for a destroyed view, and onDestroy sets it to
     * null.
     */
    private static Activity activity;

    /**
     * Shared backing list. The adapter is built over this same object, fetch results are appended
     * to it, and item clicks index into it.
     */
    private static List<StudentGanyanBean.GetStuTestimonialBean> listBeen;
    private static PullToRefreshLayout pullToRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private static StudentAdapter studentAdapter;
    private TextView textView;
    private static AlertDialog dialog;
    /**
     * Page to request next. loadMore raises it before requesting, and refresh and the handler
     * reset it to 1. Being static, it is shared by every instance of the fragment.
     */
    private static int pageIndex = 1;//页码
    /**
     * Last server message, held in a static so the UI-thread runnable for an unrecognised code can
     * show it.
     */
    private static String message;
    private static String token;
    private static String phone;
    private static String wx;
    private static String qq;
    private static String wb;

    private ImageView imageView;//无问题展示图片
    private RelativeLayout wuwenti;//无问题展示文本


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myproblem, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initData runs, since initData captures it as the screen whose
        // responses are accepted.
        activity=getActivity();
        // The progress dialog is built once per view and shown by every initData call; each
        // callback path dismisses it again.
        dialog= MyDialogUtil.getDialog(getActivity(),View.inflate(getActivity(),R.layout.progress_dialog,null), Gravity.CENTER);
        phone=SearchDB.createPh(getActivity(),"phone");
        token=SearchDB.getToken(getActivity(),"token");
        wx= SearchDB.getassociatedWx(activity,"wx");
        qq=  SearchDB.getassociatedQq(activity,"qq");
        wb=  SearchDB.getassociatedWb(activity,"wb");

        // Order matters: initView creates listBeen and the adapter, which initData, setAdapter and
        // initClick all use, so it has to run first.
        initView(view);
        initData();
        setAdapter();
        initClick();

    }

    /**
     * Static so the static Handler can call it. Each call sends one POST whose form field paramStr
     * holds the page as JSON; for example, pageIndex 2 gives {"pageIndex":2}. It never clears
     * listBeen, so a caller that reloads must clear the list first.
     */
    private static void initData() {
        dialog.show();//加载等待弹窗
        Gson gson=new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        //数据提交
        OkHttpClient okHttpClient=new OkHttpClient();
        RequestBody requestBody=new FormBody.Builder()
                .add("paramStr",gson.toJson(map))
                .build();
        Request request=new Request.Builder()
                .url(UrlString.URL+"/common/getStuTestimonial")
                .post(requestBody)
                .build();

        // The callback runs off the main thread. Every view, dialog and list update is posted
        // through activity.runOnUiThread, and none once the screen that asked is destroyed.
        final Activity screen = activity;
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The screen is checked both before posting and inside the runnable, because
                // onDestroy can run between the two and null activity.
                if (activity != screen) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != screen) return;
                        Toast.makeText(activity,"请检查网络是否连接",Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishRefresh();
                        dialog.dismiss();
                        pullToRefreshLayout.finishRefresh();
                        pullToRefreshLayout.finishLoadMore();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the screen check, so it is consumed even when the
                // response is then discarded.
                String result=response.body().string();
                if (activity != screen) return;
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // code, message and data must all be present: getString throws JSONException
                    // for a missing key, which leads to the server-error toast below.
                    String code=jsonObject.getString("code");
                    message= jsonObject.getString("message");
                    String data=jsonObject.getString("data");
                    Log.i("qsd","学生感言"+data);
                    // On "200" the new page is appended to listBeen on the UI thread. A refresh
                    // clears the list before calling, so page 1 replaces the old data.
                    if (code.equals("200")){
                        final StudentGanyanBean studentGanyanBean=new Gson().fromJson(data,StudentGanyanBean.class);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != screen) return;
                                listBeen.addAll(studentGanyanBean.getGetStuTestimonial());
                                pullToRefreshLayout.setVisibility(View.VISIBLE);
                                studentAdapter.setList(listBeen);
                                dialog.dismiss();
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                            }
                        });
                    }else if (code.equals("106")){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != screen) return;
                                if (pageIndex>1){
                                    Toast.makeText(activity,"已加载全部",Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    pullToRefreshLayout.finishRefresh();
                                    pullToRefreshLayout.finishLoadMore();
                                }else {
                                    dialog.dismiss();
                                    pullToRefreshLayout.finishRefresh();
                                    pullToRefreshLayout.finishLoadMore();
                                }

                            }
                        });
                    }else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != screen) return;
                                Toast.makeText(activity,""+message,Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                            }
                        });
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends here, and the dialog and both spinners
                    // are still closed.
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != screen) return;
                            Toast.makeText(activity,"服务器错误",Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            pullToRefreshLayout.finishRefresh();
                            pullToRefreshLayout.finishLoadMore();
                        }
                    });
                }
            }
        });
    }

    private void initClick() {
        studentAdapter.setOnItemClickListener(new StudentAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String data) {
                // The adapter's string is parsed as an index into listBeen; a non-numeric string
                // throws NumberFormatException. The chosen entry's content is passed to
                // BannerActivity under the key banner.
                int i=Integer.parseInt(data);
                Intent intent=new Intent(mActivity, BannerActivity.class);
                intent.putExtra("banner",listBeen.get(i).getN_content());
                startActivity(intent);
            }
        });

        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //数据刷新

                pageIndex = 1;
                // Clearing before initData makes the new first page replace the old data.
                // Notifying right away empties the view while the request is in flight.
                listBeen.clear();
                studentAdapter.notifyDataSetChanged();

                initData();

            }

            @Override
            public void loadMore() {
                //数据加载
                pageIndex++;
                // pageIndex is raised before the call, for example from 1 to 2, so the request
                // asks for the next page and its results are appended.
                initData();

            }
        });
    }

    private void setAdapter() {
        //设置线性布局，和适配器
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter already wraps listBeen from initView, so rows appear once the fetch calls
        // setList.
        recyclerView.setAdapter(studentAdapter);
    }

    private void initView(View view) {
        // A new list per view. The adapter below receives this same object, and the fetch callback
        // and click handler use it through the static field.
        listBeen =new ArrayList<>();
        recyclerView=view.findViewById(R.id.MyproblemFragment_recy);
        imageView=view.findViewById(R.id.wuwenti);
        wuwenti=view.findViewById(R.id.wuwenti_text);
        pullToRefreshLayout = view.findViewById(R.id.MyproblemFragment_pull_view);
        studentAdapter = new StudentAdapter(mActivity, listBeen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset here because pageIndex is static and would otherwise carry over into the next
        // fragment instance; the static activity, views, dialog and adapter are let go.
        pageIndex = 1;
        // The dialog is dismissed before the statics are nulled. With activity null, pending
        // callbacks and handler messages stop at their checks.
        dialog.dismiss();
        activity = null;
        dialog = null;
        pullToRefreshLayout = null;
        studentAdapter = null;
    }


    /**
     * Message what == 1 reloads from page 1. It relies on the static views and list set up by the
     * last onViewCreated, so it must not be sent before then; after onDestroy it is ignored.
     */
    public static Handler refresh=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1:
                    // A null activity means no live view, so the message is dropped instead of
                    // touching the nulled statics.
                    if (activity == null) break;
                    pageIndex=1;
                    listBeen.clear();
                    studentAdapter.notifyDataSetChanged();
                    initData();
                    break;
            }

        }
    };

}
