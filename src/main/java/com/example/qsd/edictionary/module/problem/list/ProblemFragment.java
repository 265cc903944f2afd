/*
 * Shows a paged list of questions in a RecyclerView, with three radio tabs, pull-to-refresh and
 * pull-up load-more. onViewCreated binds the views, checks the first tab and loads page 1. Tab
 * changes, refresh and the static refresh handler clear listBeen and reset pageIndex to 1 before
 * calling loadQuestions, while loadMore only increments pageIndex. loadQuestions posts the filter
 * and page as JSON, and a code 200 reply is appended to the shared list on the UI thread. View and
 * paging state lives in static fields, which onDestroy releases.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.data.observer.DRRequestObserver;
import com.example.qsd.edictionary.module.base.BaseFragment;
import com.example.qsd.edictionary.module.problem.detail.QuestionDetailActivity;
import com.example.qsd.edictionary.module.problem.model.QuesListBean;
import com.example.qsd.edictionary.module.problem.publish.QuestionsActivity;
import com.example.qsd.edictionary.module.problem.search.QuestionSearchActivity;
import com.example.qsd.edictionary.net.controller.QuestionController;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.utils.ToastUtils;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 问题
 */
public class ProblemFragment extends BaseFragment {
	private static RecyclerView recyclerView;
	private static ProblemAdapter problemAdapter;
	private LinearLayoutManager linearLayoutManager;
	private RadioGroup radioGroup; 
	/**
	 * A single list instance shared with the adapter; pages are appended to it and it is cleared
	 * whenever paging restarts at 1.
	 */
	private static List<QuesListBean.QuestionListBean> listBeen;
	private static PullToRefreshLayout pullToRefreshLayout;
	private static AlertDialog dialog;
	/**
	 * Set to "1" only for tab 0 and null for the other tabs, and sent as the type filter.
	 */
	private static String type;
	/**
	 * A 1-based page number sent with every request; for example, after page 1 is shown, a pull-up
	 * raises it to 2 before the request.
	 */
	private static int pageIndex = 1;
	/**
	 * phone and token are non-null only while tab 2 is checked, where they are read from SearchDB.
	 */
	private static String phone;
	private static String token;
	private static Activity activity;
	private ImageView search;
	private static ImageView imageView;
	/**
	 * Holds the server's message from the last reply, which the non-200, non-106 branch shows in
	 * its toast.
	 */
	private static String message;
	private static RelativeLayout wuwenti;
	private ImageView tiwen;
	/**
	 * The index of the checked RadioButton among radioGroup's children; it is written only by the
	 * tab listener and read by the code 106 branch.
	 */
	static int checkedTab;
	/**
	 * Fields are static so the handler and the static request methods can reach the current view,
	 * list and paging state without a fragment reference. They hold whatever the last
	 * onViewCreated assigned, until onDestroy lets the activity and its views go.
	 */
	public static Handler refresh = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only what == 2 acts: it empties the list, redraws the now-empty adapter and reloads
			// page 1 with the current tab's filters.
			switch (msg.what) {
			case 2:
				if (activity == null) break;
				pageIndex = 1;
				listBeen.clear();
				problemAdapter.notifyDataSetChanged();
				loadQuestions();
				break;

			default:
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_problem, container, false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The activity and the dialog must be set before loadQuestions, because the request shows the
		// dialog and its callbacks post to this activity.
		activity=getActivity();
		dialog = MyDialogUtil.getDialog(getActivity(), View.inflate(getActivity(), R.layout.progress_dialog, null),
				Gravity.CENTER);
		type = "1";
		phone = null;
		token = null;
		// initView must run before loadQuestions because it creates listBeen, which the response
		// appends to.
		initView(view);
		loadQuestions();
		setAdapter();
		initClick();
	}

	/**
	 * This alternative loader pages through QuestionController instead of the raw OkHttp call in
	 * loadQuestions. Code 106 past page 1 means there are no more pages.
	 */
	static void loadQuestionsViaController(){
		QuestionController.getQuestionList(pageIndex,QuesListBean.class).subscribe(new DRRequestObserver<QuesListBean>() {
			@Override
			public void handleError(String s, int code) {
				Log.i("qsd","热门回答"+s+code);
				// Code 400 gets a fixed toast, while other codes show the server's text s.
				switch (code){
					case 106:
						if (pageIndex>1){
							ToastUtils.showShortToast("已加载全部");
							return;
						}
						ToastUtils.showShortToast(s);
						break;
					case 400:
						ToastUtils.showShortToast("服务器错误");
						break;
					default:
						ToastUtils.showShortToast(s);
						break;

				}
				dialog.dismiss();
				pullToRefreshLayout.finishRefresh();
				pullToRefreshLayout.finishLoadMore();
			}

			@Override
			public void handleData(QuesListBean questionListBean) {
				Log.i("qsd", "问题请求成功" +questionListBean);
				appendPage(questionListBean);

			}
		});

    }

	/**
	 * The page is added on the calling thread, and only the adapter and refresh-layout updates are
	 * sent to the UI thread.
	 */
	static void appendPage(QuesListBean questionListBean) {
		listBeen.addAll(questionListBean.getQuestionList());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				problemAdapter.setList(listBeen);
				problemAdapter.notifyDataSetChanged();
				dialog.dismiss();
				pullToRefreshLayout.finishRefresh();
				pullToRefreshLayout.finishLoadMore();
			}
		});
	}

	private static void loadQuestions() {
		// Every caller runs on the main thread, so the dialog can be shown here directly before
		// the request starts.
		dialog.show();
		Gson gson = new Gson();
		// All four values are serialized into a single form field, paramStr; for example, tab 0 at
		// page 1 sends pageIndex 1 and type "1" with no phone or token.
		Map<String, Object> map = new HashMap<>();
		map.put("pageIndex", pageIndex);
		map.put("type", type);
		map.put("phone_num", phone);
		map.put("token", token);
		OkHttpClient okHttpClient = new OkHttpClient();
		RequestBody requestBody = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();
		Request request = new Request.Builder()
				.url(UrlString.URL +"/question/questionList")
				.post(requestBody)
				.build();
		// The callbacks run on an OkHttp worker thread, so every view and list change below goes
		// through runOnUiThread, and none once the screen that asked is destroyed.
		final Activity screen = activity;
		okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (activity != screen) return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity != screen) return;
						Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
						pullToRefreshLayout.finishLoadMore();
						pullToRefreshLayout.finishRefresh();
						dialog.dismiss();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads the whole body on the worker thread before the screen check, so
				// the reply is consumed even when it is then ignored.
				String s = response.body().string();
				if (activity != screen) return;
				try {

					JSONObject jsonObject = new JSONObject(s);
					// getString throws JSONException when code, message or data is missing, which
					// sends control to the catch block and its generic error toast.
					String code = jsonObject.getString("code");
					message = jsonObject.getString("message");
					String data = jsonObject.getString("data");
					Log.i("qsd", phone + "---" + type +"页数"+ pageIndex+ "热门回答" + data);



					if (code.equals("200")) {
						// The data string is parsed on the worker thread, so the UI runnable only
						// has to append the rows and redraw.
						final QuesListBean questionListBean = new Gson().fromJson(data, QuesListBean.class);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (activity != screen) return;
								// Rows are appended rather than replaced, so page 2 appears below
								// page 1; a reset clears the list first.
								listBeen.addAll(questionListBean.getQuestionList());
								recyclerView.setVisibility(View.VISIBLE);
								problemAdapter.setList(listBeen);
								problemAdapter.notifyDataSetChanged();
								dialog.dismiss();
								imageView.setVisibility(View.GONE);
								wuwenti.setVisibility(View.GONE);
								pullToRefreshLayout.finishRefresh();
								pullToRefreshLayout.finishLoadMore();
							}
						});

					}
					else if (code.equals("106")) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (activity != screen) return;
								// on the "mine" tab an empty result shows the placeholder instead of a toast
								if (checkedTab == 2 && pageIndex == 1) {
									recyclerView.setVisibility(View.INVISIBLE);
									imageView.setVisibility(View.VISIBLE);
									wuwenti.setVisibility(View.VISIBLE);
									dialog.dismiss();
									pullToRefreshLayout.finishRefresh();
									pullToRefreshLayout.finishLoadMore();
								}else{
									Toast.makeText(activity,"已加载全部",Toast.LENGTH_SHORT).show();
									dialog.dismiss();
									pullToRefreshLayout.finishRefresh();
									pullToRefreshLayout.finishLoadMore();
								}
							}
						});

					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (activity != screen) return;
								Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								pullToRefreshLayout.finishRefresh();
								pullToRefreshLayout.finishLoadMore();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (activity != screen) return;
							Toast.makeText(activity, "服务器错误", Toast.LENGTH_SHORT).show();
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
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton;
				radioButton = radioGroup.findViewById(checkedId);
				// The tab is chosen by the button's position in the layout: 0 sends type "1", 1
				// sends no filter fields, and 2 sends the stored phone and token.
				checkedTab = radioGroup.indexOfChild(radioButton);
				if (checkedTab == 0) {
					type = "1";
					phone = null;
					token = null;
					listBeen.clear();
					pageIndex = 1;
					loadQuestions();
				} else if (checkedTab == 1) {
					type = null;
					phone = null;
					token = null;
					listBeen.clear();
					pageIndex = 1;
					loadQuestions();
				} else {
					type = null;
					phone = SearchDB.createPh(getActivity(), "phone");
					token = SearchDB.getToken(getActivity(), "token");
					listBeen.clear();
					pageIndex = 1;
					loadQuestions();
				}
				// This redraws right after the clear, so old rows disappear before the new page
				// arrives.
				problemAdapter.notifyDataSetChanged();
			}
		});

		problemAdapter.setOnItemClickListener(new ProblemAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View v, String data) {
				// Opens the detail screen with the id string that the adapter reports for the
				// tapped row.
				Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
				intent.putExtra("HuidaId", data);
				startActivity(intent);
			}

		});
		tiwen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity,QuestionsActivity.class);
				startActivity(intent);
			}
		});

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent =new Intent(activity, QuestionSearchActivity.class);
				startActivity(intent);
			}
		});
		pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				// Refresh discards every loaded page and starts again at page 1 with the current
				// tab's filters.
				listBeen.clear();
				problemAdapter.notifyDataSetChanged();
				pageIndex = 1;
				loadQuestions();
			}

			@Override
			public void loadMore() {
				// The counter is raised before the request, so after two pages have loaded a
				// pull-up asks for page 3.
				pageIndex++;
				loadQuestions();
			}
		});
	}

	private void setAdapter() {
		// A vertical layout that is not reversed, so page order matches list order from top to
		// bottom.
		linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(problemAdapter);
	}

	private void initView(View view) {
		listBeen = new ArrayList<>();
		imageView = (ImageView) view.findViewById(R.id.wuwenti);
		wuwenti=(RelativeLayout) view.findViewById(R.id.wuwenti_text);
		radioGroup = view.findViewById(R.id.radiogroup_main);
		recyclerView = (RecyclerView) view.findViewById(R.id.ProblemFragment_recy);
		pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ProblemFragment_pull_view);
		tiwen = (ImageView) view.findViewById(R.id.mytiwen);
		search = (ImageView) view.findViewById(R.id.pro_search);
		// The adapter gets the same listBeen instance that later responses append to.
		problemAdapter = new ProblemAdapter(getActivity(), listBeen);
		// The first tab is checked before initClick adds the listener, so no tab-change request
		// fires here; onViewCreated's own loadQuestions does the first load.
		RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
		radioButton.setChecked(true);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// pageIndex is static and outlives this fragment, so it is reset so that a new instance
		// starts from page 1; the static activity, views, dialog and adapter are let go.
		pageIndex=1;
		// This runs before activity is set to null because the activity is passed to Anisize.
		Anisize.APageEnd(activity,"hotQA");
		// Dismissing the dialog first keeps it from staying on screen for an activity that is
		// going away.
		dialog.dismiss();
		activity = null;
		dialog = null;
		recyclerView = null;
		problemAdapter = null;
		pullToRefreshLayout = null;
		imageView = null;
		wuwenti = null;
	}
	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause report the page name "hotQA" to Anisize with the stored activity.
		Anisize.AResume(activity,"hotQA");
	}
	@Override
	public void onPause() {
		super.onPause();
		Anisize.APause(activity,"hotQA");
	}
}
